package app.layouts;

import android.widget.EditText;
import android.widget.ScrollView;

/**
 * Views of the name step.
 */
public final class NameInputBinding {
    public final ScrollView root;
    public final EditText nameInput;

    /**
     * Holds views the caller already has; nothing is looked up here.
     */
    public NameInputBinding(ScrollView root, EditText nameInput) {
        this.root = root;
        this.nameInput = nameInput;
    }
}
