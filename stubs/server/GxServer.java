// Stand-in for the app's backend, which can't be had. It answers every endpoint the app calls
// (system, user, area, school, pay, study) from its own data (stubs/server/data.json), keeps accounts,
// keys, SMS codes, study records, papers and orders in memory, and serves /upload/... pages it renders
// from that data plus generated placeholder media. JDK HTTP server + Gson only.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * The backend stand-in. {@code GxServer.start(0)} listens on 127.0.0.1 on a free port; the app
 * reaches its API under {@code base() + "/ajax/pub/<module>/<sub>/ajax.php?Act=..."} and its pages
 * and media under {@code base() + "/upload/resource/..."}.
 */
public final class GxServer {
    private static final long DAY = 86_400_000L;
    private static final String HANZI_PAGE = "/resource/hzzy/baopo/hanzi.html";
    private static final String BAOPO_PAGE = "/resource/hzzy/baopo/baopo.html";
    private static final String[] KINDS = {"wz", "gxjd", "jdmz", "jbzy", "zyzj", "hzcs", "whzd", "rcsh",
            "zgwh", "zgls", "xa", "xx", "hz", "questions"};
    /** URL fields each list carries; every one is derived from the item (see {@link #url}). */
    private static final Map<String, String> FIELDS = Map.of(
            "wz", "file_url yw_url zs_url kz_url mp3_url ld_url ld_mp3_url ld_mp3_index_url cover_url",
            "gxjd", "file_url yw_url zs_url mp3_url zpsx_url bs_url zzjj_url",
            "jdmz", "file_url yw_url zs_url mp3_url pic_url",
            "jbzy", "pic zy_url lz_url url titlePic", "zyzj", "pic url", "hzcs", "file_url",
            "whzd", "file_url pic_url mp3_url", "zgls", "file_url pic_url pic2_url",
            "xa", "URL file_url cover_url",
            "xx", "file_url yw_url zs_url kz_url mp3_url ld_url ld_mp3_url ld_mp3_index_url cover_url");
    private static final Set<String> HIDDEN = Set.of("text", "yw", "zs", "video");
    private static final Map<String, String> LABELS = Map.of("file", "原文", "yw", "译文", "zs", "注释",
            "kz", "拓展", "ld", "朗读", "xyzy", "学以致用", "rwgx", "人物关系", "zpsx", "作品赏析", "zzjj", "作者简介",
            "URL", "学案");

    // ---- seeded by tests only: what the payment side and the card issuer would confirm ----
    private static final Set<String> PAID = ConcurrentHashMap.newKeySet();
    private static final Map<String, Integer> CARDS = new ConcurrentHashMap<>();

    /** Marks an order code (the {@code prepayid} of GetOrderInfo1) as paid by the payment side. */
    public static void seedPaidOrder(String orderCode) { PAID.add(orderCode); }

    /** Issues an unused card code worth the price plan {@code vId} (UseMoneyCard). */
    public static void seedCard(String cardCode, int vId) { CARDS.put(cardCode, vId); }

    // ---- state ----
    private final HttpServer http;
    private final ExecutorService pool;
    private final JsonObject db;
    private final Map<String, List<JsonObject>> lists = new HashMap<>();
    private final Map<Long, Object[]> regions = new HashMap<>(), schools = new HashMap<>(), classes = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> keys = new HashMap<>();
    private final Map<String, String[]> sms = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<Integer, Paper> papers = new LinkedHashMap<>();
    private final List<JsonObject> attempts = new ArrayList<>(), feedback = new ArrayList<>();
    private final SecureRandom rnd = new SecureRandom();
    private long nextUid = 10001;
    private int nextPaper = 1;
    private String lastOrder;

    static final class User {
        long id, pro, city, county, school, cls, money, vipUntil, created;
        String login, pass, name = "", phone = "", email = "", addr = "", brith = "", sex = "", schoolName, level, headPic;
        byte[] head;
        boolean deleted;
        final Set<String> studied = new LinkedHashSet<>();
        final Map<String, Boolean> marks = new LinkedHashMap<>();
        final Map<String, Long> markTime = new HashMap<>();
    }

    static final class Order {
        String code, channel; User user; JsonObject plan; boolean paid;
    }

    static final class Paper {
        int id; String name; List<Integer> questions = new ArrayList<>();
    }

    private GxServer(int port) throws IOException {
        db = load();
        for (String k : KINDS) {
            List<JsonObject> l = new ArrayList<>();
            JsonArray a = db.has(k) ? db.getAsJsonArray(k) : new JsonArray();
            for (int i = 0; i < a.size(); i++) {
                JsonObject o = a.get(i).getAsJsonObject();
                if (!o.has("id")) o.addProperty("id", i + 1);
                l.add(o);
            }
            lists.put(k, l);
        }
        for (JsonElement e : db.getAsJsonArray("regions")) {
            JsonArray r = e.getAsJsonArray();
            regions.put(r.get(0).getAsLong(), new Object[]{r.get(1).getAsLong(), r.get(2).getAsString()});
        }
        JsonArray cn = db.getAsJsonArray("classes");
        for (JsonElement e : db.getAsJsonArray("schools")) {
            JsonArray r = e.getAsJsonArray();
            long id = r.get(0).getAsLong();
            schools.put(id, new Object[]{r.get(1).getAsLong(), r.get(2).getAsString()});
            for (int i = 0; i < cn.size(); i++) classes.put(id * 100 + i + 1, new Object[]{id, cn.get(i).getAsString()});
        }
        for (JsonElement e : db.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = newUser(s(o, "user"), s(o, "pass"));
            u.name = s(o, "name"); u.phone = s(o, "phone"); u.brith = s(o, "brith");
            setPlace(u, s(o, "pro_id"), s(o, "city_id"), s(o, "county_id"),
                    s(o, "school_id"), s(o, "class_id"));
        }
        JsonArray ps = db.getAsJsonArray("papers");
        for (JsonElement e : ps) {
            JsonObject o = e.getAsJsonObject();
            Paper p = newPaper(s(o, "name"));
            for (JsonElement q : o.getAsJsonArray("questions")) p.questions.add(q.getAsInt());
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "gx-server"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    // ---- public API ----

    /** Starts a server on 127.0.0.1; {@code port} 0 picks a free port. */
    public static GxServer start(int port) throws IOException { return new GxServer(port); }

    public int port() { return http.getAddress().getPort(); }

    /** {@code http://127.0.0.1:PORT}, the value for the system property {@code gxjy.server}. */
    public String base() { return "http://127.0.0.1:" + port(); }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    /** The last SMS code this server issued (and logged) for the phone, or null. */
    public synchronized String lastSmsCode(String phone) { String[] c = sms.get(phone); return c == null ? null : c[0]; }

    /** The code of the last order created (what the app receives as {@code prepayid}). */
    public synchronized String lastOrderCode() { return lastOrder; }

    public static void main(String[] args) throws Exception {
        GxServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend stand-in listening on " + s.base() + "  (API " + s.base()
                + "/ajax/pub/..., base url " + s.base() + "/upload/)");
        System.out.println("run the app with -Dgxjy.server=" + s.base());
        Thread.currentThread().join();
    }

    // ---- data ----

    private static JsonObject load() throws IOException {
        List<File> tries = new ArrayList<>();
        String prop = System.getProperty("gxjy.data");
        if (prop != null) tries.add(new File(prop));
        tries.add(new File("stubs/server/data.json"));
        try {
            File f = new File(GxServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; f != null; f = f.getParentFile()) tries.add(new File(f, "stubs/server/data.json"));
        } catch (Exception ignored) { }
        for (File f : tries) {
            if (f.isFile()) {
                try (Reader r = Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8)) {
                    return JsonParser.parseReader(r).getAsJsonObject();
                }
            }
        }
        InputStream in = GxServer.class.getResourceAsStream("data.json");
        if (in == null) throw new IOException("stubs/server/data.json not found (set -Dgxjy.data=<file>)");
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    private List<JsonObject> list(String kind) { return lists.get(kind); }

    private JsonObject item(String kind, long id) {
        List<JsonObject> l = lists.get(kind);
        if (l == null) return null;
        for (JsonObject o : l) if (o.get("id").getAsLong() == id) return o;
        return null;
    }

    private String typeName(String kind, int type) {
        JsonArray a = db.getAsJsonObject("types").getAsJsonArray(kind);
        return a != null && type >= 1 && type <= a.size() ? a.get(type - 1).getAsString() : "";
    }

    /** The relative path of a derived URL field: /resource/<kind>/<id>/<field>.<ext>. */
    private static String url(String kind, JsonObject o, String field) {
        String f = field.endsWith("_url") ? field.substring(0, field.length() - 4) : field;
        String ext, lf = f.toLowerCase(Locale.ROOT);
        if (f.equals("url")) ext = "mp4";
        else if (lf.contains("pic") || lf.contains("cover") || f.equals("zy") || f.equals("lz")) ext = "png";
        else if (f.endsWith("mp3")) ext = o.has("video") && f.equals("mp3") ? "mp4" : "mp3";
        else ext = "html";
        return "/resource/" + kind + "/" + o.get("id").getAsString() + "/" + f + "." + ext;
    }

    /** The reply object of a list item: its stored fields (minus the long text) plus the derived ones. */
    private JsonObject view(String kind, JsonObject o) {
        JsonObject v = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) if (!HIDDEN.contains(e.getKey())) v.add(e.getKey(), e.getValue());
        String fields = FIELDS.get(kind.equals("rcsh") || kind.equals("zgwh") ? "whzd" : kind);
        if (fields != null) for (String f : fields.split(" ")) v.addProperty(f, url(kind, o, f));
        int type = i(o, "type");
        switch (kind) {
            case "wz": {
                v.addProperty("type", typeName("wz", type));
                int t2 = i(o, "type2");
                v.addProperty("type_id", type == 3 ? t2 : type);
                v.addProperty("type_name", type == 3 ? typeName("wz2", t2) : typeName("wz", type));
                if (type == 3) for (String f : new String[]{"xyzy_url", "bs_url", "rwgx_url"}) v.addProperty(f, url(kind, o, f));
                break;
            }
            case "whzd": case "rcsh": case "zgwh":
                v.addProperty("name1", s(o, "name"));
                // fall through
            case "gxjd": case "jdmz": case "jbzy": case "zyzj": case "hzcs":
                v.addProperty("type_id", type);
                v.addProperty("type_name", typeName(kind, type));
                break;
            case "zgls":
                v.addProperty("year1", year(i(o, "year1")));
                v.addProperty("year2", year(i(o, "year2")));
                break;
            case "xx": {
                long sid = o.get("school_id").getAsLong();
                v.addProperty("school_name", schoolOfCourses(sid));
                break;
            }
            default:
        }
        return v;
    }

    private static String year(int y) { return y < 0 ? "公元前" + (-y) + "年" : y + "年"; }

    private String schoolOfCourses(long sid) {
        for (JsonElement e : db.getAsJsonArray("xx_schools")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("id").getAsLong() == sid) return s(o, "name");
        }
        return "";
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = fix(ex.getRequestURI().getRawPath()).replaceAll("/{2,}", "/");
            Map<String, String> p = new LinkedHashMap<>();
            query(fix(ex.getRequestURI().getRawQuery()), p);
            byte[] body = ex.getRequestBody().readAllBytes();
            if (body.length > 0) {
                String b = new String(body, StandardCharsets.UTF_8).trim();
                String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                if (b.startsWith("{")) {
                    try {
                        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(b).getAsJsonObject().entrySet()) {
                            JsonElement v = e.getValue();
                            p.putIfAbsent(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                        }
                    } catch (RuntimeException ignored) { }
                } else if (ct.startsWith("multipart/form-data")) {
                    multipart(new String(body, StandardCharsets.ISO_8859_1), ct.substring(ct.indexOf("boundary=") + 9), p);
                } else if (ct.contains("urlencoded") || b.contains("=")) {
                    query(b, p);
                }
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = host == null || host.isEmpty() ? base() : "http://" + host;
            if (path.startsWith("/ajax/pub/")) {
                JsonObject r;
                synchronized (this) { r = api(path.substring("/ajax/pub/".length()), p, base); }
                send(ex, 200, "application/json; charset=utf-8", r.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                if (path.startsWith("/upload/")) path = path.substring("/upload".length());
                Object[] f;
                synchronized (this) { f = file(path, p, base); }
                if (f == null) send(ex, 404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, (String) f[0], (byte[]) f[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            JsonObject r = err(1, "服务器内部错误: " + e);
            send(ex, 200, "application/json; charset=utf-8", r.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : bytes.length);
        if (!head) try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }

    /** Request-line characters beyond ASCII arrive as ISO-8859-1; put the UTF-8 bytes back together. */
    private static String fix(String s) {
        if (s == null) return null;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) > 0x7f) return new String(s.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        }
        return s;
    }

    /** The parts of a multipart/form-data body (ISO-8859-1 text); a file part keeps its bytes as ISO-8859-1 chars. */
    private static void multipart(String body, String boundary, Map<String, String> into) {
        for (String part : body.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
            if (!m.find() || !part.endsWith("\r\n")) continue;
            String v = part.substring(h + 4, part.length() - 2);
            boolean file = part.substring(0, h).contains("filename=");
            into.putIfAbsent(m.group(1), file ? v : new String(v.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    private static void query(String raw, Map<String, String> into) {
        if (raw == null) return;
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int i = part.indexOf('=');
            into.putIfAbsent(dec(i < 0 ? part : part.substring(0, i)), i < 0 ? "" : dec(part.substring(i + 1)));
        }
    }

    private static String dec(String s) {
        try { return URLDecoder.decode(s, StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return s; }
    }

    // ---- replies ----

    /** An object of key/value pairs; numbers stay numbers, JSON values are kept, anything else is a string. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) {
            Object v = kv[k + 1];
            if (v instanceof JsonElement) o.add((String) kv[k], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[k], (Number) v);
            else o.addProperty((String) kv[k], String.valueOf(v));
        }
        return o;
    }

    private static JsonObject ok() { return obj("code", 0); }

    private static JsonObject ok(JsonElement data) { JsonObject o = ok(); o.add("data", data); return o; }

    private static JsonObject okMsg(String msg) { return err(0, msg); }

    private static JsonObject err(int code, String msg) { return obj("code", code, "message", msg, "data", msg); }

    private static JsonObject relogin() { return err(-10, "请先登录"); }

    private static String s(JsonObject o, String k) { JsonElement e = o.get(k); return e == null || e.isJsonNull() ? "" : e.getAsString(); }

    private static int i(JsonObject o, String k) { JsonElement e = o.get(k); return e == null || e.isJsonNull() ? 0 : e.getAsInt(); }

    private static String p(Map<String, String> p, String k) { String v = p.get(k); return v == null ? "" : v.trim(); }

    /** A number in digits or Chinese numerals ("五", "十二画"); -1 when absent or "全部". */
    static int num(String v) {
        if (v == null) return -1;
        v = v.trim();
        String d = v.replaceAll("[^0-9]", "");
        if (!d.isEmpty()) return Integer.parseInt(d);
        String cn = "一二三四五六七八九";
        int n = 0, cur = 0;
        boolean any = false;
        for (char c : v.toCharArray()) {
            int k = cn.indexOf(c);
            if (k >= 0) { cur = k + 1; any = true; }
            else if (c == '十') { n += (cur == 0 ? 1 : cur) * 10; cur = 0; any = true; }
        }
        return any ? n + cur : -1;
    }

    private static boolean has(String hay, String needle) { return needle.isEmpty() || hay.contains(needle); }

    private JsonArray views(String kind, Predicate<JsonObject> keep) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list(kind)) if (keep.test(o)) a.add(view(kind, o));
        return a;
    }

    /** The lists filtered by "type" (when given), "id" (when given) and the keyword "name". */
    private JsonObject typedList(String kind, Map<String, String> p) {
        String type = p(p, "type"), id = p(p, "id"), name = p(p, "name");
        return ok(views(kind, o -> (type.isEmpty() || s(o, "type").equals(type)) && (id.isEmpty() || s(o, "id").equals(id))
                && has(s(o, "name") + s(o, "text"), name)));
    }

    // ---- API ----

    private static final Set<String> PUBLIC = Set.of("UserLoad", "UserRegByPhone", "GetPhoneCode", "UserReg",
            "GetProvince", "GetCity", "GetCounty", "GetSchoolList", "GetClassList", "GetPrivacyStatementInfo", "GetSystemInfo");

    private JsonObject api(String route, Map<String, String> p, String base) {
        String act = p(p, "Act");
        String mod = route.replaceAll("/.*", "");
        String key = p(p, "key");
        User me = null;
        if (!key.isEmpty() && !PUBLIC.contains(act)) {
            me = keys.get(key);
            if (me == null || me.deleted) return err(-10, "登录已失效，请重新登录");
        }
        if (route.equals("pay/info/ajax.php") && act.isEmpty()) return confirmPay(p);
        if (!route.matches("[a-z]+/(info|wx|zfb)/ajax(_file1)?\\.php")) return err(1, "未知的接口: " + route);
        if (route.startsWith("pay/wx/") || route.startsWith("pay/zfb/")) {
            if (!act.equals("GetOrderInfo1")) return err(1, "未知的操作: " + act);
            return me == null ? relogin() : order(me, route.startsWith("pay/wx/") ? "wx" : "zfb", p, base);
        }
        switch (mod + "." + act) {
            // system
            case "system.GetBaseUrl": return obj("code", 0, "url", base + "/upload/");
            case "system.GetSystemInfo": return ok(db.getAsJsonObject("system").deepCopy());
            case "system.GetAppVersion": {
                JsonObject o = ok();
                for (Map.Entry<String, JsonElement> e : db.getAsJsonObject("version").entrySet()) o.add(e.getKey(), e.getValue());
                o.addProperty("url", base + "/upload/resource/app/gxjy.apk");
                return o;
            }
            case "system.GetPrivacyStatementInfo": {
                JsonArray a = new JsonArray();
                a.add(obj("i_id", 1, "i_content", s(db, "privacy")));
                return ok(a);
            }
            // user
            case "user.UserLoad": {
                User u = find(p(p, "user"));
                if (u == null || u.pass == null || !u.pass.equals(hash(p(p, "pass")))) return err(1, "用户名或密码错误");
                return login(u);
            }
            case "user.GetPhoneCode": {
                String phone = p(p, "phone");
                if (!phone.matches("\\+?[0-9]{5,15}")) return err(1, "请填入正确的手机号");
                String code = String.format("%06d", rnd.nextInt(1_000_000));
                sms.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + 10 * 60_000)});
                System.out.println("[backend stand-in] SMS to " + phone + ": verification code " + code);
                return okMsg("验证码已发送");
            }
            case "user.UserRegByPhone": {
                String phone = p(p, "phone");
                if (!checkSms(phone, p(p, "code"))) return err(1, "验证码错误或已过期");
                User u = find(phone);
                if (u == null) { u = newUser(phone, null); u.phone = phone; u.name = phone; }
                return login(u);
            }
            case "user.UserReg": {
                String phone = p(p, "phone"), login = p(p, "user").isEmpty() ? phone : p(p, "user");
                if (login.isEmpty()) return err(1, "请填写账号或手机号");
                if (p(p, "pass").isEmpty()) return err(1, "请填写密码");
                if (find(login) != null || (!phone.isEmpty() && find(phone) != null)) return err(1, "该账号已注册");
                User u = newUser(login, p(p, "pass"));
                u.phone = phone;
                u.name = p(p, "name");
                setPlace(u, p.get("pro_id"), p.get("city_id"), p.get("county_id"), p.get("school_id"), p.get("class_id"));
                return okMsg("注册成功");
            }
            case "user.GetUserInfo": return me == null ? relogin() : ok(profile(me, key));
            case "user.SetUserInfo": {
                if (me == null) return relogin();
                if (p.containsKey("name")) me.name = p(p, "name");
                if (!p(p, "sex").isEmpty()) me.sex = p(p, "sex");
                if (p.containsKey("brith")) me.brith = p(p, "brith");
                if (p.containsKey("addr")) me.addr = p(p, "addr");
                if (p.containsKey("email")) me.email = p(p, "email");
                if (p.containsKey("files")) { // the uploaded avatar, under a new name each time
                    me.head = p.get("files").getBytes(StandardCharsets.ISO_8859_1);
                    me.headPic = "/resource/head/u" + me.id + "_" + System.currentTimeMillis() + ".jpg";
                }
                if (!p(p, "phone").isEmpty()) {
                    User other = find(p(p, "phone"));
                    if (other != null && other != me) return err(1, "该手机号已被使用");
                    me.phone = p(p, "phone");
                }
                setPlace(me, p.get("pro_id"), p.get("city_id"), p.get("county_id"), p.get("school_id"), p.get("class_id"));
                return okMsg("保存成功");
            }
            case "user.ChangeUserPass": {
                if (me == null) return relogin();
                if (me.pass == null || !me.pass.equals(hash(p(p, "pass")))) return err(1, "原密码错误");
                if (p(p, "new_pass").isEmpty()) return err(1, "请填写新密码");
                me.pass = hash(p(p, "new_pass"));
                return okMsg("密码已修改");
            }
            case "user.ChangePassByPhone": {
                String phone = p(p, "phone");
                User u = me != null ? me : find(phone);
                if (u == null || phone.isEmpty() || !phone.equals(u.phone)) return err(1, "手机号不正确");
                if (p(p, "pass").isEmpty()) return err(1, "请填写新密码");
                if (!checkSms(phone, p(p, "code"))) return err(1, "验证码错误或已过期");
                u.pass = hash(p(p, "pass"));
                return okMsg("密码已修改");
            }
            case "user.UserDel": {
                if (me == null) return relogin();
                User gone = me;
                gone.deleted = true;
                users.values().remove(gone);
                keys.values().removeIf(u -> u == gone);
                return okMsg("账号已注销");
            }
            case "user.GetSharePic": {
                if (me == null) return relogin();
                return obj("code", 0, "pic", "/resource/share/u" + me.id + ".png", "data", s(db, "share") + "，邀请码 " + code(me));
            }
            // regions, schools, classes
            case "area.GetProvince": case "area.GetCity": case "area.GetCounty": {
                long parent = num(p(p, "id"));
                JsonArray a = new JsonArray();
                regions.forEach((id, r) -> { if ((long) r[0] == parent) a.add(place(id, (String) r[1])); });
                return ok(sorted(a));
            }
            case "school.GetSchoolList": case "school.GetClassList": {
                long parent = num(p(p, "id"));
                JsonArray a = new JsonArray();
                (act.equals("GetSchoolList") ? schools : classes).forEach((id, r) -> { if ((long) r[0] == parent) a.add(place(id, (String) r[1])); });
                return ok(sorted(a));
            }
            // payment
            case "pay.GetPriceList1": {
                JsonArray a = new JsonArray();
                for (JsonElement e : db.getAsJsonArray("prices")) {
                    JsonObject o = e.getAsJsonObject().deepCopy();
                    o.addProperty("v_pic", "/resource/pay/vip" + i(o, "v_id") + ".png");
                    a.add(o);
                }
                return ok(a);
            }
            case "pay.UseMoneyCard": {
                if (me == null) return relogin();
                Integer v = CARDS.remove(p(p, "card_code"));
                JsonObject plan = v == null ? null : plan(v);
                if (plan == null) return err(1, "卡号无效或已被使用");
                credit(me, plan);
                return okMsg("充值成功");
            }
            default:
        }
        if (mod.equals("study")) return study(act, p, me, key);
        return err(1, "未知的操作: " + route + " Act=" + act);
    }

    // ---- accounts ----

    private User newUser(String login, String pass) {
        User u = new User();
        u.id = nextUid++;
        u.login = login;
        u.pass = pass == null ? null : hash(pass);
        u.created = System.currentTimeMillis();
        users.put(login, u);
        return u;
    }

    private User find(String loginOrPhone) {
        if (loginOrPhone.isEmpty()) return null;
        User u = users.get(loginOrPhone);
        if (u != null) return u;
        for (User x : users.values()) if (loginOrPhone.equals(x.phone)) return x;
        return null;
    }

    private boolean checkSms(String phone, String code) {
        String[] c = sms.get(phone);
        if (c == null || code.isEmpty() || !c[0].equals(code) || System.currentTimeMillis() > Long.parseLong(c[1])) return false;
        c[1] = "0"; // used up; lastSmsCode still shows it
        return true;
    }

    private JsonObject login(User u) {
        byte[] b = new byte[16];
        rnd.nextBytes(b);
        StringBuilder k = new StringBuilder();
        for (byte x : b) k.append(String.format("%02x", x));
        keys.put(k.toString(), u);
        return ok(profile(u, k.toString()));
    }

    private static String hash(String pass) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(("gx:" + pass).getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    private static String code(User u) { return "GX" + u.id; }

    private static long id(String v) {
        if (v == null) return -1;
        try { return Long.parseLong(v.trim()); } catch (NumberFormatException e) { return -2; }
    }

    /** Stores the place ids that are given; a school that is not a number is a typed school name. */
    private void setPlace(User u, String pro, String city, String county, String school, String cls) {
        if (id(pro) >= 0) u.pro = id(pro);
        if (id(city) >= 0) u.city = id(city);
        if (id(county) >= 0) u.county = id(county);
        if (id(school) >= 0) { u.school = id(school); u.schoolName = null; }
        else if (school != null && !school.trim().isEmpty()) { u.school = 0; u.schoolName = school.trim(); }
        if (id(cls) >= 0) u.cls = id(cls);
    }

    private static String nm(Map<Long, Object[]> m, long id) { Object[] r = m.get(id); return r == null ? "" : (String) r[1]; }

    private JsonObject profile(User u, String key) {
        long left = u.vipUntil - System.currentTimeMillis();
        return obj("user", u.login, "key", key, "u_id", u.id, "u_code", code(u), "money", u.money, "name", u.name,
                "sex", u.sex, "head_pic", u.headPic != null ? u.headPic : "/resource/head/u" + u.id + ".png", "brith", u.brith, "phone", u.phone,
                "email", u.email, "addr", u.addr, "pro_id", u.pro, "city_id", u.city, "county_id", u.county,
                "school_id", u.school, "class_id", u.cls, "pro_name", nm(regions, u.pro), "city_name", nm(regions, u.city),
                "county_name", nm(regions, u.county), "school_name", u.schoolName != null ? u.schoolName : nm(schools, u.school),
                "class_name", nm(classes, u.cls), "limit", String.valueOf(left > 0 ? (left + DAY - 1) / DAY : 0),
                "limit_name", left > 0 ? u.level : "普通用户",
                "time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(u.created)));
    }

    private static JsonObject place(long id, String name) {
        return obj("id", id, "addr_id", id, "name", name, "addr_code", String.valueOf(id));
    }

    private static JsonArray sorted(JsonArray a) {
        List<JsonElement> l = new ArrayList<>();
        a.forEach(l::add);
        l.sort(Comparator.comparingLong(e -> e.getAsJsonObject().get("id").getAsLong()));
        JsonArray r = new JsonArray();
        l.forEach(r::add);
        return r;
    }

    // ---- orders ----

    private JsonObject plan(int vId) {
        for (JsonElement e : db.getAsJsonArray("prices")) if (i(e.getAsJsonObject(), "v_id") == vId) return e.getAsJsonObject();
        return null;
    }

    private void credit(User u, JsonObject plan) {
        u.vipUntil = Math.max(u.vipUntil, System.currentTimeMillis()) + i(plan, "days") * DAY;
        u.level = s(plan, "v_name");
    }

    private JsonObject order(User me, String channel, Map<String, String> p, String base) {
        JsonObject plan = plan(num(p(p, "v_id")));
        if (plan == null) return err(1, "套餐不存在");
        Order o = new Order();
        o.code = "GX" + System.currentTimeMillis() + String.format("%04d", rnd.nextInt(10000));
        o.channel = channel;
        o.user = me;
        o.plan = plan;
        orders.put(o.code, o);
        lastOrder = o.code;
        if (channel.equals("zfb")) {
            // Unsigned and flat here; an Alipay app order string also carries sign and sign_type,
            // and it holds out_trade_no, total_amount and subject inside a biz_content JSON.
            return ok(new JsonPrimitive("app_id=stand-in&out_trade_no=" + o.code + "&total_amount="
                    + s(plan, "v_price") + "&subject=" + s(plan, "v_name")));
        }
        String nonce = Long.toHexString(rnd.nextLong()), ts = String.valueOf(System.currentTimeMillis() / 1000);
        // The ids are fixed and the prepayid is the order code, and the sign is a truncated
        // SHA-256 of code, nonce and timestamp; with WeChat Pay the prepayid is issued by WeChat,
        // and the APP sign is an MD5 or HMAC-SHA256 over all the sorted fields together with the
        // merchant key.
        JsonObject app = obj("appid", "stand-in-app", "partnerid", "1000000001", "prepayid", o.code, "noncestr", nonce,
                "timestamp", ts, "package", "Sign=WXPay", "sign", hash(o.code + nonce + ts).substring(0, 32).toUpperCase(Locale.ROOT));
        JsonObject d = obj("responseData", obj("app_response", app, "notify_url", base + "/ajax/pub/pay/info/ajax.php"));
        return ok(d);
    }

    private JsonObject confirmPay(Map<String, String> p) {
        Order o = orders.get(p(p, "order_code"));
        if (o == null) return err(1, "订单不存在");
        if (!o.paid && PAID.contains(o.code)) {
            o.paid = true;
            credit(o.user, o.plan);
        }
        return o.paid ? okMsg("支付成功") : err(1, "订单未支付");
    }

    // ---- study ----

    private JsonObject study(String act, Map<String, String> p, User me, String key) {
        switch (act) {
            case "GetStudyInfoJD1": {
                JsonObject o = ok();
                int[] tot = new int[5], done = new int[5];
                for (JsonObject a : list("wz")) {
                    int t = i(a, "type");
                    tot[t]++;
                    if (me != null && me.studied.contains("wz:" + s(a, "id"))) done[t]++;
                }
                o.addProperty("char_study", me == null ? 0 : (int) me.studied.stream().filter(x -> x.startsWith("hz:")).count());
                o.addProperty("char_total", list("hz").size());
                o.addProperty("wyw_study", done[3]); o.addProperty("wyw_total", tot[3]);
                o.addProperty("sc_study", done[2]); o.addProperty("sc_total", tot[2]);
                o.addProperty("ts_study", done[1]); o.addProperty("ts_total", tot[1]);
                return o;
            }
            case "GetStudyInfoXA1": return typedList("xa", Map.of("name", p(p, "name")));
            case "GetStudyInfoWZZY1": case "GetStudyInfoWZLB1": case "GetStudyInfoWZLB2": {
                String type = p(p, "type"), type2 = p(p, "type2"), name = p(p, "name");
                Predicate<JsonObject> ofType = o -> (type.isEmpty() || s(o, "type").equals(type))
                        && (type2.isEmpty() || type2.equals("0") || s(o, "type2").equals(type2));
                if (!act.equals("GetStudyInfoWZZY1") || name.isEmpty()) {
                    return ok(views("wz", o -> ofType.test(o) && has(s(o, "name") + s(o, "author"), name)));
                }
                JsonArray a = views("wz", o -> ofType.test(o) && s(o, "name").equals(name));
                if (a.size() == 0) a = views("wz", o -> ofType.test(o) && s(o, "name").contains(name));
                if (me != null) for (JsonElement e : a) me.studied.add("wz:" + s(e.getAsJsonObject(), "id"));
                return ok(a);
            }
            case "GetStudyInfoWZLB3": {
                String name = p(p, "name");
                JsonArray a = new JsonArray();
                for (JsonObject o : list("wz")) {
                    if (!has(s(o, "name") + s(o, "author"), name)) continue;
                    JsonObject v = view("wz", o);
                    v.addProperty("type1", i(o, "type"));
                    v.addProperty("type2", i(o, "type2"));
                    v.addProperty("type_name", typeName("wz", i(o, "type")));
                    a.add(v);
                }
                return ok(a);
            }
            case "GetStudyInfoGXJDLB1": {
                String type = p(p, "type"), name = p(p, "name"), src = p(p, "name2");
                return ok(views("gxjd", o -> (type.isEmpty() || s(o, "type").equals(type)) && (src.isEmpty() || s(o, "src").equals(src))
                        && has(s(o, "name") + s(o, "src"), name)));
            }
            case "GetStudyInfoJDMZLB1": return typedList("jdmz", p);
            case "GetStudyInfoJBZYLB1": return typedList("jbzy", p);
            case "GetStudyInfoZYZJLB1": return typedList("zyzj", p);
            case "GetStudyInfoWHZDLB1": return typedList("whzd", p);
            case "GetStudyInfoRCSHLB1": return typedList("rcsh", p);
            case "GetStudyInfoZGWHLB1": return typedList("zgwh", p);
            case "GetStudyInfoHZCS1": {
                String type = p(p, "type"), name = p(p, "name");
                return ok(views("hzcs", o -> (type.isEmpty() || s(o, "type").equals(type)) && (name.isEmpty() || s(o, "name").equals(name))));
            }
            case "GetStudyInfoZGLSLB1": {
                String id = p(p, "id"), name = p(p, "name");
                List<JsonObject> l = new ArrayList<>(list("zgls"));
                l.sort(Comparator.comparingInt(o -> i(o, "year1")));
                JsonArray a = new JsonArray();
                for (JsonObject o : l) if ((id.isEmpty() || s(o, "id").equals(id)) && has(s(o, "name"), name)) a.add(view("zgls", o));
                return ok(a);
            }
            case "GetStudyInfoKYXXXXLB1": {
                String q = p(p, "school");
                JsonArray a = new JsonArray();
                for (JsonElement e : db.getAsJsonArray("xx_schools")) {
                    JsonObject s = e.getAsJsonObject();
                    if (!has(s(s, "name"), q)) continue;
                    a.add(obj("school_id", s.get("id").getAsLong(), "school_name", s(s, "name"), "name", s(s, "name")));
                }
                return ok(a);
            }
            case "GetStudyInfoXXXXLB1": {
                String sid = p(p, "school_id"), school = p(p, "school"), id = p(p, "id"), name = p(p, "name");
                return ok(views("xx", o -> (!sid.isEmpty() ? s(o, "school_id").equals(sid) : school.isEmpty()
                        || schoolOfCourses(o.get("school_id").getAsLong()).equals(school))
                        && (id.isEmpty() || s(o, "id").equals(id)) && has(s(o, "name"), name)));
            }
            case "GetStudyInfoPY1": {
                JsonArray a = new JsonArray();
                Map<String, String> py = syllables();
                int n = 0;
                for (Map.Entry<String, String> e : py.entrySet()) {
                    n++;
                    if (!has(e.getKey(), p(p, "name"))) continue;
                    a.add(hzRow(n, e.getValue(), e.getKey()));
                }
                return ok(a);
            }
            case "GetStudyInfoHZLB01": {
                String szm = p(p, "szm").toLowerCase(Locale.ROOT);
                JsonArray a = new JsonArray();
                int n = 0;
                for (Map.Entry<String, String> e : syllables().entrySet()) {
                    n++;
                    if (e.getKey().startsWith(szm)) a.add(hzRow(n, e.getValue().substring(0, 1), e.getKey()));
                }
                return ok(a);
            }
            case "GetStudyInfoHZLB11": {
                int count = num(p(p, "count"));
                JsonArray a = new JsonArray();
                JsonArray rs = db.getAsJsonArray("radicals");
                for (int k = 0; k < rs.size(); k++) {
                    JsonArray r = rs.get(k).getAsJsonArray();
                    if (count < 0 || r.get(1).getAsInt() == count) a.add(hzRow(k + 1, r.get(0).getAsString(), r.get(2).getAsString()));
                }
                return ok(a);
            }
            case "GetStudyInfoHZLB02": case "GetStudyInfoHZLB12": case "GetStudyInfoHZLB21": {
                String py = p(p, "py"), yjbs = p(p, "yjbs"), type = p(p, "type");
                int count = num(p(p, "count"));
                Predicate<JsonObject> keep = act.endsWith("02") ? o -> s(o, "py_info").equalsIgnoreCase(py)
                        : act.endsWith("12") ? o -> s(o, "bs").equals(yjbs) && (count < 0 || i(o, "rest") == count)
                        : o -> s(o, "first").equals(type) && (count < 0 || i(o, "bh") == count);
                JsonArray a = new JsonArray();
                for (JsonObject o : list("hz")) if (keep.test(o)) a.add(hzRow(o.get("id").getAsInt(), s(o, "ch_char"), s(o, "py_info")));
                JsonObject r = ok(a);
                r.addProperty("url", HANZI_PAGE);
                return r;
            }
            case "GetStudyInfoHZXX1": {
                JsonObject c = hanzi(p);
                if (c == null) return err(1, "未收录该字");
                if (me != null) me.studied.add("hz:" + s(c, "id"));
                JsonArray a = new JsonArray();
                a.add(c.deepCopy());
                return ok(a);
            }
            case "GetStudyInfoBPHZZLB1": case "GetStudyInfoBPHZJLB1": {
                JsonArray a = new JsonArray(), chapters = db.getAsJsonArray("bphz");
                int zhang = num(p(p, "zhang"));
                for (int z = 1; z <= chapters.size(); z++) {
                    JsonArray secs = chapters.get(z - 1).getAsJsonArray();
                    if (act.equals("GetStudyInfoBPHZZLB1")) {
                        StringBuilder all = new StringBuilder();
                        secs.forEach(e -> all.append(e.getAsString()));
                        a.add(bpRow(z, all.toString(), me));
                    } else if (z == zhang) {
                        for (int j = 1; j <= secs.size(); j++) a.add(bpRow(z * 100 + j, secs.get(j - 1).getAsString(), me));
                    }
                }
                return ok(a);
            }
            case "GetStudyInfoBPHZLB1": {
                String chars = section(num(p(p, "jie")));
                if (chars == null) return err(1, "没有该小节");
                mark(me, p, chars);
                JsonArray a = new JsonArray();
                for (int k = 0; k < chars.length(); k++) {
                    String c = chars.substring(k, k + 1);
                    JsonObject h = hanzi(Map.of("name", c));
                    JsonObject o = hzRow(h == null ? 0 : h.get("id").getAsInt(), c, h == null ? "" : s(h, "py_info"));
                    Boolean m = me == null ? null : me.marks.get(c);
                    o.addProperty("renshi", m == null ? "" : m ? "1" : "0");
                    a.add(o);
                }
                return ok(a);
            }
            case "ClearStudyInfoBPHZXXJL1": {
                if (me == null) return relogin();
                int zhang = num(p(p, "zhang"));
                JsonArray chapters = db.getAsJsonArray("bphz");
                StringBuilder chars = new StringBuilder();
                for (int z = 1; z <= chapters.size(); z++) {
                    if (zhang < 0 || zhang == z) chapters.get(z - 1).getAsJsonArray().forEach(e -> chars.append(e.getAsString()));
                }
                for (int k = 0; k < chars.length(); k++) {
                    me.marks.remove(chars.substring(k, k + 1));
                    me.markTime.remove(chars.substring(k, k + 1));
                }
                return okMsg("学习记录已清除");
            }
            case "GetStudyInfoSJXXLB1": {
                String name = p(p, "name");
                JsonArray a = new JsonArray();
                for (Paper x : papers.values()) {
                    if (!has(x.name, name)) continue;
                    a.add(obj("id", x.id, "name", x.name));
                }
                return ok(a);
            }
            case "GetStudyInfoSJXXZJ1": {
                Paper x = papers.get(num(p(p, "id")));
                if (x == null) return err(1, "试卷不存在");
                JsonArray a = new JsonArray();
                a.add(paper(x));
                return ok(a);
            }
            case "GetStudyInfoNJZYLB1": {
                String grade = p(p, "class");
                JsonArray a = new JsonArray(), ts = db.getAsJsonArray("topics");
                for (int k = 0; k < ts.size(); k++) {
                    JsonArray t = ts.get(k).getAsJsonArray();
                    if (!t.get(0).getAsString().equals(grade)) continue;
                    a.add(obj("id", k + 1, "name", t.get(1), "type", t.get(2)));
                }
                return ok(a);
            }
            case "GetStudyInfoNJWZSTLB1": return generate(p);
            case "SetStudyInfoTJSJXX1": return score(p, me);
            case "SetStudyInfoTJYJJYXX1": {
                if (p(p, "content").isEmpty()) return err(1, "请填写反馈内容");
                feedback.add(obj("user", me == null ? "" : me.login, "name", p(p, "name"), "phone", p(p, "phone"),
                        "content", p(p, "content"), "time", System.currentTimeMillis()));
                return okMsg("反馈已收到");
            }
            default: return err(1, "未知的操作: " + act);
        }
    }

    private static JsonObject hzRow(int id, String ch, String py) { return obj("id", id, "ch_char", ch, "py_info", py); }

    /** Pinyin syllable → its characters, in alphabetical order. */
    private Map<String, String> syllables() {
        Map<String, String> m = new java.util.TreeMap<>();
        for (JsonObject o : list("hz")) m.merge(s(o, "py_info"), s(o, "ch_char"), String::concat);
        return m;
    }

    private JsonObject hanzi(Map<String, String> p) {
        String name = p(p, "name"), id = p(p, "id");
        for (JsonObject o : list("hz")) if (name.isEmpty() ? s(o, "id").equals(id) : s(o, "ch_char").equals(name)) return o;
        return null;
    }

    private String section(int jie) {
        JsonArray ch = db.getAsJsonArray("bphz");
        int z = jie / 100, j = jie % 100;
        if (z < 1 || z > ch.size() || j < 1 || j > ch.get(z - 1).getAsJsonArray().size()) return null;
        return ch.get(z - 1).getAsJsonArray().get(j - 1).getAsString();
    }

    /** Records a 认识 (known=1) / 不认识 (known=0) mark of {@code char} when the page or API sends one. */
    private void mark(User me, Map<String, String> p, String chars) {
        String c = p(p, "char");
        if (me == null || c.isEmpty() || !chars.contains(c) || p(p, "known").isEmpty()) return;
        me.marks.put(c, p(p, "known").equals("1"));
        me.markTime.put(c, System.currentTimeMillis());
        JsonObject h = hanzi(Map.of("name", c));
        if (h != null) me.studied.add("hz:" + s(h, "id"));
    }

    private JsonObject bpRow(int id, String chars, User me) {
        int yes = 0, no = 0;
        long first = Long.MAX_VALUE, last = 0;
        for (int k = 0; me != null && k < chars.length(); k++) {
            String c = chars.substring(k, k + 1);
            Boolean m = me.marks.get(c);
            if (m == null) continue;
            if (m) yes++; else no++;
            long t = me.markTime.get(c);
            first = Math.min(first, t);
            last = Math.max(last, t);
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return obj("id", id, "char_ben", chars.substring(0, 1), "char_end", chars.substring(chars.length() - 1),
                "renshi", String.valueOf(yes), "burenshi", String.valueOf(no),
                "createDate", last == 0 ? "" : f.format(new Date(first)), "updateDate", last == 0 ? "" : f.format(new Date(last)));
    }

    // ---- exams ----

    private Paper newPaper(String name) {
        Paper x = new Paper();
        x.id = nextPaper++;
        x.name = name;
        papers.put(x.id, x);
        return x;
    }

    /** The paper as the app reads it: questions without their answers. */
    private JsonObject paper(Paper x) {
        JsonArray c = new JsonArray();
        for (int qid : x.questions) {
            JsonObject q = item("questions", qid);
            c.add(obj("id", qid, "type", s(q, "type"), "topic", s(q, "topic_text"), "sel", s(q, "sel"),
                    "mark", String.valueOf(i(q, "mark")), "article", s(q, "article")));
        }
        return obj("id", x.id, "name", x.name, "code", x.questions.size(), "content", c);
    }

    /** NJWZSTLB1: a new paper of the questions on the picked topics ("info") or on the grade ("class"). */
    private JsonObject generate(Map<String, String> p) {
        Set<Integer> topics = new LinkedHashSet<>();
        JsonArray ts = db.getAsJsonArray("topics");
        String grade = p(p, "class"), title;
        if (!p(p, "info").isEmpty()) {
            JsonArray picked;
            try {
                picked = JsonParser.parseString(p(p, "info")).getAsJsonObject().getAsJsonArray("data");
            } catch (RuntimeException e) {
                return err(1, "考试内容格式错误");
            }
            for (JsonElement e : picked) {
                int id = num(s(e.getAsJsonObject(), "id"));
                if (id >= 1 && id <= ts.size()) topics.add(id);
            }
            List<String> names = new ArrayList<>();
            for (int t : topics) names.add(ts.get(t - 1).getAsJsonArray().get(1).getAsString());
            title = topics.isEmpty() ? "" : ts.get(topics.iterator().next() - 1).getAsJsonArray().get(0).getAsString()
                    + " " + String.join("、", names) + " 测验";
        } else {
            for (int k = 0; k < ts.size(); k++) if (ts.get(k).getAsJsonArray().get(0).getAsString().equals(grade)) topics.add(k + 1);
            title = grade + " 综合测验";
        }
        Paper x = new Paper();
        for (JsonObject q : list("questions")) if (topics.contains(i(q, "topic"))) x.questions.add(q.get("id").getAsInt());
        if (x.questions.isEmpty()) return err(1, "没有可用的考试题目");
        Paper stored = newPaper(title);
        stored.questions = x.questions;
        JsonArray a = new JsonArray();
        a.add(paper(stored));
        return ok(a);
    }

    private static String norm(String s) { return s.replaceAll("[\\s.。、,，:：()（）]", "").toUpperCase(Locale.ROOT); }

    /** SetStudyInfoTJSJXX1: the share of points earned, 0..100, against the stored answers. */
    private JsonObject score(Map<String, String> p, User me) {
        Paper x = papers.get(num(p(p, "id")));
        if (x == null) return err(1, "试卷不存在");
        Map<String, String> given = new HashMap<>();
        try {
            String c = p(p, "content");
            if (!c.isEmpty()) {
                for (JsonElement e : JsonParser.parseString(c).getAsJsonObject().getAsJsonArray("data")) {
                    given.put(s(e.getAsJsonObject(), "id"), s(e.getAsJsonObject(), "info"));
                }
            }
        } catch (RuntimeException e) {
            return err(1, "答案格式错误");
        }
        int total = 0, earned = 0, right = 0;
        for (int qid : x.questions) {
            JsonObject q = item("questions", qid);
            total += i(q, "mark");
            String a = given.get(String.valueOf(qid));
            if (a != null && !norm(a).isEmpty() && norm(a).equals(norm(s(q, "answer")))) { earned += i(q, "mark"); right++; }
        }
        int mark = total == 0 ? 0 : Math.round(100f * earned / total);
        attempts.add(obj("user", me == null ? "" : me.login, "paper", x.id, "mark", mark, "answers", given.toString()));
        return obj("code", 0, "mark", mark, "data", "答对 " + right + "/" + x.questions.size() + " 题，得分 " + mark);
    }

    // ---- /upload/... and /resource/... ----

    private Object[] file(String path, Map<String, String> p, String base) throws IOException {
        for (User u : users.values()) if (path.equals(u.headPic)) return new Object[]{"image/jpeg", u.head};
        String ext = path.contains(".") ? path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
        switch (ext) {
            case "png": case "gif": return new Object[]{"image/png", image(path, "png")};
            case "jpg": case "jpeg": return new Object[]{"image/jpeg", image(path, "jpg")};
            case "mp3": return new Object[]{"audio/mpeg", mp3()};
            case "mp4": return new Object[]{"video/mp4", mp4()};
            case "html": case "htm": break;
            default: return null;
        }
        String html = page(path, p, base);
        return html == null ? null : new Object[]{"text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8)};
    }

    private static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + esc(title) + "</title></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
    }

    private String page(String path, Map<String, String> p, String base) {
        User me = keys.get(p(p, "key"));
        if (me != null && me.deleted) me = null;
        switch (path) {
            case "/resource/ysxy.htm": case "/resource/ysxy.html": return html("隐私政策", "<p>" + esc(s(db, "privacy")) + "</p>");
            case "/resource/zxzh.htm": case "/resource/zxzh.html": return html("注销须知", "<p>" + esc(s(db, "deletion")) + "</p>");
            case HANZI_PAGE: {
                JsonObject c = hanzi(p);
                if (c == null) return html("汉字", "<p>未收录该字</p>");
                if (me != null) me.studied.add("hz:" + s(c, "id"));
                return html(s(c, "ch_char"), "<p id=\"py\">拼音：" + esc(s(c, "py_info")) + "</p><p>部首：" + esc(s(c, "bs"))
                        + "　笔画：" + i(c, "bh") + "</p><p>" + esc(s(c, "text")) + "</p>");
            }
            case BAOPO_PAGE: {
                String chars = section(num(p(p, "jie")));
                if (chars == null) return html("爆破汉字", "<p>没有该小节</p>");
                mark(me, p, chars);
                StringBuilder b = new StringBuilder("<ul>");
                String q = "?Act=GetStudyInfoBPHZLB1&amp;user=" + esc(p(p, "user")) + "&amp;key=" + esc(p(p, "key")) + "&amp;jie=" + p(p, "jie");
                for (int k = 0; k < chars.length(); k++) {
                    String c = chars.substring(k, k + 1);
                    Boolean m = me == null ? null : me.marks.get(c);
                    b.append("<li>").append(c).append(m == null ? "" : m ? "（认识）" : "（不认识）")
                            .append(" <a href=\"baopo.html").append(q).append("&amp;char=").append(c).append("&amp;known=1\">认识</a>")
                            .append(" <a href=\"baopo.html").append(q).append("&amp;char=").append(c).append("&amp;known=0\">不认识</a></li>");
                }
                return html("爆破汉字 " + chars.charAt(0) + "-" + chars.charAt(chars.length() - 1), b.append("</ul>").toString());
            }
            default:
        }
        if (path.matches("/resource/pay/vip\\d+\\.html?")) {
            JsonObject plan = plan(num(path.replaceAll(".*vip", "")));
            return plan == null ? null : html(s(plan, "v_name"), "<p>" + esc(s(plan, "v_name2")) + "，" + s(plan, "v_price")
                    + " 元，有效期内可学习全部内容。</p>");
        }
        String[] seg = path.split("/");
        if (seg.length >= 5 && seg[1].equals("resource") && seg[3].matches("\\d+")) {
            JsonObject o = item(seg[2], Long.parseLong(seg[3]));
            if (o == null) return null;
            String field = seg[seg.length - 1].replaceAll("\\..*", "");
            String label = LABELS.getOrDefault(field, "内容");
            String text = o.has(field) && o.get(field).isJsonPrimitive() ? s(o, field) : s(o, "text");
            String title = s(o, "name").isEmpty() ? s(o, "topic_text") : s(o, "name");
            String by = s(o, "author").isEmpty() ? "" : "<p>" + esc(s(o, "author")) + "</p>";
            // a tap on a character or on the exercise link calls the app's JS bridge (submitCharInfo / submitFileInfo)
            String js = "<script>function b(n,d){if(window.WebViewJavascriptBridge)WebViewJavascriptBridge.callHandler(n,JSON.stringify(d))}"
                    + "document.onclick=function(e){var r=document.caretRangeFromPoint(e.clientX,e.clientY),c=r&&r.startContainer.nodeType==3"
                    + "?r.startContainer.data.charAt(r.startOffset):'';if(/[\\u4e00-\\u9fff]/.test(c))b('submitCharInfo',{char_info:c})}</script>";
            String kz = field.equals("kz") || field.equals("zpsx") ? "<p><a href=\"javascript:b('submitFileInfo',{file_info:'lx.html'})\">练习</a></p>" : "";
            return html(title, by + "<h4>" + label + "</h4><p>" + esc(text) + "</p>" + kz + js);
        }
        return null;
    }

    // ---- placeholder media, generated ----

    private static final Map<String, byte[]> MEDIA = new ConcurrentHashMap<>();

    private static byte[] image(String path, String fmt) throws IOException {
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.35f, 0.95f));
        g.fillRect(0, 0, 64, 64);
        g.setColor(Color.DARK_GRAY);
        g.drawRect(4, 4, 55, 55);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, fmt, out);
        return out.toByteArray();
    }

    /** One second of silence: 38 MPEG-1 Layer III frames, 128 kbit/s, 44.1 kHz, mono. */
    private static byte[] mp3() {
        return MEDIA.computeIfAbsent("mp3", k -> {
            byte[] b = new byte[38 * 417];
            for (int f = 0; f < 38; f++) {
                b[f * 417] = (byte) 0xFF; b[f * 417 + 1] = (byte) 0xFB; b[f * 417 + 2] = (byte) 0x90; b[f * 417 + 3] = (byte) 0xC0;
            }
            return b;
        });
    }

    /** An empty ISO base media file: ftyp + moov/mvhd (no tracks, zero duration) + empty mdat. */
    private static byte[] mp4() {
        return MEDIA.computeIfAbsent("mp4", k -> {
            try {
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                DataOutputStream d = new DataOutputStream(bo);
                d.writeInt(24); d.writeBytes("ftypisom"); d.writeInt(0x200); d.writeBytes("isommp41");
                d.writeInt(116); d.writeBytes("moov"); d.writeInt(108); d.writeBytes("mvhd");
                d.writeInt(0); d.writeInt(0); d.writeInt(0); d.writeInt(1000); d.writeInt(0);
                d.writeInt(0x00010000); d.writeShort(0x0100); d.write(new byte[10]);
                int[] matrix = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
                for (int m : matrix) d.writeInt(m);
                d.write(new byte[24]); d.writeInt(1);
                d.writeInt(8); d.writeBytes("mdat");
                return bo.toByteArray();
            } catch (IOException e) { throw new IllegalStateException(e); }
        });
    }
}
