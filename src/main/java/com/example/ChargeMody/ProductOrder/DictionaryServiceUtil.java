/*
 * Turns numeric order and delivery status codes into the Chinese labels shown in the order list.
 * Every method returns null for a code it does not know.
 */
package com.example.ChargeMody.ProductOrder;

/**
 * 数据字典
 */
public class DictionaryServiceUtil {

    /**
     * 根据订单状态获取状态名称
     *
     * @param status 订单状态
     * @return 获取名称
     */
    public static String getOrderStatus(int status) {
        // Stays null when status matches no case in the switch.
        String result = null;
        switch (status) {
            case OrderStatusConst.ORDER_CANCEL:
                result = "已取消";
                break;
            case OrderStatusConst.ORDER_WAIT_PAY:
                result = "待支付";
                break;
            case OrderStatusConst.ORDER_ALREADY_PAY:
                result = "已支付";
                break;
            case OrderStatusConst.ORDER_REFUNDING:
                result = "退款中";
                break;
            case OrderStatusConst.ORDER_REFUND_SUCCESS:
                result = "退款成功";
                break;
            default:
                break;
        }
        return result;
    }
    /**
     * 根据订单状态获取状态名称
     * dispatchStatus 1 待发货 2已发货 3已收货
     * 服务器定义 -1已取消 1 待支付 2已支付 3退款中 4 退款完成
     *需要根据两个字段值 才能得到真正的状态显示相关的文字说明
     * @param status 订单状态
     * @param dispatchStatus 发货状态
     * @return 获取名称
     */
    public static String getOrderStatus(int status , int dispatchStatus) {
        // Null unless a case below assigns it, including paid orders whose dispatchStatus is
        // outside 1 to 3.
        String result = null;
        switch (status) {
            case OrderStatusConst.ORDER_CANCEL:
                result = "已取消";
                break;
            case OrderStatusConst.ORDER_WAIT_PAY:
                result = "待支付";
                break;
            case OrderStatusConst.ORDER_ALREADY_PAY:
                // Only a paid order takes its label from the delivery status. For example (2, 3)
                // gives the completed label, while getSendStatus(3) gives the received label.
                if(dispatchStatus==DeliverStatusConst.DELIVER_WAIT_SEND_GOODS) result = "未发货";
                else if(dispatchStatus==DeliverStatusConst.ORDER_ALREADY_SEND_GOODS) result = "已发货";
                else if(dispatchStatus==DeliverStatusConst.ORDER_ALREADY_TAKE_GOODS) result = "已完成";
                break;
            case OrderStatusConst.ORDER_REFUNDING:
                result = "退款中";
                break;
            case OrderStatusConst.ORDER_REFUND_SUCCESS:
                result = "退款成功";
                break;
            default:
                break;
        }
        return result;
    }
    public static  void setViable(int status , int dispatchStatus){

    }
    /**
     * Labels a delivery status by itself, ignoring the order status; 1, 2 and 3 map to not sent,
     * sent and received.
     */
    public static String getSendStatus(int dispatchStatus){
        String result = null;
        switch (dispatchStatus) {
            case DeliverStatusConst.DELIVER_WAIT_SEND_GOODS:
                result = "未发货";
                break;
            case DeliverStatusConst.ORDER_ALREADY_SEND_GOODS:
                result = "已发货";
                break;
            case DeliverStatusConst.ORDER_ALREADY_TAKE_GOODS:
                result = "已收货";
                break;
            default:
                break;
        }
        return result;
    }
}
