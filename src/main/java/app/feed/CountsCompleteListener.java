/*
 * Finishes one counts request from PostCountsLoader once all its Firestore tasks are done. It
 * frees the post's pending slot and stops if the callback is cancelled. Otherwise it reads the
 * counts and the liked flag from each task, caches the result when allowed, and reports it.
 */
package app.feed;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.AggregateQuerySnapshot;
import com.google.firebase.firestore.DocumentSnapshot;

public final class CountsCompleteListener implements OnCompleteListener {
    public final PostCountsLoader loader;
    public final String postId;
    public final CountsCallback callback;
    public final Task likesCountTask;
    public final Task commentsCountTask;
    public final Task userLikeTask;

    public CountsCompleteListener(final PostCountsLoader loader, final String postId, final CountsCallback callback, final Task likesCountTask, final Task commentsCountTask, final Task userLikeTask) {
        this.loader = loader;
        this.postId = postId;
        this.callback = callback;
        this.likesCountTask = likesCountTask;
        this.commentsCountTask = commentsCountTask;
        this.userLikeTask = userLikeTask;
    }

    @Override
    public final void onComplete(final Task task) {
        // Removed before the cancel check, so even a cancelled request frees the post for the next
        // loadCounts call.
        this.loader.pending.remove(this.postId);
        if (this.callback.isCancelled()) {
            return;
        }
        try {
            int likes = 0;
            // A failed count task yields 0 rather than an error; the long count is cast to int.
            if (this.likesCountTask.isSuccessful()) {
                likes = (int)((AggregateQuerySnapshot)this.likesCountTask.getResult()).getCount();
            }
            int comments = 0;
            if (this.commentsCountTask.isSuccessful()) {
                comments = (int)((AggregateQuerySnapshot)this.commentsCountTask.getResult()).getCount();
            }
            boolean liked = false;
            final Task userLike = this.userLikeTask;
            // liked is true only when the user-like task was created, succeeded, and returned an
            // existing document.
            if (userLike != null && userLike.isSuccessful() && userLike.getResult() != null && ((DocumentSnapshot)userLike.getResult()).exists()) {
                liked = true;
            }
            // The result is cached before the callback runs, so later calls within the freshness
            // window hit the cache; only when liked is known, as a later call may ask for it.
            if (userLike != null || this.loader.userId == null) this.loader.countsCache.put(this.postId, new LikeCounts(likes, liked, comments));
            this.callback.onLoaded(likes, liked, comments);
        }
        catch (Exception ex) {
            // Any exception while reading results is reported through onError instead of onLoaded.
            this.callback.onError();
        }
    }
}
