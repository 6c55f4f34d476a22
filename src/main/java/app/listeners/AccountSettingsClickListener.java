/*
 * Routes clicks on the account settings screen using an action number fixed when the listener is
 * built. Action 0 closes the screen, 1 and 4 open the text edit dialog for city and country, 2
 * opens a single-choice height list, and 3 builds or reuses the birth-date picker dialog. Actions
 * 5 to 8 start other activities, and every other number validates and saves the picked birth date.
 * The dialog's set button gets another listener of this class with action 9, which falls into that
 * save branch. All state it reads or writes (pickers, calendars, the value map, changed-field
 * flags) lives on the shared AccountSettings activity.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.admin.TimestampResetListener;
import app.admin.ValueChangeListener;

import com.chat.canadadating.Delete.BulkDeleteActivity;
import com.chat.canadadating.Delete.DeleteActivity;
import com.chat.canadadating.Settings.AccountSettings;
import com.chat.canadadating.Settings.PasswordActivity;
import com.chat.canadadating.Start.LocationActivity;
import com.chat.canadadating.java.NumberPicker;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.Lock;

/**
 * Many instances can serve one settings screen; they differ only in the action number, so each
 * clickable view gets its own listener.
 */
public final class AccountSettingsClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; any value outside 0 to 8 runs the birth-date save.
     */
    public final int action;
    public final AccountSettings settings;

    public AccountSettingsClickListener(AccountSettings settings, int action) {
        this.action = action;
        this.settings = settings;
    }

    @Override
    public final void onClick(View v) {
        AccountSettings settings = this.settings;
        switch (this.action) {
            case 0:
                settings.finish();
                return;
            case 1:
                // Action 4 uses the same helper with fieldKeys[4]; only the view, key index and
                // title resource change between the two.
                settings.showEditDialog(settings.binding.cityText, AccountSettings.fieldKeys[0], com.chat.canadadating.R.string.label_city);
                return;
            case 2:
                // The shown height is matched exactly against the options to preselect it; with no
                // match the index stays -1, which leaves no item checked in the list.
                String currentHeight = settings.binding.heightText.getText().toString();
                int selectedIdx = -1;
                for (int i = 0; i < settings.heightOptions.length; i++) {
                    if (settings.heightOptions[i].equals(currentHeight)) {
                        selectedIdx = i;
                        break;
                    }
                }
                // The height list is rebuilt on every click, unlike the birth-date dialog, so it
                // reflects the current heightOptions and shown text each time.
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(settings);
                dialogBuilder.setTitle(com.chat.canadadating.R.string.label_height);
                String[] options = settings.heightOptions;
                // TimestampResetListener kind 2 handles the pick, given the activity and the
                // height text as it was when the list opened.
                TimestampResetListener itemListener = new TimestampResetListener(2, settings, currentHeight);
                // Items, listener and checked index make a single-choice list.
                dialogBuilder.setSingleChoiceItems(options, selectedIdx, itemListener);
                // Cancel has no listener, so it only closes the list and the height text stays as
                // it was.
                dialogBuilder.setNegativeButton(android.R.string.cancel, null);
                dialogBuilder.show();
                return;
            case 3:
                // nowCalendar is shared on the activity, so it is reset to the current time under
                // calendarLock before the year range is read from it.
                Calendar calendar = settings.nowCalendar;
                // The dialog and its wiring are built once and cached on the activity; later
                // clicks reuse it, so the year range is fixed at the first open.
                if (settings.ageDialog == null) {
                    settings.ageDialog = new Dialog(settings);
                    settings.ageDialog.setContentView(com.chat.canadadating.R.layout.dialog_birthdate_picker);
                    settings.dayPicker = (NumberPicker) settings.ageDialog.findViewById(com.chat.canadadating.R.id.np_day);
                    settings.monthPicker = (NumberPicker) settings.ageDialog.findViewById(com.chat.canadadating.R.id.np_month);
                    settings.yearPicker = (NumberPicker) settings.ageDialog.findViewById(com.chat.canadadating.R.id.np_year);
                    TextView calculatedAgeTextView = settings.ageDialog.findViewById(com.chat.canadadating.R.id.tv_calculated_age);
                    // A hardware layer for each picker.
                    settings.dayPicker.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    settings.monthPicker.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    settings.yearPicker.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    // The day range does not depend on the month, so the save branch must check
                    // the day against the real length of the chosen month.
                    settings.dayPicker.setMinValue(1);
                    settings.dayPicker.setMaxValue(31);
                    settings.monthPicker.setMinValue(1);
                    settings.monthPicker.setMaxValue(12);
                    // Twelve names replace the numbers 1 to 12 on screen, while the picker still
                    // returns the month number.
                    String[] months = {
                        settings.getString(com.chat.canadadating.R.string.month_jan),
                        settings.getString(com.chat.canadadating.R.string.month_feb),
                        settings.getString(com.chat.canadadating.R.string.month_mar),
                        settings.getString(com.chat.canadadating.R.string.month_apr),
                        settings.getString(com.chat.canadadating.R.string.month_may),
                        settings.getString(com.chat.canadadating.R.string.month_jun),
                        settings.getString(com.chat.canadadating.R.string.month_jul),
                        settings.getString(com.chat.canadadating.R.string.month_aug),
                        settings.getString(com.chat.canadadating.R.string.month_sep),
                        settings.getString(com.chat.canadadating.R.string.month_oct),
                        settings.getString(com.chat.canadadating.R.string.month_nov),
                        settings.getString(com.chat.canadadating.R.string.month_dec)
                    };
                    settings.monthPicker.setDisplayedValues(months);
                    // calendarLock is shared with the save branch, which takes the write lock
                    // while it uses birthCalendar and dateFormat.
                    Lock readLock = settings.calendarLock.readLock();
                    readLock.lock();
                    try {
                        calendar.setTimeInMillis(System.currentTimeMillis());
                        // With a current year of 2000 the range is 1915 to
                        // 1986 and the default 1975, matching the 14 to 85 age check on save.
                        int currentYear = calendar.get(Calendar.YEAR);
                        settings.yearPicker.setMinValue(currentYear - 85);
                        settings.yearPicker.setMaxValue(currentYear - 14);
                        settings.yearPicker.setValue(currentYear - 25);
                    } finally {
                        readLock.unlock();
                    }
                    // One listener of kind 5 serves all three pickers and gets the age text view,
                    // so a change on any wheel goes to the same handler.
                    ValueChangeListener ageListener = new ValueChangeListener(5, settings, calculatedAgeTextView);
                    settings.dayPicker.setOnValueChangedListener(ageListener);
                    settings.monthPicker.setOnValueChangedListener(ageListener);
                    settings.yearPicker.setOnValueChangedListener(ageListener);
                    // Action 9 is not one of the switch cases, so the set button reaches the
                    // default branch, which validates and saves the date.
                    settings.ageDialog.findViewById(com.chat.canadadating.R.id.btn_set_age).setOnClickListener(new AccountSettingsClickListener(settings, 9));
                    // The transparent window background is set only on API 23 and later, and only
                    // when the dialog has a window.
                    if (Build.VERSION.SDK_INT >= 23 && settings.ageDialog.getWindow() != null) {
                        settings.ageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    }
                }
                // Each time the dialog is shown, the pickers are loaded again from the age text so
                // they start at the saved date.
                Dialog dialog = settings.ageDialog;
                if (dialog != null) {
                    dialog.show();
                    // The age line is read as "(N yrs) date", the shape the save branch writes.
                    // The text two characters past the first ")" is split on "-" into day, month
                    // and year, so "(30 yrs) 05-03-1994" would set 5, 3 and 1994.
                    String currentAge = settings.binding.ageText.getText().toString();
                    if (currentAge.contains(")")) {
                        try {
                        int lastIdx = currentAge.indexOf(")");
                        if (lastIdx >= 0 && currentAge.length() > lastIdx + 2) {
                                String dateSubstring = currentAge.substring(lastIdx + 2);
                                String[] datePartsStr = dateSubstring.split("-");
                                // Text of any other shape leaves the pickers at their previous
                                // values, and parse errors are swallowed the same way.
                                if (datePartsStr.length == 3) {
                                    settings.dayPicker.setValue(Integer.parseInt(datePartsStr[0]));
                                    settings.monthPicker.setValue(Integer.parseInt(datePartsStr[1]));
                                    settings.yearPicker.setValue(Integer.parseInt(datePartsStr[2]));
                                }
                            }
                        } catch (Exception unused) {
                        }
                    }
                }
                return;
            case 4:
                settings.showEditDialog(settings.binding.countryText, AccountSettings.fieldKeys[4], com.chat.canadadating.R.string.label_country);
                return;
            case 5:
                // PasswordActivity receives the stored email and uid under fieldKeys[5] and
                // fieldKeys[6]; the Bundle size of 2 is only a capacity hint.
                Intent intent = new Intent(settings, PasswordActivity.class);
                Bundle extras = new Bundle(2);
                String[] bundleKeys = AccountSettings.fieldKeys;
                extras.putString(bundleKeys[5], settings.userEmail);
                extras.putString(bundleKeys[6], settings.userUid);
                intent.putExtras(extras);
                settings.startActivity(intent);
                return;
            case 6:
                // The location, bulk delete and delete screens start with no extras.
                settings.startActivity(new Intent(settings, LocationActivity.class));
                return;
            case 7:
                settings.startActivity(new Intent(settings, BulkDeleteActivity.class));
                return;
            case 8:
                settings.startActivity(new Intent(settings, DeleteActivity.class));
                return;
            default:
                // The age and the day are checked before anything is stored, so out-of-range ages
                // and days the month does not have (31 April, 30 February) never reach the map,
                // prefs or remote store.
                int calculatedAge = settings.calculateAge(settings.dayPicker.getValue(), settings.monthPicker.getValue(), settings.yearPicker.getValue());
                if (calculatedAge < 14 || calculatedAge > 85) {
                    settings.showToast(com.chat.canadadating.R.string.toast_error);
                    // Returning here skips the dismiss at the end, so the dialog stays open for
                    // another pick.
                    return;
                }
                // The picker month is 1-based and Calendar months are 0-based, hence the minus
                // one. For 29 February 2001 the actual maximum is 28, so day 29 is refused.
                if (settings.dayPicker.getValue() > new GregorianCalendar(settings.yearPicker.getValue(), settings.monthPicker.getValue() - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH)) {
                    settings.showToast(com.chat.canadadating.R.string.error_no_such_day);
                    return;
                }
                int pickedDay = settings.dayPicker.getValue();
                int pickedMonth = settings.monthPicker.getValue();
                int pickedYear = settings.yearPicker.getValue();
                Calendar cal = settings.birthCalendar;
                ConcurrentLinkedQueue builderPool = settings.builderPool;
                StringBuilder sb = null;
                // A failed update is ignored; the dialog is closed either way.
                try {
                    try {
                        // A StringBuilder is taken from the shared pool when one is free, or else
                        // a new one of capacity 16 is made. The finally block hands it back
                        // through recycleBuilder even if a later step throws.
                        StringBuilder pooled = (StringBuilder) builderPool.poll();
                        sb = pooled != null ? pooled : new StringBuilder(16);
                        // The write lock is held across setting birthCalendar, formatting and
                        // every store, so other holders of calendarLock never see the calendar
                        // half updated.
                        Lock writeLock = settings.calendarLock.writeLock();
                        writeLock.lock();
                        try {
                            cal.set(pickedYear, pickedMonth - 1, pickedDay);
                            String formattedDate = settings.dateFormat.format(cal.getTime());
                            // A pooled builder may still hold old text, so its length is cleared
                            // before the "(N yrs) date" line is built.
                            sb.setLength(0);
                            sb.append('(').append(calculatedAge).append(" yrs) ").append(formattedDate);
                            settings.binding.ageText.setText(sb);
                            // Date and age go into a two-entry map that is merged into
                            // profileValues in one putAll.
                            ArrayMap dataMap = new ArrayMap(2);
                            String[] valueKeys = AccountSettings.fieldKeys;
                            dataMap.put(valueKeys[2], formattedDate);
                            dataMap.put(valueKeys[3], String.valueOf(calculatedAge));
                            settings.profileValues.putAll(dataMap);
                            // Indexes 2 and 3 mark the date and age fields as changed, matching
                            // fieldKeys[2] and fieldKeys[3] used for the values.
                            SparseBooleanArray changedMap = settings.changedFields;
                            changedMap.put(2, true);
                            changedMap.put(3, true);
                            // Each value is passed to putPending and putLocal under the same key,
                            // and only after all four calls does updateChangeState run once.
                            settings.putPending(valueKeys[2], formattedDate);
                            settings.putPending(valueKeys[3], String.valueOf(calculatedAge));
                            settings.putLocal(valueKeys[2], formattedDate);
                            settings.putLocal(valueKeys[3], String.valueOf(calculatedAge));
                            settings.updateChangeState();
                            // onTrackedKeyChanged runs only when AccountSettings counts the age
                            // key as tracked.
                            if (AccountSettings.isTrackedKey(valueKeys[3])) {
                                settings.onTrackedKeyChanged();
                            }
                            // The remote write runs on the executor, and only when userDoc is set;
                            // FieldUpdateRunnable kind 0 receives both key and value pairs.
                            if (settings.userDoc != null) {
                                settings.executor.execute(new FieldUpdateRunnable(settings, valueKeys[2], formattedDate, valueKeys[3], String.valueOf(calculatedAge), 0));
                            }
                        } finally {
                            writeLock.unlock();
                        }
                    } finally {
                        if (sb != null) {
                            settings.recycleBuilder(sb);
                        }
                    }
                } catch (Exception ignored) {
                }
                settings.ageDialog.dismiss();
                return;
        }
    }
}
