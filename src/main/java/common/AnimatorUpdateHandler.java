package common;

import android.animation.ValueAnimator;

import com.chat.canadadating.Chats.ChatsFragment;

/**
 * Kind 8: paints the chat list's background with the animated colour.
 */
public final class AnimatorUpdateHandler implements ValueAnimator.AnimatorUpdateListener {
    public final ChatsFragment fragment;
    public final int kind;

    public AnimatorUpdateHandler(ChatsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Frames that arrive while binding is null are ignored.
        if (this.fragment.binding != null) {
            // The animator must produce Integer colour values; any other type fails this cast.
            this.fragment.binding.root.setBackgroundColor((Integer) animation.getAnimatedValue());
        }
    }
}
