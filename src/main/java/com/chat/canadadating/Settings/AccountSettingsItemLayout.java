package com.chat.canadadating.Settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A row of the settings screen: a label and its current value side by side.
 */
public final class AccountSettingsItemLayout extends LinearLayout {

    /**
     * Two-argument constructor so the row can be inflated from layout XML.
     */
    public AccountSettingsItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
