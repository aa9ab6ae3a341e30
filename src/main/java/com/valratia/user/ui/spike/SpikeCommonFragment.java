/*
 * Shows a paged list of goods for one time slot passed in through the fragment arguments, along
 * with a countdown label for that slot. Pull-to-refresh, a tap on the empty layout and the first
 * load all request page 1 through downListener; load-more requests the next page through
 * upListener. Both callbacks stop the list's refresh or loading indicator and then pass the reply
 * to parserListData, which either rebuilds the list and countdown or appends items. mIntPage is
 * the state these paths share. When the countdown ends, the string "spike" is posted on the
 * default EventBus.
 */
package com.valratia.user.ui.spike;

import android.os.Bundle;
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
import com.valratia.core.util.LoggerUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.adapters.TimeSpikeListAdapter;
import com.valratia.user.bean.SpikeGoodsBean;
import com.valratia.user.bean.SpikeTimeBean;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.MyTextUtils;
import com.valratia.view.EmptyLayout;
import com.valratia.view.countdownview.CountdownView;
import com.valratia.view.wrecycleview.WRecyclerView;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class SpikeCommonFragment extends BaseFragment {
    private static final String TAG = "SpikeCommonFragment";
    private EmptyLayout mEmptyLayout;
    private WRecyclerView mRvMain;
    private TimeSpikeListAdapter mTimeSpikeListAdapter;
    /**
     * Last page loaded successfully. Down requests reset it to 1, while up requests send mIntPage
     * + 1 and only increment it after a non-empty page arrives, so a failed load-more retries the
     * same page. Example: after pages 1 and 2 it is 2, and the next load-more asks for 3.
     */
    private int mIntPage = 1;
    /**
     * Must be supplied in the arguments under AppConstants.KEY, because requestListData reads its
     * spike time on every request.
     */
    private SpikeTimeBean mSpikeTimeBean;
    private TextView mTvState;
    private CountdownView mCountdownView;
    private String mStrLongitude;
    private String mStrLatitude;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with a null parent, so the root view's layout params are not taken from
        // container.
        return inflater.inflate(R.layout.layout_time_spike, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus rejects registering the same subscriber twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Order matters: initData needs mSpikeTimeBean from the arguments and mRvMain from
        // initView, and initListener needs the adapter that initData creates.
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }


    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mSpikeTimeBean = (SpikeTimeBean) bundle.getSerializable(AppConstants.KEY);
            // Either coordinate may be missing; requestListData then sends an empty string.
            mStrLongitude = bundle.getString("longitude");
            mStrLatitude = bundle.getString("latitude");
        }
    }

    private void initView(View view) {
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.view_empty_layout);
        mTvState = (TextView) view.findViewById(R.id.tv_state);
        mCountdownView = view.findViewById(R.id.cv_timer);
        mRvMain = (WRecyclerView) view.findViewById(R.id.rv_main);
        mRvMain.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    }

    private void initData() {
        mTimeSpikeListAdapter = new TimeSpikeListAdapter(getActivity(), this, mSpikeTimeBean, null);
        mRvMain.setAdapter(mTimeSpikeListAdapter);
        // The assignment inside the argument resets the page before the first request.
        requestListData(downListener, mIntPage = 1);

    }

    /**
     * 监听控件
     */
    private void initListener() {
        mRvMain.setXRecyclerViewListener(new WRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                requestListData(downListener, mIntPage = 1);
            }
        });

        mTimeSpikeListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Requests the next page without changing mIntPage; parserListData increments it
                // only on success.
                requestListData(upListener, mIntPage + 1);
            }
        });

        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shows the loading state before retrying, which replaces the error or no-data
                // view.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestListData(downListener, mIntPage = 1);
            }
        });
    }

    /**
     * 商品列表数据
     */
    private void requestListData(StringCallback callBack, int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", page + "");
        // The slot's spike time selects which goods the server returns.
        params.put("spikeTime", mSpikeTimeBean.getSpikeTime() + "");
        params.put("longitude", MyTextUtils.isEmpty(mStrLongitude) ? "" : mStrLongitude);
        params.put("latitude", MyTextUtils.isEmpty(mStrLatitude) ? "" : mStrLatitude);
        // The callback passed in decides whether the reply replaces the list (down) or extends it
        // (up).
        HgdApi.getRequestInstance().requestDataNew(callBack, params, "/api/v4/spike/shop/list", "normal");
    }

    /**
     * 当下拉刷新的时候
     */
    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            // A failed refresh swaps the list for the error layout; tapping it retries through the
            // listener above.
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String results, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(results, MODE.DOWN);
        }
    };
    /**
     * 当上拉加载的时候
     */
    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            // A failed load-more keeps the items already shown and lets the adapter offer a retry.
            mTimeSpikeListAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(String results, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(results, MODE.UP);

        }
    };


    /**
     * Json 解析
     */
    private void parserListData(String results, MODE type) {
        try {
            JSONObject obj = new JSONObject(results);
            // A missing or non-boolean "success" throws, which the catch block treats as a
            // failure.
            boolean success = obj.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                JSONObject jsonObject = obj.getJSONObject("data");
                List<SpikeGoodsBean> listData = gson.fromJson(jsonObject.getString("items"), new TypeToken<List<SpikeGoodsBean>>() {
                }.getType());
                // The countdown length is endDate minus currentDate, both from the server.
                // Example: currentDate 1000 and endDate 61000 start the view with 60000.
                Long currentDate = jsonObject.getLong("currentDate");
                Long endDate = jsonObject.getLong("endDate");
                int status = jsonObject.getInt("status");

                if (type == MODE.DOWN) {
                    // A status of 0 labels the countdown "until start" and a status of 1 labels it
                    // "until end"; any other status leaves the previous label in place.
                    switch (status) {
                        case 0:
                            mTvState.setText("距开始");
                            break;
                        case 1:
                            mTvState.setText("距结束");
                            break;
                        default:
                            break;
                    }
                    mIntPage = 1;
                    mCountdownView.start(endDate - currentDate);
                    // Set again on each refresh, replacing the earlier listener.
                    mCountdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                        @Override
                        public void onEnd(CountdownView cv) {
                            LoggerUtil.d(TAG, "mCountdownView onEnd");
                            EventBus.getDefault().post("spike");
                        }
                    });
                    // The whole list is replaced. An empty or null page then switches the layout,
                    // hidden above, to the no-data state.
                    mTimeSpikeListAdapter.setNewData(listData);
                    if (listData == null || listData.size() <= 0) {
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    }

                } else if (type == MODE.UP) {
                    // An empty page means no more data, so load-more is ended instead of
                    // completed.
                    if (listData != null && listData.size() > 0) {
                        ++mIntPage;
                        mTimeSpikeListAdapter.addData(listData);
                        mTimeSpikeListAdapter.loadMoreComplete();
                    } else {
                        mTimeSpikeListAdapter.loadMoreEnd();
                    }
                }
            } else {
                if (type == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    mTimeSpikeListAdapter.loadMoreFail();
                }
                // Shows the failure state first, then hands the whole reply to the shared API
                // error handler.
                CommonMethod.handleApiException(getMyActivity(), obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (type == MODE.DOWN) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                mTimeSpikeListAdapter.loadMoreFail();
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onActivityCreated.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onMessageEvent(String event) {

    }
}
