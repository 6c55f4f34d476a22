package app.databinding;

import android.widget.Button;

/**
 * Views of a wizard step that ends in one action button (create account, finish sign-up).
 */
public final class ActionPageBinding {
    public final Button button;

    /**
     * Holds the button given; nothing is looked up.
     */
    public ActionPageBinding(Button button) {
        this.button = button;
    }
}
