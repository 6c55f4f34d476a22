/*
 * A success listener whose mode picks one step of a chained Firebase task, with the four slots
 * cast per mode. Mode 0 writes a download Uri into a user document and resolves the caller's
 * TaskCompletionSource. Mode 1 records whether user_power is ADMIN and posts one of two runnables.
 * Mode 3 delivers a found snapshot or falls back to another task. Any other mode, which the
 * UserRepository constructor sets to 4, runs a two-step block lookup.
 */
package app.ui;

import android.content.Context;
import android.net.Uri;

import androidx.core.util.Consumer;

import app.admin.CallbackSuccessListener;
import app.admin.NetworkChecker;
import app.chat.scrolling.BlockCheckCallback;
import app.chat.scrolling.CallbackFailureListener;
import app.chat.scrolling.UserRepository;
import app.users.ConsumerRunnable;
import app.users.ProfileDataFailureListener;
import app.users.SnapshotSuccessListener;
import app.users.SwipeFragment;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.HashMap;
import java.util.Objects;

/**
 * Its roles whose screens are not in the build, and the renamed library internals, are kept
 * unchanged in MultiStepListenerRoles.java, which stays out of the build.
 */
public final class MultiStepListener implements OnSuccessListener {
    /**
     * These four slots hold mode-specific arguments. A slot of the wrong type for its mode throws
     * when the result arrives.
     */
    public final int mode;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public MultiStepListener(Object firstArg, Object secondArg, Object thirdArg, Object fourthArg, int mode) {
        this.mode = mode;
        this.first = firstArg;
        this.second = secondArg;
        this.third = thirdArg;
        this.fourth = fourthArg;
    }

    public MultiStepListener(SwipeFragment fragment, Consumer callback, Task task, String collection) {
        this.mode = 3;
        this.first = fragment;
        this.second = callback;
        this.third = task;
        this.fourth = collection;
    }

    public MultiStepListener(UserRepository repository, BlockCheckCallback callback, String userUid, String checkUid) {
        this.mode = 4;
        this.first = repository;
        this.second = callback;
        this.third = userUid;
        this.fourth = checkUid;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        switch (this.mode) {
            case 0:
                Uri uri = (Uri) obj;
                ProfilePhotoFragment fragment = (ProfilePhotoFragment) this.first;
                fragment.getClass();
                HashMap fields = new HashMap();
                // A one-entry map from the field name in second to the Uri string, written to
                // users/{third}; for example, user_thumb maps to the thumbnail's URL.
                fields.put((String) this.second, uri.toString());
                Task task = fragment.firestore.collection("users").document((String) this.third)
                        .update(fields)
                        .addOnSuccessListener(new TaskResultListener(0, (TaskCompletionSource) this.fourth));
                // The update's success resolves the source with null and its failure fails it, so
                // the task returned by uploadImage completes with this write.
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.fourth;
                Objects.requireNonNull(taskCompletionSource);
                task.addOnFailureListener(new TaskFailureListener(0, taskCompletionSource));
                return;
            case 1:
                // A missing user_power field gives null, which also counts as not admin.
                boolean isAdmin = "ADMIN".equals(((DocumentSnapshot) obj).getString("user_power"));
                NetworkChecker.isAdmin = isAdmin;
                NetworkChecker.cachedUid = (String) this.second;
                ((Context) this.first).getSharedPreferences("admin_cache", Context.MODE_PRIVATE).edit()
                        .putBoolean("is_admin", isAdmin)
                        .putString("cached_uid", (String) this.second)
                        .apply();
                // The in-progress flag is cleared after both caches hold the result. The runnable
                // is posted to the main handler only after that: third for an admin, fourth
                // otherwise.
                NetworkChecker.checking.set(false);
                NetworkChecker.mainHandler.post(isAdmin ? (Runnable) this.third : (Runnable) this.fourth);
                return;
            case 3:
                SwipeFragment swipeFragment = (SwipeFragment) this.first;
                // Nothing happens when the fragment reports that it cannot load.
                if (swipeFragment.canLoad()) {
                    boolean found = false;
                    // A document counts as found when it exists, and a query when it has at least
                    // one result. Any other result type counts as not found.
                    if (obj instanceof DocumentSnapshot) {
                        found = ((DocumentSnapshot) obj).exists();
                    } else if (obj instanceof QuerySnapshot) {
                        found = true ^ ((QuerySnapshot) obj).isEmpty();
                    }
                    Consumer profileCallback = (Consumer) this.second;
                    // Found data goes to the callback on the main handler. Otherwise listeners are
                    // added to the task in third, with failures reported using the collection name
                    // in fourth.
                    if (found) {
                        SwipeFragment.mainHandler.post(new ConsumerRunnable(profileCallback, obj, 0));
                        return;
                    } else {
                        Task serverTask = (Task) this.third;
                        serverTask.addOnSuccessListener(new SnapshotSuccessListener(swipeFragment, profileCallback, 1));
                        serverTask.addOnFailureListener(new ProfileDataFailureListener(swipeFragment, (String) this.fourth, 1));
                        return;
                    }
                }
                return;
            default:
                // Any mode other than 0, 1 and 3 runs this branch. An existing snapshot reports
                // onResult(false, true) at once. Otherwise users/{third}/block/{fourth} is read,
                // and its outcome reaches the same callback through CallbackSuccessListener mode
                // 16 or CallbackFailureListener mode 0.
                DocumentSnapshot doc = (DocumentSnapshot) obj;
                UserRepository userRepository = (UserRepository) this.first;
                userRepository.getClass();
                if (doc.exists()) {
                    ((BlockCheckCallback) this.second).onResult(false, true);
                    return;
                } else {
                    userRepository.firestore.collection("users").document((String) this.third)
                            .collection("block").document((String) this.fourth)
                            .get().addOnSuccessListener(new CallbackSuccessListener((BlockCheckCallback) this.second, 16))
                            .addOnFailureListener(new CallbackFailureListener((BlockCheckCallback) this.second, 0));
                    return;
                }
        }
    }
}
