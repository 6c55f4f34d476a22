/*
 * Runs one of 29 actions on the target object, picked by kind: kinds 0 to 28 each cast the target
 * to a specific type, and any other kind treats it as a BulkDeleteActivity. Most kinds make one
 * call and return. The larger kinds sample process memory, CPU and cache size for a metrics screen
 * and publish the result through a two-slot snapshot buffer. Others recreate an activity, with a
 * reflective relaunch on API 26 and 27, save a queue of strings to preferences, and refresh a
 * message list from Firestore. Private helpers, each reading the same target field, hand a pending
 * map to a sink, load emoji font metadata for a callback, and walk the cache directory.
 */
package app.admin;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.Trace;
import android.util.Log;
import android.widget.LinearLayout;

import com.chat.canadadating.Delete.BulkDeleteActivity;
import com.chat.canadadating.Reports.ReportRepository;
import com.chat.canadadating.Reports.ReportsDialogListener;
import com.chat.canadadating.Reports.ReportsLoader;
import com.chat.canadadating.Reports.ReportsRepository;
import com.chat.canadadating.Settings.SystemMetricsActivity;
import com.chat.canadadating.Visitors.VisitorsLoader;
import com.chat.canadadating.java.RelativeTime;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.core.TransactionRunner;

import app.activity.OptionsMenuActivity;
import app.activity.OptionsMenuHelper;
import app.activity.PendingRunnableHolder;
import app.chat.ByteBufferLoader;
import app.chat.MessageCacheLoader;
import app.common.ListenerPair;
import app.compat.ActivityHandlerMessage;
import app.compat.ActivityLifecycleTracker;
import app.compat.ActivityRecreateHelper;
import app.dispatch.UiDispatcher;
import app.emoji.FontMetadataLoader;
import app.emojidata.EmojiMetadataRepo;
import app.fonts.FontResult;
import app.jobs.ChainedJob;
import app.listeners.CacheConfig;
import app.listeners.MetricsSnapshot;
import app.listeners.ThreadTaskRunner;
import app.loader.EmojiFontLoadCallback;
import app.messaging.MessagingServiceTimeout;
import app.metadata.PendingMapHolder;
import app.notifications.IndexedRunnable;
import app.notifications.NotificationHandler;
import app.prefs.PreferenceStringSaver;
import app.resources.DisposableTaskHolder;
import app.resources.ResourceDisposer;
import app.resources.ResourceHolder;
import app.resources.ResourceSource;
import app.resources.ResourceWrapper;
import app.state.JobState;
import app.store.MapResultSink;
import app.store.PendingMapSource;
import app.typeface.FontTypefaceBuilder;
import app.ui.DelayedCallback;
import app.users.MultiModeHolder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

// Runnable that dispatches to one of several targets, chosen by kind.
public final class ActionRunnable implements Runnable {
    /**
     * Selects the branch in run(); values 0 to 28 have their own case and every other value falls
     * to the bulk-delete check.
     */
    public final int kind;
    /**
     * Cast inside run() to the type the kind expects, so pairing a kind with a target of another
     * type fails with ClassCastException when run.
     */
    public final Object target;

    public ActionRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Each case casts target and returns, so no case falls through into the next.
        switch (kind) {
            case 0:
                ((ReportsRepository) this.target).refresh();
                return;
            case 1:
                ((ReportRepository) this.target).refresh();
                return;
            case 2:
                ((ReportsLoader) this.target).refresh();
                return;
            case 3:
                ((ReportsDialogListener) this.target).refresh();
                return;
            case 4:
                ((ThreadLocal<?>) this.target).remove();
                return;
            case 5: {
                // Samples memory, CPU and cache usage for the metrics screen
                SystemMetricsActivity o = (SystemMetricsActivity) ((ThreadTaskRunner) target).target;
                // Sampling ends as soon as the activity is finishing, paused or not monitoring;
                // nothing further is posted, so the render loop stops here.
                if (o.isFinishing() || o.paused || !o.monitoring.get()) {
                    return;
                } else {
                    long j = System.currentTimeMillis();
                    long lastSample = o.lastMemorySampleTime.get();
                    // Memory is sampled at most once per 600 ms; the compareAndSet lets only one
                    // caller claim an interval if two runs race, and the loser goes straight to
                    // the CPU part.
                    if (j - lastSample >= 600) {
                        if (o.lastMemorySampleTime.compareAndSet(lastSample, j)) {
                            try {
                                if (o.activityManager != null) {
                                    Debug.getMemoryInfo(o.debugMemoryInfo);
                                    o.activityManager.getMemoryInfo(o.memoryInfo);

                                    Runtime runtime = Runtime.getRuntime();
                                    runtime.totalMemory();
                                    runtime.freeMemory();
                                    // getTotalPss reports kilobytes, so it is shifted by 10 below
                                    // to get megabytes; totalMem and availMem are bytes, so they
                                    // are shifted by 20.
                                    long n = o.debugMemoryInfo.getTotalPss();
                                    long totalRam = o.memoryInfo.totalMem;
                                    long usedRam = totalRam - o.memoryInfo.availMem;

                                    // Example: a totalMem of 4294967296 bytes gives 4096 MB; with
                                    // an availMem of 1073741824, usedMb is 3072.
                                    float ramMb = totalRam >>> 20;
                                    float usedMb = usedRam >>> 20;

                                    // The sample's pointerId, downTime and eventTime fields carry
                                    // process PSS, used RAM and total RAM in MB, and x and y carry
                                    // percentages capped at 100.
                                    o.memorySample.pointerId = (int) (n >>> 10);
                                    o.memorySample.downTime = (long) usedMb;
                                    o.memorySample.eventTime = (long) ramMb;

                                    // With a PSS of 204800 KB, which is 200 MB, and 4096 MB of
                                    // RAM, x is about 4.88; the used-RAM example above gives a y
                                    // of 75.
                                    o.memorySample.x = Math.min((o.memorySample.pointerId / ramMb) * 100f, 100f);
                                    o.memorySample.y = Math.min((usedMb / ramMb) * 100f, 100f);
                                }
                            } catch (Exception e) {
                                // Ignore
                            }
                        }
                    }
                    // Stays 0 when the stat file cannot be read and on a first reading, which only
                    // sets the baseline.
                    float cpuUsage = 0;
                    try {
                        long currentTime = System.currentTimeMillis();

                        if (o.statFile == null) {
							// The file is opened once and kept in the activity, then rewound with
							// seek(0) on each run so the read starts at the top.
							o.statFile = new RandomAccessFile("/proc/" + android.os.Process.myPid() + "/stat", "r");
                        }
                        o.statFile.seek(0);
                        int bytesRead = o.statFile.read(o.statBuffer);
                        if (bytesRead > 0) {
                            long utime = 0, stime = 0;
                            int field = 0;
                            int i = 0;

                            // Splits the line on spaces and counts fields from zero; fields 13 and
                            // 14 are read as user and system CPU time in clock ticks, and the loop
                            // stops after field 14.
                            while (i < bytesRead && field <= 14) {
                                while (i < bytesRead && o.statBuffer[i] == ' ') i++;
                                int start = i;
                                while (i < bytesRead && o.statBuffer[i] != ' ') i++;

                                if (field == 13) {
                                    utime = SystemMetricsActivity.parseLong(o.statBuffer, start, i);
                                } else if (field == 14) {
                                    stime = SystemMetricsActivity.parseLong(o.statBuffer, start, i);
                                    break;
                                }
                                field++;
                            }

                            // After a requested reset, the zeroed baseline makes this reading
                            // count as a first one.
                            if (o.resetCpuBaseline) {
                                o.lastUtime = 0;
                                o.lastStime = 0;
                                o.resetCpuBaseline = false;
                            }

                            // Both previous values at zero means there is no baseline yet, so the
                            // else branch stores one and reports 0.
                            if (o.lastUtime != 0 || o.lastStime != 0) {
                                long timeDelta = currentTime - o.lastCpuSampleTime;
                                // The elapsed time is floored at 0.1 s so two runs close together
                                // do not divide by a tiny interval.
                                float timeDeltaSec = Math.max(timeDelta / 1000f, 0.1f);
                                long cpuTime = (utime - o.lastUtime) + (stime - o.lastStime);
                                // The formula assumes 100 ticks per second: 50 ticks over 1000 ms
                                // gives 50 / (1 × 100) × 100 = 50 percent, later capped at 100.
                                cpuUsage = ((cpuTime / (timeDeltaSec * 100f)) * 100f);

                                o.lastUtime = utime;
                                o.lastStime = stime;
                                o.lastCpuSampleTime = currentTime;

                                cpuUsage = Math.min(cpuUsage, 100f);
                            } else {
                                o.lastUtime = utime;
                                o.lastStime = stime;
                                o.lastCpuSampleTime = currentTime;
                                cpuUsage = 0;
                            }
                        }
                    } catch (IOException e) {
                        // On a read failure the file is closed and dropped, so the next run
                        // reopens it.
                        if (o.statFile != null) {
                            try {
                                o.statFile.close();
                            } catch (Exception ignored) {}
							o.statFile = null;
                        }
                        cpuUsage = 0;
                    } catch (Exception e) {
                        cpuUsage = 0;
                    }

                    File cacheDir = o.cacheDir;
                    long currentTime = System.currentTimeMillis();
                    long lastCacheCheck = o.lastCacheCheckTime.get();

                    // Cache size is looked at only after more than 15 s; it is walked again only
                    // if the cache path changed, the size is still -1, or at least 30 s passed
                    // since the previous look, and otherwise the stored value is reused.
                    if (currentTime - lastCacheCheck > 15000) {
                        if (o.lastCacheCheckTime.compareAndSet(lastCacheCheck, currentTime)) {
                            if (cacheDir != null) {
                                int cachePathHash = cacheDir.getAbsolutePath().hashCode();
                                if (o.cachePathHash != cachePathHash || o.cacheSize == -1 || currentTime - lastCacheCheck >= 30000) {
                                    o.cacheSize = calculateCacheSize(cacheDir);
                                    o.cachePathHash = cachePathHash;
                                    o.cacheSizeRef.set(o.cacheSize);
                                }
                            }
                        }
                    }

                    long cacheSize = o.cacheSizeRef.get();

                    // Checked again because the activity may have paused or stopped monitoring
                    // while sampling ran.
                    if (!o.paused && o.monitoring.get()) {
                        MetricsSnapshot data = (MetricsSnapshot) o.currentSnapshot.get();
                        MetricsSnapshot[] buffers = o.snapshots;
                        // Two snapshots alternate: the one not currently published is filled and
                        // then set as current.
                        MetricsSnapshot next = (buffers[0] == data) ? buffers[1] : buffers[0];
                        next.sample = o.memorySample;
                        next.velocity = cpuUsage;
                        next.time = cacheSize;
                        o.currentSnapshot.set(next);

                        // Removing the pending render first keeps a single render queued, which
                        // then runs 16 ms later.
                        if (data != null) {
                            o.handler.removeCallbacks(o.renderRunnable);
                        }
                        o.handler.postDelayed(o.renderRunnable, 16);
                    }
					return;
                }
            }
            case 6: {
                // Recreates the activity; on API 26/27 it relaunches through the activity thread
                Activity activity = (Activity) this.target;
                // A finishing activity is left alone.
                if (activity.isFinishing()) {
                    return;
                }
                // From API 28 the plain recreate() is used; the reflective path below is only
                // tried on older levels.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    activity.recreate();
                    return;
                }
                Class cls = ActivityRecreateHelper.activityThreadClass;
                // On API 26 or 27 the relaunch method must have been found; if it was not, control
                // drops to the plain recreate at the end.
                boolean z = Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27;
                Method method = ActivityRecreateHelper.relaunchMethod;
                if (!z || method != null) {
                    Method method2 = ActivityRecreateHelper.legacyStopMethod;
                    // At least one of the two stop methods must be present for the reflective
                    // path; otherwise plain recreate is used.
                    if (method2 != null || ActivityRecreateHelper.stopMethod != null) {
                        try {
                            // A null activity token or main-thread object also falls back to
                            // recreate().
                            Object obj = ActivityRecreateHelper.tokenField.get(activity);
                            if (obj == null) {
                                activity.recreate();
                                return;
                            }
                            Object obj2 = ActivityRecreateHelper.mainThreadField.get(activity);
                            if (obj2 == null) {
                                activity.recreate();
                                return;
                            }
                            Application application = activity.getApplication();
                            // The tracker is registered before the relaunch, and message 0 carries
                            // it together with the token to the main handler.
                            ActivityLifecycleTracker activityLifecycleTracker = new ActivityLifecycleTracker(activity);
                            application.registerActivityLifecycleCallbacks(activityLifecycleTracker);
                            Handler handler = ActivityRecreateHelper.mainHandler;
                            handler.post(new ActivityHandlerMessage(0, activityLifecycleTracker, obj));
                            boolean z2 = Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27;
                            try {
                                if (z2) {
                                    // The token is passed with fixed null, 0 and false arguments;
                                    // on other levels recreate() is called instead.
                                    method.invoke(obj2,obj, null, null, 0, Boolean.FALSE, null, null, Boolean.FALSE,Boolean.FALSE);
                                } else {
                                    activity.recreate();
                                }
                                return;
                            } finally {
                                // The second message, carrying the application and the tracker, is
                                // posted in finally, so it is sent whether or not the invoke
                                // throws.
                                handler.post(new ActivityHandlerMessage(1, application, activityLifecycleTracker, false));
                            }
                        } catch (Throwable th) {
                            // ignore
                        }
                    }
                }
				// Reached when a reflective precondition fails or anything in the reflective path
				// throws.
				activity.recreate();
                return;
            }
            case 7:
                ((MultiModeHolder) this.target).refresh();
                return;
            case 8:
                ((VisitorsLoader) this.target).refresh();
                return;
            case 9:
                ((LinearLayout) this.target).setLayerType(0, null);
                return;
            case 10:
                RelativeTime.update((RelativeTime) this.target);
                return;
            case 11: {
                PreferenceStringSaver preferenceStringSaver = (PreferenceStringSaver) this.target;
                // Holding the queue's lock keeps it from changing while it is joined and written;
                // commit() writes synchronously on this thread.
                synchronized ((ArrayDeque<?>) preferenceStringSaver.queue) {
                    StringBuilder sb = new StringBuilder();
                    // Each item is followed by the separator, the last one included: items "a" and
                    // "b" with "," give "a,b,", and an empty queue stores an empty string.
                    for (String str : (ArrayDeque<String>) preferenceStringSaver.queue) {
                        sb.append(str).append((String) preferenceStringSaver.separator);
                    }
                    ((SharedPreferences) preferenceStringSaver.preferences).edit().putString((String) preferenceStringSaver.key, sb.toString()).commit();
                }
                return;
            }
            case 12:
                MessagingServiceTimeout messagingServiceTimeout = (MessagingServiceTimeout) this.target;
                Log.w("FirebaseMessaging", "Service took too long to process intent: " + messagingServiceTimeout.intent.getAction() + " finishing.");
                // Completes the pending result with null after logging that the intent took too
                // long.
                messagingServiceTimeout.result.trySetResult(null);
                return;
            case 13:
                NotificationHandler notificationHandler = (NotificationHandler) this.target;
                notificationHandler.taskQueue.enqueue(new DelayedCallback(notificationHandler, 27));
                return;
            case 14:
                androidx.lifecycle.J_2 processOwner = (androidx.lifecycle.J_2) this.target;
                if (processOwner.b == 0) {
                    processOwner.c = true;
                    processOwner.j.e(androidx.lifecycle.Lifecycle.Event.ON_PAUSE);
                }
                if (processOwner.a == 0 && processOwner.c) {
                    processOwner.j.e(androidx.lifecycle.Lifecycle.Event.ON_STOP);
                    processOwner.d = true;
                }
                return;
            case 15:
                ((OptionsMenuActivity) this.target).invalidateOptionsMenu();
                return;
            case 16: {
                PendingRunnableHolder pendingRunnableHolder = (PendingRunnableHolder) this.target;
                Runnable runnable = pendingRunnableHolder.pending;
                // The pending runnable is cleared only after it returns; if it throws, it stays
                // set.
                if (runnable != null) {
                    runnable.run();
                    pendingRunnableHolder.pending = null;
                }
                return;
            }
            case 17:
                OptionsMenuHelper.update((OptionsMenuHelper) this.target);
                return;
            case 18:
                ((com.google.android.material.timepicker.e_2) this.target).m();
                return;
            case 19:
                ((ListenerRegistration) this.target).remove();
                return;
            case 20:
                TransactionRunner.b((TransactionRunner) this.target);
                return;
            case 21: {
                com.google.firebase.storage.l_2 task = (com.google.firebase.storage.l_2) this.target;
                try {
                    task.f();
                    return;
                } finally {
                    task.b();
                }
            }
            case 22: {
                DisposableTaskHolder disposableTaskHolder = (DisposableTaskHolder) this.target;
                ChainedJob chainedJob = disposableTaskHolder.job;
                if (chainedJob != null) {
                    JobState jobState = (JobState) chainedJob.state;
                    // Cancels the chained job only while it is neither cancelled nor completed;
                    // pendingTask is cleared in every case.
                    if (!jobState.cancelled && !jobState.completed) {
                        chainedJob.cancel();
                    }
                }
                disposableTaskHolder.pendingTask = null;
                return;
            }
            case 23:
                ((ResourceDisposer) this.target).dispose();
                return;
            case 24: {
                ResourceHolder holder = ((ResourceWrapper) this.target).holder;
                ResourceSource source = holder.source;
                // Posts a new ThreadTaskRunner of kind 28 for the holder to the holder's source,
                // which must be a DisposableTaskHolder.
                ThreadTaskRunner task = new ThreadTaskRunner(holder, 28);
                ((DisposableTaskHolder) source).post(task);
                return;
            }
            case 25:
                dispatchPendingResult();
                return;
            case 26:
                loadEmojiMetadata();
                return;
            case 27: {
                ByteBufferLoader loader = (ByteBufferLoader) this.target;
                // Passes whatever buffer is pending at this moment, which can be null if none was
                // set.
                loader.consume((ByteBuffer) loader.pendingBuffer.get());
                return;
            }
            case 28: {
                MessageCacheLoader m = (MessageCacheLoader) this.target;
                // getAndSet makes refreshes exclusive: a second run while one is in progress
                // returns at once, and every exit after this point sets the flag back to false.
                if (m.refreshing.getAndSet(true)) {
                    return;
                }
                if (m.released.get() || m.cancelled.get()) {
                    m.refreshing.set(false);
                    return;
                }
                final Query q = m.buildQuery();
                if (q == null) {
                    m.refreshing.set(false);
                    return;
                }
                try {
                    // Tasks.await blocks until the newest 20 documents by user_datesent arrive and
                    // throws if called on the main thread; every exception here is swallowed, so
                    // this kind has to run on a background thread.
                    QuerySnapshot snapshot = Tasks.await(q.orderBy("user_datesent", Query.Direction.DESCENDING).limit(20).get());
                    final List<DocumentSnapshot> documents = snapshot.getDocuments();

                    // An empty page leaves the cache and callback untouched; the outer finally
                    // still clears the flag.
                    if (documents.isEmpty()) {
                        return;
                    }

                    // The scratch list comes from the cache and is handed back in the inner
                    // finally, after the merge and publish have used it.
                    final ArrayList extendedUnifiedList = m.cache.obtainList();
                    try {
                        MessageCacheLoader.appendDocuments(extendedUnifiedList, documents);

                        final List currentNetworkList = (List) m.cache.current.get();
                        // A missing current list is treated as empty, so the fetched documents
                        // merge against nothing.
                        final ArrayList mergedList = MessageCacheLoader.merge(extendedUnifiedList, currentNetworkList == null ? Collections.emptyList() : currentNetworkList);

                        m.cache.publish(mergedList);

                        // The callback is held through a reference that may be null or cleared;
                        // when present, the merged list is delivered through the UI dispatcher.
                        final ListCallback targetCallback = m.callbackRef != null ? (ListCallback) m.callbackRef.get() : null;
                        if (targetCallback != null) {
                            UiDispatcher.instance.post(new IndexedRunnable(18, targetCallback, mergedList));
                        }
                    } finally {
                        m.cache.recycle(extendedUnifiedList);
                    }
                } catch (Exception e) {
                    // Ignore
                } finally {
                    m.refreshing.set(false);
                }
                return;
            }
            default:
                // Kind values outside 0 to 28 land here; a cancelled bulk delete is left alone.
                BulkDeleteActivity activity = (BulkDeleteActivity) this.target;

                if (!activity.cancelled) {
                    activity.finishIfIdle();
                }
                return;
        }
    }

    /**
     * Hands the marked pending map to the listener's sink, writing at most once per mark.
     */
    private final void dispatchPendingResult() {
        Map pendingResult = null;
        PendingMapHolder holder = (PendingMapHolder) this.target;
        ((AtomicReference<?>) holder.pendingWrite).set(null);
        synchronized (holder) {
            // The mark signals a waiting map; it is cleared while keeping the same reference, so a
            // second run before a new mark writes nothing.
            if (((AtomicMarkableReference<?>) holder.mapReference).isMarked()) {
                PendingMapSource source = (PendingMapSource) ((AtomicMarkableReference<?>) holder.mapReference).getReference();
                pendingResult = source.toMap();
                AtomicMarkableReference ref = (AtomicMarkableReference) holder.mapReference;
                ref.set((PendingMapSource) ref.getReference(), false);
            }
        }
        // The write happens after the lock is released, using the pair's first item as the sink
        // and its third as the key.
        if (pendingResult != null) {
            ListenerPair sink = (ListenerPair) holder.listener;
            ((MapResultSink) sink.first).write((String) sink.third, pendingResult, holder.writeFlag);
        }
    }

    /**
     * Fetches the emoji font, builds a typeface and metadata repo from it, and reports the repo or
     * the failure to the callback, cleaning up either way.
     */
    private void loadEmojiMetadata() {
        FontMetadataLoader config = (FontMetadataLoader) this.target;
        EmojiMetadataRepo repo;
        
        synchronized (config.lock) {
            // With no callback nothing waits for the result, so no font is fetched.
            if (config.callback == null) {
                return;
            }
        }
        try {
            FontResult result = config.fetchFont();
            int resultCode = result.resultCode;
            
            if (resultCode == 2) {
                synchronized (config.lock) {
                }
            }
            
            // Any result code other than 0 is turned into an exception and reported through
            // onFailed below.
            if (resultCode != 0) {
                throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
            }
            
            // The trace sections nest and are ended in finally blocks in reverse order, so they
            // stay balanced when typeface or repo creation throws.
            Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
            try {
                FontResult[] results = new FontResult[] { result };
                Typeface typeface = FontTypefaceBuilder.impl.createTypeface(config.context, results, 0);
                MappedByteBuffer byteBuffer = EmojiFontLoadCallback.mapFile(config.context, result.uri);
                // Failing to map the font file or to build the typeface also ends in onFailed.
                if (byteBuffer == null || typeface == null) {
                    throw new RuntimeException("Unable to open file.");
                }
                Trace.beginSection("EmojiCompat.MetadataRepo.create");
                try {
                    repo = new EmojiMetadataRepo(typeface, com.bumptech.glide.b_2.m(byteBuffer));
                } finally {
                    Trace.endSection();
                }
            } finally {
                Trace.endSection();
            }
            
            // The callback is checked again under the lock since it may have been cleared during
            // the fetch.
            synchronized (config.lock) {
                if (config.callback != null) {
                    config.callback.onLoaded(repo);
                }
            }
            // cleanUp runs here on success and in the catch on failure.
            config.cleanUp();
            return;
            
        } catch (final Throwable t) {
            synchronized (config.lock) {
                if (config.callback != null) {
                    config.callback.onFailed(t);
                }
            }
            config.cleanUp();
        }
    }

    /**
     * Sums the sizes of cache-like files under root, walking directories depth first with two
     * parallel stacks: each directory is paired with a flag telling whether every file below it
     * counts.
     */
    private final long calculateCacheSize(File root) {
        long size = 0;
        ArrayDeque<File> dirQueue = new ArrayDeque<>(64);
        ArrayDeque<Boolean> pathFilterStack = new ArrayDeque<>(64);

        dirQueue.push(root);
        pathFilterStack.push(false);

        while (!dirQueue.isEmpty()) {
            File dir = dirQueue.pop();
            boolean shouldFilter = pathFilterStack.pop();

            File[] files;
            try {
                files = dir.listFiles();
                // Directories that cannot be listed are skipped without stopping the walk.
                if (files == null) continue;
            } catch (Exception e) {
                continue;
            }

            for (File file : files) {
                if (file == null) continue;
                String name = file.getName();
                // Hidden entries, files or directories, are skipped along with all their contents.
                if (name.startsWith(".")) continue;

                if (file.isFile()) {
                    // Files inside a flagged directory always count; elsewhere only names ending
                    // in .webp, .json, .gif, .xml, .jpg or .png count, matched case-sensitively
                    // from the last character back.
                    boolean isCache = shouldFilter;
                    if (!isCache) {
                        int len = name.length();
                        // Names shorter than 4 characters never match; "a.gif" has length 5, ends
                        // in 'f' and matches, while "A.GIF" does not.
                        if (len >= 4) {
                            char last = name.charAt(len - 1);
                            switch (last) {
                                case 'p':
                                    if (len >= 5 && name.charAt(len - 2) == 'b' && name.charAt(len - 3) == 'e' &&
                                            name.charAt(len - 4) == 'w' && name.charAt(len - 5) == '.') {
                                        isCache = true;
                                    }
                                    break;
                                case 'n':
                                    if (len >= 5 && name.charAt(len - 2) == 'o' && name.charAt(len - 3) == 's' &&
                                            name.charAt(len - 4) == 'j' && name.charAt(len - 5) == '.') {
                                        isCache = true;
                                    }
                                    break;
                                case 'f':
                                    if (name.charAt(len - 2) == 'i' && name.charAt(len - 3) == 'g' &&
                                            name.charAt(len - 4) == '.') {
                                        isCache = true;
                                    }
                                    break;
                                case 'l':
                                    if (name.charAt(len - 2) == 'm' && name.charAt(len - 3) == 'x' &&
                                            name.charAt(len - 4) == '.') {
                                        isCache = true;
                                    }
                                    break;
                                case 'g':
                                    if (name.charAt(len - 2) == 'p') {
                                        if (name.charAt(len - 3) == 'j' && name.charAt(len - 4) == '.') {
                                            isCache = true;
                                        }
                                    } else if (name.charAt(len - 2) == 'n' && name.charAt(len - 3) == 'p' &&
                                            name.charAt(len - 4) == '.') {
                                        isCache = true;
                                    }
                                    break;
                            }
                        }
                    }
                    if (isCache) {
                        size += file.length();
                    }
                } else if (file.isDirectory()) {
                    String path = file.getAbsolutePath();
                    // Directories whose absolute path contains code_cache are not descended into.
                    if (path.contains("code_cache")) continue;

                    dirQueue.push(file);

                    // Everything below a known cache directory is counted
                    boolean isGlideDir = shouldFilter;
                    // A directory is flagged when its parent is, or when its path contains any of
                    // the first four entries of CACHE_SOURCES; the flag then passes to everything
                    // below it.
                    if (!shouldFilter) {
                        String[] paths = CacheConfig.CACHE_SOURCES;
                        for (int i = 0; i < 4; i++) {
                            if (path.contains(paths[i])) {
                                isGlideDir = true;
                                break;
                            }
                        }
                    }
                    pathFilterStack.push(isGlideDir);
                }
            }
        }
        // Returns 0 when root cannot be listed or holds no matching files.
        return size;
    }
}
