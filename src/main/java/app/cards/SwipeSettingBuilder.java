package app.cards;

import android.view.animation.AccelerateInterpolator;

import app.listeners.ObjectPool;
import app.swipe.SwipeDirection;

/**
 * Builds the animation of a card that leaves the deck by itself.
 */
public final class SwipeSettingBuilder {
    public SwipeDirection direction = SwipeDirection.Right;
    public int duration = 200;

    public final ObjectPool build() {
        // Each call builds a new ObjectPool from the current direction and duration.
        return new ObjectPool(this.direction, this.duration, new AccelerateInterpolator(), 3);
    }
}
