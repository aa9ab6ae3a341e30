/*
 * Stand-in for the shop's backend server: what the buyer sees of the shops' marketing. The
 * coupons a shop issues ("shopCoupons") are offered to receive, its bargains ("shopBargains") and
 * flash sales ("shopSpikes") are listed and opened, all as the shop owner created them (see
 * PurchaseRules). A flash sale runs in today's time slots its spikeTimes names (1 08:00, 2 12:00,
 * 3 18:00, 4 20:00, 5 22:00, each until the next one, the last until midnight) while its dates
 * hold. Served from ShopRules.handle.
 */
package com.valratia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static com.valratia.stubserver.StubServer.fail;
import static com.valratia.stubserver.StubServer.ok;
import static com.valratia.stubserver.StubServer.text;

class MarketRules {
    /** The hours the five time slots begin at, and midnight, where the last one ends. */
    static final int[] SLOT_HOURS = {8, 12, 18, 20, 22, 24};

    static JsonObject handle(String rule, StubServer.Request req) {
        StubServer.Store store = StubServer.store;
        switch (rule) {
            case "spikeBanner":
                return StubServer.items(strip(sessions(store, null)), req);
            case "spikeGoods":
                return spikeGoods(store, req);
            case "spikeHome":
                return spikeHome(store, req.get("shopId"));
            case "spikeIndex":
                return spikeHome(store, null);
            case "goodsDetail":
                return goodsDetail(store, req);
            case "couponOffers":
                return couponOffers(store, req);
            case "bargainList":
                return StubServer.items(bargains(store, req.get("shopId")), req);
            case "bargainOfGoods":
                return bargainOfGoods(store, req);
            default:
                return fail("unknown rule " + rule);
        }
    }

    // ------------------------------------------------------------------ flash sales

    private static long today() {
        Calendar c = Calendar.getInstance();
        // The same clock as every other time here (under tests, the one the app runs on).
        c.setTimeInMillis(System.currentTimeMillis());
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Whether the flash sale (not ended by the shop) sells in that slot (1 to 5) between those times. */
    private static boolean sellsIn(JsonObject spike, int slot, long start, long end) {
        return !spike.has("_finished") && String.valueOf(text(spike.get("spikeTimes"))).contains(String.valueOf(slot))
                && spike.get("startTime").getAsLong() < end && spike.get("endTime").getAsLong() >= start;
    }

    /**
     * Today's time slots not over yet that hold a flash sale (of the shop, or of any): spikeTime,
     * status (0 coming, 1 running), endDate (its start while coming, its end while running) and
     * the goods on sale ("items").
     */
    static List<JsonObject> sessions(StubServer.Store store, String shopId) {
        long now = System.currentTimeMillis();
        long day = today();
        List<JsonObject> out = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            long start = day + SLOT_HOURS[i] * 3600000L;
            long end = day + SLOT_HOURS[i + 1] * 3600000L;
            if (end <= now) {
                continue;
            }
            JsonArray items = new JsonArray();
            for (JsonElement e : store.all("shopSpikes")) {
                JsonObject spike = e.getAsJsonObject();
                if (sellsIn(spike, i + 1, start, end) && (shopId == null || shopId.equals(text(spike.get("shopId"))))) {
                    items.add(goodsOf(store, spike, now));
                }
            }
            if (items.size() > 0) {
                JsonObject s = new JsonObject();
                s.addProperty("spikeTime", String.format("%02d:00", SLOT_HOURS[i]));
                s.addProperty("status", now >= start ? 1 : 0);
                s.addProperty("endDate", now >= start ? end : start);
                s.add("items", items);
                s.addProperty("_slot", i + 1);
                out.add(s);
            }
        }
        return out;
    }

    /** One flash sale as a goods on sale: its goods, the goods' price and the lowest flash-sale price. */
    private static JsonObject goodsOf(StubServer.Store store, JsonObject spike, long now) {
        JsonObject goods = ShopRules.findBy(store, "goods", "goodsId", text(spike.get("goodsId")));
        JsonObject g = new JsonObject();
        g.add("id", spike.get("id"));
        g.add("spikeId", spike.get("id"));
        g.add("goodsId", spike.get("goodsId"));
        g.add("goodsNo", goods == null ? null : goods.get("goodsNo"));
        g.add("shopId", spike.get("shopId"));
        g.add("goodsName", spike.get("goodsName"));
        g.add("picUrl", spike.get("goodsPic"));
        g.add("price", goods == null ? null : goods.get("price"));
        g.addProperty("spikePrice", Double.parseDouble(text(spike.get("spikePrice"))));
        g.addProperty("spikeStatus", PurchaseRules.spikeStatus(spike, now));
        g.addProperty("receiveState", 0);
        return g;
    }

    private static List<JsonObject> strip(List<JsonObject> sessions) {
        List<JsonObject> out = new ArrayList<>();
        sessions.forEach(s -> out.add(StubServer.strip(s).getAsJsonObject()));
        return out;
    }

    /** The goods of the session the request names by spikeTime (paged), its state, its end and the clock. */
    private static JsonObject spikeGoods(StubServer.Store store, StubServer.Request req) {
        for (JsonObject s : sessions(store, null)) {
            if (text(s.get("spikeTime")).equals(req.get("spikeTime"))) {
                List<JsonObject> goods = new ArrayList<>();
                s.getAsJsonArray("items").forEach(g -> goods.add(g.getAsJsonObject()));
                JsonObject data = new JsonObject();
                data.add("items", StubServer.page(goods, req));
                data.addProperty("currentDate", System.currentTimeMillis());
                data.add("endDate", s.get("endDate"));
                data.add("status", s.get("status"));
                return ok(data);
            }
        }
        return fail("秒杀场次不存在");
    }

    /**
     * The first session to come or running (of the shop, or of any) for the home pages:
     * checkStatus (0 coming, 1 running), its countdown's end and the clock, and its goods.
     */
    private static JsonObject spikeHome(StubServer.Store store, String shopId) {
        List<JsonObject> sessions = sessions(store, shopId);
        JsonObject data = new JsonObject();
        data.addProperty("currentTime", System.currentTimeMillis());
        if (sessions.isEmpty()) {
            data.addProperty("checkStatus", 0);
            data.add("items", new JsonArray());
            return ok(data);
        }
        JsonObject s = sessions.get(0);
        data.add("checkStatus", s.get("status"));
        data.add("endTime", s.get("endDate"));
        data.add("items", s.get("items"));
        return ok(data);
    }

    /**
     * A goods' detail (by goodsId); with the spikeId of a flash sale of it that sells today, its
     * flash-sale prices, whether its session runs (checkStatus), the session's time and its end.
     */
    private static JsonObject goodsDetail(StubServer.Store store, StubServer.Request req) {
        List<JsonObject> found = store.query("goods", req, "goodsId");
        if (found.isEmpty()) {
            return fail("数据不存在");
        }
        JsonObject goods = found.get(0).deepCopy();
        // The badge of the member's cart: its lines, as the cart count answers (none when signed out).
        goods.addProperty("cartCnt", store.mine("cart", req).size());
        String spikeId = req.get("spikeId");
        for (JsonObject s : sessions(store, null)) {
            for (JsonElement e : s.getAsJsonArray("items")) {
                if (text(e.getAsJsonObject().get("spikeId")).equals(spikeId)
                        && text(e.getAsJsonObject().get("goodsId")).equals(text(goods.get("goodsId")))) {
                    JsonObject spike = ShopRules.findBy(store, "shopSpikes", "id", spikeId);
                    double min = Double.MAX_VALUE;
                    double max = 0;
                    for (JsonElement k : spike.getAsJsonArray("spikeSkuDtoList")) {
                        double p = k.getAsJsonObject().get("spikePrice").getAsDouble();
                        min = Math.min(min, p);
                        max = Math.max(max, p);
                    }
                    goods.addProperty("spikeCheck", 1);
                    goods.add("spikeId", spike.get("id"));
                    goods.addProperty("minSpikePrice", min);
                    goods.addProperty("maxSpikePrice", max);
                    goods.add("checkStatus", s.get("status"));
                    goods.add("preSpikeTime", s.get("spikeTime"));
                    goods.add("endTime", s.get("endDate"));
                    goods.addProperty("currentTime", System.currentTimeMillis());
                    return ok(StubServer.strip(goods));
                }
            }
        }
        return ok(StubServer.strip(goods));
    }

    /** The flash sale of that id selling the goods now, or null. */
    static JsonObject sellingSpike(StubServer.Store store, String spikeId, String goodsId) {
        JsonObject spike = ShopRules.findBy(store, "shopSpikes", "id", spikeId);
        if (spike == null || !text(spike.get("goodsId")).equals(goodsId)) {
            return null;
        }
        for (JsonObject s : sessions(store, spike.get("shopId").getAsString())) {
            for (JsonElement g : s.getAsJsonArray("items")) {
                if (s.get("status").getAsInt() == 1 && text(g.getAsJsonObject().get("spikeId")).equals(spikeId)
                        && g.getAsJsonObject().get("spikeStatus").getAsInt() == 1) {
                    return spike;
                }
            }
        }
        return null;
    }

    /**
     * Sells cnt of a SKU at its flash-sale price (answered; the given price when the flash sale
     * has no such SKU): the sale counts, and the time it sold out is kept.
     */
    static double sell(JsonObject spike, String skuId, int cnt, double price) {
        for (JsonElement k : spike.getAsJsonArray("spikeSkuDtoList")) {
            if (text(k.getAsJsonObject().get("skuId")).equals(skuId)) {
                price = k.getAsJsonObject().get("spikePrice").getAsDouble();
            }
        }
        int sold = Integer.parseInt(text(spike.get("spikeSales"))) + cnt;
        spike.addProperty("spikeSales", String.valueOf(sold));
        if (sold >= Integer.parseInt(text(spike.get("spikeNum")))) {
            spike.addProperty("_soldOutAt", System.currentTimeMillis());
        }
        return price;
    }

    // ------------------------------------------------------------------ coupons

    /**
     * The coupons the shops issue to everyone (no sendUsers), of the request's shop, still to be
     * had: receiveState "1" once the member received it, else "0".
     */
    private static JsonObject couponOffers(StubServer.Store store, StubServer.Request req) {
        List<JsonObject> found = new ArrayList<>();
        String shopId = req.get("shopId");
        for (JsonElement e : store.all("shopCoupons")) {
            JsonObject c = e.getAsJsonObject();
            if (shopId != null && !shopId.equals(text(c.get("shopId"))) || c.has("sendUsers") && !text(c.get("sendUsers")).isEmpty()) {
                continue;
            }
            JsonObject o = StubServer.strip(c).getAsJsonObject();
            boolean mine = false;
            for (JsonObject m : store.mine("coupons", req)) {
                mine |= text(c.get("id")).equals(text(m.get("couponId")));
            }
            o.addProperty("receiveState", mine ? "1" : "0");
            found.add(o);
        }
        return StubServer.items(found, req);
    }

    // ------------------------------------------------------------------ bargains

    /**
     * A shop's bargain as the buyer sees it (the fields of the seeded buyer bargains): its price,
     * what is left to sell and when it ends; null once it is no longer running.
     */
    static JsonObject bargain(JsonObject b) {
        if (b == null || PurchaseRules.bargainStatus(b, System.currentTimeMillis()) != 0) {
            return null;
        }
        return view(b);
    }

    /** A shop's bargain as the buyer sees it, running or not. */
    static JsonObject view(JsonObject b) {
        JsonObject v = new JsonObject();
        StubServer.copy(v, b, "id", "goodsId", "shopId", "goodsName", "lowestPrice", "skuId", "skuName", "saleNum");
        v.add("picUrl", b.get("pictureUrl"));
        v.addProperty("price", Double.parseDouble(text(b.get("originalPrice"))));
        v.addProperty("requiredNum", Integer.parseInt(text(b.get("requiredNum"))));
        v.addProperty("remainStockNum", String.valueOf(Integer.parseInt(text(b.get("totalStockNum")))
                - Integer.parseInt(text(b.get("saleNum")))));
        v.add("endTime", b.get("_end"));
        v.addProperty("shareUrl", "");
        v.addProperty("customerActivityStatus", 0);
        return v;
    }

    /** The running bargains (of the shop, or of all). */
    static List<JsonObject> bargains(StubServer.Store store, String shopId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.all("shopBargains")) {
            JsonObject v = bargain(e.getAsJsonObject());
            if (v != null && (shopId == null || shopId.equals(text(v.get("shopId"))))) {
                out.add(v);
            }
        }
        return out;
    }

    /** The running bargain of a goods' SKU of a shop (goodsId, skuId, shopId), to buy it at its bargain. */
    private static JsonObject bargainOfGoods(StubServer.Store store, StubServer.Request req) {
        for (JsonObject v : bargains(store, req.get("shopId"))) {
            if (text(v.get("goodsId")).equals(req.get("goodsId")) && text(v.get("skuId")).equals(req.get("skuId"))) {
                return ok(v);
            }
        }
        return fail("砍价活动已结束");
    }
}
