package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

/**
 * Stand-in for XPopup's ImageViewerPopupView (com.lxj.xpopup.impl): one image, put in by the
 * given loader; a tap closes it.
 */
public class ImageViewerPopupView extends CenterPopupView {
    private final Object url;
    private final XPopupImageLoader imageLoader;

    public ImageViewerPopupView(Context context, Object url, XPopupImageLoader imageLoader) {
        super(context);
        this.url = url;
        this.imageLoader = imageLoader;
        setBackgroundColor(Color.BLACK);
    }

    @Override
    protected void onCreate() {
        ImageView imageView = new ImageView(getContext());
        imageView.setAdjustViewBounds(true);
        imageView.setOnClickListener(v -> dismiss());
        addView(imageView);
        // The loader always gets position 0, since this stub shows one image, whereas XPopup's
        // viewer can page through a list of images.
        imageLoader.loadImage(0, url, imageView);
    }
}
