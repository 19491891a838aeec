/*
 * Product category entry. The outer class only namespaces DataBean.
 */
package com.example.ChargeMody.Shop;

/**
 * 商品分类
 */
public class ShopTypeListModel {
    /**
     * One category with a display name, a separate name, an integer id and an integer displayRule,
     * all read and written through plain accessors.
     */
    public static class DataBean {
        private String displayName;
        private String name;
        private int id;
        private int displayRule;

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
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

        public int getDisplayRule() {
            return displayRule;
        }

        public void setDisplayRule(int displayRule) {
            this.displayRule = displayRule;
        }
    }
}
