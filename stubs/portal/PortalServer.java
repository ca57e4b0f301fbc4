// Stand-in for the game portal server (not the real one): a small in-memory HTTP server on the
// loopback address that answers every endpoint the app calls, in the same encrypted form
// (CryptoUtils, the app's own protocol code). Started by the README's start command and by tests.
package portal;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.xy.common.xysdk.util.CryptoUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serves every path from one handler on the loopback address. The answer method picks the reply by
 * path. A thrown exception becomes errNo 2, an unknown path gets a 404 with no body, and any path
 * under /img/ gets a fixed GIF. Encrypted endpoints read parameter e together with time, and reply
 * with o and t inside the errNo/msg/result envelope. Guest accounts, their uids and each uid's
 * issued tokens live only in this instance's memory. So a guest login works only after account
 * creation on the same server, and webadlogin accepts only a token it has issued before. Tests can
 * set vipUsers, notice and latestVersion, and can read records of the reported calls.
 */
public class PortalServer {
    static final String CONFIG_KEY = "";
    static final String ACCOUNT_KEY = "DECRYPT_KEY_PLACEHOLDER";
    // 1x1 GIF in one colour: the placeholder for every VIP image
    static final byte[] GIF = {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0,
            (byte) 0xFF, (byte) 0xC1, 0x07, 0, 0, 0, 0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0, 0x3B};

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final AtomicInteger guests = new AtomicInteger(1000);
    private final Map<String, String> passwords = new ConcurrentHashMap<>();   // account -> password
    private final Map<String, String> uids = new ConcurrentHashMap<>();        // account -> uid
    private final Map<String, Set<String>> tokens = new ConcurrentHashMap<>(); // uid -> tokens issued
    public final Set<String> vipUsers = ConcurrentHashMap.newKeySet();
    public final List<String> records = new CopyOnWriteArrayList<>();
    public volatile String notice = "";
    public volatile int latestVersion = 1;

    public PortalServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> q = parse(exchange.getRequestURI().getRawQuery(), true);
        Object answer;
        try {
            answer = answer(path, q);
        } catch (Exception e) {
            answer = resp("2", "bad request: " + e, null);
        }
        byte[] body = answer instanceof byte[] ? (byte[]) answer : gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "image/gif" : "application/json");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (answer != null) {
                out.write(body);
            }
        }
    }

    private Object answer(String path, Map<String, String> q) throws Exception {
        if (path.startsWith("/img/")) {
            return GIF;
        }
        switch (path) {
            case "/api/config":
                decrypted(q);
                Map<String, Object> config = shellConfig();
                config.put("notice", notice);
                config.put("noticeTitle", notice.isEmpty() ? "" : "公告");
                return encrypted(config, CONFIG_KEY);
            case "/api/guest/account":
                decrypted(q);
                String name = "guest" + guests.incrementAndGet();
                String password = UUID.randomUUID().toString().substring(0, 8);
                passwords.put(name, password);
                uids.put(name, String.valueOf(guests.get() * 7));
                Map<String, Object> guest = new HashMap<>();
                guest.put("guestName", name);
                guest.put("guestPass", password);
                guest.put("isBind", "0");
                return encrypted(guest, ACCOUNT_KEY);
            case "/api/guest/login":
                Map<String, String> login = decrypted(q);
                String account = login.get("username");
                if (account == null || !login.get("password").equals(passwords.get(account))) {
                    return resp("1", "账号或密码错误", null);
                }
                String uid = uids.get(account);
                Map<String, Object> user = new HashMap<>();
                user.put("id", uid);
                user.put("token", issueToken(uid));
                user.put("nickName", account);
                user.put("headImgUrl", baseUrl() + "img/head.gif");
                user.put("sex", "0");
                user.put("loginTime", String.valueOf(System.currentTimeMillis() / 1000));
                user.put("isVip", vipUsers.contains(uid));
                return encrypted(user, ACCOUNT_KEY);
            case "/api/role/create":
            case "/api/role/playlog":
                records.add(path + " " + decrypted(q));
                return resp("0", "ok", null);
            case "/api/vip":
                return resp("0", "ok", java.util.Collections.singletonMap("isVip", vipUsers.contains(q.get("uid"))));
            case "/api/update":
                Map<String, String> update = new HashMap<>();
                update.put("version", String.valueOf(latestVersion));
                update.put("url", baseUrl() + "download/game.apk");
                return resp("0", "ok", update);
            case "/h5/sdk/config":
                return resp("0", "ok", shellConfig());
            case "/h5/sdk/activate":
            case "/push/report":
                records.add(path + " " + q);
                return resp("0", "ok", null);
            case "/h5/account/webadlogin":
                Set<String> issued = tokens.get(String.valueOf(q.get("uid")));
                if (issued == null || !issued.contains(q.get("token"))) {
                    return resp("1", "登录已失效", null);
                }
                Map<String, String> scan = new HashMap<>();
                scan.put("token", issueToken(q.get("uid")));
                scan.put("mbtoken", issueToken(q.get("uid")));
                scan.put("playUrl", "https://www.gameportal.example/h5/game/play.html?uid=" + q.get("uid"));
                return resp("0", "ok", scan);
            default:
                return null;
        }
    }

    private String issueToken(String uid) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.computeIfAbsent(uid, k -> ConcurrentHashMap.newKeySet()).add(token);
        return token;
    }

    private Map<String, Object> shellConfig() {
        Map<String, Object> config = new HashMap<>();
        config.put("payType", "h5");
        config.put("payUrl", baseUrl() + "pay/h5");
        config.put("vipLeft", baseUrl() + "img/vip_left.gif");
        config.put("vipRight", baseUrl() + "img/vip_right.gif");
        config.put("vipXLeft", baseUrl() + "img/vip_x_left.gif");
        config.put("vipXRight", baseUrl() + "img/vip_x_right.gif");
        return config;
    }

    // the request's parameters, encrypted by the app with key "" and the request time
    private Map<String, String> decrypted(Map<String, String> q) throws Exception {
        return parse(CryptoUtils.decrypt(q.get("e"), CONFIG_KEY, q.get("time")), false);
    }

    private Map<String, Object> encrypted(Object result, String key) throws Exception {
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        Map<String, String> data = new HashMap<>();
        data.put("o", CryptoUtils.encrypt(gson.toJson(result), key, time));
        data.put("t", time);
        return resp("0", "ok", data);
    }

    private static Map<String, Object> resp(String errNo, String msg, Object result) {
        Map<String, Object> resp = new HashMap<>();
        resp.put("errNo", errNo);
        resp.put("msg", msg);
        resp.put("result", result);
        return resp;
    }

    private static Map<String, String> parse(String query, boolean decode) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (query == null) {
            return map;
        }
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            String key = i < 0 ? pair : pair.substring(0, i);
            String value = i < 0 ? "" : pair.substring(i + 1);
            map.put(key, decode ? URLDecoder.decode(value, "UTF-8") : value);
        }
        return map;
    }
}
