/*
 * Stand-in for the shop's backend server: the supplier's (货主) store paths with rules of their
 * own, computed from the stored suppliers, their goods (supGoods) and the category tree; and the
 * pictures of the shop's own goods (tillGoods).
 */
package com.valratia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.valratia.stubserver.StubServer.fail;
import static com.valratia.stubserver.StubServer.ok;
import static com.valratia.stubserver.StubServer.text;

class SupRules {

    static JsonObject handle(String rule, StubServer.Request req) {
        StubServer.Store store = StubServer.store;
        switch (rule) {
            case "supIndex":
                return supIndex(store, req);
            case "supCategories":
                return supCategories(store, req);
            case "supGoodsSearch":
                return supGoodsSearch(store, req);
            case "brandAndLevel":
                return brandAndLevel(store, req);
            case "picGoodsList":
                return picGoodsList(store, req);
            case "picGoodsDetail":
                return picGoodsDetail(store, req);
            case "saveGoodsPics":
                return saveGoodsPics(store, req);
            default:
                return fail("unknown rule " + rule);
        }
    }

    static List<JsonObject> goodsOf(StubServer.Store store, String supId) {
        return store.where("supGoods", "supId", supId);
    }

    /**
     * The supplier's home: name, address, pre- and after-sale phones, its goods as recommended
     * goods, and those on special sale as active goods.
     */
    private static JsonObject supIndex(StubServer.Store store, StubServer.Request req) {
        JsonObject sup = ShopRules.findBy(store, "suppliers", "supId", req.get("supId"));
        if (sup == null) {
            return fail("货主不存在");
        }
        JsonObject data = new JsonObject();
        data.add("supName", sup.get("supName"));
        data.add("address", sup.get("address"));
        data.add("mobile", sup.get("telephone"));
        JsonArray recommend = new JsonArray();
        JsonArray active = new JsonArray();
        for (JsonObject g : goodsOf(store, req.get("supId"))) {
            if (!data.has("afterMobile") && g.has("afterMobile")) {
                data.add("afterMobile", g.get("afterMobile"));
            }
            boolean special = !"0".equals(text(g.get("special"))) && g.has("special");
            JsonObject item = new JsonObject();
            item.add("goodsId", g.get("goodsId"));
            item.add("goodsName", g.get("goodsName"));
            item.add("picUrl", g.get("picUrl"));
            item.add("goodsPrice", g.get("price"));
            item.add("shopPrice", g.get("reservePrice"));
            item.addProperty("flag", special);
            if (special) {
                item.add("extendPrice", g.get("specialPrice"));
                active.add(item);
            }
            recommend.add(item);
        }
        data.add("recommendGoods", recommend);
        data.add("activeGoods", active);
        return ok(data);
    }

    /** The supplier's goods categories: each first level with the third levels under it. */
    private static JsonObject supCategories(StubServer.Store store, StubServer.Request req) {
        Map<String, JsonObject> ones = new LinkedHashMap<>();
        for (JsonObject g : goodsOf(store, req.get("supId"))) {
            String one = text(g.get("oneLevelId"));
            JsonObject level = ones.get(one);
            if (level == null) {
                level = new JsonObject();
                level.add("oneLevelId", g.get("oneLevelId"));
                level.addProperty("oneLevelName", levelName(store, one));
                level.add("threeLevels", new JsonArray());
                ones.put(one, level);
            }
            JsonArray threes = level.getAsJsonArray("threeLevels");
            String three = text(g.get("threeLevelId"));
            boolean seen = false;
            for (JsonElement t : threes) {
                seen |= three.equals(text(t.getAsJsonObject().get("threeLevelId")));
            }
            if (!seen) {
                JsonObject t = new JsonObject();
                t.add("threeLevelId", g.get("threeLevelId"));
                t.addProperty("threeLevelName", levelName(store, three));
                threes.add(t);
            }
        }
        JsonArray items = new JsonArray();
        ones.values().forEach(items::add);
        return StubServer.items(items);
    }

    /** The name of a category of any level in the category tree, or null. */
    static String levelName(StubServer.Store store, String id) {
        for (JsonElement one : store.all("categoryTree")) {
            JsonObject o = one.getAsJsonObject();
            if (id.equals(text(o.get("id")))) {
                return text(o.get("oneName"));
            }
            for (JsonElement two : o.has("onTwoLevels") ? o.getAsJsonArray("onTwoLevels") : new JsonArray()) {
                JsonObject t = two.getAsJsonObject();
                if (id.equals(text(t.get("id")))) {
                    return text(t.get("twoName"));
                }
                for (JsonElement three : t.has("onThreeLevels") ? t.getAsJsonArray("onThreeLevels") : new JsonArray()) {
                    JsonObject th = three.getAsJsonObject();
                    if (id.equals(text(th.get("id")))) {
                        return text(th.get("threeName"));
                    }
                }
            }
        }
        return null;
    }

    /**
     * Supplier goods for purchase: by supplier, brand, category levels (oneLevel, twoLevel,
     * threeLevel) and a name fragment (likeName), sorted by price when asked, paged.
     */
    private static JsonObject supGoodsSearch(StubServer.Store store, StubServer.Request req) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.all("supGoods")) {
            JsonObject g = e.getAsJsonObject();
            if (!same(req, "supId", g, "supId") || !same(req, "brandId", g, "brandId")
                    || !same(req, "oneLevel", g, "oneLevelId") || !same(req, "twoLevel", g, "twoLevelId")
                    || !same(req, "threeLevel", g, "threeLevelId")) {
                continue;
            }
            if (req.has("likeName") && !String.valueOf(text(g.get("goodsName"))).contains(req.get("likeName"))) {
                continue;
            }
            found.add(g);
        }
        String sort = req.get("sort");
        if (sort != null && sort.toLowerCase().contains("price")) {
            Comparator<JsonObject> byPrice = Comparator.comparingDouble(g -> AccountRules.number(g, "reservePrice"));
            found.sort(sort.toLowerCase().contains("desc") ? byPrice.reversed() : byPrice);
        }
        return StubServer.items(found, req);
    }

    /**
     * The filters of a supplier's goods (supId, optionally narrowed by brandId or a category id of
     * any level, "level"): their brands, hot (by the stored brand's "hot") and not, and the
     * category tree cut down to the levels those goods are in.
     */
    private static JsonObject brandAndLevel(StubServer.Store store, StubServer.Request req) {
        Map<String, JsonObject> brands = new LinkedHashMap<>();
        List<JsonObject> goods = new ArrayList<>();
        for (JsonElement e : store.all("supGoods")) {
            JsonObject g = e.getAsJsonObject();
            if (!same(req, "supId", g, "supId") || !same(req, "brandId", g, "brandId")
                    || (!same(req, "level", g, "oneLevelId") && !same(req, "level", g, "twoLevelId")
                    && !same(req, "level", g, "threeLevelId"))) {
                continue;
            }
            goods.add(g);
            String id = text(g.get("brandId"));
            if (id != null && !brands.containsKey(id)) {
                JsonObject b = new JsonObject();
                b.add("brandId", g.get("brandId"));
                b.add("brandName", g.get("brandName"));
                JsonObject stored = ShopRules.findBy(store, "brands", "brandId", id);
                b.addProperty("hot", stored != null && stored.has("hot") && stored.get("hot").getAsBoolean());
                if (stored != null) {
                    b.add("picUrl", stored.get("picUrl"));
                }
                brands.put(id, b);
            }
        }
        JsonArray hot = new JsonArray();
        JsonArray unHot = new JsonArray();
        for (JsonObject b : brands.values()) {
            (b.remove("hot").getAsBoolean() ? hot : unHot).add(b);
        }
        JsonArray levels = new JsonArray();
        for (JsonElement e : store.all("categoryTree")) {
            JsonObject one = e.getAsJsonObject().deepCopy();
            JsonArray twos = new JsonArray();
            for (JsonElement t : one.has("onTwoLevels") ? one.getAsJsonArray("onTwoLevels") : new JsonArray()) {
                JsonObject two = t.getAsJsonObject();
                JsonArray threes = new JsonArray();
                for (JsonElement th : two.has("onThreeLevels") ? two.getAsJsonArray("onThreeLevels") : new JsonArray()) {
                    for (JsonObject g : goods) {
                        if (String.valueOf(text(g.get("oneLevelId"))).equals(text(one.get("id")))
                                && String.valueOf(text(g.get("twoLevelId"))).equals(text(two.get("id")))
                                && String.valueOf(text(g.get("threeLevelId"))).equals(text(th.getAsJsonObject().get("id")))) {
                            threes.add(th);
                            break;
                        }
                    }
                }
                if (threes.size() > 0) {
                    two.add("onThreeLevels", threes);
                    twos.add(two);
                }
            }
            if (twos.size() > 0) {
                one.add("onTwoLevels", twos);
                levels.add(one);
            }
        }
        JsonObject data = new JsonObject();
        data.add("sellHot", hot);
        data.add("unSellHot", unHot);
        data.add("levels", levels);
        return ok(data);
    }

    // ------------------------------------------------------------------ the shop's own goods pictures

    /**
     * The shop's goods to give pictures: by name fragment (goodsName), brand and category levels,
     * each with the lowest and highest price of its units, paged.
     */
    private static JsonObject picGoodsList(StubServer.Store store, StubServer.Request req) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject g : store.ofShop("tillGoods", req)) {
            if (!same(req, "brandId", g, "brandId") || !same(req, "oneLevelId", g, "oneLevelId")
                    || !same(req, "secondLevelId", g, "twoLevelId") || !same(req, "threeLevelId", g, "threeLevelId")) {
                continue;
            }
            if (req.has("goodsName") && !String.valueOf(text(g.get("goodsName"))).contains(req.get("goodsName"))) {
                continue;
            }
            JsonObject item = new JsonObject();
            for (String f : new String[]{"goodsId", "goodsName", "brandId", "brandName", "picUrl", "shopId", "supId"}) {
                item.add(f, g.get(f));
            }
            double min = Double.MAX_VALUE;
            double max = 0;
            for (JsonObject unit : units(g)) {
                double price = AccountRules.number(unit, "price");
                min = Math.min(min, price);
                max = Math.max(max, price);
            }
            item.addProperty("minPrice", min == Double.MAX_VALUE ? 0 : min);
            item.addProperty("maxPrice", max);
            found.add(item);
        }
        return StubServer.items(found, req);
    }

    static List<JsonObject> units(JsonObject goods) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement s : goods.has("skuInfo") ? goods.getAsJsonArray("skuInfo") : new JsonArray()) {
            JsonObject sku = s.getAsJsonObject();
            for (JsonElement u : sku.has("unitList") ? sku.getAsJsonArray("unitList") : new JsonArray()) {
                out.add(u.getAsJsonObject());
            }
        }
        return out;
    }

    /** One shop goods with its main picture and each SKU's picture, to give them pictures. */
    private static JsonObject picGoodsDetail(StubServer.Store store, StubServer.Request req) {
        JsonObject g = null;
        for (JsonObject x : store.ofShop("tillGoods", req)) {
            if (String.valueOf(text(x.get("goodsId"))).equals(req.get("goodsId"))) {
                g = x;
            }
        }
        if (g == null) {
            return fail("商品不存在");
        }
        JsonObject data = new JsonObject();
        data.add("goodsName", g.get("goodsName"));
        data.add("brandName", g.get("brandName"));
        data.add("origin", g.get("origin"));
        data.addProperty("oneLevelName", levelName(store, String.valueOf(text(g.get("oneLevelId")))));
        data.addProperty("secondLevelName", levelName(store, String.valueOf(text(g.get("twoLevelId")))));
        data.addProperty("threeLevelName", levelName(store, String.valueOf(text(g.get("threeLevelId")))));
        data.add("picUrl", g.get("picUrl"));
        boolean hasPic = g.has("picId") && g.get("picId").isJsonPrimitive() && g.get("picId").getAsJsonPrimitive().isNumber();
        data.addProperty("picId", hasPic ? g.get("picId").getAsLong() : 0);
        data.addProperty("uploadPic", hasPic);
        JsonArray skus = new JsonArray();
        for (JsonElement s : g.has("skuInfo") ? g.getAsJsonArray("skuInfo") : new JsonArray()) {
            JsonObject sku = s.getAsJsonObject();
            JsonObject unit = sku.has("unitList") && sku.getAsJsonArray("unitList").size() > 0
                    ? sku.getAsJsonArray("unitList").get(0).getAsJsonObject() : new JsonObject();
            JsonObject item = new JsonObject();
            item.add("skuId", sku.get("shopSkuId"));
            item.add("skuName", sku.get("skuName"));
            item.add("skuPicUrl", sku.get("picUrl"));
            JsonElement picId = sku.get("picId");
            boolean hasSkuPic = picId != null && picId.isJsonPrimitive() && picId.getAsJsonPrimitive().isNumber();
            item.addProperty("skuPicId", hasSkuPic ? picId.getAsLong() : 0);
            item.addProperty("price", text(unit.get("price")));
            item.add("unit", unit.get("unitName"));
            item.add("barcode", unit.get("barcode"));
            skus.add(item);
        }
        data.add("skuInfos", skus);
        return ok(data);
    }

    /** Saves the uploaded pictures (by their upload ids) as the goods' main and SKU pictures. */
    private static JsonObject saveGoodsPics(StubServer.Store store, StubServer.Request req) {
        JsonObject g = null;
        for (JsonObject x : store.ofShop("tillGoods", req)) {
            if (String.valueOf(text(x.get("goodsId"))).equals(req.get("goodsId"))) {
                g = x;
            }
        }
        JsonObject main = ShopRules.findBy(store, "uploads", "id", req.get("picId"));
        if (g == null || main == null) {
            return fail(g == null ? "商品不存在" : "请上传商品主图");
        }
        g.add("picId", main.get("id"));
        g.add("picUrl", main.get("path"));
        JsonElement list = req.json != null && req.json.isJsonObject() ? req.json.getAsJsonObject().get("skuPicList") : null;
        for (JsonElement e : list != null && list.isJsonArray() ? list.getAsJsonArray() : new JsonArray()) {
            JsonObject sp = e.getAsJsonObject();
            JsonObject pic = ShopRules.findBy(store, "uploads", "id", text(sp.get("skuPicId")));
            for (JsonElement s : g.has("skuInfo") ? g.getAsJsonArray("skuInfo") : new JsonArray()) {
                JsonObject sku = s.getAsJsonObject();
                if (pic != null && String.valueOf(text(sku.get("shopSkuId"))).equals(text(sp.get("skuId")))) {
                    sku.add("picId", pic.get("id"));
                    sku.add("picUrl", pic.get("path"));
                }
            }
        }
        return ok();
    }

    private static boolean same(StubServer.Request req, String param, JsonObject rec, String field) {
        String want = req.get(param);
        return want == null || want.isEmpty() || "null".equals(want) || want.equals(text(rec.get(field)));
    }
}
