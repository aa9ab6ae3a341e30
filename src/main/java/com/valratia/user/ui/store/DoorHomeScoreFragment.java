/*
 * Shows a paged list of nearby merchants sorted by score, loaded with the coordinates, city code
 * and shop name that the fragment currently holds. On creation it reads those values from the
 * arguments, builds the list, configures a location client and posts a first-page request.
 * Refresh, the empty-layout tap and EventBus requests reload page 1; some of these first get a
 * location fix, with a 5-second timeout that falls back to the current coordinates. Every request
 * goes through requestStoresList with either the refresh callback or the load-more callback. Both
 * callbacks feed parserListData, which replaces or appends rows and advances the shared page
 * counter index.
 */
package com.valratia.user.ui.store;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.core.app.AppContext;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.handler.HandlerSafe;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.adapters.DoorHomeLocAdapter;
import com.valratia.user.db.orm.DoorHomeRequestBean;
import com.valratia.user.db.orm.DoorListTotalBean;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.MyTextUtils;
import com.valratia.view.EmptyLayout;
import com.valratia.view.wrecycleview.WRecyclerView;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 到家
 */
public class DoorHomeScoreFragment extends BaseFragment {

    private static final String TAG = "DoorHomeScoreFragment";

    /**
     * 1-based number of the last page loaded successfully; it is reset to 1 by every first-page
     * reload.
     */
    private int index = 1;
    /**
     * Collects the items loaded since the last successful refresh; it is read only to find the
     * first item's city name.
     */
    private List<DoorListTotalBean> dataList = new ArrayList<>();

    /**
     * 百度定位超时监测
     */
    private static final int mIntBaiduLocationTimeOut = 0;

    private DoorHomeLocAdapter mDoorHomeListAdapter;
    private EmptyLayout mEmptyLayout;
    private WRecyclerView mRvMain;
    /**
     * 定位成功标志
     */
    private boolean mIsLocSuccess;

    /**
     * 定位工具
     */
    private LocationClient mLocationClient;

    private String mStrCityCode;
    private String mStrShopName;
    private String mStrLongitude;
    /**
     * Coordinates are kept as strings and are sent unchanged as request parameters.
     */
    private String mStrLatitude;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_door_home_score, null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus throws if the same subscriber is registered twice, so the check keeps a
        // re-created view from failing here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (getArguments() != null) {
            mStrCityCode = getArguments().getString("cityCode", "");
            mStrLongitude = getArguments().getString("longitude", "");
            mStrLatitude = getArguments().getString("latitude", "");
        }

        // The order matters: initView sets the views that the later steps use, initData creates
        // the adapter before initListener attaches load-more to it, and initLocation creates
        // mLocationClient before the empty-layout tap can start it.
        initView(getView());
        initLocation();
        initData();
        initListener();
    }

    private void initView(View view) {
        mEmptyLayout = view.findViewById(R.id.view_empty_layout);
        mRvMain = view.findViewById(R.id.rv_main);
    }

    private void initData() {
        mRvMain.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRvMain.addItemDecoration(new DoorItemDecoration(getMyActivity()));
        mRvMain.setNestedScrollingEnabled(false);
        mDoorHomeListAdapter = new DoorHomeLocAdapter(getActivity(), this, null);
        mRvMain.setAdapter(mDoorHomeListAdapter);

        // The first request is posted to the main looper, so it runs after onActivityCreated
        // returns and uses whatever coordinates came from the arguments.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                startLocation();
            }
        });

    }

    /**
     * Does not touch the location client: it shows the loading state and requests page 1 with the
     * coordinates already held.
     */
    private void startLocation() {
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        index = 1;
        requestStoresList(downListener, index);
    }

    private void initLocation() {
        mLocationClient = new LocationClient(AppContext.getAppContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setIsNeedAddress(true); // 是否需要地址信息
        option.setOpenGps(true); // 是否需要打开GPS
        option.SetIgnoreCacheException(false); // 设置是否收集CRASH信息，默认收集
        option.setEnableSimulateGps(false); // 设置是否需要过滤GPS仿真结果，默认需要
        mLocationClient.setLocOption(option); // 设置定位参数

        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                LoggerUtil.d(TAG, "onReceiveLocation");
                // Setting the flag first makes the pending timeout message skip its fallback
                // request; stopping the client keeps this to a single fix per start.
                mIsLocSuccess = true;
                mLocationClient.stop();
                // A null location falls back to fixed default coordinates and still reloads page
                // 1.
                if (location == null) {
                    // 定位不成功，拿默认经纬度
                    mStrLongitude = "120.036591";
                    mStrLatitude = "30.24698";
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                    index = 1;
                    requestStoresList(downListener, index);
                    return;
                }

                mStrLongitude = location.getLongitude() + "";
                mStrLatitude = location.getLatitude() + "";
                LoggerUtil.d(TAG, "lng=" + mStrLongitude);
                LoggerUtil.d(TAG, "lat=" + mStrLatitude);

                // "4.9E-324" is how Java prints Double.MIN_VALUE. Such a value, or an empty
                // string, counts as no valid fix: for example, a latitude of Double.MIN_VALUE
                // becomes "4.9E-324" and is replaced by the defaults.
                if (TextUtils.isEmpty(mStrLongitude)
                        || TextUtils.isEmpty(mStrLatitude)
                        || "4.9E-324".equalsIgnoreCase(mStrLongitude)
                        || "4.9E-324".equalsIgnoreCase(mStrLatitude)
                        ) {
                    // 定位不成功，拿默认经纬度
                    mStrLongitude = "120.036591";
                    mStrLatitude = "30.24698";
                }

                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                index = 1;
                requestStoresList(downListener, index);
            }
        });
    }


    private void initListener() {
        // 设置 refreshView 下拉刷新，加载更多监听
        mRvMain.setXRecyclerViewListener(new WRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh always reloads from page 1 with the current coordinates and
                // does not look up the location again.
                index = 1;
                requestStoresList(downListener, index);
            }
        });

        mDoorHomeListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // 页码在加载成功后再递增
                requestStoresList(upListener, index + 1);
            }
        });


        // 点击空布局后的点击事件
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            // Unlike refresh, tapping the empty layout looks up the location again before it
            // reloads.
            public void onClick(View v) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                index = 1;
                requestDataWithLoc();
            }
        });

    }

    /**
     * 定位并进行数据加载
     */
    private void requestDataWithLoc() {
        // The flag is cleared before the start, so a fix from an earlier run cannot suppress this
        // run's timeout fallback.
        mIsLocSuccess = false;
        mLocationClient.start();
        // After 5000 ms the handler receives what == 0; if no fix has arrived by then, it requests
        // with the current coordinates.
        mHandlerSafe.sendEmptyMessageDelayed(mIntBaiduLocationTimeOut, 5000);
    }

    /**
     * 首页请求附近商户，包含商户
     *
     * @param listener
     */
    private void requestStoresList(final StringCallback listener, int index) {
        HashMap<String, String> params = new HashMap<>();
        // An empty or missing city code is sent as an empty string. The sort key is always the
        // shop score, and shopName is added only when it is not empty.
        params.put("cityCode", MyTextUtils.isEmpty(mStrCityCode) ? "" : mStrCityCode);
        params.put("page", "" + index);
        params.put("longitude", mStrLongitude);
        params.put("latitude", mStrLatitude);
        params.put("sort", "shopScore");//评分
        if (!TextUtils.isEmpty(mStrShopName)) {
            params.put("shopName", mStrShopName);
        }
        HgdApi.getRequestInstance().requestDataNew(listener, params, AppConstants.merchant_list_new, "normal");
    }

    /**
     * 请求数据的监听
     */
    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // Both the refresh and the load-more indicators are stopped, whichever one started the
            // request.
            if (mRvMain != null) mRvMain.stopRefreshAndLoadMore();
            // A failed first-page request shows the network-error layout, which the user can tap
            // to look up the location and reload.
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            if (mRvMain != null) mRvMain.stopRefreshAndLoadMore();

            parserListData(response, BaseFragment.MODE.DOWN);
        }
    };


    /**
     * 上拉加载的监听
     */
    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (mRvMain != null) mRvMain.stopRefreshAndLoadMore();

            // index is not changed on failure, so the next load-more asks for the same page again.
            mDoorHomeListAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(String response, int id) {
            if (mRvMain != null) mRvMain.stopRefreshAndLoadMore();

            parserListData(response, BaseFragment.MODE.UP);
        }
    };

    /**
     * 解析返回的集合数据
     *
     * @param response
     */
    private void parserListData(String response, BaseFragment.MODE mode) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing "success" or "items" key throws JSONException, which the catch below
            // handles like a failed response.
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();

            if (success) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                List<DoorListTotalBean> doorListTotalBeans = gson.fromJson(jsonObject.getString("items"), new TypeToken<List<DoorListTotalBean>>() {
                }.getType());

                if (mode == BaseFragment.MODE.DOWN) {
                    // 下拉刷新
                    index = 1;
                    // Refresh discards the items it had gathered and replaces the adapter contents
                    // with the new page.
                    dataList.clear();
                    mDoorHomeListAdapter.setNewData(doorListTotalBeans);
                    if (doorListTotalBeans == null || doorListTotalBeans.size() <= 0) {
                        // An empty first page shows error type 13 on the empty layout instead of
                        // an empty list.
                        mEmptyLayout.setErrorType(13);
                    }
                } else if (mode == BaseFragment.MODE.UP) {
                    if (doorListTotalBeans != null && doorListTotalBeans.size() > 0) {
                        // Example: after a refresh index is 1, so load-more requests page 2; 10
                        // items arrive and index becomes 2. The next load-more requests page 3; if
                        // it returns an empty list, loadMoreEnd is called and index stays 2.
                        index++;
                        mDoorHomeListAdapter.addData(doorListTotalBeans);
                        mDoorHomeListAdapter.loadMoreComplete();
                    } else {
                        mDoorHomeListAdapter.loadMoreEnd();
                    }
                }

                if (doorListTotalBeans != null) {
                    dataList.addAll(doorListTotalBeans);
                }

                // The first item's city name is posted as a plain String event after every
                // successful response, load-more pages included, because dataList.get(0) stays the
                // first item since the refresh.
                if (dataList != null && dataList.size() > 0 && !TextUtils.isEmpty(dataList.get(0).getCityName())) {

                    EventBus.getDefault().post(dataList.get(0).getCityName());
                }

            } else {
                // A response with success false is handled by mode, as in the network-error case:
                // the first page shows the error layout and load-more is marked failed. The JSON
                // is then passed on for app-level error handling.
                if (mode == BaseFragment.MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    mDoorHomeListAdapter.loadMoreFail();
                }

                CommonMethod.handleApiException(getMyActivity(), jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any parsing or JSON error is shown the same way as a network failure for that mode.
            if (mode == BaseFragment.MODE.DOWN) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                mDoorHomeListAdapter.loadMoreFail();
            }
        }

    }

    /**
     * 处理百度定位超时
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case mIntBaiduLocationTimeOut:
                    // 请求网络
                    if (!mIsLocSuccess) {

                        startLocation();
                    }
                    break;
            }
        }
    };

    /**
     * 网络请求商户列表
     *
     * @param event
     */
    @Subscribe
    public void onEvent(DoorHomeRequestBean event) {
        LoggerUtil.d(TAG, "onEvent updateData");
        // index is reset even when the event is null, although a null event triggers no request.
        index = 1;
        if (event != null) {
            LoggerUtil.d(TAG, "mDoorHomeRequestBean != null");
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            // City code and shop name are always overwritten; a null or empty shop name leaves the
            // shopName parameter out of the next request.
            mStrCityCode = event.getCode();
            mStrShopName = event.getShopName();

            // Both coordinates must be non-empty to request at once; otherwise a location fix,
            // with its timeout fallback, supplies them.
            if (!TextUtils.isEmpty(event.getLatitude()) && !TextUtils.isEmpty(event.getLongitude())) {
                mStrLatitude = event.getLatitude();
                mStrLongitude = event.getLongitude();
                requestStoresList(downListener, index);
            } else {
                requestDataWithLoc();
            }
        }
    }

    /*列表项间距*/
    public class DoorItemDecoration extends RecyclerView.ItemDecoration{

        private Context mContext;

        public DoorItemDecoration(Context context) {
            mContext = context;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Every position, the first included, gets a top gap of 1 dp, converted to pixels for
            // the context's screen density.
            int itemPosition = parent.getChildAdapterPosition(view);
            if (itemPosition == 0) {
                outRect.top = DensityUtils.dip2px(mContext, 1);
            } else {
                outRect.top = DensityUtils.dip2px(mContext, 1);
            }
        }
    }


    @Override
    public void onDestroy() {
        if (mLocationClient != null) {
            // The client is stopped so that no fix is delivered to this fragment after it is
            // destroyed.
            mLocationClient.stop();
        }
        EventBus.getDefault().unregister(this);
        if (mHandlerSafe != null) {
            // Removing all messages cancels a pending location timeout, which would otherwise call
            // startLocation on a destroyed fragment's views.
            mHandlerSafe.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
