/*
 * Draws a grey ring with two coloured thumbs and lets the user drag either one around it. A touch
 * down picks the nearer thumb if it lands within two thumb radii, each move turns the finger's
 * position into an angle from the centre and reports it, and the release ends the drag. PRESSED
 * and RELEASED go to the start or end callbacks according to the thumb held in mPressedThumb.
 * Thumb positions are worked out from the angles through thumbX and thumbY at draw and touch time,
 * so the setters only store an angle and redraw.
 */
package com.bellerio.ami.circularseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ring with a start and an end thumb. Angles are degrees 0 to 360, clockwise from three o'clock
 * (270 is the top). The defaults match AddPartnerFragement's first statuses: INITIAL and CRUSH.
 */
public class CircularSliderRange extends View {

    public interface OnSliderRangeMovedListener {
        void onStartSliderMoved(double pos);

        void onEndSliderMoved(double pos);

        void onStartSliderEvent(ThumbEvent event);

        void onEndSliderEvent(ThumbEvent event);
    }

    /**
     * Which thumb the current gesture holds; NONE means no drag is in progress.
     */
    private static final int NONE = 0, START = 1, END = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mThumbRadius;
    private double mStartAngle = 270, mEndAngle = 10;
    private OnSliderRangeMovedListener mListener;
    private int mPressedThumb = NONE;

    public CircularSliderRange(Context context) {
        this(context, null);
    }

    public CircularSliderRange(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularSliderRange(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 12 dp in pixels: 36 px at density 3.
        mThumbRadius = 12 * getResources().getDisplayMetrics().density;
    }

    public void setOnSliderRangeMovedListener(OnSliderRangeMovedListener listener) {
        mListener = listener;
    }

    public void setStartAngle(double angle) {
        // Wraps any angle into 0 up to 360: -90 gives (-90 + 360) % 360 = 270, and 370 gives 10.
        mStartAngle = (angle % 360 + 360) % 360;
        invalidate();
    }

    public void setEndAngle(double angle) {
        mEndAngle = (angle % 360 + 360) % 360;
        invalidate();
    }

    public int getmThumbStartX() {
        return thumbX(mStartAngle);
    }

    public int getmThumbStartY() {
        return thumbY(mStartAngle);
    }

    public int getmThumbEndX() {
        return thumbX(mEndAngle);
    }

    public int getmThumbEndY() {
        return thumbY(mEndAngle);
    }

    private float ringRadius() {
        // Keeps a whole thumb inside the view: a 200 by 300 px view at density 1 gives 100 - 12 =
        // 88 px; before layout the size is 0 and the radius clamps to 0.
        return Math.max(0, Math.min(getWidth(), getHeight()) / 2f - mThumbRadius);
    }

    private int thumbX(double angle) {
        return (int) Math.round(getWidth() / 2.0 + ringRadius() * Math.cos(Math.toRadians(angle)));
    }

    private int thumbY(double angle) {
        // Screen y grows downward, so a positive sine moves the thumb down and angles run
        // clockwise.
        return (int) Math.round(getHeight() / 2.0 + ringRadius() * Math.sin(Math.toRadians(angle)));
    }

    private void reportEvent(ThumbEvent event) {
        if (mListener == null) {
            return;
        }
        if (mPressedThumb == START) {
            mListener.onStartSliderEvent(event);
        } else {
            mListener.onEndSliderEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mThumbRadius / 2);
        mPaint.setColor(0xFFDDDDDD);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, ringRadius(), mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xFFE91E63);
        // The start thumb is drawn last so it sits on top where they overlap, matching touch
        // handling, where a tie goes to start.
        canvas.drawCircle(getmThumbEndX(), getmThumbEndY(), mThumbRadius, mPaint);
        mPaint.setColor(0xFF3F51B5);
        canvas.drawCircle(getmThumbStartX(), getmThumbStartY(), mThumbRadius, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                double toStart = Math.hypot(x - getmThumbStartX(), y - getmThumbStartY());
                double toEnd = Math.hypot(x - getmThumbEndX(), y - getmThumbEndY());
                // A down farther than two thumb radii from both thumbs is refused, so this view
                // gets no further events for that gesture and the touch passes to views behind.
                if (Math.min(toStart, toEnd) > 2 * mThumbRadius) {
                    mPressedThumb = NONE;
                    return false;
                }
                mPressedThumb = toStart <= toEnd ? START : END;
                reportEvent(ThumbEvent.PRESSED);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPressedThumb == NONE) {
                    return false;
                }
                // atan2 gives -180 to 180 degrees with screen y downward: a finger straight above
                // the centre yields -90, which the setter wraps to 270.
                double angle = Math.toDegrees(Math.atan2(y - getHeight() / 2f, x - getWidth() / 2f));
                // Only a drag is reported: listeners set angles themselves (to show a stored value or
                // put a thumb back) and are not told of those.
                if (mPressedThumb == START) {
                    setStartAngle(angle);
                    if (mListener != null) mListener.onStartSliderMoved(mStartAngle);
                } else {
                    setEndAngle(angle);
                    if (mListener != null) mListener.onEndSliderMoved(mEndAngle);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPressedThumb == NONE) {
                    return false;
                }
                // Reported before mPressedThumb is cleared, since reportEvent uses it to choose
                // the callback.
                reportEvent(ThumbEvent.RELEASED);
                mPressedThumb = NONE;
                return true;
        }
        return false;
    }
}
