package com.chat.canadadating.Reports;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The names and pictures of reported users, kept in memory (newest first, at most MAX_ENTRIES)
 * and saved in the app's cache directory, so a report whose text or picture is missing still
 * shows the user.
 */
public final class ReportedUserCacheManager {
    public static final int MAX_ENTRIES = 200;

    /**
     * Where the cache file lives.
     */
    public static final class Config {
        public final File directory;

        Config(File directory) {
            this.directory = directory;
        }

        public File cacheDirectory() {
            return this.directory;
        }
    }

    public final Config config;
    public final ConcurrentHashMap<String, CachedItem> memoryCache = new ConcurrentHashMap<>();
    /**
     * The same map as memoryCache, not a copy, so save writes what is held at that moment.
     */
    public final Map<String, CachedItem> snapshot = this.memoryCache;
    public final ReentrantLock lock = new ReentrantLock();
    public final List<CacheEntry> entries = new ArrayList<>();
    public final Map<String, CacheEntry> entryIndex = new HashMap<>();
    public final AtomicInteger entryCount = new AtomicInteger();
    /**
     * While set, put keeps only 30 users.
     */
    public final AtomicBoolean lowMemory = new AtomicBoolean(false);
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    public final AtomicReference<ScheduledFuture> cleanupFuture = new AtomicReference<>();
    public final List<Future> pending = new ArrayList<>();
    // Released once when the screen lets the cache go.
    public final Semaphore monitor = new Semaphore(0);
    public java.io.Closeable diskStore;

    public ReportedUserCacheManager(File directory) {
        this.config = new Config(directory);
        // The saved file is written again every minute while the screen is open.
        this.cleanupFuture.set(this.scheduler.scheduleWithFixedDelay(this::save, 1, 1, TimeUnit.MINUTES));
    }

    /**
     * Reads the saved users; runs before the first page is read.
     */
    public void load() {
        try {
            for (Map.Entry<String, CachedItem> entry : CacheFiles.read(this.config.cacheDirectory()).entrySet()) {
                // Each loaded user goes through put. The last one read ends up first, and any past
                // the limit are dropped.
                put(entry.getKey(), entry.getValue());
            }
        } catch (IOException ignored) {
        }
    }

    public void save() {
        try {
            CacheFiles.save(this.snapshot, this.config.cacheDirectory());
        } catch (IOException ignored) {
        }
    }

    public CachedItem getCachedUser(String id) {
        // ConcurrentHashMap.get throws on a null key, so a null id gives null here.
        return id == null ? null : this.memoryCache.get(id);
    }

    public void put(String id, CachedItem item) {
        this.lock.lock();
        try {
            // Putting an id again moves it to the front instead of adding a second entry.
            CacheEntry old = this.entryIndex.remove(id);
            if (old != null) {
                this.entries.remove(old);
            }
            CacheEntry entry = new CacheEntry(id, item);
            this.entries.add(0, entry);
            this.entryIndex.put(id, entry);
            this.memoryCache.put(id, item);
            int limit = this.lowMemory.get() ? 30 : MAX_ENTRIES;
            // Drops from the end: the users put longest ago.
            while (this.entries.size() > limit) {
                CacheEntry last = this.entries.remove(this.entries.size() - 1);
                this.entryIndex.remove(last.key);
                this.memoryCache.remove(last.key);
            }
            this.entryCount.set(this.entries.size());
        } finally {
            this.lock.unlock();
        }
    }

    public void cancelPending() {
        synchronized (this.pending) {
            for (Future future : this.pending) {
                // false lets a task already running finish.
                future.cancel(false);
            }
            this.pending.clear();
        }
    }
}
