/*
 * Lets the signed-in user delete their own Firestore subcollections under users/<userId>/<name>,
 * either one at a time by tapping an item or in bulk through the two action buttons. processQueue
 * starts at most three deleteCollection calls at once, and each call reads documents in batches
 * through deleteBatch with continuation objects chained after it. When a collection ends,
 * onDeletionFinished records it in pendingStatus, colours its status text, clears that
 * collection's local caches on the executor, and asks checkAllComplete whether the whole run is
 * over. A SharedPreferences flag written by setDeletionInProgress survives a crash or close, so
 * the next onCreate can offer to continue. The paused and cancelled flags set by lifecycle methods
 * make deleteCollection refuse new work.
 */
package com.chat.canadadating.Delete;

import app.admin.CompleteListener;


import databinding.ActivityBulkDeleteBinding;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.viewbinding.ViewBindings;

import com.chat.canadadating.R;
import com.chat.canadadating.Settings.AccountSettingsItemLayout;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;
import com.google.firebase.auth.FirebaseAuthRecentLoginRequiredException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.tasks.TaskResultMapper;
import app.tasks.TaskUtils;

import app.actions.ActionClickListener;
import app.actions.BatchDeleteContinuation;
import app.actions.BulkDeleteDialogListener;
import app.actions.DeleteButtonListener;
import app.actions.DeleteContinuation;
import app.actions.DeleteResultListener;
import app.actions.DeleteRunnable;
import app.actions.RetryDelayContinuation;

public final class BulkDeleteActivity extends AppCompatActivity {
    /**
     * The eight subcollection names, built once in the static block below. They are used to seed
     * batchSizes and must match the keys passed to setupItem.
     */
    public static final List<String> collectionNames;
    /**
     * Set in onCreate from FirebaseAuth, and used by refreshToken to force a fresh ID token.
     */
    public FirebaseUser currentUser;
    public FirebaseFirestore firestore;
    /**
     * The uid of the signed-in user. It is part of every Firestore path and every cache preference
     * and file name cleared here.
     */
    public String userId;
    public ActivityBulkDeleteBinding binding;
    /**
     * Set true in onPause and false in onResume. While it is true, deleteCollection returns a
     * failed task instead of querying.
     */
    public boolean paused = false;
    /**
     * Cleared by checkAllComplete and handleAuthError. onOptionsItemSelected reads it to decide
     * whether leaving needs a confirmation dialog.
     */
    public boolean isDeleting = false;

    /**
     * Set once in onDestroy and never reset. It stops processQueue from starting more work and
     * makes deleteCollection fail at once.
     */
    public boolean cancelled = false;

    /**
     * Maps a collection name to a Boolean that is true while its deletion is pending.
     * onDeletionFinished writes false, and checkAllComplete scans the values.
     */
    public final ConcurrentHashMap pendingStatus = new ConcurrentHashMap();

    /**
     * Maps a collection name to its status TextView. setupItem fills it, updateStatus reads it,
     * and onDestroy clears it.
     */
    public final HashMap statusViews = new HashMap();

    /**
     * Collection name to its current batch limit, kept between 25 and 500 by adjustBatchLimit.
     */
    public final ConcurrentHashMap batchSizes = new ConcurrentHashMap();

    /**
     * Counts deletions started by processQueue. The increment happens before each start, and no
     * new start is made while the count is 3 or more.
     */
    public final AtomicInteger activeCount = new AtomicInteger(0);

    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Three worker threads for cache clearing. It is shut down in onDestroy, after which
     * onDeletionFinished runs that work inline instead.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(3);

    static {
        // These strings are the Firestore subcollection names and also the keys for batchSizes,
        // pendingStatus and statusViews.
        String[] names = {"matches", "favors", "likes", "visits", "block", "loves", "nopes", "chats"};
        // The names are copied into a fresh list and checked for null before being wrapped as
        // unmodifiable, so no caller can add or remove collections.
        ArrayList list = new ArrayList(8);
        for (int i = 0; i < 8; ++i) {
            Objects.requireNonNull(names[i]);
            list.add(names[i]);
        }
        collectionNames = Collections.unmodifiableList(list);
    }

    /**
     * Matching is by substring and case-sensitive, so "Quota exceeded" matches none of the words.
     * Any message containing "rate", such as "operate", does match. A null exception or a null
     * message gives false.
     */
    public static boolean isRateLimitError(Exception exc) {
        if (exc == null) {
            return false;
        }
        String message = exc.getMessage();
        return message != null && (message.contains("quota") || message.contains("rate") || message.contains("limit") || message.contains("RESOURCE_EXHAUSTED"));
    }

    // Grows the batch size after a success (up to 500) and shrinks it after a failure (down to 25)
    public final void adjustBatchLimit(String collection, boolean success) {
        // A collection with no entry is treated as having 500.
        int batchSize = ((Integer) this.batchSizes.getOrDefault(collection, 500)).intValue();
        if (success && batchSize < 500) {
            // On success the size grows by 50 and is capped, for example 300 goes to 350 and 480
            // goes to 500. At 500 nothing changes.
            this.batchSizes.put(collection, Math.min(batchSize + 50, 500));
        } else {
            if (success || batchSize <= 25) {
                return;
            }
            // On failure the size shrinks by 100, with a floor of 25: 500 goes to 400, 60 goes to
            // 25, and 25 stays unchanged through the return above.
            this.batchSizes.put(collection, Math.max(batchSize - 100, 25));
        }
    }

    /**
     * Finishes the whole run only when no value in pendingStatus is still true; one running
     * collection returns early.
     */
    public final void checkAllComplete() {
        // Only values are checked. A collection never put into pendingStatus does not hold the run
        // open.
        Iterator it = this.pendingStatus.values().iterator();
        while (true) {
            boolean hasNext = it.hasNext();
            if (!hasNext) {
                // Clearing the persisted flag here means a finished run does not bring up the
                // continue dialog on the next launch.
                this.isDeleting = false;
                setDeletionInProgress(false);
                // Also runs when pendingStatus is empty, since the loop then ends straight away.
                showToast(getString(2131886133));
                return;
            } else if (((Boolean) it.next()).booleanValue()) {
                return;
            }
        }
    }

    /**
     * Wipes this user's two block preference files and the cached .bin file in blocks_mmap whose
     * name TaskUtils.buildString builds from "blocks_", the user id and ".bin". apply() writes
     * asynchronously, and the result of delete is ignored.
     */
    public final void clearBlocksCache() {
        SharedPreferences cachePrefs = getSharedPreferences("blocks_cache_" + this.userId, MODE_PRIVATE);
        cachePrefs.edit().clear().apply();
        SharedPreferences userCachePrefs = getSharedPreferences("block_user_cache_" + this.userId, MODE_PRIVATE);
        userCachePrefs.edit().clear().apply();
        File directory = new File(getCacheDir(), "blocks_mmap");
        File file = new File(directory, TaskUtils.buildString(new StringBuilder("blocks_"), this.userId, ".bin"));
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * The "user_cache_" preference file is shared with clearFavoritesCache, so clearing chats also
     * wipes the data favourites read from it, and the reverse.
     */
    public final void clearChatsCache() {
        getSharedPreferences("user_cache_" + this.userId, MODE_PRIVATE).edit().clear().apply();
        SharedPreferences cachePrefs = getSharedPreferences("chat_cache_" + this.userId, MODE_PRIVATE);
        cachePrefs.edit().clear().apply();
        File directory = new File(getCacheDir(), "chats_mmap");
        File file = new File(directory, TaskUtils.buildString(new StringBuilder("chats_"), this.userId, ".bin"));
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Follows the same pattern as clearBlocksCache. It also clears "user_cache_", the file
     * clearChatsCache empties.
     */
    public final void clearFavoritesCache() {
        SharedPreferences cachePrefs = getSharedPreferences("favorites_cache_" + this.userId, MODE_PRIVATE);
        cachePrefs.edit().clear().apply();
        SharedPreferences userCachePrefs = getSharedPreferences("user_cache_" + this.userId, MODE_PRIVATE);
        userCachePrefs.edit().clear().apply();
        File directory = new File(getCacheDir(), "favorites_mmap");
        File file = new File(directory, TaskUtils.buildString(new StringBuilder("favorites_"), this.userId, ".bin"));
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Follows the same pattern for likes: a per-user cache file, a per-user user-details file, and
     * the mmap .bin file.
     */
    public final void clearLikesCache() {
        SharedPreferences cachePrefs = getSharedPreferences("likes_cache_" + this.userId, MODE_PRIVATE);
        cachePrefs.edit().clear().apply();
        SharedPreferences userCachePrefs = getSharedPreferences("like_user_cache_" + this.userId, MODE_PRIVATE);
        userCachePrefs.edit().clear().apply();
        File directory = new File(getCacheDir(), "likes_mmap");
        File file = new File(directory, TaskUtils.buildString(new StringBuilder("likes_"), this.userId, ".bin"));
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Follows the same pattern for loves.
     */
    public final void clearLovesCache() {
        SharedPreferences cachePrefs = getSharedPreferences("loves_cache_" + this.userId, MODE_PRIVATE);
        cachePrefs.edit().clear().apply();
        SharedPreferences userCachePrefs = getSharedPreferences("love_user_cache_" + this.userId, MODE_PRIVATE);
        userCachePrefs.edit().clear().apply();
        File directory = new File(getCacheDir(), "loves_mmap");
        File file = new File(directory, TaskUtils.buildString(new StringBuilder("loves_"), this.userId, ".bin"));
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Follows the same pattern for matches.
     */
    public final void clearMatchesCache() {
        SharedPreferences cachePrefs = getSharedPreferences("matches_cache_" + this.userId, MODE_PRIVATE);
        cachePrefs.edit().clear().apply();
        SharedPreferences userCachePrefs = getSharedPreferences("match_user_cache_" + this.userId, MODE_PRIVATE);
        userCachePrefs.edit().clear().apply();
        File directory = new File(getCacheDir(), "matches_mmap");
        File file = new File(directory, TaskUtils.buildString(new StringBuilder("matches_"), this.userId, ".bin"));
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Follows the same pattern for nopes.
     */
    public final void clearNopesCache() {
        SharedPreferences cachePrefs = getSharedPreferences("nopes_cache_" + this.userId, MODE_PRIVATE);
        cachePrefs.edit().clear().apply();
        SharedPreferences userCachePrefs = getSharedPreferences("nope_user_cache_" + this.userId, MODE_PRIVATE);
        userCachePrefs.edit().clear().apply();
        File directory = new File(getCacheDir(), "nopes_mmap");
        File file = new File(directory, TaskUtils.buildString(new StringBuilder("nopes_"), this.userId, ".bin"));
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Follows the same pattern, under "visitors" names, although the matching Firestore collection
     * is named "visits".
     */
    public final void clearVisitorsCache() {
        SharedPreferences cachePrefs = getSharedPreferences("visitors_cache_" + this.userId, MODE_PRIVATE);
        cachePrefs.edit().clear().apply();
        SharedPreferences userCachePrefs = getSharedPreferences("visitor_user_cache_" + this.userId, MODE_PRIVATE);
        userCachePrefs.edit().clear().apply();
        File directory = new File(getCacheDir(), "visitors_mmap");
        File file = new File(directory, TaskUtils.buildString(new StringBuilder("visitors_"), this.userId, ".bin"));
        if (file.exists()) {
            file.delete();
        }
    }

    public final Task deleteCollection(String collectionName) {
        // Checked once at the start. A pause or cancel after this point does not stop a chain that
        // is already running.
        if (this.cancelled || this.paused) {
            return TaskUtils.failedTask("Operation cancelled");
        }
        CollectionReference collection = this.firestore.collection("users").document(this.userId).collection(collectionName);
        // The batch size is read once per call, so adjustBatchLimit changes take effect from the
        // next deleteCollection call.
        int batchSize = ((Integer) this.batchSizes.getOrDefault(collectionName, 500)).intValue();
        DeleteContinuation deleteContinuation = new DeleteContinuation(this, collection, batchSize, collectionName, 0);
        // The first batch's task goes through RetryDelayContinuation, which is handed
        // deleteContinuation for the follow-up work. DeleteResultListener is then attached to the
        // final task for this collection.
        return deleteBatch(collection, batchSize, collectionName).continueWithTask(new RetryDelayContinuation(this, 3, deleteContinuation, 0)).addOnCompleteListener(new DeleteResultListener(this, collectionName, 1));
    }

    public final Task deleteBatch(CollectionReference collectionReference, int limit, String collectionName) {
        String path = collectionReference.getPath();
        // Reads at most limit documents from the collection, then hands the snapshot to
        // BatchDeleteContinuation together with the collection's path and the same limit.
        return collectionReference.limit(limit).get().continueWithTask(new BatchDeleteContinuation(this, collectionName, collectionReference, path, limit, 0));
    }

    // Deletes the "chats" subcollection of each document in turn, starting at the given index
    public final Task deleteChatSubcollections(int index, List list) {
        // This bound ends the chain. An empty list, or an index past the last document, gives an
        // already-completed task.
        if (index >= list.size()) {
            return Tasks.forResult(null);
        }
        CollectionReference collection = (((DocumentSnapshot) list.get(index)).getReference()).collection("chats");
        // Nested chat collections always use a fixed batch of 50, regardless of batchSizes. The
        // continuation gets the list and the current index.
        return deleteBatch(collection, 50, "chats").continueWithTask(new DeleteContinuation(this, collection, list, index));
    }

    public final void handleAuthError(Exception exc) {
        // The flags are reset first, so every error path leaves the run marked as not in progress.
        this.isDeleting = false;
        setDeletionInProgress(false);
        String authErrMsg;
        if (exc instanceof FirebaseAuthRecentLoginRequiredException) {
            authErrMsg = "Please re-authenticate and try again";
        } else {
            // An invalid user closes the screen, because nothing further can be deleted for that
            // session.
            if (exc instanceof FirebaseAuthInvalidUserException) {
                showToast("User session invalid");
                finish();
                return;
            }
            authErrMsg = "Authentication failed. Please try again.";
        }
        showToast(authErrMsg);
    }

    public final void onDeletionFinished(String collectionName, String name, boolean success) {
        // Must be written before checkAllComplete is called. Otherwise this collection would still
        // read as pending, and the run would never be reported as finished.
        this.pendingStatus.put(collectionName, Boolean.FALSE);
        if (success) {
            // name is the display label from setupItem, for example "Blocked Users" for "block".
            updateStatus(Color.GREEN, collectionName, "\u2713 " + name);
            // Local caches are cleared only after a successful remote delete, on the executor
            // instead of the main thread; here once onDestroy has shut the executor down.
            if (this.executor.isShutdown()) {
                new DeleteRunnable(this, collectionName, 1).run();
            } else {
                this.executor.submit(new DeleteRunnable(this, collectionName, 1));
            }
        } else {
            // A failed collection keeps its local caches, so the cached data still matches what
            // remains on the server.
            updateStatus(Color.RED, collectionName, "\u2717 " + name);
        }
        checkAllComplete();
    }

    public final boolean isOffline() {
        // getActiveNetworkInfo returns null when there is no network, which counts as offline. A
        // network that is still connecting counts as online.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting();
    }

    // Starts deletions from the queue while fewer than three are running
    public final void processQueue(LinkedList queue) {
        // Example: with eight names queued and none running, three are polled and started, and
        // five stay in the queue. Re-checking cancelled on every pass stops starts after
        // onDestroy.
        while (!queue.isEmpty() && this.activeCount.get() < 3 && !this.cancelled) {
            String collectionName = (String) queue.poll();
            // poll returns null only if the queue emptied between the check and the poll, in which
            // case nothing is started.
            if (collectionName != null) {
                this.activeCount.incrementAndGet();
                updateStatus(Color.YELLOW, collectionName, "Deleting...");
                // Each started deletion gets a CompleteListener that holds the same queue object.
                deleteCollection(collectionName).addOnCompleteListener(new CompleteListener(7, this, queue));
            }
        }
    }

    public final Task refreshToken() {
        FirebaseUser user = this.currentUser;
        // Passing true makes Firebase fetch a new ID token rather than use a cached one. The
        // result is then reshaped by TaskResultMapper.
        return user.getIdToken(true).continueWith(new TaskResultMapper(4));
    }

    public final void setDeletionInProgress(boolean inProgress) {
        // Persisted so that onCreate can detect a run that ended without checkAllComplete or
        // handleAuthError being reached.
        getSharedPreferences("bulk_deletion", MODE_PRIVATE).edit().putBoolean("bulk_deletion_in_progress", inProgress).apply();
    }

    public final void setupItem(ViewGroup viewGroup, TextView textView, String collectionName, String name) {
        // Each row gets its own click handler bound to its collection name and label.
        viewGroup.setOnClickListener(new ActionClickListener(this, collectionName, name, 0));
        // Registers the row's status TextView under the collection name, which is how updateStatus
        // finds it later.
        this.statusViews.put(collectionName, textView);
    }

    public final void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public final void updateStatus(int color, String collectionName, String text) {
        // The binding is null after onDestroy, so task callbacks that arrive late change no views.
        if (this.binding == null) {
            return;
        }
        // An unknown collection name finds no view and is silently ignored.
        TextView textView = (TextView) this.statusViews.get(collectionName);
        if (textView != null) {
            textView.setText(text);
            textView.setTextColor(color);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Views are inflated by hand and each required child is looked up in turn.
        View rootView = getLayoutInflater().inflate(2131492896, (ViewGroup) null, false);
        // id always holds the id being looked up, so if any lookup fails, the exception at the end
        // names that view, for example cLike if that row is missing.
        int id = R.id.appbar;
        if (((AppBarLayout) ViewBindings.findChildViewById(rootView, R.id.appbar)) != null) {
            id = R.id.bChats;
            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, R.id.bChats);
            if (textView != null) {
                id = R.id.bCount;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, R.id.bCount);
                if (textView2 != null) {
                    id = R.id.bLayout;
                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.bLayout);
                    if (linearLayout != null) {
                        id = R.id.cFavor;
                        AccountSettingsItemLayout accountSettingsItemLayout = (AccountSettingsItemLayout) ViewBindings.findChildViewById(rootView, R.id.cFavor);
                        if (accountSettingsItemLayout != null) {
                            id = R.id.cLike;
                            AccountSettingsItemLayout accountSettingsItemLayout2 = (AccountSettingsItemLayout) ViewBindings.findChildViewById(rootView, R.id.cLike);
                            if (accountSettingsItemLayout2 != null) {
                                id = R.id.cLove;
                                AccountSettingsItemLayout accountSettingsItemLayout3 = (AccountSettingsItemLayout) ViewBindings.findChildViewById(rootView, R.id.cLove);
                                if (accountSettingsItemLayout3 != null) {
                                    id = R.id.cMatch;
                                    AccountSettingsItemLayout accountSettingsItemLayout4 = (AccountSettingsItemLayout) ViewBindings.findChildViewById(rootView, R.id.cMatch);
                                    if (accountSettingsItemLayout4 != null) {
                                        id = R.id.cNope;
                                        AccountSettingsItemLayout accountSettingsItemLayout5 = (AccountSettingsItemLayout) ViewBindings.findChildViewById(rootView, R.id.cNope);
                                        if (accountSettingsItemLayout5 != null) {
                                            id = R.id.cUser;
                                            AccountSettingsItemLayout accountSettingsItemLayout6 = (AccountSettingsItemLayout) ViewBindings.findChildViewById(rootView, R.id.cUser);
                                            if (accountSettingsItemLayout6 != null) {
                                                id = R.id.cVisit;
                                                AccountSettingsItemLayout accountSettingsItemLayout7 = (AccountSettingsItemLayout) ViewBindings.findChildViewById(rootView, R.id.cVisit);
                                                if (accountSettingsItemLayout7 != null) {
                                                    id = R.id.cVisitor;
                                                    AccountSettingsItemLayout accountSettingsItemLayout8 = (AccountSettingsItemLayout) ViewBindings.findChildViewById(rootView, R.id.cVisitor);
                                                    if (accountSettingsItemLayout8 != null) {
                                                        id = R.id.textView14;
                                                        TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, R.id.textView14);
                                                        if (textView3 != null) {
                                                            id = R.id.textView15;
                                                            TextView textView4 = (TextView) ViewBindings.findChildViewById(rootView, R.id.textView15);
                                                            if (textView4 != null) {
                                                                id = R.id.textView16;
                                                                TextView textView5 = (TextView) ViewBindings.findChildViewById(rootView, R.id.textView16);
                                                                if (textView5 != null) {
                                                                    id = R.id.textView18;
                                                                    TextView textView6 = (TextView) ViewBindings.findChildViewById(rootView, R.id.textView18);
                                                                    if (textView6 != null) {
                                                                        id = R.id.textView2;
                                                                        TextView textView7 = (TextView) ViewBindings.findChildViewById(rootView, R.id.textView2);
                                                                        if (textView7 != null) {
                                                                            id = R.id.tvLayout;
                                                                            LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.tvLayout);
                                                                            if (linearLayout2 != null) {
                                                                                id = R.id.tvToolbar;
                                                                                Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, R.id.tvToolbar);
                                                                                if (toolbar != null) {
                                                                                    id = R.id.tvToolbarText;
                                                                                    TextView textView8 = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvToolbarText);
                                                                                    if (textView8 != null) {
                                                                                        // The binding is built only once every required view
                                                                                        // has been found.
                                                                                        this.binding = new ActivityBulkDeleteBinding((CoordinatorLayout) rootView, textView, textView2, linearLayout, accountSettingsItemLayout, accountSettingsItemLayout2, accountSettingsItemLayout3, accountSettingsItemLayout4, accountSettingsItemLayout5, accountSettingsItemLayout6, accountSettingsItemLayout7, accountSettingsItemLayout8, textView3, textView4, textView5, textView6, textView7, linearLayout2, toolbar, textView8);
                                                                                        setContentView(rootView);
                                                                                        this.currentUser = FirebaseAuth.getInstance().getCurrentUser();
                                                                                        this.firestore = FirebaseFirestore.getInstance();
                                                                                        FirebaseUser user = this.currentUser;
                                                                                        // With no signed-in user, finish is called but the
                                                                                        // rest of onCreate still runs, and userId stays
                                                                                        // null.
                                                                                        if (user != null) {
                                                                                            this.userId = user.getUid();
                                                                                        } else {
                                                                                            showToast("User not authenticated");
                                                                                            finish();
                                                                                        }
                                                                                        Iterator<String> it = collectionNames.iterator();
                                                                                        while (it.hasNext()) {
                                                                                            // All batch sizes are reset to the maximum each time
                                                                                            // the screen is created, so earlier shrinking is not
                                                                                            // carried over.
                                                                                            this.batchSizes.put(it.next(), 500);
                                                                                        }
                                                                                        // A flag left true means the last run never reached
                                                                                        // checkAllComplete or handleAuthError, so the user
                                                                                        // is asked whether to continue.
                                                                                        if (getSharedPreferences("bulk_deletion", MODE_PRIVATE).getBoolean("bulk_deletion_in_progress", false)) {
                                                                                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                                                                                            alertDialogBuilder.setTitle("Incomplete Deletion");
                                                                                            alertDialogBuilder.setMessage("Previous bulk deletion was interrupted. Continue or cancel?");
                                                                                            alertDialogBuilder.setPositiveButton("Continue", new BulkDeleteDialogListener(this, 0));
                                                                                            alertDialogBuilder.setNegativeButton("Cancel", new BulkDeleteDialogListener(this, 1));
                                                                                            alertDialogBuilder.show();
                                                                                        }
                                                                                        ActivityBulkDeleteBinding activityBulkDeleteBinding = this.binding;
                                                                                        if (activityBulkDeleteBinding != null) {
                                                                                            setSupportActionBar(activityBulkDeleteBinding.toolbar);
                                                                                            if (getSupportActionBar() != null) {
                                                                                                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                                                                                                getSupportActionBar().setTitle(2131886198);
                                                                                            }
                                                                                            Window window = getWindow();
                                                                                            // A white status bar needs dark icons, which
                                                                                            // setAppearanceLightStatusBars(true) provides.
                                                                                            window.setStatusBarColor(ContextCompat.getColor(this, android.R.color.white));
                                                                                            View decorView = window.getDecorView();
                                                                                            WindowCompat.getInsetsController(window, decorView).setAppearanceLightStatusBars(true);
                                                                                            ActivityBulkDeleteBinding activityBulkDeleteBinding2 = this.binding;
                                                                                            if (activityBulkDeleteBinding2 != null) {
                                                                                                // The keys here must match collectionNames,
                                                                                                // otherwise status updates for that collection find
                                                                                                // no view. Favourites are stored under "favors".
                                                                                                setupItem(activityBulkDeleteBinding2.matchesItem, activityBulkDeleteBinding2.matchesStatus, "matches", "Matches");
                                                                                                setupItem(activityBulkDeleteBinding2.favoritesItem, activityBulkDeleteBinding2.favoritesStatus, "favors", "Favorites");
                                                                                                setupItem(activityBulkDeleteBinding2.likesItem, activityBulkDeleteBinding2.likesStatus, "likes", "Likes");
                                                                                                setupItem(activityBulkDeleteBinding2.visitsItem, activityBulkDeleteBinding2.visitsStatus, "visits", "Visits");
                                                                                                setupItem(activityBulkDeleteBinding2.blockItem, activityBulkDeleteBinding2.blockStatus, "block", "Blocked Users");
                                                                                                setupItem(activityBulkDeleteBinding2.lovesItem, activityBulkDeleteBinding2.lovesStatus, "loves", "Loves");
                                                                                                setupItem(activityBulkDeleteBinding2.nopesItem, activityBulkDeleteBinding2.nopesStatus, "nopes", "Nopes");
                                                                                                setupItem(activityBulkDeleteBinding2.chatsItem, activityBulkDeleteBinding2.chatsStatus, "chats", "Chats");
                                                                                            }
                                                                                            // The two action areas share one listener class,
                                                                                            // distinguished by its second argument.
                                                                                            this.binding.primaryActionLayout.setOnClickListener(new DeleteButtonListener(this, 0));
                                                                                            this.binding.secondaryActionLayout.setOnClickListener(new DeleteButtonListener(this, 1));
                                                                                            return;
                                                                                        }
                                                                                        return;
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required view is missing. The message names the view through id.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the toolbar's up arrow is handled here; every other item goes to the superclass.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        if (this.isDeleting) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("Deletion in Progress");
            alertDialogBuilder.setMessage("Deletion is in progress. Cancel operations?");
            alertDialogBuilder.setPositiveButton("Cancel Operations", new BulkDeleteDialogListener(this, 2));
            // A null listener on "Continue" just closes the dialog and leaves the deletions
            // running.
            alertDialogBuilder.setNegativeButton("Continue", null);
            alertDialogBuilder.show();
        } else {
            finish();
        }
        // Returning true marks the up press as handled, whether a dialog was shown or the screen
        // finished.
        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Set before the executor shuts down, so processQueue and deleteCollection stop starting
        // new work.
        this.cancelled = true;
        this.executor.shutdown();
        try {
            // Waits up to five seconds for cache clearing that is still running, then interrupts
            // it.
            if (!this.executor.awaitTermination(5L, TimeUnit.SECONDS)) {
                this.executor.shutdownNow();
            }
        } catch (InterruptedException e) {
            this.executor.shutdownNow();
            // Restores the interrupt flag that awaitTermination cleared.
            Thread.currentThread().interrupt();
        }
        this.statusViews.clear();
        // With the binding null, updateStatus calls from callbacks that arrive after destruction
        // do nothing.
        this.binding = null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // New deleteCollection calls fail while the screen is in the background, but batches
        // already chained keep running.
        this.paused = true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.paused = false;
    }
}
