/*
 * Sizes the pre-menstrual dot at 3 dp, scaled by display density, so it has the same size on every
 * screen.
 */
package com.prolificinteractive.materialcalendarview.spans;

import android.content.Context;

/**
 * The app's marker for a pre-menstrual day: a small amber dot under the day.
 */
public class DotSpanPremenstrual extends DotSpan {

    public DotSpanPremenstrual(Context context) {
        super(3 * context.getResources().getDisplayMetrics().density, 0xFFFFA000);
    }
}
