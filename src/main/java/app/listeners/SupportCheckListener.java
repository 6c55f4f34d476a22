/*
 * Keeps SupportActivity's selection in step with its checkboxes. Each box's listener adds or
 * removes its option index in checkedStates and then rebuilds checkedOptions as the chosen option
 * texts joined by commas.
 */
package app.listeners;

import android.util.SparseBooleanArray;
import android.widget.CompoundButton;

import com.chat.canadadating.Settings.SupportActivity;

public final class SupportCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SupportActivity activity;
    public final int index;

    public SupportCheckListener(SupportActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SupportActivity activity = this.activity;
        SparseBooleanArray checkedStates = activity.checkedStates;
        if (isChecked) {
            checkedStates.put(this.index, true);
        } else {
            // Unchecking deletes the key rather than storing false, so the array holds only
            // checked indexes and the loop below needs no value test.
            checkedStates.delete(this.index);
        }
        StringBuilder builder = new StringBuilder(128);
        // SparseBooleanArray keeps keys sorted, so the text follows option order, not click order:
        // checking 2 and then 0 gives options[0] then options[2]. Indexes past the end of options
        // are skipped.
        for (int i = 0; i < checkedStates.size(); i++) {
            int optionIndex = checkedStates.keyAt(i);
            if (optionIndex < activity.options.length) {
                if (builder.length() > 0) {
                    builder.append(',');
                }
                builder.append(activity.options[optionIndex]);
            }
        }
        activity.checkedOptions = builder.toString();
    }
}
