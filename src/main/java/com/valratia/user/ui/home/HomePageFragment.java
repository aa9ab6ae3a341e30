/*
 * Drives the shopping home screen. When the activity is created, the fragment registers with
 * EventBus and a broadcast receiver, binds its views, creates empty adapters, attaches listeners
 * and builds a location client. Then it runs a permission flow. Every path of that flow ends in
 * requestDataWithLoc, which starts one location fix and arms a ten-second timeout on mHandlerSafe.
 * The fix callback or the timeout then calls requestHomeData, which sends independent requests for
 * the cart badge, banner, categories, swell, bargain, spike, brand, goods catalog and grey theme.
 * Each response is JSON with a "success" flag and fills its own section. Banner, category and
 * brand lists are cached so a failed request can redraw the last good data. The coordinate strings
 * and mIntActivityType are shared state that later requests and handler messages read back.
 */
package com.valratia.user.ui.home;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dingapp.andriod.z20.R;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.bean.PopupBean;
import com.valratia.bean.PushInfoBean;
import com.valratia.callback.AppBarStateChangeListener;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.AppContext;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.db.dao.MemberDao;
import com.valratia.core.db.orm.Member;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.handler.HandlerSafe;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.SellerHomeCatalogAdapter;
import com.valratia.seller.bean.OperationType;
import com.valratia.seller.bean.SellerHomeSortBean;
import com.valratia.seller.bean.SellerSwellGoodsBean;
import com.valratia.shortcutbadger.ShortcutBadger;
import com.valratia.user.adapters.HomeBrandAdapter;
import com.valratia.user.adapters.HomeCategoryItemHolder;
import com.valratia.user.adapters.HomeHeadlineAdapter;
import com.valratia.user.adapters.HomeSpikeAdapter;
import com.valratia.user.adapters.HomeSwellAdapter;
import com.valratia.user.adapters.MyViewPagerAdapter;
import com.valratia.user.bean.ArticleListBean;
import com.valratia.user.bean.CutAreaGoodsBean;
import com.valratia.user.bean.FindTypeInfoBean;
import com.valratia.user.bean.HomeBannerBean;
import com.valratia.user.bean.HomeBrandBean;
import com.valratia.user.bean.HomeCategoryInfoBean;
import com.valratia.user.bean.HomeSpikeBean;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.user.dialog.GuideHomeDialog;
import com.valratia.user.dialog.JumpRemindDialog;
import com.valratia.user.dialog.LocationDeniedDialog;
import com.valratia.user.dialog.PopupDialog;
import com.valratia.user.event.HomeCartEvent;
import com.valratia.user.event.OpenAppEvent;
import com.valratia.user.ui.goods.HomeGoodsCommonFragment;
import com.valratia.user.util.GlideImageLoader;
import com.valratia.user.util.GlideUtils;
import com.valratia.user.util.JumpUtils;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.MyTextUtils;
import com.valratia.utils.PrefUtil;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.UpdateAppUtil;
import com.valratia.view.EmptyLayout;
import com.valratia.view.SuperSwipeRefreshLayout;
import com.valratia.view.banner.Banner;
import com.valratia.view.banner.listener.OnBannerListener;
import com.valratia.view.countdownview.CountdownView;
import com.valratia.view.marqueeview.MarqueeView;
import com.valratia.view.recyclerview.GridSpacingItemDecoration;
import com.valratia.view.recyclerview.MultiItemTypeAdapter;
import com.valratia.view.recyclerview.RecycleViewDivider;
import com.valratia.view.viewpager.TwoLineViewPager;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 首页
 */
public class HomePageFragment extends BaseFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Log tag passed to every LoggerUtil call in this fragment.
     */
    private static final String TAG = "HomePageFragment";

    private SuperSwipeRefreshLayout mSrlMain;
    private CoordinatorLayout mCrlMain;
    private AppBarLayout appbar;
    private Toolbar mToolbar;
    private EmptyLayout mEmptyLayout;
    private CollapsingToolbarLayout mCtlMain;
    private LinearLayout mLlBanner;
    private Banner mBanner;
    private ImageView mIvPhone;
    private LinearLayout mLlSearch;
    private TextView mTvCartCount;
    private RelativeLayout mRlMessage;
    private ImageView mIvMsg;
    private TextView mTvMesCount;
    private View mViewHomeTypeInfo;
    /**
     * Holds one GridView page per ten categories; updateCategoryViews builds and replaces these
     * pages.
     */
    private TwoLineViewPager mVpCategory;
    /**
     * Holds the page-indicator dots; it is emptied and refilled each time the category pages are
     * rebuilt.
     */
    private LinearLayout mLlPointsCategory;
    //内容滚动
    private MarqueeView mViewAnimatorWordComponent;
    //头条更多
    private TextView mTvMoreNews;
    //风向标
    private View mViewSwell;
    //风向标更多
    private TextView mTvMoreSwell;
    //风向标
    private RecyclerView mRvSwell;
    //促销
    private View mViewHomePromotions;
    /**
     * Container for the timed-spike section; it is hidden when the spike request fails, reports
     * failure or returns no items.
     */
    private ConstraintLayout mClMainSpike;
    private TextView mTvState;
    /**
     * Started with the server end time minus the server current time, so the countdown does not
     * depend on the device clock.
     */
    private CountdownView mCountdownView;
    private RecyclerView mRvSpike;
    private TextView mTvMoreSpike;
    private RecyclerView mRvBrand;
    private ImageView mIvExpand;
    private ImageView mIvShrink;
    /**
     * Overlay holding the full catalog grid. The expand button shows it. The shrink button, a
     * catalog tap and the app bar's intermediate state hide it.
     */
    private LinearLayout mLlCatalogMask;
    private RecyclerView mRvCatalog;
    /*Banner的高度与Toolbar高度之差*/
    private int mStatusBarHeight;
    private LinearLayout mLlCart;
    private ImageView mIvCutArea;
    /**
     * Account string read from preferences in bindAccount and passed on to the account binding
     * call.
     */
    private String mStrPhone;
    private FloatingActionButton mFabToTop;
    private HomeBrandAdapter mHomeBrandAdapter;
    private HomeSpikeAdapter mHomeSpikeAdapter;
    private HomeSwellAdapter mHomeSwellAdapter;
    /**
     * Longitude as text. It is null before the first fix and the empty string after a fix with no
     * usable coordinates; requests send it only when both coordinates are non-empty.
     */
    private String mStrLongitude;
    private String mStrLatitude;
    private static final int ACCESS_COARSE_LOCATION = 1;

    private String roleType;
    /**
     * Set just before each scoreDuiBa call: 0 for the points mall, 2 for sign-in. The handler
     * reads it back on success to choose the web page title.
     */
    private int mIntActivityType;
    /**
     * Message code for the location timeout; it must be a compile-time constant because it is used
     * as a case label in the handler's switch.
     */
    private static final int mIntBaiduLocationTimeOut = 0;
    /**
     * Reset to false at the start of each location attempt and set to true by the location
     * callback, so a later timeout sees that data was already requested.
     */
    private boolean mIsLocSuccess;

    /**
     * Tab strip bound to mVpGoods in updateGoodsViews; catalog taps move the pager through it.
     */
    public SlidingTabLayout mTabLayout;
    public ViewPager mVpGoods;
    private SellerHomeCatalogAdapter mHomeCatalogAdapter;
    private FragmentAdapter mFAdapter;

    private boolean sIsScrolling = false;
    //滚动阀值
    private int mScrollThreshold = DensityUtils.dip2px(4);
    //首页分类
    private List<GridView> mListTypeGvCategory;
    /**
     * One dot per category page. It is created only when there is more than one page, and its
     * length must match the page count used in the page listener.
     */
    private ImageView[] mIvCategoryPoints;
    /**
     * Kept so the previous listener can be removed before a rebuilt set of category pages gets a
     * new one; otherwise listeners would pile up on every refresh.
     */
    private ViewPager.OnPageChangeListener mCategoryPageListener;
    //商品分类
    private List<SellerHomeSortBean> mListSellerHomeSortBean = new ArrayList<>();
    private int verticalOffsetOld;

    private String mStrFestivalUrl;

    /**
     * 位置管理类.
     * 启动百度地图获取
     */
    private LocationClient mLocationClient;

    /**
     * Receives the location timeout posted by requestDataWithLoc and the asynchronous answers
     * HgdApi sends back for the grey theme and the points-mall URL request.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case mIntBaiduLocationTimeOut:
                    //定位超时，未定位成功则直接请求首页数据
                    if (!mIsLocSuccess) {
                        requestHomeData();
                    }
                    break;
                case HgdApi.SET_APP_THEME_GREY_SUCCESS: {
                    //主题置灰
                    boolean isGrey = (Boolean) msg.obj;
                    // getView() is null when the answer arrives after the fragment's view is gone,
                    // so the theme change is skipped then.
                    if (getView() != null) {
                        isThemeGrey(getView(), isGrey ? 0.0F : 1.0F);
                    }
                    break;
                }
                case HgdApi.SCORE_DUI_BA_FAIL: {
                    // Closes the wait dialog opened just before scoreDuiBa, on failure as well as
                    // on success.
                    hideWaitDialog();
                    String strMessage = (String) msg.obj;
                    if (!TextUtils.isEmpty(strMessage)) {
                        UIUtil.showToast(strMessage);
                    }
                    break;
                }
                case HgdApi.SCORE_DUI_BA_SUCCESSFUL: {
                    hideWaitDialog();
                    String strUrl = (String) msg.obj;
                    if (!TextUtils.isEmpty(strUrl)) {
                        Bundle bundle = new Bundle();
                        // Title follows the activity type set by the caller: 0 points mall, 1
                        // lottery, 2 sign-in. Any other value leaves the title unset and only
                        // passes the URL.
                        switch (mIntActivityType) {
                            case 0:
                                bundle.putString("title", "积分商城");
                                break;
                            case 1:
                                bundle.putString("title", "抽奖");
                                break;
                            case 2:
                                bundle.putString("title", "签到");
                                break;
                            default:
                                break;
                        }
                        bundle.putString("turn_url", strUrl);
                        openPage("seller_webview_fragment", bundle, true);
                    } else {
                        UIUtil.showToast("获取网址失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so layout parameters on the root of fragment_home_page are not
        // resolved against a container.
        return inflater.inflate(R.layout.fragment_home_page, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applies a white status bar with dark icons; onHiddenChanged applies it again each time
        // the fragment is shown.
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so the check allows this method
        // to run again on the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Order matters here. Views must be found before initData attaches adapters, adapters must
        // exist before initListener sets their click listeners, and initLocation must create the
        // client before the permission flow can start it.
        initReceiver();
        initView(getView());
        initData();
        initListener();
        initLocation();
        //获取定位权限
        startLocationByPermissions();
    }

    /**
     * 注册广播接收器
     */
    private void initReceiver() {
        // Listens for push-message and WeChat-return actions; RECEIVER_NOT_EXPORTED limits
        // delivery to broadcasts from inside the app. onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter("com.valratia.action.MESSAGE");
        intentFilter.addAction("com.valratia.action.WX_TO_APP");
        getMyActivity().registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    private void initView(View view) {
        //跟布局
        mCrlMain = (CoordinatorLayout) view.findViewById(R.id.crl_main);
        mSrlMain = (SuperSwipeRefreshLayout) view.findViewById(R.id.srl_main);
        //头部
        appbar = (AppBarLayout) view.findViewById(R.id.app_bar_topic);
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        //错误页面
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.home_page_empty_layout);
        mCtlMain = (CollapsingToolbarLayout) view.findViewById(R.id.toolbar_layout_topic);
        mLlBanner = (LinearLayout) view.findViewById(R.id.ll_banner);
        mBanner = (Banner) view.findViewById(R.id.home_banner);
        mIvPhone = (ImageView) view.findViewById(R.id.iv_phone);
        mLlSearch = (LinearLayout) view.findViewById(R.id.ll_search);
        mTvCartCount = (TextView) view.findViewById(R.id.tv_cart_count);
        mRlMessage = (RelativeLayout) view.findViewById(R.id.rl_message);
        mIvMsg = (ImageView) view.findViewById(R.id.iv_msg);
        mTvMesCount = (TextView) view.findViewById(R.id.tv_message_count);
        //首页分类
        mViewHomeTypeInfo = view.findViewById(R.id.include_home_typeinfo);
        mVpCategory = (TwoLineViewPager) view.findViewById(R.id.vp_home_type);
        mLlPointsCategory = (LinearLayout) view.findViewById(R.id.ll_points);
        //内容滚动
        mViewAnimatorWordComponent = (MarqueeView) view.findViewById(R.id.layout_news_wordAnimator);
        mTvMoreNews = (TextView) view.findViewById(R.id.tv_more_news);
        //风向标
        mViewSwell = view.findViewById(R.id.include_swell);
        //风向标更多
        mTvMoreSwell = (TextView) view.findViewById(R.id.tv_swell_more);
        //风向标
        mRvSwell = (RecyclerView) view.findViewById(R.id.rv_swell);
        // Four columns, matching the four items updateSwellViews keeps at most.
        mRvSwell.setLayoutManager(new GridLayoutManager(getMyActivity(), 4));
        mRvSwell.addItemDecoration(new GridSpacingItemDecoration(4, DensityUtils.dip2px(getMyActivity(), 6), DensityUtils.dip2px(getMyActivity(), 8), true));
        mViewHomePromotions = view.findViewById(R.id.include_home_promotions);
        mIvCutArea = (ImageView) view.findViewById(R.id.iv_cut_area);
        mTvState = (TextView) view.findViewById(R.id.tv_state);
        mCountdownView = (CountdownView) view.findViewById(R.id.cv_timer);
        mClMainSpike = (ConstraintLayout) view.findViewById(R.id.cl_main_spike);
        mTvMoreSpike = (TextView) view.findViewById(R.id.tv_more_spike);
        mRvSpike = (RecyclerView) view.findViewById(R.id.rv_spike_goods);
        // Horizontal spike strip with 10 dp white dividers between items.
        mRvSpike.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mRvSpike.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, DensityUtils.dip2px(getActivity(), 10), Color.parseColor("#ffffff")));
        mRvBrand = (RecyclerView) view.findViewById(R.id.rv_brand);
        // Five columns; updateBrandViews caps the list at 15, so the grid has at most three rows.
        mRvBrand.setLayoutManager(new GridLayoutManager(getMyActivity(), 5));
        mRvBrand.addItemDecoration(new GridSpacingItemDecoration(5, DensityUtils.dip2px(getMyActivity(), 17), true));
        // The field is declared further down the class but is bound here with the other views.
        mTvMoreBrand = (TextView) view.findViewById(R.id.tv_more_brand);
        mLlCart = (LinearLayout) view.findViewById(R.id.ll_cart);

        mTabLayout = (SlidingTabLayout) view.findViewById(R.id.stl_main);
        mVpGoods = (ViewPager) view.findViewById(R.id.vp_main);
        //展开
        mIvExpand = (ImageView) view.findViewById(R.id.iv_expand);
        mIvShrink = (ImageView) view.findViewById(R.id.iv_shrink);
        mLlCatalogMask = (LinearLayout) view.findViewById(R.id.ll_catalog_mask);
        mRvCatalog = (RecyclerView) view.findViewById(R.id.rv_catalog);
        // Four-column catalog grid shown inside the overlay mask.
        mRvCatalog.setLayoutManager(new GridLayoutManager(getMyActivity(), 4));
        mRvCatalog.addItemDecoration(new GridSpacingItemDecoration(4, 0, DensityUtils.dip2px(getMyActivity(), 8), true));

        mFabToTop = (FloatingActionButton) view.findViewById(R.id.fab_to_top);

    }

    private void initData() {
        //账号绑定
        bindAccount();
        //提醒
        remindDialog();
        //消息数
        requestUnReadMsgCountData();
        //首页模块用户行为统计
        HgdApi.getRequestInstance().userOperate(AppConstants.member != null ? "" + AppConstants.member.getMemberId() : "", OperationType.C_HOME_MODULE.toString());
        //风向标
        mHomeSwellAdapter = new HomeSwellAdapter(getMyActivity(), null);
        mRvSwell.setAdapter(mHomeSwellAdapter);
        //促销
        mHomeSpikeAdapter = new HomeSpikeAdapter(getActivity(), null);
        mRvSpike.setAdapter(mHomeSpikeAdapter);
        //品牌
        mHomeBrandAdapter = new HomeBrandAdapter(getMyActivity(), null);
        mRvBrand.setAdapter(mHomeBrandAdapter);
        //首页商品分类
        mHomeCatalogAdapter = new SellerHomeCatalogAdapter(getMyActivity(), null);
        mRvCatalog.setAdapter(mHomeCatalogAdapter);
    }


    private void initListener() {
        mIvPhone.setOnClickListener(this);
        mLlSearch.setOnClickListener(this);
        mRlMessage.setOnClickListener(this);
        mLlCart.setOnClickListener(this);
        mIvExpand.setOnClickListener(this);
        mIvShrink.setOnClickListener(this);
        mTvMoreNews.setOnClickListener(this);
        mIvCutArea.setOnClickListener(this);
        mTvMoreSpike.setOnClickListener(this);
        mTvMoreBrand.setOnClickListener(this);
        mViewSwell.setOnClickListener(this);
        mTvMoreSwell.setOnClickListener(this);
        mFabToTop.setOnClickListener(this);
        // Pull-to-refresh reruns the whole chain: a new location fix, then every home section.
        mSrlMain.setOnRefreshListener(() -> requestDataWithLoc());
        // Tapping the error page shows the loading state and restarts from the permission check,
        // not just the failed request.
        mEmptyLayout.setOnLayoutClickListener(view -> {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            startLocationByPermissions();
        });


        // Heights are only known after layout, so the calculation waits for the first global
        // layout and then removes the callback. That also means the offset listener is added
        // exactly once.
        mBanner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 当布局完成后计算比例值
                mLlBanner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Example: a 600 px banner block and a 150 px toolbar leave 450 px of collapsible
                // height.
                mStatusBarHeight = mLlBanner.getHeight() - mToolbar.getHeight();
                appbar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
                    @Override
                    public void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset) {
                        //当状态改变时调用
                        if (state == State.EXPANDED) {
                            //展开状态
                            mIvExpand.setVisibility(View.GONE);
                            mFabToTop.hide();
                        } else if (state == State.COLLAPSED) {
                            //折叠状态
                            LoggerUtil.d(TAG, "折叠状态");
                            mIvExpand.setVisibility(View.VISIBLE);
                            mFabToTop.show();
                        } else {
                            LoggerUtil.d(TAG, "中间状态");
                            //中间状态
                            mFabToTop.hide();
                            mIvExpand.setVisibility(View.GONE);
                            mLlCatalogMask.setVisibility(View.GONE);
                        }
                    }

                    /**
                     * 只有AppBarLayout完全展开时才允许下拉刷新
                     * @param appBarLayout
                     * @param verticalOffset 当前偏移量
                     */
                    @Override
                    public void onMyOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        // AppBarLayout offsets are 0 when fully open and negative while scrolled
                        // up, so an offset of -120 disables refresh until the bar is back at 0.
                        if (verticalOffset == 0) {
                            //完全展开，可以下拉刷新
                            mSrlMain.setEnabled(true);
                        } else {
                            //滑动中或已折叠时禁用下拉刷新
                            mSrlMain.setEnabled(false);
                        }
                    }
                });
            }
        });

        //风向标
        mHomeSwellAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Every swell item opens the same personal swell list; the tapped position is not
                // used.
                Bundle bundle = new Bundle();
                bundle.putString("roleType", "personal");
                openPage("swell_list", bundle, true);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        //品牌
        mHomeBrandAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // getItem can return null, in which case the tap does nothing.
                HomeBrandBean homeBrandBean = mHomeBrandAdapter.getItem(position);
                if (homeBrandBean != null) {
                    LoggerUtil.d(TAG, "brand_id=" + homeBrandBean.getBrandId());
                    LoggerUtil.d(TAG, "brand_title=" + homeBrandBean.getBrandName());
                    Bundle bundle = new Bundle();
                    bundle.putInt("brand_id", homeBrandBean.getBrandId());
                    bundle.putString("brand_title", homeBrandBean.getBrandName());
                    bundle.putBoolean("isSearch", false);
                    // Brand search is opened with isSearch false, unlike the search bar, which
                    // passes true.
                    openPage("goods_search", bundle, false);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        //促销
        mHomeSpikeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Any spike item opens the full time-spike list with the current coordinates
                // rather than a single product.
                Bundle bundle = new Bundle();
                bundle.putString("longitude", "" + mStrLongitude);
                bundle.putString("latitude", "" + mStrLatitude);
                openPage("time_spike", bundle, true);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        mVpGoods.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab strip and the catalog grid in step with the pager. It clears every
                // choose flag, marks the selected category and redraws. Both lists come from
                // mListSellerHomeSortBean, so positions line up.
                mTabLayout.setCurrentTab(position);
                SellerHomeSortBean sellerHomeSortBean = mHomeCatalogAdapter.getItem(position);
                for (int i = 0; i < mHomeCatalogAdapter.getData().size(); i++) {
                    mHomeCatalogAdapter.getData().get(i).setChoose(false);
                }
                sellerHomeSortBean.setChoose(true);
                mHomeCatalogAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        mHomeCatalogAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Closes the overlay and marks the choice. setCurrentTab on the tab strip bound to
                // mVpGoods then moves the pager, whose page listener repeats the marking.
                mLlCatalogMask.setVisibility(View.GONE);
                SellerHomeSortBean sellerHomeSortBean = mHomeCatalogAdapter.getItem(position);
                for (int i = 0; i < mHomeCatalogAdapter.getData().size(); i++) {
                    mHomeCatalogAdapter.getData().get(i).setChoose(false);
                }
                sellerHomeSortBean.setChoose(true);
                mHomeCatalogAdapter.notifyDataSetChanged();
                mTabLayout.setCurrentTab(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_to_top:
                // Back to top: resets the AppBarLayout behavior's offset to 0 and expands the bar.
                // The expanded state then hides this button through the state listener.
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appbar.getLayoutParams();
                CoordinatorLayout.Behavior behavior = params.getBehavior();
                if (behavior instanceof AppBarLayout.Behavior) {
                    AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
                    int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();
                    if (topAndBottomOffset != 0) {
                        appBarLayoutBehavior.setTopAndBottomOffset(0);
                        appbar.setExpanded(true);
                    }
                }
                break;
            case R.id.iv_cut_area:
                // Analytics event with a fixed id, sent before opening the bargain area.
                MobclickAgent.onEvent(getMyActivity(), "39");//砍价开拍首页广告
                openPage("cut_area", null, true);
                break;
            case R.id.include_swell:
            case R.id.tv_swell_more://风向标更多
                Bundle bundle = new Bundle();
                bundle.putString("roleType", "personal");
                openPage("swell_list", bundle, true);
                break;
            case R.id.iv_expand:
                mLlCatalogMask.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_shrink:
                mLlCatalogMask.setVisibility(View.GONE);
                break;
            case R.id.iv_phone:
                // The number is confirmed in a dialog first. ACTION_DIAL only opens the dialer
                // with it and does not place the call.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("联系客服: ");
                builder.setMessage("确定要拨打电话:4000000000吗？");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton("确定", (dialog, which) -> {
                    dialog.dismiss();
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000")));
                });
                builder.create().show();
                break;
            case R.id.ll_search:
                Bundle bundle2 = new Bundle();
                // The search page receives the home_search string flag and isSearch true, which
                // marks a search started from the search bar.
                bundle2.putString("home_search", "true");
                bundle2.putBoolean("isSearch", true);
                openPage("goods_search", bundle2, false);
                break;
            case R.id.rl_message://消息中心
                // An empty session id sends the user to login and stops here; AppConstants.member
                // is read without a null check.
                if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                    openPage("login", null, true);
                    return;
                }
                Bundle bundle1 = new Bundle();
                // Passes systemMsgCnt, which parserMsgData sets to 1 when any message is unread
                // and 0 otherwise, not the actual count.
                bundle1.putInt(AppConstants.KEY, systemMsgCnt);
                openPage("message_center", bundle1, true);
                break;
            case R.id.ll_cart:
                if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                    openPage("login", null, true);
                    return;
                }
                Bundle bundle3 = new Bundle();
                bundle3.putBoolean("isFrom", false);
                openPage("home_cart", bundle3, true);
                break;
            case R.id.tv_more_news:
                // Switches the host's bottom tab to index 3; headline marquee taps use the same
                // target.
                switchTabColumTo(3, null);
                break;
            case R.id.tv_more_spike://促销更多
                Bundle bundle5 = new Bundle();
                bundle5.putString("longitude", "" + mStrLongitude);
                bundle5.putString("latitude", "" + mStrLatitude);
                openPage("time_spike", bundle5, true);
                break;
            case R.id.tv_more_brand://品牌更多
                Bundle bundle6 = new Bundle();
                bundle6.putInt("role", 1);
                openPage("brand_list", bundle6, true);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        // 定位初始化
        mLocationClient = new LocationClient(AppContext.getAppContext());
        LocationClientOption option = new LocationClientOption();
        // High-accuracy mode with bd09ll coordinates, address lookup and GPS on; simulated GPS is
        // not accepted.
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);//如果不需要获取城市，请设置false
        option.setOpenGps(true);
        option.SetIgnoreCacheException(false);//是否收集Crash信息，默认收集

        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);


        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                LoggerUtil.d(TAG, "onReceiveLocation");
                // The flag is set first so a pending timeout will not load data a second time; the
                // client is stopped so each start yields one result.
                mIsLocSuccess = true;
                mLocationClient.stop();
                // With no location object, coordinates are cleared and data loads without them.
                if (location == null) {
                    LoggerUtil.d(TAG, "location == null");
                    mStrLongitude = "";
                    mStrLatitude = "";
                    requestHomeData();
                    return;
                }

                mStrLongitude = "" + location.getLongitude();
                mStrLatitude = "" + location.getLatitude();
                // Empty strings or the sentinel text "4.9E-324" in either coordinate are treated
                // as no fix, and both are cleared together.
                if (TextUtils.isEmpty(mStrLongitude) || TextUtils.isEmpty(mStrLatitude) || "4.9E-324".equalsIgnoreCase(mStrLongitude) || "4.9E-324".equalsIgnoreCase(mStrLatitude)) {
                    LoggerUtil.d(TAG, "mStrLongitude == null");
                    mStrLongitude = "";
                    mStrLatitude = "";
                }
                // Stored app-wide so other screens can read the last coordinates, including the
                // cleared empty values.
                AppContext.getInstance().setLongitude(mStrLongitude);
                AppContext.getInstance().setLatitude(mStrLatitude);
                requestHomeData();
            }
        });
    }

    /**
     * 百度定位SDK定位
     */
    private void requestDataWithLoc() {
        // Each attempt resets the flag, starts the client and arms a 10 s timeout. Whichever comes
        // first, the fix or the timeout, loads the home data.
        mIsLocSuccess = false;
        //百度地图启动百度定位
        mLocationClient.start();
        // 10 * 1000 ms gives a ten-second wait before loading without a fix.
        mHandlerSafe.sendEmptyMessageDelayed(mIntBaiduLocationTimeOut, 10 * 1000);
    }


    /**
     * 弹框显示位置权限被拒绝
     *
     * @param isNoConfirmation true为不在提示被勾选
     */
    private void showLocationDeniedWindow(boolean isNoConfirmation) {
        LoggerUtil.d(TAG, "showLocationDeniedWindow");
        // Callback types: 0 retries location; 1 opens the system location switch, falling back to
        // general settings; 2 opens this app's details page; anything else also retries. The
        // settings pages report back through onActivityResult with 1001, 1002 or 1003.
        LocationDeniedDialog dialog = new LocationDeniedDialog(getActivity(), isNoConfirmation);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int type) {
                LoggerUtil.d(TAG, "result=" + type);
                switch (type) {
                    case 0:
                        requestDataWithLoc();
                        break;
                    case 1:
                        LoggerUtil.d(TAG, "跳转定位总开关");
                        Intent intent1 = new Intent();
                        intent1.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivityForResult(intent1, 1001);
                        } catch (ActivityNotFoundException ex) {
                            // 如果无法直接打开，跳转到设置界面
                            intent1.setAction(android.provider.Settings.ACTION_SETTINGS);
                            try {
                                // Fallback when no activity handles the location-source settings
                                // action; it reuses the same intent with the general settings
                                // action.
                                startActivityForResult(intent1, 1002);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case 2:
                        LoggerUtil.d(TAG, "跳转应用设置");
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // API 9 and later use the app details settings action with a package URI;
                        // older versions open the installed-app details screen by class name.
                        if (Build.VERSION.SDK_INT >= 9) {
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            LoggerUtil.d("getPackageName()=" + getMyActivity().getPackageName());
                            intent.setData(Uri.fromParts("package", getMyActivity().getPackageName(), null));
                        } else if (Build.VERSION.SDK_INT <= 8) {
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                            intent.putExtra("com.android.settings.ApplicationPkgName", getMyActivity().getPackageName());
                        }
                        startActivityForResult(intent, 1003);
                        break;
                    default:
                        requestDataWithLoc();
                        break;
                }
            }
        });
    }

    /**
     * The annotation carries the same request code used for requestPermissions, so the permission
     * helper can match a later grant back to this method.
     */
    @AfterPermissionGranted(ACCESS_COARSE_LOCATION)
    private void startLocationByPermissions() {
        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        // Every branch ends in requestDataWithLoc, so the home page still loads when location is
        // refused. The fix then fails or times out, and the requests go out without coordinates.
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            LoggerUtil.d(TAG, "hasPermissions");
            requestDataWithLoc();
        } else {
            // Do not have permissions, request them now
            LoggerUtil.d(TAG, "NoPermissions");
            // When the stored LOCATION_PERMISSION preference allows asking, an explanation dialog
            // is shown. Confirming requests both permissions, and refusing shows a settings hint
            // and loads data. Otherwise only the hint is shown.
            if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "LOCATION_PERMISSION")) {
                String location_permission_denied = getString(R.string.location_permission_denied);
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", location_permission_denied,
                        "确定", "拒绝", (dialog, which) ->
                                EasyPermissions.requestPermissions(HomePageFragment.this, getResources().getString(R.string.location_permission_denied),
                                        ACCESS_COARSE_LOCATION, perms)
                        , (dialog, which) -> {
                            UIUtil.showToast(getMyActivity(), "请在设置-应用-示例商城权限中设置位置权限");
                            requestDataWithLoc();
                        }).show();
            } else {
                UIUtil.showToast(getMyActivity(), "请在设置-应用-示例商城权限中设置位置权限");
                requestDataWithLoc();
            }
        }
    }


    /**
     * 检查升级
     */
    private void requestCheckUpdate() {
        // Called from onResume, so the update check runs each time the fragment resumes.
        new UpdateAppUtil(getActivity()).requestData(getActivity(), false);
    }

    /**
     * 请求首页数据
     */
    private void requestHomeData() {
        //展示引导Dialog
        showGuideDialog();
        //购物车数量
        requestCartCnt();
        // Several of these callbacks stop the refresh spinner, so the first one to answer ends it.
        requestBannerData();
        requestCategoryData();
        requestSwellData();
        requestCutData();
        requestSpikeData();
        requestBrandData();
        requestGoodsData();
        // The grey-theme answer comes back through mHandlerSafe as code SET_APP_THEME_GREY_SUCCESS.
        HgdApi.getRequestInstance().setThemeGrey(mHandlerSafe);
    }


    /**
     * 当用户第一此进入app展示Dialog
     * （展示条件，用户非登陆状态）
     */
    private void showGuideDialog() {
        // Only a user without a stored member or session sees the guide, and only while the
        // isFirst preference is still true. Every other case asks for the activity popup instead,
        // so one call never shows both.
        Member member = new MemberDao().get();
        if (member == null || TextUtils.isEmpty(member.getSessionId())) {
            PrefUtil prefUtil = PrefUtil.getInstance(getMyActivity());
            boolean boo = prefUtil.getBoolean("isFirst", true);
            if (boo) {
                prefUtil.saveBoolean("isFirst", false); //如果isFirst为true就把它改成false,则下次会走else
                prefUtil.close();
                // isFirst is saved as false before the dialog shows, so it appears once even if
                // the app closes while it is open.
                GuideHomeDialog dialog = new GuideHomeDialog(getMyActivity());
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                dialog.setCallBack(result -> {
                    // Result 1 switches the host to tab 4 with a guide flag in the bundle.
                    if (result == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("guide", true);
                        switchTabColumTo(4, bundle);
                    }
                });
            } else {
                requestPopupStatus();
            }
        } else {
            requestPopupStatus();
        }
    }


    /*
     * 自己定义的弹窗
     * */
    private void remindDialog() {
        // Non-cancelable dialog shown from initData, so it appears each time the fragment's
        // activity is created.
        JumpRemindDialog dialog = new JumpRemindDialog(getContext());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 账号绑定
     */
    private void bindAccount() {

        final PrefUtil prefUtil = PrefUtil.getInstance(getMyActivity());
        // Binding happens only for a logged-in member whose phone and role type are both stored.
        // The phone is only checked; the value sent is the stored account.
        if (AppConstants.member != null && !TextUtils.isEmpty(AppConstants.member.getSessionId()) && !TextUtils.isEmpty(prefUtil.getPhone())
                && !TextUtils.isEmpty(prefUtil.getRoleType())) {
            mStrPhone = prefUtil.getAccount();
            roleType = prefUtil.getRoleType();
            CommonMethod.bindAccount(mStrPhone, roleType);
        }
        // Preferences are closed on both paths, whether or not binding ran.
        prefUtil.close();
    }

    /**
     * 购物车数量
     */
    private void requestCartCnt() {
        String url = AppConstants.cart_cnt;
        HashMap<String, String> values = new HashMap<String, String>();
        // The cart count uses the "true" mode argument, like the message count; the section
        // requests pass "normal".
        HgdApi.getRequestInstance().requestDataNew(mScCartCnt, values, url, "true");
    }

    private StringCallback mScCartCnt = new StringCallback() {

        @Override
        public void onResponse(String response, int id) {
            parseCartCnt(response);
        }

        @Override
        public void onError(Call call, Exception e, int id) {

        }
    };

    /**
     * Badge rule: data above 9 shows "9+", 1 to 9 shows the number, 0, negative or missing hides
     * it. For example, 12 shows "9+" and 3 shows "3".
     */
    private void parseCartCnt(String responseString) {
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            boolean strStatus = jsonObject.getBoolean("success");
            String strError = "";
            if (jsonObject.has("message")) {

                strError = jsonObject.getString("message");
            }
            if (strStatus) {
                int i1 = jsonObject.optInt("data", 0);
                if (i1 > 0) {
                    mTvCartCount.setVisibility(View.VISIBLE);
                    if (i1 > 9) {
                        mTvCartCount.setText("9+");
                    } else {
                        mTvCartCount.setText("" + i1);
                    }
                } else {
                    mTvCartCount.setVisibility(View.GONE);
                }
            } else {
                // A failed query shows the server message if there is one, otherwise a fixed
                // failure text; a parse exception shows the same fixed text.
                if (!TextUtils.isEmpty(strError)) {
                    UIUtil.showToast(strError);
                } else {
                    UIUtil.showToast("查询购物车数量失败!");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast(getActivity(), "查询购物车数量失败！");
        }

    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Push messages clear the stored push info and hand the extras to JumpUtils. WeChat
            // returns read a JSON string whose viewName selects the page to open.
            switch (intent.getAction()) {
                case "com.valratia.action.MESSAGE":
                    //接受推送消息的广播
                    AppContext.getInstance().setPushInfoBean(null);
                    // Each extra defaults to the empty string; urlParams is read only when the key
                    // is present.
                    JumpUtils.jumpToPage(intent.getExtras().getString("msgType", ""), intent.getExtras().getString("turnType", ""), intent.getExtras().getString("turnUrl", ""),
                            intent.getExtras().getString("msgTitle", ""), intent.getExtras().getString("articleId", ""),
                            intent.getExtras().getString("status", ""), intent.getExtras().containsKey("urlParams") ? intent.getExtras().getString("urlParams", "") : "", HomePageFragment.this);
                    break;
                case "com.valratia.action.WX_TO_APP":
                    //处理微信端跳转app
                    LoggerUtil.d(TAG, "接收跳转app通知");
                    String wx_params = intent.getStringExtra("wx_params");
                    if (!TextUtils.isEmpty(wx_params)) {
                        try {
                            JSONObject jsonObject = new JSONObject(wx_params);
                            String viewName = jsonObject.getString("viewName");
                            if (!TextUtils.isEmpty(viewName)) {

                                // viewName is first mapped to an int code and then switched on.
                                // Only door_detail is mapped now, so a new view needs a case in
                                // both switches.
                                int case_value = -1;
                                switch (viewName) {
                                    case "door_detail":
                                        case_value = 0;
                                        break;
                                    default:
                                        break;
                                }
                                switch (case_value) {
                                    case 0:
                                        //门店首页
                                        String shopId = jsonObject.getString("shopId");
                                        if (!MyTextUtils.isEmpty(shopId)) {
                                            Bundle bundle = new Bundle();
                                            // shopId must be numeric; Long.valueOf throws
                                            // otherwise, and the outer catch drops the jump.
                                            bundle.putLong("shopId", Long.valueOf(shopId));
                                            openPage(viewName, bundle, true);
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Flag sent to the message center: 1 when unread messages exist, 0 otherwise.
     */
    private int systemMsgCnt = 0;

    //消息数量
    private void requestUnReadMsgCountData() {
        // The Handler binds to the calling thread's looper, and the request is sent 500 ms later
        // on that thread.
        Handler mHandler = new Handler();
        //延迟数据操作
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> values = new HashMap<>();
                // Only personal-role messages are counted.
                values.put("msgPushRole", "personal");
                HgdApi.getRequestInstance().requestDataNew(msgListener, values, AppConstants.url_msg_count, "true");
            }
        }, 500);
    }

    //网络接口请求，监听
    private StringCallback msgListener = new StringCallback() {
        @Override
        public void onResponse(String response, int id) {
            parserMsgData(response);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
        }
    };

    private void parserMsgData(String responseString) {
        try {
            JSONObject object = new JSONObject(responseString);
            boolean jsonStatus = object.getBoolean("success");
            if (jsonStatus) {
                JSONObject jsonObject = object.optJSONObject("data");
                Long cnt;
                // A missing unReadAllMsgCount counts as 0. A missing data object ends in the catch
                // block, which hides the badge.
                if (jsonObject.has("unReadAllMsgCount")) {
                    cnt = jsonObject.getLong("unReadAllMsgCount");
                } else {
                    cnt = 0L;
                }
                if (cnt > 0) {
                    systemMsgCnt = 1;
                    mTvMesCount.setVisibility(View.VISIBLE);
                    // The same 9+ rule as the cart badge: 25 shows "9+" and 4 shows "4".
                    if (cnt > 9) {
                        mTvMesCount.setText("9+");
                    } else {
                        mTvMesCount.setText("" + cnt);
                    }
                } else {
                    systemMsgCnt = 0;
                    mTvMesCount.setVisibility(View.GONE);
                }
                int i = cnt.intValue();
                // The launcher badge gets the full count, not the capped text; intValue keeps only
                // the low 32 bits of the long.
                ShortcutBadger.applyCount(AppContext.getInstance(), i);
            } else {
                mTvMesCount.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mTvMesCount.setVisibility(View.GONE);
        }
    }

    /**
     * 发起状态接口请求
     */
    private void requestPopupStatus() {
        HashMap<String, String> values = new HashMap<String, String>();
        String deviceId = CommonMethod.getUniquePsuedoID();
        // Ids longer than nine characters lose their first nine; a 32-character id becomes 23
        // characters. Shorter ids are sent whole.
        if (deviceId.length() > 9) {
            deviceId = deviceId.substring(9, deviceId.length());
        }
        values.put("deviceId", deviceId);
        values.put("type", "2");
        // Coordinates are sent as empty strings when no fix is known.
        values.put("longitude", TextUtils.isEmpty(mStrLongitude) ? "" : mStrLongitude);
        values.put("latitude", !TextUtils.isEmpty(mStrLatitude) ? mStrLatitude : "");
        HgdApi.getRequestInstance().requestDataNew(mScPopupStatus, values, AppConstants.url_get_popup_dialog, "normal");
    }

    private StringCallback mScPopupStatus = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String response, int id) {
            parserPopupStatus(response);
        }
    };

    /**
     * 解析弹屏
     */
    private void parserPopupStatus(String responseStr) {
        try {
            JSONObject jsonObject = new JSONObject(responseStr);
            boolean jsonStatus = jsonObject.getBoolean("success");
            if (jsonStatus) {
                String data = jsonObject.getString("data");
                Gson gson = new Gson();
                // Only status 1 shows the popup. The dialog's callback result 1 means the user
                // chose its target, and turnType then picks the page.
                final PopupBean popupBean = gson.fromJson(data, PopupBean.class);
                if (popupBean.getStatus() == 1) {
                    PopupDialog dialog = new PopupDialog(getMyActivity(), popupBean);
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                    dialog.setCallBack(new CommonCallBack() {
                        @Override
                        public void callBack(int result) {
                            if (result == 1) {
                                switch (popupBean.getTurnType()) {
                                    case 0:
                                        //跳转至：积分商城
                                        if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                                            openPage("login", null, true);
                                            return;
                                        }
                                        // The wait dialog stays up until mHandlerSafe receives the
                                        // scoreDuiBa success or failure message.
                                        showWaitDialog();
                                        mIntActivityType = 0;
                                        HgdApi.getRequestInstance().scoreDuiBa(mIntActivityType, mHandlerSafe);
                                        break;
                                    case 2:
                                        //跳转至：砍价开拍
                                        openPage("cut_area", null, true);
                                        break;
                                    case 3:
                                        //跳转至：卡包
                                        if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                                            openPage("login", null, true);
                                            return;
                                        }
                                        openPage("card_bag", null, true);
                                        break;
                                    case 4:
                                        //跳转活动页url
                                        if (TextUtils.isEmpty(popupBean.getTurnUrl())) {
                                            return;
                                        }
                                        Bundle bundle = new Bundle();
                                        bundle.putString("title", "网页");
                                        // The raw turn URL is passed through CommonMethod.getUrl
                                        // before the web page opens.
                                        bundle.putString("turn_url", CommonMethod.getUrl(popupBean.getTurnUrl()));
                                        openPage("seller_webview_fragment", bundle, true);
                                        break;
                                    case 5:
                                        //跳转至：签到
                                        if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                                            openPage("login", null, true);
                                            return;
                                        }
                                        showWaitDialog();
                                        mIntActivityType = 2;
                                        HgdApi.getRequestInstance().scoreDuiBa(mIntActivityType, mHandlerSafe);
                                        break;
                                    case 6:
                                        //跳转至：原创视频/原创文章
                                        if (popupBean.getArticleId() != null && popupBean.getArticleState() != null) {
                                            Bundle mArticleId = new Bundle();
                                            mArticleId.putLong("articleId", popupBean.getArticleId());
                                            // Article state 1 opens the article page; any other
                                            // non-null state opens the video page.
                                            if (popupBean.getArticleState().equals(1)) {
                                                openPage("find_detail_article", mArticleId, true);
                                            } else {
                                                openPage("find_detail_video", mArticleId, true);
                                            }
                                        }
                                        break;
                                    case 8:
                                        //跳转至：限时特价
                                        openPage("time_spike", null, true);
                                        break;
                                    case 11:
                                        //跳转至：商品详情
                                        if (TextUtils.isEmpty(popupBean.getTurnUrl())) {
                                            return;
                                        }
                                        try {
                                            // The turn URL is split on "&" and each part keeps the
                                            // text after its key. For example,
                                            // "goodsId=12&shopId=34&goodsNo=A9" gives 12, 34 and
                                            // "A9". A non-numeric id or a key with nothing after
                                            // it throws, and the catch then skips opening the
                                            // page.
                                            String[] split = popupBean.getTurnUrl().split("&");
                                            String strGoodsId = "";
                                            String strShopId = "";
                                            String goodsNo = "";
                                            for (String value : split) {
                                                if (value.contains("goodsId=")) {
                                                    strGoodsId = value.split("goodsId=")[1].trim();
                                                    LoggerUtil.d(TAG, "goodsId=" + strGoodsId);
                                                }
                                                if (value.contains("shopId=")) {
                                                    strShopId = value.split("shopId=")[1].trim();
                                                    LoggerUtil.d(TAG, "mStrShopId=" + strShopId);
                                                }
                                                if (value.contains("goodsNo=")) {
                                                    goodsNo = value.split("goodsNo=")[1].trim();
                                                    LoggerUtil.d(TAG, "goodsNo=" + goodsNo);
                                                }
                                            }
                                            Bundle bundle1 = new Bundle();
                                            if (!TextUtils.isEmpty(strGoodsId)) {
                                                bundle1.putLong("goodsId", Long.valueOf(strGoodsId));
                                            }
                                            if (!TextUtils.isEmpty(strShopId)) {
                                                bundle1.putLong("shopId", Long.valueOf(strShopId));
                                            }
                                            if (!TextUtils.isEmpty(goodsNo)) {
                                                bundle1.putString("goodsNo", goodsNo);
                                            }
                                            // Opens the detail page with whichever keys were
                                            // found, even if none were.
                                            openPage("goods_detail", bundle1, true);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    case 14:
                                        //跳转至：风向标列表
                                        Bundle bundle1 = new Bundle();
                                        bundle1.putString("roleType", "personal");
                                        openPage("swell_list", bundle1, true);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    });
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    private void requestBannerData() {
        HashMap<String, String> parameters = new HashMap<String, String>();
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {

            @Override
            public void onError(Call arg0, Exception arg1, int arg2) {
                mSrlMain.setRefreshing(false);
                // On network failure the last cached banner list, saved by parseBannerData, is
                // shown if it is non-empty.
                List<HomeBannerBean> list = (List<HomeBannerBean>) CommonMethod.getObject(getMyActivity(), "HomeBannerBean");
                if (list != null && list.size() > 0) {
                    updateBannerView(list);
                }
            }

            @Override
            public void onResponse(String arg0, int arg1) {
                mSrlMain.setRefreshing(false);
                parseBannerData(arg0);
            }

        }, parameters, AppConstants.home_banner, "normal");

    }


    private void updateBannerView(List<HomeBannerBean> list) {
        // Image URLs are built with "" + url, so a null URL becomes the text "null" rather than
        // failing.
        List<String> urlImages = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            urlImages.add("" + list.get(i).getFocusImgUrl());
        }
        List<HomeBannerBean> bannerList = new ArrayList<>();
        bannerList.addAll(list);
        mBanner.setBannerData(bannerList);
        // A banner that already has images is stopped and updated in place. A fresh banner gets
        // its loader and click listener once and is started, so later refreshes keep the same
        // listener.
        if (mBanner.getImageUrls() != null && mBanner.getImageUrls().size() > 0) {
            LoggerUtil.d(TAG, "updateBannerView update");
            mBanner.stopAutoPlay();
            mBanner.update(urlImages);
        } else {
            LoggerUtil.d(TAG, "updateBannerView setImages");
            mBanner.setImages(urlImages).setImageLoader(new GlideImageLoader()).setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    LoggerUtil.d(TAG, "position=" + position);
                    try {
                        // The bean is read from the banner's data at click time, so clicks see the
                        // list from the latest update.
                        HomeBannerBean homeBannerBean = (HomeBannerBean) mBanner.getBannerData().get(position);
                        if (homeBannerBean == null || homeBannerBean.getTurnType() == null) {
                            return;
                        }
                        // turnType codes: 1 goods detail, 2 web page, 3 article or video, 4 shop
                        // page, 5 brand search, 6 category search, 7 points mall, 9 bargain area,
                        // 10 time spike, 14 WeChat mini program, 15 swell list. Other codes do
                        // nothing.
                        if ("1".equalsIgnoreCase(homeBannerBean.getTurnType())) {
                            String turnUrl = homeBannerBean.getTurnUrl();
                            if (TextUtils.isEmpty(turnUrl)) return;
                            String[] split = turnUrl.split("&");
                            String strGoodsId = "";
                            String strShopId = "";
                            String goodsNo = "";
                            for (String value : split) {
                                if (value.contains("goodsId=")) {
                                    strGoodsId = value.split("goodsId=")[1].trim();
                                    LoggerUtil.d(TAG, "mStrGoodsId=" + strGoodsId);
                                }
                                if (value.contains("shopId=")) {
                                    strShopId = value.split("shopId=")[1].trim();
                                    LoggerUtil.d(TAG, "mStrShopId=" + strShopId);
                                }
                                if (value.contains("goodsNo=")) {
                                    goodsNo = value.split("goodsNo=")[1].trim();
                                    LoggerUtil.d(TAG, "goodsNo=" + goodsNo);
                                }
                            }
                            Bundle mComGoodsBundle = new Bundle();
                            // A goodsId and shopId pair takes priority over goodsNo. "goodsNo=X"
                            // alone opens by number, while "goodsId=5" with no shopId and no
                            // goodsNo opens nothing.
                            if (!TextUtils.isEmpty(strGoodsId) && !TextUtils.isEmpty(strShopId)) {
                                mComGoodsBundle.putLong("goodsId", Long.valueOf(strGoodsId));
                                mComGoodsBundle.putLong("shopId", Long.valueOf(strShopId));
                                openPage("goods_detail", mComGoodsBundle, true);
                            } else if (!TextUtils.isEmpty(goodsNo)) {
                                mComGoodsBundle.putString("goodsNo", goodsNo);
                                openPage("goods_detail", mComGoodsBundle, true);
                            }
                        } else if ("2".equalsIgnoreCase(homeBannerBean.getTurnType())) {
                            if (TextUtils.isEmpty(homeBannerBean.getTurnUrl())) return;
                            Bundle bundle = new Bundle();
                            bundle.putString("title", homeBannerBean.getTurnTitle() + "");
                            bundle.putString("turn_url", CommonMethod.getUrl(homeBannerBean.getTurnUrl()));
                            openPage("seller_webview_fragment", bundle, true);
                        } else if ("3".equalsIgnoreCase(homeBannerBean.getTurnType())) {
                            if (homeBannerBean.getArticleId() != null && homeBannerBean.getArticleState() != null) {
                                Bundle mArticleId = new Bundle();
                                // The article id is turned into text and parsed as a long; a
                                // non-numeric value throws and the click is ignored.
                                mArticleId.putLong("articleId", Long.valueOf(homeBannerBean.getArticleId() + ""));
                                if (homeBannerBean.getArticleState().equals(1)) {
                                    openPage("find_detail_article", mArticleId, true);
                                } else {
                                    openPage("find_detail_video", mArticleId, true);
                                }
                            }
                        } else if ("4".equalsIgnoreCase(homeBannerBean.getTurnType())) {
                            Bundle bundle = new Bundle();
                            bundle.putLong("shopId", homeBannerBean.getShopId());
                            openPage("door_detail", bundle, true);
                        } else if ("5".equalsIgnoreCase(homeBannerBean.getTurnType())) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("brand_id", Integer.valueOf(homeBannerBean.getBrandId() + ""));
                            bundle.putBoolean("isSearch", false);
                            openPage("goods_search", bundle, false);
                        } else if ("6".equalsIgnoreCase(homeBannerBean.getTurnType())) {
                            Bundle bundle = new Bundle();
                            // Level 1, 2 or 3 chooses the bundle key for the category id. A null
                            // or other level opens the search with only isSearch set.
                            if (homeBannerBean.getGoodsTypeLevel() != null) {
                                if (homeBannerBean.getGoodsTypeLevel().equals(1)) {
                                    bundle.putInt("oneLevelId", Integer.valueOf(homeBannerBean.getGoodsTypeId() + ""));
                                } else if (homeBannerBean.getGoodsTypeLevel().equals(2)) {
                                    bundle.putInt("twoLevelId", Integer.valueOf(homeBannerBean.getGoodsTypeId() + ""));
                                } else if (homeBannerBean.getGoodsTypeLevel().equals(3)) {
                                    bundle.putInt("threeLevelId", Integer.valueOf(homeBannerBean.getGoodsTypeId() + ""));
                                }
                            }
                            bundle.putBoolean("isSearch", false);
                            openPage("goods_search", bundle, false);
                        } else if ("7".equalsIgnoreCase(homeBannerBean.getTurnType())) {
                            if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                                openPage("login", null, true);
                                return;
                            }
                            showWaitDialog();
                            mIntActivityType = 0;
                            HgdApi.getRequestInstance().scoreDuiBa(mIntActivityType, mHandlerSafe);
                        } else if ("9".equalsIgnoreCase(homeBannerBean.getTurnType())) {
                            //跳转至：砍价开拍
                            openPage("cut_area", null, true);
                        } else if ("10".equalsIgnoreCase(homeBannerBean.getTurnType())) {
                            Bundle bundle5 = new Bundle();
                            bundle5.putString("longitude", "" + mStrLongitude);
                            bundle5.putString("latitude", "" + mStrLatitude);
                            openPage("time_spike", bundle5, true);
                        } else if ("14".equalsIgnoreCase(homeBannerBean.getTurnType())) {
                            //跳转微信小程序
                            IWXAPI api = WXAPIFactory.createWXAPI(getMyActivity(), "YOUR_WX_APP_ID");
                            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                            req.userName = "YOUR_MINI_PROGRAM_ID"; // 小程序原始id
                            if (!TextUtils.isEmpty(homeBannerBean.getTurnUrl()))
                                req.path = homeBannerBean.getTurnUrl();//拉起小程序页面的可带参路径，不填默认拉起小程序首页
                            req.miniprogramType = AppConstants.getLaunchMiNiType();//小程序版本类型
                            api.sendReq(req);
                        } else if ("15".equalsIgnoreCase(homeBannerBean.getTurnType())) {
                            //风向标列表
                            Bundle bundle3 = new Bundle();
                            bundle3.putString("roleType", "personal");
                            openPage("swell_list", bundle3, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    private void parseBannerData(String responseString) {
        try {
            JSONObject object = new JSONObject(responseString);
            boolean jsonStatus = object.getBoolean("success");
            Gson gson = new Gson();
            if (jsonStatus) {
                // A successful response is cached before it is shown, so a later failed request
                // can redraw it. A parse exception neither caches nor draws anything.
                List<HomeBannerBean> list = gson.fromJson(object.getString("items"), new TypeToken<List<HomeBannerBean>>() {
                }.getType());
                CommonMethod.saveObject(getMyActivity(), "HomeBannerBean", list);
                updateBannerView(list);
            } else {
                // A failed response goes to the shared API error handler instead of showing a
                // toast here.
                CommonMethod.handleApiException(getMyActivity(), object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestCategoryData() {
        HashMap<String, String> values = new HashMap<String, String>();
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {

            @Override
            public void onError(Call arg0, Exception arg1, int arg2) {
                mSrlMain.setRefreshing(false);
                // The error layout is hidden on either outcome, so a category failure alone does
                // not leave the page on the error screen.
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                // A network failure falls back to the cached category list.
                List<HomeCategoryInfoBean> list = (List<HomeCategoryInfoBean>) CommonMethod.getObject(getMyActivity(), "HomeCategoryInfoBean");
                if (list != null && list.size() > 0) {
                    updateCategoryViews(list);
                }
            }

            @Override
            public void onResponse(String arg0, int arg1) {
                mSrlMain.setRefreshing(false);
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                parseCategoryData(arg0);
            }

        }, values, AppConstants.home_category, "normal");

    }


    private void updateCategoryViews(List<HomeCategoryInfoBean> list) {
        if (list != null && list.size() > 0) {
            // Ten categories per page, rounded up: 23 items give 3 pages of 10, 10 and 3. Dividing
            // by 10.0 keeps the fraction; integer division would give 2 and drop the last three.
            final int mIntPageCount = (int) Math.ceil(list.size() / 10.0);
            LoggerUtil.d(TAG, "PageCount=" + mIntPageCount);
            mListTypeGvCategory = new ArrayList<>();
            for (int i = 0; i < mIntPageCount; i++) {
                GridView gridView = new GridView(getMyActivity());
                gridView.setFocusableInTouchMode(false);
                gridView.setNumColumns(5);
                // Each five-column grid gets its own adapter that slices out the page's ten
                // categories.
                gridView.setAdapter(new HomeCategoryAdapter(getMyActivity(), list, i));
                mListTypeGvCategory.add(gridView);
            }
            LoggerUtil.d(TAG, "mListTypeGvMain=" + mListTypeGvCategory.size());
            mVpCategory.setAdapter(new MyViewPagerAdapter(getMyActivity(), mListTypeGvCategory));
            mLlPointsCategory.removeAllViews();
            // A single page gets no dots; otherwise the first dot starts enabled and the rest
            // disabled.
            if (mIntPageCount != 1) {
                mIvCategoryPoints = new ImageView[mIntPageCount];
                for (int i = 0; i < mIntPageCount; i++) {
                    mIvCategoryPoints[i] = new ImageView(getMyActivity());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(//父级组件
                            DensityUtils.dip2px(getMyActivity(), 4f), DensityUtils.dip2px(getMyActivity(), 4f));
                    // These margins are raw pixels, unlike the 4 dp dot size.
                    layoutParams.setMargins(5, 5, 5, 5);
                    mIvCategoryPoints[i].setLayoutParams(layoutParams);
                    mIvCategoryPoints[i].setImageResource(R.drawable.home_type_points_selector);
                    if (i == 0) {
                        mIvCategoryPoints[i].setEnabled(true);
                    } else {
                        mIvCategoryPoints[i].setEnabled(false);
                    }
                    mLlPointsCategory.addView(mIvCategoryPoints[i]);
                }
            }
            if (mCategoryPageListener != null) {
                mVpCategory.removeOnPageChangeListener(mCategoryPageListener);
            }
            mCategoryPageListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Enables only the dot whose index equals the selected page.
                    if (mIntPageCount != 1) {
                        for (int k = 0; k < mIntPageCount; k++) {
                            if (k == position) {
                                mIvCategoryPoints[k].setEnabled(true);
                            } else {
                                mIvCategoryPoints[k].setEnabled(false);
                            }
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            };
            mVpCategory.addOnPageChangeListener(mCategoryPageListener);
            // Headline loading starts only after category pages are drawn, from the network or
            // from cache.
            requestHeadlineTypeData();
        }
    }

    private void parseCategoryData(String responseString) {
        try {
            JSONObject object = new JSONObject(responseString);
            boolean jsonStatus = object.getBoolean("success");
            Gson gson = new Gson();
            if (jsonStatus) {
                List<HomeCategoryInfoBean> list = gson.fromJson(object.getString("items"), new TypeToken<List<HomeCategoryInfoBean>>() {
                }.getType());
                // Cached under the same key the error path reads back.
                CommonMethod.saveObject(getMyActivity(), "HomeCategoryInfoBean", list);
                updateCategoryViews(list);
            } else {
                String strError = "";
                if (object.has("message")) {
                    strError = object.getString("message");
                }
                if (!TextUtils.isEmpty(strError)) {
                    UIUtil.showToast(strError);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //内容分类
    private void requestHeadlineTypeData() {
        HashMap<String, String> parameters = new HashMap<String, String>();
        // Headline type errors are ignored, so the marquee simply stays empty.
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {

            @Override
            public void onError(Call arg0, Exception arg1, int arg2) {
            }

            @Override
            public void onResponse(String arg0, int arg1) {
                parseHeadlineTypeData(arg0);
            }

        }, parameters, AppConstants.url_home_find_type, "normal");

    }

    protected void parseHeadlineTypeData(String responseString) {

        try {
            JSONObject object = new JSONObject(responseString);
            boolean jsonStatus = object.getBoolean("success");
            Gson gson = new Gson();
            if (jsonStatus) {
                List<FindTypeInfoBean> list = gson.fromJson(object.getString("items"), new TypeToken<List<FindTypeInfoBean>>() {
                }.getType());
                if (list != null && list.size() > 0) {
                    // Only the first type's id is used to fetch headlines; an empty list loads
                    // nothing.
                    requestHeadlineData(list.get(0).getArticleTypeId());
                }
            }
        } catch (Exception e) {
        }
    }

    //头条文章列表
    private void requestHeadlineData(Long articleTypeId) {
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("articleTypeId", "" + articleTypeId);
        // Headlines request page "0", while the bargain list requests page "1".
        parameters.put("page", "0");
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {

            @Override
            public void onError(Call arg0, Exception arg1, int arg2) {
            }

            @Override
            public void onResponse(String arg0, int arg1) {
                parseHeadlineData(arg0);
            }

        }, parameters, AppConstants.url_find_article_list, "normal");

    }

    protected void parseHeadlineData(String responseString) {

        try {
            JSONObject object = new JSONObject(responseString);
            boolean jsonStatus = object.getBoolean("success");
            String strError = "";
            if (object.has("message")) {
                strError = object.getString("message");
            }
            Gson gson = new Gson();
            if (jsonStatus) {
                List<ArticleListBean> list = gson.fromJson(object.getString("items"), new TypeToken<List<ArticleListBean>>() {
                }.getType());
                if (list != null && list.size() > 0) {
                    // A non-empty list replaces the marquee adapter and starts scrolling. Any item
                    // tap switches to tab 3, whatever its position.
                    mViewAnimatorWordComponent.setAdapter(new HomeHeadlineAdapter(list));
                    mViewAnimatorWordComponent.start();
                    mViewAnimatorWordComponent.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position, View textView) {
                            switchTabColumTo(3, null);
                        }
                    });
                }

            } else {
                // A failure toast is shown even when strError is empty.
                UIUtil.showToast(getActivity(), strError);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestSwellData() {
        HashMap<String, String> values = new HashMap<String, String>();
        //personal个人
        values.put("roleType", "personal");
        // Coordinates are added only when both are non-empty, so a half-known location sends
        // neither.
        if (!TextUtils.isEmpty(mStrLongitude) && !TextUtils.isEmpty(mStrLatitude)) {
            values.put("longitude", "" + mStrLongitude);
            values.put("latitude", "" + mStrLatitude);
        }
        HgdApi.getRequestInstance().requestDataNew(mScSwell, values, AppConstants.swell_area, "normal");
    }

    private StringCallback mScSwell = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            mViewSwell.setVisibility(View.GONE);
        }

        @Override
        public void onResponse(String response, int id) {
            parseSwellData(response);
        }
    };

    private void parseSwellData(String responseString) {
        try {
            JSONObject object = new JSONObject(responseString);
            boolean jsonStatus = object.getBoolean("success");
            Gson gson = new Gson();
            if (jsonStatus) {
                List<SellerSwellGoodsBean> sellerSwellGoodsBeans = gson.fromJson(object.getString("items"), new TypeToken<List<SellerSwellGoodsBean>>() {
                }.getType());
                updateSwellViews(sellerSwellGoodsBeans);
            } else {
                // A failed response hides the whole swell block; a parse exception leaves it as it
                // was.
                mViewSwell.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateSwellViews(List<SellerSwellGoodsBean> sellerSwellGoodsBeans) {
        if (sellerSwellGoodsBeans != null && sellerSwellGoodsBeans.size() > 0) {
            mViewSwell.setVisibility(View.VISIBLE);
            List<SellerSwellGoodsBean> list = new ArrayList<>();
            // At most four items are kept: 7 become the first 4, and 3 stay as they are. A null or
            // empty list hides the section.
            if (sellerSwellGoodsBeans.size() >= 4) {
                for (int i = 0; i < 4; i++) {
                    list.add(sellerSwellGoodsBeans.get(i));
                }
                sellerSwellGoodsBeans = list;
            }
            mHomeSwellAdapter.updata(sellerSwellGoodsBeans);
        } else {
            mViewSwell.setVisibility(View.GONE);
        }
    }


    private void requestCutData() {
        HashMap<String, String> values = new HashMap<String, String>();
        values.put("page", "1");
        if (!TextUtils.isEmpty(mStrLongitude) && !TextUtils.isEmpty(mStrLatitude)) {
            values.put("longitude", "" + mStrLongitude);
            values.put("latitude", "" + mStrLatitude);
        }
        // The bargain list's page "1" and optional coordinates decide only whether the bargain
        // entry image shows.
        HgdApi.getRequestInstance().requestDataNew(mScCutData, values, "/api/v4/bargain/customer/list", "normal");
    }

    private StringCallback mScCutData = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            mIvCutArea.setVisibility(View.GONE);
        }

        @Override
        public void onResponse(String response, int id) {
            parserCutData(response);
        }
    };

    private void parserCutData(String strResult) {
        try {
            JSONObject object = new JSONObject(strResult);
            Gson gson = new Gson();
            if (object.getBoolean("success")) {
                List<CutAreaGoodsBean> list = gson.fromJson(object.getString("items"), new TypeToken<List<CutAreaGoodsBean>>() {
                }.getType());
                // Only whether the list is non-empty matters; failure, parse errors and empty
                // results all hide the image.
                if (list != null && list.size() > 0) {
                    mIvCutArea.setVisibility(View.VISIBLE);
                } else {
                    mIvCutArea.setVisibility(View.GONE);
                }
            } else {
                mIvCutArea.setVisibility(View.GONE);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            mIvCutArea.setVisibility(View.GONE);
        }
    }


    private void requestSpikeData() {
        HashMap<String, String> values = new HashMap<String, String>();
        if (!TextUtils.isEmpty(mStrLongitude) && !TextUtils.isEmpty(mStrLatitude)) {
            values.put("longitude", "" + mStrLongitude);
            values.put("latitude", "" + mStrLatitude);
        }
        // This request also runs again when the countdown ends.
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {

            @Override
            public void onError(Call arg0, Exception arg1, int arg2) {
                mSrlMain.setRefreshing(false);
                mClMainSpike.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String arg0, int arg1) {
                mSrlMain.setRefreshing(false);
                parseSpikeData(arg0);
            }

        }, values, "/api/v4/spike/shop/index", "normal");

    }

    private void parseSpikeData(String responseString) {
        try {
            JSONObject object = new JSONObject(responseString);
            boolean jsonStatus = object.getBoolean("success");
            Gson gson = new Gson();
            if (jsonStatus) {
                HomeSpikeBean spikeBeanList = gson.fromJson(object.getString("data"), HomeSpikeBean.class);
                updatePromotionsViews(spikeBeanList);
            } else {
                // A failed response hides the section and shows the server message if present.
                mClMainSpike.setVisibility(View.GONE);
                String strError = "";
                if (object.has("message")) {
                    strError = object.getString("message");
                }
                if (!TextUtils.isEmpty(strError)) {
                    UIUtil.showToast(strError);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updatePromotionsViews(HomeSpikeBean spikeBeanList) {
        // The section shows only when there is at least one item. checkStatus 0 shows the time
        // until start, 1 the time until end; any other value keeps the previous label.
        if (spikeBeanList != null && spikeBeanList.getItems() != null && spikeBeanList.getItems().size() > 0) {
            mClMainSpike.setVisibility(View.VISIBLE);
            int checkStatus = spikeBeanList.getCheckStatus();
            switch (checkStatus) {
                case 0:
                    mTvState.setText("距开始");
                    break;
                case 1:
                    mTvState.setText("距结束");
                    break;
                default:
                    break;
            }
            // Duration is the server end time minus the server current time, in the units they
            // carry; an end of 5000 and a current time of 2000 give 3000.
            mCountdownView.start(spikeBeanList.getEndTime() - spikeBeanList.getCurrentTime());
            mCountdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    // When the timer runs out the spike data is requested again, so the next phase
                    // and its timer come from the server.
                    requestSpikeData();
                }
            });
            mHomeSpikeAdapter.updata(spikeBeanList.getItems());
        } else {
            mClMainSpike.setVisibility(View.GONE);
        }
    }

    private void requestBrandData() {
        HashMap<String, String> values = new HashMap<String, String>();
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                mSrlMain.setRefreshing(false);
                // A network failure falls back to the cached brand list when it is non-empty.
                List<HomeBrandBean> list = (List<HomeBrandBean>) CommonMethod.getObject(getMyActivity(), "HomeBrandBean");
                if (list != null && list.size() > 0) {
                    updateBrandViews(list);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                mSrlMain.setRefreshing(false);
                parseBrandData(response);
            }
        }, values, AppConstants.home_brand, "normal");
    }

    private void parseBrandData(String responseStr) {
        try {
            JSONObject object = new JSONObject(responseStr);
            boolean jsonStatus = object.getBoolean("success");
            Gson gson = new Gson();
            if (jsonStatus) {
                List<HomeBrandBean> list = gson.fromJson(object.getString("items"), new TypeToken<List<HomeBrandBean>>() {
                }.getType());
                // Cached before drawing so the error path can reuse it.
                CommonMethod.saveObject(getMyActivity(), "HomeBrandBean", list);
                updateBrandViews(list);
            } else {
                String strError = "";
                if (object.has("message")) {
                    strError = object.getString("message");
                }
                if (!TextUtils.isEmpty(strError)) {
                    UIUtil.showToast(strError);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private TextView mTvMoreBrand;

    public void updateBrandViews(List<HomeBrandBean> homeTotalBean) {
        if (homeTotalBean != null && homeTotalBean.size() > 0) {
            List<HomeBrandBean> list = new ArrayList<>();
            // More than 15 brands are cut to the first 15 (three rows of five); 20 become 15 and
            // 15 stay whole. An empty or null list only logs and keeps the old grid.
            if (homeTotalBean.size() > 15) {
                for (int i = 0; i < 15; i++) {
                    list.add(homeTotalBean.get(i));
                }
                homeTotalBean = list;
            }
            mHomeBrandAdapter.updata(homeTotalBean);
        } else {
            LoggerUtil.d(TAG, "mHomeTotalBean == null");
        }
    }


    /**
     * 商品组合
     */
    private void requestGoodsData() {
        HashMap<String, String> values = new HashMap<>();
        String url_user_home_goods_sort = AppConstants.url_user_home_goods_sort;
        HgdApi.getRequestInstance().requestDataNew(mScGoods, values, url_user_home_goods_sort, "normal");
    }

    private StringCallback mScGoods = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            mSrlMain.setRefreshing(false);
            // A goods catalog failure switches the page to the network error layout, whose tap
            // restarts the location flow.
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            mSrlMain.setRefreshing(false);
            parseGoodsData(response);
        }
    };


    protected void parseGoodsData(String responseString) {

        try {
            JSONObject object = new JSONObject(responseString);
            boolean jsonStatus = object.getBoolean("success");
            Gson gson = new Gson();
            if (jsonStatus) {
                // The error layout is hidden once the catalog answers successfully. Only a
                // non-empty list replaces the current categories, so an empty result keeps the old
                // tabs.
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                List<SellerHomeSortBean> sortBeans = gson.fromJson(object.getString("items"), new TypeToken<List<SellerHomeSortBean>>() {
                }.getType());
                if (sortBeans != null && sortBeans.size() > 0) {
                    mListSellerHomeSortBean = sortBeans;
                    updateGoodsViews();
                }
            } else {
                String strError = "";
                if (object.has("message")) {
                    strError = object.getString("message");
                }
                if (!TextUtils.isEmpty(strError)) {
                    UIUtil.showToast(strError);
                }
                // Unlike other sections, a failed catalog response also shows the error layout.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void updateGoodsViews() {
        // Needs a non-empty list, which parseGoodsData checks. The first category starts chosen to
        // match tab 0.
        mListSellerHomeSortBean.get(0).setChoose(true);
        mHomeCatalogAdapter.updata(mListSellerHomeSortBean);
        // Keeps every other page alive off screen: 6 categories give a limit of 5, so switching
        // tabs does not rebuild pages.
        mVpGoods.setOffscreenPageLimit(mListSellerHomeSortBean.size() - 1);
        // A new adapter on the child fragment manager is installed each time; the tab strip is
        // then rebound and reset to the first tab.
        mFAdapter = new FragmentAdapter(getChildFragmentManager());
        mVpGoods.setAdapter(mFAdapter);
        mTabLayout.setViewPager(mVpGoods);
        mTabLayout.setCurrentTab(0);

    }


    /**
     * Pager adapter that builds one goods fragment per category. The count, titles and arguments
     * are read from mListSellerHomeSortBean at call time.
     */
    private class FragmentAdapter extends FragmentStatePagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            LoggerUtil.d(TAG, "getItem position=" + position);
            Bundle bundle = new Bundle();
            // Each page gets its category id as oneLevelId.
            bundle.putInt("oneLevelId", mListSellerHomeSortBean.get(position).getId());
            Fragment fragment = new HomeGoodsCommonFragment();
            fragment.setArguments(bundle);
            return (fragment);
        }

        @Override
        public int getCount() {
            return mListSellerHomeSortBean.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mListSellerHomeSortBean.get(position).getName();
        }

        @Override
        public int getItemPosition(Object object) {
            //数据刷新时重建所有页面
            return POSITION_NONE;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the analytics page span opened in onResume under the same page name.
        MobclickAgent.onPageEnd("首页");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("首页");
        // The update check runs on every resume, not only the first.
        requestCheckUpdate();

    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        LoggerUtil.d(TAG, "perms=" + perms.toString());
        LoggerUtil.d(TAG, "onPermissionsGranted requestCode=" + requestCode);
        // Loads with location only when fine location is among the granted permissions for this
        // request code.
        if (requestCode == ACCESS_COARSE_LOCATION) {
            //有ACCESS_FINE_LOCATION权限
            if (perms.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                requestDataWithLoc();
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        LoggerUtil.d(TAG, "onPermissionsDenied");
        // A denial still loads the home page, after showing the settings hint.
        UIUtil.showToast(getMyActivity(), "请在设置-应用-示例商城权限中设置位置权限");
        requestDataWithLoc();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the results on so EasyPermissions can call onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String permission) {
        // Returns false for every permission.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LoggerUtil.d(TAG, "requestCode=" + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 and 1002 come back from the location-settings pages and rerun the permission check;
        // 1003 comes from the app details page and starts a location attempt directly. Other codes
        // are ignored.
        switch (requestCode) {
            case 1001:
            case 1002:
                startLocationByPermissions();
                break;
            case 1003:
                requestDataWithLoc();
                break;
            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible, the status bar, badges, popup and analytics are refreshed; the home
        // sections are not reloaded here.
        if (!hidden) {
            setStatusBar();
            //消息数量
            requestUnReadMsgCountData();
            //购物车
            requestCartCnt();
            //状态接口请求，状态=1则显示活动
            requestPopupStatus();
            //首页模块用户行为统计
            HgdApi.getRequestInstance().userOperate(AppConstants.member != null ? "" + AppConstants.member.getMemberId() : "", OperationType.C_HOME_MODULE.toString());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the EventBus subscriber and broadcast receiver that onActivityCreated
        // registered.
        EventBus.getDefault().unregister(this);
        getMyActivity().unregisterReceiver(mReceiver);
    }


    @Subscribe
    public void onOpenEvent(OpenAppEvent openAppEvent) {
        LoggerUtil.d(TAG, "openAppEvent=" + openAppEvent);
        // The stored push info is cleared before jumping, the same as in the broadcast path.
        if (openAppEvent != null && openAppEvent.getPushInfoBean() != null) {
            PushInfoBean pushInfoBean = openAppEvent.getPushInfoBean();
            AppContext.getInstance().setPushInfoBean(null);
            JumpUtils.jumpToPage(pushInfoBean.getMsgType(), pushInfoBean.getTurnType(), pushInfoBean.getTurnUrl(),
                    pushInfoBean.getMsgTitle(), pushInfoBean.getArticleId(), pushInfoBean.getStatus(), pushInfoBean.getUrlParams(), this);
        }
    }

    @Subscribe
    public void onMessageEvent(HomeCartEvent event) {
        // The cart entry's visibility follows the event's isShow flag.
        if (event.isShow) {
            mLlCart.setVisibility(View.VISIBLE);
        } else {
            mLlCart.setVisibility(View.GONE);
        }
    }

    /**
     * Grid adapter for one category page that shows the page's slice of the full list. Taps open
     * the category page with the tapped type id.
     */
    class HomeCategoryAdapter extends BaseAdapter {
        /**
         * 每页显示的分类数
         */
        public static final int APP_PAGE_SIZE = 10;
        private Context mContext;
        private List<HomeCategoryInfoBean> mListData;
        /**
         * Shared holder field. getView sets it before setView and myOnClick use it, so those calls
         * depend on that order.
         */
        private HomeCategoryItemHolder payTypeHolder = null;
        private int mIntPageMain = 0;

        public HomeCategoryAdapter(Context context, List<HomeCategoryInfoBean> list, int mainPage) {
            this.mContext = context;

            mListData = new ArrayList<>();

            mIntPageMain = mainPage;
            // Slice bounds: page 2 of 23 items covers indices 20 to 22, because the loop also
            // stops at list.size().
            int beginPos = mainPage * APP_PAGE_SIZE;
            int endPos = beginPos + APP_PAGE_SIZE;
            for (int i = beginPos; i < list.size() && i < endPos; i++) {

                mListData.add(list.get(i));

            }
        }

        @Override
        public int getCount() {
            return mListData.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new holder is made on every call but is replaced by the tagged one when a view is
            // reused.
            payTypeHolder = new HomeCategoryItemHolder();
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_home_typeinfo, null);
                payTypeHolder.mLlRoot = (LinearLayout) convertView.findViewById(R.id.ll_main);
                payTypeHolder.mIvLogo = (ImageView) convertView.findViewById(R.id.iv_home_type);
                payTypeHolder.mTvName = (TextView) convertView.findViewById(R.id.tv_home_type);
                convertView.setTag(payTypeHolder);
            } else {
                payTypeHolder = (HomeCategoryItemHolder) convertView.getTag();
            }


            setView(payTypeHolder, position, convertView, parent);
            // The click listener is set again on each bind so it captures the current position.
            myOnClick(position, convertView, parent);
            return convertView;
        }

        // 设置内容
        private void setView(HomeCategoryItemHolder holder, final int position, View convertView, ViewGroup parent) {
            holder.mData = mListData.get(position);

            // The image URL and name are prefixed with "", so null values show as the text "null".
            GlideUtils.displayNativeWithFitXY(holder.mIvLogo, "" + holder.mData.getTypeUrl());

            holder.mTvName.setText("" + holder.mData.getTypeName());
        }


        private void myOnClick(final int position, View convertView, ViewGroup parent) {
            payTypeHolder.mLlRoot.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    HomeCategoryInfoBean categoryBean = mListData.get(position);
                    Bundle mCatetoryBundle = new Bundle();
                    // The category id is passed as category_id with isFormHome set to false.
                    mCatetoryBundle.putBoolean("isFormHome", false);
                    mCatetoryBundle.putInt("category_id", categoryBean.getTypeId());
                    openPage("home_sort", mCatetoryBundle, false);
                }
            });
        }
    }
}
