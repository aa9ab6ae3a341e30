/*
 * Lists every personal trade bill page by page, grouped under month headings with the newest month
 * first. The first load, pull-to-refresh and the empty-layout retry all request page 1 through
 * downListener, which replaces the bills gathered so far; load-more requests index+1 through
 * upListener, which appends to them. After each successful page, the whole list of gathered bills
 * is regrouped into mDataArrayList and handed to the adapter, and the empty layout shows whether
 * any bill exists. Tapping a bill row opens its detail page with that row's item.
 */
package com.valratia.user.ui.balance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.SellerTradeBill;
import com.valratia.seller.bean.SellerTradeBillItem;
import com.valratia.seller.callback.SellerTradeBillCallback;
import com.valratia.user.adapters.TradeBillAdapter;
import com.valratia.utils.CommonMethod;
import com.valratia.view.EmptyLayout;
import com.valratia.view.RecyclerRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 全部交易账单
 */
public class TradeAllFragment extends BaseFragment implements SellerTradeBillCallback {

    private RecyclerView mRvMain;
    private RecyclerRefreshLayout mPullScrollView;
    private EmptyLayout mEmptyLayout;

    /**
     * Last page loaded successfully. It advances only when a load-more page returns bills, so an
     * empty or failed page is asked for again next time.
     */
    private int index = 1;
    /**
     * All bills loaded so far across pages, in server order; every regroup starts from this list.
     */
    private List<SellerTradeBill> dataList = new ArrayList<>();
    private TradeBillAdapter mTradeBillAdapter;

    /**
     * The flattened rows the adapter shows: each month header followed by that month's bills,
     * rebuilt from dataList on every successful response.
     */
    private ArrayList<SellerTradeBillItem> mDataArrayList = new ArrayList<>();

    private TreeMap<String, ArrayList<SellerTradeBill>> groupBills = new TreeMap<>();//根据月份分组
    /**
     * Year-month keys, zero-padded so that their string order in the TreeMap matches time order.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.getDefault());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.seller_fragment_trade_all, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView(getView());
        initData();
        initListener();
    }

    private void initView(View view) {
        mEmptyLayout = view.findViewById(R.id.view_empty_layout);
        mPullScrollView = view.findViewById(R.id.sv_main);

        mRvMain = view.findViewById(R.id.rv_main);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        mRvMain.setLayoutManager(linearLayoutManager);
        mRvMain.setNestedScrollingEnabled(false);
    }

    private void initData() {
        mTradeBillAdapter = new TradeBillAdapter(getActivity());
        mRvMain.setAdapter(mTradeBillAdapter);

        // Posted, so the first load runs on a later pass of the main thread rather than inside
        // onActivityCreated.
        mPullScrollView.post(new Runnable() {
            @Override
            public void run() {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                index = 1;
                requestData(downListener, index);
            }
        });

    }

    private void initListener() {
        mTradeBillAdapter.setCallback(this);

        mPullScrollView.setSuperRefreshLayoutListener(new RecyclerRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
                index = 1;
                requestData(downListener, index);
            }

            @Override
            public void onLoadMore() {
                // index is not changed here; parserListData advances it only if the page holds
                // bills.
                requestData(upListener, index + 1);
            }
        });

        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                index = 1;
                requestData(downListener, index);
            }
        });
    }

    /**
     * Refresh callback: a network error switches to the error layout, whereas a load-more error in
     * upListener only ends the refresh animation and keeps the list.
     */
    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (mPullScrollView != null) {
                mPullScrollView.onComplete();
            }
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            if (mPullScrollView != null) {
                mPullScrollView.onComplete();
            }
            parserListData(response, MODE.DOWN);
        }
    };

    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (mPullScrollView != null) {
                mPullScrollView.onComplete();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            if (mPullScrollView != null) {
                mPullScrollView.onComplete();
            }
            parserListData(response, MODE.UP);
        }
    };

    private void requestData(StringCallback callback, int page) {
        HashMap<String, String> ajaxParams = new HashMap<>();
        // Fixed filters, all trade types for the personal role; only the page number varies.
        ajaxParams.put("type", "all");
        ajaxParams.put("page", page + "");
        ajaxParams.put("roleType", "personal");
        HgdApi.getRequestInstance().requestDataNew(callback, ajaxParams, "/api/v4/pay/tradelist", "normal");
    }

    private void parserListData(String response, MODE mode) {
        try {
            JSONObject resObj = new JSONObject(response);
            if (resObj.getBoolean("success")) {
                Gson gson = new Gson();
                List<SellerTradeBill> list = gson.fromJson(resObj.getString("items"),
                        new TypeToken<List<SellerTradeBill>>() {
                        }.getType());

                // A refresh drops every earlier page before adding page 1.
                if (mode == MODE.DOWN) {
                    index = 1;
                    dataList.clear();
                } else if (mode == MODE.UP) {
                    // Example: with index 2, a non-empty page 3 sets index to 3, while an empty
                    // page 3 leaves it at 2 and shows the no-more-data toast.
                    if (list != null && list.size() > 0) {
                        index++;
                    } else {
                        UIUtil.showToast(getMyActivity(), "暂无更多数据");
                    }
                }

                // A null list adds nothing, but the rows are still rebuilt and the empty state is
                // rechecked.
                if (list != null) {
                    dataList.addAll(list);
                }
                inflaterItems();
                mTradeBillAdapter.setData(mDataArrayList);
                mTradeBillAdapter.notifyDataSetChanged();
                setView();
            } else {
                // Only a refresh switches to the error layout; a failed load-more keeps the rows
                // already shown.
                if (mode == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }
                CommonMethod.handleApiException(getActivity(), resObj, "暂无更多数据");
            }
        } catch (Exception e) {
            // Parse errors follow the same split: the error layout for a refresh, a toast for
            // load-more.
            e.printStackTrace();
            if (mode == MODE.DOWN) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                UIUtil.showToast(getActivity(), "获取数据失败");
            }
        }
    }

    private void setView() {
        // Driven by dataList, not by the flattened rows, so header rows never count as data.
        if (dataList != null && dataList.size() > 0) {//有数据
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        } else {//无数据
            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
        }
    }

    /**
     * 将得到的数据分组（按月）
     */
    public void inflaterItems() {
        // Both collections are cleared first, because every call regroups the full dataList from
        // scratch.
        mDataArrayList.clear();
        groupBills.clear();
        for (SellerTradeBill bill : dataList) {
            // The creation time goes to new Date(long), which reads it as milliseconds since the
            // epoch, and is then formatted into its month key.
            String key = sdf.format(new Date(bill.getCreateTime()));
            // Bills keep their dataList order within each month.
            if (groupBills.containsKey(key)) {
                groupBills.get(key).add(bill);
            } else {
                ArrayList<SellerTradeBill> tempList = new ArrayList<>();
                tempList.add(bill);
                groupBills.put(key, tempList);
            }
        }

        // descendingMap walks the keys in reverse, so the newest month is listed first.
        Iterator<Map.Entry<String, ArrayList<SellerTradeBill>>> iterator =
                groupBills.descendingMap().entrySet().iterator();
        Map.Entry<String, ArrayList<SellerTradeBill>> entry;

        // 月份标题项类型为 1，账单内容项类型为 0
        while (iterator.hasNext()) {
            entry = iterator.next();
            mDataArrayList.add(new SellerTradeBillItem(1, entry.getKey()));
            for (SellerTradeBill bill : entry.getValue()) {
                mDataArrayList.add(new SellerTradeBillItem(0, bill));
            }
        }
    }


    /**
     * Header taps do nothing.
     */
    @Override
    public void groupContentClick(int position) {
    }

    @Override
    public void childContentClick(int position) {
        // The instanceof test holds for every non-null row, since the list is typed
        // SellerTradeBillItem; position must lie within mDataArrayList.
        if (mDataArrayList.get(position) instanceof SellerTradeBillItem) {
            SellerTradeBillItem data = mDataArrayList.get(position);
            Bundle bundle = new Bundle();
            bundle.putSerializable("Data", data);
            // Passes the whole row item, not just the bill, under the key Data.
            openPage("trade_detail", bundle, false);
        }
    }
}
