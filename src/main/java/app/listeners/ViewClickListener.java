package app.listeners;

import android.content.Intent;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import app.anim.Animations;
import app.connectivity.ConnectivityHelper;

import com.chat.canadadating.Message.FullImageActivity;
import com.chat.canadadating.Settings.SystemMetricsActivity;
import com.chat.canadadating.Users.UsersClass;

/**
 * Stateless click handler; kind selects behaviour, and kinds 0 and 2 do nothing.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final int kind;

    public ViewClickListener(int kind) {
        this.kind = kind;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                String[] keys = SystemMetricsActivity.metricKeys;
                return;
            case 1:
                Object tag = view.getTag();
                if (tag instanceof UsersClass) {
                    // Only views tagged with a user object trigger a load; other tags are ignored.
                    ConnectivityHelper.getInstance(view.getContext()).loadUser(((UsersClass) tag).getUser_uid(), null);
                    return;
                }
                return;
            case 2:
                OvershootInterpolator overshootInterpolator = Animations.overshoot;
                return;
            default:
                Object tag2 = view.getTag();
                // A String tag is taken as the image address for the full-screen viewer; other
                // tags do nothing.
                if (tag2 instanceof String) {
                    Intent intent = new Intent(view.getContext(), FullImageActivity.class);
                    intent.putExtra("image_url", (String) tag2);
                    view.getContext().startActivity(intent);
                    return;
                }
                return;
        }
    }
}
