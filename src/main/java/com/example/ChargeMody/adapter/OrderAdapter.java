/*
 * Binds order rows. The charge-state string picks a status label and colour and decides whether
 * the price shows. The pile name, a start-end time span and a joined address fill the rest, and a
 * shadowed background goes on the card. Only state "1" makes the card a child-click target,
 * reported through the adapter's item-child click listener.
 */
package com.example.ChargeMody.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ChargeMody.R;
import com.example.ChargeMody.bean.OrderBean;
import com.example.ChargeMody.utils.ShadowDrawable;

public class OrderAdapter extends BaseQuickAdapter<OrderBean.DataBean, BaseViewHolder> {
    public OrderAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderBean.DataBean item) {
        // Each state sets price visibility itself because rows are recycled; an unknown state
        // keeps the previous row's text and price. The container's click is cleared first, so
        // a recycled row keeps no click of a starting order's.
        helper.getView(R.id.linear_layout).setOnClickListener(null);
        helper.getView(R.id.linear_layout).setClickable(false);
        // States are matched as strings, and a null state throws at equals.
        if (item.getChargestate().equals("1")) {
            helper.setText(R.id.tv_chargestate, "启动中");
            helper.setTextColor(R.id.tv_chargestate, Color.parseColor("#108E78"));
            helper.addOnClickListener(R.id.linear_layout);
            // In this library setGone's boolean means visible. So false here sets the price view
            // to GONE, while true in state "4" shows it.
            helper.setGone(R.id.tv_price,false);
        } else if (item.getChargestate().equals("4")) {
            helper.setText(R.id.tv_chargestate, "已完成")
                    .setTextColor(R.id.tv_chargestate, Color.parseColor("#108E78"))
                    .setText(R.id.tv_price, "-" + item.getOlMoney())
                    .setGone(R.id.tv_price,true);
        } else if (item.getChargestate().equals("2")) {
            helper.setText(R.id.tv_chargestate, "进行中");
            helper.setTextColor(R.id.tv_chargestate, Color.parseColor("#999999"));
            helper.setGone(R.id.tv_price,false);
        } else if (item.getChargestate().equals("3")) {
            helper.setText(R.id.tv_chargestate, "停止中");
            helper.setTextColor(R.id.tv_chargestate, Color.parseColor("#108E78"));
            helper.setGone(R.id.tv_price,false);
        }
        helper.setText(R.id.tv_eqname, item.getElectricPileEntity().getEpName());
        // Copying only non-empty values gives the same text as the raw fields. Start "S" with an
        // empty end shows "S-", and a null time throws at equals.
        String startTime = "";
        String endTime = "";
        if (!item.getStarttime().equals("")) {
            startTime = item.getStarttime();
        }
        if (!item.getEndtime().equals("")) {
            endTime = item.getEndtime();
        }

        helper.setText(R.id.tv_eqtime, startTime + "-" + endTime)
                .setText(R.id.tv_address, item.getProvince() + item.getCity() + item.getArea());
        setShadowDrawable(helper.getView(R.id.linear_layout), 8, Color.parseColor("#1A000000"), 8, 2, 2);
    }

    /**
     * Creates a ShadowDrawable from corner radius, colour, blur size and x/y offset. It moves the
     * view to a software layer and sets the drawable as the new background, replacing the old one.
     */
    public static void setShadowDrawable(View view, int corners, int shadowColor, int shadowSize, int dx, int dy) {
        Drawable drawable = new ShadowDrawable.Builder().setShapeRadius(corners).setShadowColor(shadowColor).setShadowRadius(shadowSize).setOffsetX(dx).setOffsetY(dy).builder();
        // 注意，要想动态更改View的阴影，必须禁用该View的硬件加速
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(view, drawable);
    }
}
