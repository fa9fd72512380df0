// Stands in for the app's backend server: one posted request, its signed-in user and the helpers the actions share.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

class Req {
    static class Fail extends RuntimeException {
        final int code;
        final JsonElement detail;

        Fail(int code, String message) { this(code, message, null); }

        Fail(int code, String message, JsonElement detail) {
            super(message);
            this.code = code;
            this.detail = detail;
        }
    }

    static final Random RANDOM = new Random();
    final StubServer srv;
    final Map<String, String> p;
    final JsonObject out = new JsonObject();
    private JsonObject user;

    Req(StubServer srv, Map<String, String> p) {
        this.srv = srv;
        this.p = p;
    }

    String s(String k) {
        String v = p.get(k);
        return v == null || v.trim().equals("null") ? "" : v.trim();
    }

    String need(String k) {
        String v = s(k);
        if (v.isEmpty()) throw new Fail(1, k + " must not be empty");
        return v;
    }

    int i(String k, int d) {
        try {
            return (int) Double.parseDouble(s(k));
        } catch (NumberFormatException e) {
            return d;
        }
    }

    double d(String k) {
        try {
            return Double.parseDouble(s(k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    boolean yes(String k) { return s(k).equals("true") || s(k).equals("1"); }

    JsonObject cfg() { return srv.db.getAsJsonObject("config"); }

    /** The signed-in user: by token, else by the posted userId or userName. */
    JsonObject user() {
        if (user == null) {
            String id = srv.sessions.get(s("token"));
            if (id == null) id = s("userId");
            user = !id.isEmpty() ? srv.find("users", "userId", id) : srv.find("users", "userName", s("userName"));
            if (user == null) throw new Fail(799, "Please sign in again");
        }
        return user;
    }

    Req as(JsonObject u) {
        user = u;
        return this;
    }

    String uid() { return str(user(), "userId"); }

    JsonObject car() { return car(need("vehicleId")); }

    /** The user's vehicle with objId id. */
    JsonObject car(String id) {
        JsonObject v = srv.find("vehicles", "objId", id);
        if (v == null || !str(v, "userId").equals(uid())) throw new Fail(1, "No such vehicle");
        return v;
    }

    /** The user's vehicle named by vehicleId, else the default one, else null. */
    JsonObject carOrDefault() {
        String id = s("vehicleId").isEmpty() ? str(user(), "defaultPrivObjId") : s("vehicleId");
        JsonObject v = srv.find("vehicles", "objId", id);
        return v != null && str(v, "userId").equals(uid()) ? v : null;
    }

    JsonObject bound() {
        JsonObject v = car();
        if (str(v, "deviceCode").isEmpty()) throw new Fail(1, "No device is bound to " + str(v, "lpno"));
        return v;
    }

    JsonObject one(String c, String k) {
        JsonObject o = srv.find(c, k, need(k));
        if (o == null) throw new Fail(1, "No such " + k + ": " + s(k));
        return o;
    }

    /** Page pageNo (zero-based, pageSize long) of l as copies, with pageNo, pages and totalRecordNum on the answer. */
    JsonArray page(List<JsonObject> l) {
        int size = Math.max(1, i("pageSize", cfg().get("pageSize").getAsInt())), no = Math.max(0, i("pageNo", 0));
        out.addProperty("pageNo", no);
        out.addProperty("pages", (l.size() + size - 1) / size);
        out.addProperty("totalRecordNum", l.size());
        JsonArray a = new JsonArray();
        for (int k = no * size; k < Math.min(l.size(), no * size + size); k++) a.add(l.get(k).deepCopy());
        return a;
    }

    JsonObject parse(String k) {
        try {
            return new JsonParser().parse(need(k)).getAsJsonObject();
        } catch (RuntimeException e) {
            if (e instanceof Fail) throw e;
            throw new Fail(1, k + " is not valid");
        }
    }

    /** A list field: JSON array text or comma-separated. */
    List<String> list(String k) {
        List<String> l = new ArrayList<>();
        String v = s(k);
        if (v.startsWith("[")) for (JsonElement e : new JsonParser().parse(v).getAsJsonArray()) l.add(e.isJsonPrimitive() ? e.getAsString() : e.toString());
        else for (String x : v.split(",")) if (!x.trim().isEmpty()) l.add(x.trim());
        return l;
    }

    // Points and tasks

    int points() {
        int n = 0;
        for (JsonObject o : srv.where("points", "userId", uid())) n += n(o, "points");
        return n;
    }

    void addPoints(String key, String name, int points) {
        srv.all("points").add(o("userId", uid(), "key", key, "name", name, "points", points, "time", now()));
    }

    /** How often the user earned task t in its period (today, this week or ever). */
    int done(JsonObject t) {
        String from = n(t, "type") == 0 ? today() : n(t, "type") == 1 ? weekStart() : "";
        int c = 0;
        for (JsonObject o : srv.where("points", "userId", uid(), "key", str(t, "key"))) if (str(o, "time").compareTo(from) >= 0) c++;
        return c;
    }

    /** Earns task key's points unless its limit is reached, and puts pointsTask on the answer. */
    void task(String key) {
        JsonObject t = srv.find("tasks", "key", key);
        if (t == null || done(t) >= n(t, "limit")) return;
        addPoints(key, str(t, "name"), n(t, "Points"));
        out.add("pointsTask", o("name", str(t, "name"), "key", key, "points", n(t, "Points")));
    }

    // Codes

    String newCode(String to) {
        String c = String.valueOf(100000 + RANDOM.nextInt(900000));
        srv.codes.put(to, c);
        return c;
    }

    void checkCode(String to, String code) {
        if (code.isEmpty() || !code.equals(srv.codes.get(to))) throw new Fail(1, "Wrong verification code");
    }

    // Static helpers

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double num(JsonObject o, String k) {
        try {
            return Double.parseDouble(str(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int n(JsonObject o, String k) { return (int) Math.round(num(o, k)); }

    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) j.add((String) kv[i], el(kv[i + 1]));
        return j;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        return new JsonPrimitive(v.toString());
    }

    static JsonArray arr(Collection<?> l) {
        JsonArray a = new JsonArray();
        for (Object x : l) a.add(el(x));
        return a;
    }

    static JsonArray copies(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject x : l) a.add(x.deepCopy());
        return a;
    }

    /** A copy of o's fields keys, each present ("" when absent). */
    static JsonObject pick(JsonObject o, String... keys) {
        JsonObject j = new JsonObject();
        for (String k : keys) j.add(k, o != null && o.has(k) ? o.get(k).deepCopy() : new JsonPrimitive(""));
        return j;
    }

    static void merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) into.add(e.getKey(), e.getValue().deepCopy());
    }

    static <T> List<T> filter(List<T> l, Predicate<T> keep) {
        List<T> r = new ArrayList<>();
        for (T x : l) if (keep.test(x)) r.add(x);
        return r;
    }

    static List<JsonObject> newest(List<JsonObject> l, String key) {
        l.sort(Comparator.comparing((JsonObject x) -> str(x, key)).reversed());
        return l;
    }

    /** Whether time t lies in [from, to]; either end may be empty, and a date-only end covers its whole day. */
    static boolean in(String t, String from, String to) {
        return t.compareTo(from) >= 0 && (to.isEmpty() || t.substring(0, Math.min(t.length(), to.length())).compareTo(to) <= 0);
    }

    static String now() { return fmt(new Date(), "yyyy-MM-dd HH:mm:ss"); }

    static String today() { return now().substring(0, 10); }

    static String fmt(Date d, String f) { return new SimpleDateFormat(f, Locale.US).format(d); }

    static String weekStart() {
        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        return fmt(c.getTime(), "yyyy-MM-dd");
    }

    static String daysAgo(int d) { return fmt(new Date(System.currentTimeMillis() - d * 86400000L), "yyyy-MM-dd"); }

    static String f1(double d) { return String.format(Locale.US, "%.1f", d); }

    static String f2(double d) { return String.format(Locale.US, "%.2f", d); }

    static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Kilometres between two points. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dl = Math.toRadians(lat2 - lat1), dg = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dl / 2) * Math.sin(dl / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dg / 2) * Math.sin(dg / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
