package com.chat.canadadating.Reports;

import com.google.firebase.firestore.FirebaseFirestore;

/**
 * Reads the support tickets for the admin inbox and keeps each sender's name.
 */
public final class SupportRepository {
    public final FirebaseFirestore firestore;
    public final UserFieldCache cache = new UserFieldCache();

    public SupportRepository(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }
}
