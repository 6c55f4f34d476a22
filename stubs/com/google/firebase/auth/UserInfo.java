// Stand-in for com.google.firebase.auth.UserInfo: a user's data at one sign-in provider.
package com.google.firebase.auth;

import android.net.Uri;

public interface UserInfo {
    String getUid();

    String getProviderId();

    String getEmail();

    String getDisplayName();

    Uri getPhotoUrl();
}
