package com.chat.canadadating;

import app.listeners.UserStatusManager;
import app.network.ConnectivityHelper;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

/**
 * Signs in the one account that the tests share. UserStatusManager binds the user who is signed in
 * when it is first loaded, so every test that shows a screen signs this account in first. The
 * manager lives for the whole run: signing in also puts it back to its first state (no screen
 * visible, status shown), whatever the screens of earlier tests left. ConnectivityHelper keeps the
 * application of the test that first used it, so it is dropped and made again for this test's.
 */
public final class TestUser {
    public static final String EMAIL = "tester@example.com";
    public static final String PASSWORD = "secret123";

    public static FirebaseUser signIn() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        // The stand-in's tasks are complete when they are returned.
        if (!auth.signInWithEmailAndPassword(EMAIL, PASSWORD).isSuccessful()) {
            // Reached when the account does not exist yet. Creating it also signs it in, and
            // getResult throws if creation failed.
            auth.createUserWithEmailAndPassword(EMAIL, PASSWORD).getResult();
        }
        // These two values put the manager back to the first state described above.
        UserStatusManager.instance.refCount.set(0);
        UserStatusManager.instance.flags.set(1);
        // Dropped so that its next use builds it on this test's application.
        ConnectivityHelper.instance = null;
        return auth.getCurrentUser();
    }
}
