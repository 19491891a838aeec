package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart 3.0's ComponentBase (com.github.mikephil.charting.components): a part of the chart that can be turned off. */
public abstract class ComponentBase {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
