package app.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.chat.canadadating.java.Circle;
import com.chat.canadadating.java.Ripple;
import com.chat.canadadating.java.cards.Cards;

/**
 * The views of the swipe deck's layout that SwipeFragment and its helpers use.
 */
public final class FragmentBinding {
    public final ConstraintLayout root;
    public final Cards cards;
    public final Group emptyGroup;
    public final Circle circle;
    public final Circle dislikeButton;
    public final Circle likeButton;
    public final Circle superLikeButton;
    public final Circle rewindButton;
    public final Circle matchesButton;
    public final Ripple ripple;
    public final Group contentGroup;

    /**
     * Positional: five Circle buttons run dislike, like, super like, rewind, matches, and a
     * swapped pair still compiles.
     */
    public FragmentBinding(ConstraintLayout root, Cards cards, Group emptyGroup, Circle circle, Circle dislikeButton, Circle likeButton, Circle superLikeButton, Circle rewindButton, Circle matchesButton, Ripple ripple, Group contentGroup) {
        this.root = root;
        this.cards = cards;
        this.emptyGroup = emptyGroup;
        this.circle = circle;
        this.dislikeButton = dislikeButton;
        this.likeButton = likeButton;
        this.superLikeButton = superLikeButton;
        this.rewindButton = rewindButton;
        this.matchesButton = matchesButton;
        this.ripple = ripple;
        this.contentGroup = contentGroup;
    }
}
