// Out of the build: the roles of TaskFailureListener other than kind 0 (account settings save failure): their screens are not in the build yet.
// Moved here unchanged from TaskFailureListener.java; the issue that brings each screen in moves its role back.

import app.connectivity.ConnectivityHelper;
import app.users.BatchRunnable;
import app.users.SwipeFragment;
import com.google.android.gms.tasks.TaskCompletionSource;
import java.util.concurrent.ConcurrentHashMap;

            case 1:
                SwipeFragment swipeFragment = (SwipeFragment) this.owner;
                P.a_2 operation = (P.a_2) this.value;
                Runnable runnable = (Runnable) this.result;
                // Retries with backoff unless the load state is 3.
                if (swipeFragment.loadState.get() != 3) {
                    swipeFragment.retryWithBackoff("Batch operation failed", new BatchRunnable(swipeFragment, operation, runnable, 2));
                    return;
                }
                return;
            default:
                ((ConcurrentHashMap) ((ConnectivityHelper) this.owner).pendingTasks).remove((String) this.value, (TaskCompletionSource) this.result);
                ((TaskCompletionSource) this.result).trySetResult(null);
                return;
