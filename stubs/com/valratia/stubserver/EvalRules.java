/*
 * Stand-in for the shop's backend server: reviews: what an order has to review, publishing, the review centre and a goods' reviews. Routes names these paths
 * "rule:eval.<name>"; ShopRules hands them here. A review is one goods of an order the member
 * received ("unevaluate"), kept in "shopEvaluations" (where the shop owner reads them too) with the
 * member who wrote it; publishing the reviews of an order completes it. The buyer's answers carry
 * the review time as contentTime and each picture as miniatureUrl as well.
 */
package com.valratia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.valratia.stubserver.StubServer.fail;
import static com.valratia.stubserver.StubServer.ok;
import static com.valratia.stubserver.StubServer.text;

class EvalRules {

    static JsonObject handle(String rule, StubServer.Request req) {
        StubServer.Store store = StubServer.store;
        switch (rule) {
            case "plan":
                return plan(store, req);
            case "publish":
                return publish(store, req);
            case "center":
                return center(store, req);
            case "delete":
                return delete(store, req);
            case "total":
                return total(store, req);
            case "goods":
                return StubServer.items(answers(ofGoods(store, req)), req);
            case "goodsTotal":
                return goodsTotal(store, req);
            default:
                return fail("unknown rule eval." + rule);
        }
    }

    /** The member's order (orderId) still to review, or null. */
    private static JsonObject toReview(StubServer.Store store, StubServer.Request req) {
        JsonObject order = ShopRules.findOrder(store, req);
        return order != null && "unevaluate".equals(text(order.get("orderStatus"))) ? order : null;
    }

    /** The goods of the member's order still to review, as top-level items. */
    private static JsonObject plan(StubServer.Store store, StubServer.Request req) {
        JsonObject order = toReview(store, req);
        if (order == null) {
            return fail("该订单不是待评价订单");
        }
        JsonArray items = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("goodsInfo")) {
            JsonObject g = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            StubServer.copy(item, g, "goodsId", "goodsName", "picUrl", "goodsPrice", "goodsCnt", "shopSkuId");
            item.add("skuName", g.get("shopSkuValue"));
            items.add(item);
        }
        return StubServer.items(items);
    }

    /**
     * Publishes the reviews of an order still to review: evaluateList is a JSON list of
     * {goodsId, goodsStarLevel 1..5, content, picUrls (comma list)}, one for each goods of the
     * order. The order is then complete.
     */
    private static JsonObject publish(StubServer.Store store, StubServer.Request req) {
        JsonObject order = toReview(store, req);
        if (order == null) {
            return fail("该订单不是待评价订单");
        }
        JsonArray list = req.has("evaluateList") ? JsonParser.parseString(req.get("evaluateList")).getAsJsonArray() : new JsonArray();
        JsonArray goods = order.getAsJsonArray("goodsInfo");
        if (list.size() != goods.size()) {
            return fail("请评价订单的每件商品");
        }
        List<JsonObject> reviews = new ArrayList<>();
        for (JsonElement e : list) {
            JsonObject in = e.getAsJsonObject();
            JsonObject g = null;
            for (JsonElement x : goods) {
                if (text(x.getAsJsonObject().get("goodsId")).equals(text(in.get("goodsId")))) {
                    g = x.getAsJsonObject();
                }
            }
            int stars = in.has("goodsStarLevel") ? in.get("goodsStarLevel").getAsInt() : 0;
            if (g == null || stars < 1 || stars > 5) {
                return fail("请为每件商品打分");
            }
            JsonObject r = new JsonObject();
            r.add("shopId", order.get("shopId"));
            r.add("memberId", req.member.get("memberId"));
            r.add("nickName", AccountRules.member(store, req).get("nickName"));
            String mobile = text(req.member.get("mobile"));
            r.addProperty("buyMobile", mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile);
            r.add("receiverName", order.get("receiverName"));
            StubServer.copy(r, order, "orderId", "orderNo");
            StubServer.copy(r, g, "goodsId", "goodsName", "goodsPrice", "goodsCnt", "picUrl");
            r.add("skuName", g.get("shopSkuValue"));
            r.addProperty("goodsStarLevel", stars);
            r.addProperty("content", in.has("content") ? text(in.get("content")) : "");
            r.addProperty("evaluateTime", StubServer.now());
            JsonArray pics = new JsonArray();
            String urls = in.has("picUrls") ? text(in.get("picUrls")) : "";
            for (String url : urls.split(",")) {
                if (!url.trim().isEmpty()) {
                    JsonObject pic = new JsonObject();
                    pic.addProperty("picUrl", url.trim());
                    pics.add(pic);
                }
            }
            r.add("picUrlList", pics);
            reviews.add(r);
        }
        for (JsonObject r : reviews) {
            r.addProperty("evaluationGoodsId", store.nextId("shopEvaluations", "evaluationGoodsId"));
            store.all("shopEvaluations").add(r);
        }
        order.addProperty("orderStatus", "complete");
        order.addProperty("status", "complete");
        return ok();
    }

    /** The member's own reviews, newest first, paged. */
    private static JsonObject center(StubServer.Store store, StubServer.Request req) {
        return StubServer.items(answers(store.where("shopEvaluations", "memberId", req.memberId())), req);
    }

    /** Deletes one of the member's own reviews (evaluationGoodsId). */
    private static JsonObject delete(StubServer.Store store, StubServer.Request req) {
        for (JsonObject r : store.where("shopEvaluations", "memberId", req.memberId())) {
            if (text(r.get("evaluationGoodsId")).equals(req.get("evaluationGoodsId"))) {
                store.all("shopEvaluations").remove(r);
                return ok();
            }
        }
        return fail("评价不存在");
    }

    /** The member's counts of orders still to review and of reviews written. */
    private static JsonObject total(StubServer.Store store, StubServer.Request req) {
        int waiting = 0;
        for (JsonObject o : store.mine("orders", req)) {
            waiting += "unevaluate".equals(text(o.get("orderStatus"))) ? 1 : 0;
        }
        JsonObject data = new JsonObject();
        data.addProperty("unevaluateCount", waiting);
        data.addProperty("evaluatedCount", store.where("shopEvaluations", "memberId", req.memberId()).size());
        return ok(data);
    }

    /** Every member's reviews of one goods (goodsId, and shopId when given). */
    private static List<JsonObject> ofGoods(StubServer.Store store, StubServer.Request req) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject r : store.where("shopEvaluations", "goodsId", req.get("goodsId"))) {
            if (!req.has("shopId") || req.get("shopId").equals(text(r.get("shopId")))) {
                found.add(r);
            }
        }
        return found;
    }

    /** A goods' review counts: all, with pictures, good (4-5 stars), middle (3), bad; the good rate. */
    private static JsonObject goodsTotal(StubServer.Store store, StubServer.Request req) {
        int all = 0, pictures = 0, good = 0, middle = 0;
        for (JsonObject r : ofGoods(store, req)) {
            int stars = r.get("goodsStarLevel").getAsInt();
            all++;
            pictures += r.has("picUrlList") && r.getAsJsonArray("picUrlList").size() > 0 ? 1 : 0;
            good += stars >= 4 ? 1 : 0;
            middle += stars == 3 ? 1 : 0;
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalAll", all);
        data.addProperty("totalPicUrl", pictures);
        data.addProperty("totalGood", good);
        data.addProperty("totalMiddle", middle);
        data.addProperty("totalBad", all - good - middle);
        data.addProperty("goodRate", all == 0 ? 0 : (double) good / all);
        return ok(data);
    }

    /** Reviews as the buyer's pages read them, newest first. */
    private static List<JsonObject> answers(List<JsonObject> reviews) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : reviews) {
            JsonObject a = r.deepCopy();
            a.add("contentTime", r.get("evaluateTime"));
            for (JsonElement p : a.getAsJsonArray("picUrlList")) {
                p.getAsJsonObject().add("miniatureUrl", p.getAsJsonObject().get("picUrl"));
            }
            out.add(a);
        }
        out.sort(Comparator.comparing((JsonObject a) -> text(a.get("contentTime"))).reversed());
        return out;
    }
}
