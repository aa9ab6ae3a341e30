/*
 * Shows a paged list of upcoming swell coupons and red packets, and lets the user set or cancel a
 * calendar reminder for each one, keeping the server's remind flag in step. Once the views are
 * ready, the first load happens when the fragment becomes visible. It requests page 1 directly for
 * the "shop" role or when a cached location is still valid. Otherwise it asks for location
 * permission, starts the Baidu location client and fetches the list when a fix arrives or after a
 * 10 second timeout. Pull-to-refresh, the empty layout and load-more all go through requestData,
 * and mIntPage records the last page that loaded. goToReminder must fill the shared reminder
 * fields before the permission-gated calendar methods run, because EasyPermissions calls those
 * methods again with no arguments once the permission is granted.
 */
package com.valratia.ui.swell;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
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
import com.valratia.adapters.SwellSoonAdapter;
import com.valratia.callback.SellerSaleSoonCallback;
import com.valratia.core.app.AppContext;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.PhoneStateDeniedNewDialog;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.handler.HandlerSafe;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.SellerSwellGoodsBean;
import com.valratia.seller.event.SwellEvent;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.utils.CalendarUtils;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.PrefUtil;
import com.valratia.view.EmptyLayout;
import com.valratia.view.RecyclerRefreshLayout;
import com.valratia.view.recyclerview.RecycleViewDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 即将开抢
 */
public class SwellSoonFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks, SellerSaleSoonCallback {
    private static final String TAG = "SwellSoonFragment";

    /**
     * Role read from the fragment arguments. "shop" skips location entirely and makes goToSup open
     * a supplier store, "personal" makes it open a door page, and any non-empty value is sent with
     * each list request.
     */
    private String roleType;

    /**
     * Stays null unless the arguments contain "supId"; a null value is left out of the request
     * parameters.
     */
    private Long mLongSupId;

    /**
     * Stays null unless the arguments contain "shopId"; a null value is left out of the request
     * parameters.
     */
    private Long mLongShopId;

    /**
     * Defaults to false when absent and is only passed on to the adapter.
     */
    private boolean isFromStore;

    private EmptyLayout mEmptyLayout;

    private RecyclerRefreshLayout mSrlMain;

    private RecyclerView mRvMain;

    private SwellSoonAdapter mSwellSoonAdapter;

    private LinearLayoutManager mManager;

    /**
     * Last page that loaded successfully. A refresh resets it to 1, and load-more asks for
     * mIntPage + 1 but increments it only when that page returns items, so a failed or empty page
     * 3 leaves it at 2.
     */
    private int mIntPage = 1;

    /**
     * Stored in mIntRequestCode to mark location as the pending action, so onActivityResult knows
     * to fetch the list.
     */
    private static final int REQUEST_LOCATION = 100;

    private static final int ACCESS_COARSE_LOCATION = 103;

    private LocationClient mLocationClient;

    /**
     * Coordinates kept as text. They are cleared to "" when a fix is invalid, and they are sent
     * only when both are non-empty.
     */
    private String mStrLongitude;

    private String mStrLatitude;

    /**
     * Items from the most recent first-page load. The adapter callbacks below look up the tapped
     * item here by position.
     */
    private List<SellerSwellGoodsBean> mDataArrayList = new ArrayList<>();

    /**
     * Coupon id of the item being added as a reminder; requestSetRemind sends it to the server.
     */
    private Long couponId;

    /**
     * Title, content and time window of the pending calendar event. goToReminder fills them before
     * either calendar method runs.
     */
    private String mStrReminderTitle;

    private String mStrReminderContent;

    private long mLongStartTime;

    private long mLongEndTime;

    private int mIntRemindMinutes;

    private static final int ADD_CALENDAR = 101;

    private static final int DEL_CALENDAR = 102;

    /**
     * Pending action (REQUEST_LOCATION, ADD_CALENDAR or DEL_CALENDAR), re-run when the user comes
     * back from the settings screen.
     */
    private int mIntRequestCode;

    private int mIntOriginalPosition = -1;

    /**
     * False while a location request is running and set true by the first location callback. The
     * timeout message uses it to fetch only when no callback has arrived yet.
     */
    private boolean mIsLocSuccess;

    /**
     * Message "what" code for the location timeout. It is a compile-time constant so it can be a
     * switch case label.
     */
    private static final int mIntBaiduLocationTimeOut = 0;

    /**
     * Callback for first-page loads. It hides the wait dialog and stops the refresh spinner in
     * both outcomes, and it switches the empty layout to the network-error state on failure.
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
        public void onResponse(String string, int id) {
            hideWaitDialog();
            if (mSrlMain != null) {
                mSrlMain.onComplete();
            }
            parserListData(string, MODE.DOWN);
        }
    };

    /**
     * Callback for load-more. On failure it only stops the spinner, so the list and mIntPage stay
     * as they were.
     */
    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (mSrlMain != null) {
                mSrlMain.onComplete();
            }
        }

        @Override
        public void onResponse(String string, int id) {
            if (mSrlMain != null) {
                mSrlMain.onComplete();
            }
            parserListData(string, MODE.UP);
        }
    };

    /**
     * Item chosen in goToReminder. After a successful set it receives the new remindId; on cancel
     * it supplies couponId and remindId to the server.
     */
    private SellerSwellGoodsBean mSellerSwellGoodsBean;

    /**
     * Handles the server response after the calendar event was added; the wait dialog shown in
     * addCalendarReminder is hidden here.
     */
    private StringCallback mScSetRemind = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String string, int id) {
            hideWaitDialog();
            parseSetRemindData(string);
        }
    };

    /**
     * Handles the server response after the calendar event was deleted; the wait dialog shown in
     * delCalendarReminder is hidden here.
     */
    private StringCallback mScCancelRemind = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("取消提醒失败");
        }

        @Override
        public void onResponse(String string, int id) {
            hideWaitDialog();
            parseCancelRemindData(string);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fragment_swell_soon, null);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Registration is checked first because EventBus throws when the same subscriber is
        // registered twice.
        super.onActivityCreated(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Arguments are read before initData because the adapter is built with roleType and
        // isFromStore.
        initBundleData();
        initView(getView());
        initLocation();
        initData();
        initListener();
        // Marks the views as ready. If the fragment is already visible it loads now; otherwise
        // setUserVisibleHint loads it later, and either path clears the flag so the lazy load runs
        // once.
        isInitView = true;
        if (getUserVisibleHint()) {
            LoggerUtil.d(TAG, "onLazyLoad");
            onLazyLoad();
            isInitView = false;
        }
    }

    /**
     * Reads each key only when present, so missing ids stay null and are omitted from requests.
     */
    private void initBundleData() {
        Bundle mBdAgr = getArguments();
        if (null != mBdAgr) {
            if (mBdAgr.containsKey("roleType")) {
                roleType = mBdAgr.getString("roleType");
            }
            if (mBdAgr.containsKey("supId")) {
                mLongSupId = mBdAgr.getLong("supId");
            }
            if (mBdAgr.containsKey("shopId")) {
                mLongShopId = mBdAgr.getLong("shopId");
            }
            if (mBdAgr.containsKey("isFromStore")) {
                isFromStore = mBdAgr.getBoolean("isFromStore", false);
            }
        }
    }

    private void initView(View mView) {
        mEmptyLayout = (EmptyLayout) mView.findViewById(R.id.view_empty_layout);
        mSrlMain = (RecyclerRefreshLayout) mView.findViewById(R.id.sv_main);
        mRvMain = (RecyclerView) mView.findViewById(R.id.rv_main);
    }

    /**
     * Builds the location client with high accuracy, bd09ll coordinates and address info. The
     * client is only started later by requestCouponWithLoc.
     */
    private void initLocation() {
        // 定位初始化
        mLocationClient = new LocationClient(AppContext.getAppContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 设置返回的定位结果坐标系
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        option.setOpenGps(true);// 是否打开gps
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation aLoc) {
                LoggerUtil.d(TAG, "onReceiveLocation");
                // The first fix marks success and stops the client, so one result triggers one
                // fetch and the timeout message does nothing afterwards.
                mIsLocSuccess = true;
                mLocationClient.stop();
                // With no location object, the list is still fetched, using whatever the
                // coordinate fields already hold.
                if (aLoc == null) {
                    LoggerUtil.d(TAG, "location == null");
                    requestCouponData();
                } else {
                    mStrLongitude = aLoc.getLongitude() + "";
                    mStrLatitude = aLoc.getLatitude() + "";
                    // Rejects empty coordinates and the text "4.9E-324", which is the string form
                    // of Double.MIN_VALUE. Valid values are cached in AppContext with the time
                    // they were taken, so onLazyLoad can reuse them until isLocInvalid reports
                    // them stale.
                    if (!TextUtils.isEmpty(mStrLongitude) && !TextUtils.isEmpty(mStrLatitude) && !"4.9E-324".equalsIgnoreCase(mStrLongitude) && !"4.9E-324".equalsIgnoreCase(mStrLatitude)) {
                        AppContext.getInstance().setLongitude(mStrLongitude);
                        AppContext.getInstance().setLatitude(mStrLatitude);
                        AppContext.getInstance().setLocTime(System.currentTimeMillis());
                    } else {
                        LoggerUtil.d(TAG, "mStrLongitude == null");
                        // Clearing both fields makes requestData leave longitude and latitude out
                        // of the request.
                        mStrLongitude = "";
                        mStrLatitude = "";
                    }
                    requestCouponData();
                }
            }
        });
    }

    private void initData() {
        mManager = new LinearLayoutManager(getMyActivity());
        mRvMain.setLayoutManager(mManager);
        // Adds a 1 dp light grey divider between rows.
        mRvMain.addItemDecoration(new RecycleViewDivider(getMyActivity(), LinearLayoutManager.VERTICAL, DensityUtils.dip2px(getMyActivity(), 1.0F), Color.parseColor("#ffefefef")));
        mSwellSoonAdapter = new SwellSoonAdapter(getMyActivity(), roleType, isFromStore);
        mSwellSoonAdapter.setCallback(this);
        mRvMain.setAdapter(mSwellSoonAdapter);
    }

    /**
     * True from onActivityCreated until the first lazy load, so a visibility change before the
     * views exist cannot trigger a load.
     */
    private boolean isInitView = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isInitView && isVisibleToUser) {
            LoggerUtil.d(TAG, "onLazyLoad");
            onLazyLoad();
            isInitView = false;
        }
    }

    /**
     * Shows the loading state, then picks a source for the first page: shop role with no location,
     * cached valid coordinates, or a fresh fix gated by permission.
     */
    public void onLazyLoad() {
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        if ("shop".equalsIgnoreCase(roleType)) {
            requestCouponData();
        } else if (!TextUtils.isEmpty(AppContext.getInstance().getLongitude()) && !TextUtils.isEmpty(AppContext.getInstance().getLatitude()) && !AppContext.getInstance().isLocInvalid()) {
            mStrLongitude = AppContext.getInstance().getLongitude();
            mStrLatitude = AppContext.getInstance().getLatitude();
            requestCouponData();
        } else {
            mIntRequestCode = REQUEST_LOCATION;
            requestCouponDataByPermissions();
        }
    }


    private void initListener() {
        // Tapping the empty or error layout reloads page 1.
        mEmptyLayout.setOnLayoutClickListener(v -> {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            mIntPage = 1;
            requestData(downListener, mIntPage);
        });
        mSrlMain.setSuperRefreshLayoutListener(new RecyclerRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
                mIntPage = 1;
                requestData(downListener, mIntPage);
            }

            @Override
            public void onLoadMore() {
                // 页码在加载成功后才递增
                requestData(upListener, mIntPage + 1);
            }
        });
    }

    /**
     * Receives the delayed timeout message. If no fix arrived in time, it fetches the list using
     * the coordinates the fields already hold.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case mIntBaiduLocationTimeOut:
                    if (!mIsLocSuccess) {
                        requestCouponData();
                    }
                    break;
            }
        }
    };

    /**
     * Always restarts from page 1 through the first-page callback.
     */
    private void requestCouponData() {
        mIntPage = 1;
        requestData(downListener, mIntPage);
    }

    /**
     * Runs again automatically once ACCESS_COARSE_LOCATION is granted. If permission is missing,
     * every branch still ends in a list fetch or a permission request, so the loading state does
     * not stay up.
     */
    @AfterPermissionGranted(ACCESS_COARSE_LOCATION)
    private void requestCouponDataByPermissions() {
        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            LoggerUtil.d(TAG, "hasPermissions");
            requestCouponWithLoc();
        } else {
            LoggerUtil.d(TAG, "NoPermissions");
            // When the stored location-permission check passes, the user sees a confirm dialog
            // first. Confirm requests the permission; refuse shows a hint and loads the list
            // without location.
            if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "LOCATION_PERMISSION")) {
                String rationale = getString(R.string.location_permission_denied);
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", rationale, "确定", "拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EasyPermissions.requestPermissions(SwellSoonFragment.this, getResources().getString(R.string.location_permission_denied), ACCESS_COARSE_LOCATION, perms);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UIUtil.showToast(getMyActivity(), "请在设置-应用-汉固达权限中设置位置权限");
                        requestCouponData();
                    }
                }).show();
            } else {
                UIUtil.showToast(getMyActivity(), "请在设置-应用-汉固达权限中设置位置权限");
                requestCouponData();
            }
        }
    }

    private void requestCouponWithLoc() {
        // The flag is reset before starting so that a success from an earlier run cannot suppress
        // this run's timeout.
        mIsLocSuccess = false;
        mLocationClient.start();
        // 定位超时后不带位置请求数据
        mHandlerSafe.sendEmptyMessageDelayed(mIntBaiduLocationTimeOut, 10000L);
    }

    /**
     * Builds the list query. For example, page 2 with roleType "personal", no ids and both
     * coordinates set sends status=1, page=2, roleType=personal, longitude and latitude, and
     * leaves out supId and shopId.
     */
    private void requestData(StringCallback callback, int intPage) {
        HashMap<String, String> para;
        para = new HashMap<String, String>();
        para.put("status", "1");
        para.put("page", intPage + "");
        if (!TextUtils.isEmpty(roleType)) {
            para.put("roleType", roleType + "");
        }
        if (null != mLongSupId) {
            para.put("supId", mLongSupId + "");
        }
        if (null != mLongShopId) {
            para.put("shopId", mLongShopId + "");
        }
        if (!TextUtils.isEmpty(mStrLongitude) && !TextUtils.isEmpty(mStrLatitude)) {
            para.put("longitude", mStrLongitude + "");
            para.put("latitude", mStrLatitude + "");
        }
        String url = AppConstants.swell_list;
        HgdApi.getRequestInstance().requestDataNew(callback, para, url, "normal");
    }

    /**
     * Parses a list response. DOWN replaces the list and resets the page to 1; UP appends and
     * advances the page only when items came back. The empty layout is then hidden or set to
     * no-data based on mDataArrayList.
     */
    private void parserListData(String string, MODE mode) {
        try {
            JSONObject jb = new JSONObject(string);
            boolean succeed = jb.getBoolean("success");
            Gson mGsonStoreList = new Gson();
            if (succeed) {
                List<SellerSwellGoodsBean> mDatasArrayList = mGsonStoreList.fromJson(jb.getString("items"), new TypeToken<List<SellerSwellGoodsBean>>() {
                }.getType());
                if (mode == MODE.DOWN) {
                    mIntPage = 1;
                    // Only a first-page load replaces mDataArrayList; appended pages go to the
                    // adapter alone.
                    mDataArrayList = mDatasArrayList;
                    mSwellSoonAdapter.setData(mDatasArrayList);
                    mSwellSoonAdapter.notifyDataSetChanged();
                } else if (mode == MODE.UP) {
                    if (mDatasArrayList != null && mDatasArrayList.size() > 0) {
                        mIntPage++;
                        mSwellSoonAdapter.addData(mDatasArrayList);
                        mSwellSoonAdapter.notifyDataSetChanged();
                    } else {
                        UIUtil.showToast(getMyActivity(), "暂无更多数据");
                    }
                }
                if (mDataArrayList != null && mDataArrayList.size() > 0) {
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                } else {
                    mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                }
            } else {
                // When the server reports failure, only a first-page load shows the error layout;
                // load-more keeps the existing list. Both cases pass the response to
                // handleApiException.
                if (mode == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }
                CommonMethod.handleApiException(getMyActivity(), jb);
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
     * A non-null remindId means a reminder is already set, so a tap removes it; otherwise a tap
     * adds one. Both branches build the same title and text, because deleteEvent matches on them.
     */
    @Override
    public void goToReminder(int position) {
        if (mDataArrayList.get(position).getRemindId() != null) {
            mSellerSwellGoodsBean = mDataArrayList.get(position);
            mStrReminderTitle = mSellerSwellGoodsBean.getCouponType().equalsIgnoreCase("REDPACKET") ? "膨胀红包即将开抢" : "膨胀优惠券即将开抢";
            mStrReminderContent = mSellerSwellGoodsBean.getCouponType().equalsIgnoreCase("REDPACKET") ? "您关注的膨胀红包“" + mSellerSwellGoodsBean.getGoodsName() + "”即将开抢，快快做好准备" : "您关注的膨胀优惠券“" + mSellerSwellGoodsBean.getGoodsName() + "”即将开抢，快快做好准备";
            mIntRequestCode = DEL_CALENDAR;
            delCalendarReminder();
        } else {
            mSellerSwellGoodsBean = mDataArrayList.get(position);
            mStrReminderTitle = mSellerSwellGoodsBean.getCouponType().equalsIgnoreCase("REDPACKET") ? "膨胀红包即将开抢" : "膨胀优惠券即将开抢";
            mStrReminderContent = mSellerSwellGoodsBean.getCouponType().equalsIgnoreCase("REDPACKET") ? "您关注的膨胀红包“" + mSellerSwellGoodsBean.getGoodsName() + "”即将开抢，快快做好准备" : "您关注的膨胀优惠券“" + mSellerSwellGoodsBean.getGoodsName() + "”即将开抢，快快做好准备";
            mLongStartTime = mSellerSwellGoodsBean.getFormatConditionStartTime();
            // The event lasts 180000 ms, which is 3 minutes, from the coupon's start. For example,
            // a start of 1,000,000 gives an end of 1,180,000.
            mLongEndTime = mLongStartTime + 180000;
            mIntRemindMinutes = 3;
            couponId = mSellerSwellGoodsBean.getCouponId();
            mIntRequestCode = ADD_CALENDAR;
            addCalendarReminder();
        }
    }

    /**
     * Opens the detail page only when a role is set, passing the coupon id and the role.
     */
    @Override
    public void goToDetail(int position) {
        if (!TextUtils.isEmpty(roleType)) {
            Bundle supBd = new Bundle();
            supBd.putLong("couponId", mDataArrayList.get(position).getCouponId());
            supBd.putString("roleType", roleType);
            openPage("swell_detail", supBd, true);
        }
    }

    /**
     * "shop" opens the supplier store by supId and "personal" opens the door page by shopId; any
     * other role does nothing.
     */
    @Override
    public void goToSup(int position) {
        if (!TextUtils.isEmpty(roleType)) {
            Bundle supBd = new Bundle();
            switch (roleType) {
                case "shop":
                    supBd.putLong("supId", mDataArrayList.get(position).getSupId());
                    openPage("sup_store_detail", supBd, true);
                    break;
                case "personal":
                    supBd.putLong("shopId", mDataArrayList.get(position).getShopId());
                    openPage("door_detail", supBd, true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Posts the position on EventBus, scrolls back to the top and reloads page 1.
     */
    @Override
    public void refreshAndJump(int position) {
        LoggerUtil.d(TAG, "refreshAndJump position=" + position);
        EventBus.getDefault().post(new SwellEvent(position));
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        CommonMethod.MoveToPosition(mManager, mRvMain, 0);
        mIntPage = 1;
        requestData(downListener, mIntPage);
    }

    /**
     * Adds the calendar event with a 3 minute reminder, then registers it on the server. The wait
     * dialog stays up through onSuccess(eventId) until mScSetRemind hides it. Without calendar
     * permission, it either asks through a confirm dialog or shows a settings hint.
     */
    @AfterPermissionGranted(ADD_CALENDAR)
    public void addCalendarReminder() {
        String[] perms = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            try {
                showWaitDialog();
                CalendarUtils.addCalendarEventRemind(getMyActivity(), mStrReminderTitle, mStrReminderContent, mLongStartTime, mLongEndTime, 3, new CalendarUtils.onCalendarRemindListener() {
                    @Override
                    public void onFailed(Status status) {
                        hideWaitDialog();
                        UIUtil.showToast("添加提醒失败");
                    }

                    @Override
                    public void onSuccess() {
                        hideWaitDialog();
                    }

                    @Override
                    public void onSuccess(String eventId) {
                        requestSetRemind(eventId);
                    }

                    @Override
                    public void onException() {
                        hideWaitDialog();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                UIUtil.showToast(getMyActivity(), "添加提醒失败");
            }
        } else {
            if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "CALENDAR_PERMISSION")) {
                String rationale = getString(R.string.calendar_permission_denied);
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", rationale, "确定", "拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EasyPermissions.requestPermissions(SwellSoonFragment.this, "汉固达需要获取您的日历权限，以便您正常使用时间提醒等服务", ADD_CALENDAR, perms);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UIUtil.showToast(getMyActivity(), "请在设置-应用-汉固达权限中日历权限");
                    }
                }).show();
            } else {
                UIUtil.showToast(getMyActivity(), "请在设置-应用-汉固达权限中设置日历权限");
            }
        }
    }

    /**
     * Deletes the event matched by title, content and start time. onSuccess() and onException()
     * both go on to cancel on the server, so the server flag is cleared even when the calendar
     * utility reports an exception.
     */
    @AfterPermissionGranted(DEL_CALENDAR)
    public void delCalendarReminder() {
        String[] perms = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            try {
                showWaitDialog();
                CalendarUtils.deleteEvent(getMyActivity(), mStrReminderTitle, mStrReminderContent, mSellerSwellGoodsBean.getFormatConditionStartTime(), new CalendarUtils.onCalendarRemindListener() {

                    @Override
                    public void onFailed(Status status) {
                        hideWaitDialog();
                        UIUtil.showToast("取消提醒失败");
                    }

                    @Override
                    public void onSuccess() {
                        requestCancelRemind(mSellerSwellGoodsBean);
                    }

                    @Override
                    public void onSuccess(String eventId) {
                        hideWaitDialog();
                    }

                    @Override
                    public void onException() {
                        requestCancelRemind(mSellerSwellGoodsBean);
                    }
                });
            } catch (Exception e) {
                UIUtil.showToast(getMyActivity(), "删除提醒失败");
            }
        } else {
            if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "CALENDAR_PERMISSION")) {
                String rationale = getString(R.string.calendar_permission_denied);
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", rationale, "确定", "拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EasyPermissions.requestPermissions(SwellSoonFragment.this, "汉固达需要获取您的日历权限，以便您正常使用时间提醒等服务", DEL_CALENDAR, perms);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UIUtil.showToast(getMyActivity(), "请在设置-应用-汉固达权限中日历权限");
                    }
                }).show();
            } else {
                UIUtil.showToast(getMyActivity(), "请在设置-应用-汉固达权限中设置日历权限");
            }
        }
    }

    /**
     * Sends remind=true with the couponId that the add branch of goToReminder stored.
     */
    private void requestSetRemind(String jniCalendarId) {
        HashMap<String, String> para = new HashMap<String, String>();
        para.put("remind", "true");
        para.put("couponId", couponId + "");
        String url = AppConstants.swell_goods_remind;
        HgdApi.getRequestInstance().requestDataNew(mScSetRemind, para, url, "normal");
    }

    /**
     * Only a success response with remindState true counts as set. It then stores remindId on the
     * item, so the next tap on it takes the delete path in goToReminder.
     */
    protected void parseSetRemindData(String string) {
        try {
            JSONObject jb = new JSONObject(string);
            boolean succeed = jb.getBoolean("success");
            if (succeed) {
                JSONObject jbData = jb.getJSONObject("data");
                boolean bolRemindSuccess = false;
                // true：表示提醒设置成功，将在开始前3分钟提醒，可在系统消息中查看 false：表示设置失败
                if (jbData.has("remindState")) {
                    bolRemindSuccess = jbData.getBoolean("remindState");
                }
                Integer remindId = null;
                if (jbData.has("remindId")) {
                    remindId = jbData.getInt("remindId");
                }
                if (bolRemindSuccess) {
                    UIUtil.showToast("设置成功！将在开始3分钟前提醒，可在系统消息中查看");
                    mSellerSwellGoodsBean.setRemindId(remindId);
                    // 延迟刷新列表
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            mSwellSoonAdapter.notifyDataSetChanged();
                        }
                    }, 50);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameter shadows the field of the same name; the couponId and remindId are both sent as
     * text.
     */
    private void requestCancelRemind(SellerSwellGoodsBean mSellerSwellGoodsBean) {
        HashMap<String, String> para = new HashMap<String, String>();
        para.put("couponId", mSellerSwellGoodsBean.getCouponId() + "");
        para.put("remind", "false");
        para.put("remindId", mSellerSwellGoodsBean.getRemindId() + "");
        String url = AppConstants.swell_goods_remind;
        HgdApi.getRequestInstance().requestDataNew(mScCancelRemind, para, url, "normal");
    }

    /**
     * A missing remindState is treated like false, meaning cancelled. Either way the wait dialog
     * is shown and page 1 reloads, and downListener hides the dialog again.
     */
    protected void parseCancelRemindData(String string) {
        try {
            JSONObject jb = new JSONObject(string);
            boolean succeed = jb.getBoolean("success");
            if (succeed) {
                JSONObject jbData = jb.getJSONObject("data");
                // true：表示提醒取消失败 false：表示取消成功
                if (jbData.has("remindState")) {
                    if (!jbData.getBoolean("remindState")) {
                        UIUtil.showToast("提醒已取消，您可能会错过哦~");
                        showWaitDialog();
                        mIntPage = 1;
                        requestData(downListener, mIntPage);
                    }
                } else {
                    UIUtil.showToast("提醒已取消，您可能会错过哦~");
                    showWaitDialog();
                    mIntPage = 1;
                    requestData(downListener, mIntPage);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String permission) {
        // Returns false for every permission.
        return false;
    }

    /**
     * After a location denial the list is still fetched without coordinates, so the loading state
     * ends. Calendar denials only show the hint.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // 用户拒绝权限并选择了“不再询问”
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            UIUtil.showToast(getMyActivity(), "请在设置-应用-汉固达权限中设置相关权限");
        }
        if (requestCode == ACCESS_COARSE_LOCATION) {
            requestCouponData();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding is needed for the PermissionCallbacks and the @AfterPermissionGranted methods
        // to fire.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //将结果转发给EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void showPhoneStateDeniedWindow(boolean BolForever) {
        LoggerUtil.d(TAG, "showPhoneStateDeniedWindow");
        PhoneStateDeniedNewDialog mPhoneStateDeniedDialog = new PhoneStateDeniedNewDialog(getMyActivity(), BolForever);
        mPhoneStateDeniedDialog.setCancelable(false);
        mPhoneStateDeniedDialog.setCanceledOnTouchOutside(false);
        mPhoneStateDeniedDialog.show();
        mPhoneStateDeniedDialog.setCallBack(resultCode -> {
            LoggerUtil.d(TAG, "result=" + resultCode);
            if (resultCode == 2) {
                LoggerUtil.d(TAG, "跳转应用设置");
                // 跳转应用设置
                Intent intent = new Intent();
                if (Build.VERSION.SDK_INT >= 9) {
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", getMyActivity().getPackageName(), null));
                } else if (Build.VERSION.SDK_INT <= 8) {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                    intent.putExtra("com.android.settings.ApplicationPkgName", getMyActivity().getPackageName());
                }
                startActivityForResult(intent, 16061);
            } else {
                if (mIntRequestCode == ADD_CALENDAR) {
                    addCalendarReminder();
                } else if (mIntRequestCode == DEL_CALENDAR) {
                    delCalendarReminder();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LoggerUtil.d(TAG, "requestCode=" + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        // 16061 is the request code used when opening the app settings screen. On return, the
        // action recorded in mIntRequestCode is retried, and a pending location request just
        // fetches the list.
        if (requestCode == 16061) {
            if (mIntRequestCode == ADD_CALENDAR) {
                addCalendarReminder();
            } else if (mIntRequestCode == DEL_CALENDAR) {
                delCalendarReminder();
            } else if (mIntRequestCode == REQUEST_LOCATION) {
                if (mSrlMain != null) {
                    mSrlMain.onComplete();
                }
                requestCouponData();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSwellSoonAdapter != null) {
            // Cancels the adapter's timers so they do not keep running after the fragment is
            // destroyed.
            mSwellSoonAdapter.cancelAllTimers();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onMessageEvent(SwellEvent event){
    }

}
