package com.chat.canadadating.Main;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.feed.PostsFragment;
import app.listeners.UserStatusManager;
import app.users.SwipeFragment;

import com.chat.canadadating.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Where sign-in and sign-up end: it hosts the app's main fragments in its container, one at a time,
 * chosen with the bottom navigation (the swipe deck first).
 */
public final class MainActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);
        BottomNavigationView navigation = this.findViewById(R.id.mainNavigation);
        navigation.setOnNavigationItemSelectedListener(item -> {
            Fragment fragment = item.getItemId() == R.id.navPosts ? new PostsFragment() : new SwipeFragment();
            this.getSupportFragmentManager().beginTransaction().replace(R.id.mainContainer, fragment).commit();
            return true;
        });
        if (savedInstanceState == null) {
            this.getSupportFragmentManager().beginTransaction().replace(R.id.mainContainer, new SwipeFragment()).commit();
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
