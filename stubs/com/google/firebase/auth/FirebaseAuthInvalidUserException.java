// Stand-in for com.google.firebase.auth.FirebaseAuthInvalidUserException: the account does not exist (any more) or is not the signed-in one.
package com.google.firebase.auth;

public final class FirebaseAuthInvalidUserException extends FirebaseAuthException {
    public FirebaseAuthInvalidUserException(String errorCode, String detailMessage) {
        super(errorCode, detailMessage);
    }
}
