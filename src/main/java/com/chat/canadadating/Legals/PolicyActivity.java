package com.chat.canadadating.Legals;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.chat.canadadating.R;

/**
 * The privacy policy, opened from App settings. It shows its title.
 */
public final class PolicyActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.privacy_policy_title);
        // The title view is the whole content; no layout file is inflated.
        this.setContentView(title);
    }
}
