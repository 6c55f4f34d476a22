package com.chat.canadadating.Reports;

import tasks.TaskRunner;

/**
 * Writes one string into the preferences. Type 0 only submits a type-1 copy of itself to
 * TaskRunner. Other types do the write: "report" as target picks the report preferences, and any
 * other target, null included, picks the user preferences. The write is skipped once contextRef no
 * longer holds a context.
 */
public final class PrefsWriteTask implements Runnable {
    public final ReportedCommentsCacheManager cacheManager;
    public final String key;
    public final String target;
    public final int taskType;
    public final String value;

    public PrefsWriteTask(ReportedCommentsCacheManager cacheManager, String key, String value, String target, int taskType) {
        this.taskType = taskType;
        this.cacheManager = cacheManager;
        this.key = key;
        this.value = value;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0:
                ReportedCommentsCacheManager cacheManager2 = this.cacheManager;
                // getClass() throws on a null cacheManager before the copy is submitted.
                cacheManager2.getClass();
                TaskRunner.submit(new PrefsWriteTask(cacheManager2, this.key, this.value, this.target, 1));
                break;
            default:
                String key = this.key;
                String value = this.value;
                String target = this.target;
                ReportedCommentsCacheManager cacheManager = this.cacheManager;
                // A cleared context reference means the write is dropped silently.
                if (cacheManager.contextRef.get() != null) {
                    try {
                        android.content.SharedPreferences prefs = "report".equals(target) ? cacheManager.reportPrefs : cacheManager.userPrefs;
                        // apply() queues the write asynchronously, and any exception is swallowed.
                        prefs.edit().putString(key, value).apply();
                    } catch (Exception ignored) {
                    }
                }
                break;
        }
    }
}
