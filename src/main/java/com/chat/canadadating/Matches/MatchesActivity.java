package com.chat.canadadating.Matches;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.chat.canadadating.R;

/**
 * The matches screen, known here only as the swipe deck's matches button opens it: its title.
 */
public final class MatchesActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_matches);
    }
}
