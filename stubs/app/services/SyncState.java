// Stand-in for the app's ad gating state (the ad service is not rebuilt): the user is treated as
// unpaid, so no gate exempts, suppresses or reduces the ad slot.
package app.services;

public class SyncState {
    public boolean isExempt() {
        return false;
    }

    public boolean isSuppressed() {
        return false;
    }

    public boolean isReduced() {
        return false;
    }
}
