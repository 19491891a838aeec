/*
 * Binds a user's charging pile rows: text fields, a Glide picture loaded from a fixed server
 * prefix plus the item's path, and a shadowed card. The pile's state string then sets the action
 * button's label, colour and background. Only states "1" and "2" make the button tappable again
 * after its listener is cleared. setContext must be called before binding, since Glide uses the
 * context.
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

public class UserPrivateAdapter extends BaseQuickAdapter<UserPrivateBean.DataBean, BaseViewHolder> {


    /**
     * Used only for the Glide load. It is null until setContext runs.
     */
    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    public UserPrivateAdapter(int layoutResId, @Nullable List<UserPrivateBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserPrivateBean.DataBean item) {
        // An empty remark shows the pile name instead, and a null remark throws. Power 7 shows as
        // "7kw". Only the card is registered here; the button is handled per state below.
        helper.setText(R.id.tv_address, item.getRemarks().equals("") ? item.getElectricPileEntity().getEpName() : item.getRemarks())
                .setText(R.id.tv_id_number, item.getElectricPileEntity().getEpNumber())
                .setText(R.id.tv_model, item.getElectricPileEntity().getModel())
                .setText(R.id.tv_powers, item.getElectricPileEntity().getPowers() + "kw")
                .addOnClickListener(R.id.relative_relativelayout);
        Glide.with(context).load("https://api.charging-service.example" + item.getElectricPileEntity().getEpPurl()).into((ImageView) helper.getView(R.id.img_my_electric));
        // Shadow colour alpha 0x1A is 26 of 255, about 10% black. Each bind replaces the card's
        // background.
        setShadowDrawable(helper.getView(R.id.relative_relativelayout), 8, Color.parseColor("#1A000000"), 8, 2, 2);
        // Clears the button's listener so that a recycled row does not keep a tappable state's
        // listener. Only states "1" and "2" attach it again.
        helper.getView(R.id.tv_qidongchongdian).setOnClickListener(null);
        // States are compared as strings, so "1.1" and "2.1" are separate codes, and a null state
        // throws. An unmatched state leaves the button's text and look from the recycled row.
        if (item.getElectricPileEntity().getState().equals("1")){
            helper.setText(R.id.tv_qidongchongdian, "启动充电");
            helper.setTextColor(R.id.tv_qidongchongdian,Color.parseColor("#108E78"));
            helper.setBackgroundRes(R.id.tv_qidongchongdian,R.drawable.start_charging_bg);
            helper.addOnClickListener(R.id.tv_qidongchongdian);
        }else if (item.getElectricPileEntity().getState().equals("2")){
            helper.setText(R.id.tv_qidongchongdian, "停止充电");
            helper.setTextColor(R.id.tv_qidongchongdian,Color.parseColor("#E2695E"));
            helper.setBackgroundRes(R.id.tv_qidongchongdian,R.drawable.end_charging_bg);
            helper.addOnClickListener(R.id.tv_qidongchongdian);
        }else if (item.getElectricPileEntity().getState().equals("3")){
            helper.setText(R.id.tv_qidongchongdian, "设备离线");
            helper.setTextColor(R.id.tv_qidongchongdian,Color.parseColor("#E2695E"));
            helper.setBackgroundRes(R.id.tv_qidongchongdian,R.drawable.end_charging_bg);
        }else if (item.getElectricPileEntity().getState().equals("4")){
            helper.setText(R.id.tv_qidongchongdian, "设备故障");
            helper.setTextColor(R.id.tv_qidongchongdian,Color.parseColor("#E2695E"));
            helper.setBackgroundRes(R.id.tv_qidongchongdian,R.drawable.end_charging_bg);
        }else if (item.getElectricPileEntity().getState().equals("1.1")){
            helper.setText(R.id.tv_qidongchongdian, "启动中");
            helper.setTextColor(R.id.tv_qidongchongdian,Color.parseColor("#E2695E"));
            helper.setBackgroundRes(R.id.tv_qidongchongdian,R.drawable.end_charging_bg);
        }else if (item.getElectricPileEntity().getState().equals("2.1")){
            helper.setText(R.id.tv_qidongchongdian, "停止中");
            helper.setTextColor(R.id.tv_qidongchongdian,Color.parseColor("#E2695E"));
            helper.setBackgroundRes(R.id.tv_qidongchongdian,R.drawable.end_charging_bg);
        }
    }

    /**
     * Builds a ShadowDrawable from radius, colour, blur size and offsets. It moves the view to a
     * software layer and sets the drawable as the background, replacing any earlier one.
     */
    public static void setShadowDrawable(View view, int corners, int shadowColor, int shadowSize, int dx, int dy) {
        Drawable drawable = new ShadowDrawable.Builder().setShapeRadius(corners).setShadowColor(shadowColor).setShadowRadius(shadowSize).setOffsetX(dx).setOffsetY(dy).builder();
        // 注意，要想动态更改View的阴影，必须禁用该View的硬件加速
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(view, drawable);
    }
}
