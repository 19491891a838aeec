/*
 * Fills each order row with the product name, SKU, price, quantity, tracking number and image. It
 * takes the status label from DictionaryServiceUtil and shows or hides the action buttons from the
 * order and delivery codes. The clicks on the action buttons are reported through the adapter's
 * child-click listener.
 */
package com.example.ChargeMody.ProductOrder;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ChargeMody.R;

import java.util.List;

public class ProductOrderListFragmentAdapter extends BaseQuickAdapter<ProductOrderModel, BaseViewHolder> {

    public ProductOrderListFragmentAdapter(int layoutResId, @Nullable List<ProductOrderModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductOrderModel item) {
        // A null item leaves the row as it was.
        if (item == null) {
            return;
        }
        helper.setText(R.id.tv_product_title, item == null ? "" : item.getGoodsName());
        helper.setText(R.id.tv_product_prompt, item == null ? "" : item.getSkuName());
        // The price is shown after a currency sign with a space, as in "¥ 12.5".
        helper.setText(R.id.tv_product_price, item == null ? "" : "¥ " + item.getPrice());
        helper.setText(R.id.tv_order_num, item == null ? "" : "x " + item.getGoodsNum());
        String trackingNumber = item.getLogisticsOrderNum();
        // An order without a tracking number clears the text, so a recycled row keeps no previous
        // order's number.
        if(trackingNumber!=null){
            helper.setText(R.id.tv_product_tracking_number,"快递单号：" + trackingNumber);
        }else {
            helper.setText(R.id.tv_product_tracking_number,"");
        }
        // Glide loads the image into the row's left ImageView using the adapter's context.
        Glide.with(mContext).load(item.getUrl()).into((ImageView) helper.getView(R.id.iv_product_left));
        // The label may be null for unknown codes, and the row then gets null as its text.
        helper.setText(R.id.tv_order_status, DictionaryServiceUtil.getOrderStatus(item.getStatus(),item.getDispatchStatus()));
        // Runs on every bind so that a recycled row never keeps the buttons of the order it showed
        // before.
        setViable(item.getStatus(),item.getDispatchStatus(),helper);

        //按钮id添加
        helper.addOnClickListener(R.id.btn_sure_gather);
        // Each registered id sends its clicks to the adapter's child-click listener, where the
        // handler tells the buttons apart by view id.
        helper.addOnClickListener(R.id.btn_sure_take_goods);
        helper.addOnClickListener(R.id.btn_arefund);
        helper.addOnClickListener(R.id.btn_repeat_buy);
        helper.addOnClickListener(R.id.btn_cancel_order);
        helper.addOnClickListener(R.id.btn_immediate_pay);
    }
    /**
     * setGone with true makes the view visible in this adapter library.
     */
    public static  void setViable(int status , int dispatchStatus,BaseViewHolder helper){
        /**
         * 根据订单状态和发货状态判定显示什么按钮
         * */
        //已支付 和 未发货 状态  确认收货 按钮可用
        if(status ==OrderStatusConst.ORDER_ALREADY_PAY && dispatchStatus == DeliverStatusConst.DELIVER_WAIT_SEND_GOODS) helper.setGone(R.id.btn_sure_gather,true);
        else helper.setGone(R.id.btn_sure_gather,false);
        //已发货状态  确认已取货 按钮可用
        if (dispatchStatus == DeliverStatusConst.ORDER_ALREADY_SEND_GOODS) helper.setGone(R.id.btn_sure_take_goods,true);
        else helper.setGone(R.id.btn_sure_take_goods,false);
        /**
         * 申请退货订单状态已支付
         */
        if(status ==OrderStatusConst.ORDER_ALREADY_PAY) helper.setGone(R.id.btn_arefund,true);
        else helper.setGone(R.id.btn_arefund,false);
        /**
         * 待支付状态激活左侧取消按钮和右侧立即按钮
         * 其他状态 激活再次购买按钮
         */
        if (status == OrderStatusConst.ORDER_WAIT_PAY){
            // For example, status 1 shows cancel and pay and hides repeat-buy. Status 2 with
            // dispatch 1 shows gather, refund and repeat-buy, and hides take-goods, cancel and
            // pay.
            helper.setGone(R.id.btn_repeat_buy,false);
            helper.setGone(R.id.btn_cancel_order,true);
            helper.setGone(R.id.btn_immediate_pay,true);
        }
        else  {
            // Every status other than 1 shows repeat-buy, including cancelled and refunded orders.
            // The take-goods button above depends only on dispatchStatus being 2.
            helper.setGone(R.id.btn_repeat_buy,true);
            helper.setGone(R.id.btn_cancel_order,false);
            helper.setGone(R.id.btn_immediate_pay,false);
        }


    }


}
