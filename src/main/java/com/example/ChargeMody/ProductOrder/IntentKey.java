package com.example.ChargeMody.ProductOrder;

/**
 * intent传递的键值管理
 */
public class IntentKey {

    /** 编号 */
    public static final String FLAG_PRODUCT_ID = "flag_product_id";

    /** 商品的富文本 */
    public static final String FLAG_PRODUCT_HTML_URL = "flag_product_html_url";

    /** 海报和标题 */
    public static final String FLAG_PRODUCT_POSTER_TITLE = "flag_product_poster_title";

    /** 确认订单 */
    public static final String FLAG_PAY_ORDER = "flag_address_detail";

    /** 收货人地址 */
    public static final String FLAG_ADDRESS_DETAIL = "flag_address_detail";

    /** 收件人 */
    public static final String FLAG_ADDRESS_USERNAME = "flag_address_username";

    /** 收件电话 */
    public static final String FLAG_ADDRESS_USER_PHONE = "flag_address_user_phone";

    /** 订单号 */
    public static final String FLAG_ORDER_CODE = "flag_order_code";

    /** 订单状态等扥 */
    public static final String FLAG_ORDER_STATUS = "flag_order_status";



}
