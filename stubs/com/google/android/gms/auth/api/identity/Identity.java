// Stand-in for play-services-auth's Identity (not served on Maven Central): hands out the sign-in
// client of the Google Sign-In stand-in.
package com.google.android.gms.auth.api.identity;

import android.app.Activity;

public final class Identity {

    private Identity() {
    }

    public static SignInClient getSignInClient(Activity activity) {
        return new SignInClient();
    }
}
