/*
 * Binds one invoice request per row: status, paper or electronic type, amount in yuan and time.
 * Each row is drawn on a rounded card with a soft shadow.
 */
package com.example.ChargeMody.adapter;

import android.graphics.Color;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ChargeMody.R;
import com.example.ChargeMody.bean.ApplicationHistoryBean;
import com.example.ChargeMody.utils.ShadowDrawable;

public class ApplicationHistoryAdapter extends BaseQuickAdapter<ApplicationHistoryBean.DataBean, BaseViewHolder> {
    public ApplicationHistoryAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ApplicationHistoryBean.DataBean item) {
        //开票状态 1待开票 2已开票
        if(item.getState().equals("1")){
            helper.setText(R.id.tv_state,"未开票");
        }
        if(item.getState().equals("2")){
            helper.setText(R.id.tv_state,"已开票");
        }
        // "1" means paper; every other value, including an empty one, is shown as electronic.
        if(item.getInSort().equals("1")){
            helper.setText(R.id.type,"纸质发票");
        }else {
            helper.setText(R.id.type,"电子发票");
        }
        helper.setText(R.id.tv_money,item.getInMoney()+"元");
        helper.setText(R.id.tv_time,item.getInTime());
        // The colour is ARGB with alpha 0x1A, about 10% black. The corner and shadow radius are
        // both 8, and the shadow is shifted 2 right and 2 down.
        setShadowDrawable(helper.getView(R.id.linear_layout),8, Color.parseColor("#1A000000"),8,2,2);
    }
    /**
     * Static, so it can be used without an adapter instance; InvoiceAdapter has the same helper.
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
