/*
 * Shows a paged two-column grid of goods from the server, with an empty/error layout over it, and
 * lets subclasses swap the layout, the argument reading and the request. onActivityCreated builds
 * everything in a fixed order: arguments, views, adapter, then listeners. The first page is
 * requested lazily, only once the page is visible, either there or from setUserVisibleHint.
 * Refreshes and retries go through downListener and replace the list, while load-more goes through
 * upListener and appends. Both end in parserListData, the only place mIntPage moves forward and
 * the only place the empty layout is hidden.
 */
package com.valratia.user.ui.goods;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.adapters.HomeGoodsListAdapter;
import com.valratia.user.bean.HomeGoodsNewBean;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.view.EmptyLayout;
import com.valratia.view.NewEmptyLayout;
import com.valratia.view.recyclerview.GridSpacingItemDecoration;
import com.valratia.view.wrecycleview.WRecyclerView;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Pager page of the personal home (HomePageFragment / HomePageNewFragment): the recommended goods of
 * one category ("oneLevelId"), two to a row, paged. Twin of seller.ui.goods.SellerHomeGoodsCommonFragment.
 * GoodsDetailListFragment shows other goods the same way: it overrides the layout, the arguments
 * (initBundleData) and the request (requestListData).
 */
public class HomeGoodsCommonFragment extends BaseFragment {

    private static final String TAG = "HomeGoodsCommonFragment";
    /**
     * Null unless the oneLevelId argument is given. Subclasses that override initBundleData leave
     * it null.
     */
    private Integer mIntOneLevelId;
    private NewEmptyLayout mEmptyLayout;
    private WRecyclerView mRvMain;

    private List<HomeGoodsNewBean> mListGoodsInfoBean = new ArrayList<>();
    private HomeGoodsListAdapter mHomeGoodsListAdapter;

    /**
     * Highest page loaded so far. Load-more asks for mIntPage + 1, but the counter only advances
     * when that page returns items, so a failed or empty load-more retries the same page next
     * time.
     */
    private int mIntPage = 1;

    /**
     * Callback for the first page and for refreshes. Both callbacks stop the refresh and load-more
     * indicators before anything else.
     */
    private StringCallback downListener = new StringCallback() {
        // A transport failure on the first page or a refresh always shows the network-error state,
        // whose retry restarts at page 1.
        @Override
        public void onError(Call call, Exception e, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(response, MODE.DOWN);
        }
    };

    /**
     * Callback for load-more pages.
     */
    private StringCallback upListener = new StringCallback() {
        // The goods already shown stay, and only the adapter's load-more footer goes to its failed
        // state.
        @Override
        public void onError(Call call, Exception e, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            mHomeGoodsListAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(String response, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(response, MODE.UP);
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_goods_common, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so a visibility hint that arrives after the view is gone does not request into
        // released views.
        isInitView = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only when the view is built and no first load has run yet.
        if (isInitView && isVisibleToUser) {
            LoggerUtil.d(TAG, "onLazyLoad");
            onLazyLoad();
            isInitView = false;
        }
    }

    /**
     * Entry point for a full reload. It resets to page 1 and routes the answer through
     * downListener, so the list is replaced rather than appended. Subclasses call it after a
     * filter or sort changes.
     */
    public void onLazyLoad() {
        mIntPage = 1;
        requestListData(downListener, mIntPage);
    }


    /**
     * True once the views and adapter exist but the first page has not been requested yet. It is
     * cleared after the single lazy load, so later visibility changes do not reload.
     */
    private boolean isInitView = false;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LoggerUtil.d(TAG, "onActivityCreated");
        // Arguments must be read before the first request can be built, and the adapter must exist
        // before initListener attaches load-more to it.
        initBundleData();
        initView(getView());
        initData();
        initListener();
        // Set only after everything is built, so setUserVisibleHint cannot load into a half-built
        // page.
        isInitView = true;
        // Covers a visible hint that arrived before the views existed. In that case
        // setUserVisibleHint skipped the load because isInitView was still false.
        if (getUserVisibleHint()) {
            LoggerUtil.d(TAG, "onLazyLoad");
            onLazyLoad();
            isInitView = false;
        }
    }

    protected void initBundleData() {
        Bundle arg = getArguments();
        if (arg != null) {
            if (arg.containsKey("oneLevelId")) {
                mIntOneLevelId = arg.getInt("oneLevelId");
            }
        }
    }

    private void initView(View view) {
        mEmptyLayout = (NewEmptyLayout) view.findViewById(R.id.view_empty_layout);
        mRvMain = (WRecyclerView) view.findViewById(R.id.rv_main);
        mRvMain.stopRefresh();
        // Two goods per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getMyActivity(), 2);
        mRvMain.setLayoutManager(gridLayoutManager);
        mRvMain.addItemDecoration(new GridSpacingItemDecoration(
                2, 0, DensityUtils.dip2px(getMyActivity(), 6), true));
    }

    private void initData() {
        mHomeGoodsListAdapter = new HomeGoodsListAdapter(getActivity(), HomeGoodsCommonFragment.this, null);
        mRvMain.setAdapter(mHomeGoodsListAdapter);
    }

    private void initListener() {
        mHomeGoodsListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the page after the last one that returned items. For example, after
                // pages 1 and 2 have loaded, mIntPage is 2 and this requests page 3.
                requestListData(upListener, mIntPage + 1);
            }
        });

        mEmptyLayout.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int pos) {
                // Retry shows state 2 and restarts from page 1.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                // Resetting here keeps load-more counting from page 1 even if this retry fails as
                // well.
                mIntPage = 1;
                requestListData(downListener, mIntPage);
            }
        });
    }

    /**
     * The default request for one home category. The base class only passes in the callback and
     * page number, so each override decides its endpoint and how the page is sent.
     */
    protected void requestListData(StringCallback callback, int page) {
        Map<String, String> map = new HashMap<>();
        // Without a oneLevelId argument, no levelId is sent.
        if (mIntOneLevelId != null) {
            map.put("levelId", "" + mIntOneLevelId);
        }
        // Pages start at 1. For example, levelId 7 on the second page sends levelId=7, page=2.
        map.put("page", page + "");
        HgdApi.getRequestInstance().requestDataNew(callback, map, AppConstants.url_home_goods_list, "normal");
    }

    private void parserListData(String response, MODE mode) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A body that is not JSON, or that lacks the success key, throws and lands in the
            // catch below, handled like a failed request.
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                // State 4 is set on every success. An empty first page then overrides it with
                // state 3.
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

                // On success an items key is required. Its absence also falls into the catch.
                String strItemList = jsonObject.getString("items");
                Type typeItemList = new TypeToken<List<HomeGoodsNewBean>>() {
                }.getType();
                List<HomeGoodsNewBean> itemsBeans = gson.fromJson(strItemList, typeItemList);

                if (mode == MODE.DOWN) {
                    // A replaced list means the next load-more asks for page 2.
                    this.mIntPage = 1;

                    // Called before the emptiness check, so an empty answer still replaces the
                    // goods from an earlier request before the no-data state shows.
                    mHomeGoodsListAdapter.setNewData(itemsBeans);
                    if (itemsBeans != null && itemsBeans.size() > 0) {

                    } else {
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    }
                } else if (mode == MODE.UP) {
                    // An empty page ends paging through loadMoreEnd, and the page counter is not
                    // advanced.
                    if (itemsBeans != null && itemsBeans.size() > 0) {
                        this.mIntPage++;

                        mHomeGoodsListAdapter.addData(itemsBeans);
                        mHomeGoodsListAdapter.loadMoreComplete();
                    } else {
                        mHomeGoodsListAdapter.loadMoreEnd();
                    }
                }
            } else {
                // A failed refresh switches the layout to state 1. A failed load-more only marks
                // the adapter, so the items already loaded stay.
                if (mode == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    mHomeGoodsListAdapter.loadMoreFail();
                }

                // Receives the whole response and runs in both modes, after the list state has
                // been set.
                CommonMethod.handleApiException(getMyActivity(), jsonObject);

            }
        } catch (Exception e) {
            // Covers malformed JSON, missing keys and Gson failures. The page counter is left as
            // it was.
            e.printStackTrace();
            if (mode == MODE.DOWN) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                mHomeGoodsListAdapter.loadMoreFail();
            }
        }
    }
}
