/*
 * Builds and shows a popup for a MenuBuilder anchored to a view. getPopup creates the popup on
 * first use, choosing the cascading or the standard type by the display's shorter side, and copies
 * the helper's current anchor, callback, icon and gravity settings into it. Changes to those
 * fields after that reach only a popup built once the cache is cleared. dismiss clears that cache
 * and notifies dismissListener once the popup is gone. show can place the popup at given offsets
 * and then sets an epicenter rectangle around that point.
 */
package m;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class MenuPopupHelper {
    public final Context context;
    public final MenuBuilder menu;
    public final boolean overflowOnly;
    public View anchorView;

    public MenuPopup popup;
    public MenuCallback presenterCallback;
    public PopupWindow.OnDismissListener dismissListener;

    public boolean forceShowIcon;

    /**
     * Created once in the constructor and attached to each popup that getPopup builds, which is
     * how a popup's dismissal comes back to this helper.
     */
    public final PopupDismissListener internalDismissListener;

    public int dropDownGravity = Gravity.START;

    public final int popupStyleAttr;
    public final int popupStyleRes;

    public MenuPopupHelper(int popupStyleAttr, int popupStyleRes, Context context, View anchorView,
    MenuBuilder menu, boolean overflowOnly) {
        this.internalDismissListener = new PopupDismissListener(this, 0);

        this.context = context;
        this.menu = menu;
        this.anchorView = anchorView;
        this.overflowOnly = overflowOnly;

        this.popupStyleAttr = popupStyleAttr;
        this.popupStyleRes = popupStyleRes;
    }


    public final MenuPopup getPopup() {
        if (popup == null) {
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point point = new Point();

            DisplayHelper.getRealSize(display, point);


            // This local shadows the field, and the field is set only after all the setup below
            // has finished.
            MenuPopup popup;

            // Displays whose shorter side reaches the dimension resource get the cascading popup;
            // smaller displays get the standard one.
            if (Math.min(point.x, point.y) < context.getResources().getDimensionPixelSize(2131165206)) popup = new StandardMenuPopup(context, anchorView, popupStyleAttr, popupStyleRes, overflowOnly);
            else popup = new CascadingMenuPopup(popupStyleAttr, popupStyleRes, context, anchorView, menu, overflowOnly);

            popup.addMenu(menu);
            popup.setOnDismissListener(internalDismissListener);

            popup.setAnchorView(anchorView);
            popup.setCallback(presenterCallback);

            popup.setForceShowIcon(forceShowIcon);
            popup.setGravity(dropDownGravity);

            this.popup = popup;
        }

        return popup;
    }

    public final boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    /**
     * A showing popup is closed first; its internalDismissListener then comes back here.
     * Clearing the cache here makes the next getPopup build a fresh popup with current settings.
     */
    public void dismiss() {
        if (isShowing()) {
            popup.dismiss();
            return;
        }
        popup = null;

        // dismissListener is optional; when it is null, nothing is notified.
        if (dismissListener != null) dismissListener.onDismiss();
    }

    public final void show(int x, int y, boolean useOffsets, boolean overlapsAnchor) {
        MenuPopup popup = getPopup();

        popup.setOverlapAnchor(overlapsAnchor);

        if (useOffsets) {
            // Gravity is resolved against the anchor's layout direction, so START becomes RIGHT in
            // a right-to-left layout. Then x is measured from the anchor's right edge: x of 50
            // with a 200-pixel-wide anchor becomes -150.
            int hgrav = Gravity.getAbsoluteGravity(dropDownGravity, anchorView.getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
            if (hgrav == Gravity.RIGHT) x -= anchorView.getWidth();

            popup.setHorizontalOffset(x);
            popup.setVerticalOffset(y);

            // This is half of 48 dp in pixels: at density 2.0 it is 48, which gives a 96 by 96
            // pixel rectangle centred on (x, y).
            int halfSize = (int) ((48 * context.getResources().getDisplayMetrics().density) / 2);
            Rect rect = new Rect(x - halfSize, y - halfSize, x + halfSize, y + halfSize);
            popup.epicenterBounds = rect;
        }

        popup.show();
    }
}
