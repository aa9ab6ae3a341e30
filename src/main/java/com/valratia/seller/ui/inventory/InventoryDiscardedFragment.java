/*
 * Shows a paged, refreshable list of inventory-taking orders fetched from the
 * stock_check_order_list endpoint with type "3", twenty rows per page. Page-1 requests come from
 * the initial load, pull-to-refresh, taps on the empty layout and most bus events. They go through
 * downListener, which replaces the list, while load-more goes through upListener, which appends.
 * Both feed parserListData, the only place mIntPage advances. Deleting an order goes through a
 * confirmation dialog and an operate request whose success posts an InventoryOrderEvent, which
 * this fragment also receives and answers with a reload.
 */
package com.valratia.seller.ui.inventory;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.NewCommonDialog;
import com.valratia.handler.HandlerSafe;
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
 * 盘货单中心 已丢弃
 */
public class InventoryDiscardedFragment extends BaseFragment implements InventoryOrderCenterCallback {
    private static final String TAG = "InventoryDiscardedFragment";

    private WRecyclerView mRvMain;
    private InventoryOrderAdapter inventoryOrderAdapter;

    /**
     * Number of the last page merged into the list; load-more asks for mIntPage + 1, and the value
     * moves only when that page comes back with rows, so a failed or empty page is asked for again
     * under the same number.
     */
    private int mIntPage = 1;
    private EmptyLayout mEmptyLayout;
    /**
     * Search filter taken from bus events and sent as the appParmar parameter only when non-empty,
     * so it applies to every later refresh and page.
     */
    private String appParmar;
    /**
     * Operation type of the last confirmed dialog, held until the reply so the success branch of
     * mHandlerSafe can post it; a second confirmation before the first reply overwrites it.
     */
    private int mIntOperateType;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_common_recyclerview, null);
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The check keeps a second onActivityCreated on the same instance from registering twice,
        // which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Order matters: initData needs mRvMain from initView, and initListener needs the adapter
        // created in initData.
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
        // Posting defers the first request to a later message on the current thread's looper,
        // after the adapter has been attached.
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
                // mIntPage itself is left alone here; parserListData increments it only after the
                // page arrives with rows.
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
        param.put("type", "3");
        param.put("page", page + "");
        param.put("pageSize", "20");
        if (!TextUtils.isEmpty(appParmar)) param.put("appParmar", appParmar);
        HgdApi.getRequestInstance().requestDataNoPlatform(stringCallback, param, AppConstants.stock_check_order_list, "normal");
    }

    /**
     * Handles every page-1 request; a transport failure covers the list with the network-error
     * layout, and tapping that layout retries page 1.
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
     * Handles load-more requests; a transport failure only marks the adapter's load-more as
     * failed, leaving the rows and mIntPage as they were.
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
     * Worked example: with mIntPage 2, load-more asks for page 3; twenty returned rows are
     * appended and mIntPage becomes 3, while an empty page ends load-more and leaves it at 2. A
     * page-1 reply always replaces the adapter data and resets mIntPage to 1.
     */
    private void parserListData(String response, MODE mode) {
        try {
            JSONObject jsObj = new JSONObject(response);
            boolean isSuccess = jsObj.getBoolean("success");
            if (isSuccess) {
                // The state layout is hidden before the items are parsed; if parsing then throws,
                // the catch block puts the error layout back for page 1.
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                Gson gson = new Gson();
                List<SellerInventoryOrderBean> list = gson.fromJson(jsObj.getString("items"), new TypeToken<List<SellerInventoryOrderBean>>() {}.getType());
                if (mode == MODE.DOWN) {
                    mIntPage = 1;
                    inventoryOrderAdapter.setNewData(list);
                    // A null or empty first page shows the no-data layout instead of a blank list.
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
                // failed, and the whole response is then passed to handleApiException.
                if (mode == MODE.DOWN) mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                else inventoryOrderAdapter.loadMoreFail();
                CommonMethod.handleApiException(getMyActivity(), jsObj);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mode == MODE.DOWN) mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            else inventoryOrderAdapter.loadMoreFail();
        }
    }

    /**
     * Every event type except 2 reloads page 1, including the event mHandlerSafe posts after a
     * delete, so the list reflects the operation.
     */
    @Subscribe public void onEvent(InventoryOrderEvent event) {
        if (event.type != 2) {
            // Only a search carries content; empty content drops the filter from the next
            // request, while operation events (null content) keep the current search.
            if (event.content != null) appParmar = event.content;
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestStoresList(downListener, mIntPage = 1);
        }
    }

    @Override public void onDestroy() {
        // Unregistering before super.onDestroy stops further bus events from starting requests for
        // a fragment being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override public void discardOrder(Long id) {

    }

    @Override public void goToDetail(Long id) {
        Bundle bundle = new Bundle();
        // The order id travels to the inventory_order_detail page under the key takingId.
        bundle.putLong("takingId", id);
        openPage("inventory_order_detail", bundle, true);
    }

    @Override public void completeOrder(Long id) {

    }

    @Override public void continueCheck(Long id) {

    }

    @Override
    public void deleteOrder(final Long id) {
        // Delete is operation type 0; the request is sent only after the dialog confirms.
        showCommonDialog(id, 0, "确定删除吗");
    }

    /**
     * Builds a cancelable confirmation dialog; any callback value other than 1 sends nothing and
     * leaves mIntOperateType unchanged.
     */
    private void showCommonDialog(final Long id, final int operateType, String message) {
        final NewCommonDialog dialog = new NewCommonDialog(getMyActivity(), message);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(new CommonCallBack() {
            @Override public void callBack(int obj) {
                // 1 means the user confirmed
                if (obj == 1) {
                    mIntOperateType = operateType;
                    showWaitDialog();
                    HgdApi.getRequestInstance().inventoryOrderOperate(id, mIntOperateType, mHandlerSafe);
                }
            }
        });
    }

    /**
     * Receives the operate reply, and both handled branches hide the wait dialog shown at
     * confirmation. A failure toasts the message in msg.obj when it is non-empty. A success posts
     * an InventoryOrderEvent with the stored type, which reaches onEvent and reloads page 1 here.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case HgdApi.INVENTORY_ORDER_OPERATE_FAIL:
                hideWaitDialog();
                String response = (String) msg.obj;
                if (!TextUtils.isEmpty(response)) {
                    UIUtil.showToast(response);
                }
                break;
            case HgdApi.INVENTORY_ORDER_OPERATE_SUCCESSFUL:
                hideWaitDialog();
                EventBus.getDefault().post(new InventoryOrderEvent(mIntOperateType));
                break;
            }
        }
    };
}
