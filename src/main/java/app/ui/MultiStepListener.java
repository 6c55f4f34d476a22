package app.ui;

import android.content.Context;
import android.net.Uri;

import app.admin.NetworkChecker;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.firestore.DocumentSnapshot;

import java.util.HashMap;
import java.util.Objects;

/**
 * Its roles whose screens are not in the build yet, and the renamed library internals, are kept
 * unchanged in MultiStepListenerRoles.java, which stays out of the build.
 */
public final class MultiStepListener implements OnSuccessListener {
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

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        switch (this.mode) {
            case 0:
                Uri uri = (Uri) obj;
                ProfilePhotoFragment fragment = (ProfilePhotoFragment) this.first;
                fragment.getClass();
                HashMap hashMap = new HashMap();
                String uriObj = uri.toString();
                hashMap.put((String) this.second, uriObj);
                Task task = fragment.firestore.collection("users").document((String) this.third)
                        .update(hashMap)
                        .addOnSuccessListener(new TaskResultListener(0, (TaskCompletionSource) this.fourth));
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.fourth;
                Objects.requireNonNull(taskCompletionSource);
                task.addOnFailureListener(new TaskFailureListener(0, taskCompletionSource));
                return;
            case 1:
                boolean equals = "ADMIN".equals(((DocumentSnapshot) obj).getString("user_power"));
                NetworkChecker.isAdmin = equals;
                NetworkChecker.cachedUid = (String) this.second;
                ((Context) this.first).getSharedPreferences("admin_cache", 0).edit()
                        .putBoolean("is_admin", equals)
                        .putString("cached_uid", (String) this.second)
                        .apply();
                NetworkChecker.checking.set(false);
                NetworkChecker.mainHandler.post(equals ? (Runnable) this.third : (Runnable) this.fourth);
                return;
        }
    }
}
