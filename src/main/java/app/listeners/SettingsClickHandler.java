/*
 * Click handler for the settings screen. Mode 0 routes each click by view id. Three switches go
 * through onSwitchToggled, while the online-status switch writes its new value to several stores
 * directly. Two items open choice dialogs, one item opens a confirmation dialog, and any other id
 * with a mapped class starts that activity. Clicks are dropped while the activity is destroyed or
 * initializing, or within 300 ms of createdAt. Each index of suppressFlags blocks repeat handling
 * of one control while its change is pending. Any other mode finishes the activity.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import app.admin.ActivityActionListener;

import com.chat.canadadating.R;
import com.chat.canadadating.Settings.SettingsActivity;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SettingsClickHandler implements View.OnClickListener {
    public final int mode;
    public final SettingsActivity activity;

    public SettingsClickHandler(SettingsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        final SettingsActivity activity = this.activity;
        switch (mode) {
            case 0: {

                AtomicBoolean destroyed = activity.destroyed;
                // Example: a click 250 ms after createdAt gives 250 < 300 and is dropped, while
                // one at 300 ms or later passes.
                if (destroyed.get() || activity.initializing
                        || System.currentTimeMillis() - activity.createdAt < 300L) {
                    return;
                }

                int viewId = view.getId();
                SwitchCompat[] switches = activity.switches;
                // Flag indexes used here: 0 gender item, 1 location item, 2 profile, 3 online
                // status, 4 match, 5 read receipts; the switches array is indexed differently, for
                // example switches[0] pairs with flag 2.
                boolean[] suppressFlags = activity.suppressFlags;

                if (viewId == R.id.bdSwitchProfileVisible && !suppressFlags[2]) {
                    activity.onSwitchToggled(switches[0], "show_profile",
                            R.string.notify_profile_visible,
                            R.string.notify_profile_hidden, 2);
                } else if (viewId == R.id.bdSwitchReadReceipts && !suppressFlags[5]) {
                    activity.onSwitchToggled(switches[3], "show_seen",
                            R.string.notify_read_receipts_enabled,
                            R.string.notify_read_receipts_disabled, 5);
                } else if (viewId == R.id.bdSwitchShowMeOnline && !suppressFlags[3]) {
                    // The switch's checked state is read after the tap and taken as the new value.
                    boolean userChecked = switches[1].isChecked();
                    if (!destroyed.get()) {
                        // Set before the writes and cleared at the end, so this switch's branch is
                        // skipped while set; if a call in between throws, the flag stays true and
                        // later clicks on this switch are ignored.
                        suppressFlags[3] = true;
                        activity.statusController.setOnline(userChecked);
                        activity.cacheInMemory(userChecked, "status_enabled");
                        activity.putNative("status_enabled", String.valueOf(userChecked));
                        // The same value under key "status_enabled" goes to memory, the native
                        // layer, the store, a background write, pendingValues, diskCache and the
                        // event queue.
                        activity.saveToStore("status_enabled", String.valueOf(userChecked));

                        PreferenceWriteTask writeTask = new PreferenceWriteTask(
                                activity, userChecked, "status_enabled", 4);
                        ((ThreadPoolExecutor) AppExecutors.getInstance().payload).execute(writeTask);

                        activity.pendingValues
                                .put("status_enabled", userChecked);
                        // Arguments are value first and key second, the same order as
                        // cacheInMemory.
                        activity.diskCache.put(String.valueOf(userChecked),
                                "status_enabled");

                        StatusChangedEvent event = new StatusChangedEvent(userChecked, "status_enabled");
                        activity.eventQueue.offer(event);
                        // "user_status" stores a text form of the value: true becomes "online" and
                        // false becomes "offline".
                        activity.saveSetting("user_status", userChecked ? "online" : "offline");

                        // The notice is skipped while lowMemory is set; every write above has
                        // already happened.
                        if (!activity.lowMemory.get()) {
                            activity.dispatchAction(userChecked ? R.string.notify_status_enabled : R.string.notify_status_disabled);
                        }
                        suppressFlags[3] = false;
                    }
                } else if (viewId == R.id.bdSwitchLookingMatches && !suppressFlags[4]) {
                    activity.onSwitchToggled(switches[2], "show_match",
                            R.string.notify_match_visible,
                            R.string.notify_match_hidden, 4);
                } else if (viewId == R.id.bdItemAccountSettings && !suppressFlags[0]) {
                    // Passes 0, the suppressFlags index that guards this item.
                    activity.showChoiceDialog(activity.getResources().getStringArray(R.array.array_menu_gender),
                            activity.genderText,
                            "show_gender", R.string.string_content_hide_gender,
                            0);
                } else if (viewId == R.id.bdItemEmailPreferences && !suppressFlags[1]) {
                    // Null parts of locationState show as "Unknown", so the list always has four
                    // entries with "Anywhere" first.
                    String country = activity.locationState.country != null
                            ? (String) activity.locationState.country : "Unknown";
                    String state = activity.locationState.state != null
                            ? (String) activity.locationState.state : "Unknown";
                    String city = activity.locationState.city != null
                            ? (String) activity.locationState.city : "Unknown";
                    String[] items = new String[]{"Anywhere", country, state, city};

                    activity.showChoiceDialog(items,
                            activity.locationText, "show_location",
                            R.string.string_content_hide_country,
                            1);
                } else if (viewId == R.id.bdDontSellMyInfo) {
                    // The dialog is only built while the activity is neither finishing nor
                    // destroyed.
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle(R.string.dialog_deactivate_title);
                        // ActivityActionListener with code 4 handles the positive button; the null
                        // listener on the negative button just dismisses the dialog.
                        builder.setPositiveButton(R.string.dialog_action_deactivate,
                                new ActivityActionListener(
                                        activity, 4));
                        builder.setNegativeButton(R.string.dialog_action_cancel, null);
                        builder.show();
                    }
                } else if (activity.resumed.get()) {
                    Class<?> target = (Class<?>) activity.activityTargets.get(viewId);
                    if (target != null) {
                        try {
                            Intent intent = new Intent(activity, target);
                            // FLAG_ACTIVITY_SINGLE_TOP reuses the target when it is already on top
                            // instead of stacking another copy.
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            activity.startActivity(intent);
                        } catch (Exception ignored) {}
                    }
                }
                // Reset after every click that passed the guard, so a next click within 300 ms is
                // dropped.
                activity.createdAt = System.currentTimeMillis();
                return;
            }

            // Any mode other than 0 closes the screen.
            default:
                activity.finish();
                return;
        }
    }
}
