package widget;

import android.view.View;

/**
 * Views of a support ticket row (layout suporting_items).
 */
public final class ListenerPair {
    public final View layout;
    public final View name;
    public final View details;
    public final View time;
    public final View topic;
    public final View button;

    /**
     * Arguments come name before layout, unlike the field order; swapping them swaps the two
     * views.
     */
    public ListenerPair(View rootView, View name, View layout, View details, View time, View topic, View button) {
        this.layout = layout;
        this.name = name;
        this.details = details;
        this.time = time;
        this.topic = topic;
        this.button = button;
    }
}
