package com.chat.canadadating.java;

import android.content.Context;
import android.util.AttributeSet;

import com.github.curioustechizen.ago.RelativeTimeTextView;

/**
 * Shows how long ago its reference time was ("5 minutes ago").
 */
public final class RelativeTime extends RelativeTimeTextView {

    /**
     * XML constructor, so layouts can declare the view directly.
     */
    public RelativeTime(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
