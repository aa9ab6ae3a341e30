/*
 * Shows the shop's three rating scores above a paged list of rating entries. The scores come from
 * evaluateShopInfo and are answered through mHandlerSafe. The list pages come from a request to
 * the rating-list endpoint, answered through downListener for page 1 or upListener for the next
 * page, and both listeners pass the response to parserListData. First load, pull-to-refresh and
 * empty-layout retry each send the score request and reload page 1 together, and the two replies
 * are handled separately in whatever order they arrive.
 */
package com.valratia.seller.ui.sale;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.handler.HandlerSafe;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.SellerShopScoreAdapter;
import com.valratia.seller.bean.EvaluateShopInfoBean;
import com.valratia.seller.bean.EvaluateShopScoreBean;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.view.EmptyLayout;
import com.valratia.view.recyclerview.RecycleViewDivider;
import com.valratia.view.wrecycleview.WRecyclerView;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * @描述: 门店评级
 */

public class SellerShopScoreFragment extends BaseFragment implements View.OnClickListener {

    private final static String TAG = "SellerShopScoreFragment";

    private TextView mTvServiceScore, mTvDeliverScore, mTvRepairScore;
    private EmptyLayout mEmptyLayout;
    private WRecyclerView mRvMain;

    private SellerShopScoreAdapter mSellerShopScoreAdapter;
    /**
     * Number of the last loaded page. Every reload sets it to 1, and a successful non-empty next
     * page increments it. An empty or failed next page leaves it unchanged.
     */
    private int mIntPage;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.seller_fragment_shop_score, null);
        return view;
    }

    /**
     * 在Fragment中：onActivityCreated():当Activity完成onCreate()时调用
     * 通常在这里完成Fragment的数据的初始化与UI部分的还原
     *
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData must run before initListener, because the load-more listener is set on
        // mSellerShopScoreAdapter, which initData creates.
        initView(getView());
        initData();
        initListener();
    }

    private void initView(View view) {
        mTvServiceScore = view.findViewById(R.id.tv_service_score);
        mTvDeliverScore = view.findViewById(R.id.tv_deliver_score);
        mTvRepairScore = view.findViewById(R.id.tv_repair_score);
        mEmptyLayout = view.findViewById(R.id.view_empty_layout);
        mRvMain = view.findViewById(R.id.rv_main);
    }

    private void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvMain.setLayoutManager(layoutManager);
        // Puts a light-grey divider between rows, 5dp converted to pixels for the screen density.
        mRvMain.addItemDecoration(new RecycleViewDivider(getMyActivity(), LinearLayoutManager.VERTICAL, DensityUtils.dip2px(getMyActivity(), 5.0F), Color.parseColor("#FFF2F2F2")));

        // The adapter starts with null data; rows arrive later through setNewData or addData in
        // parserListData.
        mSellerShopScoreAdapter = new SellerShopScoreAdapter(getActivity(), SellerShopScoreFragment.this, null);
        mRvMain.setAdapter(mSellerShopScoreAdapter);

        // The score request and page 1 go out together, and neither waits for the other.
        HgdApi.getRequestInstance().evaluateShopInfo(mHandlerSafe);//门店评级信息
        mIntPage = 1;
        requestListData(downListener, mIntPage);
    }

    private void initListener() {
        mRvMain.setXRecyclerViewListener(new WRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                HgdApi.getRequestInstance().evaluateShopInfo(mHandlerSafe);//门店评级信息
                mIntPage = 1;
                requestListData(downListener, mIntPage);
            }
        });

        mSellerShopScoreAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the page after the last loaded one without changing mIntPage. For
                // example, with mIntPage at 3, page 4 is requested; if it fails, the next
                // load-more asks for page 4 again.
                requestListData(upListener, mIntPage + 1);
            }
        });

        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading state stays until the list reply replaces it with hidden, NODATA or
                // NETWORK_ERROR. A failed score request only shows a toast.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                HgdApi.getRequestInstance().evaluateShopInfo(mHandlerSafe);//门店评级信息
                mIntPage = 1;
                requestListData(downListener, mIntPage);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A failed score request only shows a toast, and the three score views keep their
                // previous text.
                case HgdApi.EVALUATE_SHOP_INFO_FAIL:
                    String error = (String) msg.obj;
                    if (!TextUtils.isEmpty(error)) {
                        UIUtil.showToast(error);
                    }
                    break;
                case HgdApi.EVALUATE_SHOP_INFO_SUCCESSFUL:
                    EvaluateShopInfoBean shopInfoBean = (EvaluateShopInfoBean) msg.obj;
                    if (shopInfoBean != null) {
                        // Each star value is turned into text with + "", so it is shown as
                        // returned.
                        mTvServiceScore.setText(shopInfoBean.getIntegratedStar() + "");//综合评分
                        mTvDeliverScore.setText(shopInfoBean.getDeliverySpeedStar() + "");//配送得分
                        mTvRepairScore.setText(shopInfoBean.getAfterSaleStar() + "");//售后得分
                    }
                    break;
            }
        }
    };

    /**
     * 加载评级列表
     */
    private void requestListData(StringCallback listener, int intPage) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Reads the member id from AppConstants.member, so that member must be set before any list
        // request.
        params.put("memberId", AppConstants.member.getMemberId() + "");
        params.put("page", intPage + "");
        // The reply goes to the given callback, which decides whether it is handled as page 1
        // (DOWN) or as a next page (UP).
        HgdApi.getRequestInstance().requestDataNew(listener, params, "/api/v4/evaluate/shop/storeRating/list", "normal");
    }

    private void parserListData(String response, MODE mode) {
        try {
            // Expects a boolean "success" and an "items" array, which Gson turns into beans. A
            // missing key or malformed JSON jumps to the catch below, which fails the same way but
            // skips handleApiException.
            JSONObject object = new JSONObject(response);
            boolean resultCode = object.getBoolean("success");
            Gson gson = new Gson();
            if (resultCode) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                //解析list
                String dataArray = object.getString("items");
                List<EvaluateShopScoreBean> lists = gson.fromJson(dataArray, new TypeToken<List<EvaluateShopScoreBean>>() {
                }.getType());

                // A first page replaces the whole list and resets mIntPage to 1. An empty first
                // page shows NODATA over the list.
                if (mode == MODE.DOWN) {
                    mIntPage = 1;
                    mSellerShopScoreAdapter.setNewData(lists);
                    if (lists == null || lists.size() <= 0) {
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    }
                } else if (mode == MODE.UP) {
                    // A non-empty next page is appended and load-more is re-armed; an empty next
                    // page calls loadMoreEnd instead.
                    if (lists != null && lists.size() > 0) {
                        mIntPage++;
                        mSellerShopScoreAdapter.addData(lists);
                        mSellerShopScoreAdapter.loadMoreComplete();
                    } else {
                        mSellerShopScoreAdapter.loadMoreEnd();
                    }
                }
            } else {
                // When the server reports success false, page 1 shows the error layout, whose tap
                // retries, while a next page marks load-more failed. The whole response object
                // then goes to handleApiException.
                if (mode == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    mSellerShopScoreAdapter.loadMoreFail();
                }
                CommonMethod.handleApiException(getMyActivity(), object);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mode == MODE.DOWN) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                mSellerShopScoreAdapter.loadMoreFail();
            }
        }
    }


    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // Both listeners stop the refresh and load-more indicators before they handle the
            // reply. The null check skips this when mRvMain was never bound.
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            // A transport failure on page 1 shows the error layout; tapping it retries both
            // requests.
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

    private StringCallback upListener = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            // A transport failure on a next page marks load-more failed and leaves mIntPage as it
            // was, so the same page is asked for again.
            mSellerShopScoreAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(String response, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(response, MODE.UP);
        }
    };

    @Override
    public void onDestroy() {
        // removeCallbacksAndMessages(null) drops every queued message for this handler, so no
        // score reply waiting in the queue reaches the views after destroy.
        if (mHandlerSafe != null) {
            mHandlerSafe.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

}
