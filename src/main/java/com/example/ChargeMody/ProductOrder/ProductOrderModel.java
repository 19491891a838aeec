/*
 * Plain data holder for one shop order: 26 private fields, each with a getter and setter, and no
 * other logic. It groups goods and SKU identity, money amounts, shipping details (consignee,
 * phone, address, logistics ids and dates) and status codes. Money is stored in mixed types, with
 * price and totalPrice as strings while postalRates is a double. No value is checked on set, and a
 * field never set stays at its Java default, 0 for numbers and null for strings. All twelve fields
 * of IntentPlaceOrderModel appear here with the same names and types.
 */
package com.example.ChargeMody.ProductOrder;

/**
 * 商城订单
 */
public class ProductOrderModel {
    private int id;
    /**
     * Status values are plain ints; this class gives no meaning to any value.
     */
    private int status;
    /**
     * Kept separate from status; the two are set independently.
     */
    private int dispatchStatus;
    private int goodsId;
    private String goodsName;
    private String skuName;
    /**
     * Held as text; comparing amounts needs parsing first, because as strings "10" sorts before
     * "9".
     */
    private String price;
    private int goodsNum;
    private String logisticsOrderNum;
    private String url;
    private String goodsService;
    private int skuId;
    /**
     * Stored as given; nothing in this class counts it down or checks its range.
     */
    private int payEndSecond;
    /**
     * Text like price, so adding postalRates to it needs a conversion first.
     */
    private String totalPrice;
    /**
     * A double, unlike the string price fields.
     */
    private double postalRates;
    private String address;
    private String remark;
    private String orderCode;
    private String channelName;
    /**
     * Dates and times are raw strings; nothing here parses them or checks their format.
     */
    private String payTime;
    private String dispatchDate;
    private String confirmDate;
    private String platformRemark;
    /**
     * Numeric, while logisticsOrderNum is text; the two are set independently.
     */
    private int logisticsId;
    private String consignee;
    private String phone;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDispatchStatus() {
        return dispatchStatus;
    }

    public void setDispatchStatus(int dispatchStatus) {
        this.dispatchStatus = dispatchStatus;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    public String getLogisticsOrderNum() {
        return logisticsOrderNum;
    }

    public void setLogisticsOrderNum(String logisticsOrderNum) {
        this.logisticsOrderNum = logisticsOrderNum;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getGoodsService() {
        return goodsService;
    }

    public void setGoodsService(String goodsService) {
        this.goodsService = goodsService;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public int getPayEndSecond() {
        return payEndSecond;
    }

    public void setPayEndSecond(int payEndSecond) {
        this.payEndSecond = payEndSecond;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public double getPostalRates() {
        return postalRates;
    }

    public void setPostalRates(double postalRates) {
        this.postalRates = postalRates;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getDispatchDate() {
        return dispatchDate;
    }

    public void setDispatchDate(String dispatchDate) {
        this.dispatchDate = dispatchDate;
    }

    public String getConfirmDate() {
        return confirmDate;
    }

    public void setConfirmDate(String confirmDate) {
        this.confirmDate = confirmDate;
    }

    public String getPlatformRemark() {
        return platformRemark;
    }

    public void setPlatformRemark(String platformRemark) {
        this.platformRemark = platformRemark;
    }

    public int getLogisticsId() {
        return logisticsId;
    }

    public void setLogisticsId(int logisticsId) {
        this.logisticsId = logisticsId;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
