// Stand-in for com.google.firebase.auth.FirebaseAuth: accounts kept in memory for the run, with
// email and password or Google sign-in.
package com.google.firebase.auth;

import android.net.Uri;
import android.os.SystemClock;
import android.util.Patterns;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;

public final class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private final List<FirebaseUser> accounts = new ArrayList<>();
    private FirebaseUser currentUser;

    // Account work that fails with a FirebaseAuthException.
    interface AuthWork<T> {
        T run() throws FirebaseAuthException;
    }

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return this.currentUser;
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        return complete(() -> {
            checkEmail(email);
            if (findByEmail(email) != null) {
                throw new FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account.");
            }
            checkPassword(password);
            FirebaseUser user = new FirebaseUser(email.toLowerCase(Locale.ROOT));
            user.password = password;
            this.accounts.add(user);
            return signIn(user);
        });
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        return signInWithCredential(EmailAuthProvider.getCredential(email, password));
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        return complete(() -> signIn(accountFor(credential, true)));
    }

    public synchronized void signOut() {
        // No auth state listeners are told, as they are by the real signOut; this stub keeps none.
        this.currentUser = null;
    }

    public Task<Void> sendPasswordResetEmail(String email) {
        return complete(() -> {
            checkEmail(email);
            if (findByEmail(email) == null) {
                throw userNotFound();
            }
            return null;
        });
    }

    // Runs account work under the accounts' lock and gives its outcome as a completed task.
    static <T> Task<T> complete(AuthWork<T> work) {
        // The task is already complete when it is returned, unlike the real FirebaseAuth, whose
        // tasks finish later and off the calling thread.
        synchronized (INSTANCE) {
            try {
                return Tasks.forResult(work.run());
            } catch (FirebaseAuthException e) {
                return Tasks.forException(e);
            }
        }
    }

    // The account a credential proves. A Google credential for an unknown account creates it when
    // create is set, or joins an account with the same email; a password credential must match.
    FirebaseUser accountFor(AuthCredential credential, boolean create) throws FirebaseAuthException {
        if (credential.idToken == null) {
            checkEmail(credential.email);
            FirebaseUser user = findByEmail(credential.email);
            if (user == null) {
                throw userNotFound();
            }
            if (!credential.password.equals(user.password)) {
                throw new FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD", "The password is invalid or the user does not have a password.");
            }
            return user;
        }
        JSONObject claims;
        try {
            String payload = credential.idToken.split("\\.")[1];
            claims = new JSONObject(new String(Base64.getUrlDecoder().decode(payload), StandardCharsets.UTF_8));
        } catch (JSONException | RuntimeException e) {
            throw new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CREDENTIAL", "The supplied auth credential is malformed or has expired.");
        }
        String subject = claims.optString("sub");
        String email = claims.optString("email", null);
        for (FirebaseUser account : this.accounts) {
            if (subject.equals(account.googleSubject)) {
                return account;
            }
        }
        if (!create) {
            return null;
        }
        FirebaseUser user = email == null ? null : findByEmail(email);
        if (user == null) {
            user = new FirebaseUser(email == null ? null : email.toLowerCase(Locale.ROOT));
            this.accounts.add(user);
        }
        user.googleSubject = subject;
        if (user.displayName == null) {
            user.displayName = claims.optString("name", null);
        }
        if (user.photoUrl == null && claims.has("picture")) {
            user.photoUrl = Uri.parse(claims.optString("picture"));
        }
        return user;
    }

    void remove(FirebaseUser user) {
        this.accounts.remove(user);
        if (this.currentUser == user) {
            this.currentUser = null;
        }
    }

    static void checkPassword(String password) throws FirebaseAuthException {
        if (password.length() < 6) {
            // The real SDK throws FirebaseAuthWeakPasswordException here, a subclass of this
            // exception that also gives the reason.
            throw new FirebaseAuthInvalidCredentialsException("ERROR_WEAK_PASSWORD", "The given password is invalid. [ Password should be at least 6 characters ]");
        }
    }

    static FirebaseAuthInvalidUserException userNotFound() {
        return new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier. The user may have been deleted.");
    }

    private AuthResult signIn(FirebaseUser user) {
        user.lastSignInMillis = SystemClock.elapsedRealtime();
        this.currentUser = user;
        return () -> user;
    }

    private FirebaseUser findByEmail(String email) {
        for (FirebaseUser account : this.accounts) {
            if (email.equalsIgnoreCase(account.getEmail())) {
                return account;
            }
        }
        return null;
    }

    private static void checkEmail(String email) throws FirebaseAuthException {
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            throw new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_EMAIL", "The email address is badly formatted.");
        }
    }
}
