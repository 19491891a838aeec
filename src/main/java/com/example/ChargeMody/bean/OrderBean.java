/*
 * Charging order list entry. The outer class only namespaces DataBean.
 */
package com.example.ChargeMody.bean;

/**
 * 充电订单
 */
public class OrderBean {
    /**
     * One order: its charge state, the pile used, its id, start and end times, province, city and
     * area, an amount and a boolean flag.
     */
    public static class DataBean {
        private String chargestate;
        /**
         * Reuses ElectricPileEntity.DataBean, so the pile fields here match a pile lookup result.
         */
        private ElectricPileEntity.DataBean electricPileEntity;
        private String olId;
        private String starttime;
        private String endtime;
        private String province;
        private String city;
        private String area;
        /**
         * Kept as a string and never converted to a number inside this class.
         */
        private String olMoney;
        /**
         * Starts false on a new instance. The get prefix on this boolean getter mirrors
         * FaultOptionsBean.
         */
        private boolean flage;

        public String getChargestate() {
            return chargestate;
        }

        public void setChargestate(String chargestate) {
            this.chargestate = chargestate;
        }

        public ElectricPileEntity.DataBean getElectricPileEntity() {
            return electricPileEntity;
        }

        public void setElectricPileEntity(ElectricPileEntity.DataBean electricPileEntity) {
            this.electricPileEntity = electricPileEntity;
        }

        public String getOlId() {
            return olId;
        }

        public void setOlId(String olId) {
            this.olId = olId;
        }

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

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getOlMoney() {
            return olMoney;
        }

        public void setOlMoney(String olMoney) {
            this.olMoney = olMoney;
        }

        public boolean getFlage() {
            return flage;
        }

        public void setFlage(boolean flage) {
            this.flage = flage;
        }
    }
}
