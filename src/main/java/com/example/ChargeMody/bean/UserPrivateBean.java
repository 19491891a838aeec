/*
 * Holds a list reply of a user's private charging piles: code, message, and entries that each pair
 * the pile's details with a remarks string and a pile id. The pile details reuse
 * ElectricPileEntity.DataBean instead of a type of their own, so any change to that type changes
 * this shape too.
 */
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
        /**
         * Borrowed from ElectricPileEntity, so filling this field follows that type's fields.
         */
        private ElectricPileEntity.DataBean electricPileEntity;
        private String remarks;
        private String epId;

        public ElectricPileEntity.DataBean getElectricPileEntity() {
            return electricPileEntity;
        }

        public void setElectricPileEntity(ElectricPileEntity.DataBean electricPileEntity) {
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
    }
}
