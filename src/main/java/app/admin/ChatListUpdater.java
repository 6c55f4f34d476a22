/*
 * Applies a freshly loaded chat list to the admin chat screen, chosen by mode. Mode 0 hands the
 * list to the adapter and notifies the screen, then queues a mode 1 copy on BackgroundExecutor
 * that writes the same list to the loader's cache. Any other mode replaces the adapter's items
 * only when the receivers differ, and then posts a ChatViewTask that scrolls the list to the top.
 */
package app.admin;

import app.concurrent.BackgroundExecutor;

import com.chat.canadadating.Chats.ChatsClass;
import com.chat.canadadating.Reports.AdminChatViewActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ChatListUpdater implements Runnable {
    public final int mode;
    public final List items;
    public final AdminChatViewActivity activity;

    public ChatListUpdater(final AdminChatViewActivity activity, final ArrayList items, final int mode) {
        this.mode = mode;
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final void run() {
        final List items = this.items;
        final AdminChatViewActivity activity = this.activity;
        switch (this.mode) {
            default: {
                if (activity.adapter != null && !activity.isFinishing()) {
                    final ArrayList current = activity.adapter.items;
                    // The list counts as unchanged only if both sizes match and every position has
                    // an equal receiver; Objects.equals makes two null receivers match. For
                    // example, [A,B] against [A,C] differs at index 1 and is replaced, while
                    // [A,B,C] skips the loop and is replaced at once.
                    if (current.size() == items.size()) {
                        boolean unchanged = true;
                        for (int i = 0; i < current.size(); ++i) {
                            if (!Objects.equals(((ChatsClass)current.get(i)).getUser_receiver(), ((ChatsClass)items.get(i)).getUser_receiver())) {
                                unchanged = false;
                                break;
                            }
                        }
                        // Same receivers in the same order: nothing to refresh
                        if (unchanged) {
                            return;
                        }
                    }
                    activity.adapter.replaceItems((ArrayList)items);
                    if (activity.binding != null) {
                        activity.binding.recyclerView.post(new ChatViewTask(activity, 4));
                    }
                    return;
                }
                return;
            }
            case 0: {
                try {
                    if (activity.adapter != null) {
                        activity.adapter.setItems(items);
                        activity.onListUpdated();
                        // The cache write is queued only after setItems and onListUpdated succeed;
                        // an exception from any of these is caught and dropped, so that list is
                        // then not cached.
                        BackgroundExecutor.instance.execute(new ChatListUpdater(activity, (ArrayList)items, 1), 2);
                    }
                }
                catch (Exception ex) {}
                return;
            }
            case 1: {
                activity.chatLoader.saveToCache(items);
                return;
            }
        }
    }
}
