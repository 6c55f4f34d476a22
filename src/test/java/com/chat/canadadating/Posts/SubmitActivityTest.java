package com.chat.canadadating.Posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;

import com.chat.canadadating.R;
import com.chat.canadadating.TestUser;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;

import java.util.HashMap;
import java.util.List;

import feed.ReportUserCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public final class SubmitActivityTest {
    private ActivityController<SubmitActivity> controller;
    private SubmitActivity activity;
    private String uid;

    @Before
    public void open() {
        // posts() reads the whole collection and takes get(0), so any post left by another test
        // would break these assertions.
        FirebaseFirestore.getInstance().clearPersistence();
        uid = TestUser.signIn().getUid();
        HashMap<String, Object> user = new HashMap<>();
        user.put("user_name", "Tess");
        user.put("user_thumb", "https://example.com/tess.jpg");
        FirebaseFirestore.getInstance().collection("users").document(uid).set(user);
        controller = Robolectric.buildActivity(SubmitActivity.class).setup();
        activity = controller.get();
        // Runs the main-thread work queued during setup before a test acts.
        ShadowLooper.idleMainLooper();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    private List<DocumentSnapshot> posts() {
        return FirebaseFirestore.getInstance().collection("posts").get().getResult().getDocuments();
    }

    @Test
    public void aTextPostIsCountedRefusedWhenEmptyOrTooLongAndSaved() {
        TextInputEditText input = (TextInputEditText) activity.binding.inputView;
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        // Saving with no text and no photo only warns and writes nothing.
        assertEquals(activity.getString(R.string.empty_posts_warn), ShadowToast.getTextOfLatestToast());

        input.setText("x".repeat(500));
        // The counter reads length over the 499 limit; 500 characters is one too many, so saving
        // is refused.
        assertEquals("500/499", ((TextView) activity.binding.counterText).getText().toString());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        assertEquals(activity.getString(R.string.text_too_long), ShadowToast.getTextOfLatestToast());
        assertTrue(posts().isEmpty());

        input.setText("  Hello feed  ");
        // The counter counts the untrimmed 14 characters, but the saved text is trimmed to "Hello
        // feed".
        assertEquals("14/499", ((TextView) activity.binding.counterText).getText().toString());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        ShadowLooper.idleMainLooper();
        DocumentSnapshot post = posts().get(0);
        assertEquals("Hello feed", post.getString("post_texts"));
        // A text-only post stores the literal "image" in post_image.
        assertEquals("image", post.getString("post_image"));
        assertEquals(uid, post.getString("post_user"));
        assertEquals("Tess", post.getString("post_uname"));
        // The generated document id is also written inside the document.
        assertEquals(post.getId(), post.getString("post_uid"));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(activity).getResultCode());
    }

    @Test
    public void aPhotoIsStoredAndItsAddressSavedWithThePost() {
        Intent camera = new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // Feeds a camera result carrying a 4x4 bitmap straight to the activity's result callback,
        // as if a picture had been taken.
        new ReportUserCallback(activity, 1).onActivityResult(new ActivityResult(Activity.RESULT_OK, camera));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        ShadowLooper.idleMainLooper();
        DocumentSnapshot post = posts().get(0);
        assertEquals("", post.getString("post_texts"));
        String url = post.getString("post_image");
        // The path may come percent-encoded (%2F for /) or plain, so either form is accepted.
        assertTrue(url, url.contains(uid + "%2Fimages%2Fpost%2Fpost_") || url.contains(uid + "/images/post/post_"));
        // The saved address must point at a file that really exists in storage.
        assertTrue(FirebaseStorage.getInstance().getReferenceFromUrl(url).getDownloadUrl().isSuccessful());
    }
}
