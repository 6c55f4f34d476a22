/*
 * Composes and publishes a new post made of text, an image, or both. onCreate checks the screen's
 * views, closes at once when no user is signed in, then sets up Firestore, Storage, the toolbar,
 * an image tap handler, a text watcher and a request for the user's own document. The save menu
 * item validates the text, then either uploads the chosen bitmap to Storage and continues through
 * chained callbacks, or calls savePost directly for a text-only post. savePost writes one document
 * to the posts collection in a batch, and onDestroy detaches listeners and releases the bitmap and
 * Firebase references.
 */
package com.chat.canadadating.Posts;

import app.listeners.UserStatusManager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;

import com.chat.canadadating.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;

import feed.ReportUserCallback;
import feed.FeedClickListener;
import feed.PostTaskFailureListener;
import feed.PostTaskSuccessListener;
import app.ui.InputValidator;

public final class SubmitActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;

    public FirebaseFirestore firestore;

    public Bitmap selectedBitmap;

    public prefs.PreferenceStringSaver binding;

    public String userId, userThumb, userName;

    /**
     * Both launchers are registered in field initializers, which run while the activity is
     * constructed and so before it is started, as registerForActivityResult requires; their
     * results go to ReportUserCallback objects built with this activity.
     */
    public final ActivityResultLauncher<Intent> pickImageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ReportUserCallback(this, 0));

    public final ActivityResultLauncher<Intent> pickPhotoLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ReportUserCallback(this, 1));

    public InputValidator textWatcher;

    public StorageReference storageRef;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final LayoutInflater layoutInflater = getLayoutInflater();

        final View view = layoutInflater.inflate(2131493045, null, false);

        // missingId always holds the id of the view being looked up, so the exception at the end
        // names the first required view that is missing.
        int missingId = 2131296397;

        if ((AppBarLayout) view.findViewById(2131296397) != null) {

            missingId = 2131296611;

            final var editText = (TextInputEditText) view.findViewById(2131296611);

            if (editText != null) {

                missingId = 2131296705;

                final var imageView = (ImageView) view.findViewById(2131296705);

                if (imageView != null) {

                    missingId = 2131296884;

                    final var progressLayout = (FrameLayout) view.findViewById(2131296884);

                    if (progressLayout != null) {

                        missingId = 2131297063;

                        if ((ProgressBar) view.findViewById(2131297063) != null) {

                            missingId = 2131297308;

                            final var counterText = (TextView) view.findViewById(2131297308);

                            if (counterText != null) {

                                missingId = 2131297450;

                                if ((TextView) view.findViewById(2131297450) != null) {

                                    missingId = 2131297529;

                                    final var toolbar = (Toolbar) view.findViewById(2131297529);

                                    if (toolbar != null) {

                                        final var rootLayout = (CoordinatorLayout) view;

                                        binding = new prefs.PreferenceStringSaver(rootLayout, editText, imageView, progressLayout, counterText, toolbar, 9);

                                        setContentView(rootLayout);

                                        var firebaseAuth = FirebaseAuth.getInstance();

                                        var currentUser = firebaseAuth.getCurrentUser();

                                        // A missing user means no post can be attributed, so the
                                        // screen closes before Firestore, Storage, the toolbar or
                                        // any listener is set up.
                                        userId = currentUser != null ? currentUser.getUid() : null;

                                        if (userId == null) {

                                            finish();

                                            return;

                                        }

                                        firestore = FirebaseFirestore.getInstance();

                                        storageRef = FirebaseStorage.getInstance().getReference();

                                        getWindow().setStatusBarColor(ContextCompat.getColor(this, android.R.color.white));

                                        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(true);

                                        setSupportActionBar((Toolbar) binding.toolbarView);

                                        var actionBar = getSupportActionBar();

                                        if (actionBar != null) {

                                            actionBar.setTitle(R.string.create_posts);

                                            actionBar.setDisplayHomeAsUpEnabled(true);

                                        }

                                        ((Toolbar) binding.toolbarView).setNavigationOnClickListener(new FeedClickListener(this, 0));

                                        ((ImageView) binding.imageView).setOnClickListener(new FeedClickListener(this, 1));

                                        // The watcher is kept in a field so onDestroy can remove
                                        // this same instance from the input.
                                        textWatcher = new InputValidator(this, 7);

                                        ((TextInputEditText) binding.inputView).addTextChangedListener(textWatcher);

                                        // The profile request is only sent while the screen is not
                                        // already closing.
                                        if (!isFinishing()) {

                                            firestore.collection("users").document(userId).get()
                                                    .addOnSuccessListener(new PostTaskSuccessListener(this, 0));

                                        }

                                        return;

                                    }

                                }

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

        if (item.getItemId() == R.id.save) {

            var editable = ((TextInputEditText) binding.inputView).getText();

            var text = editable != null ? editable.toString().trim() : "";

            // Text of 500 or more characters is rejected, as is a post with neither text nor a
            // selected image; a 520-character text shows text_too_long, while empty text with no
            // bitmap shows empty_posts_warn. Empty text with a bitmap is accepted as an image-only
            // post.
            if (text.length() > 499 || (text.isEmpty() && selectedBitmap == null)) {

                var message = getString(text.length() > 499 ? R.string.text_too_long : R.string.empty_posts_warn);

                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();

            } else {

                ((FrameLayout) binding.progressView).setVisibility(View.VISIBLE);

                // A recycled bitmap cannot be compressed, so in that case the post is saved as
                // text only through the else branch.
                if (selectedBitmap != null && !selectedBitmap.isRecycled()) {

                    try (var outputStream = new ByteArrayOutputStream()) {

                        // Quality 100 is the highest JPEG setting, the image bytes are built fully
                        // in memory before the upload starts.
                        selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);

                        // The path groups images under the user's id and names them by whole
                        // seconds; for userId "abc" and 5,000,999 milliseconds it becomes
                        // abc/images/post/post_5000.jpg.
                        var filename = userId + "/images/post/post_" + (System.currentTimeMillis() / 1000L) + ".jpg";

                        var imageRef = storageRef.child(filename);

                        // The upload task is chained through tasks.UploadCallback, its success
                        // goes to upload.UploadSuccessListener, which receives this activity and
                        // the trimmed text, and a failure goes to PostTaskFailureListener.
                        imageRef.putBytes(outputStream.toByteArray()).continueWithTask(new tasks.UploadCallback(17)).addOnSuccessListener(new upload.UploadSuccessListener(15, this, text)).addOnFailureListener(new PostTaskFailureListener(this, 0));

                    } catch (IOException e) {

                        // If compressing or closing the stream throws, the progress overlay is
                        // hidden again so the screen is usable; nothing is uploaded or saved.
                        if (binding != null) {

                            ((FrameLayout) binding.progressView).setVisibility(View.GONE);

                        }

                    }

                } else {

                    // Text-only posts store the literal string "image" under post_image.
                    savePost(text, "image");

                }

            }

        }

        return super.onOptionsItemSelected(item);

    }

    @Override
    public final void onPause() {
        super.onPause();
        UserStatusManager.instance.setActive(false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        UserStatusManager.instance.setActive(true);
    }

    /**
     * Writes a post document with a newly generated id; it does nothing once binding has been
     * cleared in onDestroy or the screen is closing, so a result arriving late writes no post.
     */
    public final void savePost(String text, String imageUrl) {

        if (binding != null && !isFinishing()) {

            var post = firestore.collection("posts").document();

            var batch = firestore.batch();

            var updates = new HashMap<String, Object>(10);

            // Missing user id, name or thumbnail are stored as empty strings, and a null imageUrl
            // becomes "image", so every key always holds a string.
            updates.put("post_user", userId != null ? userId : "");
            updates.put("post_date", FieldValue.serverTimestamp());
            updates.put("post_texts", text);
            updates.put("post_image", imageUrl != null ? imageUrl : "image");
            updates.put("post_uname", userName != null ? userName : "");
            updates.put("post_uthumb", userThumb != null ? userThumb : "");
            // The generated document id is also stored in the document itself under post_uid, the
            // key PostsClass maps to postUid.
            updates.put("post_uid", post.getId());

            batch.set(post, updates);

            // The single set is sent by commit; success and failure go to listeners built with
            // this activity.
            batch.commit().addOnSuccessListener(new PostTaskSuccessListener(this, 1)).addOnFailureListener(new PostTaskFailureListener(this, 1));

        }

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.activity_create_posts_menu, menu);

        return true;

    }

    @Override
    public final void onDestroy() {

        // Clearing the image and detaching the click, navigation and text listeners drops the view
        // references this activity holds before binding is set to null.
        if (binding != null) {

            ((ImageView) binding.imageView).setImageBitmap(null);

            ((ImageView) binding.imageView).setOnClickListener(null);

            ((Toolbar) binding.toolbarView).setNavigationOnClickListener(null);

            if (textWatcher != null) {

                ((TextInputEditText) binding.inputView).removeTextChangedListener(textWatcher);

            }

            binding = null;

        }

        // Dropping the bitmap reference lets it be collected once no view still holds it.
        selectedBitmap = null;

        textWatcher = null;

        firestore = null;

        storageRef = null;

        super.onDestroy();

    }

}
