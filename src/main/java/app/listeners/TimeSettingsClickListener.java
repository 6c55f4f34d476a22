/*
 * Handles clicks on the time settings screen: action 0 finishes it; any other action takes the
 * option stored in the clicked view's tag, saves its frequency, selects its card and labels, posts
 * an ActionRunnable2 with code 14 and the frequency, and shows the activity's snackbar.
 */
package app.listeners;

import android.os.SystemClock;
import android.view.View;

import app.admin.ActionRunnable2;
import com.chat.canadadating.Settings.TimeSettingsActivity;

public final class TimeSettingsClickListener implements View.OnClickListener {
    public final int action;
    public final TimeSettingsActivity activity;
    public TimeSettingsClickListener(TimeSettingsActivity activity, int action){
        this.action = action;
        this.activity = activity;
    }
    @Override
    public final void onClick(View v){
        switch (action) {
            case 0: {
                this.activity.finish();
                return;
            }
            default: {
                final TimeSettingsActivity activity = this.activity;
                // The view's tag must hold a UserUpdateFailureListener; any other tag fails the
                // cast, and a null tag fails on the next read.
                final UserUpdateFailureListener option = (UserUpdateFailureListener) v.getTag();
                long currentTime = SystemClock.uptimeMillis();
                // ignore repeated taps within 300 ms
                if(currentTime - option.lastClickTime < 300L) return;
                option.lastClickTime = currentTime;
                final String frequency = option.frequency;
                // Used below to index modeOptions, so it must lie within that array.
                final byte index = option.index;
                // apply writes in the background; the UI updates below do not wait for it.
                activity.prefs.edit().putString("time_update_frequency", frequency).apply();
                final UserUpdateFailureListener selectedOption = activity.modeOptions[index];
                activity.selectCard(selectedOption.card);
                activity.highlightLabels(selectedOption.labels);
                TimeSettingsActivity.handler.post(new ActionRunnable2(14, activity, frequency));
                activity.snackbar.show();
            }
        }
    }
}
