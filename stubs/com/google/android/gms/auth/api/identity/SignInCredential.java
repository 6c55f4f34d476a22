// Stand-in for play-services-auth's SignInCredential: the Google ID token of a sign-in.
package com.google.android.gms.auth.api.identity;

public final class SignInCredential {
    private final String googleIdToken;

    SignInCredential(String googleIdToken) {
        this.googleIdToken = googleIdToken;
    }

    public String getGoogleIdToken() {
        return this.googleIdToken;
    }
}
