/*
 * Immutable snapshot of a post's counts and liked flag, stamped with its creation time in
 * milliseconds for the loader's freshness check.
 */
package app.feed;

public final class LikeCounts {
    public final int likes;
    public final int comments;
    public final boolean liked;
    public final long timestamp;

    public LikeCounts(final int likes, final boolean liked, final int comments) {
        this.likes = likes;
        this.comments = comments;
        this.liked = liked;
        this.timestamp = System.currentTimeMillis();
    }
}
