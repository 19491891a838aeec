/*
 * Immutable key/value pair; the values are set only through the constructor.
 */
package com.example.ChargeMody.Shop;

/**
 * 规格属性，如（"规格", 型号）
 */
public class SkuAttribute {
    private String key;
    private String value;

    public SkuAttribute(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
