package app.ui;

import app.admin.NetworkChecker;

import android.content.Context;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;

/**
 * Success listener of several owners, chosen by mode. The modes whose screens are not yet in the
 * build are kept unchanged in MultiStepListenerRoles.java, which stays out of the build.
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
