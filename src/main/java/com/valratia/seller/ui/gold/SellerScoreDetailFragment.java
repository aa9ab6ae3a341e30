/*
 * Shows a user's total score and a paged list of score records for the client type given in the
 * "userClient" argument. The score comes from url_score_get and the records from url_score_detail,
 * 20 per page. The first load, pull-to-refresh and the empty-layout retry all go through
 * downListener and replace the list, while load-more goes through upListener and appends to it.
 * mIntPage tracks the last page that loaded, so parserListData must keep it in step with what the
 * adapter holds.
 */
package com.valratia.seller.ui.gold;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.ScoreDetailAdapter;
import com.valratia.seller.bean.SellerScoreDetailBean;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;
import com.valratia.view.recyclerview.RecycleViewDivider;
import com.valratia.view.wrecycleview.WRecyclerView;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 积分明细: the score of one client ("userClient": GOODS for the buyer, STOCK for the shop owner)
 * and its records, paged.
 */
public class SellerScoreDetailFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "SellerScoreDetailFragment";

    private ImageView mIvBack;
    private TextView mTvScore;
    private EmptyLayout mEmptyLayout;
    private WRecyclerView mRvMain;
    private ScoreDetailAdapter mScoreDetailAdapter;

    /**
     * Sent as both the score "type" and the records' "userClient"; empty when the argument is
     * absent.
     */
    private String mStrUserClient = "";
    /** The last page that loaded; it advances only when a load-more returns records. */
    private int mIntPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.seller_fragment_score_detail, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#F2F2F2"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setStatusBar();
            // Unhiding refreshes only the total score; the record list keeps what it already
            // holds.
            requestScore();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mStrUserClient = bundle.getString("userClient", "");
        }
        initView(getView());
        initData();
        initListener();
    }

    private void initView(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mTvScore = (TextView) view.findViewById(R.id.tv_score);
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.view_empty_layout);
        mRvMain = (WRecyclerView) view.findViewById(R.id.rv_main);
        mRvMain.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRvMain.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, DensityUtils.dip2px(getActivity(), 0.5f), Color.parseColor("#EFEFEF")));
    }

    private void initData() {
        // The adapter starts with no data; initListener later registers load-more on it, so it
        // must exist before initListener runs.
        mScoreDetailAdapter = new ScoreDetailAdapter(getActivity(), null);
        mRvMain.setAdapter(mScoreDetailAdapter);
        requestScore();
        // Posting the first page load defers it until onActivityCreated has returned, by which
        // time initListener has registered the refresh and load-more listeners.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mIntPage = 1;
                requestDetail(downListener, mIntPage);
            }
        });
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mRvMain.setXRecyclerViewListener(new WRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                mIntPage = 1;
                requestDetail(downListener, mIntPage);
            }
        });
        mScoreDetailAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the page after the last one loaded without changing mIntPage; mIntPage
                // moves only when that page returns records, so a failed load-more retries the
                // same page.
                requestDetail(upListener, mIntPage + 1);
            }
        });
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the empty layout shows loading and restarts from page 1.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                mIntPage = 1;
                requestDetail(downListener, mIntPage);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            popBack(null);
        }
    }

    private void requestScore() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", mStrUserClient);
        HgdApi.getRequestInstance().requestDataNew(mScScoreGet, map, AppConstants.url_score_get, "true");
    }

    private StringCallback mScScoreGet = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // A failed score request shows a dash placeholder in place of a number.
            mTvScore.setText("— —");
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getBoolean("success")) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    // A missing allScore shows 0.
                    mTvScore.setText(data.optInt("allScore", 0) + "");
                } else {
                    CommonMethod.handleApiException(getMyActivity(), jsonObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void requestDetail(StringCallback callback, int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userClient", mStrUserClient);
        params.put("page", "" + page);
        params.put("pageSize", "" + 20);
        HgdApi.getRequestInstance().requestDataNew(callback, params, AppConstants.url_score_detail, "true");
    }

    /**
     * Handles first-page replies: an error shows the network error layout over the list.
     */
    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            mRvMain.stopRefreshAndLoadMore();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            // Both the refresh and load-more indicators are stopped first, whatever the reply
            // holds.
            mRvMain.stopRefreshAndLoadMore();
            parserListData(response, MODE.DOWN);
        }
    };

    /**
     * Handles load-more replies: an error marks the adapter's footer as failed instead of covering
     * the list.
     */
    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            mRvMain.stopRefreshAndLoadMore();
            mScoreDetailAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(String response, int id) {
            mRvMain.stopRefreshAndLoadMore();
            parserListData(response, MODE.UP);
        }
    };

    private void parserListData(String response, MODE mode) {
        try {
            JSONObject jobRoot = new JSONObject(response);
            if (jobRoot.getBoolean("success")) {
                // The empty layout is hidden before parsing, so an empty first page has to switch
                // it back to NODATA.
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                List<SellerScoreDetailBean> list = new Gson().fromJson(jobRoot.getString("items"), new TypeToken<List<SellerScoreDetailBean>>() {
                }.getType());
                // A first-page reply replaces everything and resets mIntPage to 1; an empty one
                // shows NODATA.
                if (mode == MODE.DOWN) {
                    mIntPage = 1;
                    mScoreDetailAdapter.setNewData(list);
                    if (list == null || list.size() <= 0) {
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    }
                } else if (list != null && list.size() > 0) {
                    // A non-empty load-more appends and advances the page, e.g. page 2 with
                    // records makes mIntPage 2; an empty or null one ends loading more.
                    mIntPage += 1;
                    mScoreDetailAdapter.addData(list);
                    mScoreDetailAdapter.loadMoreComplete();
                } else {
                    mScoreDetailAdapter.loadMoreEnd();
                }
            } else {
                if (mode == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    mScoreDetailAdapter.loadMoreFail();
                }
                // A reply with success false is passed to CommonMethod.handleApiException after
                // the list state has been set.
                CommonMethod.handleApiException(getMyActivity(), jobRoot);
            }
        } catch (Exception e) {
            // Bad JSON or a missing items field lands here and is treated like a failed request of
            // the same mode.
            e.printStackTrace();
            if (mode == MODE.DOWN) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                mScoreDetailAdapter.loadMoreFail();
            }
        }
    }
}
