package com.chat.canadadating.Settings;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.chat.canadadating.R;

/**
 * The notification settings, opened from App settings. It shows its title.
 */
public final class NotificationActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The whole screen is one TextView holding the title; no layout resource is inflated.
        TextView title = new TextView(this);
        title.setText(R.string.notification_settings_title);
        this.setContentView(title);
    }
}
