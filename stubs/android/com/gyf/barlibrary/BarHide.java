package com.gyf.barlibrary;

/**
 * Stand-in for ImmersionBar 2.x's BarHide (com.gyf.barlibrary); its values keep the served
 * ImmersionBar 3 names, to which ImmersionBar hands them on.
 */
public enum BarHide {
    FLAG_HIDE_STATUS_BAR, FLAG_HIDE_NAVIGATION_BAR, FLAG_HIDE_BAR, FLAG_SHOW_BAR
}
