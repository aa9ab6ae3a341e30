/*
 * Shows a paged list of merchants sorted by distance. The coordinates come from the fragment
 * arguments, from a Baidu location fix, or from a city choice delivered as a DoorHomeRequestBean
 * event. onActivityCreated reads the arguments, configures the location client, builds the list
 * and posts a first-page request. Later, refresh, load-more, retry taps and city events all go
 * through requestStoresList. Results come back to downListener (first page, replaces the list) or
 * upListener (next page, appends), and parserListData parses both. The fields mStrLongitude,
 * mStrLatitude, mStrCityCode, mStrShopName and index carry the current query between these paths.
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 上门首页,使用定位的逻辑
 *
 */

public class DoorHomeLocFragment extends BaseFragment {

    private static final String TAG = "DoorHomeLocFragment";

    private EmptyLayout mEmptyLayout;
    private WRecyclerView mRvMain;
    private DoorHomeLocAdapter mDoorHomeListAdapter;

    /**
     * Number of the last page loaded. It is set back to 1 before every first-page request, and
     * only a non-empty next page advances it.
     */
    private int index = 1;
  private String mStrCityCode,mStrLongitude, mStrLatitude,mStrShopName;

    /**
     * Mirrors the items the adapter shows; it is only read to pick the first item's city name
     * after each response.
     */
    private List<DoorListTotalBean> dataList = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup savedInstanceState, Bundle container) {
        View view = inflater.inflate(R.layout.fragment_door_home_loc, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if(getArguments()!=null){
            // cityCode falls back to "" when absent, but longitude and latitude stay null if
            // missing. requestStoresList then sends the text "null" for them, because "" + null
            // yields "null".
            mStrCityCode = getArguments().getString("cityCode","");
            mStrLongitude = getArguments().getString("longitude");
            mStrLatitude = getArguments().getString("latitude");
        }
        // initView must run first, since initData and initListener dereference mRvMain and
        // mEmptyLayout. initLocation must run before initListener, because the retry tap calls
        // mLocationClient.start().
        initView(getView());
        initLocation();//要先初始化定位,回调后去请求商户列表
        initData();
        initListener();
    }


    private void initView(View v) {
        mEmptyLayout = (EmptyLayout) v.findViewById(R.id.view_empty_layout);
        mRvMain = (WRecyclerView) v.findViewById(R.id.rv_main);
    }

    private void initData() {
        mRvMain.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRvMain.addItemDecoration(new DoorItemDecoration(getMyActivity()));
        mRvMain.setNestedScrollingEnabled(false);
        mDoorHomeListAdapter = new DoorHomeLocAdapter(getActivity(),this,null);
        mRvMain.setAdapter(mDoorHomeListAdapter);


        // Posting defers the first request until the current main-thread work finishes. The
        // request uses the argument coordinates, because the location client is not started on
        // this path.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                startLocation();
            }
        });
    }

    /**
     * Requests page 1 with whatever coordinates are stored, without taking a location fix; it
     * serves both the first load and the location-timeout fallback.
     */
    private void startLocation() {
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        index = 1;
        requestStoresList(downListener,1);
    }

    //=======百度定位===
    private LocationClient mLocationClient;
    /**
     * 是否定位到数据
     */
    private boolean mIsLocSuccess;
    /**
     * The message code for the location timeout; it is a static final int so it can serve as a
     * switch case label.
     */
    private static final int mIntBaiduLocationTimeOut = 0;
    /**
     * When the timeout fires, the mIsLocSuccess check skips the fallback if a fix already arrived,
     * because that callback has already requested page 1.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case mIntBaiduLocationTimeOut:
                    if(!mIsLocSuccess){
                        startLocation();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Configures the client and registers the listener, but never starts it. Starting happens only
     * in requestDataWithLoc, which runs on a retry tap or on a city event without coordinates.
     */
    private void initLocation() {
        //声明LocationClient类
        mLocationClient = new LocationClient(AppContext.getAppContext());
        LocationClientOption option = new LocationClientOption();
        /**
         * 设置定位模式
         * LocationMode.Battery_Saving:低功耗定位模式。这种定位模式下，不会使用GPS，只会使用网络定位（Wi-Fi和基站定位）；
         * LocationMode.Device_Sensors:仅用设备定位模式。这种定位模式下，不需要连接网络，只使用GPS进行定位，这种模式下不支持室内环境的定位；
         * LocationMode.Hight_Accuracy:高精度定位模式。这种定位模式下，会同时使用网络定位和GPS定位，优先返回精度高的定位结果；
         */
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        /**
         * 设置返回经纬度坐标类型
         * gcj02：国测局坐标；
         * bd09ll：百度经纬度坐标；
         * bd09：百度墨卡托坐标；
         * 海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
         */
        option.setCoorType("bd09ll");
        //需要地址信息
        option.setIsNeedAddress(true);
        //可选，设置是否使用gps，默认false
        //使用高精度和仅用设备两种定位模式的，参数必须设置为true
        option.setOpenGps(true);
        //可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
        option.setLocationNotify(false);
        option.SetIgnoreCacheException(false);
        //可选，设置是否开启可以模拟位置错误的检测，默认是false
        //如果应用有检测系统是否开启模拟位置的需求，则需要该开关
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);

        //注册监听函数
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {

            @Override
            public void onLocDiagnosticMessage(int i, int i1, String s) {
                super.onLocDiagnosticMessage(i, i1, s);
                LoggerUtil.d(TAG, "onLocDiagnosticMessage");
            }

            @Override
            public void onConnectHotSpotMessage(String s, int i) {
                LoggerUtil.d(TAG,"s="+s+";i="+i);
                super.onConnectHotSpotMessage(s, i);
            }

            @Override
            public void onReceiveLocation(BDLocation bdLocation) {

                // Set first so a pending timeout message sees a result and does not issue a second
                // page-1 request.
                mIsLocSuccess = true;
                LoggerUtil.d(TAG, "onReceiveLocation");
                // One fix is enough for a query, so the client stops after the first result.
                mLocationClient.stop();
                if(bdLocation == null){
                    // A null result uses the same fixed default coordinates as the failed-fix
                    // branch below.
                    mStrLongitude = "120.036591";
                    mStrLatitude = "30.24698";
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                    index = 1;
                    requestStoresList(downListener,index);
                    return;
                }
                // String concatenation formats the double as Double.toString does, which is why a
                // failed fix can be matched against the text "4.9E-324".
                mStrLongitude = "" + bdLocation.getLongitude();
                mStrLatitude = "" + bdLocation.getLatitude();
                LoggerUtil.d(TAG, "lng=" + mStrLongitude);
                LoggerUtil.d(TAG, "lat=" + mStrLatitude);
                // 定位失败时经纬度为4.9E-324,改用默认坐标
                if (TextUtils.isEmpty(mStrLongitude) ||  TextUtils.isEmpty(mStrLatitude) || "4.9E-324".equalsIgnoreCase(mStrLongitude) || "4.9E-324".equalsIgnoreCase(mStrLatitude)){
                    mStrLongitude = "120.036591";
                    mStrLatitude = "30.24698";
                }

                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                index = 1;
                requestStoresList(downListener,index);
            }
        });
    }

    private void initListener() {
        mRvMain.setXRecyclerViewListener(new WRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page 1 with the stored coordinates; it does not take a
                // new fix.
                index = 1;
                requestStoresList(downListener, index);
            }
        });
        mDoorHomeListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for index + 1, but index only moves once that page parses non-empty. A
                // failed or empty load-more therefore leaves index unchanged, so the next attempt
                // requests the same page again.
                requestStoresList(upListener, index + 1);
            }
        });
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry tap takes a fresh location fix instead of reusing the stored
                // coordinates.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                index = 1;
                requestDataWithLoc();
            }
        });
    }

    private void requestDataWithLoc(){
        mIsLocSuccess = false;
        mLocationClient.start();
        // After 5000 ms without a fix, the handler loads page 1 with the previously stored
        // coordinates. For example, if the arguments supplied coordinates and no fix ever arrives,
        // the list loads with those argument coordinates five seconds later.
        mHandlerSafe.sendEmptyMessageDelayed(mIntBaiduLocationTimeOut,5 * 1000);
    }

    /**
     * Page-1 callback. An error shows the full-screen error layout, because no earlier list is
     * kept.
     */
    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (mRvMain != null) mRvMain.stopRefreshAndLoadMore();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);

        }

        @Override
        public void onResponse(String string, int id) {
            if (mRvMain != null) mRvMain.stopRefreshAndLoadMore();
            parserListData(string, MODE.DOWN);
        }
    };
    /**
     * Next-page callback. An error only marks load-more as failed, so the items already shown stay
     * in place.
     */
    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (mRvMain != null) mRvMain.stopRefreshAndLoadMore();
            mDoorHomeListAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(String string, int id) {
            if (mRvMain != null) mRvMain.stopRefreshAndLoadMore();
            parserListData(string, MODE.UP);
        }
    };

    private void requestStoresList(StringCallback callBack,int newIndex) {
        HashMap<String, String> map = new HashMap<>();
        // An empty or null city code is sent as "". sort is always distance. shopName is sent only
        // when non-empty, so an event with an empty shop name drops the filter.
        map.put("cityCode", MyTextUtils.isEmpty(mStrCityCode) ? "" : mStrCityCode);
        map.put("page", "" + newIndex);
        map.put("longitude",""+mStrLongitude);
        map.put("latitude",""+mStrLatitude);
        map.put("sort","distance");
        if(!TextUtils.isEmpty(mStrShopName)){
            map.put("shopName",mStrShopName);
        }

        // The callback passed in decides whether the result replaces the list or extends it.
        HgdApi.getRequestInstance().requestDataNew(callBack, map, AppConstants.merchant_list_new,  "normal");
    }

    private void parserListData(String string, MODE mode) {
        try {
            JSONObject jsonObject = new JSONObject(string);
            // getBoolean throws if "success" is missing or not a boolean; that lands in the catch
            // below, the same as malformed JSON.
            boolean b = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (b) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                String itemString = jsonObject.getString("items");
                Type listType = new TypeToken<List<DoorListTotalBean>>() {
                }.getType();
                List<DoorListTotalBean> dataList = gson.fromJson(itemString, listType);
                // The field list is cleared here and refilled by the addAll below, so it holds
                // only the first page. For example, if page 1 returns 10 items, the adapter and
                // field show 10; a next page of 10 more makes index 2 and the field 20.
                if (mode == MODE.DOWN) {
                    index = 1;
                    this.dataList.clear();
                    mDoorHomeListAdapter.setNewData(dataList);
                    // An empty first page replaces the HIDE_LAYOUT state set above with
                    // setErrorType(13).
                    if (dataList == null || dataList.size() <= 0)
                        mEmptyLayout.setErrorType(13);
                } else if (mode == MODE.UP) {
                    // An empty next page ends load-more and leaves index unchanged.
                    if (dataList != null && dataList.size() > 0) {
                        index++;
                        mDoorHomeListAdapter.addData(dataList);
                        mDoorHomeListAdapter.loadMoreComplete();
                    } else {
                        mDoorHomeListAdapter.loadMoreEnd();
                    }
                }
                if (dataList != null) this.dataList.addAll(dataList);

                // The first item's city name is posted as a plain String event. This fragment
                // subscribes only to DoorHomeRequestBean, so it does not receive its own post.
                if(this.dataList != null && this.dataList.size() > 0 && !TextUtils.isEmpty(this.dataList.get(0).getCityName())){
                    EventBus.getDefault().post(this.dataList.get(0).getCityName());
                }

            } else {
                // success == false is shown like a network failure for the mode, and the whole
                // JSON object is then passed to handleApiException.
                if (mode == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    mDoorHomeListAdapter.loadMoreFail();
                }
                CommonMethod.handleApiException(getMyActivity(), jsonObject);
            }
        } catch (Exception e) {
            // Also catches JSON and Gson parsing failures, which are shown the same way as the
            // false branch.
            e.printStackTrace();
            if (mode == MODE.DOWN) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                mDoorHomeListAdapter.loadMoreFail();
            }
        }
    }


    /**
     * android版本的item布局间距
     */
    public class DoorItemDecoration extends RecyclerView.ItemDecoration {
        private Context mContext;

        public DoorItemDecoration(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every item, the first included, gets a 1 dp top offset, converted to pixels for this
            // context.
            if (parent.getChildAdapterPosition(view) == 0) {//头部空出指定间隔
                outRect.top = DensityUtils.dip2px(mContext, 1.0F);
            } else {
                outRect.top = DensityUtils.dip2px(mContext, 1.0F);
            }
        }
    }

    /**
     * 拿到选中城市后去刷新首页数据
     *
     * @param mDoorHomeRequestBean
     */
    @Subscribe
    public void onEvent(DoorHomeRequestBean mDoorHomeRequestBean) {
        // index is reset even when the event is null, but only a non-null event changes the query.
        // The city code and shop name are replaced by the event's values. Empty coordinates
        // trigger a fresh fix, which then requests page 1; otherwise the event's coordinates are
        // stored and page 1 is requested at once.
        LoggerUtil.d(TAG,"onEvent updateData");
        index = 1;
        if (mDoorHomeRequestBean != null) {
            LoggerUtil.d(TAG,"mDoorHomeRequestBean != null");
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            mStrCityCode = mDoorHomeRequestBean.getCode();
            mStrShopName = mDoorHomeRequestBean.getShopName();
            //当选择的城市还没有定位
            if(TextUtils.isEmpty(mDoorHomeRequestBean.getLatitude()) || TextUtils.isEmpty(mDoorHomeRequestBean.getLongitude())){
                mIsLocSuccess = false;
                requestDataWithLoc();
            }else {
                mStrLatitude = mDoorHomeRequestBean.getLatitude();
                mStrLongitude = mDoorHomeRequestBean.getLongitude();
                requestStoresList(downListener, index);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        //关闭定位
        if(mLocationClient != null){
            // Stops any fix in progress while the fragment is not visible.
            mLocationClient.stop();
        }
    }

    @Override
    public void onDestroy() {
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        // Unregisters the subscription made in onActivityCreated.
        EventBus.getDefault().unregister(this);
        if(mHandlerSafe != null){
            // A null token removes every pending message, so a queued timeout cannot run
            // startLocation after the fragment is destroyed.
            mHandlerSafe.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
