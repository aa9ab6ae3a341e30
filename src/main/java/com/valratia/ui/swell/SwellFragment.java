/*
 * Shows the flash-sale screen as two swipeable tabs: items on sale now and items starting soon.
 * Startup reads the arguments into fields, finds the views, sends one list request, then wires the
 * listeners. The request callback hides the empty layout and, on success, error or a parse
 * failure, builds a fresh pager adapter. If the answer has no items, it then switches to the
 * second tab. The role, supplier, shop and store-flag fields are shared by the request and the
 * adapter, which copies them into each child page's arguments.
 */
package com.valratia.ui.swell;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dingapp.andriod.z20.R;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.core.app.AppContext;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.SellerSwellGoodsBean;
import com.valratia.seller.event.LimitSaleEvent;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 限时抢购
 *
 */
public class SwellFragment extends BaseFragment implements View.OnClickListener, OnTabSelectListener {
    /**
     * Tag for the debug lines logged on page and tab selection.
     */
    private static final String TAG = "SellerSwellFragment";
    private ImageView mIvBack;
    private EmptyLayout mEmptyLayout;
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Its length also sets the adapter's page count, so a new title needs a matching case in
     * getItem.
     */
    private String[] mStrTabs = {"抢购中", "即将开抢"};
    /**
     * Written by both onPageSelected and onTabSelect so it follows the selection from either swipe
     * or tap.
     */
    private int mIntCurrentPosition = 0;
    private FragmentAdapter mFAdapter;
    private String roleType;
    /**
     * Boxed Long so that a key missing from the arguments stays null and is left out of the
     * request and child arguments, instead of becoming 0.
     */
    private Long mLongSupId;
    private Long mLongShopId;
    private boolean isFromStore;
    /**
     * On error and on response the empty layout is hidden and the pager is built, so the tabs
     * appear even when the request fails.
     */
    private StringCallback mCallbackSwellList = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int i) {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            refreshData();
        }

        @Override
        public void onResponse(String response, int i) {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            parseSwellList(response);
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_swell, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Also run from onHiddenChanged, because showing a hidden fragment does not create its
        // view again.
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus throws when a subscriber registers twice, so the check keeps a repeated
        // onActivityCreated on the same instance from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Arguments come first because the request reads them. Views come before the request
        // because its callback uses mEmptyLayout and mViewPager.
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // containsKey guards keep absent keys null; getLong alone would give 0 for a missing
            // key.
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

    private void initView(View parentView) {
        mIvBack = (ImageView) parentView.findViewById(R.id.iv_back);
        mEmptyLayout = (EmptyLayout) parentView.findViewById(R.id.view_empty_layout);
        mTabLayout = (SlidingTabLayout) parentView.findViewById(R.id.stl_main);
        mViewPager = (ViewPager) parentView.findViewById(R.id.vp_main);
        // With only two pages, a limit of 1 keeps both pages alive while either is shown.
        mViewPager.setOffscreenPageLimit(1);
    }

    private void initData() {
        requestSpecialData();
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
                LoggerUtil.d(TAG, "onPageSelected position=" + position);
                mIntCurrentPosition = position;
                // Moves the tab strip when the user swipes; onTabSelect covers taps.
                mTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Tapping the empty layout shows loading and repeats the request; the callback hides the
        // layout again.
        mEmptyLayout.setOnLayoutClickListener(v -> {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestSpecialData();
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            default:
                break;
        }
    }

    /**
     * 获取特卖信息
     */
    private void requestSpecialData() {
        HashMap<String, String> param = new HashMap<>();
        // Status and page are fixed; the page is always the first.
        param.put("status", "2");
        param.put("page", "1");
        if (!TextUtils.isEmpty(roleType)) {
            param.put("roleType", roleType + "");
        }
        if (mLongSupId != null) {
            param.put("supId", mLongSupId + "");
        }
        if (mLongShopId != null) {
            param.put("shopId", mLongShopId + "");
        }

        // Location is sent only when both longitude and latitude are non-empty, so the server
        // never gets one without the other.
        if (!TextUtils.isEmpty(AppContext.getInstance().getLongitude()) &&
                !TextUtils.isEmpty(AppContext.getInstance().getLatitude())) {
            param.put("longitude", AppContext.getInstance().getLongitude() + "");
            param.put("latitude", AppContext.getInstance().getLatitude() + "");
        }
        HgdApi.getRequestInstance().requestDataNew(mCallbackSwellList, param, AppConstants.swell_list, "normal");
    }

    /**
     * 解析限时优惠统计数据
     */
    private void parseSwellList(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            // getBoolean throws when the key is missing, which leads to the catch block, and the
            // pager is still built.
            boolean success = obj.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                List<SellerSwellGoodsBean> swellGoodsList = gson.fromJson(obj.getString("items"), new TypeToken<List<SellerSwellGoodsBean>>() {
                }.getType());
                // An empty or null items list means nothing is on sale now. The pager is built,
                // then tab 1 ("即将开抢") is selected. The tab switch must follow refreshData, because
                // refreshData binds the tab layout to a new adapter.
                if (swellGoodsList != null && swellGoodsList.size() > 0) {
                    refreshData();
                } else {
                    refreshData();
                    mTabLayout.setCurrentTab(1);
                }
            } else {
                refreshData();
            }
        } catch (Exception e) {
            // Any parse failure still builds the pager, so the tabs are never left empty.
            e.printStackTrace();
            refreshData();
        }
    }

    /**
     * 绑定数据
     */
    private void refreshData() {
        // An answer that comes after the page is gone builds nothing: a detached page has no
        // child fragment manager.
        if (isActivityFinished()) {
            return;
        }
        // Each call makes a new adapter. Together with POSITION_NONE, this makes the pager drop
        // old pages and create new ones.
        mFAdapter = new FragmentAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mFAdapter);
        // The strip takes its titles and count from the adapter through getPageTitle and getCount.
        mTabLayout.setViewPager(mViewPager);
    }

    /**
     * TabLayout选择监听
     */
    @Override
    public void onTabSelect(int position) {
        LoggerUtil.d(TAG, "onTabSelect&position--->" + position);
        mIntCurrentPosition = position;
    }

    /**
     * TabLayout重复选择监听
     */
    @Override
    public void onTabReselect(int position) {
        LoggerUtil.d(TAG, "onTabReselect&position--->" + position);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only on showing: the status bar is set again because another screen may have changed it.
        if (!hidden) {
            setStatusBar();
        }
        super.onHiddenChanged(hidden);
    }

    @Subscribe
    public void onMessageEvent(LimitSaleEvent event) {
        // A LimitSaleEvent always returns the view to the first tab.
        mTabLayout.setCurrentTab(0);
    }

    /**
     * 适配器
     */
    private class FragmentAdapter extends FragmentPagerAdapter {
        /**
         * Holds the first page only, set when that page becomes the primary item.
         */
        Fragment currentFragment;

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            if (position == 0) {
                currentFragment = (Fragment) object;
            }
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // Each child gets the same role, supplier and shop scope as this fragment, so both
            // lists query the same data. isFromStore is always put, and it defaults to false.
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(roleType)) {
                bundle.putString("roleType", roleType);
            }
            if (mLongSupId != null) {
                bundle.putLong("supId", mLongSupId);
            }
            if (mLongShopId != null) {
                bundle.putLong("shopId", mLongShopId);
            }
            bundle.putBoolean("isFromStore", isFromStore);
            // Position 0 is the on-sale list and position 1 the upcoming list, in the same order
            // as mStrTabs.
            switch (position) {
                case 0:
                    fragment = new SwellIngFragment();
                    break;
                case 1:
                    fragment = new SwellSoonFragment();
                    break;
                default:
                    break;
            }
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return mStrTabs.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mStrTabs[position];
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager treat every existing page as removed whenever it
            // re-checks positions, so the pages are created again.
            return POSITION_NONE;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated, so events stop reaching this instance
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
