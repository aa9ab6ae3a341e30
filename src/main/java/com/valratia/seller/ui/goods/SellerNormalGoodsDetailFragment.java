/*
 * Shows a supplier's goods detail page to a buyer: it fetches the goods by id, renders images,
 * prices, specs, coupons, promotions and bundle offers, and lets the user add to cart or order.
 * onActivityCreated wires the views and adapters, then calls requestData; the reply reaches
 * parseData, which stores mGoodsDetailBean and renders it. initGoodsView then fires the coupon,
 * promotion, coupon-eligibility and bundle requests, whose results come back through
 * StringCallback fields or as messages to mHandlerSafe. Every purchase goes through the spec
 * dialog, whose callback fills mListSelectSellerSkuAndPrices; add-to-cart, the gift lookup and
 * justBuy all read that list. Price actions are gated by the grant and special flags and, when
 * blocked, send the user into the brand authorization check.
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

public class SellerNormalGoodsDetailFragment extends BaseFragment implements View.OnClickListener{

    private static final String TAG = "SellerGoodsNormalFragment";
    /**
     * Local message codes that parseBrandIsAccredit posts to mHandlerSafe. The handler's switch
     * treats them alongside the HgdApi result codes: reviewing opens the review status page and
     * refused opens the brand apply page.
     */
    private static final int reviewing = 0;
    private static final int refused = 1;
    private static final int passed = 2;


    private View mViewLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ObservableNestedScrollView observableNestedScrollView;
    private EmptyLayout mEmptyLayoutLoading;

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
    private TextView mTvGoodsPriceSpecial;
    private LinearLayout mLlSpecialNormal;
    private TextView mTvGoodsPriceOriginalHint;
    private TextView mTvGoodsPriceOriginal;
    private TextView mTvGoodsSpecialHint;
    private TextView mTvGoodsPriceSpecialHint;
    private LinearLayout mLlGift;
    private TextView mTvGift;
    private LinearLayout mLlGold;
    private RecyclerView mRvGold;

    //阶梯价
    private LinearLayout mLlSpecialAmount;
    private LinearLayout mLlLadderAmountGrant;
    private TextView mTvLadderAmountGrant;
    private RecyclerView mRvLadderAmount;
    private LinearLayout mLlAmountExpand;
    private LinearLayout mLlAmountCollapse;

    //阶梯时间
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
    private WaterMarkView mUidWatermarkFour;
    //搭配购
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

    //选择规格弹框
    private SellerSelectSpecXinDialog mDialogSpec;
    /**
     * Records which control opened the spec dialog: 0 for the spec row, 1 for add to cart, 2 for
     * buy now. The coupon pickup branch of mHandlerSafe reads it to choose between adding to cart,
     * ordering, or doing nothing.
     */
    private int mIntTag;

    private IWXAPI wxApi;
    private Long mLongGoodsId;
    private Long liveId;
    /**
     * Detail request flag read from the arguments. It defaults to "0" when the argument is absent,
     * and requestData and refreshLadderTimePrice send it unchanged.
     */
    private String special = "0";
    private String spGoodsCreateTime;
    private SellerGoodsDetailBean mGoodsDetailBean;

    private List<GoodsPicNewBean> mListPics;
    private List<SellerSkuAndPrices> mListSkuValueList;
    /**
     * SKUs with the counts chosen in the spec dialog. initGoodsView resets it to null on every
     * render, while requestAddCart, requestGiftData and justBuy iterate over it, so they rely on
     * the dialog callback having set it first.
     */
    private List<SellerSkuAndPrices> mListSelectSellerSkuAndPrices;
    private Long mLongSaleCnt;
    private Long mLongSupId;
    private String mStrSupName;
    /**
     * Price visibility grant copied from the detail. A value of 1 shows prices. A null or 0 grant
     * on goods whose special flag is "1" blocks the spec, cart and buy actions and shows the
     * authorization prompt instead.
     */
    private Integer mIntegerGrant;
    private Double mDoubleBigPrice;
    private Double mDoubleSmallPrice;
    private Double mDoubleBigOutletPrice;
    private Double mDoubleSmallOutletPrice;
    private String mStrGoodsName;
    private String mStrSubTitle;
    private String mStrDetails;
    private String mStrGift;
    private String mStrShareUrl;
    private String mStrPhone;
    private String mStrSpecial;
    private Double mDoubleSpecialPrice;
    private Integer mIntSpecialType;
    private Double mDoubleSpecialMaxPrice;
    private Double mDoubleSpecialMinPrice;
    private Boolean bothCoupon;
    private Boolean showPrice;

    /**
     * Gift lines built by handleGiftInfo; justBuy attaches them to order lines by matching SKU id.
     */
    private List<SellerOrderGiftBean> mListSellerGiftGoodsBean;
    private SellerOrderRequestBean mOrderRequestBean;

    //专属优惠券
    private Dialog mDialogCoupon;
    private ImageView mIvCouponDialogClose;
    private RecyclerView mRvCouponDialog;
    private List<CouponReceiveBean> mListCoupon;
    private DoorCouponOneAdapter mDoorCouponOneAdapter;
    private DoorCouponTwoAdapter mDoorCouponTwoAdapter;
    private DoorCouponThreeAdapter mDoorCouponThreeAdapter;
    /**
     * Set when the user taps the coupon row, so that the next coupon list load opens the receive
     * dialog. refreshCouponData clears it after opening the dialog.
     */
    private boolean mIsNeedShowCouponDialog = false;
    private SellerCouponAdapter mCouponAdapter;

    //阶梯金额
    private List<SellerLadderAmountBean> mCurrentListSellerLadderAmountBean = new ArrayList<>();
    private SellerLadderAmountAdapter mSellerLadderAmountAdapter;

    //阶梯时间
    private List<SellerLadderTimeBean> mCurrentListSellerLadderTimeBean = new ArrayList<>();
    private SellerLadderTimeAdapter mSellerLadderTimeAdapter;

    private SellerSpecPicAdapter mSpecPicAdapter;

    //搭配购
    private SellerWithGoodsAdapter mSellerWithGoodsAdapter;
    private SellerMixSuperBean mSellerMixSuperBean;
    private SellerMixSuperTotalBean mSellerMixSuperTotalBean;
    private SellerMixSuperDialog mDialogMixSuper;

    private SellerGoodsGoldAdapter mSellerGoodsGoldAdapter;

    /**
     * Result of the coupon eligibility check. It switches the button labels and makes the spec
     * dialog callback pick up coupons before adding to cart or ordering.
     */
    private boolean judgeSuitableCoupon;

    private ShopPromotionDetailBean mShopPromotionDetailBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is kept in a field and handed back if the view is requested again,
        // so the views and adapters bound to it keep their state.
        if (mViewLayout == null) {
            mViewLayout = View.inflate(getActivity(), R.layout.seller_fragment_goods_detail_common, null);
        }
        return mViewLayout;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }
    /**
     * 设置状态栏背景
     */
    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }
    /**
     * Only when the fragment becomes visible again are the status bar colors reapplied and the
     * cart badge reloaded, so the badge reflects cart changes made while it was hidden.
     */
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            setStatusBar();
            requestCartCnt();
        }
        super.onHiddenChanged(hidden);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initShare();
        initBundleData();
        initView(getView());
        initListener();
        initData();
        requestData();
    }

    /**
     * Builds the bottom coupon dialog on first use and reuses it on later calls. Its adapter
     * starts empty, and refreshCouponData fills it after showing the dialog. Tapping a coupon
     * passes its id, cast to Long, to requestCouponReceiveData; a null item is ignored.
     */
    private void showCouponReceiveDialog() {
        if (mDialogCoupon == null) {
            mDialogCoupon = new Dialog(getActivity(), R.style.DialogStyleBottom);
            View view = View.inflate(getActivity(), R.layout.dialog_coupon, null);
            mIvCouponDialogClose = (ImageView) view.findViewById(R.id.iv_close);
            mIvCouponDialogClose.setOnClickListener(v -> {
                if (mDialogCoupon != null) {
                    mDialogCoupon.dismiss();
                }
            });
            mRvCouponDialog = (RecyclerView) view.findViewById(R.id.rv_main);
            mRvCouponDialog.setLayoutManager(new LinearLayoutManager(getMyActivity()));
            mRvCouponDialog.addItemDecoration(new ItemDecoration(getMyActivity()));
            mCouponAdapter = new SellerCouponAdapter(getMyActivity(), null);
            mCouponAdapter.setCallback(item -> {
                if (item != null) {
                    requestCouponReceiveData((Long) item);
                }
            });
            mRvCouponDialog.setAdapter(mCouponAdapter);

            mDialogCoupon.setContentView(view);
            Window mWindow = mDialogCoupon.getWindow();
            mWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams mLayoutParams = mWindow.getAttributes();
            mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        mDialogCoupon.setCancelable(true);
        mDialogCoupon.setCanceledOnTouchOutside(true);
        mDialogCoupon.show();
    }

    /**
     * Adds a 13dp left offset to every cell of the three-column amount ladder grid.
     */
    private class SpacesThreeItemDecoration extends RecyclerView.ItemDecoration {
        private Context mContext;
        private int space;

        public SpacesThreeItemDecoration(Context context) {
            this.mContext = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = DensityUtils.dip2px(mContext, 13);
        }
    }

    /**
     * Puts 15dp above every coupon row in the receive dialog, the first row included.
     */
    public class ItemDecoration extends RecyclerView.ItemDecoration {
        private Context mContext;

        public ItemDecoration(Context context) {
            this.mContext = context;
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
     * Reads the optional arguments. A missing key leaves goodsId and liveId null, special at "0"
     * and the create time null. liveId is later copied into every order line built in justBuy.
     */
    private void initBundleData() {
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
    private void initShare() {
        // Creates the WeChat open SDK handle kept in wxApi and registers the app with it under the
        // same id.
        wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID", true);
        wxApi.registerApp("YOUR_WX_APP_ID");
    }
    private void initView(View view) {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_main);
        observableNestedScrollView = (ObservableNestedScrollView) view.findViewById(R.id.sv_main);
        mEmptyLayoutLoading = (EmptyLayout) view.findViewById(R.id.empty_layout);
        mRlGoodsBanner = (RelativeLayout) view.findViewById(R.id.rl_banner);
        mBanner = (Banner) view.findViewById(R.id.banner);
        mLlTimer = (LinearLayout) view.findViewById(R.id.ll_timer);
        mCountdownView = (CountdownView) view.findViewById(R.id.cv_timer);
        mLlGoodsNormal = (RelativeLayout) view.findViewById(R.id.ll_goods_normal);
        mLlTradePrice = (LinearLayout) view.findViewById(R.id.ll_trade_price);
        mTvTradePrice = (TextView) view.findViewById(R.id.tv_trade_price);
        mTvRetailPrice = (TextView) view.findViewById(R.id.tv_retail_price);
        mTvNormalCouponHint = (TextView) view.findViewById(R.id.tv_normal_hint);
        mLlGoodsSpecial = (LinearLayout) view.findViewById(R.id.ll_goods_special);
        mLlSpecialFixed = (RelativeLayout) view.findViewById(R.id.ll_special_fixed);
        mTvGoodsPriceSpecial = (TextView) view.findViewById(R.id.tv_price_special);
        mLlSpecialNormal = (LinearLayout) view.findViewById(R.id.ll_special_normal);
        mTvGoodsPriceOriginalHint = (TextView) view.findViewById(R.id.tv_price_original_hint);
        mTvGoodsPriceOriginal = (TextView) view.findViewById(R.id.tv_price_original);
        mTvGoodsSpecialHint = (TextView) view.findViewById(R.id.tv_special_hint);
        mTvGoodsPriceSpecialHint = (TextView) view.findViewById(R.id.tv_price_special_hint);
        mLlGift = (LinearLayout) view.findViewById(R.id.ll_gift);
        mTvGift = (TextView) view.findViewById(R.id.tv_gift);
        mLlGold = (LinearLayout) view.findViewById(R.id.ll_gold);
        mRvGold = (RecyclerView) view.findViewById(R.id.rv_gold);
        mRvGold.setLayoutManager(new LinearLayoutManager(getMyActivity(), LinearLayoutManager.HORIZONTAL,false));
        mRvGold.addItemDecoration(new RecycleViewDivider(getMyActivity(), LinearLayoutManager.HORIZONTAL, DensityUtils.dip2px(getMyActivity(), 15), Color.parseColor("#FFFFFF")));

        //阶梯金额
        mLlSpecialAmount = (LinearLayout) view.findViewById(R.id.ll_special_amount);
        mLlLadderAmountGrant = (LinearLayout) view.findViewById(R.id.ll_ladder_amount_grant);
        mTvLadderAmountGrant = (TextView) view.findViewById(R.id.tv_ladder_amount_grant);
        mRvLadderAmount = (RecyclerView) view.findViewById(R.id.rv_ladder_amount);
        // Amount tiers are shown three per row. Nested scrolling is turned off so the grid scrolls
        // with the outer scroll view and does not scroll on its own.
        mRvLadderAmount.setLayoutManager(new GridLayoutManager(getMyActivity(), 3));
        mRvLadderAmount.setNestedScrollingEnabled(false);
        mRvLadderAmount.addItemDecoration(new SpacesThreeItemDecoration(getMyActivity()));
        mLlAmountExpand = (LinearLayout) view.findViewById(R.id.ll_amount_expand);
        mLlAmountCollapse = (LinearLayout) view.findViewById(R.id.ll_amount_collapse);

        //阶梯时间
        mLlSpecialTime = (LinearLayout) view.findViewById(R.id.ll_special_time);
        mLlLadderTimePrice = (LinearLayout) view.findViewById(R.id.ll_ladder_time_price);
        mTvLadderTimePrice = (TextView) view.findViewById(R.id.tv_ladder_time_price);
        mLlLadderTimeGrant = (LinearLayout) view.findViewById(R.id.ll_ladder_time_grant);
        mTvLadderTimeGrant = (TextView) view.findViewById(R.id.tv_ladder_time_grant);
        mRvLadderTime = (RecyclerView) view.findViewById(R.id.rv_ladder_time);
        // Time tiers are shown two per row with 12dp spacing, and they also scroll with the outer
        // view.
        mRvLadderTime.setLayoutManager(new GridLayoutManager(getMyActivity(), 2));
        mRvLadderTime.setNestedScrollingEnabled(false);
        mRvLadderTime.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtils.dip2px(getMyActivity(), 12), true));
        mLlTimeExpand = (LinearLayout) view.findViewById(R.id.ll_time_expand);
        mLlTimeCollapse = (LinearLayout) view.findViewById(R.id.ll_time_collapse);

        mTvGoodsName = (JustifyTextView) view.findViewById(R.id.des);
        mTvSubTitle = (TextView) view.findViewById(R.id.sub_title);
        mTvSale = (TextView) view.findViewById(R.id.tv_sales);
        mTvShopName = (TextView) view.findViewById(R.id.tv_shop_name);
        mTvEnterSup = (TextView) view.findViewById(R.id.tv_enter_sup);
        mTvSupHint = (TextView) view.findViewById(R.id.tv_sup_hint);
        mLlSelectSpec = (LinearLayout) view.findViewById(R.id.ll_select_spec);
        mRlSelectSpec = (RelativeLayout) view.findViewById(R.id.rl_spec_pic);
        mRvSpecPic = (RecyclerView) view.findViewById(R.id.rv_spec_pic);
        // Spec thumbnails sit six per row, which matches the cap of six items that initGoodsView
        // passes to this adapter.
        mRvSpecPic.setLayoutManager(new GridLayoutManager(getMyActivity(),6));
        mRvSpecPic.addItemDecoration(new GridSpacingItemDecoration(6,DensityUtils.dip2px(getMyActivity(),8),0,false));

        mTvSpecNum = (TextView) view.findViewById(R.id.tv_spec_num);
        mUidWatermark = (WaterMarkView) view.findViewById(R.id.uid_watermark);
        mUidWatermarkTwo = (WaterMarkView) view.findViewById(R.id.uid_watermarktwo);
        mUidWatermarkThree = (WaterMarkView) view.findViewById(R.id.uid_watermarkthree);
        mUidWatermarkFour = (WaterMarkView) view.findViewById(R.id.uid_watermarktfour);

        //搭配购
        mLlMixSuper = (LinearLayout) view.findViewById(R.id.ll_mix_super);
        mTvMoreWithGoods = (TextView) view.findViewById(R.id.tv_more_with_goods);
        mRvWithGoods = (RecyclerView) view.findViewById(R.id.rv_with_goods);
        mRvWithGoods.setLayoutManager(new LinearLayoutManager(getMyActivity(),LinearLayoutManager.VERTICAL,false));
        mRvWithGoods.addItemDecoration(new RecycleViewDivider(getMyActivity(), LinearLayoutManager.VERTICAL, DensityUtils.dip2px(getActivity(),4), Color.parseColor("#FFFFFF")));

        mLlSelectCoupon = (LinearLayout) view.findViewById(R.id.ll_select_coupon);
        mTvCouponMoney = (TextView) view.findViewById(R.id.tv_coupon_money);
        mViewLineCoupon = view.findViewById(R.id.line_coupon);
        mRvCoupon = (RecyclerView) view.findViewById(R.id.rv_coupon);

        //供应商优惠
        mLlShopPromotion = view.findViewById(R.id.ll_shop_promotion);
        mTvShopPromotionInfo = view.findViewById(R.id.tv_shop_promotion_info);

        //评价
        mTvGoodsComment = (TextView) view.findViewById(R.id.tv_comment);
        mTvGoodsDetail = (TextView) view.findViewById(R.id.tv_goods_detail);
        mWebViewGoodsDetail = (WebView) view.findViewById(R.id.wv_goods);
        WebViewUtils.initWebView(mWebViewGoodsDetail);
        mTvEnterShop = (TextView) view.findViewById(R.id.tv_enter_shop);
        mTvContact = (TextView) view.findViewById(R.id.tv_contacts);
        mTvAddCart = (TextView) view.findViewById(R.id.tv_add_cart);
        mTvBuyNow = (TextView) view.findViewById(R.id.tv_buy_now);
        mFlCartCounts = (FrameLayout) view.findViewById(R.id.fl_cart_counts);
        mTvCartCounts = (TextView) view.findViewById(R.id.tv_cart_counts);
    }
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
        // Tapping the error layout switches it back to loading and repeats the detail request.
        // Pull-to-refresh repeats the same request without changing the layout.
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

        //阶梯金额
        mLlAmountExpand.setOnClickListener(this);
        mLlAmountCollapse.setOnClickListener(this);
        mLlTimeExpand.setOnClickListener(this);
        mLlTimeCollapse.setOnClickListener(this);
        mTvLadderAmountGrant.setOnClickListener(this);
        mTvLadderTimeGrant.setOnClickListener(this);
        mTvMoreWithGoods.setOnClickListener(this);
    }
    /**
     * Every adapter is created empty here; later renders fill them through updata.
     */
    private void initData() {
        mSellerLadderAmountAdapter = new SellerLadderAmountAdapter(getMyActivity(), null);
        mRvLadderAmount.setAdapter(mSellerLadderAmountAdapter);
        mSellerLadderTimeAdapter = new SellerLadderTimeAdapter(getMyActivity(), null);
        mRvLadderTime.setAdapter(mSellerLadderTimeAdapter);
        mSpecPicAdapter = new SellerSpecPicAdapter(getMyActivity(), null);
        mRvSpecPic.setAdapter(mSpecPicAdapter);
        mSellerWithGoodsAdapter = new SellerWithGoodsAdapter(getMyActivity(), null);
        // Bundle item taps: the current goods stops any fling and scrolls the page back to the
        // top, while any other goods opens a new detail page with that goods id. The bundle's buy
        // button opens the bundle dialog with the tapped bundle.
        mSellerWithGoodsAdapter.setCallback(new MixSuperCallback() {
            @Override
            public void goodsClick(SellerMixSuperBean sellerMixSuperBean) {
                if (sellerMixSuperBean.getGoodsId().equals(mLongGoodsId)) {
                    observableNestedScrollView.fling(0);
                    observableNestedScrollView.smoothScrollTo(0, 0);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putLong("goodsId", sellerMixSuperBean.getGoodsId());
                    SellerNormalGoodsDetailFragment.this.openPage("seller_goods_detail", bundle, true);
                }
            }

            @Override
            public void buyClick(SellerMixSuperTotalBean mixSuperTotalBean) {
                showMixSuperDialog(mixSuperTotalBean);
            }
        });
        mRvWithGoods.setAdapter(mSellerWithGoodsAdapter);
        // Touches that end on the thumbnail grid, and taps on its items, are forwarded to the spec
        // row, so the grid behaves as part of that row. Returning false lets the RecyclerView
        // still process the touch.
        mRvSpecPic.setOnTouchListener((v,event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                mLlSelectSpec.performClick();
            }
            return false;
        });
        mSpecPicAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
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
        // Most branches start with a fast double-click check that drops repeated taps arriving too
        // quickly.
        switch (v.getId()){
            case R.id.ll_select_spec:
                if (ButtonIsFastClickUtils.isFastDoubleClick()) {
                    return;
                }
                // When the goods has special flag "1" and the grant is null or 0, prices are
                // hidden. Instead of the spec dialog the user gets a prompt whose confirm button
                // starts the authorization check. Add to cart and buy now repeat this gate.
                if ((mIntegerGrant == null || mIntegerGrant.equals(0)) && (mStrSpecial != null && mStrSpecial.equals("1"))) {
                    showCommonDialog("商品价格授权可见，去申请");
                    return;
                }
                // Tag 0 means a later coupon pickup result triggers no follow-up action.
                mIntTag = 0;
                showSelectSpecDialog(0);
                break;
            case R.id.tv_goods_detail:
                if (ButtonIsFastClickUtils.isFastDoubleClick()) {
                    return;
                }
                refreshChangeView(mTvGoodsDetail);
                mWebViewGoodsDetail.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_add_cart: {
                if (ButtonIsFastClickUtils.isFastDoubleClick()) {
                    return;
                }
                if ((mIntegerGrant == null || mIntegerGrant.equals(0)) && (mStrSpecial != null && mStrSpecial.equals("1"))) {
                    showCommonDialog("商品价格授权可见，去申请");
                    return;
                }
                mIntTag = 1;
                showSelectSpecDialog(1);
                break;
            }
            case R.id.tv_buy_now: {
                if (ButtonIsFastClickUtils.isFastDoubleClick()) {
                    return;
                }
                if ((mIntegerGrant == null || mIntegerGrant.equals(0)) && (mStrSpecial != null && mStrSpecial.equals("1"))) {
                    showCommonDialog("商品价格授权可见，去申请");
                    return;
                }
                mIntTag = 2;
                showSelectSpecDialog(2);
                break;
            }
            // Both the supplier name link and the shop button open the supplier store, using
            // mLongSupId from the last detail render.
            case R.id.tv_enter_sup://进入供应商
            case R.id.tv_enter_shop://进入供应商
                Bundle bundle = new Bundle();
                bundle.putLong("supId", mLongSupId);
                SellerNormalGoodsDetailFragment.this.openPage("sup_store_detail", bundle, true);
                break;
            case R.id.tv_contacts://联系
                if (ButtonIsFastClickUtils.isFastDoubleClick()) {
                    return;
                }
                // The contact dialog takes the telephone and after-sales numbers from the loaded
                // detail.
                SupPhoneDialog supPhoneDialog = new SupPhoneDialog(getMyActivity(), mGoodsDetailBean.getTelephone(), mGoodsDetailBean.getAfterMobile());
                supPhoneDialog.setCancelable(true);
                supPhoneDialog.setCanceledOnTouchOutside(true);
                supPhoneDialog.show();
                break;
            case R.id.fl_cart_counts://跳转到购物车页面
                if (ButtonIsFastClickUtils.isFastDoubleClick()) {
                    return;
                }
                Bundle bundleCart = new Bundle();
                bundleCart.putBoolean("isFrom",false);
                SellerNormalGoodsDetailFragment.this.openPage("seller_goods_carts", bundleCart,true);
                break;

            // Expanding shows every stored tier and swaps the expand control for collapse.
            // Collapsing goes back to copies of the first three tiers. The time ladder cases below
            // do the same with two tiers.
            case R.id.ll_amount_expand://阶梯金额展开
                mSellerLadderAmountAdapter.updata(getLadderAmountData(true));
                mLlAmountCollapse.setVisibility(View.VISIBLE);
                mLlAmountExpand.setVisibility(View.GONE);
                break;
            case R.id.ll_amount_collapse://阶梯金额收起
                mSellerLadderAmountAdapter.updata(getLadderAmountData(false));
                mLlAmountCollapse.setVisibility(View.GONE);
                mLlAmountExpand.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_time_expand://阶梯时间展开
                mSellerLadderTimeAdapter.updata(getLadderTimeData(true));
                mLlTimeCollapse.setVisibility(View.VISIBLE);
                mLlTimeExpand.setVisibility(View.GONE);
                break;
            case R.id.ll_time_collapse://阶梯时间收起
                mSellerLadderTimeAdapter.updata(getLadderTimeData(false));
                mLlTimeCollapse.setVisibility(View.GONE);
                mLlTimeExpand.setVisibility(View.VISIBLE);
                break;

            case R.id.ll_select_coupon:
                if (ButtonIsFastClickUtils.isFastDoubleClick()) {
                    return;
                }
                // Marks that the receive dialog should open once the list reloads, then reloads
                // the coupon list behind a wait dialog. If requestCouponData returns early because
                // coupons cannot be combined, only the wait dialog is hidden, and the flag stays
                // set until a later successful load.
                mIsNeedShowCouponDialog = true;
                showWaitDialog();
                requestCouponData();
                break;
            case R.id.tv_ladder_amount_grant://阶梯金额-申请授权
            case R.id.tv_ladder_time_grant://阶梯时间-申请授权
                if (ButtonIsFastClickUtils.isFastDoubleClick()) {
                    return;
                }
                // Both ladder authorization links run the brand authorization check for this
                // goods.
                requestIsAccredit();
                break;
            case R.id.tv_more_with_goods://更多搭配购商品
                Bundle bundleMixSuper = new Bundle();
                bundleMixSuper.putLong("supId", mLongSupId);
                SellerNormalGoodsDetailFragment.this.openPage("seller_mix_super", bundleMixSuper, true);
                break;
            // The promotion row opens its dialog only after a promotion detail has arrived in
            // mHandlerSafe; before that, taps do nothing.
            case R.id.ll_shop_promotion:
                if (mShopPromotionDetailBean == null) {
                    return;
                }
                showSupPromotionDialog();
                break;
            default:
                break;
        }
    }
    /**
     * Feeds the banner the detail image URLs, skipping blank ones. When no usable URL remains, the
     * banner keeps whatever it showed before.
     */
    private void initViewPager() {
        mListPics = mGoodsDetailBean.getPicUrls();
        if (mListPics == null || mListPics.size() <= 0) {
            return;
        }
        List<String> mListStrings = new ArrayList<>();
        for (int i = 0; i < mListPics.size(); i++) {
            if (!TextUtils.isEmpty(mListPics.get(i).getDetailUrl())) {
                String url = mListPics.get(i).getDetailUrl();
                mListStrings.add("" + url);
            }
        }
        if (mListStrings.size() <= 0) {
            return;
        }
        // If the banner already holds images from an earlier render, autoplay is stopped and the
        // list is replaced. Only the first render sets the image loader and click handler and
        // starts the banner.
        if (mBanner.getImageUrls() != null && mBanner.getImageUrls().size() > 0) {
            mBanner.stopAutoPlay();
            mBanner.update(mListStrings);
        }else{
            mBanner.setImages(mListStrings)
                    .setImageLoader(new GlideImageLoader())
                    .setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            // The preview list applies the same blank-URL filter as the banner
                            // list, so the clicked position points to the same image in both. For
                            // example, pictures [a, blank, c] give banner [a, c], and clicking
                            // position 1 previews c. mListPics and mStrGoodsName are read at click
                            // time, so they reflect the latest render.
                            ArrayList<SelectImageBean> mListSelectImageBean = new ArrayList<>();
                            for (GoodsPicNewBean bean : mListPics) {
                                if (!TextUtils.isEmpty(bean.getDetailUrl())) {
                                    SelectImageBean bean1 = new SelectImageBean();
                                    bean1.setName(mStrGoodsName);
                                    bean1.setUrl(bean.getDetailUrl());
                                    mListSelectImageBean.add(bean1);
                                }
                            }
                            if (mListSelectImageBean.size() > 0) {
                                PhotoPreviewIntent intent = new PhotoPreviewIntent(getMyActivity(), true, true);
                                intent.setCurrentItemSave(position);
                                intent.setOffscreenPageLimit(mListSelectImageBean.size() - 1);
                                intent.setPhotoImagesSave(mListSelectImageBean);
                                startActivity(intent);
                            }
                        }
                    }).start();
        }
    }

    /**
     * Reads mStrGoodsName and mStrSubTitle, which initGoodsView copies from the bean, so it must
     * run after initGoodsView. A null subtitle hides the subtitle view, and a null name leaves the
     * old text.
     */
    private void initGoodsProperty() {
        if (mStrGoodsName != null) {
            mTvGoodsName.setText(mStrGoodsName);
        }
        if (mStrSubTitle != null) {
            mTvSubTitle.setVisibility(View.VISIBLE);
            mTvSubTitle.setText(mStrSubTitle);
        }else{
            mTvSubTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the detail query from goodsId, the logged-in member id and the special flag, adding
     * the create time only when present. The reply goes to mScGoodsDetail.
     */
    private void requestData() {
        HashMap<String, String> hashMap = new HashMap<>();
        if (mLongGoodsId != 0) {
            hashMap.put("goodsId", "" + mLongGoodsId);
        }
        hashMap.put("memberId", "" + AppConstants.member.getMemberId());
        hashMap.put("special", special);
        if (!TextUtils.isEmpty(spGoodsCreateTime)) {
            hashMap.put("spGoodsCreateTime", spGoodsCreateTime);
        }
        String url = AppConstants.url_seller_goods_details;
        HgdApi.getRequestInstance().requestDataNew(mScGoodsDetail, hashMap, url, "normal");
    }
    private StringCallback mScGoodsDetail = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // Both outcomes stop the pull-to-refresh spinner. An error switches to the error
            // layout, which retries when tapped.
            swipeRefreshLayout.setRefreshing(false);
            mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            swipeRefreshLayout.setRefreshing(false);
            parseData(response);
        }
    };
    /**
     * On success with data, the steps run in a fixed order. The bean is stored first because every
     * later step reads it, and initGoodsView copies its fields before initGoodsProperty and
     * initWebViewData read them.
     */
    protected void parseData(String result) {
        String message = "";
        try {
            JSONObject response = new JSONObject(result);
            if (response.getBoolean("success")) {
                Gson gson = new Gson();
                SellerGoodsDetailBean bean = gson.fromJson(response.getString("data"), SellerGoodsDetailBean.class);
                if (bean != null) {
                    mEmptyLayoutLoading.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    mGoodsDetailBean = bean;
                    initViewPager();
                    initGoodsView();
                    initGoodsProperty();
                    initWebViewData();
                } else {
                    // Success without data: shows the server message when there is one, switches
                    // to the error layout and leaves the page.
                    if (response.has("message")) {
                        message = response.getString("message");
                    }
                    if (!TextUtils.isEmpty(message)) {
                        UIUtil.showToast(getActivity(), message);
                    }
                    mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_ERROR);
                    popBack(null);
                }
            } else {
                // On failure the code takes precedence over the message. Code 1001 shows a
                // session-expired toast and logs out, code 8888 shows the message and leaves the
                // page, and any other code only shows the error layout. Without a code, a message
                // is shown and the page closed; with neither, a goods-not-found toast is shown and
                // the page closed.
                String string = "";
                if (response.has("message")) {
                    string = response.getString("message");
                }
                if (response.has("code")) {
                    message = response.getString("code");
                }
                mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_ERROR);
                if (!TextUtils.isEmpty(message)) {
                    if (TextUtils.equals(message, "1001")) {
                        UIUtil.showToast(getActivity(), "身份登录信息失效");
                        LogoutUtils.logout(getActivity());
                    } else if (message.equals("8888")) {
                        if (!TextUtils.isEmpty(string)) {
                            UIUtil.showToast(getActivity(), string);
                        }
                        popBack(null);
                    }
                } else if (!TextUtils.isEmpty(string)) {
                    UIUtil.showToast(getActivity(), string);
                    popBack(null);
                } else {
                    UIUtil.showToast(getActivity(), "商品不存在");
                    popBack(null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Parse or render exceptions leave the user on the error layout, which retries when
            // tapped.
            mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }
    /**
     * Copies the detail bean into fields and sets every price and action view from them. It ends
     * by resetting the SKU selection and firing the coupon, promotion, coupon-eligibility and
     * bundle requests.
     */
    private void initGoodsView() {
        // A member number turns on all four UID watermarks with the same text; without one, all
        // four are hidden.
        if (!TextUtils.isEmpty(mGoodsDetailBean.getMemberNo())) {
            mUidWatermark.setVisibility(View.VISIBLE);
            mUidWatermarkTwo.setVisibility(View.VISIBLE);
            mUidWatermarkThree.setVisibility(View.VISIBLE);
            mUidWatermarkFour.setVisibility(View.VISIBLE);
            mUidWatermark.setParams("UID: " + mGoodsDetailBean.getMemberNo());
            mUidWatermarkTwo.setParams("UID: " + mGoodsDetailBean.getMemberNo());
            mUidWatermarkThree.setParams("UID: " + mGoodsDetailBean.getMemberNo());
            mUidWatermarkFour.setParams("UID: " + mGoodsDetailBean.getMemberNo());
        }else{
            mUidWatermark.setVisibility(View.GONE);
            mUidWatermarkTwo.setVisibility(View.GONE);
            mUidWatermarkThree.setVisibility(View.GONE);
            mUidWatermarkFour.setVisibility(View.GONE);
        }
        LoggerUtil.d(TAG,"initGoodsView");
        mStrGoodsName = mGoodsDetailBean.getGoodsName();
        mStrSubTitle = mGoodsDetailBean.getSubTitle();
        // A null set count is shown as 0 in the sales line.
        mLongSaleCnt = mGoodsDetailBean.getSetCnt() != null ? mGoodsDetailBean.getSetCnt().longValue() : 0L;
        mLongSupId = mGoodsDetailBean.getSupId();
        mStrSupName = mGoodsDetailBean.getSupName();
        mIntegerGrant = mGoodsDetailBean.getGrant();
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
        // For goods not yet on sale, buy now is disabled and a countdown runs for the start time
        // minus the server's current time; for example, start 1,000,000 and now 940,000 give
        // 60,000. When the countdown ends, the button is re-enabled and an open spec dialog
        // refreshes its button state.
        if (mGoodsDetailBean.getWillSell() != null && mGoodsDetailBean.getWillSell()) {
            mTvBuyNow.setText("即将开始");
            mTvBuyNow.setEnabled(false);
            mLlTimer.setVisibility(View.VISIBLE);
            long time = mGoodsDetailBean.getSpGoodsStartTime() - mGoodsDetailBean.getNowTime();
            mCountdownView.start(time);
            mCountdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    LoggerUtil.d(TAG, "mCountdownView onEnd");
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
        //规格
        if (mListSkuValueList != null) {
            // Thumbnails show at most six SKUs, while the count text shows the full total; for
            // example, eight SKUs show six pictures and a count of 8. A single SKU with an empty
            // value hides the spec picture row. A null list leaves the row untouched.
            if (mListSkuValueList.size() == 1){
                if(TextUtils.isEmpty(mListSkuValueList.get(0).getValue())){
                    mRlSelectSpec.setVisibility(View.GONE);
                }else{
                    if (mListSkuValueList.size() > 6) {
                        mSpecPicAdapter.updata(mListSkuValueList.subList(0,6));
                    }else{
                        mSpecPicAdapter.updata(mListSkuValueList);
                    }
                    mTvSpecNum.setText("共" + mListSkuValueList.size() + "种规格可选");
                }
            }else{
                if (mListSkuValueList.size() > 6) {
                    mSpecPicAdapter.updata(mListSkuValueList.subList(0,6));
                }else{
                    mSpecPicAdapter.updata(mListSkuValueList);
                }
                mTvSpecNum.setText("共" + mListSkuValueList.size() + "种规格可选");
            }
        }
        // Special goods with a known type replace the normal price block: type 1 is a fixed
        // special price, 2 an amount ladder, 3 a time ladder. When the type is null, the
        // visibility of neither block is changed here.
        if (mStrSpecial != null && mStrSpecial.equals("1")) {
            if (mIntSpecialType != null) {
                mLlGoodsNormal.setVisibility(View.GONE);
                mLlGoodsSpecial.setVisibility(View.VISIBLE);
                if (mIntSpecialType.equals(1)) {//固定特卖
                    mLlSpecialFixed.setVisibility(View.VISIBLE);
                    mLlSpecialAmount.setVisibility(View.GONE);
                    mLlSpecialTime.setVisibility(View.GONE);
                    //是否有赠品
                    if (!TextUtils.isEmpty(mStrGift)) {
                        mTvGoodsPriceSpecialHint.setText("特卖价：");
                        mTvGoodsPriceOriginalHint.setText("");
                        if (mDoubleBigOutletPrice.compareTo(mDoubleSmallOutletPrice) == 0) {
                            mTvGoodsPriceOriginal.setText("¥" + Arith.doubleToString(mDoubleSmallOutletPrice));
                        } else {
                            mTvGoodsPriceOriginal.setText("¥" + Arith.doubleToString(mDoubleSmallOutletPrice) + " — ¥" + Arith.doubleToString(mDoubleBigOutletPrice));
                        }
                        if (mIntegerGrant != null && mIntegerGrant.equals(1)) {//有权限授权可见
                            mTvGoodsPriceOriginal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                            mLlGift.setVisibility(View.VISIBLE);
                            // Only the two numbers are enlarged; the fixed characters keep their
                            // size. With full 10 and give 2 the text is 满10赠2, of length 5: the
                            // first span covers 1 to 3, the "10", and the second covers 4 to 5,
                            // the "2".
                            String numFull = mGoodsDetailBean.getFullNum() + "";
                            String numGive = mGoodsDetailBean.getGiveNum() + "";
                            String giftText = "满" + numFull + "赠" + numGive;
                            Spannable span = new SpannableString(giftText);
                            span.setSpan(new AbsoluteSizeSpan(18, true), 1, 1 + numFull.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            span.setSpan(new AbsoluteSizeSpan(18, true), 1 + numFull.length() + 1, giftText.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            mTvGift.setText(span);
                            // Equal maximum and minimum special prices show one price; otherwise
                            // the text has the shape ¥min—max.
                            if (mDoubleSpecialMaxPrice.compareTo(mDoubleSpecialMinPrice) == 0) {
                                CommonMethod.setRmbPriceText(mTvGoodsPriceSpecial, "¥" + Arith.doubleToString(mDoubleSpecialMaxPrice), 14, 30);
                            } else {
                                CommonMethod.setRmbPriceText(mTvGoodsPriceSpecial, "¥" + Arith.doubleToString(mDoubleSpecialMinPrice) + "—" + Arith.doubleToString(mDoubleSpecialMaxPrice), 14, 30);
                            }
                        } else {
                            mTvGoodsPriceOriginal.setText("");
                            mLlGift.setVisibility(View.GONE);
                            mTvGoodsPriceSpecial.setText("授权可见，去申请>");
                            mTvGoodsPriceSpecial.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                            mTvGoodsPriceSpecial.setTextColor(Color.parseColor("#ffffff"));
                            mTvGoodsPriceSpecial.setPadding(DensityUtils.dip2px(15), DensityUtils.dip2px(6), DensityUtils.dip2px(15), DensityUtils.dip2px(6));
                            mTvGoodsPriceSpecial.setBackgroundResource(R.drawable.btn_login_press);
                            // Tapping this button runs the brand authorization check, guarded
                            // against double taps.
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
                    } else {//无赠品
                        mLlGift.setVisibility(View.GONE);
                        if (mIntegerGrant != null && mIntegerGrant.equals(1)) {
                            mTvGoodsPriceSpecialHint.setText("特卖价：");
                            if (mDoubleSpecialMaxPrice.compareTo(mDoubleSpecialMinPrice) == 0) {
                                CommonMethod.setRmbPriceText(mTvGoodsPriceSpecial, "¥" + Arith.doubleToString(mDoubleSpecialMaxPrice), 14, 30);
                            } else {
                                CommonMethod.setRmbPriceText(mTvGoodsPriceSpecial, "¥" + Arith.doubleToString(mDoubleSpecialMinPrice) + "—" + Arith.doubleToString(mDoubleSpecialMaxPrice), 14, 30);
                            }
                            mTvGoodsPriceOriginalHint.setText("");
                            if (mDoubleBigOutletPrice.compareTo(mDoubleSmallOutletPrice) == 0) {
                                mTvGoodsPriceOriginal.setText("¥" + Arith.doubleToString(mDoubleSmallOutletPrice));
                            } else {
                                mTvGoodsPriceOriginal.setText("¥" + Arith.doubleToString(mDoubleSmallOutletPrice) + " — ¥" + Arith.doubleToString(mDoubleBigOutletPrice));
                            }
                            mTvGoodsPriceOriginal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        } else {
                            mTvGoodsPriceSpecialHint.setText("");
                            mTvGoodsPriceSpecial.setText("授权可见，去申请>");
                            mTvGoodsPriceSpecial.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                            mTvGoodsPriceSpecial.setTextColor(Color.parseColor("#ffffff"));
                            mTvGoodsPriceSpecial.setPadding(DensityUtils.dip2px(15), DensityUtils.dip2px(6), DensityUtils.dip2px(15), DensityUtils.dip2px(6));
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
                            mLlSpecialNormal.setVisibility(View.GONE);
                            mTvGoodsPriceOriginalHint.setText("");
                            mTvGoodsPriceOriginal.setText("");

                        }
                    }
                } else if (mIntSpecialType.equals(2)) {//阶梯金额
                    // Amount ladder: only the first SKU's tier list is used. More than three tiers
                    // show three plus an expand control; for example, five tiers show three until
                    // expanded. Without the grant, the tier list is cleared and the authorization
                    // link is shown.
                    mLlSpecialFixed.setVisibility(View.GONE);
                    mLlSpecialAmount.setVisibility(View.VISIBLE);
                    mLlSpecialTime.setVisibility(View.GONE);
                    if (mIntegerGrant != null && mIntegerGrant.equals(1)) {
                        mLlLadderAmountGrant.setVisibility(View.GONE);
                        //阶梯金额
                        if (mListSkuValueList != null && mListSkuValueList.size() > 0) {
                            mCurrentListSellerLadderAmountBean = mListSkuValueList.get(0).getLadderAmountList();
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
                        mLlLadderAmountGrant.setVisibility(View.VISIBLE);
                        mLlAmountExpand.setVisibility(View.GONE);
                        mLlAmountCollapse.setVisibility(View.GONE);
                        mCurrentListSellerLadderAmountBean.clear();
                        mSellerLadderAmountAdapter.updata(mCurrentListSellerLadderAmountBean);
                    }
                } else if (mIntSpecialType.equals(3)) {//阶梯时间
                    mLlSpecialFixed.setVisibility(View.GONE);
                    mLlSpecialAmount.setVisibility(View.GONE);
                    mLlSpecialTime.setVisibility(View.VISIBLE);
                    // Time ladder with the grant: the price range line is shown and the tiers come
                    // from the detail. Tiers are listed only when showPrice is true, and more than
                    // two are capped at two with an expand control; otherwise the tier list is
                    // emptied.
                    if (mIntegerGrant != null && mIntegerGrant.equals(1)) {
                        mLlLadderTimeGrant.setVisibility(View.GONE);
                        mLlLadderTimePrice.setVisibility(View.VISIBLE);
                        if (mDoubleSpecialMaxPrice.compareTo(mDoubleSpecialMinPrice) == 0) {
                            CommonMethod.setRmbPriceText(mTvLadderTimePrice, "¥ " + Arith.doubleToString(mDoubleSpecialMinPrice), 14, 18);
                        } else {
                            CommonMethod.setRmbPriceText(mTvLadderTimePrice, "¥ " + Arith.doubleToString(mDoubleSpecialMinPrice) + "—" + Arith.doubleToString(mDoubleSpecialMaxPrice), 14, 18);
                        }
                        mCurrentListSellerLadderTimeBean = mGoodsDetailBean.getLadderTimeList();
                        if (showPrice != null && showPrice) {
                            if (mCurrentListSellerLadderTimeBean != null && mCurrentListSellerLadderTimeBean.size() > 2) {
                                mSellerLadderTimeAdapter.updata(getLadderTimeData(false));
                                mLlTimeExpand.setVisibility(View.VISIBLE);
                                mLlTimeCollapse.setVisibility(View.GONE);
                            } else {
                                //阶梯时间
                                if (mCurrentListSellerLadderTimeBean == null) {
                                    // A null tier list is replaced by an empty one, so the adapter
                                    // and later clear calls always get a list.
                                    mCurrentListSellerLadderTimeBean = new ArrayList<>();
                                }
                                mSellerLadderTimeAdapter.updata(mCurrentListSellerLadderTimeBean);
                                mLlTimeExpand.setVisibility(View.GONE);
                                mLlTimeCollapse.setVisibility(View.GONE);
                            }
                        } else {
                            //阶梯时间
                            if (mCurrentListSellerLadderTimeBean == null) {
                                mCurrentListSellerLadderTimeBean = new ArrayList<>();
                            }else{
                                mCurrentListSellerLadderTimeBean.clear();
                            }
                            mSellerLadderTimeAdapter.updata(mCurrentListSellerLadderTimeBean);
                            mLlTimeExpand.setVisibility(View.GONE);
                            mLlTimeCollapse.setVisibility(View.GONE);
                        }
                    } else {
                        mLlLadderTimePrice.setVisibility(View.GONE);
                        mLlLadderTimeGrant.setVisibility(View.VISIBLE);
                        mLlTimeExpand.setVisibility(View.GONE);
                        mLlTimeCollapse.setVisibility(View.GONE);
                        //阶梯时间
                        if (mCurrentListSellerLadderTimeBean == null) {
                            mCurrentListSellerLadderTimeBean = new ArrayList<>();
                        }else{
                            mCurrentListSellerLadderTimeBean.clear();
                        }
                        mSellerLadderTimeAdapter.updata(mCurrentListSellerLadderTimeBean);
                    }
                }
            }
            // A bothCoupon of false shows the cannot-combine-with-coupons hint; null counts as
            // combinable, the same rule requestCouponData uses.
            if (bothCoupon == null || bothCoupon == true) {
                mTvGoodsSpecialHint.setVisibility(View.GONE);
            } else {//不可与券同享
                mTvGoodsSpecialHint.setVisibility(View.VISIBLE);
            }
        } else {
            // Normal goods: the retail price always shows, as one value or a range.
            mLlGoodsSpecial.setVisibility(View.GONE);
            mLlGoodsNormal.setVisibility(View.VISIBLE);
            if (mDoubleBigPrice.compareTo(mDoubleSmallPrice) == 0) {
                mTvRetailPrice.setText("¥" + Arith.doubleToString(mDoubleSmallPrice));
            } else {
                mTvRetailPrice.setText("¥" + Arith.doubleToString(mDoubleSmallPrice) + " — ¥" + Arith.doubleToString(mDoubleBigPrice));
            }
            // The trade price shows only with grant 1; otherwise the trade price text becomes an
            // authorization link. On the grant path the null listener removes a link set by an
            // earlier render of the same view.
            if (mIntegerGrant != null && mIntegerGrant.equals(1)) {
                mLlTradePrice.setVisibility(View.VISIBLE);
                if (mDoubleSmallOutletPrice.compareTo(mDoubleBigOutletPrice) == 0) {
                    mTvTradePrice.setText("¥" + Arith.doubleToString(mDoubleSmallOutletPrice));
                } else {
                    mTvTradePrice.setText("¥" + Arith.doubleToString(mDoubleSmallOutletPrice) + " — ¥" + Arith.doubleToString(mDoubleBigOutletPrice));
                }
                mTvTradePrice.setOnClickListener(null);
            }else{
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
            if (bothCoupon == null || bothCoupon == true) {
                mTvNormalCouponHint.setVisibility(View.GONE);
            } else {//不可与券同享
                mTvNormalCouponHint.setVisibility(View.VISIBLE);
            }
        }
        mTvShopName.setText("" + mStrSupName);
        // Only supplier id 18 gets the fixed notice below, whose first character, the asterisk, is
        // colored red; every other supplier hides the hint view.
        if (mLongSupId != null && mLongSupId == 18) {
            SpannableStringBuilder builder = new SpannableStringBuilder("*此供货商售卖的商品都不支持送货上门和物流到付");
            builder.setSpan(new ForegroundColorSpan(Color.RED), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mTvSupHint.setText(builder);
            mTvSupHint.setVisibility(View.VISIBLE);
        }else{
            mTvSupHint.setVisibility(View.GONE);
        }

        mTvSale.setText("销量: " + mLongSaleCnt);
        // The cart badge caps at 9+; for example, 12 shows 9+ and 7 shows 7. parseCartCnt applies
        // the same rule to later counts.
        if (mGoodsDetailBean.getCartCnt() > 9) {
            mTvCartCounts.setText("9+");
        } else {
            mTvCartCounts.setText("" + mGoodsDetailBean.getCartCnt());
        }

        if (mGoodsDetailBean.getDescribes() != null && mGoodsDetailBean.getDescribes().size() > 0) {
            mLlGold.setVisibility(View.VISIBLE);
            mSellerGoodsGoldAdapter.updata(mGoodsDetailBean.getDescribes());
        }else{
            mLlGold.setVisibility(View.GONE);
        }

        // Each render drops the previous SKU selection, so the next spec dialog starts without
        // preselected counts.
        mListSelectSellerSkuAndPrices = null;
        requestCouponData();

        // The promotion row is hidden and its detail cleared until the new promotion result
        // arrives in mHandlerSafe. The eligibility and bundle results also come back there, not
        // through StringCallback fields.
        mLlShopPromotion.setVisibility(View.GONE);
        mShopPromotionDetailBean = null;
        HgdApi.getRequestInstance().supGoodsPromotionDetail(mLongSupId, mLongGoodsId, "10", mHandlerSafe);

        HgdApi.getRequestInstance().judgeSuitableCoupon("shop", mLongSupId, mLongGoodsId, mHandlerSafe);
        HgdApi.getRequestInstance().goodsDetailMixSuper(mLongSupId, mLongGoodsId, mHandlerSafe);
    }
    /**
     * Generic authorization prompt. Confirming, which reports result 1, starts the brand
     * authorization check for this goods.
     */
    private void showCommonDialog(String content) {
        NewCommonDialog dialog = new NewCommonDialog(getMyActivity(), content);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(result -> {
            if (result == 1) {
                requestIsAccredit();
            }
        });
    }
    /**
     * Asks whether this shop may see the brand's prices, sending the brand and supplier ids of the
     * loaded detail. The answer goes through mScBrandIsAccredit to parseBrandIsAccredit.
     */
    private void requestIsAccredit() {
        showWaitDialog();
        HashMap<String, String> param = new HashMap<>();
        param.put("brandId", "" + mGoodsDetailBean.getBrandId());
        param.put("supId", "" + mGoodsDetailBean.getSupId());
        String url = "/api/v4/shopBrand/isAccredit";
        HgdApi.getRequestInstance().requestDataNew(mScBrandIsAccredit, param, url, "normal");
    }
    private StringCallback mScBrandIsAccredit = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            // A network error is handled as refused, which opens the brand apply page.
            mHandlerSafe.sendEmptyMessage(refused);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parseBrandIsAccredit(response);
        }
    };
    /**
     * Maps the answer to handler messages. Data "reviewing" posts reviewing; any other non-empty
     * data, an unsuccessful response or a parse error posts refused. Empty data posts nothing,
     * leaving the user where they are.
     */
    private void parseBrandIsAccredit(String json) {
        try {
            JSONObject mJsonObject = new JSONObject(json);
            if (mJsonObject.getBoolean("success")) {
                String data = mJsonObject.getString("data");
                if (!TextUtils.isEmpty(data)) {
                    if(data.equals("reviewing")) {
                        mHandlerSafe.sendEmptyMessage(reviewing);
                    } else {
                        mHandlerSafe.sendEmptyMessage(refused);
                    }
                }
            } else {
                String message = "";
                if (mJsonObject.has("message")) {
                    message = mJsonObject.getString("message");
                }
                if(!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                }
                mHandlerSafe.sendEmptyMessage(refused);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHandlerSafe.sendEmptyMessage(refused);
        }
    }
    /**
     * Receives both HgdApi result messages and the local reviewing and refused codes, and updates
     * views directly in each branch.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            String brandName = "申请品牌授权";
            switch (msg.what) {
                // The promotion row shows only when a promotion detail arrives with promo set to
                // true; its text is the promotion description. Any other result hides the row.
                case HgdApi.SHOP_PROMOTION_DETAIL_SUCCESSFUL://获取商家的促销活动
                    hideWaitDialog();
                    mShopPromotionDetailBean = (ShopPromotionDetailBean) msg.obj;
                    if (mShopPromotionDetailBean != null && mShopPromotionDetailBean.getPromo() != null && mShopPromotionDetailBean.getPromo()) {
                        mLlShopPromotion.setVisibility(View.VISIBLE);
                        mTvShopPromotionInfo.setText("" + mShopPromotionDetailBean.getPromoWayDetail());
                    }else{
                        mLlShopPromotion.setVisibility(View.GONE);
                    }
                    break;
                case HgdApi.SHOP_PROMOTION_DETAIL_FAIL://供货商按商品没有活动
                    hideWaitDialog();
                    mShopPromotionDetailBean = null;
                    mLlShopPromotion.setVisibility(View.GONE);
                    break;
                // Failure of the bundle authorization check only toasts any message it carries.
                case HgdApi.BRAND_IS_ACCREDIT_FAIL:
                    hideWaitDialog();
                    String errorMessage = (String) msg.obj;
                    if (!TextUtils.isEmpty(errorMessage)) {
                        UIUtil.showToast(errorMessage);
                    }
                    break;
                case HgdApi.PICK_UP_COUPON_FAIL:
                    hideWaitDialog();
                    String error = (String) msg.obj;
                    if (!TextUtils.isEmpty(error)) {
                        UIUtil.showToast(error);
                    }
                    break;
                // A failed bundle lookup hides the bundle section.
                case HgdApi.GOODS_DETAIL_MIX_SUPER_FAIL:
                    mLlMixSuper.setVisibility(View.GONE);
                    break;
                // Bundle offers: at most two are listed, and more than two also show the "more"
                // link; for example, five offers list two plus the link.
                case HgdApi.GOODS_DETAIL_MIX_SUPER_SUCCESSFUL:
                    List<SellerMixSuperTotalBean> mixSuperList = (List<SellerMixSuperTotalBean>) msg.obj;
                    if (mixSuperList != null && mixSuperList.size() > 0) {
                        mLlMixSuper.setVisibility(View.VISIBLE);
                        if (mixSuperList.size() > 2) {
                            mTvMoreWithGoods.setVisibility(View.VISIBLE);
                            mSellerWithGoodsAdapter.updata(mixSuperList.subList(0,2));
                        }else{
                            mTvMoreWithGoods.setVisibility(View.GONE);
                            mSellerWithGoodsAdapter.updata(mixSuperList);
                        }
                    }else{
                        mLlMixSuper.setVisibility(View.GONE);
                    }
                    break;
                // Coupon pickup result: true continues the action stored in mIntTag, where 1 adds
                // to cart and 2 buys. False shows the coupons-gone dialog, whose confirm rechecks
                // eligibility and reloads the list.
                case HgdApi.PICK_UP_COUPON_SUCCESSFUL:
                    hideWaitDialog();
                    if ((boolean) msg.obj) {
                        switch (mIntTag) {
                            case 1:
                                requestAddCart();
                                break;
                            case 2:
                                buyNow();
                                break;
                            default:
                                break;
                        }
                    }else{
                        showCouponEndDialog("温馨提示", "优惠券已领完","确定");
                    }
                    break;
                // Eligibility switches both labels between their coupon and plain wording. The buy
                // now label is left alone while the goods is not yet on sale, so the countdown
                // label stays.
                case HgdApi.JUDGE_SUITABLE_COUPON_SUCCESSFUL:
                    judgeSuitableCoupon = (boolean) msg.obj;
                    if (judgeSuitableCoupon) {
                        mTvAddCart.setText("领券加购");
                        if (mGoodsDetailBean.getWillSell() == null || !mGoodsDetailBean.getWillSell()) {
                            mTvBuyNow.setText("领券进货");
                        }
                    }else{
                        mTvAddCart.setText("加入购物车");
                        if (mGoodsDetailBean.getWillSell() == null || !mGoodsDetailBean.getWillSell()) {
                            mTvBuyNow.setText("立即进货");
                        }
                    }
                    break;
                // A failed check is handled as not eligible, after toasting any message it
                // carries.
                case HgdApi.JUDGE_SUITABLE_COUPON_FAIL:
                    String cancelData = (String) msg.obj;
                    if (!TextUtils.isEmpty(cancelData)) {
                        UIUtil.showToast(cancelData);
                    }
                    judgeSuitableCoupon = false;
                    mTvAddCart.setText("加入购物车");
                    if (mGoodsDetailBean.getWillSell() == null || !mGoodsDetailBean.getWillSell()) {
                        mTvBuyNow.setText("立即进货");
                    }
                    break;
                // Bundle cart edits report here. Success shows the custom toast layout and reloads
                // the cart badge; failure toasts the message.
                case HgdApi.SUP_CARTS_EDIT_SUCCESSFUL:
                    hideWaitDialog();
                    View toastView = View.inflate(getActivity(), R.layout.my_toast, null);
                    Toast toast = new Toast(getActivity());
                    toast.setView(toastView);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.show();
                    requestCartCnt();
                    break;
                case HgdApi.SUP_CARTS_EDIT_FAIL:
                    hideWaitDialog();
                    String info = (String) msg.obj;
                    if(!TextUtils.isEmpty(info)){
                        UIUtil.showToast(info);
                    }
                    break;
                // Refused: opens the brand apply page with this goods' brand name, or the default
                // title when the name is blank, plus the shop id, the brand id when present, and
                // the supplier id. The ids are converted through their decimal text.
                case refused: {
                    Bundle mBundle1 = new Bundle();
                    mBundle1.putString("brandName",!TextUtils.isEmpty(mGoodsDetailBean.getBrandName()) ? mGoodsDetailBean.getBrandName() : brandName);
                    mBundle1.putLong("shopId", mGoodsDetailBean.getShopId());
                    if (mGoodsDetailBean.getBrandId() != null) {
                        mBundle1.putInt("brandId", Integer.valueOf(mGoodsDetailBean.getBrandId() + ""));
                    }
                    mBundle1.putInt("supId", Integer.valueOf(mGoodsDetailBean.getSupId() + ""));
                    openPage("brand_apply", mBundle1, true);
                    break;
                }
                // Reviewing opens the review status page with the brand name, or the default title
                // when the name is blank.
                case reviewing:{
                    Bundle mBundle = new Bundle();
                    mBundle.putString("brandName",!TextUtils.isEmpty(mGoodsDetailBean.getBrandName()) ? mGoodsDetailBean.getBrandName() : brandName);
                    openPage("brand_review", mBundle,false);
                    break;
                }
                // Bundle authorization answer for mSellerMixSuperBean: "reviewing" only toasts.
                // "refused" closes the bundle dialog and opens the apply page for that bundle
                // item's brand. "passed" closes the dialog and reloads the detail behind the
                // loading layout.
                case HgdApi.BRAND_IS_ACCREDIT_SUCCESSFUL://搭配购品牌授权状态
                    hideWaitDialog();
                    String brandInfo = (String) msg.obj;
                    if (!TextUtils.isEmpty(brandInfo)) {
                        switch (brandInfo) {
                            case "reviewing":{
                                UIUtil.showToast("授权申请还在审核中");
                                break;
                            }
                            case "refused":{
                                if (mDialogMixSuper != null) {
                                    mDialogMixSuper.dismiss();
                                }
                                Bundle mBundle1 = new Bundle();
                                mBundle1.putString("brandName",!TextUtils.isEmpty(mSellerMixSuperBean.getBrandName()) ? mSellerMixSuperBean.getBrandName() : brandName);
                                mBundle1.putLong("shopId", mSellerMixSuperBean.getShopId());
                                if (mSellerMixSuperBean.getBrandId() != null) {
                                    mBundle1.putInt("brandId", Integer.parseInt(""+mSellerMixSuperBean.getBrandId()));
                                }
                                mBundle1.putInt("supId", Integer.parseInt(""+mSellerMixSuperBean.getSupId()));
                                openPage("brand_apply", mBundle1, true);
                                break;
                            }
                            case "passed":{
                                if (mDialogMixSuper != null) {
                                    mDialogMixSuper.dismiss();
                                }
                                mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_LOADING);
                                requestData();
                                break;
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 处理加入购物车
     */
    private void requestAddCart() {
        // The grant gate is repeated because this method is also reached from the coupon pickup
        // handler, not only from the button.
        if ((mIntegerGrant == null || mIntegerGrant.equals(0)) && (mStrSpecial != null && mStrSpecial.equals("1"))) {
            showCommonDialog("商品价格授权可见，去申请");
            return;
        }
        MobclickAgent.onEvent(getActivity(), "add_cart");

        // Builds the cart edit body: role 2, type add, and one line per selected SKU with a count
        // above zero; for example, counts 0, 2 and 1 give two lines. The body is sent as JSON to
        // the seller cart edit URL.
        StockCartEditGoodsRequestBean mRequestBean = new StockCartEditGoodsRequestBean();
        mRequestBean.setRoleId(2L);
        mRequestBean.setType("add");
        List<StockCartEditGoodsBean> goodsList = new ArrayList<>();
        for (SellerSkuAndPrices bean : mListSelectSellerSkuAndPrices) {
            if (bean.getCnt() > 0) {
                StockCartEditGoodsBean goodsBean = new StockCartEditGoodsBean();
                goodsBean.setSupId(mLongSupId);
                goodsBean.setGoodsId(mLongGoodsId);
                goodsBean.setSkuId(bean.getSkuId());
                goodsBean.setSpecName(bean.getValue());
                goodsBean.setUpdateCnt(bean.getCnt());

                goodsList.add(goodsBean);
            }
        }
        mRequestBean.setGoodsList(goodsList);

        String mStrRequest = new Gson().toJson(mRequestBean);
        HgdApi.getRequestInstance().requestDataWithJson(cartListener, mStrRequest, AppConstants.seller_cart_edit, "normal");
    }
    /**
     * Set while parseCartData runs; cartListener ignores any response that arrives while it is
     * set.
     */
    private boolean mFlagCart = false;




    private StringCallback cartListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // On a network error it only toasts; the badge is not reloaded.
            UIUtil.showToast(getActivity(), "加入购物车失败！");
        }

        @Override
        public void onResponse(String response, int id) {
            if (mFlagCart) {
                return;
            }
            parseCartData(response);
        }
    };
    /**
     * Success shows the custom toast layout and reloads the badge. Failure goes to
     * CommonMethod.handleApiException with an add-to-cart-failed fallback message.
     */
    protected void parseCartData(String response) {
        LoggerUtil.d(TAG, "parseCartData response=" + response);
        mFlagCart = true;
        try {
            JSONObject obj = new JSONObject(response);
            if (obj.getBoolean("success")) {
                View view = View.inflate(getActivity(), R.layout.my_toast, null);
                Toast toast = new Toast(getActivity());
                toast.setView(view);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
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
     * 请求购物车数量
     */
    private void requestCartCnt() {
        // Badge count query for role 2; the reply is parsed in parseCartCnt.
        String url = AppConstants.url_seller_cart_cnt;
        HashMap<String, String> map = new HashMap<>();
        map.put("roleId", "2");
        HgdApi.getRequestInstance().requestDataNew(mScCartCnt, map,url, "true");
    }
    private StringCallback mScCartCnt = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            UIUtil.showToast(getActivity(), "查询购物车数量失败！");
        }

        @Override
        public void onResponse(String response, int id) {
            parseCartCnt(response);
        }
    };
    private void parseCartCnt(String response) {
        try {
            JSONObject mJSONObject = new JSONObject(response);
            if (mJSONObject.getBoolean("success")) {
                // A missing or non-numeric data field counts as 0.
                int data = mJSONObject.optInt("data", 0);
                if (data > 9) {
                    mTvCartCounts.setText("9+");
                } else {
                    mTvCartCounts.setText("" + data);
                }
            }else{
                String message = "";
                if (mJSONObject.has("message")) {
                    message = mJSONObject.getString("message");
                }
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                }else{
                    UIUtil.showToast("查询购物车数量失败!");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast(getActivity(), "查询购物车数量失败！");
        }
    }
    /**
     * Loads the HTML template from assets, replaces every %s in it with the goods detail HTML, and
     * loads the result with about:blank as base URL. A null detail leaves the WebView as it was.
     */
    private void initWebViewData() {
        if (mStrDetails == null) {
            return;
        }
        String body = AndroidUtil.getAssetsContents("article_info2.html");
        body = body.replace("%s", mStrDetails);
        mWebViewGoodsDetail.loadDataWithBaseURL("about:blank", body, "text/html",
                "UTF-8", null);
    }
    /**
     * Grays both tab labels, then whitens the chosen one, so exactly one tab looks selected.
     */
    private void refreshChangeView(TextView textView) {
        mTvGoodsComment.setBackgroundColor(Color.LTGRAY);
        mTvGoodsDetail.setBackgroundColor(Color.LTGRAY);
        textView.setBackgroundColor(Color.WHITE);
    }
    /**
     * Builds a new spec dialog each time, passing the current selection (null after a render), the
     * bean, the opening tag, the countdown view and the coupon flag. The callback stores the
     * returned SKU list; with isUpdateSkuList it only stores. Otherwise tag 1 or 2 picks up
     * coupons first when eligible, and the handler continues through mIntTag; if not eligible, it
     * adds to cart or buys at once. A null list changes nothing.
     */
    private void showSelectSpecDialog(int tag) {
        mDialogSpec = new SellerSelectSpecXinDialog(getMyActivity(), mListSelectSellerSkuAndPrices, mGoodsDetailBean, tag, mCountdownView, judgeSuitableCoupon);
        mDialogSpec.setCancelable(true);
        mDialogSpec.setCanceledOnTouchOutside(true);
        mDialogSpec.show();
        mDialogSpec.setCallBack(new SellerSelectSpecCallback() {
            @Override
            public void callback(List<SellerSkuAndPrices> listSellerSkuAndPrices, int currentTag, boolean isUpdateSkuList) {
                if (listSellerSkuAndPrices != null) {
                    mListSelectSellerSkuAndPrices = listSellerSkuAndPrices;
                    if (isUpdateSkuList) {
                        return;
                    }
                    switch (currentTag) {
                        case 1:
                            mIntTag = 1;
                            if (judgeSuitableCoupon) {
                                showWaitDialog();
                                HgdApi.getRequestInstance().oneClickPickupCoupon("shop",mLongSupId, mLongGoodsId, mHandlerSafe);
                            }else{
                                requestAddCart();
                            }
                            break;
                        case 2:
                            mIntTag = 2;
                            if (judgeSuitableCoupon) {
                                showWaitDialog();
                                HgdApi.getRequestInstance().oneClickPickupCoupon("shop",mLongSupId, mLongGoodsId, mHandlerSafe);
                            }else{
                                buyNow();
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }
    /**
     * Skips the request when coupons cannot be combined, only hiding any wait dialog. Otherwise it
     * loads the receivable shop coupons for this goods.
     */
    private void requestCouponData() {
        if (bothCoupon != null && !bothCoupon) {//不可与券同享
            hideWaitDialog();
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("role", "shop");
        map.put("goodsId", "" + mLongGoodsId);
        String url = "/api/v17/coupon/receiveList";
        HgdApi.getRequestInstance().requestDataNew(mScCouponReceiveList, map,url, "normal");
    }
    private StringCallback mScCouponReceiveList = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("获取优惠券失败");
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parseCouponReceiveList(response);
        }
    };
    /**
     * A successful reply shows the coupon row, then lets refreshCouponData decide what stays
     * visible. A failure or parse error hides the row; a reply without items fails in getString
     * and also hides it.
     */
    private void parseCouponReceiveList(String response) {
        try {
            JSONObject mJsonObject = new JSONObject(response);
            if (mJsonObject.getBoolean("success")) {
                Gson gson = new Gson();
                mLlSelectCoupon.setVisibility(View.VISIBLE);
                mViewLineCoupon.setVisibility(View.VISIBLE);
                mRvCoupon.setVisibility(View.VISIBLE);
                mListCoupon = gson.fromJson(mJsonObject.getString("items"), new TypeToken<List<CouponReceiveBean>>() {}.getType());
                refreshCouponData();
            }else{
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
     * The headline reads 满limit减money for the coupon chosen by CommonMethod.getMaxCoupon. The
     * inline adapter depends on the count: the one or two layout for one or two coupons, and the
     * three layout for three or more, so five coupons use the three layout.
     */
    private void refreshCouponData() {
        if (mListCoupon != null && mListCoupon.size() > 0) {
            mLlSelectCoupon.setVisibility(View.VISIBLE);
            mTvCouponMoney.setVisibility(View.VISIBLE);
            CouponReceiveBean maxCouponBean = CommonMethod.getMaxCoupon(mListCoupon);
            mTvCouponMoney.setText("满" + Arith.subZeroAndDot("" + maxCouponBean.getLimitMoney()) + "减" + Arith.subZeroAndDot("" + maxCouponBean.getMoney()));
            mViewLineCoupon.setVisibility(View.VISIBLE);
            mRvCoupon.setVisibility(View.VISIBLE);
            switch (mListCoupon.size()) {
                case 1:
                    initCouponOne();
                    break;
                case 2:
                    initCouponTwo();
                    break;
                case 3:
                    initCouponThree();
                    break;
                default:
                    initCouponThree();
                    break;
            }
        }else{
            mLlSelectCoupon.setVisibility(View.GONE);
            mViewLineCoupon.setVisibility(View.GONE);
            mRvCoupon.setVisibility(View.GONE);
        }
        // The dialog opens only when the user asked for it. An already open dialog is refreshed in
        // either case, so claiming a coupon updates its rows.
        if (mIsNeedShowCouponDialog) {
            mIsNeedShowCouponDialog = false;
            showCouponReceiveDialog();
            if(mDialogCoupon != null && mDialogCoupon.isShowing()){
                mCouponAdapter.updata(mListCoupon);
            }
        }else{
            if(mDialogCoupon != null && mDialogCoupon.isShowing()){
                mCouponAdapter.updata(mListCoupon);
            }
        }
    }
    /**
     * Tapping a coupon whose receive state is 0 claims it by id; any other state does nothing. The
     * two and three layouts below repeat this with their own adapters.
     */
    private void initCouponOne() {
        mRvCoupon.setLayoutManager(new LinearLayoutManager(getMyActivity(),LinearLayoutManager.HORIZONTAL,false));
        mDoorCouponOneAdapter = new DoorCouponOneAdapter(getMyActivity(),mListCoupon);
        mDoorCouponOneAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                CouponReceiveBean bean = mDoorCouponOneAdapter.getItem(position);
                if (!TextUtils.isEmpty(bean.getReceiveState()) && bean.getReceiveState().equalsIgnoreCase("0")) {
                    //领券
                    requestCouponReceiveData(bean.getId());
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRvCoupon.setAdapter(mDoorCouponOneAdapter);
    }
    private void initCouponTwo() {
        mRvCoupon.setLayoutManager(new LinearLayoutManager(getMyActivity(),LinearLayoutManager.HORIZONTAL,false));
        mDoorCouponTwoAdapter = new DoorCouponTwoAdapter(getMyActivity(),mListCoupon);
        mDoorCouponTwoAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                CouponReceiveBean bean = mDoorCouponTwoAdapter.getItem(position);
                if (!TextUtils.isEmpty(bean.getReceiveState()) && bean.getReceiveState().equalsIgnoreCase("0")) {
                    //领券
                    requestCouponReceiveData(bean.getId());
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRvCoupon.setAdapter(mDoorCouponTwoAdapter);
    }
    private void initCouponThree() {
        mRvCoupon.setLayoutManager(new LinearLayoutManager(getMyActivity(),LinearLayoutManager.HORIZONTAL,false));
        mDoorCouponThreeAdapter = new DoorCouponThreeAdapter(getMyActivity(),mListCoupon);
        mDoorCouponThreeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                CouponReceiveBean bean = mDoorCouponThreeAdapter.getItem(position);
                if (!TextUtils.isEmpty(bean.getReceiveState()) && bean.getReceiveState().equalsIgnoreCase("0")) {
                    //领券
                    requestCouponReceiveData(bean.getId());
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
     * Claims coupon id for the shop role behind a wait dialog; the reply goes to
     * parseCouponReceive.
     */
    private void requestCouponReceiveData(Long id) {
        showWaitDialog();
        HashMap<String, String> mHashMap = new HashMap<>();
        mHashMap.put("role","shop");
        mHashMap.put("id", "" + id);
        String url = "/api/v4/coupon/receive";
        HgdApi.getRequestInstance().requestDataNew(mScCouponReceive, mHashMap,url, "normal");
    }
    private StringCallback mScCouponReceive = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // On a network error the wait dialog is hidden and a claim-failed toast is shown.
            hideWaitDialog();
            UIUtil.showToast("优惠券领取失败");
        }

        @Override
        public void onResponse(String response, int id) {
            parseCouponReceive(response);
        }
    };
    /**
     * On success the wait dialog stays up while the coupon list reloads; that reload's callback
     * hides it and refreshes the inline and dialog lists. Failures hide it here and toast the
     * server message or a fallback.
     */
    private void parseCouponReceive(String response) {
        try {
            JSONObject mJSONObject = new JSONObject(response);
            if (mJSONObject.getBoolean("success")) {
                UIUtil.showToast("优惠券领取成功");
                requestCouponData();
            }else{
                hideWaitDialog();
                String message = "";
                if (mJSONObject.has("message")) {
                    message = mJSONObject.getString("message");
                }
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(getActivity(), message);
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
     * Returns the whole list when expanded; otherwise copies of the first three tiers with
     * minimum, maximum and extended price. The collapsed form needs at least three tiers, and it
     * is only reached once initGoodsView has seen more than three.
     */
    private List<SellerLadderAmountBean> getLadderAmountData(boolean isAll) {
        if (isAll) {
            return mCurrentListSellerLadderAmountBean;
        }else{
            List<SellerLadderAmountBean> mListAmount = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                SellerLadderAmountBean bean = new SellerLadderAmountBean();
                bean.setMinNum(mCurrentListSellerLadderAmountBean.get(i).getMinNum());
                bean.setMaxNum(mCurrentListSellerLadderAmountBean.get(i).getMaxNum());
                bean.setExtendPrice(mCurrentListSellerLadderAmountBean.get(i).getExtendPrice());
                mListAmount.add(bean);
            }
            return mListAmount;
        }
    }
    /**
     * Returns the whole list when expanded; otherwise copies of the first two tiers with current,
     * start and end times and minimum and maximum prices. It needs at least two tiers, which holds
     * because collapsing is only offered for more than two.
     */
    private List<SellerLadderTimeBean> getLadderTimeData(boolean isAll) {
        if (isAll) {
            return mCurrentListSellerLadderTimeBean;
        }else{
            List<SellerLadderTimeBean> mListTime = new ArrayList<>();
            for (int i = 0; i < 2; i++) {
                SellerLadderTimeBean bean = new SellerLadderTimeBean();
                bean.setCurrentTime(mCurrentListSellerLadderTimeBean.get(i).getCurrentTime());
                bean.setStartTime(mCurrentListSellerLadderTimeBean.get(i).getStartTime());
                bean.setEndTime(mCurrentListSellerLadderTimeBean.get(i).getEndTime());
                bean.setMinPrice(mCurrentListSellerLadderTimeBean.get(i).getMinPrice());
                bean.setMaxPrice(mCurrentListSellerLadderTimeBean.get(i).getMaxPrice());
                mListTime.add(bean);
            }
            return mListTime;
        }
    }
    /**
     * Time ladder goods are fetched again before ordering, so the order is built only if the goods
     * is still a time ladder. Other goods go straight to justBuy.
     */
    private void refreshLadderTimePrice() { //进货处理
        if (mIntSpecialType != null && mIntSpecialType.equals(3)) {
            showWaitDialog();
            HashMap<String, String> hashMap = new HashMap<>();
            if (mLongGoodsId != 0) {
                hashMap.put("goodsId", "" + mLongGoodsId);
            }
            hashMap.put("memberId", "" + AppConstants.member.getMemberId());
            hashMap.put("special", special);
            if (!TextUtils.isEmpty(spGoodsCreateTime)) {
                hashMap.put("spGoodsCreateTime", spGoodsCreateTime);
            }
            String url = AppConstants.url_seller_goods_details;
            HgdApi.getRequestInstance().requestDataNew(mScLadderTimeGoodsDetail, hashMap, url, "normal");
        }else{
            justBuy();
        }
    }
    private StringCallback mScLadderTimeGoodsDetail = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            // Errors hide the wait dialog and show an error toast built from the exception.
            UIUtil.showErrorToast(e);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parseLadderTimeGoodsData(response);
        }
    };
    /**
     * If the goods is still type 3, it proceeds to justBuy. Otherwise it toasts that the time
     * ladder is gone and re-renders from the new bean, which also clears the SKU selection, so the
     * user must choose again. Failure codes are handled as in parseData, without touching the
     * empty layout. Exceptions are only logged.
     */
    protected void parseLadderTimeGoodsData(String result) {
        String message = "";
        try {
            JSONObject response = new JSONObject(result);
            if (response.getBoolean("success")) {
                Gson gson = new Gson();
                SellerGoodsDetailBean bean = gson.fromJson(response.getString("data"), SellerGoodsDetailBean.class);
                if (bean != null) {
                    if (bean.getType() != null && bean.getType().equals(3) ) {
                        justBuy();
                    } else {
                        UIUtil.showToast("当前商品已无时间阶梯价");
                        mGoodsDetailBean = bean;
                        initViewPager();
                        initGoodsView();
                        initGoodsProperty();
                        initWebViewData();
                    }
                } else {
                    if (response.has("message")) {
                        message = response.getString("message");
                    }
                    if (!TextUtils.isEmpty(message)) {
                        UIUtil.showToast(getActivity(), message);
                    }
                    popBack(null);
                }
            } else {
                String string = "";
                if (response.has("message")) {
                    string = response.getString("message");
                }
                if (response.has("code")) {
                    message = response.getString("code");
                }
                if (!TextUtils.isEmpty(message)) {
                    if (TextUtils.equals(message, "1001")) {
                        UIUtil.showToast(getActivity(), "身份登录信息失效");
                        LogoutUtils.logout(getActivity());
                    } else if (message.equals("8888")) {
                        if (!TextUtils.isEmpty(string)) {
                            UIUtil.showToast(getActivity(), string);
                        }
                        popBack(null);
                    }
                } else if (!TextUtils.isEmpty(string)) {
                    UIUtil.showToast(getActivity(), string);
                    popBack(null);
                } else {
                    UIUtil.showToast(getActivity(), "商品不存在");
                    popBack(null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds a single-supplier order from the selected SKUs with counts above zero, using the SKU
     * id as both supplier and shop SKU id. A gift line whose SKU matches is attached as a one-item
     * list, so when several gifts match, the last one is kept. The session id and the upper-cased
     * platform are added before the order is handed off.
     */
    private void justBuy() {
        //构建订单信息
        mOrderRequestBean = new SellerOrderRequestBean();
        List<SellerOrderShopBean> mListSellerOrderShopBean = new ArrayList<>();
        SellerOrderShopBean bean = new SellerOrderShopBean();
        bean.setSupId(mLongSupId);
        bean.setSupName(mStrSupName);
        List<SellerOrderGoodsBean> goodsList1 = new ArrayList<>();
        for (SellerSkuAndPrices item : mListSelectSellerSkuAndPrices) {
            if (item.getCnt() > 0) {
                SellerOrderGoodsBean bean1 = new SellerOrderGoodsBean();
                bean1.setGoodsId(mLongGoodsId);
                bean1.setLiveId(liveId);
                bean1.setGoodsCnt(item.getCnt());
                bean1.setSupId(mLongSupId);
                bean1.setSupSkuId(item.getSkuId());
                bean1.setShopSkuId(item.getSkuId());
                bean1.setSkuGoodsPicUrl(item.getPicUrl().getDetailUrl());
                bean1.setGoodsName(mStrGoodsName);
                bean1.setGoodsPicUrl(mListPics);
                bean1.setBothCoupon(bothCoupon);

                bean1.setSupSkuValue(item.getValue());
                bean1.setGoodsPrice(item.getFinalPrice());
                if (mListSellerGiftGoodsBean != null && mListSellerGiftGoodsBean.size()>0) {
                    for (SellerOrderGiftBean gift : mListSellerGiftGoodsBean) {
                        if (gift.getSkuId().equals(item.getSkuId())) {
                            List<SellerOrderGiftBean> mList = new ArrayList<>();
                            mList.add(gift);
                            bean1.setGiftGoods(mList);
                        }
                    }
                }
                goodsList1.add(bean1);
            }
        }
        bean.setGoodsMessage(goodsList1);
        mListSellerOrderShopBean.add(bean);
        mOrderRequestBean.setItems(mListSellerOrderShopBean);
        mOrderRequestBean.setSessionId(CommonMethod.getSessionId());
        mOrderRequestBean.setPlatform(AppConstants.PLATFORM.toUpperCase());

        requestGoodsPickType();
    }
    /**
     * Gift goods with the grant look up their gifts first, which ends in justBuy; all other goods
     * go through the time ladder recheck.
     */
    private void buyNow() {
        if ((mIntegerGrant == null || mIntegerGrant.equals(0)) && (mStrSpecial != null && mStrSpecial.equals("1"))) {
            showCommonDialog("商品价格授权可见，去申请");
            return;
        }
        if (!MyTextUtils.isEmpty(mGoodsDetailBean.getGiftType()) && mIntegerGrant != null && mIntegerGrant.equals(1)) {
            requestGiftData();
        }else{
            refreshLadderTimePrice();
        }
    }
    /**
     * 获取取货方式
     */
    private void requestGoodsPickType() {
        // Hands the built order to SellerOrderBuyConfig, which continues the purchase from this
        // fragment.
        SellerOrderBuyConfig buyConfig = new SellerOrderBuyConfig();
        buyConfig.buyNow(SellerNormalGoodsDetailFragment.this, mOrderRequestBean);
    }
    /**
     * 获取赠品信息
     */
    private void requestGiftData() {
        // The gift query lists goods, count, SKU and supplier for each selected SKU with a count
        // above zero; the answer goes to parseGiftInfo.
        showWaitDialog();
        //构造goodsId,skuId,num
        SellerGiftTotalRequestBean bean = new SellerGiftTotalRequestBean();
        List<SellerGiftRequestBean> skuList = new ArrayList<>();
        for (SellerSkuAndPrices item : mListSelectSellerSkuAndPrices) {
            if (item.getCnt() > 0) {
                SellerGiftRequestBean bean1 = new SellerGiftRequestBean();
                bean1.setGoodsId(mLongGoodsId);
                bean1.setGoodsNum(item.getCnt());
                bean1.setSkuId(item.getSkuId());
                bean1.setSupId(mLongSupId);
                skuList.add(bean1);
            }
        }
        bean.setSkuList(skuList);
        String mStrRequestBody = new Gson().toJson(bean);
        HgdApi.getRequestInstance().requestDataWithJson(mCallbackGift, mStrRequestBody, "/api/v4/sup/goods/give/getExtensionList","true");
    }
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
    /**
     * Items are read as a gift list and passed on. An unsuccessful reply goes to
     * CommonMethod.handleApiException and stops the purchase there.
     */
    private void parseGiftInfo(String result) {
        try {
            JSONObject mJsonResponse = new JSONObject(result);
            if (mJsonResponse.getBoolean("success")) {
                Gson gson = new Gson();
                List<SellerGoodsGiftBean> giftList = gson.fromJson(mJsonResponse.getString("items"), new TypeToken<List<SellerGoodsGiftBean>>() {}.getType());
                handleGiftInfo(giftList);
            }else{
                CommonMethod.handleApiException(getMyActivity(), mJsonResponse);
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast("获取赠品失败,数据异常");
        }
    }
    /**
     * 处理赠品信息
     * @param listGift
     */
    private void handleGiftInfo(List<SellerGoodsGiftBean> listGift) {
        // Starts a fresh list so gifts from an earlier attempt are dropped. Only entries with a
        // give count above zero become order gifts, priced 0, with the give SKU as both shop and
        // supplier SKU. justBuy runs even when no gift remains.
        mListSellerGiftGoodsBean = new ArrayList<>();
        if (listGift != null && listGift.size() > 0) {
            for (SellerGoodsGiftBean bean : listGift) {
                if (bean.getGiveNum() != null && bean.getGiveNum() > 0) {
                    SellerOrderGiftBean giftBean = new SellerOrderGiftBean();
                    giftBean.setSkuId(bean.getSkuId());
                    giftBean.setGoodsCnt(bean.getGiveNum());
                    giftBean.setGoodsId(bean.getGoodsId());
                    giftBean.setGoodsName(bean.getGoodsName());
                    giftBean.setGoodsPrice(0d);//默认为0
                    giftBean.setShopSkuId(bean.getGiveSkuId());//默认为给出商品的skuId
                    giftBean.setSupSkuId(bean.getGiveSkuId());
                    giftBean.setSkuName(bean.getGiveSkuName());
                    giftBean.setGiveGoodsSku(bean.getGiveGoodsSku());
                    mListSellerGiftGoodsBean.add(giftBean);
                }
            }
        }
        justBuy();
    }

    @Override
    public void onDestroy() {
        // The WebView's cache is cleared and the view destroyed, and messages already queued on
        // the handler are removed so they are not handled after destruction.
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
        // Analytics page end and start are paired in onPause and onResume under the same page
        // name.
        MobclickAgent.onPageEnd("商品详情");
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("商品详情");
    }

    /**
     * Any callback from the promotion dialog opens the supplier's promotion detail page.
     */
    private void showSupPromotionDialog() {
        SupPromotionDialog supPromotionDialog = new SupPromotionDialog(getMyActivity(), mShopPromotionDetailBean);
        supPromotionDialog.setCancelable(true);
        supPromotionDialog.setCanceledOnTouchOutside(true);
        supPromotionDialog.show();
        supPromotionDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int info) {
                Bundle bundle = new Bundle();
                bundle.putLong("supId", mLongSupId);
                SellerNormalGoodsDetailFragment.this.openPage("seller_promotion_detail", bundle, true);
            }
        });
    }
    /**
     * The dialog cannot be dismissed with back or an outside touch. Confirming, which reports 1,
     * rechecks coupon eligibility and reloads the coupon list.
     */
    private void showCouponEndDialog(String title,String content,String finish) {
        SingleCommonDialog singleDialog = new SingleCommonDialog(getMyActivity(), title, content, finish);
        singleDialog.setCancelable(false);
        singleDialog.setCanceledOnTouchOutside(false);
        singleDialog.show();
        singleDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int info) {
                if (info == 1) {
                    HgdApi.getRequestInstance().judgeSuitableCoupon("shop", mLongSupId, mLongGoodsId, mHandlerSafe);
                    requestCouponData();
                }
            }
        });
    }

    /**
     * The bundle is copied through a Gson round trip, so the dialog works on a separate object
     * from the one in the adapter list. The dialog's callbacks handle store entry, authorization,
     * add to cart (HgdApi supCartEdit, answered in mHandlerSafe) and buying
     * (SellerMixSuperBuyConfig).
     */
    private void showMixSuperDialog(SellerMixSuperTotalBean mixSuperTotalBean) {
        Gson gson = new Gson();
        String gsonMixSuperString = gson.toJson(mixSuperTotalBean);
        mSellerMixSuperTotalBean = gson.fromJson(gsonMixSuperString,SellerMixSuperTotalBean.class);
        mDialogMixSuper = new SellerMixSuperDialog(getMyActivity(),SellerNormalGoodsDetailFragment.this, mSellerMixSuperTotalBean);
        mDialogMixSuper.setCancelable(true);
        mDialogMixSuper.setCanceledOnTouchOutside(true);
        mDialogMixSuper.show();
        mDialogMixSuper.setCallBack(new MixSuperSpecCallback() {
            @Override
            public void enterSup(Long supId) {
                Bundle bundle = new Bundle();
                bundle.putLong("supId", supId);
                SellerNormalGoodsDetailFragment.this.openPage("sup_store_detail", bundle, true);
            }

            @Override
            public void applyGrantDialog(SellerMixSuperBean bean) {
                // The bundle item is kept so the BRAND_IS_ACCREDIT_SUCCESSFUL branch can build the
                // apply page from it.
                mSellerMixSuperBean = bean;
                showCommonDialog(bean, "该供货商设置了进货限制，请先申请授权");
            }

            @Override
            public void applyGrant(SellerMixSuperBean bean) {
                mSellerMixSuperBean = bean;
                requestIsAccredit(bean);
            }

            @Override
            public void addCart(List<SellerMixSuperBean> listSellerMixSuperBean) {

            }

            @Override
            public void addCart(List<SellerMixSuperBean> listSellerMixSuperBean, int entrance) {
                handleCartParamsChange("add", listSellerMixSuperBean, entrance);
            }

            @Override
            public void buyClick(List<SellerMixSuperBean> listSellerMixSuperBean) {

            }

            @Override
            public void buyClick(List<SellerMixSuperBean> listSellerMixSuperBean, int entrance) {
                SellerMixSuperBuyConfig mixSuperBuyConfig = new SellerMixSuperBuyConfig();
                // Buys with the copied bundle and the items chosen in the dialog, passing along
                // the entrance value.
                mixSuperBuyConfig.buyNow(SellerNormalGoodsDetailFragment.this, mSellerMixSuperTotalBean, listSellerMixSuperBean, entrance);
            }
        });
    }

    /**
     * 搭配购授权提示
     * @param mixSuperBean
     * @param content
     */
    private void showCommonDialog(SellerMixSuperBean mixSuperBean, String content) {
        // Bundle version of the prompt: confirming checks authorization for the given bundle
        // item's brand and supplier.
        NewCommonDialog dialog = new NewCommonDialog(getMyActivity(), content);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(result -> {
            if (result == 1) {
                requestIsAccredit(mixSuperBean);
            }
        });
    }

    private void requestIsAccredit(SellerMixSuperBean bean) {
        showWaitDialog();
        // A null brand id is sent as an empty string. The answer arrives in mHandlerSafe as the
        // BRAND_IS_ACCREDIT success or fail message.
        HgdApi.getRequestInstance().brandIsAccredit((bean.getBrandId() == null ? "" : "" + bean.getBrandId()),"" + bean.getSupId(),mHandlerSafe);
    }

    /**
     * Edits the cart for bundle items with the given type and entrance behind a wait dialog; the
     * results arrive in mHandlerSafe as the SUP_CARTS_EDIT success or fail message.
     */
    private void handleCartParamsChange(String type, List<SellerMixSuperBean> listSellerMixSuperBean, int entrance) {
        showWaitDialog();
        HgdApi.getRequestInstance().supCartEdit(type, listSellerMixSuperBean, entrance, mHandlerSafe);
    }
}
