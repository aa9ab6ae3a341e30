/*
 * Shows a product's detail page to a shop buyer and drives the add-to-cart and buy-now flows for
 * it. requestData fetches the detail, and parseData stores it in mGoodsDetailBean. The render
 * methods then copy its values into fields and views: the banner, prices that depend on the sale
 * type and price grant, coupons, shop promotion and bundle recommendations. Results come back on
 * two paths: StringCallback fields that call the parse methods, and HgdApi helpers that post
 * message codes to mHandlerSafe, whose switch updates views and starts the next step. The buttons
 * read state that initGoodsView fills (grant, special flag, supplier id, coupon eligibility, the
 * chosen SKUs), so the detail must load before they can act. Buying runs from the spec dialog
 * through an optional coupon pickup to buyNow, then a gift lookup or time-ladder recheck, then
 * justBuy and SellerOrderBuyConfig.
 */
package com.valratia.seller.ui.goods;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.bean.CouponReceiveBean;
import com.valratia.bean.ShopPromotionDetailBean;
import com.valratia.callback.ChooseCallback;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.AndroidUtil;
import com.valratia.core.util.ButtonIsFastClickUtils;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.NewCommonDialog;
import com.valratia.dialog.SingleCommonDialog;
import com.valratia.handler.HandlerSafe;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.SellerCouponAdapter;
import com.valratia.seller.adapters.SellerGoodsGoldAdapter;
import com.valratia.seller.adapters.SellerLadderAmountAdapter;
import com.valratia.seller.adapters.SellerLadderTimeAdapter;
import com.valratia.seller.adapters.SellerSpecPicAdapter;
import com.valratia.seller.adapters.SellerWithGoodsAdapter;
import com.valratia.seller.bean.SellerGiftRequestBean;
import com.valratia.seller.bean.SellerGiftTotalRequestBean;
import com.valratia.seller.bean.SellerGoodsDetailBean;
import com.valratia.seller.bean.SellerGoodsGiftBean;
import com.valratia.seller.bean.SellerLadderAmountBean;
import com.valratia.seller.bean.SellerLadderTimeBean;
import com.valratia.seller.bean.SellerMixSuperBean;
import com.valratia.seller.bean.SellerMixSuperTotalBean;
import com.valratia.seller.bean.SellerOrderGiftBean;
import com.valratia.seller.bean.SellerOrderGoodsBean;
import com.valratia.seller.bean.SellerOrderRequestBean;
import com.valratia.seller.bean.SellerOrderShopBean;
import com.valratia.seller.bean.SellerSkuAndPrices;
import com.valratia.seller.bean.StockCartEditGoodsBean;
import com.valratia.seller.bean.StockCartEditGoodsRequestBean;
import com.valratia.seller.callback.MixSuperCallback;
import com.valratia.seller.callback.MixSuperSpecCallback;
import com.valratia.seller.callback.SellerSelectSpecCallback;
import com.valratia.seller.dialog.SellerMixSuperDialog;
import com.valratia.seller.dialog.SellerSelectSpecXinDialog;
import com.valratia.seller.dialog.SupPromotionDialog;
import com.valratia.seller.ui.order.SellerOrderBuyConfig;
import com.valratia.seller.ui.pack.SellerMixSuperBuyConfig;
import com.valratia.sup.dialog.SupPhoneDialog;
import com.valratia.user.adapters.DoorCouponOneAdapter;
import com.valratia.user.adapters.DoorCouponThreeAdapter;
import com.valratia.user.adapters.DoorCouponTwoAdapter;
import com.valratia.user.db.orm.GoodsPicNewBean;
import com.valratia.user.util.GlideImageLoader;
import com.valratia.user.util.LogoutUtils;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.MyTextUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.WaterMarkView;
import com.valratia.utils.WebViewUtils;
import com.valratia.view.EmptyLayout;
import com.valratia.view.ObservableNestedScrollView;
import com.valratia.view.banner.Banner;
import com.valratia.view.banner.listener.OnBannerListener;
import com.valratia.view.countdownview.CountdownView;
import com.valratia.view.photopickup.SelectImageBean;
import com.valratia.view.photopickup.intent.PhotoPreviewIntent;
import com.valratia.view.recyclerview.GridSpacingItemDecoration;
import com.valratia.view.recyclerview.MultiItemTypeAdapter;
import com.valratia.view.recyclerview.RecycleViewDivider;
import com.valratia.view.textview.JustifyTextView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 商品详情-普通
 */
public class SellerHostGoodsDetailFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Log tag passed to LoggerUtil in parseCartData. initGoodsView writes the same literal
     * directly instead of using this constant.
     */
    private static final String TAG = "SellerGoodsNormalFragment";
    /**
     * Inflated once and returned again by later onCreateView calls, so the same view tree and its
     * bound fields survive view recreation.
     */
    private View mViewLayout;
    //加载
    private EmptyLayout mEmptyLayoutLoading;
    /**
     * A pull-to-refresh calls requestData. The detail callback turns the spinner off on both
     * success and error.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    private ObservableNestedScrollView observableNestedScrollView;
    //UI
    private RelativeLayout mRlGoodsBanner;
    private Banner mBanner;
    private LinearLayout mLlTimer;
    private CountdownView mCountdownView;
    private RelativeLayout mLlGoodsNormal;
    private LinearLayout mLlTradePrice;
    private TextView mTvTradePrice;
    private TextView mTvRetailPrice;
    private TextView mTvNormalCouponHint;
    private LinearLayout mLlGoodsSpecial;
    private RelativeLayout mLlSpecialFixed;
    private LinearLayout mLlSpecialNormal;
    private TextView mTvGoodsPriceOriginalHint;
    private TextView mTvGoodsPriceOriginal;
    private TextView mTvGoodsSpecialHint;
    private TextView mTvGoodsPriceSpecial;
    private TextView mTvGoodsPriceSpecialHint;
    private LinearLayout mLlGift;
    private TextView mTvGift;
    private LinearLayout mLlGold;
    private RecyclerView mRvGold;
    private LinearLayout mLlSpecialAmount;
    private LinearLayout mLlLadderAmountGrant;
    private TextView mTvLadderAmountGrant;
    private RecyclerView mRvLadderAmount;
    private LinearLayout mLlAmountExpand;
    private LinearLayout mLlAmountCollapse;
    private LinearLayout mLlSpecialTime;
    private LinearLayout mLlLadderTimePrice;
    private TextView mTvLadderTimePrice;
    private LinearLayout mLlLadderTimeGrant;
    private TextView mTvLadderTimeGrant;
    private RecyclerView mRvLadderTime;
    private LinearLayout mLlTimeExpand;
    private LinearLayout mLlTimeCollapse;
    private JustifyTextView mTvGoodsName;
    private TextView mTvSubTitle;
    private TextView mTvSale;
    private TextView mTvShopName;
    private TextView mTvEnterSup;
    private TextView mTvSupHint;
    private LinearLayout mLlSelectSpec;
    private RelativeLayout mRlSelectSpec;
    private RecyclerView mRvSpecPic;
    private TextView mTvSpecNum;
    private WaterMarkView mUidWatermark;
    private WaterMarkView mUidWatermarkTwo;
    private WaterMarkView mUidWatermarkThree;
    private LinearLayout mLlMixSuper;
    private TextView mTvMoreWithGoods;
    private RecyclerView mRvWithGoods;
    private LinearLayout mLlSelectCoupon;
    private TextView mTvCouponMoney;
    private View mViewLineCoupon;
    private RecyclerView mRvCoupon;
    private LinearLayout mLlShopPromotion;
    private TextView mTvShopPromotionInfo;
    private TextView mTvGoodsComment;
    private TextView mTvGoodsDetail;
    private WebView mWebViewGoodsDetail;
    private TextView mTvEnterShop;
    private TextView mTvContact;
    private TextView mTvAddCart;
    private TextView mTvBuyNow;
    private FrameLayout mFlCartCounts;
    private TextView mTvCartCounts;

    //adapter
    private SellerCouponAdapter mCouponAdapter;
    private DoorCouponOneAdapter mDoorCouponOneAdapter;
    private DoorCouponTwoAdapter mDoorCouponTwoAdapter;
    private DoorCouponThreeAdapter mDoorCouponThreeAdapter;
    private SellerLadderAmountAdapter mSellerLadderAmountAdapter;
    private SellerLadderTimeAdapter mSellerLadderTimeAdapter;
    private SellerSpecPicAdapter mSpecPicAdapter;
    private SellerGoodsGoldAdapter mSellerGoodsGoldAdapter;
    private SellerWithGoodsAdapter mSellerWithGoodsAdapter;
    // data
    private String mStrGoodsName;
    private String mStrSubTitle;
    /**
     * Sale count shown as "销量: n". initGoodsView sets it to 0 when the bean's count is null.
     */
    private Long mLongSaleCnt;
    /**
     * Supplier id used by almost every request here, by the cart and order beans, and by the shop
     * page bundle. putLong unboxes it, so it must be set before those clicks.
     */
    private Long mLongSupId;
    private String mStrSupName;

    /**
     * The normal and outlet price pairs are compared with compareTo to choose the text. For
     * example, big 12.5 and small 12.5 shows "¥12.5", while big 20 and small 12.5 shows "¥12.5 —
     * ¥20".
     */
    private Double mDoubleBigPrice;
    private Double mDoubleSmallPrice;
    private Double mDoubleBigOutletPrice;
    private Double mDoubleSmallOutletPrice;
    /**
     * The special-sale min and max prices set the special price text the same way: one value when
     * they are equal, otherwise "min—max".
     */
    private Double mDoubleSpecialPrice;
    private Double mDoubleSpecialMaxPrice;
    private Double mDoubleSpecialMinPrice;
    /**
     * All SKUs of the goods. The first six feed the thumbnail grid, and in sale type 2 the first
     * SKU's ladder tiers fill the tier list.
     */
    private List<SellerSkuAndPrices> mListSkuValueList;
    /**
     * The SKUs and counts the spec dialog last returned. They are passed back into the dialog to
     * restore the selection and read by the cart, gift and order builders, which skip entries with
     * count 0. initGoodsView resets it to null on each load.
     */
    private List<SellerSkuAndPrices> mListSelectSellerSkuAndPrices;
    private String mStrDetails;
    private String mStrShareUrl;
    private String mStrGift;
    /**
     * When false, the goods cannot be combined with coupons: requestCouponData skips the coupon
     * list and a hint is shown. Null is treated like true.
     */
    private Boolean bothCoupon;
    /**
     * Price grant from the server. The value 1 unlocks prices. Null or 0 blocks spec, cart and buy
     * actions only when mStrSpecial is "1".
     */
    private Integer mIntegerGrant;
    private String mStrPhone;
    /**
     * Special-sale type. It chooses which special block initGoodsView shows, and type 3 makes
     * buy-now re-fetch the detail before ordering.
     */
    private Integer mIntSpecialType;
    private List<CouponReceiveBean> mListCoupon;
    private List<GoodsPicNewBean> mListPics;
    private List<SellerOrderGiftBean> mListSellerGiftGoodsBean;
    /**
     * Only used for sale type 3 with a grant. When not true, the time-ladder list is emptied
     * instead of shown.
     */
    private Boolean showPrice;
    /**
     * Current tiers behind the expand and collapse views. Type 2 replaces this list with the first
     * SKU's list, and getLadderAmountData reads it.
     */
    private List<SellerLadderAmountBean> mCurrentListSellerLadderAmountBean = new ArrayList<>();
    /**
     * Current time-ladder tiers, taken from the bean for type 3. It can be replaced, cleared or
     * recreated in initGoodsView, and getLadderTimeData reads it.
     */
    private List<SellerLadderTimeBean> mCurrentListSellerLadderTimeBean = new ArrayList<>();

    /**
     * Set by the handler's JUDGE_SUITABLE_COUPON messages. When true, the buttons read "claim and
     * add/buy" and the spec dialog callback claims coupons before continuing.
     */
    private boolean judgeSuitableCoupon;
    /**
     * Set only by a tap on the coupon row. refreshCouponData consumes it to open the coupon dialog
     * once, so the automatic coupon load after each detail load does not pop the dialog.
     */
    private boolean mIsNeedShowCouponDialog = false;
    //传递参数
    private String special = "0";
    private Long mLongGoodsId;
    /**
     * Optional argument forwarded to the detail request only when non-empty.
     */
    private String spGoodsCreateTime;
    /**
     * Optional argument copied onto every order line in justBuy. It stays null when absent.
     */
    private Long liveId;
    private SellerGoodsDetailBean mGoodsDetailBean;
    //微信分享
    private IWXAPI wxApi;
    /**
     * The server's special-sale flag. The value "1" selects the special price layout and turns on
     * the grant gate for spec, cart and buy actions.
     */
    private String mStrSpecial;
    //弹窗
    private Dialog mDialogCoupon;
    private RecyclerView mRvCouponDialog;
    private ImageView mIvCouponDialogClose;
    /**
     * Built anew by each showSelectSpecDialog. The countdown end listener uses it to refresh the
     * dialog's button if it is still showing.
     */
    private SellerSelectSpecXinDialog mDialogSpec;
    private SellerMixSuperDialog mDialogMixSuper;
    /**
     * The handler's PICK_UP_COUPON_SUCCESSFUL case also reads this value to resume after a coupon
     * claim. 1 adds to the cart, 2 buys, and 0 does nothing there.
     */
    private int mIntTag;//0选择规格 1加入购物车 2立即进货
    /**
     * These codes share mHandlerSafe's switch with the HgdApi result codes. parseBrandIsAccredit
     * and the authorization error callback send them with sendEmptyMessage.
     */
    private static final int reviewing = 0; // 审核中
    private static final int refused = 1; // 申请拒绝
    private static final int passed = 2; // 申请通过
    /**
     * Deep copy of the bundle offer passed to the bundle dialog and later to
     * SellerMixSuperBuyConfig.
     */
    private SellerMixSuperTotalBean mSellerMixSuperTotalBean;
    /**
     * Bundle goods whose authorization is being checked. The BRAND_IS_ACCREDIT_SUCCESSFUL case
     * reads it to fill the apply page bundle.
     */
    private SellerMixSuperBean mSellerMixSuperBean;
    /**
     * The promotion from the latest SHOP_PROMOTION_DETAIL message, or null. A tap on the promotion
     * row does nothing while it is null.
     */
    private ShopPromotionDetailBean mShopPromotionDetailBean;
    //request
    private SellerOrderRequestBean mOrderRequestBean; //进货单

    /**
     * 请求商品详情
     */
    private StringCallback mScGoodsDetail = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // On failure the spinner stops and the empty layout shows a network error. Tapping
            // that layout retries requestData, as wired in initListener.
            swipeRefreshLayout.setRefreshing(false);
            mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            // The spinner is stopped before parsing, so it stops even if parseData fails.
            swipeRefreshLayout.setRefreshing(false);
            parseData(response);
        }
    };
    private StringCallback mScLadderTimeGoodsDetail = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // Only refreshLadderTimePrice uses this callback. Both branches hide the wait dialog
            // that refreshLadderTimePrice opened.
            hideWaitDialog();
            UIUtil.showErrorToast(e);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parseLadderTimeGoodsData(response);
        }
    };

    /**
     * 添加购物车
     */
    private boolean mFlagCart = false;
    /**
     * parseCartData sets mFlagCart to true while it runs and back to false at the end. A response
     * that arrives while the flag is true is dropped instead of parsed twice.
     */
    private StringCallback cartListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            UIUtil.showToast(getActivity(), "加入购物车失败！");
        }

        @Override
        public void onResponse(String response, int id) {
            if (mFlagCart) {
                return;
            }
            // A success shows the custom toast and refreshes the badge, while a failure is passed
            // to CommonMethod.handleApiException.
            parseCartData(response);
        }
    };

    /**
     * 购物车商品数量
     */
    private StringCallback mScCartCnt = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // The badge keeps its last value when this request fails.
            UIUtil.showToast(getActivity(), "查询购物车数量失败！");
        }

        @Override
        public void onResponse(String response, int id) {
            parseCartCnt(response);
        }
    };

    /**
     * 领取优惠券列表
     */
    private StringCallback mScCouponReceiveList = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // This hides the wait dialog shown by the coupon row tap or by a claim that
            // re-requested the list.
            hideWaitDialog();
            UIUtil.showToast("获取优惠券失败");
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            // Visibility of the coupon section and the dialog refresh are decided by the parse and
            // refresh methods, not here.
            parseCouponReceiveList(response);
        }
    };
    /**
     * 领取优惠券
     */
    private StringCallback mScCouponReceive = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("优惠券领取失败");
        }

        @Override
        public void onResponse(String response, int id) {
            // The wait dialog is not hidden here. parseCouponReceive hides it on failure, and on
            // success the re-requested coupon list hides it.
            parseCouponReceive(response);
        }
    };

    //赠品
    private StringCallback mCallbackGift = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("获取赠品失败，稍后再试");
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parseGiftInfo(response);
        }
    };
    //进货权限判断
    private StringCallback mScBrandIsAccredit = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            // A failed authorization check is treated as not authorized, so the user lands on the
            // brand apply page.
            mHandlerSafe.sendEmptyMessage(refused);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            // The parser maps the status to a handler message instead of opening pages itself, so
            // all navigation goes through mHandlerSafe.
            parseBrandIsAccredit(response);
        }
    };
    /**
     * Single dispatcher for every asynchronous result here, both the local codes reviewing and
     * refused and the HgdApi result codes. onDestroy removes its pending messages.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case reviewing://去审核
                    // The page title is the brand name, or a fixed "apply for brand authorization"
                    // text when the name is empty.
                    Bundle bundleReview = new Bundle();
                    bundleReview.putString("brandName", TextUtils.isEmpty(mGoodsDetailBean.getBrandName()) ? "申请品牌授权" : "" + mGoodsDetailBean.getBrandName());
                    openPage("brand_review", bundleReview, false);
                    break;
                case refused://跳申请页面
                    // brandId and supId go through string to Integer conversion, so they must fit
                    // in an int. brandId is left out when null, and supId is always required.
                    Bundle bundle = new Bundle();
                    bundle.putString("brandName", TextUtils.isEmpty(mGoodsDetailBean.getBrandName()) ? "申请品牌授权" : "" + mGoodsDetailBean.getBrandName());
                    bundle.putLong("shopId", mGoodsDetailBean.getShopId());
                    if (mGoodsDetailBean.getBrandId() != null) {
                        bundle.putInt("brandId", Integer.valueOf("" + mGoodsDetailBean.getBrandId()));
                    }
                    bundle.putInt("supId", Integer.valueOf("" + mGoodsDetailBean.getSupId()));
                    openPage("brand_apply", bundle, true);
                    break;
                case HgdApi.SHOP_PROMOTION_DETAIL_FAIL://店铺活动获取失败
                    // A failed promotion load hides the row and clears the bean, so a tap on the
                    // row cannot open stale data.
                    hideWaitDialog();
                    mShopPromotionDetailBean = null;
                    mLlShopPromotion.setVisibility(View.GONE);
                    break;
                case HgdApi.SHOP_PROMOTION_DETAIL_SUCCESSFUL://店铺活动获取成功
                    hideWaitDialog();
                    // The row appears only when the bean exists and getPromo is true. A null
                    // getPromo counts as false.
                    mShopPromotionDetailBean = (ShopPromotionDetailBean) msg.obj;
                    if (mShopPromotionDetailBean != null && mShopPromotionDetailBean.getPromo() != null && mShopPromotionDetailBean.getPromo()) {
                        mLlShopPromotion.setVisibility(View.VISIBLE);
                        mTvShopPromotionInfo.setText("" + mShopPromotionDetailBean.getPromoWayDetail());
                    } else {
                        mLlShopPromotion.setVisibility(View.GONE);
                    }
                    break;
                case HgdApi.SUP_CARTS_EDIT_FAIL://跨界超级装加入购物车失败
                    // Error text from a failed bundle cart edit is shown only when non-empty.
                    hideWaitDialog();
                    String errorMsg = (String) msg.obj;
                    if (!TextUtils.isEmpty(errorMsg)) {
                        UIUtil.showToast(errorMsg);
                    }
                    break;
                case HgdApi.SUP_CARTS_EDIT_SUCCESSFUL://跨界超级装加入购物车成功
                    hideWaitDialog();
                    // The same custom centered toast as parseCartData, followed by a badge
                    // refresh.
                    View view = View.inflate(getActivity(), R.layout.my_toast, null);
                    Toast toast = new Toast(getActivity());
                    toast.setView(view);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);//设置显示长度
                    toast.show();
                    requestCartCnt();
                    break;
                case HgdApi.JUDGE_SUITABLE_COUPON_FAIL://验证优惠券失败
                    // A failed eligibility check counts as no claimable coupon and restores the
                    // default labels. The buy label is left alone while the goods is in its
                    // will-sell countdown, so the "coming soon" text stays.
                    String errMsg = (String) msg.obj;
                    if (!TextUtils.isEmpty(errMsg)) {
                        UIUtil.showToast(errMsg);
                    }
                    judgeSuitableCoupon = false;
                    mTvAddCart.setText("加入购物车");
                    if (mGoodsDetailBean.getWillSell() == null || !mGoodsDetailBean.getWillSell()) {
                        mTvBuyNow.setText("立即进货");
                    }
                    break;
                case HgdApi.JUDGE_SUITABLE_COUPON_SUCCESSFUL://验证优惠券结果
                    // The message object carries a boxed boolean and is unboxed here, so a null
                    // obj would fail at this cast.
                    judgeSuitableCoupon = (boolean) msg.obj;
                    if (judgeSuitableCoupon) {
                        mTvAddCart.setText("领券加购");
                        if (mGoodsDetailBean.getWillSell() == null || !mGoodsDetailBean.getWillSell()) {
                            mTvBuyNow.setText("领券进货");
                        }
                    } else {
                        mTvAddCart.setText("加入购物车");
                        if (mGoodsDetailBean.getWillSell() == null || !mGoodsDetailBean.getWillSell()) {
                            mTvBuyNow.setText("立即进货");
                        }
                    }
                    break;
                case HgdApi.PICK_UP_COUPON_FAIL://一键领取优惠券失败
                    // A failed one-click claim only shows the message. The pending add or buy held
                    // in mIntTag is not resumed.
                    hideWaitDialog();
                    String msgStr = (String) msg.obj;
                    if (!TextUtils.isEmpty(msgStr)) {
                        UIUtil.showToast(msgStr);
                    }
                    break;
                case HgdApi.PICK_UP_COUPON_SUCCESSFUL://一键领取优惠券结果
                    hideWaitDialog();
                    // false means the coupons ran out, so a dialog is shown whose confirm rechecks
                    // eligibility and reloads coupons. true resumes the action stored in mIntTag.
                    boolean pickRes = (boolean) msg.obj;
                    if (!pickRes) {//优惠券领取失败
                        showCouponEndDialog("温馨提示", "优惠券已领完", "确定");
                    } else {//优惠券领取成功
                        switch (mIntTag) {
                            case 1://加入购物车
                                requestAddCart();
                                break;
                            case 2://立即进货
                                buyNow();
                                break;
                        }
                    }
                    break;
                case HgdApi.BRAND_IS_ACCREDIT_FAIL://查询授权失败
                    // Handles the bundle-dialog authorization path started by
                    // requestIsAccredit(SellerMixSuperBean), not the main goods check.
                    hideWaitDialog();
                    String waitErrMsg = (String) msg.obj;
                    if (!TextUtils.isEmpty(waitErrMsg)) {
                        UIUtil.showToast(waitErrMsg);
                    }
                    break;
                case HgdApi.BRAND_IS_ACCREDIT_SUCCESSFUL://查询授权结果
                    hideWaitDialog();
                    // reviewing only shows a toast. refused closes the bundle dialog and opens the
                    // apply page for mSellerMixSuperBean. passed closes it and reloads the whole
                    // detail. Any other status does nothing.
                    String status1 = (String) msg.obj;
                    if (!TextUtils.isEmpty(status1)) {
                        switch (status1) {
                            case "reviewing": // 审核中
                                UIUtil.showToast("授权申请还在审核中");
                                break;
                            case "refused": // 申请拒绝
                                if (mDialogMixSuper != null) {
                                    mDialogMixSuper.dismiss();
                                }
                                Bundle bundleOrder = new Bundle();
                                // Reads mSellerMixSuperBean, which the bundle dialog's applyGrant
                                // callbacks must have set before the check was sent.
                                bundleOrder.putString("brandName", TextUtils.isEmpty(mSellerMixSuperBean.getBrandName()) ? "申请品牌授权" : "" + mSellerMixSuperBean.getBrandName());
                                bundleOrder.putLong("shopId", mSellerMixSuperBean.getShopId());
                                if (mSellerMixSuperBean.getBrandId() != null) {
                                    bundleOrder.putInt("brandId", Integer.parseInt("" + mSellerMixSuperBean.getBrandId()));
                                }
                                bundleOrder.putInt("supId", Integer.parseInt("" + mSellerMixSuperBean.getSupId()));
                                openPage("brand_apply", bundleOrder, true);
                                break;
                            case "passed": // 申请通过
                                if (mDialogMixSuper != null) {
                                    mDialogMixSuper.dismiss();
                                }
                                // After a pass the loading layout covers the page while
                                // requestData reloads it, so prices and the grant refresh
                                // together.
                                mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_LOADING);
                                requestData();
                                break;
                        }
                    }
                    break;
                case HgdApi.GOODS_DETAIL_MIX_SUPER_FAIL://关联进货推荐获取失败
                    // Hides the bundle recommendation block when the request fails.
                    mLlMixSuper.setVisibility(View.GONE);
                    break;
                case HgdApi.GOODS_DETAIL_MIX_SUPER_SUCCESSFUL://关联进货推荐获取成功
                    // Raw list of bundle offers. More than two shows the first two and the "more"
                    // link. For example, 5 offers shows 2 plus the link, and 2 offers shows both
                    // without it.
                    List mixSuperGoodsBeans = (List) msg.obj;
                    if (mixSuperGoodsBeans != null && mixSuperGoodsBeans.size() > 0) {
                        mLlMixSuper.setVisibility(View.VISIBLE);
                        if (mixSuperGoodsBeans.size() > 2) {
                            mTvMoreWithGoods.setVisibility(View.VISIBLE);
                            List mixSuperGoodsBeanList = mixSuperGoodsBeans.subList(0, 2);
                            mSellerWithGoodsAdapter.updata(mixSuperGoodsBeanList);
                        } else {
                            mTvMoreWithGoods.setVisibility(View.GONE);
                            mSellerWithGoodsAdapter.updata(mixSuperGoodsBeans);
                        }
                    } else {
                        mLlMixSuper.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 弹窗优惠券
     */
    private void showCouponReceiveDialog() {
        // The dialog, its list and mCouponAdapter are built on first use and reused after that.
        // The adapter starts empty, and refreshCouponData fills it after show.
        if (mDialogCoupon == null) {
            //自定义
            mDialogCoupon = new Dialog(getActivity(), R.style.DialogStyleBottom);
            View view = View.inflate(getActivity(), R.layout.dialog_coupon, null);
            mIvCouponDialogClose = (ImageView) view.findViewById(R.id.iv_close);
            // The close button only dismisses the dialog. It is kept for the next show.
            mIvCouponDialogClose.setOnClickListener(v -> {
                if (mDialogCoupon != null) {
                    mDialogCoupon.dismiss();
                }
            });

            mRvCouponDialog = (RecyclerView) view.findViewById(R.id.rv_main);
            mRvCouponDialog.setLayoutManager(new LinearLayoutManager(getMyActivity()));
            mRvCouponDialog.addItemDecoration(new ItemDecoration(getMyActivity()));
            mCouponAdapter = new SellerCouponAdapter(getMyActivity(), null);
            // A coupon row reports its id as a Long through myXuanZeResult. A null id is ignored,
            // and any other id claims that coupon through requestCouponReceiveData.
            mCouponAdapter.setCallback(new ChooseCallback() {
                @Override
                public void myXuanZeResult(Object data) {
                    if (data != null) {
                        Long id = (Long) data;
                        requestCouponReceiveData(id);
                    }
                }
            });
            mRvCouponDialog.setAdapter(mCouponAdapter);

            //设置内容
            mDialogCoupon.setContentView(view);
            // The window is anchored to the bottom and set to full width to form a bottom sheet.
            Window window = mDialogCoupon.getWindow();

            //设置窗口出现的位置
            window.setGravity(Gravity.BOTTOM);
            //设置窗口宽度
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;       //  对话框宽度
        }

        //显示窗体
        mDialogCoupon.setCancelable(true); // 用户可以点击后退键关闭Dialog
        // Back and outside touches are enabled again on every show, not only at creation.
        mDialogCoupon.setCanceledOnTouchOutside(true); // 用户可以点击屏幕其他地方关闭Dialog
        mDialogCoupon.show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the layout only the first time. Later calls hand back the cached tree.
        if (mViewLayout == null) {
            mViewLayout = View.inflate(getActivity(), R.layout.seller_fragment_goods_detail_common, null);
        }
        return mViewLayout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applies the white status bar with dark icons.
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // When the fragment is shown again, for example on return from another page, it reapplies
        // the status bar and refreshes the cart badge, since the cart may have changed elsewhere.
        if (!hidden) {
            setStatusBar();
            requestCartCnt();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The order matters: the arguments must be read before requestData uses mLongGoodsId,
        // views must be found before listeners and adapters are attached, and adapters must exist
        // before initGoodsView updates them.
        super.onActivityCreated(savedInstanceState);
        initShare();
        initBundleData();
        initView(getView());
        initListener();
        initData();
        requestData();
    }

    private void initBundleData() {
        // Only keys present in the arguments override the defaults, so a missing goodsId leaves
        // mLongGoodsId null and special stays "0".
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("goodsId")) {
                mLongGoodsId = bundle.getLong("goodsId");
            }
            if (bundle.containsKey("special")) {
                special = bundle.getString("special", "0");
            }
            if (bundle.containsKey("spGoodsCreateTime")) {
                spGoodsCreateTime = bundle.getString("spGoodsCreateTime");
            }
            if (bundle.containsKey("liveId")) {
                liveId = bundle.getLong("liveId");
            }
        }
    }

    /**
     * 初始化分享
     */
    private void initShare() {
        wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID", true);
        wxApi.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * Finds every view used here and sets layout managers and spacing for the lists. Adapters are
     * attached later in initData.
     */
    private void initView(View view) {
        //加载
        swipeRefreshLayout =  view.findViewById(R.id.srl_main);
        observableNestedScrollView = view.findViewById(R.id.sv_main);
        mEmptyLayoutLoading = view.findViewById(R.id.empty_layout);
        //UI
        mRlGoodsBanner = view.findViewById(R.id.rl_banner);
        mBanner = view.findViewById(R.id.banner);
        mLlTimer = view.findViewById(R.id.ll_timer);
        mCountdownView = view.findViewById(R.id.cv_timer);
        mLlGoodsNormal = view.findViewById(R.id.ll_goods_normal);
        mLlTradePrice = view.findViewById(R.id.ll_trade_price);
        mTvTradePrice = view.findViewById(R.id.tv_trade_price);
        mTvRetailPrice = view.findViewById(R.id.tv_retail_price);
        mTvNormalCouponHint = view.findViewById(R.id.tv_normal_hint);
        mLlGoodsSpecial = view.findViewById(R.id.ll_goods_special);
        mLlSpecialFixed = view.findViewById(R.id.ll_special_fixed);
        mTvGoodsPriceSpecial = view.findViewById(R.id.tv_price_special);
        mLlSpecialNormal = view.findViewById(R.id.ll_special_normal);
        mTvGoodsPriceOriginalHint = view.findViewById(R.id.tv_price_original_hint);
        mTvGoodsPriceOriginal = view.findViewById(R.id.tv_price_original);
        mTvGoodsSpecialHint = view.findViewById(R.id.tv_special_hint);
        mTvGoodsPriceSpecialHint = view.findViewById(R.id.tv_price_special_hint);
        mLlGift = view.findViewById(R.id.ll_gift);
        mTvGift = view.findViewById(R.id.tv_gift);
        //金牌店铺
        mLlGold = view.findViewById(R.id.ll_gold);
        mRvGold = view.findViewById(R.id.rv_gold);
        // Horizontal list of gold shop notes with 15dp white dividers. initGoodsView hides it when
        // there are none.
        mRvGold.setLayoutManager(new LinearLayoutManager(getMyActivity(), LinearLayoutManager.HORIZONTAL, false));
        mRvGold.addItemDecoration(new RecycleViewDivider(
                getMyActivity(), LinearLayoutManager.HORIZONTAL, DensityUtils.dip2px(getMyActivity(), 15), Color.parseColor("#FFFFFF")));
        //特卖满额返
        mLlSpecialAmount = view.findViewById(R.id.ll_special_amount);
        mLlLadderAmountGrant = view.findViewById(R.id.ll_ladder_amount_grant);
        mTvLadderAmountGrant = view.findViewById(R.id.tv_ladder_amount_grant);
        mRvLadderAmount = view.findViewById(R.id.rv_ladder_amount);
        // Three columns match the three tiers shown when collapsed. Nested scrolling is off so the
        // grid scrolls with the outer scroll view.
        mRvLadderAmount.setLayoutManager(new GridLayoutManager(getMyActivity(), 3));
        mRvLadderAmount.setNestedScrollingEnabled(false);
        mRvLadderAmount.addItemDecoration(new SpacesThreeItemDecoration(getMyActivity()));
        mLlAmountExpand = view.findViewById(R.id.ll_amount_expand);
        mLlAmountCollapse = view.findViewById(R.id.ll_amount_collapse);
        //特卖限时降
        mLlSpecialTime = view.findViewById(R.id.ll_special_time);
        mLlLadderTimePrice = view.findViewById(R.id.ll_ladder_time_price);
        mTvLadderTimePrice = view.findViewById(R.id.tv_ladder_time_price);
        mLlLadderTimeGrant = view.findViewById(R.id.ll_ladder_time_grant);
        mTvLadderTimeGrant = view.findViewById(R.id.tv_ladder_time_grant);
        mRvLadderTime = view.findViewById(R.id.rv_ladder_time);
        // Two columns match the two tiers shown when the time ladder is collapsed.
        mRvLadderTime.setLayoutManager(new GridLayoutManager(getMyActivity(), 2));
        mRvLadderTime.setNestedScrollingEnabled(false);
        mRvLadderTime.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtils.dip2px(getMyActivity(), 12), true));
        mLlTimeExpand = view.findViewById(R.id.ll_time_expand);
        mLlTimeCollapse = view.findViewById(R.id.ll_time_collapse);
        //共用
        mTvGoodsName = view.findViewById(R.id.des);
        mTvSubTitle = view.findViewById(R.id.sub_title);
        mTvSale = view.findViewById(R.id.tv_sales);
        mTvShopName = view.findViewById(R.id.tv_shop_name);
        mTvEnterSup = view.findViewById(R.id.tv_enter_sup);
        mTvSupHint = view.findViewById(R.id.tv_sup_hint);
        mLlSelectSpec = view.findViewById(R.id.ll_select_spec);
        mRlSelectSpec = view.findViewById(R.id.rl_spec_pic);
        mRvSpecPic = view.findViewById(R.id.rv_spec_pic);
        // Six columns match the cap of six thumbnails set in initGoodsView.
        mRvSpecPic.setLayoutManager(new GridLayoutManager(getMyActivity(), 6));
        mRvSpecPic.addItemDecoration(new GridSpacingItemDecoration(6, DensityUtils.dip2px(getMyActivity(),8),0,false));
        mTvSpecNum = view.findViewById(R.id.tv_spec_num);
        mUidWatermark = view.findViewById(R.id.uid_watermark);
        mUidWatermarkTwo = view.findViewById(R.id.uid_watermarktwo);
        mUidWatermarkThree = view.findViewById(R.id.uid_watermarkthree);
        //跨界超级装
        mLlMixSuper = view.findViewById(R.id.ll_mix_super);
        mTvMoreWithGoods = view.findViewById(R.id.tv_more_with_goods);
        mRvWithGoods = view.findViewById(R.id.rv_with_goods);
        mRvWithGoods.setLayoutManager(new LinearLayoutManager(getMyActivity(), LinearLayoutManager.VERTICAL, false));
        mRvWithGoods.addItemDecoration(new RecycleViewDivider(
                getMyActivity(), LinearLayoutManager.VERTICAL, DensityUtils.dip2px(getActivity(), 4), Color.parseColor("#FFFFFF")));
        //优惠券
        mLlSelectCoupon = view.findViewById(R.id.ll_select_coupon);
        mTvCouponMoney = view.findViewById(R.id.tv_coupon_money);
        mViewLineCoupon = view.findViewById(R.id.line_coupon);
        mRvCoupon = view.findViewById(R.id.rv_coupon);
        //店铺活动
        mLlShopPromotion = view.findViewById(R.id.ll_shop_promotion);
        mTvShopPromotionInfo = view.findViewById(R.id.tv_shop_promotion_info);
        //详情
        mTvGoodsComment = view.findViewById(R.id.tv_comment);
        mTvGoodsDetail = view.findViewById(R.id.tv_goods_detail);
        mWebViewGoodsDetail = view.findViewById(R.id.wv_goods);
        // initWebViewData later fills this view with the detail HTML.
        WebViewUtils.initWebView(mWebViewGoodsDetail);
        //底部tab
        mTvEnterShop = view.findViewById(R.id.tv_enter_shop);
        mTvContact = view.findViewById(R.id.tv_contacts);
        mTvAddCart = view.findViewById(R.id.tv_add_cart);
        mTvBuyNow = view.findViewById(R.id.tv_buy_now);
        mFlCartCounts = view.findViewById(R.id.fl_cart_counts);
        mTvCartCounts = view.findViewById(R.id.tv_cart_counts);
    }

    /**
     * Every button routes to onClick. Both the empty layout retry and pull-to-refresh call
     * requestData directly.
     */
    private void initListener() {
        mLlSelectSpec.setOnClickListener(this);
        mTvGoodsComment.setOnClickListener(this);
        mTvGoodsDetail.setOnClickListener(this);
        mTvAddCart.setOnClickListener(this);
        mTvBuyNow.setOnClickListener(this);
        mTvEnterSup.setOnClickListener(this);
        mTvEnterShop.setOnClickListener(this);
        mTvContact.setOnClickListener(this);
        mFlCartCounts.setOnClickListener(this);
        mLlSelectCoupon.setOnClickListener(this);
        mLlShopPromotion.setOnClickListener(this);
        mEmptyLayoutLoading.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestData();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData();
            }
        });
        mLlAmountExpand.setOnClickListener(this);
        mLlAmountCollapse.setOnClickListener(this);
        mLlTimeExpand.setOnClickListener(this);
        mLlTimeCollapse.setOnClickListener(this);
        mTvLadderAmountGrant.setOnClickListener(this);
        mTvLadderTimeGrant.setOnClickListener(this);
        mTvMoreWithGoods.setOnClickListener(this);
    }

    /**
     * Adapters start with no data. initGoodsView and the handler fill them through updata.
     */
    private void initData() {
        mSellerLadderAmountAdapter = new SellerLadderAmountAdapter(getMyActivity(), null);
        mRvLadderAmount.setAdapter(mSellerLadderAmountAdapter);

        mSellerLadderTimeAdapter = new SellerLadderTimeAdapter(getMyActivity(), null);
        mRvLadderTime.setAdapter(mSellerLadderTimeAdapter);
        mSpecPicAdapter = new SellerSpecPicAdapter(getMyActivity(), null);
        mRvSpecPic.setAdapter(mSpecPicAdapter);
        mSellerWithGoodsAdapter = new SellerWithGoodsAdapter(getMyActivity(), null);
        mSellerWithGoodsAdapter.setCallback(new MixSuperCallback() {
            @Override
            public void goodsClick(SellerMixSuperBean goodsBean) {
                // Tapping the bundle item for the goods on this page stops any fling and scrolls
                // to the top instead of opening the same page again.
                if (goodsBean.getGoodsId().equals(mLongGoodsId)) {
                    observableNestedScrollView.fling(0);
                    observableNestedScrollView.smoothScrollTo(0, 0);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putLong("goodsId", goodsBean.getGoodsId());
                    openPage("seller_goods_detail", bundle, true);
                }
            }

            @Override
            public void buyClick(SellerMixSuperTotalBean mixSuperTotalBean) {
                // The buy button on a bundle item opens the bundle dialog with a copy of its
                // offer.
                showMixSuperDialog(mixSuperTotalBean);
            }
        });
        mRvWithGoods.setAdapter(mSellerWithGoodsAdapter);
        // On a finger lift over the thumbnail grid, the spec row's click runs so the spec dialog
        // opens. Returning false lets the list still handle the touch.
        mRvSpecPic.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP){
                mLlSelectSpec.performClick();
            }
            return false;
        });
        mSpecPicAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // A thumbnail item click also goes to the spec row, the same path as touches on
                // the grid.
                mLlSelectSpec.performClick();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mSellerGoodsGoldAdapter = new SellerGoodsGoldAdapter(getMyActivity(), null);
        mRvGold.setAdapter(mSellerGoodsGoldAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_select_spec://选择规格
                // Spec, cart and buy share one gate: for special goods (mStrSpecial "1") with a
                // null or 0 grant, they show the apply-for-authorization dialog instead. Normal
                // goods are never blocked here.
                if (ButtonIsFastClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (mIntegerGrant == null || mIntegerGrant.equals(0)) {
                    if (mStrSpecial != null && mStrSpecial.equals("1")) {
                        showCommonDialog("商品价格授权可见，去申请");
                        return;
                    }
                }
                // Tag 0 only opens the dialog to choose specs. Its callback saves the selection
                // and starts no action.
                mIntTag = 0;
                showSelectSpecDialog(mIntTag);
                break;
            case R.id.tv_goods_detail://详情
                if (ButtonIsFastClickUtils.isFastDoubleClick()) {
                    return;
                }
                // Highlights the detail tab and shows the web view.
                refreshChangeView(mTvGoodsDetail);
                mWebViewGoodsDetail.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_add_cart://加入购物车
                if (ButtonIsFastClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (mIntegerGrant == null || mIntegerGrant.equals(0)) {
                    if (mStrSpecial != null && mStrSpecial.equals("1")) {
                        showCommonDialog("商品价格授权可见，去申请");
                        return;
                    }
                }
                mIntTag = 1;
                showSelectSpecDialog(mIntTag);
                break;
            case R.id.tv_buy_now://立即进货
                if (ButtonIsFastClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (mIntegerGrant == null || mIntegerGrant.equals(0)) {
                    if (mStrSpecial != null && mStrSpecial.equals("1")) {
                        showCommonDialog("商品价格授权可见，去申请");
                        return;
                    }
                }
                mIntTag = 2;
                showSelectSpecDialog(mIntTag);
                break;
            case R.id.tv_contacts://联系客服
                if (ButtonIsFastClickUtils.isFastDoubleClick()) {
                    return;
                }
                // Builds the dialog from the bean's telephone and after-sale mobile, so it needs
                // the detail to be loaded.
                SupPhoneDialog supPhoneDialog = new SupPhoneDialog(getMyActivity(), mGoodsDetailBean.getTelephone(), mGoodsDetailBean.getAfterMobile());
                supPhoneDialog.setCancelable(true);
                supPhoneDialog.setCanceledOnTouchOutside(true);
                supPhoneDialog.show();
                break;
            case R.id.tv_enter_shop://进店
            case R.id.tv_enter_sup://供应商名称
                Bundle shopBundle = new Bundle();
                // Both "enter shop" and the supplier name open the supplier store page for
                // mLongSupId.
                shopBundle.putLong("supId", mLongSupId);
                openPage("sup_store_detail", shopBundle, true);
                break;
            case R.id.fl_cart_counts://购物车
                if (ButtonIsFastClickUtils.isFastDoubleClick()) {
                    return;
                }
                Bundle bundle = new Bundle();
                // The cart page opens with isFrom set to false.
                bundle.putBoolean("isFrom", false);
                openPage("seller_goods_carts", bundle, true);
                break;
            case R.id.ll_select_coupon://选择优惠券
                if (ButtonIsFastClickUtils.isFastDoubleClick()) {
                    return;
                }
                // The flag makes refreshCouponData open the coupon dialog when the list arrives.
                // The wait dialog closes in the coupon list callback, or in requestCouponData when
                // coupons are not allowed.
                mIsNeedShowCouponDialog = true;
                showWaitDialog();
                requestCouponData();
                break;
            case R.id.ll_amount_expand:
                // Expand hands the adapter the full tier list, and collapse rebuilds the first
                // three.
                mSellerLadderAmountAdapter.updata(getLadderAmountData(true));
                mLlAmountCollapse.setVisibility(View.VISIBLE);
                mLlAmountExpand.setVisibility(View.GONE);
                break;
            case R.id.ll_amount_collapse:
                mSellerLadderAmountAdapter.updata(getLadderAmountData(false));
                mLlAmountCollapse.setVisibility(View.GONE);
                mLlAmountExpand.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_ladder_amount_grant:
            case R.id.tv_ladder_time_grant:
                if (ButtonIsFastClickUtils.isFastDoubleClick()) {
                    return;
                }
                // The grant links in both ladder blocks start the main goods authorization check.
                requestIsAccredit();
                break;
            case R.id.ll_time_expand:
                // Expand hands the adapter the full time tiers, and collapse rebuilds the first
                // two.
                mSellerLadderTimeAdapter.updata(getLadderTimeData(true));
                mLlTimeCollapse.setVisibility(View.VISIBLE);
                mLlTimeExpand.setVisibility(View.GONE);
                break;
            case R.id.ll_time_collapse:
                mSellerLadderTimeAdapter.updata(getLadderTimeData(false));
                mLlTimeCollapse.setVisibility(View.GONE);
                mLlTimeExpand.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_shop_promotion:
                // Ignored until a promotion has loaded through the handler.
                if (mShopPromotionDetailBean == null) {
                    return;
                }
                showSupPromotionDialog();
                break;
            case R.id.tv_more_with_goods:
                Bundle mixBundle = new Bundle();
                // The "more" link opens the bundle page for the same supplier.
                mixBundle.putLong("supId", mLongSupId);
                openPage("seller_mix_super", mixBundle, true);
                break;
        }
    }

    private void initViewPager() {
        //banner
        mListPics = mGoodsDetailBean.getPicUrls();
        // Collects the non-empty detail URLs. The first load sets up the banner. A later load,
        // such as a refresh, stops autoplay and swaps the images. When no URL is usable the banner
        // keeps what it had.
        if (mListPics != null && mListPics.size() > 0) {
            List<String> listUrls = new ArrayList<>();
            for (int i = 0; i < mListPics.size(); i++) {
                if (!TextUtils.isEmpty(mListPics.get(i).getDetailUrl())) {
                    listUrls.add("" + mListPics.get(i).getDetailUrl());
                }
            }
            if (listUrls.size() > 0) {
                if (mBanner.getImageUrls() != null && mBanner.getImageUrls().size() > 0) {
                    mBanner.stopAutoPlay();
                    mBanner.update(listUrls);
                } else {
                    mBanner.setImages(listUrls)
                            .setImageLoader(new GlideImageLoader())
                            .setOnBannerListener(new OnBannerListener() {
                                @Override
                                public void OnBannerClick(int position) {
                                    ArrayList<SelectImageBean> photoImages = new ArrayList<>();
                                    for (GoodsPicNewBean goodsPicsBean : mListPics) {
                                        if (!TextUtils.isEmpty(goodsPicsBean.getDetailUrl())) {
                                            SelectImageBean imageBean = new SelectImageBean();
                                            imageBean.setName(mStrGoodsName);
                                            imageBean.setUrl(goodsPicsBean.getDetailUrl());
                                            photoImages.add(imageBean);
                                        }
                                    }
                                    if (photoImages.size() > 0) {
                                        PhotoPreviewIntent intent = new PhotoPreviewIntent(getMyActivity(), true, true);
                                        intent.setCurrentItemSave(position);
                                        intent.setOffscreenPageLimit(photoImages.size() - 1);
                                        intent.setPhotoImagesSave(photoImages);
                                        startActivity(intent);
                                    }
                                }
                            })
                            .start();
                }
            }
        }
    }

    /**
     * 初始化商品属性
     */
    private void initGoodsProperty() {
        // Runs after initGoodsView, which sets these fields. A null name leaves the old title. A
        // null subtitle hides the line, while an empty one still shows.
        if (mStrGoodsName != null) {
            mTvGoodsName.setText(mStrGoodsName);
        }
        if (mStrSubTitle != null) {
            mTvSubTitle.setVisibility(View.VISIBLE);
            mTvSubTitle.setText(mStrSubTitle);
        } else {
            mTvSubTitle.setVisibility(View.GONE);
        }
    }

    /**
     * 解析加入购物车
     *
     * @param response 返回数据
     */
    protected void parseCartData(String response) {
        // Runs between the mFlagCart set and clear, so overlapping responses are dropped by
        // cartListener.
        LoggerUtil.d(TAG, "parseCartData response=" + response);
        mFlagCart = true;
        try {
            JSONObject obj = new JSONObject(response);
            // A JSON error or a missing "success" key falls to the catch and shows the failure
            // toast.
            if (obj.getBoolean("success")) {
                View view = View.inflate(getActivity(), R.layout.my_toast, null);
                Toast toast = new Toast(getActivity());
                toast.setView(view);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);//设置显示长度
                toast.show();
                requestCartCnt();
            } else {
                CommonMethod.handleApiException(getActivity(), obj, "加入购物车失败!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast(getActivity(), "加入购物车失败！");
        }
        mFlagCart = false;
    }

    /**
     * 请求商品详情
     */
    private void requestData() {
        // goodsId is sent only when non-zero, and spGoodsCreateTime only when non-empty. memberId
        // always comes from AppConstants.member. The same call serves the first load, refresh,
        // retry and the reload after bundle authorization passes.
        HashMap<String, String> map = new HashMap<>();
        if (mLongGoodsId != 0) {
            map.put("goodsId", "" + mLongGoodsId);
        }
        map.put("memberId", "" + AppConstants.member.getMemberId());
        map.put("special", "" + special);
        if (!TextUtils.isEmpty(spGoodsCreateTime)) {
            map.put("spGoodsCreateTime", "" + spGoodsCreateTime);
        }
        String url = AppConstants.url_seller_goods_details;
        HgdApi.getRequestInstance().requestDataNew(mScGoodsDetail, map, url, "normal");
    }

    /**
     * 解析数据
     *
     * @param response 后台返回数据
     */
    protected void parseData(String response) {
        // On success with a bean, the render order matters: initGoodsView copies bean values into
        // fields that initGoodsProperty and initWebViewData then read.
        try {
            JSONObject obj = new JSONObject(response);
            if (obj.getBoolean("success")) {
                Gson gson = new Gson();
                SellerGoodsDetailBean goodsModel = gson.fromJson(obj.getString("data"), SellerGoodsDetailBean.class);
                if (goodsModel != null) {
                    mEmptyLayoutLoading.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    mGoodsDetailBean = goodsModel;
                    initViewPager();
                    initGoodsView();
                    initGoodsProperty();
                    initWebViewData();
                } else {
                    // A success response with no data shows the server message if there is one and
                    // closes the page.
                    String msg = "";
                    if (obj.has("message")) {
                        msg = obj.getString("message");
                    }
                    if (!TextUtils.isEmpty(msg)) {
                        UIUtil.showToast(getActivity(), msg);
                    }
                    mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_ERROR);
                    popBack(null);
                }
            } else {
                // Failure handling by code: "1001" shows a login-expired toast and logs out, and
                // "8888" shows the message and closes. Other codes only leave the error layout.
                // With no code, the message or a "goods not found" toast is shown and the page
                // closes.
                String errorMsg = "";
                if (obj.has("message")) {
                    errorMsg = obj.getString("message");
                }
                String code = "";
                if (obj.has("code")) {
                    code = obj.getString("code");
                }
                mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_ERROR);
                if (!TextUtils.isEmpty(code)) {
                    if (TextUtils.equals(code, "1001")) {
                        UIUtil.showToast(getActivity(), "身份登录信息失效");
                        LogoutUtils.logout(getActivity());
                    } else if (code.equals("8888")) {
                        if (!TextUtils.isEmpty(errorMsg)) {
                            UIUtil.showToast(getActivity(), errorMsg);
                        }
                        popBack(null);
                    }
                } else {
                    if (!TextUtils.isEmpty(errorMsg)) {
                        UIUtil.showToast(getActivity(), errorMsg);
                        popBack(null);
                    } else {
                        UIUtil.showToast(getActivity(), "商品不存在");
                        popBack(null);
                    }

                }
            }
        } catch (Exception e) {
            // Parse errors leave the error layout, whose tap retries.
            e.printStackTrace();
            mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    /**
     * 新UI商品详情
     */
    private void initGoodsView() {
        // When the bean has a member number, all three watermarks show "UID: " plus that number.
        // Otherwise all three are hidden.
        if (!TextUtils.isEmpty(mGoodsDetailBean.getMemberNo())) {
            mUidWatermark.setVisibility(View.VISIBLE);
            mUidWatermarkTwo.setVisibility(View.VISIBLE);
            mUidWatermarkThree.setVisibility(View.VISIBLE);
            mUidWatermark.setParams("UID: " + mGoodsDetailBean.getMemberNo());
            mUidWatermarkTwo.setParams("UID: " + mGoodsDetailBean.getMemberNo());
            mUidWatermarkThree.setParams("UID: " + mGoodsDetailBean.getMemberNo());
        } else {
            mUidWatermark.setVisibility(View.GONE);
            mUidWatermarkTwo.setVisibility(View.GONE);
            mUidWatermarkThree.setVisibility(View.GONE);
        }
        LoggerUtil.d("SellerGoodsNormalFragment", "initGoodsView");
        // These fields hold the bean's values so click handlers and order builders can read them
        // without going back to mGoodsDetailBean.
        mStrGoodsName = mGoodsDetailBean.getGoodsName();
        mStrSubTitle = mGoodsDetailBean.getSubTitle();
        mLongSaleCnt = mGoodsDetailBean.getSetCnt() != null ? mGoodsDetailBean.getSetCnt().longValue() : 0L;
        mLongSupId = mGoodsDetailBean.getSupId();
        mStrSupName = mGoodsDetailBean.getSupName();
        mIntegerGrant = mGoodsDetailBean.getGrant();//0是没授权 1已授权
        mDoubleBigPrice = mGoodsDetailBean.getBigPrice();
        mDoubleSmallPrice = mGoodsDetailBean.getSmallPrice();
        mDoubleBigOutletPrice = mGoodsDetailBean.getBigReservePrice();
        mDoubleSmallOutletPrice = mGoodsDetailBean.getSmallReservePrice();
        mListSkuValueList = mGoodsDetailBean.getSkuAndPrices();
        mStrDetails = mGoodsDetailBean.getDetail();
        mStrShareUrl = mGoodsDetailBean.getShareUrl();
        mStrPhone = mGoodsDetailBean.getTelephone();
        mStrSpecial = mGoodsDetailBean.getSpecial();
        mStrGift = mGoodsDetailBean.getGiftType();
        mDoubleSpecialMaxPrice = mGoodsDetailBean.getSpecialMaxPrice();
        mDoubleSpecialMinPrice = mGoodsDetailBean.getSpecialMinPrice();
        bothCoupon = mGoodsDetailBean.isBothCoupon();
        mIntSpecialType = mGoodsDetailBean.getType();
        showPrice = mGoodsDetailBean.getShowPrice();
        // Will-sell goods disable buy-now and count down from the start time minus the server's
        // current time. For example, a start of 1,060,000 and a now of 1,000,000 gives 60,000. On
        // end, the button is enabled again and an open spec dialog refreshes its button.
        if (mGoodsDetailBean.getWillSell() != null && mGoodsDetailBean.getWillSell()) {
            mTvBuyNow.setText("即将开始");
            mTvBuyNow.setEnabled(false);
            mLlTimer.setVisibility(View.VISIBLE);
            mCountdownView.start(mGoodsDetailBean.getSpGoodsStartTime() - mGoodsDetailBean.getNowTime());
            mCountdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    LoggerUtil.d("SellerGoodsNormalFragment", "mCountdownView onEnd");
                    mLlTimer.setVisibility(View.GONE);
                    mTvBuyNow.setText("立即进货");
                    mTvBuyNow.setEnabled(true);
                    if (mDialogSpec != null && mDialogSpec.isShowing()) {
                        mDialogSpec.setBtnState();
                    }
                }
            });
        } else {
            mTvBuyNow.setText("立即进货");
            mTvBuyNow.setEnabled(true);
            mLlTimer.setVisibility(View.GONE);
        }
        if (mListSkuValueList != null) {
            // A single SKU with an empty value means there are no specs, so the spec row is
            // hidden. Otherwise up to six thumbnails show. With 8 SKUs the first 6 show and the
            // text reads "共8种规格可选".
            if (mListSkuValueList.size() == 1 && TextUtils.isEmpty(mListSkuValueList.get(0).getValue())) {
                mRlSelectSpec.setVisibility(View.GONE);
            } else {
                if (mListSkuValueList.size() > 6) {
                    mSpecPicAdapter.updata(mListSkuValueList.subList(0,6));
                }else {
                    mSpecPicAdapter.updata(mListSkuValueList);
                }
                mTvSpecNum.setText("共" + mListSkuValueList.size() + "种规格可选");
            }
        }
        if (mStrSpecial != null && mStrSpecial.equals("1")) {//是否特价
            if (mIntSpecialType != null) {//特卖类型
                // Special goods swap the normal price block for the special block. A null type
                // leaves the block visibility unchanged.
                mLlGoodsNormal.setVisibility(View.GONE);
                mLlGoodsSpecial.setVisibility(View.VISIBLE);
                if (mIntSpecialType.equals(1)) {//特卖类型 1固定 2满额返 3限时降
                    mLlSpecialFixed.setVisibility(View.VISIBLE);
                    mLlSpecialAmount.setVisibility(View.GONE);
                    mLlSpecialTime.setVisibility(View.GONE);
                    // Fixed sale with a gift: the outlet price shows as an original price. With a
                    // grant it gets a strikethrough and the gift line appears; without one, the
                    // price becomes an apply link.
                    if (!TextUtils.isEmpty(mStrGift)) {//是否有赠品
                        mTvGoodsPriceSpecialHint.setText("特卖价：");
                        mTvGoodsPriceOriginalHint.setText("");
                        if (mDoubleBigOutletPrice.compareTo(mDoubleSmallOutletPrice) == 0) {
                            mTvGoodsPriceOriginal.setText("¥" + Arith.doubleToString(mDoubleSmallOutletPrice));
                        } else {
                            mTvGoodsPriceOriginal.setText("¥" + Arith.doubleToString(mDoubleSmallOutletPrice) + " — ¥" + Arith.doubleToString(mDoubleBigOutletPrice));
                        }
                        if (mIntegerGrant != null && mIntegerGrant.equals(1)) {//是否价格授权
                            mTvGoodsPriceOriginal.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);//删除线
                            mLlGift.setVisibility(View.VISIBLE);
                            // With full 12 and give 3 the text is "满12赠3". The first span covers
                            // indexes 1 to 3 ("12"), and the second covers 4 to the end ("3"),
                            // both at 18dp.
                            CharSequence strFullNum = "" + mGoodsDetailBean.getFullNum();
                            CharSequence strGiveNum = "" + mGoodsDetailBean.getGiveNum();
                            CharSequence charGift = "满" + strFullNum + "赠" + strGiveNum;
                            Spannable yhqSpan = new SpannableString(charGift);
                            yhqSpan.setSpan(new AbsoluteSizeSpan(18, true), 1, 1 + strFullNum.length(), 18);
                            yhqSpan.setSpan(new AbsoluteSizeSpan(18, true), 2 + strFullNum.length(), charGift.length(), 18);
                            mTvGift.setText(yhqSpan);
                            //特卖价格
                            if (mDoubleSpecialMaxPrice.compareTo(mDoubleSpecialMinPrice) == 0) {
                                CommonMethod.setRmbPriceText(mTvGoodsPriceSpecial, "\u00A5" + Arith.doubleToString(mDoubleSpecialMaxPrice), 14, 30);
                            } else {
                                CommonMethod.setRmbPriceText(mTvGoodsPriceSpecial, "\u00A5" + Arith.doubleToString(mDoubleSpecialMinPrice) + "\u2014" + Arith.doubleToString(mDoubleSpecialMaxPrice), 14, 30);
                            }
                        } else {
                            // Without a grant, the special price view turns into a white-text
                            // button that starts the main authorization check.
                            mTvGoodsPriceOriginal.setText("");
                            mLlGift.setVisibility(View.GONE);
                            mTvGoodsPriceSpecial.setText("授权可见，去申请>");
                            mTvGoodsPriceSpecial.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);//字体大小
                            mTvGoodsPriceSpecial.setTextColor(Color.parseColor("#ffffff"));
                            mTvGoodsPriceSpecial.setPadding(DensityUtils.dip2px(15), DensityUtils.dip2px(6), DensityUtils.dip2px(15), DensityUtils.dip2px(6));//内边距
                            mTvGoodsPriceSpecial.setBackgroundResource(R.drawable.btn_login_press);
                            mTvGoodsPriceSpecial.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (ButtonIsFastClickUtils.isFastDoubleClick()) {
                                        return;
                                    }
                                    requestIsAccredit();
                                }
                            });
                        }
                    } else {
                        // Fixed sale without a gift hides the gift line. With a grant, it shows
                        // the special price plus the struck-through outlet price.
                        mLlGift.setVisibility(View.GONE);
                        if (mIntegerGrant != null && mIntegerGrant.equals(1)) {//是否价格授权
                            mTvGoodsPriceSpecialHint.setText("特卖价：");
                            if (mDoubleSpecialMaxPrice.compareTo(mDoubleSpecialMinPrice) == 0) {
                                CommonMethod.setRmbPriceText(mTvGoodsPriceSpecial, "\u00A5" + Arith.doubleToString(mDoubleSpecialMaxPrice), 14, 30);
                            } else {
                                CommonMethod.setRmbPriceText(mTvGoodsPriceSpecial, "\u00A5" + Arith.doubleToString(mDoubleSpecialMinPrice) + "\u2014" + Arith.doubleToString(mDoubleSpecialMaxPrice), 14, 30);
                            }
                            mTvGoodsPriceOriginalHint.setText("");
                            if (mDoubleBigOutletPrice.compareTo(mDoubleSmallOutletPrice) == 0) {
                                mTvGoodsPriceOriginal.setText("¥" + Arith.doubleToString(mDoubleSmallOutletPrice));
                            } else {
                                mTvGoodsPriceOriginal.setText("¥" + Arith.doubleToString(mDoubleSmallOutletPrice) + " — ¥" + Arith.doubleToString(mDoubleBigOutletPrice));
                            }
                            mTvGoodsPriceOriginal.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);//删除线
                        } else {
                            mTvGoodsPriceSpecialHint.setText("");
                            mTvGoodsPriceSpecial.setText("授权可见，去申请>");
                            mTvGoodsPriceSpecial.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);//字体大小
                            mTvGoodsPriceSpecial.setTextColor(Color.parseColor("#ffffff"));
                            mTvGoodsPriceSpecial.setPadding(DensityUtils.dip2px(15), DensityUtils.dip2px(6), DensityUtils.dip2px(15), DensityUtils.dip2px(6));//内边距
                            mTvGoodsPriceSpecial.setBackgroundResource(R.drawable.btn_login_press);
                            mTvGoodsPriceSpecial.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (ButtonIsFastClickUtils.isFastDoubleClick()) {
                                        return;
                                    }
                                    requestIsAccredit();
                                }
                            });
                            // Without a grant, the original price row is hidden and its texts are
                            // cleared.
                            mLlSpecialNormal.setVisibility(View.GONE);
                            mTvGoodsPriceOriginalHint.setText("");
                            mTvGoodsPriceOriginal.setText("");
                        }
                    }
                } else if (mIntSpecialType.equals(2)) {
                    mLlSpecialFixed.setVisibility(View.GONE);
                    // Type 2 shows tiers. With a grant, the tiers come from the first SKU only.
                    mLlSpecialAmount.setVisibility(View.VISIBLE);
                    mLlSpecialTime.setVisibility(View.GONE);
                    if (mIntegerGrant != null && mIntegerGrant.equals(1)) {//是否价格授权
                        mLlLadderAmountGrant.setVisibility(View.GONE);
                        if (mListSkuValueList != null && mListSkuValueList.size() > 0) {
                            mCurrentListSellerLadderAmountBean = mListSkuValueList.get(0).getLadderAmountList();
                            // More than three tiers starts collapsed, with an expand control. For
                            // example, 5 tiers shows 3 plus "expand", and 3 tiers shows all 3 with
                            // no control.
                            if (mCurrentListSellerLadderAmountBean.size() > 3) {
                                mSellerLadderAmountAdapter.updata(getLadderAmountData(false));
                                mLlAmountExpand.setVisibility(View.VISIBLE);
                                mLlAmountCollapse.setVisibility(View.GONE);
                            } else {
                                mSellerLadderAmountAdapter.updata(mCurrentListSellerLadderAmountBean);
                                mLlAmountExpand.setVisibility(View.GONE);
                                mLlAmountCollapse.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // Without a grant, the apply link shows and the tier list is emptied.
                        mLlLadderAmountGrant.setVisibility(View.VISIBLE);
                        mLlAmountExpand.setVisibility(View.GONE);
                        mLlAmountCollapse.setVisibility(View.GONE);
                        mCurrentListSellerLadderAmountBean.clear();
                        mSellerLadderAmountAdapter.updata(mCurrentListSellerLadderAmountBean);
                    }
                } else if (mIntSpecialType.equals(3)) {
                    mLlSpecialFixed.setVisibility(View.GONE);
                    mLlSpecialAmount.setVisibility(View.GONE);
                    // Type 3 shows the price range and the time tiers when granted.
                    mLlSpecialTime.setVisibility(View.VISIBLE);
                    if (mIntegerGrant != null && mIntegerGrant.equals(1)) {//是否价格授权
                        mLlLadderTimeGrant.setVisibility(View.GONE);
                        mLlLadderTimePrice.setVisibility(View.VISIBLE);

                        //特卖最低价
                        if (mDoubleSpecialMaxPrice.compareTo(mDoubleSpecialMinPrice) == 0) {
                            CommonMethod.setRmbPriceText(mTvLadderTimePrice, "\u00A5 " + Arith.doubleToString(mDoubleSpecialMinPrice), 14, 18);
                        } else {
                            CommonMethod.setRmbPriceText(mTvLadderTimePrice, "\u00A5 " + Arith.doubleToString(mDoubleSpecialMinPrice) + "\u2014" + Arith.doubleToString(mDoubleSpecialMaxPrice), 14, 18);
                        }

                        mCurrentListSellerLadderTimeBean = mGoodsDetailBean.getLadderTimeList();
                        // With showPrice true and more than two tiers, the list starts collapsed
                        // to two. A null list is replaced by an empty one so getLadderTimeData and
                        // the adapter get a list.
                        if (showPrice != null && showPrice) {
                            if (mCurrentListSellerLadderTimeBean != null && mCurrentListSellerLadderTimeBean.size() > 2) {
                                mSellerLadderTimeAdapter.updata(getLadderTimeData(false));
                                mLlTimeExpand.setVisibility(View.VISIBLE);
                                mLlTimeCollapse.setVisibility(View.GONE);
                            } else {
                                if (mCurrentListSellerLadderTimeBean == null) {
                                    mCurrentListSellerLadderTimeBean = new ArrayList<>();
                                }
                                mSellerLadderTimeAdapter.updata(mCurrentListSellerLadderTimeBean);
                                mLlTimeExpand.setVisibility(View.GONE);
                                mLlTimeCollapse.setVisibility(View.GONE);
                            }
                        } else {
                            // When prices are hidden, the tiers are emptied in place, or created
                            // empty if null.
                            if (mCurrentListSellerLadderTimeBean == null) {
                                mCurrentListSellerLadderTimeBean = new ArrayList<>();
                            } else {
                                mCurrentListSellerLadderTimeBean.clear();
                            }
                            mSellerLadderTimeAdapter.updata(mCurrentListSellerLadderTimeBean);
                            mLlTimeExpand.setVisibility(View.GONE);
                            mLlTimeCollapse.setVisibility(View.GONE);
                        }
                    } else {
                        // Without a grant, the price is hidden, the apply link shows and the tiers
                        // are emptied.
                        mLlLadderTimePrice.setVisibility(View.GONE);
                        mLlLadderTimeGrant.setVisibility(View.VISIBLE);
                        mLlTimeExpand.setVisibility(View.GONE);
                        mLlTimeCollapse.setVisibility(View.GONE);
                        if (mCurrentListSellerLadderTimeBean == null) {
                            mCurrentListSellerLadderTimeBean = new ArrayList<>();
                        } else {
                            mCurrentListSellerLadderTimeBean.clear();
                        }
                        mSellerLadderTimeAdapter.updata(mCurrentListSellerLadderTimeBean);
                    }
                }
            }
            // The special block shows its hint only when bothCoupon is explicitly false.
            if (bothCoupon != null && !bothCoupon) {//可否使用优惠券
                mTvGoodsSpecialHint.setVisibility(View.VISIBLE);
            } else {
                mTvGoodsSpecialHint.setVisibility(View.GONE);
            }
        } else {
            mLlGoodsSpecial.setVisibility(View.GONE);
            mLlGoodsNormal.setVisibility(View.VISIBLE);
            // Normal goods always show the retail price, as one value or a range.
            if (mDoubleBigPrice.compareTo(mDoubleSmallPrice) == 0) {
                mTvRetailPrice.setText("¥" + Arith.doubleToString(mDoubleSmallPrice));
            } else {
                mTvRetailPrice.setText("¥" + Arith.doubleToString(mDoubleSmallPrice) + " — ¥" + Arith.doubleToString(mDoubleBigPrice));
            }
            if (mIntegerGrant != null && mIntegerGrant.equals(1)) {//是否价格授权
                mLlTradePrice.setVisibility(View.VISIBLE);
                if (mDoubleSmallOutletPrice.compareTo(mDoubleBigOutletPrice) == 0) {
                    mTvTradePrice.setText("¥" + Arith.doubleToString(mDoubleSmallOutletPrice));
                } else {
                    mTvTradePrice.setText("¥" + Arith.doubleToString(mDoubleSmallOutletPrice) + " — ¥" + Arith.doubleToString(mDoubleBigOutletPrice));
                }
                // Clears the apply click left from an earlier ungranted load, so a granted price
                // is not clickable.
                mTvTradePrice.setOnClickListener(null);
            } else {
                mLlTradePrice.setVisibility(View.VISIBLE);
                mTvTradePrice.setText("授权可见，去申请>");
                mTvTradePrice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ButtonIsFastClickUtils.isFastDoubleClick()) {
                            return;
                        }
                        requestIsAccredit();
                    }
                });
            }
            if (bothCoupon != null && !bothCoupon) {//可否使用优惠券
                mTvNormalCouponHint.setVisibility(View.VISIBLE);
            } else {
                mTvNormalCouponHint.setVisibility(View.GONE);
            }
        }
        mTvShopName.setText("" + mStrSupName);
        // Only the supplier with id 18 shows the delivery notice, with its leading asterisk in
        // red.
        if (mLongSupId != null && mLongSupId == 18) {
            SpannableStringBuilder ssb = new SpannableStringBuilder("*此供货商售卖的商品都不支持送货上门和物流到付");
            ssb.setSpan(new ForegroundColorSpan(Color.RED), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mTvSupHint.setText(ssb);
            mTvSupHint.setVisibility(View.VISIBLE);
        } else {
            mTvSupHint.setVisibility(View.GONE);
        }
        mTvSale.setText("销量: " + mLongSaleCnt);
        // The badge caps at "9+". For example, 12 shows "9+" and 9 shows "9".
        if (mGoodsDetailBean.getCartCnt() > 9) {
            mTvCartCounts.setText("9+");
        } else {
            mTvCartCounts.setText("" + mGoodsDetailBean.getCartCnt());
        }
        if (mGoodsDetailBean.getDescribes() != null && mGoodsDetailBean.getDescribes().size() > 0) {
            mLlGold.setVisibility(View.VISIBLE);
            mSellerGoodsGoldAdapter.updata(mGoodsDetailBean.getDescribes());
        } else {
            mLlGold.setVisibility(View.GONE);
        }
        // The SKU selection is cleared so a reload starts with nothing chosen. Coupon data is then
        // requested for the new detail.
        mListSelectSellerSkuAndPrices = null;
        requestCouponData();
        // The old promotion is hidden before the new request, so a stale one never shows while its
        // replacement is pending. The result arrives as handler SHOP_PROMOTION_DETAIL_FAIL or
        // SHOP_PROMOTION_DETAIL_SUCCESSFUL.
        mLlShopPromotion.setVisibility(View.GONE);
        mShopPromotionDetailBean = null;
        // These three requests report back through mHandlerSafe: promotion as
        // SHOP_PROMOTION_DETAIL_FAIL/SHOP_PROMOTION_DETAIL_SUCCESSFUL, coupon eligibility as
        // JUDGE_SUITABLE_COUPON_FAIL/JUDGE_SUITABLE_COUPON_SUCCESSFUL, and bundle recommendations
        // as GOODS_DETAIL_MIX_SUPER_FAIL/GOODS_DETAIL_MIX_SUPER_SUCCESSFUL.
        HgdApi.getRequestInstance().supGoodsPromotionDetail(mLongSupId,mLongGoodsId,"10",mHandlerSafe);
        HgdApi.getRequestInstance().judgeSuitableCoupon("shop",mLongSupId,mLongGoodsId, mHandlerSafe);
        HgdApi.getRequestInstance().goodsDetailMixSuper(mLongSupId,mLongGoodsId, mHandlerSafe);
    }

    /**
     * 提示弹框
     */
    private void showCommonDialog(String content) {
        // Confirm (id 1) runs the main goods authorization check. Any other id just closes the
        // dialog.
        NewCommonDialog commonDialog = new NewCommonDialog(getMyActivity(),content);
        commonDialog.setCancelable(true);
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.show();
        commonDialog.setCallBack(id -> {
            if (id == 1) {
                requestIsAccredit();
            }
        });
    }

    /**
     * 请求授权
     */
    private void requestIsAccredit() {
        // Checks the brand of the goods on this page. The result goes to mScBrandIsAccredit and
        // then parseBrandIsAccredit.
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("brandId", "" + mGoodsDetailBean.getBrandId());
        map.put("supId", "" + mGoodsDetailBean.getSupId());
        String url = "/api/v4/shopBrand/isAccredit";
        HgdApi.getRequestInstance().requestDataNew(mScBrandIsAccredit, map, url, "normal");
    }

    /**
     * 解析是否授权
     *
     * @param response 返回数据
     */
    private void parseBrandIsAccredit(String response) {
        // Only "reviewing" opens the review page. Every other status, an unsuccessful response and
        // a parse error all send refused, which opens the apply page. An empty status sends
        // nothing.
        try {
            JSONObject obj = new JSONObject(response);
            if (obj.getBoolean("success")) {
                String status = obj.getString("data");
                if (!TextUtils.isEmpty(status)) {
                    switch (status) {
                        case "reviewing": // 审核中
                            mHandlerSafe.sendEmptyMessage(reviewing);
                            break;
                        case "refused": // 申请拒绝
                            mHandlerSafe.sendEmptyMessage(refused);
                            break;
                        default: // 去授权
                            mHandlerSafe.sendEmptyMessage(refused);
                            break;
                    }
                }
            } else {
                String msg = "";
                if (obj.has("message")) {
                    msg = obj.getString("message");
                }
                if (!TextUtils.isEmpty(msg)) {
                    UIUtil.showToast(msg);
                }
                mHandlerSafe.sendEmptyMessage(refused);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHandlerSafe.sendEmptyMessage(refused);
        }
    }

    /**
     * 添加购物车
     */
    private void requestAddCart() {
        // The same grant gate as the buttons, repeated because this method is also reached from
        // handler PICK_UP_COUPON_SUCCESSFUL after a coupon pickup.
        if (mIntegerGrant == null || mIntegerGrant.equals(0)) {
            if (mStrSpecial != null && mStrSpecial.equals("1")) {
                showCommonDialog("商品价格授权可见，去申请");
                return;
            }
        }
        // Records an analytics event before the cart request is built.
        MobclickAgent.onEvent(getActivity(), "add_cart");
        StockCartEditGoodsRequestBean requestBean = new StockCartEditGoodsRequestBean();
        // The cart edit adds items for role 2. Only SKUs with a count above 0 become lines, and
        // mListSelectSellerSkuAndPrices must already hold the spec dialog's result.
        requestBean.setRoleId(2L);
        requestBean.setType("add");
        List<StockCartEditGoodsBean> goodsBeanList = new ArrayList<>();
        for (SellerSkuAndPrices price : mListSelectSellerSkuAndPrices) {
            if (price.getCnt() > 0) {
                StockCartEditGoodsBean goodsBean = new StockCartEditGoodsBean();
                goodsBean.setSupId(mLongSupId);
                goodsBean.setGoodsId(mLongGoodsId);
                goodsBean.setSkuId(price.getSkuId());
                goodsBean.setSpecName(price.getValue());
                goodsBean.setUpdateCnt(price.getCnt());
                goodsBeanList.add(goodsBean);
            }
        }
        requestBean.setGoodsList(goodsBeanList);
        String json = new Gson().toJson(requestBean);
        // The response goes to cartListener.
        HgdApi.getRequestInstance().requestDataWithJson(cartListener, json, AppConstants.seller_cart_edit, "normal");
    }

    /**
     * 请求商城商品加入购物车的数量
     */
    private void requestCartCnt() {
        // Asks for the cart count of role 2. The result updates the badge in parseCartCnt.
        String url = AppConstants.url_seller_cart_cnt;
        HashMap<String, String> map = new HashMap<>();
        map.put("roleId", "2");
        HgdApi.getRequestInstance().requestDataNew(mScCartCnt, map, url, "true");
    }

    /**
     * 解析购物车数量
     *
     * @param response 返回数据
     */
    private void parseCartCnt(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            if (obj.getBoolean("success")) {
                // A missing or non-numeric "data" counts as 0. For example, 12 shows "9+".
                int num = obj.optInt("data", 0);
                if (num > 9) {
                    mTvCartCounts.setText("9+");
                } else {
                    mTvCartCounts.setText("" + num);
                }
            } else {
                String msg = "";
                if (obj.has("message")) {
                    msg = obj.getString("message");
                }
                if (!TextUtils.isEmpty(msg)) {
                    UIUtil.showToast(msg);
                } else {
                    UIUtil.showToast("查询购物车数量失败!");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast(getActivity(), "查询购物车数量失败！");
        }
    }

    /**
     * 商品详情
     */
    private void initWebViewData() {
        // Loads nothing when there is no detail. Otherwise each "%s" in the asset template is
        // replaced with the detail HTML, which loads with an about:blank base.
        if (mStrDetails == null) {
            return;
        }
        String html = AndroidUtil.getAssetsContents("article_info2.html");
        html = html.replace("%s", mStrDetails);
        mWebViewGoodsDetail.loadDataWithBaseURL("about:blank", html, "text/html", "UTF-8", null);
    }

    /**
     * 切换菜单，商品，详情
     *
     * @param textView 选中的视图
     */
    private void refreshChangeView(TextView textView) {
        // Resets both tabs to light gray and paints the selected one white.
        mTvGoodsComment.setBackgroundColor(Color.LTGRAY);
        mTvGoodsDetail.setBackgroundColor(Color.LTGRAY);
        textView.setBackgroundColor(Color.WHITE);
    }

    /**
     * 规格
     */
    private void showSelectSpecDialog(int tag) {
        // A fresh dialog each time receives the previous selection, the detail, the action tag,
        // the shared countdown view and the coupon flag.
        mDialogSpec = new SellerSelectSpecXinDialog(getMyActivity(), mListSelectSellerSkuAndPrices, mGoodsDetailBean, tag, mCountdownView,judgeSuitableCoupon);
        //显示窗体
        mDialogSpec.setCancelable(true); // 用户可以点击后退键关闭Dialog
        mDialogSpec.setCanceledOnTouchOutside(true); // 用户可以点击屏幕其他地方关闭Dialog
        mDialogSpec.show();
        mDialogSpec.setCallBack(new SellerSelectSpecCallback() {
            @Override
            public void callback(List<SellerSkuAndPrices> list, int tag, boolean isCountdownEnd) {
                // The returned list is always saved. When the dialog reports that the countdown
                // ended, no action starts, and tag 0 only saves the selection.
                if (list != null) {
                    mListSelectSellerSkuAndPrices = list;
                    if (isCountdownEnd){
                        return;
                    }
                    switch (tag){
                        case 1:
                            mIntTag = 1;
                            // When a coupon can be claimed, it is picked up first. The add or buy
                            // action then continues in handler PICK_UP_COUPON_SUCCESSFUL using
                            // mIntTag.
                            if (judgeSuitableCoupon){//可以领取优惠券
                                showWaitDialog();
                                HgdApi.getRequestInstance().oneClickPickupCoupon("shop",mLongSupId,mLongGoodsId, mHandlerSafe);
                            }else {
                                requestAddCart();
                            }
                            break;
                        case 2:
                            mIntTag = 2;
                            if (judgeSuitableCoupon){//可以领取优惠券
                                showWaitDialog();
                                HgdApi.getRequestInstance().oneClickPickupCoupon("shop",mLongSupId,mLongGoodsId, mHandlerSafe);
                            }else {
                                buyNow();
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * 请求优惠券
     */
    private void requestCouponData() {
        // Coupons are skipped for goods that cannot combine with them. The wait dialog from a
        // coupon row tap is closed here because no callback will close it.
        if (bothCoupon != null && !bothCoupon) {
            hideWaitDialog();
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("role", "shop");
        map.put("goodsId", "" + mLongGoodsId);
        String url = "/api/v17/coupon/receiveList";
        HgdApi.getRequestInstance().requestDataNew(mScCouponReceiveList, map, url, "normal");
    }

    /**
     * 解析优惠券
     *
     * @param response 返回数据
     */
    private void parseCouponReceiveList(String response) {
        // On success the coupon rows become visible and the list is read from "items". Any failure
        // or parse error hides the coupon section.
        try {
            JSONObject obj = new JSONObject(response);
            if (obj.getBoolean("success")) {
                mLlSelectCoupon.setVisibility(View.VISIBLE);
                mViewLineCoupon.setVisibility(View.VISIBLE);
                mRvCoupon.setVisibility(View.VISIBLE);

                Gson gson = new Gson();
                mListCoupon = gson.fromJson(obj.getString("items"), new TypeToken<List<CouponReceiveBean>>() {
                }.getType());
                refreshCouponData();

            } else {
                mLlSelectCoupon.setVisibility(View.GONE);
                mViewLineCoupon.setVisibility(View.GONE);
                mRvCoupon.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mLlSelectCoupon.setVisibility(View.GONE);
            mViewLineCoupon.setVisibility(View.GONE);
            mRvCoupon.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新优惠券
     */
    private void refreshCouponData() {
        // The row summary shows the coupon that CommonMethod.getMaxCoupon picks, as
        // "满<limit>减<money>".
        if (mListCoupon != null && mListCoupon.size() > 0) {
            mLlSelectCoupon.setVisibility(View.VISIBLE);
            mTvCouponMoney.setVisibility(View.VISIBLE);

            CouponReceiveBean couponReceiveBeanMax = CommonMethod.getMaxCoupon(mListCoupon);
            mTvCouponMoney.setText("满" + Arith.subZeroAndDot(couponReceiveBeanMax.getLimitMoney() + "") + "减" + Arith.subZeroAndDot(couponReceiveBeanMax.getMoney() + ""));

            mViewLineCoupon.setVisibility(View.VISIBLE);
            mRvCoupon.setVisibility(View.VISIBLE);
            int couponSize = mListCoupon.size();
            // The row layout depends on the count: 1 and 2 have their own adapters, and 3 or more
            // use the three-style adapter. For example, 4 coupons use initCouponThree.
            switch (couponSize) {
                case 3:
                    initCouponThree();
                    break;
                case 2:
                    initCouponTwo();
                    break;
                case 1:
                    initCouponOne();
                    break;
                default:
                    initCouponThree();
                    break;
            }

        } else {
            mLlSelectCoupon.setVisibility(View.GONE);
            mViewLineCoupon.setVisibility(View.GONE);
            mRvCoupon.setVisibility(View.GONE);
        }
        // The dialog opens only when a row tap asked for it. After any list load, an open dialog
        // gets the new list so claim states stay current.
        if (mIsNeedShowCouponDialog) {
            mIsNeedShowCouponDialog = false;
            showCouponReceiveDialog();
            if (mDialogCoupon != null && mDialogCoupon.isShowing()) {
                mCouponAdapter.updata(mListCoupon);
            }
        } else {
            if (mDialogCoupon != null && mDialogCoupon.isShowing()) {
                mCouponAdapter.updata(mListCoupon);
            }
        }
    }

    /**
     * Each coupon layout creates a new adapter over mListCoupon. A tap claims a coupon only when
     * its receiveState is "0".
     */
    private void initCouponOne() {
        mRvCoupon.setLayoutManager(new LinearLayoutManager(getMyActivity(), LinearLayoutManager.HORIZONTAL, false));
        mDoorCouponOneAdapter = new DoorCouponOneAdapter(getMyActivity(), mListCoupon);
        mDoorCouponOneAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                CouponReceiveBean couponReceiveBean = mDoorCouponOneAdapter.getItem(position);
                if (!TextUtils.isEmpty(couponReceiveBean.getReceiveState()) && couponReceiveBean.getReceiveState().equalsIgnoreCase("0")) {
                    requestCouponReceiveData(couponReceiveBean.getId());
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRvCoupon.setAdapter(mDoorCouponOneAdapter);
    }

    /**
     * Same claim rule as initCouponOne, with the two-coupon layout.
     */
    private void initCouponTwo() {
        mRvCoupon.setLayoutManager(new LinearLayoutManager(getMyActivity(), LinearLayoutManager.HORIZONTAL, false));
        mDoorCouponTwoAdapter = new DoorCouponTwoAdapter(getMyActivity(), mListCoupon);
        mDoorCouponTwoAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                CouponReceiveBean couponReceiveBean = mDoorCouponTwoAdapter.getItem(position);
                if (!TextUtils.isEmpty(couponReceiveBean.getReceiveState()) && couponReceiveBean.getReceiveState().equalsIgnoreCase("0")) {
                    requestCouponReceiveData(couponReceiveBean.getId());
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRvCoupon.setAdapter(mDoorCouponTwoAdapter);
    }

    /**
     * Same claim rule, used for three or more coupons.
     */
    private void initCouponThree() {
        mRvCoupon.setLayoutManager(new LinearLayoutManager(getMyActivity(), LinearLayoutManager.HORIZONTAL, false));
        mDoorCouponThreeAdapter = new DoorCouponThreeAdapter(getMyActivity(), mListCoupon);
        mDoorCouponThreeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                CouponReceiveBean couponReceiveBean = mDoorCouponThreeAdapter.getItem(position);
                if (!TextUtils.isEmpty(couponReceiveBean.getReceiveState()) && couponReceiveBean.getReceiveState().equalsIgnoreCase("0")) {
                    requestCouponReceiveData(couponReceiveBean.getId());
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRvCoupon.setAdapter(mDoorCouponThreeAdapter);
    }

    /**
     * 领取优惠券
     *
     * @param id id
     */
    private void requestCouponReceiveData(Long id) {
        // Claims one coupon by id for role "shop". The result goes to parseCouponReceive.
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("role", "shop");
        map.put("id", "" + id);
        String url = "/api/v4/coupon/receive";
        HgdApi.getRequestInstance().requestDataNew(mScCouponReceive, map, url, "normal");
    }

    /**
     * 领取优惠券
     *
     * @param response 返回的数据
     */
    private void parseCouponReceive(String response) {
        // A successful claim reloads the coupon list so the rows and the open dialog show the new
        // claim state. The wait dialog stays up until that reload finishes.
        try {
            JSONObject obj = new JSONObject(response);
            if (obj.getBoolean("success")) {
                UIUtil.showToast("优惠券领取成功");
                requestCouponData();
            } else {
                hideWaitDialog();
                String msg = "";
                if (obj.has("message")) {
                    msg = obj.getString("message");
                }
                if (!TextUtils.isEmpty(msg)) {
                    UIUtil.showToast(getActivity(), msg);
                } else {
                    UIUtil.showToast("优惠券领取失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideWaitDialog();
            UIUtil.showToast("优惠券领取失败");
        }
    }

    /**
     * Expand returns the live list. Collapse copies the first three tiers into new beans, so the
     * list must have at least three entries.
     */
    private List<SellerLadderAmountBean> getLadderAmountData(boolean isExpand) {
        if (isExpand) {
            return mCurrentListSellerLadderAmountBean;
        } else {
            List<SellerLadderAmountBean> data = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                SellerLadderAmountBean sellerLadderAmountBean = new SellerLadderAmountBean();
                sellerLadderAmountBean.setMinNum(mCurrentListSellerLadderAmountBean.get(i).getMinNum());
                sellerLadderAmountBean.setMaxNum(mCurrentListSellerLadderAmountBean.get(i).getMaxNum());
                sellerLadderAmountBean.setExtendPrice(mCurrentListSellerLadderAmountBean.get(i).getExtendPrice());
                data.add(sellerLadderAmountBean);
            }
            return data;
        }
    }

    /**
     * Expand returns the live list. Collapse copies the first two tiers, so the list needs at
     * least two entries.
     */
    private List<SellerLadderTimeBean> getLadderTimeData(boolean isExpand) {
        if (isExpand) {
            return mCurrentListSellerLadderTimeBean;
        } else {
            List<SellerLadderTimeBean> data = new ArrayList<>();
            for (int i = 0; i < 2; i++) {
                SellerLadderTimeBean sellerLadderTimeBean = new SellerLadderTimeBean();
                sellerLadderTimeBean.setCurrentTime(mCurrentListSellerLadderTimeBean.get(i).getCurrentTime());
                sellerLadderTimeBean.setStartTime(mCurrentListSellerLadderTimeBean.get(i).getStartTime());
                sellerLadderTimeBean.setEndTime(mCurrentListSellerLadderTimeBean.get(i).getEndTime());
                sellerLadderTimeBean.setMinPrice(mCurrentListSellerLadderTimeBean.get(i).getMinPrice());
                sellerLadderTimeBean.setMaxPrice(mCurrentListSellerLadderTimeBean.get(i).getMaxPrice());
                data.add(sellerLadderTimeBean);
            }
            return data;
        }
    }

    /**
     * 限时降立即进货
     */
    private void refreshLadderTimePrice() {
        // Type 3 prices depend on time, so the detail is fetched again and checked before
        // ordering. Other types go straight to justBuy.
        if (mIntSpecialType != null && mIntSpecialType.equals(3)) {
            showWaitDialog();
            HashMap<String, String> map = new HashMap<>();
            if (mLongGoodsId != 0) {
                map.put("goodsId", "" + mLongGoodsId);
            }
            map.put("memberId", "" + AppConstants.member.getMemberId());
            map.put("special", "" + special);
            if (!TextUtils.isEmpty(spGoodsCreateTime)) {
                map.put("spGoodsCreateTime", "" + spGoodsCreateTime);
            }
            String url = AppConstants.url_seller_goods_details;
            HgdApi.getRequestInstance().requestDataNew(mScLadderTimeGoodsDetail, map, url, "normal");
        } else {
            justBuy();
        }
    }

    private void justBuy() {
        // Builds an order with one supplier. Each selected SKU with a count above 0 becomes a line
        // priced at its final price, and a gift from the last gift lookup is attached when its
        // skuId matches.
        mOrderRequestBean = new SellerOrderRequestBean();
        List<SellerOrderShopBean> items = new ArrayList<>();
        SellerOrderShopBean orderShopBean = new SellerOrderShopBean();
        orderShopBean.setSupId(mLongSupId);
        orderShopBean.setSupName(mStrSupName);
        List<SellerOrderGoodsBean> goodsBeanList = new ArrayList<>();
        for (SellerSkuAndPrices price : mListSelectSellerSkuAndPrices) {
            if (price.getCnt() > 0) {
                SellerOrderGoodsBean goodsBean = new SellerOrderGoodsBean();
                goodsBean.setGoodsId(mLongGoodsId);
                goodsBean.setLiveId(liveId);
                goodsBean.setGoodsCnt(price.getCnt());
                goodsBean.setSupId(mLongSupId);
                goodsBean.setSupSkuId(price.getSkuId());
                goodsBean.setShopSkuId(price.getSkuId());
                goodsBean.setSkuGoodsPicUrl(price.getPicUrl().getDetailUrl());
                goodsBean.setGoodsName(mStrGoodsName);
                goodsBean.setGoodsPicUrl(mListPics);
                goodsBean.setBothCoupon(bothCoupon);
                goodsBean.setSupSkuValue(price.getValue());
                goodsBean.setGoodsPrice(price.getFinalPrice());
                if (mListSellerGiftGoodsBean != null && mListSellerGiftGoodsBean.size() > 0) {
                    for (SellerOrderGiftBean gift : mListSellerGiftGoodsBean) {
                        if (gift.getSkuId().equals(price.getSkuId())) {
                            List<SellerOrderGiftBean> giftGoods = new ArrayList<>();
                            giftGoods.add(gift);
                            goodsBean.setGiftGoods(giftGoods);
                        }
                    }
                }
                goodsBeanList.add(goodsBean);
            }
        }
        orderShopBean.setGoodsMessage(goodsBeanList);
        items.add(orderShopBean);
        mOrderRequestBean.setItems(items);
        mOrderRequestBean.setSessionId(CommonMethod.getSessionId());
        // The platform name is sent in upper case.
        mOrderRequestBean.setPlatform(AppConstants.PLATFORM.toUpperCase());
        requestGoodsPickType();
    }

    private void buyNow() {
        // The same grant gate as the buttons, repeated because the coupon-claim path in the
        // handler also reaches here.
        if (mIntegerGrant == null || mIntegerGrant.equals(0)) {
            if (mStrSpecial != null && mStrSpecial.equals("1")) {
                showCommonDialog("商品价格授权可见，去申请");
                return;
            }
        }
        // Goods with a gift type and a grant first look up gifts. All others go to the time-ladder
        // check or straight to the order.
        if (!MyTextUtils.isEmpty(mGoodsDetailBean.getGiftType()) && mIntegerGrant != null && mIntegerGrant.equals(1)) {
            requestGiftData();
        } else {
            refreshLadderTimePrice();
        }
    }

    private void requestGoodsPickType() {
        // Hands the built order to SellerOrderBuyConfig, which continues the buy flow from this
        // fragment.
        new SellerOrderBuyConfig().buyNow(this, mOrderRequestBean);
    }

    /**
     * 进货赠品
     */
    private void requestGiftData() {
        // Sends one request per buy with every selected SKU that has a count above 0. The result
        // goes to mCallbackGift and then parseGiftInfo.
        showWaitDialog();
        SellerGiftTotalRequestBean giftTotalRequestBean = new SellerGiftTotalRequestBean();
        List<SellerGiftRequestBean> requestBeans = new ArrayList<>();
        for (SellerSkuAndPrices price : mListSelectSellerSkuAndPrices) {
            if (price.getCnt() > 0) {
                SellerGiftRequestBean requestBean = new SellerGiftRequestBean();
                requestBean.setGoodsId(mLongGoodsId);
                requestBean.setGoodsNum(price.getCnt());
                requestBean.setSkuId(price.getSkuId());
                requestBean.setSupId(mLongSupId);
                requestBeans.add(requestBean);
            }
        }
        giftTotalRequestBean.setSkuList(requestBeans);
        String json = new Gson().toJson(giftTotalRequestBean);
        HgdApi.getRequestInstance().requestDataWithJson(mCallbackGift, json, "/api/v4/sup/goods/give/getExtensionList", "true");
    }

    /**
     * 解析礼品信息
     *
     * @param response 返回的数据
     */
    private void parseGiftInfo(String response) {
        // A successful response reads the gift list from "items". A failure goes to
        // handleApiException, and the buy does not continue.
        try {
            JSONObject obj = new JSONObject(response);
            if (obj.getBoolean("success")) {
                Gson gson = new Gson();
                List<SellerGoodsGiftBean> goodsGiftBeans = gson.fromJson(obj.getString("items"), new TypeToken<List<SellerGoodsGiftBean>>() {
                }.getType());
                handleGiftInfo(goodsGiftBeans);
            } else {
                CommonMethod.handleApiException(getMyActivity(), obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast("获取赠品失败,数据异常");
        }
    }

    private void handleGiftInfo(List<SellerGoodsGiftBean> goodsGiftBeans) {
        // Rebuilds the gift list on each call. Only gifts with a give count above 0 are kept, each
        // priced at 0. The order is then built, even when no gift qualifies.
        mListSellerGiftGoodsBean = new ArrayList<>();
        if (goodsGiftBeans != null && goodsGiftBeans.size() > 0) {
            for (SellerGoodsGiftBean giftGoodsBean : goodsGiftBeans) {
                if (giftGoodsBean.getGiveNum() != null && giftGoodsBean.getGiveNum() > 0) {
                    SellerOrderGiftBean itemGiftBean = new SellerOrderGiftBean();
                    itemGiftBean.setSkuId(giftGoodsBean.getSkuId());
                    itemGiftBean.setGoodsCnt(giftGoodsBean.getGiveNum());
                    itemGiftBean.setGoodsId(giftGoodsBean.getGoodsId());
                    itemGiftBean.setGoodsName(giftGoodsBean.getGoodsName());
                    itemGiftBean.setGoodsPrice(0d);
                    itemGiftBean.setShopSkuId(giftGoodsBean.getGiveSkuId());
                    itemGiftBean.setSupSkuId(giftGoodsBean.getGiveSkuId());
                    itemGiftBean.setSkuName(giftGoodsBean.getGiveSkuName());
                    itemGiftBean.setGiveGoodsSku(giftGoodsBean.getGiveGoodsSku());
                    mListSellerGiftGoodsBean.add(itemGiftBean);
                }
            }
        }
        justBuy();
    }

    @Override
    public void onDestroy() {
        // Clears and destroys the web view and drops pending handler messages, so late network
        // results do not touch views after destruction.
        if (mWebViewGoodsDetail != null) {
            mWebViewGoodsDetail.clearCache(true);
            mWebViewGoodsDetail.destroy();
        }
        if (mHandlerSafe != null) {
            mHandlerSafe.removeCallbacksAndMessages(null);
        }
        if (mCurrentListSellerLadderAmountBean != null) {
            mCurrentListSellerLadderAmountBean = null;
        }
        if (mCurrentListSellerLadderTimeBean != null) {
            mCurrentListSellerLadderTimeBean = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPause ends and onResume starts the analytics page timer for the goods detail page.
        MobclickAgent.onPageEnd("商品详情");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("商品详情");
    }

    /**
     * Gives every coupon dialog row a 15dp top gap. Both branches set the same value.
     */
    public class ItemDecoration extends RecyclerView.ItemDecoration {
        private Context mContext;

        public ItemDecoration(Context context) {
            mContext = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = DensityUtils.dip2px(mContext, 15);
            } else {
                outRect.top = DensityUtils.dip2px(mContext, 15);
            }
        }
    }

    /**
     * Adds a 13dp left gap to each cell of the three-column tier grid.
     */
    private class SpacesThreeItemDecoration extends RecyclerView.ItemDecoration {
        private int space;
        private Context mContext;

        public SpacesThreeItemDecoration(Context context) {
            this.mContext = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = DensityUtils.dip2px(mContext, 13);
        }
    }

    /*****************************限时降解析*****************************/
    protected void parseLadderTimeGoodsData(String response) {
        // If the refreshed detail is still type 3, the order is built from the current selection.
        // Otherwise a "no time tiers" toast shows and the page re-renders with the new bean, which
        // also clears the selection.
        try {
            JSONObject obj = new JSONObject(response);
            if (obj.getBoolean("success")) {
                Gson gson = new Gson();
                SellerGoodsDetailBean goodsModel = gson.fromJson(obj.getString("data"), SellerGoodsDetailBean.class);
                if (goodsModel != null) {
                    if (goodsModel.getType() != null && goodsModel.getType().equals(3)) {
                        justBuy();
                    } else {
                        UIUtil.showToast("当前商品已无时间阶梯价");

                        mGoodsDetailBean = goodsModel;
                        initViewPager();
                        initGoodsView();
                        initGoodsProperty();
                        initWebViewData();
                    }
                } else {
                    String msg = "";
                    if (obj.has("message")) {
                        msg = obj.getString("message");
                    }
                    if (!TextUtils.isEmpty(msg)) {
                        UIUtil.showToast(getActivity(), msg);
                    }
                    popBack(null);
                }
            } else {
                String errorMsg = "";
                if (obj.has("message")) {
                    errorMsg = obj.getString("message");
                }
                String code = "";
                if (obj.has("code")) {
                    code = obj.getString("code");
                }
                // Codes are handled as in parseData, except the error layout is not changed and
                // parse errors are only logged.
                if (!TextUtils.isEmpty(code)) {
                    if (TextUtils.equals(code, "1001")) {
                        UIUtil.showToast(getActivity(), "身份登录信息失效");
                        LogoutUtils.logout(getActivity());
                    } else if (code.equals("8888")) {
                        if (!TextUtils.isEmpty(errorMsg)) {
                            UIUtil.showToast(getActivity(), errorMsg);
                        }
                        popBack(null);
                    }
                } else {
                    if (!TextUtils.isEmpty(errorMsg)) {
                        UIUtil.showToast(getActivity(), errorMsg);
                        popBack(null);
                    } else {
                        UIUtil.showToast(getActivity(), "商品不存在");
                        popBack(null);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 弹窗 店铺活动
     */
    private void showSupPromotionDialog() {
        // The dialog's callback ignores its id and opens the supplier's promotion page.
        SupPromotionDialog promotionDialog = new SupPromotionDialog(getMyActivity(), mShopPromotionDetailBean);
        //显示窗体
        promotionDialog.setCancelable(true); // 用户可以点击后退键关闭Dialog
        promotionDialog.setCanceledOnTouchOutside(true); // 用户可以点击屏幕其他地方关闭Dialog
        promotionDialog.show();
        promotionDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int id) {
                Bundle bundle = new Bundle();
                bundle.putLong("supId", mLongSupId);
                openPage("seller_promotion_detail", bundle,true);
            }
        });
    }

    /**
     * 弹窗(优惠券已领完)
     *
     * @param content 主要内容
     */
    private void showCouponEndDialog(String title, String content, String btnText) {
        // Neither back nor an outside touch closes this dialog. Confirm (id 1) rechecks coupon
        // eligibility and reloads the coupon list.
        SingleCommonDialog commonDialog = new SingleCommonDialog(getMyActivity(),title,content,btnText);
        commonDialog.setCancelable(false);
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.show();
        commonDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int id) {
                if (id == 1) {
                    HgdApi.getRequestInstance().judgeSuitableCoupon("shop",mLongSupId,mLongGoodsId, mHandlerSafe);
                    requestCouponData();
                }
            }
        });
    }

    /**************************跨界超级装*****************************/
    /**
     * 弹窗跨界超级装
     *
     * @param mixTotalBean mixTotalBean
     */
    private void showMixSuperDialog(SellerMixSuperTotalBean mixTotalBean) {
        // The Gson round trip makes a separate copy, so edits inside the dialog do not change the
        // offer held by the list adapter.
        Gson gson = new Gson();
        mSellerMixSuperTotalBean = gson.fromJson(gson.toJson(mixTotalBean), SellerMixSuperTotalBean.class);
        //自定义
        mDialogMixSuper = new SellerMixSuperDialog(getMyActivity(), this, mSellerMixSuperTotalBean);
        //显示窗体
        mDialogMixSuper.setCancelable(true); // 用户可以点击后退键关闭Dialog
        mDialogMixSuper.setCanceledOnTouchOutside(true); // 用户可以点击屏幕其他地方关闭Dialog
        mDialogMixSuper.show();
        mDialogMixSuper.setCallBack(new MixSuperSpecCallback() {
            @Override
            public void enterSup(Long supId) {
                Bundle supBundle = new Bundle();
                supBundle.putLong("supId", supId);
                openPage("sup_store_detail", supBundle,true);
            }

            // The bean is stored so handler BRAND_IS_ACCREDIT_SUCCESSFUL can open the apply page
            // for the bundled goods' brand.
            @Override
            public void applyGrantDialog(SellerMixSuperBean mixSuperBean) {
                mSellerMixSuperBean = mixSuperBean;
                showCommonDialog(mixSuperBean, "该供货商设置了进货限制，请先申请授权");
            }

            @Override
            public void applyGrant(SellerMixSuperBean mixSuperBean) {
                // Stores the bundle goods, then starts its authorization check without a confirm
                // dialog.
                mSellerMixSuperBean = mixSuperBean;
                requestIsAccredit(mixSuperBean);
            }

            @Override
            public void addCart(List<SellerMixSuperBean> goodsList, int tag) {
                // Adds the bundle goods to the cart with the dialog's tag.
                handleCartParamsChange("add", goodsList, tag);
            }

            @Override
            public void buyClick(List<SellerMixSuperBean> goodsList, int activeFlag) {
                // Starts the bundle purchase from the copied offer and the chosen goods.
                new SellerMixSuperBuyConfig().buyNow(SellerHostGoodsDetailFragment.this, mSellerMixSuperTotalBean, goodsList, activeFlag);
            }

            @Override
            public void addCart(List<SellerMixSuperBean> goodsList) {
            }

            @Override
            public void buyClick(List<SellerMixSuperBean> goodsList) {
            }
        });
    }

    /**
     * 弹窗
     *
     * @param content 主要内容
     */
    private void showCommonDialog(SellerMixSuperBean mixSuperBean, String content) {
        // Confirm (type 1) runs the authorization check for the given bundle goods. Any other type
        // just closes the dialog.
        NewCommonDialog commonDialog = new NewCommonDialog(getMyActivity(), content);
        commonDialog.setCancelable(true);
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.show();
        commonDialog.setCallBack(type -> {
            if (type == 1) {
                requestIsAccredit(mixSuperBean);
            }
        });
    }

    /**
     * 请求授权
     */
    private void requestIsAccredit(SellerMixSuperBean mixSuperBean) {
        showWaitDialog();
        // A null brandId is sent as an empty string. The result comes back as handler message
        // BRAND_IS_ACCREDIT_FAIL or BRAND_IS_ACCREDIT_SUCCESSFUL.
        HgdApi.getRequestInstance().brandIsAccredit(mixSuperBean.getBrandId() == null ? "" : mixSuperBean.getBrandId() + "", mixSuperBean.getSupId() + "", mHandlerSafe);
    }

    /**
     * 跨界超级装加入购物车
     */
    private void handleCartParamsChange(String type, List<SellerMixSuperBean> goodsList, int tag) {
        // The wait dialog stays up until the handler's SUP_CARTS_EDIT message closes it.
        showWaitDialog();
        // The result comes back as handler message SUP_CARTS_EDIT_FAIL on failure or
        // SUP_CARTS_EDIT_SUCCESSFUL on success, and success refreshes the badge.
        HgdApi.getRequestInstance().supCartEdit(type, goodsList, tag, mHandlerSafe);
    }

}
