/*
 * Builds a fixed map from page name to fully qualified Fragment class name once, when the class
 * loads, and turns a name into a fresh Fragment by reflection. The static block fills the map
 * through page(), which adds the shared package prefix; after that, has() and create() only read
 * it. create() looks the name up, loads the class and calls its no-argument constructor, so every
 * call gives a new instance and each listed class must keep such a constructor. Several names
 * point at the same class, and the same simple class name occurs under different packages.
 */
package com.valratia.core.app;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps each page name that openPage / gotoPage / StubActivity.ctorJmpIntent use to its Fragment.
 */
public final class PageRegistry {
    /**
     * This must stay declared above the static block: static initializers run in text order, so
     * moving it below would leave it null when page() first runs. It is written only during class
     * initialization, which the JVM runs once under its own lock, and it is only read after that.
     */
    private static final Map<String, String> PAGES = new HashMap<>();

    /**
     * Never instantiated; every member is static.
     */
    private PageRegistry() {
    }

    /**
     * Adding a name that is already present replaces its class, because HashMap.put keeps the last
     * value, so the later line wins.
     */
    private static void page(String name, String className) {
        // Adds the shared root package: "login" with "login.LoginNewFragment" is stored as
        // "com.valratia.login.LoginNewFragment", the full name that Class.forName in create()
        // needs.
        PAGES.put(name, "com.valratia." + className);
    }

    static {
        // Keys match exactly, case included, and the order of these lines has no effect on lookup
        // because the map is a HashMap.
        page("navigation", "core.app.NavigationFragment");
        page("about_us", "ui.more.AboutUsFragment");
        page("account_cancel", "seller.ui.more.AccountCancelFragment");
        page("add_bank_webview", "ui.web.BankWebViewFragment");
        page("add_role", "ui.my.AddRoleXinFragment");
        page("add_slave_goods", "seller.ui.maintain.AddSlaveGoodsFragment");
        page("add_upload_commodity_pictures", "seller.ui.uploadcommoditypictures.AddUploadCommodityPicturesFragment");
        page("alternative_add_goods", "seller.ui.alternative.AlternativeAddGoodsFragment");
        page("alternative_cart", "seller.ui.alternative.AlternativeCartFragment");
        page("alternative_details_or_cart", "seller.ui.alternative.AlternativeGoodsListFragment");
        page("alternative_orderdetails", "seller.ui.alternative.AlternativePlaceOrderDetailsFragment");
        page("alternative_placeorder", "seller.ui.alternative.AlternativePlaceOrderFragment");
        page("apply_sale_refund", "seller.ui.physical.ApplySaleRefundFragment");
        page("assets_management", "seller.ui.sale.SellerAssetsFragment");
        page("balance_center", "user.ui.balance.BalanceFragment");
        page("bank_manage", "seller.ui.cash.BankManageFragment");
        page("brand_apply", "seller.ui.brand.SellerBrandApplyFragment");
        page("brand_list", "ui.brand.BrandListFragment");
        page("brand_manage", "seller.ui.brand.SellerBrandHomeNewFragment");
        page("brand_review", "seller.ui.brand.SellerBrandReviewFragment");
        page("card_bag", "user.ui.card.CardBagFragment");
        page("change_login_password", "ui.more.ChangeLoginPasswordFragment");
        page("change_role", "ui.my.ChangeRoleFragment");
        page("change_trade_password", "ui.more.ChangeTradePasswordFragment");
        page("consumption_record_goods", "seller.ui.maintain.CustomConsumptionRecordFragment");
        page("contact_us", "ui.more.ContactUsFragment");
        page("coupon_detail", "user.ui.card.CouponDetailFragment");
        page("create_bill_order", "seller.ui.mobileCash.bill.CreateBillOrderFragment");
        page("create_live", "txlive.CreateLiveRoomXinFragment");
        page("create_live_notice", "txlive.CreateLiveNoticeXinFragment");
        page("create_maintain_order", "seller.ui.maintain.CreateMaintainOrderFragment");
        page("cut_area", "user.ui.cut.CutAreaFragment");
        page("cut_goods_detail", "user.ui.goods.CutGoodsDetailFragment");
        page("cut_submit_order", "user.ui.cut.CutSubmitOrderFragment");
        // door_goods_search here and goods_search below both load
        // user.ui.goods.GoodsSearchFragment. create() passes no page name to the fragment, so two
        // names that share a class differ only in the arguments the caller sets.
        page("door_detail", "user.ui.store.StoreDetailFragment");
        page("door_goods_search", "user.ui.goods.GoodsSearchFragment");
        page("door_home", "user.ui.home.HomeDoorFragment");
        page("edit_input_slave", "seller.ui.maintain.EditInputSlaveFragment");
        page("eval_center", "user.ui.eval.EvalCenterFragment");
        page("eval_goods", "user.ui.eval.EvalGoodsFragment");
        page("eval_publish", "user.ui.eval.EvalPublishFragment");
        page("find_detail_article", "user.ui.find.FindDetailArticleNewFragment");
        page("find_detail_video", "user.ui.find.FindDetailVideoFragment");
        page("find_home", "user.ui.home.HomeFindNewFragment");
        page("find_search", "user.ui.find.FindSearchFragment");
        // forget_password loads the same class as change_login_password above, so both names give
        // a ChangeLoginPasswordFragment.
        page("forget_password", "ui.more.ChangeLoginPasswordFragment");
        page("gold_detail", "seller.ui.gold.SellerGoldDetailFragment");
        page("gold_sup", "seller.ui.gold.SellerGoldSupFragment");
        page("goods_detail", "user.ui.goods.HomeGoodsDetailFragment");
        page("goods_search", "user.ui.goods.GoodsSearchFragment");
        page("hgd_college", "hgdPlayer.HgdCollegeXinFragment");
        page("hgd_live_forecast_watch", "hgdPlayer.HgdLiveForecastWatchFragment");
        page("hgd_live_player", "hgdPlayer.HdgLivePlayerFragment");
        page("hgd_live_room", "txlive.HgdLivingRoomNewFragment");
        page("home_cart", "user.ui.home.HomeCartFragment");
        page("home_page", "user.ui.home.HomePageFragment");
        // home_sort and store_classification, further down, both load
        // user.ui.home.HomeSortFragment.
        page("home_sort", "user.ui.home.HomeSortFragment");
        page("identify_state", "seller.ui.more.IdentifyStateFragment");
        page("inventory_order_detail", "seller.ui.inventory.InventoryOrderDetailFragment");
        page("inventory_query", "seller.ui.inventoryQuery.InventoryQueryFragment");
        page("inventory_query_detail", "seller.ui.inventoryQuery.InventoryGoodsDetailFragment");
        page("inventory_query_detail_list", "seller.ui.inventoryQuery.InventoryQueryDetailListFragment");
        page("inventory_query_supplier_list", "seller.ui.inventoryQuery.SupplierListFragment");
        page("inventory_scan_goods_result", "seller.ui.inventory.InventoryScanGoodsResultFragment");
        page("inventory_select_goods", "seller.ui.inventory.InventorySelectGoodsFragment");
        // login and login_new name different classes in the same package, so the two keys open
        // different fragments.
        page("login", "login.LoginNewFragment");
        page("login_new", "login.LoginAppNewFragment");
        page("maintain_and_gathering", "seller.ui.maintain.MaintainAndGatheringFragment");
        page("maintain_input_goods", "seller.ui.maintain.MaintainInputGoodsFragment");
        page("maintain_new_member", "seller.ui.maintain.MaintainNewMemberFragment");
        page("maintain_order_detail", "seller.ui.maintain.MaintainOrderDetailFragment");
        page("maintain_order_manage", "seller.ui.maintain.MaintainOrderManageFragment");
        page("maintain_scan", "scan.MaintainScanFragment");
        page("maintain_select_goods", "seller.ui.maintain.MaintainSelectGoodsFragment");
        page("maintain_select_member", "seller.ui.maintain.MaintainSelectMemberFragment");
        page("maintainer_list", "seller.ui.maintain.MaintainerListFragment");
        page("member_add_address", "user.ui.order.AddressEditFragment");
        // member_center loads user.ui.home.HomeMineFragment, while seller_member_center loads
        // seller.ui.home.HomeMineFragment. Only the package part keeps these two same-named
        // classes apart, so the package must be written in full.
        page("member_center", "user.ui.home.HomeMineFragment");
        page("member_personal_info", "user.ui.my.MemberPersonalInfoFragment");
        page("member_qr_code", "user.ui.my.MemberQRCodeFragment");
        page("message_center", "user.ui.mes.MessageCenterFragment");
        page("message_detail", "user.ui.mes.MessageDetailFragment");
        page("mine_cut", "user.ui.cut.MineCutFragment");
        page("mobile_cash_add_goods", "seller.ui.mobileCash.MobileCashAddGoodsFragment");
        page("mobile_cash_bill_detail", "seller.ui.mobileCash.bill.MobileCashBillDetailFragment");
        page("mobile_cash_bill_record", "seller.ui.mobileCash.bill.MobileCashBillRecordFragment");
        page("mobile_cash_bill_settlement", "seller.ui.mobileCash.bill.MobileCashBillSettlementFragment");
        page("mobile_cash_check_bill", "seller.ui.mobileCash.bill.MobileCashCheckBillFragment");
        page("mobile_cash_member", "seller.ui.mobileCash.MobileCashMemberFragment");
        page("mobile_cash_order_all", "seller.ui.mobileCash.MobileCashAllOrderFragment");
        page("mobile_cash_order_detail", "seller.ui.mobileCash.MobileCashOrderDetailFragment");
        page("mobile_cash_order_goods_list", "seller.ui.mobileCash.CashOrderGoodsListFragment");
        page("mobile_cash_pay_cash", "seller.ui.mobileCash.MobileCashPayCashFragment");
        page("mobile_cash_pay_code", "seller.ui.mobileCash.MobileCashPayCodeFragment");
        page("mobile_cash_pay_onaccount", "seller.ui.mobileCash.MobileCashOnAccountFragment");
        page("mobile_cash_pay_result", "seller.ui.mobileCash.MobileCashPayResultFragment");
        page("mobile_cash_paying", "seller.ui.mobileCash.MobileCashPayingFragment");
        page("mobile_cash_saler", "seller.ui.mobileCash.MobileCashSalerFragment");
        page("mobile_cash_scan", "scan.ScanGoodsOrMemberFragment");
        page("mobile_cash_scan_new", "scan.NewMobileCashScanFragment");
        page("mobile_cash_search", "seller.ui.mobileCash.MobileCashSearchFragment");
        // more_settings and seller_more_settings both use a class named MemberSettingsFragment,
        // from user.ui.more and seller.ui.more respectively.
        page("more_settings", "user.ui.more.MemberSettingsFragment");
        // "navigation" was already added at the top with the same class. This put replaces it with
        // an equal value, so the map holds one entry for it and lookups are unchanged.
        page("navigation", "core.app.NavigationFragment");
        page("offline_order_center", "seller.ui.physical.OfflineOrderCenterFragment");
        page("opening_bank_search", "seller.ui.cash.OpeningBankSearchFragment");
        // order_apply_exchange and order_apply_refund load the same OrderApplyRefundFragment.
        page("order_apply_exchange", "user.ui.order.OrderApplyRefundFragment");
        page("order_apply_refund", "user.ui.order.OrderApplyRefundFragment");
        page("order_center", "user.ui.order.OrderCenterFragment");
        page("order_detail_common", "user.ui.order.OrderDetailNewFragment");
        page("order_message", "user.ui.mes.OrderMessageFragment");
        page("order_refund_detail", "user.ui.order.RefundDetailFragment");
        page("order_refund_goods", "user.ui.order.OrderRefundGoodsFragment");
        page("order_refund_list", "user.ui.order.RefundCenterFragment");
        page("order_refund_search", "user.ui.order.RefundSearchFragment");
        page("order_search", "user.ui.order.OrderSearchFragment");
        page("pay_agreement", "ui.pay.SellerPayAgreementFragment");
        page("pay_result", "ui.result.PayResultXinFragment");
        page("pay_swell_order", "ui.swell.SwellOrderFragment");
        page("physical_order_detail", "seller.ui.physical.PhysicalOrderDetailFragment");
        page("physical_order_search", "seller.ui.physical.PhysicalOrderSearchFragment");
        page("physical_refund_detail", "seller.ui.physical.PhysicalRefundDetailFragment");
        page("promotion_detail", "user.ui.promotion.PromotionDetailFragment");
        page("promotion_message", "user.ui.mes.PromotionMessageFragment");
        page("push_cash_register", "seller.ui.mobileCash.PushCashRegisterFragment");
        page("red_packet_detail", "user.ui.card.CardRedPacketDetailFragment");
        page("register_select_address", "login.SelectAddressFragment");
        page("remind_setting", "seller.ui.more.RemindSettingFragment");
        page("sale_exit_stock_detail", "seller.ui.physical.SaleExitStockDetailFragment");
        page("salesman_home_mine", "salesman.ui.home.HomeMineSalesManFragment");
        page("salesman_home_sale", "salesman.ui.home.HomeSaleSalesManFragment");
        page("salesman_settings", "salesman.ui.more.SalesManSettingsFragment");
        page("select_address", "user.ui.order.OrderSelectAddressFragment");
        page("select_city", "user.ui.store.SelectCityFragment");
        page("select_pay_type", "ui.pay.SelectPayTypeFragment");
        page("select_refund_type", "seller.ui.physical.SelectRefundTypeFragment");
        // This key contains a capital L. Lookup is exact, so callers must pass this same spelling;
        // "seller_lomit_gold" would not be found and create() would throw.
        page("seller_Lomit_Gold", "seller.ui.goods.SellerLomitGoldFragment");
        page("seller_account_recharge", "ui.recharge.AccountRechargeFragment");
        page("seller_account_security", "seller.ui.more.AccountSecurityFragment");
        page("seller_add_spike", "seller.ui.market.seckill.SellerAddSpikeFragment");
        page("seller_add_spike_next", "seller.ui.market.seckill.SellerAddSpikeNextFragment");
        page("seller_balance_center", "seller.ui.balance.SellerBalanceFragment");
        page("seller_bond", "seller.ui.bond.BondFragment");
        page("seller_bond_recharge", "seller.ui.bond.BondRechargeFragment");
        page("seller_card_bag", "seller.ui.card.SellerCardBagFragment");
        page("seller_card_coupon_detail", "seller.ui.card.SellerCardCouponDetailFragment");
        page("seller_coupon_detail", "seller.ui.market.SellerCouponDetailFragment");
        page("seller_coupon_grant", "seller.ui.market.SellerCouponGrantFragment");
        page("seller_coupon_record", "seller.ui.card.SellerCouponRecordFragment");
        page("seller_create_inventory_order", "seller.ui.inventory.CreateInventoryOrderFragment");
        page("seller_create_inventory_order_second", "seller.ui.inventory.CreateInventoryOrderSecondFragment");
        page("seller_cut_add_price", "seller.ui.market.SellerAddCutPriceFragment");
        page("seller_cut_goods", "seller.ui.market.SellerCutGoodsFragment");
        page("seller_cut_goods_detail", "seller.ui.market.SellerCutGoodsDetailFragment");
        page("seller_cut_price_first", "seller.ui.market.SellerCutPriceFirstFragment");
        page("seller_draw_cash", "seller.ui.cash.DrawCashFragment");
        page("seller_draw_cash_init", "seller.ui.cash.DrawCashInitFragment");
        page("seller_draw_cash_result", "seller.ui.cash.DrawCashResultFragment");
        page("seller_draw_cash_two", "seller.ui.cash.DrawCashTwoFragment");
        page("seller_eval_manage", "seller.ui.sale.SellerEvalManageFragment");
        page("seller_goods_carts", "seller.ui.my.SellerGoodsCartsFragment");
        page("seller_goods_detail", "seller.ui.goods.SellerHomeGoodsDetailFragment");
        page("seller_goods_search", "seller.ui.goods.SellerGoodsSearchFragment");
        page("seller_goods_sort", "seller.ui.goods.SellerGoodsSortFragment");
        page("seller_grant_coupon", "seller.ui.market.SellerGrantCouponNewFragment");
        page("seller_home_message", "seller.ui.mes.SellerHomeMessageFragment");
        page("seller_home_page", "seller.ui.home.HomePageXinFragment");
        page("seller_home_sale", "seller.ui.home.HomeSaleXinFragment");
        page("seller_hot_goods_search", "seller.ui.goods.SellerHotGoodsSearchFragment");
        page("seller_hot_goods_sort", "seller.ui.goods.SellerHotGoodsSortFragment");
        page("seller_limited_sale", "seller.ui.goods.SellerLimitedSaleNewFragment");
        page("seller_marketing_tools", "seller.ui.market.MarketingToolsFragment");
        page("seller_member_center", "seller.ui.home.HomeMineFragment");
        page("seller_member_personal_info", "seller.ui.person.MemberPersonalInfoFragment");
        page("seller_mix_super", "seller.ui.pack.SellerMixSuperFragment");
        page("seller_modify_address", "seller.ui.person.SellerModifyAddressNewFragment");
        page("seller_modify_business_project", "seller.ui.person.SellerModifyBusinessProjectFragment");
        page("seller_modify_nickname", "seller.ui.person.SellerModifyShopNameFragment");
        page("seller_modify_owner", "seller.ui.person.SellerModifyOwnerNameFragment");
        page("seller_modify_phone", "seller.ui.person.SellerModifyPhoneFragment");
        page("seller_more_settings", "seller.ui.more.MemberSettingsFragment");
        page("seller_operatin_income", "seller.ui.sale.SellerOperatingIncomeFragment");
        page("seller_personal_pics_modify", "seller.ui.person.ShopPicsModifyNewFragment");
        page("seller_promotion_detail", "seller.ui.promotion.SellerPromotionDetailFragment");
        page("seller_promotion_message", "seller.ui.mes.SellerPromotionMessageFragment");
        // Class.forName needs the exact spelling ProcotolFragment as written here. The class sits
        // under user.ui.my even though the key starts with seller_.
        page("seller_protocol", "user.ui.my.ProcotolFragment");
        page("seller_purchase_cash", "seller.ui.cash.PurchaseCashFragment");
        page("seller_purchase_cash_two", "seller.ui.cash.PurchaseCashTwoFragment");
        page("seller_purchase_message", "seller.ui.mes.SellerPurchaseMessageFragment");
        page("seller_qualification", "seller.ui.person.SellerQualificationFragment");
        page("seller_rank_goods", "seller.ui.rank.SellerRankGoodsFragment");
        page("seller_recharge_result", "seller.ui.recharge.RechargeResultFragment");
        page("seller_recharge_type", "seller.ui.recharge.SellerRechargeTypeFragment");
        page("seller_red_packet_detail", "seller.ui.card.SellerCardRedPacketDetailFragment");
        page("seller_sale_message", "seller.ui.mes.SellerSaleMessageFragment");
        page("seller_sale_search", "seller.ui.goods.SellerSaleSearchFragment");
        page("seller_scan_cashier", "seller.ui.cashier.SellerScanCashierFragment");
        page("seller_score_detail", "seller.ui.gold.SellerScoreDetailFragment");
        page("seller_select_hot_goods", "seller.ui.goods.SellerSelectHotGoodsNewFragment");
        page("seller_service_message", "seller.ui.mes.SellerServiceMessageFragment");
        page("seller_share_goods", "seller.ui.goods.SellerShareGoodsFragment");
        page("seller_shop_code", "seller.ui.person.ShopQRCodeFragment");
        page("seller_spike_detail", "seller.ui.market.seckill.SellerSpikeDetailFragment");
        page("seller_spike_operation", "seller.ui.market.seckill.SellerSpikeOperationFragment");
        page("seller_stock_check", "seller.ui.inventory.StockCheckFragment");
        page("seller_submit_order", "seller.ui.order.SellerPayOrderFragment");
        page("seller_time_spike", "seller.ui.market.seckill.SellerTimeSpikeFragment");
        page("seller_trade_bill", "seller.ui.bill.SellerTradeBillFragment");
        // seller_trade_detail and trade_detail, below, both load
        // seller.ui.bill.TradeDetailFragment.
        page("seller_trade_detail", "seller.ui.bill.TradeDetailFragment");
        page("seller_webview_fragment", "ui.web.WebViewFragment");
        page("seller_white_bar", "seller.ui.whitebar.MyWhiteBarFragment");
        page("seller_white_bar_bill_detail", "seller.ui.whitebar.WhiteBarBillDetailFragment");
        page("seller_white_bar_detail", "seller.ui.whitebar.WhiteBarDetailFragment");
        page("seller_white_bar_select", "seller.ui.whitebar.WhiteBarSelectFragment");
        page("service_message", "user.ui.mes.ServiceMessageFragment");
        page("shop_apply", "login.NewRegisterShopApplyFragment");
        page("store_classification", "user.ui.home.HomeSortFragment");
        page("submit_order", "user.ui.order.PayOrderXinFragment");
        page("sup_all_promotion", "sup.ui.store.SellerAllPromotionFragment");
        page("sup_brand_search", "seller.ui.brand.SellerBrandSearchFragment");
        page("sup_category_search", "sup.ui.store.SupCategorySearchFragment");
        page("sup_goods", "seller.ui.brand.SellerSupGoodsNewFragment");
        page("sup_goods_lib", "seller.ui.goods.SellerGoodsLibFragment");
        page("sup_goods_search", "seller.ui.brand.SellerSupGoodsSearchFragment");
        page("sup_set_reserve", "seller.ui.brand.SellerSupSetReserveFragment");
        page("sup_shop_goods_search", "sup.ui.store.SupShopGoodsSearchNewFragment");
        page("sup_store_detail", "sup.ui.store.SupStoreDetailXinFragment");
        page("swell_detail", "ui.swell.SwellDetailFragment");
        page("swell_list", "ui.swell.SwellFragment");
        page("swell_order_detail", "ui.swell.SwellOrderDetailFragment");
        page("time_spike", "user.ui.spike.TimeSpikeFragment");
        page("trade_bill", "user.ui.balance.TradeBillFragment");
        page("trade_detail", "seller.ui.bill.TradeDetailFragment");
        // Adding a page means adding one more page() line. A class name that does not resolve is
        // not noticed at class load; it only shows up when create() is called for that name, as an
        // IllegalStateException.
        page("upload_commodity_pictures", "seller.ui.uploadcommoditypictures.UploadCommodityPicturesFragment");
    }

    /**
     * Checks the name alone and does not load the class, so true here does not promise that
     * create() will succeed. HashMap allows a null key, so a null name gives false.
     */
    public static boolean has(String pageName) {
        return PAGES.containsKey(pageName);
    }

    /** A new Fragment for the page; IllegalArgumentException for a name that has no page. */
    public static Fragment create(String pageName) {
        // A null or unknown name gives null here, and both end in the exception below; for
        // example, create(null) reports "No page named null".
        String className = PAGES.get(pageName);
        if (className == null) {
            throw new IllegalArgumentException("No page named " + pageName);
        }
        try {
            // getDeclaredConstructor() finds a no-argument constructor of any visibility, but
            // newInstance() without setAccessible throws IllegalAccessException unless the
            // constructor can be reached from this class. A class that is not a Fragment loads and
            // constructs, then throws ClassCastException at the cast, which the catch below does
            // not cover.
            return (Fragment) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            // Wraps ClassNotFoundException, NoSuchMethodException, IllegalAccessException,
            // InstantiationException and InvocationTargetException (thrown when the constructor
            // itself fails), keeping the cause so the failing class can be traced.
            throw new IllegalStateException("Page " + pageName + " can't be made: " + className, e);
        }
    }
}
