// Stands in for the app's backend server: merchants, goods, orders, addresses, points and tasks, and service packages.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static server.Req.*;

class Shop {
    static final List<String> CLOSED = Arrays.asList("200", "201", "202", "203", "204", "205");

    static void register(Map<String, StubServer.Action> m) {
        m.put("getMerchantList", r -> {
            if (r.p.containsKey("categoryId") || r.p.containsKey("orderBy")) return StubServer.ACTIONS.get("channelGoodsList").run(r);
            String k = r.s("keyword").toLowerCase();
            double lat = r.d("latitude"), lng = r.d("longitude");
            List<JsonObject> l = filter(r.srv.where("merchants"), x -> k.isEmpty() || str(x, "name").toLowerCase().contains(k) || k.equals(str(x, "categoryId")));
            l.sort(Comparator.comparingDouble(x -> km(lat, lng, num(x, "latitude"), num(x, "longitude"))));
            JsonArray a = r.page(l);
            for (JsonElement e : a) {
                JsonObject x = e.getAsJsonObject();
                x.addProperty("distance", Req.f1(km(lat, lng, num(x, "latitude"), num(x, "longitude"))));
                x.add("goodsList", goods(r, r.srv.where("goods", "merchantId", str(x, "id"), "status", "Y")));
            }
            return o("list", a);
        });
        m.put("channelGoodsList", r -> {
            String c = r.s("categoryId"), prov = r.s("provinceId"), city = r.s("cityId");
            List<JsonObject> l = filter(r.srv.where("goods", "status", "Y"), g -> (c.isEmpty() || c.equals(str(g, "categoryId"))) && in(r, g, prov, city));
            if (r.i("orderByTime", 0) == 1) newest(l, "createdAt");
            else if (r.i("orderBy", 0) == 1) l.sort(Comparator.comparingDouble(g -> -num(g, "points")));
            else if (r.i("orderBy", 0) == 2) l.sort(Comparator.comparingInt(g -> -sold(r, g)));
            return o("list", goods(r, r.page(l)));
        });
        m.put("getRecommendGoodsList", r -> {
            String c = r.s("categoryId");
            return o("list", goods(r, filter(r.srv.where("goods", "status", "Y", "recommend", "1"), g -> c.isEmpty() || c.equals(str(g, "categoryId")))));
        });
        m.put("getMerchantDetail", r -> {
            JsonObject x = r.srv.find("merchants", "id", r.need("merchantId"));
            if (x == null) throw new Fail(1, "The merchant is no longer listed");
            return x.deepCopy();
        });
        m.put("getAllGoodsListByMerchant", r -> goods(r, r.srv.where("goods", "merchantId", r.need("merchantId"), "status", "Y")));
        m.put("getGoodsDetail", r -> goods(r, Arrays.asList(good(r))).get(0));
        // 1: the user has already redeemed this item (the detail page then shows a once-only item as redeemed)
        m.put("queryGoodsExchangeStatus", r -> o("exchangeStatus", r.srv.where("orders", "userId", r.uid(), "goodsId", str(good(r), "id")).isEmpty() ? 0 : 1));
        m.put("exchangeGoods", r -> {
            JsonObject g = good(r);
            if (n(g, "isOnceOnly") == 1 && !r.srv.where("orders", "userId", r.uid(), "goodsId", str(g, "id")).isEmpty()) throw new Fail(1, "This item can be redeemed once only");
            order(r, g, "0", "", "", "", "");
            return null;
        });
        m.put("newOrder", r -> {
            JsonObject g = good(r);
            String how = r.s("deliveryMethod").isEmpty() ? "0" : r.s("deliveryMethod");
            if (how.equals("1") && (r.s("recipientsName").isEmpty() || r.s("recipientsPhone").isEmpty() || r.s("deliveryAddress").isEmpty()))
                throw new Fail(1, "A delivery needs a recipient, a phone number and an address");
            return orders(r, copies(Arrays.asList(order(r, g, how, r.s("recipientsName"), r.s("recipientsPhone"), r.s("deliveryAddress"), r.s("remark"))))).get(0);
        });
        m.put("myGoodsOrders", r -> {
            List<String> st = r.list("status");
            return o("list", orders(r, r.page(newest(filter(r.srv.where("orders", "userId", r.uid()), x -> st.isEmpty() || st.contains(str(x, "status"))), "createdAt"))));
        });
        m.put("myGoodsStatusCount", r -> {
            List<String> st = r.list("status");
            return o("statusCount", filter(r.srv.where("orders", "userId", r.uid()), x -> st.isEmpty() || st.contains(str(x, "status"))).size());
        });
        StubServer.Action detail = r -> orders(r, copies(Arrays.asList(myOrder(r)))).get(0);
        m.put("orderDetail", detail);
        m.put("backendOrderDetail", detail);
        m.put("cancelOrder", r -> {
            JsonObject x = myOrder(r);
            if (!str(x, "status").equals("100") && !str(x, "status").equals("101")) throw new Fail(1, "This order can no longer be cancelled");
            if (n(x, "orderPoints") > 0) r.addPoints("refund", "Refund: " + str(r.srv.find("goods", "id", str(x, "goodsId")), "name"), n(x, "orderPoints"));
            merge(x, o("status", "201", "cancelAt", now()));
            return null;
        });
        m.put("applyRefund", r -> {
            JsonObject x = myOrder(r);
            if (!str(x, "userId").equals(r.uid()) || !str(x, "status").matches("101|300")) throw new Fail(1, "This order cannot be refunded");
            String why = desc(r, "goods.refund.reason", r.s("reasonId"));
            if (why.isEmpty()) throw new Fail(1, "Choose a refund reason");
            merge(x, o("status", "102", "refundReasonId", r.s("reasonId"), "refundReason", why, "refundRemark", r.s("remark"), "refundAt", now()));
            return null;
        });
        m.put("delOrder", r -> {
            JsonObject x = myOrder(r);
            if (!CLOSED.contains(str(x, "status"))) throw new Fail(1, "Only finished or cancelled orders can be deleted");
            r.srv.all("orders").remove(x);
            return null;
        });
        m.put("confirmReceipt", r -> {
            JsonObject x = myOrder(r);
            if (!str(x, "status").equals("301")) throw new Fail(1, "This order has not been shipped");
            merge(x, o("status", "200", "tradingTime", now()));
            return null;
        });
        m.put("vaildOrder", r -> {
            JsonObject x = r.srv.find("orders", "orderId", r.need("orderId"));
            if (x == null) x = newest(r.srv.where("orders", "userId", r.uid(), "goodsId", r.s("orderId"), "status", "100"), "createdAt").stream().findFirst().orElse(null);
            if (x == null || !str(x, "userId").equals(r.uid())) throw new Fail(1, "No such order");
            if (!str(x, "status").equals("100")) throw new Fail(1, "This order can no longer be paid");
            if (today().compareTo(str(r.srv.find("goods", "id", str(x, "goodsId")), "useEndTime")) > 0) throw new Fail(1, "This item has expired");
            return null;
        });
        m.put("saveInvoice", r -> {
            JsonObject x = myOrder(r);
            String id = r.s("recId").isEmpty() ? r.srv.newId("inv") : r.s("recId");
            JsonObject inv = r.srv.find("invoices", "recId", id);
            if (inv == null) r.srv.all("invoices").add(inv = o("recId", id));
            merge(inv, o("orderId", str(x, "orderId"), "invoiceType", r.s("invoiceType"), "invoiceHead", r.need("invoiceHead"), "mobilePhone", r.s("mobilePhone"),
                    "recipient", r.s("recipient"), "address", r.s("address"), "email", r.s("email")));
            x.addProperty("invoiceId", id);
            return o("recId", id);
        });
        m.put("getGoodsOrders", r -> {
            String mid = str(r.user(), "merchantId");
            if (mid.isEmpty() || !r.s("merchantId").isEmpty() && !r.s("merchantId").equals(mid)) throw new Fail(1, "Only the merchant may see its orders");
            List<String> st = r.list("status");
            JsonArray a = orders(r, r.page(newest(filter(r.srv.where("orders", "merchantId", mid), x -> st.isEmpty() || st.contains(str(x, "status"))), "createdAt")));
            for (JsonElement e : a) {
                JsonObject x = e.getAsJsonObject(), u = r.srv.find("users", "userId", str(x, "userId"));
                merge(x, o("userTel", str(u, "mobile"), "userName", str(u, "nickName"), "tradindTime", str(x, "tradingTime"), "subcpId", 0));
            }
            return o("list", a);
        });
        m.put("verificationCode", r -> {
            JsonObject x = voucher(r, r.need("code"));
            if (!str(x, "status").equals("101")) throw new Fail(1, "Code " + r.s("code") + " was already used or cancelled");
            merge(x, o("status", "200", "tradingTime", now()));
            return null;
        });
        m.put("getOrderDetailByCostCode", r -> {
            JsonObject x = voucher(r, r.need("costCode")), d = orders(r, copies(Arrays.asList(x))).get(0).getAsJsonObject();
            merge(d, o("costTime", str(x, "tradingTime"), "userName", str(r.srv.find("users", "userId", str(x, "userId")), "nickName")));
            return pick(d, "goodsImg", "goodsName", "costTime", "userId", "goodsId", "orderId", "buyerTel", "userName", "useBeginTime", "useEndTime");
        });
        m.put("getDeliveryAddressList", r -> {
            List<JsonObject> l = r.srv.where("addresses", "userId", r.uid());
            l.sort(Comparator.comparing((JsonObject x) -> str(x, "isDefaultAddress")).reversed());
            return o("list", r.page(l));
        });
        m.put("createDeliveryAddress", r -> {
            JsonObject a = o("recId", r.srv.newId("a"), "userId", r.uid(), "isDefaultAddress", r.srv.where("addresses", "userId", r.uid()).isEmpty() ? "1" : "0");
            r.srv.all("addresses").add(address(r, a));
            return o("recId", str(a, "recId"));
        });
        m.put("updateDeliveryAddress", r -> {
            address(r, myAddress(r));
            return null;
        });
        m.put("setDefaultAddress", r -> {
            JsonObject a = myAddress(r);
            for (JsonObject x : r.srv.where("addresses", "userId", r.uid())) x.addProperty("isDefaultAddress", x == a ? "1" : "0");
            return null;
        });
        m.put("deleteDeliveryAddress", r -> {
            JsonObject a = myAddress(r);
            r.srv.all("addresses").remove(a);
            List<JsonObject> rest = r.srv.where("addresses", "userId", r.uid());
            if (str(a, "isDefaultAddress").equals("1") && !rest.isEmpty()) rest.get(0).addProperty("isDefaultAddress", "1");
            return null;
        });
        m.put("displayColumnService", r -> o("list", copies(r.srv.where("columns", "status", "1"))));
        // Points and tasks
        m.put("getUserPoints", r -> o("points", String.valueOf(r.points())));
        m.put("webPointsRecord", r -> {
            JsonArray a = r.page(newest(r.srv.where("points", "userId", r.uid()), "time"));
            for (JsonElement e : a) e.getAsJsonObject().addProperty("time", str(e.getAsJsonObject(), "time").substring(0, 16));
            return o("list", a);
        });
        m.put("taskList", r -> {
            JsonObject d = new JsonObject();
            int all = 0, open = 0, left = 0;
            String[] groups = {"dailyTasks", "weeklyTasks", "otherTasks"};
            for (int t = 0; t < 3; t++) {
                JsonArray l = new JsonArray();
                int gopen = 0;
                for (JsonObject x : r.srv.where("tasks", "type", String.valueOf(t))) {
                    int done = r.done(x);
                    JsonObject c = x.deepCopy();
                    merge(c, o("recordNum", done, "isDone", done >= n(x, "limit")));
                    l.add(c);
                    if (done < n(x, "limit")) {
                        gopen++;
                        left += n(x, "Points") * (n(x, "limit") - done);
                    }
                }
                d.add(groups[t], o("all", l.size(), "avaiable", gopen, "list", l));
                all += l.size();
                open += gopen;
            }
            int today = 0;
            for (JsonObject x : r.srv.where("points", "userId", r.uid())) if (str(x, "time").startsWith(today()) && n(x, "points") > 0) today += n(x, "points");
            merge(d, o("addedPoints", today, "allTask", all, "avaiableTask", open, "pointAvaiable", left));
            return d;
        });
        m.put("pointsTaskForUserInfo", r -> {
            List<JsonObject> daily = r.srv.where("tasks", "type", "0");
            int open = 0, allOpen = 0;
            for (JsonObject x : daily) if (r.done(x) < n(x, "limit")) open++;
            for (JsonObject x : r.srv.where("tasks")) if (r.done(x) < n(x, "limit")) allOpen++;
            return o("points", String.valueOf(r.points()), "allTodayTasks", daily.size(), "avaiableTodayTasks", open, "allAvaiableTasks", allOpen,
                    "hasDailyAttendence", r.done(r.srv.find("tasks", "key", "DAILY_ATTENDENCE")) > 0);
        });
        // The app reads only the result code: 0 while today's sign-in is open.
        m.put("dailyAttendenceAvaiable", r -> {
            if (r.done(r.srv.find("tasks", "key", "DAILY_ATTENDENCE")) > 0) throw new Fail(1, "You already signed in today");
            return null;
        });
        m.put("dailyAttendence", r -> {
            JsonObject t = r.srv.find("tasks", "key", "DAILY_ATTENDENCE");
            if (r.done(t) > 0) throw new Fail(1, "You already signed in today");
            r.task("DAILY_ATTENDENCE");
            return o("name", str(t, "name"), "points", n(t, "Points"), "tomorrowPoints", n(t, "Points"));
        });
        m.put("dailyPrice", r -> {
            JsonObject v = r.carOrDefault();
            if (v == null || str(v.getAsJsonObject("basic"), "registTime").isEmpty()) throw new Fail(1, "Add the registration date of your car first");
            r.task("dailyPrice");
            return o("price", f2(price(r, v)));
        });
        m.put("carFeed", r -> {
            r.srv.all("feedback").add(o("userId", r.uid(), "time", r.s("time").isEmpty() ? now() : r.s("time"), "feedId", r.s("feedId"), "content", r.need("content"), "type", r.s("type")));
            r.task("gidAppSuggest");
            return null;
        });
        // Service packages paid for a car's contract
        m.put("getOrderPaymentPackageList", r -> {
            JsonObject v = r.bound();
            String end = str(v.getAsJsonObject("contract"), "contractEndDate");
            LocalDate from = end.isEmpty() || end.compareTo(today()) < 0 ? LocalDate.now() : LocalDate.parse(end);
            JsonArray a = copies(r.srv.where("packages"));
            for (JsonElement e : a)
                e.getAsJsonObject().addProperty("orderContractEndDate", from.plusMonths(n(e.getAsJsonObject(), "servicePeriodAmount")).toString());
            return o("packageList", a, "sellerList", Req.arr(Arrays.asList(o("sellerId", "1", "system", "card"))), "payTarget", str(v, "vspId"), "payTargetName", "Service contract");
        });
        m.put("startOrderPayment", r -> {
            JsonObject v = r.bound(), p = r.one("packages", "packageId");
            String id = r.srv.newId("p"), fee = f2(num(p, "price") * Math.max(1, r.i("count", 1)));
            r.srv.all("payOrders").add(o("orderId", id, "userId", r.uid(), "vehicleId", str(v, "objId"), "packageId", str(p, "packageId"), "fee", fee,
                    "paymentStatus", "0", "createTime", now(), "count", Math.max(1, r.i("count", 1))));
            return o("orderId", id, "fee", fee);
        });
        m.put("appSubmitOrderPayment", r -> {
            JsonObject x = payOrder(r);
            if (str(x, "paymentStatus").equals("1")) throw new Fail(1, "This order is already paid");
            merge(x, o("paymentSystem", r.s("paySystemType"), "paymentSystemId", "PAY-" + str(x, "orderId")));
            return o("paymentSystemId", str(x, "paymentSystemId"));
        });
        m.put("appUpdateOrderPayment", r -> {
            JsonObject x = payOrder(r);
            if (str(x, "paymentStatus").equals("1")) throw new Fail(1, "This order is already paid");
            boolean paid = !r.s("paySystemTransactionId").isEmpty() && !r.s("statusDetail").toLowerCase().matches(".*(fail|cancel|error).*");
            if (paid) {
                JsonObject c = r.car(str(x, "vehicleId")).getAsJsonObject("contract");
                String end = str(c, "contractEndDate");
                LocalDate from = end.isEmpty() || end.compareTo(today()) < 0 ? LocalDate.now() : LocalDate.parse(end);
                int months = n(r.srv.find("packages", "packageId", str(x, "packageId")), "servicePeriodAmount") * n(x, "count");
                if (end.isEmpty() || end.compareTo(today()) < 0) c.addProperty("contractStartDate", today());
                c.addProperty("contractEndDate", from.plusMonths(months).toString());
            }
            merge(x, o("paymentStatus", paid ? "1" : "2", "trade_no", r.s("paySystemTransactionId"), "process", r.s("statusDetail")));
            return null;
        });
        m.put("getOrderPaymentList", r -> {
            List<String> st = r.list("orderStatus"), cars = r.list("vehicleIds");
            JsonArray a = copies(newest(filter(r.srv.where("payOrders", "userId", r.uid()), x -> (st.isEmpty() || st.contains(str(x, "paymentStatus")))
                    && (cars.isEmpty() || cars.contains(str(x, "vehicleId")))), "createTime"));
            for (JsonElement e : a) payInfo(r, e.getAsJsonObject());
            return o("orderList", a);
        });
        m.put("getOrderPaymentInfo", r -> payInfo(r, payOrder(r).deepCopy()));
    }

    static JsonObject good(Req r) {
        JsonObject g = r.srv.find("goods", "id", r.need("goodsId"));
        if (g == null || !str(g, "status").equals("Y")) throw new Fail(1, "This item is no longer available");
        return g;
    }

    static int sold(Req r, JsonObject g) { return r.srv.where("orders", "goodsId", str(g, "id")).size(); }

    /** Whether g's merchant is in the province and city; an unknown id (such as "all") does not filter. */
    static boolean in(Req r, JsonObject g, String prov, String city) {
        JsonObject mc = r.srv.find("merchants", "id", str(g, "merchantId"));
        return (Misc.city(r, city) == null || city.equals(str(mc, "cityId"))) && (r.srv.find("provinces", "provinceId", prov) == null || prov.equals(str(mc, "provinceId")));
    }

    /** Goods with their sales count, as copies. */
    static JsonArray goods(Req r, Iterable<? extends JsonElement> l) {
        JsonArray a = new JsonArray();
        for (JsonElement e : l) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            g.addProperty("saledCount", sold(r, g));
            a.add(g);
        }
        return a;
    }

    /** Places an order for goods g: points are spent at once, money orders wait for payment. */
    static JsonObject order(Req r, JsonObject g, String how, String name, String phone, String addr, String memo) {
        int pts = n(g, "points");
        double money = num(g, "price") + (how.equals("1") ? num(g, "freight") : 0);
        if (today().compareTo(str(g, "useEndTime")) > 0) throw new Fail(1, "This item has expired");
        if (pts > r.points()) throw new Fail(1, "Not enough points: " + pts + " needed, " + r.points() + " left");
        if (pts > 0) r.addPoints("exchangeGoods", str(g, "name"), -pts);
        JsonObject mc = r.srv.find("merchants", "id", str(g, "merchantId"));
        String status = money > 0 ? "100" : how.equals("1") ? "300" : "101";
        JsonObject x = o("orderId", r.srv.newId("o"), "userId", r.uid(), "goodsId", str(g, "id"), "merchantId", str(g, "merchantId"), "status", status,
                "orderMoney", f2(money), "orderPoints", pts, "costCode", status.equals("101") ? String.valueOf(10000000 + Req.RANDOM.nextInt(90000000)) : "",
                "deliveryMethod", how, "recipientsName", name, "recipientsPhone", phone, "deliveryAddress", addr, "memo", memo, "createdAt", now(),
                "transId", r.srv.newId("T"), "subcpId", str(mc, "subcpid"), "buyerTel", r.s("mobilePhone").isEmpty() ? str(r.user(), "mobile") : r.s("mobilePhone"));
        r.srv.all("orders").add(x);
        Messages.send(r, str(r.srv.find("users", "merchantId", str(g, "merchantId")), "userId"), "", "19", "New order " + str(x, "orderId") + ": " + str(g, "name"), new JsonObject());
        return x;
    }

    /** Orders with their goods, merchant and status text filled in. */
    static JsonArray orders(Req r, JsonArray a) {
        for (JsonElement e : a) {
            JsonObject x = e.getAsJsonObject(), g = r.srv.find("goods", "id", str(x, "goodsId")), mc = r.srv.find("merchants", "id", str(x, "merchantId"));
            merge(x, o("id", str(x, "orderId"), "statusMsg", desc(r, "goods.order.status", str(x, "status")), "goodsName", str(g, "name"), "goodsImg", str(g, "listImg"),
                    "useBeginTime", str(g, "useBeginTime"), "useEndTime", str(g, "useEndTime"), "isSupportAutoRefund", str(g, "isSupportAutoRefund"), "merchantName", str(mc, "name"),
                    "merchantTel", str(mc, "telephone"), "merchantAddress", str(mc, "address"), "latitude", str(mc, "latitude"), "longitude", str(mc, "longitude"),
                    "subcpId", str(mc, "subcpid")));
        }
        return a;
    }

    /** The text of value v in the config dictionary cat, or "". */
    static String desc(Req r, String cat, String v) {
        for (JsonElement d : r.cfg().getAsJsonArray("dicts"))
            if (str(d.getAsJsonObject(), "catatoryId").equals(cat))
                for (JsonElement x : d.getAsJsonObject().getAsJsonArray("dataList")) if (str(x.getAsJsonObject(), "value").equals(v)) return str(x.getAsJsonObject(), "desc");
        return "";
    }

    static JsonObject myOrder(Req r) {
        JsonObject x = r.one("orders", "orderId");
        if (!str(x, "userId").equals(r.uid()) && !str(x, "merchantId").equals(str(r.user(), "merchantId"))) throw new Fail(1, "No such order");
        return x;
    }

    /** The signed-in merchant's order with verification code c. */
    static JsonObject voucher(Req r, String c) {
        JsonObject x = r.srv.find("orders", "costCode", c);
        if (str(r.user(), "merchantId").isEmpty() || x == null || !str(x, "merchantId").equals(str(r.user(), "merchantId"))) throw new Fail(1, "Invalid code " + c);
        return x;
    }

    static JsonObject payOrder(Req r) {
        JsonObject x = r.one("payOrders", "orderId");
        if (!str(x, "userId").equals(r.uid())) throw new Fail(1, "No such order");
        return x;
    }

    /** Payment order x with its package, plate and the car's contract end filled in. */
    static JsonObject payInfo(Req r, JsonObject x) {
        JsonObject p = r.srv.find("packages", "packageId", str(x, "packageId")), v = r.srv.find("vehicles", "objId", str(x, "vehicleId"));
        merge(x, o("lpno", str(v, "lpno"), "subject", str(p, "packageName"), "goodsNo", str(p, "packageId"), "goodsAmount", str(x, "count"), "active", str(x, "paymentStatus"),
                "serviceContractEndDate", v == null ? "" : str(v.getAsJsonObject("contract"), "contractEndDate")));
        return x;
    }

    static JsonObject myAddress(Req r) {
        JsonObject a = r.one("addresses", "recId");
        if (!str(a, "userId").equals(r.uid())) throw new Fail(1, "No such address");
        return a;
    }

    static JsonObject address(Req r, JsonObject a) {
        merge(a, o("recipientsName", r.need("recipientsName"), "recipientsPhone", Account.phone(r.need("recipientsPhone")), "locationArea", r.need("locationArea"),
                "detailAddress", r.need("detailAddress")));
        return a;
    }

    /** Today's value of a car: 5% off per year of age and 3% per 10000 km, from the model's price range. */
    static double price(Req r, JsonObject v) {
        JsonObject b = v.getAsJsonObject("basic"), p = r.srv.find("products", "id", str(b, "productId"));
        String[] range = str(p, "priceRange").split("-");
        double list = range.length == 2 ? (Double.parseDouble(range[0]) + Double.parseDouble(range[1])) / 2 : 10;
        double years = (LocalDate.now().toEpochDay() - LocalDate.parse(str(b, "registTime").substring(0, 10)).toEpochDay()) / 365.0;
        return Math.max(list * 0.1, list * (1 - 0.05 * years - 0.03 * num(b, "displayDistance") / 10000));
    }
}
