/*
 * Routes callbacks from number pickers, activity results, Play Services task chains and a
 * report-user callback to one stored target. onMessage reacts to failed profile lookups for
 * support, user-edit and user-list targets. onActivityResult closes the password screen, resumes
 * location setup or turns a Google sign-in result into a Firebase sign-in. then either starts
 * deleting a storage listing or reads a messaging registration reply. target and type are set once
 * in the constructor, so each instance serves a single role for its whole life.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.admin.CapacityFactory;
import app.admin.ReportAction;
import app.admin.SupportHolder;
import app.admin.UserEditViewHolder;

import com.chat.canadadating.Reports.ReportedUserDelete;
import app.callbacks.ReportUserCallback;
import app.users.UsersAdapter;

import com.chat.canadadating.Settings.PasswordActivity;
import com.chat.canadadating.Start.LocationActivity;
import com.chat.canadadating.Start.StartActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.storage.ListResult;
import com.google.firebase.storage.StorageReference;

import java.io.IOException;
import java.util.ArrayList;

/**
 * One class serves many interfaces, and type picks the branch in each method. The target's class
 * must match that branch, or the cast fails with a ClassCastException when the callback runs.
 * Its roles whose screens are not in the build, and the renamed library internals, are kept
 * unchanged in DelayedCallbackRoles.java, which stays out of the build.
 */
public final class DelayedCallback implements NumberPicker.OnValueChangeListener, ActivityResultCallback, Continuation, ReportUserCallback
{
    /**
     * Receives each callback's effect; its class must fit the branch, for example a
     * LocationActivity for type 11 or a BirthdayFragment for any picker change.
     */
    public final Object target;
    /**
     * onMessage acts on 6, 8 and 13 and does nothing for other values; onActivityResult handles 10
     * and 11 and treats every other value as Google sign-in; then handles 4 and treats every other
     * value as a messaging reply.
     */
    public final int type;

    public DelayedCallback(Object target, int type)
    {
        this.type = type;
        this.target = target;
    }

    /**
     * Support and user-edit targets react only while their profile is still unloaded, so a message
     * after a successful load changes nothing.
     */
    @Override
    public void onMessage(String message)
    {
        switch (type)
        {
            case 6:
            {
                SupportHolder supportHolder = (SupportHolder) target;

                // A missing profile puts a fixed string resource in the name view and toasts that
                // the profile was removed.
                if (!supportHolder.profileLoaded)
                {
                    ((TextView) supportHolder.binding.name)
                            .setText(2131887072);
                    Toast.makeText(supportHolder.context, "User profile is removed or deleted", Toast.LENGTH_SHORT)
                         .show();
                }
                break;
            }

            case 8:
            {
                UserEditViewHolder userEditHolder = (UserEditViewHolder) target;
                // Only an editor whose loaded flag still reads false shows the not-found error.
                if (!userEditHolder.loaded.get())
                {
                    userEditHolder.showError("User profile not found");
                }
                break;
            }

            case 13:
            {
                // The toast shows on every message, and message is ignored in this branch.
                UsersAdapter adapter = (UsersAdapter) target;
                Toast.makeText(adapter.fragment.requireContext(), adapter.errorTextRes, Toast.LENGTH_SHORT)
                     .show();

                break;
            }
        }
    }

    /**
     * Ignores type, the picker and both values: every change marks the BirthdayFragment as having
     * a birthday and recomputes the age.
     */
    @Override
    public void onValueChange(NumberPicker picker, int oldValue, int newValue)
    {
        BirthdayFragment fragment = (BirthdayFragment) target;

        fragment.hasBirthday = true;
        fragment.updateAge();
    }

    @Override
    public void onActivityResult(Object result)
    {
        int requestCode;
        // The result is cast to ActivityResult, so this callback must be registered for a contract
        // whose output is an ActivityResult.
        ActivityResult activityResult = (ActivityResult) result;

        switch (type)
        {
            case 10:
            {
                // The password screen finishes whatever result code came back, success or cancel
                // alike.
                requestCode = PasswordActivity.REQUEST_CODE;
                ((PasswordActivity) target).finish();
                break;
            }

            case 11:
            {
                requestCode = LocationActivity.REQUEST_CODE;
                LocationActivity locationActivity = (LocationActivity) target;
                // RESULT_OK continues with location enabled; any other code hides the loading
                // dialog, resets the views and shows a string-resource message.
                if (activityResult.getResultCode() == Activity.RESULT_OK)
                {
                    locationActivity.onLocationEnabled(true);
                }
                else
                {
                    locationActivity.loadingDialog.hide();
                    locationActivity.resetViews();
                    locationActivity.showMessage(locationActivity.getString(2131886537));
                }
                break;
            }

            default:
            {
                // Every type besides 10 and 11 reaches this branch, so the target must be a
                // StartActivity.
                requestCode = StartActivity.REQUEST_CODE;
                StartActivity startActivity = (StartActivity) target;
                if (activityResult.getResultCode() == Activity.RESULT_OK)
                {
                    // Builds a GoogleSignInResult from the extras. No intent gives an internal error,
                    // and an account gives success. Otherwise the returned status is used,
                    // defaulting to an internal error.
                    final Intent data = activityResult.getData();
                    GoogleSignInResult signInResult;
                    if (data == null)
                    {
                        signInResult = new GoogleSignInResult(null, Status.RESULT_INTERNAL_ERROR);
                    }
                    else
                    {
                        Status status = (Status) data.getParcelableExtra("googleSignInStatus");
                        GoogleSignInAccount googleSignInAccount = (GoogleSignInAccount) data.getParcelableExtra("googleSignInAccount");
                        if (googleSignInAccount == null)
                        {
                            if (status == null)
                            {
                                status = Status.RESULT_INTERNAL_ERROR;
                            }

                            signInResult = new GoogleSignInResult(null, status);
                        }
                        else
                        {
                            // An account in the extras wins even when a failure status was also
                            // sent, because the status extra is then ignored.
                            signInResult = new GoogleSignInResult(googleSignInAccount, Status.RESULT_SUCCESS);
                        }
                    }

                    Task<GoogleSignInAccount> task;

                    final Status status = signInResult.getStatus();
                    // When status.isSuccess() is false or the account is missing, the task fails with an
                    // ApiException, which the catch below turns into the toast.
                    if (!status.isSuccess() || signInResult.getSignInAccount() == null)
                    {
                        task = Tasks.forException(new ApiException(status));
                    }
                    else
                    {
                        task = Tasks.forResult(signInResult.getSignInAccount());
                    }

                    try
                    {
                        // The task is already complete, so getResult returns or throws at once; a
                        // failed task rethrows its ApiException to the catch below.
                        GoogleSignInAccount account = task.getResult(ApiException.class);

                        if (account == null)
                        {
                            Toast.makeText(startActivity, "Sign in account error", Toast.LENGTH_SHORT)
                                 .show();
                        }
                        else
                        {
                            // Sign in to Firebase with the token from the account object
                            startActivity.auth.signInWithCredential(GoogleAuthProvider.getCredential(account.getIdToken(), null))
                                   .addOnCompleteListener(startActivity, new DeletionCompleteListener(startActivity, 5));
                        }
                    }
                    catch (ApiException e)
                    {
                        // Every failure status ends in the same string-resource toast; the status
                        // code itself is not shown.
                        Toast.makeText(startActivity, 2131886544, Toast.LENGTH_SHORT)
                             .show();
                    }
                }
                else
                {
                    // A non-OK result code, such as a cancelled sign-in screen, shows that toast
                    // without reading the returned data.
                    Toast.makeText(startActivity, 2131886544, Toast.LENGTH_SHORT)
                         .show();
                }
                break;
            }
        }
    }

    /**
     * The user that the admin user editor asked for (type 8).
     */
    public void onUser(DocumentSnapshot user)
    {
        ((UserEditViewHolder) target).openEditor(user);
    }

    /**
     * Type 4 turns a storage listing into deletion tasks and returns a Task; any other type reads
     * a messaging reply Bundle and returns its string or throws IOException.
     */
    @Override
    public Object then(Task task)
        throws Exception
    {
        switch (type)
        {
            case 4:
            {
                ReportedUserDelete reportedUserDelete = (ReportedUserDelete) target;

                final Task result;
                // A failed listing is not passed on as an error; it becomes a successful task with
                // a null result, so the chain continues.
                if (!task.isSuccessful())
                {
                    result = Tasks.forResult(null);
                }
                else
                {
                    final ArrayList<Task<?>> tasks = new ArrayList<>();
                    // getResult runs only after isSuccessful returned true, since on a failed task
                    // it throws.
                    final ListResult listResult = (ListResult) task.getResult();

                    // Files are deleted
                    for (final StorageReference item : listResult.getItems())
                    {
                        tasks.add(item.delete());
                    }

                    // Folders are listed and emptied in turn
                    for (final StorageReference prefix : listResult.getPrefixes())
                    {
                        // Each sub-folder is listed and the listing continues into ReportAction
                        // built with 2, the same ReportedUserDelete and that prefix. Example: a
                        // folder with two files and one sub-folder gives three tasks, two deletes
                        // and one listing chain.
                        tasks.add(prefix.listAll()
                                        .continueWithTask(new ReportAction(2, reportedUserDelete, prefix)));
                    }

                    // Compile final result once previous tasks are complete
                    result = Tasks.whenAllComplete(tasks)
                                  .continueWith(new CapacityFactory(6));
                }

                // The returned task completes once every child task has finished, failed ones
                // included, and then passes through CapacityFactory(6).
                return result;
            }

            default:
            {
                String result = null;
                // getResult(IOException.class) rethrows an IOException that failed the task as it
                // is; other failures surface wrapped in a RuntimeExecutionException.
                final Bundle data = (Bundle) ((Task<?>) task).getResult(IOException.class);
                if (data == null)
                {
                    throw new IOException("SERVICE_NOT_AVAILABLE");
                }

                // Keys are checked in the order registration_id, unregistered, error, so a Bundle
                // holding both an id and an error returns the id.
                result = data.getString("registration_id");
                if (result != null)
                {
                    return result;
                }

                result = data.getString("unregistered");
                if (result != null)
                {
                    return result;
                }

                final String error = data.getString("error");
                // The RST code maps to INSTANCE_ID_RESET; any other error string becomes the
                // exception message unchanged.
                if ("RST".equals(error))
                {
                    throw new IOException("INSTANCE_ID_RESET");
                }

                if (error != null)
                {
                    throw new IOException(error);
                }

                // A Bundle with none of the three keys is logged with a stack trace and then
                // failed like a missing reply.
                Log.w("FirebaseMessaging", "Unexpected response: " + data, new Throwable());
                throw new IOException("SERVICE_NOT_AVAILABLE");
            }
        }
    }
}
