/*
 * Shows reported users to a signed-in admin, loading pages through ReportedUsersRepository into a
 * RecyclerView with pull-to-refresh and a reload button. loadReports is the entry point for
 * loading: the loading flag lets only one load run at a time. It asks for an update when the
 * repository holds a latestCursor and calls loadFirstPage when it does not. Reads run on RxJava
 * background schedulers, and their results return on the main thread to callback objects. addItems
 * drops ids already in seenIds and moves latestCursor forward. onTrimMemory empties the list and
 * trims the repository cache, and onDestroy disposes subscriptions and shuts down the cache
 * manager.
 */
package com.chat.canadadating.Reports;

import app.admin.ActionRunnable2;
import app.admin.ColorAnimatorListener;
import app.admin.NetworkChecker;
import app.admin.PageErrorCallback;
import app.admin.PageResultCallback;
import app.admin.PaginationScrollListener;
import app.admin.ReportedUserItem;
import app.admin.ReportedUsersClickListener;
import app.listeners.AppExecutors;
import databinding.ReportedUsersBinding;

import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.ComponentCallbacks2;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class ReportedUsersActivity extends AppCompatActivity implements ComponentCallbacks2 {
    /**
     * After a refresh, the highlight animator fades from this tint to the fully transparent colour
     * below.
     */
    public static final int highlightColor = Color.parseColor("#107BC863");
    public static final int transparentColor = Color.parseColor("#00FFFFFF");

    public static final RequestOptions imageRequestOptions;

    static {
        // Every request shares these options: resolved resources are cached on disk, loads time
        // out after 1500 ms, and lock() makes any later change to this instance throw, so callers
        // must clone it before customising.
        imageRequestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .timeout(1500)
                .lock();
    }

    public ReportedUsersBinding binding;
    public ReportedItemsAdapter adapter;
    public ReportedUsersRepository repository;
    public RequestManager glide;
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds ReportedUserItem objects and is handed to the adapter; it is cleared together with
     * seenIds in onTrimMemory.
     */
    public final ArrayList items = new ArrayList();
    /**
     * Ids of the items already added; addItems skips any item whose id is here.
     */
    public final HashSet seenIds = new HashSet();
    public LinearLayoutManager layoutManager;
    public LinearLayout emptyView;
    public ValueAnimator highlightAnimator;
    public final AtomicBoolean destroyed = new AtomicBoolean(false);
    /**
     * resumed follows onResume and onPause; canNotify lets showThrottledToast keep showing toasts
     * while the screen is paused.
     */
    public volatile boolean resumed = false;
    public volatile boolean canNotify = true;
    /**
     * True from the moment a load starts until finishRefresh or onDestroy clears it; loadReports
     * ignores any call made in between.
     */
    public final AtomicBoolean loading = new AtomicBoolean(false);
    public final AtomicBoolean loadFailed = new AtomicBoolean(false);
    public final RecyclerView.RecycledViewPool recycledPool = new RecyclerView.RecycledViewPool();
    public boolean firstPage = true;
    /**
     * Time of the last toast on the elapsedRealtime clock, in milliseconds, used for the 350 ms
     * throttle.
     */
    public volatile long lastToastTime = 0L;
    public final AppExecutors itemListener = new AppExecutors(this, 2);

    /**
     * Updates the empty view and stops the spinner. Only if the spinner was showing does it scroll
     * to the top and replay the highlight. loading is cleared last, even on an inactive screen, so
     * a later loadReports can start.
     */
    public final void finishRefresh() {
        this.updateEmptyState();
        if (this.binding != null && this.isActive()) {
            SwipeRefreshLayout swipe = this.binding.swipeRefresh;
            boolean wasRefreshing = swipe.isRefreshing();
            swipe.setRefreshing(false);
            if (wasRefreshing && this.binding != null && this.isActive() && this.highlightAnimator != null) {
                try {
                    this.layoutManager.scrollToPositionWithOffset(0, 0);
                    // cancel followed by start restarts a running animation from the first colour
                    // instead of letting it finish.
                    if (this.highlightAnimator.isRunning()) {
                        this.highlightAnimator.cancel();
                        this.highlightAnimator.start();
                    } else {
                        this.highlightAnimator.start();
                    }
                } catch (Exception ignored) {
                }
            }
        }

        this.loading.set(false);
    }

    /**
     * Does nothing on an inactive screen or an empty list. Items are filtered against seenIds
     * first, so a page made only of known ids returns before the cursor, the list or the adapter
     * changes.
     */
    public final void addItems(List list, boolean atTop, boolean scrollToTop) {
        if (this.isActive()) {
            if (!list.isEmpty()) {
                ArrayList newItems = new ArrayList(list.size());
                int i = 0;

                for (int count = list.size(); i < count; ++i) {
                    ReportedUserItem item = (ReportedUserItem) list.get(i);
                    if (this.seenIds.add(item.id)) {
                        newItems.add(item);
                    }
                }

                if (newItems.isEmpty()) {
                    return;
                }

                // The cursor of the first new item is the candidate for the newest timestamp.
                Timestamp ts = ((ReportedUserItem) newItems.get(0)).cursor;
                if (ts != null) {
                    ReportedUsersRepository repo = this.repository;
                    AtomicReference currentRef = repo.latestCursor;

                    // Move the cursor forward to the newest item, retrying while other threads update it.
                    outer:
                    while (true) {
                        Timestamp existing = (Timestamp) currentRef.get();
                        // A cursor that is not newer leaves latestCursor alone. Example: with T5
                        // stored, an incoming T7 sets T7, while T3 or T5 leaves T5.
                        if (existing != null && ts.compareTo(existing) <= 0) {
                            break;
                        }

                        // compareAndSet succeeds only if no other thread changed the value since
                        // it was read; when another thread did, the outer loop reads the value
                        // again and repeats the comparison.
                        do {
                            if (currentRef.compareAndSet(existing, ts)) {
                                break outer;
                            }
                        } while (currentRef.get() == existing);
                    }
                }

                // Example: with 10 items, appending 4 notifies (10, 4), while inserting at the top
                // notifies (0, 4) and shifts the old rows down.
                int insertPosition = atTop ? 0 : this.items.size();
                if (atTop) {
                    this.items.addAll(0, newItems);
                } else {
                    this.items.addAll(newItems);
                }

                if (this.adapter != null) {
                    this.adapter.notifyItemRangeInserted(insertPosition, newItems.size());
                }

                if (scrollToTop && this.layoutManager != null && this.isActive()) {
                    this.layoutManager.scrollToPositionWithOffset(0, 0);
                }
            }
        }
    }

    /**
     * False once onDestroy or finish() has run; most methods here return early when it is false.
     */
    public final boolean isActive() {
        return !this.destroyed.get() && !this.isFinishing();
    }

    public final void loadReports(boolean refresh) {
        // getAndSet returns the previous value, so a call made while a load is running returns at
        // once and is not queued; an inactive screen clears the flag it has just set.
        if (!this.loading.getAndSet(true)) {
            if (!this.isActive()) {
                this.loading.set(false);
            } else {
                if (refresh) {
                    if (this.binding != null) {
                        this.binding.swipeRefresh.setRefreshing(true);
                    }

                    this.firstPage = true;
                }

                // With a stored cursor, ReportsDeleteTask runs on an io thread and its result
                // feeds ReportsRefreshTask through flatMap. The outcome reaches the main thread,
                // where the PageResultCallback built with 0 is the success consumer and the one
                // built with 1 is the error consumer.
                Timestamp ts = (Timestamp) this.repository.latestCursor.get();
                if (ts != null) {
                    ReportedUsersRepository repo = this.repository;
                    ReportsDeleteTask source = new ReportsDeleteTask(repo, refresh, 2);

                    Single mapped = Single.fromCallable(source)
                            .subscribeOn(Schedulers.io());

                    ReportsRefreshTask refreshSource = new ReportsRefreshTask(repo, refresh, 2);

                    PageResultCallback onSuccess = new PageResultCallback(this, refresh, 0);
                    PageResultCallback onError = new PageResultCallback(this, refresh, 1);

                    Disposable observer = mapped.flatMap(refreshSource)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(onSuccess, onError);

                    // Keeping the subscription in disposables lets onDestroy dispose it and stop
                    // its delivery.
                    this.disposables.add(observer);
                } else {
                    this.loadFirstPage();
                }
            }
        }
    }

    public final void loadFirstPage() {
        ReportedUsersRepository repo = this.repository;
        // The current item count is the start index: 0 on the first load or after onTrimMemory
        // empties the list.
        int startIndex = this.items.size();
        PageLoadTask source = new PageLoadTask(repo, startIndex, 1);

        Single mapped = Single.fromCallable(source)
                .subscribeOn(Schedulers.io());

        // Read errors go to PageErrorResume, which can supply a replacement Single; anything still
        // failing reaches the PageErrorCallback built with 6.
        PageErrorResume errorResume = new PageErrorResume(repo, startIndex, 2);

        Single observed = mapped.onErrorResumeNext(errorResume);

        // While the cache is not ready the source is run on the repository's own scheduler, so
        // the read waits behind cache setup.
        if (!repo.cacheReady.get()) {
            observed = observed.subscribeOn(repo.scheduler);
        }

        PageErrorCallback onSuccess = new PageErrorCallback(this, 5);

        PageErrorCallback onError = new PageErrorCallback(this, 6);

        Disposable observer = observed.observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, onError);

        this.disposables.add(observer);
    }

    /**
     * Clears only the failure flag, stops the spinner and re-enables the reload button; loading is
     * left as it is.
     */
    public final void resetLoading() {
        this.loadFailed.set(false);
        if (this.binding != null && this.isActive()) {
            this.binding.swipeRefresh.setRefreshing(false);
            this.binding.reloadButton.setEnabled(true);
        }
    }

    public final void showThrottledToast(String message) {
        // Allows at most one toast per 350 ms on the monotonic elapsedRealtime clock. Example: of
        // toasts requested at 1000 and 1200 ms the second is dropped, and one at 1400 ms is shown.
        if ((this.resumed || this.canNotify) && this.isActive()) {
            if (this.isActive() && message != null) {
                long now = SystemClock.elapsedRealtime();
                if (now - this.lastToastTime >= 350L) {
                    this.lastToastTime = now;
                    String text = message.toString();
                    // Toasts are shown on the main thread; from any other thread the text is
                    // posted to mainHandler. lastToastTime is set before posting, so the posted
                    // toast counts toward the throttle, and onPause removes posts that have not
                    // run yet.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
                    } else {
                        this.mainHandler.post(new ActionRunnable2(3, this, text));
                    }
                }
            }
        }
    }

    /**
     * Shows exactly one of the empty view and the list, depending on whether items is empty.
     */
    public final void updateEmptyState() {
        if (this.binding != null && this.isActive()) {
            boolean empty = this.items.isEmpty();
            this.emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
            this.binding.recyclerView.setVisibility(!empty ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseAuth auth = FirebaseAuth.getInstance();
        FirebaseUser currentUser = auth.getCurrentUser();

        // The screen needs a signed-in user known to be an admin; otherwise it closes without
        // inflating anything.
        if (currentUser != null && NetworkChecker.isCachedAdmin(this)) {

            LayoutInflater layoutInflater = this.getLayoutInflater();
            int layoutRes = ReportedUsersBinding.layoutId;
            View view = layoutInflater.inflate(2131492902, null, false);
            this.binding = ReportedUsersBinding.bind(view);
            this.setContentView(this.binding.rootView);

            FirebaseFirestore firestore = FirebaseFirestore.getInstance();
            String userId = currentUser.getUid();
            this.repository = new ReportedUsersRepository(this, firestore, userId);

            this.glide = Glide.with(this);

            // onDestroy undoes this with ScreenRegistry.unregister.
            ScreenRegistry.register(this);

            Window window = this.getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, android.R.color.white));

            View decorView = this.getWindow().getDecorView();

            // A light status bar appearance gives dark icons, so they stay visible on the white
            // bar.
            WindowCompat.getInsetsController(window, decorView).setAppearanceLightStatusBars(true);

            this.setSupportActionBar(this.binding.toolbar);
            ActionBar actionBar = this.getSupportActionBar();

            if (actionBar != null) {
                actionBar.setTitle(2131886824);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }

            this.binding.toolbar.setNavigationOnClickListener(new ReportedUsersClickListener(this, 0));

            this.layoutManager = new LinearLayoutManager(this);

            this.layoutManager.setInitialPrefetchItemCount(15);

            this.binding.recyclerView.setLayoutManager(this.layoutManager);

            this.binding.recyclerView.setHasFixedSize(true);
            // With no item animator, inserts and removals appear without animation.
            this.binding.recyclerView.setItemAnimator(null);
            this.binding.recyclerView.setRecycledViewPool(this.recycledPool);
            // The shared pool keeps up to 20 recycled views of view type 0.
            this.recycledPool.setMaxRecycledViews(0, 20);

            int cacheSize = 20;

            // Scale the item view cache with the device's total memory.
            ActivityManager activityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);

            if (activityManager != null) {
                ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(memInfo);
                // Memory is measured in MiB of 1048576 bytes. Example: 768 MiB gives multiplier 3
                // and caches 60 views, and more than 1024 MiB gives 80; without the service the
                // default of 20 stays.
                long totalMemMB = memInfo.totalMem / 1048576L;

                int multiplier;
                if (totalMemMB <= 512L) {
                    multiplier = 2;
                } else if (totalMemMB <= 1024L) {
                    multiplier = 3;
                } else {
                    multiplier = 4;
                }

                cacheSize = Math.min(20 * multiplier, 100);
            }

            this.binding.recyclerView.setItemViewCacheSize(cacheSize);

            this.binding.swipeRefresh.setOnRefreshListener(new PageErrorCallback(this, 4));

            // The distance is measured in pixels.
            this.binding.swipeRefresh.setDistanceToTriggerSync(200);

            this.binding.reloadButton.setOnClickListener(new ReportedUsersClickListener(this, 1));
            this.binding.reloadButton.setVisibility(View.VISIBLE);

            this.emptyView = this.binding.emptyState.root;

            this.emptyView.setVisibility(View.GONE);
            this.binding.swipeRefresh.setVisibility(View.VISIBLE);
            this.binding.recyclerView.setVisibility(View.VISIBLE);

            // Animates between the two colours over 500 ms, and ColorAnimatorListener receives
            // each intermediate colour.
            this.highlightAnimator = ValueAnimator.ofArgb(highlightColor, transparentColor);

            this.highlightAnimator.setDuration(500L);
            this.highlightAnimator.addUpdateListener(new ColorAnimatorListener(this, 3));

            this.adapter = new ReportedItemsAdapter(this.items, this.itemListener);
            this.binding.recyclerView.setAdapter(this.adapter);
            this.binding.recyclerView.addOnScrollListener(new PaginationScrollListener(this, 2));

            // The first load passes refresh as false, so no spinner is shown for it.
            this.loadReports(false);
        } else {
            this.finish();
        }
    }

    @Override
    public final void onDestroy() {
        // destroyed is set first, so any callback still delivered during teardown sees isActive as
        // false.
        this.destroyed.set(true);
        this.resumed = false;
        this.loading.set(false);

        ScreenRegistry.unregister(this);

        // clear disposes every subscription it holds, and removing the handler's messages drops
        // any toasts still queued.
        this.disposables.clear();
        this.mainHandler.removeCallbacksAndMessages(null);


        if (this.highlightAnimator != null) {
            this.highlightAnimator.cancel();
            this.highlightAnimator = null;
        }

        if (this.binding != null) {
            // The adapter, scroll listeners and layout manager are detached before binding is
            // cleared.
            this.binding.recyclerView.setAdapter(null);
            this.binding.recyclerView.clearOnScrollListeners();
            this.binding.recyclerView.setLayoutManager(null);
            this.binding = null;
        }

        this.recycledPool.clear();
        this.emptyView = null;
        this.layoutManager = null;

        if (this.repository != null) {
            this.repository.release();
            this.repository.queryCache.clear();
            this.repository.idCache.clear();

            ReportedUserCacheManager cache = this.repository.cacheManager;
            cache.memoryCache.clear();

            // getAndSet(null) takes the scheduled cleanup exactly once, and cancel(false) lets a
            // run already in progress finish.
            ScheduledFuture diskCleanupTask = (ScheduledFuture) cache.cleanupFuture.getAndSet(null);
            if (diskCleanupTask != null) {
                diskCleanupTask.cancel(false);
            }
            cache.cancelPending();

            cache.scheduler.shutdown();

            try {
                // The snapshot is saved on the calling thread after the scheduler is shut down; a
                // failed save is ignored so teardown continues.
                CacheFiles.save(cache.snapshot, cache.config.cacheDirectory());
            } catch (Exception ignored) {
            }

            cache.executor.shutdown();

            try {
                // Waits up to 2 seconds on the calling thread for queued work and then forces
                // shutdown. On interruption it also forces shutdown and restores the thread's
                // interrupt flag.
                if (!cache.executor.awaitTermination(2L, TimeUnit.SECONDS)) {
                    cache.executor.shutdownNow();
                }
            } catch (InterruptedException interrupted) {
                cache.executor.shutdownNow();
                Thread.currentThread().interrupt();
            }

            if (cache.diskStore != null) {
                try {
                    cache.diskStore.close();
                } catch (Exception ignored) {
                }
            }

            cache.monitor.release();
            this.repository = null;
        }

        this.adapter = null;
        this.glide = null;
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // While paused, showThrottledToast shows toasts only if canNotify is true.
        this.resumed = false;
        if (this.binding != null) {
            SwipeRefreshLayout swipe = this.binding.swipeRefresh;
            if (swipe.isRefreshing()) {
                swipe.setRefreshing(false);
            }
        }

        this.mainHandler.removeCallbacksAndMessages(null);

        RequestManager glide = this.glide;
        if (glide != null) {
            // Image loads stay paused until onResume resumes them.
            glide.pauseRequests();
        }
    }

    @Override
    public final void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // TRIM_MEMORY_COMPLETE is above TRIM_MEMORY_MODERATE, so the cache trim below runs as
        // well. Removal is notified with the item count read before clear.
        if (level >= TRIM_MEMORY_COMPLETE) {
            int itemCount = this.items.size();
            this.items.clear();
            this.seenIds.clear();
            if (this.adapter != null) {
                this.adapter.stableIdMap.clear();
                this.adapter.nextStableId = 0L;
                if (itemCount > 0) {
                    this.adapter.notifyItemRangeRemoved(0, itemCount);
                }
            }

            this.updateEmptyState();
            // With firstPage set and the cursor cleared below, the next loadReports reads from the
            // start.
            this.firstPage = true;
            this.canNotify = true;
            if (this.repository != null) {
                // Without a cursor the next load reads the first page, not only newer reports.
                this.repository.latestCursor.set(null);
            }
        }

        // Sets lowMemory, which onResume clears. Under the cache lock, entries after the first 30
        // leave both the list and entryIndex. Example: with 45 entries, indexes 30 to 44 are
        // removed and entryCount becomes 30.
        if (this.repository != null && level >= TRIM_MEMORY_MODERATE) {
            ReportedUserCacheManager cache = this.repository.cacheManager;
            cache.lowMemory.set(true);
            cache.lock.lock();

            try {
                if (cache.entries.size() > 30) {
                    List oldEntries = cache.entries.subList(30, cache.entries.size());

                    for (CacheEntry entry : (List<CacheEntry>) oldEntries) {
                        if (entry != null) {
                            cache.entryIndex.remove(entry.key);
                        }
                    }

                    // Clearing the subList view removes those entries from the backing list
                    // itself.
                    oldEntries.clear();
                    cache.entryCount.set(cache.entries.size());
                }
            } finally {
                cache.lock.unlock();
            }

        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.resumed = true;
        if (this.repository != null) {
            // lowMemory is cleared on every resume, whatever trim level set it.
            this.repository.cacheManager.lowMemory.set(false);
        }

        RequestManager glide = this.glide;
        if (glide != null) {
            glide.resumeRequests();
        }

    }
}
