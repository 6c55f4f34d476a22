package app.admin;

import com.chat.canadadating.Reports.SupportActivity;

import io.reactivex.rxjava3.functions.Action;

/**
 * Kind 4 runs once a support ticket is deleted: its row leaves the inbox.
 */
public final class SupportCallbackListener implements Action {
    public final int kind;
    public final SupportActivity activity;
    public final String reportId;

    public SupportCallbackListener(int kind, SupportActivity activity, String reportId) {
        this.kind = kind;
        this.activity = activity;
        this.reportId = reportId;
    }

    @Override
    public final void run() {
        activity.removeTicket(reportId);
        activity.showToast("Support message deleted");
    }
}
