/*
 * Handles clicks on DeleteActivity's buttons. Mode 0 closes the activity; any other mode opens a
 * confirmation dialog whose positive button hands off to DeleteDialogClickListener mode 2.
 */
package app.actions;

import android.app.AlertDialog;
import android.view.View;

import com.chat.canadadating.Delete.DeleteActivity;

public final class DeleteConfirmListener implements View.OnClickListener {
    public final int mode;
    public final DeleteActivity activity;

    public DeleteConfirmListener(DeleteActivity deleteActivity, int mode) {
        this.mode = mode;
        this.activity = deleteActivity;
    }

    @Override
    public final void onClick(View view) {
        DeleteActivity deleteActivity = this.activity;
        switch (this.mode) {
            case 0:
                deleteActivity.finish();
                return;
            default:
                // The negative button has a null listener, so tapping it only dismisses the
                // dialog.
                new AlertDialog.Builder(deleteActivity).setTitle(2131886272).setMessage(2131886161).setPositiveButton(2131887135, new DeleteDialogClickListener(deleteActivity, 2)).setNegativeButton(2131886695, null).show();
                return;
        }
    }
}
