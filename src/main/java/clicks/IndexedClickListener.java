package clicks;

import android.app.Activity;
import android.view.View;

/**
 * A screen's close click (kind 6: the reply screen's back arrow).
 */
public final class IndexedClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int kind;

    public IndexedClickListener(final Activity activity, final int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /**
     * Closes the activity it was built with, whatever view was clicked.
     */
    @Override
    public final void onClick(final View view) {
        this.activity.finish();
    }
}
