package app.actions;

import B.PathBuilder;

import B1.ActivityActionListener;
import B1.CommentMenuListener;

import C1.AlertDialogBuilder;

import V3.DeleteRequest;

import W3.AuthUserData;

import android.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.chat.canadadating.Delete.BulkDeleteActivity;
import com.chat.canadadating.Delete.DeleteActivity;
import com.chat.canadadating.Posts.CommentsClass;
import com.chat.canadadating.R;
import com.google.android.gms.common.internal.Preconditions;

import g.ActivityContext;
import g.AlertParams;

import h0.PopupMenu;

import l.MenuInflater;

import m.MenuBuilder;
import m.MenuPopupHelper;

import app.feed.CommentViewHolder;

/**
 * One click listener serving three screens; mode picks the branch and fixes the runtime types of
 * target, argument and extra.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target, argument, extra;

    /**
     * Mode 0 expects a BulkDeleteActivity with two strings; mode 1 a DeleteActivity, an EditText
     * and an AlertDialog.
     */
    public ActionClickListener(ActivityContext target, Object argument, Object extra, int mode) {
        this.mode = mode;
        this.target = target;
        this.argument = argument;
        this.extra = extra;
    }

    /**
     * Always comment mode, so onClick falls to the default branch.
     */
    public ActionClickListener(CommentViewHolder target, CommentsClass extra, String argument) {
        this.mode = 2;
        this.target = target;
        this.extra = extra;
        this.argument = argument;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                BulkDeleteActivity bulkDeleteActivity = (BulkDeleteActivity) target;
                String collection = (String) argument;
                String collectionName = (String) extra;

                DeleteRunnable deleteAction = new DeleteRunnable(bulkDeleteActivity, collection, 0);

                Boolean inProgress = (Boolean) bulkDeleteActivity.pendingStatus.get(collection);
                String progressMessage = null;
                boolean canProceed = true;

                // A collection already marked pending, or three active operations, blocks the
                // confirmation dialog and shows a toast instead.
                if (inProgress != null && inProgress) {
                    progressMessage = "Deletion already in progress for " + collectionName;
                    canProceed = false;
                } else if (bulkDeleteActivity.activeCount.get() >= 3) {
                    progressMessage = "Maximum concurrent operations reached";
                    canProceed = false;
                }

                if (canProceed) {
                    AlertDialogBuilder builder = new AlertDialogBuilder(bulkDeleteActivity);
                    String title = PathBuilder.concat("Delete ", collectionName);
                    AlertParams params = (AlertParams) builder.params;
                    params.title = title;
                    // collectionName must be non-null here, or toLowerCase throws.
                    params.message = "Are you sure you want to delete all " + collectionName.toLowerCase() + "? This action cannot be undone.";
                    builder.setPositiveButton(2131886300, new ActivityActionListener(deleteAction, 6));
                    builder.setNegativeButton(2131886221, null);
                    builder.show();
                } else {
                    bulkDeleteActivity.showToast(progressMessage);
                }
                break;

            case 1:
                DeleteActivity deleteActivity = (DeleteActivity) target;
                EditText editText = (EditText) argument;
                AlertDialog alertDialog = (AlertDialog) extra;

                String password = editText.getText().toString();
                // An empty password keeps the dialog open and shows the same error both on the
                // field and as a message.
                if (password.isEmpty()) {
                    editText.setError(deleteActivity.getString(2131886363));
                    deleteActivity.showMessage(deleteActivity.getString(2131886363));
                } else {
                    String userId = ((AuthUserData) deleteActivity.currentUser).userInfo.email;
                    // Without an email on the current user no request is sent, but the dialog is
                    // still dismissed below.
                    if (userId == null) {
                        deleteActivity.showMessage(deleteActivity.getString(2131886805));
                    } else {
                        // Both values are checked again as non-empty before building the request.
                        Preconditions.checkNotEmpty(userId);
                        Preconditions.checkNotEmpty(password);

                        DeleteRequest deleteRequest = new DeleteRequest(userId, password, null, null, false);
                        deleteActivity.currentUser.submitDelete(deleteRequest)
                                .addOnCompleteListener(new ReadyCallback(deleteActivity, 1));
                    }
                    // Runs for a null email and for a submitted request alike, but not for an
                    // empty password.
                    alertDialog.dismiss();
                }
                break;

            default:
                CommentsClass comment = (CommentsClass) extra;
                String commentId = (String) argument;
                CommentViewHolder holder = (CommentViewHolder) target;

                // No menu is shown while the row is expanded or selected.
                if (!holder.expanded && !holder.selected) {
                    try {
                        PopupMenu popup = new PopupMenu(holder.context, v);
                        MenuBuilder menu = (MenuBuilder) popup.menu;
                        MenuInflater inflater = new MenuInflater(holder.context);
                        inflater.inflate(2131623942, menu);

                        String commentUserId = comment.getCommentUser();
                        // A null postId always counts as not the current user.
                        boolean isCurrentUser = holder.postId != null && holder.postId.equals(commentUserId);

                        MenuItem deleteItem = menu.findItem(R.id.delete_comment);
                        // Delete and edit are mutually exclusive: exactly one of the two items is
                        // visible.
                        deleteItem.setVisible(isCurrentUser);

                        MenuItem editItem = menu.findItem(R.id.edit_comment);
                        editItem.setVisible(!isCurrentUser);

                        popup.menuItemClickListener = new CommentMenuListener(holder, commentId, comment, 9);

                        MenuPopupHelper helper = (MenuPopupHelper) popup.popup;
                        if (!helper.isShowing()) {
                            // Showing without an anchor throws, which the catch below turns into a
                            // toast.
                            if (helper.anchorView == null) throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
                            helper.show(0, 0, false, false);
                        }

                    }
                    catch (Exception e) {holder.showToast("Unable to show options menu");}
                }
                break;
        }
    }
}
