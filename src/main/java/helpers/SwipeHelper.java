package helpers;

import app.swipe.SwipeDirection;
import app.swipe.SwipeListener;

/**
 * The card stack's listener until its owner sets its own: it ignores every event.
 */
public final class SwipeHelper implements SwipeListener {
    /**
     * Stored, but no event reads it.
     */
    public final int kind;

    public SwipeHelper(int kind) {
        this.kind = kind;
    }

    /**
     * Empty, so the card stack can call it before a real listener is set.
     */
    @Override
    public final void onPositionChanged(int position) {
    }

    @Override
    public final void onCardSwiped(SwipeDirection direction) {
    }
}
