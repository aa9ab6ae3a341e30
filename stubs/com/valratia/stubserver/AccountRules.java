/*
 * Stand-in for the shop's backend server: the paths of the member's money accounts with rules of
 * their own (the bank's bound cards, the trade password, withdrawals and the trade bill). No
 * money moves anywhere: a withdrawal only lowers the stored balance and is recorded as a trade
 * in progress. A withdrawal to a card being bound first checks the binding's SMS code.
 */
package com.valratia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static com.valratia.stubserver.StubServer.fail;
import static com.valratia.stubserver.StubServer.ok;
import static com.valratia.stubserver.StubServer.text;

class AccountRules {
    /** Wrong trade passwords in a row after which the password is frozen. */
    static final int MAX_PASSWORD_FAILS = 3;

    static JsonObject handle(String rule, StubServer.Request req) {
        StubServer.Store store = StubServer.store;
        switch (rule) {
            case "bankCards":
                return bankCards(store, req);
            case "isSetPayPassword":
                return ok(new JsonPrimitive(member(store, req).has("_payPassword")));
            case "payPassword":
                return payPassword(store, req);
            case "withdraw":
                return withdraw(store, req);
            case "tradeList":
                return tradeList(store, req);
            case "goldBalance":
                return ok(new JsonPrimitive((long) goldBalance(store.mine("goldCoins", req), null)));
            case "goldSups":
                return goldSups(store, req);
            case "memberCoupons":
                return memberCoupons(store, req);
            case "couponCensus":
                return couponCensus(store, req);
            case "recharge":
                return recharge(store, req);
            case "setPayPassword":
                return setPayPassword(store, req);
            case "bindCardParam":
                return bindCardParam(req);
            case "couponReceive":
                return couponReceive(store, req);
            default:
                return fail("unknown rule " + rule);
        }
    }

    /** The stored member record of the session (the session holds a copy). */
    static JsonObject member(StubServer.Store store, StubServer.Request req) {
        JsonObject m = ShopRules.findMember(store, text(req.member.get("mobile")));
        return m == null ? req.member : m;
    }

    /**
     * The member's accounts for a role: a shop owner has one per role (operating income "shop",
     * purchase cash "personal"); an account without a role serves every role.
     */
    static List<JsonObject> accounts(StubServer.Store store, StubServer.Request req, String role) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : store.mine("accountBalances", req)) {
            if (role == null || !a.has("role") || role.equals(text(a.get("role")))) {
                out.add(a);
            }
        }
        return out;
    }

    /** The member's bound bank cards, as {bindBankCardList: [...]}. */
    private static JsonObject bankCards(StubServer.Store store, StubServer.Request req) {
        JsonArray cards = new JsonArray();
        for (JsonObject c : store.mine("bankCards", req)) {
            cards.add(c);
        }
        JsonObject data = new JsonObject();
        data.add("bindBankCardList", cards);
        return ok(data);
    }

    /**
     * Sets the trade password (newPassword and confirmPassword, as the app hashes them) or checks
     * it (password). Answers payInfo: empty when set or right, "frozen" after too many wrong
     * tries, else "wrong".
     */
    private static JsonObject payPassword(StubServer.Store store, StubServer.Request req) {
        JsonObject m = member(store, req);
        JsonObject data = new JsonObject();
        if (req.has("newPassword")) {
            if (!req.get("newPassword").equals(req.get("confirmPassword"))) {
                return fail("两次输入的密码不一致");
            }
            m.addProperty("_payPassword", req.get("newPassword"));
            m.addProperty("_payFails", 0);
            data.addProperty("payInfo", "");
            return ok(data);
        }
        data.addProperty("payInfo", checkPassword(m, req.get("password")));
        return ok(data);
    }

    /** "" when the password is right, "frozen" once too many were wrong, else "wrong". */
    private static String checkPassword(JsonObject m, String password) {
        if (!m.has("_payPassword")) {
            return "wrong";
        }
        int fails = m.has("_payFails") ? m.get("_payFails").getAsInt() : 0;
        if (fails >= MAX_PASSWORD_FAILS) {
            return "frozen";
        }
        if (text(m.get("_payPassword")).equals(password)) {
            m.addProperty("_payFails", 0);
            return "";
        }
        m.addProperty("_payFails", ++fails);
        return fails >= MAX_PASSWORD_FAILS ? "frozen" : "wrong";
    }

    /**
     * A withdrawal to one of the member's bound cards (the JSON WithdrawCashRequestBean): the
     * trade password, the card and the withdrawable amount are checked; the balance goes down and
     * the withdrawal is kept as an expense trade in progress. Answers {flag, msg}.
     */
    private static JsonObject withdraw(StubServer.Store store, StubServer.Request req) {
        JsonObject m = member(store, req);
        JsonObject data = new JsonObject();
        String check = checkPassword(m, req.get("payPassword"));
        if (!check.isEmpty()) {
            data.addProperty("flag", false);
            data.addProperty("msg", "frozen".equals(check) ? "交易密码已冻结，请重置密码" : "交易密码错误");
            return ok(data);
        }
        JsonObject card = null;
        for (JsonObject c : store.mine("bankCards", req)) {
            if (text(c.get("id")).equals(req.get("bankCardId"))) {
                card = c;
            }
        }
        if (card == null) {
            // A card being bound: the SMS code sent to its mobile completes the binding.
            for (JsonObject c : store.mine("pendingBankCards", req)) {
                if (text(c.get("id")).equals(req.get("bankCardId"))) {
                    String mobile = text(c.get("_mobile"));
                    String[] kept = store.smsCodes.get(mobile);
                    JsonElement binding = req.json != null && req.json.isJsonObject()
                            ? req.json.getAsJsonObject().get("bindCardCheckParam") : null;
                    String code = binding != null && binding.isJsonObject()
                            ? text(binding.getAsJsonObject().get("checkCode")) : null;
                    if (kept == null || !kept[0].equals(code)) {
                        data.addProperty("flag", false);
                        data.addProperty("msg", "验证码错误");
                        return ok(data);
                    }
                    store.smsCodes.remove(mobile);
                    store.all("pendingBankCards").remove(c);
                    store.all("bankCards").add(c);
                    card = c;
                    break;
                }
            }
        }
        List<JsonObject> accounts = accounts(store, req, req.get("role"));
        double money = req.number(0, "txMoney");
        String msg = null;
        if (card == null) {
            msg = "请选择已绑定的银行卡";
        } else if (accounts.isEmpty()) {
            msg = "账户不存在";
        } else if (money <= 0) {
            msg = "请输入提现金额";
        } else if (money > number(accounts.get(0), "withdrawCashBal")) {
            msg = "可提现金额不足";
        } else if (money < number(accounts.get(0), "minMoney")) {
            msg = "低于最低提现金额";
        }
        if (msg != null) {
            data.addProperty("flag", false);
            data.addProperty("msg", msg);
            return ok(data);
        }
        JsonObject account = accounts.get(0);
        account.addProperty("balance", money(number(account, "balance") - money));
        account.addProperty("withdrawCashBal", money(number(account, "withdrawCashBal") - money));
        JsonObject trade = new JsonObject();
        trade.addProperty("_owner", req.memberId());
        trade.addProperty("_roleType", req.has("role") ? req.get("role") : req.role());
        trade.addProperty("_direction", "expend");
        trade.addProperty("no", store.nextNo("W"));
        trade.addProperty("type", "withdraw");
        trade.addProperty("typeDesc", "提现-" + text(card.get("bankName")));
        trade.addProperty("money", money);
        trade.addProperty("moneyText", "-" + money(money));
        trade.addProperty("state", "paying");
        trade.addProperty("createTime", System.currentTimeMillis());
        store.all("tradeBills").add(trade);
        data.addProperty("flag", true);
        data.addProperty("msg", text(card.get("bankName")) + "（" + text(card.get("bankCardCode")) + "）");
        return ok(data);
    }

    /**
     * The member's trades for a role (roleType), all or only income or expense (type), newest
     * first, paged, as top-level items.
     */
    private static JsonObject tradeList(StubServer.Store store, StubServer.Request req) {
        String type = req.has("type") ? req.get("type") : "all";
        String roleType = req.has("roleType") ? req.get("roleType") : req.role();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject t : store.mine("tradeBills", req)) {
            if (roleType != null && !roleType.equals(text(t.get("_roleType")))) {
                continue;
            }
            if (!"all".equals(type) && !type.equals(text(t.get("_direction")))) {
                continue;
            }
            found.add(t);
        }
        found.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        return StubServer.items(found, req);
    }

    /** Gold coins granted less those deducted, of one supplier's coins or (supId null) all. */
    static double goldBalance(List<JsonObject> coins, String supId) {
        double sum = 0;
        for (JsonObject c : coins) {
            if (supId != null && !supId.equals(text(c.get("supId")))) {
                continue;
            }
            double amount = number(c, "amount");
            sum += "DEDUCT".equals(text(c.get("type"))) ? -amount : amount;
        }
        return sum;
    }

    /** The suppliers whose gold coins the member holds, with the usable coins of each. */
    private static JsonObject goldSups(StubServer.Store store, StubServer.Request req) {
        List<JsonObject> coins = store.mine("goldCoins", req);
        List<String> seen = new ArrayList<>();
        JsonArray items = new JsonArray();
        for (JsonObject c : coins) {
            String supId = text(c.get("supId"));
            if (supId == null || seen.contains(supId)) {
                continue;
            }
            seen.add(supId);
            JsonObject sup = new JsonObject();
            sup.add("supId", c.get("supId"));
            sup.add("supName", c.get("supName"));
            sup.addProperty("usableCoin", String.valueOf((long) goldBalance(coins, supId)));
            items.add(sup);
        }
        return StubServer.items(items);
    }

    /**
     * The member's coupons and red packets for the card bag: couponType (ALL or one type) and
     * state ("noUsed" means usable or not yet valid; USED, OVERDUE), paged, as top-level items.
     */
    private static JsonObject memberCoupons(StubServer.Store store, StubServer.Request req) {
        List<JsonObject> found = coupons(store, req, req.get("couponType"), req.get("state"));
        return StubServer.items(found, req);
    }

    /** How many usable coupons and red packets the member holds. */
    private static JsonObject couponCensus(StubServer.Store store, StubServer.Request req) {
        int red = coupons(store, req, "REDPACKET", "noUsed").size();
        JsonObject data = new JsonObject();
        data.addProperty("usableRed", red);
        data.addProperty("usableCoupon", coupons(store, req, "ALL", "noUsed").size());
        return ok(data);
    }

    static List<JsonObject> coupons(StubServer.Store store, StubServer.Request req, String type, String state) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : store.mine("coupons", req)) {
            if (!store.visible(c, req)) {
                continue;
            }
            // ALL is every kind of coupon, without the red packets.
            if ("ALL".equalsIgnoreCase(type) ? "REDPACKET".equals(text(c.get("type")))
                    : type != null && !type.isEmpty() && !type.equalsIgnoreCase(text(c.get("type")))) {
                continue;
            }
            String have = text(c.get("state"));
            if ("noUsed".equalsIgnoreCase(state)) {
                if (!"USABLE".equals(have) && !"INVALID".equals(have)) {
                    continue;
                }
            } else if (state != null && !state.isEmpty() && !state.equalsIgnoreCase(have)) {
                continue;
            }
            out.add(c);
        }
        return out;
    }

    /**
     * The member receives a coupon a shop issued to everyone ("shopCoupons", by id) once, while
     * some of its number are left: it joins the member's usable coupons, valid from today for its
     * continueDay days or between its dates, and counts as received.
     */
    private static JsonObject couponReceive(StubServer.Store store, StubServer.Request req) {
        JsonObject offer = ShopRules.findBy(store, "shopCoupons", "id", req.get("id"));
        if (offer == null) {
            return fail("优惠券不存在");
        }
        for (JsonObject c : store.mine("coupons", req)) {
            if (req.get("id").equals(text(c.get("couponId")))) {
                return fail("您已领取过该优惠券");
            }
        }
        int received = (int) Double.parseDouble(text(offer.get("receivedNum")));
        String number = text(offer.get("number"));
        if (number != null && !number.isEmpty() && received >= (int) Double.parseDouble(number)) {
            return fail("优惠券已领完");
        }
        offer.addProperty("receivedNum", String.valueOf(received + 1));
        JsonObject shop = ShopRules.findBy(store, "shops", "shopId", text(offer.get("shopId")));
        String days = text(offer.get("continueDay"));
        boolean fromToday = days != null && !days.isEmpty() && Double.parseDouble(days) > 0;
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
        JsonObject c = new JsonObject();
        c.addProperty("id", store.nextId("coupons", "id"));
        c.add("couponId", offer.get("id"));
        c.addProperty("_owner", req.memberId());
        c.add("type", offer.get("couponType"));
        c.add("couponType", offer.get("couponType"));
        c.add("describe", offer.get("describe"));
        c.add("couponName", offer.get("describe"));
        c.add("couponMoney", offer.get("money"));
        c.addProperty("money", Double.parseDouble(text(offer.get("money"))));
        c.addProperty("limitMoney", Double.parseDouble(text(offer.get("limitMoney"))));
        c.add("shopId", offer.get("shopId"));
        for (String f : new String[]{"shopName", "sourceName", "simplyName"}) {
            c.add(f, shop == null ? null : shop.get("shopName"));
        }
        c.addProperty("range", "全店通用");
        c.addProperty("startTime", fromToday ? day.format(new java.util.Date()) : text(offer.get("startTime")));
        c.addProperty("endTime", fromToday ? day.format(new java.util.Date(System.currentTimeMillis()
                + 86400000L * (long) Double.parseDouble(days))) : text(offer.get("endTime")));
        c.addProperty("state", "USABLE");
        c.addProperty("status", "unused");
        store.all("coupons").add(c);
        return ok();
    }

    /**
     * A recharge of the member's account (type, e.g. DEPOSIT for the shop's deposit): kept as an
     * unpaid order of the money, which the pay paths then prepare; answers its number (no).
     */
    private static JsonObject recharge(StubServer.Store store, StubServer.Request req) {
        double money = req.number(0, "money");
        if (money <= 0) {
            return fail("请输入充值金额");
        }
        JsonObject order = store.newOrder("R", req, money);
        order.addProperty("orderType", "recharge");
        order.addProperty("rechargeType", req.get("type") == null ? null : req.get("type").trim());
        order.addProperty("payMode", req.get("mode"));
        JsonObject data = new JsonObject();
        data.add("no", order.get("orderNo"));
        return ok(data);
    }

    /**
     * Sets the member's trade password (hashed as the app sends it): type 2 sets the first one
     * (password); type 1 resets it with the SMS code sent to the member's own mobile (mobile,
     * code, token), newpassword and password (the confirmation) equal.
     */
    private static JsonObject setPayPassword(StubServer.Store store, StubServer.Request req) {
        JsonObject m = member(store, req);
        if ("1".equals(req.get("type"))) {
            String mobile = req.get("mobile");
            if (mobile == null || !mobile.equals(text(m.get("mobile")))) {
                return fail("手机号与账号不符");
            }
            String[] kept = store.smsCodes.get(mobile);
            if (kept == null || !kept[0].equals(req.get("code")) || !kept[1].equals(req.get("token"))) {
                return fail("验证码错误");
            }
            if (!req.has("newpassword") || !req.get("newpassword").equals(req.get("password"))) {
                return fail("两次输入的密码不一致");
            }
            store.smsCodes.remove(mobile);
        } else if (!req.has("password")) {
            return fail("请输入支付密码");
        }
        m.addProperty("_payPassword", req.get("password"));
        m.addProperty("_payFails", 0);
        return ok();
    }

    /**
     * The form that binds a new union-pay card: it posts to this stand-in (which stands in for
     * the bank's page too), with the member and time in orig and their SHA-256 as sign.
     */
    private static JsonObject bindCardParam(StubServer.Request req) {
        String base = "http://" + req.host;
        String orig = "memberId=" + req.memberId() + "&time=" + System.currentTimeMillis();
        String sign;
        try {
            byte[] hash = java.security.MessageDigest.getInstance("SHA-256")
                    .digest(orig.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            sign = hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            return fail(e.toString());
        }
        JsonObject data = new JsonObject();
        data.addProperty("submitUrl", base + "/api/v4/pay/unionBindCard");
        data.addProperty("orig", orig);
        data.addProperty("sign", sign);
        data.addProperty("returnurl", base + "/api/v4/pay/unionBindCard/return");
        data.addProperty("notifyurl", base + "/api/v4/pay/unionBindCard/notify");
        return ok(data);
    }

    static double number(JsonObject o, String field) {
        JsonElement e = o.get(field);
        if (e == null || e.isJsonNull()) {
            return 0;
        }
        try {
            return Double.parseDouble(text(e));
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    static String money(double d) {
        return String.format(Locale.ROOT, "%.2f", d);
    }
}
