/*
 * Stand-in for the shop's backend server: the buyer's refunds and exchanges: applying, listing, searching and cancelling. Routes names these paths
 * "rule:refund.<name>"; ShopRules hands them here. A refund is made per goods line of one of the
 * member's orders: the line turns "refunds" and carries the refundsId until the refund is
 * cancelled.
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

class RefundRules {

    static JsonObject handle(String rule, StubServer.Request req) {
        StubServer.Store store = StubServer.store;
        switch (rule) {
            case "goods":
                return goods(store, req);
            case "money":
                return money(store, req);
            case "apply":
                return apply(store, req);
            case "cancel":
                return cancel(store, req);
            default:
                return fail("unknown rule refund." + rule);
        }
    }

    /** The goods lines of the member's order (orderId) that may still be refunded. */
    private static JsonObject goods(StubServer.Store store, StubServer.Request req) {
        JsonObject order = order(store, req);
        if (order == null) {
            return fail("订单不存在");
        }
        List<JsonObject> lines = new ArrayList<>();
        for (JsonObject line : lines(order)) {
            if (refundable(line)) {
                lines.add(line);
            }
        }
        return StubServer.items(lines, req);
    }

    /** What the chosen lines (skuInfos of the posted order) give back: {refundMoney}. */
    private static JsonObject money(StubServer.Store store, StubServer.Request req) {
        JsonObject order = order(store, req);
        if (order == null) {
            return fail("订单不存在");
        }
        List<JsonObject> chosen = chosen(order, req);
        if (chosen.isEmpty()) {
            return fail("请选择退款商品");
        }
        JsonObject data = new JsonObject();
        data.addProperty("refundMoney", sum(chosen));
        return ok(data);
    }

    /**
     * One refund in progress per chosen line, for the reason given; returnType 2 asks for an
     * exchange. Answers the new refundsIds.
     */
    private static JsonObject apply(StubServer.Store store, StubServer.Request req) {
        JsonObject order = order(store, req);
        if (order == null) {
            return fail("订单不存在");
        }
        List<JsonObject> chosen = chosen(order, req);
        if (chosen.isEmpty()) {
            return fail("请选择退款商品");
        }
        String reason = req.get("returnReason");
        if (reason == null || reason.trim().isEmpty()) {
            return fail("请选择退款原因");
        }
        boolean exchange = "2".equals(req.get("returnType"));
        JsonArray ids = new JsonArray();
        for (JsonObject line : chosen) {
            long id = store.nextId("refunds", "refundsId");
            String money = String.format(java.util.Locale.ROOT, "%.2f", sum(java.util.Collections.singletonList(line)));
            JsonObject refund = new JsonObject();
            refund.addProperty("_owner", req.memberId());
            refund.addProperty("refundsId", id);
            refund.add("orderId", order.get("orderId"));
            refund.add("shopId", order.get("shopId"));
            refund.add("shopName", order.get("shopName"));
            refund.addProperty("status", "refunding");
            refund.addProperty("statusDesc", exchange ? "换货审核中" : "退款审核中");
            refund.addProperty("returnType", exchange ? 2 : 1);
            refund.addProperty("refundsMoney", money);
            refund.addProperty("applyTime", StubServer.now());
            StubServer.copy(refund, line, "goodsName", "picUrl", "shopSkuValue");
            refund.addProperty("goodsCnt", text(line.get("goodsCnt")));
            refund.addProperty("goodsPrice", text(line.get("goodsPrice")));
            refund.addProperty("goodsStatus", "refunds");
            refund.addProperty("returnReason", reason);
            String instruction = req.get("returnInstruction");
            refund.addProperty("returnInstruction", instruction == null ? "" : instruction);
            refund.addProperty("returnMoney", money);
            refund.addProperty("returnTime", "");
            store.all("refunds").add(refund);
            line.addProperty("goodsStatus", "refunds");
            line.addProperty("refundsId", id);
            ids.add(id);
        }
        return ok(ids);
    }

    /** Withdraws the member's refund in progress (refundsId); its goods line may be refunded again. */
    private static JsonObject cancel(StubServer.Store store, StubServer.Request req) {
        String id = req.get("refundsId");
        JsonObject refund = null;
        for (JsonObject r : store.mine("refunds", req)) {
            if (id != null && id.equals(text(r.get("refundsId")))) {
                refund = r;
            }
        }
        if (refund == null) {
            return fail("退款不存在");
        }
        if (!"refunding".equals(text(refund.get("status")))) {
            return fail("该退款已处理，不能取消");
        }
        store.all("refunds").remove(refund);
        for (JsonObject order : store.where("orders", "orderId", text(refund.get("orderId")))) {
            for (JsonObject line : lines(order)) {
                if (id.equals(text(line.get("refundsId")))) {
                    line.addProperty("goodsStatus", "normal");
                    line.remove("refundsId");
                }
            }
        }
        return ok();
    }

    /** The member's order the request names (orderId). */
    private static JsonObject order(StubServer.Store store, StubServer.Request req) {
        String id = req.get("orderId");
        for (JsonObject o : store.mine("orders", req)) {
            if (id != null && id.equals(text(o.get("orderId")))) {
                return o;
            }
        }
        return null;
    }

    private static List<JsonObject> lines(JsonObject order) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement goods = order.get("goodsInfo");
        if (goods != null && goods.isJsonArray()) {
            for (JsonElement g : goods.getAsJsonArray()) {
                out.add(g.getAsJsonObject());
            }
        }
        return out;
    }

    /** A line not refunded yet, and not given free. */
    private static boolean refundable(JsonObject line) {
        return "normal".equals(text(line.get("goodsStatus")))
                && line.has("goodsPrice") && line.get("goodsPrice").getAsDouble() > 0;
    }

    /** The refundable lines whose shopSkuId and barcodeId the posted skuInfos name. */
    private static List<JsonObject> chosen(JsonObject order, StubServer.Request req) {
        List<JsonObject> out = new ArrayList<>();
        if (req.json == null || !req.json.isJsonObject()) {
            return out;
        }
        JsonElement skus = req.json.getAsJsonObject().get("skuInfos");
        if (skus == null || !skus.isJsonArray()) {
            return out;
        }
        for (JsonElement e : skus.getAsJsonArray()) {
            JsonObject sku = e.getAsJsonObject();
            for (JsonObject line : lines(order)) {
                if (refundable(line) && !out.contains(line)
                        && String.valueOf(text(sku.get("shopSkuId"))).equals(text(line.get("shopSkuId")))
                        && String.valueOf(text(sku.get("barcodeId"))).equals(text(line.get("barcodeId")))) {
                    out.add(line);
                }
            }
        }
        return out;
    }

    /** What the lines were paid: actualPayMoney, else price times count. */
    private static double sum(List<JsonObject> lines) {
        double sum = 0;
        for (JsonObject line : lines) {
            if (line.has("actualPayMoney")) {
                sum += line.get("actualPayMoney").getAsDouble();
            } else {
                sum += line.get("goodsPrice").getAsDouble() * line.get("goodsCnt").getAsInt();
            }
        }
        return Math.round(sum * 100) / 100.0;
    }
}
