package com.chat.canadadating.Reports;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.chat.canadadating.R;

/**
 * The administration area, opened from App settings by admins: one row each for the admin screens.
 */
public final class AdministrationActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_administration);
        // rows and screens pair by index, so both must keep the same length and order.
        int[] rows = {R.id.reportedUsersItem, R.id.reportedCommentsItem, R.id.reportedPostsItem,
                R.id.supportMessagesItem, R.id.userSearchItem};
        Class<?>[] screens = {ReportedUsersActivity.class, ReportedCommentsActivity.class,
                ReportedPostsActivity.class, SupportActivity.class, UserSearchActivity.class};
        for (int i = 0; i < rows.length; i++) {
            // Copied to a local, so each lambda captures its own row's screen; the loop index
            // cannot be captured.
            Class<?> screen = screens[i];
            this.findViewById(rows[i]).setOnClickListener(v -> this.startActivity(new Intent(this, screen)));
        }
    }
}
