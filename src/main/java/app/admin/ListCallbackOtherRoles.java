package app.admin;

import app.chats.ChatListTask;
import app.chats.ScrollHolder;

/**
 * Routes a loaded list to the chat screen's handler for kind 0, or to a scroll holder's worker for
 * any other kind.
 */
public final class ListCallback {

    public final int kind;
    public final Object target;

    public ListCallback(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 0 needs target to be an AdminChatViewActivity and any other kind a ScrollHolder, or the
     * cast throws ClassCastException.
     */
    public final void dispatch(final java.util.ArrayList list) {
        final int kind2 = kind;
        final Object target = this.target;

        switch (kind2) {
            case 0:
                final com.chat.canadadating.Reports.AdminChatViewActivity adminChatViewActivity = (com.chat.canadadating.Reports.AdminChatViewActivity)target;
                // The list goes through the activity's handler so the chat view changes happen on
                // that handler's thread.
                adminChatViewActivity.handler.post(new ChatListUpdater(adminChatViewActivity, list, 2));
                break;
            default:
                final ScrollHolder scrollHolder = (ScrollHolder)target;
                // The list is processed on the holder's worker, not on the calling thread.
                scrollHolder.worker.execute(new ChatListTask(scrollHolder, list, 4));
                break;
        }
    }
}
