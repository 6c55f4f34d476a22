package app.listeners;

import Q.I0_2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.feed.PostViewHolder;

import com.chat.canadadating.Message.MessageActivity;
import com.chat.canadadating.R;
import com.chat.canadadating.Settings.SystemMetricsActivity;
import com.google.firebase.firestore.core.FirestoreClient;

import java.io.IOException;
import java.util.WeakHashMap;

/**
 * Posted action; kind picks the target type, and flag carries a per-kind boolean (false for the
 * two-argument constructor).
 */
public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final boolean flag;

    public ActionRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = false;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                SystemMetricsActivity systemMetricsActivity = (SystemMetricsActivity) this.target;
                if (!systemMetricsActivity.isFinishing() && systemMetricsActivity.binding != null && systemMetricsActivity.monitoring.get()) {
                    try {
                        View anchorView = ((CoordinatorLayout) systemMetricsActivity.binding.rootLayout);
                        int messageRes = this.flag ? R.string.error_server_blocked : R.string.error_server_unreachable;
                        int[] attrs = s3.i_2.C;
                        s3.i_2 notice = s3.i_2.f(anchorView, anchorView.getResources().getText(messageRes));
                        notice.g(new ViewClickListener(0));
                        notice.h();
                        // Resetting both error timestamps before the refresh lets the next failure
                        // be timed from scratch.
                        systemMetricsActivity.errorStartTime.set(0L);
                        systemMetricsActivity.lastErrorTime.set(0L);
                        systemMetricsActivity.handler.post(systemMetricsActivity.refreshRunnable);
                        return;
                    } catch (Exception unused) {
                        return;
                    }
                }
                return;
            case 1:
                D4.d_2 installations = (D4.d_2) this.target;
                boolean forceRefresh = this.flag;
                E4.b_2 entry;
                // The entry is read under both the class monitor and a process-wide lock, released
                // in finally even if the read throws.
                synchronized (D4.d_2.m) {
                    L3.i_2 firebaseApp = installations.a;
                    firebaseApp.a();
                    A4.k_2 processLock = A4.k_2.a(firebaseApp.a);
                    try {
                        entry = installations.c.v();
                    } finally {
                        if (processLock != null) {
                            processLock.w();
                        }
                    }
                }
                E4.b_2 updated;
                try {
                    // Statuses 5 and 3 take the i path. Other entries are refreshed only when
                    // forced or when d reports they need it.
                    if (entry.b != 5 && entry.b != 3) {
                        if (!forceRefresh && !installations.d.a(entry)) {
                            return;
                        }
                        updated = installations.c(entry);
                    } else {
                        updated = installations.i(entry);
                    }
                } catch (D4.f_2 failure) {
                    installations.j(failure);
                    return;
                }
                installations.f(updated);
                installations.m(entry, updated);
                // Status 4 passes the new entry's id to l.
                if (updated.b == 4) {
                    installations.l(updated.a);
                }
                int status = updated.b;
                Exception error;
                if (status == 5) {
                    error = new D4.f_2();
                } else {
                    // Only statuses 5, 2 and 1 are reported as failures; everything else is passed
                    // to k as a result.
                    if (status != 2 && status != 1) {
                        installations.k(updated);
                        return;
                    }
                    error = new IOException("Installation ID could not be validated with the Firebase servers (maybe it was deleted). Firebase Installations will need to create a new Installation ID and auth token. Please retry your last request.");
                }
                installations.j(error);
                return;
            case 2:
                FirestoreClient.l((FirestoreClient) this.target, this.flag);
                return;
            case 3:
                boolean showIme = this.flag;
                View view = (View) this.target;
                if (showIme) {
                    WeakHashMap weakHashMap = Q.Z_2.a;
                    I0_2 windowInsetsController;
                    // Below API 30 the controller needs the hosting Activity's window, so the
                    // context chain is unwrapped until an Activity is found.
                    if (Build.VERSION.SDK_INT < 30) {
                        windowInsetsController = null;
                        Context context = view.getContext();
                        while (context instanceof ContextWrapper) {
                            if (context instanceof Activity) {
                                Window window = ((Activity) context).getWindow();
                                if (window != null) {
                                    windowInsetsController = new I0_2(window, view);
                                }
                                break;
                            }
                            context = ((ContextWrapper) context).getBaseContext();
                        }
                    } else {
                        windowInsetsController = Q.U_2.c(view);
                    }
                    if (windowInsetsController != null) {
                        windowInsetsController.a.s();
                        return;
                    }
                }
                // Falls back to the input method manager when no controller is available or
                // showIme is false. Flag 1 is an implicit show request.
                G.j_2.getSystemService(view.getContext(), InputMethodManager.class).showSoftInput(view, 1);
                return;
            case 4:
                MessageActivity messageActivity = (MessageActivity) this.target;
                MenuItem blockItem;
                try {
                    // Each lookup may find the screen closing or the menu not yet inflated; those
                    // cases quietly do nothing.
                    if (messageActivity.isClosing()) {
                        return;
                    }
                    Menu menu = messageActivity.optionsMenu;
                    if (menu == null) {
                        return;
                    }
                    blockItem = menu.findItem(R.id.action_blockunblock);
                    if (blockItem == null) {
                        return;
                    }
                } catch (Exception unused) {
                    return;
                }
                try {
                    // A true flag means the user is currently blocked, so the item offers
                    // unblocking.
                    blockItem.setTitle(this.flag ? R.string.conversation_unblock : R.string.action_block);
                } catch (Exception unused) {
                }
                return;
            default:
                ((PostViewHolder) this.target).updateLikeIcon(this.flag);
                return;
        }
    }

    public ActionRunnable(Object target, boolean z, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = z;
    }
}
