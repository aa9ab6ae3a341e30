/*
 * Hosts the five order lists in a ViewPager driven by a SlidingTabLayout; TABS gives the titles
 * and STATUS the argument values at matching indices. onActivityCreated maps the orderStatus
 * argument to a start index and builds the pager. Only after that does it add the page listener,
 * so the opening tab posts no OrderEvent while later tab changes do. Back closes the page and the
 * search mark opens order_search.
 */
package com.valratia.user.ui.order;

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
import com.valratia.core.app.BaseFragment;
import com.valratia.user.event.OrderEvent;
import com.valratia.utils.StatusBarCompat;

import org.greenrobot.eventbus.EventBus;

/**
 * Page "order_center": the buyer's orders in five tabs (all, unpaid, to ship, to receive, to
 * review), each an existing list page. The argument "orderStatus" (unpay / undeliver / unreceipt
 * / unevaluate) picks the first tab shown; the search mark opens order_search. Selecting a tab
 * posts OrderEvent(tab), on which that list reloads (an order moved by another tab shows up).
 */
public class OrderCenterFragment extends BaseFragment implements View.OnClickListener {

    /**
     * TABS and STATUS must keep the same length and order: index i of STATUS names the tab at
     * index i, and getItem builds the page for that same index.
     */
    private static final String[] TABS = {"全部", "待付款", "待发货", "待收货", "待评价"};
    private static final String[] STATUS = {"all", "unpay", "undeliver", "unreceipt", "unevaluate"};

    private ImageView mIvBack;
    private ImageView mIvSearch;
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * The start tab, 0 (all) unless orderStatus matches an entry.
     */
    private int mIntPosition = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_center, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("orderStatus")) {
            String status = bundle.getString("orderStatus");
            // Matching ignores case, so "UnPay" picks tab 1; an unknown or null status keeps 0,
            // since equalsIgnoreCase(null) returns false.
            for (int i = 0; i < STATUS.length; i++) {
                if (STATUS[i].equalsIgnoreCase(status)) {
                    mIntPosition = i;
                }
            }
        }
        // getView() is non-null here because onCreateView returned the inflated layout.
        View view = getView();
        mIvBack = view.findViewById(R.id.iv_back);
        mIvSearch = view.findViewById(R.id.iv_search);
        mTabLayout = view.findViewById(R.id.stl_main);
        mViewPager = view.findViewById(R.id.vp_main);
        // Keeps all five lists alive, so switching tabs doesn't reload them.
        mViewPager.setOffscreenPageLimit(TABS.length - 1);
        // getChildFragmentManager ties the list pages to this fragment, so they are destroyed
        // along with it.
        mViewPager.setAdapter(new FragmentAdapter(getChildFragmentManager()));
        mTabLayout.setViewPager(mViewPager);
        // The item is set before the listener is attached below, so showing the start tab posts no
        // OrderEvent.
        mViewPager.setCurrentItem(mIntPosition);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // position equals the tab index, the same numbers that OrderApplyRefundFragment
                // posts after an application.
                EventBus.getDefault().post(new OrderEvent(position));
            }
        });
        // Moves the tab strip to the same start tab as the pager.
        mTabLayout.setCurrentTab(mIntPosition);
        mIvBack.setOnClickListener(this);
        mIvSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.iv_search:
                openPage("order_search", null, true);
                break;
            default:
                break;
        }
    }

    private class FragmentAdapter extends FragmentPagerAdapter {

        FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Index 0, and any index outside 1 to 4, gives AllOrderFragment, matching TABS[0].
            Fragment fragment;
            switch (position) {
                case 1:
                    fragment = new OrderWaitPayFragment();
                    break;
                case 2:
                    fragment = new OrderWaitDeliverFragment();
                    break;
                case 3:
                    fragment = new OrderWaitReceiveFragment();
                    break;
                case 4:
                    fragment = new OrderWaitEvaluateFragment();
                    break;
                default:
                    fragment = new AllOrderFragment();
                    break;
            }
            // Each list gets an empty argument bundle, so getArguments() on it is non-null.
            fragment.setArguments(new Bundle());
            return fragment;
        }

        @Override
        public int getCount() {
            // getCount follows TABS, so adding a tab means extending TABS, STATUS and getItem
            // together.
            return TABS.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TABS[position];
        }
    }
}
