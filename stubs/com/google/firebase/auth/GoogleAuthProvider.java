// Stand-in for com.google.firebase.auth.GoogleAuthProvider. The ID token is a Google JWT whose
// payload carries "sub", "email" and optionally "name" and "picture"; its signature is not checked.
package com.google.firebase.auth;

public final class GoogleAuthProvider {
    private GoogleAuthProvider() {
    }

    /**
     * accessToken is ignored in this stub; Firebase keeps it in the credential.
     */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(null, null, idToken);
    }
}
