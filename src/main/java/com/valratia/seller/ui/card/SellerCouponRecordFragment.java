/*
 * Hosts a two-page tabbed screen: a SlidingTabLayout bound to a ViewPager. The ViewPager's
 * child-fragment adapter creates SellerCouponUsedFragment for page 0 and
 * SellerCouponOverdueFragment for page 1, and mStrTabs supplies their titles. The status bar is
 * set to white, then StatusBarCompat.setStatusBarBackgroundDark is applied. This happens when the
 * view is created and again whenever the fragment is shown after being hidden. A tab tap or a page
 * swipe records the selected index in mIntCurrentPosition. The back icon pops the fragment through
 * popBack.
 */
package com.valratia.seller.ui.card;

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
import com.valratia.core.util.LoggerUtil;
import com.valratia.utils.StatusBarCompat;

/**
 * 优惠券使用记录列表
 */
public class SellerCouponRecordFragment extends BaseFragment implements View.OnClickListener, OnTabSelectListener {

    private final static String TAG = "SellerCouponRecordFragment";

    private ImageView mIvBack;
    /**
     * The array length sets the page count, and its entries are the page titles by index. It must
     * stay in step with the cases in getItem.
     */
    private String[] mStrTabs = {"已使用", "已过期"};
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private FragmentAdapter mFAdapter;

    /**
     * Index of the page last picked by a tab tap or a swipe. It starts at the first page.
     */
    private int mIntCurrentPosition = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupon_record, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar(); // 状态栏颜色
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The status bar colour is reapplied on becoming visible again. A hidden fragment keeps
        // its view, so onViewCreated does not run a second time.
        if (!hidden) {
            setStatusBar();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView(getView());
        initData();
        initListener();
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mTabLayout = view.findViewById(R.id.stl_main);
        mViewPager = view.findViewById(R.id.vp_main);
        // Keeps one page on each side alive, so with two pages both stay created once loaded.
        mViewPager.setOffscreenPageLimit(1);
    }

    private void initData() {
        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than the activity's.
        mFAdapter = new FragmentAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mFAdapter);
        // The adapter is set before binding, because the tab layout builds its tabs from the pager
        // adapter's count and titles.
        mTabLayout.setViewPager(mViewPager);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTabLayout.setOnTabSelectListener(this);

        // 设置监听
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                LoggerUtil.d(TAG, "onPageSelected position=" + position);
                mIntCurrentPosition = position;
                // Keeps the tab indicator in step when the user swipes instead of tapping.
                mTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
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

    private class FragmentAdapter extends FragmentPagerAdapter {
        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Every page gets a fresh, empty Bundle as its arguments.
            Bundle bundle = new Bundle();
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new SellerCouponUsedFragment();
                    break;
                case 1:
                    fragment = new SellerCouponOverdueFragment();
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

        /**
         * POSITION_NONE tells ViewPager the item is no longer present when the data set changes,
         * so each page is removed and instantiated again.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return PagerAdapter.POSITION_NONE;
        }


    }
}
