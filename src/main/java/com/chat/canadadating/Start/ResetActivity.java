package com.chat.canadadating.Start;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import app.databinding.ResetBinding;
import app.ui.ClickDispatcher;

import com.chat.canadadating.R;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Forgot password: ClickDispatcher (kind 12) asks for the reset email, DeletionCompleteListener
 * (type 4) reports it.
 */
public final class ResetActivity extends AppCompatActivity {
    public ResetBinding binding;
    public FirebaseAuth auth;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_reset);
        this.auth = FirebaseAuth.getInstance();
        // The email field and the button are bound once here. Clicks go to ClickDispatcher kind 12
        // with this activity.
        this.binding = new ResetBinding((EditText) findViewById(R.id.resetEmailInput), (Button) findViewById(R.id.resetButton));
        this.binding.resetButton.setOnClickListener(new ClickDispatcher(this, 12));
    }
}
