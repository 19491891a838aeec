/*
 * Keeps login state as strings in the private preference file named user; token, Type, account and
 * a pay amount all go through saveKey2Value and getKey2Value. Writes use apply, which returns
 * before the data reaches disk.
 */
package com.example.ChargeMody.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @des 本地保存登录信息
 */
public class LocalSaveUtils {
    private static final String USER = "user";
    private static final String PASSWORD = "password";

    private static SharedPreferences getSp(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void saveKey2Value(Context context, String key, String value) {
        getSp(context, USER).edit().putString(key, value).apply();
    }

    public static String getKey2Value(Context context, String key) {
        // A missing key reads as an empty string, so callers test with TextUtils.isEmpty rather
        // than for null.
        return getSp(context, USER).getString(key, "");
    }

    public static void saveAccount(Context context, String account) {
        saveKey2Value(context, "account", account);
    }

    public static String getAccount(Context context) {
        return getKey2Value(context, "account");
    }

    public static void saveUserPayMoney(Context context, String money) {
        saveKey2Value(context, "payMoney", money);
    }

    public static String getUserPayMoney(Context context) {
        return getKey2Value(context, "payMoney");
    }

    //退出登录
    public static void clear(Context context) {
        // Removes every key in user, token included, so LoginActivity shows its form again.
        getSp(context, USER).edit().clear().apply();
    }

    public static void clearpassword(Context context) {
        getSp(context, PASSWORD).edit().clear().apply();
    }
}
