/*
 * Delivery address record. The outer class only namespaces DataBean.
 */
package com.example.ChargeMody.bean;

/**
 * 收货地址
 */
public class Addressbean {
    /**
     * One address: an id, the area and detailed address text, the recipient's full name, a mobile
     * number and a state. All are strings, so no parsing happens here. The meaning of the state
     * values is defined elsewhere.
     */
    public static class DataBean {
        private String addId;
        private String area;
        private String detailed;
        private String fullname;
        private String mobile;
        private String state;

        public String getAddId() {
            return addId;
        }

        public void setAddId(String addId) {
            this.addId = addId;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getDetailed() {
            return detailed;
        }

        public void setDetailed(String detailed) {
            this.detailed = detailed;
        }

        public String getFullname() {
            return fullname;
        }

        public void setFullname(String fullname) {
            this.fullname = fullname;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
