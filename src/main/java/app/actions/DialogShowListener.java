/*
 * Wires the positive button of a shown dialog to ActionClickListener mode 1. A dialog's buttons
 * can be fetched only once it is shown, and a listener set directly this way stops the tap from
 * dismissing the dialog on its own.
 */
package app.actions;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.chat.canadadating.Delete.DeleteActivity;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    /**
     * The text field that the positive-button handler reads.
     */
    public final EditText input;

    public final AlertDialog dialog;

    public final DeleteActivity activity;

    public DialogShowListener(DeleteActivity deleteActivity, AlertDialog alertDialog, EditText editText) {
        this.activity = deleteActivity;
        this.dialog = alertDialog;
        this.input = editText;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // The positive button's listener gets the input field and the dialog to read and
        // dismiss.
        this.dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new ActionClickListener(this.activity, this.input, this.dialog, 1));
    }
}
