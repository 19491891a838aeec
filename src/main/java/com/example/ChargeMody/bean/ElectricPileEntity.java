/*
 * Charging pile lookup result with a single DataBean. OrderBean, OrderDetail and OrderlistBean
 * reuse its nested type for the pile attached to an order.
 */
package com.example.ChargeMody.bean;

/**
 * 电桩查询结果（扫码 / 输入编号）
 */
public class ElectricPileEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * One pile: its number, name, an address string for its picture, powers, model, its own id, a
     * station id and a state. Every field is a string, so numeric values such as power need
     * parsing by whoever uses them.
     */
    public static class DataBean {
        private String epNumber;
        private String epName;
        private String epPurl;
        private String powers;
        private String model;
        private String epId;
        private String psId;
        /**
         * The possible state values are not interpreted anywhere in this class.
         */
        private String state;

        public String getEpNumber() {
            return epNumber;
        }

        public void setEpNumber(String epNumber) {
            this.epNumber = epNumber;
        }

        public String getEpName() {
            return epName;
        }

        public void setEpName(String epName) {
            this.epName = epName;
        }

        public String getEpPurl() {
            return epPurl;
        }

        public void setEpPurl(String epPurl) {
            this.epPurl = epPurl;
        }

        public String getPowers() {
            return powers;
        }

        public void setPowers(String powers) {
            this.powers = powers;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getEpId() {
            return epId;
        }

        public void setEpId(String epId) {
            this.epId = epId;
        }

        public String getPsId() {
            return psId;
        }

        public void setPsId(String psId) {
            this.psId = psId;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
