package com.chat.canadadating.Reports;

import app.admin.ColorAnimatorListener;
import app.admin.PaginationScrollListener;
import app.admin.PostActionFailureListener;
import app.admin.PostActionSuccessListener;
import app.admin.PostEditHost;
import app.ui.ClickDispatcher;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.WindowCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.chat.canadadating.R;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import postviews.ItemBinding;

/**
 * Admin list of reported posts (reports/post/reports), newest first, paged as it scrolls. A row's
 * menu edits the post (date, text, author fields, likes), deletes its image, hides the row or
 * clears its reports.
 */
public final class ReportedPostsActivity extends AppCompatActivity {
    /**
     * #AARRGGBB form, so the alpha of 0x10 leaves it mostly see-through. The refresh flash starts
     * from this colour.
     */
    public static final int highlightColor = Color.parseColor("#107BC863");

    /**
     * Holds the screen for the rows of its list, and takes a row off it.
     */
    public static final class RowOwner {
        public final Object target;

        public RowOwner(Object target) {
            this.target = target;
        }

        public void removeItem(Object item) {
            // target must be a ReportedPostsActivity, or this cast throws.
            ReportedPostsActivity activity = (ReportedPostsActivity) this.target;
            // Matches by equals. A row already gone gives -1 and is skipped.
            int position = activity.items.indexOf(item);
            if (position >= 0) {
                activity.items.remove(position);
                activity.adapter.notifyItemRemoved(position);
            }
        }
    }

    /**
     * The rows: one reported post each.
     */
    public static final class ItemsAdapter extends RecyclerView.Adapter<PostEditHost> {
        public final ReportedPostsActivity activity;

        public ItemsAdapter(ReportedPostsActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getItemCount() {
            return this.activity.items.size();
        }

        @Override
        public PostEditHost onCreateViewHolder(ViewGroup parent, int viewType) {
            ItemBinding binding = new ItemBinding(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reported_post, parent, false));
            return new PostEditHost(binding, this.activity.helper);
        }

        @Override
        public void onBindViewHolder(PostEditHost holder, int position) {
            // items is a raw list and must hold only DocumentSnapshots.
            DocumentSnapshot document = (DocumentSnapshot) this.activity.items.get(position);
            ReportedPostClass report = document.toObject(ReportedPostClass.class);
            holder.item = document;
            holder.postId = document.getId();
            // Holders are reused, so a row hidden or marked removed before must be reset here.
            holder.removed = false;
            holder.itemView.setVisibility(View.VISIBLE);
            holder.binding.postText.setText(report.getReport_texts());
            holder.binding.postImage.setVisibility(View.VISIBLE);
            holder.binding.postSubTitle.setOnClickListener(new ClickDispatcher(holder, 5));
            // The author lookup is skipped when report_user is null or empty.
            if (!TextUtils.isEmpty(report.getReport_user())) {
                holder.firestore.collection("users").document(report.getReport_user()).get()
                        .addOnSuccessListener(new PostActionSuccessListener(holder, 0))
                        .addOnFailureListener(new PostActionFailureListener(holder, 3));
            }
        }
    }

    public Toolbar toolbar;
    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView itemList;
    public LinearLayout emptyState;
    public ItemsAdapter adapter;
    public final RowOwner helper = new RowOwner(this);
    public ReportRepository repository;
    public RequestManager requestManager;
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Raw list of the DocumentSnapshot rows, changed only on the main thread.
     */
    public final ArrayList items = new ArrayList();
    public LinearLayoutManager layoutManager;
    public ValueAnimator highlightAnimator;
    /**
     * True while a page read is running; loadPage sets it and finishLoading clears it.
     */
    public final AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Set false by a failed read and true again only by a refresh.
     */
    public boolean hasMore = true;
    public boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_reported_posts, null, false);
        setContentView(root);
        this.toolbar = root.findViewById(R.id.toolbar);
        this.swipeRefresh = root.findViewById(R.id.swipeRefresh);
        this.itemList = root.findViewById(R.id.itemList);
        this.emptyState = root.findViewById(R.id.emptyState);
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(true);
        setSupportActionBar(this.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.title_reported_posts);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        this.toolbar.setNavigationOnClickListener(v -> finish());

        this.repository = new ReportRepository(FirebaseFirestore.getInstance());
        this.requestManager = Glide.with(this);
        this.layoutManager = new LinearLayoutManager(this);
        this.itemList.setLayoutManager(this.layoutManager);
        this.adapter = new ItemsAdapter(this);
        this.itemList.setAdapter(this.adapter);
        this.itemList.addOnScrollListener(new PaginationScrollListener(this, 1));
        this.swipeRefresh.setOnRefreshListener(() -> {
            int size = this.items.size();
            this.items.clear();
            // Uses the size taken before clear, since the list is empty by now.
            this.adapter.notifyItemRangeRemoved(0, size);
            this.hasMore = true;
            // Reset so the first-page read below is not skipped while a read is still running.
            this.loading.set(false);
            loadPage(true);
        });
        // Fades from a translucent highlight to fully transparent over 500 ms after a refresh.
        this.highlightAnimator = ValueAnimator.ofArgb(highlightColor, ReportedUsersActivity.transparentColor);
        this.highlightAnimator.setDuration(500L);
        this.highlightAnimator.addUpdateListener(new ColorAnimatorListener(this, 2));

        loadPage(true);
    }

    public final boolean isActive() {
        return !this.destroyed && !isFinishing();
    }

    public final void showToast(String message) {
        if (isActive()) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    public final void loadPage(boolean first) {
        // Only one read runs at a time. Later calls return until finishLoading clears the flag.
        if (this.loading.getAndSet(true)) {
            return;
        }
        // The blocking read runs on the io scheduler, and the result comes back on the main
        // thread.
        this.disposables.add(Single.fromCallable(() -> this.repository.loadPage(first))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(page -> {
                    // Taken before addAll, so the inserted range starts at the old end.
                    int position = this.items.size();
                    this.items.addAll(page.items);
                    this.adapter.notifyItemRangeInserted(position, page.items.size());
                    this.hasMore = page.hasMore;
                    finishLoading();
                }, error -> {
                    // A failed read stops paging until a refresh.
                    this.hasMore = false;
                    showToast("Error loading reported posts");
                    finishLoading();
                }));
    }

    public final void finishLoading() {
        this.loading.set(false);
        // Read before setRefreshing(false) clears it.
        boolean wasRefreshing = this.swipeRefresh.isRefreshing();
        this.swipeRefresh.setRefreshing(false);
        boolean empty = this.items.isEmpty();
        this.emptyState.setVisibility(empty ? View.VISIBLE : View.GONE);
        this.itemList.setVisibility(empty ? View.GONE : View.VISIBLE);
        // The list flashes only when this call ended a visible refresh.
        if (wasRefreshing && isActive()) {
            this.highlightAnimator.start();
        }
    }

    @Override
    protected void onDestroy() {
        this.destroyed = true;
        this.highlightAnimator.cancel();
        // Disposes reads still running, so their callbacks never touch this screen's views after
        // destroy.
        this.disposables.clear();
        super.onDestroy();
    }
}
