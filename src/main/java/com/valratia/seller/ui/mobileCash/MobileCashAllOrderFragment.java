/*
 * Hosts a two-page pager for mobile cashiering: page 0 is MobileCashOrderFragment and page 1 is
 * MobileCashBillFragment, with tab titles taken from mStrTabs. On activity creation it reads the
 * "showPage" argument, binds the views, wires the listeners, and then builds the adapter and links
 * the SlidingTabLayout to the ViewPager. The calls must run in that order, because the listener
 * and adapter steps use fields that initView assigns. The adapter step also reads showPage to pick
 * the starting tab. The back arrow pops this page without a result.
 */
package com.valratia.seller.ui.mobileCash;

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
import com.valratia.core.app.BaseFragment;
import com.valratia.seller.ui.mobileCash.bill.MobileCashBillFragment;
import com.valratia.utils.StatusBarCompat;

/**移动收银
 * 订单相关
 * */
public class MobileCashAllOrderFragment extends BaseFragment implements View.OnClickListener,
        OnTabSelectListener {


    // Titles
    private String[] mStrTabs = {"收银","应收账单"};

    private FragmentAdapter mFAdapter;
    private SlidingTabLayout mTabLayout;

    private ImageView mIvBack;
    private ViewPager mViewPager;
    /**
     * Only the value "bill" selects the second tab; any other value, including the default
     * "mobileCash", leaves the first tab selected.
     */
    private String showPage = "mobileCash";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mobile_cash_all_order_layout, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initBundleData has to run before initAdapter, because initAdapter uses showPage to
        // choose the starting tab.
        initBundleData();
        initView(getView());
        initListener();
        initAdapter();
    }
    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // If the arguments lack the key, the default "mobileCash" applies, which keeps page 0.
            showPage = bundle.getString("showPage", "mobileCash");
        }
    }

    /** An open page that gotoPage finds gets showPage here, as a new one gets it in its arguments. */
    @Override
    protected void onDataReset(Bundle bundle) {
        super.onDataReset(bundle);
        if (bundle != null && bundle.containsKey("showPage")) {
            showPage = bundle.getString("showPage", "mobileCash");
            // For example, "bill" maps to index 1, while "mobileCash" or any other string maps to
            // index 0.
            mTabLayout.setCurrentTab(showPage.equals("bill") ? 1 : 0);
        }
    }

    private void initView(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);

        mTabLayout = (SlidingTabLayout) view.findViewById(R.id.tab_layout);

        mViewPager = (ViewPager) view.findViewById(R.id.vp_order);
        // With only two pages, a limit of 1 keeps the page next to the visible one alive, so both
        // child fragments stay created.
        mViewPager.setOffscreenPageLimit(1);

    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTabLayout.setOnTabSelectListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Moves the tab indicator to follow a swipe, so the tab and the page stay on the
                // same index.
                mTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initAdapter() {
        mFAdapter = new FragmentAdapter(getChildFragmentManager());

        mViewPager.setAdapter(mFAdapter);

        // Links the tabs to the pager after the adapter is set, so the tab titles can come from
        // getPageTitle.
        mTabLayout.setViewPager(mViewPager);

        // Runs after setViewPager, because the tabs must exist before one can be selected.
        if(showPage.equals("bill")){
            mTabLayout.setCurrentTab(1);
        }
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

    /**
     * Creates a fresh child fragment for each index and passes it an empty argument bundle; its
     * page count follows the length of mStrTabs.
     */
    private class FragmentAdapter extends FragmentPagerAdapter {
        public FragmentAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int pos) {
            Fragment fragment = null;
            Bundle bundle = new Bundle();
            switch (pos) {
                case 0:
                    fragment = new MobileCashOrderFragment();
                    break;
                case 1:
                    fragment = new MobileCashBillFragment();
                    break;

            }
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            // Adding a title to mStrTabs raises the page count, so getItem would also need a
            // matching case.
            return mStrTabs.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mStrTabs[position];
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager treat every item as gone on notifyDataSetChanged
            // and ask the adapter for it again.
            return POSITION_NONE;
        }
    }
}
