package app.admin;

import android.widget.NumberPicker;
import android.widget.TextView;

import com.chat.canadadating.R;
import com.chat.canadadating.Settings.AccountSettings;

/**
 * Kind 5 shows the age that the birth date dialog's pickers give while they turn.
 */
public final class ValueChangeListener implements NumberPicker.OnValueChangeListener {
    public final int kind;
    public final AccountSettings settings;
    public final TextView ageView;

    public ValueChangeListener(int kind, AccountSettings settings, TextView ageView) {
        this.kind = kind;
        this.settings = settings;
        this.ageView = ageView;
    }

    @Override
    public final void onValueChange(NumberPicker picker, int oldValue, int newValue) {
        switch (this.kind) {
            // newValue is not used; all three pickers are read so the age fits the whole date.
            case 5:
                AccountSettings settings = this.settings;
                int age = settings.calculateAge(settings.dayPicker.getValue(), settings.monthPicker.getValue(), settings.yearPicker.getValue());
                this.ageView.setText(settings.getString(R.string.age_years, age));
                return;
        }
    }
}
