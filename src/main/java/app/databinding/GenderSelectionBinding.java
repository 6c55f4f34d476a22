package app.databinding;

import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * Views of the gender step: the Female and Male buttons and their group.
 */
public final class GenderSelectionBinding {
    public final RadioButton femaleRadio;
    public final RadioButton maleRadio;
    public final RadioGroup genderGroup;

    /**
     * Female comes before male; the two RadioButton arguments swap without a compile error.
     */
    public GenderSelectionBinding(RadioButton femaleRadio, RadioButton maleRadio, RadioGroup genderGroup) {
        this.femaleRadio = femaleRadio;
        this.maleRadio = maleRadio;
        this.genderGroup = genderGroup;
    }
}
