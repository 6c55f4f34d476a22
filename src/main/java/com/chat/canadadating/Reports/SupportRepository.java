package com.chat.canadadating.Reports;

import app.admin.ReportedSupportItem;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and deletes the support tickets (reports/support/reports) for the admin inbox, and keeps
 * each sender's name. Reads block, so they run on a background thread.
 */
public final class SupportRepository {
    public static final int PAGE_SIZE = 20;

    public final FirebaseFirestore firestore;
    public final UserFieldCache cache = new UserFieldCache();
    // The last ticket read: the next page starts after it.
    public volatile DocumentSnapshot lastSnapshot;

    public SupportRepository(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    public CollectionReference tickets() {
        return this.firestore.collection("reports").document("support").collection("reports");
    }

    public PageResult loadPage(boolean first) throws Exception {
        // With no orderBy, pages follow Firestore's default document-id order, and startAfter
        // continues in that order.
        Query query = tickets();
        if (!first && this.lastSnapshot != null) {
            query = query.startAfter(this.lastSnapshot);
        }
        List<DocumentSnapshot> documents = Tasks.await(query.limit(PAGE_SIZE).get()).getDocuments();
        List<ReportedSupportItem> items = new ArrayList<>();
        for (DocumentSnapshot document : documents) {
            SupportClass support = document.toObject(SupportClass.class);
            items.add(new ReportedSupportItem(document.getId(), support, document.getTimestamp("support_date")));
            String sender = support.getSupport_user();
            // A sender's name is read once. A user with no name is read again on the next page,
            // because nulls are not cached.
            if (sender != null && this.cache.getCachedValue(sender) == null) {
                this.cache.put(sender, Tasks.await(this.firestore.collection("users").document(sender).get()).getString("user_name"));
            }
            // Moved on every document, so it ends at the last one of the page. An empty page keeps
            // the old cursor.
            this.lastSnapshot = document;
        }
        // A full page of 20 means more may follow.
        return new PageResult(items, documents.size() == PAGE_SIZE);
    }

    public void deleteTicket(String reportId) throws Exception {
        Tasks.await(tickets().document(reportId).delete());
    }
}
