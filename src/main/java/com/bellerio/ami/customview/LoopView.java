/*
 * mScroll holds the wheel position in items. Drags shift it by finger distance over row height,
 * onDraw lays the rows out around it, and a release rounds it, wraps it into the list and reports
 * that item. setDataList and setInitPosition both go through select, which jumps the wheel without
 * telling the listener. With mCanLoop false the wheel stops at the ends and rows past them are
 * left blank; otherwise indices wrap round.
 */
package com.bellerio.ami.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of strings. The centred item is the selected one, drawn bold and dark between
 * two lines; a drag turns the wheel, and on release it snaps to an item and tells the listener.
 */
public class LoopView extends View {

    /**
     * Rows the measured height holds; onDraw paints one more above and below so partly shown rows
     * appear mid-drag.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> mDataList = new ArrayList<>();
    private LoopScrollListener mLoopListener;
    private boolean mCanLoop = true;
    /**
     * Kept so that a list set later still starts here, clamped to its size.
     */
    private int mInitPosition;
    // Position of the wheel in items: the item at this index is centred.
    private float mScroll;
    private float mLastY;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(16);
    }

    public void setInitPosition(int initPosition) {
        mInitPosition = initPosition;
        select(initPosition);
    }

    public void setCanLoop(boolean canLoop) {
        mCanLoop = canLoop;
    }

    public void setLoopListener(LoopScrollListener loopListener) {
        mLoopListener = loopListener;
    }

    public void setTextSize(float size) {
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics()));
        requestLayout();
        invalidate();
    }

    public void setDataList(List<String> dataList) {
        mDataList = dataList;
        // Clamps the start row to the list: an empty list gives min(pos, -1), then max(0, -1), so
        // 0.
        select(Math.max(0, Math.min(mInitPosition, dataList.size() - 1)));
        requestLayout();
    }

    private float itemHeight() {
        // 16 sp at density 2 is 32 px text, which gives 64 px rows and a 320 px default height.
        return mPaint.getTextSize() * 2;
    }

    private void select(int item) {
        mScroll = item;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = 0;
        for (String item : mDataList) {
            width = Math.max(width, mPaint.measureText(item));
        }
        // Width is the widest text plus one row height of margin; both sizes yield to the parent's
        // spec through resolveSize.
        setMeasuredDimension(resolveSize((int) (width + itemHeight()), widthMeasureSpec),
                resolveSize((int) (itemHeight() * VISIBLE_ITEMS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = mDataList.size();
        float height = itemHeight(), centreY = getHeight() / 2f;
        int centre = Math.round(mScroll);
        // With centre 4 this visits 1 to 7: five rows plus one spare on each side.
        for (int i = centre - VISIBLE_ITEMS / 2 - 1; i <= centre + VISIBLE_ITEMS / 2 + 1; i++) {
            if (count == 0 || !mCanLoop && (i < 0 || i >= count)) {
                continue;
            }
            mPaint.setColor(i == centre ? 0xFF333333 : 0xFFAAAAAA);
            mPaint.setFakeBoldText(i == centre);
            // Subtracting half of ascent plus descent centres the glyphs on the row instead of
            // sitting them on the row's baseline.
            float y = centreY + (i - mScroll) * height - (mPaint.ascent() + mPaint.descent()) / 2;
            // Wraps the index into the list: -1 with 10 items gives (-1 % 10 + 10) % 10 = 9.
            canvas.drawText(mDataList.get((i % count + count) % count), getWidth() / 2f, y, mPaint);
        }
        mPaint.setColor(0xFFDDDDDD);
        canvas.drawLine(0, centreY - height / 2, getWidth(), centreY - height / 2, mPaint);
        canvas.drawLine(0, centreY + height / 2, getWidth(), centreY + height / 2, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = mDataList.size();
        if (count == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the drag once it has started.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A downward drag lowers mScroll and brings earlier items to the centre: 64 px
                // down on 64 px rows is one item back.
                mScroll -= (event.getY() - mLastY) / itemHeight();
                mLastY = event.getY();
                if (!mCanLoop) {
                    mScroll = Math.max(0, Math.min(mScroll, count - 1));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Looping can leave mScroll negative or past the end: -1.4 rounds to -1, which
                // with 10 items becomes 9, the same row already shown.
                int item = (Math.round(mScroll) % count + count) % count;
                select(item);
                if (mLoopListener != null) {
                    mLoopListener.onItemSelect(item);
                }
                break;
        }
        // Every action is claimed so the wheel keeps the whole gesture; only an empty list lets
        // touches through.
        return true;
    }
}
