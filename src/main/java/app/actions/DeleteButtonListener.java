/*
 * Opens the dialogs that begin a bulk delete on BulkDeleteActivity. Mode 0, unless a delete is
 * already running, shows a multi-choice list of collections. MultiChoiceListener writes the ticks
 * into a boolean array, and BulkSelectListener holds that same array, so the positive button sees
 * the choices the user made. Any other mode builds a confirmation dialog with a text field and
 * wires InputValidator and ClickHandler to it. The dialog strings come from resource ids.
 */
package app.actions;

import app.admin.BulkSelectListener;
import app.admin.ClickHandler;
import app.ui.InputValidator;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.chat.canadadating.Delete.BulkDeleteActivity;

/**
 * Mode 0 opens the multi-choice collection picker; other modes open the typed DELETE confirmation
 * dialog.
 */
public final class DeleteButtonListener implements View.OnClickListener {
    public final int mode;
    public final BulkDeleteActivity activity;

    public DeleteButtonListener(BulkDeleteActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                if (activity.isDeleting) activity.showToast("Deletion already in progress");
                else {
                    // The keys in collectionsArray go to BulkSelectListener, while
                    // collectionLabels is what the user sees; both are read by the same position,
                    // so their order must agree.
                    String[] collectionsArray = BulkDeleteActivity.collectionNames.toArray(new String[0]);
                    String[] collectionLabels = new String[] {
                            "Matches", "Favorites", "Likes", "Visits",
                            "Blocked Users", "Loves", "Nopes", "Chats"
                    };

                    // Every entry starts false, so the picker opens with nothing ticked;
                    // setMultiChoiceItems reads this array for the initial state, and
                    // MultiChoiceListener mode 0 writes into it.
                    boolean[] selectedCollections = new boolean[collectionsArray.length];

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(2131886846);
                    MultiChoiceListener choiceListener = new MultiChoiceListener(selectedCollections, 0);
                    builder.setMultiChoiceItems(collectionLabels, selectedCollections, choiceListener);
                    // BulkSelectListener gets the array object itself, not a copy, so it sees
                    // ticks made after this line.
                    builder.setPositiveButton(2131886202,
                            new BulkSelectListener(activity, selectedCollections, collectionsArray, 3));
                    builder.setNegativeButton(2131886221, null);
                    builder.show();
                }
                break;

            default:
                LinearLayout layout = new LinearLayout(activity);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setPadding(48, 32, 48, 0);

                TextView messageText = new TextView(activity);
                messageText.setText(2131887037);
                messageText.setPadding(0, 0, 0, 16);
                layout.addView(messageText);

                EditText confirmationInput = new EditText(activity);
                confirmationInput.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                ));
                layout.addView(confirmationInput);

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
                dialogBuilder.setTitle(2131886339);
                dialogBuilder.setMessage(2131886338);
                dialogBuilder.setView(layout);
                // The builder's own button handling would close the dialog on every click, so the
                // real listener is put straight on the button after show instead of here.
                dialogBuilder.setPositiveButton(2131886201, null);
                dialogBuilder.setNegativeButton(2131886221, null);

                // getButton returns null until the dialog has been shown, so show must come before
                // the button lookup below.
                AlertDialog confirmationDialog = dialogBuilder.create();
                confirmationDialog.show();

                // The confirm button stays disabled until DELETE is typed
                Button positiveButton = confirmationDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setEnabled(false);

                // InputValidator is a TextWatcher here, so it runs on every change to the field,
                // and it is given the dialog rather than the button.
                confirmationInput.addTextChangedListener(new InputValidator(confirmationDialog, 4));

                // A listener set directly on the button replaces the dialog's default
                // close-on-click, so whether the dialog closes is up to ClickHandler.
                positiveButton.setOnClickListener(new ClickHandler(
                        5, activity, confirmationDialog
                ));
                break;
        }
    }
}
