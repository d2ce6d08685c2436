// Stand-in for MPAndroidChart's Description: whether the chart shows a description.
package com.github.mikephil.charting.components;

public class Description {

    /**
     * Only the enabled flag exists here; MPAndroidChart's Description also carries text and
     * position.
     */
    private boolean enabled = true;

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public boolean isEnabled() { return enabled; }
}
