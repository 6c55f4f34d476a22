package com.chat.canadadating.Reports;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.PropertyName;

import java.io.Serializable;

/**
 * A report on a comment, as stored under reports/comment/reports. The date is not serialized: the
 * cache writes it beside the comment.
 */
public final class ReportedCommentClass implements Serializable {

    @PropertyName("report_date")
    private transient Timestamp reportDate;

    @PropertyName("report_texts")
    private String reportTexts;

    @PropertyName("report_info")
    private String reportInfo;

    @PropertyName("report_user")
    private String reportUser;

    /**
     * Firestore's object mapping needs a public no-argument constructor.
     */
    public ReportedCommentClass() {
    }

    @PropertyName("report_date")
    public Timestamp getReport_date() {
        // Null after Java deserialization, since the field is transient.
        return reportDate;
    }

    // The date field is transient, so the document's date comes in through this setter.
    @PropertyName("report_date")
    public void setReport_date(Timestamp reportDate) {
        this.reportDate = reportDate;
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
