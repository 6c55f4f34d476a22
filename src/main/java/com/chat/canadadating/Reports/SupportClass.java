package com.chat.canadadating.Reports;

import com.google.firebase.firestore.PropertyName;

/**
 * A support ticket a user sent, as the admin inbox reads it.
 */
public final class SupportClass {

    /**
     * The stored field names differ from the Java names, so the annotations on each field and its
     * getter must match.
     */
    @PropertyName("support_texts")
    private String supportTexts;

    @PropertyName("support_info")
    private String supportInfo;

    @PropertyName("support_user")
    private String supportUser;

    @PropertyName("support_name")
    private String supportName;

    /**
     * toObject builds the object through this no-argument constructor.
     */
    public SupportClass() {
    }

    @PropertyName("support_texts")
    public String getSupport_texts() {
        return supportTexts;
    }

    @PropertyName("support_info")
    public String getSupport_info() {
        return supportInfo;
    }

    @PropertyName("support_user")
    public String getSupport_user() {
        return supportUser;
    }

    @PropertyName("support_name")
    public String getSupport_name() {
        return supportName;
    }
}
