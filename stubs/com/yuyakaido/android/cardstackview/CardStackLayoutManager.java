// Stand-in for yuyakaido card-stack-view's CardStackLayoutManager: the top card over the next ones, moved by the finger or by swipe().
package com.yuyakaido.android.cardstackview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import java.util.List;

public class CardStackLayoutManager extends RecyclerView.LayoutManager {

    private final CardStackListener listener;
    private StackFrom stackFrom = StackFrom.None;
    private int visibleCount = 3;
    private float translationInterval = 8f, scaleInterval = 0.95f, swipeThreshold = 0.3f, maxDegree = 20f;
    private List<Direction> directions = Direction.HORIZONTAL;
    private boolean canScrollHorizontal = true, canScrollVertical = true;
    private SwipeAnimationSetting swipeAnimationSetting = new SwipeAnimationSetting.Builder().build();
    private int topPosition;

    /** The top card's offset from its place, while dragged or animated. */
    private float dx, dy;
    private ValueAnimator animator;

    public CardStackLayoutManager(Context context, CardStackListener listener) { this.listener = listener; }
    /**
     * The value is kept but never read: cards are always stacked as with None.
     */
    public void setStackFrom(StackFrom stackFrom) { this.stackFrom = stackFrom; }
    public void setVisibleCount(int visibleCount) { this.visibleCount = visibleCount; }
    /**
     * The value is kept but never read: cards below the top are only scaled, not shifted as in the
     * library.
     */
    public void setTranslationInterval(float translationInterval) { this.translationInterval = translationInterval; }

    /** Each card below the top is drawn at this scale of the one above it. */
    public void setScaleInterval(float scaleInterval) { this.scaleInterval = scaleInterval; }

    /** Share of the stack's width a drag must pass to swipe the card off. */
    public void setSwipeThreshold(float swipeThreshold) { this.swipeThreshold = swipeThreshold; }

    /** Tilt of the top card when dragged the stack's full width. */
    public void setMaxDegree(float maxDegree) { this.maxDegree = maxDegree; }

    public void setDirections(List<Direction> directions) { this.directions = directions; }
    public void setCanScrollHorizontal(boolean canScrollHorizontal) { this.canScrollHorizontal = canScrollHorizontal; }
    public void setCanScrollVertical(boolean canScrollVertical) { this.canScrollVertical = canScrollVertical; }
    public void setSwipeAnimationSetting(SwipeAnimationSetting value) { swipeAnimationSetting = value; }
    public int getTopPosition() { return topPosition; }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Centres the cards from topPosition on, the deepest added first so the top card is drawn last. */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        for (int i = Math.min(visibleCount, state.getItemCount() - topPosition) - 1; i >= 0; i--) {
            View card = recycler.getViewForPosition(topPosition + i);
            addView(card);
            measureChildWithMargins(card, 0, 0);
            int width = getDecoratedMeasuredWidth(card), height = getDecoratedMeasuredHeight(card);
            int left = (getWidth() + getPaddingLeft() - getPaddingRight() - width) / 2;
            int top = (getHeight() + getPaddingTop() - getPaddingBottom() - height) / 2;
            layoutDecoratedWithMargins(card, left, top, left + width, top + height);
            float scale = (float) Math.pow(scaleInterval, i);
            card.setScaleX(scale);
            card.setScaleY(scale);
            card.setTranslationX(0);
            card.setTranslationY(0);
            card.setRotation(0);
        }
        moveTop();
    }

    private void moveTop() {
        View top = findViewByPosition(topPosition);
        if (top != null) {
            top.setTranslationX(dx);
            top.setTranslationY(dy);
            top.setRotation(getWidth() == 0 ? 0 : maxDegree * dx / getWidth());
        }
    }

    /** The top card, or null while it is animated. */
    View getTopView() { return animator == null ? findViewByPosition(topPosition) : null; }

    void drag(float x, float y) {
        dx = canScrollHorizontal ? x : 0;
        dy = canScrollVertical ? y : 0;
        moveTop();
        listener.onCardDragging(dx < 0 ? Direction.Left : Direction.Right, Math.min(1f, Math.abs(dx) / getWidth()));
    }

    /** The finger left the top card: off it goes past the threshold in an allowed direction, else back. */
    void release() {
        Direction direction = dx < 0 ? Direction.Left : Direction.Right;
        if (Math.abs(dx) >= swipeThreshold * getWidth() && directions.contains(direction)) {
            settle(direction, swipeAnimationSetting.interpolator);
        } else {
            settle(null, new DecelerateInterpolator());
        }
    }

    /** The card starts on the next frame, with the setting made by then (callers set it after swipe()). */
    void swipe() {
        postOnAnimation(new Runnable() {
            @Override
            public void run() {
                if (animator == null && topPosition < getItemCount()) {
                    settle(swipeAnimationSetting.direction, swipeAnimationSetting.interpolator);
                }
            }
        });
    }

    /** Animates the top card off towards direction, or back to its place when direction is null. */
    private void settle(final Direction direction, TimeInterpolator interpolator) {
        final float fromX = dx, fromY = dy;
        final float toX = direction == null ? 0 : (direction == Direction.Left ? -1.5f : 1.5f) * getWidth();
        final float toY = direction == null ? 0 : dy;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(swipeAnimationSetting.duration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                dx = fromX + (toX - fromX) * f;
                dy = fromY + (toY - fromY) * f;
                moveTop();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
                dx = 0;
                dy = 0;
                if (direction == null) {
                    listener.onCardCanceled();
                } else {
                    topPosition++;
                    requestLayout();
                    listener.onCardSwiped(direction);
                }
            }
        });
        animator.start();
    }
}
