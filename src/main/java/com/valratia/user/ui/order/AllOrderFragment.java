/*
 * Shows an order list, requested with orderStatus "all", as a paged pull-to-refresh RecyclerView,
 * and carries out the per-order actions the adapter reports through OrderCenterCallback. Every
 * list fetch goes through requestData with either downListener (reload from page 1) or upListener
 * (next page). Both end in parserListData, which updates the shared mDataArrayList and mIntPage
 * and then refreshes the adapter and empty layout. Cancel, delete and confirm-receipt each open a
 * dialog and post a request with their own StringCallback; on success each reloads page 1 through
 * downListener. An EventBus subscription lets other screens force the same reload.
 */
package com.valratia.user.ui.order;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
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
import com.valratia.callback.ChooseCallback;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.AppContext;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.NewCommonDialog;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.adapters.OrderAllAdapter;
import com.valratia.user.bean.OrderCenterListBean;
import com.valratia.user.callback.OrderCenterCallback;
import com.valratia.user.dialog.CancelReasonDialog;
import com.valratia.user.event.OrderEvent;
import com.valratia.user.util.BackTagConfig;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.view.EmptyLayout;
import com.valratia.view.RecyclerRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class AllOrderFragment extends BaseFragment implements OrderCenterCallback{
    /**
     * Backing list handed to the adapter; it is cleared on a page-1 reload and appended to on
     * load-more, so the positions passed to the callback methods index into it.
     */
    private List<OrderCenterListBean> mDataArrayList = new ArrayList<>();
    /**
     * Number of the last page merged into mDataArrayList; load-more asks for mIntPage + 1, and
     * only parserListData advances it, after a non-empty page.
     */
    private int mIntPage = 1;
    private RecyclerRefreshLayout mSrlMain;
    private RecyclerView mRvMain;
    private EmptyLayout mEmptyLayout;
    private static final String TAG = "AllOrderFragment";

    private LinearLayoutManager mManager;
    private OrderAllAdapter mOrderAllAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root layout parameters in the XML are not resolved
        // against container.
        return inflater.inflate(R.layout.fragment_order_all,null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus throws if a subscriber registers twice, so this check keeps a repeated
        // onActivityCreated from crashing.
        if (EventBus.getDefault().isRegistered(this)) {
            // do nothing
        } else {
            EventBus.getDefault().register(this);
        }

        // Order matters: initData and initListener use the views that initView looks up.
        initView(getView());

        initData();

        initListener();
    }

    private void initView(View view) {
        mSrlMain = (RecyclerRefreshLayout) view.findViewById(R.id.sv_main);
        mRvMain = (RecyclerView) view.findViewById(R.id.rv_main);

        mManager = new LinearLayoutManager(getMyActivity());
        mRvMain.setLayoutManager(mManager);
        mRvMain.setNestedScrollingEnabled(false);
        //item分割线
        mRvMain.addItemDecoration(new MainItemDecoration(getMyActivity()));

        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.view_empty_layout);
    }

    private void initData() {

        mOrderAllAdapter = new OrderAllAdapter(getMyActivity());
        mOrderAllAdapter.setCallback(this);

        mRvMain.setAdapter(mOrderAllAdapter);

        // Queued on the refresh layout's message queue, so the first page-1 request runs after the
        // current setup pass finishes.
        mSrlMain.post(new Runnable() {
            @Override
            public void run() {
                mIntPage = 1;

                requestData(downListener, mIntPage);
            }
        });
    }

    private void initListener() {
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the empty layout to its loading state and retries page 1; the result
                // replaces the whole list.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                mIntPage = 1;
                requestData(downListener, mIntPage);
            }
        });


        mSrlMain.setSuperRefreshLayoutListener(new RecyclerRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
                //refresh data here

                mIntPage = 1;

                requestData(downListener, mIntPage);
            }

            // Requests the page after the last one merged without touching mIntPage; for example,
            // with pages 1 and 2 shown it asks for 3, and mIntPage becomes 3 only if page 3
            // returns items.
            @Override
            public void onLoadMore() {
                //load more data here
                requestData(upListener, mIntPage+1);
            }
        });

    }

    /**
     * Sends the page as a decimal string; the callback passed in decides whether the reply
     * replaces the list (downListener) or extends it (upListener).
     */
    private void requestData(StringCallback stringCallback, int pageIndex) {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderStatus", "all");
        params.put("page", "" + pageIndex);
        HgdApi.getRequestInstance().requestDataNew(stringCallback, params, AppConstants.order_list_new, "normal");
    }

    /**
     * Handles page-1 loads: it hides any wait dialog left open by cancel, delete or
     * confirm-receipt, stops the refresh animation, and on network failure shows the error state
     * in place of the list.
     */
    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            if (mSrlMain != null)
                mSrlMain.onComplete();

            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            if (mSrlMain != null)
                mSrlMain.onComplete();

            parserListData(response, MODE.DOWN);
        }
    };

    /**
     * Parses a reply of the form {success, items}. In DOWN mode the list is cleared before adding,
     * so only page 1 is shown. In UP mode items are appended, and mIntPage advances by one only
     * when the page is non-empty; otherwise a no-more-data toast appears. A null items array adds
     * nothing.
     */
    private void parserListData(String data, final MODE mode) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            boolean isSuccess = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (isSuccess) {
                // Parsed before the DOWN branch clears the old list, so a malformed items value
                // throws before anything is removed.
                List<OrderCenterListBean> dataArray = gson.fromJson(jsonObject.getString("items"), new TypeToken<List<OrderCenterListBean>>(){}.getType());
                if (mode == MODE.DOWN) {
                    mIntPage = 1;
                    mDataArrayList.clear();
                } else if (mode == MODE.UP) {
                    if (dataArray != null && dataArray.size() > 0) {
                        mIntPage++;
                    } else {
                        UIUtil.showToast(getMyActivity(), "暂无更多数据");
                    }
                }
                if (dataArray != null) {
                    mDataArrayList.addAll(dataArray);
                }

                //Adapter
                mOrderAllAdapter.setData(mDataArrayList);
                mOrderAllAdapter.notifyDataSetChanged();

                // Hides the empty layout when at least one order is loaded; an empty result
                // switches it to state 12 instead.
                if (mDataArrayList != null && mDataArrayList.size() > 0) {
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                } else {
                    mEmptyLayout.setErrorType(12);
                }
            } else {
                // Only a page-1 failure replaces the view with the error state; a failed load-more
                // keeps the orders already shown.
                if (mode == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }
                CommonMethod.handleApiException(getMyActivity(), jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mode == MODE.DOWN) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                // A load-more parse failure only shows a toast, leaving the current list and
                // mIntPage as they were.
                UIUtil.showToast(getActivity(), "获取数据失败");
            }
        }
    }

    /**
     * Handles load-more pages. Unlike downListener, it does not hide the wait dialog, and on a
     * network error it only stops the loading animation, leaving the list and mIntPage unchanged.
     */
    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (mSrlMain != null)
                mSrlMain.onComplete();
        }

        @Override
        public void onResponse(String response, int id) {
            if (mSrlMain != null)
                mSrlMain.onComplete();

            parserListData(response, MODE.UP);
        }
    };

    /**
     * position indexes mDataArrayList as last handed to the adapter; the order's shop id opens the
     * shop page.
     */
    @Override
    public void goToShop(int position) {
        Bundle bundle = new Bundle();
        bundle.putLong("shopId", mDataArrayList.get(position).getShopId());
        openPage("door_detail", bundle, true);
    }

    @Override
    public void goToDetail(int position, int type) {
        LoggerUtil.d(TAG, "goToDetail type=" + type);
        LoggerUtil.d(TAG, "goToDetail position=" + position);

        Bundle bundle = new Bundle();
        bundle.putString("orderId", "" + mDataArrayList.get(position).getOrderId());
        // getCouponOrder returns a Boolean that may be null; null is treated like false, so such
        // orders go to the common detail page.
        if (mDataArrayList.get(position).getCouponOrder() != null
                && mDataArrayList.get(position).getCouponOrder()) {
            openPage("swell_order_detail", bundle, false);
        } else {
            openPage("order_detail_common", bundle, false);
        }
    }

    @Override
    public void payInstant(int position) {
        Bundle bundle = new Bundle();
        // Hands the payment page the pay price formatted by Arith.doubleToString, plus the order
        // number and id as strings; isFrom below tells it whether this is a coupon order.
        bundle.putString("totalPrice", "" + Arith.doubleToString(mDataArrayList.get(position).getPayPrice()));
        bundle.putString("orderNo", "" + mDataArrayList.get(position).getOrderNo());
        bundle.putString("orderId", "" + mDataArrayList.get(position).getOrderId());
        bundle.putInt("backTag", BackTagConfig.BACK_DIRECT);
        if (mDataArrayList.get(position).getCouponOrder() != null
                && mDataArrayList.get(position).getCouponOrder()) {
            bundle.putString("isFrom", "swell_order");
        } else {
            bundle.putString("isFrom", "user_order");
        }
        openPage("select_pay_type", bundle, true);
    }

    @Override
    public void cancelOrder(int position) {
        // Cancellation goes through a reason picker rather than a yes/no dialog, because the
        // request carries the chosen reason.
        showOrderCancelDialog(AppContext.getAppContext().getString(R.string.order_cancel), mDataArrayList.get(position), 1);
    }

    @Override
    public void viewLogistics(int position) {
        Bundle bundle = new Bundle();
        bundle.putString("title", "查看物流");
        // The logistics view is a web page under the app's base URL, keyed by the order number as
        // a query parameter.
        bundle.putString("turn_url", AppConstants.getNetUrl() + "/logistics/index.html?orderNo=" + mDataArrayList.get(position).getOrderNo());
        openPage("seller_webview_fragment", bundle, true);
    }

    @Override
    public void confirmReceipt(int position) {
        // Type 3 routes the dialog's confirm button to handleConfirmReceive.
        showCommonDialog(AppContext.getAppContext().getString(R.string.order_confirm), mDataArrayList.get(position), 3);
    }

    @Override
    public void goToEvaluate(int position) {
        // Records an analytics event, then opens the evaluation page with the order and shop ids
        // as longs.
        MobclickAgent.onEvent(getMyActivity(), "56");
        Bundle bundle = new Bundle();
        bundle.putLong("orderId", mDataArrayList.get(position).getOrderId());
        bundle.putLong("shopId", mDataArrayList.get(position).getShopId());
        openPage("eval_publish", bundle, true);
    }

    @Override
    public void delOrder(int position) {
        // Type 2 routes the dialog's confirm button to handleOrderDel.
        showCommonDialog(AppContext.getAppContext().getString(R.string.order_del), mDataArrayList.get(position), 2);
    }
    /**
     * 通用对话框
     *
     */
    private void showCommonDialog(String str, OrderCenterListBean entity, final int mIntType) {
        // The order object is captured when the dialog opens, so the action applies to that order
        // even if the list reloads before the user answers.
        final OrderCenterListBean mStrDelContent = entity;

        NewCommonDialog newCommonDialog = new NewCommonDialog(getMyActivity(), str);
        newCommonDialog.setCancelable(true);
        newCommonDialog.setCanceledOnTouchOutside(true);
        newCommonDialog.show();

        newCommonDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int postion) {
                // Only callback value 1 runs an action; any other value, or any type other than 2
                // or 3, does nothing.
                if (postion == 1) {
                    switch (mIntType) {
                        //删除订单
                        case 2:
                            handleOrderDel(mStrDelContent);
                            break;
                        //确认收货
                        case 3:
                            handleConfirmReceive(mStrDelContent);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * 取消选择原因对话框
     */

    private void showOrderCancelDialog(String str, OrderCenterListBean entity, final int mIntType){
        final OrderCenterListBean mStrDelContent = entity;
        CancelReasonDialog cancelReasonDialog = new CancelReasonDialog(getMyActivity(), "");
        cancelReasonDialog.setCancelable(true);
        cancelReasonDialog.setCanceledOnTouchOutside(true);
        cancelReasonDialog.show();
        cancelReasonDialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object mResult) {
                String reason = (String)mResult;
                // An empty or null reason is ignored, so no cancel request is sent unless the
                // dialog returns text.
                if(!TextUtils.isEmpty(reason)){
                    handleOrderCancel(mStrDelContent, reason);
                }
            }
        });

    }

    /**
     * On success the wait dialog stays up until the page-1 reload started by parserOrderCancel
     * completes, because downListener is what hides it.
     */
    private StringCallback mStringCallbackOrderCancel = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
        }

        @Override
        public void onResponse(String response, int id) {
            parserOrderCancel(response);
        }
    };

    private void handleOrderCancel(OrderCenterListBean entity, String reason) {
        showWaitDialog();

        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", "" + entity.getOrderId());
        if(!TextUtils.isEmpty(reason)){
            params.put("reason", reason);
        }

        String url = AppConstants.order_cancel;
        // Coupon orders are cancelled at a separate endpoint; a null flag uses the normal one.
        if (entity.getCouponOrder() != null
                && entity.getCouponOrder()) {
            url = AppConstants.swell_order_cancel;
        }

        // When requestDataNew returns true, the wait dialog is hidden at once rather than waiting
        // for the callback.
        if (HgdApi.getRequestInstance().requestDataNew(mStringCallbackOrderCancel, params, url, "true")) {
            hideWaitDialog();
        }
    }

    /**
     * On success the list reloads from page 1 and downListener hides the wait dialog. Failure
     * paths hide it here and show the server message, or a fixed text when the message is empty. A
     * reply without a message key throws and lands in the catch, which shows the same fallback.
     */
    private void parserOrderCancel(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean isSuccess = jsonObject.getBoolean("success");
            if (isSuccess) {
                UIUtil.showToast("取消订单成功");
                mIntPage = 1;
                requestData(downListener, mIntPage);
            } else {
                hideWaitDialog();
                String message = jsonObject.getString("message");
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                } else {
                    UIUtil.showToast("取消失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideWaitDialog();
            UIUtil.showToast("取消失败");
        }
    }

    /**
     * 删除订单
     */
    private StringCallback mStringCallbackOrderDel = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("删除订单失败");
        }

        @Override
        public void onResponse(String response, int id) {
            parserOrderDel(response);
        }
    };

    private void handleOrderDel(OrderCenterListBean entity) {
        showWaitDialog();

        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", "" + entity.getOrderId());
        // The coupon flag travels as a parameter to the single delete endpoint, whereas cancel
        // switches URLs instead.
        if (entity.getCouponOrder() != null && entity.getCouponOrder()) {
            params.put("couponOrder", "true");
        }

        if (HgdApi.getRequestInstance().requestDataNew(mStringCallbackOrderDel, params, AppConstants.order_delete, "true")) {
            hideWaitDialog();
        }
    }

    /**
     * Follows the same pattern as parserOrderCancel: success reloads page 1 and leaves the wait
     * dialog to downListener, while failures hide it here.
     */
    private void parserOrderDel(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean isSuccess = jsonObject.getBoolean("success");
            if (isSuccess) {
                UIUtil.showToast("删除订单成功");
                mIntPage = 1;
                requestData(downListener, mIntPage);
            } else {
                hideWaitDialog();

                String message = jsonObject.getString("message");
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                } else {
                    UIUtil.showToast("删除订单失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideWaitDialog();
            UIUtil.showToast("删除订单失败");
        }
    }

    /**
     * 确认收货
     */
    private StringCallback mStringCallbackConfirmReceive = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
        }

        @Override
        public void onResponse(String response, int id) {
            parserConfirmReceive(response);
        }
    };

    private void handleConfirmReceive(OrderCenterListBean entity) {
        showWaitDialog();

        HashMap<String, String> params = new HashMap<>();
        // Only the order id is sent; coupon orders use the same confirm endpoint.
        params.put("orderId", "" + entity.getOrderId());

        if (HgdApi.getRequestInstance().requestDataNew(mStringCallbackConfirmReceive, params, AppConstants.confirm_receive, "true")) {
            hideWaitDialog();
        }
    }

    /**
     * On success the reload shows the order in its new state, and the wait dialog closes when
     * downListener receives that reload.
     */
    private void parserConfirmReceive(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean isSuccess = jsonObject.getBoolean("success");
            if (isSuccess) {
                UIUtil.showToast("确认收货成功");
                mIntPage = 1;
                requestData(downListener, mIntPage);
            } else {
                hideWaitDialog();
                String message = jsonObject.getString("message");
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                } else {
                    UIUtil.showToast("确认收货失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideWaitDialog();
            UIUtil.showToast("确认收货失败");
        }
    }

    /**
     * Uses EventBus's default posting thread, so the view updates here depend on the event being
     * posted from the main thread.
     */
    @Subscribe
    public void onMessageEvent(OrderEvent event) {
        // Only events with position 0 reload this list; the list is scrolled to the top first so
        // the refreshed first page is in view.
        if (event.position == 0) {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            mIntPage = 1;
            CommonMethod.MoveToPosition(mManager, mRvMain, 0);
            requestData(downListener, mIntPage);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated, so the bus stops delivering events to
        // a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Adds a top gap above each order card: 5dp for the first item and 12dp for the rest,
     * converted to pixels with the stored context.
     */
    public class MainItemDecoration extends RecyclerView.ItemDecoration {

        private Context mContext;

        public MainItemDecoration(Context context) {
            this.mContext = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // getChildAdapterPosition returns NO_POSITION (-1) for a view being removed, so such a
            // view gets the 12dp gap.
            int itemPosition = parent.getChildAdapterPosition(view);

            if (itemPosition == 0) {
                outRect.top = DensityUtils.dip2px(mContext, 5);
            } else {
                outRect.top = DensityUtils.dip2px(mContext, 12);
            }
        }

    }

}
