package app.ui;

import android.view.View;

/**
 * One click listener for many views; kind picks the role. The roles whose screens are not in the
 * build yet are kept unchanged in ClickDispatcherOtherRoles.java, out of the build.
 */
public final class ClickDispatcher implements View.OnClickListener {

    // Fields
    public final int kind;
    public final Object target;

    public ClickDispatcher(Object target, int kind) {

        this.kind = kind;
        this.target = target;

    }

    @Override
    public final void onClick(View v) {

        switch(this.kind) {
        }

    }

}
