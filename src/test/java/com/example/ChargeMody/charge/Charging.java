package com.example.ChargeMody.charge;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.ChargeMody.Session;
import com.example.ChargeMody.start.AppHost;
import com.example.ChargeMody.utils.LocalSaveUtils;

import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** What the charging and order tests share: a credited balance, and charges the user made elsewhere (the backend's own API, with the user's token). */
public class Charging {
    /** The user's recharge of this amount is paid; Home shows it once the user is back from 去充值. */
    public static void credit(AppHost host, String phone, String amount) {
        post("OrderlistController/AddPayRecordEntity", "type=A&prMoney=" + amount);
        Session.control("payRecharge", "account=" + phone);
        host.tap("@tv_quchongzhi");
        host.back();
    }

    /** A charge until full on this pile, stopped after millis (left running when negative); its olId. */
    public static String charge(String epId, long millis) throws InterruptedException {
        String olId = post("OrderlistController/AddOrderlistEntity", "epId=" + epId + "&chargetype=1&olMoney=0&electricquantity=0").getString("data");
        if (millis >= 0) {
            Thread.sleep(millis);
            post("OrderlistController/doQueryStopCharge", "epId=" + epId);
        }
        return olId;
    }

    public static JSONObject post(String path, String form) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1/Charge/" + path).openConnection();
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write((form + "&token=" + LocalSaveUtils.getKey2Value(RuntimeEnvironment.getApplication(), "token")).getBytes(StandardCharsets.UTF_8));
            }
            return JSON.parseObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
