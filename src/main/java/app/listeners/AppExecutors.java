package app.listeners;

import android.net.Uri;

import app.admin.AdminFailureListener;
import app.admin.UploadSuccessListener;

import com.chat.canadadating.Reports.AdminMessageActivity;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Each instance plays exactly one role, chosen by kind, and payload holds that role's state.
 * Its other roles are kept in AppExecutorsRoles.java, which is not compiled.
 */
public class AppExecutors {
    public static volatile AppExecutors instance;
    // Selects which of the merged roles this instance plays.
    public final int kind;
    public Object payload;

    /**
     * Kind 3 pools four StringBuilders of capacity 16. Every other kind, including 0 from
     * getInstance, gets a small thread pool.
     */
    public AppExecutors(int kind) {
        this.kind = kind;
        switch (kind) {
            case 3:
                this.payload = new ConcurrentLinkedQueue();
                for (int bufferIndex = 0; bufferIndex < 4; bufferIndex++) {
                    ((ConcurrentLinkedQueue) this.payload).add(new StringBuilder(16));
                }
                return;
            default:
                SettingsThreadFactory settingsThreadFactory = new SettingsThreadFactory(0);
                // One core thread, up to two threads, and idle extra threads end after 30 seconds.
                // The queue holds 32 tasks, and the second thread only starts once it is full.
                // When both are saturated, DiscardOldestPolicy drops the oldest queued task
                // instead of throwing.
                ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(1, 2, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue(32), settingsThreadFactory, new ThreadPoolExecutor.DiscardOldestPolicy());
                this.payload = threadPoolExecutor;
                return;
        }
    }

    /**
     * Double-checked locking. It relies on instance being volatile so other threads never see a
     * partly built object.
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

    public void recycleBuilder(StringBuilder builder) {
        // The builder is cleared before it goes back, so the next user starts empty. The queue is
        // unbounded.
        builder.setLength(0);
        ((ConcurrentLinkedQueue) this.payload).add(builder);
    }

    /**
     * Kind 2 holds the reported users screen for the rows of its list; the image callbacks serve the
     * admin message screen.
     */
    public AppExecutors(Object target, int kind) {
        this.kind = kind;
        this.payload = target;
    }

    public void onCancelled() {
        ((AdminMessageActivity) this.payload).dismissProgress();
    }

    public void onFailure(String message) {
        AdminMessageActivity activity = (AdminMessageActivity) this.payload;
        activity.dismissProgress();
        activity.showError(message);
    }

    public void onImageSelected(Uri uri) {
        AdminMessageActivity activity = (AdminMessageActivity) this.payload;
        String text = activity.getString(2131886872);
        // Progress UI is touched only while the activity and its dialog views are alive. Failures
        // while showing it are ignored, so the upload still starts.
        if (activity.progressDialog != null && activity.progressText != null && !activity.isFinishing() && !activity.isDestroyed()) {
            try {
                activity.progressText.setText(text);
                if (!activity.progressDialog.isShowing()) {
                    activity.progressDialog.show();
                }
            } catch (Exception e) {
            }
        }
        // The millisecond timestamp makes the storage path distinct per upload.
        String path = "images/chats/admin_" + System.currentTimeMillis() + ".jpg";
        StorageReference reference = activity.storage.getReference().child(path);
        UploadTask uploadTask = reference.putFile(uri);
        // Listeners are attached after the task is created. Success receives the storage reference
        // for the uploaded file.
        UploadSuccessListener successListener = new UploadSuccessListener(1, activity, reference);
        uploadTask.addOnSuccessListener(successListener);
        AdminFailureListener failureListener = new AdminFailureListener(activity, 2);
        uploadTask.addOnFailureListener(failureListener);
    }
}
