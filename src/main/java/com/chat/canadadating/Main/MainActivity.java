package com.chat.canadadating.Main;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.feed.PostsFragment;
import app.listeners.UserStatusManager;

import com.chat.canadadating.R;

/**
 * Where sign-in and sign-up end: it hosts the app's main fragments in its container.
 */
public final class MainActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            this.getSupportFragmentManager().beginTransaction().replace(R.id.mainContainer, new PostsFragment()).commit();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        UserStatusManager.instance.setActive(true);
    }

    @Override
    public final void onPause() {
        super.onPause();
        UserStatusManager.instance.setActive(false);
    }
}
