/*
 * Keeps a ViewPager from moving forward while the current slide of a RegistrationIntroActivity
 * refuses to proceed, and makes that slide show its error when it does. setCurrentItem and both
 * touch handlers ask isNextPageAllowed. That method reads the activity's pager position and slide
 * list through the registered listener. On ACTION_DOWN the pager stores touchStartX and canSwipe,
 * and both handlers read them for the later moves of the same gesture. With no listener set, every
 * move is allowed and nothing is shown.
 */
package com.chat.canadadating.java.appintro;

import app.ui.IntroPage;

import intro.NextPageRequestedListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.chat.canadadating.Register.RegistrationIntroActivity;

import java.util.ArrayList;

public final class AppIntroViewPager extends ViewPager {
    public float touchStartX;
    public boolean canSwipe = true;
    public NextPageRequestedListener nextPageRequestedListener;
    /**
     * Read once at construction. In right-to-left layouts, forward means a drag to the right, so
     * the sign test on deltaX flips.
     */
    public final boolean isRtl = getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;

    public AppIntroViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item) {
        // Only forward jumps are checked. Going back, e.g. from item 3 to 1, always goes through,
        // while going from 2 to 3 on a blocked slide leaves the page in place and shows the error.
        if (item > getCurrentItem() && !isNextPageAllowed()) onSwipeBlocked();
        else super.setCurrentItem(item);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchStartX = event.getX();
                    canSwipe = isNextPageAllowed();
                    break;

                case MotionEvent.ACTION_MOVE:
                    // A drag towards the next page is refused while the current slide does not allow it
                    float deltaX = event.getX() - touchStartX;
                    // Example in left-to-right: touch down at x 500 and now at 460 gives a deltaX
                    // of -40, so the drag counts as forward.
                    boolean forward = isRtl ? deltaX > 0 : deltaX < 0;
                    // On a slide blocked at ACTION_DOWN every forward move is refused; backward
                    // moves always go through.
                    if (!canSwipe && forward) {
                        onSwipeBlocked();
                        return false;
                    }

                    // 25 pixels of slack lets small jitters through; only a clear forward drag is
                    // refused.
                    if (Math.abs(deltaX) > 25 && forward && !isNextPageAllowed()) {
                        onSwipeBlocked();
                        return false;
                    }
                    break;
            }
            return super.onInterceptTouchEvent(event);
        } catch (Exception e) {
            // If the check or the ViewPager handling throws, the event is not intercepted.
            return false;
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        try {
            // Uses the flag set in onInterceptTouchEvent: when the gesture started on a blocked
            // slide, every move towards the next page is dropped; backward moves go through.
            float deltaX = event.getX() - touchStartX;
            if (!canSwipe && event.getAction() == MotionEvent.ACTION_MOVE && (isRtl ? deltaX > 0 : deltaX < 0)) {
                onSwipeBlocked();
                return false;
            }

            // A touch-up is reported as a click, so click handling and accessibility see the tap
            // along with the ViewPager's own touch handling.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                super.performClick();
            }

            return super.onTouchEvent(event);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public final boolean performClick() {
        super.performClick();
        return true;
    }

    public final void onSwipeBlocked() {
        if (nextPageRequestedListener != null) {
            // Assumes the listener's activity is a
            // RegistrationIntroActivity; anything else throws ClassCastException.
            RegistrationIntroActivity activity = (RegistrationIntroActivity) nextPageRequestedListener.activity;
            if (!activity.slides.isEmpty()) {
                int currentItem = activity.pager.getCurrentItem();
                ArrayList slides = activity.slides;
                // The index is checked against the list first. Only IntroPage slides show an
                // error; other slide types are left alone.
                if (currentItem < slides.size() && slides.get(activity.pager.getCurrentItem()) instanceof IntroPage) {
                    ((IntroPage) slides.get(activity.pager.getCurrentItem())).showDefaultError();
                }
            }
        }
    }

    public final boolean isNextPageAllowed() {
        // Moving on is allowed only when the current index lies in a non-empty slide list and the
        // slide there is either not an IntroPage or its canProceed returns true. An empty list or
        // an out-of-range index gives false.
        if (nextPageRequestedListener == null) return true;
        RegistrationIntroActivity activity = (RegistrationIntroActivity) nextPageRequestedListener.activity;
        if (!activity.slides.isEmpty()) {
            int currentItem = activity.pager.getCurrentItem();
            ArrayList slides = activity.slides;
            if (currentItem < slides.size() && (!(slides.get(activity.pager.getCurrentItem()) instanceof IntroPage)
                    || ((IntroPage) slides.get(activity.pager.getCurrentItem())).canProceed())) {
                return true;
            }
        }
        return false;
    }

    public void setOnNextPageRequestedListener(NextPageRequestedListener nextPageRequestedListener) {
        this.nextPageRequestedListener = nextPageRequestedListener;
    }
}
