/*
 * Loads the seller's paged trade list and shows it grouped by month. Pull-to-refresh and the first
 * load go through downListener and start over at page 1; load-more goes through upListener and
 * asks for the page after index. Both end in parserListData, which merges the parsed bills into
 * dataList and then rebuilds the month groups and the flat row list the adapter shows. The type
 * sent with each request comes from tradeType, which subclasses override, while paging and
 * grouping stay the same.
 */
package com.valratia.seller.ui.bill;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.SellerTradeBillAdapter;
import com.valratia.seller.bean.SellerTradeBill;
import com.valratia.seller.bean.SellerTradeBillItem;
import com.valratia.seller.callback.SellerTradeBillCallback;
import com.valratia.utils.CommonMethod;
import com.valratia.view.EmptyLayout;
import com.valratia.view.RecyclerRefreshLayout;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * @ClassName: SellerTradeAllFragment
 * @Package: com.valratia.seller.ui.bill
 */

public class SellerTradeAllFragment extends BaseFragment implements SellerTradeBillCallback{
    private static final String TAG = "SellerTradeAllFragment";
    private RecyclerView mRvMain;
    private EmptyLayout mEmptyLayout;
    private RecyclerRefreshLayout mPullScrollView;
    /**
     * Last page that was loaded successfully; load-more asks for index + 1 and only a non-empty
     * reply advances it.
     */
    private int index = 1;
    /**
     * Every bill loaded so far, across all pages; a refresh clears it.
     */
    private List<SellerTradeBill> dataList = new ArrayList<>();
    private SellerTradeBillAdapter mTradeBillAdapter;
    /**
     * Flat rows given to the adapter: a month header followed by that month's bills; rebuilt in
     * full after each reply.
     */
    private ArrayList<SellerTradeBillItem> mDataArrayList = new ArrayList<>();
    /**
     * Keyed by "yyyy-MM"; fixed-width, zero-padded keys sort as strings in date order, which the
     * descending walk relies on.
     */
    private TreeMap<String, ArrayList<SellerTradeBill>> groupBills = new TreeMap<>();
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.getDefault());

    /**
     * Public no-argument constructor, which the framework needs to recreate the fragment.
     */
    public SellerTradeAllFragment() {

    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.seller_fragment_trade_all, null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView(getView());
        initData();
        initListener();
    }

    private void initView(View view) {
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.view_empty_layout);
        mPullScrollView = (RecyclerRefreshLayout) view.findViewById(R.id.sv_main);
        mRvMain = (RecyclerView) view.findViewById(R.id.rv_main);
        mRvMain.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        mRvMain.setNestedScrollingEnabled(false);
    }

    private void initData() {
        mTradeBillAdapter = new SellerTradeBillAdapter(getActivity());
        mRvMain.setAdapter(mTradeBillAdapter);

        // Posted so the first load starts after the refresh layout has been attached and laid out.
        mPullScrollView.post(() -> {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            index = 1;
            requestData(downListener, index);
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
                // index is not changed here: e.g. with index 2 this asks for page 3, and if page 3
                // comes back empty index stays 2, so the next load-more asks for page 3 again.
                int curPage = index + 1;
                requestData(upListener, curPage);
            }
        });

        mEmptyLayout.setOnLayoutClickListener(view -> {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            index = 1;
            requestData(downListener, index);
        });
    }

    /**
     * Refresh replies: a failure shows the full-screen network error, since the list may be empty.
     */
    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (mPullScrollView != null)
                mPullScrollView.onComplete();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String data, int id) {
            if (mPullScrollView != null)
                mPullScrollView.onComplete();
            parserListData(data, MODE.DOWN);
        }
    };

    /**
     * Load-more replies: a failure only stops the spinner and keeps the rows already shown.
     */
    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (mPullScrollView != null)
                mPullScrollView.onComplete();
        }

        @Override
        public void onResponse(String data, int id) {
            if (mPullScrollView != null)
                mPullScrollView.onComplete();
            parserListData(data, MODE.UP);
        }
    };

    private void requestData(StringCallback listener, int index) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", tradeType());
        params.put("page", index + "");
        params.put("roleType", "shop");
        HgdApi.getRequestInstance().requestDataNew(listener, params, "/api/v4/pay/tradelist", "normal");
    }

    /**
     * The "type" value of the trade list request; the income and expend pages override it.
     */
    protected String tradeType() {
        return "all";
    }

    private void parserListData(String data, MODE model) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // A missing "success" or "items" key throws and lands in the catch below.
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                Type listType = new TypeToken<List<SellerTradeBill>>() {
                }.getType();
                List<SellerTradeBill> dataList2 = gson.fromJson(jsonObject.getString("items"), listType);
                // A refresh replaces the whole list, so earlier pages are dropped before the new
                // page is added.
                if (model == MODE.DOWN) {
                    index = 1;
                    dataList.clear();
                } else if (model == MODE.UP) {
                    if (dataList2 != null && dataList2.size() > 0) {
                        index++;
                    } else {
                        UIUtil.showToast(getMyActivity(), "暂无更多数据");
                    }
                }
                // Gson yields null for a JSON null "items"; the list is then left as it is, but
                // the rows are still rebuilt.
                if (dataList2 != null) {
                    dataList.addAll(dataList2);
                }
                inflaterItems();
                mTradeBillAdapter.setData(mDataArrayList);
                mTradeBillAdapter.notifyDataSetChanged();
                setView();
            } else {
                // Only a refresh shows the error layout; on load-more the message alone is shown
                // through handleApiException, with a fallback text.
                if (model == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }
                CommonMethod.handleApiException(getActivity(), jsonObject, "暂无更多数据");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (model == MODE.DOWN) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                UIUtil.showToast(getActivity(), "获取数据失败");
            }
        }
    }

    /**
     * 根据数据显示或隐藏空布局
     */
    private void setView() {
        // After a load-more that returns nothing, earlier rows remain, so the list stays visible.
        if (dataList != null && dataList.size() > 0) {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        } else {
            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
        }
    }

    /**
     * E.g. two bills from one month and one from the month before give: newer month header, its
     * two bills, older month header, its bill. Within a month, bills keep their order in dataList.
     */
    public void inflaterItems(){
        mDataArrayList.clear();
        groupBills.clear();
        for (SellerTradeBill each : dataList) {
            String key = sdf.format(new Date(each.getCreateTime()));
            if (groupBills.containsKey(key)) {
                groupBills.get(key).add(each);
            }
            else {
                ArrayList<SellerTradeBill> list = new ArrayList<>();
                list.add(each);
                groupBills.put(key, list);
            }
        }
        // Walked in reverse key order, so the newest month comes first.
        for (Map.Entry<String, ArrayList<SellerTradeBill>> each : groupBills.descendingMap().entrySet()) {
            // Header rows are built with tag 1 and the month key, bill rows with tag 0 and the
            // bill.
            mDataArrayList.add(new SellerTradeBillItem(1, each.getKey()));
            for (SellerTradeBill bill : each.getValue()) {
                mDataArrayList.add(new SellerTradeBillItem(0, bill));
            }
        }
    }

    /**
     * groupPosition indexes the flat mDataArrayList, header rows included; the chosen row is
     * passed as "Data" to the detail page.
     */
    @Override
    public void childContentClick(int groupPosition) {

        if (mDataArrayList.get(groupPosition) instanceof SellerTradeBillItem) {
            SellerTradeBillItem sellerTradeBill = mDataArrayList.get(groupPosition);
            Bundle bundle = new Bundle();
            bundle.putSerializable("Data", sellerTradeBill);
            openPage("seller_trade_detail" ,bundle,false);
        }

    }

    /**
     * Taps on month headers have no action.
     */
    @Override
    public void groupContentClick(int groupPosition) {

    }
}
