package app.feed;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The feed's pull to refresh, and the result of the new-post screen: both reload the newest posts.
 */
public final class ChatListHolder implements SwipeRefreshLayout.OnRefreshListener, ActivityResultCallback<ActivityResult> {
    public final PostsFragment fragment;

    public ChatListHolder(final PostsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        // Pull to refresh always reloads.
        this.fragment.loadMorePosts();
    }

    @Override
    public final void onActivityResult(final ActivityResult result) {
        // Only RESULT_OK reloads, and only while the fragment is ready; a cancelled new-post
        // screen changes nothing.
        if (result.getResultCode() == Activity.RESULT_OK && this.fragment.isReady()) this.fragment.loadMorePosts();
    }
}
