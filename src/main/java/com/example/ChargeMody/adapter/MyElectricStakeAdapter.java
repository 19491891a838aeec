/*
 * Binds rows for a list of charging piles. Each row shows a title, pile number, model and power,
 * loads the pile picture with Glide from a fixed server prefix plus the item's path, and draws a
 * rounded shadow behind the card. setContext must run before the first row binds, because convert
 * hands that context to Glide. Taps on the action text and on the card arrive through the
 * adapter's item-child click listener.
 */
package com.example.ChargeMody.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ChargeMody.R;
import com.example.ChargeMody.bean.UserPrivateBean;
import com.example.ChargeMody.utils.ShadowDrawable;

import java.util.List;

public class MyElectricStakeAdapter extends BaseQuickAdapter<UserPrivateBean.DataBean, BaseViewHolder> {


    /**
     * Used only for the Glide load in convert. It stays null until setContext is called.
     */
    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    public MyElectricStakeAdapter(int layoutResId, @Nullable List<UserPrivateBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserPrivateBean.DataBean item) {
        // An empty remark falls back to the pile name, so remark "" shows the name and any other
        // remark replaces it. A null remark throws at equals. Power gets a "kw" suffix, so 7 shows
        // as "7kw".
        helper.setText(R.id.tv_address, item.getRemarks().equals("") ? item.getElectricPileEntity().getEpName() : item.getRemarks())
                .setText(R.id.tv_id_number, item.getElectricPileEntity().getEpNumber())
                .setText(R.id.tv_model, item.getElectricPileEntity().getModel())
                .setText(R.id.tv_powers, item.getElectricPileEntity().getPowers() + "kw")
                .addOnClickListener(R.id.tv_qidongchongdian)
                .addOnClickListener(R.id.relative_relativelayout);
        Glide.with(context).load("https://api.charging-service.example" + item.getElectricPileEntity().getEpPurl()).into((ImageView) helper.getView(R.id.img_my_electric));
        // Runs on every bind, so each row gets a fresh shadow drawable. The colour's alpha byte
        // 0x1A is 26 of 255, about 10% opaque black.
        setShadowDrawable(helper.getView(R.id.relative_relativelayout), 8, Color.parseColor("#1A000000"), 8, 2, 2);
    }

    /**
     * Builds a ShadowDrawable from corner radius, shadow colour, blur size and x/y offset. It
     * switches the view to a software layer and then replaces the view's whole background with the
     * drawable.
     */
    public static void setShadowDrawable(View view, int corners, int shadowColor, int shadowSize, int dx, int dy) {
        Drawable drawable = new ShadowDrawable.Builder().setShapeRadius(corners).setShadowColor(shadowColor).setShadowRadius(shadowSize).setOffsetX(dx).setOffsetY(dy).builder();
        // 注意，要想动态更改View的阴影，必须禁用该View的硬件加速
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(view, drawable);
    }
}
