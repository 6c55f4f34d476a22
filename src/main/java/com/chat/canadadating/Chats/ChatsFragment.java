/*
 * Shows the signed-in user's chats in a pull-to-refresh RecyclerView, fed by a Firestore snapshot
 * listener on the five most recent chats and a local broadcast receiver. onViewCreated resolves
 * the Firebase user once, sets up Glide and the list, and submits the first load task; onResume
 * registers the receiver, reattaches the listener and schedules tasks; onPause saves the scroll
 * position and releases listeners. The destroyed flag and chatManager gate isAlive and
 * runIfActive, so tasks posted through TaskRunner do nothing once the view is gone. onDestroyView
 * also stops the chat cache store, empties its pools and closes its disk store.
 */
package com.chat.canadadating.Chats;

import chats.ChatCache;
import chats.ChatCacheStore;
import chats.ChatManager;
import chats.ChatsTask;

import common.AnimatorUpdateHandler;
import common.DiskStore;
import common.SnapshotHandler;

import handlers.DispatchTask;

import listeners.RefreshHandler;

import scheduling.TaskRunner;

import state.ScreenState;

import tasks.TaskGroup;

import views.ListBinding;
import views.MessageReceiver;

import android.animation.ValueAnimator;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class ChatsFragment extends Fragment implements ComponentCallbacks2 {
    public ListBinding binding;
    public ChatManager chatManager;
    public FirebaseUser currentUser;
    public FirebaseFirestore firestore;
    public ListenerRegistration chatListener;
    public ChatCache chatCache;
    /**
     * Holds tasks started for this fragment; releaseListeners cancels all of them on pause and on
     * view teardown.
     */
    public final TaskGroup pendingTasks = new TaskGroup(0);
    /**
     * Set in onDestroyView and cleared in onCreateView; an AtomicBoolean so tasks on other threads
     * see the current value.
     */
    public final AtomicBoolean destroyed = new AtomicBoolean(false);
    /**
     * Index of the first visible row saved in onPause; -1 means nothing was saved, and onResume
     * picks its refresh path by this value.
     */
    public int savedFirstVisible = -1;
    public int savedTopOffset = 0;
    public boolean loading = false;
    public final AtomicInteger retryCount = new AtomicInteger(0);
    /**
     * Time of the last error accepted by showError, used for its 350 ms throttle.
     */
    public volatile long lastErrorToastTime = 0;
    public boolean userInitialized = false;
    public RequestManager glideRequestManager;
    public boolean initialLoad = true;
    public boolean signedIn = false;

    public static final RequestOptions requestOptions;

    static {
        // If the native library fails to load, the throwable is swallowed so the request options
        // below are still built.
        try {
            System.loadLibrary("chats-native");
        } catch (Throwable t) {
            // Suppress
        }
        // Shared static Glide options: automatic disk caching, RGB_565 decoding, memory cache kept
        // on, low priority.
        requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .format(DecodeFormat.PREFER_RGB_565)
                .skipMemoryCache(false)
                .priority(Priority.LOW);
    }

    // Static access to the native user cache for helper classes
    public static void cacheUser(ChatsFragment fragment, String uid, String avatarUrl, byte[] data) {
        // Forwards to the private native method so helper classes holding the fragment can store
        // bytes keyed by uid and avatar URL.
        fragment.cacheUserNative(uid, avatarUrl, data);
    }

    public static byte[] loadUser(ChatsFragment fragment, String uid, String avatarUrl) {
        // Returns whatever the native cache holds for this uid and avatar URL pair.
        return fragment.getUserNative(uid, avatarUrl);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view made again after onDestroyView (a detach and attach, the back stack) is alive.
        destroyed.set(false);
        try {
            // If inflation throws, an empty View is returned and binding is left as it was, which
            // is null after onDestroyView, so onViewCreated then returns early.
            binding = ListBinding.inflate(inflater, container);
            return binding.root;
        } catch (Exception e) {
            return new View(requireContext());
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Set before anything is released so isAlive turns false at once and queued tasks,
        // runIfActive and showError stop acting on the dying view.
        destroyed.set(true);

        releaseListeners();

        // With chatManager null, runIfActive runs nothing, even if isAlive were true again.
        chatManager = null;

        if (binding != null) {
            try {
                if (glideRequestManager != null) {
                    // Cancels Glide loads for the list before its adapter is detached.
                    glideRequestManager.clear(binding.recyclerView);
                }

                binding.recyclerView.setAdapter(null);
                binding.recyclerView.setLayoutManager(null);
                binding = null;
            } catch (Exception ignored) {}
        }

        if (chatCache != null) {
            ChatCacheStore store = chatCache.store;
            // The cleanup task is cancelled before the store stops, so it cannot fire on a stopped
            // store.
            TaskRunner.shared.cancel(store.cleanupTask);
            store.stop();
            // Drain the object pools and clear what they held
            try {
                // Each pool is emptied by acquiring until it returns null, resetting or clearing
                // each object on the way; one exception anywhere leaves the remaining pools as
                // they are.
                while (true) {
                    ByteArrayOutputStream stream = (ByteArrayOutputStream) store.streamPool.acquire();
                    if (stream == null) {
                        break;
                    }
                    stream.reset();
                }
                while (true) {
                    ArrayList list = (ArrayList) store.listPool.acquire();
                    if (list == null) {
                        break;
                    }
                    list.clear();
                }
                while (true) {
                    HashSet set = (HashSet) store.setPool.acquire();
                    if (set == null) {
                        break;
                    }
                    set.clear();
                }
                while (true) {
                    HashMap map = (HashMap) store.mapPool.acquire();
                    if (map == null) {
                        break;
                    }
                    map.clear();
                }
                while (true) {
                    HashMap map = (HashMap) store.indexPool.acquire();
                    if (map == null) {
                        break;
                    }
                    map.clear();
                }
            } catch (Exception ignored) {}
            DiskStore diskStore = store.diskStore;
            if (diskStore != null) {
                try {
                    diskStore.close();
                } catch (Exception ignored) {}
            }
            // Polls until empty, dropping every queued item.
            while (store.pendingQueue.poll() != null) {}
        }

        // Reset so the next onViewCreated reads the Firebase user again.
        signedIn = false;
        userInitialized = false;
    }

    @Override
    public final void onPause() {
        super.onPause();

        if (getContext() != null) {
            // Unregistering here pairs with the registration in onResume.
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(chatReceiver);
        }

        if (binding != null) {
            RecyclerView.LayoutManager layoutManager = binding.recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                // Saves the adapter position of the first visible row and the top pixel offset of
                // child 0; with no children the offset is 0.
                savedFirstVisible = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                View v = binding.recyclerView.getChildAt(0);
                savedTopOffset = (v != null) ? v.getTop() : 0;
            }
        }

        releaseListeners();

        // Both branches mark the chats screen inactive; Glide requests are paused only when the
        // activity has no back stack entries and at most one fragment.
        if (getActivity() != null && getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0 || getActivity() != null && getActivity().getSupportFragmentManager().getFragments().size() > 1) {
            ScreenState.chats.setActive(false);
        } else {
            if (glideRequestManager != null) {
                glideRequestManager.pauseRequests();
            }
            ScreenState.chats.setActive(false);
        }
    }

    /**
     * Created with the field, so the same instance is registered in onResume and unregistered in
     * onPause.
     */
    public final MessageReceiver chatReceiver = new MessageReceiver(this, 3);

    @Override
    public final void onResume() {
        super.onResume();

        // Returns before any registration if the fragment is not added, is detached or removing,
        // or its view was destroyed.
        if (!isAlive()) return;

        if (glideRequestManager != null) {
            glideRequestManager.resumeRequests();
        }

        ScreenState.chats.setActive(true);

        if (getContext() != null) {
            // onPause unregisters it, or broadcasts keep reaching a paused fragment.
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(chatReceiver, new IntentFilter("NEW_CHAT_MESSAGE"));
        }

        startChatListener();

        // Nothing is scheduled while a load is in progress or before chatManager is set.
        if (chatManager != null && !loading) {
            if (savedFirstVisible >= 0) {
                // With a saved position, one task runs now and a second one is posted 200 ms
                // later; otherwise a single different task runs.
                runIfActive(new ChatsTask(this, 5));
                TaskRunner.shared.postDelayed(new ChatsTask(this, 6), 200);
            } else {
                runIfActive(new ChatsTask(this, 7));
            }
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (binding == null || !isAlive()) {
            return;
        }

        // Runs once per view lifetime, since onDestroyView clears userInitialized; signedIn
        // records whether a user was found.
        if (!userInitialized) {
            FirebaseAuth auth = FirebaseAuth.getInstance();
            currentUser = auth.getCurrentUser();
            firestore = FirebaseFirestore.getInstance();
            userInitialized = true;
            signedIn = (currentUser != null);
        }

        try {
            // Takes the fragment context, then the activity, and skips Glide setup if neither
            // exists.
            Context context = (getContext() != null) ? getContext() : (getActivity() != null) ? getActivity() : null;
            if (context != null) {
                Context appContext = context.getApplicationContext();

                if (appContext != null) {
                    // Glide is tied to the application context here, with locked default options;
                    // Glide.with(this) is the fallback when no application context exists or this
                    // setup throws.
                    RequestManager requestManager = Glide.with(appContext);
                    requestManager.setDefaultRequestOptions(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .format(DecodeFormat.PREFER_RGB_565)
                            .lock());
                    glideRequestManager = requestManager;
                } else if (getActivity() != null) {
                    glideRequestManager = Glide.with(this);
                }
            }
        } catch (Exception e) {
            if (getActivity() != null) {
                try {
                    glideRequestManager = Glide.with(this);
                } catch (Exception ignored) {}
            }
        }

        binding.swipeRefresh.setRefreshing(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(true);
        // Keeps up to 40 off-screen rows bound; the item animator is removed so row updates are
        // not animated.
        binding.recyclerView.setItemViewCacheSize(40);
        binding.recyclerView.setItemAnimator(null);
        binding.swipeRefresh.setOnRefreshListener(new RefreshHandler(this, 9));

        if (binding != null) {
            binding.swipeRefresh.setRefreshing(true);
        }

        // The first load goes through TaskRunner, not runIfActive, since chatManager may still be
        // null at this point.
        TaskRunner.shared.submit(new ChatsTask(this, 0), 8);
    }

    public final void retryLoad() {
        // Retries with a linear delay: the first call waits 1000 ms, the third 3000 ms, and the
        // fourth shows the error instead.
        if (retryCount.incrementAndGet() <= 3) {
            long delay = retryCount.get() * 1000L;
            TaskRunner.shared.postDelayed(new ChatsTask(this, 3), delay);
        } else {
            showError("Network connectivity issues");
        }
    }

    public final void hideLoading() {
        loading = false;
        // Cancelling the timeout here stops it from firing after the load has finished.
        TaskRunner.shared.cancel(loadTimeoutTask);

        if (binding != null) {
            binding.swipeRefresh.setRefreshing(false);

            // Animates between the two colors over 1000 ms; the handler receives each animated
            // value.
            ValueAnimator bgAnim = ValueAnimator.ofArgb(
                    Color.parseColor("#107BC863"),
                    Color.parseColor("#00FFFFFF")
            );
            bgAnim.addUpdateListener(new AnimatorUpdateHandler(this, 8));
            bgAnim.setDuration(1000);
            bgAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            bgAnim.start();
        }
    }

    public final boolean isAlive() {
        // All four checks must pass; destroyed covers the time between onDestroyView and the next
        // onCreateView.
        return isAdded() && !isDetached() && !isRemoving() && !destroyed.get();
    }

    /**
     * A single instance, so TaskRunner.cancel can remove it by reference in hideLoading and
     * releaseListeners.
     */
    public final ChatsTask loadTimeoutTask = new ChatsTask(this, 8);

    public final void releaseListeners() {
        // Cancels the timeout, clears loading, removes the snapshot listener and cancels grouped
        // tasks; called from both onPause and onDestroyView.
        TaskRunner.shared.cancel(loadTimeoutTask);
        loading = false;

        if (chatListener != null) {
            try {
                chatListener.remove();
                chatListener = null;
            } catch (Exception e) {
            }
        }

        pendingTasks.cancelAll();
    }

    public final void runIfActive(Runnable task) {
        try {
            // Runs the task on the caller's thread, not posted, and swallows any exception it
            // throws.
            if (chatManager != null && isAlive()) {
                task.run();
            }
        } catch (Exception e) {
        }
    }

    public final void showError(String message) {
        // Does nothing after teardown or for a null message.
        if (destroyed.get() || message == null) return;

        long current = System.currentTimeMillis();
        // Throttles to one error per 350 ms: calls at 1000 and 1200 ms show only the first, and a
        // call at 1400 ms shows again because only accepted calls update the timestamp.
        if (current - lastErrorToastTime < 350) return;

        lastErrorToastTime = current;

        // Posted through TaskRunner instead of being shown in place.
        TaskRunner.shared.post(new DispatchTask(24, this, message));
    }

    private native void cacheUserNative(String uid, String avatarUrl, byte[] data);

    private native byte[] getUserNative(String uid, String avatarUrl);

    public final void startChatListener() {
        // Needs a user, Firestore and the chat cache; if any is null no listener is attached.
        if (currentUser == null || firestore == null || chatCache == null) return;

        if (chatListener != null) {
            try {
                chatListener.remove();
                chatListener = null;
            } catch (Exception e) {
            }
        }

        // Reset on every attach, so it is true again when the new listener's first snapshot
        // arrives.
        initialLoad = true;

        try {
            // Listens to the user's chats subcollection, newest user_datesent first, capped at 5
            // documents.
            chatListener = firestore.collection("users")
                    .document(currentUser.getUid())
                    .collection("chats")
                    .orderBy("user_datesent", Query.Direction.DESCENDING)
                    .limit(5)
                    .addSnapshotListener(new SnapshotHandler(this, 1));
        } catch (Exception e) {
        }
    }

    @Override
    public final void onTrimMemory(int level) {
        // At TRIM_MEMORY_COMPLETE the cache is trimmed with true twice, since that level also
        // passes the next check; RUNNING_LOW and above trim once with true, and RUNNING_MODERATE
        // trims with false.
        if (level >= TRIM_MEMORY_COMPLETE) {
            if (chatCache != null) chatCache.trim(true);
        }

        if (chatCache != null) chatCache.trim(level >= TRIM_MEMORY_RUNNING_LOW);
        runIfActive(new ChatsTask(this, 4));
    }
}
