/*
 * Dispatches callbacks for many roles to one stored target, with type picking the role:
 * profile-lookup failures, session-event encoding, dropped-event counting, bitmap crop and load
 * work, input-method content commits, event-store SQLite maintenance, password, location and
 * Google sign-in activity results, semaphore release, and storage and messaging task
 * continuations. Each method casts target to the class its branch needs, so a type paired with the
 * wrong target throws ClassCastException. The queryDatabase branches for types 24, 25 and 26 run
 * their SQL in a transaction ended in finally, and type 25 creates a type-28 instance so apply
 * records expired events as dropped within that same transaction.
 */
package app.ui;

import app.admin.CapacityFactory;
import app.admin.SupportHolder;
import app.admin.ReportAction;
import app.admin.UserEditViewHolder;
import app.admin.PostEditHost;
import app.admin.CommentMenuListener;

import app.listeners.AppExecutors;

import app.dispatch2.MultiModeHelper;
import app.dispatch2.SignInSupport;

import app.users.ListHolder;

import app.callbacks.ReportUserCallback;
import app.callbacks.CommentReportHolder;

import app.reports.ReportHolder;

import app.databinding.ReportItemBinding;

import bindings.DeleteActivityBinding;

import sessions.EventFunction;
import sessions.SessionEvent;
import sessions.SessionEvents;

import viewcompat.ContentBuilder;
import viewcompat.LegacyContentBuilder;
import viewcompat.ReportedPostsErrorListener;

import activityresult.ActivityResultData;
import activityresult.ActivityResultListener;

import authcredential.GoogleIdCredential;

import charsets.TextCharsets;

import consumers.ValueConsumer;

import cropper.BitmapCroppingTask;
import cropper.BitmapLoadingTask;
import cropper.BitmapResult;
import cropper.CropBitmaps;
import cropper.CropResult;
import cropper.LoadResult;
import cropper.WorkerResolver;

import droppedmetrics.DropReason;
import droppedmetrics.MetricsSnapshot;

import eventstore.HealthMetricsStore;
import eventstore.PersistedEventStore;
import eventstore.PurgeableEventStore;
import eventstore.RowFunction;

import exif.ExifData;
import exif.ExifEntry;

import futures.ResultCompleter;

import guard.GuardedWork;

import inputcontent.InputContentImpl;

import logging.SignInLogger;

import signin.SignInResult;

import tasks.PendingAction;

import transform.PayloadTransformer;

import transport.TransportTarget;

import uploader.MetricsUploadTask;
import uploader.NotificationHandler;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;
import android.widget.Toast;

import com.chat.canadadating.Reports.ReportedUserDelete;
import com.chat.canadadating.Settings.PasswordActivity;
import com.chat.canadadating.Start.LocationActivity;
import com.chat.canadadating.Start.StartActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ApiExceptionUtil;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.storage.ListResult;
import com.google.firebase.storage.StorageReference;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DelayedCallback implements CommentReportHolder, PendingAction, Continuation, ActivityResultListener, ValueConsumer, ReportUserCallback, WorkerResolver, PayloadTransformer, GuardedWork, RowFunction
{
    /**
     * The object each branch casts and acts on; cancel needs a BirthdayFragment, run a Semaphore
     * and onCommitContent a View, whatever type is.
     */
    public final Object target;
    /**
     * onMessage handles 2, 6, 8 and 13; apply handles 22; doInBackground handles 19; queryDatabase
     * handles 24, 25 and 26; onActivityResult handles 10 and 11; then handles 4. In each of these
     * methods, values without a case fall to its default branch.
     */
    public final int type;

    public DelayedCallback(Object target, int type)
    {
        this.type = type;
        this.target = target;
    }

    /**
     * Only the default branch passes the message text on, to the ReportHolder listener; the other
     * branches use fixed strings.
     */
    @Override
    public void onMessage(String s)
    {
        switch (type)
        {
            case 2:
            {
                PostEditHost cet = (PostEditHost) target;

                // A post-edit host still lacking its profile gets a placeholder string resource in
                // userName and a toast; a loaded host is left alone.
                if (!cet.profileLoaded)
                {
                    cet.binding.userName.setText(2131887072);
                    Toast.makeText(cet.context, "User profile is removed or deleted", Toast.LENGTH_SHORT)
                         .show();
                }
                break;
            }

            case 6:
            {
                SupportHolder rb = (SupportHolder) target;

                if (!rb.profileLoaded)
                {
                    ((TextView) rb.binding.nameView)
                            .setText(2131887072);
                    Toast.makeText(rb.context, "User profile is removed or deleted", Toast.LENGTH_SHORT)
                         .show();
                }
                break;
            }

            case 8:
            {
                UserEditViewHolder teh = (UserEditViewHolder) target;
                // The not-found error appears only while the editor's loaded flag reads false.
                if (!teh.loaded.get())
                {
                    teh.showError("User profile not found");
                }
                break;
            }

            case 13:
            {
                // List holders toast their own error resource on every message, loaded or not, and
                // the message text is ignored.
                ListHolder fvh = (ListHolder) target;
                Toast.makeText(fvh.fragment.requireContext(), fvh.errorTextRes, Toast.LENGTH_SHORT)
                     .show();

                break;
            }

            default:
            {
                // Any type without its own case lands here, so the target must be a ReportHolder.
                ReportHolder bcvh = (ReportHolder) target;

                if (!bcvh.loaded)
                {
                    // An unloaded report row gets a fallback title and icon, then a toast, then
                    // onLoadFailed with the original message.
                    ReportItemBinding binding = bcvh.binding;
                    binding.title.setText(2131886335);
                    binding.icon.setImageResource(2131231076);

                    Context context = bcvh.context;
                    Toast.makeText(context, context.getString(2131887071), Toast.LENGTH_SHORT)
                         .show();
                    bcvh.listener.onLoadFailed(s);
                }
                break;
            }
        }
    }

    @Override
    public Object apply(Object value)
    {
        switch (type)
        {
            case 22:
            {
                // Type 22 encodes the session event, logs the encoding at debug level and returns
                // its bytes in TextCharsets.DEFAULT_CHARSET.
                SessionEvent sessionEvent = (SessionEvent) value;
                String encoded = SessionEvents.SESSION_EVENT_ENCODER.encode(sessionEvent);
                Log.d("EventGDTLogger", "Session Event: ".concat(encoded));
                return encoded.getBytes(TextCharsets.DEFAULT_CHARSET);
            }

            default:
            {
                // Column 0 is read as an int and column 1 as a string; with the type-25 query
                // these are the count of old events and the transport name. Example: three expired
                // events for transport t call recordLogEventDropped(3, MESSAGE_TOO_OLD, t).
                Cursor cursor = (Cursor) value;
                PersistedEventStore listener = (PersistedEventStore) target;
                // moveToNext starts before the first row, so the loop visits every row and ends at
                // once on an empty cursor.
                while (cursor.moveToNext())
                {
                    final int logEventDroppedId = cursor.getInt(0);
                    final String transportName = cursor.getString(1);
                    listener.recordLogEventDropped(logEventDroppedId, DropReason.MESSAGE_TOO_OLD, transportName);
                }

                // The type-25 caller ignores this value, so null is enough.
                return null;
            }
        }
    }

    /**
     * Runs one bitmap job on the target task and delivers its outcome through callback.set; the
     * returned string is only a worker tag, or null when the job was cancelled or, for cropping,
     * had no image source.
     */
    public String doInBackground(ResultCompleter callback)
    {
        // degrees and exif are used only by the loading branch; degrees stays 0 unless an EXIF
        // orientation maps to a rotation.
        int degrees = 0;
        ExifData exif = null;
        String result = null;

        switch (type)
        {
            case 19:
            {
                final BitmapCroppingTask task = (BitmapCroppingTask) target;
                final Uri uri = task.saveUri;

                // first check for cancellation request
                if (task.cancelled.get())
                {
                    // A cancelled crop delivers null and returns null, skipping all bitmap work.
                    callback.set(null);
                }
                else
                {
                    try
                    {
                        BitmapResult result1;
                        // A source uri takes priority over an in-memory bitmap; with neither,
                        // result1 stays null and a generic load error is sent.
                        if (task.uri != null)
                        {
                            result1 = CropBitmaps.cropFromUri(task.context, task.uri, task.points, task.rotation, task.originalWidth, task.originalHeight, task.fixAspectRatio, task.ratioX, task.ratioY, task.reqWidth, task.reqHeight, task.flipHorizontally, task.flipVertically);
                        }
                        else if (task.bitmap != null)
                        {
                            // Read these locals by the fields they copy: flipHorizontally holds
                            // fixAspectRatio, reqWidth and reqHeight hold ratioX and ratioY, and
                            // orthog and openGLCanRun hold the two flip flags, in the same order
                            // as the cropFromUri arguments above.
                            float[] matrix = task.points;
                            int requestedAngle = task.rotation;
                            boolean flipHorizontally = task.fixAspectRatio;
                            int reqWidth = task.ratioX;
                            int reqHeight = task.ratioY;
                            boolean orthog = task.flipHorizontally;
                            boolean openGLCanRun = task.flipVertically;
                            Rect emptyRect = CropBitmaps.EMPTY_RECT;

                            // Worked example: sampleSize runs 1, 2, 4, 8 with scale 1, 0.5, 0.25,
                            // 0.125; a fourth OutOfMemoryError doubles it to 16, which passes 8
                            // and rethrows, so at most four attempts are made.
                            int sampleSize = 1;
                            while (true)
                            {
                                try
                                {
                                    // Downsize bitmap to occupy less memory if needed.
                                    final float scale = 1f / sampleSize;
                                    final Bitmap bitmap1 = CropBitmaps.cropBitmap(task.bitmap, matrix, requestedAngle, flipHorizontally, reqWidth, reqHeight, scale, orthog, openGLCanRun);
                                    // The sample size rides along in BitmapResult and reaches
                                    // CropResult as result1.value.
                                    result1 = new BitmapResult(bitmap1, sampleSize);
                                }
                                catch (OutOfMemoryError e)
                                {
                                    // Increase the sample size for bitmap down-sampling and retry, giving up past 8.
                                    sampleSize = sampleSize * 2;
                                    if (sampleSize > 8)
                                    {
                                        throw e;
                                    }

                                    continue;
                                }

                                // Reached only after a crop succeeds, leaving the retry loop with
                                // result1 set.
                                break;
                            }

                        }
                        else
                        {
                            result1 = null;
                        }

                        if (result1 == null)
                        {
                            // Something went wrong while loading bitmap. We don't know what, so return a generic loading error.
                            callback.set(new CropResult((Bitmap) null, 1));
                            // The error is already delivered, so null is returned instead of the
                            // worker tag.
                            return null;
                        }

                        Bitmap cropped = result1.bitmap;
                        final int width = task.reqWidth;
                        final int height = task.reqHeight;
                        final int options = task.reqSizeOptions;
                        Rect emptyRect = CropBitmaps.EMPTY_RECT;
                        // Resizing needs a positive requested width and height and option 3, 4 or
                        // 5; any other option keeps the crop as is.
                        if (width > 0 && height > 0 && (options == 4 || options == 3 || options == 5))
                        {
                            Bitmap resized;
                            try
                            {
                                if (options == 5)
                                {
                                    // Option 5 stretches to exactly width by height, ignoring the
                                    // aspect ratio.
                                    resized = Bitmap.createScaledBitmap(cropped, width, height, false);
                                }
                                else
                                {
                                    float currentWidth = cropped.getWidth();
                                    float currentHeight = cropped.getHeight();
                                    // The larger shrink factor makes both sides fit. Example: a
                                    // 1000x500 crop requested at 400x400 gives max(2.5, 1.25) =
                                    // 2.5 and a 400x200 result.
                                    float scale = Math.max(currentWidth / width, currentHeight / height);
                                    // Option 3 only shrinks: a scale of 1 or less leaves resized
                                    // null and keeps the crop. Option 4 also enlarges: 200x100
                                    // into 400x400 gives scale 0.5 and a 400x200 result.
                                    if (!(scale > 1.0F) && options != 4)
                                    {
                                        resized = null;
                                    }
                                    else
                                    {
                                        resized = Bitmap.createScaledBitmap(cropped, (int) (currentWidth / scale), (int) (currentHeight / scale), false);
                                    }
                                }
                            }
                            catch (Exception e)
                            {
                                // Scaling errors are rethrown unchecked so the outer catch turns
                                // them into an error CropResult.
                                throw new RuntimeException(e);
                            }

                            if (resized != null)
                            {
                                cropped = resized;
                            }
                        }

                        if (uri == null)
                        {
                            // Send bitmap to view
                            callback.set(new CropResult(cropped, result1.value));
                        }
                        else
                        {
                            // Output the file and send the uri to the view
                            CropBitmaps.writeBitmap(task.context, cropped, uri, task.compressFormat, task.compressQuality);
                            // Only the uri travels on from here, so the bitmap is recycled after
                            // writing; on the no-uri path it is sent on and must stay alive.
                            cropped.recycle();
                            callback.set(new CropResult(uri, result1.value));
                        }
                    }
                    catch (Exception e)
                    {
                        // Something went wrong, return the error to the view
                        callback.set(new CropResult(e));
                    }

                    // Every path that reaches this line, caught errors included, returns the tag.
                    result = "BitmapCroppingWorkerTask";
                }

                return result;
            }

            default:
            {
                // Every type other than 19 decodes a bitmap from the task's uri and works out its
                // rotation from EXIF data.
                BitmapLoadingTask loadTask = (BitmapLoadingTask) target;
                Context context = (Context) loadTask.context;
                Uri uri = (Uri) loadTask.uri;
                AtomicBoolean cancelled = (AtomicBoolean) loadTask.cancelled;
                try
                {
                    if (!cancelled.get())
                    {
                        BitmapResult decoded = CropBitmaps.decodeSampled(context, uri, loadTask.width, loadTask.height);
                        // Cancellation is checked both before and after decoding; a hit at either
                        // point sends null.
                        if (!cancelled.get())
                        {
                            Bitmap bitmap = decoded.bitmap;
                            // The labeled block lets a null or unreadable stream skip EXIF
                            // parsing, leaving exif null and the rotation 0.
                            readExif:
                            {
                                InputStream stream;
                                try
                                {
                                    stream = context.getContentResolver().openInputStream(uri);
                                    if (stream == null)
                                    {
                                        break readExif;
                                    }
                                    exif = new ExifData(stream);
                                }
                                catch (Exception e)
                                {
                                    break readExif;
                                }

                                try
                                {
                                    stream.close();
                                }
                                catch (Exception e)
                                {
                                    // Closing failures are ignored
                                }
                            }

                            BitmapResult rotated;
                            if (exif != null)
                            {
                                ExifEntry entry = exif.getAttributeEntry("Orientation");
                                int orientation;
                                if (entry != null)
                                {
                                    try
                                    {
                                        // A malformed orientation value falls back to 1, the same
                                        // as a missing tag.
                                        orientation = entry.getIntValue(exif.byteOrder);
                                    }
                                    catch (NumberFormatException e)
                                    {
                                        orientation = 1;
                                    }
                                }
                                else
                                {
                                    orientation = 1;
                                }

                                // Orientations 3, 6 and 8 map to 180, 90 and 270 degrees; any
                                // other value keeps 0.
                                if (orientation == 3)
                                {
                                    degrees = 180;
                                }
                                else if (orientation == 6)
                                {
                                    degrees = 90;
                                }
                                else if (orientation == 8)
                                {
                                    degrees = 270;
                                }
                                rotated = new BitmapResult(bitmap, degrees);
                            }
                            else
                            {
                                rotated = new BitmapResult(bitmap, 0);
                            }

                            // LoadResult gets the uri, the decoded bitmap, decoded.value and the
                            // rotation in degrees.
                            callback.set(new LoadResult(uri, rotated.bitmap, decoded.value, rotated.value));
                            return "BitmapLoadingWorkerTask";
                        }
                    }

                    // Reached only when a cancel is seen, returning null where the success and
                    // error paths return the tag.
                    callback.set(null);
                    return result;
                }
                catch (Exception e)
                {
                    // Decode or stream errors go to the view as a LoadResult holding the uri and
                    // the exception.
                    callback.set(new LoadResult(uri, e));
                }

                return "BitmapLoadingWorkerTask";
            }
        }
    }

    @Override
    public void cancel()
    {
        // Ignores type: any cancel call marks the BirthdayFragment as having a birthday and
        // recomputes its age.
        BirthdayFragment bf = (BirthdayFragment) target;

        bf.hasBirthday = true;
        bf.updateAge();
    }

    /**
     * Wraps the input method's content in a ClipData plus extras and hands it to
     * performReceiveContent on the target view; returns true only when that call returns null.
     */
    public boolean onCommitContent(MultiModeHelper inputContentInfoCompat, int flags, Bundle opts)
    {
        boolean supported = false;
        // Below API 25 no permission is requested and opts passes through as given.
        if (Build.VERSION.SDK_INT >= 25)
        {
            // Only when the read URI permission flag is set.
            if ((flags & InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0)
            {
                try
                {
                    ((InputContentImpl) inputContentInfoCompat.delegate).requestPermission();
                }
                catch (Exception e)
                {
                    Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                    // A failed permission request ends the commit with false before any content is
                    // built.
                    return false;
                }

                final Parcelable inputContentInfo = (Parcelable) ((InputContentImpl) inputContentInfoCompat.delegate).unwrap();
                // opts is copied before the extra is added, so the caller's Bundle is not changed;
                // a null opts becomes an empty Bundle.
                opts = opts == null ? new Bundle() : new Bundle(opts);
                opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo);
            }
        }

        final ClipData clip = new ClipData(((InputContentImpl) inputContentInfoCompat.delegate).getDescription(), new ClipData.Item(((InputContentImpl) inputContentInfoCompat.delegate).getContentUri()));
        // Source 2 tells the destination that this data came from an input method.
        ContentBuilder builder;
        // API 31 and up build through AppExecutors with the clip and source 2; older versions set
        // the same clip and source on LegacyContentBuilder fields.
        if (Build.VERSION.SDK_INT >= 31)
        {
            builder = new AppExecutors(clip, 2);
        }
        else
        {
            LegacyContentBuilder legacyBuilder = new LegacyContentBuilder();
            builder = legacyBuilder;
            legacyBuilder.clip = clip;
            legacyBuilder.source = 2;
        }

        builder.setLinkUri(((InputContentImpl) inputContentInfoCompat.delegate).getLinkUri());
        builder.setExtras(opts);

        // target must be a View here, whatever type holds.
        supported = ReportedPostsErrorListener.performReceiveContent((View) target, builder.build()) == null;
        return supported;
    }

    @Override
    public Object queryDatabase()
    {
        switch (type)
        {
            case 24:
            {
                // Type 24 reads all dropped-event rows inside a transaction; tryWithCursor passes
                // the cursor to CommentMenuListener, and its result is cast to MetricsSnapshot.
                PersistedEventStore l = (PersistedEventStore) (HealthMetricsStore) target;
                int initFlag = MetricsSnapshot.INIT_FLAG;
                DeleteActivityBinding binding = new DeleteActivityBinding(24);
                HashMap map = new HashMap<>();
                SQLiteDatabase database = l.getDatabase();
                database.beginTransaction();
                MetricsSnapshot snapshot;
                try
                {
                    snapshot = (MetricsSnapshot) PersistedEventStore.tryWithCursor(database.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                            new String[0]), new CommentMenuListener(l, map, binding, 5));
                    // An exception in the query or conversion skips setTransactionSuccessful, so
                    // endTransaction rolls the transaction back.
                    database.setTransactionSuccessful();
                }
                finally
                {
                    database.endTransaction();
                }

                return snapshot;
            }

            case 25:
            {
                PersistedEventStore c = (PersistedEventStore) (PurgeableEventStore) target;
                long now = c.clock.getTime();
                // Example: with now at 100000 ms and eventCleanUpAgeMs at 60000, cutoff is 40000
                // and every event stamped before 40000 is counted, then deleted.
                long cutoff = now - c.config.eventCleanUpAgeMs;
                SQLiteDatabase database = c.getDatabase();
                database.beginTransaction();
                int deleted;
                try
                {
                    String[] args = {String.valueOf(cutoff)};
                    // Counting runs before the delete in the same transaction, so the type-28
                    // apply branch records each transport's expired events as dropped before they
                    // are removed.
                    PersistedEventStore.tryWithCursor(database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                            args), new DelayedCallback(c, 28));
                    // delete returns the number of rows removed, which becomes the method's
                    // result.
                    deleted = database.delete("events", "timestamp_ms < ?", args);
                    database.setTransactionSuccessful();
                }
                finally
                {
                    database.endTransaction();
                }

                return deleted;
            }

            case 26:
            {
                PersistedEventStore f = (PersistedEventStore) ((MetricsUploadTask) target).metricsStore;
                SQLiteDatabase database = f.getDatabase();
                database.beginTransaction();
                try
                {
                    // Clearing the dropped counts and stamping last_metrics_upload_ms share one
                    // transaction, so a failure leaves both unchanged.
                    database.compileStatement("DELETE FROM log_event_dropped").execute();
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + f.clock.getTime())
                            .execute();
                    database.setTransactionSuccessful();
                }
                finally
                {
                    database.endTransaction();
                }

                return null;
            }

            default:
            {
                // Every other type fetches transport targets through inTransaction with
                // EventFunction(8) and schedules each on d.scheduler with 1 and false.
                NotificationHandler d = (NotificationHandler) target;

                // The cast means inTransaction must return an Iterable of TransportTarget for this
                // function.
                for (TransportTarget transportContext : (Iterable<TransportTarget>) ((PersistedEventStore) d.eventStore).inTransaction(new EventFunction(8)))
                {
                    d.scheduler.schedule(transportContext, 1, false);
                }

                return null;
            }
        }
    }

    @Override
    public void onActivityResult(Object result)
    {
        int requestCode;
        // The resultCode and data fields of ActivityResultData drive every branch; type 10
        // finishes the password screen whatever the code.
        ActivityResultData aresult = (ActivityResultData) result;

        switch (type)
        {
            case 10:
            {
                requestCode = PasswordActivity.REQUEST_CODE;
                ((PasswordActivity) target).finish();
                break;
            }

            case 11:
            {
                requestCode = LocationActivity.REQUEST_CODE;
                LocationActivity la = (LocationActivity) target;
                // RESULT_OK continues with location enabled; any other code hides the dialog,
                // resets the views and shows a string-resource message.
                if (aresult.resultCode == Activity.RESULT_OK)
                {
                    la.onLocationEnabled(true);
                }
                else
                {
                    la.loadingDialog.hide();
                    la.resetViews();
                    la.showMessage(la.getString(2131886537));
                }
                break;
            }

            default:
            {
                // Every type other than 10 and 11 is treated as Google sign-in, so the target must
                // be a StartActivity.
                requestCode = StartActivity.REQUEST_CODE;
                StartActivity sa = (StartActivity) target;
                if (aresult.resultCode == Activity.RESULT_OK)
                {
                    SignInLogger logger = SignInSupport.LOGGER;

                    final Intent data = aresult.data;
                    SignInResult signInResult;
                    if (data == null)
                    {
                        // No data, or no account and no status, falls back to Status.k; an account
                        // pairs with Status.e and wins over any status sent alongside it.
                        signInResult = new SignInResult(null, Status.k);
                    }
                    else
                    {
                        Status status = (Status) data.getParcelableExtra("googleSignInStatus");
                        GoogleSignInAccount googleSignInAccount = (GoogleSignInAccount) data.getParcelableExtra("googleSignInAccount");
                        if (googleSignInAccount == null)
                        {
                            if (status == null)
                            {
                                status = Status.k;
                            }

                            signInResult = new SignInResult(null, status);
                        }
                        else
                        {
                            signInResult = new SignInResult(googleSignInAccount, Status.e);
                        }
                    }

                    Task<GoogleSignInAccount> task;

                    final Status status = signInResult.status;
                    // The task fails with ApiExceptionUtil.fromStatus(status) when status.D()
                    // returns false or the account is null; the catch below turns that into the
                    // toast.
                    if (!status.D() || signInResult.account == null)
                    {
                        task = Tasks.forException(ApiExceptionUtil.fromStatus(status));
                    }
                    else
                    {
                        task = Tasks.forResult(signInResult.account);
                    }

                    try
                    {
                        // The task is already complete, so getResult returns or throws at once.
                        GoogleSignInAccount account = task.getResult(ApiException.class);

                        if (account == null)
                        {
                            Toast.makeText(sa, "Sign in account error", Toast.LENGTH_SHORT)
                                 .show();
                        }
                        else
                        {
                            // Sign in to Firebase with the token from the account object
                            sa.auth.signInWithCredential(new GoogleIdCredential(account.c, null))
                                   .addOnCompleteListener(sa, new CompleteCallback(sa, 5));
                        }
                    }
                    catch (ApiException e)
                    {
                        Toast.makeText(sa, 2131886544, Toast.LENGTH_SHORT)
                             .show();
                    }
                }
                else
                {
                    // A non-OK result code shows the same toast without reading the data.
                    Toast.makeText(sa, 2131886544, Toast.LENGTH_SHORT)
                         .show();
                }
                break;
            }
        }
    }

    /**
     * Ignores type and releases one permit on the Semaphore target, letting one thread blocked in
     * acquire continue.
     */
    @Override
    public void run()
    {
        ((Semaphore) target).release();
    }

    @Override
    public Object then(Task task)
        throws Exception
    {
        switch (type)
        {
            case 4:
            {
                List c_nms = ReportedUserDelete.collectionNames;
                ReportedUserDelete rud = (ReportedUserDelete) target;

                final Task result;
                // A failed listing becomes a successful null-result task instead of an error, so
                // the chain keeps going.
                if (!task.isSuccessful())
                {
                    result = Tasks.forResult(null);
                }
                else
                {
                    final ArrayList<Task<?>> tasks = new ArrayList<>();
                    final ListResult listResult = (ListResult) task.getResult();

                    // Prefixes turn into new references
                    for (final StorageReference g_ref : (List<StorageReference>) listResult.b)
                    {
                        // Each reference in listResult.b contributes its b() task, and each in
                        // listResult.a an e() task continued into ReportAction with 2, rud and
                        // that reference. Example: two entries in b and one in a give three tasks.
                        tasks.add(g_ref.b());
                    }

                    // Items turn into tasks. We should collect them
                    for (final StorageReference g_ref : (List<StorageReference>) listResult.a)
                    {
                        Task t = g_ref.e()
                                      .continueWithTask(new ReportAction(2, rud, g_ref));
                        tasks.add(t);
                    }

                    // Compile final result once previous tasks are complete
                    result = Tasks.whenAllComplete(tasks)
                                  .continueWith(new CapacityFactory(6));
                }

                // The returned task completes after every child task finishes, failed ones
                // included, then passes through CapacityFactory(6).
                return result;
            }

            default:
            {
                String result = null;
                // getResult(IOException.class) rethrows an IOException cause as is and wraps any
                // other failure in a RuntimeExecutionException.
                final Bundle data = (Bundle) ((Task<?>) task).getResult(IOException.class);
                if (data == null)
                {
                    throw new IOException("SERVICE_NOT_AVAILABLE");
                }

                // registration_id is checked before unregistered and error, so a Bundle holding an
                // id and an error returns the id.
                result = data.getString("registration_id");
                if (result != null)
                {
                    return result;
                }

                result = data.getString("unregistered");
                if (result != null)
                {
                    return result;
                }

                final String error = data.getString("error");
                // RST maps to INSTANCE_ID_RESET, any other non-null error becomes the message as
                // is, and a Bundle with no known key is logged and failed as unavailable.
                if ("RST".equals(error))
                {
                    throw new IOException("INSTANCE_ID_RESET");
                }

                if (error != null)
                {
                    throw new IOException(error);
                }

                Log.w("FirebaseMessaging", "Unexpected response: " + data, new Throwable());
                throw new IOException("SERVICE_NOT_AVAILABLE");
            }
        }
    }
}
