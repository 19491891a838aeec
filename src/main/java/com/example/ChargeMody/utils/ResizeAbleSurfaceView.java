/*
 * A plain SurfaceView offering only the constructor that layout inflation needs; it adds no sizing
 * logic of its own.
 */
package com.example.ChargeMody.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * @des 相机预览，尺寸由页面在代码里设置
 */
public class ResizeAbleSurfaceView extends SurfaceView {

    public ResizeAbleSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
