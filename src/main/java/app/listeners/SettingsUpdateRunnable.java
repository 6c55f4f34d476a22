package app.listeners;

import android.util.ArrayMap;

import com.chat.canadadating.Settings.AccountSettings;

/**
 * Applies loaded or updated values to the settings screen. Kinds 0 to 2 merge everything, the
 * default merges only changes.
 */
public final class SettingsUpdateRunnable implements Runnable {
    public final int kind;
    public final AccountSettings settings;
    public final ArrayMap values;

    public SettingsUpdateRunnable(AccountSettings accountSettings, ArrayMap arrayMap, int i) {
        this.kind = i;
        this.settings = accountSettings;
        this.values = arrayMap;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ArrayMap arrayMap = this.values;
        AccountSettings accountSettings = this.settings;
        switch (this.kind) {
            case 0:
                accountSettings.profileValues.putAll(arrayMap);
                accountSettings.loaded = true;
                // Binding may not exist yet; loaded is set first so the values get bound once the
                // views are created.
                if (accountSettings.binding != null) {
                    accountSettings.bindValues();
                    return;
                }
                return;
            case 1:
                accountSettings.profileValues.putAll(arrayMap);
                accountSettings.loaded = true;
                if (accountSettings.binding != null) {
                    accountSettings.bindValues();
                    return;
                }
                return;
            case 2:
                accountSettings.profileValues.putAll(arrayMap);
                accountSettings.loaded = true;
                if (accountSettings.binding != null) {
                    accountSettings.bindValues();
                    return;
                }
                return;
            default:
                boolean z = false;
                for (int i = 0; i < arrayMap.size(); i++) {
                    String str = (String) arrayMap.keyAt(i);
                    String str2 = (String) arrayMap.valueAt(i);
                    ArrayMap arrayMap2 = accountSettings.profileValues;
                    String str3 = (String) arrayMap2.get(str);
                    // Null values never overwrite, and equal values don't count as a change.
                    if (str2 != null && !str2.equals(str3)) {
                        arrayMap2.put(str, str2);
                        int i2 = 0;
                        while (true) {
                            // Only the first 7 field keys are tracked; changes to other keys are
                            // stored but not flagged.
                            if (i2 >= 7) {
                                break;
                            } else if (AccountSettings.fieldKeys[i2].equals(str)) {
                                accountSettings.changedFields.put(i2, true);
                                break;
                            } else {
                                i2++;
                            }
                        }
                        z = true;
                    }
                }
                if (z) {
                    accountSettings.updateChangeState();
                    if (accountSettings.binding != null) {
                        accountSettings.bindValues();
                    }
                }
                // Loaded and loading are reset even when nothing changed.
                accountSettings.loaded = true;
                accountSettings.loading = false;
                return;
        }
    }
}
