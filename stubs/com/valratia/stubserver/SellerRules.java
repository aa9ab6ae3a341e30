/*
 * Stand-in for the shop's backend server: the shop owner's main-screen figures with rules of their
 * own. Routes names them "rule:seller.<name>"; ShopRules hands them here. The overview counts the
 * shop's online orders (orders of its shopId) by status; today's takings add up the shop's till
 * orders settled today ("down") and its online orders paid today ("up"). Marking all messages of
 * a type read changes the member's stored messages. The purchase order counts are the owner's
 * own purchase orders ("orders" of orderType purchase) by status. The version check (asked from
 * the shop owner's main screen and the settings) compares the stored latest release
 * ("appVersions") with the version the app sends. "shopId" is the shop the signed-in owner or
 * salesman works for. Moving operating income (the "shop" account) into purchase cash (the
 * "personal" account) takes two steps: the request keeps a pending transfer and sends an SMS code
 * to the member's mobile (printed to the console); the code confirms it and the money moves.
 * Binding a bank card for withdrawals: the bank's regions (provinces, then a province's cities)
 * and branches come from the stored lists; the card waits ("pendingBankCards") until the SMS code
 * sent to its reserved mobile comes back with the first withdrawal (AccountRules.withdraw).
 * The shop's evaluations: its goods evaluations filtered by content (with text, without, with
 * pictures), stars and age; its store ratings; and their counts and average stars.
 * A white bar's repayment (its transfer voucher, an uploaded picture) waits for the supplier to
 * confirm it ("WAITCONFIRM"). A shop registration (checked by the SMS code sent to its mobile) gives the mobile's member, new
 * or not, the shop role under review ("audit"), and keeps the application with its pictures.
 * Resubmitting the qualification keeps the four pictures sent (by their upload
 * id) and puts the application back under review ("authing"). The shop's QR code is a PNG picture of the address of the shop's page on
 * this server.
 */
package com.valratia.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.valratia.stubserver.StubServer.ok;
import static com.valratia.stubserver.StubServer.text;

class SellerRules {

    static JsonObject handle(String rule, StubServer.Request req) {
        StubServer.Store store = StubServer.store;
        switch (rule) {
            case "overview":
                return overview(store, req);
            case "payToday":
                return payToday(store, req);
            case "readAll":
                return readAll(store, req);
            case "purchaseCounts":
                return purchaseCounts(store, req);
            case "appVersion":
                return appVersion(store, req);
            case "bankRegions":
                return bankRegions(store, req);
            case "branchBanks":
                return branchBanks(store, req);
            case "bindCard":
                return bindCard(store, req);
            case "goodsEvaluations":
                return goodsEvaluations(store, req);
            case "evaluationInfo":
                return evaluationInfo(store, req);
            case "storeRatings":
                return storeRatings(store, req);
            case "whiteBarRepay":
                return whiteBarRepay(store, req);
            case "shopRegister":
                return shopRegister(store, req);
            case "purchaseCashApply":
                return purchaseCashApply(store, req);
            case "purchaseCashCheck":
                return purchaseCashCheck(store, req);
            case "qualificationApply":
                return qualificationApply(store, req);
            case "shopQRCode":
                return shopQRCode(req);
            case "shopId":
                return req.shopId() != null ? ok(new JsonPrimitive(req.shopId()))
                        : StubServer.fail("数据不存在");
            default:
                return StubServer.fail("unknown rule seller." + rule);
        }
    }

    private static JsonObject overview(StubServer.Store store, StubServer.Request req) {
        int undeliver = 0;
        int refund = 0;
        for (JsonObject o : store.ofShop("orders", req)) {
            String status = text(o.get("orderStatus"));
            if ("undeliver".equals(status)) {
                undeliver++;
            } else if ("refund".equals(status)) {
                refund++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("undeliverOrderCount", undeliver);
        data.addProperty("refundOrderCount", refund);
        BigDecimal balance = BigDecimal.ZERO;
        for (JsonObject b : store.mine("accountBalances", req)) {
            if (b.has("balance")) {
                balance = new BigDecimal(text(b.get("balance")));
            }
        }
        data.addProperty("balance", balance);
        return ok(data);
    }

    /** Today's paid orders: till orders ("down"), online orders ("up"), or both ("all"). */
    private static JsonObject payToday(StubServer.Store store, StubServer.Request req) {
        String type = req.get("type") == null ? "all" : req.get("type");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        int orders = 0;
        BigDecimal total = BigDecimal.ZERO;
        Set<String> customers = new HashSet<>();
        if (!"up".equals(type)) {
            for (JsonObject o : store.mine(TillRules.ORDERS, req)) {
                String status = text(o.get("status"));
                String time = text(o.get("createTime"));
                if (("COMPLETE".equals(status) || "ONACCOUNT".equals(status))
                        && time != null && time.startsWith(today)) {
                    orders++;
                    total = total.add(new BigDecimal(text(o.get("payMoney"))));
                    customers.add("till:" + text(o.get("buyMemberId")));
                }
            }
        }
        if (!"down".equals(type)) {
            for (JsonObject o : store.ofShop("orders", req)) {
                String status = text(o.get("orderStatus"));
                String time = text(o.get("placeTime"));
                if (status != null && !"unpay".equals(status) && !"cancel".equals(status)
                        && time != null && time.startsWith(today)) {
                    orders++;
                    total = total.add(new BigDecimal(text(o.get("payPrice"))));
                    customers.add("member:" + text(o.get("_owner")));
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("paySuccessTotalToday", orders);
        data.addProperty("payCustomerTotalToday", customers.size());
        data.addProperty("paySuccessTotalPriceToday", total);
        data.addProperty("guestUnitPriceToday", customers.isEmpty() ? BigDecimal.ZERO
                : total.divide(BigDecimal.valueOf(customers.size()), 2, RoundingMode.HALF_UP));
        return ok(data);
    }

    /** Marks the member's messages of the request's type (all types without one) read. */
    private static JsonObject readAll(StubServer.Store store, StubServer.Request req) {
        for (JsonObject msg : store.query("messages", req, null)) {
            msg.addProperty("read", true);
            msg.addProperty("readFlag", true);
        }
        return ok();
    }

    private static JsonObject purchaseCounts(StubServer.Store store, StubServer.Request req) {
        int unpay = 0;
        int undeliver = 0;
        int unreceipt = 0;
        int refund = 0;
        for (JsonObject o : store.mine("orders", req)) {
            if (!"purchase".equals(text(o.get("orderType")))) {
                continue;
            }
            String status = text(o.get("orderStatus"));
            if ("unpay".equals(status)) {
                unpay++;
            } else if ("undeliver".equals(status)) {
                undeliver++;
            } else if ("unreceipt".equals(status)) {
                unreceipt++;
            } else if ("refund".equals(status)) {
                refund++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("unpayNumber", unpay);
        data.addProperty("undeliverNumber", undeliver);
        data.addProperty("unreceiptNumber", unreceipt);
        data.addProperty("refundNumber", refund);
        return ok(data);
    }

    private static JsonObject appVersion(StubServer.Store store, StubServer.Request req) {
        JsonObject latest = null;
        for (JsonElement e : store.all("appVersions")) {
            JsonObject v = e.getAsJsonObject();
            String type = text(v.get("appType"));
            if ((type == null || type.equals(req.get("appType")))
                    && (latest == null || newer(text(v.get("versionName")), text(latest.get("versionName"))))) {
                latest = v;
            }
        }
        if (latest == null) {
            return StubServer.fail("数据不存在");
        }
        JsonObject data = latest.deepCopy();
        data.addProperty("isUpdate", newer(text(latest.get("versionName")), req.get("versionName")) ? 1 : 0);
        return ok(data);
    }

    /** True when version a (dotted numbers) is later than b. */
    private static boolean newer(String a, String b) {
        if (a == null) {
            return false;
        }
        if (b == null) {
            return true;
        }
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A bank's provinces (no parentCode) or a province's cities. */
    private static JsonObject bankRegions(StubServer.Store store, StubServer.Request req) {
        String parent = req.has("parentCode") ? req.get("parentCode") : "";
        com.google.gson.JsonArray found = new com.google.gson.JsonArray();
        for (JsonElement e : store.all("bankRegions")) {
            JsonObject r = e.getAsJsonObject();
            if (text(r.get("aprValue")).equals(req.get("aprValue")) && text(r.get("parentCode")).equals(parent)) {
                found.add(r);
            }
        }
        return ok(found);
    }

    /** A bank's branches in a city whose name holds the typed words. */
    private static JsonObject branchBanks(StubServer.Store store, StubServer.Request req) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.all("branchBanks")) {
            JsonObject b = e.getAsJsonObject();
            if (text(b.get("aprValue")).equals(req.get("aprValue"))
                    && text(b.get("cityAreacode")).equals(req.get("cityAreacode"))
                    && (!req.has("likeName") || text(b.get("bankLname")).contains(req.get("likeName")))) {
                found.add(b);
            }
        }
        return StubServer.items(found, req);
    }

    private static JsonObject bindCard(StubServer.Store store, StubServer.Request req) {
        String card = req.has("cardCode") ? req.get("cardCode") : "";
        if (!card.matches("\\d{12,19}")) {
            return StubServer.fail("银行卡号不正确");
        }
        String bank = req.get("aprShowmsg");
        if (ShopRules.findBy(store, "pingan/getBankList", "aprShowmsg", bank) == null) {
            return StubServer.fail("请选择银行");
        }
        if (!"平安银行".equals(bank) && ShopRules.findBy(store, "branchBanks", "bankBnkcode", req.get("bankBnkcode")) == null) {
            return StubServer.fail("请选择开户行");
        }
        String mobile = req.get("mobile");
        long id = Math.max(store.nextId("bankCards", "id"), store.nextId("pendingBankCards", "id"));
        for (JsonElement e : store.all("bankCards")) {
            id = Math.max(id, Long.parseLong(text(e.getAsJsonObject().get("id"))) + 1);
        }
        JsonObject pending = new JsonObject();
        pending.addProperty("_owner", req.memberId());
        pending.addProperty("id", String.valueOf(id));
        pending.addProperty("bankName", bank);
        pending.addProperty("bankCardCode", card.substring(0, 4) + " **** **** " + card.substring(card.length() - 4));
        pending.addProperty("icon", "");
        pending.addProperty("picUrl", "");
        pending.addProperty("_cardCode", card);
        pending.addProperty("_mobile", mobile);
        store.all("pendingBankCards").add(pending);
        store.sendCode(mobile, String.valueOf(id), "bindCard");
        JsonObject data = new JsonObject();
        data.addProperty("id", id);
        data.addProperty("status", 1);
        data.addProperty("cardCode", card);
        data.addProperty("subAcctNo", "SA" + req.memberId());
        data.addProperty("tranNetMemberCode", "M" + req.memberId());
        return ok(data);
    }

    private static boolean hasContent(JsonObject evaluation) {
        return evaluation.has("content") && !text(evaluation.get("content")).isEmpty();
    }

    private static boolean hasPictures(JsonObject evaluation) {
        return evaluation.has("picUrlList") && evaluation.getAsJsonArray("picUrlList").size() > 0;
    }

    private static JsonObject goodsEvaluations(StubServer.Store store, StubServer.Request req) {
        String content = req.has("evaluateContent") ? req.get("evaluateContent") : "ALL";
        int stars = req.intParam(0, "goodsStarLevel");
        String age = req.has("evaluateTime") ? req.get("evaluateTime") : "ALL";
        long days = "ONEDAY".equals(age) ? 1 : "SEVENDAYS".equals(age) ? 7 : "THIRTYDAYS".equals(age) ? 30 : -1;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject e : store.ofShop("shopEvaluations", req)) {
            if (("HAVECONTENT".equals(content) && !hasContent(e)) || ("NOCONTENT".equals(content) && hasContent(e))
                    || ("PICURL".equals(content) && !hasPictures(e))) {
                continue;
            }
            if (stars > 0 && e.get("goodsStarLevel").getAsInt() != stars) {
                continue;
            }
            if (days > 0 && System.currentTimeMillis() - StubServer.millis(text(e.get("evaluateTime"))) > days * 24L * 3600 * 1000) {
                continue;
            }
            found.add(e);
        }
        return StubServer.items(found, req);
    }

    private static JsonObject evaluationInfo(StubServer.Store store, StubServer.Request req) {
        List<JsonObject> evaluations = store.ofShop("shopEvaluations", req);
        int withContent = 0;
        int withPictures = 0;
        for (JsonObject e : evaluations) {
            withContent += hasContent(e) ? 1 : 0;
            withPictures += hasPictures(e) ? 1 : 0;
        }
        List<JsonObject> ratings = store.ofShop("shopRatings", req);
        JsonObject data = new JsonObject();
        data.add("shopId", req.member.get("shopId"));
        data.addProperty("totalEvaluate", evaluations.size());
        data.addProperty("totalHaveContent", withContent);
        data.addProperty("totalNoContent", evaluations.size() - withContent);
        data.addProperty("totalPicUrl", withPictures);
        String[][] averages = {{"integratedStar", "integrated"}, {"deliverySpeedStar", "deliverySpeed"},
                {"afterSaleStar", "afterSale"}};
        for (String[] a : averages) {
            double sum = 0;
            for (JsonObject r : ratings) {
                sum += r.get(a[1]).getAsDouble();
            }
            data.addProperty(a[0], ratings.isEmpty() ? 0 : Math.round(sum / ratings.size() * 10) / 10.0);
        }
        return ok(data);
    }

    private static JsonObject storeRatings(StubServer.Store store, StubServer.Request req) {
        List<JsonObject> found = store.ofShop("shopRatings", req);
        return StubServer.items(found, req);
    }

    private static JsonObject whiteBarRepay(StubServer.Store store, StubServer.Request req) {
        JsonObject bar = null;
        for (JsonObject b : store.mine("whiteBars", req)) {
            if (text(b.get("id")).equals(req.get("id"))) {
                bar = b;
            }
        }
        if (bar == null) {
            return StubServer.fail("白条不存在");
        }
        if ("WAITCONFIRM".equals(text(bar.get("repayState")))) {
            return StubServer.fail("您上传的还款凭证供货商还在确认中，请耐心等候");
        }
        JsonObject voucher = ShopRules.findBy(store, "uploads", "id", req.get("picId"));
        if (voucher == null) {
            return StubServer.fail("请上传凭证图片");
        }
        JsonObject repay = new JsonObject();
        repay.addProperty("_owner", req.memberId());
        repay.add("whiteBarId", bar.get("id"));
        repay.add("picUrl", voucher.get("url"));
        repay.addProperty("realRepay", req.get("realRepay"));
        store.all("whiteBarRepays").add(repay);
        bar.addProperty("repayState", "WAITCONFIRM");
        return ok();
    }

    private static JsonObject shopRegister(StubServer.Store store, StubServer.Request req) {
        String mobile = req.get("mobile");
        if (mobile == null || !ShopRules.codeMatches(store, req, mobile)) {
            return StubServer.fail("验证码错误");
        }
        JsonObject member = ShopRules.findMember(store, mobile);
        if (member != null && member.getAsJsonArray("_roles").contains(new JsonPrimitive("shop"))) {
            return StubServer.fail("该手机号已入驻");
        }
        if (member == null) {
            if (!req.has("password")) {
                return StubServer.fail("请设置登录密码");
            }
            member = new JsonObject();
            member.addProperty("memberId", store.nextId("members", "memberId"));
            member.addProperty("mobile", mobile);
            member.addProperty("nickName", mobile);
            member.addProperty("_password", req.get("password"));
            member.add("_roles", new com.google.gson.JsonArray());
            store.all("members").add(member);
        }
        member.getAsJsonArray("_roles").add("shop");
        member.addProperty("status", "audit");
        JsonObject apply = new JsonObject();
        apply.add("memberId", member.get("memberId"));
        for (String field : new String[]{"mobile", "shopName", "contactName", "idCode", "houseNumber",
                "salesmanNo", "locationNotes", "code", "address", "shopLongitude", "shopLatitude"}) {
            if (req.has(field)) {
                apply.addProperty(field, req.get(field));
            }
        }
        String[][] pictures = {{"businessIicenseImgUid", "businessIicenseImgUrl"},
                {"cardFrontImgUid", "cardFrontImgUrl"}, {"cardBackImgUid", "cardBackImgUrl"}};
        for (String[] pic : pictures) {
            JsonObject upload = ShopRules.findBy(store, "uploads", "uid", req.get(pic[0]));
            if (upload == null) {
                return StubServer.fail("请上传资质图片");
            }
            apply.add(pic[0], upload.get("uid"));
            apply.add(pic[1], upload.get("url"));
        }
        com.google.gson.JsonArray shopPics = new com.google.gson.JsonArray();
        for (String uid : (req.has("shopImgUid") ? req.get("shopImgUid") : "").split(",")) {
            JsonObject upload = ShopRules.findBy(store, "uploads", "uid", uid);
            if (upload != null) {
                JsonObject pic = new JsonObject();
                pic.add("shopImgUid", upload.get("uid"));
                pic.add("shopImgUrl", upload.get("url"));
                shopPics.add(pic);
            }
        }
        if (shopPics.size() == 0) {
            return StubServer.fail("请上传至少一张门店实景图片");
        }
        apply.add("shopImgList", shopPics);
        store.all("shop/getShopDetailResult").add(apply);
        JsonObject ans = ok();
        ans.addProperty("message", "提交成功");
        return ans;
    }

    private static JsonObject purchaseCashApply(StubServer.Store store, StubServer.Request req) {
        List<JsonObject> from = AccountRules.accounts(store, req, "shop");
        double money = req.number(0, "money");
        if (from.isEmpty()) {
            return StubServer.fail("账户不存在");
        }
        if (money <= 0 || money > AccountRules.number(from.get(0), "balance")) {
            return StubServer.fail("可转入金额不足");
        }
        String mobile = text(AccountRules.member(store, req).get("mobile"));
        JsonObject transfer = new JsonObject();
        transfer.addProperty("_owner", req.memberId());
        transfer.addProperty("orderNo", store.nextNo("PC"));
        transfer.addProperty("messageNo", store.nextNo("MSG"));
        transfer.addProperty("mobile", mobile);
        transfer.addProperty("money", money);
        transfer.addProperty("state", "pending");
        store.all("purchaseCashTransfers").add(transfer);
        store.sendCode(mobile, text(transfer.get("messageNo")), "workingCash");
        JsonObject data = new JsonObject();
        data.add("orderNo", transfer.get("orderNo"));
        data.add("messageNo", transfer.get("messageNo"));
        data.addProperty("mobile", mobile);
        return ok(data);
    }

    private static JsonObject purchaseCashCheck(StubServer.Store store, StubServer.Request req) {
        JsonObject transfer = null;
        for (JsonObject t : store.mine("purchaseCashTransfers", req)) {
            if (text(t.get("orderNo")).equals(req.get("orderNo")) && "pending".equals(text(t.get("state")))) {
                transfer = t;
            }
        }
        if (transfer == null) {
            return StubServer.fail("转入申请不存在");
        }
        String mobile = text(transfer.get("mobile"));
        String[] kept = store.smsCodes.get(mobile);
        JsonObject data = new JsonObject();
        if (kept == null || !kept[0].equals(req.get("checkCode")) || !kept[1].equals(req.get("messageNo"))) {
            data.addProperty("flag", false);
            data.addProperty("msg", "验证码错误");
            return ok(data);
        }
        store.smsCodes.remove(mobile);
        List<JsonObject> from = AccountRules.accounts(store, req, "shop");
        List<JsonObject> to = AccountRules.accounts(store, req, "personal");
        double money = transfer.get("money").getAsDouble();
        if (from.isEmpty() || to.isEmpty() || money > AccountRules.number(from.get(0), "balance")) {
            return StubServer.fail("可转入金额不足");
        }
        JsonObject shop = from.get(0);
        shop.addProperty("balance", AccountRules.money(AccountRules.number(shop, "balance") - money));
        shop.addProperty("withdrawCashBal", AccountRules.money(Math.max(0,
                AccountRules.number(shop, "withdrawCashBal") - money)));
        JsonObject cash = to.get(0);
        cash.addProperty("balance", AccountRules.money(AccountRules.number(cash, "balance") + money));
        cash.addProperty("withdrawCashBal", AccountRules.money(AccountRules.number(cash, "withdrawCashBal") + money));
        transfer.addProperty("state", "done");
        data.addProperty("flag", true);
        data.addProperty("msg", "");
        return ok(data);
    }

    private static JsonObject qualificationApply(StubServer.Store store, StubServer.Request req) {
        JsonObject apply = ShopRules.findBy(store, "shop/updateShopApply/detail", "shopId",
                text(req.member.get("shopId")));
        if (apply == null) {
            return StubServer.fail("数据不存在");
        }
        String[][] pictures = {{"shopImgId", "shopImgUrl"}, {"businessLicenseImgId", "businessLicenseUrl"},
                {"cardFrontImgId", "cardFrontUrl"}, {"cardBackImgId", "cardBackUrl"}};
        for (String[] pic : pictures) {
            if (!req.has(pic[0])) {
                return StubServer.fail("请上传全部资质图片");
            }
        }
        for (String[] pic : pictures) {
            String id = req.get(pic[0]);
            if (!id.equals(text(apply.get(pic[0])))) {
                JsonObject upload = ShopRules.findBy(store, "uploads", "id", id);
                if (upload == null) {
                    return StubServer.fail("图片不存在");
                }
                apply.addProperty(pic[0], Long.parseLong(id));
                apply.add(pic[1], upload.get("url"));
            }
        }
        apply.addProperty("authType", "authing");
        JsonObject ans = ok();
        ans.addProperty("message", "提交成功");
        return ans;
    }

    /** A PNG of the QR code of the shop's page address (answered as an image, not JSON). */
    private static JsonObject shopQRCode(StubServer.Request req) {
        if (!req.member.has("shopId")) {
            return StubServer.fail("数据不存在");
        }
        String address = "http://" + req.host + "/shop?shopId=" + text(req.member.get("shopId"));
        try {
            com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter()
                    .encode(address, com.google.zxing.BarcodeFormat.QR_CODE, 300, 300);
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(matrix.getWidth(),
                    matrix.getHeight(), java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", png);
            JsonObject ans = ok();
            ans.addProperty("_png", java.util.Base64.getEncoder().encodeToString(png.toByteArray()));
            return ans;
        } catch (Exception e) {
            return StubServer.fail(e.toString());
        }
    }
}
