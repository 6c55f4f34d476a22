package app.actions;

import app.admin.SupportCallbackListener;

import android.content.Intent;

import app.auth.TokenCredential;

import com.chat.canadadating.Delete.DeleteActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.internal.auth_api.zbay;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.storage.ListResult;
import com.google.firebase.storage.StorageReference;

import app.result.ActivityResultData;
import app.result.ActivityResultListener;

import app.signin.IdentityOptions;

import app.tasks.TaskResultMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Deletes a storage folder recursively and handles the Google sign-in result used to
 * reauthenticate.
 */
public final class GoogleSignInContinuation implements Continuation, ActivityResultListener {
    public final DeleteActivity activity;

    public GoogleSignInContinuation(DeleteActivity deleteActivity) {
        this.activity = deleteActivity;
    }

    @Override
    public final void onResult(Object obj) {
        ActivityResultData activityResultData = (ActivityResultData) obj;
        List<String> list = DeleteActivity.DELETABLE_COLLECTIONS;
        // Only an OK result (-1) on a live activity with intent data starts reauthentication.
        if (!this.activity.isFinishing() && !this.activity.isDestroyed() && activityResultData.resultCode == -1) {
            Intent data = activityResultData.data;
            if (data != null) {
                try {
                    zbay signInClient = new zbay(this.activity, new IdentityOptions());
                    String idToken = signInClient.getSignInCredentialFromIntent(data).k;
                    this.activity.currentUser.reauthenticate(new TokenCredential(idToken, null)).addOnCompleteListener(new ReadyCallback(this.activity, 1));
                } catch (ApiException e) {
                    // A sign-in failure is only shown to the user; nothing is retried.
                    this.activity.showMessage("Google sign-in failed");
                }
            }
        }
    }

    // Deletes the listed files and goes on into each listed folder.
    @Override
    public final Object then(Task task) {
        List<String> list = DeleteActivity.DELETABLE_COLLECTIONS;
        this.activity.getClass();
        // A folder that cannot be listed is skipped as success, so storage cleanup never blocks
        // the rest.
        if (!task.isSuccessful()) {
            return Tasks.forResult(null);
        }
        ArrayList arrayList = new ArrayList();
        for (StorageReference file : (List<StorageReference>) ((ListResult) task.getResult()).b) {
            arrayList.add(file.b());
        }
        for (StorageReference folder : (List<StorageReference>) ((ListResult) task.getResult()).a) {
            arrayList.add(folder.e().continueWithTask(new SupportCallbackListener(18, this.activity, folder)));
        }
        // Waits for every file and subfolder delete, successful or not.
        return Tasks.whenAllComplete(arrayList).continueWith(new TaskResultMapper(5));
    }
}
