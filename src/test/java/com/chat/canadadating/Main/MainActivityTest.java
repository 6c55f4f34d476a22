package com.chat.canadadating.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;

import androidx.appcompat.widget.Toolbar;

import com.chat.canadadating.R;
import com.chat.canadadating.Settings.AccountSettings;
import com.chat.canadadating.Settings.SettingsActivity;
import com.chat.canadadating.TestUser;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public final class MainActivityTest {

    /**
     * The submit action exists only while the Posts tab is selected, and the two settings items
     * each start their own screen.
     */
    @Test
    public void actionBarShowsNewPostOnPostsTabAndOpensBothSettingsScreens() {
        TestUser.signIn();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ShadowLooper.idleMainLooper();
        Menu menu = ((Toolbar) activity.findViewById(R.id.mainToolbar)).getMenu();
        // findItem returns null, so on the default tab the submit item is not in the menu at all.
        assertNull(menu.findItem(R.id.action_submit));

        ((BottomNavigationView) activity.findViewById(R.id.mainNavigation)).setSelectedItemId(R.id.navPosts);
        ShadowLooper.idleMainLooper();
        assertTrue(menu.findItem(R.id.action_submit).isVisible());

        menu.performIdentifierAction(R.id.mainSettings, 0);
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        menu.performIdentifierAction(R.id.mainAccountSettings, 0);
        assertEquals(AccountSettings.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Runs the activity through the rest of its lifecycle before the test ends.
        controller.pause().stop().destroy();
    }
}
