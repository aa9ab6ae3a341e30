/*
 * Stand-in for the shop's backend server: the coupons and red packets a buyer (or a shop buying
 * from its suppliers) can use on an order, picked from the member's received coupons: usable,
 * of the asked type, of the order's shop (or supplier) when the coupon belongs to one, and whose
 * threshold (limitMoney) the order amount reaches. Routes names these paths "rule:offer.<name>";
 * ShopRules hands them here.
 */
package com.valratia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.valratia.stubserver.StubServer.fail;
import static com.valratia.stubserver.StubServer.ok;
import static com.valratia.stubserver.StubServer.text;

class OfferRules {

    static JsonObject handle(String rule, StubServer.Request req, Routes.Route route) {
        StubServer.Store store = StubServer.store;
        switch (rule) {
            case "orderCoupons":
                return orderCoupons(store, req);
            case "supCoupons":
                return supCoupons(store, req);
            case "goodsCoupons":
                return goodsCoupons(store, req);
            case "supRedPackets":
                return supRedPackets(store, req);
            case "supGold":
                return supGold(store, req);
            case "payGold":
                return payGold(store, req);
            case "zeroStatus":
                return zeroStatus(store, req);
            case "payReward":
                return payReward(store, req, route.field);
            default:
                return fail("unknown rule offer." + rule);
        }
    }

    /** A number parameter or field; none is 0. */
    private static double num(String s) {
        return s == null || s.isEmpty() ? 0 : Double.parseDouble(s);
    }

    /**
     * The member's usable coupons of a type whose threshold the amount reaches and whose shop or
     * supplier (when it has one) is among the given ids (null: any).
     */
    private static List<JsonObject> usable(StubServer.Store store, StubServer.Request req, String type,
                                           double amount, String field, Set<String> owners) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : AccountRules.coupons(store, req, type, "USABLE")) {
            String of = text(c.get(field));
            if (owners != null && of != null && !owners.contains(of)) {
                continue;
            }
            if (num(text(c.get("limitMoney"))) > amount) {
                continue;
            }
            out.add(answer(c));
        }
        return out;
    }

    /** A coupon as the order's picker reads it: its id and its money as a number. */
    private static JsonObject answer(JsonObject c) {
        JsonObject a = c.deepCopy();
        a.addProperty("couponMoney", num(text(c.get("couponMoney") != null ? c.get("couponMoney") : c.get("money"))));
        return a;
    }

    private static Set<String> ids(String... values) {
        Set<String> s = new HashSet<>();
        for (String v : values) {
            if (v != null && !v.isEmpty()) {
                s.add(v);
            }
        }
        return s;
    }

    /** coupon/member/placeOrder: couponType (COUPON or REDPACKET), price and shopId of the order. */
    private static JsonObject orderCoupons(StubServer.Store store, StubServer.Request req) {
        String type = req.get("couponType");
        // A shop coupon is of the order's shop; a red packet of the platform or of that shop.
        List<JsonObject> found = usable(store, req, type == null || type.isEmpty() ? "COUPON" : type,
                num(req.get("price")), "shopId", ids(req.get("shopId")));
        return StubServer.items(found, req);
    }

    /** coupon/member/getPlaceOrderCoupon: per supplier of supDatas, its coupons for its price. */
    private static JsonObject supCoupons(StubServer.Store store, StubServer.Request req) {
        JsonArray groups = new JsonArray();
        String type = req.get("couponType");
        if (req.json != null && req.json.isJsonObject() && req.json.getAsJsonObject().has("supDatas")) {
            for (JsonElement e : req.json.getAsJsonObject().getAsJsonArray("supDatas")) {
                JsonObject sup = e.getAsJsonObject();
                JsonArray list = new JsonArray();
                for (JsonObject c : usable(store, req, type == null || type.isEmpty() ? "COUPON" : type,
                        num(text(sup.get("price"))), "supId", ids(text(sup.get("supId"))))) {
                    list.add(c);
                }
                JsonObject g = new JsonObject();
                g.add("supId", sup.get("supId"));
                g.add("list", list);
                groups.add(g);
            }
        }
        return StubServer.items(groups);
    }

    /**
     * coupon/member/getPlaceOrderGoodsCoupon: the member's goods coupons of the ordered goods
     * (goodsDatas, at the top or per supplier), each with the ordered sku it applies to.
     */
    private static JsonObject goodsCoupons(StubServer.Store store, StubServer.Request req) {
        JsonArray out = new JsonArray();
        List<JsonObject> lines = new ArrayList<>();
        if (req.json != null && req.json.isJsonObject()) {
            JsonObject body = req.json.getAsJsonObject();
            collect(body, body, lines);
            if (body.has("supDatas") && body.get("supDatas").isJsonArray()) {
                for (JsonElement e : body.getAsJsonArray("supDatas")) {
                    collect(e.getAsJsonObject(), body, lines);
                }
            }
        }
        for (JsonObject c : AccountRules.coupons(store, req, "GOODSCOUPON", "USABLE")) {
            for (JsonObject line : lines) {
                String goodsId = text(line.get("goodsId"));
                if (goodsId != null && goodsId.equals(text(c.get("goodsId")))
                        && num(text(c.get("limitMoney"))) <= num(text(line.get("price")))) {
                    JsonObject a = answer(c);
                    a.add("skuId", line.get("skuId"));
                    out.add(a);
                }
            }
        }
        return StubServer.items(out);
    }

    /** The goods lines of a holder, each with the holder's price (or the order's). */
    private static void collect(JsonObject holder, JsonObject body, List<JsonObject> lines) {
        if (holder.has("goodsDatas") && holder.get("goodsDatas").isJsonArray()) {
            for (JsonElement e : holder.getAsJsonArray("goodsDatas")) {
                JsonObject line = e.getAsJsonObject().deepCopy();
                line.add("price", holder.has("price") ? holder.get("price") : body.get("price"));
                lines.add(line);
            }
        }
    }

    /**
     * coupon/member/placeOrderRedpacketNew: the red packets for the order's items (per supplier:
     * goods price × count, less the chosen goods coupons and shop coupon), of the platform or of
     * one of the order's suppliers.
     */
    private static JsonObject supRedPackets(StubServer.Store store, StubServer.Request req) {
        double amount = 0;
        Set<String> sups = new HashSet<>();
        if (req.json != null && req.json.isJsonObject() && req.json.getAsJsonObject().has("items")) {
            for (JsonElement e : req.json.getAsJsonObject().getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject();
                sups.add(text(item.get("supId")));
                if (item.has("goodsMessage") && item.get("goodsMessage").isJsonArray()) {
                    for (JsonElement g : item.getAsJsonArray("goodsMessage")) {
                        JsonObject line = g.getAsJsonObject();
                        amount += num(text(line.get("goodsPrice"))) * num(text(line.get("goodsCnt")));
                        amount -= couponMoney(store, req, text(line.get("goodsCouponId")));
                    }
                }
                amount -= couponMoney(store, req, text(item.get("couponId")));
            }
        }
        return StubServer.items(usable(store, req, "REDPACKET", amount, "supId", sups), req);
    }

    /** The money of one of the member's coupons by id; none is 0. */
    private static double couponMoney(StubServer.Store store, StubServer.Request req, String id) {
        if (id == null || id.isEmpty()) {
            return 0;
        }
        for (JsonObject c : store.mine("coupons", req)) {
            if (id.equals(text(c.get("id")))) {
                return num(text(c.get("couponMoney") != null ? c.get("couponMoney") : c.get("money")));
            }
        }
        return 0;
    }

    /**
     * What a paid order (orderNo, or "no") earns from the stored pay activities of a kind:
     * couponPack (a coupon pack once the pay money reaches limitMoney: desc, state, picUrl),
     * redMoney (money and limitMoney, pop once the pay money reaches limitMoney) and goodsRed (its
     * money, pop when the order holds the activity's goods). An unpaid or closed order, or one not
     * the member's, earns nothing.
     */
    private static JsonObject payReward(StubServer.Store store, StubServer.Request req, String kind) {
        String no = req.get("orderNo") != null ? req.get("orderNo") : req.get("no");
        JsonObject order = null;
        for (JsonObject o : store.mine("orders", req)) {
            if (no != null && no.equals(text(o.get("orderNo")))) {
                order = o;
            }
        }
        String status = order == null ? null : text(order.get("orderStatus"));
        boolean paid = status != null && !"unpay".equals(status) && !"closure".equals(status);
        double payMoney = order == null ? 0 : num(text(order.get("payMoney")));
        JsonObject data = new JsonObject();
        boolean earned = false;
        for (JsonElement e : store.all("payActivities")) {
            JsonObject a = e.getAsJsonObject();
            if (!kind.equals(text(a.get("kind")))) {
                continue;
            }
            if ("goodsRed".equals(kind)) {
                boolean holds = false;
                for (JsonElement g : order == null || !order.has("goodsInfo") ? new JsonArray() : order.getAsJsonArray("goodsInfo")) {
                    holds |= text(a.get("goodsId")).equals(text(g.getAsJsonObject().get("goodsId")));
                }
                earned = paid && holds;
            } else {
                earned = paid && payMoney >= num(text(a.get("limitMoney")));
            }
            for (String f : new String[]{"desc", "picUrl", "money", "limitMoney"}) {
                if (a.has(f)) {
                    data.addProperty(f, text(a.get(f)));
                }
            }
            if (earned) {
                break;
            }
        }
        data.addProperty("couponPack".equals(kind) ? "state" : "pop", earned);
        return ok(data);
    }

    /**
     * goldCoin/order/getCoinNum: per supplier of goldCoinNumParams with a stored gold activity,
     * the coins the order deducts: the activity's deductRate of its goods money (price × count),
     * at most the member's gold coins of that supplier; one coin is one yuan.
     */
    private static JsonObject supGold(StubServer.Store store, StubServer.Request req) {
        JsonArray out = new JsonArray();
        if (req.json == null || !req.json.isJsonObject() || !req.json.getAsJsonObject().has("goldCoinNumParams")) {
            return StubServer.items(out);
        }
        List<JsonObject> coins = store.mine("goldCoins", req);
        for (JsonElement e : req.json.getAsJsonObject().getAsJsonArray("goldCoinNumParams")) {
            JsonObject sup = e.getAsJsonObject();
            String supId = text(sup.get("supId"));
            JsonObject activity = ShopRules.findBy(store, "goldActivities", "supId", supId);
            if (activity == null) {
                continue;
            }
            double money = 0;
            if (sup.has("goodsInfors") && sup.get("goodsInfors").isJsonArray()) {
                for (JsonElement g : sup.getAsJsonArray("goodsInfors")) {
                    JsonObject line = g.getAsJsonObject();
                    money += num(text(line.get("goodsPrice"))) * num(text(line.get("goodsCnt")));
                }
            }
            long balance = (long) Math.max(AccountRules.goldBalance(coins, supId), 0);
            long deduct = Math.min(balance, (long) Math.floor(money * num(text(activity.get("deductRate")))));
            JsonObject g = new JsonObject();
            g.add("supId", sup.get("supId"));
            g.add("activityId", activity.get("activityId"));
            g.addProperty("allGoldCoin", (double) deduct);
            g.addProperty("allGoldCoinNum", balance);
            g.addProperty("goldCoinContent", "可用" + deduct + "金币抵扣" + deduct + "元");
            out.add(g);
        }
        return StubServer.items(out);
    }

    /** goldCoin/order/getPaySuccessCoin: the gold coins the member was granted for the order. */
    private static JsonObject payGold(StubServer.Store store, StubServer.Request req) {
        String no = req.get("orderNo");
        double granted = 0;
        for (JsonObject c : store.mine("goldCoins", req)) {
            if (no != null && no.equals(text(c.get("orderNo"))) && "GRANT".equals(text(c.get("type")))) {
                granted += num(text(c.get("amount")));
            }
        }
        return ok(granted > 0 ? new com.google.gson.JsonPrimitive("获得" + (long) granted + "金币") : null);
    }

    /** bargain/customer/order/checkZeroStatus: status 1 when the member's unpaid order (orderNo) costs nothing. */
    private static JsonObject zeroStatus(StubServer.Store store, StubServer.Request req) {
        int status = 0;
        for (JsonObject o : store.mine("orders", req)) {
            if (req.get("orderNo") != null && req.get("orderNo").equals(text(o.get("orderNo"))) && "unpay".equals(text(o.get("orderStatus")))
                    && num(text(o.get("payPrice"))) <= 0) {
                status = 1;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("status", status);
        return ok(data);
    }
}
