/*
 * Stand-in for the shop's backend server: the supplier goods a shop puts on its own shelf, by
 * brand and supplier, and the stock (reserve) it sets for them. Routes names these paths
 * "rule:stock.<name>"; ShopRules hands them here. The supplier goods are "supGoods" (SKUs in
 * skuAndPrices). The stock a shop set for each SKU is kept in "shopStock" (shopId, goodsId,
 * supSkuId, cnt); a goods with stock set for any SKU is on the shop's shelf (its goods library),
 * and sold out when that stock adds up to 0. A supplier with "brandAuth" counts only once the
 * shop's application for the brand ("brandApplies") passed. The shop's hot goods (爆款), in the
 * order it set, are kept in "shopHotGoods" (shopId, goodsId, index).
 */
package com.valratia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.valratia.stubserver.StubServer.fail;
import static com.valratia.stubserver.StubServer.ok;
import static com.valratia.stubserver.StubServer.text;

class StockRules {
    static final String STOCK = "shopStock";

    static JsonObject handle(String rule, StubServer.Request req) {
        StubServer.Store store = StubServer.store;
        switch (rule) {
            case "supGoods":
                return supGoods(store, req);
            case "supGoodsSearch":
                return supGoodsSearch(store, req);
            case "reserve":
                return reserve(store, req);
            case "reserveSave":
                return reserveSave(store, req);
            case "batchReserve":
                return batchReserve(store, req);
            case "library":
                return library(store, req);
            case "libraryBrands":
                return libraryBrands(store, req);
            case "libraryBatch":
                return libraryBatch(store, req);
            case "brandSearch":
                return brandSearch(store, req);
            case "goodsSearch":
                return goodsSearch(store, req);
            case "onSale":
                return onSale(store, req);
            case "onSaleBrands":
                req.params.put("type", "putaway");
                return libraryBrands(store, req);
            case "hotSort":
                return hotSort(store, req);
            default:
                return fail("unknown rule stock." + rule);
        }
    }

    private static List<JsonObject> all(StubServer.Store store, String collection) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.all(collection)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The stock rows of the member's shop for one goods. */
    private static List<JsonObject> stock(StubServer.Store store, StubServer.Request req, String goodsId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : store.ofShop(STOCK, req)) {
            if (goodsId.equals(text(s.get("goodsId")))) {
                out.add(s);
            }
        }
        return out;
    }

    private static boolean onShelf(StubServer.Store store, StubServer.Request req, JsonObject goods) {
        return !stock(store, req, text(goods.get("goodsId"))).isEmpty();
    }

    private static long count(StubServer.Store store, StubServer.Request req, JsonObject goods) {
        long n = 0;
        for (JsonObject s : stock(store, req, text(goods.get("goodsId")))) {
            n += s.get("cnt").getAsLong();
        }
        return n;
    }

    /** Sets the shop's stock of one SKU of a supplier goods. */
    private static void setStock(StubServer.Store store, StubServer.Request req, JsonObject goods, String skuId, long cnt) {
        for (JsonObject s : stock(store, req, text(goods.get("goodsId")))) {
            if (skuId.equals(text(s.get("supSkuId")))) {
                s.addProperty("cnt", cnt);
                return;
            }
        }
        JsonObject s = new JsonObject();
        s.addProperty("shopId", req.shopId());
        s.add("goodsId", goods.get("goodsId"));
        s.addProperty("supSkuId", Long.parseLong(skuId));
        s.addProperty("cnt", cnt);
        store.all(STOCK).add(s);
    }

    /** A supplier goods as the brand and goods lists show it, with the shop's stock. */
    private static JsonObject row(StubServer.Store store, StubServer.Request req, JsonObject g) {
        JsonObject o = new JsonObject();
        o.add("goodsId", g.get("goodsId"));
        o.add("supGoodsId", g.get("goodsId"));
        o.add("shopGoodsId", g.get("goodsId"));
        o.add("goodsName", g.get("goodsName"));
        o.add("goodsUrl", g.get("picUrl"));
        o.add("minPrice", g.get("smallPrice"));
        o.add("minReservePrice", g.get("smallReservePrice"));
        o.add("brandId", g.get("brandId"));
        o.add("supId", g.get("supId"));
        o.addProperty("shopId", Long.parseLong(req.shopId()));
        o.addProperty("cnt", count(store, req, g));
        return o;
    }

    /** A goods on the shop's shelf as its goods lists show it: the row with its picture and prices. */
    private static JsonObject shelfRow(StubServer.Store store, StubServer.Request req, JsonObject g) {
        JsonObject o = row(store, req, g);
        o.add("picIds", g.get("picUrl"));
        o.add("price", g.get("smallPrice"));
        o.add("reservePrice", g.get("smallReservePrice"));
        return o;
    }

    /** One supplier's goods of a brand: all of them, those on the shop's shelf, or the others. */
    private static JsonObject supGoods(StubServer.Store store, StubServer.Request req) {
        List<JsonObject> ofSup = new ArrayList<>();
        for (JsonObject g : all(store, "supGoods")) {
            if (text(g.get("brandId")).equals(req.get("brandId")) && text(g.get("supId")).equals(req.get("supId"))) {
                ofSup.add(g);
            }
        }
        int have = 0;
        for (JsonObject g : ofSup) {
            have += onShelf(store, req, g) ? 1 : 0;
        }
        String putaway = req.get("putaway");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject g : ofSup) {
            boolean shelf = onShelf(store, req, g);
            if ("putaway".equals(putaway) && !shelf || "unputaway".equals(putaway) && shelf) {
                continue;
            }
            JsonObject o = row(store, req, g);
            o.addProperty("haveCnt", have);
            found.add(o);
        }
        return StubServer.items(found, req);
    }

    /** One supplier's goods of a brand whose name holds the words ("str"). */
    private static JsonObject supGoodsSearch(StubServer.Store store, StubServer.Request req) {
        List<JsonObject> found = new ArrayList<>();
        String str = req.get("str");
        for (JsonObject g : all(store, "supGoods")) {
            if (text(g.get("brandId")).equals(req.get("brandId")) && text(g.get("supId")).equals(req.get("supId"))
                    && (str == null || text(g.get("goodsName")).contains(str))) {
                found.add(row(store, req, g));
            }
        }
        return StubServer.items(found, req);
    }

    /** The stock the shop set for each SKU of a supplier goods (ifSku 1 when it has several). */
    private static JsonObject reserve(StubServer.Store store, StubServer.Request req) {
        JsonObject g = ShopRules.findBy(store, "supGoods", "goodsId", req.get("goodsId"));
        if (g == null) {
            return fail("商品不存在");
        }
        JsonArray skus = new JsonArray();
        long total = 0;
        for (JsonElement e : g.getAsJsonArray("skuAndPrices")) {
            JsonObject sku = e.getAsJsonObject();
            long cnt = 0;
            for (JsonObject s : stock(store, req, text(g.get("goodsId")))) {
                if (text(sku.get("skuId")).equals(text(s.get("supSkuId")))) {
                    cnt = s.get("cnt").getAsLong();
                }
            }
            total += cnt;
            JsonObject o = new JsonObject();
            o.add("supSkuId", sku.get("skuId"));
            o.add("value", sku.get("value"));
            o.addProperty("supSkuCnt", cnt);
            skus.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("supId", g.get("supId"));
        data.add("goodsId", g.get("goodsId"));
        data.addProperty("cnt", total);
        data.addProperty("ifSku", skus.size() > 1 ? 1 : 0);
        data.add("detailSupSkuList", skus);
        return ok(data);
    }

    private static JsonObject body(StubServer.Request req) {
        return req.json != null && req.json.isJsonObject() ? req.json.getAsJsonObject() : null;
    }

    /** Saves the stock of each SKU listed (items: supSkuId, cnt) for a supplier goods. */
    private static JsonObject reserveSave(StubServer.Store store, StubServer.Request req) {
        JsonObject body = body(req);
        JsonObject g = body == null ? null : ShopRules.findBy(store, "supGoods", "goodsId", text(body.get("goodsId")));
        if (g == null || !body.has("items")) {
            return fail("商品不存在");
        }
        for (JsonElement e : body.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            if (PurchaseRules.sku(g, text(item.get("supSkuId"))) == null || item.get("cnt").getAsLong() < 0) {
                return fail("库存设置有误");
            }
        }
        for (JsonElement e : body.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            setStock(store, req, g, text(item.get("supSkuId")), item.get("cnt").getAsLong());
        }
        return ok();
    }

    /** Sets every SKU of the goods listed to one stock count. */
    private static JsonObject batch(StubServer.Store store, StubServer.Request req, String idsField) {
        JsonObject body = body(req);
        if (body == null || !body.has(idsField) || !body.has("cnt") || body.get("cnt").getAsLong() < 0) {
            return fail("请选择需要设置的商品");
        }
        long cnt = body.get("cnt").getAsLong();
        int n = 0;
        for (JsonElement id : body.getAsJsonArray(idsField)) {
            JsonObject g = ShopRules.findBy(store, "supGoods", "goodsId", text(id));
            if (g == null) {
                continue;
            }
            for (JsonElement e : g.getAsJsonArray("skuAndPrices")) {
                setStock(store, req, g, text(e.getAsJsonObject().get("skuId")), cnt);
            }
            n++;
        }
        return n > 0 ? ok() : fail("请选择需要设置的商品");
    }

    private static JsonObject batchReserve(StubServer.Store store, StubServer.Request req) {
        return batch(store, req, "goodsIds");
    }

    /** The goods on the shop's shelf: all, those on sale ("putaway") or sold out, by name and brand. */
    private static JsonObject library(StubServer.Store store, StubServer.Request req) {
        List<JsonObject> found = new ArrayList<>();
        String like = req.get("LikeName");
        String sale = req.get("sale");
        for (JsonObject g : all(store, "supGoods")) {
            if (!onShelf(store, req, g)
                    || like != null && !like.isEmpty() && !text(g.get("goodsName")).contains(like)
                    || req.has("brandId") && !req.get("brandId").equals(text(g.get("brandId")))) {
                continue;
            }
            long cnt = count(store, req, g);
            if ("putaway".equals(sale) && cnt == 0 || "soldOut".equals(sale) && cnt > 0) {
                continue;
            }
            found.add(shelfRow(store, req, g));
        }
        return StubServer.items(found, req);
    }

    /** The brands of the goods on the shop's shelf ("unputaway": of those sold out). */
    private static JsonObject libraryBrands(StubServer.Store store, StubServer.Request req) {
        Map<String, JsonObject> brands = new LinkedHashMap<>();
        for (JsonObject g : all(store, "supGoods")) {
            if (!onShelf(store, req, g)) {
                continue;
            }
            long cnt = count(store, req, g);
            if ("putaway".equals(req.get("type")) && cnt == 0 || "unputaway".equals(req.get("type")) && cnt > 0) {
                continue;
            }
            JsonObject b = new JsonObject();
            b.add("brandId", g.get("brandId"));
            b.add("brandName", g.get("brandName"));
            brands.put(text(g.get("brandId")), b);
        }
        return StubServer.items(new ArrayList<>(brands.values()), req);
    }

    /**
     * The goods on sale on the shop's shelf as the goods pickers read them (data: shopWareList,
     * total, putawayCount, soldOutCount); type "hot" puts the shop's hot goods first, in its order.
     */
    private static JsonObject onSale(StubServer.Store store, StubServer.Request req) {
        int putaway = 0;
        int soldOut = 0;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject g : all(store, "supGoods")) {
            if (!onShelf(store, req, g)) {
                continue;
            }
            long cnt = count(store, req, g);
            putaway += cnt > 0 ? 1 : 0;
            soldOut += cnt > 0 ? 0 : 1;
            String like = req.get("LikeName");
            // Brand 0 stands for all brands.
            if (cnt == 0 || like != null && !like.isEmpty() && !text(g.get("goodsName")).contains(like)
                    || req.has("brandId") && !"0".equals(req.get("brandId")) && !req.get("brandId").equals(text(g.get("brandId")))) {
                continue;
            }
            found.add(shelfRow(store, req, g));
        }
        if ("hot".equals(req.get("type"))) {
            found.sort((a, b) -> Integer.compare(hotIndex(store, req, a), hotIndex(store, req, b)));
        }
        JsonObject data = new JsonObject();
        data.add("shopWareList", StubServer.page(found, req));
        data.addProperty("total", found.size());
        data.addProperty("putawayCount", putaway);
        data.addProperty("soldOutCount", soldOut);
        return ok(data);
    }

    /** Where a goods stands among the shop's hot goods; those not among them come after. */
    private static int hotIndex(StubServer.Store store, StubServer.Request req, JsonObject goods) {
        for (JsonObject h : store.ofShop("shopHotGoods", req)) {
            if (text(goods.get("goodsId")).equals(text(h.get("goodsId")))) {
                return h.get("index").getAsInt();
            }
        }
        return Integer.MAX_VALUE;
    }

    /** Makes the listed goods (goodsSortParams: goodsId, index) the shop's hot goods, in that order. */
    private static JsonObject hotSort(StubServer.Store store, StubServer.Request req) {
        JsonObject body = body(req);
        if (body == null || !body.has("goodsSortParams") || body.getAsJsonArray("goodsSortParams").size() == 0) {
            return fail("请选择商品");
        }
        JsonArray hot = store.all("shopHotGoods");
        for (JsonObject h : store.ofShop("shopHotGoods", req)) {
            hot.remove(h);
        }
        for (JsonElement e : body.getAsJsonArray("goodsSortParams")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject h = new JsonObject();
            h.addProperty("shopId", req.shopId());
            h.add("goodsId", p.get("goodsId"));
            h.add("index", p.get("index"));
            hot.add(h);
        }
        return ok(new com.google.gson.JsonPrimitive(true));
    }

    private static JsonObject libraryBatch(StubServer.Store store, StubServer.Request req) {
        return batch(store, req, "shopGoodsIds");
    }

    /** Each supplier of each brand whose name holds the words, with how many goods are on the shelf. */
    private static JsonObject brandSearch(StubServer.Store store, StubServer.Request req) {
        Map<String, JsonObject> pairs = new LinkedHashMap<>();
        String str = req.get("str");
        for (JsonObject g : all(store, "supGoods")) {
            if (str != null && !text(g.get("brandName")).contains(str)) {
                continue;
            }
            String key = text(g.get("brandId")) + "/" + text(g.get("supId"));
            JsonObject p = pairs.get(key);
            if (p == null) {
                p = new JsonObject();
                p.add("brandId", g.get("brandId"));
                p.add("brandName", g.get("brandName"));
                p.add("supId", g.get("supId"));
                p.add("supName", g.get("supName"));
                p.addProperty("shopId", Long.parseLong(req.shopId()));
                p.addProperty("type", PurchaseRules.brandAuth(store, text(g.get("supId"))));
                p.addProperty("status", PurchaseRules.applicationStatus(store, req, text(g.get("brandId")), text(g.get("supId"))));
                p.addProperty("sumCnt", 0);
                p.addProperty("haveCnt", 0);
                pairs.put(key, p);
            }
            p.addProperty("sumCnt", p.get("sumCnt").getAsInt() + 1);
            p.addProperty("haveCnt", p.get("haveCnt").getAsInt() + (onShelf(store, req, g) ? 1 : 0));
        }
        return StubServer.items(new ArrayList<>(pairs.values()), req);
    }

    /** The supplier goods whose name holds the words, with the shop's stock of each. */
    private static JsonObject goodsSearch(StubServer.Store store, StubServer.Request req) {
        List<JsonObject> found = new ArrayList<>();
        String str = req.get("str");
        Set<String> seen = new HashSet<>();
        for (JsonObject g : all(store, "supGoods")) {
            if ((str == null || text(g.get("goodsName")).contains(str)) && seen.add(text(g.get("goodsId")))) {
                found.add(row(store, req, g));
            }
        }
        return StubServer.items(found, req);
    }
}
