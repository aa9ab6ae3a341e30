/*
 * Shows a paged list of bargain activities from "/api/v4/bargain/activity/list", always requested
 * with status "1". It reloads from page 1 on first display, on a tap of the empty layout, on
 * pull-to-refresh and on any String event from the default EventBus. Reloads go through
 * downListener and replace the list, while load-more goes through upListener and appends. Both
 * callbacks end in parserListData, which uses the MODE to choose between swapping and appending
 * and between reporting failure on the empty layout or on the adapter's load-more footer.
 */
package com.valratia.seller.ui.market;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.dialog.NewCommonDialog;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.SellerCutGoodsListAdapter;
import com.valratia.seller.bean.SellerCutActivityBean;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.view.EmptyLayout;
import com.valratia.view.recyclerview.RecycleViewDivider;
import com.valratia.view.wrecycleview.WRecyclerView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 销售中商品列表
 */
public class SellerCutGoodsSoldFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "SellerCutGoodsSoldFragment";

    private EmptyLayout mEmptyLayout;
    private WRecyclerView mRvMain;
    private TextView mTvAddGoods;
    /**
     * Number of the last page successfully shown. A reload resets it to 1 and each non-empty
     * load-more raises it by one, so the next load-more asks for mIntPage + 1.
     */
    private int mIntPage = 1;

    private SellerCutGoodsListAdapter mSellerCutGoodsListAdapter;

    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            // A failed reload shows the network-error state even if older items are still in the
            // adapter; tapping that layout retries from page 1.
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            //获取数据
            parserListData(response, MODE.DOWN);
        }
    };

    /**
     * Load-more path. A network error stops the refresh and load-more indicators, marks the
     * adapter's load-more as failed and leaves the list and page number as they were.
     */
    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            if (mSellerCutGoodsListAdapter != null) {
                mSellerCutGoodsListAdapter.loadMoreFail();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            //获取数据
            parserListData(response, MODE.UP);

        }
    };


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cut_goods_common, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus throws if the same subscriber is registered twice, so the check keeps a
        // repeated onActivityCreated from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(getView());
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
        mRvMain.addItemDecoration(new RecycleViewDivider(getMyActivity(), LinearLayoutManager.VERTICAL,
                DensityUtils.dip2px(getMyActivity(), 1), Color.parseColor("#FFEFEFEF")));
        mSellerCutGoodsListAdapter = new SellerCutGoodsListAdapter(getActivity(), this, null);
        mRvMain.setAdapter(mSellerCutGoodsListAdapter);

        // Posting defers the first request until the current main-thread work, including
        // initListener, has finished, so the request starts with the adapter and listeners in
        // place.
        new Handler().post(() -> {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            mIntPage = 1;
            requestData(downListener, mIntPage);
        });
    }

    private void initListener() {
        mTvAddGoods.setOnClickListener(this);

        mEmptyLayout.setOnLayoutClickListener(view -> {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            mIntPage = 1;
            requestData(downListener, mIntPage);
        });

        mRvMain.setXRecyclerViewListener(() -> {
            mIntPage = 1;
            requestData(downListener, mIntPage);
        });

        // Asks for the page after the last one shown but leaves mIntPage alone. It only advances
        // in parserListData once that page returns items, so a failed or empty load-more retries
        // the same page.
        mSellerCutGoodsListAdapter.setOnLoadMoreListener(() -> requestData(upListener, mIntPage + 1));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add_goods:
                openPage("seller_cut_add_price", null, false);
                break;

            default:
                break;
        }
    }

    /**
     * 获取数据
     */
    private void requestData(StringCallback callback, int intPage) {
        // Values are sent as strings; refresh passes page 1 and load-more passes mIntPage + 1.
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + intPage);
        params.put("status", "1");
        HgdApi.getRequestInstance().requestDataNew(callback, params, "/api/v4/bargain/activity/list", "normal");
    }

    /**
     * @param response 全局通用json,只是拆开其中的list部分
     */
    private void parserListData(String response, MODE mode) {
        try {
            // Expects a JSON object with a boolean "success" and an "items" array. A missing key
            // or bad JSON throws into the catch, which fails the request the same way as success
            // == false.
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getBoolean("success")) {
                // Hidden before the mode check so any successful response clears the loading or
                // error overlay; the DOWN branch may then show NODATA.
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                Gson gson = new Gson();
                Type type = new TypeToken<List<SellerCutActivityBean>>() {
                }.getType();
                List<SellerCutActivityBean> list = gson.fromJson(jsonObject.getString("items"), type);
                if (mode == MODE.DOWN) {
                    // Resetting here as well as before the request puts the counter back to 1 even
                    // if a load-more advanced it while the refresh was in flight.
                    mIntPage = 1;
                    mSellerCutGoodsListAdapter.setNewData(list);
                    if (null == list || list.size() <= 0) {
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    }
                } else if (mode == MODE.UP) {
                    // Example: pages 1 and 2 are shown, so mIntPage is 2 and page 3 is requested.
                    // An empty page 3 ends load-more with mIntPage still 2, while a non-empty one
                    // appends and sets it to 3.
                    if (null == list || list.size() <= 0) {
                        mSellerCutGoodsListAdapter.loadMoreEnd();
                        return;
                    } else {
                        mIntPage = mIntPage + 1;
                        mSellerCutGoodsListAdapter.addData(list);
                        mSellerCutGoodsListAdapter.loadMoreComplete();
                    }
                }
            } else {
                // The failure is shown as a full-screen error for a reload and on the footer for a
                // load-more.
                if (mode == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    mSellerCutGoodsListAdapter.loadMoreFail();
                }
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

    private void showCommonDialog(String title, String content, String leftBtnName, String rightBtnName) {
        NewCommonDialog newCommonDialog = new NewCommonDialog(getMyActivity(), title, content, leftBtnName, rightBtnName);
        newCommonDialog.setCancelable(true);
        newCommonDialog.setCanceledOnTouchOutside(true);
        newCommonDialog.show();
        newCommonDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int which) {
            }
        });
    }

    //接收来自eventbus的消息，进行刷新操作
    @Subscribe
    public void onMessageEvent(String message) {
        // The message content is ignored: any String posted to the default EventBus reloads from
        // page 1.
        LoggerUtil.d(TAG, "正在进行刷新");
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        mIntPage = 1;
        requestData(downListener, mIntPage);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated so the bus stops calling this fragment
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
