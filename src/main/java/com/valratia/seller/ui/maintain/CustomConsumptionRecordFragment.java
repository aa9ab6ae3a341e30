/*
 * Shows one customer's consumption records as a paged, filterable list and lets the user pick a
 * single record to hand back to the previous page. Every filter change (search action, order-type
 * tab, brand tab, time dialog, pull-to-refresh or a tap on the empty layout) resets mIntPage to 1
 * and calls getConsumptionRecord with MODE.DOWN. Load-more raises the page and calls it with
 * MODE.UP. The request is built each time from the shared filter fields: keyword, trade types,
 * brand ids, start and end time, and page. The brand list is fetched once, on the first tap of the
 * brand header, and then reused. The chosen record is kept in mSelectList and returned through
 * popBack under "consumption_record".
 */
package com.valratia.seller.ui.maintain;

import android.graphics.Color;
import android.os.Bundle;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.ConsumptionRecordAdapter;
import com.valratia.seller.bean.BrandBean;
import com.valratia.seller.bean.ConsumptionRecordRequestBean;
import com.valratia.seller.bean.CustomRecordBean;
import com.valratia.seller.bean.MaintainBrandBean;
import com.valratia.seller.dialog.CustomRecordTimeFliterDialog;
import com.valratia.seller.dialog.SelectConsumptionGoodsDialog;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.ClearEditText;
import com.valratia.view.EmptyLayout;
import com.valratia.view.RecyclerRefreshLayout;
import com.valratia.view.TabBrandView;
import com.valratia.view.TabRankTypeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 客户消费记录页
 */
public class CustomConsumptionRecordFragment extends BaseFragment implements TextWatcher, View.OnClickListener {

    private ImageView mIvBack;
    private ClearEditText mEtSearch;
    private TextView mTvFliter;
    private LinearLayout mLlOrderType;
    private TextView mTvOrderType;
    private LinearLayout mLlBrand;
    private TextView mTvBrand;
    private RecyclerRefreshLayout mRefresh;
    private RecyclerView mRvGoods;
    private TabRankTypeView mTabOrderType;
    private TabBrandView mTabBrand;
    private TextView mTvNum;
    private TextView mTvConfirm;
    private EmptyLayout mEmptyLayout;

    private ConsumptionRecordAdapter mRecordAdapter;
    private CustomRecordTimeFliterDialog timeFliterDialog;

    /**
     * Written on every text change by afterTextChanged, but typing alone never reloads the list.
     * The value is only sent when a search action or another trigger calls getConsumptionRecord,
     * and an empty keyword is left out of the request.
     */
    private String mStrKeyWord;
    /**
     * Set only by the time filter dialog; a null or empty bound is left out of the request.
     */
    private String mStrStartTime, mStrEndTime;    //起止时间
    /**
     * One-based page number. Load-more increments it, and it is decremented again when that page
     * fails or comes back empty, so it keeps pointing at the last page actually loaded.
     */
    private int mIntPage = 1;
    /**
     * Sent as the trade-type filter until the order-type tab picks a value, which replaces it with
     * that id split on commas, e.g. "A,B" becomes {"A","B"}.
     */
    private String[] mArrayTradeType = {"GOODS_ORDER", "GOODS_EXIT_STOCK", "SELL_GOODS_ORDER"};
    private int memberId;    //客户id
    /**
     * Starts as an empty array. The brand tab replaces it with comma-split ids, or with null when
     * the chosen id is empty, and the value is passed to the request unchanged.
     */
    private String[] mArrayBrandId = new String[]{};    //品牌
    /**
     * Turns true only after a non-empty brand list has been loaded into the tab. An empty or
     * failed response leaves it false, so the next tap on the brand header fetches again.
     */
    private boolean isBrand = false;    //是否已经获取过品牌的数据

    /**
     * Holds at most one record: onSelect clears the list before adding, and confirm returns
     * element 0.
     */
    private List<CustomRecordBean> mSelectList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_custom_consumption_record_layout, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Order matters here: memberId must be read before the first request, views bound before
        // listeners and the adapter use them, and the time dialog created before its header can be
        // clicked.
        super.onActivityCreated(savedInstanceState);
        initBundleData();
        initView(getView());
        initListener();
        initAdapter();
        initFliterDialog();
        getConsumptionRecord(MODE.DOWN);
    }

    /**
     * 状态栏
     */
    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    /**
     * 解析上页传来的参数
     */
    private void initBundleData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Defaults to 0 when the key is missing; when there are no arguments at all, the field
            // keeps its initial 0.
            memberId = arguments.getInt("memberId", 0);
        }
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mEtSearch = view.findViewById(R.id.et_search);
        mTvFliter = view.findViewById(R.id.tv_fliter);
        mLlOrderType = view.findViewById(R.id.ll_order_type);
        mTvOrderType = view.findViewById(R.id.tv_order_type);
        mLlBrand = view.findViewById(R.id.ll_brand);
        mTvBrand = view.findViewById(R.id.tv_brand);
        mRefresh = view.findViewById(R.id.sv_main);
        mRvGoods = view.findViewById(R.id.rv_goods);
        mTabOrderType = view.findViewById(R.id.tab_rank);
        mTabBrand = view.findViewById(R.id.tab_brand);
        mTvNum = view.findViewById(R.id.tv_num);
        mTvConfirm = view.findViewById(R.id.tv_confirm_select);
        mEmptyLayout = view.findViewById(R.id.empty_layout);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvFliter.setOnClickListener(this);
        mLlOrderType.setOnClickListener(this);
        mLlBrand.setOnClickListener(this);
        mTvNum.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);

        mRefresh.setSuperRefreshLayoutListener(new RecyclerRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
                mIntPage = 1;
                getConsumptionRecord(MODE.DOWN);
            }

            @Override
            public void onLoadMore() {
                // Asks for the next page. getConsumptionRecord appends the result, or rolls this
                // increment back.
                mIntPage++;
                getConsumptionRecord(MODE.UP);
            }
        });
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIntPage = 1;
                getConsumptionRecord(MODE.DOWN);
            }
        });

        mEtSearch.addTextChangedListener(this);
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    mIntPage = 1;
                    getConsumptionRecord(MODE.DOWN);
                }
                // Returning false reports the action as unhandled, so the editor's default
                // handling still runs after the reload.
                return false;
            }
        });

        mTabOrderType.setCallBack(new TabRankTypeView.ChooseLevelCallBack() {
            @Override
            public void selectResult(String name, String id) {
                mTabOrderType.setVisibility(View.GONE);
                // Choosing the "全部" entry restores the default header label instead of showing the
                // entry name.
                mTvOrderType.setText(name.equals("全部") ? "订单类型" : name);
                // The tab delivers the trade types as one comma-separated id, which becomes the
                // new filter array.
                mArrayTradeType = id.split(",");
                mIntPage = 1;
                getConsumptionRecord(MODE.DOWN);
            }
        });

        mTabBrand.setCallBack(new TabBrandView.ChooseLevelCallBack() {
            @Override
            public void selectResult(String id, String name) {
                mTabBrand.setVisibility(View.GONE);
                mTvBrand.setText(TextUtils.isEmpty(name) ? "品牌" : name);
                // An empty id clears the brand filter by sending null.
                mArrayBrandId = TextUtils.isEmpty(id) ? null : id.split(",");
                mIntPage = 1;
                getConsumptionRecord(MODE.DOWN);
            }
        });
    }

    private void initAdapter() {
        // Starts with no data; the "SELECT" mode string is passed to the adapter as is.
        mRecordAdapter = new ConsumptionRecordAdapter(getContext(), null, "SELECT");
        mRvGoods.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvGoods.setAdapter(mRecordAdapter);
        mRecordAdapter.setOnSelectClick(new ConsumptionRecordAdapter.onSelectListener() {
            @Override
            public void onSelect(CustomRecordBean item) {    //选择商品
                // Single choice: a new pick replaces the previous one, so the counter label is
                // always set to 1 here.
                mSelectList.clear();
                mSelectList.add(item);
                mTvNum.setText("查看已选商品(1)");
            }

            @Override
            public void onDelect(int position, CustomRecordBean item) {
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only caches the trimmed text; the search itself is triggered by the IME search action.
        mStrKeyWord = s.toString().trim();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.tv_fliter: //时间筛选
                timeFliterDialog.show();
                break;
            case R.id.ll_order_type:    //订单类型的类型
                // Highlights this header and hides the brand dropdown, so only one dropdown is
                // open at a time.
                mTvOrderType.setSelected(true);
                mTvBrand.setSelected(false);
                mTabBrand.setVisibility(View.GONE);
                mTabOrderType.upData("orderType");
                break;
            case R.id.ll_brand:
                mTvOrderType.setSelected(false);
                mTvBrand.setSelected(true);
                mTabOrderType.setVisibility(View.GONE);
                // Lazy load: the first tap requests brands, and later taps reopen the tab with the
                // data it already holds.
                if (!isBrand) {
                    //没有获取过品牌，获取接口
                    getBrandList();
                } else {
                    mTabBrand.showTabView();    //获取过，直接调用
                }
                break;
            case R.id.tv_num:    //查看已选商品
                alreadySelectGoodsDialog();
                break;
            case R.id.tv_confirm_select:    //确认选择
                // Confirm needs a selected record; with an empty list it shows a toast and stays
                // on the page.
                if (mSelectList.size() == 0) {
                    UIUtil.showToast(getContext(), "请选择商品");
                    return;
                }
                Bundle bundle = new Bundle();
                // Only the first record is returned, matching the single-choice rule kept by
                // onSelect.
                bundle.putSerializable("consumption_record", mSelectList.get(0));
                popBack(bundle);
                break;
        }
    }

    /**
     * 初始化时间筛选弹框
     */
    private void initFliterDialog() {
        timeFliterDialog = new CustomRecordTimeFliterDialog(getContext());
        timeFliterDialog.setCancelable(true);
        timeFliterDialog.setCanceledOnTouchOutside(true);
        // A chosen time range restarts the list from page 1 with the new bounds.
        timeFliterDialog.onTimeSelectClick(new CustomRecordTimeFliterDialog.onTimeClickListener() {
            @Override
            public void onSelect(String startTime, String endTime) {
                mStrStartTime = startTime;
                mStrEndTime = endTime;
                mIntPage = 1;
                getConsumptionRecord(MODE.DOWN);
            }
        });
    }

    /**
     * 已选商品的弹框
     */
    private void alreadySelectGoodsDialog() {
        SelectConsumptionGoodsDialog dialog = new SelectConsumptionGoodsDialog(getContext(), mSelectList);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setmCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object object) {
                // A non-null result removes that record, clears the adapter highlight with -1 and
                // resets the counter to 0, since at most one record is ever selected.
                if (object != null) {
                    CustomRecordBean item = (CustomRecordBean) object;
                    mSelectList.remove(item);
                    mRecordAdapter.selectGoods(-1);
                    mTvNum.setText("查看已选商品(0)");
                }
            }
        });
        dialog.show();
    }

    /**
     * 获取品牌列表
     */
    private void getBrandList() {
        showWaitDialog();
        // The brand endpoint is called with an empty parameter map.
        HashMap<String, String> paramsMap = new HashMap<>();
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                hideWaitDialog();
                try {
                    JSONObject json = new JSONObject(response);
                    boolean success = json.getBoolean("success");
                    Gson gson = new Gson();
                    if (success) {
                        // The "items" array is parsed into MaintainBrandBean entries, which are
                        // then copied into the BrandBean form the tab expects (id to brandId, name
                        // to brandName).
                        List<MaintainBrandBean> brandList = gson.fromJson(json.getString("items"), new TypeToken<List<MaintainBrandBean>>() {
                        }.getType());
                        if (brandList != null && brandList.size() > 0) {
                            List<BrandBean> newBrandList = new ArrayList<>();
                            for (MaintainBrandBean item : brandList) {
                                BrandBean brandBean = new BrandBean();
                                brandBean.setBrandId(item.getId());
                                brandBean.setBrandName(item.getName());
                                newBrandList.add(brandBean);
                            }
                            mTabBrand.upData(newBrandList);
                            isBrand = true;
                        }
                    } else {
                        // A failed call shows the server "message" only when it is present and
                        // non-empty; otherwise nothing is shown.
                        String msg = "";
                        if (json.has("message")) {
                            msg = json.getString("message");
                        }
                        if (!TextUtils.isEmpty(msg)) {
                            //接口返回的错误信息
                            UIUtil.showToast(msg);
                        }
                    }
                } catch (Exception e) {
                    // Parse errors are only logged; the brand tab is not filled and isBrand stays
                    // false.
                    e.printStackTrace();
                }
            }
        }, paramsMap, "/api/v4/shop/cashier/goodsBrand", "normal");
    }

    /**
     * 客户消费记录
     */
    private void getConsumptionRecord(MODE mode) {
        // The wait dialog is hidden in both onError and onResponse, so every request closes it.
        showWaitDialog();
        Gson gson = new Gson();
        ConsumptionRecordRequestBean requestBean = new ConsumptionRecordRequestBean();
        requestBean.setMemberId(memberId);
        if (!TextUtils.isEmpty(mStrKeyWord)) {
            requestBean.setKeyword(mStrKeyWord);    //搜索关键字
        }
        requestBean.setTradeType(mArrayTradeType);    //交易类型
        requestBean.setBrandIds(mArrayBrandId);    //商品的品牌id
        if (!TextUtils.isEmpty(mStrStartTime)) {
            requestBean.setStartTime(mStrStartTime);    //起始时间
        }
        if (!TextUtils.isEmpty(mStrEndTime)) {
            requestBean.setEndTime(mStrEndTime);    //截止时间
        }
        requestBean.setPage(mIntPage);
        // Pages are fixed at 10 records.
        requestBean.setPageSize(10);

        HgdApi.getRequestInstance().requestDataWithJson(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
                // A failed load-more rolls the page back, so a retry asks for the same page: page
                // 3 fails, mIntPage returns to 2, and the next onLoadMore asks for 3 again. The
                // mIntPage > 1 check keeps it from dropping below 1.
                if (mode == MODE.UP && mIntPage > 1) mIntPage--;
                if (mRefresh != null) mRefresh.onComplete();
            }

            @Override
            public void onResponse(String response, int id) {
                hideWaitDialog();
                // The refresh or load-more indicator is stopped before parsing, whatever the
                // outcome.
                if (mRefresh != null) mRefresh.onComplete();
                try {
                    JSONObject json = new JSONObject(response);
                    boolean success = json.getBoolean("success");
                    Gson gson = new Gson();
                    if (success) {
                        List<CustomRecordBean> consumptionList = gson.fromJson(json.getString("items"), new TypeToken<List<CustomRecordBean>>() {
                        }.getType());
                        // A DOWN load replaces the adapter data; an empty or null list switches
                        // the empty layout to state 17 instead of hiding it.
                        if (mode == MODE.DOWN) {
                            if (consumptionList != null && consumptionList.size() > 0) {
                                mIntPage = 1;
                                mRecordAdapter.updata(consumptionList);
                                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            } else {
                                mEmptyLayout.setErrorType(17);
                            }
                        } else if (mode == MODE.UP) {
                            if (consumptionList != null && consumptionList.size() > 0) {
                                mRecordAdapter.addData(consumptionList);
                            } else {
                                // An empty page means no more data: the increment from onLoadMore
                                // is undone and a toast is shown.
                                mIntPage--;
                                UIUtil.showToast(getMyActivity(), "暂无更多数据");
                            }
                        }
                    } else {
                        // When success is false, only a DOWN load switches to the network-error
                        // layout; both modes pass the response to CommonMethod.handleApiException.
                        if (mode == MODE.DOWN) {
                            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        }
                        CommonMethod.handleApiException(getMyActivity(), json);
                    }
                } catch (Exception e) {
                    // Malformed JSON or a missing field ends up here: a DOWN load shows the
                    // network-error layout, and an UP load shows a toast.
                    e.printStackTrace();
                    if (mode == MODE.DOWN) {
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    } else {
                        UIUtil.showToast(getActivity(), "获取数据失败");
                    }
                }
            }
        }, gson.toJson(requestBean), "/api/v4/shop/member/findClientConsumptionRecordList", "normal");
    }

}
