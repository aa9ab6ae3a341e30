/*
 * Shows the stock-movement records of one SKU as a paged, filterable list, with totals for stock
 * in and stock out. The SKU id and a header bean come from the fragment arguments, and the header
 * bean is always the first row of the list. Filters for keyword, warehouse, document type, creator
 * and date range are held in fields, and every change resets paging and reloads from page one.
 * Each successful list load then requests the in/out counts with the same filters. The warehouse
 * and creator option lists are fetched from the server on first use and are then kept in their tab
 * views.
 */
package com.valratia.seller.ui.inventoryQuery;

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
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.InventoryGoodsDetailListAdapter;
import com.valratia.seller.bean.InventoryGoodsDetailBean;
import com.valratia.seller.bean.InventoryGoodsDetailListBean;
import com.valratia.seller.bean.InventoryQueryStoreBean;
import com.valratia.seller.bean.MobileCashSalerBean;
import com.valratia.seller.dialog.InventoryQuerySelectTimeDialog;
import com.valratia.user.util.OptionSearch;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.ClearEditText;
import com.valratia.view.EmptyLayout;
import com.valratia.view.RecyclerRefreshLayout;
import com.valratia.view.TabRankTypeView;
import com.valratia.view.TabSalerView;
import com.valratia.view.TabStoreView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Holds all filter and paging state in fields, so the list request and the count request always
 * read the same current filters.
 */
public class InventoryQueryDetailListFragment extends BaseFragment implements View.OnClickListener, TextWatcher {

    /**
     * Sent as "shopSkuId" on both detail requests. It stays 0 when the arguments lack "skuId".
     */
    private int mIntSkuId;
    private ImageView mIvBack;
    private ClearEditText mEtRelationNo;
    private TextView mTvDate;
    private LinearLayout mLlWareHouse;
    private TextView mTvWareHouse;
    private LinearLayout mLlTradeType;
    private TextView mTvTradeType;
    private LinearLayout mLlCreator;
    private TextView mTvCreator;
    private RecyclerRefreshLayout mRefreshMain;
    private RecyclerView mRvRelationOrder;
    private EmptyLayout mEmptyLayout;
    private TabStoreView mTabStore;
    private TabRankTypeView mTabTradeType;
    private TabSalerView mTabCreator;
    private OptionSearch mOptionSearch;
    private String mKeyWord;
    /**
     * A value of 0 means no warehouse filter. The parameter is then left out and the header shows
     * the all-warehouses label.
     */
    private int mStoreId;
    private String mTradeType;
    private int mUserId;
    /**
     * A value of 0 means no date-type filter, so "dateType" is not sent. The start and end times
     * are sent on their own whenever they are non-empty.
     */
    private int mDateType;
    private String mStartTime;
    private String mEndTime;
    /**
     * Becomes true only after a store list has been parsed and handed to the tab. Until then, each
     * tap on the warehouse header fetches the list again.
     */
    private boolean isHasStore = false;
    private boolean isHasCreator = false;
    private InventoryGoodsDetailListAdapter mListAdapter;
    /**
     * Typed as Object because it mixes the header bean at index 0 with the
     * InventoryGoodsDetailListBean rows of every loaded page.
     */
    private ArrayList<Object> mListTotalData = new ArrayList<>();
    /**
     * One-based page number, sent with a fixed page size of 10. Refreshes and filter changes set
     * it back to 1.
     */
    private int mIntPage = 1;
    private InventoryQuerySelectTimeDialog mTimeDialog;
    private InventoryGoodsDetailBean mDetailBean;
    private TextView mTvInstockCnt;
    private TextView mTvExitStockCnt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inventory_goods_detail_list_layout, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();

    }

    /**
     * The order matters. The arguments must be read before the first request needs mIntSkuId and
     * mDetailBean. Views must be found before listeners are attached to them. The adapter must be
     * set before the first response calls setData on it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initBundleData();
        initView(getView());
        initListener();
        initAdapter();
        initTimeSelectDialog();
        showWaitDialog();
        getDetailList(MODE.DOWN);

    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    /**
     * Without arguments, the SKU id stays 0 and the header bean stays null.
     */
    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mIntSkuId = bundle.getInt("skuId", 0);
            mDetailBean = (InventoryGoodsDetailBean) bundle.getSerializable("InventoryDetail");
        }
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mEtRelationNo = view.findViewById(R.id.et_relation_no);
        mTvDate = view.findViewById(R.id.tv_fliter);
        mLlWareHouse = view.findViewById(R.id.ll_warehouse);
        mTvWareHouse = view.findViewById(R.id.tv_warehouse);
        mLlTradeType = view.findViewById(R.id.ll_trade_type);
        mTvTradeType = view.findViewById(R.id.tv_trade_type);
        mLlCreator = view.findViewById(R.id.ll_creator);
        mTvCreator = view.findViewById(R.id.tv_creator);
        mRefreshMain = view.findViewById(R.id.sv_main);
        mRvRelationOrder = view.findViewById(R.id.rv_relation_order);
        mEmptyLayout = view.findViewById(R.id.empty_layout);
        mTabStore = view.findViewById(R.id.tab_store);
        mTabTradeType = view.findViewById(R.id.tab_trade_type);
        mTabCreator = view.findViewById(R.id.tab_creator);
        mTvInstockCnt = view.findViewById(R.id.tv_in_stock_cnt);
        mTvExitStockCnt = view.findViewById(R.id.tv_exit_stock_cnt);

    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mLlWareHouse.setOnClickListener(this);
        mLlTradeType.setOnClickListener(this);
        mLlCreator.setOnClickListener(this);
        mTvDate.setOnClickListener(this);
        // Pull-to-refresh starts again at page 1 in DOWN mode, which replaces the list. Load-more
        // uses UP mode, which appends to it.
        mRefreshMain.setSuperRefreshLayoutListener(new RecyclerRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
                showWaitDialog();
                mIntPage = 1;
                getDetailList(MODE.DOWN);
            }

            @Override
            public void onLoadMore() {
                showWaitDialog();
                // The page number is advanced before the request is sent. A failed or empty
                // load-more puts it back, so the next pull asks for the same page again.
                mIntPage++;
                getDetailList(MODE.UP);
            }
        });

        mEtRelationNo.addTextChangedListener(this);

        // Built with the current thread's looper, which is the main thread here because this runs
        // from onActivityCreated.
        mOptionSearch = new OptionSearch(Looper.myLooper());
        mOptionSearch.setListener(new OptionSearch.IFinishListener() {

            // Receives the keyword that afterTextChanged passes to OptionSearch. It then waits
            // another 500 ms before storing the keyword and reloading page one. Unlike the other
            // filters, this path shows no wait dialog.
            @Override
            public void getKeyword(final String keyword) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mKeyWord = keyword;
                        mIntPage = 1;
                        getDetailList(MODE.DOWN);
                    }
                }, 500);

            }
        });
        // The search key on the keyboard reloads at once with the keyword already stored in
        // mKeyWord, not the text typed since then. It returns false so the editor's default
        // handling of the action still runs.
        mEtRelationNo.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    showWaitDialog();
                    mIntPage = 1;
                    getDetailList(MODE.DOWN);
                }
                return false;
            }
        });

        // A storeId of 0 means "all". It clears the filter and shows the all-warehouses label
        // instead of the store name.
        mTabStore.setStoreClick(new TabStoreView.onSelectStoreListener() {
            @Override
            public void onStore(int storeId, String storeName) {
                mStoreId = storeId;
                mTvWareHouse.setText(storeId == 0 ? "全部仓库" : storeName);
                mTabStore.setVisibility(View.GONE);
                showWaitDialog();
                mIntPage = 1;
                getDetailList(MODE.DOWN);
            }
        });

        // Only level is sent as the filter value, and type is only the label. An empty level
        // clears the filter and restores the default header text.
        mTabTradeType.setCallBack(new TabRankTypeView.ChooseLevelCallBack() {
            @Override
            public void selectResult(String type, String level) {
                mTradeType = level;
                mTvTradeType.setText(TextUtils.isEmpty(level) ? "单据类型" : type);
                mTabTradeType.setVisibility(View.GONE);
                showWaitDialog();
                mIntPage = 1;
                getDetailList(MODE.DOWN);
            }
        });

        // A salerId of 0 clears the creator filter and restores the default header text.
        mTabCreator.setSalerClick(new TabSalerView.onSelectSalerListener() {
            @Override
            public void onStore(int salerId, String salerName) {
                mUserId = salerId;
                mTvCreator.setText(salerId == 0 ? "制单人" : salerName);
                mTabCreator.setVisibility(View.GONE);
                showWaitDialog();
                mIntPage = 1;
                getDetailList(MODE.DOWN);
            }
        });
    }

    private void initAdapter() {
        mListAdapter = new InventoryGoodsDetailListAdapter(getContext());
        mRvRelationOrder.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvRelationOrder.setAdapter(mListAdapter);
    }

    /**
     * The chosen date type and times overwrite all three date fields at once, so a new choice
     * fully replaces the old range.
     */
    private void initTimeSelectDialog() {
        mTimeDialog = new InventoryQuerySelectTimeDialog(getContext());
        mTimeDialog.setCancelable(true);
        mTimeDialog.setCanceledOnTouchOutside(true);
        mTimeDialog.onTimeSelectClick(new InventoryQuerySelectTimeDialog.onTimeClickListener() {
            @Override
            public void onSelect(int dateType, String startTime, String endTime) {
                mDateType = dateType;
                mStartTime = startTime;
                mEndTime = endTime;
                showWaitDialog();
                mIntPage = 1;
                getDetailList(MODE.DOWN);
            }
        });
    }

    /**
     * Each filter header highlights itself, clears the other two headers and hides their drop-down
     * tabs, so at most one of those tabs is open at a time.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.ll_warehouse:
                mTvWareHouse.setSelected(true);
                mTvTradeType.setSelected(false);
                mTvCreator.setSelected(false);
                mTabTradeType.setVisibility(View.GONE);
                mTabCreator.setVisibility(View.GONE);
                // The first tap downloads the store list, and later taps reopen the tab that has
                // already been filled.
                if (!isHasStore) {
                    getStoreList();
                } else {
                    mTabStore.showTabView();
                }
                break;
            case R.id.ll_trade_type:
                mTvWareHouse.setSelected(false);
                mTvTradeType.setSelected(true);
                mTvCreator.setSelected(false);
                mTabStore.setVisibility(View.GONE);
                mTabCreator.setVisibility(View.GONE);
                // Calls upData on the document-type tab with a fixed key on every tap. No server
                // list is fetched for this tab here.
                mTabTradeType.upData("tradeType");
                break;
            case R.id.ll_creator:
                mTvWareHouse.setSelected(false);
                mTvTradeType.setSelected(false);
                mTvCreator.setSelected(true);
                mTabStore.setVisibility(View.GONE);
                mTabTradeType.setVisibility(View.GONE);
                if (!isHasCreator) {
                    getSalerList();
                } else {
                    mTabCreator.showTabView();
                }
                break;
            case R.id.tv_fliter:
                mTimeDialog.show();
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

    /**
     * Trimmed text goes to OptionSearch, so leading or trailing spaces never reach the "no"
     * parameter.
     */
    @Override
    public void afterTextChanged(Editable s) {
        mOptionSearch.optionSearch(s.toString().trim());
    }

    /**
     * Builds the query from the current filter fields and sends only the ones that are set:
     * non-empty strings and non-zero ids. It then either replaces the list (DOWN) or appends to it
     * (UP). For example, with 25 matching rows, loading pages 1, 2 and 3 gives 10, 10 and 5 rows.
     * A further load-more asks for page 4, gets an empty list, steps back to 3 and shows a toast.
     */
    private void getDetailList(final MODE mode) {
        HashMap<String, String> map = new HashMap<>();
        map.put("shopSkuId", mIntSkuId + "");
        if (!TextUtils.isEmpty(mKeyWord)) {
            map.put("no", mKeyWord);
        }
        if (mStoreId != 0) {
            map.put("storeId", mStoreId + "");
        }
        if (!TextUtils.isEmpty(mTradeType)){
            map.put("tradeType",mTradeType);
        }

        if (mUserId != 0) {
            map.put("userId", mUserId + "");
        }
        if (mDateType != 0) {
            map.put("dateType", mDateType + "");
        }
        if (!TextUtils.isEmpty(mStartTime)) {
            map.put("startTime", mStartTime);
        }
        if (!TextUtils.isEmpty(mEndTime)) {
            map.put("endTime", mEndTime);
        }
        map.put("page", mIntPage + "");
        map.put("pageSize", "10");

        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
                if (mode == MODE.UP) {
                    mIntPage--;
                }
                if (mRefreshMain != null) {
                    mRefreshMain.onComplete();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                hideWaitDialog();
                // The refresh or load-more indicator is stopped before parsing, so it also ends
                // when parsing throws.
                if (mRefreshMain != null) {
                    mRefreshMain.onComplete();
                }
                try {
                    JSONObject mainObject = new JSONObject(response);
                    boolean isSuccess = mainObject.getBoolean("success");
                    Gson gson = new Gson();
                    if (isSuccess) {
                        List<InventoryGoodsDetailListBean> listData = gson.fromJson(mainObject.getString("items"), new TypeToken<List<InventoryGoodsDetailListBean>>() {
                        }.getType());
                        // A refresh rebuilds the list from scratch with the header bean first. The
                        // empty layout's no-data state depends only on whether the server returned
                        // any rows.
                        if (mode == MODE.DOWN) {
                            mIntPage = 1;
                            mListTotalData.clear();
                            mListTotalData.add(mDetailBean);
                            if (listData != null && listData.size() > 0) {
                                mListTotalData.addAll(listData);
                                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            } else {
                                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                            }
                        } else if (mode == MODE.UP) {
                            // Success with an empty page shows a toast and steps the page back.
                            // The list is still rebound below, unchanged.
                            if (listData != null && listData.size() > 0) {
                                mListTotalData.addAll(listData);

                            } else {
                                mIntPage--;
                                UIUtil.showToast(getMyActivity(), "暂无更多数据");
                            }
                        }
                        // Rebinds the whole list after both refresh and load-more. It is not
                        // reached when "success" is false or parsing throws.
                        mListAdapter.setData(mListTotalData);
                        mListAdapter.notifyDataSetChanged();

                        // Counts are refreshed only after a successful list response, so the
                        // totals always follow the filters that the shown list used.
                        getInventoryCnt();
                    } else {
                        if (mode == MODE.DOWN) {
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        } else {
                            mIntPage--;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure on refresh switches the empty layout, and on load-more it
                    // shows a toast and steps the page back. When "success" is false on
                    // load-more, the page is stepped back but nothing is shown.
                    if (mode == MODE.DOWN) {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    } else {
                        mIntPage--;
                        UIUtil.showToast(getActivity(), "获取数据失败");
                    }
                }
            }

        }, map, "/api/v4/sup/goods/bSkuStockDetailList", "normal");
    }

    /**
     * Sends the same filter parameters as getDetailList but without page or pageSize, so the
     * totals cover every matching record and not only the loaded pages.
     */
    private void getInventoryCnt() {
        HashMap<String, String> map = new HashMap<>();
        map.put("shopSkuId", mIntSkuId + "");
        if (!TextUtils.isEmpty(mKeyWord)) {
            map.put("no", mKeyWord);
        }
        if (mStoreId != 0) {
            map.put("storeId", mStoreId + "");
        }
        if (!TextUtils.isEmpty(mTradeType)){
            map.put("tradeType",mTradeType);
        }
        if (mUserId != 0) {
            map.put("userId", mUserId + "");
        }
        if (mDateType != 0) {
            map.put("dateType", mDateType + "");
        }
        if (!TextUtils.isEmpty(mStartTime)) {
            map.put("startTime", mStartTime);
        }
        if (!TextUtils.isEmpty(mEndTime)) {
            map.put("endTime", mEndTime);
        }

        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {

            // Network errors are ignored here, so the counts on screen keep their last values.
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject mainObject = new JSONObject(response);
                    boolean isSuccess = mainObject.getBoolean("success");
                    if (isSuccess) {
                        if (mainObject.has("data")) {
                            JSONObject dataObject = mainObject.getJSONObject("data");
                            // A missing field shows as "0". A response without "data" sets both
                            // counts to "0".
                            String innStockCnt = dataObject.has("inStockCnt") ? dataObject.getString("inStockCnt") : "0";
                            String exitStockCnt = dataObject.has("exitCnt") ? dataObject.getString("exitCnt") : "0";
                            mTvInstockCnt.setText(innStockCnt);
                            mTvExitStockCnt.setText(exitStockCnt);
                        } else {
                        mTvInstockCnt.setText("0");
                        mTvExitStockCnt.setText("0");
                    }

                    } else {
                        // Reads "message" without checking that it exists. If it is missing,
                        // getString throws and the catch below only logs it.
                        UIUtil.showToast(getContext(), mainObject.getString("message"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, map, "/api/v4/sup/goods/bSkuStockDetailCount", "normal");
    }


    /**
     * Sends an empty parameter map and shows a wait dialog until the reply arrives. The tab is
     * filled only when "items" parses to a non-null list.
     */
    private void getStoreList() {
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();

            }

            @Override
            public void onResponse(String response, int id) {
                hideWaitDialog();
                try {

                    JSONObject mainObject = new JSONObject(response);
                    boolean isSuccess = mainObject.getBoolean("success");
                    Gson gson = new Gson();
                    if (isSuccess) {
                        List<InventoryQueryStoreBean> listData = gson.fromJson(mainObject.getString("items"), new TypeToken<List<InventoryQueryStoreBean>>() {
                        }.getType());

                        if (null != listData) {
                            mTabStore.upData(listData);
                            // Set only on success, so after an error or a failed parse the next
                            // tap on the warehouse header requests the list again.
                            isHasStore = true;
                        }

                    } else {

                        // The server message is shown only when it is present and non-empty.
                        // Otherwise the failure is silent.
                        String strMsg = "";
                        if (mainObject.has("message")) {
                            strMsg = mainObject.getString("message");
                        }

                        if (!TextUtils.isEmpty(strMsg)) {
                            UIUtil.showToast(strMsg);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, map, "/api/v4/sup/goods/shop/storeList", "normal");
    }

    /**
     * Asks only for users of type "SHOP". It follows the same load-once pattern as getStoreList,
     * with isHasCreator as the flag.
     */
    private void getSalerList() {
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("userType", "SHOP");
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();

            }

            @Override
            public void onResponse(String response, int id) {
                hideWaitDialog();
                try {
                    JSONObject mainObject = new JSONObject(response);
                    boolean isSuccess = mainObject.getBoolean("success");
                    Gson gson = new Gson();
                    if (isSuccess) {
                        List<MobileCashSalerBean> listData = gson.fromJson(mainObject.getString("items"), new TypeToken<List<MobileCashSalerBean>>() {
                        }.getType());
                        if (null != listData) {
                            mTabCreator.upData(listData);
                            // A failed or unparsable reply leaves this flag false, so the creator
                            // list is requested again on the next tap.
                            isHasCreator = true;
                        }

                    } else {
                        String strMsg = "";
                        if (mainObject.has("message")) {
                            strMsg = mainObject.getString("message");
                        }

                        if (!TextUtils.isEmpty(strMsg)) {
                            UIUtil.showToast(strMsg);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, map, "/api/v4/user/searchConditionUserList", "normal");
    }
}
