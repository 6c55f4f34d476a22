package com.chat.canadadating.Delete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Parcel;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.chat.canadadating.R;
import com.chat.canadadating.Start.StartActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.ListResult;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public final class DeleteActivityTest {

    /**
     * Depth-first search that returns the first EditText under a view, or null if there is none.
     * The password dialog's field can only be reached through its window's view tree.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Drives the two-step confirmation: the first dialog's positive button opens a password
     * dialog, whose positive button submits the typed text. Each idle lets the queued dialog or
     * Firebase callbacks run before the next step reads the latest dialog.
     */
    private static void confirmWithPassword(DeleteActivity activity, String password) {
        activity.findViewById(R.id.deleteAccountButton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog passwordDialog = ShadowAlertDialog.getLatestAlertDialog();
        findEditText(passwordDialog.getWindow().getDecorView()).setText(password);
        passwordDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Seeds a profile, nested matches and chats, one post by the user and one by someone else, and
     * two stored files. A wrong password must leave everything in place; the right one must remove
     * only this user's data.
     */
    @Test
    public void accountAndItsDataGoAfterThePasswordIsGivenAgain() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        String uid = auth.createUserWithEmailAndPassword("leaving@example.com", "secret123").getResult().getUser().getUid();
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        DocumentReference user = firestore.collection("users").document(uid);
        HashMap<String, Object> profile = new HashMap<>();
        profile.put("user_name", "Leaving");
        user.set(profile);
        user.collection("matches").document("m").set(new HashMap<>());
        user.collection("chats").document("c").set(new HashMap<>());
        user.collection("chats").document("c").collection("chats").document("x").set(new HashMap<>());
        HashMap<String, Object> post = new HashMap<>();
        post.put("post_user", uid);
        firestore.collection("posts").document("own").set(post);
        // The same map is reused, so this second post names another user and has to survive the
        // deletion.
        post.put("post_user", "someone else");
        firestore.collection("posts").document("other").set(post);
        FirebaseStorage.getInstance().getReference().child(uid + "/images/photo.jpg").putBytes(new byte[] {1});
        FirebaseStorage.getInstance().getReference().child(uid + "/albums/one/photo.jpg").putBytes(new byte[] {2});

        DeleteActivity activity = Robolectric.buildActivity(DeleteActivity.class).setup().get();
        // A wrong password keeps the document and the signed-in user, and the toast has to mention
        // the password.
        confirmWithPassword(activity, "wrong password");
        assertTrue(user.get().getResult().exists());
        assertEquals(uid, auth.getCurrentUser().getUid());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("password"));

        confirmWithPassword(activity, "secret123");
        assertFalse(user.get().getResult().exists());
        assertTrue(user.collection("matches").get().getResult().isEmpty());
        // Messages nested under a chat row have to go too, not only the top-level subcollections.
        assertTrue(user.collection("chats").document("c").collection("chats").get().getResult().isEmpty());
        assertFalse(firestore.collection("posts").document("own").get().getResult().exists());
        assertTrue(firestore.collection("posts").document("other").get().getResult().exists());
        ListResult files = FirebaseStorage.getInstance().getReference().child(uid).listAll().getResult();
        // Both the direct image and the file under the nested albums folder have to be gone,
        // leaving no items or prefixes under the uid.
        assertTrue(files.getItems().isEmpty() && files.getPrefixes().isEmpty());
        assertNull(auth.getCurrentUser());
        assertEquals(StartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A Google account gets no password dialog. After the first confirmation the activity asks for
     * a sign-in result, and the returned account re-authenticates before deletion.
     */
    @Test
    public void aGoogleAccountSignsInWithGoogleAgain() {
        // The account that the Google account chooser hands back: its ID token is an unsigned JWT.
        Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
        String idToken = base64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + base64.encodeToString("{\"sub\":\"200000000000000001\",\"email\":\"google.user@example.com\"}".getBytes(StandardCharsets.UTF_8)) + ".";
        Parcel parcel = Parcel.obtain();
        for (String value : new String[] {"200000000000000001", "google.user@example.com", "Google User", idToken}) {
            parcel.writeString(value);
        }
        // Rewinds the parcel so createFromParcel reads from the first value written.
        parcel.setDataPosition(0);
        Intent chosen = new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.CREATOR.createFromParcel(parcel));
        FirebaseAuth auth = FirebaseAuth.getInstance();
        // The Firebase user is created from the same token, so the account handed back matches the
        // one that is signed in.
        String uid = auth.signInWithCredential(GoogleAuthProvider.getCredential(idToken, null)).getResult().getUser().getUid();
        DocumentReference user = FirebaseFirestore.getInstance().collection("users").document(uid);
        user.set(Collections.singletonMap("user_name", "Google User"));

        DeleteActivity activity = Robolectric.buildActivity(DeleteActivity.class).setup().get();
        activity.findViewById(R.id.deleteAccountButton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, chosen);
        ShadowLooper.idleMainLooper();

        assertFalse(user.get().getResult().exists());
        assertNull(auth.getCurrentUser());
    }
}
