// Stands in for the app's backend server: answers the form posts to /saasapi and serves its web pages, on data kept in memory.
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
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

public class StubServer {
    interface Action { JsonElement run(Req r) throws Exception; }

    static final Map<String, Action> ACTIONS = new HashMap<>();
    static {
        Account.register(ACTIONS);
        Vehicles.register(ACTIONS);
        Trips.register(ACTIONS);
        Messages.register(ACTIONS);
        Shop.register(ACTIONS);
        Misc.register(ACTIONS);
    }

    final JsonObject db;
    final Map<String, String> sessions = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    private final byte[] picture;
    private final HttpServer http;
    private int seq = 100;

    private StubServer(int port) throws IOException {
        db = load();
        files.put("app.apk", "vdrive update package".getBytes(StandardCharsets.UTF_8));
        picture = picture();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/saasapi", this::api);
        http.createContext("/", this::page);
        http.start();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    /** The last verification code (or reset password) sent to a phone number or email address. */
    public synchronized String lastCode(String to) { return codes.get(to); }

    /** The records of collection c as JSON text, as the server keeps them. */
    public synchronized String data(String c) { return all(c).toString(); }

    /** For tests: sets field path (dotted into nested objects) of the records of c whose k is v (of c itself when it is one object). */
    public synchronized void set(String c, String k, String v, String path, String value) {
        for (JsonObject o : db.get(c).isJsonObject() ? java.util.Collections.singletonList(db.getAsJsonObject(c)) : where(c, k, v)) {
            String[] p = path.split("\\.");
            for (int i = 0; i < p.length - 1; i++) o = o.getAsJsonObject(p[i]);
            o.addProperty(p[p.length - 1], value);
        }
    }

    public static void main(String[] args) {
        StubServer s = start(Integer.getInteger("stub.port", 8080));
        System.out.println("Stub server on http://127.0.0.1:" + s.port());
    }

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private static JsonObject load() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("/server/data.json");
        if (in == null) in = new FileInputStream("stubs/server/data.json");
        JsonObject d;
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            d = new JsonParser().parse(r).getAsJsonObject();
        }
        // Dates in the data are relative to config.baseDate: they move so that baseDate is today. Times with a date keep their spacing
        // and move so that the latest position fix lies a minute before the server's start, so that all of them lie in the past.
        LocalDate base = LocalDate.parse(d.getAsJsonObject("config").get("baseDate").getAsString()), now = LocalDate.now();
        long days = ChronoUnit.DAYS.between(base, now), months = ChronoUnit.MONTHS.between(YearMonth.from(base), YearMonth.from(now));
        String last = "";
        for (JsonElement p : d.getAsJsonArray("track")) if (p.getAsJsonObject().get("time").getAsString().compareTo(last) > 0) last = p.getAsJsonObject().get("time").getAsString();
        long secs = ChronoUnit.SECONDS.between(LocalDateTime.parse(last, TIME), LocalDateTime.now().minusMinutes(1));
        for (JsonElement k : d.getAsJsonArray("shift")) d.add(k.getAsString(), shift(d.get(k.getAsString()), days, months, secs));
        return d;
    }

    private static JsonElement shift(JsonElement e, long days, long months, long secs) {
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, shift(a.get(i), days, months, secs));
        } else if (e.isJsonObject() && e.getAsJsonObject().has("date") && e.getAsJsonObject().has("time") && e.getAsJsonObject().get("time").getAsString().matches("\\d\\d:\\d\\d:\\d\\d")) {
            // A date with its time of day apart (a road picture's) moves as one time.
            JsonObject o = e.getAsJsonObject();
            String[] t = shift(new JsonPrimitive(o.get("date").getAsString() + " " + o.get("time").getAsString()), days, months, secs).getAsString().split(" ");
            o.addProperty("date", t[0]);
            o.addProperty("time", t[1]);
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) x.setValue(shift(x.getValue(), days, months, secs));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d(:\\d\\d)?"))
                return new JsonPrimitive(LocalDateTime.parse((s + ":00").substring(0, 19), TIME).plusSeconds(secs).format(TIME).substring(0, s.length()));
            if (s.matches("\\d{4}-\\d\\d-\\d\\d.*")) return new JsonPrimitive(LocalDate.parse(s.substring(0, 10)).plusDays(days) + s.substring(10));
            if (s.matches("\\d{4}-\\d\\d")) return new JsonPrimitive(YearMonth.parse(s).plusMonths(months).toString());
        }
        return e;
    }

    private void api(HttpExchange x) throws IOException {
        String body = new String(read(x.getRequestBody()), StandardCharsets.UTF_8).trim();
        Map<String, String> p = new HashMap<>();
        if (body.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(body).getAsJsonObject().entrySet())
                p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        } else {
            form(body, p);
        }
        form(x.getRequestURI().getRawQuery(), p);
        String base = "http://" + x.getRequestHeaders().getFirst("Host");
        String out;
        synchronized (this) { out = answer(p).toString(); }
        send(x, 200, "application/json; charset=utf-8", out.replace("{base}", base).getBytes(StandardCharsets.UTF_8));
    }

    JsonObject answer(Map<String, String> p) {
        Req r = new Req(this, p);
        String name = r.s("action").isEmpty() && p.containsKey("funcName") ? "addFunctionClick" : r.s("action");
        JsonObject out = new JsonObject();
        try {
            Action a = ACTIONS.get(name);
            if (a == null) throw new Req.Fail(404, "Unknown action " + name);
            JsonElement d = a.run(r);
            out.addProperty("result", 0);
            out.addProperty("resultNote", "");
            for (Map.Entry<String, JsonElement> e : r.out.entrySet()) out.add(e.getKey(), e.getValue());
            out.add("detail", d == null ? new JsonObject() : d);
        } catch (Req.Fail f) {
            out.addProperty("result", f.code);
            out.addProperty("resultNote", f.getMessage());
            out.addProperty("message", f.getMessage());
            out.add("detail", f.detail == null ? new JsonObject() : f.detail);
        } catch (Exception e) {
            out.addProperty("result", 500);
            out.addProperty("resultNote", "Server error: " + e);
            out.addProperty("message", "Server error: " + e);
            out.add("detail", new JsonObject());
        }
        return out;
    }

    private void page(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath().replaceAll("/+", "/"), base = "http://" + x.getRequestHeaders().getFirst("Host");
        Map<String, String> q = new HashMap<>();
        form(x.getRequestURI().getRawQuery(), q);
        byte[] file;
        String html;
        synchronized (this) {
            file = path.startsWith("/files/") ? files.get(path.substring(7)) : path.startsWith("/img/") ? picture : null;
            html = file == null ? Pages.page(new Req(this, q), path) : null;
        }
        if (file != null) send(x, 200, path.endsWith(".apk") ? "application/octet-stream" : "image/png", file);
        else if (html != null) send(x, 200, "text/html; charset=utf-8", html.replace("{base}", base).getBytes(StandardCharsets.UTF_8));
        else send(x, 404, "text/plain", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
    }

    /** The one picture that answers every /img/ path: a plain grey disc. */
    private static byte[] picture() throws IOException {
        BufferedImage i = new BufferedImage(48, 48, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = i.createGraphics();
        g.setColor(Color.GRAY);
        g.fillOval(0, 0, 48, 48);
        g.dispose();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(i, "png", b);
        return b.toByteArray();
    }

    private static void form(String s, Map<String, String> p) throws IOException {
        if (s == null) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    private static void send(HttpExchange x, int code, String type, byte[] b) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, b.length);
        try (OutputStream o = x.getResponseBody()) { o.write(b); }
    }

    JsonArray all(String c) {
        if (!db.has(c)) db.add(c, new JsonArray());
        return db.getAsJsonArray(c);
    }

    /** The records of collection c whose fields equal the given key/value pairs. */
    List<JsonObject> where(String c, String... kv) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : all(c)) {
            boolean ok = true;
            for (int i = 0; i < kv.length; i += 2) ok &= kv[i + 1].equals(Req.str(e.getAsJsonObject(), kv[i]));
            if (ok) l.add(e.getAsJsonObject());
        }
        return l;
    }

    JsonObject find(String c, String k, String v) {
        List<JsonObject> l = where(c, k, v);
        return l.isEmpty() || v.isEmpty() ? null : l.get(0);
    }

    String newId(String prefix) { return prefix + (++seq); }
}
