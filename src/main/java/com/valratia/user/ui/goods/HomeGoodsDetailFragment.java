/*
 * Shows one goods item as a tabbed detail page. It first asks the server what kind of goods the id
 * is, then builds pager pages that fit that kind. onActivityCreated reads the ids from the
 * arguments, binds the views, sends the type request and attaches listeners. The reply fills
 * mStrGoodsType, concernNum and mLongConcernGoodsId. refreshData then installs a fresh
 * FragmentAdapter, which reads those fields each time it is asked for a count, title or page.
 * Failed replies either leave an error layout that retries when tapped, or log out or pop back,
 * depending on the returned code.
 */
package com.valratia.user.ui.goods;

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

import okhttp3.Call;

import org.json.JSONObject;

public class HomeGoodsDetailFragment extends BaseFragment implements View.OnClickListener, OnTabSelectListener {

    private static final String TAG = "HomeGoodsDetailFragment";

    private EmptyLayout mEmptyLayout;
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private ImageView mIvBack;
    private ImageView mIvShare;

    /**
     * Title arrays that set the tab count. getCount and getPageTitle pick mStrTabsOne for a NORMAL
     * or empty type, mStrTabsThree for MASTER, and mStrTabsTwo for any other type, SLAVE included.
     */
    private String[] mStrTabsOne = {"详情"};
    private String[] mStrTabsTwo = {"详情", "主机"};
    private String[] mStrTabsThree = {"详情", "配件"};
    private FragmentAdapter mFAdapter;
    /**
     * Written by both the tab-select callback and the page-change listener. It is read only to
     * pick which page fires an analytics event.
     */
    private int mIntCurrentPosition = 0;

    /**
     * The ids are boxed so that a key missing from the arguments stays null. getItem then copies
     * spikeId and spikeTime into a child's arguments only when they are present.
     */
    private Long mLongGoodsId;
    private Long mLongShopId;
    private Long mLongSpikeId; //秒杀id
    private Integer spikeTime; //秒杀场次

    /**
     * Set only from a successful type reply and kept across retries. While it is empty, every
     * adapter method falls back to the single detail tab.
     */
    private String mStrGoodsType;
    /**
     * The number of related goods. Above 1, page 1 becomes a list; otherwise page 1 shows the
     * single item mLongConcernGoodsId.
     */
    private Integer concernNum;
    private Long mLongConcernGoodsId;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_goods_detail_home, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The status bar is set to white with dark icons. onHiddenChanged reapplies it each time
        // this page is shown again after being hidden.
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if(!hidden){
            setStatusBar();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: the request needs the ids read from the arguments. initView must run
        // before initData and initListener, because both use the bound views.
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (null != bundle) {

            // containsKey guards keep absent values null; Bundle.getLong alone would return 0 for
            // a missing key.
            if (bundle.containsKey("goodsId")) {
                mLongGoodsId = bundle.getLong("goodsId");
            }
            if (bundle.containsKey("shopId")) {
                mLongShopId = bundle.getLong("shopId");
            }
            if (bundle.containsKey("spikeId")) {
                mLongSpikeId = bundle.getLong("spikeId");
            }
            if (bundle.containsKey("spikeTime")) {
                spikeTime = bundle.getInt("spikeTime");
            }
        }
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mIvShare = view.findViewById(R.id.iv_share);
        mEmptyLayout = view.findViewById(R.id.view_empty_layout);
        mTabLayout = view.findViewById(R.id.stl_main);
        mViewPager = view.findViewById(R.id.vp_main);
    }

    private void initData() {
        requestSpecialData();
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mTabLayout.setOnTabSelectListener(this);
        // Keeps the tab strip in step with swipes. It records an analytics event when the second
        // page is reached for MASTER or SLAVE goods.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                LoggerUtil.d(TAG, "onPageSelected position=" + position);
                mIntCurrentPosition = position;
                mTabLayout.setCurrentTab(position);
                if (mIntCurrentPosition == 1) {
                    if (!TextUtils.isEmpty(mStrGoodsType)) {
                        if (mStrGoodsType.equalsIgnoreCase(GoodsDetailType.MASTER.toString())) {
                            MobclickAgent.onEvent(getMyActivity(), "86");
                        }else if (mStrGoodsType.equalsIgnoreCase(GoodsDetailType.SLAVE.toString())){
                            MobclickAgent.onEvent(getMyActivity(), "87");
                        }
                    }

                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A tap on the empty layout switches it to the loading state and resends the same type
        // request with the same ids.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestSpecialData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.iv_share:
                // Share works only after an adapter exists and its first page has been made
                // primary. The cast holds because getItem always builds a
                // NormalGoodsDetailFragment for position 0.
                if (mFAdapter != null) {
                    if (mFAdapter.currentFragment != null) {
                        NormalGoodsDetailFragment fragment = (NormalGoodsDetailFragment) mFAdapter.currentFragment;
                        fragment.share();
                    }
                }
                break;
        }
    }

    /**
     * On a network error the type fields keep whatever they held. On a first failure that means an
     * empty type, so refreshData still shows one detail tab.
     */
    private StringCallback mCallbackGoodsType = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            refreshData();
        }

        @Override
        public void onResponse(String data, int id) {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            parseGoodsType(data);
        }
    };

    private void requestSpecialData() {
        HashMap<String, String> mapParam = new HashMap<>();
        // String concatenation sends each boxed id as its decimal text, so 42 is sent as "42".
        mapParam.put("goodsId", mLongGoodsId + "");//商品id
        mapParam.put("shopId", mLongShopId + "");//商铺id
        HgdApi.getRequestInstance().requestDataNew(mCallbackGoodsType, mapParam, AppConstants.url_goods_detail_type, "normal");
    }

    private void parseGoodsType(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            // getBoolean throws when "success" is absent. The catch below then shows the network
            // error layout.
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                String data = jsonObject.getString("data");
                // If Gson yields a null bean, the type fields stay unchanged and the default
                // single tab is built.
                GoodsDetailTypeBean bean = gson.fromJson(data, GoodsDetailTypeBean.class);
                if (bean != null) {
                    mStrGoodsType = bean.getGoodsType();
                    concernNum = bean.getConcernNum();
                    mLongConcernGoodsId = bean.getConcernGoodsId();
                    refreshData();
                } else {
                    refreshData();
                }

            } else {
                // With success false the error layout is shown first. Code "1001" shows a toast
                // and logs out. Code "8888" shows the message if there is one and pops back. Any
                // other non-empty code leaves the error layout up for a retry tap. No code at all
                // shows the message, or a fixed text, and pops back.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                String msg = "";
                String code = "";
                if (jsonObject.has("message")) {
                    msg = jsonObject.getString("message");
                }
                if(jsonObject.has("code")){
                    code = jsonObject.getString("code");
                }
                if (!TextUtils.isEmpty(code)) {
                    if (TextUtils.equals(code, "1001")) {
                        UIUtil.showToast(getActivity(), "身份登录信息失效");
                        LogoutUtils.logout(getActivity());
                    } else if (code.equals("8888")) {
                        if (!TextUtils.isEmpty(msg)) {
                            UIUtil.showToast(getActivity(), msg);
                        }
                        popBack(null);
                    }
                } else {
                    if (!TextUtils.isEmpty(msg)) {
                        UIUtil.showToast(getActivity(), msg);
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
        // MASTER and SLAVE have two pages, so a limit of 1 keeps both alive. ViewPager raises a
        // requested limit of 0 to 1 anyway.
        if (!TextUtils.isEmpty(mStrGoodsType)) {
            if (mStrGoodsType.equalsIgnoreCase(GoodsDetailType.MASTER.toString()) || mStrGoodsType.equalsIgnoreCase(GoodsDetailType.SLAVE.toString())) {
                mViewPager.setOffscreenPageLimit(1);
            } else {
                mViewPager.setOffscreenPageLimit(0);
            }
        } else {
            mViewPager.setOffscreenPageLimit(0);
        }
        // A new adapter is built on every refresh, so a retry after a failed or changed reply gets
        // pages for the current type. Calling setViewPager afterwards makes the tab strip read
        // titles from this adapter.
        mFAdapter = new FragmentAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mFAdapter);
        mTabLayout.setViewPager(mViewPager);
    }

    @Override
    public void onTabSelect(int position) {
        LoggerUtil.d(TAG, "onTabSelect&position--->" + position);
        // This only records the position. The tab strip bound by setViewPager takes care of moving
        // the pager.
        mIntCurrentPosition = position;
    }

    @Override
    public void onTabReselect(int position) {
        LoggerUtil.d(TAG, "onTabReselect&position--->" + position);
    }

    /**
     * An inner class, so counts, titles and pages always follow the outer fields as they are when
     * the pager asks.
     */
    private class FragmentAdapter extends FragmentPagerAdapter {
        Fragment currentFragment;
        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            LoggerUtil.d(TAG, "setPrimaryItem position=" + position);
            // Only page 0 is recorded. currentFragment therefore stays the detail page while page
            // 1 is showing, and the share button keeps acting on it.
            if (position == 0) {
                currentFragment = (Fragment) object;
            }
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            Bundle bundle = new Bundle();
            // Example: type MASTER with concernNum 3 gives page 0 a NormalGoodsDetailFragment and
            // page 1 a GoodsDetailListFragment for the same goodsId. With concernNum 1 or null,
            // page 1 is a HostGoodsDetailFragment for mLongConcernGoodsId.
            if (!TextUtils.isEmpty(mStrGoodsType)) {
                if (mStrGoodsType.equalsIgnoreCase(GoodsDetailType.NORMAL.toString())) {
                    if (position == 0) {
                        // Tab colours are set only when building the first page for NORMAL or
                        // empty types, which have a single tab.
                        mTabLayout.setTextSelectColor(Color.parseColor("#FF303030"));
                        mTabLayout.setIndicatorColor(Color.parseColor("#ffffff"));
                        // putLong unboxes the id, so goodsId and shopId must be non-null here.
                        bundle.putLong("goodsId", mLongGoodsId);//商品id
                        bundle.putLong("shopId", mLongShopId);//商铺id
                        if (mLongSpikeId != null) {
                            bundle.putLong("spikeId", mLongSpikeId);//秒杀id
                        }
                        if(spikeTime != null){
                            bundle.putInt("spikeTime", spikeTime);
                        }
                        fragment = new NormalGoodsDetailFragment();
                    }
                } else if (mStrGoodsType.equalsIgnoreCase(GoodsDetailType.MASTER.toString()) || mStrGoodsType.equalsIgnoreCase(GoodsDetailType.SLAVE.toString())) {
                    if (position == 0) {
                        bundle.putLong("goodsId", mLongGoodsId);//商品id
                        bundle.putLong("shopId", mLongShopId);//商铺id
                        if (mLongSpikeId != null) {
                            bundle.putLong("spikeId", mLongSpikeId);

                        }
                        if(spikeTime != null){
                            bundle.putInt("spikeTime", spikeTime);
                        }
                        fragment = new NormalGoodsDetailFragment();
                    } else if (position == 1) {
                        if(concernNum!=null && concernNum > 1) {
                            bundle.putLong("goodsId", mLongGoodsId);//商品id
                            bundle.putLong("shopId", mLongShopId);//商铺id
                            if (mLongSpikeId != null) {
                                bundle.putLong("spikeId", mLongSpikeId);//秒杀id
                            }
                            // The list page gets goodsId, shopId and spikeId, but no spikeTime.
                            fragment = new GoodsDetailListFragment();
                        }else {
                            bundle.putLong("goodsId", mLongConcernGoodsId);//商品id
                            bundle.putLong("shopId", mLongShopId);//商铺id
                            if (mLongSpikeId != null) {
                                bundle.putLong("spikeId", mLongSpikeId);//秒杀id
                            }
                            if(spikeTime != null){
                                bundle.putInt("spikeTime", spikeTime);
                            }
                            fragment = new HostGoodsDetailFragment();
                        }
                    }
                }
            }else{
                if (position == 0) {
                    mTabLayout.setTextSelectColor(Color.parseColor("#FF303030"));
                    mTabLayout.setIndicatorColor(Color.parseColor("#ffffff"));
                    bundle.putLong("goodsId", mLongGoodsId);//商品id
                    bundle.putLong("shopId", mLongShopId);//商铺id
                    if (mLongSpikeId != null) {
                        bundle.putLong("spikeId", mLongSpikeId);//秒杀id
                    }
                    if(spikeTime != null){
                        bundle.putInt("spikeTime", spikeTime);
                    }
                    fragment = new NormalGoodsDetailFragment();
                }
            }
            // Assumes position is below getCount; each branch getCount allows for assigns a
            // fragment at those positions.
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {

            // Example: MASTER gives 2 pages, SLAVE falls to the else branch for 2, and NORMAL or
            // an empty type gives 1.
            if (!TextUtils.isEmpty(mStrGoodsType)) {
                if (mStrGoodsType.equalsIgnoreCase(GoodsDetailType.NORMAL.toString())) {
                    return mStrTabsOne.length;
                } else if (mStrGoodsType.equalsIgnoreCase(GoodsDetailType.MASTER.toString())) {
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
            // The branches mirror getCount, so a position below the count always indexes inside
            // the chosen title array.
            if (!TextUtils.isEmpty(mStrGoodsType)) {
                if (mStrGoodsType.equalsIgnoreCase(GoodsDetailType.NORMAL.toString())) {
                    return mStrTabsOne[position];
                } else if (mStrGoodsType.equalsIgnoreCase(GoodsDetailType.MASTER.toString())) {
                    return mStrTabsThree[position];
                } else {
                    return mStrTabsTwo[position];
                }
            } else {
                return mStrTabsOne[position];
            }
        }

        /**
         * POSITION_NONE marks every existing page as stale on a data change, so the pager rebuilds
         * pages from the current type instead of reusing old ones.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }


    /**
     * Adds nothing beyond the base teardown; no requests or listeners are released here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
