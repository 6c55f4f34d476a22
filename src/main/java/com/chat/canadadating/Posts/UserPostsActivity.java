package com.chat.canadadating.Posts;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.admin.PaginationScrollListener;
import app.feed.UserPostsCallbacks;
import app.feed.UserPostsRefreshCallback;
import app.listeners.UserStatusManager;

import com.chat.canadadating.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * One user's posts, newest first and paged, with pull to refresh. The user is the extra
 * "post_user", their name "post_uname".
 */
public final class UserPostsActivity extends AppCompatActivity {
    public final AtomicBoolean loading = new AtomicBoolean();
    public final AtomicBoolean loadingMore = new AtomicBoolean();
    public final ArrayList<PostsClass> posts = new ArrayList<>();
    public final HashSet<String> postIds = new HashSet<>();
    public final CompositeDisposable disposables = new CompositeDisposable();
    public LinearLayoutManager layoutManager;
    public boolean hasMore, pendingReload;
    public UserPostsViewModel viewModel;
    public UserPostsAdapter adapter;
    public SwipeRefreshLayout swipeRefresh;
    public TextView emptyText;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_posts);
        final String userId = getIntent().getStringExtra("post_user");
        // Without a user there is nothing to load; return skips the rest of onCreate.
        if (userId == null) {
            finish();
            return;
        }
        this.viewModel = new UserPostsViewModel(userId);
        final String name = getIntent().getStringExtra("post_uname");
        if (name != null) ((TextView) findViewById(R.id.userPostsTitle)).setText(name);
        this.emptyText = findViewById(R.id.userPostsEmptyText);
        this.swipeRefresh = findViewById(R.id.userPostsSwipeRefresh);
        final RecyclerView list = findViewById(R.id.userPostsList);
        this.layoutManager = new LinearLayoutManager(this);
        list.setLayoutManager(this.layoutManager);
        this.adapter = new UserPostsAdapter();
        list.setAdapter(this.adapter);
        list.addOnScrollListener(new PaginationScrollListener(this, 15));
        this.swipeRefresh.setOnRefreshListener(new UserPostsCallbacks(this, 6));
        // Set by hand: setRefreshing does not call the refresh listener.
        this.swipeRefresh.setRefreshing(true);
        loadPosts(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserStatusManager.instance.setActive(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UserStatusManager.instance.setActive(false);
    }

    @Override
    protected void onDestroy() {
        this.disposables.clear();
        super.onDestroy();
    }

    public final boolean isActive() {
        return !isFinishing() && !isDestroyed();
    }

    /**
     * The first page, for the first load or a refresh (refresh true); a refresh asked for while a
     * next page loads runs after it.
     */
    public final void loadPosts(final boolean refresh) {
        // A first-page load now would reset the cursor the next-page load is paging from; the flag
        // keeps the refresh for later.
        if (this.loadingMore.get()) {
            this.pendingReload = true;
            return;
        }
        this.loading.set(true);
        this.viewModel.loading.set(true);
        // doFinally comes after observeOn, so it runs on the main thread after either callback.
        this.disposables.add(Single.fromCallable(new PageFetcher(this.viewModel, true, 1)).subscribeOn(Schedulers.io())
                .map(new UserPostsPageMapper(this.viewModel, true)).observeOn(AndroidSchedulers.mainThread())
                .doFinally(new UserPostsCallbacks(this, 1))
                .subscribe(new UserPostsRefreshCallback(this, refresh, 0), new UserPostsRefreshCallback(this, refresh, 1)));
    }

    /**
     * The page after the last post shown; the first page when first is true.
     */
    public final void loadPage(final boolean first) {
        if (first) {
            loadPosts(true);
            return;
        }
        // Only one next-page load at a time; a scroll while one runs is dropped.
        if (!this.loadingMore.compareAndSet(false, true)) return;
        this.loading.set(true);
        this.disposables.add(Single.fromCallable(new PageFetcher(this.viewModel, false, 1)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new UserPostsCallbacks(this, 5), new UserPostsCallbacks(this, 4)));
    }

    /**
     * Shows posts: replace puts them in place of those shown, else they are added after them. A
     * post already shown is not added again.
     */
    public final void addPosts(final List list, final boolean replace, final boolean refresh) {
        if (replace) {
            this.posts.clear();
            this.postIds.clear();
            // hasMore is copied from the view model only when the list is replaced.
            this.hasMore = this.viewModel.hasMore;
        }
        for (Object item : list) {
            final PostsClass post = (PostsClass) item;
            // Set.add is false for an id already shown, so the first copy stays; all posts with a
            // null id count as one.
            if (this.postIds.add(post.getPostUid())) this.posts.add(post);
        }
        // The adapter keeps its own list, refilled from posts on every call.
        this.adapter.items.clear();
        this.adapter.items.addAll(this.posts);
        this.adapter.lastUpdated = System.currentTimeMillis();
        this.adapter.notifyDataSetChanged();
        updateEmptyView();
    }

    public final void finishLoading() {
        this.loading.set(false);
        this.loadingMore.set(false);
        hideProgress();
    }

    public final void finishInitialLoad() {
        finishLoading();
        updateEmptyView();
    }

    public final void hideProgress() {
        this.swipeRefresh.setRefreshing(false);
    }

    public final void showMessage(final String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public final void updateEmptyView() {
        this.emptyText.setVisibility(this.posts.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
