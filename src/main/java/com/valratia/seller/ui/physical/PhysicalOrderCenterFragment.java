/*
 * Shows the seller's physical-order list as three tabs. Each tab is a PhysicalOrderFragment that
 * differs only in its "status" argument: "ALL", "complete" or "closure". The fragment registers
 * with the default EventBus in onActivityCreated and unregisters in onDestroy. The index of the
 * selected page is recorded from both tab taps and page swipes. Tapping the search row opens the
 * "physical_order_search" page.
 */
package com.valratia.seller.ui.physical;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dingapp.andriod.z20.R;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.utils.StatusBarCompat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PhysicalOrderCenterFragment extends BaseFragment implements View.OnClickListener, OnTabSelectListener {

    private static final String TAG = "SellerPhysicalOrderCenterFragment";

    private LinearLayout mLlSearch;
    private SlidingTabLayout mTabLayout; //TabLayout
    /**
     * Tab titles; each index matches the status string chosen for it in FragmentAdapter.getItem.
     */
    private String[] mStrTabs = {"全部", "交易完成", "交易关闭"};
    private ViewPager mViewPager; //ViewPager
    private FragmentAdapter mFAdapter;
    /**
     * Index of the last selected page, written by both onPageSelected and onTabSelect; starts at 0
     * to match the pager's first page.
     */
    private int mIntCurrentPosition = 0;
    private ImageView mIvBack;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_physical_order_center, null);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The isRegistered check keeps a second onActivityCreated from calling register twice,
        // which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Views must be looked up before initData and initListener, which both use them.
        initView(getView());
        initData();
        initListener();
    }

    private void initView(View v) {
        mLlSearch = v.findViewById(R.id.ll_search);
        mTabLayout = (SlidingTabLayout) v.findViewById(R.id.stl_main);
        mViewPager = (ViewPager) v.findViewById(R.id.vp_main);
        // With three tabs the limit is 2, so all three list pages stay loaded and each keeps its
        // scroll position and data.
        mViewPager.setOffscreenPageLimit(mStrTabs.length - 1);
    }

    private void initData() {
        mFAdapter = new FragmentAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mFAdapter);
        // Must follow setAdapter so the tab layout can build its tabs from the adapter's titles.
        mTabLayout.setViewPager(mViewPager);
    }

    private void initListener() {

        mLlSearch.setOnClickListener(this);

        mTabLayout.setOnTabSelectListener(this);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                LoggerUtil.d(TAG, "onPageSelected position=" + position);
                mIntCurrentPosition = position;
                // Syncs the tab strip when the page changes by swiping.
                mTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_search) {
            // 搜索
            openPage("physical_order_search", null, true);
        }
    }


    @Override
    public void onTabSelect(int position) {
        LoggerUtil.d(TAG, "onTabSelect&position--->" + position);
        mIntCurrentPosition = position;
    }

    @Override
    public void onTabReselect(int position) {
        LoggerUtil.d(TAG, "onTabReselect&position--->" + position);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onActivityCreated; it happens in onDestroy, not
        // onDestroyView, so events can still arrive while the view is torn down but the fragment
        // exists.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onMessageEvent(String message) {
    }

    private class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Every position gets a new PhysicalOrderFragment; only the status argument changes, e.g.
         * position 2 yields status "closure". A position outside 0..2 leaves the Bundle without
         * "status", and the page then requests without a status filter.
         */
        @Override
        public Fragment getItem(int arg0) {
            Bundle data = new Bundle();
            Fragment fragment = new PhysicalOrderFragment();
            switch (arg0) {
                case 0:
                    data.putString("status", "ALL");
                    break;
                case 1:
                    //交易完成
                    data.putString("status", "complete");
                    break;
                case 2:
                    //交易关闭
                    data.putString("status", "closure");
                    break;
            }
            fragment.setArguments(data);
            return fragment;
        }

        @Override
        public int getCount() {
            return mStrTabs.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {  //页卡标题
            return mStrTabs[position];
        }

        @Override
        public int getItemPosition(Object object) {
            // Makes the pager rebuild every page on notifyDataSetChanged instead of keeping
            // existing ones.
            return PagerAdapter.POSITION_NONE;
        }

    }


}
