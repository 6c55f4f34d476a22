package com.chat.canadadating.Reports;

import app.admin.ReportedUserItem;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Reads the reported users (reports/user/reports, newest report first) for ReportedUsersActivity
 * and keeps the name and picture of each reported user in its cache. Reads block, so they run on
 * a background thread.
 */
public final class ReportedUsersRepository {
    public static final int PAGE_SIZE = 20;

    public final ReportedUsersActivity activity;
    public final FirebaseFirestore firestore;
    public final String userId;
    // The newest report date shown; ReportedUsersActivity only moves it forward, or clears it when
    // a memory trim drops the list.
    public final AtomicReference<Timestamp> latestCursor = new AtomicReference<>();
    public final AtomicBoolean cacheReady = new AtomicBoolean(false);
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    // Runs the cache setup first, so reads scheduled here wait for it.
    public final Scheduler scheduler = Schedulers.from(this.executor);
    public final ReportedUserCacheManager cacheManager;
    public final ReportedUserCacheManager cache;
    // Pages read, by their first index.
    public final Map<Integer, List<ReportedUserItem>> queryCache = new ConcurrentHashMap<>();
    // Ids of the reports read.
    public final Set<String> idCache = Collections.newSetFromMap(new ConcurrentHashMap<>());

    public ReportedUsersRepository(ReportedUsersActivity activity, FirebaseFirestore firestore, String userId) {
        this.activity = activity;
        this.firestore = firestore;
        this.userId = userId;
        this.cacheManager = new ReportedUserCacheManager(activity.getCacheDir());
        this.cache = this.cacheManager;
        // The single thread runs the load before anything scheduled later on it. cacheReady turns
        // true only after the load.
        this.executor.execute(() -> {
            this.cacheManager.load();
            this.cacheReady.set(true);
        });
    }

    public CollectionReference reports() {
        return this.firestore.collection("reports").document("user").collection("reports");
    }

    /**
     * The page of reports that starts at startIndex, newest first.
     */
    public List<ReportedUserItem> loadPage(int startIndex) throws Exception {
        // Reads every report up to the end of the page, then skips the first startIndex. For
        // example, startIndex 40 reads 60 and keeps 40 to 59.
        List<DocumentSnapshot> documents = Tasks.await(reports()
                .orderBy("report_date", Query.Direction.DESCENDING)
                .limit(startIndex + PAGE_SIZE).get()).getDocuments();
        // If fewer than startIndex reports exist, the page comes back empty instead of throwing.
        List<ReportedUserItem> page = toItems(documents.subList(Math.min(startIndex, documents.size()), documents.size()));
        // Reading the same startIndex again replaces the stored page.
        this.queryCache.put(startIndex, page);
        return page;
    }

    /**
     * The reports made after the given date, newest first.
     */
    public List<ReportedUserItem> loadNewer(Timestamp after) throws Exception {
        // Strictly after: a report dated exactly `after` is not returned. Firestore needs the
        // inequality field to come first in orderBy.
        return toItems(Tasks.await(reports()
                .whereGreaterThan("report_date", after)
                .orderBy("report_date", Query.Direction.DESCENDING).get()).getDocuments());
    }

    /**
     * Blocks on one users read per report, so it must run off the main thread.
     */
    private List<ReportedUserItem> toItems(List<DocumentSnapshot> documents) throws Exception {
        List<ReportedUserItem> items = new ArrayList<>();
        for (DocumentSnapshot document : documents) {
            ReportedUserClass report = document.toObject(ReportedUserClass.class);
            String id = document.getId();
            items.add(new ReportedUserItem(id, id, report.getReport_date(), report));
            this.idCache.add(id);
            // The report's id is the reported user's id.
            DocumentSnapshot user = Tasks.await(this.firestore.collection("users").document(id).get());
            // A report whose user document is gone adds no cache entry.
            if (user.exists()) {
                // The thumb is used only when it starts with "http". Otherwise user_image is used,
                // which may be null.
                String image = user.getString("user_thumb");
                this.cacheManager.put(id, new CachedItem(user.getString("user_name"), image != null && image.startsWith("http") ? image : user.getString("user_image")));
            }
        }
        return items;
    }

    /**
     * Deletes a report; its row leaves the list once the delete is done.
     */
    public void deleteReport(String reportId) {
        // Firestore runs these listeners on the main thread, so removeItem can change the
        // adapter's list.
        reports().document(reportId).delete()
                .addOnSuccessListener(result -> removeItem(reportId))
                .addOnFailureListener(error -> this.activity.showThrottledToast("Error deleting report"));
    }

    private void removeItem(String reportId) {
        List items = this.activity.items;
        for (int i = 0; i < items.size(); i++) {
            // items must hold only ReportedUserItem rows.
            if (reportId.equals(((ReportedUserItem) items.get(i)).reportId)) {
                items.remove(i);
                this.activity.seenIds.remove(reportId);
                if (this.activity.adapter != null) {
                    this.activity.adapter.notifyItemRemoved(i);
                }
                break;
            }
        }
        // Runs even when no row matched.
        this.activity.updateEmptyState();
    }

    public void release() {
        // Tasks already queued still run. No new ones are taken.
        this.executor.shutdown();
        // Releases monitor once, for the screen letting the cache go.
        this.cacheManager.monitor.release();
    }
}
