/*
 * One page of shop items: the nested DataBean holds an int page count and a list of RecordsBean
 * entries, each with an id, a type, title texts, a price and two URL strings, goodsUrl and
 * classifyUrl. The outer class has no fields, so all page data lives in DataBean. Its shape
 * matches ProductOrderListModel's DataBean except for the record type. No method does more than
 * get or set one field.
 */
package com.example.ChargeMody.Shop;

import java.util.List;

/**
 * 商品列表（分页）
 */
public class ProductListModel {
    public static class DataBean {
        /**
         * Stays 0 when never set.
         */
        private int pages;
        /**
         * Stays null when never set, not an empty list.
         */
        private List<RecordsBean> records;

        public int getPages() {
            return pages;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        /**
         * Static, so records can be created without an enclosing DataBean instance.
         */
        public static class RecordsBean {
            /**
             * Plain int; this class gives its values no meaning.
             */
            private int type;
            private String posterTitle;
            private String goodsUrl;
            private int id;
            private String subTitle;
            /**
             * Held as text, unlike the numeric id and type.
             */
            private String price;
            private String classifyUrl;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getPosterTitle() {
                return posterTitle;
            }

            public void setPosterTitle(String posterTitle) {
                this.posterTitle = posterTitle;
            }

            public String getGoodsUrl() {
                return goodsUrl;
            }

            public void setGoodsUrl(String goodsUrl) {
                this.goodsUrl = goodsUrl;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getSubTitle() {
                return subTitle;
            }

            public void setSubTitle(String subTitle) {
                this.subTitle = subTitle;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getClassifyUrl() {
                return classifyUrl;
            }

            public void setClassifyUrl(String classifyUrl) {
                this.classifyUrl = classifyUrl;
            }
        }
    }
}
