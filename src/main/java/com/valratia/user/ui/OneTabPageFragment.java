/*
 * A base for pages that show one tab above a one-page ViewPager, with a back button. Subclasses
 * supply the layout, the tab title and a factory for the page. onActivityCreated finds the views
 * in the inflated layout, attaches a FragmentAdapter built on the child fragment manager, and then
 * links the tab strip to the pager. The status bar is set white with dark content when the view is
 * created, and again whenever the fragment is shown after being hidden.
 */
package com.valratia.user.ui;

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
import com.valratia.utils.StatusBarCompat;

/**
 * A page of one titled tab under a back button, for the buyer pages that show a single tab page
 * (TradeBillFragment, CardBagFragment). The layout holds iv_back, stl_main and vp_main.
 */
public abstract class OneTabPageFragment extends BaseFragment implements View.OnClickListener {

    private ImageView mIvBack;
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;

    /** The page's layout. */
    protected abstract int layoutId();

    /** The title of the one tab. */
    protected abstract String tabTitle();

    /** A new page for the one tab. */
    protected abstract Fragment newTabPage();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the container does not apply the layout params of the root
        // element.
        return inflater.inflate(layoutId(), null);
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
        // Runs only when the page becomes visible again through show/hide, so the colours are
        // reset each time it comes back.
        if (!hidden) {
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        // getView is non-null here because onCreateView has always returned the inflated layout by
        // this point.
        mIvBack = view.findViewById(R.id.iv_back);
        mTabLayout = view.findViewById(R.id.stl_main);
        mViewPager = view.findViewById(R.id.vp_main);
        // The child manager ties the tab page to this fragment rather than to the activity.
        mViewPager.setAdapter(new FragmentAdapter(getChildFragmentManager()));
        // Called after the pager has its adapter, because the tab strip takes its title and count
        // from that adapter.
        mTabLayout.setViewPager(mViewPager);
        mIvBack.setOnClickListener(this);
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

    private class FragmentAdapter extends FragmentPagerAdapter {

        FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // A new instance on each call. FragmentPagerAdapter calls getItem only when its
            // manager does not already hold a page for that position.
            Fragment fragment = newTabPage();
            // Replaces any arguments that newTabPage set with an empty Bundle.
            fragment.setArguments(new Bundle());
            return fragment;
        }

        @Override
        public int getCount() {
            // Fixed at one, so position is always 0 and getPageTitle can ignore it.
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitle();
        }
    }
}
