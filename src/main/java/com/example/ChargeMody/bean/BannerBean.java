/*
 * Home carousel response: a code, a message and a list of image entries.
 */
package com.example.ChargeMody.bean;

import java.util.List;

/**
 * 首页轮播图
 */
public class BannerBean {
    private String code;
    private String msg;
    /**
     * Each element is one slide. The list stays null until a value is set.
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
     * One slide: an image address and the id used to look up its detail.
     */
    public static class DataBean {
        private String imgurl;
        private String banId;

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public String getBanId() {
            return banId;
        }

        public void setBanId(String banId) {
            this.banId = banId;
        }
    }
}
