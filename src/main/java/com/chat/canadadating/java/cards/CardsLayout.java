/*
 * Lays out a RecyclerView as a stack of cards. Only the top card follows drags; the cards below
 * sit smaller and offset. Scroll callbacks add to dragX and dragY, and handleSwipe then either
 * removes the top card once it has been dragged past the view's size, or trims cached views and
 * calls layoutCards to place the rest. viewCache maps adapter positions to attached views.
 * swipeState and targetPosition are shared between the scroll callbacks, onScrollStateChanged and
 * smoothScrollToPosition.
 */
package com.chat.canadadating.java.cards;

import app.cards.RewindSettingBuilder;
import app.cards.SwipeSettingBuilder;
import app.listeners.ObjectPool;
import app.swipe.SwipeDirection;
import app.swipe.SwipeListener;

import helpers.SwipeHelper;

import tasks.ActivityHandlerMessage;

import swipe.SettleAction;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.RecyclerView;


public final class CardsLayout extends RecyclerView.LayoutManager implements RecyclerView.SmoothScroller.ScrollVectorProvider {
    public final SwipeListener swipeHelper;
    public final Rect tempRect = new Rect();
    public int paddingTop, paddingLeft, contentRight;
    /**
     * swipeState 1 is idle. Drags are taken only in states 2 and 3, and a completed swipe moves
     * state 3 to 4. targetPosition is -1 while no programmatic scroll is pending.
     */
    public int swipeState = 1, targetPosition = -1, visibleLimit = 3, topPosition, itemCount;
    public int viewWidth, viewHeight, contentBottom, visibleCardCount;
    public float dragX, maxRotation = 20, rotationFactor, dragY;
    public float[] stackScales, stackOffsets;
    public final float scaleStep = 0.05f;
    public float stackOffset, translationRatio;
    public int baseSize;
    public final SparseArray viewCache = new SparseArray();
    public int stackFrom = 1;
    public ObjectPool defaultSettings = new SwipeSettingBuilder().build(), swipeSettings;
    public final ActivityHandlerMessage settleRunnable = new ActivityHandlerMessage(this, 7);
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public CardsLayout(Context context, SwipeListener swipeHelper) {
        RewindSettingBuilder settings = new RewindSettingBuilder();
        swipeSettings = new ObjectPool(settings.direction, settings.duration, RewindSettingBuilder.INTERPOLATOR, 3);
        this.swipeHelper = swipeHelper == null ? new SwipeHelper(4) : swipeHelper;
        // The stack offset in pixels is density times 6.4. At density 2 that is 12.8, so the card
        // two below the top sits 25.6 pixels away.
        stackOffset = context.getResources().getDisplayMetrics().density * 8 * 0.8f;
    }

    @Override
    public final RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
    }

    @Override
    public final void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        setMeasuredDimension(View.MeasureSpec.getSize(widthSpec), View.MeasureSpec.getSize(heightSpec));
    }

    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The count is stored so handleSwipe and the scroll methods can check positions against
        // it. An empty adapter drops all views and cached entries.
        if ((itemCount = getItemCount()) == 0) {
            removeAndRecycleAllViews(recycler);
            viewCache.clear();
            return;
        }
        viewWidth = getWidth();
        viewHeight = getHeight();
        // Rotation in degrees per pixel of horizontal drag. With a width of 1000, a 250 pixel drag
        // tilts the top card 5 degrees; a zero width gives no rotation.
        rotationFactor = viewWidth > 0 ? maxRotation / viewWidth : 0;
        paddingLeft = getPaddingLeft();
        paddingTop = getPaddingTop();
        contentRight = viewWidth - getPaddingRight();
        contentBottom = viewHeight - getPaddingBottom();

        // Each card below the top is scaleStep smaller, down to 0.7, so with scaleStep 0.05 up
        // to 7 cards are shown, fewer when visibleLimit is lower.
        int newCount = Math.min(visibleLimit, (int) (0.3f / scaleStep) + 1);
        if (newCount != visibleCardCount) {
            visibleCardCount = newCount;
            // The arrays are reallocated only when too short. When the count shrinks, their extra
            // entries stay but are not read.
            if (stackScales == null || stackScales.length < visibleCardCount) {
                stackScales = new float[visibleCardCount];
                stackOffsets = new float[visibleCardCount];
            }
            for (int i = 0; i < visibleCardCount; i++) {
                // Scales never drop below 0.7, e.g. index 1 gives 0.95 and index 2 gives 0.9.
                stackScales[i] = Math.max(1.0f - (i * scaleStep), 0.7f);
                stackOffsets[i] = i * stackOffset;
            }
        }
        handleSwipe(recycler);
        // After the adapter's structure changes, the swipe listener is told the current top
        // position, but only if that card's view is attached.
        if (state.didStructureChange() && (View) viewCache.get(topPosition) != null) swipeHelper.onPositionChanged(topPosition);
    }

    public final void handleSwipe(RecyclerView.Recycler recycler) {
        itemCount = getItemCount();
        boolean isSwipingBeyondThreshold = false;
        // A swipe completes only in state 3, while moving forward to a pending target, once the
        // drag passes the full view width or height.
        if (swipeState == 3 && topPosition < targetPosition) {
            float absDragX = dragX < 0 ? -dragX : dragX, absDragY = dragY < 0 ? -dragY : dragY;
            if (absDragX > viewWidth || absDragY > viewHeight) isSwipingBeyondThreshold = true;
        }

        if (isSwipingBeyondThreshold) {
            final View swipedView = (View) viewCache.get(topPosition);
            SwipeDirection swipeDirection;
            float absDragX = dragX < 0 ? -dragX : dragX, absDragY = dragY < 0 ? -dragY : dragY;
            // The larger axis wins and ties go vertical: dragX -1200 with dragY 300 gives Left.
            if (absDragY >= absDragX) swipeDirection = dragY < 0 ? SwipeDirection.Top : SwipeDirection.Bottom;
            else swipeDirection = dragX < 0 ? SwipeDirection.Left : SwipeDirection.Right;
            if (swipedView != null) {
                if (swipedView.getLayerType() != View.LAYER_TYPE_NONE)
                    swipedView.setLayerType(View.LAYER_TYPE_NONE, null);
                removeAndRecycleView(swipedView, recycler);
                viewCache.remove(topPosition);
            }
            if (this.swipeState == 3) swipeState = 4;
            else swipeState = 1;
            topPosition++;

            dragX = 0;
            dragY = 0;
            // Clearing the target makes the completion check above fail until a new target is set.
            if (topPosition == targetPosition) targetPosition = -1;

            layoutCards(recycler);
            settleRunnable.direction = swipeDirection;
            // The follow-up runs later on the main thread, carrying the swipe direction, rather
            // than inside this layout pass.
            mainHandler.post(settleRunnable);
            return;
        }

        if (topPosition >= itemCount) {
            removeAndRecycleAllViews(recycler);
            viewCache.clear();
            return;
        }

        // When the top card is already attached, only views outside the window from topPosition to
        // topPosition plus visibleLimit are recycled; for example, topPosition 5 with visibleLimit
        // 3 keeps 5, 6 and 7. Otherwise every view is scrapped and the stack is rebuilt.
        if (viewCache.size() != 0 && viewCache.get(topPosition) != null) {
            int endIndex = topPosition + visibleLimit;
            for (int i = viewCache.size() - 1; i >= 0; i--) {
                int pos = viewCache.keyAt(i);
                if (pos < topPosition || pos >= endIndex) {
                    removeAndRecycleView((View) viewCache.valueAt(i), recycler);
                    viewCache.removeAt(i);
                }
            }
        } else {
            detachAndScrapAttachedViews(recycler);
            viewCache.clear();
        }

        layoutCards(recycler);
    }

    public final void layoutCards(RecyclerView.Recycler recycler) {
        // Positions are placed from the bottom of the stack up, so a top card added in this pass
        // comes last and is drawn above the rest. For example, topPosition 4, visibleCardCount 3
        // and 6 items lay out position 5, then 4.
        final int endPos = Math.min(topPosition + visibleCardCount - 1, (itemCount - 1));
        for (int position = endPos; position >= topPosition; position--) {
            View child = (View) viewCache.get(position);
            if (child == null) {
                child = recycler.getViewForPosition(position);
                addView(child);
                viewCache.put(position, child);
            }
            measureChildWithMargins(child, 0, 0);
            calculateItemDecorationsForChild(child, tempRect);
            layoutDecoratedWithMargins(child, paddingLeft, paddingTop, contentRight, contentBottom);

            // The top card's scale is reset because a view that was lower in the stack still
            // carries its old stack scale.
            if (position == topPosition) {
                child.setTranslationX(dragX);
                child.setTranslationY(dragY);
                child.setRotation(dragX * rotationFactor);
                child.setScaleX(1.0f);
                child.setScaleY(1.0f);
            } else {
                int stackIdx = position - topPosition;
                float scale = stackScales[stackIdx], offset = stackOffsets[stackIdx];
                child.setScaleX(scale);
                child.setScaleY(scale);
                child.setRotation(0);
                // stackFrom picks where the lower cards peek out: 1 shifts them up, 2 down, 3 left
                // and 4 right, and any other value leaves them centred. Cases 3, 4 and default set
                // Y themselves and continue, skipping the shared Y translation below.
                switch (this.stackFrom) {
                    case 1:
                        child.setTranslationX(0);
                        offset = -offset;
                        break;

                    case 2:
                        child.setTranslationX(0);
                        break;

                    case 3:
                        offset = -offset;
                        child.setTranslationX(offset);
                        child.setTranslationY(0);
                        continue;

                    case 4:
                        child.setTranslationX(offset);
                        child.setTranslationY(0);
                        continue;

                    default:
                        child.setTranslationX(0);
                        child.setTranslationY(0);
                        continue;
                }
                child.setTranslationY(offset);
            }
        }
    }

    @Override
    public final int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Drags are taken only in states 2 or 3 while cards remain. Returning the full dx reports
        // it as consumed, while returning 0 refuses the scroll.
        if (topPosition < itemCount && (swipeState == 3 || swipeState == 2)) {
            dragX -= dx;
            handleSwipe(recycler);
            return dx;
        }
        return 0;
    }

    @Override
    public final int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (topPosition < itemCount && (swipeState == 3 || swipeState == 2)) {
            dragY -= dy;
            handleSwipe(recycler);
            return dy;
        }
        return 0;
    }

    @Override
    public final void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            // When motion stops, a reached or absent target returns the layout to idle; otherwise
            // scrolling resumes towards the pending target.
            if (targetPosition == -1 || topPosition == targetPosition) {
                swipeState = 1;
                if (topPosition == targetPosition) targetPosition = -1;
            } else smoothScrollToPosition(null, null, targetPosition);
        }
    }

    @Override
    public final void removeAndRecycleAllViews(RecyclerView.Recycler recycler) {
        // The cache is cleared first so it holds no views that are about to be removed.
        viewCache.clear();
        super.removeAndRecycleAllViews(recycler);
    }

    @Override
    public final void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Requests for the current position, for negative positions or for positions above
        // getItemCount() are dropped. Nothing starts unless swipeState is 1.
        if (position == topPosition || position < 0 || getItemCount() < position) return;
        if (swipeState == 1) {
            targetPosition = position;
            boolean isSwipeNext = topPosition < position;
            if (!isSwipeNext) {
                if ((View) viewCache.get(topPosition) != null) swipeHelper.getClass();
                // Going back first steps topPosition down, so the earlier card is laid out again
                // and the SettleAction targets it.
                topPosition--;
            }
            RecyclerView.SmoothScroller action = new SettleAction(this, isSwipeNext);
            action.setTargetPosition(topPosition);
            startSmoothScroll(action);
        }
    }

    // Back to idle, with no drag and no pending target, before a new list is shown.
    public final void resetState() {
        // Views stay attached; only the cache is emptied, so the next handleSwipe finds no cached
        // top card and scraps and rebuilds the stack.
        swipeState = 1;
        targetPosition = -1;
        dragX = 0;
        dragY = 0;
        viewCache.clear();
    }

    @Override
    public final PointF computeScrollVectorForPosition(int targetPosition) {
        return null;
    }

    public static void applySwipeAnimation(CardsLayout layoutManager, RecyclerView.SmoothScroller.Action animator, ObjectPool settings) {
        int targetX, targetY;
        // Cards leave by twice the view size along their axis, and ordinals 0 and 1 also rise by a
        // quarter of the height. For example, ordinal 1 with a width of 1080 and a height of 1920
        // gives -2160 and -480. Any other ordinal gives no movement.
        switch (((SwipeDirection) settings.direction).ordinal()) {
            case 1:
                targetX = -layoutManager.viewWidth - layoutManager.viewWidth;
                targetY = -(int) (layoutManager.viewHeight * 0.25f);
                break;

            case 0:
                targetX = layoutManager.viewWidth + layoutManager.viewWidth;
                targetY = -(int) (layoutManager.viewHeight * 0.25f);
                break;

            case 2:
                targetX = 0;
                targetY = layoutManager.viewHeight + layoutManager.viewHeight;
                break;

            case 3:
                targetX = 0;
                targetY = -layoutManager.viewHeight - layoutManager.viewHeight;
                break;

            default:
                targetX = 0;
                targetY = 0;
        }
        animator.update(targetX, targetY, settings.duration, (Interpolator) settings.interpolator);
    }
}
