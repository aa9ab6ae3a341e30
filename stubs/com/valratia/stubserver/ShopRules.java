/*
 * Stand-in for the shop's backend server: the paths with rules of their own (sign-in and session,
 * SMS codes, the member centre, cart, order and pay). Every other path is served by
 * StubServer.generic from the routes table in Routes. Payment never completes here: a prepared
 * trade stays unpaid.
 */
package com.valratia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static com.valratia.stubserver.StubServer.fail;
import static com.valratia.stubserver.StubServer.ok;
import static com.valratia.stubserver.StubServer.text;

class ShopRules {
    static JsonObject handle(String rule, Routes.Route route, StubServer.Request req) {
        StubServer.Store store = StubServer.store;
        switch (rule) {
            case "sendCode":
                return sendCode(store, req);
            case "hasPassword":
                return hasPassword(store, req);
            case "getRole":
                return getRole(store, req);
            case "roleLogin":
                return roleLogin(store, req);
            case "smsLogin":
                return smsLogin(store, req);
            case "logout":
                store.sessions.remove(req.sessionId);
                return ok();
            case "isRegistered":
                return findMember(store, req.get("mobile")) == null ? ok() : fail("该手机号已注册");
            case "register":
                return register(store, req);
            case "memberCenter":
                return memberCenter(store, req);
            case "shopModify":
                return shopModify(store, req);
            case "msgCount":
                return msgCount(store, req);
            case "score":
                return score(req);
            case "cartAdd":
                return cartAdd(store, req);
            case "cartList":
                return cartList(store, req);
            case "cartCount":
                return ok(new JsonPrimitive(cart(store, req).size()));
            case "cartModify":
                return cartModify(store, req);
            case "cartDelete":
                return cartDelete(store, req);
            case "orderSubmit":
                return orderSubmit(store, req);
            case "orderStatus":
                return orderStatus(store, req, route.field);
            case "payPrepare":
                return payPrepare(store, req);
            case "payQuery":
                return payQuery(store, req);
            case "brandAll":
            case "shopList":
            case "shopDetail":
            case "articleList":
            case "articleComment":
            case "promotionGoods":
            case "bargainGet":
            case "bargainCheck":
            case "bargainStart":
            case "searchHistory":
            case "articleHistory":
            case "searchHistoryClear":
            case "articleCollect":
            case "swellRemind":
            case "swellList":
            case "swellDetail":
                return BrowseRules.handle(rule, req);
            case "pickTypes":
            case "freight":
            case "payModes":
            case "refundCount":
            case "orderList":
            case "addressSave":
            case "swellOrder":
            case "swellOrderDetail":
                return OrderRules.handle(rule, req);
            case "bankCards":
            case "isSetPayPassword":
            case "payPassword":
            case "withdraw":
            case "tradeList":
            case "goldBalance":
            case "goldSups":
            case "memberCoupons":
            case "couponCensus":
            case "recharge":
            case "setPayPassword":
            case "bindCardParam":
            case "couponReceive":
                return AccountRules.handle(rule, req);
            case "supIndex":
            case "supCategories":
            case "supGoodsSearch":
            case "brandAndLevel":
            case "picGoodsList":
            case "picGoodsDetail":
            case "saveGoodsPics":
                return SupRules.handle(rule, req);
            case "upload":
            case "createLive":
            case "startForecast":
            case "stopLive":
            case "liveDetail":
            case "liveList":
            case "likeStatus":
            case "likeCount":
            case "like":
            case "liveGoods":
            case "liveOff":
            case "subscribeForecast":
                return LiveRules.handle(rule, req);
            default:
                if (rule.startsWith("purchase.")) {
                    return PurchaseRules.handle(rule.substring(9), req);
                }
                if (rule.startsWith("page.")) {
                    return PageRules.handle(rule.substring(5), req);
                }
                if (rule.startsWith("market.")) {
                    return MarketRules.handle(rule.substring(7), req);
                }
                if (rule.startsWith("till.")) {
                    return TillRules.handle(rule.substring(5), req);
                }
                if (rule.startsWith("seller.")) {
                    return SellerRules.handle(rule.substring(7), req);
                }
                if (rule.startsWith("valet.")) {
                    return ValetRules.handle(rule.substring(6), req);
                }
                if (rule.startsWith("stock.")) {
                    return StockRules.handle(rule.substring(6), req);
                }
                if (rule.startsWith("special.")) {
                    return SpecialRules.handle(rule.substring(8), req);
                }
                if (rule.startsWith("search.")) {
                    return SearchRules.handle(rule.substring(7), req);
                }
                if (rule.startsWith("buyer.")) {
                    return BuyerRules.handle(rule.substring(6), req);
                }
                if (rule.startsWith("eval.")) {
                    return EvalRules.handle(rule.substring(5), req);
                }
                if (rule.startsWith("refund.")) {
                    return RefundRules.handle(rule.substring(7), req);
                }
                if (rule.startsWith("owner.")) {
                    return OwnerRules.handle(rule.substring(6), req);
                }
                if (rule.startsWith("security.")) {
                    return SecurityRules.handle(rule.substring(9), req);
                }
                if (rule.startsWith("lookup.")) {
                    return LookupRules.handle(rule.substring(7), req, route);
                }
                if (rule.startsWith("offer.")) {
                    return OfferRules.handle(rule.substring(6), req, route);
                }
                return fail("unknown rule " + rule);
        }
    }

    // ------------------------------------------------------------------ sign-in

    static JsonObject findMember(StubServer.Store store, String mobile) {
        if (mobile == null) {
            return null;
        }
        for (JsonElement e : store.all("members")) {
            JsonObject m = e.getAsJsonObject();
            if (mobile.equals(text(m.get("mobile")))) {
                return m;
            }
        }
        return null;
    }

    static List<String> roles(JsonObject member) {
        List<String> out = new ArrayList<>();
        JsonElement r = member.get("_roles");
        if (r != null && r.isJsonArray()) {
            for (JsonElement x : r.getAsJsonArray()) {
                out.add(x.getAsString());
            }
        }
        return out;
    }

    /**
     * The public half of the key pair whose private half the app ships as its asset
     * rsa_private_key.pem (RSAUtils signs with it).
     */
    private static final String APP_PUBLIC_KEY =
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAstNKELC16bTLhOlNbIr+dpIyKjfTQxLCYSF+3lUQ/0JV"
            + "7h6zMUqYWDCi0Bb4nG7F3TPHwkv1LVJMOh8+OfBMiEu7F+erCHayn7J1cXTYbyf/liw9izp7AUEYLKRGjgBnIUfN"
            + "1J6FHPC4Q1OLYd89JZp0aAOmvIM7nRGXgpvoTs3qVSz1UV/CSgaB8DNJ9yxfRASawwkG6WIWAi8QGmy3l7wWk5F7"
            + "aWBneWTdc+dVGWKWlsfM6bYduRzJ1RWtBLiE9Ors66fsoIWdqJ23+l/qWAC4HNp7W1RuExflcjdzjMSuF5/jM9pM"
            + "Gv/euSRzVqnraqsuZNa5FZb/F1TO4FX+oQIDAQAB";

    /**
     * Whether "sign" is the app's SHA256withRSA signature of deviceid + mobile + the hour as
     * yyyyMMddHH (this hour or the last, for a request signed as the hour turned), as RSAUtils
     * makes it for an SMS code and an SMS login.
     */
    static boolean signedByApp(StubServer.Request req, String mobile) {
        String sign = req.get("sign");
        String deviceId = req.get("deviceid");
        if (sign == null || deviceId == null) {
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(APP_PUBLIC_KEY)));
            Signature check = Signature.getInstance("SHA256withRSA");
            long now = System.currentTimeMillis();
            for (long at : new long[]{now, now - 3600_000L}) {
                check.initVerify(key);
                check.update((deviceId + mobile + new SimpleDateFormat("yyyyMMddHH").format(new Date(at)))
                        .getBytes(StandardCharsets.UTF_8));
                if (check.verify(Base64.getDecoder().decode(sign))) {
                    return true;
                }
            }
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
        return false;
    }

    /** Makes a code for the mobile, keeps it with a token, and prints it to the console. */
    private static JsonObject sendCode(StubServer.Store store, StubServer.Request req) {
        String mobile = req.first("mobile", "phone");
        if (mobile == null || mobile.length() != 11) {
            return fail("请输入正确的手机号码");
        }
        if (!signedByApp(req, mobile)) {
            return fail("签名错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        store.sendCode(mobile, token, req.get("type"));
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        return ok(data);
    }

    /** Checks the SMS code (and its token, when the request sends one); a code is used once. */
    static boolean codeMatches(StubServer.Store store, StubServer.Request req, String mobile) {
        String[] kept = store.smsCodes.get(mobile);
        String code = req.get("checkCode");
        String token = req.get("token");
        if (kept == null || code == null || !kept[0].equals(code) || (token != null && !kept[1].equals(token))) {
            return false;
        }
        store.smsCodes.remove(mobile);
        return true;
    }

    /** The member whose password (loginType 1) or SMS code (loginType 2) the request proves. */
    private static Object checkCredentials(StubServer.Store store, StubServer.Request req) {
        String mobile = req.get("mobile");
        JsonObject member = findMember(store, mobile);
        if (member == null) {
            return "该账号未注册，请先注册";
        }
        if (member.has("_cancelled")) {
            return "该账号已注销";
        }
        if (req.has("password")) {
            if (!req.get("password").equals(text(member.get("_password")))) {
                return "账号或密码错误";
            }
        } else if (!codeMatches(store, req, mobile)) {
            return "验证码错误";
        }
        return member;
    }

    private static JsonObject hasPassword(StubServer.Store store, StubServer.Request req) {
        JsonObject member = findMember(store, req.get("mobile"));
        if (member != null && member.has("_password")) {
            return ok();
        }
        JsonObject ans = fail(member == null ? "该账号未注册" : "该账号未设置密码");
        ans.addProperty("registerAppMember", member == null ? "unregistered" : "registered");
        return ans;
    }

    private static JsonObject getRole(StubServer.Store store, StubServer.Request req) {
        Object who = checkCredentials(store, req);
        if (who instanceof String) {
            return fail((String) who);
        }
        JsonObject member = (JsonObject) who;
        JsonObject data = new JsonObject();
        data.add("mobile", member.get("mobile"));
        data.addProperty("verifyRemote", true);
        JsonArray list = new JsonArray();
        for (String r : roles(member)) {
            JsonObject role = new JsonObject();
            role.addProperty("roleName", r);
            list.add(role);
        }
        data.add("roleList", list);
        // An SMS code checked here is used up; keep it for the role login that follows.
        if (!req.has("password") && req.has("checkCode")) {
            store.smsCodes.put(req.get("mobile"), new String[]{req.get("checkCode"), req.get("token")});
        }
        return ok(data);
    }

    /**
     * Role login: "type=cashier" asks for the shop-side role (the owner's "shop", else the
     * salesman's "seller"); otherwise roleloginSystem names the role.
     */
    private static JsonObject roleLogin(StubServer.Store store, StubServer.Request req) {
        Object who = checkCredentials(store, req);
        if (who instanceof String) {
            return fail((String) who);
        }
        JsonObject member = (JsonObject) who;
        List<String> roles = roles(member);
        String role;
        if ("cashier".equals(req.get("type"))) {
            role = roles.contains("shop") ? "shop" : roles.contains("seller") ? "seller" : null;
        } else {
            role = req.get("roleloginSystem");
            if (role == null && !roles.isEmpty()) {
                role = roles.get(0);
            }
        }
        if (role == null || !roles.contains(role)) {
            return fail("该账号没有此角色");
        }
        return ok(openSession(store, member, role));
    }

    /** SMS login picks the account's first role. */
    private static JsonObject smsLogin(StubServer.Store store, StubServer.Request req) {
        if (!signedByApp(req, req.get("mobile"))) {
            return fail("签名错误");
        }
        Object who = checkCredentials(store, req);
        if (who instanceof String) {
            return fail((String) who);
        }
        JsonObject member = (JsonObject) who;
        List<String> roles = roles(member);
        if (roles.isEmpty()) {
            return fail("该账号未注册，请先注册");
        }
        return ok(openSession(store, member, roles.get(0)));
    }

    /** A new session for the member in a role; answers the member as the login screens parse it. */
    private static JsonObject openSession(StubServer.Store store, JsonObject member, String role) {
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        JsonObject session = member.deepCopy();
        session.addProperty("_role", role);
        store.sessions.put(sessionId, session);
        JsonObject data = member.deepCopy();
        data.addProperty("sessionId", sessionId);
        data.addProperty("roleName", role);
        data.addProperty("roleloginSystem", role);
        data.addProperty("flagRegister", true);
        if (!data.has("status")) {
            data.addProperty("status", "success");
        }
        if ("personal".equals(role)) {
            data.remove("shopId");
            data.remove("shopName");
            data.remove("shopAddress");
        }
        return data;
    }

    /** Registers a personal member after checking the SMS code sent to the mobile. */
    private static JsonObject register(StubServer.Store store, StubServer.Request req) {
        String mobile = req.get("mobile");
        if (findMember(store, mobile) != null) {
            return fail("该手机号已注册");
        }
        if (!codeMatches(store, req, mobile)) {
            return fail("验证码错误");
        }
        JsonObject m = new JsonObject();
        m.addProperty("memberId", store.nextId("members", "memberId"));
        m.addProperty("mobile", mobile);
        m.addProperty("nickName", mobile);
        if (req.has("password")) {
            m.addProperty("_password", req.get("password"));
        }
        JsonArray roles = new JsonArray();
        roles.add("personal");
        m.add("_roles", roles);
        store.all("members").add(m);
        return ok(openSession(store, m, "personal"));
    }

    // ------------------------------------------------------------------ member centre

    /** The member's profile with its order counts by status and its coupon count. */
    private static JsonObject memberCenter(StubServer.Store store, StubServer.Request req) {
        JsonObject data = AccountRules.member(store, req).deepCopy();
        Map<String, String> counts = new LinkedHashMap<>();
        counts.put("paying", "unpay");
        counts.put("shipping", "undeliver");
        counts.put("receipting", "unreceipt");
        counts.put("evaluating", "unevaluate");
        counts.put("saleReturn", "refund");
        for (Map.Entry<String, String> c : counts.entrySet()) {
            int n = 0;
            for (JsonObject o : store.mine("orders", req)) {
                if (c.getValue().equals(text(o.get("orderStatus")))) {
                    n++;
                }
            }
            data.addProperty(c.getKey(), n);
        }
        data.addProperty("couponCnt", store.mine("coupons", req).size());
        if (data.has("headerPicUrl") && !data.has("headerProfile")) {
            data.add("headerProfile", data.get("headerPicUrl"));
        }
        return ok(data);
    }

    /**
     * Keeps the shop profile fields the request changes ("option" names which one). New shop photos
     * (a list of picture ids, kept ones and new uploads) become the shop's photo list.
     */
    private static JsonObject shopModify(StubServer.Store store, StubServer.Request req) {
        JsonObject m = AccountRules.member(store, req);
        if (req.has("shopImgId") && m.has("shopImgList")) {
            JsonArray photos = new JsonArray();
            for (String id : req.get("shopImgId").split(",")) {
                JsonObject photo = null;
                for (JsonElement e : m.getAsJsonArray("shopImgList")) {
                    if (id.equals(text(e.getAsJsonObject().get("shopImgId")))) {
                        photo = e.getAsJsonObject();
                    }
                }
                JsonObject upload = findBy(store, "uploads", "id", id);
                if (photo == null && upload != null) {
                    photo = new JsonObject();
                    photo.addProperty("shopImgId", Long.parseLong(id));
                    photo.add("shopImg", upload.get("url"));
                }
                if (photo == null) {
                    return fail("图片不存在");
                }
                photos.add(photo);
            }
            m.add("shopImgList", photos);
        }
        for (Map.Entry<String, String> p : req.params.entrySet()) {
            if (!"option".equals(p.getKey()) && !StubServer.CONTROL.contains(p.getKey())) {
                m.addProperty(p.getKey(), p.getValue());
            }
        }
        JsonObject ans = ok();
        ans.addProperty("message", "修改成功");
        return ans;
    }

    /** The member's unread messages of the role asked in msgPushRole, else of the session's role. */
    private static JsonObject msgCount(StubServer.Store store, StubServer.Request req) {
        String pushRole = req.first("msgPushRole");
        int n = 0;
        for (JsonObject msg : pushRole == null ? store.query("messages", req, null) : store.mine("messages", req)) {
            JsonElement read = msg.get("read");
            String role = text(msg.get("_role"));
            if (pushRole != null && role != null && !role.equalsIgnoreCase(pushRole)) {
                continue;
            }
            if (read == null || !read.getAsBoolean()) {
                n++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("unReadAllMsgCount", n);
        return ok(data);
    }

    private static JsonObject score(StubServer.Request req) {
        JsonObject data = new JsonObject();
        JsonElement s = req.member.get("score");
        data.addProperty("allScore", s == null ? 0 : s.getAsInt());
        return ok(data);
    }

    // ------------------------------------------------------------------ cart

    private static List<JsonObject> cart(StubServer.Store store, StubServer.Request req) {
        return store.mine("cart", req);
    }

    static JsonObject findBy(StubServer.Store store, String collection, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : store.all(collection)) {
            JsonObject o = e.getAsJsonObject();
            if (value.equals(text(o.get(field)))) {
                return o;
            }
        }
        return null;
    }

    /**
     * The SKU and unit of a goods item (from its stored SKU info: skuInfo[].unitList[]) that the
     * request names by shopSkuId and barcodeId, else the first; flattened to shopSkuId, skuName,
     * picUrl, barcodeId, unitName, price, stockCnt. Null when the goods has no SKU info, or the
     * named SKU or unit doesn't exist.
     */
    static JsonObject sku(StubServer.Store store, String goodsId, String shopSkuId, String barcodeId) {
        JsonObject skuInfo = findBy(store, "goods/detail/getSkuInfo", "goodsId", goodsId);
        if (skuInfo == null || !skuInfo.has("skuInfo")) {
            return null;
        }
        for (JsonElement e : skuInfo.getAsJsonArray("skuInfo")) {
            JsonObject s = e.getAsJsonObject();
            if (shopSkuId != null && !shopSkuId.equals(text(s.get("shopSkuId")))) {
                continue;
            }
            JsonArray units = s.has("unitList") ? s.getAsJsonArray("unitList") : new JsonArray();
            for (JsonElement u : units) {
                JsonObject unit = u.getAsJsonObject();
                if (barcodeId != null && !barcodeId.equals(text(unit.get("barcodeId")))) {
                    continue;
                }
                JsonObject line = new JsonObject();
                line.add("shopSkuId", s.get("shopSkuId"));
                line.add("skuName", s.get("skuName"));
                line.add("picUrl", s.get("picUrl"));
                line.add("barcodeId", unit.get("barcodeId"));
                line.add("unitName", unit.get("unitName"));
                line.add("price", unit.get("price"));
                line.add("stockCnt", unit.get("stockCnt"));
                return line;
            }
        }
        return null;
    }

    /** Adds a goods SKU to the member's cart (or raises its count); answers the cart's line count. */
    private static JsonObject cartAdd(StubServer.Store store, StubServer.Request req) {
        JsonObject goods = findBy(store, "goods", "goodsId", req.get("goodsId"));
        if (goods == null) {
            return fail("商品不存在或已下架");
        }
        // Two request forms: cnt/shopSkuId/barcodeId, and goodsCnt/shopGoodsSkuId (the related
        // goods' detail page), which is answered with {suc, cnt} rather than the bare count.
        boolean goodsCntForm = req.has("goodsCnt");
        int cnt = Math.max(req.intParam(1, "cnt", "goodsCnt"), 1);
        JsonObject sku = sku(store, req.get("goodsId"), req.first("shopSkuId", "shopGoodsSkuId"), req.get("barcodeId"));
        if (sku == null && findBy(store, "goods/detail/getSkuInfo", "goodsId", req.get("goodsId")) != null) {
            return fail("该规格不存在");
        }
        if (sku != null && sku.has("stockCnt") && sku.get("stockCnt").getAsDouble() < cnt) {
            return fail("库存不足");
        }
        String skuKey = sku == null ? null : text(sku.get("shopSkuId")) + "/" + text(sku.get("barcodeId"));
        JsonObject line = null;
        for (JsonObject c : cart(store, req)) {
            if (text(c.get("goodsId")).equals(text(goods.get("goodsId")))
                    && String.valueOf(skuKey).equals(c.has("shopSkuId") ? text(c.get("shopSkuId")) + "/" + text(c.get("barcodeId")) : "null")) {
                line = c;
            }
        }
        if (line != null) {
            line.addProperty("cnt", line.get("cnt").getAsInt() + cnt);
        } else {
            line = new JsonObject();
            line.addProperty("cartDetailId", store.nextId("cart", "cartDetailId"));
            line.addProperty("_owner", req.memberId());
            line.add("cartId", line.get("cartDetailId"));
            StubServer.copy(line, goods, "goodsId", "goodsName", "goodsNo", "shopId", "shopName", "goodsPicUrl", "goodsType");
            line.addProperty("cnt", cnt);
            line.add("goodsPrice", sku != null && sku.has("price") ? sku.get("price") : goods.get("minPrice"));
            if (sku != null) {
                line.add("shopSkuId", sku.get("shopSkuId"));
                line.add("shopGoodsSkuId", sku.get("shopSkuId"));
                line.add("barcodeId", sku.get("barcodeId"));
                line.add("skuName", sku.get("skuName"));
                line.add("specName", sku.get("skuName"));
                line.add("unitName", sku.get("unitName"));
                line.add("skuPicUrl", sku.get("picUrl"));
                line.add("skuCnt", sku.get("stockCnt"));
            }
            line.addProperty("skuStatus", "SALE");
            line.addProperty("goodsSkuNo", req.get("goodsSkuNo"));
            line.addProperty("spikeId", req.has("spikeId") ? Long.parseLong(req.get("spikeId")) : -1L);
            store.all("cart").add(line);
        }
        if (goodsCntForm) {
            JsonObject added = new JsonObject();
            added.addProperty("suc", "true");
            added.addProperty("cnt", cart(store, req).size());
            return ok(added);
        }
        return ok(new JsonPrimitive(cart(store, req).size()));
    }

    /** The member's cart grouped by shop. */
    private static JsonObject cartList(StubServer.Store store, StubServer.Request req) {
        Map<String, JsonObject> shops = new LinkedHashMap<>();
        for (JsonObject c : cart(store, req)) {
            String shopId = text(c.get("shopId"));
            JsonObject shop = shops.get(shopId);
            if (shop == null) {
                shop = new JsonObject();
                shop.add("shopId", c.get("shopId"));
                shop.add("shopName", c.get("shopName"));
                shop.add("cartListGoods", new JsonArray());
                shops.put(shopId, shop);
            }
            shop.getAsJsonArray("cartListGoods").add(c);
        }
        JsonArray items = new JsonArray();
        shops.values().forEach(items::add);
        return StubServer.items(items);
    }

    private static JsonObject cartModify(StubServer.Store store, StubServer.Request req) {
        String id = req.get("cartDetailId");
        for (JsonObject c : cart(store, req)) {
            if (text(c.get("cartDetailId")).equals(id)) {
                int cnt = req.intParam(c.get("cnt").getAsInt(), "cnt");
                if (cnt < 1) {
                    return fail("数量不能小于1");
                }
                c.addProperty("cnt", cnt);
                if (req.has("shopSkuId") || req.has("barcodeId")) {
                    JsonObject sku = sku(store, text(c.get("goodsId")), req.first("shopSkuId"), req.first("barcodeId"));
                    if (sku == null) {
                        return fail("该规格不存在");
                    }
                    c.add("shopSkuId", sku.get("shopSkuId"));
                    c.add("shopGoodsSkuId", sku.get("shopSkuId"));
                    c.add("barcodeId", sku.get("barcodeId"));
                    c.add("skuName", sku.get("skuName"));
                    c.add("specName", sku.get("skuName"));
                    c.add("goodsPrice", sku.get("price"));
                }
                return ok(c);
            }
        }
        return fail("购物车中没有该商品");
    }

    private static JsonObject cartDelete(StubServer.Store store, StubServer.Request req) {
        String ids = req.first("cartDetailIds", "cartDetailId");
        if (ids == null) {
            return fail("请选择要删除的商品");
        }
        int n = store.removeMine("cart", "cartDetailId", ids, req);
        return n > 0 ? ok(new JsonPrimitive(cart(store, req).size())) : fail("购物车中没有该商品");
    }

    // ------------------------------------------------------------------ order

    /**
     * Places an order from the JSON order request (items per shop, each with goodsInfoList): the
     * price is taken from the stored goods (a running flash sale's price, which the sale counts
     * on, for a line with its spikeId) and the freight from the first shop's record, not from
     * the request; the ordered lines leave the cart. Answers orderId and orderNO.
     */
    private static JsonObject orderSubmit(StubServer.Store store, StubServer.Request req) {
        if (req.json == null || !req.json.isJsonObject() || !req.json.getAsJsonObject().has("items")) {
            return fail("订单信息不完整");
        }
        JsonObject body = req.json.getAsJsonObject();
        JsonArray goodsInfo = new JsonArray();
        double total = 0;
        int count = 0;
        JsonObject firstShop = null;
        for (JsonElement shopEl : body.getAsJsonArray("items")) {
            JsonObject shop = shopEl.getAsJsonObject();
            if (firstShop == null) {
                firstShop = shop;
            }
            JsonElement list = shop.get("goodsInfoList");
            if (list == null || !list.isJsonArray()) {
                continue;
            }
            for (JsonElement gEl : list.getAsJsonArray()) {
                JsonObject g = gEl.getAsJsonObject();
                JsonObject goods = findBy(store, "goods", "goodsId", text(g.get("goodsId")));
                if (goods == null) {
                    return fail("商品不存在或已下架");
                }
                JsonObject sku = sku(store, text(goods.get("goodsId")), text(g.get("shopSkuId")), text(g.get("barcodeId")));
                int cnt = g.has("goodsCnt") && !g.get("goodsCnt").isJsonNull() ? g.get("goodsCnt").getAsInt() : 1;
                double price = sku != null && sku.has("price") ? sku.get("price").getAsDouble() : goods.get("minPrice").getAsDouble();
                JsonObject spike = MarketRules.sellingSpike(store, text(g.get("spikeId")), text(goods.get("goodsId")));
                if (spike != null) {
                    price = MarketRules.sell(spike, sku == null ? null : text(sku.get("shopSkuId")), cnt, price);
                }
                JsonObject line = new JsonObject();
                line.add("goodsId", goods.get("goodsId"));
                line.add("goodsName", goods.get("goodsName"));
                line.add("goodsNo", goods.get("goodsNo"));
                line.addProperty("goodsCnt", cnt);
                line.addProperty("goodsPrice", price);
                line.addProperty("actualPayMoney", price * cnt);
                line.add("picUrl", sku != null && sku.has("picUrl") ? sku.get("picUrl") : goods.get("picUrl"));
                if (sku != null) {
                    line.add("shopSkuId", sku.get("shopSkuId"));
                    line.add("shopSkuValue", sku.get("skuName"));
                    line.add("unitName", sku.get("unitName"));
                    line.addProperty("barcodeId", text(sku.get("barcodeId")));
                }
                line.addProperty("goodsStatus", "normal");
                goodsInfo.add(line);
                total += price * cnt;
                count += cnt;
                removeFromCart(store, req, text(goods.get("goodsId")), sku == null ? null : text(sku.get("shopSkuId")),
                        sku == null ? null : text(sku.get("barcodeId")));
            }
        }
        if (goodsInfo.size() == 0) {
            return fail("请选择商品");
        }
        JsonObject shopRec = findBy(store, "shops", "shopId", text(firstShop.get("shopId")));
        double freight = OrderRules.freightOf(shopRec);
        JsonObject order = store.newOrder("D", req, total + freight);
        order.add("shopId", firstShop.get("shopId"));
        order.add("shopName", shopRec != null ? shopRec.get("shopName") : firstShop.get("shopName"));
        order.addProperty("totalGoodsMoney", total);
        order.addProperty("totalGoods", count);
        order.addProperty("couponOrder", false);
        order.addProperty("expressState", false);
        order.addProperty("mail", freight == 0);
        order.addProperty("expressMoney", AccountRules.money(freight));
        JsonElement deliver = firstShop.get("deliverType");
        order.addProperty("deliverType", deliver == null || deliver.isJsonNull() ? 1 : (int) Double.parseDouble(text(deliver)));
        order.add("buyerMessage", firstShop.get("buyerMessage"));
        order.addProperty("placeTime", StubServer.now());
        JsonObject address = findBy(store, "member/address/list", "addressId", text(body.get("addressId")));
        if (address != null) {
            StubServer.shipTo(order, address);
        }
        order.add("goodsInfo", goodsInfo);
        return StubServer.placed(order);
    }

    private static void removeFromCart(StubServer.Store store, StubServer.Request req, String goodsId, String shopSkuId,
                                       String barcodeId) {
        for (JsonObject c : cart(store, req)) {
            if (goodsId.equals(text(c.get("goodsId")))
                    && (shopSkuId == null || shopSkuId.equals(text(c.get("shopSkuId"))))
                    && (barcodeId == null || barcodeId.equals(text(c.get("barcodeId"))))) {
                store.all("cart").remove(c);
            }
        }
    }

    static JsonObject findOrder(StubServer.Store store, StubServer.Request req) {
        for (JsonObject o : store.mine("orders", req)) {
            if ((req.has("orderId") && req.get("orderId").equals(text(o.get("orderId"))))
                    || (req.has("orderNo") && req.get("orderNo").equals(text(o.get("orderNo"))))) {
                return o;
            }
        }
        return null;
    }

    /**
     * Moves an order from one status to another: the route's field is "from>to" (from may be a
     * "|" list; to "-" deletes the order).
     */
    private static JsonObject orderStatus(StubServer.Store store, StubServer.Request req, String change) {
        JsonObject order = findOrder(store, req);
        if (order == null) {
            return fail("订单不存在");
        }
        String[] ft = change.split(">");
        Set<String> from = new HashSet<>(Arrays.asList(ft[0].split("\\|")));
        if (!from.contains(text(order.get("orderStatus")))) {
            return fail("当前订单状态不能进行此操作");
        }
        if ("-".equals(ft[1])) {
            store.all("orders").remove(order);
        } else {
            order.addProperty("orderStatus", ft[1]);
            order.addProperty("status", ft[1]);
        }
        return ok();
    }

    // ------------------------------------------------------------------ pay

    /**
     * Prepares a payment of an unpaid order: keeps a trade and answers its number. No payment
     * channel exists here, so the trade stays unpaid.
     */
    private static JsonObject payPrepare(StubServer.Store store, StubServer.Request req) {
        JsonObject order = findOrder(store, req);
        if (order == null && TillRules.order(store, req) != null) {
            return TillRules.payPrepare(store, req);
        }
        if (order == null) {
            return fail("订单不存在");
        }
        if (!"unpay".equals(text(order.get("orderStatus")))) {
            return fail("订单不是待支付状态");
        }
        JsonObject trade = store.unpaidTrade(order.get("orderNo"), order.get("payPrice"), req);
        JsonObject sdk = new JsonObject();
        sdk.addProperty("orderInfo", "tradeNo=" + text(trade.get("no")));
        return StubServer.unpaid(trade, sdk);
    }

    private static JsonObject payQuery(StubServer.Store store, StubServer.Request req) {
        for (JsonObject t : store.mine("trades", req)) {
            if (t.get("no").getAsString().equals(req.get("tradeNo"))
                    || t.get("orderNo").getAsString().equals(req.get("orderNo"))) {
                JsonObject data = t.deepCopy();
                data.addProperty("tradeNo", t.get("no").getAsString());
                return ok(data);
            }
        }
        if (TillRules.order(store, req) != null) {
            return TillRules.payQuery(store, req);
        }
        return fail("交易不存在");
    }
}
