package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart 3.0's XAxis (com.github.mikephil.charting.components): the x axis, its labels at the top or bottom. */
public class XAxis extends AxisBase {
    private XAxisPosition position = XAxisPosition.TOP;
    private float labelRotationAngle;
    private boolean avoidFirstLastClipping;

    /**
     * Two of MPAndroidChart's five positions; BOTH_SIDED and the INSIDE ones are absent.
     */
    public enum XAxisPosition { TOP, BOTTOM }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    public void setLabelRotationAngle(float angle) {
        labelRotationAngle = angle;
    }

    public float getLabelRotationAngle() {
        return labelRotationAngle;
    }

    /** Keeps the first and last labels inside the chart. */
    public void setAvoidFirstLastClipping(boolean enabled) {
        avoidFirstLastClipping = enabled;
    }

    public boolean isAvoidFirstLastClippingEnabled() {
        return avoidFirstLastClipping;
    }
}
