/*
 * Draws a white rounded rectangle with a drop shadow, with every setting taken from Builder at
 * construction. onBoundsChange fits the shape inside the bounds so the blurred, offset shadow is
 * not clipped, and draw paints that shape with the shadowed paint.
 */
package com.example.ChargeMody.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * @des 带阴影的圆角白色背景
 */
public class ShadowDrawable extends Drawable {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();
    private int shapeRadius;
    private int shadowRadius;
    private int offsetX;
    private int offsetY;

    private ShadowDrawable(Builder builder) {
        shapeRadius = builder.shapeRadius;
        shadowRadius = builder.shadowRadius;
        offsetX = builder.offsetX;
        offsetY = builder.offsetY;
        paint.setColor(Color.WHITE);
        // Builder values are copied here, so changing the builder afterwards does not affect a
        // drawable already built.
        paint.setShadowLayer(shadowRadius, offsetX, offsetY, builder.shadowColor);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Insets by shadowRadius on each side, then shifts against the offset: bounds 0,0,200,100
        // with radius 10 and offsetY 4 give a shape of 10,6,190,86, whose shadow lands at
        // 10,10,190,90 and its blur reaches the bounds exactly.
        rect.set(bounds.left + shadowRadius - offsetX, bounds.top + shadowRadius - offsetY,
                bounds.right - shadowRadius - offsetX, bounds.bottom - shadowRadius - offsetY);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(rect, shapeRadius, shapeRadius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported translucent because rounded corners and the shadow leave partly see-through
        // pixels.
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {
        private int shapeRadius;
        /**
         * Used unless setShadowColor is called; every other setting defaults to zero.
         */
        private int shadowColor = Color.parseColor("#1A000000");
        private int shadowRadius;
        private int offsetX;
        private int offsetY;

        public Builder setShapeRadius(int shapeRadius) {
            this.shapeRadius = shapeRadius;
            return this;
        }

        public Builder setShadowColor(int shadowColor) {
            this.shadowColor = shadowColor;
            return this;
        }

        public Builder setShadowRadius(int shadowRadius) {
            this.shadowRadius = shadowRadius;
            return this;
        }

        public Builder setOffsetX(int offsetX) {
            this.offsetX = offsetX;
            return this;
        }

        public Builder setOffsetY(int offsetY) {
            this.offsetY = offsetY;
            return this;
        }

        public ShadowDrawable builder() {
            return new ShadowDrawable(this);
        }
    }
}
