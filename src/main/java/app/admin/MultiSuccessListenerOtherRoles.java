// Out of the build: the roles of MultiSuccessListener other than kinds 2 (account settings save), 3 (location save), 5 (chat photo) and 6 (post deleted): their screens are not in the build yet.
// Moved here unchanged from MultiSuccessListener.java; the issue that brings each screen in moves its role back.

import android.content.Context;
import android.widget.Toast;
import com.chat.canadadating.Posts.PostsClass;
import com.chat.canadadating.Profile.ProfileEditActivity;
import com.chat.canadadating.R;
import com.chat.canadadating.Reports.AdminMessageActivity;
import com.chat.canadadating.Start.LocationActivity;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.firestore.DocumentSnapshot;
import auth.AuthUserData;
import bindings.PostEditBinding;
import app.dispatch.DelegatingHandler;
import app.feed.PostCountsLoader;
import app.feed.PostStorage;
import app.feed.PostsFragment;
import forwarding.FailureForwarder;
import forwarding.ResultForwarder;
import holders.FragmentHolder;
import media.ImageProcessor;
import app.listeners.PreferenceWriteTask;
import ui.ToastTask;
import usercache.ConnectivityHelper;
import usercache.MissingProfileCallback;
import usercache.ProfileTask;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

            /**
             * Performs the same send step as kind 0 of MultiSuccessListener, reading senderId,
             * receiverId and db from the activity. Both ids are added to the message map, which is
             * then stored under users/{receiverId}/chats/{senderId}/chats.
             */
            case 0:
                {
                    AdminMessageActivity activity = (AdminMessageActivity) owner;
                    String senderId = activity.senderId;
                    Map map = (Map) primary;
                    map.put("chat_sender", senderId);
                    map.put("chat_receiver", activity.receiverId);
                    activity.db.collection("users").document(activity.receiverId).collection("chats").document(activity.senderId)
                            .collection("chats").add(map).addOnSuccessListener(new ProfileSuccessListener(0, activity, (String) secondary))
                            .addOnFailureListener(new AdminFailureListener(activity, 1));
                    return;
                }
            case 1:
                {
                    PostEditHolder holder = (PostEditHolder) owner;
                    // Once the holder is released, the result is ignored and no view is touched.
                    if (!holder.released) {
                        String field = (String) secondary;
                        // For the field "post_texts", the toast reads "POST TEXTS updated"; only
                        // "post_uname" and "post_texts" also refresh a label, using the new value
                        // in primary.
                        String message = field.replace("_", " ").toUpperCase() + " updated";
                        Toast.makeText(holder.context, message, 0).show();
                        boolean isUsername = "post_uname".equals(field);
                        String value = (String) primary;
                        PostEditBinding binding = holder.binding;
                        if (isUsername) {
                            binding.postUnameText.setText(value);
                        }
                        if ("post_texts".equals(field)) {
                            binding.postTextsText.setText(value);
                        }
                    }
                    return;
                }
            case 4:
                {
                    // Chains a continuation: the successful result is passed to the
                    // SuccessContinuation in owner, and the task it returns decides the outcome of
                    // the TaskCompletionSource in primary.
                    SuccessContinuation continuation = (SuccessContinuation) owner;
                    TaskCompletionSource source = (TaskCompletionSource) primary;
                    Task task;
                    try {
                        task = continuation.then(result);
                    } catch (RuntimeExecutionException e) {
                        Exception error = e;
                        if (e.getCause() instanceof Exception) {
                            error = (Exception) e.getCause();
                        }
                        source.setException(error);
                        return;
                    } catch (Exception e) {
                        source.setException(e);
                        return;
                    }
                    // Success and failure of the returned task are forwarded to the source; a
                    // cancellation cancels the token source in secondary instead.
                    task.addOnSuccessListener(new ResultForwarder(2, source));
                    task.addOnFailureListener(new FailureForwarder(0, source));
                    task.addOnCanceledListener(((CancellationTokenSource) secondary)::cancel);
                    return;
                }
            case 7:
                {
                    ProfileEditActivity activity = (ProfileEditActivity) owner;
                    // Records a profile field removed by a successful delete. The field joins
                    // removedFields, its cached value becomes null, a ProfileTask of kind 2 is
                    // queued, the connectivity helper drops it, and the request map in primary is
                    // recycled.
                    ConcurrentSkipListSet removedFields = activity.removedFields;
                    String field = (String) secondary;
                    removedFields.add(field);
                    // The cache write runs under a lock chosen by the field's hash code;
                    // exceptions from acquiring or closing the lock are swallowed, so a failed
                    // acquire skips the write.
                    try (AutoCloseable lock = activity.fieldLocks.acquire(field.hashCode())) {
                        activity.fieldCache.put(field, null);
                    } catch (Exception ignored) {}
                    // No task is queued once the activity is stopped, and an exception from
                    // execute is ignored.
                    if (!activity.stopped.get()) {
                        try {
                            activity.executor.execute(new ProfileTask(activity, field, 2));
                        } catch (Exception ignored) {}
                    }
                    // The helper is looked up from the context held in contextRef, and the removal
                    // is skipped when getInstance returns null.
                    ConnectivityHelper cache = ConnectivityHelper.getInstance((Context) activity.contextRef.get());
                    if (cache != null) {
                        String userId = activity.userId;
                        // The removal is sent as a read-only set holding only this field, with no
                        // added values.
                        HashSet removed = new HashSet<>(1);
                        Objects.requireNonNull(field);
                        if (!removed.add(field)) {
                            throw new IllegalArgumentException("duplicate element: " + field);
                        }
                        cache.applyChanges(userId, null, Collections.unmodifiableSet(removed));
                    }
                    HashMap map = (HashMap) primary;
                    // The map is emptied before it goes back to the pool, so the next borrower
                    // starts with no entries.
                    map.clear();
                    activity.mapPool.release(map);
                    return;
                }
            case 8:
                {
                    // Completes a user profile fetch: userId is the document key, and the source
                    // in primary is what waiting callers hold.
                    DocumentSnapshot snapshot = (DocumentSnapshot) result;
                    ConnectivityHelper cache = (ConnectivityHelper) owner;
                    ConcurrentHashMap pendingLoads = (ConcurrentHashMap) cache.pendingLoads;
                    String userId = (String) secondary;
                    TaskCompletionSource source = (TaskCompletionSource) primary;
                    // The two-argument remove drops the pending entry only while it still maps to
                    // this source, so a newer load for the same id stays registered.
                    pendingLoads.remove(userId, source);
                    if (snapshot != null && snapshot.exists()) {
                        Map<String, Object> data = snapshot.getData();
                        cache.put(userId, data);
                        // trySetResult does not throw if the source was already completed
                        // elsewhere.
                        source.trySetResult(data);
                    } else {
                        Set missingIds = (Set) cache.missingIds;
                        // Keep the set bounded by dropping the oldest entry.
                        if (missingIds.size() >= 512) {
                            Iterator iterator = missingIds.iterator();
                            if (iterator.hasNext()) {
                                iterator.next();
                                iterator.remove();
                            }
                        }
                        missingIds.add(userId);
                        source.trySetResult(null);
                    }
                    return;
                }
            default:
                {
                    // Handles a profile map result for a user: a non-null map is written to
                    // preferences by a PreferenceWriteTask scheduled on the processor.
                    Map map = (Map) result;
                    ConnectivityHelper cache = (ConnectivityHelper) owner;
                    String userId = (String) secondary;
                    if (map != null) {
                        PreferenceWriteTask task = new PreferenceWriteTask(cache, map, userId, 22);
                        ((ImageProcessor) cache.processor).schedule(task, 8);
                    } else {
                        // A null result is reported according to its cause. An id known to be
                        // missing goes to the callback in primary when one is given, with no
                        // toast. Without a callback, a missing id gets a cache-check error toast,
                        // and an id not known to be missing gets a media loading error toast.
                        boolean missing = ((Set) cache.missingIds).contains(userId);
                        ImageProcessor processor = (ImageProcessor) cache.processor;
                        ToastTask toastTask;
                        if (missing) {
                            MissingProfileCallback callback = (MissingProfileCallback) primary;
                            if (callback != null) {
                                callback.onMissing(userId);
                                return;
                            }
                            toastTask = new ToastTask(R.string.error_loading_data_cache_check, 3, cache);
                        } else {
                            toastTask = new ToastTask(R.string.error_loading_media, 3, cache);
                        }
                        processor.post(toastTask);
                    }
                    return;
                }
