// Stands in for the app's backend server: messages, monthly reports and geofences.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.Req.*;

/**
 * Registers the message, monthly-report and geofence actions, all scoped to the signed-in user's
 * id. Listing a page of messages marks those messages read. A message list request with no msgType
 * is answered by the monthly report list, which groups reports by month, newest first. fence loads
 * one fence and rejects one that belongs to another user. fill checks the area shape before
 * storing the fields: type 1 needs two corners, type 2 needs a centre and a positive radius, and
 * type 3 needs at least three points. send appends an unread message with a new id and the current
 * time.
 */
class Messages {
    static void register(Map<String, StubServer.Action> m) {
        m.put("getNewMsgCount", r -> {
            List<String> types = r.list("msgTypes"), counts = new ArrayList<>();
            for (String t : types) counts.add(String.valueOf(r.srv.where("messages", "userId", r.uid(), "msgType", t, "read", "0").size()));
            return o("msgTypes", arr(types), "count", arr(counts));
        });
        m.put("msgListPage", r -> {
            if (r.s("msgType").isEmpty()) return StubServer.ACTIONS.get("monthReportList").run(r);
            List<String> types = r.list("msgType");
            JsonArray a = r.page(newest(filter(r.srv.where("messages", "userId", r.uid()), x -> types.contains(str(x, "msgType"))), "time"));
            for (JsonElement e : a) r.srv.find("messages", "recUid", str(e.getAsJsonObject(), "recUid")).addProperty("read", 1);
            return o("msgList", a);
        });
        m.put("monthReportList", r -> {
            JsonArray page = r.page(newest(r.srv.where("reports", "userId", r.uid()), "reportMonth"));
            Map<String, JsonArray> months = new LinkedHashMap<>();
            for (JsonElement e : page) {
                JsonObject x = e.getAsJsonObject();
                merge(x, o("licensePlateNo", str(r.srv.find("vehicles", "objId", str(x, "objId")), "lpno"), "title", "Driving report " + str(x, "reportMonth")));
                months.computeIfAbsent(str(x, "reportMonth"), k -> new JsonArray()).add(x);
            }
            JsonArray a = new JsonArray();
            for (Map.Entry<String, JsonArray> e : months.entrySet()) a.add(o("reportMonth", e.getKey(), "list", e.getValue()));
            return o("reportList", a);
        });
        m.put("deleteMsgList", r -> {
            List<String> ids = r.list("recUidList");
            if (ids.isEmpty()) throw new Fail(1, "recUidList must not be empty");
            for (String id : ids) {
                JsonObject x = r.srv.find("messages", "recUid", id);
                if (x == null || !str(x, "userId").equals(r.uid())) throw new Fail(1, "No such message " + id);
                r.srv.all("messages").remove(x);
            }
            return null;
        });
        m.put("cleanAllMsg", r -> {
            for (JsonObject x : r.srv.where("messages", "userId", r.uid(), "msgType", r.need("msgType"))) r.srv.all("messages").remove(x);
            return null;
        });
        m.put("setMsgUnRead", r -> {
            List<String> types = r.list("msgTypes"), counts = new ArrayList<>();
            for (String t : types) {
                List<JsonObject> l = r.srv.where("messages", "userId", r.uid(), "msgType", t);
                for (JsonObject x : l) x.addProperty("read", 0);
                counts.add(String.valueOf(l.size()));
            }
            return o("msgType", String.join(",", types), "count", String.join(",", counts));
        });
        m.put("setMsgAllRead", r -> {
            for (JsonObject x : r.srv.where("messages", "userId", r.uid())) x.addProperty("read", 1);
            return o("msgType", "", "count", "");
        });
        // Geofences
        m.put("listEfence", r -> {
            JsonArray a = r.page(r.srv.where("fences", "userId", r.uid()));
            for (JsonElement e : a) e.getAsJsonObject().addProperty("is4Mobile", 1);
            return o("efenceList", a);
        });
        m.put("viewEfence", r -> {
            JsonObject f = fence(r), area = f.getAsJsonObject("area");
            return o("basic", o("efenceId", str(f, "efenceId"), "efenceFamilyId", str(f, "efenceId"), "efenceName", str(f, "efenceName"), "efenceMode", n(f, "efenceMode"),
                    "status", n(f, "efenceStatus"), "cfgUserId", r.uid(), "receiverMobile", str(r.user(), "mobile"), "receiverEmail", str(r.user(), "email"), "notifyUrl", "",
                    "hasAreaFactor", 1, "hasPropFactor", 0, "hasTimeFactor", str(f, "timeStart").isEmpty() ? 0 : 1),
                    "area", o("areaType", n(area, "areaType"), "triggerMode", n(f, "triggerMode"), "zoomLevel", str(area, "zoomLevel"), "startPoint", area.get("startPoint"),
                            "endPoint", area.get("endPoint"), "areas", arr(java.util.Collections.singletonList(o("areaId", str(f, "efenceId"), "areaName", str(f, "efenceName"), "areaNote", "", "areaInfo", area)))),
                    "time", o("timeMode", 1, "timeStart", str(f, "timeStart"), "timeEnd", str(f, "timeEnd"), "crossDay", str(f, "timeStart").compareTo(str(f, "timeEnd")) > 0 ? 1 : 0),
                    "object", o("target", o("corpIds", f.get("corpIds"), "vehicleIds", f.get("vehicleIds"), "deptIds", f.get("deptIds"))));
        });
        m.put("createEfenceV1", r -> {
            JsonObject f = o("efenceId", r.srv.newId("f"), "userId", r.uid(), "efenceStatus", 1);
            fill(r, f);
            r.srv.all("fences").add(f);
            return o("efenceId", str(f, "efenceId"));
        });
        m.put("modifyEfenceV1", r -> {
            fill(r, fence(r));
            return null;
        });
        m.put("activeEfence", r -> {
            fence(r).addProperty("efenceStatus", r.p.containsKey("isActive") && !r.yes("isActive") ? 0 : 1);
            return null;
        });
        m.put("deactiveEfence", r -> {
            fence(r).addProperty("efenceStatus", 0);
            return null;
        });
        m.put("deleteEfence", r -> {
            r.srv.all("fences").remove(fence(r));
            return null;
        });
    }

    static JsonObject fence(Req r) {
        JsonObject f = r.one("fences", "efenceId");
        if (!str(f, "userId").equals(r.uid())) throw new Fail(1, "No such fence");
        return f;
    }

    static void fill(Req r, JsonObject f) {
        JsonObject area = r.parse("fenceArea");
        int type = n(area, "areaType");
        if (type == 1 && !(area.has("startPoint") && area.has("endPoint"))) throw new Fail(1, "A rectangle fence needs two corners");
        if (type == 2 && !(area.has("startPoint") && num(area, "radius") > 0)) throw new Fail(1, "A circle fence needs a centre and a radius");
        if (type == 3 && (!area.has("points") || area.getAsJsonArray("points").size() < 3)) throw new Fail(1, "A polygon fence needs at least 3 points");
        if (type < 1 || type > 3) throw new Fail(1, "Unknown fence shape " + type);
        List<String> cars = r.list("vehicleIds");
        for (String id : cars) r.car(id);
        merge(f, o("efenceName", r.need("efenceName"), "efenceMode", r.s("efenceMode"), "triggerMode", r.i("triggerMode", 0), "vehicleIds", arr(cars),
                "deptIds", arr(r.list("deptIds")), "corpIds", arr(r.list("corpIds")), "timeStart", r.s("timeStart"), "timeEnd", r.s("timeEnd"), "area", area));
    }

    /** Adds a message for user to; extra fields (isPK, pkId, ...) are copied in. */
    static void send(Req r, String to, String objId, String type, String text, JsonObject extra) {
        JsonObject x = o("recUid", r.srv.newId("g"), "userId", to, "objId", objId, "msgType", type, "msg", text, "time", now(), "read", 0);
        merge(x, extra);
        r.srv.all("messages").add(x);
    }
}
