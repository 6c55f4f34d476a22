package app.network;

import app.ui.DelayedCallback;

import android.content.Context;
import android.content.Intent;

import app.callbacks.ReportUserCallback;

import com.chat.canadadating.Profile.ProfileActivity;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

/**
 * Looks a user up (users/{uid}) before their profile opens; a user who is gone is reported to the
 * callback instead.
 */
public final class ConnectivityHelper {
    public static ConnectivityHelper instance;

    public final Context context;

    public ConnectivityHelper(Context context) {
        this.context = context;
    }

    public static synchronized ConnectivityHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ConnectivityHelper(context.getApplicationContext());
        }
        return instance;
    }

    public final void runForUser(String uid, ReportUserCallback callback) {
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
                    this.context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                })
                .addOnFailureListener(e -> callback.onMessage(e.getMessage()));
    }

    public final void requestUser(String uid, DelayedCallback callback) {
        FirebaseFirestore.getInstance().collection("users").document(uid).get()
                .addOnSuccessListener(result -> {
                    DocumentSnapshot user = (DocumentSnapshot) result;
                    if (!user.exists()) {
                        callback.onMessage("User profile is removed or deleted");
                        return;
                    }
                    callback.onUser(user);
                })
                .addOnFailureListener(e -> callback.onMessage(e.getMessage()));
    }
}
