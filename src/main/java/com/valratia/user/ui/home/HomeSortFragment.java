/*
 * Shows a two-pane category browser. The left list holds top-level categories, and the right list
 * holds the second-level categories of the selected one. A header has search, cart and an optional
 * back button. The full category tree comes from one request and the cart badge count from
 * another. Both are sent on first creation and again whenever the fragment is shown after being
 * hidden. mIntOnOneLevel carries the chosen top-level id across reloads, so each new response
 * reselects it. selectPos is the index into the current list that both panes use.
 */
package com.valratia.user.ui.home;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.OperationType;
import com.valratia.user.adapters.SortCategoryLeftAdapter;
import com.valratia.user.adapters.SortCategoryRightAdapter;
import com.valratia.user.bean.HomeSortOneBean;
import com.valratia.user.bean.HomeSortTwoBean;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;
import com.valratia.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

// 分类
public class HomeSortFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "HomeSortFragment";

    // 控件
    private LinearLayout mLlSearch;
    private ImageView mIvBack;
    private FrameLayout mFlCart;
    private TextView mTvCartCount;
    private ListView mLvCategoryLeft;
    private ListView mLvCategoryRight;
    private LinearLayout mLlNoData;
    private EmptyLayout mEmptyLayoutLoading;
    // 数据
    private boolean isFormHome = true;
    /**
     * Id of the top-level category to select. It starts from the "category_id" argument, is
     * updated on each left-list click, and is matched again after every load.
     */
    private int mIntOnOneLevel = 0;
    private List<HomeSortOneBean> mListHomeSortOneBean;
    private SortCategoryLeftAdapter mSortCategoryLeftAdapter;
    private SortCategoryRightAdapter mSortCategoryRightAdapter;
    private long mShopId = 0;
    /**
     * Index into mListHomeSortOneBean of the selected row. initCategoryRightData reads the picture
     * from this index, so every caller sets it before calling.
     */
    private int selectPos = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_sort, null);
        return view;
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
        if (!hidden) {
            setStatusBar();
            // Shows the loading state before reloading categories and the cart count.
            mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_LOADING);
            initData();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are read first because initView uses isFormHome to decide whether the back
        // button shows.
        initBundleData();
        initView(getView());
        initListener();
        initData();
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("isFormHome")) {
                isFormHome = bundle.getBoolean("isFormHome", true);
            }
            if (bundle.containsKey("category_id")) {
                mIntOnOneLevel = bundle.getInt("category_id");
            }
            if (bundle.containsKey("shopId")) {
                mShopId = bundle.getLong("shopId");
            }
        }
    }

    private void initView(View v) {
        // 返回
        mIvBack = (ImageView) v.findViewById(R.id.iv_back);
        // Opened from home (the default when the argument is absent), the back button is hidden;
        // otherwise it is shown.
        if (isFormHome) {
            mIvBack.setVisibility(View.GONE);
        } else {
            mIvBack.setVisibility(View.VISIBLE);
        }
        // 搜索
        mLlSearch = (LinearLayout) v.findViewById(R.id.ll_search);
        // 购物车
        mFlCart = (FrameLayout) v.findViewById(R.id.fl_cart);
        // 购物车数量
        mTvCartCount = (TextView) v.findViewById(R.id.tv_cart_count);
        // 分类左边
        mLvCategoryLeft = (MyListView) v.findViewById(R.id.lv_category);
        // 分类右边
        mLvCategoryRight = (ListView) v.findViewById(R.id.lv_category_right);
        mLlNoData = (LinearLayout) v.findViewById(R.id.ll_no_data);
        // 请稍后页面
        mEmptyLayoutLoading = (EmptyLayout) v.findViewById(R.id.view_empty_layout);

        // Starts empty until the first response. parseCategoryData then replaces this field with a
        // new list and hands it to the adapter through setNewData.
        mListHomeSortOneBean = new ArrayList<>();
        mSortCategoryLeftAdapter = new SortCategoryLeftAdapter(getActivity(), mListHomeSortOneBean);
        mLvCategoryLeft.setAdapter(mSortCategoryLeftAdapter);

        mSortCategoryRightAdapter = new SortCategoryRightAdapter(getActivity(), this);
        mLvCategoryRight.setAdapter(mSortCategoryRightAdapter);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mLlSearch.setOnClickListener(this);
        mFlCart.setOnClickListener(this);
        mEmptyLayoutLoading.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_LOADING);
                // Retrying from the empty layout only reloads categories, not the cart count.
                requestCategoryData();
            }
        });

        // 商品分类左边目录点击事件
        mLvCategoryLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                LoggerUtil.d("item click", "curr：" + i + ", prev:" + mSortCategoryLeftAdapter.getSelectedPosition());
                // Tapping the row that is already selected does nothing, so the right pane is not
                // rebuilt.
                if (mSortCategoryLeftAdapter.getSelectedPosition() == i) { return; }

                selectPos = i;
                // The id is remembered so that a later reload, for example after the fragment is
                // shown again, keeps this category selected.
                mIntOnOneLevel = mListHomeSortOneBean.get(selectPos).getId();
                mSortCategoryLeftAdapter.setSelectedPosition(i);
                mSortCategoryLeftAdapter.notifyDataSetChanged();

                initCategoryRightData(mListHomeSortOneBean.get(selectPos).getId(), mListHomeSortOneBean.get(selectPos).getOnTwoLevels());
            }
        });
    }

    private void initData() {
        requestCategoryData();
        requestCartCnt();
        HgdApi.getRequestInstance().userOperate(AppConstants.member != null ? AppConstants.member.getMemberId() + "" : "",
                OperationType.C_LEVEL_MODULE.toString());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.ll_search:
                Bundle bundle = new Bundle();
                bundle.putString("home_search", "true");
                bundle.putBoolean("isSearch", true);
                // The search page receives "home_search" as the string "true" and "isSearch" as a
                // boolean.
                openPage("goods_search", bundle, true);
                break;
            case R.id.fl_cart:
                // Without a member or with an empty session id, the cart button opens the login
                // page instead of the cart.
                if (AppConstants.member == null || TextUtils.isEmpty(AppConstants.member.getSessionId())) {
                    openPage("login", null, true);
                } else {
                    Bundle bundle1 = new Bundle();
                    bundle1.putBoolean("isFrom", false);
                    openPage("home_cart", bundle1, true);
                }
                break;
        }
    }

    //----------------------------- 分类 ------------------------------
    private void requestCategoryData() {
        HashMap<String, String> params = new HashMap<>();
        String url = AppConstants.category_all_level;
        HgdApi.getRequestInstance().requestDataNew(mScCategory, params, url, "normal");
    }

    private StringCallback mScCategory = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            parseCategoryData(response);
        }
    };

    /**
     * 解析数据
     */
    protected void parseCategoryData(String result) {
        try {
            String message;
            JSONObject object = new JSONObject(result);
            boolean isOk = object.getBoolean("success");
            Gson gson = new Gson();
            if (isOk) {
                // Replaces the list with the server's "items". initCategoryData then checks it for
                // null or empty.
                mListHomeSortOneBean = gson.fromJson(object.getString("items"), new TypeToken<List<HomeSortOneBean>>() {
                }.getType());
                initCategoryData();
            } else {
                message = "";
                if (object.has("message")) {
                    message = object.getString("message");
                }
                // A toast appears only when the server sent a non-empty message, but the error
                // state is shown either way.
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                }
                mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mEmptyLayoutLoading.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    private void initCategoryData() {
        if (mListHomeSortOneBean != null && mListHomeSortOneBean.size() > 0) {
            // The no-data state is used only when the list is null or empty.
            mEmptyLayoutLoading.setErrorType(EmptyLayout.HIDE_LAYOUT);
            mSortCategoryLeftAdapter.setNewData(mListHomeSortOneBean);
            selectPos = 0;
            // Picks the row whose id equals mIntOnOneLevel. For example, ids [3, 7, 9] with
            // mIntOnOneLevel 7 give selectPos 1. The loop does not stop early, so with duplicate
            // ids the last match wins.
            for (int i = 0; i < mListHomeSortOneBean.size(); i++) {
                if (mListHomeSortOneBean.get(i).getId().equals(mIntOnOneLevel)) {
                    selectPos = i;
                    mSortCategoryLeftAdapter.setSelectedPosition(i);
                    mSortCategoryLeftAdapter.notifyDataSetChanged();
                }
            }
            // When no id matches, selectPos stays 0 and the first category fills the right pane.
            initCategoryRightData(mListHomeSortOneBean.get(selectPos).getId(), mListHomeSortOneBean.get(selectPos).getOnTwoLevels());
        } else {
            mEmptyLayoutLoading.setErrorType(EmptyLayout.NODATA);
        }
    }

    private void initCategoryRightData(int oneId, List<HomeSortTwoBean> twoLevels) {
        // The top-level category's picture is passed to the right adapter, or an empty string when
        // it has none.
        String category_img = "";
        if (!TextUtils.isEmpty(mListHomeSortOneBean.get(selectPos).getPicUrl())) {
            category_img = mListHomeSortOneBean.get(selectPos).getPicUrl();
        }
        // Categories without second-level entries hide the right list and show the no-data view
        // instead.
        if (twoLevels != null && twoLevels.size() > 0) {
            mLvCategoryRight.setVisibility(View.VISIBLE);
            mLlNoData.setVisibility(View.GONE);
            mSortCategoryRightAdapter.setData(oneId, twoLevels, category_img);
        } else {
            mLvCategoryRight.setVisibility(View.GONE);
            mLlNoData.setVisibility(View.VISIBLE);
        }
        // Scrolls the right list back to the top on every category change.
        mLvCategoryRight.setSelection(0);
    }
    //----------------------------- 购物车 ------------------------------
    private void requestCartCnt() {
        String url = AppConstants.cart_cnt;
        HashMap<String, String> params = new HashMap<>();
        // The cart request passes "true" as the last argument, where the category request passes
        // "normal".
        HgdApi.getRequestInstance().requestDataNew(mScCartCnt, params, url, "true");
    }

    private StringCallback mScCartCnt = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            UIUtil.showToast(getActivity(), "查询购物车数量失败！");
        }

        @Override
        public void onResponse(String response, int id) {
            parseCartCnt(response);
        }
    };

    private void parseCartCnt(String result) {
        try {
            String message;
            JSONObject object = new JSONObject(result);
            boolean isOk = object.getBoolean("success");
            if (isOk) {
                // A missing or non-numeric "data" counts as 0, which hides the badge.
                int cartCnt = object.optInt("data", 0);
                if (cartCnt > 0) {
                    mTvCartCount.setVisibility(View.VISIBLE);
                    // Counts above 9 are capped: 12 shows as "9+", while 5 shows as "5".
                    if (cartCnt > 9) {
                        mTvCartCount.setText("9+");
                    } else {
                        mTvCartCount.setText(cartCnt + "");
                    }
                } else {
                    mTvCartCount.setVisibility(View.GONE);
                }
            } else {
                message = "";
                if (object.has("message")) {
                    message = object.getString("message");
                }
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                } else {
                    // A fixed failure text is shown when the server gives no message.
                    UIUtil.showToast("查询购物车数量失败!");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast(getActivity(), "查询购物车数量失败！");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
