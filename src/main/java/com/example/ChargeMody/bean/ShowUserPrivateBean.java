/*
 * Holds one charging pile's details under a single data object: name, number, power, picture
 * string, id, and a nested price entity with two price strings. Every value is kept as a string,
 * so any arithmetic on price or power needs the caller to parse it first. Each level is reached
 * through chained getters such as getData().getElectricMoneyEntity().getPrice1(), and any level is
 * null if it was never set.
 */
package com.example.ChargeMody.bean;

/**
 * 电桩信息及费用
 */
public class ShowUserPrivateBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String epName;
        private String epNumber;
        private String powers;
        /**
         * A nested object rather than flat fields; it stays null when the reply left it out, so
         * guard before reading prices.
         */
        private ElectricMoneyEntityBean electricMoneyEntity;
        private String epPurl;
        private String epId;

        public String getEpName() {
            return epName;
        }

        public void setEpName(String epName) {
            this.epName = epName;
        }

        public String getEpNumber() {
            return epNumber;
        }

        public void setEpNumber(String epNumber) {
            this.epNumber = epNumber;
        }

        public String getPowers() {
            return powers;
        }

        public void setPowers(String powers) {
            this.powers = powers;
        }

        public ElectricMoneyEntityBean getElectricMoneyEntity() {
            return electricMoneyEntity;
        }

        public void setElectricMoneyEntity(ElectricMoneyEntityBean electricMoneyEntity) {
            this.electricMoneyEntity = electricMoneyEntity;
        }

        public String getEpPurl() {
            return epPurl;
        }

        public void setEpPurl(String epPurl) {
            this.epPurl = epPurl;
        }

        public String getEpId() {
            return epId;
        }

        public void setEpId(String epId) {
            this.epId = epId;
        }

        /**
         * Two price strings with no unit fixed here; the caller decides how price1 and price2 are
         * shown.
         */
        public static class ElectricMoneyEntityBean {
            private String price1;
            private String price2;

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
}
