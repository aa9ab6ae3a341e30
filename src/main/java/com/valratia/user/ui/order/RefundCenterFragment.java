/*
 * Shows the user's refunds in two swipeable tabs, "refunding" and "refund succeeded", whose titles
 * carry counts fetched from the server. onActivityCreated registers with EventBus, binds the
 * views, starts the first count request and then attaches listeners. Every outcome of that first
 * request, including a network error or a failed parse, ends in refreshData, so the pager and tabs
 * are only built once it finishes. Later "refreshRefundTotal" and "refreshRefundMain" string
 * events re-request the counts through a second callback that only rewrites the tab titles.
 * refundTotalBean is the state shared by both paths and by getTitle.
 */
package com.valratia.user.ui.order;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.google.gson.Gson;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.bean.RefundTotalBean;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;

import java.util.HashMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class RefundCenterFragment extends BaseFragment implements View.OnClickListener, OnTabSelectListener {

    private static final String TAG = "RefundCenterFragment";

    private ImageView mIvBack;

    private ImageView mIvSearch;

    private EmptyLayout mEmptyLayout;
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private FragmentAdapter mFAdapter;
    /**
     * Plain tab labels used until counts arrive; the length also sets the page count, and
     * refreshTitle replaces the entries with labels that include counts.
     */
    private String[] mStrTabs = {"退款中", "退款成功"};
    /**
     * Last parsed count response; it stays null until a count request succeeds, and getTitle falls
     * back to mStrTabs while it is null.
     */
    private RefundTotalBean refundTotalBean;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_refund_center, null);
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

    /**
     * Shown and hidden fragments do not go through onViewCreated again, so the status bar colour
     * is re-applied each time this page becomes visible.
     */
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
        // EventBus throws if the same subscriber registers twice, and this method can run again
        // for the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Views must be bound before the request starts, because its callbacks write to
        // mEmptyLayout and mViewPager.
        initView(getView());
        initData();
        initListener();
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mIvSearch = view.findViewById(R.id.iv_search);
        mEmptyLayout = view.findViewById(R.id.view_empty_layout);
        mTabLayout = view.findViewById(R.id.stl_main);
        mViewPager = view.findViewById(R.id.vp_main);
        // With a limit of one and only two tabs, both list pages stay alive while swiping.
        mViewPager.setOffscreenPageLimit(1);
    }

    private void initData() {
        requestRefundTotalData();
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mIvSearch.setOnClickListener(this);
        mTabLayout.setOnTabSelectListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Tapping the empty or error layout shows loading and repeats the first request, which
        // rebuilds the adapter when it ends.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestRefundTotalData();
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.iv_search:
                openPage("order_refund_search", null, true);
                break;
            default:
                break;
        }

    }


    private void requestRefundTotalData() {
        HashMap<String, String> params = new HashMap<>();
        // The answer goes to mScRefundTotal, which always builds the pager, unlike
        // mScRefundTotalAgain.
        HgdApi.getRequestInstance().requestDataNew(mScRefundTotal, params, AppConstants.refund_count, "normal");
    }

    private StringCallback mScRefundTotal = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // After a network error the pager is still built; on first load the tabs show plain
            // labels because refundTotalBean is still null.
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            refreshData();
        }

        @Override
        public void onResponse(String response, int id) {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            parseRefundTotal(response);
        }
    };

    /**
     * Expects a JSON body with a boolean "success" and a "data" object; a missing "success" or a
     * non-JSON body throws and lands in the catch, which also calls refreshData, so the tabs
     * appear in every case.
     */
    private void parseRefundTotal(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                refundTotalBean = gson.fromJson(jsonObject.getString("data"), RefundTotalBean.class);
                if (refundTotalBean != null) {
                    refreshData();
                } else {
                    refreshData();
                }
            } else {
                refreshData();
            }
        } catch (Exception e) {
            e.printStackTrace();
            refreshData();
        }
    }

    /**
     * Used only by the EventBus refresh events; its callback neither touches the empty layout nor
     * rebuilds the adapter, and network errors are ignored.
     */
    private void requestRefundTotalDataAgain() {
        HashMap<String, String> params = new HashMap<>();
        HgdApi.getRequestInstance().requestDataNew(mScRefundTotalAgain, params, AppConstants.refund_count, "normal");
    }

    private StringCallback mScRefundTotalAgain = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onResponse(String response, int id) {
            parseRefundTotalAgain(response);
        }
    };

    /**
     * Only a successful response changes anything: the counts are replaced and the tab titles
     * redrawn, while failure or unparsable JSON leaves the current titles as they are.
     */
    private void parseRefundTotalAgain(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                refundTotalBean = gson.fromJson(jsonObject.getString("data"), RefundTotalBean.class);
                if (refundTotalBean != null) {
                    refreshTitle();
                } else {
                    refreshTitle();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshData() {
        // The counts can come back after the user has left, when the page is gone or going; a
        // detached page has no child pages.
        if (isActivityFinished()) {
            return;
        }
        // FragmentPagerAdapter finds earlier child pages by tag in the child fragment manager, so
        // a new adapter reattaches existing list fragments and calls getItem only for positions
        // that have none.
        mFAdapter = new FragmentAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mFAdapter);
        // Must follow setAdapter, since the tab layout builds its tabs from the pager's adapter
        // and its page titles.
        mTabLayout.setViewPager(mViewPager);
    }

    @Override
    public void onTabSelect(int position) {
        LoggerUtil.d(TAG, "onTabSelect&position--->" + position);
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
            // getCount is always 2, so only positions 0 (refunding list) and 1 (succeeded list)
            // arrive here; each page gets an empty arguments bundle.
            Fragment fragment = null;
            Bundle bundle = new Bundle();
            switch (position) {
                case 0:
                    fragment = new RefundingListFragment();
                    break;
                case 1:
                    fragment = new RefundSuccessListFragment();
                    break;
                default:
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
            return getTitle(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every item as moved makes the ViewPager destroy and re-create its pages
            // whenever the adapter is notified of a change.
            return POSITION_NONE;
        }
    }

    /**
     * With counts 3 and 5, position 0 yields "退款中(3)" and any other position "退款成功(5)"; without
     * counts the plain label at that index is used.
     */
    private String getTitle(int position) {
        if (refundTotalBean != null) {
            if (position == 0) {
                return "退款中" + "(" + refundTotalBean.getRefundsCount() + ")";
            } else {
                return "退款成功" + "(" + refundTotalBean.getSuccessCount() + ")";
            }
        } else {
            return mStrTabs[position];
        }
    }


    /**
     * Default EventBus delivery is synchronous, so the "refreshRefundChild" string posted below
     * reaches this method too, where it matches neither name and is dropped.
     */
    @Subscribe
    public void onEvent(String dispatchEvent) {
        if (TextUtils.isEmpty(dispatchEvent)) {
            return;
        }
        // Events arriving while CommonMethod.isClickable() returns false are ignored.
        if (!CommonMethod.isClickable()) return;
        if (dispatchEvent.equalsIgnoreCase("refreshRefundTotal")) {
            // "refreshRefundTotal" first tells the child lists to reload, then re-requests the
            // counts; "refreshRefundMain" only re-requests the counts.
            EventBus.getDefault().post("refreshRefundChild");
            requestRefundTotalDataAgain();
        } else if (dispatchEvent.equalsIgnoreCase("refreshRefundMain")) {
            LoggerUtil.d(TAG, "refreshRefundMain");
            requestRefundTotalDataAgain();
        }
    }

    /**
     * mStrTabs and getTitle now produce the same labels with counts, so the redrawn tabs show the
     * new numbers whichever source the tab layout reads.
     */
    private void refreshTitle() {
        mStrTabs = new String[]{"退款中" + "(" + refundTotalBean.getRefundsCount() + ")",
                "退款成功" + "(" + refundTotalBean.getSuccessCount() + ")"};
        mTabLayout.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onActivityCreated, so events stop reaching the fragment
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
