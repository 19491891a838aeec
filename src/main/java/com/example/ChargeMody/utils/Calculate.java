/*
 * Converts design dp values to pixels scaled to the device's screen width, using 320dp as the
 * reference width. Screen width and density are read from the default display and cached in static
 * fields that all the methods share.
 */
package com.example.ChargeMody.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.example.ChargeMody.base.MyApplication;

public class Calculate {

    private static WindowManager manager = (WindowManager) MyApplication.getApp().getSystemService(Context.WINDOW_SERVICE);
    private static DisplayMetrics displayMetrics = new DisplayMetrics();

    private static int screenWidth;                //屏幕的宽度(px)
    private static int screenHeight;               //屏幕的高度(px)
    private static float screenDensity;           //屏幕的密度
    private static int screenDp;


    /**
     * Scales dp by actual width dp over 320, then multiplies by density and rounds; on a
     * 360dp-wide screen with density 3, 10 becomes 11.25dp, then 34.25, then 34 px.
     */
    public static int DP2px(float dp) {

        screenDp = getScreemdp();
        float density;
        if (screenDp != 320) {
            density = getRealDP(dp, screenDp);
        } else {
            density = dp;
        }

        return (int) ((density * screenDensity) + 0.5f);
    }


    /**
     * Width in dp is pixels divided by density, truncated; width and density are fetched only
     * while their cached value is still zero.
     */
    public static int getScreemdp() {
        if (screenWidth == 0) {
            getScreenWidth();
        }
        if (screenDensity == 0) {
            getScreemDensity();
        }
        return (int) (screenWidth / screenDensity);
    }

    public static int getScreenWidth() {
        manager.getDefaultDisplay().getMetrics(displayMetrics);      //获得屏幕宽高
        screenWidth = displayMetrics.widthPixels;
        return screenWidth;
    }

    public static int getScreenHeight() {
        manager.getDefaultDisplay().getMetrics(displayMetrics);      //获得屏幕宽高
        screenHeight = displayMetrics.heightPixels;
        return screenHeight;
    }

    private static float getScreemDensity() {
        manager.getDefaultDisplay().getMetrics(displayMetrics);      //获得屏幕密度
        screenDensity = displayMetrics.density;
        return screenDensity;
    }


    /**
     * 按实际屏幕dp与320dp的比例换算dp
     *
     * @param dp      约定的dp值
     * @param screenDp 实际的dp值
     * @return 按比例换算后的dp值
     */
    private static float getRealDP(float dp, int screenDp) {
        return dp * (screenDp / (float) 320);
    }

}
