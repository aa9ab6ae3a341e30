/*
 * Sends every server request the app makes through one shared singleton and turns each reply into
 * an Android Message. A small set of low-level senders builds OkHttpUtils requests against
 * AppConstants.getBaseUrl() and attaches the session id read from the shared AppConstants.member.
 * A long list of endpoint methods sits on top of those senders: each fills a parameter map or a
 * JSON body, passes a StringCallback to one sender, and posts the outcome to the caller's
 * HandlerSafe. The Message's what is one of the paired constants below, and its obj carries a
 * parsed bean, a scalar or an error text. Replies are read as JSON objects with a boolean success,
 * an optional message and a payload under data or items. Any exception while parsing becomes an
 * empty fail message whose obj is null, so handlers must accept a fail code with either a text or
 * null.
 */
package com.valratia.net;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.bean.AccountBalanceBean;
import com.valratia.bean.AddBindCardBean;
import com.valratia.bean.BankManageBean;
import com.valratia.bean.BindBankBean;
import com.valratia.bean.BindCardBean;
import com.valratia.bean.BindCardRequestBean;
import com.valratia.bean.CardCensusBean;
import com.valratia.bean.CardTypeBean;
import com.valratia.bean.CheckActivityShowBean;
import com.valratia.bean.LiveCommentListBean;
import com.valratia.bean.OnlineAndHeartNumBean;
import com.valratia.bean.ShopPromotionDetailBean;
import com.valratia.core.app.AppContext;
import com.valratia.core.util.LoggerUtil;
import com.valratia.handler.HandlerSafe;
import com.valratia.http.OkHttpUtils;
import com.valratia.http.callback.StringCallback;
import com.valratia.seller.bean.CashierGoodsBean;
import com.valratia.seller.bean.CashierTotalTodayBean;
import com.valratia.seller.bean.EvaluateShopInfoBean;
import com.valratia.seller.bean.HomeSplashAdvBean;
import com.valratia.seller.bean.PaySwellOrderBean;
import com.valratia.seller.bean.PurchaseCashBean;
import com.valratia.seller.bean.SaveOrCompleteInventoryRequest;
import com.valratia.seller.bean.SellerCutGoodsSkuBean;
import com.valratia.seller.bean.SellerInventorySelectGoodsBean;
import com.valratia.seller.bean.SellerInventorySelectGoodsTotalBean;
import com.valratia.seller.bean.SellerMixSuperBean;
import com.valratia.seller.bean.SellerMixSuperTotalBean;
import com.valratia.seller.bean.SellerOrderRequestBean;
import com.valratia.seller.bean.SellerSpikeDetailBean;
import com.valratia.seller.bean.SellerSwellOrderRequestBean;
import com.valratia.seller.bean.StockCartEditGoodsBean;
import com.valratia.seller.bean.StockCartEditGoodsRequestBean;
import com.valratia.user.bean.EvalPlanBean;
import com.valratia.user.bean.FindPraiseBean;
import com.valratia.user.bean.GoodsEvaluateTotalBean;
import com.valratia.user.bean.GoodsLinkSearchBean;
import com.valratia.user.bean.PayPrepareBean;
import com.valratia.user.bean.RefundsMoneyBean;
import com.valratia.user.bean.ShopEvaluateTotalBean;
import com.valratia.user.pay.weixin.MD5;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.TDvice;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;

/**
 * 请求服务器工具类
 */
public class HgdApi {
    /**
     * Created lazily by getRequestInstance. The class keeps no other instance state, so every
     * request reads the session from AppConstants.member at the moment the request is built, not
     * when the singleton was made.
     */
    private static HgdApi sInstance;

    /**
     * Log tag used by the senders for their postMap debug lines, through LoggerUtil and in one
     * case through android.util.Log.
     */
    private static final String TAG = "HgdApi";
    /**
     * Message.what codes delivered to the caller's HandlerSafe, one FAIL and one SUCCESSFUL per
     * endpoint. In this first block the FAIL value is even and SUCCESSFUL is the next odd number,
     * e.g. CHECK_CUT_GOODS_STATE 100 and 101. Every value must stay distinct, because a single
     * handler often receives the replies of several calls and switches on what alone.
     */
    public static final int CHECK_CUT_GOODS_STATE_SUCCESSFUL = 101;
    public static final int CHECK_CUT_GOODS_STATE_FAIL = 100;
    public static final int INITIATE_BARGAIN_SUCCESSFUL = 103;
    public static final int INITIATE_BARGAIN_FAIL = 102;
    public static final int HOT_SEEK_INFO_SUCCESSFUL = 105;
    public static final int HOT_SEEK_INFO_FAIL = 104;
    public static final int LINK_SEARCH_SUCCESSFUL = 107;
    public static final int LINK_SEARCH_FAIL = 106;

    /**
     * The no-argument evaluateShopInfo reports under EVALUATE_SHOP_INFO. The overload that takes a
     * shopId posts to the same endpoint but reports under SHOP_EVALUATE_TOTAL, so a handler can
     * still tell the two replies apart.
     */
    public static final int EVALUATE_SHOP_INFO_SUCCESSFUL = 109;
    public static final int EVALUATE_SHOP_INFO_FAIL = 108;
    public static final int EVALUATE_PLAN_SUCCESSFUL = 111;
    public static final int EVALUATE_PLAN_FAIL = 110;
    public static final int EVALUATE_DEL_SUCCESSFUL = 113;
    public static final int EVALUATE_DEL_FAIL = 112;
    public static final int GOODS_EVALUATE_TOTAL_SUCCESSFUL = 115;
    public static final int GOODS_EVALUATE_TOTAL_FAIL = 114;
    public static final int SHOP_EVALUATE_TOTAL_SUCCESSFUL = 117;
    public static final int SHOP_EVALUATE_TOTAL_FAIL = 116;
    /**
     * Sent by checkActivityStatus. On a server-side refusal with no message, this code carries the
     * same fixed fallback text that checkCutGoodsState uses.
     */
    public static final int CHECK_CUT_ACTIVITY_STATUS_STATE_SUCCESSFUL = 119;
    public static final int CHECK_CUT_ACTIVITY_STATUS_STATE_FAIL = 118;
    public static final int BRAND_IS_ACCREDIT_SUCCESSFUL = 121;
    public static final int BRAND_IS_ACCREDIT_FAIL = 120;
    public static final int CHECK_CAN_GET_GOODS_SUCCESSFUL = 123;
    public static final int CHECK_CAN_GET_GOODS_FAIL = 122;
    public static final int CHECK_ACTIVITY_SHOW_SUCCESSFUL = 125;
    public static final int CHECK_ACTIVITY_SHOW_FAIL = 124;
    public static final int SCORE_DUI_BA_SUCCESSFUL = 127;
    public static final int SCORE_DUI_BA_FAIL = 126;
    public static final int CANCEL_REFUND_SUCCESSFUL = 129;
    public static final int CANCEL_REFUND_FAIL = 128;
    public static final int SHOP_GOODS_COUNT_SUCCESSFUL = 131;
    public static final int SHOP_GOODS_COUNT_FAIL = 130;
    public static final int GET_CARD_TYPE_SUCCESSFUL = 133;
    public static final int GET_CARD_TYPE_FAIL = 132;
    public static final int UNION_BIND_CARD_SUCCESSFUL = 135;
    public static final int UNION_BIND_CARD_FAIL = 134;
    public static final int BIND_CARD_INFO_SUCCESSFUL = 137;
    public static final int BIND_CARD_INFO_FAIL = 136;
    /**
     * From here on the numbering no longer follows the even-FAIL, odd-SUCCESSFUL pattern; for
     * example ACCOUNT_BALANCE_FAIL is 141 and ACCOUNT_BALANCE_SUCCESSFUL is 142. Handlers compare
     * exact values, so only distinctness matters. unionPay sends UNION_PAY_OTHER_FAIL on every one
     * of its failure paths, including network errors and parse exceptions.
     */
    public static final int UNION_PAY_OTHER_FAIL = 138;
    public static final int UNION_PAY_SMS_FAIL = 139;
    public static final int UNION_PAY_SUCCESSFUL = 140;
    public static final int ACCOUNT_BALANCE_FAIL = 141;
    public static final int ACCOUNT_BALANCE_SUCCESSFUL = 142;
    public static final int BIND_BANK_LIST_FAIL = 143;
    public static final int BIND_BANK_LIST_SUCCESSFUL = 144;
    public static final int IS_SET_PWD_FAIL = 145;
    public static final int IS_SET_PWD_SUCCESSFUL = 146;
    public static final int BIND_CARD_FAIL = 147;
    public static final int BIND_CARD_SUCCESSFUL = 148;
    public static final int IS_REAL_FAIL = 149;
    public static final int IS_REAL_SUCCESSFUL = 150;
    public static final int CHECK_PASSWORD_FAIL = 151;
    public static final int CHECK_PASSWORD_SUCCESSFUL = 152;
    public static final int APPLY_PURCHASE_CASH_FAIL = 153;
    public static final int APPLY_PURCHASE_CASH_SUCCESSFUL = 154;
    /**
     * Shared by shopPromotionDetail and supGoodsPromotionDetail. A handler that starts both calls
     * cannot tell their replies apart by what.
     */
    public static final int SPIKE_DETAIL_FAIL = 155;
    public static final int SPIKE_DETAIL_SUCCESSFUL = 156;
    public static final int SUP_GOODS_SKU_FAIL = 157;
    public static final int SUP_GOODS_SKU_SUCCESSFUL = 158;
    public static final int SHOP_PROMOTION_DETAIL_FAIL = 159;
    public static final int SHOP_PROMOTION_DETAIL_SUCCESSFUL = 160;
    public static final int FIND_PRAISE_FAIL = 161;
    public static final int FIND_PRAISE_SUCCESSFUL = 162;
    public static final int FIND_DEL_COMMENT_FAIL = 163;
    public static final int FIND_DEL_COMMENT_SUCCESSFUL = 164;
    public static final int BATCH_REFUND_MONEY_FAIL = 165;
    public static final int BATCH_REFUND_MONEY_SUCCESSFUL = 166;
    public static final int JUDGE_SUITABLE_COUPON_FAIL = 167;
    public static final int JUDGE_SUITABLE_COUPON_SUCCESSFUL = 168;
    public static final int PICK_UP_COUPON_FAIL = 169;
    public static final int PICK_UP_COUPON_SUCCESSFUL = 170;
    public static final int COUPON_CENSUS_FAIL = 171;
    public static final int COUPON_CENSUS_SUCCESSFUL = 172;
    /**
     * Cashier, privacy and live-room codes. ACCOUNT_IS_LIVE_SUCCESSFUL carries the server's
     * message text rather than a data payload.
     */
    public static final int CASHIER_TOTAL_TODAY_FAIL = 179;
    public static final int CASHIER_TOTAL_TODAY_SUCCESSFUL = 180;
    public static final int PRIVACY_STATEMENT_AGREEMENT_FAIL = 181;
    public static final int PRIVACY_STATEMENT_AGREEMENT_SUCCESSFUL = 182;
    public static final int ACCOUNT_IS_LIVE_FAIL = 183;
    public static final int ACCOUNT_IS_LIVE_SUCCESSFUL = 184;
    public static final int ACCOUNT_IS_LIVE_OFF_FAIL = 185;
    public static final int ACCOUNT_IS_LIVE_OFF_SUCCESSFUL = 186;
    public static final int GOODS_DETAIL_MIX_SUPER_FAIL = 187;
    public static final int GOODS_DETAIL_MIX_SUPER_SUCCESSFUL = 188;
    public static final int SUP_DETAIL_MIX_SUPER_FAIL = 189;
    public static final int SUP_DETAIL_MIX_SUPER_SUCCESSFUL = 190;
    public static final int SUP_CARTS_EDIT_FAIL = 191;
    public static final int SUP_CARTS_EDIT_SUCCESSFUL = 192;
    public static final int LIVE_LIKE_PERSON_FAIL = 193;
    public static final int LIVE_LIKE_PERSON_SUCCESSFUL = 194;
    public static final int LIVE_HEART_STATUS_FAIL = 195;
    public static final int LIVE_HEART_STATUS_SUCCESSFUL = 196;
    public static final int LIVE_PRESS_HEART_FAIL = 197;
    public static final int LIVE_PRESS_HEART_SUCCESSFUL = 198;
    public static final int ALL_MESSAGE_READ_FAIL = 199;
    public static final int ALL_MESSAGE_READ_SUCCESSFUL = 200;
    public static final int CLEAR_ALL_MESSAGE_FAIL = 201;
    public static final int CLEAR_ALL_MESSAGE_SUCCESSFUL = 202;
    public static final int GET_GOODS_BY_BARCODE_FAIL = 203;
    public static final int GET_GOODS_BY_BARCODE_SUCCESSFUL = 204;
    public static final int GET_INVENTORY_GOODS_BY_BARCODE_FAIL = 205;
    public static final int GET_INVENTORY_GOODS_BY_BARCODE_SUCCESSFUL = 206;
    public static final int INVENTORY_ORDER_OPERATE_FAIL = 207;
    public static final int INVENTORY_ORDER_OPERATE_SUCCESSFUL = 208;
    public static final int SAVE_OR_COMPLETE_INVENTORY_FAIL = 209;
    public static final int SAVE_OR_COMPLETE_INVENTORY_SUCCESSFUL = 210;

    /**
     * accountIsLive puts the reply's message string in obj for both this FAIL code and its
     * SUCCESSFUL partner, and uses "" when the message key is absent.
     */
    public static final int ORDER_ADD_GOLD_FAIL = 211;
    public static final int ORDER_ADD_GOLD_SUCCESSFUL = 212;

    public static final int CANCEL_ACCOUNT_FAIL = 213;
    public static final int CANCEL_ACCOUNT_SUCCESSFUL = 214;

    public static final int HOME_ADV_FAIL = 215;
    public static final int HOME_ADV_SUCCESSFUL = 216;

    public static final int ORDER_NO_TO_ID_FAIL = 217;
    public static final int ORDER_NO_TO_ID_SUCCESSFUL = 218;

    public static final int SUBMIT_SWELL_ORDER_FAIL = 219;
    public static final int SUBMIT_SWELL_ORDER_SUCCESSFUL = 220;

    // 应用主题是否灰色化
    public static final int SET_APP_THEME_GREY_SUCCESS = 221;
    /**
     * This pair reverses the usual order: success is 221 and fail is 222. setThemeGrey sends both
     * with a Boolean obj on its normal paths, and sends the fail code with a null obj only when
     * parsing throws.
     */
    public static final int SET_APP_THEME_GREY_FAIL = 222;

    /**
     * Returns the one shared HgdApi. Its check-lock-check shape avoids taking the class lock once
     * the instance exists. Endpoint methods also call this getter themselves before the JSON
     * senders, and they get the same object.
     */
    public static HgdApi getRequestInstance() {
        if (sInstance == null) {
            synchronized (HgdApi.class) {
                // Checked again inside the lock, so that two callers which both saw null before
                // locking do not both construct an instance.
                if (sInstance == null)
                    sInstance = new HgdApi();
            }
        }
        return sInstance;
    }



    /**
     * Older form-POST sender that uses snake_case keys (session_id, visit_style) where the other
     * senders use camelCase. It returns true only when type is "true" and no session exists, in
     * which case nothing is sent. It returns false once the request has been handed to
     * OkHttpUtils; the actual outcome arrives later through callback.
     */
    public boolean requestData(com.valratia.http.callback.Callback callback, HashMap<String, String> postMap, String requestMethod, String type) {
        // An empty string means no logged-in session. It is still sent as the session_id header,
        // so the header is always present, possibly with an empty value.
        String SessionId = "";
        if (AppConstants.member != null && !TextUtils.isEmpty(AppConstants.member.getSessionId())) {
            SessionId = AppConstants.member.getSessionId();
        }
        // The caller's map is modified in place, so a map reused for a second call already holds
        // these injected keys. With a null map none of the session rules below apply and the
        // request goes out with null params.
        if (postMap != null) {
            LoggerUtil.d(TAG, "postMap != null");
            postMap.put("platform", AppConstants.PLATFORM.toUpperCase());
            postMap.put("visit_style", "new");
            // type must be non-null whenever postMap is non-null, because equals is called on it.
            // "true" means a session is required; "normal" means a session is optional; any other
            // value adds no session key to the body.
            if (type.equals("true")) {
                // With a login-required request and no session, the method bails out before any
                // network work. The callback is then never invoked, so the caller learns of the
                // skip only from the return value true.
                if (TextUtils.isEmpty(SessionId)) {
                    return true;
                }
                postMap.put("session_id", AppConstants.member.getSessionId());
            } else if (type.equals("normal")) {
                // For "normal" requests an anonymous call is still sent, only without the session
                // key in the body.
                if (!TextUtils.isEmpty(SessionId)) {
                    postMap.put("session_id", AppConstants.member.getSessionId());
                }
            }
        }
        // The session id travels both as a header and, if added above, as a body parameter. The
        // client version and device id come from TDvice and CommonMethod on every call.
        OkHttpUtils
                .post()
                .addHeader("session_id", SessionId)
                .addHeader("client-version", TDvice.getVersionName())
                .addHeader("deviceNo", CommonMethod.getUniqueDeviceID())
                .url(AppConstants.getBaseUrl() + requestMethod)
                .params(postMap)
                .build()
                .execute(callback);

        // false means the request was queued, not that it succeeded.
        return false;
    }

    /**
     * The main form-POST sender, used by almost every endpoint method in this class. It follows
     * the same session rules as requestData, but with camelCase body keys (visitStyle, sessionId).
     * It also accepts any Map, which lets callers pass other map types, and it adds a platform
     * header.
     */
    public boolean requestDataNew(com.valratia.http.callback.Callback callback, Map<String, String> postMap, String requestMethod, String type) {
        String SessionId = "";
        if (AppConstants.member != null && !TextUtils.isEmpty(AppConstants.member.getSessionId())) {
            SessionId = AppConstants.member.getSessionId();
        }
        // As in requestData, the caller's map gains platform, visitStyle and possibly sessionId. A
        // platform value the caller already put in the map is overwritten here by
        // AppConstants.PLATFORM in upper case.
        if (postMap != null) {
            LoggerUtil.d(TAG, "postMap != null");
            postMap.put("platform", AppConstants.PLATFORM.toUpperCase());
            postMap.put("visitStyle", "new");
            // Endpoint methods in this class all pass "normal". The early return true in the next
            // branch therefore only happens for outside callers that pass "true".
            if (type.equals("true")) {
                if (TextUtils.isEmpty(SessionId)) {
                    return true;
                }
                postMap.put("sessionId", AppConstants.member.getSessionId());
            } else if (type.equals("normal")) {
                if (!TextUtils.isEmpty(SessionId)) {
                    postMap.put("sessionId", AppConstants.member.getSessionId());
                }
            }
        }
        // requestMethod is trimmed before being appended to the base URL, so a path with stray
        // spaces still resolves. requestData and requestDataWithGet append it untrimmed.
        OkHttpUtils
                .post()
                .addHeader("sessionId", SessionId)
                .addHeader("platform", AppConstants.PLATFORM.toUpperCase())
                .addHeader("client-version", TDvice.getVersionName())
                .addHeader("deviceNo", CommonMethod.getUniqueDeviceID())
                .url(AppConstants.getBaseUrl() + requestMethod.trim())
                .params(postMap)
                .build()
                .execute(callback);

        // As in requestData, false only means the request was queued.
        return false;
    }

    /**
     * Variant whose platform header comes from the platform argument instead of
     * AppConstants.PLATFORM. It sends a fixed versionCode header and no deviceNo header. In this
     * class it is used only by setThemeGrey.
     */
    public boolean requestDataWithHead(com.valratia.http.callback.Callback callback, HashMap<String, String> postMap, String requestMethod, String platform, String type) {
        String SessionId = "";
        if (AppConstants.member != null && !TextUtils.isEmpty(AppConstants.member.getSessionId())) {
            SessionId = AppConstants.member.getSessionId();
        }
        // The body still receives AppConstants.PLATFORM upper-cased under platform. A
        // caller-supplied platform entry is replaced, while the header keeps the argument's value.
        if (postMap != null) {
            // Logs through android.util.Log rather than LoggerUtil, so this line is not affected
            // by whatever LoggerUtil does with its output.
            Log.d(TAG, "postMap != null");
            postMap.put("platform", AppConstants.PLATFORM.toUpperCase());
            postMap.put("visitStyle", "new");
            if (type.equals("true")) {
                if (TextUtils.isEmpty(SessionId)) {
                    return true;
                }
                postMap.put("sessionId", AppConstants.member.getSessionId());
            } else if (type.equals("normal")) {
                if (!TextUtils.isEmpty(SessionId)) {
                    postMap.put("sessionId", AppConstants.member.getSessionId());
                }
            }
        }
        // The versionCode header is a fixed literal, while client-version is still read from
        // TDvice at call time.
        OkHttpUtils
                .post()
                .addHeader("sessionId", SessionId)
                .addHeader("platform", platform)
                .addHeader("client-version", TDvice.getVersionName())
                .addHeader("versionCode", "103")
                .url(AppConstants.getBaseUrl() + requestMethod.trim())
                .params(postMap)
                .build()
                .execute(callback);

        // As in the other senders, false only means the request was queued.
        return false;
    }

    /**
     * GET counterpart of requestDataNew: same body keys, session rules and headers, but the
     * request is built with OkHttpUtils.get(). The map is therefore handed to the GET builder as
     * its parameters instead of a form body. requestMethod is not trimmed here.
     */
    public boolean requestDataWithGet(com.valratia.http.callback.Callback callback, HashMap<String, String> postMap, String requestMethod, String type) {
        String SessionId = "";
        if (AppConstants.member != null && !TextUtils.isEmpty(AppConstants.member.getSessionId())) {
            SessionId = AppConstants.member.getSessionId();
        }
        if (postMap != null) {
            LoggerUtil.d(TAG, "postMap != null");
            postMap.put("platform", AppConstants.PLATFORM.toUpperCase());
            postMap.put("visitStyle", "new");
            if (type.equals("true")) {
                if (TextUtils.isEmpty(SessionId)) {
                    return true;
                }
                postMap.put("sessionId", AppConstants.member.getSessionId());
            } else if (type.equals("normal")) {
                if (!TextUtils.isEmpty(SessionId)) {
                    postMap.put("sessionId", AppConstants.member.getSessionId());
                }
            }
        }
        // The same four headers as requestDataNew, with the GET builder.
        OkHttpUtils
                .get()
                .addHeader("sessionId", SessionId)
                .addHeader("platform", AppConstants.PLATFORM.toUpperCase())
                .addHeader("client-version", TDvice.getVersionName())
                .addHeader("deviceNo", CommonMethod.getUniqueDeviceID())
                .url(AppConstants.getBaseUrl() + requestMethod)
                .params(postMap)
                .build()
                .execute(callback);

        // As in the other senders, false only means the request was queued.
        return false;
    }

    /**
     * JSON sender: posts the json string unchanged as an application/json body. No map is
     * involved, so no platform or visitStyle fields are injected and no login check is made. The
     * session travels only in the sessionId header, which is empty when logged out. Callers
     * serialize their own request beans with Gson before calling.
     */
    public void requestDataWithJson(com.valratia.http.callback.Callback callback, String json, String requestMethod, String type) {
        String SessionId = "";
        if (AppConstants.member != null && !TextUtils.isEmpty(AppConstants.member.getSessionId())) {
            SessionId = AppConstants.member.getSessionId();
        }
        // postString sends content as the raw body, so the caller is responsible for producing
        // valid JSON, including any null handling; submitSwellOrder, for example, uses
        // serializeNulls.
        OkHttpUtils
                .postString()
                .addHeader("sessionId", SessionId)
                .addHeader("platform", AppConstants.PLATFORM.toUpperCase())
                .addHeader("client-version", TDvice.getVersionName())
                .addHeader("deviceNo", CommonMethod.getUniqueDeviceID())
                .url(AppConstants.getBaseUrl() + requestMethod)
                .content(json)
                .mediaType(MediaType.parse("application/json"))
                .build()
                .execute(callback);
    }

    /**
     * Builds exactly the same request as requestDataWithJson: a raw JSON body with the same
     * headers and no login check.
     */
    public void requestDataWithPic(com.valratia.http.callback.Callback callback, String json, String requestMethod, String type) {
        String SessionId = "";
        if (AppConstants.member != null && !TextUtils.isEmpty(AppConstants.member.getSessionId())) {
            SessionId = AppConstants.member.getSessionId();
        }
        // The same header set and application/json media type as requestDataWithJson.
        OkHttpUtils
                .postString()
                .addHeader("sessionId", SessionId)
                .addHeader("platform", AppConstants.PLATFORM.toUpperCase())
                .addHeader("client-version", TDvice.getVersionName())
                .addHeader("deviceNo", CommonMethod.getUniqueDeviceID())
                .url(AppConstants.getBaseUrl() + requestMethod)
                .content(json)
                .mediaType(MediaType.parse("application/json"))
                .build()
                .execute(callback);
    }

    /**
     * Form-POST sender identical to requestDataNew except that it adds no platform entry to the
     * body. The platform header is still sent, so the server receives the platform only through
     * the header.
     */
    public boolean requestDataNoPlatform(com.valratia.http.callback.Callback callback, HashMap<String, String> postMap, String requestMethod, String type) {
        String SessionId = "";
        if (AppConstants.member != null && !TextUtils.isEmpty(AppConstants.member.getSessionId())) {
            SessionId = AppConstants.member.getSessionId();
        }
        // Injects only visitStyle and, following the type rules, sessionId. The caller's map is
        // still modified in place.
        if (postMap != null) {
            LoggerUtil.d(TAG, "postMap != null");
            postMap.put("visitStyle", "new");
            if (type.equals("true")) {
                if (TextUtils.isEmpty(SessionId)) {
                    return true;
                }
                postMap.put("sessionId", AppConstants.member.getSessionId());
            } else if (type.equals("normal")) {
                if (!TextUtils.isEmpty(SessionId)) {
                    postMap.put("sessionId", AppConstants.member.getSessionId());
                }
            }
        }
        // Same headers and trimmed URL as requestDataNew.
        OkHttpUtils
                .post()
                .addHeader("sessionId", SessionId)
                .addHeader("platform", AppConstants.PLATFORM.toUpperCase())
                .addHeader("client-version", TDvice.getVersionName())
                .addHeader("deviceNo", CommonMethod.getUniqueDeviceID())
                .url(AppConstants.getBaseUrl() + requestMethod.trim())
                .params(postMap)
                .build()
                .execute(callback);

        return false;
    }

    /**
     * Multipart upload of a single file under the form field "file", using the file's own name as
     * the part's file name. file must be non-null, since getName is called on it while the request
     * is built. No body parameters or login check are added, and the session is sent only as a
     * header.
     */
    public boolean requestDataPicFile(com.valratia.http.callback.Callback callback, File file, String requestMethod) {
        String SessionId = "";
        if (AppConstants.member != null && !TextUtils.isEmpty(AppConstants.member.getSessionId())) {
            SessionId = AppConstants.member.getSessionId();
        }
        // addFile comes first in the chain; the part name "file" is what the server receives.
        OkHttpUtils.post()
                .addFile("file", file.getName(), file)
                .addHeader("sessionId", SessionId)
                .addHeader("platform", AppConstants.PLATFORM.toUpperCase())
                .addHeader("client-version", TDvice.getVersionName())
                .addHeader("deviceNo", CommonMethod.getUniqueDeviceID())
                .url(AppConstants.getBaseUrl() + requestMethod.trim())
                .build()
                .execute(callback);

        return false;
    }

    /**
     * Bare POST with none of the session, platform, version or device headers, and no injected
     * body keys. The map is sent exactly as the caller built it.
     */
    public boolean requestDataTest(com.valratia.http.callback.Callback callback, HashMap<String, String> postMap, String requestMethod, String type) {
        // Unlike the other senders this one never reads AppConstants.member, so it behaves the
        // same whether or not a session exists.
        OkHttpUtils
                .post()
                .url(AppConstants.getBaseUrl() + requestMethod)
                .params(postMap)
                .build()
                .execute(callback);

        return false;
    }


    /**
     * 验证砍价商品状态
     */
    public void checkCutGoodsState(Long goodsId, int skuId, Long shopId, final HandlerSafe mHandlerSafe) {
        // Checks whether a bargain-activity goods item is still available. Boxed ids are turned
        // into strings with + "", so a null goodsId or shopId is sent as the text "null" rather
        // than failing here. The reply goes to mHandlerSafe as CHECK_CUT_GOODS_STATE_SUCCESSFUL or
        // _FAIL.
        String url = "/api/v4/bargain/activity/checkGoods";
        HashMap<String, String> postMap = new HashMap<>();
        // Each value is a plain string; an int skuId of 0 is sent as "0".
        postMap.put("goodsId", (goodsId + ""));
        postMap.put("skuId", skuId + "");
        postMap.put("shopId", shopId + "");
        // Uses requestDataNew with "normal", so the call goes out with or without a session, and
        // the callback below is always eventually invoked by OkHttpUtils.
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Network or HTTP failure: obj is the localized NetWorkException text from the
                // app's resources, so a handler can show it directly.
                Message msg = Message.obtain();
                msg.what = CHECK_CUT_GOODS_STATE_FAIL;
                // Reads the text from AppContext's singleton at failure time, so the string
                // follows the current locale.
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // Any body that is not a JSON object, or that lacks a boolean success, throws
                    // here and falls through to the catch below.
                    JSONObject jsonObject = new JSONObject(response);
                    // getBoolean requires the success key. A reply without it counts as a parse
                    // failure, not as a refusal.
                    boolean success = jsonObject.getBoolean("success");
                    String message = "";
                    // message is optional. When it is absent, "" is kept so the fallback below can
                    // detect the empty case.
                    if (jsonObject.has("message")) {
                        message = jsonObject.getString("message");
                    }
                    Message msg = Message.obtain();
                    // On success only the server's message text is passed on, possibly ""; no data
                    // payload is read.
                    if (success) {
                        msg.what = CHECK_CUT_GOODS_STATE_SUCCESSFUL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = CHECK_CUT_GOODS_STATE_FAIL;
                        // When the server refuses without a message, a fixed fallback text is
                        // shown instead. For example {"success":false} yields the fallback, while
                        // {"success":false,"message":"x"} yields "x".
                        msg.obj = TextUtils.isEmpty(message) ? "来晚啦，活动已结束" : message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    // Parse errors are only printed; the caller receives an empty message below.
                    e.printStackTrace();
                    // sendEmptyMessage leaves obj null, so handlers for this code must accept both
                    // a String and null.
                    mHandlerSafe.sendEmptyMessage(CHECK_CUT_GOODS_STATE_FAIL);
                }
            }
        }, postMap, url, "normal");
    }

    /**
     * 验证砍价活动状态
     */
    public void checkActivityStatus(Long activityId, Long customerId, final HandlerSafe mHandlerSafe) {
        // Checks a customer's bargain activity status. customerId is sent under the key
        // activityCustomerId. The reply handling mirrors checkCutGoodsState, with the
        // CHECK_CUT_ACTIVITY_STATUS codes.
        String url = "/api/v4/bargain/customer/checkActivityStatus";
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("activityId", (activityId + ""));
        postMap.put("activityCustomerId", customerId + "");
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message msg = Message.obtain();
                msg.what = CHECK_CUT_ACTIVITY_STATUS_STATE_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    String message = "";
                    if (jsonObject.has("message")) {
                        message = jsonObject.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        msg.what = CHECK_CUT_ACTIVITY_STATUS_STATE_SUCCESSFUL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = CHECK_CUT_ACTIVITY_STATUS_STATE_FAIL;
                        // Uses the same fixed fallback text as checkCutGoodsState when the refusal
                        // has no message.
                        msg.obj = TextUtils.isEmpty(message) ? "来晚啦，活动已结束" : message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // As elsewhere, a parse failure delivers this fail code with a null obj.
                    mHandlerSafe.sendEmptyMessage(CHECK_CUT_ACTIVITY_STATUS_STATE_FAIL);
                }
            }
        }, postMap, url, "normal");
    }

    /**
     * 发起砍价请求
     */
    public void initiateBargain(Long activityId, final HandlerSafe mHandlerSafe) {
        // Starts a bargain for activityId. Success and failure both carry only the server message.
        // Unlike the two check methods, no fallback text is substituted, so a refusal can carry
        // "".
        String url = "/api/v4/bargain/customer/initiateBargain";
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("activityId", (activityId + ""));
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message msg = Message.obtain();
                msg.what = INITIATE_BARGAIN_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    String message = "";
                    if (jsonObject.has("message")) {
                        message = jsonObject.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        msg.what = INITIATE_BARGAIN_SUCCESSFUL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        // An empty message is passed through as "", with no default text.
                        msg.what = INITIATE_BARGAIN_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(INITIATE_BARGAIN_FAIL);
                }
            }
        }, postMap, url, "normal");
    }

    /**
     * 获取搜索热词
     */
    public void hotSeekInfo(String type, final HandlerSafe mHandlerSafe) {
        // Loads hot search words of the given type. The path comes from
        // AppConstants.goods_hot_search, and type + "" turns a null type into "null". On success
        // obj is a List<String> read from items.
        String url = AppConstants.goods_hot_search;
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("type", (type + ""));
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message msg = Message.obtain();
                msg.what = HOT_SEEK_INFO_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    String message = "";
                    if (jsonObject.has("message")) {
                        message = jsonObject.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        // The payload is read from items rather than data. If items is missing,
                        // getString throws and the catch sends an empty fail message. A JSON array
                        // such as ["a","b"] becomes a two-element list.
                        List<String> hotSeekBeans = gson.fromJson(jsonObject.getString("items"), new TypeToken<List<String>>() {
                        }.getType());
                        msg.what = HOT_SEEK_INFO_SUCCESSFUL;
                        msg.obj = hotSeekBeans;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = HOT_SEEK_INFO_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(HOT_SEEK_INFO_FAIL);
                }
            }
        }, postMap, url, "normal");
    }

    /**
     * 联想搜索
     */
    public void linkSearch(String keyWord, String url, final HandlerSafe mHandlerSafe) {
        // Keyword suggestions. The caller passes the endpoint path itself, so the same parsing
        // serves whichever search URL it chooses. On success obj is a GoodsLinkSearchBean parsed
        // from data.
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("keyWord", keyWord + "");
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message msg = Message.obtain();
                msg.what = LINK_SEARCH_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    String message = "";
                    if (jsonObject.has("message")) {
                        message = jsonObject.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        // The TypeToken of a non-generic class yields the plain class type, so
                        // this is equivalent to passing GoodsLinkSearchBean.class.
                        GoodsLinkSearchBean linkSearchBean = gson.fromJson(jsonObject.getString("data"), new TypeToken<GoodsLinkSearchBean>() {
                        }.getType());
                        msg.what = LINK_SEARCH_SUCCESSFUL;
                        msg.obj = linkSearchBean;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = LINK_SEARCH_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(LINK_SEARCH_FAIL);
                }
            }
        }, postMap, url, "normal");
    }

    /**
     * 评价首页获取待评价商家信息
     */
    public void evaluateShopInfo(final HandlerSafe mHandlerSafe) {
        // Loads the shop info for the evaluation page of the current member. AppConstants.member
        // must be non-null when this is called, because its member id is read directly while the
        // map is built.
        String url = "/api/v4/evaluate/shop/info";
        HashMap<String, String> postMap = new HashMap<>();
        // The member id is the only parameter. The shopId overload further below sends shopId to
        // the same path instead.
        postMap.put("memberId", AppConstants.member.getMemberId() + "");
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message msg = Message.obtain();
                msg.what = EVALUATE_SHOP_INFO_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    String message = "";
                    if (jsonObject.has("message")) {
                        message = jsonObject.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        // On success obj is an EvaluateShopInfoBean. A missing data key ends in
                        // the catch with a null obj.
                        EvaluateShopInfoBean evaluateShopInfoBean = gson.fromJson(jsonObject.getString("data"), new TypeToken<EvaluateShopInfoBean>() {
                        }.getType());
                        msg.what = EVALUATE_SHOP_INFO_SUCCESSFUL;
                        msg.obj = evaluateShopInfoBean;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = EVALUATE_SHOP_INFO_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(EVALUATE_SHOP_INFO_FAIL);
                }
            }
        }, postMap, url, "normal");
    }

    /**
     * 查询订单待评价商品列表
     */
    public void evaluatePlan(String orderId, final HandlerSafe mHandlerSafe) {
        // Lists an order's goods awaiting evaluation. orderId is a String, so a null becomes
        // "null". On success obj is a List<EvalPlanBean> read from items.
        String url = "/api/v4/evaluate/sell/plan";
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("orderId", orderId + "");
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message msg = Message.obtain();
                msg.what = EVALUATE_PLAN_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    String message = "";
                    if (jsonObject.has("message")) {
                        message = jsonObject.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        // If items is an empty JSON array, the list is empty but the code is still
                        // EVALUATE_PLAN_SUCCESSFUL.
                        List<EvalPlanBean> EvalPlanBeans = gson.fromJson(jsonObject.getString("items"), new TypeToken<List<EvalPlanBean>>() {
                        }.getType());
                        msg.what = EVALUATE_PLAN_SUCCESSFUL;
                        msg.obj = EvalPlanBeans;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = EVALUATE_PLAN_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(EVALUATE_PLAN_FAIL);
                }
            }
        }, postMap, url, "normal");
    }


    /**
     * 删除订单待评价商品
     */
    public void evaluateDel(Integer evaluationGoodsId, String orderNo, final HandlerSafe mHandlerSafe) {
        // Deletes one goods entry from the evaluation list, identified by its evaluation goods id
        // plus the order number. Success carries only the message text.
        String url = "/api/v4/evaluate/person/goodsList/delete";
        HashMap<String, String> postMap = new HashMap<>();
        // A null Integer evaluationGoodsId is sent as "null", because the string concatenation
        // never throws.
        postMap.put("evaluationGoodsId", evaluationGoodsId + "");
        postMap.put("orderNo", orderNo + "");

        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message msg = Message.obtain();
                msg.what = EVALUATE_DEL_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    String message = "";
                    if (jsonObject.has("message")) {
                        message = jsonObject.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        msg.what = EVALUATE_DEL_SUCCESSFUL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = EVALUATE_DEL_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(EVALUATE_DEL_FAIL);
                }
            }
        }, postMap, url, "normal");
    }

    /**
     * 商品详情评价数量
     */
    public void evaluateGoodsNum(Long shopId, Long goodsId, final HandlerSafe mHandlerSafe) {
        // Fetches evaluation counts for one goods item in one shop. On success obj is a
        // GoodsEvaluateTotalBean parsed from data.
        String url = "/api/v4/evaluate/sell/goods/total";
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("shopId", shopId + "");
        postMap.put("goodsId", goodsId + "");

        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message msg = Message.obtain();
                msg.what = GOODS_EVALUATE_TOTAL_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    String message = "";
                    if (jsonObject.has("message")) {
                        message = jsonObject.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        // A data value that Gson cannot map onto the bean throws and is reported
                        // as an empty fail message.
                        GoodsEvaluateTotalBean goodsEvaluateTotalBean = gson.fromJson(jsonObject.getString("data"), new TypeToken<GoodsEvaluateTotalBean>() {
                        }.getType());
                        msg.what = GOODS_EVALUATE_TOTAL_SUCCESSFUL;
                        msg.obj = goodsEvaluateTotalBean;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = GOODS_EVALUATE_TOTAL_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(GOODS_EVALUATE_TOTAL_FAIL);
                }
            }
        }, postMap, url, "normal");
    }

    /**
     * 商家详情评价数量
     */
    public void evaluateShopInfo(Long shopId, final HandlerSafe mHandlerSafe) {
        // Overload of evaluateShopInfo for a given shop. It uses the same endpoint as the
        // no-argument version, but sends shopId, parses a ShopEvaluateTotalBean and reports under
        // SHOP_EVALUATE_TOTAL, keeping the two replies distinct.
        String url = "/api/v4/evaluate/shop/info";
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("shopId", shopId + "");

        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message msg = Message.obtain();
                msg.what = SHOP_EVALUATE_TOTAL_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    String message = "";
                    if (jsonObject.has("message")) {
                        message = jsonObject.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        // The payload type differs from the other overload, even though the
                        // endpoint is the same.
                        ShopEvaluateTotalBean shopEvaluateTotalBean = gson.fromJson(jsonObject.getString("data"), new TypeToken<ShopEvaluateTotalBean>() {
                        }.getType());
                        msg.what = SHOP_EVALUATE_TOTAL_SUCCESSFUL;
                        msg.obj = shopEvaluateTotalBean;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = SHOP_EVALUATE_TOTAL_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(SHOP_EVALUATE_TOTAL_FAIL);
                }
            }
        }, postMap, url, "normal");
    }

    /**
     * 品牌资质检查
     */
    public void brandIsAccredit(String brandId, String supId, final HandlerSafe mHandlerSafe) {
        // Checks brand authorization for a brandId and supId pair. Both are put into the map as
        // given, so a null is stored as null rather than as "null".
        String url = "/api/v4/shopBrand/isAccredit";
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("brandId", brandId);
        postMap.put("supId", supId);
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message msg = Message.obtain();
                msg.what = BRAND_IS_ACCREDIT_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    String message = "";
                    if (jsonObject.has("message")) {
                        message = jsonObject.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        msg.what = BRAND_IS_ACCREDIT_SUCCESSFUL;
                        // Passes the raw data value as a string, whatever its JSON type; a boolean
                        // true arrives as "true". Without a data key, getString throws and the
                        // handler gets a null-obj fail.
                        msg.obj = jsonObject.getString("data");
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = BRAND_IS_ACCREDIT_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(BRAND_IS_ACCREDIT_FAIL);
                }
            }
        }, postMap, url, "normal");
    }

    /**
     * 查看地区商品是否能购买
     */
    public void checkCanGetGoods(String goodsId, final HandlerSafe mHandlerSafe) {
        // Checks whether the goods can be bought in the user's region. On success obj is the
        // goodsId that was passed in, not anything from the reply, so the handler knows which item
        // passed.
        String url = "/api/v4/Purchaseon/checkRegion";
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("goodsId", goodsId);
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message msg = Message.obtain();
                msg.what = CHECK_CAN_GET_GOODS_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    String message = "";
                    if (jsonObject.has("message")) {
                        message = jsonObject.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        msg.what = CHECK_CAN_GET_GOODS_SUCCESSFUL;
                        // goodsId is effectively final, so the anonymous callback can capture it
                        // and echo it back.
                        msg.obj = goodsId;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = CHECK_CAN_GET_GOODS_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(CHECK_CAN_GET_GOODS_FAIL);
                }
            }
        }, postMap, url, "normal");
    }

    /**
     * 验证活动按钮是否显示
     */
    public void checkActivityShow(int buttonId, final HandlerSafe mHandlerSafe) {
        // Asks whether an activity button should be shown. buttonId is the only parameter, and the
        // activity number is fixed inside the path. On success obj is a CheckActivityShowBean.
        String url = "/api/v4/activity/88/checkHiddenButton";
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("buttonId", buttonId + "");
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message msg = Message.obtain();
                msg.what = CHECK_ACTIVITY_SHOW_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    String message = "";
                    if (jsonObject.has("message")) {
                        message = jsonObject.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        // Parsed with the class directly rather than through a TypeToken; for a
                        // non-generic bean the result is the same.
                        CheckActivityShowBean checkActivityShowBean = gson.fromJson(jsonObject.getString("data"), CheckActivityShowBean.class);
                        msg.what = CHECK_ACTIVITY_SHOW_SUCCESSFUL;
                        msg.obj = checkActivityShowBean;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = CHECK_ACTIVITY_SHOW_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(CHECK_ACTIVITY_SHOW_FAIL);
                }
            }
        }, postMap, url, "normal");
    }

    /**
     * 获取兑吧积分商城地址
     */
    public void scoreDuiBa(int type, final HandlerSafe mHandlerSafe) {
        // Fetches a points-mall URL for the given type. On success obj is the data string, or ""
        // when data is missing, so this method never fails only because data is absent.
        String url = "/api/v4/scoreDuiba/getUrl";
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("type", type + "");
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message msg = Message.obtain();
                msg.what = SCORE_DUI_BA_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    String message = "";
                    if (jsonObject.has("message")) {
                        message = jsonObject.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        // The has check avoids the exception that getString would throw on a
                        // missing key.
                        String data = "";
                        if (jsonObject.has("data")) {
                            data = jsonObject.getString("data");
                        }
                        msg.what = SCORE_DUI_BA_SUCCESSFUL;
                        msg.obj = data;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = SCORE_DUI_BA_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(SCORE_DUI_BA_FAIL);
                }
            }
        }, postMap, url, "normal");
    }

    /**
     * 操作记录
     */
    public void operateSaveRecord(int activityId, int operationId) {
        // Fire-and-forget record of an operation. Both callback bodies are empty, so no result,
        // error or exception reaches any caller.
        String url = "/api/v4/operate/saveRecord";
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("activityId", activityId + "");
        postMap.put("operationId", operationId + "");
        // A login-less call is still sent, because "normal" only adds the session when it exists.
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
            }
        }, postMap, url, "normal");
    }

    /**
     * 取消退单
     */
    public void cancelRefund(Long refundsId, final HandlerSafe mHandlerSafe) {
        // Cancels a refund by refundsId. The path comes from AppConstants.url_cancel_refund.
        // Success is sent as an empty message.
        String url_cancel_refund = AppConstants.url_cancel_refund;
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("refundsId", refundsId + "");
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message msg = Message.obtain();
                msg.what = CANCEL_REFUND_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    String message = jsonObject.has("message") ? jsonObject.getString("message") : "";
                    Message msg = Message.obtain();
                    if (success) {
                        // Success carries no obj at all; the pre-obtained msg is only used on the
                        // failure branch.
                        mHandlerSafe.sendEmptyMessage(CANCEL_REFUND_SUCCESSFUL);
                    } else {
                        msg.what = CANCEL_REFUND_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(CANCEL_REFUND_FAIL);
                }
            }
        }, postMap, url_cancel_refund, "normal");
    }

    /**
     * 获取商品数量
     */
    public void shopGoodsCount(final HandlerSafe mHandlerSafe) {
        // Reads the member shop's goods count with an empty parameter map. requestDataNew still
        // fills that map with platform, visitStyle and, if present, sessionId.
        String url_shop_goods_count = "/api/v4/member/shop/goodsCount";
        HashMap<String, String> postMap = new HashMap<>();
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message msg = Message.obtain();
                msg.what = SHOP_GOODS_COUNT_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    String message = jsonObject.has("message") ? jsonObject.getString("message") : "";
                    Message msg = Message.obtain();
                    if (success) {
                        // getInt accepts a JSON number and, under org.json's coercion rules, a
                        // numeric string; the resulting int is boxed into obj as an Integer.
                        int data = jsonObject.getInt("data");
                        msg.what = SHOP_GOODS_COUNT_SUCCESSFUL;
                        msg.obj = data;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = SHOP_GOODS_COUNT_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(SHOP_GOODS_COUNT_FAIL);
                }
            }
        }, postMap, url_shop_goods_count, "normal");
    }

    /**
     * 获取银行卡类型接口
     */
    public void getCardType(final HandlerSafe mHandlerSafe) {
        // Loads the list of bank card types with no parameters. On success obj is a
        // List<CardTypeBean> read from items.
        String url_get_card_type = "/api/v4/pingan/getCardType";
        HashMap<String, String> postMap = new HashMap<>();
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message msg = Message.obtain();
                msg.what = GET_CARD_TYPE_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    String message = jsonObject.has("message") ? jsonObject.getString("message") : "";
                    Message msg = Message.obtain();
                    if (success) {
                        // The card types come from items. A missing key or a non-array value fails
                        // through the catch.
                        List<CardTypeBean> cardTypeBeans = gson.fromJson(jsonObject.getString("items"), new TypeToken<List<CardTypeBean>>() {
                        }.getType());
                        msg.what = GET_CARD_TYPE_SUCCESSFUL;
                        msg.obj = cardTypeBeans;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = GET_CARD_TYPE_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(GET_CARD_TYPE_FAIL);
                }
            }
        }, postMap, url_get_card_type, "normal");
    }

    /*
     * 获取绑定银行卡参数
     * */
    public void toGetBindUnionCardParam(final HandlerSafe mHandlerSafe) {
        // Fetches the parameters for binding a union bank card. On success obj is an
        // AddBindCardBean parsed from data.
        String url_get_bind_union_card_param = "/api/v4/account/toGetBindUnionCardParam";
        HashMap<String, String> postMap = new HashMap<>();
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message msg = Message.obtain();
                msg.what = UNION_BIND_CARD_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    String message = jsonObject.has("message") ? jsonObject.getString("message") : "";
                    Message msg = Message.obtain();
                    if (success) {
                        // A null data value would let Gson return null here. That null would reach
                        // the handler under the success code, because no null check is made in
                        // this method.
                        AddBindCardBean addBindCardBean = gson.fromJson(jsonObject.getString("data"), AddBindCardBean.class);
                        msg.what = UNION_BIND_CARD_SUCCESSFUL;
                        msg.obj = addBindCardBean;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = UNION_BIND_CARD_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(UNION_BIND_CARD_FAIL);
                }
            }
        }, postMap, url_get_bind_union_card_param, "normal");
    }

    /*
     * 获取银行卡信息
     * */
    public void bindCardInfo(final HandlerSafe mHandlerSafe) {
        // Queries the bound union card information. On success obj is a List<BindBankBean> read
        // from items.
        String url_union_card_info = "/api/v4/pay/queryUnionBindCardInfo";
        HashMap<String, String> postMap = new HashMap<>();
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message msg = Message.obtain();
                msg.what = BIND_CARD_INFO_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    String message = jsonObject.has("message") ? jsonObject.getString("message") : "";
                    Message msg = Message.obtain();
                    if (success) {
                        List<BindBankBean> bindBankBeans = gson.fromJson(jsonObject.getString("items"), new TypeToken<List<BindBankBean>>() {
                        }.getType());
                        msg.what = BIND_CARD_INFO_SUCCESSFUL;
                        msg.obj = bindBankBeans;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = BIND_CARD_INFO_FAIL;
                        // A refusal without a message gets a fixed fallback text, so this fail
                        // code carries a non-empty String except after a parse exception.
                        msg.obj = !TextUtils.isEmpty(message) ? message : "获取银行卡失败";
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(BIND_CARD_INFO_FAIL);
                }
            }
        }, postMap, url_union_card_info, "normal");
    }

    /*
     * 银联支付
     * */
    public void unionPay(String tradeNo, String verifyCode, String openId, final HandlerSafe mHandlerSafe) {
        // Submits a union card payment with tradeNo, verifyCode and openId. Transport errors,
        // refusals, unrecognised statuses and parse failures all report UNION_PAY_OTHER_FAIL.
        String url_union_pay = "/api/v4/pay/unionPay";
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("tradeNo", tradeNo);
        postMap.put("verifyCode", verifyCode);
        postMap.put("openId", openId);
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message msg = Message.obtain();
                msg.what = UNION_PAY_OTHER_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    String message = jsonObject.has("message") ? jsonObject.getString("message") : "";
                    Message msg = Message.obtain();
                    if (success) {
                        PayPrepareBean payPrepareBean = gson.fromJson(jsonObject.getString("data"), PayPrepareBean.class);
                        // Only a status equal to "00" or "01", compared without regard to case,
                        // produces UNION_PAY_SUCCESSFUL. An empty or null status, or any other
                        // value such as "02", takes the failure branch.
                        if (!TextUtils.isEmpty(payPrepareBean.getStatus()) && (payPrepareBean.getStatus().equalsIgnoreCase("00") || payPrepareBean.getStatus().equalsIgnoreCase("01"))) {
                            mHandlerSafe.sendEmptyMessage(UNION_PAY_SUCCESSFUL);
                        } else {
                            msg.what = UNION_PAY_OTHER_FAIL;
                            // For a rejected status, the bean's own message is preferred, falling
                            // back to a fixed text when it is empty.
                            msg.obj = !TextUtils.isEmpty(payPrepareBean.getMessage()) ? payPrepareBean.getMessage() : "银行卡支付失败";
                            mHandlerSafe.sendMessage(msg);
                        }
                    } else {
                        msg.what = UNION_PAY_OTHER_FAIL;
                        msg.obj = !TextUtils.isEmpty(message) ? message : "银行卡支付失败";
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A data object that is absent or unparsable also ends here with a null obj,
                    // since payPrepareBean would be null or the parse would throw.
                    mHandlerSafe.sendEmptyMessage(UNION_PAY_OTHER_FAIL);
                }
            }
        }, postMap, url_union_pay, "normal");
    }

    /*
     *
     * 查询平安银行账户余额
     * */
    public void accountBalance(String role, final HandlerSafe mHandlerSafe) {
        // Queries an account balance for the given role. On success obj is an AccountBalanceBean;
        // a refusal without a message gets a fixed fallback text.
        String url_account_balance = "/api/v4/pingan/accountBalance";
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("role", role);
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message msg = Message.obtain();
                msg.what = ACCOUNT_BALANCE_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    String message = jsonObject.has("message") ? jsonObject.getString("message") : "";
                    Message msg = Message.obtain();
                    if (success) {
                        AccountBalanceBean accountBalanceBean = gson.fromJson(jsonObject.getString("data"), AccountBalanceBean.class);
                        msg.what = ACCOUNT_BALANCE_SUCCESSFUL;
                        msg.obj = accountBalanceBean;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = ACCOUNT_BALANCE_FAIL;
                        // The fallback keeps the fail obj non-empty on refusals, unlike most
                        // methods in this class.
                        msg.obj = !TextUtils.isEmpty(message) ? message : "查询余额失败";
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(ACCOUNT_BALANCE_FAIL);
                }
            }
        }, postMap, url_account_balance, "normal");
    }

    /*
     * 获得绑定银行卡列表
     * */
    public void bindBankList(final HandlerSafe mHandlerSafe) {
        // Loads the bound bank list with no parameters. Here the payload is a single
        // BankManageBean read from data, not a list from items.
        String url_bind_bank_list = "/api/v4/pingan/getBindBankList";
        HashMap<String, String> postMap = new HashMap<>();
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message msg = Message.obtain();
                msg.what = BIND_BANK_LIST_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    String message = jsonObject.has("message") ? jsonObject.getString("message") : "";
                    Message msg = Message.obtain();
                    if (success) {
                        BankManageBean bankManageBean = gson.fromJson(jsonObject.getString("data"), BankManageBean.class);
                        msg.what = BIND_BANK_LIST_SUCCESSFUL;
                        msg.obj = bankManageBean;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = BIND_BANK_LIST_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(BIND_BANK_LIST_FAIL);
                }
            }
        }, postMap, url_bind_bank_list, "normal");
    }

    /*
     * 判断是否设置密码
     * */
    public void isSetPwd(String role, final HandlerSafe mHandlerSafe) {
        // Asks whether a payment password is set for the role. On success obj is a Boolean read
        // from data.
        String url_is_set_pwd = AppConstants.url_is_set_pwd;
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("role", role);
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message msg = Message.obtain();
                msg.what = IS_SET_PWD_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    String message = jsonObject.has("message") ? jsonObject.getString("message") : "";
                    Message msg = Message.obtain();
                    if (success) {
                        // getBoolean accepts true, false or their string forms. A missing or
                        // non-boolean data value throws and is reported as a null-obj fail.
                        boolean isSetPwd = jsonObject.getBoolean("data");
                        msg.what = IS_SET_PWD_SUCCESSFUL;
                        msg.obj = isSetPwd;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = IS_SET_PWD_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(IS_SET_PWD_FAIL);
                }
            }
        }, postMap, url_is_set_pwd, "normal");
    }

    /*
     * 绑定银行卡
     * */
    public void bindCard(BindCardRequestBean bindCardRequestBean, final HandlerSafe mHandlerSafe) {
        // Binds a bank card using the fields of bindCardRequestBean. The bean and its
        // getAprShowmsg() value must be non-null, because equalsIgnoreCase is called on that value
        // while the map is built.
        String url_bind_card = "/api/v4/pingan/bindCard";
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("cardCode", bindCardRequestBean.getCardCode());
        postMap.put("IDCard", bindCardRequestBean.getIDCard());
        postMap.put("aprShowmsg", bindCardRequestBean.getAprShowmsg());
        // The two bank codes are sent only for banks other than the one named in this literal;
        // when the bank name matches it, both keys are left out of the request.
        if (!bindCardRequestBean.getAprShowmsg().equalsIgnoreCase("平安银行")) {
            postMap.put("bankDreccode", bindCardRequestBean.getBankDreccode());
            postMap.put("bankBnkcode", bindCardRequestBean.getBankBnkcode());
        }
        postMap.put("cardName", bindCardRequestBean.getCardName());
        postMap.put("mobile", bindCardRequestBean.getMobile());
        // cardType is concatenated with "", so a null boxed value or any number is sent as its
        // text.
        postMap.put("cardType", bindCardRequestBean.getCardType() + "");
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message msg = Message.obtain();
                msg.what = BIND_CARD_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    String message = jsonObject.has("message") ? jsonObject.getString("message") : "";
                    Message msg = Message.obtain();
                    if (success) {
                        BindCardBean bindCardBean = gson.fromJson(jsonObject.getString("data"), BindCardBean.class);
                        // If Gson yields null for the data text, the call is reported as
                        // BIND_CARD_FAIL carrying the server message, even though success was
                        // true.
                        if (bindCardBean != null) {
                            msg.what = BIND_CARD_SUCCESSFUL;
                            msg.obj = bindCardBean;
                        } else {
                            msg.what = BIND_CARD_FAIL;
                            msg.obj = message;
                        }
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = BIND_CARD_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(BIND_CARD_FAIL);
                }
            }
        }, postMap, url_bind_card, "normal");
    }

    /*
     * 查询是否实名
     * */
    public void isReal(final HandlerSafe mHandlerSafe) {
        // Asks whether the user has completed real-name verification. On success obj is a Boolean
        // read from data, parsed as in isSetPwd.
        String url_is_real = "/api/v4/pingan/isReal";
        HashMap<String, String> postMap = new HashMap<>();
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message msg = Message.obtain();
                msg.what = IS_REAL_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    String message = jsonObject.has("message") ? jsonObject.getString("message") : "";
                    Message msg = Message.obtain();
                    if (success) {
                        boolean isReal = jsonObject.getBoolean("data");
                        msg.what = IS_REAL_SUCCESSFUL;
                        msg.obj = isReal;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = IS_REAL_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(IS_REAL_FAIL);
                }
            }
        }, postMap, url_is_real, "normal");
    }

    /**
     * 查询或设置密码
     *
     * @param isSetPwd     是否是设置密码
     * @param pwd          密码
     */
    public void checkOrSetPassword(boolean isSetPwd, String pwd, final HandlerSafe mHandlerSafe) {
        // Verifies an existing payment password, or sets a new one when isSetPwd is true. The
        // password is never sent in clear form; its MD5 hex digest in upper case is sent instead.
        // pwd must be non-null, since getBytes is called on it.
        String url_check_or_set_pwd = AppConstants.url_check_or_set_pwd;
        HashMap<String, String> postMap = new HashMap<>();
        if (isSetPwd) {
            // The new and confirm fields receive the same digest, so the confirmation always
            // matches the new password on the server side.
            postMap.put("newPassword", MD5.getMessageDigest(pwd.getBytes()).toUpperCase());
            postMap.put("confirmPassword", MD5.getMessageDigest(pwd.getBytes()).toUpperCase());
        } else {
            postMap.put("password", MD5.getMessageDigest(pwd.getBytes()).toUpperCase());
        }
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message msg = Message.obtain();
                msg.what = CHECK_PASSWORD_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    String message = jsonObject.has("message") ? jsonObject.getString("message") : "";
                    Message msg = Message.obtain();
                    if (success) {
                        // The success payload is the payInfo string nested in a data object. If
                        // data is not an object or lacks payInfo, the exception becomes a null-obj
                        // fail.
                        String payInfo = jsonObject.getJSONObject("data").getString("payInfo");
                        msg.what = CHECK_PASSWORD_SUCCESSFUL;
                        msg.obj = payInfo;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = CHECK_PASSWORD_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(CHECK_PASSWORD_FAIL);
                }
            }
        }, postMap, url_check_or_set_pwd, "normal");
    }

    /**
     * 申请采购金
     */
    public void applyPurchaseCash(String money, final HandlerSafe mHandlerSafe) {
        // Applies for purchase cash of the given amount. money is sent exactly as the caller
        // formats it. On success obj is a PurchaseCashBean.
        String url_apply_purchase_cash = AppConstants.url_apply_purchase_cash;
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("money", money);
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message msg = Message.obtain();
                msg.what = APPLY_PURCHASE_CASH_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    String message = jsonObject.has("message") ? jsonObject.getString("message") : "";
                    Message msg = Message.obtain();
                    if (success) {
                        PurchaseCashBean purchaseCashBean = gson.fromJson(jsonObject.getString("data"), PurchaseCashBean.class);
                        // As in bindCard, a null bean downgrades a success reply to
                        // APPLY_PURCHASE_CASH_FAIL with the server message.
                        if (purchaseCashBean != null) {
                            msg.what = APPLY_PURCHASE_CASH_SUCCESSFUL;
                            msg.obj = purchaseCashBean;
                        } else {
                            msg.what = APPLY_PURCHASE_CASH_FAIL;
                            msg.obj = message;
                        }
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = APPLY_PURCHASE_CASH_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(APPLY_PURCHASE_CASH_FAIL);
                }
            }
        }, postMap, url_apply_purchase_cash, "normal");
    }

    /**
     * 秒杀详情
     */
    public void spikeDetail(Long id, final HandlerSafe mHandlerSafe) {
        // Loads seckill details for an id. On success obj is a SellerSpikeDetailBean.
        String url = "/api/v4/spike/detail";
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("id", (id + ""));
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message msg = Message.obtain();
                msg.what = SPIKE_DETAIL_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            // The callback's int id parameter shadows the method's Long id, so inside these
            // callbacks id refers to the OkHttpUtils request id.
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    String message = "";
                    if (jsonObject.has("message")) {
                        message = jsonObject.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        SellerSpikeDetailBean spikeDetailBean = gson.fromJson(jsonObject.getString("data"), new TypeToken<SellerSpikeDetailBean>() {
                        }.getType());
                        msg.what = SPIKE_DETAIL_SUCCESSFUL;
                        msg.obj = spikeDetailBean;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = SPIKE_DETAIL_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(SPIKE_DETAIL_FAIL);
                }
            }
        }, postMap, url, "normal");
    }

    /**
     * 砍价商品Sku接口
     */
    public void goodsSkuInfo(Long goodsId, final HandlerSafe mHandlerSafe) {
        // Loads the SKU list of a goods item. The payload is a single SellerCutGoodsSkuBean parsed
        // from data.
        String url = "/api/v4/shopGoods/getShopGoodsSkuList";
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("goodsId", (goodsId + ""));
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message msg = Message.obtain();
                msg.what = SUP_GOODS_SKU_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    String message = "";
                    if (jsonObject.has("message")) {
                        message = jsonObject.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        SellerCutGoodsSkuBean supGoodsSkuBean = gson.fromJson(jsonObject.getString("data"), new TypeToken<SellerCutGoodsSkuBean>() {
                        }.getType());
                        msg.what = SUP_GOODS_SKU_SUCCESSFUL;
                        msg.obj = supGoodsSkuBean;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = SUP_GOODS_SKU_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(SUP_GOODS_SKU_FAIL);
                }
            }
        }, postMap, url, "normal");
    }

    /**
     * 商家促销详情
     */
    public void shopPromotionDetail(Long id, String promoObject, final HandlerSafe mHandlerSafe) {
        // Loads a shop's promotion detail for id and promoObject. A null promoObject is sent as
        // "null".
        String url = "/api/v4/sup/goods/promotionGoodsPlus/shopDetails";
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("id", (id + ""));
        postMap.put("promoObject", (promoObject + ""));
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message msg = Message.obtain();
                msg.what = SHOP_PROMOTION_DETAIL_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    String message = "";
                    if (jsonObject.has("message")) {
                        message = jsonObject.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        ShopPromotionDetailBean shopPromotionDetailBean = gson.fromJson(jsonObject.getString("data"), new TypeToken<ShopPromotionDetailBean>() {
                        }.getType());
                        msg.what = SHOP_PROMOTION_DETAIL_SUCCESSFUL;
                        msg.obj = shopPromotionDetailBean;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = SHOP_PROMOTION_DETAIL_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(SHOP_PROMOTION_DETAIL_FAIL);
                }
            }
        }, postMap, url, "normal");
    }

    /**
     * 商家商品促销详情
     */
    public void supGoodsPromotionDetail(Long id, Long goodsId, String promoObject, final HandlerSafe mHandlerSafe) {
        // Same endpoint and same codes as shopPromotionDetail, with goodsId as an extra parameter.
        // The handler receives the same bean type either way.
        String url = "/api/v4/sup/goods/promotionGoodsPlus/shopDetails";
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("id", (id + ""));
        postMap.put("goodsId", (goodsId + ""));
        postMap.put("promoObject", (promoObject + ""));
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message msg = Message.obtain();
                msg.what = SHOP_PROMOTION_DETAIL_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    String message = "";
                    if (jsonObject.has("message")) {
                        message = jsonObject.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        ShopPromotionDetailBean shopPromotionDetailBean = gson.fromJson(jsonObject.getString("data"), new TypeToken<ShopPromotionDetailBean>() {
                        }.getType());
                        msg.what = SHOP_PROMOTION_DETAIL_SUCCESSFUL;
                        msg.obj = shopPromotionDetailBean;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = SHOP_PROMOTION_DETAIL_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(SHOP_PROMOTION_DETAIL_FAIL);
                }
            }
        }, postMap, url, "normal");
    }


    /**
     * Sends a praise or collect action for an item. id, type and state are stringified, with nulls
     * becoming "null". On success obj is a FindPraiseBean.
     */
    public void findPraise(Long id, String type, String state, final HandlerSafe mHandlerSafe) {
        String url_find_article_collect = AppConstants.url_find_article_collect;
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("id", (id + ""));
        postMap.put("type", (type + ""));
        postMap.put("state", (state + ""));
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message msg = Message.obtain();
                msg.what = FIND_PRAISE_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    String message = "";
                    if (jsonObject.has("message")) {
                        message = jsonObject.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        FindPraiseBean findPraiseBean = gson.fromJson(jsonObject.getString("data"), FindPraiseBean.class);
                        msg.what = FIND_PRAISE_SUCCESSFUL;
                        msg.obj = findPraiseBean;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = FIND_PRAISE_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(FIND_PRAISE_FAIL);
                }
            }
        }, postMap, url_find_article_collect, "normal");
    }

    /**
     * Deletes a comment by commentId. Success is an empty message and failure carries the server
     * text.
     */
    public void findDelComment(Long commentId, final HandlerSafe mHandlerSafe) {
        String url_find_del_comment = AppConstants.url_find_del_comment;
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("commentId", (commentId + ""));
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message msg = Message.obtain();
                msg.what = FIND_DEL_COMMENT_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    String message = "";
                    if (jsonObject.has("message")) {
                        message = jsonObject.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        // No payload is read on success, so the handler gets only the code.
                        mHandlerSafe.sendEmptyMessage(FIND_DEL_COMMENT_SUCCESSFUL);
                    } else {
                        msg.what = FIND_DEL_COMMENT_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(FIND_DEL_COMMENT_FAIL);
                }
            }
        }, postMap, url_find_del_comment, "normal");
    }

    /**
     * Fire-and-forget click count for an article. Both callbacks are empty, so failures are
     * silent.
     */
    public void findArticleClick(Long articleId) {
        String url_find_article_click = AppConstants.url_find_article_click;
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("articleId", (articleId + ""));
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
            }
        }, postMap, url_find_article_click, "normal");
    }

    /**
     * Submits a batch refund. The param is a JSON string the caller has already built, posted
     * unchanged through requestDataWithJson, so no login check or platform field is added. On
     * success obj is a RefundsMoneyBean.
     */
    public void batchGoodsRefundMoney(String param, final HandlerSafe mHandlerSafe) {
        String refund_money_new = AppConstants.refund_money_new;
        // Because the JSON sender is used, the "normal" argument passed below has no effect on
        // what is sent.
        requestDataWithJson(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    Message msg = Message.obtain();
                                    msg.what = BATCH_REFUND_MONEY_FAIL;
                                    msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                                    mHandlerSafe.sendMessage(msg);
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        boolean success = jsonObject.getBoolean("success");
                                        Gson gson = new Gson();
                                        String message = "";
                                        if (jsonObject.has("message")) {
                                            message = jsonObject.getString("message");
                                        }
                                        Message msg = Message.obtain();
                                        if (success) {
                                            RefundsMoneyBean refundsMoneyBean = gson.fromJson(jsonObject.getString("data"), RefundsMoneyBean.class);
                                            msg.what = BATCH_REFUND_MONEY_SUCCESSFUL;
                                            msg.obj = refundsMoneyBean;
                                            mHandlerSafe.sendMessage(msg);
                                        } else {
                                            msg.what = BATCH_REFUND_MONEY_FAIL;
                                            msg.obj = message;
                                            mHandlerSafe.sendMessage(msg);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        mHandlerSafe.sendEmptyMessage(BATCH_REFUND_MONEY_FAIL);
                                    }
                                }
                            }

                , param, refund_money_new, "normal");
    }

    /**
     * Asks whether a coupon applies for role, supId and goodsId. On success obj is a Boolean,
     * false when data is absent.
     */
    public void judgeSuitableCoupon(String role, Long supId, Long goodsId, final HandlerSafe mHandlerSafe) {
        String url_judge_suitable_coupon = AppConstants.url_judge_suitable_coupon;
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("role", (role + ""));
        postMap.put("supId", (supId + ""));
        postMap.put("goodsId", (goodsId + ""));
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message msg = Message.obtain();
                msg.what = JUDGE_SUITABLE_COUPON_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    String message = "";
                    if (jsonObject.has("message")) {
                        message = jsonObject.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        // Defaults to false, so a success reply without data reads as "not
                        // suitable" instead of failing.
                        boolean isSuitable = false;
                        if (jsonObject.has("data")) {
                            isSuitable = jsonObject.getBoolean("data");
                        }
                        msg.what = JUDGE_SUITABLE_COUPON_SUCCESSFUL;
                        msg.obj = isSuitable;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = JUDGE_SUITABLE_COUPON_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(JUDGE_SUITABLE_COUPON_FAIL);
                }
            }
        }, postMap, url_judge_suitable_coupon, "normal");
    }

    /**
     * One-click coupon pickup with the same parameters as judgeSuitableCoupon. On success obj is a
     * Boolean read from data, defaulting to false.
     */
    public void oneClickPickupCoupon(String role, Long supId, Long goodsId, final HandlerSafe mHandlerSafe) {
        String url_pick_coupon = AppConstants.url_pick_coupon;
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("role", (role + ""));
        postMap.put("supId", (supId + ""));
        postMap.put("goodsId", (goodsId + ""));
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message msg = Message.obtain();
                msg.what = PICK_UP_COUPON_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    String message = "";
                    if (jsonObject.has("message")) {
                        message = jsonObject.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        // The local keeps the isSuitable name used in judgeSuitableCoupon; here it
                        // holds this endpoint's data Boolean.
                        boolean isSuitable = false;
                        if (jsonObject.has("data")) {
                            isSuitable = jsonObject.getBoolean("data");
                        }
                        msg.what = PICK_UP_COUPON_SUCCESSFUL;
                        msg.obj = isSuitable;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = PICK_UP_COUPON_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(PICK_UP_COUPON_FAIL);
                }
            }
        }, postMap, url_pick_coupon, "normal");
    }

    /**
     * Loads coupon counts for a role from a path hard-coded here. On success obj is a
     * CardCensusBean and the codes are COUPON_CENSUS.
     */
    public void cardCensus(String role, final HandlerSafe mHandlerSafe) {
        String url_coupon_census = "/api/v17/coupon/member/census";
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("role", (role + ""));
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message msg = Message.obtain();
                msg.what = COUPON_CENSUS_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    String message = "";
                    if (jsonObject.has("message")) {
                        message = jsonObject.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        CardCensusBean cardCensusBean = gson.fromJson(jsonObject.getString("data"), new TypeToken<CardCensusBean>() {
                        }.getType());
                        msg.what = COUPON_CENSUS_SUCCESSFUL;
                        msg.obj = cardCensusBean;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = COUPON_CENSUS_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(COUPON_CENSUS_FAIL);
                }
            }
        }, postMap, url_coupon_census, "normal");
    }

    /**
     * Loads today's cashier totals for a type. On success obj is a CashierTotalTodayBean.
     */
    public void cashierTotalToday(String type, final HandlerSafe mHandlerSafe) {
        String url_cashier_pay_success_today = AppConstants.cashier_pay_success_today;
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("type", type + "");
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message msg = Message.obtain();
                msg.what = CASHIER_TOTAL_TODAY_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    String message = "";
                    if (jsonObject.has("message")) {
                        message = jsonObject.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        CashierTotalTodayBean cashierTotalTodayBean = gson.fromJson(jsonObject.getString("data"), new TypeToken<CashierTotalTodayBean>() {
                        }.getType());
                        msg.what = CASHIER_TOTAL_TODAY_SUCCESSFUL;
                        msg.obj = cashierTotalTodayBean;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = CASHIER_TOTAL_TODAY_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(CASHIER_TOTAL_TODAY_FAIL);
                }
            }
        }, postMap, url_cashier_pay_success_today, "normal");
    }

    /**
     * Asks whether this device has agreed to the given privacy statement version. deviceNo is also
     * sent as a body field, besides the deviceNo header that requestDataNew adds from
     * CommonMethod.
     */
    public void privacyStatementAgreement(String deviceNo, String versionNo, final HandlerSafe mHandlerSafe) {
        String url_privacy_statement_agreement = AppConstants.privacy_statement_agreement;
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("deviceNo", deviceNo + "");
        postMap.put("version", versionNo + "");
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message msg = Message.obtain();
                msg.what = PRIVACY_STATEMENT_AGREEMENT_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    String message = "";
                    if (jsonObject.has("message")) {
                        message = jsonObject.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        // getBoolean requires data here; a success reply without it becomes a
                        // null-obj fail rather than false.
                        boolean isAgree = jsonObject.getBoolean("data");
                        msg.what = PRIVACY_STATEMENT_AGREEMENT_SUCCESSFUL;
                        msg.obj = isAgree;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = PRIVACY_STATEMENT_AGREEMENT_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(PRIVACY_STATEMENT_AGREEMENT_FAIL);
                }
            }
        }, postMap, url_privacy_statement_agreement, "normal");
    }

    /**
     * Fire-and-forget record of agreement for the device and version. Both callbacks are empty, so
     * the caller cannot learn whether it was stored.
     */
    public void agreePrivacyStatement(String deviceNo, String versionNo) {
        String url_agree_privacy_statement = AppConstants.agree_privacy_statement;
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("deviceNo", deviceNo + "");
        postMap.put("version", versionNo + "");
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
            }
        }, postMap, url_agree_privacy_statement, "normal");
    }

    /**
     * Checks whether the account is currently live, with no parameters. Both outcomes carry only
     * the message text.
     */
    public void accountIsLive(final HandlerSafe mHandlerSafe) {
        String url_account_is_live = AppConstants.account_is_live_ing;
        HashMap<String, String> postMap = new HashMap<>();
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message msg = Message.obtain();
                msg.what = ACCOUNT_IS_LIVE_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    String message = "";
                    if (jsonObject.has("message")) {
                        message = jsonObject.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        // The success obj is the message string, possibly "", not any data field.
                        msg.what = ACCOUNT_IS_LIVE_SUCCESSFUL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = ACCOUNT_IS_LIVE_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(ACCOUNT_IS_LIVE_FAIL);
                }
            }
        }, postMap, url_account_is_live, "normal");
    }

    /**
     * Ends or queries a live session by a primitive liveId, so no "null" can be sent. On success
     * obj is an Integer read from data.
     */
    public void accountIsLiveOff(long liveId, final HandlerSafe mHandlerSafe) {
        String url_account_is_live = AppConstants.account_is_live_off;
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("liveId", liveId + "");
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message msg = Message.obtain();
                msg.what = ACCOUNT_IS_LIVE_OFF_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    String message = "";
                    if (jsonObject.has("message")) {
                        message = jsonObject.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        // getInt requires data; without it the catch sends a null-obj fail.
                        int data = jsonObject.getInt("data");
                        msg.what = ACCOUNT_IS_LIVE_OFF_SUCCESSFUL;
                        msg.obj = data;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = ACCOUNT_IS_LIVE_OFF_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(ACCOUNT_IS_LIVE_OFF_FAIL);
                }
            }
        }, postMap, url_account_is_live, "normal");
    }


    /**
     * Loads mixed-supply goods groups for a supplier's goods item. On success obj is a
     * List<SellerMixSuperTotalBean> read from items.
     */
    public void goodsDetailMixSuper(Long supId, Long goodsId, final HandlerSafe mHandlerSafe) {
        String url_seller_goods_detail_mix_super = AppConstants.seller_goods_detail_mix_super;
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("supId", supId + "");
        postMap.put("goodsId", goodsId + "");
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message msg = Message.obtain();
                msg.what = GOODS_DETAIL_MIX_SUPER_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    String message = "";
                    if (jsonObject.has("message")) {
                        message = jsonObject.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        List<SellerMixSuperTotalBean> sellerMixSuperTotalBeans = gson.fromJson(jsonObject.getString("items"), new TypeToken<List<SellerMixSuperTotalBean>>() {
                        }.getType());
                        msg.what = GOODS_DETAIL_MIX_SUPER_SUCCESSFUL;
                        msg.obj = sellerMixSuperTotalBeans;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = GOODS_DETAIL_MIX_SUPER_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(GOODS_DETAIL_MIX_SUPER_FAIL);
                }
            }
        }, postMap, url_seller_goods_detail_mix_super, "normal");
    }

    /**
     * The same list type as goodsDetailMixSuper, but for a whole supplier (supId only) and under
     * the SUP_DETAIL_MIX_SUPER codes.
     */
    public void supDetailMixSuper(Long supId, final HandlerSafe mHandlerSafe) {
        String url_seller_sup_detail_mix_super = AppConstants.seller_sup_detail_mix_super;
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("supId", supId + "");
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message msg = Message.obtain();
                msg.what = SUP_DETAIL_MIX_SUPER_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    String message = "";
                    if (jsonObject.has("message")) {
                        message = jsonObject.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        List<SellerMixSuperTotalBean> sellerMixSuperTotalBeans = gson.fromJson(jsonObject.getString("items"), new TypeToken<List<SellerMixSuperTotalBean>>() {
                        }.getType());
                        msg.what = SUP_DETAIL_MIX_SUPER_SUCCESSFUL;
                        msg.obj = sellerMixSuperTotalBeans;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = SUP_DETAIL_MIX_SUPER_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(SUP_DETAIL_MIX_SUPER_FAIL);
                }
            }
        }, postMap, url_seller_sup_detail_mix_super, "normal");
    }

    /**
     * Edits the stock cart with the given goods list and sends JSON. totalBean is accepted but not
     * read; each bean's goods count goes through unchanged. Every bean must have a non-null
     * selected SKU, since its id and name are read directly.
     */
    public void supCartEdit(String type, SellerMixSuperTotalBean totalBean, List<SellerMixSuperBean> sellerMixSuperBeans, final HandlerSafe mHandlerSafe) {
        StockCartEditGoodsRequestBean requestBean = new StockCartEditGoodsRequestBean();
        // The role id is fixed for this request.
        requestBean.setRoleId(2L);
        requestBean.setType(type);
        List<StockCartEditGoodsBean> stockCartEditGoodsBeans = new ArrayList<>();
        // An empty list yields an empty goodsList in the JSON, and the request is still sent.
        for (SellerMixSuperBean bean : sellerMixSuperBeans) {
            StockCartEditGoodsBean stockCartEditGoodsBean = new StockCartEditGoodsBean();
            stockCartEditGoodsBean.setSupId(bean.getSupId());
            stockCartEditGoodsBean.setGoodsId(bean.getGoodsId());
            // The SKU id and SKU name come from the bean's selected SKU, not from the goods item
            // itself.
            stockCartEditGoodsBean.setSkuId(bean.getSelectSkuBean().getSkuId());
            stockCartEditGoodsBean.setSpecName(bean.getSelectSkuBean().getSkuName());
            stockCartEditGoodsBean.setUpdateCnt(bean.getGoodsNum());
            stockCartEditGoodsBeans.add(stockCartEditGoodsBean);
        }
        requestBean.setGoodsList(stockCartEditGoodsBeans);
        // Default Gson leaves null fields out of the JSON, unlike submitSwellOrder's
        // serializeNulls.
        String param = new Gson().toJson(requestBean);

        // Calls through getRequestInstance, which returns this same singleton, so this is
        // equivalent to calling requestDataWithJson directly.
        HgdApi.getRequestInstance().requestDataWithJson(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message msg = Message.obtain();
                msg.what = SUP_CARTS_EDIT_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    String message = jsonObject.has("message") ? jsonObject.getString("message") : "";
                    Message msg = Message.obtain();
                    if (success) {
                        msg.what = SUP_CARTS_EDIT_SUCCESSFUL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = SUP_CARTS_EDIT_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(SUP_CARTS_EDIT_FAIL);
                }
            }
        }, param, AppConstants.seller_cart_edit, "normal");
    }

    /**
     * Overload that multiplies each bean's goods count by num before sending. Everything else
     * matches the other supCartEdit, including the fixed role id and the non-null selected SKU
     * each bean needs.
     */
    public void supCartEdit(String type, List<SellerMixSuperBean> sellerMixSuperBeans, int num, final HandlerSafe mHandlerSafe) {
        StockCartEditGoodsRequestBean requestBean = new StockCartEditGoodsRequestBean();
        requestBean.setRoleId(2L);
        requestBean.setType(type);
        List<StockCartEditGoodsBean> stockCartEditGoodsBeans = new ArrayList<>();
        for (SellerMixSuperBean bean : sellerMixSuperBeans) {
            StockCartEditGoodsBean stockCartEditGoodsBean = new StockCartEditGoodsBean();
            stockCartEditGoodsBean.setSupId(bean.getSupId());
            stockCartEditGoodsBean.setGoodsId(bean.getGoodsId());
            stockCartEditGoodsBean.setSkuId(bean.getSelectSkuBean().getSkuId());
            stockCartEditGoodsBean.setSpecName(bean.getSelectSkuBean().getSkuName());
            // The count is the goods count times num; for example goodsNum 3 with num 2 sends
            // updateCnt 6, and num 0 sends 0 for every line.
            stockCartEditGoodsBean.setUpdateCnt(bean.getGoodsNum() * num);
            stockCartEditGoodsBeans.add(stockCartEditGoodsBean);
        }
        requestBean.setGoodsList(stockCartEditGoodsBeans);
        String param = new Gson().toJson(requestBean);

        HgdApi.getRequestInstance().requestDataWithJson(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message msg = Message.obtain();
                msg.what = SUP_CARTS_EDIT_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    String message = jsonObject.has("message") ? jsonObject.getString("message") : "";
                    Message msg = Message.obtain();
                    if (success) {
                        msg.what = SUP_CARTS_EDIT_SUCCESSFUL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = SUP_CARTS_EDIT_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(SUP_CARTS_EDIT_FAIL);
                }
            }
        }, param, AppConstants.seller_cart_edit, "normal");
    }

    /**
     * Fire-and-forget share counter for a live room. A null liveId is sent as "null".
     */
    public void addShareLiveCount(Long liveId) {
        String url_share_live_count = AppConstants.share_live_count;
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("liveId", liveId + "");
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
            }
        }, postMap, url_share_live_count, "normal");
    }

    /**
     * Loads the online count and like count for a live room. On success obj is an
     * OnlineAndHeartNumBean.
     */
    public void liveLikeNumAndHeart(Long liveId, final HandlerSafe mHandlerSafe) {
        String url_live_online_num_and_heart = AppConstants.live_online_num_and_heart;
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("liveId", liveId + "");
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message msg = Message.obtain();
                msg.what = LIVE_LIKE_PERSON_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    String message = "";
                    if (jsonObject.has("message")) {
                        message = jsonObject.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        OnlineAndHeartNumBean onlineAndHeartNumBean = gson.fromJson(jsonObject.getString("data"), new TypeToken<OnlineAndHeartNumBean>() {
                        }.getType());
                        msg.what = LIVE_LIKE_PERSON_SUCCESSFUL;
                        msg.obj = onlineAndHeartNumBean;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = LIVE_LIKE_PERSON_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(LIVE_LIKE_PERSON_FAIL);
                }
            }
        }, postMap, url_live_online_num_and_heart, "normal");
    }

    /**
     * Loads the like status for a live room. The data is parsed into a LiveCommentListBean, which
     * is what the handler receives under LIVE_HEART_STATUS_SUCCESSFUL.
     */
    public void liveHeartStatus(Long liveId, final HandlerSafe mHandlerSafe) {
        String url_live_heart_status = AppConstants.live_heart_status;
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("liveId", liveId + "");
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message msg = Message.obtain();
                msg.what = LIVE_HEART_STATUS_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    String message = "";
                    if (jsonObject.has("message")) {
                        message = jsonObject.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        // The handler for this code must cast obj to LiveCommentListBean, since
                        // that is the bean type used here.
                        LiveCommentListBean liveCommentListBean = gson.fromJson(jsonObject.getString("data"), new TypeToken<LiveCommentListBean>() {
                        }.getType());
                        msg.what = LIVE_HEART_STATUS_SUCCESSFUL;
                        msg.obj = liveCommentListBean;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = LIVE_HEART_STATUS_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(LIVE_HEART_STATUS_FAIL);
                }
            }
        }, postMap, url_live_heart_status, "normal");
    }

    /**
     * Sends a like or unlike for a live room. On success obj is an Integer read from data.
     */
    public void livePressHeart(Long liveId, int pressType, final HandlerSafe mHandlerSafe) {
        String url_live_heart = AppConstants.live_heart;
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("liveId", liveId + "");
        // pressType 1 sends likedStatus "0", and any other value, for example 2, sends "1".
        if (pressType == 1) {
            postMap.put("likedStatus", "0");
        } else {
            postMap.put("likedStatus", "1");
        }
        // likedType is always "1". The platform literal added next is replaced inside
        // requestDataNew by AppConstants.PLATFORM in upper case.
        postMap.put("likedType", "1");
        postMap.put("platform", "ANDROID");
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message msg = Message.obtain();
                msg.what = LIVE_PRESS_HEART_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    String message = "";
                    if (jsonObject.has("message")) {
                        message = jsonObject.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        // getInt requires data; a missing value becomes a null-obj fail.
                        int data = jsonObject.getInt("data");
                        msg.what = LIVE_PRESS_HEART_SUCCESSFUL;
                        msg.obj = data;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = LIVE_PRESS_HEART_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(LIVE_PRESS_HEART_FAIL);
                }
            }
        }, postMap, url_live_heart, "normal");
    }


    /**
     * Fire-and-forget timing record. All six values are stringified, with nulls becoming "null",
     * and the result is ignored.
     */
    public void operateRecordTime(String operate, String goodsId, String storeId, String combinationId, Long liveId, Long seconds) {
        String url_operate_record_time = AppConstants.operate_record_time;
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("operate", operate + "");
        postMap.put("goodsId", goodsId + "");
        postMap.put("storeId", storeId + "");
        postMap.put("combinationId", combinationId + "");
        postMap.put("liveId", liveId + "");
        postMap.put("seconds", seconds + "");
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
            }
        }, postMap, url_operate_record_time, "normal");
    }


    /**
     * Fire-and-forget counter. Same fields as operateRecordTime except seconds; the Long ids are
     * sent as their text, or "null".
     */
    public void operateRecordCount(String operate, Long goodsId, Long storeId, Long combinationId, Long liveId) {
        String url_operate_record_count = AppConstants.operate_record_count;
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("operate", operate + "");
        postMap.put("goodsId", goodsId + "");
        postMap.put("storeId", storeId + "");
        postMap.put("combinationId", combinationId + "");
        postMap.put("liveId", liveId + "");
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
            }
        }, postMap, url_operate_record_count, "normal");
    }


    /**
     * Fire-and-forget record of how long a goods detail page was open. enterTime and leaveTime are
     * sent exactly as given, so their unit is whatever the caller uses.
     */
    public void operateGoodsTimeRecordTime(Long goodsId, Long shopId, Long enterTime, Long leaveTime) {
        String url_goods_detail_record_time = AppConstants.goods_detail_record_time;
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("goodsId", goodsId + "");
        postMap.put("shopId", shopId + "");
        postMap.put("enterTime", enterTime + "");
        postMap.put("leaveTime", leaveTime + "");
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
            }
        }, postMap, url_goods_detail_record_time, "normal");
    }

    /**
     * Marks one app message as read and ignores the result.
     */
    public void setAppMsgRead(Long msgId) {
        String url_set_msg_read = AppConstants.url_set_msg_read;
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("msgId", msgId + "");

        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
            }
        }, postMap, url_set_msg_read, "normal");
    }

    /**
     * Marks all messages of msgType for role as read. Success is an empty message and failure
     * carries the server text.
     */
    public void setAppAllMsgRead(String role, String msgType, final HandlerSafe mHandlerSafe) {
        String url_set_all_msg_read = AppConstants.url_set_all_msg_read;
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("role", role);
        postMap.put("msgType", msgType);
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message msg = Message.obtain();
                msg.what = ALL_MESSAGE_READ_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    String message = "";
                    if (jsonObject.has("message")) {
                        message = jsonObject.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        mHandlerSafe.sendEmptyMessage(ALL_MESSAGE_READ_SUCCESSFUL);
                    } else {
                        msg.what = ALL_MESSAGE_READ_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(ALL_MESSAGE_READ_FAIL);
                }
            }
        }, postMap, url_set_all_msg_read, "normal");
    }

    /**
     * Clears all messages of msgType for role. It follows the same pattern as setAppAllMsgRead,
     * with the CLEAR_ALL_MESSAGE codes.
     */
    public void clearAppAllMsg(String role, String msgType, final HandlerSafe mHandlerSafe) {
        String url_clear_all_msg = AppConstants.url_clear_all_msg;
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("role", role);
        postMap.put("msgType", msgType);
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message msg = Message.obtain();
                msg.what = CLEAR_ALL_MESSAGE_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    String message = "";
                    if (jsonObject.has("message")) {
                        message = jsonObject.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        mHandlerSafe.sendEmptyMessage(CLEAR_ALL_MESSAGE_SUCCESSFUL);
                    } else {
                        msg.what = CLEAR_ALL_MESSAGE_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(CLEAR_ALL_MESSAGE_FAIL);
                }
            }
        }, postMap, url_clear_all_msg, "normal");
    }

    /**
     * Looks up cashier goods by barcode. On success obj is a CashierGoodsBean.
     */
    public void getGoodsByBarcode(String barcode, final HandlerSafe mHandlerSafe) {
        String url_get_goods_by_barcode = AppConstants.get_goods_by_barcode;
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("barcode", barcode);
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message msg = Message.obtain();
                msg.what = GET_GOODS_BY_BARCODE_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    String message = "";
                    if (jsonObject.has("message")) {
                        message = jsonObject.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        // Creates a fresh Gson for this one parse.
                        CashierGoodsBean cashierGoodsBean = new Gson().fromJson(jsonObject.getString("data"), CashierGoodsBean.class);
                        msg.what = GET_GOODS_BY_BARCODE_SUCCESSFUL;
                        msg.obj = cashierGoodsBean;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = GET_GOODS_BY_BARCODE_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(GET_GOODS_BY_BARCODE_FAIL);
                }
            }
        }, postMap, url_get_goods_by_barcode, "normal");
    }

    /**
     * Fire-and-forget user operation record with memberId and operation; the result is ignored.
     */
    public void userOperate(String memberId, String operation) {
        String url_user_operate = AppConstants.user_operate_add;
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("memberId", memberId + "");
        postMap.put("operation", operation + "");
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
            }
        }, postMap, url_user_operate, "normal");
    }

    /**
     * Fire-and-forget request to stop a live room; the result is ignored.
     */
    public void stopLive(Long liveId) {
        String url_stop_live = AppConstants.stop_live;
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("liveId", liveId + "");
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
            }
        }, postMap, url_stop_live, "normal");
    }


    /**
     * Looks up inventory goods by a scanned barcode. The barcode goes under the key appParmar, and
     * the reply's items are wrapped in a SellerInventorySelectGoodsTotalBean before delivery.
     */
    public void getInventoryGoodsByBarcode(String barcode, final HandlerSafe mHandlerSafe) {
        String url_get_inventory_goods_by_barcode = "/api/v4/sup/goods/shopSkuStockList";
        HashMap<String, String> postMap = new HashMap<>();
        // The key name is exactly as written here. Renaming it would change what the server
        // receives.
        postMap.put("appParmar", barcode);
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message msg = Message.obtain();
                msg.what = GET_INVENTORY_GOODS_BY_BARCODE_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    String message = "";
                    if (jsonObject.has("message")) {
                        message = jsonObject.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        List<SellerInventorySelectGoodsBean> sellerInventorySelectGoodsBeans = new Gson().fromJson(jsonObject.getString("items"), new TypeToken<List<SellerInventorySelectGoodsBean>>() {
                        }.getType());
                        // The wrapper is built with null as its first argument, and the same list
                        // is then set again through setSelectGoodsBeans.
                        SellerInventorySelectGoodsTotalBean sellerInventorySelectGoodsTotalBean = new SellerInventorySelectGoodsTotalBean(null, sellerInventorySelectGoodsBeans);
                        sellerInventorySelectGoodsTotalBean.setSelectGoodsBeans(sellerInventorySelectGoodsBeans);

                        msg.what = GET_INVENTORY_GOODS_BY_BARCODE_SUCCESSFUL;
                        msg.obj = sellerInventorySelectGoodsTotalBean;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = GET_INVENTORY_GOODS_BY_BARCODE_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(GET_INVENTORY_GOODS_BY_BARCODE_FAIL);
                }
            }
        }, postMap, url_get_inventory_goods_by_barcode, "normal");
    }

    /**
     * Runs an operation of the given type on an inventory order. Success is an empty message and
     * failure carries the server text.
     */
    public void inventoryOrderOperate(Long taskingId, int type, final HandlerSafe mHandlerSafe) {
        String url_seller_inventory_order_operate = AppConstants.url_seller_inventory_order_operate;
        HashMap<String, String> postMap = new HashMap<>();
        // The taskingId argument is sent under the key takingId.
        postMap.put("takingId", taskingId + "");
        postMap.put("type", type + "");
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message msg = Message.obtain();
                msg.what = INVENTORY_ORDER_OPERATE_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    String message = "";
                    if (jsonObject.has("message")) {
                        message = jsonObject.getString("message");
                    }
                    Message msg = Message.obtain();
                    if (success) {
                        mHandlerSafe.sendEmptyMessage(INVENTORY_ORDER_OPERATE_SUCCESSFUL);
                    } else {
                        msg.what = INVENTORY_ORDER_OPERATE_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(INVENTORY_ORDER_OPERATE_FAIL);
                }
            }
        }, postMap, url_seller_inventory_order_operate, "normal");
    }

    /**
     * Saves or completes an inventory by posting the serialized request bean as JSON. Both
     * outcomes carry the message text.
     */
    public void saveOrCompleteInventory(SaveOrCompleteInventoryRequest saveOrCompleteInventoryRequest, final HandlerSafe mHandlerSafe) {
        String url_seller_save_or_complete_inventory = AppConstants.url_seller_save_or_complete_inventory;
        // Default Gson leaves null fields of the request out of the JSON body.
        String json = new Gson().toJson(saveOrCompleteInventoryRequest);
        HgdApi.getRequestInstance().requestDataWithJson(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message msg = Message.obtain();
                msg.what = SAVE_OR_COMPLETE_INVENTORY_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    String message = jsonObject.has("message") ? jsonObject.getString("message") : "";
                    Message msg = Message.obtain();
                    if (success) {
                        msg.what = SAVE_OR_COMPLETE_INVENTORY_SUCCESSFUL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = SAVE_OR_COMPLETE_INVENTORY_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(SAVE_OR_COMPLETE_INVENTORY_FAIL);
                }
            }
        }, json, url_seller_save_or_complete_inventory, "normal");
    }

    /**
     * Posts an order request as JSON. On success obj is an Integer count taken from data, or 0
     * when data is absent.
     */
    public void orderReturnGold(SellerOrderRequestBean sellerOrderRequestBean, final HandlerSafe mHandlerSafe) {
        String url_seller_order_add_gold = AppConstants.url_seller_order_add_gold;
        String json = new Gson().toJson(sellerOrderRequestBean);
        HgdApi.getRequestInstance().requestDataWithJson(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message msg = Message.obtain();
                msg.what = ORDER_ADD_GOLD_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    String message = jsonObject.has("message") ? jsonObject.getString("message") : "";
                    Message msg = Message.obtain();
                    if (success) {
                        // Defaulting to 0 lets a success reply without data still report success.
                        int count = 0;
                        if (jsonObject.has("data")) {
                            count = jsonObject.getInt("data");
                        }
                        msg.what = ORDER_ADD_GOLD_SUCCESSFUL;
                        msg.obj = count;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = ORDER_ADD_GOLD_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(ORDER_ADD_GOLD_FAIL);
                }
            }
        }, json, url_seller_order_add_gold, "normal");
    }

    /**
     * Requests cancellation of the current account with an empty map. On success obj is the data
     * string, or "" when data is absent.
     */
    public void cancelAccount(final HandlerSafe mHandlerSafe) {
        String url_account_cancel = AppConstants.url_account_cancel;
        HashMap<String, String> postMap = new HashMap<>();
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message msg = Message.obtain();
                msg.what = CANCEL_ACCOUNT_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    String message = jsonObject.has("message") ? jsonObject.getString("message") : "";
                    Message msg = Message.obtain();
                    if (success) {
                        // The data value is passed on as a string, whatever its JSON type.
                        String data = jsonObject.has("data") ? jsonObject.getString("data") : "";
                        msg.what = CANCEL_ACCOUNT_SUCCESSFUL;
                        msg.obj = data;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = CANCEL_ACCOUNT_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(CANCEL_ACCOUNT_FAIL);
                }
            }
        }, postMap, url_account_cancel, "normal");
    }

    /**
     * Loads the home splash advertisement. On success obj is a HomeSplashAdvBean, which is null if
     * the data text is "null".
     */
    public void homeAdv(final HandlerSafe mHandlerSafe) {
        String url_home_adv = AppConstants.home_adv;
        HashMap<String, String> postMap = new HashMap<>();
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message msg = Message.obtain();
                msg.what = HOME_ADV_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    String message = jsonObject.has("message") ? jsonObject.getString("message") : "";
                    Message msg = Message.obtain();
                    if (success) {

                        // No null check follows, so a handler for HOME_ADV_SUCCESSFUL must accept
                        // a null bean.
                        HomeSplashAdvBean homeSplashAdvBean = gson.fromJson(jsonObject.getString("data"), HomeSplashAdvBean.class);
                        msg.what = HOME_ADV_SUCCESSFUL;
                        msg.obj = homeSplashAdvBean;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = HOME_ADV_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(HOME_ADV_FAIL);
                }
            }
        }, postMap, url_home_adv, "normal");
    }

    /**
     * Converts an order number into an order id. On success obj is the data string, or "" when
     * data is absent.
     */
    public void orderNoToId(String orderNo, final HandlerSafe mHandlerSafe) {
        String url_order_no_to_id = AppConstants.order_no_to_id;
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("orderNo", orderNo + "");
        requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message msg = Message.obtain();
                msg.what = ORDER_NO_TO_ID_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    String message = jsonObject.has("message") ? jsonObject.getString("message") : "";
                    Message msg = Message.obtain();
                    if (success) {
                        String data = jsonObject.has("data") ? jsonObject.getString("data") : "";
                        msg.what = ORDER_NO_TO_ID_SUCCESSFUL;
                        msg.obj = data;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = ORDER_NO_TO_ID_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(ORDER_NO_TO_ID_FAIL);
                }
            }
        }, postMap, url_order_no_to_id, "normal");
    }

    /**
     * Submits an order for couponId and num under roleType, with the platform set from
     * AppConstants, as a JSON body. On success obj is a PaySwellOrderBean.
     */
    public void submitSwellOrder(Long couponId, int num, String roleType, final HandlerSafe mHandlerSafe) {
        String swell_submit_order = AppConstants.swell_submit_order;
        SellerSwellOrderRequestBean sellerSwellOrderRequestBean = new SellerSwellOrderRequestBean();
        sellerSwellOrderRequestBean.setCouponId(couponId);
        sellerSwellOrderRequestBean.setNum(num);
        sellerSwellOrderRequestBean.setRoleType(roleType);
        sellerSwellOrderRequestBean.setPlatform(AppConstants.PLATFORM.toUpperCase());

        // serializeNulls makes null fields appear as JSON null instead of being omitted; a null
        // couponId is sent as "couponId":null.
        Gson gson = new GsonBuilder().serializeNulls().create();
        String param = gson.toJson(sellerSwellOrderRequestBean);

        requestDataWithJson(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Message msg = Message.obtain();
                msg.what = SUBMIT_SWELL_ORDER_FAIL;
                msg.obj = AppContext.getInstance().getString(R.string.NetWorkException);
                mHandlerSafe.sendMessage(msg);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    // This plain Gson, used only to read the reply, shadows the serializeNulls
                    // instance declared in the enclosing method.
                    Gson gson = new Gson();
                    String message = jsonObject.has("message") ? jsonObject.getString("message") : "";
                    Message msg = Message.obtain();
                    if (success) {
                        PaySwellOrderBean paySwellOrderBean = gson.fromJson(jsonObject.getString("data"), PaySwellOrderBean.class);
                        msg.what = SUBMIT_SWELL_ORDER_SUCCESSFUL;
                        msg.obj = paySwellOrderBean;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = SUBMIT_SWELL_ORDER_FAIL;
                        msg.obj = message;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(SUBMIT_SWELL_ORDER_FAIL);
                }
            }
        }, param, swell_submit_order, "normal");


    }

    /**
     * Asks whether the app theme should be grey. It goes through requestDataWithHead with the
     * platform header "APP". On success obj is a Boolean from data, defaulting to false.
     */
    public void setThemeGrey(final HandlerSafe mHandlerSafe) {
        String find_system_grey_switch = "/api/v4/system/findSystemGreySwitch";
        HashMap<String, String> postMap = new HashMap<>();
        postMap.put("platform", "APP");
        // onError is empty, so a network failure sends nothing to the handler. The caller should
        // keep its current theme when no reply arrives.
        requestDataWithHead(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    String message = jsonObject.has("message") ? jsonObject.getString("message") : "";
                    Message msg = Message.obtain();
                    if (success) {
                        // A success reply without data reads as false, meaning the grey theme is
                        // not enabled.
                        boolean data = jsonObject.has("data") ? jsonObject.getBoolean("data") : false;
                        msg.what = SET_APP_THEME_GREY_SUCCESS;
                        msg.obj = data;
                        mHandlerSafe.sendMessage(msg);
                    } else {
                        msg.what = SET_APP_THEME_GREY_FAIL;
                        // A refusal also carries false, so a handler can read obj as a Boolean on
                        // both normal codes; only the catch path leaves obj null.
                        msg.obj = false;
                        mHandlerSafe.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandlerSafe.sendEmptyMessage(SET_APP_THEME_GREY_FAIL);
                }
            }
        }, postMap, find_system_grey_switch, "APP", "normal");
    }


}
