package com.chat.canadadating;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

/**
 * Signs in the one account that the tests share. UserStatusManager binds the user who is signed in
 * when it is first loaded, so every test that shows a screen signs this account in first.
 */
public final class TestUser {
    public static final String EMAIL = "tester@example.com";
    public static final String PASSWORD = "secret123";

    public static FirebaseUser signIn() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        // The stand-in's tasks are complete when they are returned.
        if (!auth.signInWithEmailAndPassword(EMAIL, PASSWORD).isSuccessful()) {
            auth.createUserWithEmailAndPassword(EMAIL, PASSWORD).getResult();
        }
        return auth.getCurrentUser();
    }
}
