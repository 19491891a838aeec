/*
 * Supplies Glide-backed image loading to the Matisse picker. Thumbnails, static or animated, are
 * resized to a square of resize pixels and center-cropped over a placeholder, while full images
 * load at high priority at the requested size. supportAnimatedGif returns true, so GIFs are
 * reported as supported for animated display.
 */
package com.example.ChargeMody.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.zhihu.matisse.engine.ImageEngine;

public class GlideEngine implements ImageEngine {

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // Both thumbnail methods use this same chain; override(resize, resize) forces a square
        // decode size before the crop.
        Glide.with(context)
            .load(uri)
            .placeholder(placeholder)
            .override(resize, resize)
            .centerCrop()
            .into(imageView);
    }

    @Override
    public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        Glide.with(context)
            .load(uri)
            .placeholder(placeholder)
            .override(resize, resize)
            .centerCrop()
            .into(imageView);
    }

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        Glide.with(context)
            .load(uri)
            .override(resizeX, resizeY)
            .priority(Priority.HIGH)
            .fitCenter()
            .into(imageView);
    }

    @Override
    public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // Same as loadImage except that fitCenter is not applied, leaving scaling to Glide's
        // default for the target view.
        Glide.with(context)
            .load(uri)
            .override(resizeX, resizeY)
            .priority(Priority.HIGH)
            .into(imageView);
    }

    @Override
    public boolean supportAnimatedGif() {
        return true;
    }

}
