package app.cards;

import android.view.animation.DecelerateInterpolator;

import app.swipe.SwipeDirection;

/**
 * The animation of a card that comes back to the deck: its direction, duration and easing.
 */
public final class RewindSettingBuilder {
    /**
     * One interpolator is shared by every rewind; it keeps no per-animation state.
     */
    public static final DecelerateInterpolator INTERPOLATOR = new DecelerateInterpolator();

    public SwipeDirection direction = SwipeDirection.Bottom;
    /**
     * Duration is in milliseconds, as Android animations use.
     */
    public int duration = 200;
}
