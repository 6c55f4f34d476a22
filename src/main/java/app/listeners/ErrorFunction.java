package app.listeners;

import android.text.TextUtils;
import android.view.View;

import com.chat.canadadating.R;
import com.chat.canadadating.Settings.ReportActivity;
import com.google.firebase.firestore.FieldValue;

import java.util.HashMap;

/**
 * ReportActivity's clicks: kind 0 is the toolbar's back arrow; kind 1 sends the report with the
 * checked reasons to reports/{comment|post|user}/reports/{reported id}, where the admin lists read
 * it. A report without a reason is refused.
 */
public final class ErrorFunction implements View.OnClickListener {
    public final ReportActivity activity;
    public final int kind;

    public ErrorFunction(ReportActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        final ReportActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                activity.finish();
                return;
            default: {
                if (activity.selectedReasons.isEmpty()) {
                    activity.showToast(R.string.report_choose_reason);
                    return;
                }
                // Disabled before the write so a second tap cannot send the report twice; only a
                // failure enables it again.
                view.setEnabled(false);
                HashMap<String, Object> report = new HashMap<>();
                report.put("report_user", activity.reportUserId);
                report.put("report_texts", activity.reportTexts);
                // The reasons become one comma-joined string: spam and fake give "spam,fake".
                report.put("report_info", TextUtils.join(",", activity.selectedReasons));
                report.put("report_image", activity.reportThumb);
                report.put("report_date", FieldValue.serverTimestamp());
                // reportType must be at least 7 characters long; what follows them names the
                // reports document. set replaces any earlier report for the same reported id.
                activity.firestore.collection("reports").document(activity.reportType.substring(7))
                        .collection("reports").document(activity.reportUid)
                        .set(report)
                        .addOnSuccessListener(result -> {
                            activity.showToast(R.string.report_sent);
                            activity.finish();
                        })
                        .addOnFailureListener(e -> {
                            view.setEnabled(true);
                            activity.showToast(R.string.action_failed);
                        });
            }
        }
    }
}
