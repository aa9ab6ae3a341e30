/*
 * Shows a paged list of articles for one article type and loads the first page only once the views
 * exist and the fragment is visible. onActivityCreated builds the views, adapter and listeners,
 * then either loads at once or leaves setUserVisibleHint to load later. Each request goes through
 * requestListData, and its reply reaches parserListData through downListener (first page, from
 * lazy load, refresh or retry) or upListener (next page). That split decides whether rows are
 * replaced or appended and what the empty layout shows.
 */
package com.valratia.user.ui.find;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.adapters.FindCommonAdapter;
import com.valratia.user.bean.ArticleListBean;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.view.EmptyLayout;
import com.valratia.view.recyclerview.RecycleViewDivider;
import com.valratia.view.wrecycleview.WRecyclerView;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class FindCommonFragment extends BaseFragment {
    private static final String TAG = "FindCommonFragment";
    private EmptyLayout mEmptyLayout;
    private WRecyclerView mRvMain;
    private FindCommonAdapter mFindCommonAdapter;

    /**
     * The page the list has reached; load-more asks for the page after it.
     */
    private int mIntPage = 1;

    private Long articleTypeId;


    /**
     * True only between view setup and the first lazy load, so setUserVisibleHint never loads
     * before the views exist and loads only once.
     */
    private boolean isInitView = false;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View mView = inflater.inflate(R.layout.fragment_find_common, null);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initBundleData();
        initView(getView());
        initData();
        initListener();

        // The visibility hint can arrive before or after this point, so the flag lets whichever
        // comes second start the load.
        isInitView = true;
        //如果view初始化完成，开始调用懒加载

        if (getUserVisibleHint()) {
            LoggerUtil.d(TAG, "onLazyLoad");
            onLazyLoad();
            //加载完成一次之后设置为false
            isInitView = false;
        }
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("articleTypeId")) {
                articleTypeId = bundle.getLong("articleTypeId");
            }
        }

    }

    private void initView(View view) {
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.view_empty_layout);
        mRvMain = (WRecyclerView) view.findViewById(R.id.rv_main);
        mRvMain.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRvMain.addItemDecoration(new RecycleViewDivider(getMyActivity(), LinearLayoutManager.VERTICAL, DensityUtils.dip2px(getMyActivity(), 0.5f), Color.parseColor("#E1E1E1")));
        mRvMain.stopRefresh();
    }

    private void initData() {
        // The adapter starts with null data; rows arrive through setNewData or addData in
        // parserListData.
        mFindCommonAdapter = new FindCommonAdapter(getActivity(), this, null);
        mRvMain.setAdapter(mFindCommonAdapter);
    }

    private void initListener() {
        mEmptyLayout.setOnLayoutClickListener(view -> {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            mIntPage = 1;
            requestListData(downListener, mIntPage);
        });
        // Pull-to-refresh restarts from page 1 and replaces the whole list.
        mRvMain.setXRecyclerViewListener(() -> {
            mIntPage = 1;
            requestListData(downListener, mIntPage);
        });
        mFindCommonAdapter.setOnLoadMoreListener(() -> {
            // mIntPage is not changed here; parserListData advances it only when the next page
            // brings rows. For example, after page 1 this asks for page 2, and if page 2 fails the
            // next attempt asks for page 2 again.
            requestListData(upListener, mIntPage + 1);
        });
        mEmptyLayout.setOnLayoutClickListener(view -> {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            mIntPage = 1;
            requestListData(downListener, mIntPage);
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //重置view初始化标志
        isInitView = false;
    }

    /**
     * 在这里实现Fragment数据的缓加载.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only when the views are ready and the fragment has just become visible; hints that
        // arrive before onActivityCreated are ignored.
        if (isInitView && isVisibleToUser) {
            LoggerUtil.d(TAG, "onLazyLoad");
            onLazyLoad();
            //加载完成一次之后设置为false
            isInitView = false;
        }
    }

    //懒加载：从第一页开始请求
    public void onLazyLoad() {

        //requestData
        mIntPage = 1;
        requestListData(downListener, mIntPage);
    }

    //StringCallback 监听
    private StringCallback downListener = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int i) {
            // Guards against a reply arriving when the list view has not been bound.
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            // A failed first-page load shows the error layout, which can be tapped to retry.
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int i) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(response, MODE.DOWN);
        }
    };

    //加载更多
    private StringCallback upListener = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int i) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            // A failed next page keeps the rows already shown and only marks load-more as failed.
            mFindCommonAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(String response, int i) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }

            parserListData(response, MODE.UP);
        }
    };


    // requestData
    private void requestListData(StringCallback listener, int mIntPage) {
        // The page parameter shadows the field, so the page sent is the argument, which for
        // load-more is one past the field.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("articleTypeId", articleTypeId + "");
        params.put("page", mIntPage + "");
        // The listener passed in decides whether the reply replaces or extends the list.
        HgdApi.getRequestInstance().requestDataNew(listener, params, AppConstants.url_find_article_list, "normal");
    }

    private void parserListData(String response, MODE mode) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing success or items field throws and is handled by the catch block like a
            // failed load.
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                // Hidden first; an empty first page turns it back into the no-data view below.
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                //解析
                List<ArticleListBean> toolsInfoBean = gson.fromJson(jsonObject.getString("items"), new TypeToken<List<ArticleListBean>>() {
                }.getType());
                if (mode == MODE.DOWN) {
                    mIntPage = 1;
                    // Replaces every row, so a refresh drops pages loaded earlier.
                    mFindCommonAdapter.setNewData(toolsInfoBean);
                    if (toolsInfoBean == null || toolsInfoBean.size() <= 0) {
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    }
                } else if (mode == MODE.UP) {
                    // An empty next page ends load-more without advancing the page counter.
                    if (toolsInfoBean == null || toolsInfoBean.size() <= 0) {
                        mFindCommonAdapter.loadMoreEnd();
                    } else {
                        // Advances only after rows arrive, e.g. from 1 to 2 once page 2 has items.
                        mIntPage++;
                        mFindCommonAdapter.addData(toolsInfoBean);
                        mFindCommonAdapter.loadMoreComplete();
                    }
                }

            } else {

                if (mode == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    mFindCommonAdapter.loadMoreFail();
                }
                // The whole reply is handed over so the server's error details can be acted on.
                CommonMethod.handleApiException(getMyActivity(), jsonObject);

            }
        } catch (Exception e) {
            // Unparseable replies take the same error path as success=false, but without
            // handleApiException.
            e.printStackTrace();

            if (mode == MODE.DOWN) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                mFindCommonAdapter.loadMoreFail();
            }
        }
    }
}
