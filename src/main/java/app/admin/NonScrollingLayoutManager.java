/*
 * A LinearLayoutManager with the given orientation whose B0() override always returns false.
 */
package app.admin;

import androidx.recyclerview.widget.LinearLayoutManager;

public final class NonScrollingLayoutManager extends LinearLayoutManager {
    public NonScrollingLayoutManager(int orientationType) {
        super(orientationType);
    }

    @Override
    public final boolean B0() {
        return false;
    }
}
