package app.listeners;

import android.widget.TextView;

import androidx.cardview.widget.CardView;

/**
 * One option of TimeSettingsActivity: its card, the labels that light up when it is chosen, the
 * frequency it stands for, its index, and the time of its last accepted tap.
 */
public final class UserUpdateFailureListener {
    public final CardView card;
    public final TextView[] labels;
    public final String frequency;
    public final byte index;
    /**
     * This is 0 until the first accepted tap is recorded.
     */
    public long lastClickTime;

    public UserUpdateFailureListener(CardView card, TextView[] labels, String frequency, byte index) {
        this.card = card;
        this.labels = labels;
        this.frequency = frequency;
        this.index = index;
    }
}
