/*
 * Station fee schedule. The outer class only namespaces DataBean.
 */
package com.example.ChargeMody.bean;

/**
 * 充电站费用（分时段电费、服务费）
 */
public class ElectricPileRateBean {
    /**
     * One time slot given by start and end times, with two prices. Everything is text, so slot
     * ordering and price arithmetic are up to the caller.
     */
    public static class DataBean {
        private String starttime;
        private String endtime;
        private String price1;
        private String price2;

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public String getPrice1() {
            return price1;
        }

        public void setPrice1(String price1) {
            this.price1 = price1;
        }

        public String getPrice2() {
            return price2;
        }

        public void setPrice2(String price2) {
            this.price2 = price2;
        }
    }
}
