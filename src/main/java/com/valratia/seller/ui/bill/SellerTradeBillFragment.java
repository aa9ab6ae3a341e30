/*
 * Hosts the seller's trade bill as three swipeable pages (all, income, expend) with a sliding tab
 * strip bound to the pager. The adapter builds the three list fragments as children of this
 * fragment, and the pager keeps all of them alive. Swipes and tab taps both update the current
 * position, and the back icon pops this page.
 */
package com.valratia.seller.ui.bill;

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
 * @ClassName: SellerTradeBillFragment
 * @Package: com.valratia.seller.ui.bill
 */

public class SellerTradeBillFragment  extends BaseFragment implements View.OnClickListener, OnTabSelectListener{

    private static final String TAG = "SellerTradeBillFragment";
    private ImageView mIvBack;
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private FragmentAdapter mFAdapter;
    /**
     * Tab titles; their count also sets the page count, so each index must have a matching case in
     * getItem.
     */
    private String[] mStrTabs = new String[]{"全部","收入","支出"};
    private int mIntCurrentPosition = 0;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.seller_fragment_trade_bill, null);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    /**
     * Reapplied when the fragment is unhidden, because other pages can change the shared status
     * bar.
     */
    private void  setStatusBar(){
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            setStatusBar();
        }
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView(getView());
        initData();
        initListener();
    }

    private void initView(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mTabLayout = (SlidingTabLayout) view.findViewById(R.id.stl_bill);
        mViewPager = (ViewPager) view.findViewById(R.id.vp_bill);
        // A limit of 2 with three pages keeps every page attached from any position, so switching
        // tabs does not recreate a list and re-run its first load.
        mViewPager.setOffscreenPageLimit(2);
    }

    private void initData() {
        // The child fragment manager ties the page fragments to this fragment's lifecycle.
        mFAdapter = new FragmentAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mFAdapter);
        //TabLayout绑定ViewPager
        mTabLayout.setViewPager(mViewPager);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTabLayout.setOnTabSelectListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {}

            @Override
            public void onPageSelected(int position) {
                LoggerUtil.d(TAG, "onPageSelected position=" + position);
                mIntCurrentPosition = position;
                // Keeps the tab strip highlight in step with a swipe.
                mTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {}
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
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


    /**
     * Builds one list fragment per tab position; the fragment's type decides which trades it
     * requests.
     */
    private class FragmentAdapter extends FragmentPagerAdapter {
        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment f = null;
            Bundle bundle = new Bundle();
            switch (position) {
                case 0://全部
                    f = new SellerTradeAllFragment();
                    break;
                case 1://收入
                    f = new SellerTradeIncomeFragment();
                    break;
                case 2://支出
                    f = new SellerTradeExpendFragment();
                    break;
                // Positions past the tab count leave f null, so setArguments below would fail;
                // getCount keeps positions within range.
                default:
                    break;
            }
            f.setArguments(bundle);
            return f;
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
         * POSITION_NONE makes the pager treat every page as changed whenever notifyDataSetChanged
         * is called.
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }
}
