/*
 * Shows the details of one item as tabbed pages whose number and content depend on a goods type
 * fetched from the server. onActivityCreated reads goodsId, liveId and spGoodsCreateTime from the
 * arguments, finds the views and requests the type. parseGoodsType stores the type, concernNum and
 * the concern goods id, then refreshData binds a fresh FragmentAdapter and the tab strip. A MASTER
 * or SLAVE type gets two tabs, and the second tab shows either a list or a single host detail
 * depending on concernNum; any other type, or none, gets one detail tab. A failed request still
 * builds the page from whatever type is stored, while a refused answer shows an error and may log
 * out or close the page.
 */
package com.valratia.seller.ui.goods;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.google.gson.Gson;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.GoodsDetailType;
import com.valratia.seller.bean.GoodsDetailTypeBean;
import com.valratia.user.util.LogoutUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * @description 商品详情页
 */
public class SellerHomeGoodsDetailFragment extends BaseFragment implements View.OnClickListener, OnTabSelectListener {
    private static final String TAG = "SellerGoodsDetailHomeFragment";

    private ImageView mIvBack;
    private EmptyLayout mEmptyLayout;

    private ViewPager mViewPager;
    private SlidingTabLayout mTabLayout;

    private FragmentAdapter mFAdapter;
    /**
     * The lengths of these title sets are the tab counts: 1 for other types, and 2 for MASTER or
     * SLAVE. Adding a title here adds a page that getItem must also build.
     */
    private String[] mStrTabsOne = {"详情"};
    private String[] mStrTabsTwo = {"详情", "主机"};
    private String[] mStrTabsThree = {"详情", "配件"};

    /**
     * Stays null when the argument is absent, and the type request then sends the text "null" as
     * goodsId.
     */
    private Long mLongGoodsId;
    private Long liveId;
    private String spGoodsCreateTime;
    /**
     * Updated by both page swipes and tab taps. Position 1 is the second tab, which exists only
     * for MASTER and SLAVE.
     */
    private int mIntCurrentPosition = 0;


    /**
     * Null until a successful type answer arrives. Every check compares it to the GoodsDetailType
     * names without regard to case.
     */
    private String mStrGoodsType;
    /**
     * A value above 1 makes the second tab a list; a null value, 0 or 1 makes it a single host
     * detail.
     */
    private Integer concernNum;
    /**
     * Sent as goodsId to the host detail tab, and only when concernNum is not above 1.
     */
    private Long mLongConcernGoodsId;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.seller_fragment_goods_detail_home, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applied on each view creation and again whenever the fragment is shown after being
        // hidden.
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
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Resize mode is set on the host activity's window, not on this fragment's view.
        getMyActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Arguments must be read before initData, because the type request sends mLongGoodsId.
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    private void initBundleData() {
        Bundle arg = getArguments();
        if (arg != null) {
            if (arg.containsKey("goodsId")) {
                mLongGoodsId = arg.getLong("goodsId");
            }
            if (arg.containsKey("spGoodsCreateTime")) {
                spGoodsCreateTime = arg.getString("spGoodsCreateTime");
            }
            if (arg.containsKey("liveId")) {
                liveId = arg.getLong("liveId");
            }
        }
    }

    private void initView(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);

        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.view_empty_layout);
        mTabLayout = (SlidingTabLayout) view.findViewById(R.id.stl_main);
        mViewPager = (ViewPager) view.findViewById(R.id.vp_main);
    }

    private void initData() {
        requestSpecialData();
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTabLayout.setOnTabSelectListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                LoggerUtil.d(TAG, "onPageSelected position=" + position);

                mIntCurrentPosition = position;
                // Keeps the tab strip in step with swipes, which do not pass through the strip.
                mTabLayout.setCurrentTab(position);

                // Only the second page sends an analytics event, and the event id differs between
                // MASTER and SLAVE.
                if (mIntCurrentPosition == 1) {
                    if (!TextUtils.isEmpty(mStrGoodsType)) {
                        if (mStrGoodsType.equalsIgnoreCase(GoodsDetailType.MASTER.toString())) {
                            MobclickAgent.onEvent(getMyActivity(), "74");
                        } else if (mStrGoodsType.equalsIgnoreCase(GoodsDetailType.SLAVE.toString())) {
                            MobclickAgent.onEvent(getMyActivity(), "75");
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // A retry shows loading and fetches the type again; its answer rebinds the pager through
        // refreshData.
        mEmptyLayout.setOnLayoutClickListener(v -> {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestSpecialData();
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

    /**
     * On a network failure the pager is still built from the stored type. On the first attempt
     * there is none, so one detail tab appears.
     */
    private StringCallback mCallbackGoodsType = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            refreshData();
        }

        @Override
        public void onResponse(String response, int id) {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            parseGoodsType(response);
        }
    };

    private void requestSpecialData() {
        Map<String, String> map = new HashMap<>();
        map.put("goodsId", "" + mLongGoodsId);
        HgdApi.getRequestInstance().requestDataNew(mCallbackGoodsType, map, AppConstants.url_seller_goods_detail_type, "normal");
    }

    private void parseGoodsType(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing "success" field throws, so the catch shows the error layout and no pages
            // are built.
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                String strDetailTypeBean = jsonObject.getString("data");
                GoodsDetailTypeBean detailTypeBean = gson.fromJson(strDetailTypeBean, GoodsDetailTypeBean.class);
                // When Gson yields null, the stored type fields keep their previous values and the
                // pager is still rebuilt from them.
                if (detailTypeBean != null) {
                    mStrGoodsType = detailTypeBean.getGoodsType();
                    concernNum = detailTypeBean.getConcernNum();
                    mLongConcernGoodsId = detailTypeBean.getConcernGoodsId();

                    refreshData();
                } else {
                    refreshData();
                }
            } else {
                // The error layout is set first, and then the code decides what else happens.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                String errMsg = "";
                if (jsonObject.has("message")) {
                    errMsg = jsonObject.getString("message");
                }

                String strCode = "";
                if (jsonObject.has("code")) {
                    strCode = jsonObject.getString("code");
                }
                // With a code, "1001" shows a toast and logs out, "8888" shows the message if
                // there is one and closes the page, and any other code only leaves the error
                // layout for a retry. Without a code, the page always closes after a toast with
                // the message or the fallback text.
                if (!TextUtils.isEmpty(strCode)) {
                    if (TextUtils.equals(strCode, "1001")) {
                        UIUtil.showToast(getActivity(), "身份登录信息失效");
                        LogoutUtils.logout(getActivity());
                    } else {
                        if (strCode.equals("8888")) {
                            if (!TextUtils.isEmpty(errMsg)) {
                                UIUtil.showToast(getActivity(), errMsg);
                            }
                            popBack(null);
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(errMsg)) {
                        UIUtil.showToast(getActivity(), errMsg);
                        popBack(null);
                    } else {
                        UIUtil.showToast(getActivity(), "商品不存在");
                        popBack(null);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    private void refreshData() {
        // An answer that comes after the page is gone builds nothing: a detached page has no
        // child fragment manager.
        if (isActivityFinished()) {
            return;
        }
        // Two-tab types keep the neighbouring page alive. ViewPager treats any limit below 1 as 1,
        // so the 0 set here ends up the same in practice.
        if (!TextUtils.isEmpty(mStrGoodsType)) {
            if (mStrGoodsType.equalsIgnoreCase(GoodsDetailType.MASTER.toString()) ||
                    mStrGoodsType.equalsIgnoreCase(GoodsDetailType.SLAVE.toString())
            ) {
                mViewPager.setOffscreenPageLimit(1);
            } else {
                mViewPager.setOffscreenPageLimit(0);
            }
        } else {
            mViewPager.setOffscreenPageLimit(0);
        }

        // A fresh adapter is bound on every call so that getCount and the titles are read for the
        // current type. setViewPager must come after setAdapter because the tab strip takes its
        // titles from the pager's adapter.
        mFAdapter = new FragmentAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mFAdapter);
        mTabLayout.setViewPager(mViewPager);
    }


    @Override
    public void onTabSelect(int position) {
        LoggerUtil.d(TAG, "onTabSelect&position--->" + position);
        this.mIntCurrentPosition = position;
    }

    @Override
    public void onTabReselect(int position) {
        LoggerUtil.d(TAG, "onTabReselect&position--->" + position);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Reads the outer fields at the moment the pager asks, so the type, concernNum and ids must
     * already be set before refreshData binds it.
     */
    private class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Returning POSITION_NONE makes the pager treat every current page as removed whenever
            // its data set changes, so pages are instantiated again instead of reused in place.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // The branches here follow the same type split as getCount. For example, SLAVE with
            // position 1 and concernNum 3 gives SellerGoodsDetailListFragment with this goodsId.
            Fragment fragment = null;
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(mStrGoodsType)) {
                if (!mStrGoodsType.equalsIgnoreCase(GoodsDetailType.MASTER.toString()) && !mStrGoodsType.equalsIgnoreCase(GoodsDetailType.SLAVE.toString())) {
                    if (position == 0) {
                        // For single-tab types, building page 0 also restyles the shared tab strip
                        // as a side effect.
                        mTabLayout.setTextSelectColor(Color.parseColor("#FF303030"));
                        mTabLayout.setIndicatorColor(Color.parseColor("#ffffff"));

                        bundle.putLong("goodsId", mLongGoodsId);
                        if (liveId != null) {
                            bundle.putLong("liveId", liveId);
                        }
                        if (!TextUtils.isEmpty(spGoodsCreateTime)) {
                            bundle.putString("spGoodsCreateTime", spGoodsCreateTime);
                        }
                        fragment = new SellerNormalGoodsDetailFragment();
                    }
                } else if (mStrGoodsType.equalsIgnoreCase(GoodsDetailType.MASTER.toString()) ||
                        mStrGoodsType.equalsIgnoreCase(GoodsDetailType.SLAVE.toString())
                ) {
                    if (position == 0) {
                        bundle.putLong("goodsId", mLongGoodsId);
                        if (!TextUtils.isEmpty(spGoodsCreateTime)) {
                            bundle.putString("spGoodsCreateTime", spGoodsCreateTime);
                        }
                        if (liveId != null) {
                            bundle.putLong("liveId", liveId);
                        }
                        fragment = new SellerNormalGoodsDetailFragment();
                    } else if (position == 1) {
                        // For example, concernNum 3 opens the related-goods list for this goodsId,
                        // while a null value or 1 opens the host detail for mLongConcernGoodsId.
                        if (concernNum != null && concernNum > 1) {
                            bundle.putLong("goodsId", mLongGoodsId);
                            if (liveId != null) {
                                bundle.putLong("liveId", liveId);
                            }
                            fragment = new SellerGoodsDetailListFragment();
                        } else {
                            bundle.putLong("goodsId", mLongConcernGoodsId);
                            if (liveId != null) {
                                bundle.putLong("liveId", liveId);
                            }
                            fragment = new SellerHostGoodsDetailFragment();
                        }
                    }
                }
            } else {
                // A missing type is handled like any other non-MASTER, non-SLAVE type.
                if (position == 0) {
                    mTabLayout.setTextSelectColor(Color.parseColor("#FF303030"));
                    mTabLayout.setIndicatorColor(Color.parseColor("#ffffff"));

                    bundle.putLong("goodsId", mLongGoodsId);
                    if (!TextUtils.isEmpty(spGoodsCreateTime)) {
                        bundle.putString("spGoodsCreateTime", spGoodsCreateTime);
                    }
                    if (liveId != null) {
                        bundle.putLong("liveId", liveId);
                    }
                    fragment = new SellerNormalGoodsDetailFragment();
                }
            }
            fragment.setArguments(bundle);
            return fragment;
        }

        /**
         * Must agree with getItem and getPageTitle. MASTER uses mStrTabsThree, SLAVE uses
         * mStrTabsTwo, and any other type uses mStrTabsOne.
         */
        @Override
        public int getCount() {
            if (!TextUtils.isEmpty(mStrGoodsType)) {
                if (!mStrGoodsType.equalsIgnoreCase(GoodsDetailType.MASTER.toString()) && !mStrGoodsType.equalsIgnoreCase(GoodsDetailType.SLAVE.toString())) {
                    return mStrTabsOne.length;
                } else if (mStrGoodsType.equalsIgnoreCase(GoodsDetailType.MASTER.toString())
                ) {
                    return mStrTabsThree.length;
                } else {
                    return mStrTabsTwo.length;
                }
            } else {
                return mStrTabsOne.length;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The branch order matches getCount, which keeps position within the chosen array. For
            // example, SLAVE at position 1 returns the second entry of mStrTabsTwo.
            if (!TextUtils.isEmpty(mStrGoodsType)) {
                if (!mStrGoodsType.equalsIgnoreCase(GoodsDetailType.MASTER.toString()) && !mStrGoodsType.equalsIgnoreCase(GoodsDetailType.SLAVE.toString())) {
                    return mStrTabsOne[position];
                } else if (mStrGoodsType.equalsIgnoreCase(GoodsDetailType.MASTER.toString())
                ) {
                    return mStrTabsThree[position];
                } else {
                    return mStrTabsTwo[position];
                }
            } else {
                return mStrTabsOne[position];
            }

        }
    }
}
