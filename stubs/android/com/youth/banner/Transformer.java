package com.youth.banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** Stand-in for Banner 1.4.x's Transformer (com.youth.banner): the page animations by class. */
public class Transformer {
    public static final Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;

    /** The plain slide: pages are left as the ViewPager places them. */
    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
        }
    }
}
