/*
 * Builds and runs a screen that shows the app's own memory use and progress bars, and offers a
 * button to clear a directory. onCreate binds the views, opens this process's /proc stat file and
 * posts a first update task to the main handler. onResume and onPause switch sampling on and off
 * through isSampling, pendingTask and the main-handler callbacks. onDestroy, the memory-pressure
 * callbacks and resetSamples clear the shared snapshot and cache state. The static helpers turn
 * raw numbers and byte buffers into display text, and the update methods apply sampled values to
 * the views only when the shown value changes.
 */
package com.chat.canadadating.Settings;

import app.admin.ActionRunnable;

import app.listeners.SettingsThreadFactory;
import app.listeners.MetricsUpdateTask;
import app.listeners.MetricsClickListener;
import app.listeners.ThreadLocalFactory;
import app.listeners.ThreadTaskRunner;
import app.listeners.MetricsSample;
import app.listeners.MetricsBundle;
import app.listeners.UserStatusManager;

import androidx.core.content.ContextCompat;

import app.bindings.ActivityViews;

import android.app.ActivityManager;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.appcompat.app.ActionBar;
import com.google.android.material.appbar.AppBarLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayDeque;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import app.listeners.TaskUtils;
import app.listeners.LruStringCache;

/**
 * Lifecycle methods, background tasks and UI updates share this activity's fields, so the atomic
 * and volatile fields carry state across threads while the plain int fields are read and written
 * by the update methods.
 */
public final class SystemMetricsActivity extends AppCompatActivity {

    // =========================================================================
    // Sabitler
    // =========================================================================
    public static final String[] sizeUnits = { "B", "KB", "MB", "GB" };

    // Seviye başına progress renk filtresi (0 = filtre yok)
    public static final PorterDuffColorFilter[] progressColorFilters;
    public static final ThreadLocalFactory builderCache;

    static {
        // SRC_IN keeps the drawable's shape and alpha but replaces its colour with the filter
        // colour.
        PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;
        // Index 0 is null and means no filter; updateProgress only picks levels 1 to 3, so index 0
        // is never applied by it.
        progressColorFilters = new PorterDuffColorFilter[]{
            null,
            new PorterDuffColorFilter(0xFF00FF00, mode),
            new PorterDuffColorFilter(0xFFFFFF00, mode),
            new PorterDuffColorFilter(0xFFFF0000, mode)
        };
        builderCache = new ThreadLocalFactory(0);
    }

    // =========================================================================
    // Alanlar
    // =========================================================================
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final AtomicLong cpuTimeSnapshot = new AtomicLong(0L);
    public final AtomicLong memSnapshot = new AtomicLong(0L);
    public final AtomicLong storageSnapshot = new AtomicLong(0L);
    public final AtomicBoolean isSampling = new AtomicBoolean(false);
    public final LruStringCache formatCache = new LruStringCache(20);
    public volatile long lastSampleTime = -1L;
    public final MetricsSample usageSample = new MetricsSample();
    /**
     * A single-thread executor runs submitted tasks one at a time in submission order, which
     * onDestroy relies on when it queues a final task before shutdown.
     */
    public final ExecutorService sampleExecutor = Executors.newSingleThreadExecutor(new SettingsThreadFactory(1));
    public final Debug.MemoryInfo debugMemInfo = new Debug.MemoryInfo();
    public final ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
    public final byte[] readBuffer = new byte[256];

    public String loadingText;
    public String errorText;
    public ActivityManager activityManager;
    public File cacheDir;
    public String unknownText;

    public long lastCpuTotal = 0L;
    public long lastCpuIdle = 0L;
    public long lastProcTime = 0L;
    public volatile boolean destroyed = false;
    public volatile boolean resetRequested = false;

    // Son uygulanan progress değerleri (-1 = henüz ayarlanmadı)
    public int colorLevel = 0;
    public int primaryProgress = -1;
    public int secondaryProgress = -1;
    public int tertiaryProgress = -1;

    public int sampleIndex = 0;
    public final MetricsBundle[] sampleSlots = new MetricsBundle[]{new MetricsBundle(), new MetricsBundle()};
    public final AtomicReference pendingTask = new AtomicReference<>(null);
    public final ThreadTaskRunner refreshRunnable = new ThreadTaskRunner(this, 0);
    public final MetricsUpdateTask initRunnable = new MetricsUpdateTask(this, 0);
    /**
     * Volatile so that closing it and setting it to null in onDestroy is visible to any thread
     * that reads this field.
     */
    public volatile RandomAccessFile procStatFile;

    public ActivityViews views;

    // =========================================================================
    // Aktivite oluşturma - XML View Binding
    // =========================================================================

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each required view is looked up in turn, and viewId is updated before each lookup so a
        // failure can report the ID that was missing.
        View inflated = getLayoutInflater().inflate(2131492908, null, false);
        int viewId = 2131296398;
        AppBarLayout appBar = (AppBarLayout) inflated.findViewById(2131296398);

        if (appBar != null) {
            viewId = 2131296463;
            LinearLayout clearButton = (LinearLayout) inflated.findViewById(2131296463);
            if (clearButton != null) {
                viewId = 2131297039;
                ProgressBar primaryProgress = (ProgressBar) inflated.findViewById(2131297039);
                if (primaryProgress != null) {
                    viewId = 2131297040;
                    ProgressBar secondaryProgress = (ProgressBar) inflated.findViewById(2131297040);
                    if (secondaryProgress != null) {
                        viewId = 2131297041;
                        ProgressBar tertiaryProgress = (ProgressBar) inflated.findViewById(2131297041);
                        if (tertiaryProgress != null) {
                            viewId = 2131297492;
                            TextView memoryLabel = (TextView) inflated.findViewById(2131297492);
                            if (memoryLabel != null) {
                                viewId = 2131297551;
                                Toolbar toolbar = (Toolbar) inflated.findViewById(2131297551);
                                if (toolbar != null) {
                                    viewId = 2131297574;
                                    TextView pid = (TextView) inflated.findViewById(2131297574);
                                    if (pid != null) {
                                        viewId = 2131297575;
                                        TextView tid = (TextView) inflated.findViewById(2131297575);
                                        if (tid != null) {
                                            viewId = 2131297576;
                                            TextView uptime = (TextView) inflated.findViewById(2131297576);
                                            if (uptime != null) {
                                                CoordinatorLayout root = (CoordinatorLayout) inflated;
                                                ActivityViews binding = new ActivityViews(0);
                                                binding.memoryLabel = memoryLabel;
                                                binding.root = root;
                                                binding.clearButton = clearButton;
                                                binding.primaryProgressBar = primaryProgress;
                                                binding.secondaryProgressBar = secondaryProgress;
                                                binding.tertiaryProgressBar = tertiaryProgress;
                                                binding.toolbar = toolbar;
                                                binding.pidText = pid;
                                                binding.tidText = tid;
                                                binding.uptimeText = uptime;
                                                views = binding;
                                                setContentView(root);
                                                // The toolbar must be set as the support action bar
                                                // before getSupportActionBar can return it for the
                                                // title and up button below.
                                                setSupportActionBar((Toolbar) views.toolbar);

                                                ActionBar actionBar = getSupportActionBar();
                                                if (actionBar != null) {
                                                    actionBar.setTitle(2131887011);
                                                    actionBar.setDisplayHomeAsUpEnabled(true);
                                                }

                                                ((Toolbar) views.toolbar).setNavigationOnClickListener(new MetricsClickListener(this, 1));
                                                getWindow().setStatusBarColor(ContextCompat.getColor(this, android.R.color.white));
                                                // Light status-bar icons are requested because the
                                                // status bar was just set to white, where light
                                                // icons would not show.
                                                WindowCompat.getInsetsController(this.getWindow(), this.getWindow().getDecorView()).setAppearanceLightStatusBars(true);
                                                activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                                                cacheDir = getCacheDir();

                                                // Reads of this process's stat file go through this
                                                // handle; if opening fails, the exception is
                                                // swallowed and the field stays null, so any reader
                                                // has to allow for null.
                                                try {
                                                    String path = "/proc/" + android.os.Process.myPid() + "/stat";
                                                    procStatFile = new RandomAccessFile(path, "r");
                                                }
                                                catch (Exception e) {
                                                }

                                                ((LinearLayout) views.clearButton).setOnClickListener(new MetricsClickListener(this, 0));

                                                // Hardware layers are only set on API 31 and newer;
                                                // older versions keep the default layer type.
                                                if (Build.VERSION.SDK_INT >= 31) {
                                                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
                                                    ((ProgressBar) views.secondaryProgressBar).setLayerType(View.LAYER_TYPE_HARDWARE, null);
                                                    ((ProgressBar) views.tertiaryProgressBar).setLayerType(View.LAYER_TYPE_HARDWARE, null);
                                                    ((ProgressBar) views.primaryProgressBar).setLayerType(View.LAYER_TYPE_HARDWARE, null);
                                                }

                                                unknownText = getString(2131886154);
                                                loadingText = getString(2131887010);
                                                errorText = getString(2131886277);
                                                // The first update is posted rather than run inline,
                                                // so it runs on the main looper after onCreate
                                                // returns.
                                                mainHandler.post(new MetricsUpdateTask(this, 1));
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when a lookup returned null; viewId then holds that lookup's ID, which
        // becomes the exception message.
        String resourceName = inflated.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: " + resourceName);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // destroyed is set first so a running deleteRecursively loop sees it on its next check and
        // stops.
        destroyed = true;
        isSampling.set(false);
        pendingTask.set(null);
        mainHandler.removeCallbacksAndMessages(null);

        try {
            Objects.requireNonNull(builderCache);
            // The task is queued before shutdown, because shutdown rejects new tasks; any
            // rejection is caught and ignored.
            sampleExecutor.execute(new ActionRunnable(builderCache, 4));
        }
        catch (Exception e) {
        }

        ExecutorService executor = sampleExecutor;
        executor.shutdown();

        try {
            // The executor gets at most 50 ms to finish queued work; if that passes, shutdownNow
            // interrupts the running task and drops any still queued.
            if (!executor.awaitTermination(50L, TimeUnit.MILLISECONDS)) {
                executor.shutdownNow();
            }
        }
        catch (InterruptedException interruptedException) {
            executor.shutdownNow();
            // The interrupt flag is restored after awaitTermination is interrupted, so code
            // further up the main thread can still see it.
            Thread.currentThread().interrupt();
        }

        if (procStatFile != null) {
            try { procStatFile.close(); } catch (Exception e) {}
            procStatFile = null;
        }

        formatCache.clear();
        activityManager = null;
        views = null;
        // Clears the builderCache entry held for the main thread, which formatBytes may have
        // filled.
        SystemMetricsActivity.builderCache.remove();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Sampling is switched off and pending work dropped so no update is applied while the
        // screen is hidden.
        isSampling.set(false);
        UserStatusManager.instance.setActive(false);
        pendingTask.set(null);
        mainHandler.removeCallbacks(refreshRunnable);
        mainHandler.removeCallbacks(initRunnable);
    }

    @Override
    public final void onResume() {
        super.onResume();
        isSampling.set(true);
        UserStatusManager.instance.setActive(true);
        // Removing before posting keeps at most one copy of refreshRunnable in the queue, even
        // when onResume runs twice without a pause.
        mainHandler.removeCallbacks(refreshRunnable);
        mainHandler.post(refreshRunnable);
    }

    // =========================================================================
    // Bellek baskısı
    // =========================================================================
    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        resetSamples();
    }

    @Override
    public final void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Levels at or above TRIM_MEMORY_MODERATE, such as TRIM_MEMORY_COMPLETE, clear the
        // samples; lower levels do nothing here.
        if (level >= TRIM_MEMORY_MODERATE) {
            resetSamples();
        }
    }

    /**
     * Drops cached strings and all snapshots and sets lastSampleTime back to the -1 start value,
     * then sets the volatile resetRequested flag, which any thread can read, before requesting a
     * garbage collection.
     */
    public final void resetSamples() {
        formatCache.clear();
        pendingTask.set(null);
        lastSampleTime = -1L;
        cpuTimeSnapshot.set(0L);
        storageSnapshot.set(0L);
        memSnapshot.set(0L);
        resetRequested = true;
        System.gc();
    }

    // Dizin ağacını özyinelemesiz siler; iptal edilirse veya silme başarısızsa false döner
    public final boolean deleteRecursively(File root) {
        // A null or missing root counts as already deleted and returns true.
        if (root == null || !root.exists()) {
            return true;
        }

        // pending is the stack of directories still to list; order records each visited entry so
        // they can be deleted afterwards, children before parents.
        ArrayDeque<File> pending = new ArrayDeque<File>();
        ArrayDeque<File> order = new ArrayDeque<File>();
        pending.push(root);

        // Traversal also stops early when the activity is finishing or destroyed; any directories
        // left are then not empty, so their delete fails below and the method returns false.
        while (!pending.isEmpty() && !isFinishing() && !destroyed) {
            File current = pending.pop();
            if (current == null) {
                continue;
            }

            // Pushing a parent before its children and popping later means the deepest entries
            // come off order first: for root/a/b the pops are b, then a, then root.
            order.push(current);

            File[] children = current.listFiles();
            // listFiles returns null for a plain file or an unreadable directory; that entry stays
            // in order and is deleted in the second pass.
            if (children == null) {
                continue;
            }

            for (File child : children) {
                if (child == null || isFinishing() || destroyed) {
                    return false;
                }
                if (child.isDirectory()) {
                    pending.push(child);
                }
                else if (!child.delete()) {
                    // Plain files are deleted right away during the walk; the first failure stops
                    // the whole call with false.
                    return false;
                }
            }
        }

        while (!order.isEmpty()) {
            File dir = order.pop();
            if (dir != null && dir.exists() && !dir.delete()) {
                return false;
            }
        }

        // The result is taken from the file system, so it is true only if root is really gone.
        return !root.exists();
    }

    // =========================================================================
    // Helper: formatOneDecimal / parseDigits / formatBytes
    // =========================================================================

    /**
     * float değeri 1 ondalık basamakla string'e çevirir.
     * Locale bağımsız: her zaman nokta ile ondalık ayracı.
     */
    public static String formatOneDecimal(float value) {
        // Negative input always gives "0.0", and values of 1e7 or more are cut to their whole part
        // with no decimal, for example 12345678.9f gives "12345678".
        if (value < 0f) return "0.0";
        if (value >= 1e7f) {
            // Çok büyük değerlerde ondalık gösterilmez
            return Long.toString((long) value);
        }

        // Bir ondalık basamağı yuvarla: 12.34 -> 12.3, 12.36 -> 12.4
        int intPart = (int) value;
        int decPart = (int) TaskUtils.scaleFraction(value, intPart, 10.0F, 0.5F);
        // When the scaled fraction comes back as 10, the carry goes into the whole part, so a
        // whole part of 12 gives "13.0" rather than "12.10".
        if (decPart == 10) { intPart++; return intPart + ".0"; }  // overflow edge case

        return intPart + "." + decPart;
    }

    /**
     * byte[] içinde start ile end arasındaki rakamları decimal sayı olarak
     * birleştirir; rakam olmayan baytları atlar.
     */
    public static long parseDigits(byte[] buf, int start, int end) {
        // An empty range (start >= end) gives 0; a minus sign counts as a non-digit, so the bytes
        // "-42" give 42.
        long result = 0;
        for (int i = start; i < end; i++) {
            int b = buf[i];
            if (b >= '0' && b <= '9') {
                result = result * 10 + (b - '0');
            }
        }
        return result;
    }

    public final String formatBytes(long bytes) {
        // Cache'de varsa direkt döndür
        String cached = (String) formatCache.get(bytes, null);
        if (cached != null) return cached;

        // Thread başına tekrar kullanılan StringBuilder
        StringBuilder sb = (StringBuilder) builderCache.get();
        if (sb == null) {
            sb = new StringBuilder(128);
            builderCache.set(sb);
        }
        // The reused builder is cleared first because it still holds the text from the previous
        // call.
        sb.setLength(0);

        int unitIndex = 0;
        // Values below 1000 print as a whole number with B, for example 999 gives "999 B"; larger
        // ones are scaled in steps of 1000, not 1024.
        if (bytes < 1000) {
            sb.append(bytes).append(" ").append(sizeUnits[0]);
        } else {
            double convertedValue = (double) bytes;
            // For example 1,536,000 bytes is divided twice to 1.536 with unitIndex 2, so the unit
            // is MB; the cap at index 3 keeps very large values in GB, so 5,000,000,000,000 bytes
            // shows as 5000 GB.
            while (convertedValue >= 1000.0 && unitIndex < 3) {
                convertedValue /= 1000.0;
                unitIndex++;
            }
            sb.append(formatOneDecimal((float) convertedValue))
                    .append(" ")
                    .append(sizeUnits[unitIndex]);
        }

        String result = sb.toString();
        // Cache 20 girdiyle sınırlı - doluysa yeni değer eklenmez
        if (formatCache.size() < 20) {
            formatCache.put(result, bytes);
        }
        return result;
    }

    // =========================================================================
    // UI Güncelleme Metodları
    // =========================================================================

    public final void updateMemoryLabel(long memoryBytes) {
        // Updates are skipped once the activity is finishing or after onDestroy has set views to
        // null.
        if (!isFinishing() && views != null) {
            try {
                // The colour goes by whole megabytes: 75,000,000 bytes gives 75 and picks the first
                // colour (above 50).
                int memValue = (int) (memoryBytes / 1000000);
                ((TextView) views.memoryLabel).setText(formatBytes(memoryBytes));

                // Any exception while updating the label or the clear button is caught and
                // dropped, so a failed update leaves the previous text and colour on screen.
                int colorRes = memValue > 50 ? 2131099724 : 2131099714;
               ((TextView) views.memoryLabel).setTextColor(ContextCompat.getColor(this, colorRes));

                ((LinearLayout) views.clearButton).setEnabled(true);
                ((LinearLayout) views.clearButton).setAlpha(1.0f);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Metrikleri progress bar'lara uygular; yalnızca değişen değerleri günceller.
     */
    public final void updateProgress(MetricsSample sample, float memoryMB) {
        // The thresholds give level 3 above 95, level 2 above 85 up to 95, and level 1 otherwise:
        // 96 gives 3, 90 gives 2 and 50 gives 1.
        if (!isFinishing() && views != null) {
            try {
                int targetColorLevel = sample.primaryValue > 95.0f ? 3 : (sample.primaryValue > 85.0f ? 2 : 1);
                // colorLevel starts at 0, which no sample maps to, so the first call always
                // applies a filter.
                boolean colorChanged = colorLevel != targetColorLevel;
                // Values are cut to ints before comparison, so 42.1 and 42.9 both give 42 and
                // cause no redraw; the stored fields start at -1, so the first sample always sets
                // every bar.
                int cpuValue = (int) sample.primaryValue;
                boolean primaryChanged = cpuValue != primaryProgress;
                int progressValue = (int) sample.secondaryValue;
                boolean secondaryChanged = progressValue != secondaryProgress;
                int memValue = (int) memoryMB;
                boolean tertiaryChanged = memValue != tertiaryProgress;

                // Only the parts that changed are touched, and each stored value is updated only
                // after it has been applied to its view.
                if (colorChanged || primaryChanged || secondaryChanged || tertiaryChanged) {
                    if (colorChanged) {
                        ((ProgressBar) views.secondaryProgressBar).getProgressDrawable().setColorFilter(progressColorFilters[targetColorLevel]);
                        colorLevel = targetColorLevel;
                    }
                    if (primaryChanged) {
                        ((ProgressBar) views.secondaryProgressBar).setProgress(cpuValue);
                        primaryProgress = cpuValue;
                    }
                    if (secondaryChanged) {
                        ((ProgressBar) views.tertiaryProgressBar).setProgress(progressValue);
                        secondaryProgress = progressValue;
                    }
                    if (tertiaryChanged) {
                        ((ProgressBar) views.primaryProgressBar).setProgress(memValue);
                        tertiaryProgress = memValue;
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }
}
