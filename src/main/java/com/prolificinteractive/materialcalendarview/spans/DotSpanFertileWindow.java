/*
 * Sizes the fertile-window dot at 3 dp, scaled by display density, so it has the same size on
 * every screen.
 */
package com.prolificinteractive.materialcalendarview.spans;

import android.content.Context;

/**
 * The app's marker for a fertile day: a small green dot under the day.
 */
public class DotSpanFertileWindow extends DotSpan {

    public DotSpanFertileWindow(Context context) {
        super(3 * context.getResources().getDisplayMetrics().density, 0xFF43A047);
    }
}
