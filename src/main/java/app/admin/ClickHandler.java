package app.admin;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.chat.canadadating.Delete.BulkDeleteActivity;
import app.actions.DeleteCompleteListener;
import app.actions.FetchContinuation;

/**
 * Shared click listener; the mode sets which types target and extra are cast to, so callers must
 * pass a matching pair.
 */
public final class ClickHandler implements View.OnClickListener {
    public final int mode;
    public final Object target;
    public final Object extra;

    public ClickHandler(int mode, Object target, Object extra) {
        this.mode = mode;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        Context ctx;
        switch (mode) {
            case 5:
                BulkDeleteActivity activity = (BulkDeleteActivity) target;
                AlertDialog dialog = (AlertDialog) extra;
                dialog.dismiss();
                // The picker dialog is dismissed first, so it closes even when the offline message
                // is shown.
                if (activity.isOffline()) {
                    activity.showToast("No internet connection");
                } else {
                    activity.refreshToken().continueWithTask(new FetchContinuation(activity, 0))
                            .addOnCompleteListener(new DeleteCompleteListener(activity, 0));
                }
                break;
        }
    }
}
