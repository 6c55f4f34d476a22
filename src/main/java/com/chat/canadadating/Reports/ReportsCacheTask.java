package com.chat.canadadating.Reports;

import tasks.TaskRunner;

/**
 * Runs one reported-comments cache job, chosen by taskType. Type 0 writes pendingWrites into the
 * preferences. Type 1 loads stored entries into the in-memory lists under the manager's lock and
 * then always releases loadLatch. Type 2 calls syncCache. Type 3 submits a type-4 copy of itself
 * to TaskRunner. Any other type clears both preference files.
 */
public final class ReportsCacheTask implements Runnable {
    public final ReportedCommentsCacheManager cacheManager;
    public final int taskType;

    public ReportsCacheTask(ReportedCommentsCacheManager cacheManager, int taskType) {
        this.taskType = taskType;
        this.cacheManager = cacheManager;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0: // write pending entries to preferences
                ReportedCommentsCacheManager cacheManager = this.cacheManager;
                java.util.HashMap<String, String> pendingWrites = cacheManager.pendingWrites;
                // Nothing is written once the context reference has been cleared.
                if (cacheManager.contextRef.get() != null) {
                    try {
                        android.content.SharedPreferences.Editor reportEdit = cacheManager.reportPrefs.edit();
                        android.content.SharedPreferences.Editor userEdit = cacheManager.userPrefs.edit();
                        for (java.util.Map.Entry<String, String> e : pendingWrites.entrySet()) {
                            String key = e.getKey();
                            String value = e.getValue();
                            // "com_" keys go to the report preferences and "user_" keys to the
                            // user preferences. Keys with any other prefix are skipped.
                            if (key.startsWith("com_")) {
                                reportEdit.putString(key, value);
                            } else if (key.startsWith("user_")) {
                                userEdit.putString(key, value);
                            }
                        }
                        // Both editors are applied only after the whole loop. An exception partway
                        // through means neither is applied.
                        reportEdit.apply();
                        userEdit.apply();
                    } catch (Exception ignored) {
                    }
                }
                break;
            case 1: // load stored entries into memory
                ReportedCommentsCacheManager cacheManager2 = this.cacheManager;

                final MostRecentFirstComparator comparator = ReportedCommentsCacheManager.ENTRY_COMPARATOR;
                cacheManager2.getClass();
                try {
                    java.util.ArrayList<CachedReportEntry> data = cacheManager2.readStoredEntries();
                    // Empty data skips the lock entirely, so entries and newestDate stay as they
                    // were.
                    if (!data.isEmpty()) {
                        java.util.Collections.sort(data, comparator);
                        // The lock is held while entries, entryIds, entryCount and newestDate
                        // change together, so readers holding it see them consistent.
                        cacheManager2.lock.lock();
                        try {
                            cacheManager2.entries.ensureCapacity(data.size());
                            for (CachedReportEntry r : data) {
                                // Null entries and entries with an empty id are skipped, so
                                // entries and entryIds grow in step.
                                if (r == null || android.text.TextUtils.isEmpty(r.commentId)) continue;
                                cacheManager2.entries.add(r);
                                cacheManager2.entryIds.add(r.commentId);
                            }
                            // entryCount is set from the list size before trimCache runs.
                            cacheManager2.entryCount.set(cacheManager2.entries.size());
                            cacheManager2.trimCache();
                            // newestDate is taken from the first entry after sorting and trimming,
                            // and becomes null if the list ended up empty.
                            cacheManager2.newestDate = cacheManager2.entries.isEmpty() ? null : cacheManager2.entries.get(0).date;
                        } finally {
                            cacheManager2.lock.unlock();
                        }
                    }
                } catch (Exception ignored) {
                } finally {
                    // The latch is counted down in finally, so anyone waiting on the load is
                    // released after empty data or a failure too.
                    cacheManager2.loadLatch.countDown();
                }
                break;
            case 2:
                this.cacheManager.syncCache();
                break;
            case 3: // clear preferences in the background
                ReportedCommentsCacheManager cacheManager3 = this.cacheManager;
                // getClass() throws on a null cacheManager before the clearing task is submitted.
                cacheManager3.getClass();
                TaskRunner.submit(new ReportsCacheTask(cacheManager3, 4));
                break;
            default: // clear preferences
                ReportedCommentsCacheManager cacheManager5 = this.cacheManager;
                // Both the report and the user preference files are cleared with asynchronous
                // apply().
                cacheManager5.reportPrefs.edit().clear().apply();
                cacheManager5.userPrefs.edit().clear().apply();
                break;
        }
    }
}
