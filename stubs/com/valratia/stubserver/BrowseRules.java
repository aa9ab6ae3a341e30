/*
 * Stand-in for the shop's backend server: the buyer's browsing paths with rules of their own (the
 * goods of one flash-sale session with its countdown). Served from ShopRules.handle.
 */
package com.valratia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static com.valratia.stubserver.StubServer.fail;
import static com.valratia.stubserver.StubServer.ok;

class BrowseRules {

    static JsonObject handle(String rule, StubServer.Request req) {
        StubServer.Store store = StubServer.store;
        switch (rule) {
            case "spikeList":
                return spikeList(store, req);
            default:
                return fail("unknown rule " + rule);
        }
    }

    /**
     * The flash-sale goods of the session the request names by spikeTime (paged), with the
     * session's state (0 coming, 1 running), its end and the server's clock.
     */
    private static JsonObject spikeList(StubServer.Store store, StubServer.Request req) {
        JsonObject session = ShopRules.findBy(store, "spikeSessions", "spikeTime", req.get("spikeTime"));
        if (session == null) {
            return fail("秒杀场次不存在");
        }
        java.util.List<JsonObject> goods = new java.util.ArrayList<>();
        JsonArray all = session.has("items") ? session.getAsJsonArray("items") : new JsonArray();
        all.forEach(g -> goods.add(g.getAsJsonObject()));
        JsonObject data = new JsonObject();
        data.add("items", StubServer.page(goods, req));
        data.addProperty("currentDate", System.currentTimeMillis());
        data.add("endDate", session.get("endDate"));
        data.add("status", session.get("status"));
        return ok(data);
    }
}
