/*
 * Adapts the banner widget's image loading to Glide, fetching each banner path into its ImageView
 * with a default image shown while it loads.
 */
package com.example.ChargeMody.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.ChargeMody.R;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context)
            .load(path)
            .placeholder(R.drawable.ic_default_image)
            .into(imageView);
    }

}
