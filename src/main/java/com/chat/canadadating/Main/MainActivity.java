package com.chat.canadadating.Main;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.feed.PostsFragment;
import app.listeners.UserStatusManager;
import app.users.SwipeFragment;

import com.chat.canadadating.Chats.ChatsFragment;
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
            this.show(item.getItemId());
            return true;
        });
        if (savedInstanceState == null) {
            this.show(navigation.getSelectedItemId());
        }
    }

    /** Shows the fragment of the chosen tab in the container. */
    private void show(int itemId) {
        Fragment fragment;
        if (itemId == R.id.navPosts) {
            fragment = new PostsFragment();
        } else if (itemId == R.id.navChats) {
            fragment = new ChatsFragment();
        } else {
            fragment = new SwipeFragment();
        }
        this.getSupportFragmentManager().beginTransaction().replace(R.id.mainContainer, fragment).commit();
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
