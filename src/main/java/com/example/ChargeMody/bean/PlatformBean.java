/*
 * Holds a reply made of a code string, a message string and a data object carrying one mobile
 * number, read as getData().getMobile().
 */
package com.example.ChargeMody.bean;

/**
 * 平台客服电话
 */
public class PlatformBean {
    private String code;
    private String msg;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Stays null until setData is called, so a reply without data makes getData().getMobile()
     * throw.
     */
    public static class DataBean {
        private String mobile;

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
