// Stand-in for MPAndroidChart's PieDataSet: the slices with their colours and value style.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class PieDataSet {

    private final List<PieEntry> entries;
    private int[] colors = {Color.rgb(140, 234, 255)};
    private int valueTextColor = Color.BLACK;
    private float sliceSpace, selectionShift = 12f;

    /**
     * The label argument is ignored here; MPAndroidChart's data set keeps it as its label.
     */
    public PieDataSet(List<PieEntry> entries, String label) { this.entries = entries; }
    public int getEntryCount() { return entries.size(); }
    public PieEntry getEntryForIndex(int index) { return entries.get(index); }
    public void setColors(int... colors) { this.colors = colors; }

    /** The n-th slice takes the n-th colour, starting over when they run out. */
    public int getColor(int index) { return colors[index % colors.length]; }

    public void setSliceSpace(float sliceSpace) { this.sliceSpace = sliceSpace; }
    public float getSliceSpace() { return sliceSpace; }
    public void setSelectionShift(float selectionShift) { this.selectionShift = selectionShift; }
    public float getSelectionShift() { return selectionShift; }
    public void setValueTextColor(int valueTextColor) { this.valueTextColor = valueTextColor; }
    public int getValueTextColor() { return valueTextColor; }
}
