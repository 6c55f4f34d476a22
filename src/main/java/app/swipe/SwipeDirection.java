package app.swipe;

/**
 * The way a card leaves the deck. CardsLayout's exit animation switches on the ordinal in this
 * order.
 */
public enum SwipeDirection {
    /**
     * Keep this order; adding or moving a constant shifts the ordinals the exit animation switches
     * on.
     */
    Left, Right, Top, Bottom
}
