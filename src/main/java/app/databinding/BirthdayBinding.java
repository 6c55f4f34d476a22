package app.databinding;

import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * Views of the birthday step: day, month and year pickers, then the age text.
 */
public final class BirthdayBinding {
    public final NumberPicker firstView;
    public final NumberPicker secondView;
    public final NumberPicker thirdView;
    public final TextView fourthView;

    public BirthdayBinding(NumberPicker firstView, NumberPicker secondView, NumberPicker thirdView, TextView fourthView) {
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
        this.fourthView = fourthView;
    }
}
