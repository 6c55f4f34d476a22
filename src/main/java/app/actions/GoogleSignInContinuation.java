/*
 * Serves DeleteActivity in two roles. As an activity result callback, it takes a Google sign-in
 * result, gets the Google ID token and reauthenticates the current user, with ReadyCallback mode 1
 * receiving the outcome. As a continuation, it takes a storage listing, deletes each file and
 * lists each subfolder, handing that listing to SupportCallbackListener mode 18.
 * Tasks.whenAllComplete gathers every deletion, so one failure does not stop the others.
 */
package app.actions;

import app.admin.SupportCallbackListener;

import android.app.Activity;
import android.content.Intent;

import com.chat.canadadating.Delete.DeleteActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.storage.ListResult;
import com.google.firebase.storage.StorageReference;

import app.tasks.TaskResultMapper;

import java.util.ArrayList;

public final class GoogleSignInContinuation implements Continuation, ActivityResultCallback {
    public final DeleteActivity activity;

    public GoogleSignInContinuation(DeleteActivity deleteActivity) {
        this.activity = deleteActivity;
    }

    @Override
    public final void onActivityResult(Object result) {
        ActivityResult activityResultData = (ActivityResult) result;
        // Only an OK result on a live activity with intent data starts reauthentication.
        if (!this.activity.isFinishing() && !this.activity.isDestroyed() && activityResultData.getResultCode() == Activity.RESULT_OK) {
            Intent data = activityResultData.getData();
            if (data != null) {
                try {
                    String idToken = Identity.getSignInClient(this.activity).getSignInCredentialFromIntent(data).getGoogleIdToken();
                    // The credential is built from the ID token alone; the access token argument
                    // is null.
                    this.activity.currentUser.reauthenticate(GoogleAuthProvider.getCredential(idToken, null)).addOnCompleteListener(new ReadyCallback(this.activity, 1));
                } catch (ApiException e) {
                    // An ApiException only shows a message, and reauthentication is not attempted.
                    this.activity.showMessage("Google sign-in failed");
                }
            }
        }
    }

    // Deletes the listed files and goes on into each listed folder.
    @Override
    public final Object then(Task task) {
        if (!task.isSuccessful()) {
            // A failed listing yields a null success rather than an error, so the caller sees no
            // failure for it.
            return Tasks.forResult(null);
        }
        ArrayList arrayList = new ArrayList();
        for (StorageReference file : ((ListResult) task.getResult()).getItems()) {
            arrayList.add(file.delete());
        }
        for (StorageReference folder : ((ListResult) task.getResult()).getPrefixes()) {
            arrayList.add(folder.listAll().continueWithTask(new SupportCallbackListener(18, this.activity, folder)));
        }
        // whenAllComplete finishes once every deletion is done, whatever each result;
        // TaskResultMapper(5) then maps the gathered tasks.
        return Tasks.whenAllComplete(arrayList).continueWith(new TaskResultMapper(5));
    }
}
