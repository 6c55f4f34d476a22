package com.chat.canadadating.Reports;

import app.admin.ReportEntry;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.firebase.Timestamp;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

import storage.DiskCache;
import tasks.TaskRunner;

/**
 * The reported comments kept on the device (report prefs: com_{id}, the comments removed from the
 * reports in deleted_ids; user prefs: user_{uid}, a reporter's picture link), so the list still
 * shows when its first page cannot be read. The prefs are written off the main thread through
 * TaskRunner.
 */
public final class ReportedCommentsCacheManager {
    /**
     * Orders entries newest first: trimCache drops from the end as the oldest, and remember reads
     * newestDate from index 0.
     */
    public static final MostRecentFirstComparator ENTRY_COMPARATOR = new MostRecentFirstComparator();
    /**
     * remember keeps at most this many entries and drops the oldest beyond it.
     */
    public static final int MAX_ENTRIES = 100;

    /**
     * Byte buffers reused to serialize the entries.
     */
    public static final class StreamPool {
        private final ArrayDeque<ByteArrayOutputStream> streams = new ArrayDeque<>();

        /**
         * Gives null when no stream is pooled, so the caller must make a new one.
         */
        public synchronized Object acquire() {
            return this.streams.poll();
        }

        public synchronized void release(Object stream) {
            // Keeps at most four streams, and any stream released beyond that is left to be
            // collected.
            if (this.streams.size() < 4) {
                // push and poll both work at the head, so the stream released last is handed out
                // first.
                this.streams.push((ByteArrayOutputStream) stream);
            }
        }
    }

    public final WeakReference<Context> contextRef;
    public final SharedPreferences reportPrefs;
    public final SharedPreferences userPrefs;
    public final DiskCache diskCache;
    public final StreamPool streamPool = new StreamPool();
    public final HashMap<String, String> pendingWrites = new HashMap<>();
    public final ReentrantLock lock = new ReentrantLock();
    public final ArrayList<CachedReportEntry> entries = new ArrayList<>();
    public final Set<String> entryIds = new HashSet<>();
    public final AtomicInteger entryCount = new AtomicInteger();
    public final Set<String> deletedIds;
    public final CountDownLatch loadLatch = new CountDownLatch(1);
    public volatile Timestamp newestDate;

    public ReportedCommentsCacheManager(Context context) {
        this.contextRef = new WeakReference<>(context.getApplicationContext());
        this.reportPrefs = context.getSharedPreferences("reported_comments", Context.MODE_PRIVATE);
        this.userPrefs = context.getSharedPreferences("reported_comments_users", Context.MODE_PRIVATE);
        this.diskCache = new DiskCache(new java.io.File(context.getCacheDir(), "reported_comments"));
        // The set from getStringSet must not be changed in place, so it is copied. It is
        // synchronized because TaskRunner and callers of cachedRows and readStoredEntries reach it
        // from different threads.
        this.deletedIds = java.util.Collections.synchronizedSet(new HashSet<>(this.reportPrefs.getStringSet("deleted_ids", new HashSet<>())));
        TaskRunner.submit(new ReportsCacheTask(this, 1));
    }

    public ArrayList<CachedReportEntry> readStoredEntries() {
        ArrayList<CachedReportEntry> stored = new ArrayList<>();
        for (Map.Entry<String, ?> pref : this.reportPrefs.getAll().entrySet()) {
            // The id is cut before the prefix check, so every key in these prefs must be at least
            // four characters. For com_ keys this leaves the comment id.
            String id = pref.getKey().substring(4);
            if (pref.getKey().startsWith("com_") && !this.deletedIds.contains(id)) {
                // Values are Base64 with NO_WRAP, as syncCache writes them. A non-String value
                // would fail this cast.
                stored.add(CachedReportEntry.deserialize(id, Base64.decode((String) pref.getValue(), Base64.NO_WRAP), this));
            }
        }
        return stored;
    }

    /**
     * Keeps the MAX_ENTRIES newest entries; called with the lock held.
     */
    public void trimCache() {
        // Needs the newest-first order from remember, so the removed tail is always the oldest.
        while (this.entries.size() > MAX_ENTRIES) {
            CachedReportEntry oldest = this.entries.remove(this.entries.size() - 1);
            this.entryIds.remove(oldest.commentId);
        }
        // entryCount mirrors the list size so it can be read without the lock.
        this.entryCount.set(this.entries.size());
    }

    /**
     * Writes the entries kept in memory to the report prefs and the disk cache; runs on the
     * TaskRunner thread, the only one that touches pendingWrites.
     */
    public void syncCache() {
        this.lock.lock();
        try {
            // Rebuilt from scratch each time, so comments no longer kept do not stay staged.
            this.pendingWrites.clear();
            for (CachedReportEntry entry : this.entries) {
                if (CachedReportEntry.isValid(entry)) {
                    this.pendingWrites.put("com_" + entry.commentId, Base64.encodeToString(entry.serialized, Base64.NO_WRAP));
                    // An IOException here ends the loop, which leaves the later entries neither
                    // staged nor on disk. The task below still runs.
                    this.diskCache.put("com_" + entry.commentId, entry.serialized);
                }
            }
        } catch (java.io.IOException ignored) {
        } finally {
            this.lock.unlock();
        }
        // Runs on this thread, after the lock is released.
        new ReportsCacheTask(this, 0).run();
    }

    /**
     * Keeps the rows of a page that was read.
     */
    public void remember(List<ReportEntry> page) {
        this.lock.lock();
        try {
            for (ReportEntry row : page) {
                // add returns false for an id already kept, so a repeated row, in one page or
                // across pages, keeps its first copy.
                if (this.entryIds.add(row.reportId)) {
                    this.entries.add(new CachedReportEntry(row.reportId, row.report, row.timestamp, this));
                }
            }
            // Sorting must come before trimming, or the trim would not drop the oldest.
            this.entries.sort(ENTRY_COMPARATOR);
            trimCache();
            // null when nothing is kept.
            this.newestDate = this.entries.isEmpty() ? null : this.entries.get(0).date;
        } finally {
            this.lock.unlock();
        }
        TaskRunner.submit(new ReportsCacheTask(this, 2));
    }

    public void rememberUser(String userId, String pictureUrl) {
        TaskRunner.submit(new PrefsWriteTask(this, "user_" + userId, pictureUrl, "user", 1));
    }

    /**
     * The rows kept, newest first, once the stored ones are read.
     */
    public List<ReportEntry> cachedRows() throws InterruptedException {
        // Blocks until loadLatch is counted down. Calling it on the main thread would stall the
        // screen.
        this.loadLatch.await();
        List<ReportEntry> rows = new ArrayList<>();
        this.lock.lock();
        try {
            for (CachedReportEntry entry : this.entries) {
                // Checked again here because deletedIds can gain ids after an entry was kept.
                if (!this.deletedIds.contains(entry.commentId)) {
                    rows.add(new ReportEntry(entry.commentId, entry.comment, entry.date));
                }
            }
        } finally {
            this.lock.unlock();
        }
        return rows;
    }

    public void forget(String commentId) {
        this.lock.lock();
        try {
            this.entries.removeIf(entry -> entry.commentId.equals(commentId));
            this.entryIds.remove(commentId);
        } finally {
            this.lock.unlock();
        }
        // Queued on TaskRunner because that thread alone touches pendingWrites.
        TaskRunner.submit(() -> this.pendingWrites.remove("com_" + commentId));
        // Runs on the caller's thread, after the lock is released.
        new DeleteCommentTask(this, commentId, 1).run();
    }

    public void clear() {
        this.lock.lock();
        try {
            this.entries.clear();
            this.entryIds.clear();
            this.entryCount.set(0);
        } finally {
            this.lock.unlock();
        }
        // Queued for the same reason as in forget, so only the TaskRunner thread touches
        // pendingWrites.
        TaskRunner.submit(this.pendingWrites::clear);
        new ReportsCacheTask(this, 3).run();
    }
}
