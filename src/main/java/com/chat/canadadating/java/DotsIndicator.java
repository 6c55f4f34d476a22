package com.chat.canadadating.java;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import app.ui.ClickDispatcher;

/**
 * A row of dots under a ViewPager, one per page: the current page's dot is white, the others
 * grey, and tapping a dot turns to its page. Each dot's id is its page number.
 */
public final class DotsIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    public ViewPager viewPager;

    public DotsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER);
    }

    public final void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        // Dots from an earlier call are removed, so calling this again rebuilds the row instead of
        // adding to it.
        this.removeAllViews();
        // 8 dp in pixels. At density 2.0 a dot is 16 px wide, with an 8 px margin on each side.
        int size = Math.round(8 * this.getResources().getDisplayMetrics().density);
        // A pager without an adapter gets no dots.
        int count = pager.getAdapter() != null ? pager.getAdapter().getCount() : 0;
        for (int page = 0; page < count; page++) {
            View dot = new View(this.getContext());
            // The id is the page index, which the click handler uses to turn the pager.
            dot.setId(page);
            dot.setBackground(new GradientDrawable());
            ((GradientDrawable) dot.getBackground()).setShape(GradientDrawable.OVAL);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            dot.setOnClickListener(new ClickDispatcher(this, 16));
            this.addView(dot, params);
        }
        pager.addOnPageChangeListener(this);
        // Colours the dots for the page already showing, since attaching does not fire a page
        // change.
        this.onPageSelected(pager.getCurrentItem());
    }

    @Override
    public final void onPageSelected(int position) {
        // The dots are the only children, so a child's index equals its page.
        for (int page = 0; page < this.getChildCount(); page++) {
            ((GradientDrawable) this.getChildAt(page).getBackground()).setColor(page == position ? 0xFFFFFFFF : 0xFF777777);
        }
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
