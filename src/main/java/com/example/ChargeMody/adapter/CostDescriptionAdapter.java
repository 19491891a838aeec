package com.example.ChargeMody.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ChargeMody.R;
import com.example.ChargeMody.bean.ElectricPileRateBean;

public class CostDescriptionAdapter extends BaseQuickAdapter<ElectricPileRateBean.DataBean, BaseViewHolder> {
    /**
     * Must be set through setEmType before any row binds, or equals() throws on null.
     * Values other than "A" or "B" leave the price text unset.
     */
    private String emType;
    public CostDescriptionAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ElectricPileRateBean.DataBean item) {
        helper.setText(R.id.tv_time,item.getStarttime()+"-"+item.getEndtime());
        // Type "A" shows price1 and type "B" shows price2.
        if(emType.equals("A")){
            helper.setText(R.id.tv_money,String.valueOf(item.getPrice1()+"元/度"));
        }else  if (emType.equals("B")){
            helper.setText(R.id.tv_money,String.valueOf(item.getPrice2()+"元/度"));
        }
    }
    public void setEmType(String emType){
        this.emType = emType;
    }
}
