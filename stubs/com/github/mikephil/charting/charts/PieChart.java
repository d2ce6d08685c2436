// Stand-in for MPAndroidChart's PieChart: draws the data set's slices over maxAngle from rotationAngle, with values, labels, hole, centre text and legend.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

public class PieChart extends View {

    /**
     * This stub never draws the description, while MPAndroidChart draws the text of an enabled
     * description on the chart.
     */
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private PieData data;
    private CharSequence centerText;
    private boolean usePercentValues, drawHole = true, drawCenterText = true;
    /**
     * These flags are stored but never read here: this stub handles no touches, while
     * MPAndroidChart's PieChart lets the user spin it and tap slices to highlight them.
     */
    private boolean highlightPerTapEnabled = true, rotationEnabled = true, touchEnabled = true;
    private int holeColor = Color.WHITE, transparentCircleColor = Color.WHITE, transparentCircleAlpha = 100;
    private int entryLabelColor = Color.WHITE;
    private float holeRadius = 50f, transparentCircleRadius = 55f, maxAngle = 360f, rotationAngle = 270f;
    private float centerTextOffsetX, centerTextOffsetY, entryLabelTextSize = 13f, phaseY = 1f;

    public PieChart(Context context, AttributeSet attrs) { super(context, attrs); }
    public Description getDescription() { return description; }
    public Legend getLegend() { return legend; }
    public void setData(PieData data) { this.data = data; invalidate(); }
    public PieData getData() { return data; }
    public void setUsePercentValues(boolean usePercentValues) { this.usePercentValues = usePercentValues; }
    public void setCenterText(CharSequence centerText) { this.centerText = centerText; }
    public void setDrawCenterText(boolean drawCenterText) { this.drawCenterText = drawCenterText; }
    public void setCenterTextOffset(float x, float y) { centerTextOffsetX = x; centerTextOffsetY = y; }
    public void setDrawHoleEnabled(boolean drawHole) { this.drawHole = drawHole; }
    public void setHoleColor(int holeColor) { this.holeColor = holeColor; }

    /** Radii in percent of the pie's radius. */
    public void setHoleRadius(float holeRadius) { this.holeRadius = holeRadius; }

    public void setTransparentCircleRadius(float value) { transparentCircleRadius = value; }
    public void setTransparentCircleColor(int value) { transparentCircleColor = value; }
    public void setTransparentCircleAlpha(int value) { transparentCircleAlpha = value; }
    public void setMaxAngle(float maxAngle) { this.maxAngle = maxAngle; }

    /** Degrees clockwise from three o'clock where the first slice starts. */
    public void setRotationAngle(float rotationAngle) { this.rotationAngle = rotationAngle; }

    public void setEntryLabelColor(int entryLabelColor) { this.entryLabelColor = entryLabelColor; }
    public void setEntryLabelTextSize(float entryLabelTextSize) { this.entryLabelTextSize = entryLabelTextSize; }
    public void setHighlightPerTapEnabled(boolean value) { highlightPerTapEnabled = value; }
    public void setRotationEnabled(boolean rotationEnabled) { this.rotationEnabled = rotationEnabled; }
    public void setTouchEnabled(boolean touchEnabled) { this.touchEnabled = touchEnabled; }

    /** Grows the slices from nothing to their full angles. */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no data this stub draws nothing, where MPAndroidChart writes its no-data message.
        if (data == null) {
            return;
        }
        PieDataSet set = data.getDataSet();
        float density = getResources().getDisplayMetrics().density;
        RectF area = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        legend.draw(canvas, set, area, density, paint);

        int n = set.getEntryCount();
        float total = 0;
        for (int i = 0; i < n; i++) {
            total += set.getEntryForIndex(i).getValue();
        }
        float radius = Math.min(area.width(), area.height()) / 2 - set.getSelectionShift() * density;
        if (radius <= 0) {
            return;
        }
        float cx = area.centerX(), cy = area.centerY();
        float holeR = drawHole ? radius * holeRadius / 100 : 0;
        float gap = (float) Math.toDegrees(set.getSliceSpace() * density / radius);
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float[] middles = new float[n];
        float angle = rotationAngle;
        for (int i = 0; i < n; i++) {
            float sweep = total == 0 ? 0 : set.getEntryForIndex(i).getValue() / total * maxAngle * phaseY;
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle + gap / 2, Math.max(0, sweep - gap), true, paint);
            middles[i] = angle + sweep / 2;
            angle += sweep;
        }
        if (drawHole) {
            paint.setColor(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100, paint);
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, holeR, paint);
        }

        // Each slice's value, then its entry label beneath, halfway across the ring.
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < n; i++) {
            PieEntry entry = set.getEntryForIndex(i);
            double middle = Math.toRadians(middles[i]);
            float x = cx + (float) (Math.cos(middle) * (radius + holeR) / 2);
            float y = cy + (float) (Math.sin(middle) * (radius + holeR) / 2);
            float value = usePercentValues ? (total == 0 ? 0 : entry.getValue() / total * 100) : entry.getValue();
            paint.setColor(set.getValueTextColor());
            paint.setTextSize(data.getValueTextSize() * density);
            canvas.drawText(data.formatValue(value), x, y, paint);
            paint.setColor(entryLabelColor);
            paint.setTextSize(entryLabelTextSize * density);
            canvas.drawText(entry.getLabel(), x, y + paint.getFontSpacing(), paint);
        }

        if (drawCenterText && centerText != null) {
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setColor(Color.BLACK);
            paint.setTextSize(12 * density);
            int width = (int) (2 * (drawHole ? holeR : radius));
            StaticLayout layout = new StaticLayout(centerText, paint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            canvas.save();
            canvas.translate(cx - width / 2f + centerTextOffsetX * density, cy - layout.getHeight() / 2f + centerTextOffsetY * density);
            layout.draw(canvas);
            canvas.restore();
        }
    }
}
