package app.admin;

import android.content.Context;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

/**
 * Shared click listener; the mode sets which types target and extra are cast to, so callers must
 * pass a matching pair.
 */
public final class ClickHandler implements View.OnClickListener {
    public final int mode;
    public final Object target;
    public final Object extra;

    public ClickHandler(int mode, Object target, Object extra) {
        this.mode = mode;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        Context ctx;
        switch (mode) {
            case 3:
                String report_user = (String) extra;
                MessageMenuHolder h8 = (MessageMenuHolder) target;
                if (h8.destroyed) return;
                ctx = h8.context;
                try {
                    if (view != null) {
                        PopupMenu popup = new PopupMenu(ctx, view);
                        // Resource id of the options menu for a reported user.
                        popup.getMenuInflater().inflate(2131623952, popup.getMenu());
                        MenuItemListener menuItemListener = new MenuItemListener(h8, report_user, 0);
                        popup.setOnMenuItemClickListener(menuItemListener);
                        popup.show();
                    }
                } catch (Exception ex) {
                    Toast.makeText(ctx, "Unable to show options menu", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
