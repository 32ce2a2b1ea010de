// Stands in for the ride-hailing backend (https://api.ridehub.example/Api/<Group>/<action>) that the
// driver app talks to. A loopback HTTP server with in-memory state seeded from seed.json; every
// endpoint works on that state. Answers {"result": bool, "message": String, "data": T}.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class ApiServer {

    private static final String[] BIZ_TEXT = {"", "专车", "拼车", "出租车"};
    /** Status texts by code (0 pending, 1..8 the order flow, 10 cancelled). */
    private static final String[] STATUS_TEXT = {"待接单", "去接乘客", "已到达上车点", "行程中", "行程结束", "待支付",
            "已支付", "已评价", "已完成", "", "已取消"};

    /** Thrown by an endpoint to answer result false with this message (and optional data). */
    static class Fail extends RuntimeException {
        final Object data;

        Fail(String message) {
            this(message, null);
        }

        Fail(String message, Object data) {
            super(message);
            this.data = data;
        }
    }

    /** One request: form fields, uploaded files, the driver named by the token. */
    static class Req {
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        JsonObject driver;
        String message = "操作成功";

        String s(String k) {
            String v = params.get(k);
            return v == null ? "" : v.trim();
        }

        int i(String k) {
            try {
                return Integer.parseInt(s(k));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        double d(String k) {
            try {
                return Double.parseDouble(s(k));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    interface Action {
        Object run(Req q);
    }

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final HttpServer http;
    private final String base;
    private final Map<String, Action> actions = new HashMap<>();
    private final Map<String, Boolean> open = new HashMap<>();

    private final List<JsonObject> drivers = new ArrayList<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final List<JsonObject> messages = new ArrayList<>();
    private final List<JsonObject> settlements = new ArrayList<>();
    private final List<JsonObject> addresses = new ArrayList<>();
    private final List<JsonObject> complaints = new ArrayList<>();
    private final List<JsonObject> reminders = new ArrayList<>();
    private final List<JsonObject> bankAccounts = new ArrayList<>();
    private final List<JsonObject> payRequests = new ArrayList<>();
    private final List<String> plates = new ArrayList<>();
    private JsonObject config;
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();

    private ApiServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        http.createContext("/", this::handle);
        loadSeed();
        register();
    }

    /** Loads the seed, starts listening on a free loopback port and returns the running server. */
    public static ApiServer start() {
        try {
            ApiServer s = new ApiServer();
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:port */
    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
    }

    // ---- for tests and the start: state and the passenger's side ----

    /** The last SMS code issued to that mobile, or null. */
    public synchronized String smsCode(String mobile) {
        return codes.get(mobile);
    }

    /** Logs a driver in (by username or mobile) as driverlogin does; returns the User JSON with its token. */
    public synchronized JsonObject loginAs(String usernameOrMobile) {
        JsonObject d = driverByName(usernameOrMobile);
        d.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        return userView(d);
    }

    public synchronized JsonObject driver(int id) {
        return find(drivers, o -> ii(o, "id") == id);
    }

    public synchronized JsonObject order(int id) {
        return find(orders, o -> ii(o, "id") == id);
    }

    /** Live lists of the server state (read them under the server's lock or when no request runs). */
    public List<JsonObject> drivers() {
        return drivers;
    }

    public List<JsonObject> orders() {
        return orders;
    }

    public List<JsonObject> messages() {
        return messages;
    }

    public List<JsonObject> settlements() {
        return settlements;
    }

    public List<JsonObject> addresses() {
        return addresses;
    }

    public List<JsonObject> complaints() {
        return complaints;
    }

    public List<JsonObject> reminders() {
        return reminders;
    }

    public List<JsonObject> bankAccounts() {
        return bankAccounts;
    }

    /** Payment requests (recharge, settlement payment) that the billing stand-in declined. */
    public List<JsonObject> payRequests() {
        return payRequests;
    }

    public List<String> plates() {
        return plates;
    }

    public synchronized byte[] upload(String name) {
        return uploads.get(name);
    }

    /** The passenger scans the order's QR code. */
    public synchronized void markVerified(int orderId) {
        order(orderId).addProperty("is_verify", 1);
    }

    /** The passenger pays online: an order awaiting payment (5) becomes paid (6). */
    public synchronized void markPaid(int orderId) {
        JsonObject o = order(orderId);
        o.addProperty("pay_status", 1);
        o.addProperty("pay_name", "在线支付");
        if (ii(o, "status") == 5) {
            o.addProperty("status", 6);
        }
    }

    public synchronized void cancelByPassenger(int orderId) {
        JsonObject o = order(orderId);
        o.addProperty("status", 10);
        o.addProperty("cancelreason", "乘客取消订单");
    }

    /** Another driver takes a pending order, as VieOrder does. */
    public synchronized void takeOrder(int orderId, int driverId) {
        take(order(orderId), driver(driverId), 0);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        byte[] body;
        String type = "application/json; charset=utf-8";
        int code = 200;
        try (InputStream in = ex.getRequestBody()) {
            String path = ex.getRequestURI().getPath();
            byte[] raw = readAll(in);
            if (path.startsWith("/uploads/") || path.startsWith("/qrcode/")) {
                String name = path.substring(path.lastIndexOf('/') + 1);
                body = path.startsWith("/qrcode/") ? Media.qrPng(name) : upload(name);
                type = name.endsWith(".wav") ? "audio/wav" : "image/png";
                if (body == null) {
                    code = 404;
                    body = new byte[0];
                }
            } else {
                Req q = new Req();
                String query = ex.getRequestURI().getRawQuery();
                if (query != null) {
                    parseForm(query, q);
                }
                parseBody(ex.getRequestHeaders().getFirst("Content-Type"), raw, q);
                body = api(path, q);
            }
        } catch (RuntimeException e) {
            code = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized byte[] api(String path, Req q) {
        String[] seg = path.split("/");
        String key = seg.length == 4 ? (seg[2] + "/" + seg[3]).toLowerCase(Locale.ROOT) : "";
        Action a = actions.get(key);
        JsonObject out = new JsonObject();
        try {
            if (a == null) {
                throw new Fail("接口不存在：" + path);
            }
            if (!open.get(key)) {
                String token = q.s("token");
                q.driver = token.isEmpty() ? null : find(drivers, d -> token.equals(ss(d, "token")));
                if (q.driver == null) {
                    throw new Fail("请先登录");
                }
            }
            Object data = a.run(q);
            out.addProperty("result", true);
            out.addProperty("message", q.message);
            out.add("data", gson.toJsonTree(data));
        } catch (Fail f) {
            out.addProperty("result", false);
            out.addProperty("message", f.getMessage());
            out.add("data", gson.toJsonTree(f.data));
        }
        return out.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void parseForm(String s, Req q) {
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) {
                continue;
            }
            int eq = kv.indexOf('=');
            try {
                q.params.put(URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Form-urlencoded or multipart/form-data (text parts become fields, file parts files). */
    private static void parseBody(String type, byte[] raw, Req q) {
        if (type == null || raw.length == 0) {
            return;
        }
        if (!type.startsWith("multipart/")) {
            parseForm(new String(raw, StandardCharsets.UTF_8), q);
            return;
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String all = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            String name = attr(head, "name");
            String file = attr(head, "filename");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (file != null) {
                q.files.put(name, bytes);
                q.fileNames.put(name, file);
            } else if (name != null) {
                q.params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = head.indexOf(";" + key + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int from = i + key.length() + 3;
        return head.substring(from, head.indexOf('"', from));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---- seed ----

    private void loadSeed() throws IOException {
        String text = new String(readAll(ApiServer.class.getResourceAsStream("seed.json")), StandardCharsets.UTF_8);
        JsonObject seed = new JsonParser().parse(text.replace("{base}", base)).getAsJsonObject();
        config = seed.getAsJsonObject("config");
        for (JsonElement e : seed.getAsJsonArray("plates")) {
            plates.add(e.getAsString());
        }
        Object[][] lists = {{"drivers", drivers}, {"orders", orders}, {"messages", messages},
                {"settlements", settlements}, {"addresses", addresses}};
        for (Object[] l : lists) {
            for (JsonElement e : seed.getAsJsonArray((String) l[0])) {
                @SuppressWarnings("unchecked") List<JsonObject> target = (List<JsonObject>) l[1];
                target.add(e.getAsJsonObject());
            }
        }
        for (JsonElement e : seed.getAsJsonArray("files")) {
            String name = e.getAsString();
            uploads.put(name, name.endsWith(".wav") ? Media.silentWav() : Media.qrPng(name));
        }
        for (JsonObject d : drivers) {
            if (ii(d, "is_online") == 1) {
                d.addProperty("online_since", System.currentTimeMillis());
            }
        }
    }

    // ---- helpers on the state ----

    static int ii(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static double dd(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    static String ss(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject find(List<JsonObject> l, Predicate<JsonObject> p) {
        for (JsonObject o : l) {
            if (p.test(o)) {
                return o;
            }
        }
        return null;
    }

    private static List<JsonObject> where(List<JsonObject> l, Predicate<JsonObject> p) {
        return l.stream().filter(p).collect(Collectors.toList());
    }

    /** Page n (from 1) of 10; past the end an empty list. */
    private static <T> List<T> page(List<T> all, int n) {
        int from = (Math.max(n, 1) - 1) * 10;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(from + 10, all.size())));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    private static String tail(String mobile) {
        return mobile.length() > 4 ? mobile.substring(mobile.length() - 4) : mobile;
    }

    /** Great-circle distance in km, one decimal. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double r = Math.PI / 180, a = Math.sin((lat2 - lat1) * r / 2), b = Math.sin((lng2 - lng1) * r / 2);
        double h = a * a + Math.cos(lat1 * r) * Math.cos(lat2 * r) * b * b;
        return Math.round(2 * 6371 * Math.asin(Math.sqrt(h)) * 10) / 10.0;
    }

    private JsonObject driverByName(String name) {
        return find(drivers, d -> !name.isEmpty() && (name.equals(ss(d, "mobile")) || name.equals(ss(d, "username"))));
    }

    private int nextId(List<JsonObject> l) {
        int max = 0;
        for (JsonObject o : l) {
            max = Math.max(max, ii(o, "id"));
        }
        return max + 1;
    }

    private static boolean pending(JsonObject o) {
        return ii(o, "status") == 0 && ii(o, "duser_id") == 0;
    }

    private static boolean mine(JsonObject o, JsonObject d) {
        return ii(o, "duser_id") == ii(d, "id");
    }

    /** Orders a passenger placed through the driver's QR code take part only once verified. */
    private static boolean active(JsonObject o) {
        return ii(o, "need_verify") == 0 || ii(o, "is_verify") == 1;
    }

    private static boolean ignoredBy(JsonObject o, JsonObject d) {
        JsonArray a = o.getAsJsonArray("ignored_by");
        return a != null && a.contains(d.get("id"));
    }

    private JsonObject myOrder(Req q) {
        JsonObject o = order(q.i("order_id"));
        if (o == null || !mine(o, q.driver)) {
            throw new Fail("订单不存在");
        }
        return o;
    }

    private JsonObject anyOrder(Req q) {
        JsonObject o = order(q.i("order_id"));
        if (o == null) {
            throw new Fail("订单不存在");
        }
        return o;
    }

    private JsonObject userView(JsonObject d) {
        JsonObject u = new JsonObject();
        for (String k : new String[]{"id", "userid", "token", "username", "nickname", "mobile", "avatar"}) {
            u.add(k, d.get(k));
        }
        u.addProperty("smobile", tail(ss(d, "mobile")));
        return u;
    }

    /** An order as ChuxingOrder, ChuxingOrderIndex and CarpoolingOrder read it; distance from lat/lng when given. */
    private JsonObject orderView(JsonObject o, double lat, double lng) {
        JsonObject v = o.deepCopy();
        for (String k : new String[]{"ignored_by", "loc2", "loc3", "loc4"}) {
            v.remove(k);
        }
        for (String k : new String[]{"beizhu", "jiangli", "reservationtime", "share_text", "record_voice", "chepaihao",
                "pay_name", "cancelreason", "order_group_sn", "saddress", "eaddress", "startaddress", "endaddress"}) {
            v.addProperty(k, ss(o, k));
        }
        int biz = ii(o, "biz_type");
        boolean reservation = ii(o, "isreservation") == 1;
        String bizText = ss(o, "biz_type_text").isEmpty() ? BIZ_TEXT[biz] : ss(o, "biz_type_text");
        String typeText = reservation ? "预约单" : "实时单";
        v.addProperty("biz_type_text", bizText);
        v.addProperty("format_biz_type", BIZ_TEXT[biz]);
        v.addProperty("format_status", STATUS_TEXT[ii(o, "status")]);
        v.addProperty("order_type", reservation ? 1 : 0);
        v.addProperty("format_order_type", typeText);
        v.addProperty("ordertype", typeText);
        v.addProperty("leixing", typeText);
        JsonObject d = driver(ii(o, "duser_id"));
        if (ss(o, "chepaihao").isEmpty() && d != null) {
            v.addProperty("chepaihao", ss(d, "car_number"));
        }
        v.addProperty("user_beizhu", ss(o, "beizhu"));
        v.addProperty("user_nickname", ss(o, "passenger_name"));
        if (!o.has("show_eaddress")) {
            v.addProperty("show_eaddress", true);
        }
        v.addProperty("expdistance", km(dd(o, "slat"), dd(o, "slng"), dd(o, "elat"), dd(o, "elng")));
        double dist = lat > 0 ? km(lat, lng, dd(o, "slat"), dd(o, "slng")) : dd(o, "distance");
        v.addProperty("distance", dist);
        v.addProperty("voice", String.format("%s%s订单，从%s到%s%s", bizText.replaceAll("订单$", ""), reservation ? "预约" : "",
                ss(o, "saddress"), ss(o, "eaddress"), dist > 0 ? "，距您" + dist + "公里" : ""));
        v.addProperty("order_qrcode", base + "/qrcode/order-" + ii(o, "id") + ".png");
        if (biz == 2) {
            String group = ss(o, "order_group_sn");
            v.addProperty("index", where(orders, x -> group.equals(ss(x, "order_group_sn")) && ii(x, "duser_id") == ii(o, "duser_id")
                    && active(x) && ii(x, "id") <= ii(o, "id")).size());
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", ii(o, "user_id"));
        user.addProperty("userid", ii(o, "user_id"));
        user.addProperty("nickname", ss(o, "passenger_name"));
        user.addProperty("mobile", ss(o, "passenger_mobile"));
        user.addProperty("smobile", tail(ss(o, "passenger_mobile")));
        v.add("userinfo", user);
        return v;
    }

    private List<JsonObject> views(List<JsonObject> l) {
        return l.stream().map(o -> orderView(o, 0, 0)).collect(Collectors.toList());
    }

    private static JsonObject location(Req q) {
        JsonObject l = new JsonObject();
        for (String k : new String[]{"province", "city", "district", "address", "name"}) {
            l.addProperty(k, q.s(k));
        }
        l.addProperty("lat", q.d("lat"));
        l.addProperty("lng", q.d("lng"));
        return l;
    }

    /** Gives a pending order to the driver (amount: the carpool price offered, 0 keeps the order's). */
    private void take(JsonObject o, JsonObject d, double amount) {
        if (!pending(o) || ii(o, "assign_duser_id") != 0 && ii(o, "assign_duser_id") != ii(d, "id")) {
            throw new Fail("订单已被抢");
        }
        o.addProperty("duser_id", ii(d, "id"));
        o.addProperty("status", 1);
        o.remove("assign_duser_id");
        o.addProperty("chepaihao", ss(d, "car_number"));
        if (ii(o, "biz_type") == 2) {
            o.addProperty("order_group_sn", groupOf(d));
            if (amount > 0) {
                o.addProperty("amount", amount);
            }
        }
    }

    /** The driver's current carpool trip: the group of his unfinished carpool orders, or a new one. */
    private String groupOf(JsonObject d) {
        JsonObject cur = find(orders, o -> mine(o, d) && ii(o, "biz_type") == 2 && ii(o, "status") >= 1 && ii(o, "status") <= 5
                && !ss(o, "order_group_sn").isEmpty());
        return cur != null ? ss(cur, "order_group_sn")
                : "PC" + new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date()) + String.format("%03d", ii(d, "id"));
    }

    private JsonObject driverStatus(JsonObject d) {
        JsonObject s = new JsonObject();
        boolean online = ii(d, "is_online") == 1;
        long seconds = ii(d, "online_seconds") + (online ? (System.currentTimeMillis() - d.get("online_since").getAsLong()) / 1000 : 0);
        List<JsonObject> done = where(orders, o -> mine(o, d) && ii(o, "status") >= 6 && ii(o, "status") <= 8);
        s.addProperty("car_number", ss(d, "car_number"));
        s.addProperty("is_online", online ? 1 : 0);
        s.addProperty("online_text", online ? "已上线" : "已下线");
        s.addProperty("online_duration", seconds >= 3600 ? String.format(Locale.ROOT, "%.1f", seconds / 3600.0) : String.valueOf(seconds / 60));
        s.addProperty("online_duration_unit", seconds >= 3600 ? "小时" : "分钟");
        s.addProperty("order_count", done.size());
        s.addProperty("income_amount", String.format(Locale.ROOT, "%.2f", done.stream().mapToDouble(o -> dd(o, "totalamount")).sum()));
        return s;
    }

    private String issueCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        return code;
    }

    /** Checks and uses up the SMS code sent to that mobile. */
    private void checkCode(String mobile, String code) {
        if (code.isEmpty() || !code.equals(codes.get(mobile))) {
            throw new Fail("验证码错误");
        }
        codes.remove(mobile);
    }

    private static void checkPasswords(Req q) {
        if (q.s("user_pass").length() < 6) {
            throw new Fail("密码至少6位");
        }
        if (!q.s("user_pass").equals(q.s("confirm_password"))) {
            throw new Fail("两次输入的密码不一致");
        }
    }

    private JsonObject login(JsonObject d, Req q) {
        d.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        q.message = "登录成功";
        return userView(d);
    }

    /** A status step of the order flow, with the driver's location kept on the order. */
    private Object step(Req q, int from, int to, String done) {
        JsonObject o = myOrder(q);
        if (ii(o, "status") != from) {
            throw new Fail("订单状态已变更，请刷新");
        }
        o.addProperty("status", to);
        o.add("loc" + to, location(q));
        if (to == 4) {
            // trip length: from where the trip started to here (the planned route without a start point)
            JsonObject a = o.has("loc3") ? o.getAsJsonObject("loc3") : null, b = o.getAsJsonObject("loc4");
            o.addProperty("distance", a != null ? km(dd(a, "lat"), dd(a, "lng"), dd(b, "lat"), dd(b, "lng"))
                    : km(dd(o, "slat"), dd(o, "slng"), dd(b, "lat"), dd(b, "lng")));
        }
        q.message = done;
        return orderView(o, 0, 0);
    }

    private Object cancel(Req q, boolean carpoolOnly) {
        JsonObject o = myOrder(q);
        if (carpoolOnly && ii(o, "biz_type") != 2) {
            throw new Fail("不是拼车订单");
        }
        if (ii(o, "status") < 1 || ii(o, "status") > 3) {
            throw new Fail("订单当前状态不能取消");
        }
        if (q.s("cancelreason").isEmpty()) {
            throw new Fail("请选择取消原因");
        }
        o.addProperty("status", 10);
        o.addProperty("cancelreason", q.s("cancelreason"));
        q.message = "订单已取消";
        return null;
    }

    private void on(String key, boolean noToken, Action a) {
        actions.put(key.toLowerCase(Locale.ROOT), a);
        open.put(key.toLowerCase(Locale.ROOT), noToken);
    }

    private void on(String key, Action a) {
        on(key, false, a);
    }

    // ---- endpoints ----

    private void register() {
        // account and start
        on("App/getdrivercode", true, q -> {
            if (driverByName(q.s("mobile")) == null || !q.s("mobile").matches("\\d{11}")) {
                throw new Fail("该手机号未注册");
            }
            issueCode(q.s("mobile"));
            q.message = "验证码已发送";
            return null;
        });
        on("App/getregcode", true, q -> {
            if (!q.s("mobile").matches("1\\d{10}")) {
                throw new Fail("手机号码格式错误");
            }
            if (driverByName(q.s("mobile")) != null) {
                throw new Fail("该手机号已注册");
            }
            issueCode(q.s("mobile"));
            q.message = "验证码已发送";
            return null;
        });
        on("User/driverlogin", true, q -> {
            JsonObject d = driverByName(q.s("mobile"));
            if (d == null) {
                throw new Fail("用户不存在");
            }
            if (!q.s("user_pass").equals(ss(d, "password"))) {
                throw new Fail("密码错误");
            }
            return login(d, q);
        });
        on("User/drivermobilelogin", true, q -> {
            JsonObject d = driverByName(q.s("mobile"));
            if (d == null) {
                throw new Fail("用户不存在");
            }
            checkCode(q.s("mobile"), q.s("code"));
            return login(d, q);
        });
        on("User/driverregister", true, q -> {
            String mobile = q.s("mobile");
            if (driverByName(mobile) != null) {
                throw new Fail("该手机号已注册");
            }
            checkPasswords(q);
            checkCode(mobile, q.s("code"));
            JsonObject d = new JsonObject();
            d.addProperty("id", nextId(drivers));
            d.addProperty("userid", drivers.stream().mapToInt(x -> ii(x, "userid")).max().orElse(0) + 1);
            d.addProperty("username", mobile);
            d.addProperty("mobile", mobile);
            d.addProperty("password", q.s("user_pass"));
            d.addProperty("nickname", "司机" + tail(mobile));
            d.addProperty("avatar", "");
            d.addProperty("car_number", "");
            d.addProperty("parent_id", q.s("parent_id"));
            d.addProperty("is_online", 0);
            drivers.add(d);
            q.message = "注册成功";
            return null;
        });
        on("User/getpasswordfordriver", true, q -> {
            JsonObject d = driverByName(q.s("mobile"));
            if (d == null) {
                throw new Fail("该手机号未注册");
            }
            checkPasswords(q);
            checkCode(q.s("mobile"), q.s("code"));
            d.addProperty("password", q.s("user_pass"));
            q.message = "密码已重置";
            return null;
        });
        on("User/editpassword", q -> {
            checkPasswords(q);
            checkCode(ss(q.driver, "mobile"), q.s("code"));
            q.driver.addProperty("password", q.s("user_pass"));
            q.message = "密码修改成功";
            return null;
        });
        on("User/logout", q -> {
            q.driver.remove("token");
            q.message = "已退出登录";
            return null;
        });
        on("User/getuserinfo", q -> userView(q.driver));
        on("User/editavatar", q -> {
            byte[] file = q.files.get("file");
            if (file == null || file.length == 0) {
                throw new Fail("请选择头像图片");
            }
            String ext = q.fileNames.get("file").replaceAll("^.*?(\\.[A-Za-z0-9]+)?$", "$1");
            String name = "avatar-" + ii(q.driver, "id") + "-" + (uploads.size() + 1) + (ext.isEmpty() ? ".jpg" : ext);
            uploads.put(name, file);
            q.driver.addProperty("avatar", base + "/uploads/" + name);
            q.message = "头像修改成功";
            return ss(q.driver, "avatar");
        });
        on("App/updatedevicetoken", q -> {
            JsonObject dev = new JsonObject();
            q.params.forEach((k, v) -> {
                if (!k.equals("token")) {
                    dev.addProperty(k, v);
                }
            });
            q.driver.add("device", dev);
            return null;
        });
        on("User/updateuserlocationfordriver", q -> {
            JsonObject l = location(q);
            q.driver.addProperty("lat", dd(l, "lat"));
            q.driver.addProperty("lng", dd(l, "lng"));
            q.driver.add("location", l);
            return null;
        });
        on("User/addbankaccount", q -> {
            if (!q.s("mobile").equals(ss(q.driver, "mobile"))) {
                throw new Fail("手机号与账号不符");
            }
            if (q.s("xingming").isEmpty() || q.s("shenfenzheng").isEmpty()) {
                throw new Fail("请填写姓名和身份证号");
            }
            checkCode(q.s("mobile"), q.s("code"));
            JsonObject a = new JsonObject();
            a.addProperty("id", nextId(bankAccounts));
            a.addProperty("driver_id", ii(q.driver, "id"));
            for (String k : new String[]{"mobile", "xingming", "shenfenzheng", "openid"}) {
                a.addProperty(k, q.s(k));
            }
            bankAccounts.add(a);
            q.message = "提现账户已添加";
            return null;
        });

        // driver status and main screen
        on("Chuxing/chuxingconfigfordriver", true, q -> config);
        on("Chuxing/CheckDriverStatus", q -> driverStatus(q.driver));
        on("Chuxing/ChangeDriverOnlineStatus", q -> {
            JsonObject d = q.driver;
            boolean online = ii(d, "is_online") == 1;
            if (online) {
                d.addProperty("online_seconds", ii(d, "online_seconds") + (System.currentTimeMillis() - d.get("online_since").getAsLong()) / 1000);
            } else {
                d.addProperty("online_since", System.currentTimeMillis());
            }
            d.addProperty("is_online", online ? 0 : 1);
            if (q.d("lat") > 0) {
                d.addProperty("lat", q.d("lat"));
                d.addProperty("lng", q.d("lng"));
            }
            q.message = online ? "已下线" : "已上线";
            return driverStatus(d);
        });
        on("Chuxing/getUnfinishedOrderForDriverV2", q -> views(where(orders, o -> mine(o, q.driver) && active(o)
                && ii(o, "status") >= 1 && ii(o, "status") <= 5)));
        on("Driver/vehicle_lists", q -> plates.stream().filter(p -> p.contains(q.s("keyword"))).collect(Collectors.toList()));
        on("Driver/bind_vehicle", q -> {
            String car = q.s("car_number");
            if (!plates.contains(car)) {
                throw new Fail("车辆不存在");
            }
            JsonObject other = find(drivers, d -> d != q.driver && car.equals(ss(d, "car_number")) && ii(d, "is_online") == 1);
            if (other != null) {
                throw new Fail("该车辆正在被其他司机使用");
            }
            q.driver.addProperty("car_number", car);
            q.message = "车辆绑定成功";
            return null;
        });

        // an order in progress
        on("Chuxing/getCurrentDriverOrderInfo", q -> orderView(myOrder(q), 0, 0));
        on("Chuxing/getOrderStatus", q -> {
            JsonObject o = myOrder(q), s = new JsonObject();
            for (String k : new String[]{"id", "status", "pay_status", "send_online_pay"}) {
                s.addProperty(k, ii(o, k));
            }
            return s;
        });
        on("Chuxing/ChangeOrderToArrivals", q -> step(q, 1, 2, "已到达上车点"));
        on("Chuxing/ChangeOrderToStart", q -> step(q, 2, 3, "行程开始"));
        on("Chuxing/ChangeOrderToFinished", q -> step(q, 3, 4, "行程结束"));
        on("Chuxing/DriverConfirmFee", q -> {
            JsonObject o = myOrder(q);
            if (ii(o, "status") != 4) {
                throw new Fail("订单状态已变更，请刷新");
            }
            double fare = q.d("totalamount");
            if (fare <= 0) {
                throw new Fail("请填写正确的金额");
            }
            double extra = q.d("tingchefee") + q.d("xichefee") + q.d("guolufee") + q.d("qitafee");
            o.addProperty("xingchengamount", fare);
            o.addProperty("ewaiamount", extra);
            o.addProperty("totalamount", fare + extra);
            o.addProperty("amount", fare + extra);
            o.addProperty("status", 5);
            q.message = "金额已确认";
            return null;
        });
        on("Chuxing/order_pay_online", q -> {
            JsonObject o = myOrder(q);
            if (ii(o, "status") != 5) {
                throw new Fail("订单不是待支付状态");
            }
            o.addProperty("send_online_pay", 1);
            q.message = "已发送在线支付，等待乘客付款";
            return null;
        });
        on("Chuxing/order_cash_pay", q -> {
            JsonObject o = myOrder(q);
            if (ii(o, "status") != 5) {
                throw new Fail("订单不是待支付状态");
            }
            if ("渠道商订单".equals(ss(o, "biz_type_text"))) {
                throw new Fail("渠道商订单只能在线支付");
            }
            o.addProperty("status", 6);
            o.addProperty("pay_status", 1);
            o.addProperty("pay_name", "现金支付");
            q.message = "已确认现金收款";
            return null;
        });
        on("chuxing/ChuxingCancelOrderDriver", q -> cancel(q, false));
        on("Chuxing/ChuxingCancelPincheOneOrder", q -> cancel(q, true));
        on("Chuxing/TeltoUser", q -> {
            JsonObject o = anyOrder(q);
            boolean offer = pending(o) && o.has("can_tel") && o.get("can_tel").getAsBoolean();
            if (!mine(o, q.driver) && !offer) {
                throw new Fail("订单不存在");
            }
            if (ii(o, "status") >= 6) {
                throw new Fail("订单已结束，无法联系乘客");
            }
            q.message = ss(o, "passenger_mobile");
            return q.message;
        });
        on("chuxing/ordertousu", q -> {
            JsonObject o = myOrder(q);
            if (q.s("content").isEmpty()) {
                throw new Fail("请填写投诉内容");
            }
            JsonObject c = new JsonObject();
            c.addProperty("id", nextId(complaints));
            c.addProperty("order_id", ii(o, "id"));
            c.addProperty("driver_id", ii(q.driver, "id"));
            c.addProperty("content", q.s("content"));
            c.addProperty("addtime", now());
            complaints.add(c);
            q.message = "投诉已提交";
            return null;
        });
        on("Chuxing/OrderFukuantixing", q -> {
            JsonObject o = myOrder(q);
            if (ii(o, "status") != 5) {
                throw new Fail("订单无需付款");
            }
            JsonObject r = new JsonObject();
            r.addProperty("order_id", ii(o, "id"));
            r.addProperty("addtime", now());
            reminders.add(r);
            q.message = "已提醒乘客付款";
            return null;
        });
        on("Driver/get_order_biz_type_2", q -> orderView(myOrder(q), 0, 0));
        for (String end : new String[]{"s", "e"}) {
            String full = end.equals("s") ? "startaddress" : "endaddress";
            on("Driver/ChangeCarpoolingOrder" + (end.equals("s") ? "Start" : "End") + "Address", q -> {
                JsonObject o = myOrder(q);
                if (ii(o, "status") >= 5) {
                    throw new Fail("订单已结束，不能修改地址");
                }
                if (q.d(end + "lat") <= 0) {
                    throw new Fail("请选择地址");
                }
                for (String k : new String[]{"province", "city", "district", "address"}) {
                    o.addProperty(end + k, q.s(end + k));
                }
                o.addProperty(end + "lat", q.d(end + "lat"));
                o.addProperty(end + "lng", q.d(end + "lng"));
                o.addProperty(full, q.s(full));
                q.message = end.equals("s") ? "上车地址已修改" : "下车地址已修改";
                return null;
            });
        }
        on("Driver/ChangeCarpoolingOrderToFinished", q -> {
            JsonObject o = myOrder(q);
            if (ii(o, "status") >= 5) {
                throw new Fail("订单已送达");
            }
            o.add("loc4", location(q));
            o.addProperty("status", ii(o, "pay_status") == 1 ? 6 : 5);
            q.message = "乘客已送达";
            return null;
        });

        // taking orders
        on("Chuxing/getPendingOrder", q -> where(orders, o -> pending(o) && ii(o, "assign_duser_id") == 0 && !ignoredBy(o, q.driver))
                .stream().map(o -> orderView(o, q.d("lat"), q.d("lng")))
                .sorted(Comparator.comparingDouble(v -> dd(v, "distance"))).collect(Collectors.toList()));
        on("Chuxing/VieOrder", q -> {
            take(anyOrder(q), q.driver, q.d("amount"));
            q.message = "抢单成功";
            return null;
        });
        on("Chuxing/ChuxingHuluedingdan", q -> {
            JsonObject o = anyOrder(q);
            if (!o.has("ignored_by")) {
                o.add("ignored_by", new JsonArray());
            }
            if (!ignoredBy(o, q.driver)) {
                o.getAsJsonArray("ignored_by").add(ii(q.driver, "id"));
            }
            q.message = "已忽略该订单";
            return null;
        });
        on("Chuxing/getPushOrderInfo", q -> {
            JsonObject o = anyOrder(q);
            if (!pending(o)) {
                throw new Fail("订单已被接走");
            }
            return orderView(o, q.d("lat"), q.d("lng"));
        });
        on("Chuxing/getJiedanStauts", q -> {
            JsonObject o = anyOrder(q);
            if (pending(o)) {
                throw new Fail("订单待接");
            }
            q.message = ii(o, "status") == 10 ? "订单已取消" : "订单已被接走";
            return null;
        });
        on("Chuxing/getOrderInfoWithLocation", q -> {
            JsonObject o = anyOrder(q);
            if (!pending(o) && !mine(o, q.driver)) {
                throw new Fail("订单已被接走");
            }
            return orderView(o, q.d("lat"), q.d("lng"));
        });
        on("Chuxing/getAssignOrderInfo", q -> {
            JsonObject o = anyOrder(q);
            if (!pending(o) || ii(o, "assign_duser_id") != ii(q.driver, "id")) {
                throw new Fail("派单已失效");
            }
            return orderView(o, q.d("lat"), q.d("lng"));
        });
        on("Chuxing/ConfirmAssignOrder", q -> {
            JsonObject o = anyOrder(q);
            if (ii(o, "assign_duser_id") != ii(q.driver, "id")) {
                throw new Fail("派单已失效");
            }
            take(o, q.driver, q.d("amount"));
            q.message = "已确认派单";
            return null;
        });
        on("chuxing/CancelAssignOrder", q -> {
            JsonObject o = anyOrder(q);
            if (!pending(o) || ii(o, "assign_duser_id") != ii(q.driver, "id")) {
                throw new Fail("派单已失效");
            }
            o.remove("assign_duser_id");
            o.addProperty("assign_cancelreason", q.s("cancelreason"));
            o.add("ignored_by", new JsonArray());
            o.getAsJsonArray("ignored_by").add(ii(q.driver, "id"));
            q.message = "已取消派单";
            return null;
        });
        on("Driver/get_xingcheng_info", q -> {
            JsonObject d = q.driver;
            List<JsonObject> trip = where(orders, o -> mine(o, d) && active(o) && ii(o, "biz_type") == 2
                    && ii(o, "status") >= 1 && ii(o, "status") <= 5);
            if (trip.isEmpty()) {
                throw new Fail("暂无行程");
            }
            JsonObject info = new JsonObject(), driver = new JsonObject();
            for (String k : new String[]{"id", "nickname", "mobile", "avatar", "car_number"}) {
                driver.add(k, d.get(k));
            }
            info.addProperty("duser_id", ii(d, "id"));
            info.addProperty("order_count", trip.size());
            info.addProperty("order_group_sn", ss(trip.get(0), "order_group_sn"));
            info.addProperty("is_finish", trip.stream().allMatch(o -> ii(o, "status") >= 5) ? 1 : 0);
            info.add("driver", driver);
            info.add("orders", gson.toJsonTree(views(trip)));
            return info;
        });

        // carpool trips made by the driver and QR verification
        on("Chuxing/get_user_verify_status", q -> {
            JsonObject o = myOrder(q);
            if (ii(o, "is_verify") != 1) {
                throw new Fail("等待乘客扫码验证");
            }
            q.message = "乘客已验证";
            return null;
        });
        on("Chuxing/get_verify_order_lists", q -> {
            List<JsonObject> all = where(orders, o -> mine(o, q.driver) && !active(o) && ii(o, "status") == 1
                    && ss(o, "passenger_mobile").contains(q.s("mobile")));
            if (q.i("page") <= 1 && all.isEmpty()) {
                throw new Fail("暂无待验证订单");
            }
            return views(page(all, q.i("page")));
        });
        on("Chuxing/verify_end_address", q -> {
            JsonObject o = find(orders, x -> mine(x, q.driver) && !active(x) && ii(x, "status") == 1
                    && (q.s("name").equals(ss(x, "eaddress")) || km(q.d("lat"), q.d("lng"), dd(x, "elat"), dd(x, "elng")) < 0.5));
            if (o == null) {
                throw new Fail("没有找到该终点的订单");
            }
            q.message = "找到订单，请乘客扫码验证";
            return orderView(o, 0, 0);
        });
        on("Driver/create_order", q -> {
            if (q.d("slat") <= 0 || q.d("elat") <= 0) {
                throw new Fail("请设置起点和终点");
            }
            if (!q.s("mobile").isEmpty() && !q.s("mobile").matches("\\d{11}")) {
                throw new Fail("手机号码格式错误");
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", nextId(orders));
            o.addProperty("sn", "CX" + System.currentTimeMillis());
            o.addProperty("biz_type", 2);
            o.addProperty("status", 0);
            o.addProperty("passenger_name", "新建");
            o.addProperty("passenger_mobile", q.s("mobile"));
            o.addProperty("passenger_count", 1);
            o.addProperty("order_time", q.s("order_time"));
            o.addProperty("addtime", now());
            for (String k : new String[]{"province", "city", "district", "address"}) {
                o.addProperty("s" + k, q.s("s" + k));
                o.addProperty("e" + k, q.s("e" + k));
            }
            for (String k : new String[]{"slat", "slng", "elat", "elng"}) {
                o.addProperty(k, q.d(k));
            }
            o.addProperty("startaddress", q.s("startaddress"));
            o.addProperty("endaddress", q.s("endaddress"));
            o.addProperty("expectprice", q.d("amount"));
            orders.add(o);
            take(o, q.driver, q.d("amount"));
            if (find(addresses, a -> ii(a, "driver_id") == ii(q.driver, "id") && ss(a, "name").equals(q.s("eaddress"))) == null) {
                JsonObject a = new JsonObject();
                a.addProperty("driver_id", ii(q.driver, "id"));
                for (String k : new String[]{"province", "city", "district", "lat", "lng"}) {
                    a.add(k, o.get("e" + k));
                }
                a.addProperty("name", q.s("eaddress"));
                a.addProperty("address", q.s("endaddress"));
                addresses.add(0, a);
            }
            JsonObject r = new JsonObject();
            r.addProperty("id", ii(o, "id"));
            r.addProperty("order_group_sn", ss(o, "order_group_sn"));
            q.message = "订单创建成功";
            return r;
        });
        on("Driver/get_order_end_address_lists", q -> page(where(addresses, a -> ii(a, "driver_id") == ii(q.driver, "id")), q.i("page")));
        on("Driver/get_driver_qrcode", q -> {
            JsonObject r = new JsonObject();
            r.addProperty("qr_code", base + "/qrcode/driver-" + ii(q.driver, "id") + ".png");
            return r;
        });

        // messages, my orders, settlements, billing
        on("User/mymessagelists", q -> {
            List<JsonObject> all = where(messages, m -> ii(m, "driver_id") == ii(q.driver, "id"));
            Collections.reverse(all);
            return page(all, q.i("page"));
        });
        on("User/readmessage", q -> {
            JsonObject m = find(messages, x -> ii(x, "id") == q.i("id") && ii(x, "driver_id") == ii(q.driver, "id"));
            if (m == null) {
                throw new Fail("消息不存在");
            }
            m.addProperty("isread", 1);
            q.message = "已标为已读";
            return null;
        });
        on("User/deletemessage", q -> {
            JsonObject m = find(messages, x -> ii(x, "id") == q.i("id") && ii(x, "driver_id") == ii(q.driver, "id"));
            if (m == null) {
                throw new Fail("消息不存在");
            }
            messages.remove(m);
            q.message = "消息已删除";
            return null;
        });
        on("Chuxing/getDriverOrderListsV3", q -> {
            int tab = q.i("status");
            List<JsonObject> all = where(orders, o -> mine(o, q.driver) && active(o) && (tab == 0 ? ii(o, "status") >= 1 && ii(o, "status") <= 5
                    : tab == 1 ? ii(o, "status") >= 6 && ii(o, "status") <= 8 : ii(o, "status") == 10));
            all.sort(Comparator.comparingInt((JsonObject o) -> ii(o, "id")).reversed());
            return views(page(all, q.i("page")));
        });
        on("Chuxing/OrderSettlementList", q -> {
            List<JsonObject> all = where(settlements, s -> ii(s, "driver_id") == ii(q.driver, "id"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject s : page(all, q.i("page"))) {
                JsonObject v = s.deepCopy();
                v.addProperty("status_format", "0".equals(ss(s, "status")) ? "未支付" : "已支付");
                out.add(v);
            }
            return out;
        });
        on("chuxing/getJiesuanPayInfo", q -> {
            JsonObject s = find(settlements, x -> ii(x, "id") == q.i("order_id") && ii(x, "driver_id") == ii(q.driver, "id"));
            if (s == null) {
                throw new Fail("结算单不存在");
            }
            if (!"0".equals(ss(s, "status"))) {
                throw new Fail("结算单已支付", s);
            }
            payRequests.add(payRequest(q, "settlement", ss(s, "payable_amount")));
            throw new Fail("支付服务未开通，订单未支付", s);
        });
        on("chuxing/recharge", q -> {
            if (q.d("amount") <= 0) {
                throw new Fail("请输入正确的充值金额");
            }
            payRequests.add(payRequest(q, "recharge", q.s("amount")));
            throw new Fail("支付服务未开通，充值未完成");
        });
    }

    private static JsonObject payRequest(Req q, String kind, String amount) {
        JsonObject r = new JsonObject();
        r.addProperty("kind", kind);
        r.addProperty("driver_id", ii(q.driver, "id"));
        r.addProperty("order_id", q.i("order_id"));
        r.addProperty("payment_id", q.i("payment_id"));
        r.addProperty("amount", amount);
        r.addProperty("addtime", now());
        return r;
    }
}
