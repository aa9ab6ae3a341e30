/*
 * Lists gold detail records with pull-to-refresh, load-more paging and an empty/error layout.
 * Every load goes through requestStoresList, which posts the page number and a fixed pageSize of
 * 20 to url_gold_detail. downListener handles first-page loads (initial, pull-to-refresh, tap on
 * the empty layout) and upListener handles next-page loads. Both stop the list's spinners and pass
 * the body to parserListData, which replaces or appends the adapter rows and keeps mIntPage as the
 * last page that loaded with rows.
 */
package com.valratia.seller.ui.gold;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.GoldDetailAdapter;
import com.valratia.seller.bean.SellerGoldDetailBean;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.view.EmptyLayout;
import com.valratia.view.recyclerview.RecycleViewDivider;
import com.valratia.view.wrecycleview.WRecyclerView;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 经营者 - 金币明细列表（全部）
 */
public class GoldAllFragment extends BaseFragment {

    private final static String TAG = "GoldAllFragment";
    private EmptyLayout mEmptyLayout;// 缺省布局
    private WRecyclerView mRvMain;// 滑动的列表

    private GoldDetailAdapter mGoldDetailAdapter;// 金币明细适配器

    /**
     * Starts at 1 and is reset to 1 by every first-page load; load-more requests mIntPage + 1.
     */
    private int mIntPage = 1;// 分页 - 页码

    /**
     * 创建视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common_recyclerview, null);
        return view;
    }

    /**
     * 创建视图成功，回调
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData must run before initListener, because initListener registers on
        // mGoldDetailAdapter, which initData creates.
        initView(getView());
        initData();
        initListener();
    }

    /**
     * 初始化视图控件
     */
    private void initView(View rootView) {
        mEmptyLayout = (EmptyLayout) rootView.findViewById(R.id.view_empty_layout);
        //滑动的列表
        mRvMain = (WRecyclerView) rootView.findViewById(R.id.rv_main);
        mRvMain.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        //列表间的分隔线
        mRvMain.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, DensityUtils.dip2px(getActivity(), 0.5f), Color.parseColor("#EFEFEF")));
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Created with null data; rows arrive with the first response.
        mGoldDetailAdapter = new GoldDetailAdapter(getActivity(), null);
        mRvMain.setAdapter(mGoldDetailAdapter);

        //加载第一页数据
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Posted to the current thread's looper, so the first request runs after
                // onActivityCreated returns.
                mIntPage = 1;
                requestStoresList(downListener, mIntPage);
            }
        });
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        //设置列表的刷新、加载
        mRvMain.setXRecyclerViewListener(new WRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                mIntPage = 1;
                requestStoresList(downListener, mIntPage);
            }
        });
        //加载监听器
        mGoldDetailAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the next page without changing mIntPage, so a failed load-more asks for
                // the same page again. Example: with pages 1 and 2 loaded, mIntPage is 2 and this
                // requests page 3.
                requestStoresList(upListener, mIntPage + 1);
            }
        });

        //缺省布局 - 点击了页面要刷新
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the loading state, then retries page 1 through downListener.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                mIntPage = 1;
                requestStoresList(downListener, mIntPage);
            }
        });
    }

    /**
     * 1.调用接口获取数据
     */
    private void requestStoresList(StringCallback callback, int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + page);//页码
        params.put("pageSize", "" + 20);//每页加载数量 - 分页大小

        HgdApi.getRequestInstance().requestDataNew(callback, params, AppConstants.url_gold_detail, "normal");
    }

    /**
     * 刷新监听器
     */
    private StringCallback downListener = new StringCallback() {
        // A failed first-page load switches the empty layout to NETWORK_ERROR.
        @Override
        public void onError(Call call, Exception e, int id) {
            //停止刷新、加载
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            //显示网络异常的页面
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            //停止刷新、加载
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            //填充数据
            parserListData(response, MODE.DOWN);
        }
    };

    /**
     * 加载监听器
     */
    private StringCallback upListener = new StringCallback() {
        // A failed next-page load keeps the current rows and marks load-more as failed instead of
        // touching the empty layout.
        @Override
        public void onError(Call call, Exception e, int id) {
            //停止刷新、加载
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            //加载失败
            mGoldDetailAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(String response, int id) {
            //停止刷新、加载
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            //填充数据
            parserListData(response, MODE.UP);
        }
    };

    /**
     * 2.填充数据
     */
    private void parserListData(String response, MODE mode) {

        try {
            JSONObject jobRoot = new JSONObject(response);
            // A missing success key throws and is handled in the catch by mode, the same way as a
            // failed response.
            boolean bFlag = jobRoot.getBoolean("success");

            Gson gson = new Gson();
            if (bFlag) {//成功

                //更新缺省布局状态
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

                //获取列表数据
                String strItems = jobRoot.getString("items");
                // Gson turns the items text into the bean list; the checks below allow that list
                // to be null.
                List<SellerGoldDetailBean> goldDetailBean = gson.fromJson(strItems, new TypeToken<List<SellerGoldDetailBean>>() {
                }.getType());

                // Refresh replaces all rows and resets mIntPage; an empty first page then sets the
                // layout to NODATA after it was hidden above.
                if (mode == MODE.DOWN) {//刷新
                    mIntPage = 1;
                    mGoldDetailAdapter.setNewData(goldDetailBean);
                    if (goldDetailBean == null || goldDetailBean.size() <= 0) {
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    }
                } else if (mode == MODE.UP) {//加载
                    // Only a page that returns rows advances the counter. Example: with mIntPage
                    // at 2, a non-empty page 3 is appended and mIntPage becomes 3. An empty page 3
                    // ends load-more and leaves mIntPage at 2.
                    if (goldDetailBean != null && goldDetailBean.size() > 0) {
                        mIntPage += 1;
                        mGoldDetailAdapter.addData(goldDetailBean);
                        //本次加载数据完成
                        mGoldDetailAdapter.loadMoreComplete();
                    } else {
                        //没有加载更多数据 (加载更多事件)
                        mGoldDetailAdapter.loadMoreEnd();
                    }
                }
            } else {
                // success false is split by mode like a network error, and then the whole response
                // object is passed to CommonMethod.handleApiException.
                if (mode == MODE.DOWN) {
                    //网络异常
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);

                } else {
                    //加载失败
                    mGoldDetailAdapter.loadMoreFail();
                }
                CommonMethod.handleApiException(getMyActivity(), jobRoot);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Parse errors are split the same way: a first-page failure shows the error layout,
            // and a next-page failure marks load-more as failed.
            if (mode == MODE.DOWN) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                //加载失败
                mGoldDetailAdapter.loadMoreFail();
            }
        }
    }

}
