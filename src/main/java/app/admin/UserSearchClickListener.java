package app.admin;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import com.chat.canadadating.Reports.UserSearchActivity;

/**
 * Handles clicks on the user search screen: action 0 closes the screen, and any other action
 * validates the form and starts a search. The search path checks the query, the chosen search type
 * and, for the custom type, the custom field name, showing an error and stopping at the first one
 * missing. It then claims the activity's searching flag, shows progress, disables the button,
 * clears the old results and calls search with the field name mapped from the checked radio
 * button.
 */
public final class UserSearchClickListener implements View.OnClickListener {
    public final int action;
    public final UserSearchActivity activity;

    public UserSearchClickListener(UserSearchActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String errorMessage;
        
        switch (action) {
            case 0:
                activity.finish();
                break;

            default:
                String query = ((EditText) activity.binding.searchInput).getText().toString().trim();

                if (TextUtils.isEmpty(query)) {
                    errorMessage = "Please enter a search term";
                    activity.showError(errorMessage);
                    return;
                }

                int selectedId = ((RadioGroup) activity.binding.searchTypeGroup).getCheckedRadioButtonId();
                if (selectedId == -1) {
                    errorMessage = "Please select a search type";
                    activity.showError(errorMessage);
                    return;
                }

                // Only the button with id 2131297071 requires the custom field; the same id later
                // takes its field name from that input.
                if (selectedId == 2131297071) {
                    String customField = ((EditText) activity.binding.customFieldInput).getText().toString().trim();
                    if (TextUtils.isEmpty(customField)) {
                        errorMessage = "Please enter a field name for custom search";
                        activity.showError(errorMessage);
                        return;
                    }
                }

                // A click while a search is running is ignored; the flag is not cleared in this
                // listener.
                if (activity.searching.getAndSet(true)) {
                    return;
                }

                if (activity.binding != null) {
                    ((ProgressBar) activity.binding.searchProgress).setVisibility(View.VISIBLE);
                    ((Button) activity.binding.searchButton).setEnabled(false);
                }

                // The old size is read before clear so the removal covers every old row: 12
                // results notify positions 0 through 11, and an empty list sends nothing.
                int clearedSize = activity.results.size();
                activity.results.clear();
                if (clearedSize > 0) {
                    activity.adapter.notifyItemRangeRemoved(0, clearedSize);
                }

                String fieldName;
                if (selectedId == 2131297089) {
                    fieldName = "user_name";
                } else if (selectedId == 2131297075) {
                    fieldName = "user_email";
                } else if (selectedId == 2131297103) {
                    fieldName = "user_uid";
                } else if (selectedId == 2131297071) {
                    fieldName = ((EditText) activity.binding.customFieldInput).getText().toString().trim();
                } else {
                    return;
                }

                // Passes the trimmed query together with the mapped field name.
                activity.search(fieldName, query);
                break;
        }
    }
}
