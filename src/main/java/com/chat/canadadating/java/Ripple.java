package com.chat.canadadating.java;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rings that grow from the centre and fade, drawn while animating is set (from startTime on).
 */
public final class Ripple extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean animating;
    public long startTime;

    public Ripple(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint.setColor(0xFFE91E63);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (!this.animating) return;
        // Rings grow to half the longer side, so at full size they reach that side's edges.
        float radius = Math.max(getWidth(), getHeight()) / 2f;
        long elapsed = SystemClock.uptimeMillis() - this.startTime;
        // three rings, each taking 3 s to grow, a second apart
        for (int i = 0; i < 3; i++) {
            // Ring i runs i seconds ahead. At 4500 ms, ring 0 is at 0.5, ring 1 at about 0.83 and
            // ring 2 at about 0.17.
            float progress = ((elapsed + i * 1000L) % 3000L) / 3000f;
            // Opacity falls from 255 to 0 as the ring grows.
            this.paint.setAlpha((int) (255 * (1f - progress)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius * progress, this.paint);
        }
        // Asks for the next frame only while animating. Once animating is cleared, the next draw
        // returns early and the loop stops.
        postInvalidateOnAnimation();
    }
}
