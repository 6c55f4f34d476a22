/*
 * Turns RecyclerView scroll events into page loads for a set of list screens, chosen by the action
 * code fixed at construction. For the activity screens, onScrolled waits for a downward scroll and
 * checks that no load is running, more data exists and the last visible row is within three of the
 * end. It then checks again with isActive and calls the screen's page loader with false. Action 14
 * is a PostsFragment feed: it measures the RecyclerView's own layout manager, borrows a list and a
 * set from object pools, and fetches the page after lastSnapshot as a Single observed on the main
 * thread. It gives the borrowed objects back if starting that request throws.
 */
package app.admin;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.PositionProvider;
import app.feed.PostsFragment;
import app.listeners.ObjectPool;
import app.util.ItemFactory;

import com.chat.canadadating.Blocks.BlocksActivity;
import com.chat.canadadating.Donators.DonatorsActivity;
import com.chat.canadadating.Favorite.FavoritesActivity;
import com.chat.canadadating.Likes.LikesActivity;
import com.chat.canadadating.Loves.LovesActivity;
import com.chat.canadadating.Matches.MatchesActivity;
import com.chat.canadadating.Nopes.NopesActivity;
import com.chat.canadadating.Posts.CommentsActivity;
import com.chat.canadadating.Posts.UserPostsActivity;
import com.chat.canadadating.Reports.ReportedCommentsActivity;
import com.chat.canadadating.Reports.ReportedPostsActivity;
import com.chat.canadadating.Reports.ReportedUsersActivity;
import com.chat.canadadating.Reports.SupportActivity;
import com.chat.canadadating.Visitors.VisitorsActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Objects;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver;

public final class PaginationScrollListener extends RecyclerView.OnScrollListener {

    /**
     * The action code picks the screen: 0 to 10, 12 and 13 are fixed activity screens, 14 is
     * PostsFragment, and any other value, 11 included, takes the UserPostsActivity branch.
     */
    public final int action;

    /**
     * target is cast to the screen's class on the first event that reaches its branch, so a
     * mismatched pair throws ClassCastException during scrolling, not at construction.
     */
    public final Object target;

    public PaginationScrollListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        switch (this.action) {
            case 14:
                // Visible items refresh only after scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ((PostsFragment) this.target).refreshVisibleItems();
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Called on every scroll step, so each branch does only cheap field and position checks before
     * deciding to load.
     */
    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        switch (this.action) {
            case 0:
                // dy > 0 means the list moved toward its end; upward scrolls and purely horizontal
                // ones (dy == 0) never start a load.
                if (dy > 0) {
                    ReportedCommentsActivity reportedCommentsActivity = (ReportedCommentsActivity) this.target;
                    // With items.size() of 20 the threshold is 17, so the load starts once row 17
                    // or later is the last visible one. With two or fewer items the threshold is
                    // -1 or lower, so even NO_POSITION (-1) passes.
                    if (!reportedCommentsActivity.loading.get() && reportedCommentsActivity.hasMore && reportedCommentsActivity.layoutManager.findLastVisibleItemPosition() >= reportedCommentsActivity.items.size() - 3) {
                        // The second test repeats the first and adds isActive, so an inactive
                        // screen never starts a load; this listener only reads loading and never
                        // sets it.
                        if (!reportedCommentsActivity.loading.get() && reportedCommentsActivity.hasMore && reportedCommentsActivity.isActive()) {
                            reportedCommentsActivity.loadPage(false);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 1:
                if (dy > 0) {
                    ReportedPostsActivity reportedPostsActivity = (ReportedPostsActivity) this.target;
                    // Here isActive is tested in both conditions, unlike the neighbouring
                    // branches.
                    if (!reportedPostsActivity.loading.get() && reportedPostsActivity.hasMore && reportedPostsActivity.isActive() && reportedPostsActivity.layoutManager.findLastVisibleItemPosition() >= reportedPostsActivity.items.size() - 3) {
                        if (!reportedPostsActivity.loading.get() && reportedPostsActivity.hasMore && reportedPostsActivity.isActive()) {
                            reportedPostsActivity.loadPage(false);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 2:
                if (dy > 0) {
                    ReportedUsersActivity reportedUsersActivity = (ReportedUsersActivity) target;
                    // Reported users test firstPage where other screens test hasMore, and load
                    // through loadReports(false).
                    if (!reportedUsersActivity.loading.get() && reportedUsersActivity.firstPage && reportedUsersActivity.layoutManager.findLastVisibleItemPosition() >= reportedUsersActivity.items.size() - 3) {
                        if (!reportedUsersActivity.loading.get() && reportedUsersActivity.firstPage && reportedUsersActivity.isActive()) {
                            reportedUsersActivity.loadReports(false);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 3:
                if (dy > 0) {
                    SupportActivity supportActivity = (SupportActivity) this.target;
                    if (!supportActivity.loading.get() && supportActivity.hasMore && supportActivity.layoutManager.findLastVisibleItemPosition() >= supportActivity.items.size() - 3) {
                        if (!supportActivity.loading.get() && supportActivity.hasMore && supportActivity.isActive()) {
                            supportActivity.loadPage(false);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 4:
                if (dy > 0) {
                    VisitorsActivity visitorsActivity = (VisitorsActivity) this.target;
                    if (!visitorsActivity.loading.get() && visitorsActivity.hasMore && visitorsActivity.layoutManager.findLastVisibleItemPosition() >= visitorsActivity.items.size() - 3) {
                        if (!visitorsActivity.loading.get() && visitorsActivity.hasMore && visitorsActivity.isActive()) {
                            visitorsActivity.loadPage(false);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 5:
                if (dy > 0) {
                    BlocksActivity blocksActivity = (BlocksActivity) this.target;
                    if (!blocksActivity.loading.get() && blocksActivity.hasMore && blocksActivity.layoutManager.findLastVisibleItemPosition() >= blocksActivity.items.size() - 3) {
                        if (!blocksActivity.loading.get() && blocksActivity.hasMore && blocksActivity.isActive()) {
                            blocksActivity.loadPage(false);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 6:
                if (dy > 0) {
                    DonatorsActivity donatorsActivity = (DonatorsActivity) this.target;
                    // Donators check isActive in the first test, then skip the load when
                    // layoutManager is null.
                    if (!donatorsActivity.loading.get() && donatorsActivity.hasMore && donatorsActivity.isActive()) {
                        LinearLayoutManager linearLayoutManager = donatorsActivity.layoutManager;
                        if (linearLayoutManager != null && linearLayoutManager.findLastVisibleItemPosition() >= donatorsActivity.items.size() - 3) {
                            if (!donatorsActivity.loading.get() && donatorsActivity.hasMore && donatorsActivity.isActive()) {
                                donatorsActivity.loadPage(false);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 7:
                if (dy > 0) {
                    FavoritesActivity favoritesActivity = (FavoritesActivity) this.target;
                    if (!favoritesActivity.loading.get() && favoritesActivity.hasMore && favoritesActivity.layoutManager.findLastVisibleItemPosition() >= favoritesActivity.items.size() - 3) {
                        if (!favoritesActivity.loading.get() && favoritesActivity.hasMore && favoritesActivity.isActive()) {
                            favoritesActivity.loadPage(false);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 8:
                if (dy > 0) {
                    LikesActivity likesActivity = (LikesActivity) this.target;
                    if (!likesActivity.loading.get() && likesActivity.hasMore && likesActivity.layoutManager.findLastVisibleItemPosition() >= likesActivity.items.size() - 3) {
                        if (!likesActivity.loading.get() && likesActivity.hasMore && likesActivity.isActive()) {
                            likesActivity.loadPage(false);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 9:
                if (dy > 0) {
                    LovesActivity lovesActivity = (LovesActivity) this.target;
                    if (!lovesActivity.loading.get() && lovesActivity.hasMore && lovesActivity.layoutManager.findLastVisibleItemPosition() >= lovesActivity.items.size() - 3) {
                        if (!lovesActivity.loading.get() && lovesActivity.hasMore && lovesActivity.isActive()) {
                            lovesActivity.loadPage(false);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 10:
                if (dy > 0) {
                    MatchesActivity matchesActivity = (MatchesActivity) this.target;
                    if (!matchesActivity.loading.get() && matchesActivity.hasMore && matchesActivity.layoutManager.findLastVisibleItemPosition() >= matchesActivity.items.size() - 3) {
                        if (!matchesActivity.loading.get() && matchesActivity.hasMore && matchesActivity.isActive()) {
                            matchesActivity.loadPage(false);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            // There is no case 11, so action 11 reaches default and its target must be a
            // UserPostsActivity.
            case 12:
                if (dy > 0) {
                    NopesActivity nopesActivity = (NopesActivity) this.target;
                    if (!nopesActivity.loading.get() && nopesActivity.hasMore && nopesActivity.layoutManager.findLastVisibleItemPosition() >= nopesActivity.items.size() - 3) {
                        if (!nopesActivity.loading.get() && nopesActivity.hasMore && nopesActivity.isActive()) {
                            nopesActivity.loadPage(false);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 13:
                if (dy > 0) {
                    CommentsActivity commentsActivity = (CommentsActivity) this.target;
                    if (!commentsActivity.loading.get() && commentsActivity.hasMore && commentsActivity.layoutManager.findLastVisibleItemPosition() >= commentsActivity.items.size() - 3) {
                        if (!commentsActivity.loading.get() && commentsActivity.hasMore && commentsActivity.isActive()) {
                            commentsActivity.loadPage(false);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 14:
                if (dy > 0) {
                    // Case 14 reads the RecyclerView's own layout manager, so it must be a
                    // LinearLayoutManager; when it is null nothing happens.
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        // childCount is the number of attached item views; itemCount is the
                        // adapter's total.
                        int childCount = layoutManager.getChildCount();
                        int itemCount = layoutManager.getItemCount();
                        // Example: first visible 35 plus 10 attached children gives 45, and 48
                        // items minus 3 is 45, so 45 >= 45 triggers.
                        if (layoutManager.findFirstVisibleItemPosition() + childCount >= itemCount - 3) {
                            PostsFragment postsFragment = (PostsFragment) this.target;
                            // needsRefresh and paused are read once into locals, and the condition
                            // below tests them again.
                            boolean needsRefresh = postsFragment.needsRefresh;
                            if (needsRefresh) {
                                boolean paused = postsFragment.paused;
                                // All must hold: needsRefresh set, not paused, not loading, at
                                // least one item, pageCache and lastSnapshot present, and the
                                // adapter's current list under 500 items, so the feed stops paging
                                // at 500.
                                if (!paused && !postsFragment.loading && itemCount > 0 && postsFragment.pageCache != null && !paused && needsRefresh && postsFragment.lastSnapshot != null
                                        && postsFragment.adapter.differ.getCurrentList().size() < 500) {
                                    // paused marks the request as in flight and blocks new
                                    // requests; this method clears it only on the failure path
                                    // below.
                                    postsFragment.paused = true;
                                    PostsFragment.ListPool pools = postsFragment.listPool;
                                    // Take a list from the pool, or create one when the pool is empty
                                    ObjectPool listPool = (ObjectPool) pools.lists;
                                    // Pool pop: with count 3 the list at index 2 is taken, the
                                    // slot is nulled and count becomes 2, so the pool array no
                                    // longer references a list now in use. With count 0 the pool's
                                    // ItemFactory makes a new one.
                                    int listCount = listPool.count;
                                    Object pooledList;
                                    if (listCount > 0) {
                                        int index = listCount - 1;
                                        listPool.count = index;
                                        Object[] listItems = (Object[]) listPool.items;
                                        pooledList = listItems[index];
                                        listItems[index] = null;
                                    } else {
                                        pooledList = ((ItemFactory) listPool.factory).get();
                                    }
                                    // The pooled objects are cast to ArrayList and HashSet, so
                                    // each pool's factory and stored items must be of those types.
                                    ArrayList arrayList = (ArrayList) pooledList;
                                    // Same for the set
                                    ObjectPool setPool = (ObjectPool) pools.sets;
                                    int setCount = setPool.count;
                                    Object pooledSet;
                                    if (setCount > 0) {
                                        int index = setCount - 1;
                                        setPool.count = index;
                                        Object[] setItems = (Object[]) setPool.items;
                                        pooledSet = setItems[index];
                                        setItems[index] = null;
                                    } else {
                                        pooledSet = ((ItemFactory) setPool.factory).get();
                                    }
                                    HashSet hashSet = (HashSet) pooledSet;
                                    // The outer try covers fetchAfter as well as the subscribe, so
                                    // a failure in either returns the pooled objects.
                                    try {
                                        CompositeDisposable disposables = postsFragment.disposables;
                                        // The Single comes from pageCache.fetchAfter keyed on
                                        // lastSnapshot, with null as its second argument.
                                        Single request = postsFragment.pageCache.fetchAfter(postsFragment.lastSnapshot, null);
                                        Scheduler scheduler = AndroidSchedulers.mainThread();
                                        PositionProvider onSuccess = new PositionProvider(postsFragment, arrayList, hashSet, 0);
                                        // PositionProvider code 0 handles success and code 1
                                        // handles errors; both receive the same borrowed list and
                                        // set.
                                        PositionProvider onError = new PositionProvider(postsFragment, arrayList, hashSet, 1);
                                        // ConsumerSingleObserver takes success first and error
                                        // second, the opposite order of the ConsumerObserver used
                                        // in ActivityActionListener.
                                        ConsumerSingleObserver observer = new ConsumerSingleObserver(onSuccess, onError);
                                        Objects.requireNonNull(observer, "observer is null");
                                        try {
                                            // observeOn delivers the result on the Android main
                                            // thread, so the callbacks may change the adapter.
                                            request.observeOn(scheduler).subscribe(observer);
                                        } catch (NullPointerException e) {
                                            throw e;
                                        } catch (Throwable e) {
                                            // throwIfFatal rethrows fatal errors, which as Errors
                                            // pass through the outer catch. Any other Throwable is
                                            // wrapped in a NullPointerException with its cause
                                            // set, and that wrapper is caught below.
                                            Exceptions.throwIfFatal(e);
                                            NullPointerException wrapped = new NullPointerException("subscribeActual failed");
                                            wrapped.initCause(e);
                                            throw wrapped;
                                        }
                                        // Registering the observer in the fragment's
                                        // CompositeDisposable lets the fragment cancel an
                                        // unfinished page fetch.
                                        disposables.add(observer);
                                    } catch (Exception e) {
                                        // Any Exception while starting the request returns the
                                        // borrowed list and set to their pools and clears paused,
                                        // so a later scroll can retry.
                                        pools.releaseList(arrayList);
                                        pools.releaseSet(hashSet);
                                        postsFragment.paused = false;
                                    }
                                }
                            }
                        }
                    }
                }
                return;
            default:
                if (dy > 0) {
                    UserPostsActivity userPostsActivity = (UserPostsActivity) this.target;
                    // The default screen measures against posts rather than items.
                    if (!userPostsActivity.loading.get() && userPostsActivity.hasMore && userPostsActivity.layoutManager.findLastVisibleItemPosition() >= userPostsActivity.posts.size() - 3) {
                        if (!userPostsActivity.loading.get() && userPostsActivity.hasMore && userPostsActivity.isActive()) {
                            userPostsActivity.loadPage(false);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
