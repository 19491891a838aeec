/*
 * Binds one product per row (title, subtitle, price and image) for both the list and grid layouts
 * that ShopListFragment chooses.
 */
package com.example.ChargeMody.Shop;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ChargeMody.R;

import java.math.BigDecimal;
import java.util.List;

//商品列表adapter
public class ShopListFragmentAdapter extends BaseQuickAdapter<ProductListModel.DataBean.RecordsBean,BaseViewHolder>{

    public ShopListFragmentAdapter(int layoutId, List<ProductListModel.DataBean.RecordsBean> data) {
        super(layoutId,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductListModel.DataBean.RecordsBean item) {

        helper.setText(R.id.tv_product_title,item.getPosterTitle());
        helper.setText(R.id.tv_product_prompt,item.getSubTitle());
        BigDecimal decimal;
        // A price of 10.00 strips to 1E+1, which toPlainString prints as 10, so the row shows ¥
        // 10. A null price shows only the symbol.
        decimal = item.getPrice() != null ? new BigDecimal(item.getPrice()).stripTrailingZeros() : null;
        helper.setText(R.id.tv_product_price,"¥ " + (decimal != null ? decimal.toPlainString() : ""));
        ImageView iv_product_left = helper.getView(R.id.iv_product_left);
        Glide.with(mContext).load(item.getClassifyUrl()).error(R.mipmap.iv_shop_left_default).into(iv_product_left);

    }
}
