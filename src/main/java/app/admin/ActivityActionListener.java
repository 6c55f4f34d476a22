package app.admin;

import app.databinding.ReportListBinding;
import com.chat.canadadating.Reports.ReportedCommentsActivity;
import com.chat.canadadating.Reports.ReportedCommentsTask;
import com.chat.canadadating.Reports.ReportsRepository;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.chat.canadadating.Settings.SettingsActivity;
import com.chat.canadadating.Start.LocationActivity;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.WriteBatch;
import com.chat.canadadating.Delete.BulkDeleteActivity;

import java.util.List;

import app.listeners.SignOutCompleteListener;
import app.listeners.UserStatusManager;
import app.ui.DeletionCompleteListener;

/**
 * Dialog button listener shared by several screens; the action code picks the screen, and the
 * target must be an instance of the class that case casts it to.
 * The actions whose screens are not yet in the build are kept unchanged in
 * ActivityActionListenerRoles.java, which stays out of the build.
 */
public final class ActivityActionListener implements DialogInterface.OnClickListener {

    public final int action;

    public final Object target;

    public ActivityActionListener(Object obj, int action) {
        this.action = action;
        this.target = obj;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        Object obj = this.target;
        switch (this.action) {
            case 0:
                {
                    int highlightColor = ReportedCommentsActivity.highlightColor;
                    ReportedCommentsActivity reportedCommentsActivity = (ReportedCommentsActivity) obj;
                    // getAndSet(true) claims the refresh flag, so a second click while a reload is
                    // running starts nothing.
                    if (reportedCommentsActivity.isActive() && !reportedCommentsActivity.refreshing.getAndSet(true)) {
                        ReportListBinding binding = reportedCommentsActivity.binding;
                        // The binding may be null once the view is gone; the reload still runs,
                        // but the spinner and button are not touched.
                        if (binding != null) {
                            binding.swipeRefresh.setRefreshing(true);
                            reportedCommentsActivity.binding.actionButton.setEnabled(false);
                        }
                        ReportsRepository repository = reportedCommentsActivity.repository;
                        ReportedCommentsTask loadTask = new ReportedCommentsTask(repository, 2);
                        ReportedCommentsTask followUpTask = new ReportedCommentsTask(repository, 3);
                        // The load runs first, then the follow-up task, both on the IO scheduler;
                        // results come back on the main thread.
                        ReportsCallback onComplete = new ReportsCallback(reportedCommentsActivity, 7);
                        ReportsCallback onError = new ReportsCallback(reportedCommentsActivity, 0);
                        Disposable observer = Completable.fromAction(loadTask)
                                .andThen(Completable.fromAction(followUpTask))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(onComplete, onError);
                        // The observer is registered with the activity so it can be disposed along
                        // with the activity's other subscriptions.
                        reportedCommentsActivity.disposables.add(observer);
                    }
                    return;
                }
            case 4:
                {
                    // Sign-out. A destroyed activity ignores the click, so no writes go out after
                    // teardown.
                    SettingsActivity settingsActivity = (SettingsActivity) obj;
                    if (settingsActivity.destroyed.get()) {
                        return;
                    }
                    UserStatusManager userStatusManager = settingsActivity.statusController;
                    userStatusManager.setActive(false);
                    DocumentReference documentReference = userStatusManager.userDoc;
                    // Bit 4 of the status manager's flags marks the offline write as already done,
                    // so the batch is committed at most once.
                    if (documentReference != null && (userStatusManager.flags.get() & 4) == 0) {
                        userStatusManager.setFlag(4, true);
                        // The reference count is reset so later presence updates start from zero.
                        userStatusManager.refCount.set(0);
                        WriteBatch batch = FirebaseFirestore.getInstance().batch();
                        batch.update(documentReference, "user_status", "offline");
                        batch.update(documentReference, "user_online", FieldValue.serverTimestamp());
                        batch.commit();
                    }
                    WriteBatch batch2 = settingsActivity.firestore.batch();
                    batch2.update(settingsActivity.userDocument, "user_status", "offline");
                    // Clearing the stored token means the device no longer receives pushes
                    // addressed to this user.
                    batch2.update(settingsActivity.userDocument, "user_token", FieldValue.delete());
                    Task<Void> signOutTask = batch2.commit().addOnCompleteListener(new SignOutCompleteListener(settingsActivity, 1));
                    // The task is kept in pendingTasks until it completes; the deletion listener
                    // then removes it again.
                    settingsActivity.pendingTasks.add(signOutTask);
                    signOutTask.addOnCompleteListener(new DeletionCompleteListener(settingsActivity.pendingTasks, 2));
                    return;
                }
            case 5:
                {
                    int requestCode = LocationActivity.REQUEST_CODE;
                    LocationActivity locationActivity = (LocationActivity) obj;
                    // Opens this app's details page in system settings so the user can grant the
                    // location permission there.
                    Intent intent2 = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent2.setData(Uri.parse("package:" + locationActivity.getPackageName()));
                    locationActivity.startActivity(intent2);
                    return;
                }
            case 6:
                {
                    List pendingIds = BulkDeleteActivity.collectionNames;
                    ((Runnable) obj).run();
                    return;
                }
        }
    }
}
