/*
 * Shows a paged list of the user's unpaid orders, fetched with orderStatus "unpay", and lets each
 * one be opened, paid or cancelled. A refresh, a retry from the empty view, a successful cancel
 * and an OrderEvent with position 1 all reload page 1 through downListener; load-more asks for
 * mIntPage + 1 through upListener. Both paths feed parserListData, which updates the shared
 * mDataArrayList and mIntPage and pushes the list into the adapter. Cancelling goes from a reason
 * dialog to a cancel request, and then to a reload. A zero-pay status check chooses between the
 * zero-pay purchase and the payment-type page.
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
import com.valratia.core.app.AppContext;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.ui.pay.SellerZeroPayConfig;
import com.valratia.user.adapters.OrderCenterGoodsAdapter;
import com.valratia.user.bean.OrderCenterGoodsBean;
import com.valratia.user.bean.OrderCenterListBean;
import com.valratia.user.dialog.CancelReasonDialog;
import com.valratia.user.event.OrderEvent;
import com.valratia.user.util.BackTagConfig;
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
 * 待支付
 */

public class OrderWaitPayFragment extends BaseFragment {
    private EmptyLayout mEmptyLayout;
    private RecyclerRefreshLayout mSrlMain;
    private RecyclerView mRvMain;
    /**
     * Last page merged into mDataArrayList; parserListData moves it, so a failed or empty
     * load-more leaves it unchanged.
     */
    private int mIntPage = 1;
    /**
     * The single list the adapter shows; reloads clear it and load-more appends to it.
     */
    private List<OrderCenterListBean> mDataArrayList = new ArrayList<>();
    private OrderWaitPayAdapter mOrderWaitPayAdapter;

    private String mStrOrderNo; // 订单号（用于零支付）
    private String mStrOrderId; // 订单id（用于零支付）
    private Double mDoubleTotalPrice; // 订单总价（用于零支付）
    private LinearLayoutManager mManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_wait_pay, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so the check keeps a re-created
        // activity from failing here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Views must be found before initData and initListener, which use mRvMain, mSrlMain and
        // mEmptyLayout.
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
        // The adapter starts with no data; parserListData fills it later through updata.
        mOrderWaitPayAdapter = new OrderWaitPayAdapter(getMyActivity(),null);
        mRvMain.setAdapter(mOrderWaitPayAdapter);
        // Posting defers the first load until the refresh layout's message queue runs it, after
        // setup has finished.
        mSrlMain.post(new Runnable() {
            @Override
            public void run() {
                mIntPage = 1;
                requestData(downListener,mIntPage);
            }
        });

    }

    private void initListener(){
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                mIntPage = 1;
                requestData(downListener,mIntPage);
            }
        });

        mSrlMain.setSuperRefreshLayoutListener(new RecyclerRefreshLayout.SuperRefreshLayoutListener() {

            @Override
            public void onRefreshing() {

                mIntPage = 1;
                requestData(downListener,mIntPage);
            }

            @Override
            public void onLoadMore() {
                // The page number is only advanced in parserListData once the next page actually
                // returns items, so a failed load-more retries the same page.
                requestData(upListener,mIntPage+1);
            }
        });
    }



    public class MainItemDecoration extends RecyclerView.ItemDecoration {
        private Context mContext;

        public MainItemDecoration(Context context) {
            mContext = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            // The first row gets a 5dp top gap and every later row a 12dp gap, which acts as the
            // space between order cards.
            if (parent.getChildAdapterPosition(view) == 0) {
                //第一个条目
                outRect.top = DensityUtils.dip2px(mContext, 5f);
            } else {
                int dividerHeight = DensityUtils.dip2px(mContext, 12f);
                outRect.top = dividerHeight;
            }

        }
    }


    private void requestData(StringCallback stringCallback,int page){
        HashMap<String,String> mapParams =  new HashMap<>();
        mapParams.put("orderStatus","unpay");
        // The API expects the page as a string, e.g. "2".
        mapParams.put("page",""+page);
        HgdApi.getRequestInstance().requestDataNew(stringCallback,mapParams, AppConstants.order_list_new, "normal");
    }

    private void parserListData(String response,MODE mode){
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if(success){
                // A JSON null for "items" gives a null list, which the checks below treat as no
                // rows; a missing "items" key throws and lands in the catch.
                List<OrderCenterListBean> list = gson.fromJson(jsonObject.getString("items"),new TypeToken<List<OrderCenterListBean>>(){}.getType());
                // A reload (DOWN) resets to page 1 and drops old rows before the new ones are
                // added. A load-more (UP) only counts the page if it brought rows. For example,
                // with mIntPage at 2, a load-more asks for 3; ten items move mIntPage to 3, while
                // an empty reply keeps it at 2 and shows a toast.
                if (mode == MODE.DOWN) {
                    mIntPage = 1;
                    mDataArrayList.clear();
                } else if (mode == MODE.UP) {
                    if (list!=null && list.size() > 0) {
                        mIntPage++;
                    } else {
                        UIUtil.showToast(getMyActivity(),"暂无更多数据");
                    }
                }
                if (list != null) {
                    mDataArrayList.addAll(list);
                }

                mOrderWaitPayAdapter.updata(mDataArrayList);

                // With no rows the empty view is shown with code 12; otherwise it is hidden.
                if(mDataArrayList != null && mDataArrayList.size() > 0){
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                }else{
                    mEmptyLayout.setErrorType(12);
                }

            }else{
                // A failed reload replaces the list area with the network error view, while a
                // failed load-more keeps the rows already shown; both hand the JSON to
                // handleApiException with a fallback text.
                if (mode == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }
                CommonMethod.handleApiException(getActivity(),jsonObject,"未知错误");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Unparseable responses follow the same split: an error view for a reload, a toast for
            // a load-more.
            if (mode == MODE.DOWN) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                UIUtil.showToast(getActivity(), "获取数据失败");
            }
        }
    }

    /**
     * Handles page-1 loads. It stops the refresh spinner in both outcomes and also hides the wait
     * dialog left open by a cancel.
     */
    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {

            hideWaitDialog();
            if (mSrlMain != null) {
                mSrlMain.onComplete();
            }
            // A network failure on reload shows the error view; tapping it retries page 1.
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
     * Handles load-more results; on error it only stops the spinner, leaving rows and page number
     * as they were.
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
     * Binds one order card per OrderCenterListBean, with the shop name, item count, price and a
     * nested goods list, and wires the card's buttons to fragment methods.
     */
    public class OrderWaitPayAdapter extends CommonAdapter<OrderCenterListBean> {
        private static final String TAG = "OrderWaitPayAdapter";



        public OrderWaitPayAdapter(Context context, List<OrderCenterListBean> datas) {
            super(context, R.layout.item_order_wait_pay, datas);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void convert(ViewHolder holder, OrderCenterListBean bean, int position) {

            // Without a shop name the header row is made invisible but still takes up its space.
            if( TextUtils.isEmpty(bean.getShopName())){
                holder.setVisible(R.id.ll_content, View.INVISIBLE);
            }else{
                holder.setVisible(R.id.ll_content, View.VISIBLE);
                holder.setText(R.id.tv_shop_name, bean.getShopName());
            }
            List<OrderCenterGoodsBean> goods = new ArrayList<>();
            // A coupon order has no goods list, so one synthetic goods row is built from its
            // coupon info; its count and coupon amount fill the number and price fields.
            if(bean.getCouponOrder()!=null &&  bean.getCouponOrder()){
                OrderCenterGoodsBean orderCenterGoodsBean = new OrderCenterGoodsBean();
                orderCenterGoodsBean.setBuyCouponInfo(bean.getBuyCouponInfo());
                orderCenterGoodsBean.setCouponOrder(true);
                goods.add(orderCenterGoodsBean);
                holder.setText(R.id.tv_num,""+bean.getBuyCouponInfo().getCnt());
                holder.setText(R.id.tv_price,"¥"+Arith.doubleToString( bean.getBuyCouponInfo().getCouponAmount() ));

            }else{
                // Normal orders show their goods, total goods count and pay price.
                goods.addAll(bean.getGoodsInfo());
                holder.setText(R.id.tv_num,""+bean.getTotalGoods());
                holder.setText(R.id.tv_price,"¥"+Arith.doubleToString(bean.getPayPrice()));
            }
            RecyclerView rvMain = holder.getView(R.id.rv_main);
            final Context context = rvMain.getContext();
            // The nested RecyclerView is reused with its recycled holder, so a fresh layout
            // manager and adapter are set on every bind.
            rvMain.setNestedScrollingEnabled(false);
            rvMain.setLayoutManager(new LinearLayoutManager(context));
            // The divider is added only on the first bind of this view; without the check each
            // rebind would stack another 2dp divider.
            if(rvMain.getItemDecorationCount() == 0) {
                rvMain.addItemDecoration(new RecycleViewDivider(
                        context, LinearLayoutManager.VERTICAL, DensityUtils.dip2px(context, 2), Color.parseColor("#ffffff")));
            }
            OrderCenterGoodsAdapter orderCenterGoodsAdapter = new OrderCenterGoodsAdapter(context,goods);
            rvMain.setAdapter(orderCenterGoodsAdapter);
            orderCenterGoodsAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Tapping any goods row opens the order detail, with the page chosen by the
                    // coupon flag, as for cancel and pay.
                    Bundle bundle = new Bundle();
                    bundle.putString("orderStatus","unpay");
                    bundle.putString("orderId",""+bean.getOrderId());

                    if(bean.getCouponOrder()!=null && bean.getCouponOrder() ){
                        openPage("swell_order_detail", bundle,false);
                    }else{
                        openPage("order_detail_common", bundle,false);
                    }

                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });

            myViewClick(holder,bean,position);

        }

        /**
         * Wires the shop header to the shop page, the pay button to payment-type selection and the
         * cancel button to the reason dialog.
         */
        public void myViewClick(ViewHolder holder, final OrderCenterListBean bean, final int position) {
            holder.setOnClickListener(R.id.ll_content, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("shopId",bean.getShopId());
                    openPage("door_detail", bundle,true);
                }
            });



            holder.setOnClickListener(R.id.tv_pay, v -> {
                Bundle bundle = new Bundle();
                // The price is sent as the text from Arith.doubleToString, with order number and
                // id also as strings.
                bundle.putString("totalPrice",""+ Arith.doubleToString( bean.getPayPrice() ));
                bundle.putString("orderNo",""+ bean.getOrderNo() );
                bundle.putString("orderId",""+ bean.getOrderId() );
                // BACK_DIRECT here, while the zero-pay check path sends BACK_INDIRECT.
                bundle.putInt("backTag", BackTagConfig.BACK_DIRECT);

                // The source tag is read from the list entry at the bound position rather than
                // from bean; coupon orders are tagged swell_order.
                if(mDataArrayList.get(position).getCouponOrder()!=null && mDataArrayList.get(position).getCouponOrder()){
                    bundle.putString("isFrom","swell_order");
                }else{
                    bundle.putString("isFrom","user_order");
                }

                openPage("select_pay_type", bundle,false);
            });


            holder.setOnClickListener(R.id.tv_cancel_order, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showCartDelDialog(AppContext.getAppContext().getString(R.string.order_cancel),bean,1);

                }
            });
        }




    }


    private void showCartDelDialog(String title, final OrderCenterListBean bean, final int tag){
        // Opens the reason dialog. Its callback hands back the chosen reason as an Object that is
        // cast to String, and an empty or null reason sends no cancel request.
        CancelReasonDialog cancelReasonDialog = new CancelReasonDialog(getMyActivity(), "");
        cancelReasonDialog.setCancelable(true);
        cancelReasonDialog.setCanceledOnTouchOutside(true);
        cancelReasonDialog.show();
        cancelReasonDialog.setCallBack(object -> {
            String str = (String) object;
            if(!TextUtils.isEmpty(str)){
                handleOrderCancel(bean,str);
            }
        });
    }

    /*
     * 取消订单
     */
    private void handleOrderCancel(final OrderCenterListBean bean, final String reason) {
        // The wait dialog stays up until a callback hides it; on success that happens only when
        // the reload reaches downListener.
        showWaitDialog();
        HashMap<String,String> mapParams =  new HashMap<>();
        mapParams.put("orderId", "" + bean.getOrderId());


        // The reason key is left out of the request when the text is empty.
        if(!TextUtils.isEmpty(reason)){
            mapParams.put("reason",reason);
        }
        String str = AppConstants.order_cancel;
        // Coupon orders are cancelled through their own endpoint.
        if(bean.getCouponOrder()!=null && bean.getCouponOrder() ){
            str = AppConstants.swell_order_cancel;
        }

        // When requestDataNew returns true the dialog is hidden at once; otherwise the callback
        // hides it.
        if (HgdApi.getRequestInstance().requestDataNew(mStringCallbackOrderCancel, mapParams, str,"true")) {
            hideWaitDialog();
        }
    }

    // 取消订单回调参数
    private StringCallback mStringCallbackOrderCancel = new StringCallback() {

        // Only the wait dialog is dismissed on a network error; no message is shown.
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
        }

        @Override
        public void onResponse(String response, int id) {
            parserOrderCancel(response);
        }
    };

    /*
     * 解析取消订单返回参数
     */
    private void parserOrderCancel(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            // After a successful cancel, page 1 is reloaded so the cancelled order drops out of
            // the list.
            if (success) {
                UIUtil.showToast("取消成功");
                mIntPage = 1;
                requestData(downListener,1);
            } else {
                hideWaitDialog();
                // getString throws when "message" is absent, which falls into the catch and shows
                // the generic failure toast.
                String reason = jsonObject.getString("message");
                if (!TextUtils.isEmpty(reason)) {
                    UIUtil.showToast(reason);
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

    @Subscribe
    public void onMessageEvent(OrderEvent orderEvent) {
        // Only events with position 1 refresh this list: it shows the loading view, scrolls to the
        // top, then reloads page 1.
        if(orderEvent.position == 1){
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            mIntPage = 1;
            CommonMethod.MoveToPosition(mManager, mRvMain, 0);
            requestData(downListener,mIntPage);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated so the bus does not keep delivering
        // events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    /*
     * 查询零支付状态
     */
    private void requestCheckZeroStatus() {
        // Sends mStrOrderId and mStrOrderNo as strings; a null field becomes the text "null"
        // through the concatenation.
        showWaitDialog();
        String str = AppConstants.check_zero_status;
        HashMap<String,String> mapParams =  new HashMap<>();
        mapParams.put("orderId", ""+mStrOrderId);
        mapParams.put("orderNo", ""+mStrOrderNo);
        HgdApi.getRequestInstance().requestDataNew(mScCheckZeroStatus, mapParams, str,"normal");
    }

    // 查询零支付状态回调参数
    private StringCallback mScCheckZeroStatus = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("支付失败");
        }

        @Override
        public void onResponse(String response, int id) {
            parseCheckZeroStatus(response);
        }
    };

    /*
     * 解析查询零支付状态返回参数
     */
    private void parseCheckZeroStatus(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            if (success) {
                JSONObject data = jsonObject.getJSONObject("data");
                // A missing status counts as 0 and so takes the normal payment path.
                int status = 0;
                if (data.has("status") ) {
                    status = data.getInt("status");
                }
                // Status 1 starts the zero-pay purchase for mStrOrderNo with this fragment; any
                // other status opens payment-type selection with the stored price and ids.
                if (status == 1) {
                    SellerZeroPayConfig config = new SellerZeroPayConfig();
                    config.buyNow(getMyActivity(), this, mStrOrderNo);
                } else {
                    hideWaitDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("totalPrice",""+ Arith.doubleToString( mDoubleTotalPrice));
                    bundle.putString("orderNo",""+ mStrOrderNo );
                    bundle.putString("orderId",""+ mStrOrderId );
                    bundle.putInt("backTag", BackTagConfig.BACK_INDIRECT);
                    bundle.putString("isFrom","user_order");
                    openPage("select_pay_type", bundle,false);

                }

            }  else {
                hideWaitDialog();
                CommonMethod.handleApiException(getMyActivity(), jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideWaitDialog();
        }
    }

}
