/*
 * Stand-in for the shop's backend server: the buyer's bargain lists and bargain order, profile, QR code, change of role and
 * the shop promotions a cart or order meets. Routes names these paths
 * "rule:buyer.<name>"; ShopRules hands them here.
 */
package com.valratia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.valratia.stubserver.StubServer.fail;
import static com.valratia.stubserver.StubServer.ok;
import static com.valratia.stubserver.StubServer.text;

class BuyerRules {

    static JsonObject handle(String rule, StubServer.Request req) {
        StubServer.Store store = StubServer.store;
        switch (rule) {
            case "myCuts":
                return myCuts(store, req);
            case "cutFreight":
                return cutFreight(store, req);
            case "cutOrder":
                return cutOrder(store, req);
            case "personInfo":
                return personInfo(store, req);
            case "personModify":
                return personModify(store, req);
            case "roleSwitch":
                return roleSwitch(store, req);
            case "shopPromotions":
                return shopPromotions(store, req);
            default:
                return fail("unknown rule buyer." + rule);
        }
    }

    // ------------------------------------------------------------------ shop promotions

    /**
     * The shop promotion each shop of the request (items[]: shopId, goodsInfo[]: goodsId,
     * shopSkuId, goodsCnt) meets: the shop's running promotion (promoObject 20, id the shopId, in
     * "sup/goods/promotionGoodsPlus/shopDetails") on its assigned goods (all its goods when none
     * are assigned); a level "满N件" with "D折" takes (10 - D) tenths off those goods' price once
     * N of them are bought.
     */
    private static JsonObject shopPromotions(StubServer.Store store, StubServer.Request req) {
        JsonArray items = new JsonArray();
        JsonElement shops = req.json != null && req.json.isJsonObject() ? req.json.getAsJsonObject().get("items") : null;
        if (shops == null || !shops.isJsonArray()) {
            return StubServer.items(items);
        }
        for (JsonElement el : shops.getAsJsonArray()) {
            JsonObject shop = el.getAsJsonObject();
            JsonObject promo = null;
            for (JsonObject p : store.where("sup/goods/promotionGoodsPlus/shopDetails", "id", text(shop.get("shopId")))) {
                if ("20".equals(text(p.get("promoObject"))) && p.get("isBegin").getAsBoolean()) {
                    promo = p;
                }
            }
            java.util.Set<String> assigned = new java.util.HashSet<>();
            if (promo != null) {
                for (JsonElement g : promo.getAsJsonArray("assignGoodsList")) {
                    assigned.add(text(g.getAsJsonObject().get("goodsId")));
                }
            }
            int count = 0;
            double money = 0;
            JsonArray goods = new JsonArray();
            JsonElement lines = shop.get("goodsInfo");
            for (JsonElement l : lines != null && lines.isJsonArray() ? lines.getAsJsonArray() : new JsonArray()) {
                JsonObject line = l.getAsJsonObject();
                boolean in = promo != null && (assigned.isEmpty() || assigned.contains(text(line.get("goodsId"))));
                JsonObject sku = ShopRules.sku(store, text(line.get("goodsId")), text(line.get("shopSkuId")), null);
                if (in && sku != null) {
                    int cnt = line.has("goodsCnt") ? line.get("goodsCnt").getAsInt() : 1;
                    count += cnt;
                    money += cnt * sku.get("price").getAsDouble();
                }
                JsonObject g = new JsonObject();
                g.add("goodsId", line.get("goodsId"));
                g.add("shopSkuId", line.get("shopSkuId"));
                g.addProperty("promo", in);
                goods.add(g);
            }
            double off = 0;
            String info = "";
            if (promo != null) {
                for (JsonElement lv : promo.getAsJsonArray("promotionStoreGoodsLevelDetails")) {
                    JsonObject level = lv.getAsJsonObject();
                    String least = text(level.get("title")).replaceAll("[^0-9]", "");
                    String rate = text(level.get("discount")).replaceAll("[^0-9.]", "");
                    if (!least.isEmpty() && !rate.isEmpty() && count >= Integer.parseInt(least)) {
                        off = Math.round(money * (10 - Double.parseDouble(rate))) / 10.0;
                        info = text(promo.get("promoTitle"));
                    }
                }
            }
            JsonObject o = new JsonObject();
            o.add("shopId", shop.get("shopId"));
            o.addProperty("isPromo", off > 0);
            o.add("promoId", off > 0 ? promo.get("id") : null);
            o.addProperty("promoInfo", info);
            o.addProperty("promoPrice", off);
            o.addProperty("giftNum", 0);
            o.add("giftMessage", new JsonArray());
            o.add("goodsInfo", goods);
            items.add(o);
        }
        return StubServer.items(items);
    }

    // ------------------------------------------------------------------ bargains

    /** The shop's bargain (a record of shopBargains) of that id; null if none. */
    private static JsonObject shopBargain(StubServer.Store store, JsonElement id) {
        return ShopRules.findBy(store, "shopBargains", "id", text(id));
    }

    /**
     * The member's own bargains, newest first, as rows of the bargain list: the activity's id
     * and goods, its prices and the member's current price; customerActivityStatus 4 once the
     * activity has ended, 2 when enough helpers cut it to the lowest price, else 1.
     */
    private static JsonObject myCuts(StubServer.Store store, StubServer.Request req) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject mine : store.mine("bargainCustomers", req)) {
            JsonObject own = shopBargain(store, mine.get("activityId"));
            if (own == null) {
                continue;
            }
            JsonObject b = MarketRules.view(own);
            JsonObject row = new JsonObject();
            StubServer.copy(row, b, "id", "goodsId", "goodsName", "shopId", "picUrl", "price", "lowestPrice");
            row.add("customerActivityId", mine.get("customerActivityId"));
            row.addProperty("currentPrice", Double.parseDouble(currentPrice(b, mine)));
            boolean done = mine.get("currentNum").getAsInt() >= b.get("requiredNum").getAsInt();
            row.addProperty("customerActivityStatus", MarketRules.bargain(own) == null ? 4 : done ? 2 : 1);
            found.add(0, row);
        }
        return StubServer.items(found, req);
    }

    /** What the member's bargain has come down to, never below the lowest price. */
    private static String currentPrice(JsonObject activity, JsonObject mine) {
        double price = activity.get("price").getAsDouble() - mine.get("cutPrice").getAsDouble();
        return AccountRules.money(Math.max(price, activity.get("lowestPrice").getAsDouble()));
    }

    /** The freight of a bargain order from the shop (shopId): the shop's for delivery (deliverType 1), else none. */
    private static JsonObject cutFreight(StubServer.Store store, StubServer.Request req) {
        JsonObject shop = ShopRules.findBy(store, "shops", "shopId", req.get("shopId"));
        if (shop == null) {
            return fail("店铺不存在");
        }
        double freight = "1".equals(req.get("deliverType")) ? OrderRules.freightOf(shop) : 0;
        return ok(new com.google.gson.JsonPrimitive(Double.parseDouble(AccountRules.money(freight))));
    }

    /**
     * Places an unpaid order for one bargained goods from the JSON order request
     * (CutOrderRequestBean): the price comes from the stored activity, the member's own bargain
     * price when the member asks below the original price and has one; the freight from the
     * shop, for delivery to a stored address of the member. Answers orderId and orderNO.
     */
    private static JsonObject cutOrder(StubServer.Store store, StubServer.Request req) {
        if (req.json == null || !req.json.isJsonObject() || !req.json.getAsJsonObject().has("bargainShopInfoVo")) {
            return fail("订单信息不完整");
        }
        JsonObject body = req.json.getAsJsonObject();
        JsonObject activity = BrowseRules.runningBargain(store, text(body.get("activityId")));
        if (activity == null) {
            return fail("来晚啦，活动已结束");
        }
        if (Double.parseDouble(text(activity.get("remainStockNum"))) < 1) {
            return fail("库存不足");
        }
        JsonObject shopInfo = body.getAsJsonObject("bargainShopInfoVo");
        JsonObject asked = shopInfo.has("goodsInfo") ? shopInfo.getAsJsonObject("goodsInfo") : new JsonObject();
        String deliver = text(shopInfo.get("deliverType"));
        if (deliver == null || deliver.isEmpty()) {
            return fail("请选择取货方式");
        }
        JsonObject address = null;
        for (JsonObject a : store.mine("member/address/list", req)) {
            if (text(a.get("addressId")).equals(text(body.get("addressId")))) {
                address = a;
            }
        }
        if ("1".equals(deliver) && address == null) {
            return fail("请选择收货地址");
        }
        double original = activity.get("price").getAsDouble();
        double price = original;
        JsonObject mine = null;
        for (JsonObject c : store.mine("bargainCustomers", req)) {
            if (text(c.get("activityId")).equals(text(activity.get("id")))) {
                mine = c;
            }
        }
        if (mine != null && asked.has("goodsPrice") && asked.get("goodsPrice").getAsDouble() < original) {
            price = Double.parseDouble(currentPrice(activity, mine));
        }
        JsonObject shop = ShopRules.findBy(store, "shops", "shopId", text(activity.get("shopId")));
        double freight = "1".equals(deliver) ? OrderRules.freightOf(shop) : 0;
        JsonObject order = store.newOrder("K", req, price + freight);
        order.add("shopId", activity.get("shopId"));
        order.add("shopName", shop != null ? shop.get("shopName") : shopInfo.get("shopName"));
        order.addProperty("totalGoodsMoney", price);
        order.addProperty("totalGoods", 1);
        order.addProperty("couponOrder", false);
        order.addProperty("expressState", false);
        order.addProperty("mail", freight == 0);
        order.addProperty("expressMoney", AccountRules.money(freight));
        order.addProperty("deliverType", Integer.parseInt(deliver));
        order.add("buyerMessage", shopInfo.get("buyerMessage"));
        order.addProperty("placeTime", StubServer.now());
        order.add("activityId", activity.get("id"));
        if (mine != null) {
            order.add("customerActivityId", mine.get("customerActivityId"));
        }
        if (address != null && "1".equals(deliver)) {
            StubServer.shipTo(order, address);
        } else {
            order.add("receiverName", body.get("takeName"));
            order.add("receiverMobile", body.get("mobile"));
        }
        JsonObject line = new JsonObject();
        StubServer.copy(line, activity, "goodsId", "goodsName", "picUrl");
        line.addProperty("goodsCnt", 1);
        line.addProperty("goodsPrice", price);
        line.addProperty("actualPayMoney", price);
        line.add("shopSkuId", activity.get("skuId"));
        line.add("shopSkuValue", activity.get("skuName"));
        line.addProperty("goodsStatus", "normal");
        JsonArray goodsInfo = new JsonArray();
        goodsInfo.add(line);
        order.add("goodsInfo", goodsInfo);
        return StubServer.placed(order);
    }

    // ------------------------------------------------------------------ profile and role

    /** The member's profile as the personal info page reads it. */
    private static JsonObject personInfo(StubServer.Store store, StubServer.Request req) {
        JsonObject m = AccountRules.member(store, req);
        JsonObject data = new JsonObject();
        StubServer.copy(data, m, "memberId", "mobile", "nickName", "birthDate", "gender", "barcodeUrl");
        data.add("headerProfile", m.has("headerProfile") ? m.get("headerProfile") : m.get("headerPicUrl"));
        return ok(data);
    }

    /**
     * Changes one field of the member's profile, the one "option" names: NICKNAME (nickName),
     * HEADER (headerId, an uploaded picture), GENDER (gender) or BIRTHDAY (birthDate).
     */
    private static JsonObject personModify(StubServer.Store store, StubServer.Request req) {
        JsonObject m = AccountRules.member(store, req);
        String option = String.valueOf(req.get("option"));
        switch (option) {
            case "NICKNAME": {
                String name = req.get("nickName");
                if (name == null || name.trim().isEmpty()) {
                    return fail("昵称不能为空");
                }
                if (name.trim().length() > 20) {
                    return fail("昵称不能超过20个字");
                }
                m.addProperty("nickName", name.trim());
                break;
            }
            case "HEADER": {
                JsonObject upload = ShopRules.findBy(store, "uploads", "id", req.get("headerId"));
                if (upload == null) {
                    return fail("图片不存在");
                }
                m.add("headerPicUrl", upload.get("url"));
                m.add("headerProfile", upload.get("url"));
                break;
            }
            case "GENDER":
                m.addProperty("gender", req.intParam(0, "gender"));
                break;
            case "BIRTHDAY":
                m.addProperty("birthDate", req.get("birthDate"));
                break;
            default:
                return fail("不支持的修改项");
        }
        JsonObject ans = ok();
        ans.addProperty("message", "修改成功");
        return ans;
    }

    /**
     * Switches the session to another role of the account (role: personal or shop). The answer's
     * data carries the account's roles (roleList), so a refused switch tells whether the role is
     * missing; a granted one also the member as that role signs in.
     */
    private static JsonObject roleSwitch(StubServer.Store store, StubServer.Request req) {
        JsonObject m = AccountRules.member(store, req);
        String role = req.get("role");
        List<String> roles = ShopRules.roles(m);
        JsonObject data = new JsonObject();
        JsonArray list = new JsonArray();
        for (String r : roles) {
            JsonObject o = new JsonObject();
            o.addProperty("roleName", r);
            list.add(o);
        }
        data.add("roleList", list);
        if (role == null || !roles.contains(role)) {
            JsonObject ans = fail("该账号没有此身份");
            ans.add("data", data);
            return ans;
        }
        req.member.addProperty("_role", role);
        data.addProperty("roleName", role);
        if ("shop".equals(role)) {
            StubServer.copy(data, m, "shopId", "shopName", "shopAddress");
        }
        return ok(data);
    }
}
