package com.chat.canadadating.Profile;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.chat.canadadating.R;

import java.util.Map;

/**
 * The profile editor. It shows its title and keeps the profile data that DeferredAction type 12
 * hands to applyProfileData.
 */
public final class ProfileEditActivity extends AppCompatActivity {
    /**
     * Null until applyProfileData runs.
     */
    public Map profileData;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final TextView title = new TextView(this);
        title.setText(R.string.title_profile_edit);
        setContentView(title);
    }

    /**
     * Keeps the map as given, without copying it, and leaves the title as it is.
     */
    public final void applyProfileData(final Map data) {
        this.profileData = data;
    }
}
