package com.chat.canadadating.Reports;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.PropertyName;

/**
 * A report on a post, as stored at reports/post/reports/{post id}.
 */
public final class ReportedPostClass {

    @PropertyName("report_date")
    private Timestamp reportDate;

    @PropertyName("report_texts")
    private String reportTexts;

    @PropertyName("report_info")
    private String reportInfo;

    @PropertyName("report_user")
    private String reportUser;

    /**
     * Firestore's toObject needs a no-argument constructor.
     */
    public ReportedPostClass() {
    }

    /**
     * Field and getter carry the same PropertyName, so both map to one stored field.
     */
    @PropertyName("report_date")
    public Timestamp getReport_date() {
        return reportDate;
    }

    @PropertyName("report_texts")
    public String getReport_texts() {
        return reportTexts;
    }

    @PropertyName("report_info")
    public String getReport_info() {
        return reportInfo;
    }

    @PropertyName("report_user")
    public String getReport_user() {
        return reportUser;
    }
}
