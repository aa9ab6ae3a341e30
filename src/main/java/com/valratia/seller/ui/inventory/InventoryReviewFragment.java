/*
 * Shows a paged list of inventory-taking orders filtered to status REVIEW, and handles the actions
 * each row offers. A refresh, a retry tap or an event requests page 1 through downListener;
 * load-more requests the next page through upListener, and both feed the paging parser, which
 * updates the adapter and the empty layout. Row actions come back through the callback interface:
 * detail opens a page, continue fetches the order detail and opens the edit page with it, and
 * discard or complete ask for confirmation and then send the operation, whose reply arrives on
 * mHandlerSafe. appParmar and mIntPage are shared by every request path.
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
import com.valratia.seller.bean.InventoryOrderDetailBean;
import com.valratia.seller.bean.InventorySkuStoreDistribution;
import com.valratia.seller.bean.SellerInventoryOrderBean;
import com.valratia.seller.bean.SellerInventorySelectGoodsBean;
import com.valratia.seller.bean.SellerInventorySelectGoodsTotalBean;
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
 * Registers itself as the adapter's callback, so the row buttons call the deleteOrder, goToDetail,
 * continueCheck, discardOrder and completeOrder methods below.
 */
public class InventoryReviewFragment extends BaseFragment implements InventoryOrderCenterCallback {
    private static final String TAG = "InventoryReviewFragment";

    private WRecyclerView mRvMain;
    private EmptyLayout mEmptyLayout;

    private InventoryOrderAdapter inventoryOrderAdapter;

    /**
     * Search filter. It stays null until an InventoryOrderEvent with non-null content arrives, and
     * it is sent only when non-empty.
     */
    private String appParmar;
    /**
     * Number of the last page merged into the adapter; load-more asks for this value plus one.
     */
    private int mIntPage = 1;

    // 初始化请求
    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // A refresh failure switches to the network-error layout, whose click listener retries
            // from page 1.
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String string, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(string, MODE.DOWN);
        }
    };

    // 加载更多
    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            // mIntPage is not touched here, so the next load-more asks for the same page again.
            inventoryOrderAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(String string, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(string, MODE.UP);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment's container attaches the view afterwards.
        return inflater.inflate(R.layout.fragment_common_recyclerview, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The guard prevents a second register call for the same subscriber, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // Order matters: initData creates the adapter, and initListener then sets the load-more
        // listener on it.
        initView(getView());
        initData();
        initListener();
    }

    private void initView(View view) {
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.view_empty_layout);
        mRvMain = (WRecyclerView) view.findViewById(R.id.rv_main);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRvMain.setLayoutManager(manager);
        mRvMain.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, DensityUtils.dip2px(getActivity(), 6), Color.parseColor("#F2F2F2")));
    }

    private void initData() {
        inventoryOrderAdapter = new InventoryOrderAdapter(getActivity(), null);
        inventoryOrderAdapter.setCallBack(this);
        mRvMain.setAdapter(inventoryOrderAdapter);
        // Posting defers the first request until the current main-thread message finishes, after
        // initListener has installed the refresh and load-more listeners.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mIntPage = 1;
                requestStoresList(downListener, mIntPage);
            }
        });
    }

    private void initListener() {
        mRvMain.setXRecyclerViewListener(new WRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                mIntPage = 1;
                requestStoresList(downListener, mIntPage);
            }
        });
        inventoryOrderAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // the page counter only advances once the next page has arrived
                requestStoresList(upListener, mIntPage + 1);
            }
        });
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                mIntPage = 1;
                requestStoresList(downListener, mIntPage);
            }
        });
    }

    private void requestStoresList(StringCallback callback, int intPage) {
        HashMap<String, String> formData = new HashMap<>();
        // Fixed filters: status REVIEW, takingType 0 and 20 rows per page; only page and the
        // optional appParmar vary between calls.
        formData.put("status", "REVIEW");
        formData.put("takingType", "0");
        formData.put("page", "" + intPage);
        formData.put("pageSize", "20");
        if (!TextUtils.isEmpty(appParmar))
            formData.put("appParmar", appParmar);
        String url = AppConstants.stock_check_order_list;
        // The callback decides how the reply is merged: downListener replaces the list, upListener
        // appends to it.
        HgdApi.getRequestInstance().requestDataNoPlatform(callback, formData, url, "normal");
    }

    private void parserListData(String string, MODE pageMode) {
        try {
            JSONObject jsonObject = new JSONObject(string);
            // A reply without a boolean "success" key throws and lands in the catch block below.
            if (jsonObject.getBoolean("success")) {
                // Hidden first; an empty refresh result then switches it to NODATA below.
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                Gson gson = new Gson();
                List<SellerInventoryOrderBean> result = gson.fromJson(jsonObject.getString("items"),
                        new TypeToken<List<SellerInventoryOrderBean>>() {
                        }.getType());
                if (pageMode == MODE.DOWN) {
                    // A refresh always restarts counting, so after page 1 arrives the next
                    // load-more asks for page 2.
                    mIntPage = 1;
                    inventoryOrderAdapter.setNewData(result);
                    if (result == null || result.size() <= 0) {
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    }
                } else if (pageMode == MODE.UP) {
                    // With mIntPage at 1, a load-more for page 2 that returns rows makes mIntPage
                    // 2. An empty page 2 calls loadMoreEnd and leaves mIntPage at 1.
                    if (result != null && result.size() > 0) {
                        mIntPage++;
                        inventoryOrderAdapter.addData(result);
                        inventoryOrderAdapter.loadMoreComplete();
                    } else {
                        inventoryOrderAdapter.loadMoreEnd();
                    }
                }
            } else {
                // A server-side failure is reported the same way as a network error for each mode,
                // and the JSON is then passed to the shared API error handler.
                if (pageMode == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    inventoryOrderAdapter.loadMoreFail();
                }
                CommonMethod.handleApiException(getMyActivity(), jsonObject);
            }
        } catch (Exception e) {
            // Reached on malformed JSON, a missing "items" key or an items value Gson cannot map.
            // Each mode shows the same failure state as a network error.
            e.printStackTrace();
            if (pageMode == MODE.DOWN) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                inventoryOrderAdapter.loadMoreFail();
            }
        }
    }

    @Subscribe
    public void onEvent(InventoryOrderEvent event) {
        // A non-zero type reloads from page 1; a search (non-null content) replaces the filter with
        // the event content first. Type 0 reloads only for tab index 2 and keeps the current filter.
        if (event.type != 0) {
            if (event.content != null) appParmar = event.content;
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            mIntPage = 1;
            requestStoresList(downListener, mIntPage);
        } else if (event.tabIndex == 2) {
            mIntPage = 1;
            requestStoresList(downListener, mIntPage);
        }
    }

    @Override
    public void deleteOrder(Long takingId) {

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void goToDetail(Long takingId) {
        // takingId is unboxed by putLong, so a null id throws here.
        Bundle bundle = new Bundle();
        bundle.putLong("takingId", takingId);
        openPage("inventory_order_detail", bundle, true);
    }

    @Override
    public void continueCheck(Long takingId) {
        // The wait dialog is closed by mScOrderDetail on both error and response.
        showWaitDialog();
        requestData(takingId);
    }

    /**
     * 作废
     *
     * @param takingId
     */
    @Override
    public void discardOrder(final Long takingId) {
        // Operation type 3 goes to the dialog; it is stored in mIntOperateType only if the user
        // confirms.
        showCommonDialog(takingId, 3, "确定作废吗");
    }

    /**
     * Holds the operation type of the most recently confirmed dialog until the
     * INVENTORY_ORDER_OPERATE_SUCCESSFUL reply reads it. A second confirmation before the first
     * reply arrives overwrites it.
     */
    private int mIntOperateType;

    /**
     * 完成
     *
     * @param takingId
     */
    @Override
    public void completeOrder(final Long takingId) {
        // Same flow as discardOrder but with operation type 2.
        showCommonDialog(takingId, 2, "确定完成盘点吗");
    }

    private void requestData(final Long takingId) {
        HashMap<String, String> formMap = new HashMap<>();
        formMap.put("takingId", takingId + "");
        String url = AppConstants.stock_check_order_detail;
        HgdApi.getRequestInstance().requestDataNew(mScOrderDetail, formMap, url, "normal");
    }

    private StringCallback mScOrderDetail = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            // Calls the one-argument overload that parses an order detail, not the paging parser.
            parserListData(response);
        }
    };

    private void parserListData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getBoolean("success")) {
                Gson gson = new Gson();
                // The detail sits under "data"; it is also passed whole to the next page.
                InventoryOrderDetailBean inventoryOrderDetailBean = gson.fromJson(jsonObject.getString("data"), InventoryOrderDetailBean.class);

                Bundle bundle = new Bundle();

                List<SellerInventorySelectGoodsBean> skuList = inventoryOrderDetailBean.getSkuInfos();

                List<InventorySkuStoreDistribution> list;
                // For each SKU, a distribution whose checked value equals 1 becomes its selected
                // store. If several match, the last one in the list wins, and if none match
                // selectStore is left unset. A null SKU or distribution list throws and ends in
                // the catch below.
                for (SellerInventorySelectGoodsBean selectBean : skuList) {
                    list = selectBean.getDistributions();
                    for (InventorySkuStoreDistribution store : list) {
                        if ((store.getChecked() != null) && store.getChecked().equals(1)) {
                            selectBean.setSelectStore(store);
                        }
                    }
                }

                // The same skuList reaches the total bean through both the constructor and the
                // setter.
                SellerInventorySelectGoodsTotalBean selectBean = new SellerInventorySelectGoodsTotalBean(null, skuList);
                selectBean.setSelectGoodsBeans(skuList);
                bundle.putSerializable(AppConstants.KEY, selectBean);
                bundle.putSerializable("inventoryOrderDetailBean", inventoryOrderDetailBean);
                // isContinue tells the target page that an existing order is being resumed.
                bundle.putBoolean("isContinue", true);
                openPage("seller_create_inventory_order_second", bundle, true);
            } else {
                String code = "";
                if (jsonObject.has("code")) {
                    code = jsonObject.getString("code");
                }
                String msg = "";
                if (jsonObject.has("message")) {
                    msg = jsonObject.getString("message");
                }
                // Only the message is shown, and nothing is shown when it is absent or empty; the
                // wait dialog was already hidden by the caller.
                if (!TextUtils.isEmpty(msg)) {
                    UIUtil.showToast(msg);
                }
            }
        } catch (Exception e) {
            // Parse errors are only logged; the user sees no toast, and no page opens.
            e.printStackTrace();
        }
    }

    private void showCommonDialog(Long takingId, int intOperateType, String str) {
        // Final copies are captured by the anonymous dialog callback below.
        final Long myTakingId = takingId;
        final int myIntOperateType = intOperateType;
        NewCommonDialog commonDialog = new NewCommonDialog(getMyActivity(), str);
        commonDialog.setCancelable(true);
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.show();
        commonDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int intType) {
                // Only callback value 1 sends the operation; any other value closes the flow with
                // no request and leaves mIntOperateType unchanged.
                if (intType == 1) {
                    // Stored before the request so the success branch of mHandlerSafe can read it
                    // when the reply arrives.
                    mIntOperateType = myIntOperateType;
                    showWaitDialog();
                    HgdApi.getRequestInstance().inventoryOrderOperate(myTakingId, mIntOperateType, mHandlerSafe);
                }
            }
        });
    }

    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // INVENTORY_ORDER_OPERATE_FAIL carries an error string in msg.obj.
                // INVENTORY_ORDER_OPERATE_SUCCESSFUL signals success and tells other pages to
                // reload.
                case HgdApi.INVENTORY_ORDER_OPERATE_FAIL:
                    // Both outcomes close the wait dialog opened when the operation was confirmed.
                    hideWaitDialog();
                    String errorMsg = (String) msg.obj;
                    if (!TextUtils.isEmpty(errorMsg))
                        UIUtil.showToast(errorMsg);
                    break;
                case HgdApi.INVENTORY_ORDER_OPERATE_SUCCESSFUL:
                    hideWaitDialog();
                    // The event is built from the stored operation type, so a list that subscribes
                    // to InventoryOrderEvent can refresh after the change.
                    EventBus.getDefault().post(new InventoryOrderEvent(mIntOperateType));
                    break;
            }
        }
    };

}
