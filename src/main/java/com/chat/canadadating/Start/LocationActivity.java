package com.chat.canadadating.Start;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.chat.canadadating.R;

/**
 * Where the user's location is changed; its plainest form shows its title.
 */
public final class LocationActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_location);
        setContentView(R.layout.activity_location);
    }
}
