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

    public static class DataBean {
        private ElectricPileEntityBean electricPileEntity;
        private String chargestate;
        private String electricquantity;
        private String electricquantity2;
        private String olMoney;
        private String olMoney2;
        private String starttime;
        private String endtime;
        private String province;
        private String city;
        private String area;

        public ElectricPileEntityBean getElectricPileEntity() {
            return electricPileEntity;
        }

        public void setElectricPileEntity(ElectricPileEntityBean electricPileEntity) {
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

        public static class ElectricPileEntityBean {
            private String epPurl;
            private String epName;
            private String epNumber;
            private String powers;
            private String model;

            public String getEpPurl() {
                return epPurl;
            }

            public void setEpPurl(String epPurl) {
                this.epPurl = epPurl;
            }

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

            public String getModel() {
                return model;
            }

            public void setModel(String model) {
                this.model = model;
            }
        }
    }
}
