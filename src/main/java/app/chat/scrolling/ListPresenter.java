package app.chat.scrolling;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The chat list's presenter, in its plainest form: the members that ScrollTracker and
 * DeferredAction use. The chat issue completes it.
 */
public final class ListPresenter {
    public static final Object refreshPayload = new Object();
    public int scrollState;
    public int lastScrollDy;

    public final void prefetchAround(final List items, final int anchor, final int direction, final int count, final AtomicBoolean active, final Object context) {
    }
}
