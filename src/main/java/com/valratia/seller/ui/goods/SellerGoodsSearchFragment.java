/*
 * Runs a goods search screen with two halves: a keyword panel (typed text, history, hot words,
 * recommended suppliers and live suggestions) and a paged result list that can be narrowed by
 * category, brand, sort order and an optional activity chip. Bundle arguments seed the filter
 * fields, then onActivityCreated binds views, builds adapters, loads category, brand and activity
 * data, and either opens the keyword panel or searches at once. Each filter action rewrites shared
 * fields (mStrTitle, the level ids, mIntBrandId, mStrSort, isPressActivity) and calls
 * requestInitDataNew, which copies every set field into one query. The reply comes back through
 * downListener or upListener into parseListDataNew, which refreshes or appends. The add-to-cart
 * button in a row drives a chain: goods detail, spec dialog, cart edit request, cart count
 * refresh; when the price is hidden it instead offers a brand authorization check whose result
 * arrives in mHandlerSafe.
 */
package com.valratia.seller.ui.goods;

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
import android.view.MotionEvent;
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

import com.bumptech.glide.Glide;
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
import com.valratia.seller.adapters.SellerSearchDiscountAdapter;
import com.valratia.seller.bean.SearchActivityBean;
import com.valratia.seller.bean.SellerGoodsDetailBean;
import com.valratia.seller.bean.SellerGoodsSearchBean;
import com.valratia.seller.bean.SellerPersonInfoBean;
import com.valratia.seller.bean.SellerSkuAndPrices;
import com.valratia.seller.bean.SellerSupRecommendSearchBean;
import com.valratia.seller.bean.StockCartEditGoodsBean;
import com.valratia.seller.bean.StockCartEditGoodsRequestBean;
import com.valratia.seller.callback.SellerSelectSpecCallback;
import com.valratia.seller.dialog.SellerSelectSpecXinDialog;
import com.valratia.user.adapters.GoodsHotSearchAdapter;
import com.valratia.user.adapters.GoodsLinkSearchAdapter;
import com.valratia.user.bean.BrandLinkLevelBean;
import com.valratia.user.bean.GoodsLinkSearchBean;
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
import com.valratia.utils.MyTextUtils;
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

/**
 * 商品搜索
 */
public class SellerGoodsSearchFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "SellerGoodsSearchFragment";

    private List<SellerGoodsSearchBean> mListTotalGoodsInfoBean = new ArrayList<>();
    /**
     * Holds only the page parsed last; parseListDataNew replaces it with each reply before handing
     * it to the adapter.
     */
    private List<SellerGoodsSearchBean> mListGoodsInfoBean = new ArrayList<>();
    /**
     * History rows shown in the keyword panel; the parsers replace or clear this list and always
     * pass it on to mGoodsSearchHistoryAdapter so the two stay in step.
     */
    private List<GoodsSearchHistoryBean> mListGoodsSearchHistoryBean = new ArrayList<>();
    private GoodsSearchAdapter mGoodsSearchAdapter;
    private GoodsSearchHistoryAdapter mGoodsSearchHistoryAdapter;
    private GoodsSearchRecommendHistoryAdapter mGoodsSearchRecommendHistoryAdapter;
    private GoodsHotSearchAdapter mGoodsHotSearchAdapter;
    private GoodsLinkSearchAdapter mGoodsLinkSearchAdapter;
    private CategoryLeftAdapter mCategoryAdapterLeft;
    private CategoryRightAdapter mCategoryAdapterRight;
    private SellerCategoryLeftAdapter mSellerCategoryLeftAdapter;
    /**
     * Sent as the "sort" parameter. It starts at the default key and is only changed by the four
     * sort rows in onClick, so it is never empty.
     */
    private String mStrSort = "viewCntDesc";
    private int mIntGoodsCnt;
    private LinearLayout mLlEmptySort;

    private LinearLayout mLlHistorySearch, mLlNoHistory, mLlLinkSearch;
    private LinearLayout mLlGoodsCategory, mLlNoCategory, mLlGoodsBrand, mLlNoBrand, mLlCategory, mLlBrand, mLlEmptyCategory, mLlEmptyBrand, mLlGoodSort, mLlSort;
    private LinearLayout mLlSortDefault, mLlSaleVolume, mLlPriceLow, mLlPriceHigh;
    private TextView mTvSortDefault, mTvSalesVolume, mTvPriceHigh, mTvPriceLow;
    private ImageView mIvSortDefault, mIvSalesVolume, mIvPriceLow, mIvPriceHigh;
    private ImageView mIvSortArrow, mIvCategory, mIvBrand;
    private LinearLayout mLlSearch;
    private ImageView mIvBack, mIvClearSearch;
    private TextView mTvSearch, mTvCategoryName, mTvSortName, mTvBrandName, mTvSideBarHint;
    private ClearEditText mEtSearch;
    private RecyclerView mRvSearchRecord;
    private RecyclerView mRvRecommendSearch;
    private RecyclerView mRvHotSearch, mRvLinkSearch;
    private WRecyclerView mRvMain;
    private OptionSearch mOptionSearch;

    private String mStrTitle = "";
    private String mStrSpecial;
    private RecyclerView mRvCategoryLeft, mRvCategoryRight;

    private boolean isShowBrand = false;
    private boolean isShowCategory = false;
    /**
     * Nullable filters. A null id means "not filtered": requestInitDataNew then leaves its key out
     * of the query, and getLevelId falls through to the next coarser level.
     */
    private Integer mIntOneLevelId, mIntTwoLevelId, mIntThreeLevelId, mIntBrandId;
    /**
     * mIntLevelId caches the result of getLevelId. mIntSuggestId comes from the last suggestion
     * reply and is then sent with every goods request. The two request ids record the filter
     * values in force when the category and brand panels last loaded.
     */
    private Integer mIntLevelId, mIntSuggestId, mIntRequestLevelId, mIntRequestBrandId;
    private List<HomeSortOneBean> mListHomeSortOneBean;
    /**
     * One flag per top-level category row, in the same order as mListHomeSortOneBean. The left
     * adapter reads it by position, and at most one entry is true after a tap.
     */
    private List<Boolean> isClicksCategoryLeft;
    /**
     * Third-level categories under the chosen top-level row, gathered from all of its second-level
     * entries into one flat list. The same list object is cleared and refilled, then handed to the
     * right adapter.
     */
    private List<HomeSortThreeBean> onThreeLevelsTotal;
    /**
     * Row whose cart button was tapped last. requestIsAccredit and the authorization branch of
     * mHandlerSafe read its brand, supplier and shop ids, so they must run after such a tap.
     */
    private SellerGoodsSearchBean mSellerGoodsSearchBean;
    /**
     * Set from the tapped row and read later by requestGoodsDetailData and requestAddCart, which
     * tag every cart line with these two ids.
     */
    private Long mLongGoodsId, mLongSupId;
    private boolean isLinkSearch = false;
    private FrameLayout mFlCartCounts;
    private TextView mTvCartCounts;

    private RecyclerView mRvBrand;
    private List<SelectBrandListBean> mBodyDatas;
    private List<SelectBrandHeaderBean> mHeaderDatas;
    private SelectBrandAdapter mSelectBrandAdapter;
    private SelectHotBrandAdapter mSelectHotBrandAdapter;
    private HeaderRecyclerAndFooterWrapperAdapter mTotalAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private IndexBar mIndexBar;
    /**
     * Data the index bar builds its letters from: the header bean followed by the sorted brand
     * rows, rebuilt in initBrandData.
     */
    private List<BaseIndexPinyinBean> mSourceDatas;

    private boolean mShouldScroll;
    private int mToPosition;
    private EmptyLayout mFlEmptyData;

    private TextView mTvSearchTitle;
    /**
     * Activity filter toggle. requestInitDataNew adds the activity id only while this is true and
     * an activity with an id has been loaded.
     */
    private boolean isPressActivity = false;

    /**
     * The activity chip starts hidden on failure; a successful reply decides its visibility in
     * parseSearchActivity.
     */
    private StringCallback mScSearchActivity = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            mTvSearchTitle.setVisibility(View.GONE);
        }

        @Override
        public void onResponse(String response, int id) {
            parseSearchActivity(response);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No parent is passed, so the layout is inflated detached and the fragment framework
        // attaches it.
        return View.inflate(getActivity(), R.layout.seller_fragment_goods_search, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Status bar colour is set here for the first display and again in onHiddenChanged,
        // because a fragment that is hidden and shown again keeps its view and is not recreated.
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // On becoming visible again, the status bar style is reapplied and the cart badge
        // re-requested so it reflects changes made while this page was hidden.
        if (!hidden) {
            setStatusBar();
            requestCartCnt();//获取加入购物车数量
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: bundle values first because initData reads mIsSearch and the ids; views
        // before initData because it configures them; listeners last because they attach to
        // adapters that initData creates.
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    /**
     * Each key is read only when present, so missing keys leave the ids null and the search starts
     * without that filter.
     */
    private void initBundleData() {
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
                // Chooses the start mode in initData: true opens the keyword panel with keyboard,
                // false searches immediately with the bundle filters.
                mIsSearch = bundle.getBoolean("isSearch", false);
            }
        }
    }

    private void initView(View root) {
        mIvBack = (ImageView) root.findViewById(R.id.iv_back);
        mLlSearch = (LinearLayout) root.findViewById(R.id.ll_search);
        mEtSearch = (ClearEditText) root.findViewById(R.id.et_search_name);
        mTvSearch = (TextView) root.findViewById(R.id.tv_search_name);
        mLlHistorySearch = (LinearLayout) root.findViewById(R.id.ll_history_search);
        mLlNoHistory = (LinearLayout) root.findViewById(R.id.ll_no_history);
        mIvClearSearch = (ImageView) root.findViewById(R.id.iv_clear_history);
        mRvSearchRecord = (RecyclerView) root.findViewById(R.id.rv_history_search);
        // Flow layout wraps the history chips onto new lines; the hot-word list below uses the
        // same arrangement and spacing.
        RecyclerView.LayoutManager manager = new FlowLayoutManager();
        mRvSearchRecord.addItemDecoration(new HistoryItemDecoration(getMyActivity()));
        mRvSearchRecord.setLayoutManager(manager);

        mRvRecommendSearch = (RecyclerView) root.findViewById(R.id.rv_search_recommend);
        mRvRecommendSearch.addItemDecoration(new RecycleViewDivider(getMyActivity(),
                LinearLayoutManager.VERTICAL, DensityUtils.dip2px(getMyActivity(), 1),
                Color.parseColor("#FFE6E9EE")));
        mRvRecommendSearch.setLayoutManager(new LinearLayoutManager(getMyActivity()));

        mRvHotSearch = (RecyclerView) root.findViewById(R.id.rv_hot_search);
        mRvHotSearch.addItemDecoration(new HistoryItemDecoration(getMyActivity()));
        mRvHotSearch.setLayoutManager(new FlowLayoutManager());

        mLlLinkSearch = (LinearLayout) root.findViewById(R.id.ll_link_search);
        mRvLinkSearch = (RecyclerView) root.findViewById(R.id.rv_link_search);
        mRvLinkSearch.addItemDecoration(new RecycleViewDivider(getMyActivity(),
                LinearLayoutManager.VERTICAL, DensityUtils.dip2px(getMyActivity(), 1),
                Color.parseColor("#FFE6E9EE")));
        mRvLinkSearch.setLayoutManager(new LinearLayoutManager(getMyActivity()));

        mLlGoodsCategory = (LinearLayout) root.findViewById(R.id.ll_goods_category);
        mLlNoCategory = (LinearLayout) root.findViewById(R.id.ll_no_category);
        mTvCategoryName = (TextView) root.findViewById(R.id.tv_category_name);
        mIvCategory = (ImageView) root.findViewById(R.id.iv_category);
        mLlGoodSort = (LinearLayout) root.findViewById(R.id.ll_goods_sort);
        mTvSortName = (TextView) root.findViewById(R.id.tv_sort_name);
        mIvSortArrow = (ImageView) root.findViewById(R.id.iv_sort);
        mLlGoodsBrand = (LinearLayout) root.findViewById(R.id.ll_goods_brand);
        mLlNoBrand = (LinearLayout) root.findViewById(R.id.ll_no_brand);
        mIvBrand = (ImageView) root.findViewById(R.id.iv_brand);
        mTvBrandName = (TextView) root.findViewById(R.id.tv_brand_name);
        mTvSearchTitle = (TextView) root.findViewById(R.id.tv_search_title);

        // Main result list; its pull-to-refresh and the adapter's load-more are wired in
        // initListener.
        mRvMain = (WRecyclerView) root.findViewById(R.id.rv_goods_list);
        mRvMain.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRvMain.addItemDecoration(new RecycleViewDivider(getMyActivity(),
                LinearLayoutManager.VERTICAL, DensityUtils.dip2px(getMyActivity(), 1),
                Color.parseColor("#FFEFEFEF")));

        mFlCartCounts = root.findViewById(R.id.fl_cart_counts);//购物车
        mTvCartCounts = root.findViewById(R.id.tv_cart_counts);//购物车数量

        //分类
        mLlCategory = (LinearLayout) root.findViewById(R.id.ll_category);
        mRvCategoryLeft = (RecyclerView) root.findViewById(R.id.rv_category_left);
        mRvCategoryRight = (RecyclerView) root.findViewById(R.id.rv_category_right);
        mLlEmptyCategory = (LinearLayout) root.findViewById(R.id.ll_empty_category);

        //品牌
        mLlBrand = (LinearLayout) root.findViewById(R.id.ll_brand);
        mRvBrand = (RecyclerView) root.findViewById(R.id.rv_brand);
        // The same layout manager is handed to the index bar in initData, so letter taps scroll this
        // list.
        mRvBrand.setLayoutManager(mLinearLayoutManager = new LinearLayoutManager(getMyActivity()));
        mTvSideBarHint = (TextView) root.findViewById(R.id.tv_letter_hint); //字母索引提示
        mIndexBar = (IndexBar) root.findViewById(R.id.index_bar); //IndexBar
        mLlEmptyBrand = (LinearLayout) root.findViewById(R.id.ll_empty_brand);

        //排序
        mLlSort = (LinearLayout) root.findViewById(R.id.ll_sort);
        mLlSortDefault = (LinearLayout) root.findViewById(R.id.ll_sort_default);
        mTvSortDefault = (TextView) root.findViewById(R.id.tv_sort_default);
        // Default sort is marked selected at start to match the initial value of mStrSort.
        mTvSortDefault.setSelected(true);
        mIvSortDefault = (ImageView) root.findViewById(R.id.iv_sort_default);
        mLlSaleVolume = (LinearLayout) root.findViewById(R.id.ll_sales_volume);
        mTvSalesVolume = (TextView) root.findViewById(R.id.tv_sales_volume);
        mIvSalesVolume = (ImageView) root.findViewById(R.id.iv_sales_volume);
        mLlPriceLow = (LinearLayout) root.findViewById(R.id.ll_price_low);
        mTvPriceLow = (TextView) root.findViewById(R.id.tv_price_low);
        mIvPriceLow = (ImageView) root.findViewById(R.id.iv_price_low);
        mLlPriceHigh = (LinearLayout) root.findViewById(R.id.ll_price_high);
        mTvPriceHigh = (TextView) root.findViewById(R.id.tv_price_high);
        mIvPriceHigh = (ImageView) root.findViewById(R.id.iv_price_high);
        mLlEmptySort = (LinearLayout) root.findViewById(R.id.ll_empty_sort);

        mFlEmptyData = (EmptyLayout) root.findViewById(R.id.fl_empty_layout);
    }

    private void initData() {
        onThreeLevelsTotal = new ArrayList<>();
        // Bound to the calling thread's looper; the listener receives the keyword that
        // afterTextChanged passes to optionSearch.
        mOptionSearch = new OptionSearch(Looper.myLooper());
        mOptionSearch.setListener(new OptionSearch.IFinishListener() {
            @Override
            public void getKeyword(String keyword) {
                // An empty keyword returns to the history panel and reloads its three lists; any
                // other text switches to the suggestion panel.
                if (TextUtils.isEmpty(keyword)) {
                    mLlLinkSearch.setVisibility(View.GONE);
                    mLlHistorySearch.setVisibility(View.VISIBLE);
                    requestSearchRecord();
                    requestHotRecord();
                    requestSupSearchRecommend();
                } else {
                    mLlLinkSearch.setVisibility(View.VISIBLE);
                    mLlHistorySearch.setVisibility(View.GONE);
                    //智能联想搜索
                    requestLinkSearch(keyword);
                }
            }
        });

        mRvCategoryLeft.setLayoutManager(new LinearLayoutManager(getMyActivity()));
        // Adapters start with null data; category data arrives later through updata in
        // initCategoryData and the left-row click handler.
        mCategoryAdapterLeft = new CategoryLeftAdapter(getMyActivity(), null);
        mRvCategoryLeft.setAdapter(mCategoryAdapterLeft);

        mRvCategoryRight.setLayoutManager(new LinearLayoutManager(getMyActivity()));
        mCategoryAdapterRight = new CategoryRightAdapter(getMyActivity(), null);
        mRvCategoryRight.setAdapter(mCategoryAdapterRight);

        //品牌初始化
        mSourceDatas = new ArrayList<>();
        mHeaderDatas = new ArrayList<>();
        // This placeholder row (id -1) lets the hot header show something before brand data
        // arrives. It is replaced in initBrandData.
        List<SelectBrandListBean> selectBrandListBeans = new ArrayList<>();
        SelectBrandListBean selectBrandListBean = new SelectBrandListBean();
        selectBrandListBean.setBrandName("获取中");
        selectBrandListBean.setBrandId(-1);
        selectBrandListBeans.add(selectBrandListBean);
        // mHeaderDatas holds exactly this one header bean for the life of the fragment;
        // initBrandData reaches it with get(0) and swaps in the real hot brand list.
        mHeaderDatas.add(new SelectBrandHeaderBean(selectBrandListBeans, "热销", "热销"));
        mSourceDatas.addAll(mHeaderDatas);

        // mBodyDatas is still null here; initBrandData supplies the sorted brand rows through
        // setDatas once the brand reply is parsed.
        mSelectBrandAdapter = new SelectBrandAdapter(getMyActivity(), mBodyDatas);
        // Wraps the brand adapter with header rows. Each time the header is bound, a fresh nested
        // hot-brand list and adapter are built from the header bean, so mSelectHotBrandAdapter
        // always points at the most recently bound header.
        mTotalAdapter = new HeaderRecyclerAndFooterWrapperAdapter(mSelectBrandAdapter) {
            @Override
            protected void onBindHeaderHolder(ViewHolder holder, int headerPos, int layoutId, Object o) {
                switch (layoutId) {
                    case R.layout.layout_select_brand:
                        SelectBrandHeaderBean headerBean = (SelectBrandHeaderBean) o;
                        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.rv_brand);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getMyActivity()));
                        mSelectHotBrandAdapter = new SelectHotBrandAdapter(getMyActivity(), headerBean.getBrandList());
                        recyclerView.setAdapter(mSelectHotBrandAdapter);
                        mSelectHotBrandAdapter.setOnItemClickListener(new com.valratia.view.indexlib.utils.OnItemClickListener() {
                            @Override
                            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                                LoggerUtil.d(TAG, "热销点击position=" + position);
                                SelectBrandListBean selectBrand = mSelectHotBrandAdapter.getItem(position);
                                // Panels close before the reload so the result list is visible
                                // when the new page arrives.
                                mySetShowArrow(0, true);
                                if (selectBrand != null) {
                                    mIntBrandId = selectBrand.getBrandId();

                                    // Redrawing the whole wrapper lets both brand adapters
                                    // recolour the row that now matches mIntBrandId.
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

        // Registers header position 0 with the layout id that onBindHeaderHolder switches on,
        // passing the hot-brand header bean as its data.
        mTotalAdapter.setHeaderView(0, R.layout.layout_select_brand, mHeaderDatas.get(0));
        mRvBrand.setAdapter(mTotalAdapter);

        // The header bean is also part of the index source, so only the remaining header rows are
        // given as an offset: one registered header minus one header bean gives 0.
        mIndexBar.setPressedShowTextView(mTvSideBarHint).setNeedRealIndex(true)  //设置需要真实的索引
                .setLayoutManager(mLinearLayoutManager)             //设置RecyclerView的LayoutManager
                .setHeaderViewCount(mTotalAdapter.getHeaderViewCount() - mHeaderDatas.size());

        mGoodsSearchAdapter = new GoodsSearchAdapter(getMyActivity(), null);
        mRvMain.setAdapter(mGoodsSearchAdapter);

        mGoodsSearchHistoryAdapter = new GoodsSearchHistoryAdapter(getMyActivity(), null);
        mRvSearchRecord.setAdapter(mGoodsSearchHistoryAdapter);

        mGoodsSearchRecommendHistoryAdapter = new GoodsSearchRecommendHistoryAdapter(getMyActivity(), null);
        mRvRecommendSearch.setAdapter(mGoodsSearchRecommendHistoryAdapter);

        mGoodsHotSearchAdapter = new GoodsHotSearchAdapter(getMyActivity(), null);
        mRvHotSearch.setAdapter(mGoodsHotSearchAdapter);

        mGoodsLinkSearchAdapter = new GoodsLinkSearchAdapter(getMyActivity(), null);
        mRvLinkSearch.setAdapter(mGoodsLinkSearchAdapter);

        // Category and brand data load up front with isShowCategory and isShowBrand still false,
        // so the lists fill but their panels stay closed.
        requestCategoryData();//请求分类
        requestBrandData();//请求品牌
        if (mIsSearch) {
            requestSearchRecord();
            requestSupSearchRecommend();//搜索推荐列表
            requestHotRecord();
            // The keyboard is shown half a second later, after the layout has settled, on the
            // thread that runs onActivityCreated.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    CommonMethod.showSoftInputFromWindow(getMyActivity(), mEtSearch);
                }
            }, 500);
        } else {
            // Direct entry: keyword panels are hidden, the title bar replaces the edit box, and
            // page 1 is requested with the filters from the bundle.
            mLlHistorySearch.setVisibility(View.GONE);
            mLlLinkSearch.setVisibility(View.GONE);
            mTvSearch.setVisibility(View.VISIBLE);
            mEtSearch.setVisibility(View.GONE);
            startSearch();
        }
        // Loaded in both modes; the chip appears only if parseSearchActivity finds an activity.
        requestSearchActivity();//搜索活动

    }

    private void initListener() {
        mIvClearSearch.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        // The listener set on mTvSearch further down replaces this one, so onClick has no branch
        // for it.
        mTvSearch.setOnClickListener(this);
        mFlCartCounts.setOnClickListener(this);
        mLlGoodsCategory.setOnClickListener(this);
        mLlGoodsBrand.setOnClickListener(this);
        mLlGoodSort.setOnClickListener(this);
        mLlEmptyCategory.setOnClickListener(this);
        mLlEmptyBrand.setOnClickListener(this);
        mLlSortDefault.setOnClickListener(this);
        mLlSaleVolume.setOnClickListener(this);
        mLlPriceLow.setOnClickListener(this);
        mLlPriceHigh.setOnClickListener(this);
        mLlEmptySort.setOnClickListener(this);

        // Second half of the two-step scroll in smoothMoveToPosition: the first scroll-state
        // change after a far jump runs the pending move once.
        mRvBrand.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (mShouldScroll) {
                    mShouldScroll = false;
                    smoothMoveToPosition(mRvBrand, mToPosition);
                }
            }
        });

        mCategoryAdapterLeft.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                HomeSortOneBean body = mCategoryAdapterLeft.getItem(position);
                if (body != null) {
                    //二级分类id非必传
                    mIntTwoLevelId = null;// 二级分类id
                    if (body.getId() != null && !body.getId().equals(mIntOneLevelId)) {
                        //三级分类id非必传
                        mIntThreeLevelId = null;//三级分类id
                    }
                    mIntOneLevelId = body.getId();
                    //数据变化
                    int i;
                    // All flags are cleared first, so the toggle that follows always sets the
                    // tapped row to true.
                    for (i = 0; i < isClicksCategoryLeft.size(); i++) {
                        isClicksCategoryLeft.set(i, false);
                    }
                    isClicksCategoryLeft.set(position, !isClicksCategoryLeft.get(position));
                    mCategoryAdapterLeft.setClickData(isClicksCategoryLeft);
                    mCategoryAdapterLeft.notifyDataSetChanged();
                    //赋值
                    onThreeLevelsTotal.clear();
                    // Flattens the third levels of every non-null second-level entry; entries with
                    // no third-level list add nothing.
                    if (body.getOnTwoLevels() != null && body.getOnTwoLevels().size() > 0) {
                        for (i = 0; i < body.getOnTwoLevels().size(); i++) {
                            if (body.getOnTwoLevels().get(i) != null && body.getOnTwoLevels().get(i).getOnThreeLevels() != null) {
                                onThreeLevelsTotal.addAll(body.getOnTwoLevels().get(i).getOnThreeLevels());
                            }
                        }
                    }
                    // A left-row tap only fills the right column; no goods request is sent until a
                    // right-hand row is chosen.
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
                // A third-level choice clears the second-level id and keeps the top-level id, then
                // closes the panels and reloads page 1.
                HomeSortThreeBean body = mCategoryAdapterRight.getItem(position);
                mySetShowArrow(0, true);
                if (body != null) {
                    mIntTwoLevelId = null;
                    mIntThreeLevelId = body.getId();

                    // Redraw so the right adapter recolours the row that now matches
                    // mIntThreeLevelId.
                    mCategoryAdapterRight.notifyDataSetChanged();
                    requestInitDataNew(downListener, mIntPage = 1);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // Same flow as a hot-brand tap: store the brand id, close panels, redraw highlights,
        // reload page 1.
        mSelectBrandAdapter.setOnItemClickListener(new com.valratia.view.indexlib.utils.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                LoggerUtil.d(TAG, "品牌普通点击position=" + position);
                SelectBrandListBean selectBrand = mSelectBrandAdapter.getItem(position);
                mySetShowArrow(0, true);
                if (selectBrand != null) {
                    mIntBrandId = selectBrand.getBrandId();
                    mTotalAdapter.notifyDataSetChanged();
                    requestInitDataNew(downListener, mIntPage = 1);
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }
        });

        mGoodsSearchHistoryAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (mGoodsSearchHistoryAdapter != null) {
                    // History and hot-word picks count as plain searches; only a suggestion pick
                    // sets isLinkSearch to true.
                    isLinkSearch = false;
                    GoodsSearchHistoryBean body = mGoodsSearchHistoryAdapter.getItem(position);
                    mStrTitle = body.getKeyword();
                    mEtSearch.setVisibility(View.GONE);
                    mTvSearch.setVisibility(View.VISIBLE);
                    mTvSearch.setText(mStrTitle);

                    mLlHistorySearch.setVisibility(View.GONE);
                    mLlLinkSearch.setVisibility(View.GONE);
                    // mStrTitle is already the picked keyword, so startSearch sends it as likeName
                    // together with the other filters still in force.
                    startSearch();
                    if (getActivity() != null) {
                        UIUtil.hideKeyboard(getActivity());
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mGoodsHotSearchAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (mGoodsHotSearchAdapter != null) {
                    isLinkSearch = false;
                    mStrTitle = mGoodsHotSearchAdapter.getItem(position);
                    mEtSearch.setVisibility(View.GONE);
                    mTvSearch.setVisibility(View.VISIBLE);
                    mTvSearch.setText(mStrTitle);

                    mLlHistorySearch.setVisibility(View.GONE);
                    mLlLinkSearch.setVisibility(View.GONE);
                    startSearch();
                    if (getActivity() != null) {
                        UIUtil.hideKeyboard(getActivity());
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        //增加点击滑动监听，使滑动的时候收起键盘
        mRvLinkSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (getActivity() != null) {
                    mEtSearch.clearFocus(); //清除焦点，不然上下滑动还是会弹起软键盘
                    UIUtil.hideKeyboard(getActivity());
                }
                return false;
            }
        });
        mGoodsLinkSearchAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (mGoodsLinkSearchAdapter != null) {
                    isLinkSearch = true;
                    // Suggestions carry HTML markup. The text is rendered into mTvSearch and read
                    // back, so the keyword sent to the server is the visible text without tags.
                    mStrTitle = mGoodsLinkSearchAdapter.getItem(position);//带html标签的字符串
                    mEtSearch.setVisibility(View.GONE);
                    mTvSearch.setVisibility(View.VISIBLE);
                    MyTextUtils.setHtmlText(mTvSearch, mStrTitle);
                    mStrTitle = mTvSearch.getText().toString().trim();
                    LoggerUtil.d(TAG, "mStrTitle=" + mStrTitle);
                    mLlHistorySearch.setVisibility(View.GONE);
                    mLlLinkSearch.setVisibility(View.GONE);
                    startSearch();
                    if (getActivity() != null) {
                        UIUtil.hideKeyboard(getActivity());
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // Switches back from the title bar to the edit box. setText fires the text watcher below,
        // so a non-empty title reopens the suggestion panel with fresh suggestions.
        mTvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvSearch.setVisibility(View.GONE);
                mEtSearch.setVisibility(View.VISIBLE);
                mEtSearch.setText(mStrTitle);
                mEtSearch.setSelection(mEtSearch.getText().length());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CommonMethod.showSoftInputFromWindow(getMyActivity(), mEtSearch);
                    }
                }, 500);
            }
        });
        //监听软键盘按钮
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; returning false leaves the
                // editor's own handling in place.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        initSearch();
                        if (getActivity() != null) {
                            UIUtil.hideKeyboard(getActivity());
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        //搜索优化
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit overwrites mStrTitle at once, so a later filter or sort change also
                // searches for text that was typed but not submitted.
                mStrTitle = editable.toString().trim();
                mOptionSearch.optionSearch(mStrTitle);
            }
        });
        // Tapping the empty or error layout shows the loading state and retries page 1.
        mFlEmptyData.setOnLayoutClickListener(view -> {
            mFlEmptyData.setErrorType(EmptyLayout.NETWORK_LOADING);//加载中
            requestInitDataNew(downListener, mIntPage = 1);
        });
        mRvMain.setXRecyclerViewListener(() -> {
            requestInitDataNew(downListener, mIntPage = 1);
        });

        // Uses upListener so the reply is appended; the page counter is advanced only in
        // parseListDataNew.
        mGoodsSearchAdapter.setOnLoadMoreListener(() -> { //上拉加载
            requestInitDataNew(upListener, mIntPage + 1);
        });
        mTvSearchTitle.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Bundle bundle;
        switch (view.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.iv_clear_history:
                // Flag 1 maps to requestClearSearchRecord in showCommonDialog once the user
                // confirms.
                showCommonDialog(1, "确定删除全部历史记录");
                break;
            case R.id.ll_goods_category: //商品分类筛选
                // An open panel closes; otherwise isShowCategory makes initCategoryData open it
                // after fresh data, filtered by the current brand, arrives.
                if (mLlCategory.getVisibility() == View.VISIBLE) {
                    mySetShowArrow(0, true);
                } else {
                    isShowCategory = true;
                    showWaitDialog();
                    requestCategoryData();
                }
                break;
            case R.id.ll_goods_brand: //商品品牌筛选
                // Same toggle for brands; the reload is filtered by the current category level so
                // the list follows the category choice.
                if (mLlBrand.getVisibility() == View.VISIBLE) {
                    mySetShowArrow(0, true);
                } else {
                    isShowBrand = true;
                    showWaitDialog();
                    requestBrandData();
                }
                break;
            case R.id.ll_goods_sort:
                // The sort panel needs no data and opens directly through flag 3.
                if (mLlSort.getVisibility() == View.VISIBLE) {
                    mySetShowArrow(0, true);
                } else {
                    mySetShowArrow(3, true);
                }
                break;
            case R.id.fl_cart_counts://跳转到购物车
                bundle = new Bundle();
                bundle.putBoolean("isFrom", false);
                openPage("seller_goods_carts", bundle, true);
                break;
            case R.id.ll_empty_category://隐藏分类
            case R.id.ll_empty_brand://隐藏品牌
            case R.id.ll_empty_sort://隐藏排序
                mySetShowArrow(0, true);
                break;
            case R.id.ll_sort_default://排序——默认
                // Each sort row clears the running total, stores its sort key, reloads page 1 and
                // then marks itself selected; setSortData also closes the sort panel.
                mListTotalGoodsInfoBean.clear();
                mStrSort = "viewCntDesc";
                requestInitDataNew(downListener, mIntPage = 1);
                setSortData(mIvSortDefault, mTvSortDefault);
                break;
            case R.id.ll_sales_volume://排序——销量
                mListTotalGoodsInfoBean.clear();
                mStrSort = "setCntDesc";
                requestInitDataNew(downListener, mIntPage = 1);
                setSortData(mIvSalesVolume, mTvSalesVolume);
                break;
            case R.id.ll_price_low://排序——价格低到高
                mListTotalGoodsInfoBean.clear();
                mStrSort = "priceAsc";
                requestInitDataNew(downListener, mIntPage = 1);
                setSortData(mIvPriceLow, mTvPriceLow);
                break;
            case R.id.ll_price_high://排序——价格高到低
                mListTotalGoodsInfoBean.clear();
                mStrSort = "priceDesc";
                requestInitDataNew(downListener, mIntPage = 1);
                setSortData(mIvPriceHigh, mTvPriceHigh);
                break;
            case R.id.tv_search_title:
                // Flips the activity filter and its style, then reloads page 1 so that requestInitDataNew adds
                // or drops the activity id.
                if (isPressActivity) {
                    isPressActivity = false;
                    mTvSearchTitle.setBackgroundResource(R.drawable.bac_search_title_default);
                    mTvSearchTitle.setTextColor(Color.parseColor("#FF6900"));
                } else {
                    isPressActivity = true;
                    mTvSearchTitle.setBackgroundResource(R.drawable.bac_search_title_press);
                    mTvSearchTitle.setTextColor(Color.parseColor("#FFFFFF"));
                }
                mFlEmptyData.setErrorType(EmptyLayout.NETWORK_LOADING);//加载中
                requestInitDataNew(downListener, mIntPage = 1);
                break;
            default:
                break;
        }
    }

    /**
     * szFlag picks the action to run after confirmation: 1 clears history, 2 checks brand
     * authorization. The callback acts only when the dialog reports 1.
     */
    private void showCommonDialog(final int szFlag, String szText) {
        NewCommonDialog dialog = new NewCommonDialog(getMyActivity(), szText);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int szFlag2) {
                if (szFlag2 == 1) {
                    switch (szFlag) {
                        case 1:
                            requestClearSearchRecord();
                            break;
                        case 2://申请授权
                            requestIsAccredit();
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    private List<SellerSkuAndPrices> mListSelectSellerSkuAndPrices;//选中数据
    private String mStrBrandName = "品牌";

    /**
     * Page-1 callback: both outcomes stop the refresh spinner; a transport error shows the
     * network-error layout over the list.
     */
    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            mFlEmptyData.setErrorType(EmptyLayout.NETWORK_ERROR);//网络错误
        }

        @Override
        public void onResponse(String response, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parseListDataNew(response, BaseFragment.MODE.DOWN);
        }
    };

    /**
     * Load-more callback: a transport error marks load-more failed and keeps the rows already
     * shown.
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
        public void onResponse(String response, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parseListDataNew(response, BaseFragment.MODE.UP);
        }
    };
    /**
     * Set from the bundle in initBundleData; false means the screen opens straight onto results.
     */
    private boolean mIsSearch = false;
    /**
     * Last page loaded successfully. Every refresh request writes 1 here before sending, and
     * parseListDataNew writes it again on a page-1 reply.
     */
    private int mIntPage = 1;

    //筛选品牌分类
    private StringCallback mScCategory = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parseCategoryData(response);
        }
    };

    /**
     * Categories are filtered by the current brand, and brands (requestBrandData) by the current category
     * level, so each panel follows the other filter.
     */
    private void requestCategoryData() {
        HashMap<String, String> map = new HashMap<String, String>();
        if (mIntBrandId != null) {
            map.put("brandId", mIntBrandId + "");//非必传	品牌id
        }
        String url = AppConstants.url_seller_brand;
        HgdApi.getRequestInstance().requestDataNew(mScCategory, map, url, "normal");
    }

    /**
     * Picks the finest level that is set. Example: top=5, second=null, third=12 gives 12; top=5
     * alone gives 5; all null gives null. It also stores the result in mIntLevelId.
     */
    private Integer getLevelId() {
        if (mIntThreeLevelId != null) {//level:有三级id的时候传三级分类id，无三级分类id的时候传二级分类id，无二级分类id的时候传一级分类id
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

    //筛选品牌
    private StringCallback mScBrand = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parseBrandData(response);
        }
    };

    /**
     * The level is sent only when one is set, so with no category chosen every brand is requested.
     */
    private void requestBrandData() {
        HashMap<String, String> map = new HashMap<String, String>();
        mIntLevelId = getLevelId();
        if (mIntLevelId != null) {
            map.put("level", mIntLevelId + "");//非必传	分类id
        }
        String url = AppConstants.url_seller_brand;
        HgdApi.getRequestInstance().requestDataNew(mScBrand, map, url, "normal");
    }

    //分类列表
    protected void parseCategoryData(String body) {
        // A missing or malformed field throws into the catch, which only logs; the panel is then
        // neither filled nor opened.
        try {
            JSONObject obj = new JSONObject(body);
            boolean success = obj.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                String obj_data_str = obj.getString("data");
                BrandLinkLevelBean mBrandLinkLevelBean = gson.fromJson(obj_data_str, BrandLinkLevelBean.class);
                // May be null when the reply has no levels; initCategoryData treats null like an
                // empty list.
                mListHomeSortOneBean = mBrandLinkLevelBean.getLevels();

                initCategoryData();
            } else {
                String msg = "";
                if (obj.has("message")) {
                    msg = obj.getString("message");
                }
                if (!TextUtils.isEmpty(msg)) {
                    UIUtil.showToast(getActivity(), msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private List<SelectBrandListBean> mListUnHotBrandBean = new ArrayList<>();
    private List<SelectBrandListBean> mListHotBrandBean = new ArrayList<>();

    //品牌列表
    protected void parseBrandData(String body) {
        try {
            JSONObject obj = new JSONObject(body);
            boolean success = obj.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                String obj_data_str = obj.getString("data");
                BrandLinkLevelBean mBrandLinkLevelBean = gson.fromJson(obj_data_str, BrandLinkLevelBean.class);
                // Both lists are replaced by the reply and either may come back null;
                // initBrandData turns a null list into an empty one.
                mListUnHotBrandBean = mBrandLinkLevelBean.getUnSellHot();
                mListHotBrandBean = mBrandLinkLevelBean.getSellHot();

                initBrandData();
            } else {
                String msg = "";
                if (obj.has("message")) {
                    msg = obj.getString("message");
                }
                if (!TextUtils.isEmpty(msg)) {
                    UIUtil.showToast(getActivity(), msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initCategoryData() {
        // Nothing to show: the panel opens with its "no category" view only when the user asked
        // for it through the category button.
        if (mListHomeSortOneBean == null || mListHomeSortOneBean.size() == 0) {
            if (isShowCategory) {
                mySetShowArrow(1, false);
            }
            return;
        }
        isClicksCategoryLeft = new ArrayList<>();
        boolean isRight = false;
        int rightIndex = 0;
        for (int i = 0; i < mListHomeSortOneBean.size(); i++) {
            isClicksCategoryLeft.add(i, false);
            // Preselects the top-level row whose id equals mIntOneLevelId; without a match no left
            // row is flagged.
            if (mIntOneLevelId != null && mIntOneLevelId.equals(mListHomeSortOneBean.get(i).getId())) {
                isRight = true;
                rightIndex = i;
                isClicksCategoryLeft.set(i, true);
            }
        }
        mCategoryAdapterLeft.setClickData(isClicksCategoryLeft);
        mCategoryAdapterLeft.updata(mListHomeSortOneBean);
        // On a match the left-row click handler is invoked directly, so the right column is filled
        // with the same logic as a real tap. The holder is passed as null because that handler
        // uses only the position.
        if (isRight) {//选中已有的一级分类
            MultiItemTypeAdapter.OnItemClickListener mOnItemClickListener = mCategoryAdapterLeft.getOnItemClickListener();
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(mRvCategoryLeft, null, rightIndex);
            }
        } else {
            //赋值
            onThreeLevelsTotal.clear();
            HomeSortOneBean body = mListHomeSortOneBean.get(0);
            if (body.getOnTwoLevels() != null && body.getOnTwoLevels().size() > 0) {
                for (int i = 0; i < body.getOnTwoLevels().size(); i++) {
                    if (body.getOnTwoLevels().get(i) != null && body.getOnTwoLevels().get(i).getOnThreeLevels() != null) {
                        onThreeLevelsTotal.addAll(body.getOnTwoLevels().get(i).getOnThreeLevels());
                    }
                }
            }
            mCategoryAdapterRight.updata(onThreeLevelsTotal);
        }
        mIntRequestBrandId = mIntBrandId;
        if (isShowCategory) {
            mySetShowArrow(1, true);
        }
    }

    private void initBrandData() {
        // Nothing to show when both lists are empty or null; the previous brand rows stay in the
        // adapter and the panel opens empty only if requested.
        if ((mListUnHotBrandBean == null || mListUnHotBrandBean.size() <= 0)
                && (mListHotBrandBean == null || mListHotBrandBean.size() == 0)) {
            //未筛选出结果
            if (isShowBrand) {
                mySetShowArrow(2, false);
            }
            return;
        }

        // Null lists become empty so the size checks and addAll calls below cannot fail.
        if (mListHotBrandBean == null) {
            mListHotBrandBean = new ArrayList<>();
        }
        if (mListUnHotBrandBean == null) {
            mListUnHotBrandBean = new ArrayList<>();
        }
        mBodyDatas = mListUnHotBrandBean;
        mIndexBar.setNeedRealIndex(true);//设置需要真实的索引
        // mBodyDatas is the same list object as mListUnHotBrandBean. Any order produced here is
        // therefore also the order used below to find the selected brand's position.
        mIndexBar.getDataHelper().sortSourceDatas(mBodyDatas);//根据source数据原地排序
        mSelectBrandAdapter.setDatas(mBodyDatas);
        mTotalAdapter.notifyDataSetChanged();

        mSourceDatas.clear();
        mSourceDatas.addAll(mHeaderDatas);
        mSourceDatas.addAll(mBodyDatas);
        // The header bean is given to the index bar only when hot brands exist, so its letter
        // entry appears only when there is something under it.
        if (mListHotBrandBean != null && mListHotBrandBean.size() != 0) {
            mIndexBar.setSourceDatas(mSourceDatas).invalidate();
        } else {
            mIndexBar.setSourceDatas(mBodyDatas).invalidate();
        }
        // The header's brand list is swapped, and rebinding position 0 makes onBindHeaderHolder
        // build a new hot adapter over it.
        mHeaderDatas.get(0).setBrandList(mListHotBrandBean);
        mTotalAdapter.notifyItemRangeChanged(0, 1);

        //选中
        boolean isRight = false;
        int mIntPosition = 0;
        // Searches hot brands first, then the sorted rest; the last match wins. Example with 3 hot
        // brands: a match at combined index 1 scrolls to 0, a match at index 7 scrolls to 7 - 3 =
        // 4.
        List<SelectBrandListBean> mListTotalBrandBean = new ArrayList<>();
        mListTotalBrandBean.addAll(mListHotBrandBean);
        mListTotalBrandBean.addAll(mListUnHotBrandBean);
        for (int i = 0; i < mListTotalBrandBean.size(); i++) {
            if (mIntBrandId != null && mIntBrandId.equals(mListTotalBrandBean.get(i).getBrandId())) {
                isRight = true;
                mIntPosition = i;
            }
        }
        if (isRight) {
            LoggerUtil.d(TAG, "mIntPosition=" + mIntPosition);
            if (mIntPosition < mListHotBrandBean.size()) {//在热销内
                smoothMoveToPosition(mRvBrand, 0);//跳转第一个 热销
            } else {//其他位置
                smoothMoveToPosition(mRvBrand, mIntPosition - mListHotBrandBean.size());//去掉热销部分的偏移
            }
        }
        // Records the level the brand list was filtered by; it is the value getLevelId stored
        // during requestBrandData.
        mIntRequestLevelId = mIntLevelId;
        if (isShowBrand) {
            mySetShowArrow(2, true);
        }
    }

    //平滑滚动，找到置顶位置，添加监听
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
        // 第一个可见位置
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        // Three cases by where the target sits relative to the rows on screen. Example: rows 10 to
        // 18 visible and target 13 gives movePosition 3, and the list scrolls by that child's top
        // so row 13 reaches the top edge.
        if (position < firstItem) {
            // 第一种可能:跳转位置在第一个可见位置之前
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 第二种可能:跳转位置在可见范围内
            int movePosition = position - firstItem;
            // Guards the child lookup so only a child actually attached is measured.
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 第三种可能:跳转位置在最后可见项之后
            mRecyclerView.smoothScrollToPosition(position);
            // smoothScrollToPosition only brings a target below the viewport into view.
            // mShouldScroll makes the scroll listener in initListener call this method once more when the
            // scroll state changes. That second call can take the in-range branch and move the
            // item up to the top edge.
            mToPosition = position;
            mShouldScroll = true;
        }
    }

    //上拉，下拉刷新
    protected void parseListDataNew(String body, BaseFragment.MODE mode) {
        // Reads "success" and the "items" array. A missing field or unparsable body goes to the
        // catch, which reports failure in the same way as success=false.
        try {
            JSONObject obj = new JSONObject(body);
            boolean success = obj.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                mFlEmptyData.setErrorType(EmptyLayout.HIDE_LAYOUT);//隐藏
                String str_items = obj.getString("items");
                mListGoodsInfoBean = gson.fromJson(str_items, new TypeToken<List<SellerGoodsSearchBean>>() {
                }.getType());
                // Page 1 replaces the adapter's rows; an empty reply shows the no-data layout
                // instead of an empty list.
                if (mode == BaseFragment.MODE.DOWN) {
                    mIntPage = 1;
                    mListTotalGoodsInfoBean.clear();
                    mGoodsSearchAdapter.setNewData(mListGoodsInfoBean);//更改数据
                    if (mListGoodsInfoBean == null || mListGoodsInfoBean.size() <= 0) {
                        mFlEmptyData.setErrorType(EmptyLayout.NODATA);//无数据
                    }
                } else if (mode == BaseFragment.MODE.UP) {
                    // An empty extra page ends load-more, so the adapter stops asking for further
                    // pages.
                    if (mListGoodsInfoBean == null || mListGoodsInfoBean.size() <= 0) {
                        mGoodsSearchAdapter.loadMoreEnd();
                    } else {
                        // The page counter moves forward only after a load-more page comes back
                        // with items. The load-more request asks for mIntPage + 1 without storing it.
                        // So a failed or empty load-more leaves mIntPage as it was, and the next
                        // pull asks for the same page again. Example: pages 1 and 2 are loaded, so
                        // mIntPage is 2. If page 3 fails, mIntPage stays 2 and the retry asks for
                        // page 3 again.
                        ++mIntPage;
                        mGoodsSearchAdapter.addData(mListGoodsInfoBean);
                        mGoodsSearchAdapter.loadMoreComplete();
                    }
                }
                if (mListGoodsInfoBean != null && mListGoodsInfoBean.size() > 0) {
                    // mListTotalGoodsInfoBean holds every item loaded since the last refresh or
                    // sort change. It is cleared on a refresh above and before each sort request.
                    mListTotalGoodsInfoBean.addAll(mListGoodsInfoBean);
                }
            } else {
                // The failure state follows the mode: page 1 shows the network-error layout,
                // load-more marks failed; the shared helper then handles the server's error body.
                if (mode == BaseFragment.MODE.DOWN) {
                    mFlEmptyData.setErrorType(EmptyLayout.NETWORK_ERROR);//网络错误
                } else {
                    mGoodsSearchAdapter.loadMoreFail();
                }
                //提取共同处理
                CommonMethod.handleApiException(getMyActivity(), obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mode == BaseFragment.MODE.DOWN) {
                mFlEmptyData.setErrorType(EmptyLayout.NETWORK_ERROR);//网络错误
            } else {
                mGoodsSearchAdapter.loadMoreFail();
            }
        }
    }

    /**
     * memberId and page are always sent; every other key is added only when its field is set.
     * Example: title "tea", brand 7, default sort, page 1 gives memberId, likeName=tea, brandId=7,
     * sort=viewCntDesc, page=1.
     */
    private void requestInitDataNew(StringCallback lt, int page) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("memberId", AppConstants.member.getMemberId() + "");
        if (mStrTitle != null && !TextUtils.isEmpty(mStrTitle)) {
            map.put("likeName", mStrTitle);//非必传	商品名称
        }
        if (mIntBrandId != null) {
            map.put("brandId", mIntBrandId + "");//非必传	品牌id
        }
        if (mIntOneLevelId != null) {
            map.put("oneLevel", mIntOneLevelId + "");//非必传	一级分类id
        }
        if (mIntTwoLevelId != null) {
            map.put("twoLevel", mIntTwoLevelId + "");//非必传	二级分类id
        }
        if (mIntThreeLevelId != null) {
            map.put("threeLevel", mIntThreeLevelId + "");//非必传	三级分类id
        }
        if (mStrSort != null && !TextUtils.isEmpty(mStrSort)) {
            map.put("sort", mStrSort);//非必传	排序类型（默认：viewCntDesc，销量：setCntDesc，价格升序：priceAsc，价格降序：priceDesc)
        }
        if (mIntSuggestId != null) {
            map.put("suggestId", mIntSuggestId + "");//非必传	联想搜索记录id
        }
        // The activity id is included only while the chip is pressed and the loaded activity has
        // an id.
        if (isPressActivity && mSearchActivityBean != null && mSearchActivityBean.getId() != null) {
            map.put("activityManageId", mSearchActivityBean.getId() + "");//活动id
        }
        map.put("page", page + "");
        String url = AppConstants.url_seller_goods_list;
        HgdApi.getRequestInstance().requestDataNew(lt, map, url, "normal");
    }

    //搜索记录
    private StringCallback recordListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // On error the history list is emptied and the "no history" view shown, so stale rows
            // do not remain.
            hideWaitDialog();
            mLlNoHistory.setVisibility(View.VISIBLE);
            if (mListGoodsSearchHistoryBean != null) {
                mListGoodsSearchHistoryBean.clear();
                mGoodsSearchHistoryAdapter.updata(mListGoodsSearchHistoryBean);
            }
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parserSearchRecordData(response);
        }
    };

    //历史搜索
    private void requestSearchRecord() {
        HashMap<String, String> map = new HashMap<String, String>();
        // The same type value is sent when clearing history, so both calls act on the same
        // history.
        map.put("type", "PURCHASE");//采购商搜索
        HgdApi.getRequestInstance().requestDataNew(recordListener, map, AppConstants.goods_search_history_new, "normal");
    }

    //历史搜索数据
    private void parserSearchRecordData(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            boolean success = obj.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                // The whole response is mapped into the wrapper bean, not only a data field; its
                // items list may be null, which the visibility check treats as empty.
                GoodsSearchHistoryTotalBean bean = gson.fromJson(response, GoodsSearchHistoryTotalBean.class);
                mListGoodsSearchHistoryBean = bean.getItems();
                if (mListGoodsSearchHistoryBean != null && mListGoodsSearchHistoryBean.size() > 0) {
                    mLlNoHistory.setVisibility(View.GONE);
                } else {
                    mLlNoHistory.setVisibility(View.VISIBLE);
                }
                mGoodsSearchHistoryAdapter.updata(mListGoodsSearchHistoryBean);
            } else {
                mLlNoHistory.setVisibility(View.VISIBLE);
                // Clears and re-sends the list already held, so the adapter shows no rows after a
                // failed reply.
                mListGoodsSearchHistoryBean.clear();
                mGoodsSearchHistoryAdapter.updata(mListGoodsSearchHistoryBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mLlNoHistory.setVisibility(View.VISIBLE);
            mListGoodsSearchHistoryBean.clear();
            mGoodsSearchHistoryAdapter.updata(mListGoodsSearchHistoryBean);
        }
    }

    //清空搜索记录
    private void requestClearSearchRecord() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", "PURCHASE");
        // Sent with the "true" flag, like the cart-count and person-info requests, where the other
        // requests here pass "normal".
        HgdApi.getRequestInstance().requestDataNew(clearListener, map, AppConstants.clear_search_history, "true");
    }

    private StringCallback clearListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            UIUtil.showToast("清空历史记录失败");
        }

        @Override
        public void onResponse(String response, int id) {
            parserClearSearchRecordData(response);
        }
    };

    //清空搜索记录数据
    private void parserClearSearchRecordData(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            boolean success = obj.getBoolean("success");
            // On success the local list is emptied without reloading from the server.
            if (success) {
                mListGoodsSearchHistoryBean.clear();
                mGoodsSearchHistoryAdapter.updata(mListGoodsSearchHistoryBean);
                mLlNoHistory.setVisibility(View.VISIBLE);
            } else {
                String message = "";
                if (obj.has("message")) {
                    message = obj.getString("message");
                }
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

    //申请授权
    private void requestIsAccredit() {
        // Uses the last tapped row: its brand id, or an empty string when it has none, and its
        // supplier id. The answer comes back to mHandlerSafe as a brand-authorization message.
        showWaitDialog();
        HgdApi.getRequestInstance().brandIsAccredit(mSellerGoodsSearchBean.getBrandId() == null ? "" : mSellerGoodsSearchBean.getBrandId() + "",
                mSellerGoodsSearchBean.getSupId() + "", mHandlerSafe);
    }

    //供应商搜索推荐列表
    private StringCallback mScSupSearchRecommend = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(String response, int id) {
            parserSupSearchRecommend(response);
        }
    };

    /**
     * Requests recommendations without a shop id; the overload below adds one.
     */
    private void requestSupSearchRecommend() {
        HashMap<String, String> map = new HashMap<>();
        HgdApi.getRequestInstance().requestDataNew(mScSupSearchRecommend, map, AppConstants.sup_search_recommend, "normal");
    }

    //购方人员信息
    private StringCallback mCallbackPersonInfo = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parsePersonInfo(response);
        }
    };

    /**
     * Starts a chain: parsePersonInfo reads the shop id and passes it to
     * requestSupSearchRecommend(String), whose reply fills the same recommendation list.
     */
    private void requestPersonInfo() {
        HashMap<String, String> map = new HashMap<String, String>();
        HgdApi.getRequestInstance().requestDataNew(mCallbackPersonInfo, map, AppConstants.url_seller_person_info, "true");
    }

    //解析购方人员信息
    private void parsePersonInfo(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            boolean success = obj.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                SellerPersonInfoBean bean = gson.fromJson(obj.getString("data"), SellerPersonInfoBean.class);
                if (bean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("shopId", bean.getShopId());
                    requestSupSearchRecommend("" + bean.getShopId());
                } else {
                    UIUtil.showToast(R.string.OtherException);
                }
            } else {
                CommonMethod.handleApiException(getMyActivity(), obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast(R.string.OtherException);
        }
    }

    //供应商搜索推荐列表
    private void requestSupSearchRecommend(String strShopId) {
        // Shows the wait dialog while the request runs.
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("shopId", strShopId);//店铺id
        HgdApi.getRequestInstance().requestDataNew(mScSupSearchRecommend, map, AppConstants.sup_search_recommend, "normal");
    }

    //解析供应商搜索推荐列表
    private void parserSupSearchRecommend(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            boolean success = obj.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                // Only a successful reply updates the list; failures and parse errors leave the
                // current rows untouched.
                List<SellerSupRecommendSearchBean> list = gson.fromJson(obj.getString("items"), new TypeToken<List<SellerSupRecommendSearchBean>>() {
                }.getType());
                mGoodsSearchRecommendHistoryAdapter.updata(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化查询
     */
    protected void initSearch() {
        // Trims the typed text; blank input only shows a toast and sends no request.
        mStrTitle = mEtSearch.getText().toString().trim();
        if (!TextUtils.isEmpty(mStrTitle)) {
            isLinkSearch = false;
            mEtSearch.setVisibility(View.GONE);
            mTvSearch.setVisibility(View.VISIBLE);
            mTvSearch.setText(mStrTitle);
            mLlHistorySearch.setVisibility(View.GONE);
            mLlLinkSearch.setVisibility(View.GONE);
            startSearch();
        } else {
            UIUtil.showToast(getActivity(), "请输入搜索内容！");
        }
    }

    /**
     * Loaded activity; its id feeds the activity filter and its title labels the chip.
     */
    private SearchActivityBean mSearchActivityBean;

    //搜索活动
    private void requestSearchActivity() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("plattype", "APPB");
        HgdApi.getRequestInstance().requestDataNew(mScSearchActivity, map, AppConstants.seller_search_goods_status, "normal");
    }

    /**
     * The chip is shown with the activity title only when the data has an id; a reply without one
     * hides it.
     */
    protected void parseSearchActivity(String body) {
        try {
            JSONObject obj = new JSONObject(body);
            boolean success = obj.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                mSearchActivityBean = gson.fromJson(obj.getString("data"), SearchActivityBean.class);
                if (mSearchActivityBean != null && mSearchActivityBean.getId() != null) {
                    mTvSearchTitle.setVisibility(View.VISIBLE);
                    mTvSearchTitle.setText("" + mSearchActivityBean.getTitle());
                } else {
                    mTvSearchTitle.setVisibility(View.GONE);
                }
            } else {
                //提取共同处理
                CommonMethod.handleApiException(getMyActivity(), obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every search restarts at page 1 through the page-1 callback.
     */
    private void startSearch() {
        requestInitDataNew(downListener, mIntPage = 1);
    }

    /**
     * Hot words and suggestions are returned as messages to mHandlerSafe instead of through a
     * string callback.
     */
    private void requestHotRecord() {
        HgdApi.getRequestInstance().hotSeekInfo("APPB", mHandlerSafe);
    }

    private void requestLinkSearch(String szWord) {
        HgdApi.getRequestInstance().linkSearch(szWord, AppConstants.seller_goods_link_search, mHandlerSafe);
    }

    /**
     * Clears all four marks, then marks only the chosen row; it also closes the sort panel and
     * gives the sort header its idle style without going through mySetShowArrow.
     */
    private void setSortData(ImageView imageView, TextView textView) {
        mIvSortDefault.setVisibility(View.INVISIBLE);
        mIvSalesVolume.setVisibility(View.INVISIBLE);
        mIvPriceLow.setVisibility(View.INVISIBLE);
        mIvPriceHigh.setVisibility(View.INVISIBLE);
        mTvSortDefault.setSelected(false);
        mTvSalesVolume.setSelected(false);
        mTvPriceHigh.setSelected(false);
        mTvPriceLow.setSelected(false);

        imageView.setVisibility(View.VISIBLE);
        textView.setSelected(true);
        mTvSortName.setTextColor(Color.parseColor("#838383"));
        mIvSortArrow.setImageResource(R.mipmap.arrow_down_grey_small);
        mLlSort.setVisibility(View.GONE);
    }

    /**
     * Flag 0 closes every panel and resets all three headers; 1, 2 and 3 open one panel, close the
     * other two and highlight its header. isFlag matters only for 1, where false shows the "no
     * category" view.
     */
    private void mySetShowArrow(int flag, boolean isFlag) {
        switch (flag) {
            case 0: //全隐藏
                mLlCategory.setVisibility(View.GONE);
                mLlBrand.setVisibility(View.GONE);
                mLlSort.setVisibility(View.GONE);
                mTvCategoryName.setTextColor(Color.parseColor("#343434"));
                mIvCategory.setImageResource(R.mipmap.arrow_down);
                mTvBrandName.setTextColor(Color.parseColor("#343434"));
                mIvBrand.setImageResource(R.mipmap.arrow_down);
                mTvSortName.setTextColor(Color.parseColor("#343434"));
                mIvSortArrow.setImageResource(R.mipmap.arrow_down);
                break;
            case 1: //显示分类
                mLlCategory.setVisibility(View.VISIBLE);
                if (!isFlag) {//为空
                    mLlNoCategory.setVisibility(View.VISIBLE);
                } else {
                    mLlNoCategory.setVisibility(View.GONE);
                }
                mLlBrand.setVisibility(View.GONE);
                mLlSort.setVisibility(View.GONE);
                mTvCategoryName.setTextColor(Color.parseColor("#EF4D1C"));
                mIvCategory.setImageResource(R.mipmap.arrow_up);
                mTvBrandName.setTextColor(Color.parseColor("#343434"));
                mIvBrand.setImageResource(R.mipmap.arrow_down);
                mTvSortName.setTextColor(Color.parseColor("#343434"));
                mIvSortArrow.setImageResource(R.mipmap.arrow_down);
                break;
            case 2: //显示品牌
                mLlCategory.setVisibility(View.GONE);
                mLlBrand.setVisibility(View.VISIBLE);
                mLlSort.setVisibility(View.GONE);
                mTvCategoryName.setTextColor(Color.parseColor("#343434"));
                mIvCategory.setImageResource(R.mipmap.arrow_down);
                mTvBrandName.setTextColor(Color.parseColor("#EF4D1C"));
                mIvBrand.setImageResource(R.mipmap.arrow_up);
                mTvSortName.setTextColor(Color.parseColor("#343434"));
                mIvSortArrow.setImageResource(R.mipmap.arrow_down);
                break;
            case 3: //显示排序
                mLlCategory.setVisibility(View.GONE);
                mLlBrand.setVisibility(View.GONE);
                mLlSort.setVisibility(View.VISIBLE);
                mTvCategoryName.setTextColor(Color.parseColor("#343434"));
                mIvCategory.setImageResource(R.mipmap.arrow_down);
                mTvBrandName.setTextColor(Color.parseColor("#343434"));
                mIvBrand.setImageResource(R.mipmap.arrow_down);
                mTvSortName.setTextColor(Color.parseColor("#EF4D1C"));
                mIvSortArrow.setImageResource(R.mipmap.arrow_up);
                break;
            default:
                break;
        }
    }

    //商品详情
    private StringCallback mScGoodsDetail = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showErrorToast(e);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parseGoodsDetailData(response);
        }
    };

    /**
     * Needs mLongGoodsId from the last cart tap; the reply opens the spec dialog through
     * parseGoodsDetailData.
     */
    private void requestGoodsDetailData() {
        showWaitDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("goodsId", mLongGoodsId + "");//商品id
        map.put("memberId", AppConstants.member.getMemberId() + "");
        String url = AppConstants.url_seller_goods_details;
        HgdApi.getRequestInstance().requestDataNew(mScGoodsDetail, map, url, "normal");
    }

    //解析商品详情数据
    protected void parseGoodsDetailData(String body) {
        try {
            JSONObject obj = new JSONObject(body);
            boolean success = obj.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                String obj_data_str = obj.getString("data");
                SellerGoodsDetailBean mSellerGoodsDetailBean = gson.fromJson(obj_data_str, SellerGoodsDetailBean.class);
                if (mSellerGoodsDetailBean != null) {
                    handleGoodsSpecInfo(mSellerGoodsDetailBean);
                } else {
                    UIUtil.showToast(R.string.OtherException);
                }
            } else {
                //提取共同处理
                CommonMethod.handleApiException(getMyActivity(), obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast(R.string.OtherException);
        }
    }

    //解析商品规格信息
    private void handleGoodsSpecInfo(SellerGoodsDetailBean bean) {
        // The spec dialog opens only when the detail carries a SKU list; without one the tap shows
        // nothing further.
        if (bean.getSkuAndPrices() != null) {
            showSelectSpecDialog(bean, 1);
        }
    }

    //选择规格数量弹框层
    private void showSelectSpecDialog(SellerGoodsDetailBean mSellerGoodsDetailBean, int type) {
        SellerSelectSpecXinDialog specXinDialog = new SellerSelectSpecXinDialog(getActivity(), null, mSellerGoodsDetailBean, type, null);
        specXinDialog.setCancelable(true);
        specXinDialog.setCanceledOnTouchOutside(true);
        specXinDialog.show();
        specXinDialog.setCallBack(new SellerSelectSpecCallback() {
            @Override
            public void callback(List<SellerSkuAndPrices> list, int type, boolean isAlreadyAddCart) {
                // A null selection is ignored. Otherwise it is stored and sent to the cart, unless
                // the dialog reports the items as already added.
                if (list != null) {
                    mListSelectSellerSkuAndPrices = list;
                    if (!isAlreadyAddCart) {
                        requestAddCart();
                    }
                }
            }
        });
    }

    //添加购物车
    private void requestAddCart() {
        // Builds one cart line per selected SKU with a count above zero, each tagged with the last
        // tapped goods and supplier. Example: counts 0, 2 and 5 give two lines, with counts 2 and
        // 5.
        StockCartEditGoodsRequestBean bean = new StockCartEditGoodsRequestBean();
        // This is the same role id that requestCartCnt sends.
        bean.setRoleId(2L);
        bean.setType("add");//添加
        List<StockCartEditGoodsBean> addGoodsList = new ArrayList<>();
        for (SellerSkuAndPrices skuAndPrices : mListSelectSellerSkuAndPrices) {
            if (skuAndPrices.getCnt() > 0) {
                StockCartEditGoodsBean totalBean = new StockCartEditGoodsBean();
                totalBean.setSupId(mLongSupId);
                totalBean.setGoodsId(mLongGoodsId);
                totalBean.setSkuId(skuAndPrices.getSkuId());
                totalBean.setSpecName(skuAndPrices.getValue());
                totalBean.setUpdateCnt(skuAndPrices.getCnt());
                addGoodsList.add(totalBean);
            }
        }
        bean.setGoodsList(addGoodsList);
        Gson gson = new Gson();
        String body = gson.toJson(bean);
        HgdApi.getRequestInstance().requestDataWithJson(cartListener, body, AppConstants.seller_cart_edit, "normal");
    }

    /**
     * True only while parseCartData runs; cartListener drops a reply that arrives while it is set.
     */
    private boolean mFlagCart = false;
    //购物车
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
            parseCartData(response);
        }
    };

    //解析购物车
    protected void parseCartData(String body) {
        mFlagCart = true;
        try {
            JSONObject obj = new JSONObject(body);
            boolean success = obj.getBoolean("success");
            if (success) {
                // On success a centred custom toast confirms the add and the badge count is
                // refreshed.
                View mView = View.inflate(getActivity(), R.layout.my_toast, null);
                Toast toast = new Toast(getActivity());
                toast.setView(mView);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();

                requestCartCnt();//请求购物车数量
            } else {
                //提取共同处理
                CommonMethod.handleApiException(getActivity(), obj, "加入购物车失败!");
            }

        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast(getActivity(), "加入购物车失败！");
        }
        mFlagCart = false;
    }

    //购物车数量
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

    private void requestCartCnt() {
        String url = AppConstants.url_seller_cart_cnt;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("roleId", 2 + "");
        HgdApi.getRequestInstance().requestDataNew(mScCartCnt, map, url, "true");
    }

    //解析购物车数量
    private void parseCartCnt(String body) {
        try {
            JSONObject obj = new JSONObject(body);
            boolean success = obj.getBoolean("success");
            if (success) {
                // A missing "data" field counts as 0. Counts above nine are capped in the badge:
                // 12 shows "9+", 4 shows "4".
                int intCnt = obj.optInt("data", 0);
                if (intCnt > 9) {
                    mTvCartCounts.setText("9+");
                } else {
                    mTvCartCounts.setText("" + intCnt);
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
     * Receives results of the helper calls that take this handler, keyed by message type; each
     * branch casts msg.obj to the type that branch expects.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            String msg2;
            String status;
            switch (msg.what) {
                case HgdApi.BRAND_IS_ACCREDIT_SUCCESSFUL: //品牌授权状态，跳转
                    hideWaitDialog();
                    status = (String) msg.obj;
                    if (!TextUtils.isEmpty(status)) {
                        msg2 = "申请品牌授权";
                        Bundle bundle = new Bundle();
                        // "refused" opens the application page with the brand name (or a fallback
                        // label) and the shop, brand and supplier ids; "reviewing" opens the
                        // review page with the name only. Any other status does nothing.
                        switch (status) {
                            case "refused"://拒绝
                                bundle.putString("brandName", !TextUtils.isEmpty(mSellerGoodsSearchBean.getBrandName()) ? mSellerGoodsSearchBean.getBrandName() : msg2);
                                if (mSellerGoodsSearchBean.getShopId() != null) {
                                    bundle.putLong("shopId", mSellerGoodsSearchBean.getShopId());
                                }
                                if (mSellerGoodsSearchBean.getBrandId() != null) {
                                    // Ids are converted to int through their string form before
                                    // being put into the bundle.
                                    bundle.putInt("brandId", Integer.valueOf(mSellerGoodsSearchBean.getBrandId() + ""));
                                }
                                bundle.putInt("supId", Integer.valueOf(mSellerGoodsSearchBean.getSupId() + ""));
                                openPage("brand_apply", bundle, true);
                                break;
                            case "reviewing"://审核中
                                bundle.putString("brandName", !TextUtils.isEmpty(mSellerGoodsSearchBean.getBrandName()) ? mSellerGoodsSearchBean.getBrandName() : msg2);
                                openPage("brand_review", bundle, false);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case HgdApi.BRAND_IS_ACCREDIT_FAIL: //品牌授权查询失败
                    hideWaitDialog();
                    msg2 = (String) msg.obj;
                    if (!TextUtils.isEmpty(msg2)) {
                        UIUtil.showToast(msg2);
                    }
                    break;
                case HgdApi.HOT_SEEK_INFO_SUCCESSFUL: //加载热门搜索数据
                    List mListTotalHotSeekInfoBean = (List) msg.obj;
                    mGoodsHotSearchAdapter.updata(mListTotalHotSeekInfoBean);
                    break;
                case HgdApi.HOT_SEEK_INFO_FAIL:
                    String message = (String) msg.obj;
                    if (!TextUtils.isEmpty(message)) {
                        UIUtil.showToast(message);
                    }
                    break;
                case HgdApi.LINK_SEARCH_SUCCESSFUL: //智能联想搜索结果
                    GoodsLinkSearchBean linkSearchBean = (GoodsLinkSearchBean) msg.obj;
                    // The suggestion id is stored even when the suggestion list is null, and it is
                    // then sent with later goods requests.
                    mIntSuggestId = linkSearchBean.getSuggestId();
                    if (linkSearchBean.getSuggests() != null) {
                        mGoodsLinkSearchAdapter.updata(linkSearchBean.getSuggests());
                    }
                    break;
                case HgdApi.LINK_SEARCH_FAIL:
                    message = (String) msg.obj;
                    if (!TextUtils.isEmpty(message)) {
                        UIUtil.showToast(message);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume so the analytics library records time spent on this page.
        MobclickAgent.onPageEnd("商品列表");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("商品列表");
    }

    @Override
    public void onDestroy() {
        // Lists are dropped and queued handler messages removed, so a late network message is not
        // delivered after the fragment is destroyed.
        mListHomeSortOneBean = null;
        mListHotBrandBean = null;
        mListUnHotBrandBean = null;
        if (mHandlerSafe != null) {
            mHandlerSafe.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Rows of the hot-brand header. The hint label shows only on the first row, and the brand
     * equal to mIntBrandId gets the highlight colour.
     */
    public class SelectHotBrandAdapter extends com.valratia.view.indexlib.utils.CommonAdapter<SelectBrandListBean> {

        public SelectHotBrandAdapter(Context context, List<SelectBrandListBean> data) {
            super(context, R.layout.item_select_brand, data);
        }

        @Override
        public void convert(ViewHolder holder, SelectBrandListBean s, int position) {
            if (position == 0) {
                holder.setVisible(R.id.tv_hint, View.VISIBLE);
            } else {
                holder.setVisible(R.id.tv_hint, View.INVISIBLE);
            }
            holder.setSimpleDraweeViewByUrl(R.id.iv_pic, s.getPicUrl());
            holder.setText(R.id.tv_name, s.getBrandName() + "");
            if (mIntBrandId != null && mIntBrandId.equals(s.getBrandId())) {
                holder.setTextColor(R.id.tv_name, Color.parseColor("#FFFF7915"));
            } else {
                holder.setTextColor(R.id.tv_name, Color.parseColor("#ff343434"));
            }
        }
    }

    public class SelectBrandAdapter extends com.valratia.view.indexlib.utils.CommonAdapter<SelectBrandListBean> {
        public SelectBrandAdapter(Context context, List<SelectBrandListBean> data) {
            super(context, R.layout.item_select_brand, data);
        }

        @Override
        public void convert(ViewHolder holder, SelectBrandListBean s, int position) {
            // The letter label shows on the first row and wherever the tag differs from the
            // previous row, ignoring case. Example: tags A, A, B give shown, hidden, shown. This
            // relies on the rows being sorted in initBrandData.
            holder.setText(R.id.tv_hint, s.getSuspensionTag() + "     ");
            if (position == 0) {
                holder.setVisible(R.id.tv_hint, View.VISIBLE);
            } else {
                if (!TextUtils.isEmpty(s.getSuspensionTag()) && !s.getSuspensionTag()
                        .equalsIgnoreCase(getDatas().get(position - 1).getSuspensionTag())) {
                    holder.setVisible(R.id.tv_hint, View.VISIBLE);
                } else {
                    holder.setVisible(R.id.tv_hint, View.INVISIBLE);
                }
            }
            // Rows without a picture URL skip the image call.
            if (!TextUtils.isEmpty(s.getPicUrl())) {
                holder.setSimpleDraweeViewByUrl(R.id.iv_pic, s.getPicUrl());
            }
            holder.setText(R.id.tv_name, s.getBrandName() + "");
            if (mIntBrandId != null && mIntBrandId.equals(s.getBrandId())) {
                holder.setTextColor(R.id.tv_name, Color.parseColor("#FFFF7915"));
            } else {
                holder.setTextColor(R.id.tv_name, Color.parseColor("#ff343434"));
            }
        }
    }

    public class CategoryLeftAdapter extends CommonAdapter<HomeSortOneBean> {
        private static final String TAG = "CategoryLeftAdapter";

        /**
         * Flags parallel to the adapter's rows; convert enables a row's container only when its
         * flag is true, and with no flags set every row is disabled.
         */
        private List<Boolean> isClicks;

        public void setClickData(List<Boolean> isClicks) {
            this.isClicks = isClicks;
        }

        public CategoryLeftAdapter(Context context, List<HomeSortOneBean> data) {
            super(context, R.layout.item_store_catalog, data);
        }

        @Override
        public com.valratia.view.recyclerview.base.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void convert(com.valratia.view.recyclerview.base.ViewHolder holder, HomeSortOneBean mData, int position) {
            holder.setText(R.id.tv_name, mData.getOneName() + "");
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

    public class CategoryRightAdapter extends CommonAdapter<HomeSortThreeBean> {
        private static final String TAG = "CategoryRightAdapter";

        public CategoryRightAdapter(Context context, List<HomeSortThreeBean> data) {
            super(context, R.layout.item_search_catalog_right, data);
        }

        @Override
        public com.valratia.view.recyclerview.base.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void convert(com.valratia.view.recyclerview.base.ViewHolder holder, HomeSortThreeBean mData, int position) {
            holder.setText(R.id.tv_name, mData.getThreeName() + "");
            // The row matching the chosen third-level id gets the highlight colour; all others get
            // the normal one.
            if (mIntThreeLevelId != null && mIntThreeLevelId.equals(mData.getId())) {
                holder.setTextColor(R.id.tv_name, Color.parseColor("#FFFF7915"));
            } else {
                holder.setTextColor(R.id.tv_name, Color.parseColor("#313131"));
            }
        }
    }

    public class GoodsSearchAdapter extends BaseQuickAdapter<SellerGoodsSearchBean, BaseViewHolder> {
        private static final String TAG = "GoodsSearchAdapter";

        public GoodsSearchAdapter(Context context, List<SellerGoodsSearchBean> data) {
            super(R.layout.seller_item_goods_search_new, data);
        }

        @Override
        public void convert(BaseViewHolder holder, SellerGoodsSearchBean t) {
            Glide.with(SellerGoodsSearchFragment.this.getActivity()).load(t.getPicUrl()).into((ImageView) holder.getView(R.id.iv_content));

            // A sold-out row shows the mask and hides the cart button, so no add-to-cart flow can
            // start from it.
            if (t.getIfSellout() != null && t.getIfSellout()) {//抢完了
                holder.setVisible(R.id.ll_mask_rush_out, true);
                holder.setVisible(R.id.iv_join_cart, View.INVISIBLE);
            } else {
                holder.setVisible(R.id.ll_mask_rush_out, false);
                holder.setVisible(R.id.iv_join_cart, View.VISIBLE);
            }

            if (TextUtils.isEmpty(t.getIconPicUrl())) {
                holder.setText(R.id.tv_name, t.getGoodsName() + "");
            } else {
                // With an icon, the name is prefixed by an image tag built from the icon URL and
                // passed to setTagText.
                holder.setTagText(R.id.tv_name, "![](" + t.getIconPicUrl() + ") " + t.getGoodsName());
            }

            // With a special price, both prices are shown only when grant equals 1; otherwise the
            // text says the prices need authorization.
            if (t.getSpecialPrice() != null) {
                if (t.getGrant() != null && t.getGrant().equals(1)) {//1：可见，0：不可见
                    holder.setText(R.id.tv_trade_price_hint, "特卖价：");
                    holder.setText(R.id.tv_trade_price, "¥" + Arith.doubleToString(t.getSpecialPrice()));
                    holder.setText(R.id.tv_retail_price, "批发价：¥" + Arith.doubleToString(t.getReservePrice()));

                    // The drop badge appears when reserve minus special is at least 10. Example:
                    // 58.5 - 40 = 18.5, floored to 18, times a minimum quantity of 3 gives 54; a
                    // difference of 9.9 hides the badge.
                    double douPriceDifference = Arith.sub(t.getReservePrice(), t.getSpecialPrice());
                    if (Arith.compareTo(douPriceDifference, 10) >= 0) {
                        int max = (int) Math.floor(douPriceDifference);
                        if (t.getLeastNum() != null) {
                            max = max * t.getLeastNum();
                        }
                        holder.setVisible(R.id.tv_reduce, true);
                        holder.setText(R.id.tv_reduce, "直降\n" + max);
                    } else {
                        holder.setVisible(R.id.tv_reduce, false);
                    }
                } else {
                    holder.setText(R.id.tv_trade_price_hint, "特卖价：");
                    holder.setText(R.id.tv_trade_price, "授权可见");
                    holder.setText(R.id.tv_retail_price, "批发价：授权可见");
                }
            } else {
                // Without a special price the retail price is always shown, and the wholesale
                // price only when grant equals 1.
                holder.setText(R.id.tv_retail_price, "零售价：¥" + Arith.doubleToString(t.getPrice()));
                holder.setText(R.id.tv_trade_price_hint, "批发价：");
                if (t.getGrant() != null && t.getGrant().equals(1)) {//1：可见，0：不可见
                    holder.setText(R.id.tv_trade_price, "¥" + Arith.doubleToString(t.getReservePrice()));
                } else {
                    holder.setText(R.id.tv_trade_price, "授权可见");
                }
            }

            // The discount strip is rebuilt on every bind with a new horizontal manager and
            // adapter, and nested scrolling is turned off inside the vertical list.
            RecyclerView rvDiscount = holder.getView(R.id.rv_discount);
            rvDiscount.setLayoutManager(new LinearLayoutManager(rvDiscount.getContext(), LinearLayoutManager.HORIZONTAL, false));
            rvDiscount.setNestedScrollingEnabled(false);
            rvDiscount.setAdapter(new SellerSearchDiscountAdapter(rvDiscount.getContext(), t.getDescribes()));

            holder.setText(R.id.tv_sup_name, t.getSupName() + "");
            myViewClick(holder, t);
        }

        public void myViewClick(BaseViewHolder holder, final SellerGoodsSearchBean goodsSearchNewBean) {
            holder.setOnClickListener(R.id.iv_join_cart, view -> {
                mSellerGoodsSearchBean = goodsSearchNewBean;
                // Detail loads when grant is set and not 0, or when there is no special price;
                // otherwise the authorization dialog opens. Example: special price with grant null
                // opens the dialog.
                if ((goodsSearchNewBean.getGrant() != null && !goodsSearchNewBean.getGrant().equals(0)) || goodsSearchNewBean.getSpecialPrice() == null) {
                    mLongSupId = Long.valueOf(goodsSearchNewBean.getSupId() + "");
                    mLongGoodsId = goodsSearchNewBean.getGoodsId();
                    // Minimum quantity defaults to 1 when the row gives none.
                    mIntGoodsCnt = goodsSearchNewBean.getLeastNum() == null ? 1 : goodsSearchNewBean.getLeastNum();
                    requestGoodsDetailData();
                } else {
                    showCommonDialog(2, "商品价格授权可见，去申请");
                }
            });
            // Both the supplier name and the enter-store button open the same store page with this
            // row's supplier id.
            holder.setOnClickListener(R.id.tv_sup_name, view -> {
                mLongSupId = Long.valueOf(goodsSearchNewBean.getSupId() + "");
                Bundle bundle = new Bundle();
                bundle.putLong("supId", mLongSupId);
                openPage("sup_store_detail", bundle, true);
            });
            holder.setOnClickListener(R.id.tv_enter_sup, view -> {
                mLongSupId = Long.valueOf(goodsSearchNewBean.getSupId() + "");
                Bundle bundle = new Bundle();
                bundle.putLong("supId", mLongSupId);
                openPage("sup_store_detail", bundle, true);
            });
            // Tapping anywhere else on the card opens the goods detail page for this row's goods
            // id.
            holder.setOnClickListener(R.id.cl_main, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoggerUtil.d(TAG, "进入商品详情");
                    Bundle bundle = new Bundle();
                    bundle.putLong("goodsId", goodsSearchNewBean.getGoodsId());
                    openPage("seller_goods_detail", bundle, true);
                }
            });
        }
    }

    public class GoodsSearchHistoryAdapter extends CommonAdapter<GoodsSearchHistoryBean> {
        private static final String TAG = "GoodsSearchHistoryAdapter";

        public GoodsSearchHistoryAdapter(Context context, List<GoodsSearchHistoryBean> data) {
            super(context, R.layout.item_search_record_new, data);
        }

        @Override
        public com.valratia.view.recyclerview.base.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void convert(com.valratia.view.recyclerview.base.ViewHolder holder, GoodsSearchHistoryBean mData, int position) {
            // Shows only the keyword; the tap handling is attached in initListener.
            holder.setText(R.id.tv_name, mData.getKeyword());
        }
    }

    public class GoodsSearchRecommendHistoryAdapter extends CommonAdapter<SellerSupRecommendSearchBean> {
        private static final String TAG = "GoodsSearchRecommendHistoryAdapter";

        public GoodsSearchRecommendHistoryAdapter(Context context, List<SellerSupRecommendSearchBean> data) {
            super(context, R.layout.seller_item_search_recommend, data);
        }

        @Override
        public com.valratia.view.recyclerview.base.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void convert(com.valratia.view.recyclerview.base.ViewHolder holder, SellerSupRecommendSearchBean item, int position) {
            holder.setText(R.id.tv_name, item.getSimplyName() + "");
            // The promotion icon is shown only when promo is true; null and false hide it.
            if (item.getPromo() != null && item.getPromo()) {
                holder.setVisible(R.id.iv_promotion, View.VISIBLE);
            } else {
                holder.setVisible(R.id.iv_promotion, View.INVISIBLE);
            }
            myViewClick(holder, item, position);
        }

        public void myViewClick(com.valratia.view.recyclerview.base.ViewHolder holder, final SellerSupRecommendSearchBean item, int mPosition) {
            holder.setOnClickListener(R.id.tv_enter_sup, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The supplier id is narrowed to int, then widened again to long for the
                    // bundle.
                    bundle.putLong("supId", item.getSupId().intValue());
                    openPage("sup_store_detail", bundle, true);
                }
            });
        }
    }

    public class HistoryItemDecoration extends RecyclerView.ItemDecoration {
        private Context mContext;
        private int space;

        public HistoryItemDecoration(Context context) {
            this.mContext = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // 条目间距
            outRect.bottom = DensityUtils.dip2px(mContext, 12);
            // Every chip gets a 12dp gap below and a 15dp gap on its left, converted to pixels for
            // the current screen.
            outRect.left = DensityUtils.dip2px(mContext, 15);
        }
    }
}
