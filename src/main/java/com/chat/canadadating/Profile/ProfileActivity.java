package com.chat.canadadating.Profile;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.chat.canadadating.R;

/**
 * A user's profile screen, known here only as the swipe card opens it (with the user's uid in
 * "user_uid"): its title.
 */
public final class ProfileActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_profile);
    }
}
