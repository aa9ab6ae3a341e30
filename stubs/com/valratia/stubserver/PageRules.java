/*
 * Stand-in for the shop's web pages (on AppConstants.getNetUrl(), the same server here) that the
 * app opens in its web view or shares: each is one plain HTML page built from the stored records
 * its address names (an order's delivery, the member's purchase orders of an orderType, the
 * shop's sales orders and refunds, a goods, a shop, a flash sale). A page about the member's own
 * records needs its session: without one it answers a page whose script asks the web view for it
 * (hgd.getSessionId(), as the app's pages do) and loads itself again with it.
 */
package com.valratia.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.valratia.stubserver.StubServer.text;

class PageRules {
    /** Order states as the pages name them. */
    private static final String[][] STATES = {{"unpay", "待付款"}, {"undeliver", "待发货"}, {"unreceipt", "待收货"},
            {"unevaluate", "待评价"}, {"complete", "已完成"}, {"closure", "已关闭"}, {"refunding", "退款中"}};

    static JsonObject handle(String rule, StubServer.Request req) {
        StubServer.Store store = StubServer.store;
        boolean own = !rule.equals("goods") && !rule.equals("shop") && !rule.equals("spike");
        if (own && req.member == null) {
            return html("加载中", "<script>location.replace(location.href + (location.search ? '&' : '?')"
                    + " + 'sessionId=' + hgd.getSessionId());</script>");
        }
        switch (rule) {
            case "logistics":
                return logistics(store, req);
            case "purchaseOrders":
                return orders("我的进货单", purchaseOrders(store, req, req.get("orderType")));
            case "purchaseOrder": {
                List<JsonObject> one = new ArrayList<>();
                for (JsonObject o : purchaseOrders(store, req, null)) {
                    if (text(o.get("orderNo")).equals(req.get("orderNo"))) {
                        one.add(o);
                    }
                }
                return orders("进货单详情", one);
            }
            case "purchaseRefunds":
                return refunds("进货退款", store.query("refunds", req, null));
            case "salesOrders":
                return orders("销售订单", salesOrders(store, req, req.get("orderType")));
            case "salesRefunds":
                return refunds("销售退款", store.ofShop("refunds", req));
            case "goods":
                return goods(store, req);
            case "shop":
                return shop(store, req);
            case "spike":
                return spike(store, req);
            default:
                return StubServer.fail("unknown page " + rule);
        }
    }

    static String esc(Object o) {
        String s = o instanceof JsonElement ? text((JsonElement) o) : o == null ? null : o.toString();
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A page as the server's answer (StubServer sends "_html" as text/html). */
    static JsonObject html(String title, String body) {
        JsonObject o = new JsonObject();
        o.addProperty("_html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>");
        return o;
    }

    private static String state(JsonElement status) {
        for (String[] s : STATES) {
            if (s[0].equals(text(status))) {
                return s[1];
            }
        }
        return esc(status);
    }

    /** One order: number, state, money, receiver and its goods. */
    private static String order(JsonObject o) {
        StringBuilder b = new StringBuilder("<section><p>订单号：" + esc(o.get("orderNo")) + "</p><p>状态："
                + state(o.get("status")) + "</p><p>下单时间：" + esc(o.get("placeTime")) + "</p><p>实付：¥"
                + esc(o.get("payMoney")) + "</p>");
        if (o.has("receiverName")) {
            b.append("<p>收货人：").append(esc(o.get("receiverName"))).append(" ").append(esc(o.get("receiverMobile")))
                    .append("</p><p>收货地址：").append(esc(o.get("receiveAddress"))).append("</p>");
        }
        b.append("<ul>");
        JsonElement lines = o.get("goodsInfo");
        if (lines != null && lines.isJsonArray()) {
            for (JsonElement e : lines.getAsJsonArray()) {
                JsonObject g = e.getAsJsonObject();
                b.append("<li>").append(esc(g.get("goodsName"))).append(" ").append(esc(g.get("shopSkuValue")))
                        .append(" ×").append(esc(g.get("goodsCnt"))).append(" ¥").append(esc(g.get("goodsPrice"))).append("</li>");
            }
        }
        return b.append("</ul></section>").toString();
    }

    private static JsonObject orders(String title, List<JsonObject> found) {
        StringBuilder b = new StringBuilder();
        found.forEach(o -> b.append(order(o)));
        return html(title, found.isEmpty() ? "<p>暂无订单</p>" : b.toString());
    }

    /** The member's purchase orders of an orderType (a status), all without one. */
    private static List<JsonObject> purchaseOrders(StubServer.Store store, StubServer.Request req, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : store.mine("orders", req)) {
            if ("purchase".equals(text(o.get("orderType"))) && (type == null || type.equals(text(o.get("status"))))) {
                out.add(o);
            }
        }
        return out;
    }

    /** The orders buyers placed at the member's shop, of an orderType (a status), all without one. */
    private static List<JsonObject> salesOrders(StubServer.Store store, StubServer.Request req, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : store.where("orders", "shopId", req.shopId())) {
            if (!"purchase".equals(text(o.get("orderType"))) && (type == null || type.equals(text(o.get("status"))))) {
                out.add(o);
            }
        }
        return out;
    }

    private static JsonObject refunds(String title, List<JsonObject> found) {
        StringBuilder b = new StringBuilder();
        for (JsonObject r : found) {
            b.append("<section><p>").append(esc(r.get("goodsName"))).append(" ").append(esc(r.get("shopSkuValue")))
                    .append(" ×").append(esc(r.get("goodsCnt"))).append("</p><p>退款金额：¥").append(esc(r.get("refundsMoney")))
                    .append("</p><p>").append(esc(r.get("statusDesc"))).append("</p><p>申请时间：").append(esc(r.get("applyTime")))
                    .append("</p><p>原因：").append(esc(r.get("returnReason"))).append("</p></section>");
        }
        return html(title, found.isEmpty() ? "<p>暂无退款</p>" : b.toString());
    }

    /** The delivery of one of the member's orders (orderNo): shipped or not, to whom and where. */
    private static JsonObject logistics(StubServer.Store store, StubServer.Request req) {
        for (JsonObject o : store.mine("orders", req)) {
            if (text(o.get("orderNo")).equals(req.get("orderNo"))) {
                boolean shipped = o.has("expressState") && o.get("expressState").getAsBoolean();
                return html("物流详情", "<p>物流状态：" + (shipped ? "已发货" : "待发货") + "</p>" + order(o));
            }
        }
        return html("物流详情", "<p>订单不存在</p>");
    }

    /** A shop's goods (shopId, goodsId): name, price, shop and its detail (rich text, kept as it is). */
    private static JsonObject goods(StubServer.Store store, StubServer.Request req) {
        for (JsonObject g : store.where("goods", "goodsId", req.get("goodsId"))) {
            if (!req.has("shopId") || req.get("shopId").equals(text(g.get("shopId")))) {
                return html(text(g.get("goodsName")), "<p>¥" + esc(g.get("price")) + "</p><p>" + esc(g.get("shopName"))
                        + "</p><p>销量：" + esc(g.get("saleCnt")) + "</p><div>" + String.valueOf(text(g.get("detail"))) + "</div>");
            }
        }
        return html("商品详情", "<p>商品不存在或已下架</p>");
    }

    /** A shop (shopId): address, phone, hours, score and its goods. */
    private static JsonObject shop(StubServer.Store store, StubServer.Request req) {
        JsonObject s = ShopRules.findBy(store, "shops", "shopId", req.get("shopId"));
        if (s == null) {
            return html("店铺", "<p>店铺不存在</p>");
        }
        StringBuilder b = new StringBuilder("<p>" + esc(s.get("shopAddress")) + "</p><p>电话：" + esc(s.get("shopMobile"))
                + "</p><p>营业时间：" + esc(s.get("shopServiceTime")) + "</p><p>评分：" + esc(s.get("shopStore")) + "</p><ul>");
        for (JsonObject g : store.where("goods", "shopId", req.get("shopId"))) {
            b.append("<li>").append(esc(g.get("goodsName"))).append(" ¥").append(esc(g.get("price"))).append("</li>");
        }
        return html(text(s.get("shopName")), b.append("</ul>").toString());
    }

    /** A flash sale (spikeId) of a shop's goods: its price, the goods' own, its dates and slots, what is sold. */
    private static JsonObject spike(StubServer.Store store, StubServer.Request req) {
        JsonObject s = ShopRules.findBy(store, "shopSpikes", "id", req.get("spikeId"));
        if (s == null || req.has("goodsId") && !req.get("goodsId").equals(text(s.get("goodsId")))) {
            return html("限时秒杀", "<p>活动不存在</p>");
        }
        JsonObject goods = ShopRules.findBy(store, "goods", "goodsId", text(s.get("goodsId")));
        return html("限时秒杀", "<p>" + esc(s.get("goodsName")) + "</p><p>秒杀价：¥" + esc(s.get("spikePrice"))
                + "</p><p>原价：¥" + esc(goods == null ? null : goods.get("price")) + "</p><p>活动时间：" + esc(s.get("activityTime"))
                + "</p><p>已抢：" + esc(s.get("spikeSales")) + "/" + esc(s.get("spikeNum")) + "</p>"
                + (PurchaseRules.spikeStatus(s, System.currentTimeMillis()) == 3 ? "<p>活动已结束</p>" : ""));
    }
}
