/*
 * Sets up a RecyclerView as a swipeable card stack that only accepts a CardsLayout. It keeps a
 * DataObserver registered on whichever adapter is current, and falls back to the raw spec sizes if
 * measuring throws.
 */
package com.chat.canadadating.java.cards;

import swipe.DataObserver;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import helpers.SwipeHelper;

public final class Cards extends RecyclerView {
    public final DataObserver dataObserver = new DataObserver(this, 0);
    public CardsLayout layoutManager;
    public byte pendingDirection = -1;

    public Cards(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setHasFixedSize(true);
        // With no item animator, cards change only through the translations, scales and rotations
        // that CardsLayout sets.
        setItemAnimator(null);
        super.setLayoutManager(layoutManager = new CardsLayout(context, new SwipeHelper(3)));
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(dataObserver);
            getAdapter().onDetachedFromRecyclerView(this);
        }
        // Pooled views from the old adapter are dropped so the new adapter never binds them.
        getRecycledViewPool().clear();
        if (adapter != null) adapter.registerAdapterDataObserver(dataObserver);
        super.setAdapter(adapter);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        // Any other layout manager, including null, is ignored.
        if (layout instanceof CardsLayout) super.setLayoutManager(layoutManager = (CardsLayout) layout);
    }

    @Override
    public final void onMeasure(int widthSpec, int heightSpec) {
        try {
            super.onMeasure(widthSpec, heightSpec);
        } catch (Exception e) {
            setMeasuredDimension(MeasureSpec.getSize(widthSpec), MeasureSpec.getSize(heightSpec));
        }
    }
}
