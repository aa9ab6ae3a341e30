/*
 * Shows a seller's stock-check orders as four tabbed child pages under a search bar, or a "no
 * orders" panel when there are none. On start it requests page one of the order list only to
 * choose between those two panels. It sends no list data to the pages; instead it posts
 * InventoryOrderEvent messages on the default EventBus when a page is selected or a search keyword
 * is entered. The child pages are made by the inner FragmentAdapter. Taps on back or either
 * "create" button leave the screen or open the order-creation page.
 */
package com.valratia.seller.ui.inventory;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.valratia.core.app.AppContext;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.CommonFixedDialog;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.SellerInventoryOrderBean;
import com.valratia.seller.event.InventoryOrderEvent;
import com.valratia.user.util.OptionSearch;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.PrefUtil;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.ClearEditText;
import com.valratia.view.EmptyLayout;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 商家盘点
 */
public class StockCheckFragment extends BaseFragment implements View.OnClickListener, OnTabSelectListener {

    /**
     * Log tag passed to LoggerUtil for page and tab selection messages.
     */
    private static final String TAG = "StockCheckFragment";

    private ImageView mIvBack;
    private EmptyLayout mEmptyLayout;
    private LinearLayout mLlNoGoods, mLlHasGoods, mLlBottomCreate;
    private TextView mTvCreateInventory, mTvSearch, mTvCreateOrder;
    private ClearEditText mEtSearch;
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private FragmentAdapter mFAdapter;
    /**
     * Tab titles; the array length is the adapter's page count, and the order must match the cases
     * in FragmentAdapter.getItem.
     */
    private String[] mStrTabs = {"全部", "盘点中", "审核中", "已完成"};
    private int mIntCurrentPosition = 0;
    /**
     * Trimmed search keyword shared by the text watcher, initSearch and startSearch; startSearch
     * always posts this field rather than the text handed to the search listener.
     */
    private String mStrTitle = "";
    private OptionSearch mOptionSearch;

    /**
     * Handles the order-list request: a failed request shows the network-error state, and a
     * response hides the empty layout before parsing, which may set the error state again.
     */
    private StringCallback mScInventory = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            parseInventoryData(response);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = View.inflate(getActivity(), R.layout.fragment_stock_check, null);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The guard stops a second registration if onActivityCreated runs again for this instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Order matters: initView fills the view fields that initData and initBehavior use, and
        // initData creates mOptionSearch before initBehavior adds the text watcher that calls it.
        initView(getView());
        initData();
        initBehavior();
    }

    private void setStatusBar() {
        // White status bar with dark icons; also reapplied in onHiddenChanged.
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    private void initView(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.view_empty_layout);
        mLlNoGoods = (LinearLayout) view.findViewById(R.id.ll_no_goods);
        mTvCreateInventory = (TextView) view.findViewById(R.id.tv_create_inventory);
        mLlHasGoods = (LinearLayout) view.findViewById(R.id.ll_has_goods);
        mEtSearch = (ClearEditText) view.findViewById(R.id.et_search_name);
        mTvSearch = (TextView) view.findViewById(R.id.tv_search_name);
        mTabLayout = (SlidingTabLayout) view.findViewById(R.id.stl_main);
        mViewPager = (ViewPager) view.findViewById(R.id.vp_main);
        // With four pages, a limit of three on each side keeps every page alive once it has been
        // created, so each page stays attached while events are posted.
        mViewPager.setOffscreenPageLimit(3);
        mLlBottomCreate = (LinearLayout) view.findViewById(R.id.ll_bottom_create);
        mTvCreateOrder = (TextView) view.findViewById(R.id.tv_create_order);
    }

    private void initData() {
        showGuideDialog();
        // The child fragment manager makes the tab pages belong to this fragment rather than to
        // the activity.
        mFAdapter = new FragmentAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mFAdapter);
        mTabLayout.setViewPager(mViewPager);
        requestInventoryData();
        // Lifecycle callbacks run on the main thread, so the search helper is tied to the main
        // looper.
        mOptionSearch = new OptionSearch(Looper.myLooper());
        mOptionSearch.setListener(new OptionSearch.IFinishListener() {
            @Override
            public void getKeyword(String newText) {
                // newText is ignored; the search uses mStrTitle, which afterTextChanged has
                // already set to the same trimmed text.
                startSearch();
            }
        });
    }

    private void initBehavior() {
        mIvBack.setOnClickListener(this);
        mTvCreateInventory.setOnClickListener(this);
        mTvSearch.setOnClickListener(this);
        mTvCreateOrder.setOnClickListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                LoggerUtil.d(TAG, "onPageSelected position=" + position);
                mIntCurrentPosition = position;
                mTabLayout.setCurrentTab(position);
                // Tells subscribers which page is now showing; the tab strip is moved too, so a
                // swipe keeps the highlighted tab in step with the pager.
                EventBus.getDefault().post(new InventoryOrderEvent(position, true));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the empty layout shows loading and retries the same page-one request.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestInventoryData();
            }
        });
        // This listener replaces the fragment listener set on mTvSearch a few lines above, so
        // search taps never reach onClick.
        mTvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTvSearch.setVisibility(View.GONE);
                mEtSearch.setVisibility(View.VISIBLE);
                // Clearing the box also fires afterTextChanged with an empty keyword, which goes
                // to mOptionSearch.
                mEtSearch.setText("");
                mEtSearch.setSelection(mEtSearch.getText().length());
                // The no-argument Handler uses the current (main) looper; the keyboard is
                // requested 500 ms after the box is made visible.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        CommonMethod.showSoftInputFromWindow(getMyActivity(), mEtSearch);
                    }

                }, 500);
            }
        });
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    initSearch();
                    if (getActivity() != null) {
                        UIUtil.hideKeyboard(getActivity());
                    }
                }
                // Returning false lets the editor's default handling of the action go ahead after
                // the search.
                return false;
            }
        });
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit trims the text and passes it to mOptionSearch, which calls back
                // getKeyword to post the search.
                mStrTitle = s.toString().trim();
                mOptionSearch.optionSearch(mStrTitle);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.tv_create_inventory:
            case R.id.tv_create_order://新建盘点单
                // Both the empty-state button and the bottom button open the same order-creation
                // page.
                openPage("seller_create_inventory_order", null, true);
                break;
        }
    }

    private void showGuideDialog() {
        final PrefUtil prefUtil = PrefUtil.getInstance(getMyActivity());
        // The flag defaults to true, so the guide shows on first use; it is saved as false before
        // the dialog opens, so it appears once per stored preferences.
        boolean isFirstInventory = prefUtil.getBoolean("isFirstInventory", true);
        if (isFirstInventory) {
            prefUtil.saveBoolean("isFirstInventory", false);
            String message = AppContext.getInstance().getString(R.string.stock_check_init);
            CommonFixedDialog tipsDialog = new CommonFixedDialog(getMyActivity(), message, "我知道了");
            tipsDialog.setCancelable(true);
            // The dialog can be closed with back but not by touching outside it; its callback does
            // nothing.
            tipsDialog.setCanceledOnTouchOutside(false);
            tipsDialog.show();
            tipsDialog.setCallBack(flag -> {
            });
        }
        prefUtil.close();
    }

    /**
     * 搜索方法
     */
    protected void initSearch() {
        // Example: "  abc " becomes "abc", is shown on the search label and is posted; blank input
        // only shows a toast.
        mStrTitle = mEtSearch.getText().toString().trim();
        if (!TextUtils.isEmpty(mStrTitle)) {
            mEtSearch.setVisibility(View.GONE);
            mTvSearch.setVisibility(View.VISIBLE);
            mTvSearch.setText(mStrTitle);
            startSearch();
        } else {
            UIUtil.showToast(getActivity(), "请输入搜索内容！");
        }
    }

    private void startSearch() {
        // -1 is passed in place of a page index, together with the keyword.
        EventBus.getDefault().post(new InventoryOrderEvent(-1, mStrTitle));
    }

    private void requestInventoryData() {
        HashMap<String, String> mapData = new HashMap<>();
        // Only page one with takingType "0" is fetched, enough to tell whether any order exists.
        mapData.put("takingType", "0");
        mapData.put("page", "1");
        HgdApi.getRequestInstance().requestDataNoPlatform(mScInventory, mapData, AppConstants.stock_check_order_list, "normal");
    }

    private void parseInventoryData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing "success" key or bad JSON throws, and the catch below shows the
            // network-error state.
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                List<SellerInventoryOrderBean> list = gson.fromJson(jsonObject.getString("items"),
                        new TypeToken<List<SellerInventoryOrderBean>>() {
                        }.getType());
                // Example: {"success":true,"items":[]} gives an empty list and shows the no-orders
                // panel, as does any response with success false.
                if (list != null && list.size() > 0) {
                    mLlHasGoods.setVisibility(View.VISIBLE);
                    mLlNoGoods.setVisibility(View.GONE);
                } else {
                    mLlHasGoods.setVisibility(View.GONE);
                    mLlNoGoods.setVisibility(View.VISIBLE);
                }
            } else {
                mLlHasGoods.setVisibility(View.GONE);
                mLlNoGoods.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    @Override
    public void onTabSelect(int position) {
        LoggerUtil.d(TAG, "onTabSelect&position--->" + position);
        // Records the tab position; the page switch itself is left to the tab layout bound to the
        // pager.
        mIntCurrentPosition = position;
    }

    @Override
    public void onTabReselect(int position) {
        LoggerUtil.d(TAG, "onTabReselect&position--->" + position);
    }

    @Subscribe
    public void onEvent(InventoryOrderEvent event) {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hide/show does not rebuild the view, so the status bar style is reapplied when the
        // fragment becomes visible again.
        if (!hidden) {
            setStatusBar();
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onActivityCreated.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // getCount limits i to 0..3, so one of the four cases always sets f; each page gets an
            // empty Bundle.
            Fragment f = null;
            Bundle bundle = new Bundle();
            switch (i) {
                case 0:
                    f = new InventoryAllFragment();
                    break;
                case 1:
                    f = new InventoryingFragment();
                    break;
                case 2:
                    f = new InventoryReviewFragment();
                    break;
                case 3:
                    f = new InventoryEndFragment();
                    break;
            }
            f.setArguments(bundle);
            return f;
        }

        @Override
        public int getCount() {
            return mStrTabs.length;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and re-instantiate every page whenever
            // notifyDataSetChanged is called.
            return FragmentPagerAdapter.POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // position is a pager index, within 0..3 given getCount.
            return mStrTabs[position];
        }

    }

}
