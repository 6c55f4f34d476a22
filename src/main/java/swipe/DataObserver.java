package swipe;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.canadadating.java.cards.Cards;

/**
 * Watches the deck's adapter: a whole new data set starts again from the first card.
 */
public final class DataObserver extends RecyclerView.AdapterDataObserver {
    public final Cards cards;
    public final int kind;

    public DataObserver(Cards cards, int kind) {
        this.cards = cards;
        this.kind = kind;
    }

    /**
     * Only a whole new data set resets; range changes keep the top card.
     */
    @Override
    public final void onChanged() {
        // Kind is not read.
        this.cards.layoutManager.topPosition = 0;
    }
}
