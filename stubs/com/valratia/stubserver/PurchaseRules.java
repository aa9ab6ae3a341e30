/*
 * Stand-in for the shop's backend server: the shop owner's purchase side (goods bought from
 * suppliers) and its marketing: the coupons the shop issues ("shopCoupons": each counts what was
 * issued, received and used), its flash sales ("shopSpikes") and bargains ("shopBargains") on its
 * own goods (the "goods" of its shop, with their SKUs from "goods/detail/getSkuInfo"); and the
 * brands it may stock: the brands of the supplier goods, where a supplier with "brandAuth" sells
 * only to shops whose application ("brandApplies") it passed. The purchase cart (cart/merchant/*) keeps lines per member in "merchantCart", priced
 * from the stored supplier goods ("supGoods"); placing a purchase order (Purchaseon/MakeOrder)
 * prices it from the stored goods and supplier freight, files it in "orders" for the shop role and
 * takes its lines out of the cart. The order stays unpaid.
 */
package com.valratia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.valratia.stubserver.StubServer.fail;
import static com.valratia.stubserver.StubServer.ok;
import static com.valratia.stubserver.StubServer.text;

class PurchaseRules {
    static final String CART = "merchantCart";

    static JsonObject handle(String rule, StubServer.Request req) {
        StubServer.Store store = StubServer.store;
        switch (rule) {
            case "cartEdit":
                return cartEdit(store, req);
            case "cartList":
                return cartList(store, req);
            case "cartCount":
                return ok(new JsonPrimitive(cart(store, req).size()));
            case "cartPrices":
                return cartPrices(store, req);
            case "cartDelete":
                return cartDelete(store, req);
            case "order":
                return purchaseOrder(store, req);
            case "pickUp":
                return pickUp(store, req);
            case "freight":
                return freight(store, req);
            case "promotions":
                return promotions(req);
            case "goodsData":
                return goodsData(store, req);
            case "brandChoose":
                return brandChoose(store, req);
            case "brandSupInfo":
                return brandSupInfo(store, req);
            case "brandApply":
                return brandApply(store, req);
            case "accredit": {
                // The shop's application for the brand at the supplier: none needed or passed is "".
                String status = applicationStatus(store, req, req.get("brandId"), req.get("supId"));
                boolean free = !brandAuth(store, req.get("supId")) || "passed".equals(status);
                return ok(new JsonPrimitive(free ? "" : status));
            }
            case "ranking":
                return ranking(store, req);
            case "shopGoods":
                return shopGoods(store, req);
            case "shopGoodsCount":
                return shopGoodsCount(store, req);
            case "shopGoodsSku":
                return shopGoodsSku(store, req);
            case "spikeEdit":
                return spikeEdit(store, req);
            case "spikeList":
                return spikeList(store, req);
            case "spikeFinish":
                return finish(store, req, "shopSpikes");
            case "spikeDetail":
                return spikeDetail(store, req);
            case "bargainGet":
                return bargainGet(store, req);
            case "bargainSave":
                return bargainSave(store, req);
            case "bargainList":
                return bargainList(store, req);
            case "bargainFinish":
                return finish(store, req, "shopBargains");
            case "couponAdd":
                return couponAdd(store, req);
            case "couponTotal":
                return couponTotal(store, req);
            case "combinationCheck":
                return combinationCheck(store, req);
            case "suggest":
                return suggest(store, req);
            default:
                return fail("unknown rule " + rule);
        }
    }

    private static List<JsonObject> cart(StubServer.Store store, StubServer.Request req) {
        return store.mine(CART, req);
    }

    /** The SKU of a supplier goods item by its id (skuAndPrices[].skuId), else null. */
    static JsonObject sku(JsonObject goods, String skuId) {
        JsonElement list = goods.get("skuAndPrices");
        if (list == null || !list.isJsonArray()) {
            return null;
        }
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject s = e.getAsJsonObject();
            if (skuId == null || skuId.equals(text(s.get("skuId")))) {
                return s;
            }
        }
        return null;
    }

    private static int intOf(JsonObject o, String field, int def) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? def : e.getAsInt();
    }

    /** Points a cart line at a SKU of its goods: spec, price, stock and the goods' SKU list. */
    private static void fillLine(JsonObject line, JsonObject goods, JsonObject sku) {
        StubServer.copy(line, goods, "goodsId", "goodsName", "supId", "supName", "leastNum", "bothCoupon", "diploidStatus");
        line.add("goodsPicUrl", goods.get("picUrls"));
        line.add("supSkuId", sku.get("skuId"));
        line.add("specName", sku.get("value"));
        line.add("goodsPrice", sku.get("reservePrice"));
        line.add("skuValueCnt", sku.get("skuValueCnt"));
        line.addProperty("goodsStatus", false);
        line.addProperty("giveStatus", false);
        JsonArray values = new JsonArray();
        for (JsonElement e : goods.getAsJsonArray("skuAndPrices")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject v = new JsonObject();
            v.add("supSkuId", s.get("skuId"));
            v.add("supSkuValue", s.get("value"));
            v.add("price", s.get("reservePrice"));
            v.add("skuValueCnt", s.get("skuValueCnt"));
            v.add("leastNum", s.get("leastNum"));
            JsonElement pic = s.get("picUrl");
            if (pic != null && pic.isJsonObject()) {
                v.add("skuGoodsPicUrl", pic.getAsJsonObject().get("miniatureUrl"));
            }
            values.add(v);
        }
        line.add("skuValueList", values);
    }

    /** The pick-up ways ("list") of each supplier the request names in supIds ("51,52,"). */
    private static JsonObject pickUp(StubServer.Store store, StubServer.Request req) {
        JsonArray items = new JsonArray();
        String ids = req.get("supIds");
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            JsonObject sup = ShopRules.findBy(store, "suppliers", "supId", id.trim());
            if (sup != null) {
                JsonObject p = new JsonObject();
                p.add("supId", sup.get("supId"));
                p.add("list", sup.get("list"));
                items.add(p);
            }
        }
        return StubServer.items(items);
    }

    /** The stored freight of each supplier of an order request (items[].supId). */
    private static JsonObject freight(StubServer.Store store, StubServer.Request req) {
        JsonArray items = new JsonArray();
        JsonElement sups = req.json != null && req.json.isJsonObject() ? req.json.getAsJsonObject().get("items") : null;
        if (sups != null && sups.isJsonArray()) {
            for (JsonElement el : sups.getAsJsonArray()) {
                JsonObject sup = ShopRules.findBy(store, "suppliers", "supId", text(el.getAsJsonObject().get("supId")));
                if (sup != null) {
                    JsonObject f = new JsonObject();
                    f.add("supId", sup.get("supId"));
                    f.add("freight", sup.get("freight"));
                    f.add("mail", sup.get("mail"));
                    items.add(f);
                }
            }
        }
        return StubServer.items(items);
    }

    /**
     * The supplier promotions an order request meets, per supplier of its supDatas. No supplier
     * promotion is stored here, so every supplier and goods answers "not in a promotion".
     */
    private static JsonObject promotions(StubServer.Request req) {
        JsonArray items = new JsonArray();
        JsonElement sups = req.json != null && req.json.isJsonObject() ? req.json.getAsJsonObject().get("supDatas") : null;
        if (sups != null && sups.isJsonArray()) {
            for (JsonElement el : sups.getAsJsonArray()) {
                JsonObject sup = el.getAsJsonObject();
                JsonObject p = new JsonObject();
                p.add("supId", sup.get("supId"));
                p.addProperty("isPromo", false);
                p.addProperty("promoPrice", 0.0);
                p.addProperty("giftNum", 0);
                JsonArray goods = new JsonArray();
                JsonElement list = sup.get("goodsDatas");
                if (list != null && list.isJsonArray()) {
                    for (JsonElement g : list.getAsJsonArray()) {
                        JsonObject pg = new JsonObject();
                        pg.add("goodsId", g.getAsJsonObject().get("goodsId"));
                        pg.add("skuId", g.getAsJsonObject().get("skuId"));
                        pg.addProperty("promo", false);
                        pg.addProperty("promoDisplay", true);
                        goods.add(pg);
                    }
                }
                p.add("goodsDatas", goods);
                items.add(p);
            }
        }
        return StubServer.items(items);
    }

    /**
     * Checks the combination packages of an order or cart request (params: id, num, supId): each
     * must be a supplier's running package (supCombinations) and num within its limit.
     */
    private static JsonObject combinationCheck(StubServer.Store store, StubServer.Request req) {
        JsonElement params = req.json != null && req.json.isJsonObject() ? req.json.getAsJsonObject().get("params") : null;
        if (params == null || !params.isJsonArray() || params.getAsJsonArray().size() == 0) {
            return fail("请选择套餐");
        }
        for (JsonElement e : params.getAsJsonArray()) {
            JsonObject p = e.getAsJsonObject();
            JsonObject combination = ShopRules.findBy(store, "supCombinations", "activityId", text(p.get("id")));
            if (combination == null || p.has("supId") && !text(p.get("supId")).equals(text(combination.get("supId")))) {
                return fail("套餐活动已结束");
            }
            if (intOf(p, "num", 1) > intOf(combination, "restrictCnt", Integer.MAX_VALUE)) {
                return fail(combination.get("activityName").getAsString() + "限购" + text(combination.get("restrictCnt")) + "套");
            }
        }
        return ok();
    }

    /** The names of the supplier goods that hold the typed word (keyWord), to pick as the search word. */
    private static JsonObject suggest(StubServer.Store store, StubServer.Request req) {
        JsonArray names = new JsonArray();
        if (req.has("keyWord")) {
            for (JsonObject g : store.query("supGoods", req, null)) {
                names.add(g.get("goodsName"));
            }
        }
        JsonObject data = new JsonObject();
        data.add("suggests", names);
        return ok(data);
    }

    /** One supplier goods item with the member's purchase cart count. */
    private static JsonObject goodsData(StubServer.Store store, StubServer.Request req) {
        JsonObject goods = ShopRules.findBy(store, "supGoods", "goodsId", req.get("goodsId"));
        if (goods == null) {
            return fail("商品不存在或已下架");
        }
        JsonObject data = goods.deepCopy();
        data.addProperty("cartGoodsNumber", cart(store, req).size());
        return ok(data);
    }

    /**
     * Changes the cart by each goodsList entry: updateCnt is added to the line's count (the line
     * named by cartId, else the goods and SKU), a line at 0 or below leaves the cart, and a new
     * SKU on a named line changes its spec. Answers the lines it changed.
     */
    private static JsonObject cartEdit(StubServer.Store store, StubServer.Request req) {
        if (req.json == null || !req.json.isJsonObject() || !req.json.getAsJsonObject().has("goodsList")) {
            return fail("请选择商品");
        }
        JsonArray changed = new JsonArray();
        for (JsonElement el : req.json.getAsJsonObject().getAsJsonArray("goodsList")) {
            JsonObject g = el.getAsJsonObject();
            JsonObject goods = ShopRules.findBy(store, "supGoods", "goodsId", text(g.get("goodsId")));
            if (goods == null) {
                return fail("商品不存在或已下架");
            }
            String skuId = text(g.get("skuId"));
            JsonObject sku = sku(goods, skuId);
            if (sku == null) {
                return fail("该规格不存在");
            }
            JsonObject line = null;
            String cartId = text(g.get("cartId"));
            for (JsonObject c : cart(store, req)) {
                if (cartId != null ? cartId.equals(text(c.get("cartId")))
                        : text(goods.get("goodsId")).equals(text(c.get("goodsId"))) && text(sku.get("skuId")).equals(text(c.get("supSkuId")))) {
                    line = c;
                }
            }
            if (cartId != null && line == null) {
                return fail("购物车中没有该商品");
            }
            int cnt = (line == null ? 0 : intOf(line, "cnt", 0)) + intOf(g, "updateCnt", 0);
            if (cnt <= 0) {
                if (line != null) {
                    store.all(CART).remove(line);
                }
                continue;
            }
            if (cnt > intOf(sku, "skuValueCnt", Integer.MAX_VALUE)) {
                return fail("库存不足");
            }
            if (line == null) {
                line = new JsonObject();
                line.addProperty("cartId", store.nextId(CART, "cartId"));
                line.addProperty("_owner", req.memberId());
                store.all(CART).add(line);
            }
            fillLine(line, goods, sku);
            line.addProperty("cnt", cnt);
            JsonObject c = new JsonObject();
            c.addProperty("cnt", cnt);
            c.add("supSkuId", sku.get("skuId"));
            c.add("price", sku.get("reservePrice"));
            c.addProperty("give", false);
            changed.add(c);
        }
        return StubServer.items(changed);
    }

    /** The price of each cart line the request names (stockCartListGoods[].cartId): its SKU's price now. */
    private static JsonObject cartPrices(StubServer.Store store, StubServer.Request req) {
        JsonArray items = new JsonArray();
        JsonElement lines = req.json != null && req.json.isJsonObject() ? req.json.getAsJsonObject().get("stockCartListGoods") : null;
        for (JsonElement e : lines != null && lines.isJsonArray() ? lines.getAsJsonArray() : new JsonArray()) {
            for (JsonObject c : cart(store, req)) {
                if (text(c.get("cartId")).equals(text(e.getAsJsonObject().get("cartId")))) {
                    JsonObject goods = ShopRules.findBy(store, "supGoods", "goodsId", text(c.get("goodsId")));
                    JsonObject sku = goods == null ? null : sku(goods, text(c.get("supSkuId")));
                    JsonObject p = new JsonObject();
                    p.add("cartId", c.get("cartId"));
                    p.add("goodsPrice", sku == null ? c.get("goodsPrice") : sku.get("reservePrice"));
                    items.add(p);
                }
            }
        }
        return StubServer.items(items);
    }

    /** The member's purchase cart grouped by supplier. */
    private static JsonObject cartList(StubServer.Store store, StubServer.Request req) {
        Map<String, JsonObject> sups = new LinkedHashMap<>();
        for (JsonObject c : cart(store, req)) {
            String supId = text(c.get("supId"));
            JsonObject sup = sups.get(supId);
            if (sup == null) {
                sup = new JsonObject();
                sup.add("supId", c.get("supId"));
                sup.add("supName", c.get("supName"));
                sup.addProperty("status", true);
                sup.add("stockCartListGoods", new JsonArray());
                sups.put(supId, sup);
            }
            sup.getAsJsonArray("stockCartListGoods").add(c);
        }
        JsonArray items = new JsonArray();
        sups.values().forEach(items::add);
        return StubServer.items(items);
    }

    private static JsonObject cartDelete(StubServer.Store store, StubServer.Request req) {
        String ids = req.first("cartIds", "cartId");
        if (ids == null) {
            return fail("请选择要删除的商品");
        }
        int n = store.removeMine(CART, "cartId", ids, req);
        return n > 0 ? ok(new JsonPrimitive(cart(store, req).size())) : fail("购物车中没有该商品");
    }

    /**
     * Places a purchase order from the order request (items per supplier, each with
     * goodsMessage): prices come from the stored supplier goods and freight from the stored
     * supplier, never from the request. The ordered SKUs leave the purchase cart.
     */
    private static JsonObject purchaseOrder(StubServer.Store store, StubServer.Request req) {
        if (req.json == null || !req.json.isJsonObject() || !req.json.getAsJsonObject().has("items")) {
            return fail("订单信息不完整");
        }
        JsonObject body = req.json.getAsJsonObject();
        JsonObject address = ShopRules.findBy(store, "member/address/list", "addressId", text(body.get("addressId")));
        if (address == null || !req.memberId().equals(text(address.get("_owner")))) {
            return fail("请选择收货地址");
        }
        JsonArray goodsInfo = new JsonArray();
        JsonArray supIds = new JsonArray();
        double goodsMoney = 0;
        double freight = 0;
        int count = 0;
        List<String[]> ordered = new ArrayList<>();
        for (JsonElement supEl : body.getAsJsonArray("items")) {
            JsonObject sup = supEl.getAsJsonObject();
            JsonObject supplier = ShopRules.findBy(store, "suppliers", "supId", text(sup.get("supId")));
            if (supplier == null) {
                return fail("供货商不存在");
            }
            JsonElement list = sup.get("goodsMessage");
            if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
                continue;
            }
            supIds.add(supplier.get("supId"));
            JsonElement f = supplier.get("freight");
            freight += f == null || f.isJsonNull() ? 0 : f.getAsDouble();
            for (JsonElement gEl : list.getAsJsonArray()) {
                JsonObject g = gEl.getAsJsonObject();
                JsonObject goods = ShopRules.findBy(store, "supGoods", "goodsId", text(g.get("goodsId")));
                if (goods == null || !text(goods.get("supId")).equals(text(supplier.get("supId")))) {
                    return fail("商品不存在或已下架");
                }
                String skuId = text(g.get("supSkuId"));
                JsonObject sku = sku(goods, skuId == null ? text(g.get("shopSkuId")) : skuId);
                if (sku == null) {
                    return fail("该规格不存在");
                }
                int cnt = intOf(g, "goodsCnt", 1);
                if (cnt < 1) {
                    return fail("数量不能小于1");
                }
                if (cnt > intOf(sku, "skuValueCnt", Integer.MAX_VALUE)) {
                    return fail("库存不足");
                }
                double price = sku.get("reservePrice").getAsDouble();
                JsonObject line = new JsonObject();
                line.add("goodsId", goods.get("goodsId"));
                line.add("goodsName", goods.get("goodsName"));
                line.add("supId", goods.get("supId"));
                line.add("supSkuId", sku.get("skuId"));
                line.add("supSkuValue", sku.get("value"));
                line.addProperty("goodsCnt", cnt);
                line.addProperty("goodsPrice", price);
                line.addProperty("actualPayMoney", price * cnt);
                line.add("picUrl", goods.get("picUrl"));
                goodsInfo.add(line);
                goodsMoney += price * cnt;
                count += cnt;
                ordered.add(new String[]{text(goods.get("goodsId")), text(sku.get("skuId"))});
            }
        }
        if (goodsInfo.size() == 0) {
            return fail("请选择商品");
        }
        JsonObject order = store.newOrder("P", req, goodsMoney + freight);
        order.addProperty("_role", "shop");
        order.addProperty("orderType", "purchase");
        order.add("supIds", supIds);
        order.addProperty("totalGoodsMoney", goodsMoney);
        order.addProperty("freight", freight);
        order.addProperty("totalGoods", count);
        order.addProperty("placeTime", StubServer.now());
        StubServer.shipTo(order, address);
        order.add("goodsInfo", goodsInfo);
        for (JsonObject c : cart(store, req)) {
            for (String[] o : ordered) {
                if (o[0].equals(text(c.get("goodsId"))) && o[1].equals(text(c.get("supSkuId")))) {
                    store.all(CART).remove(c);
                    break;
                }
            }
        }
        return StubServer.placed(order);
    }

    /** Issues a shop coupon: nothing received or used yet. */
    private static JsonObject couponAdd(StubServer.Store store, StubServer.Request req) {
        if (!req.has("describe") || !req.has("money")) {
            return fail("请填写优惠券名称和金额");
        }
        JsonObject coupon = new JsonObject();
        coupon.addProperty("id", String.valueOf(store.nextId("shopCoupons", "_id")));
        coupon.addProperty("_id", Long.parseLong(coupon.get("id").getAsString()));
        coupon.addProperty("_owner", req.memberId());
        coupon.addProperty("shopId", req.shopId());
        for (Map.Entry<String, String> p : req.params.entrySet()) {
            if (!StubServer.CONTROL.contains(p.getKey()) && !p.getKey().equals("memberId")) {
                coupon.addProperty(p.getKey(), p.getValue());
            }
        }
        coupon.addProperty("receivedNum", "0");
        coupon.addProperty("usedNum", "0");
        coupon.addProperty("createTime", StubServer.now());
        store.all("shopCoupons").add(coupon);
        JsonObject ans = ok();
        ans.addProperty("message", "发放成功");
        return ans;
    }

    /** The shop's coupons: how many, and how many were issued, received and used. */
    private static JsonObject couponTotal(StubServer.Store store, StubServer.Request req) {
        int total = 0;
        int number = 0;
        int received = 0;
        int used = 0;
        for (JsonObject c : store.query("shopCoupons", req, null)) {
            total++;
            number += count(c, "number");
            received += count(c, "receivedNum");
            used += count(c, "usedNum");
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", total);
        data.addProperty("totalNumber", number);
        data.addProperty("totalReceivedNum", received);
        data.addProperty("totalUsedNum", used);
        return ok(data);
    }

    private static int count(JsonObject o, String field) {
        String v = text(o.get(field));
        try {
            return v == null || v.isEmpty() ? 0 : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The brands of the supplier goods with how many suppliers sell each; none is on the shop's shelf yet. */
    private static JsonObject brandChoose(StubServer.Store store, StubServer.Request req) {
        Map<String, JsonObject> brands = new LinkedHashMap<>();
        Map<String, Set<String>> sups = new LinkedHashMap<>();
        for (JsonElement e : store.all("supGoods")) {
            JsonObject g = e.getAsJsonObject();
            String id = text(g.get("brandId"));
            if (!brands.containsKey(id)) {
                JsonObject b = new JsonObject();
                b.add("brandId", g.get("brandId"));
                b.add("brandName", g.get("brandName"));
                b.addProperty("sellHot", "0");
                b.addProperty("newGoods", false);
                b.add("shopId", req.member.get("shopId"));
                brands.put(id, b);
                sups.put(id, new HashSet<>());
            }
            sups.get(id).add(text(g.get("supId")));
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonObject> b : brands.entrySet()) {
            b.getValue().addProperty("supCount", sups.get(b.getKey()).size());
            list.add(b.getValue());
        }
        JsonObject data = new JsonObject();
        data.add("shopId", req.member.get("shopId"));
        data.add("unPutawayList", list);
        data.add("sellHotList", new JsonArray());
        return ok(data);
    }

    /** The member's latest brand application to a supplier, or null. */
    private static JsonObject application(StubServer.Store store, StubServer.Request req, String brandId, String supId) {
        JsonObject found = null;
        for (JsonObject a : store.mine("brandApplies", req)) {
            if (brandId.equals(text(a.get("brandId"))) && supId.equals(text(a.get("supId")))) {
                found = a;
            }
        }
        return found;
    }

    /** Where the member's application for a supplier's brand stands: reviewing, refused, passed; "finished" without one. */
    static String applicationStatus(StubServer.Store store, StubServer.Request req, String brandId, String supId) {
        JsonObject applied = application(store, req, brandId, supId);
        return applied == null ? "finished" : text(applied.get("status"));
    }

    /** True when the supplier sells a brand only to shops whose application for it passed. */
    static boolean brandAuth(StubServer.Store store, String supId) {
        JsonObject supplier = ShopRules.findBy(store, "suppliers", "supId", supId);
        return supplier != null && supplier.has("brandAuth") && supplier.get("brandAuth").getAsBoolean();
    }

    /**
     * The suppliers of one brand with their goods counts; "type" says the supplier needs the
     * brand authorized, and "status" is then the shop's application: reviewing, refused or passed,
     * "finished" when there is none.
     */
    private static JsonObject brandSupInfo(StubServer.Store store, StubServer.Request req) {
        Map<String, JsonObject> sups = new LinkedHashMap<>();
        String brandId = req.get("brandId");
        for (JsonElement e : store.all("supGoods")) {
            JsonObject g = e.getAsJsonObject();
            if (!text(g.get("brandId")).equals(brandId)) {
                continue;
            }
            String supId = text(g.get("supId"));
            JsonObject s = sups.get(supId);
            if (s == null) {
                s = new JsonObject();
                s.add("supId", g.get("supId"));
                s.add("supName", g.get("supName"));
                s.addProperty("sumCnt", 0);
                s.addProperty("haveCnt", 0);
                s.addProperty("type", brandAuth(store, supId));
                s.addProperty("status", applicationStatus(store, req, brandId, supId));
                s.addProperty("newGoods", false);
                sups.put(supId, s);
            }
            s.addProperty("sumCnt", s.get("sumCnt").getAsInt() + 1);
        }
        JsonArray items = new JsonArray();
        sups.values().forEach(items::add);
        return StubServer.items(items);
    }

    /** Files the shop's application to stock a supplier's brand, with the uploaded picture's uid. */
    private static JsonObject brandApply(StubServer.Store store, StubServer.Request req) {
        if (!req.has("brandId") || !req.has("supId")) {
            return fail("请选择品牌");
        }
        if (!req.has("uid")) {
            return fail("请上传凭证");
        }
        JsonObject applied = application(store, req, req.get("brandId"), req.get("supId"));
        if (applied != null && ("reviewing".equals(text(applied.get("status"))) || "passed".equals(text(applied.get("status"))))) {
            return fail("已提交过申请");
        }
        JsonObject a = new JsonObject();
        a.addProperty("_owner", req.memberId());
        a.addProperty("brandId", req.get("brandId"));
        a.addProperty("supId", req.get("supId"));
        a.addProperty("uid", req.get("uid"));
        a.addProperty("status", "reviewing");
        store.all("brandApplies").add(a);
        return ok();
    }

    /** The supplier goods ranked by how many were sold (setCnt), most first. */
    private static JsonObject ranking(StubServer.Store store, StubServer.Request req) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.all("supGoods")) {
            found.add(e.getAsJsonObject());
        }
        found.sort((a, b) -> Long.compare(b.get("setCnt").getAsLong(), a.get("setCnt").getAsLong()));
        return StubServer.items(found, req);
    }

    // ------------------------------------------------------------------ the shop's own goods

    /** How many goods the member's shop has online. */
    private static JsonObject shopGoodsCount(StubServer.Store store, StubServer.Request req) {
        return ok(new JsonPrimitive(store.ofShop("goods", req).size()));
    }

    /** The goods of the member's shop (a likeName narrows them by name) as the goods pickers list them. */
    private static JsonObject shopGoods(StubServer.Store store, StubServer.Request req) {
        List<JsonObject> found = new ArrayList<>();
        String like = req.get("likeName");
        for (JsonObject g : store.ofShop("goods", req)) {
            if (like == null || text(g.get("goodsName")).contains(like)) {
                JsonObject o = new JsonObject();
                o.add("id", g.get("goodsId"));
                o.add("shopId", g.get("shopId"));
                o.add("brandId", g.get("brandId"));
                o.add("title", g.get("goodsName"));
                o.add("goodsPic", g.get("picUrl"));
                found.add(o);
            }
        }
        return StubServer.items(found, req);
    }

    /** The SKUs of one goods of the member's shop: price and stock of each. */
    private static JsonObject shopGoodsSku(StubServer.Store store, StubServer.Request req) {
        JsonObject goods = ShopRules.findBy(store, "goods", "goodsId", req.get("goodsId"));
        JsonObject info = ShopRules.findBy(store, "goods/detail/getSkuInfo", "goodsId", req.get("goodsId"));
        if (goods == null || info == null || !text(goods.get("shopId")).equals(req.shopId())) {
            return fail("商品不存在或已下架");
        }
        JsonArray skus = new JsonArray();
        for (JsonElement e : info.getAsJsonArray("skuInfo")) {
            JsonObject sku = e.getAsJsonObject();
            JsonObject unit = sku.getAsJsonArray("unitList").get(0).getAsJsonObject();
            JsonObject o = new JsonObject();
            o.add("skuId", sku.get("shopSkuId"));
            o.add("skuName", sku.get("skuName"));
            o.add("price", unit.get("price"));
            o.add("reservePrice", unit.get("price"));
            o.add("cnt", unit.get("stockCnt"));
            skus.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("spec", skus.size() > 1 ? 1 : 0);
        data.add("skuInfos", skus);
        return ok(data);
    }

    private static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    /** Ends an activity of the member's now. */
    private static JsonObject finish(StubServer.Store store, StubServer.Request req, String collection) {
        for (JsonObject o : store.query(collection, req, "id")) {
            o.addProperty("_finished", true);
            o.addProperty("_finishedAt", System.currentTimeMillis());
            return ok();
        }
        return fail("活动不存在");
    }

    // ------------------------------------------------------------------ flash sales

    /**
     * Adds (state "add") or edits (state "edit", by id) a flash sale of a goods of the member's
     * shop, from the create request: dates, time slots, per-user limit, shipping and the SKUs'
     * spike prices and counts.
     */
    private static JsonObject spikeEdit(StubServer.Store store, StubServer.Request req) {
        if (req.json == null || !req.json.isJsonObject()) {
            return fail("活动信息不完整");
        }
        JsonObject body = req.json.getAsJsonObject();
        JsonObject goods = ShopRules.findBy(store, "goods", "goodsId", text(body.get("goodsId")));
        if (goods == null || !text(goods.get("shopId")).equals(req.shopId())) {
            return fail("商品不存在或已下架");
        }
        JsonElement skus = body.get("spikeSkuDtoList");
        if (skus == null || !skus.isJsonArray() || skus.getAsJsonArray().size() == 0
                || body.get("startTime").isJsonNull() || body.get("endTime").isJsonNull()) {
            return fail("活动信息不完整");
        }
        JsonObject spike = null;
        if ("edit".equals(text(body.get("state")))) {
            for (JsonObject o : store.mine("shopSpikes", req)) {
                if (text(o.get("id")).equals(text(body.get("id")))) {
                    spike = o;
                }
            }
            if (spike == null) {
                return fail("活动不存在");
            }
        } else {
            spike = new JsonObject();
            spike.addProperty("id", store.nextId("shopSpikes", "id"));
            spike.addProperty("_owner", req.memberId());
            spike.addProperty("spikeSales", "0");
            spike.addProperty("gmtCreated", System.currentTimeMillis());
            store.all("shopSpikes").add(spike);
        }
        int num = 0;
        double price = Double.MAX_VALUE;
        for (JsonElement e : skus.getAsJsonArray()) {
            JsonObject sku = e.getAsJsonObject();
            num += intOf(sku, "spikeNum", 0);
            price = Math.min(price, sku.get("spikePrice").getAsDouble());
        }
        long start = body.get("startTime").getAsLong();
        long end = body.get("endTime").getAsLong();
        spike.add("goodsId", goods.get("goodsId"));
        spike.add("shopId", goods.get("shopId"));
        spike.add("goodsName", goods.get("goodsName"));
        spike.add("goodsPic", goods.get("picUrl"));
        spike.addProperty("startTime", start);
        spike.addProperty("endTime", end);
        spike.addProperty("activityTime", day(start) + "至" + day(end));
        for (String f : new String[]{"spikeTimes", "limitNum", "mailingType", "spikeSkuDtoList"}) {
            spike.add(f, body.get(f));
        }
        spike.addProperty("spikeNum", String.valueOf(num));
        spike.addProperty("spikePrice", String.valueOf(price));
        return ok();
    }

    /** The member's flash sales of one kind, newest first: type 1 upcoming, 2 running or sold out, 3 ended (by today's time). */
    private static JsonObject spikeList(StubServer.Store store, StubServer.Request req) {
        long now = System.currentTimeMillis();
        String type = req.get("type");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : store.mine("shopSpikes", req)) {
            int status = spikeStatus(o, now);
            String kind = status == 0 ? "1" : status == 3 ? "3" : "2";
            if (type == null || type.equals(kind)) {
                JsonObject copy = o.deepCopy();
                copy.addProperty("spikeStatus", status);
                found.add(0, copy);
            }
        }
        return StubServer.items(found, req);
    }

    /** 0 not begun, 1 running, 2 sold out (all its count sold), 3 ended (at its end time or when the shop ended it). */
    static int spikeStatus(JsonObject o, long now) {
        boolean ended = o.has("_finished") || o.get("endTime").getAsLong() < now;
        return ended ? 3 : o.get("startTime").getAsLong() > now ? 0 : count(o, "spikeSales") >= count(o, "spikeNum") ? 2 : 1;
    }

    /** One flash sale of the member's, with its status and the goods' own price. */
    private static JsonObject spikeDetail(StubServer.Store store, StubServer.Request req) {
        for (JsonObject o : store.query("shopSpikes", req, "id")) {
            JsonObject copy = StubServer.strip(o).getAsJsonObject();
            copy.addProperty("spikeStatus", spikeStatus(o, System.currentTimeMillis()));
            copy.add("soldOutTime", o.get("_soldOutAt"));
            if (o.has("_finishedAt")) {
                copy.add("endTime", o.get("_finishedAt"));
            }
            JsonObject goods = ShopRules.findBy(store, "goods", "goodsId", text(o.get("goodsId")));
            copy.addProperty("price", goods == null ? null : text(goods.get("price")));
            return ok(copy);
        }
        return fail("活动不存在");
    }

    // ------------------------------------------------------------------ bargains

    /** Creates a bargain on a SKU of a goods of the member's shop; it runs for bargainDay days. */
    private static JsonObject bargainSave(StubServer.Store store, StubServer.Request req) {
        JsonObject goods = ShopRules.findBy(store, "goods", "goodsId", req.get("goodsId"));
        if (goods == null || !text(goods.get("shopId")).equals(req.shopId())) {
            return fail("商品不存在或已下架");
        }
        JsonObject info = ShopRules.findBy(store, "goods/detail/getSkuInfo", "goodsId", req.get("goodsId"));
        JsonObject sku = null;
        for (JsonElement e : info == null ? new JsonArray() : info.getAsJsonArray("skuInfo")) {
            if (text(e.getAsJsonObject().get("shopSkuId")).equals(req.get("skuId"))) {
                sku = e.getAsJsonObject();
            }
        }
        if (sku == null) {
            return fail("该规格不存在");
        }
        for (JsonObject o : store.query("shopBargains", req, null)) {
            if (!o.has("_finished") && text(o.get("skuId")).equals(req.get("skuId"))) {
                return fail("该商品已在砍价中");
            }
        }
        JsonObject b = new JsonObject();
        b.addProperty("id", store.nextId("shopBargains", "id"));
        b.addProperty("_owner", req.memberId());
        b.add("goodsId", goods.get("goodsId"));
        b.add("shopId", goods.get("shopId"));
        b.add("goodsName", goods.get("goodsName"));
        b.add("pictureUrl", sku.get("picUrl"));
        b.add("skuId", sku.get("shopSkuId"));
        b.add("skuName", sku.get("skuName"));
        b.addProperty("lowestPrice", Double.parseDouble(req.get("lowestPrice")));
        b.addProperty("originalPrice", req.get("originalPrice"));
        b.addProperty("requiredNum", req.get("requiredNum"));
        b.addProperty("mailingType", req.get("mailingType"));
        b.addProperty("totalStockNum", req.get("totalStockNum"));
        b.addProperty("saleNum", "0");
        b.addProperty("bargainDay", Long.parseLong(req.get("bargainDay")));
        b.addProperty("gmtCreate", System.currentTimeMillis());
        b.addProperty("_end", System.currentTimeMillis() + 86400000L * Long.parseLong(req.get("bargainDay")));
        store.all("shopBargains").add(b);
        return ok();
    }

    /** 0 running, 1 sold out, 2 ended (its days over or ended by the shop). */
    static int bargainStatus(JsonObject o, long now) {
        return o.has("_finished") || o.get("_end").getAsLong() < now ? 2
                : count(o, "saleNum") >= count(o, "totalStockNum") ? 1 : 0;
    }

    /**
     * One bargain of the member's with its status; the goods' SKU price is both the shop's and
     * the retail price, and no customer has bargained yet unless counted.
     */
    private static JsonObject bargainGet(StubServer.Store store, StubServer.Request req) {
        for (JsonObject o : store.query("shopBargains", req, "id")) {
            JsonObject copy = StubServer.strip(o).getAsJsonObject();
            copy.addProperty("activityStatus", bargainStatus(o, System.currentTimeMillis()));
            copy.add("endTime", o.has("_finishedAt") ? o.get("_finishedAt") : o.get("_end"));
            copy.add("shopPrice", o.get("originalPrice"));
            if (!copy.has("totalPersonNum")) {
                copy.addProperty("totalPersonNum", 0);
            }
            return ok(copy);
        }
        return fail("活动不存在");
    }

    /** The member's bargains of one status: 0 running, 1 sold out, 2 ended. */
    private static JsonObject bargainList(StubServer.Store store, StubServer.Request req) {
        long now = System.currentTimeMillis();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : store.mine("shopBargains", req)) {
            int status = bargainStatus(o, now);
            if (!req.has("status") || req.get("status").equals(String.valueOf(status))) {
                JsonObject copy = o.deepCopy();
                copy.addProperty("activityStatus", status);
                found.add(copy);
            }
        }
        return StubServer.items(found, req);
    }
}
