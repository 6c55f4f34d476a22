package com.chat.canadadating.Reports;

import app.admin.ReportEntry;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.WriteBatch;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Reads and removes the reported comments (reports/comment/reports, newest report first) for
 * ReportedCommentsActivity, and keeps each reporter's picture link. Reads block, so they run on a
 * background thread.
 */
public final class ReportsRepository {
    public static final int PAGE_SIZE = 20;

    public final FirebaseFirestore firestore;
    public final UserFieldCache cache = new UserFieldCache();
    // The screen while it is open.
    public final AtomicReference<ReportedCommentsActivity> activityRef = new AtomicReference<>();
    // Set while a first page is read again after the list was emptied.
    public final AtomicBoolean busy = new AtomicBoolean(false);
    // The last report of the pages read: the next page starts after it.
    public volatile DocumentSnapshot lastSnapshot;
    // The ids that "delete all" removes.
    public final List<String> pendingIds = new ArrayList<>();

    // The rows and reporters kept on the device.
    public final ReportedCommentsCacheManager cacheManager;

    public ReportsRepository(FirebaseFirestore firestore, ReportedCommentsCacheManager cacheManager) {
        this.firestore = firestore;
        this.cacheManager = cacheManager;
        for (java.util.Map.Entry<String, ?> user : cacheManager.userPrefs.getAll().entrySet()) {
            // Preference keys hold five characters before the user id, which substring(5) strips.
            // A shorter key throws, and a value that is not a String fails the cast.
            this.cache.put(user.getKey().substring(5), (String) user.getValue());
        }
    }

    public CollectionReference reports() {
        return this.firestore.collection("reports").document("comment").collection("reports");
    }

    /**
     * The first page again, or the page after the last one read.
     */
    public List<DocumentSnapshot> readPage(boolean first) throws Exception {
        // Newest report first. The page cursor depends on every read using this same order.
        Query query = reports().orderBy("report_date", Query.Direction.DESCENDING);
        // Without a saved cursor, a later page starts from the top again.
        if (!first && this.lastSnapshot != null) {
            query = query.startAfter(this.lastSnapshot);
        }
        List<DocumentSnapshot> documents = Tasks.await(query.limit(PAGE_SIZE).get()).getDocuments();
        // An empty page keeps the old cursor, so the next read retries from the same place.
        if (!documents.isEmpty()) {
            this.lastSnapshot = documents.get(documents.size() - 1);
        }
        return documents;
    }

    public List<ReportEntry> toEntries(List<DocumentSnapshot> documents) throws Exception {
        List<ReportEntry> entries = new ArrayList<>();
        for (DocumentSnapshot document : documents) {
            ReportedCommentClass report = document.toObject(ReportedCommentClass.class);
            entries.add(new ReportEntry(document.getId(), report, report.getReport_date()));
            String reporter = report.getReport_user();
            // Each reporter's user document is read once. A user with no picture is read again
            // next time, because nulls are never cached.
            if (reporter != null && this.cache.getCachedValue(reporter) == null) {
                DocumentSnapshot user = Tasks.await(this.firestore.collection("users").document(reporter).get());
                this.cache.put(reporter, user.getString("user_thumb"));
                if (user.getString("user_thumb") != null) {
                    this.cacheManager.rememberUser(reporter, user.getString("user_thumb"));
                }
            }
        }
        return entries;
    }

    /**
     * A page of rows, kept on the device as well; a first page that cannot be read shows the rows
     * kept.
     */
    public PageResult loadPage(boolean first) throws Exception {
        List<DocumentSnapshot> documents;
        try {
            documents = readPage(first);
        } catch (Exception e) {
            // Only a failed first page falls back to the rows kept on the device, and that
            // fallback reports no further pages. A failed later page reaches the caller.
            if (!first) throw e;
            return new PageResult(this.cacheManager.cachedRows(), false);
        }
        List<ReportEntry> entries = toEntries(documents);
        this.cacheManager.remember(entries);
        // A full page means more may follow: 20 of 20 reads on, 13 of 20 stops. A collection of
        // exactly 20 reports costs one more, empty read.
        return new PageResult(entries, documents.size() == PAGE_SIZE);
    }

    public void removeFromReports(String reportId) throws Exception {
        Tasks.await(reports().document(reportId).delete());
        this.cacheManager.forget(reportId);
    }

    /**
     * Deletes every report listed in pendingIds, 500 to a batch.
     */
    public void deletePending() throws Exception {
        List<String> ids;
        // The ids are copied and cleared under the lock, so a listAll running meanwhile fills a
        // fresh list.
        synchronized (this.pendingIds) {
            ids = new ArrayList<>(this.pendingIds);
            this.pendingIds.clear();
        }
        // Firestore allows at most 500 writes per batch, so 1,203 ids make batches of 500, 500 and
        // 203.
        for (int start = 0; start < ids.size(); start += 500) {
            WriteBatch batch = this.firestore.batch();
            for (String id : ids.subList(start, Math.min(start + 500, ids.size()))) {
                batch.delete(reports().document(id));
            }
            // Batches commit one after another. If one fails, the earlier ones stay deleted, the
            // rest are not tried, and the ids already taken from pendingIds are not put back.
            Tasks.await(batch.commit());
        }
        // The cursor and the rows kept on the device are dropped, so the next read starts from the
        // first page.
        this.lastSnapshot = null;
        this.cacheManager.clear();
    }

    public void listAll() throws Exception {
        // Reads the whole collection with no limit.
        List<DocumentSnapshot> documents = Tasks.await(reports().get()).getDocuments();
        synchronized (this.pendingIds) {
            // Replaces, rather than extends, the ids an earlier listAll gathered.
            this.pendingIds.clear();
            for (DocumentSnapshot document : documents) {
                this.pendingIds.add(document.getId());
            }
        }
    }
}
