/*
 * Shows a paged, vertically scrolling list of stores sorted by sales, requested with a city code,
 * an optional shop-name filter and a pair of coordinates. Coordinates come from the fragment
 * arguments, from a DoorHomeRequestBean event or from a location fix. Every path ends in
 * requestStoresList, with downListener for page 1, which replaces the list, or upListener for the
 * next page, which appends to it. Both callbacks feed parserListData, which updates the adapter,
 * the empty layout and the shared page counter index, and posts the first store's city name on the
 * default EventBus. A delayed handler message requests page 1 without a fix when no location
 * arrives within five seconds.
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
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 到家  首页  热销
 *
 */
public class DoorHomeSaleFragment extends BaseFragment {
    private static final String TAG = "DoorHomeSaleFragment";
    private WRecyclerView mRvMain;
    private LocationClient mLocationClient;  // 百度地图 定位sdk
    /**
     * Set from the arguments, an event or a location fix, and sent as-is with every list request.
     */
    private String mStrLongitude;
    private String mStrLatitude;
    /**
     * Last page loaded. It is reset to 1 before each first-page request and raised only when a
     * next-page response holds items, so a failed load-more asks for the same page number again.
     */
    private int index = 1;  // 分页
    private String mStrCityCode; // 城市编码
    private String mStrShopName; // 搜索的商家名称
    private EmptyLayout mEmptyLayout;
    /**
     * Holds every item loaded since the last successful first-page response; it is read only for
     * the first item's city name.
     */
    private List<DoorListTotalBean> dataList = new ArrayList<>();
    private DoorHomeLocAdapter mDoorHomeListAdapter; // 定位adapter
    /**
     * Cleared when requestDataWithLoc starts a fix and set by the location listener; the timeout
     * message reads it to decide whether to request without a fix.
     */
    private boolean mIsLocSuccess; // 定位请求是否成功  默认失败
    // 百度地图 定位超时消息
    private static final int mIntBaiduLocationTimeOut = 0;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_door_home_sale,null);
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // it is already in place.
        if (!EventBus.getDefault().isRegistered(this)) {
            // 注册eventBus
            EventBus.getDefault().register(this);
        }
        if (getArguments() != null) {
            mStrCityCode = getArguments().getString("cityCode","");
            // 此处可以直接获取到坐标
            mStrLongitude = getArguments().getString("longitude","");
            mStrLatitude = getArguments().getString("latitude","");
        }
        // Order matters: initLocation creates mLocationClient before any listener can start it,
        // and initData creates the adapter that initListener attaches its load-more listener to.
        initView(getView());
        initLocation();
        initData();
        initListener();
    }
    private void initView(View view) {
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.view_empty_layout);
        mRvMain = (WRecyclerView) view.findViewById(R.id.rv_main);
    }
    private void initData(){
        mRvMain.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRvMain.addItemDecoration(new DoorItemDecoration(getMyActivity()));
        mRvMain.setNestedScrollingEnabled(false);
        mDoorHomeListAdapter = new DoorHomeLocAdapter(getActivity(), this, null);
        mRvMain.setAdapter(mDoorHomeListAdapter);
        // 放入消息队列 稍后开始请求
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                startLocation();
            }
        });
    }
    /**
     * Takes no location fix: it shows the loading state and requests page 1 with the stored
     * coordinates.
     */
    private void startLocation() {
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        index = 1;
        requestStoresList(downListener, 1);
    }
    /**
     * Only configures the client and its listener; a fix begins only when requestDataWithLoc calls
     * start.
     */
    private void initLocation() {
        // 注册定位监听
        mLocationClient = new LocationClient(AppContext.getAppContext());
        LocationClientOption locationClientOption = new LocationClientOption();
        // 设置定位模式 高精度
        locationClientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 坐标类型 百度经纬度
        locationClientOption.setCoorType("bd09ll");
        // 可选，设置是否需要地址信息，默认不需要
        locationClientOption.setIsNeedAddress(true);
        // 可选，设置是否使用gps，默认false
        locationClientOption.setOpenGps(true);
        // 不过滤单次定位失败的缓存结果
        locationClientOption.SetIgnoreCacheException(false);
        // 定位结果不包含模拟定位
        locationClientOption.setEnableSimulateGps(false);
        mLocationClient.setLocOption(locationClientOption);
        // 注册监听函数
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                LoggerUtil.d(TAG,"onReceiveLocation");
                // Setting the flag first keeps the five-second timeout from sending its own
                // first-page request; stop ends the session, so the next fix needs another start.
                mIsLocSuccess = true;
                mLocationClient.stop();
                if (bdLocation == null) {
                    // A null result still loads page 1, using fixed default coordinates.
                    mStrLongitude = "120.036591";  // 默认经纬度
                    mStrLatitude = "30.24698";
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                    index = 1;
                    requestStoresList(downListener, 1);
                    return;
                }
                mStrLongitude = bdLocation.getLongitude() + "";
                mStrLatitude = bdLocation.getLatitude() + "";
                LoggerUtil.d(TAG,"lng=" + mStrLongitude);
                LoggerUtil.d(TAG,"lat=" + mStrLatitude);
                // Empty coordinates, or the string the code treats as an invalid fix, fall back to
                // the same defaults, so this request never goes out without coordinates.
                if (TextUtils.isEmpty(mStrLongitude) || TextUtils.isEmpty(mStrLatitude) || "4.9E-324".equalsIgnoreCase(mStrLongitude) || "4.9E-324".equalsIgnoreCase(mStrLatitude)) {
                    mStrLongitude = "120.036591";  // 默认经纬度
                    mStrLatitude = "30.24698";
                }
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                index = 1;
                requestStoresList(downListener, 1);
            }
        });
    }
    private void initListener(){
        // 设置下拉刷新与上拉加载的回调监听
        mRvMain.setXRecyclerViewListener(new WRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page 1 with the stored coordinates and takes no new fix.
                index = 1;
                requestStoresList(downListener, index);
            }
        });
        // 设置加载更多回调接口
        mDoorHomeListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the page after the last loaded one without raising index;
                // parserListData raises it only when items return. Example: with pages 1 and 2
                // loaded, index is 2, page 3 is requested, and index becomes 3 only if page 3
                // holds items.
                requestStoresList(upListener, index + 1);
            }
        });
        // 点击重新刷新
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                index = 1;
                // A retry from the error layout takes a new location fix instead of reusing the
                // stored coordinates.
                requestDataWithLoc();
            }
        });
    }
    // 下拉监听
    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int i) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
        @Override
        public void onResponse(String s, int i) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(s, MODE.DOWN);
        }
    };

    /**
     * Callback for next-page requests: a failure goes to the adapter's load-more footer and leaves
     * the shown list and index unchanged.
     */
    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int i) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            mDoorHomeListAdapter.loadMoreFail();
        }
        @Override
        public void onResponse(String s, int i) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(s, MODE.UP);
        }
    };
    /**
     * Starts a fix and queues the timeout five seconds later; whichever comes first sends the
     * first-page request. If the fix arrives after the timeout has fired, both send one, giving
     * two first-page requests.
     */
    private void requestDataWithLoc() {
        // 是否请求成功 失败
        mIsLocSuccess = false;
        // 定位
        mLocationClient.start();
        mHandlerSafe.sendEmptyMessageDelayed(mIntBaiduLocationTimeOut, 5000);
    }
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Runs only when no fix has arrived since requestDataWithLoc cleared the flag.
                case mIntBaiduLocationTimeOut:  // 定位超时---需要重新定位
                    if (!mIsLocSuccess) {
                        startLocation();
                    }
                    break;
            }
        }
    };
    // 根据 经纬度 以及其他条件 拿商家列表
    private void requestStoresList(StringCallback uiCallback, int pageNum) {
        // Builds the parameters for one page. Sort is fixed to sale, and shopName is sent only
        // when a search term is set; the callback passed in decides whether the response replaces
        // or extends the list.
        Map<String, String> paramsMap = new HashMap<>();
        // When MyTextUtils reports the city code empty, an empty string is sent in its place.
        paramsMap.put("cityCode", MyTextUtils.isEmpty(mStrCityCode)==true?"":mStrCityCode);
        paramsMap.put("page", pageNum+"");
        paramsMap.put("longitude", mStrLongitude);
        paramsMap.put("latitude", mStrLatitude);
        paramsMap.put("sort", "sale");  // 热销
        if (!TextUtils.isEmpty(mStrShopName)) {
            paramsMap.put("shopName", mStrShopName);
        }
        HgdApi.getRequestInstance().requestDataNew(uiCallback, paramsMap, AppConstants.merchant_list_new,"normal");
    }
    // 获取列表数据
    private void parserListData(String strResult, MODE mode) {
        try {
            // Expects a JSON object with a boolean success and, on success, an items array parsed
            // into DoorListTotalBean. A missing key or a malformed body throws into the catch,
            // which shows the same error as a failed request for the mode.
            JSONObject returnObject = new JSONObject(strResult);
            boolean mBoolSuccess = returnObject.getBoolean("success");
            Gson gson = new Gson();
            if (mBoolSuccess) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                List<DoorListTotalBean> mArrayStoresBean = gson.fromJson(returnObject.getString("items"), new TypeToken<List<DoorListTotalBean>>() {
                }.getType());
                if (mode == MODE.DOWN) {
                    // A first-page response resets the counter and the accumulated list, then
                    // replaces the adapter data; a null or empty list switches the layout to error
                    // type 13.
                    index = 1;
                    dataList.clear();
                    mDoorHomeListAdapter.setNewData(mArrayStoresBean);
                    if (mArrayStoresBean == null || mArrayStoresBean.size() <= 0) {
                        mEmptyLayout.setErrorType(13);
                    }
                } else if (mode == MODE.UP) {
                    // An empty next page ends load-more instead of advancing index.
                    if (mArrayStoresBean != null && mArrayStoresBean.size() > 0) {
                        index = index + 1;
                        mDoorHomeListAdapter.addData(mArrayStoresBean);
                        mDoorHomeListAdapter.loadMoreComplete();
                    } else {
                        // 没有数据了
                        mDoorHomeListAdapter.loadMoreEnd();
                    }
                }
                // 所有的数据 dataList 添加在一起  同时给予地址(上级页面需要 地址)
                if (mArrayStoresBean != null) {
                    // After a DOWN response dataList holds only the new page; after an UP response
                    // it grows by the new page.
                    dataList.addAll(mArrayStoresBean);
                }
                // 获取cityName  给相对应的选择城市页面
                if (dataList != null && dataList.size() > 0 && !TextUtils.isEmpty(dataList.get(0).getCityName())) {
                    // Posts a plain String on the default EventBus, so every subscriber to String
                    // events gets the first store's city name after each successful response with
                    // data.
                    EventBus.getDefault().post(dataList.get(0).getCityName());
                }
            } else {
                // 有数据返回但是我们处理错误
                if (mode == MODE.DOWN) {
                    // When success is false, the error shows where a network failure would for
                    // this mode, then CommonMethod handles the response object.
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    mDoorHomeListAdapter.loadMoreFail();
                }
                CommonMethod.handleApiException(getMyActivity(), returnObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 没有数据返回错误处理
            if (mode == MODE.DOWN) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                mDoorHomeListAdapter.loadMoreFail();
            }
        }
    }
    @Subscribe
    public void onEvent(DoorHomeRequestBean event) {
        LoggerUtil.d(TAG,"onEvent updateData");
        index = 1;
        if (event != null) {
            LoggerUtil.d(TAG,"mDoorHomeRequestBean != null");
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            mStrCityCode = event.getCode();
            mStrShopName = event.getShopName();
            if (TextUtils.isEmpty(event.getLatitude()) || TextUtils.isEmpty(event.getLongitude())) {
                requestDataWithLoc();
            } else {
                mStrLatitude = event.getLatitude();
                mStrLongitude = event.getLongitude();
                requestStoresList(downListener, index);
            }
        }
    }
    @Override
    public void onDestroy() {
        // Stops location, unregisters and drops queued messages, so a pending timeout cannot start
        // a request after destruction.
        if (mLocationClient != null)
            mLocationClient.stop();
        // 注销eventBus
        EventBus.getDefault().unregister(this);
        if (mHandlerSafe != null) {
            mHandlerSafe.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
    /**
     * Adds one dp of space above every row, the first row included.
     */
    public class DoorItemDecoration extends RecyclerView.ItemDecoration {
        private Context mContext;
        public DoorItemDecoration(Context context) {
            this.mContext = context;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = DensityUtils.dip2px(mContext, 1.0F);
            } else {
                outRect.top = DensityUtils.dip2px(mContext, 1.0F);
            }
        }
    }
}
