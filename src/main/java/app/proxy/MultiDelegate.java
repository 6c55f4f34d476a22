/*
 * Acts as one holder for many small, unrelated jobs. Each instance keeps a kind code and two
 * untyped slots, first and second, whose meaning depends on the constructor used. Every method
 * casts the slots to the types its job needs, so a method only works on an instance built with
 * matching objects: the frame loggers need a Logger and Level, the view-range methods a
 * LayoutHelper and ViewBounds, the HTTP callbacks a TaskCompletionSource in first, and the recycle
 * methods two ObjectPools. The reactive callbacks switch on kind to decide which slot holds the
 * downstream subscriber and whether a value is mapped, peeked or passed through.
 */
package app.proxy;

import app.admin.ProfileSuccessListener;
import app.backends.ContextFactory;
import app.backends.ContextModule;
import app.backends.FactoryConfig;
import app.bounds.LayoutHelper;
import app.bounds.ViewBounds;
import app.bytes.ByteSequence;
import app.bytes.ByteSource;
import app.bytes.DataBuffer;
import app.cache.SettingsCache;
import app.chat.scrolling.WriteFailureListener;
import app.checks.Checks;
import app.concurrent.WorkerGroup;
import app.di.Provider;
import app.disposable.Disposable;
import app.errors.ErrorReporter;
import app.events.EventBus;
import app.factories.ItemFactory;
import app.files.ProfileBinding;
import app.frames.ErrorCode;
import app.frames.FrameSettings;
import app.functions.CallableResult;
import app.functions.FunctionsException;
import app.functions.StatusCode;
import app.graphics.InsetValues;
import app.helpers.DisposableHelper;
import app.http.HeadersBuilder;
import app.httpclient.HttpCall;
import app.httpclient.HttpResponse;
import app.httpclient.MediaType;
import app.httpclient.ResponseBody;
import app.httputil.HttpUtil;
import app.imaging.ImageProcessor;
import app.insets.InsetsCompat;
import app.insets.InsetsImpl;
import app.insets.InsetsListener;
import app.ipc.CompatMessenger;
import app.layout.RelativePadding;
import app.listeners.ObjectPool;
import app.listeners.ResultCallback;
import app.mapping.Mapper;
import app.network.ConnectivityHelper;
import app.observe.Observer;
import app.operators.PeekOperator;
import app.protocol.ProtocolTransport;
import app.protocol.SettingId;
import app.reactive.Subscriber;
import app.serialization.Serializer;
import app.settings.AppData;
import app.settings.AppSettings;
import app.sheet.SheetBinding;
import app.util.Preconditions;
import app.views.ViewUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class MultiDelegate
        implements Observer,
                   InsetsListener,
                   SuccessContinuation,
                   Subscriber,
                   Provider {
    /**
     * Only the reactive callbacks read this. Kinds 10 and 15 have their own branches there, and
     * any other value takes the default branch. The constructors set 1 for the logger pair, 8 for
     * a binder, 9 for a CardView, 11 for Firestore and 13 for a LayoutHelper.
     */
    public final int kind;
    /**
     * Holds an untyped value that each method casts on use, so an object of the wrong type fails
     * with ClassCastException only when that method runs.
     */
    public java.lang.Object first;
    public java.lang.Object second;

    /**
     * saveMessage reads first as the Firestore entry point and second as the target for the
     * callback dispatch.
     */
    public MultiDelegate(final FirebaseFirestore firestore) {
        kind = 11;
        second = EventBus.instance;
        first = firestore;
    }

    /**
     * first stays null, and only setShadowPadding reads the CardView in second.
     */
    public MultiDelegate(final CardView cardView) {
        kind = 9;
        second = cardView;
    }

    /**
     * The logger is looked up by ProtocolTransport's class name, so logging levels set for that
     * name decide what the log methods emit. Both values are null-checked before they are stored.
     */
    public MultiDelegate(final Level level) {
        kind = 1;
        Logger logger;
        logger = Logger.getLogger(ProtocolTransport.class.getName());
        Preconditions.checkNotNull(level, "level");
        second = level;
        Preconditions.checkNotNull(logger, "logger");
        first = logger;
        return;
    }

    /**
     * The new ViewBounds starts with flags 0 and is reused as scratch space by findViewInRange and
     * isViewFullyVisible.
     */
    public MultiDelegate(final LayoutHelper layoutHelper) {
        kind = 13;
        first = layoutHelper;
        final ViewBounds doubles = new ViewBounds();
        doubles.flags = 0;
        second = doubles;
    }

    public MultiDelegate(final int type, final Object firstValue, final Object secondValue) {
        kind = type;
        first = firstValue;
        second = secondValue;
    }

    /**
     * Wraps the binder according to its interface descriptor, so one of the two slots holds a
     * messenger and the other is null. getInterfaceDescriptor can itself throw RemoteException
     * before either check.
     */
    public MultiDelegate(final IBinder binder) throws RemoteException {
        kind = 8;
        final String interfaceDescriptor = binder.getInterfaceDescriptor();
        if (Objects.equals(interfaceDescriptor, "android.os.IMessenger")) {
            first = new Messenger(binder);
            second = null;
            return;
        }
        if (Objects.equals(interfaceDescriptor, "com.google.android.gms.iid.IMessengerCompat")) {
            second = new CompatMessenger(binder);
            first = null;
            return;
        }
        // An unknown descriptor leaves both slots unset, and the RemoteException stops
        // construction.
        Log.w("MessengerIpcClient", "Invalid interface descriptor: ".concat(String.valueOf(interfaceDescriptor)));
        throw new RemoteException();
    }

    /**
     * Sets the same fields as the three-argument constructor, but takes the value for second
     * before the value for first.
     */
    public MultiDelegate(final int type, final Object secondValue, final Object firstValue, final boolean swapped) {
        kind = type;
        second = secondValue;
        first = firstValue;
    }

    /**
     * Builds the slot contents from type alone: two ObjectPools for 17, two empty SparseIntArrays
     * for 12 and two AtomicLongs for 5.
     */
    public MultiDelegate(final int type) {
        kind = type;
        switch (type) {
            case 17:
                first = new ObjectPool(new ItemFactory(15));
                second = new ObjectPool(new ItemFactory(16));
                return;
            case 12:
                first = new SparseIntArray();
                second = new SparseIntArray();
                return;
            // Case 5 falls into the empty default, and any type not listed leaves both slots null.
            case 5:
                first = new AtomicLong();
                second = new AtomicLong();
            default:
        }
    }

    /**
     * Counts completed groups of perRow while walking count items, resetting the in-group counter
     * at each full group. Trace count 5, perRow 2: groups close after items 2 and 4, one item is
     * left, and 1+1 > 2 is false, so it returns 2. With perRow 1 each item closes a group, so
     * count 3 gives 3.
     */
    public static int countRows(int count, final int perRow) {
        int interceptor = 0;
        int layout1 = 0;
        int mediaId = 0;
        while (interceptor < count) {
            mediaId++;
            if (mediaId == perRow) {
                layout1++;
                mediaId = 0;
            } else if (mediaId > perRow) {
                layout1++;
                mediaId = 1;
            }
            interceptor++;
        }
        // The leftover counter adds one more row only when it is already past perRow - 1. With
        // perRow 2 or more, a single leftover item does not add a row.
        if (mediaId + 1 > perRow) {
            layout1++;
        }
        return layout1;
    }

    /**
     * Buffers of 64 bytes or fewer are hex-dumped whole. Longer ones show only the hex of their
     * first 64 bytes, followed by "...". For example, a 100-byte buffer prints 64 bytes then the
     * marker. Either way the bytes read are consumed from the buffer.
     */
    public static String abbreviate(final DataBuffer buffer) {
        final long size = buffer.size;
        if (size <= 64L) {
            return buffer.readAll().hex();
        }
        return buffer.readBytes((int) Math.min(size, 64L)).hex() + "...";
    }

    /**
     * Creates an empty file named by the string in first inside the binding's directory. An
     * existing file is not an error, and an IOException is logged rather than thrown.
     */
    public final void createMarkerFile() {
        final String markerName = (String)first;
        try {
            final ProfileBinding binding = (ProfileBinding)second;
            new File((File)binding.directory, markerName).createNewFile();
        } catch (IOException error) {
            Log.e("FirebaseCrashlytics", "Error creating marker: " + markerName, error);
        }
    }

    /**
     * Scans children from index from toward to, excluding to, stepping by +1 or -1. A child
     * matching completeMode is returned at once. Otherwise the last child matching partialMode is
     * returned, or null if none matches or from equals to.
     */
    public final View findViewInRange(final int from, final int to, final int completeMode, final int partialMode) {
        final int start = ((LayoutHelper)first).getParentStart();
        final int end = ((LayoutHelper)first).getParentEnd();
        int step;
        if (to > from) {
            step = 1;
        }
        else {
            step = -1;
        }
        View view1 = null;
        final int n = step;
        // The same ViewBounds object is refilled for each child, so after the call it holds the
        // bounds of the last child checked.
        for (int i = from; i != to; i += n) {
            View view = ((LayoutHelper)first).getChildAt(i);
            final int childStart = ((LayoutHelper)first).getChildStart(view);
            final int childEnd = ((LayoutHelper)first).getChildEnd(view);
            ((ViewBounds)second).parentStart = start;
            ((ViewBounds)second).parentEnd = end;
            ((ViewBounds)second).childStart = childStart;
            ((ViewBounds)second).childEnd = childEnd;
            // completeMode is tested first, so a child that satisfies both modes is returned as a
            // complete match.
            if (completeMode != 0) {
                ((ViewBounds)second).flags = completeMode;
                if (((ViewBounds)second).matches()) {
                    view1 = view;
                    return view1;
                }
            }
            // A later partial match overwrites an earlier one, so the scan favours the one nearest
            // to.
            if (partialMode != 0) {
                ((ViewBounds)second).flags = partialMode;
                if (((ViewBounds)second).matches()) {
                    view1 = view;
                }
            }
        }
        return view1;
    }

    /**
     * Validates the header name and value, then replaces every existing entry with that name,
     * compared case-insensitively, with one trimmed pair at the end of the list.
     */
    public final void setHeader(final String s, final String s2) {
        int n = 0;
        if (s.isEmpty()) {
            throw new IllegalArgumentException("name is empty");
        }
        for (int length = s.length(), i = 0; i < length; ++i) {
            final char char1 = s.charAt(i);
            // Only characters 0x20 to 0x7e pass. A tab or a non-ASCII letter throws, and the
            // message gives the hex code and index.
            if (char1 <= '\u001f' || char1 >= '\u007f') {
                throw new IllegalArgumentException(String.format(Locale.US, "Unexpected char %#04x at %d in header name: %s", new Object[] { (int) char1, i, s }));
            }
        }
        if (s2 == null) {
            throw new IllegalArgumentException("value == null");
        }
        // The value is checked before trimming, so leading and trailing spaces pass the check and
        // are then stripped when the value is stored.
        for (int length2 = s2.length(), j = n; j < length2; ++j) {
            final char char2 = s2.charAt(j);
            if (char2 <= '\u001f' || char2 >= '\u007f') {
                throw new IllegalArgumentException(String.format(Locale.US, "Unexpected char %#04x at %d in header value: %s", new Object[] { (int) char2, j, s2 }));
            }
        }
        // namesAndValues is a flat list of alternating name and value, so a name sits at every
        // even index.
        final ArrayList namesAndValues = ((HeadersBuilder)second).namesAndValues;
        while (true) {
            // A match removes the name and then its value at the same index, and the n -= 2
            // cancels the step so the shifted entry is checked next. Trace [A,1,b,2,a,3] with name
            // "a": removing at 0 gives [b,2,a,3], b is skipped, and removing at 2 leaves [b,2].
            while (n < namesAndValues.size()) {
                if (s.equalsIgnoreCase((String)namesAndValues.get(n))) {
                    namesAndValues.remove(n);
                    namesAndValues.remove(n);
                    n -= 2;
                }
                n += 2;
            }
            break;
        }
        namesAndValues.add(s);
        namesAndValues.add(s2.trim());
    }

    /**
     * Only the first SparseIntArray is cleared; second is left as it is.
     */
    public final void clearSparse() {
        ((SparseIntArray)first).clear();
    }

    /**
     * Guards every log method, so frame strings are built only when the Logger accepts the Level.
     */
    public final boolean isLoggable2() {
        return ((Logger)first).isLoggable((Level)second);
    }

    /**
     * Turns window insets into padding and margins for a bottom sheet view. The insets fetched
     * with type 7 drive the side, top and margin values, and the type 32 insets supply the bottom
     * value copied when gesture tracking is on. The insets are returned unchanged for further
     * dispatch.
     */
    @Override
    public InsetsCompat onApplyInsets(final View view, final InsetsCompat insets) {
        // RelativePadding holds the view's base padding, which is added to the insets so that
        // repeated calls do not add up.
        final RelativePadding padding = (RelativePadding) second;
        final int start = padding.start;
        final SheetBinding binding = (SheetBinding) first;
        final InsetsImpl impl = insets.impl;
        final InsetValues systemInsets = impl.getInsets(7);
        final InsetValues gestureInsets = impl.getInsets(32);
        final BottomSheetBehavior behavior = (BottomSheetBehavior) binding.behavior;
        behavior.w = systemInsets.top;
        final boolean rtl = ViewUtils.isLayoutRtl(view);
        int paddingBottom = view.getPaddingBottom();
        int paddingLeft = view.getPaddingLeft();
        int paddingRight = view.getPaddingRight();
        final boolean bottomPaddingFromInsets = behavior.o;
        // When behavior.o is set, the bottom padding becomes the current bottom inset plus the
        // base bottom padding, and the inset is also kept in behavior.v.
        if (bottomPaddingFromInsets) {
            paddingBottom = (behavior.v = insets.bottomInset()) + padding.bottom;
        }
        final int end = padding.end;
        final int insetLeft = systemInsets.left;
        // In right-to-left layouts the left edge uses the base end padding. For example, LTR with
        // start 16 and left inset 24 gives left padding 40.
        if (behavior.p) {
            paddingLeft = (rtl ? end : start) + insetLeft;
        }
        final int insetRight = systemInsets.right;
        // The right side mirrors the left: LTR uses the base end padding, and RTL uses the base
        // start padding.
        if (behavior.q) {
            paddingRight = (!rtl ? end : start) + insetRight;
        }
        // The cast requires the view's layout params to be MarginLayoutParams.
        final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        boolean marginsChanged = false;
        if (behavior.s && layoutParams.leftMargin != insetLeft) {
            layoutParams.leftMargin = insetLeft;
            marginsChanged = true;
        }
        if (behavior.t && layoutParams.rightMargin != insetRight) {
            layoutParams.rightMargin = insetRight;
            marginsChanged = true;
        }
        if (behavior.u && layoutParams.topMargin != systemInsets.top) {
            layoutParams.topMargin = systemInsets.top;
            marginsChanged = true;
        }
        // setLayoutParams is called only when a margin really changed, so calls with unchanged
        // insets do not request a new layout.
        if (marginsChanged) {
            view.setLayoutParams(layoutParams);
        }
        view.setPadding(paddingLeft, view.getPaddingTop(), paddingRight, paddingBottom);
        final boolean trackGestureInsets = binding.trackGestureInsets;
        if (trackGestureInsets) {
            behavior.m = gestureInsets.bottom;
        }
        // behavior.J runs only when one of the values it may depend on, bottom padding or the
        // gesture inset, was written during this call.
        if (bottomPaddingFromInsets || trackGestureInsets) {
            behavior.J();
        }
        return insets;
    }

    /**
     * Loads the parent and child edges into the shared ViewBounds and tests them with the fixed
     * flag set 24579. This overwrites whatever findViewInRange left there.
     */
    public final boolean isViewFullyVisible(final View view) {
        final int start = ((LayoutHelper)first).getParentStart();
        final int end = ((LayoutHelper)first).getParentEnd();
        final int childStart = ((LayoutHelper)first).getChildStart(view);
        final int childEnd = ((LayoutHelper)first).getChildEnd(view);
        ((ViewBounds)second).parentStart = start;
        ((ViewBounds)second).parentEnd = end;
        ((ViewBounds)second).childStart = childStart;
        ((ViewBounds)second).childEnd = childEnd;
        ((ViewBounds)second).flags = 24579;
        return ((ViewBounds)second).matches();
    }

    /**
     * Logs a DATA frame. n3 is the length the caller passes in, which need not match the buffer's
     * size.
     */
    public final void logData(final int n, final int n2, final DataBuffer buffer, final int n3, final boolean b) {
        if (isLoggable2()) {
            final String frameName = androidx.lifecycle.x_2.z(n);
            final StringBuilder sb = new StringBuilder();
            sb.append(frameName);
            sb.append(" DATA: streamId=");
            sb.append(n2);
            sb.append(" endStream=");
            sb.append(b);
            sb.append(" length=");
            sb.append(n3);
            sb.append(" bytes=");
            // abbreviate consumes what it reads, so it gets a copy and the caller's buffer gets
            // its bytes back.
            final ByteSequence payload = buffer.readAll();
            buffer.write(payload);
            final DataBuffer copy = new DataBuffer();
            copy.write(payload);
            sb.append(abbreviate(copy));
            ((Logger)first).log((Level)second, sb.toString());
        }
    }

    /**
     * Logs a GO_AWAY frame. The debug data is copied into a new buffer, so abbreviating it does
     * not touch the caller's sequence. The logged length is the full size even when the bytes are
     * cut at 64.
     */
    public final void logGoAway(final int n, final int n2, final ErrorCode errorCode, final ByteSequence debugData) {
        if (isLoggable2()) {
            final String frameName = androidx.lifecycle.x_2.z(n);
            final String value = String.valueOf(errorCode);
            final int compat = debugData.size();
            final DataBuffer buffer = new DataBuffer();
            buffer.write(debugData);
            final StringBuilder sb = new StringBuilder();
            sb.append(frameName);
            sb.append(" GO_AWAY: lastStreamId=");
            sb.append(n2);
            sb.append(" errorCode=");
            sb.append(value);
            sb.append(" length=");
            sb.append(compat);
            sb.append(" bytes=");
            sb.append(abbreviate(buffer));
            ((Logger)first).log((Level)second, sb.toString());
        }
    }

    /**
     * Logs a PING with ack fixed to false, and the long payload is printed as a decimal number.
     */
    public final void logPing(final int n, final long i) {
        if (isLoggable2()) {
            final String frameName = androidx.lifecycle.x_2.z(n);
            final StringBuilder sb = new StringBuilder();
            sb.append(frameName);
            sb.append(" PING: ack=false bytes=");
            sb.append(i);
            ((Logger)first).log((Level)second, sb.toString());
        }
    }

    public final void logRstStream(final int n, final int n2, final ErrorCode errorCode) {
        if (isLoggable2()) {
            final String frameName = androidx.lifecycle.x_2.z(n);
            final StringBuilder sb = new StringBuilder();
            sb.append(frameName);
            sb.append(" RST_STREAM: streamId=");
            sb.append(n2);
            sb.append(" errorCode=");
            sb.append(errorCode);
            ((Logger)first).log((Level)second, sb.toString());
        }
    }

    /**
     * Logs a SETTINGS frame with ack fixed to false.
     */
    public final void logSettings(final int n, final FrameSettings settings) {
        if (isLoggable2()) {
            final String frameName = androidx.lifecycle.x_2.z(n);
            final StringBuilder sb = new StringBuilder();
            sb.append(frameName);
            sb.append(" SETTINGS: ack=false settings=");
            // Only ids that settings reports as set are added. The EnumMap prints them in
            // SettingId declaration order, whatever the order they were set in.
            final EnumMap enumMap = new EnumMap(SettingId.class);
            for (final SettingId setting : SettingId.values()) {
                if (settings.isSet(setting.id)) {
                    enumMap.put(setting, settings.values[setting.id]);
                }
            }
            sb.append(enumMap.toString());
            ((Logger)first).log((Level)second, sb.toString());
        }
    }

    /**
     * The parameters differ in order from the other loggers: n is the window increment, n2 selects
     * the frame name and n3 is the stream id.
     */
    public final void logWindowUpdate(final long n, final int n2, final int n3) {
        if (isLoggable2()) {
            final String frameName = androidx.lifecycle.x_2.z(n2);
            final StringBuilder sb = new StringBuilder();
            sb.append(frameName);
            sb.append(" WINDOW_UPDATE: streamId=");
            sb.append(n3);
            sb.append(" windowSizeIncrement=");
            sb.append(n);
            ((Logger)first).log((Level)second, sb.toString());
        }
    }

    /**
     * Fails the pending task. InterruptedIOException, which includes socket timeouts, maps to
     * DEADLINE_EXCEEDED, and any other IOException maps to INTERNAL.
     */
    public void onFailure(final HttpCall ignored, final IOException error) {
        final boolean interrupted = error instanceof InterruptedIOException;
        ((TaskCompletionSource) first).setException(interrupted
                ? new FunctionsException("DEADLINE_EXCEEDED", StatusCode.DEADLINE_EXCEEDED, error)
                : new FunctionsException("INTERNAL", StatusCode.INTERNAL, error));
    }

    /**
     * Completes the task in first from an HTTP response. The status code gives an initial error
     * code, which an error object in the JSON body can override. A body that resolves to OK must
     * be a JSON object with data or result.
     */
    public void onResponse(final HttpCall ignored, final HttpResponse response) {
        StatusCode code;
        // Any HTTP code not listed, including other 2xx codes, becomes UNKNOWN and so fails the
        // task unless the body's status says otherwise.
        switch (response.code) {
            case 200:
                code = StatusCode.OK;
                break;
            case 409:
                code = StatusCode.ABORTED;
                break;
            case 429:
                code = StatusCode.RESOURCE_EXHAUSTED;
                break;
            case 400:
                code = StatusCode.INVALID_ARGUMENT;
                break;
            case 401:
                code = StatusCode.UNAUTHENTICATED;
                break;
            case 403:
                code = StatusCode.PERMISSION_DENIED;
                break;
            case 404:
                code = StatusCode.NOT_FOUND;
                break;
            case 503:
                code = StatusCode.UNAVAILABLE;
                break;
            case 504:
                code = StatusCode.DEADLINE_EXCEEDED;
                break;
            case 499:
                code = StatusCode.CANCELLED;
                break;
            case 500:
                code = StatusCode.INTERNAL;
                break;
            case 501:
                code = StatusCode.UNIMPLEMENTED;
                break;
            default:
                code = StatusCode.UNKNOWN;
                break;
        }
        final ResponseBody body = response.body;
        // A response without a body fails this check before any completion is set.
        Checks.checkNotNull(body);
        final ByteSource source = body.source();
        String text;
        try {
            final MediaType contentType = body.contentType();
            Charset charset;
            if (contentType != null) {
                charset = HttpUtil.defaultCharset;
                // An invalid or unsupported charset name throws IllegalArgumentException here,
                // which leaves the default charset in place.
                try {
                    final String charsetName = contentType.charset;
                    if (charsetName != null) {
                        charset = Charset.forName(charsetName);
                    }
                } catch (IllegalArgumentException ignoredCharset) {
                }
            } else {
                charset = HttpUtil.defaultCharset;
            }
            text = source.readString(HttpUtil.resolveCharset(source, charset));
        } finally {
            // The body source is closed even if reading or decoding the string throws.
            HttpUtil.closeQuietly(source);
        }
        String message = code.name();
        Object details = null;
        try {
            // A body without an error object, or one that is not JSON, throws JSONException and
            // keeps the code and message from the HTTP status.
            final JSONObject error = new JSONObject(text).getJSONObject("error");
            // A string status replaces the HTTP-derived code, so HTTP 200 with status NOT_FOUND
            // fails as NOT_FOUND. A status name that is not a StatusCode throws
            // IllegalArgumentException, and the result becomes INTERNAL.
            if (error.opt("status") instanceof String) {
                code = StatusCode.valueOf(error.getString("status"));
                message = code.name();
            }
            // An empty message is ignored, so the code name stays as the message. For example,
            // HTTP 404 with message "no fn" fails as NOT_FOUND with text "no fn".
            if (error.opt("message") instanceof String) {
                if (error.getString("message").length() != 0) {
                    message = error.getString("message");
                }
            }
            details = error.opt("details");
            if (details != null) {
                details = Serializer.decode(details);
            }
        } catch (IllegalArgumentException invalidStatus) {
            code = StatusCode.INTERNAL;
            message = "INTERNAL";
        } catch (JSONException notJson) {
        }
        final FunctionsException failure;
        // Only OK reaches the data parsing below, and every other code ends the task with the
        // exception built here.
        if (code == StatusCode.OK) {
            failure = null;
        } else {
            failure = new FunctionsException(message, code, details);
        }
        final TaskCompletionSource completion = (TaskCompletionSource) first;
        if (failure != null) {
            completion.setException(failure);
            return;
        }
        final JSONObject object;
        try {
            // The body is parsed again here, because the earlier parse is inside a try that
            // swallows JSONException.
            object = new JSONObject(text);
        } catch (JSONException invalidJson) {
            completion.setException(new FunctionsException("Response is not valid JSON object.", StatusCode.INTERNAL, invalidJson));
            return;
        }
        // data is preferred, and result is read only when data is absent. An explicit JSON null is
        // JSONObject.NULL, not null, so it passes this check.
        Object data = object.opt("data");
        if (data == null) {
            data = object.opt("result");
        }
        if (data == null) {
            completion.setException(new FunctionsException("Response is missing data field.", StatusCode.INTERNAL, (Object) null));
            return;
        }
        completion.setResult(new CallableResult(Serializer.decode(data)));
    }

    /**
     * Clears the list and stores it in the first pool if a slot is free. When the pool array is
     * full the list is simply dropped, and null is ignored.
     */
    public final void recycleList(final ArrayList list) {
        if (list != null) {
            list.clear();
            final ObjectPool pool2 = (ObjectPool)first;
            final int num = pool2.count;
            if (num < ((Object[])pool2.items).length) {
                ((Object[])pool2.items)[num] = list;
                ++pool2.count;
            }
        }
    }

    /**
     * Does the same as recycleList, but for sets, using the second pool.
     */
    public final void recycleSet(final HashSet set) {
        if (set != null) {
            set.clear();
            final ObjectPool pool2 = (ObjectPool)second;
            final int num = pool2.count;
            if (num < ((Object[])pool2.items).length) {
                ((Object[])pool2.items)[num] = set;
                ++pool2.count;
            }
        }
    }

    /**
     * Writes the fields as a new message document. If either id is null or fields is empty,
     * nothing is written, and the callback, when given, is dispatched to the object in second.
     */
    public void saveMessage(final String userId, final String chatId, final HashMap fields, final Runnable onSaved,
            final ResultCallback callback) {
        if (userId != null && chatId != null && !fields.isEmpty()) {
            final DocumentReference reference = ((FirebaseFirestore) first).collection("users").document(userId)
                    .collection("chats").document(chatId).collection("chats").document();
            // Copying checks every key and value, so a null anywhere throws NullPointerException
            // before any write starts.
            final HashMap copy = new HashMap<>(fields.size());
            for (final Map.Entry entry : (Set<Map.Entry>) fields.entrySet()) {
                final Object key = entry.getKey();
                Objects.requireNonNull(key);
                final Object value = entry.getValue();
                Objects.requireNonNull(value);
                copy.put(key, value);
            }
            final Map data = Collections.unmodifiableMap(copy);
            // The same unmodifiable map goes to both set and the failure listener, so the failure
            // path gets exactly the data that was sent.
            reference.set(data).addOnSuccessListener(new ProfileSuccessListener(14, this, onSaved))
                    .addOnFailureListener(new WriteFailureListener(this, 0, reference, data, onSaved, callback));
            return;
        }
        if (callback != null) {
            ((ImageProcessor) second).dispatch(callback);
        }
    }

    /**
     * Stores the four given values in cardView.d. Each one is then added to the matching side of
     * cardView.c before CardView.a is called; for example, left 4 with c.left 10 passes 14.
     */
    public void setShadowPadding(final int left, final int top, final int right, final int bottom) {
        final CardView cardView = (CardView) second;
        cardView.d.set(left, top, right, bottom);
        final Rect contentPadding = cardView.c;
        CardView.a(cardView, left + contentPadding.left, top + contentPadding.top, right + contentPadding.right,
                bottom + contentPadding.bottom);
    }

    /**
     * Kind 10 forwards to the subscriber in second, and every other kind, 15 included, forwards to
     * first.
     */
    @Override
    public final void onError(final Throwable throwable) {
        switch (this.kind) {
            default: {
                ((Subscriber)this.first).onError(throwable);
                break;
            }
            case 15: {
                ((Subscriber)this.first).onError(throwable);
                break;
            }
            case 10: {
                ((Subscriber)this.second).onError(throwable);
            }
        }
    }

    /**
     * For kind 10, first is an AtomicReference that DisposableHelper.setOnce fills, rather than a
     * subscriber. Other kinds pass the disposable down to first.
     */
    @Override
    public final void onSubscribe(final Disposable disposable) {
        switch (this.kind) {
            default: {
                ((Subscriber)this.first).onSubscribe(disposable);
                break;
            }
            case 15: {
                ((Subscriber)this.first).onSubscribe(disposable);
                break;
            }
            case 10: {
                DisposableHelper.setOnce((AtomicReference)this.first, disposable);
            }
        }
    }

    /**
     * Kind 10 passes the value to second unchanged. Kind 15 runs the peek action and then forwards
     * the same value. Any other kind maps the value with the Mapper in second.
     */
    @Override
    public final void onSuccess(final Object o) {
        switch (this.kind) {
            default: {
                final Object apply;
                try {
                    apply = ((Mapper)this.second).apply(o);
                    // A null mapping result throws NullPointerException inside the try, so it
                    // reaches the subscriber through onError instead of as a null value.
                    Objects.requireNonNull(apply, "The mapper function returned a null value.");
                }
                catch (final Throwable t) {
                    // ErrorReporter.throwIfFatal sees the throwable first, and only if it returns
                    // is the error sent on. this.onError then takes the default branch to first.
                    ErrorReporter.throwIfFatal(t);
                    this.onError(t);
                    break;
                }
                ((Subscriber)this.first).onSuccess(apply);
                break;
            }
            case 15: {
                final Subscriber subscriber = (Subscriber)this.first;
                // If the action throws, the subscriber gets only onError, never onSuccess, for
                // this value.
                try {
                    ((PeekOperator)this.second).action.accept(o);
                }
                catch (final Throwable t2) {
                    ErrorReporter.throwIfFatal(t2);
                    subscriber.onError(t2);
                    break;
                }
                subscriber.onSuccess(o);
                break;
            }
            case 10: {
                ((Subscriber)this.second).onSuccess(o);
            }
        }
    }

    /**
     * Blocks this thread until the callable run on the worker's executor returns the settings
     * JSON. A failure there comes out of get() as an exception from this method. A null result
     * skips all caching and still returns a completed task.
     */
    @Override
    public final Task then(final Object o) throws Exception {
        final JSONObject settingsJson = (JSONObject) ((WorkerGroup) this.first).worker.executorService
                .submit(new DelegateCallable(this, 2)).get();
        if (settingsJson != null) {
            final ConnectivityHelper controller = (ConnectivityHelper) this.second;
            final AppSettings settings = ((com.google.firebase.storage.g_2) controller.parser).u(settingsJson);
            final long expiresAt = settings.expiresAt;
            final SettingsCache cache = (SettingsCache) controller.cache;
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", "Writing settings to cache file...", null);
            }
            FileWriter writer = null;
            try {
                // expires_at is put into the JSON before the file write, so the logged settings
                // contain it even if writing fails. A write failure is only logged, and the
                // settings are still published below.
                settingsJson.put("expires_at", expiresAt);
                writer = new FileWriter((File) cache.file);
                writer.write(settingsJson.toString());
                writer.flush();
            } catch (Exception error) {
                Log.e("FirebaseCrashlytics", "Failed to cache settings", error);
            } finally {
                StreamUtils.closeOrLog(writer, "Failed to close settings writer.");
            }
            ConnectivityHelper.logSettings("Loaded settings: ", settingsJson);
            final String instanceIdentifier = ((AppData) controller.appData).instanceIdentifier;
            // apply writes the instance identifier to the shared preferences without blocking this
            // thread.
            final SharedPreferences.Editor editor = ((Context) controller.context)
                    .getSharedPreferences("com.google.firebase.crashlytics", 0).edit();
            editor.putString("existing_instance_identifier", instanceIdentifier);
            // The cache file and preferences are written before the settings are published.
            // trySetResult leaves an already completed task as it is.
            editor.apply();
            ((AtomicReference) controller.settings).set(settings);
            ((TaskCompletionSource) ((AtomicReference) controller.settingsTask).get()).trySetResult(settings);
        }
        return Tasks.forResult(null);
    }

    /**
     * Builds a new ContextFactory on every call, asking the provider in second for a fresh
     * FactoryConfig each time. A null context in the module throws NullPointerException instead of
     * returning null.
     */
    @Override
    public final Object get() {
        final Context context = ((ContextModule)first).source.context;
        if (context != null) {
            return new ContextFactory(context, (FactoryConfig)((Provider)second).get());
        }
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
