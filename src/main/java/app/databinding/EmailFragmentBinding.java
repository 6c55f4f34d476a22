package app.databinding;

import android.widget.EditText;
import android.widget.ScrollView;

/**
 * Views of a one-field wizard step (email, password).
 */
public final class EmailFragmentBinding {
    public final ScrollView root;
    /**
     * Holds the field of either one-field step, password included, despite its name.
     */
    public final EditText emailInput;

    public EmailFragmentBinding(ScrollView root, EditText emailInput) {
        this.root = root;
        this.emailInput = emailInput;
    }
}
