package com.chat.canadadating.Register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.chat.canadadating.Main.MainActivity;
import com.chat.canadadating.R;
import com.chat.canadadating.Start.LocationActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public final class ProfilePhotoStepTest {

    @Test
    public void pickedPhotoIsStoredInThreeSizesAndTheProfileIsCreated() {
        // Creates and signs in the account; the profile's email comes from it, not from the stored
        // answers.
        String uid = FirebaseAuth.getInstance().createUserWithEmailAndPassword("photo@example.com", "secret123").getResult().getUser().getUid();
        // Answers as the earlier registration steps leave them in default shared preferences.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("string_name", "Cal").putString("string_password", "secret123").putString("string_gender", "Male")
                .putString("string_birthday", "3-4-1990").putString("string_birthage", "36").apply();
        // With extra_google_flow the activity shows the profile steps for an account that already
        // exists.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegistrationIntroActivity.class).putExtra("extra_google_flow", true);
        RegistrationIntroActivity activity = Robolectric.buildActivity(RegistrationIntroActivity.class, intent).setup().get();

        // The photo step: the gallery returns an image.
        activity.pager.setCurrentItem(2);
        // The pick button starts a chooser that wraps an ACTION_PICK intent.
        activity.slides.get(2).requireView().findViewById(R.id.photoPickButton).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 640x480 PNG is served as the picked image's content, so the activity has real bytes to
        // decode and resize.
        Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowLooper.idleMainLooper();

        activity.pager.setCurrentItem(3);
        // The button on page 3 completes sign-up with the stored answers and the picked photo.
        activity.slides.get(3).requireView().findViewById(R.id.button).performClick();
        ShadowLooper.idleMainLooper();

        DocumentSnapshot user = FirebaseFirestore.getInstance().collection("users").document(uid).get().getResult();
        assertEquals("Cal", user.getString("user_name"));
        assertEquals("photo@example.com", user.getString("user_email"));
        assertEquals("Male", user.getString("user_gender"));
        // Never entered; with gender Male the stored value is Woman.
        assertEquals("Woman", user.getString("user_looking"));
        assertEquals("3-4-1990", user.getString("user_birthday"));
        assertEquals("36", user.getString("user_birthage"));
        // Stored as "no" even though extra_google_flow was set.
        assertEquals("no", user.getString("user_google"));
        // The password stays with the sign-in account only.
        assertFalse(user.contains("user_epass"));
        // Each file prefix pairs with its field, which must hold that file's download address. For
        // example, uid/images/thumb_<uid>.jpg goes with user_thumb.
        String[][] sizes = {{"thumb_", "user_thumb"}, {"image_", "user_image"}, {"cover_", "user_cover"}};
        for (String[] size : sizes) {
            String stored = FirebaseStorage.getInstance().getReference().child(uid + "/images/" + size[0] + uid + ".jpg").getDownloadUrl().getResult().toString();
            assertEquals(stored, user.getString(size[1]));
        }

        assertEquals("Signed in successfully", ShadowToast.getTextOfLatestToast());
        // MainActivity opens with LocationActivity over it.
        assertEquals(LocationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The stored registration answers are cleared once the profile exists.
        assertNull(PreferenceManager.getDefaultSharedPreferences(activity).getString("string_gender", null));
    }

    @Test
    public void withoutGenderAndBirthdayNoProfileIsCreated() {
        String uid = FirebaseAuth.getInstance().createUserWithEmailAndPassword("nodata@example.com", "secret123").getResult().getUser().getUid();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("string_name", "Dee").putString("string_photo", "file:///photo.jpg").apply();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegistrationIntroActivity.class).putExtra("extra_google_flow", true);
        RegistrationIntroActivity activity = Robolectric.buildActivity(RegistrationIntroActivity.class, intent).setup().get();

        // Presses the final button directly, skipping the earlier steps.
        activity.slides.get(3).requireView().findViewById(R.id.button).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(activity.getString(R.string.missing_sign_up_data), ShadowToast.getTextOfLatestToast());
        // Nothing is written to users on refusal.
        assertFalse(FirebaseFirestore.getInstance().collection("users").document(uid).get().getResult().exists());
    }
}
