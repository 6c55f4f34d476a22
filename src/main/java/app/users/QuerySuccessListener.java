package app.users;

import app.admin.ActionRunnable2;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Takes a further page of users to the deck.
 */
public final class QuerySuccessListener implements OnSuccessListener {
    public final SwipeFragment host;
    public final int kind;

    public QuerySuccessListener(SwipeFragment host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onSuccess(Object snapshot) {
        // This is the same action as PageResultHandler, so the first page and later pages reach
        // the deck the same way.
        new ActionRunnable2(17, this.host, snapshot).run();
    }
}
