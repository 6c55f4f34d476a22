package com.chat.canadadating.Main;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.feed.PostsFragment;
import app.listeners.UserStatusManager;
import app.users.SwipeFragment;

import com.chat.canadadating.Chats.ChatsFragment;
import com.chat.canadadating.R;
import com.chat.canadadating.Settings.AccountSettings;
import com.chat.canadadating.Settings.SettingsActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Where sign-in and sign-up end: it hosts the app's main fragments in its container, one at a time,
 * chosen with the bottom navigation (the swipe deck first). Its action bar carries the shown
 * fragment's menu and opens the settings and account settings.
 */
public final class MainActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);
        this.setSupportActionBar((Toolbar) this.findViewById(R.id.mainToolbar));
        BottomNavigationView navigation = this.findViewById(R.id.mainNavigation);
        // Returning true makes the tapped item show as selected.
        navigation.setOnNavigationItemSelectedListener(item -> {
            this.show(item.getItemId());
            return true;
        });
        // Only on a fresh start. After recreation the fragment manager restores the shown
        // fragment, and replacing it would throw away that fragment's state.
        if (savedInstanceState == null) {
            this.show(navigation.getSelectedItemId());
        }
    }

    /** Shows the fragment of the chosen tab in the container. */
    private void show(int itemId) {
        // Every tap builds a new fragment, so selecting a tab again rebuilds it. Any id not
        // matched below shows the swipe deck.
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
    public final boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.mainSettings) {
            this.startActivity(new Intent(this, SettingsActivity.class));
            return true;
        } else if (item.getItemId() == R.id.mainAccountSettings) {
            this.startActivity(new Intent(this, AccountSettings.class));
            return true;
        }
        // Items not handled here go to super, which passes them on to the shown fragment's menu.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The user counts as active only while this screen is in the foreground.
        UserStatusManager.instance.setActive(true);
    }

    @Override
    public final void onPause() {
        super.onPause();
        UserStatusManager.instance.setActive(false);
    }
}
