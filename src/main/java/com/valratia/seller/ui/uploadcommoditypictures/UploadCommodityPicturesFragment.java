/*
 * Shows a shop's goods as a paged list that can be filtered by category, brand, keyword and sort
 * order; tapping a row opens a page for that goods item. Every list load goes through
 * requestInitDataNew, which reads the current filter fields, and the result comes back on
 * downListener (page 1) or upListener (next page); both feed parseListDataNew, which updates the
 * adapter and mIntPage. The category and brand panels are fetched only when their header is
 * tapped, parsed into their adapters, and then opened by mySetShowArrow, which switches the three
 * dropdown panels and their header styling together. onActivityCreated must run initBundleData,
 * initView, initData and initListener in that order, because each step uses what the previous one
 * created.
 */
package com.valratia.seller.ui.uploadcommoditypictures;

import android.content.Context;
import android.graphics.Color;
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
import com.valratia.seller.bean.OneThreeLevelListBean;
import com.valratia.seller.bean.SellerSkuAndPrices;
import com.valratia.seller.bean.UploadCommodityPicturesBean;
import com.valratia.user.adapters.StoreBrandAdapter;
import com.valratia.user.bean.SelectBrandListBean;
import com.valratia.user.bean.StoreBrandBean;
import com.valratia.user.util.OptionSearch;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.ClearEditText;
import com.valratia.view.EmptyLayout;
import com.valratia.view.indexlib.utils.CommonAdapter;
import com.valratia.view.indexlib.utils.ViewHolder;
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
 * The header, sort-option and dimmed-area views registered in initListener all report to onClick
 * below, which switches on the view id.
 */
public class UploadCommodityPicturesFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "SellerGoodsSearchFragment";

    private ImageView mIvBack;
    private ClearEditText mEtSearch;
    private WRecyclerView mRvMain;
    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerView mRvBrand;
    private EmptyLayout mFlEmptyData;
    private GoodsSearchAdapter mGoodsSearchAdapter;
    private LinearLayout mLlGoodsCategory;
    private LinearLayout mLlNoCategory;
    private LinearLayout mLlCategory;         //分类内容布局
    private LinearLayout mLlBrand;            //品牌内容布局
    private LinearLayout mLlSort;             //排序内容布局
    private LinearLayout mLlEmptyBrand;
    private LinearLayout mLlEmptyCategory;
    private LinearLayout mLlEmptySort;
    private LinearLayout mLlGoodsBrand;
    private LinearLayout mLlGoodSort;
    private LinearLayout mLlSortDefault;
    private LinearLayout mLlSaleVolume;
    private LinearLayout mLlPriceLow;
    private LinearLayout mLlPriceHigh;
    private TextView mTvCategoryName;
    private ImageView mIvCategory;
    private TextView mTvBrand;
    private TextView mTvBrandName;
    private ImageView mIvBrand;
    private TextView mTvSortName;
    private ImageView mIvSortArrow;
    private ImageView mIvSortDefault;
    private TextView mTvSortDefault;
    private TextView mTvSalesVolume;
    private ImageView mIvSalesVolume;
    private TextView mTvPriceLow;
    private ImageView mIvPriceLow;
    private TextView mTvPriceHigh;
    private ImageView mIvPriceHigh;
    private RecyclerView mRvCategoryLeft, mRvCategoryRight;    //分类
    private CategoryLeftAdapter mCategoryAdapterLeft;
    private CategoryRightAdapter mCategoryAdapterRight;
    private StoreBrandAdapter mStoreBrandAdapter;
    private List<OneThreeLevelListBean> mListHomeSortOneBean;            //获取一级分类表
    /**
     * Grows as pages arrive: parseListDataNew clears it on a page-1 load and appends each
     * non-empty page, and the sort options in onClick clear it before reloading.
     */
    private List<UploadCommodityPicturesBean> mListTotalGoodsInfoBean = new ArrayList<>();  //请求网络获取下拉刷新总数据
    /**
     * Replaced by each parsed page; on a page-1 load this same list is handed to the adapter
     * through setNewData.
     */
    private List<UploadCommodityPicturesBean> mListGoodsInfoBean = new ArrayList<>();           //网络获取数据
    /**
     * One list instance reused for the right-hand category column: the left-click listener clears
     * it, refills it from the chosen first-level entry's children and passes it to the right
     * adapter again.
     */
    private List<OneThreeLevelListBean.ChildLevelListDTO> onThreeLevelsTotal;       //右侧全部三级分类
    private List<StoreBrandBean> mListStoreBrandBean = new ArrayList<>();                //品牌列表
    private List<SellerSkuAndPrices> mListSelectSellerSkuAndPrices;

    private Long mLongGoodsId;
    /**
     * Set only when the arguments carry "shopId"; otherwise it stays null and the row click leaves
     * shopId out of the detail bundle.
     */
    private Long mLongShopId;
    private Long mLongSupId;
    /**
     * Together with mToPosition, this records a scroll that smoothMoveToPosition could not finish
     * in one step; the brand list's scroll listener reads and clears it at the next scroll-state
     * change and repeats the move.
     */
    private boolean mShouldScroll;
    private int mToPosition;
    /**
     * The pair mStrSort/orderByType is set only in onClick: default is "" and "", sales volume is
     * DESC and sales, low price is ASC and price, high price is DESC and price.
     */
    private String mStrSort = "";            //排序方向  "":默认  ASC:升序  DESC:降序
    private String orderByType = "";            //排序字段  "":默认  sales:销量  price:价格
    private String mStrTitle = "";
    private String mStrBrandName = "品牌";
    private boolean mIsSearch = false;
    /**
     * Receives the trimmed text on every edit; its IFinishListener callback, set in initData,
     * decides whether to reload page 1.
     */
    private OptionSearch mOptionSearch;
    private int mIntGoodsCnt;
    /**
     * Holds the last page that loaded. A page-1 load resets it to 1, and load-more requests
     * mIntPage + 1 but increments it only when that page returns rows.
     */
    private int mIntPage = 1;    //默认刷新总数据当前页为1
    /**
     * Set to true by the brand header tap before the request; parseBrandData opens the brand panel
     * only when it is true.
     */
    private boolean isShowBrand = false;
    /**
     * Set to true by the category header tap; initCategoryData opens the category panel, or the
     * no-category view, only when it is true.
     */
    private boolean isShowCategory = false;
    private Integer mIntOneLevelId;          //当前请求一级汉堡id
    private Integer mIntTwoLevelId;     //当前请求二级id
    private Integer mIntThreeLevelId;    //当前请求三级id
    private Integer mIntBrandId;            //当前请求品牌id
    private Integer mIntRequestLevelId;
    private Integer mIntRequestBrandId;             //记录请求品牌数据时的brandId
    /**
     * Holds one flag per first-level entry, in the same order as mListHomeSortOneBean. The
     * left-click listener indexes it by adapter position, so it must be rebuilt whenever the left
     * adapter gets new data, as initCategoryData does.
     */
    private List<Boolean> isClicksCategoryLeft;           //记录左侧分类栏点击状态
    private LinearLayout mLlSearch;
    private UploadCommodityPicturesBean mSellerGoodsSearchBean;

    /**
     * 加载最新数据
     */
    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            mFlEmptyData.setErrorType(EmptyLayout.NETWORK_ERROR);     //网络错误
        }

        @Override
        public void onResponse(String response, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parseListDataNew(response, MODE.DOWN);
        }
    };

    /**
     * Handles load-more: a failure marks load-more as failed on the adapter, so rows already shown
     * stay in place and the user can try again.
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
            parseListDataNew(response, MODE.UP);
        }
    };

    /**
     * 获取分类请求
     */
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
     * 获取品牌请求
     */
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
     * 加入购物车短时间内只允许加入一次
     */
    private boolean mFlagCart = false;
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

    /**
     * Receives the result of HgdApi.brandIsAccredit, sent from requestIsAccredit; onDestroy
     * removes its pending messages.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            // BRAND_IS_ACCREDIT_FAIL carries an error text and BRAND_IS_ACCREDIT_SUCCESSFUL an
            // authorization status string. Other codes are ignored.
            switch (msg.what) {
                case HgdApi.BRAND_IS_ACCREDIT_FAIL:     //网络访问出错
                    hideWaitDialog();
                    String obj = (String) msg.obj;
                    if (!TextUtils.isEmpty(obj)) {
                        UIUtil.showToast(obj);
                    }
                    break;

                case HgdApi.BRAND_IS_ACCREDIT_SUCCESSFUL:     //品牌授权状态
                    hideWaitDialog();
                    String status = (String) msg.obj;
                    if (!TextUtils.isEmpty(status)) {
                        // Statuses other than "reviewing" and "refused" are ignored.
                        switch (status) {
                            case "reviewing":     // 审核中
                                // For "reviewing" only the brand name is passed on, with a fixed
                                // label used when the goods item has no brand name.
                                Bundle reviewingBundle = new Bundle();
                                String disBrandName = "申请品牌授权";
                                if (!TextUtils.isEmpty(mSellerGoodsSearchBean.getBrandName())) {
                                    disBrandName = mSellerGoodsSearchBean.getBrandName();
                                }
                                reviewingBundle.putString("brandName", disBrandName);
                                openPage("brand_review", reviewingBundle, false);
                                break;
                            case "refused":  //拒绝
                                Bundle refuseBundle = new Bundle();
                                String refuseBrandName = "申请品牌授权";
                                if (!TextUtils.isEmpty(mSellerGoodsSearchBean.getBrandName())) {
                                    refuseBrandName = mSellerGoodsSearchBean.getBrandName();
                                }
                                refuseBundle.putString("brandName", refuseBrandName);
                                // The "refused" page also gets shopId, brandId (only when present)
                                // and supId, so the user can apply again for the same brand.
                                refuseBundle.putLong("shopId", mSellerGoodsSearchBean.getShopId());
                                if (mSellerGoodsSearchBean.getBrandId() != null) {
                                    // The id is turned into text and parsed back with
                                    // Integer.valueOf, so it must fit in the int range, or a
                                    // NumberFormatException is thrown.
                                    refuseBundle.putInt("brandId", Integer.valueOf("" + mSellerGoodsSearchBean.getBrandId()));
                                }
                                refuseBundle.putInt("supId", Integer.valueOf("" + mSellerGoodsSearchBean.getSupId()));
                                openPage("brand_apply", refuseBundle, true);
                                break;
                        }
                    }
                    break;
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the root's layout_ attributes from the XML
        // are not applied against the container.
        View view = View.inflate(getActivity(), R.layout.fragment_upload_commodity_pictures, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applied again in onHiddenChanged, because another page shown over this one can change
        // the status bar.
        setStatusBar();
    }

    /**
     * 沉浸式  DarkMode字体颜色改变
     */
    private void setStatusBar() {
        // A white status bar with dark icons, so the icons stay visible on the light background.
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // When the fragment becomes visible again, the status bar is reapplied and page 1 is
        // reloaded with the current filters; the list is not reloaded when it is hidden.
        if (!hidden) {
            setStatusBar();
            startSearch();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run before initData, which puts layout managers and adapters on the views
        // it finds, and initData before initListener, which puts listeners on those adapters;
        // otherwise those calls fail with a NullPointerException.
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    /**
     * Reads only "shopId"; with no arguments or no such key, mLongShopId stays null.
     */
    private void initBundleData() {
        if (getArguments() != null) {
            Bundle mBundle = getArguments();
            if (mBundle.containsKey("shopId")) {
                mLongShopId = mBundle.getLong("shopId");
            }
        }
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mLlSearch = view.findViewById(R.id.ll_search);

        mEtSearch = view.findViewById(R.id.et_search_name);
        mLlGoodsCategory = view.findViewById(R.id.ll_goods_category);
        mLlNoCategory = view.findViewById(R.id.ll_no_category);
        mTvCategoryName = view.findViewById(R.id.tv_category_name);
        mIvCategory = view.findViewById(R.id.iv_category);
        // mTvBrand and mTvBrandName below both point at tv_brand_name, so the brand text and the
        // brand header colour change the same TextView.
        mTvBrand = view.findViewById(R.id.tv_brand_name);
        mLlGoodSort = view.findViewById(R.id.ll_goods_sort);
        mTvSortName = view.findViewById(R.id.tv_sort_name);
        mIvSortArrow = view.findViewById(R.id.iv_sort);
        mLlGoodsBrand = view.findViewById(R.id.ll_goods_brand);
        mIvBrand = view.findViewById(R.id.iv_brand);
        mTvBrandName = view.findViewById(R.id.tv_brand_name);
        mRvMain = view.findViewById(R.id.rv_goods_list);
        // The goods list is vertical, with a 1dp divider converted to pixels for the screen
        // density.
        mRvMain.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRvMain.addItemDecoration(new RecycleViewDivider(getMyActivity(), LinearLayoutManager.VERTICAL, DensityUtils.dip2px(getMyActivity(), 1), Color.parseColor("#FFEFEFEF")));
        mLlCategory = view.findViewById(R.id.ll_category);
        mRvCategoryLeft = view.findViewById(R.id.rv_category_left);
        mRvCategoryRight = view.findViewById(R.id.rv_category_right);
        mLlEmptyCategory = view.findViewById(R.id.ll_empty_category);
        mLlBrand = view.findViewById(R.id.ll_brand);
        mRvBrand = view.findViewById(R.id.rv_brand);
        mLinearLayoutManager = new LinearLayoutManager(getMyActivity());
        mRvBrand.setLayoutManager(mLinearLayoutManager);
        mLlEmptyBrand = view.findViewById(R.id.ll_empty_brand);
        mLlSort = view.findViewById(R.id.ll_sort);
        mLlSortDefault = view.findViewById(R.id.ll_sort_default);
        mTvSortDefault = view.findViewById(R.id.tv_sort_default);
        // Default sort starts selected, matching the empty mStrSort and orderByType that the first
        // request sends.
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

        // Built on the looper of the calling thread, which is the main thread here because
        // onActivityCreated runs there.
        mOptionSearch = new OptionSearch(Looper.myLooper());
        mOptionSearch.setListener(new OptionSearch.IFinishListener() {
            @Override
            public void getKeyword(String keyword) {
                // In search mode only a non-empty keyword reloads; otherwise every keyword, the
                // empty one included, reloads page 1, so clearing the box brings back the
                // unfiltered list.
                if (mIsSearch) {
                    if (!TextUtils.isEmpty(keyword)) {
                        startSearch();
                    }
                } else {
                    startSearch();
                }
            }
        });


        //分类数据初始化
        mRvCategoryLeft.setLayoutManager(new LinearLayoutManager(getMyActivity()));
        // Both category adapters start with no data; initCategoryData and the left-click listener
        // fill them through updata.
        mCategoryAdapterLeft = new CategoryLeftAdapter(getMyActivity(),null);
        mRvCategoryLeft.setAdapter(mCategoryAdapterLeft);
        mRvCategoryRight.setLayoutManager(new LinearLayoutManager(getMyActivity()));
        mCategoryAdapterRight = new CategoryRightAdapter(getMyActivity(),null);
        mRvCategoryRight.setAdapter(mCategoryAdapterRight);
        //品牌数据初始化
        List<SelectBrandListBean> list = new ArrayList<>();
        SelectBrandListBean mSelectBrandListBean = new SelectBrandListBean();
        mSelectBrandListBean.setBrandName("获取中");
        mSelectBrandListBean.setBrandId(-1);
        list.add(mSelectBrandListBean);
        // The goods adapter starts empty; rows arrive only through parseListDataNew.
        mGoodsSearchAdapter = new GoodsSearchAdapter(getMyActivity(),null);
        mRvMain.setAdapter(mGoodsSearchAdapter);

        //编辑框获取焦点判断  调整mEtSearch 右边距
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLlSearch.getLayoutParams();
        if (mIsSearch) {
            layoutParams.setMargins(DensityUtils.dip2px(16), DensityUtils.dip2px(12), 0, DensityUtils.dip2px(9));
            //由于弹框的EditText延迟获取焦点,所以输入键盘弹出功能需要延迟500毫秒
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    CommonMethod.showSoftInputFromWindow(getMyActivity(), mEtSearch);

                }
            }, 500);
        } else {
            layoutParams.setMargins(DensityUtils.dip2px(16), DensityUtils.dip2px(12), DensityUtils.dip2px(20), DensityUtils.dip2px(9));
        }

        mRvBrand.setLayoutManager(new LinearLayoutManager(getMyActivity()));
        // Starts empty; parseBrandData fills it with a leading "全部" entry followed by the server's
        // brands.
        mStoreBrandAdapter = new StoreBrandAdapter(getMyActivity(),null);
        mRvBrand.setAdapter(mStoreBrandAdapter);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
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
        //RecyclerView滚动监听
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
        //分类左侧Rv点击
        mCategoryAdapterLeft.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // initCategoryData also calls this listener with a null holder to apply a
                // remembered pick, so the body must not use view or holder.
                OneThreeLevelListBean mOneThreeLevelListBean = mCategoryAdapterLeft.getItem(position);
                if(mOneThreeLevelListBean!=null){
                    // Any first-level pick clears the second-level filter; the third-level id is
                    // cleared only when the first-level id actually changes, so tapping the
                    // current entry again keeps the chosen sub-category.
                    mIntTwoLevelId = null;
                    //当一级分类id发生改变时，同时将请求三级分类id置为null
                    if(mOneThreeLevelListBean.getId() != null && !mOneThreeLevelListBean.getId().equals(mIntOneLevelId)){
                        mIntThreeLevelId = null;
                    }
                    mIntOneLevelId = mOneThreeLevelListBean.getId();

                    // All flags are cleared first, so the toggle on the next line always sets the
                    // clicked one to true; with three entries and a click at 1, the flags become
                    // false, true, false.
                    for (int i = 0; i < isClicksCategoryLeft.size(); i++) {
                        isClicksCategoryLeft.set(i, false);
                    }
                    isClicksCategoryLeft.set(position, !isClicksCategoryLeft.get(position));

                    mCategoryAdapterLeft.setClickData(isClicksCategoryLeft);
                    mCategoryAdapterLeft.notifyDataSetChanged();

                    // A null or empty child list leaves the right column empty.
                    onThreeLevelsTotal.clear();
                    //编辑三级分类数据
                    if (mOneThreeLevelListBean.getChildLevelList() != null && mOneThreeLevelListBean.getChildLevelList().size() > 0) {
                        onThreeLevelsTotal.addAll(mOneThreeLevelListBean.getChildLevelList());
                    }
                    mCategoryAdapterRight.updata(onThreeLevelsTotal);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        //分类右侧Rv点击
        mCategoryAdapterRight.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                OneThreeLevelListBean.ChildLevelListDTO mChildLevelListDTO = mCategoryAdapterRight.getItem(position);
                // The panels close before the null check, so tapping the right column always
                // closes the dropdown.
                mySetShowArrow(0, true);
                if(mChildLevelListDTO != null){
                    mIntTwoLevelId = null;
                    // The first-level id is kept and the second-level one cleared, so the list
                    // request sends oneLevelId plus threeLevelId.
                    mIntThreeLevelId = mChildLevelListDTO.getId();
                    // Needed because CategoryRightAdapter.convert reads mIntThreeLevelId to colour
                    // the selected row; without the refresh the old row would stay highlighted.
                    mCategoryAdapterRight.notifyDataSetChanged();
                    requestInitDataNew(downListener, mIntPage = 1);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        //品牌点击事件
        mStoreBrandAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Position 0 is the "全部" entry that parseBrandData puts first, so the header label
                // goes back to "品牌" for it.
                StoreBrandBean mStoreBrandBean = mStoreBrandAdapter.getItem(position);
                mStoreBrandAdapter.setName(mStoreBrandBean.getBrandName());
                mStoreBrandAdapter.notifyDataSetChanged();
                // Hides the panel directly rather than through mySetShowArrow, so the brand
                // header's colour and arrow are not reset here.
                mLlBrand.setVisibility(View.GONE);
                if (position == 0) {
                    mTvBrand.setText("品牌");
                }else{
                    mTvBrand.setText(mStoreBrandBean.getBrandName());
                }
                // requestInitDataNew sends an empty brandId for id 0 and leaves brandId out when
                // the id is null.
                mIntBrandId = mStoreBrandBean.getBrandId();
                requestInitDataNew(downListener, mIntPage = 1);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        //软键盘搜索点击事件
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a search; returning false lets the
                // EditText keep its default handling of the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    initSearch();
                    //搜索后隐藏软键盘
                    if (getActivity() != null) {
                        UIUtil.hideKeyboard(getActivity());
                    }
                }
                return false;
            }
        });
        //editText 监听
        mEtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stored trimmed, so a box that holds only spaces counts as empty; initSearch
                // reads the text again without trimming.
                mStrTitle = s.toString().trim();
                if (mIsSearch) {
                    if(TextUtils.isEmpty(mStrTitle)){
                        mEtSearch.clearFocus();
                        UIUtil.hideKeyboard(getMyActivity());
                    }
                } else {
                    if(TextUtils.isEmpty(mStrTitle)){
                        mEtSearch.clearFocus();
                        UIUtil.hideKeyboard(getMyActivity());
                    }
                }
                // Every edit, including a cleared box, is handed to OptionSearch, whose callback
                // decides whether to reload.
                mOptionSearch.optionSearch(mStrTitle);
            }
        });
        //刷新数据
        mFlEmptyData.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty or error layout shows the loading state and retries page 1.
                mFlEmptyData.setErrorType(EmptyLayout.NETWORK_LOADING);     //显示网络加载图
                mIntPage = 1;
                requestInitDataNew(downListener, mIntPage);
            }
        });
        //刷新数据
        mRvMain.setXRecyclerViewListener(new WRecyclerView.XRecyclerViewListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh starts from page 1; parseListDataNew sets mIntPage to 1 again
                // when the response succeeds.
                mIntPage = 1;
                requestInitDataNew(downListener, mIntPage);
            }
        });

        mGoodsSearchAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // mIntPage itself is not changed here. After page 2 has loaded, this asks for page
                // 3; if page 3 is empty, parseListDataNew calls loadMoreEnd and mIntPage stays at
                // 2.
                requestInitDataNew(upListener, mIntPage + 1);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.iv_clear_history:
                showCommonDialog(1, "确定删除全部历史记录");
                break;
            // Tapping any of the dimmed areas behind the panels closes every panel.
            case R.id.ll_empty_brand:
            case R.id.ll_empty_category:
            case R.id.ll_empty_sort:
                mySetShowArrow(0, true);
                break;
            case R.id.ll_goods_brand:
                // A second tap on the header closes the open panel; otherwise the brands are
                // fetched again each time, and parseBrandData opens the panel when they arrive.
                if(mLlBrand.getVisibility() == View.VISIBLE){
                    mySetShowArrow(0, true);

                }else{
                    // 增加品牌数据接口
                    isShowBrand = true;
                    showWaitDialog();
                    requestBrandData();
                }
                break;
            case R.id.ll_goods_category:
                //增加分类数据接口
                if (mLlCategory.getVisibility() == View.VISIBLE) {
                    //当分类或品牌弹窗是弹出状态时，任意一个被点击收起
                    mySetShowArrow(0, true);
                } else {
                    isShowCategory = true;
                    showWaitDialog();
                    requestCategoryData();
                }
                break;
            case R.id.ll_goods_sort:
                //1.分类显示  2.品牌显示  3.排序显示
                if (mLlSort.getVisibility() == View.VISIBLE) {
                    mySetShowArrow(0, true);
                } else {
                    mySetShowArrow(3, true);
                }
                break;
            case R.id.ll_sort_default:
                // Each sort option clears the loaded rows, sets the sort pair and reloads page 1;
                // setSortData then marks the option and closes the panel while the request is
                // still running.
                mListTotalGoodsInfoBean.clear();
                mStrSort = "";
                orderByType = "";
                requestInitDataNew(downListener, mIntPage = 1);
                setSortData(mIvSortDefault, mTvSortDefault);
                break;
            case R.id.ll_sales_volume:
                mListTotalGoodsInfoBean.clear();
                mStrSort = "DESC";
                orderByType = "sales";
                requestInitDataNew(downListener, mIntPage = 1);
                setSortData(mIvSalesVolume, mTvSalesVolume);
                break;
            case R.id.ll_price_low:
                mListTotalGoodsInfoBean.clear();
                mStrSort = "ASC";
                orderByType = "price";
                requestInitDataNew(downListener, mIntPage = 1);
                setSortData(mIvPriceLow, mTvPriceLow);
                break;
            case R.id.ll_price_high:
                mListTotalGoodsInfoBean.clear();
                mStrSort = "DESC";
                orderByType = "price";
                requestInitDataNew(downListener, mIntPage = 1);
                setSortData(mIvPriceHigh, mTvPriceHigh);
                break;
        }
    }

    /**
     * @param type    1.全部历史记录删除  2.申请品牌授权
     * @param strCont 弹窗内容
     */
    private void showCommonDialog(final int type, String strCont) {
        NewCommonDialog mCommonDialog = new NewCommonDialog(getMyActivity(), strCont);
        mCommonDialog.setCancelable(true);
        mCommonDialog.setCanceledOnTouchOutside(true);
        mCommonDialog.show();
        mCommonDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int status) {
                if(status==1){
                    switch (type) {
                        case 2:   // 申请品牌授权
                            requestIsAccredit();
                            break;
                    }
                }
            }
        });
    }

    /**
     * 获取分类请求
     */
    private void requestCategoryData() {
        // The brand filter uses the same rule as the list request: a null id is left out and 0 is
        // sent as an empty brandId. shopId is always added.
        HashMap<String, String> params = new HashMap<String, String>();

        if (mIntBrandId != null) {
            if (mIntBrandId == 0) {      //全部品牌id传空
                params.put("brandId", "");
            } else {
                params.put("brandId", "" + mIntBrandId);
            }
        }
        params.put("shopId", ""+mLongShopId);
        String url = AppConstants.ONETHREE_LEVELLIST;
        HgdApi.getRequestInstance().requestDataNew(mScCategory, params, url, "normal");
    }

    private void requestBrandData() {
        HashMap<String, String> params = new HashMap<String, String>();

        // cashierSale is always "0". The first- and third-level ids are added when set, so the
        // brand list is narrowed to the current category.
        params.put("cashierSale", "0");

        if (mIntOneLevelId != null) {
            params.put("oneLevelId", "" + mIntOneLevelId);
        }
        if (mIntThreeLevelId != null) {
            params.put("threeLevelId", "" + mIntThreeLevelId);
        }
        if (mLongShopId != null) {
            params.put("shopId", "" + mLongShopId);
        }
        String url = AppConstants.CASHIERDESK_BRANDLIST;
        HgdApi.getRequestInstance().requestDataNew(mScBrand, params, url, "normal");
    }

    /**
     * On success the items replace mListHomeSortOneBean and initCategoryData builds the panel; on
     * failure the server message is shown if there is one. Malformed JSON or a missing field ends
     * in the catch, which only prints, so the panel stays closed.
     */
    protected void parseCategoryData(String data) {
        boolean resultFlag;
        try {
            JSONObject mJSONObject = new JSONObject(data);
            resultFlag = mJSONObject.getBoolean("success");
            Gson gson = new Gson();
            if (resultFlag) {
                mListHomeSortOneBean = gson.fromJson(mJSONObject.getString("items"), new TypeToken<List<OneThreeLevelListBean>>() {
                }.getType());
                initCategoryData();
            } else {
                String errorMsg = "";
                if (mJSONObject.has("message")) {
                    errorMsg = mJSONObject.getString("message");
                }
                if (!TextUtils.isEmpty(errorMsg)) {
                    UIUtil.showToast(getActivity(), errorMsg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds mListStoreBrandBean with a "全部" entry at position 0 followed by the server's
     * brands, so the brand click listener can treat position 0 as all brands. Any exception is
     * only printed, and the panel then stays closed.
     */
    protected void parseBrandData(String data) {
        boolean resultFlag;
        try {
            JSONObject mJSONObject = new JSONObject(data);
            resultFlag = mJSONObject.getBoolean("success");
            Gson gson = new Gson();
            if (resultFlag) {
                List<StoreBrandBean> mList = gson.fromJson(mJSONObject.getString("items"), new TypeToken<List<StoreBrandBean>>() {
                }.getType());
                mListStoreBrandBean.clear();
                StoreBrandBean mStoreBrandBean = new StoreBrandBean();
                mStoreBrandBean.setBrandName("全部");
                mListStoreBrandBean.add(mStoreBrandBean);
                mListStoreBrandBean.addAll(mList);
                mStoreBrandAdapter.updata(mListStoreBrandBean);
                if (isShowBrand) {
                    mySetShowArrow(2, true);
                }
            } else {
                String errorMsg = "";
                if (mJSONObject.has("message")) {
                    errorMsg = mJSONObject.getString("message");
                }
                if (!TextUtils.isEmpty(errorMsg)) {
                    UIUtil.showToast(getActivity(), errorMsg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化一级汉堡数据
     */
    private void initCategoryData() {
        if (mListHomeSortOneBean != null && mListHomeSortOneBean.size() != 0) {
            // 获取可点击状态布尔值集合
            isClicksCategoryLeft = new ArrayList<>();
            // 默认显示第一个一级分类下的所有三级分类
            // Only when no category was picked yet: a remembered pick is kept, and is looked up
            // below.
            if (mIntOneLevelId == null) {
                mIntOneLevelId = mListHomeSortOneBean.get(0).getId();
                // Expects the first entry to have at least one child; a null or empty child list
                // throws here, and parseCategoryData's catch absorbs the error, leaving the panel
                // closed.
                mIntThreeLevelId = mListHomeSortOneBean.get(0).getChildLevelList().get(0).getId();
            }
            boolean hasOneLevel = false;
            int position = 0;
            // One flag per first-level entry. Without an earlier pick mIntOneLevelId is entry 0's
            // id, so entry 0 matches whenever that id is non-null; if ids repeat, every match is
            // flagged and position keeps the last.
            for (int i = 0; i < mListHomeSortOneBean.size(); i++) {
                isClicksCategoryLeft.add(i, false);
                if(mIntOneLevelId != null && mIntOneLevelId.equals(mListHomeSortOneBean.get(i).getId())){
                    isClicksCategoryLeft.set(i, true);
                    hasOneLevel = true;
                    position = i;
                }
            }
            // Flags are set before the data so that the left adapter's convert has one flag per
            // row when it redraws.
            mCategoryAdapterLeft.setClickData(isClicksCategoryLeft);
            mCategoryAdapterLeft.updata(mListHomeSortOneBean);
            //当记住的记录一级分类与请求后的一级分类没有相同的时候，默认显示第一个分类下的三级列表
            if(hasOneLevel){
                // Reuses the left-click listener to apply the remembered pick, which also rebuilds
                // the flags and refills the right column for that entry.
                MultiItemTypeAdapter.OnItemClickListener mOnItemClickListener = mCategoryAdapterLeft.getOnItemClickListener();
                if(mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(mRvCategoryLeft,null, position);
                }
            }else{
                onThreeLevelsTotal.clear();
                OneThreeLevelListBean mOneThreeLevelListBean = mListHomeSortOneBean.get(0);
                if (mOneThreeLevelListBean.getChildLevelList() != null && mOneThreeLevelListBean.getChildLevelList().size() > 0) {
                    onThreeLevelsTotal.addAll(mOneThreeLevelListBean.getChildLevelList());
                }
                mCategoryAdapterRight.updata(onThreeLevelsTotal);
            }
            // Records which brand id this category list was loaded for.
            mIntRequestBrandId = mIntBrandId;
            if (isShowCategory) {
                // 请求完分类数据后重置控件状态
                mySetShowArrow(1, true);
            }
        } else {
            // With no categories the panel still opens, showing the no-category view in its place.
            if (isShowCategory) {
                // 请求完分类数据后重置控件状态
                mySetShowArrow(1, false);
            }
        }
    }

    /**
     * 移动RecyclerView
     *
     * @param recyclerView
     * @param position
     */
    private void smoothMoveToPosition(RecyclerView recyclerView, int position) {
        int firstItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int lastItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        if (position < firstItem) {
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            int movePosition = position - firstItem;
            // Guards getChildAt, which would return null for an index outside the attached
            // children.
            if (movePosition >= 0 && movePosition < recyclerView.getChildCount()) {
                int top = recyclerView.getChildAt(movePosition).getTop();
                recyclerView.smoothScrollBy(0, top);
            }
        } else {
            recyclerView.smoothScrollToPosition(position);
            mToPosition = position;
            mShouldScroll = true;
        }
    }

    // ============================================================网络请求======================================================================================

    /**
     * 网络请求，解析数据
     *
     * @param
     */
    protected void parseListDataNew(String data, MODE mode) {
        boolean resultFlag;
        try {
            JSONObject mJSONObject = new JSONObject(data);
            resultFlag = mJSONObject.getBoolean("success");
            Gson gson = new Gson();
            if (resultFlag) {
                // The empty layout is hidden before parsing; a page-1 response with no rows turns
                // it back to the no-data state just below.
                mFlEmptyData.setErrorType(EmptyLayout.HIDE_LAYOUT);     //隐藏空布局信息
                mListGoodsInfoBean = gson.fromJson(mJSONObject.getString("items"), new TypeToken<List<UploadCommodityPicturesBean>>() {
                }.getType());
                if (mode == MODE.DOWN) {   //当从第一页开始请求时，mIntPage为1
                    mIntPage = 1;
                    mListTotalGoodsInfoBean.clear();
                    // On DOWN the page replaces the adapter's rows even when it is empty, so an
                    // empty result leaves an empty list under the no-data view.
                    mGoodsSearchAdapter.setNewData(mListGoodsInfoBean);
                    if (mListGoodsInfoBean == null || mListGoodsInfoBean.size() <= 0) {
                        mFlEmptyData.setErrorType(EmptyLayout.NODATA);     //空数据
                    }

                } else if (mode == MODE.UP) {      //加载更多时，有数据则页码加1
                    if (mListGoodsInfoBean != null && mListGoodsInfoBean.size() > 0) {
                        mIntPage++;
                        mGoodsSearchAdapter.addData(mListGoodsInfoBean);
                        mGoodsSearchAdapter.loadMoreComplete();
                    } else {
                        mGoodsSearchAdapter.loadMoreEnd();
                    }
                }
                // The accumulated list is appended only after the DOWN branch has cleared it, so
                // after page 1 it holds just that page's rows.
                if (mListGoodsInfoBean != null && mListGoodsInfoBean.size() > 0) {
                    mListTotalGoodsInfoBean.addAll(mListGoodsInfoBean);
                }
            } else {
                // A response with success false leaves the rows as they were; handleApiException
                // then deals with the server's error body.
                if (mode == MODE.DOWN) {
                    mFlEmptyData.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    mGoodsSearchAdapter.loadMoreFail();
                }
                CommonMethod.handleApiException(getMyActivity(), mJSONObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mode == MODE.DOWN) {
                mFlEmptyData.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                mGoodsSearchAdapter.loadMoreFail();
            }
        }
    }

    /**
     * 网络请求，获取数据
     *
     * @param iStringCallback
     */
    private void requestInitDataNew(StringCallback iStringCallback, int intPage) {
        HashMap<String, String> params = new HashMap<String, String>();
        String url;

        params.put("memberId", "" + AppConstants.member.getMemberId());
        if (mStrTitle != null && !TextUtils.isEmpty(mStrTitle)) {
            params.put("goodsName", mStrTitle);
        }
        if (mIntBrandId != null) {
            // 接口接受全部品牌为空，此处赋值空
            if (mIntBrandId == 0) {
                params.put("brandId", "");
            } else {
                params.put("brandId", "" + mIntBrandId);
            }
        }
        if (mIntOneLevelId != null) {
            params.put("oneLevelId", "" + mIntOneLevelId);
        }
        if (mIntTwoLevelId != null) {
            params.put("secondLevelId", "" + mIntTwoLevelId);
        }
        if (mIntThreeLevelId != null) {
            params.put("threeLevelId", "" + mIntThreeLevelId);
        }
        params.put("cntType", "1");
        params.put("sort", mStrSort);
        params.put("orderByType", orderByType);
        params.put("page", "" + intPage);
        params.put("pageSize", "10");
        url = AppConstants.CASHIER_GOODSLIST;
        HgdApi.getRequestInstance().requestDataNew(iStringCallback, params, url, "normal");
    }

    /**
     * 判断品牌是否被授权
     */
    private void requestIsAccredit() {
        showWaitDialog();
        HgdApi.getRequestInstance().brandIsAccredit(mSellerGoodsSearchBean.getBrandId() == null ? "" : ("" + mSellerGoodsSearchBean.getBrandId()), "" + mSellerGoodsSearchBean.getSupId(), mHandlerSafe);
    }

    // =========================================================以下为个人所需方法===================================================================================

    /**
     * 搜索网络数据
     */
    protected void initSearch() {
        mStrTitle = mEtSearch.getText().toString();
        if (!TextUtils.isEmpty(mStrTitle)) {
            requestInitDataNew(downListener, mIntPage = 1);
        } else {
            UIUtil.showToast(getActivity(), "请输入搜索内容！");
        }
    }

    /**
     * 搜索
     */
    private void startSearch() {
        requestInitDataNew(downListener, mIntPage = 1);
    }

    /**
     * 设置排序数据
     *
     * @param arrow
     * @param textView
     */
    private void setSortData(ImageView arrow, TextView textView) {
        mIvSortDefault.setVisibility(View.INVISIBLE);
        mIvSalesVolume.setVisibility(View.INVISIBLE);
        mIvPriceLow.setVisibility(View.INVISIBLE);
        mIvPriceHigh.setVisibility(View.INVISIBLE);
        mTvSortDefault.setSelected(false);
        mTvSalesVolume.setSelected(false);
        mTvPriceHigh.setSelected(false);
        mTvPriceLow.setSelected(false);
        arrow.setVisibility(View.VISIBLE);
        textView.setSelected(true);
        mTvSortName.setTextColor(Color.parseColor("#838383"));
        mIvSortArrow.setImageResource(R.mipmap.arrow_down_grey_small);
        mLlSort.setVisibility(View.GONE);
    }

    /**
     * 控制排选择容布局的信息
     *
     * @param type        0:全部隐藏  1:显示分类  2：显示品牌   3 ：显示排序
     * @param showArrows
     *                  显示分类时为false则显示无分类布局
     */
    private void mySetShowArrow(int type, boolean showArrows) {
        switch (type) {
            case 0:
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
            case 1:
                mLlCategory.setVisibility(View.VISIBLE);
                if (!showArrows) {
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
            case 2:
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
            case 3:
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
        }
    }

    /**
     * 处理购物车网络返回结果
     *
     * @param result
     */
    protected void parseCartData(String result) {
        mFlagCart = true;
        try {
            JSONObject mJSONObject = new JSONObject(result);
            boolean resultFlag = mJSONObject.getBoolean("success");
            if (resultFlag) {
                View toastRoot = View.inflate(getActivity(), R.layout.my_toast, null);
                Toast toast = new Toast(getActivity());
                toast.setView(toastRoot);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
            } else {
                CommonMethod.handleApiException(getActivity(), mJSONObject, "加入购物车失败!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast(getActivity(), "加入购物车失败！");
        }
        mFlagCart = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page timing that onResume started under the same page name; the two
        // names must match for the pair to count.
        MobclickAgent.onPageEnd("商品列表");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("商品列表");
    }

    @Override
    public void onDestroy() {

        // Drops the category list; pending handler messages are also removed, so no authorization
        // result is handled after the fragment is destroyed.
        if (mListHomeSortOneBean != null) {
            mListHomeSortOneBean = null;
        }
        if (mHandlerSafe != null) {
            mHandlerSafe.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }


    /**
     * Binds each goods row and makes it open the detail page; rows come only from parseListDataNew
     * through setNewData and addData.
     */
    private class GoodsSearchAdapter extends BaseQuickAdapter<UploadCommodityPicturesBean, BaseViewHolder> {
        private static final String TAG = "GoodsSearchAdapter";

        public GoodsSearchAdapter(Context context, List<UploadCommodityPicturesBean> list) {
            super(R.layout.item_upload_commodity_pictures, list);
        }

        @Override
        public void convert(BaseViewHolder helper,  UploadCommodityPicturesBean bean) {
            helper.setSimpleDraweeViewByUrl(R.id.iv_head,bean.getPicUrl());
            helper.setText(R.id.tv_name, ""+bean.getGoodsName());
            helper.setText(R.id.tv_trade_price, "品牌："+bean.getBrandName());
            // A price range shows the lowest price with a "起" suffix, so min 9.9 and max 19.9 give
            // "价格：¥9.9起"; equal prices show the single price.
            if(bean.getMinPrice()<bean.getMaxPrice()){
                helper.setText(R.id.tv_retail_price, "价格：¥"+bean.getMinPrice()+"起");
            }else {
                helper.setText(R.id.tv_retail_price, "价格：¥"+bean.getMinPrice());
            }
            myViewClick(helper,bean);
        }

        /**
         * A new listener is set on every bind, so the click always uses the bean currently bound
         * to that row, even after the holder is recycled.
         */
        public void myViewClick(BaseViewHolder helper, UploadCommodityPicturesBean mGoodsSearchNewBean) {
            helper.setOnClickListener(R.id.cl_main, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 点击条目进入商品详情
                    LoggerUtil.d(TAG, "进入商品详情");
                    Bundle bundle = new Bundle();
                    if (mLongShopId != null) {
                        bundle.putLong("shopId", mLongShopId);
                    }
                    bundle.putLong("goodsId", mGoodsSearchNewBean.getGoodsId());
                    openPage("add_upload_commodity_pictures", bundle, true);
                }
            });
        }


    }
    /**
     * Shows the hint only on the first row and colours the name of the brand whose id equals
     * mIntBrandId.
     */
    public class SelectHotBrandAdapter extends CommonAdapter<SelectBrandListBean> {

        public SelectHotBrandAdapter(Context context, List<SelectBrandListBean> listItems) {
            super(context, R.layout.item_select_brand, listItems);
        }

        @Override
        public void convert(ViewHolder holder, final SelectBrandListBean item, int position) {
            if (position == 0) {
                holder.setVisible(R.id.tv_hint, View.VISIBLE);
            } else {
                holder.setVisible(R.id.tv_hint, View.INVISIBLE);
            }
            holder.setSimpleDraweeViewByUrl(R.id.iv_pic, item.getPicUrl());
            holder.setText(R.id.tv_name, "" + item.getBrandName());
            if (mIntBrandId != null && mIntBrandId.equals(item.getBrandId())) {
                holder.setTextColor(R.id.tv_name, Color.parseColor("#FFFF7915"));
            } else {
                holder.setTextColor(R.id.tv_name, Color.parseColor("#ff343434"));
            }
        }
    }

    /**
     * Shows a letter header on the first row and wherever the row's tag differs, ignoring case,
     * from the previous row's tag; with tags A, a, B the header shows on rows 0 and 2. The name is
     * coloured as in SelectHotBrandAdapter.
     */
    public class SelectBrandAdapter extends CommonAdapter<SelectBrandListBean> {
        public SelectBrandAdapter(Context context, List<SelectBrandListBean> listItems) {
            super(context, R.layout.item_select_brand, listItems);
        }

        @Override
        public void convert(ViewHolder holder, final SelectBrandListBean item, int position) {
            holder.setText(R.id.tv_hint, "" + item.getSuspensionTag() + "     ");
            if (position == 0) {
                holder.setVisible(R.id.tv_hint, View.VISIBLE);
            } else {
                if (!TextUtils.isEmpty(item.getSuspensionTag()) && !item.getSuspensionTag().equalsIgnoreCase(getDatas().get(position - 1).getSuspensionTag())) {
                    holder.setVisible(R.id.tv_hint, View.VISIBLE);
                } else {
                    holder.setVisible(R.id.tv_hint, View.INVISIBLE);
                }
            }
            if (!TextUtils.isEmpty(item.getPicUrl())) {
                holder.setSimpleDraweeViewByUrl(R.id.iv_pic, item.getPicUrl());
            }
            holder.setText(R.id.tv_name, "" + item.getBrandName());
            if (mIntBrandId != null && mIntBrandId.equals(item.getBrandId())) {
                holder.setTextColor(R.id.tv_name, Color.parseColor("#FFFF7915"));
            } else {
                holder.setTextColor(R.id.tv_name, Color.parseColor("#ff343434"));
            }
        }
    }

    /**
     * Row enabled state follows the flag list from setClickData, indexed by position, so the list
     * needs at least as many flags as rows; with no list set, every row is disabled.
     */
    public class CategoryLeftAdapter extends com.valratia.view.recyclerview.CommonAdapter<OneThreeLevelListBean>{
        private static final String TAG = "CategoryLeftAdapter";
        private List<Boolean> isClicks;

        public void setClickData(List<Boolean> isClicks) {
            this.isClicks = isClicks;
        }

        public CategoryLeftAdapter(Context context, List<OneThreeLevelListBean> list) {
            super(context,R.layout.item_store_catalog,list);
        }

        @Override
        public com.valratia.view.recyclerview.base.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void convert(com.valratia.view.recyclerview.base.ViewHolder holder, OneThreeLevelListBean bean, int position) {
            holder.setText(R.id.tv_name, ""+bean.getName());
            if (isClicks!=null){
                if (isClicks.get(position)) {
                    holder.setEnabled(R.id.ll_item,true);
                } else {
                    holder.setEnabled(R.id.ll_item,false);
                }
            }else{
                holder.setEnabled(R.id.ll_item,false);
            }
        }
    }

    /**
     * Reads the fragment's mIntThreeLevelId on each bind, so changing that field and calling
     * notifyDataSetChanged is enough to move the highlight.
     */
    public class CategoryRightAdapter extends com.valratia.view.recyclerview.CommonAdapter<OneThreeLevelListBean.ChildLevelListDTO>{
        private static final String TAG = "CategoryRightAdapter";

        public CategoryRightAdapter(Context context, List<OneThreeLevelListBean.ChildLevelListDTO> list) {
            super(context,R.layout.item_search_catalog_right,list);
        }

        @Override
        public com.valratia.view.recyclerview.base.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void convert(com.valratia.view.recyclerview.base.ViewHolder holder, OneThreeLevelListBean.ChildLevelListDTO bean, int position) {
            holder.setText(R.id.tv_name, ""+bean.getName());
            //当前选中的右侧分类有颜色变化
            if(mIntThreeLevelId != null && mIntThreeLevelId.equals(bean.getId())){
                holder.setTextColor(R.id.tv_name, Color.parseColor("#FFFF7915"));
            }else{
                holder.setTextColor(R.id.tv_name, Color.parseColor("#313131"));
            }
        }
    }
}
