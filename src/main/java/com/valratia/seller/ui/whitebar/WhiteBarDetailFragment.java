/*
 * Shows one seller white-bar credit entry, passed in the arguments under "Data", with a header of
 * its amounts and a paged list of its bill orders from "/api/v4/whiteBar/orderList".
 * onActivityCreated runs four setup steps in order: read the bean, find the views, fill the header
 * and send the first request, then attach the listeners. First-page loads use downListener and
 * next-page loads use upListener, and both pass the response to parserListData, which replaces or
 * appends rows and keeps mIntPage. Tapping repay sends the bean as JSON to a selection page, and
 * tapping a row opens that bill's detail page.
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

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.core.app.BaseFragment;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.SellerWhiteBarBean;
import com.valratia.seller.bean.SellerWhiteBarBillBean;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.MethodsCompat;
import com.valratia.utils.MyTimeZoneUtil;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;
import com.valratia.view.wrecycleview.WRecyclerView;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class WhiteBarDetailFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "WhiteBarDetailFragment";
    private ImageView mIvBack;
    private WRecyclerView mRvMain;
    private SellerWhiteBarBillAdapter mSellerWhiteBarBillAdapter;
    private View mHeadViewNotice;
    private TextView mTvName;
    private TextView mTvTotalAmount;
    private TextView mTvAvailableAmount;
    private TextView mTvBillDate;
    private TextView mTvRepayAmount;
    private TextView mTvRepay;
    /**
     * Last page shown in the list. It is set to 1 for a refresh or retry, and load-more only
     * raises it after a page returns at least one item.
     */
    private int mIntPage;
    private EmptyLayout mEmptyLayout;
    /**
     * Read by requestData for the "id" parameter and by initListener to choose the repay button's
     * state.
     */
    private SellerWhiteBarBean mSellerWhiteBarBean;
    /**
     * Lives in the header view, not the fragment layout. It is shown only when the first page
     * comes back with no bills.
     */
    private LinearLayout mLlNoBill;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. The returned view is what the fragment manager attaches to
        // the container.
        View view = inflater.inflate(R.layout.seller_fragment_white_bar_detail_new, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applied again in onHiddenChanged, because a fragment that is hidden and then shown does
        // not run onViewCreated again.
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
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: the bean must be read before initData fills the header, the views
        // must be found before they are filled, and initData creates the adapter that initListener
        // attaches the load-more listener to.
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    private void initBundleData() {
        Bundle b = getArguments();
        if (b != null) {
            mSellerWhiteBarBean = (SellerWhiteBarBean) b.getSerializable("Data");
        }
    }

    private void initView(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.view_empty_layout);
        // The header is inflated on its own, and its text views are looked up on it. initData adds
        // it to the adapter so it scrolls with the bill rows.
        mHeadViewNotice = LayoutInflater.from(getActivity()).inflate(R.layout.layout_white_bar_detail, null);
        mTvName = (TextView) mHeadViewNotice.findViewById(R.id.tv_name);
        mTvTotalAmount = (TextView) mHeadViewNotice.findViewById(R.id.tv_total_amount);
        mTvAvailableAmount = (TextView) mHeadViewNotice.findViewById(R.id.tv_available_amount);
        mTvBillDate = (TextView) mHeadViewNotice.findViewById(R.id.tv_bill_date);
        mTvRepayAmount = (TextView) mHeadViewNotice.findViewById(R.id.tv_repay_amount);
        mTvRepay = (TextView) mHeadViewNotice.findViewById(R.id.tv_repay);
        mLlNoBill = (LinearLayout) mHeadViewNotice.findViewById(R.id.ll_no_bill);
        mRvMain = (WRecyclerView) view.findViewById(R.id.rv_main);
        mRvMain.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRvMain.setNestedScrollingEnabled(false);
    }

    private void initData() {

        if (mSellerWhiteBarBean != null) {
            mTvName.setText(mSellerWhiteBarBean.getName() + "");
            mTvTotalAmount.setText(CommonMethod.keepDouble(mSellerWhiteBarBean.getMoney()) + "");
            // A bill awaiting repayment confirmation shows no available amount
            if (mSellerWhiteBarBean.getRepayState().equalsIgnoreCase("WAITCONFIRM")) {
                mTvAvailableAmount.setText("0.00");
            } else {
                mTvAvailableAmount.setText(CommonMethod.keepDouble(mSellerWhiteBarBean.getBalance()) + "");
            }
            // The bill period is shown as two formatted times joined by " - ".
            mTvBillDate.setText(MyTimeZoneUtil.getPointTime(mSellerWhiteBarBean.getStartTime()) + " - " + MyTimeZoneUtil.getPointTime(mSellerWhiteBarBean.getEndTime()));
            mTvRepayAmount.setText(CommonMethod.keepDouble(mSellerWhiteBarBean.getShouldRepay()) + "");
        }
        // The adapter starts with null data. Rows arrive only through setNewData or addData in
        // parserListData.
        mSellerWhiteBarBillAdapter = new SellerWhiteBarBillAdapter(getMyActivity(), null);
        mSellerWhiteBarBillAdapter.addHeaderView(mHeadViewNotice);
        mRvMain.setAdapter(mSellerWhiteBarBillAdapter);
        Handler mHandler = new Handler();
        // The first request is posted to the handler, so it runs after this setup pass returns. It
        // shows the loading state and asks for page 1 through downListener.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                mIntPage = 1;
                requestData(downListener, mIntPage);
            }
        });
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvRepay.setOnClickListener(this);
        // Repay button is disabled when nothing is owed
        if (Arith.compareTo(mSellerWhiteBarBean.getShouldRepay(), 0d) <= 0) {
            // A zero or negative amount owed gets the inactive border and text colour.
            MethodsCompat.setBackgroundOfVersion(mTvRepay, CommonMethod.setSleekRectShape(getMyActivity(), Color.parseColor("#FFFFFF"), 5, 1, Color.parseColor("#ff9e9e9e")));
            mTvRepay.setTextColor(Color.parseColor("#ff9e9e9e"));
            // This must come after setOnClickListener above, because setting a click listener
            // makes the view clickable again.
            mTvRepay.setClickable(false);
        } else {
            MethodsCompat.setBackgroundOfVersion(mTvRepay, CommonMethod.setSleekRectShape(getMyActivity(), Color.parseColor("#FFFFFF"), 5, 1, Color.parseColor("#ED6C00")));
            mTvRepay.setTextColor(Color.parseColor("#ED6C00"));
            mTvRepay.setClickable(true);
        }

        // Pull-to-refresh reloads from page 1 and replaces the list.
        mRvMain.setXRecyclerViewListener(new WRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                mIntPage = 1;
                requestData(downListener, mIntPage);
            }
        });

        mSellerWhiteBarBillAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the page after the last one shown. A failed or empty load leaves
                // mIntPage unchanged, so the next attempt asks for the same page.
                requestData(upListener, mIntPage + 1);
            }
        });

        // Tapping the empty or error layout retries the first page and shows the loading state
        // again.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                mIntPage = 1;
                requestData(downListener, mIntPage);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.tv_repay:
                Bundle data = new Bundle();
                Gson gson = new Gson();
                List<SellerWhiteBarBean> sellerWhiteBarBeanList = new ArrayList<>();
                sellerWhiteBarBeanList.add(mSellerWhiteBarBean);
                // The bean is wrapped in a one-element list and sent as a Gson JSON array string
                // under "Data", not as a Serializable. The receiving page must parse it as a list.
                data.putString("Data", gson.toJson(sellerWhiteBarBeanList));
                openPage("seller_white_bar_select", data, false);
                break;
        }
    }

    /**
     * The parameter hides the field of the same name, so this method never changes the stored
     * page. The callback passed in decides whether the result replaces or extends the list.
     */
    private void requestData(final StringCallback callback, int mIntPage) {
        Map<String, String> params = new HashMap<>();
        params.put("id", mSellerWhiteBarBean.getId() + "");
        params.put("page", mIntPage + "");
        HgdApi.getRequestInstance().requestDataNew(callback, params, "/api/v4/whiteBar/orderList", "normal");
    }

    /**
     * Handles first-page loads. A failed call covers the screen with the network error layout.
     */
    private StringCallback downListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // Stops the refresh indicator before the result is handled, whether it succeeds or
            // fails.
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
     * Handles next-page loads. A failed call only marks load-more as failed and keeps the rows
     * already shown.
     */
    private StringCallback upListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            mSellerWhiteBarBillAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(String response, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parserListData(response, MODE.UP);
        }
    };

    /**
     * Expects JSON with a boolean "success" and an "items" array. Example: a refresh returning 3
     * bills sets mIntPage to 1 and shows them. A load-more of page 2 returning 2 bills sets
     * mIntPage to 2 and appends them. Page 3 returning [] calls loadMoreEnd and leaves mIntPage at
     * 2.
     */
    private void parserListData(String content, MODE mode) {
        try {
            JSONObject object = new JSONObject(content);
            // A missing or non-boolean "success" throws, and the catch below handles it by mode.
            boolean success = object.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                // Hidden on any success, even an empty one, because the header's no-bill panel
                // shows that case instead.
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                List<SellerWhiteBarBillBean> sellerWhiteBarBillBeanList = gson.fromJson(
                        object.getString("items"), new TypeToken<List<SellerWhiteBarBillBean>>() {
                        }.getType());
                if (mode == MODE.DOWN) {
                    mIntPage = 1;
                    if (sellerWhiteBarBillBeanList != null && sellerWhiteBarBillBeanList.size() > 0) {
                        mLlNoBill.setVisibility(View.GONE);
                        mSellerWhiteBarBillAdapter.setNewData(sellerWhiteBarBillBeanList);
                    } else {
                        mLlNoBill.setVisibility(View.VISIBLE);
                        // A new empty list clears any old rows but keeps the header with its
                        // no-bill panel visible.
                        mSellerWhiteBarBillAdapter.setNewData(getEmptyData());
                    }
                } else if (mode == MODE.UP) {
                    if (sellerWhiteBarBillBeanList != null && sellerWhiteBarBillBeanList.size() > 0) {
                        mIntPage++;
                        mSellerWhiteBarBillAdapter.addData(sellerWhiteBarBillBeanList);
                        mSellerWhiteBarBillAdapter.loadMoreComplete();
                    } else {
                        mSellerWhiteBarBillAdapter.loadMoreEnd();
                    }
                }
            } else {
                if (mode == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    mSellerWhiteBarBillAdapter.loadMoreFail();
                }
                // The list state is set first, and then the error is passed on with a fallback
                // message.
                CommonMethod.handleApiException(getActivity(), object, "暂无更多数据");
            }
        } catch (Exception e) {
            // Bad JSON or a Gson mapping error is handled like a failed request: a full error
            // layout on first-page loads, and load-more failure otherwise.
            e.printStackTrace();
            if (mode == MODE.DOWN) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                mSellerWhiteBarBillAdapter.loadMoreFail();
            }
        }
    }

    /**
     * An inner, non-static class, so a row click can call the fragment's openPage.
     */
    public class SellerWhiteBarBillAdapter extends BaseQuickAdapter<SellerWhiteBarBillBean, BaseViewHolder> {

        private static final String TAG = "SellerWhiteBarBillAdapter";

        public SellerWhiteBarBillAdapter(Context context, List<SellerWhiteBarBillBean> _data) {
            super(R.layout.seller_item_white_bar_bill, _data);
        }

        @Override
        public void convert(BaseViewHolder baseHolder, final SellerWhiteBarBillBean itemBean) {
            baseHolder.setText(R.id.tv_name, itemBean.getGoodsName() + "");
            // Each payment is shown with a leading minus sign, as money spent.
            baseHolder.setText(R.id.tv_amount, "-" + Arith.doubleToString(itemBean.getPayMoney()));
            baseHolder.setText(R.id.tv_time, MyTimeZoneUtil.getTimeDetail(itemBean.getMakeOrderTime(), "yyyy.MM.dd HH:mm") + "");
            // The listener is set again on every bind, so a recycled holder opens the item it
            // currently shows.
            myViewClick(baseHolder, itemBean);
        }

        public void myViewClick(BaseViewHolder mHolder, final SellerWhiteBarBillBean itemBean) {
            mHolder.setOnClickListener(R.id.ll_main, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle data = new Bundle();
                    data.putSerializable("Data", itemBean);
                    // Unlike the repay path, the bill is passed as a Serializable under "Data".
                    openPage("seller_white_bar_bill_detail", data, false);
                }
            });
        }
    }

    /**
     * Returns a new empty list each call, so setNewData receives a list that no other code holds.
     */
    private List<SellerWhiteBarBillBean> getEmptyData() {
        return new ArrayList<>();
    }

}
