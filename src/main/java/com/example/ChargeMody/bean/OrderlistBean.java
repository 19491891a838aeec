/*
 * Order currently charging, with its charging curve. It wraps a single DataBean.
 */
package com.example.ChargeMody.bean;

import java.util.List;

/**
 * 充电中的订单（含充电曲线）
 */
public class OrderlistBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Holds the charge state, the pile, the order id, a list of curve points, the quantity and
     * money figures, and an epId.
     */
    public static class DataBean {
        private String chargestate;
        private ElectricPileEntity.DataBean electricPileEntity;
        private String olId;
        /**
         * Stays null until set. Each element is one time and quantity pair for the curve.
         */
        private List<ListBean> list;
        private String electricquantity2;
        private String olMoney2;
        /**
         * Stored separately from the epId inside electricPileEntity; nothing here keeps the two in
         * step.
         */
        private String epId;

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

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public String getElectricquantity2() {
            return electricquantity2;
        }

        public void setElectricquantity2(String electricquantity2) {
            this.electricquantity2 = electricquantity2;
        }

        public String getOlMoney2() {
            return olMoney2;
        }

        public void setOlMoney2(String olMoney2) {
            this.olMoney2 = olMoney2;
        }

        public String getEpId() {
            return epId;
        }

        public void setEpId(String epId) {
            this.epId = epId;
        }

        /**
         * One sample of the curve: a time and a quantity, both as strings that must be parsed
         * before plotting.
         */
        public static class ListBean {
            private String ciTime;
            private String electricquantity;

            public String getCiTime() {
                return ciTime;
            }

            public void setCiTime(String ciTime) {
                this.ciTime = ciTime;
            }

            public String getElectricquantity() {
                return electricquantity;
            }

            public void setElectricquantity(String electricquantity) {
                this.electricquantity = electricquantity;
            }
        }
    }
}
