package com.chat.canadadating.Settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A tappable settings row: a label and, on the bulk delete screen, the row's status text.
 */
public final class AccountSettingsItemLayout extends LinearLayout {

    public AccountSettingsItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
