/*
 * Shows a paged list of bargain goods. requestData posts a page number to getListUrl(), and one of
 * two callbacks feeds parserListData: downListener handles page 1 (first load, pull-to-refresh,
 * retry, refreshAndJump) and upListener handles the next page from the adapter's load-more.
 * mIntPage is the shared state; it is set to 1 before every first-page request and rises only
 * after a next page comes back non-empty. Tapping a row calls goToDetail, which opens either the
 * goods page or the bargain page. Subclasses change the title, list address and detail type
 * through the three protected hooks.
 */
package com.valratia.user.ui.cut;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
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
import com.valratia.user.bean.CutAreaGoodsBean;
import com.valratia.user.callback.CutAreaGoodsCallback;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;
import com.valratia.view.wrecycleview.WRecyclerView;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 砍价专区：正在进行的砍价商品，下拉刷新，上拉加载更多
 */
public class CutAreaFragment extends BaseFragment implements View.OnClickListener, CutAreaGoodsCallback {
    private static final String TAG = "CutAreaFragment";

    private ImageView mIvBack;
    private TextView mTvTitle;
    private EmptyLayout mEmptyLayout;
    private WRecyclerView mRvMain;
    private CutAreaAdapter mCutAreaAdapter;

    /**
     * Last page loaded into the list; load-more asks for mIntPage + 1. Example: after page 1 it is
     * 1, a non-empty page 2 makes it 2, and an empty page 3 leaves it at 2.
     */
    private int mIntPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cut_area, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: initData uses the views found by initView, and initListener attaches
        // load-more to the adapter created in initData.
        initView(getView());
        initData();
        initListener();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reapplied each time the page is shown again, because onViewCreated runs only once per
        // view.
        if (!hidden) {
            setStatusBar();
        }
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mTvTitle = view.findViewById(R.id.tv_title);
        mEmptyLayout = view.findViewById(R.id.view_empty_layout);
        mRvMain = view.findViewById(R.id.rv_main);
        mRvMain.setLayoutManager(new LinearLayoutManager(getMyActivity()));
    }

    private void initData() {
        mTvTitle.setText(getTitle());
        mCutAreaAdapter = new CutAreaAdapter(getMyActivity(), null);
        mRvMain.setAdapter(mCutAreaAdapter);
        // The loading screen covers the list until the first answer hides it or replaces it with
        // the error or no-data screen.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        requestData(downListener, mIntPage = 1);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        // Tapping the error or no-data screen brings the loading screen back and retries page 1.
        mEmptyLayout.setOnLayoutClickListener(view -> {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestData(downListener, mIntPage = 1);
        });
        // Pull-to-refresh goes through downListener, which ends the refresh indicator whether the
        // request succeeds or fails.
        mRvMain.setXRecyclerViewListener(() -> requestData(downListener, mIntPage = 1));
        // 加载成功后页码才加一，失败时再次请求同一页
        mCutAreaAdapter.setOnLoadMoreListener(() -> requestData(upListener, mIntPage + 1));
    }

    /**
     * 页面标题
     */
    protected String getTitle() {
        return "砍价专区";
    }

    /**
     * 列表接口
     */
    protected String getListUrl() {
        return AppConstants.url_cut_area_list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
        }
    }

    /**
     * The page number is sent as a string; getListUrl() lets MineCutFragment reuse this request
     * with its own list address.
     */
    private void requestData(StringCallback listener, int page) {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("page", "" + page);
        HgdApi.getRequestInstance().requestDataNew(listener, paramsMap, getListUrl(), "normal");
    }

    private StringCallback downListener = new StringCallback() {
        @Override
        public void onResponse(String response, int id) {
            // The indicator is stopped before parsing, so it closes even when the answer fails to
            // parse.
            if (mRvMain != null) mRvMain.stopRefreshAndLoadMore();
            parserListData(response, MODE.DOWN);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            if (mRvMain != null) mRvMain.stopRefreshAndLoadMore();
            // A failed first page shows the network error screen, and tapping that screen retries.
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    };

    private StringCallback upListener = new StringCallback() {
        @Override
        public void onResponse(String response, int id) {
            // Next-page answers leave the refresh indicator alone; the adapter's load-more footer
            // is settled inside parserListData.
            parserListData(response, MODE.UP);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            mCutAreaAdapter.loadMoreFail();
        }
    };

    /**
     * Expects a JSON object with a boolean success and, when it is true, an items array. Bad JSON
     * or a missing key throws into the catch, which fails the same way as success false but
     * without the server's message.
     */
    private void parserListData(String response, MODE mode) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getBoolean("success")) {
                // Hidden first, so that an empty first page can switch it back to NODATA below.
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                List<CutAreaGoodsBean> itemsList = new Gson().fromJson(jsonObject.getString("items"), new TypeToken<List<CutAreaGoodsBean>>() {
                }.getType());
                if (mode == MODE.DOWN) {  // 下拉刷新
                    // setNewData replaces everything loaded so far, so a refresh after several
                    // pages starts over at page 1.
                    mIntPage = 1;
                    mCutAreaAdapter.setNewData(itemsList);
                    if (itemsList == null || itemsList.size() == 0) {
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    }
                } else { //上拉加载
                    if (itemsList != null && itemsList.size() > 0) {
                        mIntPage++;
                        mCutAreaAdapter.addData(itemsList);
                        mCutAreaAdapter.loadMoreComplete();
                    } else {
                        // An empty next page ends load-more and leaves mIntPage unchanged.
                        mCutAreaAdapter.loadMoreEnd();
                    }
                }
            } else {
                if (mode == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    mCutAreaAdapter.loadMoreFail();
                }
                // The fallback text is passed along with the answer object for handleApiException
                // to report.
                CommonMethod.handleApiException(getActivity(), jsonObject, "获取砍价商品失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mode == MODE.DOWN) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                mCutAreaAdapter.loadMoreFail();
            }
        }
    }

    /**
     * 活动结束（4）看商品详情，否则进砍价详情
     */
    @Override
    public void goToDetail(int i) {
        CutAreaGoodsBean bean = mCutAreaAdapter.getItem(i);
        if (bean.getCustomerActivityStatus() != null && bean.getCustomerActivityStatus() == 4) {
            Bundle bundle = new Bundle();
            // Keys are added only when present, so goods_detail gets no goodsId or shopId entry
            // rather than one for a null value; a null status counts as not ended.
            if (bean.getGoodsId() != null) {
                bundle.putLong("goodsId", bean.getGoodsId());
            }
            if (bean.getShopId() != null) {
                bundle.putLong("shopId", bean.getShopId());
            }
            openPage("goods_detail", bundle, true);
        } else {
            Bundle bundle = new Bundle();
            bundle.putLong("cutActivityId", bean.getId());
            // detailType comes from getDetailType(), so the same tap opens the bargain page as
            // type 1 here and type 2 from MineCutFragment.
            bundle.putInt("detailType", getDetailType());
            openPage("cut_goods_detail", bundle, true);
        }
    }

    /**
     * 砍价详情类型：1 未参与
     */
    protected int getDetailType() {
        return 1;
    }

    @Override
    public void refreshAndJump(int position) {
        // The position argument is not used: every call reloads page 1 behind the loading screen.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        requestData(downListener, mIntPage = 1);
    }

    /**
     * 砍价商品
     */
    public class CutAreaAdapter extends BaseQuickAdapter<CutAreaGoodsBean, BaseViewHolder> {
        public CutAreaAdapter(Context context, List<CutAreaGoodsBean> data) {
            // Rows use item_cut_area_goods; initData starts the adapter with null data until the
            // first page arrives.
            super(R.layout.item_cut_area_goods, data);
        }

        @Override
        public void convert(BaseViewHolder helper, CutAreaGoodsBean item) {
            helper.setSimpleDraweeViewByUrl(R.id.iv_goods, item.getPicUrl());
            helper.setText(R.id.tv_goods_name, "" + item.getGoodsName());
            // A null price gives an empty text instead of a label; the current-price line is
            // hidden outright when there is no current price.
            helper.setText(R.id.tv_price, item.getPrice() == null ? "" : "原价 ¥" + Arith.doubleToString(item.getPrice()));
            helper.setText(R.id.tv_lowest_price, item.getLowestPrice() == null ? "" : "底价 ¥" + Arith.doubleToString(item.getLowestPrice()));
            helper.setVisible(R.id.tv_current_price, item.getCurrentPrice() != null);
            helper.setText(R.id.tv_current_price, item.getCurrentPrice() == null ? "" : "已砍到 ¥" + Arith.doubleToString(item.getCurrentPrice()));
            // The row index is found with indexOf at tap time, not captured at bind time, so it
            // matches the list as it is then; goToDetail reads the bean back by that index.
            helper.setOnClickListener(R.id.ll_main, v -> goToDetail(getData().indexOf(item)));
        }
    }
}
