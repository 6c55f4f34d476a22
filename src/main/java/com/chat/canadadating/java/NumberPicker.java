package com.chat.canadadating.java;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's number wheel, used by the birth date dialog.
 */
public final class NumberPicker extends android.widget.NumberPicker {

    /**
     * XML constructor so the birth date dialog's layout can inflate it.
     */
    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
