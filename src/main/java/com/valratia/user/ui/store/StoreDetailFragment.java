/*
 * Shows one shop's page: a banner, scores, a promotion row, timed spike goods, cut-price goods,
 * coupons, swell items and recommended goods, plus share, navigation and call actions. After the
 * view is built, requestData fires independent network requests. Each returns through its own
 * StringCallback or through mHandlerSafe, and each fills or hides only its own section, so they
 * may finish in any order. Coupon loading first settles a location: cached coordinates, a fresh
 * Baidu fix under a 10-second timeout, or no coordinates after a permission refusal. Preview mode,
 * read from the arguments, hides the buying actions and turns most taps into no-ops. Sharing asks
 * for storage permission, then goes through a poster dialog to the Umeng share API or to a WeChat
 * mini program message.
 */
package com.valratia.user.ui.store;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.bean.CouponReceiveBean;
import com.valratia.bean.ShopPromotionDetailBean;
import com.valratia.callback.BaseCallBack;
import com.valratia.callback.ChooseCallback;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.AppContext;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.handler.HandlerSafe;
import com.valratia.handler.WxBitmapAsyncTask;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.SellerSwellGoodsBean;
import com.valratia.seller.pay.weixin.Util;
import com.valratia.sup.adapter.SupSwellAdapter;
import com.valratia.ui.more.JumpHtmlPageActivity;
import com.valratia.user.adapters.DoorCouponOneAdapter;
import com.valratia.user.adapters.DoorCouponThreeAdapter;
import com.valratia.user.adapters.DoorCouponTwoAdapter;
import com.valratia.user.adapters.DoorRecommendGoodsAdapter;
import com.valratia.user.adapters.ShopCutGoodsAdapter;
import com.valratia.user.adapters.ShopSpikeAdapter;
import com.valratia.user.bean.CutAreaGoodsBean;
import com.valratia.user.bean.HomeSpikeBean;
import com.valratia.user.bean.HomeSpikeGoodsBean;
import com.valratia.user.bean.ShopEvaluateTotalBean;
import com.valratia.user.callback.CutAreaGoodsCallback;
import com.valratia.user.db.orm.ShopDetailBean;
import com.valratia.user.db.orm.ShopPicUrlBean;
import com.valratia.user.db.orm.ShopRecommendGoodsBean;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.user.dialog.SelectMapDialog;
import com.valratia.user.dialog.ShareShopPosterDialog;
import com.valratia.user.util.GlideImageLoader;
import com.valratia.user.util.GlideUtils;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.PrefUtil;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;
import com.valratia.view.ObservableNestedScrollView;
import com.valratia.view.banner.Banner;
import com.valratia.view.banner.listener.OnBannerListener;
import com.valratia.view.countdownview.CountdownView;
import com.valratia.view.recyclerview.GridSpacingItemDecoration;
import com.valratia.view.recyclerview.MultiItemTypeAdapter;
import com.valratia.view.recyclerview.RecycleViewDivider;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Besides handling clicks, the fragment is the CutAreaGoodsCallback for rows of the cut-price
 * adapter (goToDetail, refreshAndJump). It is also the EasyPermissions callback target for the
 * location and storage permission requests made below.
 */
public class StoreDetailFragment extends BaseFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks, CutAreaGoodsCallback {

    private static final String TAG = "StoreDetailFragment";

    public static final String ROUTE_PLAN_NODE = "routePlanNode";

    private static final String APP_FOLDER_NAME = "BNSDKSimpleDemo";
    private String mSDCardPath = null;

    private boolean initDirsResult = false;

    private ImageView mIvTopBack;
    private LinearLayout mLlSearch;
    private ImageView mIvBack;
    private ImageView mIvShare;

    private ImageView mIvShareDefaultIcon;
    /**
     * Request code for the location permission. The same value appears in the requestPermissions
     * call, in the AfterPermissionGranted annotation on requestCouponDataByPermissions and in the
     * denial branch of onPermissionsDenied, so all three must change together or the retry and
     * fallback stop matching.
     */
    private static final int ACCESS_COARSE_LOCATION = 5;
    private static final int authComRequestCode = 2;
    private static final int authNavigationRequestCode = 3;
    private static final int SAVE_SHOP_POSTER_PHOTO = 101;
    private static final int authBaseRequestCode = 1;
    private EmptyLayout mEmptyLayout;
    /**
     * Read only from the arguments, before initView runs. initView uses it to swap title bars and
     * bottom buttons, and many click handlers return early when it is true.
     */
    private boolean isPreview;

    /**
     * Starts as the shopId argument (0 if absent). initData then overwrites it with the id inside
     * the loaded detail, and every later request and page bundle uses the current value.
     */
    private long mLongShopId;
    private ObservableNestedScrollView mObservableScrollView;
    /**
     * Offset from the previous scroll event. The scroll listener compares each new offset against
     * it to decide whether to hide or show the bottom bar.
     */
    private int mLastScrollY;
    private LinearLayout mLlTitleBar;
    private RelativeLayout mRlTopTitle;
    private TextView mTvPreviewHint;
    private Banner mBanner;
    private List<ShopPicUrlBean> mListFocusPics;
    private TextView mTvServiceScore;
    private TextView mTvDeliverScore;
    private TextView mTvRepairScore;
    private LinearLayout mLlGoAddress;
    private String endAddress;
    private double endLatitude;
    private double endLongitude;
    /**
     * Null until a detail response parses successfully in parseData. Several click paths return
     * early while it is null.
     */
    private ShopDetailBean detailBean;
    private TextView mTvStoreName;
    private TextView mTvAddress;
    private String mStrShareUrl;

    private ConstraintLayout mClActiveGoods;
    private RecyclerView mRvActiveGoods;
    private ShopCutGoodsAdapter mShopCutGoodsAdapter;
    /**
     * Starts as an empty list so goToDetail always indexes a list. initData replaces it with the
     * detail's activity goods, which the cut adapter also shows, so adapter positions match
     * indexes here.
     */
    private List<CutAreaGoodsBean> mDataArrayList = new ArrayList<>();
    private ConstraintLayout mClRecommend;
    private RecyclerView mRvRecommendGoods;
    private ImageView mIvSeeAllGoods;
    private TextView mTvContactShop;
    private TextView mTvBuy;
    private TextView mTvShareShop;
    private TextView mTvShareGoods;
    private TextView mTvMembersLevel;
    private DoorRecommendGoodsAdapter mDoorRecommendGoodsAdapter;
    /**
     * Start point from the latest location fix. Each callback in initLocation overwrites these
     * three values.
     */
    private double startLatitude = 0.0;
    private double startLongitude = 0.0;
    private String startAddress = "杭州";
    private static final String SHOP_POSTER_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Demoshop/";
    private boolean hasInitSuccess = false;
    String mStrBaiduMapCheckMsg = "";
    /**
     * mBitmapShare and mBitmapMiNi come from WxBitmapAsyncTask in initData. Both stay null until
     * that task calls back, and the share paths then fall back to the bitmap held by
     * mIvShareDefaultIcon.
     */
    private Bitmap mBitmapShare;
    private Bitmap mBitmapMiNi;
    private Bitmap mBitmapShopPoster;
    private UMImage mUMImage;
    private LocationClient mLocationClient;
    /**
     * Set to false when a location run starts and to true as soon as any location callback
     * arrives. The timeout message reads it to decide whether coupons still need requesting.
     */
    private boolean mIsLocSuccess;
    /**
     * The what value of the location timeout message. It shares one switch with the HgdApi result
     * codes, so it must stay distinct from them.
     */
    private static final int mIntBaiduLocationTimeOut = 0;
    private int mIntLocCode = 0;
    /**
     * Receives the delayed location timeout posted by requestCouponWithLoc, plus the results
     * HgdApi posts for shop evaluation and promotion detail. onDestroy clears its queue so none of
     * these arrive after the view is gone.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Ten seconds passed since the location run began. If no callback came, coupons
                // are requested with whatever coordinate strings the fields still hold. If a
                // callback already came, it issued the request itself, so nothing is done here.
                case mIntBaiduLocationTimeOut:
                    if (!mIsLocSuccess) {
                        requestCouponData();
                    }
                    break;
                case HgdApi.SHOP_EVALUATE_TOTAL_SUCCESSFUL://获取店铺信息评分接口
                    ShopEvaluateTotalBean total = (ShopEvaluateTotalBean) msg.obj;
                    if (total != null) {
                        // All three scores use the same rule: a zero value shows a grey "暂无", and
                        // any other value shows its string form in orange. For example, 4.5
                        // becomes "4.5" in orange, and 0.0 becomes "暂无" in grey.
                        if (total.getIntegratedStar() != null && Arith.compareTo(total.getIntegratedStar(), 0.0d) == 0) {
                            mTvServiceScore.setTextColor(Color.parseColor("#FF565656"));
                            mTvServiceScore.setText("暂无");
                        } else {
                            mTvServiceScore.setTextColor(Color.parseColor("#FFFF4E00"));
                            mTvServiceScore.setText(total.getIntegratedStar() + "");
                        }
                        if (total.getDeliverySpeedStar() != null && Arith.compareTo(total.getDeliverySpeedStar(), 0.0d) == 0) {
                            mTvDeliverScore.setTextColor(Color.parseColor("#FF565656"));
                            mTvDeliverScore.setText("暂无");
                        } else {
                            mTvDeliverScore.setTextColor(Color.parseColor("#FFFF4E00"));
                            mTvDeliverScore.setText(total.getDeliverySpeedStar() + "");
                        }
                        if (total.getAfterSaleStar() != null && Arith.compareTo(total.getAfterSaleStar(), 0.0d) == 0) {
                            mTvRepairScore.setTextColor(Color.parseColor("#FF565656"));
                            mTvRepairScore.setText("暂无");
                        } else {
                            mTvRepairScore.setTextColor(Color.parseColor("#FFFF4E00"));
                            mTvRepairScore.setText(total.getAfterSaleStar() + "");
                        }
                    }
                    break;
                case HgdApi.SHOP_PROMOTION_DETAIL_SUCCESSFUL://获取店铺阶梯优惠信息
                    hideWaitDialog();
                    mShopPromotionDetailBean = (ShopPromotionDetailBean) msg.obj;
                    // The promotion row appears only when the bean exists and getPromo is Boolean
                    // true. A null bean, a null flag or false all hide it.
                    if (mShopPromotionDetailBean != null && mShopPromotionDetailBean.getPromo() != null && mShopPromotionDetailBean.getPromo()) {
                        mLlStorePromotion.setVisibility(View.VISIBLE);
                        mTvPromotionTitle.setText(mShopPromotionDetailBean.getPromoTitle() + "");
                    } else {
                        mLlStorePromotion.setVisibility(View.GONE);
                    }
                    break;
                case HgdApi.SHOP_PROMOTION_DETAIL_FAIL://获取店铺阶梯优惠信息失败
                    hideWaitDialog();
                    // Clearing the stored bean on failure keeps the row hidden and leaves no stale
                    // promotion from an earlier load.
                    mShopPromotionDetailBean = null;
                    mLlStorePromotion.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * Callback for the shop detail request. A network error switches the empty layout to its error
     * state, and tapping that layout reruns requestData. Any response body goes to parseData.
     */
    private StringCallback listener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            parseData(response);
        }
    };
    private String mStrShopAddress;
    private String mStrShopName;
    private TextView mTvSwellMore;
    private RecyclerView mRvSwell;
    private SupSwellAdapter mSupSwellAdapter;
    private LinearLayout mCvSwell;
    /**
     * Callback for the member level request. Errors are ignored, so the member row keeps whatever
     * visibility it already had.
     */
    private StringCallback membersListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onResponse(String response, int id) {
            parseMembersData(response);
        }
    };
    /**
     * Callback for the spike request. A network error hides the whole spike section.
     */
    private StringCallback mScSpike = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            mLlTimeSpike.setVisibility(View.GONE);
        }

        @Override
        public void onResponse(String response, int id) {
            parseSpikeData(response);
        }
    };
    private LinearLayout mLlTimeSpike;
    private TextView mTvSpikeState;
    private CountdownView mCountdownViewSpike;
    private RecyclerView mRvSpike;
    private ShopSpikeAdapter mShopSpikeAdapter;
    private LinearLayout mLlBottom;
    /**
     * Callback for the coupon list request. It always closes the wait dialog, because a coupon
     * claim opens that dialog and then reloads this list on success.
     */
    private StringCallback mScCouponReceiveList = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parseCouponReceiveList(response);
        }
    };
    private RecyclerView mRvCoupon;
    private List<CouponReceiveBean> mListCoupon;
    private DoorCouponOneAdapter mDoorCouponOneAdapter;
    private DoorCouponTwoAdapter mDoorCouponTwoAdapter;
    private DoorCouponThreeAdapter mDoorCouponThreeAdapter;
    /**
     * Callback for a single coupon claim. A network error closes the dialog and shows a failure
     * toast. A response goes to parseCouponReceive, which keeps the dialog open on success until
     * the list reload returns.
     */
    private StringCallback mScCouponReceive = new StringCallback() {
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
     * Callback for the swell request. A network error hides the swell card.
     */
    private StringCallback mScSwell = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            mCvSwell.setVisibility(View.GONE);
        }

        @Override
        public void onResponse(String response, int id) {
            parseSwell(response);
        }
    };
    /**
     * Coordinate strings sent with the coupon request. They come from the AppContext cache or from
     * a fresh fix, and they are nulled after a failed fix so the request omits them.
     */
    private String mStrLongitude;
    private String mStrLatitude;
    private TextView mTvPromotionTitle;
    private LinearLayout mLlStorePromotion;
    private ShopPromotionDetailBean mShopPromotionDetailBean;

    private static final int SHARE_TO_PLATFORM = 121;

    private IWXAPI wxApi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so it is not attached here; the fragment manager
        // adds it.
        return inflater.inflate(R.layout.fragment_door_detail_xin, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The white status bar is applied here and again whenever the fragment becomes visible,
        // because other pages may have changed it in between.
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reapplied only when the fragment is shown again, not when it is hidden.
        if (!hidden) {
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters. The bundle is read before initView because initView uses isPreview.
        // initWeiXin creates mIvShareDefaultIcon, which initData loads into later. initListener
        // needs the views and adapters that initView creates.
        initBundleData();
        initWeiXin();
        initView(getView());
        initLocation();
        initListener();

        //延迟200ms获取数据
        new Handler().postDelayed(new Runnable() {
            public void run() {
                requestData();
            }
        }, 200);
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("shopId")) {
                mLongShopId = bundle.getLong("shopId");
            }
            // A missing isPreview key means false. A missing shopId key leaves the id at 0.
            isPreview = bundle.containsKey("isPreview") ? bundle.getBoolean("isPreview") : false;
        }
    }

    private void initView(View v) {
        mEmptyLayout = v.findViewById(R.id.empty_layout);
        mObservableScrollView = v.findViewById(R.id.sv);
        mRlTopTitle = v.findViewById(R.id.rl_top_title);
        mIvTopBack = v.findViewById(R.id.iv_top_back);

        mLlTitleBar = v.findViewById(R.id.ll_head);
        mLlSearch = v.findViewById(R.id.ll_search);
        mIvBack = v.findViewById(R.id.iv_back);
        mTvPreviewHint = v.findViewById(R.id.tv_preview_hint);

        mBanner = v.findViewById(R.id.fl_banner);

        mTvServiceScore = v.findViewById(R.id.tv_service_score);
        mTvDeliverScore = v.findViewById(R.id.tv_deliver_score);
        mTvRepairScore = v.findViewById(R.id.tv_repair_score);

        mLlGoAddress = v.findViewById(R.id.ll_navigation);
        mTvStoreName = v.findViewById(R.id.tv_name);
        mTvAddress = v.findViewById(R.id.tv_address);
        mIvShare = v.findViewById(R.id.iv_share);

        mCvSwell = v.findViewById(R.id.cv_swell);
        mTvSwellMore = v.findViewById(R.id.tv_swell_more);
        mRvSwell = v.findViewById(R.id.rv_swell);
        // Each inner list disables nested scrolling so the outer ObservableNestedScrollView
        // scrolls the whole page as one.
        mRvSwell.setNestedScrollingEnabled(false);
        // Swell items sit in a 4-column grid with 6 dp and 8 dp spacing converted to pixels.
        mRvSwell.setLayoutManager(new GridLayoutManager(getMyActivity(), 4));
        mRvSwell.addItemDecoration(new GridSpacingItemDecoration(4, DensityUtils.dip2px(getMyActivity(), 6.0f), DensityUtils.dip2px(getMyActivity(), 8.0f), true));
        // The swell and spike adapters start with null data. parseSwell and updatePromotionsViews
        // fill them through updata.
        mSupSwellAdapter = new SupSwellAdapter(getMyActivity(), null);
        mRvSwell.setAdapter(mSupSwellAdapter);

        mLlStorePromotion = v.findViewById(R.id.ll_store_promotion);
        mTvPromotionTitle = v.findViewById(R.id.tv_promotion_title);

        mLlTimeSpike = v.findViewById(R.id.ll_time_spike);
        mTvSpikeState = v.findViewById(R.id.tv_spike_state);
        mCountdownViewSpike = v.findViewById(R.id.cv_spike_timer);
        mRvSpike = v.findViewById(R.id.rv_spike);
        mRvSpike.setNestedScrollingEnabled(false);
        mRvSpike.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mRvSpike.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtils.dip2px(getMyActivity(), 10.0f), DensityUtils.dip2px(getMyActivity(), 8.0f), true));
        mShopSpikeAdapter = new ShopSpikeAdapter(getMyActivity(), null);
        mRvSpike.setAdapter(mShopSpikeAdapter);

        mClActiveGoods = v.findViewById(R.id.cl_active_goods);
        mRvActiveGoods = v.findViewById(R.id.rv_active_goods);
        mRvActiveGoods.setNestedScrollingEnabled(false);
        mRvActiveGoods.setLayoutManager(new LinearLayoutManager(getMyActivity()));
        mRvActiveGoods.addItemDecoration(new RecycleViewDivider(getMyActivity(), LinearLayoutManager.VERTICAL, DensityUtils.dip2px(getMyActivity(), 1.0f), Color.parseColor("#FFE1E1E1")));
        mShopCutGoodsAdapter = new ShopCutGoodsAdapter(getMyActivity());
        // Rows of the cut adapter call back into goToDetail and refreshAndJump on this fragment.
        mShopCutGoodsAdapter.setCallback(this);
        mRvActiveGoods.setAdapter(mShopCutGoodsAdapter);

        mRvCoupon = v.findViewById(R.id.rv_coupon);

        mClRecommend = v.findViewById(R.id.cl_recommend);
        mRvRecommendGoods = v.findViewById(R.id.rv_recommend);
        mRvRecommendGoods.setLayoutManager(new GridLayoutManager(getMyActivity(), 2));
        mRvRecommendGoods.setNestedScrollingEnabled(false);
        // The recommended grid has two columns, spaced by RecommendSpacesItemDecoration with a
        // base of 9 dp.
        mRvRecommendGoods.addItemDecoration(new RecommendSpacesItemDecoration(getMyActivity(), 9));
        mIvSeeAllGoods = v.findViewById(R.id.iv_see_all_goods);

        mLlBottom = v.findViewById(R.id.ll_bottom);
        mTvContactShop = v.findViewById(R.id.tv_contact_shop);
        mTvBuy = v.findViewById(R.id.tv_buy);
        mTvShareShop = v.findViewById(R.id.tv_share_shop);
        mTvShareGoods = v.findViewById(R.id.tv_share_goods);
        mTvMembersLevel = v.findViewById(R.id.tv_members_level);

        // Preview shows its own top title and hint and hides the normal title bar. The bottom bar
        // swaps contact and buy for the two share buttons.
        mRlTopTitle.setVisibility(isPreview ? View.VISIBLE : View.GONE);
        mLlTitleBar.setVisibility(isPreview ? View.GONE : View.VISIBLE);
        mTvPreviewHint.setVisibility(isPreview ? View.VISIBLE : View.GONE);
        if (isPreview) {
            mTvContactShop.setVisibility(View.GONE);
            mTvBuy.setVisibility(View.GONE);
            mTvShareShop.setVisibility(View.VISIBLE);
            mTvShareGoods.setVisibility(View.VISIBLE);
        } else {
            mTvContactShop.setVisibility(View.VISIBLE);
            mTvBuy.setVisibility(View.VISIBLE);
            mTvShareShop.setVisibility(View.GONE);
            mTvShareGoods.setVisibility(View.GONE);
        }
    }

    private void initLocation() {
        // The client is configured once here. It runs only when requestCouponWithLoc or
        // startLocation calls start, and the listener stops it on the first callback, so each
        // start yields one fix.
        mLocationClient = new LocationClient(AppContext.getAppContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // Coordinates come in the bd09ll system, the same one passed unchanged to the Baidu Map
        // route URI.
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // The success flag is set before anything else so a pending timeout will not issue
                // a second coupon request. The client is stopped so no further fixes arrive.
                mIsLocSuccess = true;
                mLocationClient.stop();
                if (location == null) {
                    UIUtil.showToast("定位失败，请重试");
                    requestCouponData();
                    return;
                }
                startAddress = location.getStreet();
                startLatitude = location.getLatitude();
                startLongitude = location.getLongitude();
                mStrLongitude = startLongitude + "";
                mStrLatitude = startLatitude + "";
                LoggerUtil.d(TAG, "startAddress=" + startAddress + ";startLatitude=" + startLatitude + ";startLongitude=" + startLongitude);
                if (!TextUtils.isEmpty(mStrLongitude) && !TextUtils.isEmpty(mStrLatitude)) {
                    // A fix whose coordinate strings equal "4.9E-324", the string form of
                    // Double.MIN_VALUE, is treated as failed, as are empty strings.
                    if (!"4.9E-324".equalsIgnoreCase(mStrLongitude) && !"4.9E-324".equalsIgnoreCase(mStrLatitude)) {
                        // A good fix is cached in AppContext with a timestamp. Later
                        // requestCouponList calls reuse it until AppContext reports it invalid.
                        AppContext.getInstance().setLongitude(mStrLongitude);
                        AppContext.getInstance().setLatitude(mStrLatitude);
                        AppContext.getInstance().setLocTime(System.currentTimeMillis());
                        requestCouponData();
                        return;
                    }
                }
                // On a failed fix, the coordinate strings are cleared so the coupon request goes
                // out without longitude and latitude.
                UIUtil.showToast("定位失败，请重试");
                mStrLongitude = null;
                mStrLatitude = null;
                requestCouponData();
            }
        });
    }

    private void initListener() {
        mIvTopBack.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mLlSearch.setOnClickListener(this);
        mLlGoAddress.setOnClickListener(this);
        mTvContactShop.setOnClickListener(this);
        mClRecommend.setOnClickListener(this);
        mTvBuy.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mIvSeeAllGoods.setOnClickListener(this);
        mTvShareShop.setOnClickListener(this);
        mTvShareGoods.setOnClickListener(this);
        mLlStorePromotion.setOnClickListener(this);
        mTvSwellMore.setOnClickListener(this);
        mTvMembersLevel.setOnClickListener(this);

        // Tapping the empty or error layout shows loading and reruns every page request.
        mEmptyLayout.setOnLayoutClickListener(v -> {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestData();
        });

        mObservableScrollView.setOnObservableScrollViewListener((l, scrollY, oldl, oldScrollY) -> {
            // The bottom bar toggles only when the offset moved more than 8 px since the last
            // event: scrolling down hides it, scrolling up shows it. From 100 to 120 it hides;
            // from 120 to 115 (a change of 5) nothing changes. Since mLastScrollY updates on every
            // event, slow scrolling in steps of 8 px or less never toggles it.
            boolean isShowBottom = Math.abs(scrollY - mLastScrollY) > 8;
            if (isShowBottom) {
                if (scrollY > mLastScrollY) {
                    mLlBottom.setVisibility(View.INVISIBLE);
                } else {
                    mLlBottom.setVisibility(View.VISIBLE);
                }
            }
            mLastScrollY = scrollY;
        });

        mSupSwellAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Tapping any swell item opens the full swell list for this shop, not the tapped
                // item.
                Bundle bundle = new Bundle();
                bundle.putLong("shopId", mLongShopId);
                bundle.putString("roleType", "personal");
                bundle.putBoolean("isFromStore", true);
                openPage("swell_list", bundle, true);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        mShopSpikeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Goods, shop and spike ids are added only when non-null, so the detail page
                // receives only the ids the item has.
                HomeSpikeGoodsBean bean = mShopSpikeAdapter.getItem(position);
                Bundle bundle = new Bundle();
                if (bean.getGoodsId() != null) {
                    bundle.putLong("goodsId", bean.getGoodsId());
                }

                if (bean.getShopId() != null) {
                    bundle.putLong("shopId", bean.getShopId());
                }

                if (bean.getSpikeId() != null) {
                    bundle.putLong("spikeId", bean.getSpikeId());
                }
                openPage("goods_detail", bundle, true);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Back and the two share buttons, promotion, swell list and member level work in both
        // modes. Search, navigation, catalog, contact and buy return at once in preview.
        switch (v.getId()) {
            case R.id.iv_back://返回
            case R.id.iv_top_back:
                popBack(null);
                break;
            case R.id.ll_search://搜索
                if (isPreview) {
                    return;
                }
                if (detailBean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("merchant_name", detailBean.getShopName());
                    // The search page header uses the first shop picture, when there is one.
                    if (detailBean.getShopPicUrl() != null && detailBean.getShopPicUrl().size() > 0) {
                        bundle.putString("merchant_header", detailBean.getShopPicUrl().get(0).getDetailUrl());
                    }
                    bundle.putLong("shopId", detailBean.getShopId());
                    bundle.putBoolean("isSearch", true);
                    openPage("door_goods_search", bundle, false);
                }
                break;
            case R.id.ll_navigation://导航
                if (isPreview) {
                    return;
                }

                showSelectMap();
                break;
            case R.id.cl_recommend://全部商品
            case R.id.iv_see_all_goods:
                if (isPreview) {
                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putBoolean("isFormHome", false);
                // Opens the full catalog for the shop id from the loaded detail, the same target
                // as the buy button.
                bundle.putLong("shopId", detailBean.getShopId());
                openPage("store_classification", bundle, false);
                break;
            case R.id.tv_contact_shop://联系商家
                if (isPreview) {
                    return;
                }

                if (detailBean == null) {
                    return;
                }

                // Without a phone number only a toast is shown. Otherwise a confirm dialog comes
                // first, and ACTION_DIAL opens the dialer with the number filled in rather than
                // placing the call.
                if (detailBean.getShopMobile() == null) {
                    UIUtil.showToast(getActivity(), "商家未提供电话");
                    return;
                }

                AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
                mBuilder.setTitle("联系商家: ");
                mBuilder.setMessage("确定要拨打电话:" + detailBean.getShopMobile() + "吗？");
                mBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                mBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:" + detailBean.getShopMobile()));
                        startActivity(intent);
                    }
                });
                mBuilder.create().show();
                break;
            case R.id.tv_buy://购买
                if (isPreview) {
                    return;
                }

                if (detailBean == null) {
                    return;
                }

                Bundle bundle1 = new Bundle();
                bundle1.putBoolean("isFormHome", false);
                bundle1.putLong("shopId", detailBean.getShopId());
                openPage("store_classification", bundle1, false);
                break;
            case R.id.iv_share://分享店铺
            case R.id.tv_share_shop:
                if (detailBean == null) {
                    return;
                }

                // The analytics event is recorded before the permission check, so it counts even
                // when the share dialog never appears.
                MobclickAgent.onEvent(getMyActivity(), "78");

                // Name and address are cached here for the share text and the mini program
                // description.
                mStrShopAddress = detailBean.getShopAddress();
                mStrShopName = detailBean.getShopName();
                //请求存储权限
                showShareDialogByPermission();
                break;
            case R.id.tv_share_goods://分享商品
                MobclickAgent.onEvent(getMyActivity(), "80");

                openPage("seller_share_goods", null, true);
                break;
            case R.id.ll_store_promotion://店铺优惠
                Bundle bundlePromotion = new Bundle();
                bundlePromotion.putLong("shopId", mLongShopId);
                openPage("promotion_detail", bundlePromotion, true);
                break;
            case R.id.tv_swell_more:// 全部旺圈
                Bundle bundleSwell = new Bundle();
                bundleSwell.putLong("shopId", mLongShopId);
                bundleSwell.putString("roleType", "personal");
                bundleSwell.putBoolean("isFromStore", true);
                openPage("swell_list", bundleSwell, true);
                break;
            case R.id.tv_members_level:// 会员等级
                // The member page URL is built from the base URL, the shop id and the session id.
                // For shop 42 it ends with "/weixin/memberInfo?shopId=42&sessionId=" followed by
                // the session.
                startActivity(new Intent(getMyActivity(), JumpHtmlPageActivity.class).putExtra("web_url", AppConstants.getNetUrl() + "/weixin/memberInfo" + "?shopId=" + mLongShopId + "&sessionId=" + AppConstants.member.getSessionId()));
                break;
        }
    }

    private void requestData() {
        // Six requests go out with no ordering between them; each updates only its own section.
        // The promotion row is hidden and its bean cleared before that request, so a refresh never
        // shows a stale promotion.
        requestDetailData();
        requestMembersData();
        requestSwellData();
        requestSpikeData();
        requestCouponList();
        HgdApi.getRequestInstance().evaluateShopInfo(mLongShopId, mHandlerSafe);
        mLlStorePromotion.setVisibility(View.GONE);
        mShopPromotionDetailBean = null;
        HgdApi.getRequestInstance().shopPromotionDetail(mLongShopId, "20", mHandlerSafe);
    }

    private void requestCouponList() {
        // Cached AppContext coordinates are reused while AppContext does not mark them invalid.
        // Otherwise the permission check and a fresh fix come first.
        mIntLocCode = 1;
        if (!TextUtils.isEmpty(AppContext.getInstance().getLatitude())
                && !TextUtils.isEmpty(AppContext.getInstance().getLatitude()) && !AppContext.getInstance().isLocInvalid()) {
            mStrLongitude = AppContext.getInstance().getLongitude();
            mStrLatitude = AppContext.getInstance().getLatitude();
            requestCouponData();
        } else {
            requestCouponDataByPermissions();
        }
    }

    private void startLocation() {
        // Starts the client without posting the timeout, unlike requestCouponWithLoc.
        mLocationClient.start();
    }

    @AfterPermissionGranted(ACCESS_COARSE_LOCATION)
    private void requestCouponDataByPermissions() {
        // Both coarse and fine location must be granted before a fix is attempted. The annotation
        // ties this method to request code 5 so the permission library can call it again after a
        // grant.
        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            LoggerUtil.d(TAG, "hasPermissions");
            // Has permission, do the thing!
            requestCouponWithLoc();
        } else {
            // isRequestPermissions, checked against the LOCATION_PERMISSION preference key,
            // decides whether to show an explanation dialog first. Otherwise only a settings toast
            // appears and coupons load without location.
            if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "LOCATION_PERMISSION")) {
                String otherText = getString(R.string.location_permission_denied);
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请",
                        otherText, "确定", "拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                EasyPermissions.requestPermissions(StoreDetailFragment.this,
                                        getResources().getString(R.string.location_permission_denied),
                                        ACCESS_COARSE_LOCATION, perms);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Refusing the explanation still loads coupons, just without
                                // coordinates.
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

    private void requestCouponWithLoc() {
        // The flag is reset before starting, and the timeout is posted after. The timeout message
        // then judges this run, not an earlier one.
        mIsLocSuccess = false;
        mLocationClient.start();
        mHandlerSafe.sendEmptyMessageDelayed(mIntBaiduLocationTimeOut, 10000);
    }

    private void initViewPager() {
        // Banner URLs come from the focus pictures in order. A null URL becomes the text "null"
        // through the + "" concatenation.
        List<String> images = new ArrayList<>();

        for (int i = 0; i < mListFocusPics.size(); i++) {
            images.add(mListFocusPics.get(i).getDetailUrl() + "");
        }

        // The first load configures the loader, click listener and autoplay. Later reloads stop
        // autoplay and swap the image list in place.
        if (mBanner.getImageUrls() != null && mBanner.getImageUrls().size() > 0) {
            mBanner.stopAutoPlay();
            mBanner.update(images);
        } else {
            mBanner.setImages(images).setImageLoader(new GlideImageLoader()).setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // A banner tap opens the activity web page only when the shop is flagged
                    // active and the URL is non-empty. The tapped position is not used.
                    if (detailBean.isActivityState()) {
                        if (TextUtils.isEmpty(detailBean.getActivityUrl())) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "");
                        bundle.putString("turn_url", CommonMethod.getUrl(detailBean.getActivityUrl()));
                        openPage("seller_webview_fragment", bundle, true);
                    }
                }
            }).start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping location and dropping queued messages keeps a pending timeout or API result
        // from touching the destroyed view.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        if (mHandlerSafe != null) {
            mHandlerSafe.removeCallbacksAndMessages(null);
        }
    }

    private void initData() {
        // A successful response with no data shows the no-data state and leaves every section
        // unfilled.
        if (detailBean == null) {
            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
            return;
        }
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        mStrShareUrl = detailBean.getShareUrl();

        // The share icon appears only when the detail carries a share URL.
        if (TextUtils.isEmpty(mStrShareUrl)) {
            mIvShare.setVisibility(View.GONE);
        } else {
            mIvShare.setVisibility(View.VISIBLE);
        }

        if (detailBean.getShopPicUrl() != null && detailBean.getShopPicUrl().size() > 0) {
            // The first shop picture is loaded as a bitmap, and WxBitmapAsyncTask derives the
            // share and mini bitmaps stored for later sharing. Until that finishes, sharing uses
            // the default logo bitmap.
            GlideUtils.displayNativeWithBitmap(mIvShareDefaultIcon, detailBean.getShopPicUrl().get(0).getDetailUrl(), new ChooseCallback() {
                @Override
                public void myXuanZeResult(Object object) {
                    if (object instanceof Bitmap) {
                        Bitmap bitmap_share = (Bitmap) object;
                        WxBitmapAsyncTask task = new WxBitmapAsyncTask(getMyActivity(), bitmap_share);
                        task.setCallBack((shareBitmap, miniBitmap) -> {
                            mBitmapShare = shareBitmap;
                            mBitmapMiNi = miniBitmap;
                        });
                        task.execute();
                    }
                }
            });
        }

        mListFocusPics = detailBean.getShopPicUrl();
        mStrShopName = detailBean.getShopName();
        // Replaces the argument id with the id from the detail, which all later requests and page
        // bundles use.
        mLongShopId = detailBean.getShopId();
        initViewPager();
        // Shops whose type is not "JOIN" (case-insensitive) show their plain name. JOIN shops get
        // a franchise badge drawn after the name.
        if (TextUtils.isEmpty(detailBean.getShopType()) || !"JOIN".equalsIgnoreCase(detailBean.getShopType())) {
            mTvStoreName.setText(detailBean.getShopName() + "");
        } else {
            SpannableString stringBuilder = new SpannableString(detailBean.getShopName() + "  ");
            int start = stringBuilder.length();
            Drawable drawable = ContextCompat.getDrawable(getMyActivity(), R.mipmap.franchised_store);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            // The name gets two spaces, and the span replaces only the last one with the badge.
            // For "ABC" the text is 5 characters long and the span covers index 4, so the first
            // space separates name from badge.
            stringBuilder.setSpan(imageSpan, start - 1, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mTvStoreName.setText(stringBuilder);
        }

        mTvAddress.setText(detailBean.getShopAddress());

        // The cut-price section appears only when activity goods exist. Its list becomes the one
        // goToDetail indexes.
        if (detailBean.getActivityGoods() != null && detailBean.getActivityGoods().size() > 0) {
            mClActiveGoods.setVisibility(View.VISIBLE);
            mDataArrayList = detailBean.getActivityGoods();
            mShopCutGoodsAdapter.setData(mDataArrayList);
            mShopCutGoodsAdapter.notifyDataSetChanged();
        } else {
            mClActiveGoods.setVisibility(View.GONE);
        }
        // A new adapter and listener are built on every detail load and replace the previous ones
        // in the grid.
        mDoorRecommendGoodsAdapter = new DoorRecommendGoodsAdapter(getMyActivity(), detailBean.getRecommendGoods());
        mDoorRecommendGoodsAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (isPreview) {
                    return;
                }
                ShopRecommendGoodsBean bean = mDoorRecommendGoodsAdapter.getItem(position);
                if (bean != null) {
                    Bundle bundle = new Bundle();
                    if (bean.getGoodsId() != null) {
                        bundle.putLong("goodsId", bean.getGoodsId());
                    }
                    // The shop id comes from the detail, not from the goods item.
                    if (detailBean.getShopId() != null) {
                        bundle.putLong("shopId", detailBean.getShopId());
                    }
                    if (!TextUtils.isEmpty(bean.getGoodsNo())) {
                        bundle.putString("goodsNo", bean.getGoodsNo());
                    }
                    openPage("goods_detail", bundle, true);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRvRecommendGoods.setAdapter(mDoorRecommendGoodsAdapter);
    }

    @Override
    public void goToDetail(int i) {
        if (isPreview) {
            return;
        }

        // Items whose customer activity status is 4 open the regular goods detail with their goods
        // and shop ids. All others open the cut-price detail by activity id with detailType 1.
        int id = mDataArrayList.get(i).getId();
        if (mDataArrayList.get(i).getCustomerActivityStatus() == 4) {
            Bundle bundle = new Bundle();
            if (mDataArrayList.get(i).getGoodsId() != null) {
                bundle.putLong("goodsId", mDataArrayList.get(i).getGoodsId());
            }
            if (mDataArrayList.get(i).getShopId() != null) {
                bundle.putLong("shopId", mDataArrayList.get(i).getShopId());
            }
            openPage("goods_detail", bundle, true);
        } else {
            Bundle bundle = new Bundle();
            bundle.putLong("cutActivityId", id);
            bundle.putInt("detailType", 1);
            openPage("cut_goods_detail", bundle, true);
        }
    }

    @Override
    public void refreshAndJump(int position) {
        // Reloads the whole page under the loading state; the position is only logged.
        LoggerUtil.d(TAG, "refreshAndJump position=" + position);
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        requestData();
    }

    private void requestCouponData() {
        // Role and shopId are always sent. Longitude and latitude are sent only when both strings
        // are non-empty.
        mIntLocCode = 1;
        HashMap<String, String> signParamsMap = new HashMap<>();
        signParamsMap.put("role", "personal");
        signParamsMap.put("shopId", mLongShopId + "");

        if (!TextUtils.isEmpty(mStrLongitude) && !TextUtils.isEmpty(mStrLatitude)) {
            signParamsMap.put("longitude", mStrLongitude + "");
            signParamsMap.put("latitude", mStrLatitude + "");
        }
        HgdApi.getRequestInstance().requestDataNew(mScCouponReceiveList, signParamsMap, "/api/v17/coupon/receiveList", "false");
    }

    private void parseCouponReceiveList(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                // The "items" array becomes the coupon list that refreshCouponData lays out.
                mListCoupon = gson.fromJson(jsonObject.getString("items"),
                        new TypeToken<List<CouponReceiveBean>>() {
                        }.getType());
                refreshCouponData();
            } else {
                mRvCoupon.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A malformed body hides the coupon list, just as an unsuccessful response does.
            mRvCoupon.setVisibility(View.GONE);
        }
    }

    private void refreshCouponData() {
        if (mListCoupon != null && mListCoupon.size() > 0) {
            mRvCoupon.setVisibility(View.VISIBLE);
            // One coupon uses the one-card adapter, two use the two-card adapter, and three or
            // more use the three-card adapter. Each call builds a new horizontal layout manager
            // and adapter.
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
        } else {
            mRvCoupon.setVisibility(View.GONE);
        }
    }

    private void initCouponOne() {
        mRvCoupon.setLayoutManager(new LinearLayoutManager(getMyActivity(), LinearLayoutManager.HORIZONTAL, false));
        mDoorCouponOneAdapter = new DoorCouponOneAdapter(getMyActivity(), mListCoupon);
        mDoorCouponOneAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (isPreview) {
                    return;
                }

                // With no session id, tapping a coupon opens login instead of claiming it.
                if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                    openPage("login", null, true);
                    return;
                }
                CouponReceiveBean bean = mDoorCouponOneAdapter.getItem(position);
                // Only coupons whose receiveState equals "0" (case-insensitive) start a claim.
                // Other states, and a null or empty state, are ignored.
                if (!TextUtils.isEmpty(bean.getReceiveState()) && bean.getReceiveState().equalsIgnoreCase("0")) {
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
        mRvCoupon.setLayoutManager(new LinearLayoutManager(getMyActivity(), LinearLayoutManager.HORIZONTAL, false));
        mDoorCouponTwoAdapter = new DoorCouponTwoAdapter(getMyActivity(), mListCoupon);
        mDoorCouponTwoAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (isPreview) {
                    return;
                }

                if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                    openPage("login", null, true);
                    return;
                }

                CouponReceiveBean bean = mDoorCouponTwoAdapter.getItem(position);
                if (!TextUtils.isEmpty(bean.getReceiveState()) && bean.getReceiveState().equalsIgnoreCase("0")) {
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
        mRvCoupon.setLayoutManager(new LinearLayoutManager(getMyActivity(), LinearLayoutManager.HORIZONTAL, false));
        mDoorCouponThreeAdapter = new DoorCouponThreeAdapter(getMyActivity(), mListCoupon);
        mDoorCouponThreeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (isPreview) {
                    return;
                }

                if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                    openPage("login", null, true);
                    return;
                }

                CouponReceiveBean bean = mDoorCouponThreeAdapter.getItem(position);
                if (!TextUtils.isEmpty(bean.getReceiveState()) && bean.getReceiveState().equalsIgnoreCase("0")) {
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

    private void requestCouponReceiveData(Long id) {
        // The wait dialog opened here is closed by the coupon list callbacks, or by
        // parseCouponReceive on failure.
        showWaitDialog();
        HashMap<String, String> signParamsMap = new HashMap<>();
        signParamsMap.put("role", "personal");
        signParamsMap.put("id", id + "");
        HgdApi.getRequestInstance().requestDataNew(mScCouponReceive, signParamsMap, "/api/v4/coupon/receive", "normal");
    }

    private void parseCouponReceive(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            if (success) {
                UIUtil.showToast("优惠券领取成功");
                // After a successful claim the list reloads so the coupon shows its new state. The
                // dialog stays open until that reload returns.
                requestCouponData();
            } else {
                hideWaitDialog();
                String mStrMsg = "";
                // The server message is shown when present and non-empty; otherwise a generic
                // failure toast appears.
                if (jsonObject.has("message")) {
                    mStrMsg = jsonObject.getString("message");
                }
                if (!TextUtils.isEmpty(mStrMsg)) {
                    UIUtil.showToast(getActivity(), mStrMsg);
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

    private void initWeiXin() {
        // The WeChat API object registered here is used by shareShopMini to check for WeChat and
        // to send the mini program message.
        wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID", true);
        wxApi.registerApp("YOUR_WX_APP_ID");
        // The default share image comes from share_logo. mIvShareDefaultIcon is not part of the
        // layout; it holds share_logo until initData's GlideUtils call loads the shop picture into
        // it, and its drawable is the fallback bitmap for both share paths.
        mUMImage = new UMImage(getActivity(), BitmapFactory.decodeResource(getResources(), R.drawable.share_logo));
        mIvShareDefaultIcon = new ImageView(getActivity());
        mIvShareDefaultIcon.setImageResource(R.drawable.share_logo);
    }

    private void showSelectMap() {
        SelectMapDialog mSelectMapDialog = new SelectMapDialog(getMyActivity());
        mSelectMapDialog.setCancelable(true);
        mSelectMapDialog.setCanceledOnTouchOutside(true);
        mSelectMapDialog.show();
        mSelectMapDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int id) {
                // 1 opens Baidu Map, 2 Gaode, 3 Tencent. Any other id does nothing.
                switch (id) {
                    case 1://百度
                        goToBaiduMap();
                        break;
                    case 2://高德
                        goToGaoDeMap();
                        break;
                    case 3://腾讯
                        goToTencentMap();
                        break;
                }
            }
        });
    }

    /**
     * 检查地图应用是否安装
     */
    private boolean isInstalled(String packageName) {
        // Compares the exact package name against every entry in the installed package list; a
        // null list counts as not installed.
        PackageManager manager = AppContext.getAppContext().getPackageManager();
        List<PackageInfo> installedPackages = manager.getInstalledPackages(0);
        if (installedPackages != null) {
            for (PackageInfo info : installedPackages) {
                if (info.packageName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 百度地图
     */
    private void goToBaiduMap() {
        if (isInstalled("com.baidu.BaiduMap")) {
            Intent intent = new Intent();
            // The Baidu route uses the shop's stored coordinates unchanged in bd09ll, with the
            // address as the destination name and this app's package as the source.
            intent.setData(Uri.parse("baidumap://map/direction?destination=latlng:"
                    + detailBean.getLatitude() + "," + detailBean.getLongitude() + "|name:" + detailBean.getShopAddress()
                    + "&mode=driving&coord_type=bd09ll&src=" + AppContext.getAppContext().getPackageName()));
            startActivity(intent);
        } else {
            UIUtil.showToast("请先安装百度地图客户端");
        }
    }

    /**
     * 高德地图
     */
    private void goToGaoDeMap() {
        if (isInstalled("com.autonavi.minimap")) {
            // Gaode takes GCJ-02 coordinates, so the stored BD-09 point is converted first.
            LatLng desLatLng = new LatLng(detailBean.getLatitude(), detailBean.getLongitude());
            LatLng gcjDesLatLng = BD2GCJ(desLatLng);
            StringBuffer stringBuffer = new StringBuffer("amapuri://route/plan/?");
            stringBuffer.append("dlat=")
                    .append(gcjDesLatLng.latitude)
                    .append("&dlon=")
                    .append(gcjDesLatLng.longitude)
                    .append("&dname=" + detailBean.getShopAddress())
                    .append("&dev=")
                    .append(0)
                    .append("&t=")
                    .append(0);
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(stringBuffer.toString()));
            // Setting the package sends the intent to the Gaode app only.
            intent.setPackage("com.autonavi.minimap");
            startActivity(intent);
        } else {
            UIUtil.showToast("请先安装高德地图客户端");
        }
    }

    /**
     * 腾讯地图
     */
    private void goToTencentMap() {
        if (isInstalled("com.tencent.map")) {
            LatLng desLatLng = new LatLng(detailBean.getLatitude(), detailBean.getLongitude());
            LatLng gcjDesLatLng = BD2GCJ(desLatLng);
            // The Tencent route also uses converted GCJ-02 coordinates. No package is set, so any
            // app that handles the qqmap scheme can open it.
            StringBuffer stringBuffer = new StringBuffer("qqmap://map/routeplan?type=drive");
            stringBuffer.append("&tocoord=")
                    .append(gcjDesLatLng.latitude).append(",").append(gcjDesLatLng.longitude)
                    .append("&to=" + detailBean.getShopAddress());
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(stringBuffer.toString()));
            startActivity(intent);
        } else {
            UIUtil.showToast("请先安装腾讯地图客户端");
        }
    }

    /**
     * 百度坐标系 (BD-09) 转 火星坐标系 (GCJ-02)
     *
     * @param bdLatLng 百度坐标
     * @return 火星坐标
     */
    public static LatLng BD2GCJ(LatLng bdLatLng) {
        // The BD-09 offsets are removed, then radius and angle get small sine and cosine
        // corrections before converting back to longitude and latitude. For input latitude 0.006,
        // longitude 0.0065: x = 0 and y = 0, so z = 0 and theta = -0.000003, and the result is (0,
        // 0).
        double x = bdLatLng.longitude - 0.0065;
        double y = bdLatLng.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI);
        double gg_lng = z * Math.cos(theta);
        double gg_lat = z * Math.sin(theta);
        return new LatLng(gg_lat, gg_lng);
    }

    @AfterPermissionGranted(SHARE_TO_PLATFORM)
    private void showShareDialogByPermission() {
        // Both storage permissions must be granted before the poster dialog opens. The annotation
        // ties this method to request code 121 for the permission library's retry.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            LoggerUtil.d(TAG, "hasPermissions");
            // Has permission, do the thing!
            showShareDialog();
        } else {
            LoggerUtil.d(TAG, "NoPermissions");
            if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "STORAGE_PERMISSION")) {
                String otherText = getString(R.string.storage_permission_denied);
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请",
                        otherText, "确定", "拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                EasyPermissions.requestPermissions(StoreDetailFragment.this,
                                        getResources().getString(R.string.storage_permission_denied),
                                        SHARE_TO_PLATFORM, perms);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Refusing the explanation only shows a toast; no share happens.
                                UIUtil.showToast(getMyActivity(), "请在设置-应用-示例商城权限中存储权限");
                            }
                        }).show();
            } else {
                UIUtil.showToast(getMyActivity(), "请在设置-应用-示例商城权限中设置存储权限");
            }
        }
    }

    private void showShareDialog() {
        ShareShopPosterDialog mShareShopPosterDialog = new ShareShopPosterDialog(getMyActivity(), mLongShopId);
        mShareShopPosterDialog.setCancelable(true);
        mShareShopPosterDialog.setCanceledOnTouchOutside(true);
        mShareShopPosterDialog.show();
        mShareShopPosterDialog.setCallBack(new BaseCallBack() {
            @Override
            public void callBack(int id, Object obj) {
                // Dialog id 1 targets WeChat chat and id 2 WeChat moments. The dialog's object is
                // passed through unchanged.
                switch (id) {
                    case 1:
                        shareToThirdPlatform(obj, SHARE_MEDIA.WEIXIN);
                        break;
                    case 2:
                        shareToThirdPlatform(obj, SHARE_MEDIA.WEIXIN_CIRCLE);
                        break;
                }
            }
        });
    }

    private void shareToThirdPlatform(Object data, SHARE_MEDIA platform) {
        // A non-null object is cast to Bitmap and shared as an image, the same bitmap serving as
        // image and thumbnail. A null object sends the mini program message instead, always to the
        // chat scene, whichever platform was chosen.
        if (data != null) {
            Bitmap mBitmapMiNi = (Bitmap) data;
            mUMImage = new UMImage(getMyActivity(), mBitmapMiNi);
            UMImage thumbMiNi = new UMImage(getMyActivity(), mBitmapMiNi);
            mUMImage.setThumb(thumbMiNi);
            new ShareAction(getActivity()).setPlatform(platform).setCallback(umShareListener).withText(mStrShopName)
                    .withMedia(mUMImage).share();
        } else {
            shareShopMini();
        }
    }

    /**
     * Receives start, error, result and cancel events from both Umeng share paths in this class
     * and turns them into toasts.
     */
    private UMShareListener umShareListener = new UMShareListener() {

        /**
         * @param platform 平台类型
         * @descrption 分享开始的回调
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        // One field is reused by all three callbacks and set before each toast; platforms outside
        // the listed five show their enum name.
        private String mStrPlatform = "";

        /**
         * @param platform 平台类型
         * @param t        错误原因
         * @descrption 分享失败的回调
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (platform == SHARE_MEDIA.QQ) {
                mStrPlatform = "QQ";
            } else if (platform == SHARE_MEDIA.WEIXIN) {
                mStrPlatform = "微信";
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                mStrPlatform = "微信朋友圈";
            } else if (platform == SHARE_MEDIA.QZONE) {
                mStrPlatform = "QQ空间";
            } else if (platform == SHARE_MEDIA.SINA) {
                mStrPlatform = "新浪微博";
            } else {
                mStrPlatform = platform.name();
            }
            // When the error message contains "错误信息", the toast shows the text from that marker to
            // the end. For "code 2 错误信息: x" it shows "错误信息: x". Otherwise a generic failure toast
            // names the platform.
            if (!TextUtils.isEmpty(t.getMessage()) && t.getMessage().contains("错误信息")) {
                int mIntIndex = t.getMessage().indexOf("错误信息");
                UIUtil.showToast(t.getMessage().substring(mIntIndex, t.getMessage().length()));
            } else {
                UIUtil.showToast(mStrPlatform + " 分享失败啦");
            }
        }

        /**
         * @param platform 平台类型
         * @descrption 分享完成的回调
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            if (platform == SHARE_MEDIA.QQ) {
                mStrPlatform = "QQ";
            } else if (platform == SHARE_MEDIA.WEIXIN) {
                mStrPlatform = "微信";
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                mStrPlatform = "微信朋友圈";
            } else if (platform == SHARE_MEDIA.QZONE) {
                mStrPlatform = "QQ空间";
            } else if (platform == SHARE_MEDIA.SINA) {
                mStrPlatform = "新浪微博";
            } else {
                mStrPlatform = platform.name();
            }
            // A WEIXIN_FAVORITE result reports a saved favourite instead of a share.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                UIUtil.showToast(mStrPlatform + " 收藏成功啦");
            } else {
                UIUtil.showToast(mStrPlatform + " 分享成功啦");
            }
        }

        /**
         * @param platform 平台类型
         * @descrption 分享取消的回调
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (platform == SHARE_MEDIA.QQ) {
                mStrPlatform = "QQ";
            } else if (platform == SHARE_MEDIA.WEIXIN) {
                mStrPlatform = "微信";
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                mStrPlatform = "微信朋友圈";
            } else if (platform == SHARE_MEDIA.QZONE) {
                mStrPlatform = "QQ空间";
            } else if (platform == SHARE_MEDIA.SINA) {
                mStrPlatform = "新浪微博";
            } else {
                mStrPlatform = platform.name();
            }
            UIUtil.showToast(mStrPlatform + " 分享取消啦");
        }
    };

    /**
     * Shares the shop as a web link. It needs both the share URL and the shop name, and uses
     * mBitmapShare or else the default icon's bitmap as the thumbnail, with the address as
     * description.
     */
    private void shareToThirdPlatform(SHARE_MEDIA platform) {
        if (TextUtils.isEmpty(mStrShareUrl) || TextUtils.isEmpty(mStrShopName)) {
            UIUtil.showToast("暂无分享链接");
            return;
        }
        BitmapDrawable bd = (BitmapDrawable) mIvShareDefaultIcon.getDrawable();
        Bitmap bitmap_share = mBitmapShare;
        if (bitmap_share == null) {
            bitmap_share = bd.getBitmap();
        }
        mUMImage = new UMImage(getMyActivity(), bitmap_share);
        UMWeb web = new UMWeb(mStrShareUrl);//分享的链接
        web.setTitle(mStrShopName);//分享的标题
        web.setThumb(mUMImage);// 当前的缩略图
        web.setDescription(mStrShopAddress);//描述
        new ShareAction(getActivity()).setPlatform(platform).setCallback(umShareListener).withText(mStrShopName)
                .withMedia(web).share();
    }

    private void shareShopMini() {
        // Without WeChat installed only a toast is shown.
        if (!wxApi.isWXAppInstalled()) {
            UIUtil.showToast(getActivity(), "未安装微信");
            return;
        }
        try {
            // The message is built and sent on a new thread, reading the shop fields and bitmaps
            // at the moment it runs.
            Thread thread = new Thread() {
                public void run() {
                    super.run();
                    WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                    //兼容低版本的网页链接
                    miniProgramObj.webpageUrl = AppConstants.getNetUrl() + "/store/newStoreDetail.html?shopId=" + mLongShopId;
                    //正式版:0，测试版:1，体验版:2
                    miniProgramObj.miniprogramType = AppConstants.getMiNiType();
                    //小程序原始id
                    miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";
                    //小程序页面路径
                    miniProgramObj.path = "/pages/shop/index/index?shopId=" + mLongShopId + "&source=APP";
                    WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                    msg.title = mStrShopName;
                    msg.description = mStrShopAddress;

                    BitmapDrawable bd = (BitmapDrawable) mIvShareDefaultIcon.getDrawable();
                    Bitmap mBitmapMiNiTemp = mBitmapMiNi;
                    // The thumbnail is mBitmapMiNi when the async task produced it, else the
                    // default icon's bitmap.
                    Bitmap shareMiniBitmap = mBitmapMiNiTemp == null ? bd.getBitmap() : mBitmapMiNiTemp;
                    msg.thumbData = Util.bitmapBytes(shareMiniBitmap, 128, true);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The current time in milliseconds gives each request its own transaction
                    // string.
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    wxApi.sendReq(req);
                }
            };
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestMembersData() {
        HashMap<String, String> signParamsMap = new HashMap<>();
        signParamsMap.put("shopId", mLongShopId + "");
        String url = AppConstants.GET_MEMBERLEVEL;
        // Member level for the current user at this shop; its response goes to parseMembersData.
        HgdApi.getRequestInstance().requestDataNew(membersListener, signParamsMap, url, "true");
    }

    private void requestDetailData() {
        HashMap<String, String> signParamsMap = new HashMap<>();
        signParamsMap.put("shopId", mLongShopId + "");
        String url = AppConstants.merchant_detail_new;
        // Shop detail request; its response goes to parseData, which drives initData.
        HgdApi.getRequestInstance().requestDataNew(listener, signParamsMap, url, "false");
    }

    protected void parseData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                // The "data" object becomes detailBean, and initData then fills the page from it.
                detailBean = gson.fromJson(jsonObject.getString("data"),
                        ShopDetailBean.class);
                initData();
            } else {
                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                String message = "";
                if (jsonObject.has("message")) {
                    message = jsonObject.getString("message");
                }
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                } else {
                    UIUtil.showToast("店铺已下架");
                }
                // An unsuccessful response shows the server message, or "店铺已下架" when there is
                // none, and then leaves the page.
                popBack(null);
            }
        } catch (Exception e) {
            // Any parse failure, including one thrown while initData fills the page, shows the
            // network error layout.
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

    }

    protected void parseMembersData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            if (success) {
                // "data" is an integer level; a missing or non-integer value falls into the silent
                // catch.
                int memberLevel = jsonObject.getInt("data");
                isShowMembers(memberLevel);
            }
        } catch (Exception e) {
        }
    }

    private void isShowMembers(int memberLevel) {
        mTvMembersLevel.setVisibility(View.VISIBLE);
        // Levels 1 to 4 each get their own icon. Any other level still makes the row visible but
        // leaves its icon unchanged.
        switch (memberLevel) {
            case 1:
                showMembersPic(R.drawable.icon_regular_members);
                break;
            case 2:
                showMembersPic(R.drawable.icon_senior_members);
                break;
            case 3:
                showMembersPic(R.drawable.icon_super_members);
                break;
            case 4:
                showMembersPic(R.drawable.icon_supreme_members);
                break;
        }
    }

    private void showMembersPic(int drawable) {
        Drawable icon = getResources().getDrawable(drawable);
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        // The level icon sits at the end (right) of the text with 5 px padding.
        mTvMembersLevel.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
        mTvMembersLevel.setCompoundDrawablePadding(5);
    }

    private void requestSwellData() {
        HashMap<String, String> signParamsMap = new HashMap<>();
        signParamsMap.put("roleType", "personal");
        signParamsMap.put("shopId", mLongShopId + "");

        // The swell request uses the coordinates cached in AppContext, not the fragment's own
        // strings, and sends them only when the cached longitude is non-empty.
        if (!TextUtils.isEmpty(AppContext.getInstance().getLongitude())
                && !TextUtils.isEmpty(AppContext.getInstance().getLongitude())) {
            signParamsMap.put("longitude", AppContext.getInstance().getLongitude() + "");
            signParamsMap.put("latitude", AppContext.getInstance().getLatitude() + "");
        }
        String url = AppConstants.swell_area;// 旺圈
        HgdApi.getRequestInstance().requestDataNew(mScSwell, signParamsMap, url, "normal");
    }

    private void parseSwell(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                List<SellerSwellGoodsBean> mListSwell = gson.fromJson(jsonObject.getString("items"), new TypeToken<List<SellerSwellGoodsBean>>() {
                }.getType());
                // The adapter is updated even with an empty or null list; the card's visibility
                // then follows the list size.
                mSupSwellAdapter.updata(mListSwell);
                if (mListSwell != null && mListSwell.size() > 0) {
                    mCvSwell.setVisibility(View.VISIBLE);
                } else {
                    mCvSwell.setVisibility(View.GONE);
                }
            } else {
                mCvSwell.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mCvSwell.setVisibility(View.GONE);
        }
    }

    private void requestSpikeData() {
        HashMap<String, String> signParamsMap = new HashMap<>();
        signParamsMap.put("shopId", mLongShopId + "");
        String url = "/api/v4/spike/shop/home";
        // Spike data for this shop; parseSpikeData handles the response, and the countdown's end
        // triggers this request again.
        HgdApi.getRequestInstance().requestDataNew(mScSpike, signParamsMap, url, "false");
    }

    private void parseSpikeData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                HomeSpikeBean homeSpikeBean = gson.fromJson(jsonObject.getString("data"), HomeSpikeBean.class);
                updatePromotionsViews(homeSpikeBean);
            } else {
                mLlTimeSpike.setVisibility(View.GONE);
                // An unsuccessful response hides the section and hands the body to
                // handleApiException.
                CommonMethod.handleApiException(getMyActivity(), jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updatePromotionsViews(HomeSpikeBean homeSpikeBean) {
        // A null bean or an empty item list hides the section.
        if (homeSpikeBean == null || homeSpikeBean.getItems() == null || homeSpikeBean.getItems().size() <= 0) {
            mLlTimeSpike.setVisibility(View.GONE);
            return;
        }
        mLlTimeSpike.setVisibility(View.VISIBLE);
        int status = homeSpikeBean.getCheckStatus();
        // Status 0 labels the countdown as time until start, and 1 as time until end. Other values
        // keep the previous label.
        switch (status) {
            case 0:
                mTvSpikeState.setText("距开始");
                break;
            case 1:
                mTvSpikeState.setText("距结束");
                break;
        }
        // The countdown length is endTime minus currentTime, both from the server, so the device
        // clock plays no part. If endTime exceeds currentTime by 60000, the view counts down that
        // amount and then reloads the spike data.
        mCountdownViewSpike.start(homeSpikeBean.getEndTime() - homeSpikeBean.getCurrentTime());
        mCountdownViewSpike.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView c) {
                requestSpikeData();
            }
        });
        mShopSpikeAdapter.updata(homeSpikeBean.getItems());
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        LoggerUtil.d(TAG, "perms=" + perms.toString());
        LoggerUtil.d(TAG, "onPermissionsGranted requestCode=" + requestCode);
        // Only request code 2 with fine location granted starts a fix here, and with no timeout.
        // Grants for codes 5 and 121 are left to the annotated methods.
        if (authComRequestCode == requestCode) {
            if (perms != null && perms.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                startLocation();
                return;
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        LoggerUtil.d(TAG, "onPermissionsDenied");
        // A permanent denial shows a settings toast. A location denial still loads coupons without
        // coordinates.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            UIUtil.showToast(getMyActivity(), "请在设置-应用-示例商城权限中设置相关权限");
        }
        if (requestCode == ACCESS_COARSE_LOCATION) {
            requestCouponData();
        }
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String permission) {
        // Always reports that no rationale should be shown.
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded so EasyPermissions can call the grant or deny callbacks and the
        // annotated methods.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LoggerUtil.d(TAG, "requestCode=" + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded so the Umeng share SDK can complete platform flows that return
        // through an activity result.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Spacing for the two-column recommended grid. Even adapter positions are the left column and
     * odd positions the right.
     */
    private class RecommendSpacesItemDecoration extends RecyclerView.ItemDecoration {

        private Context mContext;
        private int space;

        public RecommendSpacesItemDecoration(Context context, int space) {
            mContext = context;
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // With space 9, positions 0 and 1 get 9 dp on top and every item gets 9 dp below.
            // Left-column items get 12 dp on the left; right-column items get 7 dp on the left and
            // 12 dp on the right.
            if (parent.getChildAdapterPosition(view) == 0 || parent.getChildAdapterPosition(view) == 1) {
                outRect.top = DensityUtils.dip2px(mContext, space);
            }
            outRect.bottom = DensityUtils.dip2px(mContext, space);

            if (parent.getChildAdapterPosition(view) % 2 == 0) {
                outRect.left = DensityUtils.dip2px(mContext, space + 3);
            } else {//第2列时
                outRect.left = DensityUtils.dip2px(mContext, space - 2);
                outRect.right = DensityUtils.dip2px(mContext, space + 3);
            }
        }
    }
}
