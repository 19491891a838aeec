/*
 * Holds an upload reply: a result code, a message and a list of entries that each carry one
 * picture string, so several images can come back in one reply.
 */
package com.example.ChargeMody.bean;

import java.util.List;

/**
 * 图片上传结果
 */
public class UpLoadPicturesBean {
    private String code;
    private String msg;
    /**
     * Null until setData is called; check it before reading the first picture.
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

    public static class DataBean {
        private String picture;

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }
    }
}
