package com.chat.canadadating.Start;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.databinding.LoginBinding;
import app.ui.DeletionCompleteListener;

import com.chat.canadadating.R;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Email and password sign-in; DeletionCompleteListener (type 3) opens MainActivity or shows the error.
 */
public final class LoginActivity extends AppCompatActivity {
    public LoginBinding binding;
    public FirebaseAuth auth;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_login);
        this.auth = FirebaseAuth.getInstance();
        this.binding = new LoginBinding((EditText) findViewById(R.id.loginEmailInput), (EditText) findViewById(R.id.loginPasswordInput),
                (Button) findViewById(R.id.loginButton), (ProgressBar) findViewById(R.id.loginProgressBar));
        this.binding.loginButton.setOnClickListener(v -> signIn());
        findViewById(R.id.forgotPasswordText).setOnClickListener(v -> startActivity(new Intent(this, ResetActivity.class)));
    }

    private void signIn() {
        // The email is trimmed, but the password is taken exactly as typed because spaces may be
        // part of it.
        String email = this.binding.emailInput.getText().toString().trim();
        String password = this.binding.passwordInput.getText().toString();
        // Both fields must be non-empty before any network call. TextUtils.isEmpty also covers
        // null.
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            Toast.makeText(this, R.string.login_fields_required, Toast.LENGTH_SHORT).show();
            return;
        }
        // The progress bar shows while sign-in runs; the completion listener decides what follows.
        this.binding.progressBar.setVisibility(ProgressBar.VISIBLE);
        this.auth.signInWithEmailAndPassword(email, password).addOnCompleteListener(new DeletionCompleteListener(this, 3));
    }
}
