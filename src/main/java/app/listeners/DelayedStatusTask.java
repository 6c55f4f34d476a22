/*
 * Deferred status step for UserStatusManager: action 0 pushes the status; any other action clears
 * bit 2 and pushes only if no screen is visible.
 */
package app.listeners;

public final class DelayedStatusTask implements Runnable {


    public final int action;
    public final UserStatusManager owner;

    public DelayedStatusTask(UserStatusManager owner , int action){
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                owner.pushStatus();
                return;
            }
            default: {
                var owner = this.owner;
                // Skipped when a screen became visible again during the delay.
                if(owner.refCount.get() == 0) {
                    owner.setFlag(2, false);
                    owner.pushStatus();
                }
            }
        }
    }
}
