/*
 * One purchasable variant of a product. ProductSkuNewDialog reads it to show price, stock and
 * image, and to cap the quantity.
 */
package com.example.ChargeMody.Shop;

import java.util.List;

/**
 * 商品规格
 */
public class Sku {
    /**
     * Upper bound used by the dialog's plus button and submit check.
     */
    private int stockQuantity;
    /**
     * Kept as text and shown after a "¥" prefix without parsing.
     */
    private String price;
    private String name;
    private int id;
    private String url;
    /**
     * Shown in the dialog's "selected" line and passed to Callback.onSelect.
     */
    private String modelTile;
    /**
     * A value of 1 marks the SKU that the dialog's setData selects up front.
     */
    private int idDefault;
    private List<SkuAttribute> attributes;

    public int getStockQuantity() {
        return stockQuantity;
    }

    public void setStockQuantity(int stockQuantity) {
        this.stockQuantity = stockQuantity;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getModelTile() {
        return modelTile;
    }

    public void setModelTile(String modelTile) {
        this.modelTile = modelTile;
    }

    public int getIdDefault() {
        return idDefault;
    }

    public void setIdDefault(int idDefault) {
        this.idDefault = idDefault;
    }

    public List<SkuAttribute> getAttributes() {
        return attributes;
    }

    public void setAttributes(List<SkuAttribute> attributes) {
        this.attributes = attributes;
    }
}
