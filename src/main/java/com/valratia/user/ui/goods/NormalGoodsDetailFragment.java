/*
 * Shows one product's detail page and drives its purchase and share actions. requestData issues
 * three requests in turn, for SKU info, cart count and goods detail, using the ids from the
 * fragment arguments. The goods-detail response then starts further requests for coupons, reviews,
 * shop scores and the shop promotion. Views are bound once in initView and filled by the parse
 * methods. These methods share state through fields such as ids, the chosen SKU, the count and the
 * price, and the spec dialog callback overwrites those fields later. Coupon loading may first wait
 * for a Baidu location fix or a 10 second timeout through mHandlerSafe; a chain of order callbacks
 * fills one OrderRequestBean before opening submit_order, and sharing goes through the Umeng
 * poster flow or straight to the WeChat SDK.
 */
package com.valratia.user.ui.goods;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dingapp.andriod.z20.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.bean.ContactMemberBean;
import com.valratia.bean.CouponReceiveBean;
import com.valratia.bean.PickInfoBean;
import com.valratia.bean.ShopPromotionDetailBean;
import com.valratia.callback.BaseCallBack;
import com.valratia.callback.ChooseCallback;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.AppContext;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.AndroidUtil;
import com.valratia.core.util.ButtonIsFastClickUtils;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.BaseDialog;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.handler.HandlerSafe;
import com.valratia.handler.WxBitmapAsyncTask;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.SellerGoodsCouponGoodsRequestBean;
import com.valratia.seller.bean.SellerGoodsCouponRequestBean;
import com.valratia.seller.pay.weixin.Util;
import com.valratia.user.adapters.CouponAdapter;
import com.valratia.user.adapters.DoorCouponOneAdapter;
import com.valratia.user.adapters.DoorCouponThreeAdapter;
import com.valratia.user.adapters.DoorCouponTwoAdapter;
import com.valratia.user.adapters.GoodsDetailEvaluateAdapter;
import com.valratia.user.adapters.SkuInfoPicAdapter;
import com.valratia.user.bean.CouponType;
import com.valratia.user.bean.GoodsDetailNewBean;
import com.valratia.user.bean.GoodsDetailSkuInfoBean;
import com.valratia.user.bean.GoodsEvaluateDetailBean;
import com.valratia.user.bean.GoodsEvaluateTotalBean;
import com.valratia.user.bean.OrderCouponBean;
import com.valratia.user.bean.OrderGoodsBean;
import com.valratia.user.bean.OrderGoodsCouponBean;
import com.valratia.user.bean.OrderRequestBean;
import com.valratia.user.bean.OrderShopBean;
import com.valratia.user.bean.OrderShopPromotionBean;
import com.valratia.user.bean.OrderShopPromotionGiftBean;
import com.valratia.user.bean.SelectSpecRequestBean;
import com.valratia.user.bean.SelectSpecResultBean;
import com.valratia.user.bean.ShopEvaluateTotalBean;
import com.valratia.user.bean.ShopPromotionGoodsRequestBean;
import com.valratia.user.bean.ShopPromotionRequestBean;
import com.valratia.user.bean.ShopPromotionShopRequestBean;
import com.valratia.user.callback.SelectSpecCallback;
import com.valratia.user.db.orm.GoodsPicNewBean;
import com.valratia.user.dialog.ContactMemberDialog;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.user.dialog.NewSelectSpecDialog;
import com.valratia.user.dialog.PlaceOrderRemindDialog;
import com.valratia.user.dialog.ShareGoodsPosterDialog;
import com.valratia.user.dialog.ShopPromotionDialog;
import com.valratia.user.util.GlideImageLoader;
import com.valratia.user.util.GlideUtils;
import com.valratia.user.util.ImageUtils;
import com.valratia.user.util.LogoutUtils;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.PrefUtil;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.WebViewUtils;
import com.valratia.view.EmptyLayout;
import com.valratia.view.banner.Banner;
import com.valratia.view.banner.listener.OnBannerListener;
import com.valratia.view.countdownview.CountdownView;
import com.valratia.view.photopickup.SelectImageBean;
import com.valratia.view.photopickup.intent.PhotoPreviewIntent;
import com.valratia.view.recyclerview.GridSpacingItemDecoration;
import com.valratia.view.recyclerview.MultiItemTypeAdapter;
import com.valratia.view.recyclerview.RecycleViewDivider;
import com.valratia.view.textview.LastInputEditText;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 商品详情
 */
public class NormalGoodsDetailFragment extends BaseFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Log tag passed to every LoggerUtil call in this class. It differs from the class name, so
     * filter debug output by this string.
     */
    private static final String TAG = "GoodsDetailFragment";

    /**
     * Inflated once in onCreateView and then kept, so a recreated view gets back the same view
     * tree and the views already bound to the fields below.
     */
    private View mViewLayout;//主布局View

    private RelativeLayout mRlGoodsBanner;//商品轮播Layout
    private Banner mBanner;//商品轮播

    private ConstraintLayout mClGoodsSpike;//秒杀商品layout
    private LinearLayout mLlSpikeNotice;//秒杀开启通知
    private TextView mTvSpikeNotice;//秒杀开启通知 距离开始文字
    private TextView mTvSpikePrice;//秒杀总价
    private TextView mTvSpikePriceOld;//秒杀原价
    private TextView mTvSpikeDiscountHint;//秒杀商品 加入进货卡均可享受折扣提示文字
    private LinearLayout mLlTimerSpike;//秒杀倒计时
    private CountdownView mCountdownView;//秒杀倒计时

    private LinearLayout mLlGoodsNormal;//普通商品layout
    private TextView mTvNormalTotalPrice;//普通商品价格区间
    private TextView mTvDiscountHint;//加入进货卡均可享受折扣提示文字

    private LinearLayout mLlShareMoney;//分享最高赚
    private TextView mTvShareMoney;//分享最高赚

    private LinearLayout mLlShopPromotion;//店铺促销信息layout
    private TextView mTvShopPromotionInfo;//店铺促销信息显示

    private TextView mTvGoodsName;//商品名称
    private TextView mTvSubTitle;//商品描述
    private TextView mTvSale;//销量

    private TextView mTvEvaluateNum;//商品评价数量
    private TextView mTvNoRate;//商品无好评率
    private TextView mTvRate;//商品好评率
    private RecyclerView mRvEvaluate;//商品评价
    private GoodsDetailEvaluateAdapter mGoodsDetailEvaluateAdapter;//商品评价Adapter

    private SimpleDraweeView mIvShopHead;//店铺头像
    private TextView mTvShopName;//店铺名称
    private TextView mTvServiceScore;//店铺服务评分
    private TextView mTvDeliverScore;//店铺送货的速度评分
    private TextView mTvRepairScore;//店铺维修服务评分
    private TextView mTvEnterShop;//进入店铺

    private LinearLayout mLlSelectSpec;//选择规格
    private RecyclerView mRvSpecPic;//Sku规格规格
    private SkuInfoPicAdapter mSkuInfoPicAdapter;
    private TextView mTvSpecNum;//Sku规格数量

    private LinearLayout mLlHasSpec;//有规格
    private TextView mTvSpecName;//有规格显示规格名
    private SimpleDraweeView mIvSpecPic;//有规格显示图片
    private ImageView mTvReduceNum;//减
    private LastInputEditText mEtBuyNum;//购买数量
    private ImageView mTvAddNum;//加

    private LinearLayout mLlSelectCoupon;//选择优惠券
    private TextView mTvCouponMoney;//领取优惠券
    private RecyclerView mRvCoupon;//优惠券
    private CouponAdapter mCouponAdapter;

    private TextView mTvGoodsComment;//评价
    private TextView mTvGoodsDetail;//详情
    private WebView mWebViewGoodsDetail;//商品详情图片

    private TextView mTvGoToShop;//进入店铺
    private TextView mTvContact;//联系
    private TextView mTvAddCart;//加入购物车
    private FrameLayout mFlCartCounts;//购物车数量FrameLayout
    private TextView mTvCartCounts;//购物车数量
    private TextView mTvBuyNow;//立即购买

    private DoorCouponOneAdapter mDoorCouponOneAdapter;
    private DoorCouponTwoAdapter mDoorCouponTwoAdapter;
    private DoorCouponThreeAdapter mDoorCouponThreeAdapter;

    private IWXAPI wxApi;
    private NewSelectSpecDialog mDialogSpec;//选择规格
    private PlaceOrderRemindDialog mRemindDialog;//下单提示

    private SwipeRefreshLayout swipeRefreshLayout;
    private EmptyLayout mEmptyLayoutLoading;

    /**
     * Unit price used for ordering. It comes from the SKU info (the single price, or the min price
     * when there are no SKUs) and is replaced by the spec dialog's selected price when that is
     * nonzero. buyNow multiplies it by mIntGoodsCnt.
     */
    private double mDoubleNormalPrice;//获取普通商品价格
    /**
     * Set in buyNow as unit price times count, e.g. 12.5 × 3 = 37.5.
     */
    private double mDoubleTotalPrice;//商品的总价格

    private Long mLongSaleCnt;//商品销量

    /**
     * Null counts as switched on: initGoodsView hides the share row only when this is non-null and
     * false.
     */
    private Boolean shareActivityState;//分享赚开关
    /**
     * When true, clicking the share row shows a notice dialog instead of sharing at once, and the
     * money text handed to the poster dialog is left empty.
     */
    private Boolean blackUser;//黑名单
    /**
     * Only an explicit false hides the coupon row in requestCouponData and shows the discount
     * hints; null behaves like true. The value is also copied into the order goods bean.
     */
    private Boolean bothCoupon;//是否使用优惠券
    /**
     * Read only for spike goods: 0 takes the not-yet-started branch in initGoodsView, which
     * disables buy-now. Any other value, including null, takes the running-sale branch.
     */
    private Integer checkStatus;
    /**
     * Every request that carries spikeId sends -1 when this is null. initGoodsView overwrites it
     * with the server's value after each detail load.
     */
    private Long mLongSpikeId;//秒杀id
    private Integer mIntShopSkuId;//商品Sku id
    private Long mIntBarcodeId;//条目编码Id
    private String mStrSupSkuUnitName;//商品单位
    private String skuGoodsPicUrl;//sku商品图片
    private String mStrGoodsSkuNo;//商品Sku编码
    private Integer skuValueCnt;//商品Sku规格选项计数
    private String mStrSupSkuValue;//商品Sku规格值
    /**
     * Per-person purchase limit taken from the spec dialog result. Null or -1 switches off the
     * limit checks in onClick, and it is reset to null whenever SKU info reloads with SKUs.
     */
    private Integer mIntLimitNum;//限购数
    /**
     * Working count for the plus and minus buttons. It is re-read from mEtBuyNum before each
     * change, so a number typed by hand is respected.
     */
    private int mIntGoodsChooseNum = 1;//商品选择数量
    /**
     * Count sent with add-to-cart and with the order. It is taken from mEtBuyNum before the spec
     * dialog opens and is then replaced by the count the dialog returns.
     */
    private int mIntGoodsCnt;//加入到进货卡的商品数量

    /**
     * Sent with the coupon list request only when both coordinates are non-empty. They are filled
     * from the cached app location or a fresh fix, and blanked when the fix is unusable.
     */
    private String mStrLongitude;
    private String mStrLatitude;

    /**
     * Cleared when a fix is started and set as soon as the listener fires. The timeout message
     * requests coupons only while this is still false, so a fix that arrives within 10 seconds
     * prevents the fallback request.
     */
    private boolean mIsLocSuccess;// 是否定位成功
    private LocationClient mLocationClient;

    private static final int ACCESS_COARSE_LOCATION = 102;
    /**
     * This is a Message code for the location timeout, not a duration; the 10 second delay is set
     * in requestCouponWithLoc. Its value 0 shares the what space with the codes
     * GOODS_EVALUATE_TOTAL_SUCCESSFUL, SHOP_EVALUATE_TOTAL_SUCCESSFUL, SHOP_PROMOTION_DETAIL_FAIL
     * and SHOP_PROMOTION_DETAIL_SUCCESSFUL handled in mHandlerSafe.
     */
    private static final int mIntBaiduLocationTimeOut = 0;

    /**
     * Web link used by share(int). When it is empty, the share thread shows a toast and sends
     * nothing.
     */
    private String mStrShareUrl;
    /**
     * Share amount handed to the poster dialog. It stays empty when the share row is off or the
     * user is on the black list, otherwise it is the bonus followed by the yuan suffix.
     */
    private String mStrShareMoneyContent;//分享最高赚金额

    private static final String GOODS_POSTER_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ShopApp/";
    private static final int SAVE_GOODS_POSTER_PHOTO = 101;
    private int mIntState = -1;//当前购物车中是否存在该商品

    private Long mLongShopId;//商家Id
    private String mStrShopName;
    private Long mLongGoodsId;//商品id
    private String mStrGoodsNo;//商品编码
    /**
     * Added to the detail and SKU requests only when the argument was present in the bundle.
     */
    private Integer spikeTime;

    private Integer mIntType;

    /**
     * Both bitmaps come from WxBitmapAsyncTask applied to the first goods picture. share uses
     * mBitmapShare and shareMini uses mBitmapMiNi, and each falls back to the share logo drawable
     * while still null.
     */
    private Bitmap mBitmapShare;//分享给微信格式图片
    private Bitmap mBitmapMiNi;//分享给微信格式图片
    private Bitmap mBitmapGoodsPoster;//生成的海报bitmap

    /**
     * True when the last SKU info listed at least one SKU.
     */
    private boolean mHasSpec = false;//有规格
    /**
     * Set while parseCartData runs and cleared at its end. cartListener drops any response that
     * arrives while it is set.
     */
    private boolean mFlagCart = false;

    private String mStrGoodsName;
    private String mStrSubTitle;
    private String mStrDetails;//商品详情

    private UMImage mUMImage;

    /**
     * Null until the first successful detail parse. Add-cart, buy-now and share clicks return
     * silently while it is null.
     */
    private GoodsDetailNewBean mGoodsDetailBean;
    private ShopPromotionDetailBean mShopPromotionDetailBean;
    /**
     * Null until SKU info parses. showSelectSpecDialog refetches instead of opening while it is
     * null.
     */
    private GoodsDetailSkuInfoBean mGoodsDetailSkuInfoBean;
    private List<GoodsDetailSkuInfoBean.SkuInfoDTO> mListSkuValueList;
    private List<GoodsPicNewBean> mListPics;
    private List<CouponReceiveBean> mListCoupon;

    //下单信息
    private OrderRequestBean mOrderRequestBean;
    /**
     * Only 1 selects the spike layout; any other value keeps normal pricing and an enabled buy
     * button.
     */
    private int spikeCheck;//是否秒杀 1是 0不是
    /**
     * Set by the coupon row click so that the next coupon list result opens the coupon dialog
     * once. refreshCouponData clears it, so background refreshes only update a dialog that is
     * already open.
     */
    private boolean mIsNeedShowCouponDialog = false;

    /**
     * Stamped in onResume. onStop reports the span up to endPlayTime as viewing time.
     */
    private long startPlayTime = 0;
    private long endPlayTime = 0;


    private ImageView mIvCouponDialogClose;
    private RecyclerView mRvCouponDialog;
    /**
     * Built the first time it is shown and reused after that. mCouponAdapter and mRvCouponDialog
     * exist only once this has been built.
     */
    private Dialog mDialogCoupon;

    /**
     * Receives the location timeout plus result messages from the HgdApi review-count, shop-score
     * and shop-promotion calls made in initGoodsView. For each result, msg.obj carries the parsed
     * bean, or null.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case mIntBaiduLocationTimeOut://定位超时
                    if (!mIsLocSuccess) {
                        requestCouponData();
                    }
                    break;
                case HgdApi.GOODS_EVALUATE_TOTAL_SUCCESSFUL://商品评价个数和好评率
                    GoodsEvaluateTotalBean goodsEvaluateTotalBean = (GoodsEvaluateTotalBean) msg.obj;
                    if (goodsEvaluateTotalBean != null) {
                        // Totals above 999 collapse to a fixed 999+ label; otherwise the raw total
                        // is printed, e.g. 42 gives （共42条）.
                        if (goodsEvaluateTotalBean.getTotalAll() != null && goodsEvaluateTotalBean.getTotalAll().intValue() > 999) {
                            mTvEvaluateNum.setText("（共999+条）");
                        } else {
                            mTvEvaluateNum.setText("（共" + goodsEvaluateTotalBean.getTotalAll() + "条）");
                        }
                        // A non-null, nonzero rate is shown as a truncated percent: 0.956 × 100 =
                        // 95.6, and the int cast gives 95%. A null or zero rate shows the no-rate
                        // label instead; both labels open the review list when clicked.
                        if (goodsEvaluateTotalBean.getGoodRate() != null && Arith.compareTo(goodsEvaluateTotalBean.getGoodRate().doubleValue(), 0.0) != 0) {
                            mTvNoRate.setVisibility(View.GONE);
                            mTvRate.setVisibility(View.VISIBLE);
                            mTvRate.setText("好评率：" + (int) (goodsEvaluateTotalBean.getGoodRate().doubleValue() * 100.0) + "%");
                        } else {
                            mTvNoRate.setVisibility(View.VISIBLE);
                            mTvRate.setVisibility(View.GONE);
                        }
                    }
                    break;
                case HgdApi.SHOP_EVALUATE_TOTAL_SUCCESSFUL://店铺评分
                    ShopEvaluateTotalBean shopEvaluateTotalBean = (ShopEvaluateTotalBean) msg.obj;
                    if (shopEvaluateTotalBean != null) {
                        // Each of the three scores shows the placeholder text only when it is
                        // non-null and exactly zero. Otherwise its value is concatenated into the
                        // label, e.g. 4.8 shows 4.8.
                        if (shopEvaluateTotalBean.getIntegratedStar() != null && Arith.compareTo(shopEvaluateTotalBean.getIntegratedStar().doubleValue(), 0.0) == 0) {
                            mTvServiceScore.setText("暂无");
                        } else {
                            mTvServiceScore.setText("" + shopEvaluateTotalBean.getIntegratedStar());
                        }
                        if (shopEvaluateTotalBean.getDeliverySpeedStar() != null && Arith.compareTo(shopEvaluateTotalBean.getDeliverySpeedStar().doubleValue(), 0.0) == 0) {
                            mTvDeliverScore.setText("暂无");
                        } else {
                            mTvDeliverScore.setText("" + shopEvaluateTotalBean.getDeliverySpeedStar());
                        }
                        if (shopEvaluateTotalBean.getAfterSaleStar() != null && Arith.compareTo(shopEvaluateTotalBean.getAfterSaleStar().doubleValue(), 0.0) == 0) {
                            mTvRepairScore.setText("暂无");
                        } else {
                            mTvRepairScore.setText("" + shopEvaluateTotalBean.getAfterSaleStar());
                        }
                    }
                    break;
                // Clearing the cached bean makes the promotion row click return early, and the row
                // is hidden.
                case HgdApi.SHOP_PROMOTION_DETAIL_FAIL://获取店铺促销失败
                    hideWaitDialog();
                    mShopPromotionDetailBean = null;
                    mLlShopPromotion.setVisibility(View.GONE);
                    break;
                case HgdApi.SHOP_PROMOTION_DETAIL_SUCCESSFUL://获取店铺促销成功
                    hideWaitDialog();
                    mShopPromotionDetailBean = (ShopPromotionDetailBean) msg.obj;
                    // The row appears only when promo is explicitly true. The stored bean is later
                    // passed to ShopPromotionDialog when the row is tapped.
                    if (mShopPromotionDetailBean != null && mShopPromotionDetailBean.getPromo() != null && mShopPromotionDetailBean.getPromo()) {
                        mLlShopPromotion.setVisibility(View.VISIBLE);
                        mTvShopPromotionInfo.setText("" + mShopPromotionDetailBean.getPromoWayDetail());
                    } else {
                        mLlShopPromotion.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public NormalGoodsDetailFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent and only on the first call, so later calls
        // return the cached view.
        if (mViewLayout == null) {
            mViewLayout = View.inflate(getActivity(), R.layout.fragment_goods_detail_host_new, null);
        }
        return mViewLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation; onHiddenChanged reapplies it whenever the fragment becomes
        // visible again.
        setStatusBar();
    }

    private void setStatusBar() {
        // White status bar, followed by StatusBarCompat's dark-background setting for the hosting
        // activity.
        StatusBarCompat.setStatusBarColor(this.getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(this.getMyActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters here. The arguments must be read before initData sends requests keyed by
        // them, and views must be bound before initListener and the parse callbacks touch them.
        // wxApi must exist before any share path, and the location client must be created before
        // the detail response can reach requestCouponWithLoc.
        initReceiver();
        initShare();
        initBundleData();
        initView(this.getView());
        initLocation();
        initListener();
        initData();
    }

    private void initReceiver() {
        // A broadcast with this action reloads the page through mReceiver. onDestroy unregisters
        // the same receiver, so the register and unregister calls must stay paired.
        IntentFilter filter = new IntentFilter("com.valratia.action.GOODS_DETAIL");
        getMyActivity().registerReceiver(mReceiver, filter);
    }

    private void initBundleData() {
        // Each key is optional, and a missing key leaves its field null. The request builders then
        // leave that parameter out, or send -1 for spikeId.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            if (bundle.containsKey("goodsId")) {
                mLongGoodsId = bundle.getLong("goodsId");
            }

            if (bundle.containsKey("shopId")) {
                mLongShopId = bundle.getLong("shopId");
            }

            if (bundle.containsKey("goodsNo")) {
                mStrGoodsNo = bundle.getString("goodsNo");
            }

            if (bundle.containsKey("spikeId")) {
                mLongSpikeId = bundle.getLong("spikeId");
            }

            if (bundle.containsKey("spikeTime")) {
                spikeTime = bundle.getInt("spikeTime");
            }
        }
    }

    private void initShare() {
        // Creates and registers the WeChat API object used by share and shareMini, and prepares a
        // default UMImage from the share logo. shareToThirdPlatform later replaces mUMImage with
        // the poster bitmap.
        wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID", true);
        wxApi.registerApp("YOUR_WX_APP_ID");
        mUMImage = new UMImage(getActivity(), BitmapFactory.decodeResource(getResources(), R.drawable.share_logo));
    }

    private void initView(View view) {

        swipeRefreshLayout = view.findViewById(R.id.srl_main);
        mEmptyLayoutLoading = view.findViewById(R.id.empty_layout);

        mRlGoodsBanner = view.findViewById(R.id.rl_banner);
        mBanner = view.findViewById(R.id.banner);

        mLlGoodsNormal = view.findViewById(R.id.ll_goods_normal);
        mTvNormalTotalPrice = view.findViewById(R.id.tv_total_price);
        mTvDiscountHint = view.findViewById(R.id.tv_discount_hint);

        mClGoodsSpike = view.findViewById(R.id.cl_goods_spike);
        mLlSpikeNotice = view.findViewById(R.id.ll_spike_notice);
        mTvSpikeNotice = view.findViewById(R.id.tv_spike_notice);
        mTvSpikePrice = view.findViewById(R.id.tv_spike_price);
        mTvSpikePriceOld = view.findViewById(R.id.tv_spike_price_old);
        // Strike-through styling for the original price shown next to the spike price.
        mTvSpikePriceOld.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mTvSpikeDiscountHint = view.findViewById(R.id.tv_spike_discount_hint);
        mLlTimerSpike = view.findViewById(R.id.ll_timer_spike);
        mCountdownView = view.findViewById(R.id.cv_timer_spike);

        mLlShareMoney = view.findViewById(R.id.ll_share_money);
        mTvShareMoney = view.findViewById(R.id.tv_share_money);

        mLlShopPromotion = view.findViewById(R.id.ll_shop_promotion);
        mTvShopPromotionInfo = view.findViewById(R.id.tv_shop_promotion_info);

        mTvGoodsName = view.findViewById(R.id.des);
        mTvSubTitle = view.findViewById(R.id.sub_title);
        mTvSale = view.findViewById(R.id.tv_sales);

        mTvEvaluateNum = view.findViewById(R.id.tv_evaluate_num);
        mTvNoRate = view.findViewById(R.id.tv_no_rate);
        mTvRate = view.findViewById(R.id.tv_rate);
        mRvEvaluate = view.findViewById(R.id.rv_evaluate);
        mRvEvaluate.setLayoutManager(new LinearLayoutManager(getMyActivity()));
        // 1dp light gray divider between review rows.
        mRvEvaluate.addItemDecoration(new RecycleViewDivider(getMyActivity(), LinearLayoutManager.VERTICAL, DensityUtils.dip2px(getMyActivity(), 1), Color.parseColor("#FFE1E1E1")));
        // Starts empty; parserEvaluateListData fills it with at most two reviews.
        mGoodsDetailEvaluateAdapter = new GoodsDetailEvaluateAdapter(getMyActivity(), NormalGoodsDetailFragment.this,null);
        mRvEvaluate.setAdapter(mGoodsDetailEvaluateAdapter);

        mIvShopHead = view.findViewById(R.id.iv_shop_head);
        mTvShopName = view.findViewById(R.id.tv_shop_name);
        mTvEnterShop = view.findViewById(R.id.tv_shop);

        mTvServiceScore = view.findViewById(R.id.tv_service_score);
        mTvDeliverScore = view.findViewById(R.id.tv_deliver_score);
        mTvRepairScore = view.findViewById(R.id.tv_repair_score);

        mLlSelectSpec = view.findViewById(R.id.ll_select_spec);
        mRvSpecPic = view.findViewById(R.id.rv_spec_pic);
        // Six columns with 8dp spacing. initGoodsSkuInfoView never passes more than six items, so
        // the grid holds a single row.
        mRvSpecPic.setLayoutManager(new GridLayoutManager(getMyActivity(), 6));
        mRvSpecPic.addItemDecoration(new GridSpacingItemDecoration(6, DensityUtils.dip2px(getMyActivity(), 8), 0, false));
        mTvSpecNum = view.findViewById(R.id.tv_spec_num);

        mLlHasSpec = view.findViewById(R.id.ll_has_spec);
        mTvSpecName = view.findViewById(R.id.tv_spec_name);
        mIvSpecPic = view.findViewById(R.id.iv_spec);
        mTvReduceNum = view.findViewById(R.id.tv_reduce);
        mEtBuyNum = view.findViewById(R.id.tv_num);
        mTvAddNum = view.findViewById(R.id.tv_add);

        mLlSelectCoupon = view.findViewById(R.id.ll_select_coupon);
        mTvCouponMoney = view.findViewById(R.id.tv_coupon_money);
        mRvCoupon = view.findViewById(R.id.rv_coupon);
        mTvGoodsComment = view.findViewById(R.id.tv_comment);
        mTvGoodsDetail = view.findViewById(R.id.tv_goods_detail);

        mWebViewGoodsDetail = view.findViewById(R.id.wv_goods);
        WebViewUtils.initWebView(mWebViewGoodsDetail);
        mTvGoToShop = view.findViewById(R.id.tv_enter_shop);
        mTvContact = view.findViewById(R.id.tv_contacts);
        mTvAddCart = view.findViewById(R.id.tv_add_cart);
        mTvBuyNow = view.findViewById(R.id.tv_buy_now);
        mFlCartCounts = view.findViewById(R.id.fl_cart_counts);
        mTvCartCounts = view.findViewById(R.id.tv_cart_counts);

        // An ImageView that is never placed in the layout. It starts with the share logo,
        // initGoodsView passes it to GlideUtils with the first goods picture, and share and
        // shareMini read its drawable as the fallback thumbnail.
        mIvShareLogo = new ImageView(getActivity());
        mIvShareLogo.setImageResource(R.drawable.share_logo);


        mSkuInfoPicAdapter = new SkuInfoPicAdapter(getMyActivity(), null);
        mRvSpecPic.setAdapter(mSkuInfoPicAdapter);

        // Turns any finger lift on the thumbnail grid into a click on mLlSelectSpec, so touching a
        // thumbnail opens the spec dialog. Returning false leaves the touch to the RecyclerView.
        mRvSpecPic.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP ){
                    mLlSelectSpec.performClick();
                }
                return false;
            }
        });

        // A tap on a single thumbnail is forwarded the same way, to the spec row.
        mSkuInfoPicAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                mLlSelectSpec.performClick();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

    }

    private void initListener() {
        // Every view here routes to onClick, which switches on the view id; tv_shop and
        // tv_enter_shop share one case.
        mLlShareMoney.setOnClickListener(this);
        mLlShopPromotion.setOnClickListener(this);
        mLlSelectSpec.setOnClickListener(this);
        mLlHasSpec.setOnClickListener(this);
        mTvGoodsComment.setOnClickListener(this);
        mTvGoodsDetail.setOnClickListener(this);
        mTvAddNum.setOnClickListener(this);
        mTvReduceNum.setOnClickListener(this);
        mTvAddCart.setOnClickListener(this);
        mTvBuyNow.setOnClickListener(this);
        mTvNoRate.setOnClickListener(this);
        mTvRate.setOnClickListener(this);
        mTvEnterShop.setOnClickListener(this);
        mTvGoToShop.setOnClickListener(this);
        mTvContact.setOnClickListener(this);
        mFlCartCounts.setOnClickListener(this);
        mLlSelectCoupon.setOnClickListener(this);
        // Tapping the error layout switches it to loading and repeats the whole requestData round.
        mEmptyLayoutLoading.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestData();
            }
        });
        // Pull-to-refresh repeats requestData. The spinner is stopped in both outcomes of the
        // goods-detail callback.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData();
            }
        });
    }

    private void initData() {
        // Also reached from mReceiver, so each reload broadcast replaces mRemindDialog with a new
        // instance. Back and outside touches can't dismiss it; the spec dialog callback shows it
        // for buy-now.
        requestData();
        mRemindDialog = new PlaceOrderRemindDialog(getContext());
        mRemindDialog.setCancelable(false);
        mRemindDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Plus button: it reads the typed count, refuses to go past 9999, then enforces the
            // limit with >=. For example, with limit 5 a field showing 5 gives the toast and is
            // rewritten to 5, while a field showing 4 becomes 5.
            case R.id.tv_add://商品数量选择加号
                if (TextUtils.isEmpty(mEtBuyNum.getText().toString())) {
                    UIUtil.showToast(getActivity(), "请输入商品数量");
                    return;
                }
                mIntGoodsChooseNum = Integer.parseInt(mEtBuyNum.getText().toString());

                if (mIntGoodsChooseNum + 1 > 9999) {
                    UIUtil.showToast(getActivity(), "亲，该宝贝不能购买更多哦");
                    return;
                }

                if (mIntLimitNum != null && mIntLimitNum != -1) {
                    if (Integer.parseInt(mEtBuyNum.getText().toString()) >= mIntLimitNum) {
                        UIUtil.showToast(getActivity(), "对不起，该商品每人限购数量为" + mIntLimitNum + "，您已无法购买");
                        mIntGoodsCnt = mIntLimitNum;
                        mEtBuyNum.setText("" + mIntGoodsCnt);
                        return;
                    }
                }
                mIntGoodsChooseNum = mIntGoodsChooseNum + 1;
                mEtBuyNum.setText(mIntGoodsChooseNum + "");
                break;
            // Minus button never goes below 1: a field showing 1 gives a toast and stays 1, while
            // 3 becomes 2.
            case R.id.tv_reduce://商品数量选择减号
                if (TextUtils.isEmpty(mEtBuyNum.getText().toString())) {
                    UIUtil.showToast(getActivity(), "请输入商品数量");
                    return;
                }
                mIntGoodsChooseNum = Integer.parseInt(mEtBuyNum.getText().toString());
                if (mIntGoodsChooseNum <= 1) {
                    UIUtil.showToast(getActivity(), "商品不能为0");
                    return;
                }
                mIntGoodsChooseNum = mIntGoodsChooseNum - 1;
                mEtBuyNum.setText(mIntGoodsChooseNum + "");
                break;
            // Login is required before the cart page opens, and isFrom false is passed to that
            // page.
            case R.id.fl_cart_counts://购物车
                if (ButtonIsFastClickUtils.isFastDoubleClick()) {
                    return;
                }

                if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                    openPage("login", null, true);
                    return;
                }
                Bundle bundleCart = new Bundle();
                bundleCart.putBoolean("isFrom", false);
                openPage("home_cart", bundleCart, true);
                break;
            // Highlights the detail tab through refreshChangeView and shows the web view holding
            // the HTML detail.
            case R.id.tv_goods_detail:
                if (ButtonIsFastClickUtils.isFastDoubleClick()) {
                    return;
                }
                refreshChangeView(mTvGoodsDetail);
                mWebViewGoodsDetail.setVisibility(View.VISIBLE);
                break;
            // Opens the shop page. putLong unboxes mLongShopId, so the id must already be known
            // from the arguments or the detail response.
            case R.id.tv_shop:
            case R.id.tv_enter_shop:
                if (ButtonIsFastClickUtils.isFastDoubleClick()) {
                    return;
                }
                Bundle bundleStore = new Bundle();
                bundleStore.putLong("shopId", mLongShopId);
                openPage("door_detail", bundleStore, false);
                break;
            // Requires login, then asks the server for the shop's contact before showing the
            // contact dialog.
            case R.id.tv_contacts:
                if (ButtonIsFastClickUtils.isFastDoubleClick()) {
                    return;
                }

                if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                    openPage("login", null, true);
                    return;
                }
                requestContactMember();
                break;
            // Checks run in this order: fast click, data loaded, login, a positive count, then the
            // limit with >. So a count equal to the limit passes: with limit 5, 5 continues and 6
            // is reset to 5. Only then is the count captured and the spec dialog opened in
            // add-cart mode 1.
            case R.id.tv_add_cart:
                if (ButtonIsFastClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (mGoodsDetailBean == null) {//数据还未获取到
                    return;
                }

                if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                    openPage("login", null, true);
                    return;
                }

                if (!TextUtils.isEmpty(mEtBuyNum.getText().toString()) && Integer.parseInt(mEtBuyNum.getText().toString()) > 0) {
                } else {
                    UIUtil.showToast(getActivity(), "请输入商品数量");
                    return;
                }
                if (mIntLimitNum != null && mIntLimitNum != -1) {
                    if (Integer.parseInt(mEtBuyNum.getText().toString()) > mIntLimitNum) {
                        UIUtil.showToast(getActivity(), "对不起，该商品每人限购数量为" + mIntLimitNum + "，您已无法购买");
                        mIntGoodsCnt = mIntLimitNum;
                        mEtBuyNum.setText("" + mIntGoodsCnt);
                        return;
                    }
                }
                MobclickAgent.onEvent(getActivity(), "add_cart");
                //获取加入到进货卡的商品数量
                mIntGoodsCnt = Integer.parseInt(mEtBuyNum.getText().toString());
                showSelectSpecDialog(1);
                break;
            // Same checks as add-to-cart, except that login is checked after the limit. Mode 2
            // makes the spec dialog callback show mRemindDialog.
            case R.id.tv_buy_now:
                if (ButtonIsFastClickUtils.isFastDoubleClick()) {
                    return;
                }

                if (mGoodsDetailBean == null) {//数据还未获取到
                    return;
                }

                if (!TextUtils.isEmpty(mEtBuyNum.getText().toString()) && Integer.parseInt(mEtBuyNum.getText().toString()) > 0) {
                } else {
                    UIUtil.showToast(getActivity(), "请输入商品数量");
                    return;
                }
                if (mIntLimitNum != null && mIntLimitNum != -1) {
                    if (Integer.parseInt(mEtBuyNum.getText().toString()) > mIntLimitNum) {
                        UIUtil.showToast(getActivity(), "对不起，该商品每人限购数量为" + mIntLimitNum + "，您已无法购买");
                        mIntGoodsCnt = mIntLimitNum;
                        mEtBuyNum.setText("" + mIntGoodsCnt);
                        return;
                    }
                }

                if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                    openPage("login", null, true);
                    return;
                }

                MobclickAgent.onEvent(getActivity(), "buy_now");
                mIntGoodsCnt = Integer.parseInt(mEtBuyNum.getText().toString());
                showSelectSpecDialog(2);
                break;
            // Opens the spec dialog in mode 0, where only the selection is kept. An empty count
            // field is passed as 0.
            case R.id.ll_select_spec:
            case R.id.ll_has_spec:
                if (ButtonIsFastClickUtils.isFastDoubleClick()) {
                    return;
                }
                mIntGoodsCnt = TextUtils.isEmpty(mEtBuyNum.getText().toString()) ? 0 : Integer.parseInt(mEtBuyNum.getText().toString());
                showSelectSpecDialog(0);
                break;
            // Both rate labels open the review list, with shop and goods ids unboxed into the
            // bundle.
            case R.id.tv_no_rate://未评价
            case R.id.tv_rate://已有评价
                MobclickAgent.onEvent(getMyActivity(),"47");
                Bundle bundleEvaluate = new Bundle();
                bundleEvaluate.putLong("shopId",mLongShopId);
                bundleEvaluate.putLong("goodsId",mLongGoodsId);
                openPage("eval_goods", bundleEvaluate, true);
                break;
            // The flag is set before the request so that refreshCouponData opens the dialog with
            // the fresh list. The wait dialog is hidden by the coupon callbacks or by
            // requestCouponData's early exit.
            case R.id.ll_select_coupon://选择优惠券
                if (ButtonIsFastClickUtils.isFastDoubleClick()) {
                    return;
                }

                if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                    openPage("login", null, true);
                    return;
                }

                mIsNeedShowCouponDialog = true;
                showWaitDialog();
                requestCouponList();
                break;
            // Blacklisted users get a notice dialog instead; its callback position 0 in
            // showBaseDialog still continues to the share flow.
            case R.id.ll_share_money://分享最高赚
                if (ButtonIsFastClickUtils.isFastDoubleClick()) {
                    return;
                }

                if (mGoodsDetailBean == null) {//数据还未获取到
                    return;
                }

                if (blackUser != null && blackUser) {
                    showBaseDialog("温馨提示", "系统检测到您有违规行为，禁止参加平台的现金奖励活动，如有疑问请联系客服400-000-0000", AppContext.getInstance().getString(R.string.confirm));
                    return;
                }

                MobclickAgent.onEvent(getActivity(), "distribution");
                //分享前的权限判断
                showShareDialogByPermission();
                break;
            // Returns early while no promotion has loaded, or after a load failed.
            case R.id.ll_shop_promotion://店铺促销
                if(mShopPromotionDetailBean == null){
                    return;
                }
                showShopPromotionDialog();
                break;
        }
    }

    private void initLocation() {
        // Sets up a high-accuracy, GPS-enabled client in bd09ll coordinates with address lookup.
        // It is started only by requestCouponWithLoc, and the listener stops it after the first
        // callback, so one fix serves one coupon request.
        mLocationClient = new LocationClient(AppContext.getAppContext());
        LocationClientOption locationClientOption = new LocationClientOption();
        locationClientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locationClientOption.setCoorType("bd09ll");
        locationClientOption.setIsNeedAddress(true);
        locationClientOption.setOpenGps(true);
        locationClientOption.SetIgnoreCacheException(false);
        locationClientOption.setEnableSimulateGps(false);

        mLocationClient.setLocOption(locationClientOption);
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                LoggerUtil.d(TAG, "onReceiveLocation");
                // Set first, so that a pending timeout message sees success and does not request
                // coupons again.
                mIsLocSuccess = true;
                mLocationClient.stop();
                // With no location object, coupons are requested using whatever coordinates the
                // fields already hold.
                if (bdLocation == null) {
                    LoggerUtil.d(TAG, "location == null");
                    requestCouponData();
                    return;
                }
                mStrLongitude = bdLocation.getLongitude() + "";
                mStrLatitude = bdLocation.getLatitude() + "";

                // A fix is cached app-wide, with its time, only when both coordinates are
                // non-empty and neither prints as 4.9E-324. Otherwise both are blanked, so
                // requestCouponData leaves them out.
                if (!TextUtils.isEmpty(mStrLongitude) && !TextUtils.isEmpty(mStrLatitude) && !"4.9E-324".equalsIgnoreCase(mStrLongitude) && !"4.9E-324".equalsIgnoreCase(mStrLatitude)) {
                    AppContext.getInstance().setLongitude(mStrLongitude);
                    AppContext.getInstance().setLatitude(mStrLatitude);
                    AppContext.getInstance().setLocTime(System.currentTimeMillis());
                } else {
                    LoggerUtil.d(TAG, "mStrLongitude == null");
                    mStrLongitude = "";
                    mStrLatitude = "";
                }
                requestCouponData();
            }
        });
    }

    /**
     * 获取优惠券，已有有效定位时直接请求，否则先定位
     */
    private void requestCouponList() {
        // isLocInvalid lets AppContext expire an old cached fix. When any of the three checks
        // fails, the permission path decides between a fresh fix and a request without
        // coordinates.
        if (!TextUtils.isEmpty(AppContext.getInstance().getLongitude())
                && !TextUtils.isEmpty(AppContext.getInstance().getLatitude())
                && !AppContext.getInstance().isLocInvalid()) {
            mStrLongitude = AppContext.getInstance().getLongitude();
            mStrLatitude = AppContext.getInstance().getLatitude();
            requestCouponData();
        } else {
            requestCouponDataByPermissions();
        }
    }

    @AfterPermissionGranted(ACCESS_COARSE_LOCATION)
    private void requestCouponDataByPermissions() {
        // Both coarse and fine location must be held for the fix path; holding only one counts as
        // not granted.
        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION};
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            LoggerUtil.d(TAG, "hasPermissions");
            requestCouponWithLoc();
        } else {
            // When the pre-prompt is not allowed or is refused, the user gets a toast and the
            // coupons are requested without coordinates.
            if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "LOCATION_PERMISSION")) {
                // The confirm button asks the system for both permissions with
                // ACCESS_COARSE_LOCATION as the request code; the answer arrives through
                // onRequestPermissionsResult.
                String message = getString(R.string.location_permission_denied);
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", message, "确定", "拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        EasyPermissions.requestPermissions(NormalGoodsDetailFragment.this, getResources().getString(R.string.location_permission_denied), ACCESS_COARSE_LOCATION, perms);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        UIUtil.showToast(getMyActivity(), "请在设置-应用-示例商城权限中设置位置权限");
                        requestCouponData();
                    }
                }).show();
            } else {
                UIUtil.showToast(getMyActivity(), "请在设置-应用-示例商城权限中设置位置权限");
                requestCouponData();
            }
        }
    }

    /**
     * The flag is cleared first, so success from an earlier fix can't suppress this round's
     * timeout fallback.
     */
    private void requestCouponWithLoc() {
        mIsLocSuccess = false;
        // Whichever comes first, the listener callback or the 10000 ms message, triggers
        // requestCouponData. onDestroy removes the message if it is still pending.
        mLocationClient.start();
        //10秒后定位仍未成功则直接请求优惠券
        mHandlerSafe.sendEmptyMessageDelayed(mIntBaiduLocationTimeOut, 10000L);
    }

    /**
     * Position 0 from the dialog callback goes on to showShareDialogByPermission; other positions
     * do nothing here.
     */
    private void showBaseDialog(String title, String content, String sureStr) {
        BaseDialog baseDialog = new BaseDialog(getMyActivity(), title, content, sureStr);
        baseDialog.setCancelable(true);
        baseDialog.setCanceledOnTouchOutside(true);
        baseDialog.show();
        baseDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int position) {
                if (position == 0) {//跳转到分享弹窗
                    showShareDialogByPermission();
                }
            }
        });
    }

    private void initViewPager() {
        // Builds the banner from the pictures that have non-empty detail URLs, and hides the
        // banner area when none remain. For example, three pictures with one blank URL give a
        // two-image banner.
        mListPics = mGoodsDetailBean.getGoodsPicUrl();
        if (mListPics != null && mListPics.size() > 0) {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < mListPics.size(); i++) {
                if (!TextUtils.isEmpty(mListPics.get(i).getDetailUrl())) {
                    list.add(mListPics.get(i).getDetailUrl() + "");
                }
            }
            if (list.size() > 0) {
                mRlGoodsBanner.setVisibility(View.VISIBLE);
                // A banner that already holds images is stopped and updated in place. Only the
                // first load sets the image loader and the click listener.
                if (mBanner.getImageUrls() != null && mBanner.getImageUrls().size() > 0) {
                    mBanner.stopAutoPlay();
                    mBanner.update(list);
                } else {
                    mBanner.setImages(list)
                            .setImageLoader(new GlideImageLoader())
                            .setOnBannerListener(new OnBannerListener() {
                                @Override
                                public void OnBannerClick(int position) {
                                    // The preview list is rebuilt on each click with the same
                                    // empty-URL filter as the banner, so position points at the
                                    // same image. The offscreen limit of size minus one keeps
                                    // every page loaded.
                                    ArrayList<SelectImageBean> selectImageList = new ArrayList<>();
                                    for (GoodsPicNewBean pic_bean : mListPics) {
                                        if (!TextUtils.isEmpty(pic_bean.getDetailUrl())) {
                                            SelectImageBean bean = new SelectImageBean();
                                            bean.setName(mStrGoodsName);
                                            bean.setUrl(pic_bean.getDetailUrl());
                                            selectImageList.add(bean);
                                        }
                                    }
                                    if (selectImageList.size() > 0) {
                                        PhotoPreviewIntent intent = new PhotoPreviewIntent(getMyActivity(), true, true);
                                        intent.setCurrentItemSave(position);
                                        intent.setOffscreenPageLimit(selectImageList.size() - 1);
                                        intent.setPhotoImagesSave(selectImageList);
                                        NormalGoodsDetailFragment.this.startActivity(intent);
                                    }
                                }
                            })
                            .start();
                }
            } else {
                mRlGoodsBanner.setVisibility(View.GONE);
            }
        } else {
            mRlGoodsBanner.setVisibility(View.GONE);
        }
    }

    private void initGoodsProperty() {
        // A null name leaves the old title; a null subtitle hides its view, while an empty
        // subtitle still shows it.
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
     * 加入购物车
     */
    private StringCallback cartListener = new StringCallback() {

        // Errors only show a toast. Success responses go through parseCartData unless one is
        // already being handled.
        @Override
        public void onError(Call call, Exception e, int id) {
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
     * Badge rule: any positive count shows the badge, and counts above 9 read 9+ (12 gives 9+, 3
     * gives 3). A zero count leaves the badge as it was. Failure responses go to
     * CommonMethod.handleApiException with the fallback text.
     */
    protected void parseCartData(String response) {
        LoggerUtil.d(TAG, "parseCartData" + " response=" + response);
        mFlagCart = true;
        try {
            JSONObject jo = new JSONObject(response);
            if (jo.getBoolean("success")) {
                UIUtil.showToast(getActivity(), "加入购物车成功！");
                int cart_cnt = jo.getInt("data");
                if (cart_cnt > 0) {
                    mTvCartCounts.setVisibility(View.VISIBLE);
                    if (cart_cnt > 9) {
                        mTvCartCounts.setText("9+");
                    } else {
                        mTvCartCounts.setText(cart_cnt + "");
                    }
                }
            } else {
                CommonMethod.handleApiException(getActivity(), jo, "加入购物车失败！");
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast(getActivity(), "加入购物车失败！");
        }
        // Cleared after the try, so a parse exception also releases the flag.
        mFlagCart = false;
    }

    /**
     * Sends SKU info, cart count and goods detail as three separate requests. Their answers may
     * come back in any order, so each parser updates only its own views.
     */
    private void requestData() {
        getSkuInfoData();//获取商品Sku数据
        requestCartCnt();//获取购物车数量
        HashMap<String, String> map = new HashMap<>();
        if (mLongGoodsId != null) {
            map.put("goodsId", mLongGoodsId + "");
        }
        if (mLongShopId != null) {
            map.put("shopId", mLongShopId + "");
        }
        if (!TextUtils.isEmpty(mStrGoodsNo)) {
            map.put("goodsNo", mStrGoodsNo);
        }
        // spikeId is always sent, as -1 when absent.
        map.put("spikeId",mLongSpikeId == null ? "-1" : mLongSpikeId + "");
        if (spikeTime != null) {
            map.put("spikeTime", spikeTime != null ? spikeTime + "" : "-1");
        }

        String httpUrl = AppConstants.goods_detail;
        HgdApi.getRequestInstance().requestDataNew(listener, map, httpUrl, "normal");
    }

    /**
     * 商品详情返回结果
     */
    private StringCallback listener = new StringCallback() {

        // Both callbacks stop the pull-to-refresh spinner. An error shows the network error
        // layout, and tapping it retries.
        @Override
        public void onError(Call call, Exception e, int id) {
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
     * On success, the data fills the banner, the price and spike area, the title and the web
     * detail, in that order. initGoodsView must come before initGoodsProperty and initWebViewData,
     * because it copies the name, subtitle and detail into the fields those two read.
     */
    protected void parseData(String response) {
        try {
            JSONObject jo = new JSONObject(response);
            if (jo.getBoolean("success")) {
                Gson decode = new Gson();
                GoodsDetailNewBean bean = decode.fromJson(jo.getString("data"), GoodsDetailNewBean.class);
                if (bean != null) {
                    mEmptyLayoutLoading.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    mGoodsDetailBean = bean;
                    initViewPager();
                    initGoodsView();
                    initGoodsProperty();
                    initWebViewData();
                } else {
                    // Success with null data shows statusMsg as a toast, if present, and leaves
                    // the page.
                    String message = jo.getString("statusMsg");
                    if (!TextUtils.isEmpty(message)) {
                        UIUtil.showToast(getActivity(), message);
                    }
                    mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_ERROR);
                    popBack(null);
                }
            } else {
                String message = "";
                if (jo.has("message")) {
                    message = jo.getString("message");
                }
                String code = "";
                if (jo.has("code")) {
                    code = jo.getString("code");
                }

                mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_ERROR);

                // Code 1001 logs the user out. Code 8888 shows any message and leaves the page,
                // and any other code only shows the error layout. Without a code the page is
                // always left, showing the server message or a default not-found toast.
                if (!TextUtils.isEmpty(code)) {
                    if (TextUtils.equals(code, "1001")) {
                        UIUtil.showToast(getActivity(), "身份登录信息失效");
                        LogoutUtils.logout(getActivity());
                    } else if (code.equals("8888")) {
                        if (!TextUtils.isEmpty(message)) {
                            UIUtil.showToast(getActivity(), message);
                        }
                        popBack(null);
                    }
                } else {
                    if (!TextUtils.isEmpty(message)) {
                        UIUtil.showToast(getActivity(), message);
                        popBack(null);
                    } else {
                        UIUtil.showToast(getActivity(), "商品不存在");
                        popBack(null);
                    }
                }
            }
        } catch (Exception e) {
            // Parse or view errors show the retryable error layout.
            LoggerUtil.d(TAG, "parseData=" + Log.getStackTraceString(e));
            mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    /**
     * Sends the same identifying parameters as the detail request. An error here shows the error
     * layout even if the detail request succeeded.
     */
    private void getSkuInfoData() {
        HashMap<String, String> map = new HashMap<>();
        if (mLongGoodsId != null) {
            map.put("goodsId", mLongGoodsId + "");
        }
        if (mLongShopId != null) {
            map.put("shopId", mLongShopId + "");
        }
        if (!TextUtils.isEmpty(mStrGoodsNo)) {
            map.put("goodsNo", mStrGoodsNo);
        }
        map.put("spikeId", mLongSpikeId == null ? "-1" : mLongSpikeId + "");
        if(spikeTime != null){
            map.put("spikeTime", spikeTime != null ? spikeTime + "" : "-1");
        }

        String httpUrl = AppConstants.GOODS_DETAIL_GETSKUINFO;
        HgdApi.getRequestInstance().requestDataNew(new StringCallback(){

            @Override
            public void onError(Call call, Exception e, int id) {
                mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_ERROR);
            }

            @Override
            public void onResponse(String response, int id) {
                skuInfoData(response);
            }
        }, map, httpUrl, "normal");
    }

    /**
     * Marks default choices before views or the dialog see the bean. The first SKU is checked, and
     * so is the first unit of every SKU: with SKUs A and B, A is checked and the first unit of
     * each is checked. A success with null data leaves the bean null, so the spec dialog will
     * refetch.
     */
    protected void skuInfoData(String response) {
        try {
            JSONObject jo = new JSONObject(response);
            if (jo.getBoolean("success")) {
                Gson decode = new Gson();
                GoodsDetailSkuInfoBean bean = decode.fromJson(jo.getString("data"), GoodsDetailSkuInfoBean.class);
                mGoodsDetailSkuInfoBean = bean;
                if (bean != null) {
                    for(int i=0;i<mGoodsDetailSkuInfoBean.getSkuInfo().size();i++){//默认选择第一项
                        mGoodsDetailSkuInfoBean.getSkuInfo().get(0).setChecked(true);
                        mGoodsDetailSkuInfoBean.getSkuInfo().get(i).getUnitList().get(0).setChecked(true);
                    }
                    mEmptyLayoutLoading.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    initGoodsSkuInfoView(mGoodsDetailSkuInfoBean);
                }
            } else {
                // A non-success response keeps any previously loaded SKU info and only shows a
                // toast.
                UIUtil.showToast("获取规格信息失败!");
            }
        } catch (Exception e) {
            LoggerUtil.d(TAG, "parseData=" + Log.getStackTraceString(e));
            mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    /**
     * Copies the detail bean into the working fields, including ids that replace the argument
     * values, so every later request uses the server's ids.
     */
    private void initGoodsView() {
        LoggerUtil.d(TAG, "initGoodsView");
        mLongShopId = mGoodsDetailBean.getShopId();
        mStrShopName = mGoodsDetailBean.getShopName();
        mStrDetails = mGoodsDetailBean.getDetail();
        mLongGoodsId = mGoodsDetailBean.getGoodsId();
        mStrGoodsNo = mGoodsDetailBean.getGoodsNo();
        mStrGoodsName = mGoodsDetailBean.getGoodsName();
        mStrSubTitle = mGoodsDetailBean.getSubTitle();
        mIntType = mGoodsDetailBean.getType();
        shareActivityState = mGoodsDetailBean.getShareActivityState();//分享赚开关
        blackUser = mGoodsDetailBean.getBlackUser();
        bothCoupon = mGoodsDetailBean.getBothCoupon();
        spikeCheck = mGoodsDetailBean.getSpikeCheck();
        checkStatus = mGoodsDetailBean.getCheckStatus();
        mLongSpikeId = mGoodsDetailBean.getSpikeId();

        if (spikeCheck == 1) {//秒杀商品
            mLlGoodsNormal.setVisibility(View.GONE);
            mClGoodsSpike.setVisibility(View.VISIBLE);

            // The boxed prices are compared with compareTo. Equal max and min show one price;
            // otherwise the label shows the range from min to max.
            if (mGoodsDetailBean.getMaxSpikePrice().compareTo(mGoodsDetailBean.getMinSpikePrice()) == 0) {//只有一个定价
                mTvSpikePrice.setText(Arith.doubleToString(mGoodsDetailBean.getMaxSpikePrice()) + "");
            } else {//大于一个定价
                mTvSpikePrice.setText(Arith.doubleToString(mGoodsDetailBean.getMinSpikePrice()) + " — \u00a5" + Arith.doubleToString(mGoodsDetailBean.getMaxSpikePrice()));
            }

            // Not started: the original price is hidden, the start notice shows the pre-spike
            // time, and buy-now is disabled.
            if (checkStatus != null && checkStatus.equals(0)) {//秒杀未开始
                mTvSpikePriceOld.setVisibility(View.GONE);
                mLlSpikeNotice.setVisibility(View.VISIBLE);
                mLlTimerSpike.setVisibility(View.GONE);
                String strSpikeTime = mGoodsDetailBean.getPreSpikeTime() + " 秒杀开启";
                mTvSpikeNotice.setText(strSpikeTime);
                mTvBuyNow.setText("即将开始");
                mTvBuyNow.setEnabled(false);

                // Counts down endTime minus currentTime, both from the server. When it reaches
                // zero, any open spec dialog is closed and the page reloads with the server's
                // current state.
                mCountdownView.start(mGoodsDetailBean.getEndTime() - mGoodsDetailBean.getCurrentTime());
                mCountdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                    @Override
                    public void onEnd(CountdownView cv) {
                        LoggerUtil.d(TAG, "mCountdownView onEnd");
                        if (mDialogSpec != null) {
                            if (mDialogSpec.isShowing()) {
                                mDialogSpec.dismiss();
                            }
                        }
                        mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_LOADING);
                        requestData();
                    }
                });
            } else {
                // Running sale: the struck-through original price is shown, as a single value or a
                // min-to-max range, and buy-now is enabled.
                mTvSpikePriceOld.setVisibility(View.VISIBLE);
                mLlSpikeNotice.setVisibility(View.GONE);
                mLlTimerSpike.setVisibility(View.VISIBLE);
                if (mGoodsDetailBean.getMaxPrice() != null && mGoodsDetailBean.getMinPrice() != null) {
                    if (mGoodsDetailBean.getMaxPrice().compareTo(mGoodsDetailBean.getMinPrice()) == 0) {//只有一个定价
                        mTvSpikePriceOld.setText("\u00a5" + Arith.doubleToString(mGoodsDetailBean.getMinPrice()));
                    } else {//大于一个定价
                        mTvSpikePriceOld.setText("\u00a5" + Arith.doubleToString(mGoodsDetailBean.getMinPrice()) + "—" + Arith.doubleToString(mGoodsDetailBean.getMaxPrice()));
                    }
                }
                mTvBuyNow.setText("立即购买");
                mTvBuyNow.setEnabled(true);

                mCountdownView.start(mGoodsDetailBean.getEndTime() - mGoodsDetailBean.getCurrentTime());
                mCountdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                    @Override
                    public void onEnd(CountdownView cv) {
                        LoggerUtil.d(TAG, "mCountdownView onEnd");
                        if (mDialogSpec != null) {
                            if (mDialogSpec.isShowing()) {
                                mDialogSpec.dismiss();
                            }
                        }
                        mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_LOADING);
                        requestData();
                    }
                });
            }
        } else {//普通商品
            mTvBuyNow.setText("立即购买");
            mTvBuyNow.setEnabled(true);
        }

        // The discount hints show only when bothCoupon is explicitly false, the same condition
        // that hides the coupon row.
        if (bothCoupon != null && !bothCoupon) {//不能使用优惠券
            mTvSpikeDiscountHint.setVisibility(View.VISIBLE);
            mTvDiscountHint.setVisibility(View.VISIBLE);
        } else {
            mTvSpikeDiscountHint.setVisibility(View.GONE);
            mTvDiscountHint.setVisibility(View.GONE);
        }


        // The share row is hidden only for an explicit false. Otherwise it shows the bonus, which
        // is passed to the poster unless the user is blacklisted.
        if (shareActivityState != null && !shareActivityState) {//赚分享不显示
            mLlShareMoney.setVisibility(View.GONE);
            mStrShareMoneyContent = "";
        } else {
            mLlShareMoney.setVisibility(View.VISIBLE);
            mTvShareMoney.setText("最高\u00a5" + Arith.subZeroAndDot(mGoodsDetailBean.getBonus() + ""));//分享赚的钱
            if (blackUser != null && blackUser) {//用户黑名单用户
                mStrShareMoneyContent = "";
            } else {
                mStrShareMoneyContent = Arith.subZeroAndDot(mGoodsDetailBean.getBonus() + "") + "元";
            }
        }
        // A null sale count is shown as 0.
        mLongSaleCnt = mGoodsDetailBean.getSaleCnt() != null ? mGoodsDetailBean.getSaleCnt().longValue() : 0L;
        mStrShareUrl = mGoodsDetailBean.getShareUrl();
        mIntState = -1;
        mTvAddCart.setVisibility(View.VISIBLE);
        mFlCartCounts.setVisibility(View.VISIBLE);
        mTvShopName.setText(mStrShopName + "");
        if (!TextUtils.isEmpty(mGoodsDetailBean.getShopPicUrl())) {
            mIvShopHead.setImageURI(Uri.parse(mGoodsDetailBean.getShopPicUrl()));
        } else {
            mIvShopHead.setImageURI(Uri.parse("res://drawable/" + R.drawable.default_head_normal));
        }
        mTvSale.setText("销量: " + mLongSaleCnt);
        if (mGoodsDetailBean.getGoodsPicUrl() != null && mGoodsDetailBean.getGoodsPicUrl().size() > 0) {
            // Share bitmaps are prepared asynchronously from the first picture. Until the callback
            // sets them, share and shareMini fall back to the logo drawable.
            GlideUtils.displayNativeWithBitmap(mIvShareLogo, mGoodsDetailBean.getGoodsPicUrl().get(0).getDetailUrl(), new ChooseCallback() {

                @Override
                public void myXuanZeResult(Object result) {
                    if (result instanceof Bitmap) {
                        Bitmap bitmap = (Bitmap) result;
                        WxBitmapAsyncTask weiXinPaySync = new WxBitmapAsyncTask(getMyActivity(), bitmap);
                        weiXinPaySync.setCallBack(new WxBitmapAsyncTask.AsyncTaskCallback() {
                            @Override
                            public void onAsync(Bitmap bitmapBg, Bitmap bitmapMini) {
                                mBitmapShare = bitmapBg;
                                mBitmapMiNi = bitmapMini;
                            }
                        });
                        weiXinPaySync.execute();
                    }
                }
            });
        }

        // Sent here rather than in requestData because it needs bothCoupon and the ids from this
        // response. It may go through the location step first.
        requestCouponList();//获取优惠券

        // The review count and the shop scores come back as messages to mHandlerSafe rather than
        // through a StringCallback.
        HgdApi.getRequestInstance().evaluateGoodsNum(mLongShopId,mLongGoodsId,mHandlerSafe);//获取商品评价个数和用户写好评率
        requestEvaluateListData();//获取商品评价内容列表
        HgdApi.getRequestInstance().evaluateShopInfo(mLongShopId,mHandlerSafe);//获取店铺评价内容

        //获取店铺促销
        mLlShopPromotion.setVisibility(View.GONE);
        // The row is hidden and the cached bean cleared before asking again, so an old promotion
        // can't show while the request is in flight. The literal 20 is passed as the second
        // argument.
        mShopPromotionDetailBean = null;
        HgdApi.getRequestInstance().shopPromotionDetail(mLongShopId,"20",mHandlerSafe);

    }

    /**
     * With SKUs, shows the picker row, the price (single or range), up to six thumbnails and the
     * count text. It also clears every selection field, so a choice made before a reload is not
     * reused. For example, 9 SKUs give 6 thumbnails and the text for 9 choices.
     */
    private void initGoodsSkuInfoView(GoodsDetailSkuInfoBean bean) {
        mListSkuValueList = bean.getSkuInfo();
        if (mListSkuValueList != null && mListSkuValueList.size() > 0) {//规格属性
            mHasSpec = true;
            mLlSelectSpec.setVisibility(View.VISIBLE);
            mLlHasSpec.setVisibility(View.GONE);
            if (bean.getMaxPrice() != null && bean.getMinPrice() != null) {
                if (bean.getMaxPrice().compareTo(bean.getMinPrice()) == 0) {//只有一个定价
                    mDoubleNormalPrice = bean.getMaxPrice();
                    mTvNormalTotalPrice.setText("\u00a5" + Arith.doubleToString(mDoubleNormalPrice));
                } else {//大于一个定价
                    mTvNormalTotalPrice.setText("\u00a5"+Arith.doubleToString(bean.getMinPrice()) + " — \u00a5" + Arith.doubleToString(bean.getMaxPrice()));
                }
            }
            if(mListSkuValueList.size() > 6){
               mSkuInfoPicAdapter.updata(mListSkuValueList.subList(0,6));
            }else{
                mSkuInfoPicAdapter.updata(mListSkuValueList);
            }
            mTvSpecNum.setText("共"+(mListSkuValueList.size()) +"种规格可选");
            mIntShopSkuId = null;
            skuGoodsPicUrl = null;
            mStrGoodsSkuNo = null;
            skuValueCnt = null;
            mStrSupSkuValue = null;
            mIntLimitNum = null;
            mIntGoodsCnt = 1;
        } else {//无规格Sku属性
            mHasSpec = false;
            // The SKU list is null or empty here, so the price comes from the goods.
            if (bean.getMinPrice() != null) {
                // With no SKUs and a null min price, the previous unit price is kept and shown.
                mDoubleNormalPrice = bean.getMinPrice();
            }

            mLlSelectSpec.setVisibility(View.GONE);
            mLlHasSpec.setVisibility(View.GONE);
            mTvNormalTotalPrice.setText("\u00a5"+Arith.doubleToString(mDoubleNormalPrice));
        }
    }

    /**
     * 获取购物车总数
     */
    private StringCallback mScCartCnt = new StringCallback() {

        // An error only shows a toast; the badge keeps its previous state.
        @Override
        public void onError(Call call, Exception e, int id) {
            UIUtil.showToast(getActivity(), "查询购物车数量失败！");
        }

        @Override
        public void onResponse(String response, int id) {
            parseCartCnt(response);
        }
    };

    /**
     * Unlike parseCartData, a zero count hides the badge. optInt yields 0 when data is absent, so
     * a missing count also hides it.
     */
    private void parseCartCnt(String response) {
        try {
            JSONObject jo = new JSONObject(response);
            if (jo.getBoolean("success")) {
                int cart_cnt = jo.optInt("data", 0);
                if (cart_cnt > 0) {
                    mTvCartCounts.setVisibility(View.VISIBLE);
                    if (cart_cnt > 9) {
                        mTvCartCounts.setText("9+");
                    } else {
                        mTvCartCounts.setText(cart_cnt + "");
                    }
                } else {
                    mTvCartCounts.setVisibility(View.GONE);
                }
            } else {
                String message = "";
                if (jo.has("message")) {
                    message = jo.getString("message");
                }
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                } else {
                    UIUtil.showToast("查询购物车数量失败!");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast(getActivity(), "查询购物车数量失败！");
        }
    }

    private void requestCartCnt() {
        String cartCntUrl = AppConstants.cart_cnt;
        HashMap<String, String> params = new HashMap<>();
        // Sends no parameters; the boolean result of requestDataNew is not used here.
        HgdApi.getRequestInstance().requestDataNew(mScCartCnt, params, cartCntUrl, "true");
    }

    /**
     * Sends the current selection. specName is always sent, as the text null when no spec value is
     * set, while the optional ids go only when set. A true result from requestDataNew is treated
     * as needing login, and the login page opens.
     */
    private void requestAddCart() {
        String cartAddUrl = AppConstants.cart_add;
        HashMap<String, String> params = new HashMap<>();
        if (mLongGoodsId != null) {
            params.put("goodsId", mLongGoodsId + "");
        }
        if (mLongShopId != null) {
            params.put("shopId", mLongShopId + "");
        }
        params.put("cnt", mIntGoodsCnt + "");
        params.put("specName", mStrSupSkuValue + "");
        if(mIntShopSkuId != null){
            params.put("shopSkuId", mIntShopSkuId + "");
        }
        if(mIntBarcodeId != null){
            params.put("barcodeId", mIntBarcodeId + "");
        }
        if(mStrSupSkuUnitName != null){
            params.put("unitName", mStrSupSkuUnitName + "");
        }
        if (!TextUtils.isEmpty(mStrGoodsNo)) {
            params.put("goodsNo", mStrGoodsNo + "");
        }
        if (!TextUtils.isEmpty(mStrGoodsSkuNo)) {
            params.put("goodsSkuNo", mStrGoodsSkuNo + "");
        }
        params.put("spikeId",mLongSpikeId == null ? "-1" : mLongSpikeId + "");
        boolean result = HgdApi.getRequestInstance().requestDataNew(cartListener, params, cartAddUrl, "true");
        if (result) {
            openPage("login", null, true);
        }
    }


    /**
     * Puts the detail into an HTML template from assets. Every %s is replaced, and
     * quoteReplacement keeps any $ or \ in the detail literal. With no detail, the web view is
     * left as it was.
     */
    private void initWebViewData() {
        if (mStrDetails == null) {
            return;
        }

        String model = AndroidUtil.getAssetsContents("article_info2.html");
        model = model.replaceAll("%s", Matcher.quoteReplacement(mStrDetails));
        mWebViewGoodsDetail.loadDataWithBaseURL("about:blank", model, "text/html", "UTF-8", null);

    }

    /**
     * Both tabs turn light gray, then the passed tab turns white.
     */
    private void refreshChangeView(TextView tv) {
        mTvGoodsComment.setBackgroundColor(Color.LTGRAY);
        mTvGoodsDetail.setBackgroundColor(Color.LTGRAY);
        tv.setBackgroundColor(Color.WHITE);
    }

    /**
     * 联系商家
     */
    private StringCallback mScContactPerson = new StringCallback() {

        // Both outcomes hide the wait dialog that requestContactMember showed.
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("请求联系商家失败");
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parserContactPerson(response);
        }
    };

    /**
     * Does nothing without a shop id. The type is sent as the literal 1.
     */
    private void requestContactMember() {
        if (mLongShopId != null) {
            showWaitDialog();
            String url = AppConstants.contact_person;
            HashMap<String, String> params = new HashMap<>();
            params.put("shopId", mLongShopId + "");
            params.put("type", "1");
            HgdApi.getRequestInstance().requestDataNew(mScContactPerson, params, url, "normal");
        }
    }

    /**
     * On failure, only code 1001 reacts, by logging the user out; other failures and parse errors
     * show nothing.
     */
    private void parserContactPerson(String response) {
        try {
            JSONObject jo = new JSONObject(response);
            boolean success = jo.getBoolean("success");
            Gson decode = new Gson();
            if (success) {
                ContactMemberBean bean = decode.fromJson(jo.getString("data"), ContactMemberBean.class);
                if (bean != null) {
                    showContactMemberDialog(bean);
                } else {
                    UIUtil.showToast(getActivity(), "联系商家失败");
                }
            } else {
                String code = "";
                if (jo.has("code")) {
                    code = jo.getString("code");
                }

                if (TextUtils.equals(code, "1001")) {
                    UIUtil.showToast(getActivity(), "身份登录信息失效");
                    LogoutUtils.logout(getActivity());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Position 1 only checks that a member id exists and does nothing more here. Position 2 opens
     * the dialer with the shop's mobile number; ACTION_DIAL fills the number without placing the
     * call.
     */
    private void showContactMemberDialog(ContactMemberBean contactMemberBean) {
        ContactMemberDialog contactMemberDialog = new ContactMemberDialog(getMyActivity());
        contactMemberDialog.setCancelable(true);
        contactMemberDialog.setCanceledOnTouchOutside(true);
        contactMemberDialog.show();
        contactMemberDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int position) {
                switch (position) {
                    case 1:
                        if (contactMemberBean.getMemberId() == null) {
                            UIUtil.showToast(getActivity(), "暂未匹配到商家");
                            return;
                        }
                        break;
                    case 2://联系电话
                        if (TextUtils.isEmpty(contactMemberBean.getMobile())) {
                            UIUtil.showToast(getActivity(), "暂未匹配到商家");
                            return;
                        }
                        String phone = contactMemberBean.getMobile();
                        if (phone != null && !TextUtils.isEmpty(phone)) {
                            Intent phoneIntent = new Intent(
                                    "android.intent.action.DIAL", Uri.parse("tel:" + phone));
                            startActivity(phoneIntent);
                        } else {
                            UIUtil.showToast(getActivity(), "商家电话不可用");
                        }
                        break;
                }
            }
        });
    }


    /**
     * Needs both storage permissions and uses SHARE_TO_PLATFORM as the request code. Refusing the
     * pre-prompt, or having it disabled, only shows a toast, and the share dialog does not open.
     */
    @AfterPermissionGranted(SHARE_TO_PLATFORM)
    private void showShareDialogByPermission() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            LoggerUtil.d(TAG, "hasPermissions");
            showShareDialog();
        } else {
            LoggerUtil.d(TAG, "NoPermissions");
            if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "STORAGE_PERMISSION")) {
                String message = getString(R.string.storage_permission_denied);
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", message, "确定", "拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        EasyPermissions.requestPermissions(NormalGoodsDetailFragment.this, getResources().getString(R.string.storage_permission_denied), SHARE_TO_PLATFORM, perms);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        UIUtil.showToast(getMyActivity(), "请在设置-应用-示例商城权限中存储权限");
                    }
                }).show();
            } else {
                UIUtil.showToast(getMyActivity(), "请在设置-应用-示例商城权限中设置存储权限");
            }
        }
    }

    private void showShareDialog() {
        // The poster dialog receives the ids, the share money text and the spike id. It reports
        // position 1 for a chat share and 2 for Moments, with an optional bitmap.
        ShareGoodsPosterDialog shareGoodsPosterDialog = new ShareGoodsPosterDialog(getMyActivity(), mLongShopId, mLongGoodsId, mStrShareMoneyContent,mLongSpikeId);
        shareGoodsPosterDialog.setCancelable(true);
        shareGoodsPosterDialog.setCanceledOnTouchOutside(true);
        shareGoodsPosterDialog.show();
        shareGoodsPosterDialog.setCallBack(new BaseCallBack() {
            @Override
            public void callBack(int position, Object obj) {
                switch (position) {
                    case 1://微信好友
                        shareToThirdPlatform(obj, SHARE_MEDIA.WEIXIN);
                        break;
                    case 2://微信朋友圈
                        shareToThirdPlatform(obj, SHARE_MEDIA.WEIXIN_CIRCLE);
                        break;
                }
            }
        });
    }

    /**
     * With a bitmap, the poster is shared through Umeng, using the bitmap as its own thumbnail.
     * Without one, share sends a WeChat webpage: flag 1 for WEIXIN and 2 for any other platform.
     */
    private void shareToThirdPlatform(Object obj, SHARE_MEDIA shareMedia) {
        if (obj != null) {
            Bitmap mBitmapShare = (Bitmap) obj;
            mUMImage = new UMImage(getMyActivity(), mBitmapShare);
            UMImage thumb = new UMImage(getMyActivity(), mBitmapShare);
            mUMImage.setThumb(thumb);
            new ShareAction(getActivity())
                    .setPlatform(shareMedia)//传入平台
                    .setCallback(umShareListener)//回调监听器
                    .withText(mStrGoodsName)
                    .withMedia(mUMImage)
                    .share();
        } else {
           share(shareMedia.equals(SHARE_MEDIA.WEIXIN) ? 1 : 2);
        }
    }

    /**
     * Builds a WeChat mini-program message on a new thread and sends it to a chat session only.
     * Spike goods use a path with the spike id; other goods carry the sharer's member id, which is
     * empty when no member is set. The thumbnail is mBitmapMiNi or the logo, packed by
     * Util.bitmapBytes with 128 and true.
     */
    private void shareMini() {
        if (!wxApi.isWXAppInstalled()) {
            UIUtil.showToast(getActivity(), "未安装微信");
            return;
        }
        try {
            new Thread() {
                public void run() {
                    super.run();
                    WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                    String memberId = "";
                    if (AppConstants.member != null) {
                        memberId = AppConstants.member.getMemberId() + "";
                    }

                    miniProgramObj.webpageUrl = "https://m.shop.example/commodity/newGoodsDetail.html?shopId=" + mLongShopId + "&goodsId=" + mLongGoodsId + "&goodsNo=" + mStrGoodsNo + "&shareId=" + memberId;
                    miniProgramObj.miniprogramType = AppConstants.getMiNiType();
                    miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始id
                    if (mLongSpikeId != null && mLongSpikeId != -1) {
                        miniProgramObj.path = "/pages/goodsDetail/index?goodsId=" + mLongGoodsId + "&shopId=" + mLongShopId + "&goodsNo=" + mStrGoodsNo + "&check=check&spikeId=" + mLongSpikeId;
                    } else {
                        miniProgramObj.path = "/pages/goodsDetail/index?goodsId=" + mLongGoodsId + "&shopId=" + mLongShopId + "&goodsNo=" + mStrGoodsNo + "&shareId=" + memberId;
                    }
                    WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                    msg.title = mStrGoodsName;          // 小程序消息title
                    msg.description = mStrGoodsName;    // 小程序消息desc
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) mIvShareLogo.getDrawable();
                    msg.thumbData = Util.bitmapBytes(mBitmapMiNi != null ? mBitmapMiNi : bitmapDrawable.getBitmap(), 128, true);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The current time serves as a unique transaction tag for each WeChat request.
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    wxApi.sendReq(req);
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on a new thread. Flag 1 sends to a chat and any other value to Moments. An empty share
     * URL ends the thread with a toast and sends nothing.
     */
    private void share(int flag) {
        if (!wxApi.isWXAppInstalled()) {
            UIUtil.showToast(getActivity(), "未安装微信");
            return;
        }
        try {
            new Thread() {
                public void run() {
                    super.run();
                    WXWebpageObject webpage = new WXWebpageObject();
                    if (TextUtils.isEmpty(mStrShareUrl)) {
                        UIUtil.showToast("暂无分享链接");
                        return;
                    }
                    LoggerUtil.d(TAG, "mStrShareUrl=" + mStrShareUrl);
                    webpage.webpageUrl = mStrShareUrl;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    if (!TextUtils.isEmpty(mStrGoodsName)) {
                        msg.title = mStrGoodsName;
                    } else {
                        msg.title = "示例商城";
                    }

                    msg.description = mStrGoodsName;
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) mIvShareLogo.getDrawable();
                    // The thumbnail is compressed by ImageUtils from the prepared share bitmap, or
                    // from the logo while that bitmap is still null.
                    msg.thumbData = ImageUtils.getCompressBitmap(mBitmapShare != null ? mBitmapShare : bitmapDrawable.getBitmap(), false);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    if (flag == 1) {
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                    } else {
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    }
                    wxApi.sendReq(req);
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Umeng's share callbacks to umShareListener depend on this activity result being
        // forwarded.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens the spec dialog with the current count, SKU id and SKU number. Mode 0 only picks, 1
     * adds to cart and 2 buys now. While SKU info is missing, it refetches and returns without a
     * dialog, so the user must tap again.
     */
    private void showSelectSpecDialog(int fromWhere) {
        SelectSpecRequestBean selectSpecRequestBean = new SelectSpecRequestBean();
        selectSpecRequestBean.setGoodsCnt(mIntGoodsCnt);
        selectSpecRequestBean.setShopGoodsSkuId(mIntShopSkuId);
        selectSpecRequestBean.setGoodsSkuNo(mStrGoodsSkuNo);

        if(mGoodsDetailSkuInfoBean == null){
            getSkuInfoData();
            return;
        }

        mDialogSpec = new NewSelectSpecDialog(getMyActivity(), selectSpecRequestBean, mGoodsDetailSkuInfoBean, fromWhere);
        mDialogSpec.setCancelable(true);
        mDialogSpec.setCanceledOnTouchOutside(true);
        mDialogSpec.show();
        mDialogSpec.setCallBack(new SelectSpecCallback() {
            @Override
            public void callback(SelectSpecResultBean bean, int position) {
                if (bean != null) {
                    // The limit is always overwritten, even with null, while the ids, SKU number
                    // and value below change only when the result supplies them.
                    mIntLimitNum = bean.getLimitNum();

                    if (bean.getShopSkuId() != null) {
                        mIntShopSkuId = bean.getShopSkuId();
                    }

                    if (bean.getBarcodeId() != null) {
                        mIntBarcodeId = bean.getBarcodeId();
                    }

                    if (bean.getUnitName() != null) {
                        mStrSupSkuUnitName = bean.getUnitName();
                    }

                    if (!TextUtils.isEmpty(bean.getGoodsSkuNo())) {
                        mStrGoodsSkuNo = bean.getGoodsSkuNo();
                    }

                    if (!TextUtils.isEmpty(bean.getSupSkuValue())) {
                        mStrSupSkuValue = bean.getSupSkuValue();
                    }

                    // A zero selected price keeps the previous unit price.
                    if (Math.abs(bean.getSelectPrice()) > 0) {
                        mDoubleNormalPrice = bean.getSelectPrice();
                    }

                    mIntGoodsCnt = bean.getGoodsChooseNum();

                    // The unit name is set again without a null check, so the dialog's value
                    // always wins, null included.
                    mStrSupSkuUnitName = bean.getUnitName();
                    mEtBuyNum.setText("" + mIntGoodsCnt);
                    // The summary row replaces the picker only when a SKU is identified and has a
                    // value text. For example, value Red with unit box shows the selected label
                    // followed by Red/box.
                    if (mIntShopSkuId != null || !TextUtils.isEmpty(mStrGoodsSkuNo)) {
                        if (!TextUtils.isEmpty(mStrSupSkuValue)) {
                            mLlSelectSpec.setVisibility(View.GONE);
                            mLlHasSpec.setVisibility(View.VISIBLE);
                            mTvSpecName.setText("已选：" + mStrSupSkuValue + "/" + mStrSupSkuUnitName);
                            if (!TextUtils.isEmpty(bean.getCurrentPic())) {
                                mIvSpecPic.setImageURI(bean.getCurrentPic());
                                skuGoodsPicUrl = bean.getCurrentPic();
                            } else {
                                mIvSpecPic.setImageResource(R.drawable.default_list_fail);
                            }
                        }
                    }

                    // A cancelled dialog keeps the selection already applied above but skips the
                    // cart or order action.
                    if (bean.isCancel()) {
                        return;
                    } else {
                        switch (position) {
                            case 1://加购
                                requestAddCart();
                                break;
                            case 2://立即购买
                                mRemindDialog.show();
                                break;
                        }
                    }
                }
            }
        });
    }


    //////////////////////////// 下单  start   ///////////////////////////////

    /**
     * 立即购买
     */
    private void buyNow() {
        // Builds a one-shop, one-goods order from the current selection, with total = unit price ×
        // count (12.5 × 3 = 37.5). It then starts the order chain at the pickup-type request, and
        // every later step changes this same bean.
        mOrderRequestBean = new OrderRequestBean();
        List<OrderShopBean> shops = new ArrayList<>();
        OrderShopBean shopBean = new OrderShopBean();
        shopBean.setShopId(mLongShopId);
        shopBean.setShopName(mStrShopName);
        mDoubleTotalPrice = mDoubleNormalPrice * mIntGoodsCnt;
        List<OrderGoodsBean> goodsListBeans = new ArrayList<>();
        OrderGoodsBean goodsListBean = new OrderGoodsBean();
        goodsListBean.setGoodsId(mLongGoodsId);
        goodsListBean.setGoodsNo(mStrGoodsNo);
        goodsListBean.setGoodsCnt(mIntGoodsCnt);
        goodsListBean.setShopSkuId(mIntShopSkuId);
        goodsListBean.setSkuGoodsPicUrl(skuGoodsPicUrl);
        goodsListBean.setGoodsSkuNo(mStrGoodsSkuNo);
        goodsListBean.setUnitName(mStrSupSkuUnitName);
        goodsListBean.setBarcodeId(mIntBarcodeId);
        goodsListBean.setGoodsName(mStrGoodsName);
        goodsListBean.setGoodsPicUrl(mListPics);
        goodsListBean.setSupSkuValue(mStrSupSkuValue);
        goodsListBean.setGoodsPrice(mDoubleNormalPrice);
        goodsListBean.setBothCoupon(bothCoupon);
        goodsListBean.setSpikeId(mLongSpikeId == null ? -1L : mLongSpikeId.longValue());
        goodsListBeans.add(goodsListBean);
        shopBean.setGoodsInfoList(goodsListBeans);
        shops.add(shopBean);
        mOrderRequestBean.setItems(shops);
        mOrderRequestBean.setSessionId(CommonMethod.getSessionId());
        mOrderRequestBean.setPlatform(AppConstants.PLATFORM.toUpperCase());
        requestGoodsPickType();//获取取货方式
    }

    private StringCallback mScSpikeCheck = new StringCallback() {

        // Any network error hides the wait dialog and shows the generic error text.
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String response, int id) {
            parseSpikeCheck(response);
        }
    };

    /**
     * Success continues to the pickup-type request; a failure hides the wait dialog and shows the
     * server message or a default check-failed toast.
     */
    private void parseSpikeCheck(String response) {
        try {
            JSONObject jo = new JSONObject(response);
            if (jo.getBoolean("success")) {
                requestGoodsPickType();//获取取货方式
            } else {
                hideWaitDialog();
                String message = "";
                if (jo.has("message")) {
                    message = jo.getString("message");
                }

                if (TextUtils.isEmpty(message)) {
                    UIUtil.showToast("下单校验失败");
                } else {
                    UIUtil.showToast(message);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            hideWaitDialog();
            UIUtil.showToast("下单校验失败");
        }
    }


    /**
     * 获取商品取货方式
     */
    private StringCallback mCallbackPickInfo = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("获取取货方式失败，稍后再试");
        }

        @Override
        public void onResponse(String response, int id) {
            parsePickInfo(response);
        }
    };

    /**
     * The wait dialog shown here is hidden by whichever later callback ends or interrupts the
     * chain.
     */
    private void requestGoodsPickType() {
        showWaitDialog();
        String url_pick_type = AppConstants.url_pick_type;
        String postData = new Gson().toJson(mOrderRequestBean);
        HgdApi.getRequestInstance().requestDataWithJson(mCallbackPickInfo, postData, url_pick_type, "true");
    }

    /**
     * For each order shop, finds the pickup info with the same shop id, copies its pickup list,
     * and defaults the delivery type to the first entry. Then it goes on to goods coupons; a
     * failure or parse error stops the chain with a toast.
     */
    private void parsePickInfo(String response) {
        try {
            JSONObject jo = new JSONObject(response);
            boolean success = jo.getBoolean("success");
            Gson decode = new Gson();
            if (success) {
                List<PickInfoBean> pickInfoBeans = decode.fromJson(jo.getString("items"),
                        new TypeToken<List<PickInfoBean>>() {
                        }.getType());
                for (OrderShopBean shopBeans : mOrderRequestBean.getItems()) {
                    for (PickInfoBean bean : pickInfoBeans) {
                        if (bean.getShopId().equals(shopBeans.getShopId())) {
                            shopBeans.setPickUpList(bean.getPickUpList());
                            if (bean.getPickUpList() != null && bean.getPickUpList().size() > 0) {
                                shopBeans.setDeliverType(bean.getPickUpList().get(0).getDeliverType());
                            }
                        }
                    }
                }
                handleGoodsCoupon();
            } else {
                hideWaitDialog();
                String message = "";
                if (jo.has("message")) {
                    message = jo.getString("message");
                }

                if (TextUtils.isEmpty(message)) {
                    UIUtil.showToast("获取取货方式失败");
                } else {
                    UIUtil.showToast(message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideWaitDialog();
            UIUtil.showToast("获取取货方式失败");
        }
    }

    /**
     * 商品优惠券
     */
    private void handleGoodsCoupon() {
        // Sums price × count over all goods, e.g. 12.5 × 3 = 37.5. It asks for goods coupons for
        // the first shop with each goods id and SKU id.
        double totalPrice = 0;
        for (OrderShopBean shopBean : mOrderRequestBean.getItems()) {
            for (OrderGoodsBean goods : shopBean.getGoodsInfoList()) {
                totalPrice = Arith.add(totalPrice, goods.getGoodsPrice() * goods.getGoodsCnt());
            }
        }
        SellerGoodsCouponRequestBean requestBean = new SellerGoodsCouponRequestBean();
        requestBean.setRole("personal");
        requestBean.setCouponType(CouponType.GOODSCOUPON.toString());
        requestBean.setPrice(totalPrice);
        requestBean.setShopId(mOrderRequestBean.getItems().get(0).getShopId());
        requestBean.setGoodsDatas(getGoodsInfo(mOrderRequestBean.getItems()));
        String postData = new Gson().toJson(requestBean);
        HgdApi.getRequestInstance().requestDataWithJson(mScGoodsCoupon, postData, AppConstants.get_order_goods_coupon, "normal");
    }

    private StringCallback mScGoodsCoupon = new StringCallback() {

        // A failed goods-coupon request still continues to the shop coupon step, with no goods
        // coupons attached.
        @Override
        public void onError(Call call, Exception e, int id) {
            handleShopGetCoupon();
            UIUtil.showToast("获取商品优惠券失败");
        }

        @Override
        public void onResponse(String response, int id) {
            parseGoodsCouponList(response);
        }
    };

    /**
     * 获取优惠满减券
     */
    private void handleShopGetCoupon() {
        // Net price is the goods total minus each attached goods coupon, e.g. 37.5 − 5 = 32.5. It
        // is sent with the first shop and a comma-separated goods id list.
        double price = 0;
        for (OrderShopBean shopBean : mOrderRequestBean.getItems()) {
            for (OrderGoodsBean goods : shopBean.getGoodsInfoList()) {
                price = Arith.add(price, goods.getGoodsPrice() * goods.getGoodsCnt());
                if(goods.getGoodsCouponId() != null){
                    price = Arith.sub(price,goods.getOrderGoodsCouponBean().getCouponMoney());
                }
            }
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("role", "personal");
        params.put("orderMoney", price + "");
        params.put("shopId", mOrderRequestBean.getItems().get(0).getShopId() + "");
        params.put("goodsIds", getGoodsIdList(mOrderRequestBean.getItems()) + "");
        HgdApi.getRequestInstance().requestDataNew(mShopGetCoupon, params, AppConstants.RECEIVE_COUPON, "normal");
    }

    private StringCallback mShopGetCoupon = new StringCallback() {

        // A failure here hides the wait dialog and ends the chain without opening the order page.
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("获取优惠满减券失败");
        }

        @Override
        public void onResponse(String response, int id) {
            parseGoodsgetCoupon(response);
        }
    };

    private void handleShopCoupon() {
        // Uses the same net price as handleShopGetCoupon, this time to list shop coupons of type
        // COUPON.
        double price = 0;
        for (OrderShopBean shopBean : mOrderRequestBean.getItems()) {
            for (OrderGoodsBean goods : shopBean.getGoodsInfoList()) {
                price = Arith.add(price, goods.getGoodsPrice() * goods.getGoodsCnt());
                if(goods.getGoodsCouponId() != null){
                    price = Arith.sub(price,goods.getOrderGoodsCouponBean().getCouponMoney());
                }
            }
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("role", "personal");
        params.put("couponType", CouponType.COUPON.toString());
        params.put("price", price + "");
        params.put("shopId", mOrderRequestBean.getItems().get(0).getShopId() + "");
        params.put("goodsIds", getGoodsIdList(mOrderRequestBean.getItems()) + "");
        HgdApi.getRequestInstance().requestDataNew(mScShopCoupon, params, AppConstants.order_coupon_list, "normal");
    }

    private StringCallback mScShopCoupon = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            // On error, the first shop gets no coupon and zero coupon money, and the chain goes on
            // to promotions.
            mOrderRequestBean.getItems().get(0).setCouponId(null);
            mOrderRequestBean.getItems().get(0).setCouponMoney(0.0);
            handleShopPromotion();
        }

        @Override
        public void onResponse(String response, int id) {
            parseCouponList(response);
        }
    };

    private void handleShopPromotion() {
        // Adds up every discount already applied, goods coupons plus the shop coupon, e.g. 5 + 3 =
        // 8. The promotion request uses this sum with each goods' SKU and count.
        double couponPrice = 0;
        for (OrderShopBean shopBean : mOrderRequestBean.getItems()) {
            for (OrderGoodsBean goods : shopBean.getGoodsInfoList()) {
                if(goods.getGoodsCouponId() != null){
                    couponPrice = Arith.add(couponPrice,goods.getOrderGoodsCouponBean().getCouponMoney());
                }
            }
            if(shopBean.getCouponMoney() != null){
                couponPrice = Arith.add(couponPrice,shopBean.getCouponMoney());
            }
        }
        ShopPromotionRequestBean requestBean = new ShopPromotionRequestBean();
        List<ShopPromotionShopRequestBean> promotionShopRequestBean = new ArrayList<>();
        ShopPromotionShopRequestBean bean = new ShopPromotionShopRequestBean();
        bean.setShopId(mLongShopId);
        bean.setCouponMoney(couponPrice);
        bean.setGoodsInfo(getPromotionGoodsInfo(mOrderRequestBean.getItems()));
        promotionShopRequestBean.add(bean);
        requestBean.setItems(promotionShopRequestBean);
        String postData = new Gson().toJson(requestBean);
        HgdApi.getRequestInstance().requestDataWithJson(mScShopPromotion, postData, AppConstants.get_order_shop_promotion, "normal");
    }

    private StringCallback mScShopPromotion = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            // On error, the red packet is reset and the chain goes on to the red packet step, with
            // a toast.
            mOrderRequestBean.setRedPacketId(null);
            mOrderRequestBean.setRedPacketMoney(0.0);
            handleRedPacket();
            UIUtil.showToast("获取店铺促销失败");
        }

        @Override
        public void onResponse(String response, int id) {
            parseShopPromotionList(response);
        }
    };

    private void handleRedPacket() {
        // Final payable price: goods total minus goods coupons, shop coupon and promotion, e.g.
        // 37.5 − 5 − 3 − 2 = 27.5. A true result from requestDataNew is treated as needing login:
        // the wait dialog is hidden and login opens.
        double price = 0;
        for (OrderShopBean shopBean : mOrderRequestBean.getItems()) {
            for (OrderGoodsBean goods : shopBean.getGoodsInfoList()) {
                price = Arith.add(price, goods.getGoodsPrice() * goods.getGoodsCnt());
                if(goods.getGoodsCouponId() != null){
                    price = Arith.sub(price,goods.getOrderGoodsCouponBean().getCouponMoney());
                }
            }
            if(shopBean.getCouponMoney() != null){
                price = Arith.sub(price,shopBean.getCouponMoney());
            }
            if(shopBean.getPromoMoney() != null){
                price = Arith.sub(price,shopBean.getPromoMoney());
            }
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("role", "personal");
        params.put("shopId", mLongShopId + "");
        params.put("couponType", CouponType.REDPACKET.toString());
        params.put("price", price + "");
        params.put("goodsIds", getGoodsIdList(mOrderRequestBean.getItems()) + "");
        if (HgdApi.getRequestInstance().requestDataNew(mScRedPacket, params, AppConstants.order_coupon_list, "true")) {
            hideWaitDialog();
            openPage("login", null, true);
        }
    }

    private StringCallback mScRedPacket = new StringCallback() {

        // An error still opens submit_order, with no red packet.
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            mOrderRequestBean.setRedPacketId(null);
            mOrderRequestBean.setRedPacketMoney(0.0);
            Bundle bundle = new Bundle();
            bundle.putSerializable("Data", mOrderRequestBean);
            openPage("submit_order", bundle, true);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parseRedPacketList(response);
        }
    };

    /**
     * Joins every goods id across all shops with commas, with no comma before the first, e.g. ids
     * 11 and 12 give 11,12.
     */
    private String getGoodsIdList(List<OrderShopBean> list) {
        StringBuilder goodsIdList = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.get(i).getGoodsInfo().size(); j++) {
                String goodsId = list.get(i).getGoodsInfo().get(j).getGoodsId() + "";
                if (i == 0 && j == 0) {
                    goodsIdList.append(goodsId);
                } else {
                    goodsIdList.append("," + goodsId);
                }
            }
        }
        return goodsIdList.toString();
    }

    /**
     * Each SKU id goes through its string form into Long.valueOf, so a numeric id of any boxed
     * type converts.
     */
    private List<SellerGoodsCouponGoodsRequestBean> getGoodsInfo(List<OrderShopBean> list) {
        List<SellerGoodsCouponGoodsRequestBean> goodsInfo = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.get(i).getGoodsInfo().size(); j++) {
                SellerGoodsCouponGoodsRequestBean goodsInfoBean = new SellerGoodsCouponGoodsRequestBean();
                goodsInfoBean.setGoodsId(list.get(i).getGoodsInfo().get(j).getGoodsId());
                goodsInfoBean.setSkuId(Long.valueOf(list.get(i).getGoodsInfo().get(j).getShopSkuId() + ""));
                goodsInfo.add(goodsInfoBean);
            }

        }
        return goodsInfo;
    }

    /**
     * Same walk as getGoodsInfo, adding each goods count for the promotion request.
     */
    private List<ShopPromotionGoodsRequestBean> getPromotionGoodsInfo(List<OrderShopBean> list) {
        List<ShopPromotionGoodsRequestBean> goodsInfo = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.get(i).getGoodsInfo().size(); j++) {
                ShopPromotionGoodsRequestBean goodsInfoBean = new ShopPromotionGoodsRequestBean();
                goodsInfoBean.setGoodsId(list.get(i).getGoodsInfo().get(j).getGoodsId());
                goodsInfoBean.setShopSkuId(Long.valueOf(list.get(i).getGoodsInfo().get(j).getShopSkuId() + ""));
                goodsInfoBean.setGoodsCnt(list.get(i).getGoodsInfo().get(j).getGoodsCnt());
                goodsInfo.add(goodsInfoBean);
            }
        }
        return goodsInfo;
    }

    /**
     * Every path ends by opening submit_order. The first listed red packet is applied if there is
     * one; otherwise, on failure or on a parse error, the order has none.
     */
    private void parseRedPacketList(String response) {
        try {
            JSONObject jo = new JSONObject(response);
            boolean success = jo.getBoolean("success");
            Gson decode = new Gson();
            if (success) {
                List<OrderCouponBean> couponList = decode.fromJson(jo.getString("items"),
                        new TypeToken<List<OrderCouponBean>>() {
                        }.getType());
                if (couponList != null && couponList.size() > 0) {
                    mOrderRequestBean.setRedPacketId(Integer.valueOf(couponList.get(0).getId() + ""));
                    mOrderRequestBean.setRedPacketMoney(couponList.get(0).getCouponMoney());
                } else {
                    mOrderRequestBean.setRedPacketId(null);
                    mOrderRequestBean.setRedPacketMoney(0.0);
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("Data", mOrderRequestBean);
                openPage("submit_order", bundle, true);
            } else {
                mOrderRequestBean.setRedPacketId(null);
                mOrderRequestBean.setRedPacketMoney(0.0);
                Bundle bundle = new Bundle();
                bundle.putSerializable("Data", mOrderRequestBean);
                openPage("submit_order", bundle, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mOrderRequestBean.setRedPacketId(null);
            mOrderRequestBean.setRedPacketMoney(0.0);
            Bundle bundle = new Bundle();
            bundle.putSerializable("Data", mOrderRequestBean);
            openPage("submit_order", bundle, true);
        }
    }

    /**
     * Success continues to the shop coupon list. Failure shows the server message and ends the
     * chain, and the wait dialog is hidden in both cases.
     */
    private void parseGoodsgetCoupon(String response) {
        try {
            JSONObject jo = new JSONObject(response);
            boolean success = jo.getBoolean("success");
            if (success) {
                handleShopCoupon();
            } else {
                UIUtil.showToast(jo.getString("message"));
            }
            hideWaitDialog();
        } catch (Exception e) {
            e.printStackTrace();
            hideWaitDialog();
            UIUtil.showToast("获取优惠满减券失败");
        }
    }

    /**
     * Only the first returned coupon is used for the first shop; a null id, an empty list or a
     * failure all clear it. Each of these paths continues to promotions, but a parse error stops
     * the chain with a toast.
     */
    private void parseCouponList(String response) {
        try {
            JSONObject jo = new JSONObject(response);
            boolean success = jo.getBoolean("success");
            Gson decode = new Gson();
            if (success) {
                List<OrderCouponBean> couponList = decode.fromJson(jo.getString("items"),
                        new TypeToken<List<OrderCouponBean>>() {
                        }.getType());
                if (couponList != null && couponList.size() > 0) {
                    if (couponList.get(0).getId() == null) {
                        mOrderRequestBean.getItems().get(0).setCouponId(null);
                        mOrderRequestBean.getItems().get(0).setCouponMoney(0.0);
                    } else {
                        mOrderRequestBean.getItems().get(0).setCouponId(couponList.get(0).getId());
                        mOrderRequestBean.getItems().get(0).setCouponMoney(couponList.get(0).getCouponMoney());
                    }
                    handleShopPromotion();
                } else {
                    mOrderRequestBean.getItems().get(0).setCouponId(null);
                    mOrderRequestBean.getItems().get(0).setCouponMoney(0.0);
                    handleShopPromotion();
                }
            } else {
                mOrderRequestBean.getItems().get(0).setCouponId(null);
                mOrderRequestBean.getItems().get(0).setCouponMoney(0.0);
                handleShopPromotion();
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideWaitDialog();
            UIUtil.showToast("获取优惠券失败");
        }

    }

    /**
     * A coupon is attached to each goods whose id matches and whose SKU ids match as strings, so 7
     * and 7L are equal. If several coupons match one goods, the last one wins. Every path except a
     * parse error continues to handleShopGetCoupon.
     */
    private void parseGoodsCouponList(String response) {
        try {
            JSONObject jo = new JSONObject(response);
            boolean success = jo.getBoolean("success");
            Gson decode = new Gson();
            if (success) {
                List<OrderGoodsCouponBean> goodsCouponBeanList = decode.fromJson(jo.getString("items"),
                        new TypeToken<List<OrderGoodsCouponBean>>() {
                        }.getType());
                if (goodsCouponBeanList != null && goodsCouponBeanList.size() > 0) {
                    for (OrderShopBean shopBeans : mOrderRequestBean.getItems()) {
                        for (OrderGoodsBean goodsBeans : shopBeans.getGoodsInfo()) {
                            for (int i = 0; i < goodsCouponBeanList.size(); i++) {
                                if (goodsBeans.getGoodsId().equals(goodsCouponBeanList.get(i).getGoodsId()) && (goodsBeans.getShopSkuId() + "").equals(goodsCouponBeanList.get(i).getSkuId() + "")) {
                                    goodsBeans.setOrderGoodsCouponBean(goodsCouponBeanList.get(i));
                                    goodsBeans.setGoodsCouponId(goodsCouponBeanList.get(i).getId());
                                }
                            }
                        }
                    }
                    handleShopGetCoupon();
                } else {
                    handleShopGetCoupon();
                }
            } else {
                handleShopGetCoupon();
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideWaitDialog();
            UIUtil.showToast("获取商品优惠券失败");
        }
    }

    /**
     * Copies a per-goods promo flag, and shop-level promo id, money, info and gifts, for each
     * matching shop. When a promotion applies, the first giftNum gift entries are marked chosen:
     * giftNum 2 with three entries picks the first two. Then the red packet is reset and the last
     * step runs.
     */
    private void parseShopPromotionList(String response) {
        try {
            JSONObject jo = new JSONObject(response);
            boolean success = jo.getBoolean("success");
            Gson decode = new Gson();
            if (success) {
                List<OrderShopPromotionBean> couponList = decode.fromJson(jo.getString("items"),
                        new TypeToken<List<OrderShopPromotionBean>>() {
                        }.getType());
                if (couponList != null && couponList.size() > 0) {
                    for (OrderShopBean shopBeans : mOrderRequestBean.getItems()) {
                        for (OrderGoodsBean goodsBeans : shopBeans.getGoodsInfo()) {
                            for (int i = 0; i < couponList.size(); i++) {
                                for (int j = 0; j < couponList.get(i).getGoodsInfo().size(); j++) {
                                    if (goodsBeans.getGoodsId().equals(couponList.get(i).getGoodsInfo().get(j).getGoodsId()) && (goodsBeans.getShopSkuId() + "").equals(couponList.get(i).getGoodsInfo().get(j).getShopSkuId() + "")) {
                                        goodsBeans.setPromo(couponList.get(i).getGoodsInfo().get(j).getPromo());
                                    }
                                }
                            }
                        }
                        for (int i = 0; i < couponList.size(); i++) {
                            if (shopBeans.getShopId().equals(couponList.get(i).getShopId())) {
                                shopBeans.setPromoId(couponList.get(i).getPromoId());
                                shopBeans.setIsPromo(couponList.get(i).getIsPromo());
                                shopBeans.setGiftMessage(couponList.get(i).getGiftMessage());
                                shopBeans.setGiftNum(couponList.get(i).getGiftNum());
                                shopBeans.setPromoMoney(couponList.get(i).getPromoPrice());
                                shopBeans.setPromoInfo(couponList.get(i).getPromoInfo());
                                if (shopBeans.getIsPromo() != null && shopBeans.getIsPromo()
                                        && shopBeans.getGiftNum() != null && shopBeans.getGiftNum() > 0
                                        && shopBeans.getGiftMessage() != null && shopBeans.getGiftMessage().size() > 0) {
                                    List<OrderShopPromotionGiftBean> PromoGiftList = new ArrayList<>();
                                    for (int j = 0; j < shopBeans.getGiftNum(); j++) {
                                        OrderShopPromotionGiftBean giftMessage = shopBeans.getGiftMessage().get(j);
                                        giftMessage.setChoose(true);
                                        PromoGiftList.add(giftMessage);
                                    }
                                    shopBeans.setPromoGiftInfo(PromoGiftList);
                                }
                            }
                        }
                    }
                    mOrderRequestBean.setRedPacketId(null);
                    mOrderRequestBean.setRedPacketMoney(0.0);
                    handleRedPacket();
                } else {
                    mOrderRequestBean.setRedPacketId(null);
                    mOrderRequestBean.setRedPacketMoney(0.0);
                    handleRedPacket();
                }
            } else {
                String message = "";
                if (jo.has("message")) {
                    message = jo.getString("message");
                }
                if (TextUtils.isEmpty(message)) {
                    UIUtil.showToast("获取店铺促销失败");
                } else {
                    UIUtil.showToast(message);
                }
                mOrderRequestBean.setRedPacketId(null);
                mOrderRequestBean.setRedPacketMoney(0.0);
                handleRedPacket();
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideWaitDialog();
            UIUtil.showToast("获取店铺促销失败");
        }
    }
    //////////////////////////// 下单  end  ///////////////////////////////


    /**
     * 商品券
     */
    private void requestCouponData() {
        // An explicit bothCoupon false hides the coupon UI and stops. This also ends the wait
        // dialog that the coupon row click started.
        if (bothCoupon != null && !bothCoupon) {//不能使用优惠券
            hideWaitDialog();
            mLlSelectCoupon.setVisibility(View.GONE);
            mRvCoupon.setVisibility(View.GONE);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("role", "personal");
        if (mLongShopId != null) {
            params.put("shopId", mLongShopId + "");
        }

        if (mLongGoodsId != null) {
            params.put("goodsId", mLongGoodsId + "");
        }

        if (!TextUtils.isEmpty(mStrGoodsNo)) {
            params.put("goodsNo", mStrGoodsNo);
        }

        // Coordinates are sent only as a pair; a missing half drops both.
        if (!TextUtils.isEmpty(mStrLongitude) && !TextUtils.isEmpty(mStrLatitude)) {
            params.put("longitude", mStrLongitude + "");
            params.put("latitude", mStrLatitude + "");
        }

        String couponUrl = "/api/v17/coupon/receiveList";
        HgdApi.getRequestInstance().requestDataNew(mScCouponReceiveList, params, couponUrl, "true");

    }

    /**
     * 加载优惠券
     */
    private StringCallback mScCouponReceiveList = new StringCallback() {

        // Both outcomes hide the wait dialog before parsing or showing the error toast.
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
     * A failure or bad JSON hides the coupon rows. An open coupon dialog is left as it was, and
     * the show-dialog flag stays set for the next result.
     */
    private void parseCouponReceiveList(String response) {
        try {
            JSONObject jo = new JSONObject(response);
            boolean success = jo.getBoolean("success");
            Gson decode = new Gson();
            if (success) {
                mListCoupon = decode.fromJson(jo.getString("items"),
                        new TypeToken<List<CouponReceiveBean>>() {
                        }.getType());
                refreshCouponData();
            } else {
                mLlSelectCoupon.setVisibility(View.GONE);
                mRvCoupon.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            mLlSelectCoupon.setVisibility(View.GONE);
            mRvCoupon.setVisibility(View.GONE);
        }
    }

    private void refreshCouponData() {
        // With coupons, the row shows the coupon CommonMethod.getMaxCoupon picks, as a
        // spend-and-save label built from its limit and money.
        if (mListCoupon != null && mListCoupon.size() > 0) {
            mLlSelectCoupon.setVisibility(View.VISIBLE);
            mTvCouponMoney.setVisibility(View.VISIBLE);
            CouponReceiveBean couponReceiveBean = CommonMethod.getMaxCoupon(mListCoupon);
            mTvCouponMoney.setText("满" + Arith.subZeroAndDot(couponReceiveBean.getLimitMoney() + "") + "减" + Arith.subZeroAndDot(couponReceiveBean.getMoney() + ""));
            mRvCoupon.setVisibility(View.VISIBLE);
            // The list size picks the adapter: 1 uses the one-coupon layout, 2 the two-coupon
            // layout, and 3 or more the three-coupon layout. Each call builds a new adapter and
            // layout manager.
            switch (mListCoupon.size()) {
                case 1:
                    initCouponOne();
                    break;
                case 2:
                    initCouponTwo();
                    break;
                default:
                    initCouponThree();
                    break;
            }
        } else {
            mLlSelectCoupon.setVisibility(View.GONE);
            mRvCoupon.setVisibility(View.GONE);
        }

        // A pending request from the coupon row opens the dialog even when the list is empty. In
        // every case, an open dialog gets the latest list.
        if(mIsNeedShowCouponDialog){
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
     * 一张优惠券
     */
    private void initCouponOne() {
        // A click requires login, and only items whose receive state is 0 send a receive request
        // for their id.
        mRvCoupon.setLayoutManager(new LinearLayoutManager(getMyActivity(), LinearLayoutManager.HORIZONTAL, false));
        mDoorCouponOneAdapter = new DoorCouponOneAdapter(getMyActivity(), mListCoupon);
        mDoorCouponOneAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                    openPage("login", null, true);
                    return;
                }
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
     * 两张优惠券
     */
    private void initCouponTwo() {
        // Same click rules as initCouponOne, over the two-coupon adapter.
        mRvCoupon.setLayoutManager(new LinearLayoutManager(getMyActivity(), LinearLayoutManager.HORIZONTAL, false));
        mDoorCouponTwoAdapter = new DoorCouponTwoAdapter(getMyActivity(), mListCoupon);
        mDoorCouponTwoAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                    openPage("login", null, true);
                    return;
                }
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
     * 三张或三张以上优惠券
     */
    private void initCouponThree() {
        // Same click rules as initCouponOne, over the adapter used for three or more coupons.
        mRvCoupon.setLayoutManager(new LinearLayoutManager(getMyActivity(), LinearLayoutManager.HORIZONTAL, false));
        mDoorCouponThreeAdapter = new DoorCouponThreeAdapter(getMyActivity(), mListCoupon);
        mDoorCouponThreeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                    openPage("login", null, true);
                    return;
                }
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

    private void requestCouponReceiveData(Long id) {
        // The wait dialog is hidden by the receive callbacks, or after the list request that
        // follows a successful receive.
        showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("role", "personal");
        params.put("id", id + "");
        HgdApi.getRequestInstance().requestDataNew(mScCouponReceive, params, "/api/v4/coupon/receive", "normal");
    }

    /**
     * 领取优惠券
     */
    private StringCallback mScCouponReceive = new StringCallback() {

        // A network error hides the wait dialog and shows the fixed failure text.
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("优惠券领取失败");
        }

        @Override
        public void onResponse(String response, int id) {
            parseCouponReceive(response);
        }
    };

    /**
     * Success fetches the coupon list again, which refreshes the rows and any open dialog with the
     * new receive states. Failures hide the wait dialog and show the server message or a default
     * text.
     */
    private void parseCouponReceive(String response) {
        try {
            JSONObject jo = new JSONObject(response);
            boolean success = jo.getBoolean("success");
            if (success) {
                UIUtil.showToast("优惠券领取成功");
                requestCouponData();
            } else {
                hideWaitDialog();
                String message = "";
                if (jo.has("message")) {
                    message = jo.getString("message");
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
     * The first call builds a bottom-anchored, full-width dialog with its close button and
     * adapter; later calls only show it again. Its item callback needs login, closing the dialog
     * first if needed, and receives only items with state 0.
     */
    private void showCouponReceiveDialog() {
        if(mDialogCoupon == null){
            mDialogCoupon = new Dialog(getActivity(), R.style.DialogStyleBottom);
            View view = View.inflate(getActivity(), R.layout.dialog_coupon, null);
            mIvCouponDialogClose = view.findViewById(R.id.iv_close);
            mIvCouponDialogClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mDialogCoupon != null){
                        mDialogCoupon.dismiss();
                    }
                }
            });
            mRvCouponDialog = view.findViewById(R.id.rv_main);
            mRvCouponDialog.setLayoutManager(new LinearLayoutManager(getMyActivity()));
            mRvCouponDialog.addItemDecoration(new ItemDecoration(getMyActivity()));
            mCouponAdapter = new CouponAdapter(getMyActivity(),null);
            mCouponAdapter.setCallback(new ChooseCallback() {
                @Override
                public void myXuanZeResult(Object result) {
                    if(result == null){
                        return;
                    }
                    CouponReceiveBean couponReceiveBean = (CouponReceiveBean) result;
                    if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                        if(mDialogCoupon != null && mDialogCoupon.isShowing()){
                            mDialogCoupon.dismiss();
                        }
                        openPage("login", null, true);
                        return;
                    }
                    if (!TextUtils.isEmpty(couponReceiveBean.getReceiveState()) && couponReceiveBean.getReceiveState().equalsIgnoreCase("0")) {
                        requestCouponReceiveData(couponReceiveBean.getId());
                    }
                }
            });
            mRvCouponDialog.setAdapter(mCouponAdapter);
            mDialogCoupon.setContentView(view);
            Window dialogWindow = mDialogCoupon.getWindow();
            dialogWindow.setBackgroundDrawable(new BitmapDrawable());
            dialogWindow.setGravity(Gravity.BOTTOM);
            // 获取窗口属性
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        }

        mDialogCoupon.setCancelable(true);
        mDialogCoupon.setCanceledOnTouchOutside(true);
        mDialogCoupon.show();
    }

    /**
     * Gives the first row 15dp above and below, and every other row 15dp below, so gaps between
     * rows and at both ends are all 15dp.
     */
    public class ItemDecoration extends RecyclerView.ItemDecoration {

        private Context mContext;

        public ItemDecoration(Context context) {
            mContext = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position == 0) {
                outRect.top = DensityUtils.dip2px(mContext, 15);
                outRect.bottom = DensityUtils.dip2px(mContext, 15);
            } else {
                outRect.bottom = DensityUtils.dip2px(mContext, 15);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setStatusBar();
            requestCartCnt();
        }
    }

    @Override
    public void onDestroy() {
        if(mWebViewGoodsDetail != null){
            mWebViewGoodsDetail.destroy();
        }
        if(mHandlerSafe != null){
            mHandlerSafe.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
        getMyActivity().unregisterReceiver(mReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("商品详情");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("商品详情");
        startPlayTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        LoggerUtil.d(TAG, "onStop");
        endPlayTime = System.currentTimeMillis();
        if (endPlayTime - startPlayTime > 0) {
            HgdApi.getRequestInstance().operateGoodsTimeRecordTime(mLongGoodsId, mLongShopId, startPlayTime, endPlayTime);
        }
    }

    /**
     * On the reload action, shows the loading layout and runs initData again, which repeats
     * requestData and replaces the remind dialog.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.valratia.action.GOODS_DETAIL"://刷新商品详情
                    mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_LOADING);
                    initData();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Asks for page 1 of the review list with an empty action.
     */
    private void requestEvaluateListData(){
        HashMap<String, String> params = new HashMap<>();
        params.put("shopId", mLongShopId + "");
        params.put("goodsId", mLongGoodsId + "");
        params.put("page", "1");
        params.put("action", "");
        String httpUrl = "/api/v4/evaluate/sell/shop/goodsDetail/list";
        HgdApi.getRequestInstance().requestDataNew(mScEvaluateList, params, httpUrl, "normal");
    }


    /**
     *  商品评价列表
     */
    private StringCallback mScEvaluateList = new StringCallback() {

        // Errors are ignored, so the review list keeps its previous rows.
        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onResponse(String response, int id) {
            parserEvaluateListData(response);
        }
    };

    /**
     * Shows at most the first two reviews: five results show the first two, one shows one, and an
     * empty list clears the adapter.
     */
    private void parserEvaluateListData(String response) {
        try {
            JSONObject jo = new JSONObject(response);
            boolean success = jo.getBoolean("success");
            Gson decode = new Gson();
            if (success) {
                List<GoodsEvaluateDetailBean> evaluateList = decode.fromJson(jo.getString("items"),
                        new TypeToken<List<GoodsEvaluateDetailBean>>() {
                        }.getType());
                if (evaluateList != null) {
                    if(evaluateList.size() > 1){
                        List<GoodsEvaluateDetailBean> sublist = new ArrayList<>();
                        sublist.add(evaluateList.get(0));
                        sublist.add(evaluateList.get(1));
                        mGoodsDetailEvaluateAdapter.updata(sublist);
                    }else{
                        mGoodsDetailEvaluateAdapter.updata(evaluateList);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode,permissions,grantResults,this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        LoggerUtil.log("onPermissionsGranted");
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if(EasyPermissions.somePermissionPermanentlyDenied(this, perms)){
            UIUtil.showToast(getMyActivity(),"请在设置-应用-示例商城权限中设置相关权限");
        }
        if (requestCode == ACCESS_COARSE_LOCATION) {
            requestCouponData();
        }
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String permission) {
        return false;
    }

    /**
     * Public share entry with the same guards as the share row, fast click and data loaded, but
     * without the black-list check.
     */
    public void share() {

        if (ButtonIsFastClickUtils.isFastDoubleClick()) {
            return;
        }

        if (mGoodsDetailBean == null) {//数据还未获取到
            return;
        }

        showShareDialogByPermission();

    }
    /**
     * Any callback position from the dialog opens the promotion detail page for this shop.
     */
    private void showShopPromotionDialog(){
        ShopPromotionDialog dialog = new ShopPromotionDialog(getMyActivity(),mShopPromotionDetailBean);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int position) {
                Bundle bundle = new Bundle();
                bundle.putLong("shopId",mLongShopId);
                openPage("promotion_detail",bundle,true);
            }
        });
    }

    /**
     * Request code for the storage permissions used by the share path.
     */
    private final int SHARE_TO_PLATFORM = 121;
    private ImageView mIvShareLogo;

    /**
     * Maps the share platform to a display name for the toasts. Only onResult sends the
     * GOODS_DETAIL_SHARE count for this goods.
     */
    private UMShareListener umShareListener = new UMShareListener() {

        private String mStrPlatform = "";

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            if (share_media == SHARE_MEDIA.QQ) {
                mStrPlatform = "QQ";
            } else if (share_media == SHARE_MEDIA.WEIXIN) {
                mStrPlatform = "微信";
            } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                mStrPlatform = "微信朋友圈";
            } else if (share_media == SHARE_MEDIA.QZONE) {
                mStrPlatform = "QQ空间";
            } else if (share_media == SHARE_MEDIA.SINA) {
                mStrPlatform = "新浪微博";
            } else {
                mStrPlatform = share_media.name();
            }

            // A WEIXIN_FAVORITE result shows the saved-to-favorites text instead of the shared
            // text.
            if (share_media.name().equals("WEIXIN_FAVORITE")) {
                UIUtil.showToast(mStrPlatform + " 收藏成功啦");
            } else {
                UIUtil.showToast(mStrPlatform + " 分享成功啦");
            }
            //分享成功统计
            HgdApi.getRequestInstance().operateRecordCount("GOODS_DETAIL_SHARE",mLongGoodsId,null,null,null);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            if (share_media == SHARE_MEDIA.QQ) {
                mStrPlatform = "QQ";
            } else if (share_media == SHARE_MEDIA.WEIXIN) {
                mStrPlatform = "微信";
            } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                mStrPlatform = "微信朋友圈";
            } else if (share_media == SHARE_MEDIA.QZONE) {
                mStrPlatform = "QQ空间";
            } else if (share_media == SHARE_MEDIA.SINA) {
                mStrPlatform = "新浪微博";
            } else {
                mStrPlatform = share_media.name();
            }
            // When the text contains "错误信息", the message is shown from "错误信息" onward.
            if (!TextUtils.isEmpty(throwable.getMessage()) && throwable.getMessage().contains("错误信息")) {
                // For example, a message text xyz 错误信息: abc shows 错误信息: abc.
                int indexOf = throwable.getMessage().indexOf("错误信息");
                UIUtil.showToast(throwable.getMessage().substring(indexOf, throwable.getMessage().length()));
            } else {
                UIUtil.showToast(mStrPlatform + " 分享失败啦");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            if (share_media == SHARE_MEDIA.QQ) {
                mStrPlatform = "QQ";
            } else if (share_media == SHARE_MEDIA.WEIXIN) {
                mStrPlatform = "微信";
            } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                mStrPlatform = "微信朋友圈";
            } else if (share_media == SHARE_MEDIA.QZONE) {
                mStrPlatform = "QQ空间";
            } else if (share_media == SHARE_MEDIA.SINA) {
                mStrPlatform = "新浪微博";
            } else {
                mStrPlatform = share_media.name();
            }
            UIUtil.showToast(mStrPlatform + " 分享取消了");
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }
    };
}
