/*
 * Runs a swipeable deck of user cards. It pages a Firestore query into the users list, shows that
 * list through a new UsersAdapter, and handles each swipe by excluding the shown user and running
 * a background task chosen by direction, with at most 100 counted swipes per 24-hour window. The
 * loadState counter decides who may act. tryStartLoad and onPositionChanged claim loading (1) by
 * compare-and-set before loadMore runs, swipeCard claims swiping (2), onDestroyView sets destroyed
 * (3), and showError or canLoad put it back to idle. Delayed work goes on one static main-thread
 * Handler without a token, and onDestroyView empties that handler's queue. Background jobs go
 * through EventBus using collections borrowed from recycling pools.
 */
package app.users;

import app.admin.ErrorFunction;
import app.admin.PendingRunnable;

import app.data.ActivityRef;

import app.databinding.FragmentBinding;

import app.events.EventBus;

import app.listeners.BackgroundJob;
import app.listeners.LoadFailureListener;
import app.listeners.ObjectPool;
import app.listeners.PreferenceWriteTask;
import app.listeners.UserStatusManager;

import app.pool.RecyclingPool;

import app.prefs.ObservableSource;

import app.swipe.SwipeDirection;
import app.swipe.SwipeListener;

import app.tasks.BackgroundTask;

import app.ui.LoadSuccessListener;

import W3.z_2;

import android.app.ActivityManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.A_2;
import androidx.viewpager.widget.ViewPager;

import com.chat.canadadating.Users.UsersClass;
import com.chat.canadadating.java.Circle;
import com.chat.canadadating.java.Ripple;
import com.chat.canadadating.java.cards.Cards;
import com.chat.canadadating.java.cards.CardsLayout;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.Source;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class SwipeFragment extends A_2 implements SwipeListener, ComponentCallbacks2 {

    /**
     * Collection names. Index 0 is the top-level collection, and userSubcollection nests any other
     * entry under one of its documents; saveLike uses index 3, "likes".
     */
    public static final String[] collectionNames = {"users", "loves", "nopes", "likes", "matches", "notify"};
    public static final String[] answers = {"yes", "no"};
    /**
     * Static, so every instance posts to the same handler.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The same list object is handed to SwipeState and to each UsersAdapter made in updateViews,
     * so loads and clears here are what preloading and the cards read.
     */
    public final ArrayList users = new ArrayList(10);
    public final List directions;
    /**
     * Count of outstanding operations. finishPending decrements it and posts a view refresh when
     * it reaches zero.
     */
    public final AtomicInteger pendingCount;
    // 0 idle, 1 loading, 2 swiping, 3 destroyed
    public final AtomicInteger loadState;
    /**
     * Reusable collections. buildEvent borrows maps, processSnapshot lists and filterAsync sets;
     * onCreateView prefills them by device memory.
     */
    public final RecyclingPool mapPool;
    public final RecyclingPool listPool;
    public final RecyclingPool setPool;
    /**
     * Failed attempts since the last reset. retryWithBackoff stops after the third retry, and
     * showError or a refresh in onResume sets it back to 0.
     */
    public final AtomicInteger retryCount;

    /**
     * Index of the top card, or -1 before the deck reports one. swipeCard and onCardSwiped act
     * only while it indexes into users.
     */
    public volatile int position = -1;
    /**
     * Last snapshot of the previous page. When it is null, loadMore fetches a first page with a
     * larger limit, from cache and server.
     */
    public volatile DocumentSnapshot lastDocument;
    public volatile FragmentBinding binding;
    public volatile com.bumptech.glide.k_2 glide;
    public SwipeState swipeState;

    public UsersAdapter adapter;
    public ObjectPool leftTransition;
    public ObjectPool rightTransition;
    public ObjectPool topTransition;
    public ObjectPool defaultTransition;
    public CardsLayout cardsLayout;

    public Query query;
    public String myName, myImage;
    public String uid, lastSearch, lastFilter, lastSort;

    public SharedPreferences prefs;
    public FirebaseFirestore firestore;
    /**
     * Swipe counter whose expiry is in epoch seconds, counting up to 100 inside a window that
     * opens at the first counted swipe.
     */
    public PrefsTimedCounter rateLimit;
    /**
     * Ids never acted on again: the own uid, each swiped target and ids restored from preferences,
     * persisted through scheduleSave or save.
     */
    public MultiModeHolder excluded;

    public boolean ready;
    public boolean loaded;
    public boolean refreshing;
    public int initialPage = 0;

    public SwipeFragment() {
        // Fixed order Top, Left, Right, wrapped so it cannot be changed.
        this.directions = Collections.unmodifiableList(
                new ArrayList<SwipeDirection>(3) {{
                    add(SwipeDirection.Top);
                    add(SwipeDirection.Left);
                    add(SwipeDirection.Right);
                }}
        );
        this.pendingCount = new AtomicInteger();
        this.loadState = new AtomicInteger(0);
        this.mapPool   = new RecyclingPool(6, new ErrorFunction(14));
        this.listPool  = new RecyclingPool(3, new ErrorFunction(15));
        this.setPool   = new RecyclingPool(3, new ErrorFunction(16));
        this.retryCount = new AtomicInteger(0);
    }

    public static void tryStartLoad(SwipeFragment f) {
        // Only the caller that moves idle to loading goes on, so triggers that race start one
        // load.
        if (f.loadState.compareAndSet(0, 1)) {
            if (f.uid != null && f.canLoad()) {
                // Staggered by pager page: pages 0 to 2 wait 50 ms and page 4 waits 100 ms. It is
                // posted without a token.
                mainHandler.postDelayed(new ViewActionRunnable(f, 2), Math.max(50L, f.initialPage * 25L));
            }
        }
    }

    public final void preloadCovers(int idx) {
        SwipeState state = swipeState;
        if (state == null) return;
        com.bumptech.glide.k_2 manager = state.glideManager;
        if (manager == null) return;
        // The card at idx and the next two, clamped to the list. With 10 users, idx 8 handles only
        // 8 and 9.
        int end = Math.min(idx + 3, state.users.size());
        for (int i = idx; i < end; i++) {
            UsersClass user = (UsersClass) state.users.get(i);
            if (user == null) continue;

            String cover = user.getUser_cover();
            // Users with no cover, or with the literal string "cover", get no request.
            if (cover == null || "cover".equals(cover)) continue;
            // Each user's request is wrapped on its own, so an exception for one still lets the
            // later covers be tried.
            try {
                com.bumptech.glide.i_2 request = manager.p(cover).a(SwipeState.glideOptions);
                request.D(new e1.e_2(request.F, Integer.MIN_VALUE, Integer.MIN_VALUE), request);
            } catch (Exception e) {

            }
        }
    }

    public final void filterAsync(QuerySnapshot candidateSnapshot, QuerySnapshot excludeSnapshot, Runnable onComplete) {
        // The borrowed set goes to the posted BackgroundJob along with both snapshots and
        // onComplete. It returns to the pool here only if posting throws.
        HashSet set = (HashSet) this.setPool.acquire();
        try {
            EventBus.instance.post(new BackgroundJob(this, candidateSnapshot, set, excludeSnapshot, onComplete, 2), 5);
        } catch (Exception e) {
            this.setPool.release(set);
        }
    }

    public final void processSnapshot(QuerySnapshot snap) {
        // Once the view is gone or the state is destroyed, the snapshot is dropped and no list is
        // borrowed.
        if (!isReady() || loadState.get() == 3) return;
        // The borrowed list belongs to the posted task. It goes back to the pool here only if
        // posting throws.
        ArrayList temp = (ArrayList) this.listPool.acquire();
        try {
            EventBus.instance.post(new PreferenceWriteTask(this, temp, snap, 5), 8);
        } catch (Exception e) {
            this.listPool.release(temp);
        }
    }

    public final void recycleMap(HashMap map) {
        // Null is ignored, so callers need no check of their own.
        if (map != null) mapPool.release(map);
    }

    public final void clearCaches(boolean deep) {
        // This step needs both the state's manager and binding.circle, so it is skipped once
        // either is gone.
        if (swipeState != null && binding != null) {
            SwipeState state = swipeState;
            Circle circle = binding.circle;
            com.bumptech.glide.k_2 manager = state.glideManager;
            if (manager != null) {
                manager.n(new com.bumptech.glide.j_2(circle));
            }
        }
        try {
            // Empties the pools, including what onCreateView prefilled. Pool exceptions are
            // swallowed so that the deep step below still runs.
            this.mapPool.clear();
            this.listPool.clear();
            this.setPool.clear();
        } catch (Exception e) {
        }
        // Deep clears drop the loaded users and the outstanding count. onLowMemory, onDestroyView
        // and the highest trim level ask for this.
        if (deep) {
            users.clear();
            pendingCount.set(0);
        }
    }

    public final void retryWithBackoff(String errorMsg, Runnable onRetry) {
        // Attempts 1 to 3 are rescheduled. The fourth call reports the error, and showError resets
        // both this counter and the load state.
        int count = retryCount.incrementAndGet();
        if (count > 3) {
            showError(errorMsg);
            return;
        }
        // The delay doubles with each attempt: attempt 1 waits 1000 ms, attempt 2 waits 2000 ms
        // and attempt 3 waits 4000 ms, under a 5000 ms cap.
        long delay = Math.min(1000L * (1L << (count - 1)), 5000L);
        // Posted without a token. onDestroyView's null-token removal drops retries still waiting.
        mainHandler.postDelayed(onRetry, delay);
    }

    public final void loadMore() {
        // canLoad can also roll a loading state back to idle when the view is not ready.
        if (!canLoad() || query == null) return;

        DocumentSnapshot startDocument = lastDocument;
        int limit = 10;
        // The first page makes room for the excluded ids on top of ten: 25 excluded gives 35, and
        // 95 or more gives 100.
        if (startDocument == null) {
            MultiModeHolder holder = excluded;
            int excludedCount = holder != null ? ((Set) holder.ids).size() : 0;
            limit = Math.min(excludedCount + 10, 100);
        }

        Query baseQuery = query.limit(limit);
        if (lastDocument != null) {
            Query pageQuery;
            try {
                pageQuery = baseQuery.startAfter(lastDocument);
            } catch (IllegalArgumentException e) {
                lastDocument = null;
                pageQuery = this.query.limit(limit);
            }
            // Later pages use one server read, with mode 2 success and failure listeners.
            pageQuery.get().addOnSuccessListener(new QuerySuccessListener(this, 2)).addOnFailureListener(new ProfileSuccessListener(this, 2));
        } else {
            // read the cache first, the server request runs alongside
            Task cacheTask = baseQuery.get(Source.CACHE);
            Task<QuerySnapshot> serverTask = baseQuery.get();
            // One handler serves the first page. Both cache listeners get it along with the server
            // task and the same error message.
            PageResultHandler handler = new PageResultHandler(this, 1);
            cacheTask.addOnSuccessListener(new LoadSuccessListener(this, handler, serverTask, "Failed to load users"))
                    .addOnFailureListener(new LoadFailureListener(this, serverTask, handler, "Failed to load users", 1));
        }
    }

    public final void showCooldown() {
        if (!isReady() || getContext() == null) return;

        Context ctx = getContext();
        // expiry is stored in seconds, so it is multiplied by 1000 to compare with milliseconds.
        long cooldown = rateLimit.expiry * 1000 - System.currentTimeMillis();
        String timeStr;
        if (cooldown <= 0) {
            timeStr = "0m";
        } else {
            // Example: 5,400,000 ms left gives "1h 30m", and 59 seconds left gives "0m".
            int hours = (int) (cooldown / 3600000);
            int min = (int) ((cooldown % 3600000) / 60000);
            timeStr = hours > 0 ? hours + "h " + min + "m" : min + "m";
        }

        Toast.makeText(ctx, getString(2131887006, timeStr), 0).show();
    }

    public final void swipeCard(SwipeDirection d) {
        PrefsTimedCounter counter = this.rateLimit;
        // An expired window is reset before the limit check. At 100 swipes within the window, only
        // the cooldown toast is shown.
        if (counter.expiry != 0L) {
            long now = System.currentTimeMillis() / 1000L;
            long expiry = counter.expiry;
            if (expiry > 0L && now >= expiry) {
                counter.count = 0;
                counter.expiry = 0L;
            }
            if (counter.count >= 100) {
                showCooldown();
                return;
            }
        }
        if (this.isReady() && this.position >= 0 && this.position < this.users.size()) {
            // Claiming idle to swiping blocks a second programmatic swipe, and any swipe during a
            // load, until the state is idle again.
            if (this.loadState.compareAndSet(0, 2)) {
                // Left and Right get their own transitions, and any other direction gets the top
                // one.
                this.cardsLayout.defaultSettings = d == SwipeDirection.Left ? this.leftTransition : (d == SwipeDirection.Right ? this.rightTransition : this.topTransition);
                if (this.binding != null) {
                    Cards cards = this.binding.cards;
                    // Moves the deck one past its current top card, using the transition set just
                    // before.
                    cards.scrollTo(cards.cardsLayout.topPosition + 1);
                }
                // Follow-up action 4 runs 500 ms later, posted without a token.
                mainHandler.postDelayed(new ViewActionRunnable(this, 4), 500L);
            }
        }
    }

    public final void updateViews() {
        if (isReady()) {
            boolean hasUsers = !users.isEmpty();
            // Content and cards are shown when users exist, and the empty group otherwise, so
            // exactly one side is visible.
            this.binding.contentGroup.setVisibility(hasUsers ? View.VISIBLE : View.GONE);
            this.binding.cards.setVisibility(hasUsers ? View.VISIBLE : View.GONE);
            this.binding.emptyGroup.setVisibility(hasUsers ? View.GONE : View.VISIBLE);

            if (hasUsers) {
                CardsLayout layout = this.cardsLayout;
                // A fresh adapter over the same list restarts the deck at its top. position stays
                // -1 until the deck reports one, and the first three covers are handled.
                layout.topPosition = 0;
                layout.resetState();
                this.position = -1;
                this.adapter = new UsersAdapter(users, this);
                this.binding.cards.setAdapter(this.adapter);
                preloadCovers(0);
            }
            Ripple ripple = this.binding.ripple;
            // The ripple is stopped, redrawn and hidden whether or not users exist.
            ripple.animating = false;
            ripple.invalidate();
            this.binding.ripple.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onPositionChanged(int newPosition) {
        this.position = newPosition;
        // Runs on every change, even for a position out of range, where the clamp makes it do
        // nothing.
        preloadCovers(newPosition);
        if (newPosition >= 0 && newPosition < this.users.size() && this.isReady()) {
            // A new page is fetched near the end. With 10 users, position 6 leaves 3 and triggers
            // a load, while position 5 leaves 4 and does not.
            int remaining = users.size() - newPosition - 1;
            if (remaining <= 3) {
                int state = this.loadState.get();
                if (state == 0 || state == 2) {
                    // Compare-and-set against the state just read, so only one caller moves idle
                    // or swiping to loading and calls loadMore.
                    if (this.loadState.compareAndSet(state, 1)) {
                        this.loadMore();
                    }
                }
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the returned root is what gets attached.
        View view = inflater.inflate(2131493092, container, false);

        int id;

        // Each result is null-checked in order, and the first null one records its id and falls
        // through to the exception at the end. Some views are only checked and are not kept in the
        // binding.
        Cards cards = (Cards) A2.b_2.p(view, 2131296456);
        if (cards != null) {
            TextView empty_text = (TextView) A2.b_2.p(view, 2131296629);
            if (empty_text != null) {
                Group emptyGroup = (Group) A2.b_2.p(view, 2131296630);
                if (emptyGroup != null) {
                    ImageView empty_icon = (ImageView) A2.b_2.p(view, 2131296631);
                    if (empty_icon != null) {
                        TextView textView = (TextView) A2.b_2.p(view, 2131296632);
                        if (textView != null) {
                            Guideline guideline = (Guideline) A2.b_2.p(view, 2131296671);
                            if (guideline != null) {
                                Circle circle_layer_0 = (Circle) A2.b_2.p(view, 2131296697);
                                if (circle_layer_0 != null) {
                                    Circle circle_layer_1 = (Circle) A2.b_2.p(view, 2131296746);
                                    if (circle_layer_1 != null) {
                                        Circle circle_layer_2 = (Circle) A2.b_2.p(view, 2131296747);
                                        if (circle_layer_2 != null) {
                                            Circle circle_layer_3 = (Circle) A2.b_2.p(view, 2131296748);
                                            if (circle_layer_3 != null) {
                                                Circle circle_layer_4 = (Circle) A2.b_2.p(view, 2131296749);
                                                if (circle_layer_4 != null) {
                                                    Circle circle_layer_5 = (Circle) A2.b_2.p(view, 2131296750);
                                                    if (circle_layer_5 != null) {
                                                        Ripple ripple = (Ripple) A2.b_2.p(view, 2131297141);
                                                        if (ripple != null) {
                                                            Group contentGroup = (Group) A2.b_2.p(view, 2131297220);
                                                            if (contentGroup != null) {
                                                                FragmentBinding binding = new FragmentBinding((ConstraintLayout) view, cards, emptyGroup, circle_layer_0, circle_layer_1, circle_layer_2, circle_layer_3, circle_layer_4, circle_layer_5, ripple, contentGroup);
                                                                binding.cards.setHasFixedSize(true);
                                                                binding.cards.setItemViewCacheSize(8);
                                                                binding.cards.setDrawingCacheEnabled(true);
                                                                binding.cards.setDrawingCacheQuality(524288);
                                                                this.binding = binding;

                                                                // pool sizes depend on the device memory
                                                                int mapSize = 4, listSize = 3, setSize = 2;
                                                                Context ctx = this.getContext();
                                                                if (ctx != null) {
                                                                    ActivityManager am = (ActivityManager) ctx.getSystemService("activity");
                                                                    if (am != null) {
                                                                        android.app.ActivityManager.MemoryInfo mi = new android.app.ActivityManager.MemoryInfo();
                                                                        am.getMemoryInfo(mi);
                                                                        // Total memory in MiB sets the pool fill counts. Up
                                                                        // to 1024 gives 2 maps, 2 lists and 1 set; up to
                                                                        // 2048 gives 4, 3 and 2; more gives 6, 4 and 3.
                                                                        // Without a context or ActivityManager, the 4, 3 and
                                                                        // 2 defaults stay.
                                                                        long totalMem = mi.totalMem / 1048576L;
                                                                        if (totalMem <= 1024L) {
                                                                            mapSize = 2;
                                                                            listSize = 2;
                                                                            setSize = 1;
                                                                        } else if (totalMem <= 2048L) {
                                                                            mapSize = 4;
                                                                            listSize = 3;
                                                                            setSize = 2;
                                                                        } else {
                                                                            mapSize = 6;
                                                                            listSize = 4;
                                                                            setSize = 3;
                                                                        }
                                                                    }
                                                                }
                                                                // Prefills the pools with empty collections so that
                                                                // early acquires can reuse them. A pool exception
                                                                // stops the prefill but not view creation.
                                                                try {
                                                                    for (int i = 0; i < mapSize; ++i) {
                                                                        java.util.Map map = new java.util.HashMap(8);
                                                                        this.mapPool.release(map);
                                                                    }
                                                                    for (int i = 0; i < listSize; ++i) {
                                                                        java.util.List list = new java.util.ArrayList(10);
                                                                        this.listPool.release(list);
                                                                    }
                                                                    for (int i = 0; i < setSize; ++i) {
                                                                        java.util.Set set = new java.util.HashSet(20);
                                                                        this.setPool.release(set);
                                                                    }
                                                                } catch (Exception e) {
                                                                }
                                                                // When the container is a ViewPager, its current
                                                                // item becomes initialPage, which staggers the
                                                                // delayed loads. Any error falls back to 0.
                                                                if (container instanceof ViewPager) {
                                                                    try {
                                                                        this.initialPage = ((ViewPager)container).getCurrentItem();
                                                                    } catch (Exception e) {
                                                                        this.initialPage = 0;
                                                                    }
                                                                }
                                                                return this.binding.root;
                                                            }

                                                            id = 2131297220;
                                                        } else {
                                                            id = 2131297141;
                                                        }
                                                    } else {
                                                        id = 2131296750;
                                                    }
                                                } else {
                                                    id = 2131296749;
                                                }
                                            } else {
                                                id = 2131296748;
                                            }
                                        } else {
                                            id = 2131296747;
                                        }
                                    } else {
                                        id = 2131296746;
                                    }
                                } else {
                                    id = 2131296697;
                                }
                            } else {
                                id = 2131296671;
                            }
                        } else {
                            id = 2131296632;
                        }
                    } else {
                        id = 2131296631;
                    }
                } else {
                    id = 2131296630;
                }
            } else {
                id = 2131296629;
            }
        } else {
            id = 2131296456;
        }

        // The exception names the resource of the first required view that was missing.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Set to destroyed first so that canLoad, processSnapshot and runAsync refuse new work
        // during teardown.
        this.loadState.set(3);
        // Must run before excluded and rateLimit are nulled below. It saves a pending excluded-ids
        // write and the counter now.
        this.cancelPending();
        // The holder's scheduled save task is taken off its handler so that it does not run after
        // teardown.
        if (this.excluded != null) {
            ((Handler) this.excluded.handler).removeCallbacks((PendingRunnable) this.excluded.saveTask);
        }
        // A null token removes every pending callback and message on the static handler, including
        // the delayed loads, retries and swipe actions posted there.
        mainHandler.removeCallbacksAndMessages(null);
        // Deep clear: it empties users and the pools while the remaining fields are still set.
        clearCaches(true);

        // The state loses its manager before the reference is dropped, so any code still holding
        // the state sees no manager.
        if (this.swipeState != null) {
            this.swipeState.glideManager = null;
            this.swipeState = null;
        }
        if (this.glide != null) this.glide = null;
        if (this.adapter != null) this.adapter = null;
        if (this.cardsLayout != null) this.cardsLayout = null;
        if (this.binding != null) this.binding = null;
        this.leftTransition = this.rightTransition = this.topTransition = this.defaultTransition = null;
        this.query = null;
        this.myName = this.myImage = null;
        this.position = -1;
        this.lastDocument = null;
        // The excluded ids are cleared only in memory. A pending write was saved by cancelPending
        // above.
        if (this.excluded != null) {
            ((Handler) this.excluded.handler).removeCallbacks((PendingRunnable) this.excluded.saveTask);
            ((Set) this.excluded.ids).clear();
        }

        this.uid = null;
        this.lastSearch = this.lastFilter = this.lastSort = null;
        this.prefs = null;
        this.firestore = null;
        this.rateLimit = null;
        this.excluded = null;
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        // A deep clear, so the loaded deck is dropped as well as the pools.
        this.clearCaches(true);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pending excluded ids and the counter are saved when the screen is left, then the user is
        // marked inactive; onResume marks them active again.
        this.cancelPending();
        UserStatusManager.instance.setActive(false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // "RefreshSwipe" is removed as soon as it is seen, so the reset below runs once each time
        // the key is set.
        if (this.getContext() != null && this.prefs != null && this.prefs.contains("RefreshSwipe")) {
            this.prefs.edit().remove("RefreshSwipe").apply();
            // Paging and session data are reset so that the next load starts with a first page,
            // with a fresh retry count and no own name or image.
            this.users.clear();
            this.pendingCount.set(0);
            this.loadState.set(0);
            this.lastDocument = null;
            this.adapter = null;
            this.retryCount.set(0);
            this.query = null;
            this.myName = this.myImage = null;
            // Reloads the swipe counter stored under this uid.
            this.rateLimit.loadKey(this.uid);
            // Keeps the own uid in the excluded set and schedules a save.
            if (this.uid != null && this.excluded != null) {
                ((Set) this.excluded.ids).add(this.uid);
                this.excluded.scheduleSave();
            }
            // Same stagger as tryStartLoad: pages 0 to 2 wait 50 ms and page 6 waits 150 ms.
            final long delayMs = Math.max(50L, this.initialPage * 25L);
            mainHandler.postDelayed(new ViewActionRunnable(this, 0), delayMs);
        }

        UserStatusManager.instance.setActive(true);
    }

    @Override
    public final void onTrimMemory(int level) {
        // Moderate and higher levels empty the pools. Only TRIM_MEMORY_COMPLETE and above also
        // drops the loaded users.
        if (level >= TRIM_MEMORY_MODERATE) {
            this.clearCaches(level >= TRIM_MEMORY_COMPLETE);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        V3.k_2 currentUser = FirebaseAuth.getInstance().f;
        // With no current user read here, setup stops, and uid, prefs, the counter and excluded
        // stay null.
        if (currentUser == null) return;

        this.uid = ((z_2) currentUser).b.a;
        this.firestore = FirebaseFirestore.getInstance();
        // Preferences come from ObservableSource and feed both the counter and the excluded holder
        // below.
        this.prefs = ObservableSource.getPreferences(this.requireContext());

        com.bumptech.glide.k_2 manager = com.bumptech.glide.a_2.d(this.getContext()).g(this);
        manager.t(new d1.f_2().d(N0.m_2.b).i(L0.a_2.PREFER_RGB_565).f());
        this.glide = manager;

        this.rateLimit = new PrefsTimedCounter(this.prefs);
        // Counter values are keyed by uid, so each account has its own window.
        this.rateLimit.loadKey(this.uid);

        MultiModeHolder holder = new MultiModeHolder(this.prefs, mainHandler);
        this.excluded = holder;
        if (this.uid != null) {
            // The own uid becomes the holder's userId and its first excluded id. Earlier ids come
            // from the string set under "excluded_user_ids_" plus that uid, and a read error
            // leaves just the own uid.
            holder.userId = this.uid;
            ((Set) holder.ids).add(this.uid);
            // restore the ids excluded in earlier sessions
            if ((SharedPreferences) holder.prefs != null && (String) holder.userId != null) {
                try {
                    Set<String> stringSet = ((SharedPreferences) holder.prefs)
                            .getStringSet("excluded_user_ids_" + (String) holder.userId, null);
                    if (stringSet != null && !stringSet.isEmpty()) {
                        ((Set) holder.ids).addAll(stringSet);
                    }
                } catch (Exception e) {
                }
            }
        }
        // SwipeState gets the same users list object, so later loads are visible to preloading
        // without any copying.
        this.swipeState = new SwipeState(this.glide, this.users);

        // Action 3 runs on the view's next message-loop turn, and action 0 after at least 100 ms,
        // or 150 ms on page 3. initialPage was set in onCreateView, which runs first.
        view.post(new ViewActionRunnable(this, 3));
        view.postDelayed(new ViewActionRunnable(this, 0),
                Math.max(100L, initialPage * 50L));
    }

    @Override
    public final void onCardSwiped(SwipeDirection direction) {
        if (!isReady()) return;
        // Only a card inside the list can be acted on.
        if (position < 0 || position >= users.size()) return;

        String targetUid = ((UsersClass) users.get(position)).getUser_uid();
        // A target with no uid, or one already excluded, is ignored, so a repeated report for one
        // card is not counted twice.
        if (targetUid == null || ((Set) excluded.ids).contains(targetUid)) return;

        // at most 100 swipes per 24 hours
        PrefsTimedCounter counter = rateLimit;
        if (counter.expiry != 0L) {
            long now = System.currentTimeMillis() / 1000L;
            long expiry = counter.expiry;
            if (expiry > 0L && now >= expiry) {
                counter.count = 0;
                counter.expiry = 0L;
            }
            // At the limit, the card is still excluded and saved so it is not acted on again, and
            // finishPending counts it as done.
            if (counter.count >= 100) {
                showCooldown();
                ((Set) excluded.ids).add(targetUid);
                excluded.scheduleSave();
                finishPending();
                return;
            }
        }
        counter = rateLimit;
        int count = counter.count;
        if (count < 100) {
            // The first counted swipe opens a window ending 86,400,000 ms, which is 24 hours, from
            // now, stored in seconds.
            if (count == 0) {
                counter.expiry = (System.currentTimeMillis() + 86400000L) / 1000L;
            }
            int next = counter.count + 1;
            counter.count = next;
            // Saved on every fourth swipe and on reaching 100: next & 3 is 0 for 4, 8, 12 and so
            // on. Going from 7 to 8 saves, and from 8 to 9 does not.
            if (next >= 100 || (next & 3) == 0) {
                counter.saveKey();
            }
        }
        // Right and Top share one branch. Left runs a different background task followed by view
        // action 7.
        if (direction == SwipeDirection.Right || direction == SwipeDirection.Top) {
            String mode = uid;
            // mode holds the own uid. Without it this stops here, after the swipe was already
            // counted.
            if (mode == null) return;

            ((Set) excluded.ids).add(targetUid);
            excluded.scheduleSave();
            // ageStart and ageEnd hold myName and myImage. They go to both the writer and
            // ActionRunnable in mode 0, the result runnable for runAsync.
            String ageStart = myName;
            String ageEnd = myImage;

            runAsync(new LikeBatchWriter(this, ageStart, ageEnd, mode, targetUid), new ActionRunnable(this, targetUid, ageStart, ageEnd, 0));
        } else if (direction == SwipeDirection.Left) {
            ((Set) excluded.ids).add(targetUid);
            excluded.scheduleSave();
            runAsync(new PassAction(this, targetUid, 1), new ViewActionRunnable(this, 7));
        }
    }

    public final void saveLike(String targetUid, String ageStart, String ageEnd) {
        String myUid = uid;
        if (myUid == null) return;

        // Reads users/<own uid>/likes/<target>, and both outcomes are handled by mode 0 listeners.
        userSubcollection(myUid, collectionNames[3])
                .document(targetUid)
                .get()
                .addOnSuccessListener(new UserDocSuccessListener(this, targetUid, ageStart, ageEnd, 0))
                .addOnFailureListener(new ChatListHolder(this, targetUid, ageStart, ageEnd, 0));
    }

    public final HashMap buildEvent(String key, String... data) {
        // The map comes from the pool and is not returned here on success. Only recycleMap puts it
        // back.
        HashMap map = (HashMap) this.mapPool.acquire();
        try {
            map.put(key, ActivityRef.create());
            // Data is read as key-value pairs; a trailing odd key is dropped and null values
            // become "". Example: buildEvent("at", "name", null, "x") stores at and name = "", and
            // "x" is ignored.
            for (int i = 0; i < data.length; i += 2) {
                if (i + 1 < data.length) {
                    String k = data[i];
                    String v = data[i + 1];
                    map.put(k, v != null ? v : "");
                }
            }
            return map;
        } catch (Exception e) {
            // On failure the map goes back to the pool before the exception is rethrown.
            this.recycleMap(map);
            throw e;
        }
    }

    public final void saveUserInfo(String targetUid, String ageStart, String ageEnd) {
        // Reads the target's top-level user document, with mode 1 listeners.
        firestore.collection(collectionNames[0] /* "users" */)
                .document(targetUid)
                .get()
                .addOnSuccessListener(new UserDocSuccessListener(this, targetUid, ageStart, ageEnd, 1))
                .addOnFailureListener(new ChatListHolder(this, targetUid, ageStart, ageEnd, 1));
    }

    public final void runAsync(BackgroundTask task, Runnable onResult) {
        // Once the view is gone or the state is destroyed, the task is dropped and onResult never
        // runs.
        if (loadState.get() != 3 && isReady()) {
            EventBus.instance.post(new BatchRunnable(this, task, onResult, 0), 5);
        }
    }

    public final CollectionReference userSubcollection(String docId, String path) {
        // Builds the path users/<docId>/<path>.
        return this.firestore.collection(collectionNames[0]).document(docId).collection(path);
    }

    public final void showError(String msg) {
        // The toast needs an attached view, but the reset below always runs, so the next trigger
        // can start a load.
        if (this.isReady() && this.isReady() && this.getContext() != null) {
            Toast.makeText(this.getContext(), msg, 0).show();
        }
        this.loadState.set(0);
        this.retryCount.set(0);
    }

    public final void finishPending() {
        int remaining = pendingCount.decrementAndGet();
        // More finishes than starts are clamped back to 0 with no refresh. Reaching exactly 0
        // posts view action 1. Example: 1 becomes 0 and posts, while 0 becomes -1 and is reset.
        if (remaining < 0) {
            pendingCount.set(0);
            return;
        }
        if (remaining == 0) {
            mainHandler.post(new ViewActionRunnable(this, 1));
        }
    }

    public final boolean isReady() {
        // binding is nulled in onDestroyView, so this is false from then on.
        return this.binding != null && !this.isDetached() && this.isAdded();
    }

    public final boolean canLoad() {
        boolean ready = this.isReady() && this.loadState.get() != 3;
        // Side effect: when the view is not ready but not destroyed, a claimed loading state
        // returns to idle so a later trigger can claim it again.
        if (!ready && this.loadState.get() != 3) {
            this.loadState.compareAndSet(1, 0);
        }
        return ready;
    }

    public final void cancelPending() {
        // Only a pending save is cancelled and replaced by an immediate one. The counter is saved
        // on every call.
        if (this.excluded != null && ((AtomicBoolean) this.excluded.pending).get()) {
            ((Handler) this.excluded.handler).removeCallbacks((PendingRunnable) this.excluded.saveTask);
            this.excluded.save();
        }
        if (this.rateLimit != null) {
            this.rateLimit.saveKey();
        }
    }

}
