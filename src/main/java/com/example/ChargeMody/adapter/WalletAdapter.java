/*
 * Binds wallet record rows. Description and time show as given, then the amount gets a sign and
 * colour chosen by the record's type string.
 */
package com.example.ChargeMody.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ChargeMody.R;
import com.example.ChargeMody.bean.MoneyBean;

public class WalletAdapter extends BaseQuickAdapter<MoneyBean.DataBean, BaseViewHolder> {
    /**
     * Holds the amount text only for the duration of one convert call. It is overwritten from the
     * item on every bind.
     */
    private String money;
    public WalletAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MoneyBean.DataBean item) {
        helper.setText(R.id.tv_describes, item.getDescribes())
                .setText(R.id.sun_and_moon, item.getPrTime());
        money = item.getPrMoney();
        // Types 1 and 3 add a plus sign in red and type 2 a minus in grey; other types show the
        // raw amount in grey.
        if (item.getPrType().equals("1") || item.getPrType().equals("3")){
            money = "+" + money;
            helper.setTextColor(R.id.tv_prMoney, Color.parseColor("#E2695E"));
        }else if (item.getPrType().equals("2")){
            money = "-" + money;
            helper.setTextColor(R.id.tv_prMoney, Color.parseColor("#333333"));
        }else {
            helper.setTextColor(R.id.tv_prMoney, Color.parseColor("#333333"));
        }
        // With prMoney "20", type "2" shows "-20" in grey and type "1" shows "+20" in red. A null
        // type throws at equals.
        helper.setText(R.id.tv_prMoney, money);
    }
}
