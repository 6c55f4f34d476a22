// Stand-in for com.google.firebase.auth.FirebaseAuthRecentLoginRequiredException: the last sign-in is too old for a sensitive operation.
package com.google.firebase.auth;

public final class FirebaseAuthRecentLoginRequiredException extends FirebaseAuthException {
    public FirebaseAuthRecentLoginRequiredException(String errorCode, String detailMessage) {
        super(errorCode, detailMessage);
    }
}
