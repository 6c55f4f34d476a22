// Stand-in for com.google.firebase.auth.FirebaseUser: one in-memory account of FirebaseAuth.
package com.google.firebase.auth;

import android.net.Uri;
import android.os.SystemClock;

import com.google.android.gms.tasks.Task;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class FirebaseUser implements UserInfo {
    // Password change and account deletion need a sign-in at most this long ago.
    private static final long RECENT_LOGIN_MILLIS = 5 * 60 * 1000;
    private static final String UID_CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private final String uid;
    private final String email;
    // The fields below are guarded by the FirebaseAuth instance.
    String password;
    String googleSubject;
    String displayName;
    Uri photoUrl;
    long lastSignInMillis;
    private boolean deleted;
    private String idToken;

    FirebaseUser(String email) {
        StringBuilder uid = new StringBuilder();
        for (int i = 0; i < 28; i++) {
            uid.append(UID_CHARACTERS.charAt(RANDOM.nextInt(UID_CHARACTERS.length())));
        }
        this.uid = uid.toString();
        this.email = email;
    }

    @Override
    public String getUid() {
        return this.uid;
    }

    @Override
    public String getProviderId() {
        return "firebase";
    }

    @Override
    public String getEmail() {
        return this.email;
    }

    @Override
    public String getDisplayName() {
        return this.displayName;
    }

    @Override
    public Uri getPhotoUrl() {
        return this.photoUrl;
    }

    public List<? extends UserInfo> getProviderData() {
        synchronized (FirebaseAuth.getInstance()) {
            List<UserInfo> providers = new ArrayList<>();
            providers.add(new ProviderUserInfo("firebase", this.uid));
            if (this.googleSubject != null) {
                providers.add(new ProviderUserInfo("google.com", this.googleSubject));
            }
            if (this.password != null) {
                providers.add(new ProviderUserInfo("password", this.email));
            }
            return providers;
        }
    }

    public Task<Void> updatePassword(String password) {
        return FirebaseAuth.complete(() -> {
            requireRecentLogin();
            FirebaseAuth.checkPassword(password);
            this.password = password;
            return null;
        });
    }

    public Task<Void> reauthenticate(AuthCredential credential) {
        return FirebaseAuth.complete(() -> {
            requireAccount();
            if (FirebaseAuth.getInstance().accountFor(credential, false) != this) {
                throw new FirebaseAuthInvalidUserException("ERROR_USER_MISMATCH", "The supplied credentials do not correspond to the previously signed in user.");
            }
            this.lastSignInMillis = SystemClock.elapsedRealtime();
            return null;
        });
    }

    public Task<Void> delete() {
        return FirebaseAuth.complete(() -> {
            requireRecentLogin();
            this.deleted = true;
            FirebaseAuth.getInstance().remove(this);
            return null;
        });
    }

    public Task<Void> reload() {
        return FirebaseAuth.complete(() -> {
            // This only checks for deletion; the real reload also refreshes the profile fields
            // from the server.
            requireAccount();
            return null;
        });
    }

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        return FirebaseAuth.complete(() -> {
            requireAccount();
            if (forceRefresh || this.idToken == null) {
                // A random UUID, not a JWT as the real getIdToken gives, so no claims can be read
                // from it.
                this.idToken = UUID.randomUUID().toString();
            }
            return new GetTokenResult(this.idToken);
        });
    }

    private void requireAccount() throws FirebaseAuthException {
        if (this.deleted) {
            throw FirebaseAuth.userNotFound();
        }
    }

    private void requireRecentLogin() throws FirebaseAuthException {
        requireAccount();
        if (SystemClock.elapsedRealtime() - this.lastSignInMillis > RECENT_LOGIN_MILLIS) {
            throw new FirebaseAuthRecentLoginRequiredException("ERROR_REQUIRES_RECENT_LOGIN",
                    "This operation is sensitive and requires recent authentication. Log in again before retrying this request.");
        }
    }

    // The account as one sign-in provider knows it.
    private final class ProviderUserInfo implements UserInfo {
        private final String providerId;
        private final String providerUid;

        ProviderUserInfo(String providerId, String providerUid) {
            this.providerId = providerId;
            this.providerUid = providerUid;
        }

        @Override
        public String getUid() {
            return this.providerUid;
        }

        @Override
        public String getProviderId() {
            return this.providerId;
        }

        @Override
        public String getEmail() {
            return FirebaseUser.this.email;
        }

        @Override
        public String getDisplayName() {
            return FirebaseUser.this.displayName;
        }

        @Override
        public Uri getPhotoUrl() {
            return FirebaseUser.this.photoUrl;
        }
    }
}
