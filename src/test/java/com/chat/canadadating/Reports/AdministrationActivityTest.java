package com.chat.canadadating.Reports;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.chat.canadadating.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public final class AdministrationActivityTest {

    @Test
    public void eachRowOpensItsAdminScreen() {
        AdministrationActivity hub = Robolectric.buildActivity(AdministrationActivity.class).setup().get();
        // The two arrays are matched by index. A new row needs its screen at the same position in
        // both.
        int[] rows = {R.id.reportedUsersItem, R.id.reportedCommentsItem, R.id.reportedPostsItem,
                R.id.supportMessagesItem, R.id.userSearchItem};
        Class<?>[] screens = {ReportedUsersActivity.class, ReportedCommentsActivity.class, ReportedPostsActivity.class,
                SupportActivity.class, UserSearchActivity.class};
        for (int i = 0; i < rows.length; i++) {
            hub.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // screen its own click started.
            assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
