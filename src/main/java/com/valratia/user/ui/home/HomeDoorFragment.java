/*
 * Runs a store-listing screen with a city header, a keyword search bar backed by server-side
 * search history, and three tabbed child list pages in a ViewPager. On activity creation it binds
 * views, configures the location client, wires listeners, then checks location permissions. Each
 * permission outcome that reaches requestDataWithLoc starts a location fix and schedules a
 * 10-second timeout message. The location callback calls initData, and the timeout calls it too if
 * no callback has arrived, so the pager is built and each child page gets the city code and
 * coordinates as arguments. Later search actions and city changes reach the child pages as a
 * DoorHomeRequestBean posted on the default EventBus.
 */
package com.valratia.user.ui.home;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dingapp.andriod.z20.R;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.valratia.AppConstants;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.AppContext;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.NewCommonDialog;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.handler.HandlerSafe;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.OperationType;
import com.valratia.user.db.orm.DoorHomeRequestBean;
import com.valratia.user.db.orm.GoodsSearchHistoryBean;
import com.valratia.user.db.orm.GoodsSearchHistoryTotalBean;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.user.dialog.LocationDeniedDialog;
import com.valratia.user.ui.store.DoorHomeLocFragment;
import com.valratia.user.ui.store.DoorHomeSaleFragment;
import com.valratia.user.ui.store.DoorHomeScoreFragment;
import com.valratia.user.util.OptionSearch;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.PrefUtil;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.ClearEditText;
import com.valratia.view.EmptyLayout;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.FlowLayoutManager;
import com.valratia.view.recyclerview.MultiItemTypeAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * The fragment is its own click listener, tab-select listener and permission callback target, so
 * onClick, onTabSelect and onPermissionsGranted/Denied all run on this instance.
 */
public class HomeDoorFragment extends BaseFragment implements View.OnClickListener, OnTabSelectListener, EasyPermissions.PermissionCallbacks {

    private static final String TAG = "DoorHomeFragment";
    private static final int ACCESS_COARSE_LOCATION = 1;
    /**
     * Shown in the city label and handed to the city picker under "cityName"; overwritten by the
     * location callback or by onDataReset.
     */
    private String mStrCurrentCity = "定位中";    //定位的城市
    private String mStrLongitude;                   //经度
    private String mStrLatitude;                    //纬度
    /**
     * Assigned only in onDataReset from the "cityCode" key, so pages built before any city
     * selection receive null here.
     */
    private String mStrCityCode;                    //城市码
    private LocationClient mLocationClient;
    /**
     * Tab titles; the array length sets the page count, and the order must match the positions 0
     * to 2 handled in FragmentAdapter.getItem.
     */
    private String[] mStrTabs = {"距离最近", "销量最高", "评分最高"};
    /**
     * Index of the selected page, kept in step by both onPageSelected and onTabSelect and
     * reapplied to the tab strip in onDataReset.
     */
    private int mIntCurrentPosition = 0;
    /**
     * Cleared when a location request starts and set on any location callback; the timeout handler
     * reads it to decide whether it still has to build the pager.
     */
    private boolean mIsLocSuccess;
    private ViewPager mViewPager;
    /**
     * Used as the Message.what of the timeout; being a compile-time constant it can also serve as
     * a case label in the handler.
     */
    private static final int mIntBaiduLocationTimeOut = 0; //百度定位超时
    private TextView mTvCancelSearch;

    private LinearLayout mLlTopLoc;

    private LinearLayout mLlTopLocSearch;

    private LinearLayout mLlTopSearch;
    private TextView mTvLocationCity;

    private ClearEditText mEtDoorName;
    private OptionSearch mOptionSearch;
    private FragmentAdapter mFAdapter;
    private RecyclerView mRvSearchRecord;
    private EmptyLayout mEmptyLayoutSearchRecord;
    private ShopSearchHistoryAdapter mShopSearchHistoryAdapter;

    private ImageView mIvClearHistory;

    /**
     * Trimmed search box text, updated on every edit; null until the first edit, so an earlier
     * request carries a null shop name.
     */
    private String mStrSearchContent;

    //历史搜索布局
    private LinearLayout mLlHistorySearch;

    //输入框左侧定位图标
    private ImageView mIvArrow;
    //定位布局
    private LinearLayout mLlLoc;
    /**
     * Holds the last history list parsed from the server; the clear handler empties this same list
     * and passes it back to the adapter.
     */
    private List<GoodsSearchHistoryBean> mListGoodsSearchHistoryBean = new ArrayList<>();
    private SlidingTabLayout mTabLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters on the root element are not resolved
        // against a container.
        return inflater.inflate(R.layout.fragment_door_home_new, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Status bar colouring is applied on view creation; onHiddenChanged repeats it each time
        // the fragment is shown again.
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Guards against registering the same instance twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Order matters: initView fills the view fields that initListener uses, and initLocation
        // must create mLocationClient before startLocationByPermissions can reach
        // requestDataWithLoc, which calls start on it.
        initView(getView());
        initLocation();
        initListener();
        startLocationByPermissions();
    }

    private void initView(View v) {
        mLlTopLoc = v.findViewById(R.id.ll_top_loc);
        mLlTopLocSearch = v.findViewById(R.id.ll_top_loc_search);

        //搜索布局
        mLlTopSearch = v.findViewById(R.id.ll_top_search);
        mTvCancelSearch = v.findViewById(R.id.tv_cancel);

        //历史搜索
        mLlHistorySearch = v.findViewById(R.id.ll_history_search);
        mRvSearchRecord = v.findViewById(R.id.rv_history_search);
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        // The same 13dp spacing goes on every side of each history chip; see ItemDecoration.
        mRvSearchRecord.addItemDecoration(new ItemDecoration(DensityUtils.dip2px(13)));
        mRvSearchRecord.setLayoutManager(flowLayoutManager);
        // The adapter starts with no data and is filled later by parserSearchRecordData.
        mShopSearchHistoryAdapter = new ShopSearchHistoryAdapter(getMyActivity(), null);
        mRvSearchRecord.setAdapter(mShopSearchHistoryAdapter);
        mEmptyLayoutSearchRecord = v.findViewById(R.id.fl_empty_history);
        //清除历史记录
        mIvClearHistory = v.findViewById(R.id.iv_clear_history);

        mTabLayout = v.findViewById(R.id.fragment_door_home_tab_layout);
        mViewPager = v.findViewById(R.id.fragment_door_home_view_pager);
        // With three tabs, a limit of 2 keeps every page alive beside the visible one, so swiping
        // never recreates a page.
        mViewPager.setOffscreenPageLimit(2);

        //定位布局
        mLlLoc = v.findViewById(R.id.fragment_door_home_ll_loc);
        mIvArrow = v.findViewById(R.id.fragment_door_home_iv_arrow);
        mTvLocationCity = v.findViewById(R.id.fragment_door_home_tv_loc);
        mTvLocationCity.setText("定位中");
        mEtDoorName = v.findViewById(R.id.fragment_door_home_et_name);

    }

    private void initListener() {
        mLlTopLocSearch.setOnClickListener(this);
        mTvCancelSearch.setOnClickListener(this);
        mIvClearHistory.setOnClickListener(this);
        // OptionSearch is bound to the current thread's looper; its listener ignores the keyword
        // it receives and builds the request from the fragment's fields instead.
        mOptionSearch = new OptionSearch(Looper.myLooper());
        mOptionSearch.setListener(keyword -> {
            DoorHomeRequestBean doorHomeRequestBean = getDoorHomeRequestBean(mIntCurrentPosition);
            EventBus.getDefault().post(doorHomeRequestBean);
        });
        mTabLayout.setOnTabSelectListener(this);
        mLlLoc.setOnClickListener(this);
        // Swiping pages updates mIntCurrentPosition and moves the tab indicator, keeping both in
        // step with the pager.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                LoggerUtil.d(TAG, "onPageSelected position=" + position);
                mIntCurrentPosition = position;
                mTabLayout.setCurrentTab(position);
                switch (position) {
                    case 0:
                        // Each page position reports its own analytics event id; positions outside
                        // 0 to 2 report nothing.
                        MobclickAgent.onEvent(getMyActivity(), "50");
                        break;
                    case 1:
                        MobclickAgent.onEvent(getMyActivity(), "49");
                        break;
                    case 2:
                        MobclickAgent.onEvent(getMyActivity(), "48");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The keyboard search action posts a request at once and hides the history panel;
        // returning false leaves the editor's default handling in place.
        mEtDoorName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    DoorHomeRequestBean doorHomeRequestBean = getDoorHomeRequestBean(mIntCurrentPosition);
                    EventBus.getDefault().post(doorHomeRequestBean);
                    mLlHistorySearch.setVisibility(View.GONE);
                    if (getActivity() != null) {
                        UIUtil.hideKeyboard(getActivity());
                    }
                }
                return false;
            }
        });

        mEtDoorName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means text of only spaces counts as empty and brings the history panel
                // back.
                mStrSearchContent = s.toString().trim();//去掉首尾空格后赋值
                // Empty text shows the history panel and drops focus and keyboard; non-empty text
                // hides it. In both cases the text is then passed to OptionSearch.
                if (TextUtils.isEmpty(mStrSearchContent)) {
                    mLlHistorySearch.setVisibility(View.VISIBLE);
                    mEtDoorName.clearFocus();
                    UIUtil.hideKeyboard(getMyActivity());
                } else {
                    mLlHistorySearch.setVisibility(View.GONE);
                }
                mOptionSearch.optionSearch(mStrSearchContent);
            }
        });

        // Tapping a history chip fills the search box; setText fires afterTextChanged, which hides
        // the panel and hands the keyword to OptionSearch, so the search goes through that path
        // rather than a direct post.
        mShopSearchHistoryAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                mLlHistorySearch.setVisibility(View.GONE);
                if (null != mShopSearchHistoryAdapter) {
                    GoodsSearchHistoryBean bean = mShopSearchHistoryAdapter.getItem(position);
                    mEtDoorName.setText("" + bean.getKeyword());
                    // Moves the cursor to the end of the inserted keyword.
                    mEtDoorName.setSelection(mEtDoorName.getText().length());
                    if (getActivity() != null) {
                        UIUtil.hideKeyboard(getActivity());
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // Tapping the empty or error layout switches it back to loading and fetches the history
        // again.
        mEmptyLayoutSearchRecord.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEmptyLayoutSearchRecord.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestSearchRecord();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Entering search mode swaps the header for the search bar, shows the history panel in
            // its loading state and fetches the history anew on each entry.
            case R.id.ll_top_loc_search://点击搜索框
                mLlTopLoc.setVisibility(View.GONE);
                mLlTopSearch.setVisibility(View.VISIBLE);
                mLlHistorySearch.setVisibility(View.VISIBLE);
                mEmptyLayoutSearchRecord.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestSearchRecord();
                break;
            case R.id.tv_cancel://取消
                mLlTopLoc.setVisibility(View.VISIBLE);
                mLlTopSearch.setVisibility(View.GONE);
                // setText("") fires the text watcher, which shows the history panel and passes an
                // empty keyword to OptionSearch; the panel is hidden again only after that, so the
                // order of these steps matters.
                if (!TextUtils.isEmpty(mEtDoorName.getText().toString().trim())) {
                    mEtDoorName.setText("");
                }
                mLlHistorySearch.setVisibility(View.GONE);
                break;
            case R.id.iv_clear_history://清除搜索历史
                // Clearing happens only after the user confirms in the dialog.
                showCommonDialog("确定删除全部历史记录");
                break;
            case R.id.fragment_door_home_ll_loc:
                // Opens the city picker with the current city name under "cityName".
                Bundle bundle = new Bundle();
                bundle.putString("cityName", mStrCurrentCity);
                openPage("select_city", bundle, true);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the request from the current search text, city code and coordinates, so each post
     * carries whatever those fields hold at that moment.
     */
    private DoorHomeRequestBean getDoorHomeRequestBean(int position) {
        DoorHomeRequestBean bean = new DoorHomeRequestBean();
        bean.setShopName(mStrSearchContent);
        bean.setCode(mStrCityCode);
        bean.setLatitude(mStrLatitude);
        bean.setLongitude(mStrLongitude);
        return bean;
    }

    @AfterPermissionGranted(ACCESS_COARSE_LOCATION)
    private void startLocationByPermissions() {
        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION};
        // With both permissions already held, location starts at once with no dialog.
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            LoggerUtil.d(TAG, "hasPermissions");
            requestDataWithLoc();
        } else {
            // Depending on a stored preference check under "LOCATION_PERMISSION", either an
            // explanation dialog comes before the system request or only a toast is shown.
            if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "LOCATION_PERMISSION")) {
                String locationDeniedPermission = getString(R.string.location_permission_denied);
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请",
                        locationDeniedPermission, "确定", "拒绝",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                EasyPermissions.requestPermissions(HomeDoorFragment.this,
                                        getResources().getString(R.string.location_permission_denied), ACCESS_COARSE_LOCATION, perms);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                UIUtil.showToast(getMyActivity(), "请在设置-应用-示例应用权限中设置位置权限");
                                // Refusing still starts a location request, so the timeout and
                                // fallback path still build the pager.
                                requestDataWithLoc();
                            }
                        }).show();
            } else {
                UIUtil.showToast(getMyActivity(), "请在设置-应用-示例应用权限中设置位置权限");
                requestDataWithLoc();
            }
        }
    }

    /**
     * 初始化定位模式
     */
    private void initLocation() {
        // The application context is used, so the client holds no reference to the activity.
        mLocationClient = new LocationClient(AppContext.getAppContext());
        //声明LocationClientOption对象
        LocationClientOption mOption = new LocationClientOption();
        //设置定位模式，高精度、低功耗、仅设备
        mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //设置返回的坐标类型
        mOption.setCoorType("bd09ll");
        //设置返回地址信息
        mOption.setIsNeedAddress(true);
        //打开GPS
        mOption.setOpenGps(true);
        // Cache exceptions are not ignored and simulated GPS positions are not accepted.
        mOption.SetIgnoreCacheException(false);
        mOption.setEnableSimulateGps(false);

        //设置定位参数
        mLocationClient.setLocOption(mOption);
        //注册定位监听函数
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                LoggerUtil.d(TAG, "onReceiveLocation");
                // Set before the result is checked, so even a fallback result counts as a success
                // and stops the timeout from calling initData again.
                mIsLocSuccess = true;
                // Stopping on the first callback makes each requestDataWithLoc a single-shot fix.
                mLocationClient.stop();
                if (null != location) {
                    mStrCurrentCity = location.getCity();
                    mStrLongitude = location.getLongitude() + "";
                    mStrLatitude = location.getLatitude() + "";
                    if (!TextUtils.isEmpty(mStrCurrentCity)) {
                        // replace removes every occurrence of the character, not only a trailing
                        // one.
                        if (mStrCurrentCity.contains("市")) {
                            mStrCurrentCity = mStrCurrentCity.replace("市", "");
                        }
                    }
                    // Falls back when any value is empty or a coordinate reads "4.9E-324", which
                    // is how Java prints Double.MIN_VALUE; for example getLongitude() returning
                    // Double.MIN_VALUE gives that string and triggers the fallback.
                    if (TextUtils.isEmpty(mStrLongitude) || TextUtils.isEmpty(mStrLatitude) || TextUtils.isEmpty(mStrCurrentCity) || "4.9E-324".equalsIgnoreCase(mStrLongitude) || "4.9E-324".equalsIgnoreCase(mStrLatitude)) {
                        LoggerUtil.d(TAG, "mStrLongitude == null");
                        // Fixed fallback coordinates are used, and the city label shows the
                        // manual-location prompt instead of a city.
                        mStrLongitude = "120.036591";
                        mStrLatitude = "30.24698";
                        mStrCurrentCity = "请手动定位";
                    }
                } else {
                    LoggerUtil.d(TAG, "location == null");
                    mStrLongitude = "120.036591";
                    mStrLatitude = "30.24698";
                    mStrCurrentCity = "请手动定位";
                }
                // Runs on every callback; the client was stopped above, so a further callback
                // needs another requestDataWithLoc.
                initData();
            }
        });
    }

    /**
     * 定位请求默认数据
     */
    private void requestDataWithLoc() {
        // Each call resets the flag, starts the client and queues one more timeout message after
        // 10000 ms; earlier queued messages are not removed here.
        mIsLocSuccess = false;
        mLocationClient.start();
        mHandlerSafe.sendEmptyMessageDelayed(mIntBaiduLocationTimeOut, 10000);
    }

    /**
     * 显示定位被拒提示框
     */
    private void showLocationDeniedWindow(final boolean isSystem) {
        LoggerUtil.d(TAG, "showLocationDeniedWindow");
        LocationDeniedDialog locationDeniedDialog = new LocationDeniedDialog(getActivity(), isSystem);
        locationDeniedDialog.setCancelable(false);
        locationDeniedDialog.setCanceledOnTouchOutside(false);
        locationDeniedDialog.show();
        locationDeniedDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int result) {
                LoggerUtil.d(TAG, "result=" + result);
                // Result 0 and unknown results retry location, 1 opens the system location switch,
                // and 2 opens this app's settings page; the results come back in onActivityResult.
                switch (result) {
                    case 0://取消
                        requestDataWithLoc();
                        break;
                    case 1://前往开启
                        // 跳转到GPS打开界面
                        LoggerUtil.d(TAG, "跳转定位总开关");
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        try {
                            // If no activity handles the location-source screen, the general
                            // settings screen is tried with code 1002, which onActivityResult
                            // treats the same as 1001.
                            startActivityForResult(intent, 1001);
                        } catch (ActivityNotFoundException ex) {
                            intent.setAction(Settings.ACTION_SETTINGS);
                            try {
                                startActivityForResult(intent, 1002);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case 2://跳转到应用设置
                        LoggerUtil.d(TAG, "跳转应用设置");
                        Intent mIntent = new Intent();
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // On API 9 and above the app details screen is opened by package URI; the
                        // older branch names the settings activity directly.
                        if (Build.VERSION.SDK_INT >= 9) {
                            mIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            LoggerUtil.d("getPackageName()=" + getMyActivity().getPackageName());
                            mIntent.setData(Uri.fromParts("package", getMyActivity().getPackageName(), null));
                        } else if (Build.VERSION.SDK_INT <= 8) {
                            mIntent.setAction(Intent.ACTION_VIEW);
                            mIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                            mIntent.putExtra("com.android.settings.ApplicationPkgName", getMyActivity().getPackageName());
                        }
                        startActivityForResult(mIntent, 1003);
                        break;
                    default:
                        requestDataWithLoc();
                        break;
                }
            }
        });
    }


    private void initData() {
        // Creates a fresh adapter on each call; with getItemPosition returning POSITION_NONE, the
        // pages are rebuilt with the current city code and coordinates.
        mTvLocationCity.setText(mStrCurrentCity);
        mFAdapter = new FragmentAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mFAdapter);
        mTabLayout.setViewPager(mViewPager);
        // Reports the shop module visit with the member id, or an empty string when no member is
        // set.
        HgdApi.getRequestInstance().userOperate(AppConstants.member != null ? "" + AppConstants.member.getMemberId() : "",
                OperationType.C_SHOP_MODULE.toString());
    }


    /**
     * Supplies one child page per tab and hands each the location values.
     */
    private class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // Arguments are read when getItem runs, so a page created later picks up the field
            // values current at that time.
            Bundle args = new Bundle();
            args.putString("cityCode", mStrCityCode);
            args.putString("longitude", mStrLongitude);
            args.putString("latitude", mStrLatitude);

            switch (position) {
                case 0:
                    // Position 0 lists by distance, 1 by sales and 2 by score, matching the
                    // mStrTabs order.
                    fragment = new DoorHomeLocFragment();
                    break;
                case 1:
                    fragment = new DoorHomeSaleFragment();
                    break;
                case 2:
                    fragment = new DoorHomeScoreFragment();
                    break;
                default:
                    break;
            }
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            // Page count follows the title array, so adding a tab needs both a title and a case in
            // getItem.
            return mStrTabs.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mStrTabs[position];
        }

        /**
         * 返回POSITION_NONE，使刷新数据时所有页面重新创建
         */
        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager treat every existing page as removed
            // whenever the data changes, so all pages are created again through getItem.
            return PagerAdapter.POSITION_NONE;
        }
    }

    /**
     * Receives the delayed location timeout posted by requestDataWithLoc.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case mIntBaiduLocationTimeOut://百度定位超时
                    // Builds the pager only if no location callback has arrived; a callback
                    // arriving later still calls initData, so the pager can be built twice.
                    if (!mIsLocSuccess) {
                        initData();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void onTabSelect(int position) {
        LoggerUtil.d(TAG, "onTabSelect&position--->" + position);
        // Tab clicks only record the index here.
        mIntCurrentPosition = position;

    }

    @Override
    public void onTabReselect(int position) {
        LoggerUtil.d(TAG, "onTabReselect&position--->" + position);
    }

    @Override
    public void onDestroy() {
        // Stops location, unregisters from EventBus and drops queued timeout messages so that none
        // of them calls initData after the fragment is destroyed.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        EventBus.getDefault().unregister(this);
        if (mHandlerSafe != null) {
            mHandlerSafe.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired page start and end calls time this screen for analytics.
        MobclickAgent.onPageEnd("门店");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("门店");
    }


    @Override
    protected void onDataReset(Bundle data) {
        super.onDataReset(data);
        if (null != data) {
            if (data.containsKey("cityCode")) {
                mStrCityCode = data.getString("cityCode");
            }

            if (data.containsKey("longitude")) {
                mStrLongitude = data.getString("longitude");
            }
            if (data.containsKey("latitude")) {
                mStrLatitude = data.getString("latitude");
            }
            if (data.containsKey("cityName")) {
                mStrCurrentCity = data.getString("cityName");
                LoggerUtil.d(TAG, "选择城市=" + mStrCurrentCity);
                // An empty name still replaces the field, but the label keeps its previous text.
                if (!TextUtils.isEmpty(mStrCurrentCity)) {
                    mTvLocationCity.setText(mStrCurrentCity);
                }
            }

            mTabLayout.setCurrentTab(mIntCurrentPosition);
            DoorHomeRequestBean doorHomeRequestBean = getDoorHomeRequestBean(mIntCurrentPosition);
            EventBus.getDefault().post(doorHomeRequestBean);
        }
    }

    @Subscribe
    public void onEvent(String cityName) {
        LoggerUtil.d(TAG, "cityName=" + cityName);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        LoggerUtil.d(TAG, "perms=" + perms.toString());
        LoggerUtil.d(TAG, "onPermissionsGranted requestCode=" + requestCode);
        if (requestCode == ACCESS_COARSE_LOCATION) {
            // Reacts only when fine location is among the granted permissions; a grant of coarse
            // location alone does not start location here.
            if (perms != null && perms.contains("android.permission.ACCESS_FINE_LOCATION")) {
                requestDataWithLoc();
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        LoggerUtil.d(TAG, "onPermissionsDenied");
        // Denial still starts location so the timeout and fallback path build the pager.
        UIUtil.showToast(getMyActivity(), "请在设置-应用-示例应用权限中设置位置权限");
        requestDataWithLoc();

    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String perm) {
        // Always false, so no rationale is requested through this override.
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        LoggerUtil.d(TAG, "requestCode=" + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the location switch (1001 or 1002) runs the permission check again, while
        // returning from app settings (1003) restarts location directly.
        switch (requestCode) {
            case 1001:
            case 1002:
                //返回的定位总开关
                startLocationByPermissions();
                break;
            case 1003://返回的应用权限设置
                requestDataWithLoc();
                break;
            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, the status bar is restyled and the visit is
        // reported again.
        if (!hidden) {
            setStatusBar();
            HgdApi.getRequestInstance().userOperate(AppConstants.member != null ? "" + AppConstants.member.getMemberId() : "",
                    OperationType.C_SHOP_MODULE.toString());
        }
    }

    /**
     * 请求搜索历史
     */
    private void requestSearchRecord() {
        HashMap<String, String> paramMap = new HashMap<>();
        // The history type "CHASHOP" must match the type used when clearing, so both calls act on
        // the same history.
        paramMap.put("type", "CHASHOP");
        HgdApi.getRequestInstance().requestDataNew(mScRecord, paramMap, AppConstants.goods_search_history_new, "normal");
    }

    /**
     * 搜索历史回调处理
     */
    private StringCallback mScRecord = new StringCallback() {


        @Override
        public void onError(Call call, Exception e, int id) {
            // Network errors, unsuccessful replies, empty lists and parse failures all set the
            // same state code 7.
            mEmptyLayoutSearchRecord.setErrorType(7);
        }

        @Override
        public void onResponse(String response, int id) {
            parserSearchRecordData(response);
        }
    };

    /**
     * 解析搜索历史数据
     *
     * @param response
     */
    private void parserSearchRecordData(String response) {

        try {
            JSONObject responseObject = new JSONObject(response);
            // getBoolean throws when "success" is missing, and the catch below then shows state 7.
            boolean success = responseObject.getBoolean("success");

            Gson gson = new Gson();

            if (success) {
                mEmptyLayoutSearchRecord.setErrorType(EmptyLayout.HIDE_LAYOUT);
                GoodsSearchHistoryTotalBean goodsSearchHistoryTotalBean = gson.fromJson(response, GoodsSearchHistoryTotalBean.class);
                // Replaces the held list with the newly parsed one; a null or empty list shows
                // state 7 instead of updating the adapter.
                mListGoodsSearchHistoryBean = goodsSearchHistoryTotalBean.getItems();

                if (mListGoodsSearchHistoryBean != null && mListGoodsSearchHistoryBean.size() > 0) {
                    mShopSearchHistoryAdapter.updata(mListGoodsSearchHistoryBean);
                } else {
                    mEmptyLayoutSearchRecord.setErrorType(7);
                }
            } else {
                mEmptyLayoutSearchRecord.setErrorType(7);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mEmptyLayoutSearchRecord.setErrorType(7);
        }
    }


    /**
     * showCommonDialog
     *
     * @param title
     */
    private void showCommonDialog(String title) {
        // The dialog closes on back press or an outside tap, and only callback result 1 clears the
        // history.
        NewCommonDialog newCommonDialog = new NewCommonDialog(getMyActivity(), title);
        newCommonDialog.setCancelable(true);
        newCommonDialog.setCanceledOnTouchOutside(true);
        newCommonDialog.show();
        newCommonDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int result) {
                if (result == 1) {
                    requestClearSearchRecord();
                }
            }
        });
    }

    /**
     * 请求清空搜索历史
     */
    private void requestClearSearchRecord() {
        // The wait dialog is hidden in both the error and response callbacks before anything else
        // runs.
        showWaitDialog();
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("type", "CHASHOP");
        HgdApi.getRequestInstance().requestDataNew(clearListener, paramMap, AppConstants.clear_search_history, "true");
    }

    private StringCallback clearListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast(R.string.clear_history_fail);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parserClearSearchRecordData(response);
        }
    };

    /**
     * 解析清空搜索历史数据
     *
     * @param response
     */
    private void parserClearSearchRecordData(String response) {
        try {
            JSONObject responseObj = new JSONObject(response);
            boolean success = responseObj.getBoolean("success");
            if (success) {
                // On success the list is emptied, the adapter is updated with it and the empty
                // state is shown.
                mListGoodsSearchHistoryBean.clear();
                mShopSearchHistoryAdapter.updata(mListGoodsSearchHistoryBean);
                mEmptyLayoutSearchRecord.setErrorType(7);
            } else {
                // Shows the server's message when present and non-empty, otherwise the generic
                // failure text.
                String message = "";
                if (responseObj.has("message")) {
                    message = responseObj.getString("message");
                }
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                } else {
                    UIUtil.showToast(R.string.clear_history_fail);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast(R.string.clear_history_fail);
        }
    }

    /**
     * Binds each history entry's keyword into a chip view.
     */
    public class ShopSearchHistoryAdapter extends CommonAdapter<GoodsSearchHistoryBean> {
        private static final String TAG = "ShopSearchHistoryAdapter";

        public ShopSearchHistoryAdapter(Context context, List<GoodsSearchHistoryBean> data) {
            super(context, R.layout.item_search_record_new, data);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void convert(ViewHolder holder, GoodsSearchHistoryBean item, int position) {
            // String concatenation turns a null keyword into the text "null" instead of throwing.
            holder.setText(R.id.tv_name, "" + item.getKeyword());
        }
    }

    /**
     * Puts the same space on every side of each item, so neighbouring items end up twice that far
     * apart; with 13dp each side, two chips are 26dp apart.
     */
    public class ItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        /**
         * 构造函数，space为每个格子四周的间距
         */
        public ItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            //每个格子四周都设置相同的间距
            outRect.top = space;
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
        }
    }

}
