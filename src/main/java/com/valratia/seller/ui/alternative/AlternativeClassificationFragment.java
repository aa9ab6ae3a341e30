/*
 * Lists one shop's goods so they can be filtered by category, brand, sort order and keyword, and
 * adds a chosen SKU to the cart. After start-up reads the shopId, binds views and builds adapters,
 * it requests categories and the cart count. The category response adds a synthetic first entry
 * and starts the first goods load. Each filter change sets mIntPage to 1 and calls
 * requestInitDataNew with downListener. That call reads the shared filter fields mIntLevelId,
 * mIntBrandId, mStrSort and mStrTitle. Tapping a goods row fetches SKU info and opens a selection
 * dialog; the chosen SKU is posted to the add-cart API, and the cart badge is then refreshed.
 */
package com.valratia.seller.ui.alternative;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.callback.ChooseSkuCallback;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.adapters.StoreBrandAdapter;
import com.valratia.user.adapters.StoreCategoryAdapter;
import com.valratia.user.bean.GoodsDetailNewBean;
import com.valratia.user.bean.GoodsDetailSkuInfoBean;
import com.valratia.user.bean.ShopGoodsSearchBean;
import com.valratia.user.bean.SkuValueList;
import com.valratia.user.bean.StoreBrandAndLevelBean;
import com.valratia.user.bean.StoreBrandBean;
import com.valratia.user.bean.StoreCategoryBean;
import com.valratia.user.dialog.SelectGoodsSkuDialog;
import com.valratia.user.util.OptionSearch;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;
import com.valratia.view.recyclerview.MultiItemTypeAdapter;
import com.valratia.view.wrecycleview.WRecyclerView;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 替代商品分类页面
 */
public class AlternativeClassificationFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Log tag used when SKU info parsing fails in skuInfoData.
     */
    private static final String TAG = "AlternativeClassificationFragment";

    private ImageView mIvBack, mIvSortArrow, mIvBrandArrow, mIvSaleVolume, mIvPriceLow, mIvPriceHigh;
    private EditText mEtSearch;
    private LinearLayout mLlGoodsBrand, mLlGoodsSort, mLlBrand, mLlSort, mLlBrandEmpty, mLlSortEmpty, mLlSaleVolume, mLlPriceLow, mLlPriceHigh;
    private TextView mTvBrand, mTvSort, mTvCategoryName;
    private FrameLayout mFlCart;
    private RecyclerView mRvCategory, mRvBrand;
    private WRecyclerView mRvGoods;
    private EmptyLayout mEmptyLayoutMain, mEmptyLayoutGoods;
    private TextView mTvCartCount;

    private GoodsSearchAdapter mGoodsSearchAdapter;
    private StoreBrandAdapter mStoreBrandAdapter;
    private StoreCategoryAdapter mStoreCategoryAdapter;

    private OptionSearch mOptionSearch;
    private Long mLongShopId;//进入该页面跳转所选择的商品对应的shopId

    /**
     * Stays null until the category list loads; while it is null, goods and brand requests leave
     * out the level parameter.
     */
    private Integer mIntLevelId;//一级分类
    /**
     * The value 0 means all brands; a brand item click sets it, and a category change resets it to
     * 0.
     */
    private Integer mIntBrandId = 0;//品牌id

    /**
     * The categories as returned by the server, without the synthetic first entry added in
     * initCategoryData.
     */
    private List<StoreCategoryBean> mListStoreCategoryBean;
    /**
     * The server categories with the synthetic entry at index 0; adapter positions index into this
     * list and into isClicksCategory in parallel.
     */
    private List<StoreCategoryBean> mListStoreCategoryTotalBean;
    /**
     * Holds goods from every page loaded since the last refresh; a page-1 parse clears it, and so
     * does each sort button.
     */
    private List<ShopGoodsSearchBean> mListTotalGoodsInfoBean = new ArrayList<>();
    /**
     * The most recently parsed page of goods; Gson replaces it on each successful goods response.
     */
    private List<ShopGoodsSearchBean> mListGoodsInfoBean = new ArrayList<>();
    /**
     * Backing list for the brand drop-down; it is rebuilt on each brand fetch, with an "all" entry
     * of id 0 at index 0.
     */
    private List<StoreBrandBean> mListStoreBrandBean = new ArrayList<>();
    /**
     * Sent as the "sort" parameter on every goods request; the three sort buttons replace it with
     * their own value.
     */
    private String mStrSort = "matching";//匹配模式、销量倒序、价格正序、价格倒序

    /**
     * Number of the last page shown. Load-more asks for mIntPage + 1, and a parse raises mIntPage
     * only when that page brings items.
     */
    private int mIntPage = 1;

    private boolean mIsSearch = true;
    /**
     * Keyword sent as goodsName; an empty value leaves the parameter out. The text watcher stores
     * it trimmed, and initSearch stores the raw text.
     */
    private String mStrTitle = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with a null root, so the container's layout parameters are not applied to the
        // returned view.
        return View.inflate(getActivity(), R.layout.fragment_alternative_classification, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The status bar is applied here on creation and again in onHiddenChanged each time the
        // fragment is shown.
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Runs only when the fragment becomes visible again: it reapplies the status bar and
        // reloads the cart badge count.
        if (!hidden) {
            //设置状态栏
            setStatusBar();
            requestCartCnt();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters. The shopId must be read before initData sends requests. Views must be
        // bound before initData attaches adapters. initListener needs the adapters that initData
        // creates.
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    private void initBundleData() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            // Without this key mLongShopId stays null, and every request in this class leaves out
            // shopId.
            if (bundle.containsKey("shopId")) {
                mLongShopId = bundle.getLong("shopId");
            }
        }
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mEtSearch = view.findViewById(R.id.et_search_name);
        mFlCart = view.findViewById(R.id.fl_cart);
        mTvCartCount = view.findViewById(R.id.tv_cart_count);

        mLlGoodsBrand = view.findViewById(R.id.ll_goods_brand);
        mTvBrand = view.findViewById(R.id.tv_brand_name);
        mIvBrandArrow = view.findViewById(R.id.iv_brand);

        mLlGoodsSort = view.findViewById(R.id.ll_goods_sort);
        mTvSort = view.findViewById(R.id.tv_sort_name);
        mIvSortArrow = view.findViewById(R.id.iv_sort);

        mEmptyLayoutMain = view.findViewById(R.id.fl_empty_main);
        mRvCategory = view.findViewById(R.id.rv_category);

        mEmptyLayoutGoods = view.findViewById(R.id.empty_layout_goods);
        mTvCategoryName = view.findViewById(R.id.tv_category_name);
        mRvGoods = view.findViewById(R.id.rv_goods);

        mLlBrand = view.findViewById(R.id.ll_brand);
        mRvBrand = view.findViewById(R.id.rv_brand);
        mLlBrandEmpty = view.findViewById(R.id.ll_empty_brand);

        mLlSort = view.findViewById(R.id.ll_sort);
        mLlSortEmpty = view.findViewById(R.id.ll_empty_sort);

        mLlSaleVolume = view.findViewById(R.id.ll_sales_volume);
        mIvSaleVolume = view.findViewById(R.id.iv_sales_volume);

        mLlPriceLow = view.findViewById(R.id.ll_price_low);
        mIvPriceLow = view.findViewById(R.id.iv_price_low);

        mLlPriceHigh = view.findViewById(R.id.ll_price_high);
        mIvPriceHigh = view.findViewById(R.id.iv_price_high);

    }

    private void initData() {
        // Text changes reach OptionSearch through optionSearch(); its listener ignores the passed
        // value and calls startSearch, which reads mStrTitle instead.
        mOptionSearch = new OptionSearch(Looper.myLooper());
        mOptionSearch.setListener(value -> startSearch());

        mRvBrand.setLayoutManager(new LinearLayoutManager(getMyActivity()));
        // Each adapter starts with no data; updata or setNewData fills it once the matching
        // response arrives.
        mStoreBrandAdapter = new StoreBrandAdapter(getMyActivity(), null);
        mRvBrand.setAdapter(mStoreBrandAdapter);

        mRvCategory.setLayoutManager(new LinearLayoutManager(getMyActivity()));
        mStoreCategoryAdapter = new StoreCategoryAdapter(getMyActivity(), null);
        mRvCategory.setAdapter(mStoreCategoryAdapter);

        mRvGoods.setLayoutManager(new LinearLayoutManager(getMyActivity()));
        mGoodsSearchAdapter = new GoodsSearchAdapter(getMyActivity(), null);
        mRvGoods.setAdapter(mGoodsSearchAdapter);

        // Goods are not requested here; the first goods load starts only from initCategoryData
        // after the category response succeeds.
        requestCategoryData();
        //查询购物车数量
        requestCartCnt();
    }

    /**
     * 根据关键词查询
     */
    protected void initSearch() {
        // Reads the raw text, so a keyword with spaces around it is sent untrimmed on this path.
        mStrTitle = mEtSearch.getText().toString();
        if (!TextUtils.isEmpty(mStrTitle)) {
            // Sets the page back to 1 so the downListener response replaces the list instead of
            // appending to it.
            mIntPage = 1;
            // 下拉刷新数据
            requestInitDataNew(downListener, mIntPage);
        } else {
            // An empty box shows a toast and sends no request from this path.
            UIUtil.showToast(getActivity(), "请输入搜索内容！");
        }
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mFlCart.setOnClickListener(this);
        mLlGoodsSort.setOnClickListener(this);
        mLlSortEmpty.setOnClickListener(this);
        mLlGoodsBrand.setOnClickListener(this);
        mLlBrandEmpty.setOnClickListener(this);
        mLlSaleVolume.setOnClickListener(this);
        mLlPriceLow.setOnClickListener(this);
        mLlPriceHigh.setOnClickListener(this);

        mStoreBrandAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Position 0 is the synthetic "全部" entry with brand id 0. Choosing it clears the
                // brand filter and puts the header label back to "品牌".
                final StoreBrandBean storeBrandBean = mStoreBrandAdapter.getItem(position);

                // The adapter marks the selected row by brand name, so the whole list is redrawn
                // to move the highlight.
                mStoreBrandAdapter.setName(storeBrandBean.getBrandName());
                mStoreBrandAdapter.notifyDataSetChanged();

                mLlBrand.setVisibility(View.GONE);
                if (position == 0) {
                    mTvBrand.setText("品牌");
                } else {
                    mTvBrand.setText(storeBrandBean.getBrandName());
                }
                // The panel closes, and goods reload from page 1 filtered by this brand id, which
                // is 0 for the "all" entry.
                mIntBrandId = storeBrandBean.getBrandId();
                mIntPage = 1;
                requestInitDataNew(downListener, mIntPage);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        mEmptyLayoutMain.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the category error layout shows loading and retries the category
                // request; on success the goods load follows.
                mEmptyLayoutMain.setErrorType(EmptyLayout.NETWORK_LOADING);
                // 查询分类
                requestCategoryData();
            }
        });

        mEmptyLayoutGoods.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries the first goods page after a failed or empty result.
                mEmptyLayoutGoods.setErrorType(EmptyLayout.NETWORK_LOADING);
                // 下拉刷新
                mIntPage = 1;
                requestInitDataNew(downListener, mIntPage);
            }
        });

        mRvGoods.setXRecyclerViewListener(new WRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // 下拉刷新
                mIntPage = 1;
                requestInitDataNew(downListener, mIntPage);
            }
        });

        mGoodsSearchAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // mIntPage is not changed here; a parse raises it only when the requested page has
                // items. Example: with mIntPage=2 the request is for page 3; ten items set it to
                // 3, while an empty page calls loadMoreEnd and keeps 2.
                requestInitDataNew(upListener, mIntPage + 1);
            }
        });

        // 监听分类点击选择
        mStoreCategoryAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // getItem may return null, and a tap with a null item is ignored.
                final StoreCategoryBean storeCategoryBean = mStoreCategoryAdapter.getItem(position);
                if (storeCategoryBean != null) {
                    // The synthetic first entry has id 0, so picking it sends levelId=0.
                    mIntLevelId = storeCategoryBean.getId();
                    mTvCategoryName.setText("" + storeCategoryBean.getOneName());

                    // Clears every flag before setting the tapped one, so exactly one category is
                    // selected; the tapped flag was just set to false, so the toggle always makes
                    // it true.
                    for (int i = 0; i < isClicksCategory.size(); i++) {
                        isClicksCategory.set(i, false);
                    }
                    isClicksCategory.set(position, !isClicksCategory.get(position));
                    mStoreCategoryAdapter.setClickData(isClicksCategory);

                    mStoreCategoryAdapter.notifyDataSetChanged();

                    // Brands depend on the category, because getBrandByLevel sends oneLevelId. The
                    // brand filter is therefore reset to all, and both drop-downs are closed,
                    // before the goods reload from page 1.
                    mStoreBrandAdapter.setName("全部");
                    mTvBrand.setText("品牌");
                    mIntBrandId = 0;
                    mySetShowArrow(0);
                    // 重新查询商品
                    mIntPage = 1;
                    requestInitDataNew(downListener, mIntPage);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // 监听软键盘搜索键
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action runs a search; returning false lets the editor go on with
                // its default handling of the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    initSearch();
                    // 隐藏键盘
                    if (getActivity() != null) {
                        UIUtil.hideKeyboard(getActivity());
                    }
                }
                return false;
            }
        });

        // 监听输入框内容的改变
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming turns whitespace-only input into an empty keyword, so goodsName is left
                // out of the next request.
                mStrTitle = s.toString().trim();
                if (mIsSearch) {
                    // When the box becomes empty, focus and the keyboard are dropped; this happens
                    // whatever mIsSearch holds.
                    if (TextUtils.isEmpty(mStrTitle)) {
                        mEtSearch.clearFocus();
                        UIUtil.hideKeyboard(getMyActivity());
                    }
                } else {
                    if (TextUtils.isEmpty(mStrTitle)) {
                        mEtSearch.clearFocus();
                        UIUtil.hideKeyboard(getMyActivity());
                    }
                }
                // Every change, clearing included, is passed on, and the listener reloads page 1.
                // So emptying the box reloads the goods with no keyword.
                mOptionSearch.optionSearch(mStrTitle);
            }
        });
    }

    private void startSearch() {
        mIntPage = 1;
        requestInitDataNew(downListener, mIntPage);
    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks from every view registered in initListener by its view id.
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.ll_goods_brand://品牌选择
                // Toggles the brand panel. Each opening fetches brands again for the current
                // mIntLevelId, so the list matches the selected category.
                if (mLlBrand.getVisibility() == View.VISIBLE) {
                    mySetShowArrow(0);
                } else {
                    mySetShowArrow(1);
                    getBrandByLevel();
                }
                break;
            case R.id.ll_empty_brand:
                // Tapping the empty area below an open panel closes both panels.
                mySetShowArrow(0);
                break;
            case R.id.ll_goods_sort://排序
                if (mLlSort.getVisibility() == View.VISIBLE) {
                    mySetShowArrow(0);
                } else {
                    mySetShowArrow(2);
                }
                break;
            case R.id.ll_empty_sort:
                mySetShowArrow(0);
                break;
            case R.id.ll_sales_volume:
                // Each sort button follows the same steps: reset the page, clear the accumulated
                // list, set the sort key, reload page 1, then show only this button's indicator
                // and close the panel.
                mIntPage = 1;
                mListTotalGoodsInfoBean.clear();
                mStrSort = "sale";
                requestInitDataNew(downListener, mIntPage);
                setSortData(mIvSaleVolume);
                break;
            case R.id.ll_price_low:
                mIntPage = 1;
                mListTotalGoodsInfoBean.clear();
                mStrSort = "maxprice";
                requestInitDataNew(downListener, mIntPage);
                setSortData(mIvPriceLow);
                break;
            case R.id.ll_price_high:
                mIntPage = 1;
                mListTotalGoodsInfoBean.clear();
                mStrSort = "minprice";
                requestInitDataNew(downListener, mIntPage);
                setSortData(mIvPriceHigh);
                break;
            case R.id.fl_cart:// 购物车
                // An empty sessionId is treated as logged out and opens the login page; otherwise
                // the cart page opens with isFrom set to false.
                if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                    openPage("login_new", null, true);
                } else {
                    Bundle cartBundle = new Bundle();
                    cartBundle.putBoolean("isFrom", false);
                    openPage("alternative_cart", cartBundle, false);
                }
                break;
        }
    }

    /**
     * 控制箭头的展示
     */
    private void mySetShowArrow(int position) {
        // Mode 0 closes both panels, mode 1 opens brand, and mode 2 opens sort. The header of the
        // open panel gets the highlight color and arrow, so at most one panel is visible; any
        // other value does nothing.
        switch (position) {
            case 0://全部不显示箭头
                mLlBrand.setVisibility(View.GONE);
                mLlSort.setVisibility(View.GONE);
                mTvBrand.setTextColor(Color.parseColor("#838383"));
                mIvBrandArrow.setImageResource(R.mipmap.arrow_down_grey_small);
                mTvSort.setTextColor(Color.parseColor("#838383"));
                mIvSortArrow.setImageResource(R.mipmap.arrow_down_grey_small);
                break;
            case 1://选择品牌显示箭头
                mLlBrand.setVisibility(View.VISIBLE);
                mLlSort.setVisibility(View.GONE);
                mTvBrand.setTextColor(Color.parseColor("#FF7200"));
                mIvBrandArrow.setImageResource(R.mipmap.arrow_down_yellow_small);
                mTvSort.setTextColor(Color.parseColor("#838383"));
                mIvSortArrow.setImageResource(R.mipmap.arrow_down_grey_small);
                break;
            case 2://选择排序显示箭头
                mLlBrand.setVisibility(View.GONE);
                mLlSort.setVisibility(View.VISIBLE);
                mTvBrand.setTextColor(Color.parseColor("#838383"));
                mIvBrandArrow.setImageResource(R.mipmap.arrow_down_grey_small);
                mTvSort.setTextColor(Color.parseColor("#FF7200"));
                mIvSortArrow.setImageResource(R.mipmap.arrow_down_yellow_small);
                break;
            default:
                break;
        }
    }

    /**
     * 设置排序
     */
    private void setSortData(ImageView imageView) {
        // Hides all three indicators and then shows the passed one, so exactly one sort option is
        // marked.
        mIvSaleVolume.setVisibility(View.INVISIBLE);
        mIvPriceLow.setVisibility(View.INVISIBLE);
        mIvPriceHigh.setVisibility(View.INVISIBLE);
        imageView.setVisibility(View.VISIBLE);

        // Closes the sort panel and resets the sort header style the way mode 0 does, but leaves
        // the brand header alone.
        mTvSort.setTextColor(Color.parseColor("#838383"));
        mIvSortArrow.setImageResource(R.mipmap.arrow_down_grey_small);
        mLlSort.setVisibility(View.GONE);
    }

    /**
     * 查询主页分类
     */
    private void requestCategoryData() {
        // shopId is sent only when the bundle provided it.
        HashMap<String, String> map = new HashMap<>();
        if (mLongShopId != null) {
            map.put("shopId", "" + mLongShopId);
        }
        String url = AppConstants.shop_category_and_brand;
        // The fourth argument differs between requests in this class ("false", "normal", "true")
        // and is passed to HgdApi unchanged.
        HgdApi.getRequestInstance().requestDataNew(mScCategory, map, url, "false");
    }

    private StringCallback mScCategory = new StringCallback() {
        @Override
        public void onError(Call call, Exception arg1, int arg2) {
            // The error state makes the main empty layout clickable, and its click listener
            // retries this request.
            mEmptyLayoutMain.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            parseCategoryData(response);
        }
    };

    /**
     * 解析分类数据
     */
    protected void parseCategoryData(String json) {
        // Expects {success, data}, where data holds a levels list. A missing key, bad JSON or a
        // null bean throws into the catch, which shows the error layout.
        try {
            JSONObject obj = new JSONObject(json);
            boolean isSuccess = obj.getBoolean("success");
            Gson gson = new Gson();
            if (isSuccess) {
                String data = obj.getString("data");
                StoreBrandAndLevelBean levelsBrandBean = gson.fromJson(data, StoreBrandAndLevelBean.class);
                mListStoreCategoryBean = levelsBrandBean.getLevels();
                initCategoryData();
            } else {
                String errorMsg = "";
                // The message is optional; a toast appears only when the message is non-empty, and
                // the error layout is shown in either case.
                if (obj.has("message")) {
                    errorMsg = obj.getString("message");
                }
                if (!TextUtils.isEmpty(errorMsg)) {
                    UIUtil.showToast(getActivity(), errorMsg);
                }
                mEmptyLayoutMain.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        } catch (Exception e) {
            mEmptyLayoutMain.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    /**
     * One flag per entry of mListStoreCategoryTotalBean, kept at the same indices and shared with
     * the category adapter for highlighting.
     */
    private List<Boolean> isClicksCategory;

    /**
     * 加载分类页面
     */
    private void initCategoryData() {
        // Only a null list shows the no-data state; an empty server list takes the else branch and
        // shows just the synthetic entry.
        if (mListStoreCategoryBean == null || mListStoreCategoryBean.size() < 0) {
            mEmptyLayoutMain.setErrorType(EmptyLayout.NODATA);
        } else {
            mEmptyLayoutMain.setErrorType(EmptyLayout.HIDE_LAYOUT);

            mListStoreCategoryTotalBean = new ArrayList<>();
            // Synthetic first category with id 0 and level 1; its id is what the first goods
            // request sends as levelId.
            StoreCategoryBean newOneLists = new StoreCategoryBean();
            newOneLists.setId(0);
            newOneLists.setOneName("热销");
            newOneLists.setLevel(1);
            mListStoreCategoryTotalBean.add(newOneLists);
            mListStoreCategoryTotalBean.addAll(mListStoreCategoryBean);

            isClicksCategory = new ArrayList<>();
            for (int i = 0; i < mListStoreCategoryTotalBean.size(); i++) {
                isClicksCategory.add(i, false);
            }
            // Selects index 0 by default, so the first load uses the synthetic entry's id 0 and
            // name.
            isClicksCategory.set(0, true);

            mIntLevelId = mListStoreCategoryTotalBean.get(0).getId();
            mTvCategoryName.setText("" + mListStoreCategoryTotalBean.get(0).getOneName());

            mStoreCategoryAdapter.setClickData(isClicksCategory);
            mStoreCategoryAdapter.updata(mListStoreCategoryTotalBean);

            // Shows loading over the goods area, then loads page 1 through downListener, which
            // replaces any earlier list.
            mEmptyLayoutGoods.setErrorType(EmptyLayout.NETWORK_LOADING);
            mIntPage = 1;
            requestInitDataNew(downListener, mIntPage);
        }
    }

    /**
     * Builds the goods query from the shared filter fields. The caller picks the callback, which
     * decides replace or append, and also sets mIntPage beforehand when needed.
     */
    private void requestInitDataNew(StringCallback callBack, int intPage) {
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", "" + AppConstants.member.getMemberId());
        if (mLongShopId != null) {
            params.put("shopId", "" + mLongShopId);
        }
        if (mIntLevelId != null) {
            params.put("levelId", "" + mIntLevelId);
        }

        // A null brand id is sent as "0", the same as the "all" brand.
        params.put("brandId", (mIntBrandId == null) ? "0" : ("" + mIntBrandId));

        if (mStrSort != null && !TextUtils.isEmpty(mStrSort)) {
            params.put("sort", mStrSort);
        }

        if (!TextUtils.isEmpty(mStrTitle)) {
            params.put("goodsName", mStrTitle);
        }
        // The caller supplies the page: 1 for a refresh, or mIntPage + 1 for load-more.
        params.put("page", "" + intPage);

        HgdApi.getRequestInstance().requestDataNew(callBack, params, AppConstants.shop_goods_list, "normal");
    }

    /**
     * 下拉刷新监听器
     */
    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception arg1, int arg2) {
            // Stops the pull-to-refresh indicator and covers the goods area with a retryable
            // error.
            mRvGoods.stopRefreshAndLoadMore();
            mEmptyLayoutGoods.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            if (mRvGoods != null) {
                mRvGoods.stopRefreshAndLoadMore();
            }

            // Parses in replace mode, which resets mIntPage to 1 and swaps the adapter data.
            parseListDataNew(response, MODE.DOWN);
        }
    };

    /**
     * 上拉加载监听器
     */
    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception arg1, int arg2) {
            if (mRvGoods != null) {
                mRvGoods.stopRefreshAndLoadMore();
            }
            // Marks the load-more footer as failed; mIntPage is unchanged, so the next attempt
            // asks for the same page again.
            mGoodsSearchAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(String response, int id) {
            if (mRvGoods != null) {
                mRvGoods.stopRefreshAndLoadMore();
            }
            parseListDataNew(response, MODE.UP);
        }
    };

    /**
     * 下拉上拉刷新及分页
     */
    protected void parseListDataNew(String json, MODE mode) {
        // Reads the list from "items", not "data". In replace mode an empty page shows no-data. In
        // append mode items are added and the page number rises; an empty page ends load-more. The
        // accumulated list gets each non-empty page.
        try {
            JSONObject obj = new JSONObject(json);
            boolean isSuccess = obj.getBoolean("success");
            Gson gson = new Gson();
            if (isSuccess) {
                // The layout is hidden first; a replace with no items then switches it to no-data.
                mEmptyLayoutGoods.setErrorType(EmptyLayout.HIDE_LAYOUT);
                mListGoodsInfoBean = gson.fromJson(obj.getString("items"), new TypeToken<List<ShopGoodsSearchBean>>() {
                }.getType());
                if (mode == MODE.DOWN) {
                    mIntPage = 1;
                    mListTotalGoodsInfoBean.clear();
                    mGoodsSearchAdapter.setNewData(mListGoodsInfoBean);
                    if (mListGoodsInfoBean == null || mListGoodsInfoBean.size() <= 0) {
                        mEmptyLayoutGoods.setErrorType(EmptyLayout.NODATA);
                    }
                } else if (mode == MODE.UP) {
                    if (mListGoodsInfoBean != null && mListGoodsInfoBean.size() > 0) {
                        mIntPage = mIntPage + 1;
                        mGoodsSearchAdapter.addData(mListGoodsInfoBean);
                        mGoodsSearchAdapter.loadMoreComplete();
                    } else {
                        mGoodsSearchAdapter.loadMoreEnd();
                    }
                }
                // Runs after the replace-mode clear, so the accumulated list holds only the pages
                // loaded since the last refresh.
                if (mListGoodsInfoBean != null && mListGoodsInfoBean.size() > 0) {
                    mListTotalGoodsInfoBean.addAll(mListGoodsInfoBean);
                }
            } else {
                // A failure with success=false is reported as an error layout for refresh or as a
                // failed footer for load-more, and the server response is also passed to the
                // shared API error handler.
                if (mode == MODE.DOWN) {
                    mEmptyLayoutGoods.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    mGoodsSearchAdapter.loadMoreFail();
                }
                CommonMethod.handleApiException(getMyActivity(), obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mode == MODE.DOWN) {
                mEmptyLayoutGoods.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                mGoodsSearchAdapter.loadMoreFail();
            }
        }
    }

    /**
     * 查询用户购物车商品数量
     */
    private void requestCartCnt() {
        // Sends no parameters; the response's data field carries the count.
        String api = AppConstants.REPLACECLIENT_GETCARTCOUNT;
        HashMap<String, String> params = new HashMap<>();
        HgdApi.getRequestInstance().requestDataNew(mScCartCnt, params, api, "true");
    }

    private StringCallback mScCartCnt = new StringCallback() {
        @Override
        public void onError(Call call, Exception arg1, int arg2) {
            UIUtil.showToast(getActivity(), "查询购物车数量失败！");
        }

        @Override
        public void onResponse(String response, int id) {
            // 解析购物车角标数据
            parseCartCnt(response);
        }
    };

    /**
     * 解析购物车角标数据
     */
    private void parseCartCnt(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            boolean isSuccess = obj.getBoolean("success");
            if (isSuccess) {
                // 商品数量
                int goodsCnt = obj.optInt("data", 0);
                if (goodsCnt > 0) {
                    mTvCartCount.setVisibility(View.VISIBLE);
                    //购物车针对超过9件显示9+
                    if (goodsCnt > 9) {
                        mTvCartCount.setText("9+");
                    } else {
                        mTvCartCount.setText(goodsCnt + "");
                    }
                } else {
                    mTvCartCount.setVisibility(View.GONE);
                }
            } else {
                String errorMsg = "";
                if (obj.has("message")) {
                    errorMsg = obj.getString("message");
                }
                if (!TextUtils.isEmpty(errorMsg)) {
                    UIUtil.showToast(errorMsg);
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
     * A non-static inner class, so row clicks can call openPage and write the fragment's goods
     * fields; the context argument is not used.
     */
    private class GoodsSearchAdapter extends BaseQuickAdapter<ShopGoodsSearchBean, BaseViewHolder> {
        private static final String TAG = "GoodsSearchAdapter";

        public GoodsSearchAdapter(Context mContext, List<ShopGoodsSearchBean> data) {
            super(R.layout.item_shop_goods, data);

        }

        @Override
        public void convert(BaseViewHolder helper, ShopGoodsSearchBean mGoodsSearchNewBean) {
            // Binds image URL, name, sales count and price, with the price formatted by
            // Arith.doubleToString and a ¥ prefix.
            helper.setSimpleDraweeViewByUrl(R.id.iv_content, mGoodsSearchNewBean.getPicUrl());
            helper.setText(R.id.tv_name, "" + mGoodsSearchNewBean.getGoodsName());
            helper.setText(R.id.tv_sale, "已售出" + mGoodsSearchNewBean.getSales() + "件");
            helper.setText(R.id.tv_price, "¥" + Arith.doubleToString(mGoodsSearchNewBean.getGoodsPrice()));
            myViewClick(helper, mGoodsSearchNewBean);
        }

        /***
         * 事件点击，点击事件放到Adapter中处理
         */
        public void myViewClick(final BaseViewHolder holder, final ShopGoodsSearchBean mGoodsSearchNewBean) {
            // The listener is set again on every bind because holders are recycled, and it
            // captures the bean for this row.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 判断用户是否登录
                    if (TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                        openPage("login_new", null, true);
                    } else {
                        // Resets the quantity to 1 and stores the row's goods and brand ids in
                        // fragment fields that the SKU and add-cart requests read later.
                        mIntGoodsCnt = 1;
                        mLongGoodsId = mGoodsSearchNewBean.getGoodsId();
                        mBrandId = mGoodsSearchNewBean.getBrandId();
                        getSkuInfoData();
                    }
                }
            });

        }
    }

    /**
     * Shared by the row click, the SKU dialog and requestAddCart; a second tap before the first
     * add-cart finishes overwrites them.
     */
    private Long mLongGoodsId;
    private int mIntGoodsCnt;
    private Long mBrandId;

    /**
     * Fetches goods detail for the stored goods, shop and brand ids behind a wait dialog;
     * parseSkuGoods handles the result.
     */
    private void requestSkuGoods() {
        showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        if (mLongGoodsId != null) {
            params.put("goodsId", "" + mLongGoodsId);
        }
        if (mLongShopId != null) {
            params.put("shopId", "" + mLongShopId);
        }
        if (mBrandId != null) {
            params.put("brandId", "" + mBrandId);
        }
        HgdApi.getRequestInstance().requestDataNew(mScFindSkuGoods, params, AppConstants.goods_detail, "normal");
    }

    private StringCallback mScFindSkuGoods = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // The wait dialog is dismissed on both error and response before anything else
            // happens.
            hideWaitDialog();
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parseSkuGoods(response);
        }
    };

    private void parseSkuGoods(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            boolean isSuccess = obj.getBoolean("success");
            Gson gson = new Gson();
            if (isSuccess) {
                String data = obj.getString("data");
                GoodsDetailNewBean mGoodsSkuNewBean = gson.fromJson(data, GoodsDetailNewBean.class);
                // Needs both the detail bean and its SKU list; if either is missing, a generic
                // error toast appears.
                if (mGoodsSkuNewBean != null && mGoodsSkuNewBean.getSkuValueList() != null) {
                    handleSpecInfo(mGoodsSkuNewBean, mGoodsSkuNewBean.getSkuValueList());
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

    private void handleSpecInfo(GoodsDetailNewBean mGoodsSkuNewBean, List<SkuValueList> mSkuValueList) {
        // With exactly one SKU it is added to the cart at once, using mIntGoodsCnt; any other
        // count sends no request from here.
        if (mSkuValueList.size() == 1) {// 只有一个
            requestAddCart(mSkuValueList.get(0));
        }
    }

    private void showSpecSelectDialog(GoodsDetailSkuInfoBean mSkuValueList) {
        // The dialog reports the quantity as position and the choice as date, and date may have
        // either of the two types handled below.
        SelectGoodsSkuDialog dialog = new SelectGoodsSkuDialog(getMyActivity(), mSkuValueList);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(new ChooseSkuCallback() {
            @Override
            public void chooseResult(int position, Object date) {
                // A SkuValueList result is added as it is, with the dialog's position used as the
                // quantity.
                if (date instanceof SkuValueList) {
                    mIntGoodsCnt = position;
                    SkuValueList mSpecBeanNew = (SkuValueList) date;
                    requestAddCart(mSpecBeanNew);
                } else {
                    if (date instanceof GoodsDetailSkuInfoBean.SkuInfoDTO) {
                        GoodsDetailSkuInfoBean.SkuInfoDTO  mSkuInfoDTO = (GoodsDetailSkuInfoBean.SkuInfoDTO) date;
                        List<GoodsDetailSkuInfoBean.SkuInfoDTO.UnitListDTO> unitList =  mSkuInfoDTO.getUnitList();
                        // One add-cart request is sent for each checked unit. Example: two checked
                        // units send two requests with the same quantity and SKU but different
                        // barcodes.
                        for (int i = 0; i < unitList.size(); i++) {
                            if(unitList.get(i).isChecked()){
                                mIntGoodsCnt = position;
                                // Built from the SKU name, shop SKU id and the unit's barcode;
                                // goodsSkuNo is never set here, so that parameter is left out.
                                SkuValueList mSpecBeanNew = new SkuValueList();
                                mSpecBeanNew.setSupSkuValue(mSkuInfoDTO.getSkuName());
                                mSpecBeanNew.setShopGoodsSkuId(mSkuInfoDTO.getShopSkuId());
                                mSpecBeanNew.setBarcodeId(unitList.get(i).getBarcodeId());
                                mSpecBeanNew.setSupSkuValue(mSkuInfoDTO.getSkuName());
                                requestAddCart(mSpecBeanNew);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Reads the goods id, shop id and quantity from fragment fields. Null or empty optional ids
     * are left out, but specName is always sent, as the string "null" when the SKU name is null.
     */
    private void requestAddCart(SkuValueList mSpecBeanNew) {
        String api = AppConstants.REPLACECLIENT_ADDCART;
        HashMap<String, String> params = new HashMap<>();
        if (mLongGoodsId != null) {
            params.put("goodsId", "" + mLongGoodsId);
        }
        if (mLongShopId != null) {
            params.put("shopId", "" + mLongShopId);
        }
        params.put("cnt", "" + mIntGoodsCnt);
        params.put("specName", "" + mSpecBeanNew.getSupSkuValue());
        if (mSpecBeanNew.getShopGoodsSkuId() != null) {
            params.put("shopSkuId", "" + mSpecBeanNew.getShopGoodsSkuId());
        }
        if (mSpecBeanNew.getBarcodeId() != null) {
            params.put("barcodeId", "" + mSpecBeanNew.getBarcodeId());
        }
        if (!TextUtils.isEmpty(mSpecBeanNew.getGoodsSkuNo())) {
            params.put("goodsSkuNo", "" + mSpecBeanNew.getGoodsSkuNo());
        }

        HgdApi.getRequestInstance().requestDataNew(cartListener, params, api, "normal");
    }

    /**
     * Set to true while parseCartData runs; a response that arrives while it is true is dropped
     * without parsing.
     */
    private boolean mFlagCart = false;

    /**
     * 加入购物车监听器
     */
    private StringCallback cartListener = new StringCallback() {
        @Override
        public void onError(Call arg0, Exception arg1, int arg2) {
            UIUtil.showToast(getActivity(), "加入购物车失败！");
        }

        @Override
        public void onResponse(String response, int id) {
            if (mFlagCart) {
                return;
            }
            //获取数据成功----》解析购物车数据
            parseCartData(response);
        }
    };

    /**
     * 解析数据
     */
    protected void parseCartData(String json) {
        // Raised for the whole parse and lowered after the try/catch, so it is cleared after both
        // success and failure.
        mFlagCart = true;
        try {
            JSONObject obj = new JSONObject(json);
            boolean isSuccess = obj.getBoolean("success");
            if (isSuccess) {
                UIUtil.showToast(getActivity(), "加入购物车成功！");
                // A successful add reloads the cart count, so the badge shows the new total.
                requestCartCnt();
            } else {
                // The server's message is passed to the shared handler; if message is missing,
                // getString throws and the catch shows the failure toast.
                CommonMethod.handleApiException(getActivity(), obj, obj.getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast(getActivity(), "加入购物车失败！");
        }
        mFlagCart = false;
    }

    /**
     * Loads brands for the selected first-level category and shop behind a wait dialog. The
     * drop-down is refilled only when success is true; otherwise it keeps its earlier entries.
     */
    private void getBrandByLevel() {
        showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        if (mIntLevelId != null) {
            params.put("oneLevelId", "" + mIntLevelId);
        }
        if (mLongShopId != null) {
            params.put("shopId", "" + mLongShopId);
        }

        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
                                                       @Override
                                                       public void onError(Call call, Exception e, int id) {
                                                           hideWaitDialog();
                                                           UIUtil.showToast(R.string.OtherException);
                                                       }

                                                       @Override
                                                       public void onResponse(String response, int id) {
                                                           hideWaitDialog();
                                                           try {
                                                               JSONObject jsonObject = new JSONObject(response);

                                                               boolean isSuccess = jsonObject.getBoolean("success");
                                                               Gson gson = new Gson();
                                                               if (isSuccess) {
                                                                   String data = jsonObject.getString("data");

                                                                   // The data field is read as a string and parsed
                                                                   // again as an object to get its "brands" array.
                                                                   JSONObject jsonBrands = new JSONObject(data);
                                                                   String dataBrands = jsonBrands.getString("brands");

                                                                   List<StoreBrandBean> mListStoreBrandBeanChild = gson.fromJson(dataBrands, new TypeToken<List<StoreBrandBean>>() {
                                                                   }.getType());

                                                                   // Clearing before the rebuild keeps repeated
                                                                   // openings from adding duplicates, and the synthetic
                                                                   // "全部" entry with id 0 is always first.
                                                                   mListStoreBrandBean.clear();
                                                                   StoreBrandBean storeBrandBean1 = new StoreBrandBean();
                                                                   storeBrandBean1.setBrandId(0);
                                                                   storeBrandBean1.setBrandName("全部");
                                                                   mListStoreBrandBean.add(storeBrandBean1);
                                                                   mListStoreBrandBean.addAll(mListStoreBrandBeanChild);
                                                                   mStoreBrandAdapter.updata(mListStoreBrandBean);
                                                               }
                                                           } catch (Exception e) {
                                                               e.printStackTrace();
                                                               UIUtil.showToast(R.string.OtherException);
                                                           }
                                                       }
                                                   }
                , params, AppConstants.GETBRANDBYLEVEL, "normal");
    }


    /**
     * Requests SKU and unit info for the tapped goods. onError does nothing, so a failed request
     * leaves the page unchanged and opens no dialog.
     */
    private void getSkuInfoData() {
        HashMap<String, String> params = new HashMap<>();
        if (mLongGoodsId != null) {
            params.put("goodsId", "" + mLongGoodsId);
        }
        if (mLongShopId != null) {
            params.put("shopId", "" + mLongShopId);
        }
        String api = AppConstants.GOODS_DETAIL_GETSKUINFO;
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String s, int i) {
                skuInfoData(s);
            }
        }, params, api, "normal");
    }

    private GoodsDetailSkuInfoBean mGoodsDetailSkuInfoBean;

    /**
     * When success is false nothing happens. An empty SKU or unit list throws on get(0), which is
     * caught and logged, so no dialog opens.
     */
    protected void skuInfoData(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            boolean isSuccess = obj.getBoolean("success");
            Gson gson = new Gson();
            if (isSuccess) {
                String data = obj.getString("data");
                mGoodsDetailSkuInfoBean = gson.fromJson(data, GoodsDetailSkuInfoBean.class);
                if (mGoodsDetailSkuInfoBean != null) {
                    // Marks the first SKU and its first unit as checked before the dialog opens,
                    // so the dialog starts with a default selection.
                    mGoodsDetailSkuInfoBean.getSkuInfo().get(0).setChecked(true);
                    mGoodsDetailSkuInfoBean.getSkuInfo().get(0).getUnitList().get(0).setChecked(true);
                    initGoodsSkuInfoView(mGoodsDetailSkuInfoBean);
                }
            }
        } catch (Exception e) {
            LoggerUtil.d(TAG, "parseData=" + Log.getStackTraceString(e));
        }
    }

    private void initGoodsSkuInfoView(GoodsDetailSkuInfoBean mGoodsDetailSkuInfoBean) {
        showSpecSelectDialog(mGoodsDetailSkuInfoBean);
    }

}
