package com.chat.canadadating.java;

import android.content.Context;
import android.util.AttributeSet;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Round profile picture of the list rows.
 */
public final class Circle extends CircleImageView {

    /**
     * XML constructor, so the view can be declared in row layouts.
     */
    public Circle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
