// Stand-in for play-services-auth's SignInClient: reads the credential from the result intent of the
// Google sign-in screen (see GoogleSignInClient's stand-in: the intent carries the chosen account, and
// there is none unless a test adds a Google account).
package com.google.android.gms.auth.api.identity;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

public final class SignInClient {

    SignInClient() {
    }

    public SignInCredential getSignInCredentialFromIntent(Intent data) throws ApiException {
        GoogleSignInAccount account = data == null ? null : data.getParcelableExtra("googleSignInAccount");
        if (account == null || account.getIdToken() == null) {
            Status status = data == null ? null : data.getParcelableExtra("googleSignInStatus");
            throw new ApiException(status != null ? status : new Status(CommonStatusCodes.CANCELED));
        }
        return new SignInCredential(account.getIdToken());
    }
}
