package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/** Part of the backend stand-in: its state, in memory: the starting data of data.json, users and their tokens, uploads. */
public class Store {
    /** the lists of data.json (piles, banners, FAQ, products, ...), changed in place as calls come */
    static JSONObject data;
    /** users by account (the phone number they signed in with) */
    static final Map<String, JSONObject> users = new LinkedHashMap<>();
    static final Map<String, String> tokens = new HashMap<>();
    /** uploaded pictures by the path they are served at */
    static final Map<String, byte[]> uploads = new HashMap<>();
    private static int nextId = 1000;

    static void load(File file) throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    public static JSONArray list(String name) {
        JSONArray list = data.getJSONArray(name);
        if (list == null) {
            list = new JSONArray();
            data.put(name, list);
        }
        return list;
    }

    /** The row of a list whose field has this value (compared as text), or null. */
    public static JSONObject find(String list, String field, Object value) {
        for (Object row : list(list)) {
            if (String.valueOf(((JSONObject) row).get(field)).equals(String.valueOf(value))) {
                return (JSONObject) row;
            }
        }
        return null;
    }

    public static JSONObject userByToken(String token) {
        String account = tokens.get(token);
        return account == null ? null : users.get(account);
    }

    public static String newToken(String account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account);
        return token;
    }

    public static synchronized int newId() {
        return ++nextId;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * Changes the user's balance by money (an expense when prType is "2") and keeps it in the
     * user's wallet records: prType "1" recharge, "2" charging, "3" refund.
     */
    public static void payRecord(JSONObject user, String describes, BigDecimal money, String prType) {
        BigDecimal balance = new BigDecimal(user.getString("balance"));
        user.put("balance", money(prType.equals("2") ? balance.subtract(money) : balance.add(money)));
        JSONObject record = new JSONObject(true);
        record.put("account", user.getString("account"));
        record.put("describes", describes);
        record.put("prTime", now());
        record.put("prMoney", money(money));
        record.put("prType", prType);
        list("payRecords").add(0, record);
    }

    /** Money as the app shows it: two decimals. */
    public static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
