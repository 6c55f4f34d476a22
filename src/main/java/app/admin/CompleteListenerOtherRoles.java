// Out of the build: the roles of CompleteListener other than the bulk delete ones (types 6 and 7), the location save (type 1) and the profile visit notice (default): their screens are not in the build yet (types 3 and 4 are Firestore TransactionRunner internals).
// Moved here unchanged from CompleteListener.java; the issue that brings each screen in moves its role back.

import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.Button;
import android.widget.ProgressBar;
import com.chat.canadadating.Blocks.BlockListScreen;
import com.chat.canadadating.Loves.LovesListScreen;
import com.chat.canadadating.Main.MainActivity;
import com.chat.canadadating.Nopes.NopesListScreen;
import com.chat.canadadating.Reports.UserSearchActivity;
import com.chat.canadadating.Settings.SettingsActivity;
import com.chat.canadadating.Start.LocationActivity;
import com.chat.canadadating.Users.UsersClass;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.core.Transaction;
import com.google.firebase.firestore.core.TransactionRunner;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import auth.AuthUserData;
import network.ConnectivityHelper;
import prefs.PreferenceHelper;
import receivers.IntentReceiver;
import text.StringHelper;
import views.ListenerPair;
import workers.SwitchRunnable;

            case 0:
                {
                    UserSearchActivity activity = (UserSearchActivity) this.owner;
                    ListenerPair binding = activity.binding;
                    if (binding != null) {
                        ((ProgressBar) binding.progress).setVisibility(8);
                        ((Button) activity.binding.button).setEnabled(true);
                    }
                    // Cleared on success and failure alike, so another search can start.
                    activity.searching.set(false);
                    boolean successful = task.isSuccessful();
                    AtomicBoolean destroyed = activity.destroyed;
                    // Results are applied only while the screen is not destroyed; the progress
                    // bar, button and searching flag are reset before this check either way.
                    if (successful && !destroyed.get()) {
                        QuerySnapshot result = (QuerySnapshot) task.getResult();
                        // Read before clear(): with 5 old rows, notifyRemoved(0, 5) covers exactly
                        // the rows that were shown.
                        int size = activity.users.size();
                        activity.users.clear();
                        // The old rows are reported removed before any insert, so the adapter sees
                        // remove then insert and never a count that differs from the list.
                        if (size > 0) {
                            activity.adapter.notifyRemoved(0, size);
                        }
                        if (result.isEmpty()) {
                            activity.showStatus("No users found (0 results)");
                        } else {
                            // Rows keep the order of the query result.
                            activity.users.addAll(result.toObjects(UsersClass.class));
                            for (UsersClass user : (ArrayList<UsersClass>) activity.users) {
                                // Users without a uid stay in the list but get no cache entry,
                                // since the uid is the key.
                                if (user != null && !TextUtils.isEmpty(user.getUser_uid())) {
                                    String user_image = user.getUser_image();
                                    boolean empty = TextUtils.isEmpty(user_image);
                                    LruCache cache = activity.imageCache;
                                    // fall back to the thumbnail when the full image is unusable
                                    if (empty || UserSearchActivity.isInvalidImage(user_image)) {
                                        user_image = user.getUser_thumb();
                                        if (TextUtils.isEmpty(user_image) || UserSearchActivity.isInvalidImage(user_image)) {
                                            // A user with neither a usable image nor a usable
                                            // thumbnail still stays in the list but gets no cache
                                            // entry.
                                            continue;
                                        }
                                    }
                                    // The entry holds the full image, or the thumbnail when the
                                    // full one was empty or invalid.
                                    cache.put(user.getUser_uid(), user_image);
                                }
                            }
                            // Inserted from 0, so the count matches the whole new list.
                            activity.adapter.notifyInserted(0, activity.users.size());
                            activity.showStatus("Found " + activity.users.size() + " user(s)");
                        }
                    } else if (!destroyed.get()) {
                        Throwable exception = task.getException();
                        String prefix = "Error searching by " + (String) extra;
                        // getException can be null on failure, so a generic error keeps getMessage
                        // from dereferencing null.
                        Throwable error = exception == null ? new Exception("Unknown error") : exception;
                        // E.g. "Error searching by <extra>: <message> (0 results)".
                        activity.showStatus(StringHelper.concat(prefix, ": ").append(error.getMessage()).toString() + " (0 results)");
                    }
                    return;
                }
            case 2:
                ((IntentReceiver) this.owner).handle((Intent) extra);
                return;
            case 3:
                TransactionRunner.c((TransactionRunner) this.owner, (Task) extra, task);
                return;
            case 4:
                TransactionRunner.a((TransactionRunner) this.owner, (Transaction) extra, task);
                return;
            case 5:
                {
                    BlockListScreen screen = (BlockListScreen) this.owner;
                    if (task.isSuccessful() && screen.adapter != null) {
                        // The update is posted to the main looper because this callback may run
                        // off the UI thread; nothing is posted once the adapter is null.
                        new Handler(Looper.getMainLooper()).post(new IndexedRunnable(15, screen, (HashSet) extra));
                    }
                    return;
                }
            case 8:
                {
                    LovesListScreen screen = (LovesListScreen) this.owner;
                    if (task.isSuccessful() && screen.adapter != null) {
                        // Same rule as case 5: posted to the main looper, and skipped once the
                        // adapter is null.
                        new Handler(Looper.getMainLooper()).post(new IndexedRunnable(24, screen, (HashSet) extra));
                    }
                    return;
                }
            case 9:
                {
                    NopesListScreen screen = (NopesListScreen) this.owner;
                    if (task.isSuccessful() && screen.adapter != null) {
                        // Same rule as cases 5 and 8, with a SwitchRunnable as the posted task.
                        new Handler(Looper.getMainLooper()).post(new SwitchRunnable(6, screen, (HashSet) extra));
                    }
                    return;
                }
