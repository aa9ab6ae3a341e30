/*
 * Builds the seller home screen: a collapsing app bar that holds a banner carousel, a channel row,
 * two promotion grids, a combination-goods list, a two-layout activity block and a brand grid,
 * plus a tabbed pager of goods categories with a catalog overlay. onActivityCreated runs initView,
 * initData and initListener in that order, and initData ends by calling requestHomeData, which
 * sends eight independent requests. Each reply goes to its own StringCallback, which parses a JSON
 * object with "success" and "items" and then fills or hides one section. Banner, channel and brand
 * replies are cached with CommonMethod.saveObject and read back when their request fails. Clicks
 * lead to openPage with a page key and a Bundle; two routes instead call scoreDuiBa, whose reply
 * arrives through mHandlerSafe and is titled by mIntActivityType.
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
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dingapp.andriod.z20.R;
import com.facebook.drawee.view.SimpleDraweeView;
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
import com.valratia.seller.adapters.SellerHomeBrandAdapter;
import com.valratia.seller.adapters.SellerHomeCatalogAdapter;
import com.valratia.seller.adapters.SellerHomeChannelAdapter;
import com.valratia.seller.adapters.SellerHomeSaleAdapter;
import com.valratia.seller.adapters.SellerHomeWithGoodsAdapter;
import com.valratia.seller.bean.OperationType;
import com.valratia.seller.bean.SellerHomeBannerBean;
import com.valratia.seller.bean.SellerHomeBrandInfoBean;
import com.valratia.seller.bean.SellerHomeChannelBean;
import com.valratia.seller.bean.SellerHomeMixGoodsBean;
import com.valratia.seller.bean.SellerHomeSetMenuBean;
import com.valratia.seller.bean.SellerHomeSortBean;
import com.valratia.seller.bean.SellerMixSuperTotalBean;
import com.valratia.seller.bean.SellerSpecialGoodsBean;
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
 * 门店首页
 */
public class HomePageXinFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Log tag passed to LoggerUtil.d by the app bar state listener, the banner click handler and
     * the pager adapter.
     */
    private static final String TAG = "HomePageFragment";

    /**
     * Pager that holds one SellerHomeGoodsCommonFragment per goods category. Its adapter is
     * replaced each time updateGoodsViews runs.
     */
    public ViewPager mVpGoods;
    /**
     * Tab strip bound to mVpGoods by setViewPager in updateGoodsViews. Its titles come from
     * FragmentAdapter.getPageTitle.
     */
    public SlidingTabLayout mTabLayout;

    /**
     * Reports the state of the goods-category request only: loading, network error or hidden.
     * Tapping it reloads every section, not just the categories.
     */
    private EmptyLayout mEmptyLayout;

    /**
     * Tapping the toolbar opens goods search. Its orange background fades in as the app bar
     * collapses.
     */
    private Toolbar mToolbar;
    private CollapsingToolbarLayout mCtlMain;
    /**
     * Holds mLlBanner height minus mToolbar height, measured once on the first global layout. For
     * example, a 600 px banner under a 150 px toolbar gives 450, which is the scroll distance over
     * which the toolbar goes from clear to opaque.
     */
    private int mStatusBarHeight;

    /**
     * 0, 1 or 2; chooses the web page title when the SCORE_DUI_BA_SUCCESSFUL reply arrives.
     */
    private int mIntActivityType;

    /**
     * Container of the carousel; its measured height feeds mStatusBarHeight.
     */
    private LinearLayout mLlBanner;
    /**
     * Carousel whose image list and click data are both set in updateBannerView. The click handler
     * reads items back from it by position.
     */
    private Banner mBanner;

    private View mViewChannel;
    private RecyclerView mRvChannel;
    /**
     * Channel adapter; its item clicks are dispatched on each bean's jump type in initListener.
     */
    private SellerHomeChannelAdapter sellerHomeChannelAdapter;

    /**
     * mIvShrink closes the catalog overlay, and mIvExpand (shown only while the app bar is
     * collapsed) opens it.
     */
    private ImageView mIvShrink;
    private ImageView mIvExpand;
    /**
     * Overlay that holds the full catalog grid. It is also hidden whenever the app bar passes
     * through its middle state.
     */
    private LinearLayout mLlCatalogMask;

    private RecyclerView mRvCatalog;
    /**
     * Lists the same categories as the tab strip, in the same order, so an adapter position equals
     * a pager page index. Exactly one item carries the "choose" flag at a time.
     */
    private SellerHomeCatalogAdapter mHomeCatalogAdapter;

    /**
     * App bar whose offset drives three things: whether pull-to-refresh is enabled, the toolbar
     * alpha, and the FAB and expand-icon visibility.
     */
    private AppBarLayout appbar;
    /**
     * Pull-to-refresh is enabled only while the app bar is fully expanded. Only the goods-category
     * callback stops its spinner.
     */
    private SuperSwipeRefreshLayout mSrlMain;
    /**
     * Shown only in the collapsed state. Tapping it scrolls the app bar back to fully expanded.
     */
    private FloatingActionButton mFab;
    /**
     * Goods categories shared by the catalog adapter, the tab strip and FragmentAdapter. It is
     * replaced only when a non-empty list arrives, so a failed or empty reply keeps the previous
     * categories.
     */
    private List<SellerHomeSortBean> mListSellerHomeSortBean = new ArrayList<>();

    /**
     * Recreated on each category update, together with a fresh setAdapter call on the pager.
     */
    private FragmentAdapter mFAdapter;

    private View mViewSale;
    /**
     * Promotion block for type "1". It is hidden on request error, on an API failure or when the
     * list is empty.
     */
    private ConstraintLayout mClSpecialHead;

    private TextView mTvSaleHeadMore;
    private RecyclerView mRvSaleHead;
    /**
     * Shows at most four type "1" items in a four-column grid.
     */
    private SellerHomeSaleAdapter mSellerHomeSaleHeadAdapter;

    /**
     * Promotion block for type "2", with the same hide rules as the head block.
     */
    private ConstraintLayout mClSpecialChild;

    private TextView mTvSaleChildMore;
    private RecyclerView mRvSaleChild;
    private SellerHomeSaleAdapter mSellerHomeSaleChildAdapter;

    /**
     * Combination-goods section, hidden on error, on an API failure or when the list is empty.
     */
    private View mViewWithGoods;
    private TextView mTvMoreWithGoods;
    private RecyclerView mRvWithGoods;
    private SellerHomeWithGoodsAdapter mSellerHomeWithGoodsAdapter;

    /**
     * Shown only when the activity-goods reply has exactly two entries. Otherwise the whole block
     * is hidden.
     */
    private View mViewSaveChoice;

    /**
     * First layout, used when the first entry has exactly two activity goods. It shows two
     * full-reduce tiles on the left and two ranking images on the right.
     */
    private LinearLayout mLlSaveChoiceFirst;

    private LinearLayout mLlSaveChoiceFirstReduceTitleOne;
    private TextView mTvSaveChoiceFirstReduceTitleOne;
    private SimpleDraweeView mIvSaveChoiceFirstReduceOne;

    private LinearLayout mLlSaveChoiceFirstReduceTitleTwo;
    private TextView mTvSaveChoiceFirstReduceTitleTwo;
    private SimpleDraweeView mIvSaveChoiceFirstReduceTwo;

    private LinearLayout mLlSaveChoiceFirstRank;
    private SimpleDraweeView mIvSaveChoiceFirstCupOne;
    private SimpleDraweeView mIvSaveChoiceFirstCupTwo;

    /**
     * Second layout, used in every other case. It shows one full-reduce tile and three ranking
     * images.
     */
    private LinearLayout mLlSaveChoiceSecond;

    private LinearLayout mLlSaveChoiceSecondReduceTitle;
    private TextView mTvSaveChoiceSecondReduceTitleOne;
    private SimpleDraweeView mIvSaveChoiceSecondReduceOne;

    private LinearLayout mLlSaveChoiceSecondRank;
    private SimpleDraweeView mIvSaveChoiceSecondCupOne;
    private SimpleDraweeView mIvSaveChoiceSecondCupTwo;
    private SimpleDraweeView mIvSaveChoiceSecondCupThree;

    /**
     * Last successful activity-goods reply. onClick reads it to choose where a full-reduce tile
     * leads; a failed request leaves the previous value in place.
     */
    private List<SellerHomeSetMenuBean> mListSellerHomeSetMenuBean = new ArrayList<>();

    /**
     * Brand block holding a "more" link and a five-column grid capped at ten brands.
     */
    private ConstraintLayout mClBrand;

    private TextView mTvBrandMore;
    private RecyclerView mRvBrand;
    private SellerHomeBrandAdapter mHomeBrandAdapter;

    private boolean isInitializeFAB = false;

    /**
     * Receives the result messages of scoreDuiBa requests started from channel or banner clicks.
     * Each case closes the wait dialog opened before the request.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // SCORE_DUI_BA_FAIL carries an optional error text; an empty text only closes the
                // dialog.
                case HgdApi.SCORE_DUI_BA_FAIL:
                    hideWaitDialog();
                    String errorMsg = (String) msg.obj;
                    if (!TextUtils.isEmpty(errorMsg)) {
                        UIUtil.showToast(errorMsg);
                    }
                    break;
                // SCORE_DUI_BA_SUCCESSFUL carries the URL to open. An empty URL shows a failure
                // toast instead.
                case HgdApi.SCORE_DUI_BA_SUCCESSFUL:
                    hideWaitDialog();
                    String turnUrl = (String) msg.obj;
                    if (!TextUtils.isEmpty(turnUrl)) {
                        Bundle bundle = new Bundle();
                        // Maps the activity type to a page title: 0 gives "积分商城" (points mall), 1
                        // gives "抽奖" (lucky draw) and 2 gives "签到" (check-in). Any other value
                        // leaves the bundle without a title.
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
                        }
                        bundle.putString("turn_url", turnUrl);
                        // Opens the web view with the URL from the reply.
                        openPage("seller_webview_fragment", bundle, true);
                    } else {
                        UIUtil.showToast("获取网址失败");
                    }
                    break;
            }
        }
    };

    /**
     * Banner callback. On error it falls back to the list cached by the last successful parse;
     * with no cache or an empty one, the carousel keeps whatever it already shows.
     */
    private StringCallback mScBanner = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            List<SellerHomeBannerBean> listGetObject = (List<SellerHomeBannerBean>) CommonMethod.getObject(getMyActivity(), "SellerHomeBannerBean");
            if (listGetObject != null && listGetObject.size() > 0) {
                updateBannerView(listGetObject);
            }
        }

        @Override
        public void onResponse(String response, int id) {
            parseBannerData(response);
        }
    };

    /**
     * Channel callback. On error it uses the cached channel list, with the same empty-cache rule
     * as the banner.
     */
    private StringCallback mScChannel = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            List<SellerHomeChannelBean> listGetObject = (List<SellerHomeChannelBean>) CommonMethod.getObject(getMyActivity(), "SellerHomeChannelBean");
            if (listGetObject != null && listGetObject.size() > 0) {
                updateChannelViews(listGetObject);
            }
        }

        @Override
        public void onResponse(String response, int id) {
            parseChannelData(response);
        }
    };

    /**
     * Head promotion callback. It has no cache: a network error simply hides the type "1" block.
     */
    private StringCallback mScHeadSpecialSale = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            mClSpecialHead.setVisibility(View.GONE);
        }

        @Override
        public void onResponse(String response, int id) {
            parseHeadPromotionsData(response);
        }
    };

    /**
     * Child promotion callback. A network error hides the type "2" block.
     */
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

    /**
     * Combination-goods callback. A network error hides the section.
     */
    private StringCallback mScWithGoods = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            mViewWithGoods.setVisibility(View.GONE);
        }

        @Override
        public void onResponse(String response, int id) {
            parseWithGoodsData(response);
        }
    };

    /**
     * Activity-goods callback. A network error hides the whole block, including both layouts.
     */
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

    /**
     * Brand callback. On error the cached list goes straight to updateBrandViews, which ignores a
     * null or empty list, so the grid keeps its current content.
     */
    private StringCallback mScBrand = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            List<SellerHomeBrandInfoBean> listGetObject = (List<SellerHomeBrandInfoBean>) CommonMethod.getObject(getMyActivity(), "SellerHomeBrandInfoBean");
            updateBrandViews(listGetObject);
        }

        @Override
        public void onResponse(String response, int id) {
            parseBrandData(response);
        }
    };

    /**
     * Category callback, the only one that ends the refresh spinner. A pull-to-refresh therefore
     * finishes when this reply arrives, whatever the state of the other seven requests.
     */
    private StringCallback mScGoods = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            mSrlMain.setRefreshing(false);
            // The error state shows in mEmptyLayout; tapping it retries all sections.
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            mSrlMain.setRefreshing(false);
            parseGoodsData(response);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.seller_fragment_home_page_xin, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Makes the status bar translucent for this screen. onHiddenChanged applies it again when
        // the fragment is shown after being hidden.
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.translucentStatusBar(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The order of the three calls matters. initData sets adapters on RecyclerViews that
        // initView finds, and initListener registers listeners on adapters that initData creates.
        View view = getView();
        /** 初始化视图 */
        initView(view);
        /** 初始化数据 */
        initData();
        /** 初始化监听事件 */
        initListener();
    }

    /**
     * 初始化视图
     *
     * @param view 视图
     */
    private void initView(View view) {
        mSrlMain = view.findViewById(R.id.srl_main);
        appbar = view.findViewById(R.id.app_bar_topic);
        mToolbar = view.findViewById(R.id.toolbar);
        mEmptyLayout = view.findViewById(R.id.home_page_empty_layout);
        mCtlMain = view.findViewById(R.id.toolbar_layout_topic);

        mLlBanner = view.findViewById(R.id.ll_banner);
        mBanner = view.findViewById(R.id.home_banner);

        mViewChannel = view.findViewById(R.id.include_channel);
        mRvChannel = view.findViewById(R.id.rv_channel);
        mRvChannel.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Horizontal channel strip with a 17 dp divider, colour #fff5f5f5, between items.
        mRvChannel.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, DensityUtils.dip2px(getActivity(), 17), Color.parseColor("#fff5f5f5")));

        mViewSale = view.findViewById(R.id.include_sale);
        mClSpecialHead = view.findViewById(R.id.cl_sale_head);
        mTvSaleHeadMore = view.findViewById(R.id.tv_sale_head_more);
        mRvSaleHead = view.findViewById(R.id.rv_sale_head);
        // Four columns, matching the cap of four items in updateHeadPromotionsViews, so the block
        // is a single row.
        mRvSaleHead.setLayoutManager(new GridLayoutManager(getMyActivity(), 4));
        mRvSaleHead.addItemDecoration(new GridSpacingItemDecoration(4, DensityUtils.dip2px(getMyActivity(), 6), DensityUtils.dip2px(getMyActivity(), 8), true));

        mClSpecialChild = view.findViewById(R.id.cl_sale_child);
        mTvSaleChildMore = view.findViewById(R.id.tv_sale_child_more);
        mRvSaleChild = view.findViewById(R.id.rv_sale_child);
        // Same four-column grid as the head block, for type "2" promotions.
        mRvSaleChild.setLayoutManager(new GridLayoutManager(getMyActivity(), 4));
        mRvSaleChild.addItemDecoration(new GridSpacingItemDecoration(4, DensityUtils.dip2px(getMyActivity(), 6), DensityUtils.dip2px(getMyActivity(), 8), true));

        mViewWithGoods = view.findViewById(R.id.include_with_goods);
        mTvMoreWithGoods = view.findViewById(R.id.tv_more_with_goods);
        mRvWithGoods = view.findViewById(R.id.rv_with_goods);
        // Combination goods stack vertically.
        mRvWithGoods.setLayoutManager(new LinearLayoutManager(getMyActivity(), RecyclerView.VERTICAL, false));

        mViewSaveChoice = view.findViewById(R.id.include_save_choice);
        /** 第一种样式**/
        mLlSaveChoiceFirst = view.findViewById(R.id.ll_save_choice_first);
        /** 左边样式 **/
        //满减 区间1
        mLlSaveChoiceFirstReduceTitleOne = view.findViewById(R.id.ll_save_choice_first_title_one);
        mTvSaveChoiceFirstReduceTitleOne = view.findViewById(R.id.tv_save_choice_first_title_one);
        mIvSaveChoiceFirstReduceOne = view.findViewById(R.id.iv_save_choice_first_reduce_one);
        //满减 区间2
        mLlSaveChoiceFirstReduceTitleTwo = view.findViewById(R.id.ll_save_choice_first_title_two);
        mTvSaveChoiceFirstReduceTitleTwo = view.findViewById(R.id.tv_save_choice_first_title_two);
        mIvSaveChoiceFirstReduceTwo = view.findViewById(R.id.iv_save_choice_first_reduce_two);
        /** 榜单样式 **/
        mLlSaveChoiceFirstRank = view.findViewById(R.id.ll_save_choice_first_rank);
        mIvSaveChoiceFirstCupOne = view.findViewById(R.id.iv_save_choice_first_cup_one);
        mIvSaveChoiceFirstCupTwo = view.findViewById(R.id.iv_save_choice_first_cup_two);
        /** 第二种样式**/
        mLlSaveChoiceSecond = view.findViewById(R.id.ll_save_choice_second);
        /** 左边样式 **/
        //满减 区间
        mLlSaveChoiceSecondReduceTitle = view.findViewById(R.id.ll_save_choice_second_reduce_title);
        mTvSaveChoiceSecondReduceTitleOne = view.findViewById(R.id.tv_save_choice_second_reduce_one);
        mIvSaveChoiceSecondReduceOne = view.findViewById(R.id.iv_save_choice_second_reduce_one);
        /** 榜单样式 **/
        mLlSaveChoiceSecondRank = view.findViewById(R.id.ll_save_choice_second_rank);
        mIvSaveChoiceSecondCupOne = view.findViewById(R.id.iv_save_choice_second_cup_one);
        mIvSaveChoiceSecondCupTwo = view.findViewById(R.id.iv_save_choice_second_cup_two);
        mIvSaveChoiceSecondCupThree = view.findViewById(R.id.iv_save_choice_second_cup_three);

        mClBrand = view.findViewById(R.id.cl_brand);
        mTvBrandMore = view.findViewById(R.id.tv_brand_more);
        mRvBrand = view.findViewById(R.id.rv_brand);
        // Five columns; with the cap of ten in updateBrandViews, the block shows at most two rows.
        mRvBrand.setLayoutManager(new GridLayoutManager(getMyActivity(), 5));
        mRvBrand.addItemDecoration(new GridSpacingItemDecoration(5, DensityUtils.dip2px(getMyActivity(), 13), true));

        mTabLayout = view.findViewById(R.id.stl_main);
        mVpGoods = view.findViewById(R.id.vp_main);

        // 分类导航
        mIvExpand = view.findViewById(R.id.iv_expand);
        mLlCatalogMask = view.findViewById(R.id.ll_catalog_mask);
        mRvCatalog = view.findViewById(R.id.rv_catalog);
        // The catalog overlay grid uses four columns with no horizontal spacing argument.
        mRvCatalog.setLayoutManager(new GridLayoutManager(getMyActivity(), 4));
        mRvCatalog.addItemDecoration(new GridSpacingItemDecoration(4, 0, DensityUtils.dip2px(getMyActivity(), 8), true));
        mIvShrink = view.findViewById(R.id.iv_shrink);

        mFab = view.findViewById(R.id.fab);

    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Every section adapter starts with null data and is filled later through updata, when its
        // reply arrives.
        sellerHomeChannelAdapter = new SellerHomeChannelAdapter(getActivity(), null);
        mRvChannel.setAdapter(sellerHomeChannelAdapter);

        mHomeCatalogAdapter = new SellerHomeCatalogAdapter(getMyActivity(), null);
        mRvCatalog.setAdapter(mHomeCatalogAdapter);

        mSellerHomeSaleHeadAdapter = new SellerHomeSaleAdapter(getMyActivity(), null);
        mRvSaleHead.setAdapter(mSellerHomeSaleHeadAdapter);

        mSellerHomeSaleChildAdapter = new SellerHomeSaleAdapter(getMyActivity(), null);
        mRvSaleChild.setAdapter(mSellerHomeSaleChildAdapter);

        mSellerHomeWithGoodsAdapter = new SellerHomeWithGoodsAdapter(getActivity(), null);
        mRvWithGoods.setAdapter(mSellerHomeWithGoodsAdapter);

        mHomeBrandAdapter = new SellerHomeBrandAdapter(getMyActivity(), null);
        mRvBrand.setAdapter(mHomeBrandAdapter);

        // Data loading starts only after all adapters exist, because a cached fallback or a fast
        // reply writes into them.
        requestHomeData();

        // Logs a STOCK_MODULE operation with the member id, or with an empty id when no member is
        // set.
        HgdApi.getRequestInstance().userOperate(AppConstants.member != null ? (AppConstants.member.getMemberId() + "") : "", OperationType.STOCK_MODULE.toString());
    }

    /**
     * Fires all eight requests at once without waiting for any of them. Replies can arrive in any
     * order; each callback changes only its own section.
     */
    private void requestHomeData() {
        requestBannerData();
        requestChannelData();
        requestHeadPromotionsData();
        requestChildPromotionsData();
        requestWithGoodsData();
        requestMixData();
        requestBrandData();
        requestGoodsData();
    }

    /**
     * 初始化监听事件
     *
     */
    private void initListener() {

        mIvExpand.setOnClickListener(this);
        mIvShrink.setOnClickListener(this);
        mTvSaleHeadMore.setOnClickListener(this);
        mTvSaleChildMore.setOnClickListener(this);
        mTvMoreWithGoods.setOnClickListener(this);
        mTvBrandMore.setOnClickListener(this);
        mFab.setOnClickListener(this);
        mToolbar.setOnClickListener(this);

        // Tapping the error layout switches it to loading and repeats every request. The goods
        // callback then hides it or shows the error again.
        mEmptyLayout.setOnLayoutClickListener(view -> {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestHomeData();
        });

        // A refresh jumps back to the first tab, but only when categories already exist, and then
        // reloads everything.
        mSrlMain.setOnRefreshListener(() -> {
            if (mListSellerHomeSortBean != null && mListSellerHomeSortBean.size() > 0) {
                mTabLayout.setCurrentTab(0);
            }
            requestHomeData();
        });

        //动态获取控件高度
        ViewTreeObserver vto = mBanner.getViewTreeObserver();
        // Heights are zero before the first layout, so the measurement waits for a global layout.
        // The app bar listener is attached only after mStatusBarHeight is set, so no offset
        // callback sees an unset height.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mLlBanner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // For example, a banner container 600 px tall and a toolbar 150 px tall give 450
                // px.
                mStatusBarHeight = mLlBanner.getHeight() - mToolbar.getHeight();
                appbar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
                    @Override
                    public void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset) {
                        // Expanded hides the expand icon and the FAB; collapsed shows both. Any
                        // in-between state hides both and also closes the catalog overlay.
                        if (state == State.EXPANDED) {
                        /* 展开状态*/
                            mIvExpand.setVisibility(View.GONE);
                            mFab.hide();
                        } else if (state == State.COLLAPSED) {
                        /* 折叠状态*/
                            LoggerUtil.d(TAG, "折叠状态");
                            mIvExpand.setVisibility(View.VISIBLE);
                            mFab.show();
                        } else {
                        /* 中间状态*/
                            LoggerUtil.d(TAG, "中间状态");
                            mFab.hide();
                            mIvExpand.setVisibility(View.GONE);
                            mLlCatalogMask.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onMyOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        // Pull-to-refresh works only at offset 0, so a downward drag on a partly
                        // collapsed app bar scrolls the bar instead of starting a refresh.
                        if (verticalOffset == 0) {
                            mSrlMain.setEnabled(true);
                        } else {
                            mSrlMain.setEnabled(false);
                        }
                        // The toolbar alpha follows the offset. At 0 it is clear. With
                        // mStatusBarHeight 450 and offset -225, the alpha is 225 / 450 * 255 =
                        // 127.5, cast to 127. At 450 px or more it is fully opaque. The colour is
                        // rgb(246, 110, 0) throughout.
                        if (verticalOffset == 0) {
                            mToolbar.setBackgroundColor(Color.argb(0, 246, 110, 0));
                        } else if (Math.abs(verticalOffset) > 0 && Math.abs(verticalOffset) < mStatusBarHeight) {
                            float alpha = (float) Math.abs(verticalOffset) / mStatusBarHeight * 255;
                            mToolbar.setBackgroundColor(Color.argb((int) alpha, 246, 110, 0));
                        } else {
                            mToolbar.setBackgroundColor(Color.argb(255, 246, 110, 0));
                        }
                    }
                });
            }
        });

        sellerHomeChannelAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The click is logged before the jump type is checked, so even a bean without a
                // jump type is counted.
                HgdApi.getRequestInstance().userOperate(AppConstants.member == null ? "" : (AppConstants.member.getMemberId() + ""), OperationType.PURCHASE_CHANNEL_CLICK.toString());
                SellerHomeChannelBean sellerHomeChannelBean = sellerHomeChannelAdapter.getItem(position);
                // Beans with no jump type do nothing. The try block catches parse errors, such as
                // non-numeric content in cases 1, 3, 4, 10 and 11, and only prints them.
                if (null != sellerHomeChannelBean && null != sellerHomeChannelBean.getJumpType()) {
                    try {
                        switch (sellerHomeChannelBean.getJumpType()) {
                            case 1:
                                // Jump type 1: content is a goods id, parsed as a long for the
                                // goods detail page.
                                if (!TextUtils.isEmpty(sellerHomeChannelBean.getContent())) {
                                    Bundle bundle = new Bundle();
                                    bundle.putLong("goodsId", Long.valueOf(sellerHomeChannelBean.getContent()));
                                    openPage("seller_goods_detail", bundle, true);
                                }
                                break;
                            case 2:
                                // Jump type 2: content is turned into a web URL by
                                // CommonMethod.getUrl, and the isFromShop flag is set. Returning
                                // here ends the click handler, just as break would.
                                if (TextUtils.isEmpty(sellerHomeChannelBean.getContent())) {
                                    return;
                                }
                                Bundle bundleTwo = new Bundle();
                                bundleTwo.putBoolean("isFromShop", true);
                                bundleTwo.putString("turn_url", CommonMethod.getUrl(sellerHomeChannelBean.getContent()));
                                openPage("seller_webview_fragment", bundleTwo, true);
                                break;
                            // Jump type 3: content is a brand id for goods search outside search
                            // mode.
                            case 3:
                                if (TextUtils.isEmpty(sellerHomeChannelBean.getContent())) {
                                    return;
                                }
                                Bundle bundleThree = new Bundle();
                                bundleThree.putInt("brandId", Integer.valueOf(sellerHomeChannelBean.getContent() + ""));
                                bundleThree.putBoolean("isSearch", false);
                                openPage("seller_goods_search", bundleThree, true);
                                break;
                            case 4:
                                if (TextUtils.isEmpty(sellerHomeChannelBean.getContent())) {
                                    return;
                                }
                                // Jump type 4: content is a top-level category id. A value of -1
                                // opens search without a category filter.
                                int goodsTypeId = Integer.valueOf(sellerHomeChannelBean.getContent() + "");
                                Bundle bundleFour = new Bundle();
                                if (goodsTypeId != -1) {
                                    bundleFour.putInt("oneLevelId", goodsTypeId);
                                }
                                bundleFour.putBoolean("isSearch", false);
                                openPage("seller_goods_search", bundleFour, true);
                                break;
                            case 5:
                                // Jump type 5 opens check-in (title type 2), and jump type 6 opens
                                // the points mall (title type 0). Both wait for mHandlerSafe
                                // before any page opens.
                                showWaitDialog();
                                // mIntActivityType must be set before the request, because the
                                // SCORE_DUI_BA_SUCCESSFUL reply uses it to choose the web page
                                // title.
                                mIntActivityType = 2;
                                HgdApi.getRequestInstance().scoreDuiBa(mIntActivityType, mHandlerSafe);
                                break;
                            case 6:
                                showWaitDialog();
                                mIntActivityType = 0;
                                HgdApi.getRequestInstance().scoreDuiBa(mIntActivityType, mHandlerSafe);
                                break;
                            case 7:
                                // Jump types 7 and 8 open the limited-sale page with type 1 and
                                // type 2. These are the same values the head and child promotion
                                // blocks pass.
                                Bundle bundlePresell = new Bundle();
                                bundlePresell.putInt("type", 1);
                                openPage("seller_limited_sale", bundlePresell, true);
                                break;
                            case 8:
                                Bundle bundleLimit = new Bundle();
                                bundleLimit.putInt("type", 2);
                                openPage("seller_limited_sale", bundleLimit, true);
                                break;
                            case 9:
                                //全场满减
                                openPage("sup_all_promotion", null, true);
                                break;
                            case 10:
                                //组合套餐
                                String mixSuperId = sellerHomeChannelAdapter.getItem(position).getContent();
                                Bundle mixSuperBundle = new Bundle();
                                if (!MyTextUtils.isEmpty(mixSuperId)) {
                                    mixSuperBundle.putLong("supId", Long.parseLong(mixSuperId));
                                }
                                openPage("seller_mix_super", mixSuperBundle, true);
                                break;
                            case 11:
                                //套系
                                String setSortId = sellerHomeChannelAdapter.getItem(position).getContent();
                                Bundle bundleSort = new Bundle();
                                if (!MyTextUtils.isEmpty(setSortId)) {
                                    bundleSort.putInt("oneLevelId", Integer.valueOf(setSortId + ""));
                                }
                                openPage("seller_goods_sort", bundleSort, false);
                                break;
                            case 12:
                                //品牌
                                Bundle bundleBrand = new Bundle();
                                // Jump type 12: the brand list opens with role 2, the same bundle
                                // as the brand "more" link.
                                bundleBrand.putInt("role", 2);
                                openPage("brand_list", bundleBrand, true);
                                break;
                            case 13:
                                //限时购
                                Bundle typeBundle = new Bundle();
                                // Jump type 13: the limited-sale page opens with no type key. Jump
                                // type 14 opens the college page, and unknown types do nothing.
                                openPage("seller_limited_sale", typeBundle, true);
                                break;
                            case 14:
                                //hgd 学院
                                openPage("hgd_college", null, true);
                                break;
                            default:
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
                // Any combination item opens the same combination page, with no id for the tapped
                // item.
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
                // Keeps the tab strip and the catalog grid on the pager's page. All "choose" flags
                // are cleared first, so exactly one catalog item ends up marked.
                mTabLayout.setCurrentTab(position);
                // Relies on the catalog adapter and the pager listing the same categories in the
                // same order, as set up in updateGoodsViews.
                SellerHomeSortBean item = mHomeCatalogAdapter.getItem(position);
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

        // The tab select and reselect callbacks are empty; selection is kept in sync from the
        // pager side in onPageSelected.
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
                // A catalog pick closes the overlay, marks the picked item the same way
                // onPageSelected does, and moves the tab strip to the same position.
                mLlCatalogMask.setVisibility(View.GONE);
                SellerHomeSortBean mHomeSortBean = mHomeCatalogAdapter.getItem(position);
                for (int i = 0; i < mHomeCatalogAdapter.getData().size(); i++) {
                    mHomeCatalogAdapter.getData().get(i).setChoose(false);
                }
                mHomeSortBean.setChoose(true);
                mHomeCatalogAdapter.notifyDataSetChanged();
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
                Bundle timePresnellBundle = new Bundle();
                // Any head promotion item opens the limited-sale page with type 1, matching the
                // block's "more" link.
                timePresnellBundle.putInt("type", 1);
                openPage("seller_limited_sale", timePresnellBundle, true);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        mSellerHomeSaleChildAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Bundle timePresnellBundle = new Bundle();
                // Any child promotion item opens the limited-sale page with type 2.
                timePresnellBundle.putInt("type", 2);
                openPage("seller_limited_sale", timePresnellBundle, true);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;

            }
        });

        mHomeBrandAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // A brand item opens goods search filtered by its id, with the brand name passed
                // along and search mode off.
                SellerHomeBrandInfoBean brandInfoBean = mHomeBrandAdapter.getItem(position);
                if (brandInfoBean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("brandId", brandInfoBean.getBrandId());
                    bundle.putString("brandName", brandInfoBean.getBrandName());
                    bundle.putBoolean("isSearch", false);
                    openPage("seller_goods_search", bundle, true);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // The full-reduce tiles and ranking rows of both layouts are handled by id in onClick.
        mLlSaveChoiceFirstReduceTitleOne.setOnClickListener(this);
        mLlSaveChoiceFirstReduceTitleTwo.setOnClickListener(this);
        mLlSaveChoiceSecondReduceTitle.setOnClickListener(this);
        mLlSaveChoiceFirstRank.setOnClickListener(this);
        mLlSaveChoiceSecondRank.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id for every view that registered this fragment as its click listener
        // in initListener.
        switch (v.getId()) {
            case R.id.iv_expand:
                mLlCatalogMask.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_shrink:
                mLlCatalogMask.setVisibility(View.GONE);
                break;
            case R.id.tv_sale_head_more:
                Bundle timePrestellBundle = new Bundle();
                timePrestellBundle.putInt("type", 1);
                openPage("seller_limited_sale", timePrestellBundle, true);
                break;
            case R.id.tv_sale_child_more:
                Bundle timeLimitBundle = new Bundle();
                timeLimitBundle.putInt("type", 2);
                openPage("seller_limited_sale", timeLimitBundle, true);
                break;
            case R.id.tv_more_with_goods:
                openPage("seller_mix_super", null, true);
                break;
            case R.id.tv_brand_more:
                Bundle bundle = new Bundle();
                bundle.putInt("role", 2);
                openPage("brand_list", bundle, true);
                break;
            case R.id.fab:
                // The FAB resets the app bar behaviour's offset to 0 and then expands the bar.
                // This runs only when a behaviour exists and the offset is not already 0.
                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appbar.getLayoutParams();
                CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
                if (behavior instanceof AppBarLayout.Behavior) {
                    AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
                    int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();
                    if (topAndBottomOffset != 0) {
                        appBarLayoutBehavior.setTopAndBottomOffset(0);
                        appbar.setExpanded(true);
                    }
                }
                break;
            case R.id.ll_save_choice_first_title_one:
            case R.id.ll_save_choice_second_reduce_title:
                // Full-reduce tiles follow the same two-entry rule as updateMixGoodsViews. The
                // first activity goods item of entry 0 decides the page: type 2 opens
                // combinations, type 1 opens full-reduce, and any other type does nothing.
                if (mListSellerHomeSetMenuBean == null || mListSellerHomeSetMenuBean.size() != 2) {
                    return;
                }
                if (mListSellerHomeSetMenuBean.get(0).getActivityGoodsList() != null && mListSellerHomeSetMenuBean.get(0).getActivityGoodsList().get(0).getType().equals(2)) {
                    //mix
                    openPage("seller_mix_super", null, true);
                } else if (mListSellerHomeSetMenuBean.get(0).getActivityGoodsList() != null && mListSellerHomeSetMenuBean.get(0).getActivityGoodsList().get(0).getType().equals(1)) {
                    //满减
                    openPage("sup_all_promotion", null, true);
                }
                break;
            case R.id.ll_save_choice_first_title_two:
                // The second tile of the first layout reads item 1 of entry 0 instead of item 0,
                // with the same type-to-page mapping.
                if (mListSellerHomeSetMenuBean == null || mListSellerHomeSetMenuBean.size() != 2) {
                    return;
                }
                if (mListSellerHomeSetMenuBean.get(0).getActivityGoodsList() != null && mListSellerHomeSetMenuBean.get(0).getActivityGoodsList().get(1).getType().equals(2)) {
                    //mix
                    openPage("seller_mix_super", null, true);
                } else if (mListSellerHomeSetMenuBean.get(0).getActivityGoodsList() != null && mListSellerHomeSetMenuBean.get(0).getActivityGoodsList().get(1).getType().equals(1)) {
                    //满减
                    openPage("sup_all_promotion", null, true);
                }
                break;
            case R.id.ll_save_choice_first_rank:
            case R.id.ll_save_choice_second_rank:
                // Ranking rows from both layouts open the same ranking page.
                openPage("seller_rank_goods", null, true);
                break;
            case R.id.toolbar:
                Bundle bundleSearch = new Bundle();
                // Search from the toolbar passes "home_search" as the string "true" and also sets
                // the isSearch boolean.
                bundleSearch.putString("home_search", "true");
                bundleSearch.putBoolean("isSearch", true);
                openPage("seller_goods_search", bundleSearch, true);
                break;
        }
    }

    /**
     * 接口 首页轮播图
     */
    private void requestBannerData() {
        HashMap<String, String> params = new HashMap<>();
        // The banner request sends the current member id, read without a null check.
        params.put("memberId", AppConstants.member.getMemberId() + "");
        HgdApi.getRequestInstance().requestDataNew(mScBanner, params, AppConstants.seller_home_banner, "normal");
    }

    /**
     * 解析轮播图数据
     */
    private void parseBannerData(String response) {
        // Expects an object with a boolean "success" and an "items" array. When success is false,
        // CommonMethod.handleApiException handles the reply; malformed JSON or missing keys are
        // only printed, and the carousel stays as it is.
        try {
            JSONObject jsObject = new JSONObject(response);
            boolean success = jsObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                List<SellerHomeBannerBean> listBanner = gson.fromJson(jsObject.getString("items"), new TypeToken<List<SellerHomeBannerBean>>() {
                }.getType());
                // The cache is written before the view is updated, so the next failed request
                // falls back to this latest list.
                CommonMethod.saveObject(getMyActivity(), "SellerHomeBannerBean", listBanner);
                updateBannerView(listBanner);
            } else {
                CommonMethod.handleApiException(getMyActivity(), jsObject);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新轮播图
     */
    private void updateBannerView(List<SellerHomeBannerBean> listBanner) {
        // Image URLs are collected in the same order as the beans, so a click position maps to the
        // matching bean.
        List<Object> imageUrls = new ArrayList<>();
        for (int i = 0; i < listBanner.size(); i++) {
            imageUrls.add(listBanner.get(i).getPicUrl() + "");
        }

        List<SellerHomeBannerBean> lists = new ArrayList<>();
        // A copy of the list is handed to the carousel as click data. The click handler reads it
        // back with mBanner.getBannerData.
        lists.addAll(listBanner);
        mBanner.setBannerData(lists);

        // On the first load the carousel gets its images, its loader and its click listener, and
        // starts. Later loads only stop autoplay and swap the images, so the listener is
        // registered once.
        if (null != mBanner.getImageUrls() && mBanner.getImageUrls().size() > 0) {
            mBanner.stopAutoPlay();
            mBanner.update(imageUrls);
        } else {
            mBanner.setImages(imageUrls).setImageLoader(new GlideImageLoader()).setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    try {
                        // A PURCHASE_FOCUS_CLICK operation is logged before the turn type is read.
                        HgdApi.getRequestInstance().userOperate(AppConstants.member == null ? "" : (AppConstants.member.getMemberId() + ""), OperationType.PURCHASE_FOCUS_CLICK.toString());
                        SellerHomeBannerBean banner = (SellerHomeBannerBean) mBanner.getBannerData().get(position);
                        if (null != banner && null != banner.getTurnType()) {
                            // Turn type 1: the goods id is taken from the banner's URL rather than
                            // from a separate field.
                            if (banner.getTurnType() == 1) {
                                //1商品详情
                                String sharedSkuCodeUrl = banner.getHttpUrl();
                                String mStrGoodsId = "";
                                if (!TextUtils.isEmpty(sharedSkuCodeUrl)) {
                                    // Splits on "&" and takes the text after "goodsId=" in each
                                    // piece. For example, "a=1&goodsId=123&b=2" gives "123", and
                                    // the last matching piece wins. With no match, no page opens.
                                    String[] urlSplit = sharedSkuCodeUrl.split("&");
                                    for (String str : urlSplit) {
                                        if (str.contains("goodsId=")) {
                                            mStrGoodsId = str.split("goodsId=")[1];
                                            LoggerUtil.d(TAG, "mStrGoodsId=" + mStrGoodsId);
                                        }
                                    }
                                    Bundle bundle = new Bundle();
                                    if (!TextUtils.isEmpty(mStrGoodsId)) {
                                        bundle.putLong("goodsId", Long.valueOf(mStrGoodsId));
                                        openPage("seller_goods_detail", bundle, true);
                                    }
                                }
                            } else if (banner.getTurnType() == 2) {
                                //2 H5
                                if (TextUtils.isEmpty(banner.getHttpUrl())) {
                                    return;
                                }
                                Bundle bundleTwo = new Bundle();
                                bundleTwo.putBoolean("isFromShop", true);
                                bundleTwo.putString("turn_url", CommonMethod.getUrl(banner.getHttpUrl()));
                                openPage("seller_webview_fragment", bundleTwo, true);
                            } else if (banner.getTurnType() == 5) {
                                //5品牌
                                Bundle bundleThree = new Bundle();
                                // Turn type 5: brand search, using the banner's brand id.
                                bundleThree.putInt("brandId", Integer.valueOf(banner.getBrandId() + ""));
                                bundleThree.putBoolean("isSearch", false);
                                openPage("seller_goods_search", bundleThree, true);
                            } else if (banner.getTurnType() == 6) {
                                //6商品分类
                                int goodsTypeId = Integer.valueOf(banner.getGoodsTypeId() + "");
                                Bundle bundleFour = new Bundle();
                                if (goodsTypeId != -1) {
                                    bundleFour.putInt("oneLevelId", goodsTypeId);
                                }
                                bundleFour.putBoolean("isSearch", false);
                                openPage("seller_goods_search", bundleFour, true);
                            } else if (banner.getTurnType() == 7) {
                                //7积分商城
                                showWaitDialog();
                                // mIntActivityType must be set before the request, because the
                                // SCORE_DUI_BA_SUCCESSFUL reply uses it to choose the web page
                                // title.
                                mIntActivityType = 0;
                                HgdApi.getRequestInstance().scoreDuiBa(mIntActivityType, mHandlerSafe);
                            } else if (banner.getTurnType() == 8) {
                                //8 限时购
                                openPage("seller_limited_sale", null, true);
                            } else if (banner.getTurnType() == 9 || banner.getTurnType() == 10) {
                                //9、10 不跳转
                            } else if (banner.getTurnType() == 11) {
                                //现场直播
                                if (banner.getVideoId() == null) {
                                    UIUtil.showToast("直播已结束");
                                    return;
                                }
                                Bundle bundle = new Bundle();
                                bundle.putLong("liveId", banner.getVideoId());
                                openPage("hgd_live_player", bundle, true);
                            } else if (banner.getTurnType() == 12) {
                                //全场满减
                                openPage("sup_all_promotion", null, true);
                            } else if (banner.getTurnType() == 13) {
                                //全场组合
                                openPage("seller_mix_super", null, true);
                            } else if (banner.getTurnType() == 14) {
                                //小程序跳转
                                IWXAPI msgApi = WXAPIFactory.createWXAPI(getMyActivity(), "YOUR_WECHAT_APP_ID");
                                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                                req.userName = "YOUR_MINI_PROGRAM_ID"; // 填个原始Id
                                if (!TextUtils.isEmpty(banner.getHttpUrl())) {
                                    req.path = banner.getHttpUrl();
                                }
                                req.miniprogramType = AppConstants.getLaunchMiNiType();// 0正式版, 1测试版, 2体验版
                                msgApi.sendReq(req);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * 接口 频道模块
     */
    private void requestChannelData() {
        HashMap<String, String> params = new HashMap<>();
        // The channel request sends no parameters; its reply does not depend on the member.
        HgdApi.getRequestInstance().requestDataNew(mScChannel, params, AppConstants.seller_home_channel, "normal");
    }

    /**
     * 解析频道数据
     */
    private void parseChannelData(String response) {
        try {
            JSONObject jsObject = new JSONObject(response);
            boolean success = jsObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                List<SellerHomeChannelBean> listChannelBean = gson.fromJson(jsObject.getString("items"), new TypeToken<List<SellerHomeChannelBean>>() {
                }.getType());
                CommonMethod.saveObject(getMyActivity(), "SellerHomeChannelBean", listChannelBean);
                updateChannelViews(listChannelBean);
            } else {
                CommonMethod.handleApiException(getMyActivity(), jsObject);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新视图内容
     */
    private void updateChannelViews(List<SellerHomeChannelBean> listChannelBean) {
        // A null or empty list leaves the channel strip as it was, and so does an empty cache.
        if (null != listChannelBean && listChannelBean.size() > 0) {
            sellerHomeChannelAdapter.updata(listChannelBean);
        }
    }

    /**
     * 接口 特卖(type 1): 最多显示前四个商品
     */
    private void requestHeadPromotionsData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", AppConstants.member.getMemberId() + "");
        params.put("type", "1");
        // Both promotion blocks call the same endpoint; only "type" differs, 1 here and 2 in
        // requestChildPromotionsData.
        HgdApi.getRequestInstance().requestDataNew(mScHeadSpecialSale, params, AppConstants.seller_home_promotions, "normal");
    }

    /**
     * 解析特卖数据
     */
    private void parseHeadPromotionsData(String response) {
        try {
            JSONObject jsObject = new JSONObject(response);
            boolean success = jsObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                List<SellerSpecialGoodsBean> listHomeSpecialBean = gson.fromJson(jsObject.getString("items"), new TypeToken<List<SellerSpecialGoodsBean>>() {
                }.getType());
                // Promotion replies are not cached, so an error has no fallback and only hides the
                // block.
                updateHeadPromotionsViews(listHomeSpecialBean);
            } else {
                mClSpecialHead.setVisibility(View.GONE);
                CommonMethod.handleApiException(getMyActivity(), jsObject);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新视图内容
     */
    private void updateHeadPromotionsViews(List<SellerSpecialGoodsBean> listHomeSpecialBean) {
        if (null != listHomeSpecialBean && listHomeSpecialBean.size() > 0) {
            mClSpecialHead.setVisibility(View.VISIBLE);
            List<SellerSpecialGoodsBean> listSpecialGoodsBean = new ArrayList<>();
            // Caps the list at four. Six items give a new list of the first four; three items are
            // passed on as they are.
            if (listHomeSpecialBean.size() >= 4) {
                for (int i = 0; i < 4; i++) {
                    listSpecialGoodsBean.add(listHomeSpecialBean.get(i));
                }
            } else {
                // With fewer than four items, the parsed list itself goes to the adapter, not a
                // copy.
                listSpecialGoodsBean = listHomeSpecialBean;
            }
            mSellerHomeSaleHeadAdapter.updata(listSpecialGoodsBean);
        } else {
            mClSpecialHead.setVisibility(View.GONE);
        }
    }

    /**
     * 接口 特卖(type 2): 最多显示前四个商品
     */
    private void requestChildPromotionsData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", AppConstants.member.getMemberId() + "");
        params.put("type", "2");
        HgdApi.getRequestInstance().requestDataNew(mScChildSpecialSale, params, AppConstants.seller_home_promotions, "normal");
    }

    /**
     * 解析特卖数据
     */
    private void parseChildPromotionsData(String response) {
        try {
            JSONObject jsObject = new JSONObject(response);
            boolean success = jsObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                List<SellerSpecialGoodsBean> listHomeSpecialBean = gson.fromJson(jsObject.getString("items"), new TypeToken<List<SellerSpecialGoodsBean>>() {
                }.getType());
                updateChildPromotionsViews(listHomeSpecialBean);
            } else {
                mClSpecialChild.setVisibility(View.GONE);
                CommonMethod.handleApiException(getMyActivity(), jsObject);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新视图内容
     */
    private void updateChildPromotionsViews(List<SellerSpecialGoodsBean> listHomeSpecialBean) {
        if (null != listHomeSpecialBean && listHomeSpecialBean.size() > 0) {
            mClSpecialChild.setVisibility(View.VISIBLE);
            List<SellerSpecialGoodsBean> listSpecialGoodsBean = new ArrayList<>();
            // Same four-item cap as the head block. For example, five type "2" items show the
            // first four.
            if (listHomeSpecialBean.size() >= 4) {
                for (int i = 0; i < 4; i++) {
                    listSpecialGoodsBean.add(listHomeSpecialBean.get(i));
                }
            } else {
                listSpecialGoodsBean = listHomeSpecialBean;
            }
            mSellerHomeSaleChildAdapter.updata(listSpecialGoodsBean);
        } else {
            mClSpecialChild.setVisibility(View.GONE);
        }
    }

    /**
     * 放在一起的商品
     */
    private void requestWithGoodsData() {
        HashMap<String, String> params = new HashMap<>();
        // The combination request sends no parameters.
        HgdApi.getRequestInstance().requestDataNew(mScWithGoods, params, AppConstants.seller_home_combination, "normal");
    }

    /**
     * 解析组合商品数据
     */
    private void parseWithGoodsData(String response) {
        try {
            JSONObject jsObject = new JSONObject(response);
            boolean success = jsObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                List<SellerMixSuperTotalBean> listMixSuperTotalBean = gson.fromJson(jsObject.getString("items"), new TypeToken<List<SellerMixSuperTotalBean>>() {
                }.getType());
                // Any list is passed on, and updateWithGoodsViews hides the section when it is
                // empty.
                updateWithGoodsViews(listMixSuperTotalBean);
            } else {
                mViewWithGoods.setVisibility(View.GONE);
                CommonMethod.handleApiException(getMyActivity(), jsObject);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新视图内容
     */
    private void updateWithGoodsViews(List<SellerMixSuperTotalBean> listMixSuperTotalBean) {
        // An empty list hides the section; a non-empty one shows it and replaces the adapter data.
        if (listMixSuperTotalBean.size() == 0) {
            mViewWithGoods.setVisibility(View.GONE);
            return;
        }
        mViewWithGoods.setVisibility(View.VISIBLE);
        mSellerHomeWithGoodsAdapter.updata(listMixSuperTotalBean);
    }

    /**
     * 接口 活动商品
     */
    private void requestMixData() {
        HashMap<String, String> params = new HashMap<>();
        // The activity-goods request sends no parameters.
        HgdApi.getRequestInstance().requestDataNew(mScMixSuper, params, AppConstants.seller_home_activity_goods, "normal");
    }

    /**
     * 解析活动商品数据
     */
    private void parseMixSuperData(String response) {
        try {
            JSONObject jsObject = new JSONObject(response);
            boolean success = jsObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                // Stores the reply in the field, so later tile clicks in onClick see the same list
                // that drew the block.
                mListSellerHomeSetMenuBean = gson.fromJson(jsObject.getString("items"), new TypeToken<List<SellerHomeSetMenuBean>>() {
                }.getType());
                updateMixGoodsViews(mListSellerHomeSetMenuBean);
            } else {
                mViewSaveChoice.setVisibility(View.GONE);
                CommonMethod.handleApiException(getMyActivity(), jsObject);
            }

        } catch (Exception e) {
            // Unlike the other sections, a parse exception here also hides the block, so a
            // half-drawn block is not left visible.
            mViewSaveChoice.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    /**
     * 更新视图内容
     */
    private void updateMixGoodsViews(List<SellerHomeSetMenuBean> mListSellerHomeSetMenuBean) {
        // The parameter shadows the field of the same name; parseMixSuperData passes the field, so
        // both refer to one list. Exactly two entries are needed: entry 0 supplies the full-reduce
        // tiles, and entry 1 supplies the ranking images.
        if (mListSellerHomeSetMenuBean == null || mListSellerHomeSetMenuBean.size() != 2) {
            mViewSaveChoice.setVisibility(View.GONE);
        } else {
            mViewSaveChoice.setVisibility(View.VISIBLE);
            // Picks the layout from entry 0: exactly two activity goods gives the first layout.
            // Otherwise the second layout is used, which reads item 0 of entry 0 and items 0 to 2
            // of entry 1.
            if (mListSellerHomeSetMenuBean.get(0).getActivityGoodsList().size() == 2) {
                //满减
                mLlSaveChoiceFirst.setVisibility(View.VISIBLE);
                mLlSaveChoiceSecond.setVisibility(View.GONE);

                // An empty description shows as empty text.
                mTvSaveChoiceFirstReduceTitleOne.setText(TextUtils.isEmpty(mListSellerHomeSetMenuBean.get(0).getActivityGoodsList().get(0).getDescribe()) ? "" : mListSellerHomeSetMenuBean.get(0).getActivityGoodsList().get(0).getDescribe());
                mTvSaveChoiceFirstReduceTitleTwo.setText(TextUtils.isEmpty(mListSellerHomeSetMenuBean.get(0).getActivityGoodsList().get(1).getDescribe()) ? "" : mListSellerHomeSetMenuBean.get(0).getActivityGoodsList().get(1).getDescribe());

                // The picture URLs of the full-reduce tiles have an empty string appended before
                // they are passed to setImageURI.
                mIvSaveChoiceFirstReduceOne.setImageURI(mListSellerHomeSetMenuBean.get(0).getActivityGoodsList().get(0).getPicUrl() + "");
                mIvSaveChoiceFirstReduceTwo.setImageURI(mListSellerHomeSetMenuBean.get(0).getActivityGoodsList().get(1).getPicUrl() + "");

                // The first layout shows two ranking images, items 0 and 1 of entry 1.
                mIvSaveChoiceFirstCupOne.setImageURI(mListSellerHomeSetMenuBean.get(1).getActivityGoodsList().get(0).getPicUrl());
                mIvSaveChoiceFirstCupTwo.setImageURI(mListSellerHomeSetMenuBean.get(1).getActivityGoodsList().get(1).getPicUrl());
            } else {
                mLlSaveChoiceFirst.setVisibility(View.GONE);
                mLlSaveChoiceSecond.setVisibility(View.VISIBLE);

                mTvSaveChoiceSecondReduceTitleOne.setText(TextUtils.isEmpty(mListSellerHomeSetMenuBean.get(0).getActivityGoodsList().get(0).getDescribe()) ? "" : mListSellerHomeSetMenuBean.get(0).getActivityGoodsList().get(0).getDescribe());
                mIvSaveChoiceSecondReduceOne.setImageURI(mListSellerHomeSetMenuBean.get(0).getActivityGoodsList().get(0).getPicUrl() + "");

                // The second layout shows three ranking images, so entry 1 needs at least three
                // items here.
                mIvSaveChoiceSecondCupOne.setImageURI(mListSellerHomeSetMenuBean.get(1).getActivityGoodsList().get(0).getPicUrl());
                mIvSaveChoiceSecondCupTwo.setImageURI(mListSellerHomeSetMenuBean.get(1).getActivityGoodsList().get(1).getPicUrl());
                mIvSaveChoiceSecondCupThree.setImageURI(mListSellerHomeSetMenuBean.get(1).getActivityGoodsList().get(2).getPicUrl());
            }
        }

    }

    /**
     * 接口 品牌
     */
    private void requestBrandData() {

        HashMap<String, String> params = new HashMap<>();
        // The brand request sends the member id, like the banner and promotion requests.
        params.put("memberId", AppConstants.member.getMemberId() + "");
        HgdApi.getRequestInstance().requestDataNew(mScBrand, params, AppConstants.seller_home_brand, "normal");
    }

    /**
     * 解析品牌数据
     */
    private void parseBrandData(String response) {
        try {
            JSONObject jsObject = new JSONObject(response);
            boolean success = jsObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                List<SellerHomeBrandInfoBean> listBrandInfoBean = gson.fromJson(jsObject.getString("items"), new TypeToken<List<SellerHomeBrandInfoBean>>() {
                }.getType());
                // Cached before display, so a later network error can show this list.
                CommonMethod.saveObject(getMyActivity(), "SellerHomeBrandInfoBean", listBrandInfoBean);
                updateBrandViews(listBrandInfoBean);
            } else {
                CommonMethod.handleApiException(getMyActivity(), jsObject);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新视图内容，最多显示十个品牌
     */
    public void updateBrandViews(List<SellerHomeBrandInfoBean> listBrandInfoBean) {
        if (null != listBrandInfoBean && listBrandInfoBean.size() > 0) {
            List<SellerHomeBrandInfoBean> listBrand = new ArrayList<>();
            // Caps at ten brands. Twelve brands give the first ten, which fill two rows of five;
            // ten or fewer are passed on as they are.
            if (listBrandInfoBean.size() > 10) {
                for (int i = 0; i < 10; i++) {
                    listBrand.add(listBrandInfoBean.get(i));
                }
            } else {
                listBrand = listBrandInfoBean;
            }
            mHomeBrandAdapter.updata(listBrand);
        }
    }

    /**
     * 首页商品分类
     */
    private void requestGoodsData() {

        HashMap<String, String> params = new HashMap<>();
        // Goods categories come from their own endpoint; the reply fills both the tab strip and
        // the catalog grid.
        String url = AppConstants.url_seller_home_goods_sort;
        HgdApi.getRequestInstance().requestDataNew(mScGoods, params, url, "normal");
    }

    /**
     * 商品分类解析参数：
     *
     * @param response 返回参数
     */
    protected void parseGoodsData(String response) {

        try {
            JSONObject jsObject = new JSONObject(response);
            final boolean success = jsObject.getBoolean("success");
            // "message" is optional and is used only for a toast when success is false.
            String message = "";
            if (jsObject.has("message")) {
                message = jsObject.getString("message");
            }
            Gson gson = new Gson();
            if (success) {
                // The empty layout is hidden as soon as success is true, even if the category list
                // turns out empty. The previous pager then stays.
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                List<SellerHomeSortBean> listSellerHomeSortBean = gson.fromJson(jsObject.getString("items"), new TypeToken<List<SellerHomeSortBean>>() {
                }.getType());
                if (listSellerHomeSortBean != null && listSellerHomeSortBean.size() > 0) {
                    mListSellerHomeSortBean = listSellerHomeSortBean;
                    updateGoodsViews();
                }
            } else {
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                }
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 商品分类更新数据
     */
    private void updateGoodsViews() {
        // Needs at least one category. parseGoodsData calls this only for a non-empty list, so
        // an empty or null reply leaves the pager with its previous adapter.
        mListSellerHomeSortBean.get(0).setChoose(true);
        // Marks the first category as chosen before the catalog adapter gets the list, matching
        // the tab set to 0 below.
        mHomeCatalogAdapter.updata(mListSellerHomeSortBean);
        // Keeps every other category page alive, for example a limit of 4 for five categories.
        // With a single category the value is 0, which ViewPager raises to its minimum of 1.
        mVpGoods.setOffscreenPageLimit(mListSellerHomeSortBean.size() - 1);
        // The adapter uses the child fragment manager, so category pages belong to this fragment.
        mFAdapter = new FragmentAdapter(getChildFragmentManager());
        mVpGoods.setAdapter(mFAdapter);
        // Binding the tab strip after setAdapter lets it read the page titles from the new
        // adapter.
        mTabLayout.setViewPager(mVpGoods);
        mTabLayout.setCurrentTab(0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page session "首页" (home page) that onResume started, so each start is
        // paired with an end.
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
        // When the fragment is shown again, the translucent status bar is reapplied and the
        // STOCK_MODULE operation is logged again, as in initData.
        if (!hidden) {
            setStatusBar();
            HgdApi.getRequestInstance().userOperate(AppConstants.member != null ? (AppConstants.member.getMemberId() + "") : "", OperationType.STOCK_MODULE.toString());
        }
    }

    @Override
    public void onDestroy() {
        // Drops pending replies, so a late SCORE_DUI_BA_FAIL or SCORE_DUI_BA_SUCCESSFUL message
        // cannot open a page after the fragment is destroyed.
        if (mHandlerSafe != null) {
            mHandlerSafe.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Builds one SellerHomeGoodsCommonFragment per category. It reads mListSellerHomeSortBean on
     * every call, so the count and titles follow the current list.
     */
    private class FragmentAdapter extends FragmentStatePagerAdapter {
        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            LoggerUtil.d(TAG, "getItem position=" + position);
            Bundle bundle = new Bundle();
            // The page receives its category through the "oneLevelId" argument.
            bundle.putInt("oneLevelId", mListSellerHomeSortBean.get(position).getId());
            Fragment mFragment = new SellerHomeGoodsCommonFragment();
            mFragment.setArguments(bundle);
            return mFragment;
        }

        @Override
        public int getCount() {
            return mListSellerHomeSortBean.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab titles are the category names, in list order.
            return mListSellerHomeSortBean.get(position).getName();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE tells ViewPager that every existing page is stale when the
            // data set changes, so pages are rebuilt from the current category list.
            return PagerAdapter.POSITION_NONE;
        }
    }

}
