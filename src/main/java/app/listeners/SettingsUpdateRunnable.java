/*
 * Applies a map of profile values to AccountSettings when run. Kinds 0, 1 and 2 act the same way:
 * every entry is merged into profileValues, the screen is marked loaded and the views are rebound
 * if a binding exists. Any other kind merges only entries whose non-null value differs from the
 * stored one and flags each matching field index in changedFields. It refreshes the change state
 * and views only when something changed, then clears the loading flag.
 */
package app.listeners;

import android.util.ArrayMap;

import com.chat.canadadating.Settings.AccountSettings;

public final class SettingsUpdateRunnable implements Runnable {
    public final int kind;
    public final AccountSettings settings;
    public final ArrayMap values;

    public SettingsUpdateRunnable(AccountSettings settings, ArrayMap values, int kind) {
        this.kind = kind;
        this.settings = settings;
        this.values = values;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ArrayMap arrayMap = this.values;
        AccountSettings accountSettings = this.settings;
        switch (this.kind) {
            case 0:
                accountSettings.profileValues.putAll(arrayMap);
                accountSettings.loaded = true;
                // When binding is null, only the data is stored and bindValues is skipped.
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
                boolean changed = false;
                for (int i = 0; i < arrayMap.size(); i++) {
                    String key = (String) arrayMap.keyAt(i);
                    String value = (String) arrayMap.valueAt(i);
                    ArrayMap profileValues = accountSettings.profileValues;
                    String current = (String) profileValues.get(key);
                    // A null value is skipped, so it never erases a stored value; an equal value
                    // counts as no change.
                    if (value != null && !value.equals(current)) {
                        profileValues.put(key, value);
                        // A linear search over the first seven field keys: a match at index 4 sets
                        // changedFields entry 4. A key not among them is still stored and still
                        // counts as a change, but sets no flag.
                        int fieldIndex = 0;
                        while (true) {
                            if (fieldIndex >= 7) {
                                break;
                            } else if (AccountSettings.fieldKeys[fieldIndex].equals(key)) {
                                accountSettings.changedFields.put(fieldIndex, true);
                                break;
                            } else {
                                fieldIndex++;
                            }
                        }
                        changed = true;
                    }
                }
                // updateChangeState and bindValues run at most once, after the loop, not once per
                // entry.
                if (changed) {
                    accountSettings.updateChangeState();
                    if (accountSettings.binding != null) {
                        accountSettings.bindValues();
                    }
                }
                // loaded and loading are set even when nothing changed, so the load ends in every
                // case.
                accountSettings.loaded = true;
                accountSettings.loading = false;
                return;
        }
    }
}
