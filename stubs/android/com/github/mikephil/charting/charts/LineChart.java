package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.text.DecimalFormat;

/**
 * Stand-in for MPAndroidChart 3.0's LineChart (com.github.mikephil.charting.charts): draws the
 * lines of its data within the axes' bounds and the visible x range, with the axes' labels and
 * grid lines, or the no-data text. It takes no touches (no zoom, no highlight) and draws no legend
 * or description.
 */
public class LineChart extends ViewGroup {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density = getResources().getDisplayMetrics().density;
    private LineData data;
    /**
     * The default no-data text here differs from MPAndroidChart's own default.
     */
    private String noDataText = "暂无数据";
    private boolean drawBorders;
    private float visibleXRange = Float.MAX_VALUE;
    private float viewX = -Float.MAX_VALUE;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint.setTextSize(10 * density);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDescription(Description description) {
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    /** At most maxXRange of the x axis is shown at once. */
    public void setVisibleXRange(float minXRange, float maxXRange) {
        // minXRange is ignored here, unlike MPAndroidChart, where it also caps how far the x axis
        // can zoom in.
        visibleXRange = maxXRange;
    }

    /** The shown x range starts at xValue, or as near to it as the axis allows. */
    public void moveViewToX(float xValue) {
        viewX = xValue;
        invalidate();
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public void setScaleXEnabled(boolean enabled) {
    }

    public void setScaleYEnabled(boolean enabled) {
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float[] d = {Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE};
        if (data != null) {
            for (LineDataSet set : data.getDataSets()) {
                for (Entry e : set.getValues()) {
                    d[0] = Math.min(d[0], e.getX());
                    d[1] = Math.max(d[1], e.getX());
                    d[2] = Math.min(d[2], e.getY());
                    d[3] = Math.max(d[3], e.getY());
                }
            }
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        if (d[0] > d[1]) {
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float xMin = xAxis.getAxisMinimum(d[0]);
        float xMax = Math.max(xMin, xAxis.getAxisMaximum(d[1]));
        float range = Math.min(xMax - xMin, visibleXRange);
        float left = Math.max(xMin, Math.min(viewX, xMax - range));
        float right = range > 0 ? left + range : left + 1;
        float[] yLeft = yRange(axisLeft, d);
        float[] yRight = yRange(axisRight, d);

        float pad = 8 * density, textHeight = paint.getTextSize();
        boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float labelSpace = xAxis.isEnabled() ? textHeight + pad / 2 : 0;
        RectF c = new RectF(pad + labelWidth(axisLeft, yLeft), pad + (bottom ? 0 : labelSpace),
                getWidth() - pad - labelWidth(axisRight, yRight), getHeight() - pad - (bottom ? labelSpace : 0));

        if (xAxis.isEnabled()) {
            paint.setTextAlign(Paint.Align.CENTER);
            float y = bottom ? c.bottom + pad / 2 + textHeight : c.top - pad / 2;
            for (float v : xAxis.getLabelValues(left, right)) {
                String label = xAxis.getFormattedLabel(v);
                float x = c.left + (v - left) / (right - left) * c.width();
                if (xAxis.isDrawGridLinesEnabled()) {
                    line(canvas, x, c.top, x, c.bottom, 0xFFDDDDDD);
                }
                if (xAxis.isAvoidFirstLastClippingEnabled()) {
                    float half = paint.measureText(label) / 2;
                    x = Math.max(half, Math.min(getWidth() - half, x));
                }
                canvas.save();
                canvas.rotate(xAxis.getLabelRotationAngle(), x, y);
                canvas.drawText(label, x, y, paint);
                canvas.restore();
            }
            line(canvas, c.left, bottom ? c.bottom : c.top, c.right, bottom ? c.bottom : c.top, Color.GRAY);
        }
        drawYAxis(canvas, axisLeft, yLeft, c, true);
        drawYAxis(canvas, axisRight, yRight, c, false);
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.GRAY);
            canvas.drawRect(c, paint);
        }

        canvas.save();
        canvas.clipRect(c);
        for (LineDataSet set : data.getDataSets()) {
            Path path = new Path();
            for (Entry e : set.getValues()) {
                float x = c.left + (e.getX() - left) / (right - left) * c.width();
                // Every set is scaled to the left axis's range here, whatever axis it depends on,
                // unlike MPAndroidChart, which maps each set by its axis dependency.
                float y = c.bottom - (e.getY() - yLeft[0]) / (yLeft[1] - yLeft[0]) * c.height();
                if (path.isEmpty()) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor());
                if (set.isDrawCirclesEnabled()) {
                    canvas.drawCircle(x, y, 4 * density, paint);
                }
                if (data.isDrawValuesEnabled()) {
                    paint.setTextAlign(Paint.Align.CENTER);
                    // Values always get one decimal here, unlike MPAndroidChart, which formats
                    // them through the set's value formatter.
                    canvas.drawText(new DecimalFormat("0.0").format(e.getY()), x, y - pad / 2, paint);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(set.getLineWidth() * density);
            canvas.drawPath(path, paint);
            paint.setStrokeWidth(0);
        }
        canvas.restore();
    }

    /** The axis's bounds, or the data's y bounds where none were set. */
    private float[] yRange(YAxis axis, float[] d) {
        float min = axis.getAxisMinimum(d[2]);
        float max = axis.getAxisMaximum(d[3]);
        return new float[]{min, max > min ? max : min + 1};
    }

    private float labelWidth(YAxis axis, float[] range) {
        float width = 0;
        if (axis.isEnabled()) {
            for (float v : axis.getLabelValues(range[0], range[1])) {
                width = Math.max(width, paint.measureText(axis.getFormattedLabel(v)) + 4 * density);
            }
        }
        return width;
    }

    private void drawYAxis(Canvas canvas, AxisBase axis, float[] range, RectF c, boolean leftSide) {
        if (!axis.isEnabled()) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(leftSide ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float x = leftSide ? c.left : c.right;
        for (float v : axis.getLabelValues(range[0], range[1])) {
            float y = c.bottom - (v - range[0]) / (range[1] - range[0]) * c.height();
            if (axis.isDrawGridLinesEnabled()) {
                line(canvas, c.left, y, c.right, y, 0xFFDDDDDD);
            }
            paint.setColor(Color.DKGRAY);
            canvas.drawText(axis.getFormattedLabel(v), leftSide ? x - 2 * density : x + 2 * density,
                    y + paint.getTextSize() / 3, paint);
        }
        line(canvas, x, c.top, x, c.bottom, Color.GRAY);
    }

    private void line(Canvas canvas, float x1, float y1, float x2, float y2, int color) {
        paint.setColor(color);
        canvas.drawLine(x1, y1, x2, y2, paint);
        paint.setColor(Color.DKGRAY);
    }
}
