/*
 * Shows a paged stock list for SKUs with total stock count and value, narrowed by keyword,
 * warehouse, sort order, three-level category, brand, count type and supplier. The filter choices
 * live in fields that queryGoods and getInventoryTotal both read, so the list and the totals
 * always use the same filters. Every filter change, search or pull-to-refresh resets the page to 1
 * and queries in DOWN mode, which replaces the list. Load-more raises the page and queries in UP
 * mode, which appends rows. After each successful list response the totals are fetched again. The
 * warehouse, category and brand lists are fetched on the first tap of their tab and then reused
 * from the tab views.
 */
package com.valratia.seller.ui.inventoryQuery;

import android.Manifest;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.InventoryQueryGoodsAdapter;
import com.valratia.seller.bean.BrandBean;
import com.valratia.seller.bean.InventoryQueryGoodsBean;
import com.valratia.seller.bean.InventoryQueryStoreBean;
import com.valratia.seller.bean.ThreeLevelClassifyBean;
import com.valratia.seller.dialog.InventoryQueryFliterDialog;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.user.util.OptionSearch;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.PrefUtil;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;
import com.valratia.view.RecyclerRefreshLayout;
import com.valratia.view.TabBrandNewView;
import com.valratia.view.TabRankTypeView;
import com.valratia.view.TabStoreView;
import com.valratia.view.TabThreeLevelView;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 库存查询
 */
public class InventoryQueryFragment extends BaseFragment implements View.OnClickListener, TextWatcher {

    /**
     * Filled only by getInventoryTotal, after a successful list response.
     */
    private TextView mTvInventoryCnt;         //库存总数
    private TextView mTvInventoryTotalMoney;  //库存价值

    private LinearLayout mLlWareHouse;    //仓库
    private TextView mTvWareHouse;        //仓库TV
    private TextView mTvSort;             //排序TV
    private LinearLayout mLlSort;         //排序
    private TextView mTvClassify;         //分类TV
    private LinearLayout mLlClassify;     //分类
    private TextView mTvBrand;            //品牌TV
    private LinearLayout mLlBrand;        //品牌

    private TextView mTvFliter;             //筛选
    private InventoryQueryFliterDialog mCntTypeDialog;

    private ImageView mIvBack;
    private ImageView mIvScan;
    private EditText mEtSearch;
    private RecyclerRefreshLayout mRefreshMain;
    private RecyclerView mRvInventoryGoods;
    private EmptyLayout mEmptyLayout;
    private InventoryQueryGoodsAdapter mGoodsAdapter;
    private OptionSearch mOptionSearch;

    /**
     * Filter state shared by queryGoods and getInventoryTotal: a zero id or an empty string means
     * no filter, and that parameter is then left out of the request.
     */
    private int mStoreId;
    private String mSort;
    private int mOneLevelId;
    private int mTwoLevelId;
    private int mThreeLevelId;
    private int mBrandId;
    private String mCntType;
    private int mSupId;
    private String mKeyWord;
    /**
     * One-based page number sent with each list query: DOWN queries send 1, and load-more raises
     * it before the request, then steps it back when that page fails or comes back empty.
     */
    private int mIntPage;

    private TabStoreView mTabStore;
    private TabRankTypeView mTabSort;
    private TabThreeLevelView mTabClassify;
    private TabBrandNewView mTabBrand;

    /**
     * Set once the warehouse, category or brand list has been loaded into its tab view, so later
     * taps only show the tab. A failed request, a false success flag or a null list leaves the
     * flag false, and the next tap fetches again.
     */
    private boolean isHasStore = false;
    private boolean isHasClassify = false;
    private boolean isHasBrand = false;


    /**
     * Starting at 1 makes the first query in onActivityCreated ask for the first page.
     */
    public InventoryQueryFragment() {
        // Required empty public constructor
        mIntPage = 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent; the returned view is attached by the fragment framework.
        View viewRoot = inflater.inflate(R.layout.fragment_inventory_query_layout, null);
        return viewRoot;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: every later step uses the views found by initView, and the first
        // query runs last because its response writes to mGoodsAdapter and mEmptyLayout.
        initView(getView());
        initListener();
        initAdapter();
        initFliterDialog();
        queryGoods(MODE.DOWN);
    }

    private void setStatusBar() {
        // White status bar; the second call is made after the colour is set.
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mIvScan = view.findViewById(R.id.iv_scan);
        mEtSearch = view.findViewById(R.id.et_search);
        mTvFliter = view.findViewById(R.id.tv_fliter);

        mLlWareHouse = view.findViewById(R.id.ll_warehouse);
        mTvWareHouse = view.findViewById(R.id.tv_warehouse);
        mLlSort = view.findViewById(R.id.ll_sort);
        mTvSort = view.findViewById(R.id.tv_sort);
        mLlClassify = view.findViewById(R.id.ll_classify);
        mTvClassify = view.findViewById(R.id.tv_classify);
        mLlBrand = view.findViewById(R.id.ll_brand);
        mTvBrand = view.findViewById(R.id.tv_brand);

        mTvInventoryCnt = view.findViewById(R.id.tv_inventory_cnt);
        mTvInventoryTotalMoney = view.findViewById(R.id.tv_inventory_total_money);

        // This layout wraps the goods list and reports pull-to-refresh and load-more through the
        // listener set in initListener.
        mRefreshMain = view.findViewById(R.id.sv_main);
        mRvInventoryGoods = view.findViewById(R.id.rv_inventory_goods);
        mEmptyLayout = view.findViewById(R.id.empty_layout);

        mTabStore = view.findViewById(R.id.tab_store);
        mTabSort = view.findViewById(R.id.tab_sort);
        mTabClassify = view.findViewById(R.id.tab_classify);
        mTabBrand = view.findViewById(R.id.tab_brand);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mIvScan.setOnClickListener(this);
        mTvFliter.setOnClickListener(this);

        mLlWareHouse.setOnClickListener(this);
        mLlSort.setOnClickListener(this);
        mLlClassify.setOnClickListener(this);
        mLlBrand.setOnClickListener(this);

        // Each edit reaches afterTextChanged, which hands the trimmed text to mOptionSearch; its
        // getKeyword callback below runs the search.
        mEtSearch.addTextChangedListener(this);
        mRefreshMain.setSuperRefreshLayoutListener(new RecyclerRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
                // The wait dialog is hidden again in both the error and the response callback of
                // queryGoods.
                showWaitDialog();
                mIntPage = 1;
                queryGoods(MODE.DOWN);
            }

            @Override
            public void onLoadMore() {
                showWaitDialog();
                // The page is raised before the request, so queryGoods can step it back on failure
                // or an empty page, and the next load-more asks for the same page again.
                mIntPage++;
                queryGoods(MODE.UP);
            }
        });

        // Bound to the looper of the calling thread, which is the main thread because lifecycle
        // callbacks run there.
        mOptionSearch = new OptionSearch(Looper.myLooper());
        mOptionSearch.setListener(new OptionSearch.IFinishListener() {
            @Override
            public void getKeyword(final String keyword) {
                // The Handler binds to the current thread's looper. mKeyWord is only replaced when
                // the delayed task runs 500 ms later, and then page one is queried without a wait
                // dialog, unlike the other triggers.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mKeyWord = keyword;
                        mIntPage = 1;
                        queryGoods(MODE.DOWN);
                    }
                }, 500);
            }
        });

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key reruns page one with the stored mKeyWord rather than reading the
                // field again. Returning false keeps the keyboard's default handling of the
                // action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    showWaitDialog();
                    mIntPage = 1;
                    queryGoods(MODE.DOWN);
                }
                return false;
            }
        });

        mTabStore.setStoreClick(new TabStoreView.onSelectStoreListener() {
            @Override
            public void onStore(int id, String name) {
                mStoreId = id;
                // Id 0 stands for all warehouses: the label shows the all-warehouses text and
                // queryGoods leaves storeId out.
                mTvWareHouse.setText(id == 0 ? "全部仓库" : name);
                mTabStore.setVisibility(View.GONE);
                showWaitDialog();
                mIntPage = 1;
                queryGoods(MODE.DOWN);
            }
        });

        mTabSort.setCallBack(new TabRankTypeView.ChooseLevelCallBack() {
            @Override
            public void selectResult(String name, String id) {
                mSort = id;
                // An empty sort id restores the default label and leaves sort out of the request.
                mTvSort.setText(TextUtils.isEmpty(id) ? "排序" : name);
                mTabSort.setVisibility(View.GONE);
                showWaitDialog();
                mIntPage = 1;
                queryGoods(MODE.DOWN);
            }
        });

        mTabClassify.setOnLevelClick(new TabThreeLevelView.onSelectLevelListener() {
            @Override
            public void onLevel(int oneLevel, int twoLevel, int threeLevel, String name) {
                // Each level id of 0 is left out of the request. For example, levels 3, 0, 0 send
                // only oneLevelId=3. An empty name restores the default label.
                mOneLevelId = oneLevel;
                mTwoLevelId = twoLevel;
                mThreeLevelId = threeLevel;
                mTvClassify.setText(TextUtils.isEmpty(name) ? "分类" : name);
                mTabClassify.setVisibility(View.GONE);
                showWaitDialog();
                mIntPage = 1;
                queryGoods(MODE.DOWN);
            }
        });

        mTabBrand.onBrandClick(new TabBrandNewView.onSelectBrandListener() {
            @Override
            public void onBrand(int brandId, String brandName) {
                mBrandId = brandId;
                // A brand id of 0 clears the brand filter and restores the default label.
                mTvBrand.setText(brandId == 0 ? "品牌" : brandName);
                mTabBrand.setVisibility(View.GONE);
                showWaitDialog();
                mIntPage = 1;
                queryGoods(MODE.DOWN);
            }
        });
    }

    private void initAdapter() {
        // The adapter starts with no rows; the first DOWN response fills it through updata.
        mGoodsAdapter = new InventoryQueryGoodsAdapter(getContext(), null);
        mRvInventoryGoods.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvInventoryGoods.setAdapter(mGoodsAdapter);
        mGoodsAdapter.setOnItemClick(new InventoryQueryGoodsAdapter.onItemClickListener() {
            @Override
            public void onItem(InventoryQueryGoodsBean goodsBean) {
                Bundle bundle = new Bundle();
                // Only the SKU id is passed to the detail page, which is opened by its route name.
                bundle.putInt("skuId", goodsBean.getSkuId());
                openPage("inventory_query_detail", bundle, true);
            }
        });
    }

    private void initFliterDialog() {
        mCntTypeDialog = new InventoryQueryFliterDialog(getContext(), this);
        mCntTypeDialog.setCancelable(true);
        mCntTypeDialog.setCanceledOnTouchOutside(true);
        mCntTypeDialog.setOnClick(new InventoryQueryFliterDialog.onFliterListener() {
            @Override
            public void onFliter(String cnt, int sup) {
                mCntType = cnt;
                mSupId = sup;
                showWaitDialog();
                mIntPage = 1;
                queryGoods(MODE.DOWN);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:    //返回
                popBack(null);
                break;
            case R.id.iv_scan:    //扫描
                startScan();
                break;
            case R.id.tv_fliter:  //筛选
                mCntTypeDialog.show();
                break;
            case R.id.ll_warehouse:      //仓库
                // Each tab header selects its own label and hides the other three drop-down
                // panels, so only one panel is open at a time.
                mTvWareHouse.setSelected(true);
                mTvSort.setSelected(false);
                mTvClassify.setSelected(false);
                mTvBrand.setSelected(false);
                mTabSort.setVisibility(View.GONE);
                mTabClassify.setVisibility(View.GONE);
                mTabBrand.setVisibility(View.GONE);
                // The first tap loads the warehouses and hands them to the tab through upData;
                // later taps only show the already loaded tab.
                if (!isHasStore) {
                    getStoreList();
                } else {
                    mTabStore.showTabView();
                }
                break;
            case R.id.ll_sort:           //排序
                mTvWareHouse.setSelected(false);
                mTvSort.setSelected(true);
                mTvClassify.setSelected(false);
                mTvBrand.setSelected(false);
                mTabStore.setVisibility(View.GONE);
                mTabClassify.setVisibility(View.GONE);
                mTabBrand.setVisibility(View.GONE);
                // Sort has no loaded flag: upData is called with the sort key each time this
                // header is tapped.
                mTabSort.upData("inventorySort");
                break;
            case R.id.ll_classify:       //分类
                mTvWareHouse.setSelected(false);
                mTvSort.setSelected(false);
                mTvClassify.setSelected(true);
                mTvBrand.setSelected(false);
                mTabStore.setVisibility(View.GONE);
                mTabSort.setVisibility(View.GONE);
                mTabBrand.setVisibility(View.GONE);
                // Same lazy loading as the warehouse tab, guarded by isHasClassify.
                if (!isHasClassify) {
                    getClassifyList();
                } else {
                    mTabClassify.showTabView();
                }
                break;
            case R.id.ll_brand:          //品牌
                mTvWareHouse.setSelected(false);
                mTvSort.setSelected(false);
                mTvClassify.setSelected(false);
                mTvBrand.setSelected(true);
                mTabStore.setVisibility(View.GONE);
                mTabSort.setVisibility(View.GONE);
                mTabClassify.setVisibility(View.GONE);
                // Same lazy loading as the warehouse tab, guarded by isHasBrand.
                if (!isHasBrand) {
                    getBrandList();
                } else {
                    mTabBrand.showTabView();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimmed, so leading or trailing spaces do not produce a different keyword.
        mOptionSearch.optionSearch(s.toString().trim());
    }

    @Override
    protected void onDataReset(Bundle loadData) {
        super.onDataReset(loadData);
        // A returned bundle with INVENTORY_GOODS_CODE puts that code in the search box. setText
        // fires afterTextChanged, so the normal delayed keyword search runs with it.
        if (null != loadData && loadData.containsKey("INVENTORY_GOODS_CODE")) {
            mEtSearch.setText(loadData.getString("INVENTORY_GOODS_CODE", ""));
        }
    }

    /*查询商品数据*/
    private void queryGoods(final MODE mode) {
        // Only filters that are set are sent. For example, storeId 5 with brand 0 sends storeId=5
        // and no brandId.
        HashMap<String, String> queryData = new HashMap<>();
        if (!TextUtils.isEmpty(mKeyWord)) {
            queryData.put("name", mKeyWord);
        }
        if (mStoreId != 0) {
            queryData.put("storeId", mStoreId + "");
        }
        if (!TextUtils.isEmpty(mSort)) {
            queryData.put("sort", mSort);
        }
        if (mOneLevelId != 0) {
            queryData.put("oneLevelId", mOneLevelId + "");
        }
        if (mTwoLevelId != 0) {
            queryData.put("secondLevelId", mTwoLevelId + "");
        }
        if (mThreeLevelId != 0) {
            queryData.put("threeLevelId", mThreeLevelId + "");
        }
        if (mBrandId != 0) {
            queryData.put("brandId", mBrandId + "");
        }
        if (!TextUtils.isEmpty(mCntType)) {
            queryData.put("cntType", mCntType);
        }
        if (mSupId != 0) {
            queryData.put("supIds", mSupId + "");
        }
        // Unlike the filters, page and pageSize are always sent, with a fixed size of 10 rows.
        queryData.put("page", mIntPage + "");
        queryData.put("pageSize", "10");

        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
                // A failed load-more steps the page back, for example from 3 to 2, so the next
                // pull asks for page 3 again. A failed refresh changes neither the list nor the
                // page.
                if (mode == MODE.UP) {
                    mIntPage--;
                }
                if (mRefreshMain != null) {
                    // onComplete ends the refresh or load-more indicator, and is called in both
                    // callbacks.
                    mRefreshMain.onComplete();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                hideWaitDialog();
                if (mRefreshMain != null) {
                    mRefreshMain.onComplete();
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    if (success) {
                        List<InventoryQueryGoodsBean> goodsBeans =
                                gson.fromJson(jsonObject.getString("items"), new TypeToken<List<InventoryQueryGoodsBean>>() {
                                }.getType());
                        // DOWN replaces all rows through updata and hides the empty layout. A null
                        // or empty result shows the empty layout and does not call the adapter.
                        if (mode == MODE.DOWN) {
                            if (null != goodsBeans && goodsBeans.size() > 0) {
                                mIntPage = 1;
                                mGoodsAdapter.updata(goodsBeans);
                                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            } else {
                                mEmptyLayout.setErrorType(17);
                            }
                        } else if (mode == MODE.UP) {
                            // UP appends through addData. An empty page marks the end of the list:
                            // if page 4 comes back empty, mIntPage returns to 3 and a toast says
                            // there is no more data.
                            if (null != goodsBeans && goodsBeans.size() > 0) {
                                mGoodsAdapter.addData(goodsBeans);
                            } else {
                                mIntPage--;
                                UIUtil.showToast(getMyActivity(), "暂无更多数据");
                            }
                        }
                        // Totals are requested only after a successful list response, so the count
                        // and value lines follow the filters of the list just shown.
                        getInventoryTotal();
                    } else {
                        if (mode == MODE.DOWN) {
                            // A false success flag shows the network error layout only for a
                            // refresh.
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure on a refresh shows the error layout. During load-more it
                    // toasts and steps the page back, so the rows already shown stay visible.
                    if (mode == MODE.DOWN) {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    } else {
                        mIntPage--;
                        UIUtil.showToast(getActivity(), "获取数据失败");
                    }
                }
            }
        }, queryData, "/api/v4/sup/goods/bShopSkuStockList", "normal");
    }

    /*获取库存数据*/
    private void getInventoryTotal() {
        // Same filter map as queryGoods, but without page and pageSize.
        HashMap<String, String> queryData = new HashMap<>();
        if (!TextUtils.isEmpty(mKeyWord)) {
            queryData.put("name", mKeyWord);
        }
        if (mStoreId != 0) {
            queryData.put("storeId", mStoreId + "");
        }
        if (!TextUtils.isEmpty(mSort)) {
            queryData.put("sort", mSort);
        }
        if (mOneLevelId != 0) {
            queryData.put("oneLevelId", mOneLevelId + "");
        }
        if (mTwoLevelId != 0) {
            queryData.put("secondLevelId", mTwoLevelId + "");
        }
        if (mThreeLevelId != 0) {
            queryData.put("threeLevelId", mThreeLevelId + "");
        }
        if (mBrandId != 0) {
            queryData.put("brandId", mBrandId + "");
        }
        if (!TextUtils.isEmpty(mCntType)) {
            queryData.put("cntType", mCntType);
        }
        if (mSupId != 0) {
            queryData.put("supIds", mSupId + "");
        }

        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            // An error leaves the previous totals on screen.
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        JSONObject dataJson = jsonObject.getJSONObject("data");
                        // A missing field shows 0. getString also returns numeric values as text,
                        // so a totalCnt of 1250 shows as 1250.
                        String totalCnt = dataJson.has("totalCnt") ? dataJson.getString("totalCnt") : "0";
                        String totalMoney = dataJson.has("totalMoney") ? dataJson.getString("totalMoney") : "0";
                        mTvInventoryCnt.setText(totalCnt);
                        mTvInventoryTotalMoney.setText(totalMoney);
                    } else {
                        // With a false success flag the server message is toasted; a missing
                        // message throws and is caught below.
                        UIUtil.showToast(getContext(), jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, queryData, "/api/v4/sup/goods/bShopSkuStockTotal", "normal");
    }

    /*获取仓库列表*/
    private void getStoreList() {
        // The wait dialog is hidden again in both callbacks.
        showWaitDialog();
        HashMap<String, String> queryData = new HashMap<>();
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                hideWaitDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    if (success) {
                        List<InventoryQueryStoreBean> storeBeans =
                                gson.fromJson(jsonObject.getString("items"), new TypeToken<List<InventoryQueryStoreBean>>() {
                                }.getType());
                        // Only a parsed, non-null list fills the tab and sets isHasStore; an empty
                        // list still counts as loaded.
                        if (null != storeBeans) {
                            mTabStore.upData(storeBeans);
                            isHasStore = true;
                        }
                    } else {
                        // The message is toasted only when the server sent a non-empty one.
                        String msg = jsonObject.has("message") ? jsonObject.getString("message") : "";
                        if (!TextUtils.isEmpty(msg)) {
                            UIUtil.showToast(msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, queryData, "/api/v4/sup/goods/shop/storeList", "normal");
    }

    /*获取分类列表*/
    private void getClassifyList() {
        showWaitDialog();
        Gson gson = new Gson();
        // Uses the JSON request method, unlike the other lists; its response is handled the same
        // way.
        HgdApi.getRequestInstance().requestDataWithJson(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                hideWaitDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    if (success) {
                        List<ThreeLevelClassifyBean> threeLevelClassifyBeans =
                                gson.fromJson(jsonObject.getString("items"), new TypeToken<List<ThreeLevelClassifyBean>>() {
                                }.getType());
                        // The flag is set only after the categories reach the tab, so any failure
                        // lets the next tap retry.
                        if (null != threeLevelClassifyBeans) {
                            mTabClassify.upData(threeLevelClassifyBeans);
                            isHasClassify = true;
                        }
                    } else {
                        String msg = jsonObject.has("message") ? jsonObject.getString("message") : "";
                        if (!TextUtils.isEmpty(msg)) {
                            UIUtil.showToast(msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "null", "/api/v4/shop/cashier/goodsAllLevel", "normal");
    }

    /*获取品牌列表*/
    private void getBrandList() {
        showWaitDialog();
        HashMap<String, String> queryData = new HashMap<>();
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                hideWaitDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    if (success) {
                        List<BrandBean> brandBeans =
                                gson.fromJson(jsonObject.getString("items"), new TypeToken<List<BrandBean>>() {
                                }.getType());
                        // The flag is set only after the brands reach the tab, so any failure lets
                        // the next tap retry.
                        if (null != brandBeans) {
                            mTabBrand.upData(brandBeans);
                            isHasBrand = true;
                        }
                    } else {
                        String msg = jsonObject.has("message") ? jsonObject.getString("message") : "";
                        if (!TextUtils.isEmpty(msg)) {
                            UIUtil.showToast(msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, queryData, "/api/v4/shop/cashier/goodsBrand", "normal");
    }


    private static final int REQUEST_SCAN = 100;

    /*扫描*/
    @AfterPermissionGranted(REQUEST_SCAN)
    private void startScan() {
        String[] permissions = new String[]{Manifest.permission.CAMERA};
        // With camera permission, the scan page opens straight away with scan mode 768 and
        // fromType INVENTORYQUERY.
        if (EasyPermissions.hasPermissions(getMyActivity(), permissions)) {
            Bundle bundle = new Bundle();
            bundle.putInt("ScanMode", 768);
            bundle.putString("fromType", "INVENTORYQUERY");
            openPage("maintain_scan", bundle, true);
        } else {
            // The result of isRequestPermissions, read from preferences with the CAMERA_PERMISSION
            // key, chooses between a confirm dialog that asks again and a toast that points to the
            // system settings.
            if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "CAMERA_PERMISSION")) {
                String rationale = getString(R.string.scan_permission_denied);
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", rationale, "确定", "拒绝",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // The request is made on this fragment with REQUEST_SCAN, so a
                                // grant is matched to the annotated startScan, which then opens
                                // the scanner.
                                EasyPermissions.requestPermissions(
                                        InventoryQueryFragment.this,
                                        getResources().getString(
                                                R.string.scan_permission_denied),
                                        REQUEST_SCAN, permissions);
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Declining the dialog only shows the settings hint and does not
                                // request the permission.
                                UIUtil.showToast(getMyActivity(),
                                        "请在设置-应用-示例应用权限中设置相机权限");
                            }
                        }).show();
            } else {
                // The same settings hint as the decline button, shown without a dialog.
                UIUtil.showToast(getMyActivity(),
                        "请在设置-应用-示例应用权限中设置相机权限");
            }
        }
    }
    
}
