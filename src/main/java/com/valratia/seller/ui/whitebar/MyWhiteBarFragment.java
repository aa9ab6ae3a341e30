/*
 * Shows a seller's paged list of white bar accounts and lets the seller open one account or start
 * a repayment. requestData posts a page number to the list endpoint. downListener handles
 * first-page loads and upListener handles load-more, and both hand the response to parserListData
 * with a MODE that decides whether the rows replace or extend the adapter's data. mIntPage is
 * shared by all of these paths: every first-page load resets it to 1, and only a load-more that
 * returns rows advances it. Tapping repay sends the rows that still owe money to a selection page,
 * and tapping a row sends that one bean to a detail page.
 */
package com.valratia.seller.ui.whitebar;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.SellerWhiteBarBean;
import com.valratia.seller.bean.WhiteBarListTotalBean;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;
import com.valratia.view.textview.AlignTextView;
import com.valratia.view.wrecycleview.WRecyclerView;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class MyWhiteBarFragment extends BaseFragment implements View.OnClickListener {

    private final static String TAG = "MyWhiteBarNewFragment";
    private ImageView mIvBack;
    private WRecyclerView mRvMain;
    private EmptyLayout mEmptyLayout;
    private SellerWhiteBarNewAdapter mSellerWhiteBarAdapter;
    /**
     * Last page shown. A load-more asks for mIntPage + 1 and does not change the field itself, so
     * a failed or empty load-more asks for the same page next time.
     */
    private int mIntPage = 1;
    /**
     * Header inflated on its own and added to the adapter, so the total count and the has/no
     * blocks scroll with the rows.
     */
    private View mHeadViewNotice;
    private TextView mTvNum;
    private LinearLayout mLlHasWhiteBar, mLlNoWhiteBar;
    private AlignTextView mATvNotice;
    private TextView mTvRepay;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.seller_fragment_white_bar_new, null);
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
    public void onActivityCreated(Bundle savedInstanceState) {
        // Order matters: initData uses mRvMain and mHeadViewNotice from initView, and initListener
        // registers the load-more listener on the adapter that initData creates.
        super.onActivityCreated(savedInstanceState);
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
    }

    private void initView(View view) {
        this.mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        this.mEmptyLayout = (EmptyLayout) view.findViewById(R.id.view_empty_layout);

        //添加头部的公告信息
        this.mHeadViewNotice = LayoutInflater.from(getActivity()).inflate(R.layout.layout_white_bar_notice, null);
        this.mTvNum = this.mHeadViewNotice.findViewById(R.id.tv_num);
        this.mLlNoWhiteBar = this.mHeadViewNotice.findViewById(R.id.ll_no_white_bar);
        this.mLlHasWhiteBar = this.mHeadViewNotice.findViewById(R.id.ll_has_white_bar);

        this.mRvMain = (WRecyclerView) view.findViewById(R.id.rv_main);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        this.mRvMain.setLayoutManager(layoutManager);
        this.mRvMain.setNestedScrollingEnabled(false);

        this.mTvRepay = (TextView) view.findViewById(R.id.tv_repay);
    }

    private void initData() {
        // Starts with no data; rows only arrive through parserListData.
        this.mSellerWhiteBarAdapter = new SellerWhiteBarNewAdapter(getMyActivity(), null);
        this.mSellerWhiteBarAdapter.addHeaderView(this.mHeadViewNotice);
        this.mRvMain.setAdapter(this.mSellerWhiteBarAdapter);

        // Handler.post queues the first load on this thread's looper, so it runs after
        // onActivityCreated has returned and initListener has registered the listeners.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                mIntPage = 1;
                requestData(downListener, mIntPage);
            }
        });
    }

    private void initListener() {
        this.mIvBack.setOnClickListener(this);
        this.mTvRepay.setOnClickListener(this);

        // Pull-to-refresh reloads page 1 through downListener, which replaces the list.
        this.mRvMain.setXRecyclerViewListener(new WRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                mIntPage = 1;
                requestData(downListener, mIntPage);
            }
        });

        this.mSellerWhiteBarAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // For example, with mIntPage at 1 this asks for page 2, and mIntPage becomes 2
                // only once that page returns rows.
                requestData(upListener, mIntPage + 1);
            }
        });

        // Tapping the error layout retries the first page from scratch.
        this.mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                mIntPage = 1;
                requestData(downListener, mIntPage);
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {// 返回按钮
            popBack(null);
        } else if (id == R.id.tv_repay) {//白条还款

            Bundle bundle = new Bundle();

            // Only rows with shouldRepay above 0 are forwarded. For example, rows owing 0, 50 and
            // 12 give a JSON array of the last two under "Data".
            List<SellerWhiteBarBean> listData = this.mSellerWhiteBarAdapter.getData();
            List<SellerWhiteBarBean> listTemp = new ArrayList<>();
            if (listData != null && listData.size() > 0) {
                for (SellerWhiteBarBean sellerWhiteBarBean : listData) {
                    if (sellerWhiteBarBean.getShouldRepay() > 0) {
                        listTemp.add(sellerWhiteBarBean);
                    }
                }

                if (listTemp.size() > 0) {
                    bundle.putString("Data", new Gson().toJson(listTemp));
                    openPage("seller_white_bar_select", bundle, true);
                } else {
                    UIUtil.showToast("暂无白条需要还款");
                }
            } else {
                UIUtil.showToast("暂无白条需要还款");
            }

        }
    }

    /**
     * The page goes as a string. The callback passed in, not this method, decides whether the
     * result replaces or extends the list.
     */
    private void requestData(StringCallback stringCallback, int page) {
        Map map = new HashMap();
        map.put("page", page + "");
        HgdApi.getRequestInstance().requestDataNew(stringCallback, map, "/api/v4/whiteBar/shop/list", "normal");
    }

    /**
     * First-page callback. Unlike upListener, a failure here covers the screen with the error
     * layout.
     */
    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // Stops both the refresh and the load-more indicators before the result is handled.
            if (MyWhiteBarFragment.this.mRvMain != null) {
                MyWhiteBarFragment.this.mRvMain.stopRefreshAndLoadMore();
            }
            MyWhiteBarFragment.this.mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            if (MyWhiteBarFragment.this.mRvMain != null) {
                MyWhiteBarFragment.this.mRvMain.stopRefreshAndLoadMore();
            }
            MyWhiteBarFragment.this.parserListData(response, MODE.DOWN);
        }
    };

    /**
     * Load-more callback. A failure only marks the adapter's footer as failed, so rows already
     * shown stay.
     */
    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (MyWhiteBarFragment.this.mRvMain != null) {
                MyWhiteBarFragment.this.mRvMain.stopRefreshAndLoadMore();
            }
            MyWhiteBarFragment.this.mSellerWhiteBarAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(String response, int id) {
            if (MyWhiteBarFragment.this.mRvMain != null) {
                MyWhiteBarFragment.this.mRvMain.stopRefreshAndLoadMore();
            }
            MyWhiteBarFragment.this.parserListData(response, MODE.UP);
        }
    };

    /**
     * Reads "success" first. On true, Gson maps the whole response to WhiteBarListTotalBean for
     * items and total. DOWN replaces the rows and UP appends them. A false "success" or any
     * exception, such as malformed JSON, ends in the same error state as a network failure: the
     * error layout for DOWN, a failed footer for UP.
     */
    private void parserListData(String response, MODE mode) {
        try {
            JSONObject object = new JSONObject(response);
            boolean boolSuccess = object.getBoolean("success");
            Gson gson = new Gson();
            if (boolSuccess) {
                // Hidden before binding, so even an empty result shows the header with its no-bar
                // block.
                this.mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                WhiteBarListTotalBean bean = gson.fromJson(response, WhiteBarListTotalBean.class);
                List<SellerWhiteBarBean> list = bean.getItems();
                Integer total = bean.getTotal();
                // With no total in the response, the header keeps its previous count.
                if (total != null) {
                    this.mTvNum.setText(total + "");
                }

                if (mode == MODE.DOWN) {
                    // A successful first-page load makes page 1 the current page again.
                    this.mIntPage = 1;
                    if (list != null && list.size() > 0) {
                        mLlHasWhiteBar.setVisibility(View.VISIBLE);
                        mLlNoWhiteBar.setVisibility(View.GONE);
                        this.mSellerWhiteBarAdapter.setNewData(list);

                        mTvRepay.setVisibility(View.VISIBLE);
                    } else {
                        mLlHasWhiteBar.setVisibility(View.GONE);
                        mLlNoWhiteBar.setVisibility(View.VISIBLE);
                        // An empty list rather than null clears old rows and keeps the header. The
                        // repay button is hidden because there is nothing to repay.
                        this.mSellerWhiteBarAdapter.setNewData(getEmptyData());

                        mTvRepay.setVisibility(View.GONE);
                    }
                } else if (mode == MODE.UP) {
                    // An empty page counts as the end of the list: loadMoreEnd is called and
                    // mIntPage stays unchanged.
                    if (list != null && list.size() > 0) {
                        this.mIntPage++;
                        this.mSellerWhiteBarAdapter.addData(list);
                        this.mSellerWhiteBarAdapter.loadMoreComplete();
                    } else {
                        this.mSellerWhiteBarAdapter.loadMoreEnd();
                    }
                }
            } else {
                if (mode == MODE.DOWN) {
                    this.mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    this.mSellerWhiteBarAdapter.loadMoreFail();
                }
                CommonMethod.handleApiException(getActivity(), object, "暂无更多数据");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mode == MODE.DOWN) {
                this.mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                this.mSellerWhiteBarAdapter.loadMoreFail();
            }
        }
    }

    /**
     * Returns a new empty list on each call.
     */
    private List<SellerWhiteBarBean> getEmptyData() {
        List<SellerWhiteBarBean> list = new ArrayList<>();
        return list;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible again, it reapplies the status bar and reloads
        // page 1, so the count and rows are refetched.
        if (!hidden) {
            setStatusBar();
            this.mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            this.mIntPage = 1;
            requestData(downListener, 1);
        }
    }

    /**
     * Inner, non-static class, so row clicks can call the fragment's openPage.
     */
    public class SellerWhiteBarNewAdapter extends BaseQuickAdapter<SellerWhiteBarBean, BaseViewHolder> {

        public SellerWhiteBarNewAdapter(Context context, List<SellerWhiteBarBean> dataList) {
            super(R.layout.seller_item_white_bar, dataList);
        }

        @Override
        public void convert(BaseViewHolder helper, SellerWhiteBarBean itemBean) {
            helper.setText(R.id.tv_name, "" + itemBean.getName());
            helper.setText(R.id.tv_total_amount, "" + Arith.subZeroAndDot("" + itemBean.getMoney()));
            String repayState = itemBean.getRepayState();
            // The match ignores case. In WAITCONFIRM the available amount shows 0 instead of the
            // balance.
            if (repayState.equalsIgnoreCase("WAITCONFIRM")) {
                helper.setText(R.id.tv_amount_available, "0");
            } else {
                helper.setText(R.id.tv_amount_available, "" + Arith.subZeroAndDot("" + itemBean.getBalance()));
            }
            // The listener is set again on every bind, so a recycled view opens the bean it
            // currently shows.
            myViewClick(helper, itemBean);
        }

        public void myViewClick(BaseViewHolder helper, SellerWhiteBarBean itemBean) {
            helper.setOnClickListener(R.id.ll_main, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    // The whole bean goes as a Serializable under "Data".
                    bundle.putSerializable("Data", itemBean);
                    openPage("seller_white_bar_detail", bundle, true);
                }
            });
        }
    }
}
