/*
 * Routes a dialog button click to one of nine behaviours by action code, casting the stored target
 * to the class each case needs. The reload cases (0, 1, 2 and the default) share one shape: claim
 * an atomic busy flag, show the swipe spinner and disable the action button, and build a one- or
 * two-step operation that subscribes on IoScheduler. That operation is subscribed through a
 * SchedulingObserver bound to the main-thread scheduler, and the observer is registered with the
 * screen's disposables. Case 7 loads one user's posts from a clicked holder, case 4 marks the user
 * offline before sign-out, and cases 3, 5 and 6 start an activity or run a Runnable.
 */
package app.admin;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.databinding.ReportListBinding;
import app.databinding.SupportListBinding;
import app.dispatch.DelegatingHandler;
import app.feed.UserPostsCallbacks;
import app.layouts.ViewRefs;
import app.listeners.SignOutCompleteListener;
import app.listeners.UserStatusManager;
import app.mainthread.MainSchedulers;
import app.observers.ConsumerObserver;
import app.operations.CallableOperation;
import app.operations.SchedulingObserver;
import app.operations.ThenOperation;
import app.reactive.TaskScheduler;
import app.schedulers.IoScheduler;
import app.tasks.Operation;
import app.ui.DeletionCompleteListener;

import com.chat.canadadating.Delete.BulkDeleteActivity;
import com.chat.canadadating.Posts.PostsClickHolder;
import com.chat.canadadating.Posts.UserPostsActivity;
import com.chat.canadadating.Posts.UserPostsLoadTask;
import com.chat.canadadating.Posts.UserPostsRepository;
import com.chat.canadadating.Posts.UserPostsUserTask;
import com.chat.canadadating.Reports.ReportedCommentsActivity;
import com.chat.canadadating.Reports.ReportedCommentsRepository;
import com.chat.canadadating.Reports.ReportedCommentsTask;
import com.chat.canadadating.Reports.ReportedUserCacheManager;
import com.chat.canadadating.Reports.ReportedUserCacheTask;
import com.chat.canadadating.Reports.ReportedUsersActivity;
import com.chat.canadadating.Reports.ReportedUsersRepository;
import com.chat.canadadating.Reports.ReportedUsersTask;
import com.chat.canadadating.Reports.SupportActivity;
import com.chat.canadadating.Reports.SupportRepository;
import com.chat.canadadating.Reports.SupportTask;
import com.chat.canadadating.Settings.NotificationActivity;
import com.chat.canadadating.Settings.SettingsActivity;
import com.chat.canadadating.Start.LocationActivity;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.WriteBatch;

import java.util.List;
import java.util.Objects;

/**
 * A target whose class does not match the action's case fails with ClassCastException only when
 * the button is clicked, not at construction.
 */
public final class ActivityActionListener implements DialogInterface.OnClickListener {

    public final int action;

    public final Object target;

    public ActivityActionListener(Object obj, int action) {
        this.action = action;
        this.target = obj;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        Object obj = this.target;
        // The dialog and which are ignored; any action outside 0 to 7, negative ones included,
        // reaches the default user-posts reload.
        switch (this.action) {
            case 0:
                {
                    int highlightColor = ReportedCommentsActivity.highlightColor;
                    ReportedCommentsActivity reportedCommentsActivity = (ReportedCommentsActivity) obj;
                    // getAndSet(true) checks and claims the refreshing flag atomically, so a click
                    // during a running reload is dropped; this listener never clears it.
                    if (reportedCommentsActivity.isActive() && !reportedCommentsActivity.refreshing.getAndSet(true)) {
                        ReportListBinding binding = reportedCommentsActivity.binding;
                        if (binding != null) {
                            binding.swipeRefresh.setRefreshing(true);
                            reportedCommentsActivity.binding.actionButton.setEnabled(false);
                        }
                        ReportedCommentsRepository repository = reportedCommentsActivity.repository;
                        ReportedCommentsTask loadTask = new ReportedCommentsTask(repository, 2);
                        CallableOperation loadOperation = new CallableOperation(loadTask, 0);
                        ReportedCommentsTask followUpTask = new ReportedCommentsTask(repository, 3);
                        // ThenOperation pairs loadOperation with followUpTask as its next step,
                        // and the combined operation subscribes on IoScheduler.INSTANCE.
                        Operation operation = new ThenOperation(loadOperation, followUpTask).subscribeOn(IoScheduler.INSTANCE);
                        TaskScheduler scheduler = MainSchedulers.mainThread();
                        ReportsCallback onComplete = new ReportsCallback(reportedCommentsActivity, 7);
                        ReportsCallback onError = new ReportsCallback(reportedCommentsActivity, 0);
                        // ConsumerObserver takes the error callback before the completion
                        // callback; swapping them would send failures to the success path.
                        ConsumerObserver observer = new ConsumerObserver(0, onError, onComplete);
                        Objects.requireNonNull(observer, "observer is null");
                        try {
                            // subscribeActual is called directly, with the observer wrapped in a
                            // SchedulingObserver for the main-thread scheduler. A
                            // NullPointerException is rethrown unchanged; any other Throwable is
                            // handed to a helper whose result is thrown, so in both cases the
                            // observer is never added to disposables.
                            operation.subscribeActual(new SchedulingObserver(observer, scheduler));
                        } catch (NullPointerException e) {
                            throw e;
                        } catch (Throwable e) {
                            throw androidx.lifecycle.x_2.g(e, e,
                                    "Actually not, but can't pass out an exception otherwise...", e);
                        }
                        // The ConsumerObserver itself is what gets registered, so disposing the
                        // activity's disposables reaches this load.
                        reportedCommentsActivity.disposables.add(observer);
                    }
                    return;
                }
            case 1:
                {
                    int highlightColor = ReportedUsersActivity.highlightColor;
                    ReportedUsersActivity reportedUsersActivity = (ReportedUsersActivity) obj;
                    // On this screen the busy flag is named loadFailed, but it is used exactly
                    // like refreshing on the other screens: the first click sets it, and later
                    // clicks are ignored while it stays true.
                    if (reportedUsersActivity.isActive() && !reportedUsersActivity.loadFailed.getAndSet(true)) {
                        ReportListBinding binding = reportedUsersActivity.binding;
                        if (binding != null) {
                            binding.swipeRefresh.setRefreshing(true);
                            reportedUsersActivity.binding.actionButton.setEnabled(false);
                        }
                        ReportedUsersRepository repository = reportedUsersActivity.repository;
                        ReportedUsersTask loadTask = new ReportedUsersTask(repository, 2);
                        CallableOperation loadOperation = new CallableOperation(loadTask, 1);
                        ReportedUserCacheManager cacheManager = repository.cacheManager;
                        // The second step is a cache task on the repository's cacheManager rather
                        // than a second repository task; ThenOperation places it after the load.
                        ReportedUserCacheTask cacheTask = new ReportedUserCacheTask(cacheManager, 3);
                        Operation operation = new ThenOperation(loadOperation, cacheTask).subscribeOn(IoScheduler.INSTANCE);
                        TaskScheduler scheduler = MainSchedulers.mainThread();
                        ReportedUsersCallback onComplete = new ReportedUsersCallback(reportedUsersActivity, 7);
                        ReportedUsersCallback onError = new ReportedUsersCallback(reportedUsersActivity, 0);
                        // ReportedUsersCallback code 0 is the error handler and code 7 the
                        // completion handler, the same pairing as ReportsCallback in case 0.
                        ConsumerObserver observer = new ConsumerObserver(0, onError, onComplete);
                        Objects.requireNonNull(observer, "observer is null");
                        try {
                            operation.subscribeActual(new SchedulingObserver(observer, scheduler));
                        } catch (NullPointerException e) {
                            throw e;
                        } catch (Throwable e) {
                            throw androidx.lifecycle.x_2.g(e, e,
                                    "Actually not, but can't pass out an exception otherwise...", e);
                        }
                        reportedUsersActivity.disposables.add(observer);
                    }
                    return;
                }
            case 2:
                {
                    int highlightColor = SupportActivity.highlightColor;
                    SupportActivity supportActivity = (SupportActivity) obj;
                    if (supportActivity.isActive() && !supportActivity.refreshing.getAndSet(true)) {
                        SupportListBinding binding = supportActivity.binding;
                        // With no binding, only the spinner and button updates are skipped; the
                        // load still starts.
                        if (binding != null) {
                            binding.swipeRefresh.setRefreshing(true);
                            supportActivity.binding.actionButton.setEnabled(false);
                        }
                        SupportRepository repository = supportActivity.repository;
                        SupportTask loadTask = new SupportTask(repository, 1);
                        // Support has a single step: the SupportTask wrapped in CallableOperation,
                        // with no ThenOperation follow-up.
                        Operation operation = new CallableOperation(loadTask, 1).subscribeOn(IoScheduler.INSTANCE);
                        TaskScheduler scheduler = MainSchedulers.mainThread();
                        SupportErrorListener onComplete = new SupportErrorListener(supportActivity, 7);
                        SupportErrorListener onError = new SupportErrorListener(supportActivity, 0);
                        ConsumerObserver observer = new ConsumerObserver(0, onError, onComplete);
                        Objects.requireNonNull(observer, "observer is null");
                        try {
                            operation.subscribeActual(new SchedulingObserver(observer, scheduler));
                        } catch (NullPointerException e) {
                            throw e;
                        } catch (Throwable e) {
                            throw androidx.lifecycle.x_2.g(e, e,
                                    "Actually not, but can't pass out an exception otherwise...", e);
                        }
                        supportActivity.disposables.add(observer);
                    }
                    return;
                }
            case 3:
                {
                    // The intent comes from a static field on NotificationActivity, so every click
                    // launches the same Intent object; there is no isActive check here.
                    Intent intent = NotificationActivity.targetIntent;
                    ((NotificationActivity) obj).startActivity(intent);
                    return;
                }
            case 4:
                {
                    SettingsActivity settingsActivity = (SettingsActivity) obj;
                    if (settingsActivity.destroyed.get()) {
                        return;
                    }
                    UserStatusManager userStatusManager = settingsActivity.statusController;
                    // updatePresence(false) runs even when userDoc is null; only the Firestore
                    // presence batch below depends on it.
                    userStatusManager.updatePresence(false);
                    DocumentReference documentReference = userStatusManager.userDoc;
                    // The bit with value 4 in flags is set before the batch is built, so repeated
                    // sign-out clicks write the presence batch at most once, and refCount is reset
                    // to 0 with it. The commit's Task is not kept, so its failure is not reported.
                    if (documentReference != null && (userStatusManager.flags.get() & 4) == 0) {
                        userStatusManager.setFlag(4, true);
                        userStatusManager.refCount.set(0);
                        WriteBatch batch = FirebaseFirestore.getInstance().batch();
                        batch.update(documentReference, "user_status", "offline");
                        // user_online receives the server's timestamp rather than the device
                        // clock.
                        batch.update(documentReference, "user_online", FieldValue.serverTimestamp());
                        batch.commit();
                    }
                    WriteBatch batch2 = settingsActivity.firestore.batch();
                    batch2.update(settingsActivity.userDocument, "user_status", "offline");
                    // FieldValue.delete() removes the user_token field from the document rather
                    // than storing null.
                    batch2.update(settingsActivity.userDocument, "user_token", FieldValue.delete());
                    Task<Void> signOutTask = batch2.commit().addOnCompleteListener(new SignOutCompleteListener(settingsActivity, 1));
                    // The task is added to pendingTasks before the DeletionCompleteListener that
                    // receives that list is attached, so the list holds the task whenever that
                    // listener runs.
                    settingsActivity.pendingTasks.add(signOutTask);
                    signOutTask.addOnCompleteListener(new DeletionCompleteListener(settingsActivity.pendingTasks, 2));
                    return;
                }
            case 5:
                {
                    int requestCode = LocationActivity.requestCode;
                    LocationActivity locationActivity = (LocationActivity) obj;
                    // Settings.ACTION_APPLICATION_DETAILS_SETTINGS with data "package:" plus this
                    // app's package name opens the system page for this app.
                    Intent intent2 = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent2.setData(Uri.parse("package:" + locationActivity.getPackageName()));
                    locationActivity.startActivity(intent2);
                    return;
                }
            // The target must implement Runnable; it runs on the thread delivering the dialog
            // click.
            case 6:
                {
                    List pendingIds = BulkDeleteActivity.pendingIds;
                    ((Runnable) obj).run();
                    return;
                }
            case 7:
                {
                    PostsClickHolder postsClickHolder = (PostsClickHolder) obj;
                    // handled is set before any other check, so each holder acts on its first
                    // click only, even when the user id or activity check below fails. Visibility
                    // 8 is View.GONE, which hides the container and frees its layout space.
                    if (!postsClickHolder.handled) {
                        postsClickHolder.handled = true;
                        postsClickHolder.container.setVisibility(8);
                        String userId = postsClickHolder.userId;
                        DelegatingHandler delegatingHandler = postsClickHolder.handler;
                        int highlightColor = UserPostsActivity.highlightColor;
                        // The activity comes from the holder's DelegatingHandler target, not from
                        // this listener's target, which is the holder.
                        UserPostsActivity userPostsActivity = (UserPostsActivity) delegatingHandler.target;
                        // With a null or empty userId or an inactive activity, the container still
                        // ends up hidden and nothing is loaded.
                        if (userId != null && !userId.isEmpty() && userPostsActivity.isActive()) {
                            UserPostsRepository userPostsRepository = userPostsActivity.repository;
                            UserPostsUserTask firstTask = new UserPostsUserTask(userPostsRepository, userId);
                            CallableOperation firstOperation = new CallableOperation(firstTask, 0);
                            UserPostsUserTask secondTask = new UserPostsUserTask(userPostsRepository, userId);
                            // Both steps are UserPostsUserTask for the same repository and userId,
                            // chained so the second follows the first.
                            Operation operation = new ThenOperation(firstOperation, secondTask).subscribeOn(IoScheduler.INSTANCE);
                            TaskScheduler scheduler = MainSchedulers.mainThread();
                            // Completion goes to ActionConsumer code 28, which also receives the
                            // userId; errors go to UserPostsCallbacks code 3. No busy flag is
                            // claimed on this path.
                            ActionConsumer onComplete = new ActionConsumer(28, userPostsActivity, userId);
                            UserPostsCallbacks onError = new UserPostsCallbacks(userPostsActivity, 3);
                            ConsumerObserver observer = new ConsumerObserver(0, onError, onComplete);
                            Objects.requireNonNull(observer, "observer is null");
                            try {
                                operation.subscribeActual(new SchedulingObserver(observer, scheduler));
                            } catch (NullPointerException e) {
                                throw e;
                            } catch (Throwable e) {
                                throw androidx.lifecycle.x_2.g(e, e,
                                        "Actually not, but can't pass out an exception otherwise...", e);
                            }
                            userPostsActivity.disposables.add(observer);
                        }
                    }
                    return;
                }
            default:
                {
                    int highlightColor = UserPostsActivity.highlightColor;
                    UserPostsActivity userPostsActivity2 = (UserPostsActivity) obj;
                    // Default branch: the same atomic-flag gate as cases 0 and 2, here on
                    // UserPostsActivity.refreshing.
                    if (userPostsActivity2.isActive() && !userPostsActivity2.refreshing.getAndSet(true)) {
                        // ViewRefs fields are cast to SwipeRefreshLayout and FloatingActionButton
                        // here, so those views must have these types in the layout.
                        ViewRefs binding = userPostsActivity2.binding;
                        if (binding != null) {
                            ((SwipeRefreshLayout) binding.swipeRefresh).setRefreshing(true);
                            ((FloatingActionButton) userPostsActivity2.binding.fab).setEnabled(false);
                        }
                        UserPostsRepository userPostsRepository = userPostsActivity2.repository;
                        // A single-step load: UserPostsLoadTask code 2 inside a CallableOperation,
                        // finished by UserPostsCallbacks code 7 on success and code 0 on error.
                        UserPostsLoadTask loadTask = new UserPostsLoadTask(userPostsRepository, 2);
                        Operation operation = new CallableOperation(loadTask, 1).subscribeOn(IoScheduler.INSTANCE);
                        TaskScheduler scheduler = MainSchedulers.mainThread();
                        UserPostsCallbacks onComplete = new UserPostsCallbacks(userPostsActivity2, 7);
                        UserPostsCallbacks onError = new UserPostsCallbacks(userPostsActivity2, 0);
                        ConsumerObserver observer = new ConsumerObserver(0, onError, onComplete);
                        Objects.requireNonNull(observer, "observer is null");
                        try {
                            operation.subscribeActual(new SchedulingObserver(observer, scheduler));
                        } catch (NullPointerException e) {
                            throw e;
                        } catch (Throwable e) {
                            throw androidx.lifecycle.x_2.g(e, e,
                                    "Actually not, but can't pass out an exception otherwise...", e);
                        }
                        userPostsActivity2.disposables.add(observer);
                    }
                    return;
                }
        }
    }
}
