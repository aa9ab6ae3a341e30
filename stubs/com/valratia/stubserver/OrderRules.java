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
            default:
                return fail("unknown rule " + rule);
        }
    }

    /** The shops of the posted order request ("items", each with a shopId). */
    static JsonArray shops(StubServer.Request req) {
        if (req.json == null || !req.json.isJsonObject() || !req.json.getAsJsonObject().has("items")
                || !req.json.getAsJsonObject().get("items").isJsonArray()) {
            return null;
        }
        return req.json.getAsJsonObject().getAsJsonArray("items");
    }

    private static JsonObject items(JsonArray items) {
        JsonObject ans = ok();
        ans.add("items", items);
        ans.addProperty("total", items.size());
        return ans;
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
        return items(out);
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
            JsonObject rec = ShopRules.findBy(store, "shops", "shopId", text(shopId));
            double freight = rec != null && rec.has("freight") ? rec.get("freight").getAsDouble() : 0;
            JsonObject shop = new JsonObject();
            shop.add("shopId", shopId);
            shop.addProperty("freight", freight);
            shop.addProperty("mail", freight == 0);
            out.add(shop);
        }
        return items(out);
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
        return items(out);
    }

    /** How many of the member's refunds are in progress and how many succeeded. */
    private static JsonObject refundCount(StubServer.Store store, StubServer.Request req) {
        int refunding = 0;
        int success = 0;
        for (JsonElement e : store.all("refunds")) {
            JsonObject r = e.getAsJsonObject();
            if (req.memberId() != null && req.memberId().equals(text(r.get("_owner")))) {
                if ("success".equals(text(r.get("status")))) {
                    success++;
                } else {
                    refunding++;
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("refundsCount", String.valueOf(refunding));
        data.addProperty("successCount", String.valueOf(success));
        return ok(data);
    }
}
