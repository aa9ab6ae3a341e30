/*
 * Stand-in for the shop's backend server: a few look-ups answered from stored records of other
 * collections: the till's member search (the shop's clients, or the platform's members), the
 * contact of the member's shop, a shop's own record of a collection, the renewal of an overdue
 * unpaid till order and a bank card payment, which never completes. Routes names these paths
 * "rule:lookup.<name>"; ShopRules hands them here.
 */
package com.valratia.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.valratia.stubserver.StubServer.fail;
import static com.valratia.stubserver.StubServer.ok;
import static com.valratia.stubserver.StubServer.text;

class LookupRules {

    static JsonObject handle(String rule, StubServer.Request req, Routes.Route route) {
        StubServer.Store store = StubServer.store;
        switch (rule) {
            case "cashMembers":
                return cashMembers(store, req);
            case "contactMember":
                return contactMember(store, req);
            case "ofShop":
                List<JsonObject> found = store.ofShop(route.field, req);
                return ok(found.isEmpty() ? null : found.get(0));
            case "resaveTillOrder":
                return resaveTillOrder(store, req);
            case "unionPay":
                return unionPay(store, req);
            default:
                return fail("unknown rule lookup." + rule);
        }
    }

    /**
     * The till's member search by mobile or member number (mobileOrMemberNo; none lists all):
     * searchScope 1 searches the shop's clients, any other the platform's members.
     */
    private static JsonObject cashMembers(StubServer.Store store, StubServer.Request req) {
        String number = req.get("mobileOrMemberNo");
        boolean all = number == null || number.isEmpty();
        List<JsonObject> out = new ArrayList<>();
        if ("1".equals(req.get("searchScope"))) {
            for (JsonElement e : store.all("shopClients")) {
                JsonObject c = e.getAsJsonObject();
                if (all || number.equals(text(c.get("mobile"))) || number.equals(text(c.get("memberId")))) {
                    out.add(c);
                }
            }
        } else if (!all) {
            for (JsonElement e : store.all("members")) {
                JsonObject m = e.getAsJsonObject();
                if (number.equals(text(m.get("mobile"))) || number.equals(text(m.get("memberId")))) {
                    JsonObject c = new JsonObject();
                    c.add("memberId", m.get("memberId"));
                    c.add("memberName", m.has("realName") ? m.get("realName") : m.get("nickName"));
                    c.add("mobile", m.get("mobile"));
                    c.addProperty("identity", 1);
                    out.add(c);
                }
            }
        }
        return StubServer.items(out, req);
    }

    /** The contact of the member's shop: the member who keeps it and its contact mobile. */
    private static JsonObject contactMember(StubServer.Store store, StubServer.Request req) {
        String shopId = req.shopId();
        if (shopId == null) {
            return ok(null);
        }
        for (JsonElement e : store.all("members")) {
            JsonObject m = e.getAsJsonObject();
            if (shopId.equals(text(m.get("shopId")))) {
                JsonObject c = new JsonObject();
                c.add("memberId", m.get("memberId"));
                c.add("mobile", m.has("contactMobile") ? m.get("contactMobile") : m.get("mobile"));
                return ok(c);
            }
        }
        JsonObject shop = ShopRules.findBy(store, "shops", "shopId", shopId);
        if (shop == null) {
            return ok(null);
        }
        JsonObject c = new JsonObject();
        c.add("mobile", shop.get("shopMobile"));
        return ok(c);
    }

    /**
     * An unpaid till order (no) whose payment code ran out gets a new number with the same prefix
     * and can be paid again: code success with the new no; a paid or unknown one is a failure.
     */
    private static JsonObject resaveTillOrder(StubServer.Store store, StubServer.Request req) {
        JsonObject order = TillRules.order(store, req);
        JsonObject data = new JsonObject();
        if (order == null || !"UNPAY".equals(text(order.get("status")))) {
            data.addProperty("code", "failure");
            data.addProperty("msg", order == null ? "订单不存在" : "订单不是待支付状态");
            return ok(data);
        }
        String no = text(order.get("no"));
        order.addProperty("no", store.nextNo(no.replaceAll("[0-9].*$", "")));
        data.addProperty("code", "success");
        data.add("no", order.get("no"));
        return ok(data);
    }

    /**
     * A bank card payment of a trade (tradeNo): the trade stays unpaid, so the answer carries its
     * state, which the app takes for not paid.
     */
    private static JsonObject unionPay(StubServer.Store store, StubServer.Request req) {
        for (JsonObject t : store.mine("trades", req)) {
            if (text(t.get("no")).equals(req.get("tradeNo"))) {
                JsonObject data = new JsonObject();
                data.add("status", t.get("state"));
                data.addProperty("message", "银行卡支付未完成");
                return ok(data);
            }
        }
        return fail("交易不存在");
    }
}
