/*
 * Shows a seller's card bag as two swipeable tabs, red packets and coupons, whose titles can carry
 * counts fetched from the coupon census endpoint. onActivityCreated reads an optional starting
 * tab, binds views, starts the count request and wires listeners. Both the success and error
 * callbacks end in refreshData, which builds the pager and tab strip and applies the starting tab.
 * Titles are computed by getTitle from mCardCensusBean, which the parsed response fills. Tapping
 * the empty layout retries the request, the back icon pops the page and the record text opens the
 * coupon record page.
 */
package com.valratia.seller.ui.card;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dingapp.andriod.z20.R;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.valratia.bean.CardCensusBean;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class SellerCardBagFragment
        extends
        BaseFragment
        implements
        View.OnClickListener,
        OnTabSelectListener {
    private static final String TAG = "SellerCardBagFragment";
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private FragmentAdapter mFAdapter;
    private String[] mStrTabs = {"红包", "优惠券"};
    /**
     * Boxed so that null means no "position" argument was passed; refreshData jumps to a tab only
     * when this is set.
     */
    private Integer mIntJumpPosition; //前一页传递过来的即将跳转的位置
    /**
     * Written both by pager swipes and by tab taps.
     */
    private int mIntCurrentPosition = 0;
    private ImageView mIvBack;
    private TextView mTvRecord;
    private EmptyLayout mEmptyLayout;
    private CardCensusBean mCardCensusBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_card_bag, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The same status bar setup is repeated in onHiddenChanged so that a page shown again
        // after being hidden gets it back.
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            setStatusBar();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Arguments are read before the request so mIntJumpPosition is ready when refreshData
        // runs, and views are bound before listeners are attached to them.
        super.onActivityCreated(savedInstanceState);
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("position")) {
                // Read only when the key exists, so a missing key leaves the field null rather
                // than 0.
                mIntJumpPosition = bundle.getInt("position");
            }
        }
    }

    private void initView(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mTvRecord = (TextView) view.findViewById(R.id.tv_record);
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.view_empty_layout);
        mTabLayout = (SlidingTabLayout) view.findViewById(R.id.stl_card);
        mViewPager = (ViewPager) view.findViewById(R.id.vp_card);
        // With only two tabs, a limit of one keeps both pages built while either is showing.
        mViewPager.setOffscreenPageLimit(1);
    }

    private void initData() {
        requestCardCountData();
    }

    private void initListener() {
        mIvBack.setOnClickListener(this::onClick);
        mTvRecord.setOnClickListener(this::onClick);
        mTabLayout.setOnTabSelectListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LoggerUtil.d(TAG, "onPageSelected position=" + position);
                mIntCurrentPosition = position;
                // Moves the tab indicator to match when the user swipes the pager instead of
                // tapping a tab.
                mTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the loading state before retrying; both callbacks set HIDE_LAYOUT again.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestCardCountData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.tv_record:
                Bundle bundle = null;
                openPage("seller_coupon_record", bundle,
                        true);
                break;
            default:
                break;
        }
    }

    /**
     * 获取卡券各分类数量
     */
    private void requestCardCountData() {
        Map<String, String> params = new HashMap<>();
        // Asks for the counts with role "shop".
        params.put("role", "shop");
        HgdApi.getRequestInstance().requestDataNew(mCallbackCouponCensus, params, "/api/v17/coupon/member/census", "normal");
    }

    //新优惠券列表--获取优惠券数量--回调
    private StringCallback mCallbackCouponCensus = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            // A failed request still builds the tabs, and the titles fall back to the plain names
            // while mCardCensusBean is null.
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            refreshData();
        }

        @Override
        public void onResponse(String response, int id) {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            parseCouponCensus(response);
        }
    };

    /**
     * 解析优惠券
     *
     * @param response
     */
    private void parseCouponCensus(String response) {
        // Every outcome ends in refreshData: a success flag, a failure flag, a null "data" or a
        // parse exception. The pager is therefore always built, and only the tab titles differ
        // between these cases.
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                // A JSON null "data" gives a null bean, and getTitle then uses the plain titles.
                mCardCensusBean = gson.fromJson(jsonObject.getString("data"), CardCensusBean.class);
                if (mCardCensusBean != null) {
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

    private void refreshData() {
        // An answer that comes after the page is gone builds nothing: a detached page has no
        // child fragment manager.
        if (isActivityFinished()) {
            return;
        }
        // A new adapter is built on each call, so a retry replaces the pages and titles of the
        // earlier one.
        mFAdapter = new FragmentAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mFAdapter);
        // Binding the tab strip reads getPageTitle, so the counts in mCardCensusBean are read into
        // the titles at this point.
        mTabLayout.setViewPager(mViewPager);
        if (mIntJumpPosition != null) {
            // For example, a previous page passing position 1 opens on the coupon tab.
            mTabLayout.setCurrentTab(mIntJumpPosition);
        }
    }

    @Override
    public void onTabSelect(int position) {
        LoggerUtil.d(TAG, "onTabSelect&position--->" + position);
        // Records a tab that was selected by tapping it.
        mIntCurrentPosition = position;

    }

    @Override
    public void onTabReselect(int position) {
        LoggerUtil.d(TAG, "onTabReselect&position--->" + position);
    }

    /**
     * Position 0 is the red packet list and position 1 is the coupon list. The page count follows
     * mStrTabs, which has two entries.
     */
    private class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // Each child page gets an empty argument bundle.
            Bundle args = new Bundle();
            switch (position) {
                case 0:
                    fragment = new SellerCardRedPacketFragment();
                    break;
                case 1:
                    fragment = new SellerCardCouponFragment();
                    break;
                default:
                    break;
            }
            fragment.setArguments(args);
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

        //当使用FragmentPagerAdapter时，让getItemPosition返回POSITION_NONE, 这样notifyDataSetChanged时会刷新整个pager
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    //拼接标题
    private String getTitle(int position) {
        // With usableRed 3 and usableCoupon 5, the titles are "红包3个" and "优惠券5个". If usableRed is
        // null, both tabs fall back to their plain names, even when a coupon count exists.
        if (mCardCensusBean != null) {
            if (mCardCensusBean.getUsableRed() != null) {
                if (position == 0) {
                    return "红包" + mCardCensusBean.getUsableRed() + "个";
                } else {
                    return "优惠券" + mCardCensusBean.getUsableCoupon() + "个";
                }
            } else {
                return mStrTabs[position];
            }
        } else {
            return mStrTabs[position];
        }
    }
}
