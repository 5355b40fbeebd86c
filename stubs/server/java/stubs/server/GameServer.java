package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.imageio.ImageIO;

/**
 * Stands in for the app maker's game server (Define.initServerUrl, then Define.serverUrl from the
 * defines it hands out), which can't be had. Started on 127.0.0.1 with a free port by the tests and
 * the start command, never by the app. It speaks the protocol of the app's client
 * (zennodex.mobile.world.server.ServerController): a POST to ".../<member>" with the form parameters
 * uid, p0, p1, ... answers {"ok":true,"value":V}, or {"ok":false,"error":...} for a refusal.
 * Each user's state lives in memory, seeded from stubs/server/data.json, and the answers are
 * computed from the requests. A GET answers the images the app downloads from serverUrl (a plain
 * generated PNG) and, for any other path, a small page for the web games.
 */
public class GameServer {

    interface Member {
        Object answer(Req r) throws Exception;
    }

    /** A refusal: answered as {"ok":false,"error":reason}. */
    static class Refused extends Exception {
        Refused(String reason) {
            super(reason);
        }
    }

    /** One request: the signed-in user (null before sign-in) and the member's arguments. */
    static class Req {
        String uid;
        User user;
        Map<String, String> params;

        String p(int i) {
            String v = params.get("p" + i);
            return v == null ? "" : v;
        }

        long l(int i) {
            try {
                return Long.parseLong(p(i).trim());
            } catch (NumberFormatException e) {
                return (long) Double.parseDouble(p(i).trim());
            }
        }

        int i(int i) {
            return (int) l(i);
        }

        /** An object argument, sent as the JSON of its public fields. */
        JSONObject obj(int i) {
            try {
                return new JSONObject(p(i));
            } catch (Exception e) {
                return new JSONObject();
            }
        }

        User need() throws Refused {
            if (user == null) {
                throw new Refused("unknown user");
            }
            return user;
        }
    }

    static final TimeZone ZONE = TimeZone.getTimeZone("Asia/Seoul");

    HttpServer http;
    JSONObject data;
    final Map<String, Member> members = new HashMap<>();
    final Map<String, User> users = new HashMap<>();
    final List<String> log = new ArrayList<>();
    int nextUser = 1;
    Games games;
    static long nextMailNo = 1;

    public static GameServer start() {
        try {
            GameServer s = new GameServer();
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            String base = "127.0.0.1:" + s.http.getAddress().getPort();
            s.data = new JSONObject(readData().replace("{BASE}", base));
            s.games = new Games(s);
            new Accounts(s);
            new Purse(s);
            new Comments(s);
            new Partners(s);
            new Events(s);
            s.http.createContext("/", s::serve);
            s.http.start();
            return s;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static String readData() throws IOException {
        String path = System.getProperty("stubs.server.data", "stubs/server/data.json");
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The members the stand-in received, in order ("member uid p0 p1 ..."), for the tests. */
    public synchronized List<String> received() {
        return new ArrayList<>(log);
    }

    void on(Member m, String... names) {
        for (String n : names) {
            members.put(n, m);
        }
    }

    void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (ex.getRequestMethod().equals("GET")) {
                if (path.endsWith(".png")) {
                    send(ex, "image/png", png(path));
                } else {
                    send(ex, "text/html; charset=utf-8", ("<html><body><h1>" + path + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            String member = path.substring(path.lastIndexOf('/') + 1);
            Map<String, String> params = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JSONObject answer = answer(member, params);
            send(ex, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            byte[] b = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        }
    }

    synchronized JSONObject answer(String member, Map<String, String> params) throws Exception {
        Req r = new Req();
        r.params = params;
        r.uid = params.containsKey("uid") ? params.get("uid") : "";
        r.user = users.get(r.uid);
        StringBuilder line = new StringBuilder(member).append(' ').append(r.uid);
        for (int i = 0; params.containsKey("p" + i); i++) {
            line.append(' ').append(params.get("p" + i));
        }
        log.add(line.toString());

        JSONObject answer = new JSONObject();
        Member m = members.get(member);
        if (m == null) {
            return answer.put("ok", false).put("error", "unknown member " + member);
        }
        try {
            Object value = m.answer(r);
            answer.put("ok", true).put("value", value == null ? JSONObject.NULL : value);
        } catch (Refused e) {
            answer.put("ok", false).put("error", e.getMessage());
        }
        return answer;
    }

    static Map<String, String> form(String body) {
        Map<String, String> map = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** A plain image for a downloaded file: a colour taken from its path, with a frame. */
    static byte[] png(String path) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xFF000000 | (path.hashCode() & 0xFFFFFF), true));
        g.fillRect(0, 0, 64, 64);
        g.setColor(Color.WHITE);
        g.drawRect(1, 1, 61, 61);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- shared helpers ----

    User newUser() throws JSONException {
        String id;
        do {
            id = "U" + (100000 + nextUser++);
        } while (users.containsKey(id));
        User u = new User(id, data.getJSONObject("newUser"));
        users.put(id, u);
        return u;
    }

    User findBy(String what, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (User u : users.values()) {
            if (value.equals(what.equals("email") ? u.email : u.adid)) {
                return u;
            }
        }
        return null;
    }

    JSONObject defines() throws JSONException {
        return data.getJSONObject("defines");
    }

    static String fmt(String pattern, long ms) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(ZONE);
        return f.format(new Date(ms));
    }

    static String today() {
        return fmt("yyyy-MM-dd", System.currentTimeMillis());
    }

    static String now() {
        return fmt("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
    }

    static long parse(String date) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            f.setTimeZone(ZONE);
            return f.parse(date).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    static boolean within(String start, String end) {
        long t = System.currentTimeMillis();
        return parse(start) <= t && t < parse(end);
    }

    /** An admin is listed in data.json by id or by the email of the account. */
    boolean admin(User u) throws JSONException {
        return u != null && (has(data.getJSONArray("admins"), u.id) || has(data.getJSONArray("admins"), u.email));
    }

    static boolean has(JSONArray a, String v) {
        for (int i = 0; i < a.length(); i++) {
            if (a.optString(i).equals(v)) {
                return true;
            }
        }
        return false;
    }

    static JSONArray list(Iterable<?> items) {
        JSONArray a = new JSONArray();
        for (Object o : items) {
            a.put(o);
        }
        return a;
    }
}
