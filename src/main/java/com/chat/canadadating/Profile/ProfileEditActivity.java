package com.chat.canadadating.Profile;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.chat.canadadating.R;

/**
 * The profile editor, opened from Settings. Only its title is in this part of the app.
 */
public final class ProfileEditActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.profile_edit_title);
        this.setContentView(title);
    }
}
