package app.feed;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chat.canadadating.Posts.PostsClass;
import com.google.firebase.firestore.DocumentSnapshot;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Result of a feed page load, with the pooled list and set it fills: kinds 0/1 the next page
 * (success/error), 2/3 the first page, 4/5 a reload of the first page.
 */
public final class PositionProvider implements Consumer<Object> {
    public final PostsFragment fragment;
    public final ArrayList<PostsClass> posts;
    public final HashSet<String> uids;
    public final int kind;

    public PositionProvider(final PostsFragment fragment, final ArrayList<PostsClass> posts, final HashSet<String> uids, final int kind) {
        this.fragment = fragment;
        this.posts = posts;
        this.uids = uids;
        this.kind = kind;
    }

    @Override
    public final void accept(final Object result) {
        PostsFragment fragment = this.fragment;
        // Every kind clears its own busy flag even when the fragment is no longer ready, so a
        // later load is not blocked.
        switch (this.kind) {
            case 0:
                fragment.paused = false;
                if (fragment.isReady()) {
                    List<DocumentSnapshot> docs = (List<DocumentSnapshot>) result;
                    fragment.collectPosts(docs, this.posts, this.uids, true);
                    fragment.seenUids.addAll(this.uids);
                    // A short page is the last one.
                    fragment.needsRefresh = docs.size() >= PostStorage.PAGE_SIZE;
                    // An empty page keeps the old cursor.
                    if (!docs.isEmpty()) fragment.lastSnapshot = docs.get(docs.size() - 1);
                    if (!this.posts.isEmpty()) {
                        // The page is added to a copy of the shown list because the differ ignores
                        // resubmitting the same list instance.
                        ArrayList<PostsClass> list = new ArrayList<>(fragment.adapter.differ.getCurrentList());
                        list.addAll(this.posts);
                        fragment.adapter.differ.submitList(list, null);
                    }
                }
                break;
            case 2:
            case 4:
                if (this.kind == 2) fragment.loading = false; else fragment.fetching = false;
                if (fragment.isReady()) {
                    List<DocumentSnapshot> docs = (List<DocumentSnapshot>) result;
                    // A first page or a reload starts the seen uids over.
                    fragment.seenUids.clear();
                    fragment.collectPosts(docs, this.posts, this.uids, false);
                    fragment.seenUids.addAll(this.uids);
                    fragment.needsRefresh = docs.size() >= PostStorage.PAGE_SIZE;
                    // An empty first page clears the cursor.
                    fragment.lastSnapshot = docs.isEmpty() ? null : docs.get(docs.size() - 1);
                    // Copied because this.posts goes back to the pool below.
                    fragment.adapter.differ.submitList(new ArrayList<>(this.posts), null);
                    ((SwipeRefreshLayout) fragment.binding.swipeRefresh).setRefreshing(false);
                }
                break;
            default:
                // Kinds 1, 3 and 5: the load failed.
                if (this.kind == 1) fragment.paused = false; else if (this.kind == 3) fragment.loading = false; else fragment.fetching = false;
                if (fragment.isReady()) {
                    ((SwipeRefreshLayout) fragment.binding.swipeRefresh).setRefreshing(false);
                    // getMessage may be null.
                    fragment.showError(((Throwable) result).getMessage());
                }
                break;
        }
        // The pooled list and set are released in every kind and after all use; the adapter and
        // seenUids hold only copies.
        fragment.listPool.releaseList(this.posts);
        fragment.listPool.releaseSet(this.uids);
    }
}
