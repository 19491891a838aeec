/*
 * Fault option list. Unlike the other list responses it has no code field.
 */
package com.example.ChargeMody.bean;

import java.util.List;

/**
 * 故障选项
 */
public class FaultOptionsBean {
    private String msg;
    private List<DataBean> data;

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

    /**
     * One option: display content and an id.
     */
    public static class DataBean {
        private String content;
        private String fpId;
        /**
         * Starts false on a new instance. The getter uses the get prefix even though the field is
         * a boolean.
         */
        private boolean flage;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getFpId() {
            return fpId;
        }

        public void setFpId(String fpId) {
            this.fpId = fpId;
        }

        public boolean getFlage() {
            return flage;
        }

        public void setFlage(boolean flage) {
            this.flage = flage;
        }
    }
}
