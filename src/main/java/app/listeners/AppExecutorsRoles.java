/*
 * Gathers many unrelated callback and helper roles into one class. The int kind, passed in or
 * fixed by a typed constructor, decides which role an instance plays, and payload holds that
 * role's only state. Most methods cast payload to the type their role needs without checking, so
 * each method must only be called on an instance whose payload has that type. Roles include a
 * shared thread pool singleton, small object pools, a checksummed byte reader, content provider
 * access, image upload for the admin screen, analytics breadcrumbs and Glide loader factories.
 */
package app.listeners;

import activityresult.ActivityResultListener;
import activityresult.ResultData;
import app.admin.CapacityFactory;
import admin.DeferredRunnable;
import app.admin.PageErrorCallback;
import admin.ResultConsumer;
import admin.UploadFailureListener;
import app.admin.UploadSuccessListener;
import analytics.EventReceiver;
import archive.ChecksumInputBuffer;
import callbacks.CancelListener;
import contentinfo.ContentBuilder;
import contentinfo.ContentInfoHelper;
import contentinfo.ContentPayload;
import dispatch.BreadcrumbRegistry;
import app.dispatch2.MultiModeHelper;
import disposal.Releasable;
import encoding.DataEncoder;
import encoding.EncodeOptions;
import focus.ViewRunnable;
import fonts.ProviderQuery;
import functions.UnaryFunction;
import futures.CompleterResolver;
import futures.ResultCompleter;
import loaders.AssetFetcherSource;
import loaders.Loader;
import loaders.LoaderCache;
import loaders.LoaderFactory;
import loaders.LoaderRegistry;
import loaders.LocalLoader;
import loaders.UriFetcherSource;
import loaders.UriSchemeLoader;
import location.LocationQuery;
import mainthread.MainScheduler;
import media.MediaHandle;
import network.LoadFailureListener;
import network.ResponseCallback;
import observers.CallbackObserver;
import parsing.HeaderParser;
import picker.ImageCallback;
import platform.PlatformException;
import platform.PlatformExecutors;
import pooling.BytePool;
import pools.ObjectPool;
import proxy.BreadcrumbHandler;
import proxy.BreadcrumbTask;
import proxy.CrashCore;
import requesttree.RequestFragment;
import requesttree.TreeNode;
import rx.AsyncValue;
import rxops.CallableValue;
import rxops.ChainedValue;
import rxops.SchedulerObserver;
import schedulers.BackgroundScheduler;
import scheduling.TaskScheduler;
import tokens.DefaultTokenResult;
import wrappers.ValueWrapper;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContentInfo;
import android.view.View;
import android.widget.ScrollView;

import com.android.billingclient.api.ProxyBillingActivityV2;
import com.chat.canadadating.Reports.AdminMessageActivity;
import com.chat.canadadating.Reports.ReportedUsersActivity;
import com.chat.canadadating.Reports.ReportsRepository;
import com.chat.canadadating.Reports.UserLookup;
import com.chat.canadadating.java.Circle;
import com.google.android.gms.internal.location.zzaz;
import com.google.android.gms.internal.play_billing.zzc;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the interfaces of every role at once; which of them are meaningful for an instance
 * depends on its kind.
 */
public class AppExecutors implements ImageCallback, CancelListener, ActivityResultListener, com.google.android.gms.common.api.internal.u_2, ProviderQuery, Releasable, ResponseCallback, ContentBuilder, LoaderFactory, AssetFetcherSource, DataEncoder, UriFetcherSource, Continuation, TreeNode, BreadcrumbRegistry, EventReceiver, CompleterResolver {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    public static volatile AppExecutors instance;
    // Selects which of the merged roles this instance plays.
    public final int kind;
    /**
     * Role state. The typed constructors set it, and registerHandler replaces it later with the
     * handler it receives.
     */
    public Object payload;

    public AppExecutors(int kind) {
        this.kind = kind;
        // Kinds 3, 13 and 17 get pools or a cache here; every other kind, including 0 from
        // getInstance, gets a thread pool.
        switch (kind) {
            case 3:
                this.payload = new ConcurrentLinkedQueue();
                // Four builders of capacity 16 are preloaded; recycleBuilder puts them back
                // cleared.
                for (int bufferIndex = 0; bufferIndex < 4; bufferIndex++) {
                    ((ConcurrentLinkedQueue) this.payload).add(new StringBuilder(16));
                }
                return;
            case 13:
                // Empty deque that acquire and recycle use as a HeaderParser pool.
                this.payload = new ArrayDeque();
                return;
            case 17:
                this.payload = new LoaderCache(500L);
                return;
            default:
                SettingsThreadFactory settingsThreadFactory = new SettingsThreadFactory(0);
                // One core thread, growing to a second only when the 32-slot queue is full; the
                // extra thread ends after 30 idle seconds. With both threads busy and the queue
                // full, the oldest queued task is dropped in favour of the new one.
                ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(1, 2, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue(32), settingsThreadFactory, new ThreadPoolExecutor.DiscardOldestPolicy());
                this.payload = threadPoolExecutor;
                return;
        }
    }

    /**
     * Sets only kind, so payload stays null.
     */
    public AppExecutors(int kind, boolean flag) {
        this.kind = kind;
    }

    /**
     * Builds {"name": name, "parameters": {...}} with one parameter per bundle key, e.g. name
     * login and a bundle holding method=email give
     * {"name":"login","parameters":{"method":"email"}}. JSONObject.put throws JSONException for a
     * NaN or infinite number.
     */
    public static String eventToJson(String name, Bundle bundle) throws JSONException {
        JSONObject event = new JSONObject();
        JSONObject parameters = new JSONObject();
        for (String key : bundle.keySet()) {
            parameters.put(key, bundle.get(key));
        }
        event.put("name", name);
        event.put("parameters", parameters);
        return event.toString();
    }

    // Skips the given number of bytes, still feeding them into the checksum.
    public static void skip(AppExecutors appExecutors, int count) {
        ChecksumInputBuffer checksumInputBuffer = (ChecksumInputBuffer) appExecutors.payload;
        // Buffered bytes are used up first. With 100 buffered and a count of 300, the CRC takes
        // 100 bytes from the buffer, then the other 200 are read from source in one chunk.
        int buffered = checksumInputBuffer.limit - checksumInputBuffer.position;
        CRC32 crc32 = checksumInputBuffer.crc;
        int remaining = count;
        if (buffered > 0) {
            int min = Math.min(buffered, count);
            crc32.update(checksumInputBuffer.buffer, checksumInputBuffer.position, min);
            checksumInputBuffer.position += min;
            remaining = count - min;
        }
        if (remaining > 0) {
            // A reused 512-byte chunk bounds memory however large the skip is.
            byte[] chunk = new byte[512];
            int skipped = 0;
            while (skipped < remaining) {
                int chunkSize = Math.min(remaining - skipped, 512);
                checksumInputBuffer.source.readFully(chunk, 0, chunkSize);
                crc32.update(chunk, 0, chunkSize);
                skipped += chunkSize;
            }
        }
        // bytesRead grows by the full count, covering both the buffered part and the streamed
        // part.
        checksumInputBuffer.bytesRead += count;
    }

    /**
     * The unsynchronized check skips the lock once the instance exists; the second check, under
     * the lock, stops two threads from each building one.
     */
    public static AppExecutors getInstance() {
        if (instance == null) {
            synchronized (AppExecutors.class) {
                if (instance == null) {
                    instance = new AppExecutors(0);
                }
            }
        }
        return instance;
    }

    public int available() {
        ChecksumInputBuffer checksumInputBuffer = (ChecksumInputBuffer) this.payload;
        // Unread buffered bytes plus what the source reports as remaining.
        return checksumInputBuffer.limit - checksumInputBuffer.position + checksumInputBuffer.source.remaining;
    }

    public void recycleBuilder(StringBuilder builder) {
        // Cleared before pooling so that the next user starts empty. The queue has no cap, so it
        // keeps every builder handed back.
        builder.setLength(0);
        ((ConcurrentLinkedQueue) this.payload).add(builder);
    }

    /**
     * Picks a view to act on: the target itself after requesting focus when it is in edit mode or
     * a text editor, otherwise whatever has focus in its window, otherwise the window's content
     * view. The runnable is posted only if that view's window has focus.
     */
    public void focusView() {
        View target = (View) this.payload;
        if (target == null) {
            return;
        }
        View view;
        if (target.isInEditMode() || target.onCheckIsTextEditor()) {
            target.requestFocus();
            view = target;
        } else {
            view = target.getRootView().findFocus();
        }
        if (view == null) {
            view = target.getRootView().findViewById(android.R.id.content);
        }
        if (view != null && view.hasWindowFocus()) {
            view.post(new ViewRunnable(view, 1));
        }
    }

    /**
     * Returns null when no client was acquired or when the provider call throws RemoteException.
     * The selection is fixed to query = ?, so selectionArgs supplies its single value, with no
     * sort order and no cancellation signal.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String[] selectionArgs) {
        ContentProviderClient contentProviderClient = (ContentProviderClient) this.payload;
        if (contentProviderClient == null) {
            return null;
        }
        try {
            return contentProviderClient.query(uri, projection, "query = ?", selectionArgs, null, null);
        } catch (RemoteException e) {
            Log.w("FontsProvider", "Unable to query the content provider", e);
            return null;
        }
    }

    /**
     * Client and completion arrive untyped and are cast here; the LocationQuery comes from
     * payload.
     */
    @Override
    public void accept(Object client, Object completion) {
        zzaz locationClient = (zzaz) client;
        TaskCompletionSource source = (TaskCompletionSource) completion;
        ValueWrapper callback = new ValueWrapper(source, 8);
        locationClient.zzL((LocationQuery) this.payload, callback, null);
    }

    /**
     * Builds a new ContentInfo from the builder made by the ClipData constructor, so any
     * setExtras, setClipUri and setFlags calls must come before this.
     */
    @Override
    public ContentPayload build() {
        return new ContentPayload(new ValueWrapper(((ContentInfo.Builder) this.payload).build()));
    }

    /**
     * onEvent forwards events only after this call has stored a handler; until then it does
     * nothing.
     */
    @Override
    public void registerHandler(BreadcrumbHandler handler) {
        this.payload = handler;
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null);
        }
    }

    /**
     * Releases the client acquired by the Context and Uri constructor, skipping a null client from
     * a failed acquire.
     */
    @Override
    public void close() {
        ContentProviderClient contentProviderClient = (ContentProviderClient) this.payload;
        if (contentProviderClient != null) {
            contentProviderClient.release();
        }
    }

    @Override
    public void setExtras(Bundle bundle) {
        ContentInfoHelper.setExtras((ContentInfo.Builder) this.payload, bundle);
    }

    /**
     * Sends the response code and the result intent's extras to the activity's receiver when it
     * has one. It logs unless the result code is RESULT_OK (-1) and the response code is 0, and it
     * finishes the activity in every case.
     */
    @Override
    public void onActivityResult(Object result) {
        ResultData resultData = (ResultData) result;
        ProxyBillingActivityV2 activity = (ProxyBillingActivityV2) this.payload;
        Intent data = resultData.data;
        int responseCode = zzc.zzh(data, "ProxyBillingActivityV2").a;
        ResultReceiver receiver = activity.z;
        if (receiver != null) {
            receiver.send(responseCode, data == null ? null : data.getExtras());
        }
        int resultCode = resultData.resultCode;
        if (resultCode != -1 || responseCode != 0) {
            zzc.zzn("ProxyBillingActivityV2", "Alternative billing only dialog finished with resultCode " + resultCode + " and billing's responseCode: " + responseCode);
        }
        activity.finish();
    }

    @Override
    public com.bumptech.glide.load.data.e_2 buildFetcher(Uri uri) {
        return new com.bumptech.glide.load.data.m_2(1, uri, (ContentResolver) this.payload);
    }

    @Override
    public void onNetworkResult(String name, int status, IOException error, byte[] response, Map headers) {
        ((LoadFailureListener) this.payload).onResponse(name, status, error, response, headers);
    }

    /**
     * Copies the stream into the file through a 64 KB buffer borrowed from the pool. Returns true
     * only if every byte was written and the stream closed without error; an IOException is logged
     * at debug level and gives false.
     */
    @Override
    public boolean encode(Object data, File file, EncodeOptions options) {
        InputStream inputStream = (InputStream) data;
        BytePool bytePool = (BytePool) this.payload;
        byte[] buffer = (byte[]) bytePool.get(65536, byte[].class);
        boolean success = false;
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            // Closing inside the try makes a failed close count as failure; the second close in
            // finally then has nothing left to do, and any error from it is ignored.
            outputStream.close();
            success = true;
        } catch (IOException e) {
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
            }
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                }
            }
            // The borrowed buffer goes back to the pool in finally, so it is returned on success
            // and on failure alike.
            bytePool.put(buffer);
        }
        return success;
    }

    @Override
    public void onCancelled() {
        ((AdminMessageActivity) this.payload).dismissProgress();
    }

    @Override
    public void release() {
        ((MediaHandle) this.payload).release();
    }

    @Override
    public com.bumptech.glide.load.data.e_2 buildAssetFetcher(AssetManager manager, String path) {
        return new com.bumptech.glide.load.data.j_2(manager, path, 1);
    }

    @Override
    public Object attachCompleter(ResultCompleter completer) {
        return ((UnaryFunction) this.payload).invoke(completer);
    }

    @Override
    public void setClipUri(Uri uri) {
        ContentInfoHelper.setLinkUri((ContentInfo.Builder) this.payload, uri);
    }

    /**
     * Kind 16 builds from the AssetManager payload. Kind 18 pairs the Resources payload with the
     * registry's Uri to ParcelFileDescriptor loader. Any other kind returns a loader built on this
     * instance.
     */
    @Override
    public Loader createLoader(LoaderRegistry registry) {
        switch (this.kind) {
            case 16:
                return new LocalLoader(0, (AssetManager) this.payload, this);
            case 18:
                Loader loader = registry.build(Uri.class, ParcelFileDescriptor.class);
                return new LocalLoader((Resources) this.payload, loader);
            default:
                return new UriSchemeLoader(this);
        }
    }

    @Override
    public void onFailure(String message) {
        AdminMessageActivity activity = (AdminMessageActivity) this.payload;
        activity.dismissProgress();
        activity.showError(message);
    }

    /**
     * Shows the progress dialog only while the activity is alive, ignoring any UI error. It then
     * uploads the picked image to images/chats/admin_<millis>.jpg and attaches success and failure
     * listeners that hold the activity.
     */
    @Override
    public void onImageSelected(Uri uri) {
        AdminMessageActivity activity = (AdminMessageActivity) this.payload;
        String text = activity.getString(2131886872);
        if (activity.progressDialog != null && activity.progressText != null && !activity.isFinishing() && !activity.isDestroyed()) {
            try {
                activity.progressText.setText(text);
                if (!activity.progressDialog.isShowing()) {
                    activity.progressDialog.show();
                }
            } catch (Exception e) {
            }
        }
        String path = "images/chats/admin_" + System.currentTimeMillis() + ".jpg";
        com.google.firebase.storage.h reference = activity.storage.e().a(path);
        com.google.android.gms.common.internal.J_2.a("uri cannot be null", uri != null);
        com.google.firebase.storage.l_2 uploadTask = new com.google.firebase.storage.r_2(reference, uri);
        if (uploadTask.h(2)) {
            DeferredRunnable deferredRunnable = new DeferredRunnable(uploadTask, 21);
            PlatformExecutors.background.execute(deferredRunnable);
        }
        UploadSuccessListener successListener = new UploadSuccessListener(1, activity, reference);
        uploadTask.b.a(null, null, successListener);
        UploadFailureListener failureListener = new UploadFailureListener(activity, 2);
        uploadTask.c.a(null, null, failureListener);
    }

    /**
     * Does nothing until registerHandler has set a handler. The breadcrumb is the event JSON
     * prefixed by $A$:, stamped with the milliseconds since the core's startTime and submitted to
     * the core's common worker. An event that cannot be serialized is logged and dropped.
     */
    @Override
    public void onEvent(String name, Bundle bundle) {
        BreadcrumbHandler handler = (BreadcrumbHandler) this.payload;
        if (handler != null) {
            try {
                String breadcrumb = "$A$:" + eventToJson(name, bundle);
                CrashCore core = handler.core;
                long elapsed = System.currentTimeMillis() - core.startTime;
                core.workers.common.submit(new BreadcrumbTask(core, elapsed, breadcrumb, 0));
            } catch (JSONException e) {
                Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null);
            }
        }
    }

    @Override
    public void setFlags(int flags) {
        ContentInfoHelper.setFlags((ContentInfo.Builder) this.payload, flags);
    }

    /**
     * Always returns the payload Uri rebuilt. On success its fragment becomes fac= plus the token,
     * even when the result also carries an error, which is logged as a warning. On failure the
     * fragment is left as it was and the error is logged.
     */
    @Override
    public Object then(Task task) {
        Uri.Builder buildUpon = ((Uri) this.payload).buildUpon();
        if (task.isSuccessful()) {
            DefaultTokenResult tokenResult = (DefaultTokenResult) task.getResult();
            PlatformException error = tokenResult.error;
            if (error != null) {
                Log.w("RecaptchaActivity", "Error getting App Check token; using placeholder token instead. Error: ".concat(String.valueOf(error)));
            }
            buildUpon.fragment("fac=" + tokenResult.token);
        } else {
            Log.e("RecaptchaActivity", "Unexpected error getting App Check token: " + String.valueOf(task.getException().getMessage()));
        }
        return buildUpon.build();
    }

    @Override
    public String toString() {
        // Only kind 24 appends its RequestFragment payload; the other kinds print the default
        // Object form.
        switch (this.kind) {
            case 24:
                return super.toString() + "{fragment=" + ((RequestFragment) this.payload) + "}";
            default:
                return super.toString();
        }
    }

    /**
     * Polls under the deque's lock and builds a new parser when the pool is empty, so a parser is
     * always returned; recycle gives it back.
     */
    public HeaderParser acquire() {
        HeaderParser parser;
        synchronized (((ArrayDeque) this.payload)) {
            parser = (HeaderParser) ((ArrayDeque) this.payload).poll();
        }
        if (parser == null) {
            return new HeaderParser();
        }
        return parser;
    }

    public void recycle(HeaderParser parser) {
        synchronized (((ArrayDeque) this.payload)) {
            // Keeps at most 10 parsers and drops any extra. Parsers are stored as they are,
            // without being reset.
            if (((ArrayDeque) this.payload).size() < 10) {
                ((ArrayDeque) this.payload).offer(parser);
            }
        }
    }

    /**
     * Does nothing for an empty userId or while the activity is not ready. Otherwise the lookup is
     * subscribed on the background scheduler, and its outcome reaches ResultConsumer or
     * PageErrorCallback through the main scheduler.
     */
    public void fetchUser(String userId) {
        ReportedUsersActivity activity = (ReportedUsersActivity) this.payload;
        if (!TextUtils.isEmpty(userId) && activity.isReady()) {
            ReportsRepository repository = activity.repository;
            UserLookup lookup = new UserLookup(repository, userId);
            CallableValue callableValue = new CallableValue(lookup, 0);
            UserLookup fallbackLookup = new UserLookup(repository, userId);
            AsyncValue asyncValue = new ChainedValue(callableValue, fallbackLookup).subscribeOn(BackgroundScheduler.instance);
            TaskScheduler mainScheduler = MainScheduler.get();
            ResultConsumer onSuccess = new ResultConsumer(3, activity, userId);
            PageErrorCallback onError = new PageErrorCallback(activity, 3);
            CallbackObserver observer = new CallbackObserver(0, onError, onSuccess);
            Objects.requireNonNull(observer, "observer is null");
            // Subscribing starts the work; the observer is added to the activity's disposables
            // only if this returns normally.
            try {
                asyncValue.subscribeActual(new SchedulerObserver(observer, mainScheduler));
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable e) {
                throw androidx.lifecycle.x_2.g(e, e, "Actually not, but can't pass out an exception otherwise...", e);
            }
            activity.disposables.add(observer);
        }
    }

    /**
     * Takes the next byte from the buffer while any remain, else reads one from source. Both paths
     * update the CRC and bytesRead, so the checksum and count stay in step with skip.
     */
    public int readUnsignedByte() {
        ChecksumInputBuffer checksumInputBuffer = (ChecksumInputBuffer) this.payload;
        int limit = checksumInputBuffer.limit;
        int position = checksumInputBuffer.position;
        int value;
        if (limit - position > 0) {
            // Masking with 0xff turns a signed byte such as -1 into 255.
            value = checksumInputBuffer.buffer[position] & 0xff;
            position++;
            checksumInputBuffer.position = position;
        } else {
            value = checksumInputBuffer.source.readUnsignedByte();
        }
        checksumInputBuffer.crc.update(value);
        checksumInputBuffer.bytesRead++;
        return value;
    }

    // Little-endian 16-bit value.
    public int readUnsignedShort() {
        // Java evaluates left to right, so the first byte read is the low one: 0x34 and then 0x12
        // give 0x1234.
        return readUnsignedByte() | readUnsignedByte() << 8;
    }

    /**
     * Kind 14. setExtras, setClipUri and setFlags change this builder before build turns it into a
     * ContentInfo.
     */
    public AppExecutors(ClipData clipData, int flags) {
        this.kind = 14;
        this.payload = ContentInfoHelper.createBuilder(clipData, flags);
    }

    /**
     * Prefills an ArrayList pool according to device memory. Total memory of at most 1024 MB gives
     * 2 lists, more than 2048 MB gives 4, and anything between, or a missing context or
     * ActivityManager, gives 3.
     */
    public AppExecutors(Context context) {
        this.kind = 5;
        int min = 3;
        if (context != null) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
            if (activityManager != null) {
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(memoryInfo);
                // 1048576 bytes per MB; a device with 1536 MB fits neither branch and keeps 3.
                if (memoryInfo.totalMem / 1048576 <= 1024) {
                    min = 2;
                } else if (memoryInfo.totalMem / 1048576 > 2048) {
                    min = 4;
                }
            }
        }
        ObjectPool recycler = new ObjectPool(new CapacityFactory(17));
        this.payload = recycler;
        try {
            // The cap of 8 bounds the prefill whatever min works out to.
            int min2 = Math.min(min, 8);
            for (int index = 0; index < min2; index++) {
                ObjectPool recycler2 = (ObjectPool) this.payload;
                ArrayList element = new ArrayList(20);
                // Compare-and-set reserves a slot before the offer and retries if another thread
                // changed the count, so this prefill never pushes the count past capacity; once
                // the pool is full the list is discarded.
                while (true) {
                    AtomicInteger atomicInteger = (AtomicInteger) recycler2.count;
                    int currentSize = atomicInteger.get();
                    if (currentSize < recycler2.capacity) {
                        if (!atomicInteger.compareAndSet(currentSize, currentSize + 1)) {
                            continue;
                        }
                        ((ConcurrentLinkedQueue) recycler2.queue).offer(element);
                    }
                    break;
                }
            }
        } catch (Exception e) {
        }
    }

    public AppExecutors(Context context, Uri uri) {
        this.kind = 11;
        // Kind 11. acquireUnstableContentProviderClient gives null when no provider matches the
        // uri, and query and close both accept that.
        this.payload = context.getContentResolver().acquireUnstableContentProviderClient(uri);
    }

    /**
     * Kind 8 keeps only the Circle; the scroll view is not stored.
     */
    public AppExecutors(ScrollView scrollView, Circle circle) {
        this.kind = 8;
        this.payload = circle;
    }

    /**
     * The caller picks the kind, and the target must have the type that the chosen role's methods
     * cast payload to.
     */
    public AppExecutors(Object target, int kind) {
        this.kind = kind;
        this.payload = target;
    }

    /**
     * Kind 27 keeps a read-only copy of the helper's HashMap, so later changes to that map don't
     * show through.
     */
    public AppExecutors(MultiModeHelper multiModeHelper) {
        this.kind = 27;
        this.payload = Collections.unmodifiableMap(new HashMap((HashMap) multiModeHelper.target));
    }
}
