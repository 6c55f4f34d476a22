package swipe;

import android.view.View;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.ObjectPool;

import com.chat.canadadating.java.cards.CardsLayout;

/**
 * Moves the top card by itself: off the screen with the swipe settings (next), or, for a rewind,
 * in from the rewind direction back to its place.
 */
public final class SettleAction extends RecyclerView.SmoothScroller {
    public final CardsLayout layout;
    public final boolean next;

    public SettleAction(CardsLayout layout, boolean next) {
        this.layout = layout;
        this.next = next;
    }

    @Override
    protected final void onStart() {
        // 3 lets the card leave the deck; 2 only moves it
        this.layout.swipeState = this.next ? 3 : 2;
    }

    /**
     * Each step before the target is found uses the same settings as the final move, so the speed
     * stays even.
     */
    @Override
    protected final void onSeekTargetStep(int dx, int dy, RecyclerView.State state, Action action) {
        CardsLayout.applySwipeAnimation(this.layout, action, this.next ? this.layout.defaultSettings : this.layout.swipeSettings);
    }

    @Override
    protected final void onTargetFound(View targetView, RecyclerView.State state, Action action) {
        if (this.next) {
            CardsLayout.applySwipeAnimation(this.layout, action, this.layout.defaultSettings);
        } else {
            ObjectPool settings = this.layout.swipeSettings;
            // The card's current translation, cut to whole pixels, becomes the distance, moved
            // over the rewind settings' duration and interpolator.
            action.update((int) targetView.getTranslationX(), (int) targetView.getTranslationY(), settings.duration, (Interpolator) settings.interpolator);
        }
    }

    @Override
    protected final void onStop() {
        // a rewound card is the top card again
        if (!this.next) {
            // A swiped-off card is reported elsewhere, posted once it has left; here only a rewind
            // tells the new top.
            this.layout.swipeHelper.onPositionChanged(this.layout.topPosition);
        }
    }
}
