/*
 * Binds each address item to one list row by putting its area text into tv_address; the row layout
 * is whatever layout id the caller passes to the constructor.
 */
package com.example.ChargeMody.ProductOrder;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ChargeMody.R;
import com.example.ChargeMody.bean.Addressbean;

import java.util.List;

public class AddressDefaultAdapter extends BaseQuickAdapter<Addressbean.DataBean, BaseViewHolder> {
    public AddressDefaultAdapter(int layoutResId, @Nullable List<Addressbean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Addressbean.DataBean item) {
        helper.setText(R.id.tv_address, item.getArea());
    }
}
