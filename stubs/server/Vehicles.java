// Stands in for the app's backend server: the user's cars, their catalogue, devices, settings, health and service records.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static server.Req.*;

/**
 * Registers named handlers that read request fields through Req and read or change JSON records
 * kept in the server's shared collections, such as vehicles, devices, repairs, exams and expenses,
 * throwing Fail with code 1 on rejected input. Vehicle, device and contract records are linked:
 * binding a device clears it from its previous car and, when they are missing, fills in Wi-Fi
 * settings and a one-year contract, while deleting or unbinding a car releases its device.
 * Maintenance figures are worked out on each call from the repair records and the config's
 * maintainMile and maintainDays values.
 */
class Vehicles {
    static final String[] BASIC = {"brandId", "brandName", "productId", "productName", "styleId", "styleName", "engineDisplacement", "color", "transmissionType",
            "fuelType", "fuelTypeName", "emissionStd", "produceTime", "vehicleType", "ownerName", "ownerTelephone", "registTime", "vehicleAuditTime",
            "registAgency", "displayDistance", "serviceType", "vin", "engineNumber"};
    static final String[] SALES = {"payByLoan", "saleContractNo", "saleTime", "salerPhone", "salerStaff", "salerStaffPhone", "salerVendor"};
    static final String[] INSUR = {"insuranceVendor", "policyNo", "premium", "startTime", "dueTime", "vendorPhone", "serviceStaff", "serviceStaffPhone", "policyDetail", "note"};
    static final String[] PARTS = {"power", "chassis", "body", "genericNetwork", "other"};

    static void register(Map<String, StubServer.Action> m) {
        m.put("availableObjList", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject v : r.srv.where("vehicles", "userId", r.uid())) a.add(carInfo(r, v));
            return o("privateList", a);
        });
        m.put("setDefaultServiceObj", r -> {
            r.user().addProperty("defaultPrivObjId", str(r.car(), "objId"));
            return null;
        });
        m.put("addVehicle", r -> {
            String lp = r.need("licensePlateNo");
            if (r.srv.find("vehicles", "lpno", lp) != null) throw new Fail(1, lp + " is already registered");
            JsonObject b = o("displayDistance", "0", "roadTax", r.s("roadTax")), u = r.user();
            for (String k : BASIC) if (!r.s(k).isEmpty()) b.addProperty(k, r.s(k));
            names(r, b);
            String id = r.srv.newId("v");
            r.srv.all("vehicles").add(o("objId", id, "userId", r.uid(), "lpno", lp, "idName", r.s("idName"), "deviceCode", "", "ispublic", 0, "invisibleStatus", 0,
                    "picture", "", "imgUrl", "", "authId", str(u, "authId"), "vspId", str(u, "vspId"), "corpId", str(u, "corpId"), "speedLimit", "120", "basic", b,
                    "sales", new JsonObject(), "insur", new JsonObject(), "wifi", new JsonObject(), "contract", new JsonObject(), "attrs", r.cfg().get("attrs").deepCopy()));
            if (r.srv.find("vehicles", "objId", str(u, "defaultPrivObjId")) == null) u.addProperty("defaultPrivObjId", id);
            r.task("addVehicle");
            JsonObject reg = b.deepCopy();
            merge(reg, o("licensePlateNo", lp, "idName", r.s("idName"), "vehicleColor", str(b, "color"), "distanceRun", str(b, "displayDistance"), "displacement", str(b, "engineDisplacement")));
            return o("objId", id, "userId", r.uid(), "tip", lp + " was added", "register", reg);
        });
        m.put("initVehicleServiceDef", r -> {
            JsonObject v = r.car();
            if (!r.s("authId").isEmpty()) v.addProperty("authId", r.s("authId"));
            if (!r.s("vspId").isEmpty()) v.addProperty("vspId", r.s("vspId"));
            if (!v.has("attrs")) v.add("attrs", r.cfg().get("attrs").deepCopy());
            return o("objId", str(v, "objId"));
        });
        m.put("getCarInfoFromVin", r -> {
            String vin = r.need("vin").toUpperCase();
            for (JsonObject s : r.srv.where("styles")) {
                if (!vin.startsWith(str(s, "vin"))) continue;
                JsonObject p = r.srv.find("products", "id", str(s, "productId")), b = r.srv.find("brands", "id", str(p, "brandId"));
                return o("brandId", str(b, "id"), "brandName", str(b, "name"), "productId", str(p, "id"), "productName", str(p, "name"), "styleId", str(s, "styleId"),
                        "styleName", str(s, "styleName"), "styleYear", str(s, "styleYear"), "transmissionType", str(s, "transmissionType"),
                        "engineDisplacement", str(s, "displacement"), "fuelType", str(s, "fuelType"));
            }
            throw new Fail(1, "Unknown VIN " + vin);
        });
        m.put("fuelType", r -> {
            String cid = r.s("countryId").isEmpty() ? str(r.user(), "countryId") : r.s("countryId");
            List<JsonObject> l = r.srv.where("fuelTypes", "countryId", cid);
            if (l.isEmpty()) throw new Fail(1, "No fuel types for country " + cid);
            return o("countryName", str(r.srv.find("countries", "id", cid), "name"), "fuelTypeList", copies(l));
        });
        m.put("getHotBrandInfo", r -> o("dataList", brands(r.srv.where("brands", "hot", "1"))));
        StubServer.Action brands = r -> o("dataList", brands(r.srv.where("brands")));
        m.put("vehicleBrandInfoV3", brands);
        m.put("vehicleBrandInfo", brands);
        m.put("getBrandInfoV2", brands);
        StubServer.Action products = r -> {
            JsonObject b = r.srv.find("brands", "id", r.need("brandId"));
            if (b == null) throw new Fail(1, "Unknown brand " + r.s("brandId"));
            JsonArray a = new JsonArray();
            for (JsonObject p : r.srv.where("products", "brandId", str(b, "id"))) {
                if (!str(p, "name").toLowerCase().contains(r.s("keyword").toLowerCase())) continue;
                List<String> d = new ArrayList<>();
                for (JsonObject s : r.srv.where("styles", "productId", str(p, "id"))) d.add(str(s, "displacement"));
                JsonObject x = p.deepCopy();
                merge(x, o("logopath", str(b, "logopath"), "parentName", str(b, "name"), "imageUrl", "", "galleryCount", "0", "displacementList", String.join(",", d)));
                a.add(x);
            }
            return o("dataList", a);
        };
        m.put("vehicleProductInfoV3", products);
        m.put("vehicleProductInfoV2", products);
        StubServer.Action styles = r -> {
            if (r.srv.find("products", "id", r.need("productId")) == null) throw new Fail(1, "Unknown model " + r.s("productId"));
            return o("dataList", copies(r.srv.where("styles", "productId", r.s("productId"))));
        };
        m.put("vehicleStyleNewList", styles);
        m.put("vehicleStyleInfoV3", styles);
        m.put("carDelete", r -> {
            JsonObject v = r.car(), u = r.user();
            r.srv.all("vehicles").remove(v);
            release(r, str(v, "deviceCode"));
            if (str(v, "objId").equals(str(u, "defaultPrivObjId"))) {
                List<JsonObject> rest = r.srv.where("vehicles", "userId", r.uid());
                u.addProperty("defaultPrivObjId", rest.isEmpty() ? "" : str(rest.get(0), "objId"));
            }
            return null;
        });
        m.put("validateDevice", r -> {
            JsonObject v = r.car(), d = r.one("devices", "deviceCode"), other = r.srv.find("vehicles", "objId", str(d, "objId"));
            String alert = other != null && other != v ? str(d, "deviceCode") + " is bound to " + str(other, "lpno") + "; binding moves it to " + str(v, "lpno")
                    : !str(v, "deviceCode").isEmpty() && !str(v, "deviceCode").equals(str(d, "deviceCode")) ? str(v, "lpno") + " now uses " + str(v, "deviceCode") + "; it will be replaced" : "";
            return o("alertMess", alert);
        });
        m.put("bindDeviceVehicle", r -> {
            bind(r, r.car(), r.one("devices", "deviceCode"));
            r.task("bindDeviceVehicleV1");
            return null;
        });
        m.put("roadlenExchangeTachograph", r -> {
            bind(r, r.car(), r.one("devices", "deviceCode"));
            return null;
        });
        m.put("carRemoveBind", r -> {
            String id = r.need("vehicleId");
            JsonObject v = r.srv.find("vehicles", "objId", id);
            if (v == null) v = r.srv.find("vehicles", "deviceCode", id);
            v = r.car(str(v, "objId"));
            if (str(v, "deviceCode").isEmpty()) throw new Fail(1, "No device is bound to " + str(v, "lpno"));
            release(r, str(v, "deviceCode"));
            return null;
        });
        m.put("getCurrentServicePeriod", r -> {
            JsonObject c = contract(r.car());
            JsonObject d = pick(c, "contractStartDate", "contractEndDate", "servicePeriodType", "guaranteePeriod", "guaranteeEndDate");
            d.addProperty("servicePeriod", String.valueOf(ChronoUnit.MONTHS.between(LocalDate.parse(str(c, "contractStartDate")), LocalDate.parse(str(c, "contractEndDate")).plusDays(1))));
            return d;
        });
        m.put("validatePayAddServiceContract", r -> {
            contract(r.bound());
            return null;
        });
        m.put("isSerContactOutOfDate", r -> {
            String end = str(r.car().getAsJsonObject("contract"), "contractEndDate");
            return o("isOut", end.isEmpty() || end.compareTo(today()) < 0 ? "1" : "0");
        });
        m.put("vehicleProperty", r -> {
            if (r.s("vehicleId").isEmpty()) return StubServer.ACTIONS.get("signout").run(r);
            JsonObject v = r.car(), b = pick(v.getAsJsonObject("basic"), BASIC), s = pick(v.getAsJsonObject("sales"), SALES), i = pick(v.getAsJsonObject("insur"), INSUR);
            merge(b, o("vehicleId", str(v, "objId"), "licensePlateNo", str(v, "lpno"), "idName", str(v, "idName")));
            s.addProperty("vehicleId", str(v, "objId"));
            i.addProperty("vehicleId", str(v, "objId"));
            return o("basicProperty", b, "salesProperty", s, "insurProperty", i);
        });
        m.put("modVehicleProperty", r -> {
            JsonObject j = r.parse("basicProperty"), v = target(r, j), b = v.getAsJsonObject("basic");
            String lp = str(j, "licensePlateNo");
            JsonObject same = r.srv.find("vehicles", "lpno", lp);
            if (lp.isEmpty()) throw new Fail(1, "licensePlateNo must not be empty");
            if (same != null && same != v) throw new Fail(1, lp + " is already registered");
            for (String k : BASIC) if (j.has(k)) b.add(k, j.get(k));
            names(r, b);
            merge(v, o("lpno", lp, "idName", str(j, "idName")));
            if (!str(b, "registTime").isEmpty() && !str(b, "vin").isEmpty() && num(b, "displayDistance") > 0) r.task("modVehicleProperty");
            return null;
        });
        m.put("modSalesProperty", r -> {
            JsonObject j = r.parse("salesProperty");
            merge(target(r, j).getAsJsonObject("sales"), pick(j, SALES));
            return null;
        });
        m.put("modInsurProperty", r -> {
            JsonObject j = r.parse("insurProperty");
            if (str(j, "startTime").compareTo(str(j, "dueTime")) > 0 && !str(j, "dueTime").isEmpty()) throw new Fail(1, "The policy ends before it starts");
            merge(target(r, j).getAsJsonObject("insur"), pick(j, INSUR));
            return null;
        });
        m.put("insuranceCorpList", r -> o("corpList", copies(r.srv.where("insurers"))));
        m.put("vehicleServiceTypeList", r -> o("dataList", copies(r.srv.where("serviceTypes"))));
        m.put("transformVehiclePublicState", r -> {
            JsonObject v = r.car(), t = r.srv.find("serviceTypes", "serviceTypeId", r.s("serviceType"));
            boolean pub = r.yes("isPublic");
            if (pub && !r.s("serviceType").isEmpty() && t == null) throw new Fail(1, "Unknown service type " + r.s("serviceType"));
            merge(v, o("ispublic", pub ? 1 : 0, "shareRemark", r.s("remark")));
            if (t != null) merge(v, o("serviceType", r.s("serviceType"), "serviceTypeDesc", str(t, "serviceTypeName")));
            if (pub) r.task("transformVehiclePublicState");
            return null;
        });
        m.put("transformVehicleInvisibleState", r -> {
            if (!r.s("invisibleStatus").matches("[01]")) throw new Fail(1, "invisibleStatus must be 0 or 1");
            r.car().addProperty("invisibleStatus", r.i("invisibleStatus", 0));
            return null;
        });
        m.put("saveVehiclePhoto", r -> {
            r.car().addProperty("imgUrl", r.s("fileUrl"));
            return o("fileUrl", r.s("fileUrl"));
        });
        m.put("getVehiclePhoto", r -> o("fileUrl", str(r.car(), "imgUrl")));
        m.put("getWifiInfo", r -> {
            JsonObject v = r.bound(), w = v.getAsJsonObject("wifi");
            return o("deviceId", str(v, "deviceCode"), "wifiSSID", str(w, "wifiSSID"), "wifiPassword", str(w, "wifiPassword"), "wifiStatus", str(w, "wifiStatus"),
                    "wifiOutflow", n(w, "usedMB") + "M(" + n(w, "quotaMB") + "M)");
        });
        m.put("modifyWifiInfo", r -> {
            JsonObject w = r.bound().getAsJsonObject("wifi");
            String pw = r.s("wifiPassword");
            if (!pw.isEmpty() && pw.length() < 8) throw new Fail(1, "The Wi-Fi password needs at least 8 characters");
            merge(w, o("wifiSSID", r.need("wifiSSID"), "wifiPassword", pw, "wifiStatus", "1"));
            return null;
        });
        m.put("resetWifiInfo", r -> {
            JsonObject v = r.bound(), b = v.getAsJsonObject("basic");
            String vin = str(b, "vin");
            merge(v.getAsJsonObject("wifi"), o("wifiSSID", "CAR-" + str(v, "deviceCode"), "wifiPassword", vin.length() >= 8 ? vin.substring(vin.length() - 8) : "12345678", "wifiStatus", "1"));
            return null;
        });
        m.put("openWifiFreePassword", r -> {
            r.bound().getAsJsonObject("wifi").addProperty("wifiPassword", "");
            return null;
        });
        m.put("getRssiLevel", r -> o("level", str(r.bound(), "rssi")));
        m.put("queryVehicleServiceDef", r -> {
            JsonObject v = r.car();
            return o("vehicleServiceList", arr(java.util.Collections.singletonList(o("serviceId", "9000", "vehicleId", str(v, "objId"), "vspId", str(v, "vspId"),
                    "authstoreId", str(v, "authId"), "hasContract", str(v.getAsJsonObject("contract"), "contractEndDate").isEmpty() ? "0" : "1",
                    "attrList", arr(java.util.Collections.singletonList(o("attributeName", "SPEED_LIMIT", "attributeValue", str(v, "speedLimit"))))))));
        });
        m.put("updateSingleVehicleServiceDef", r -> {
            int speed = r.i("speedLimit", -1);
            if (speed < 30 || speed > 220) throw new Fail(1, "The speed limit must be between 30 and 220");
            r.car().addProperty("speedLimit", String.valueOf(speed));
            return null;
        });
        m.put("getMsgRemind", r -> {
            JsonObject v = r.car();
            JsonArray a = new JsonArray();
            for (Map.Entry<String, JsonElement> e : attrs(r, v).entrySet())
                a.add(o("serviceId", e.getKey(), "attributeName", "IS_SEND_MSG", "attributeValue", e.getValue().getAsString()));
            return o("serviceAttrList", a, "existsContract", str(v.getAsJsonObject("contract"), "contractEndDate").isEmpty() ? 0 : 1);
        });
        m.put("switchMsgRemind", r -> {
            JsonObject at = attrs(r, r.car());
            for (JsonElement e : new com.google.gson.JsonParser().parse(r.need("serviceAttrList")).getAsJsonArray()) {
                String val = str(e.getAsJsonObject(), "attributeValue");
                if (!val.matches("[01]")) throw new Fail(1, "A switch must be 0 or 1");
                at.addProperty(str(e.getAsJsonObject(), "serviceId"), val);
            }
            return null;
        });
        m.put("getDrivingRecordSwitch", r -> o("switchVal", str(r.car(), "deviceCode").isEmpty() ? "0" : "1"));
        m.put("vehicleDynamicInfo", r -> {
            JsonObject v = r.bound(), d = v.getAsJsonObject("dyn"), last = Trips.last(r, str(v, "objId"));
            double fuel = 0;
            for (JsonObject t : r.srv.where("trips", "objId", str(v, "objId"))) fuel += num(t, "fuel");
            return o("objId", str(v, "objId"), "distanceTotal", str(v.getAsJsonObject("basic"), "displayDistance") + "km", "speed", Trips.online(last) > 0 ? num(last, "speed") : 0,
                    "instantFuelConsumption", str(d, "instantFuelConsumption") + str(r.user(), "fuelUnit"), "totalFuelConsumption", f1(fuel) + "L",
                    "storageBatteryVoltage", str(d, "storageBatteryVoltage") + "V", "coolLiquidTemp", str(d, "coolLiquidTemp") + "℃", "rotateSpeed", str(d, "rotateSpeed"));
        });
        // Health and service records
        m.put("vehicleTroubleCodeHis", r -> {
            String id = str(r.car(), "objId"), k = r.s("keyword").toLowerCase();
            return o("troubleCodeList", r.page(newest(filter(r.srv.where("faults", "objId", id), f -> in(str(f, "tcReportTime"), r.s("startTime"), r.s("endTime"))
                    && (str(f, "tcCode") + str(f, "tcMsg")).toLowerCase().contains(k)), "tcReportTime")));
        });
        m.put("getVehicleExamEvent", r -> {
            JsonObject v = r.bound(), d = new JsonObject();
            for (String p : PARTS) d.add(p, new JsonArray());
            int bad = 0, codes = 0;
            for (JsonElement e : v.has("checks") ? v.getAsJsonArray("checks") : new JsonArray()) {
                JsonObject c = pick(e.getAsJsonObject(), "title", "detail", "paramValue", "penaltyDesc", "type");
                if (n(c, "type") == 0) continue;
                c.addProperty("contenttype", 0);
                d.getAsJsonArray(str(e.getAsJsonObject(), "part")).add(c);
                bad += n(c, "type");
            }
            JsonArray his = new JsonArray();
            for (JsonObject f : r.srv.where("faults", "objId", str(v, "objId"), "tcDisappearTime", "")) {
                his.add(o("title", str(f, "tcCode"), "detail", str(f, "tcMsg"), "paramValue", str(f, "tcReportTime"), "penaltyDesc", "-5", "type", 1, "contenttype", 1));
                codes++;
            }
            d.add("hisTroubleCode", his);
            int score = Math.max(0, 100 - 10 * bad - 5 * codes);
            r.srv.all("exams").add(o("objId", str(v, "objId"), "examTime", now(), "examScore", String.valueOf(score), "tCodeNum", String.valueOf(codes), "examResultType", "1",
                    "carbonEmission", f1(120 + num(v.getAsJsonObject("basic"), "engineDisplacement") * 14), "maintain", maintainNote(r, v), "note", bad + codes == 0 ? "All good" : (bad + codes) + " items need attention"));
            r.task("getVehicleExamEvent");
            return d;
        });
        m.put("getLastVehicleExamV1", r -> {
            List<JsonObject> l = newest(r.srv.where("exams", "objId", str(r.car(), "objId")), "examTime");
            return l.isEmpty() ? o("examResultType", "0", "examScore", "", "examTime", "", "note", "Not checked yet") : l.get(0).deepCopy();
        });
        m.put("getMaintainInfo", r -> {
            JsonObject v = r.car(), last = lastMaintain(r, v);
            JsonArray did = new JsonArray(), next = new JsonArray();
            for (String x : str(last, "itemName").split(",")) if (!x.isEmpty()) did.add(x);
            for (JsonObject g : guides(r, str(v.getAsJsonObject("basic"), "productId"))) for (JsonElement x : g.getAsJsonArray("item")) if (!next.contains(x)) next.add(x);
            return o("lpno", str(v, "lpno"), "currentMiles", str(v.getAsJsonObject("basic"), "displayDistance"), "vehicleList", arr(java.util.Collections.singletonList(
                    o("vendorName", last == null ? str(r.srv.find("depts", "deptId", str(v, "authId")), "deptName") : str(last, "provide"),
                            "maintainMilesLeft", String.valueOf(milesLeft(r, v)), "maintainDaysLeft", String.valueOf(daysLeft(r, v)),
                            "lastMaintainItem", o("packageDetail", did, "note", str(last, "date")), "maintainItem", o("packageDetail", next, "note", "")))));
        });
        m.put("getMaintainGuide", r -> o("guideList", copies(guides(r, r.s("productId")))));
        m.put("repairMaintainList", r -> {
            String id = str(r.car(), "objId");
            return o("maintainList", byYear(r.srv.where("repairs", "objId", id, "kind", "2"), "maintain"), "repairList", byYear(r.srv.where("repairs", "objId", id, "kind", "1"), "repair"));
        });
        m.put("vehicleBusinessItemList", r -> o("dataList", copies(r.srv.where("businessItems", "kind", r.need("type")))));
        m.put("addRepairMaintain", r -> {
            JsonObject v = r.car();
            String kind = r.s("maintainType").equals("1") ? "1" : "2";
            List<String> names = new ArrayList<>();
            for (String it : r.need("item").split(",")) {
                JsonObject b = r.srv.find("businessItems", "item", it.trim());
                if (!it.trim().equals("888")) names.add(b == null ? it.trim() : str(b, "itemName"));
            }
            if (!r.s("oprMan").isEmpty()) names.add(r.s("oprMan"));
            r.srv.all("repairs").add(o("objId", str(v, "objId"), "kind", kind, "type", kind, "date", Account.date(r.need("oprDate")), "provide", r.s("maintainAgency"),
                    "mile", r.s("driveDistance"), "item", r.s("item"), "itemName", String.join(",", names), "isReplace", r.s("isReplaced")));
            JsonObject b = v.getAsJsonObject("basic");
            if (num(b, "displayDistance") < r.i("driveDistance", 0)) b.addProperty("displayDistance", r.s("driveDistance"));
            return null;
        });
        m.put("vehicleBusinessHisList", r -> {
            String id = str(r.car(), "objId"), t = r.s("type");
            return o("vehicleBusinessHisList", r.page(newest(filter(r.srv.where("expenses", "objId", id), e -> t.isEmpty() || t.equals(str(e, "type"))), "date")));
        });
        m.put("addVehicleBusinessHis", r -> {
            JsonObject v = r.carOrDefault();
            if (v == null) throw new Fail(1, "No such vehicle");
            if (r.s("cost").isEmpty() || !r.s("cost").matches("\\d+(\\.\\d+)?")) throw new Fail(1, "The cost must be a number");
            String topic = r.s("caption").isEmpty() ? str(r.srv.find("businessItems", "item", r.s("typeId")), "itemName") : r.s("caption");
            r.srv.all("expenses").add(o("recId", r.srv.newId("e"), "objId", str(v, "objId"), "date", r.need("date"), "topic", topic.isEmpty() ? "Expense" : topic,
                    "type", r.s("typeId"), "cost", r.s("cost"), "content", r.s("remark"), "address", r.s("address"), "longitude", r.s("longitude"), "latitude", r.s("latitude")));
            return null;
        });
    }

    static JsonObject carInfo(Req r, JsonObject v) {
        JsonObject b = v.getAsJsonObject("basic"), last = Trips.last(r, str(v, "objId")), owner = r.srv.find("users", "userId", str(v, "userId"));
        String end = str(v.getAsJsonObject("contract"), "contractEndDate");
        return o("objId", str(v, "objId"), "lpno", str(v, "lpno"), "idName", str(v, "idName"), "isBind", str(v, "deviceCode").isEmpty() ? 0 : 1,
                "ispublic", n(v, "ispublic"), "invisibleStatus", n(v, "invisibleStatus"), "latitude", num(last, "latitude"), "longitude", num(last, "longitude"),
                "onlineStatus", Trips.online(last), "direction", n(last, "direction"), "existsContract", end.isEmpty() ? "0" : "1",
                "contractOverdue", !end.isEmpty() && end.compareTo(today()) < 0 ? "1" : "0", "authId", str(v, "authId"), "vspId", str(v, "vspId"),
                "brandId", str(b, "brandId"), "productId", str(b, "productId"), "corpId", str(v, "corpId"),
                "deviceType", str(r.srv.find("devices", "deviceCode", str(v, "deviceCode")), "deviceType"), "picture", str(v, "picture"),
                "logoUrl", str(r.srv.find("brands", "id", str(b, "brandId")), "logopath"), "imgUrl", str(v, "imgUrl"), "vehiclePhone", str(owner, "mobile"),
                "curUserPhone", str(owner, "mobile"), "serviceTypeDesc", str(v, "serviceTypeDesc"));
    }

    static JsonArray brands(List<JsonObject> l) {
        l.sort((a, b) -> str(a, "sortTag").compareTo(str(b, "sortTag")));
        JsonArray a = copies(l);
        for (JsonElement e : a) e.getAsJsonObject().addProperty("logoPath", str(e.getAsJsonObject(), "logopath"));
        return a;
    }

    /** Fills the catalogue names of the ids in a vehicle's basic properties. */
    static void names(Req r, JsonObject b) {
        b.addProperty("brandName", str(r.srv.find("brands", "id", str(b, "brandId")), "name"));
        b.addProperty("productName", str(r.srv.find("products", "id", str(b, "productId")), "name"));
        b.addProperty("styleName", str(r.srv.find("styles", "styleId", str(b, "styleId")), "styleName"));
        b.addProperty("fuelTypeName", str(r.srv.find("fuelTypes", "fuelType", str(b, "fuelType")), "fuelTypeName"));
    }

    static JsonObject target(Req r, JsonObject j) {
        return r.car(str(j, "vehicleId").isEmpty() ? str(r.user(), "defaultPrivObjId") : str(j, "vehicleId"));
    }

    static JsonObject contract(JsonObject v) {
        JsonObject c = v.getAsJsonObject("contract");
        if (str(c, "contractEndDate").isEmpty()) throw new Fail(1, str(v, "lpno") + " has no service contract");
        return c;
    }

    static JsonObject attrs(Req r, JsonObject v) {
        if (!v.has("attrs")) v.add("attrs", r.cfg().get("attrs").deepCopy());
        return v.getAsJsonObject("attrs");
    }

    /** Binds device d to vehicle v, releasing what either was bound to; a first binding starts a one-year contract. */
    static void bind(Req r, JsonObject v, JsonObject d) {
        JsonObject other = r.srv.find("vehicles", "objId", str(d, "objId"));
        if (other != null && !str(other, "userId").equals(r.uid())) throw new Fail(1, str(d, "deviceCode") + " is in use by another account");
        if (other != null) other.addProperty("deviceCode", "");
        release(r, str(v, "deviceCode"));
        merge(v, o("deviceCode", str(d, "deviceCode"), "recordSwitch", "1", "rssi", "3"));
        d.addProperty("objId", str(v, "objId"));
        JsonObject w = v.getAsJsonObject("wifi"), c = v.getAsJsonObject("contract");
        if (str(w, "wifiSSID").isEmpty()) merge(w, o("wifiSSID", "CAR-" + str(d, "deviceCode"), "wifiPassword", "12345678", "wifiStatus", "1", "usedMB", 0, "quotaMB", 1024));
        if (str(c, "contractEndDate").isEmpty())
            merge(c, o("contractStartDate", today(), "contractEndDate", LocalDate.now().plusYears(1).minusDays(1).toString(), "servicePeriodType", "1"));
        if (!v.has("dyn")) v.add("dyn", o("coolLiquidTemp", "0", "storageBatteryVoltage", "12.5", "rotateSpeed", "0", "instantFuelConsumption", "0"));
    }

    static void release(Req r, String deviceCode) {
        JsonObject d = r.srv.find("devices", "deviceCode", deviceCode), v = r.srv.find("vehicles", "deviceCode", deviceCode);
        if (d != null) d.addProperty("objId", "");
        if (v != null) v.addProperty("deviceCode", "");
    }

    static List<JsonObject> guides(Req r, String productId) {
        List<JsonObject> l = r.srv.where("guides", "productId", productId);
        return l.isEmpty() ? r.srv.where("guides", "productId", "") : l;
    }

    static JsonObject lastMaintain(Req r, JsonObject v) {
        List<JsonObject> l = newest(r.srv.where("repairs", "objId", str(v, "objId"), "kind", "2"), "date");
        return l.isEmpty() ? null : l.get(0);
    }

    static int milesLeft(Req r, JsonObject v) {
        JsonObject last = lastMaintain(r, v);
        return (int) (num(last, "mile") + n(r.cfg(), "maintainMile") - num(v.getAsJsonObject("basic"), "displayDistance"));
    }

    static long daysLeft(Req r, JsonObject v) {
        JsonObject last = lastMaintain(r, v);
        String from = last == null ? str(v.getAsJsonObject("basic"), "registTime") : str(last, "date");
        return from.isEmpty() ? 0 : ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(from.substring(0, 10)).plusDays(n(r.cfg(), "maintainDays")));
    }

    static String maintainNote(Req r, JsonObject v) {
        int left = milesLeft(r, v);
        return left >= 0 ? "Due in " + left + " km" : "Overdue by " + -left + " km";
    }

    /** Service records grouped by year: [{<kind>Year, <kind>ListInfo[...]}], newest first. */
    static JsonArray byYear(List<JsonObject> l, String kind) {
        TreeMap<String, JsonArray> years = new TreeMap<>();
        for (JsonObject x : newest(l, "date")) {
            JsonObject c = x.deepCopy();
            String y = str(x, "date").substring(0, 4);
            merge(c, o(kind + "Year", y, "maintainMile", str(x, "mile")));
            years.computeIfAbsent(y, k -> new JsonArray()).add(c);
        }
        JsonArray a = new JsonArray();
        for (String y : years.descendingKeySet()) a.add(o(kind + "Year", y, kind + "ListInfo", years.get(y)));
        return a;
    }
}
