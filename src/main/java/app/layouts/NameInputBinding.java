package app.layouts;

import android.widget.EditText;
import android.widget.ScrollView;

/**
 * Views of the name step.
 */
public final class NameInputBinding {
    public final ScrollView root;
    public final EditText content;

    public NameInputBinding(ScrollView root, EditText content) {
        this.root = root;
        this.content = content;
    }
}
