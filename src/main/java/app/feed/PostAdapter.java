package app.feed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.scrolling.DeferredAction;
import app.itemviews.PostItemBinding;
import app.services.EventBus;

import com.chat.canadadating.Posts.PostsClass;

import java.util.Objects;

/**
 * The feed's rows: one post each, with its author, text, picture and counts.
 */
public final class PostAdapter extends RecyclerView.Adapter<PostViewHolder> {
    public final PostCountsLoader loader;
    public final PostNavigator navigator;
    public final ImageLoader imageLoader;
    public final ChatListHolder listener;
    public final ChatListHolder refreshListener;
    public final PostsFragment fragment;
    public final AsyncListDiffer<PostsClass> differ;

    /**
     * listener must not be null: the fragment is read from it here.
     */
    public PostAdapter(final PostCountsLoader loader, final PostNavigator navigator, final ImageLoader imageLoader, final ChatListHolder listener, final ChatListHolder refreshListener) {
        this.loader = loader;
        this.navigator = navigator;
        this.imageLoader = imageLoader;
        this.listener = listener;
        this.refreshListener = refreshListener;
        this.fragment = listener.fragment;
        // Rows are the same post when their post ids are equal, and are redrawn only when the text
        // or the image URL changes; a new name or avatar alone does not rebind a row.
        this.differ = new AsyncListDiffer<>(new AdapterListUpdateCallback(this), new AsyncDifferConfig.Builder<>(new DiffUtil.ItemCallback<PostsClass>() {
            @Override public boolean areItemsTheSame(@NonNull PostsClass a, @NonNull PostsClass b) { return a.getPostUid().equals(b.getPostUid()); }
            @Override public boolean areContentsTheSame(@NonNull PostsClass a, @NonNull PostsClass b) {
                return Objects.equals(a.getPostTexts(), b.getPostTexts()) && Objects.equals(a.getPostImage(), b.getPostImage());
            }
        }).build());
    }

    @Override
    public final int getItemCount() {
        return this.differ.getCurrentList().size();
    }

    @NonNull
    @Override
    public final PostViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PostViewHolder holder = new PostViewHolder(new PostItemBinding(parent), this.navigator, this.loader, this.listener);
        holder.adapter = this;
        return holder;
    }

    @Override
    public final void onBindViewHolder(@NonNull PostViewHolder holder, int position) {
        // The position must index the same differ list that getItemCount sized.
        PostsClass post = this.differ.getCurrentList().get(position);
        // The post in the tag is what onViewAttachedToWindow hands to the deferred load.
        holder.itemView.setTag(post);
        holder.postUid = post.getPostUid();
        // String.valueOf turns a missing image into the text "null" rather than null.
        holder.imageUrl = String.valueOf(post.getPostImage());
        // Reset so a reused holder does not carry the previous post's refresh time.
        holder.lastRefreshTime = 0;
        // Counts come only from the loader's cache; when none are cached, likeState is null and
        // bindCounts below is skipped.
        LikeCounts counts = (LikeCounts) this.loader.countsCache.get(post.getPostUid());
        holder.likeState = counts;
        ((TextView) holder.binding.nameText).setText(post.getPostUname());
        ((TextView) holder.binding.bodyText).setText(post.getPostTexts());
        ImageView image = (ImageView) holder.binding.postImage;
        // "image" is stored as post_image when the post has no picture.
        boolean hasImage = post.getPostImage() != null && !"image".equals(post.getPostImage());
        image.setVisibility(hasImage ? View.VISIBLE : View.GONE);
        // The tag carries the image URL only when there is a picture, null otherwise.
        image.setTag(hasImage ? post.getPostImage() : null);
        image.setOnClickListener(ImageLoader.openImageListener);
        // Without an imageLoader, neither the picture nor the avatar is loaded.
        if (this.imageLoader != null) {
            if (hasImage) this.imageLoader.glide.load(post.getPostImage()).into(image);
            if (post.getPostUthumb() != null && !post.getPostUthumb().isEmpty()) this.imageLoader.glide.load(post.getPostUthumb()).into((ImageView) holder.binding.avatar);
        }
        if (counts != null) holder.bindCounts(counts.likes, counts.liked, counts.comments);
    }

    @Override
    public final void onViewAttachedToWindow(@NonNull PostViewHolder holder) {
        // Both flags are set before the deferred action is posted, so it sees the row as attached.
        holder.detached.set(false);
        holder.attached.set(true);
        // Loads the counts once the row shows, if it still shows the same post then.
        EventBus.instance.post(new DeferredAction(holder.imageUrl, holder, (PostsClass) holder.itemView.getTag()));
    }

    @Override
    public final void onViewDetachedFromWindow(@NonNull PostViewHolder holder) {
        holder.detached.set(true);
        holder.attached.set(false);
    }

    @Override
    public final void onViewRecycled(@NonNull PostViewHolder holder) {
        // Drops the previous post's pending work and cancels its picture load, so late results do
        // not land on the row's next post.
        holder.disposables.clear();
        holder.likeState = null;
        if (this.imageLoader != null) this.imageLoader.glide.clear((ImageView) holder.binding.postImage);
    }
}
