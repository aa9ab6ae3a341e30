/*
 * Stand-in for the shop's backend server: uploads (pictures and videos are kept only as a record
 * with a made-up path) and the live rooms (create a live or a forecast, start a forecast, stop a
 * live). The push and play addresses point at no video cloud; the SDK stand-ins only keep them.
 * A forecast's detail counts down (in milliseconds) to its start; a member subscribes to it once.
 * A live sells the goods of its host: a supplier's (supId) or a shop's (shopId). liveOff answers
 * 1 once a live has ended, else 0.
 */
package com.valratia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import static com.valratia.stubserver.StubServer.fail;
import static com.valratia.stubserver.StubServer.ok;
import static com.valratia.stubserver.StubServer.text;

class LiveRules {
    /** The IM application id the live rooms answer (the IM stand-in takes any). */
    static final int IM_APP_ID = 1400000001;

    static JsonObject handle(String rule, StubServer.Request req) {
        StubServer.Store store = StubServer.store;
        switch (rule) {
            case "upload":
                return upload(store, req);
            case "createLive":
                return createLive(store, req);
            case "startForecast":
                return startForecast(store, req);
            case "stopLive":
                return stopLive(store, req);
            case "liveDetail":
                return liveDetail(store, req);
            case "liveList":
                return liveList(store, req);
            case "subscribeForecast":
                return subscribeForecast(store, req);
            case "likeStatus":
                return likeStatus(store, req);
            case "likeCount":
                return likeCount(store, req);
            case "like":
                return like(store, req);
            case "liveGoods":
                return liveGoods(store, req);
            case "liveOff": {
                JsonObject live = ShopRules.findBy(store, "lives", "id", req.get("liveId"));
                return live == null ? fail("直播不存在") : ok(new com.google.gson.JsonPrimitive("end".equals(text(live.get("status"))) ? 1 : 0));
            }
            default:
                return fail("unknown rule " + rule);
        }
    }

    /**
     * Keeps one record per uploaded picture (a JSON list of {base64}) or file (a multipart
     * "file"), and answers them as items with their id and path.
     */
    private static JsonObject upload(StubServer.Store store, StubServer.Request req) {
        int count = 0;
        if (req.json != null && req.json.isJsonArray()) {
            count = req.json.getAsJsonArray().size();
        } else if (req.has("file") || req.has("base64")) {
            count = 1;
        }
        if (count == 0) {
            return fail("请选择要上传的文件");
        }
        String name = req.has("file") ? req.get("file") : "pic.jpg";
        JsonArray items = new JsonArray();
        for (int i = 0; i < count; i++) {
            JsonObject rec = new JsonObject();
            long id = store.nextId("uploads", "id");
            rec.addProperty("id", id);
            rec.addProperty("uid", "u" + id);
            rec.addProperty("path", "/upload/" + id + "-" + name);
            rec.addProperty("url", "/upload/" + id + "-" + name);
            if (req.member != null) {
                rec.addProperty("_owner", req.memberId());
            }
            store.all("uploads").add(rec);
            items.add(rec);
        }
        return StubServer.items(items);
    }

    /**
     * A new live room of the member (JSON CreateLiveRoomBean): liveType LIVE starts living now;
     * a forecast waits (pending) for its startDate. Answers the push address (PusherUrlBean).
     */
    private static JsonObject createLive(StubServer.Store store, StubServer.Request req) {
        if (req.member == null) {
            return StubServer.loggedOut();
        }
        JsonObject m = AccountRules.member(store, req);
        String auth = text(m.get("liveAuth"));
        if (auth != null && !"true".equals(auth) && !"1".equals(auth)) {
            return fail("您暂无直播权限");
        }
        if (!req.has("title")) {
            return fail("请设置标题");
        }
        boolean now = "LIVE".equalsIgnoreCase(req.get("liveType"));
        long start = System.currentTimeMillis();
        if (!now) {
            try {
                start = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(req.get("startDate")).getTime();
            } catch (ParseException | NullPointerException e) {
                return fail("请选择开播时间");
            }
        }
        for (JsonElement e : store.all("lives")) {
            JsonObject l = e.getAsJsonObject();
            if (now && req.memberId().equals(text(l.get("memberId"))) && "living".equals(text(l.get("status")))) {
                return fail("您已有正在进行的直播");
            }
        }
        long id = store.nextId("lives", "id");
        JsonObject live = new JsonObject();
        live.addProperty("id", id);
        live.add("memberId", m.get("memberId"));
        live.add("shopId", m.get("shopId"));
        live.add("liveName", m.has("shopName") ? m.get("shopName") : m.get("nickName"));
        live.add("headImage", m.get("headerPicUrl"));
        live.addProperty("title", req.get("title"));
        live.addProperty("coverUrl", req.get("coverUrl"));
        live.addProperty("forecastCoverUrl", req.get("forecastCoverUrl"));
        live.addProperty("forecastVideoUrl", req.get("forecastVideoUrl"));
        live.addProperty("status", now ? "living" : "pending");
        live.addProperty("createTime", System.currentTimeMillis());
        live.addProperty("liveStartTime", start);
        live.addProperty("liveEndTime", 0L);
        live.addProperty("liveRoomNo", "room" + id);
        live.addProperty("imsdkappID", IM_APP_ID);
        live.addProperty("userSig", "sig-" + req.memberId());
        live.addProperty("livePlayDomain", "rtmp://play.live.invalid/live/room" + id);
        live.addProperty("sharePlayUrl", "/live/share/" + id);
        live.addProperty("videoUrl", "");
        live.addProperty("viewNum", 0);
        live.addProperty("likeNum", 0);
        live.addProperty("subscribeNum", 0);
        live.addProperty("allowJoin", true);
        live.addProperty("_locationCode", req.get("locationCode"));
        store.all("lives").add(live);
        return ok(pusher(live));
    }

    /** The push address of a live room, as PusherUrlBean. */
    static JsonObject pusher(JsonObject live) {
        JsonObject p = new JsonObject();
        p.add("liveId", live.get("id"));
        p.add("liveRoomNo", live.get("liveRoomNo"));
        p.addProperty("pushUrl", "rtmp://push.live.invalid/live/" + text(live.get("liveRoomNo")));
        p.add("title", live.get("title"));
        p.add("coverUrl", live.get("coverUrl"));
        p.add("imsdkappID", live.get("imsdkappID"));
        p.add("userSig", live.get("userSig"));
        p.add("sharePlayUrl", live.get("sharePlayUrl"));
        return p;
    }

    private static JsonObject ownLive(StubServer.Store store, StubServer.Request req) {
        String id = req.first("liveId", "id");
        JsonObject live = ShopRules.findBy(store, "lives", "id", id);
        if (live == null || req.member == null || !req.memberId().equals(text(live.get("memberId")))) {
            return null;
        }
        return live;
    }

    /** The member's own forecast starts living now; answers its push address. */
    private static JsonObject startForecast(StubServer.Store store, StubServer.Request req) {
        JsonObject live = ownLive(store, req);
        if (live == null) {
            return fail("直播不存在");
        }
        if (!"pending".equals(text(live.get("status")))) {
            return fail("该预告已开播或已结束");
        }
        live.addProperty("status", "living");
        live.addProperty("liveStartTime", System.currentTimeMillis());
        return ok(pusher(live));
    }

    /** Whether the member likes the live: 1 or 0. */
    static int liked(StubServer.Store store, StubServer.Request req, String liveId) {
        for (JsonObject l : store.mine("liveLikes", req)) {
            if (liveId.equals(text(l.get("liveId")))) {
                return 1;
            }
        }
        return 0;
    }

    /** The lives the request asks for (paged), each with whether the viewer likes it (likeStatus). */
    private static JsonObject liveList(StubServer.Store store, StubServer.Request req) {
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonObject live : store.query("lives", req, null)) {
            JsonObject o = live.deepCopy();
            o.addProperty("likeStatus", req.member == null ? 0 : liked(store, req, text(live.get("id"))));
            found.add(o);
        }
        return StubServer.items(found, req);
    }

    /** One live room as the viewer sees it, with whether the viewer likes it (likeStatus). */
    private static JsonObject liveDetail(StubServer.Store store, StubServer.Request req) {
        JsonObject live = ShopRules.findBy(store, "lives", "id", req.get("liveId"));
        if (live == null) {
            return fail("直播不存在");
        }
        JsonObject data = live.deepCopy();
        data.addProperty("likeStatus", req.member == null ? 0 : liked(store, req, req.get("liveId")));
        if ("pending".equals(text(live.get("status"))) && live.has("liveStartTime")) {
            long left = live.get("liveStartTime").getAsLong() - System.currentTimeMillis();
            data.addProperty("countDownStart", 0);
            data.addProperty("countDownEnd", Math.max(0, left));
            data.addProperty("expire", left < 0);
        }
        return ok(data);
    }

    /** The goods a live sells (paged): its supplier's goods, or its shop's, numbered in order (idx). */
    private static JsonObject liveGoods(StubServer.Store store, StubServer.Request req) {
        JsonObject live = ShopRules.findBy(store, "lives", "id", req.get("liveId"));
        if (live == null) {
            return fail("直播不存在");
        }
        boolean sup = live.has("supId");
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonObject g : store.where(sup ? "supGoods" : "goods", sup ? "supId" : "shopId",
                text(live.get(sup ? "supId" : "shopId")))) {
            JsonObject o = new JsonObject();
            StubServer.copy(o, g, "goodsId", "goodsName", "picUrl", "price", "supId");
            o.add("reservePrice", sup ? g.get("reservePrice") : g.get("price"));
            o.addProperty("idx", String.valueOf(found.size() + 1));
            found.add(o);
        }
        return StubServer.items(found, req);
    }

    /** Subscribes the member to a forecast once; the forecast counts its subscribers. */
    private static JsonObject subscribeForecast(StubServer.Store store, StubServer.Request req) {
        JsonObject live = ShopRules.findBy(store, "lives", "id", req.get("liveId"));
        if (live == null || !"pending".equals(text(live.get("status")))) {
            return fail("直播预告不存在");
        }
        for (JsonObject s : store.mine("liveSubscriptions", req)) {
            if (text(s.get("liveId")).equals(text(live.get("id")))) {
                return ok();
            }
        }
        JsonObject subscription = new JsonObject();
        subscription.addProperty("_owner", req.memberId());
        subscription.add("liveId", live.get("id"));
        store.all("liveSubscriptions").add(subscription);
        live.addProperty("subscribeNum", live.get("subscribeNum").getAsInt() + 1);
        return ok();
    }

    private static JsonObject likeStatus(StubServer.Store store, StubServer.Request req) {
        JsonObject data = new JsonObject();
        data.addProperty("likedStatus", liked(store, req, req.get("liveId")));
        return ok(data);
    }

    /** The live's like count and its viewers. */
    private static JsonObject likeCount(StubServer.Store store, StubServer.Request req) {
        JsonObject live = ShopRules.findBy(store, "lives", "id", req.get("liveId"));
        if (live == null) {
            return fail("直播不存在");
        }
        JsonObject data = new JsonObject();
        data.add("liveLikeCount", live.get("likeNum"));
        data.add("liveOnlineCount", live.get("viewNum"));
        return ok(data);
    }

    /** Likes (likedStatus 1) or unlikes (0) a live once per member; answers the like count. */
    private static JsonObject like(StubServer.Store store, StubServer.Request req) {
        String liveId = req.get("liveId");
        JsonObject live = ShopRules.findBy(store, "lives", "id", liveId);
        if (live == null) {
            return fail("直播不存在");
        }
        boolean want = "1".equals(req.get("likedStatus"));
        int have = liked(store, req, liveId);
        int likes = live.get("likeNum").getAsInt();
        if (want && have == 0) {
            JsonObject l = new JsonObject();
            l.addProperty("_owner", req.memberId());
            l.addProperty("liveId", liveId);
            store.all("liveLikes").add(l);
            likes++;
        } else if (!want && have == 1) {
            for (JsonObject l : store.mine("liveLikes", req)) {
                if (liveId.equals(text(l.get("liveId")))) {
                    store.all("liveLikes").remove(l);
                }
            }
            likes--;
        }
        live.addProperty("likeNum", likes);
        return ok(new com.google.gson.JsonPrimitive(likes));
    }

    /** The member's own live ends; its replay is not generated here, so videoUrl stays empty. */
    private static JsonObject stopLive(StubServer.Store store, StubServer.Request req) {
        JsonObject live = ownLive(store, req);
        if (live == null) {
            return fail("直播不存在");
        }
        live.addProperty("status", "end");
        live.addProperty("liveEndTime", System.currentTimeMillis());
        return ok();
    }
}
