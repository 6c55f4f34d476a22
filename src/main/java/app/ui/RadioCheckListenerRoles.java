/*
 * Checked-change listener with two roles picked by type: type 0 stores the gender choice in the
 * fragment's preferences, and every other type toggles the search input on UserSearchActivity.
 */
package app.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.chat.canadadating.Reports.UserSearchActivity;

public final class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {
    // 0 = gender selection screen, anything else = user search screen
    public final int type;

    public final Object target;

    public RadioCheckListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (this.type) {
            case 0:
                GenderSelectionFragment fragment = (GenderSelectionFragment)this.target;
                // Only the male button's id maps to "Male"; any other checked id, including -1
                // from a cleared group, is stored as "Female".
                String gender = checkedId == 2131297098 ? "Male":"Female";
                fragment.prefsEditor.putString("string_gender", gender).apply();
                break;
            default:
                // The input is shown only while that one radio id is checked and is hidden for
                // every other choice.
                UserSearchActivity activity = (UserSearchActivity)this.target;
                ((EditText) activity.binding.input).setVisibility(checkedId == 2131297071 ? View.VISIBLE:View.GONE);
                break;
        }
    }
}
