/*
 * Shows a store's goods categories. Each top-level category is a row holding a two-column grid of
 * its third-level categories. onActivityCreated reads the supId argument first, then builds the
 * views, attaches the adapter, registers listeners and requests the list; swipe-to-refresh repeats
 * the same request. The reply flows from mScCategory to parseData to handleData, which gives the
 * list to the adapter. The search bar, a grid cell and a row's "more" button all open the
 * "sup_shop_goods_search" page. They differ in the isSearch flag and in which category ids go into
 * the bundle, while supId is added only when it is known.
 */
package com.valratia.sup.ui.store;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.sup.adapter.SupCategoryAdapter;
import com.valratia.sup.bean.SupCategoryBean;
import com.valratia.sup.bean.SupCategoryTotalBean;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.GridSpacingItemDecoration;
import com.valratia.view.recyclerview.MultiItemTypeAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 *sup端商品分类搜索页面
 */
public class SupCategorySearchFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "SupCategorySearchFragment";

    /**
     * Stays null when no "supId" argument was given. The bundles built below then leave the key
     * out.
     */
    private Long mLongSupId;
    private ImageView mIvBack;
    private LinearLayout mLlSearch;
    private SwipeRefreshLayout mSrlMain;
    private RecyclerView mRvMain;
    private SupCategorySearchAdapter mSupCategorySearchAdapter;
    private SupCategoryTotalBean detailBean;
    private EmptyLayout mEmptyLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.sup_fragment_category_search, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#f8f8f8"));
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
        super.onActivityCreated(savedInstanceState);
        // Must run before requestData so the store id is available when the request parameters are
        // built.
        initBundleData();
        View view = getView();
        initView(view);
        initData();
        initListener();
        requestData();
    }

    private void initBundleData() {
        Bundle arguments = getArguments();
        // Checking containsKey keeps the field null when the key is absent, instead of taking
        // getLong's default of 0.
        if (arguments != null && arguments.containsKey("supId")) {
            mLongSupId = arguments.getLong("supId");
        }
    }

    private void initView(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mLlSearch = (LinearLayout) view.findViewById(R.id.ll_search);
        mSrlMain = (SwipeRefreshLayout) view.findViewById(R.id.srl_main);
        mRvMain = (RecyclerView) view.findViewById(R.id.rv_main);
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.view_empty_layout);

    }


    private void initData() {
        mRvMain.setLayoutManager(new LinearLayoutManager(getMyActivity()));
        mSupCategorySearchAdapter = new SupCategorySearchAdapter(getMyActivity(), null);
        mRvMain.setAdapter(mSupCategorySearchAdapter);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mLlSearch.setOnClickListener(this);
        // A refresh repeats the full request. Both callbacks turn the spinner off, whatever the
        // outcome.
        mSrlMain.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            // The search bar opens the goods search page in search mode, with no category ids.
            case R.id.ll_search: {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isSearch", true);
                if (mLongSupId != null) {
                    bundle.putLong("supId", mLongSupId);
                }
                openPage("sup_shop_goods_search", bundle, true);
                break;
            }
        }

    }

    private void requestData() {
        HashMap<String, String> params = new HashMap<>();
        // String concatenation turns the id into text; when mLongSupId is null the value sent is
        // the text "null".
        params.put("supId", "" + mLongSupId);
        HgdApi.getRequestInstance().requestDataNew(mScCategory, params, "/api/v4/supGoods/goodsTypeList", "false");
    }

    private StringCallback mScCategory = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            mSrlMain.setRefreshing(false);
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            mSrlMain.setRefreshing(false);
            parseData(response);
        }
    };

    /**
     * Expects a JSON object with a boolean "success" and an "items" array of top-level categories.
     * A null or empty list shows NODATA. On failure, a non-empty "message" from the server is
     * shown as a toast before the error layout appears. Parse errors are logged and also show the
     * error layout.
     */
    protected void parseData(String res) {
        try {
            JSONObject jsonObject = new JSONObject(res);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                String items = jsonObject.getString("items");
                List<SupCategoryTotalBean> list = gson.fromJson(items, new TypeToken<List<SupCategoryTotalBean>>() {
                }.getType());
                if (null != list && list.size() > 0) {
                    handleData(list);
                } else {
                    mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                }
            } else {
                String msg = jsonObject.has("message")?jsonObject.getString("message"):"";
                if (!TextUtils.isEmpty(msg)){
                    UIUtil.showToast(getActivity(),msg);
                }

                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        } catch (Exception e) {
            LoggerUtil.d(TAG, Log.getStackTraceString(e));
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    /**
     * Hides the empty layout before handing the whole list to the adapter's updata.
     */
    private void handleData(List<SupCategoryTotalBean> list) {
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        mSupCategorySearchAdapter.updata(list);
    }

    /**
     * 页面统计
     */
    @Override
    public void onPause() {
        super.onPause();
        // The page name must match the one used in onResume so that the analytics call pairs each
        // start with an end.
        MobclickAgent.onPageEnd("商品列表");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("商品列表");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each row binds its own nested grid of third-level categories, and clicks on them and on
     * "more" open the goods search page.
     */
    private class SupCategorySearchAdapter extends CommonAdapter<SupCategoryTotalBean> {

        public SupCategorySearchAdapter(Context context, List<SupCategoryTotalBean> datas) {
            super(context, R.layout.sup_layout_category_search, datas);
        }

        private static final String TAG = "SupCategorySearchAdapter";

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void convert(ViewHolder holder, SupCategoryTotalBean item, int positon) {
            holder.setText(R.id.tv_name, "" + item.getOneLevelName());
            RecyclerView rvCategory = (RecyclerView) holder.getView(R.id.rv_category);
            // Turning off nested scrolling lets the outer list handle scrolling instead of the
            // inner grid.
            rvCategory.setNestedScrollingEnabled(false);
            Context context = rvCategory.getContext();
            rvCategory.setLayoutManager(new GridLayoutManager(context, 2));
            // Recycled rows keep their decorations, so the spacing is added only on the first
            // bind; adding it on every bind would stack the offsets.
            if (rvCategory.getItemDecorationCount() == 0) {
                rvCategory.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtils.dip2px(context, 25),
                        DensityUtils.dip2px(context, 15), false));
            }

            // A fresh inner adapter with this row's third-level list is created on each bind, so a
            // recycled row never shows another category's cells.
            SupCategoryAdapter supCategoryAdapter = new SupCategoryAdapter(context, item.getThreeLevels());
            rvCategory.setAdapter(supCategoryAdapter);
            Integer oneLevelId = item.getOneLevelId();
            supCategoryAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Looks up the tapped cell in the inner adapter, then opens the search page
                    // filtered by both the top-level id and this third-level id.
                    SupCategoryBean supCategoryBean = supCategoryAdapter.getItem(position);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isSearch", false);
                    if (mLongSupId != null) {
                        bundle.putLong("supId", mLongSupId);
                    }
                    bundle.putInt("oneLevelId", oneLevelId);
                    bundle.putInt("threeLevelId", supCategoryBean.getThreeLevelId());
                    openPage("sup_shop_goods_search", bundle, true);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });

            myViewClick(holder,item);
        }
        /**
         * "More" passes only the top-level id, with no threeLevelId, so the search page gets the
         * whole category rather than a single sub-category.
         */
        public void myViewClick(ViewHolder holder, SupCategoryTotalBean itemBean){
            holder.setOnClickListener(R.id.tv_more, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isSearch", false);
                    if (mLongSupId != null) {
                        bundle.putLong("supId", mLongSupId);
                    }
                    bundle.putInt("oneLevelId", itemBean.getOneLevelId());
                    openPage("sup_shop_goods_search", bundle, true);
                }
            });
        }
    }
}
