package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Sign-in and the user's own data: profile, picture uploads, delivery addresses, the app version.
 * The SMS gateway is a plain stand-in: send_sms makes a code and prints it on this server's
 * console, where Userlogin then checks it.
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
        Server.charge("UserInfoController/UpdateUserinfoEntity", req -> {
            JSONObject user = req.user();
            user.put("nickname", req.param("nickname"));
            user.put("headportrait", req.param("headportrait"));
            return Server.ok("修改成功", "");
        });
        // kept in memory and served at the relative path answered (the app prefixes its host)
        Server.charge("UploadController/PictureUpload", req -> {
            Map.Entry<String, byte[]> file = req.files.get("myfiles");
            if (file == null) {
                throw new Server.Fail("400", "请选择图片");
            }
            String path = "/upload/" + Store.newId() + ".jpg";
            Store.uploads.put(path, file.getValue());
            JSONObject picture = new JSONObject();
            picture.put("picture", path);
            JSONArray answer = new JSONArray();
            answer.add(picture);
            return Server.ok("上传成功", answer);
        });

        Server.charge("AddressController/GetAddressEntityList", req -> {
            String account = req.user().getString("account");
            JSONArray rows = new JSONArray();
            for (Object row : Store.list("addresses")) {
                if (account.equals(((JSONObject) row).getString("account"))) {
                    rows.add(row);
                }
            }
            return Server.ok("查询成功", rows.isEmpty() ? "" : rows);
        });
        Server.charge("AddressController/AddAddressEntity", req -> {
            JSONObject address = new JSONObject(true);
            address.put("addId", String.valueOf(Store.newId()));
            address.put("account", req.user().getString("account"));
            Store.list("addresses").add(address);
            saveAddress(address, req);
            return Server.ok("添加成功", "");
        });
        // the edit and delete calls carry no token: the address is found by its id
        Server.charge("AddressController/UpdateAddressEntity", req -> {
            saveAddress(address(req), req);
            return Server.ok("修改成功", "");
        });
        Server.charge("AddressController/DeleteAddressEntity", req -> {
            Store.list("addresses").remove(address(req));
            return Server.ok("删除成功", "");
        });

        Server.charge("OtherController/ShowAppversionEntity", req -> Server.ok("查询成功", Store.data.getJSONObject("appVersion")));
    }

    private static JSONObject address(Req req) {
        JSONObject address = Store.find("addresses", "addId", req.need("addId"));
        if (address == null) {
            throw new Server.Fail("400", "地址不存在");
        }
        return address;
    }

    /** Fills an address from the form; a new default address un-defaults the user's others. */
    private static void saveAddress(JSONObject address, Req req) {
        for (String field : new String[]{"area", "detailed", "fullname", "mobile"}) {
            address.put(field, req.param(field));
        }
        address.put("state", req.param("state").equals("1") ? "1" : "0");
        if (address.getString("state").equals("1")) {
            for (Object row : Store.list("addresses")) {
                JSONObject other = (JSONObject) row;
                if (other != address && other.getString("account").equals(address.getString("account"))) {
                    other.put("state", "0");
                }
            }
        }
    }

    private static String mobile(Req req) {
        String mobile = req.need("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new Server.Fail("400", "手机号格式不正确");
        }
        return mobile;
    }
}
