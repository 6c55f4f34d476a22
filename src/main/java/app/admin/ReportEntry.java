package app.admin;

import com.chat.canadadating.Reports.ReportedCommentClass;

import com.google.firebase.Timestamp;

/**
 * Data class to hold a report with its ID and timestamp
 */
public final class ReportEntry {
    /**
     * Immutable holder that pairs a report with its document id and timestamp; the fields are
     * fixed once built.
     */
    public final String reportId;
    public final ReportedCommentClass report;
    public final Timestamp timestamp;

    public ReportEntry(String reportId, ReportedCommentClass report, Timestamp timestamp) {
        this.reportId = reportId;
        this.report = report;
        this.timestamp = timestamp;
    }
}
