/*
 * Shows a back button, an EmptyLayout and a SpikeTabLayout bound to a ViewPager whose pages are
 * SpikeCommonFragment instances, one per SpikeTimeBean returned by the banner endpoint. Once the
 * activity exists, it registers on the default EventBus, configures a Baidu LocationClient and
 * checks location permission. With permission, a location attempt starts under a five-second
 * HandlerSafe timeout; without it, the user is asked through a confirm dialog or the data loads
 * with no location. A location callback, the timeout or a refusal leads to requestCategoryData,
 * whose StringCallback hands the body to parseBanner, which builds or refreshes the tabs or shows
 * an error state. A "spike" string event reloads the list, at most once per three seconds.
 */
package com.valratia.user.ui.spike;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dingapp.andriod.z20.R;
import com.flyco.tablayout.SpikeTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.AppContext;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.handler.HandlerSafe;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.bean.SpikeTimeBean;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.user.dialog.LocationDeniedDialog;
import com.valratia.user.util.LogoutUtils;
import com.valratia.user.util.SpikeUtils;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.PrefUtil;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class TimeSpikeFragment extends BaseFragment implements View.OnClickListener, OnTabSelectListener, EasyPermissions.PermissionCallbacks{


    private static final String TAG = "TimeSpikeFragment";

    /**
     * Used as the Message.what of the delayed location-timeout message, not as a duration; the
     * five-second delay is passed separately in requestDataWithLoc.
     */
    private static final int mIntBaiDuLocationTimeOut = 0;

    /**
     * Request code shared by the single permission request that asks for both coarse and fine
     * location, and matched again in onPermissionsGranted.
     */
    private static  final int ACCESS_COARSE_LOCATION = 1;
    /**
     * 百度定位客户端
     */
    private LocationClient mLocationClient;

    /**
     * Static, so the three-second throttle in onMessageEvent is shared by every instance of this
     * fragment. It starts at 0, which lets the first "spike" event through.
     */
    private static long lastClickTime;

    //定位是否成功
    private boolean mIsLocSuccess;

    /**
     * Stays null until a location callback arrives and becomes "" after a failed fix.
     * FragmentAdapter passes it to each page through string concatenation, so a page built before
     * any callback receives "null".
     */
    private String mStrLongitude;

    private			String			mStrLatitude;

    /**
     * Chooses refreshData over initTab in parseBanner; only onMessageEvent sets it.
     */
    private boolean isRefresh;

    /**
     * 错误页布局
     */
    private					EmptyLayout						mEmptyLayout;

    private SpikeTabLayout mTabLayout;

    private ViewPager mViewPager;

    /**
     * Replaced wholesale by each successful parse, and indexed by position in
     * FragmentAdapter.getItem.
     */
    private List<SpikeTimeBean> mListSpikeTimeBean;

    private FragmentAdapter mFAdapter;

    private ImageView mIvBack;

    /**
     * Drives FragmentAdapter.getCount and the tab titles; it must hold one entry per bean in
     * mListSpikeTimeBean because getItem indexes that list with the same position.
     */
    private List<String> mListTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null parent means the root's XML layout params are not resolved against the container.
        return inflater.inflate(R.layout.fragment_time_spike, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.translucentStatusBar(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Reapplies the translucent status bar each time the fragment is shown again after
            // hide/show.
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The isRegistered check keeps a second onActivityCreated from registering this instance
        // twice; onDestroy removes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Views are looked up first because initListener and every network callback use them.
        // initData must run before any request so that the lists exist, and starting location
        // comes last because it can fire requestCategoryData at once.
        initView(getView());
        initLocation();
        initData();
        initListener();
        startLocationByPermissions();
    }

    private void initView(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.view_empty_layout);
        mTabLayout = (SpikeTabLayout) view.findViewById(R.id.stl_common);
        mViewPager = (ViewPager) view.findViewById(R.id.vp_common);
    }

    private void initLocation() {
        // Created on the application context, so the client does not hold the activity; it is
        // started per attempt in requestDataWithLoc and stopped in the first callback.
        mLocationClient = new LocationClient(AppContext.getAppContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // Requests Baidu's bd09ll coordinates; the values are stored and forwarded as strings
        // without conversion.
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        // 打开gps
        option.setOpenGps(true);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);
        // 注册百度定位监听
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                LoggerUtil.d(TAG, "onReceiveLocation");
                // Marks success even when bdLocation is null or the fix is rejected below, so the
                // pending timeout message returns early and requestCategoryData runs once from
                // here.
                mIsLocSuccess = true;
                // Stopping on the first callback limits each start to one fix.
                mLocationClient.stop();
                if (bdLocation == null) {
                    LoggerUtil.d(TAG, "location == null");
                    requestCategoryData();
                    return;
                }
                mStrLongitude = "" + bdLocation.getLongitude();
                mStrLatitude = "" + bdLocation.getLatitude();
                // 判断定位结果，当返回的经纬度为维度:4.9E-324或者经度:4.9E-324，均认为是定位失败
                if (TextUtils.isEmpty(mStrLongitude) || TextUtils.isEmpty(mStrLatitude) || "4.9E-324".equalsIgnoreCase(mStrLongitude) || "4.9E-324".equalsIgnoreCase(mStrLatitude)) {
                    LoggerUtil.d(TAG, "mStrLongitude == null");
                    mStrLongitude = "";
                    mStrLatitude = "";
                    requestCategoryData();

                } else {
                    // Only an accepted fix is published to AppContext, with the current time as
                    // its timestamp; a rejected fix clears the fields to "" and leaves AppContext
                    // untouched.
                    AppContext.getInstance().setLongitude(mStrLongitude);
                    AppContext.getInstance().setLatitude(mStrLatitude);
                    AppContext.getInstance().setLocTime(System.currentTimeMillis());
                    requestCategoryData();
                }

            }
        });
    }

    private void initData() {
        mListSpikeTimeBean = new ArrayList<>();
        mListTitle = new ArrayList<>();

    }

    // 带有注解@AfterPermissionGranted的方法在成功获取相应权限后调用
    @AfterPermissionGranted(ACCESS_COARSE_LOCATION)
    private void startLocationByPermissions() {
        // Both permissions go into one check and one request; hasPermissions needs every entry
        // granted, so coarse alone does not pass.
        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            // Already have permission, do the thing
            LoggerUtil.log("hasPermissions");
            requestDataWithLoc();
        } else {

            LoggerUtil.log("NoPermissions");
            // The preference key "LOCATION_PERMISSION" decides whether to ask again. When it says
            // no, a toast is shown and the data loads without a location attempt.
            boolean isRequest= CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()),  "LOCATION_PERMISSION");
            if (isRequest) {
                String message=getString(R.string.location_permission_denied);
                // Positive button: asks the system for both permissions with request code
                // ACCESS_COARSE_LOCATION, and the answer comes back through
                // onRequestPermissionsResult. Negative button: a toast, then the data loads with
                // no location.
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", message, "确定", "拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EasyPermissions.requestPermissions(TimeSpikeFragment.this, getResources().getString(R.string.location_permission_denied),
                                ACCESS_COARSE_LOCATION, perms);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        UIUtil.showToast(getMyActivity(),"请在设置-应用-示例应用权限中设置位置权限");
                        requestCategoryData();
                    }
                }).show();
            } else {
                UIUtil.showToast(getMyActivity(),"请在设置-应用-示例应用权限中设置位置权限");
                requestCategoryData();
            }
        }
    }

    private void requestDataWithLoc() {
        // Reset before start so that a success left over from an earlier attempt cannot cancel
        // this attempt's timeout.
        mIsLocSuccess = false;
        mLocationClient.start();
        // After 5000 ms the handler loads the data anyway unless the location callback has set
        // mIsLocSuccess by then.
        mHandlerSafe.sendEmptyMessageDelayed(mIntBaiDuLocationTimeOut, 5000);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTabLayout.setOnTabSelectListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab strip in step with swipes; taps on tabs are handled by the tab
                // layout's own link to the pager, set in initTab.
                mTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }


        });

        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the error or empty page shows the loading state and retries the
                // request, without another location attempt.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestCategoryData();
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
        }
    }

    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }

    private StringCallback mScBanner = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            // Transport failures only switch to the error page; tapping it retries through the
            // listener set in initListener.
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            // Hidden before parsing; parseBanner may show it again as NODATA or NETWORK_ERROR.
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            parseBanner(response);
        }
    };

    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case mIntBaiDuLocationTimeOut://定位5秒后超时
                    // The callback already ran and requested the data, so doing so again here is
                    // skipped.
                    if (mIsLocSuccess) {
                        return;
                    }
                    requestCategoryData();
                    break;
                default:
                    break;
            }
        }
    };

    private void requestCategoryData() {
        HashMap<String, String> mapParams = new HashMap<>();
        // The parameter map is empty, so stored coordinates are not sent with this request; they
        // reach the pages only through FragmentAdapter.
        HgdApi.getRequestInstance().requestDataNew(mScBanner, mapParams, "/api/v4/spike/shop/banner","normal");
    }

    protected void parseBanner(String response) {

        try{
            JSONObject jsonObj = new JSONObject(response);
            // A missing "success" or "items" key throws JSONException, which the catch below turns
            // into the network-error page.
            boolean isSuccess = jsonObj.getBoolean("success");
            Gson gson=new Gson();
            String message = "";
            String code = "";
            if (isSuccess) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                mListSpikeTimeBean= gson.fromJson(jsonObj.getString("items"),new TypeToken<List<SpikeTimeBean>>(){}.getType());
                // An empty or null array shows NODATA and leaves any existing tabs and adapter as
                // they were.
                if(mListSpikeTimeBean==null||mListSpikeTimeBean.size()==0){
                    mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                }else{
                    // isRefresh is only set by the "spike" event and never cleared. After the
                    // first such event, every later successful load goes through refreshData, which
                    // reuses the existing adapter or builds the tabs if none exist yet.
                    if(isRefresh){
                        refreshData();
                    }else {
                        initTab();
                    }
                }
            }else{
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                if (jsonObj.has("message")) {
                    message = jsonObj.getString("message");
                }
                if (jsonObj.has("code")) {
                    code =	jsonObj.getString("code");
                }
                // Code "1001" logs out and returns, and "8888" shows the message if there is one
                // and pops back. Any other non-empty code keeps the fragment open on the error
                // page, while no code at all shows the message or a default text and then pops
                // back.
                if (!TextUtils.isEmpty(code)) {

                    if (TextUtils.equals(code, "1001")) {// 登录失效
                        UIUtil.showToast(getActivity(), "身份登录信息失效");
                        LogoutUtils.logout(getActivity());
                        return;
                    } else if (code.equals("8888")) {
                        if (!TextUtils.isEmpty(message)) {
                            UIUtil.showToast(getActivity(), message);
                        }
                        popBack(null);
                    }
                } else {
                    if (!TextUtils.isEmpty(message)) {
                        UIUtil.showToast(getActivity(), message);
                        popBack(null);
                    } else {
                        UIUtil.showToast(getActivity(), "商品不存在");
                        popBack(null);
                    }

                }

            }
        }catch(Exception e){
            e.printStackTrace();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }


    }

    private void initTab() {
        // Titles must be set before setAdapter, because getCount reads mListTitle.size().
        mListTitle = SpikeUtils.getSpikeTitle(mListSpikeTimeBean);
        // Keeps every session page alive: four beans give a limit of 3. One bean gives 0, which
        // ViewPager raises to its minimum of 1.
        mViewPager.setOffscreenPageLimit(mListSpikeTimeBean.size() - 1);
        mFAdapter = new FragmentAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mFAdapter);
        // setViewPager needs the adapter in place, since the tab layout reads its titles and count
        // from it.
        mTabLayout.setViewPager(mViewPager);
        mTabLayout.setCurrentTab(0);
    }

    @Subscribe
    public void onMessageEvent(String event) {
        if (TextUtils.equals("spike", event)) {
            LoggerUtil.d(TAG,"event="+event);
            long currentTime = System.currentTimeMillis();
            // Events less than 3000 ms after the last accepted one are dropped. With lastClickTime
            // at 10000, an event at 12000 returns here and one at 13500 is accepted and becomes
            // the new reference.
            long sendTime = currentTime - lastClickTime;
            if (sendTime < 3000) {
                return;
            }
            lastClickTime = currentTime;
            // From now on every successful parse goes through refreshData instead of initTab.
            isRefresh=true;
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestCategoryData();
        }
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // A "spike" event that arrives before the first load succeeds has no adapter to refresh
        // yet, so the tabs are built from scratch.
        if (mFAdapter == null) {
            initTab();
            return;
        }
        // mListTitle is replaced before notifyDataSetChanged so that getCount reports the new
        // size. POSITION_NONE in the adapter then rebuilds every page from the new beans.
        mListTitle = SpikeUtils.getSpikeTitle(mListSpikeTimeBean);
        mViewPager.getAdapter().notifyDataSetChanged();
        mViewPager.setOffscreenPageLimit(mListSpikeTimeBean.size() - 1);
        // The tab layout is refreshed after the pager so that it reads the updated titles and
        // count.
        mTabLayout.notifyDataSetChanged();
        mTabLayout.setCurrentTab(0);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Result 1 opens location settings, 2 opens this app's details page, and any other value
     * retries location directly. The request codes used here decide what onActivityResult does on
     * return.
     */
    private void showLocationDeniedWindow(final boolean isSystemAvailable) {
        LoggerUtil.d(TAG, "showLocationDeniedWindow");
        LocationDeniedDialog dialog = new LocationDeniedDialog(getActivity(), isSystemAvailable);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int result) {
                LoggerUtil.d(TAG, "result=" + result);
                Intent intent;
                switch (result) {
                    case 1:
                        LoggerUtil.d(TAG, "跳转定位总开关");
                        intent = new Intent();
                        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            // When no activity handles the location-source action, the same intent
                            // is retried with the general settings action under code 1002, and a
                            // second failure is only logged.
                            startActivityForResult(intent, 1001);
                        } catch (ActivityNotFoundException e1) {
                            intent.setAction(Settings.ACTION_SETTINGS);
                            try {
                                startActivityForResult(intent, 1002);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case 2:
                        LoggerUtil.d(TAG, "跳转应用设置");
                        intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Levels 9 and above get the app-details action keyed by package URI.
                        // Older levels use an explicit settings component with the package name as
                        // an extra.
                        if (Build.VERSION.SDK_INT >= 9) {
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            LoggerUtil.d("getPackageName()=" + getMyActivity().getPackageName());
                            intent.setData(Uri.fromParts("package", getMyActivity().getPackageName(), null));
                        } else if (Build.VERSION.SDK_INT <= 8) {
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                            intent.putExtra("com.android.settings.ApplicationPkgName", getMyActivity().getPackageName());
                        }
                        startActivityForResult(intent, 1003);
                        break;
                    case 0:
                        requestDataWithLoc();
                        break;
                    default:
                        requestDataWithLoc();
                        break;
                }
            }
        });
    }

    private  class FragmentAdapter extends FragmentStatePagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            LoggerUtil.d(TAG,"getItem position="+position);
            Bundle bundle=new Bundle();
            // Each page gets its own bean and the coordinates as they stand at creation time.
            // Pages already built keep their old arguments until refreshData makes the adapter
            // recreate them.
            bundle.putSerializable(AppConstants.KEY,(Serializable) mListSpikeTimeBean.get(position));
            bundle.putString("longitude", ""+mStrLongitude);
            bundle.putString("latitude", ""+mStrLatitude);
            SpikeCommonFragment spikeCommonFragment=new SpikeCommonFragment();
            spikeCommonFragment.setArguments(bundle);
            return spikeCommonFragment;
        }

        // 返回POSITION_NONE，使刷新数据时页面重新创建
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        /**
         * 获取标题名字的设置
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return mListTitle.get(position);
        }

        /**
         * 获取Fragment的总页数
         */
        @Override
        public int getCount() {
            // Counted from the titles, not the beans; the two lists come from the same parse, and
            // getItem relies on them having the same length.
            return mListTitle.size();
        }
    }

    // 权限处理
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        LoggerUtil.d(TAG, "perms="+perms.toString());
        LoggerUtil.d(TAG, "onPermissionsGranted requestCode=" + requestCode);
        switch (requestCode) {
            case ACCESS_COARSE_LOCATION:
                // A location attempt starts only when the granted set includes fine location;
                // coarse alone does nothing here.
                if(perms!=null&&perms.contains(Manifest.permission.ACCESS_FINE_LOCATION)){
                    requestDataWithLoc();
                }

                break;

        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        LoggerUtil.d(TAG, "onPermissionsDenied");
        // A permanent denial loads the data with no location. Otherwise a location attempt still
        // starts, and if no fix arrives within five seconds the timeout loads the data without
        // coordinates.
        if (EasyPermissions.somePermissionPermanentlyDenied(TimeSpikeFragment.this, perms)) {
            LoggerUtil.d(TAG, "somePermissionPermanentlyDenied");
            UIUtil.showToast(getMyActivity(),"请在设置-应用-示例应用权限中设置位置权限");
            requestCategoryData();
        } else {
            requestDataWithLoc();
        }
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String perm) {
        // Overrides Fragment's answer so that it reports false for every permission.
        return false;
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        LoggerUtil.d(TAG, "requestCode=" + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Returning from either location settings screen runs the whole permission check
            // again, since the user may also have changed permissions there.
            case 1001:
            case 1002:
                startLocationByPermissions();
                break;
            case 1003:
                // Returning from the app details page goes straight to a location attempt, which
                // the five-second timeout backs up if permission is still missing.
                requestDataWithLoc();
                break;
        }
    }
}
