package com.chat.canadadating.Reports;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.chat.canadadating.R;

/**
 * The administration area, opened from App settings by admins. Only its title is in this part of the app.
 */
public final class AdministrationActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.administration_title);
        this.setContentView(title);
    }
}
