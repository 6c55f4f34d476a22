package app.network;

import android.content.Context;

import app.ui.DelayedCallback;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

/**
 * Looks a user up (users/{uid}) for a screen; a user who is gone is reported to the callback.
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
