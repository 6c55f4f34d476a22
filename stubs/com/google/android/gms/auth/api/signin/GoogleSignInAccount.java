// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInAccount. Its ID token is an unsigned
// JWT whose payload holds "sub", "email" and "name", as the Auth stand-in's GoogleAuthProvider reads it.
package com.google.android.gms.auth.api.signin;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class GoogleSignInAccount implements Parcelable {
    public static final Creator<GoogleSignInAccount> CREATOR = new Creator<GoogleSignInAccount>() {
        @Override
        public GoogleSignInAccount createFromParcel(Parcel in) {
            GoogleSignInAccount account = new GoogleSignInAccount(in.readString(), in.readString(), in.readString());
            account.idToken = in.readString();
            return account;
        }

        @Override
        public GoogleSignInAccount[] newArray(int size) {
            return new GoogleSignInAccount[size];
        }
    };

    private final String id;
    private final String email;
    private final String displayName;
    private String idToken;

    GoogleSignInAccount(String id, String email, String displayName) {
        this.id = id;
        this.email = email;
        this.displayName = displayName;
    }

    // The account as a sign-in with these options hands it out: with an ID token when one is asked for.
    GoogleSignInAccount forOptions(GoogleSignInOptions options) {
        GoogleSignInAccount account = new GoogleSignInAccount(this.id, options.requestEmail ? this.email : null, this.displayName);
        if (options.serverClientId != null) {
            try {
                JSONObject claims = new JSONObject().put("aud", options.serverClientId).put("sub", this.id).put("name", this.displayName);
                if (options.requestEmail) {
                    claims.put("email", this.email);
                }
                Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
                // The token is unsigned ("alg" none) and has an empty signature part, unlike the
                // signed tokens Google issues.
                account.idToken = encoder.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                        + encoder.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8)) + ".";
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return account;
    }

    public String getIdToken() {
        return this.idToken;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.id);
        out.writeString(this.email);
        out.writeString(this.displayName);
        out.writeString(this.idToken);
    }
}
