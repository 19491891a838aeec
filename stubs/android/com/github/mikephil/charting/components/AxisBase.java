package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

/**
 * Stand-in for MPAndroidChart 3.0's AxisBase (com.github.mikephil.charting.components): an axis's
 * bounds, label count and step, grid lines and label formatter.
 */
public abstract class AxisBase extends ComponentBase {
    private float axisMinimum = Float.NaN;
    private float axisMaximum = Float.NaN;
    private int labelCount = 6;
    private boolean forceLabels;
    private float granularity;
    private boolean drawGridLines = true;
    private IAxisValueFormatter valueFormatter = (value, axis) -> new DecimalFormat("0.##").format(value);

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    /** The set minimum, or dataMin when none was set. */
    public float getAxisMinimum(float dataMin) {
        return Float.isNaN(axisMinimum) ? dataMin : axisMinimum;
    }

    public float getAxisMaximum(float dataMax) {
        return Float.isNaN(axisMaximum) ? dataMax : axisMaximum;
    }

    /** About count labels; with force exactly count, from the bottom to the top of the range. */
    public void setLabelCount(int count, boolean force) {
        labelCount = count;
        forceLabels = force;
    }

    /** The smallest step between two labels. */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /**
     * Takes the value itself, unlike MPAndroidChart, whose getFormattedLabel takes an index into
     * the axis's computed entries.
     */
    public String getFormattedLabel(float value) {
        return valueFormatter.getFormattedValue(value, this);
    }

    /** The values between min and max that get a label. */
    public float[] getLabelValues(float min, float max) {
        float step = (max - min) / Math.max(1, labelCount - 1);
        if (!forceLabels && step > 0) {
            // a round step: 1, 2, 3 ... times a power of ten
            double magnitude = Math.pow(10, Math.floor(Math.log10(step)));
            step = (float) (Math.floor(step / magnitude) * magnitude);
        }
        if (granularity > 0) {
            step = Math.max(granularity, (float) Math.ceil(step / granularity) * granularity);
        }
        if (step <= 0) {
            return new float[]{min};
        }
        float first = forceLabels ? min : (float) Math.ceil(min / step) * step;
        int n = (int) Math.floor((max - first) / step + 1e-3) + 1;
        float[] values = new float[n];
        for (int i = 0; i < n; i++) {
            values[i] = first + i * step;
        }
        return values;
    }
}
