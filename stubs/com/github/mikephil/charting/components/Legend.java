// Stand-in for MPAndroidChart's Legend: a colour square and the label of each slice, placed as set.
package com.github.mikephil.charting.components;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.data.PieDataSet;

import java.util.ArrayList;
import java.util.List;

public class Legend {

    public enum LegendVerticalAlignment { TOP, CENTER, BOTTOM }

    public enum LegendHorizontalAlignment { LEFT, CENTER, RIGHT }

    public enum LegendOrientation { HORIZONTAL, VERTICAL }

    private LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;
    private LegendOrientation orientation = LegendOrientation.HORIZONTAL;
    private boolean drawInside;
    private float xEntrySpace = 6f, yEntrySpace, yOffset = 3f;

    public void setVerticalAlignment(LegendVerticalAlignment value) { verticalAlignment = value; }
    public void setHorizontalAlignment(LegendHorizontalAlignment value) { horizontalAlignment = value; }
    public void setOrientation(LegendOrientation orientation) { this.orientation = orientation; }
    public void setDrawInside(boolean drawInside) { this.drawInside = drawInside; }
    public void setXEntrySpace(float xEntrySpace) { this.xEntrySpace = xEntrySpace; }
    public void setYEntrySpace(float yEntrySpace) { this.yEntrySpace = yEntrySpace; }
    public void setYOffset(float yOffset) { this.yOffset = yOffset; }

    /**
     * Draws the entries in rows (one per entry when VERTICAL) inside area; unless drawn inside, a
     * legend at the top or bottom takes its band off area. Sizes are in dp.
     */
    public void draw(Canvas canvas, PieDataSet set, RectF area, float density, Paint paint) {
        int n = set.getEntryCount();
        if (n == 0) {
            return;
        }
        // The text size is fixed at 11dp here; MPAndroidChart's Legend takes it from setTextSize.
        paint.setTextSize(11 * density);
        paint.setTextAlign(Paint.Align.LEFT);
        float form = 8 * density, gap = 4 * density, lineHeight = paint.getFontSpacing();
        float[] x = new float[n];
        int[] line = new int[n];
        List<Float> lineWidths = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            float width = form + gap + paint.measureText(set.getEntryForIndex(i).getLabel());
            int last = lineWidths.size() - 1;
            if (last < 0 || orientation == LegendOrientation.VERTICAL
                    || lineWidths.get(last) + xEntrySpace * density + width > area.width()) {
                lineWidths.add(width);
            } else {
                x[i] = lineWidths.get(last) + xEntrySpace * density;
                lineWidths.set(last, x[i] + width);
            }
            line[i] = lineWidths.size() - 1;
        }
        float height = lineWidths.size() * (lineHeight + yEntrySpace * density) - yEntrySpace * density;
        float top = verticalAlignment == LegendVerticalAlignment.TOP ? area.top + yOffset * density
                : verticalAlignment == LegendVerticalAlignment.BOTTOM ? area.bottom - yOffset * density - height
                : area.centerY() - height / 2;
        for (int i = 0; i < n; i++) {
            float lineWidth = lineWidths.get(line[i]);
            float left = (horizontalAlignment == LegendHorizontalAlignment.LEFT ? area.left
                    : horizontalAlignment == LegendHorizontalAlignment.RIGHT ? area.right - lineWidth
                    : area.centerX() - lineWidth / 2) + x[i];
            float y = top + line[i] * (lineHeight + yEntrySpace * density);
            paint.setColor(set.getColor(i));
            canvas.drawRect(left, y + (lineHeight - form) / 2, left + form, y + (lineHeight + form) / 2, paint);
            // Labels are always black here, while MPAndroidChart's Legend uses its text colour,
            // which is black unless set.
            paint.setColor(Color.BLACK);
            canvas.drawText(set.getEntryForIndex(i).getLabel(), left + form + gap, y - paint.ascent(), paint);
        }
        if (!drawInside && verticalAlignment == LegendVerticalAlignment.TOP) {
            area.top += height + yOffset * density;
        } else if (!drawInside && verticalAlignment == LegendVerticalAlignment.BOTTOM) {
            area.bottom -= height + yOffset * density;
        }
    }
}
