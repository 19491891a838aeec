/*
 * Registers the wallet endpoints on Server, together with one test control. Creating a recharge
 * only stores it with state "0", and the balance changes only when payRecharge credits it through
 * Store.payRecord.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

/** The wallet: recharge amounts, recharges (the payment side is a stand-in: nothing is ever paid, only a test's own call /stub/... marks a payment paid) and the wallet records. */
public class PayApi {
    static void register() {
        Server.charge("OrderlistController/GetRechargeEntity", req -> Server.ok("查询成功", Store.list("rechargeAmounts")));

        // a pending recharge, and the order data the Alipay (A) or WeChat (B) SDK takes
        Server.charge("OrderlistController/AddPayRecordEntity", req -> {
            JSONObject user = req.user();
            String type = req.need("type");
            String amount = Store.money(new BigDecimal(req.need("prMoney")));
            String id = String.valueOf(Store.newId());
            String tradeNo = (type.equals("A") ? "CZ" : "wx") + System.currentTimeMillis() + id;
            JSONObject recharge = new JSONObject(true);
            recharge.put("prId", id);
            recharge.put("account", user.getString("account"));
            recharge.put("type", type);
            recharge.put("prMoney", amount);
            recharge.put("tradeNo", tradeNo);
            recharge.put("state", "0");
            Store.list("recharges").add(recharge);
            if (type.equals("A")) {
                String order = "app_id=2021000000000000&biz_content={\"out_trade_no\":\"" + tradeNo + "\",\"total_amount\":\"" + amount
                        + "\",\"subject\":\"账户充值\",\"product_code\":\"QUICK_MSECURITY_PAY\"}&charset=utf-8&method=alipay.trade.app.pay"
                        + "&sign_type=RSA2&timestamp=" + Store.now() + "&version=1.0";
                // Alipay expects sign to be an RSA2 signature made with the app's private key, and
                // Alipay verifies that signature. Here sign is only the SHA-256 hex of the order
                // text, so Alipay would not accept this order string.
                return Server.ok("下单成功", order + "&sign=" + digest("SHA-256", order));
            }
            JSONObject order = new JSONObject(true);
            order.put("appid", "YOUR_WX_APP_ID");
            order.put("partnerid", "1900000109");
            order.put("prepayid", tradeNo);
            order.put("package", "Sign=WXPay");
            order.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            order.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // WeChat Pay signs the key=value pairs, sorted and joined with & and followed by the
            // merchant key. Here the MD5 covers the JSON text instead, so WeChat would reject the
            // signature.
            order.put("sign", digest("MD5", order.toJSONString()).toUpperCase());
            return Server.ok("下单成功", order);
        });

        Server.charge("OrderlistController/GetPayRecordEntity", req -> {
            String account = req.user().getString("account");
            JSONArray rows = new JSONArray();
            for (Object row : Store.list("payRecords")) {
                if (account.equals(((JSONObject) row).getString("account"))) {
                    rows.add(row);
                }
            }
            return Server.page(req, rows);
        });

        // a test's own call: the user's pending recharge (the one with this out_trade_no or
        // prepayid, else the latest) is paid, and its amount credited to the wallet
        Server.control("payRecharge", req -> {
            JSONObject user = req.shopUser("account");
            String tradeNo = req.param("out_trade_no") + req.param("prepayid");
            JSONObject paid = null;
            for (Object row : Store.list("recharges")) {
                JSONObject recharge = (JSONObject) row;
                if (recharge.getString("account").equals(user.getString("account")) && recharge.getString("state").equals("0")
                        && (tradeNo.isEmpty() || tradeNo.equals(recharge.getString("tradeNo")))) {
                    paid = recharge;
                }
            }
            if (paid == null) {
                throw new Server.Fail("1", "没有待支付的充值");
            }
            paid.put("state", "1");
            Store.payRecord(user, "账户充值", new BigDecimal(paid.getString("prMoney")), "1");
            JSONObject answer = new JSONObject(true);
            answer.put("prMoney", paid.getString("prMoney"));
            answer.put("balance", user.getString("balance"));
            return answer;
        });
    }

    /** A stand-in signature: a hex digest of the signed text. */
    private static String digest(String algorithm, String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
