/*
 * Plain holder for one product's detail: its list of Sku entries, naming and subtitle texts, two
 * URLs, a price as text and postalRates as a double, each with a getter and setter. The list is
 * stored and returned as the same reference, so changes made through the getter change this
 * object. Unlike IntentPlaceOrderModel it is not Serializable.
 */
package com.example.ChargeMody.Shop;

import java.util.List;

/**
 * 商品详情
 */
public class ProductModel {
    /**
     * Null until set; the getter returns the stored list itself, not a copy.
     */
    private List<Sku> skuList;
    private String spuName;
    private String goodsService;
    private String title;
    private String subTitle;
    private String showUrl;
    private String detailUrl;
    /**
     * Same double type as postalRates in the order models, so it can be copied across without
     * conversion.
     */
    private double postalRates;
    /**
     * Text, unlike the double postalRates above.
     */
    private String price;

    public List<Sku> getSkuList() {
        return skuList;
    }

    public void setSkuList(List<Sku> skuList) {
        this.skuList = skuList;
    }

    public String getSpuName() {
        return spuName;
    }

    public void setSpuName(String spuName) {
        this.spuName = spuName;
    }

    public String getGoodsService() {
        return goodsService;
    }

    public void setGoodsService(String goodsService) {
        this.goodsService = goodsService;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getShowUrl() {
        return showUrl;
    }

    public void setShowUrl(String showUrl) {
        this.showUrl = showUrl;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public double getPostalRates() {
        return postalRates;
    }

    public void setPostalRates(double postalRates) {
        this.postalRates = postalRates;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
