/*
 * Shows a seller's limited-sale goods in two tabs, 正在进行 and 即将开始, each backed by its own child
 * fragment in a ViewPager linked to a SlidingTabLayout. On start it requests the first page of
 * on-sale goods only to choose the opening tab: if that list is empty, the page switches to 即将开始.
 * The pager and tab listeners keep mIntCurrentPosition in step, and the search button uses it to
 * choose the sell state it passes on. The optional type and supId arguments are forwarded to the
 * request, both tab fragments and the search page.
 */
package com.valratia.seller.ui.goods;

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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.SellerSpecialGoodsBean;
import com.valratia.seller.event.LimitSaleEvent;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class SellerLimitedSaleNewFragment extends BaseFragment implements View.OnClickListener, OnTabSelectListener {
    private static final String TAG = "SellerLimitedSaleNewFragment";

    private ImageView mIvBack;
    private ImageView mIvSearch;
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private EmptyLayout mEmptyLayout;

    /**
     * Tab count and titles come from this array: getCount returns its length, so each index needs
     * a matching case in FragmentAdapter.getItem.
     */
    private String[] mStrTabs = new String[]{"正在进行", "即将开始"};
    private FragmentAdapter mFAdapter;
    /**
     * Index of the visible tab, 0 for 正在进行 and 1 for 即将开始; written by both listeners and read when
     * search is tapped.
     */
    private int mIntCurrentPosition = 0;

    /**
     * Boxed so that null means the argument was absent; only non-null values are copied into
     * requests and bundles.
     */
    private Integer mIntType;
    private Long mLongSupId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_limit_sale_new, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    /**
     * 设置沉浸式状态栏
     */
    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The guard skips a second register if onActivityCreated runs again for this instance;
        // onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    /**
     * 获取传递过来的数据
     */
    private void initBundleData() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            if (bundle.containsKey("type")) {
                mIntType = bundle.getInt("type");
            }
            if (bundle.containsKey("supId")) {
                mLongSupId = bundle.getLong("supId");
            }
        }
    }

    private void initView(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mIvSearch = (ImageView) view.findViewById(R.id.iv_search);
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.view_empty_layout);
        mTabLayout = (SlidingTabLayout) view.findViewById(R.id.stl_main);
        mViewPager = (ViewPager) view.findViewById(R.id.vp_main);
        //加载后一直放在内存中，不会被置空
        mViewPager.setOffscreenPageLimit(1);
    }

    private void initData() {
        requestSpecialData();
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
                LoggerUtil.d(TAG, "onPageSelected position=" + position);
                // Swiping updates both the stored index and the highlighted tab, so search sees
                // the page that is shown.
                mIntCurrentPosition = position;
                mTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        //空页面重新加载
        mEmptyLayout.setOnLayoutClickListener(v -> {
            // Tapping the empty layout shows its loading state and reruns the request, whose
            // callback rebuilds the pages.
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestSpecialData();
        });
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = null;
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(bundle);
                break;
            case R.id.iv_search:
                bundle = new Bundle();
                if (mIntType != null) {
                    bundle.putInt("type", mIntType);
                }
                if (mLongSupId != null) {
                    bundle.putLong("supId", mLongSupId);
                }
                // Tab 0 maps to sellState onSell and any other index to willSell; with the pager
                // on 即将开始, search gets willSell.
                if (mIntCurrentPosition == 0) {
                    bundle.putString("sellState", "onSell");
                } else {
                    bundle.putString("sellState", "willSell");
                }
                openPage("seller_sale_search", bundle, true);
                break;
        }
    }

    private void requestSpecialData() {
        HashMap<String, String> paramsMap = new HashMap<>();
        // Always asks for page 1 of on-sale goods; the answer only picks the starting tab and
        // fills no list here.
        paramsMap.put("sellState", "onSell");
        paramsMap.put("page", 1 + "");
        if (mIntType != null) {
            paramsMap.put("type", mIntType + "");
        }
        if (mLongSupId != null) {
            paramsMap.put("supId", mLongSupId + "");
        }
        HgdApi.getRequestInstance().requestDataNew(mCallbackSpecialGoods, paramsMap, AppConstants.url_seller_special_goods_list, "normal");
    }

    /**
     * 特卖商品列表请求回调
     */
    private StringCallback mCallbackSpecialGoods = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // A failed request still builds the tabs, so the screen opens on 正在进行.
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            refreshData();
        }

        @Override
        public void onResponse(String response, int id) {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            parseSpecialGoods(response);
        }
    };

    private void parseSpecialGoods(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                // Items are decoded only so the list size can be checked.
                List<SellerSpecialGoodsBean> onSellList = gson.fromJson(jsonObject.getString("items"), new TypeToken<List<SellerSpecialGoodsBean>>() {
                }.getType());
                if (onSellList != null && onSellList.size() > 0) {
                    refreshData();
                } else {
                    refreshData();
                    // The switch comes after refreshData so the tab strip is already bound to the
                    // new adapter; with 0 on-sale items the page opens on tab 1, and with 1 or
                    // more it stays on tab 0.
                    mTabLayout.setCurrentTab(1);
                }
            } else {
                refreshData();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A response that is not JSON, or that lacks success or items, still builds the tabs,
            // starting on 正在进行.
            refreshData();
        }
    }

    /**
     * 刷新页面数据
     */
    private void refreshData() {
        // An answer that comes after the page is gone builds nothing: a detached page has no
        // child fragment manager.
        if (isActivityFinished()) {
            return;
        }
        // Each call sets a new adapter, and setViewPager relinks the tab strip so its titles come
        // from that adapter.
        mFAdapter = new FragmentAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mFAdapter);
        mTabLayout.setViewPager(mViewPager);
    }

    private class FragmentAdapter extends FragmentPagerAdapter {
        /**
         * Holds the position-0 page once the pager has made it primary; null before that.
         */
        public Fragment currentFragment;

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            LoggerUtil.d(TAG, "setPrimaryItem position=" + position);
            // Only position 0 is stored, so currentFragment is the SellerSaleIngFragment from
            // getItem case 0, which is the type onHiddenChanged casts it to.
            if (position == 0) {
                this.currentFragment = (Fragment) object;
            }
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            // Both pages get the same type and supId arguments; position alone decides which
            // fragment is made.
            Bundle bundle = new Bundle();
            if (mIntType != null) {
                bundle.putInt("type", mIntType);
            }
            if (mLongSupId != null) {
                bundle.putLong("supId", mLongSupId);
            }
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new SellerSaleIngFragment();
                    break;
                case 1:
                    fragment = new SellerSaleSoonXinFragment();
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
            // POSITION_NONE makes the pager treat every existing page as removed when it rechecks
            // positions, so pages are recreated on notifyDataSetChanged.
            return POSITION_NONE;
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

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // 设置StatusBar
            setStatusBar();
            // On becoming visible again the 正在进行 page refreshes its cart count; nothing happens
            // until the adapter exists and position 0 has been made primary.
            if (mFAdapter != null && mFAdapter.currentFragment != null) {
                ((SellerSaleIngFragment) mFAdapter.currentFragment).refreshCartCnt();
            }
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * 切换到“正在进行”标签
     */
    @Subscribe
    public void onMessageEvent(LimitSaleEvent event) {
        // With no thread mode set, EventBus runs this on the thread that posted the event.
        mTabLayout.setCurrentTab(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
