package app.feed;

/**
 * Shows counts saved for a feed row.
 */
public final class ReadyCallback implements Runnable {
    public final PostViewHolder holder;
    public final int likes;
    public final int comments;
    public final boolean liked;

    /**
     * The values are fixed here, so run shows the counts as they were when this was created.
     */
    public ReadyCallback(final PostViewHolder holder, final int likes, final int comments, final boolean liked) {
        this.holder = holder;
        this.likes = likes;
        this.comments = comments;
        this.liked = liked;
    }

    @Override
    public final void run() {
        // bindCounts takes liked before comments, unlike this constructor's order.
        this.holder.bindCounts(this.likes, this.liked, this.comments);
    }
}
