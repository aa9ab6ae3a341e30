/*
 * Shows a supplier's goods list with keyword search, category, brand and sort filters, paged
 * loading, search history and add-to-cart. Fragment arguments seed the filter fields.
 * onActivityCreated then runs initBundleData, initView, initData and initListener in that order,
 * because each step uses views or adapters made by the one before. Any filter, sort, keyword or
 * refresh change resets the page to 1 and calls requestInitDataNew with downListener, while
 * load-more asks for the next page with upListener. parseListDataNew then replaces or appends
 * adapter data. The filter fields are shared state, read both by the request builder and by the
 * adapters that highlight the current choice.
 */
package com.valratia.sup.ui.store;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.NewCommonDialog;
import com.valratia.handler.HandlerSafe;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.SellerCategoryLeftAdapter;
import com.valratia.seller.bean.SellerGoodsDetailBean;
import com.valratia.seller.bean.SellerGoodsSearchBean;
import com.valratia.seller.bean.SellerSkuAndPrices;
import com.valratia.seller.bean.StockCartEditGoodsBean;
import com.valratia.seller.bean.StockCartEditGoodsRequestBean;
import com.valratia.seller.callback.SellerSelectSpecCallback;
import com.valratia.seller.dialog.SellerSelectSpecXinDialog;
import com.valratia.user.bean.BrandLinkLevelBean;
import com.valratia.user.bean.HomeSortOneBean;
import com.valratia.user.bean.HomeSortThreeBean;
import com.valratia.user.bean.SelectBrandHeaderBean;
import com.valratia.user.bean.SelectBrandListBean;
import com.valratia.user.db.orm.GoodsSearchHistoryBean;
import com.valratia.user.db.orm.GoodsSearchHistoryTotalBean;
import com.valratia.user.util.OptionSearch;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.ClearEditText;
import com.valratia.view.EmptyLayout;
import com.valratia.view.indexlib.IndexBar.bean.BaseIndexPinyinBean;
import com.valratia.view.indexlib.IndexBar.widget.IndexBar;
import com.valratia.view.indexlib.utils.HeaderRecyclerAndFooterWrapperAdapter;
import com.valratia.view.indexlib.utils.ViewHolder;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.FlowLayoutManager;
import com.valratia.view.recyclerview.MultiItemTypeAdapter;
import com.valratia.view.recyclerview.RecycleViewDivider;
import com.valratia.view.wrecycleview.WRecyclerView;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class SupShopGoodsSearchNewFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "SellerGoodsSearchFragment";
    //总库存列表
    private List<SellerGoodsSearchBean> mListTotalGoodsInfoBean = new ArrayList<>();
    //库存列表
    private List<SellerGoodsSearchBean> mListGoodsInfoBean = new ArrayList<>();
    //搜索记录
    private List<GoodsSearchHistoryBean> mListGoodsSearchHistoryBean = new ArrayList<>();
    //排序方式
    private String mStrSort = "viewCntDesc";
    /**
     * Current keyword, sent as "likeName" only when non-empty. The TextWatcher stores a trimmed
     * copy, while initSearch stores the raw edit-text content.
     */
    private String mStrTitle = "";
    /**
     * Category filter ids, any of which may be null. requestInitDataNew sends each non-null one,
     * and getLevelId picks the deepest non-null one for brand requests.
     */
    private Integer mIntOneLevelId;
    private Integer mIntTwoLevelId;
    private Integer mIntThreeLevelId;
    private String mStrBrandName = "品牌";
    /**
     * Receives each text change from the TextWatcher and reports a keyword back through getKeyword
     * on the looper it was built with.
     */
    private OptionSearch mOptionSearch;
    /**
     * Count placed in the single-line cart request. It is set from the tapped item's least
     * quantity, falling back to 1.
     */
    private int mIntGoodsCnt;

    //供应商id
    private Long mLongSupId;
    /**
     * 是否是从搜索框进去的
     */
    private boolean mIsSearch = false;

    //控件
    private ImageView mIvBack, mIvClearSearch, mIvSortDefault, mIvSalesVolume, mIvPriceLow, mIvPriceHigh, mIvBrand, mIvCategory;
    //排序
    private ImageView mIvSortArrow;
    private LinearLayout mLlSearch;
    private ClearEditText mEtSearch;

    private FrameLayout mFlCartCounts;
    /**
     * Placeholder over the goods list for loading, no-data and error states; tapping it reloads
     * page 1.
     */
    private EmptyLayout mFlEmptyData;
    private LinearLayout mLlGoodSort, mLlGoodsCategory, mLlGoodsBrand, mLlNoCategory, mLlNoBrand;

    //分类
    private List<HomeSortOneBean> mListHomeSortOneBean;
    /**
     * Third-level categories of the chosen first-level category, flattened across all its
     * second-level groups. The same list instance is cleared and refilled, then handed to the
     * right-hand adapter.
     */
    private List<HomeSortThreeBean> onThreeLevelsTotal;
    private TextView mTvSortName, mTvCategoryName, mTvBrandName;
    //筛选
    private TextView mTvCartCounts, mTvCancelSearch, mTvSortDefault, mTvSalesVolume, mTvPriceLow, mTvPriceHigh;
    //主数据
    private WRecyclerView mRvMain;
    private GoodsSearchAdapter mGoodsSearchAdapter;
    //分类左侧;分类右侧
    private CategoryLeftAdapter mCategoryAdapterLeft;
    private CategoryRightAdapter mCategoryAdapterRight;
    //搜索记录
    private GoodsSearchHistoryAdapter mGoodsSearchHistoryAdapter;

    /**
     * Goods id used by the detail request and copied into every cart line. It is set when the cart
     * icon of a list item is tapped.
     */
    private Long mLongGoodsId;
    //商品分页
    private int mIntPage = 1;

    /**
     * Kept in a field because the IndexBar drives the brand list through this same manager when a
     * letter is pressed.
     */
    private LinearLayoutManager mLinearLayoutManager;
    //recyclerView
    private RecyclerView mRvCategoryLeft, mRvCategoryRight, mRvSearchRecord;

    private LinearLayout mLlEmptyCategory, mLlCategory, mLlEmptyBrand, mLlBrand, mLlHistorySearch;
    private LinearLayout mLlSaleVolume, mLlSort, mLlSortDefault, mLlPriceLow, mLlPriceHigh, mLlEmptySort;


    /**
     * 品牌
     */
    private RecyclerView mRvBrand;
    private TextView mTvSideBarHint;
    private IndexBar mIndexBar;//indexBar
    /**
     * Wraps the alphabetical brand adapter and adds the hot-brand header row at position 0.
     */
    private HeaderRecyclerAndFooterWrapperAdapter mTotalAdapter;
    private List<SelectBrandListBean> mBodyDatas;//正文数据源
    private List<SelectBrandHeaderBean> mHeaderDatas;//头布局数据源
    /**
     * Header entries followed by body brands. Fed to the IndexBar when hot brands exist, so the
     * header takes its own index slot.
     */
    private List<BaseIndexPinyinBean> mSourceDatas;//数据源 = 头部+正文
    private SelectBrandAdapter mSelectBrandAdapter;
    private SelectHotBrandAdapter mSelectHotBrandAdapter;

    /**
     * mIntBrandId is the brand filter, and both brand adapters also read it for highlighting.
     * mIntLevelId caches the last getLevelId result.
     */
    private Integer mIntBrandId, mIntLevelId;
    /**
     * Record the brand and level ids that were in effect when category and brand data last
     * finished loading.
     */
    private Integer mIntRequestBrandId, mIntRequestLevelId;

    /**
     * 分类
     */
    private SellerCategoryLeftAdapter mSellerCategoryLeftAdapter;
    /**
     * One flag per first-level category, parallel to mListHomeSortOneBean. CategoryLeftAdapter
     * reads it by position, so it must be rebuilt whenever that list changes size.
     */
    private List<Boolean> isClicksCategoryLeft;
    private EmptyLayout mEmptyLayoutSearchRecord;

    /**
     * 品牌
     */
    private List<SelectBrandListBean> mListUnHotBrandBean = new ArrayList<>(), mListHotBrandBean = new ArrayList<>();
    //记录目标项位置
    private int mToPosition;

    //是否需要再次滚动
    private boolean mShouldScroll;
    //数据返回后是否展开对应面板
    private boolean isShowBrand, isShowCategory;

    /**
     * Item whose cart icon was tapped last. The authorization request and its handler read its
     * brand, supplier and shop fields.
     */
    private SellerGoodsSearchBean mSellerGoodsSearchBean;
    /**
     * SKU rows returned by the spec dialog. requestAddCart turns each row with a positive count
     * into a cart line.
     */
    private List<SellerSkuAndPrices> mListSelectSellerSkuAndPrices;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent view; the fragment manager adds the returned view to the
        // container.
        return View.inflate(getActivity(), R.layout.sup_fragment_goods_search_new, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    /**
     * Runs when the fragment is shown or hidden in place. On becoming visible again, such as after
     * returning from a page opened on top, it re-applies the status bar colours and reloads the
     * cart badge.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {//重新查看Fragment
            setStatusBar();
            requestCartCnt();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters here. initView needs the inflated view, initData builds adapters on the
        // views found there, and initListener attaches listeners to those adapters.
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    /**
     * Every argument is optional. A missing key leaves its field at the declared default, so all
     * three level ids and the brand id stay null unless passed.
     */
    private void initBundleData() {
        /**
         * 传递进来的
         */
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("oneLevelId")) {
                mIntOneLevelId = bundle.getInt("oneLevelId");
            }
            if (bundle.containsKey("twoLevelId")) {
                mIntTwoLevelId = bundle.getInt("twoLevelId");
            }
            if (bundle.containsKey("threeLevelId")) {
                mIntThreeLevelId = bundle.getInt("threeLevelId");
            }
            if (bundle.containsKey("brandId")) {
                mIntBrandId = getArguments().getInt("brandId");
            }
            if (bundle.containsKey("brandName")) {
                mStrBrandName = getArguments().getString("brandName");
            }
            if (bundle.containsKey("isSearch")) {
                mIsSearch = bundle.getBoolean("isSearch", false);
            }
            if (bundle.containsKey("supId")) {
                mLongSupId = bundle.getLong("supId");
            }
        }
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mLlSearch = view.findViewById(R.id.ll_search);
        mEtSearch = view.findViewById(R.id.et_search_name);
        mTvCancelSearch = view.findViewById(R.id.tv_cancel);
        //历史搜索记录
        mLlHistorySearch = view.findViewById(R.id.ll_history_search);
        mEmptyLayoutSearchRecord = view.findViewById(R.id.fl_empty_history);
        mIvClearSearch = view.findViewById(R.id.iv_clear_history);

        //搜索记录
        mRvSearchRecord = view.findViewById(R.id.rv_history_search);
        // Each history chip gets 13dp on every side, so two neighbouring chips sit 26dp apart and
        // rows are separated by the same amount.
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        mRvSearchRecord.addItemDecoration(new HistoryItemDecoration(DensityUtils.dip2px(13)));
        mRvSearchRecord.setLayoutManager(flowLayoutManager);

        mLlGoodsCategory = view.findViewById(R.id.ll_goods_category);
        mLlNoCategory = view.findViewById(R.id.ll_no_category);
        mTvCategoryName = view.findViewById(R.id.tv_category_name);
        mIvCategory = view.findViewById(R.id.iv_category);

        mLlGoodSort = view.findViewById(R.id.ll_goods_sort);
        mTvSortName = view.findViewById(R.id.tv_sort_name);
        mIvSortArrow = view.findViewById(R.id.iv_sort);

        mLlGoodsBrand = view.findViewById(R.id.ll_goods_brand);
        mLlNoBrand = view.findViewById(R.id.ll_no_brand);
        mIvBrand = view.findViewById(R.id.iv_brand);
        mTvBrandName = view.findViewById(R.id.tv_brand_name);

        mRvMain = view.findViewById(R.id.rv_goods_list);
        // Vertical goods list with a 1dp light-grey divider between rows.
        mRvMain.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRvMain.addItemDecoration(new RecycleViewDivider(
                getMyActivity(), LinearLayoutManager.VERTICAL,
                DensityUtils.dip2px(getMyActivity(), 1), Color.parseColor("#FFEFEFEF")));

        mFlCartCounts = view.findViewById(R.id.fl_cart_counts);
        mTvCartCounts = view.findViewById(R.id.tv_cart_counts);

        mLlCategory = view.findViewById(R.id.ll_category);
        mRvCategoryLeft = view.findViewById(R.id.rv_category_left);
        mRvCategoryRight = view.findViewById(R.id.rv_category_right);
        mLlEmptyCategory = view.findViewById(R.id.ll_empty_category);

        mLlBrand = view.findViewById(R.id.ll_brand);
        mRvBrand = view.findViewById(R.id.rv_brand);
        // Assigning inside the call keeps the manager available for the IndexBar set up in
        // initData.
        mRvBrand.setLayoutManager(mLinearLayoutManager = new LinearLayoutManager(getMyActivity()));
        mTvSideBarHint = view.findViewById(R.id.tv_letter_hint);
        mIndexBar = view.findViewById(R.id.index_bar);
        mLlEmptyBrand = view.findViewById(R.id.ll_empty_brand);

        /**
         * 筛选
         */
        mLlSort = view.findViewById(R.id.ll_sort);
        mLlSortDefault = view.findViewById(R.id.ll_sort_default);
        mTvSortDefault = view.findViewById(R.id.tv_sort_default);
        // Pre-selects the default sort entry to match the starting value of mStrSort.
        mTvSortDefault.setSelected(true);
        mIvSortDefault = view.findViewById(R.id.iv_sort_default);
        mLlSaleVolume = view.findViewById(R.id.ll_sales_volume);
        mTvSalesVolume = view.findViewById(R.id.tv_sales_volume);
        mIvSalesVolume = view.findViewById(R.id.iv_sales_volume);
        mLlPriceLow = view.findViewById(R.id.ll_price_low);
        mTvPriceLow = view.findViewById(R.id.tv_price_low);
        mIvPriceLow = view.findViewById(R.id.iv_price_low);
        mLlPriceHigh = view.findViewById(R.id.ll_price_high);
        mTvPriceHigh = view.findViewById(R.id.tv_price_high);
        mIvPriceHigh = view.findViewById(R.id.iv_price_high);

        mLlEmptySort = view.findViewById(R.id.ll_empty_sort);
        mFlEmptyData = view.findViewById(R.id.fl_empty_layout);
    }

    private void initData() {
        onThreeLevelsTotal = new ArrayList<>();

        mOptionSearch = new OptionSearch(Looper.myLooper());
        mOptionSearch.setListener(new OptionSearch.IFinishListener() {
            @Override
            public void getKeyword(String keyword) {
                // In search-entry mode an empty keyword reloads the history instead of searching.
                // In direct mode an empty keyword still reloads the list, now without a likeName
                // filter.
                if (mIsSearch) {
                    if (!TextUtils.isEmpty(keyword)) {
                        startSearch();
                    } else {
                        requestSearchRecord();
                    }
                } else {
                    startSearch();
                }
            }
        });

        //分类
        mRvCategoryLeft.setLayoutManager(new LinearLayoutManager(getMyActivity()));
        // Adapters start with no data; the category and brand replies fill them later.
        mCategoryAdapterLeft = new CategoryLeftAdapter(getMyActivity(), null);
        mRvCategoryLeft.setAdapter(mCategoryAdapterLeft);

        mRvCategoryRight.setLayoutManager(new LinearLayoutManager(getMyActivity()));
        mCategoryAdapterRight = new CategoryRightAdapter(getMyActivity(), null);
        mRvCategoryRight.setAdapter(mCategoryAdapterRight);

        //品牌
        mSourceDatas = new ArrayList<>();
        mHeaderDatas = new ArrayList<>();
        // Placeholder hot header holding one loading brand with id -1, so the header row exists
        // before brand data arrives. initBrandData swaps in the real hot list.
        List<SelectBrandListBean> headerList1 = new ArrayList<>();
        SelectBrandListBean selectBrandListBean = new SelectBrandListBean();
        selectBrandListBean.setBrandName("获取中");
        selectBrandListBean.setBrandId(-1);
        headerList1.add(selectBrandListBean);
        mHeaderDatas.add(new SelectBrandHeaderBean(headerList1, "热销", "热销"));
        mSourceDatas.addAll(mHeaderDatas);
        mSelectBrandAdapter = new SelectBrandAdapter(getMyActivity(), mBodyDatas);
        // Each time the header is bound, it builds a nested list of hot brands. Its click handler
        // closes the panels, sets the brand filter, redraws the highlight and reloads page 1.
        mTotalAdapter = new HeaderRecyclerAndFooterWrapperAdapter(mSelectBrandAdapter) {
            @Override
            protected void onBindHeaderHolder(ViewHolder holder, int headerPos, int layoutId, Object o) {
                switch (layoutId) {
                    case R.layout.layout_select_brand:
                        final SelectBrandHeaderBean selectBrandHeaderBean = (SelectBrandHeaderBean) o;
                        //布置头部的RecyclerView
                        RecyclerView recyclerView = holder.getView(R.id.rv_brand);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getMyActivity()));
                        mSelectHotBrandAdapter = new SelectHotBrandAdapter(getMyActivity(), selectBrandHeaderBean.getBrandList());
                        recyclerView.setAdapter(mSelectHotBrandAdapter);
                        //recyclerView的item点击事件
                        mSelectHotBrandAdapter.setOnItemClickListener(new com.valratia.view.indexlib.utils.OnItemClickListener() {
                            @Override
                            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                                LoggerUtil.d(SupShopGoodsSearchNewFragment.TAG, "热销点击position=" + position);
                                SelectBrandListBean selectBrandListBean = mSelectHotBrandAdapter.getItem(position);
                                mySetShowArrow(0, true);
                                if (selectBrandListBean != null) {
                                    mIntBrandId = selectBrandListBean.getBrandId();
                                    mTotalAdapter.notifyDataSetChanged();
                                    requestInitDataNew(downListener, mIntPage = 1);
                                }
                            }

                            @Override
                            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                                return false;
                            }
                        });
                        break;
                }
            }
        };
        //设置头部
        mTotalAdapter.setHeaderView(0, R.layout.layout_select_brand, mHeaderDatas.get(0));
        mRvBrand.setAdapter(mTotalAdapter);

        //为IndexBar添加数据和如果显示Toast则进行传值
        mIndexBar.setPressedShowTextView(mTvSideBarHint)//设置HintTextView
                .setNeedRealIndex(true)//设置需要真实的索引
                .setLayoutManager(mLinearLayoutManager)//设置RecyclerView的LayoutManager
                .setHeaderViewCount(mTotalAdapter.getHeaderViewCount() - mHeaderDatas.size());

        //总库存
        mGoodsSearchAdapter = new GoodsSearchAdapter(getMyActivity(), null);
        mRvMain.setAdapter(mGoodsSearchAdapter);
        //搜索
        mGoodsSearchHistoryAdapter = new GoodsSearchHistoryAdapter(getMyActivity(), null);
        mRvSearchRecord.setAdapter(mGoodsSearchHistoryAdapter);

        // Both panel datasets load in the background at start. isShowCategory and isShowBrand are
        // still false, so neither panel opens when the data arrives.
        requestCategoryData();
        requestBrandData();

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLlSearch.getLayoutParams();
        // Search entry hides back, shows cancel and puts the search box margin on the left. It
        // shows the keyboard after 500ms, giving the layout time to attach first.
        if (mIsSearch) {//从搜索框
            mIvBack.setVisibility(View.GONE);
            mTvCancelSearch.setVisibility(View.VISIBLE);
            layoutParams.setMargins(DensityUtils.dip2px(16f), DensityUtils.dip2px(12f), 0, DensityUtils.dip2px(9f));
            requestSearchRecord();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    CommonMethod.showSoftInputFromWindow(getMyActivity(), mEtSearch);
                }
            }, 500);
        } else {//直接进入搜索列表
            // Direct entry hides history, shows back, puts the margin on the right and loads the
            // first page at once.
            mLlHistorySearch.setVisibility(View.GONE);

            mIvBack.setVisibility(View.VISIBLE);
            mTvCancelSearch.setVisibility(View.GONE);
            layoutParams.setMargins(0, DensityUtils.dip2px(12f), DensityUtils.dip2px(20f), DensityUtils.dip2px(9f));

            startSearch();
        }
    }

    /**
     * Wires all click, text and scroll listeners. It uses adapters created in initData, so it must
     * run after it.
     */
    private void initListener() {
        mIvClearSearch.setOnClickListener(this);

        mIvBack.setOnClickListener(this);
        mTvCancelSearch.setOnClickListener(this);
        mFlCartCounts.setOnClickListener(this);
        mLlGoodsCategory.setOnClickListener(this);
        mLlGoodsBrand.setOnClickListener(this);
        mLlGoodSort.setOnClickListener(this);//排序
        mLlEmptyCategory.setOnClickListener(this);
        mLlEmptyBrand.setOnClickListener(this);
        mLlSortDefault.setOnClickListener(this);//默认排序
        mLlSaleVolume.setOnClickListener(this);//销量排序
        mLlPriceLow.setOnClickListener(this);//价格从低到高排序
        mLlPriceHigh.setOnClickListener(this);//价格从高到低排序
        mLlEmptySort.setOnClickListener(this);//排序空白处

        mEmptyLayoutSearchRecord.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty history placeholder shows the loading state and asks for the
                // history again.
                mEmptyLayoutSearchRecord.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestSearchRecord();
            }
        });
        mRvBrand.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Second step of smoothMoveToPosition. Once the first scroll changes state the
                // target should be on screen, so this call takes the in-view branch and aligns the
                // item to the top.
                super.onScrollStateChanged(recyclerView, newState);
                //在这里进行第二次滚动（最后的100米！）
                if (mShouldScroll) {
                    mShouldScroll = false;
                    smoothMoveToPosition(mRvBrand, mToPosition);
                }
            }
        });

        /**
         * 分类
         */
        mCategoryAdapterLeft.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Choosing a first-level category clears the second-level id. It clears the
                // third-level id only when a different first level is chosen, so reopening the
                // same group keeps its third-level highlight. The list reloads only when a
                // third-level item is picked.
                HomeSortOneBean homeSortOneBean = mCategoryAdapterLeft.getItem(position);
                if (homeSortOneBean != null) {
                    mIntTwoLevelId = null;
                    if (homeSortOneBean.getId() != null && !homeSortOneBean.getId().equals(mIntOneLevelId)) {
                        mIntThreeLevelId = null;
                    }
                    mIntOneLevelId = homeSortOneBean.getId();

                    // Every flag is cleared first, so the toggle on the next line always marks the
                    // tapped row true.
                    for (int i = 0; i < isClicksCategoryLeft.size(); i++) {
                        isClicksCategoryLeft.set(i, false);
                    }
                    isClicksCategoryLeft.set(position, !isClicksCategoryLeft.get(position));
                    mCategoryAdapterLeft.setClickData(isClicksCategoryLeft);
                    mCategoryAdapterLeft.notifyDataSetChanged();

                    // Flattens the third-level list of every non-null second-level group. For
                    // example, groups of 3 and 2 items give 5 rows on the right.
                    onThreeLevelsTotal.clear();
                    if (homeSortOneBean.getOnTwoLevels() != null && homeSortOneBean.getOnTwoLevels().size() > 0) {
                        for (int i = 0; i < homeSortOneBean.getOnTwoLevels().size(); i++) {
                            if (homeSortOneBean.getOnTwoLevels().get(i) != null
                                    && homeSortOneBean.getOnTwoLevels().get(i).getOnThreeLevels() != null) {
                                onThreeLevelsTotal.addAll(homeSortOneBean.getOnTwoLevels().get(i).getOnThreeLevels());
                            }
                        }
                    }
                    mCategoryAdapterRight.updata(onThreeLevelsTotal);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        mCategoryAdapterRight.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Picking a third-level category closes the panels and reloads page 1. The
                // first-level id is kept, so the request carries both oneLevel and threeLevel.
                HomeSortThreeBean homeSortThreeBean = mCategoryAdapterRight.getItem(position);
                mySetShowArrow(0, true);
                if (homeSortThreeBean != null) {
                    mIntTwoLevelId = null;
                    mIntThreeLevelId = homeSortThreeBean.getId();
                    mCategoryAdapterRight.notifyDataSetChanged();

                    requestInitDataNew(downListener, mIntPage = 1);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        /**
         * 品牌
         */
        mSelectBrandAdapter.setOnItemClickListener(new com.valratia.view.indexlib.utils.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                // Picking a body brand closes the panels, sets the brand filter, redraws both
                // brand lists through the wrapper and reloads page 1.
                LoggerUtil.d(TAG, "品牌普通点击position=" + position);
                SelectBrandListBean selectBrandListBean = mSelectBrandAdapter.getItem(position);
                mySetShowArrow(0, true);
                if (selectBrandListBean != null) {
                    mIntBrandId = selectBrandListBean.getBrandId();
                    mTotalAdapter.notifyDataSetChanged();

                    requestInitDataNew(downListener, mIntPage = 1);
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }
        });

        /**
         * 搜索
         */
        mGoodsSearchHistoryAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The history keyword is written into the edit text. That fires afterTextChanged,
                // which hands it to OptionSearch, so the search starts from there rather than
                // here.
                mLlHistorySearch.setVisibility(View.GONE);
                if (mGoodsSearchHistoryAdapter != null) {
                    GoodsSearchHistoryBean data = mGoodsSearchHistoryAdapter.getItem(position);
                    mStrTitle = data.getKeyword();
                }
                mEtSearch.setText(mStrTitle);
                mEtSearch.setSelection(mEtSearch.getText().length());

                if (getActivity() != null) {
                    UIUtil.hideKeyboard(getActivity());
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key runs initSearch. Returning false lets the editor
                // continue its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    initSearch();

                    if (getActivity() != null) {
                        UIUtil.hideKeyboard(getActivity());
                    }
                }
                return false;
            }
        });

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stores the trimmed text. The history panel shows only in search-entry mode with
                // empty text, and in both modes empty text drops focus and hides the keyboard.
                mStrTitle = s.toString().trim();
                if (mIsSearch) {
                    if (TextUtils.isEmpty(mStrTitle)) {
                        mLlHistorySearch.setVisibility(View.VISIBLE);
                        mEtSearch.clearFocus();
                        UIUtil.hideKeyboard(getMyActivity());
                    } else {
                        mLlHistorySearch.setVisibility(View.GONE);
                    }
                } else {
                    mLlHistorySearch.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(mStrTitle)) {
                        mEtSearch.clearFocus();
                        UIUtil.hideKeyboard(getMyActivity());
                    }
                }
                // Every edit, including one that empties the field, is passed on; getKeyword
                // decides whether that means searching or reloading history.
                mOptionSearch.optionSearch(mStrTitle);
            }
        });

        mFlEmptyData.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFlEmptyData.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestInitDataNew(downListener, mIntPage = 1);
            }
        });

        mRvMain.setXRecyclerViewListener(new WRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page 1 through downListener.
                requestInitDataNew(downListener, mIntPage = 1);
            }
        });
        mGoodsSearchAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the next page without changing mIntPage. parseListDataNew advances it
                // only when that page has items, so a failed or empty load retries the same page
                // number.
                requestInitDataNew(upListener, mIntPage + 1);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear_history:
                // Action 1 in showCommonDialog clears the history once confirmed.
                showCommonDialog(1, "确定删除全部历史记录");
                break;
            case R.id.iv_back:
            case R.id.tv_cancel:
                popBack(null);
                break;

            case R.id.fl_cart_counts:
                // Opens the cart page with isFrom set to false.
                Bundle cartBundle = new Bundle();
                cartBundle.putBoolean("isFrom", false);
                openPage("seller_goods_carts", cartBundle, true);
                break;
            case R.id.ll_goods_sort:
                // The sort header toggles its panel: if it is open all panels close, otherwise the
                // sort panel opens.
                if (mLlSort.getVisibility() == View.VISIBLE) {
                    mySetShowArrow(0, true);
                } else {
                    mySetShowArrow(3, true);
                }
                break;
            case R.id.ll_goods_category:
                // When the category panel is closed, this marks that it should open, shows the
                // wait dialog and reloads categories filtered by the current brand.
                // initCategoryData opens the panel when the reply arrives.
                if (mLlCategory.getVisibility() == View.VISIBLE) {
                    mySetShowArrow(0, true);
                } else {
                    isShowCategory = true;
                    showWaitDialog();
                    requestCategoryData();
                }
                break;
            case R.id.ll_goods_brand:
                // Same as categories, but brands are filtered by the current deepest category
                // level.
                if (mLlBrand.getVisibility() == View.VISIBLE) {
                    mySetShowArrow(0, true);
                } else {
                    isShowBrand = true;
                    showWaitDialog();
                    requestBrandData();
                }
                break;
            case R.id.ll_empty_category:
            case R.id.ll_empty_brand:
            case R.id.ll_empty_sort:
                // A tap on the area below any open panel closes all panels.
                mySetShowArrow(0, true);
                break;

            // Each sort row clears the accumulated list, stores its sort key and reloads page 1.
            // It then marks itself selected, which also closes the sort panel.
            case R.id.ll_sort_default:
                mListTotalGoodsInfoBean.clear();
                mStrSort = "viewCntDesc";
                requestInitDataNew(downListener, mIntPage = 1);
                setSortData(mIvSortDefault, mTvSortDefault);
                break;
            case R.id.ll_sales_volume:
                mListTotalGoodsInfoBean.clear();
                mStrSort = "setCntDesc";
                requestInitDataNew(downListener, mIntPage = 1);
                setSortData(mIvSalesVolume, mTvSalesVolume);
                break;
            case R.id.ll_price_low:
                mListTotalGoodsInfoBean.clear();
                mStrSort = "priceAsc";
                requestInitDataNew(downListener, mIntPage = 1);
                setSortData(mIvPriceLow, mTvPriceLow);
                break;
            case R.id.ll_price_high:
                mListTotalGoodsInfoBean.clear();
                mStrSort = "priceDesc";
                requestInitDataNew(downListener, mIntPage = 1);
                setSortData(mIvPriceHigh, mTvPriceHigh);
                break;
            default:
                break;
        }
    }

    /**
     * Confirmation dialog whose callback acts only when it reports position 1. Action 1 clears
     * history; action 2 queries brand authorization for the last tapped item.
     */
    private void showCommonDialog(final int action, final String content) {
        NewCommonDialog newCommonDialog = new NewCommonDialog(getMyActivity(), content);
        newCommonDialog.setCancelable(true);
        newCommonDialog.setCanceledOnTouchOutside(true);
        newCommonDialog.show();
        newCommonDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int position) {
                if (position == 1) {
                    if (action == 1) {
                        requestClearSearchRecord();
                    } else if (action == 2) {
                        requestIsAccredit();
                    }
                }
            }
        });
    }

    /**
     * Category request, filtered by the selected brand when one is set. It shares its URL with
     * requestBrandData; the two differ by parameters and by the callback that parses the reply.
     */
    private void requestCategoryData() {
        HashMap<String, String> params = new HashMap<>();
        if (mIntBrandId != null) {
            params.put("brandId", "" + mIntBrandId);
        }
        params.put("supId", "" + mLongSupId);

        String url = AppConstants.url_seller_brand;
        HgdApi.getRequestInstance().requestDataNew(mScCategory, params, url, "normal");
    }


    /**
     * Returns the deepest non-null category id and caches it in mIntLevelId. For example, one 5,
     * two null, three 12 gives 12, while one 5 with the others null gives 5.
     */
    private Integer getLevelId() {
        if (mIntThreeLevelId != null) {
            mIntLevelId = mIntThreeLevelId;
        } else if (mIntTwoLevelId != null) {
            mIntLevelId = mIntTwoLevelId;
        } else if (mIntOneLevelId != null) {
            mIntLevelId = mIntOneLevelId;
        } else {
            mIntLevelId = null;
        }
        return mIntLevelId;
    }

    /**
     * Brand request, filtered by that deepest level when one is set, sent as "level".
     */
    private void requestBrandData() {
        HashMap<String, String> params = new HashMap<>();
        if ((mIntLevelId = getLevelId()) != null) {
            params.put("level", "" + mIntLevelId);
        }
        params.put("supId", "" + mLongSupId);

        String url = AppConstants.url_seller_brand;
        HgdApi.getRequestInstance().requestDataNew(mScBrand, params, url, "normal");
    }

    //分类
    protected void parseCategoryData(String httpResponse) {
        // Reads "success". On success it takes the level tree from "data" and rebuilds the
        // category panel; otherwise it shows the server message if there is one. A parse error is
        // printed and leaves the panel as it was.
        try {
            JSONObject json = new JSONObject(httpResponse);
            boolean success = json.getBoolean("success");
            String message = "";
            if (success) {
                Gson gson = new Gson();
                BrandLinkLevelBean brandLinkLevelBean = gson.fromJson(json.getString("data"), BrandLinkLevelBean.class);
                mListHomeSortOneBean = brandLinkLevelBean.getLevels();
                initCategoryData();
            } else {
                message = json.has("message") ? json.getString("message") : "";
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(getActivity(), message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //品牌
    protected void parseBrandData(String httpResponse) {
        try {
            JSONObject json = new JSONObject(httpResponse);
            boolean success = json.getBoolean("success");
            String message = "";
            if (success) {
                Gson gson = new Gson();
                BrandLinkLevelBean brandLinkLevelBean = gson.fromJson(json.getString("data"), BrandLinkLevelBean.class);
                // Null hot or non-hot lists become empty lists, so initBrandData can take sizes
                // and add them without null checks.
                mListUnHotBrandBean = brandLinkLevelBean.getUnSellHot() == null ? new ArrayList<SelectBrandListBean>() : brandLinkLevelBean.getUnSellHot();
                mListHotBrandBean = brandLinkLevelBean.getSellHot() == null ? new ArrayList<SelectBrandListBean>() : brandLinkLevelBean.getSellHot();
                initBrandData();
            } else {
                message = json.has("message") ? json.getString("message") : "";
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(getActivity(), message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initCategoryData() {
        // Builds one false flag per first-level category and marks the one whose id equals
        // mIntOneLevelId; if several matched, the last one's position would be kept.
        if (mListHomeSortOneBean != null && mListHomeSortOneBean.size() != 0) {
            isClicksCategoryLeft = new ArrayList<>();
            int position = 0;
            boolean flag = false;
            for (int i = 0; i < mListHomeSortOneBean.size(); i++) {
                isClicksCategoryLeft.add(i, false);
                if (mIntOneLevelId != null && mIntOneLevelId.equals(mListHomeSortOneBean.get(i).getId())) {
                    isClicksCategoryLeft.set(i, true);
                    position = i;
                    flag = true;
                }
            }

            mCategoryAdapterLeft.setClickData(isClicksCategoryLeft);
            mCategoryAdapterLeft.updata(mListHomeSortOneBean);
            if (flag) {
                // When the preset first-level category is found, the left adapter's own click
                // listener is reused to select it. That also fills the right-hand list and keeps
                // the third-level id for the same group.
                MultiItemTypeAdapter.OnItemClickListener onItemClickListener = mCategoryAdapterLeft.getOnItemClickListener();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(mRvCategoryLeft, null, position);
                }
            } else {
                // With no preset match, the right list shows the first group's third-level
                // categories while no left row is marked.
                onThreeLevelsTotal.clear();
                HomeSortOneBean homeSortOneBean = mListHomeSortOneBean.get(0);
                if (homeSortOneBean.getOnTwoLevels() != null && homeSortOneBean.getOnTwoLevels().size() > 0) {
                    for (int i = 0; i < homeSortOneBean.getOnTwoLevels().size(); i++) {
                        if (homeSortOneBean.getOnTwoLevels().get(i) != null
                                && homeSortOneBean.getOnTwoLevels().get(i).getOnThreeLevels() != null) {
                            onThreeLevelsTotal.addAll(homeSortOneBean.getOnTwoLevels().get(i).getOnThreeLevels());
                        }
                    }
                }
                mCategoryAdapterRight.updata(onThreeLevelsTotal);
            }

            mIntRequestBrandId = mIntBrandId;

            if (isShowCategory) {
                mySetShowArrow(1, true);
            }
        } else {
            // Empty category data opens the panel with the no-category placeholder, but only if
            // the user asked for the panel.
            if (isShowCategory) {
                mySetShowArrow(1, false);
            }
        }
    }

    private void initBrandData() {
        // With both brand lists empty, the brand panel opens only if requested and no lists
        // change.
        if ((mListUnHotBrandBean == null || mListUnHotBrandBean.size() <= 0) && (mListHotBrandBean == null || mListHotBrandBean.size() == 0)) {
            if (isShowBrand) {
                mySetShowArrow(2, false);
            }
        } else {
            // Non-hot brands become the alphabetical body, sorted by the IndexBar data helper.
            // This keeps rows with the same letter tag together, which SelectBrandAdapter relies
            // on when placing letter headers.
            mBodyDatas = mListUnHotBrandBean;
            mIndexBar.setNeedRealIndex(true);
            mIndexBar.getDataHelper().sortSourceDatas(mBodyDatas);
            mSelectBrandAdapter.setDatas(mBodyDatas);
            mTotalAdapter.notifyDataSetChanged();

            mSourceDatas.clear();
            mSourceDatas.addAll(mHeaderDatas);
            mSourceDatas.addAll(mBodyDatas);
            // Without hot brands the index covers only the body. With them it covers header plus
            // body, so the hot header gets its own index entry.
            if (mListHotBrandBean == null || mListHotBrandBean.size() == 0) {
                mIndexBar.setSourceDatas(mBodyDatas)//设置数据
                        .invalidate();
            } else {
                mIndexBar.setSourceDatas(mSourceDatas)//设置数据
                        .invalidate();
            }
            // Replaces the placeholder hot list inside the header entry and rebinds just the
            // header row at position 0.
            mHeaderDatas.get(0).setBrandList(mListHotBrandBean);
            mTotalAdapter.notifyItemRangeChanged(0, 1);

            // 获得所有品牌
            List<SelectBrandListBean> listBrandBean = new ArrayList<>();
            listBrandBean.addAll(mListHotBrandBean);
            listBrandBean.addAll(mListUnHotBrandBean);
            int position = 0;
            boolean flag = false;
            for (int i = 0; i < listBrandBean.size(); i++) {
                if (mIntBrandId != null && mIntBrandId.equals(listBrandBean.get(i).getBrandId())) {
                    position = i;
                    flag = true;
                }
            }

            if (flag) {
                LoggerUtil.d(TAG, "mIntPosition=" + position);
                if (position < mListHotBrandBean.size()) {
                    smoothMoveToPosition(mRvBrand, 0);
                } else {
                    smoothMoveToPosition(mRvBrand, position - mListHotBrandBean.size());
                }
            }

            /**
             * 品牌显示
             */
            mIntRequestLevelId = mIntLevelId;
            if (isShowBrand) {
                mySetShowArrow(2, true);
            }
        }
    }

    /**
     * 滑动到指定位置
     *
     * @param mRecyclerView
     * @param position
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
        // 第一个可见位置
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        // Handles three cases against the visible range. With rows 10 to 18 visible, target 14
        // gives movePosition 4, and the list scrolls by the fifth child's top so item 14 reaches
        // the top. Target 5 needs only smoothScrollToPosition. Target 30 is only brought into view
        // by the first scroll, so mToPosition and mShouldScroll hand the rest to the scroll
        // listener.
        if (position < firstItem) {
            // 第一种可能:跳转位置在第一个可见位置之前
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 第二种可能:跳转位置在第一个可见位置与最后一个可见位置之间
            int movePosition = position - firstItem;
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 第三种可能:跳转位置在最后可见项之后
            // 则先调用smoothScrollToPosition将要跳转的位置滚动到可见位置(同时也是大于可见位置的临界点位置)
            mRecyclerView.smoothScrollToPosition(position);
            // 再通过onScrollStateChanged控制再次调用smoothMoveToPosition，执行上一个判断中的方法
            mToPosition = position;
            mShouldScroll = true;
        }
    }

    ////////////////////////////////////////////////////////////////////分类-搜索

    /**
     * 商品列表
     */
    protected void parseListDataNew(String httpResponse, final MODE refreshMode) {
        // Handles both page-1 and next-page replies; the mode chooses between replacing and
        // appending.
        try {
            JSONObject json = new JSONObject(httpResponse);
            boolean success = json.getBoolean("success");
            if (success) {
                mFlEmptyData.setErrorType(EmptyLayout.HIDE_LAYOUT);
                Gson gson = new Gson();
                // Items come from the top-level "items" field. A missing field throws and lands in
                // the catch, where the mode chooses the error display.
                mListGoodsInfoBean = gson.fromJson(json.getString("items"),
                        new TypeToken<List<SellerGoodsSearchBean>>() {
                        }.getType());

                // Page-1 reply resets the page and the accumulated list and swaps the adapter
                // data. It shows the no-data placeholder when the page is empty or null.
                if (refreshMode == MODE.DOWN) {
                    mIntPage = 1;
                    mListTotalGoodsInfoBean.clear();
                    mGoodsSearchAdapter.setNewData(mListGoodsInfoBean);
                    if (mListGoodsInfoBean == null || mListGoodsInfoBean.size() <= 0) {
                        mFlEmptyData.setErrorType(EmptyLayout.NODATA);
                    }
                } else if (refreshMode == MODE.UP) {
                    // Next-page reply: a non-empty page advances mIntPage and is appended; an
                    // empty or null page tells the adapter there is no more.
                    if (mListGoodsInfoBean != null && mListGoodsInfoBean.size() > 0) {
                        mIntPage++;
                        mGoodsSearchAdapter.addData(mListGoodsInfoBean);
                        mGoodsSearchAdapter.loadMoreComplete();
                    } else {
                        mGoodsSearchAdapter.loadMoreEnd();
                    }
                }

                // Runs after the DOWN clear, so after a page-1 reply the accumulated list holds
                // exactly that page.
                if (mListGoodsInfoBean != null && mListGoodsInfoBean.size() > 0) {
                    mListTotalGoodsInfoBean.addAll(mListGoodsInfoBean);
                }
            } else {
                // Failure keeps the shown data. A page-1 failure shows the error placeholder, a
                // next-page failure marks load-more failed, and the API helper handles the error
                // body.
                if (refreshMode == MODE.DOWN) {
                    mFlEmptyData.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    mGoodsSearchAdapter.loadMoreFail();
                }
                CommonMethod.handleApiException(getMyActivity(), json);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (refreshMode == MODE.DOWN) {
                mFlEmptyData.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                mGoodsSearchAdapter.loadMoreFail();
            }
        }
    }

    /**
     * Callback for page-1 loads. It stops the refresh and load-more indicators before parsing or
     * showing the network error.
     */
    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            mFlEmptyData.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String httpResponse, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parseListDataNew(httpResponse, MODE.DOWN);
        }
    };

    /**
     * Callback for next-page loads. A network error marks load-more failed and leaves the list and
     * mIntPage unchanged.
     */
    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            mGoodsSearchAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(String httpResponse, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parseListDataNew(httpResponse, MODE.UP);
        }
    };

    /**
     * The category and brand callbacks first hide the wait dialog shown by header taps. On error
     * they show a generic toast and no panel opens.
     */
    private StringCallback mScCategory = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String httpResponse, int id) {
            hideWaitDialog();
            parseCategoryData(httpResponse);
        }
    };

    private StringCallback mScBrand = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String httpResponse, int id) {
            hideWaitDialog();
            parseBrandData(httpResponse);
        }
    };

    /**
     * Builds the goods list query from the shared filter state, adding each filter only when it is
     * set. For example, keyword "tea", brand 8, three-level 12, sort priceAsc and page 1 give
     * memberId, likeName=tea, brandId=8, threeLevel=12, sort=priceAsc, supId and page=1, with no
     * first- or second-level parameter. AppConstants.member must be set before this runs.
     */
    private void requestInitDataNew(StringCallback stringCallback, int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", "" + AppConstants.member.getMemberId());
        if (mStrTitle != null && !TextUtils.isEmpty(mStrTitle)) {
            params.put("likeName", mStrTitle);
        }
        if (mIntBrandId != null) {
            params.put("brandId", "" + mIntBrandId);
        }
        if (mIntOneLevelId != null) {
            params.put("oneLevel", "" + mIntOneLevelId);
        }
        if (mIntTwoLevelId != null) {
            params.put("twoLevel", "" + mIntTwoLevelId);
        }
        if (mIntThreeLevelId != null) {
            params.put("threeLevel", "" + mIntThreeLevelId);
        }
        if (mStrSort != null && !TextUtils.isEmpty(mStrSort)) {
            params.put("sort", mStrSort);
        }
        params.put("supId", "" + mLongSupId);
        params.put("page", "" + page);

        String url = AppConstants.url_seller_goods_list;
        HgdApi.getRequestInstance().requestDataNew(stringCallback, params, url, "normal");
    }

    ////////////////////////////////////////////////////////////////////分类-搜索

    ////////////////////////////////////////////////////////////////////搜索记录

    private void requestSearchRecord() {
        // History request for the "PURCHASE" type of this supplier; both branches of
        // recordListener hide the wait dialog again.
        showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "PURCHASE");
        params.put("supId", "" + mLongSupId);

        String url = AppConstants.goods_search_history_new;
        HgdApi.getRequestInstance().requestDataNew(recordListener, params, url, "normal");
    }

    private StringCallback recordListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            // A network failure puts the history placeholder into the same state used for an empty
            // list.
            mEmptyLayoutSearchRecord.setErrorType(7);
        }

        @Override
        public void onResponse(String httpResponse, int id) {
            hideWaitDialog();
            parserSearchRecordData(httpResponse);
        }
    };

    private void parserSearchRecordData(String httpResponse) {
        try {
            JSONObject json = new JSONObject(httpResponse);
            boolean success = json.getBoolean("success");
            if (success) {
                mEmptyLayoutSearchRecord.setErrorType(EmptyLayout.HIDE_LAYOUT);
                Gson gson = new Gson();
                // The history bean is read from the whole reply, not from a "data" field. An empty
                // or missing list, a failure flag or a parse error all set the same placeholder
                // state as onError.
                GoodsSearchHistoryTotalBean goodsSearchHistoryTotalBean = gson.fromJson(httpResponse, GoodsSearchHistoryTotalBean.class);
                mListGoodsSearchHistoryBean = goodsSearchHistoryTotalBean.getItems();
                if (mListGoodsSearchHistoryBean != null && mListGoodsSearchHistoryBean.size() > 0) {
                    mGoodsSearchHistoryAdapter.updata(mListGoodsSearchHistoryBean);
                } else {
                    mEmptyLayoutSearchRecord.setErrorType(7);
                }
            } else {
                mEmptyLayoutSearchRecord.setErrorType(7);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mEmptyLayoutSearchRecord.setErrorType(7);
        }
    }

    /**
     * Clears history of the same type and supplier; a network failure shows a toast and changes
     * nothing on screen.
     */
    private void requestClearSearchRecord() {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "PURCHASE");
        params.put("supId", "" + mLongSupId);

        String url = AppConstants.clear_search_history;
        HgdApi.getRequestInstance().requestDataNew(clearListener, params, url, "true");
    }

    private StringCallback clearListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            UIUtil.showToast("清空历史记录失败");
        }

        @Override
        public void onResponse(String httpResponse, int id) {
            parserClearSearchRecordData(httpResponse);
        }
    };

    private void parserClearSearchRecordData(String httpResponse) {
        try {
            JSONObject json = new JSONObject(httpResponse);
            boolean success = json.getBoolean("success");
            String message = "";
            // On success, empties the local list, refreshes the adapter and shows the empty
            // placeholder. On failure, shows the server message or a default text.
            if (success) {
                mListGoodsSearchHistoryBean.clear();
                mGoodsSearchHistoryAdapter.updata(mListGoodsSearchHistoryBean);
                mEmptyLayoutSearchRecord.setErrorType(7);
            } else {
                message = json.has("message") ? json.getString("message") : "";
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                } else {
                    UIUtil.showToast(R.string.clear_history_fail);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast(R.string.clear_history_fail);
        }
    }
    ////////////////////////////////////////////////////////////////////搜索记录

    //查询授权
    private void requestIsAccredit(){
        // Needs mSellerGoodsSearchBean, set by the list item's cart tap. A null brand id is sent
        // as an empty string, and the result comes back as a message to mHandlerSafe.
        showWaitDialog();
        HgdApi.getRequestInstance().brandIsAccredit(
                mSellerGoodsSearchBean.getBrandId() == null ? "" : mSellerGoodsSearchBean.getBrandId() + "",
                mSellerGoodsSearchBean.getSupId() + "",
                mHandlerSafe);
    }


    protected void initSearch() {
        /**
         * 搜索框
         */
        mStrTitle = mEtSearch.getText().toString();
        if (!TextUtils.isEmpty(mStrTitle)) {
            mLlHistorySearch.setVisibility(View.GONE);
            requestInitDataNew(downListener, mIntPage = 1);
        } else {
            UIUtil.showToast(getActivity(), "请输入搜索内容！");
        }
    }

    /**
     * 开始搜索(列表)
     */
    private void startSearch() {
        // Loads page 1 with whatever keyword and filters are currently set.
        requestInitDataNew(downListener, mIntPage = 1);
    }

    /**
     * 排序
     *
     * @param ivType
     * @param tvName
     */
    private void setSortData(ImageView ivType, TextView tvName) {
        // Clears all four ticks and selections, then marks the chosen row. The sort header turns
        // grey with a small down arrow and the sort panel closes; the other headers are not
        // restyled.
        mIvSortDefault.setVisibility(View.INVISIBLE);
        mIvSalesVolume.setVisibility(View.INVISIBLE);
        mIvPriceLow.setVisibility(View.INVISIBLE);
        mIvPriceHigh.setVisibility(View.INVISIBLE);

        mTvSortDefault.setSelected(false);
        mTvSalesVolume.setSelected(false);
        mTvPriceHigh.setSelected(false);
        mTvPriceLow.setSelected(false);

        ivType.setVisibility(View.VISIBLE);
        tvName.setSelected(true);

        mTvSortName.setTextColor(Color.parseColor("#838383"));
        mIvSortArrow.setImageResource(R.mipmap.arrow_down_grey_small);

        mLlSort.setVisibility(View.GONE);
    }

    /**
     * 方法说明:分类、品牌、筛选的显示隐藏
     */
    private void mySetShowArrow(int sign, final boolean isSelected) {
        // Sign 0 closes all three panels; 1 opens category, 2 brand and 3 sort, each closing the
        // other two and colouring only the opened header. isSelected is read only in case 1, where
        // false reveals the no-category placeholder. Any other sign changes nothing.
        switch (sign) {
            case 0://全隐藏
                mLlCategory.setVisibility(View.GONE);
                mLlBrand.setVisibility(View.GONE);
                mLlSort.setVisibility(View.GONE);

                mTvCategoryName.setTextColor(Color.parseColor("#333333"));
                mIvCategory.setImageResource(R.mipmap.arrow_down);

                mTvBrandName.setTextColor(Color.parseColor("#333333"));
                mIvBrand.setImageResource(R.mipmap.arrow_down);

                mTvSortName.setTextColor(Color.parseColor("#333333"));
                mIvSortArrow.setImageResource(R.mipmap.arrow_down);
                break;
            case 1://分类选中
                mLlCategory.setVisibility(View.VISIBLE);
                if (!isSelected) {
                    mLlNoCategory.setVisibility(View.VISIBLE);
                } else {
                    mLlNoCategory.setVisibility(View.GONE);
                }
                mLlBrand.setVisibility(View.GONE);
                mLlSort.setVisibility(View.GONE);

                mTvCategoryName.setTextColor(Color.parseColor("#EF4D1C"));
                mIvCategory.setImageResource(R.mipmap.arrow_up);

                mTvBrandName.setTextColor(Color.parseColor("#333333"));
                mIvBrand.setImageResource(R.mipmap.arrow_down);

                mTvSortName.setTextColor(Color.parseColor("#333333"));
                mIvSortArrow.setImageResource(R.mipmap.arrow_down);
                break;
            case 2://品牌选中
                mLlCategory.setVisibility(View.GONE);
                mLlBrand.setVisibility(View.VISIBLE);
                mLlSort.setVisibility(View.GONE);

                mTvCategoryName.setTextColor(Color.parseColor("#333333"));
                mIvCategory.setImageResource(R.mipmap.arrow_down);

                mTvBrandName.setTextColor(Color.parseColor("#EF4D1C"));
                mIvBrand.setImageResource(R.mipmap.arrow_up);

                mTvSortName.setTextColor(Color.parseColor("#333333"));
                mIvSortArrow.setImageResource(R.mipmap.arrow_down);
                break;
            case 3://筛选排序选中
                mLlCategory.setVisibility(View.GONE);
                mLlBrand.setVisibility(View.GONE);
                mLlSort.setVisibility(View.VISIBLE);

                mTvCategoryName.setTextColor(Color.parseColor("#333333"));
                mIvCategory.setImageResource(R.mipmap.arrow_down);

                mTvBrandName.setTextColor(Color.parseColor("#333333"));
                mIvBrand.setImageResource(R.mipmap.arrow_down);

                mTvSortName.setTextColor(Color.parseColor("#EF4D1C"));
                mIvSortArrow.setImageResource(R.mipmap.arrow_up);
                break;
            default:
                break;
        }
    }

//////////////////////////////////////////////////////////////////////商品详情

    private void requestGoodsDetailData() {
        // Detail request for mLongGoodsId; its reply feeds the spec dialog rather than a detail
        // page.
        showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("goodsId", "" + mLongGoodsId);
        params.put("memberId", "" + AppConstants.member.getMemberId());

        String url = AppConstants.url_seller_goods_details;
        HgdApi.getRequestInstance().requestDataNew(mScGoodsDetail, params, url, "normal");
    }

    private StringCallback mScGoodsDetail = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showErrorToast(e);
        }

        @Override
        public void onResponse(String httpResponse, int id) {
            hideWaitDialog();
            parseGoodsDetailData(httpResponse);
        }
    };

    protected void parseGoodsDetailData(String httpResponse) {
        try {
            JSONObject json = new JSONObject(httpResponse);
            boolean success = json.getBoolean("success");
            // A successful reply with non-null "data" goes to handleGoodsSpecInfo. Null data or a
            // parse error shows a generic toast, and a failure flag goes to the API helper.
            if (success) {
                Gson gson = new Gson();
                SellerGoodsDetailBean data = gson.fromJson(json.getString("data"), SellerGoodsDetailBean.class);
                if (data != null) {
                    handleGoodsSpecInfo(data);
                } else {
                    UIUtil.showToast(R.string.OtherException);
                }
            } else {
                CommonMethod.handleApiException(getMyActivity(), json);
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast(R.string.OtherException);
        }
    }

    /**
     * 方法说明:商品有SKU时显示规格弹框
     */
    private void handleGoodsSpecInfo(SellerGoodsDetailBean detailBean) {
        // Only goods with a SKU list get the spec dialog; without one the tap ends here and sends
        // no cart request.
        if (detailBean.getSkuAndPrices() != null) {
            showSelectSpecDialog(detailBean, 1);
        }
    }

    /**
     * 方法说明:显示商品规格弹框
     */
    private void showSelectSpecDialog(SellerGoodsDetailBean data, int selInt) {
        SellerSelectSpecXinDialog mSelectSpecDialog = new SellerSelectSpecXinDialog(getMyActivity(), null, data, selInt, null);
        mSelectSpecDialog.setCancelable(true);
        mSelectSpecDialog.setCanceledOnTouchOutside(true);
        mSelectSpecDialog.show();
        // The dialog reports the chosen SKU rows. With isNow false they are added to the cart at
        // once; with isNow true they are only stored. A null selection changes nothing.
        mSelectSpecDialog.setCallBack(new SellerSelectSpecCallback() {
            @Override
            public void callback(List<SellerSkuAndPrices> data, int type, boolean isNow) {
                if (data != null) {
                    mListSelectSellerSkuAndPrices = data;
                    if (!isNow) {
                        requestAddCart();
                    }
                }
            }
        });
    }

    /**
     * Builds a one-line cart request from mLongGoodsId, the given SKU and mIntGoodsCnt, using an
     * empty spec name when none is given, and posts it as JSON.
     */
    private void requestAddCart(Integer skuId, String mStrSpecValueName) {
        //创建requestBean对象
        StockCartEditGoodsRequestBean stockCartEditGoodsRequestBean = new StockCartEditGoodsRequestBean();
        stockCartEditGoodsRequestBean.setRoleId(2L);
        stockCartEditGoodsRequestBean.setType("add");

        //创建goodsList信息
        StockCartEditGoodsBean stockCartEditGoodsBean = new StockCartEditGoodsBean();
        stockCartEditGoodsBean.setSupId(mLongSupId);
        stockCartEditGoodsBean.setGoodsId(mLongGoodsId);
        stockCartEditGoodsBean.setSkuId(skuId);
        stockCartEditGoodsBean.setSpecName(TextUtils.isEmpty(mStrSpecValueName) ? "" : mStrSpecValueName);
        stockCartEditGoodsBean.setUpdateCnt(mIntGoodsCnt);
        List<StockCartEditGoodsBean> listStockCartEditGoodsBean = new ArrayList<>();
        listStockCartEditGoodsBean.add(stockCartEditGoodsBean);
        stockCartEditGoodsRequestBean.setGoodsList(listStockCartEditGoodsBean);

        //将上述bean转换成json字符串
        Gson gson = new Gson();
        String jsonStr = gson.toJson(stockCartEditGoodsRequestBean);

        HgdApi.getRequestInstance().requestDataWithJson(cartListener, jsonStr, AppConstants.seller_cart_edit, "normal");
    }

    /**
     * Builds one cart line per selected SKU whose count is above zero; for example, counts 0, 2
     * and 1 give two lines with counts 2 and 1. All lines share the supplier and goods ids, and
     * the request is posted as JSON with type "add".
     */
    private void requestAddCart() {
        //创建requestBean对象
        StockCartEditGoodsRequestBean stockCartEditGoodsRequestBean = new StockCartEditGoodsRequestBean();
        stockCartEditGoodsRequestBean.setRoleId(2L);
        stockCartEditGoodsRequestBean.setType("add");

        //创建goodsList信息
        List<StockCartEditGoodsBean> goodsList = new ArrayList<>();
        for (SellerSkuAndPrices data : mListSelectSellerSkuAndPrices) {
            if (data.getCnt() > 0) {
                StockCartEditGoodsBean stockCartEditGoodsBean = new StockCartEditGoodsBean();
                stockCartEditGoodsBean.setSupId(mLongSupId);
                stockCartEditGoodsBean.setGoodsId(mLongGoodsId);
                stockCartEditGoodsBean.setSkuId(data.getSkuId());
                stockCartEditGoodsBean.setSpecName(data.getValue());
                stockCartEditGoodsBean.setUpdateCnt(data.getCnt());
                goodsList.add(stockCartEditGoodsBean);
            }
        }

        stockCartEditGoodsRequestBean.setGoodsList(goodsList);

        //将上述bean转换成json字符串
        Gson gson = new Gson();
        String jsonStr = gson.toJson(stockCartEditGoodsRequestBean);

        HgdApi.getRequestInstance().requestDataWithJson(cartListener, jsonStr, AppConstants.seller_cart_edit, "normal");
    }

    /**
     * True while parseCartData runs; cartListener drops any reply that arrives during that time.
     */
    private boolean mFlagCart = false;

    private StringCallback cartListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // A network failure shows a failure toast and leaves the badge unchanged.
            UIUtil.showToast(getActivity(), "加入购物车失败！");
        }

        @Override
        public void onResponse(String httpResponse, int id) {
            if (mFlagCart) {
                return;
            }
            parseCartData(httpResponse);
        }
    };

    protected void parseCartData(String httpResponse) {
        // Success shows a centred custom toast and reloads the cart badge; failures show the
        // server error or a default failure text. The flag is cleared on both paths because the
        // catch takes every exception.
        mFlagCart = true;
        try {
            JSONObject json = new JSONObject(httpResponse);
            boolean success = json.getBoolean("success");
            if (success) {
                View view = View.inflate(getActivity(), R.layout.my_toast, null);
                Toast toast = new Toast(getActivity());
                toast.setView(view);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();

                requestCartCnt();
            } else {
                CommonMethod.handleApiException(getActivity(), json, "加入购物车失败!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast(getActivity(), "加入购物车失败！");
        }
        mFlagCart = false;
    }

    private void requestCartCnt() {
        String url = AppConstants.url_seller_cart_cnt;
        HashMap<String, String> params = new HashMap<>();
        // Badge count request; its roleId "2" matches the role id set on cart edit requests.
        params.put("roleId", "2");
        HgdApi.getRequestInstance().requestDataNew(mScCartCnt, params, url, "true");
    }

    private StringCallback mScCartCnt = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // A network failure shows a toast and leaves the badge text as it was.
            UIUtil.showToast(getActivity(), "查询购物车数量失败！");
        }

        @Override
        public void onResponse(String httpResponse, int id) {
            parseCartCnt(httpResponse);
        }
    };

    private void parseCartCnt(String httpResponse) {
        try {
            JSONObject json = new JSONObject(httpResponse);
            boolean success = json.getBoolean("success");
            if (success) {
                // Caps the badge at two characters: 12 shows "9+", 9 shows "9", and a missing
                // "data" field reads as 0.
                int cnt = json.optInt("data", 0);
                if (cnt > 9) {
                    mTvCartCounts.setText("9+");
                } else {
                    mTvCartCounts.setText(cnt + "");
                }
            } else {
                String message = "";
                if (json.has("message")) {
                    message = json.getString("message");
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
    //////////////////////////////////////////////////////////////////////商品详情

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page view that onResume starts under the same page name.
        MobclickAgent.onPageEnd("商品列表");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("商品列表");
    }

    @Override
    public void onDestroy() {
        // Drops the category and brand lists and removes pending handler messages, so an
        // authorization result that arrives after destroy is not handled.
        if (mListHomeSortOneBean != null) {
            mListHomeSortOneBean = null;
        }
        if (mListHotBrandBean != null) {
            mListHotBrandBean = null;
        }
        if (mListUnHotBrandBean != null) {
            mListUnHotBrandBean = null;
        }
        if (mHandlerSafe != null) {
            mHandlerSafe.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Binds each goods row: picture, sold-out mask, prices chosen by grant, sales count and two
     * click targets.
     */
    private class GoodsSearchAdapter extends BaseQuickAdapter<SellerGoodsSearchBean, BaseViewHolder> {
        private static final String TAG = "GoodsSearchAdapter";

        public GoodsSearchAdapter(Context context, List<SellerGoodsSearchBean> datas) {
            super(R.layout.sup_item_goods_search_new, datas);
        }

        @Override
        public void convert(BaseViewHolder holder, SellerGoodsSearchBean mGoodsSearchNewBean) {
            holder.setSimpleDraweeViewByUrl(R.id.iv_head, mGoodsSearchNewBean.getPicUrl());

            // Sold-out items show a mask and hide the cart icon with INVISIBLE, which keeps its
            // space in the row.
            if (mGoodsSearchNewBean.getIfSellout() != null && mGoodsSearchNewBean.getIfSellout()) {
                holder.setVisible(R.id.ll_mask_rush_out, true);
                holder.setVisible(R.id.iv_join_cart, View.INVISIBLE);
            } else {
                holder.setVisible(R.id.ll_mask_rush_out, false);
                holder.setVisible(R.id.iv_join_cart, View.VISIBLE);
            }

            holder.setText(R.id.tv_name, mGoodsSearchNewBean.getGoodsName() + "");

            // With a special price, both prices show only when grant equals 1; otherwise both read
            // as visible after authorization. Without one, the retail price always shows and the
            // wholesale price only when grant equals 1.
            if (mGoodsSearchNewBean.getSpecialPrice() != null) {
                if (mGoodsSearchNewBean.getGrant() != null && mGoodsSearchNewBean.getGrant().equals(1)) {
                    holder.setText(R.id.tv_trade_price, "特卖价：¥" + Arith.doubleToString(mGoodsSearchNewBean.getSpecialPrice()));
                    holder.setText(R.id.tv_retail_price, "批发价：¥" + Arith.doubleToString(mGoodsSearchNewBean.getReservePrice()));
                } else {
                    holder.setText(R.id.tv_trade_price, "特卖价：授权可见");
                    holder.setText(R.id.tv_retail_price, "批发价：授权可见");
                }
            } else {
                holder.setText(R.id.tv_retail_price, "零售价：¥" + Arith.doubleToString(mGoodsSearchNewBean.getPrice()));
                if (mGoodsSearchNewBean.getGrant() != null && mGoodsSearchNewBean.getGrant().equals(1)) {
                    holder.setText(R.id.tv_trade_price, "批发价：¥" + Arith.doubleToString(mGoodsSearchNewBean.getReservePrice()));
                } else {
                    holder.setText(R.id.tv_trade_price, "批发价：授权可见");
                }
            }

            // An empty sale value is shown as 0 sold.
            holder.setText(R.id.tv_sup_sale, "已售出" + (TextUtils.isEmpty(mGoodsSearchNewBean.getSale()) ? "0" : mGoodsSearchNewBean.getSale()) + "件");
            myViewClick(holder, mGoodsSearchNewBean);
        }

        /**
         * Listeners are set on each bind and capture the item bound at that moment, so a recycled
         * holder acts on its current item.
         */
        public void myViewClick(final BaseViewHolder holder, final SellerGoodsSearchBean mGoodsSearchNewBean) {
            holder.setOnClickListener(R.id.iv_join_cart, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored before branching, because requestIsAccredit and the
                    // BRAND_IS_ACCREDIT_SUCCESSFUL message handler read brand, sup and shop ids
                    // from this item.
                    mSellerGoodsSearchBean = mGoodsSearchNewBean;
                    // && binds tighter than ||. The tap therefore goes to the detail and spec flow
                    // when grant is set and not 0, or when there is no special price. For example,
                    // grant null with a special price opens the authorization dialog, while grant
                    // null without one goes ahead.
                    if (mGoodsSearchNewBean.getGrant() != null && !mGoodsSearchNewBean.getGrant().equals(0)
                            || mGoodsSearchNewBean.getSpecialPrice() == null) {
                        mLongGoodsId = mGoodsSearchNewBean.getGoodsId();

                        // Least purchase quantity, or 1 when it is missing.
                        mIntGoodsCnt = (mGoodsSearchNewBean.getLeastNum() == null ? 1 : mGoodsSearchNewBean.getLeastNum());

                        requestGoodsDetailData();
                    } else {
                        showCommonDialog(2,"商品价格授权可见，去申请");
                    }
                }
            });
            // Tapping the row body opens the goods detail page for this item.
            holder.setOnClickListener(R.id.cl_main, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoggerUtil.d(TAG, "进入商品详情");
                    Bundle goodsBundle = new Bundle();
                    goodsBundle.putLong("goodsId", mGoodsSearchNewBean.getGoodsId());
                    openPage("seller_goods_detail", goodsBundle, true);
                }
            });
        }
    }

    /**
     * Gives every item the same spacing on all four sides.
     */
    public class HistoryItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public HistoryItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = space;
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
        }
    }

    /**
     * Shows each history keyword as a chip in the flow layout.
     */
    public class GoodsSearchHistoryAdapter extends CommonAdapter<GoodsSearchHistoryBean> {
        private static final String TAG = "GoodsSearchHistoryAdapter";

        public GoodsSearchHistoryAdapter(Context context, List<GoodsSearchHistoryBean> datas) {
            super(context, R.layout.item_search_record_new, datas);
        }

        @Override
        public com.valratia.view.recyclerview.base.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void convert(com.valratia.view.recyclerview.base.ViewHolder holder, GoodsSearchHistoryBean mGoodsSearchHistoryBean, int position) {
            holder.setText(R.id.tv_name, mGoodsSearchHistoryBean.getKeyword());
        }
    }

    /**
     * Marks the chosen first-level row by enabling it and disabling the rest; with no flag list
     * every row is disabled. The flag list needs an entry for every bound position.
     */
    public class CategoryLeftAdapter extends CommonAdapter<HomeSortOneBean> {
        private List<Boolean> isClicks;

        public void setClickData(List<Boolean> bool) {
            isClicks = bool;
        }

        private static final String TAG = "CategoryLeftAdapter";

        public CategoryLeftAdapter(Context context, List<HomeSortOneBean> datas) {
            super(context, R.layout.item_store_catalog, datas);
        }

        @Override
        public com.valratia.view.recyclerview.base.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void convert(com.valratia.view.recyclerview.base.ViewHolder holder, HomeSortOneBean mStoreResultCategoryBean, int position) {
            holder.setText(R.id.tv_name, mStoreResultCategoryBean.getOneName() + "");
            if (isClicks != null) {
                if (isClicks.get(position)) {
                    holder.setEnabled(R.id.ll_item, true);
                } else {
                    holder.setEnabled(R.id.ll_item, false);
                }
            } else {
                holder.setEnabled(R.id.ll_item, false);
            }
        }
    }

    /**
     * Highlights in orange the third-level row whose id equals the current third-level filter.
     */
    public class CategoryRightAdapter extends CommonAdapter<HomeSortThreeBean> {
        private static final String TAG = "CategoryRightAdapter";

        public CategoryRightAdapter(Context context, List<HomeSortThreeBean> datas) {
            super(context, R.layout.item_search_catalog_right, datas);
        }

        @Override
        public com.valratia.view.recyclerview.base.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void convert(com.valratia.view.recyclerview.base.ViewHolder holder, HomeSortThreeBean mStoreResultCategoryBean, int position) {
            holder.setText(R.id.tv_name, mStoreResultCategoryBean.getThreeName() + "");
            if (mIntThreeLevelId != null && mIntThreeLevelId.equals(mStoreResultCategoryBean.getId())) {
                holder.setTextColor(R.id.tv_name, Color.parseColor("#FFFF7915"));
            } else {
                holder.setTextColor(R.id.tv_name, Color.parseColor("#313131"));
            }
        }
    }

    /**
     * Alphabetical brand rows. The letter tag shows on the first row and wherever the tag differs
     * from the row above, ignoring case, so the data must be sorted by tag. The selected brand is
     * drawn in orange.
     */
    public class SelectBrandAdapter extends com.valratia.view.indexlib.utils.CommonAdapter<SelectBrandListBean> {
        public SelectBrandAdapter(Context context, List<SelectBrandListBean> mDatas) {
            super(context, R.layout.item_select_brand, mDatas);
        }

        @Override
        public void convert(ViewHolder holder, final SelectBrandListBean data, int position) {
            holder.setText(R.id.tv_hint, data.getSuspensionTag() + "     ");
            if (position == 0) {
                holder.setVisible(R.id.tv_hint, View.VISIBLE);
            } else {
                if (!TextUtils.isEmpty(data.getSuspensionTag()) && !data.getSuspensionTag().equalsIgnoreCase(getDatas().get(position - 1).getSuspensionTag())) {
                    holder.setVisible(R.id.tv_hint, View.VISIBLE);
                } else {
                    holder.setVisible(R.id.tv_hint, View.INVISIBLE);
                }
            }

            if (!TextUtils.isEmpty(data.getPicUrl())) {
                holder.setSimpleDraweeViewByUrl(R.id.iv_pic, data.getPicUrl());
            }
            holder.setText(R.id.tv_name, data.getBrandName() + "");

            if (mIntBrandId != null && mIntBrandId.equals(data.getBrandId())) {
                holder.setTextColor(R.id.tv_name, Color.parseColor("#FFFF7915"));
            } else {
                holder.setTextColor(R.id.tv_name, Color.parseColor("#ff343434"));
            }
        }
    }

    /**
     * Hot brand rows inside the header. Only the first row shows its tag, and the selected brand
     * is drawn in orange.
     */
    public class SelectHotBrandAdapter extends com.valratia.view.indexlib.utils.CommonAdapter<SelectBrandListBean> {

        public SelectHotBrandAdapter(Context context, List<SelectBrandListBean> mDatas) {
            super(context, R.layout.item_select_brand, mDatas);
        }

        @Override
        public void convert(ViewHolder holder, final SelectBrandListBean data, final int position) {
            if (position == 0) {
                holder.setVisible(R.id.tv_hint, View.VISIBLE);
            } else {
                holder.setVisible(R.id.tv_hint, View.INVISIBLE);
            }

            holder.setSimpleDraweeViewByUrl(R.id.iv_pic, data.getPicUrl());
            holder.setText(R.id.tv_name, data.getBrandName() + "");
            if (mIntBrandId != null && mIntBrandId.equals(data.getBrandId())) {
                holder.setTextColor(R.id.tv_name, Color.parseColor("#FFFF7915"));
            } else {
                holder.setTextColor(R.id.tv_name, Color.parseColor("#ff343434"));
            }
        }
    }

    /**
     * Receives brand authorization results from HgdApi.brandIsAccredit. Both outcomes hide the
     * wait dialog started by requestIsAccredit.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //查询授权
                case HgdApi.BRAND_IS_ACCREDIT_FAIL:
                    hideWaitDialog();
                    // Message BRAND_IS_ACCREDIT_FAIL carries a text to show;
                    // BRAND_IS_ACCREDIT_SUCCESSFUL carries a status name.
                    String message120 = (String) msg.obj;
                    if (!TextUtils.isEmpty(message120)) {
                        UIUtil.showToast(message120);
                    }
                    break;
                case HgdApi.BRAND_IS_ACCREDIT_SUCCESSFUL:
                    hideWaitDialog();
                    String statusName = (String) msg.obj;
                    if (!TextUtils.isEmpty(statusName)) {
                        // The first status opens a page given only the brand name. "refused" opens
                        // the application page with shop, brand and supplier ids, and any other
                        // status does nothing. The brand name falls back to a default title when
                        // the item has none.
                        switch (statusName) {
                            case "reviewing":
                                Bundle reviewingBundle = new Bundle();
                                reviewingBundle.putString("brandName", !TextUtils.isEmpty(mSellerGoodsSearchBean.getBrandName()) ? mSellerGoodsSearchBean.getBrandName() : "申请品牌授权");
                                openPage("brand_review", reviewingBundle, false);
                                break;
                            case "refused":
                                Bundle refusedBundle = new Bundle();
                                refusedBundle.putString("brandName", !TextUtils.isEmpty(mSellerGoodsSearchBean.getBrandName()) ? mSellerGoodsSearchBean.getBrandName() : "申请品牌授权");
                                refusedBundle.putLong("shopId", mSellerGoodsSearchBean.getShopId());
                                if (mSellerGoodsSearchBean.getBrandId() != null) {
                                    // Ids are converted by printing and parsing, so their values
                                    // must fit in an int.
                                    refusedBundle.putInt("brandId", Integer.valueOf(mSellerGoodsSearchBean.getBrandId() + ""));
                                }
                                refusedBundle.putInt("supId", Integer.valueOf(mSellerGoodsSearchBean.getSupId() + ""));
                                openPage("brand_apply", refusedBundle, true);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

}
