/*
 * One id-name pair: an int constantId with its constantName string, each with a plain getter and
 * setter and no checks.
 */
package com.example.ChargeMody.ProductOrder;

/**
 * 商城常量（商品服务、快递公司等）
 */
public class PublicTypeModel {
    private int constantId;
    private String constantName;

    public int getConstantId() {
        return constantId;
    }

    public void setConstantId(int constantId) {
        this.constantId = constantId;
    }

    public String getConstantName() {
        return constantName;
    }

    public void setConstantName(String constantName) {
        this.constantName = constantName;
    }
}
