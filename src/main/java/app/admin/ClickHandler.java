/*
 * Handles clicks on admin review screens: mode picks the action, and target and extra are cast to
 * the types that action needs, so a wrong pairing throws a ClassCastException on the first click.
 * Mode 0 opens the message screen for a chat row, mode 1 starts a user lookup or shows a report
 * dialog, mode 3 opens a popup menu, mode 4 starts a lookup for a support request's user, and mode
 * 5 dismisses a confirmation dialog and starts a token refresh followed by a fetch and delete
 * chain. Modes without a case, such as 2, fall out of the switch and do nothing.
 */
package app.admin;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.PopupMenu;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import com.chat.canadadating.Chats.ChatsClass;
import com.chat.canadadating.Reports.AdminChatViewActivity;
import com.chat.canadadating.Reports.AdminMessageActivity;
import com.chat.canadadating.Reports.ReportedCommentClass;
import com.chat.canadadating.Reports.SupportClass;
import app.network.ConnectivityHelper;
import app.ui.DelayedCallback;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.chat.canadadating.Delete.BulkDeleteActivity;
import app.actions.DeleteCompleteListener;
import app.actions.FetchContinuation;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Set once in the constructor, so a given listener instance always runs the same case.
     */
    public final int mode;
    /**
     * The holder or activity the action works on; extra carries the per-click data, and both must
     * have the runtime types that the mode's case casts them to.
     */
    public final Object target;
    public final Object extra;

    public ClickHandler(int mode, Object target, Object extra) {
        this.mode = mode;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        Context context;
        switch (mode) {
            case 0:
                ChatListHolder adapter = (ChatListHolder) target;
                int position = ((PositionProvider) extra).position();
                // The position is read when the click happens, not when the listener is built. A
                // row that is gone (NO_POSITION, -1) or an index at or past items.size() ignores
                // the click instead of throwing.
                if (position != RecyclerView.NO_POSITION && position < adapter.items.size()) {
                    // Any exception while reading the row or starting the activity is swallowed,
                    // so a bad row does nothing.
                    try {
                        AdminChatViewActivity activity = adapter.activity;
                        ChatsClass currentChat = (ChatsClass) adapter.items.get(position);
                        if (currentChat != null && currentChat.getUser_receiver() != null) {
                            // The new activity gets two extras: the target user id held by the
                            // chat view activity, and the receiver of the clicked chat.
                            Intent intent = new Intent(activity, AdminMessageActivity.class);
                            intent.putExtra("target_user_id", activity.targetUserId);
                            intent.putExtra("user_receiver", currentChat.getUser_receiver());
                            activity.startActivity(intent);
                        }
                    } catch (Exception ex) { }
                }
                break;
            case 1:
                CommentHolder commentHolder = (CommentHolder) target;
                // A holder whose row has been recycled ignores the click, so neither the lookup
                // nor the dialog starts.
                if (commentHolder.uiRecycled) return;
                ReportedCommentClass report = (ReportedCommentClass) extra;
                // When the report names a user, the click only starts the user lookup and returns.
                // The dialog below is built only for a report whose user is null or empty.
                if (!TextUtils.isEmpty(report.getReport_user())) {
                    UserReadTaskCallback userCallback = new UserReadTaskCallback(commentHolder);
                    ConnectivityHelper.getInstance(commentHolder.context).runForUser(report.getReport_user(), userCallback);
                    return;
                }
                // The second check covers the case where the row was recycled while the report was
                // being read.
                if (commentHolder.uiRecycled) return;
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(commentHolder.context);
                    StringBuilder msg = new StringBuilder();
                    // A null field prints as "N/A", so a partly filled report still produces a
                    // dialog.
                    msg.append("Comment: ").append(report.getReport_texts() != null ? report.getReport_texts() : "N/A").append("\n\n");
                    msg.append("Report Info: ").append(report.getReport_info() != null ? report.getReport_info() : "N/A").append("\n\n");
                    msg.append("Reported User: ").append(report.getReport_user() != null ? report.getReport_user() : "N/A").append("\n\n");
                    // The date is shown through toDate().toString(), not a formatter.
                    msg.append("Report Date: ").append(report.getReport_date() != null ? report.getReport_date().toDate().toString() : "N/A");
                    builder.setTitle("Comment Details");
                    builder.setMessage(msg.toString());
                    builder.setPositiveButton("OK", null);
                    if (!TextUtils.isEmpty(report.getReport_user())) {
                        ProfileClickListener profileListener = new ProfileClickListener(0, commentHolder, report.getReport_user());
                        builder.setNeutralButton("View Profile", profileListener);
                    }
                    builder.show();
                } catch (Exception ex) {
                    // Any failure while building or showing the dialog ends in a short toast.
                    Toast.makeText(commentHolder.context, "Unable to show comment details", Toast.LENGTH_SHORT).show();
                }
                break;
            case 4:
                SupportHolder supportHolder = (SupportHolder) target;
                SupportClass support = (SupportClass) extra;
                // A null or empty support user skips the lookup, and the click does nothing. The
                // DelayedCallback built with mode 6 receives the lookup result.
                if (!TextUtils.isEmpty(support.getSupport_user())) {
                    String userId = support.getSupport_user();
                    ConnectivityHelper.getInstance(supportHolder.context).runForUser(userId, new DelayedCallback(supportHolder, 6));
                }
                break;
            case 3:
                String reportId = (String) extra;
                MessageMenuHolder userHolder = (MessageMenuHolder) target;
                // A destroyed holder returns before any menu is built.
                if (userHolder.destroyed) return;
                context = userHolder.context;
                try {
                    // The popup needs a view to anchor to, so a null view shows nothing and raises
                    // no toast.
                    if (view != null) {
                        PopupMenu popup = new PopupMenu(context, view);
                        // The menu is inflated from its resource id. The item listener gets the
                        // holder and the report id from extra.
                        popup.getMenuInflater().inflate(2131623952, popup.getMenu());
                        MenuItemListener menuItemListener = new MenuItemListener(userHolder, reportId, 0);
                        popup.setOnMenuItemClickListener(menuItemListener);
                        popup.show();
                    }
                } catch (Exception ex) {
                    Toast.makeText(context, "Unable to show options menu", Toast.LENGTH_SHORT).show();
                }
                break;
            case 5:
                BulkDeleteActivity activity = (BulkDeleteActivity) target;
                AlertDialog dialog = (AlertDialog) extra;
                dialog.dismiss();
                // The confirmation dialog is dismissed first, so it closes even when the offline message
                // is shown.
                if (activity.isOffline()) {
                    activity.showToast("No internet connection");
                } else {
                    // continueWithTask runs FetchContinuation once the refresh finishes, whether
                    // it succeeded or failed. DeleteCompleteListener then receives the final task
                    // of the whole chain.
                    activity.refreshToken().continueWithTask(new FetchContinuation(activity, 0))
                            .addOnCompleteListener(new DeleteCompleteListener(activity, 0));
                }
                break;
        }
    }
}
