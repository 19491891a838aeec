package com.example.ChargeMody.bean;

import java.util.List;

/**
 * 我的私桩
 */
public class UserPrivateBean {
    private String code;
    private String msg;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private ElectricPileEntityBean electricPileEntity;
        private String remarks;
        private String epId;

        public ElectricPileEntityBean getElectricPileEntity() {
            return electricPileEntity;
        }

        public void setElectricPileEntity(ElectricPileEntityBean electricPileEntity) {
            this.electricPileEntity = electricPileEntity;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getEpId() {
            return epId;
        }

        public void setEpId(String epId) {
            this.epId = epId;
        }

        public static class ElectricPileEntityBean {
            private String epName;
            private String epNumber;
            private String epPurl;
            private String powers;
            private String model;
            private String epId;
            private String state;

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

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }
        }
    }
}
