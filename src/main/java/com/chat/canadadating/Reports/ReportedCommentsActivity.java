package com.chat.canadadating.Reports;

import app.admin.ColorAnimatorListener;
import app.admin.PaginationScrollListener;
import app.admin.ReportAction;
import app.admin.ReportEntry;
import app.admin.ReportsCallback;
import app.admin.ReportsClickListener;
import app.databinding.ReportListBinding;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chat.canadadating.R;
import com.google.firebase.firestore.FirebaseFirestore;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Admin list of reported comments (reports/comment/reports), newest first, paged as it scrolls.
 * A row's menu removes its comment from the reports; the action button deletes them all.
 */
public final class ReportedCommentsActivity extends AppCompatActivity {
    public static final int REQUEST_CODE = 1001;
    public static final int highlightColor = Color.parseColor("#107BC863");
    /**
     * Image loads give up after 1500 ms. lock() freezes these shared options so no caller can
     * change them.
     */
    public static final RequestOptions imageRequestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).timeout(1500).lock();

    public ReportListBinding binding;
    public ReportedItemsAdapter adapter;
    public ReportsRepository repository;
    public RequestManager glide;
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final ArrayList items = new ArrayList();
    // The rows under the name ReportsCallback reads them by.
    public final ArrayList reports = this.items;
    // Ids of the rows shown, so a page read twice adds nothing.
    public final HashSet shownIds = new HashSet();
    public LinearLayoutManager layoutManager;
    public ValueAnimator highlightAnimator;
    /**
     * Set while a page load runs; further loads are refused until it is cleared.
     */
    public final AtomicBoolean loading = new AtomicBoolean(false);
    public final AtomicBoolean refreshing = new AtomicBoolean(false);
    /**
     * Starts true, so scrolling may ask for a page before any page is known.
     */
    public boolean hasMore = true;
    public boolean needsRefresh;
    public boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding = new ReportListBinding(getLayoutInflater().inflate(R.layout.activity_reported_comments, null, false));
        setContentView(this.binding.rootView);
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(true);
        setSupportActionBar(this.binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.title_reported_comments);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        this.binding.toolbar.setNavigationOnClickListener(new ReportsClickListener(this, 0));
        this.binding.actionButton.setOnClickListener(new ReportsClickListener(this, 1));

        this.repository = new ReportsRepository(FirebaseFirestore.getInstance(), new ReportedCommentsCacheManager(this));
        // The repository reaches this screen through activityRef; onDestroy clears it.
        this.repository.activityRef.set(this);
        this.glide = Glide.with(this);

        this.layoutManager = new LinearLayoutManager(this);
        this.binding.reportList.setLayoutManager(this.layoutManager);
        this.adapter = new ReportedItemsAdapter(this.items, new ReportedItemsAdapter.RowOwner(this, 0));
        this.binding.reportList.setAdapter(this.adapter);
        this.binding.reportList.addOnScrollListener(new PaginationScrollListener(this, 0));
        this.binding.swipeRefresh.setOnRefreshListener(() -> reload(true));
        // Fades from a translucent highlight to fully transparent over 500 ms after a refresh.
        this.highlightAnimator = ValueAnimator.ofArgb(highlightColor, ReportedUsersActivity.transparentColor);
        this.highlightAnimator.setDuration(500L);
        this.highlightAnimator.addUpdateListener(new ColorAnimatorListener(this, 1));

        // The first page loads at once; pull to refresh starts again from it.
        loadPage(true);
    }

    public final boolean isActive() {
        // False once onDestroy has begun or finish was called; callbacks check it before touching
        // views.
        return !this.destroyed && !isFinishing();
    }

    public final boolean hasConnection() {
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // A null manager or no active network counts as offline.
        android.net.NetworkInfo network = manager != null ? manager.getActiveNetworkInfo() : null;
        return network != null && network.isConnected();
    }

    public final void showToast(String message) {
        if (isActive()) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    public final void loadPage(boolean first) {
        // getAndSet claims the load atomically, so a second call while one runs returns.
        if (this.loading.getAndSet(true)) {
            return;
        }
        // The read runs on the io scheduler, and the result comes back on the main thread, where
        // the list is changed.
        this.disposables.add(Single.fromCallable(() -> this.repository.loadPage(first))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ReportsCallback(this, 5), new ReportsCallback(this, 4)));
    }

    /**
     * Starts the list again from its first page.
     */
    public final void reload(boolean first) {
        // The count is taken before clear, so the adapter learns how many rows went.
        int size = this.items.size();
        this.items.clear();
        // shownIds must be cleared too, or every row read again would be dropped as already shown.
        this.shownIds.clear();
        this.adapter.notifyItemRangeRemoved(0, size);
        this.hasMore = true;
        // Cleared so the load below is not refused by one still running.
        this.loading.set(false);
        loadPage(first);
    }

    /**
     * Adds the rows not shown yet, at the top or at the end.
     */
    public final void addReports(List list, boolean atTop, boolean scrollTop) {
        ArrayList newItems = new ArrayList();
        for (Object item : list) {
            // add returns false for an id already shown, so a row appears once however often its
            // page is read.
            if (this.shownIds.add(((ReportEntry) item).reportId)) {
                newItems.add(item);
            }
        }
        // At the top, the new rows go before the present ones and keep their own order.
        int position = atTop ? 0 : this.items.size();
        this.items.addAll(position, newItems);
        this.adapter.notifyItemRangeInserted(position, newItems.size());
        if (scrollTop) {
            this.layoutManager.scrollToPositionWithOffset(0, 0);
        }
        updateEmptyState();
    }

    public final void finishLoading() {
        this.loading.set(false);
        // Read before setRefreshing(false), which would hide whether a refresh was visible.
        boolean wasRefreshing = this.binding.swipeRefresh.isRefreshing();
        this.binding.swipeRefresh.setRefreshing(false);
        updateEmptyState();
        // The list flashes only when this call ended a visible refresh.
        if (wasRefreshing && isActive()) {
            this.highlightAnimator.start();
        }
    }

    public final void hideProgress() {
        this.refreshing.set(false);
        this.binding.swipeRefresh.setRefreshing(false);
        this.binding.actionButton.setEnabled(true);
    }

    public final void updateEmptyState() {
        boolean empty = this.items.isEmpty();
        // Exactly one of the empty state and the list is visible.
        this.binding.emptyState.setVisibility(empty ? View.VISIBLE : View.GONE);
        this.binding.reportList.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /**
     * Removes a comment from the reports; the request is tried a second time if the first fails.
     */
    public void removeFromReports(String reportId) {
        // An empty id or no connection makes this a silent no-op.
        if (!TextUtils.isEmpty(reportId) && hasConnection()) {
            ReportsRepository repository = this.repository;
            // Two separate actions for the same id, one for each attempt.
            CommentRequest first = new CommentRequest(repository, reportId);
            CommentRequest second = new CommentRequest(repository, reportId);
            // If the first request fails, the second is tried once. If that fails too, the error
            // callback runs.
            this.disposables.add(Completable.fromAction(first)
                    .onErrorResumeWith(Completable.fromAction(second))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ReportAction(0, this, reportId), new ReportsCallback(this, 3)));
        }
    }

    /**
     * Takes the row of a report that is gone off the list.
     */
    public final void removeReport(String reportId) {
        // Only the first row with the id is removed; shownIds keeps ids unique in the list.
        for (int i = 0; i < this.items.size(); i++) {
            if (((ReportEntry) this.items.get(i)).reportId.equals(reportId)) {
                this.items.remove(i);
                // Dropped from shownIds, so the report can show again if a later page still holds
                // it.
                this.shownIds.remove(reportId);
                this.adapter.notifyItemRemoved(i);
                break;
            }
        }
        // Runs even when no row matched.
        updateEmptyState();
    }

    @Override
    protected void onDestroy() {
        this.destroyed = true;
        // Stops the flash from touching views after destroy.
        this.highlightAnimator.cancel();
        // Cleared so the repository no longer reaches this screen.
        this.repository.activityRef.set(null);
        // clear disposes running loads and removals, so their callbacks do not run on a destroyed
        // screen.
        this.disposables.clear();
        super.onDestroy();
    }
}
