// Stand-in for MPAndroidChart's PieData: the chart's data set and how its values are written.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.PercentFormatter;

public class PieData {

    private final PieDataSet dataSet;
    private PercentFormatter valueFormatter;
    private float valueTextSize = 13f;

    public PieData(PieDataSet dataSet) { this.dataSet = dataSet; }
    public PieDataSet getDataSet() { return dataSet; }
    public void setValueFormatter(PercentFormatter valueFormatter) { this.valueFormatter = valueFormatter; }

    /** The value as the formatter writes it, or as a plain number without one. */
    public String formatValue(float value) {
        // Without a formatter this writes Java's float text; MPAndroidChart falls back to its
        // default value formatter.
        return valueFormatter == null ? String.valueOf(value) : valueFormatter.getFormattedValue(value);
    }

    public void setValueTextSize(float valueTextSize) { this.valueTextSize = valueTextSize; }
    public float getValueTextSize() { return valueTextSize; }
    public void setValueTextColor(int color) { dataSet.setValueTextColor(color); }
}
