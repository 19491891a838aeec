package com.example.ChargeMody;

import android.Manifest;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.ChargeMody.login.LoginActivity;
import com.example.ChargeMody.start.AppHost;
import com.example.ChargeMody.start.BackendProcess;
import com.example.ChargeMody.utils.LocalSaveUtils;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.robolectric.Shadows.shadowOf;

/** What the tests share: a new user signed in through the login screen, and the tests' own calls into the backend stand-in. */
public class Session {
    /**
     * The counter is seeded from the clock (0 to 99999), so a later run against a backend that is
     * still running is unlikely to reuse a phone; incrementAndGet keeps numbers unique across
     * threads.
     */
    private static final AtomicInteger users = new AtomicInteger((int) (System.currentTimeMillis() % 100000));

    /** A phone number no other test has used in this run. */
    public static String newPhone() {
        // Padded to 8 digits, e.g. 42 gives "13900000042", an 11-digit number.
        return String.format("139%08d", users.incrementAndGet());
    }

    /**
     * Signs a new user in, as a user would, with the code the SMS stand-in printed, on a device
     * whose user allowed the app's permissions; the host is then on the main window, with the
     * update offer at its start put off.
     */
    public static AppHost login(String phone) {
        // Granted before the login screen starts, so no permission prompt interrupts the login.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        AppHost host = new AppHost();
        host.launch(LoginActivity.class, new Intent());
        host.type("@edit_phone", phone);
        host.tap("@tv_get_code");
        host.type("@edit_code", smsCode(phone));
        host.tap("@btn_login");
        // Puts off the update offer that appears once the main window opens.
        host.tap("以后再说");
        return host;
    }

    /** The last code the SMS stand-in printed for this phone on the backend's console. */
    public static String smsCode(String phone) {
        try {
            List<String> lines = Files.readAllLines(BackendProcess.log().toPath(), StandardCharsets.UTF_8);
            // Searched from the end, so when a phone asked more than once, the latest code wins.
            for (int i = lines.size() - 1; i >= 0; i--) {
                if (lines.get(i).startsWith("SMS to " + phone + ": verification code ")) {
                    // The code is the last six characters of the line.
                    return lines.get(i).substring(lines.get(i).length() - 6);
                }
            }
            // When no code is found, the result is "", and login goes on to type an empty code.
            return "";
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A test's own call into the backend stand-in (/stub/NAME?QUERY), as the payment or shop side would make it. */
    public static JSONObject control(String name, String query) {
        return call("/stub/" + name + "?" + query, null);
    }

    /** A call into the charge API with the signed-in user's token (a form POST), as made from the user's other devices. */
    public static JSONObject charge(String path, String form) {
        // The token is the one the app saved at login, so the call acts as the same user; with an
        // empty form the body starts with "&token=".
        return call("/Charge/" + path, form + "&token=" + LocalSaveUtils.getKey2Value(RuntimeEnvironment.getApplication(), "token"));
    }

    /** A recharge of this amount by the signed-in user, paid by the payment side (a test's own call). */
    public static void credit(String phone, String amount) {
        // Creates the recharge record as the user, then has the payment side mark it paid.
        charge("OrderlistController/AddPayRecordEntity", "type=A&prMoney=" + amount);
        control("payRecharge", "account=" + phone);
    }

    /** GET path, or POST body (JSON when it starts with '{', else a form) to the backend stand-in. */
    public static JSONObject call(String path, String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1" + path).openConnection();
            // With no body the request stays a GET; setDoOutput turns it into a POST.
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", body.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded");
                connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
            }
            // A non-2xx status makes getInputStream throw, which surfaces as
            // IllegalStateException.
            try (InputStream in = connection.getInputStream()) {
                return JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 at end of stream, which ends the loop.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
