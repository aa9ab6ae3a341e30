/*
 * Stand-in for the shop's backend server: the paths of the shop owner's till with rules of their
 * own (the mobile cashier cart, its orders and their cash / on-account settlement). Routes names
 * them "rule:till.<name>"; ShopRules hands them here. The till's goods, clients and staff come
 * from seed.json (tillGoods, shopClients, shopStaff); each member's cart and orders are kept in
 * tillCarts and tillOrders. Cash and on-account settle an order at the counter; a QR-code payment
 * is prepared as unpaid and stays so. The shop's sale exit-stock orders (saleExitStocks) take
 * returns of their goods (saleRefunds), which go back into stock; each SKU's movements in and out
 * of stock are kept in stockMovements.
 */
package com.valratia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import static com.valratia.stubserver.StubServer.fail;
import static com.valratia.stubserver.StubServer.ok;
import static com.valratia.stubserver.StubServer.text;

class TillRules {
    static final String GOODS = "tillGoods";
    static final String CARTS = "tillCarts";
    static final String ORDERS = "tillOrders";
    static final String CLIENTS = "shopClients";
    static final String STAFF = "shopStaff";

    static JsonObject handle(String rule, StubServer.Request req) {
        StubServer.Store store = StubServer.store;
        switch (rule) {
            case "cart":
                return ok(cartView(cart(store, req)));
            case "cartAdd":
                return cartAdd(store, req);
            case "cartNum":
                return cartNum(store, req);
            case "cartModify":
                return cartModify(store, req);
            case "cartDelete":
                return cartDelete(store, req);
            case "cartGift":
                return cartGift(store, req);
            case "cartInfo":
                return cartInfo(store, req);
            case "clearCart":
                cart(store, req).add("goodsLists", new JsonArray());
                return ok();
            case "checkCost":
                return checkCost(store, req);
            case "saveOrder":
                return saveOrder(store, req);
            case "cancelOrder":
                return cancelOrder(store, req);
            case "buyAgain":
                return buyAgain(store, req);
            case "register":
                return register(store, req);
            case "clientLookup":
                return clientLookup(store, req);
            case "clientEdit":
                return clientEdit(store, req);
            case "consumption":
                return consumption(store, req);
            case "cashierOrder":
                return cashierOrder(store, req);
            case "microPay":
                return microPay(store, req);
            case "suggest":
                return suggest(store, req);
            case "bills":
                return bills(store, req);
            case "billOrder":
                return billOrder(store, req);
            case "billPayment":
                return billPayment(store, req);
            case "maintainList":
                return maintainList(store, req);
            case "maintainDetail":
                return maintainDetail(store, req);
            case "maintainComplete":
                return maintainComplete(store, req);
            case "maintainSave":
                return maintainSave(store, req);
            case "maintainCancel":
                return maintainCancel(store, req);
            case "maintainClose":
                return maintainClose(store, req);
            case "maintainCashPay":
                return maintainPay(store, req, 2);
            case "maintainOnAccountPay":
                return maintainPay(store, req, 1);
            case "stockTakeSave":
                return stockTakeSave(store, req);
            case "stockTakeDetail":
                return stockTakeDetail(store, req);
            case "stockTakeOperate":
                return stockTakeOperate(store, req);
            case "skuSelect":
                return skus(store, req, false);
            case "stockQuery":
                return skus(store, req, true);
            case "stockTotal":
                return stockTotal(store, req);
            case "cashierClose":
                return cashierClose(store, req);
            case "barcode":
                return barcode(store, req, false);
            case "barcodeGoods":
                return barcode(store, req, true);
            case "cashierSubmit":
                return cashierSubmit(store, req);
            case "cashPay":
                return settle(store, req, "COMPLETE", "CASH");
            case "onAccountPay":
                return settle(store, req, "ONACCOUNT", "ONACCOUNT");
            case "exitList":
                return exitList(store, req);
            case "exitCount":
                return exitCount(store, req);
            case "exitDetail":
                return exitDetail(store, req);
            case "refundable":
                return refundable(store, req);
            case "saleRefund":
                return saleRefund(store, req);
            case "preReceive":
                return preReceive(store, req);
            case "moves":
                return moves(store, req);
            case "moveCount":
                return moveCount(store, req);
            case "supManage":
                return supManage(store, req);
            case "brandAndClass":
                return brandAndClass(store, req);
            case "brands": {
                JsonObject ans = ok();
                ans.add("items", brands(store));
                return ans;
            }
            case "searchBrands":
                return StubServer.items(goodsBrands(store, store.query(GOODS, req, null)));
            case "searchLevels":
                return StubServer.items(goodsLevels(store, store.query(GOODS, req, null), "threeLevelId"));
            case "picLevels":
                return StubServer.items(picLevels(store, picGoods(store, req, GOODS, "brandId")));
            case "picBrands":
                return StubServer.items(goodsBrands(store, picGoods(store, req, GOODS, "oneLevelId", "threeLevelId")));
            case "shopLevels": {
                JsonObject data = new JsonObject();
                JsonArray levels = goodsLevels(store, picGoods(store, req, "goods"), "levelId");
                for (JsonElement e : levels) {
                    e.getAsJsonObject().addProperty("level", 1);
                }
                data.add("levels", levels);
                return ok(data);
            }
            case "shopBrands": {
                // The first level 0 is the shop's hot sellers: all its goods.
                if ("0".equals(req.get("oneLevelId"))) {
                    req.params.remove("oneLevelId");
                }
                JsonObject data = new JsonObject();
                data.add("brands", goodsBrands(store, picGoods(store, req, "goods", "oneLevelId")));
                return ok(data);
            }
            default:
                return fail("unknown rule till." + rule);
        }
    }

    // ------------------------------------------------------------------ cart

    /** The signed-in member's cart, made empty on first use. */
    static JsonObject cart(StubServer.Store store, StubServer.Request req) {
        for (JsonElement e : store.all(CARTS)) {
            JsonObject c = e.getAsJsonObject();
            if (text(c.get("_owner")).equals(req.memberId())) {
                return c;
            }
        }
        JsonObject c = new JsonObject();
        c.addProperty("cartId", store.nextId(CARTS, "cartId"));
        JsonElement shopId = req.member.get("shopId");
        c.add("shopId", shopId == null ? new JsonPrimitive(0) : shopId);
        c.add("shopName", req.member.get("shopName"));
        c.addProperty("buyMemberId", 0);
        c.addProperty("saleUserId", 0);
        c.addProperty("malingType", 0);
        c.addProperty("discountType", 0);
        c.add("goodsLists", new JsonArray());
        c.addProperty("_owner", req.memberId());
        store.all(CARTS).add(c);
        return c;
    }

    static JsonArray lines(JsonObject cart) {
        return cart.getAsJsonArray("goodsLists");
    }

    private static JsonObject cartView(JsonObject cart) {
        JsonObject view = cart.deepCopy();
        view.addProperty("kindNum", lines(cart).size());
        view.addProperty("totalNum", totalNum(lines(cart)));
        view.addProperty("errorType", false);
        return view;
    }

    private static BigDecimal totalNum(JsonArray lines) {
        BigDecimal n = BigDecimal.ZERO;
        for (JsonElement e : lines) {
            n = n.add(e.getAsJsonObject().get("cartCnt").getAsBigDecimal());
        }
        return n;
    }

    /** Names of the till's goods that hold the typed word, to pick as the search word. */
    private static JsonObject suggest(StubServer.Store store, StubServer.Request req) {
        JsonArray names = new JsonArray();
        String word = req.get("keyword");
        for (JsonElement g : store.all(GOODS)) {
            String name = text(g.getAsJsonObject().get("goodsName"));
            if (word != null && !word.isEmpty() && name.contains(word)) {
                names.add(name);
            }
        }
        JsonObject ans = ok();
        ans.add("items", names);
        ans.addProperty("total", names.size());
        return ans;
    }

    /** The goods, SKU and unit that a barcodeId (and skuId, if given) names. */
    static JsonObject[] unit(StubServer.Store store, String skuId, String barcodeId) {
        for (JsonElement g : store.all(GOODS)) {
            JsonObject goods = g.getAsJsonObject();
            for (JsonElement s : goods.getAsJsonArray("skuInfo")) {
                JsonObject sku = s.getAsJsonObject();
                if (skuId != null && !skuId.equals(text(sku.get("shopSkuId")))) {
                    continue;
                }
                for (JsonElement u : sku.getAsJsonArray("unitList")) {
                    if (text(u.getAsJsonObject().get("barcodeId")).equals(barcodeId)) {
                        return new JsonObject[]{goods, sku, u.getAsJsonObject()};
                    }
                }
            }
        }
        return null;
    }

    private static JsonObject cartAdd(StubServer.Store store, StubServer.Request req) {
        JsonObject[] found = unit(store, req.get("skuId"), req.get("barcodeId"));
        if (found == null) {
            return fail("商品不存在");
        }
        BigDecimal num = new BigDecimal(req.has("num") ? req.get("num") : "1");
        if (num.signum() <= 0) {
            return fail("请输入商品数量");
        }
        JsonObject cart = cart(store, req);
        for (JsonElement e : lines(cart)) {
            JsonObject line = e.getAsJsonObject();
            if (text(line.get("barcodeId")).equals(req.get("barcodeId")) && line.get("giftType").getAsInt() == 0) {
                return setCnt(line, found[2], line.get("cartCnt").getAsBigDecimal().add(num));
            }
        }
        if (num.compareTo(found[2].get("cnt").getAsBigDecimal()) > 0) {
            return fail("对不起，商品数量不足");
        }
        JsonObject line = new JsonObject();
        line.addProperty("detailId", nextDetailId(store));
        fill(line, found);
        line.addProperty("cartCnt", num);
        line.addProperty("giftType", 0);
        lines(cart).add(line);
        return ok();
    }

    private static void fill(JsonObject line, JsonObject[] found) {
        JsonObject goods = found[0];
        JsonObject sku = found[1];
        JsonObject unit = found[2];
        line.add("goodsId", goods.get("goodsId"));
        line.add("goodsName", goods.get("goodsName"));
        line.add("brandName", goods.get("brandName"));
        line.add("skuId", sku.get("shopSkuId"));
        line.add("skuName", sku.get("skuName"));
        line.add("picUrl", sku.get("picUrl"));
        line.add("barcodeId", unit.get("barcodeId"));
        line.add("unitName", unit.get("unitName"));
        line.add("price", unit.get("price"));
        line.add("costMoney", unit.get("_costMoney"));
        line.add("costAvgMoney", unit.get("_costMoney"));
        line.add("goodsStockCnt", unit.get("cnt"));
        line.add("goodsCnt", unit.get("cnt"));
    }

    private static JsonObject setCnt(JsonObject line, JsonObject unit, BigDecimal cnt) {
        if (cnt.signum() <= 0) {
            return fail("商品不能为0");
        }
        if (cnt.compareTo(unit.get("cnt").getAsBigDecimal()) > 0) {
            return fail("对不起，商品数量不足");
        }
        line.addProperty("cartCnt", cnt);
        return ok();
    }

    private static long nextDetailId(StubServer.Store store) {
        long max = 0;
        for (JsonElement c : store.all(CARTS)) {
            for (JsonElement e : lines(c.getAsJsonObject())) {
                max = Math.max(max, e.getAsJsonObject().get("detailId").getAsLong());
            }
        }
        return max + 1;
    }

    private static JsonObject line(JsonObject cart, String detailId) {
        for (JsonElement e : lines(cart)) {
            if (text(e.getAsJsonObject().get("detailId")).equals(detailId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject cartNum(StubServer.Store store, StubServer.Request req) {
        JsonArray lines = lines(cart(store, req));
        JsonObject data = new JsonObject();
        data.addProperty("kindNum", lines.size());
        data.addProperty("num", totalNum(lines));
        return ok(data);
    }

    private static JsonObject cartModify(StubServer.Store store, StubServer.Request req) {
        JsonObject line = line(cart(store, req), req.get("detailId"));
        if (line == null) {
            return fail("商品不存在");
        }
        String skuId = req.has("shopSkuId") ? req.get("shopSkuId") : text(line.get("skuId"));
        String barcodeId = req.has("barcodeId") ? req.get("barcodeId") : text(line.get("barcodeId"));
        JsonObject[] found = unit(store, skuId, barcodeId);
        if (found == null) {
            return fail("商品不存在");
        }
        JsonObject answer = setCnt(line, found[2], new BigDecimal(req.get("cnt")));
        if (answer.get("success").getAsBoolean()) {
            fill(line, found);
        }
        return answer;
    }

    private static JsonObject cartDelete(StubServer.Store store, StubServer.Request req) {
        JsonObject cart = cart(store, req);
        JsonObject line = line(cart, req.get("detailId"));
        if (line == null) {
            return fail("商品不存在");
        }
        lines(cart).remove(line);
        return ok();
    }

    private static JsonObject cartGift(StubServer.Store store, StubServer.Request req) {
        JsonObject line = line(cart(store, req), req.get("detailId"));
        if (line == null) {
            return fail("商品不存在");
        }
        line.addProperty("giftType", Integer.parseInt(req.get("giftType")));
        return ok();
    }

    /** Links a client (type 1, buyMemberId; 0 unlinks) or a salesperson (type 2, saleUserId). */
    private static JsonObject cartInfo(StubServer.Store store, StubServer.Request req) {
        JsonObject cart = cart(store, req);
        if ("2".equals(req.get("type"))) {
            JsonObject user = ShopRules.findBy(store, STAFF, "userId", req.get("saleUserId"));
            if (user == null) {
                return fail("导购员不存在");
            }
            cart.add("saleUserId", user.get("userId"));
            cart.add("saleUserName", user.get("realName"));
            return ok();
        }
        String id = req.get("buyMemberId");
        if (id == null || "0".equals(id)) {
            cart.addProperty("buyMemberId", 0);
            cart.remove("buyMemberName");
            cart.remove("identity");
            cart.remove("memberLevel");
            return ok();
        }
        JsonObject client = ShopRules.findBy(store, CLIENTS, "memberId", id);
        if (client == null) {
            return fail("会员不存在");
        }
        cart.add("buyMemberId", client.get("memberId"));
        cart.add("buyMemberName", client.get("memberName"));
        cart.add("identity", client.get("identity"));
        cart.add("memberLevel", client.get("memberLevel"));
        return ok();
    }

    /** 1 when the amount to be paid is below the cost of the goods sold, else 0. */
    private static JsonObject checkCost(StubServer.Store store, StubServer.Request req) {
        BigDecimal cost = BigDecimal.ZERO;
        for (JsonElement e : lines(cart(store, req))) {
            JsonObject line = e.getAsJsonObject();
            if (line.get("giftType").getAsInt() == 0) {
                cost = cost.add(line.get("costMoney").getAsBigDecimal().multiply(line.get("cartCnt").getAsBigDecimal()));
            }
        }
        BigDecimal pay = new BigDecimal(req.has("payMoney") ? req.get("payMoney") : "0");
        return ok(new JsonPrimitive(pay.compareTo(cost) < 0 ? 1 : 0));
    }

    /** A new client of the shop (identity 1 a person, 2 a company); a mobile is registered once. */
    private static JsonObject register(StubServer.Store store, StubServer.Request req) {
        String mobile = req.get("mobile");
        if (mobile == null || mobile.length() < 11) {
            return fail("请输入完整的客户号码");
        }
        if (ShopRules.findBy(store, CLIENTS, "mobile", mobile) != null) {
            return fail("该手机号已是本店客户");
        }
        JsonObject client = new JsonObject();
        client.addProperty("memberId", store.nextId(CLIENTS, "memberId"));
        client.addProperty("memberName", req.get("memebrName"));
        client.addProperty("mobile", mobile);
        client.addProperty("identity", Integer.parseInt(req.has("identity") ? req.get("identity") : "1"));
        if (req.has("companyContacts")) {
            client.addProperty("companyContacts", req.get("companyContacts"));
        }
        client.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        client.addProperty("preReceiveAmount", 0.0);
        client.addProperty("billAmount", 0.0);
        client.addProperty("memberLevel", 1);
        store.all(CLIENTS).add(client);
        JsonObject data = new JsonObject();
        data.add("id", client.get("memberId"));
        return ok(data);
    }

    /** The shop's client with that mobile, as the client form shows it; none: no data. */
    private static JsonObject clientLookup(StubServer.Store store, StubServer.Request req) {
        JsonObject client = ShopRules.findBy(store, CLIENTS, "mobile", req.get("mobile"));
        if (client == null) {
            return ok(null);
        }
        JsonObject data = new JsonObject();
        data.add("identity", client.get("identity"));
        data.add("clientName", client.get("memberName"));
        data.add("levelId", client.get("memberLevel"));
        data.addProperty("sex", client.has("sex") ? client.get("sex").getAsInt() : 0);
        data.addProperty("clearingDays", client.has("clearingDays") ? client.get("clearingDays").getAsInt() : 0);
        data.addProperty("salesmenId", client.has("salesmanId") ? client.get("salesmanId").getAsInt() : 0);
        for (String[] k : new String[][]{{"companyContacts", "companyContacts"}, {"companyMobile", "companyMobile"},
                {"companyDuty", "companyDuty"}, {"birthday", "birthday"}, {"remark", "remark"}, {"salesmenName", "salesmanName"}}) {
            data.addProperty(k[0], client.has(k[1]) ? text(client.get(k[1])) : "");
        }
        return ok(data);
    }

    /** Saves the client form: the client with that mobile is updated, else a new client is made. */
    private static JsonObject clientEdit(StubServer.Store store, StubServer.Request req) {
        String mobile = req.get("mobile");
        if (mobile == null || mobile.length() < 11) {
            return fail("请输入完整的客户号码");
        }
        if (req.get("clientName") == null || req.get("clientName").isEmpty()) {
            return fail("请输入客户名称");
        }
        JsonObject client = ShopRules.findBy(store, CLIENTS, "mobile", mobile);
        if (client == null) {
            client = new JsonObject();
            client.addProperty("memberId", store.nextId(CLIENTS, "memberId"));
            client.addProperty("mobile", mobile);
            client.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            client.addProperty("preReceiveAmount", 0.0);
            client.addProperty("billAmount", 0.0);
            client.addProperty("memberLevel", req.has("memberLevel") ? Integer.parseInt(req.get("memberLevel")) : 1);
            store.all(CLIENTS).add(client);
        }
        client.addProperty("memberName", req.get("clientName"));
        client.addProperty("identity", Integer.parseInt(req.has("identity") ? req.get("identity") : "1"));
        for (String k : new String[]{"sex", "clearingDays", "salesmanId"}) {
            if (req.has(k)) {
                client.addProperty(k, Integer.parseInt(req.get(k)));
            }
        }
        for (String k : new String[]{"birthday", "companyContacts", "companyMobile", "companyDuty", "remark", "salesmanName"}) {
            if (req.has(k)) {
                client.addProperty(k, req.get(k));
            }
        }
        JsonObject data = new JsonObject();
        data.add("memberId", client.get("memberId"));
        data.add("memberName", client.get("memberName"));
        return ok(data);
    }

    /** One line of a client's consumption record, filled from the till goods of that SKU. */
    private static JsonObject record(StubServer.Store store, String tradeType, String desc, String no, JsonElement orderId,
                                     String time, String skuId, String barcodeId, JsonElement cnt, JsonElement amount) {
        JsonObject line = new JsonObject();
        for (JsonElement g : store.all(GOODS)) {
            JsonObject goods = g.getAsJsonObject();
            for (JsonElement s : goods.getAsJsonArray("skuInfo")) {
                JsonObject sku = s.getAsJsonObject();
                if (!text(sku.get("shopSkuId")).equals(skuId)) {
                    continue;
                }
                JsonObject unit = sku.getAsJsonArray("unitList").get(0).getAsJsonObject();
                for (JsonElement u : sku.getAsJsonArray("unitList")) {
                    if (text(u.getAsJsonObject().get("barcodeId")).equals(barcodeId)) {
                        unit = u.getAsJsonObject();
                    }
                }
                line.add("goodsId", goods.get("goodsId"));
                line.add("goodsName", goods.get("goodsName"));
                line.add("brandId", goods.get("brandId"));
                line.add("brandName", goods.get("brandName"));
                line.add("picUrl", sku.get("picUrl"));
                line.add("shopSkuId", sku.get("shopSkuId"));
                line.add("goodsSkuName", sku.get("skuName"));
                line.add("barcode", unit.get("barcode"));
                line.add("barcodeId", unit.get("barcodeId"));
                line.add("unitName", unit.get("unitName"));
                line.add("goodsUnit", unit.get("unitName"));
                line.addProperty("suggestedRetailPrice", text(unit.get("price")));
            }
        }
        if (!line.has("goodsId")) {
            return null;
        }
        line.addProperty("tradeType", tradeType);
        line.addProperty("tradeTypeDesc", desc);
        line.addProperty("documentNo", no);
        line.add("orderId", orderId);
        line.addProperty("tradeTime", time);
        line.add("salesQuantity", cnt);
        line.addProperty("dealAmount", text(amount));
        return line;
    }

    /**
     * What a client bought at the shop, one line per goods: the register's paid orders
     * (GOODS_ORDER) and the till's settled orders (SELL_GOODS_ORDER), narrowed by trade type,
     * brand, keyword and time.
     */
    private static JsonObject consumption(StubServer.Store store, StubServer.Request req) {
        JsonObject body = req.json != null && req.json.isJsonObject() ? req.json.getAsJsonObject() : new JsonObject();
        JsonObject client = ShopRules.findBy(store, CLIENTS, "memberId", req.get("memberId"));
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        if (client == null) {
            return fail("客户不存在");
        }
        for (JsonElement e : store.all("cashierOrders")) {
            JsonObject o = e.getAsJsonObject();
            if (!"complete".equals(text(o.get("status"))) || !text(client.get("mobile")).equals(text(o.get("mobile")))) {
                continue;
            }
            for (JsonElement g : o.getAsJsonArray("goodsInfo")) {
                JsonObject goods = g.getAsJsonObject();
                JsonObject line = record(store, "GOODS_ORDER", "收银订单", text(o.get("orderNo")),
                        new JsonPrimitive(Integer.parseInt(text(o.get("orderId")))), text(o.get("createTime")),
                        text(goods.get("shopSkuId")), null, new JsonPrimitive(new BigDecimal(text(goods.get("goodsCnt")))),
                        goods.get("totalPrice"));
                if (line != null) {
                    found.add(line);
                }
            }
        }
        for (JsonElement e : store.all(ORDERS)) {
            JsonObject o = e.getAsJsonObject();
            String status = text(o.get("status"));
            if (!text(client.get("memberId")).equals(text(o.get("buyMemberId")))
                    || !("COMPLETE".equals(status) || "ONACCOUNT".equals(status))) {
                continue;
            }
            for (JsonElement g : lines(o)) {
                JsonObject goods = g.getAsJsonObject();
                JsonObject line = record(store, "SELL_GOODS_ORDER", "销售订单", text(o.get("no")), new JsonPrimitive(0),
                        text(o.get("createTime")), text(goods.get("skuId")), text(goods.get("barcodeId")), goods.get("cartCnt"),
                        new JsonPrimitive(goods.get("price").getAsBigDecimal().multiply(goods.get("cartCnt").getAsBigDecimal())));
                if (line != null) {
                    found.add(line);
                }
            }
        }
        java.util.Iterator<JsonObject> it = found.iterator();
        while (it.hasNext()) {
            JsonObject line = it.next();
            String time = text(line.get("tradeTime"));
            if (!listed(body, "tradeType", line.get("tradeType")) || !listed(body, "brandIds", new JsonPrimitive(text(line.get("brandId"))))
                    || (req.has("keyword") && !text(line.get("goodsName")).contains(req.get("keyword"))
                    && !text(line.get("documentNo")).contains(req.get("keyword")))
                    || (req.has("startTime") && time.compareTo(req.get("startTime")) < 0)
                    || (req.has("endTime") && time.substring(0, Math.min(time.length(), req.get("endTime").length())).compareTo(req.get("endTime")) > 0)) {
                it.remove();
            }
        }
        return pageOf(found, req);
    }

    /** One page of what a list found (items), with how many it found in all (total). */
    private static JsonObject pageOf(java.util.List<JsonObject> found, StubServer.Request req) {
        JsonObject ans = ok();
        ans.add("items", StubServer.page(found, req));
        ans.addProperty("total", found.size());
        return ans;
    }

    // ------------------------------------------------------------------ receivable bills

    static final String BOOK = "tillAccountBook";
    static final String RECORDS = "tillBillRecords";

    /** What a client still owes: the amount booked on account less what was received. */
    static BigDecimal waiting(JsonObject client) {
        JsonElement received = client.get("_received");
        return client.get("billAmount").getAsBigDecimal()
                .subtract(received == null ? BigDecimal.ZERO : received.getAsBigDecimal());
    }

    /** One line of a client's account book. */
    private static void book(StubServer.Store store, StubServer.Request req, JsonObject client, String type,
                             BigDecimal amount, String relevanceNo, JsonElement recordId) {
        JsonObject line = new JsonObject();
        line.add("clientId", client.get("memberId"));
        line.addProperty("type", type);
        line.addProperty("amount", amount.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        line.addProperty("shouldReceiveAmount", waiting(client).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        line.addProperty("relevanceNo", relevanceNo);
        line.addProperty("checkDetail", "CASHIER_MOBILE_ORDER".equals(type));
        line.addProperty("createTime", System.currentTimeMillis());
        line.add("operator", req.member.get("realName"));
        line.add("billingRecordId", recordId == null ? new JsonPrimitive(0) : recordId);
        store.all(BOOK).add(line);
    }

    /** The clients with money to receive (balanced=unBalanced), as the bill list shows them. */
    private static JsonObject bills(StubServer.Store store, StubServer.Request req) {
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        String keyword = req.get("keyword");
        for (JsonElement e : store.all(CLIENTS)) {
            JsonObject client = e.getAsJsonObject();
            BigDecimal wait = waiting(client);
            if ("unBalanced".equals(req.get("balanced")) && wait.signum() <= 0) {
                continue;
            }
            if (keyword != null && !keyword.isEmpty() && !text(client.get("memberName")).contains(keyword)
                    && !text(client.get("mobile")).contains(keyword)) {
                continue;
            }
            JsonObject bill = new JsonObject();
            bill.add("clientId", client.get("memberId"));
            bill.add("clientName", client.get("memberName"));
            bill.add("mobile", client.get("mobile"));
            bill.add("identity", client.get("identity"));
            bill.add("memberLevel", client.get("memberLevel"));
            bill.addProperty("clearingPeriod", "月结");
            bill.addProperty("clearingDays", "每月 25 日");
            bill.addProperty("shouldReceiveAmount", client.get("billAmount").getAsBigDecimal().toPlainString());
            bill.addProperty("alreadyReceiveAmount", client.get("billAmount").getAsBigDecimal().subtract(wait).toPlainString());
            bill.addProperty("waitReceiveAmount", wait.toPlainString());
            found.add(bill);
        }
        return pageOf(found, req);
    }

    /** A settlement order for part or all of what a client owes. */
    private static JsonObject billOrder(StubServer.Store store, StubServer.Request req) {
        JsonObject client = ShopRules.findBy(store, CLIENTS, "memberId", req.get("clientId"));
        if (client == null) {
            return fail("客户不存在");
        }
        BigDecimal money = new BigDecimal(req.get("payMoney"));
        if (money.signum() <= 0 || money.compareTo(waiting(client)) > 0) {
            return fail("金额不能大于待收金额");
        }
        JsonObject data = new JsonObject();
        data.addProperty("no", store.nextNo("BL"));
        data.addProperty("payMoney", money.toPlainString());
        data.add("clientId", client.get("memberId"));
        data.addProperty("_owner", req.memberId());
        store.all("tillBillOrders").add(data);
        return ok(data);
    }

    /** Money received from a client against the bill: a settlement record and a book line. */
    private static JsonObject billPayment(StubServer.Store store, StubServer.Request req) {
        JsonObject client = ShopRules.findBy(store, CLIENTS, "memberId", req.get("clientId"));
        if (client == null) {
            return fail("客户不存在");
        }
        BigDecimal amount = new BigDecimal(req.get("changeAmount"));
        BigDecimal before = waiting(client);
        if (amount.signum() <= 0 || amount.compareTo(before) > 0) {
            return fail("金额不能大于待收金额");
        }
        JsonElement received = client.get("_received");
        client.addProperty("_received", (received == null ? BigDecimal.ZERO : received.getAsBigDecimal()).add(amount));
        JsonObject record = new JsonObject();
        record.addProperty("billingRecordId", store.nextId(RECORDS, "billingRecordId"));
        record.add("sourceId", client.get("memberId"));
        record.addProperty("recordPeriod", new SimpleDateFormat("yyyy-MM").format(new Date()));
        record.addProperty("initBalance", before);
        record.addProperty("currentAmount", 0.0);
        record.addProperty("currentRefundAmount", 0.0);
        record.addProperty("currentChangeAmount", amount);
        record.addProperty("lastAmount", waiting(client));
        record.addProperty("isOut", 0);
        store.all(RECORDS).add(record);
        book(store, req, client, "RECEIVABLE_REDUCE", amount.negate(), record.get("billingRecordId").getAsString(),
                record.get("billingRecordId"));
        return ok();
    }

    // ------------------------------------------------------------------ repair orders

    static final String MAINTAIN = "maintainOrders";

    static JsonObject maintainOrder(StubServer.Store store, StubServer.Request req) {
        String no = req.first("maintainOrderNo", "orderNo", "no");
        String id = req.get("maintainOrderId");
        for (JsonElement e : store.all(MAINTAIN)) {
            JsonObject o = e.getAsJsonObject();
            if (!text(o.get("_owner")).equals(req.memberId())) {
                continue;
            }
            if ((no != null && no.equals(text(o.get("no")))) || (id != null && id.equals(text(o.get("maintainOrderId"))))) {
                return o;
            }
        }
        return null;
    }

    private static boolean listed(JsonObject body, String name, JsonElement have) {
        JsonElement want = body.get(name);
        if (want == null || !want.isJsonArray() || want.getAsJsonArray().size() == 0) {
            return true;
        }
        return have != null && want.getAsJsonArray().contains(have);
    }

    /** The shop's repair orders, narrowed by the list's filter (status and gathering lists, staff, keyword). */
    private static JsonObject maintainList(StubServer.Store store, StubServer.Request req) {
        JsonObject body = req.json != null && req.json.isJsonObject() ? req.json.getAsJsonObject() : new JsonObject();
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        String keyword = req.get("keyword");
        for (JsonElement e : store.all(MAINTAIN)) {
            JsonObject o = e.getAsJsonObject();
            if (!text(o.get("_owner")).equals(req.memberId())
                    || !listed(body, "status", o.get("status"))
                    || !listed(body, "gatheringStatus", o.get("gatheringStatus"))
                    || (req.has("receiverUserId") && !req.get("receiverUserId").equals(text(o.get("receiverUserId"))))) {
                continue;
            }
            if (keyword != null && !keyword.isEmpty() && !text(o.get("no")).contains(keyword)
                    && !text(o.get("memberName")).contains(keyword) && !text(o.get("memberMobile")).contains(keyword)) {
                continue;
            }
            found.add(o);
        }
        java.util.Collections.reverse(found);
        return pageOf(found, req);
    }

    private static JsonObject maintainDetail(StubServer.Store store, StubServer.Request req) {
        JsonObject o = maintainOrder(store, req);
        return o == null ? fail("维修单不存在") : ok(o);
    }

    private static void maintainStatus(JsonObject o, int status) {
        o.addProperty("status", status);
        o.addProperty("statusDesc", status == -1 ? "作废" : status == 0 ? "待检修" : "已检修");
    }

    private static void gathering(JsonObject o, int gatheringStatus) {
        o.addProperty("gatheringStatus", gatheringStatus);
        o.addProperty("gatheringStatusDesc", gatheringStatus == 1 ? "挂账中" : gatheringStatus == 2 ? "已收款" : "待收款");
    }

    /** Copies the order's form (the JSON the app sends) onto the stored order; goods get row numbers. */
    private static void maintainForm(JsonObject o, JsonObject body) {
        for (java.util.Map.Entry<String, JsonElement> en : body.entrySet()) {
            String k = en.getKey();
            if (!k.equals("no") && !k.equals("maintainOrderId") && !k.equals("status") && !k.startsWith("_")) {
                o.add(k, en.getValue());
            }
        }
        JsonArray goods = o.has("goodsList") && o.get("goodsList").isJsonArray() ? o.getAsJsonArray("goodsList") : new JsonArray();
        int row = 1;
        for (JsonElement g : goods) {
            JsonObject line = g.getAsJsonObject();
            line.addProperty("rowNo", row++);
            if (!line.has("artificialCost") || line.get("artificialCost").isJsonNull()) {
                line.addProperty("artificialCost", 0);
            }
            if (!line.has("slaveTotalMoney") || line.get("slaveTotalMoney").isJsonNull()) {
                JsonElement slaveCost = line.get("slaveCost");
                line.add("slaveTotalMoney", slaveCost == null || slaveCost.isJsonNull() ? new JsonPrimitive(0) : slaveCost);
            }
            if (!line.has("maintainOrderDetailId")) {
                line.addProperty("maintainOrderDetailId", row * 1000 + o.get("maintainOrderId").getAsInt());
            }
            // The pictures come as picture objects (with the "000000" add button); kept as their paths.
            JsonArray pics = new JsonArray();
            JsonElement sent = line.get("malfunctionPics");
            for (JsonElement p : sent != null && sent.isJsonArray() ? sent.getAsJsonArray() : new JsonArray()) {
                String path = p.isJsonObject() ? text(p.getAsJsonObject().get("path")) : text(p);
                if (path != null && !path.equals("000000")) {
                    pics.add(path);
                }
            }
            line.add("malfunctionPics", pics);
        }
        o.add("goodsList", goods);
    }

    /** The amount due: the labour and the parts of every repaired line, less the deduction. */
    private static BigDecimal maintainDue(JsonObject o) {
        JsonElement need = o.get("needReceiveMoney");
        if (need != null && !need.isJsonNull() && need.getAsInt() == 2) {
            return BigDecimal.ZERO;
        }
        BigDecimal due = BigDecimal.ZERO;
        for (JsonElement g : o.getAsJsonArray("goodsList")) {
            JsonObject line = g.getAsJsonObject();
            due = due.add(line.get("artificialCost").getAsBigDecimal()).add(line.get("slaveTotalMoney").getAsBigDecimal());
        }
        JsonElement deduct = o.get("deductMoney");
        if (deduct != null && !deduct.isJsonNull()) {
            due = due.subtract(deduct.getAsBigDecimal());
        }
        return due.max(BigDecimal.ZERO);
    }

    /**
     * Creates a repair order (status 0: waiting for repair) or completes one (status 1: repaired;
     * with money to receive it then waits for payment). An order named by its number is the one
     * being completed.
     */
    private static JsonObject maintainComplete(StubServer.Store store, StubServer.Request req) {
        JsonObject body = req.json != null && req.json.isJsonObject() ? req.json.getAsJsonObject() : new JsonObject();
        JsonObject o = body.has("no") ? maintainOrder(store, req) : null;
        if (body.has("no") && o == null) {
            return fail("维修单不存在");
        }
        if (o == null) {
            JsonObject client = ShopRules.findBy(store, CLIENTS, "memberId", text(body.get("memberId")));
            if (client == null) {
                return fail("请选择客户");
            }
            o = new JsonObject();
            o.addProperty("maintainOrderId", store.nextId(MAINTAIN, "maintainOrderId"));
            o.addProperty("no", store.nextNo("WX"));
            o.add("userId", req.member.get("userId"));
            o.add("userName", req.member.get("realName"));
            o.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            o.add("memberMobile", client.get("mobile"));
            o.addProperty("_owner", req.memberId());
            store.all(MAINTAIN).add(o);
        }
        maintainForm(o, body);
        int status = body.has("status") ? body.get("status").getAsInt() : 0;
        maintainStatus(o, status == 1 ? 1 : 0);
        if (status == 1) {
            BigDecimal due = maintainDue(o);
            o.addProperty("shouldReceiveMoney", due);
            o.addProperty("needReceiveMoney", due.signum() > 0 ? 1 : 2);
            o.addProperty("completeTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            gathering(o, due.signum() > 0 ? 4 : 2);
        } else {
            o.addProperty("needReceiveMoney", 0);
        }
        JsonObject data = new JsonObject();
        data.add("no", o.get("no"));
        data.add("shouldReceiveMoney", o.has("shouldReceiveMoney") ? o.get("shouldReceiveMoney") : new JsonPrimitive(0));
        return ok(data);
    }

    /** Keeps what was entered while repairing, without completing the order. */
    private static JsonObject maintainSave(StubServer.Store store, StubServer.Request req) {
        JsonObject o = maintainOrder(store, req);
        if (o == null || req.json == null || !req.json.isJsonObject()) {
            return fail("维修单不存在");
        }
        maintainForm(o, req.json.getAsJsonObject());
        return ok();
    }

    /** A closed order leaves the list. */
    private static JsonObject maintainClose(StubServer.Store store, StubServer.Request req) {
        JsonObject o = maintainOrder(store, req);
        if (o == null) {
            return fail("维修单不存在");
        }
        store.all(MAINTAIN).remove(o);
        return ok();
    }

    /** An order waiting for repair may be voided. */
    private static JsonObject maintainCancel(StubServer.Store store, StubServer.Request req) {
        JsonObject o = maintainOrder(store, req);
        if (o == null) {
            return fail("维修单不存在");
        }
        if (o.get("status").getAsInt() != 0) {
            return fail("只有待检修的维修单可以作废");
        }
        maintainStatus(o, -1);
        return ok();
    }

    /** Payment of a repaired order: cash receives it (2), on account books it as owed (1). */
    private static JsonObject maintainPay(StubServer.Store store, StubServer.Request req, int gatheringStatus) {
        JsonObject o = maintainOrder(store, req);
        if (o == null) {
            return fail("维修单不存在");
        }
        if (o.get("status").getAsInt() != 1 || o.get("gatheringStatus").getAsInt() != 4) {
            return fail("维修单不是待收款状态");
        }
        BigDecimal due = o.get("shouldReceiveMoney").getAsBigDecimal();
        if (gatheringStatus == 2) {
            if (!req.has("realMoney") || new BigDecimal(req.get("realMoney")).compareTo(due) < 0) {
                return fail("实收金额不能小于应收金额");
            }
            o.addProperty("receiveMoney", due);
            o.addProperty("mode", "CASH");
            o.addProperty("gatheringTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        } else {
            JsonObject client = ShopRules.findBy(store, CLIENTS, "memberId", text(o.get("memberId")));
            if (client == null) {
                return fail("请先关联客户");
            }
            client.addProperty("billAmount", client.get("billAmount").getAsBigDecimal().add(due));
            book(store, req, client, "MAINTAIN", due, text(o.get("no")), null);
            o.addProperty("mode", "ONACCOUNT");
        }
        gathering(o, gatheringStatus);
        return ok();
    }

    /** The shop's unit that a scanned barcode names (goodsForm: as the goods the register rings up). */
    private static JsonObject barcode(StubServer.Store store, StubServer.Request req, boolean goodsForm) {
        String code = req.get("barcode");
        for (JsonElement g : store.all(GOODS)) {
            JsonObject goods = g.getAsJsonObject();
            for (JsonElement s : goods.getAsJsonArray("skuInfo")) {
                JsonObject sku = s.getAsJsonObject();
                for (JsonElement u : sku.getAsJsonArray("unitList")) {
                    JsonObject unit = u.getAsJsonObject();
                    if (text(unit.get("barcode")).equals(code) && goodsForm) {
                        // As the register rings it up: one of it, at its price, and its stock.
                        JsonObject data = new JsonObject();
                        data.addProperty("barcodeId", text(unit.get("barcodeId")));
                        data.addProperty("cnt", 1);
                        data.add("goodsName", goods.get("goodsName"));
                        data.add("price", unit.get("price"));
                        data.add("shopSkuId", sku.get("shopSkuId"));
                        data.add("skuName", sku.get("skuName"));
                        data.addProperty("stock", unit.get("cnt").getAsInt());
                        data.add("total", unit.get("price"));
                        data.add("unit", unit.get("unitName"));
                        return ok(data);
                    }
                    if (text(unit.get("barcode")).equals(code)) {
                        JsonObject data = new JsonObject();
                        data.add("id", unit.get("barcodeId"));
                        data.add("barcode", unit.get("barcode"));
                        data.add("shopSkuId", sku.get("shopSkuId"));
                        data.add("goodsId", goods.get("goodsId"));
                        data.add("shopId", goods.get("shopId"));
                        data.add("unitName", unit.get("unitName"));
                        return ok(data);
                    }
                }
            }
        }
        return fail("未查询到该条码的商品");
    }

    // ------------------------------------------------------------------ stock

    static final String SKUS = "shopSkuStock";
    static final String TAKES = "stockTakes";

    /**
     * SKUs of the shop's stock narrowed by name (or barcode), barcode ids, store, brand, category
     * and supplier.
     */
    private static java.util.List<JsonObject> skuQuery(StubServer.Store store, StubServer.Request req) {
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        String name = req.first("name", "newNameApp", "appParmar");
        String ids = req.get("barcodeIdsStr");
        for (JsonElement e : store.all(SKUS)) {
            JsonObject sku = e.getAsJsonObject();
            if (name != null && !text(sku.get("goodsName")).contains(name) && !text(sku.get("skuName")).contains(name)
                    && !text(sku.get("barcode")).equals(name)) {
                continue;
            }
            if (ids != null && !ids.isEmpty() && !java.util.Arrays.asList(ids.split(",")).contains(text(sku.get("barcodeId")))) {
                continue;
            }
            boolean match = true;
            for (String k : new String[]{"brandId", "oneLevelId", "secondLevelId", "threeLevelId"}) {
                if (req.has(k) && !"0".equals(req.get(k)) && !req.get(k).equals(text(sku.get(k)))) {
                    match = false;
                }
            }
            if (match && req.has("supIds")) {
                match = java.util.Arrays.asList(req.get("supIds").split(",")).contains(text(sku.get("supId")));
            }
            if (match && req.has("storeId")) {
                match = false;
                for (JsonElement d : sku.getAsJsonArray("distributions")) {
                    match |= req.get("storeId").equals(text(d.getAsJsonObject().get("storeId")));
                }
            }
            if (match) {
                found.add(sku);
            }
        }
        return found;
    }

    private static JsonObject skus(StubServer.Store store, StubServer.Request req, boolean paged) {
        java.util.List<JsonObject> found = skuQuery(store, req);
        if (!paged) {
            // Picked for a stock-take: each store's count starts at the stock it holds.
            java.util.List<JsonObject> counted = new java.util.ArrayList<>();
            for (JsonObject sku : found) {
                JsonObject copy = sku.deepCopy();
                for (JsonElement d : copy.getAsJsonArray("distributions")) {
                    JsonObject dist = d.getAsJsonObject();
                    if (!dist.has("takingCnt")) {
                        dist.add("takingCnt", dist.get("currentCnt"));
                    }
                }
                counted.add(copy);
            }
            found = counted;
        }
        JsonObject ans = ok();
        ans.add("items", paged || req.has("page") ? StubServer.page(found, req) : StubServer.page(found, new StubServer.Request()));
        ans.addProperty("total", found.size());
        return ans;
    }

    private static JsonObject stockTotal(StubServer.Store store, StubServer.Request req) {
        BigDecimal cnt = BigDecimal.ZERO;
        BigDecimal money = BigDecimal.ZERO;
        for (JsonObject sku : skuQuery(store, req)) {
            cnt = cnt.add(sku.get("cnt").getAsBigDecimal());
            money = money.add(sku.get("cntTotalMoney").getAsBigDecimal());
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalCnt", cnt.stripTrailingZeros().toPlainString());
        data.addProperty("totalMoney", money.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        return ok(data);
    }

    static JsonObject stockTake(StubServer.Store store, String id) {
        JsonObject take = ShopRules.findBy(store, TAKES, "takingId", id);
        return take;
    }

    /**
     * Saves a stock-take (type "save": still counting) or hands it in for review (type "add"); the
     * counted SKUs become its lines.
     */
    private static JsonObject stockTakeSave(StubServer.Store store, StubServer.Request req) {
        JsonObject body = req.json != null && req.json.isJsonObject() ? req.json.getAsJsonObject() : new JsonObject();
        JsonArray skus = body.has("shopSkuList") ? body.getAsJsonArray("shopSkuList") : new JsonArray();
        if (skus.size() == 0) {
            return fail("请选择需要盘点的商品");
        }
        JsonObject take = body.has("blitemId") ? stockTake(store, text(body.get("blitemId"))) : null;
        if (body.has("blitemId") && take == null) {
            return fail("盘点单不存在");
        }
        if (take == null) {
            take = new JsonObject();
            long id = store.nextId(TAKES, "takingId");
            take.addProperty("id", id);
            take.addProperty("takingId", id);
            take.addProperty("no", store.nextNo("PD"));
            take.addProperty("type", 0);
            take.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            take.add("creatorName", req.member.get("realName"));
            take.addProperty("completeTime", "");
            take.addProperty("_owner", req.memberId());
            store.all(TAKES).add(take);
        }
        for (String k : new String[]{"title", "blitemTime", "remark"}) {
            take.add(k, body.has(k) ? body.get(k) : new JsonPrimitive(""));
        }
        JsonArray lines = new JsonArray();
        for (JsonElement e : skus) {
            JsonObject counted = e.getAsJsonObject();
            JsonObject sku = ShopRules.findBy(store, SKUS, "shopSkuId", text(counted.get("shopSkuId")));
            if (sku == null) {
                return fail("商品不存在");
            }
            JsonObject line = sku.deepCopy();
            for (JsonElement d : line.getAsJsonArray("distributions")) {
                JsonObject dist = d.getAsJsonObject();
                if (text(dist.get("storeId")).equals(text(counted.get("storeId")))) {
                    dist.add("takingCnt", counted.get("cnt"));
                    dist.add("takingBeforeCnt", dist.get("currentCnt"));
                }
            }
            line.add("remark", counted.get("remark"));
            lines.add(line);
        }
        take.add("skuInfos", lines);
        take.addProperty("goodsNum", String.valueOf(lines.size()));
        take.addProperty("status", "add".equals(text(body.get("type"))) ? "REVIEW" : "UNREVIEW");
        return ok();
    }

    /**
     * One stock-take (takingId) with each line's counts over the stores it counted: what the books
     * held (shopSkuOldCnt) and what was counted (shopSkuCnt).
     */
    private static JsonObject stockTakeDetail(StubServer.Store store, StubServer.Request req) {
        JsonObject take = stockTake(store, req.get("takingId"));
        if (take == null || !store.visible(take, req)) {
            return fail("盘点单不存在");
        }
        JsonObject view = StubServer.strip(take).getAsJsonObject();
        for (JsonElement e : view.getAsJsonArray("skuInfos")) {
            JsonObject line = e.getAsJsonObject();
            BigDecimal before = BigDecimal.ZERO;
            BigDecimal counted = BigDecimal.ZERO;
            for (JsonElement d : line.getAsJsonArray("distributions")) {
                JsonObject dist = d.getAsJsonObject();
                if (dist.has("takingCnt")) {
                    before = before.add(num(dist.get("takingBeforeCnt")));
                    counted = counted.add(num(dist.get("takingCnt")));
                }
            }
            line.addProperty("shopSkuOldCnt", before.doubleValue());
            line.addProperty("shopSkuCnt", counted.doubleValue());
        }
        return ok(view);
    }

    /** Operations on a stock-take: 0 deletes it, 2 hands it in for review, 3 discards it. */
    private static JsonObject stockTakeOperate(StubServer.Store store, StubServer.Request req) {
        JsonObject take = stockTake(store, req.get("takingId"));
        if (take == null) {
            return fail("盘点单不存在");
        }
        String status = text(take.get("status"));
        switch (req.get("type")) {
            case "0":
                store.all(TAKES).remove(take);
                return ok();
            case "2":
                if (status.equals("REVIEW") || status.equals("SUCCESS")) {
                    return fail("盘点单已提交审核");
                }
                take.addProperty("status", "REVIEW");
                return ok();
            case "3":
                if (status.equals("SUCCESS")) {
                    return fail("已完成的盘点单不能作废");
                }
                take.addProperty("status", "INVALID");
                return ok();
            default:
                return fail("未知操作");
        }
    }

    /** Scanned goods handed to the register: an unpaid register order for the cashier to collect. */
    private static JsonObject cashierSubmit(StubServer.Store store, StubServer.Request req) {
        JsonObject body = req.json != null && req.json.isJsonObject() ? req.json.getAsJsonObject() : new JsonObject();
        JsonArray params = body.has("params") ? body.getAsJsonArray("params") : new JsonArray();
        if (params.size() == 0) {
            return fail("请先扫描商品");
        }
        JsonObject order = new JsonObject();
        long id = 0;
        for (JsonElement e : store.all("cashierOrders")) {
            id = Math.max(id, Long.parseLong(text(e.getAsJsonObject().get("orderId"))));
        }
        order.addProperty("orderId", String.valueOf(id + 1));
        order.addProperty("orderNo", store.nextNo("CO"));
        order.addProperty("status", "unpay");
        order.addProperty("orderType", "0");
        order.addProperty("type", 0);
        order.add("cashier", req.member.get("realName"));
        order.addProperty("remark", body.has("remark") ? text(body.get("remark")) : "");
        order.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        BigDecimal total = BigDecimal.ZERO;
        JsonArray goods = new JsonArray();
        int row = 1;
        for (JsonElement e : params) {
            JsonObject p = e.getAsJsonObject();
            BigDecimal line = p.get("price").getAsBigDecimal().multiply(p.get("cnt").getAsBigDecimal());
            total = total.add(line);
            JsonObject g = new JsonObject();
            g.add("shopSkuId", p.get("shopSkuId"));
            g.add("goodsName", p.get("goodsName"));
            g.add("shopSkuName", p.get("skuName"));
            g.add("goodsPrice", p.get("price"));
            g.addProperty("goodsCnt", text(p.get("cnt")));
            g.add("unitName", p.get("unit"));
            g.addProperty("totalPrice", line);
            g.addProperty("orderDetailId", (id + 1) * 10 + row++);
            g.addProperty("refundGoodsCnt", "0");
            goods.add(g);
        }
        order.add("goodsInfo", goods);
        order.addProperty("totalMoney", total);
        order.addProperty("payMoney", total);
        order.addProperty("couponMoney", 0.0);
        order.addProperty("_owner", req.memberId());
        store.all("cashierOrders").add(order);
        return ok();
    }

    /** The register's orders: an unpaid one may be closed (by the shop). */
    private static JsonObject cashierClose(StubServer.Store store, StubServer.Request req) {
        JsonObject order = ShopRules.findBy(store, "cashierOrders", "orderId", req.get("orderId"));
        if (order == null || !store.visible(order, req)) {
            return fail("订单不存在");
        }
        if (!"unpay".equals(text(order.get("status")))) {
            return fail("只有待付款的订单可以关闭");
        }
        order.addProperty("status", "closure");
        order.addProperty("closeType", "shop");
        return ok();
    }

    // ------------------------------------------------------------------ orders

    /** Makes an order of the cart (type 1: to be paid here; type 2: pushed to the register). */
    private static JsonObject saveOrder(StubServer.Store store, StubServer.Request req) {
        JsonObject cart = cart(store, req);
        if (lines(cart).size() == 0) {
            return fail("请先添加商品");
        }
        JsonObject order = cartView(cart);
        order.remove("cartId");
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        order.addProperty("no", store.nextNo("MC"));
        order.addProperty("relevanceNo", store.nextNo("SO"));
        order.addProperty("createTime", now);
        order.addProperty("placeOrderTime", now);
        order.addProperty("payMoney", new BigDecimal(req.get("payMoney")));
        if ("0".equals(text(order.get("buyMemberId")))) {
            // No client linked: the order names none.
            order.remove("buyMemberId");
        }
        for (String k : new String[]{"malingType", "discountType", "discountValue", "deliveryFee", "remark"}) {
            if (req.has(k)) {
                order.add(k, StubServer.typed(req.get(k)));
            }
        }
        status(order, "2".equals(req.get("type")) ? "PUSH_SUCCESS" : "UNPAY");
        store.all(ORDERS).add(order);
        cart.add("goodsLists", new JsonArray());
        JsonObject data = new JsonObject();
        data.add("no", order.get("no"));
        data.add("buyMemberId", order.get("buyMemberId"));
        return ok(data);
    }

    /**
     * A register order (by orderId, or orderNo) or, when the number names one of the member's till
     * orders, that till order as the bill's document shows it.
     */
    private static JsonObject cashierOrder(StubServer.Store store, StubServer.Request req) {
        JsonObject till = req.has("orderNo") ? order(store, req) : null;
        if (till == null) {
            return StubServer.generic(new Routes.Route("/api/v4/shop/cashier/cashierOrderDetail",
                    "detail cashierOrders key=orderId auth"), req);
        }
        JsonObject data = new JsonObject();
        data.add("orderNo", till.get("no"));
        data.add("createTime", till.get("createTime"));
        data.add("cashier", req.member.get("realName"));
        data.add("saleUserName", till.get("saleUserName"));
        data.addProperty("orderType", 1);
        BigDecimal total = BigDecimal.ZERO;
        JsonArray goods = new JsonArray();
        for (JsonElement e : lines(till)) {
            JsonObject line = e.getAsJsonObject();
            BigDecimal money = line.get("price").getAsBigDecimal().multiply(line.get("cartCnt").getAsBigDecimal());
            total = total.add(money);
            JsonObject g = new JsonObject();
            g.add("goodsId", line.get("goodsId"));
            g.add("shopSkuId", line.get("skuId"));
            g.add("goodsName", line.get("goodsName"));
            g.add("shopSkuName", line.get("skuName"));
            g.add("brandName", line.get("brandName"));
            g.add("picUrls", line.get("picUrl"));
            g.add("unitName", line.get("unitName"));
            g.add("goodsPrice", line.get("price"));
            g.add("originalPrice", line.get("price"));
            g.add("goodsCnt", line.get("cartCnt"));
            g.addProperty("payPrice", line.get("giftType").getAsInt() == 0 ? money : BigDecimal.ZERO);
            g.addProperty("type", line.get("giftType").getAsInt() == 0 ? "normal" : "gift");
            goods.add(g);
        }
        data.add("goodsInfo", goods);
        data.addProperty("totalMoney", total);
        data.add("payMoney", till.get("payMoney"));
        data.add("deliveryFee", till.has("deliveryFee") ? till.get("deliveryFee") : new JsonPrimitive(0));
        data.addProperty("discountReducePrice", 0);
        data.addProperty("malingPrice", 0);
        return ok(data);
    }

    private static void status(JsonObject order, String status) {
        order.addProperty("status", status);
        String label;
        switch (status) {
            case "UNPAY":
                label = "待付款";
                break;
            case "COMPLETE":
                label = "已结清";
                break;
            case "ONACCOUNT":
                label = "已挂账";
                break;
            default:
                label = "已推送收银机";
                break;
        }
        order.addProperty("statusStr", label);
    }

    static JsonObject order(StubServer.Store store, StubServer.Request req) {
        String no = req.first("no", "orderNo");
        for (JsonElement e : store.all(ORDERS)) {
            JsonObject o = e.getAsJsonObject();
            if (text(o.get("no")).equals(no) && text(o.get("_owner")).equals(req.memberId())) {
                return o;
            }
        }
        return null;
    }

    /** A cancelled unpaid order leaves the list. */
    private static JsonObject cancelOrder(StubServer.Store store, StubServer.Request req) {
        JsonObject order = order(store, req);
        if (order == null) {
            return fail("订单不存在");
        }
        if (!"UNPAY".equals(text(order.get("status")))) {
            return fail("订单不是待支付状态");
        }
        store.all(ORDERS).remove(order);
        return ok();
    }

    /** Puts the lines of an order back into the cart. */
    private static JsonObject buyAgain(StubServer.Store store, StubServer.Request req) {
        JsonObject order = order(store, req);
        if (order == null) {
            return fail("订单不存在");
        }
        JsonObject cart = cart(store, req);
        cart.add("goodsLists", new JsonArray());
        for (JsonElement e : lines(order)) {
            JsonObject line = e.getAsJsonObject().deepCopy();
            line.addProperty("detailId", nextDetailId(store));
            lines(cart).add(line);
        }
        return ok();
    }

    /**
     * A QR-code payment of an unpaid till order: the trade is kept unpaid, and its code (the
     * picture the customer scans, Base64) names the trade.
     */
    static JsonObject payPrepare(StubServer.Store store, StubServer.Request req) {
        JsonObject order = order(store, req);
        if (!"UNPAY".equals(text(order.get("status")))) {
            return fail("订单不是待支付状态");
        }
        JsonObject trade = store.unpaidTrade(order.get("no"), order.get("payMoney"), req);
        JsonObject sdk = new JsonObject();
        sdk.addProperty("image", java.util.Base64.getEncoder().encodeToString(
                ("tradeNo=" + text(trade.get("no"))).getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        return StubServer.unpaid(trade, sdk);
    }

    /**
     * A charge of the pay code the customer shows (scanned by the shop) for an unpaid till order:
     * the trade is taken and kept unpaid, as the stand-in never charges anyone.
     */
    private static JsonObject microPay(StubServer.Store store, StubServer.Request req) {
        JsonObject order = order(store, req);
        if (order == null) {
            return fail("订单不存在");
        }
        if (!"UNPAY".equals(text(order.get("status")))) {
            return fail("订单不是待支付状态");
        }
        if (!req.has("authCode")) {
            return fail("请扫描付款码");
        }
        JsonObject trade = new JsonObject();
        trade.addProperty("no", store.nextNo("T"));
        trade.add("orderNo", order.get("no"));
        trade.add("money", order.get("payMoney"));
        trade.addProperty("type", "MICRO");
        trade.addProperty("authCode", req.get("authCode"));
        trade.addProperty("state", "unpaid");
        trade.addProperty("_owner", req.memberId());
        store.all("trades").add(trade);
        return ok();
    }

    /** The payment state of a till order that no prepared trade names: paid only when settled. */
    static JsonObject payQuery(StubServer.Store store, StubServer.Request req) {
        JsonObject order = order(store, req);
        JsonObject data = new JsonObject();
        data.addProperty("state", "UNPAY".equals(text(order.get("status"))) ? "unpaid" : "success");
        data.add("orderStatus", order.get("status"));
        JsonObject mode = new JsonObject();
        mode.add("value", order.get("payMode"));
        data.add("mode", mode);
        return ok(data);
    }

    /**
     * Settles an unpaid order at the counter: cash must cover the amount; on account books the
     * amount on the client's bill.
     */
    private static JsonObject settle(StubServer.Store store, StubServer.Request req, String status, String mode) {
        JsonObject order = order(store, req);
        if (order == null) {
            return fail("订单不存在");
        }
        if (!"UNPAY".equals(text(order.get("status")))) {
            return fail("订单不是待支付状态");
        }
        BigDecimal due = order.get("payMoney").getAsBigDecimal();
        if ("CASH".equals(mode)) {
            if (!req.has("realMoney") || new BigDecimal(req.get("realMoney")).compareTo(due) < 0) {
                return fail("实收金额不能小于应收金额");
            }
            order.addProperty("realMoney", new BigDecimal(req.get("realMoney")));
        } else {
            JsonObject client = ShopRules.findBy(store, CLIENTS, "memberId",
                    req.has("buyMemberId") ? req.get("buyMemberId") : text(order.get("buyMemberId")));
            if (client == null) {
                return fail("请先关联客户");
            }
            client.addProperty("billAmount", client.get("billAmount").getAsBigDecimal().add(due));
            book(store, req, client, "CASHIER_MOBILE_ORDER", due, text(order.get("no")), null);
        }
        status(order, status);
        order.addProperty("payMode", mode);
        for (JsonElement e : lines(order)) {
            JsonObject line = e.getAsJsonObject();
            JsonObject[] found = unit(store, text(line.get("skuId")), text(line.get("barcodeId")));
            if (found != null) {
                found[2].addProperty("cnt", found[2].get("cnt").getAsBigDecimal().subtract(line.get("cartCnt").getAsBigDecimal()));
                move(store, req, text(line.get("skuId")), null, line.get("cartCnt").getAsBigDecimal().negate(),
                        text(order.get("no")), "CASHIER", now());
            }
        }
        return ok();
    }

    // ------------------------------------------------------------------ sale exit-stock orders

    static final String EXITS = "saleExitStocks";
    static final String SALE_REFUNDS = "saleRefunds";
    static final String MOVES = "stockMovements";

    private static BigDecimal num(JsonElement e) {
        return e == null || e.isJsonNull() ? BigDecimal.ZERO : e.getAsBigDecimal();
    }

    private static String plain(BigDecimal n) {
        return n.signum() == 0 ? "0" : n.stripTrailingZeros().toPlainString();
    }

    /** Whether a time ("yyyy-MM-dd HH:mm:ss") falls between the request's start and end dates. */
    private static boolean within(String time, StubServer.Request req) {
        if (time == null) {
            return !req.has("startTime") && !req.has("endTime");
        }
        if (req.has("startTime") && time.compareTo(req.get("startTime")) < 0) {
            return false;
        }
        return !req.has("endTime")
                || time.substring(0, Math.min(time.length(), req.get("endTime").length())).compareTo(req.get("endTime")) <= 0;
    }

    /** An exit-stock order with what is counted from its lines: kinds, quantity, amount and refunds. */
    private static JsonObject exitView(JsonObject order) {
        JsonObject view = order.deepCopy();
        BigDecimal cnt = BigDecimal.ZERO;
        BigDecimal amount = BigDecimal.ZERO;
        BigDecimal refunded = BigDecimal.ZERO;
        for (JsonElement e : order.getAsJsonArray("skuList")) {
            JsonObject line = e.getAsJsonObject();
            cnt = cnt.add(num(line.get("practicalExitCnt")));
            amount = amount.add(num(line.get("exitPrice")).multiply(num(line.get("practicalExitCnt"))));
            refunded = refunded.add(num(line.get("alreadRefundNum")));
        }
        amount = amount.subtract(num(order.get("malingPrice"))).setScale(2, BigDecimal.ROUND_HALF_UP);
        view.addProperty("exitEntryNum", order.getAsJsonArray("skuList").size());
        view.addProperty("exitEntryTotalNum", cnt);
        view.addProperty("exitEntryAmount", amount);
        view.add("createTime", order.get("exitTime"));
        view.add("clientName", order.get("contactsName"));
        view.addProperty("outNum", cnt);
        view.addProperty("totalMoney", amount);
        view.addProperty("_refunded", refunded.signum() > 0);
        return view;
    }

    /**
     * The shop's sale exit-stock orders, newest first, narrowed by the list's filter: keyword
     * (number or client), dates, with or without returns (1 / 2), creator and handler.
     */
    private static java.util.List<JsonObject> exitQuery(StubServer.Store store, StubServer.Request req) {
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        String word = req.get("appSearch");
        for (JsonElement e : store.all(EXITS)) {
            JsonObject view = exitView(e.getAsJsonObject());
            if (req.has("type") && !req.get("type").equals(text(view.get("type")))) {
                continue;
            }
            if (word != null && !word.isEmpty() && !text(view.get("no")).contains(word)
                    && !text(view.get("contactsName")).contains(word)) {
                continue;
            }
            String returns = req.get("returnsAndExchangesType");
            if (("1".equals(returns) && !view.get("_refunded").getAsBoolean())
                    || ("2".equals(returns) && view.get("_refunded").getAsBoolean())) {
                continue;
            }
            if ((req.has("userId") && !req.get("userId").equals(text(view.get("creatorId"))))
                    || (req.has("handlerId") && !req.get("handlerId").equals(text(view.get("handlerId"))))
                    || !within(text(view.get("exitTime")), req)) {
                continue;
            }
            found.add(view);
        }
        found.sort((a, b) -> text(b.get("exitTime")).compareTo(text(a.get("exitTime"))));
        return found;
    }

    private static JsonObject exitList(StubServer.Store store, StubServer.Request req) {
        java.util.List<JsonObject> found = exitQuery(store, req);
        return pageOf(found, req);
    }

    /** The quantity and amount of every order the filter finds. */
    private static JsonObject exitCount(StubServer.Store store, StubServer.Request req) {
        BigDecimal cnt = BigDecimal.ZERO;
        BigDecimal amount = BigDecimal.ZERO;
        for (JsonObject view : exitQuery(store, req)) {
            cnt = cnt.add(num(view.get("outNum")));
            amount = amount.add(num(view.get("totalMoney")));
        }
        JsonObject data = new JsonObject();
        data.addProperty("outNum", cnt);
        data.addProperty("outAmount", amount);
        return ok(data);
    }

    private static JsonObject exitDetail(StubServer.Store store, StubServer.Request req) {
        JsonObject order = ShopRules.findBy(store, EXITS, "no", req.get("no"));
        return order == null ? fail("出库单不存在") : ok(exitView(order));
    }

    /** The lines of an exit-stock order (by orderId) that can still be returned, with how many. */
    private static JsonObject refundable(StubServer.Store store, StubServer.Request req) {
        JsonObject order = ShopRules.findBy(store, EXITS, "orderId", req.get("orderId"));
        if (order == null) {
            return fail("出库单不存在");
        }
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonElement e : order.getAsJsonArray("skuList")) {
            JsonObject line = e.getAsJsonObject();
            BigDecimal sold = num(line.get("practicalExitCnt"));
            BigDecimal left = sold.subtract(num(line.get("alreadRefundNum")));
            if (left.signum() <= 0) {
                continue;
            }
            JsonObject g = new JsonObject();
            g.add("id", line.get("id"));
            g.add("goodsName", line.get("goodsName"));
            g.add("skuValue", line.get("shopSkuName"));
            g.add("brandName", line.get("brandName"));
            g.add("unitName", line.get("unitName"));
            g.add("pic", line.get("picUrl"));
            g.add("giftType", line.get("giftType"));
            g.add("shopSkuId", line.get("shopSkuId"));
            g.add("barcodeId", line.get("barcodeId"));
            g.addProperty("purchaseNum", sold);
            g.addProperty("refundNum", left);
            g.add("costPrice", line.get("exitPrice"));
            g.addProperty("payMoney", num(line.get("exitPrice")).multiply(sold));
            g.addProperty("canRefundMoney", num(line.get("exitPrice")).multiply(left));
            found.add(g);
        }
        return pageOf(found, req);
    }

    /**
     * A return of goods of an exit-stock order: each line at most what is left to return; the
     * amount (lines less rounding) is settled all on the client's account (1), partly refunded and
     * the rest on account (3), or refunded at once (4), in cash or to a shop account. The goods go
     * back into the store they left, with a movement record, and the order counts them returned.
     */
    private static JsonObject saleRefund(StubServer.Store store, StubServer.Request req) {
        JsonObject body = req.json != null && req.json.isJsonObject() ? req.json.getAsJsonObject() : new JsonObject();
        JsonObject order = ShopRules.findBy(store, EXITS, "orderId", text(body.get("orderId")));
        if (order == null) {
            return fail("出库单不存在");
        }
        JsonArray goods = body.has("purchaseRefundGoodsDetails") ? body.getAsJsonArray("purchaseRefundGoodsDetails") : new JsonArray();
        if (goods.size() == 0) {
            return fail("请选择退货商品");
        }
        int modes = body.has("clearingModes") ? body.get("clearingModes").getAsInt() : 0;
        if (modes != 1 && modes != 3 && modes != 4) {
            return fail("请选择退款方式");
        }
        BigDecimal total = BigDecimal.ZERO;
        java.util.List<JsonObject[]> lines = new java.util.ArrayList<>();
        for (JsonElement e : goods) {
            JsonObject g = e.getAsJsonObject();
            JsonObject line = null;
            for (JsonElement l : order.getAsJsonArray("skuList")) {
                if (text(l.getAsJsonObject().get("id")).equals(text(g.get("id")))) {
                    line = l.getAsJsonObject();
                }
            }
            if (line == null) {
                return fail("商品不存在");
            }
            BigDecimal n = num(g.get("refundNum"));
            if (n.signum() <= 0) {
                return fail("退货数量不能小于0");
            }
            if (n.compareTo(num(line.get("practicalExitCnt")).subtract(num(line.get("alreadRefundNum")))) > 0) {
                return fail("超出可退数量");
            }
            total = total.add(n.multiply(num(g.get("refundPrice"))));
            lines.add(new JsonObject[]{line, g});
        }
        total = total.subtract(num(body.get("malingPrice"))).setScale(2, BigDecimal.ROUND_DOWN);
        if (total.signum() < 0) {
            return fail("抹零金额不能大于退货总额");
        }
        BigDecimal paid = modes == 1 ? BigDecimal.ZERO : modes == 4 ? total : num(body.get("payMoney"));
        if (paid.signum() < 0 || paid.compareTo(total) > 0) {
            return fail("实退金额不能大于退货总额");
        }
        String mode = modes == 1 ? "ONACCOUNT" : body.has("mode") ? text(body.get("mode")) : "CASH";
        if ("ACCOUNT".equals(mode) && ShopRules.findBy(store, "shopAccounts", "id", text(body.get("accountId"))) == null) {
            return fail("请选择账户");
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JsonObject refund = new JsonObject();
        refund.addProperty("refundNo", store.nextNo("XSTH"));
        refund.add("orderId", order.get("orderId"));
        refund.addProperty("orderType", 1);
        refund.add("exitNo", order.get("no"));
        refund.add("clientId", order.get("clientId"));
        refund.addProperty("clearingModes", modes);
        refund.addProperty("mode", mode);
        refund.add("accountNumber", body.get("accountNumber"));
        refund.addProperty("payMoney", paid);
        refund.addProperty("totalMoney", total);
        refund.addProperty("malingPrice", num(body.get("malingPrice")));
        refund.add("reason", body.get("reason"));
        refund.add("instruction", body.get("instruction"));
        refund.addProperty("startTime", now);
        refund.addProperty("startTimeDesc", now);
        JsonArray details = new JsonArray();
        for (JsonObject[] pair : lines) {
            JsonObject line = pair[0];
            BigDecimal n = num(pair[1].get("refundNum"));
            line.addProperty("alreadRefundNum", num(line.get("alreadRefundNum")).add(n));
            JsonObject d = new JsonObject();
            d.add("pic", line.get("picUrl"));
            d.add("goodsName", line.get("goodsName"));
            d.add("skuValue", line.get("shopSkuName"));
            d.add("unitName", line.get("unitName"));
            d.add("brandName", line.get("brandName"));
            d.add("shopSkuId", line.get("shopSkuId"));
            d.add("giftType", line.get("giftType"));
            d.addProperty("refundNum", n);
            d.add("refundPrice", pair[1].get("refundPrice"));
            d.addProperty("refundAmount", n.multiply(num(pair[1].get("refundPrice"))));
            details.add(d);
            restock(store, req, line, n, text(refund.get("refundNo")), now);
        }
        refund.add("purchaseOrderGoodsRefundDetails", details);
        store.all(SALE_REFUNDS).add(refund);
        BigDecimal onAccount = total.subtract(paid);
        JsonObject client = ShopRules.findBy(store, CLIENTS, "memberId", text(order.get("clientId")));
        if (onAccount.signum() > 0 && client != null) {
            client.addProperty("billAmount", num(client.get("billAmount")).subtract(onAccount));
            book(store, req, client, "CASHIER_REFUND", onAccount.negate(), text(refund.get("refundNo")), null);
        }
        return ok();
    }

    /** Returned goods go back into the store the line left, recorded as a sale-return movement. */
    private static void restock(StubServer.Store store, StubServer.Request req, JsonObject line, BigDecimal n,
                                String no, String now) {
        move(store, req, text(line.get("shopSkuId")), text(line.get("storeId")), n, no, "SALEREFUND", now);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * Moves n (negative: out) of a SKU into or out of a store of the stock books (the shop's own
     * store, type 1, when none is named), recorded as a movement of that trade type and document.
     */
    private static void move(StubServer.Store store, StubServer.Request req, String shopSkuId, String storeId, BigDecimal n,
                             String no, String tradeType, String now) {
        JsonObject sku = ShopRules.findBy(store, SKUS, "shopSkuId", shopSkuId);
        if (sku == null) {
            return;
        }
        JsonObject into = null;
        for (JsonElement d : sku.getAsJsonArray("distributions")) {
            JsonObject dist = d.getAsJsonObject();
            if (storeId == null ? into == null && "1".equals(text(dist.get("type"))) : storeId.equals(text(dist.get("storeId")))) {
                into = dist;
            }
        }
        BigDecimal cost = num(sku.get("costAvgPrice"));
        sku.addProperty("cnt", num(sku.get("cnt")).add(n));
        sku.addProperty("usableCnt", plain(num(sku.get("cnt")).subtract(num(sku.get("occupyCnt")))));
        sku.addProperty("cntTotalMoney", num(sku.get("cntTotalMoney")).add(n.multiply(cost)));
        BigDecimal inStore = n;
        if (into != null) {
            into.addProperty("currentCnt", num(into.get("currentCnt")).add(n));
            into.addProperty("currentStoreCnt", num(into.get("currentStoreCnt")).add(n));
            inStore = num(into.get("currentCnt"));
        }
        JsonObject move = new JsonObject();
        move.addProperty("no", store.nextNo("KC"));
        move.addProperty("relationNo", no);
        move.addProperty("tradeType", tradeType);
        move.addProperty("updateCnt", (n.signum() < 0 ? "" : "+") + plain(n));
        move.add("shopSkuId", sku.get("shopSkuId"));
        move.add("storeId", into == null ? null : into.get("storeId"));
        move.add("storeName", into == null ? null : into.get("storeName"));
        move.addProperty("storeFinallyCnt", inStore);
        move.add("finallyCnt", sku.get("cnt"));
        move.addProperty("costPrice", cost.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        move.addProperty("cntTotalMoney", num(sku.get("cnt")).multiply(cost).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        move.add("userId", req.member.get("userId"));
        move.add("userName", req.member.get("realName"));
        move.addProperty("createTime", now);
        store.all(MOVES).add(move);
    }

    /** The advance payment an exit-stock order (by its number) used, which a refund gives back. */
    private static JsonObject preReceive(StubServer.Store store, StubServer.Request req) {
        JsonObject order = ShopRules.findBy(store, EXITS, "no", req.get("tradeNo"));
        return ok(new JsonPrimitive(order == null ? BigDecimal.ZERO : num(order.get("prePaymentDeduction"))));
    }

    // ------------------------------------------------------------------ stock movements

    /**
     * A SKU's movements in and out of stock, newest first, narrowed by store, trade type, creator,
     * number (of the movement or its document) and dates.
     */
    private static java.util.List<JsonObject> moveQuery(StubServer.Store store, StubServer.Request req) {
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonElement e : store.all(MOVES)) {
            JsonObject move = e.getAsJsonObject();
            if (!text(move.get("shopSkuId")).equals(req.get("shopSkuId"))
                    || (req.has("storeId") && !req.get("storeId").equals(text(move.get("storeId"))))
                    || (req.has("tradeType") && !req.get("tradeType").equals(text(move.get("tradeType"))))
                    || (req.has("userId") && !req.get("userId").equals(text(move.get("userId"))))
                    || (req.has("no") && !text(move.get("no")).contains(req.get("no"))
                    && !text(move.get("relationNo")).contains(req.get("no")))
                    || !within(text(move.get("createTime")), req)) {
                continue;
            }
            found.add(move);
        }
        found.sort((a, b) -> text(b.get("createTime")).compareTo(text(a.get("createTime"))));
        return found;
    }

    private static JsonObject moves(StubServer.Store store, StubServer.Request req) {
        java.util.List<JsonObject> found = moveQuery(store, req);
        return pageOf(found, req);
    }

    /** How many came in and went out over the movements the filter finds. */
    private static JsonObject moveCount(StubServer.Store store, StubServer.Request req) {
        BigDecimal in = BigDecimal.ZERO;
        BigDecimal out = BigDecimal.ZERO;
        for (JsonObject move : moveQuery(store, req)) {
            BigDecimal n = new BigDecimal(text(move.get("updateCnt")).replace("+", ""));
            if (n.signum() > 0) {
                in = in.add(n);
            } else {
                out = out.subtract(n);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("inStockCnt", plain(in));
        data.addProperty("exitCnt", plain(out));
        return ok(data);
    }

    /** The suppliers the shop buys from, by name, as the supplier picker lists them. */
    private static JsonObject supManage(StubServer.Store store, StubServer.Request req) {
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        String name = req.get("name");
        for (JsonElement e : store.all("suppliers")) {
            JsonObject sup = e.getAsJsonObject();
            if (name != null && !name.isEmpty() && !text(sup.get("supName")).contains(name)) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.add("id", sup.get("supId"));
            row.add("name", sup.get("supName"));
            found.add(row);
        }
        return pageOf(found, req);
    }

    /** The brands of the shop's stock, each once. */
    private static JsonArray brands(StubServer.Store store) {
        JsonArray brands = new JsonArray();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (JsonElement e : store.all(SKUS)) {
            JsonObject sku = e.getAsJsonObject();
            if (seen.add(text(sku.get("brandId")))) {
                JsonObject brand = new JsonObject();
                brand.add("brandId", sku.get("brandId"));
                brand.add("brandName", sku.get("brandName"));
                brands.add(brand);
            }
        }
        return brands;
    }

    /** The brands of the goods the shop stocks, and the category tree, for the goods picker's filters. */
    private static JsonObject brandAndClass(StubServer.Store store, StubServer.Request req) {
        JsonObject data = new JsonObject();
        data.add("sellHot", new JsonArray());
        data.add("unSellHot", brands(store));
        data.add("levels", store.all("categoryTree"));
        return ok(data);
    }

    /** The brands of those goods, each once: the goods' own brand name, else the stored brand's. */
    static JsonArray goodsBrands(StubServer.Store store, java.util.List<JsonObject> goods) {
        JsonArray out = new JsonArray();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (JsonObject g : goods) {
            String id = text(g.get("brandId"));
            if (id == null || !seen.add(id)) {
                continue;
            }
            JsonElement name = g.get("brandName");
            if (name == null || name.isJsonNull()) {
                JsonObject stored = ShopRules.findBy(store, "brands", "brandId", id);
                name = stored == null ? null : stored.get("brandName");
            }
            JsonObject brand = new JsonObject();
            brand.add("brandId", g.get("brandId"));
            brand.add("brandName", name);
            out.add(brand);
        }
        return out;
    }

    /**
     * The category levels those goods sit in, named from the stored tree (categoryTree): each first
     * level of the goods' oneLevelId, in the tree's order, with the third levels (the goods' field
     * threeField) holding its goods.
     */
    static JsonArray goodsLevels(StubServer.Store store, java.util.List<JsonObject> goods, String threeField) {
        java.util.Map<String, JsonObject> threes = new java.util.HashMap<>();
        for (JsonElement one : store.all("categoryTree")) {
            for (JsonElement two : one.getAsJsonObject().getAsJsonArray("onTwoLevels")) {
                for (JsonElement three : two.getAsJsonObject().getAsJsonArray("onThreeLevels")) {
                    threes.put(text(three.getAsJsonObject().get("id")), three.getAsJsonObject());
                }
            }
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : store.all("categoryTree")) {
            JsonObject one = e.getAsJsonObject();
            JsonArray held = new JsonArray();
            java.util.Set<String> seen = new java.util.HashSet<>();
            boolean holds = false;
            for (JsonObject g : goods) {
                if (!text(one.get("id")).equals(text(g.get("oneLevelId")))) {
                    continue;
                }
                holds = true;
                JsonObject three = threes.get(text(g.get(threeField)));
                if (three != null && seen.add(text(three.get("id")))) {
                    JsonObject level = new JsonObject();
                    level.add("id", three.get("id"));
                    level.add("threeName", three.get("threeName"));
                    held.add(level);
                }
            }
            if (holds) {
                JsonObject level = new JsonObject();
                level.add("id", one.get("id"));
                level.add("oneName", one.get("oneName"));
                level.add("onThreeLevels", held);
                out.add(level);
            }
        }
        return out;
    }

    /** The shop's own goods (of the shop asked, else the member's) of the brand / levels the request names. */
    private static java.util.List<JsonObject> picGoods(StubServer.Store store, StubServer.Request req, String collection, String... fields) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        String shopId = req.has("shopId") && !"null".equals(req.get("shopId")) ? req.get("shopId") : req.shopId();
        for (JsonObject g : store.where(collection, "shopId", shopId)) {
            boolean keep = true;
            for (String f : fields) {
                String want = req.get(f);
                keep &= want == null || want.isEmpty() || "null".equals(want) || want.equals(text(g.get(f)));
            }
            if (keep) {
                out.add(g);
            }
        }
        return out;
    }

    /** The goods' category levels as the picture panel reads them: first levels (id, name) with their third levels. */
    private static JsonArray picLevels(StubServer.Store store, java.util.List<JsonObject> goods) {
        JsonArray out = new JsonArray();
        for (JsonElement e : goodsLevels(store, goods, "threeLevelId")) {
            JsonObject one = e.getAsJsonObject();
            JsonObject level = new JsonObject();
            level.add("id", one.get("id"));
            level.add("name", one.get("oneName"));
            JsonArray children = new JsonArray();
            for (JsonElement t : one.getAsJsonArray("onThreeLevels")) {
                JsonObject child = new JsonObject();
                child.add("id", t.getAsJsonObject().get("id"));
                child.add("name", t.getAsJsonObject().get("threeName"));
                children.add(child);
            }
            level.add("childLevelList", children);
            out.add(level);
        }
        return out;
    }
}
