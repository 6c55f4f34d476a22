package tasks;

import app.swipe.SwipeDirection;

import com.chat.canadadating.java.cards.CardsLayout;

/**
 * Posted by CardsLayout once a card has left: tells the listener the direction, then the new top
 * card when there is one.
 */
public final class ActivityHandlerMessage implements Runnable {
    public final CardsLayout layout;
    public final int kind;
    /**
     * Set by the poster before run; otherwise the listener receives null.
     */
    public SwipeDirection direction;

    public ActivityHandlerMessage(CardsLayout layout, int kind) {
        this.layout = layout;
        this.kind = kind;
    }

    @Override
    public final void run() {
        CardsLayout layout = this.layout;
        layout.swipeHelper.onCardSwiped(this.direction);
        // After the last card no view is cached at the top position, so only the direction is
        // told.
        if (layout.viewCache.get(layout.topPosition) != null) {
            layout.swipeHelper.onPositionChanged(layout.topPosition);
        }
    }
}
