/*
 * Searches physical orders by text and shows the matches in a paged list, with close and delete
 * actions for each order. Typed text goes through afterTextChanged into OptionSearch, whose
 * listener calls requestData with downListener and page 1; the keyboard search action,
 * pull-to-refresh and retry taps do the same. Load-more calls requestData with upListener and the
 * next page. Both callbacks feed parseGoodsListData, which either replaces or extends the adapter
 * data and moves mIntPage. Close and delete each go through a confirmation dialog and a request,
 * then reload page 1 and post an EventBus string.
 */
package com.valratia.seller.ui.physical;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.NewCommonDialog;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.PhysicalOrderAdapter;
import com.valratia.seller.bean.PhysicalOrderTotalBean;
import com.valratia.seller.callback.PhysicalOrderCenterCallback;
import com.valratia.user.util.OptionSearch;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.ClearEditText;
import com.valratia.view.EmptyLayout;
import com.valratia.view.recyclerview.RecycleViewDivider;
import com.valratia.view.wrecycleview.WRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class PhysicalOrderSearchFragment extends BaseFragment implements View.OnClickListener,
        PhysicalOrderCenterCallback {
    private static final String TAG = "PhysicalOrderSearchFragment";

    private ClearEditText mEtSearch;
    private LinearLayout mLlMain;
    private WRecyclerView mRvMain;
    private EmptyLayout mEmptyLayout;
    private ImageView mIvBack;
    private OptionSearch mOptionSearch;
    /**
     * Current query, read by requestData for every page; the text watcher stores it trimmed,
     * initSearch stores it untrimmed.
     */
    private String mStrTitle;
    /**
     * Last page known to be loaded; load-more asks for mIntPage + 1 and only a non-empty UP
     * response advances it, so a failed or empty load-more leaves it unchanged.
     */
    private int mIntPage = 1;
    private PhysicalOrderAdapter physicalOrderAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent; the fragment framework attaches the returned view.
        return View.inflate(getActivity(), R.layout.fragment_physical_order_search, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applied here and again in onHiddenChanged, so the colour comes back when this fragment
        // is shown after being hidden.
        setStatusBar();
    }


    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The guard avoids a second register on the same instance, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Order matters: initData needs mRvMain and mEtSearch from initView, and initListener uses
        // the adapter that initData creates.
        initView(getView());
        initData();
        initListener();
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mEtSearch = view.findViewById(R.id.et_search_name);
        mLlMain = view.findViewById(R.id.ll_main);
        // The result area stays hidden until a non-empty query arrives.
        mLlMain.setVisibility(View.GONE);
        mEmptyLayout = view.findViewById(R.id.view_empty_layout);
        mRvMain = view.findViewById(R.id.rv_main);
        mRvMain.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));
        mRvMain.addItemDecoration(new RecycleViewDivider(
                getActivity(), LinearLayoutManager.VERTICAL, DensityUtils.dip2px(getActivity(), 9),
                Color.parseColor("#F6F6F6")));
    }

    private void initData() {
        // Given the current thread's looper, which is the main thread during onActivityCreated.
        mOptionSearch = new OptionSearch(Looper.myLooper());
        mOptionSearch.setListener(result -> {
            // A non-empty result shows the list in loading state and fetches page 1; an empty one
            // only hides the list, so the old rows stay in the adapter.
            if (!TextUtils.isEmpty(result)) {
                mLlMain.setVisibility(View.VISIBLE);
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                mIntPage = 1;
                requestData(downListener, mIntPage);
            } else {
                mLlMain.setVisibility(View.GONE);
            }
        });

        physicalOrderAdapter = new PhysicalOrderAdapter(getMyActivity(), this, null);
        physicalOrderAdapter.setCallBack(this);
        mRvMain.setAdapter(physicalOrderAdapter);
        // The no-argument Handler binds to the current thread's looper, so the keyboard call runs
        // on the main thread 200 ms later.
        new Handler().postDelayed(() -> CommonMethod.showSoftInputFromWindow(getMyActivity(), mEtSearch), 200);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mEtSearch.setOnEditorActionListener((v, actionId, event) -> {
            // The search key starts an explicit search with the untrimmed text; returning false
            // leaves the event unconsumed, so default action handling still runs.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                initSearch();
                if (getActivity() != null)
                    UIUtil.hideKeyboard(getActivity());
            }
            return false;
        });

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming turns whitespace-only input into an empty query, which hides the list
                // through the OptionSearch listener.
                mStrTitle = s.toString().trim();
                mOptionSearch.optionSearch(mStrTitle);
            }
        });

        mRvMain.setXRecyclerViewListener(new WRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                mIntPage = 1;
                requestData(downListener, mIntPage);
            }
        });
        // Requests the page after the last loaded one, e.g. with mIntPage 2 this asks for page 3,
        // and mIntPage moves to 3 only when that reply has rows.
        physicalOrderAdapter.setOnLoadMoreListener(() -> requestData(upListener, mIntPage + 1));

        // Tapping the empty or error layout retries from page 1.
        mEmptyLayout.setOnLayoutClickListener(v -> {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            mIntPage = 1;
            requestData(downListener, mIntPage);
        });

    }


    @Override
    public void onClick(View v) {
        // The back icon is the only view registered with this listener.
        if (v == mIvBack) {
            popBack(null);
        }
    }


    protected void initSearch() {
        mStrTitle = mEtSearch.getText().toString();
        if (!TextUtils.isEmpty(mStrTitle)) {
            mIntPage = 1;
            requestData(downListener, mIntPage);
        } else {
            // An empty query shows a prompt toast and sends no request.
            UIUtil.showToast(getActivity(), "请输入搜索内容！");
        }
    }


    private void requestData(final StringCallback scGoodsList, int page) {
        // Builds the list request: searchText is left out when the query is empty, status is
        // always ALL, and page is sent as text, e.g. query A1 and page 2 give searchText=A1,
        // status=ALL, page=2.
        Map<String, String> paramsMap = new HashMap<>();
        if (mStrTitle != null && !TextUtils.isEmpty(mStrTitle)) {
            paramsMap.put("searchText", mStrTitle);
        }
        paramsMap.put("status", "ALL");
        paramsMap.put("page", page + "");

        // The callback passed in decides whether the reply replaces or extends the list.
        HgdApi.getRequestInstance().requestDataNew(scGoodsList, paramsMap, AppConstants.physical_order_list, "normal");
    }

    /**
     * Callbacks for page-1 loads: an error shows the full-screen network error state, and a
     * response replaces the list.
     */
    private StringCallback downListener = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            if (mRvMain != null) {
                // Stops any running refresh or load-more indicator before the result is handled.
                mRvMain.stopRefreshAndLoadMore();
            }
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String result, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parseGoodsListData(result, BaseFragment.MODE.DOWN);

        }
    };

    /**
     * Callbacks for load-more: an error marks the adapter's load-more as failed and keeps the
     * rows, and a response appends.
     */
    private StringCallback upListener = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            physicalOrderAdapter.loadMoreFail();
        }

        @Override
        public void onResponse(String result, int id) {
            if (mRvMain != null) {
                mRvMain.stopRefreshAndLoadMore();
            }
            parseGoodsListData(result, BaseFragment.MODE.UP);
        }
    };

    /**
     * Expects a JSON object with a boolean success and, on success, items as a JSON array of
     * orders; mode picks replace (DOWN) or append (UP). A missing key or invalid JSON ends in the
     * catch and is shown the same way as a failed request.
     */
    protected void parseGoodsListData(String result, BaseFragment.MODE mode) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                // Hidden first, then switched to NODATA below if page 1 comes back empty.
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                List<PhysicalOrderTotalBean> orderBeans = gson.fromJson(jsonObject.getString("items"),
                        new TypeToken<List<PhysicalOrderTotalBean>>() {
                        }.getType());
                if (mode == BaseFragment.MODE.DOWN) {
                    // Reset so the next load-more asks for page 2.
                    mIntPage = 1;
                    physicalOrderAdapter.setNewData(orderBeans);
                    if (orderBeans == null || orderBeans.size() <= 0) {
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    }
                } else if (mode == BaseFragment.MODE.UP) {
                    // A non-empty page moves mIntPage up by one, e.g. from 1 to 2; an empty page
                    // ends paging through loadMoreEnd and leaves mIntPage as it was.
                    if (orderBeans != null && orderBeans.size() > 0) {
                        mIntPage = mIntPage + 1;
                        physicalOrderAdapter.addData(orderBeans);
                        physicalOrderAdapter.loadMoreComplete();
                    } else {
                        physicalOrderAdapter.loadMoreEnd();
                    }
                }
            } else {
                // Failure shows the error state for a page-1 load but only marks load-more as
                // failed for an append, keeping rows already shown.
                if (mode == BaseFragment.MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    physicalOrderAdapter.loadMoreFail();
                }
                // Receives the whole response after the view state has been set.
                CommonMethod.handleApiException(getMyActivity(), jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mode == BaseFragment.MODE.DOWN) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                physicalOrderAdapter.loadMoreFail();
            }
        }
    }

    @Override
    public void goToDetail(PhysicalOrderTotalBean order) {
        Bundle bundle = new Bundle();
        // Concatenation with an empty string turns the id into text for the bundle.
        bundle.putString("orderId", order.getOrderId() + "");
        openPage("physical_order_detail", bundle, true);
    }

    @Override
    public void closeOrder(String orderId) {
        String title = "确定关闭订单吗";
        // Operation code 1 selects close in showCommonDialog; delete uses 2.
        showCommonDialog(title, orderId, 1);
    }

    @Override
    public void delOrder(String orderNo) {
        String title = "确定删除订单吗";
        // The order number travels through the orderId parameter of showCommonDialog and is sent
        // as orderNo by handleOrderDel.
        showCommonDialog(title, orderNo, 2);
    }

    private void showCommonDialog(String title, String orderId, int orderOperate) {
        final NewCommonDialog newCommonDialog = new NewCommonDialog(getMyActivity(), title);
        newCommonDialog.setCancelable(true);
        newCommonDialog.setCanceledOnTouchOutside(true);
        newCommonDialog.show();
        // The callback is set after show; only result 1 runs the chosen operation, and any other
        // result or unknown operation code does nothing.
        newCommonDialog.setCallBack(result -> {
            if (result == 1) {
                switch (orderOperate) {
                    case 1:
                        handleOrderClose(orderId);
                        break;
                    case 2:
                        handleOrderDel(orderId);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Both paths hide the wait dialog that handleOrderClose showed, before anything else.
     */
    private StringCallback mScOrderClose = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("关闭订单失败");
        }

        @Override
        public void onResponse(String result, int id) {
            hideWaitDialog();
            parserOrderClose(result);
        }
    };

    private void handleOrderClose(String orderId) {
        showWaitDialog();
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        // Close is sent by orderId, while delete is sent by orderNo.
        HgdApi.getRequestInstance().requestDataNew(mScOrderClose, params, AppConstants.physical_order_close, "normal");
    }

    private void parserOrderClose(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            boolean success = jsonObject.getBoolean("success");
            if (success) {
                UIUtil.showToast("关闭订单成功");
                // On success the list reloads from page 1, then the string event tells other
                // subscribers an order was closed.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                mIntPage = 1;
                requestData(downListener, mIntPage);
                // This fragment's own String subscriber also receives this event and ignores it.
                EventBus.getDefault().post("CloseOrder");
            } else {
                // The server message is shown if present and non-empty; otherwise the generic
                // failure toast is used.
                String message = "";
                if (jsonObject.has("message")) {
                    message = jsonObject.getString("message");
                }
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                } else {
                    UIUtil.showToast("关闭订单失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast("关闭订单失败");
        }
    }

    /**
     * Same shape as mScOrderClose: the wait dialog is hidden on both paths, then the reply is
     * parsed.
     */
    private StringCallback mScOrderDel = new StringCallback() {

        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("删除订单失败");
        }

        @Override
        public void onResponse(String result, int id) {
            hideWaitDialog();
            parserOrderDel(result);
        }
    };

    private void handleOrderDel(String orderNo) {
        // Hidden again by mScOrderDel on both error and response.
        showWaitDialog();
        Map<String, String> params = new HashMap<>();
        params.put("orderNo", orderNo);
        HgdApi.getRequestInstance().requestDataNew(mScOrderDel, params, AppConstants.physical_order_del, "normal");
    }

    private void parserOrderDel(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            boolean success = jsonObject.getBoolean("success");
            if (success) {
                UIUtil.showToast("删除订单成功");
                // On success the list reloads from page 1, then DelOrder is posted on the default
                // bus.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                mIntPage = 1;
                requestData(downListener, mIntPage);
                EventBus.getDefault().post("DelOrder");
            } else {
                // Same fallback as close: a non-empty server message wins over the generic toast.
                String message = "";
                if (jsonObject.has("message")) {
                    message = jsonObject.getString("message");
                }
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                } else {
                    UIUtil.showToast("删除订单失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast("删除订单失败");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onActivityCreated.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onMessageEvent(String message) {
    }
}
