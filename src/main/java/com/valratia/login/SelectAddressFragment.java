/*
 * Lets the user pick an address on a Baidu map: a one-shot location fix centres the map, and
 * whenever the map stops moving, its centre point is reverse-geocoded to fill an editable address
 * panel. Typing in the search box runs a POI search in the current city. The results fill a list;
 * when the box is empty, the POIs from the location fix fill it instead. Either the confirm button
 * or a tapped row packs name, address, city, coordinates and adCode as strings into a Bundle
 * handed to popBack. Location, geocode and city-picker callbacks share the mStrCity, mReturn* and
 * adCode fields, and setup must run initBundleData, initView, initListener, then initData, because
 * each step uses views or fields the earlier one created.
 */
package com.valratia.login;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MapViewLayoutParams;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.dingapp.andriod.z20.R;
import com.valratia.bean.SearchAddressBean;
import com.valratia.core.app.AppContext;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.user.dialog.LocationDeniedDialog;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.PrefUtil;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.photopickup.util.DensityUtils;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click, map-status, POI-search and permission listener, so all of those callbacks
 * arrive on this one instance and write the same fields.
 */
public class SelectAddressFragment extends BaseFragment implements View.OnClickListener,
    BaiduMap.OnMapStatusChangeListener, OnGetPoiSearchResultListener, EasyPermissions.PermissionCallbacks {
    private static final String TAG = "SelectAddressFragment";
    private TextView mTvCity,mTvConfirm,mTvCancel;
    private EditText mEtSearchName,mEtAddressDetail;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private ImageView mIvBack,centerLocation;
    private PoiSearch mPoiSearch;
    /**
     * mStrCity is both the city used for POI searches and the city returned on confirm; it is set
     * from the arguments, the location fix, reverse geocoding or the city picker. The mReturn
     * fields hold the last reverse-geocoded POI.
     */
    private String mStrCity,mReturnAddress,mReturnNotes,mReturnCity;
    private double mReturnLat,mReturnLon;
    /**
     * Passed as the direction of the location marker; nothing here changes it after it is set to
     * 0.
     */
    private int mCurrentDirection = 0;
    /**
     * Last location fix; it stays 0.0 until the first fix arrives, so setCurrentMapLoc called
     * earlier would move the map to latitude 0, longitude 0.
     */
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;
    private MyLocationData locData;
    /**
     * Guards the one-time addition of the overlay views inside the MapView on the first fix.
     */
    boolean isFirstLoc = true;// 是否首次定位
    private View mViewLoc,mViewAddressDialog,mHeadViewNotice;
    private TextView mTvCommunity;
    private LinearLayout mLlSearchContent,mLlNoAddress,mLlLoc,mLlCity;
    private RecyclerView mRvContent;
    private SelectAddressFragment.SearchAddressAdapter mSearchAddressAdapter;
    /**
     * Built from the POI list of the location fix and shown again whenever the search text becomes
     * empty.
     */
    private List<SearchAddressBean> mListRecommendAddress;
    public SelectAddressFragment.MyLocationListener myListener = new SelectAddressFragment.MyLocationListener();
    private LocationClient mLocClient;
    /**
     * Set by onDataReset after a city is picked so that the very next onMapStatusChangeFinish is
     * skipped once and then cleared.
     */
    private boolean isSelectCity;//是手动选择城市，onMapStatusChangeFinish不用处理返回结果
    private int registerType;

    private static final int ACCESS_COARSE_LOCATION = 1;
    /**
     * Stays null until a reverse geocode returns address detail; the confirm button refuses to
     * return while it is null.
     */
    private Integer adCode;//区划代码

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root view is not attached here and its layout params
        // are not resolved against container.
        return inflater.inflate(R.layout.fragment_select_address,null);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The status bar colour is set on creation and set again in onHiddenChanged whenever the
        // fragment becomes visible.
        setStatusBar();


    }

    /**
     * 设置状态栏颜色
     */
    private void setStatusBar(){
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only on becoming visible; hiding the fragment leaves the status bar as it is.
        if(!hidden){
            setStatusBar();
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The order matters: initView needs nothing from the bundle, but initListener needs the
        // views and initData uses mStrCity from the bundle and the map objects from initView.
        initBundleData();

        initView(getView());

        initListener();

        initData();

    }

    private void initBundleData(){
        Bundle args = getArguments();
        // registerType is read only when a city is also present; without "city", mStrCity stays
        // null and registerType stays 0.
        if (args != null && args.containsKey("city")){
            mStrCity = args.getString("city");
            if (args.containsKey("registerType")){
                registerType = args.getInt("registerType");
            }
        }
    }

    private void initView(View view){
        mIvBack = view.findViewById(R.id.iv_back);

        mLlCity = view.findViewById(R.id.ll_city);
        mTvCity = view.findViewById(R.id.tv_loc);
        mMapView = view.findViewById(R.id.bmapView);
        // This one BaiduMap is used for listeners, location data and camera moves until onDestroy
        // clears it.
        mBaiduMap = mMapView.getMap();

        //创建小区标记
        centerLocation = new ImageView(getMyActivity());
        // The marker is created here but only added to the map by setUserMapCenter on the first
        // location fix.
        centerLocation.setImageResource(R.mipmap.icon_mark);

        //定位到当前位置
        mViewLoc = LayoutInflater.from(getMyActivity()).inflate(R.layout.layout_popup_loc, null);
        // mViewLoc and mViewAddressDialog are inflated detached and are later placed inside the
        // MapView as overlay children by addLocDialog and addAddressDialog.
        mLlLoc = mViewLoc.findViewById(R.id.ll_loc);
        mLlLoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCurrentMapLoc();
            }
        });

        //展示选择地址框
        mViewAddressDialog = LayoutInflater.from(getMyActivity()).inflate(R.layout.layout_popup_address, null);
        //小区名称
        mTvCommunity = mViewAddressDialog.findViewById(R.id.tv_state);
        //地址详情
        mEtAddressDetail = mViewAddressDialog.findViewById(R.id.et_address);
        mTvConfirm = mViewAddressDialog.findViewById(R.id.tv_confirm);

        //搜索内容
        mLlSearchContent = view.findViewById(R.id.ll_search_content);
        //搜索小区名称
        mEtSearchName = view.findViewById(R.id.et_name);
        //取消搜索
        mTvCancel = view.findViewById(R.id.tv_cancel);

        //无搜索结果提醒
        mHeadViewNotice = LayoutInflater.from(getActivity()).inflate(R.layout.layout_no_address,null);
        // The notice is added as the adapter's header, so it always sits above the list; only its
        // inner layout is shown or hidden.
        mLlNoAddress = mHeadViewNotice.findViewById(R.id.ll_no_address);

        //内容
        mRvContent = view.findViewById(R.id.rv_content);
        mRvContent.setLayoutManager(new LinearLayoutManager(getMyActivity()));
        // The list starts empty; it is filled later by setNewData from the location fix or from
        // search results.
        mSearchAddressAdapter = new SelectAddressFragment.SearchAddressAdapter(getMyActivity(), null);
        mSearchAddressAdapter.addHeaderView(mHeadViewNotice);
        mRvContent.setAdapter(mSearchAddressAdapter);

    }

    private void initListener(){
        mIvBack.setOnClickListener(this);
        mLlCity.setOnClickListener(this);

        // Validation runs in a set order: a missing adCode blocks first, for example when the map
        // was dragged but no geocode has succeeded yet, and only then is an empty address checked.
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // Re-read from the text field, so any edit the user made to the geocoded address
                // is what gets returned.
                mReturnAddress = mEtAddressDetail.getText().toString().trim();
                if (adCode == null){
                    UIUtil.showToast("请移动更换有效地址");
                } else if (TextUtils.isEmpty(mReturnAddress)){
                    UIUtil.showToast("请手动输入地址");
                } else {
                    MobclickAgent.onEvent(getActivity(), "11");
                    // Every value goes through "" + concatenation: a null field becomes the text
                    // "null" and a double such as 39.9 becomes "39.9".
                    bundle.putString("locationNotes", "" + mReturnNotes);
                    bundle.putString("address", "" + mReturnAddress);
                    // Returns mStrCity, which may have had "市" stripped, rather than mReturnCity.
                    bundle.putString("cityName", "" + mStrCity);
                    bundle.putString("longitude", "" + mReturnLon);
                    bundle.putString("latitude", "" + mReturnLat);
                    bundle.putString("adCode", "" + adCode);


                    popBack(bundle);
                }
            }
        });



        // Every finished pan or zoom now reaches onMapStatusChangeFinish, which drives reverse
        // geocoding.
        mBaiduMap.setOnMapStatusChangeListener(this);

        //创建POI搜索实例
        mPoiSearch = PoiSearch.newInstance();
        //检索前注册搜索回调接口
        mPoiSearch.setOnGetPoiSearchResultListener(this);

        mEtSearchName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The search panel opens on the first touch-down; returning false lets the
                // EditText still handle the touch itself, for focus and cursor placement.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    mEtSearchName.setCursorVisible(true);
                    mLlSearchContent.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });

        mEtSearchName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence searchStr, int i, int i1, int i2) {
                // Empty text restores the recommendations only when there are some; otherwise the
                // list keeps whatever it last showed. Each non-empty change fires a new first-page
                // search in mStrCity.
                if (searchStr.length() <= 0) {
                    if(mListRecommendAddress!=null&&mListRecommendAddress.size()>0){
                        mLlNoAddress.setVisibility(View.GONE);
                        mSearchAddressAdapter.setNewData(mListRecommendAddress);
                    }
                } else {
                    mPoiSearch.searchInCity((new PoiCitySearchOption())
                            .city(mStrCity)
                            .keyword(searchStr.toString())
                            .pageNum(0));
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mEtSearchName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Returning false lets the editor action continue its default handling after the
                // keyboard is hidden.
                if (getActivity() != null) {
                    UIUtil.hideKeyboard(getActivity());
                }

                return false;
            }
        });

        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //清空数据

                mEtSearchName.setText("");
                mEtSearchName.setCursorVisible(false);
                mLlSearchContent.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getMyActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mEtSearchName.getWindowToken(), 0); //强制隐藏键盘

            }
        });
    }

    private void initData(){
        //默认城市
        if(!TextUtils.isEmpty(mStrCity)){
            mTvCity.setText(mStrCity);
        }

        // 获取地图控件引用
        View child = mMapView.getChildAt(1);
        // 隐藏logo、比例尺、地图缩放控件
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        mMapView.showZoomControls(false);
        mMapView.showScaleControl(false);

        // 开启地图的定位图层
        mBaiduMap.setMyLocationEnabled(true);
        //定位初始化
        mLocClient = new LocationClient(AppContext.getAppContext());
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        // Fix coordinates are requested as bd09ll and are passed straight to the map and the
        // geocoder without conversion.
        option.setCoorType("bd09ll");// 可选，默认gcj02，设置返回的定位结果坐标系
        option.setIsNeedAddress(true);// 可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true);// 可选，默认false,设置是否使用gps
        option.SetIgnoreCacheException(false);// 可选，默认false，设置是否收集CRASH信息，默认收集
        option.setEnableSimulateGps(false);// 可选，默认false，设置是否需要过滤GPS仿真结果，默认需要
        // The POI list is what MyLocationListener turns into the recommended addresses; without
        // this option the recommendations never fill.
        option.setIsNeedLocationPoiList(true);// 可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        mLocClient.setLocOption(option);

        // The Handler is created on the thread running initData, so the permission check runs on
        // that looper 200 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startLocationByPermissions();
            }
        }, 200);
    }

    @AfterPermissionGranted(ACCESS_COARSE_LOCATION)
    private void startLocationByPermissions() {
        String[] perms = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
        };
        // Both coarse and fine location must already be held; start then yields a single fix,
        // because the listener stops the client on each fix.
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            LoggerUtil.log("hasPermissions");

            mLocClient.start();
        } else {
            LoggerUtil.log("NoPermissions");
            // When the helper returns true for the "LOCATION_PERMISSION" key, a confirm dialog
            // comes before the system request; otherwise only a toast directs the user to the
            // settings.
            if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()), "LOCATION_PERMISSION")) {

                String content = getString(R.string.location_permission_denied);


                DialogHelp.getConfirmDialog(getMyActivity(),"权限申请", content,
                        "确定", "拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                EasyPermissions.requestPermissions(SelectAddressFragment.this,
                                        getResources().getString(R.string.location_permission_denied),
                                        ACCESS_COARSE_LOCATION, perms);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                UIUtil.showToast(getMyActivity(), "请在设置-应用-汉固达权限中设置位置权限");
                            }
                        }).show();

            } else {
                UIUtil.showToast(getMyActivity(), "请在设置-应用-汉固达权限中设置位置权限");
            }
        }
    }

    /**
     * Shows a non-cancellable dialog and acts on the int it returns through its callback.
     */
    private void showLocationDeniedWindow(boolean state) {
        LoggerUtil.d(TAG,"showLocationDeniedWindow");
        LocationDeniedDialog locationDeniedDialog = new LocationDeniedDialog(getActivity(),state);
        locationDeniedDialog.setCancelable(false);
        locationDeniedDialog.setCanceledOnTouchOutside(false);
        locationDeniedDialog.show();
        locationDeniedDialog.setCallBack(new LocationDeniedDialog.CallBack() {
            @Override
            public void callBackResult(int result) {
                LoggerUtil.d(TAG,"result=" + result);
                // Result 0 and any unknown value restart location; 1 opens the system location
                // settings; 2 opens this app's details page. The request codes 1001 to 1003 come
                // back in onActivityResult.
                switch (result){
                    case 0:  //申请权限
                        mLocClient.start();
                        break;
                    case 1: //跳转定位总开关
                        LoggerUtil.d(TAG,"跳转定位总开关");
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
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
                    case 2: //跳转应用设置
                        LoggerUtil.d(TAG,"跳转应用设置");
                        Intent localIntent = new Intent();
                        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        // On API 9 and above, the details page is opened with a package: URI built
                        // from this app's package name.
                        if (Build.VERSION.SDK_INT >= 9) {
                            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            LoggerUtil.d("getPackageName()=" + getMyActivity().getPackageName());
                            localIntent.setData(Uri.fromParts("package", getMyActivity().getPackageName(), null));
                        } else if (Build.VERSION.SDK_INT <= 8) {
                            localIntent.setAction(Intent.ACTION_VIEW);

                            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");

                            localIntent.putExtra("com.android.settings.ApplicationPkgName", getMyActivity().getPackageName());
                        }
                        // Code 1003 makes onActivityResult start the location client directly,
                        // without re-checking permissions.
                        startActivityForResult(localIntent, 1003);

                        break;
                    default:
                        mLocClient.start();
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Back pops with a null bundle; the city row opens the picker with the current city, and
        // the picked city comes back through onDataReset.
        switch (v.getId()){
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.ll_city:
                MobclickAgent.onEvent(getActivity(), "10");
                Bundle bundle = new Bundle();
                bundle.putString("cityName",mStrCity);
                openPage("select_city", bundle,true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {

        // Skips exactly one finished move after a manual city pick, then clears the flag so later
        // drags geocode again.
        if (isSelectCity){
            isSelectCity = false;
            return;
        }
        LoggerUtil.d(TAG,"onMapStatusChangeFinish");
        // A new GeoCoder is made for each finished move, and its result arrives asynchronously in
        // the listener below.
        GeoCoder geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                LoggerUtil.d(TAG,"onGetGeoCodeResult");
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                LoggerUtil.d(TAG,"onGetReverseGeoCodeResult");
                // On null or any error, only a toast is shown; all returned fields, including
                // adCode, keep their previous values.
                if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    UIUtil.showToast("未找到结果");
                    return;
                }
                if (reverseGeoCodeResult != null) {
                    if (reverseGeoCodeResult.getPoiList() != null && reverseGeoCodeResult.getPoiList().size() > 0) {
                        // The loop stops at the first POI with a location. mReturnAddress and
                        // mReturnNotes are written before that check, so POIs without a location
                        // still overwrite them as the loop passes.
                        for (PoiInfo poiInfo : reverseGeoCodeResult.getPoiList()) {
                            mReturnAddress = poiInfo.address;
                            mReturnNotes = poiInfo.name;
                            if (poiInfo.location != null){
                                mReturnLon = poiInfo.location.longitude;
                                mReturnLat = poiInfo.location.latitude;
                                mReturnCity = poiInfo.city;
                                if (reverseGeoCodeResult.getAddressDetail() != null){
                                    // adCode is updated only when the result carries address
                                    // detail; otherwise the earlier code is kept.
                                    adCode = reverseGeoCodeResult.getAddressDetail().adcode;
                                }
                                if (!TextUtils.isEmpty(mReturnCity)){
                                    mStrCity = mReturnCity;
                                    // replace removes every "市", so for example "北京市" becomes
                                    // "北京".
                                    if (mStrCity.contains("市")) {
                                        mStrCity = mStrCity.replace("市", "");
                                    }
                                    mTvCity.setText(mStrCity);
                                }
                                showAddressDialog(poiInfo.name, mReturnAddress);
                                break;
                            }
                        }
                    }
                }
            }
        });

        // 逆地理编码，反地址解析编码
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mapStatus.target).newVersion(1));
    }

    private void showAddressDialog(String name,String address){
        mTvCommunity.setText(name);
        // The name is always shown, but the editable address is replaced only when non-empty, so
        // otherwise the previous text stays; the cursor moves to the end of the new text.
        if (!TextUtils.isEmpty(address)){
            mEtAddressDetail.setText(address);
            mEtAddressDetail.setSelection(address.length());
        }
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // A null result or RESULT_NOT_FOUND empties the list and shows the notice; any other error
        // code falls through both branches and leaves the list unchanged.
        if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            UIUtil.showToast("未找到结果");
            mLlNoAddress.setVisibility(View.VISIBLE);
            ArrayList<SearchAddressBean> mData = new ArrayList<>();
            mSearchAddressAdapter.setNewData(mData);
            return;
        }

        if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
            if (poiResult != null && poiResult.getAllPoi() != null && poiResult.getAllPoi().size() > 0) {
                List<SearchAddressBean> list = new ArrayList<>();
                for (PoiInfo poi : poiResult.getAllPoi()) {
                    SearchAddressBean mSearchAddressBean = new SearchAddressBean();
                    // POIs missing a name, an address or a location are dropped; if all of them
                    // are dropped, the list is emptied and the notice shown.
                    if (!TextUtils.isEmpty(poi.name) && !TextUtils.isEmpty(poi.address)
                            && poi.location != null) {
                        mSearchAddressBean.setCommunityName(poi.name);
                        mSearchAddressBean.setAddressName(poi.address);
                        mSearchAddressBean.setCityName(poi.city);
                        mSearchAddressBean.setLongitude(poi.location.longitude);
                        mSearchAddressBean.setLatitude(poi.location.latitude);
                        list.add(mSearchAddressBean);
                    }
                }
                if (list.size() == 0) {
                    mLlNoAddress.setVisibility(View.VISIBLE);
                } else {
                    mLlNoAddress.setVisibility(View.GONE);
                }
                mSearchAddressAdapter.setNewData(list);
            }
        }
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailResult) {

    }

    //设置地图中心为当前位置
    private void setCurrentMapLoc(){
        LatLng currentPoint = new LatLng( mCurrentLat, mCurrentLon);
        MapStatus.Builder builder = new MapStatus.Builder();
        // Always zooms to level 18; the move ends in onMapStatusChangeFinish, which
        // reverse-geocodes this point.
        builder.target(currentPoint).zoom(18.0f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    private void setUserMapCenter() {
        // Uses the map view's current pixel size, so it depends on layout having run; it is called
        // only from the first location fix.
        Point centerPoint = new Point(mMapView.getWidth()/2, mMapView.getHeight()/2);
        //定位在中间（基于地图）
        MapViewLayoutParams lp_11 = new MapViewLayoutParams.Builder()
                .layoutMode(MapViewLayoutParams.ELayoutMode.absoluteMode)
                .height(DensityUtils.dp2px(getMyActivity(),36))
                .width(DensityUtils.dp2px(getMyActivity(),16))
                .point(centerPoint)
                .build();
        //定位到窗口中间的标记
        mMapView.addView(centerLocation,lp_11);
        mMapView.refreshDrawableState();
    }

    /**
     * 地址输入框
     *
     */
    private void addAddressDialog(){

        // A spec of 0 with UNSPECIFIED lets the view take its natural size; only the measured
        // height is used, and the width is the full map width.
        int itemPopHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mViewAddressDialog.measure(width, itemPopHeight);


        //地址输入框（基于窗口）
        MapViewLayoutParams params = new MapViewLayoutParams.Builder()
                .layoutMode(MapViewLayoutParams.ELayoutMode.absoluteMode)
                .width(mMapView.getWidth())
                .height(mViewAddressDialog.getMeasuredHeight())
                .point(new Point(0, mMapView.getHeight()))
                .align(1, 16)
                .build();
        mMapView.addView(mViewAddressDialog, params);

    }


    /**
     * 定位图标
     *
     */
    private void addLocDialog(){
        int itemPopHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mViewLoc.measure(width, itemPopHeight);

        // The y coordinate is the map height minus the panel's measured height, which is why
        // addAddressDialog must measure the panel first.
        MapViewLayoutParams params_loc = new MapViewLayoutParams.Builder()
                .layoutMode(MapViewLayoutParams.ELayoutMode.absoluteMode)
                .width(mViewLoc.getMeasuredWidth())
                .height(mViewLoc.getMeasuredHeight())
                .point(new Point((mViewLoc.getWidth()/2), mMapView.getHeight() - mViewAddressDialog.getMeasuredHeight()))
                .align(1, 16)
                .build();
        mMapView.addView(mViewLoc, params_loc);
    }



    @Override
    protected void onDataReset(Bundle bundle) {
        super.onDataReset(bundle);
        if(bundle != null && bundle.containsKey("cityName")){
            String cityName = bundle.getString("cityName");
            LoggerUtil.d(TAG,"选择城市=" + cityName);
            if(!TextUtils.isEmpty(cityName)){
                isSelectCity = true;
                mStrCity = cityName;
                mTvCity.setText(cityName);
            }
        }
    }

    /**
     * Binds SearchAddressBean rows for both the search results and the recommendations, and a
     * tapped row finishes the page.
     */
    public class SearchAddressAdapter extends BaseQuickAdapter<SearchAddressBean, BaseViewHolder> {

        private static final String TAG = "SearchAddressAdapter";

        public SearchAddressAdapter(Context context, List<SearchAddressBean> data) {
            super(R.layout.item_search_address, data);
        }

        @Override
        public void convert(BaseViewHolder holder, SearchAddressBean mSearchAddressBean) {


            // The community name row is hidden when empty, while the address text is always set.
            if (!TextUtils.isEmpty(mSearchAddressBean.getCommunityName())){
                holder.setVisible(R.id.tv_state,true);
                holder.setText(R.id.tv_state,mSearchAddressBean.getCommunityName());
            } else {
                holder.setVisible(R.id.tv_state,false);
            }
            holder.setText(R.id.tv_address,mSearchAddressBean.getAddressName());
            myViewClick(holder,mSearchAddressBean);

        }

        /**
         * Called from convert, so each bind attaches a listener capturing the bean currently shown
         * in that row.
         */
        public void myViewClick(final BaseViewHolder holder,final SearchAddressBean mSearchAddressBean){

            holder.setOnClickListener(R.id.ll_main, new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // The wait dialog is hidden as soon as the reverse geocode result arrives,
                    // whether it failed or succeeded.
                    showWaitDialog();
                    GeoCoder geoCoder = GeoCoder.newInstance();
                    geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                        @Override
                        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                            LoggerUtil.d(TAG,"onGetGeoCodeResult");
                        }

                        @Override
                        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                            hideWaitDialog();
                            if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                                UIUtil.showToast("未找到结果");
                                return;
                            }
                            if (reverseGeoCodeResult != null) {

                                Bundle bundle = new Bundle();
                                bundle.putString("locationNotes", "" + mSearchAddressBean.getCommunityName());
                                // The address falls back to the community name when empty;
                                // recommended rows already use the name as the address.
                                bundle.putString("address", "" + (TextUtils.isEmpty(mSearchAddressBean.getAddressName()) ? mSearchAddressBean.getCommunityName() : mSearchAddressBean.getAddressName()));
                                bundle.putString("cityName", "" + mSearchAddressBean.getCityName());
                                bundle.putString("longitude", "" + mSearchAddressBean.getLongitude());
                                bundle.putString("latitude", "" + mSearchAddressBean.getLatitude());
                                // Only adCode comes from the geocoder; every other value is taken
                                // from the tapped row.
                                bundle.putString("adCode", "" + reverseGeoCodeResult.getAddressDetail().adcode);

                                popBack(bundle);
                            }
                        }
                    });

                    // 逆地理编码，反地址解析编码
                    geoCoder.reverseGeoCode(new ReverseGeoCodeOption().newVersion(1)
                            .location(new LatLng(mSearchAddressBean.getLatitude(), mSearchAddressBean.getLongitude())));

                }
            });
        }
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(final BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (mLocClient != null) {
                mLocClient.stop();
            }
            if (location == null || mMapView == null)
                return;

            mCurrentLat = location.getLatitude();
            mCurrentLon = location.getLongitude();
            // The city is replaced only when the fix carries one, with every "市" stripped, as in
            // the geocode path.
            if (!TextUtils.isEmpty(location.getCity())){
                mStrCity = location.getCity();
                if (mStrCity.contains("市")) {
                    mStrCity = mStrCity.replace("市", "");
                }
                mTvCity.setText(mStrCity);



            }

            // The accuracy circle uses the fix radius, and the coordinates are the raw fix values.
            locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(mCurrentDirection).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            if (isFirstLoc) {
                // Runs once per fragment. The panel is added before the location button because
                // addLocDialog reads the panel's measured height.
                isFirstLoc = false;
                //展示地址输入框
                addAddressDialog();

                //定位到当前位置按钮
                addLocDialog();

                //定位到中心的标记
                setUserMapCenter();

            }
            // Moves to the fix on every fix, which sets off reverse geocoding through
            // onMapStatusChangeFinish and fills the address panel.
            setCurrentMapLoc();
            List<Poi> poiList = location.getPoiList();    // POI数据

            // Each recommendation uses the fix's own coordinates and city rather than the POI's,
            // so tapping one geocodes the user's position. An empty or missing list keeps the
            // earlier recommendations.
            if (poiList != null && poiList.size() > 0){
                mListRecommendAddress = new ArrayList<>();
                for (Poi poi : poiList){
                    com.valratia.bean.SearchAddressBean searchAddressBean = new com.valratia.bean.SearchAddressBean();
                    searchAddressBean.setCommunityName(poi.getName());
                    searchAddressBean.setAddressName(poi.getName());

                    searchAddressBean.setCityName(mStrCity);
                    searchAddressBean.setLongitude(mCurrentLon);
                    searchAddressBean.setLatitude(mCurrentLat);
                    mListRecommendAddress.add(searchAddressBean);
                }

                if (mListRecommendAddress.size() == 0) {
                    mLlNoAddress.setVisibility(View.VISIBLE);
                } else {
                    mLlNoAddress.setVisibility(View.GONE);
                }
                mSearchAddressAdapter.setNewData(mListRecommendAddress);
            }
        }

    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        LoggerUtil.d(TAG, "perms=" + perms.toString());
        LoggerUtil.d(TAG, "onPermissionsGranted requestCode=" + requestCode);
        switch (requestCode) {
            case ACCESS_COARSE_LOCATION:
                // Starts the client only if fine location is among the permissions just granted.
                if (perms != null && perms.contains(Manifest.permission.ACCESS_FINE_LOCATION)){
                    mLocClient.start();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        LoggerUtil.d(TAG,"onPermissionsDenied");
        // A permanent denial only shows a toast; any other denial still starts the client.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            LoggerUtil.d(TAG,"somePermissionPermanentlyDenied");
            UIUtil.showToast(getMyActivity(), "请在设置-应用-汉固达权限中设置位置权限");
        } else {
            mLocClient.start();
        }
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String permission) {
        // Returns false for every permission.
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the results so EasyPermissions can call onPermissionsGranted or
        // onPermissionsDenied and the tagged method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LoggerUtil.d(TAG,"requestCode=" + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 and 1002, from the location settings screens, re-run the permission check; 1003,
        // from the app details page, starts the client.
        switch (requestCode){
            case 1001:
            case 1002:
                startLocationByPermissions();
                break;
            case 1003:
                mLocClient.start();
                break;
            default:
                break;

        }
    }

    @Override
    public void onDestroy() {
        LoggerUtil.d(TAG,"onDestroy");
        // Releases search, location, map layer and map view in turn, nulling each one so that
        // later callbacks see null and return early.
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
            mPoiSearch = null;
        }
        if (mLocClient != null) {
            mLocClient.stop();
            mLocClient = null;
        }
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
            mBaiduMap = null;
        }
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        super.onDestroy();
    }
}
