/*
 * Receives a post's loaded counts or an error, and reports whether loading should stop.
 */
package app.feed;

public interface CountsCallback {
    void onLoaded(final int likes, final boolean liked, final int comments);

    void onError();

    boolean isCancelled();
}
