// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInResult: the account and status that
// a sign-in returns.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Status;

public final class GoogleSignInResult {
    private final GoogleSignInAccount account;
    private final Status status;

    public GoogleSignInResult(GoogleSignInAccount account, Status status) {
        this.account = account;
        this.status = status;
    }

    public GoogleSignInAccount getSignInAccount() {
        return this.account;
    }

    public Status getStatus() {
        return this.status;
    }
}
