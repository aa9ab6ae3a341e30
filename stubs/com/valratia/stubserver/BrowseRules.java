/*
 * Stand-in for the shop's backend server: the buyer's browsing paths with rules of their own
 * (the shops near the buyer, brands, articles and their comments, search history, a shop's
 * promotion goods, the swell coupon sales, the shops' running bargains as MarketRules shows
 * them). Served from ShopRules.handle.
 */
package com.valratia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static com.valratia.stubserver.StubServer.fail;
import static com.valratia.stubserver.StubServer.ok;

class BrowseRules {

    static JsonObject handle(String rule, StubServer.Request req) {
        StubServer.Store store = StubServer.store;
        switch (rule) {
            case "brandAll":
                return brandAll(store);
            case "shopList":
                return shopList(store, req);
            case "shopDetail":
                return shopDetail(store, req);
            case "articleList":
                return articleList(store, req);
            case "articleComment":
                return articleComment(store, req);
            case "promotionGoods":
                return promotionGoods(store, req);
            case "bargainGet":
                return bargainGet(store, req);
            case "bargainCheck":
                return bargainCheck(store, req);
            case "bargainStart":
                return bargainStart(store, req);
            case "searchHistory":
                return searchHistory(store, req, false);
            case "articleHistory":
                req.params.put("type", "ARTICLE");
                return searchHistory(store, req, false);
            case "searchHistoryClear":
                return searchHistory(store, req, true);
            case "articleCollect":
                return articleCollect(store, req);
            case "swellRemind":
                return swellRemind(store, req);
            case "swellList":
                return StubServer.items(swells(store, req), req);
            case "swellDetail": {
                java.util.List<JsonObject> found = swells(store, req);
                return found.isEmpty() ? fail("膨胀券不存在") : ok(found.get(0));
            }
            default:
                return fail("unknown rule " + rule);
        }
    }

    /** Metres between two points (longitude, latitude in degrees) on the earth. */
    static double metres(double lng1, double lat1, double lng2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** A shop with its distance from the request's point (shopDistance in metres, distanceText), when it sends one. */
    private static JsonObject placed(JsonObject shop, StubServer.Request req) {
        JsonObject o = shop.deepCopy();
        double lng = req.number(Double.NaN, "longitude");
        double lat = req.number(Double.NaN, "latitude");
        if (Double.isNaN(lng) || Double.isNaN(lat) || !shop.has("longitude")) {
            o.addProperty("shopDistance", 0.0);
            o.addProperty("distanceText", "");
            return o;
        }
        double m = Math.rint(metres(lng, lat, shop.get("longitude").getAsDouble(), shop.get("latitude").getAsDouble()));
        o.addProperty("shopDistance", m);
        o.addProperty("distanceText", m < 1000 ? (long) m + "m" : String.format("%.1fkm", m / 1000));
        return o;
    }

    /** How many of the shop's goods were sold. */
    private static long sales(StubServer.Store store, JsonObject shop) {
        long n = 0;
        for (JsonObject g : store.where("goods", "shopId", StubServer.text(shop.get("shopId")))) {
            n += g.has("saleCnt") ? g.get("saleCnt").getAsLong() : 0;
        }
        return n;
    }

    /**
     * The shops the request's city and name select, each with its distance from the request's
     * point, in the sort asked: distance (nearest first), sale (most goods sold first) or
     * shopScore (best score first).
     */
    private static JsonObject shopList(StubServer.Store store, StubServer.Request req) {
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonObject shop : store.query("shops", req, null)) {
            found.add(placed(shop, req));
        }
        String sort = String.valueOf(req.get("sort"));
        if (sort.equals("distance")) {
            found.sort(java.util.Comparator.comparingDouble(o -> o.get("shopDistance").getAsDouble()));
        } else if (sort.equals("sale")) {
            found.sort(java.util.Comparator.comparingLong((JsonObject o) -> -sales(store, o)));
        } else if (sort.equals("shopScore")) {
            found.sort(java.util.Comparator.comparingDouble(o -> -o.get("shopStore").getAsDouble()));
        }
        return StubServer.items(found, req);
    }

    /** One shop (shopId) with its distance from the request's point and its running bargains (activityGoods). */
    private static JsonObject shopDetail(StubServer.Store store, StubServer.Request req) {
        JsonObject shop = ShopRules.findBy(store, "shops", "shopId", req.get("shopId"));
        if (shop == null) {
            return fail("数据不存在");
        }
        JsonObject o = placed(shop, req);
        JsonArray bargains = new JsonArray();
        MarketRules.bargains(store, req.get("shopId")).forEach(bargains::add);
        o.add("activityGoods", bargains);
        return ok(o);
    }

    /** Every brand, split into the hot sellers (sellHot) and the others (unSellHot). */
    private static JsonObject brandAll(StubServer.Store store) {
        JsonArray hot = new JsonArray();
        JsonArray others = new JsonArray();
        for (com.google.gson.JsonElement e : store.all("brands")) {
            JsonObject b = e.getAsJsonObject();
            boolean isHot = b.has("hot") && b.get("hot").getAsBoolean();
            (isHot ? hot : others).add(b);
        }
        JsonObject data = new JsonObject();
        data.add("sellHot", hot);
        data.add("unSellHot", others);
        return ok(data);
    }

    /**
     * The articles of the asked type, paged; a likeName keeps those whose title holds it and is
     * kept in the member's article search history.
     */
    private static JsonObject articleList(StubServer.Store store, StubServer.Request req) {
        String like = req.params.remove("likeName");
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonObject a : store.query("articles", req, null)) {
            if (like == null || like.isEmpty() || String.valueOf(StubServer.text(a.get("title"))).contains(like)) {
                found.add(a);
            }
        }
        if (like != null && !like.isEmpty()) {
            remember(store, req, "ARTICLE", like);
        }
        return StubServer.items(found, req);
    }

    /** Keeps a searched keyword in the member's history of that search type, newest first. */
    static void remember(StubServer.Store store, StubServer.Request req, String type, String keyword) {
        if (req.memberId() == null) {
            return;
        }
        JsonArray all = store.all("searchHistory");
        for (JsonObject h : store.mine("searchHistory", req)) {
            if (type.equals(StubServer.text(h.get("type"))) && keyword.equals(StubServer.text(h.get("keyword")))) {
                all.remove(h);
            }
        }
        JsonObject h = new JsonObject();
        h.addProperty("_owner", req.memberId());
        h.addProperty("id", store.nextId("searchHistory", "id"));
        h.addProperty("type", type);
        h.addProperty("keyword", keyword);
        JsonArray kept = new JsonArray();
        kept.add(h);
        kept.addAll(all);
        store.data.add("searchHistory", kept);
    }

    /** The member's search history of the request's type (all types without one), or clears it. */
    private static JsonObject searchHistory(StubServer.Store store, StubServer.Request req, boolean clear) {
        String type = req.get("type");
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonObject h : store.mine("searchHistory", req)) {
            if (type == null || type.isEmpty() || type.equals(StubServer.text(h.get("type")))) {
                found.add(h);
            }
        }
        if (clear) {
            for (JsonObject h : found) {
                store.all("searchHistory").remove(h);
            }
            return ok(new com.google.gson.JsonPrimitive(found.size()));
        }
        return StubServer.items(found, req);
    }

    /** Keeps the member's comment on the article (newest first) and counts it on the article. */
    private static JsonObject articleComment(StubServer.Store store, StubServer.Request req) {
        JsonObject article = ShopRules.findBy(store, "articles", "articleId", req.get("articleId"));
        if (article == null) {
            return fail("文章不存在");
        }
        String text = req.get("comment");
        if (text == null || text.trim().isEmpty()) {
            return fail("评论内容不能为空");
        }
        JsonObject member = AccountRules.member(store, req);
        JsonObject c = new JsonObject();
        c.addProperty("articleCommentId", store.nextId("articleComments", "articleCommentId"));
        c.add("articleId", article.get("articleId"));
        c.addProperty("comment", text.trim());
        c.add("nickName", member.get("nickName"));
        c.add("headerUrl", member.get("headerPicUrl"));
        c.addProperty("createTime", StubServer.now());
        c.addProperty("likeNum", 0);
        c.addProperty("ifCollect", false);
        c.addProperty("ifDel", false);
        c.add("commentReply", new JsonArray());
        JsonArray kept = new JsonArray();
        kept.add(c);
        kept.addAll(store.all("articleComments"));
        store.data.add("articleComments", kept);
        article.addProperty("commentNum", (article.has("commentNum") ? article.get("commentNum").getAsInt() : 0) + 1);
        return ok();
    }

    /** The assigned goods (paged) of the promotion the request names by id and promoObject. */
    private static JsonObject promotionGoods(StubServer.Store store, StubServer.Request req) {
        java.util.List<JsonObject> goods = new java.util.ArrayList<>();
        for (com.google.gson.JsonElement e : store.all("sup/goods/promotionGoodsPlus/shopDetails")) {
            JsonObject p = e.getAsJsonObject();
            if (String.valueOf(req.get("id")).equals(StubServer.text(p.get("id")))
                    && String.valueOf(req.get("promoObject")).equals(StubServer.text(p.get("promoObject")))
                    && p.has("assignGoodsList")) {
                p.getAsJsonArray("assignGoodsList").forEach(g -> goods.add(g.getAsJsonObject()));
            }
        }
        return StubServer.items(goods, req);
    }

    /** The running bargain activity of that id, or null once it has ended. */
    static JsonObject runningBargain(StubServer.Store store, String id) {
        return MarketRules.bargain(ShopRules.findBy(store, "shopBargains", "id", id));
    }

    /** The member's own bargain on the activity (a record of bargainCustomers), if started. */
    private static JsonObject myBargain(StubServer.Store store, StubServer.Request req, String activityId) {
        for (JsonObject c : store.mine("bargainCustomers", req)) {
            if (String.valueOf(activityId).equals(StubServer.text(c.get("activityId")))) {
                return c;
            }
        }
        return null;
    }

    /**
     * One bargain activity (id) as the buyer sees it: the goods, the prices, and detailType 1
     * (not joined) or 2 (the member's own bargain, with the helpers so far and what they cut).
     */
    private static JsonObject bargainGet(StubServer.Store store, StubServer.Request req) {
        JsonObject activity = runningBargain(store, req.get("id"));
        if (activity == null) {
            return fail("商品不存在");
        }
        JsonObject goods = ShopRules.findBy(store, "goods", "goodsId", StubServer.text(activity.get("goodsId")));
        JsonObject shop = ShopRules.findBy(store, "shops", "shopId", StubServer.text(activity.get("shopId")));
        double price = activity.get("price").getAsDouble();
        double lowest = activity.get("lowestPrice").getAsDouble();
        int required = activity.get("requiredNum").getAsInt();
        int joined = store.where("bargainCustomers", "activityId", req.get("id")).size();
        JsonObject d = new JsonObject();
        d.add("id", activity.get("id"));
        d.add("goodsId", activity.get("goodsId"));
        d.add("goodsName", activity.get("goodsName"));
        d.add("shopId", activity.get("shopId"));
        d.add("shopName", shop == null ? null : shop.get("shopName"));
        d.add("shopPicUrl", goods == null ? null : goods.get("shopPicUrl"));
        d.add("detail", goods == null ? null : goods.get("detail"));
        d.add("pictureUrl", goods == null ? null : goods.get("goodsPicUrl"));
        d.add("skuId", activity.get("skuId"));
        d.add("skuName", activity.get("skuName"));
        d.add("remainStockNum", activity.get("remainStockNum"));
        d.add("saleNum", activity.get("saleNum"));
        d.add("shareUrl", activity.get("shareUrl"));
        d.addProperty("originalPrice", price);
        d.addProperty("lowestPrice", lowest);
        d.addProperty("requiredNum", required);
        d.addProperty("activityCount", String.valueOf(joined));
        d.add("endTime", activity.get("endTime"));
        d.addProperty("currentTime", System.currentTimeMillis());
        JsonObject mine = req.member == null ? null : myBargain(store, req, req.get("id"));
        if (mine == null) {
            d.addProperty("detailType", 1);
            d.addProperty("currentPrice", price);
            d.addProperty("currentNum", 0);
            d.addProperty("remainPrice", 0.0);
            d.addProperty("remainPersonNum", required);
            d.addProperty("detailFlag", false);
        } else {
            int helpers = mine.get("currentNum").getAsInt();
            double cut = mine.get("cutPrice").getAsDouble();
            d.addProperty("detailType", 2);
            d.add("customerActivityId", mine.get("customerActivityId"));
            d.add("customerMemberId", mine.get("_owner"));
            d.addProperty("currentNum", helpers);
            d.addProperty("remainPrice", cut);
            d.addProperty("currentPrice", AccountRules.money(price - cut));
            d.addProperty("remainPersonNum", Math.max(required - helpers, 0));
            d.addProperty("detailFlag", helpers >= required);
        }
        return ok(d);
    }

    /** Whether the activity (activityId) still runs. */
    private static JsonObject bargainCheck(StubServer.Store store, StubServer.Request req) {
        return runningBargain(store, req.get("activityId")) == null ? fail("来晚啦，活动已结束") : ok();
    }

    /**
     * The member starts a bargain on the activity (activityId) and makes its first cut: an equal
     * share of the way from the price to the lowest price over the helpers needed. The answer's
     * message is the amount cut.
     */
    private static JsonObject bargainStart(StubServer.Store store, StubServer.Request req) {
        JsonObject activity = runningBargain(store, req.get("activityId"));
        if (activity == null) {
            return fail("来晚啦，活动已结束");
        }
        if (myBargain(store, req, req.get("activityId")) != null) {
            return fail("您已发起过该商品的砍价");
        }
        double share = (activity.get("price").getAsDouble() - activity.get("lowestPrice").getAsDouble())
                / activity.get("requiredNum").getAsInt();
        String cut = AccountRules.money(share);
        JsonObject c = new JsonObject();
        c.addProperty("_owner", req.memberId());
        c.addProperty("customerActivityId", store.nextId("bargainCustomers", "customerActivityId"));
        c.add("activityId", activity.get("id"));
        c.addProperty("currentNum", 1);
        c.addProperty("cutPrice", Double.parseDouble(cut));
        c.addProperty("createTime", System.currentTimeMillis());
        store.all("bargainCustomers").add(c);
        JsonObject ans = ok();
        ans.addProperty("message", cut);
        return ans;
    }

    /**
     * The member likes (state ON) or unlikes (OFF) an article or a comment (type "comment") once;
     * its likeNum counts the likes. Answers the count and whether the member now likes it.
     */
    private static JsonObject articleCollect(StubServer.Store store, StubServer.Request req) {
        boolean comment = "comment".equals(req.get("type"));
        JsonObject target = ShopRules.findBy(store, comment ? "articleComments" : "articles",
                comment ? "articleCommentId" : "articleId", req.get("id"));
        if (target == null) {
            return fail("内容不存在");
        }
        String type = comment ? "comment" : "article";
        JsonObject mine = null;
        for (JsonObject c : store.mine("articleCollects", req)) {
            if (type.equals(StubServer.text(c.get("type"))) && req.get("id").equals(StubServer.text(c.get("targetId")))) {
                mine = c;
            }
        }
        boolean on = "ON".equals(req.get("state"));
        int likes = target.has("likeNum") ? target.get("likeNum").getAsInt() : 0;
        if (on && mine == null) {
            JsonObject c = new JsonObject();
            c.addProperty("_owner", req.memberId());
            c.addProperty("type", type);
            c.addProperty("targetId", req.get("id"));
            store.all("articleCollects").add(c);
            likes++;
        } else if (!on && mine != null) {
            store.all("articleCollects").remove(mine);
            likes--;
        }
        target.addProperty("likeNum", likes);
        JsonObject data = new JsonObject();
        data.addProperty("collectNum", likes);
        data.addProperty("collectState", on);
        return ok(data);
    }

    /**
     * The swell coupon sales the request selects (by couponId, shopId, ...), each with its
     * selling times in milliseconds, status 1 before it starts or 2 once it sells, and the clock.
     */
    private static java.util.List<JsonObject> swells(StubServer.Store store, StubServer.Request req) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        long now = System.currentTimeMillis();
        for (JsonObject c : store.query("swells", req, "couponId")) {
            JsonObject o = c.deepCopy();
            long start = StubServer.millis(StubServer.text(c.get("conditionStartTime")));
            o.addProperty("formatConditionStartTime", start);
            o.addProperty("formatConditionEndTime", StubServer.millis(StubServer.text(c.get("conditionEndTime"))));
            o.addProperty("status", now < start ? 1 : 2);
            o.addProperty("currentTime", now);
            out.add(o);
        }
        return out;
    }

    /**
     * Sets (remind true) or cancels (by remindId) the member's reminder of a swell coupon sale;
     * answers remindState (true once set, false once cancelled) and the reminder's remindId.
     */
    private static JsonObject swellRemind(StubServer.Store store, StubServer.Request req) {
        JsonObject data = new JsonObject();
        if ("true".equals(req.get("remind"))) {
            JsonObject coupon = ShopRules.findBy(store, "swells", "couponId", req.get("couponId"));
            if (coupon == null) {
                return fail("膨胀券不存在");
            }
            JsonObject remind = null;
            for (JsonObject r : store.mine("swellReminds", req)) {
                if (req.get("couponId").equals(StubServer.text(r.get("couponId")))) {
                    remind = r;
                }
            }
            if (remind == null) {
                remind = new JsonObject();
                remind.addProperty("remindId", store.nextId("swellReminds", "remindId"));
                remind.addProperty("_owner", req.memberId());
                remind.add("couponId", coupon.get("couponId"));
                store.all("swellReminds").add(remind);
            }
            data.addProperty("remindState", true);
            data.add("remindId", remind.get("remindId"));
            return ok(data);
        }
        for (JsonObject r : store.mine("swellReminds", req)) {
            if (String.valueOf(req.get("remindId")).equals(StubServer.text(r.get("remindId")))) {
                store.all("swellReminds").remove(r);
                data.addProperty("remindState", false);
                return ok(data);
            }
        }
        return fail("提醒不存在");
    }
}
