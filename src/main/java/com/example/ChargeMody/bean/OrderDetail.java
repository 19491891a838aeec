/*
 * Detail of one charging order, wrapping a single DataBean.
 */
package com.example.ChargeMody.bean;

/**
 * 充电订单详情
 */
public class OrderDetail {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Fields for one order: the pile, the charge state, two quantity fields, two money fields,
     * start and end times, and province, city and area.
     */
    public static class DataBean {
        /**
         * Reuses ElectricPileEntity.DataBean, so the pile details share one shape with the lookup
         * result and the order list.
         */
        private ElectricPileEntity.DataBean electricPileEntity;
        private String chargestate;
        /**
         * electricquantity and electricquantity2 are separate strings. This class never relates or
         * converts them.
         */
        private String electricquantity;
        private String electricquantity2;
        /**
         * olMoney and olMoney2 are likewise independent strings, with no arithmetic between them
         * here.
         */
        private String olMoney;
        private String olMoney2;
        /**
         * Times are stored as text. Durations or formatting are computed elsewhere, if at all.
         */
        private String starttime;
        private String endtime;
        /**
         * Province, city and area are three separate strings with no combined form provided.
         */
        private String province;
        private String city;
        private String area;

        public ElectricPileEntity.DataBean getElectricPileEntity() {
            return electricPileEntity;
        }

        public void setElectricPileEntity(ElectricPileEntity.DataBean electricPileEntity) {
            this.electricPileEntity = electricPileEntity;
        }

        public String getChargestate() {
            return chargestate;
        }

        public void setChargestate(String chargestate) {
            this.chargestate = chargestate;
        }

        public String getElectricquantity() {
            return electricquantity;
        }

        public void setElectricquantity(String electricquantity) {
            this.electricquantity = electricquantity;
        }

        public String getElectricquantity2() {
            return electricquantity2;
        }

        public void setElectricquantity2(String electricquantity2) {
            this.electricquantity2 = electricquantity2;
        }

        public String getOlMoney() {
            return olMoney;
        }

        public void setOlMoney(String olMoney) {
            this.olMoney = olMoney;
        }

        public String getOlMoney2() {
            return olMoney2;
        }

        public void setOlMoney2(String olMoney2) {
            this.olMoney2 = olMoney2;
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
    }
}
