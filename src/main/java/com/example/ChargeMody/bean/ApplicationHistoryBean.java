/*
 * Invoice application history entry. The outer class only namespaces DataBean.
 */
package com.example.ChargeMody.bean;

/**
 * 开票申请记录
 */
public class ApplicationHistoryBean {
    /**
     * One application record: its state, sort, amount and time, all stored as strings exactly as
     * received. Callers must parse the amount or time themselves.
     */
    public static class DataBean {
        private String state;
        private String inSort;
        private String inMoney;
        private String inTime;

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getInSort() {
            return inSort;
        }

        public void setInSort(String inSort) {
            this.inSort = inSort;
        }

        public String getInMoney() {
            return inMoney;
        }

        public void setInMoney(String inMoney) {
            this.inMoney = inMoney;
        }

        public String getInTime() {
            return inTime;
        }

        public void setInTime(String inTime) {
            this.inTime = inTime;
        }
    }
}
