// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignIn (play-services-auth is not served):
// the Google accounts on the device are the ones a test adds; there are none unless it adds one.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public final class GoogleSignIn {
    static final List<GoogleSignInAccount> ACCOUNTS = new ArrayList<>();

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    /** Puts a Google account on the device, as the user would in the system settings. */
    public static synchronized GoogleSignInAccount addAccount(String email, String displayName) {
        // The real GoogleSignIn has no method like this.
        GoogleSignInAccount account = new GoogleSignInAccount(String.valueOf(100000000000000000L + ACCOUNTS.size()), email, displayName);
        ACCOUNTS.add(account);
        return account;
    }
}
