/*
 * Runnables and a counts callback that keep one post row's like and comment counts current, each
 * choosing its branch from kind. Kinds 0 and 2 enqueue a kind-4 task on the event bus. Kinds 4, 5
 * and the default branch ask the holder's PostCountsLoader for counts and pass a kind-26 task as
 * the callback, whose onLoaded stores the counts through saveLikeState. Kinds 1 and 3 roll back a
 * failed like or unlike on the row and show an error toast.
 */
package app.feed;

import app.chat.scrolling.DeferredAction;
import app.services.EventBus;

/**
 * PostTask - Runnables for PostViewHolder:
 * count reloads and handling of failed like/unlike operations.
 */
public final class PostTask implements Runnable, CountsCallback
{
    public final PostViewHolder target;
    public final int kind;

    public PostTask(PostViewHolder target, int kind) {
        this.target=target;
        this.kind=kind;
    }

    @Override public final void run() {
        switch (this.kind){
            case 0:
                if (!target.isBound()) return;
                if (target.postUid == null) return;
                if(target.isBound()) EventBus.instance.enqueue(new PostTask(target,4),2);
                break;
            case 1:
                if (!target.isBound()) return;
                // Rolls the optimistic like back: toggleLike(false) lowers likes by one, floored
                // at zero, and saves the result.
                target.toggleLike(false);
                target.showError("Failed to like");
                break;
            case 2:
                if (!target.isBound()) return;
                if (target.postUid == null) return;
                if(target.isBound()) EventBus.instance.enqueue(new PostTask(target,4),2);
                break;
            case 3:
                if (!target.isBound()) return;
                target.toggleLike(true);
                target.showError("Failed to unlike");
                break;
            case 4:
                // Kinds 4 and 5 run without a bound check and differ only in the boolean passed to
                // loadCounts.
                String uid=target.postUid;
                target.cache.loadCounts(uid, false, new PostTask(target,26));
                break;
            case 5:
                String id=target.postUid;
                target.cache.loadCounts(id, true, new PostTask(target,26));
                break;
            default:
                if (!target.isBound()) return;
                String postId=target.postUid;
                PostTask listener=new PostTask(target,26);
                target.cache.loadCounts(postId, true, listener);
                break;
        }
    }

    // Kind 26: the counts callback of a row.

    @Override public final boolean isCancelled() {
        // Reports cancelled whenever the row is detached or not attached.
        return !target.isBound();
    }

    @Override public final void onError() {
        // A failed load is tried again while the row is bound, at most once in 5 s.
        if (target.postUid != null) {
            EventBus.instance.post(new DeferredAction(10, target, (Runnable) target::refreshIfStale));
        }
    }

    @Override public final void onLoaded(int likes, boolean liked, int comments) {
        target.saveLikeState(likes, liked, comments);
    }
}
