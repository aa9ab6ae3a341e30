/*
 * Stand-in for the shop's backend server: account pages: bank cards, login password, cancelling the account, identity and reminders. Routes names these paths
 * "rule:security.<name>"; ShopRules hands them here. The bank-card page lists the member's bound
 * cards ("bankCards") in the union-pay card shape. A new login password (forgotten or changed) is
 * checked by the SMS code sent to the mobile and becomes the one login compares. A cancelled
 * account ends its sessions and is refused at login. The white-bar reminder setting is the
 * member's record in "remindSettings" (off when there is none).
 */
package com.valratia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;

import static com.valratia.stubserver.StubServer.fail;
import static com.valratia.stubserver.StubServer.ok;
import static com.valratia.stubserver.StubServer.text;

class SecurityRules {

    static JsonObject handle(String rule, StubServer.Request req) {
        StubServer.Store store = StubServer.store;
        switch (rule) {
            case "unionCards":
                return unionCards(store, req);
            case "forgetPassword":
                return forgetPassword(store, req);
            case "cancelAccount":
                return cancelAccount(store, req);
            case "remindStatus": {
                JsonObject setting = remind(store, req);
                return ok(new JsonPrimitive(setting != null && setting.get("status").getAsBoolean()));
            }
            case "remind":
                return setRemind(store, req);
            default:
                return fail("unknown rule security." + rule);
        }
    }

    /** The member's bound cards as items of {plantBankName, accNo, icon, picUrl, openId}. */
    private static JsonObject unionCards(StubServer.Store store, StubServer.Request req) {
        JsonArray items = new JsonArray();
        for (JsonObject c : store.mine("bankCards", req)) {
            JsonObject card = new JsonObject();
            card.add("plantBankName", c.get("bankName"));
            card.add("accNo", c.get("bankCardCode"));
            card.add("icon", c.get("icon"));
            card.add("picUrl", c.get("picUrl"));
            card.add("openId", c.get("id"));
            items.add(card);
        }
        return StubServer.items(items);
    }

    /** Sets the login password of the mobile's member (the signed-in one's, when signed in) after its SMS code. */
    private static JsonObject forgetPassword(StubServer.Store store, StubServer.Request req) {
        String mobile = req.get("mobile");
        JsonObject member = ShopRules.findMember(store, mobile);
        if (member == null) {
            return fail("该账号未注册，请先注册");
        }
        if (req.member != null && !mobile.equals(text(req.member.get("mobile")))) {
            return fail("手机号与账号不符");
        }
        String password = req.has("password") ? req.get("password") : "";
        if (password.length() < 6 || password.length() > 18) {
            return fail("密码为6-18位");
        }
        if (!ShopRules.codeMatches(store, req, mobile)) {
            return fail("验证码错误");
        }
        member.addProperty("_password", password);
        return ok();
    }

    /** Cancels the signed-in member's account: its sessions end and login refuses it from now on. */
    private static JsonObject cancelAccount(StubServer.Store store, StubServer.Request req) {
        JsonObject member = AccountRules.member(store, req);
        member.addProperty("_cancelled", true);
        String memberId = req.memberId();
        store.sessions.values().removeIf(s -> memberId.equals(text(s.get("memberId"))));
        return ok(new JsonPrimitive("账号已注销"));
    }

    private static JsonObject remind(StubServer.Store store, StubServer.Request req) {
        List<JsonObject> mine = store.mine("remindSettings", req);
        return mine.isEmpty() ? null : mine.get(0);
    }

    /** Stores the reminder switch (status true or false) and answers it. */
    private static JsonObject setRemind(StubServer.Store store, StubServer.Request req) {
        JsonObject setting = remind(store, req);
        if (setting == null) {
            setting = new JsonObject();
            setting.addProperty("_owner", req.memberId());
            store.all("remindSettings").add(setting);
        }
        setting.addProperty("status", "true".equals(req.get("status")));
        return ok(setting.get("status"));
    }
}
