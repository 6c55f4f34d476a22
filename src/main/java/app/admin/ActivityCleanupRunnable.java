/*
 * Runnable that changes the priority of whichever thread calls run(), but only for mode 1 or 2;
 * every other mode returns at once.
 */
package app.admin;

public final class ActivityCleanupRunnable implements Runnable {
    public final int mode;

    public ActivityCleanupRunnable(int mode) {
        this.mode = mode;
    }

    @Override
    public final void run() {
        // only modes 1 and 2 do any work
        switch (mode) {
            case 0:
                return;
            case 1:
                // Priority 1 is Thread.MIN_PRIORITY, and the 5 set in mode 2 is
                // Thread.NORM_PRIORITY.
                Thread.currentThread().setPriority(1);
                return;
            case 2:
                Thread.currentThread().setPriority(5);
                return;
            case 3:
                return;
            case 4:
                return;
            default:
                return;
        }
    }
}
