/*
 * Builds the seller home screen: once the activity exists it binds views, attaches empty adapters,
 * then fires one network request per section (banner, channels, two promotion rows, limited-gold
 * goods, swell, combination goods, marquee goods, brands and category list). Each request has its
 * own StringCallback that parses a JSON reply with "success" and "items" and then fills or hides
 * its section; banner, channel and brand lists are also cached and reloaded from cache on network
 * error. The category list drives a ViewPager of goods pages kept in step with a SlidingTabLayout
 * and a catalog grid overlay. The app bar's collapse state toggles the expand icon, the floating
 * button and pull-to-refresh. Channel and banner clicks map a numeric jump type to openPage with a
 * Bundle, and two of those types call scoreDuiBa, whose reply comes back through mHandlerSafe
 * using the shared mIntActivityType.
 */
package com.valratia.seller.ui.home;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dingapp.andriod.z20.R;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.callback.AppBarStateChangeListener;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.handler.HandlerSafe;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.HomeScrollGoodsAdapter;
import com.valratia.seller.adapters.SellerHomeBrandAdapter;
import com.valratia.seller.adapters.SellerHomeCatalogAdapter;
import com.valratia.seller.adapters.SellerHomeChannelAdapter;
import com.valratia.seller.adapters.SellerHomeRankAdapter;
import com.valratia.seller.adapters.SellerHomeSaleAdapter;
import com.valratia.seller.adapters.SellerHomeSwellAdapter;
import com.valratia.seller.adapters.SellerHomeWithGoodsAdapter;
import com.valratia.seller.adapters.SellerLimitGoldAdapter;
import com.valratia.seller.bean.OperationType;
import com.valratia.seller.bean.SellerGoodsSearchBean;
import com.valratia.seller.bean.SellerHomeBannerBean;
import com.valratia.seller.bean.SellerHomeBrandInfoBean;
import com.valratia.seller.bean.SellerHomeChannelBean;
import com.valratia.seller.bean.SellerHomeMixGoodsBean;
import com.valratia.seller.bean.SellerHomeSortBean;
import com.valratia.seller.bean.SellerMixSuperTotalBean;
import com.valratia.seller.bean.SellerSpecialGoodsBean;
import com.valratia.seller.bean.SellerSwellGoodsBean;
import com.valratia.seller.ui.goods.SellerHomeGoodsCommonFragment;
import com.valratia.user.util.GlideImageLoader;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.MyTextUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;
import com.valratia.view.SuperSwipeRefreshLayout;
import com.valratia.view.banner.Banner;
import com.valratia.view.banner.listener.OnBannerListener;
import com.valratia.view.marqueeview.MarqueeView;
import com.valratia.view.recyclerview.GridSpacingItemDecoration;
import com.valratia.view.recyclerview.MultiItemTypeAdapter;
import com.valratia.view.recyclerview.RecycleViewDivider;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 首页fragment
 */
public class HomePageFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Log tag used for the app bar state messages and the pager's getItem trace.
     */
    private static final String TAG = "HomePageFragment";
    private SuperSwipeRefreshLayout mSrlMain;
    private EmptyLayout mEmptyLayout;
    private Toolbar mToolbar;
    private CollapsingToolbarLayout mCtlMain;
    private FloatingActionButton mFab;
    private ImageView mIvExpand, mIvShrink;
    private LinearLayout mLlCatalogMask;
    private RecyclerView mRvCatalog;
    private SellerHomeCatalogAdapter mHomeCatalogAdapter;
    /**
     * Category list shared by the pager adapter, the refresh listener and updateGoodsViews; it
     * starts empty, so the pager shows no pages until parseGoodsData replaces it with a non-empty
     * reply.
     */
    private List<SellerHomeSortBean> mListSellerHomeSortBean = new ArrayList<>();
    /**
     * Recreated on every updateGoodsViews call and set on mVpGoods, so the pager never keeps pages
     * from an older category list.
     */
    private FragmentAdapter mFAdapter;

    //banner
    private Banner mBanner;

    /**
     * Horizontal channel strip adapter; its click listener maps each item's jump type to a
     * destination page.
     */
    private SellerHomeChannelAdapter sellerHomeChannelAdapter;
    private LinearLayout mLlBanner;
    private RecyclerView mRvChannel;

    //特惠抢购,促销控制
    private ConstraintLayout mClSpecialHead, mClSpecialChild,mClBrand;
    //狂欢热购,超级热卖,冲量涨粉
    private View mViewSale, mViewWithGoods, mViewSwell,mViewSaveChoice,mViewRank;
    /**
     * Section containers hidden or shown as a whole when their request fails, succeeds or returns
     * no items.
     */
    private View mLimitGold, mViewChannel;
    private ImageView mIvSaleLimitGold;
    private TextView mTvSaleHeadMore, mTvSaleChildMore,mTvSaleLimitGold,mTvSaleLimitGoldMore;
    private TextView mTvMoreRank,mTvMoreSwell,mTvMoreWithGoods,mTvBrandMore;
    private RecyclerView mRvSaleHead, mRvSwell,mRvBrand,mRvRank, mRvSaleChild,mRvSaleLimitGold,mRvWithGoods;
    private SellerHomeSaleAdapter mSellerHomeSaleHeadAdapter, mSellerHomeSaleChildAdapter;
    private SellerLimitGoldAdapter mSellerLimitGoldChildAdapter;
    private SellerHomeSwellAdapter mSellerHomeSwellAdapter;
    private SellerHomeWithGoodsAdapter mSellerHomeWithGoodsAdapter;
    private SellerHomeRankAdapter mSellerHomeRankAdapter;
    private SellerHomeBrandAdapter mHomeBrandAdapter;

    //惠赚瞬间
    //超级优惠，超级品牌
    private MarqueeView mvSaveGoods;


    /**
     * Written just before each scoreDuiBa call (2 for the sign-in channel, 0 for the points-mall
     * channel and banner) and read by mHandlerSafe when the reply arrives to pick the page title;
     * one field serves all requests, so overlapping requests see the latest value.
     */
    private int mIntActivityType;

    /**
     * Set once in the banner's global layout listener as the banner container height minus the
     * toolbar height; for example 600 px minus 150 px gives 450.
     */
    private int mStatusBarHeight;

    /**
     * Receives scoreDuiBa replies. Only messages SCORE_DUI_BA_SUCCESSFUL and SCORE_DUI_BA_FAIL are
     * handled; any other what value is ignored.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            // Replies are told apart by msg.what; each handled case first hides the wait dialog
            // shown before scoreDuiBa was called.
            switch (msg.what) {
                case HgdApi.SCORE_DUI_BA_SUCCESSFUL:
                    hideWaitDialog();
                    // The success reply carries the target URL as a String in msg.obj.
                    String url = (String) msg.obj;
                    if (!TextUtils.isEmpty(url)) {
                        Bundle bundle = new Bundle();
                        // Title follows the activity type recorded before the request; a type
                        // other than 0, 1 or 2 leaves the bundle without a title.
                        switch (mIntActivityType) {
                            case 1:
                                bundle.putString("title", "抽奖");
                                break;
                            case 2:
                                bundle.putString("title", "签到");
                                break;
                            case 0:
                                bundle.putString("title", "积分商城");
                                break;
                        }
                        bundle.putString("turn_url", url);
                        // The web view page gets the URL under "turn_url"; an empty URL shows a
                        // toast instead of opening a blank page.
                        openPage("seller_webview_fragment", bundle, true);
                    } else {
                        UIUtil.showToast("获取网址失败");
                    }
                    break;
                case HgdApi.SCORE_DUI_BA_FAIL:
                    hideWaitDialog();
                    // The failure reply carries an error text in msg.obj; an empty text closes the
                    // dialog without a toast.
                    String errorStr = (String) msg.obj;
                    if (!TextUtils.isEmpty(errorStr)) {
                        UIUtil.showToast(errorStr);
                    }
                    break;
            }
        }
    };
    /**
     * App bar whose layout behavior the floating button resets and whose offset changes drive the
     * expand icon and refresh gating.
     */
    private AppBarLayout appbar;
    /**
     * Goods pager, one page per category; public so it can be reached from outside this fragment.
     */
    public ViewPager mVpGoods;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent; the view is attached by the fragment system
        // after this returns.
        return inflater.inflate(R.layout.seller_fragment_home_page_new, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The status bar is set here for the first display and again in onHiddenChanged, because
        // showing a hidden fragment does not recreate its view.
        setStatusBar();
    }

    private void setStatusBar() {
        // White status bar with dark icons so the icons stay visible on the light background.
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: initData needs the RecyclerViews found by initView, and initListener sets
        // listeners on adapters created in initData, so swapping these calls would hit null
        // fields.
        initView(getView());
        initData();
        initListener();
    }

    private void initView(View view) {
        mSrlMain = (SuperSwipeRefreshLayout) view.findViewById(R.id.srl_main);
        appbar = (AppBarLayout) view.findViewById(R.id.app_bar_topic);
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.home_page_empty_layout);
        mCtlMain = (CollapsingToolbarLayout) view.findViewById(R.id.toolbar_layout_topic);

        mLlBanner = (LinearLayout) view.findViewById(R.id.ll_banner);
        mBanner = (Banner) view.findViewById(R.id.home_banner);

        mViewChannel = view.findViewById(R.id.include_channel);
        mRvChannel = (RecyclerView) view.findViewById(R.id.rv_channel);
        // Channels scroll horizontally in one row, separated by a 17 dp divider in a light grey.
        mRvChannel.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        mRvChannel.addItemDecoration(new RecycleViewDivider(getActivity(), RecyclerView.HORIZONTAL, DensityUtils.dip2px(getActivity(), 17), Color.parseColor("#fff5f5f5")));

        mViewSale = view.findViewById(R.id.include_sale);
        mClSpecialHead = (ConstraintLayout) view.findViewById(R.id.cl_sale_head);
        mTvSaleHeadMore = (TextView) view.findViewById(R.id.tv_sale_head_more);
        mRvSaleHead = (RecyclerView) view.findViewById(R.id.rv_sale_head);
        // Four-column grid with the same spacing decoration as the other goods sections; the
        // update methods cap these sections at four items, filling one row.
        mRvSaleHead.setLayoutManager(new GridLayoutManager(getMyActivity(), 4));
        mRvSaleHead.addItemDecoration(new GridSpacingItemDecoration(4,DensityUtils.dip2px(getMyActivity(),6),DensityUtils.dip2px(getMyActivity(),8),true));

        mClSpecialChild = (ConstraintLayout) view.findViewById(R.id.cl_sale_child);
        mTvSaleChildMore = (TextView) view.findViewById(R.id.tv_sale_child_more);
        mRvSaleChild = (RecyclerView) view.findViewById(R.id.rv_sale_child);
        mRvSaleChild.setLayoutManager(new GridLayoutManager(getMyActivity(), 4));
        mRvSaleChild.addItemDecoration(new GridSpacingItemDecoration(4,DensityUtils.dip2px(getMyActivity(),6),DensityUtils.dip2px(getMyActivity(),8),true));

        // Container for the limited-gold section, hidden as a whole when its request fails or
        // returns nothing.
        mLimitGold = view.findViewById(R.id.include_limit_gold);
        mTvSaleLimitGoldMore = (TextView) view.findViewById(R.id.tv_sale_limitgold_more);
        mIvSaleLimitGold = (ImageView) view.findViewById(R.id.iv_sale_limitgold);
        mTvSaleLimitGold = (TextView) view.findViewById(R.id.tv_sale_limitgold_more);
        mRvSaleLimitGold = (RecyclerView) view.findViewById(R.id.rv_sale_limitgold);
        mRvSaleLimitGold.setLayoutManager(new GridLayoutManager(getMyActivity(), 4));
        mRvSaleLimitGold.addItemDecoration(new GridSpacingItemDecoration(4,DensityUtils.dip2px(getMyActivity(),6),DensityUtils.dip2px(getMyActivity(),8),true));

        mViewSwell = view.findViewById(R.id.include_swell);
        mTvMoreSwell=(TextView)view.findViewById(R.id.tv_swell_more);
        mRvSwell = (RecyclerView) view.findViewById(R.id.rv_swell);
        mRvSwell.setLayoutManager(new GridLayoutManager(getMyActivity(), 4));
        mRvSwell.addItemDecoration(new GridSpacingItemDecoration(4,DensityUtils.dip2px(getMyActivity(),6),DensityUtils.dip2px(getMyActivity(),8),true));

        mViewWithGoods = view.findViewById(R.id.include_with_goods);
        mTvMoreWithGoods=(TextView)view.findViewById(R.id.tv_more_with_goods);
        mRvWithGoods=(RecyclerView)view.findViewById(R.id.rv_with_goods);
        // Combination goods are a vertical list with no item cap, unlike the four-column sections.
        mRvWithGoods.setLayoutManager(new LinearLayoutManager(getMyActivity(), RecyclerView.VERTICAL, false));


        mViewSaveChoice = view.findViewById(R.id.include_save_choice);
        // Marquee that cycles the mixed goods entries; its adapter and click handler are set when
        // data arrives in updateMixGoodsViews.
        mvSaveGoods = (MarqueeView) view.findViewById(R.id.mv_goods);
        mvSaveGoods.setFlipInterval(5000);

        mViewRank=view.findViewById(R.id.include_rank);
        mTvMoreRank=(TextView) view.findViewById(R.id.tv_more_rank);
        mRvRank=(RecyclerView)view.findViewById(R.id.rv_rank);
        mRvRank.setLayoutManager(new GridLayoutManager(getMyActivity(), 4));
        // Rank grid uses four columns but a wider first spacing value (15 dp) than the sale grids.
        mRvRank.addItemDecoration(new GridSpacingItemDecoration(4,DensityUtils.dip2px(getMyActivity(),15),DensityUtils.dip2px(getMyActivity(),8),true));


        mClBrand=(ConstraintLayout)view.findViewById(R.id.cl_brand);
        mTvBrandMore=(TextView)view.findViewById(R.id.tv_brand_more);
        mRvBrand=(RecyclerView)view.findViewById(R.id.rv_brand);
        // Brand grid has five columns; updateBrandViews keeps at most ten brands, which is two
        // full rows.
        mRvBrand.setLayoutManager(new GridLayoutManager(getMyActivity(), 5));
        mRvBrand.addItemDecoration(new GridSpacingItemDecoration(5,DensityUtils.dip2px(getMyActivity(),13),true));

        mTabLayout = (SlidingTabLayout) view.findViewById(R.id.stl_main);
        mVpGoods = (ViewPager) view.findViewById(R.id.vp_main);
        mIvExpand = (ImageView) view.findViewById(R.id.iv_expand);
        mLlCatalogMask = (LinearLayout) view.findViewById(R.id.ll_catalog_mask);
        mRvCatalog = (RecyclerView) view.findViewById(R.id.rv_catalog);
        // Catalog overlay grid listing every category; it opens from the expand icon while the app
        // bar is collapsed and closes on item click, the shrink icon or an intermediate app bar
        // state.
        mRvCatalog.setLayoutManager(new GridLayoutManager(getMyActivity(), 4));
        mRvCatalog.addItemDecoration(new GridSpacingItemDecoration(4, 0, DensityUtils.dip2px(getMyActivity(), 8), true));
        mIvShrink = (ImageView) view.findViewById(R.id.iv_shrink);
        mFab = (FloatingActionButton) view.findViewById(R.id.fab);
    }

    private void initData() {
        // Every adapter starts with null data and is filled through updata when its reply arrives,
        // so each section starts empty until then.
        sellerHomeChannelAdapter = new SellerHomeChannelAdapter(getActivity(), null);
        mRvChannel.setAdapter(sellerHomeChannelAdapter);

        mHomeCatalogAdapter = new SellerHomeCatalogAdapter(getMyActivity(), null);
        mRvCatalog.setAdapter(mHomeCatalogAdapter);

        mSellerHomeSaleHeadAdapter = new SellerHomeSaleAdapter(getMyActivity(), null);
        mRvSaleHead.setAdapter(mSellerHomeSaleHeadAdapter);
        mSellerHomeSaleChildAdapter = new SellerHomeSaleAdapter(getMyActivity(), null);
        mRvSaleChild.setAdapter(mSellerHomeSaleChildAdapter);
        mSellerLimitGoldChildAdapter=new SellerLimitGoldAdapter(getMyActivity(),null);
        mRvSaleLimitGold.setAdapter(mSellerLimitGoldChildAdapter);

        mSellerHomeSwellAdapter = new SellerHomeSwellAdapter(getMyActivity(), null);
        mRvSwell.setAdapter(mSellerHomeSwellAdapter);
        mSellerHomeWithGoodsAdapter=new SellerHomeWithGoodsAdapter(getActivity(),null);
        mRvWithGoods.setAdapter(mSellerHomeWithGoodsAdapter);
        mSellerHomeRankAdapter=new SellerHomeRankAdapter(getMyActivity(),null);
        mRvRank.setAdapter(mSellerHomeRankAdapter);

        mHomeBrandAdapter=new SellerHomeBrandAdapter(getMyActivity(),null);
        mRvBrand.setAdapter(mHomeBrandAdapter);
        // First load of all sections, followed by a usage log for this module with the member id,
        // or an empty string when no member is set.
        requestHomeData();
        HgdApi.getRequestInstance().userOperate(AppConstants.member != null ? "" + AppConstants.member.getMemberId() : "", OperationType.STOCK_MODULE.toString());
    }

    /**
     * 请求首页数据
     */
    private void requestHomeData() {
        // The requests are independent and their replies may arrive in any order; each callback
        // updates only its own section, so one slow or failed section does not block the others.
        requestBannerData();//轮播图
        requestChannelData();//频道
        requestHeadPromotionsData();//特惠抢购
        requestChildPromotionsData();//抽奖促销
        requestSwellData();//狂欢热购
        requestLimitGoldData();
        requestWithGoodsData();//超级热卖
        requestMixData();//惠赚瞬间
        requestBrandData();//品牌
        requestGoodsData();//品类
    }

    private boolean isInitializeFAB = false;

    private void initListener() {
        // Every view here routes to onClick, which dispatches on the view id.
        mIvExpand.setOnClickListener(this);
        mIvShrink.setOnClickListener(this);
        mTvSaleHeadMore.setOnClickListener(this);
        mTvSaleChildMore.setOnClickListener(this);
        // The whole swell panel is clickable as well as its "more" link; both open the same list.
        mViewSwell.setOnClickListener(this);
        mTvMoreSwell.setOnClickListener(this);
        mTvMoreWithGoods.setOnClickListener(this);
        mTvBrandMore.setOnClickListener(this);
        mTvMoreRank.setOnClickListener(this);
        mFab.setOnClickListener(this);
        mToolbar.setOnClickListener(this);
        mTvSaleLimitGoldMore.setOnClickListener(this);

        // Tapping the error layout shows the loading state and repeats every home request;
        // parseGoodsData or mScGoods then sets the final state.
        mEmptyLayout.setOnLayoutClickListener(view -> {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestHomeData();
        });
        //刷新
        mSrlMain.setOnRefreshListener(() -> {
            // With categories loaded the tab is moved back to the first page before reloading;
            // updateGoodsViews also resets it once the new list arrives.
            if (mListSellerHomeSortBean != null && mListSellerHomeSortBean.size() > 0) {
                mTabLayout.setCurrentTab(0);
            }
            // The refresh spinner is stopped by the channel or category callbacks, whichever
            // finishes first, since only those two call setRefreshing(false).
            requestHomeData();
        });

        // Runs after the first layout pass so the banner container and toolbar have real heights;
        // the app bar listener is registered only once that measurement exists.
        mBanner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener drops itself before doing any work so the measurement and the app
                // bar registration are not repeated on later layout passes.
                mLlBanner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mStatusBarHeight = mLlBanner.getHeight() - mToolbar.getHeight();
                appbar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
                    @Override
                    public void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset) {
                        // Fully expanded: the catalog entry icon and the scroll-to-top button are
                        // not needed, so both go away.
                        if (state == State.EXPANDED) {
                            //展开状态
                            mIvExpand.setVisibility(View.GONE);
                            mFab.hide();
                        } else if (state == State.COLLAPSED) {
                            //折叠状态
                            LoggerUtil.d(TAG, "折叠状态");
                            // Fully collapsed: the expand icon lets the user open the catalog
                            // overlay, and the floating button offers a jump back to the top.
                            mIvExpand.setVisibility(View.VISIBLE);
                            mFab.show();
                        } else {
                            //中间状态
                            LoggerUtil.d(TAG, "中间状态");
                            // Partly collapsed: both controls are hidden and an open catalog
                            // overlay is closed, so it does not stay open while the bar moves.
                            mFab.hide();
                            mIvExpand.setVisibility(View.GONE);
                            mLlCatalogMask.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onMyOffsetChanged(AppBarLayout appBarLayout, int i) {
                        // Pull-to-refresh is enabled only at offset 0 (bar fully expanded); at any
                        // other offset a downward drag moves the app bar instead of starting a
                        // refresh.
                        if (i == 0) {
                            mSrlMain.setEnabled(true);
                        } else {
                            mSrlMain.setEnabled(false);
                        }
                    }
                });


            }
        });

        sellerHomeChannelAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Logs the channel click before deciding the destination, so it is recorded even
                // when the item is skipped.
                HgdApi.getRequestInstance().userOperate(AppConstants.member == null ? "" : "" + AppConstants.member.getMemberId(), OperationType.PURCHASE_CHANNEL_CLICK.toString());
                Bundle bundle;
                SellerHomeChannelBean item = sellerHomeChannelAdapter.getItem(position);
                if (item != null) {
                    // An item with no jump type does nothing.
                    if (null == item.getJumpType()) {
                        return;
                    }
                    // Numeric parses of item content below throw on non-numeric text; the catch
                    // prints the error and no page opens.
                    try {
                        switch (item.getJumpType()) {
                            // Content holds a goods id; for example "1024" opens the goods detail
                            // with goodsId 1024L, and empty content opens nothing.
                            case 1://商品详情
                                if (!TextUtils.isEmpty(item.getContent())) {
                                    bundle = new Bundle();
                                    bundle.putLong("goodsId", Long.valueOf(item.getContent()));
                                    openPage("seller_goods_detail", bundle, true);
                                }
                                break;
                            case 2: //url链接
                                if (!TextUtils.isEmpty(item.getContent())) {
                                    bundle = new Bundle();
                                    bundle.putBoolean("isFromShop", true);
                                    // The raw content is passed through CommonMethod.getUrl before
                                    // the web view receives it; "isFromShop" is set for this
                                    // channel route.
                                    bundle.putString("turn_url", CommonMethod.getUrl(item.getContent()));
                                    openPage("seller_webview_fragment", bundle, true);
                                } else {
                                    return;
                                }
                                break;
                            case 3: //品牌id
                                if (!TextUtils.isEmpty(item.getContent())) {
                                    bundle = new Bundle();
                                    // Content is a brand id; the brand search page opens with
                                    // isSearch false, meaning the brand filter replaces a typed
                                    // query.
                                    int brandId = Integer.valueOf(item.getContent() + "");
                                    bundle.putInt("brandId", brandId);
                                    bundle.putBoolean("isSearch", false);
                                    openPage("seller_goods_search", bundle, true);
                                } else {
                                    return;
                                }
                                break;
                            case 4:
                                if (!TextUtils.isEmpty(item.getContent())) {
                                    int sellerGoodsTypeId = Integer.valueOf(item.getContent() + "");
                                    bundle = new Bundle();
                                    // A category id of -1 leaves oneLevelId out, so the search
                                    // page opens without a category filter; any other id, such as
                                    // 7, is passed through.
                                    if (sellerGoodsTypeId != -1) {
                                        bundle.putInt("oneLevelId", sellerGoodsTypeId);
                                    }
                                    bundle.putBoolean("isSearch", false);
                                    openPage("seller_goods_search", bundle, true);
                                } else {
                                    return;
                                }
                                break;
                            case 5: //签到
                                // The wait dialog stays until mHandlerSafe receives the scoreDuiBa
                                // reply, which hides it in both outcomes.
                                showWaitDialog();
                                mIntActivityType = 2;
                                HgdApi.getRequestInstance().scoreDuiBa(mIntActivityType, mHandlerSafe);
                                break;
                            case 6: //积分商城
                                showWaitDialog();
                                mIntActivityType = 0;
                                HgdApi.getRequestInstance().scoreDuiBa(mIntActivityType, mHandlerSafe);
                                break;
                            case 7://特惠抢购
                                // Type 1 opens the same limited sale list as the first promotion
                                // row and its "more" link; type 2 below matches the second row.
                                bundle = new Bundle();
                                bundle.putInt("type", 1);
                                openPage("seller_limited_sale", bundle, true);
                                break;
                            case 8://疯狂秒杀
                                bundle = new Bundle();
                                bundle.putInt("type", 2);
                                openPage("seller_limited_sale", bundle, true);
                                break;
                            case 9://促销
                                openPage("sup_all_promotion", null, true);
                                break;
                            case 10: //超级热卖
                                // supId is added only when content is present, so empty content
                                // opens the combination page with no preselected entry.
                                String jumpParamter = item.getContent();
                                bundle = new Bundle();
                                if (!MyTextUtils.isEmpty(jumpParamter)) {
                                    bundle.putLong("supId", Long.parseLong(jumpParamter));
                                }
                                openPage("seller_mix_super", bundle, true);
                                break;
                            case 11: //商品分类
                                String categoryId = item.getContent();
                                bundle = new Bundle();
                                if (!MyTextUtils.isEmpty(categoryId)) {
                                    // The category id is optional; without it the sort page opens
                                    // with no preselected first-level category.
                                    bundle.putInt("oneLevelId", Integer.valueOf(categoryId + ""));
                                }
                                // This route passes false as the third openPage argument, unlike
                                // every other jump in this switch.
                                openPage("seller_goods_sort", bundle, false);
                                break;
                            case 12://品牌列表
                                bundle = new Bundle();
                                bundle.putInt("role", 2);
                                openPage("brand_list", bundle, true);
                                break;
                            case 13: //限时购
                                bundle = new Bundle();
                                // An empty bundle, so the limited sale page gets no "type" extra,
                                // unlike jump types 7 and 8.
                                openPage("seller_limited_sale", bundle, true);
                                break;
                            case 14: //惠果大学
                                openPage("hgd_college", null, true);
                                break;
                            case 15:
                                bundle = new Bundle();
                                bundle.putString("roleType", "shop");
                                openPage("swell_list", bundle, true);
                                // Jump types not listed here fall through the switch and nothing
                                // opens.
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        mSellerHomeWithGoodsAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Every combination item opens the same page without passing the item or position.
                openPage("seller_mix_super", null, true);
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
                // Keeps the tab strip and the catalog overlay in step with swipes; the catalog and
                // the pager are both built from mListSellerHomeSortBean, so a page position is
                // also a catalog index.
                mTabLayout.setCurrentTab(position);
                SellerHomeSortBean item = mHomeCatalogAdapter.getItem(position);
                // All items are cleared first so exactly one is marked; for example a swipe to
                // page 2 clears every flag and then marks item 2.
                for (int i = 0; i < mHomeCatalogAdapter.getData().size(); i++) {
                    mHomeCatalogAdapter.getData().get(i).setChoose(false);
                }
                item.setChoose(true);
                mHomeCatalogAdapter.notifyDataSetChanged();

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Both callbacks are empty; page switching on tab taps comes from binding the tab strip to
        // the pager in updateGoodsViews.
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
                // The overlay closes before selection so the chosen page is visible; the marking
                // below matches what onPageSelected does.
                mLlCatalogMask.setVisibility(View.GONE);
                SellerHomeSortBean item = mHomeCatalogAdapter.getItem(position);
                for (int i = 0; i < mHomeCatalogAdapter.getData().size(); i++) {
                    mHomeCatalogAdapter.getData().get(i).setChoose(false);
                }
                item.setChoose(true);
                mHomeCatalogAdapter.notifyDataSetChanged();
                // Moving the tab to the chosen position is what changes the visible category page.
                mTabLayout.setCurrentTab(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        mSellerHomeSaleHeadAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Any item in the first promotion row opens the list for type 1, whatever the
                // position.
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                openPage("seller_limited_sale", bundle, true);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        mSellerHomeSaleChildAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Any item in the second promotion row opens the list for type 2.
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                openPage("seller_limited_sale", bundle, true);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mSellerLimitGoldChildAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Same page and extras as the limited-gold "more" link in onClick, whatever item
                // was tapped.
                Bundle bundle = new Bundle();
                bundle.putInt("memberId", 2);
                openPage("seller_Lomit_Gold", bundle, true);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        mSellerHomeSwellAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Any swell item opens the full swell list for the shop role.
                Bundle bundle = new Bundle();
                bundle.putString("roleType", "shop");
                openPage("swell_list", bundle, true);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        mHomeBrandAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Unlike the other sections, a brand click passes the item's id and name so search
                // opens filtered to that brand.
                SellerHomeBrandInfoBean item = mHomeBrandAdapter.getItem(position);
                if (item != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("brandId", item.getBrandId());
                    bundle.putString("brandName", item.getBrandName());
                    bundle.putBoolean("isSearch", false);
                    openPage("seller_goods_search", bundle, true);

                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        mSellerHomeRankAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Any rank item opens the rank goods page without the item.
                openPage("seller_rank_goods", null, true);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }


    @Override
    public void onClick(View view) {
        Bundle bundle;
        // Views not matched by a case do nothing.
        switch (view.getId()) {
            case R.id.iv_expand:
                // The expand icon opens the catalog overlay; it is only visible while the app bar
                // is collapsed.
                mLlCatalogMask.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_shrink:
                mLlCatalogMask.setVisibility(View.GONE);
                break;
            case R.id.tv_sale_head_more:
                bundle = new Bundle();
                bundle.putInt("type", 1);
                openPage("seller_limited_sale", bundle, true);
                break;
            case R.id.tv_sale_child_more:
                bundle = new Bundle();
                bundle.putInt("type", 2);
                openPage("seller_limited_sale", bundle, true);
                break;
            case R.id.tv_sale_limitgold_more:
                bundle = new Bundle();
                bundle.putInt("memberId", 2);
                openPage("seller_Lomit_Gold", bundle, true);
                break;
            case R.id.tv_swell_more:
                bundle = new Bundle();
                bundle.putString("roleType", "shop");
                openPage("swell_list", bundle, true);
                break;
            case R.id.tv_more_with_goods:
                openPage("seller_mix_super", null, true);
                break;
            case R.id.include_swell:
                bundle = new Bundle();
                bundle.putString("roleType", "shop");
                openPage("swell_list", bundle, true);
                break;
            case R.id.fab:
                // Scroll-to-top: the offset is read from the app bar's behavior, and a non-zero
                // offset is reset to 0 before expanding.
                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appbar.getLayoutParams();
                CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
                if (behavior instanceof AppBarLayout.Behavior) {
                    AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
                    int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();
                    // For example a bar collapsed to offset -600 is moved to 0 and expanded; the
                    // EXPANDED state then hides this button again. At offset 0 nothing is changed.
                    if (topAndBottomOffset != 0) {
                        appBarLayoutBehavior.setTopAndBottomOffset(0);
                        appbar.setExpanded(true);
                    }
                }
                break;
            case R.id.toolbar:
                // The toolbar acts as the search entry; "home_search" and isSearch true open the
                // search page for typed queries.
                bundle = new Bundle();
                bundle.putString("home_search", "true");
                bundle.putBoolean("isSearch", true);
                openPage("seller_goods_search", bundle, true);
                break;
            case R.id.tv_brand_more:
                bundle=new Bundle();
                // Role 2 is the same value the brand-list channel jump passes.
                bundle.putInt("role",2);
                openPage("brand_list",bundle, true);
                break;
            case R.id.tv_more_rank:
                openPage("seller_rank_goods", null, true);
                break;
        }
    }

    /**
     * 请求轮播图数据
     */
    private void requestBannerData() {
        HashMap<String, String> params = new HashMap<>();
        // The member id is read from AppConstants.member and sent as a decimal string.
        params.put("memberId", AppConstants.member.getMemberId() + "");
        // The reply is delivered to mScBanner; the last argument "normal" is used by every request
        // in this file.
        HgdApi.getRequestInstance().requestDataNew(mScBanner, params, AppConstants.seller_home_banner, "normal");
    }

    /**
     * 解析轮播图数据
     */
    private void parseBannerData(String successMsg) {
        try {
            JSONObject jsonObject = new JSONObject(successMsg);
            // Every parser here reads the same envelope: a boolean "success" plus an "items" array
            // turned into beans by Gson.
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                List<SellerHomeBannerBean> bannerBeans = gson.fromJson(jsonObject.getString("items"), new TypeToken<List<SellerHomeBannerBean>>() {
                }.getType());
                //缓存数据
                CommonMethod.saveObject(getMyActivity(), "SellerHomeBannerBean", bannerBeans);
                updateBannerView(bannerBeans);
            } else {
                // A failed reply is handed to the shared API error handler; the banner keeps what
                // it already shows.
                CommonMethod.handleApiException(getMyActivity(), jsonObject);
            }
        } catch (Exception e) {
            // Malformed JSON or a missing key lands here and the banner stays unchanged.
            e.printStackTrace();
        }
    }

    /**
     * 更新轮播图视图
     */
    private void updateBannerView(final List<SellerHomeBannerBean> bannerBeans) {
        List<String> bannerList = new ArrayList<>();
        for (int i = 0; i < bannerBeans.size(); i++) {
            // Adding "" turns a null picture URL into the text "null" instead of failing, so the
            // URL list has one entry per bean.
            bannerList.add(bannerBeans.get(i).getPicUrl() + "");
        }
        // The banner gets its own list of the beans, so click lookups by position match the images
        // now shown.
        List<SellerHomeBannerBean> listBanner = new ArrayList<>();
        listBanner.addAll(bannerBeans);
        mBanner.setBannerData(listBanner);
        // A banner that already has images is only given new URLs; the loader, click listener and
        // start() are set up once, on the first load.
        if (mBanner.getImageUrls() != null && mBanner.getImageUrls().size() > 0) {
            mBanner.stopAutoPlay();
            mBanner.update(bannerList);
        } else {
            mBanner.setImages(bannerList)
                    .setImageLoader(new GlideImageLoader())
                    .setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            try {
                                HgdApi.getRequestInstance().userOperate(AppConstants.member == null ? "" : "" + AppConstants.member.getMemberId(), OperationType.PURCHASE_FOCUS_CLICK.toString());
                                // The click listener reads the banner's current data at click
                                // time, so it serves later updates without being set again.
                                SellerHomeBannerBean bean = (SellerHomeBannerBean) mBanner.getBannerData().get(position);
                                if (bean != null) {
                                    // A bean without a turn type does nothing.
                                    if (null == bean.getTurnType()) {
                                        return;
                                    }
                                    Bundle bundle;
                                    if (bean.getTurnType() == 1) {//商品id
                                        String httpUrl = bean.getHttpUrl();
                                        String mStrGoodsId = "";
                                        if (!TextUtils.isEmpty(httpUrl)) {
                                            // The goods id is taken from the URL's "&"-separated
                                            // pieces; for "a=1&goodsId=88" the piece "goodsId=88"
                                            // gives "88". When several pieces match, the last one
                                            // wins.
                                            String[] split = httpUrl.split("&");
                                            for (String str : split) {
                                                if (str.contains("goodsId=")) {
                                                    mStrGoodsId = str.split("goodsId=")[1];
                                                    LoggerUtil.d("HomePageFragment", "mStrGoodsId=" + mStrGoodsId);
                                                }
                                            }
                                            bundle = new Bundle();
                                            // No goodsId piece leaves the id empty and nothing
                                            // opens.
                                            if (!TextUtils.isEmpty(mStrGoodsId)) {
                                                bundle.putLong("goodsId", Long.valueOf(mStrGoodsId));
                                                openPage("seller_goods_detail", bundle, true);
                                            }
                                        }
                                    } else if (bean.getTurnType() == 2) {//url链接
                                        if (!TextUtils.isEmpty(bean.getHttpUrl())) {
                                            bundle = new Bundle();
                                            bundle.putBoolean("isFromShop", true);
                                            // As with the channel route, the URL goes through
                                            // CommonMethod.getUrl before the web view receives it.
                                            bundle.putString("turn_url", CommonMethod.getUrl(bean.getHttpUrl()));
                                            openPage("seller_webview_fragment", bundle, true);
                                        } else {
                                            return;
                                        }
                                    } else if (bean.getTurnType() == 5) { //品牌id
                                        bundle = new Bundle();
                                        // The brand id goes through a String before parsing, so a
                                        // null id becomes the text "null", the parse throws and
                                        // the catch prevents navigation.
                                        int brandId = Integer.valueOf(bean.getBrandId() + "");
                                        bundle.putInt("brandId", brandId);
                                        bundle.putBoolean("isSearch", false);
                                        openPage("seller_goods_search", bundle, true);
                                    } else if (bean.getTurnType() == 6) { //商品分类
                                        int sellerGoodsTypeId = Integer.valueOf(bean.getGoodsTypeId() + "");
                                        bundle = new Bundle();
                                        // -1 means no category filter, as in the channel jump type
                                        // 4.
                                        if (sellerGoodsTypeId != -1) {
                                            bundle.putInt("oneLevelId", sellerGoodsTypeId);
                                        }
                                        bundle.putBoolean("isSearch", false);
                                        openPage("seller_goods_search", bundle, true);
                                    } else if (bean.getTurnType() == 7) {//积分商城
                                        // Same points-mall flow as channel type 6: wait dialog,
                                        // activity type 0, reply through mHandlerSafe.
                                        showWaitDialog();
                                        mIntActivityType = 0;
                                        HgdApi.getRequestInstance().scoreDuiBa(mIntActivityType, mHandlerSafe);
                                    } else if (bean.getTurnType() == 8) {//限时购
                                        openPage("seller_limited_sale", null, true);
                                    } else if (bean.getTurnType() == 9 || bean.getTurnType() == 10) {
                                        // 专题：不跳转
                                    } else if (bean.getTurnType() == 11) {//直播
                                        // A banner without a video id is treated as an ended live
                                        // stream and shows a toast.
                                        if (bean.getVideoId() == null) {
                                            UIUtil.showToast("直播已结束");
                                            return;
                                        }
                                        bundle = new Bundle();
                                        bundle.putLong("liveId", bean.getVideoId());
                                        openPage("hgd_live_player", bundle, true);
                                    } else if (bean.getTurnType() == 12) {//超级特惠
                                        openPage("sup_all_promotion", null, true);
                                    } else if (bean.getTurnType() == 13) {//超级热卖
                                        openPage("seller_mix_super", null, true);
                                    } else if (bean.getTurnType() == 14) {//小程序
                                        // Builds a mini program launch request; the banner's URL,
                                        // when present, becomes the page path, and the program
                                        // type comes from AppConstants.
                                        IWXAPI api = WXAPIFactory.createWXAPI(getMyActivity(), "YOUR_WX_APP_ID");
                                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                                        req.userName = "YOUR_MINI_PROGRAM_ORIGINAL_ID"; // 填小程序原始id
                                        if (!TextUtils.isEmpty(bean.getHttpUrl())) {
                                            req.path = bean.getHttpUrl();
                                        }
                                        req.miniprogramType = AppConstants.getLaunchMiNiType();
                                        api.sendReq(req);
                                    } else if (bean.getTurnType() == 15) {//爆品榜
                                        bundle = new Bundle();
                                        bundle.putString("roleType", "shop");
                                        openPage("swell_list", bundle, true);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .start();
        }
    }

    /**
     * 请求频道数据
     */
    private void requestChannelData() {
        HashMap<String, String> params = new HashMap<>();
        // The channel request sends no parameters.
        HgdApi.getRequestInstance().requestDataNew(mScChannel, params, AppConstants.seller_home_channel, "normal");
    }

    /**
     * 解析频道数据
     */
    private void parseChannelData(String successMsg) {
        try {
            JSONObject jsonObject = new JSONObject(successMsg);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            // On failure this parser neither hides the strip nor reports the error, so the
            // channels already shown stay.
            if (success) {
                List<SellerHomeChannelBean> channelBeans = gson.fromJson(jsonObject.getString("items"), new TypeToken<List<SellerHomeChannelBean>>() {
                }.getType());
                //缓存数据
                CommonMethod.saveObject(getMyActivity(), "SellerHomeChannelBean", channelBeans);
                updateChannelViews(channelBeans);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新频道视图
     */
    private void updateChannelViews(List<SellerHomeChannelBean> channelBeans) {
        // An empty or null list leaves the current channels in place.
        if (channelBeans != null && channelBeans.size() > 0) {
            sellerHomeChannelAdapter.updata(channelBeans);
        }
    }

    /**
     * 请求限时热卖
     */
    private void requestHeadPromotionsData() {
        HashMap<String, String> params = new HashMap<>();
        // Both promotion rows use the same endpoint; type "1" fills the first row and type "2" in
        // requestChildPromotionsData fills the second.
        params.put("memberId", AppConstants.member.getMemberId() + "");
        params.put("type", "1");
        HgdApi.getRequestInstance().requestDataNew(mScHeadSpecialSale, params, AppConstants.seller_home_promotions, "normal");
    }

    /**
     * 解析限时热卖
     */
    private void parseHeadPromotionsData(String successMsg) {
        try {
            JSONObject jsonObject = new JSONObject(successMsg);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                List<SellerSpecialGoodsBean> specialGoodsBeans = gson.fromJson(jsonObject.getString("items"), new TypeToken<List<SellerSpecialGoodsBean>>() {
                }.getType());
                updateHeadPromotionsViews(specialGoodsBeans);
            } else {
                // A failed reply hides the whole row instead of showing stale items.
                mClSpecialHead.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 更新限时热卖
     */
    private void updateHeadPromotionsViews(List<SellerSpecialGoodsBean> specialGoodsBeans) {
        if (specialGoodsBeans != null && specialGoodsBeans.size() > 0) {
            mClSpecialHead.setVisibility(View.VISIBLE);
            List<SellerSpecialGoodsBean> temp = new ArrayList<>();
            // At most four items, one row of the four-column grid; for example 7 items show the
            // first 4, and 3 items show all 3.
            if (specialGoodsBeans.size() >= 4) {
                for (int i = 0; i < 4; i++) {
                    temp.add(specialGoodsBeans.get(i));
                }
                mSellerHomeSaleHeadAdapter.updata(temp);
            } else {
                mSellerHomeSaleHeadAdapter.updata(specialGoodsBeans);
            }
        } else {
            mClSpecialHead.setVisibility(View.GONE);
        }
    }

    /**
     * 请求抽奖商品
     */
    private void requestChildPromotionsData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", AppConstants.member.getMemberId() + "");
        params.put("type", "2");
        HgdApi.getRequestInstance().requestDataNew(mScChildSpecialSale, params, AppConstants.seller_home_promotions, "normal");
    }

    /**
     * 解析抽奖商品数据
     */
    private void parseChildPromotionsData(String successMsg) {
        try {
            JSONObject jsonObject = new JSONObject(successMsg);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                List<SellerSpecialGoodsBean> specialGoodsBeans = gson.fromJson(jsonObject.getString("items"), new TypeToken<List<SellerSpecialGoodsBean>>() {
                }.getType());
                updateChildPromotionsViews(specialGoodsBeans);
            } else {
                mClSpecialChild.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 更新抽奖商品数据
     */
    private void updateChildPromotionsViews(List<SellerSpecialGoodsBean> specialGoodsBeans) {
        if (specialGoodsBeans != null && specialGoodsBeans.size() > 0) {
            mClSpecialChild.setVisibility(View.VISIBLE);
            List<SellerSpecialGoodsBean> temp = new ArrayList<>();
            // Same cap of four as the first row; an empty or null list hides the row.
            if (specialGoodsBeans.size() >= 4) {
                for (int i = 0; i < 4; i++) {
                    temp.add(specialGoodsBeans.get(i));
                }
                mSellerHomeSaleChildAdapter.updata(temp);
            } else {
                mSellerHomeSaleChildAdapter.updata(specialGoodsBeans);
            }
        } else {
            mClSpecialChild.setVisibility(View.GONE);
        }
    }

    /**
     * 获取限时限量
     */
    private void requestLimitGoldData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", AppConstants.member.getMemberId() + "");
        // Limited-gold goods come from their own endpoint and reuse the goods search bean.
        HgdApi.getRequestInstance().requestDataNew(mLimitGoldSale, params, AppConstants.coin_Goods_Look, "normal");
    }

    /**
     * 解析限时限量数据
     */
    private void parseLimitGoldData(String successMsg) {
        try {
            JSONObject jsonObject=new JSONObject(successMsg);
            boolean success=jsonObject.getBoolean("success");
            Gson gson=new Gson();
            if(success){
                List<SellerGoodsSearchBean> specialGoodsBeans = gson.fromJson(jsonObject.getString("items"), new TypeToken<List<SellerGoodsSearchBean>>() {
                }.getType());
                updateLimitGoldViews(specialGoodsBeans);
            }else{
                mLimitGold.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 更新限时限量数据
     */
    private void updateLimitGoldViews(List<SellerGoodsSearchBean> specialGoodsBeans) {
        if (specialGoodsBeans != null && specialGoodsBeans.size() > 0) {
            mLimitGold.setVisibility(View.VISIBLE);
            List<SellerGoodsSearchBean> temp = new ArrayList<>();
            // Capped at four like the promotion rows; 5 items show the first 4.
            if (specialGoodsBeans.size() >= 4) {
                for (int i = 0; i < 4; i++) {
                    temp.add(specialGoodsBeans.get(i));
                }
                mSellerLimitGoldChildAdapter.updata(temp);
            } else {
                mSellerLimitGoldChildAdapter.updata(specialGoodsBeans);
            }
        } else {
            mLimitGold.setVisibility(View.GONE);
        }
    }

    /**
     * 狂欢热购
     */
    private void requestSwellData() {
        HashMap<String, String> params = new HashMap<>();
        // The swell request asks for shop-role data, matching the "roleType" the swell list page
        // receives on click.
        params.put("roleType", "shop");
        HgdApi.getRequestInstance().requestDataNew(mScSwell, params, AppConstants.swell_area, "normal");
    }

    private void parseSwellData(String successMsg) {
        try {
            JSONObject jsonObject = new JSONObject(successMsg);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                List<SellerSwellGoodsBean> swellGoodsBeans = gson.fromJson(jsonObject.getString("items"), new TypeToken<List<SellerSwellGoodsBean>>() {
                }.getType());
                updateSwellViews(swellGoodsBeans);
            } else {
                mViewSwell.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateSwellViews(List<SellerSwellGoodsBean> swellGoodsBeans) {
        if (swellGoodsBeans != null && swellGoodsBeans.size() > 0) {
            mViewSwell.setVisibility(View.VISIBLE);
            List<SellerSwellGoodsBean> temp = new ArrayList<>();
            // Capped at four items, like the sale rows.
            if (swellGoodsBeans.size() >= 4) {
                for (int i = 0; i < 4; i++) {
                    temp.add(swellGoodsBeans.get(i));
                }
                mSellerHomeSwellAdapter.updata(temp);
            } else {
                mSellerHomeSwellAdapter.updata(swellGoodsBeans);
            }
        } else {
            mViewSwell.setVisibility(View.GONE);
        }
    }

    /**
     * 获取超级热卖
     */
    private void requestWithGoodsData() {
        HashMap<String, String> paras = new HashMap<>();
        // No parameters are sent for the combination goods.
        HgdApi.getRequestInstance().requestDataNew(mScWithGoods, paras, AppConstants.seller_home_combination, "normal");
    }

    private void parseWithGoodsData(String successMsg) {
        try{
            JSONObject jsonObject=new JSONObject(successMsg);
            boolean success=jsonObject.getBoolean("success");
            Gson gson=new Gson();
            if(success){
                List<SellerMixSuperTotalBean> list=gson.fromJson(jsonObject.getString("items"),new TypeToken<List<SellerMixSuperTotalBean>>(){}.getType());
                updateWithGoodsViews(list);
            }else{
                mViewWithGoods.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void updateWithGoodsViews(List<SellerMixSuperTotalBean> list) {
        // Every returned item is shown with no cap; an empty list hides the section.
        if(list.size()==0){
            mViewWithGoods.setVisibility(View.GONE);
        }else{
            mViewWithGoods.setVisibility(View.VISIBLE);
            mSellerHomeWithGoodsAdapter.updata(list);
        }
    }

    /**
     * 获取惠赚瞬间，超级优惠，超级品牌
     */
    private void requestMixData() {
        HashMap<String, String> paras = new HashMap<>();
        // The marquee entries come from this endpoint with no parameters.
        HgdApi.getRequestInstance().requestDataNew(mScMixSuper, paras, AppConstants.seller_home_economize_goods, "normal");
    }

    /**
     * 解析惠赚瞬间，超级优惠，超级品牌数据
     */
    private void parseMixSuperData(String successMsg) {
        try {
            JSONObject jsonObject = new JSONObject(successMsg);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                List<SellerHomeMixGoodsBean> mixGoodsBeans = gson.fromJson(jsonObject.getString("items"), new TypeToken<List<SellerHomeMixGoodsBean>>() {
                }.getType());
                updateMixGoodsViews(mixGoodsBeans);
            } else {
                mViewSaveChoice.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike most parsers, a parse error here also hides the section.
            mViewSaveChoice.setVisibility(View.GONE);
        }
    }

    /**
     * 更新并处理惠赚瞬间，超级优惠，超级品牌商品
     */
    private void updateMixGoodsViews(final List<SellerHomeMixGoodsBean> mixGoodsBeans) {
        if (mixGoodsBeans != null && mixGoodsBeans.size() > 0) {
            mViewSaveChoice.setVisibility(View.VISIBLE);
           // A new adapter is built for each reply; the marquee then starts cycling the entries.
           mvSaveGoods.setAdapter(new HomeScrollGoodsAdapter(mixGoodsBeans));
           mvSaveGoods.start();
           mvSaveGoods.setOnItemClickListener((position,view)-> {
               // The click reads from the list passed to this call, so positions match the adapter
               // built above.
               SellerHomeMixGoodsBean bean = mixGoodsBeans.get(position);
               // Type 2 opens the combination page and type 1 the promotions page; any other type
               // does nothing.
               if (bean.getType().equals(2)) {
                   openPage("seller_mix_super", null, true);
               }else if(bean.getType().equals(1)){
                   openPage("sup_all_promotion", null, true);
               }
           });
        } else {
            mViewSaveChoice.setVisibility(View.GONE);
        }
    }

    /**
     * 获取品牌排行
     */
    private void requestRankData(){
        // Fetches the rank goods into mScRank, which fills or hides the rank grid.
        HashMap<String, String> paras = new HashMap<>();
        HgdApi.getRequestInstance().requestDataNew(mScRank, paras, AppConstants.seller_home_rank_goods, "normal");
    }

    private void parseRankData(String successMsg){
        try {
            JSONObject jsonObject = new JSONObject(successMsg);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                List<SellerHomeMixGoodsBean> mMixGoodsBeans = gson.fromJson(jsonObject.getString("items"), new TypeToken<List<SellerHomeMixGoodsBean>>() {
                }.getType());
                updateRankViews(mMixGoodsBeans);
            } else {
                // A failed rank reply hides both the marquee section and the rank grid.
                mViewSaveChoice.setVisibility(View.GONE);
                mViewRank.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mViewSaveChoice.setVisibility(View.GONE);
        }
    }

    private void updateRankViews(List<SellerHomeMixGoodsBean> mMixGoodsBeans){
        // All returned rank items are passed to the adapter with no cap.
        if((mMixGoodsBeans!=null&&mMixGoodsBeans.size()>0)){
            mViewRank.setVisibility(View.VISIBLE);
            mSellerHomeRankAdapter.updata(mMixGoodsBeans);
        }else{
            mViewRank.setVisibility(View.GONE);
        }
    }



    private StringCallback mScBanner = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // On a network error the last saved banner list is shown, if one exists and is not
            // empty.
            List<SellerHomeBannerBean> bannerBeans = (List<SellerHomeBannerBean>) CommonMethod.getObject(getMyActivity(), "SellerHomeBannerBean");
            if (bannerBeans != null && bannerBeans.size() > 0) {
                updateBannerView(bannerBeans);
            }
        }

        @Override
        public void onResponse(String response, int id) {
            parseBannerData(response);
        }
    };

    private StringCallback mScChannel = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // The spinner is stopped on both outcomes of the channel request.
            mSrlMain.setRefreshing(false);
            List<SellerHomeChannelBean> channelBeans = (List<SellerHomeChannelBean>) CommonMethod.getObject(getMyActivity(), "SellerHomeChannelBean");
            if (channelBeans != null && channelBeans.size() > 0) {
                updateChannelViews(channelBeans);
            }
        }

        @Override
        public void onResponse(String response, int id) {
            mSrlMain.setRefreshing(false);
            parseChannelData(response);
        }
    };

    private StringCallback mScHeadSpecialSale = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // A network error hides the first promotion row; the other callbacks below do the same
            // for their own sections.
            mClSpecialHead.setVisibility(View.GONE);
        }

        @Override
        public void onResponse(String response, int id) {
            parseHeadPromotionsData(response);
        }
    };

    private StringCallback mScChildSpecialSale = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            mClSpecialChild.setVisibility(View.GONE);
        }

        @Override
        public void onResponse(String response, int id) {
            parseChildPromotionsData(response);
        }
    };

    private StringCallback mLimitGoldSale=new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            mLimitGold.setVisibility(View.GONE);
        }

        @Override
        public void onResponse(String response, int id) {
            parseLimitGoldData(response);
        }
    };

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

    private StringCallback mScWithGoods=new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            mViewWithGoods.setVisibility(View.GONE);
        }

        @Override
        public void onResponse(String response, int id) {
            parseWithGoodsData(response);
        }
    };

    private StringCallback mScMixSuper = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            mViewSaveChoice.setVisibility(View.GONE);
        }

        @Override
        public void onResponse(String response, int id) {
            parseMixSuperData(response);
        }
    };

    private StringCallback mScRank=new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            mViewRank.setVisibility(View.GONE);
        }

        @Override
        public void onResponse(String response, int id) {
            parseRankData(response);
        }
    };
    private StringCallback mScBrand = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            List<SellerHomeBrandInfoBean> brandInfoBeans = (List<SellerHomeBrandInfoBean>) CommonMethod.getObject(getMyActivity(), "SellerHomeBrandInfoBean");
            // Cached brands are passed on even when null; updateBrandViews ignores a null or empty
            // list.
            updateBrandViews(brandInfoBeans);
        }

        @Override
        public void onResponse(String response, int id) {
            parseBrandData(response);
        }
    };

    /**
     * 请求品牌列表
     */
    private void requestBrandData() {
        HashMap<String, String> params = new HashMap<>();
        // Brands are requested per member, and the reply goes to mScBrand.
        params.put("memberId", AppConstants.member.getMemberId() + "");
        HgdApi.getRequestInstance().requestDataNew(mScBrand, params, AppConstants.seller_home_brand, "normal");
    }

    /**
     * 解析品牌列表数据
     */
    private void parseBrandData(String successMsg) {
        try {
            JSONObject jsonObject = new JSONObject(successMsg);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                List<SellerHomeBrandInfoBean> brandInfoBeans = gson.fromJson(jsonObject.getString("items"), new TypeToken<List<SellerHomeBrandInfoBean>>() {
                }.getType());
                //缓存数据
                CommonMethod.saveObject(getMyActivity(), "SellerHomeBrandInfoBean", brandInfoBeans);
                updateBrandViews(brandInfoBeans);
            } else {
                CommonMethod.handleApiException(getMyActivity(), jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新品牌列表view
     */
    public void updateBrandViews(List<SellerHomeBrandInfoBean> brandInfoBeans) {
        if ((brandInfoBeans != null && brandInfoBeans.size() > 0)) {
            List<SellerHomeBrandInfoBean> temp=new ArrayList<>();
            // More than ten brands are cut to the first ten, two rows of five; exactly ten are all
            // shown, and an empty list leaves the grid unchanged.
            if(brandInfoBeans.size()>10){
                for(int i=0;i<10;i++){
                    temp.add(brandInfoBeans.get(i));
                }
                mHomeBrandAdapter.updata(temp);
            }else{
                mHomeBrandAdapter.updata(brandInfoBeans);
            }
        }
    }

    /**
     * The category list decides whether the page is usable: an error stops the spinner and covers
     * the page with the network error layout.
     */
    private StringCallback mScGoods = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            mSrlMain.setRefreshing(false);
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            mSrlMain.setRefreshing(false);
            parseGoodsData(response);
        }
    };

    /**
     * 请求商品简要信息
     */
    private void requestGoodsData() {
        HashMap<String, String> paras = new HashMap<>();
        String url;
        // The category list endpoint takes no parameters.
        url = AppConstants.url_seller_home_goods_sort;
        HgdApi.getRequestInstance().requestDataNew(mScGoods, paras, url, "normal");
    }

    /**
     * 解析数据数据
     */
    protected void parseGoodsData(String successMsg) {
        try {
            JSONObject jsonObject = new JSONObject(successMsg);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                // Success hides the error layout even when the list is empty; an empty list keeps
                // the previous pages.
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                List<SellerHomeSortBean> sortBeans = gson.fromJson(jsonObject.getString("items"), new TypeToken<List<SellerHomeSortBean>>() {
                }.getType());
                if (sortBeans != null && sortBeans.size() > 0) {
                    mListSellerHomeSortBean = sortBeans;
                    updateGoodsViews();
                }
            } else {
                // A failure reply's "message", when present and not empty, is shown as a toast
                // before the error layout appears.
                String message = "";
                if (jsonObject.has("message")) {
                    message = jsonObject.getString("message");
                }
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                }
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateGoodsViews() {
        // Needs at least one category. parseGoodsData calls this only for a non-empty items
        // list, so an empty or null reply leaves the previous pages. The first entry is marked chosen
        // because the tab is reset to 0 below.
        mListSellerHomeSortBean.get(0).setChoose(true);
        mHomeCatalogAdapter.updata(mListSellerHomeSortBean);

        // Keeps every category page alive; 5 categories give a limit of 4, so all five stay in
        // memory. With one category the limit is 0, which ViewPager raises to 1.
        mVpGoods.setOffscreenPageLimit(mListSellerHomeSortBean.size() - 1);
        mFAdapter = new FragmentAdapter(getChildFragmentManager());
        // A new adapter makes the pager rebuild its pages from the current list.
        mVpGoods.setAdapter(mFAdapter);
        // Binding the tab strip to the pager creates one tab per page title and lets tab taps
        // change pages.
        mTabLayout.setViewPager(mVpGoods);
        mTabLayout.setCurrentTab(0);
    }

    /**
     * Tab strip bound to mVpGoods; public like the pager.
     */
    public SlidingTabLayout mTabLayout;


    /**
     * Builds one goods page per category from mListSellerHomeSortBean, read at call time, so
     * count, titles and arguments follow the current list.
     */
    private class FragmentAdapter extends FragmentStatePagerAdapter {
        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mListSellerHomeSortBean.size();
        }

        @Override
        public Fragment getItem(int position) {
            LoggerUtil.d(TAG, "getItem position=" + position);
            Bundle bundle = new Bundle();
            // Each page receives its category id as "oneLevelId", for example id 12 for the third
            // category, and loads its own goods.
            bundle.putInt("oneLevelId", mListSellerHomeSortBean.get(position).getId());
            SellerHomeGoodsCommonFragment fragment = new SellerHomeGoodsCommonFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab titles are the category names, in list order.
            return mListSellerHomeSortBean.get(position).getName();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager drop and recreate every page on a data
            // change instead of reusing old ones.
            return POSITION_NONE;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume so the analytics agent records time spent on this
        // page.
        MobclickAgent.onPageEnd("首页");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("首页");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again after being hidden, the status bar style is reapplied
        // and the module visit is logged, as on first load.
        if(!hidden){
            setStatusBar();
            HgdApi.getRequestInstance().userOperate(AppConstants.member != null ? "" + AppConstants.member.getMemberId() : "", OperationType.STOCK_MODULE.toString());
        }
    }

    @Override
    public void onDestroy() {
        if (mHandlerSafe != null) {
            // A null token removes every pending message and callback. A late
            // SCORE_DUI_BA_SUCCESSFUL or SCORE_DUI_BA_FAIL reply therefore cannot open a page or
            // touch the wait dialog after this fragment is destroyed. This is done before
            // super.onDestroy().
            mHandlerSafe.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
