/*
 * Stand-in for the shop's backend server: the buyer's checkout paths with rules of their own
 * (pick-up types and freight per shop of the posted order, the payment modes with the member's
 * balance, the refund counts by state). Served from ShopRules.handle.
 */
package com.valratia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static com.valratia.stubserver.StubServer.fail;
import static com.valratia.stubserver.StubServer.ok;
import static com.valratia.stubserver.StubServer.text;

class OrderRules {

    static JsonObject handle(String rule, StubServer.Request req) {
        StubServer.Store store = StubServer.store;
        switch (rule) {
            case "pickTypes":
                return pickTypes(store, req);
            case "freight":
                return freight(store, req);
            case "payModes":
                return payModes(store, req);
            case "refundCount":
                return refundCount(store, req);
            case "orderList":
                return orderList(store, req);
            case "addressSave":
                return addressSave(store, req);
            case "swellOrder":
                return swellOrder(store, req);
            case "swellOrderDetail":
                return swellOrderDetail(store, req);
            default:
                return fail("unknown rule " + rule);
        }
    }

    /**
     * The member's orders of the asked orderStatus ("all" for every one), paged; a "name" keeps
     * the orders whose shop, order number or one of whose goods names holds it.
     */
    private static JsonObject orderList(StubServer.Store store, StubServer.Request req) {
        String name = req.params.remove("name");
        if (name != null && !name.isEmpty()) {
            BrowseRules.remember(store, req, "CORDER", name);
        }
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonObject o : store.query("orders", req, null)) {
            if (name == null || name.isEmpty() || holds(o, name)) {
                found.add(o);
            }
        }
        return StubServer.items(found, req);
    }

    /**
     * Adds or (with addressId) changes a shipping address; the names and codes of its province,
     * city, county and street come from the regions its ids name (an empty id is kept as none).
     */
    private static JsonObject addressSave(StubServer.Store store, StubServer.Request req) {
        JsonObject rec = store.save("member/address/list", "addressId", req, null);
        for (String level : new String[]{"province", "city", "country", "street"}) {
            JsonObject region = ShopRules.findBy(store, "regions", "id", text(rec.get(level + "Id")));
            if (region != null) {
                rec.add(level + "Name", region.get("name"));
                rec.add(level + "Code", region.get("code"));
            } else if (rec.has(level + "Id") && String.valueOf(text(rec.get(level + "Id"))).isEmpty()) {
                // No region chosen at that level: no id (the app reads it as a number).
                rec.add(level + "Id", com.google.gson.JsonNull.INSTANCE);
                rec.addProperty(level + "Name", "");
                rec.addProperty(level + "Code", "");
            }
        }
        return ok(rec);
    }

    /**
     * The member buys num of a swell coupon (couponId, at most its limitNum): an unpaid order,
     * answered as {orderId, orderNO}.
     */
    private static JsonObject swellOrder(StubServer.Store store, StubServer.Request req) {
        JsonObject coupon = ShopRules.findBy(store, "swells", "couponId", req.get("couponId"));
        if (coupon == null) {
            return fail("膨胀券不存在");
        }
        int num = req.intParam(0, "num");
        if (num <= 0) {
            return fail("请选择购买数量");
        }
        if (coupon.has("limitNum") && num > coupon.get("limitNum").getAsInt()) {
            return fail("每人限购" + coupon.get("limitNum").getAsInt() + "张");
        }
        double price = coupon.get("price").getAsDouble();
        JsonObject order = store.newOrder("S", req, price * num);
        order.addProperty("orderType", "swell");
        order.addProperty("couponOrder", true);
        order.add("couponId", coupon.get("couponId"));
        order.add("couponName", coupon.get("goodsName"));
        order.add("couponAmount", coupon.get("money"));
        order.add("couponPrice", coupon.get("price"));
        order.add("couponType", coupon.get("couponType"));
        order.add("pic", coupon.get("pic"));
        order.add("shopId", coupon.get("shopId"));
        order.add("shopName", coupon.get("shopName"));
        order.addProperty("cnt", String.valueOf(num));
        order.addProperty("createTime", StubServer.now());
        JsonObject data = new JsonObject();
        data.addProperty("orderId", text(order.get("orderId")));
        data.add("orderNO", order.get("orderNo"));
        return ok(data);
    }

    /** One of the member's swell orders (orderId), with its number as "no". */
    private static JsonObject swellOrderDetail(StubServer.Store store, StubServer.Request req) {
        for (JsonObject o : store.mine("orders", req)) {
            if ("swell".equals(text(o.get("orderType"))) && String.valueOf(req.get("orderId")).equals(text(o.get("orderId")))) {
                JsonObject d = o.deepCopy();
                d.add("no", o.get("orderNo"));
                return ok(d);
            }
        }
        return fail("订单不存在");
    }

    private static boolean holds(JsonObject order, String name) {
        if (String.valueOf(text(order.get("shopName"))).contains(name)
                || String.valueOf(text(order.get("orderNo"))).contains(name)) {
            return true;
        }
        JsonElement goods = order.get("goodsInfo");
        if (goods != null && goods.isJsonArray()) {
            for (JsonElement g : goods.getAsJsonArray()) {
                if (String.valueOf(text(g.getAsJsonObject().get("goodsName"))).contains(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The shops of the posted order request ("items", each with a shopId). */
    static JsonArray shops(StubServer.Request req) {
        if (req.json == null || !req.json.isJsonObject() || !req.json.getAsJsonObject().has("items")
                || !req.json.getAsJsonObject().get("items").isJsonArray()) {
            return null;
        }
        return req.json.getAsJsonObject().getAsJsonArray("items");
    }

    /** Each shop of the order with the stored pick-up types (deliverType, name). */
    private static JsonObject pickTypes(StubServer.Store store, StubServer.Request req) {
        JsonArray shops = shops(req);
        if (shops == null) {
            return fail("订单信息不完整");
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : shops) {
            JsonObject shop = new JsonObject();
            shop.add("shopId", e.getAsJsonObject().get("shopId"));
            shop.add("pickUpList", store.all("pickUpTypes").deepCopy());
            out.add(shop);
        }
        return StubServer.items(out);
    }

    /** A shop's freight: its record's "freight", else 0. */
    static double freightOf(JsonObject shop) {
        return shop != null && shop.has("freight") ? shop.get("freight").getAsDouble() : 0;
    }

    /** Each shop's freight (the shop record's "freight", else 0); mail when it is free. */
    private static JsonObject freight(StubServer.Store store, StubServer.Request req) {
        JsonArray shops = shops(req);
        if (shops == null) {
            return fail("订单信息不完整");
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : shops) {
            JsonElement shopId = e.getAsJsonObject().get("shopId");
            double freight = freightOf(ShopRules.findBy(store, "shops", "shopId", text(shopId)));
            JsonObject shop = new JsonObject();
            shop.add("shopId", shopId);
            shop.addProperty("freight", freight);
            shop.addProperty("mail", freight == 0);
            out.add(shop);
        }
        return StubServer.items(out);
    }

    /** The stored payment modes; the balance mode carries the member's account balance. */
    private static JsonObject payModes(StubServer.Store store, StubServer.Request req) {
        double balance = 0;
        for (JsonObject a : store.query("accountBalances", req, null)) {
            if (req.memberId() != null && req.memberId().equals(text(a.get("_owner")))) {
                balance = Double.parseDouble(text(a.get("balance")));
            }
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : store.all("payModes")) {
            JsonObject mode = e.getAsJsonObject().deepCopy();
            if ("BALANCE".equals(text(mode.get("value")))) {
                mode.addProperty("balance", balance);
            }
            out.add(mode);
        }
        return StubServer.items(out);
    }

    /** How many of the member's refunds are in progress and how many succeeded. */
    private static JsonObject refundCount(StubServer.Store store, StubServer.Request req) {
        int refunding = 0;
        int success = 0;
        for (JsonObject r : store.mine("refunds", req)) {
            if ("success".equals(text(r.get("status")))) {
                success++;
            } else {
                refunding++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("refundsCount", String.valueOf(refunding));
        data.addProperty("successCount", String.valueOf(success));
        return ok(data);
    }
}
