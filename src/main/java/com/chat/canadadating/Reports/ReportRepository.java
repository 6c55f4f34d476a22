package com.chat.canadadating.Reports;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

import java.util.List;

/**
 * Reads the reported posts (reports/post/reports, newest report first) and clears a post's
 * reports. Reads block, so they run on a background thread.
 */
public final class ReportRepository {
    public static final int PAGE_SIZE = 20;

    public final FirebaseFirestore firestore;
    /**
     * The last document of the last non-empty page; the next page starts after it. It is volatile
     * because reads run off the main thread.
     */
    public volatile DocumentSnapshot lastSnapshot;

    public ReportRepository(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    public CollectionReference reports() {
        return this.firestore.collection("reports").document("post").collection("reports");
    }

    public PageResult loadPage(boolean first) throws Exception {
        Query query = reports().orderBy("report_date", Query.Direction.DESCENDING);
        // A first page ignores the cursor, and so does a later page asked for before any page was
        // read.
        if (!first && this.lastSnapshot != null) {
            query = query.startAfter(this.lastSnapshot);
        }
        List<DocumentSnapshot> documents = Tasks.await(query.limit(PAGE_SIZE).get()).getDocuments();
        // An empty page keeps the old cursor, so asking again resumes after the same document.
        if (!documents.isEmpty()) {
            this.lastSnapshot = documents.get(documents.size() - 1);
        }
        // A full page counts as "more may follow": with exactly 20 reports, the second read
        // returns none.
        return new PageResult(documents, documents.size() == PAGE_SIZE);
    }

    public void clearReports(String postId) throws Exception {
        // One document holds the post's reports, so deleting it clears them all. Firestore does
        // not treat deleting a missing document as an error.
        Tasks.await(reports().document(postId).delete());
    }
}
