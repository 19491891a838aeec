/*
 * Lets the XPopup image viewer work through Glide: loadImage binds a source to a view, and
 * getImageFile downloads the source and returns the resulting file.
 */
package com.example.ChargeMody.Shop;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.io.File;

public  class  ImageGlideLoader implements XPopupImageLoader{
    @Override
    public void loadImage(int position, @NonNull Object url, @NonNull ImageView imageView) {
        Glide.with(imageView).load(url).into(imageView);
    }

    //必须实现此方法
    @Override
    public File getImageFile(@NonNull Context context, @NonNull Object uri) {

        File file = null;

        try {

            // get() blocks until the download finishes, and any failure leaves file as null.
            file = Glide.with(context).downloadOnly().load(uri).submit().get();

        } catch (Exception e) {

            e.printStackTrace();

        }

        return file;

    }
}
