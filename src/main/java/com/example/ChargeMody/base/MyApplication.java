/*
 * Application subclass that exposes itself through a static accessor and holds small pieces of
 * state shared across the app.
 */
package com.example.ChargeMody.base;

import android.app.Application;

import com.example.ChargeMody.bean.UserInfo;

/**
 * @des 全局Application
 */
public class MyApplication extends Application {
    private static MyApplication app;
    // 故障报修扫码后带回的电桩编号
    public static String EP_NUMBER = "";
    // 最近一次获取的用户信息（余额）
    private UserInfo userInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        // getApp returns null until this line has run.
        app = this;
    }

    public static MyApplication getApp() {
        return app;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
