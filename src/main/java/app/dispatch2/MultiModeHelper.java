/*
 * Routes many unrelated callback interfaces through one class, where each instance pairs an
 * integer mode with a single target object that the methods cast to the type they need. A
 * constructor picks the mode and builds or stores the target, so only the methods matching that
 * target are meaningful; calling another method on the same instance fails with a
 * ClassCastException. A few methods (window insets, loader creation and the Task continuation)
 * branch on mode to pick one of several behaviours behind one interface method. The only shared
 * state is the static singleton, built once from a Context around a preference store and reused
 * afterwards.
 */
package app.dispatch2;

import app.admin.ActivityErrorConsumer;
import app.admin.ItemListAdapter;
import app.admin.SupportCallbackListener;

import app.listeners.LocationInfo;

import profile.PreferenceManager;
import profile.ProfileService;
import profile.ProfileSuccessListener;

import analytics.AnalyticsLog;
import analytics.AnalyticsService;
import analytics.EventListener;
import analytics.LocalStore;
import analytics.LogChannel;
import analytics.LogDispatcher;
import analytics.NetworkMonitor;
import analytics.SupportErrorListener;
import analytics.TimestampPref;
import analytics.UploadCallback;
import analytics.UploadManager;

import sessions.ScheduleCallback;
import sessions.SessionEvent;

import viewcompat.InsetsCompat;
import viewcompat.ViewSupport;
import viewcompat.Visitor;
import viewcompat.WindowInsetsCompat;

import reflect.Checks;
import reflect.ClassLookup;
import reflect.ClassRef;

import loaders.AssetLoader;
import loaders.LoaderRegistry;
import loaders.ModelLoader;
import loaders.ReportUserCallback;
import loaders.ResultCallback;
import loaders.UriLoader;

import auth.ChatListHolder;
import auth.IdpLogger;

import android.content.ClipDescription;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.X_2;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.x_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.billingclient.api.ProxyBillingActivityV2;
import com.chat.canadadating.Reports.ReportedPostsActivity;
import com.chat.canadadating.Reports.ReportRepository;
import com.chat.canadadating.Reports.ReportTask;
import com.chat.canadadating.Visitors.VisitorRepository;
import com.chat.canadadating.Visitors.VisitorTask;
import com.chat.canadadating.Visitors.VisitorsActivity;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.zzr;
import com.google.android.gms.internal.play_billing.zzbt;
import com.google.android.gms.internal.play_billing.zzc;
import com.google.android.gms.internal.play_billing.zzie;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.recaptcha.RecaptchaAction;
import com.google.android.recaptcha.RecaptchaTasksClient;
import com.google.firebase.auth.internal.GenericIdpActivity;

import rx.ObservableSource;

import single.ObserveOnObserver;
import single.SingleFlatMap;
import single.SingleFromCallable;

import schedulers.SchedulerPool;
import mainthread.MainScheduler;
import scheduling.Scheduler;
import observers.CallbackObserver;
import handlers.ErrorHandler;

import transport.Encoding;
import transport.Event;
import transport.Priority;
import transport.TransportFactory;
import transportimpl.TransportFactoryImpl;
import transform.ModeTransformer;
import lazy.LazyProvider;

import activityresult.ActivityResult;
import binding.ProfileBinding;
import billingparams.WindowInsetsHelper;
import pool.PooledRequest;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.locks.ReentrantLock;

public final class MultiModeHelper
        implements Continuation, Visitor,
        activityresult.ActivityResultListener, fonts.ProviderQuery,
        inject.InstanceProvider, zzr,
        UploadCallback, EventListener, ResultCallback,
        loaders.AssetFetcherFactory, ReportUserCallback,
        callbacks.ModeCallback {
    /**
     * Filled lazily by getInstance with the Context-built helper (mode 0, preference store target)
     * and returned on every later call.
     */
    public static MultiModeHelper instance;
    /**
     * Selects the branch in onApplyWindowInsets (4 for a CoordinatorLayout, anything else for an
     * AppBarLayout), createLoader (20 for assets) and then (1, 24 or the default reCAPTCHA path).
     */
    public int mode;
    /**
     * Holds the single object each method works on; its runtime type must match the method being
     * called, because every method casts it without checking.
     */
    public final Object target;

    /**
     * Generic constructor: the caller must pair the mode with a target of the type the intended
     * methods cast to.
     */
    public MultiModeHelper(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * Converts to the application context before delegating, but the singleton is built only once,
     * so whichever entry point runs first supplies the context.
     */
    public static synchronized MultiModeHelper getInstanceForApp(Context context) {
        return getInstance(context.getApplicationContext());
    }

    /**
     * Synchronized on the class, so concurrent first calls build only one instance; once it
     * exists, the context argument is ignored.
     */
    public static synchronized MultiModeHelper getInstance(Context context) {
        MultiModeHelper instance = MultiModeHelper.instance;
        if (instance != null) {
            return instance;
        }
        return MultiModeHelper.instance = new MultiModeHelper(context);
    }

    @Override
    public Cursor query(Uri uri, String[] strArr, String[] strArr2) {
        // The target comes from acquireUnstableContentProviderClient and can be null when no
        // provider matches the URI, so a query then yields null instead of a cursor.
        if (((ContentProviderClient) this.target) == null) {
            return null;
        }
        try {
            // strArr is the projection and strArr2 fills the single "query = ?" placeholder; sort
            // order and cancellation signal are both null.
            return ((ContentProviderClient) this.target).query(uri, strArr, "query = ?", strArr2, null, null);
        } catch (RemoteException e) {
            // A RemoteException, such as the provider process dying, is logged and reported to the
            // caller as a null cursor.
            Log.w("FontsProvider", "Unable to query the content provider", e);
            return null;
        }
    }

    @Override
    public Object createResult() {
        // Gathers the seven dependencies held by the binding; the constructor takes the four
        // string savers first, then the listener, the preference manager and the view-model
        // provider.
        ProfileBinding profileBinding = (ProfileBinding) this.target;
        prefs.PreferenceStringSaver preferenceStringSaver = (prefs.PreferenceStringSaver) profileBinding.preferenceStringSaver;
        ProfileSuccessListener profileSuccessListener = (ProfileSuccessListener) profileBinding.successListener;
        PreferenceManager preferenceManager = (PreferenceManager) profileBinding.preferenceManager;
        prefs.PreferenceStringSaver secondSaver = (prefs.PreferenceStringSaver) profileBinding.secondSaver;
        prefs.PreferenceStringSaver thirdSaver = (prefs.PreferenceStringSaver) profileBinding.thirdSaver;
        prefs.PreferenceStringSaver fourthSaver = (prefs.PreferenceStringSaver) profileBinding.fourthSaver;
        provider.ProviderImpl providerImpl = (provider.ProviderImpl) profileBinding.viewModelProvider;
        return new ProfileService(preferenceStringSaver, secondSaver, thirdSaver, fourthSaver, profileSuccessListener, preferenceManager, providerImpl);
    }

    /**
     * Clears any Glide load tied to the given view through the activity's RequestManager; a null
     * view or a missing manager makes this a no-op.
     */
    public void bindView(View view) {
        if (view != null) {
            com.bumptech.glide.RequestManager requestManager = ((ReportedPostsActivity) this.target).requestManager;
            if (requestManager != null) {
                com.bumptech.glide.j_2 clearTarget = new com.bumptech.glide.j_2(view);
                requestManager.getClass();
                requestManager.clear(clearTarget);
            }
        }
    }

    @Override
    public void close() {
        // Releases the client acquired in the (Context, Uri) constructor; it must run after the
        // last query, and it is skipped when acquisition returned null.
        if (((ContentProviderClient) this.target) != null) {
            ((ContentProviderClient) this.target).release();
        }
    }

    @Override
    public void logEvent(String str, Bundle bundle) {
        // Only an empty or null name is accepted; any non-empty name throws before anything is
        // logged.
        if (!TextUtils.isEmpty(str)) {
            ((SupportErrorListener) this.target).getClass();
            throw new IllegalStateException("Unexpected call on client side");
        }
        AnalyticsService analyticsService = (AnalyticsService) ((SupportErrorListener) this.target).service;
        analyticsService.clock.getClass();
        ((SupportErrorListener) this.target).logEvent("auto", "_err", bundle, true, true, System.currentTimeMillis());
    }

    /**
     * Builds the ViewModelProvider key from the class name and asks the provider for the instance
     * stored under it. Example: a class com.example.Foo with no entry in classNames gives the key
     * "androidx.lifecycle.ViewModelProvider.DefaultKey:com.example.Foo". Anonymous and local
     * classes have no stable name, so they get a null name and are rejected with
     * IllegalArgumentException.
     */
    public ViewModel obtainViewModel(Class cls) {
        String str;
        ClassRef classRef = ClassLookup.of(cls);
        Class jClass = classRef.jClass;
        Checks.requireNotNull(jClass, "jClass");
        if (jClass.isAnonymousClass() || jClass.isLocalClass()) {
            str = null;
        } else if (jClass.isArray()) {
            // Safe to dereference, because isArray guarantees a component type.
            Class<?> componentType = jClass.getComponentType();
            String str2 = null;
            // Only primitive arrays can get a specific name: the mapped name of the element type
            // with "Array" appended; arrays of objects, or primitives missing from the map, all
            // fall back to "kotlin.Array".
            if (componentType.isPrimitive()) {
                str2 = (String) ClassRef.classNames.get(componentType.getName());
                if (str2 != null) {
                    str2 = str2.concat("Array");
                }
            }
            if (str2 == null) {
                str = "kotlin.Array";
            } else {
                str = str2;
            }
        } else {
            // A mapped name wins over the JVM canonical name, so classes listed in classNames
            // share keys with their mapped names.
            String str3 = (String) ClassRef.classNames.get(jClass.getName());
            if (str3 == null) {
                str3 = jClass.getCanonicalName();
            }
            str = str3;
        }
        if (str != null) {
            return ((provider.ProviderImpl) this.target).getViewModel(classRef, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(str));
        }
        throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels".toString());
    }

    /**
     * Handles the result of the external-offer activity by forwarding a response code and extras
     * bundle to the stored ResultReceiver, then always finishes the activity.
     */
    @Override
    public void handleActivityResult(Object obj) {
        ActivityResult activityResult = (ActivityResult) obj;
        ProxyBillingActivityV2 proxyBillingActivityV2 = (ProxyBillingActivityV2) this.target;
        proxyBillingActivityV2.getClass();
        Intent intent = activityResult.data;
        Bundle bundle = null;
        if (intent != null) {
            bundle = intent.getExtras();
        }
        int i = activityResult.resultCode;
        // -1 is Activity.RESULT_OK; any other code (for example 0 for a cancel) makes sure a
        // bundle exists and adds the internal error reason and details to it.
        if (i != -1) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            zzc.zzn("ProxyBillingActivityV2", "External offer flow finished with resultCode: " + i);
            bundle.putInt("INTERNAL_LOG_ERROR_REASON", zzie.ERROR_IN_ACTIVITY_RESULT.zza());
            bundle.putString("INTERNAL_LOG_ERROR_ADDITIONAL_DETAILS", "External offer flow finished with error resultCode: " + i);
        }
        // The code sent to the receiver is derived from the intent, not from resultCode, so a
        // non-OK activity result can still carry response code 0; on success with no extras the
        // bundle stays null.
        int resultCode = zzc.zzh(intent, "ProxyBillingActivityV2").a;
        ResultReceiver resultReceiver = proxyBillingActivityV2.B;
        if (resultReceiver != null) {
            resultReceiver.send(resultCode, bundle);
        } else {
            // Without a receiver, the outcome is only logged and the activity still finishes
            // below.
            zzc.zzn("ProxyBillingActivityV2", "External offer flow result receiver is null");
        }
        if (resultCode != 0) {
            zzc.zzn("ProxyBillingActivityV2", "External offer flow finished with billing responseCode: " + resultCode);
        }
        proxyBillingActivityV2.finish();
    }

    /**
     * Runs on the upload worker thread when a network upload of queued bundles finishes. It claims
     * the batch of in-flight row ids, then either records a failure and bumps retry counts, or
     * records a success and deletes the uploaded rows in one transaction. Every path, including
     * early returns and exceptions, ends in the outer finally, which clears the uploading flag and
     * processes the queue again.
     */
    @Override
    public void onUploadComplete(String s, int i, IOException iOException, byte[] bArr, Map map) {
        UploadManager uploadManager = (UploadManager) this.target;
        uploadManager.getWorker().checkOnWorkerThread();
        uploadManager.checkInitialized();
        try {
            if (bArr == null) {
                // A missing body is treated as empty so the success log can report its length as
                // 0.
                bArr = new byte[0];
            }
            ArrayList<Long> arrayList = uploadManager.inFlightRowIds;
            // Takes ownership of the batch and clears the field so a later upload starts fresh; if
            // no batch was in flight, checkNotNull throws, but the outer finally still resets the
            // uploading flag.
            Preconditions.checkNotNull(arrayList);
            uploadManager.inFlightRowIds = null;
            // Only 200 and 204 count as success; for example 304 or 500 go to the retry path.
            if (i != 200 && i != 204) {
                uploadManager.getLog().verbose.logArgs(Integer.valueOf(i), iOException, "Network upload failed. Will retry later. code, error");
                TimestampPref failurePref = uploadManager.prefs.lastFailure;
                uploadManager.getClock().getClass();
                failurePref.set(System.currentTimeMillis());
                // 503 and 429 also stamp the service-unavailable time, on top of the general
                // failure time.
                if (i == 503 || i == 429) {
                    TimestampPref unavailablePref = uploadManager.prefs.lastServiceUnavailable;
                    uploadManager.getClock().getClass();
                    unavailablePref.set(System.currentTimeMillis());
                }
                LocalStore store = uploadManager.store;
                UploadManager.ensureRegistered(store);
                // Every row in the batch gets its retry count incremented, and the rows stay
                // queued for the next attempt.
                store.incrementRetryCount(arrayList);
                uploadManager.scheduleNextUpload();
                return;
            }
            // A transport exception fails the upload even when the status code was 200 or 204, and
            // it takes the same steps as the non-success branch.
            if (iOException != null) {
                uploadManager.getLog().verbose.logArgs(Integer.valueOf(i), iOException, "Network upload failed. Will retry later. code, error");
                TimestampPref failurePref2 = uploadManager.prefs.lastFailure;
                uploadManager.getClock().getClass();
                failurePref2.set(System.currentTimeMillis());
                if (i == 503 || i == 429) {
                    TimestampPref unavailablePref2 = uploadManager.prefs.lastServiceUnavailable;
                    uploadManager.getClock().getClass();
                    unavailablePref2.set(System.currentTimeMillis());
                }
                LocalStore store2 = uploadManager.store;
                UploadManager.ensureRegistered(store2);
                store2.incrementRetryCount(arrayList);
                uploadManager.scheduleNextUpload();
                return;
            }
            try {
                TimestampPref successPref = uploadManager.prefs.lastSuccess;
                uploadManager.getClock().getClass();
                successPref.set(System.currentTimeMillis());
                // Clearing the failure timestamp to 0 marks the failure streak as ended.
                uploadManager.prefs.lastFailure.set(0);
                uploadManager.scheduleNextUpload();
                uploadManager.getLog().verbose.logArgs(Integer.valueOf(i), Integer.valueOf(bArr.length), "Successful upload. Got network response. code, size");
                LocalStore store3 = uploadManager.store;
                UploadManager.ensureRegistered(store3);
                // Deletions run in one transaction: setTransactionSuccessful is reached only if
                // every row is handled, and the endTransaction in finally otherwise rolls all of
                // them back.
                store3.beginTransaction();
                try {
                    for (Long rowId : arrayList) {
                        try {
                            LocalStore rowStore = uploadManager.store;
                            UploadManager.ensureRegistered(rowStore);
                            rowStore.checkOnWorkerThread();
                            rowStore.checkInitialized();
                            long longValue = rowId.longValue();
                            SQLiteDatabase database = rowStore.getDatabase();
                            try {
                                // Each rowid must delete exactly one row; 0 deleted rows are
                                // turned into an SQLiteException so the caller can decide whether
                                // to tolerate it.
                                if (database.delete("queue", "rowid=?", new String[]{String.valueOf(longValue)}) != 1) {
                                    throw new SQLiteException("Deleted fewer rows from queue than expected");
                                }
                            } catch (SQLiteException e) {
                                AnalyticsService analyticsService = (AnalyticsService) rowStore.service;
                                AnalyticsLog log = analyticsService.log;
                                AnalyticsService.ensureInitialized(log);
                                log.error.logArg(e, "Failed to delete a bundle in a queue table");
                                throw e;
                            }
                        } catch (SQLiteException e2) {
                            // A failed delete is ignored only for ids listed in retryRowIds; any
                            // other id rethrows, aborting the transaction and disabling uploads in
                            // the catch below.
                            ArrayList retryRowIds = uploadManager.retryRowIds;
                            if (retryRowIds == null || !retryRowIds.contains(rowId)) {
                                throw e2;
                            }
                        }
                    }
                    LocalStore store4 = uploadManager.store;
                    UploadManager.ensureRegistered(store4);
                    store4.setTransactionSuccessful();
                } finally {
                    LocalStore store5 = uploadManager.store;
                    UploadManager.ensureRegistered(store5);
                    store5.endTransaction();
                }
                uploadManager.retryRowIds = null;
                NetworkMonitor networkMonitor = uploadManager.network;
                UploadManager.ensureRegistered(networkMonitor);
                // While connected with more data queued, the next batch is uploaded at once;
                // otherwise the next upload time is reset to -1 and rescheduled.
                if (networkMonitor.isNetworkConnected() && uploadManager.hasPendingUploads()) {
                    uploadManager.uploadPending();
                } else {
                    uploadManager.nextUploadTime = -1;
                    uploadManager.scheduleNextUpload();
                }
                // A value of 0 means uploads are enabled again after any earlier database failure.
                uploadManager.uploadDisabledSince = 0;
            } catch (SQLiteException e3) {
                uploadManager.getLog().error.logArg(e3, "Database error while trying to delete uploaded bundles");
                uploadManager.getClock().getClass();
                // The disable time uses elapsedRealtime, a monotonic clock, unlike the wall-clock
                // times stored in prefs.
                uploadManager.uploadDisabledSince = SystemClock.elapsedRealtime();
                uploadManager.getLog().verbose.logArg(Long.valueOf(uploadManager.uploadDisabledSince), "Disable upload, time");
            }
        } finally {
            // Must run on every path, or the manager would stay marked as uploading and never
            // process the queue again.
            uploadManager.uploading = false;
            uploadManager.processQueue();
        }
    }

    @Override
    public InsetsCompat onApplyWindowInsets(View view, InsetsCompat windowInsetsCompat) {
        // Both branches return the insets unconsumed and act only when they differ from the last
        // insets stored on the view, which avoids repeated layout passes for identical insets.
        switch (this.mode) {
            case 4:
                boolean z;
                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this.target;
                if (!Objects.equals(coordinatorLayout.mLastInsets, windowInsetsCompat)) {
                    coordinatorLayout.mLastInsets = windowInsetsCompat;
                    // A status-bar background is drawn only when the top system inset is positive;
                    // drawing is skipped altogether when there is also no background drawable.
                    if (windowInsetsCompat.getSystemWindowInsetTop() > 0) {
                        z = true;
                    } else {
                        z = false;
                    }
                    coordinatorLayout.mDrawStatusBarBackground = z;
                    coordinatorLayout.setWillNotDraw(!z && coordinatorLayout.getBackground() == null);
                    WindowInsetsCompat windowInsetsCompat2 = windowInsetsCompat.impl;
                    if (!windowInsetsCompat2.isConsumed()) {
                        int childCount = coordinatorLayout.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View childAt = coordinatorLayout.getChildAt(i);
                            WeakHashMap weakHashMap = ViewSupport.viewMap;
                            if (childAt.getFitsSystemWindows() && ((coordinator.CoordinatorParams) childAt.getLayoutParams()).behavior != null && windowInsetsCompat2.isConsumed()) {
                                break;
                            }
                        }
                    }
                    // Re-layout so children are measured against the new insets.
                    coordinatorLayout.requestLayout();
                }
                return windowInsetsCompat;
            default:
                AppBarLayout appBarLayout = (AppBarLayout) this.target;
                appBarLayout.getClass();
                WeakHashMap weakHashMap2 = ViewSupport.viewMap;
                InsetsCompat newInsets;
                // Insets are stored only when the app bar fits system windows; otherwise null is
                // stored, so later inset changes leave it untouched.
                if (appBarLayout.getFitsSystemWindows()) {
                    newInsets = windowInsetsCompat;
                } else {
                    newInsets = null;
                }
                if (!Objects.equals(appBarLayout.lastInsets, newInsets)) {
                    appBarLayout.lastInsets = newInsets;
                    // Drawing is enabled only when a status-bar foreground exists and the top
                    // inset is positive.
                    if (appBarLayout.statusBarForeground == null || appBarLayout.getTopInset() <= 0) {
                        z = false;
                    } else {
                        z = true;
                    }
                    appBarLayout.setWillNotDraw(!z);
                    appBarLayout.requestLayout();
                }
                return windowInsetsCompat;
        }
    }

    public boolean isFragmentReady() {
        feed.FeedFragment feedFragment = (feed.FeedFragment) this.target;
        // All three must hold: the attached flag is set, the fragment is added, and its view
        // binding still exists.
        return feedFragment.attached.get() && feedFragment.isAdded() && feedFragment.binding != null;
    }

    /**
     * Wraps the session event as a JSON event with default priority and schedules it on the
     * transport named "FIREBASE_APPQUALITY_SESSION"; the factory is fetched through the lazy
     * provider held as target.
     */
    public void reportSession(SessionEvent sessionEvent) {
        TransportFactory transportFactory = (TransportFactory) ((LazyProvider) this.target).get();
        Encoding encoding = new Encoding("json");
        ModeTransformer transformer = new ModeTransformer(this, 22);
        ((TransportFactoryImpl) transportFactory).getTransport("FIREBASE_APPQUALITY_SESSION", encoding, transformer).schedule(new Event(sessionEvent, Priority.DEFAULT, null), new ScheduleCallback(7));
    }

    @Override
    public com.bumptech.glide.load.data.DataFetcher createContentFetcher(Uri uri) {
        // Target must be the ContentResolver that the fetcher reads the URI from.
        return new com.bumptech.glide.load.data.a_2((ContentResolver) this.target, uri, 1);
    }

    @Override
    public com.bumptech.glide.load.data.DataFetcher createAssetFetcher(AssetManager assetManager, String path) {
        // Needs only the AssetManager and path given, not the target.
        return new com.bumptech.glide.load.data.j_2(assetManager, path, 0);
    }

    /**
     * Loads visitor data for an id off the main thread and delivers it back on it. Null or empty
     * ids, or an activity that cannot load, do nothing. Two tasks for the same id are chained with
     * flatMap on the io scheduler, and results are observed on the main scheduler, going to the
     * success listener or the error handler.
     */
    public void fetchVisitor(String s) {
        VisitorsActivity visitorsActivity = (VisitorsActivity) this.target;
        visitorsActivity.getClass();
        if (s != null && !s.isEmpty() && visitorsActivity.canLoad()) {
            VisitorRepository repository = visitorsActivity.repository;
            repository.getClass();
            VisitorTask loadTask = new VisitorTask(repository, s);
            SingleFromCallable source = new SingleFromCallable(loadTask, 0);
            VisitorTask mapTask = new VisitorTask(repository, s);
            ObservableSource request = new SingleFlatMap(source, mapTask).subscribeOn(SchedulerPool.io);
            Scheduler mainScheduler = MainScheduler.get();
            SupportCallbackListener onSuccess = new SupportCallbackListener(9, visitorsActivity, s);
            ErrorHandler onError = new ErrorHandler(visitorsActivity, 0);
            CallbackObserver observer = new CallbackObserver(0, onError, onSuccess);
            Objects.requireNonNull(observer, "observer is null");
            try {
                // A NullPointerException from subscribing is rethrown as is, while any other
                // Throwable is rethrown through a wrapping helper.
                request.subscribeActual(new ObserveOnObserver(observer, mainScheduler));
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable e) {
                throw x_2.g(e, e, "Actually not, but can't pass out an exception otherwise...", e);
            }
            // The observer is added to the activity's disposables only once subscription has
            // started.
            visitorsActivity.disposables.add(observer);
        }
    }

    /**
     * Same pipeline as fetchVisitor, but it uses report tasks built with 1 and 2, a different
     * success listener tag and an activity error consumer, and it rejects ids through
     * TextUtils.isEmpty.
     */
    public void fetchReportedPost(String s) {
        ReportedPostsActivity reportedPostsActivity = (ReportedPostsActivity) this.target;
        reportedPostsActivity.getClass();
        if (!TextUtils.isEmpty(s) && reportedPostsActivity.canLoad()) {
            ReportRepository repository = reportedPostsActivity.repository;
            repository.getClass();
            ReportTask loadTask = new ReportTask(repository, s, 1);
            SingleFromCallable source = new SingleFromCallable(loadTask, 0);
            ReportTask mapTask = new ReportTask(repository, s, 2);
            ObservableSource request = new SingleFlatMap(source, mapTask).subscribeOn(SchedulerPool.io);
            Scheduler mainScheduler = MainScheduler.get();
            SupportCallbackListener onSuccess = new SupportCallbackListener(1, reportedPostsActivity, s);
            ActivityErrorConsumer onError = new ActivityErrorConsumer(reportedPostsActivity, 5);
            CallbackObserver observer = new CallbackObserver(0, onError, onSuccess);
            Objects.requireNonNull(observer, "observer is null");
            try {
                request.subscribeActual(new ObserveOnObserver(observer, mainScheduler));
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable e) {
                throw x_2.g(e, e, "Actually not, but can't pass out an exception otherwise...", e);
            }
            reportedPostsActivity.disposables.add(observer);
        }
    }

    @Override
    public ModelLoader createLoader(LoaderRegistry registry) {
        switch (this.mode) {
            case 20:
                return new AssetLoader(0, (AssetManager) this.target, this);
            default:
                return new UriLoader(this);
        }
    }

    public void addItems(List list) {
        feed.FeedFragment feedFragment = (feed.FeedFragment) this.target;
        // Skipped when the fragment cannot update or its adapter is gone, so no list change
        // happens without a notification.
        if (!feedFragment.canUpdate()) {
            return;
        } else {
            if (feedFragment.adapter == null) {
                return;
            } else {
                ItemListAdapter adapter = feedFragment.adapter;
                ArrayList arrayList = (ArrayList) adapter.items;
                // The size is captured before appending so the notified range starts at the first
                // new item; for example, 10 existing items plus 5 new ones notifies positions 10
                // to 14.
                int size = arrayList.size();
                arrayList.addAll(list);
                adapter.notifyItemRangeInserted(size, list.size());
            }
        }
    }

    /**
     * Takes the list from 0.7 to full opacity over 300 ms; it does nothing once the binding is
     * cleared.
     */
    public void fadeIn() {
        feed.FeedFragment feedFragment = (feed.FeedFragment) this.target;
        if (feedFragment.binding != null) {
            ((RecyclerView) feedFragment.binding.recyclerView).setAlpha(0.7f);
            ((RecyclerView) feedFragment.binding.recyclerView).animate().alpha(1.0f).setDuration(300).start();
        }
    }

    public void prependItems(List list) {
        feed.FeedFragment feedFragment = (feed.FeedFragment) this.target;
        if (!feedFragment.canUpdate()) {
            return;
        } else {
            if (feedFragment.adapter == null) {
                return;
            } else {
                ItemListAdapter adapter = feedFragment.adapter;
                ((ArrayList) adapter.items).addAll(0, list);
                adapter.notifyItemRangeInserted(0, list.size());
            }
        }
    }

    /**
     * No-op once the view binding has been cleared.
     */
    public void setRefreshing2(boolean z) {
        feed.FeedFragment feedFragment = (feed.FeedFragment) this.target;
        if (feedFragment.binding != null) {
            ((SwipeRefreshLayout) feedFragment.binding.swipeRefresh).setRefreshing(z);
        }
    }

    /**
     * Returns a request to the pool held as target (the ArrayDeque from the int constructor); key
     * and value are cleared first so pooled objects keep no references, and the lock on this
     * guards the non-thread-safe deque.
     */
    public void recycle(PooledRequest request) {
        synchronized (this) {
            request.key = null;
            request.value = null;
            ((ArrayDeque) this.target).offer(request);
        }
    }

    /**
     * Mode 1 maps a registration bundle to a token string, mode 24 adds an App Check token to a
     * URI, and every other mode runs a reCAPTCHA action.
     */
    @Override
    public Object then(Task task) throws Exception {
        Exception exception;
        switch (this.mode) {
            case 1:
                images.ImageProcessor imageProcessor = (images.ImageProcessor) this.target;
                imageProcessor.getClass();
                // getResult with IOException.class rethrows an IOException from the task directly
                // instead of wrapping it.
                Bundle bundle = (Bundle) task.getResult(IOException.class);
                if (bundle != null) {
                    // The result is the "registration_id" value, otherwise the "unregistered"
                    // value; only when both are missing is "error" inspected.
                    String string = bundle.getString("registration_id");
                    if (string == null) {
                        string = bundle.getString("unregistered");
                        if (string == null) {
                            String string2 = bundle.getString("error");
                            // "RST" maps to INSTANCE_ID_RESET, any other error text becomes the
                            // exception message, and a bundle with none of the three keys is
                            // logged and reported as SERVICE_NOT_AVAILABLE.
                            if ("RST".equals(string2)) {
                                throw new IOException("INSTANCE_ID_RESET");
                            } else if (string2 != null) {
                                throw new IOException(string2);
                            } else {
                                String valueOf = String.valueOf(bundle);
                                int length = valueOf.length();
                                // 21 is the length of "Unexpected response: ", so the builder is
                                // sized for the prefix plus the bundle text.
                                Log.w("FirebaseInstanceId", taskutil.TaskUtils.join(new StringBuilder(length + 21), "Unexpected response: ", valueOf), new Throwable());
                                throw new IOException("SERVICE_NOT_AVAILABLE");
                            }
                        }
                    }
                    return string;
                }
                throw new IOException("SERVICE_NOT_AVAILABLE");
            case 24:
                IdpLogger idpLogger = GenericIdpActivity.D;
                Uri.Builder buildUpon = ((Uri) this.target).buildUpon();
                // On success the token is put in the URI fragment as "fac=<token>" even when the
                // result carries an error; on task failure the URI is returned without a fragment.
                if (task.isSuccessful()) {
                    appcheck.TokenResult tokenResult = (appcheck.TokenResult) task.getResult();
                    if (((appcheckimpl.DefaultTokenResult) tokenResult).error != null) {
                        Log.w("GenericIdpActivity", "Error getting App Check token; using placeholder token instead. Error: ".concat(String.valueOf(((appcheckimpl.DefaultTokenResult) tokenResult).error)));
                    }
                    buildUpon.fragment("fac=".concat(String.valueOf(((appcheckimpl.DefaultTokenResult) tokenResult).token)));
                } else {
                    Log.e("GenericIdpActivity", "Unexpected error getting App Check token: ".concat(String.valueOf(task.getException().getMessage())));
                }
                return buildUpon.build();
            default:
                // On success the returned value is the task of running the action with the fetched
                // client.
                if (task.isSuccessful()) {
                    return ((RecaptchaTasksClient) task.getResult()).executeTask((RecaptchaAction) this.target);
                }
                exception = task.getException();
                // A failed task is expected to carry an exception; checkNotNull throws if it has
                // none.
                Preconditions.checkNotNull(exception);
                // Config-fetch errors of this type are logged at INFO (level 4) and turned into a
                // successful empty-string result; any other error is passed on as a failed task.
                if (exception instanceof ChatListHolder) {
                    if (Log.isLoggable("RecaptchaHandler", 4)) {
                        Log.i("RecaptchaHandler", "Ignoring error related to fetching recaptcha config - ".concat(String.valueOf(exception.getMessage())));
                    }
                    return Tasks.forResult("");
                }
                return Tasks.forException(exception);
        }
    }

    /**
     * Holds both this helper's monitor and the store's ReentrantLock while removing every key;
     * apply writes to disk asynchronously.
     */
    public synchronized void clearPreferences() {
        PreferenceStore preferenceStore = (PreferenceStore) this.target;
        ReentrantLock reentrantLock = preferenceStore.lock;
        reentrantLock.lock();
        try {
            preferenceStore.preferences.edit().clear().apply();
        } finally {
            reentrantLock.unlock();
        }
    }

    public String getToken() {
        // Returns the token of the first purchase entry in the product list set by the
        // WindowInsetsHelper constructor.
        return ((billing.PurchaseEntry) ((zzbt) this.target).get(0)).getToken();
    }

    /**
     * Maps a 1-based level to a log channel and logs a message with up to three arguments. i - 1
     * of 0 is debug, 3 is verbose, 1 picks the error family and 4 the warning family, and every
     * other value falls back to info. Within a family, z selects the service channel, otherwise a
     * false z2 selects the local channel, otherwise the plain one. For example, i = 2, z = false
     * and z2 = true logs to error.
     */
    @Override
    public void zza(int i, String str, List list, boolean z, boolean z2) {
        LogChannel channel;
        int i2 = i - 1;
        LogDispatcher dispatcher = (LogDispatcher) this.target;
        if (i2 != 0) {
            if (i2 != 1) {
                if (i2 != 3) {
                    if (i2 != 4) {
                        AnalyticsService service = (AnalyticsService) dispatcher.service;
                        AnalyticsLog l2 = service.log;
                        AnalyticsService.ensureInitialized(l2);
                        channel = l2.info;
                    } else {
                        AnalyticsService service2 = (AnalyticsService) dispatcher.service;
                        if (z) {
                            AnalyticsLog l3 = service2.log;
                            AnalyticsService.ensureInitialized(l3);
                            channel = l3.serviceWarning;
                        } else if (!z2) {
                            AnalyticsLog l4 = service2.log;
                            AnalyticsService.ensureInitialized(l4);
                            channel = l4.localWarning;
                        } else {
                            AnalyticsLog l5 = service2.log;
                            AnalyticsService.ensureInitialized(l5);
                            channel = l5.warning;
                        }
                    }
                } else {
                    AnalyticsService service3 = (AnalyticsService) dispatcher.service;
                    AnalyticsLog l6 = service3.log;
                    AnalyticsService.ensureInitialized(l6);
                    channel = l6.verbose;
                }
            } else {
                AnalyticsService service4 = (AnalyticsService) dispatcher.service;
                if (z) {
                    AnalyticsLog l7 = service4.log;
                    AnalyticsService.ensureInitialized(l7);
                    channel = l7.serviceError;
                } else if (!z2) {
                    AnalyticsLog l8 = service4.log;
                    AnalyticsService.ensureInitialized(l8);
                    channel = l8.localError;
                } else {
                    AnalyticsLog l9 = service4.log;
                    AnalyticsService.ensureInitialized(l9);
                    channel = l9.error;
                }
            }
        } else {
            AnalyticsService service5 = (AnalyticsService) dispatcher.service;
            AnalyticsLog l10 = service5.log;
            AnalyticsService.ensureInitialized(l10);
            channel = l10.debug;
        }
        // One, two or three arguments go to the matching overload; with none or more than three,
        // only the message is logged.
        int size = list.size();
        if (size != 1) {
            if (size != 2) {
                if (size != 3) {
                    channel.log(str);
                    return;
                }
                channel.logThreeArgs(str, list.get(0), list.get(1), list.get(2));
                return;
            }
            channel.logArgs(list.get(0), list.get(1), str);
            return;
        }
        channel.logArg(list.get(0), str);
    }

    /**
     * Mode 7: keeps the helper's product list for getToken.
     */
    public MultiModeHelper(WindowInsetsHelper windowInsetsHelper) {
        mode = 7;
        target = (zzbt) windowInsetsHelper.products;
    }

    /**
     * Mode 16: target is the upload manager used by onUploadComplete; the string is not kept.
     */
    public MultiModeHelper(UploadManager uploadManager, String str) {
        mode = 16;
        target = uploadManager;
    }

    /**
     * Mode 0 singleton target: the store is loaded before it is refreshed.
     */
    public MultiModeHelper(Context context) {
        mode = 0;
        target = PreferenceStore.from(context);
        ((PreferenceStore) target).load();
        ((PreferenceStore) target).refresh();
    }

    /**
     * Mode 12: the client may be null when no provider serves the URI, which query and close both
     * allow for.
     */
    public MultiModeHelper(Context context, Uri uri) {
        mode = 12;
        target = context.getContentResolver().acquireUnstableContentProviderClient(uri);
    }

    /**
     * Mode 22: API 25 and above uses the platform-backed content info type, while older versions
     * use LocationInfo built with 21.
     */
    public MultiModeHelper(Uri uri, ClipDescription clipDescription, Uri uri2) {
        mode = 22;
        target = (Build.VERSION.SDK_INT >= 25) ? new inputcontent.ContentInfoApi25(uri, clipDescription, uri2) : new LocationInfo(uri, clipDescription, uri2, 21);
    }

    public MultiModeHelper(ScrollView scrollView, Button button) {
        mode = 9;
        target = button;
    }

    /**
     * Mode 28: a ViewModel provider over the store and factory with empty default creation extras,
     * used by obtainViewModel.
     */
    public MultiModeHelper(ViewModelStore store, X_2 factory) {
        mode = 28;
        creation.Extras extras = creation.Extras.EMPTY;
        Checks.requireNotNull(store, "store");
        mode = 28;
        Checks.requireNotNull(extras, "defaultCreationExtras");
        target = new provider.ProviderImpl(store, factory, extras);
    }

    public MultiModeHelper(int i) {
        mode = i;
        // Mode 29 holds a HashMap; every other mode gets an empty ArrayDeque used as the request
        // pool in recycle.
        switch (mode) {
            case 29:
                target = new HashMap();
                return;
            default:
                char[] chars = util.CharTable.VALUES;
                target = new ArrayDeque(0);
                return;
        }
    }
}
