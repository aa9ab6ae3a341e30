/*
 * Shows a paged, refreshable list of inventory-taking orders fetched from the
 * stock_check_order_list endpoint with status "SUCCESS" and takingType "0", twenty rows per page.
 * Page-1 loads from start-up, pull-to-refresh, taps on the empty layout and bus events run through
 * downListener and replace the list. Load-more runs through upListener and appends. parserListData
 * handles both and is the only place mIntPage advances. The fragment registers with EventBus once
 * its view exists and unregisters in onDestroy.
 */
package com.valratia.seller.ui.inventory;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.InventoryOrderAdapter;
import com.valratia.seller.bean.SellerInventoryOrderBean;
import com.valratia.seller.callback.InventoryOrderCenterCallback;
import com.valratia.seller.event.InventoryOrderEvent;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.view.EmptyLayout;
import com.valratia.view.recyclerview.RecycleViewDivider;
import com.valratia.view.wrecycleview.WRecyclerView;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 盘货单中心 已完成
 */
public class InventoryEndFragment extends BaseFragment implements InventoryOrderCenterCallback {
    private static final String TAG = "InventoryEndFragment";

    private WRecyclerView mRvMain;
    private InventoryOrderAdapter inventoryOrderAdapter;

    /**
     * Last page merged into the list; load-more asks for mIntPage + 1, and the value moves only
     * when that page returns rows, so failed or empty pages are retried under the same number.
     */
    private int mIntPage = 1;
    private EmptyLayout mEmptyLayout;
    /**
     * Filter text set by search events and sent as appParmar only when non-empty, so it sticks to
     * later refreshes and pages until an event replaces it.
     */
    private String appParmar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_common_recyclerview, null);
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Guards against registering the same instance twice if onActivityCreated runs again,
        // which EventBus would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initData needs mRvMain from initView, and initListener needs the adapter from initData,
        // so this order is fixed.
        initView(getView());
        initData();
        initListener();
    }

    private void initView(View view) {
        mEmptyLayout = view.findViewById(R.id.view_empty_layout);
        mRvMain = view.findViewById(R.id.rv_main);
        mRvMain.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRvMain.addItemDecoration(new RecycleViewDivider(
                getActivity(), LinearLayoutManager.VERTICAL, DensityUtils.dip2px(getActivity(), 6.0F), Color.parseColor("#F2F2F2")));
    }

    private void initData() {
        inventoryOrderAdapter = new InventoryOrderAdapter(getActivity(), null);
        inventoryOrderAdapter.setCallBack(this);
        mRvMain.setAdapter(inventoryOrderAdapter);
        // Posted to the current thread's looper so the first request starts on a later message,
        // once the adapter is attached.
        new Handler().post(new Runnable() {
            @Override public void run() {
                requestStoresList(downListener, mIntPage = 1);
            }
        });

    }

    private void initListener() {
        mRvMain.setXRecyclerViewListener(new WRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                requestStoresList(downListener, mIntPage = 1);
            }
        });
        inventoryOrderAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override public void onLoadMoreRequested() {
                // Leaves mIntPage unchanged; only a non-empty reply in parserListData moves it
                // forward.
                requestStoresList(upListener, mIntPage + 1);
            }
        });
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestStoresList(downListener, mIntPage = 1);
            }
        });
    }

    private void requestStoresList(StringCallback stringCallback, final int page) {
        HashMap<String, String> param = new HashMap<>();
        // Fixed status and takingType go with every request; only page changes between calls.
        param.put("status", "SUCCESS");
        param.put("takingType", "0");
        param.put("page", page + "");
        param.put("pageSize", "20");
        if (!TextUtils.isEmpty(appParmar)) param.put("appParmar", appParmar);
        HgdApi.getRequestInstance().requestDataNoPlatform(stringCallback, param, AppConstants.stock_check_order_list, "normal");
    }

    /**
     * Page-1 handler; a transport error covers the list with the network-error layout, which
     * retries page 1 when tapped.
     */
    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (mRvMain != null) mRvMain.stopRefreshAndLoadMore();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            if (mRvMain != null) mRvMain.stopRefreshAndLoadMore();
            parserListData(response, MODE.DOWN);
        }
    };

    /**
     * Load-more handler; a transport error only marks the adapter's load-more as failed, keeping
     * the rows and mIntPage.
     */
    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (mRvMain != null) mRvMain.stopRefreshAndLoadMore();
            inventoryOrderAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(String response, int id) {
            if (mRvMain != null) mRvMain.stopRefreshAndLoadMore();
            parserListData(response, MODE.UP);
        }
    };

    /**
     * Worked example: with mIntPage 1, load-more asks for page 2; fifteen returned rows are
     * appended and mIntPage becomes 2, whereas an empty reply ends load-more and keeps 1. A page-1
     * reply replaces all rows, resets mIntPage to 1 and shows the no-data layout when the list is
     * null or empty.
     */
    private void parserListData(String response, MODE mode) {
        try {
            JSONObject jsObj = new JSONObject(response);
            boolean isSuccess = jsObj.getBoolean("success");
            if (isSuccess) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                Gson gson = new Gson();
                List<SellerInventoryOrderBean> list = gson.fromJson(jsObj.getString("items"), new TypeToken<List<SellerInventoryOrderBean>>() {}.getType());
                if (mode == MODE.DOWN) {
                    mIntPage = 1;
                    inventoryOrderAdapter.setNewData(list);
                    if (list == null || list.size() <= 0) mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                } else if (mode == MODE.UP) {
                    if (list != null && list.size() > 0) {
                        mIntPage++;
                        inventoryOrderAdapter.addData(list);
                        inventoryOrderAdapter.loadMoreComplete();
                    } else inventoryOrderAdapter.loadMoreEnd();
                }
            } else {
                // With success false, page 1 shows the network-error layout or load-more is marked
                // failed, then the response goes to handleApiException.
                if (mode == MODE.DOWN) mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                else inventoryOrderAdapter.loadMoreFail();
                CommonMethod.handleApiException(getMyActivity(), jsObj);
            }
        } catch (Exception e) {
            // A body that is not JSON or lacks success or items lands here and is treated like
            // success false, without handleApiException.
            e.printStackTrace();
            if (mode == MODE.DOWN) mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            else inventoryOrderAdapter.loadMoreFail();
        }
    }

    @Subscribe public void onEvent(InventoryOrderEvent event) {
        // Types -1 and 2 reload with the state layout switched; a search among them replaces the
        // extra filter with the event content. Any other type reloads only when tabIndex is 3,
        // keeping the current filter and layout.
        if (event.type == -1 || event.type == 2) {
            // Empty content drops the filter from later requests; null content (an operation
            // event, not a search) keeps it.
            if (event.content != null) appParmar = event.content;
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestStoresList(downListener, mIntPage = 1);
        } else {
            // For example, a type 0 event with tabIndex 3 reloads page 1 while whatever view is
            // showing stays as it is; the same event with tabIndex 1 is ignored.
            if (event.tabIndex == 3) {
                requestStoresList(downListener, mIntPage = 1);
            }
        }
    }

    @Override public void onDestroy() {
        // Unregistering before super.onDestroy stops bus events from triggering requests for a
        // fragment being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override public void discardOrder(Long id) {

    }

    @Override public void goToDetail(Long id) {
        Bundle bundle = new Bundle();
        // The order id is handed to the inventory_order_detail page under the key takingId.
        bundle.putLong("takingId", id);
        openPage("inventory_order_detail", bundle, true);
    }

    @Override public void completeOrder(Long id) {

    }

    @Override public void continueCheck(Long id) {

    }

    @Override public void deleteOrder(Long id) {

    }
}
