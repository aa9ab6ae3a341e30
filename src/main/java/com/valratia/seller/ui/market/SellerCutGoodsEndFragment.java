/*
 * Shows a paged list of bargain activities requested with the fixed `status` value "2", and its
 * button opens the page for adding a bargain item. First-page loads come from the initial post,
 * retry, pull-to-refresh and any String event on the default EventBus. Each of these replaces the
 * list and resets `mIntPage` to 1. Load-more requests `mIntPage + 1`, and the counter advances
 * only when that page returns items. The fragment registers with EventBus in `onActivityCreated`
 * and unregisters in `onDestroy`.
 */
package com.valratia.seller.ui.market;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.SellerCutGoodsListAdapter;
import com.valratia.seller.bean.SellerCutActivityBean;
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

public class SellerCutGoodsEndFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "SellerCutGoodsEndFragment";
    private EmptyLayout mEmptyLayout;
    private WRecyclerView mRvMain;
    /**
     * Last list page that loaded successfully. It is reset to 1 on every first-page load.
     */
    private int mIntPage = 1;
    private SellerCutGoodsListAdapter mSellerCutGoodsListAdapter;
    private TextView mTvAddGoods;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cut_goods_common, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so registration is guarded in
        // case `onActivityCreated` runs again on this instance.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        initView(getView());
        // `initData` creates the adapter that `initListener` attaches the load-more listener to,
        // so `initData` must run first.
        initData();
        initListener();
    }

    private void initView(View view) {
        mEmptyLayout = view.findViewById(R.id.view_empty_layout);
        mRvMain = view.findViewById(R.id.rv_main);
        mTvAddGoods = view.findViewById(R.id.tv_add_goods);
    }

    private void initData() {
        mRvMain.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Draws a 1dp light-grey divider between rows.
        mRvMain.addItemDecoration(new RecycleViewDivider(getMyActivity(), LinearLayoutManager.VERTICAL,
                DensityUtils.dip2px(getMyActivity(), 1f), Color.parseColor("#FFEFEFEF")));
        mSellerCutGoodsListAdapter = new SellerCutGoodsListAdapter(getActivity(), this, null);
        mRvMain.setAdapter(mSellerCutGoodsListAdapter);
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                // `mIntPage = 1` resets the counter and passes 1 as the page in a single
                // expression.
                requestData(downListener, mIntPage = 1);
            }
        });
    }

    private void initListener() {
        mTvAddGoods.setOnClickListener(this);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestData(downListener, mIntPage = 1);
            }
        });
        mRvMain.setXRecyclerViewListener(new WRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                requestData(downListener, mIntPage = 1);
            }
        });
        mSellerCutGoodsListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The request is for the following page. `mIntPage` itself changes only in
                // `parserListData`, after a non-empty page arrives.
                requestData(upListener, mIntPage + 1);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_add_goods) {
            openPage("seller_cut_add_price", null, false);
        }
    }

    private void requestData(StringCallback callback, int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", page + "");
        // Every request in this fragment sends the same `status` filter, "2", together with the
        // page number as a string.
        params.put("status", "2");
        HgdApi.getRequestInstance().requestDataNew(callback, params, "/api/v4/bargain/activity/list", "normal");
    }

    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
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

    /**
     * A load-more network error stops the spinners, marks the load-more as failed and does not
     * change the page counter.
     */
    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            mSellerCutGoodsListAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(String response, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(response, MODE.UP);
        }
    };

    /**
     * On success, DOWN replaces the list, and UP appends or ends load-more, following the same
     * page rules as the load-more callback. When `success` is false, or on any exception, DOWN
     * shows the error layout and UP marks load-more failed.
     */
    private void parserListData(String response, MODE mode) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                String items = jsonObject.getString("items");
                List<SellerCutActivityBean> list = gson.fromJson(items, new TypeToken<List<SellerCutActivityBean>>() {}.getType());
               if (mode == MODE.DOWN) {
                    mIntPage = 1;
                    mSellerCutGoodsListAdapter.setNewData(list);
                   // The layout was hidden just above, so an empty or null first page switches it
                   // to the no-data state instead.
                   if (list == null || list.size() <= 0){
                       mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                   }
                } else if (mode == MODE.UP) {
                    if (list != null && list.size() > 0) {
                        mIntPage ++;
                        mSellerCutGoodsListAdapter.addData(list);
                        mSellerCutGoodsListAdapter.loadMoreComplete();
                    } else {
                        mSellerCutGoodsListAdapter.loadMoreEnd();
                    }
                }
            } else {
                if (mode == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    mSellerCutGoodsListAdapter.loadMoreFail();
                }
                // Lets the shared helper handle the failed API response. It is called only when
                // `success` is false, not on parse exceptions.
                CommonMethod.handleApiException(getMyActivity(), jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mode == MODE.DOWN) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                mSellerCutGoodsListAdapter.loadMoreFail();
            }
        }
    }

    /**
     * Any String posted on the default bus triggers a reload, whatever its content. With no thread
     * mode given, EventBus delivers it on the thread that posted it.
     */
    @Subscribe
    public void onMessageEvent(String message) {
        LoggerUtil.d("SellerCutGoodsEndFragment", "正在进行刷新");
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        requestData(downListener, mIntPage = 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in `onActivityCreated`, so a destroyed fragment no longer
        // receives refresh events.
        EventBus.getDefault().unregister(this);
    }
}
