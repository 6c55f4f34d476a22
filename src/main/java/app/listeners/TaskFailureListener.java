package app.listeners;

import android.util.ArrayMap;

import com.chat.canadadating.Settings.AccountSettings;
import com.google.android.gms.tasks.OnFailureListener;

import java.util.HashMap;

/**
 * Failure handler for several tasks; kind selects which owner and payload types the three fields
 * hold.
 */
public final class TaskFailureListener implements OnFailureListener {
    public final int kind;
    public final Object owner;
    public final Object value;
    public final Object result;

    public TaskFailureListener(Object target, Object clickedView, Object synchronizedUI, int i) {
        this.kind = i;
        this.owner = target;
        this.value = clickedView;
        this.result = synchronizedUI;
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception exc) {
        switch (this.kind) {
            case 0:
                AccountSettings accountSettings = (AccountSettings) this.owner;
                // The UI notice is posted only while the screen is alive, but the pooled maps are
                // always recycled.
                if (!accountSettings.destroyed.get()) {
                    accountSettings.mainHandler.post(new AccountSettingsRunnable(accountSettings, 5));
                }
                accountSettings.arrayMapPool.release((ArrayMap) this.value);
                accountSettings.hashMapPool.release((HashMap) this.result);
                return;
        }
    }
}
