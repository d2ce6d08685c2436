/*
 * Sizes the period dot at 3 dp, scaled by display density, so it has the same size on every
 * screen.
 */
package com.prolificinteractive.materialcalendarview.spans;

import android.content.Context;

/**
 * The app's marker for a period day: a small red dot under the day.
 */
public class DotSpanPeriod extends DotSpan {

    public DotSpanPeriod(Context context) {
        super(3 * context.getResources().getDisplayMetrics().density, 0xFFE53935);
    }
}
