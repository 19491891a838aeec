/*
 * Common response shape in which code, msg and data are all plain strings, so any nested data
 * arrives as text.
 */
package com.example.ChargeMody.base;

/**
 * 充电接口的通用返回：code、msg、data
 */
public class BaseBean {
    private String code;
    private String msg;
    private String data;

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
