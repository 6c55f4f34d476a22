package app.admin;

import com.chat.canadadating.Reports.ReportedCommentClass;

import timestamps.ActivityRef;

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
    public final ActivityRef timestamp;

    public ReportEntry(String reportId, ReportedCommentClass report, ActivityRef timestamp) {
        this.reportId = reportId;
        this.report = report;
        this.timestamp = timestamp;
    }
}
