/*
 * Hosts the spike pages as three tabs, each backed by a child fragment in a ViewPager that is
 * linked to a SlidingTabLayout. The pages are, in order, upcoming, in progress and ended spikes.
 * FragmentAdapter maps each tab index to a fixed fragment class and reads its titles from
 * mStrTabs. Tab taps and page swipes both update mIntCurrentPosition, and swipes also move the tab
 * indicator. A TimeSpikeEvent switches to the third tab, which SellerTimeSpikeEndFragment reloads
 * on the same event. The status bar is kept white with dark icons whenever this page is shown.
 */
package com.valratia.seller.ui.market.seckill;

import android.graphics.Color;
import android.os.Bundle;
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
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.seller.event.TimeSpikeEvent;
import com.valratia.utils.StatusBarCompat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Description：商品秒杀页面
 */
public class SellerTimeSpikeFragment extends BaseFragment implements View.OnClickListener,OnTabSelectListener {

    private ImageView mIvBack;
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * getCount returns this array's length and getItem has a case for each of indices 0 to 2, so
     * titles and pages must be changed together in the same order.
     */
    private String[] mStrTabs = {"即将开始", "进行中", "已结束"};
    private FragmentAdapter mFAdapter;
    /**
     * Updated from both onTabSelect and onPageSelected, so it follows the selection whichever way
     * it changed.
     */
    private int mIntCurrentPosition = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.seller_fragment_time_spike,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Showing a hidden fragment does not recreate its view, so the status bar colours are
        // reapplied here.
        if(!hidden){
            setStatusBar();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus rejects registering the same subscriber twice, so registration is checked
        // first.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        initView(getView());
        initData();
        initListener();
    }

    private void initView(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mTabLayout = (SlidingTabLayout) view.findViewById(R.id.stl_main);
        mViewPager = (ViewPager) view.findViewById(R.id.vp_main);
        // With three pages, a limit of 2 keeps the other two pages' views alive from any position.
        // Each list therefore keeps its loaded rows when the user switches tabs.
        mViewPager.setOffscreenPageLimit(2);
    }

    private void initData() {
        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than the activity's.
        mFAdapter = new FragmentAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mFAdapter);
        // The tab layout builds its tabs from the pager's adapter, so the adapter must be set
        // first.
        mTabLayout.setViewPager(mViewPager);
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
                // Keeps the tab indicator in step when the user swipes between pages.
                mTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_back){
            popBack(null);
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

    /**
     * Creates each page from its index. Index 0 maps to the upcoming list, 1 to the in-progress
     * list and 2 to the ended list.
     */
    private class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page receives an empty argument bundle.
            Bundle bundle = new Bundle();
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new SellerTimeSpikeSoonFragment();
                    break;
                case 1:
                    fragment = new SellerTimeSpikeIngFragment();
                    break;
                case 2:
                    fragment = new SellerTimeSpikeEndFragment();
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
            // POSITION_NONE makes ViewPager treat every existing page as removed after
            // notifyDataSetChanged, so pages are rebuilt through getItem.
            return POSITION_NONE;
        }
    }

    @Subscribe
    public void onMessageEvent(TimeSpikeEvent event){
        // Index 2 is the "已结束" tab, so the pager moves to the ended list, which refreshes itself
        // on the same event.
        mTabLayout.setCurrentTab(2);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters in onDestroy, matching the registration made in onActivityCreated.
        EventBus.getDefault().unregister(this);
    }

    private static final String TAG = "SellerTimeSpikeFragment";
}
