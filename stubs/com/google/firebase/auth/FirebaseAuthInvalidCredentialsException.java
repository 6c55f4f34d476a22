// Stand-in for com.google.firebase.auth.FirebaseAuthInvalidCredentialsException: a wrong password, a malformed email or credential, or a weak password.
package com.google.firebase.auth;

public final class FirebaseAuthInvalidCredentialsException extends FirebaseAuthException {
    public FirebaseAuthInvalidCredentialsException(String errorCode, String detailMessage) {
        super(errorCode, detailMessage);
    }
}
