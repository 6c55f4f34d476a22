package app.admin;

import com.chat.canadadating.Reports.ReportedUserClass;
import com.google.firebase.Timestamp;

/**
 * A row of the reported users list: the report's id (the reported user's id), its date and the
 * report.
 */
public final class ReportedUserItem {
    public final String id;
    public final String reportId;
    public final Timestamp cursor;
    public final ReportedUserClass report;

    /**
     * All four values are stored as given, with no check for null or for agreement between id and
     * reportId.
     */
    public ReportedUserItem(String id, String reportId, Timestamp cursor, ReportedUserClass report) {
        this.id = id;
        this.reportId = reportId;
        this.cursor = cursor;
        this.report = report;
    }
}
