package com.chat.canadadating.Start;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import app.ui.DelayedCallback;

import com.chat.canadadating.R;
import com.chat.canadadating.Register.RegistrationIntroActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

/**
 * The launcher: the sign-in choices (email sign-in, a new account, Google).
 */
public final class StartActivity extends AppCompatActivity {
    /** Request code of the Google sign-in result that DelayedCallback handles. */
    public static final int REQUEST_CODE = 0;
    public FirebaseAuth auth;
    public FirebaseFirestore firestore;
    /**
     * Registered at construction, since result launchers must be registered before the activity
     * starts. Google's answer goes to DelayedCallback with REQUEST_CODE.
     */
    private final ActivityResultLauncher<Intent> googleSignInLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new DelayedCallback(this, REQUEST_CODE));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_start);
        this.auth = FirebaseAuth.getInstance();
        this.firestore = FirebaseFirestore.getInstance();
        // The ID token is requested for the web client id so it can be turned into a Firebase
        // credential. The email is requested as well.
        GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build());
        findViewById(R.id.emailSignInButton).setOnClickListener(v -> startActivity(new Intent(this, LoginActivity.class)));
        findViewById(R.id.createAccountButton).setOnClickListener(v -> startActivity(new Intent(this, RegistrationIntroActivity.class)));
        // Each tap builds a fresh sign-in intent from the one client made in onCreate.
        findViewById(R.id.googleSignInButton).setOnClickListener(v -> this.googleSignInLauncher.launch(googleSignInClient.getSignInIntent()));
    }
}
