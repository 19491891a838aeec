/*
 * Serializable carrier of order data with twelve private fields and plain getters and setters.
 * Being Serializable lets it go into an Intent or Bundle with putSerializable; every field is a
 * primitive or a String, so serialization needs nothing extra. Its fields share names and types
 * with ProductOrderModel, though no conversion between the two is defined here.
 */
package com.example.ChargeMody.Shop;

import java.io.Serializable;

/**
 * 商品详情页带到下单页的数据
 */
public class IntentPlaceOrderModel implements Serializable {
    /**
     * Quantity as an int; this class sets no bounds on it.
     */
    private int goodsNum;
    /**
     * Price as text, while postalRates below is a double, so totals need a conversion.
     */
    private String price;
    private String skuName;
    /**
     * Numeric SKU id, kept apart from the skuName text.
     */
    private int skuId;
    private String url;
    private int goodsId;
    private String goodsName;
    private String goodsService;
    private double postalRates;
    /**
     * Consignee, phone and address stay null until a caller sets them.
     */
    private String consignee;
    private String phone;
    private String address;

    public int getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public String getGoodsService() {
        return goodsService;
    }

    public void setGoodsService(String goodsService) {
        this.goodsService = goodsService;
    }

    public double getPostalRates() {
        return postalRates;
    }

    public void setPostalRates(double postalRates) {
        this.postalRates = postalRates;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
