// Stands in for the SDK's account and payment server: a small in-memory HTTP server on 127.0.0.1
// that answers the SDK's signed JSON POSTs (accounts, e-mail codes, third-party logins, orders).
package sdkserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

public class SdkServer {
    /** One account kept in memory. */
    static class Account {
        final int uid;
        String name, password, email, token;
        String device;   // "idfa" of a guest account
        String external; // "facebook:<userId>" or "google:<sub>"

        Account(int uid, String name, String password) {
            this.uid = uid;
            this.name = name;
            this.password = password;
        }
    }

    public final Properties settings = new Properties();
    public final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();

    private static final String ALNUM = "abcdefghijkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private final String appKey;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, String> mailbox = new ConcurrentHashMap<>();
    private final AtomicLong orderCounter = new AtomicLong();
    private HttpServer server;
    private ExecutorService executor;

    public SdkServer(String appKey) {
        this.appKey = appKey;
        settings.setProperty("client_remark", "Customer service: support@example.com");
        settings.setProperty("share_summary", "Come and play with me!");
        settings.setProperty("share_link", "https://example.com/game");
    }

    /** Binds 127.0.0.1 on a free port, starts, and returns the base URL (no trailing slash). */
    public synchronized String start() {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::exchange);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** The last code sent to that e-mail, or null. */
    public String codeFor(String email) {
        return email == null ? null : mailbox.get(email);
    }

    private void exchange(HttpExchange ex) throws IOException {
        int status = 200;
        Map<String, Object> answer;
        try (InputStream in = ex.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            String path = ex.getRequestURI().getPath();
            if (!KNOWN.contains(path)) {
                status = 404;
                answer = answer(0, "message", "not found");
            } else if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
                status = 405;
                answer = answer(0, "message", "POST only");
            } else {
                answer = handle(path, body);
            }
        } catch (RuntimeException e) {
            status = 500;
            answer = answer(0, "message", "server error: " + e);
        }
        byte[] out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Answers one request to a known path. */
    private synchronized Map<String, Object> handle(String path, String body) {
        Map<String, String> p = new TreeMap<>();
        try {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                p.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } catch (RuntimeException e) {
            return answer(0, "message", "The body must be a JSON object");
        }
        if (!sign(p).equals(p.get("sign"))) {
            return answer(0, "message", "sign error");
        }
        String email = p.getOrDefault("email", "");
        String password = p.getOrDefault("password", "");
        if (path.startsWith("/member-email/") && !path.endsWith("-sms") && (!codeMatches(p) || password.isEmpty())) {
            return answer(0, "message", "Wrong verification code or empty password");
        }
        switch (path) {
            case "/member/login2": {
                Account a = find(x -> x.name.equals(p.get("username")) && Objects.equals(x.password, password));
                return a == null ? answer(0, "message", "Wrong account or password") : login(a);
            }
            case "/member/register2": {
                String name = p.getOrDefault("username", "");
                if (name.isEmpty() || password.isEmpty()) {
                    return answer(0, "message", "Username and password are required");
                }
                if (!password.equals(p.get("password2"))) {
                    return answer(0, "message", "The two passwords do not match");
                }
                if (find(x -> x.name.equals(name)) != null) {
                    return answer(0, "message", "Username already exists");
                }
                return login(create(name, password));
            }
            case "/member/register3": {
                String device = p.getOrDefault("idfa", "");
                if (device.isEmpty()) {
                    return answer(0, "message", "Missing device id");
                }
                Account a = find(x -> device.equals(x.device));
                int isNew = a == null ? 1 : 0;
                if (a == null) {
                    a = create("guest" + (10001 + accounts.size()), randomString(8));
                    a.device = device;
                }
                a.token = randomString(32);
                return answer(1, "uid", String.valueOf(a.uid), "token", a.token, "is_new", isNew,
                        "uname", a.name, "passwd", a.password);
            }
            case "/member/modify-pwd": {
                Account a = byUid(p.get("uid"));
                if (a == null || !Objects.equals(a.password, p.get("old_password"))) {
                    return answer(0, "message", "Wrong account or old password");
                }
                if (password.isEmpty()) {
                    return answer(0, "message", "The new password is required");
                }
                a.password = password;
                return answer(1);
            }
            case "/member-email/bind-sms":
                if (byUid(p.get("uid")) == null) {
                    return answer(0, "message", "No such account");
                }
                // falls through: the code is mailed as for the others
            case "/member-email/reg-sms":
            case "/member-email/findpwd-sms":
                if (!email.contains("@")) {
                    return answer(0, "message", "Invalid e-mail address");
                }
                sendCode(email);
                return answer(1);
            case "/member-email/register":
                if (find(x -> x.name.equals(email)) != null) {
                    return answer(0, "message", "This e-mail is already registered");
                }
                Account reg = create(email, password);
                reg.email = email;
                return login(reg);
            case "/member-email/binding": {
                Account a = byUid(p.get("uid"));
                if (a == null) {
                    return answer(0, "message", "No such account");
                }
                a.email = email;
                a.password = password;
                return answer(1);
            }
            case "/member-email/findpwd": {
                Account a = find(x -> email.equals(x.email));
                if (a == null) {
                    return answer(0, "message", "No account has this e-mail");
                }
                a.password = password;
                return answer(1);
            }
            case "/facebook-android/login":
                return external("facebook", p.getOrDefault("userId", ""));
            case "/google-android/login":
                return external("google", p.getOrDefault("sub", ""));
            case "/google-android/pay": {
                String tradeNo = "GP" + System.currentTimeMillis() + String.format("%04d", orderCounter.incrementAndGet());
                Map<String, String> order = new ConcurrentHashMap<>(p);
                order.remove("sign");
                order.remove("lan");
                order.put("trade_no", tradeNo);
                orders.put(tradeNo, order);
                return answer(1, "trade_no", tradeNo);
            }
            case "/google-android/notify": {
                Map<String, String> order = orders.get(p.getOrDefault("trade_no", ""));
                if (order == null) {
                    return answer(0, "message", "Unknown trade_no");
                }
                if (order.containsKey("paid")) {
                    return answer(0, "message", "Order already paid");
                }
                if (!"TRADE_SUCCESS".equals(p.get("trade_status"))) {
                    return answer(0, "message", "Trade not successful");
                }
                order.put("paid", "1");
                return answer(1);
            }
            case "/app/params":
                return answer(1, "client_remark", settings.getProperty("client_remark", ""));
            default: // "/app/fb-share"
                return answer(1, "summary", settings.getProperty("share_summary", ""),
                        "link", settings.getProperty("share_link", ""));
        }
    }

    private static final List<String> KNOWN = List.of("/member/login2", "/member/register2", "/member/register3",
            "/member/modify-pwd", "/member-email/reg-sms", "/member-email/bind-sms", "/member-email/findpwd-sms",
            "/member-email/register", "/member-email/binding", "/member-email/findpwd", "/facebook-android/login",
            "/google-android/login", "/google-android/pay", "/google-android/notify", "/app/params", "/app/fb-share");

    /** The JSON answer: {"code":code, key1:value1, ...}. */
    private static Map<String, Object> answer(int code, Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    /** Makes a fresh 6-digit code for the e-mail and "sends" it to the log. */
    private void sendCode(String email) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        mailbox.put(email, code);
        System.out.println("mail to " + email + ": code " + code);
    }

    private boolean codeMatches(Map<String, String> p) {
        String code = mailbox.get(p.getOrDefault("email", ""));
        return code != null && code.equals(p.get("code"));
    }

    private String sign(Map<String, String> p) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (!e.getKey().equals("sign") && !e.getKey().equals("lan")) {
                sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return HexFormat.of().formatHex(md5.digest((sb + appKey).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private Map<String, Object> external(String kind, String id) {
        if (id.isEmpty()) {
            return answer(0, "message", "Missing " + kind + " user id");
        }
        Account a = find(x -> (kind + ":" + id).equals(x.external));
        if (a == null) {
            a = create(kind + (10001 + accounts.size()), null);
            a.external = kind + ":" + id;
        }
        return login(a);
    }

    private Map<String, Object> login(Account a) {
        a.token = randomString(32);
        return answer(1, "uid", a.uid, "token", a.token);
    }

    private Account create(String name, String password) {
        Account a = new Account(10001 + accounts.size(), name, password);
        accounts.add(a);
        return a;
    }

    private Account find(Predicate<Account> test) {
        return accounts.stream().filter(test).findFirst().orElse(null);
    }

    private Account byUid(String uid) {
        return find(x -> String.valueOf(x.uid).equals(uid));
    }

    private String randomString(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(ALNUM.charAt(random.nextInt(ALNUM.length())));
        }
        return sb.toString();
    }
}
