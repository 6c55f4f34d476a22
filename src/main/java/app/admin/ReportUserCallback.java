package app.admin;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.chat.canadadating.R;
import com.chat.canadadating.Reports.ReportedCommentsActivity;

/**
 * Menu of a reported comment row: removes the comment from the reports.
 */
public final class ReportUserCallback implements PopupMenu.OnMenuItemClickListener {
    public final CommentHolder holder;

    public ReportUserCallback(CommentHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // Returning false leaves clicks on other items, and clicks while the row is processing,
        // unhandled.
        if (holder.isProcessing || item.getItemId() != R.id.menu_report_remove) {
            return false;
        }
        ((ReportedCommentsActivity) holder.owner.owner).removeFromReports(holder.reportId);
        // True marks the click as consumed.
        return true;
    }
}
