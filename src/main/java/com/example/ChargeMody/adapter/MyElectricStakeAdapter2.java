/*
 * Binds rows of a user's charging piles: text fields, a Glide-loaded picture from a fixed server
 * prefix plus the item's path, and a shadowed card. After that, the pile's state string sets the
 * action button's label, text colour and background. State "1" gets green text on
 * start_charging_bg, and every other matched state gets red text on end_charging_bg. setContext
 * must be called before binding, since Glide takes the context.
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

public class MyElectricStakeAdapter2 extends BaseQuickAdapter<UserPrivateBean.DataBean, BaseViewHolder> {


    /**
     * Needed only by Glide in convert. It is null until setContext runs.
     */
    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    public MyElectricStakeAdapter2(int layoutResId, @Nullable List<UserPrivateBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserPrivateBean.DataBean item) {
        // An empty remark shows the pile name instead, e.g. remark "" gives the name. Power is
        // suffixed, so 11 becomes "11kw". Both the button and the card are registered as
        // child-click targets for every row.
        helper.setText(R.id.tv_address, item.getRemarks().equals("") ? item.getElectricPileEntity().getEpName() : item.getRemarks())
                .setText(R.id.tv_id_number, item.getElectricPileEntity().getEpNumber())
                .setText(R.id.tv_model, item.getElectricPileEntity().getModel())
                .setText(R.id.tv_powers, item.getElectricPileEntity().getPowers() + "kw")
                .addOnClickListener(R.id.tv_qidongchongdian)
                .addOnClickListener(R.id.relative_relativelayout);
        Glide.with(context).load("https://api.charging-service.example" + item.getElectricPileEntity().getEpPurl()).into((ImageView) helper.getView(R.id.img_my_electric));
        // Shadow colour alpha 0x1A is 26 of 255, roughly 10% black. The call runs on every bind
        // and replaces the card's background each time.
        setShadowDrawable(helper.getView(R.id.relative_relativelayout), 8, Color.parseColor("#1A000000"), 8, 2, 2);
        // States are compared as strings, so "1.1" and "2.1" are codes of their own and not
        // numbers. A null state throws here. A state matching none of the six branches leaves the
        // button text, colour and background as the recycled row last had them.
        if (item.getElectricPileEntity().getState().equals("1")) {
            helper.setText(R.id.tv_qidongchongdian, "启动充电");
            helper.setTextColor(R.id.tv_qidongchongdian, Color.parseColor("#108E78"));
            helper.setBackgroundRes(R.id.tv_qidongchongdian, R.drawable.start_charging_bg);
            helper.addOnClickListener(R.id.tv_qidongchongdian);
        } else if (item.getElectricPileEntity().getState().equals("2")) {
            // Besides "1", state "2" is the only one that registers the button as a click target
            // again inside the branch.
            helper.setText(R.id.tv_qidongchongdian, "停止充电");
            helper.setTextColor(R.id.tv_qidongchongdian, Color.parseColor("#E2695E"));
            helper.setBackgroundRes(R.id.tv_qidongchongdian, R.drawable.end_charging_bg);
            helper.addOnClickListener(R.id.tv_qidongchongdian);
        } else if (item.getElectricPileEntity().getState().equals("3")) {
            // States "3", "4", "1.1" and "2.1" share the red text and end_charging_bg, and differ
            // only by their label.
            helper.setText(R.id.tv_qidongchongdian, "设备离线");
            helper.setTextColor(R.id.tv_qidongchongdian,Color.parseColor("#E2695E"));
            helper.setBackgroundRes(R.id.tv_qidongchongdian, R.drawable.end_charging_bg);
        } else if (item.getElectricPileEntity().getState().equals("4")) {
            helper.setText(R.id.tv_qidongchongdian, "设备故障");
            helper.setTextColor(R.id.tv_qidongchongdian,Color.parseColor("#E2695E"));
            helper.setBackgroundRes(R.id.tv_qidongchongdian, R.drawable.end_charging_bg);
        }else if (item.getElectricPileEntity().getState().equals("1.1")) {
            helper.setText(R.id.tv_qidongchongdian, "启动中");
            helper.setTextColor(R.id.tv_qidongchongdian, Color.parseColor("#E2695E"));
            helper.setBackgroundRes(R.id.tv_qidongchongdian, R.drawable.end_charging_bg);
        }else if (item.getElectricPileEntity().getState().equals("2.1")) {
            helper.setText(R.id.tv_qidongchongdian, "停止中");
            helper.setTextColor(R.id.tv_qidongchongdian, Color.parseColor("#E2695E"));
            helper.setBackgroundRes(R.id.tv_qidongchongdian, R.drawable.end_charging_bg);
        }


    }

    /**
     * Builds a ShadowDrawable from radius, colour, blur size and offsets, moves the view to a
     * software layer, and sets the drawable as the view's background, replacing any earlier one.
     */
    public static void setShadowDrawable(View view, int corners, int shadowColor, int shadowSize, int dx, int dy) {
        Drawable drawable = new ShadowDrawable.Builder().setShapeRadius(corners).setShadowColor(shadowColor).setShadowRadius(shadowSize).setOffsetX(dx).setOffsetY(dy).builder();
        // 注意，要想动态更改View的阴影，必须禁用该View的硬件加速
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(view, drawable);
    }
}
