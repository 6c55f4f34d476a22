package com.chat.canadadating.Reports;

import storage.DiskCache;
import tasks.TaskRunner;

/**
 * Removes one comment from the reports cache. Task type 0 does the work: it adds the id to
 * deletedIds, saves a copy of that set under "deleted_ids", and drops the "com_" key from the
 * report preferences and from the disk cache. Any other type submits a type-0 copy of itself to
 * TaskRunner.
 */
public final class DeleteCommentTask implements Runnable {
    public final String commentId;
    public final ReportedCommentsCacheManager cacheManager;
    public final int taskType;

    public DeleteCommentTask(ReportedCommentsCacheManager cacheManager, String commentId, int taskType) {
        this.taskType = taskType;
        this.cacheManager = cacheManager;
        this.commentId = commentId;
    }

    @Override
    public final void run() {
        String commentId = this.commentId;
        ReportedCommentsCacheManager cacheManager = this.cacheManager;
        switch (this.taskType) {
            case 0:
                android.content.SharedPreferences prefs = cacheManager.reportPrefs;
                java.util.Set<String> ids = cacheManager.deletedIds;
                try {
                    ids.add(commentId);
                    // A new HashSet is stored, so the editor gets its own snapshot instead of the
                    // live deletedIds set, which keeps changing.
                    prefs.edit().putStringSet("deleted_ids", new java.util.HashSet<>(ids)).apply();
                } catch (Exception ignored) {
                }
                // This runs even when saving the set failed, so the cached comment is still
                // removed.
                prefs.edit().remove("com_" + commentId).apply();
                DiskCache cache = cacheManager.diskCache;
                if (cache != null) {
                    try {
                        cache.remove("com_" + commentId);
                    } catch (Exception ignored) {
                    }
                }
                break;
            default:
                // getClass() throws on a null cacheManager before anything is submitted.
                cacheManager.getClass();
                TaskRunner.submit(new DeleteCommentTask(cacheManager, commentId, 0));
                break;
        }
    }
}
