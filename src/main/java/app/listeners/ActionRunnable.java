/*
 * Runs one of two UI updates chosen by kind. Kind 4 sets the title of a MessageActivity's block
 * menu item from flag, and any other kind passes flag to a PostViewHolder's like icon.
 */
package app.listeners;

import android.view.Menu;
import android.view.MenuItem;

import app.feed.PostViewHolder;

import com.chat.canadadating.Message.MessageActivity;
import com.chat.canadadating.R;

/**
 * target is cast by kind, so a caller must pair kind 4 with a MessageActivity and every other kind
 * with a PostViewHolder.
 */
public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final boolean flag;

    /**
     * This constructor leaves flag false, so kind 4 shows the block title and other kinds pass
     * false to updateLikeIcon.
     */
    public ActionRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = false;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 4:
                MessageActivity messageActivity = (MessageActivity) this.target;
                MenuItem blockItem;
                try {
                    // Each check returns quietly when the activity is closing, its menu is not yet
                    // set or the item is missing, so a late run does nothing.
                    if (messageActivity.isClosing()) {
                        return;
                    }
                    Menu menu = messageActivity.optionsMenu;
                    if (menu == null) {
                        return;
                    }
                    blockItem = menu.findItem(R.id.action_blockunblock);
                    if (blockItem == null) {
                        return;
                    }
                } catch (Exception unused) {
                    return;
                }
                try {
                    // With flag true the item reads as unblock, with false as block; a failure
                    // while setting the title is ignored.
                    blockItem.setTitle(this.flag ? R.string.conversation_unblock : R.string.action_block);
                } catch (Exception unused) {
                }
                return;
            default:
                ((PostViewHolder) this.target).updateLikeIcon(this.flag);
                return;
        }
    }

    public ActionRunnable(Object target, boolean flag, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }
}
