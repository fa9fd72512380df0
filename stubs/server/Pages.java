// Stands in for the app's backend server: the web pages the app opens (UBI report, drive score, car value, PK, monthly report, rescue, terms).
package server;

import com.google.gson.JsonObject;

import java.util.List;

import static server.Req.*;

class Pages {
    static String page(Req r, String path) {
        try {
            if (path.startsWith("/h5/news/")) {
                r.p.put("id", path.substring(9));
                path = "/h5/news";
            }
            switch (path) {
                case "/vsp/app/module/view/ubi.html": return ubi(r);
                case "/vsp/app/module/view/drivescore.html": return score(r);
                case "/h5/vehicleprice": return price(r);
                case "/h5/pkdetail": return pk(r);
                case "/h5/monthreport": return report(r);
                case "/h5/track": return track(r);
                case "/h5/mall": return mall(r);
                case "/h5/news": return news(r);
                case "/h5/terms": case "/h5/privacy": return html(path.substring(4), "<p>" + esc(str(r.cfg().getAsJsonObject("pages"), path.substring(4))) + "</p>");
                case "/didi.html": case "/didi_en.html": return rescue(r);
                default: return null;
            }
        } catch (Fail f) {
            return html("Not available", "<p>" + esc(f.getMessage()) + "</p>");
        }
    }

    /** The vehicle named by objId (or id), with its owner as the request's user. */
    static JsonObject car(Req r) {
        JsonObject v = r.srv.find("vehicles", "objId", r.s("objId").isEmpty() ? r.s("id") : r.s("objId"));
        if (v == null) throw new Fail(1, "Unknown car");
        r.as(r.srv.find("users", "userId", str(v, "userId")));
        return v;
    }

    static String ubi(Req r) {
        JsonObject v = car(r), b = v.getAsJsonObject("basic"), ins = v.getAsJsonObject("insur");
        String id = str(v, "objId");
        StringBuilder s = new StringBuilder("<h2>" + esc(str(v, "lpno")) + " " + esc(str(v, "idName")) + "</h2>");
        if (str(v, "deviceCode").isEmpty()) {
            s.append(link("bindDevice('" + id + "')", "Bind a device to get your driving report"));
        } else {
            double sc = Trips.score(r, id);
            JsonObject e = Trips.behaviours(Trips.events(r, id, daysAgo(30), ""));
            s.append("<p>Driving score: <b>").append(sc < 0 ? "--" : f1(sc)).append("</b></p>").append(link("driveInfo('" + id + "')", "Score details"));
            s.append("<p>Last 30 days: ").append(str(e, "hAccelerateTimes")).append(" hard accelerations, ").append(str(e, "hDecelerateTimes")).append(" hard decelerations, ")
                    .append(str(e, "hSwerveTimes")).append(" sharp turns, ").append(str(e, "hBrakeTimes")).append(" hard brakes</p><ul>");
            for (int d = 0; d < 7; d++) {
                List<JsonObject> t = Trips.trips(r, id, daysAgo(d), daysAgo(d));
                if (!t.isEmpty())
                    s.append("<li>").append(link("ubiDriveInfo('" + id + "','" + daysAgo(d) + "')", daysAgo(d) + ": " + t.size() + " trips, " + str(Trips.totals(r, t), "totalMileAge") + " km")).append("</li>");
            }
            s.append("</ul>");
        }
        int crashes = r.srv.where("messages", "objId", id, "msgType", "7").size();
        if (crashes > 0) s.append(link("ubiAccient('" + id + "')", crashes + " collision alerts"));
        String car = Trips.filled(b, Vehicles.BASIC), policy = Trips.filled(ins, Vehicles.INSUR);
        if (!car.equals("100")) s.append(link("ubiComplete('" + id + "')", "Complete the car details (" + car + "% done)"));
        if (!policy.equals("100")) s.append(link("ubiAddPolicy('" + id + "')", "Complete the insurance policy (" + policy + "% done)"));
        if (!str(ins, "vendorPhone").isEmpty()) s.append(link("callInsurance('" + esc(str(ins, "vendorPhone")) + "')", "Call the insurer " + str(ins, "vendorPhone")));
        return html("Driving report", s.append(link("addVehicle()", "Add another car")).append(link("returnHome('" + esc(str(v, "lpno")) + "')", "Back")).toString());
    }

    static String score(Req r) {
        JsonObject v = car(r);
        String id = str(v, "objId");
        double sc = Trips.score(r, id);
        StringBuilder s = new StringBuilder("<h2>" + esc(str(v, "lpno")) + "</h2><p>Score: <b>" + (sc < 0 ? "--" : f1(sc)) + "</b></p><ul>");
        for (int d = 6; d >= 0; d--) {
            List<JsonObject> t = Trips.trips(r, id, daysAgo(d), daysAgo(d));
            double mile = Req.num(Trips.totals(r, t), "totalMileAge");
            s.append("<li>").append(daysAgo(d)).append(": ").append(t.isEmpty() ? "no trips" : Trips.rate(Trips.events(r, id, daysAgo(d), daysAgo(d)).size(), mile) + " points, " + f1(mile) + " km").append("</li>");
        }
        return html("Drive score", s.append("</ul>").append(link("upDriveScore('" + id + "')", "How to improve my score")).toString());
    }

    static String price(Req r) {
        JsonObject v = car(r), b = v.getAsJsonObject("basic");
        if (str(b, "registTime").isEmpty()) throw new Fail(1, "Add the registration date of " + str(v, "lpno") + " first");
        return html("Car value", "<h2>" + esc(str(v, "lpno")) + "</h2><p>" + esc(str(b, "brandName") + " " + str(b, "productName") + " " + str(b, "styleName")) + "</p><p>Registered "
                + esc(str(b, "registTime")) + ", " + esc(str(b, "displayDistance")) + " km</p><p>Estimated value today: <b>" + f2(Shop.price(r, v)) + "</b> (10 000 " + esc(str(r.user(), "coinUnit")) + ")</p>");
    }

    static String pk(Req r) {
        if (r.s("pkId").isEmpty() && r.s("recUid").isEmpty()) {
            StringBuilder s = new StringBuilder("<h2>Driving PK ranking</h2><ol>");
            for (JsonObject d : Trips.ranked(Trips.drivers(r, r.srv.where("users"))))
                if (n(d, "drivingBehaviorScore") > 0) s.append("<li>").append(esc(str(d, "userName"))).append(": ").append(str(d, "drivingBehaviorScore")).append("</li>");
            return html("Driving PK", s.append("</ol><p>Challenge a friend from the Friends page.</p>").toString());
        }
        JsonObject k = r.srv.find("pks", "pkId", r.s("pkId").isEmpty() ? r.s("recUid") : r.s("pkId"));
        if (k == null) throw new Fail(1, "Unknown PK");
        r.as(r.srv.find("users", "userId", str(k, "friendId")));
        JsonObject d = r.s("pkId").isEmpty() ? Trips.pk(r, k) : Trips.answerPk(r, k, "1");
        StringBuilder s = new StringBuilder("<table><tr><th></th><th>" + esc(str(r.user(), "nickName")) + "</th><th>"
                + esc(str(r.srv.find("users", "userId", str(k, "userId")), "nickName")) + "</th></tr>");
        for (String x : new String[]{"behaviorScore", "mileage", "speed", "fuelConsumptionScore"})
            s.append("<tr><td>").append(x).append("</td><td>").append(str(d, x)).append("</td><td>").append(str(d, "PK" + x)).append("</td></tr>");
        s.append("</table><p>Won ").append(str(d, "winCount")).append(", lost ").append(str(d, "loseCount")).append(", drawn ").append(str(d, "equalCount")).append("</p>");
        return html("Driving PK", s.append("<p><a href=\"javascript:void(0)\" onclick=\"cpsmoblie.shareView()\">Share</a></p>").toString());
    }

    static String report(Req r) {
        JsonObject x = r.srv.find("reports", "recId", r.s("recId"));
        if (x == null) throw new Fail(1, "Unknown report");
        x.addProperty("readStatus", "1");
        r.p.put("objId", str(x, "objId"));
        JsonObject v = car(r), b = v.getAsJsonObject("basic");
        String id = str(v, "objId"), m = str(x, "reportMonth"), title = "Driving report " + m;
        JsonObject t = Trips.totals(r, Trips.trips(r, id, m, m)), e = Trips.behaviours(Trips.events(r, id, m, m));
        return html(title, "<h2>" + title + " - " + esc(str(v, "lpno")) + "</h2><p>" + str(t, "totalMileAge") + " km, " + str(t, "totalFuelAge") + " L, "
                + str(t, "averageFuel") + " L/100km, cost " + str(t, "fuelCost") + "</p><p>Hard accelerations " + str(e, "hAccelerateTimes") + ", hard brakes " + str(e, "hBrakeTimes")
                + "</p><p>Odometer " + esc(str(b, "displayDistance")) + " km; maintenance " + esc(Vehicles.maintainNote(r, v)) + "</p>"
                + link("modVehicle('" + id + "')", "Edit car details") + link("vehicleInsuranceInfo('" + id + "')", "Insurance policy")
                + link("queryAllMaintain('')", "Maintenance records") + link("queryAllRepair('')", "Repair records")
                + link("AddMaintainInfo('')", "Add maintenance") + link("AddRepairInfo('')", "Add repair"));
    }

    static String track(Req r) {
        JsonObject v = car(r);
        StringBuilder s = new StringBuilder("<h2>" + esc(str(v, "lpno")) + "</h2><ul>");
        for (JsonObject t : Trips.trips(r, str(v, "objId"), r.s("start"), r.s("end")))
            s.append("<li>").append(esc(str(t, "startTime") + " " + str(t, "startLocation") + " - " + str(t, "endLocation") + ", " + str(t, "mileAge") + " km")).append("</li>");
        return html("Shared trip", s.append("</ul>").toString());
    }

    static String mall(Req r) {
        StringBuilder s = new StringBuilder("<ul>");
        for (JsonObject g : r.srv.where("goods", "status", "Y"))
            s.append("<li><img src=\"{base}").append(esc(str(g, "listImg"))).append("\" width=\"60\"> ").append(esc(str(g, "name"))).append(": ")
                    .append(Req.n(g, "points") > 0 ? str(g, "points") + " points" : str(g, "price")).append("</li>");
        return html("Mall", s.append("</ul>").toString());
    }

    static String news(Req r) {
        JsonObject x = r.srv.find("news", "infoId", r.s("id"));
        if (x == null) x = r.srv.find("activities", "infoId", r.s("id"));
        if (x == null) throw new Fail(1, "Unknown article");
        return html(str(x, "title"), "<h2>" + esc(str(x, "title")) + "</h2><p>" + esc(str(x, "body")) + "</p>");
    }

    static String rescue(Req r) {
        StringBuilder s = new StringBuilder("<h2>Road rescue</h2><ul>");
        for (JsonObject o : r.srv.where("rescueOrgs"))
            s.append("<li><b>").append(esc(str(o, "orgName"))).append("</b> ").append(esc(str(o, "orgAddress") + ", " + str(o, "serviceStart") + "-" + str(o, "serviceStop") + ", " + str(o, "desc")))
                    .append(" <a href=\"tel:").append(esc(str(o, "phone"))).append("\">").append(esc(str(o, "phone"))).append("</a></li>");
        return html("Road rescue", s.append("</ul>").toString());
    }

    static String link(String call, String text) {
        return "<p><a href=\"javascript:void(0)\" onclick=\"cpsmobile." + call + "\">" + esc(text) + "</a></p>";
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title) + "</title></head><body>" + body + "</body></html>";
    }

    static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }
}
