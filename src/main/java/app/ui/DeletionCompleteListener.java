/*
 * Routes the result of a finished Play Services Task to the screen or object chosen by type at
 * construction, so one class serves sign-in, login, password reset, reported-user deletion and
 * pending-task bookkeeping. Each branch casts target to its own receiver, reads its public fields
 * (binding, auth, firestore, busy) directly, and then either moves on to the next activity or
 * shows the error text. Every branch returns right after handling, and no branch rethrows the
 * task's exception.
 */
package app.ui;

import app.admin.CallbackSuccessListener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.listeners.UserFetchFailureListener;

import com.chat.canadadating.Main.MainActivity;
import com.chat.canadadating.Register.RegistrationIntroActivity;
import com.chat.canadadating.Start.LoginActivity;
import com.chat.canadadating.Start.ResetActivity;
import com.chat.canadadating.Start.StartActivity;

import com.chat.canadadating.Reports.ReportedUserDelete;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;

import java.util.Objects;
import java.util.Set;

import viewbinding.DeleteActivityBinding;

/**
 * One Task completion listener for several screens. The target must be the object the branch for
 * this type casts to, else ClassCastException.
 * Its roles whose screens are not in the build, and the renamed library internals, are kept
 * unchanged in DeletionCompleteListenerRoles.java, which stays out of the build.
 */
public final class DeletionCompleteListener implements OnCompleteListener {
    // Selects which task result this listener handles; target holds the matching receiver
    public final int type;
    /**
     * Stored untyped and cast only when onComplete runs, so a mismatch with type shows up at
     * completion time rather than at construction.
     */
    public final Object target;

    public DeletionCompleteListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onComplete(Task task) {
        // Only types 0 to 5 have a branch; any other value falls out of the switch and the result
        // is ignored.
        switch (this.type) {
            case 0: {
                SocialLoginFragment fragment = (SocialLoginFragment)target;
                // A fragment detached while the task ran is skipped entirely, progress included,
                // because requireContext and requireActivity throw once it has no host.
                if (fragment.isAdded()) {
                    fragment.dismissProgress();
                    // Success needs both a successful task and a signed-in user; a successful task
                    // with no current user reaches the else-if, finds no exception, and only the
                    // progress has been dismissed.
                    if (task.isSuccessful() && FirebaseAuth.getInstance().getCurrentUser() != null) {
                        if (fragment.isAdded() && fragment.getActivity() != null) {
                            Intent registrationIntent = new Intent(fragment.requireContext(), RegistrationIntroActivity.class);
                            // Boolean extra read by the registration screen under the key
                            // "extra_google_flow".
                            registrationIntent.putExtra("extra_google_flow", true);
                            fragment.startActivity(registrationIntent);
                            // Finishing the host activity drops it from the back stack, so Back
                            // from registration does not return here.
                            fragment.requireActivity().finish();
                        }
                    } else if (task.getException() != null) {
                        fragment.showSnackbar(task.getException().getMessage());
                    }
                }
                return;
            }
            case 1: {
                ReportedUserDelete reportedUserDelete = (ReportedUserDelete)target;
                // Both in-progress flags are cleared before the outcome is checked, so the screen
                // accepts a new attempt after either success or failure.
                reportedUserDelete.busy = false;
                reportedUserDelete.setDeletionInProgress(false);
                DeleteActivityBinding binding = reportedUserDelete.binding;
                // The binding may already be null once the view is gone, hence the guard before
                // hiding the loading card.
                if (binding != null) {
                    binding.loadingCard.setVisibility(View.GONE);
                }

                if (task.isSuccessful()) {
                    reportedUserDelete.showMessage(2131887063);
                    reportedUserDelete.setResult(Activity.RESULT_OK);
                    reportedUserDelete.finish();
                } else {
                    Exception exception = task.getException();
                    DeleteActivityBinding currentBinding = reportedUserDelete.binding;
                    if (currentBinding != null) {
                        currentBinding.loadingCard.setVisibility(View.GONE);
                    }

                    String errorMessage;
                    // Message priority: a retryable error gets fixed text, then the exception's
                    // own message (which can itself be null), and only a failure with no exception
                    // falls back to the resource string.
                    if (ReportedUserDelete.isRetryableError(exception)) {
                        errorMessage = "Service temporarily unavailable. Please try again later.";
                    } else if (exception != null) {
                        errorMessage = exception.getMessage();
                    } else {
                        errorMessage = reportedUserDelete.getString(2131886367);
                    }

                    reportedUserDelete.showMessage(errorMessage);
                }
                return;
            }
            // Drops the finished task from the caller's set of pending tasks; the set must be
            // mutable, and a task not in it is simply not found.
            case 2:
                ((Set)target).remove(task);
                return;
            case 3: {
                LoginActivity activity = (LoginActivity)target;
                // The progress bar is hidden before the outcome is checked, so it disappears on
                // both success and failure; binding must still be set.
                activity.binding.progressBar.setVisibility(View.GONE);
                if (task.isSuccessful()) {
                    Intent intent = new Intent(activity, MainActivity.class);
                    // Clearing the task makes MainActivity the only screen, so Back cannot return
                    // to login.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    String errorMessage;
                    if (task.getException() != null) {
                        errorMessage = task.getException().getMessage();
                    } else {
                        errorMessage = "Unknown error";
                    }

                    // The resource prefix and the detail are concatenated; a failure with no
                    // exception shows the prefix followed by "Unknown error".
                    Toast.makeText(activity, activity.getString(2131886933) + errorMessage, Toast.LENGTH_LONG).show();
                }
                return;
            }
            case 4: {
                ResetActivity resetActivity = (ResetActivity)target;
                if (task.isSuccessful()) {
                    Toast.makeText(resetActivity, 2131886358, Toast.LENGTH_SHORT).show();
                    // The email field is emptied only on success, so a failed request keeps the
                    // typed address for a retry.
                    resetActivity.binding.emailInput.setText("");
                } else {
                    Throwable error = task.getException();
                    // Throws NullPointerException if a failed task carries no exception, instead
                    // of showing a blank toast.
                    Objects.requireNonNull(error);
                    Toast.makeText(resetActivity, error.getMessage(), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 5: {
                StartActivity startActivity = (StartActivity)target;
                // A successful task with no current user takes the else branch; getException is
                // then null, so "Authentication failed" is shown.
                if (task.isSuccessful() && startActivity.auth.getCurrentUser() != null) {
                    // Loads users/{uid} asynchronously; the two listeners carry on from the
                    // document fetch, and the toast below appears before that fetch finishes.
                    startActivity.firestore.collection("users").document(startActivity.auth.getCurrentUser().getUid()).get()
                            .addOnSuccessListener(new CallbackSuccessListener(startActivity, 9))
                            .addOnFailureListener(new UserFetchFailureListener(startActivity, 5));
                    Toast.makeText(startActivity, 2131886546, Toast.LENGTH_SHORT).show();
                } else {
                    String errorMessage;
                    if (task.getException() != null) {
                        errorMessage = task.getException().getMessage();
                    } else {
                        errorMessage = "Authentication failed";
                    }

                    Toast.makeText(startActivity, errorMessage, Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }
}
