package com.chat.canadadating.Profile;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.admin.CompleteListener;

import com.bumptech.glide.Glide;
import com.chat.canadadating.R;
import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;

/**
 * A user's profile (the uid in "user_uid", as a swipe-card tap opens it): their name and main photo
 * from users/{uid}. The visit is written to the visited user's users/{uid}/visits, then its notice
 * to notify/visit/notify (CompleteListener).
 */
public final class ProfileActivity extends AppCompatActivity {
    public final FirebaseFirestore db = FirebaseFirestore.getInstance();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_profile);
        final String uid = getIntent().getStringExtra("user_uid");
        // Without a uid there is no profile to show, so the screen closes.
        if (uid == null) {
            finish();
            return;
        }
        this.db.collection("users").document(uid).get().addOnSuccessListener(result -> {
            final DocumentSnapshot user = (DocumentSnapshot) result;
            // The read can finish after the screen has closed; the views and Glide must not be
            // touched then. A user with no document gets no visit recorded.
            if (isFinishing() || isDestroyed() || !user.exists()) return;
            ((TextView) findViewById(R.id.profileName)).setText(user.getString("user_name"));
            Glide.with(this).load(user.getString("user_image")).placeholder(R.drawable.profile_avatar)
                    .error(R.drawable.profile_avatar).into((ImageView) findViewById(R.id.profilePhoto));
            // The visit is written only after the profile has loaded and exists.
            recordVisit(uid);
        }).addOnFailureListener(this::handleError);
    }

    /**
     * Writes users/{uid}/visits/{me} {visits_on}, then the notice {visits_on, visits_by, visits_to}.
     */
    public final void recordVisit(final String uid) {
        final FirebaseUser me = FirebaseAuth.getInstance().getCurrentUser();
        // A signed-out viewer records nothing.
        if (me == null) return;
        final Timestamp now = Timestamp.now();
        final HashMap<String, Object> visit = new HashMap<>();
        visit.put("visits_on", now);
        // The notice starts as a copy of the visit, so both carry the same visits_on.
        final HashMap<String, Object> notice = new HashMap<>(visit);
        notice.put("visits_by", me.getUid());
        notice.put("visits_to", uid);
        // The document id is the visitor's uid, so a repeat visit overwrites the earlier time
        // instead of adding a row.
        this.db.collection("users").document(uid).collection("visits").document(me.getUid()).set(visit)
                .addOnCompleteListener(new CompleteListener(10, this, notice));
    }

    public final void handleError(final Exception e) {
        Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
