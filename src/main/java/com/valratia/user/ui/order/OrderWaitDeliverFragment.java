/*
 * Shows a paged list of the user's orders fetched with status "undeliver". Pull-to-refresh, the
 * empty-layout tap and an OrderEvent with position 2 each reload page 1 and replace the list.
 * Load-more asks for the page after mIntPage and appends it. Each order row hosts its own nested
 * goods list. Tapping a goods row opens the order detail page, and tapping the row content opens
 * the shop page. The EventBus subscription is registered in onActivityCreated and removed in
 * onDestroy.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class OrderWaitDeliverFragment extends BaseFragment {
    private RecyclerRefreshLayout mSrlMain;
    private RecyclerView mRvMain;
    private EmptyLayout mEmptyLayout;

    private LinearLayoutManager mManager;

    /**
     * Every order shown so far, accumulated across pages. The adapter is always updated from this
     * list, not from a single page.
     */
    private List<OrderCenterListBean> mDataArrayList = new ArrayList<>();

    private OrderWaitDeliverAdapter mOrderWaitDeliverAdapter;

    /**
     * Last page that loaded successfully. For example: page 1 is loaded and load-more requests
     * page 2. If page 2 returns 3 orders, mIntPage becomes 2 and the next load-more asks for page
     * 3. If page 3 comes back empty, mIntPage stays 2 and a no-more-data toast is shown.
     */
    private int mIntPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_wait_deliver, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The check avoids registering twice if onActivityCreated runs again, since EventBus
        // throws on a duplicate registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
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
        mOrderWaitDeliverAdapter = new OrderWaitDeliverAdapter(getMyActivity(), null);
        mRvMain.setAdapter(mOrderWaitDeliverAdapter);

        // The first page-1 request is posted through the refresh layout instead of being sent
        // inline, so it runs after the current setup pass.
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
                // The page counter is not advanced here. parserListData increments it only when
                // the requested page actually returns orders, so a failed or empty load-more can
                // be retried with the same page.
                requestData(upListener, mIntPage + 1);
            }
        });
    }

    private void requestData(StringCallback listener, int page) {
        HashMap<String, String> values = new HashMap<String, String>();
        values.put("orderStatus", "undeliver");
        values.put("page", page + "");
        HgdApi.getRequestInstance().requestDataNew(listener, values, AppConstants.order_list_new, "normal");
    }

    /**
     * Callback for page-1 loads. A network error replaces the screen with the error layout.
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
     * Callback for load-more. A network error only stops the loading indicator, so the orders
     * already shown stay visible.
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

    private void parserListData(String response, MODE mode) {
        try {
            JSONObject object = new JSONObject(response);
            boolean isSuccess = object.getBoolean("success");
            Gson gson = new Gson();
            if (isSuccess) {
                String itemsStr = object.getString("items");

                List<OrderCenterListBean> mlistData = gson.fromJson(itemsStr, new TypeToken<List<OrderCenterListBean>>() {
                }.getType());

                // DOWN discards old data before adding the fresh page. UP keeps what is held and
                // appends.
                if (mode == MODE.DOWN) {
                    mIntPage = 1;
                    mDataArrayList.clear();
                } else if (mode == MODE.UP) {
                    if (mlistData != null && mlistData.size() > 0) {
                        mIntPage++;
                    } else {
                        UIUtil.showToast(getMyActivity(), "暂无更多数据");
                    }
                }
                if (mlistData != null) {
                    mDataArrayList.addAll(mlistData);
                }
                mOrderWaitDeliverAdapter.updata(mDataArrayList);
                // The empty layout is hidden only when at least one order is held across all
                // pages.
                if (mDataArrayList != null && mDataArrayList.size() > 0) {
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                } else {
                    mEmptyLayout.setErrorType(12);
                }
            } else {
                // A failed load-more leaves the current list and layout untouched; the API error
                // handling runs in both modes.
                if (mode == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }
                CommonMethod.handleApiException(getActivity(), object, "未知错误");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mode == MODE.DOWN) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                UIUtil.showToast(getActivity(), "获取数据失败");
            }
        }

    }

    /**
     * Only position 2 triggers a reload; every other position is ignored. The list scrolls to the
     * top before page 1 is requested again.
     */
    @Subscribe
    public void onMessageEvent(OrderEvent event) {
        if (event.position == 2) {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            mIntPage = 1;
            CommonMethod.MoveToPosition(mManager, mRvMain, 0);
            requestData(downListener, mIntPage);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Inner, non-static class so its click handlers can call the fragment's openPage.
     */
    public class OrderWaitDeliverAdapter extends CommonAdapter<OrderCenterListBean> {


        private static final String TAG = "OrderWaitDeliverAdapter";

        public OrderWaitDeliverAdapter(Context context, List<OrderCenterListBean> datas) {
            super(context, R.layout.item_order_wait_deliver, datas);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void convert(ViewHolder holder, final OrderCenterListBean item, int position) {

            holder.setText(R.id.tv_shop_name, item.getShopName());
            holder.setText(R.id.tv_num, item.getTotalGoods() + "");
            holder.setText(R.id.tv_price, "¥" + Arith.doubleToString(Double.valueOf(item.getPayPrice())));

            RecyclerView rv_main = holder.getView(R.id.rv_main);
            Context context = rv_main.getContext();
            rv_main.setNestedScrollingEnabled(false);
            rv_main.setLayoutManager(new LinearLayoutManager(context));
            // Recycled holders keep their decorations, so the divider is added only once per
            // nested view; without the check, dividers would pile up on every rebind.
            if (rv_main.getItemDecorationCount() == 0) {
                rv_main.addItemDecoration(
                        new RecycleViewDivider(context, LinearLayoutManager.VERTICAL, DensityUtils.dip2px(context, 2), Color.parseColor("#ffffff")));
            }
            OrderCenterGoodsAdapter mOrderCenterGoodsAdapter = new OrderCenterGoodsAdapter(context, item.getGoodsInfo());
            rv_main.setAdapter(mOrderCenterGoodsAdapter);
            // Any goods row opens the order detail for the whole order, with the order id sent as
            // a string.
            mOrderCenterGoodsAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderStatus", "undeliver");
                    bundle.putString("orderId", item.getOrderId() + "");
                    openPage("order_detail_common", bundle, false);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });

            myViewClick(holder, item, position);
        }

        /**
         * The row content area opens the shop page for the order's shop id.
         */
        public void myViewClick(ViewHolder holder, final OrderCenterListBean item, int position) {
            holder.setOnClickListener(R.id.ll_content, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("shopId", item.getShopId());
                    openPage("door_detail", bundle, true);
                }
            });
        }
    }

    /**
     * Adds top spacing between order cards: 5dp above the first item and 12dp above every other
     * item.
     */
    public class MainItemDecoration extends RecyclerView.ItemDecoration {

        private Context mContext;

        public MainItemDecoration(Context context) {
            mContext = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = DensityUtils.dip2px(mContext, 5);
            } else {
                outRect.top = DensityUtils.dip2px(mContext, 12);
            }
        }
    }
}
