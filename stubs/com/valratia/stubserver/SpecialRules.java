/*
 * Stand-in for the shop's backend server: the suppliers' special sales to shops (特卖) and the
 * goods a shop may buy with gold coins. Routes names these paths "rule:special.<name>"; ShopRules
 * hands them here. A special sale ("specialSells": goodsId of "supGoods", type 1 presale or 2
 * limited, specialSellPrice, startTime) is on sale once its start time has passed, else coming;
 * a supplier with "brandAuth" shows its prices only to shops whose brand application passed.
 * Gold-coin goods are the goods of the suppliers at which the member holds gold coins
 * ("goldCoins": GRANT adds, DEDUCT takes off). The purchase home's sections are drawn from the
 * suppliers' promotions, combinations and goods (the most sold ranked first).
 */
package com.valratia.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.valratia.stubserver.StubServer.fail;
import static com.valratia.stubserver.StubServer.ok;
import static com.valratia.stubserver.StubServer.text;

class SpecialRules {

    static JsonObject handle(String rule, StubServer.Request req) {
        StubServer.Store store = StubServer.store;
        switch (rule) {
            case "sales":
                return sales(store, req);
            case "saleBrands":
                return saleBrands(store, req);
            case "coinGoods":
                return coinGoods(store, req);
            case "activities":
                return StubServer.items(activities(store), req);
            case "homeActivities":
                return homeActivities(store);
            case "rankPictures":
                return StubServer.items(rankPictures(store), req);
            case "goodsCombinations":
                return goodsCombinations(store, req);
            default:
                return fail("unknown rule special." + rule);
        }
    }

    /**
     * The suppliers' running activities as the purchase home's entries: each promotion
     * ("supPromotions", type 1 满减) with its describe and picture, then each combination
     * ("supCombinations", type 2 组合) named by its activity with its first goods' picture.
     */
    private static List<JsonObject> activities(StubServer.Store store) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.all("supPromotions")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.add("describe", p.get("describe"));
            o.add("picUrl", p.get("picUrl"));
            o.addProperty("type", "1");
            out.add(o);
        }
        for (JsonElement e : store.all("supCombinations")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.add("describe", c.get("activityName"));
            JsonElement goods = c.get("goodsDetails");
            if (goods != null && goods.isJsonArray() && goods.getAsJsonArray().size() > 0) {
                o.add("picUrl", goods.getAsJsonArray().get(0).getAsJsonObject().get("picUrl"));
            }
            o.addProperty("type", "2");
            out.add(o);
        }
        return out;
    }

    /** The supplier goods sold most (setCnt) first, as the ranking's pictures. */
    private static List<JsonObject> rankPictures(StubServer.Store store) {
        List<JsonObject> goods = new ArrayList<>();
        for (JsonElement e : store.all("supGoods")) {
            goods.add(e.getAsJsonObject());
        }
        goods.sort((a, b) -> Long.compare(b.get("setCnt").getAsLong(), a.get("setCnt").getAsLong()));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : goods) {
            JsonObject o = new JsonObject();
            o.add("goodsId", g.get("goodsId"));
            o.add("describe", g.get("goodsName"));
            o.add("picUrl", g.get("picUrl"));
            o.addProperty("type", "3");
            out.add(o);
        }
        return out;
    }

    /** The purchase home's two menus: the running activities, then the ranking's pictures. */
    private static JsonObject homeActivities(StubServer.Store store) {
        com.google.gson.JsonArray menus = new com.google.gson.JsonArray();
        for (List<JsonObject> entries : java.util.Arrays.asList(activities(store), rankPictures(store))) {
            com.google.gson.JsonArray list = new com.google.gson.JsonArray();
            entries.forEach(list::add);
            JsonObject menu = new JsonObject();
            menu.add("activityGoodsList", list);
            menus.add(menu);
        }
        return StubServer.items(menus);
    }

    /** The supplier's combinations (supId) that hold the goods (goodsId). */
    private static JsonObject goodsCombinations(StubServer.Store store, StubServer.Request req) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.all("supCombinations")) {
            JsonObject c = e.getAsJsonObject();
            if (req.has("supId") && !req.get("supId").equals(text(c.get("supId")))) {
                continue;
            }
            for (JsonElement g : c.getAsJsonArray("goodsDetails")) {
                if (text(g.getAsJsonObject().get("goodsId")).equals(req.get("goodsId"))) {
                    found.add(c);
                    break;
                }
            }
        }
        return StubServer.items(found, req);
    }

    private static long time(JsonObject sale) {
        return StubServer.millis(text(sale.get("startTime")));
    }

    /** The special sales the request asks for: on sale or coming (sellState), by type, supplier, brand, name. */
    private static List<JsonObject[]> matching(StubServer.Store store, StubServer.Request req) {
        long now = System.currentTimeMillis();
        List<JsonObject[]> out = new ArrayList<>();
        for (JsonElement e : store.all("specialSells")) {
            JsonObject sale = e.getAsJsonObject();
            JsonObject g = ShopRules.findBy(store, "supGoods", "goodsId", text(sale.get("goodsId")));
            boolean started = time(sale) <= now;
            if (g == null || "onSell".equals(req.get("sellState")) && !started
                    || "willSell".equals(req.get("sellState")) && started
                    || req.has("type") && !req.get("type").equals(text(sale.get("type")))
                    || req.has("supId") && !req.get("supId").equals(text(g.get("supId")))
                    || req.has("brandId") && !req.get("brandId").equals(text(g.get("brandId")))
                    || req.has("goodsName") && !text(g.get("goodsName")).contains(req.get("goodsName"))) {
                continue;
            }
            out.add(new JsonObject[]{sale, g});
        }
        return out;
    }

    private static boolean authorized(StubServer.Store store, StubServer.Request req, JsonObject g) {
        return !PurchaseRules.brandAuth(store, text(g.get("supId")))
                || "passed".equals(PurchaseRules.applicationStatus(store, req, text(g.get("brandId")), text(g.get("supId"))));
    }

    private static JsonObject sales(StubServer.Store store, StubServer.Request req) {
        List<JsonObject> found = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (JsonObject[] m : matching(store, req)) {
            JsonObject sale = m[0];
            JsonObject g = m[1];
            JsonObject o = new JsonObject();
            o.add("goodsId", g.get("goodsId"));
            o.add("goodsName", g.get("goodsName"));
            o.add("picUrl", g.get("picUrl"));
            o.add("originalPrice", g.get("price"));
            o.add("reservePrice", g.get("reservePrice"));
            o.add("specialSellPrice", sale.get("specialSellPrice"));
            o.add("supId", g.get("supId"));
            o.add("supName", g.get("supName"));
            o.addProperty("auditState", authorized(store, req, g));
            o.addProperty("willSell", time(sale) > now);
            o.addProperty("startTime", time(sale));
            o.addProperty("nowTime", now);
            o.add("createTime", sale.get("startTime"));
            o.addProperty("percent", 0);
            o.addProperty("ifSellout", soldOut(g));
            JsonObject remind = remind(store, req, text(g.get("goodsId")));
            o.addProperty("remind", remind != null);
            if (remind != null) {
                o.add("remindId", remind.get("remindId"));
            }
            found.add(o);
        }
        return StubServer.items(found, req);
    }

    /** True when no SKU of the supplier goods has stock left. */
    private static boolean soldOut(JsonObject g) {
        JsonElement skus = g.get("skuAndPrices");
        if (skus == null || !skus.isJsonArray()) {
            return false;
        }
        for (JsonElement e : skus.getAsJsonArray()) {
            JsonElement cnt = e.getAsJsonObject().get("skuValueCnt");
            if (cnt == null || cnt.isJsonNull() || cnt.getAsDouble() > 0) {
                return false;
            }
        }
        return true;
    }

    /** The member's reminder of a coming special sale of that goods (specialReminds), or null. */
    private static JsonObject remind(StubServer.Store store, StubServer.Request req, String goodsId) {
        for (JsonObject r : store.mine("specialReminds", req)) {
            if (goodsId.equals(text(r.get("goodsId")))) {
                return r;
            }
        }
        return null;
    }

    /** The brands of the special sales the request asks for. */
    private static JsonObject saleBrands(StubServer.Store store, StubServer.Request req) {
        Map<String, JsonObject> brands = new LinkedHashMap<>();
        for (JsonObject[] m : matching(store, req)) {
            JsonObject b = new JsonObject();
            b.add("brandId", m[1].get("brandId"));
            b.add("brandName", m[1].get("brandName"));
            brands.put(text(m[1].get("brandId")), b);
        }
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        brands.values().forEach(list::add);
        return ok(list);
    }

    /** The goods of the suppliers at which the member has gold coins left. */
    private static JsonObject coinGoods(StubServer.Store store, StubServer.Request req) {
        Map<String, BigDecimal> coins = new LinkedHashMap<>();
        for (JsonObject c : store.mine("goldCoins", req)) {
            BigDecimal amount = new BigDecimal(text(c.get("amount")));
            coins.merge(text(c.get("supId")), "DEDUCT".equals(text(c.get("type"))) ? amount.negate() : amount, BigDecimal::add);
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.all("supGoods")) {
            JsonObject g = e.getAsJsonObject();
            BigDecimal left = coins.get(text(g.get("supId")));
            if (left != null && left.signum() > 0) {
                found.add(g);
            }
        }
        return StubServer.items(found, req);
    }
}
