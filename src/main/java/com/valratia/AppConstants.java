/*
 * Holds app-wide static settings for a shopping client. Two getters resolve the API host and the
 * web host from JVM system properties, each with a fallback default. Further getters return a
 * fixed version name and two fixed type codes. Alongside them sit one shared mutable Member slot,
 * some action and key strings, and several hundred server paths that carry no host. No method
 * calls another and none depends on prior setup, so callers may use them in any order. Fields
 * declared without final can be reassigned by any code and are read fresh each time. The static
 * final String and int fields set from literals are compile-time constants that javac copies into
 * each class using them.
 */
package com.valratia;

import com.valratia.core.db.orm.Member;

/**
 * There is no explicit constructor, so Java supplies a public no-argument one. Every member is
 * static, so an instance holds no state of its own, and all readers in the same class loader share
 * one copy of each field.
 */
public class AppConstants {
    // 获取线上下环境
    public static String getBaseUrl() {
        // System.getProperty returns the second argument only when shop.baseUrl is unset, so a -D
        // option or an earlier System.setProperty call wins. An empty value counts as set and
        // comes back as an empty string, not as the default. Nothing is cached, so setting the
        // property after startup changes the result of the very next call. The default has no
        // trailing slash, so appending any /api path here yields exactly one slash; a property
        // value ending in a slash would yield two.
        return System.getProperty("shop.baseUrl", "https://api.mall.example");
    }

    // 获取网页环境
    public static String getNetUrl() {
        // Resolved the same way as getBaseUrl, but from its own key, shop.netUrl. Overriding
        // shop.baseUrl leaves this getter on its default, so each property must be set separately
        // when both hosts need to change. As with the base URL, an empty property value is
        // returned as is, and each call re-reads the property.
        return System.getProperty("shop.netUrl", "https://m.mall.example");
    }

    /**
     * The name looks like a constant's, but the field is not final. An assignment anywhere changes
     * what every later reader sees, and nothing here stops it being set to null.
     */
    public static String PLATFORM = "android";

    /**
     * Always returns 0; no property or field feeds it, so the value changes only when this body is
     * edited. Because callers reach it through a method call rather than a constant field, javac
     * does not copy the 0 into them, and a new body takes effect without recompiling the callers.
     */
    public static int getMiNiType() {
        return 0;
    }

    /**
     * Returns a fixed literal; nothing in this class reads the version from build or package data.
     * The value therefore changes only when this line is edited.
     */
    public static String getVersionName() {
        return "6.8.6";
    }

    /**
     * Separate from getMiNiType even though both currently return 0. Editing one leaves the other
     * unchanged, so any code that expects them to agree must be kept in step by hand.
     */
    public static int getLaunchMiNiType() {
        return 0;
    }

    /**
     * A single process-wide Member slot that starts as null and stays null until some code assigns
     * it; nothing in this class sets or clears it. Readers must therefore handle null. The field
     * is neither volatile nor guarded by a lock, so under the Java memory model a write on one
     * thread is not guaranteed to be seen by another thread without separate synchronization.
     */
    public static Member member;

    /**
     * Unlike the INTENT_ACTION_* strings further down, this field is not final and does not use
     * their com.valratia.action prefix. Its value is read at run time, so a reassignment only
     * affects code that reads it afterwards.
     */
    public static String EXIT_ACTION = "com.xxx.valratia.exit";

    /**
     * Final and set from a literal, so javac inlines the text into every class that uses it. A
     * change here reaches those classes only once they are recompiled as well.
     */
    public static final String PAGENAME = "com.dingapp.andriod.z20";

    // 网络提示
    public static String NetNotice = "网络好像断掉了，请检查...";

    /**
     * From here on, most fields are server paths with no host. Each starts with /api/ and carries
     * its own version segment: mostly v4, with some v2, v5 and v17 entries. Changing a version
     * therefore means editing the affected fields one by one; the base-URL getters hold no
     * version.
     */
    public static String CATEGORY_SHOPLEVELS = "/api/v4/goods/shopLevels";

    /**
     * The cashier paths share the /api/v4/shop/cashier prefix, but each is a separate literal, so
     * renaming the prefix means editing every one. CASHIERDESK_BRANDLIST sits under a different
     * segment, cashierDesk.
     */
    public static String CASHIER_GOODSLIST = "/api/v4/shop/cashier/goodsList";
    public static String CASHIER_GOODSDETAIL_UPLOADPIC = "/api/v4/shop/cashier/goodsDetail4UploadPic";
    public static String CASHIER_UPLOADGOODSPIC = "/api/v4/shop/cashier/uploadGoodsPic";
    public static String ONETHREE_LEVELLIST = "/api/v4/shop/cashier/oneThreeLevelList";
    public static String CASHIERDESK_BRANDLIST = "/api/v4/shop/cashierDesk/goodsList/brandList";
    /**
     * Holds the same path as the final REPLACECLIENT_SKU_INFO. The two are independent fields:
     * editing one leaves the other as it was, and because this one is not final it can also
     * diverge at run time.
     */
    public static String GOODS_DETAIL_GETSKUINFO = "/api/v4/goods/detail/getSkuInfo";
    public static String PLATFORM_MEMBERDETAIL = "/api/v4/platform/platformMemberDetail";
    public static String UPDATESHOPAPPLY_DETAIL = "/api/v4/shop/updateShopApply/detail";
    public static String UPDATESHOPAPPLY_POPUP = "/api/v4/shop/updateShopApply/popup";
    public static String UPDATESHOPAPPLY_APPLY = "/api/v4/shop/updateShopApply/apply";

    public static String GETBRANDBYLEVEL = "/api/v4/brandManage/getBrandByLevel";
    /**
     * The /activity paths here and the /cActivity paths around them are two distinct segments, not
     * two spellings of one. Moving an entry from one group to the other changes which endpoint the
     * path names.
     */
    public static String GET_GOLD_GOODS_REDPACKET = "/api/v4/activity/getActivityRed";
    public static String PAYSUCCESS_REDPACKET = "/api/v4/cActivity/paySuccessReceiveActivityCoupon";
    public static String GET_REDMONEY = "/api/v4/activity/getRedMoney";
    public static String GETCOUPONMONEY = "/api/v4/activity/getCouponMoney";

    public static String GETREBATEMONEY = "/api/v4/activity/getRebateMoney";
    public static String RECEIVE_REDPACKET = "/api/v4/cActivity/receiveActivityRedPacket";
    public static String RECEIVE_REDPACKET_STATUS = "/api/v4/cActivity/activityRedPacketStatus";
    /**
     * A second status path next to RECEIVE_REDPACKET_STATUS, differing only by the New suffix.
     * Which of the two endpoints is used depends only on which field a reader picks.
     */
    public static String RECEIVE_REDPACKET_STATUSNew = "/api/v4/cActivity/activityRedPacketStatusNew";

    public static String RECEIVE_COUPON = "/api/v4/cActivity/receiveActivityCoupon";

    /**
     * The replaceClient paths from here to REPLACECLIENT_GETCARTCOUNT are not final. The later
     * REPLACECLIENT_* fields that share the /api/v4/goods/replaceClient segment are final, so the
     * family mixes run-time-readable and inlined values.
     */
    public static String REPLACECLIENT_GENERATEORDER = "/api/v4/goods/replaceClient/generateOrder";
    public static String REPLACECLIENT_UPDATESKUCNT = "/api/v4/goods/replaceClient/updateSkuCnt";
    public static String REPLACECLIENT_GETORDERDETAIL = "/api/v4/goods/replaceClient/getOrderDetail";
    public static String REPLACECLIENT_GETORDERLIST = "/api/v4/goods/replaceClient/getOrderList";
    public static String REPLACECLIENT_DELETEORDER = "/api/v4/goods/replaceClient/deleteOrder";
    public static String REPLACECLIENT_ADDCART = "/api/v4/goods/replaceClient/addCart";
    public static String REPLACECLIENT_DELETECARTGOODS = "/api/v4/goods/replaceClient/deleteCartGoods";
    public static String REPLACECLIENT_GETCARTCOUNT = "/api/v4/goods/replaceClient/getCartCount";

    /**
     * Named like the replaceClient family, but the path has no replaceClient segment. The same
     * holds for REPLACECLIENT_BRAND_LIST, REPLACECLIENT_CLASSIFY_LIST, REPLACECLIENT_SEARCH_GOODS
     * and REPLACECLIENT_SKU_INFO, so a prefix-wide rename must leave these five alone.
     */
    public static String REPLACECLIENT_GETSHOPID = "/api/v4/goods/getShopId";

    public static String SIGNENTERDETAIL = "/api/v4/notifier/signEnterDetail";

    // 直播点赞请求和用户点赞状态接口
    public static String live_heart = "/api/v4/live/likeOrUnLike";
    public static String live_heart_status = "/api/v4/live/getLikeStatus";

    // 查询在线人数和点赞数量
    public static String live_online_num_and_heart = "/api/v4/live/getlikeAndOnlineCount";
    // 查询直播间评论信息和新评论获取的地址
    public static String query_live_comment_list = "/api/v4/live/queryLiveCommentList";
    /**
     * Differs from query_live_comment_list only by its ByPage suffix. The two fields name separate
     * endpoints and each must be kept exactly as written.
     */
    public static String request_vod_comment_list = "/api/v4/live/queryLiveCommentListByPage";
    // 发表评论
    public static String save_comment = "/api/v4/live/saveComment";
    public static String live_goods_list = "/api/v4/live/liveGoodsList";

    public static String skip_live_detail = "/api/v4/live/getSkipLiveDetail";

    /**
     * KEY, CONTENT and KILL are plain tokens, not server paths. KEY is not final, so its value can
     * be swapped at run time. CONTENT and KILL are final and are inlined into the classes that use
     * them.
     */
    public static String KEY = "key";
    /**
     * ONE, TWO and THREE are final int constants equal to their names. Being compile-time
     * constants, they can serve as switch labels: case AppConstants.TWO compiles to case 2. For
     * the same reason, a changed value only reaches callers that are recompiled.
     */
    public static final int ONE = 1;
    public static final int TWO = 2;
    public static final int THREE = 3;

    public static String share_live_count = "/api/v4/live/updateShareLiveCount";
    /**
     * Despite the url in its name, this field holds a relative path like its neighbours, not a
     * full address.
     */
    public static String get_live_pusher_url = "/api/v4/live/createLiveRoom";
    public static String start_forecast_live = "/api/v4/live/startForecastLiveRoom";
    public static String stop_live = "/api/v4/live/stopLive";
    public static String account_is_live_ing = "/api/v4/live/hasLiving";
    public static String account_is_live_off = "/api/v4/live/liveOff";

    // 预告订阅
    public static String subscribe_forecast_live = "/api/v4/live/subscribeForecastLiveRoom";

    // 直播回放
    public static String get_live_vod_list = "/api/v4/live/list";

    public static String seller_combination_check = "/api/v4/purchaseon/combinationCheck";

    // 厂商组合超市化详情和店铺组合超市化详情分页
    public static String seller_goods_detail_mix_super = "/api/v4/purchaseon/goodsDetailCombinationList";
    public static String seller_sup_detail_mix_super = "/api/v4/purchaseon/supStoreCombination";

    // 查询营销组合商品列表
    public static String seller_mix_super_list = "/api/v4/purchaseon/combinationList";
    // 得到连通渠道列表
    public static String seller_home_channel = "/api/v4/channel/indexChannelList";

    /**
     * Ends in findPayMode like pay_type but sits under /pay/withdraw, so the two fields name
     * different endpoints and cannot stand in for each other.
     */
    public static String url_withdraw_pay_type = "/api/v4/pay/withdraw/findPayMode";

    // 提现账户是否设置密码
    public static String url_is_set_pwd = "/api/v4/pingan/isSetPwd";
    public static String url_check_or_set_pwd = "/api/v4/pingan/bindCard/checkPassword";
    /**
     * A different endpoint from url_seller_withdraw_submit and url_seller_withdraw_submit_new,
     * which live under /alipay rather than /pingan.
     */
    public static String url_withdraw_submit = "/api/v4/pingan/withdrawCash";

    // 积少成多提现申请验证码发送
    public static String url_apply_purchase_cash = "/api/v4/pingan/workingCash/verificationCode";
    // 积少成多检查银行卡和验证码
    public static String url_check_purchase_cash = "/api/v4/pingan/workingCash/check";

    public static String seller_overdue_sign = "/api/v4/shop/overdueSign";

    public static String seller_search_goods_status = "/api/v4/operate/manage/getStatus";

    public static String url_seller_get_QRCode = "/api/v4/shop/getQRCode";
    public static String url_seller_order_num = "/api/v4/purchase/showOrder/OrderNumber";

    // 销售尾货直降活动列表
    public static final String url_seller_spike_list = "/api/v4/spike/list";
    // 销售尾货直降活动详情
    public static final String url_seller_spike_detail = "/api/v4/spike/detail";
    // 销售尾货直降活动结束
    public static final String url_seller_spike_finish = "/api/v4/spike/finish";
    // 销售尾货直降活动编辑
    public static String seller_spike_edit = "/api/v4/spike/edit";
    public static String shop_goods_list = "/api/v4/shopGoods/goodsList";

    public static String url_seller_inventory_brand = "/api/v4/shop/cashier/goodsBrandAndClass";
    /**
     * Holds the same path as update_stock_check_order further down. Editing one field does not
     * update the other.
     */
    public static String url_seller_save_or_complete_inventory = "/api/v4/sup/goods/updateShopBlitem";
    // 继续盘点和确定盘点数量
    public static String url_seller_inventory_order_operate = "/api/v4/sup/goods/shopBlitemUpdate";

    /**
     * Uses the capitalised Purchaseon segment, while seller_combination_check and the other
     * combination fields use lowercase purchaseon. The strings differ only in case, so each path's
     * casing is part of its value and must be kept as written.
     */
    public static String url_seller_goods_category = "/api/v4/Purchaseon/LevelAndBrand";

    public static String url_seller_goods_details = "/api/v4/Purchaseon/GoodsData";

    // 采购尾货参加活动的品牌
    public static final String url_seller_goods_brand = "/api/v4/Purchaseon/sellGoodsBrand";

    public static String url_seller_submit_order = "/api/v4/Purchaseon/MakeOrder";

    public static String cart_recommend = "/api/v4/goods/recommended";
    // 商品详情记录时长
    public static String goods_detail_record_time = "/api/v4/operate/addBuriedPointLog";
    // 商品推荐提交订单之后猜你喜欢
    public static String order_finish_recommend = "/api/v4/goods/orderFinishRecommended";

    public static final String url_operate_save_record = "/api/v4/operate/saveRecord";
    public static final String url_check_activity_show = "/api/v4/activity/88/checkHiddenButton";

    public static final String url_coupon_receive_list = "/api/v17/coupon/receiveList";

    public static final String url_goods_lib_category = "/api/v4/Purchaseon/AllLevel";

    public static String url_seller_goods_list = "/api/v4/Purchaseon/LikeSort";
    public static String url_seller_goods_sort = "/api/v4/Purchaseon/ShowLevel";
    public static String url_seller_goods_detail_list = "/api/v4/Purchaseon/getConcernGoods";
    public static String url_seller_goods_detail_type = "/api/v4/Purchaseon/getGoodsType";

    public static String url_seller_home_goods_sort = "/api/v4/purchaseHome/recommendLevelList";
    public static String url_seller_home_goods_list = "/api/v4/purchaseHome/recommend";

    /**
     * Identical in value to url_user_home_goods_sort near the end, but the two are separate
     * fields; only this one would change if it were edited.
     */
    public static String url_home_goods_sort = "/api/v4/index/recommend/level";
    public static String url_home_goods_list = "/api/v4/index/recommend/byLevelId";

    public static final String url_seller_pick_type = "/api/v4/order/pickUp/listNew";
    public static String url_home_find_type = "/api/v4/article/typeList";
    public static String url_find_article_list = "/api/v4/article/articleList";
    public static String url_find_article_detail = "/api/v4/article/articleDetail";
    public static String url_find_share_article = "/api/v4/article/share";
    public static String url_find_article_click = "/api/v4/article/linkClick";
    // 文章收藏
    public static String url_find_article_collect = "/api/v4/article/articleCollect";
    // 文章浏览记录
    public static String url_find_search_history = "/api/v4/article/historyList";
    // 文章评论列表
    public static String url_find_article_comment_list = "/api/v4/article/articleComment";
    // 文章评论
    public static String url_find_article_comment = "/api/v4/article/createComment";
    // 评论删除
    public static String url_find_del_comment = "/api/v4/article/delComment";
    public static String sup_search_recommend = "/api/v4/history/supSearch";
    public static String coin_Goods_Look = "/api/v4/Purchaseon/coinGoodsLook";
    /** 领券中心*/
    public static final String url_coupon_receive = "/api/v4/coupon/receive";
    /** 意见反馈*/
    public static String feedback = "/api/v2/app/feedback";
    /** 金币查看详情*/
    public static String url_gold_detail = "/api/v4/goldCoin/order/getShopCoinDetail";
    /**
     * These notifier paths and the later url_set_msg_read, url_set_all_msg_read and
     * url_clear_all_msg all sit under /api/v4/notifier. Each is spelled out in full, since no
     * shared prefix field exists.
     */
    public static String url_msg_show = "/api/v4/notifier/msgListShow";
    public static String url_msg_count = "/api/v4/notifier/unReadAllMsgCount";
    public static String url_msg_list = "/api/v4/notifier/msgList";
    public static String url_msg_read = "/api/v4/notifier/msgRead";

    public static String url_cut_pick_type = "/api/v4/bargain/customer/order/getDeliverType";

    public static String swell_area = "/api/v4/swellCoupon/swellActivity";

    public static String swell_list = "/api/v4/swellCoupon/swellActivityList";
    public static String contact_person = "/api/v4/memberId/contactMember";

    public static String get_order_goods_coupon = "/api/v4/coupon/member/getPlaceOrderGoodsCoupon";
    public static String get_order_shop_promotion = "/api/v4/promotion/c/discount";
    public static String get_order_sup_promotion = "/api/v4/promotion/b/discount";
    public static String get_order_sup_gold = "/api/v4/goldCoin/order/getCoinNum";

    public static String seller_url_gold_get = "/api/v4/goldCoin/order/getShopCoinNum";
    public static String url_pay_success_gold = "/api/v4/goldCoin/order/getPaySuccessCoin";

    public static String url_seller_order_add_gold = "/api/v4/goldCoin/order/getAddCoinNum";

    public static String url_seller_freight_info = "/api/v4/purchase/order/FareSupOrder";

    public static String check_zero_status = "/api/v4/bargain/customer/order/checkZeroStatus";

    // 首页获取广告下发
    public static String home_adv = "/api/v4/screen/getOpenScreenAdving";

    public static String cut_freight_info = "/api/v4/bargain/customer/order/getFareMoney";
    public static final String url_invite_recommend_shop = "/api/v4/activity/invite/recommend/shopAddress";

    public static String seller_area_protect = "/api/v4/cart/merchant/list/supNameJudge";

    // 销售分享海报
    public static final String url_shop_poster = "/api/v4/shop/shopPoster";
    public static String url_seller_is_sign = "/api/v4/shop/isSign";
    public static final String url_shop_shield = "/api/v4/member/shop/isNormal";
    /**
     * The only field among the paths that is a complete http address with a query string rather
     * than an /api path. Appending it to a base URL would put two schemes into one string.
     */
    public static String qq_url = "http://q.url.cn/s/rY4xf6m?_type=wpa";
    public static final String url_is_real = "/api/v4/pingan/isReal";

    public static final String url_get_card_type = "/api/v4/pingan/getCardType";
    public static final String url_user_white = "/api/v4/whitebar/userwhite";
    // 获取实名信息
    public static final String url_real_info = "/api/v4/pingan/realInfo";
    // 查询用户有没有绑定银行卡
    public static final String url_bind_card_check = "/api/v4/pingan/bindCardCheck";
    // 查询用户绑定的所有银行卡
    public static final String url_bind_bank_list = "/api/v4/pingan/getBindBankList";
    // 子账户解除绑定
    public static final String url_unbind_bank = "/api/v4/pingan/unbindRelateAcct";

    public static final String url_score_sign_popup = "/api/v4/scoreDuiba/getScorePopupStatus";
    public static final String url_score_get = "/api/v4/score/getScore";
    public static final String url_score_rule = "/api/v4/score/getScoreRules";
    public static final String url_score_detail = "/api/v4/score/getScoreDetail";
    public static final String set_app_theme_grey = "/api/v4/system/findSystemGreySwitch";

    public static final String get_account_state = "/api/v4/pingan/getAccountState";

    public static final String get_pre_receive_momey = "/api/v4/shop/cashier/getPreReceiveDeductRecord";

    public static final String url_account_balance = "/api/v4/pingan/accountBalance";
    public static final String url_goods_extension_list = "/api/v4/sup/goods/give/getExtensionList";
    public static final String url_whitebar_balance = "/api/v4/whiteBar/shop/totalBalance";

    public static final String get_account_info_list = "/api/v4/shop/cashier/accountInfoList4Selector";
    public static final String exit_stock_order_list = "/api/v4/sup/goods/shopExitStock/exitOrderList";
    public static final String exit_stock_all_count = "/api/v4/sup/goods/shopExitStock/exitEntryAllCount";
    /**
     * Holds the same path as exit_stock_order_detail further down. Both are final, so each class
     * that uses either one carries its own inlined copy.
     */
    public static final String exit_stock_detail_info = "/api/v4/sup/goods/shopExitStock/exitEntryDetail";


    public static final String keep_account_settting = "/api/v4/setting/getShopKeepAccountsSetting";

    /** 白条账单*/
    public static final String url_whitebar_list = "/api/v4/whiteBar/shop/list";
    /**
     * The whiteBar segment here and in url_whitebar_list and url_whitebar_repay differs in case
     * from the whitebar segment used by url_user_white, exist_pay_password,
     * url_whitebar_set_remind and url_whitebar_status. These are distinct strings.
     */
    public static final String url_whitebar_order_list = "/api/v4/whiteBar/orderList";
    public static final String url_whitebar_repay = "/api/v4/whiteBar/shop/repay";

    public static final String bill_cash_payment = "/api/v4/billing/registrationPayment";

    public static final String inventory_query_list = "/api/v4/sup/goods/bShopSkuStockList";
    public static final String inventory_query_total = "/api/v4/sup/goods/bShopSkuStockTotal";

    /**
     * Most mobile_cash_* paths share /api/v4/goods/mobile/cashier, but several do not. The
     * qr_code_pay and pay_result fields sit under /api/v4/pay. The member list, list_v2 and
     * register fields sit under /api/v4/shop/cashier. The bill and check_bill fields sit under
     * /api/v4/billing, relevance_member under cashierOrder, and saler_list under /api/v4/user.
     */
    public static final String mobile_cash_goods_list = "/api/v4/goods/mobile/cashier/goodsList";
    public static final String mobile_cash_goods_detail = "/api/v4/goods/mobile/cashier/orderDetail";
    public static final String mobile_cash_save_order_again = "/api/v4/goods/mobile/cashier/againSaveOrder";

    public static final String mobile_cash_goods_delete = "/api/v4/goods/mobile/cashier/cart/del";
    public static final String mobile_cash_search_goods = "/api/v4/goods/mobile/cashier/search";
    public static final String mobile_cash_order_list = "/api/v4/goods/mobile/cashier/orderList";
    public static final String mobile_cash_order_delete = "/api/v4/goods/mobile/cashier/delOrder";
    public static final String mobile_cash_cancel_order = "/api/v4/goods/mobile/cashier/cancelOrder";
    /**
     * Holds the same path as pay_prepare. This field is final and inlined, while pay_prepare is
     * not final and can be reassigned at run time.
     */
    public static final String mobile_cash_qr_code_pay = "/api/v4/pay/pre";
    /**
     * Holds the same path as query_pay_result_by_no. The two fields are independent, so editing
     * one leaves the other unchanged.
     */
    public static final String mobile_cash_pay_result = "/api/v4/pay/queryByOrderNo";

    public static final String mobile_cash_set_gift = "/api/v4/goods/mobile/cashier/cart/setGift";
    public static final String mobile_cash_print_ticket = "/api/v4/goods/mobile/cashier/printCashierTicket";
    public static final String mobile_cash_check_cost_price = "/api/v4/goods/mobile/cashier/checkCostPrice";
    public static final String mobile_cash_member_list = "/api/v4/shop/cashier/memberInfoList";
    public static final String mobile_cash_member_list_v2 = "/api/v4/shop/cashier/memberInfoListV2";
    public static final String mobile_cash_member_register = "/api/v4/shop/cashier/registerMember";
    public static final String mobile_cash_recommend_name = "/api/v4/goods/mobile/cashier/search/getSuggest";
    public static final String mobile_cash_cart_num = "/api/v4/goods/mobile/cashier/cart/getNum";
    public static final String search_level_list = "/api/v4/goods/mobile/cashier/search/levelList";
    public static final String search_brand_list = "/api/v4/goods/mobile/cashier/search/brandList";
    public static final String mobile_cash_clear_cart = "/api/v4/goods/mobile/cashier/clearCart";
    public static final String mobile_cash_sku_info = "/api/v4/goods/mobile/cashier/search/getSkuInfo";
    public static final String mobile_cash_add_cart = "/api/v4/goods/mobile/cashier/cart/add";

    public static final String mobile_cash_modify_cart = "/api/v4/goods/mobile/cashier/modifyCart";
    public static final String mobile_cash_bind_order = "/api/v4/goods/mobile/cashier/cart/buildingInfo";
    public static final String mobile_cash_save_order = "/api/v4/goods/mobile/cashier/saveOrder";

    public static final String on_account_pay = "/api/v4/pay/onAccountPay";

    public static final String url_unionPay = "/api/v4/pay/unionPay";

    public static final String mobile_cash_bill_record = "/api/v4/billing/billingRecord";
    public static final String mobile_cash_bill_list = "/api/v4/billing/shouldReceiveBillingRecordList";

    public static final String merchant_scan_pay = "/api/v4/pay/microPay";
    public static final String create_bill_order = "/api/v4/billing/createBillingOrder";

    public static final String mobile_cash_relevance_member = "/api/v4/shop/cashierOrder/relevanceMember";

    /** 采购厂商首页*/
    public static String seller_home_data = "/api/v4/Purchaseon/PurchaseHome";
    public static String seller_home_banner = "/api/v4/purchaseHome/focusList";
    public static String seller_home_sale = "/api/v4/shop/overview";
    public static String seller_home_combination = "/api/v4/purchaseon/combinationHome";
    public static String seller_home_promotions = "/api/v4/purchaseHome/specialGoodsList";
    public static String seller_home_rank_goods = "/api/v4/purchaseHome/getRankingGoodsList";
    public static String seller_home_economize_goods = "/api/v4/purchaseHome/economizeGoodsList";
    public static String seller_home_activity_goods = "/api/v4/purchaseHome/activityGoodsList";
    public static String seller_ranking_goods_list = "/api/v4/purchaseHome/rankingGoodsList";

    public static String physical_order_list = "/api/v4/shop/cashier/cashierOrderList";
    /**
     * Holds the same path as the final cashier_order_detail. This field is not final, so the two
     * can hold different values at run time.
     */
    public static String physical_order_detail = "/api/v4/shop/cashier/cashierOrderDetail";
    public static String physical_order_close = "/api/v4/shop/cashier/closeCashierOrder";
    public static String physical_order_del = "/api/v4/shop/cashier/deleteCashierOrder";

    public static String seller_home_promotion_list = "/api/v4/purchaseon/promationListPlus";

    public static String seller_home_category = "/api/v4/purchaseHome/levelList";
    public static String seller_home_brand = "/api/v4/purchaseHome/brandList";
    public static String seller_home_recommend = "/api/v4/purchaseHome/goodsList";

    public static String address_list_new = "/api/v4/member/address/list";

    public static final String cancel_maintain_order = "/api/v4/maintainOrder/cancelShopMaintainOrder";
    public static final String close_maintain_order = "/api/v4/maintainOrder/closeShopMaintainOrder";
    public static final String complete_maintain_order = "/api/v4/maintainOrder/completeShopMaintainOrder";
    public static final String save_maintain_order = "/api/v4/maintainOrder/saveShopMaintainOrder";
    public static final String maintain_order_detail = "/api/v4/maintainOrder/shopMaintainOrderDetail";
    public static final String maintain_order_list = "/api/v4/maintainOrder/shopMaintainOrderList";

    public static String bank_list = "/api/v4/pingan/getBankList";
    public static final String url_bind_card = "/api/v4/pingan/bindCard";
    public static String url_seller_withdraw_money = "/api/v4/alipay/withdraw_money";
    public static String url_cancel_refund = "/api/v4/order/cancelRefund";

    public static String shop_register_new = "/api/v4/merchant/register/second";
    public static String select_city = "/api/v4/region/browser/city";
    public static final String shop_register_detail_info = "/api/v4/shop/getShopDetailResult";
    public static String shop_category_and_brand = "/api/v4/brandManage/brandLevels";
    public static String multi_refund_list_for_goods = "/api/v4/shop/cashierOrder/multiRefundListForGoods";

    public static String stock_check_order_list = "/api/v4/sup/goods/shopBlitemList";
    public static String stock_check_order_detail = "/api/v4/sup/goods/shopBlitemDetail";
    public static String stock_check_select_goods_list = "/api/v4/sup/goods/shopSkuStockListNew";

    public static String order_list_new = "/api/v17/order/list";

    /**
     * Like merchant_list_new, this path ends in .json. The extension is part of the string itself;
     * nothing in this class adds or strips it.
     */
    public static String newset_app = "/api/v4/app/newapp.json";

    public static String refund_list_new = "/api/v4/order/difStatusRefundList";
    public static String refund_count = "/api/v4/order/getRefundDifStatusTabCount";
    public static String refund_apply_goods = "/api/v4/order/getNormalGoodsList";
    public static String refund_money = "/api/v4/order/refundsMoney";
    public static String refund_money_new = "/api/v4/order/newBatchGoodsRefundMoney";
    public static String refund_apply_new = "/api/v4/order/newBatchRefunds";
    /**
     * Differs from refund_detail only by its v5 version segment. Moving between the two versions
     * is done by choosing the field, not by editing a shared prefix.
     */
    public static String refund_detail_new = "/api/v5/order/refundsDetail";

    public static final String cash_exchange_goods_detail = "/api/v4/shop/exchangeGoods/findExchangeGoodsRecordDetail";
    public static String operate_record_count = "/api/v4/userOperate/recordCount";
    public static String operate_record_time = "/api/v4/userOperate/recordTime";
    public static String user_operate_add = "/api/v4/userOperate/add";

    public static final String member_sub_account = "/api/v4/pingan/getMemberSubAccount";
    public static final String url_sup_search_goods = "/api/v4/brandManage/searchGoods";
    public static final String url_brand_isAccredit = "/api/v4/shopBrand/isAccredit";

    public static final String REPLACECLIENT_CANCEL_COUPON = "/api/v4/goods/replaceClient/canalCartDiscount";

    public static final String REPLACECLIENT_SET_COUPON = "/api/v4/goods/replaceClient/setCartDiscount";

    public static final String REPLACECLIENT_CHECK_COST_PRICE = "/api/v4/goods/replaceClient/checkCostAvgPriceAndGoodsPrice";
    public static final String REPLACECLIENT_SET_GIFT = "/api/v4/goods/replaceClient/updateCartDetailGiftType";

    /**
     * Holds the same path as physical_refund_detail. This field is final, the other is not, and
     * neither follows changes to the other.
     */
    public static final String cashier_order_refund_detail = "/api/v4/shop/cashierOrder/getShopCashierRefundDetail";
    public static final String maintain_onaccount_pay = "/api/v4/pay/maintainOnAccountPay";
    public static final String maintain_pay_cash = "/api/v4/pay/maintainCashPay";

    public static final String exit_stock_order_detail = "/api/v4/sup/goods/shopExitStock/exitEntryDetail";
    public static final String sale_order_refund_info = "/api/v4/sup/goods/shop/refundGoodsDetail";
    public static final String select_refund_goods = "/api/v4/sup/goods/shop/selectRefundGoods";
    public static final String exit_stock_refund_goods = "/api/v4/sup/goods/shop/refundGoods";

    public static final String inventory_query_store_list = "/api/v4/sup/goods/shop/storeList";
    public static final String inventory_query_supplier_list = "/api/v4/sup/goods/shop/supManageList";
    public static final String inventory_query_goods_detail_list = "/api/v4/sup/goods/bSkuStockDetailList";
    /**
     * Holds the same path as maintain_record_brand_list. Both are final, so each use is inlined
     * separately.
     */
    public static final String inventory_query_brand_list = "/api/v4/shop/cashier/goodsBrand";
    public static final String inventory_query_classify_list = "/api/v4/shop/cashier/goodsAllLevel";
    /**
     * Holds the same path as mobile_cash_saler_list. Editing this field leaves that one unchanged.
     */
    public static final String inventory_query_creator_list = "/api/v4/user/searchConditionUserList";
    public static final String inventory_detail_count = "/api/v4/sup/goods/bSkuStockDetailCount";
    public static final String inventory_query_goods_detail = "/api/v4/sup/goods/bShopSkuStockDetail";

    public static final String REPLACECLIENT_CART_LIST = "/api/v4/goods/replaceClient/getCartList";
    public static final String cash_to_pay = "/api/v4/pay/cashPay";

    public static final String REPLACECLIENT_BIND_MEMBER = "/api/v4/goods/replaceClient/cartBindMember";
    public static final String REPLACECLIENT_BRAND_LIST = "/api/v4/brandManage/brandList";
    public static final String REPLACECLIENT_CLASSIFY_LIST = "/api/v4/goods/levelList";
    public static final String REPLACECLIENT_SEARCH_GOODS = "/api/v4/goods/appSearchGoods";

    public static final String REPLACECLIENT_SKU_INFO = "/api/v4/goods/detail/getSkuInfo";

    public static final String REPLACECLIENT_SHARE = "/api/v4/goods/replaceClient/share";

    /**
     * The address add, delete and modify paths are final, while address_list_new, under the same
     * /api/v4/member/address segment, is not.
     */
    public static final String ADDRESS_ADD = "/api/v4/member/address/add";
    public static final String ADDRESS_DELETE = "/api/v4/member/address/delete";
    public static final String ADDRESS_EDIT = "/api/v4/member/address/modify";
    public static final String CONTENT = "CONTENT";
    public static String GET_ALLUNREADNUM = "/api/v4/im/getAllUnReadNum";
    public static String GET_CHATDETAILLIST = "/api/v4/im/getChatDetailList";
    public static String GET_CHATLIST = "/api/v4/im/getChatList";
    public static String GET_IMNODE = "/api/v4/im/getIMNode";
    public static String GET_MEMBERLEVEL = "/api/v4/shop/getMemberLevel";
    public static String GET_ONLINELIST = "/api/v4/im/getOnLineList";
    public static String HOME_CART_LISTNEW = "/api/v4/cart/cartListNew";
    /**
     * The INTENT_ACTION_* values are final and share the com.valratia.action prefix. Being
     * inlined, they only match across classes that were compiled against the same values.
     */
    public static final String INTENT_ACTION_GOODS_DETAIL = "com.valratia.action.GOODS_DETAIL";
    public static final String INTENT_ACTION_JUMP_TO_HOME = "com.valratia.action.JUMP_HOME";
    public static final String INTENT_ACTION_LEAVE_APP = "com.valratia.action.LEAVE_APP";
    public static final String INTENT_ACTION_MESSAGE = "com.valratia.action.MESSAGE";
    public static final String INTENT_ACTION_PAY_CANCEL = "com.valratia.action.PAY_CANCEL";
    public static final String INTENT_ACTION_PAY_FAIL = "com.valratia.action.PAY_FAIL";
    public static final String INTENT_ACTION_PAY_SUCESS = "com.valratia.action.PAY_SUCESS";
    public static final String INTENT_ACTION_PAY_UNKNOWN = "com.valratia.action.PAY_UNKNOWN";
    public static final String INTENT_ACTION_WX_TO_APP = "com.valratia.action.WX_TO_APP";
    public static final String KILL = "KILL";
    public static String PURCHASE_SPECIALSELL_GOODSBRANDLIST = "/api/v4/purchase/specialSellGoodsBrandList";
    public static String SEND_MSG = "/api/v4/im/sendMsg";
    public static String about_us = "/api/v4/helpCenter/getHelpCenterByType";
    public static String add_role = "/api/v4/member/role/add/second";
    public static String agree_privacy_statement = "/api/v4/member/agreePrivacyPolicy";
    public static String balance_pay = "/api/v4/pay/balancePay";
    public static String brand_all = "/api/v4/brands";
    public static String cart_add = "/api/v4/cart/cartAddNew";
    public static String cart_cnt = "/api/v4/cart/cartListTotalNew";
    public static String cart_del = "/api/v4/cart/cartDeleteNew";
    public static String cart_modify = "/api/v4/cart/modifyNew";
    public static final String cashier_order_detail = "/api/v4/shop/cashier/cashierOrderDetail";
    public static String cashier_pay_success_today = "/api/v4/shop/cashier/paySuccessToday";
    public static String category_all_level = "/api/v4/goods/allLevel";
    public static String category_list1 = "/api/v2/goods/type_level_1";
    public static String category_list2 = "/api/v2/goods/type_level_2";
    public static String clear_search_history = "/api/v4/search/history/remove";
    public static String collect_list = "/api/v2/article/collect_list";
    public static String confirm_receive = "/api/v4/order/receipt";
    public static final String consumption_record_list = "/api/v4/shop/member/findClientConsumptionRecordList";
    public static String exist_pay_password = "/api/v4/whitebar/existPayPassword";
    public static String forget_password = "/api/v4/member/forgetPassword";
    public static String freight_info = "/api/v4/order/freightInfo";
    public static final String get_barcode_by_barcode = "/api/v4/sup/goods/getShopBarcodeByBarcode";
    public static String get_goods_by_barcode = "/api/v4/shop/cashier/getGoodsByBarcode";
    public static final String get_member_info_by_platform = "/api/v4/shop/member/getAppMember";
    public static String goods_detail = "/api/v4/goods/detail";
    public static String goods_discernSearch = "/api/v4/res/discernSearch";
    public static String goods_hot_search = "/api/v4/seekRecord/getHotSeekInfo";
    public static String goods_link_search = "/api/v4/solr/likeC";
    public static String goods_picSearch = "/api/v4/sup/goods/picSearch";
    public static String goods_search_add_history = "/api/v4/goods/history/add";
    public static String goods_search_history_new = "/api/v4/search/history/list";
    public static String goods_shop_picSearch = "/api/v4/shop/cashier/picSearch";
    public static String home_banner = "/api/v4/index/focusPic";
    public static String home_brand = "/api/v4/home/brands";
    public static String home_cart_list = "/api/v4/cart/list";
    public static String home_category = "/api/v4/index/level";
    public static String home_data = "/api/v4/index";
    public static String home_recommend = "/api/v4/index/recommend";
    public static String live_select_area = "/api/v4/region/allRegion";
    public static String login_get_role = "/api/v4/member/getRole";
    public static String login_has_password = "/api/v4/member/isHavePassword";
    public static String login_sms = "/api/v4/member/smsLogin";
    /**
     * Uses v2 and a lowercase logout segment. url_account_cancel uses v4 and logOut, so the two
     * fields name different endpoints.
     */
    public static String logout = "/api/v2/member/logout";
    public static final String maintain_edit_member = "/api/v4/shop/member/editClient";
    public static final String maintain_record_brand_list = "/api/v4/shop/cashier/goodsBrand";
    public static String member_center_info = "/api/v4/member/idx";
    public static String merchant_detail_category = "/api/v4/brand/linkLevel";
    public static String merchant_detail_new = "/api/v4/merchant/detail";
    public static String merchant_invite_banner = "/api/v4/merchant/inviteBanner";
    public static String merchant_list_new = "/api/v4/merchant/list.json";
    public static final String mobile_cash_buy_again = "/api/v4/goods/mobile/cashier/buyAgain";
    /**
     * Differs from mobile_cash_cart_num only by the V2 suffix on its last segment; the two are
     * separate endpoints.
     */
    public static final String mobile_cash_cart_kind_num = "/api/v4/goods/mobile/cashier/cart/getNumV2";
    public static final String mobile_cash_check_bill = "/api/v4/billing/receiveRecordAccountBook";
    public static final String mobile_cash_check_bill_from_record = "/api/v4/billing/receiveBillingRecordDetail";
    public static final String mobile_cash_saler_list = "/api/v4/user/searchConditionUserList";
    public static String order_cancel = "/api/v4/order/cancel";
    public static String order_coupon_list = "/api/v4/coupon/member/placeOrder";
    public static String order_delete = "/api/v4/order/deleted";
    public static String order_detail_new = "/api/v4/order/detail";
    public static String order_no_to_id = "/api/v4/order/getOrderId";
    public static String order_red_list = "/api/v4/coupon/member/placeOrderRedpacket";
    public static String order_rednew_list = "/api/v4/coupon/member/placeOrderRedpacketNew";
    public static String order_shop_coupon_list = "/api/v4/coupon/member/getPlaceOrderCoupon";
    public static String pay_prepare = "/api/v4/pay/pre";
    public static String pay_type = "/api/v4/pay/findPayMode";
    public static String person_is_register = "/api/v4/member/personal/register/mobile/checkout";
    public static String person_register = "/api/v4/member/personal/register";
    public static String physical_refund_detail = "/api/v4/shop/cashierOrder/getShopCashierRefundDetail";
    public static String prd_list_new = "/api/v4/goods/list";
    public static String privacy_statement_agreement = "/api/v4/member/acqPrivacyPolicyRecord";
    public static String query_pay_result = "/api/v4/pay/query";
    public static String query_pay_result_by_no = "/api/v4/pay/queryByOrderNo";
    public static String refund_apply = "/api/v4/order/refunds";
    public static String refund_detail = "/api/v4/order/refundsDetail";
    public static String refund_list = "/api/v4/order/refundsList";
    public static String role_login = "/api/v4/member/role/login";
    public static String seller_cart_del = "/api/v4/cart/merchant/delete";
    public static String seller_cart_edit = "/api/v4/cart/merchant/edit";
    public static String seller_cart_modify = "/api/v4/cart/merchant/modify";
    public static String seller_goods_link_search = "/api/v4/solr/likeB";
    public static String seller_home_cart_get_price = "/api/v4/cart/merchant/placeOrder/getPrice";
    public static String seller_home_cart_list = "/api/v4/cart/merchant/list";
    public static String send_captcha = "/api/v4/member/send_valid_code";
    public static String set_shop_password = "/api/v4/shop/setpassword";
    public static String shop_check_code = "/api/v4/merchant/register/checkCode";
    public static String shop_is_register = "/api/v4/merchant/register/checkout";
    public static String shop_register = "/api/v4/merchant/register";
    public static String submit_cashier_goods = "/api/v4/shop/cashier/submitGoodsToCashier";
    public static String submit_order = "/api/v4/order/save";
    public static String swell_detail = "/api/v4/swellCoupon/swellActivityDetail";
    public static String swell_goods_remind = "/api/v4/swellCoupon/swellActivityRemindOrUnRemind";
    public static String swell_order_cancel = "/api/v4/swell/cancel";
    public static String swell_order_detail = "/api/v4/order/getSwellOrderDetail";
    public static String swell_submit_order = "/api/v4/swell/saveCouponOrder";
    public static String update_stock_check_order = "/api/v4/sup/goods/updateShopBlitem";
    public static String upload_base64 = "/api/v4/res/uploadBase64";
    public static String upload_video = "/api/v4/res/uploadVideo";
    public static String url_account_cancel = "/api/v4/member/logOut";
    public static final String url_add_cut_goods = "/api/v4/bargain/activity/save";
    public static final String url_add_role = "/api/v4/member/role/add";
    public static final String url_address_select = "/api/v4/region/findByParent";
    public static final String url_bank_address_select = "/api/v4/pingan/getBankRegion";
    public static final String url_bind_bank_card = "/api/v4/account/toGetBindUnionCardParam";
    public static final String url_bind_bank_info = "/api/v4/pay/queryUnionBindCardInfo";
    public static final String url_blacklist = "/api/v4/operated/blacklist/find";
    public static final String url_branch_bank = "/api/v4/pingan/getBranchBank";
    /**
     * The batch-save paths here and in url_goods_lib_batch_reserve use v5, while the other
     * brandManage paths around them use v4.
     */
    public static final String url_brand_batch_reserve = "/api/v5/brandManage/batchSaveReserve";
    public static String url_brand_goods_search = "/api/v4/goods/searchGoodsRepertory";
    public static final String url_brand_manage_apply = "/api/v4/brandManage/apply";
    public static final String url_brand_manage_info = "/api/v4/brandManage/brandSupInfo";
    public static final String url_brand_manage_list = "/api/v4/brandManage/gbchoose";
    public static final String url_brand_manage_list_new = "/api/v4/brandManage/new/gbchoose";
    public static final String url_brand_reserve_save = "/api/v4/brandManage/setReserve/save";
    public static final String url_brand_search = "/api/v4/brandManage/searchBrands";
    public static final String url_brand_set_reserve = "/api/v4/brandManage/setReserve";
    public static final String url_brand_sup_info = "/api/v4/brandManage/supGoodsInfo";
    public static final String url_card_census = "/api/v17/coupon/member/census";
    /**
     * Uses v4 under /coupon/member, while url_card_census and url_card_list next to it use v17. A
     * version change for that group does not reach this field.
     */
    public static final String url_card_detail = "/api/v4/coupon/member/info";
    public static final String url_card_list = "/api/v17/coupon/member/list";
    public static final String url_change_role = "/api/v4/member/role/switch";
    public static final String url_check_activity_status = "/api/v4/bargain/customer/checkActivityStatus";
    public static final String url_check_can_get_goods = "/api/v4/Purchaseon/checkRegion";
    public static final String url_check_cut_goods = "/api/v4/bargain/activity/checkGoods";
    public static String url_clear_all_msg = "/api/v4/notifier/clearAppMsg";
    public static final String url_coupon_add = "/api/v4/coupon/add";
    public static final String url_coupon_del = "/api/v4/coupon/del";
    public static final String url_coupon_list = "/api/v4/coupon/list";
    public static final String url_coupon_sum = "/api/v4/coupon/couponTotal";
    public static final String url_cut_activity_detail = "/api/v4/bargain/activity/get";
    public static final String url_cut_activity_finish = "/api/v4/bargain/activity/finish";
    public static final String url_cut_activity_list = "/api/v4/bargain/activity/list";
    public static final String url_cut_area_list = "/api/v4/bargain/customer/list";
    public static final String url_cut_goods_detail = "/api/v4/bargain/customer/get";
    public static final String url_cut_goods_order = "/api/v4/bargain/customer/order/save";
    public static final String url_cut_goods_search = "/api/v4/shopGoods/getShopGoodsList";
    public static final String url_cut_goods_sku = "/api/v4/shopGoods/getShopGoodsSkuList";
    public static final String url_cut_record = "/api/v4/bargain/customer/getBargainRecord";
    public static final String url_evaluate_center = "/api/v4/evaluate/sell/center";
    public static final String url_evaluate_goods_list = "/api/v4/evaluate/shop/goods";
    public static final String url_evaluate_plan = "/api/v4/evaluate/sell/plan";
    public static final String url_evaluate_publish = "/api/v4/evaluate/sell/publish";
    public static final String url_evaluate_shop_info = "/api/v4/evaluate/shop/info";
    public static final String url_evaluate_shop_score = "/api/v4/evaluate/shop/storeRating/list";
    public static final String url_evaluate_total = "/api/v4/evaluate/sell/action/total";
    public static final String url_find_country = "/api/v4/region/findByCountryCode";
    public static String url_get_popup_dialog = "/api/v4/operated/popUps/getPopupStatus";
    public static String url_gold_sup = "/api/v4/goldCoin/order/getSupCoinNum";
    public static String url_goods_detail_list = "/api/v4/goods/getConcernGoods";
    public static String url_goods_detail_type = "/api/v4/goods/getGoodsType";
    public static final String url_goods_evaluate_delete = "/api/v4/evaluate/person/goodsList/delete";
    public static final String url_goods_evaluate_list = "/api/v4/evaluate/sell/shop/goodsDetail/list";
    public static final String url_goods_evaluate_total = "/api/v4/evaluate/sell/goods/total";
    public static final String url_goods_lib_batch_reserve = "/api/v5/brandManage/batchSave";
    /**
     * Uses the capitalised ShopBrand segment, while url_brand_isAccredit uses shopBrand. The two
     * strings differ in case.
     */
    public static final String url_goods_lib_brand = "/api/v4/ShopBrand/showShopBrandName";
    public static final String url_goods_lib_list = "/api/v4/Purchaseon/selectRepertory";
    public static final String url_goods_lib_list_new = "/api/v4/shop/goodsRepertory";
    public static final String url_home_spike = "/api/v4/spike/shop/index";
    public static final String url_initiate_cut_goods = "/api/v4/bargain/customer/initiateBargain";
    public static String url_judge_suitable_coupon = "/api/v4/coupon/judgeSuitableCoupon";
    public static final String url_my_cut_list = "/api/v4/bargain/customer/myBargainList";
    public static String url_person_info = "/api/v4/member/personal";
    public static String url_person_modify = "/api/v4/member/personal/modify";
    public static String url_pick_coupon = "/api/v4/coupon/oneClickPickupCoupon";
    public static String url_pick_type = "/api/v4/order/pickUpType/list";
    public static final String url_score_duiba = "/api/v4/scoreDuiba/getUrl";
    public static String url_seller_account_all = "/api/v4/account/all";
    public static String url_seller_alipay_account = "/api/v4/alipay/switch";
    public static String url_seller_alipay_withdraw = "/api/v4/alipay/withdraw";
    public static String url_seller_brand = "/api/v4/brandAndLevel";
    public static String url_seller_cart_add = "/api/v4/cart/merchant/add";
    public static String url_seller_cart_cnt = "/api/v4/cart/merchant/listCount";
    public static final String url_seller_hot_goods_sort = "/api/v4/Purchaseon/sellGoodsSort";
    public static String url_seller_person_info = "/api/v4/member/shop";
    public static String url_seller_prefect_goods_list = "/api/v4/goods/selectGoods/list";
    public static String url_seller_recharge = "/api/v4/order/recharge";
    public static String url_seller_shop_modify = "/api/v4/member/shop/modify";
    public static String url_seller_special_goods_list = "/api/v4/purchase/specialSellGoodsList";
    public static String url_seller_special_goods_remind = "/api/v4/purchase/specialSellGoods/remind";
    public static String url_seller_special_goods_unremind = "/api/v4/purchase/specialSellGoods/unremind";
    public static String url_seller_sup_goods_brand = "/api/v4/sup/brand/list";
    public static String url_seller_sup_goods_category = "/api/v4/supGoods/goodsType/list";
    public static String url_seller_withdraw_submit = "/api/v4/alipay/submit";
    /**
     * Differs from url_seller_withdraw_submit only by its v5 version segment. Each reader picks a
     * version by choosing between the two fields.
     */
    public static String url_seller_withdraw_submit_new = "/api/v5/alipay/submit";
    public static String url_set_all_msg_read = "/api/v4/notifier/setAppMsgAllRead";
    public static String url_set_msg_read = "/api/v4/notifier/setAppMsgRead";
    /**
     * Holds the same path as url_evaluate_shop_info. Both are final and maintained separately.
     */
    public static final String url_shop_evaluate_info = "/api/v4/evaluate/shop/info";
    public static final String url_shop_goods_count = "/api/v4/member/shop/goodsCount";
    public static final String url_shop_promotion_detail = "/api/v4/sup/goods/promotionGoodsPlus/shopDetails";
    public static final String url_shop_promotion_goods_recommend = "/api/v4/sup/goods/promotionGoodsPlus/assignDetailApp";
    public static final String url_shop_spike_check = "/api/v4/spike/shop/checkNumber";
    public static final String url_shop_spike_list = "/api/v4/spike/shop/home";
    public static final String url_spike_banner = "/api/v4/spike/shop/banner";
    public static final String url_spike_list = "/api/v4/spike/shop/list";
    public static final String url_sup_category = "/api/v4/supGoods/goodsTypeList";
    public static final String url_sup_index = "/api/v4/sup/index";
    public static final String url_trade_list = "/api/v4/pay/tradelist";
    public static final String url_unbind_pay_bank = "/api/v4/account/unBindPayCard";
    /**
     * Identical in value to url_home_goods_sort. Editing either field leaves the other as it was.
     */
    public static String url_user_home_goods_sort = "/api/v4/index/recommend/level";
    public static final String url_whitebar_set_remind = "/api/v4/whitebar/shop/msgRemind";
    public static final String url_whitebar_status = "/api/v4/whitebar/shop/msgRemindStatus";
    /**
     * Like the other non-final paths, this field is read at run time, so any reassignment made
     * elsewhere applies to every later read.
     */
    public static String verify_remote = "/api/v4/member/verifyRemote/sms";

}
