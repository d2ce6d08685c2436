// Stand-in for yuyakaido card-stack-view's CardStackView: a RecyclerView whose top card swipe() or a horizontal drag takes off.
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class CardStackView extends RecyclerView {

    private final int touchSlop;
    private float downX, downY;

    /** The top card the touch started on, if it did. */
    private View touched;
    private boolean dragging;

    /**
     * Only the two-argument constructor used by XML inflation is here; the library also has the
     * one- and three-argument forms.
     */
    public CardStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Takes the top card off in the direction of the layout manager's swipe animation setting. */
    public void swipe() { ((CardStackLayoutManager) getLayoutManager()).swipe(); }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) { return follow(event) && dragging; }

    @Override
    public boolean onTouchEvent(MotionEvent event) { return follow(event); }

    /** Drags the top card once the finger moves sideways past the touch slop; true while the touch is on it. */
    private boolean follow(MotionEvent event) {
        CardStackLayoutManager manager = (CardStackLayoutManager) getLayoutManager();
        float x = event.getX() - downX, y = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                View top = manager == null ? null : manager.getTopView();
                boolean onTop = top != null && event.getX() >= top.getLeft() && event.getX() < top.getRight()
                        && event.getY() >= top.getTop() && event.getY() < top.getBottom();
                touched = onTop ? top : null;
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touched != null && !dragging && Math.abs(x) > touchSlop && Math.abs(x) > Math.abs(y)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    manager.drag(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    manager.release();
                }
                boolean wasTouched = touched != null;
                touched = null;
                dragging = false;
                return wasTouched;
        }
        return touched != null;
    }
}
