/*
 * Translates a jump code, plus an optional id, URL, title, status and ampersand-separated
 * parameter string, into navigation to a named page of the given BaseFragment. For most codes it
 * first fills a Bundle with the arguments that page reads. Two methods take these fields as
 * separate strings: one targets buyer-side page names and the other seller-side ones. The other
 * two read the same fields from a MessageBean. They try the URL first, then the turn type, and
 * otherwise open a message detail page. No state is kept between calls apart from the log tag, and
 * a turn type that no case matches opens nothing.
 */
package com.valratia.user.util;

import android.os.Bundle;
import android.text.TextUtils;

import com.valratia.AppConstants;
import com.valratia.bean.MessageBean;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.MyTextUtils;
import com.valratia.utils.MyTimeZoneUtil;

/**
 * Every jump goes through the BaseFragment passed in: usually its openPage, once its gotoPage, and
 * for PURCHASE the activity it returns from getMyActivity.
 */
public class JumpUtils {
    /**
     * Tag for the debug lines logged while parameter strings are parsed.
     */
    private static final String TAG = "JumpUtils";

    /**
     * Buyer-side dispatch on turnType. Each case reads only the arguments it needs: type for "No",
     * turnUrl and turnTitle for "H5", urlParams for "GOODSID", turnId for the id-based cases, and
     * turnId with articleStatus for "article". Missing required input usually makes the method
     * return without navigating.
     */
    public static void jumpToPage(
            String type, String turnType, String turnUrl, String turnTitle, String turnId,
            String articleStatus, String urlParams,
            BaseFragment baseFragment) {

        // Switching on a null String throws NullPointerException, so this guard also keeps a null
        // turnType from reaching the switch.
        if (TextUtils.isEmpty(turnType)) {
            return;
        }

        switch (turnType) {
            case "No":
                // With a type present, only "activity", "cOrder" and "advice" open a page; any
                // other type matches no inner case and nothing happens. Only an empty type reaches
                // the message center, and that is the one jump that uses gotoPage.
                if (!TextUtils.isEmpty(type)) {
                    switch (type) {
                        case "activity":
                            baseFragment.openPage("promotion_message", null, true);
                            break;
                        case "cOrder":
                            baseFragment.openPage("order_message", null, true);
                            break;
                        case "advice":
                            baseFragment.openPage("service_message", null, true);
                            break;
                    }
                } else {
                    baseFragment.gotoPage("message_center", null, true);
                }
                break;
            case "H5":
                if (!TextUtils.isEmpty(turnUrl)) {
                    Bundle bundleH5 = new Bundle();
                    // A blank turnTitle falls back to the fixed default title. The URL is passed
                    // through CommonMethod.getTotalUrl before the web view receives it.
                    bundleH5.putString("title", TextUtils.isEmpty(turnTitle) ? "网页" : turnTitle);
                    bundleH5.putString("turn_url", CommonMethod.getTotalUrl(turnUrl));
                    baseFragment.openPage("seller_webview_fragment", bundleH5, true);
                }
                break;
            case "GOODSID":
                // urlParams is parsed by hand. For example, "goodsId=12&shopId=3&goodsNo=A1"
                // splits into three pairs. Each pair is tested against all three keys, and the
                // text after the key is trimmed and kept. The result is goodsId 12 and shopId 3 as
                // longs and goodsNo "A1" as a string. A key that never appears stays "" and is
                // left out of the bundle.
                if (!TextUtils.isEmpty(urlParams)) {
                    try {
                        String[] arr = urlParams.split("&");
                        String goodsId = "";
                        String strShopId = "";
                        String goodsNo = "";
                        // Matching uses contains, so a key is found anywhere inside a pair. If a
                        // key occurs in several pairs, the last one wins.
                        for (String str : arr) {
                            if (str.contains("goodsId=")) {
                                // For a pair with nothing after the key, such as "goodsId=", split
                                // drops the trailing empty piece and returns one element. Index 1
                                // then throws, the catch below takes it, and no page opens.
                                goodsId = str.split("goodsId=")[1].trim();
                                LoggerUtil.d(TAG, "goodsId=" + goodsId);
                            }
                            if (str.contains("shopId=")) {
                                strShopId = str.split("shopId=")[1].trim();
                                LoggerUtil.d(TAG, "mStrShopId=" + strShopId);
                            }
                            if (str.contains("goodsNo=")) {
                                goodsNo = str.split("goodsNo=")[1].trim();
                                LoggerUtil.d(TAG, "goodsNo=" + goodsNo);
                            }
                        }
                        Bundle bundleGoods = new Bundle();
                        if (!TextUtils.isEmpty(goodsId)) {
                            // A value that is not a valid long throws NumberFormatException here,
                            // which the catch below also absorbs.
                            bundleGoods.putLong("goodsId", Long.valueOf(goodsId));
                        }
                        if (!TextUtils.isEmpty(strShopId)) {
                            bundleGoods.putLong("shopId", Long.valueOf(strShopId));
                        }
                        if (!TextUtils.isEmpty(goodsNo)) {
                            bundleGoods.putString("goodsNo", goodsNo);
                        }
                        baseFragment.openPage("goods_detail", bundleGoods, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case "BRANDID":
                if (TextUtils.isEmpty(turnId)) {
                    return;
                }
                Bundle bundleBrand = new Bundle();
                // Appending "" to a String changes nothing. A turnId that is not an int throws
                // NumberFormatException out of this method, because this case has no try block.
                // The buyer search page reads the key "brand_id", while the seller variant uses
                // "brandId".
                bundleBrand.putInt("brand_id", Integer.valueOf(turnId + ""));
                bundleBrand.putBoolean("isSearch", false);
                baseFragment.openPage("goods_search", bundleBrand, false);
                break;
            case "CLASSID":
                if (TextUtils.isEmpty(turnId)) {
                    return;
                }
                Bundle bundleOneLevel = new Bundle();
                // Same pattern as BRANDID, but the id goes under "oneLevelId" on the same search
                // page. Non-numeric input again propagates as NumberFormatException.
                bundleOneLevel.putInt("oneLevelId", Integer.valueOf(turnId + ""));
                bundleOneLevel.putBoolean("isSearch", false);
                baseFragment.openPage("goods_search", bundleOneLevel, false);
                break;
            case "spike": //秒杀专区
                // These two codes need no arguments and always open a fixed page.
                baseFragment.openPage("time_spike", null, true);
                break;
            case "bargain": //砍价专区
                baseFragment.openPage("cut_area", null, true);
                break;
            case "Score": //积分
                Bundle bundleScore = new Bundle();
                // The shared score page is told which client it serves: "GOODS" here and in
                // messageToPage, "STOCK" on the seller side.
                bundleScore.putString("userClient", "GOODS");
                baseFragment.openPage("seller_score_detail", bundleScore, true);
                break;
            case "ORDERDETAIL": //跳转到订单详情
                // The order id is passed through as a string without parsing, so any non-empty
                // turnId is accepted.
                if (MyTextUtils.isEmpty(turnId)) {
                    return;
                }
                Bundle orderBundle = new Bundle();
                orderBundle.putString("orderId", turnId + "");
                baseFragment.openPage("order_detail_common", orderBundle, true);
                break;
            case "WITHDRAW":
                // An empty session id counts as logged out and sends the user to login instead of
                // the balance page. This reads the static AppConstants.member at call time.
                if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                    baseFragment.openPage("login_new", null, true);
                } else {
                    baseFragment.openPage("balance_center", null, true);
                }
                break;
            case "CREDCARDBAG":
                Bundle bebundle = new Bundle();
                // Both card-bag codes open the same page; they differ only in the "position" int,
                // 0 here and 1 for CCOUPONCARDBAG.
                bebundle.putInt("position", 0);
                baseFragment.openPage("card_bag", bebundle, true);
                break;
            case "CCOUPONCARDBAG":
                Bundle bundlefragment = new Bundle();
                bundlefragment.putInt("position", 1);
                baseFragment.openPage("card_bag", bundlefragment, true);
                break;
            case "article": //发现模块
                // Both turnId and articleStatus are required. turnId must parse as a long,
                // otherwise NumberFormatException escapes. Status "1" opens the article page, and
                // every other non-empty status, not just "2", opens the video page.
                if (MyTextUtils.isEmpty(turnId) || MyTextUtils.isEmpty(articleStatus)) {
                    return;
                }
                Bundle bundlefind = new Bundle();
                bundlefind.putLong("articleId", Long.valueOf(turnId));
                if (articleStatus.equals("1")) {//1 图文
                    baseFragment.openPage("find_detail_article", bundlefind, true);
                } else {//2 视频
                    baseFragment.openPage("find_detail_video", bundlefind, true);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Seller-side counterpart of jumpToPage, with the same parameters. It has its own set of codes
     * and seller page names, and for GOODSID it reads turnId rather than urlParams.
     */
    public static void jumpToSellerPage(
            String type, String turnType, String turnUrl, String turnTitle, String turnId,
            String articleStatus, String urlParams,
            BaseFragment baseFragment) {

        if (TextUtils.isEmpty(turnType)) {
            return;
        }

        switch (turnType) {
            case "No":
                // Unlike jumpToPage, an empty type opens nothing, and the accepted types are the
                // four seller message kinds.
                if (!TextUtils.isEmpty(type)) {
                    switch (type) {
                        case "activity":
                            baseFragment.openPage("seller_promotion_message", null, true);
                            break;
                        case "purchaseOrder":
                            baseFragment.openPage("seller_purchase_message", null, true);
                            break;
                        case "saleOrder":
                            baseFragment.openPage("seller_sale_message", null, true);
                            break;
                        case "advice":
                            baseFragment.openPage("seller_service_message", null, true);
                            break;
                    }
                }
                break;
            case "H5":
                if (!TextUtils.isEmpty(turnUrl)) {
                    Bundle bundleH5 = new Bundle();
                    bundleH5.putString("title", TextUtils.isEmpty(turnTitle) ? "网页" : turnTitle);
                    bundleH5.putString("turn_url", CommonMethod.getTotalUrl(turnUrl));
                    baseFragment.openPage("seller_webview_fragment", bundleH5, true);
                }
                break;
            case "GOODSID":
                if (MyTextUtils.isEmpty(turnId)) {
                    return;
                }
                Bundle bundleGoods = new Bundle();
                // The goods id comes straight from turnId as a long. A non-numeric value throws
                // NumberFormatException to the caller.
                bundleGoods.putLong("goodsId", Long.valueOf(turnId + ""));
                baseFragment.openPage("seller_goods_detail", bundleGoods, true);
                break;
            case "BRANDID":
                if (MyTextUtils.isEmpty(turnId)) {
                    return;
                }
                Bundle bundleBrand = new Bundle();
                // Integer.valueOf here takes turnId without the "" append; the result is the same
                // int.
                bundleBrand.putInt("brandId", Integer.valueOf(turnId));
                bundleBrand.putBoolean("isSearch", false);
                baseFragment.openPage("seller_goods_search", bundleBrand, true);
                break;
            case "CLASSID":
                if (MyTextUtils.isEmpty(turnId)) {
                    return;
                }
                // -1 marks "no category". For turnId "25" the bundle holds oneLevelId 25 and
                // isSearch false. For "-1" it holds only isSearch, so the search page gets no
                // oneLevelId key.
                int oneLevelId = Integer.valueOf(turnId + "");
                Bundle bundleOneLevel = new Bundle();
                if (oneLevelId != -1) {
                    bundleOneLevel.putInt("oneLevelId", oneLevelId);
                }
                bundleOneLevel.putBoolean("isSearch", false);
                baseFragment.openPage("seller_goods_search", bundleOneLevel, true);
                break;
            case "Score": //积分
                Bundle bundleScore = new Bundle();
                bundleScore.putString("userClient", "STOCK");
                baseFragment.openPage("seller_score_detail", bundleScore, true);
                break;
            case "SpecialSellGoodsList": //特供专区
                baseFragment.openPage("seller_limited_sale", null, true);
                break;
            case "GOLDCOIN"://金币
                // Only status "1" (detail) and "2" (the other gold page) navigate; any other
                // non-empty status does nothing.
                if (TextUtils.isEmpty(articleStatus)) return;

                if (articleStatus.equals("1")) {
                    baseFragment.openPage("gold_detail", null, true);
                } else if (articleStatus.equals("2")) {
                    baseFragment.openPage("gold_sup", null, true);
                }
                break;
            case "COMBO":
                baseFragment.openPage("seller_mix_super", null, true);
                break;
            case "SHOPPROMOTION":
                baseFragment.openPage("sup_all_promotion", null, true);
                break;
            case "PURCHASE": //跳转到采购商城
                // This jump starts the seller entry screen through CommonMethod with page index 1,
                // using the fragment's activity instead of openPage.
                CommonMethod.doIntentToEntrySellerFragmentWithPage(baseFragment.getMyActivity(), 1);
                break;
            case "live":
                // An empty turnId shows the fixed toast and stops. Otherwise turnId only gates the
                // jump, because the page is opened with a null bundle.
                if (MyTextUtils.isEmpty(turnId)) {
                    UIUtil.showToast("直播已结束");
                    return;
                }
                baseFragment.openPage("hgd_college", null, true);
                break;
            case "BWhiteBar":
                baseFragment.openPage("seller_white_bar", null, true);
                break;
            case "SupGoodsLib": //供货商商品库
                baseFragment.openPage("sup_goods_lib", null, true);
                break;
            case "WITHDRAW":
                // On the seller side WITHDRAW opens asset management directly, with no session
                // check.
                baseFragment.openPage("assets_management", null, true);
                break;
            case "SWELL":
                Bundle bundle = new Bundle();
                bundle.putString("roleType", "shop");
                baseFragment.openPage("swell_list", bundle, true);
                break;
            case "BrandUnPutaway": //未铺货
                Bundle bundle1 = new Bundle();
                bundle1.putString("putaway", "unputaway");
                baseFragment.openPage("brand_manage", bundle1, true);
                break;
            case "BrandSupGoods": //厂商商品
                // Same hand parsing as GOODSID, with four keys. For example,
                // "supName=A&shopId=7&brandId=5&supId=9" yields shopId 7, brandId 5 and supId 9.
                // Here all three numbers are parsed unconditionally, so if any key is missing its
                // "" fails to parse, the catch swallows the exception, and no page opens. supName
                // may stay "".
                if (!TextUtils.isEmpty(urlParams)) {
                    try {
                        String[] arr = urlParams.split("&");
                        String supName = "";
                        String strShopId = "";
                        String brandId = "";
                        String supId = "";
                        for (String str : arr) {
                            if (str.contains("supName=")) {
                                supName = str.split("supName=")[1].trim();
                                LoggerUtil.d(TAG, "supName=" + supName);
                            }
                            if (str.contains("shopId=")) {
                                strShopId = str.split("shopId=")[1].trim();
                                LoggerUtil.d(TAG, "mStrShopId=" + strShopId);
                            }
                            if (str.contains("brandId=")) {
                                brandId = str.split("brandId=")[1].trim();
                                LoggerUtil.d(TAG, "goodsNo=" + brandId);
                            }
                            if (str.contains("supId=")) {
                                supId = str.split("supId=")[1].trim();
                                LoggerUtil.d(TAG, "supId=" + supId);
                            }
                        }
                        Bundle bundleSup = new Bundle();
                        // The source marker is fixed to "unputaway", the same value BrandUnPutaway
                        // puts under "putaway".
                        bundleSup.putString("from", "unputaway");
                        bundleSup.putString("supName", supName + "");
                        bundleSup.putLong("shopId", Long.valueOf(strShopId));
                        bundleSup.putInt("brandId", Integer.valueOf(brandId));
                        bundleSup.putInt("supId", Integer.valueOf(supId));
                        baseFragment.openPage("sup_goods", bundleSup, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case "BREDCARDBAG":
                Bundle bebundle = new Bundle();
                bebundle.putInt("position", 0);
                baseFragment.openPage("seller_card_bag", bebundle, true);
                break;
            case "BCOUPONCARDBAG":
                Bundle bcbundle = new Bundle();
                bcbundle.putInt("position", 1);
                baseFragment.openPage("seller_card_bag", bcbundle, true);
                break;
            default:
                break;
        }

    }

    /**
     * Buyer-side handling of a tapped message. A non-empty turnUrl wins over turnType, and a
     * message with neither opens the generic detail page. The message must be non-null, since its
     * getters are called at once.
     */
    public static void messageToPage(MessageBean messageBean, BaseFragment baseFragment) {

        if (!TextUtils.isEmpty(messageBean.getTurnUrl())) {
            Bundle bundleH5 = new Bundle();
            bundleH5.putString("title", messageBean.getTitle() + "");
            // Unlike jumpToPage, the URL is not passed through getTotalUrl. Concatenating "" turns
            // a null title into the text "null".
            bundleH5.putString("turn_url", messageBean.getTurnUrl() + "");
            baseFragment.openPage("seller_webview_fragment", bundleH5, true);
        } else if (!TextUtils.isEmpty(messageBean.getTurnType())) {
            // This switch has no default branch, so an unknown turn type returns without
            // navigating.
            switch (messageBean.getTurnType()) {
                case "spike": //秒杀专区
                    baseFragment.openPage("time_spike", null, true);
                    break;
                case "bargain": //砍价专区
                    baseFragment.openPage("cut_area", null, true);
                    break;
                case "Score": //积分
                    Bundle bundleScore = new Bundle();
                    bundleScore.putString("userClient", "GOODS");
                    baseFragment.openPage("seller_score_detail", bundleScore, true);
                    break;
                case "WITHDRAW":
                    if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                        baseFragment.openPage("login_new", null, true);
                    } else {
                        baseFragment.openPage("balance_center", null, true);
                    }
                    break;
                case "CREDCARDBAG":
                    Bundle bebundle = new Bundle();
                    bebundle.putInt("position", 0);
                    baseFragment.openPage("card_bag", bebundle, true);
                    break;
                case "CCOUPONCARDBAG":
                    Bundle bundlefragment = new Bundle();
                    bundlefragment.putInt("position", 1);
                    baseFragment.openPage("card_bag", bundlefragment, true);
                    break;
                case "GOODSID":
                    // Identical parsing to the GOODSID case of jumpToPage; see the trace there.
                    if (!TextUtils.isEmpty(messageBean.getUrlParams())) {
                        try {
                            String[] arr = messageBean.getUrlParams().split("&");
                            String goodsId = "";
                            String strShopId = "";
                            String goodsNo = "";
                            for (String str : arr) {
                                if (str.contains("goodsId=")) {
                                    goodsId = str.split("goodsId=")[1].trim();
                                    LoggerUtil.d(TAG, "goodsId=" + goodsId);
                                }
                                if (str.contains("shopId=")) {
                                    strShopId = str.split("shopId=")[1].trim();
                                    LoggerUtil.d(TAG, "mStrShopId=" + strShopId);
                                }
                                if (str.contains("goodsNo=")) {
                                    goodsNo = str.split("goodsNo=")[1].trim();
                                    LoggerUtil.d(TAG, "goodsNo=" + goodsNo);
                                }
                            }
                            Bundle bundleGoods = new Bundle();
                            if (!TextUtils.isEmpty(goodsId)) {
                                bundleGoods.putLong("goodsId", Long.valueOf(goodsId));
                            }
                            if (!TextUtils.isEmpty(strShopId)) {
                                bundleGoods.putLong("shopId", Long.valueOf(strShopId));
                            }
                            if (!TextUtils.isEmpty(goodsNo)) {
                                bundleGoods.putString("goodsNo", goodsNo);
                            }
                            baseFragment.openPage("goods_detail", bundleGoods, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case "BRANDID":
                    // Only null is rejected. The id is turned into text and back into an int, so
                    // 42 becomes "42" and then 42. A value outside the int range throws
                    // NumberFormatException uncaught.
                    if (messageBean.getTurnId() == null) {//跳转id不正常
                        return;
                    }
                    Bundle bundleBrand = new Bundle();
                    bundleBrand.putInt("brand_id", Integer.valueOf(messageBean
                            .getTurnId() + ""));
                    bundleBrand.putBoolean("isSearch", false);
                    baseFragment.openPage("goods_search", bundleBrand, false);
                    break;
                case "CLASSID":
                    if (messageBean.getTurnId() == null) {//跳转id不正常
                        return;
                    }
                    Bundle bundleOneLevel = new Bundle();
                    bundleOneLevel.putInt("oneLevelId", Integer.valueOf
                            (messageBean.getTurnId() + ""));
                    bundleOneLevel.putBoolean("isSearch", false);
                    baseFragment.openPage("goods_search", bundleOneLevel, false);
                    break;
                case "CTradeBill"://交易明细
                    baseFragment.openPage("trade_bill", null, true);
                    break;
                case "CCardBag"://卡包
                    // Unlike CREDCARDBAG, this opens the card bag with a null bundle, so no
                    // position is passed.
                    baseFragment.openPage("card_bag", null, false);
                    break;
                case "ORDERDETAIL": //跳转到订单详情
                    if (messageBean.getTurnId() == null) {
                        return;
                    }
                    Bundle orderBundle = new Bundle();
                    orderBundle.putString("orderId", messageBean.getTurnId() + "");
                    baseFragment.openPage("order_detail_common", orderBundle, true);
                    break;
                case "article": //发现模块
                    if (messageBean.getTurnId() == null || messageBean.getArticleStatus() == null) {
                        return;
                    }
                    Bundle bundlefind = new Bundle();
                    // getTurnId is stored as a long directly. The status is compared with the
                    // boxed integer 1, not the string "1" used by jumpToPage, and any other value
                    // opens the video page.
                    bundlefind.putLong("articleId", messageBean.getTurnId());
                    if (messageBean.getArticleStatus().equals(1)) {//1 图文
                        baseFragment.openPage("find_detail_article", bundlefind, true);
                    } else {//2 视频
                        baseFragment.openPage("find_detail_video", bundlefind, true);
                    }
                    break;
            }
        } else {
            Bundle bundle = new Bundle();
            // The extra top title is set only when the type equals "activity", ignoring case.
            if (!TextUtils.isEmpty(messageBean.getType()) && "activity".equalsIgnoreCase
                    (messageBean.getType())) {
                bundle.putString("topTitle", "优惠活动详情");
            }
            bundle.putString("title", messageBean.getTitle());
            // The creation time is formatted by MyTimeZoneUtil.getTime before being handed to the
            // detail page, along with the title and content.
            bundle.putString("time", MyTimeZoneUtil.getTime(messageBean
                    .getCreateTime
                            ()));
            bundle.putString("content", messageBean.getContent());
            baseFragment.openPage("message_detail", bundle, false);

        }
    }

    /**
     * Seller-side handling of a tapped message, in the same three-step order as messageToPage: URL
     * first, then turn type, then the detail page. Its cases mirror jumpToSellerPage, but ids come
     * from the bean.
     */
    public static void messageToSellerPage(MessageBean messageBean, BaseFragment baseFragment) {

        if (!TextUtils.isEmpty(messageBean.getTurnUrl())) {
            Bundle bundleH5 = new Bundle();
            bundleH5.putString("title", messageBean.getTitle() + "");
            bundleH5.putString("turn_url", messageBean.getTurnUrl() + "");
            baseFragment.openPage("seller_webview_fragment", bundleH5, true);
        } else if (!TextUtils.isEmpty(messageBean.getTurnType())) {
            switch (messageBean.getTurnType()) {
                case "SpecialSellGoodsList": //特供专区
                    baseFragment.openPage("seller_limited_sale", null, true);
                    break;
                case "GOODSID":
                    if (messageBean.getTurnId() == null) {
                        return;
                    }
                    Bundle bundleGoods = new Bundle();
                    // The id is used as a long directly, with no parsing step.
                    bundleGoods.putLong("goodsId", messageBean.getTurnId());
                    baseFragment.openPage("seller_goods_detail", bundleGoods, true);
                    break;
                case "BRANDID":
                    if (messageBean.getTurnId() == null) {//跳转id不正常
                        return;
                    }
                    Bundle bundleBrand = new Bundle();
                    bundleBrand.putInt("brandId", Integer.valueOf(messageBean
                            .getTurnId() + ""));
                    bundleBrand.putBoolean("isSearch", false);
                    baseFragment.openPage("seller_goods_search", bundleBrand, true);
                    break;
                case "CLASSID":
                    if (messageBean.getTurnId() == null) {//跳转id不正常
                        return;
                    }
                    // Same -1 rule as the CLASSID case of jumpToSellerPage: -1 leaves oneLevelId
                    // out, and any other int is passed on.
                    int oneLevelId = Integer.valueOf(messageBean
                            .getTurnId() + "");
                    Bundle bundleOneLevel = new Bundle();
                    if (oneLevelId != -1) {
                        bundleOneLevel.putInt("oneLevelId", oneLevelId);
                    }
                    bundleOneLevel.putBoolean("isSearch", false);
                    baseFragment.openPage("seller_goods_search", bundleOneLevel, true);
                    break;
                case "Score": //积分
                    Bundle bundleScore = new Bundle();
                    bundleScore.putString("userClient", "STOCK");
                    baseFragment.openPage("seller_score_detail", bundleScore, true);
                    break;
                case "BCardBag"://卡包
                    baseFragment.openPage("seller_card_bag", null, true);
                    break;
                case "BTradeBill"://交易明细
                    baseFragment.openPage("trade_bill", null, true);
                    break;
                case "BWhiteBar":
                    baseFragment.openPage("seller_white_bar", null, true);
                    break;
                case "SupGoodsLib": //供货商商品库
                    baseFragment.openPage("sup_goods_lib", null, true);
                    break;
                case "BrandUnPutaway": //未铺货
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("putaway", "unputaway");
                    baseFragment.openPage("brand_manage", bundle1, true);
                    break;
                case "BrandSupGoods": //厂商商品
                    // Same four-key parsing as BrandSupGoods in jumpToSellerPage; any missing
                    // numeric key ends in the swallowed exception and no navigation.
                    if (!TextUtils.isEmpty(messageBean.getUrlParams())) {
                        try {
                            String[] arr = messageBean.getUrlParams().split("&");
                            String supName = "";
                            String strShopId = "";
                            String brandId = "";
                            String supId = "";
                            for (String str : arr) {
                                if (str.contains("supName=")) {
                                    supName = str.split("supName=")[1].trim();
                                    LoggerUtil.d(TAG, "supName=" + supName);
                                }
                                if (str.contains("shopId=")) {
                                    strShopId = str.split("shopId=")[1].trim();
                                    LoggerUtil.d(TAG, "mStrShopId=" + strShopId);
                                }
                                if (str.contains("brandId=")) {
                                    brandId = str.split("brandId=")[1].trim();
                                    LoggerUtil.d(TAG, "goodsNo=" + brandId);
                                }
                                if (str.contains("supId=")) {
                                    supId = str.split("supId=")[1].trim();
                                    LoggerUtil.d(TAG, "supId=" + supId);
                                }
                            }
                            Bundle bundleSup = new Bundle();
                            bundleSup.putString("from", "unputaway");
                            bundleSup.putString("supName", supName + "");
                            bundleSup.putLong("shopId", Long.valueOf(strShopId));
                            bundleSup.putInt("brandId", Integer.valueOf(brandId));
                            bundleSup.putInt("supId", Integer.valueOf(supId));
                            baseFragment.openPage("sup_goods", bundleSup, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case "GOLDCOIN"://金币
                    // Compared with boxed integers 1 and 2; a status that equals neither opens
                    // nothing.
                    if (messageBean.getArticleStatus() == null) {
                        return;
                    }
                    if (messageBean.getArticleStatus().equals(1)) {
                        baseFragment.openPage("gold_detail", null, true);
                    } else if (messageBean.getArticleStatus().equals(2)) {
                        baseFragment.openPage("gold_sup", null, true);
                    }
                    break;
                case "PURCHASE": //跳转到采购商城
                    CommonMethod.doIntentToEntrySellerFragmentWithPage(baseFragment.getMyActivity(), 1);
                    break;
                case "WITHDRAW":
                    baseFragment.openPage("assets_management", null, true);
                    break;
                case "BREDCARDBAG":
                    Bundle bebundle = new Bundle();
                    bebundle.putInt("position", 0);
                    baseFragment.openPage("seller_card_bag", bebundle, true);
                    break;
                case "BCOUPONCARDBAG":
                    Bundle bcbundle = new Bundle();
                    bcbundle.putInt("position", 1);
                    baseFragment.openPage("seller_card_bag", bcbundle, true);
                    break;
                case "COMBO":
                    baseFragment.openPage("seller_mix_super", null, true);
                    break;
                case "live":
                    // Only a null turnId shows the toast. Any non-null id opens the page with a
                    // null bundle.
                    if (messageBean.getTurnId() == null) {
                        UIUtil.showToast("直播已结束");
                        return;
                    }
                    baseFragment.openPage("hgd_college", null, true);
                    break;
                case "SHOPPROMOTION":
                    baseFragment.openPage("sup_all_promotion", null, true);
                    break;
                case "SWELL":
                    Bundle bundle = new Bundle();
                    bundle.putString("roleType", "shop");
                    baseFragment.openPage("swell_list", bundle, true);
                    break;
            }
        } else {
            // Fallback identical to messageToPage: the activity top title, then title, formatted
            // time and content for message_detail.
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(messageBean.getType()) && "activity".equalsIgnoreCase
                    (messageBean.getType())) {
                bundle.putString("topTitle", "优惠活动详情");
            }
            bundle.putString("title", messageBean.getTitle());
            bundle.putString("time", MyTimeZoneUtil.getTime(messageBean
                    .getCreateTime
                            ()));
            bundle.putString("content", messageBean.getContent());
            baseFragment.openPage("message_detail", bundle, false);

        }
    }

}
