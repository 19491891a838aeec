/*
 * Registers the info endpoints against the in-memory Store. Lists copy chosen fields of each row,
 * and a detail lookup with an unknown key fails with code 400. Opening a message records it as
 * read for the caller's account, and the message list then shows it with state 1.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Part of the backend stand-in: banners, messages, the FAQ, agreements, the service number, fault reports and feedback. */
public class InfoApi {
    /** the messages each user has read, by account */
    static final Map<String, Set<String>> read = new HashMap<>();

    static void register() {
        Server.charge("OtherController/GetBannerEntity", req -> Server.ok("查询成功", pick("banners", "banId", "imgurl")));
        Server.charge("OtherController/ShowBannerEntity", req -> Server.ok("查询成功", row("banners", "banId", req.need("banId"), "title", "content")));

        // messages for everyone; read state per user
        Server.charge("OtherController/GetMessageEntity", req -> {
            String account = req.user().getString("account");
            // getOrDefault stores nothing, so an account gets its own read set only once
            // ShowMessageEntity opens a message for it.
            Set<String> seen = read.getOrDefault(account, new HashSet<>());
            JSONArray rows = new JSONArray();
            for (Object row : Store.list("messages")) {
                JSONObject message = (JSONObject) row;
                JSONObject item = copy(message, "mesId", "mesTitle", "partContent", "releasetime");
                item.put("state", seen.contains(message.getString("mesId")) ? 1 : 0);
                rows.add(item);
            }
            return Server.page(req, rows);
        });
        Server.charge("OtherController/ShowMessageEntity", req -> {
            String account = req.user().getString("account");
            JSONObject message = row("messages", "mesId", req.need("mesId"), "mesId", "mesTitle", "mesContent", "releasetime");
            read.computeIfAbsent(account, key -> new HashSet<>()).add(message.getString("mesId"));
            return Server.ok("查询成功", message);
        });

        Server.charge("OtherController/GetProblemEntity", req -> Server.ok("查询成功", pick("problems", "proId", "proTitle")));
        Server.charge("OtherController/ShowProblemEntity", req -> Server.ok("查询成功", row("problems", "proId", req.need("proId"), "proTitle", "proContent")));
        Server.charge("OtherController/ShowAgreementEntity", req -> Server.ok("查询成功", row("agreements", "type", req.need("type"), "title", "content")));
        Server.charge("OtherController/GetPlatformEntity", req -> Server.ok("查询成功", Store.data.getJSONObject("platform")));

        Server.charge("OtherController/GetFaultProblemEntity", req -> Server.ok("查询成功", pick("faultOptions", "fpId", "content")));
        Server.charge("OtherController/AddFaultEntity", req -> {
            JSONObject fault = new JSONObject(true);
            fault.put("faultId", String.valueOf(Store.newId()));
            fault.put("account", req.user().getString("account"));
            for (String field : new String[]{"epId", "psId", "fpId", "fpContent", "fpPicture"}) {
                fault.put(field, req.param(field));
            }
            // the app URL-encodes the remarks once more before the form does
            fault.put("remarks", URLDecoder.decode(req.param("remarks"), "UTF-8"));
            fault.put("time", Store.now());
            Store.list("faults").add(fault);
            return Server.ok("报修已提交，我们会尽快处理", "");
        });
        Server.charge("OtherController/AddFeedbackEntity", req -> {
            JSONObject feedback = new JSONObject(true);
            feedback.put("account", req.user().getString("account"));
            feedback.put("fcontent", req.need("fcontent"));
            feedback.put("time", Store.now());
            Store.list("feedbacks").add(feedback);
            return Server.ok("提交成功", "");
        });
    }

    /** These fields of every row of a list. */
    private static JSONArray pick(String list, String... fields) {
        JSONArray rows = new JSONArray();
        for (Object row : Store.list(list)) {
            rows.add(copy((JSONObject) row, fields));
        }
        return rows;
    }

    /** These fields of the row whose key has this value; refused when there is none. */
    private static JSONObject row(String list, String key, String value, String... fields) {
        JSONObject row = Store.find(list, key, value);
        if (row == null) {
            throw new Server.Fail("400", "内容不存在");
        }
        return copy(row, fields);
    }

    private static JSONObject copy(JSONObject row, String... fields) {
        JSONObject item = new JSONObject(true);
        for (String field : fields) {
            item.put(field, row.getString(field));
        }
        return item;
    }
}
