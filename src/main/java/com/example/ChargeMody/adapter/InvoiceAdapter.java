/*
 * Binds charging orders that can be picked for an invoice: station name, time span, address,
 * amount and a selection mark. The mark follows each order's flag, and taps on it go to the
 * adapter's item-child-click listener with the row position.
 */
package com.example.ChargeMody.adapter;

import android.graphics.Color;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ChargeMody.R;
import com.example.ChargeMody.bean.OrderBean;
import com.example.ChargeMody.utils.ShadowDrawable;

import java.util.List;

public class InvoiceAdapter extends BaseQuickAdapter<OrderBean.DataBean, BaseViewHolder> {
    public InvoiceAdapter(int layoutResId, List<OrderBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderBean.DataBean item) {
        helper.setText(R.id.tv_title,item.getElectricPileEntity().getEpName());
        // An empty end time means the order is still running, so 进行中 replaces it and the span
        // reads like 10:00-进行中.
        helper.setText(R.id.tv_eqtime,item.getStarttime()+"-"+(item.getEndtime().equals("")?"进行中":item.getEndtime()));
        helper.setText(R.id.tv_address,item.getProvince()+item.getCity()+item.getArea());
        helper.setText(R.id.tv_money,"-"+item.getOlMoney());
        helper.addOnClickListener(R.id.iv_status);
        setShadowDrawable(helper.getView(R.id.relative_relativelayout),8,Color.parseColor("#1A000000"),8,2,2);
      // Both branches set the icon, so a recycled row never keeps the previous order's mark.
      if(item.getFlage()){
          helper.setImageDrawable(R.id.iv_status,mContext.getResources().getDrawable(R.drawable.ic_xuanzhong));
      }else {
          helper.setImageDrawable(R.id.iv_status,mContext.getResources().getDrawable(R.drawable.ic_weixuanzhong));
      }
    }
    /**
     * Same shadow helper as in ApplicationHistoryAdapter.
     */
    public static void setShadowDrawable(View view, int shapeRadius, int shadowColor, int shadowRadius, int offsetX, int offsetY) {
        ShadowDrawable shadowDrawable = new ShadowDrawable.Builder()
                .setShapeRadius(shapeRadius)
                .setShadowColor(shadowColor)
                .setShadowRadius(shadowRadius)
                .setOffsetX(offsetX)
                .setOffsetY(offsetY)
                .builder();
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(view, shadowDrawable);
    }
}
