package app.swipe;

/**
 * What CardsLayout tells the deck's owner: a new top card is shown, or a card left the deck.
 */
public interface SwipeListener {
    /**
     * Receives the position of the card newly shown on top.
     */
    void onPositionChanged(int position);

    void onCardSwiped(SwipeDirection direction);
}
