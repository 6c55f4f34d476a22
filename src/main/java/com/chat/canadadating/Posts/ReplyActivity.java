/*
 * Lets the signed-in user add a comment under one post. onCreate inflates and checks the screen's
 * views, sets up the toolbar, stores the user id and requests that user's document from the users
 * collection. onStart then reads the target post id from the launching intent and closes the
 * screen if it is absent. The send menu item writes one comment document under
 * posts/{postUid}/comments, and onDestroy drops the view and Firebase references. Pausing and
 * resuming toggle the shared UserStatusManager active flag.
 */
package com.chat.canadadating.Posts;

import app.listeners.LocationInfo;
import app.listeners.UserStatusManager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;

import com.chat.canadadating.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;

import feed.FeedTaskFailureListener;
import feed.FeedTaskSuccessListener;

public final class ReplyActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;

    public FirebaseFirestore firestore;

    public CollectionReference postsCollection;
    public String userId, postUid, userThumb, userName;
    public LocationInfo binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final View view = getLayoutInflater().inflate(2131493046, null, false);

        // missingId is set to each view's id just before that view is looked up, so when a lookup
        // returns null the exception at the end names the first missing view; if the app bar is
        // found but the text input is not, missingId still holds the input's id at the throw.
        int missingId = 2131296397;

        if ((AppBarLayout) view.findViewById(2131296397) != null) {

            missingId = 2131296612;

            final var editText = (TextInputEditText) view.findViewById(2131296612);

            if (editText != null) {

                missingId = 2131296884;

                final var progressLayout = (FrameLayout) view.findViewById(2131296884);

                if (progressLayout != null) {

                    missingId = 2131297063;

                    if ((ProgressBar) view.findViewById(2131297063) != null) {

                        missingId = 2131297450;

                        if ((TextView) view.findViewById(2131297450) != null) {

                            missingId = 2131297530;

                            final var toolbar = (Toolbar) view.findViewById(2131297530);

                            if (toolbar != null) {

                                // All required views were found, so the inflated root becomes the
                                // content view and the found views are kept in binding for the
                                // later handlers.
                                final var rootLayout = (CoordinatorLayout) view;

                                binding = new LocationInfo(rootLayout, editText, progressLayout, toolbar, 5);

                                setContentView(rootLayout);

                                getWindow().setStatusBarColor(ContextCompat.getColor(this, android.R.color.white));

                                // Light status-bar appearance draws the status icons dark, so they
                                // stay visible on the white bar set just above.
                                WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(true);

                                final var firebaseAuth = FirebaseAuth.getInstance();

                                final var currentUser = firebaseAuth.getCurrentUser();

                                firestore = FirebaseFirestore.getInstance();

                                // With no signed-in user, userId stays null; the profile request
                                // below is then skipped, and the send item only closes the screen.
                                if (currentUser != null) {

                                    userId = currentUser.getUid();

                                }

                                postsCollection = firestore.collection("posts");

                                setSupportActionBar((Toolbar) binding.toolbarView);

                                final var actionBar = getSupportActionBar();

                                if (actionBar != null) {

                                    actionBar.setTitle(getString(R.string.reply_title));
                                    actionBar.setDisplayHomeAsUpEnabled(true);

                                }

                                ((Toolbar) binding.toolbarView).setNavigationOnClickListener(new clicks.IndexedClickListener(this, 6));

                                if (userId != null) {

                                    firestore.collection("users").document(userId).get()
                                            .addOnSuccessListener(new FeedTaskSuccessListener(this, 2))
                                            .addOnFailureListener(new FeedTaskFailureListener(this, 2));

                                }

                                return;

                            }

                        }

                    }

                }

            }

        }

        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.send) {

            // postUid is filled in onStart, which runs after onCreate; if the user id or post id
            // is missing, or the screen is already closing, sending closes the screen and writes
            // nothing.
            if (userId == null || postUid == null || isFinishing()) {

                finish();

            } else {

                final var editText = (TextInputEditText) binding.inputView;

                final var editableText = editText.getText();

                // Trimming makes input of only spaces or line breaks count as empty; then nothing
                // is written, yet the item is still reported as handled.
                final var text = editableText != null ? editableText.toString().trim() : "";

                if (!TextUtils.isEmpty(text)) {

                    ((FrameLayout) binding.progressView).setVisibility(View.VISIBLE);

                    final var post = postsCollection.document(postUid);

                    // document() with no path makes a reference with a newly generated id, so each
                    // send creates a separate comment instead of overwriting one.
                    final var comment = post.collection("comments").document();

                    final var batch = firestore.batch();

                    final var updates = new HashMap<String, Object>(7);

                    updates.put("comment_user", userId);

                    // The server timestamp placeholder is replaced by Firestore with the commit
                    // time, so comment times do not depend on the device clock.
                    updates.put("comment_date", FieldValue.serverTimestamp());

                    updates.put("comment_texts", text);

                    updates.put("comment_post", postUid);

                    // Thumbnail and name fall back to empty strings, so a send made before these
                    // fields are filled still stores a string under both keys.
                    updates.put("comment_uthumb", userThumb != null ? userThumb : "");

                    updates.put("user_name", userName != null ? userName : "");

                    batch.set(comment, updates);

                    batch.commit().addOnSuccessListener(new FeedTaskSuccessListener(this, 0)).addOnFailureListener(new FeedTaskFailureListener(this, 0));

                }

            }

            return true;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // UserStatusManager.instance is shared state; this screen marks the user inactive when it
        // leaves the foreground and active again on resume, as SubmitActivity does too.
        UserStatusManager.instance.setActive(false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        UserStatusManager.instance.setActive(true);
    }

    @Override
    public final void onStart() {

        super.onStart();

        // onStart runs each time the screen becomes visible, so the post id is read from the
        // intent again every time.
        postUid = getIntent().getStringExtra("post_uid");

        if (postUid == null) {

            finish();

        }

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.activity_reply_menu, menu);

        return true;

    }

    @Override
    public final void onDestroy() {

        // Clearing the input and the navigation listener, then nulling binding, drops the view
        // references this activity holds; the null check covers a destroy when binding was never
        // set.
        final var currentBinding = binding;

        if (currentBinding != null) {

            ((TextInputEditText) currentBinding.inputView).setText(null);

            ((Toolbar) binding.toolbarView).setNavigationOnClickListener(null);

            binding = null;

        }

        postsCollection = null;

        firestore = null;

        userId = postUid = userThumb = userName = null;

        super.onDestroy();

    }

}
