package com.example.ChargeMody.ProductOrder;

/**
 * 发货状态常量
 */
public class DeliverStatusConst {

    /**
     * 待发货
     */
    public static final int DELIVER_WAIT_SEND_GOODS = 1;

    /**
     * 已发货
     */
    public static final int ORDER_ALREADY_SEND_GOODS = 2;

    /**
     * 已收货
     */
    public static final int ORDER_ALREADY_TAKE_GOODS = 3;

}
