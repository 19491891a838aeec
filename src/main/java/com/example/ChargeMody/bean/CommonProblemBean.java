/*
 * FAQ list response: a code, a message and a list of question entries.
 */
package com.example.ChargeMody.bean;

import java.util.List;

/**
 * 常见问题列表
 */
public class CommonProblemBean {
    private String code;
    private String msg;
    /**
     * Each element is one question row. The list stays null until a value is set.
     */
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

    /**
     * One question: its id, used to fetch the detail, and its title for display in the list.
     */
    public static class DataBean {
        private String proId;
        private String proTitle;

        public String getProId() {
            return proId;
        }

        public void setProId(String proId) {
            this.proId = proId;
        }

        public String getProTitle() {
            return proTitle;
        }

        public void setProTitle(String proTitle) {
            this.proTitle = proTitle;
        }
    }
}
