/*
 * Stand-in for the app's cloud server ("menusv3", ServerConfig.serverHost + ServerConfig.menusV3Path),
 * which can't be had here. A plain HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver + fastjson):
 * it takes multipart, urlencoded and JSON bodies on every path the app calls and answers in the flat
 * envelope {resultCode, errorMsg, timestamp, ...payload}. It starts empty; every answer is computed from
 * what was sent before (accounts, shops and their data are kept in memory). Not a rebuilt server.
 */
package com.dortevel.menu.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The cloud stand-in. A test starts it with {@code new CloudServerStub().start(0)} and points the app at
 * it with {@code ServerConfig.serverHost = stub.getServerHost(); ServerConfig.menusV3Path =
 * CloudServerStub.MENUS_V3_PATH;} before ZimeURL or ZimeServer is first used.
 */
public class CloudServerStub {

    public static final String MENUS_V3_PATH = "/menusv3/";

    /** Result codes the app reads. */
    public static final int OK = 1;
    public static final int TOKEN_INVALID = 1009;
    public static final int NO_BUSINESS_DAY = 1005;
    public static final int UP_TO_DATE = 1016;
    public static final int SOLD_OUT = 1019;
    public static final int NO_ORDER = 1031;
    /** Business errors of this stand-in (any code other than the ones above reads as a plain failure). */
    public static final int FAIL = 1000;
    /** Scan pay: the customer is entering the payment password (PayScanCodeDialog asks again later). */
    public static final int ENTERING_PASSWORD = 204002;

    /** Thrown by a handler to answer {resultCode: code, errorMsg: message}. */
    static class Fail extends RuntimeException {
        final int code;
        final JSONObject extra;

        Fail(int code, String message) {
            this(code, message, null);
        }

        Fail(int code, String message, JSONObject extra) {
            super(message);
            this.code = code;
            this.extra = extra;
        }
    }

    /** One parsed request: the flat field map plus its uploaded files. */
    static class Req {
        final String path;
        final JSONObject f;
        final Map<String, byte[]> files;
        Session session;
        CloudShop shop;

        Req(String path, JSONObject f, Map<String, byte[]> files) {
            this.path = path;
            this.f = f;
            this.files = files;
        }
    }

    /** An account (phone + password), registered through shop/create or as a shop's employee. */
    static class Account {
        long userId;
        int countryCode;
        String phone;
        String password; // as sent by the app (already encrypted by it); null until set
        String name;
        /** shop id -> permission ids of this account in that shop */
        final Map<Long, int[]> shops = new LinkedHashMap<>();
        final Map<Long, Boolean> admin = new HashMap<>();
    }

    /** What a token stands for. */
    static class Session {
        String token;
        Account account;
        long shopId;
        int padNumber;
    }

    private static final String[] CLIENT_KEYS = {"str_client_os", "str_client_os_version", "str_client_model_type",
            "str_client_screen_resolution", "str_client_mac", "str_client_language", "str_client_app_version", "nonce",
            "accessToken", "user_id", "shop_id"};

    final AtomicLong ids = new AtomicLong(100);
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Session> tokens = new HashMap<>();
    final Map<Long, CloudShop> shops = new LinkedHashMap<>();
    final Map<String, String> verifyCodes = new HashMap<>();
    final Map<String, byte[]> files = new LinkedHashMap<>();
    /** Published app versions, sent in from outside (stub/app_version/create); v3/app/version/upgrade reads them. */
    final java.util.List<JSONObject> versions = new java.util.ArrayList<>();
    /** path -> how many requests came in on it */
    final Map<String, Integer> received = new HashMap<>();
    /** Scan-pay gateway: amounts above this wait for the customer's password; it confirms scanConfirmMs after the scan. */
    public volatile float scanNoPasswordLimit = 1000;
    public volatile long scanConfirmMs = 8000;
    private final SecureRandom random = new SecureRandom();
    private final String basePath;
    private HttpServer server;

    public CloudServerStub() {
        this(MENUS_V3_PATH);
    }

    /** @param basePath the path every API path sits under, as ServerConfig.menusV3Path (ends in "/") */
    public CloudServerStub(String basePath) {
        this.basePath = basePath.endsWith("/") ? basePath : basePath + "/";
    }

    /** Starts on 127.0.0.1; port 0 takes a free port. */
    public synchronized CloudServerStub start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::exchange);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "cloud-stub");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        log("listening on " + getServerHost() + basePath);
        return this;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The value for ServerConfig.serverHost, e.g. "http://127.0.0.1:40123". */
    public String getServerHost() {
        return "http://127.0.0.1:" + getPort();
    }

    public String getBasePath() {
        return basePath;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static CloudServerStub shared;

    /**
     * One stand-in per JVM (class loader), started on a free port at first call. ZimeURL's URLs and
     * ZimeServer's Retrofit keep the first host they see, so tests in one JVM share this instance and
     * call {@link #reset()} for a clean server.
     */
    public static synchronized CloudServerStub shared() throws IOException {
        if (shared == null) {
            shared = new CloudServerStub().start(0);
        }
        return shared;
    }

    /** Forgets every account, token, shop and file: the server is empty again. */
    public synchronized void reset() {
        accounts.clear();
        tokens.clear();
        shops.clear();
        verifyCodes.clear();
        files.clear();
        versions.clear();
        received.clear();
        scanNoPasswordLimit = 1000;
        scanConfirmMs = 8000;
    }

    /** How many requests came in on the path (e.g. "v3/feedback/upload") since the last reset. */
    public synchronized int requests(String path) {
        return received.getOrDefault(path, 0);
    }

    /** A snapshot of one shop's data as JSON, for a test to inspect. */
    public synchronized String snapshot(long shopId) {
        CloudShop shop = shops.get(shopId);
        return shop == null ? null : JSON.toJSONString(shop.snapshot(), SerializerFeature.DisableCircularReferenceDetect);
    }

    /** The last verify code "sent" to a phone (also printed in the log). */
    public synchronized String lastVerifyCode(int countryCode, String phone) {
        return verifyCodes.get(countryCode + ":" + phone);
    }

    /** Usage: java -cp <fastjson jar>:<classes> com.dortevel.menu.stub.CloudServerStub [port] [basePath] */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        CloudServerStub stub = new CloudServerStub(args.length > 1 ? args[1] : MENUS_V3_PATH).start(port);
        System.out.println("ServerConfig.serverHost = " + stub.getServerHost() + ", menusV3Path = " + stub.getBasePath());
        Thread.currentThread().join();
    }

    static void log(String s) {
        System.out.println("[cloud-stub] " + s);
    }

    // ---------------------------------------------------------------- HTTP

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String uri = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod()) && uri.startsWith("/files/")) {
                byte[] data;
                synchronized (this) {
                    data = files.get(uri.substring("/files/".length()));
                }
                send(ex, data == null ? 404 : 200, data == null ? new byte[0] : data, "application/octet-stream");
                return;
            }
            if (!uri.startsWith(basePath)) {
                send(ex, 404, new byte[0], "text/plain");
                return;
            }
            String path = uri.substring(basePath.length());
            byte[] body = readAll(ex.getRequestBody());
            Map<String, byte[]> upl = new LinkedHashMap<>();
            JSONObject f = parseBody(ex.getRequestHeaders().getFirst("Content-Type"), body, upl);
            if (ex.getRequestURI().getRawQuery() != null) {
                parseUrlEncoded(ex.getRequestURI().getRawQuery(), f);
            }
            JSONObject answer;
            synchronized (this) {
                answer = handle(new Req(path, f, upl));
            }
            send(ex, 200, JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect)
                    .getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, 500, String.valueOf(t).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    private static void send(HttpExchange ex, int status, byte[] data, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        }
        ex.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Multipart, urlencoded or JSON into one flat map; part values that hold JSON are decoded. */
    static JSONObject parseBody(String contentType, byte[] body, Map<String, byte[]> upl) {
        JSONObject f = new JSONObject(true);
        String ct = contentType == null ? "" : contentType.toLowerCase();
        if (ct.startsWith("multipart/")) {
            String boundary = null;
            for (String p : contentType.split(";")) {
                p = p.trim();
                if (p.toLowerCase().startsWith("boundary=")) {
                    boundary = p.substring(9).replace("\"", "");
                }
            }
            if (boundary != null) {
                parseMultipart(body, boundary, f, upl);
            }
        } else if (ct.startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8), f);
        } else {
            String s = new String(body, StandardCharsets.UTF_8).trim();
            if (s.startsWith("{")) {
                for (Map.Entry<String, Object> e : JSON.parseObject(s).entrySet()) {
                    if (e.getValue() instanceof String) {
                        put(f, e.getKey(), (String) e.getValue()); // JSON sent as a string field
                    } else {
                        f.put(e.getKey(), e.getValue());
                    }
                }
            } else if (s.contains("=")) {
                parseUrlEncoded(s, f);
            }
        }
        return f;
    }

    private static void parseMultipart(byte[] body, String boundary, JSONObject f, Map<String, byte[]> upl) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String delim = "--" + boundary;
        int pos = all.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            if (all.startsWith("--", start)) {
                break;
            }
            int next = all.indexOf(delim, start);
            if (next < 0) {
                break;
            }
            String part = all.substring(start, next);
            if (part.startsWith("\r\n")) {
                part = part.substring(2);
            }
            if (part.endsWith("\r\n")) {
                part = part.substring(0, part.length() - 2);
            }
            int split = part.indexOf("\r\n\r\n");
            String headers = split < 0 ? part : part.substring(0, split);
            String content = split < 0 ? "" : part.substring(split + 4);
            String name = headerParam(headers, "name");
            String filename = headerParam(headers, "filename");
            if (name != null) {
                byte[] raw = content.getBytes(StandardCharsets.ISO_8859_1);
                if (filename != null) {
                    upl.put(name, raw);
                    f.put(name, filename);
                } else {
                    put(f, name, new String(raw, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerParam(String headers, String key) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition")) {
                continue;
            }
            for (String p : line.split(";")) {
                p = p.trim();
                if (p.startsWith(key + "=")) {
                    return p.substring(key.length() + 1).replace("\"", "");
                }
            }
        }
        return null;
    }

    private static void parseUrlEncoded(String s, JSONObject f) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            put(f, k, v);
        }
    }

    private static void put(JSONObject f, String k, String v) {
        String t = v.trim();
        if ((t.startsWith("{") && t.endsWith("}")) || (t.startsWith("[") && t.endsWith("]"))) {
            try {
                f.put(k, JSON.parse(t));
                return;
            } catch (RuntimeException ignored) {
                // not JSON after all: keep the text
            }
        }
        f.put(k, v);
    }

    // ---------------------------------------------------------------- dispatch

    JSONObject handle(Req r) {
        received.merge(r.path, 1, Integer::sum);
        JSONObject out;
        try {
            authorize(r);
            JSONObject payload = route(r);
            out = new JSONObject(true);
            if (payload != null) {
                out.putAll(payload); // a copy: payloads may be the stored records themselves
            }
            out.put("resultCode", OK);
            if (!out.containsKey("errorMsg")) {
                out.put("errorMsg", "");
            }
        } catch (Fail e) {
            out = new JSONObject(true);
            if (e.extra != null) {
                out.putAll(e.extra);
            }
            out.put("resultCode", e.code);
            out.put("errorMsg", e.getMessage());
        }
        if (!out.containsKey("timestamp")) {
            out.put("timestamp", System.currentTimeMillis());
        }
        log(r.path + " -> " + out.get("resultCode") + (out.getIntValue("resultCode") == OK ? "" : " " + out.get("errorMsg")));
        return out;
    }

    /** Paths that carry a token but are answered without a valid one. */
    private static boolean tokenFree(String path) {
        return path.equals("v3/app/version/upgrade") || path.equals("v3/account/exit") || path.equals("v3/log/upload")
                || path.equals("v3/feedback/upload") || path.equals("v3/recovery/upload") || path.startsWith("stub/");
    }

    private void authorize(Req r) {
        if (r.f.containsKey("accessToken") && !tokenFree(r.path)) {
            Session s = tokens.get(r.f.getString("accessToken"));
            if (s == null) {
                throw new Fail(TOKEN_INVALID, "accessToken invalid");
            }
            r.session = s;
            r.shop = shops.get(s.shopId);
        } else if (r.f.containsKey("accessToken")) {
            r.session = tokens.get(r.f.getString("accessToken"));
            r.shop = r.session == null ? null : shops.get(r.session.shopId);
        }
        if (r.shop == null && r.f.getLongValue("shop_id") > 0) {
            r.shop = shops.get(r.f.getLongValue("shop_id"));
        }
    }

    private JSONObject route(Req r) {
        String p = r.path;
        switch (p) {
            case "v3/verifycode/get":
                return verifyCode(r);
            case "v3/shop/create":
                return createShop(r);
            case "v3/account/login":
                return login(r);
            case "v3/account/resetpwd":
                return firstSetPassword(r);
            case "v3/account/forgetpwd":
                return forgetPassword(r);
            case "v3/account/modifypwd":
                return modifyPassword(r);
            case "v3/loginshop/select":
                return selectShop(r);
            case "v3/account/check":
                return checkAccount(r);
            case "v3/account/card/check":
                return checkCard(r);
            case "v3/account/exit":
                if (r.session != null) {
                    tokens.remove(r.session.token);
                }
                return null;
            case "v3/app/version/upgrade":
                return upgrade(r.f);
            case "stub/app_version/create":
                return publishVersion(r);
            case "v3/print_format/upload_bill_logo":
                return uploadFiles(r);
            default:
                break;
        }
        if (p.startsWith("v3/log/") || p.startsWith("v3/feedback/") || p.startsWith("v3/recovery/")
                || p.startsWith("v3/report_send_mail/")) {
            if (r.shop != null && (p.equals("v3/feedback/upload") || p.equals("v3/log/upload"))) {
                JSONObject kept = ownFields(r.f);
                r.files.forEach((k, v) -> kept.put(k + "_size", v.length));
                r.shop.coll(p.equals("v3/log/upload") ? "log" : "feedback").put(String.valueOf(ids.incrementAndGet()), kept);
            }
            return null; // accepted, nothing to answer
        }
        if (r.shop == null) {
            if (r.f.containsKey("accessToken") || p.startsWith("stub/")) {
                throw new Fail(FAIL, "no such shop");
            }
            return CloudShop.empty();
        }
        return r.shop.handle(r);
    }

    // ---------------------------------------------------------------- accounts

    private static String key(int countryCode, String phone) {
        return countryCode + ":" + phone;
    }

    Account account(JSONObject f) {
        return accounts.get(key(f.getIntValue("country_code"), f.getString("account_phone")));
    }

    /** The account behind an employee record, made (without password) when the shop first names it. */
    Account linkEmployee(CloudShop shop, JSONObject employee) {
        String phone = employee.getString("account_phone");
        if (phone == null || phone.isEmpty()) {
            return null;
        }
        String k = key(employee.getIntValue("country_code"), phone);
        Account a = accounts.get(k);
        if (a == null) {
            a = new Account();
            a.userId = ids.incrementAndGet();
            a.countryCode = employee.getIntValue("country_code");
            a.phone = phone;
            accounts.put(k, a);
        }
        a.name = employee.getString("name");
        a.shops.put(shop.id, permissionIds(employee.getJSONArray("permissions")));
        a.admin.put(shop.id, employee.getIntValue("is_admin") == 1);
        return a;
    }

    void unlinkEmployee(CloudShop shop, JSONObject employee) {
        Account a = accounts.get(key(employee.getIntValue("country_code"), employee.getString("account_phone")));
        if (a != null) {
            a.shops.remove(shop.id);
        }
    }

    private static int[] permissionIds(JSONArray perms) {
        if (perms == null) {
            return new int[0];
        }
        int[] out = new int[perms.size()];
        for (int i = 0; i < out.length; i++) {
            Object o = perms.get(i);
            out[i] = o instanceof JSONObject ? (((JSONObject) o).containsKey("perm_id")
                    ? ((JSONObject) o).getIntValue("perm_id") : ((JSONObject) o).getIntValue("id"))
                    : Integer.parseInt(String.valueOf(o));
        }
        return out;
    }

    private static JSONArray permissions(int[] ids) {
        JSONArray out = new JSONArray();
        for (int id : ids) {
            JSONObject p = new JSONObject(true);
            p.put("id", id);
            p.put("perm_id", id);
            out.add(p);
        }
        return out;
    }

    private JSONObject verifyCode(Req r) {
        int cc = r.f.getIntValue("country_code");
        String phone = r.f.getString("account_phone");
        String code = String.format("%06d", random.nextInt(1000000));
        verifyCodes.put(key(cc, phone), code);
        log("verify code for +" + cc + " " + phone + ": " + code);
        JSONObject out = new JSONObject(true);
        out.put("account_phone", phone);
        out.put("country_code", cc);
        return out;
    }

    private void checkCode(JSONObject f) {
        String k = key(f.getIntValue("country_code"), f.getString("account_phone"));
        String code = verifyCodes.get(k);
        if (code == null || !code.equals(f.getString("verify_code"))) {
            throw new Fail(FAIL, "verify code wrong");
        }
        verifyCodes.remove(k);
    }

    private void checkPassword(Account a, String password) {
        if (a == null || a.password == null || !a.password.equals(password)) {
            throw new Fail(FAIL, "account or password wrong");
        }
    }

    private Session issue(Account a, long shopId, JSONObject f) {
        Session s = new Session();
        s.token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        s.account = a;
        s.shopId = shopId;
        CloudShop shop = shops.get(shopId);
        s.padNumber = shop == null ? 0 : shop.padNumber(f.getString("str_client_mac"));
        tokens.put(s.token, s);
        return s;
    }

    private JSONObject createShop(Req r) {
        JSONObject f = r.f;
        Account a = account(f);
        if (f.getIntValue("is_exist_account") == 1) {
            checkPassword(a, f.getString("password"));
        } else {
            if (a != null && a.password != null) {
                throw new Fail(FAIL, "account already exists");
            }
            checkCode(f);
            if (a == null) {
                a = new Account();
                a.userId = ids.incrementAndGet();
                a.countryCode = f.getIntValue("country_code");
                a.phone = f.getString("account_phone");
                a.name = a.phone;
                accounts.put(key(a.countryCode, a.phone), a);
            }
            a.password = f.getString("password");
        }
        CloudShop shop = new CloudShop(this, ids.incrementAndGet(), f);
        shops.put(shop.id, shop);
        int[] all = new int[13];
        for (int i = 0; i < all.length; i++) {
            all[i] = i + 1;
        }
        JSONObject admin = new JSONObject(true);
        admin.put("name", a.name);
        admin.put("account_phone", a.phone);
        admin.put("country_code", a.countryCode);
        admin.put("is_admin", 1);
        admin.put("status", 1);
        admin.put("permissions", permissions(all));
        admin.put("user_id", a.userId);
        shop.addEmployee(admin);
        linkEmployee(shop, admin);
        Session s = issue(a, shop.id, f);
        JSONObject out = new JSONObject(true);
        out.put("accessToken", s.token);
        out.put("user_id", a.userId);
        out.put("account_phone", a.phone);
        out.put("shop_id", shop.id);
        out.put("pad_number", s.padNumber);
        out.put("permissions", permissions(all));
        return out;
    }

    private JSONObject loginAnswer(Account a, JSONObject f) {
        JSONObject out = new JSONObject(true);
        out.put("user_id", a.userId);
        out.put("account_phone", a.phone);
        out.put("country_code", a.countryCode);
        if (a.password == null) {
            out.put("is_first", 1);
            out.put("list", new JSONArray());
            return out;
        }
        out.put("is_first", 0);
        JSONArray list = new JSONArray();
        for (Map.Entry<Long, int[]> e : a.shops.entrySet()) {
            CloudShop shop = shops.get(e.getKey());
            JSONObject item = new JSONObject(true);
            item.put("shop_id", shop.id);
            item.put("shop_name", shop.info.getString("shop_name"));
            item.put("name", a.name);
            item.put("is_admin", Boolean.TRUE.equals(a.admin.get(shop.id)) ? 1 : 0);
            item.put("permissions", permissions(e.getValue()));
            list.add(item);
        }
        if (list.isEmpty()) {
            throw new Fail(FAIL, "the account belongs to no shop");
        }
        Session s = issue(a, list.getJSONObject(0).getLongValue("shop_id"), f);
        out.put("accessToken", s.token);
        out.put("pad_number", s.padNumber);
        out.put("list", list);
        return out;
    }

    private JSONObject login(Req r) {
        Account a = account(r.f);
        if (a == null) {
            throw new Fail(FAIL, "account or password wrong");
        }
        if (a.password != null) {
            checkPassword(a, r.f.getString("password"));
        }
        return loginAnswer(a, r.f);
    }

    private JSONObject firstSetPassword(Req r) {
        Account a = account(r.f);
        if (a == null) {
            throw new Fail(FAIL, "no such account");
        }
        checkCode(r.f);
        a.password = r.f.getString("password");
        return loginAnswer(a, r.f);
    }

    private JSONObject forgetPassword(Req r) {
        Account a = account(r.f);
        if (a == null) {
            throw new Fail(FAIL, "no such account");
        }
        checkCode(r.f);
        a.password = r.f.getString("password");
        return null;
    }

    private JSONObject modifyPassword(Req r) {
        Account a = r.session.account;
        checkPassword(a, r.f.getString("old_password"));
        a.password = r.f.getString("password");
        return null;
    }

    private JSONObject selectShop(Req r) {
        Account a = null;
        for (Account x : accounts.values()) {
            if (x.userId == r.f.getLongValue("user_id")) {
                a = x;
            }
        }
        long shopId = r.f.getLongValue("shop_id");
        if (a == null || !a.shops.containsKey(shopId)) {
            throw new Fail(FAIL, "the account does not belong to that shop");
        }
        Session s = issue(a, shopId, r.f);
        JSONObject out = new JSONObject(true);
        out.put("accessToken", s.token);
        out.put("pad_number", s.padNumber);
        return out;
    }

    private JSONObject verified(Account a, long shopId, JSONObject f) {
        JSONObject out = new JSONObject(true);
        int first = a.password == null ? 1 : 0;
        out.put("is_first", first);
        out.put("isFirst", first);
        if (first == 1) {
            return out;
        }
        Session s = issue(a, shopId, f);
        CloudShop shop = shops.get(shopId);
        out.put("accessToken", s.token);
        out.put("user_id", a.userId);
        out.put("userId", a.userId);
        out.put("account_phone", a.phone);
        out.put("country_code", a.countryCode);
        out.put("name", a.name);
        out.put("shop_id", shopId);
        out.put("shop_name", shop.info.getString("shop_name"));
        out.put("permissions", permissions(a.shops.get(shopId)));
        return out;
    }

    private JSONObject checkAccount(Req r) {
        Account a = account(r.f);
        long shopId = r.f.getLongValue("shop_id");
        if (a == null || !a.shops.containsKey(shopId)) {
            throw new Fail(FAIL, "the account does not belong to this shop");
        }
        if (a.password != null) {
            checkPassword(a, r.f.getString("password"));
        }
        return verified(a, shopId, r.f);
    }

    /** Finds the employee whose card matches any value the request sent besides the client fields. */
    private JSONObject checkCard(Req r) {
        for (CloudShop shop : shops.values()) {
            if (r.shop != null && shop != r.shop) {
                continue;
            }
            for (String k : r.f.keySet()) {
                if (isClientKey(k)) {
                    continue;
                }
                JSONObject emp = shop.employeeByCard(r.f.getString(k));
                if (emp != null) {
                    Account a = accounts.get(key(emp.getIntValue("country_code"), emp.getString("account_phone")));
                    if (a != null && a.shops.containsKey(shop.id)) {
                        return verified(a, shop.id, r.f);
                    }
                }
            }
        }
        throw new Fail(FAIL, "no employee has this card");
    }

    /**
     * An authorising user sent with an operation (auth_user): its password or card must match, and it
     * must hold the right the operation needs (the app's permission numbers, PermissionBean: present 7,
     * dish return 8, discount 9, reverse checkout 11, order/bill return 12; 0 for none).
     */
    void checkAuthUser(CloudShop shop, JSONObject auth, int right) {
        if (auth == null || isEmpty(auth.getString("card_code")) && isEmpty(auth.getString("account_phone"))) {
            return;
        }
        String card = auth.getString("card_code");
        int[] rights;
        if (card != null && !card.isEmpty()) {
            JSONObject employee = shop.employeeByCard(card);
            if (employee == null) {
                throw new Fail(FAIL, "authorising card unknown");
            }
            rights = permissionIds(employee.getJSONArray("permissions"));
        } else {
            Account a = accounts.get(key(auth.getIntValue("country_code"), auth.getString("account_phone")));
            checkPassword(a, auth.getString("password"));
            if (!a.shops.containsKey(shop.id)) {
                throw new Fail(FAIL, "authorising user is not of this shop");
            }
            rights = a.shops.get(shop.id);
        }
        boolean holds = right == 0;
        for (int held : rights) {
            holds |= held == right;
        }
        if (!holds) {
            throw new Fail(FAIL, "the authorising user lacks the right this needs (" + right + ")");
        }
    }

    /**
     * A version of the app published from outside: package_name, version (code), version_name, intro, is_force,
     * and the archive (a file part "archive", or its bytes in Base64 under "archive"), which is then served
     * under /files/ as the version's apkurl.
     */
    private JSONObject publishVersion(Req r) {
        JSONObject rec = r.f.get("order") instanceof JSONObject ? r.f.getJSONObject("order") : ownFields(r.f);
        Object sent = rec.remove("archive");
        byte[] archive = r.files.containsKey("archive") ? r.files.get("archive")
                : sent == null ? new byte[0] : java.util.Base64.getDecoder().decode(String.valueOf(sent));
        if (isEmpty(rec.getString("package_name")) || rec.getIntValue("version") <= 0 || archive.length == 0) {
            throw new Fail(FAIL, "a version needs package_name, version and the archive");
        }
        String name = ids.incrementAndGet() + "-" + rec.getString("package_name") + "-" + rec.getIntValue("version") + ".apk";
        files.put(name, archive);
        rec.put("apkurl", getServerHost() + "/files/" + name);
        rec.put("app_size", Math.round(archive.length / 1024f / 1024f * 100) / 100f);
        versions.add(rec);
        return rec;
    }

    /**
     * The newest published version of the package sent that is newer than the version sent (and, where the
     * record names a signature, published for the signature sent); 1016 when there is none.
     */
    private JSONObject upgrade(JSONObject f) {
        JSONObject newest = null;
        for (JSONObject v : versions) {
            boolean signed = isEmpty(v.getString("signature")) || v.getString("signature").equalsIgnoreCase(f.getString("signature"));
            if (v.getString("package_name").equals(f.getString("package_name")) && signed
                    && v.getIntValue("version") > f.getIntValue("version")
                    && (newest == null || v.getIntValue("version") > newest.getIntValue("version"))) {
                newest = v;
            }
        }
        if (newest == null) {
            throw new Fail(UP_TO_DATE, "already the latest version");
        }
        JSONObject out = new JSONObject(true);
        for (String k : new String[]{"version", "version_name", "intro", "is_force", "apkurl", "app_size"}) {
            out.put(k, newest.get(k));
        }
        return out;
    }

    private JSONObject uploadFiles(Req r) {
        JSONObject out = new JSONObject(true);
        JSONArray urls = new JSONArray();
        for (Map.Entry<String, byte[]> e : r.files.entrySet()) {
            String name = ids.incrementAndGet() + "-" + r.f.getString(e.getKey());
            files.put(name, e.getValue());
            urls.add(getServerHost() + "/files/" + name);
            out.put(e.getKey(), name); // the app joins "prefix" and the name given under its part's field name
        }
        out.put("prefix", getServerHost() + "/files/");
        if (r.shop != null && !urls.isEmpty()) {
            r.shop.doc("print_format_logo").put("logo_image", urls.get(0));
        }
        out.put("urls", urls);
        if (!urls.isEmpty()) {
            out.put("url", urls.get(0));
        }
        return out;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    static boolean isClientKey(String k) {
        for (String c : CLIENT_KEYS) {
            if (c.equals(k)) {
                return true;
            }
        }
        return false;
    }

    /** The request's own fields, without the client and session fields. */
    static JSONObject ownFields(JSONObject f) {
        JSONObject out = new JSONObject(true);
        for (Map.Entry<String, Object> e : f.entrySet()) {
            if (!isClientKey(e.getKey())) {
                out.put(e.getKey(), e.getValue());
            }
        }
        return out;
    }
}
