package com.chat.canadadating.Start;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.chat.canadadating.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

/**
 * The launcher: the sign-in choices (email sign-in, a new account, Google).
 */
public final class StartActivity extends AppCompatActivity {
    /** Request code of the Google sign-in result that DelayedCallback handles. */
    public static final int INIT_FLAG = 0;
    public FirebaseAuth auth;
    public FirebaseFirestore firestore;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_start);
        this.auth = FirebaseAuth.getInstance();
        this.firestore = FirebaseFirestore.getInstance();
    }
}
