/*
 * Shows one goods' review count and good rate above a paged list of its reviews. The count comes
 * from evaluateGoodsNum through mHandlerSafe. The list pages come as JSON strings, through
 * downListener for the first page, refresh and retry, or through upListener for the next page.
 * Both callbacks end in parserListData, which fills EvaluateGoodsAdapter and switches the
 * EmptyLayout. mIntPage is shared by every list path: reloads reset it to 1, and load-more reads
 * it to ask for the next page.
 */
package com.valratia.user.ui.eval;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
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
import com.valratia.handler.HandlerSafe;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.adapters.EvaluateGoodsAdapter;
import com.valratia.user.bean.GoodsEvaluateDetailBean;
import com.valratia.user.bean.GoodsEvaluateTotalBean;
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
 * Page "eval_goods": every review of one goods (arguments shopId and goodsId, longs) under its
 * review count and good rate, with pull-to-refresh and load-more, as SellerGoodsScoreFragment
 * lists a shop's.
 */
public class EvalGoodsFragment extends BaseFragment implements View.OnClickListener {
    private ImageView mIvBack;
    private TextView mTvTotal;
    private TextView mTvGoodRate;
    private WRecyclerView mRvMain;
    private EmptyLayout mEmptyLayout;
    private EvaluateGoodsAdapter mEvaluateGoodsAdapter;

    /**
     * Read from the arguments; when there are no arguments both stay 0 and are still sent with
     * every request.
     */
    private long mLongShopId;
    private long mLongGoodsId;

    /** The last page that loaded; load-more asks for the next one and moves this only on rows. */
    private int mIntPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_eval_goods, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mLongShopId = bundle.getLong("shopId");
            mLongGoodsId = bundle.getLong("goodsId");
        }
        // Order matters: initView binds the views that initData fills, and initData creates the
        // adapter that initListener gives its load-more listener.
        initView(getView());
        initData();
        initListener();
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mTvTotal = view.findViewById(R.id.tv_total);
        mTvGoodRate = view.findViewById(R.id.tv_good_rate);
        mEmptyLayout = view.findViewById(R.id.view_empty_layout);
        mRvMain = view.findViewById(R.id.rv_main);
    }

    private void initData() {
        mRvMain.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Rows are separated by 5 dp gaps, converted to pixels for this screen, in light grey.
        mRvMain.addItemDecoration(new RecycleViewDivider(getMyActivity(), LinearLayoutManager.VERTICAL, DensityUtils.dip2px(getMyActivity(), 5), Color.parseColor("#FFF2F2F2")));
        // The adapter starts with no data; the first successful DOWN parse fills it through
        // setNewData.
        mEvaluateGoodsAdapter = new EvaluateGoodsAdapter(getActivity(), this, null);
        mRvMain.setAdapter(mEvaluateGoodsAdapter);
        // The count and the first list page go out together and return independently: the count to
        // mHandlerSafe, the page to downListener.
        HgdApi.getRequestInstance().evaluateGoodsNum(mLongShopId, mLongGoodsId, mHandlerSafe);
        // The assignment inside the argument resets the page to 1 before that page is requested.
        requestListData(downListener, mIntPage = 1);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mRvMain.setXRecyclerViewListener(new WRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the header numbers as well as the list, unlike the
                // empty-layout tap below.
                HgdApi.getRequestInstance().evaluateGoodsNum(mLongShopId, mLongGoodsId, mHandlerSafe);
                requestListData(downListener, mIntPage = 1);
            }
        });
        mEvaluateGoodsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for one past the last loaded page without moving mIntPage; parserListData
                // moves it only when that page has rows, so after a failure the same page number
                // is asked for again.
                requestListData(upListener, (mIntPage + 1));
            }
        });
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty or error layout shows the loading state and reloads page 1 of
                // the list only; the header numbers are not requested again.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestListData(downListener, mIntPage = 1);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            default:
                break;
        }
    }

    /**
     * Only the success message for the totals changes the header; any other message leaves the
     * previous text in place.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HgdApi.GOODS_EVALUATE_TOTAL_SUCCESSFUL://评价个数和好评率
                    GoodsEvaluateTotalBean totalBean = (GoodsEvaluateTotalBean) msg.obj;
                    if (totalBean != null) {
                        // A null total counts as 0, e.g. 12 shows 共12条评价; a rate of 0.956 becomes
                        // 95.6 and is shown as 95%, and a null rate shows 0%.
                        mTvTotal.setText("共" + (totalBean.getTotalAll() == null ? 0 : totalBean.getTotalAll()) + "条评价");
                        // Truncated to a whole percent, as the goods page shows it.
                        mTvGoodRate.setText("好评率：" + (totalBean.getGoodRate() == null ? 0 : (int) (totalBean.getGoodRate().doubleValue() * 100.0)) + "%");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * All values go as strings, e.g. page 3 is sent as "3"; the reply reaches the given callback
     * as a raw string.
     */
    private void requestListData(StringCallback callback, int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("shopId", mLongShopId + "");
        params.put("goodsId", mLongGoodsId + "");
        params.put("page", page + "");
        params.put("action", "");
        HgdApi.getRequestInstance().requestDataNew(callback, params, AppConstants.url_goods_evaluate_list, "normal");
    }

    /**
     * Expects a JSON object with a boolean success and, on success, an items array. DOWN replaces
     * the list and shows NODATA when items is null or empty; UP appends rows and moves mIntPage on
     * by one, or ends load-more on an empty page. With success false, a DOWN shows the network
     * error layout, an UP marks load-more failed, and the object goes to handleApiException.
     */
    private void parserListData(String response, MODE mode) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean isSuccess = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (isSuccess) {
                // The layout is hidden before the rows are checked, so an empty first page can
                // still switch it to NODATA below.
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                List<GoodsEvaluateDetailBean> items = gson.fromJson(jsonObject.getString("items"), new TypeToken<List<GoodsEvaluateDetailBean>>() {
                }.getType());
                if (mode == MODE.DOWN) {
                    // Set again here so the page count always matches the rows now shown after a
                    // reload.
                    mIntPage = 1;
                    mEvaluateGoodsAdapter.setNewData(items);
                    if (items == null || items.size() <= 0) {
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    }
                } else if (mode == MODE.UP) {
                    if (items != null && items.size() > 0) {
                        mIntPage += 1;
                        mEvaluateGoodsAdapter.addData(items);
                        mEvaluateGoodsAdapter.loadMoreComplete();
                    } else {
                        mEvaluateGoodsAdapter.loadMoreEnd();
                    }
                }
            } else {
                if (mode == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    mEvaluateGoodsAdapter.loadMoreFail();
                }
                CommonMethod.handleApiException(getMyActivity(), jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mode == MODE.DOWN) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                mEvaluateGoodsAdapter.loadMoreFail();
            }
        }
    }

    /**
     * Handles page 1 loads: both outcomes stop the list's refresh and load-more indicators first,
     * and a transport error shows the network error layout.
     */
    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (null != mRvMain) {
                mRvMain.stopRefreshAndLoadMore();
            }
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            if (null != mRvMain) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(response, MODE.DOWN);
        }
    };

    /**
     * Handles next-page loads: a transport error marks load-more failed and leaves the rows
     * already shown and mIntPage unchanged.
     */
    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (null != mRvMain) {
                mRvMain.stopRefreshAndLoadMore();
            }
            mEvaluateGoodsAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(String response, int id) {
            if (null != mRvMain) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(response, MODE.UP);
        }
    };

    @Override
    public void onDestroy() {
        // Drops any queued count message so none reaches the views after the page is destroyed.
        mHandlerSafe.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
