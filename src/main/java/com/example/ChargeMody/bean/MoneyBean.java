/*
 * Balance income and expense record. The outer class only namespaces DataBean.
 */
package com.example.ChargeMody.bean;

/**
 * 余额收支记录
 */
public class MoneyBean {
    /**
     * One entry: a description, a time, an amount and a type, all kept as strings. Summing amounts
     * or sorting by time needs parsing by the caller.
     */
    public static class DataBean {
        private String describes;
        private String prTime;
        private String prMoney;
        private String prType;

        public String getDescribes() {
            return describes;
        }

        public void setDescribes(String describes) {
            this.describes = describes;
        }

        public String getPrTime() {
            return prTime;
        }

        public void setPrTime(String prTime) {
            this.prTime = prTime;
        }

        public String getPrMoney() {
            return prMoney;
        }

        public void setPrMoney(String prMoney) {
            this.prMoney = prMoney;
        }

        public String getPrType() {
            return prType;
        }

        public void setPrType(String prType) {
            this.prType = prType;
        }
    }
}
