package handlers;

import android.content.Context;
import android.widget.Toast;

import com.chat.canadadating.Chats.ChatsFragment;

/**
 * Shows a message of the chats screen as a toast (kind 24), if the screen still has a context.
 */
public final class DispatchTask implements Runnable {
    public final int kind;
    public final ChatsFragment fragment;
    public final String message;

    public DispatchTask(int kind, ChatsFragment fragment, String message) {
        this.kind = kind;
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void run() {
        // The fragment may have lost its context by the time this runs; the message is then
        // dropped.
        Context context = this.fragment.getContext();
        if (context != null) {
            Toast.makeText(context, this.message, Toast.LENGTH_SHORT).show();
        }
    }
}
