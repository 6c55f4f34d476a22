package app.databinding;

import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * Views of the gender step: first is Female, second is Male, third their group.
 */
public final class GenderSelectionBinding {
    public final RadioButton first;
    public final RadioButton second;
    public final RadioGroup third;

    public GenderSelectionBinding(RadioButton first, RadioButton second, RadioGroup third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
