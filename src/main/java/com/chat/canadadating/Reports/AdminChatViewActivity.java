package com.chat.canadadating.Reports;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.chat.canadadating.R;

/**
 * The admin view of a user's chats (extra target_user_id).
 */
public final class AdminChatViewActivity extends AppCompatActivity {
    public String targetUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.targetUserId = getIntent().getStringExtra("target_user_id");
        TextView title = new TextView(this);
        title.setText(R.string.title_admin_chats);
        setContentView(title);
    }
}
