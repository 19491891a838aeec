/*
 * Version check response: a code, a message and one DataBean describing the available release.
 */
package com.example.ChargeMody.bean;

/**
 * 版本更新检查
 */
public class CheckNewVersionBean {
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
     * The version, a state and a download address, all kept as strings. Comparing versions or
     * acting on the state is left to callers, since no logic lives here.
     */
    public static class DataBean {
        private String version;
        private String state;
        private String appurl;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getAppurl() {
            return appurl;
        }

        public void setAppurl(String appurl) {
            this.appurl = appurl;
        }
    }
}
