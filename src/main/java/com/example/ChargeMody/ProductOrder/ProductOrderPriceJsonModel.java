/*
 * The nested DataBean holds a payment amount as a string and postalRates as a double, so combining
 * them means parsing payment first; the outer class has no fields.
 */
package com.example.ChargeMody.ProductOrder;

/**
 * 下单前计算的商品总价
 */
public class ProductOrderPriceJsonModel {
    public static class DataBean {
        private String payment;
        private double postalRates;

        public String getPayment() {
            return payment;
        }

        public void setPayment(String payment) {
            this.payment = payment;
        }

        public double getPostalRates() {
            return postalRates;
        }

        public void setPostalRates(double postalRates) {
            this.postalRates = postalRates;
        }
    }
}
