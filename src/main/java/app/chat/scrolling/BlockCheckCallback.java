package app.chat.scrolling;

/**
 * The result of a block check between two users: whether the first blocked the second, and whether
 * the second blocked the first.
 */
public interface BlockCheckCallback {
    /**
     * Both false means neither user blocked the other.
     */
    void onResult(boolean blockedByUser, boolean blockedByOther);
}
