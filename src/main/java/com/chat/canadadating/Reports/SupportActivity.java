package com.chat.canadadating.Reports;

import app.admin.ColorAnimatorListener;
import app.admin.PaginationScrollListener;
import app.admin.ReportedSupportItem;
import app.databinding.SupportListBinding;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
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
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The admin support inbox (reports/support/reports): the messages users sent, paged as it
 * scrolls; a row's menu deletes its message. Not Settings.SupportActivity, the users' form.
 */
public final class SupportActivity extends AppCompatActivity {
    /**
     * An alpha of 0x10 out of 0xFF keeps the highlight faint.
     */
    public static final int highlightColor = Color.parseColor("#107BC863");
    /**
     * Images are kept on disk in every form, and a load gives up after 1500 ms. lock() makes these
     * shared options unchangeable.
     */
    public static final RequestOptions imageRequestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).timeout(1500).lock();

    public SupportListBinding binding;
    public ReportedItemsAdapter adapter;
    public SupportRepository repository;
    public RequestManager glide;
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final ArrayList items = new ArrayList();
    public LinearLayoutManager layoutManager;
    public ValueAnimator highlightAnimator;
    public final AtomicBoolean loading = new AtomicBoolean(false);
    public boolean hasMore = true;
    public boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding = new SupportListBinding(getLayoutInflater().inflate(R.layout.activity_support_inbox, null, false));
        setContentView(this.binding.rootView);
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(true);
        setSupportActionBar(this.binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.title_support_inbox);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        this.binding.toolbar.setNavigationOnClickListener(v -> finish());

        this.repository = new SupportRepository(FirebaseFirestore.getInstance());
        this.glide = Glide.with(this);
        this.layoutManager = new LinearLayoutManager(this);
        this.binding.itemList.setLayoutManager(this.layoutManager);
        this.adapter = new ReportedItemsAdapter(this.items, new ReportedItemsAdapter.RowOwner(this, 0), (byte) 0);
        this.binding.itemList.setAdapter(this.adapter);
        this.binding.itemList.addOnScrollListener(new PaginationScrollListener(this, 3));
        this.binding.swipeRefresh.setOnRefreshListener(() -> {
            // The size is taken before clearing, because notifyItemRangeRemoved needs the count of
            // rows removed.
            int size = this.items.size();
            this.items.clear();
            this.adapter.notifyItemRangeRemoved(0, size);
            this.hasMore = true;
            // The busy flag is reset so that this refresh is not dropped by a page load still
            // running.
            this.loading.set(false);
            loadPage(true);
        });
        // Fades from a translucent highlight to fully transparent over 500 ms after a refresh.
        this.highlightAnimator = ValueAnimator.ofArgb(highlightColor, ReportedUsersActivity.transparentColor);
        this.highlightAnimator.setDuration(500L);
        this.highlightAnimator.addUpdateListener(new ColorAnimatorListener(this, 4));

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
        // Only one load runs at a time. A call made while one runs is dropped, not queued.
        if (this.loading.getAndSet(true)) {
            return;
        }
        this.disposables.add(Single.fromCallable(() -> this.repository.loadPage(first))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(page -> {
                    // New rows go after those already shown, and position is the index of the
                    // first one.
                    int position = this.items.size();
                    this.items.addAll(page.items);
                    this.adapter.notifyItemRangeInserted(position, page.items.size());
                    this.hasMore = page.hasMore;
                    finishLoading();
                }, error -> {
                    // After a failure, no more pages are asked for until a refresh sets hasMore
                    // again.
                    this.hasMore = false;
                    showToast("Error loading support messages");
                    finishLoading();
                }));
    }

    public final void finishLoading() {
        // Cleared first, so a load can start again even if the screen is gone.
        this.loading.set(false);
        // Read before it is cleared, because the flash below depends on it.
        boolean wasRefreshing = this.binding.swipeRefresh.isRefreshing();
        this.binding.swipeRefresh.setRefreshing(false);
        boolean empty = this.items.isEmpty();
        this.binding.emptyState.setVisibility(empty ? View.VISIBLE : View.GONE);
        this.binding.itemList.setVisibility(empty ? View.GONE : View.VISIBLE);
        // The list flashes only when this call ended a visible refresh.
        if (wasRefreshing && isActive()) {
            this.highlightAnimator.start();
        }
    }

    /**
     * Takes the row of a deleted ticket off the list.
     */
    public final void removeTicket(String reportId) {
        for (int i = 0; i < this.items.size(); i++) {
            // Removes the first match only. An unknown id changes nothing but still updates the
            // empty state.
            if (((ReportedSupportItem) this.items.get(i)).reportId.equals(reportId)) {
                this.items.remove(i);
                this.adapter.notifyItemRemoved(i);
                break;
            }
        }
        // Shows the empty view when the last row goes, and ends a visible refresh.
        finishLoading();
    }

    @Override
    protected void onDestroy() {
        // Set before the subscriptions are cleared, so isActive is false for anything that still
        // runs.
        this.destroyed = true;
        this.highlightAnimator.cancel();
        // clear() disposes pending loads so their results never touch the views after destroy;
        // unlike dispose(), it leaves the container usable.
        this.disposables.clear();
        super.onDestroy();
    }
}
