/*
 * Pairs the uploaded-picture list returned by the server with a local File, so one object can
 * carry both sides of an upload.
 */
package com.example.ChargeMody.bean;

import java.io.File;
import java.util.List;

/**
 * 上传的图片（PictureUpload 返回）及本地文件
 */
public class Image {
    private List<DataBean> data;
    /**
     * Set only through setFile. It is not part of the data list.
     */
    private File file;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    /**
     * One uploaded picture, identified by the string the server returned.
     */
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
