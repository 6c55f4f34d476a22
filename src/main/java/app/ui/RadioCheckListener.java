package app.ui;

import android.widget.RadioGroup;

/**
 * Shared checked-change listener. The target must be the object that the branch for this type
 * casts to, or onCheckedChanged throws ClassCastException.
 * Its roles whose screens are not in the build, and the renamed library internals, are kept
 * unchanged in RadioCheckListenerRoles.java, which stays out of the build.
 */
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
                // Any checked id other than this one stores "Female". That includes the -1 a
                // RadioGroup reports when it is cleared.
                String gender = checkedId == 2131297098 ? "Male":"Female";
                fragment.prefsEditor.putString("string_gender", gender).apply();
                break;
        }
    }
}
