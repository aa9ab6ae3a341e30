/*
 * Lists stock-check orders with status UNREVIEW and takingType 0, twenty to a page, and lets the
 * user open, continue, discard or complete each one. Refresh, retry and EventBus events reload
 * page 1 through downListener, and load-more fetches the next page through upListener. Both feed
 * parserListData(String, MODE), which replaces or appends adapter data and sets the empty-layout
 * state. Continuing an order stores its id in mLongId, fetches its detail and opens the next
 * create page. Discard or complete go through a confirm dialog, and mHandlerSafe receives the
 * result and posts an InventoryOrderEvent that reloads the list.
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

public class InventoryingFragment extends BaseFragment implements InventoryOrderCenterCallback {
    private EmptyLayout mEmptyLayout;
    private WRecyclerView mRvMain;
    private InventoryOrderAdapter inventoryOrderAdapter;
    /**
     * Last page successfully shown. Load-more asks for mIntPage + 1 and only an UP response with
     * items raises it. For example, after page 1 a load-more requests 2, and if page 2 returns
     * items mIntPage becomes 2. If it returns none it stays 1 and loading ends.
     */
    private int mIntPage = 1;
    private static final String TAG = "InventoryingFragment";
    /**
     * Optional filter sent as "appParmar". It is only assigned in onEvent from a non-null
     * event.content, and an empty value is left out of the request.
     */
    private String appParmar;
    /**
     * Id of the order being continued, set in continueCheck before the detail request and copied
     * onto the parsed detail bean.
     */
    private long mLongId;
    /**
     * Operation chosen in the confirm dialog: 3 from discardOrder, 2 from completeOrder.
     */
    private int mIntOperateType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vMain = inflater.inflate(R.layout.fragment_common_recyclerview, null);
        return vMain;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so a repeated onActivityCreated
        // on this instance must not register again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Order matters: initData needs mRvMain from initView, and initListener needs the adapter
        // created in initData.
        initView(getView());
        initData();
        initListener();
    }

    private void initView(View mVMainContent) {
        mEmptyLayout = mVMainContent.findViewById(R.id.view_empty_layout);
        mRvMain = mVMainContent.findViewById(R.id.rv_main);
        mRvMain.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRvMain.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL,
            DensityUtils.dip2px(getActivity(), 6), Color.parseColor("#F2F2F2")));
    }

    private void initData() {
        inventoryOrderAdapter = new InventoryOrderAdapter(getActivity(), null);
        inventoryOrderAdapter.setCallBack(this);
        mRvMain.setAdapter(inventoryOrderAdapter);
        // Posting defers the first request until after onActivityCreated returns, so the load-more
        // and empty-layout listeners are already attached when it runs.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // The assignment expression resets the page counter and passes 1 in one step.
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
            @Override
            public void onLoadMoreRequested() {
                // mIntPage is not changed here. parserListData advances it only if the page comes
                // back non-empty, so a failed load-more retries the same page.
                requestStoresList(upListener, mIntPage + 1);
            }
        });

        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the loading state before retrying, since the layout is only hidden again
                // by a successful response.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestStoresList(downListener, mIntPage = 1);
            }
        });
    }

    private void requestStoresList(StringCallback stringCallback, int page) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("status", "UNREVIEW");
        hashMap.put("takingType", "0");
        hashMap.put("page", page + "");
        hashMap.put("pageSize", "20");
        // A null or empty filter is left out, so the server returns the unfiltered list.
        if (!TextUtils.isEmpty(appParmar)) {
            hashMap.put("appParmar", appParmar);
        }
        String url = AppConstants.stock_check_order_list;
        HgdApi.getRequestInstance().requestDataNoPlatform(stringCallback, hashMap, url, "normal");
    }

    /**
     * Handles page-1 loads. On error the empty layout covers the list with NETWORK_ERROR, and the
     * user can tap it to retry.
     */
    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // stopRefreshAndLoadMore ends whichever indicator is running. The null check covers a
            // response arriving before initView has run.
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(response, MODE.DOWN);
        }
    };

    private void parserListData(String response, MODE mode) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getBoolean throws when "success" is missing or not boolean, which lands in the catch
            // below and is treated like a failed load.
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                // Hidden first so an empty DOWN result can switch it to NODATA just below.
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                List<SellerInventoryOrderBean> expressBeanList = gson.fromJson(jsonObject.getString("items"),
                    new TypeToken<List<SellerInventoryOrderBean>>() {
                    }.getType());

                if (mode == MODE.DOWN) {
                    // DOWN always restarts paging, so a following load-more asks for page 2.
                    mIntPage = 1;
                    inventoryOrderAdapter.setNewData(expressBeanList);
                    //数据为空
                    if (expressBeanList == null || expressBeanList.size() <= 0) {
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    }
                } else if (mode == MODE.UP) {
                    // An empty or null UP page ends load-more. mIntPage stays unchanged.
                    if (expressBeanList == null || expressBeanList.size() <= 0) {
                        inventoryOrderAdapter.loadMoreEnd();
                    } else {
                        mIntPage += 1;
                        inventoryOrderAdapter.addData(expressBeanList);
                        inventoryOrderAdapter.loadMoreComplete();
                    }
                }
            } else {
                // A success=false reply is reported in the same way as a transport error for the
                // current mode, then passed to handleApiException with the whole JSON.
                if (mode == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    inventoryOrderAdapter.loadMoreFail();
                }
                CommonMethod.handleApiException(getMyActivity(), jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Malformed JSON or a parse failure gives the same UI outcome as success=false, but
            // without handleApiException.
            if (mode == MODE.DOWN) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                inventoryOrderAdapter.loadMoreFail();
            }
        }
    }

    /**
     * Handles next-page loads. On error the rows already shown stay and only load-more is marked
     * failed.
     */
    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            inventoryOrderAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(String response, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(response, MODE.UP);
        }
    };

    @Subscribe
    public void onEvent(InventoryOrderEvent event) {
        // Type 0 reloads only when tabIndex is 1. Every other type, including the operate type
        // posted by mHandlerSafe, reloads page 1; a search (non-null content) replaces the filter
        // with event.content first.
        if (event.type == 0) {
            if (event.tabIndex == 1) {
                requestStoresList(downListener, mIntPage = 1);
            }
        } else {
            if (event.content != null) appParmar = event.content;
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestStoresList(downListener, mIntPage = 1);


        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onActivityCreated. Without it, a destroyed fragment would
        // keep receiving events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void deleteOrder(Long id) {

    }

    @Override
    public void goToDetail(Long id) {
        Bundle bundle = new Bundle();
        bundle.putLong("takingId", id);
        // The detail page reads the id under "takingId".
        openPage("inventory_order_detail", bundle, true);
    }

    @Override
    public void continueCheck(Long id) {
        // The wait dialog is closed by both branches of mScOrderDetail.
        showWaitDialog();
        mLongId = id;
        requestData(id);
    }

    @Override
    public void discardOrder(Long takingId) {
        showCommonDialog(takingId, 3, "确定作废吗");
    }

    @Override
    public void completeOrder(Long takingId) {
        showCommonDialog(takingId, 2, "确定完成盘点吗");
    }

    /**
     * 进入第二个界面
     */
    private void requestData(Long takingId) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("takingId", takingId + "");
        String url = AppConstants.stock_check_order_detail;
        // The reply goes to mScOrderDetail, which opens the next page instead of refreshing this
        // list.
        HgdApi.getRequestInstance().requestDataNew(mScOrderDetail, hashMap, url, "normal");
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
            // Single-argument overload, separate from the paged parserListData(String, MODE).
            parserListData(response);
        }
    };

    /**
     * Builds the bundle for the second create-order page with isContinue true, so that page
     * resumes this order instead of starting a new one.
     */
    private void parserListData(String response) {
        try {
            JSONObject jObj = new JSONObject(response);
            boolean success = jObj.getBoolean("success");
            Gson gson = new Gson();
            String code;
            String message;
            if (success) {
                InventoryOrderDetailBean inventoryOrderDetailBean = gson.fromJson(jObj.getString("data"), InventoryOrderDetailBean.class);
                // Stamps the id from continueCheck onto the bean before it goes into the bundle.
                inventoryOrderDetailBean.setId(mLongId);
                Bundle bundle = new Bundle();
                List<SellerInventorySelectGoodsBean> selectGoodsBeans = inventoryOrderDetailBean.getSkuInfos();
                // For each SKU, the distribution whose checked equals 1 becomes the selected
                // store. If several match, the last one wins, and if none match, setSelectStore is
                // not called.
                for (SellerInventorySelectGoodsBean bean : selectGoodsBeans) {
                    for (InventorySkuStoreDistribution distribution : bean.getDistributions()) {
                        if (distribution.getChecked() != null && distribution.getChecked().equals(1)) {
                            bean.setSelectStore(distribution);
                        }
                    }
                }
                // The same SKU list is passed to the constructor and set again, and the bundle
                // carries it under AppConstants.KEY next to the detail bean.
                SellerInventorySelectGoodsTotalBean sellerInventorySelectGoodsTotalBean = new SellerInventorySelectGoodsTotalBean(null, selectGoodsBeans);
                sellerInventorySelectGoodsTotalBean.setSelectGoodsBeans(selectGoodsBeans);
                bundle.putSerializable(AppConstants.KEY, sellerInventorySelectGoodsTotalBean);
                bundle.putSerializable("inventoryOrderDetailBean", inventoryOrderDetailBean);
                bundle.putBoolean("isContinue", true);
                openPage("seller_create_inventory_order_second", bundle, true);
            } else {
                if (jObj.has("code")) {
                    code = jObj.getString("code");
                }
                if (jObj.has("message")) {
                    message = jObj.getString("message");
                } else {
                    message = "";
                }
                // A missing or empty message shows no toast, so the user sees nothing on such a
                // failure.
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                }
            }
        } catch (Exception e) {
            // Any exception, including a null skuInfos or distributions list, is only logged. No
            // page opens, and the wait dialog is already closed.
            e.printStackTrace();
        }
    }


    private void showCommonDialog(Long takingId, int myIntOperateType, String title) {
        NewCommonDialog NewCommonDialog = new NewCommonDialog(getMyActivity(), title);
        NewCommonDialog.setCancelable(true);
        NewCommonDialog.setCanceledOnTouchOutside(true);
        NewCommonDialog.show();
        NewCommonDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int type) {
                // Only a callback with type 1 starts the operation. Any other type leaves the
                // dialog without a request.
                if (type == 1) {
                    // Kept in a field so the INVENTORY_ORDER_OPERATE_SUCCESSFUL branch of
                    // mHandlerSafe can post the same value once the operation succeeds.
                    mIntOperateType = myIntOperateType;
                    showWaitDialog();
                    // The result arrives as a message on mHandlerSafe, not a StringCallback.
                    HgdApi.getRequestInstance().inventoryOrderOperate(takingId, mIntOperateType, mHandlerSafe);
                }
            }
        });
    }

    /**
     * Receives the result of inventoryOrderOperate. Both handled cases close the wait dialog
     * opened in the dialog callback, and other message codes are ignored.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HgdApi.INVENTORY_ORDER_OPERATE_FAIL:
                    hideWaitDialog();
                    // Case INVENTORY_ORDER_OPERATE_FAIL carries a String in obj. An empty one
                    // shows no toast.
                    String message = (String) msg.obj;
                    if (!TextUtils.isEmpty(message)) {
                        UIUtil.showToast(message);
                    }
                    break;
                case HgdApi.INVENTORY_ORDER_OPERATE_SUCCESSFUL:
                    hideWaitDialog();
                    // Posts type 2 or 3, which this fragment's own onEvent also receives and
                    // answers with a page-1 reload.
                    EventBus.getDefault().post(new InventoryOrderEvent(mIntOperateType));
                    break;
            }
        }
    };
}
