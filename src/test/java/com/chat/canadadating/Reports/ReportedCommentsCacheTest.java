package com.chat.canadadating.Reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.admin.ReportEntry;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import tasks.TaskRunner;

@RunWith(RobolectricTestRunner.class)
public final class ReportedCommentsCacheTest {

    private static void drain() throws Exception {
        // TaskRunner runs one task at a time, so a task submitted now runs after all earlier ones.
        TaskRunner.executor.submit(() -> { }).get(5, TimeUnit.SECONDS);
        TaskRunner.executor.submit(() -> { }).get(5, TimeUnit.SECONDS);
    }

    // The repository blocks on its reads, which Tasks.await refuses on the main thread.
    private static <T> T background(java.util.concurrent.Callable<T> work) throws Exception {
        return java.util.concurrent.Executors.newSingleThreadExecutor().submit(work).get(10, TimeUnit.SECONDS);
    }

    /**
     * Keeps list order, so the assertions below also check newest-first ordering.
     */
    private static List<String> ids(List<ReportEntry> rows) {
        List<String> ids = new ArrayList<>();
        for (ReportEntry row : rows) ids.add(row.reportId);
        return ids;
    }

    @Test
    public void rowsReadBackNewestFirstWithoutTheRemovedOnesAndNoneAfterDeleteAll() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        firestore.clearPersistence();
        for (int i = 0; i < 3; i++) {
            // Three reports, c0 to c2, dated 1000 + i seconds.
            firestore.collection("reports").document("comment").collection("reports").document("c" + i)
                    .set(Map.of("report_date", new Timestamp(1000 + i, 0), "report_texts", "comment " + i));
        }
        ReportsRepository repository = new ReportsRepository(firestore, new ReportedCommentsCacheManager(context));
        // Loading the first page is what fills the cache read back below.
        assertEquals(3, background(() -> repository.loadPage(true)).items.size());
        background(() -> { repository.removeFromReports("c1"); return null; });
        drain();

        // A new manager over the same context reads the stored state. This shows rows and removed
        // ids outlast the instance that wrote them.
        ReportedCommentsCacheManager reopened = new ReportedCommentsCacheManager(context);
        List<ReportEntry> kept = reopened.cachedRows();
        // c1 was removed; the other two come back newest first.
        assertEquals(List.of("c2", "c0"), ids(kept));
        assertEquals("comment 2", kept.get(0).report.getReport_texts());
        assertEquals(new Timestamp(1002, 0), kept.get(0).timestamp);
        assertTrue(reopened.deletedIds.contains("c1"));

        ReportsRepository all = new ReportsRepository(firestore, reopened);
        // listAll then deletePending must leave no cached row; the key com_c2 in the
        // reported_comments preferences is gone.
        background(() -> { all.listAll(); all.deletePending(); return null; });
        drain();
        assertTrue(new ReportedCommentsCacheManager(context).cachedRows().isEmpty());
        assertFalse(context.getSharedPreferences("reported_comments", 0).contains("com_c2"));
    }
}
