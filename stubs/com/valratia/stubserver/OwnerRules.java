/*
 * Stand-in for the shop's backend server: the shop owner's message tab, goods categories, recharge, score and trade detail. Routes names these paths
 * "rule:owner.<name>"; ShopRules hands them here.
 */
package com.valratia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static com.valratia.stubserver.StubServer.fail;
import static com.valratia.stubserver.StubServer.text;

class OwnerRules {

    static JsonObject handle(String rule, StubServer.Request req) {
        StubServer.Store store = StubServer.store;
        switch (rule) {
            case "msgTypes":
                return msgTypes(store, req);
            case "goodsSort":
                return goodsSort(store);
            default:
                return fail("unknown rule owner." + rule);
        }
    }

    /**
     * The message kinds of a role (msgPushRole, else the session's): the shop's from
     * shopMessageTypes, the personal ones from messageTypes. Each carries the member's unread
     * messages of that kind and role, and the content and time of the newest of them.
     */
    private static JsonObject msgTypes(StubServer.Store store, StubServer.Request req) {
        String role = req.has("msgPushRole") ? req.get("msgPushRole") : req.role();
        JsonArray out = new JsonArray();
        for (JsonElement e : store.all("shop".equals(role) ? "shopMessageTypes" : "messageTypes")) {
            JsonObject kind = e.getAsJsonObject().deepCopy();
            int unread = 0;
            JsonObject newest = null;
            for (JsonObject msg : store.mine("messages", req)) {
                if (!text(kind.get("msgType")).equals(text(msg.get("msgType")))
                        || (role != null && !role.equals(text(msg.get("msgPushRole"))))) {
                    continue;
                }
                JsonElement read = msg.get("read");
                if (read == null || !read.getAsBoolean()) {
                    unread++;
                }
                if (newest == null || msg.get("createTime").getAsLong() > newest.get("createTime").getAsLong()) {
                    newest = msg;
                }
            }
            kind.addProperty("unReadCount", unread);
            kind.addProperty("content", newest == null ? "" : text(newest.get("content")));
            kind.add("lastDate", newest == null ? null : newest.get("createTime"));
            out.add(kind);
        }
        return StubServer.items(out);
    }

    /** The goods categories (categoryTree) in the three levels the shop owner's purchase categories read. */
    private static JsonObject goodsSort(StubServer.Store store) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.all("categoryTree")) {
            JsonObject one = e.getAsJsonObject();
            JsonArray twos = new JsonArray();
            for (JsonElement t : one.getAsJsonArray("onTwoLevels")) {
                JsonArray threes = new JsonArray();
                for (JsonElement h : t.getAsJsonObject().getAsJsonArray("onThreeLevels")) {
                    JsonObject three = new JsonObject();
                    three.add("threeLevelId", h.getAsJsonObject().get("id"));
                    three.add("threeLevelName", h.getAsJsonObject().get("threeName"));
                    three.add("picUrl", h.getAsJsonObject().get("picUrl"));
                    threes.add(three);
                }
                JsonObject two = new JsonObject();
                two.add("twoLevelid", t.getAsJsonObject().get("id"));
                two.add("twoLevelName", t.getAsJsonObject().get("twoName"));
                two.add("threeLevels", threes);
                twos.add(two);
            }
            JsonObject o = new JsonObject();
            o.add("oneLevelId", one.get("id"));
            o.add("oneLevelName", one.get("oneName"));
            o.add("picUrl", one.get("picUrl"));
            o.add("twoLevels", twos);
            out.add(o);
        }
        return StubServer.items(out);
    }
}
