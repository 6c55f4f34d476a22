package app.listeners;

import android.widget.CompoundButton;

import com.chat.canadadating.Settings.ReportActivity;

/**
 * Keeps ReportActivity's checked reasons: checking a reason adds it, unchecking removes it.
 */
public final class DeleteRunnable implements CompoundButton.OnCheckedChangeListener {
    public final ReportActivity activity;
    public final String reason;

    public DeleteRunnable(ReportActivity activity, String reason) {
        this.activity = activity;
        this.reason = reason;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean checked) {
        // The reason string itself is the entry; unchecking removes the entry equal to it.
        if (checked) {
            this.activity.selectedReasons.add(this.reason);
        } else {
            this.activity.selectedReasons.remove(this.reason);
        }
    }
}
