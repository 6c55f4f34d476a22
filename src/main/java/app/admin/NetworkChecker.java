package app.admin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import app.ui.MultiStepListener;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Whether the signed-in user is an admin (users/{uid}.user_power is "ADMIN"). The answer is kept
 * for the user it was read for, in memory and in the "admin_cache" preferences.
 */
public final class NetworkChecker {
    public static volatile boolean isAdmin;
    public static volatile String cachedUid;
    public static final AtomicBoolean checking = new AtomicBoolean(false);
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * True when the kept answer is for the signed-in user and says admin.
     */
    public static boolean isCachedAdmin(Context context) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) return false;
        SharedPreferences prefs = context.getSharedPreferences("admin_cache", Context.MODE_PRIVATE);
        // Each call reloads both static fields from the preferences, replacing whatever memory
        // held.
        isAdmin = prefs.getBoolean("is_admin", false);
        cachedUid = prefs.getString("cached_uid", null);
        // An answer kept for another uid counts as not admin, so after a change of account a new
        // check is needed.
        return isAdmin && user.getUid().equals(cachedUid);
    }

    /**
     * Reads the user document once at a time; MultiStepListener (mode 1) keeps the answer and runs
     * onAdmin or onNotAdmin on the main thread.
     */
    public static void requestAccess(Activity activity, Runnable onAdmin, Runnable onNotAdmin) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // compareAndSet lets only one read run at a time; a call made while one is pending returns
        // and runs neither Runnable.
        if (user == null || !checking.compareAndSet(false, true)) return;
        FirebaseFirestore.getInstance().collection("users").document(user.getUid()).get()
                .addOnSuccessListener(new MultiStepListener(activity, user.getUid(), onAdmin, onNotAdmin, 1))
                .addOnFailureListener(e -> checking.set(false));
    }
}
