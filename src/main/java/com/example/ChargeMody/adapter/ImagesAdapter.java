/*
 * Shows each picked image from its file with a visible delete button, whose taps go to the
 * adapter's item-child-click listener with the row position.
 */
package com.example.ChargeMody.adapter;

import android.graphics.BitmapFactory;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ChargeMody.R;
import com.example.ChargeMody.bean.Image;

public class ImagesAdapter extends BaseQuickAdapter<Image, BaseViewHolder> {
    public ImagesAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Image item) {
        // If the file cannot be decoded, decodeFile returns null and the image view is left empty.
        helper.setImageBitmap(R.id.img_images,BitmapFactory.decodeFile(item.getFile().getAbsolutePath()));
        helper.itemView.findViewById(R.id.img_del).setVisibility(View.VISIBLE);
        helper.addOnClickListener(R.id.img_del);
    }
}
