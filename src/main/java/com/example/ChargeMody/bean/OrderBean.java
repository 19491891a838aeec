package com.example.ChargeMody.bean;

/**
 * 充电订单
 */
public class OrderBean {
    public static class DataBean {
        private String chargestate;
        private ElectricPileEntityBean electricPileEntity;
        private String olId;
        private String starttime;
        private String endtime;
        private String province;
        private String city;
        private String area;
        private String olMoney;
        private boolean flage;

        public String getChargestate() {
            return chargestate;
        }

        public void setChargestate(String chargestate) {
            this.chargestate = chargestate;
        }

        public ElectricPileEntityBean getElectricPileEntity() {
            return electricPileEntity;
        }

        public void setElectricPileEntity(ElectricPileEntityBean electricPileEntity) {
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

        public static class ElectricPileEntityBean {
            private String epName;
            private String epPurl;
            private String epNumber;
            private String epId;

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

            public String getEpNumber() {
                return epNumber;
            }

            public void setEpNumber(String epNumber) {
                this.epNumber = epNumber;
            }

            public String getEpId() {
                return epId;
            }

            public void setEpId(String epId) {
                this.epId = epId;
            }
        }
    }
}
