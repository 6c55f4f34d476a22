package app.feed;

/**
 * Receives likes, liked and comments counts in that order.
 */
public interface CountsCallback {
    void onLoaded(final int p0, final boolean p1, final int p2);

    void onError();

    boolean isCancelled();
}
