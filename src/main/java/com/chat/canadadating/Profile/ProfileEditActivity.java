package com.chat.canadadating.Profile;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.chat.canadadating.R;

import java.util.Map;

/**
 * The profile editor, in its plainest form (its title) with the member that DeferredAction type
 * 12 calls; the issue that owns the screen completes it.
 */
public final class ProfileEditActivity extends AppCompatActivity {
    public Map profileData;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final TextView title = new TextView(this);
        title.setText(R.string.title_profile_edit);
        setContentView(title);
    }

    public final void applyProfileData(final Map data) {
        this.profileData = data;
    }
}
