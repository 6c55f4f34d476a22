// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInClient. Its sign-in intent stands for
// the account chooser: it carries the chosen account (the first one on the device), or the status
// SIGN_IN_REQUIRED when the device has no Google account, as the chooser's result does.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

public final class GoogleSignInClient {
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        synchronized (GoogleSignIn.class) {
            if (GoogleSignIn.ACCOUNTS.isEmpty()) {
                intent.putExtra("googleSignInStatus", new Status(CommonStatusCodes.SIGN_IN_REQUIRED));
            } else {
                intent.putExtra("googleSignInAccount", GoogleSignIn.ACCOUNTS.get(0).forOptions(this.options));
            }
        }
        return intent;
    }
}
