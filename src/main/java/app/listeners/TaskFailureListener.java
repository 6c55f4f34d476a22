/*
 * Reacts to a failed Play services task. Kind 0 posts an AccountSettingsRunnable of kind 5 to the
 * main handler unless the activity is destroyed, then releases the task's ArrayMap and HashMap to
 * their pools. Kind 1 retries a SwipeFragment batch operation with backoff unless loadState is 3,
 * and other kinds do nothing.
 */
package app.listeners;

import android.util.ArrayMap;

import androidx.core.util.Consumer;

import app.users.BatchRunnable;
import app.users.SwipeFragment;

import com.chat.canadadating.Settings.AccountSettings;
import com.google.android.gms.tasks.OnFailureListener;

import java.util.HashMap;

/**
 * Failure handler for several tasks; kind selects which owner and payload types the three fields
 * hold. Its other kinds are kept in TaskFailureListenerRoles.java, which is not compiled.
 */
public final class TaskFailureListener implements OnFailureListener {
    public final int kind;
    public final Object owner;
    public final Object value;
    public final Object result;

    public TaskFailureListener(Object owner, Object value, Object result, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.value = value;
        this.result = result;
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception exc) {
        switch (this.kind) {
            case 0:
                AccountSettings accountSettings = (AccountSettings) this.owner;
                if (!accountSettings.destroyed.get()) {
                    accountSettings.mainHandler.post(new AccountSettingsRunnable(accountSettings, 5));
                }
                // The maps go back to the pools even when the activity is destroyed, so every kind
                // 0 failure returns them.
                accountSettings.arrayMapPool.release((ArrayMap) this.value);
                accountSettings.hashMapPool.release((HashMap) this.result);
                return;
            case 1:
                SwipeFragment swipeFragment = (SwipeFragment) this.owner;
                Consumer operation = (Consumer) this.value;
                Runnable runnable = (Runnable) this.result;
                // A loadState of 3 stops further retries. Otherwise a BatchRunnable of kind 2
                // wraps the same operation and follow-up runnable for the next attempt, labelled
                // with the failure message.
                if (swipeFragment.loadState.get() != 3) {
                    swipeFragment.retryWithBackoff("Batch operation failed", new BatchRunnable(swipeFragment, operation, runnable, 2));
                    return;
                }
                return;
        }
    }
}
