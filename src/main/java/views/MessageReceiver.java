package views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import chats.ChatsTask;

import com.chat.canadadating.Chats.ChatsFragment;

/**
 * Receives the NEW_CHAT_MESSAGE broadcast; kind 3 reloads the chat list.
 */
public final class MessageReceiver extends BroadcastReceiver {
    public final ChatsFragment fragment;
    public final int kind;

    public MessageReceiver(ChatsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The broadcast's Intent is not read; every message starts one reload of this receiver's
        // kind.
        this.fragment.runIfActive(new ChatsTask(this.fragment, this.kind));
    }
}
