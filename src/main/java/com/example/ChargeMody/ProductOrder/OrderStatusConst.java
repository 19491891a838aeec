/*
 * Order status codes from -1 to 4 that DictionaryServiceUtil and the order list adapter compare
 * against, plus a few string constants.
 */
package com.example.ChargeMody.ProductOrder;

/**
 * 订单状态常量
 */
public class OrderStatusConst {

    /**
     * 已取消
     */
    public static final int ORDER_CANCEL = -1;

    /**
     * 待支付
     */
    public static final int ORDER_WAIT_PAY = 1;

    /**
     * 已支付
     */
    public static final int ORDER_ALREADY_PAY = 2;

    /**
     * 退款中
     */
    public static final int ORDER_REFUNDING = 3;

    /**
     * 退款成功
     */
    public static final int ORDER_REFUND_SUCCESS = 4;



    /**
     * Not final, so any class can reassign this value at runtime.
     */
    public static  String  PAY_TYPE_FUNCTION = "";

    public static final String PRODUCT_STATUS_UNDER_CARRIAGE = "10008";


    /** 系统自定义通用Token */
    public static final String TOKEN_NEW = "YOUR_TOKEN";



}
