/*
 * One page of shop orders sits in the nested DataBean as an int page count and a list of
 * ProductOrderModel records; the outer class itself has no fields.
 */
package com.example.ChargeMody.ProductOrder;

import java.util.List;

/**
 * 商城订单列表（分页）
 */
public class ProductOrderListModel {
    public static class DataBean {
        private int pages;
        private List<ProductOrderModel> records;

        public int getPages() {
            return pages;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }

        public List<ProductOrderModel> getRecords() {
            return records;
        }

        public void setRecords(List<ProductOrderModel> records) {
            this.records = records;
        }
    }
}
