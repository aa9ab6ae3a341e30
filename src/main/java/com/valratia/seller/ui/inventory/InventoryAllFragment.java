/*
 * Shows a paged list of every inventory order, with pull-to-refresh, load-more and a retry tap on
 * the empty layout. Page 1 loads go through downListener, which replaces the list, and later pages
 * go through upListener, which appends them; both feed parserListData. Row actions come back
 * through InventoryOrderCenterCallback: opening detail, continuing a check, which fetches the
 * order and reopens the second creation page with its earlier selections, and discard, complete or
 * delete after a confirm dialog. Those operations report to mHandlerSafe, which posts an
 * InventoryOrderEvent; onEvent consumes it, together with search events, to reload page 1.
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
import androidx.recyclerview.widget.RecyclerView;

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

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
* 盘点单  - 全部，进行中，已完成，已作废
*/
public class InventoryAllFragment extends BaseFragment implements InventoryOrderCenterCallback{
    private static final String TAG = "InventoryAllFragment";

    private EmptyLayout mEmptyLayout;
    private WRecyclerView mRvMain;
    
    private InventoryOrderAdapter inventoryOrderAdapter;
    /**
     * Sent only when non-empty; onEvent replaces it whenever an event carries content.
     */
    private String appParmar;//搜索条件

    /**
     * Id of the order being continued, kept because the detail response handler has no other way
     * to obtain it.
     */
    private long mLongId;

    /**
     * Operation type confirmed last, posted as the event type once the server reports success.
     */
    private int mIntOperateType;
    /**
     * Last page loaded successfully; load-more asks for mIntPage + 1 and advances this only when
     * that page returns rows.
     */
    private int mIntPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_common_recyclerview,null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        initView(getView());
        initData();
        initListener();
    }

    private void initView(View view) {
        mEmptyLayout = view.findViewById(R.id.view_empty_layout);

        mRvMain = view.findViewById(R.id.rv_main);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        mRvMain.setLayoutManager(layoutManager);
        mRvMain.addItemDecoration(new RecycleViewDivider(getActivity(), RecyclerView.VERTICAL, DensityUtils.dip2px(getActivity(), 6f), Color.parseColor("#F2F2F2")));
    }
    
    private void initData() {
        // Starts with no rows; the first downListener response fills it.
        inventoryOrderAdapter = new InventoryOrderAdapter(getActivity(),null);
        inventoryOrderAdapter.setCallBack(this);
        mRvMain.setAdapter(inventoryOrderAdapter);

        // Posting delays the first request until onActivityCreated has finished, so initListener
        // has already attached the listeners.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mIntPage = 1;
                requestStoresList(downListener,mIntPage);
            }
        });
    }
    
    private void initListener() {
        mRvMain.setXRecyclerViewListener(new WRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                mIntPage = 1;
                requestStoresList(downListener,mIntPage);
            }
        });

        inventoryOrderAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The next page number is held locally so a failed load leaves mIntPage unchanged;
                // at page 2 this requests 3, and mIntPage becomes 3 only if rows come back.
                int intPage = mIntPage + 1;
                requestStoresList(upListener,intPage);
            }
        });

        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the loading state, then reloads from page 1.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                mIntPage = 1;
                requestStoresList(downListener,mIntPage);
            }
        });
    }

    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception exception, int id) {
            if (null != mRvMain) {
                mRvMain.stopRefreshAndLoadMore();
            }
            // A failed refresh replaces the whole list area with the network error layout.
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            if (null != mRvMain) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(response,MODE.DOWN);
        }
    };

    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception exception, int id) {
            if (null != mRvMain) {
                mRvMain.stopRefreshAndLoadMore();
            }
            // A failed load-more marks only the adapter footer as failed, keeping rows already
            // shown.
            inventoryOrderAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(String response, int id) {
            if (null != mRvMain) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(response,MODE.UP);
        }
    };

    /*请求列表数据*/
    private void requestStoresList(StringCallback listener,int intPage) {
        HashMap<String, String> paramsMap = new HashMap<>();

        // Type 0 requests orders in every state; the page size is fixed at 20.
        paramsMap.put("takingType", "0");//0----------全部
        paramsMap.put("page", "" + intPage);
        paramsMap.put("pageSize", "" + 20);
        if (!TextUtils.isEmpty(appParmar))
            paramsMap.put("appParmar",appParmar);
        HgdApi.getRequestInstance().requestDataNoPlatform(listener, paramsMap, AppConstants.stock_check_order_list, "normal");
    }

    private void parserListData(String response,MODE mode) {
        try {
            JSONObject object = new JSONObject(response);
            // getBoolean throws if "success" is missing, which lands in the catch below and is
            // treated as a failed load.
            boolean success = object.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                String strData = object.getString("items");
                Type type = new TypeToken<List<SellerInventoryOrderBean>>() {
                }.getType();
                List<SellerInventoryOrderBean> datas = gson.fromJson(strData, type);
                // A refresh resets the page to 1 and replaces all rows; a null or empty result
                // shows the no-data layout instead.
                if (mode == MODE.DOWN) {
                    mIntPage = 1;
                    inventoryOrderAdapter.setNewData(datas);
                    if (null == datas || datas.size() <= 0) {
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    }
                } else if (mode == MODE.UP) {
                    // A non-empty page is appended and advances the counter; an empty one tells
                    // the adapter there are no more pages.
                    if (null != datas && datas.size() > 0) {
                        mIntPage ++;
                        inventoryOrderAdapter.addData(datas);
                        inventoryOrderAdapter.loadMoreComplete();

                    } else {
                        inventoryOrderAdapter.loadMoreEnd();
                    }
                }
            } else {
                // A server-side failure follows the same refresh-or-load-more split as a network
                // error, then passes the whole response to handleApiException.
                if (mode == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    inventoryOrderAdapter.loadMoreFail();
                }
                CommonMethod.handleApiException(getMyActivity(), object);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            // Malformed JSON or an unexpected shape ends in the same state as a network error for
            // the mode in use.
            if (mode == MODE.DOWN) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                inventoryOrderAdapter.loadMoreFail();
            }
        }
    }

    //---------------------------------------------------------

    @Override
    public void goToDetail(Long mLongId) {
        Bundle bundle = new Bundle();
        // The order id is passed to the detail page under "takingId".
        bundle.putLong("takingId",mLongId);
        openPage("inventory_order_detail",bundle,true);
    }

    @Override
    public void continueCheck(Long mLongId) {
        // The wait dialog is closed in both callbacks of mScContinueCheck.
        showWaitDialog();
        this.mLongId = mLongId;
        continueCheckData(mLongId);//继续盘点

    }

    @Override
    public void discardOrder(Long mLongId) {
        // Operation codes used here are 3 to discard, 2 to complete and 0 to delete; the confirmed
        // code is sent to the server and later posted as the event type.
        showCommonDialog(mLongId,3,"确定作废吗");//作废
    }

    @Override
    public void completeOrder(Long mLongId) {
        showCommonDialog(mLongId,2,"确定完成盘点吗");//完成
    }

    @Override
    public void deleteOrder(Long mLongId) {
        showCommonDialog(mLongId,0,"确定删除吗");//删除
    }
    //-------------------------------------------------------------

    //继续盘点
    private void continueCheckData(Long takingId) {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("takingId", "" +takingId);
        String urlApi = AppConstants.stock_check_order_detail;
        HgdApi api = HgdApi.getRequestInstance();
        api.requestDataNew(mScContinueCheck, paramsMap, urlApi, "normal");
    }

    //继续盘点
    private StringCallback mScContinueCheck = new StringCallback() {
        @Override
        public void onError(Call call, Exception exception, int id) {
            hideWaitDialog();
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parserContinueCheckData(response);
        }
    };

    private void parserContinueCheckData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean blResult = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (blResult) {
                String strData = jsonObject.getString("data");

                InventoryOrderDetailBean orderDetailBean = gson.fromJson(strData, InventoryOrderDetailBean.class);
                // The detail is stamped with the id remembered in continueCheck rather than taken
                // from the response.
                orderDetailBean.setId(mLongId);
                /**回显数据**/
                Bundle bundle = new Bundle();
                List<SellerInventorySelectGoodsBean> skuInfos = orderDetailBean.getSkuInfos();
                // For each SKU, a distribution whose checked value equals 1 becomes its selected
                // store; if several are checked the last one wins, and if none is, selectStore
                // stays untouched. A null list raises an exception that the catch below swallows,
                // so no page opens.
                for (SellerInventorySelectGoodsBean goodsBean : skuInfos){
                    for (InventorySkuStoreDistribution inventorySkuStoreDistribution : goodsBean.getDistributions()){
                        if (inventorySkuStoreDistribution.getChecked() != null && inventorySkuStoreDistribution.getChecked().equals(1)){
                            goodsBean.setSelectStore(inventorySkuStoreDistribution);
                        }
                    }
                }
                // The SKU list is given both to the constructor and to the setter.
                SellerInventorySelectGoodsTotalBean selectGoodsTotalBean = new SellerInventorySelectGoodsTotalBean(null,skuInfos);
                selectGoodsTotalBean.setSelectGoodsBeans(skuInfos);
                bundle.putSerializable(AppConstants.KEY,selectGoodsTotalBean);
                bundle.putSerializable("inventoryOrderDetailBean", orderDetailBean);
                // The same second page is opened by CreateInventoryOrderFragment with a
                // createInventoryOrderBean; here the detail bean and this flag mark a continued
                // order.
                bundle.putBoolean("isContinue",true);
                openPage("seller_create_inventory_order_second",bundle,true);

            } else {
                String code = "";
                if (jsonObject.has("code"))
                    code = jsonObject.getString("code");
                String message = "";
                if (jsonObject.has("message"))
                    message = jsonObject.getString("message");
                // Only a present, non-empty message is shown to the user; nothing else surfaces
                // from the failure.
                if (!TextUtils.isEmpty(message))
                    UIUtil.showToast(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showCommonDialog(final Long takingId, final int myIntOperateType, String message) {
        NewCommonDialog dialog = new NewCommonDialog(getMyActivity(),message);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int result) {
                // 1 means confirmed and 0 means cancelled; the type is stored only on confirmation
                // so the handler posts the operation that was actually sent.
                switch (result) {
                    case 1:
                        mIntOperateType = myIntOperateType;
                        showWaitDialog();
                        // The result comes back to mHandlerSafe as a success or failure message.
                        HgdApi.getRequestInstance().inventoryOrderOperate(takingId,mIntOperateType, mHandlerSafe);
                        break;
                    case 0:

                        break;
                }
            }
        });
    }

    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // On INVENTORY_ORDER_OPERATE_SUCCESSFUL the operate type is broadcast. This
                // fragment also receives it in onEvent, where a delete (type 0) follows the
                // tabIndex branch rather than the search branch.
                case HgdApi.INVENTORY_ORDER_OPERATE_SUCCESSFUL:
                    hideWaitDialog();
                    //改变订单状态之后，通知刷新列表
                    EventBus.getDefault().post(new InventoryOrderEvent(mIntOperateType));

                    break;
                case HgdApi.INVENTORY_ORDER_OPERATE_FAIL:
                    hideWaitDialog();
                    // On failure, msg.obj carries the server's text, which is shown only if
                    // non-empty.
                    String strInfo = (String) msg.obj;
                    if (!TextUtils.isEmpty(strInfo))
                        UIUtil.showToast(strInfo);
                    break;
            }
        }
    };

    @Subscribe
    public void onEvent(InventoryOrderEvent event){
        // Any non-zero type reloads from page 1; a search (non-null content) replaces the search
        // text first. Type 0 reloads, keeping the current search, only when tabIndex is 0.
        if (event.type != 0){
            // A null content leaves the current search text in place while still reloading from
            // page 1.
            if (event.content != null) appParmar = event.content;
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            mIntPage = 1;
           requestStoresList(downListener,mIntPage);
        }else {//tabIndex
            if (event.tabIndex == 0){
                // The assignment inside the argument resets the page counter before the request is
                // made.
                requestStoresList(downListener,mIntPage = 1);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so the handlers stop receiving events once the view
        // is being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
