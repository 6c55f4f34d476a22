package app.users;

import java.util.Set;

/**
 * After the undo is written: the user may be swiped again, and the last card comes back on top.
 */
public final class UndoDoneRunnable implements Runnable {
    public final SwipeFragment host;
    public final String targetUid;
    public final int kind;

    public UndoDoneRunnable(SwipeFragment host, String targetUid, int kind) {
        this.host = host;
        this.targetUid = targetUid;
        this.kind = kind;
    }

    @Override
    public final void run() {
        SwipeFragment host = this.host;
        // The write may finish after the fragment is gone; then nothing is touched.
        if (!host.isReady()) return;
        ((Set) host.excluded.ids).remove(this.targetUid);
        host.excluded.scheduleSave();
        host.pendingCount.incrementAndGet();
        host.cardsLayout.swipeSettings = host.defaultTransition;
        // Moves one card back, onto the undone one.
        host.binding.cards.smoothScrollToPosition(host.position - 1);
    }
}
