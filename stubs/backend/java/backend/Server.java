package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend, which is not in the tree and which no registry serves: one small
 * server on the JDK's HTTP server, state in memory, starting data from data.json beside it.
 * It answers every placeholder host the app names (stubs/backend/hosts points them here) on
 * 127.0.0.1 port 80 (http) and 443 (https), with the two envelopes the app reads:
 * the charge API /Charge/... {code:"200", msg, data, PageCount} and the shop API
 * /shopcentreapi/... {code:"0", msg, message, data}. /stub/... are the calls a test makes itself
 * (a payment marked paid, an order dispatched, the next call to a path failed with 503); other paths serve files (pictures, uploads, the APK).
 * Usage: java backend.Server <this folder> <PKCS12 key store> <store password>
 */
public class Server {
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** An answer other than success: the code and message go into the envelope. */
    public static class Fail extends RuntimeException {
        final String code;

        public Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A charge API answer with its own message or page count. */
    public static class Answer {
        String code = "200";
        String msg;
        Object data;
        Integer pageCount;

        public Answer(String code, String msg, Object data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }

    static final Map<String, Handler> charge = new HashMap<>();
    static final Map<String, Handler> shop = new HashMap<>();
    static final Map<String, Handler> control = new HashMap<>();
    /** Paths whose next call fails as an unavailable server would (/stub/failNext?path=...). */
    static final Set<String> failing = ConcurrentHashMap.newKeySet();
    static File dir;

    public static void charge(String path, Handler handler) {
        charge.put("/Charge/" + path, handler);
    }

    public static void shop(String path, Handler handler) {
        shop.put("/shopcentreapi/" + path, handler);
    }

    public static void control(String path, Handler handler) {
        control.put("/stub/" + path, handler);
    }

    public static Answer ok(String msg, Object data) {
        return new Answer("200", msg, data);
    }

    /** One page of a list, as the app asks for it with PageNumber and PageSize; "" when empty. */
    public static Answer page(Req req, List<?> all) {
        int size = Math.max(1, req.intParam("PageSize", 10));
        int number = Math.max(1, req.intParam("PageNumber", 1));
        int from = Math.min(all.size(), (number - 1) * size);
        List<?> rows = new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
        Answer answer = ok("查询成功", rows.isEmpty() ? "" : rows);
        answer.pageCount = (all.size() + size - 1) / size;
        return answer;
    }

    public static void main(String[] args) throws Exception {
        dir = new File(args[0]);
        Store.load(new File(dir, "data.json"));
        UserApi.register();
        PileApi.register();
        InfoApi.register();
        PayApi.register();
        ShopApi.register();
        control("failNext", req -> failing.add(req.param("path")));

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext(args[1], args[2].toCharArray())));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", Server::serve);
            server.setExecutor(Executors.newFixedThreadPool(8));
            server.start();
        }
        System.out.println("backend stand-in listening on 127.0.0.1:80 and :443");
    }

    private static SSLContext sslContext(String store, char[] pass) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            keyStore.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(keyStore, pass);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        try {
            Req req = new Req(exchange);
            String path = exchange.getRequestURI().getPath();
            if (failing.remove(path)) {
                log(req, "503");
                reply(exchange, 503, "text/plain", "unavailable".getBytes(StandardCharsets.UTF_8));
            } else if (charge.containsKey(path)) {
                reply(exchange, 200, "application/json;charset=utf-8", chargeEnvelope(charge.get(path), req));
            } else if (shop.containsKey(path)) {
                reply(exchange, 200, "application/json;charset=utf-8", shopEnvelope(shop.get(path), req));
            } else if (control.containsKey(path)) {
                reply(exchange, 200, "application/json;charset=utf-8", shopEnvelope(control.get(path), req));
            } else {
                serveFile(exchange, path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static byte[] chargeEnvelope(Handler handler, Req req) throws Exception {
        Answer answer;
        try {
            Object result;
            synchronized (Store.class) {
                result = handler.handle(req);
            }
            answer = result instanceof Answer ? (Answer) result : ok("操作成功", result);
        } catch (Fail fail) {
            answer = new Answer(fail.code, fail.getMessage(), "");
        }
        JSONObject body = new JSONObject(true);
        body.put("code", answer.code);
        body.put("msg", answer.msg);
        body.put("data", answer.data == null ? "" : answer.data);
        if (answer.pageCount != null) {
            body.put("PageCount", answer.pageCount);
        }
        log(req, answer.code);
        return JSON.toJSONBytes(body);
    }

    private static byte[] shopEnvelope(Handler handler, Req req) throws Exception {
        JSONObject body = new JSONObject(true);
        try {
            Object result;
            synchronized (Store.class) {
                result = handler.handle(req);
            }
            body.put("code", "0");
            body.put("msg", "success");
            body.put("message", "success");
            body.put("data", result == null ? "" : result);
        } catch (Fail fail) {
            body.put("code", fail.code);
            body.put("msg", fail.getMessage());
            body.put("message", fail.getMessage());
            body.put("data", "");
        }
        log(req, body.getString("code"));
        return JSON.toJSONBytes(body);
    }

    private static void log(Req req, String code) {
        System.out.println(req.method + " " + req.path + " " + req.params + " -> " + code);
    }

    /** Uploaded pictures from memory, else a file under files/ (placeholder pictures, the APK). */
    private static void serveFile(HttpExchange exchange, String path) throws IOException {
        byte[] data = Store.uploads.get(path);
        File file = new File(new File(dir, "files"), path);
        if (data == null && file.isFile() && file.getCanonicalPath().startsWith(new File(dir, "files").getCanonicalPath())) {
            data = Files.readAllBytes(file.toPath());
        }
        if (data == null) {
            reply(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg"
                : path.endsWith(".html") ? "text/html;charset=utf-8" : "application/octet-stream";
        reply(exchange, 200, type, data);
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
