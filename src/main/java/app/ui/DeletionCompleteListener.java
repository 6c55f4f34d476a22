package app.ui;

import androidx.cardview.widget.CardView;

import com.chat.canadadating.Reports.ReportedUserDelete;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.Set;
import java.util.concurrent.ScheduledFuture;

import viewbinding.DeleteActivityBinding;

/**
 * One Task completion listener for several screens. The target must be the object the branch for
 * this type casts to, else ClassCastException.
 */
public final class DeletionCompleteListener implements OnCompleteListener {
    // Selects which task result this listener handles; target holds the matching receiver
    public final int type;
    public final Object target;

    public DeletionCompleteListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onComplete(Task task) {
        Object target = this.target;
        switch (this.type) {
            case 1: {
                ReportedUserDelete reportedUserDelete = (ReportedUserDelete)target;
                // Busy state is reset before the result is checked, so the screen is released on
                // both success and failure.
                reportedUserDelete.busy = false;
                reportedUserDelete.setDeletionInProgress(false);
                DeleteActivityBinding binding = reportedUserDelete.binding;
                if (binding != null) {
                    ((CardView) binding.loadingCard).setVisibility(8);
                }

                if (task.isSuccessful()) {
                    reportedUserDelete.showMessage(2131887063);
                    reportedUserDelete.setResult(-1);
                    reportedUserDelete.finish();
                } else {
                    Exception exception = task.getException();
                    DeleteActivityBinding currentBinding = reportedUserDelete.binding;
                    if (currentBinding != null) {
                        ((CardView) currentBinding.loadingCard).setVisibility(8);
                    }

                    String errorMessage;
                    // Rate-limit errors get a fixed message instead of the exception text. A null
                    // exception falls back to a string resource.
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
            case 2:
                ((Set)target).remove(task);
                return;
            default:
                ((ScheduledFuture)target).cancel(false);
                return;
        }
    }
}
