// Stands in for the app's backend server: home screen, places and reference data, rescue and dealers, violations and the rest.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static server.Req.*;

/**
 * Registers the home-screen, place, reference-data, rescue and other actions. firstPageData builds
 * its answer by running other actions on the same request through sub, which turns a Fail into
 * null, and it writes vehicleId into the request parameters for the actions that follow. Distances
 * are kilometres from the posted coordinates, or the user's own when none are posted, and dealer
 * and rescue lists are sorted nearest first before paging. A rescue counts as active for two hours
 * after it starts. rescuePath moves the rescue vehicle in a straight line from its organisation to
 * the car over 30 minutes, adding a point every 5 minutes. coordinateChange applies a fixed offset
 * transform unless "to" is google, in which case it applies the inverse.
 */
class Misc {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void register(Map<String, StubServer.Action> m) {
        m.put("firstPageData", r -> {
            JsonObject v = r.carOrDefault(), d = new JsonObject(), w = r.srv.find("weather", "city", cityName(r));
            if (w != null) {
                JsonArray days = w.getAsJsonArray("days");
                String[] names = {"today", "tomorrow", "afterTomorrow"};
                JsonObject x = o("city", str(w, "city"));
                for (int i = 0; i < 3; i++) {
                    JsonObject day = days.get(i).getAsJsonObject();
                    x.add(names[i], o("weather", str(day, "weather"), "img", str(day, "code"), "wind", str(day, "wind"), "washIndex", str(day, "washIndex"),
                            "temp", n(day, "high") + "℃<br/>" + n(day, "low") + "℃"));
                }
                d.add("getWeatherAndWashIndex", x);
            }
            d.add("getVehicleRest", sub(r, "getVehicleRest"));
            if (v != null) {
                r.p.put("vehicleId", str(v, "objId"));
                d.add("getVehicleDrivingBehaviorScore", sub(r, "getVehicleUBIScore"));
                d.add("getLastVehicleExamV1", sub(r, "getLastVehicleExamV1"));
                if (!str(v.getAsJsonObject("basic"), "registTime").isEmpty())
                    d.add("getLastVehiclePriceAssess", o("lastPriceAssess", f2(Shop.price(r, v)), "lastPriceAssessTime", today(), "star", "4", "note", "Estimated from age and mileage",
                            "lastPriceAssessResult", 1));
            }
            return d;
        });
        m.put("getWeatherAndWashIndex", r -> {
            JsonObject w = r.srv.find("weather", "city", cityName(r));
            if (w == null) throw new Fail(1, "No weather for " + cityName(r));
            JsonObject day = w.getAsJsonArray("days").get(0).getAsJsonObject();
            String[] wind = str(day, "wind").split(" ");
            return o("code", str(day, "code"), "weatherPng", "/img/weather/" + str(day, "code") + ".png", "temp", String.valueOf((n(day, "low") + n(day, "high")) / 2),
                    "city", str(w, "city"), "country", "", "humidity", str(w, "humidity"), "pressure", str(w, "pressure"), "windDirection", wind[0],
                    "windSpeed", wind.length > 1 ? wind[1] : "", "text", str(day, "weather"));
        });
        m.put("getVehicleRest", r -> {
            JsonObject x = r.srv.find("restrictions", "cityName", cityName(r));
            int day = LocalDate.now().getDayOfWeek().getValue() - 1;
            if (x == null || day > 4) return o("restLicense", "", "restNote", "No restriction today");
            return o("restLicense", x.getAsJsonArray("digits").get(day).getAsString(), "restNote", str(x, "note"));
        });
        m.put("dynamicDisplayColumn", r -> o("dataList", copies(filter(r.srv.where("homeColumns"), c -> str(c, "provinceId").isEmpty() || str(c, "provinceId").equals(r.s("provinceId"))))));
        m.put("cmsHomePage4zt", r -> o("dataList", copies(filter(r.srv.where("news"), x -> str(x, "brandId").isEmpty() || str(x, "brandId").equals(r.s("brandId"))))));
        m.put("cmsInfo4zt", r -> {
            JsonObject x = r.one("news", "infoId");
            if (!r.s("infoTypeId").isEmpty() && !r.s("infoTypeId").equals(str(x, "infoTypeId"))) throw new Fail(1, "No such infoId: " + r.s("infoId"));
            if (r.i("statistics", 0) == 1) x.addProperty("readCount", n(x, "readCount") + 1);
            return o("title", str(x, "title"), "body", str(x, "body"));
        });
        m.put("getActivityInfoList", r -> {
            String g = r.need("menuGroupId"), b = r.s("brandId");
            List<String> depts = r.list("deptIds");
            JsonArray a = new JsonArray();
            for (JsonElement e : r.page(newest(filter(r.srv.where("activities", "menuGroupId", g), x -> g.equals("1") ? b.isEmpty() || b.equals(str(x, "brandId"))
                    : depts.isEmpty() || depts.contains(str(x, "deptId"))), "publishTime"))) {
                JsonObject x = pick(e.getAsJsonObject(), "infoId", "title", "publishTime");
                x.addProperty("url", "{base}/h5/news/" + str(x, "infoId"));
                a.add(x);
            }
            return o("dataList", a);
        });
        m.put("getCityStoreList", r -> {
            TreeMap<String, JsonArray> stores = new TreeMap<>();
            for (JsonObject d : r.srv.where("depts", "type", "1"))
                if (r.s("cityId").isEmpty() || r.s("cityId").equals(str(d, "cityId")))
                    stores.computeIfAbsent(str(d, "cityId"), k -> new JsonArray()).add(o("storeId", str(d, "deptId"), "storeName", str(d, "deptName"),
                            "salePhone", str(d, "salePhone"), "servicePhone", str(d, "servicePhone"), "rescuePhone", str(d, "rescuePhone")));
            JsonArray a = new JsonArray();
            for (Map.Entry<String, JsonArray> e : stores.entrySet()) a.add(o("cityId", e.getKey(), "cityName", str(city(r, e.getKey()), "cityName"), "storeList", e.getValue()));
            return o("cityList", a);
        });
        m.put("provinceCityList", r -> o("provinceList", copies(r.srv.where("provinces"))));
        m.put("cityList", r -> StubServer.ACTIONS.get(r.p.containsKey("longitude") ? "cityTreeByCurrentCity" : "provinceCityList").run(r));
        m.put("cityTreeByCurrentCity", r -> {
            double lat = r.d("latitude"), lng = r.d("longitude");
            JsonObject cur = lat == 0 && lng == 0 ? city(r, str(r.user(), "cityId")) : null;
            TreeMap<String, JsonArray> letters = new TreeMap<>();
            for (JsonObject c : cities(r)) {
                if (cur == null || lat != 0 && km(lat, lng, num(c, "lat"), num(c, "lng")) < km(lat, lng, num(cur, "lat"), num(cur, "lng"))) cur = c;
                if (!str(c, "cityName").toLowerCase().contains(r.s("keyword").toLowerCase())) continue;
                String l = str(c, "cityName").substring(0, 1).toUpperCase();
                letters.computeIfAbsent(l, k -> new JsonArray()).add(o("cityId", str(c, "cityId"), "cityName", str(c, "cityName"), "provinceId", str(c, "provinceId"), "letter", l));
            }
            JsonArray a = new JsonArray();
            for (Map.Entry<String, JsonArray> e : letters.entrySet()) a.add(o("letter", e.getKey(), "cityList", e.getValue()));
            return o("currentCity", o("cityId", str(cur, "cityId"), "cityName", str(cur, "cityName"), "provinceId", str(cur, "provinceId")), "letterList", a);
        });
        m.put("countryList", r -> o("countryList", copies(r.srv.where("countries"))));
        m.put("isSupportGuiZhouService", r -> {
            JsonObject c = city(r, r.need("cityId"));
            if (c == null) throw new Fail(1, "Unknown city " + r.s("cityId"));
            return o("isSupportGuiZhouService", str(c, "support").equals("1") ? "1" : "0");
        });
        m.put("checkLoadingConfigNeedUpdate", r -> o("needUpdate", pushTime(r).compareTo(r.s("pushTime")) > 0 ? "1" : "0"));
        m.put("getLoadingConfigListForApp", r -> o("dataList", copies(filter(r.srv.where("splash"), x -> Req.in(now(), str(x, "startTime"), str(x, "endTime")))), "pushTime", pushTime(r)));
        m.put("coordinateChange", r -> {
            boolean toBaidu = !r.s("to").equalsIgnoreCase("google");
            JsonArray a = new JsonArray();
            for (JsonElement e : new JsonParser().parse(r.need("locs")).getAsJsonArray()) {
                double lat = num(e.getAsJsonObject(), "latitude"), lng = num(e.getAsJsonObject(), "longitude"), k = Math.PI * 3000 / 180;
                if (toBaidu) {
                    double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * k), t = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * k);
                    a.add(o("latitude", z * Math.sin(t) + 0.006, "longitude", z * Math.cos(t) + 0.0065));
                } else {
                    double x = lng - 0.0065, y = lat - 0.006, z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * k), t = Math.atan2(y, x) - 0.000003 * Math.cos(x * k);
                    a.add(o("latitude", z * Math.sin(t), "longitude", z * Math.cos(t)));
                }
            }
            return a;
        });
        m.put("cxzPoiDetail", r -> r.one("pois", "poiId").deepCopy());
        m.put("searchVehicle4xfinder4personal", r -> {
            String lp = r.s("lpno").toLowerCase(), mob = r.s("mobile"), name = r.s("idName").toLowerCase();
            if (lp.isEmpty() && mob.isEmpty() && name.isEmpty()) throw new Fail(1, "Enter a plate number, phone number or name");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject v : r.srv.where("vehicles", "ispublic", "1", "invisibleStatus", "0")) {
                JsonObject u = r.srv.find("users", "userId", str(v, "userId")), p = Trips.last(r, str(v, "objId"));
                if (!lp.isEmpty() && !str(v, "lpno").toLowerCase().contains(lp) || !mob.isEmpty() && !mob.equals(str(u, "mobile"))
                        || !name.isEmpty() && !str(v, "idName").toLowerCase().contains(name)) continue;
                l.add(o("vehicleId", str(v, "objId"), "status", Trips.online(p), "ownerName", str(u, "nickName"), "userId", str(u, "userId"),
                        "licensePlateNo", str(v, "lpno"), "idName", str(v, "idName"), "latitude", num(p, "latitude"), "longitude", num(p, "longitude"),
                        "mobilePhone", str(u, "mobile"), "logoPath", str(v, "picture"), "direction", n(p, "direction"), "type", 1));
            }
            return o("vehicleList", r.page(l));
        });
        m.put("peccquery", r -> {
            String vin = r.need("vin").toUpperCase();
            String eng = null;
            for (JsonObject x : r.srv.where("vehicles", "userId", r.uid())) if (vin.equals(str(x.getAsJsonObject("basic"), "vin"))) eng = str(x.getAsJsonObject("basic"), "engineNumber");
            if (eng == null || !r.s("engineNumber").isEmpty() && !eng.isEmpty() && !eng.equalsIgnoreCase(r.s("engineNumber")))
                throw new Fail(1, "The VIN and engine number do not match any of your cars");
            r.task("vehiclePeccQueryFor4S");
            List<JsonObject> l = newest(r.srv.where("violations", "vin", vin), "date");
            if (l.isEmpty()) r.out.addProperty("resultNote", "No violations found");
            return o("queryTime", now(), "dataList", copies(l));
        });
        m.put("savePeccOperRecord", r -> {
            r.srv.all("peccRecords").add(o("userId", r.uid(), "deviceId", r.s("deviceId"), "brandId", r.s("brandId"), "vin", r.need("vin"), "engineNumber", r.s("engineNumber"),
                    "cityId", r.s("cityId"), "time", now()));
            return null;
        });
        m.put("getPosition", r -> {
            String a = r.need("address");
            for (String c : new String[] {"violations", "pois", "depts"})
                for (JsonObject x : r.srv.where(c)) if (a.equalsIgnoreCase(str(x, "address")) && x.has("latitude")) return o("latitude", str(x, "latitude"), "longitude", str(x, "longitude"));
            throw new Fail(1, "No position known for " + a);
        });
        m.put("departmentDetail", r -> {
            JsonObject d = r.one("depts", "deptId").deepCopy();
            d.addProperty("distance", distance(r, d));
            return d;
        });
        m.put("serviceDeptDetail", r -> r.one("depts", "deptId").deepCopy());
        m.put("gjauthAdvisers", r -> {
            JsonObject d = r.one("depts", "deptId");
            return o("dataList", Req.arr(java.util.Collections.singletonList(o("deptName", str(d, "deptName"), "staffList", copies(r.srv.where("staff", "deptId", str(d, "deptId")))))));
        });
        m.put("sosDeptList", r -> {
            List<JsonObject> l = filter(r.srv.where("depts", "type", r.need("type")), d -> r.s("cityId").isEmpty() || r.s("cityId").equals(str(d, "cityId")));
            l.sort(Comparator.comparingDouble(d -> Double.parseDouble(distance(r, d))));
            JsonArray a = r.page(l);
            for (JsonElement e : a) e.getAsJsonObject().addProperty("distance", distance(r, e.getAsJsonObject()));
            return o("deptList", a);
        });
        m.put("resuceOrgList", r -> {
            JsonObject p = r.carOrDefault() == null ? null : Trips.last(r, str(r.carOrDefault(), "objId"));
            if (p != null && r.d("latitude") == 0) {
                r.p.put("latitude", str(p, "latitude"));
                r.p.put("longitude", str(p, "longitude"));
            }
            boolean prov = r.srv.find("provinces", "provinceId", r.s("provinceId")) != null, city = city(r, r.s("cityId")) != null;
            List<JsonObject> l = filter(r.srv.where("rescueOrgs"), x -> (!prov || r.s("provinceId").equals(str(x, "provinceId"))) && (!city || r.s("cityId").equals(str(x, "cityId"))));
            l.sort(Comparator.comparingDouble(x -> Double.parseDouble(distance(r, x))));
            JsonArray a = r.page(l);
            for (JsonElement e : a) e.getAsJsonObject().addProperty("distance", distance(r, e.getAsJsonObject()));
            return o("resuceOrgList", a);
        });
        m.put("vehicleRescueDetail", r -> {
            JsonObject x = rescue(r, r.car());
            return o("status", x == null ? 0 : 1, "rescueTime", str(x, "rescueTime"));
        });
        m.put("reportRescue", r -> {
            JsonObject v = r.car(), p = Trips.last(r, str(v, "objId"));
            if (p == null) throw new Fail(1, "The position of " + str(v, "lpno") + " is unknown");
            if (rescue(r, v) != null) throw new Fail(1, "A rescue is already on the way");
            JsonObject org = null;
            for (JsonObject x : r.srv.where("rescueOrgs"))
                if (org == null || km(num(p, "latitude"), num(p, "longitude"), num(x, "latitude"), num(x, "longitude")) < km(num(p, "latitude"), num(p, "longitude"), num(org, "latitude"), num(org, "longitude"))) org = x;
            String id = r.srv.newId("R");
            r.srv.all("rescues").add(o("rescueId", id, "objId", str(v, "objId"), "orgId", str(org, "orgId"), "rescueVehicleId", id, "rescueTime", now(),
                    "userLatitude", num(p, "latitude"), "userLongitude", num(p, "longitude"), "orgLatitude", num(org, "latitude"), "orgLongitude", num(org, "longitude")));
            return null;
        });
        m.put("resuceDynamicInfo", r -> {
            JsonObject x = rescue(r, r.car());
            if (x == null) throw new Fail(1, "No rescue is on the way");
            List<JsonObject> path = rescuePath(r, x);
            JsonObject now = path.get(path.size() - 1);
            double left = km(num(now, "latitude"), num(now, "longitude"), num(x, "userLatitude"), num(x, "userLongitude"));
            String start = str(x, "rescueTime");
            return o("rescueVehicleId", str(x, "rescueVehicleId"), "resuceLatitude", num(now, "latitude"), "resuceLongitude", num(now, "longitude"),
                    "resuceDirection", str(now, "direction"), "speed", str(now, "speed"), "distance", f1(left) + "km", "userLatitude", num(x, "userLatitude"),
                    "userLongitude", num(x, "userLongitude"), "rescueStartTime", start, "applyTime", start,
                    "reachTime", LocalDateTime.parse(start, TIME).plusMinutes(30).format(TIME), "note", left < 0.05 ? "The rescue vehicle has arrived" : "On the way from " + str(r.srv.find("rescueOrgs", "orgId", str(x, "orgId")), "orgName"));
        });
        m.put("getVehServiceUrlConfig", r -> {
            if (r.p.containsKey("facebookToken")) return StubServer.ACTIONS.get("friendList").run(r);
            if (!r.p.containsKey("category")) return StubServer.ACTIONS.get("rankList").run(r);
            r.p.put("pageNo", String.valueOf(r.i("pageNo", 1) - 1));
            JsonArray a = r.page(filter(r.srv.where("links", "category", r.s("category")), x -> str(x, "provinceId").isEmpty() || str(x, "provinceId").equals(r.s("provinceId"))));
            return o("dataList", a, "multiType", "0");
        });
        m.put("getSecondhandVehicleDetail", r -> {
            JsonObject x = r.srv.find("secondhand", "recUid", r.need("vehicleId"));
            if (x == null) throw new Fail(1, "This car is no longer for sale");
            JsonObject d = x.deepCopy();
            JsonArray others = copies(filter(r.srv.where("secondhand"), y -> y != x));
            // The other cars come in the list's shape: picUrl is one picture, picUrl1 to picUrl3 the first three.
            for (JsonElement e : others) {
                JsonArray pics = e.getAsJsonObject().remove("picUrl").getAsJsonArray();
                e.getAsJsonObject().addProperty("picUrl", pics.size() > 0 ? pics.get(0).getAsString() : "");
                for (int i = 1; i <= 3; i++) e.getAsJsonObject().addProperty("picUrl" + i, pics.size() >= i ? pics.get(i - 1).getAsString() : "");
            }
            d.add("vehicleList", others);
            return d;
        });
        m.put("addFunctionClick", r -> {
            r.srv.all("clicks").add(o("funcCategory", r.s("funcCategory"), "funcCode", r.s("funcCode"), "funcName", r.need("funcName"), "appname", r.s("appname"), "time", now()));
            return null;
        });
    }

    /** Runs another action on the same request, giving its detail or null when it fails. */
    static JsonElement sub(Req r, String action) throws Exception {
        try {
            return StubServer.ACTIONS.get(action).run(r);
        } catch (Fail f) {
            return null;
        }
    }

    static String cityName(Req r) { return r.s("cityName").isEmpty() ? str(r.user(), "cityName") : r.s("cityName"); }

    static List<JsonObject> cities(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : r.srv.where("provinces"))
            for (JsonElement c : p.getAsJsonArray("cityList")) {
                JsonObject x = c.getAsJsonObject().deepCopy();
                merge(x, o("provinceId", str(p, "provinceId"), "provinceName", str(p, "provinceName"), "support", str(p, "support")));
                l.add(x);
            }
        return l;
    }

    /** The city with its province fields, or null. */
    static JsonObject city(Req r, String id) {
        for (JsonObject c : cities(r)) if (str(c, "cityId").equals(id)) return c;
        return null;
    }

    static String pushTime(Req r) {
        String t = "";
        for (JsonObject x : r.srv.where("splash")) if (str(x, "pushTime").compareTo(t) > 0) t = str(x, "pushTime");
        return t;
    }

    /** Kilometres from the posted latitude/longitude (else the user's) to place x. */
    static String distance(Req r, JsonObject x) {
        double lat = r.d("latitude"), lng = r.d("longitude");
        if (lat == 0 && lng == 0) {
            lat = num(r.user(), "latitude");
            lng = num(r.user(), "longitude");
        }
        return f1(km(lat, lng, num(x, "latitude"), num(x, "longitude")));
    }

    static JsonObject rescue(Req r, JsonObject v) {
        for (JsonObject x : newest(r.srv.where("rescues", "objId", str(v, "objId")), "rescueTime"))
            if (LocalDateTime.parse(str(x, "rescueTime"), TIME).plusHours(2).isAfter(LocalDateTime.now())) return x;
        return null;
    }

    /** The rescue vehicle's way from its base to the car, one point every 5 minutes, arriving after 30 minutes. */
    static List<JsonObject> rescuePath(Req r, JsonObject x) {
        List<JsonObject> l = new ArrayList<>();
        LocalDateTime start = LocalDateTime.parse(str(x, "rescueTime"), TIME), now = LocalDateTime.now();
        double dir = Math.toDegrees(Math.atan2(num(x, "userLongitude") - num(x, "orgLongitude"), num(x, "userLatitude") - num(x, "orgLatitude")));
        for (int min = 0; ; min = Math.min(min + 5, 30)) {
            LocalDateTime t = start.plusMinutes(min);
            boolean last = min == 30 || !t.plusMinutes(5).isBefore(now);
            if (t.isAfter(now)) t = now;
            double f = Math.min(1, java.time.Duration.between(start, t).getSeconds() / 1800.0);
            l.add(o("time", t.format(TIME), "latitude", num(x, "orgLatitude") + f * (num(x, "userLatitude") - num(x, "orgLatitude")),
                    "longitude", num(x, "orgLongitude") + f * (num(x, "userLongitude") - num(x, "orgLongitude")), "speed", f < 1 ? 40 : 0, "direction", (int) ((dir + 360) % 360)));
            if (last) return l;
        }
    }
}
