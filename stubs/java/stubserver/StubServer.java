// Stand-in for the maker's HTTP server, written from the app's callers: answers the framework's
// POST requests (JSON request bean in, {"encrypt":"0","result":"<inner JSON text>"} out) from
// in-memory state seeded from stubserver/data.json on the class path. Inner answers carry
// "code":"0" on success and "code":"-1" with a "msg" on failure. "{server}" in answers is replaced
// by url(). GET /pages/<name> serves the small HTML pages of the data file.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class StubServer {
    public static final int DEFAULT_PORT = 18080;
    private static final String DATA = "/stubserver/data.json";
    private static final String FAIL = "-1";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private HttpServer http;
    private ExecutorService executor;

    // state, seeded from the data file
    private final Map<String, JsonObject> configs = new LinkedHashMap<>();
    private final Map<String, JsonObject> platformAds = new LinkedHashMap<>();
    private final Map<String, JsonArray> adLists = new LinkedHashMap<>();
    private final Map<String, JsonArray> videos = new LinkedHashMap<>();
    private final Map<String, String> bilibili = new LinkedHashMap<>();
    private final Map<String, JsonObject> versions = new LinkedHashMap<>();
    private final Map<String, String> pages = new LinkedHashMap<>();
    private JsonArray products = new JsonArray();
    private JsonArray newUserFunctions = new JsonArray();
    // state made by requests
    private final Map<String, User> usersByToken = new LinkedHashMap<>();
    private final Map<String, JsonObject> devices = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> feedback = new LinkedHashMap<>();
    private long nextFuncId = 1001;

    private static class User {
        String token;
        String phone;
        String userType = "0";
        String endDate = "";
        final List<JsonObject> functions = new ArrayList<>();
    }

    private StubServer() {
    }

    /** Starts a server on localhost:port (0 = a free port), seeded from the data file. */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer();
        s.load();
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                s.handle(exchange);
            }
        });
        s.executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stubserver");
                t.setDaemon(true);
                return t;
            }
        });
        s.http.setExecutor(s.executor);
        s.http.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        System.out.println(start(port).url());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://localhost:" + port();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    // ---- test-only mutators ----

    /** Adds or replaces the config row of keyword (its remark becomes empty). */
    public synchronized void setConfig(String keyword, String configValue, String adType, String payType) {
        JsonObject row = new JsonObject();
        row.addProperty("configKey", keyword);
        row.addProperty("configValue", configValue);
        row.addProperty("adType", adType);
        row.addProperty("payType", payType);
        row.addProperty("remark", "");
        configs.put(keyword, row);
    }

    /** Keeps keyword known but with no rows: its answer succeeds without data. */
    public synchronized void emptyConfig(String keyword) {
        configs.put(keyword, null);
    }

    /** Sets the adPlatform of adsenseCode, adding the code (other fields empty) if it is new. */
    public synchronized void setPlatform(String adsenseCode, String adPlatform) {
        JsonObject ad = platformAds.get(adsenseCode);
        if (ad == null) {
            ad = new JsonObject();
            for (String key : new String[]{"adAppId", "adKey", "remark", "adCodeId", "adPosition", "adSetting"}) {
                ad.addProperty(key, "");
            }
            platformAds.put(adsenseCode, ad);
        }
        ad.addProperty("adPlatform", adPlatform);
    }

    /** Sets the newest appCode of packageName, adding the package (no notes, no URL) if it is new. */
    public synchronized void setNewestVersion(String packageName, String appCode) {
        JsonObject v = versions.get(packageName);
        if (v == null) {
            v = new JsonObject();
            v.addProperty("packageName", packageName);
            v.addProperty("content", "");
            v.addProperty("downloadUrl", "");
            versions.put(packageName, v);
        }
        v.addProperty("appCode", appCode);
    }

    /** Makes the user of token a VIP (userType "1") until endDate. */
    public synchronized void makeVip(String token, String endDate) {
        User u = usersByToken.get(token);
        if (u == null) {
            throw new IllegalArgumentException("unknown token " + token);
        }
        u.userType = "1";
        u.endDate = endDate;
    }

    public synchronized int deviceCount() {
        return devices.size();
    }

    // ---- data ----

    private void load() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream(DATA);
        if (in == null) {
            throw new IOException(DATA + " is not on the class path");
        }
        JsonObject data;
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        }
        for (JsonElement row : data.getAsJsonArray("configs")) {
            configs.put(row.getAsJsonObject().get("configKey").getAsString(), row.getAsJsonObject());
        }
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("platformAds").entrySet()) {
            platformAds.put(e.getKey(), e.getValue().getAsJsonObject());
        }
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("adLists").entrySet()) {
            adLists.put(e.getKey(), e.getValue().getAsJsonArray());
        }
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("videos").entrySet()) {
            videos.put(e.getKey(), e.getValue().getAsJsonArray());
        }
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("bilibili").entrySet()) {
            bilibili.put(e.getKey(), e.getValue().getAsString());
        }
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("versions").entrySet()) {
            JsonObject v = e.getValue().getAsJsonObject();
            v.addProperty("packageName", e.getKey());
            versions.put(e.getKey(), v);
        }
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("pages").entrySet()) {
            pages.put(e.getKey(), e.getValue().getAsString());
        }
        products = data.getAsJsonArray("products");
        newUserFunctions = data.getAsJsonArray("newUserFunctions");
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if ("GET".equals(method) && path.startsWith("/pages/")) {
                String page;
                synchronized (this) {
                    page = pages.get(path.substring("/pages/".length()));
                }
                if (page == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "not found");
                } else {
                    send(ex, 200, "text/html; charset=utf-8", page.replace("{server}", url()));
                }
                return;
            }
            if (!"POST".equals(method)) {
                send(ex, 405, "text/plain; charset=utf-8", "POST only");
                return;
            }
            JsonObject req = parseBody(ex.getRequestBody());
            JsonObject inner = answer(path, req);
            if (inner == null) {
                send(ex, 404, "text/plain; charset=utf-8", "no such endpoint: " + path);
                return;
            }
            JsonObject envelope = new JsonObject();
            envelope.addProperty("encrypt", "0");
            envelope.addProperty("result", gson.toJson(inner).replace("{server}", url()));
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(envelope));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private static JsonObject parseBody(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buf.write(chunk, 0, n);
        }
        try {
            JsonElement el = JsonParser.parseString(new String(buf.toByteArray(), StandardCharsets.UTF_8));
            return el.isJsonObject() ? el.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** The inner answer for an endpoint, or null when there is no such endpoint. */
    private synchronized JsonObject answer(String path, JsonObject req) {
        switch (path) {
            case "/config/get":
                return config(str(req, "keyword"));
            case "/ad/list":
                return adList(str(req, "code"));
            case "/ad/platform":
                return platformAd(str(req, "adsenseCode"));
            case "/video/list":
                return videoList(str(req, "categoryId"));
            case "/bilibili/playurl":
                return playUrl(str(req, "sourceLink"));
            case "/version/get":
                return version(str(req, "packageName"));
            case "/product/list":
                return ok("data", products);
            case "/device/add":
                return addDevice(req);
            case "/user/login":
                return login(str(req, "phone"));
            case "/user/info":
                return userInfo(str(req, "token"));
            case "/user/logoff":
                return logOff(str(req, "token"));
            case "/user/function/get":
                return userFunction(str(req, "token"), str(req, "productCode"));
            case "/user/function/edit":
                return editUseNum(str(req, "token"), num(req, "funcId"), num(req, "useNum"));
            case "/feedback/list":
                return feedbackList(str(req, "token"));
            case "/feedback/add":
                return addFeedback(str(req, "token"), str(req, "opinion"), str(req, "phone"));
            default:
                return null;
        }
    }

    private JsonObject config(String keyword) {
        JsonObject row = configs.get(keyword);
        if (row == null) {
            return configs.containsKey(keyword) ? ok(null, null) : fail("unknown keyword");
        }
        JsonArray rows = new JsonArray();
        rows.add(row);
        return ok("data", rows);
    }

    private JsonObject adList(String code) {
        JsonArray list = adLists.get(code);
        if (list == null) {
            return fail("unknown code");
        }
        JsonObject data = new JsonObject();
        data.add("dataList", list);
        return ok("data", data);
    }

    private JsonObject platformAd(String adsenseCode) {
        JsonObject ad = platformAds.get(adsenseCode);
        return ad == null ? fail("unknown adsense code") : ok("data", ad);
    }

    private JsonObject videoList(String categoryId) {
        JsonArray rows = videos.get(categoryId);
        if (rows == null) {
            return fail("unknown category");
        }
        return ok("rows", rows);
    }

    private JsonObject playUrl(String sourceLink) {
        String url = bilibili.get(sourceLink);
        return url == null ? fail("unknown source link") : ok("data", url);
    }

    private JsonObject version(String packageName) {
        JsonObject v = versions.get(packageName);
        return v == null ? fail("unknown package") : ok("data", v);
    }

    private JsonObject addDevice(JsonObject req) {
        String deviceNo = str(req, "deviceNo");
        if (deviceNo.isEmpty()) {
            return fail("deviceNo required");
        }
        JsonObject d = new JsonObject();
        for (String key : new String[]{"appId", "deviceNo", "channelNumber", "appCode", "brand", "model"}) {
            d.addProperty(key, str(req, key));
        }
        devices.put(deviceNo, d);
        return ok(null, null);
    }

    private JsonObject login(String phone) {
        if (phone.isEmpty()) {
            return fail("phone required");
        }
        for (User u : usersByToken.values()) {
            if (u.phone.equals(phone)) {
                return ok("data", u.token);
            }
        }
        User u = new User();
        u.token = UUID.randomUUID().toString();
        u.phone = phone;
        for (JsonElement e : newUserFunctions) {
            JsonObject f = e.getAsJsonObject().deepCopy();
            f.addProperty("id", nextFuncId++);
            f.addProperty("useNum", 0);
            u.functions.add(f);
        }
        usersByToken.put(u.token, u);
        return ok("data", u.token);
    }

    private JsonObject userInfo(String token) {
        User u = usersByToken.get(token);
        if (u == null) {
            return fail("unknown token");
        }
        JsonObject data = new JsonObject();
        data.addProperty("userType", u.userType);
        data.addProperty("endDate", u.endDate);
        data.addProperty("phone", u.phone);
        return ok("data", data);
    }

    private JsonObject logOff(String token) {
        if (usersByToken.remove(token) == null) {
            return fail("unknown token");
        }
        feedback.remove(token);
        return ok(null, null);
    }

    private JsonObject userFunction(String token, String productCode) {
        User u = usersByToken.get(token);
        if (u == null) {
            return fail("unknown token");
        }
        for (JsonObject f : u.functions) {
            if (f.get("productCode").getAsString().equals(productCode)) {
                return ok("data", f);
            }
        }
        return fail("unknown product code");
    }

    private JsonObject editUseNum(String token, long funcId, long useNum) {
        User u = usersByToken.get(token);
        if (u == null) {
            return fail("unknown token");
        }
        for (JsonObject f : u.functions) {
            if (f.get("id").getAsLong() == funcId) {
                long used = f.get("useNum").getAsLong() + useNum;
                if (useNum < 0 || used > f.get("maxNum").getAsLong()) {
                    return fail("use count out of range");
                }
                f.addProperty("useNum", used);
                return ok("data", f);
            }
        }
        return fail("unknown funcId");
    }

    private JsonObject feedbackList(String token) {
        if (!usersByToken.containsKey(token)) {
            return fail("unknown token");
        }
        JsonArray list = new JsonArray();
        List<JsonObject> stored = feedback.get(token);
        if (stored != null) {
            for (JsonObject f : stored) {
                list.add(f);
            }
        }
        return ok("data", list);
    }

    private JsonObject addFeedback(String token, String opinion, String phone) {
        User u = usersByToken.get(token);
        if (u == null) {
            return fail("unknown token");
        }
        if (opinion.trim().isEmpty()) {
            return fail("opinion required");
        }
        JsonObject f = new JsonObject();
        f.addProperty("phone", phone.isEmpty() ? u.phone : phone);
        f.addProperty("opinion", opinion);
        f.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        f.addProperty("reply", "");
        List<JsonObject> list = feedback.get(token);
        if (list == null) {
            list = new ArrayList<>();
            feedback.put(token, list);
        }
        list.add(f);
        return ok(null, null);
    }

    // ---- helpers ----

    private static JsonObject ok(String key, Object value) {
        JsonObject r = new JsonObject();
        r.addProperty("code", "0");
        r.addProperty("msg", "ok");
        if (value instanceof JsonElement) {
            r.add(key, ((JsonElement) value).deepCopy());
        } else if (value != null) {
            r.addProperty(key, value.toString());
        }
        return r;
    }

    private static JsonObject fail(String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("code", FAIL);
        r.addProperty("msg", msg);
        return r;
    }

    private static String str(JsonObject req, String key) {
        JsonElement e = req.get(key);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static long num(JsonObject req, String key) {
        try {
            return Long.parseLong(str(req, key).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
