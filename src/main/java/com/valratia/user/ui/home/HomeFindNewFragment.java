/*
 * Fetches the list of article types and shows one FindCommonFragment page per type in a ViewPager,
 * with a SlidingTabLayout bound to the pager for the titles. Data flows from requestCategoryData
 * through categoryListener into parseCategoryData. That method stores the list in
 * mListFindTypeInfoBean, which FragmentAdapter reads on every call. The first successful load
 * builds the adapter in initTabData. A pull-to-refresh that succeeds while an adapter exists goes
 * through refreshData and reuses that adapter. EmptyLayout shows the loading, error and no-data
 * states, and tapping it retries the request.
 */
package com.valratia.user.ui.home;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.dingapp.andriod.z20.R;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.OperationType;
import com.valratia.user.bean.FindTypeInfoBean;
import com.valratia.user.ui.find.FindCommonFragment;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;
import com.valratia.view.SuperSwipeRefreshLayout;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class HomeFindNewFragment extends BaseFragment implements OnTabSelectListener, View.OnClickListener {
    private static final String TAG = "HomeFindNewFragment";

    // 控件
    private LinearLayout mLlSearch;
    private EmptyLayout mEmptyLayout;
    private SuperSwipeRefreshLayout mSrlMain;  // 下拉刷新
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private FragmentAdapter mFAdapter;

    //标识当前选中项
    private int mIntCurrentPosition = 0;
    // 数据
    private List<FindTypeInfoBean> mListFindTypeInfoBean;
    /**
     * Set by pull-to-refresh so the next successful parse takes the refreshData path. Nothing in
     * this class sets it back to false, so every later success with an adapter present also
     * refreshes in place.
     */
    private boolean isRefresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_find_new, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The status bar style is applied when the view is created. onHiddenChanged applies it
        // again, because showing a hidden fragment does not recreate its view.
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            setStatusBar();

            // Reports a visit to the article module each time the fragment is shown again. The
            // member id is sent as a string, or an empty string when no member is logged in.
            HgdApi.getRequestInstance().userOperate(AppConstants.member != null ? AppConstants.member.getMemberId() + "" : "",
                    OperationType.C_ARTICLE_MODULE.toString());
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must be looked up before initListener attaches handlers to them. The request sent
        // in initData is answered later through categoryListener, which only touches views that
        // initView has already found.
        initView(getView());
        initData();
        initListener();
    }

    private void initView(View v) {
        // 搜索
        mLlSearch = (LinearLayout) v.findViewById(R.id.ll_search);
        // 无数据时展示
        mEmptyLayout = (EmptyLayout) v.findViewById(R.id.view_empty_layout);

        mSrlMain = (SuperSwipeRefreshLayout) v.findViewById(R.id.srl_main);
        // TabLayout
        mTabLayout = (SlidingTabLayout) v.findViewById(R.id.stl_main);
        // ViewPager
        mViewPager = (ViewPager) v.findViewById(R.id.vp_main);
    }

    private void initData() {
        requestCategoryData();
        HgdApi.getRequestInstance().userOperate(AppConstants.member != null ? AppConstants.member.getMemberId() + "" : "",
                OperationType.C_ARTICLE_MODULE.toString());
    }

    private void initListener() {
        mLlSearch.setOnClickListener(this);
        // 下拉刷新
        mSrlMain.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before the request so that parseCategoryData updates the existing pager
                // rather than creating a second adapter.
                isRefresh = true;
                requestCategoryData();
            }
        });

        // Tab选中监听
        mTabLayout.setOnTabSelectListener(this);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int pos) {
                LoggerUtil.d(TAG, "onPageSelected position=" + pos);
                // Keeps the tab strip in step when the user swipes pages instead of tapping tabs.
                mIntCurrentPosition = pos;
                mTabLayout.setCurrentTab(pos);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the loading state while the retry request is in flight.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestCategoryData();
            }
        });
    }

    private void requestCategoryData() {
        HashMap<String, String> params = new HashMap<>();
        String url = AppConstants.url_home_find_type;
        HgdApi.getRequestInstance().requestDataNew(categoryListener, params, url, "normal");
    }

    private StringCallback categoryListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // Stops the pull-to-refresh spinner too, otherwise it would keep spinning after a
            // failed refresh.
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            mSrlMain.setRefreshing(false);
        }

        @Override
        public void onResponse(String response, int id) {
            // The empty layout is hidden before parsing. parseCategoryData may show it again with
            // NODATA or NETWORK_ERROR.
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            mSrlMain.setRefreshing(false);

            parseCategoryData(response);
        }
    };

    /**
     * 解析数据
     */
    protected void parseCategoryData(String result) {
        try {
            JSONObject object = new JSONObject(result);
            // getBoolean throws when "success" is missing or not a boolean. The catch below then
            // shows the network error state.
            boolean isOk = object.getBoolean("success");
            Gson gson = new Gson();
            if (isOk) {
                // 发现类型数据
                mListFindTypeInfoBean = gson.fromJson(object.getString("items"), new TypeToken<List<FindTypeInfoBean>>() {
                }.getType());

                // An empty or null "items" list shows the no-data state and leaves any existing
                // pages untouched.
                if (mListFindTypeInfoBean != null && mListFindTypeInfoBean.size() > 0) {
                    if (isRefresh && mFAdapter != null) {
                        refreshData();
                    } else {
                        initTabData();
                    }
                } else {
                    mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                }
            } else {
                String message = "";
                if (object.has("message")) {
                    message = object.getString("message");
                }
                // Shows the server's "message", or an empty string when the response has none.
                UIUtil.showToast(getActivity(), message);
                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
            }
        } catch (Exception e) {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_search: // 搜索
                openPage("find_search", null, true);
                break;
        }
    }

    private void initTabData() {
        // Keeps every page alive. For example, 4 types give a limit of 3, so all four pages stay
        // loaded while switching tabs.
        mViewPager.setOffscreenPageLimit(mListFindTypeInfoBean.size() - 1);
        mFAdapter = new FragmentAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mFAdapter);
        mTabLayout.setViewPager(mViewPager);
    }

    private void refreshData(){
        // The adapter reads mListFindTypeInfoBean directly, so the list just parsed becomes the
        // page source here. getItem runs only for type ids that have no fragment kept yet.
        mViewPager.getAdapter().notifyDataSetChanged();
        mViewPager.setOffscreenPageLimit(mListFindTypeInfoBean.size() - 1);
        mTabLayout.notifyDataSetChanged();
        // After a refresh the pager always returns to the first tab.
        mTabLayout.setCurrentTab(0);
    }

    //----------------------- Tab监听 ------------------------
    @Override
    public void onTabSelect(int pos) {
        LoggerUtil.d(TAG, "onTabSelect&position--->" + pos);
        // Records the tapped tab. The page change itself comes from the tab layout's binding to
        // the pager.
        mIntCurrentPosition = pos;
    }

    @Override
    public void onTabReselect(int pos) {
        LoggerUtil.d(TAG, "onTabReselect&position--->" + pos);
    }

    /**
     * Serves pages from mListFindTypeInfoBean, which must be non-null when any method runs.
     * parseCategoryData only creates or refreshes the adapter after checking the list is
     * non-empty.
     */
    private class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            FindCommonFragment fragment = new FindCommonFragment();
            Bundle bundle = new Bundle();
            // FindCommonFragment receives its type under the key "articleTypeId".
            bundle.putLong("articleTypeId", mListFindTypeInfoBean.get(pos).getArticleTypeId());
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public long getItemId(int pos) {
            return mListFindTypeInfoBean.get(pos).getArticleTypeId();
        }

        @Override
        public int getCount() {
            return mListFindTypeInfoBean.size();
        }

        @Override
        public CharSequence getPageTitle(int pos) {
            return getTitle(pos);
        }

        @Override
        public int getItemPosition(Object object) {

            // Treats every page as changed so notifyDataSetChanged places all of them again. Each
            // page is kept under its type id (getItemId), so it comes back at its type's position.
            return POSITION_NONE;
        }
    }

    private String getTitle(int pos) {
        // A type id of 0 gets a fixed title instead of the name from the server.
        if (mListFindTypeInfoBean.get(pos).getArticleTypeId() == 0) {
            return "企业公告";
        } else {
            return mListFindTypeInfoBean.get(pos).getArticleTypeName();
        }
    }
}
