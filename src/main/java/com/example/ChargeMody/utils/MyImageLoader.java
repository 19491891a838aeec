/*
 * Lets the banner load each slide through Glide, passing path straight to load, so it may be any
 * source Glide accepts.
 */
package com.example.ChargeMody.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * @des 轮播图图片加载器，用 Glide 加载
 */
public class MyImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
