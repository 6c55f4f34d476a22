/*
 * Shows a paged feed of Firestore posts in a RecyclerView. onViewCreated sizes the object pools by
 * device RAM and wires the swipe refresh, button, pagination listener and submit launcher. It then
 * builds the page cache, counts loader, strings and image loader and starts the first page fetch;
 * loadMorePosts fetches later pages from cursor. Each fetch borrows a list and a set from ListPool
 * and hands them to PositionProvider callbacks on the main thread, keeping the subscription in
 * disposables. onTrimMemory drops caches and shortens the list under memory pressure, and
 * onDestroyView empties pools, subscriptions and view-bound fields.
 */
package app.feed;

import app.admin.PaginationScrollListener;
import app.bindings.DeleteActivityBinding;
import app.clicks.ClickRouter;
import app.listeners.ObjectPool;
import app.listeners.UserStatusManager;
import app.services.ActivityLogTag;
import app.services.SyncState;
import app.services.TaskExecutors;
import app.util.ItemFactory;

import android.app.ActivityManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.chat.canadadating.R;
import com.chat.canadadating.Posts.PostsClass;
import com.chat.canadadating.Posts.SubmitActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ThreadLocalRandom;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver;

public class PostsFragment extends Fragment implements ComponentCallbacks2 {

    /**
     * Number of posts kept when onTrimMemory reaches TRIM_MEMORY_COMPLETE. Later posts and their
     * cached data are dropped.
     */
    private static final int MAX_POSTS = 250;
    public DeleteActivityBinding binding;
    public ActivityResultLauncher<Intent> submitLauncher;

    public PostStorage pageCache;
    public FirebaseFirestore firestore;
    /**
     * Holds the page-load subscriptions so onDestroyView can dispose any load still running.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    // Pools of reusable lists and sets for page loads
    public final ListPool listPool = new ListPool();
    /**
     * Uids that collectPosts skips when filterSeen is true. onTrimMemory removes the uids of posts
     * it drops, so a later page can bring them back.
     */
    public final HashSet<String> seenUids = new HashSet<>();

    public String userId;
    public PostAdapter adapter;
    public PostCountsLoader postCache;
    public PostNavigator strings;
    public ImageLoader imageLoader;
    /**
     * Start position for loadMorePosts, passed as the second argument of fetchPage.
     */
    public Timestamp cursor;
    public DocumentSnapshot lastSnapshot;
    /**
     * loading guards the first page and fetching guards later pages, and loadMorePosts returns
     * while either is set. needsRefresh starts true and is set again when onTrimMemory shortens
     * the list.
     */
    public boolean loading, paused = false, needsRefresh=true, fetching =false;


    /**
     * Appends each usable post to items and its uid to uids, in source order. Skips null or
     * missing documents, documents that map to no PostsClass and empty or null uids. When
     * filterSeen is true it also skips uids in seenUids. Example: docs A, null and B, with B's uid
     * seen and filterSeen true, give items [A].
     */
    public final void collectPosts(List<DocumentSnapshot> source, ArrayList<PostsClass> items, HashSet<String> uids, boolean filterSeen) {
        for (DocumentSnapshot doc : source) {
            if (doc == null || !doc.exists()) continue;
            PostsClass post = doc.toObject(PostsClass.class);
            if (post == null) continue;
            String uid = post.getPostUid();
            if (TextUtils.isEmpty(uid) || (filterSeen && seenUids.contains(uid))) continue;
            items.add(post);
            uids.add(uid);
        }
    }

    /**
     * Opens SubmitActivity through the launcher registered in onViewCreated. The submit item
     * counts as handled even when the launcher or context is missing.
     */
    @Override public final boolean onOptionsItemSelected(MenuItem i) { if(i.getItemId()==R.id.action_submit) { if(submitLauncher!=null&& getContext()!=null)  submitLauncher.launch(new Intent(requireContext(), SubmitActivity.class)); return true; } return false; }
    @Override public final void onPrepareOptionsMenu(Menu m) {}
    @Override public final void onCreateOptionsMenu(Menu m,@NonNull MenuInflater i) { i.inflate(R.menu.posts_menu, m); }
    @Override public final void onOptionsMenuClosed(Menu m) {}

    /**
     * Asks each visible row that is attached and tagged with a PostsClass to refreshIfStale, so
     * each row reloads counts at most once per 5 s. Does nothing before the view is ready or with
     * a non-linear layout manager.
     */
    public final void refreshVisibleItems(){
        if (!isReady()) return;
        RecyclerView.LayoutManager lm = ((RecyclerView) binding.recyclerView).getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager) lm;
            int first = llm.findFirstVisibleItemPosition();
            int last = llm.findLastVisibleItemPosition();
            // Both positions are -1 (RecyclerView.NO_POSITION) when nothing is visible: max stops
            // i from starting negative, and a last of -1 ends the loop at once.
            for (int i = Math.max(0, first); i <= last; i++) {
                RecyclerView.ViewHolder vh = ((RecyclerView) binding.recyclerView).findViewHolderForAdapterPosition(i);
                if (vh instanceof PostViewHolder) {
                    PostViewHolder pvh = (PostViewHolder) vh;
                    if (vh.itemView.isAttachedToWindow() && vh.itemView.getTag() instanceof PostsClass) pvh.refreshIfStale();
                }
            }
        }
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_posts, container, false);
        // id tracks the view being looked up, so the exception names the first one missing.
        // Example: with no swipeRefresh, id stays R.id.swipeRefresh and the message carries that
        // resource name. The binding is built only when all five views exist.
        int id = R.id.btnBack;
        FrameLayout btnBack = (FrameLayout) view.findViewById(R.id.btnBack);
        if (btnBack != null) {
            id = R.id.ivConversationType;
            FloatingActionButton ivConversationType = (FloatingActionButton) view.findViewById(R.id.ivConversationType);
            if (ivConversationType != null) {
                LinearLayout root = (LinearLayout) view;
                id = R.id.swipeRefresh;
                SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
                if (swipeRefresh != null) {
                    id = R.id.recyclerViewPosts;
                    RecyclerView recyclerViewPosts = (RecyclerView) view.findViewById(R.id.recyclerViewPosts);
                    if (recyclerViewPosts != null) {
                        id = R.id.tvTitle;
                        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
                        if (tvTitle != null) {
                            binding = new DeleteActivityBinding(root, btnBack, ivConversationType, swipeRefresh, recyclerViewPosts, 15);
                            return root;
                        }

                    }

                }
            }

        }
        // getResourceName turns the numeric id into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Empties both pools by popping until count is 0 and nulling each freed slot, so no pooled
     * list or set outlives the view.
     */
    @Override public final void onDestroyView() {
        while (((ObjectPool) listPool.lists).count > 0) {
            ObjectPool child = (ObjectPool) listPool.lists;
            child.count--;
            ((Object[]) child.items)[child.count] = null;
        }
        while (((ObjectPool) listPool.sets).count > 0) {
            ObjectPool child = (ObjectPool) listPool.sets;
            child.count--;
            ((Object[]) child.items)[child.count] = null;
        }
        super.onDestroyView();
        // Removing the adapter and scroll listeners lets the RecyclerView drop its holders and
        // ends pagination callbacks into this fragment.
        if (binding != null) {
            ((RecyclerView) binding.recyclerView).animate().cancel();
            ((RecyclerView) binding.recyclerView).setAdapter(null);
            ((RecyclerView) binding.recyclerView).clearOnScrollListeners();
            binding = null;
        }
        // Disposes the page-load subscriptions before the adapter and caches are dropped, so no
        // callback runs against the released fields; their loads no longer run, so a new view
        // loads again.
        disposables.clear();
        loading = false; paused = false; fetching = false;
        submitLauncher = null;
        adapter = null; strings = null; imageLoader = null; pageCache = null; postCache = null; lastSnapshot = null;
        // Emptied so posts skipped for this view are not filtered out of the next view's pages.
        seenUids.clear();
    }

    @Override public final void onPause() {
        super.onPause();
        // Glide requests stay paused while the fragment is paused; onResume resumes them.
        if (imageLoader != null) imageLoader.glide.pauseRequests();
        UserStatusManager.instance.setActive(false);
    }

    @Override public final void onResume() {
        super.onResume();
        if (imageLoader != null) imageLoader.glide.resumeRequests();
        // Refreshes the shared TaskExecutors state before the checks on the next lines read from
        // the same instance.
        TaskExecutors.instance.refresh(requireContext(), firestore, userId, null);
        SyncState sync = TaskExecutors.instance;
        // Unless exempt or suppressed, this shows ActivityLogTag in frameContainer. nextInt(1) is
        // always 0, so every resume shows it; when isReduced is true, nextInt(2) gives it a
        // one-in-two chance.
        if(!sync.isExempt() && !sync.isSuppressed() && ThreadLocalRandom.current().nextInt(sync.isReduced() ? 2 : 1) == 0) ActivityLogTag.show(requireActivity(), (FrameLayout) binding.frameContainer);
        UserStatusManager.instance.setActive(true);
    }

    /**
     * The thresholds nest. TRIM_MEMORY_MODERATE (60) is above RUNNING_LOW (10), so it runs the
     * first block and then only the Glide trim. TRIM_MEMORY_COMPLETE (80) runs the first block and
     * then the list cut.
     */
    @Override public final void onTrimMemory(int level) {
        // Memory is running low: drop the reloadable caches and the pooled collections.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) {
            if (postCache != null) {
                postCache.countsCache.evictAll();
                postCache.pending.clear();
            }
            if (pageCache != null) pageCache.entries.evictAll();
            while (((ObjectPool) listPool.lists).count > 0) {
                ObjectPool child = (ObjectPool) listPool.lists;
                child.count--;
                ((Object[]) child.items)[child.count] = null;
            }
            while (((ObjectPool) listPool.sets).count > 0) {
                ObjectPool child = (ObjectPool) listPool.sets;
                child.count--;
                ((Object[]) child.items)[child.count] = null;
            }
        }
        // At TRIM_MEMORY_COMPLETE the list is cut back to the first MAX_POSTS posts
        // and the cached data of the dropped posts is removed.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_COMPLETE) {
            // adapter, postCache and pageCache are set only while the view exists; without it there
            // is no list to cut.
            List<PostsClass> posts = adapter != null ? adapter.differ.getCurrentList() : new ArrayList<>();
            // Example: with 300 posts, the 50 at indices 250 to 299 lose their seen uid, counts,
            // pending entry and page entry. The list is then replaced by the first 250.
            if (posts.size() > MAX_POSTS) {
                for (int i = MAX_POSTS; i < posts.size(); i++) {
                    PostsClass post = posts.get(i);
                    if (post != null) {
                        seenUids.remove(post.getPostUid());
                        String uid = post.getPostUid();
                        postCache.countsCache.remove(uid);
                        postCache.pending.remove(uid);
                        String pageUid = post.getPostUid();
                        if (pageUid != null) pageCache.entries.remove(pageUid);
                    }
                }
                // Submits a copy, since subList is a view backed by the current list.
                adapter.differ.submitList(new ArrayList<>(posts.subList(0, MAX_POSTS)), null);
                // Raised only when posts were actually dropped.
                this.needsRefresh = true;
            }
            // Glide trims its own memory caches for the same level.
            if(getContext()!=null) Glide.get(getContext()).trimMemory(level);
        }
        else if (level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
            // This reduces the size of the internal bitmap cache
            if(getContext()!=null) Glide.get(getContext()).trimMemory(level);
        }
    }

    @Override public final void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //VIEW
        // Pool sizes depend on the device's total RAM
        int poolSize = 3, dataSize = 2; Context context=getContext();
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(memInfo);
                // Example: a totalMem of 3221225472 bytes is 3072 MB, above 2048, giving poolSize
                // 4 and dataSize 3.
                long totalRamMb = memInfo.totalMem / (1024L * 1024L);
                if (totalRamMb <= 1024L) {
                    // Up to 1 GB of RAM: smallest pools
                    poolSize = 2; dataSize=1;
                } else if (totalRamMb <= 2048L) {
                    // Up to 2 GB of RAM
                    poolSize = 3; dataSize=2;
                } else {
                    // More than 2 GB of RAM
                    poolSize = 4; dataSize=3;
                }
            }
        }
        ((ObjectPool) listPool.lists).setCapacity(Math.min(poolSize, 3));
        // Both capacities are capped at 3, so the largest branch's poolSize of 4 still gives 3
        // list slots.
        ObjectPool setPool = (ObjectPool) listPool.sets;
        setPool.setCapacity(Math.min(dataSize, 3));
        LinearLayoutManager layout = new LinearLayoutManager(requireContext());
        // Prefetches 5 rows, and recycles child views when the RecyclerView leaves the window so
        // their holders go back to the pool.
        layout.setInitialPrefetchItemCount(5); layout.setRecycleChildrenOnDetach(true);
        ((RecyclerView) binding.recyclerView).setLayoutManager(layout);
        ((RecyclerView) binding.recyclerView).setItemViewCacheSize(20);

        // Setup Listeners
        ((SwipeRefreshLayout) binding.swipeRefresh).setOnRefreshListener(new ChatListHolder(this));
        ((FloatingActionButton) binding.actionButton).setOnClickListener(new ClickRouter(this,4));
        // Pagination
        ((RecyclerView) binding.recyclerView).addOnScrollListener(new PaginationScrollListener(this, 14));

        // Register this fragment's menu for the lifetime of its view
        setHasOptionsMenu(true);
        // Result launcher used by onOptionsItemSelected; a ChatListHolder receives the activity
        // result.
        submitLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ChatListHolder(this));

        //DATA
        firestore = FirebaseFirestore.getInstance();
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // userId stays null when nobody is signed in, and PostCountsLoader and PostNavigator then
        // receive that null.
        userId = user != null ? user.getUid() : null;
        this.pageCache=new PostStorage(firestore);
        this.postCache=new PostCountsLoader(firestore, userId);
        //ADAPTER
        if (getContext() != null) {
            strings=new PostNavigator(getContext(),userId);
            RequestOptions requestOptions=ImageLoader.requestOptions;
            RequestManager glideRequest = Glide.with(this);
            // Makes the shared requestOptions the defaults for every request from this fragment's
            // manager.
            glideRequest.applyDefaultRequestOptions(requestOptions);
            imageLoader=new ImageLoader(glideRequest);
        }
        this.adapter=new PostAdapter(postCache, strings, imageLoader, new ChatListHolder(this), new ChatListHolder(this));
        ((RecyclerView) binding.recyclerView).setAdapter(adapter);

        ((SwipeRefreshLayout) binding.swipeRefresh).setVisibility(View.VISIBLE);
        ((SwipeRefreshLayout) binding.swipeRefresh).setRefreshing(true);
        ((FloatingActionButton) binding.actionButton).show();
        // loading stays true after this block starts a fetch, and loadMorePosts returns while it
        // is set.
        if(pageCache!=null&&!loading){
            loading=true;
            ObjectPool lists = (ObjectPool) listPool.lists;
            Object pooledList;
            // Pops the top pooled list when one is free and nulls its slot so the pool no longer
            // holds it. Otherwise the pool's factory makes a new list.
            if (lists.count > 0) {
                lists.count--;
                Object[] items = (Object[]) lists.items;
                pooledList = items[lists.count];
                items[lists.count] = null;
            } else {
                pooledList = ((ItemFactory) lists.factory).get();
            }
            ArrayList<PostsClass> posts = (ArrayList<PostsClass>) pooledList;
            Object pooledSet;
            // Same pop for the set pool.
            if (setPool.count > 0) {
                setPool.count--;
                Object[] items = (Object[]) setPool.items;
                pooledSet = items[setPool.count];
                items[setPool.count] = null;
            } else {
                pooledSet = ((ItemFactory) setPool.factory).get();
            }
            HashSet<String> uids = (HashSet<String>) pooledSet;
            try{
                // Both arguments null ask for the first page, with no start position.
                Single<List<DocumentSnapshot>> task = pageCache.fetchPage(null, null);
                Scheduler scheduler = AndroidSchedulers.mainThread();
                // PositionProvider kind 2 receives the documents and kind 3 the error. Both share
                // the borrowed posts list and uids set.
                ConsumerSingleObserver<List<DocumentSnapshot>> observer = new ConsumerSingleObserver<>(new PositionProvider(this, posts, uids, 2), new PositionProvider(this, posts, uids, 3));
                Objects.requireNonNull(observer, "observer is null");
                // A NullPointerException passes through unchanged and fatal errors are rethrown.
                // Any other throwable is wrapped in a NullPointerException, which the outer catch
                // then handles.
                try {
                    // observeOn delivers the result on the main thread, where the views can be
                    // touched.
                    task.observeOn(scheduler).subscribe(observer);
                } catch (NullPointerException e) {
                    throw e;
                } catch (Throwable e) {
                    Exceptions.throwIfFatal(e);
                    NullPointerException failure = new NullPointerException("subscribeActual failed");
                    failure.initCause(e);
                    throw failure;
                }
                // Added so onDestroyView's clear disposes a load still in flight.
                disposables.add(observer);
            }catch (Exception e){
                // If subscribing fails, the borrowed list and set go back to their pools, loading
                // is cleared and the spinner stops.
                listPool.releaseList(posts);
                listPool.releaseSet(uids);
                loading=false;
                ((SwipeRefreshLayout) binding.swipeRefresh).setRefreshing(false);
            }
        }
    }

    /**
     * Shows nothing once the fragment has no context.
     */
    public final void showError(String message) { if (getContext() != null) Toast.makeText(getContext(), "Error: " + message, Toast.LENGTH_SHORT).show(); }

    /**
     * True only while added, with a binding and a context; refreshVisibleItems checks it before
     * touching the RecyclerView.
     */
    public final boolean isReady() { return isAdded() && binding != null && getContext() != null; }

    /**
     * Loads the next page, starting after the position held in cursor. Ignored while another load
     * is running. Unlike the first load, a subscription failure here leaves the refresh spinner
     * showing.
     */
    public final void loadMorePosts() {
        // Returns while the first page (loading) or a later page (fetching) is in progress.
        if (pageCache == null || loading || fetching) return;
        fetching =true;
        ((SwipeRefreshLayout) binding.swipeRefresh).setRefreshing(true);
        ObjectPool lists = (ObjectPool) listPool.lists;
        Object pooledList;
        if (lists.count > 0) {
            lists.count--;
            Object[] items = (Object[]) lists.items;
            pooledList = items[lists.count];
            items[lists.count] = null;
        } else {
            pooledList = ((ItemFactory) lists.factory).get();
        }
        ArrayList<PostsClass> posts = (ArrayList<PostsClass>) pooledList;
        ObjectPool setPool = (ObjectPool) listPool.sets;
        Object pooledSet;
        if (setPool.count > 0) {
            setPool.count--;
            Object[] items = (Object[]) setPool.items;
            pooledSet = items[setPool.count];
            items[setPool.count] = null;
        } else {
            pooledSet = ((ItemFactory) setPool.factory).get();
        }
        HashSet<String> uids = (HashSet<String>) pooledSet;
        try{
            // cursor is the start position. PositionProvider kind 4 receives the page and kind 5
            // the error.
            Single<List<DocumentSnapshot>> task = pageCache.fetchPage(null, cursor);
            Scheduler scheduler = AndroidSchedulers.mainThread();
            ConsumerSingleObserver<List<DocumentSnapshot>> observer = new ConsumerSingleObserver<>(new PositionProvider(this, posts, uids, 4), new PositionProvider(this, posts, uids, 5));
            Objects.requireNonNull(observer, "observer is null");
            try {
                task.observeOn(scheduler).subscribe(observer);
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                NullPointerException failure = new NullPointerException("subscribeActual failed");
                failure.initCause(e);
                throw failure;
            }
            disposables.add(observer);
        }catch (Exception e){
            listPool.releaseList(posts);
            listPool.releaseSet(uids);
            // fetching is cleared so the next scroll can try again.
            fetching =false;
        }
    }

    /**
     * Pools of reusable lists and sets for page loads.
     */
    public static final class ListPool {
        /**
         * When empty, each ObjectPool makes a new item through its own ItemFactory.
         */
        public final Object lists = new ObjectPool(new ItemFactory(15));
        public final Object sets = new ObjectPool(new ItemFactory(16));

        /**
         * Clears the list and pushes it back if a slot is free; when the pool is full, the list is
         * simply not kept. Example: with items length 3 and count 1, the list goes to index 1 and
         * count becomes 2, while count 3 keeps nothing.
         */
        public final void releaseList(final ArrayList list) {
            if (list != null) {
                list.clear();
                final ObjectPool pool = (ObjectPool)lists;
                final int num = pool.count;
                if (num < ((Object[])pool.items).length) {
                    ((Object[])pool.items)[num] = list;
                    ++pool.count;
                }
            }
        }

        /**
         * Same pooling as releaseList, using the set pool in sets.
         */
        public final void releaseSet(final HashSet set) {
            if (set != null) {
                set.clear();
                final ObjectPool pool = (ObjectPool)sets;
                final int num = pool.count;
                if (num < ((Object[])pool.items).length) {
                    ((Object[])pool.items)[num] = set;
                    ++pool.count;
                }
            }
        }
    }
}
