package app.feed;

import app.chat.scrolling.DeferredAction;
import app.events.IdEvent;
import app.rx.functions.ValueConsumer;
import app.rx.functions.ValueFilter;
import app.services.EventBus;

/**
 * PostCallback - Handles count updates for a PostViewHolder:
 * filters events down to the holder's own post and applies the new comment count.
 */
public final class PostCallback implements ValueConsumer, ValueFilter
{
    public final PostViewHolder target;
    public final int kind;

    public PostCallback(PostViewHolder target, int kind) {
        this.target=target;
        this.kind=kind;
    }

    // --- 1. Filtering ---
    // Only events for this holder's post pass.

    @Override
    public boolean test(Object t) {
        // The event must be a PostItem; any other type throws ClassCastException.
        IdEvent postItem=(PostItem)t;
        // Check if the update matches this holder's current post
        return postItem.id.equals(target.postUid);
    }

    // --- 2. Handling Updates ---

    @Override
    public void accept(Object t) {
        // kind 0 and any other kind handle different events; only the default branch updates the
        // comment count.
        switch (this.kind){
            case 0:
                androidx.lifecycle.x_2.q(t);
                if (target.likeState != null && target.isBound()) {
                    throw null;
                }
                return;
            default:
                PostItem postItem=(PostItem)t;
                if (target.likeState != null && target.isBound()) {
                    String uid = target.postUid;
                    LikeCounts current = target.likeState;
                    PostCountsLoader cache = target.cache;
                    // Keep likes and liked flag, take the new comment count
                    LikeCounts state;
                    // Without a UID nothing is cached and the holder's state is reset to null.
                    if (uid == null) {
                        state = null;
                    } else {
                        state = new LikeCounts(current.likes, current.liked, postItem.commentCount);
                        cache.countsCache.put(uid, state);
                    }
                    target.likeState = state;
                    // Hand the render to the event bus
                    DeferredAction render = new DeferredAction(9,target,state);
                    EventBus.instance.post(new DeferredAction(10,target,render));
                }
                return;
        }
    }
}
