/*
 * Shows one paged list of physical orders, filtered by the "status" argument. onActivityCreated
 * registers with EventBus, reads the status and sets up the RecyclerView and adapter. It posts a
 * page-1 load and wires refresh, load-more and retry. requestData calls physical_order_list;
 * refresh responses (downListener) and load-more responses (upListener) both go through
 * parserListData, which replaces or appends rows and advances mIntPage. Adapter actions call
 * goToDetail, closeOrder and delOrder. Close and delete ask for confirmation, call the server, and
 * on success post "CloseOrder" or "DelOrder" on EventBus. Every registered list page whose status
 * matches then reloads from page 1.
 */
package com.valratia.seller.ui.physical;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.NewCommonDialog;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.PhysicalOrderAdapter;
import com.valratia.seller.bean.PhysicalOrderTotalBean;
import com.valratia.seller.callback.PhysicalOrderCenterCallback;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.view.EmptyLayout;
import com.valratia.view.recyclerview.RecycleViewDivider;
import com.valratia.view.wrecycleview.WRecyclerView;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class PhysicalOrderFragment extends BaseFragment implements PhysicalOrderCenterCallback {

    private static final String TAG = "SellerPhysicalOrderFragment";

    private EmptyLayout mEmptyLayout;
    private WRecyclerView mRvMain;

    /**
     * List filter taken from the arguments; it stays null when the key is absent, and requestData
     * then sends no status.
     */
    private String status;
    private LinearLayoutManager mManager;
    private PhysicalOrderAdapter physicalOrderAdapter;
    /**
     * Last page loaded successfully. It is reset to 1 on refresh and raised only when a load-more
     * returns rows. Example: after pages 1 and 2 it is 2, so the next load-more asks for page 3.
     */
    private int mIntPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common_recyclerview, null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Guards against a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The status must be read before initData, because the load posted there sends it; the
        // views must exist before initData and initListener use them.
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    private void initBundleData() {
        Bundle bundleData = getArguments();
        if (bundleData != null && bundleData.containsKey("status")) {
            status = bundleData.getString("status");
        }
    }

    private void initView(View v) {
        mEmptyLayout = v.findViewById(R.id.view_empty_layout);
        mRvMain = v.findViewById(R.id.rv_main);
    }

    private void initData() {
        mManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        mRvMain.setLayoutManager(mManager);

        // The divider is 9dp converted to pixels for the current screen density.
        RecycleViewDivider divider = new RecycleViewDivider(getActivity(), 1,
                DensityUtils.dip2px(getActivity(), 9.0F), Color.parseColor("#F6F6F6"));
        mRvMain.addItemDecoration(divider);

        // The adapter starts without data; rows arrive from the first parserListData call.
        physicalOrderAdapter = new PhysicalOrderAdapter(getActivity(), this, null);
        physicalOrderAdapter.setCallBack(this);
        mRvMain.setAdapter(physicalOrderAdapter);

        // Posting to the current thread's looper defers the first load until onActivityCreated
        // returns, so initListener has already attached the listeners by the time the request
        // starts.
        Handler handler = new Handler();
        handler.post(() -> {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            mIntPage = 1;
            requestData(downListener, 1);
        });
    }

    private void initListener() {
        // Pull-to-refresh always restarts from page 1.
        mRvMain.setXRecyclerViewListener(() -> {
            mIntPage = 1;
            requestData(downListener, 1);
        });
        // Asks for the page after the last successful one; mIntPage itself changes only when the
        // response brings rows.
        physicalOrderAdapter.setOnLoadMoreListener(() -> requestData(upListener, mIntPage + 1));
        // Tapping the error or empty overlay retries the first-page load.
        mEmptyLayout.setOnLayoutClickListener(v -> {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            mIntPage = 1;
            requestData(downListener, 1);
        });
    }

    /**
     * Builds the query: "page" as a decimal string (page 3 becomes "3"), plus "status" only when
     * it is non-empty. Both refresh and load-more go through here, and the callback passed in
     * decides how the reply is handled.
     */
    private void requestData(StringCallback stringCallback, int page) {
        HashMap<String, String> param = new HashMap<>();
        if (!TextUtils.isEmpty(status)) {
            param.put("status", status);
        }
        param.put("page", page + "");
        HgdApi.getRequestInstance().requestDataNew(stringCallback, param, AppConstants.physical_order_list, "normal");
    }

    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // The list view is null-checked before stopping the refresh or load-more spinner.
            if (null != mRvMain) {
                mRvMain.stopRefreshAndLoadMore();
            }
            // A failed first-page load replaces the list with the network-error overlay, which the
            // retry click handles.
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            if (null != mRvMain) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(response, MODE.DOWN);
        }
    };

    private StringCallback upListener = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            if (null != mRvMain) {
                mRvMain.stopRefreshAndLoadMore();
            }
            // A failed load-more keeps the rows already shown and only marks the footer as failed.
            physicalOrderAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(String response, int id) {
            if (null != mRvMain) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(response, MODE.UP);
        }

    };

    /**
     * Expects JSON with a boolean "success" and an "items" array. A missing key or malformed text
     * throws into the catch block, which reports failure the same way as a false "success" for the
     * given mode.
     */
    private void parserListData(String response, MODE mode) {
        try {
            JSONObject obj = new JSONObject(response);
            if (obj.getBoolean("success")) {
                // The overlay is hidden before the rows are bound so a successful reply is visible
                // even if it is empty.
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                Gson gson = new Gson();
                List<PhysicalOrderTotalBean> orderBeans = gson.fromJson(obj.getString("items"), new TypeToken<List<PhysicalOrderTotalBean>>() {
                }.getType());
                if (mode == MODE.DOWN) {
                    mIntPage = 1;
                    physicalOrderAdapter.setNewData(orderBeans);

                    // An empty or null first page switches the overlay to type 9 instead of
                    // leaving the list blank.
                    if (orderBeans == null || orderBeans.size() <= 0) {
                        mEmptyLayout.setErrorType(9);
                    }

                } else if (mode == MODE.UP) {
                    // A non-empty page is appended and advances mIntPage; an empty page calls
                    // loadMoreEnd and leaves the counter unchanged.
                    if (orderBeans != null && orderBeans.size() > 0) {
                        mIntPage++;
                        physicalOrderAdapter.addData(orderBeans);
                        physicalOrderAdapter.loadMoreComplete();
                    } else {
                        physicalOrderAdapter.loadMoreEnd();
                    }
                }
            } else {
                if (mode == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    physicalOrderAdapter.loadMoreFail();
                }
                // The whole response object is passed on so the helper can read the server's error
                // fields.
                CommonMethod.handleApiException(getMyActivity(), obj);

            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mode == MODE.DOWN) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                physicalOrderAdapter.loadMoreFail();
            }
        }
    }

    /**
     * 前往详情
     */
    @Override
    public void goToDetail(PhysicalOrderTotalBean orderBean) {
        Bundle bundle = new Bundle();
        // The id is converted to a string by concatenation before it goes into the Bundle.
        bundle.putString("orderId", orderBean.getOrderId() + "");
        openPage("physical_order_detail", bundle, true);
    }

    /**
     * 关闭订单
     */
    @Override
    public void closeOrder(String orderId) {
        // Action code 1 in showCommonDialog means close; the order id is sent under the key
        // "orderId".
        showCommonDialog("确定关闭订单吗", orderId, 1);
    }


    @Override
    public void delOrder(String orderNo) {
        // Action code 2 means delete; unlike close, the value is sent under the key "orderNo".
        showCommonDialog("确定删除订单吗", orderNo, 2);
    }


    /**
     * The status parameter shadows the field of the same name. Here it is the action code 1 or 2,
     * not the list filter. Only a dialog result of 1 triggers the request; any other code does
     * nothing.
     */
    private void showCommonDialog(String content, String orderId, int status) {
        NewCommonDialog cb = new NewCommonDialog(getMyActivity(), content);
        cb.setCancelable(true);
        cb.setCanceledOnTouchOutside(true);
        cb.show();
        cb.setCallBack(code -> {
            if (code == 1) {
                if (status == 1) {
                    handleOrderClose(orderId);
                } else if (status == 2) {
                    handleOrderDel(orderId);
                }
            }
        });
    }

    private void handleOrderClose(String orderId) {
        // 请求接口
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("orderId", orderId);

        HgdApi.getRequestInstance().requestDataNew(mScOrderClose, map, AppConstants.physical_order_close, "normal");
    }

    private StringCallback mScOrderClose = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("关闭订单失败");
        }

        @Override
        public void onResponse(String respone, int id) {
            hideWaitDialog();
            parserOrderClose(respone);
        }
    };

    /**
     * On success it shows a toast and broadcasts "CloseOrder" so the matching lists reload. On
     * failure it shows the server's "message" when present and non-empty, otherwise a generic
     * failure toast. Unparseable replies also get the generic toast.
     */
    private void parserOrderClose(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            if (success) {
                UIUtil.showToast("关闭订单成功");
                EventBus.getDefault().post("CloseOrder");
            } else {
                // The has() check avoids a JSONException when the failure reply carries no
                // message.
                String msg = jsonObject.has("message") ? jsonObject.getString("message") : "";
                if (!TextUtils.isEmpty(msg)) {
                    UIUtil.showToast(msg);
                } else {
                    UIUtil.showToast("关闭订单失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast("关闭订单失败");
        }
    }

    private void handleOrderDel(String orderNo) {
        // 请求接口
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("orderNo", orderNo);

        HgdApi.getRequestInstance().requestDataNew(mScOrderDel, map, AppConstants.physical_order_del, "normal");
    }

    private StringCallback mScOrderDel = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("删除订单失败");
        }

        @Override
        public void onResponse(String respone, int id) {
            hideWaitDialog();
            parserOrderDel(respone);
        }
    };

    private void parserOrderDel(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            if (success) {
                UIUtil.showToast("删除订单成功");
                // Broadcast so every list page that can contain the deleted order reloads; see
                // onMessageEvent.
                EventBus.getDefault().post("DelOrder");
            } else {
                String msg = jsonObject.has("message") ? jsonObject.getString("message") : "";
                if (!TextUtils.isEmpty(msg)) {
                    UIUtil.showToast(msg);
                } else {
                    UIUtil.showToast("删除订单失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast("删除订单失败");
        }
    }

    /**
     * Runs for every registered instance, including offscreen pages, on any String posted to the
     * default bus. "CloseOrder" reloads pages with status ALL, unpay or closure; "DelOrder"
     * reloads ALL or closure. A "complete" page ignores both. Comparing with the literal first
     * means a null status simply never matches.
     */
    @Subscribe
    public void onMessageEvent(String message) {
        if ("CloseOrder".equalsIgnoreCase(message)) {
            if ("ALL".equalsIgnoreCase(status) || "unpay".equalsIgnoreCase(status) || "closure".equalsIgnoreCase(status)) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                mIntPage = 1;
                requestData(downListener, 1);
            }
        } else if ("DelOrder".equalsIgnoreCase(message)) {
            if ("ALL".equalsIgnoreCase(status) || "closure".equalsIgnoreCase(status)) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                mIntPage = 1;
                requestData(downListener, 1);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onActivityCreated so a destroyed fragment no longer
        // receives reload events.
        EventBus.getDefault().unregister(this);
    }
}
