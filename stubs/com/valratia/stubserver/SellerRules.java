/*
 * Stand-in for the shop's backend server: the shop owner's main-screen figures with rules of their
 * own. Routes names them "rule:seller.<name>"; ShopRules hands them here. The overview counts the
 * shop's online orders (orders of its shopId) by status; today's takings add up the shop's till
 * orders settled today ("down") and its online orders paid today ("up"). Marking all messages of
 * a type read changes the member's stored messages. The purchase order counts are the owner's
 * own purchase orders ("orders" of orderType purchase) by status. The version check (asked from
 * the shop owner's main screen and the settings) compares the stored latest release
 * ("appVersions") with the version the app sends. "shopId" is the shop the signed-in owner or
 * salesman works for.
 */
package com.valratia.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.valratia.stubserver.StubServer.ok;
import static com.valratia.stubserver.StubServer.text;

class SellerRules {

    static JsonObject handle(String rule, StubServer.Request req) {
        StubServer.Store store = StubServer.store;
        switch (rule) {
            case "overview":
                return overview(store, req);
            case "payToday":
                return payToday(store, req);
            case "readAll":
                return readAll(store, req);
            case "purchaseCounts":
                return purchaseCounts(store, req);
            case "appVersion":
                return appVersion(store, req);
            case "shopId":
                return req.member.has("shopId") ? ok(new JsonPrimitive(text(req.member.get("shopId"))))
                        : StubServer.fail("数据不存在");
            default:
                return StubServer.fail("unknown rule seller." + rule);
        }
    }

    /** The online orders placed at the shop of the signed-in owner or salesman. */
    private static List<JsonObject> shopOrders(StubServer.Store store, StubServer.Request req) {
        String shopId = text(req.member.get("shopId"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.all("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (shopId != null && shopId.equals(text(o.get("shopId")))) {
                out.add(o);
            }
        }
        return out;
    }

    private static JsonObject overview(StubServer.Store store, StubServer.Request req) {
        int undeliver = 0;
        int refund = 0;
        for (JsonObject o : shopOrders(store, req)) {
            String status = text(o.get("orderStatus"));
            if ("undeliver".equals(status)) {
                undeliver++;
            } else if ("refund".equals(status)) {
                refund++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("undeliverOrderCount", undeliver);
        data.addProperty("refundOrderCount", refund);
        BigDecimal balance = BigDecimal.ZERO;
        for (JsonElement e : store.all("accountBalances")) {
            JsonObject b = e.getAsJsonObject();
            if (text(b.get("_owner")).equals(req.memberId()) && b.has("balance")) {
                balance = new BigDecimal(text(b.get("balance")));
            }
        }
        data.addProperty("balance", balance);
        return ok(data);
    }

    /** Today's paid orders: till orders ("down"), online orders ("up"), or both ("all"). */
    private static JsonObject payToday(StubServer.Store store, StubServer.Request req) {
        String type = req.get("type") == null ? "all" : req.get("type");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        int orders = 0;
        BigDecimal total = BigDecimal.ZERO;
        Set<String> customers = new HashSet<>();
        if (!"up".equals(type)) {
            for (JsonElement e : store.all(TillRules.ORDERS)) {
                JsonObject o = e.getAsJsonObject();
                String status = text(o.get("status"));
                String time = text(o.get("createTime"));
                if (text(o.get("_owner")) != null && text(o.get("_owner")).equals(req.memberId())
                        && ("COMPLETE".equals(status) || "ONACCOUNT".equals(status))
                        && time != null && time.startsWith(today)) {
                    orders++;
                    total = total.add(new BigDecimal(text(o.get("payMoney"))));
                    customers.add("till:" + text(o.get("buyMemberId")));
                }
            }
        }
        if (!"down".equals(type)) {
            for (JsonObject o : shopOrders(store, req)) {
                String status = text(o.get("orderStatus"));
                String time = text(o.get("placeTime"));
                if (status != null && !"unpay".equals(status) && !"cancel".equals(status)
                        && time != null && time.startsWith(today)) {
                    orders++;
                    total = total.add(new BigDecimal(text(o.get("payPrice"))));
                    customers.add("member:" + text(o.get("_owner")));
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("paySuccessTotalToday", orders);
        data.addProperty("payCustomerTotalToday", customers.size());
        data.addProperty("paySuccessTotalPriceToday", total);
        data.addProperty("guestUnitPriceToday", customers.isEmpty() ? BigDecimal.ZERO
                : total.divide(BigDecimal.valueOf(customers.size()), 2, RoundingMode.HALF_UP));
        return ok(data);
    }

    /** Marks the member's messages of the request's type (all types without one) read. */
    private static JsonObject readAll(StubServer.Store store, StubServer.Request req) {
        for (JsonObject msg : store.query("messages", req, null)) {
            msg.addProperty("read", true);
            msg.addProperty("readFlag", true);
        }
        return ok();
    }

    private static JsonObject purchaseCounts(StubServer.Store store, StubServer.Request req) {
        int unpay = 0;
        int undeliver = 0;
        int unreceipt = 0;
        int refund = 0;
        for (JsonElement e : store.all("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (!"purchase".equals(text(o.get("orderType"))) || !req.memberId().equals(text(o.get("_owner")))) {
                continue;
            }
            String status = text(o.get("orderStatus"));
            if ("unpay".equals(status)) {
                unpay++;
            } else if ("undeliver".equals(status)) {
                undeliver++;
            } else if ("unreceipt".equals(status)) {
                unreceipt++;
            } else if ("refund".equals(status)) {
                refund++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("unpayNumber", unpay);
        data.addProperty("undeliverNumber", undeliver);
        data.addProperty("unreceiptNumber", unreceipt);
        data.addProperty("refundNumber", refund);
        return ok(data);
    }

    private static JsonObject appVersion(StubServer.Store store, StubServer.Request req) {
        JsonObject latest = null;
        for (JsonElement e : store.all("appVersions")) {
            JsonObject v = e.getAsJsonObject();
            String type = text(v.get("appType"));
            if ((type == null || type.equals(req.get("appType")))
                    && (latest == null || newer(text(v.get("versionName")), text(latest.get("versionName"))))) {
                latest = v;
            }
        }
        if (latest == null) {
            return StubServer.fail("数据不存在");
        }
        JsonObject data = latest.deepCopy();
        data.addProperty("isUpdate", newer(text(latest.get("versionName")), req.get("versionName")) ? 1 : 0);
        return ok(data);
    }

    /** True when version a (dotted numbers) is later than b. */
    private static boolean newer(String a, String b) {
        if (a == null) {
            return false;
        }
        if (b == null) {
            return true;
        }
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
