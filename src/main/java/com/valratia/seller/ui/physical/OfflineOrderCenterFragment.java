/*
 * Shows a two-page order screen: a ViewPager under a SlidingTabLayout, with
 * PhysicalOrderCenterFragment on page 0 and SaleExitStockOrderFragment on page 1. onCreateView
 * inflates the layout. onActivityCreated then finds the views, wires the listeners and installs
 * the adapter, in that order. The status bar is set to white when the view is created and again
 * each time the fragment is un-hidden. Swiping the pager moves the selected tab, and the back icon
 * pops this page.
 */
package com.valratia.seller.ui.physical;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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
import com.valratia.utils.StatusBarCompat;

public class OfflineOrderCenterFragment extends BaseFragment implements View.OnClickListener, OnTabSelectListener {

    private ImageView mIvBack;
    private SlidingTabLayout mTabLayout; //TabLayout
    private ViewPager mVp;
    /**
     * Tab titles; their count drives both the adapter's page count and the offscreen limit.
     */
    private String[] mStrTabs = {"收银订单", "销售出库单"};
    private FragmentAdapter mFAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root view's layout_* attributes from the XML are
        // not applied.
        View view = inflater.inflate(R.layout.fragment_offline_order_center_layout, null);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    /**
     * Shared by view creation and re-show, so both paths apply the same white colour followed by
     * the dark-background call.
     */
    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Only re-applied when the fragment becomes visible after a hide/show transaction; hiding
        // does nothing.
        if (!hidden) {
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first because initListener and initAdapter dereference the views it
        // looks up; getView() is non-null here since onCreateView returned a view.
        initView(getView());
        initListener();
        initAdapter();
    }

    private void initView(View v) {
        mIvBack = v.findViewById(R.id.iv_back);
        mTabLayout = v.findViewById(R.id.tab_layout);
        mVp = v.findViewById(R.id.vp_order);
        // With two tabs the limit is 1, so both pages stay alive and are not rebuilt while swiping
        // between them.
        mVp.setOffscreenPageLimit(mStrTabs.length - 1);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTabLayout.setOnTabSelectListener(this);

        mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the tab indicator in step when the user swipes rather than taps.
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

    private void initAdapter() {
        // The child fragment manager ties the page fragments to this fragment's lifecycle instead
        // of the activity's.
        mFAdapter = new FragmentAdapter(getChildFragmentManager());
        mVp.setAdapter(mFAdapter);
        // Called after setAdapter so the tab layout can read the adapter's page titles.
        mTabLayout.setViewPager(mVp);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            popBack(null);
        }
    }

    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }

    private class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int arg0) {
            // Each call builds a new page fragment with an empty argument Bundle.
            Fragment fragment = null;
            Bundle data = new Bundle();
            switch (arg0) {
                case 0:
                    fragment = new PhysicalOrderCenterFragment();
                    break;
                case 1:
                    fragment = new SaleExitStockOrderFragment();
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
            // ViewPager treats every page as removed on notifyDataSetChanged and re-instantiates
            // each one.
            return PagerAdapter.POSITION_NONE;
        }

    }

}
