/*
 * Packs many unrelated small adapters into one type: each constructor fixes kind and stores the
 * state its role needs in delegate, and each method casts delegate to the type its role expects,
 * so a method meant for another role throws ClassCastException when delegate holds a different
 * type. Only build and toString branch on kind; every other method trusts the delegate's type. The
 * session methods work together: checkForegroundSession and onSessionResumed set the pending-start
 * flag in SessionStore, and startSession consumes it. The billing role needs setProducts before
 * buildBillingFlow, and snapshot shares the HashSet monitor with LibraryVersionInfo.describe.
 */
package app.library.version;

import app.admin.ReportsCallback;
import app.admin.ReportAction;

import app.listeners.AppExecutors;
import app.listeners.ObjectPool;

import app.measurement.wrapper.AppMeasurementHolder;

import common.BillingProduct;
import common.DeferredTask;

import results.EmptyResult;

import analytics.EventRecorder;
import analytics.AnalyticsLogger;
import analytics.SessionStore;
import analytics.AnalyticsComponent;
import analytics.SessionTracker;
import analytics.MeasurementService;
import analytics.LoadFailureListener;
import analytics.EventLogger;

import viewcompat.ViewHelper;

import accessibility.ViewCommand;

import loaders.FetcherFactory;
import loaders.UriLoaderImpl;
import loaders.LoaderFactory;
import loaders.LoaderRegistry;
import loaders.LoaderCache;
import loaders.ResourceLoader;
import loaders.CachedLoader;

import fonts.FontRequestLoader;

import fragments.FragmentCallback;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContentInfo;
import android.view.View;
import android.view.WindowInsetsController;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.lifecycle.x_2;

import com.android.billingclient.api.ProxyBillingActivityV2;
import com.bumptech.glide.load.data.e_2;
import com.chat.canadadating.Reports.ReportedCommentsActivity;
import com.chat.canadadating.Reports.ReportsRepository;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.f_2;
import com.google.android.gms.common.api.r_2;
import com.google.android.gms.internal.measurement.zznv;
import com.google.android.gms.internal.measurement.zzoz;
import com.google.android.gms.internal.play_billing.zzbt;
import com.google.android.gms.internal.play_billing.zzc;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.behavior.SwipeDismissBehavior;

import rxsource.ObservableSource;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;

import app.dispatch2.MultiModeHelper;

import rxscheduler.Scheduler;

import sources.ItemSource;

// One class serving several small roles: `kind` tells which role an instance plays, `delegate` holds its state.
public final class WindowInsetsHelper implements activityresult.ActivityResultListener, f_2, factories.ObjectFactory, EventLogger, viewcompat.ContentInfoWrapper, LoaderFactory, FetcherFactory, inject.InstanceProvider, Continuation, ViewCommand, FragmentCallback {
    public static volatile WindowInsetsHelper instance;
    /**
     * Fixed per instance by the constructor; the int, Context and generic constructors take it
     * from the caller, and the others hard-code it.
     */
    public final int kind;
    /**
     * Role state, cast to a role-specific type on every use; setProducts is the only method that
     * replaces it after construction.
     */
    public Object delegate;

    /**
     * Kind 9: stores the client handle after handing it to J_2.i.
     */
    public WindowInsetsHelper(clients.ClientHandle value) {
        this.kind = 9;
        com.google.android.gms.common.internal.J_2.i(value);
        this.delegate = value;
    }

    /**
     * Like getFlags, getSource and getWrapped, this works only on a kind-18 instance whose
     * delegate is a ContentInfo.
     */
    @Override
    public final ClipData getClip() {
        return ((ContentInfo) this.delegate).getClip();
    }

    /**
     * Builds a fresh PooledInstance on each call from the ObjectPool delegate's source and
     * options.
     */
    @Override
    public final Object create() {
        ObjectPool pool;
        return new pooled.PooledInstance((ItemSource) (pool = (ObjectPool) this.delegate).source, (options.ItemOptions) pool.options);
    }

    /**
     * Runs the swipe-dismiss action. Only when behavior.s accepts the view does it push the view a
     * full width sideways, make it fully transparent and call hideAndNotify on behavior.b if that
     * is set; the return value says whether this happened.
     */
    @Override
    public final boolean perform(View view) {
        SwipeDismissBehavior behavior = (SwipeDismissBehavior) this.delegate;
        boolean handled = behavior.s(view);
        int direction = 0;
        if (handled) {
            WeakHashMap tags = ViewHelper.animatorMap;
            // LAYOUT_DIRECTION_RTL is 1, so direction is 1 for right-to-left layouts and 0
            // otherwise.
            if (view.getLayoutDirection() == 1) {
                direction = 1;
            }
            int swipeDirection = behavior.e;
            // The view moves left (negative width) when behavior.e is 0 in a right-to-left layout
            // or 1 in a left-to-right one, and moves right otherwise; for a 300-pixel view with
            // behavior.e 0 in a left-to-right layout, the offset is +300.
            ViewHelper.offsetHorizontally(view, swipeDirection == 0 && direction != 0 || swipeDirection == 1 && direction == 0 ? -view.getWidth() : view.getWidth());
            view.setAlpha(0.0F);
            app.dispatch.DelegatingHandler handler = behavior.b;
            if (handler != null) {
                handler.hideAndNotify(view);
            }
            return true;
        }
        return false;
    }

    /**
     * An empty or null name never reaches the worker: it is reported as an error through the
     * service's logger when a service exists, and otherwise dropped silently.
     */
    @Override
    public final void logEvent(String name, Bundle bundle) {
        boolean empty = TextUtils.isEmpty(name);
        LoadFailureListener listener = (LoadFailureListener) this.delegate;
        if (empty) {
            MeasurementService owner = listener.service;
            if (owner != null) {
                AnalyticsLogger logger = owner.logger;
                MeasurementService.checkLogger(logger);
                logger.error.logWithValue("_err", "AppId not known when logging event");
            }
            return;
        }
        // Valid events are handed to the listener's worker as a DeferredTask carrying this helper,
        // the name and the bundle.
        listener.getWorker().post(new DeferredTask(this, name, bundle, 12, false));
    }

    @Override
    public final int getFlags() {
        return ((ContentInfo) this.delegate).getFlags();
    }

    /**
     * Handles the billing proxy activity's result. The response code read from the result intent
     * goes to receiver A, when that exists, with the intent's extras or null, and the activity
     * finishes in every case.
     */
    @Override
    public final void onResult(Object value) {
        activityresult.ActivityResultData result = (activityresult.ActivityResultData) value;
        ProxyBillingActivityV2 activity = (ProxyBillingActivityV2) this.delegate;
        // getClass here throws NullPointerException if the delegate is null, before any work is
        // done.
        activity.getClass();
        Intent data = result.data;
        int responseCode = zzc.zzh(data, "ProxyBillingActivityV2").a;
        ResultReceiver receiver = activity.A;
        if (receiver != null) {
            receiver.send(responseCode, data == null ? null : data.getExtras());
        }
        int resultCode = result.resultCode;
        // RESULT_OK is -1, so a cancel or a non-zero response code is logged through zzc.zzn; the
        // logging does not skip the finish below.
        if (resultCode != -1 || responseCode != 0) {
            zzc.zzn("ProxyBillingActivityV2",
                    "External offer dialog finished with resultCode: " + resultCode + " and billing's responseCode: " + responseCode);
        }
        activity.finish();
    }

    @Override
    public final e_2 buildFetcher(Uri uri) {
        // Each Uri gets a new Glide fetcher over the stored ContentResolver.
        return new com.bumptech.glide.load.data.a_2((ContentResolver) this.delegate, uri, 0);
    }

    /**
     * Assembles SchedulerSettings from the clock supplied by the delegate provider, plus one
     * PriorityConfig each for DEFAULT, HIGHEST and VERY_LOW; a null clock gives
     * NullPointerException.
     */
    @Override
    public final Object get() {
        time.TimeSource clock = (time.TimeSource) ((inject.InstanceProvider) this.delegate).get();
        HashMap map = new HashMap<>();
        transport.EventPriority defaultPriority = transport.EventPriority.DEFAULT;
        Set flags = Collections.emptySet();
        if (flags == null) {
            throw new NullPointerException("Null flags");
        }
        Long minDelay = 30000L;
        Long maxDelay = 86400000L;
        map.put(defaultPriority, new scheduling.PriorityConfig(minDelay, maxDelay, flags));
        transport.EventPriority highest = transport.EventPriority.HIGHEST;
        Set highestFlags = Collections.emptySet();
        if (highestFlags == null) {
            throw new NullPointerException("Null flags");
        }
        // HIGHEST differs from DEFAULT only by its lower minimum, 1000 against 30000; both share
        // the maximum 86400000.
        Long minDelayHighest = 1000L;
        Long maxDelayHighest = 86400000L;
        map.put(highest, new scheduling.PriorityConfig(minDelayHighest, maxDelayHighest, highestFlags));
        transport.EventPriority veryLow = transport.EventPriority.VERY_LOW;
        if ((Set) Collections.emptySet() == null) {
            throw new NullPointerException("Null flags");
        }
        Long minDelayLow = 86400000L;
        Long maxDelayLow = 86400000L;
        // VERY_LOW alone carries a flag, DEVICE_IDLE, and its minimum equals its maximum.
        scheduling.SchedulingFlag[] types = {scheduling.SchedulingFlag.DEVICE_IDLE};
        Set veryLowFlags = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(types)));
        if (veryLowFlags == null) {
            throw new NullPointerException("Null flags");
        }
        map.put(veryLow, new scheduling.PriorityConfig(minDelayLow, maxDelayLow, veryLowFlags));
        if (clock == null) {
            throw new NullPointerException("missing required property: clock");
        }
        // Every EventPriority constant needs a config. The map holds three keys, so a fourth
        // constant in the enum would make every call throw IllegalStateException.
        if (map.keySet().size() < transport.EventPriority.values().length) {
            throw new IllegalStateException("Not all priorities have been configured");
        }
        new HashMap<>();
        return new scheduling.SchedulerSettings(clock, map);
    }

    @Override
    public final ContentInfo getWrapped() {
        return (ContentInfo) this.delegate;
    }

    @Override
    public final int getSource() {
        return ((ContentInfo) this.delegate).getSource();
    }

    /**
     * Requires a product list stored by setProducts; a null delegate is rejected with
     * IllegalArgumentException. MultiModeHelper receives this helper, not the list.
     */
    public MultiModeHelper buildBillingFlow() {
        if (((zzbt) this.delegate) == null) {
            throw new IllegalArgumentException("Product list must be set to a non empty list.");
        }
        return new MultiModeHelper(this);
    }

    /**
     * Holds this helper's monitor, the same one the Context constructor takes to read the
     * preferences; commit writes synchronously, and its boolean result is ignored.
     */
    public synchronized void clearPreferences() {
        ((SharedPreferences) this.delegate).edit().clear().commit();
    }

    /**
     * The returned set is a read-only view, not a copy: later changes to the HashSet show through
     * it, and the lock covers only the creation of the view.
     */
    public Set snapshot() {
        synchronized ((HashSet) this.delegate) {
            return Collections.unmodifiableSet((HashSet) this.delegate);
        }
    }

    /**
     * Kind 18: info.getClass() makes a null ContentInfo fail at once with NullPointerException.
     */
    public WindowInsetsHelper(ContentInfo info) {
        this.kind = 18;
        info.getClass();
        this.delegate = (ContentInfo) info;
    }

    /**
     * Sends a comment report only when text is non-empty and the activity reports a connection;
     * otherwise nothing happens. Two CommentRequest sources for the same repository and text are
     * zipped, subscribed on the IO scheduler and consumed by a ConsumerObserver that pairs
     * ReportsCallback with ReportAction, wrapped with the main-thread scheduler.
     */
    public void reportComment(String text) {
        int i = ReportedCommentsActivity.REQUEST_CODE;
        ReportedCommentsActivity activity = (ReportedCommentsActivity) this.delegate;
        activity.getClass();
        if (!TextUtils.isEmpty(text) && activity.hasConnection()) {
            ReportsRepository repository = activity.repository;
            repository.getClass();
            com.chat.canadadating.Reports.CommentRequest first = new com.chat.canadadating.Reports.CommentRequest(repository, text);
            rxobservable.ReactiveSource source = new rxobservable.ReactiveSource(first, 0);
            com.chat.canadadating.Reports.CommentRequest second = new com.chat.canadadating.Reports.CommentRequest(repository, text);
            ObservableSource observable = new rxobservable.ReactiveZip(source, second).subscribeOn(rxio.IoScheduler.INSTANCE);
            Scheduler scheduler = rxandroid.Schedulers.mainThread();
            ReportAction action = new ReportAction(0, activity, text);
            ReportsCallback callback = new ReportsCallback(activity, 3);
            rxobserver.ConsumerObserver observer = new rxobserver.ConsumerObserver(0, callback, action);
            Objects.requireNonNull(observer, "observer is null");
            try {
                observable.subscribeActual(new rxobservable.SubscribeObserver(observer, scheduler));
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable e) {
                throw x_2.g(e, e, "Actually not, but can't pass out an exception otherwise...", e);
            }
            // The observer is added to the activity's disposables only after subscribing
            // succeeded; a throw above skips this step.
            activity.disposables.add(observer);
        }
    }

    /**
     * Kind 19: on API level 30 and above the delegate is a ModernInsetsController bound to the
     * view; below that it is an AppExecutors built from the view.
     */
    public WindowInsetsHelper(View view) {
        this.kind = 19;
        AppExecutors result;
        if (Build.VERSION.SDK_INT >= 30) {
            viewcompat.ModernInsetsController compat = new viewcompat.ModernInsetsController(view, 15);
            result = compat;
            compat.view = view;
        } else {
            result = new AppExecutors(view, 15);
        }
        this.delegate = result;
    }

    /**
     * Kind comes from the caller. Kind 4 leaves delegate null, kinds 20, 21, 23 and 24 get their
     * own object, and any other value gets an empty HashSet, which is the shape snapshot and
     * LibraryVersionInfo.describe require.
     */
    public WindowInsetsHelper(int type) {
        this.kind = type;
        switch (type) {
            case 4:
                return;
            case 20:
                this.delegate = new LoaderCache(7);
                return;
            case 21:
                this.delegate = new HashMap<>();
                return;
            case 23:
                this.delegate = new AppExecutors(17);
                return;
            case 24:
                // Kind 24 takes the static TimeDefaults.shared loader instead of creating one.
                FontRequestLoader loader = time.TimeDefaults.shared;
                this.delegate = loader;
                return;
            default:
                this.delegate = new HashSet<>();
                return;
        }
    }

    /**
     * Kind 17 wraps the context in a ContextHelper. Every other kind becomes a SharedPreferences
     * store that is wiped when it looks restored from a backup.
     */
    public WindowInsetsHelper(Context context, int type) {
        this.kind = type;
        switch (type) {
            case 17:
                helpers.ContextHelper helper = new helpers.ContextHelper(context, 16);
                this.delegate = helper;
                return;
            default:
                SharedPreferences sharedPreferences = context.getSharedPreferences("com.google.android.gms.appid",
                        0);
                this.delegate = sharedPreferences;
                File noBackupFilesDir = content.ColorCompat.getNoBackupFilesDir(context);
                File file = new File(noBackupFilesDir, "com.google.android.gms.appid-no-backup");
                // The marker lives in the no-backup directory, so when it is missing while the
                // preferences already hold data, that data is treated as restored and cleared.
                // Because the marker is created first, later constructions skip this check.
                if (!file.exists()) {
                    try {
                        if (file.createNewFile()) {
                            boolean empty;
                            // Same monitor as clearPreferences.
                            synchronized (this) {
                                empty = sharedPreferences.getAll().isEmpty();
                            }
                            if (!empty) {
                                Log.i("FirebaseMessaging", "App restored, clearing state");
                                clearPreferences();
                            }
                        }
                    } catch (IOException e1) {
                        // A failure to create the marker is only logged at DEBUG (level 3) and
                        // otherwise ignored; the preferences stay as they are.
                        if (Log.isLoggable("FirebaseMessaging", 3)) {
                            Log.d("FirebaseMessaging", "Error creating file in no backup dir: " + e1.getMessage());
                        }
                    }
                }
                return;
        }
    }

    /**
     * Kind 7: only the button is stored; the scroll view argument is not kept.
     */
    public WindowInsetsHelper(ScrollView view, Button button) {
        this.kind = 7;
        this.delegate = button;
    }

    /**
     * Kind 19, built from an existing controller; the wrapper has no view.
     */
    public WindowInsetsHelper(WindowInsetsController controller) {
        this.kind = 19;
        viewcompat.ModernInsetsController compat = new viewcompat.ModernInsetsController(null, 15);
        compat.controller = controller;
        this.delegate = compat;
    }

    /**
     * Generic form: kind and delegate are stored without checks, so the caller must pair them
     * correctly.
     */
    public WindowInsetsHelper(Object value, int type) {
        this.kind = type;
        this.delegate = value;
    }

    /**
     * Kind 16: stores the ContextHelper first, then hands a MeasurementListener bound to this
     * helper to holder.service.zzB, so delegate is already set when the listener is created.
     */
    public WindowInsetsHelper(AppMeasurementHolder holder, helpers.ContextHelper value) {
        this.kind = 16;
        this.delegate = value;
        callbacks.MeasurementListener listener = new callbacks.MeasurementListener(this, 1);
        holder.service.zzB(listener);
    }

    public WindowInsetsHelper(AnalyticsComponent value) {
        this.kind = 12;
        com.google.android.gms.common.internal.J_2.i(value);
        this.delegate = value;
    }

    /**
     * Rejects null or empty lists and lists that mix product types, leaving play_pass_subs entries
     * out of the check. For example, [subs, play_pass_subs, subs] passes with the type set {subs},
     * while [inapp, subs] throws. On success, the list converted by zzbt.zzj replaces whatever
     * delegate held.
     */
    public void setProducts(List list) {
        if (list == null || list.isEmpty()) {
            throw new IllegalArgumentException("Product list cannot be empty.");
        }
        HashSet set = new HashSet<>();
        for (BillingProduct product : (List<BillingProduct>) list) {
            if (!"play_pass_subs".equals(product.productType)) {
                set.add(product.productType);
            }
        }
        if (set.size() > 1) {
            throw new IllegalArgumentException("All products should be of the same product type.");
        }
        this.delegate = zzbt.zzj(list);
    }

    /**
     * The request is ignored. Kind 20 wraps the LoaderCache, kind 22 wraps this helper, and every
     * other kind casts delegate to AppExecutors, as the kind-23 int constructor provides.
     */
    @Override
    public final ResourceLoader build(LoaderRegistry request) {
        switch (this.kind) {
            case 20:
                return new CachedLoader((LoaderCache) this.delegate, 1);
            case 22:
                return new UriLoaderImpl(this);
            default:
                return new modelloaders.CacheBackedLoader((AppExecutors) this.delegate);
        }
    }

    /**
     * If the session has expired by now, marks a session start as pending and starts one at once
     * only when the process importance is 100 (IMPORTANCE_FOREGROUND). In the background the
     * pending flag stays set for onSessionResumed to pick up.
     */
    public void checkForegroundSession() {
        SessionTracker holder = (SessionTracker) this.delegate;
        holder.checkOnWorkerThread();
        MeasurementService app = (MeasurementService) holder.owner;
        SessionStore session = app.sessionStore;
        MeasurementService.checkStore(session);
        app.clock.getClass();
        if (session.isSessionExpired(System.currentTimeMillis())) {
            SessionStore sessionAgain = app.sessionStore;
            MeasurementService.checkStore(sessionAgain);
            sessionAgain.pendingSessionStart.putBoolean(true);
            ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(info);
            if (info.importance == 100) {
                AnalyticsLogger logger = app.logger;
                MeasurementService.checkLogger(logger);
                logger.verbose.log("Detected application was in foreground");
                app.clock.getClass();
                startSession(System.currentTimeMillis(), false);
            }
        }
    }

    /**
     * True only when the app id is empty and the logger's tag is loggable at DEBUG; any non-empty
     * app id returns false whatever the log level.
     */
    public boolean isLoggingEnabled() {
        MeasurementService app = (MeasurementService) this.delegate;
        if (TextUtils.isEmpty(app.appId)) {
            AnalyticsLogger logger = app.logger;
            MeasurementService.checkLogger(logger);
            if (Log.isLoggable(logger.getLogTag(), 3)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Expiry is tested against time before lastSessionTime is overwritten with it, and the pending
     * flag is read afterwards, so a start marked earlier by checkForegroundSession is also
     * honoured here.
     */
    public void onSessionResumed(long time, boolean z) {
        SessionTracker holder = (SessionTracker) this.delegate;
        holder.checkOnWorkerThread();
        holder.checkInitialized();
        MeasurementService app = (MeasurementService) holder.owner;
        SessionStore session = app.sessionStore;
        MeasurementService.checkStore(session);
        if (session.isSessionExpired(time)) {
            SessionStore sessionAgain = app.sessionStore;
            MeasurementService.checkStore(sessionAgain);
            sessionAgain.pendingSessionStart.putBoolean(true);
            zzoz.zzc();
            // The state reset happens only on expiry, and only when SESSION_RESET is enabled.
            if (app.config.isFlagEnabled(null, analytics.FeatureFlags.SESSION_RESET)) {
                app.stateManager().reset();
            }
        }
        SessionStore session2 = app.sessionStore;
        MeasurementService.checkStore(session2);
        session2.lastSessionTime.putLong(time);
        SessionStore session3 = app.sessionStore;
        MeasurementService.checkStore(session3);
        if (session3.pendingSessionStart.getBoolean()) {
            startSession(time, z);
        }
    }

    /**
     * When measurement is disabled, nothing is written and any pending flag stays set. Otherwise
     * the session id is time divided by 1000 with the remainder dropped (time 5432100 gives _sid
     * 5432); it is stored as an auto user property and sent in the _s event.
     */
    public void startSession(long time, boolean z) {
        SessionTracker holder = (SessionTracker) this.delegate;
        holder.checkOnWorkerThread();
        MeasurementService app = (MeasurementService) holder.owner;
        if (!app.isEnabled()) {
            return;
        }
        SessionStore session = app.sessionStore;
        MeasurementService.checkStore(session);
        session.lastSessionTime.putLong(time);
        app.clock.getClass();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        AnalyticsLogger logger = app.logger;
        MeasurementService.checkLogger(logger);
        Long started = elapsedRealtime;
        logger.verbose.logWithValue(started, "Session started, time");
        long sessionId = time / 1000L;
        Long sessionIdBoxed = sessionId;
        EventRecorder t = app.eventRecorder;
        MeasurementService.checkRecorder(t);
        t.recordUserProperty(time, sessionIdBoxed, "auto", "_sid");
        SessionStore session5 = app.sessionStore;
        MeasurementService.checkStore(session5);
        // The pending flag is cleared before the _s event is recorded, so onSessionResumed starts
        // no further session until the flag is set again.
        session5.pendingSessionStart.putBoolean(false);
        Bundle bundle = new Bundle();
        bundle.putLong("_sid", sessionId);
        // _aib is added only when the flag is enabled and the caller passed z as true;
        // checkForegroundSession always passes false.
        if (app.config.isFlagEnabled(null, analytics.FeatureFlags.SESSION_AIB_PARAM) && z) {
            bundle.putLong("_aib", 1L);
        }
        EventRecorder t1 = app.eventRecorder;
        MeasurementService.checkRecorder(t1);
        t1.recordEvent(bundle, "auto", "_s", time);
        zznv.zzc();
        if (app.config.isFlagEnabled(null, analytics.FeatureFlags.SESSION_ROLLOUT_PARAM)) {
            SessionStore session6 = app.sessionStore;
            MeasurementService.checkStore(session6);
            String firstRunId = session6.rolloutState.getString();
            // The _ssr event is sent only when the rollout flag is on and the stored string is
            // non-empty.
            if (!TextUtils.isEmpty(firstRunId)) {
                Bundle bundle1 = new Bundle();
                bundle1.putString("_ffr", firstRunId);
                EventRecorder t2 = app.eventRecorder;
                MeasurementService.checkRecorder(t2);
                t2.recordEvent(bundle1, "auto", "_ssr", time);
            }
        }
    }

    /**
     * Completes the task from a status. Success gives an EmptyResult; otherwise the exception type
     * depends on status.c: r_2 when it is set, j_2 when it is null.
     */
    @Override
    public void setResult(Object value) {
        Status status = ((results.StatusResult) value).status;
        boolean success = status.D();
        TaskCompletionSource source = (TaskCompletionSource) this.delegate;
        if (success) {
            source.setResult(new EmptyResult());
            return;
        }
        if (status.c != null) {
            source.setException(new r_2(status));
            return;
        }
        source.setException(new com.google.android.gms.common.api.j_2(status));
    }

    /**
     * On failure the exception is logged and the fixed token NO_RECAPTCHA is used instead, so the
     * reporter is resumed on both paths.
     */
    @Override
    public Object then(Task task) {
        boolean successful = task.isSuccessful();
        recaptcha.ErrorReporter reporter = (recaptcha.ErrorReporter) this.delegate;
        String token;
        if (!successful) {
            Throwable exception = task.getException();
            com.google.android.gms.common.internal.J_2.i(exception);
            Log.e("RecaptchaCallWrapper",
                    "Failed to get Recaptcha token, error - " + exception.getMessage()
                    + "\n\n Failing open with a fake token.");
            token = "NO_RECAPTCHA";
        } else {
            token = (String) task.getResult();
        }
        return reporter.resumeWithToken(token);
    }

    /**
     * Kind 18 shows the wrapped ContentInfo and kind 28 appends the hosted fragment; other kinds
     * use Object's default text.
     */
    @Override
    public final String toString() {
        switch (this.kind) {
            case 18:
                return "ContentInfoCompat{" + ((ContentInfo) this.delegate) + "}";
            case 28:
                return super.toString() + "{fragment=" + ((fragments.HostedFragment) this.delegate) + "}";
            default:
                return super.toString();
        }
    }
}
