/*
 * Stand-in for the shop's backend server: orders placed for a customer by the shop owner or
 * salesman (代客下单, goods/replaceClient/*). Routes names them "rule:valet.<name>"; ShopRules hands
 * them here. The goods offered are the online goods of the member's shop ("goods", with their SKUs
 * and units from "goods/detail/getSkuInfo"). Each member keeps one customer cart in "valetCarts";
 * generating the order files the cart as a new record of "replaceOrders" (the member's order list)
 * under a new cart number and empties the cart. The customer pays through the shared order, so an
 * order stays unpaid here.
 */
package com.valratia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import static com.valratia.stubserver.StubServer.fail;
import static com.valratia.stubserver.StubServer.ok;
import static com.valratia.stubserver.StubServer.text;

class ValetRules {
    static final String CARTS = "valetCarts";
    static final String ORDERS = "replaceOrders";
    static final String SKUS = "goods/detail/getSkuInfo";

    static JsonObject handle(String rule, StubServer.Request req) {
        StubServer.Store store = StubServer.store;
        switch (rule) {
            case "searchGoods":
                return searchGoods(store, req);
            case "brands":
                return StubServer.items(TillRules.goodsBrands(store, offered(store, req)));
            case "levels":
                return StubServer.items(TillRules.goodsLevels(store, offered(store, req), "levelId"));
            case "skuInfo":
                return skuInfo(store, req);
            case "cartAdd":
                return cartAdd(store, req);
            case "cartCount":
                return ok(new JsonPrimitive(lines(cart(store, req)).size()));
            case "cartList":
                return ok(view(cart(store, req)));
            case "cartCnt":
                return cartCnt(store, req);
            case "cartDelete":
                return cartDelete(store, req);
            case "belowCost":
                return belowCost(store, req);
            case "generateOrder":
                return generateOrder(store, req);
            case "orderDetail":
                return orderDetail(store, req);
            case "setGift":
                return setGift(store, req);
            case "bindMember":
                return bindMember(store, req);
            case "setDiscount":
                return setDiscount(store, req);
            case "cancelDiscount":
                return cancelDiscount(store, req);
            default:
                return fail("unknown rule valet." + rule);
        }
    }

    // ------------------------------------------------------------------ goods

    /**
     * The online goods of the member's shop, narrowed by keyword (or goodsName), category
     * (oneLevelId; threeLevelId or levelId) and brands (brandIds, or one brandId; 0 is all).
     */
    private static JsonObject searchGoods(StubServer.Store store, StubServer.Request req) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject g : offered(store, req)) {
            JsonObject info = ShopRules.findBy(store, SKUS, "goodsId", text(g.get("goodsId")));
            JsonObject o = new JsonObject();
            o.add("goodsId", g.get("goodsId"));
            o.add("goodsName", g.get("goodsName"));
            o.add("brandId", g.get("brandId"));
            o.add("goodsPrice", g.get("price"));
            o.add("picUrl", g.get("picUrl"));
            o.addProperty("sales", text(g.get("saleCnt")));
            o.add("shopId", g.get("shopId"));
            JsonArray skuValues = new JsonArray();
            if (info != null) {
                for (JsonElement s : info.getAsJsonArray("skuInfo")) {
                    skuValues.add(s.getAsJsonObject().get("skuName"));
                }
                o.add("unitName", info.getAsJsonArray("skuInfo").get(0).getAsJsonObject()
                        .getAsJsonArray("unitList").get(0).getAsJsonObject().get("unitName"));
            }
            o.add("skuValues", skuValues);
            found.add(o);
        }
        return StubServer.items(found, req);
    }

    /** The online goods of the member's shop the request's words narrow them to (see searchGoods). */
    private static List<JsonObject> offered(StubServer.Store store, StubServer.Request req) {
        List<JsonObject> found = new ArrayList<>();
        String keyword = req.first("keyword", "goodsName");
        String level = req.first("threeLevelId", "levelId");
        String brands = req.has("brandIds") ? req.get("brandIds") : "0".equals(req.get("brandId")) ? null : req.get("brandId");
        for (JsonObject g : store.ofShop("goods", req)) {
            if (keyword != null && !keyword.isEmpty() && !text(g.get("goodsName")).contains(keyword)
                    || req.has("oneLevelId") && !req.get("oneLevelId").equals(text(g.get("oneLevelId")))
                    || level != null && !level.equals(text(g.get("levelId")))
                    || brands != null && !brands.isEmpty() && !("," + brands + ",").contains("," + text(g.get("brandId")) + ",")) {
                continue;
            }
            found.add(g);
        }
        return found;
    }

    /** A goods item's SKUs and units with what is left in stock (saleCnt; saleOut 0 when none). */
    private static JsonObject skuInfo(StubServer.Store store, StubServer.Request req) {
        JsonObject info = ShopRules.findBy(store, SKUS, "goodsId", req.get("goodsId"));
        JsonObject goods = ShopRules.findBy(store, "goods", "goodsId", req.get("goodsId"));
        if (info == null) {
            return fail("数据不存在");
        }
        JsonObject data = info.deepCopy();
        if (goods != null) {
            data.add("goodsName", goods.get("goodsName"));
        }
        for (JsonElement s : data.getAsJsonArray("skuInfo")) {
            JsonObject sku = s.getAsJsonObject();
            boolean left = false;
            for (JsonElement u : sku.getAsJsonArray("unitList")) {
                JsonObject unit = u.getAsJsonObject();
                unit.add("saleCnt", unit.get("cnt"));
                unit.addProperty("unitRatioDesc", "1" + text(unit.get("unitName")));
                left |= unit.get("cnt").getAsDouble() > 0;
            }
            sku.addProperty("saleOut", left ? 1 : 0);
        }
        return ok(data);
    }

    /** The goods, SKU and unit of the shop's goods that the ids name, else null. */
    private static JsonObject[] unit(StubServer.Store store, StubServer.Request req, String goodsId, String skuId,
                                     String barcodeId) {
        JsonObject goods = ShopRules.findBy(store, "goods", "goodsId", goodsId);
        JsonObject info = ShopRules.findBy(store, SKUS, "goodsId", goodsId);
        if (goods == null || info == null || !text(goods.get("shopId")).equals(req.shopId())) {
            return null;
        }
        for (JsonElement s : info.getAsJsonArray("skuInfo")) {
            JsonObject sku = s.getAsJsonObject();
            if (!text(sku.get("shopSkuId")).equals(skuId)) {
                continue;
            }
            for (JsonElement u : sku.getAsJsonArray("unitList")) {
                if (barcodeId == null || text(u.getAsJsonObject().get("barcodeId")).equals(barcodeId)) {
                    return new JsonObject[]{goods, sku, u.getAsJsonObject()};
                }
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ cart

    /** The member's customer cart, made empty on first use. */
    private static JsonObject cart(StubServer.Store store, StubServer.Request req) {
        List<JsonObject> mine = store.mine(CARTS, req);
        if (!mine.isEmpty()) {
            return mine.get(0);
        }
        JsonObject c = new JsonObject();
        c.addProperty("_owner", req.memberId());
        c.add("goodsInfo", new JsonArray());
        store.all(CARTS).add(c);
        return c;
    }

    private static JsonArray lines(JsonObject cart) {
        return cart.getAsJsonArray("goodsInfo");
    }

    private static JsonObject cartAdd(StubServer.Store store, StubServer.Request req) {
        JsonObject[] found = unit(store, req, req.get("goodsId"), req.get("shopSkuId"), req.get("barcodeId"));
        if (found == null) {
            return fail("商品不存在或已下架");
        }
        BigDecimal cnt = number(req.get("cnt"));
        if (cnt == null || cnt.signum() <= 0) {
            return fail("请输入购买数量");
        }
        JsonObject cart = cart(store, req);
        JsonObject line = null;
        for (JsonElement e : lines(cart)) {
            if (text(e.getAsJsonObject().get("barcodeId")).equals(req.get("barcodeId"))) {
                line = e.getAsJsonObject();
                cnt = cnt.add(line.get("cnt").getAsBigDecimal());
            }
        }
        if (cnt.compareTo(found[2].get("cnt").getAsBigDecimal()) > 0) {
            return fail("商品库存不足");
        }
        if (line == null) {
            line = new JsonObject();
            long id = 0;
            for (JsonElement c : store.all(CARTS)) {
                for (JsonElement e : lines(c.getAsJsonObject())) {
                    id = Math.max(id, e.getAsJsonObject().get("cartDetailId").getAsLong());
                }
            }
            line.addProperty("cartDetailId", id + 1);
            line.addProperty("giftType", 0);
            fill(line, found);
            lines(cart).add(line);
        }
        line.add("cnt", whole(cnt));
        return ok(new JsonPrimitive(lines(cart).size()));
    }

    private static void fill(JsonObject line, JsonObject[] found) {
        line.add("goodsId", found[0].get("goodsId"));
        line.add("goodsName", found[0].get("goodsName"));
        line.add("goodsPicUrl", found[1].get("picUrl"));
        line.add("bothCoupon", found[0].get("bothCoupon"));
        line.add("shopSkuId", found[1].get("shopSkuId"));
        line.add("skuValue", found[1].get("skuName"));
        line.add("barcodeId", found[2].get("barcodeId"));
        line.add("unitName", found[2].get("unitName"));
        line.add("goodsPrice", found[2].get("price"));
        line.add("stock", found[2].get("cnt"));
        line.addProperty("saleOut", found[2].get("cnt").getAsDouble() > 0 ? 1 : 0);
        JsonElement cost = found[2].get("_costPrice");
        line.add("costAvgPrice", cost == null ? new JsonPrimitive(0) : cost);
    }

    private static BigDecimal number(String v) {
        try {
            return v == null ? null : new BigDecimal(v);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A count as a whole number when it is one (2.0 → 2). */
    private static JsonPrimitive whole(BigDecimal n) {
        BigDecimal s = n.stripTrailingZeros();
        return s.scale() <= 0 ? new JsonPrimitive(s.toBigInteger()) : new JsonPrimitive(s);
    }

    /** The line a request names: by cartDetailId, else by its SKU. */
    private static JsonObject line(JsonObject cart, StubServer.Request req) {
        for (JsonElement e : lines(cart)) {
            JsonObject l = e.getAsJsonObject();
            if (req.has("cartDetailId") ? text(l.get("cartDetailId")).equals(req.get("cartDetailId"))
                    : text(l.get("shopSkuId")).equals(req.get("shopSkuId"))) {
                return l;
            }
        }
        return null;
    }

    /** A new count (and, when named, another SKU or unit) for one line. */
    private static JsonObject cartCnt(StubServer.Store store, StubServer.Request req) {
        JsonObject line = line(cart(store, req), req);
        if (line == null) {
            return fail("商品不存在");
        }
        String skuId = req.has("shopSkuId") ? req.get("shopSkuId") : text(line.get("shopSkuId"));
        String barcodeId = req.has("barcodeId") ? req.get("barcodeId") : null;
        JsonObject[] found = unit(store, req, text(line.get("goodsId")), skuId, barcodeId);
        BigDecimal cnt = number(req.get("cnt"));
        if (found == null) {
            return fail("商品不存在或已下架");
        }
        if (cnt == null || cnt.signum() <= 0) {
            return fail("购买数量不能小于1");
        }
        // The cart may hold more than the stock: the page marks such a line as over the stock.
        fill(line, found);
        line.add("cnt", whole(cnt));
        return ok();
    }

    /** Takes out the lines whose SKU and unit the JSON body lists (skuInfos). */
    private static JsonObject cartDelete(StubServer.Store store, StubServer.Request req) {
        if (req.json == null || !req.json.isJsonObject() || !req.json.getAsJsonObject().has("skuInfos")) {
            return fail("请选择商品");
        }
        int n = 0;
        for (JsonElement s : req.json.getAsJsonObject().getAsJsonArray("skuInfos")) {
            JsonObject sku = s.getAsJsonObject();
            for (Iterator<JsonElement> it = lines(cart(store, req)).iterator(); it.hasNext(); ) {
                JsonObject l = it.next().getAsJsonObject();
                if (text(l.get("shopSkuId")).equals(text(sku.get("shopSkuId")))
                        && (!sku.has("barcodeId") || text(l.get("barcodeId")).equals(text(sku.get("barcodeId"))))) {
                    it.remove();
                    n++;
                }
            }
        }
        return n > 0 ? ok() : fail("商品不存在");
    }

    private static BigDecimal total(JsonArray lines, String field) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement e : lines) {
            JsonObject l = e.getAsJsonObject();
            if (l.get("giftType").getAsInt() == 0) {
                sum = sum.add(l.get(field).getAsBigDecimal().multiply(l.get("cnt").getAsBigDecimal()));
            }
        }
        return sum;
    }

    /** A cart or order as the pages read it: the shop, the lines and the money. */
    private static JsonObject view(JsonObject cart) {
        JsonObject v = StubServer.strip(cart).getAsJsonObject();
        JsonObject member = null;
        for (JsonElement e : StubServer.store.all("members")) {
            if (text(e.getAsJsonObject().get("memberId")).equals(text(cart.get("_owner")))) {
                member = e.getAsJsonObject();
            }
        }
        if (member != null) {
            v.add("shopId", member.get("shopId"));
            v.add("shopName", member.get("shopName"));
        }
        BigDecimal goods = total(lines(cart), "goodsPrice");
        int discountType = cart.has("discountType") ? cart.get("discountType").getAsInt() : 0;
        BigDecimal value = cart.has("discountValue") ? cart.get("discountValue").getAsBigDecimal() : BigDecimal.ZERO;
        BigDecimal discount = discountType == 1 ? value.min(goods)
                : discountType == 2 ? goods.subtract(goods.multiply(value).divide(BigDecimal.TEN, 2, RoundingMode.HALF_UP))
                : BigDecimal.ZERO;
        BigDecimal after = goods.subtract(discount);
        int malingType = cart.has("malingType") ? cart.get("malingType").getAsInt() : 0;
        // 抹零 drops what is below a whole yuan.
        BigDecimal maling = malingType != 0 ? after.subtract(after.setScale(0, RoundingMode.DOWN)) : BigDecimal.ZERO;
        JsonArray gifts = new JsonArray();
        for (JsonElement e : lines(cart)) {
            JsonObject l = e.getAsJsonObject();
            if (l.get("giftType").getAsInt() != 0) {
                JsonObject gift = new JsonObject();
                gift.add("goodsName", l.get("goodsName"));
                gift.addProperty("money", l.get("goodsPrice").getAsBigDecimal().multiply(l.get("cnt").getAsBigDecimal()).toPlainString());
                gifts.add(gift);
            }
        }
        v.addProperty("totalMoney", after.subtract(maling));
        v.addProperty("receiveMoney", after.subtract(maling));
        v.add("giftRes", gifts);
        v.addProperty("malingType", malingType);
        v.addProperty("malingMoney", maling);
        v.addProperty("discountType", discountType);
        v.addProperty("discountValue", value);
        v.addProperty("discountMoney", discount);
        v.addProperty("totalDiscountMoney", discount.add(maling));
        if (!v.has("memberId")) {
            v.addProperty("memberId", 0);
        }
        return v;
    }

    /** Makes one line of the cart a gift (flag true: not paid for) or a sold line again. */
    private static JsonObject setGift(StubServer.Store store, StubServer.Request req) {
        JsonObject line = line(cart(store, req), req);
        if (line == null) {
            return fail("商品不存在");
        }
        line.addProperty("giftType", "true".equals(req.get("flag")) ? 1 : 0);
        return ok();
    }

    /** Binds the cart to a client of the shop (type 1, memberId) or unbinds it (type 0). */
    private static JsonObject bindMember(StubServer.Store store, StubServer.Request req) {
        JsonObject cart = cart(store, req);
        if (!"1".equals(req.get("type"))) {
            cart.addProperty("memberId", 0);
            cart.remove("memberName");
            return ok();
        }
        JsonObject client = ShopRules.findBy(store, TillRules.CLIENTS, "memberId", req.get("memberId"));
        if (client == null) {
            return fail("会员不存在");
        }
        cart.add("memberId", client.get("memberId"));
        cart.add("memberName", client.get("memberName"));
        return ok();
    }

    /** A whole-order discount: type 1 takes off an amount, type 2 a rate (折, 0-10); type 3 sets 抹零. */
    private static JsonObject setDiscount(StubServer.Store store, StubServer.Request req) {
        JsonObject cart = cart(store, req);
        String type = req.get("type");
        if ("3".equals(type)) {
            cart.addProperty("malingType", 1);
            return ok();
        }
        BigDecimal value = number(req.get("discount"));
        if (!"1".equals(type) && !"2".equals(type) || value == null || value.signum() <= 0
                || "2".equals(type) && value.compareTo(BigDecimal.TEN) >= 0
                || "1".equals(type) && value.compareTo(total(lines(cart), "goodsPrice")) > 0) {
            return fail("优惠设置有误");
        }
        cart.addProperty("discountType", Integer.parseInt(type));
        cart.addProperty("discountValue", value);
        return ok();
    }

    /** Cancels the whole-order discount (type 1) or the 抹零 (type 2). */
    private static JsonObject cancelDiscount(StubServer.Store store, StubServer.Request req) {
        JsonObject cart = cart(store, req);
        if ("2".equals(req.get("type"))) {
            cart.addProperty("malingType", 0);
        } else {
            cart.addProperty("discountType", 0);
            cart.addProperty("discountValue", 0);
        }
        return ok();
    }

    /** True when what the customer pays is below what the goods cost the shop. */
    private static JsonObject belowCost(StubServer.Store store, StubServer.Request req) {
        JsonArray lines = lines(cart(store, req));
        return ok(new JsonPrimitive(total(lines, "goodsPrice").compareTo(total(lines, "costAvgPrice")) < 0));
    }

    // ------------------------------------------------------------------ orders

    /**
     * Files the cart as an order under a new cart number and empties the cart. A JSON body with
     * goodsInfos (the older cart page) names the lines and counts to take.
     */
    private static JsonObject generateOrder(StubServer.Store store, StubServer.Request req) {
        JsonObject cart = cart(store, req);
        JsonArray taken = new JsonArray();
        if (req.json != null && req.json.isJsonObject() && req.json.getAsJsonObject().has("goodsInfos")) {
            for (JsonElement g : req.json.getAsJsonObject().getAsJsonArray("goodsInfos")) {
                JsonObject want = g.getAsJsonObject();
                for (JsonElement e : lines(cart)) {
                    JsonObject l = e.getAsJsonObject();
                    if (text(l.get("shopSkuId")).equals(text(want.get("shopSkuId")))
                            && text(l.get("barcodeId")).equals(text(want.get("barcodeId")))) {
                        JsonObject copy = l.deepCopy();
                        copy.add("cnt", want.get("cnt"));
                        taken.add(copy);
                    }
                }
            }
        } else {
            taken = lines(cart).deepCopy();
        }
        if (taken.size() == 0) {
            return fail("请先添加商品");
        }
        JsonObject order = new JsonObject();
        order.addProperty("_owner", req.memberId());
        order.addProperty("cartId", store.nextId(ORDERS, "cartId"));
        order.addProperty("cartNo", store.nextNo("R"));
        int pieces = 0;
        for (JsonElement e : taken) {
            pieces += e.getAsJsonObject().get("cnt").getAsBigDecimal().intValue();
        }
        order.addProperty("placeOrderNum", pieces);
        order.addProperty("generateOrderTime", StubServer.now());
        order.add("goodsInfo", taken);
        // The customer, the discount and the 抹零 go with the order; the cart starts afresh.
        for (String f : new String[]{"memberId", "memberName", "discountType", "discountValue", "malingType"}) {
            if (cart.has(f)) {
                order.add(f, cart.remove(f));
            }
        }
        store.all(ORDERS).add(order);
        cart.add("goodsInfo", new JsonArray());
        return ok(order.get("cartNo"));
    }

    /** One order of the member by its cart number; without one, the cart as it stands. */
    private static JsonObject orderDetail(StubServer.Store store, StubServer.Request req) {
        if (!req.has("cartNo")) {
            return ok(view(cart(store, req)));
        }
        for (JsonObject o : store.mine(ORDERS, req)) {
            if (req.get("cartNo").equals(text(o.get("cartNo")))) {
                if (!o.has("goodsInfo")) {
                    o.add("goodsInfo", new JsonArray());
                }
                return ok(view(o));
            }
        }
        return fail("订单不存在");
    }
}
