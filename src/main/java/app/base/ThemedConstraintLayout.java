/*
 * Declares an abstract ConstraintLayout that also implements ReadyCallback and defines a zero
 * default-state constant.
 */
package app.base;

import viewcompat.ReadyCallback;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class ThemedConstraintLayout extends ConstraintLayout implements ReadyCallback
{
    public static final int DEFAULT_STATE = 0;

    protected ThemedConstraintLayout()
    {
        super(null, null);
    }
}
