/*
 * Shows a supplier's goods as three swipeable tabs: all, waiting to be shelved and shelved. Each
 * tab is a child fragment built from the same arguments bundle this fragment received.
 * onActivityCreated registers with EventBus, reads the arguments, then binds views, the pager
 * adapter and the listeners, in that order, because initData needs both the views and the
 * arguments. Tab titles live in mStrTabs; a SellerSupGoodsNumBean event swaps in titles that carry
 * counts and redraws the tab strip. Returning with a "refresh" key posts a "refresh" string on
 * EventBus, and the search icon opens the search page with the shop, brand and supplier ids.
 */
package com.valratia.seller.ui.brand;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.seller.bean.SellerSupGoodsNumBean;
import com.valratia.utils.StatusBarCompat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * <p>
 * 描述：供货商商品的主界面Fragment
 * </p>
 */
public class SellerSupGoodsNewFragment extends BaseFragment implements View.OnClickListener,
    OnTabSelectListener {
    /**
     * Used only for the reselect log line.
     */
    private static final String TAG = "SellerSupGoodsNewFragment";       //TAG

    //*************************************View **************************************************
    private TextView mTvTitle;                                      //标题
    private ImageView mIvSearch;                                    //搜索
    private SlidingTabLayout mTabLayout;                            //顶部TabLayout
    private ViewPager mViewPager;                                   //ViewPager
    private FragmentAdapter mFAdapter;                              //Fragment适配器

    //**********************************Intent对应数据传值********************************************
    private Bundle bundleData;                                      //定义一个Bundle
    private String from;                                            //从哪里跳入进来的
    /**
     * The title is replaced only when this is non-empty, so the default "" leaves the layout's own
     * title.
     */
    private String mStrSupName;                                     //供货商名称
    private ImageView mIvBack;                                      //返回按钮

    //**********************************其它参数*****************************************************
    private String[] mStrTabs = new String[]{"全部", "待上架", "已上架"};
    /**
     * These ids are boxed so that null means no arguments bundle arrived. When a bundle does
     * arrive, a missing key reads as 0, not null.
     */
    private Long mLongShopId;
    private Integer mIntBrandId, mIntSupId;
    private String mStrPutawayState = "all";

    /**
     * 加载布局
     *
     * @param inflater           inflater
     * @param container          container
     * @param savedInstanceState savedInstanceState
     * @return 返回加载View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with no parent, so the parent's layout params are not applied at
        // inflate time.
        View rootView = inflater.inflate(R.layout.seller_fragment_sup_goods_new, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The status bar is set to white with dark icons here and again whenever the fragment is
        // shown after being hidden.
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setStatusBar();
        }
    }

    /**
     * 注册EventBus并初始化页面.
     *
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // it is already in place.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //初始化数据
        initBundleData();
        //初始化View
        initView(getView());
        //初始化数据
        initData();
        //初始化监听事件
        initListener();
    }

    /**
     * 初始化Bundle中传递的数据
     */
    private void initBundleData() {
        //获取Bundle数据
        bundleData = getArguments();
        if (bundleData != null) {
            from = bundleData.getString("from", "putaway");
            mStrSupName = bundleData.getString("supName", "");
            // getLong and getInt return 0 for absent keys, so after a non-null bundle these fields
            // are never null.
            mLongShopId = bundleData.getLong("shopId");
            mIntBrandId = bundleData.getInt("brandId");
            mIntSupId = bundleData.getInt("supId");
        }
    }

    /**
     * 初始化View
     *
     * @param rootView
     */
    private void initView(View rootView) {
        mIvBack = (ImageView) rootView.findViewById(R.id.iv_back);
        mTvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        mIvSearch = (ImageView) rootView.findViewById(R.id.iv_search);
        mTabLayout = (SlidingTabLayout) rootView.findViewById(R.id.stl_main);
        mViewPager = (ViewPager) rootView.findViewById(R.id.vp_main);
        // With three pages, a limit of 2 keeps every page alive from any position, so switching
        // tabs does not rebuild the others.
        mViewPager.setOffscreenPageLimit(2);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        if (!TextUtils.isEmpty(mStrSupName)) {
            mTvTitle.setText(mStrSupName);
        }
        // The child fragment manager makes the tab fragments belong to this fragment's lifecycle.
        mFAdapter = new FragmentAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mFAdapter);
        // The tab strip takes its tab titles from the adapter's getPageTitle.
        mTabLayout.setViewPager(mViewPager);
    }

    /**
     * 初始化监听事件
     */
    private void initListener() {
        mIvBack.setOnClickListener(this);
        mIvSearch.setOnClickListener(this);
        mTabLayout.setOnTabSelectListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // This keeps the highlighted tab in step when the user swipes instead of tapping.
                mTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 点击事件监听
     *
     * @param v v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // No bundle is passed back, so the previous page receives no refresh key.
                popBack(null);
                break;

            case R.id.iv_search:
                Bundle bundle = new Bundle();
                // Only ids that are present are forwarded. With arguments, they hold 0 rather than
                // null for keys that were missing.
                if (mLongShopId != null) {
                    bundle.putLong("shopId", mLongShopId);
                }
                if (mIntBrandId != null) {
                    bundle.putInt("brandId", mIntBrandId);
                }
                if (mIntSupId != null) {
                    bundle.putInt("supId", mIntSupId);
                }
                openPage("sup_goods_search", bundle, false);
                break;
        }
    }

    /**
     * Fragment适配器
     */
    private class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment currentFragment = null;
            Bundle bundle = new Bundle();

            if (bundleData != null) {
                // Every page receives the very same Bundle object as this fragment's arguments,
                // not a copy.
                bundle = bundleData;
            }

            switch (position) {
                case 0:
                    currentFragment = new SellerSupGoodsAllFragment();
                    break;

                case 1:
                    currentFragment = new SellerSupGoodsUnShelfFragment();
                    break;

                case 2:
                    currentFragment = new SellerSupGoodsShelfFragment();
                    break;
            }

            // getCount caps positions at 0 to 2, so one of the three cases above always sets
            // currentFragment before this call.
            currentFragment.setArguments(bundle);

            return currentFragment;
        }

        @Override
        public int getCount() {
            return mStrTabs.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mStrTabs[position];
        }

        //改变数据情况
        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the adapter treat every page as stale after a
            // notifyDataSetChanged on it.
            return POSITION_NONE;
        }

    }

    /**
     * 页签选中事件回调
     *
     * @param position
     */
    @Override
    public void onTabSelect(int position) {

    }

    /**
     * 页签重复选中事件回调
     *
     * @param position
     */
    @Override
    public void onTabReselect(int position) {
        // Reselecting the current tab only logs. It does not scroll or reload.
        LoggerUtil.d(TAG, "onTabReselect&position--->" + position);
    }

    /**
     * 重设Fragment页面的数据
     *
     * @param bundle
     */
    @Override
    protected void onDataReset(Bundle bundle) {
        super.onDataReset(bundle);
        // Only the presence of the "refresh" key matters; its value is ignored.
        if (bundle != null && bundle.containsKey("refresh")) {
            // The plain string "refresh" is posted as the event, so it reaches subscribers whose
            // handlers take a String.
            EventBus.getDefault().post("refresh");
        }
    }

    /**
     * EventBus事件刷新
     *
     * @param eventBean eventBean
     */
    @Subscribe
    public void onEvent(SellerSupGoodsNumBean eventBean) {
        if (eventBean != null) {
            // With counts 10, 4 and 6, the titles become "全部(10)", "待上架(4)" and "已上架(6)". The
            // array still has three entries, so the page count does not change.
            mStrTabs = new String[]{"全部(" + eventBean.getAllNum() + ")", "待上架(" + eventBean.getUnPutAwayNum() + ")", "已上架(" + eventBean.getPutAwayNum() + ")"};
            // The tab strip rebuilds its tabs from the adapter's titles, which now read from the
            // new array.
            mTabLayout.notifyDataSetChanged();
        }
    }

    /**
     * Fragment销毁,注销EventBus
     */
    @Override
    public void onDestroy() {
        // Unregistering here pairs with the registration in onActivityCreated.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
