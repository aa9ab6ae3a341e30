/*
 * Shows a paged list of orders waiting to be evaluated, loaded from the order-list endpoint with
 * the status "unevaluate". Startup binds the views, posts a page-1 request and wires the
 * listeners. Pull-to-refresh, a tap on the empty layout and an OrderEvent with position 4 reload
 * page 1 through downListener, while load-more asks for mIntPage+1 through upListener. Both
 * callbacks hand the body to parserListData. It replaces or appends mDataArrayList, moves mIntPage
 * forward only when a later page brings items, and updates the adapter and the empty layout. Each
 * order row holds a nested goods list and buttons that open the order detail, shop, logistics and
 * evaluation pages.
 */
package com.valratia.user.ui.order;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class OrderWaitEvaluateFragment extends BaseFragment {
    private RecyclerRefreshLayout mSrlMain;
    private RecyclerView mRvMain;
    private OrderWaitEvaluateAdapter mOrderWaitEvaluateAdapter;
    private EmptyLayout mEmptyLayout;
    /**
     * Rows gathered across all loaded pages; the same list instance is handed to the adapter on
     * every update.
     */
    private List<OrderCenterListBean> mDataArrayList = new ArrayList<>();
    /**
     * Last page that was loaded. Load-more asks for mIntPage+1 but only parserListData raises it,
     * and only on a non-empty result, so a failed or empty load-more asks for the same page again
     * next time.
     */
    private int mIntPage = 1;
    private LinearLayoutManager mManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View root = inflater.inflate(R.layout.fragment_order_wait_evaluate, null);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The check avoids a second register call for this subscriber, which EventBus rejects with
        // an exception.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // Must run before initData and initListener, because both use the view fields set here.
        initView(getView());
        initData();
        initListener();
    }

    private void initView(View v){
        mSrlMain = (RecyclerRefreshLayout) v.findViewById(R.id.sv_main);
        mRvMain = (RecyclerView)v.findViewById(R.id.rv_main);
        mManager = new LinearLayoutManager(getMyActivity());
        mRvMain.setLayoutManager(mManager);
        mRvMain.setNestedScrollingEnabled(false);
        mRvMain.addItemDecoration(new MainItemDecoration(getMyActivity()));
        mEmptyLayout = (EmptyLayout)v.findViewById(R.id.view_empty_layout);
    }


    private void initData(){
        // The adapter starts with no list; rows arrive later through updata once the first
        // response is parsed.
        mOrderWaitEvaluateAdapter = new OrderWaitEvaluateAdapter(getMyActivity(),null);
        mRvMain.setAdapter(mOrderWaitEvaluateAdapter);
        // Posting defers the first request to a later pass of the UI thread's message queue, after
        // the refresh layout has been attached.
        mSrlMain.post(new Runnable() {
            @Override
            public void run() {
                mIntPage = 1;
                requestData(downListener,mIntPage);
            }
        });

    }

    private void initListener(){
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the empty layout to its loading state before the retry starts.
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
                // Leaves mIntPage alone here; it is raised only after the next page has parsed
                // with items.
                requestData(upListener, mIntPage+1);
            }
        });
    }

    /**
     * Callback for page-1 loads. A network error stops the spinner and puts the empty layout into
     * its error state.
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
        public void onResponse(String s, int id) {
            hideWaitDialog();
            if (mSrlMain != null) {
                mSrlMain.onComplete();
            }
            //解析是否有数据
            parserListData(s,MODE.DOWN);
        }
    };

    /**
     * Callback for load-more. A failure only stops the spinner, so the rows already loaded stay on
     * screen.
     */
    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (mSrlMain != null) {
                mSrlMain.onComplete();
            }
        }

        @Override
        public void onResponse(String s, int id) {
            if (mSrlMain != null) {
                mSrlMain.onComplete();
            }
            parserListData(s,MODE.UP);
        }
    };

    //同步远程数据
    private void requestData(StringCallback strCallback, int pages) {
        // The page number is sent as decimal text, so page 2 is sent as "2".
        HashMap<String, String> params = new HashMap<>();
        params.put("orderStatus","unevaluate");
        params.put("page", pages + "");
        HgdApi.getRequestInstance().requestDataNew(strCallback, params, AppConstants.order_list_new, "normal");
    }

    /**
     * Expects a JSON object with a boolean "success" and, when that is true, an "items" array of
     * orders. The mode decides whether the rows are replaced or appended, and how failures are
     * shown.
     */
    private void parserListData(String s,MODE mode){
        try {
            final JSONObject jsonObject = new JSONObject(s);
            boolean isSuccess = jsonObject.getBoolean("success");
            final Gson gson = new Gson();
            if (isSuccess){
                // Gson turns the "items" text into beans; the list may come back null, which is
                // checked before the rows are added.
                List<OrderCenterListBean> list = gson.fromJson(jsonObject.getString("items"), new TypeToken<List<OrderCenterListBean>>() {
                }.getType());
                // Example: 10 rows are shown from page 1. A DOWN result clears them and shows only
                // the new page. An UP result with 10 items makes mIntPage 2 and shows 20 rows. An
                // empty UP result shows a toast and leaves mIntPage at 1.
                if (mode == MODE.DOWN){
                    mIntPage = 1 ;
                    mDataArrayList.clear();
                }else if(mode == MODE.UP){
                    if (list != null && list.size() > 0){
                        mIntPage++ ;
                    }else{
                        UIUtil.showToast(getMyActivity(),"暂无更多数据");
                    }
                }
                if (list != null)mDataArrayList.addAll(list);
                mOrderWaitEvaluateAdapter.updata(mDataArrayList);
                //数据无空处理
                if (mDataArrayList != null && mDataArrayList.size() > 0){
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                }else{
                    mEmptyLayout.setErrorType(12);
                }

            }else{
                // When "success" is false, only a page-1 load shows the error layout; after a
                // failed load-more the current rows stay.
                if(mode == MODE.DOWN)
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                CommonMethod.handleApiException(getActivity(), jsonObject, "未知错误");
            }
        } catch (Exception e) {
            // A malformed body or a missing "success" or "items" key ends up here. A page-1 load
            // shows the error layout, while load-more only shows a toast.
            e.printStackTrace();
            if(mode == MODE.DOWN)
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            else
                UIUtil.showToast(getActivity(), "获取数据失败");
        }
    }

    /**
     * Binds one order card per row and builds a nested RecyclerView for that order's goods.
     */
    public class OrderWaitEvaluateAdapter extends CommonAdapter<OrderCenterListBean> {
        private final static String TAG = "OrderWaitEvaluateAdapter";

        public OrderWaitEvaluateAdapter(Context context, List<OrderCenterListBean> dataArrayList) {
            super(context, R.layout.item_order_wait_evaluate, dataArrayList);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder holder = super.onCreateViewHolder(parent, viewType);
            return holder;
        }

        @Override
        public void convert(ViewHolder holder, final OrderCenterListBean item, final int position) {
            holder.setText(R.id.tv_shop_name,item.getShopName());
            holder.setText(R.id.tv_num,""+item.getTotalGoods());
            // The pay price is parsed to a double and formatted by Arith, with a yuan sign in
            // front.
            holder.setText(R.id.tv_price,"¥"+ Arith.doubleToString(Double.valueOf(item.getPayPrice())));
            // The logistics button shows only when the delivery type equals 1 and the express
            // state is true; a null in either hides it. Every branch sets the visibility because
            // recycled holders keep the state of the row they showed before.
            if (item.getDeliverType() != null && item.getDeliverType().equals(1)){
                if (item.getExpressState() != null && item.getExpressState()){
                    holder.getView(R.id.tv_view_logistics).setVisibility(View.VISIBLE);
                }else{
                    holder.getView(R.id.tv_view_logistics).setVisibility(View.GONE);
                }
            }else{
                holder.getView(R.id.tv_view_logistics).setVisibility(View.GONE);
            }
            RecyclerView rv = (RecyclerView) holder.getView(R.id.rv_main);
            final Context context = rv.getContext();
            rv.setNestedScrollingEnabled(false);
            rv.setLayoutManager(new LinearLayoutManager(context));
            // Recycled holders reuse the inner RecyclerView, so the divider is added only once
            // instead of piling up on each rebind.
            if (rv.getItemDecorationCount() == 0)
                rv.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.VERTICAL, DensityUtils.dip2px(context,2f), Color.parseColor("#ffffff")));
            // A fresh goods adapter is made on each bind, so the inner list always shows this
            // order's goods.
            final OrderCenterGoodsAdapter orderCenterGoodsAdapter = new OrderCenterGoodsAdapter(context,item.getGoodsInfo());
            rv.setAdapter(orderCenterGoodsAdapter);
            orderCenterGoodsAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    Bundle bundle=new Bundle() ;
                    bundle.putString("orderStatus","unevaluate");
                    bundle.putString("orderId",""+item.getOrderId());
                    openPage("order_detail_common",bundle,false) ;
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            myViewClick(holder, item, position);
        }

        /**
         * Sets the card's click targets. The content area opens the shop by shopId. The logistics
         * button opens a web page for the orderNo. The evaluate button logs an analytics event and
         * opens the evaluation page with the order and shop ids.
         */
        public void myViewClick(ViewHolder holder, final OrderCenterListBean item, final int position) {
            holder.setOnClickListener(R.id.ll_content, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle=new Bundle() ;
                    bundle.putLong("shopId",item.getShopId());
                    openPage("door_detail",bundle,true);
                }
            });
            holder.setOnClickListener(R.id.tv_view_logistics, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle=new Bundle() ;
                    bundle.putString("title","查看物流");
                    // The logistics URL is the app's base net URL plus a fixed path, with the
                    // order number as a query parameter.
                    bundle.putString("turn_url", AppConstants.getNetUrl() + "/logistics/index.html?orderNo=" + item.getOrderNo());
                    openPage("seller_webview_fragment", bundle, true);
                }
            });
            holder.setOnClickListener(R.id.tv_go_to_evaluate, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(getMyActivity(), "56");
                    Bundle bundle=new Bundle() ;
                    bundle.putLong("orderId",item.getOrderId());
                    bundle.putLong("shopId",item.getShopId());
                    openPage("eval_publish",bundle,true);
                }
            });
        }





    }

    /**
     * Adds 5dp above the first row and 12dp above every other row.
     */
    public class MainItemDecoration extends RecyclerView.ItemDecoration {
        private Context mContext;

        public MainItemDecoration(Context context) {
            mContext = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The first row is found by its adapter position, so the smaller gap follows the data
            // rather than the visible child.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = DensityUtils.dip2px(mContext, 5);
            } else {
                outRect.top = DensityUtils.dip2px(mContext, 12);
            }
        }
    }

    /**
     * Only events with position 4 act here: the list scrolls back to the top and page 1 is
     * reloaded. Other positions are ignored.
     */
    @Subscribe
    public void onMessageEvent(OrderEvent event){
        switch (event.position) {
            case 4:
                //评价订单列表刷新
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                mIntPage = 1 ;
                CommonMethod.MoveToPosition(mManager,mRvMain,0);
                requestData(downListener,mIntPage);
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onActivityCreated, so the destroyed fragment no longer
        // gets OrderEvents.
        EventBus.getDefault().unregister(this);
    }

}
