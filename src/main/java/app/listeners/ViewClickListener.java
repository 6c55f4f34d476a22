/*
 * Click listener whose kinds 0 and 2 do nothing; every other kind opens FullImageActivity for the
 * image URL stored as the view's tag.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.chat.canadadating.Message.FullImageActivity;

public final class ViewClickListener implements View.OnClickListener {
    public final int kind;

    public ViewClickListener(int kind) {
        this.kind = kind;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                return;
            case 2:
                return;
            default:
                Object tag = view.getTag();
                // Only a String tag opens the viewer, passed as the "image_url" extra; a null or
                // any other tag leaves the click ignored.
                if (tag instanceof String) {
                    Intent intent = new Intent(view.getContext(), FullImageActivity.class);
                    intent.putExtra("image_url", (String) tag);
                    // The activity is started from the clicked view's own context, so no activity
                    // reference is stored in the listener.
                    view.getContext().startActivity(intent);
                    return;
                }
                return;
        }
    }
}
