/*
 * Handles pull-to-refresh and load results for the chat view, reading and setting the activity's
 * isRefreshing, loadCounter, scrollPosted and binding state, and supplies the Firestore chats
 * collection of the viewed user.
 */
package app.admin;

import app.chats.CollectionProvider;
import app.chats.TextUtil;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class ChatViewListener implements SwipeRefreshLayout.OnRefreshListener,
                                                                       CollectionProvider {

    public final com.chat.canadadating.Reports.AdminChatViewActivity activity;

    public ChatViewListener(final com.chat.canadadating.Reports.AdminChatViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // With no list, or a refresh already running, the pull only stops the spinner, so repeated
        // pulls never start overlapping reloads.
        if (activity.chatList == null || activity.isRefreshing) {
            if (activity.binding == null) return;
            activity.binding.swipeRefresh.setRefreshing(false);
            return;
        }
        activity.isRefreshing = true;
        activity.loadCounter.set(0);
        activity.beginRefresh();
        // refreshTimeout is scheduled 3000 ms ahead before the reload starts; if the reload
        // throws, isRefreshing is cleared and the spinner is stopped.
        activity.handler.postDelayed(activity.refreshTimeout, 3000L);
        try {
            final ChatListHolder chatListHolder = activity.chatList;
            // The holder reloads only when it is not already loading and its activity is not
            // destroyed; reloading is set and endReached cleared before loadNextPage runs.
            if (!chatListHolder.loading && !chatListHolder.activity.destroyed.get()) {
                chatListHolder.reloading = true;
                chatListHolder.endReached = false;
                chatListHolder.loadNextPage();
            }
        } catch (Exception e) {
            activity.isRefreshing = false;
            if (activity.binding == null) return;
            activity.binding.swipeRefresh.setRefreshing(false);
        }
    }

    public void onResult(final boolean refreshing, final boolean fromSearch, final String query) {
        if (fromSearch) {
            if (TextUtil.isBlank(query)) {
                activity.showAllChats();
            } else {
                activity.filterChats(query);
            }
            // Search results update the empty view only while a refresh is in progress.
            if (!activity.isRefreshing) return;
        } else {
            if (activity.binding == null) return;
            if (refreshing) {
                // An in-progress result only shows the spinner again while a refresh is active.
                if (activity.isRefreshing) {
                    activity.binding.swipeRefresh.setRefreshing(true);
                }
                return;
            }
            activity.loadCounter.set(0);
            activity.binding.swipeRefresh.setRefreshing(false);
            activity.hideProgress();
            if (!activity.isRefreshing) {
                // scrollPosted lets the first non-refresh result post a single scroll task; later
                // results skip it.
                if (activity.scrollPosted) return;
                activity.scrollPosted = true;
                final androidx.recyclerview.widget.RecyclerView recyclerView = activity.binding.recyclerView;
                final ChatViewTask scrollTask = new ChatViewTask(activity, 1);
                recyclerView.post(scrollTask);
                return;
            }
            activity.endRefresh();
        }
        activity.updateEmptyView();
    }

    @Override
    public com.google.firebase.firestore.CollectionReference get() {
        // The collection path is users/{userId}/chats.
        return activity.db.collection("users").document(activity.userId).collection("chats");
    }
}
