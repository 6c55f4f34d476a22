package app.users;

import androidx.core.util.Consumer;

import app.admin.ActionRunnable2;

/**
 * Takes the first page of users (from the cache, else the server) to the deck.
 */
public final class PageResultHandler implements Consumer {
    public final SwipeFragment host;
    public final int kind;

    public PageResultHandler(SwipeFragment host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void accept(Object snapshot) {
        // This runs action 17 on the calling thread, the same action QuerySuccessListener uses for
        // later pages.
        new ActionRunnable2(17, this.host, snapshot).run();
    }
}
