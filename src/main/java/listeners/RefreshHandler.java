package listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import chats.ChatsTask;

import com.chat.canadadating.Chats.ChatsFragment;

/**
 * Pull-to-refresh of the chat list (kind 9): a fresh load with the retry count reset.
 */
public final class RefreshHandler implements SwipeRefreshLayout.OnRefreshListener {
    public final ChatsFragment fragment;
    public final int kind;

    public RefreshHandler(ChatsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onRefresh() {
        // Reset first, so a manual refresh is not held back by earlier failed attempts.
        this.fragment.retryCount.set(0);
        // Kind 3 is the same reload the NEW_CHAT_MESSAGE receiver asks for.
        this.fragment.runIfActive(new ChatsTask(this.fragment, 3));
    }
}
