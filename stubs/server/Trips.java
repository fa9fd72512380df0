// Stands in for the app's backend server: positions, trips, driving statistics, the driving score, friends and PK.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static server.Req.*;

class Trips {
    static final String[] BEHAVIOURS = {"hAccelerateTimes", "hDecelerateTimes", "hSwerveTimes", "hBrakeTimes"};

    static void register(Map<String, StubServer.Action> m) {
        m.put("serviceObjsRealTrack", r -> {
            JsonObject v = r.car();
            String end = str(v.getAsJsonObject("contract"), "contractEndDate");
            if (end.isEmpty() || end.compareTo(today()) < 0) throw new Fail(493, str(v, "lpno") + " has no valid service contract");
            List<JsonObject> l = points(r, str(v, "objId"), "", "");
            if (l.isEmpty()) throw new Fail(1, "No position of " + str(v, "lpno") + " yet");
            // An offline car stands at its current fix: it is sent as the last one too, so the app puts the car there.
            JsonObject p = l.get(l.size() - 1), q = online(p) == 0 ? p : l.get(Math.max(0, l.size() - 2));
            return o("objList", Req.arr(java.util.Collections.singletonList(o("longitude", num(p, "longitude"), "latitude", num(p, "latitude"),
                    "posSpeed", str(p, "speed"), "posTime", str(p, "time"), "posDirection", str(p, "direction"), "onlineStatus", online(p),
                    "lastLongitude", num(q, "longitude"), "lastLatitude", num(q, "latitude"), "lastPosDirection", n(q, "direction"), "lastPosSpeed", n(q, "speed"),
                    "lastPosTime", str(q, "time"), "ispublic", n(v, "ispublic"), "invisibleStatus", n(v, "invisibleStatus")))));
        });
        m.put("TrackSegmentListWithTime", r -> {
            List<JsonObject> l = trips(r, str(r.car(), "objId"), r.s("startTime"), r.s("endTime"));
            java.util.Collections.reverse(l);
            JsonObject d = totals(r, l);
            d.add("segList", copies(l));
            return d;
        });
        m.put("segTrackPressData", r -> {
            JsonObject v = r.car(), t = r.srv.find("trips", "recUid", r.need("groupId"));
            String from = t == null ? r.s("startTime") : str(t, "startTime"), to = t == null ? r.s("endTime") : str(t, "endTime");
            List<JsonObject> l = points(r, str(v, "objId"), from, to);
            if (l.isEmpty()) throw new Fail(1, "No track in this period");
            JsonObject d = totals(r, t != null ? java.util.Collections.singletonList(t) : trips(r, str(v, "objId"), from, to));
            merge(d, o("totalMileAge", str(d, "totalMileAge") + "Km", "averageSpeed", str(d, "averageSpeed") + "Km/h", "averageFuel", str(d, "averageFuel") + str(r.user(), "fuelUnit")));
            JsonArray a = new JsonArray();
            for (JsonObject p : l) a.add(Req.arr(java.util.Arrays.asList(num(p, "longitude"), num(p, "latitude"), num(p, "speed"), n(p, "direction"), 1, 0, 0, str(p, "time"))));
            d.add("pointdata", a);
            return d;
        });
        m.put("segTrackData", r -> {
            String id = r.need("vehicleId");
            JsonObject rescue = r.srv.find("rescues", "rescueVehicleId", id);
            List<JsonObject> l = rescue != null ? Misc.rescuePath(r, rescue) : points(r, str(r.car(), "objId"), r.s("startTime"), r.s("endTime"));
            JsonArray a = new JsonArray();
            for (JsonObject p : l)
                if (in(str(p, "time"), r.s("startTime"), r.s("endTime")))
                    a.add(o("latitude", num(p, "latitude"), "longitude", num(p, "longitude"), "speed", n(p, "speed"), "direction", n(p, "direction"), "time", str(p, "time"),
                            "posMethod", 1, "onlineStatus", 1, "serviceStatus", 1));
            return o("pointList", a);
        });
        m.put("shareTrack", r -> {
            JsonObject v = r.car();
            if (trips(r, str(v, "objId"), r.s("startTime"), r.s("endTime")).isEmpty()) throw new Fail(1, "No trip in this period");
            r.task("shareTrack");
            return o("url", "{base}/h5/track?id=" + str(v, "objId") + "&start=" + r.s("startTime").replace(' ', '+') + "&end=" + r.s("endTime").replace(' ', '+'));
        });
        m.put("roadlenTrackSegmentUserResourceList", r -> {
            List<JsonObject> l = filter(r.srv.where("resources", "objId", str(r.car(), "objId")), x -> !str(x, "eventType").equals("park")
                    && in(str(x, "date") + " " + str(x, "time"), r.s("startTime"), r.s("endTime")));
            return o("resources", copies(l.subList(0, Math.min(l.size(), r.i("pageSize", 20)))));
        });
        m.put("roadlenTrackSegmentParkEventPhotos", r -> {
            String id = str(r.car(), "objId");
            JsonArray a = new JsonArray();
            for (String g : r.list("groupIdList")) {
                List<JsonObject> l = r.srv.where("resources", "objId", id, "groupId", g, "eventType", "park");
                a.add(l.isEmpty() ? com.google.gson.JsonNull.INSTANCE : l.get(0).deepCopy());
            }
            return o("parkEventPhotos", a);
        });
        m.put("vehicleBehaviorDetail", r -> {
            List<JsonObject> l = events(r, str(r.car(), "objId"), r.s("startTime"), r.s("endTime"));
            JsonObject d = behaviours(l);
            d.add("dataList", copies(l));
            return d;
        });
        m.put("vehicleFuelAna4day", r -> totals(r, trips(r, str(r.car(), "objId"), r.s("startTime"), r.s("endTime"))));
        m.put("getStatisticChart", r -> {
            JsonObject v = r.car();
            String month = month(r);
            TreeMap<String, List<JsonObject>> days = new TreeMap<>();
            for (JsonObject t : trips(r, str(v, "objId"), month, month)) days.computeIfAbsent(str(t, "startTime").substring(0, 10), k -> new ArrayList<>()).add(t);
            JsonArray a = new JsonArray();
            for (Map.Entry<String, List<JsonObject>> e : days.entrySet()) {
                JsonObject t = totals(r, e.getValue());
                a.add(o("day", e.getKey(), "dayMile", str(t, "totalMileAge"), "dayFuel", str(t, "totalFuelAge"), "fuelCost", str(t, "fuelCost"),
                        "hKMFuel", str(t, "averageFuel"), "time", str(t, "duration")));
            }
            JsonObject t = totals(r, trips(r, str(v, "objId"), month, month));
            int n = Math.max(1, days.size());
            return o("vehicleId", str(v, "objId"), "vehiclePlateNo", str(v, "lpno"), "pic", str(v, "picture"), "mile", str(t, "totalMileAge"), "fuel", str(t, "totalFuelAge"),
                    "fuelCost", str(t, "fuelCost"), "hKMFuel", str(t, "averageFuel"), "time", str(t, "duration"),
                    "dayMile", f1(num(t, "totalMileAge") / n), "dayFuel", f1(num(t, "totalFuelAge") / n), "dayList", a);
        });
        m.put("vehicleFourEmerSummary", r -> {
            JsonObject v = r.car();
            String month = month(r);
            TreeMap<String, List<JsonObject>> days = new TreeMap<>();
            for (JsonObject t : trips(r, str(v, "objId"), month, month)) days.computeIfAbsent(str(t, "startTime").substring(0, 10), k -> new ArrayList<>());
            for (JsonObject e : events(r, str(v, "objId"), month, month)) days.computeIfAbsent(str(e, "startTime").substring(0, 10), k -> new ArrayList<>()).add(e);
            JsonArray a = new JsonArray();
            for (Map.Entry<String, List<JsonObject>> e : days.entrySet()) {
                JsonObject b = behaviours(e.getValue());
                a.add(o("day", e.getKey(), "rapidAccNum", str(b, "hAccelerateTimes"), "rapidDecNum", str(b, "hDecelerateTimes"), "turnNum", str(b, "hSwerveTimes"),
                        "brakeNum", str(b, "hBrakeTimes")));
            }
            return o("vehicleId", str(v, "objId"), "vehiclePlateNo", str(v, "lpno"), "pic", str(v, "picture"), "dayList", a);
        });
        m.put("fuelStatistics", r -> {
            JsonObject v = r.car(), b = v.getAsJsonObject("basic");
            String month = month(r);
            JsonObject t = totals(r, trips(r, str(v, "objId"), month, month)), e = behaviours(events(r, str(v, "objId"), month, month));
            double mine = num(totals(r, trips(r, str(v, "objId"), "", "")), "averageFuel");
            List<Double> style = new ArrayList<>(), displ = new ArrayList<>();
            for (JsonObject x : r.srv.where("vehicles")) {
                double f = num(totals(r, trips(r, str(x, "objId"), "", "")), "averageFuel");
                if (x == v || f == 0) continue;
                if (str(x.getAsJsonObject("basic"), "productId").equals(str(b, "productId"))) style.add(f);
                if (str(x.getAsJsonObject("basic"), "engineDisplacement").equals(str(b, "engineDisplacement"))) displ.add(f);
            }
            double avg = 0;
            for (double f : style) avg += f / style.size();
            return o("monthMile", str(t, "totalMileAge"), "monthFuel", str(t, "totalFuelAge"), "monthFuelCost", str(t, "fuelCost"), "monthDuration", str(t, "duration"),
                    "monthSpeed", str(t, "averageSpeed"), "monthFuelConsumption", str(t, "averageFuel"), "comprehensiveFuelConsumption", f1(mine),
                    "sameVehicleFuelConsumption", f1(style.isEmpty() ? mine : avg), "defeatSameStyleRate", f2(beaten(mine, style)), "defeatSameDisplRate", f2(beaten(mine, displ)),
                    "fuelPrice", f2(num(r.cfg(), "fuelPrice")), "currentMiles", str(b, "displayDistance"), "rapidAccNum", str(e, "hAccelerateTimes"),
                    "rapidDecNum", str(e, "hDecelerateTimes"), "turnNum", str(e, "hSwerveTimes"), "brakeNum", str(e, "hBrakeTimes"));
        });
        m.put("vehicleInfo4Day", r -> {
            r.task("vehicleInfo4Day");
            return null;
        });
        m.put("vehicleInfo4Week", r -> {
            r.task("vehicleInfo4Week");
            return null;
        });
        m.put("getVehicleUBIScore", r -> {
            JsonObject v = r.car();
            double s = score(r, str(v, "objId"));
            List<JsonObject> l = trips(r, str(v, "objId"), "", "");
            return o("score", s < 0 ? "--" : String.valueOf((int) s), "exactScore", s < 0 ? "--" : f1(s), "lastScoreTime", l.isEmpty() ? "" : str(l.get(0), "endTime").substring(0, 10),
                    "scoreNote", s < 0 ? "No trips in the last 30 days" : s >= 85 ? "Smooth driver" : s >= 70 ? "Mostly calm, a few sharp moves" : "Many sharp moves");
        });
        m.put("checkDrivingBehaviorCond", r -> {
            JsonObject v = r.car();
            boolean bound = !str(v, "deviceCode").isEmpty(), drove = score(r, str(v, "objId")) >= 0;
            return o("checkStatus", bound && drove ? "1" : "0", "checkFlag", !bound ? "1" : drove ? "0" : "2",
                    "checkResult", !bound ? "Bind a device to " + str(v, "lpno") + " first" : drove ? "Ready" : "Drive at least one trip first");
        });
        m.put("UBIChart", r -> {
            JsonObject v = r.car(), u = r.user();
            String id = str(v, "objId");
            JsonArray bars = new JsonArray(), rader = new JsonArray(), info = new JsonArray();
            for (int d = 6; d >= 0; d--) {
                List<JsonObject> t = trips(r, id, daysAgo(d), daysAgo(d)), e = events(r, id, daysAgo(d), daysAgo(d));
                double mile = num(totals(r, t), "totalMileAge");
                bars.add(o("date", daysAgo(d), "score", t.isEmpty() ? "0" : String.valueOf(rate(e.size(), mile))));
            }
            JsonObject b = behaviours(events(r, id, daysAgo(30), ""));
            for (String k : BEHAVIOURS) rader.add(o("name", k, "value", String.valueOf(-n(b, k))));
            info.add(o("info", "Personal details", "percentage", filled(u, "nickName", "realName", "sex", "birthday", "mobile", "email", "cityId")));
            info.add(o("info", "Car details", "percentage", filled(v.getAsJsonObject("basic"), Vehicles.BASIC)));
            info.add(o("info", "Insurance", "percentage", filled(v.getAsJsonObject("insur"), Vehicles.INSUR)));
            info.add(o("info", "Device", "percentage", str(v, "deviceCode").isEmpty() ? "0" : "100"));
            return o("barList", bars, "raderList", rader, "infoList", info);
        });
        // Friends and PK
        m.put("friendList", r -> {
            if (r.s("facebookToken").isEmpty()) throw new Fail(190, "The Facebook session has expired");
            return o("list", copies(ranked(drivers(r, filter(r.srv.where("users"), u -> !str(u, "facebookId").isEmpty())))));
        });
        m.put("rankList", r -> {
            JsonArray a = drivers(r, r.srv.where("users"));
            List<JsonObject> l = new ArrayList<>();
            for (int i = 0; i < a.size(); i++) if (num(a.get(i).getAsJsonObject(), "drivingBehaviorScore") > 0) l.add(a.get(i).getAsJsonObject());
            l.sort((x, y) -> Double.compare(num(y, "drivingBehaviorScore"), num(x, "drivingBehaviorScore")));
            return o("list", copies(l));
        });
        m.put("createPKLog", r -> {
            JsonObject v = r.carOrDefault(), f = r.srv.find("users", "userId", r.need("friendId"));
            if (v == null) throw new Fail(1, "Add a car first");
            if (f == null || f == r.user()) throw new Fail(1, "Unknown friend");
            String fv = r.s("friendVehicleId").isEmpty() ? str(f, "defaultPrivObjId") : r.s("friendVehicleId"), id = r.srv.newId("k");
            if (r.srv.find("vehicles", "objId", fv) == null) throw new Fail(1, str(f, "nickName") + " has no car");
            r.srv.all("pks").add(o("pkId", id, "userId", r.uid(), "vehicleId", str(v, "objId"), "friendId", str(f, "userId"), "friendVehicleId", fv, "status", "0", "time", now()));
            Messages.send(r, str(f, "userId"), fv, "19", str(r.user(), "nickName") + " challenges you to a driving PK", o("isPK", "1", "pkId", id));
            return null;
        });
        m.put("vehicleBehaviorPK", r -> {
            JsonObject k = r.one("pks", "pkId");
            if (!str(k, "friendId").equals(r.uid()) && !str(k, "userId").equals(r.uid())) throw new Fail(1, "No such PK");
            if (!r.s("type").matches("[12]")) throw new Fail(1, "type must be 1 (accept) or 2 (refuse)");
            return answerPk(r, k, r.s("type"));
        });
        m.put("vehiclePK", r -> {
            if (!r.s("type").isEmpty()) return StubServer.ACTIONS.get("vehicleBehaviorPK").run(r);
            r.task("vehiclePK");
            return null;
        });
    }

    /** Settles PK k as accepted ("1") or refused ("2"), tells the challenger and returns the comparison. */
    static JsonObject answerPk(Req r, JsonObject k, String status) {
        if (str(k, "status").equals("0")) {
            k.addProperty("status", status);
            JsonObject me = r.srv.find("users", "userId", str(k, "friendId"));
            Messages.send(r, str(k, "userId"), str(k, "vehicleId"), "19", str(me, "nickName") + (status.equals("1") ? " accepted your PK" : " refused your PK"),
                    o("isPKResult", status, "PKrecUid", str(k, "pkId")));
        }
        return pk(r, k);
    }

    static JsonObject pk(Req r, JsonObject k) {
        JsonObject a = side(r, str(k, "friendVehicleId")), b = side(r, str(k, "vehicleId")), d = a.deepCopy();
        for (Map.Entry<String, com.google.gson.JsonElement> e : b.entrySet()) d.add("PK" + e.getKey(), e.getValue());
        int win = 0, lose = 0, eq = 0;
        for (String x : new String[]{"behaviorScore", "mileage", "speed"}) {
            int c = Double.compare(num(a, x), num(b, x));
            if (c > 0) win++; else if (c < 0) lose++; else eq++;
        }
        int c = Double.compare(num(b, "fuelConsumptionScore"), num(a, "fuelConsumptionScore"));
        if (c > 0) win++; else if (c < 0) lose++; else eq++;
        merge(d, o("winCount", String.valueOf(win), "loseCount", String.valueOf(lose), "equalCount", String.valueOf(eq), "PKwinCount", String.valueOf(lose),
                "PKloseCount", String.valueOf(win), "PKequalCount", String.valueOf(eq), "pkResultCode", win > lose ? "1" : win < lose ? "2" : "0",
                "shareContent", "PK " + win + ":" + lose, "examScore", str(a, "behaviorScore")));
        return d;
    }

    static JsonObject side(Req r, String id) {
        JsonObject v = r.srv.find("vehicles", "objId", id), t = totals(r, trips(r, id, daysAgo(30), ""));
        return o("behaviorScore", f1(Math.max(0, score(r, id))), "mileage", str(t, "totalMileAge"), "speed", str(t, "averageSpeed"),
                "fuelConsumptionScore", str(t, "averageFuel"), "vehiclePic", str(v, "picture"));
    }

    static JsonArray drivers(Req r, List<JsonObject> users) {
        JsonArray a = new JsonArray();
        for (JsonObject u : users)
            a.add(o("userId", str(u, "userId"), "userName", str(u, "nickName"), "facebookId", str(u, "facebookId"), "userImg", str(u, "picURL"),
                    "objId", str(u, "defaultPrivObjId"), "drivingBehaviorScore", (int) Math.max(0, score(r, str(u, "defaultPrivObjId")))));
        return a;
    }

    /** The drivers, best score first. */
    static List<JsonObject> ranked(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        for (int i = 0; i < a.size(); i++) l.add(a.get(i).getAsJsonObject());
        l.sort((x, y) -> Double.compare(num(y, "drivingBehaviorScore"), num(x, "drivingBehaviorScore")));
        return l;
    }

    static List<JsonObject> points(Req r, String id, String from, String to) {
        List<JsonObject> l = filter(r.srv.where("track", "objId", id), p -> in(str(p, "time"), from, to));
        l.sort((a, b) -> str(a, "time").compareTo(str(b, "time")));
        return l;
    }

    static JsonObject last(Req r, String id) {
        List<JsonObject> l = points(r, id, "", "");
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    /** 0 (offline) unless the last position is less than 10 minutes old, then 2 (moving) at a speed above 0, else 1 (stopped). */
    static int online(JsonObject p) {
        return p == null || str(p, "time").compareTo(fmt(new Date(System.currentTimeMillis() - 600000), "yyyy-MM-dd HH:mm:ss")) < 0 ? 0 : num(p, "speed") > 0 ? 2 : 1;
    }

    static List<JsonObject> trips(Req r, String id, String from, String to) {
        return newest(filter(r.srv.where("trips", "objId", id), t -> in(str(t, "startTime"), from, to)), "startTime");
    }

    static List<JsonObject> events(Req r, String id, String from, String to) {
        return newest(filter(r.srv.where("events", "objId", id), e -> in(str(e, "startTime"), from, to)), "startTime");
    }

    static JsonObject totals(Req r, List<JsonObject> trips) {
        double mile = 0, fuel = 0;
        int min = 0;
        for (JsonObject t : trips) {
            mile += num(t, "mileAge");
            fuel += num(t, "fuel");
            min += n(t, "duration");
        }
        return o("totalMileAge", f1(mile), "totalFuelAge", f1(fuel), "fuelCost", f2(fuel * num(r.cfg(), "fuelPrice")), "averageFuel", f1(mile > 0 ? fuel * 100 / mile : 0),
                "averageSpeed", f1(min > 0 ? mile * 60 / min : 0), "duration", String.format("%d:%02d", min / 60, min % 60));
    }

    static JsonObject behaviours(List<JsonObject> events) {
        int[] c = new int[4];
        for (JsonObject e : events) if (n(e, "behaviorType") >= 1 && n(e, "behaviorType") <= 4) c[n(e, "behaviorType") - 1]++;
        return o("hAccelerateTimes", String.valueOf(c[0]), "hDecelerateTimes", String.valueOf(c[1]), "hSwerveTimes", String.valueOf(c[2]), "hBrakeTimes", String.valueOf(c[3]));
    }

    /** The driving score of the last 30 days: 100 less 4 points per sharp move per 100 km (at least 40); -1 without trips. */
    static double score(Req r, String id) {
        List<JsonObject> t = trips(r, id, daysAgo(30), "");
        return t.isEmpty() ? -1 : rate(events(r, id, daysAgo(30), "").size(), num(totals(r, t), "totalMileAge"));
    }

    static int rate(int events, double mile) { return (int) Math.max(40, Math.round(100 - 4 * events * 100 / Math.max(mile, 10))); }

    static double beaten(double mine, List<Double> others) {
        int c = 0;
        for (double f : others) if (f > mine) c++;
        return others.isEmpty() ? 0 : (double) c / others.size();
    }

    static String filled(JsonObject o, String... keys) {
        int c = 0;
        for (String k : keys) if (!str(o, k).isEmpty()) c++;
        return String.valueOf(c * 100 / keys.length);
    }

    static String month(Req r) {
        String m = r.need("month");
        if (!m.matches("\\d{4}-\\d\\d.*")) throw new Fail(1, "month must look like 2024-06");
        return m.substring(0, 7);
    }
}
