package app.admin;

import com.chat.canadadating.Reports.SupportClass;
import com.google.firebase.Timestamp;

/**
 * A row of the admin support inbox: the ticket's id, the ticket and its date.
 */
public final class ReportedSupportItem {
    public final String reportId;
    public final SupportClass support;
    public final Timestamp date;

    /**
     * The three values are stored as given; none is checked for null.
     */
    public ReportedSupportItem(String reportId, SupportClass support, Timestamp date) {
        this.reportId = reportId;
        this.support = support;
        this.date = date;
    }
}
