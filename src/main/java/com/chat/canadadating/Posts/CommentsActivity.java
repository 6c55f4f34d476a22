package com.chat.canadadating.Posts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.admin.PaginationScrollListener;
import app.feed.CommentViewHolder;
import app.feed.CommentsCallbacks;
import app.feed.CommentsRefreshCallback;
import app.listeners.UserStatusManager;

import com.chat.canadadating.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import I1.CommentItemBinding;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * A post's comments, newest first and paged, with pull to refresh; Reply opens ReplyActivity and a
 * comment added there reloads the list. The post is the extra "post_uid".
 */
public final class CommentsActivity extends AppCompatActivity {
    public final AtomicBoolean loading = new AtomicBoolean();
    public final AtomicBoolean loadingMore = new AtomicBoolean();
    public final ArrayList<CommentsClass> items = new ArrayList<>();
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Registered as a field, so the launcher exists before the activity starts.
     */
    public final ActivityResultLauncher<Intent> replyLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new CommentsCallbacks(this, 1));
    public LinearLayoutManager layoutManager;
    public boolean hasMore;
    public String postId;
    public CommentsViewModel viewModel;
    public CommentsAdapter adapter;
    public SwipeRefreshLayout swipeRefresh;
    public TextView emptyText;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        this.postId = getIntent().getStringExtra("post_uid");
        // Without a post there is nothing to load; return skips the rest of onCreate.
        if (this.postId == null) {
            finish();
            return;
        }
        this.viewModel = new CommentsViewModel(this.postId);
        this.swipeRefresh = findViewById(R.id.commentsSwipeRefresh);
        this.emptyText = findViewById(R.id.commentsEmptyText);
        final RecyclerView list = findViewById(R.id.commentsList);
        this.layoutManager = new LinearLayoutManager(this);
        list.setLayoutManager(this.layoutManager);
        this.adapter = new CommentsAdapter(this);
        list.setAdapter(this.adapter);
        list.addOnScrollListener(new PaginationScrollListener(this, 13));
        this.swipeRefresh.setOnRefreshListener(new CommentsCallbacks(this, 2));
        findViewById(R.id.commentsReplyButton).setOnClickListener(view -> this.replyLauncher.launch(new Intent(this, ReplyActivity.class).putExtra("post_uid", this.postId)));
        // Set by hand: setRefreshing does not call the refresh listener.
        this.swipeRefresh.setRefreshing(true);
        loadComments(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Active only while this screen is in front; onPause sets it back.
        UserStatusManager.instance.setActive(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UserStatusManager.instance.setActive(false);
    }

    @Override
    protected void onDestroy() {
        // Disposing pending loads keeps their callbacks from reaching a destroyed activity.
        this.disposables.clear();
        super.onDestroy();
    }

    public final boolean isActive() {
        return !isFinishing() && !isDestroyed();
    }

    public final void showToast(final int message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The first page, for the first load or a refresh (refresh true).
     */
    public final void loadComments(final boolean refresh) {
        this.loading.set(true);
        // first true restarts the cursor; the mapper records hasMore in the view model on the io
        // thread.
        this.disposables.add(Single.fromCallable(new PageFetcher(this.viewModel, true, 0)).subscribeOn(Schedulers.io())
                .map(new CommentsPageMapper(this.viewModel, 0)).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommentsRefreshCallback(this, refresh, 0), new CommentsRefreshCallback(this, refresh, 1)));
    }

    /**
     * The page after the last comment shown; the first page when first is true.
     */
    public final void loadPage(final boolean first) {
        if (first) {
            loadComments(true);
            return;
        }
        // Only one next-page load at a time; a scroll while one runs is dropped.
        if (!this.loadingMore.compareAndSet(false, true)) return;
        this.loading.set(true);
        // The raw page goes to the callbacks here, not through CommentsPageMapper.
        this.disposables.add(Single.fromCallable(new PageFetcher(this.viewModel, false, 0)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new CommentsCallbacks(this, 3), new CommentsCallbacks(this, 4)));
    }

    /**
     * Shows comments: replace puts them in place of those shown, else they are added after them.
     */
    public final void addComments(final List comments, final boolean replace, final boolean refresh) {
        // hasMore is copied from the view model only when the list is replaced.
        if (replace) {
            this.items.clear();
            this.hasMore = this.viewModel.hasMore;
        }
        this.items.addAll(comments);
        // The whole list is redrawn, for both replace and append.
        this.adapter.notifyDataSetChanged();
        this.emptyText.setVisibility(this.items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Clears both flags so the scroll listener may ask again, and stops the spinner.
     */
    public final void finishLoading() {
        this.loading.set(false);
        this.loadingMore.set(false);
        this.swipeRefresh.setRefreshing(false);
    }

    public final void finishInitialLoad() {
        finishLoading();
        this.emptyText.setVisibility(this.items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * The comment rows.
     */
    public static final class CommentsAdapter extends RecyclerView.Adapter<CommentViewHolder> {
        public final CommentsActivity activity;

        public CommentsAdapter(final CommentsActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getItemCount() {
            return this.activity.items.size();
        }

        @NonNull
        @Override
        public CommentViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
            return new CommentViewHolder(new CommentItemBinding(parent), this.activity);
        }

        @Override
        public void onBindViewHolder(@NonNull final CommentViewHolder holder, final int position) {
            // position always indexes items, which getItemCount counts.
            final CommentsClass comment = this.activity.items.get(position);
            ((TextView) holder.binding.nameText).setText(comment.getUserName());
            ((TextView) holder.binding.commentText).setText(comment.getCommentTexts());
        }
    }
}
