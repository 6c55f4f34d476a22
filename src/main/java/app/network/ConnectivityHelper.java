package app.network;

import app.ui.DelayedCallback;

import android.content.Context;
import android.content.Intent;

import app.callbacks.ReportUserCallback;

import com.chat.canadadating.Profile.ProfileActivity;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Looks a user up (users/{uid}) before their profile opens; a user who is gone is reported to the
 * callback instead. It also keeps the signed-in user's profile fields for the run (update), which
 * saved changes are applied to (applyChanges).
 */
public final class ConnectivityHelper {
    public static ConnectivityHelper instance;

    public final Context context;
    /**
     * ConcurrentHashMap rejects null keys, so update needs a non-null uid.
     */
    public final Map<String, Map<String, Object>> profiles = new ConcurrentHashMap<>();

    public ConnectivityHelper(Context context) {
        this.context = context;
    }

    public static synchronized ConnectivityHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so the singleton holds no activity. Only the first
            // caller's context is used.
            instance = new ConnectivityHelper(context.getApplicationContext());
        }
        return instance;
    }

    public final void runForUser(String uid, ReportUserCallback callback) {
        // A null uid is reported as gone without any read.
        if (uid == null) {
            callback.onMessage("User profile is removed or deleted");
            return;
        }
        FirebaseFirestore.getInstance().collection("users").document(uid).get()
                .addOnSuccessListener(result -> {
                    DocumentSnapshot user = (DocumentSnapshot) result;
                    if (!user.exists()) {
                        callback.onMessage("User profile is removed or deleted");
                        return;
                    }
                    Intent intent = new Intent(this.context, ProfileActivity.class).putExtra("user_uid", uid);
                    // NEW_TASK is needed because the application context, not an activity, starts
                    // the screen.
                    this.context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                })
                .addOnFailureListener(e -> callback.onMessage(e.getMessage()));
    }

    /** Hands the listener the user's profile fields: kept ones, else read from users/{uid} (null if gone). */
    public final void update(String uid, OnSuccessListener listener) {
        Map<String, Object> kept = this.profiles.get(uid);
        if (kept != null) {
            // The listener gets the kept map itself, so any change it makes lands in the kept
            // profile.
            listener.onSuccess(kept);
            return;
        }
        FirebaseFirestore.getInstance().collection("users").document(uid).get()
                .addOnSuccessListener(result -> {
                    Map<String, Object> data = ((DocumentSnapshot) result).getData();
                    if (data != null) {
                        // The copy is what applyChanges edits later. A user who is gone keeps
                        // nothing, so the next call reads again.
                        this.profiles.put(uid, new HashMap<>(data));
                    }
                    // This is null when the user is gone. A failed read never calls the listener.
                    listener.onSuccess(this.profiles.get(uid));
                });
    }

    /** Puts the changed fields into the kept profile and drops the removed ones. */
    public final void applyChanges(String uid, Map changes, Set removed) {
        Map<String, Object> kept = this.profiles.get(uid);
        // Changes to a profile that is not kept are dropped, and the next update reads it fresh.
        if (kept == null) {
            return;
        }
        if (changes != null) {
            kept.putAll(changes);
        }
        if (removed != null) {
            // Removals come after changes, so a key in both ends up removed.
            kept.keySet().removeAll(removed);
        }
    }

    public final void requestUser(String uid, DelayedCallback callback) {
        FirebaseFirestore.getInstance().collection("users").document(uid).get()
                .addOnSuccessListener(result -> {
                    DocumentSnapshot user = (DocumentSnapshot) result;
                    if (!user.exists()) {
                        callback.onMessage("User profile is removed or deleted");
                        return;
                    }
                    // Unlike runForUser, a found user goes to the callback instead of opening a
                    // profile.
                    callback.onUser(user);
                })
                .addOnFailureListener(e -> callback.onMessage(e.getMessage()));
    }
}
