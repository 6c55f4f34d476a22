/*
 * Shows a signed-in user's settings screen and keeps its values in step across several caches:
 * four switches, gender and location text rows, and rows that open other screens. Settings are
 * read through tiers in order: an in-memory map, a native library, a file-backed store, then
 * SharedPreferences. The first tier that has values is copied into the faster tiers and applied to
 * the views. Each change is written to every tier at once and also queued as an event, and
 * applyEvents, flushCache, onPause and onTrimMemory move pending values either to a native batch
 * call or to a background write on the executor. The atomic destroyed and lowMemory flags gate
 * most entry points, and onDestroy tears down threads, queues and the pooled map.
 */
package com.chat.canadadating.Settings;

import app.admin.ActionRunnable2;
import app.bindings.ReadyCallback;
import app.paths.PathBuilder;

import app.listeners.AlertDialogBuilder;
import app.listeners.AppExecutors;
import app.listeners.MapPool;
import app.listeners.LocationInfo;
import app.listeners.MappedKeyValueStore;
import app.listeners.ObjectPool;
import app.listeners.PreferenceWriteTask;
import app.listeners.ReportRepository;
import app.listeners.ReportedPostsErrorListener;
import app.listeners.SettingsCacheWriter;
import app.listeners.SettingsChoiceListener;
import app.listeners.SettingsClickHandler;
import app.listeners.SettingsDialogCancelListener;
import app.listeners.SettingsDialogClickListener;
import app.listeners.SettingsLoadListener;
import app.listeners.SettingsSnapshot;
import app.listeners.SettingsTaskCompleteListener;
import app.listeners.StatusChangedEvent;
import app.listeners.UiTask;
import app.listeners.UserStatusManager;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.ArrayMap;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pools;
import androidx.core.view.WindowCompat;

import com.chat.canadadating.Profile.ProfileEditActivity;
import com.chat.canadadating.R;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;


public final class SettingsActivity extends AppCompatActivity implements ComponentCallbacks2 {
    /**
     * Once applyEvents has been called this many times since the last flush, the flush is posted
     * at once instead of delayed.
     */
    private static final int MAX_EVENTS_BEFORE_FLUSH = 5;

    /**
     * From this many applyEvents calls up to MAX_EVENTS_BEFORE_FLUSH, the flush is delayed a fixed
     * 200 ms.
     */
    private static final int BATCH_THRESHOLD = 3;

    /**
     * Lower bound of the trim levels that onTrimMemory treats as memory pressure.
     */
    private static final int CRITICAL_LOW_MEMORY = TRIM_MEMORY_RUNNING_LOW;

    /**
     * Integer keys turned into cache key names by PathBuilder.keyFor; loadSettings looks up each
     * of them in the memory and native tiers.
     */
    public static final int[] cacheKeys = PathBuilder.range(19);

    private static final int MEMORY_CACHE_SIZE = 32;

    private static final int DISK_CACHE_SIZE = 16;

    /**
     * Stays null if its construction in onCreate fails, and every use checks for null first.
     */
    public MappedKeyValueStore cacheStore;

    public final FirebaseFirestore firestore;

    public DocumentReference userDocument;

    public TextView genderText, locationText;

    /**
     * Shared instance; applyToViews pushes the online state to it, and onPause and onResume toggle
     * its active flag.
     */
    public final UserStatusManager statusController;

    /**
     * Index 0 is profile-visible, 1 is show-me-online, 2 is looking-for-matches and 3 is
     * read-receipts, matching the keys applyToViews reads.
     */
    public final SwitchCompat[] switches = new SwitchCompat[4];

    /**
     * Indexed by the suppressIndex argument, so callers must pass 0 to 7; onPause resets them all
     * to false.
     */
    public final boolean[] suppressFlags = new boolean[8];

    public final String userId;

    public boolean fetchDone;

    public boolean initializing;

    /**
     * Static and volatile so it can be set from outside this instance; onResume clears it and
     * reloads the location values.
     */
    public static volatile boolean prefsDirty;

    public ReadyCallback viewHolder;

    public LocationInfo locationState;

    public long createdAt;

    public volatile Toast toast;

    public long lastClickTime;

    /**
     * Maps clicked view ids to the activity classes stored in onCreate; cleared in onDestroy.
     */
    public final SparseArray activityTargets = new SparseArray<>(8);

    /**
     * Holds setting values by key name; its put takes the value first and the key second, and
     * access goes through a lock from lockProvider.
     */
    public final AlertDialogBuilder memoryCache;

    /**
     * Holds the string form of values not yet flushed, keyed by setting name; flushCache
     * serializes its contents and clears it on success.
     */
    public final AlertDialogBuilder diskCache;

    public final Set<Task<?>> pendingTasks = Collections.newSetFromMap(new ConcurrentHashMap<>(4));

    public final AtomicBoolean resumed = new AtomicBoolean(true), lowMemory = new AtomicBoolean(false), destroyed = new AtomicBoolean(false);

    public final ReportRepository refreshRunnable;

    /**
     * Weak reference to this activity, used as the Context in loadSettings and dispatchAction,
     * which return early if it has been cleared.
     */
    public final WeakReference<Context> contextRef;

    /**
     * Holds up to four reusable ArrayMaps that flushCache takes to carry a batch to the executor.
     */
    public final Pools.SimplePool bufferPool;

    /**
     * Instance handler on the main looper, used for the flush and cache-writer posts so that
     * onDestroy can remove all of its messages at once.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public final ObjectPool lockProvider = new ObjectPool(0, (byte) 0);

    /**
     * Values waiting to be flushed; borrowed from MapPool in the constructor and handed back in
     * onDestroy.
     */
    public final Map pendingValues;

    /**
     * Counts applyEvents calls since the last flush, not individual events; flushCache resets it
     * to 0 on every path.
     */
    public final AtomicInteger eventCount = new AtomicInteger(0);

    /**
     * Queue of StatusChangedEvent items offered by saveSetting; onPause and onTrimMemory drain it
     * into diskCache and pendingValues before flushing.
     */
    public final LocationInfo eventQueue = new LocationInfo(1);

    /**
     * Parallelism is at least 2, and asyncMode true gives FIFO order for tasks submitted with
     * execute.
     */
    public final ForkJoinPool executor = new ForkJoinPool(Math.max(2, Runtime.getRuntime().availableProcessors()), ForkJoinPool.defaultForkJoinWorkerThreadFactory, null, true);

    public final ReportRepository flushRunnable = new ReportRepository(this, 4);

    public Toolbar toolbar;

    public Thread eventThread;

    /**
     * Time of the first applyEvents call in the current batch, used to force a flush once the
     * batch is older than 650 ms.
     */
    public long firstEventTime;

    /**
     * Static, so it is shared by every instance; this is why only refreshRunnable is removed from
     * it rather than all messages.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Direct buffer in native byte order that flushCache fills for updateBatchSIMD; writing past
     * 16384 bytes throws, and flushCache then falls back to the executor.
     */
    public final ByteBuffer nativeBuffer = ByteBuffer.allocateDirect(16384).order(ByteOrder.nativeOrder());

    public boolean nativeEnabled = false;

    static {
        // Loads the native library when the class loads and swallows any failure; the native
        // methods below then throw UnsatisfiedLinkError, which each caller catches to clear
        // nativeEnabled.
        try {
            System.loadLibrary("settings-native");
        } catch (Throwable ignored) {
        }
    }

    public SettingsActivity() {
        // Reuses a map from the shared pool under its lock, or creates a new one, so pendingValues
        // is never null.
        synchronized (MapPool.lock) {
            Map map = (Map) MapPool.pool.poll();
            if (map == null) {
                map = new ArrayMap<>(8);
            }
            pendingValues = map;
        }
        locationState = new LocationInfo(0, false);
        memoryCache = new AlertDialogBuilder(MEMORY_CACHE_SIZE, 0);
        diskCache = new AlertDialogBuilder(DISK_CACHE_SIZE, 0);
        statusController = UserStatusManager.instance;
        firestore = FirebaseFirestore.getInstance();
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        // With no signed-in user the id is empty, and onCreate finishes the activity at once.
        userId = currentUser != null ? currentUser.getUid() : "";
        bufferPool = new Pools.SimplePool(4);
        contextRef = new WeakReference<>(this);
        refreshRunnable = new ReportRepository(this, 0);
    }


    /**
     * Runs the native prefetch only while native is enabled, and turns it off on a link error. It
     * skips loading once the activity is destroyed; otherwise it loads settings and attaches a
     * SettingsLoadListener to the resulting task.
     */
    public static void prefetchAndLoad(final SettingsActivity ref) {
        String uid = ref.userId;
        if (ref.nativeEnabled) {
            try {
                ref.prefetchDocumentCache(uid);
            } catch (UnsatisfiedLinkError ignored) {
                ref.nativeEnabled = false;
            }
        }

        if (ref.destroyed.get()) return;

        ref.loadSettings().addOnCompleteListener(new SettingsLoadListener(ref, 2));
    }

    /**
     * Makes one event per map entry, in the map's iteration order; an empty map gives an empty
     * list.
     */
    public static ArrayList<StatusChangedEvent> toEventList(HashMap<String, Object> map) {
        ArrayList<StatusChangedEvent> result = new ArrayList<>(map.size());
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            result.add(new StatusChangedEvent(entry.getValue(), entry.getKey()));
        }
        return result;
    }

    private native void prefetchDocumentCache(String userId);

    private native void putInNativeCache(String userId, String key, String value);

    private native String getFromNativeCache(String userId, String key);

    private native boolean hasNativeCacheData(String userId);

    private native boolean updateBatchSIMD(ByteBuffer buffer, int count);


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getApplication().registerComponentCallbacks(this);


        if (userId.isEmpty()) {
            finish();
            return;
        }
        // Every later path assumes a non-empty userId, so this reference is only built after the
        // check above.
        userDocument = firestore.collection("users").document(userId);


        if (getIntent().getExtras() != null) {
            getIntent().getExtras().size();
        }
        ViewConfiguration.get(this).hasPermanentMenuKey();

        View rootView = getLayoutInflater().inflate(R.layout.bd_settings_modern, null, false);
        int id;
        check:
        {
            // Each lookup stores its id in id first, so that when a view is missing, the break
            // leaves the id of that view for the exception message below.
            id = R.id.bdAppBarSettings;
            if (((AppBarLayout) rootView.findViewById(id)) == null) break check;
            id = R.id.bdDontSellMyInfo;
            TextView bdDontSellMyInfo = (TextView) rootView.findViewById(id);
            if (bdDontSellMyInfo == null) break check;
            id = R.id.bdItemAccountSettings;
            AccountSettingsItemLayout bdItemAccountSettings = (AccountSettingsItemLayout) rootView.findViewById(id);
            if (bdItemAccountSettings == null) break check;
            id = R.id.bdItemEmailPreferences;
            AccountSettingsItemLayout bdItemEmailPreferences = (AccountSettingsItemLayout) rootView.findViewById(id);
            if (bdItemEmailPreferences == null) break check;
            id = R.id.bdItemNbdCookiesPolicy;
            LinearLayout bdItemNbdCookiesPolicy = (LinearLayout) rootView.findViewById(id);
            if (bdItemNbdCookiesPolicy == null) break check;
            id = R.id.bdItemPrivacyPolicy;
            LinearLayout bdItemPrivacyPolicy = (LinearLayout) rootView.findViewById(id);
            if (bdItemPrivacyPolicy == null) break check;
            id = R.id.bdItemTermsConditions;
            if (((LinearLayout) rootView.findViewById(id)) == null) break check;
            id = 2131296863;
            if (((LinearLayout) rootView.findViewById(id)) == null) break check;
            id = 2131296864;
            if (((LinearLayout) rootView.findViewById(id)) == null) break check;
            id = R.id.bdSwitchLookingMatches;
            SwitchCompat bdSwitchLookingMatches = (SwitchCompat) rootView.findViewById(id);
            if (bdSwitchLookingMatches == null) break check;
            id = R.id.bdSwitchProfileVisible;
            SwitchCompat bdSwitchProfileVisible = (SwitchCompat) rootView.findViewById(id);
            if (bdSwitchProfileVisible == null) break check;
            id = R.id.bdSwitchReadReceipts;
            SwitchCompat bdSwitchReadReceipts = (SwitchCompat) rootView.findViewById(id);
            if (bdSwitchReadReceipts == null) break check;
            id = R.id.bdSwitchShowMeOnline;
            SwitchCompat bdSwitchShowMeOnline = (SwitchCompat) rootView.findViewById(id);
            if (bdSwitchShowMeOnline == null) break check;
            id = R.id.bdTxtGenderSetting;
            TextView bdTxtGenderSetting = (TextView) rootView.findViewById(id);
            if (bdTxtGenderSetting == null) break check;
            id = R.id.bdTxtLocationSetting;
            TextView bdTxtLocationSetting = (TextView) rootView.findViewById(id);
            if (bdTxtLocationSetting == null) break check;
            id = 2131297541;
            Toolbar settingsToolbar = (Toolbar) rootView.findViewById(id);
            if (settingsToolbar == null) break check;

            CoordinatorLayout root = (CoordinatorLayout) rootView;
            ReadyCallback holder = new ReadyCallback(0);
            holder.footerView = bdDontSellMyInfo;
            holder.profileItem = bdItemAccountSettings;
            holder.visibilityItem = bdItemEmailPreferences;
            holder.profileEditItem = bdItemNbdCookiesPolicy;
            holder.accountItem = bdItemPrivacyPolicy;
            holder.matchSwitch = bdSwitchLookingMatches;
            holder.profileSwitch = bdSwitchProfileVisible;
            holder.seenSwitch = bdSwitchReadReceipts;
            holder.statusSwitch = bdSwitchShowMeOnline;
            holder.genderView = bdTxtGenderSetting;
            holder.locationView = bdTxtLocationSetting;
            holder.toolbar = settingsToolbar;
            viewHolder = holder;
            setContentView(root);
            toolbar = (Toolbar) viewHolder.toolbar;
            // Copies the views into the switches array in the order applyToViews expects.
            switches[0] = (SwitchCompat) viewHolder.profileSwitch;
            switches[1] = (SwitchCompat) viewHolder.statusSwitch;
            switches[2] = (SwitchCompat) viewHolder.matchSwitch;
            switches[3] = (SwitchCompat) viewHolder.seenSwitch;
            genderText = (TextView) viewHolder.genderView;
            locationText = (TextView) viewHolder.locationView;
            // initializing stays true and fetchDone stays false until markLoaded runs after a tier
            // returns values.
            initializing = true;
            resumed.set(true);
            createdAt = System.currentTimeMillis();

            setSupportActionBar(toolbar);
            ActionBar ab = getSupportActionBar();
            if (ab != null) {
                ab.setTitle(R.string.settings_title);
                ab.setDisplayHomeAsUpEnabled(true);
            }
            getWindow().setStatusBarColor(ContextCompat.getColor(this, android.R.color.white));
            WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(true);
            activityTargets.put(R.id.bdItemNbdCookiesPolicy, ProfileEditActivity.class);
            activityTargets.put(R.id.bdItemPrivacyPolicy, ApplicationSettingsActivity.class);


            ReadyCallback ref = viewHolder;
            SettingsClickHandler clickListener = new SettingsClickHandler(this, 0);
            // The navigation button uses a separate handler instance from the shared one used for
            // switches and rows.
            toolbar.setNavigationOnClickListener(new SettingsClickHandler(this, 1));

            for (SwitchCompat sw : switches) {
                if (sw != null) sw.setOnClickListener(clickListener);
            }

            View[] clickables = {(AccountSettingsItemLayout) ref.profileItem, (AccountSettingsItemLayout) ref.visibilityItem,
                    (LinearLayout) ref.profileEditItem, (LinearLayout) ref.accountItem, (TextView) ref.footerView};
            for (View row : clickables) {
                if (row != null) row.setOnClickListener(clickListener);
            }

            // Pre-fill the pool with reusable maps for batched writes
            for (int i = 0; i < 4; i++) {
                try {
                    // Releasing four fresh maps fills the pool to its capacity of 4; the catch
                    // stops early if a release throws.
                    bufferPool.release(new ArrayMap<>(8));
                } catch (Exception ignored) {
                    break;
                }
            }

            ReportRepository eventProcessor = new ReportRepository(this, 1);
            // Daemon thread, so it never keeps the process alive; onDestroy interrupts it.
            eventThread = new Thread(eventProcessor, "SettingsEventProcessor");
            eventThread.setDaemon(true);
            eventThread.start();

            try {
                // The flag is set before the store is built so that any exception or link error on
                // the next lines turns native off again.
                nativeEnabled = true;
                String nativeCachePath = getFilesDir() + "/settings_cache.bin";
                cacheStore = new MappedKeyValueStore(nativeCachePath, 3);
            } catch (Exception | UnsatisfiedLinkError ignored) {
                nativeEnabled = false;
            }

            executor.execute(new ReportRepository(this, 6));
            // The first refresh runs 65 ms later on the shared main handler; onStart and onResume
            // post the same runnable at 50 ms.
            mainHandler.postDelayed(refreshRunnable, 65);

            return;
        }
        // Only reached through a break above, with id naming the missing view.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }


    // Tries memory, native, file and preference caches in that order
    public final Task<SettingsSnapshot> loadSettings() {
        // Returns an already completed task for whichever tier has values. For example, if memory
        // is empty but the file store has data, those values go to memory and native, a
        // SettingsCacheWriter is posted with mode 2, and markLoaded runs. When no tier has values,
        // the result is an empty snapshot and markLoaded is not called, so onStart will schedule
        // another refresh.
        int[] keys = cacheKeys;
        SettingsSnapshot memResult = null;
        try (ReportedPostsErrorListener lock = lockProvider.acquire(0)) {
            HashMap<String, Object> m = new HashMap<>();
            for (int key : keys) {
                Object val = memoryCache.get(PathBuilder.keyFor(key));
                if (val != null) m.put(PathBuilder.keyFor(key), val);
            }
            if (!m.isEmpty()) memResult = new SettingsSnapshot(m);
        } catch (Exception ignored) {
            memResult = null;
        }

        // Values found here are already in memory, so only the writer post and markLoaded are
        // needed.
        if (memResult != null && memResult.hasValues()) {
            handler.post(new SettingsCacheWriter(this, memResult, 0));
            markLoaded();
            return Tasks.forResult(memResult);
        }

        String uid = userId;
        SettingsSnapshot nativeResult = null;
        if (nativeEnabled) {
            try {
                if (hasNativeCacheData(uid)) {
                    HashMap<String, Object> nativeMap = new HashMap<>();
                    for (int key : keys) {
                        String nVal = getFromNativeCache(uid, PathBuilder.keyFor(key));
                        if (nVal != null) {
                            String keyName = PathBuilder.keyFor(key);
                            // The value for key 8 comes back from the native cache as text and is
                            // turned into a Boolean; all other keys stay strings.
                            if (key == 8) {
                                nativeMap.put(keyName, Boolean.valueOf(nVal));
                            } else {
                                nativeMap.put(keyName, nVal);
                            }
                        }
                    }
                    if (!nativeMap.isEmpty()) {
                        nativeResult = new SettingsSnapshot(nativeMap);
                    }
                }
            } catch (UnsatisfiedLinkError ignored) {
                // A missing native method turns native off for the rest of the activity, and
                // loading falls through to the file store.
                nativeEnabled = false;
            }
        }

        if (nativeResult != null && nativeResult.hasValues()) {
            storeValues(nativeResult);
            handler.post(new SettingsCacheWriter(this, nativeResult, 1));
            markLoaded();
            return Tasks.forResult(nativeResult);
        }

        SettingsSnapshot storeResult = null;
        if (cacheStore != null) {
            try {
                storeResult = cacheStore.readSettings(uid);
            } catch (Exception ignored) {
            }
        }
        if (storeResult != null && storeResult.hasValues()) {
            storeValues(storeResult);
            pushToNativeCache(storeResult);
            handler.post(new SettingsCacheWriter(this, storeResult, 2));
            markLoaded();
            return Tasks.forResult(storeResult);
        }
        Context ctx = contextRef.get();
        SettingsSnapshot prefsResult = null;
        if (ctx != null) {
            try {
                SharedPreferences p = ctx.getSharedPreferences("SettingsCache", Context.MODE_PRIVATE);
                // The preferences tier only counts when show_profile has been written;
                // status_enabled defaults to true when absent.
                if (p.contains("show_profile")) {
                    HashMap<String, Object> m = new HashMap<>();
                    m.put("user_city", p.getString("user_city", null));
                    m.put("user_state", p.getString("user_state", null));
                    m.put("user_country", p.getString("user_country", null));
                    m.put("show_gender", p.getString("show_gender", null));
                    m.put("show_location", p.getString("show_location", null));
                    m.put("show_profile", p.getString("show_profile", null));
                    m.put("show_seen", p.getString("show_seen", null));
                    m.put("show_match", p.getString("show_match", null));
                    m.put("status_enabled", p.getBoolean("status_enabled", true));
                    prefsResult = new SettingsSnapshot(m);
                }
            } catch (Exception ignored) {
            }
        }
        if (prefsResult != null && prefsResult.hasValues()) {
            storeValues(prefsResult);
            pushToNativeCache(prefsResult);
            // Only this tier writes the whole snapshot back to the file store, since the tiers
            // above already had it or read it from there.
            if (cacheStore != null) {
                try {
                    cacheStore.writeSettings(uid, prefsResult);
                } catch (Exception ignored) {
                }
            }
            handler.post(new SettingsCacheWriter(this, prefsResult, 3));
            markLoaded();
            return Tasks.forResult(prefsResult);
        }
        return Tasks.forResult(new SettingsSnapshot(new HashMap<String, Object>()));
    }

    public final void markLoaded() {
        fetchDone = true;
        initializing = false;
    }

    /**
     * Records are keyed as userId:key, for example user_city becomes "<uid>:user_city"; failures
     * and a null store are ignored.
     */
    public final void saveToStore(String key, String value) {
        MappedKeyValueStore st = cacheStore;
        if (st != null) {
            try {
                st.appendRecord(userId + ":" + key, value);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Copies each entry into memoryCache under lock 0, then stamps last_updated with the current
     * time in milliseconds.
     */
    public final void storeValues(SettingsSnapshot snap) {
        try (ReportedPostsErrorListener lock = lockProvider.acquire(0)) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) snap.values).entrySet()) {
                memoryCache.put(e.getValue(), e.getKey());
            }
            memoryCache.put(System.currentTimeMillis(), "last_updated");
        } catch (Exception ignored) {
        }
    }

    /**
     * Values are stored as String.valueOf, so a Boolean true becomes "true" and a null becomes
     * "null".
     */
    public final void pushToNativeCache(SettingsSnapshot snap) {
        if (!nativeEnabled) return;
        try {
            String uid = userId;
            for (Map.Entry<String, Object> e : ((Map<String, Object>) snap.values).entrySet()) {
                putInNativeCache(uid, e.getKey(), String.valueOf(e.getValue()));
            }
        } catch (UnsatisfiedLinkError ignored) {
            nativeEnabled = false;
        }
    }

    public final void putNative(String key, String value) {
        if (!nativeEnabled) return;
        try {
            putInNativeCache(userId, key, value);
        } catch (UnsatisfiedLinkError ignored) {
            nativeEnabled = false;
        }
    }

    /**
     * Copies each event into both pending maps, then schedules flushRunnable. The delay depends on
     * how many calls have come in since the last flush: with low memory or 5 or more calls it runs
     * at once, with 3 or 4 calls after 200 ms, and with 1 call after 600 ms. With 2 calls it waits
     * 400 ms, or runs at once if the first call was more than 650 ms earlier.
     */
    public final void applyEvents(ArrayList<StatusChangedEvent> batch) {
        if (destroyed.get() || batch.isEmpty()) return;
        for (StatusChangedEvent event : batch) {
            String k = event.key;
            Object v = event.value;
            diskCache.put(String.valueOf(v), k);
            pendingValues.put(k, v);
        }
        int count = eventCount.incrementAndGet();
        long now = System.currentTimeMillis();

        if (count == 1) firstEventTime = now;
        // Removing the earlier post first means each call replaces the pending flush instead of
        // adding another.
        handler.removeCallbacks(flushRunnable);
        if (lowMemory.get() || count >= MAX_EVENTS_BEFORE_FLUSH) {
            handler.post(flushRunnable);
        } else if (count >= BATCH_THRESHOLD) {
            handler.postDelayed(flushRunnable, 200);
        } else {
            // Example: a first call at t=1000 and a second at t=1700 give elapsed 700, which is
            // over 650, so the flush runs at once.
            long elapsed = count > 1 ? now - firstEventTime : 0;
            if (elapsed > 650) {
                handler.post(flushRunnable);
            } else {
                long delay = (count == 2) ? 400 : 600;
                handler.postDelayed(flushRunnable, delay);
            }
        }
    }

    public final String readString(String key) {
        Object v = memoryCache.get(key);
        // Non-string values such as a Boolean status give null.
        return (v instanceof String) ? (String) v : null;
    }

    public final void cacheInMemory(Object value, String key) {
        // Locks by the key's hash rather than lock 0, unlike the other memory-cache writers.
        try (ReportedPostsErrorListener lock = lockProvider.acquire(key.hashCode())) {
            memoryCache.put(value, key);
        } catch (Exception ignored) {
        }
    }

    public final void flushCache() {
        // Resets the counter even when there is nothing to write, so the next applyEvents starts a
        // new batch.
        if (destroyed.get() || pendingValues.isEmpty()) {
            eventCount.set(0);
            return;
        }
        try {
            HashMap<String, String> flushMap = new HashMap<>();
            for (String key : (HashSet<String>) diskCache.keys()) {
                flushMap.put(key, (String) diskCache.get(key));
            }
            // Layout: entry count, user id, then length-prefixed key/value chars
            synchronized (nativeBuffer) {
                ((Buffer) nativeBuffer).clear();
                nativeBuffer.putInt(flushMap.size());
                nativeBuffer.putInt(userId.length());
                // Chars take 2 bytes each, so a user id of n chars uses 8 + 2n bytes with the
                // count header. An entry such as "show_seen" = "yes" adds 4 + 18 + 4 + 6 = 32
                // bytes.
                for (char c : userId.toCharArray()) nativeBuffer.putChar(c);
                for (Map.Entry<String, String> entry : flushMap.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    nativeBuffer.putInt(key.length());
                    for (char c : key.toCharArray()) nativeBuffer.putChar(c);
                    nativeBuffer.putInt(value.length());
                    for (char c : value.toCharArray()) nativeBuffer.putChar(c);
                }
                ((Buffer) nativeBuffer).flip();
                // Only a true result counts as written; a false result, a buffer overflow or a
                // link error all fall through to the executor path below.
                if (updateBatchSIMD(nativeBuffer, flushMap.size())) {
                    diskCache.clear();
                    eventCount.set(0);
                    pendingValues.clear();
                    return;
                }
            }
        } catch (Exception | UnsatisfiedLinkError ignored) {
        }

        if (pendingValues.isEmpty()) {
            eventCount.set(0);
            return;
        }
        // Takes a pooled map when one is free, otherwise sizes a new one to the pending count.
        ArrayMap<String, Object> batch = (ArrayMap<String, Object>) bufferPool.acquire();
        if (batch == null) batch = new ArrayMap<>(pendingValues.size());
        batch.putAll(pendingValues);
        // Clearing pendingValues and diskCache before the background write starts means values
        // arriving during the write begin a new batch.
        pendingValues.clear();
        diskCache.clear();
        eventCount.set(0);
        executor.execute(new ActionRunnable2(13, this, batch));
    }


    /**
     * Any exception from setChecked is swallowed, and the call does nothing once destroyed or with
     * a null switch.
     */
    public final void setSwitchSilently(SwitchCompat sw, boolean value) {
        if (sw == null || destroyed.get()) return;
        try {
            sw.setChecked(value);
        } catch (Exception ignored) {
        }
    }

    /**
     * Writes the value to memory, native and file store at once, and queues a preferences write on
     * the shared thread pool. It then records the value as pending and queues an event for the
     * next drain.
     */
    public final void saveSetting(String key, String value) {
        cacheInMemory(value, key);
        putNative(key, value);
        saveToStore(key, value);

        ((ThreadPoolExecutor) AppExecutors.getInstance().payload).execute(new PreferenceWriteTask(this, value, key, 4));

        pendingValues.put(key, value);
        diskCache.put(value, key);
        StatusChangedEvent event = new StatusChangedEvent(value, key);
        eventQueue.offer(event);
    }

    /**
     * Preselects the option whose text equals the target's current text, or the first option when
     * none match or the text is null. For example, options {"A","B","C"} with text "B" preselect
     * index 1. The flag at suppressIndex is set before the dialog opens, and the index is passed
     * to all three dialog listeners.
     */
    public final void showChoiceDialog(final String[] options, final TextView target, final String prefKey, int dialogTitle, int suppressIndex) {
        if (isFinishing() || isDestroyed() || options == null) return;
        suppressFlags[suppressIndex] = true;

        int checked = 0;
        CharSequence cur = target.getText();
        if (cur != null) {
            String curStr = cur.toString();
            for (int i = 0; i < options.length; i++) {
                if (curStr.equals(options[i])) {
                    checked = i;
                    break;
                }
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(dialogTitle);
        builder.setSingleChoiceItems(options, checked, null);
        builder.setPositiveButton(R.string.gms_ok, new SettingsChoiceListener(this, suppressIndex, options, target, prefKey));
        builder.setNegativeButton(R.string.gms_cancel, new SettingsDialogClickListener(this, suppressIndex));
        builder.setOnCancelListener(new SettingsDialogCancelListener(this, suppressIndex));
        builder.show();
    }

    /**
     * Debounces taps to one per 350 ms, counted from the last accepted tap. Taps at 1000, 1200 and
     * 1400 ms: 1200 is dropped, and 1400 is accepted because 400 ≥ 350 against 1000.
     */
    public final void dispatchAction(int targetId) {
        if (destroyed.get() || lowMemory.get()) return;
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 350) return;
        lastClickTime = now;
        Context ctx = contextRef.get();
        if (ctx == null) return;
        mainHandler.post(new UiTask(this, ctx, targetId, 2));
    }

    /**
     * Saves "yes" or "no" from the switch's current state, then dispatches onTarget or offTarget
     * unless memory is low. The suppress flag is held true only for the length of this call.
     */
    public final void onSwitchToggled(SwitchCompat sw, final String prefKey, int onTarget, int offTarget, int suppressIndex) {
        if (destroyed.get()) return;
        suppressFlags[suppressIndex] = true;
        boolean checked = sw.isChecked();
        String value = checked ? "yes" : "no";
        saveSetting(prefKey, value);
        if (!lowMemory.get()) {
            int targetId = checked ? onTarget : offTarget;
            dispatchAction(targetId);
        }
        suppressFlags[suppressIndex] = false;
    }

    /**
     * Returns without change for a null or empty snapshot, and swallows exceptions, so views
     * updated before a failure keep their new values.
     */
    public final void applyToViews(SettingsSnapshot snap) {
        if (snap == null || snap.values.isEmpty()) return;
        try {
            Map<String, Object> v = snap.values;
            locationState.city = snap.getValue("user_city");
            locationState.state = snap.getValue("user_state");
            locationState.country = snap.getValue("user_country");

            String cachedGender = snap.getValue("show_gender");
            String cachedLocation = snap.getValue("show_location");
            if (cachedGender != null && genderText != null) {
                genderText.setText(cachedGender);
            }
            if (cachedLocation != null && locationText != null) {
                locationText.setText(cachedLocation);
            }

            setSwitchSilently(switches[0], "yes".equals(snap.getValue("show_profile")));
            setSwitchSilently(switches[3], "yes".equals(snap.getValue("show_seen")));
            setSwitchSilently(switches[2], "yes".equals(snap.getValue("show_match")));

            // Only a real Boolean counts; a missing or string value leaves the switch on and sets
            // the user online.
            Object statusObj = v.get("status_enabled");
            Boolean status = (statusObj instanceof Boolean) ? (Boolean) statusObj : null;
            boolean enabled = status != null ? status : true;
            setSwitchSilently(switches[1], enabled);
            statusController.setOnline(enabled);
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onDestroy() {
        // Stops callbacks, the event thread and instance-handler messages first, so no new flush
        // is scheduled during teardown.
        getApplication().unregisterComponentCallbacks(this);

        if (eventThread != null) {
            eventThread.interrupt();
            eventThread = null;
        }
        handler.removeCallbacksAndMessages(null);

        super.onDestroy();
        resumed.set(false);
        // Set after super.onDestroy; applyEvents, flushCache and dispatchAction return early once
        // it is true.
        destroyed.set(true);
        mainHandler.removeCallbacks(refreshRunnable);

        // shutdownNow interrupts running tasks and drops queued ones, so a batch write not yet
        // started is not run.
        executor.shutdownNow();
        try {
            if (!executor.awaitTermination(300, TimeUnit.MILLISECONDS)) {
                executor.shutdownNow();
            }
        } catch (InterruptedException e) {
            executor.shutdownNow();
        }

        for (Task<?> t : pendingTasks) {
            try {
                t.addOnCompleteListener(new SettingsTaskCompleteListener());
            } catch (Exception ignored) {
            }
        }
        pendingTasks.clear();
        activityTargets.clear();
        diskCache.clear();

        // Drains and discards any events not yet moved into the pending maps.
        while (eventQueue.poll() != null) {
        }
        Map map = pendingValues;
        if (map != null) {
            map.clear();
            // Return the map to the shared pool for reuse
            synchronized (MapPool.lock) {
                // The pool keeps at most 8 maps; further maps are left for garbage collection.
                if (MapPool.pool.size() < 8) {
                    MapPool.pool.offer(map);
                }
            }
        }

        if (cacheStore != null) {
            try {
                cacheStore.close();
            } catch (Exception ignored) {
            }
        }

        // These fields are nulled after every step that uses them, since applyToViews and onResume
        // use locationState.
        locationState = null;
        viewHolder = null;
        toast = null;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Schedules a refresh only while no tier has returned values, replacing any refresh
        // already pending.
        if (!fetchDone && !destroyed.get()) {
            mainHandler.removeCallbacks(refreshRunnable);
            mainHandler.postDelayed(refreshRunnable, 50);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        statusController.setActive(false);
        // Resets every suppress flag, because a dialog or toggle interrupted by the pause would
        // otherwise leave its flag set.
        Arrays.fill(suppressFlags, false);
        handler.removeCallbacks(flushRunnable);
        StatusChangedEvent e;
        // Moves queued events into the pending maps so that the flush below writes them
        // immediately instead of waiting for a delayed post.
        while ((e = (StatusChangedEvent) eventQueue.poll()) != null) {
            Object val = e.value;
            String key = e.key;
            diskCache.put(String.valueOf(val), key);
            pendingValues.put(key, val);
        }
        flushCache();
        mainHandler.removeCallbacks(refreshRunnable);
        if (cacheStore != null) {
            try {
                // Forces the store's buffer to storage; any throwable, including from a closed
                // store, is ignored.
                cacheStore.buffer.force();
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        statusController.setActive(true);
        resumed.set(true);
        // The flag is cleared before reading, so a change made during this reload leaves it set
        // for the next resume.
        if (prefsDirty) {
            prefsDirty = false;
            AlertDialogBuilder cache = memoryCache;
            SharedPreferences prefs = getSharedPreferences("SettingsCache", MODE_PRIVATE);
            String city = prefs.getString("user_city", null);
            String state = prefs.getString("user_state", null);
            String country = prefs.getString("user_country", null);
            String showLocation = prefs.getString("show_location", null);
            try (ReportedPostsErrorListener lock = lockProvider.acquire(0)) {
                // Nulls are written to memory as well, while the native and file tiers below only
                // receive non-null values.
                cache.put(city, "user_city");
                cache.put(state, "user_state");
                cache.put(country, "user_country");
                cache.put(showLocation, "show_location");
            } catch (Exception ignored) {
            }
            if (nativeEnabled) {
                try {
                    String uid = userId;
                    if (city != null) putInNativeCache(uid, "user_city", city);
                    if (state != null) putInNativeCache(uid, "user_state", state);
                    if (country != null) putInNativeCache(uid, "user_country", country);
                    if (showLocation != null) putInNativeCache(uid, "show_location", showLocation);
                } catch (UnsatisfiedLinkError ignored) {
                    nativeEnabled = false;
                }
            }
            if (cacheStore != null) {
                try {
                    if (city != null) cacheStore.appendRecord(userId + ":user_city", city);
                    if (state != null) cacheStore.appendRecord(userId + ":user_state", state);
                    if (country != null) cacheStore.appendRecord(userId + ":user_country", country);
                    if (showLocation != null)
                        cacheStore.appendRecord(userId + ":show_location", showLocation);
                } catch (Exception ignored) {
                }
            }
            LocationInfo location = locationState;
            location.city = city;
            location.state = state;
            location.country = country;
            if (locationText != null) {
                if (showLocation != null) locationText.setText(showLocation);
            }
            // Resetting fetchDone lets onStart schedule refreshes again until the next load
            // succeeds.
            fetchDone = false;
            mainHandler.postDelayed(refreshRunnable, 50);
        }
    }

    @Override
    public final void onLowMemory() {
        // While set, applyEvents flushes at once and dispatchAction ignores taps; onTrimMemory
        // clears it outside the pressure levels.
        lowMemory.set(true);
        if (toast != null) toast = null;
    }

    @Override
    public final void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // At TRIM_MEMORY_RUNNING_LOW and TRIM_MEMORY_RUNNING_CRITICAL, pending events are flushed at
        // once and further flushes become immediate. Lower levels, and the UI-hidden and background
        // levels sent when the app leaves the screen, clear the low-memory state again.
        if (level >= CRITICAL_LOW_MEMORY && level < TRIM_MEMORY_UI_HIDDEN) {
            lowMemory.set(true);
            if (toast != null) toast = null;
            handler.removeCallbacks(flushRunnable);
            StatusChangedEvent e;
            while ((e = (StatusChangedEvent) eventQueue.poll()) != null) {
                Object val = e.value;
                String key = e.key;
                diskCache.put(String.valueOf(val), key);
                pendingValues.put(key, val);
            }
            flushCache();
        } else {
            // Any level outside that range, including UI-hidden and background, turns off
            // immediate flushing.
            lowMemory.set(false);
        }
    }


}
