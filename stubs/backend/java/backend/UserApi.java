package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Sign-in and the user's own data. The SMS gateway is a plain stand-in: send_sms makes a code and
 * prints it on this server's console, where Userlogin then checks it.
 */
public class UserApi {
    static final Map<String, String> smsCodes = new HashMap<>();
    private static final Random random = new Random();

    static void register() {
        Server.charge("UserInfoController/send_sms", req -> {
            String mobile = mobile(req);
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(mobile, code);
            System.out.println("SMS to " + mobile + ": verification code " + code);
            return Server.ok("验证码已发送", "");
        });
        Server.charge("UserInfoController/Userlogin", req -> {
            String mobile = mobile(req);
            String code = req.need("code");
            if (!code.equals(smsCodes.get(mobile))) {
                throw new Server.Fail("400", "验证码错误");
            }
            smsCodes.remove(mobile);
            JSONObject user = Store.users.get(mobile);
            if (user == null) {
                user = new JSONObject(true);
                user.put("account", mobile);
                user.put("nickname", "用户" + mobile.substring(mobile.length() - 4));
                user.put("headportrait", "");
                user.put("balance", "0.00");
                Store.users.put(mobile, user);
            }
            JSONObject answer = new JSONObject(true);
            answer.put("token", Store.newToken(mobile));
            answer.put("account", mobile);
            // A: a user with no private pile yet, to whom the Home tab shows its introduction
            answer.put("Type", Store.find("piles", "owner", mobile) == null ? "A" : "B");
            return Server.ok("登录成功", answer);
        });
        Server.charge("UserInfoController/ShowUserinfoEntity", req -> {
            JSONObject user = req.user();
            JSONObject answer = new JSONObject(true);
            answer.put("nickname", user.getString("nickname"));
            answer.put("headportrait", user.getString("headportrait"));
            answer.put("balance", user.getString("balance"));
            return Server.ok("查询成功", answer);
        });
    }

    private static String mobile(Req req) {
        String mobile = req.need("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new Server.Fail("400", "手机号格式不正确");
        }
        return mobile;
    }
}
