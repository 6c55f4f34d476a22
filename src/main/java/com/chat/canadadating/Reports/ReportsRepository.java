package com.chat.canadadating.Reports;

import com.google.firebase.firestore.FirebaseFirestore;

/**
 * Reads the reported comments for ReportedCommentsActivity and keeps each reporter's picture link.
 */
public final class ReportsRepository {
    public final FirebaseFirestore firestore;
    public final UserFieldCache cache = new UserFieldCache();

    public ReportsRepository(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }
}
