package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** Part of the backend stand-in. One request: its form, query, JSON or multipart fields, and its uploaded files. */
public class Req {
    final String method;
    final String path;
    /** query and form fields, and the top-level fields of a JSON body, as text */
    final Map<String, String> params = new LinkedHashMap<>();
    /** a JSON body, or an empty object */
    JSONObject json = new JSONObject();
    /** uploaded files by their field name: file name and bytes */
    final Map<String, Map.Entry<String, byte[]>> files = new LinkedHashMap<>();

    Req(HttpExchange exchange) throws IOException {
        method = exchange.getRequestMethod();
        path = exchange.getRequestURI().getPath();
        parseForm(exchange.getRequestURI().getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (type.contains("json") || (body.length > 0 && body[0] == '{')) {
            json = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
            for (Map.Entry<String, Object> entry : json.entrySet()) {
                params.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
    }

    public String param(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    /** A field the call can't do without: a missing one is refused with the backend's message. */
    public String need(String name) {
        String value = param(name).trim();
        if (value.isEmpty() || value.equals("null")) {
            throw new Server.Fail("400", "缺少参数" + name);
        }
        return value;
    }

    public int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(param(name).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The user whose token came with the call; 501 when it is missing or unknown. */
    public JSONObject user() {
        JSONObject user = Store.userByToken(param("token"));
        if (user == null) {
            throw new Server.Fail("501", "登录已失效，请重新登录");
        }
        return user;
    }

    /** The shop user named by userId (the login account). */
    public JSONObject shopUser(String field) {
        JSONObject user = Store.users.get(param(field));
        if (user == null) {
            throw new Server.Fail("1", "用户不存在");
        }
        return user;
    }

    private void parseForm(String text) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (fileName != null) {
                files.put(name, new java.util.AbstractMap.SimpleEntry<>(fileName, bytes));
            } else if (name != null) {
                params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String headers, String name) {
        int at = headers.indexOf("; " + name + "=\"");
        if (at < 0) {
            return null;
        }
        int from = at + name.length() + 4;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
