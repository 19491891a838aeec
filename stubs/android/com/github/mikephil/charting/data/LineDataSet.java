package com.github.mikephil.charting.data;

import java.util.List;

/** Stand-in for MPAndroidChart 3.0's LineDataSet (com.github.mikephil.charting.data): one line, its points and look. */
public class LineDataSet {
    private final List<Entry> values;
    private int color = 0xFF8CEAFF;
    private float lineWidth = 1f;
    private boolean drawCircles = true;

    /** How the points are joined; this stand-in draws straight lines. */
    public enum Mode { LINEAR }

    /**
     * The label is dropped; MPAndroidChart keeps it as the set's legend label.
     */
    public LineDataSet(List<Entry> values, String label) {
        this.values = values;
    }

    public List<Entry> getValues() {
        return values;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    /** In dp. */
    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    public void setMode(Mode mode) {
    }

    /** The stand-in chart takes no touches, so it highlights nothing either way. */
    public void setHighlightEnabled(boolean enabled) {
    }
}
