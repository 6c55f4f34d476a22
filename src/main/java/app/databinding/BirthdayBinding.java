package app.databinding;

import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * Views of the birthday step: day, month and year pickers, then the age text.
 */
public final class BirthdayBinding {
    public final NumberPicker dayPicker;
    public final NumberPicker monthPicker;
    public final NumberPicker yearPicker;
    public final TextView ageText;

    /**
     * Order is day, month, year, then age text; swapping two pickers still compiles.
     */
    public BirthdayBinding(NumberPicker dayPicker, NumberPicker monthPicker, NumberPicker yearPicker, TextView ageText) {
        this.dayPicker = dayPicker;
        this.monthPicker = monthPicker;
        this.yearPicker = yearPicker;
        this.ageText = ageText;
    }
}
