/*
 * Evaluation management screen with two tabs, goods score and shop score, each a child fragment
 * inside a ViewPager that is tied to a SlidingTabLayout. onActivityCreated sends an analytics
 * event, looks up views, builds the adapter on the child fragment manager and then attaches
 * listeners. Swiping the pager moves the tab indicator and records the page, and so does tapping a
 * tab. Selecting the second page sends a separate analytics event. The adapter reports every page
 * as changed, so installing a fresh adapter recreates both child fragments.
 */
package com.valratia.seller.ui.sale;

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
import androidx.viewpager.widget.ViewPager;

import com.dingapp.andriod.z20.R;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.valratia.bean.CardCensusBean;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;
import com.umeng.analytics.MobclickAgent;

/**
 * 卖家端评价管理
 */
public class SellerEvalManageFragment extends BaseFragment implements View.OnClickListener, OnTabSelectListener {

    private static final String TAG = "SellerEvalManageFragment";

    private ImageView mIvBack;
    private EmptyLayout mEmptyLayout;
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * The array length sets the page count, but getItem only builds positions 0 and 1. Adding a
     * title without a matching case leaves the fragment null at that position.
     */
    private String[] mStrTabs = new String[]{"商品评分", "店铺评分"};
    private FragmentAdapter mFAdapter;
    private CardCensusBean mCardCensusBean;
    /**
     * Holds the last selected page and is written by both onTabSelect and onPageSelected.
     */
    private int mIntCurrentPosition = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.seller_fragment_evaluate_manage, null);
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
        if (!hidden) {
            setStatusBar();//每当fragment 显示的时候，重新设置状态栏
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The analytics event is sent every time the activity is created, before any view setup.
        MobclickAgent.onEvent(getMyActivity(), "36");
        initView(getView());
        initData();
        initListener();
    }

    private void initView(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.view_empty_layout);
        mTabLayout = (SlidingTabLayout) view.findViewById(R.id.stl_main);
        mViewPager = (ViewPager) view.findViewById(R.id.vp_main);
        // With only two pages, a limit of 1 keeps both child fragments alive while switching.
        mViewPager.setOffscreenPageLimit(1);
    }

    private void initData() {
        // The child fragment manager nests the score pages under this fragment, so they follow its
        // lifecycle.
        mFAdapter = new FragmentAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mFAdapter);
        // This must follow setAdapter, because the tab layout builds its tabs from the adapter's
        // page titles.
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
                LoggerUtil.d(TAG,"onPageSelected position="+position);
                // Only the second page, shop score, sends an extra analytics event when selected.
                if (position == 1) {
                    MobclickAgent.onEvent(getMyActivity(), "38");
                }
                mIntCurrentPosition = position;
                // Keeps the tab indicator in step when the page changes by swiping rather than by
                // tapping a tab.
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

    private void refreshData() {
        // A new adapter, combined with POSITION_NONE, makes the pager drop both pages and rebuild
        // them from getItem. The tab layout is then re-bound so its tabs match the new adapter.
        mFAdapter = new FragmentAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mFAdapter);
        mTabLayout.setViewPager(mViewPager);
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
            // Each page gets an empty argument bundle.
            Bundle bundle = new Bundle();
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new SellerGoodsScoreFragment();
                    break;
                case 1:
                    fragment = new SellerShopScoreFragment();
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
            // POSITION_NONE makes the pager treat every existing page as removed when the data set
            // changes, so pages are rebuilt rather than reused.
            return POSITION_NONE;
        }
    }
}
