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
            case 0:
                ChatListHolder hrac = (ChatListHolder) target;
                // Position is read at click time and checked against the list size, since the row
                // may have moved or been removed since binding.
                int hracPos = ((PositionProvider) extra).position();
                if (hracPos != RecyclerView.NO_POSITION && hracPos < hrac.items.size()) {
                    try {
                        AdminChatViewActivity acView = hrac.activity;
                        ChatsClass currentChat = (ChatsClass) hrac.items.get(hracPos);
                        // Only chats with a receiver open the message screen; any other failure is
                        // dropped silently.
                        if (currentChat != null && currentChat.getUser_receiver() != null) {
                            Intent intent = new Intent(acView, AdminMessageActivity.class);
                            intent.putExtra("target_user_id", acView.targetUserId);
                            intent.putExtra("user_receiver", currentChat.getUser_receiver());
                            acView.startActivity(intent);
                        }
                    } catch (Exception ex) { }
                }
                break;
            case 1:
                CommentHolder h0 = (CommentHolder) target;
                if (h0.uiRecycled) return;
                ReportedCommentClass rc = (ReportedCommentClass) extra;
                // When a reporting user is set, the profile lookup replaces the details dialog and
                // the method returns.
                if (!TextUtils.isEmpty(rc.getReport_user())) {
                    UserReadTaskCallback rutc = new UserReadTaskCallback(h0);
                    ConnectivityHelper.getInstance(h0.context).runForUser(rc.getReport_user(), rutc);
                    return;
                }
                // The second check covers the case where the row was recycled while the report was
                // being read.
                if (h0.uiRecycled) return;
                try {
                    AlertDialog.Builder kc = new AlertDialog.Builder(h0.context);
                    StringBuilder msg = new StringBuilder();
                    msg.append("Comment: ").append(rc.getReport_texts() != null ? rc.getReport_texts() : "N/A").append("\n\n");
                    msg.append("Report Info: ").append(rc.getReport_info() != null ? rc.getReport_info() : "N/A").append("\n\n");
                    msg.append("Reported User: ").append(rc.getReport_user() != null ? rc.getReport_user() : "N/A").append("\n\n");
                    msg.append("Report Date: ").append(rc.getReport_date() != null ? rc.getReport_date().toDate().toString() : "N/A");
                    kc.setTitle("Comment Details");
                    kc.setMessage(msg.toString());
                    kc.setPositiveButton("OK", null);
                    // Always false here, since an empty reporting user is the only way to reach
                    // this dialog, so the profile button is never added.
                    if (!TextUtils.isEmpty(rc.getReport_user())) {
                        int pi = 0;
                        ProfileClickListener pcl = new ProfileClickListener(pi, h0, rc.getReport_user());
                        kc.setNeutralButton("View Profile", pcl);
                    }
                    kc.show();
                } catch (Exception ex) {
                    Toast.makeText(h0.context, "Unable to show comment details", Toast.LENGTH_SHORT).show();
                }
                break;
            case 4:
                SupportHolder h6 = (SupportHolder) target;
                SupportClass support = (SupportClass) extra;
                // Support rows with no user do nothing on click.
                if (!TextUtils.isEmpty(support.getSupport_user())) {
                    String uidE = support.getSupport_user();
                    ConnectivityHelper.getInstance(h6.context).runForUser(uidE, new DelayedCallback(h6, 6));
                }
                break;
            case 3:
                String report_user = (String) extra;
                MessageMenuHolder h8 = (MessageMenuHolder) target;
                if (h8.destroyed) return;
                ctx = h8.context;
                try {
                    if (view != null) {
                        PopupMenu popup = new PopupMenu(ctx, view);
                        // Resource id of the options menu for a reported user.
                        popup.getMenuInflater().inflate(2131623952, popup.getMenu());
                        MenuItemListener menuItemListener = new MenuItemListener(h8, report_user, 0);
                        popup.setOnMenuItemClickListener(menuItemListener);
                        popup.show();
                    }
                } catch (Exception ex) {
                    Toast.makeText(ctx, "Unable to show options menu", Toast.LENGTH_SHORT).show();
                }
                break;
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
