/*
 * Shows the paged list of orders requested with status "unreceipt" as cards, each with a nested
 * goods list. Pull-to-refresh, a tap on the empty layout, a successful confirm-receipt and an
 * OrderEvent with position 3 all reload page 1 through downListener, which replaces the list.
 * Load-more asks for mIntPage + 1 through upListener, which appends. Both callbacks pass the raw
 * JSON to parserListData, the only place the list and page counter change. Confirming receipt asks
 * through a dialog, posts the order id, broadcasts OrderEvent(-1) and reloads page 1. The fragment
 * registers on the default EventBus when its activity is created and unregisters in onDestroy.
 */
package com.valratia.user.ui.order;

import android.content.Context;
import android.graphics.Color;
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
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.AppContext;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.NewCommonDialog;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.adapters.OrderCenterGoodsAdapter;
import com.valratia.user.bean.OrderCenterListBean;
import com.valratia.user.event.OrderEvent;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.view.EmptyLayout;
import com.valratia.view.RecyclerRefreshLayout;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.MultiItemTypeAdapter;
import com.valratia.view.recyclerview.RecycleViewDivider;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 待收货
 */
public class OrderWaitReceiveFragment extends BaseFragment {

    private RecyclerRefreshLayout mSrlMain;
    private RecyclerView mRvMain;
    private EmptyLayout mEmptyLayout;

    private OrderWaitReceiptAdapter mOrderWaitReceiptAdapter;

    private LinearLayoutManager mManager;
    /**
     * Holds every loaded page in display order. The adapter gets this list after each parse, and
     * confirm-receipt clicks read order ids from it by adapter position.
     */
    private List<OrderCenterListBean> mDataArrayList = new ArrayList<>();
    /**
     * Last page loaded with data, counted from 1. Load-more requests mIntPage + 1, but only
     * parserListData increments it, so a failed or empty load-more leaves it unchanged and the
     * next attempt asks for the same page again.
     */
    private int mIntPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout_ attributes on the layout's root view are not
        // applied.
        return inflater.inflate(R.layout.fragment_order_wait_receive, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus throws when the same subscriber registers twice, so the check keeps a repeated
        // onActivityCreated from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Order matters: initView looks up the views that initData and initListener use, and the
        // adapter must exist before any response reaches parserListData.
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
        mRvMain.addItemDecoration(new MainItemDecoration(getMyActivity()));

        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.view_empty_layout);
    }

    private void initData() {
        // Starts with no data; parserListData supplies the list later through updata.
        mOrderWaitReceiptAdapter = new OrderWaitReceiptAdapter(getMyActivity(), null);
        mRvMain.setAdapter(mOrderWaitReceiptAdapter);

        // Posted to the refresh layout's message queue, so the first page-1 request runs after the
        // current setup has finished rather than inside onActivityCreated.
        mSrlMain.post(new Runnable() {
            @Override
            public void run() {
                mIntPage = 1;
                requestData(downListener, mIntPage);
            }
        });
    }

    private void initListener() {
        //点击空布局响应
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to the loading state before retrying from page 1.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                mIntPage = 1;
                requestData(downListener, mIntPage);
            }
        });

        mSrlMain.setSuperRefreshLayoutListener(new RecyclerRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
                mIntPage = 1;
                requestData(downListener, mIntPage);
            }

            @Override
            public void onLoadMore() {
                // Leaves mIntPage alone: with mIntPage at 2 this requests page 3, and mIntPage
                // becomes 3 only if page 3 comes back with items.
                requestData(upListener, mIntPage + 1);
            }
        });
    }

    /**
     * Callback for page-1 loads. It dismisses the wait dialog that confirm-receipt shows and ends
     * the refresh indicator before parsing. On a network failure the empty layout shows its error
     * state, and a tap on it retries.
     */
    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            if (mSrlMain != null) {
                mSrlMain.onComplete();
            }
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            if (mSrlMain != null) {
                mSrlMain.onComplete();
            }
            parserListData(response, MODE.DOWN);
        }
    };

    /**
     * Callback for load-more. A failure only ends the loading indicator and keeps the rows already
     * shown, because the empty layout is used only for page-1 failures.
     */
    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (mSrlMain != null) {
                mSrlMain.onComplete();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            if (mSrlMain != null) {
                mSrlMain.onComplete();
            }
            parserListData(response, MODE.UP);
        }
    };

    /**
     * 请求列表接口
     *
     * @param listener 下拉或上拉回调
     * @param page     页码
     */
    private void requestData(StringCallback listener, int page) {
        // Sends the fixed status "unreceipt" plus the page number as text, so page 2 is sent as
        // "2". The result arrives later on the given callback.
        HashMap<String, String> requestArgs = new HashMap<>();
        requestArgs.put("orderStatus", "unreceipt"); //订单类型
        requestArgs.put("page", page + "");

        HgdApi.getRequestInstance().requestDataNew(listener, requestArgs, AppConstants.order_list_new, "normal");
    }

    /**
     * 解析列表数据
     *
     * @param result
     */
    private void parserListData(String result, MODE mode) {
        // Expects a boolean "success" and, on success, an "items" JSON array that Gson decodes
        // into beans. A missing key makes getBoolean or getString throw, which the catch below
        // handles.
        try {
            JSONObject response = new JSONObject(result);
            boolean success = response.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                String items = response.getString("items");
                List<OrderCenterListBean> orderCenterListBeanList = gson.fromJson(items, new TypeToken<List<OrderCenterListBean>>() {
                }.getType());

                // DOWN drops everything loaded so far, so the new page 1 replaces the list. UP
                // keeps the list and advances the page counter only when the page has at least one
                // item; otherwise it tells the user there is no more data.
                if(mode == MODE.DOWN){ //下拉
                    mIntPage = 1;
                    mDataArrayList.clear();
                } else if(mode == MODE.UP){
                    if (orderCenterListBeanList != null && orderCenterListBeanList.size() > 0) {
                        mIntPage++;
                    } else {
                        UIUtil.showToast(getMyActivity(), "暂无更多数据");
                    }
                }

                // An "items" value of JSON null decodes to null and adds nothing.
                if (orderCenterListBeanList != null) {
                    mDataArrayList.addAll(orderCenterListBeanList);
                }

                // Passes the whole accumulated list every time, after a replace as well as after
                // an append.
                mOrderWaitReceiptAdapter.updata(mDataArrayList);

                // The empty state is decided from the accumulated list, so an empty load-more page
                // still hides the empty layout when earlier rows exist.
                if (mDataArrayList != null && mDataArrayList.size() > 0) {
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                } else {
                    mEmptyLayout.setErrorType(12);
                }

            } else {
                // Only a page-1 failure switches to the error layout, so a load-more failure keeps
                // the existing rows. The server's error is reported through handleApiException in
                // both modes.
                if(mode == MODE.DOWN){
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }
                CommonMethod.handleApiException(getActivity(), response, "未知错误");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // JSON or Gson failures land here. Page 1 shows the error layout, while load-more
            // shows a toast and keeps its rows.
            if(mode == MODE.DOWN){
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                UIUtil.showToast(getActivity(), "获取数据失败");
            }
        }
    }

    /**
     * Callback for the confirm-receipt request. A network error only dismisses the wait dialog. On
     * success the dialog stays up until the page-1 reload reaches downListener, which closes it;
     * the failure branches in parserConfirmReceive close it themselves.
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

    private void handleConfirmReceive(String orderId) {
        showWaitDialog();

        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("orderId", orderId);

        if (HgdApi.getRequestInstance().requestDataNew(mStringCallbackConfirmReceive, paramMap, AppConstants.confirm_receive, "true")) {
            hideWaitDialog();
        }
    }

    private void parserConfirmReceive(String response) {
        try {
            JSONObject jsonObj = new JSONObject(response);
            // OrderEvent(-1) reaches every registered subscriber. This fragment ignores it,
            // because onMessageEvent reacts only to position 3, and instead reloads itself
            // directly from page 1.
            if (jsonObj.getBoolean("success")) {
                UIUtil.showToast("确认收货成功");
                EventBus.getDefault().post(new OrderEvent(-1));

                mIntPage = 1;
                requestData(downListener, 1); //刷新代收货
            } else {
                hideWaitDialog();
                // getString throws if "message" is absent. The catch then shows the generic
                // failure toast.
                String com_error = jsonObj.getString("message");
                if (! TextUtils.isEmpty(com_error)) {
                    UIUtil.showToast(com_error);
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
     * Inner, non-static adapter for the order cards, so its click handlers can reach the
     * fragment's list, dialogs and page navigation.
     */
    public class OrderWaitReceiptAdapter extends CommonAdapter<OrderCenterListBean> {
        private final static String TAG = "OrderWaitReceiptAdapter";

        public OrderWaitReceiptAdapter(Context context, List<OrderCenterListBean> data) {
            super(context, R.layout.item_order_wait_receive, data);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void convert(ViewHolder holder, OrderCenterListBean orderCenterListBean, int position) {
            holder.setText(R.id.tv_shop_name, orderCenterListBean.getShopName());
            holder.setText(R.id.tv_num, orderCenterListBean.getTotalGoods() + "");
            holder.setText(R.id.tv_price, "¥" + Arith.doubleToString(Double.valueOf(orderCenterListBean.getPayPrice())) );

            RecyclerView rvMain = (RecyclerView) holder.getView(R.id.rv_main);
            Context context = rvMain.getContext();
            rvMain.setNestedScrollingEnabled(false);
            // A new layout manager and goods adapter are set on every bind because holders are
            // reused for other orders. The divider is added only when none exists; otherwise each
            // rebind would stack another one.
            rvMain.setLayoutManager(new LinearLayoutManager(context));

            if (rvMain.getItemDecorationCount() == 0) {
                rvMain.addItemDecoration(new RecycleViewDivider(context, 1,
                        DensityUtils.dip2px(context, 2.0F), Color.parseColor("#ffffff")));
            }

            OrderCenterGoodsAdapter orderCenterGoodsAdapter = new OrderCenterGoodsAdapter(context, orderCenterListBean.getGoodsInfo());
            rvMain.setAdapter(orderCenterGoodsAdapter);

            // Tapping any goods row opens the common order detail page for this card's order,
            // passing status "unreceipt" and the order id as a string.
            orderCenterGoodsAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderStatus", "unreceipt");
                    bundle.putString("orderId", orderCenterListBean.getOrderId() + "");
                    openPage("order_detail_common", bundle, false);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });

            // The logistics button is hidden when the deliver type equals 2 or expressState is
            // explicitly false; a null value in either field does not hide it. For example,
            // deliver type 2 hides it, while deliver type 1 with a null expressState shows it.
            if ((orderCenterListBean.getDeliverType() != null && orderCenterListBean.getDeliverType().equals(2))
                    || (orderCenterListBean.getExpressState() != null && !orderCenterListBean.getExpressState())) {
                holder.setVisible(R.id.tv_view_logistics, false);
            } else {
                holder.setVisible(R.id.tv_view_logistics, true);
            }

            // Click handlers are bound again on every bind so that they capture the order now
            // shown in this holder.
            myViewClick(holder, orderCenterListBean, position);
        }

        public void myViewClick(ViewHolder holder, final OrderCenterListBean item, final int position) {
            // Tapping the card body opens the shop page for this order's shop id.
            holder.setOnClickListener(R.id.ll_content, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("shopId", item.getShopId());
                    openPage("door_detail", bundle, true);
                }
            });

            holder.setOnClickListener(R.id.tv_view_logistics, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "查看物流");
                    // The logistics page URL is the network base URL plus the logistics path, with
                    // the order number as the orderNo query parameter.
                    bundle.putString("turn_url", AppConstants.getNetUrl() + "/logistics/index.html?orderNo=" + item.getOrderNo());
                    openPage("seller_webview_fragment", bundle, true);
                }
            });

            holder.setOnClickListener(R.id.tv_confirm_receipt, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String message = AppContext.getAppContext().getString(R.string.order_confirm);
                    // Reads the order id from the fragment's list at the bound position and asks
                    // for confirmation before anything is sent.
                    showCommonDialog(message, mDataArrayList.get(position).getOrderId() + "");
                }
            });
        }

        /**
         * The dialog closes on back or an outside touch. Only callback type 1, the confirm choice,
         * starts the confirm-receipt request; any other type does nothing.
         */
        private void showCommonDialog(String msg, final String orderId) {
            NewCommonDialog newCommonDialog = new NewCommonDialog(getMyActivity(),msg);
            newCommonDialog.setCancelable(true);
            newCommonDialog.setCanceledOnTouchOutside(true);
            newCommonDialog.show();
            newCommonDialog.setCallBack(new CommonCallBack() {
                @Override
                public void callBack(int type) {
                    if(type == 1){// 确定
                        handleConfirmReceive(orderId);
                    }
                }
            });
        }
    }

    @Subscribe
    public void onMessageEvent(OrderEvent event) {
        // Only position 3 triggers a reload, which shows the loading layout, scrolls back to the
        // first row and requests page 1. Other positions are ignored, including the -1 this
        // fragment posts itself.
        if(event.position == 3){ //刷新代收货
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            mIntPage = 1;
            CommonMethod.MoveToPosition(mManager, mRvMain, 0);
            requestData(downListener, mIntPage);
        }
    }

    public class MainItemDecoration extends RecyclerView.ItemDecoration {
        private Context mContext;

        public MainItemDecoration(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Puts 5dp above the first card and 12dp above every other card. A view with no
            // adapter position gets -1 here and so also gets 12dp.
            int position = parent.getChildAdapterPosition(view);
            if (position == 0) {
                outRect.top = DensityUtils.dip2px(mContext, 5.0F);
            } else {
                outRect.top = DensityUtils.dip2px(mContext, 12.0F);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onActivityCreated, so the bus stops delivering events to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

}
