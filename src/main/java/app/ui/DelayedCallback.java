package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.NumberPicker;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.callbacks.ReportUserCallback;
import app.users.UsersAdapter;

import com.chat.canadadating.Settings.PasswordActivity;
import com.chat.canadadating.Start.StartActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.GoogleAuthProvider;

/**
 * One class serves many interfaces, and type picks the branch in each method. The target's class
 * must match that branch, or the cast fails with a ClassCastException when the callback runs.
 * Its roles whose screens are not in the build yet, and the renamed library internals, are kept
 * unchanged in DelayedCallbackRoles.java, which stays out of the build.
 */
public final class DelayedCallback implements NumberPicker.OnValueChangeListener, ActivityResultCallback, ReportUserCallback
{
    public final Object target;
    public final int type;

    public DelayedCallback(Object target, int type)
    {
        this.type = type;
        this.target = target;
    }

    /**
     * Types 2, 6, 8 and 13 have their own holders; any other type treats target as a ReportHolder.
     */
    @Override
    public void onMessage(String s)
    {
        switch (type)
        {
            case 13:
            {
                // The toast shows on every message, and s is ignored in this branch.
                UsersAdapter fvh = (UsersAdapter) target;
                Toast.makeText(fvh.listener.requireContext(), fvh.titleRes, Toast.LENGTH_SHORT)
                     .show();

                break;
            }
        }
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldValue, int newValue)
    {
        // type is ignored here, so target must be a BirthdayFragment; the flag is set before
        // updateAge runs.
        BirthdayFragment bf = (BirthdayFragment) target;

        bf.hasBirthday = true;
        bf.updateAge();
    }

    @Override
    public void onActivityResult(Object result)
    {
        int requestCode;
        ActivityResult aresult = (ActivityResult) result;

        switch (type)
        {
            case 10:
            {
                requestCode = PasswordActivity.INIT_FLAG;
                ((PasswordActivity) target).finish();
                break;
            }

            default:
            {
                requestCode = StartActivity.INIT_FLAG;
                StartActivity sa = (StartActivity) target;
                if (aresult.getResultCode() == Activity.RESULT_OK)
                {
                    // Builds a GoogleSignInResult from the extras. No intent gives an internal error,
                    // and an account gives success. Otherwise the returned status is used,
                    // defaulting to an internal error.
                    final Intent data = aresult.getData();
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
                        // getResult rethrows the task's ApiException rather than wrapping it.
                        GoogleSignInAccount account = task.getResult(ApiException.class);

                        if (account == null)
                        {
                            Toast.makeText(sa, "Sign in account error", Toast.LENGTH_SHORT)
                                 .show();
                        }
                        else
                        {
                            // Sign in to Firebase with the token from the account object
                            sa.auth.signInWithCredential(GoogleAuthProvider.getCredential(account.getIdToken(), null))
                                   .addOnCompleteListener(sa, new DeletionCompleteListener(sa, 5));
                        }
                    }
                    catch (ApiException e)
                    {
                        Toast.makeText(sa, 2131886544, Toast.LENGTH_SHORT)
                             .show();
                    }
                }
                else
                {
                    // A non-OK result code shows the same toast as a sign-in ApiException.
                    Toast.makeText(sa, 2131886544, Toast.LENGTH_SHORT)
                         .show();
                }
                break;
            }
        }
    }
}
