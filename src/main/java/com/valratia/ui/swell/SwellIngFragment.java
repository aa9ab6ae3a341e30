/*
 * Shows a paged, pull-to-refresh list whose items are parsed as SellerSwellGoodsBean from the
 * swell_list endpoint, sending the device's latitude and longitude when they are known. The first
 * time the fragment is visible it loads page one in one of three ways: directly for the shop role,
 * from coordinates still cached in AppContext, or after a location-permission check and a one-shot
 * location fix guarded by a 10-second timeout. Every load ends in requestData, with either
 * downListener (refresh, which replaces the list) or upListener (load more, which appends).
 * parserListData then branches on that mode to update the adapter, the empty layout and the page
 * counter. A SwellEvent posted on EventBus reloads page one.
 */
package com.valratia.ui.swell;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.adapters.SwellIngAdapter;
import com.valratia.core.app.AppContext;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.handler.HandlerSafe;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.SellerSwellGoodsBean;
import com.valratia.seller.event.SwellEvent;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.PrefUtil;
import com.valratia.view.EmptyLayout;
import com.valratia.view.recyclerview.RecycleViewDivider;
import com.valratia.view.wrecycleview.WRecyclerView;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class SwellIngFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks {

    private static final String TAG = "SellerSwellIngFragment";

    // 获取定位权限请求码
    private static final int ACCESS_COARSE_LOCATION = 0x0066;

    /**
     * Comes from the arguments. "shop", in any case, skips location entirely; otherwise the value
     * is only sent as a request parameter and handed to the adapter.
     */
    private String roleType;
    /**
     * These are boxed so that an argument that is absent stays null and is left out of the
     * request, instead of being sent as 0.
     */
    private Long mLongSupId;
    private Long mLongShopId;

    private EmptyLayout mEmptyLayout;
    private WRecyclerView mRvMain;

    private TextView mTvCartCounts;

    private SwellIngAdapter mSwellIngAdapter;

    /**
     * Holds the last page loaded successfully. Load-more asks for mIntPage + 1 and increments only
     * after a non-empty page arrives, so a failed or empty load-more retries the same page next
     * time.
     */
    private int mIntPage = 1;

    private boolean isFromStore;

    // 百度地图定位
    private LocationClient mLocationClient;
    private String mStrLatitude;  //纬度
    private String mStrLongitude;  //经度
    /**
     * Reset to false before each fix starts, and set true by any location callback, including a
     * null location; the timeout handler reads it.
     */
    private boolean mIsLocSuccess; //定位是否成功

    /**
     * Callbacks for page-one loads. A network error covers the whole list area with the error
     * layout, and the layout can be tapped to retry.
     */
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
     * Callbacks for load-more. An error only marks the adapter's footer as failed, so items
     * already shown stay visible.
     */
    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            mSwellIngAdapter.loadMoreFail();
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
     * Set true once the views are ready and cleared after the first visible load. This makes
     * onLazyLoad run exactly once, whether visibility arrives before or after onActivityCreated.
     */
    private boolean isInitView = false;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so its root layout params are not applied; the
        // lint suppression above covers this.
        return inflater.inflate(R.layout.fragment_common_recyclerview, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The guard avoids a double registration when the view is recreated, because unregistering
        // happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The order matters. Arguments are read before initData because the adapter takes roleType
        // and isFromStore. Views are looked up before initData and initListener dereference them.
        // The adapter exists before initListener sets its load-more listener.
        initBundleData();
        initView(getView());
        initLocation();
        initData();
        initListener();
        isInitView = true;
        // When the fragment is already visible, for example as the first page, it loads now;
        // otherwise setUserVisibleHint triggers the load later.
        if (getUserVisibleHint()) {
            LoggerUtil.d(TAG, "onLazyLoad");
            onLazyLoad();
            isInitView = false;
        }
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("roleType")) {
                roleType = bundle.getString("roleType");
            }
            if (bundle.containsKey("supId")) {
                mLongSupId = bundle.getLong("supId");
            }
            if (bundle.containsKey("shopId")) {
                mLongShopId = bundle.getLong("shopId");
            }
            if (bundle.containsKey("isFromStore")) {
                isFromStore = bundle.getBoolean("isFromStore", false);
            }
        }
    }

    private void initView(View view) {
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.view_empty_layout);
        mRvMain = (WRecyclerView) view.findViewById(R.id.rv_main);
    }

    private void initLocation() {
        // The client is created and configured here, but it is started only in
        // requestCouponWithLoc.
        mLocationClient = new LocationClient(AppContext.getAppContext());
        //设置LocationClientOption
        LocationClientOption option = new LocationClientOption();
        //设置定位模式
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //设置返回经纬度坐标类型
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        option.setCoorType("bd09ll");
        //需要地址信息
        option.setIsNeedAddress(true);
        //使用gps
        option.setOpenGps(true);
        option.SetIgnoreCacheException(false);
        //过滤GPS仿真结果
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);
        // 注册LocationListener监听器
        BDAbstractLocationListener myListener = new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                LoggerUtil.d(TAG, "onReceiveLocation");
                // The flag is set first so a pending timeout message does nothing, and stopping
                // the client makes each start a single fix. A null location still loads the list,
                // just without coordinates.
                mIsLocSuccess = true;
                mLocationClient.stop();
                if (location == null) {
                    LoggerUtil.d(TAG, "location == null");
                    requestCouponData();
                    return;
                }
                // The doubles are turned into strings. A blank value, or one equal to the marker
                // below, clears both strings so requestData leaves them out.
                mStrLongitude = location.getLongitude() + "";
                mStrLatitude = location.getLatitude() + "";
                // 过滤无效的 4.9E-324 坐标
                if (TextUtils.isEmpty(mStrLongitude) || TextUtils.isEmpty(mStrLatitude)
                        || "4.9E-324".equalsIgnoreCase(mStrLongitude) || "4.9E-324".equalsIgnoreCase(mStrLatitude)) {
                    LoggerUtil.d(TAG, "mStrLongitude == null");
                    mStrLongitude = "";
                    mStrLatitude = "";
                } else {
                    // 记录定位信息，且有效返回
                    AppContext.getInstance().setLongitude(mStrLongitude);
                    AppContext.getInstance().setLatitude(mStrLatitude);
                    // The fix time is stored along with the coordinates, and onLazyLoad reuses
                    // them while isLocInvalid() returns false.
                    AppContext.getInstance().setLocTime(System.currentTimeMillis());
                }
                // The list loads whether or not the fix gave usable coordinates.
                requestCouponData();
            }
        };
        mLocationClient.registerLocationListener(myListener);
    }

    private void initData() {
        mRvMain.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // 分割线
        mRvMain.addItemDecoration(new RecycleViewDivider(getMyActivity(), LinearLayoutManager.VERTICAL, DensityUtils.dip2px(getMyActivity(), 1.0F), Color.parseColor("#FFEFEFEF")));

        // The adapter starts with no data and is filled by setNewData on the first successful
        // page-one response.
        mSwellIngAdapter = new SwellIngAdapter(getActivity(), this, roleType, null, isFromStore);
        mRvMain.setAdapter(mSwellIngAdapter);
    }

    private void initListener() {
        // Tapping the empty or error layout shows loading and reloads page one.
        mEmptyLayout.setOnLayoutClickListener(v -> {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            mIntPage = 1;
            requestData(downListener, mIntPage);
        });
        // Pull-to-refresh resets the page and reloads page one.
        mRvMain.setXRecyclerViewListener(() -> {
            mIntPage = 1;
            requestData(downListener, mIntPage);
        });
        // mIntPage is not changed here; parserListData increments it only when a non-empty page
        // comes back.
        mSwellIngAdapter.setOnLoadMoreListener(() -> requestData(upListener, mIntPage + 1));

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This runs only while the view is ready and nothing has loaded yet, and clearing the flag
        // stops later visibility changes from reloading.
        if (isInitView && isVisibleToUser) {
            LoggerUtil.d(TAG, "onLazyLoad");
            onLazyLoad();
            isInitView = false;
        }
    }

    public void onLazyLoad() {
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        // The shop role never asks for location and loads straight away.
        if ("shop".equalsIgnoreCase(roleType)) {
            requestCouponData();
        } else {
            // Reusing the cached coordinates avoids the permission check and starting the location
            // client.
            if (!TextUtils.isEmpty(AppContext.getInstance().getLatitude()) &&
                    !TextUtils.isEmpty(AppContext.getInstance().getLatitude()) &&
                    (!AppContext.getInstance().isLocInvalid())) {
                mStrLongitude = AppContext.getInstance().getLongitude();
                mStrLatitude = AppContext.getInstance().getLatitude();
                requestCouponData();
                return;
            }
            // 先权限申请即定位
            requestCouponDataByPermissions();
        }
    }

    /**
     * EasyPermissions runs this method again once the request with this code is granted, and it
     * then takes the hasPermissions branch.
     */
    @AfterPermissionGranted(ACCESS_COARSE_LOCATION)
    private void requestCouponDataByPermissions() {
        String[] perms = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            // 已经有访问位置的权限，那么走原来的逻辑
            LoggerUtil.d(TAG, "hasPermissions");
            requestCouponWithLoc();
        } else {
            // 没有定位权限
            LoggerUtil.d(TAG, "NoPermissions");
            // When CommonMethod.isRequestPermissions returns true for this key, a dialog explains
            // the need before the system request, and choosing "拒绝" toasts and loads without
            // location. Otherwise the toast shows and the list loads at once.
            if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "LOCATION_PERMISSION")) {
                String contentText = getString(R.string.location_permission_denied);
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", contentText, "确定", "拒绝",
                        (dialog1, which) -> EasyPermissions.requestPermissions(SwellIngFragment.this, SwellIngFragment.this.getResources().getString(R.string.location_permission_denied), ACCESS_COARSE_LOCATION, perms),
                        (dialog12, which) -> {
                            UIUtil.showToast(getMyActivity(), "请在设置-应用-优选权限中设置位置权限");
                            requestCouponData();
                        }).show();
            } else {
                UIUtil.showToast(getMyActivity(), "请在设置-应用-优选权限中设置位置权限");
                requestCouponData();
            }
        }
    }

    /**
     * Returns false for every permission.
     */
    @Override
    public boolean shouldShowRequestPermissionRationale(String permission) {
        return false;
    }

    private void requestCouponWithLoc() {
        // The flag is cleared before starting so the timeout can tell whether a fix arrived.
        mIsLocSuccess = false;
        mLocationClient.start();
        // After 10 000 ms, message 0 loads the list without coordinates if no fix has arrived. A
        // fix that comes later calls requestCouponData again, so page one is loaded a second time.
        mHandlerSafe.sendEmptyMessageDelayed(0, 10 * 1000);
    }

    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (!mIsLocSuccess) {
                    // 定位超时（10s）直接走默认操作
                    requestCouponData();
                }
            }
        }
    };

    /**
     * Shared entry point for every path out of the permission and location flow. It always
     * restarts from page one.
     */
    private void requestCouponData() {
        mIntPage = 1;
        requestData(downListener, mIntPage);
    }

    private void requestData(StringCallback callback, int page) {
        HashMap<String, String> params = new HashMap<>();
        // The status parameter is always sent as "2".
        params.put("status", 2 + "");
        if (!TextUtils.isEmpty(roleType)) {
            params.put("roleType", roleType + "");
        }
        params.put("page", page + "");
        if (mLongSupId != null) {
            params.put("supId", mLongSupId + "");
        }
        if (mLongShopId != null) {
            params.put("shopId", mLongShopId + "");
        }
        // 经纬度有可能为空，
        if (!TextUtils.isEmpty(mStrLongitude) && !TextUtils.isEmpty(mStrLatitude)) {
            params.put("longitude", mStrLongitude + "");
            params.put("latitude", mStrLatitude + "");
        }
        String url = AppConstants.swell_list;
        HgdApi.getRequestInstance().requestDataNew(callback, params, url, "normal");
    }

    /**
     * Expects a JSON object with a boolean "success" and an "items" array. A missing key or
     * malformed JSON throws, and the catch treats it like a server failure for the current mode.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void parserListData(String result, MODE mode) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            boolean isSuc = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (isSuc) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                String itemsJson = jsonObject.getString("items");
                List<SellerSwellGoodsBean> listItemsPr = gson.fromJson(itemsJson, new TypeToken<List<SellerSwellGoodsBean>>() {
                }.getType());
                if (mode == MODE.DOWN) {
                    // 置第一页
                    mIntPage = 1;
                    // setNewData replaces the whole list. An empty page leaves the list empty and
                    // shows NODATA over it.
                    mSwellIngAdapter.setNewData(listItemsPr);
                    if (listItemsPr == null || listItemsPr.size() <= 0) {
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    }
                } else if (mode == MODE.UP) {
                    // An empty load-more page means the end has been reached, so the adapter shows
                    // its end footer and mIntPage stays the same.
                    if (listItemsPr == null || listItemsPr.size() <= 0) {
                        mSwellIngAdapter.loadMoreEnd();
                    } else {
                        // For example, with page 2 shown, load-more requests page 3, and only a
                        // non-empty result moves mIntPage from 2 to 3.
                        mIntPage++;
                        mSwellIngAdapter.addData(listItemsPr);
                        mSwellIngAdapter.loadMoreComplete();
                    }
                }
            } else {
                // A failure reported by the server is shown the same way as a network error in
                // each mode.
                if (mode == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    mSwellIngAdapter.loadMoreFail();
                }
                // The API error handling is handed to CommonMethod.handleApiException, with
                // "暂无更多数据" as the fallback message.
                CommonMethod.handleApiException(getActivity(), jsonObject, "暂无更多数据");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mode == MODE.DOWN) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                mSwellIngAdapter.loadMoreFail();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Under EventBus's default thread mode this runs on the posting thread, and it touches views
     * directly.
     */
    @Subscribe
    public void onMessageEvent(SwellEvent messageEvent) {
        LoggerUtil.d(TAG, "正在进行刷新");
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        mIntPage = 1;
        requestData(downListener, mIntPage);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This matches the registration in onActivityCreated. Because it happens in onDestroy
        // rather than when the view is destroyed, events can still arrive while the view is gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // EasyPermissions turns the result into onPermissionsGranted or onPermissionsDenied, and
        // into re-running the method annotated with this request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        // A grant only logs here; loading continues through requestCouponDataByPermissions being
        // run again.
        LoggerUtil.log("onPermissionsGranted");
    }

    @Override
    public void onPermissionsDenied(int i, List<String> list) {
        // A denial loads the list without coordinates after the toast.
        UIUtil.showToast(getMyActivity(), "请在设置-应用-优选权限中设置位置权限");
        requestCouponData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LoggerUtil.d(TAG, "requestCode=" + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        // For this request code the refresh and load-more indicators are stopped and page one is
        // reloaded.
        if (requestCode == 16061) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            requestCouponData();
        }
    }
}
