package com.gyf.barlibrary;

import android.app.Activity;

/**
 * Stand-in for ImmersionBar 2.x (com.gyf.barlibrary), which no registry serves: it hands the
 * status-bar calls of the base classes on to the served ImmersionBar 3 (com.gyf.immersionbar).
 */
public class ImmersionBar {
    private final com.gyf.immersionbar.ImmersionBar bar;

    private ImmersionBar(Activity activity) {
        bar = com.gyf.immersionbar.ImmersionBar.with(activity);
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        bar.statusBarDarkFont(isDarkFont, statusAlpha);
        return this;
    }

    public ImmersionBar hideBar(BarHide barHide) {
        bar.hideBar(com.gyf.immersionbar.BarHide.valueOf(barHide.name()));
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        bar.fitsSystemWindows(fits);
        return this;
    }

    public ImmersionBar statusBarColor(int statusBarColor) {
        bar.statusBarColor(statusBarColor);
        return this;
    }

    public void init() {
        bar.init();
    }

    /** ImmersionBar 3 releases itself with its activity's lifecycle. */
    public void destroy() {
    }
}
