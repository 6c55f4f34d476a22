package app.databinding;

import android.widget.Button;
import android.widget.EditText;

/**
 * Views of the password reset screen.
 */
public final class ResetBinding {
    public final EditText emailInput;
    public final Button resetButton;

    /**
     * Field first, then button.
     */
    public ResetBinding(EditText emailInput, Button resetButton) {
        this.emailInput = emailInput;
        this.resetButton = resetButton;
    }
}
