package com.chat.canadadating.Message;

import android.os.Bundle;
import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.chat.canadadating.R;

/**
 * The chat screen, in its plainest form (its title) with the members that
 * app.listeners.ActionRunnable kind 4 uses; the chat issue completes it.
 */
public final class MessageActivity extends AppCompatActivity {
    public Menu optionsMenu;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final TextView title = new TextView(this);
        title.setText(R.string.title_message);
        setContentView(title);
    }

    public final boolean isClosing() {
        return isFinishing() || isDestroyed();
    }
}
