/*
 * Binds one feed post row and keeps its like and comment counts. Counts live in likeState and in
 * the PostCountsLoader cache keyed by postUid. saveLikeState writes both and posts a ReadyCallback
 * render through the event bus, while bindCounts writes the count texts and the like icon.
 * toggleLike changes the counts optimistically, and refreshIfStale queues a reload at most once
 * every 5 s. Every UI path first checks isBound, which needs attached set and detached clear.
 */
package app.feed;

import app.chat.scrolling.DeferredAction;
import app.clicks.ClickRouter;
import app.itemviews.PostItemBinding;
import app.listeners.ActionRunnable;
import app.services.EventBus;

import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.atomic.AtomicBoolean;

public final class PostViewHolder extends RecyclerView.ViewHolder
{
    public static final int DEFAULT_FLAG = 0;
    public long lastRefreshTime;
    public final PostItemBinding binding;
    public final PostNavigator strings;
    public final PostCountsLoader cache;
    public final ChatListHolder listener;
    // State tracking
    public final AtomicBoolean detached = new AtomicBoolean();
    public final AtomicBoolean attached = new AtomicBoolean();
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Reused by bindCounts, which empties it before building each count text.
     */
    public final StringBuilder textBuilder = new StringBuilder(100);
    /**
     * Id of the bound post. While it is null, saveLikeState, refreshIfStale and the PostTask
     * reloads do nothing.
     */
    public String postUid;
    /**
     * Last known counts for postUid. While it is null, toggleLike posts an ActionRunnable to the
     * event bus instead of computing new counts.
     */
    public LikeCounts likeState;
    public Disposable likeSubscription;
    public volatile String imageUrl;
    public Disposable unlikeSubscription;
    public PostAdapter adapter;



    public PostViewHolder(PostItemBinding binding, PostNavigator strings, PostCountsLoader cache, ChatListHolder listener) {
        super((LinearLayout) binding.root);
        this.binding = binding; this.strings = strings; this.cache = cache; this.listener=listener;
        lastRefreshTime = 0; // Initialize to 0 to ensure first refresh happens immediately
        // Use a single OnClickListener wrapper to reduce allocations
        ClickRouter clickListener = new ClickRouter(this,5);
        ((TextView) binding.likeButton).setOnClickListener(clickListener);
        ((TextView) binding.nameText).setOnClickListener(clickListener);
        ((TextView) binding.bodyText).setOnClickListener(clickListener);
        ((CircleImageView) binding.avatar).setOnClickListener(clickListener);
        ((TextView) binding.menuText).setOnClickListener(clickListener);
        ((TextView) binding.commentButton).setOnClickListener(clickListener);
    }

    public final void refreshIfStale() {
        if(isBound() && postUid != null){
            // Example: a last refresh at 10000 ms and a call at 14000 gives 4000 < 5000, so
            // nothing is queued. A call at 15000 queues a kind-6 PostTask, which reloads with the
            // true flag.
            if ((System.currentTimeMillis() - lastRefreshTime) >= 5000) {
                // The time is stamped before queuing, so repeated calls inside the window do not
                // queue duplicates.
                lastRefreshTime = System.currentTimeMillis();
                EventBus.instance.enqueue(new PostTask(this,6),2);
            }
        }
    }

    public final void bindCounts(int likes, boolean isLiked, int comments) {
        if(!isBound()) return;
        // Refill StringBuilder
        textBuilder.setLength(0);
        // Counts 0 and 1 use fixed strings, other counts read "<count> <suffix>"
        PostNavigator strings = this.strings;
        // Example: 7 likes sets "7 " followed by likesSuffix.
        if (likes==0) {
            ((TextView) binding.likesText).setText(strings.noLikesText);
        }else if(likes==1){
            ((TextView) binding.likesText).setText(strings.oneLikeText);
        }else ((TextView) binding.likesText).setText(textBuilder.append(likes).append(' ').append(strings.likesSuffix));
        // Emptied again so the comment text does not start with the likes text.
        textBuilder.setLength(0);
        if (comments==0) {
            ((TextView) binding.commentsText).setText(strings.noCommentsText);
        } else if(comments==1){
            ((TextView) binding.commentsText).setText(strings.oneCommentText);
        }else ((TextView) binding.commentsText).setText(textBuilder.append(comments).append(' ').append(strings.commentsSuffix));
        updateLikeIcon(isLiked);
    }

    public final void showError(String message) {
        if (isBound()) {
            // Prefixes the message, so "Failed to like" shows as "Error: Failed to like".
            Toast.makeText(strings.context, "Error: ".concat(message), Toast.LENGTH_SHORT).show();
        }
    }

    public final void toggleLike(boolean liked) {
        if(!isBound()) return;
        if (likeState != null) {
            // Optimistic Update:
            // 1. Calculate what the count *should* be
            int currentLikes = likeState.likes;
            // Example: with 4 likes, liked true gives 5 and liked false gives 3. A count of 0
            // stays 0 through the max.
            int newLikes = liked ? currentLikes + 1 : Math.max(0, currentLikes - 1);
            // 2. Save this assumption immediately (cache + UI).
            saveLikeState(newLikes, liked, likeState.comments);
        } else {
            // No state yet: hand the toggle to the event bus
            ActionRunnable action = new ActionRunnable(this, liked, 5);
            EventBus.instance.post(new DeferredAction(10,this,action));
        }
    }

    public final void saveLikeState(int count, boolean liked, int commentCount) {
        String uid = postUid;
        // With no post bound, nothing is cached or rendered.
        if (uid == null) return;
        PostCountsLoader loader = this.cache;
        LikeCounts updated = new LikeCounts(count, liked, commentCount);
        // Writes the shared cache under the post's uid as well as this row's own likeState.
        loader.countsCache.put(uid, updated);
        this.likeState = updated;
        // Render the saved counts through the event bus
        ReadyCallback render = new ReadyCallback(this, count, commentCount, liked);
        EventBus.instance.post(new DeferredAction(10,this,render));
    }

    public final void updateLikeIcon(boolean liked) {
        if(!isBound()) return;
        ((TextView) binding.likeButton).setTextColor(liked ? strings.likedColor : strings.defaultColor);
        ((TextView) binding.likeButton).setCompoundDrawablesWithIntrinsicBounds(liked ? strings.likedIcon : strings.defaultIcon, null, null, null);
    }

    public final boolean isBound() {
        // True only when detached is false and attached is true.
        return !detached.get() && attached.get();
    }
}
