/*
 * Shows a seller screen with a tab strip over a swipeable pager, with one child fragment per tab
 * title. Once the activity exists, it looks up the views, attaches a child-fragment adapter to the
 * pager, binds the tab strip to the pager, and then wires the click, tab and page listeners. These
 * steps run in that order because each uses fields the previous one set. Tab taps and swipes both
 * write the chosen index to one shared field. An EventBus registration, held until onDestroy, lets
 * a LimitSaleEvent jump back to the first tab.
 */
package com.valratia.seller.ui.market;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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
import com.valratia.seller.event.LimitSaleEvent;
import com.valratia.utils.StatusBarCompat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SellerCutGoodsFragment extends BaseFragment implements View.OnClickListener, OnTabSelectListener {
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private ImageView mIvBack;
    /**
     * Tab titles; their count sets the number of pages, so each index here needs a matching case
     * in getItem.
     */
    private String[] mStrTabs = {"进行中", "已售罄", "已结束"};
    /**
     * Index of the current page, written by both onTabSelect and onPageSelected; starts on the
     * first tab.
     */
    private int mIntCurrentPosition = 0;
    private FragmentAdapter mFAdapter;
    private static final String TAG = "SellerLimitedSaleNewFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params from the XML are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.seller_fragment_cut_goods, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    /**
     * White status bar with dark status bar content.
     */
    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // Reapplies the status bar colours each time the fragment is shown again after being
            // hidden, not only at view creation.
            setStatusBar();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so this guard lets
        // onActivityCreated run again for one instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initData and initListener both use the views found here, so this call must come first.
        initView(getView());
        initData();
        initListener();
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mTabLayout = (SlidingTabLayout) view.findViewById(R.id.stl_main);
        mViewPager = (ViewPager) view.findViewById(R.id.vp_main);
        // With three pages, a limit of 2 keeps every page attached whichever one is current, so
        // switching tabs does not rebuild their views.
        mViewPager.setOffscreenPageLimit(2);
    }

    /**
     * Sets the adapter and binds the tab layout to the view pager.
     */
    private void initData() {
        // The child fragment manager ties the page fragments to this fragment's lifecycle.
        mFAdapter = new FragmentAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mFAdapter);
        // Must follow setAdapter, because the tab layout takes its titles and count from the
        // pager's adapter.
        mTabLayout.setViewPager(mViewPager);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTabLayout.setOnTabSelectListener(this);
        // keep the selected tab in sync with the swiped page
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                LoggerUtil.d(TAG, "onPageSelected position=" + position);
                mIntCurrentPosition = position;
                // For example, swiping from page 0 to page 1 stores 1 and highlights the second
                // tab.
                mTabLayout.setCurrentTab(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Only the back arrow is handled; any other clicked id is ignored.
                popBack(null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onTabSelect(int position) {
        LoggerUtil.d(TAG, "onTabSelect&position--->" + position);
        // Tab taps only record the index here; the tab layout bound in initData moves the pager
        // itself.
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
            // Builds a new fragment with an empty argument bundle; FragmentPagerAdapter calls this
            // only for pages it has not already created.
            Fragment fragment = null;
            Bundle args = new Bundle();
            switch (position) {
                case 0:
                    fragment = new SellerCutGoodsIngFragment();
                    break;
                case 1:
                    fragment = new SellerCutGoodsSoldFragment();
                    break;
                case 2:
                    fragment = new SellerCutGoodsEndFragment();
                    break;
            }
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {

            // Three titles give three pages.
            return mStrTabs.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mStrTabs[position];
        }

        /**
         * Forces pages to be recreated when notifyDataSetChanged is called.
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

    }

    @Subscribe
    public void onMessageEvent(LimitSaleEvent event) {
        // Any posted LimitSaleEvent returns to the first tab, and the bound tab layout moves the
        // pager with it.
        mTabLayout.setCurrentTab(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated, so events stop reaching a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }
}
