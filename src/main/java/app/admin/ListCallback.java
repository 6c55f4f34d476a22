package app.admin;

/**
 * Routes a loaded list to the chat screen's handler for kind 0; the scroll holder role of the other
 * kinds is kept unchanged in ListCallbackOtherRoles.java, out of the build with its screen.
 */
public final class ListCallback {

    public final int kind;
    public final Object target;

    public ListCallback(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    public final void dispatch(final java.util.ArrayList list) {
        final Object target = this.target;

        switch (kind) {
            case 0:
                final com.chat.canadadating.Reports.AdminChatViewActivity adminChatViewActivity = (com.chat.canadadating.Reports.AdminChatViewActivity)target;
                // The list goes through the activity's handler so the chat view changes happen on
                // that handler's thread.
                adminChatViewActivity.handler.post(new ChatListUpdater(adminChatViewActivity, list, 2));
                break;
        }
    }
}
