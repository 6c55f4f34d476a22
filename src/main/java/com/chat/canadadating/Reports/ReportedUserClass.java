package com.chat.canadadating.Reports;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.PropertyName;

/**
 * A report on a user, as stored at reports/user/reports/{reported user's id}.
 */
public final class ReportedUserClass {

    @PropertyName("report_date")
    private Timestamp reportDate;

    @PropertyName("report_texts")
    private String reportTexts;

    /**
     * Field and getter carry the same PropertyName, so both map to one stored field.
     */
    @PropertyName("report_info")
    private String reportInfo;

    @PropertyName("report_image")
    private String reportImage;

    /**
     * Firestore's toObject needs a no-argument constructor.
     */
    public ReportedUserClass() {
    }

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

    @PropertyName("report_image")
    public String getReport_image() {
        return reportImage;
    }
}
