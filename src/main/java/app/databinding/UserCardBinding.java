package app.databinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.chat.canadadating.java.Circle;

/**
 * The views of one swipe card.
 */
public final class UserCardBinding {
    public final CardView root;
    public final Circle statusDot;
    public final ImageView coverImage;
    public final ImageView premiumBadge;
    public final ImageView verifiedBadge;
    public final TextView nameText;
    public final TextView cityText;
    public final TextView ageText;

    /**
     * Positional: ImageViews run cover, premium, verified, and TextViews run name, city, age;
     * swapping two of one type still compiles.
     */
    public UserCardBinding(CardView root, Circle statusDot, ImageView coverImage, ImageView premiumBadge, ImageView verifiedBadge, TextView nameText, TextView cityText, TextView ageText) {
        this.root = root;
        this.statusDot = statusDot;
        this.coverImage = coverImage;
        this.premiumBadge = premiumBadge;
        this.verifiedBadge = verifiedBadge;
        this.nameText = nameText;
        this.cityText = cityText;
        this.ageText = ageText;
    }
}
