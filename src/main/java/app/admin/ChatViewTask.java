/*
 * Runs one step of setting up and refreshing the admin chat screen, chosen by mode. Mode 2 builds
 * the MessageCacheLoader and posts mode 5 through the screen's handler, or mode 6 if building
 * fails. Mode 5 then creates the adapter, wires the loader's callback and starts the first load.
 * Modes 0 and 1 reload chats, mode 3 refreshes when flagged, mode 4 scrolls the list to the top,
 * and any other mode stops the refresh spinner and shows an initialization error. Modes 0, 5 and
 * the default first check that the screen is not finishing.
 */
package app.admin;

import android.content.Context;
import android.os.Handler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cache.MessageCacheLoader;

import com.chat.canadadating.Reports.AdminChatViewActivity;

import java.lang.ref.WeakReference;

public final class ChatViewTask implements Runnable {
    public final int mode;
    public final AdminChatViewActivity activity;

    public ChatViewTask(final AdminChatViewActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            default: {
                final AdminChatViewActivity activity = this.activity;
                if (!activity.isFinishing() && activity.binding != null) {
                    activity.binding.swipeRefresh.setRefreshing(false);
                    activity.showError("Initialization failed");
                }
                return;
            }
            case 0: {
                final AdminChatViewActivity activity = this.activity;
                // refreshPending is cleared only when the reload actually runs, so a screen that
                // is finishing or destroyed keeps the flag set.
                if (!activity.isFinishing() && !activity.destroyed.get()) {
                    activity.refreshPending.set(false);
                    activity.loadChats();
                }
                return;
            }
            case 1: {
                this.activity.loadChats();
                return;
            }
            case 2: {
                final AdminChatViewActivity activity = this.activity;
                final Handler handler = activity.handler;
                try {
                    final Context applicationContext = activity.getApplicationContext();
                    // The loader's key joins the current user's uid and the target user's id with
                    // an underscore; for example, uid u1 and target t9 give u1_t9. The application
                    // context is used when it is non-null, and the loader shares the screen's
                    // destroyed flag.
                    activity.chatLoader = new MessageCacheLoader(String.valueOf(activity.currentUser.getUid()) + '_' + activity.targetUserId, (applicationContext != null) ? applicationContext : activity, new ChatViewListener(activity), activity.destroyed);
                    handler.post(new ChatViewTask(activity, 5));
                }
                catch (Exception ex) {
                    handler.post(new ChatViewTask(activity, 6));
                }
                return;
            }
            case 3: {
                final AdminChatViewActivity activity = this.activity;
                if (activity.needsRefresh) {
                    activity.refresh();
                }
                return;
            }
            case 4: {
                if (this.activity.binding != null) {
                    final RecyclerView.LayoutManager layoutManager = this.activity.binding.recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        ((LinearLayoutManager)layoutManager).scrollToPositionWithOffset(0, 0);
                    }
                }
                return;
            }
            case 5: {
                final AdminChatViewActivity activity = this.activity;
                if (!activity.isFinishing() && !activity.destroyed.get()) {
                    // Because setup needs a missing adapter, a repeated mode 5 does not rebuild
                    // the adapter or restart the load; a null loader, as after a failed mode 2,
                    // also skips setup.
                    if (activity.adapter == null && activity.chatLoader != null) {
                        activity.adapter = new ChatListHolder(activity);
                        activity.adapter.itemListener = activity.itemListener;
                        final MessageCacheLoader loader = activity.chatLoader;
                        final ListCallback listCallback = new ListCallback(activity, 0);
                        loader.callbackRef = new WeakReference<>(listCallback);
                        // The loader holds the callback weakly; the screen keeps it for as long as it lives.
                        activity.listCallback = listCallback;
                        activity.binding.recyclerView.setAdapter(activity.adapter);
                        final ChatListHolder adapter = activity.adapter;
                        // Nothing shown yet and no load running: start the first load
                        if (adapter.items.isEmpty() && !adapter.endReached && !adapter.activity.chatLoader.busy.get()) {
                            // loading and showProgress are set before loadInitial, and
                            // updateFooter runs after it, so the footer reflects the load in
                            // progress.
                            adapter.loading = true;
                            adapter.showProgress = true;
                            adapter.activity.chatLoader.loadInitial();
                            adapter.updateFooter();
                        }
                    }
                }
                else {
                    if (activity.binding != null) {
                        activity.binding.swipeRefresh.setRefreshing(false);
                    }
                }
                return;
            }
        }
    }
}
