package app.actions;

import A1.InputValidator;

import B1.BulkSelectListener;
import B1.ClickHandler;

import C1.AlertDialogBuilder;

import g.AlertController;
import g.AlertParams;
import g.CompatAlertDialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chat.canadadating.Delete.BulkDeleteActivity;

/**
 * Mode 0 opens the multi-choice collection picker; other modes open the password confirmation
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
                if (activity.deleting) activity.showToast("Deletion already in progress");
                else {
                    String[] collectionsArray = (String[]) BulkDeleteActivity.collectionNames.toArray(new String[0]);
                    // Labels must stay in the same order and count as collectionNames, since a
                    // checked position picks the key at that position.
                    String[] collectionLabels = new String[] {
                            "Matches", "Favorites", "Likes", "Visits",
                            "Blocked Users", "Loves", "Nopes", "Chats"
                    };

                    // The same array is the initial checked state and the store the choice
                    // listener writes into, so the positive button reads the final selection.
                    boolean[] selectedCollections = new boolean[collectionsArray.length];

                    AlertDialogBuilder builder = new AlertDialogBuilder(activity);
                    builder.setTitle(2131886846);
                    MultiChoiceListener choiceListener = new MultiChoiceListener(selectedCollections, 0);
                    AlertParams params = (AlertParams) builder.params;
                    params.items = collectionLabels;
                    params.multiChoiceListener = choiceListener;
                    params.checkedItems = selectedCollections;
                    params.isMultiChoice = true;
                    builder.setPositiveButton(2131886202,
                            new BulkSelectListener(activity, selectedCollections, collectionsArray, 3));
                    builder.setNegativeButton(2131886221, null);
                    builder.show();
                }
                break;

            default:
                LinearLayout layout = new LinearLayout(activity);
                layout.setOrientation(LinearLayout.VERTICAL);
                // Padding values are raw pixels, not density-scaled.
                layout.setPadding(48, 32, 48, 0);

                TextView messageText = new TextView(activity);
                messageText.setText(2131887037);
                messageText.setPadding(0, 0, 0, 16);
                layout.addView(messageText);

                EditText passwordInput = new EditText(activity);
                passwordInput.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                ));
                layout.addView(passwordInput);

                AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(activity);
                dialogBuilder.setTitle(2131886339);
                dialogBuilder.setMessage(2131886338);
                ((AlertParams) dialogBuilder.params).view = layout;
                // Null listeners here; the real click handler is attached after show, so the
                // dialog's default auto-dismiss is bypassed.
                dialogBuilder.setPositiveButton(2131886201, null);
                dialogBuilder.setNegativeButton(2131886221, null);

                CompatAlertDialog passwordDialog = dialogBuilder.create();
                // The dialog must be shown before its buttons exist in the controller.
                passwordDialog.show();

                // The confirm button stays disabled until a password is typed
                AlertController controller = passwordDialog.controller;
                controller.positiveButton.setEnabled(false);

                passwordInput.addTextChangedListener(new InputValidator(passwordDialog, 4));

                controller.positiveButton.setOnClickListener(new ClickHandler(
                        5, activity, passwordDialog
                ));
                break;
        }
    }
}
