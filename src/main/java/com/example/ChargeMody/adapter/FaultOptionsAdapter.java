/*
 * Shows each fault option's text on its check view and registers that view for child clicks, so
 * taps reach the adapter's item-child-click listener with the row position.
 */
package com.example.ChargeMody.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ChargeMody.R;
import com.example.ChargeMody.bean.FaultOptionsBean;

public class FaultOptionsAdapter extends BaseQuickAdapter<FaultOptionsBean.DataBean, BaseViewHolder> {
    public FaultOptionsAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, FaultOptionsBean.DataBean item) {
        helper.setText(R.id.check_view,item.getContent());
        helper.addOnClickListener(R.id.check_view);
    }
}
