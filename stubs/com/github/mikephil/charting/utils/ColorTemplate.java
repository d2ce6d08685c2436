// Stand-in for MPAndroidChart's ColorTemplate: slice colours and the holo blue.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    public static final int[] MATERIAL_COLORS = {
            Color.rgb(76, 175, 80), Color.rgb(255, 193, 7), Color.rgb(244, 67, 54), Color.rgb(33, 150, 243)
    };

    public static int getHoloBlue() { return Color.rgb(51, 181, 229); }
}
