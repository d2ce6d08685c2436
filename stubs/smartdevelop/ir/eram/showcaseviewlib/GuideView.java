// Stand-in for smartdevelop showcaseview's GuideView: dims the activity but the target view and shows a title and text beside it; a tap removes it.
package smartdevelop.ir.eram.showcaseviewlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;

public class GuideView extends FrameLayout implements ViewTreeObserver.OnPreDrawListener {

    private final View target;
    private final Gravity gravity;
    private final LinearLayout box;
    private final Rect targetRect = new Rect();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int margin;

    private GuideView(Builder builder) {
        super(builder.context);
        target = builder.targetView;
        gravity = builder.gravity;
        margin = (int) (12 * getResources().getDisplayMetrics().density);
        setWillNotDraw(false);
        box = new LinearLayout(builder.context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        box.setPadding(margin, margin, margin, margin);
        box.addView(text(builder.title, builder.titleTextSize, Color.BLACK, Typeface.BOLD));
        box.addView(text(builder.contentText, builder.contentTextSize, Color.DKGRAY, Typeface.NORMAL));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = margin;
        params.rightMargin = margin;
        addView(box, params);
    }

    private TextView text(String text, int sizeSp, int color, int style) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(sizeSp);
        view.setTextColor(color);
        view.setTypeface(null, style);
        return view;
    }

    /** Lays the guide over the whole activity window. */
    public void show() {
        ((ViewGroup) ((Activity) getContext()).getWindow().getDecorView())
                .addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onAttachedToWindow() { super.onAttachedToWindow(); getViewTreeObserver().addOnPreDrawListener(this); }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(this);
        super.onDetachedFromWindow();
    }

    /** Follows the target before each frame: the box goes below it when it fits there, else above. */
    @Override
    public boolean onPreDraw() {
        int[] targetAt = new int[2], here = new int[2];
        target.getLocationInWindow(targetAt);
        getLocationInWindow(here);
        targetRect.set(targetAt[0] - here[0], targetAt[1] - here[1],
                targetAt[0] - here[0] + target.getWidth(), targetAt[1] - here[1] + target.getHeight());
        float x = gravity == Gravity.center ? targetRect.centerX() - box.getWidth() / 2f : targetRect.left;
        box.setX(Math.max(margin, Math.min(x, getWidth() - margin - box.getWidth())));
        box.setY(targetRect.bottom + margin + box.getHeight() <= getHeight()
                ? targetRect.bottom + margin : targetRect.top - margin - box.getHeight());
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.clipRect(targetRect, Region.Op.DIFFERENCE);
        canvas.drawColor(0xB3000000);
        canvas.restore();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(margin / 6f);
        paint.setColor(Color.WHITE);
        canvas.drawRect(targetRect, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap only removes the view; the library can also tell a GuideListener set on its
        // Builder, which this stub has no setter for.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            ((ViewGroup) getParent()).removeView(this);
        }
        return true;
    }

    public static class Builder {

        private final Context context;
        private String title, contentText;
        private Gravity gravity = Gravity.auto;
        private View targetView;
        private int titleTextSize = 16, contentTextSize = 14;

        public Builder(Context context) { this.context = context; }
        public Builder setTitle(String title) { this.title = title; return this; }
        public Builder setContentText(String contentText) { this.contentText = contentText; return this; }
        public Builder setGravity(Gravity gravity) { this.gravity = gravity; return this; }

        /** A tap anywhere removes the guide: the only kind there is. */
        public Builder setDismissType(DismissType dismissType) { return this; }

        public Builder setTargetView(View targetView) { this.targetView = targetView; return this; }
        public Builder setContentTextSize(int contentTextSize) { this.contentTextSize = contentTextSize; return this; }
        public Builder setTitleTextSize(int titleTextSize) { this.titleTextSize = titleTextSize; return this; }
        public GuideView build() { return new GuideView(this); }
    }
}
