package com.chat.canadadating.Start;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.chat.canadadating.R;

/**
 * Where the user's location is set, opened over MainActivity at the end of sign-up.
 */
public final class LocationActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_location);
    }
}
