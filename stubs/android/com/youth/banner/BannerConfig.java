package com.youth.banner;

/** Stand-in for Banner 1.4.x's BannerConfig (com.youth.banner): indicator styles and places. */
public class BannerConfig {
    public static final int CIRCLE_INDICATOR = 1;
    public static final int NUM_INDICATOR = 2;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;
}
