/*
 * Binds recharge amount options. The item's flag picks a selected or plain outline background, and
 * the amount shows with a "￥" prefix, so "50" reads "￥50".
 */
package com.example.ChargeMody.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ChargeMody.R;
import com.example.ChargeMody.bean.RechcharBean;

public class RechargeAdapter extends BaseQuickAdapter<RechcharBean.DataBean, BaseViewHolder> {
    public RechargeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, RechcharBean.DataBean item) {
        // Both branches set a background, so a recycled row never keeps the previous row's
        // selected look. Taps on the amount arrive through the item-child click listener.
        if (item.getFlage()){
            helper.setBackgroundRes(R.id.tv_money, R.drawable.stroke_corner_sure_bg);
        }else {
            helper.setBackgroundRes(R.id.tv_money, R.drawable.stroke_corner_lan_bg);
        }
        helper.setText(R.id.tv_money, "￥" + item.getRecMoney())
                .addOnClickListener(R.id.tv_money);
    }
}
