/*
 * Drives a search screen over the user's full order list, shown beside a panel of stored
 * search-history keywords. Typed text goes to an OptionSearch helper, whose listener either
 * requests page 1 of matching orders or reloads the history. Order pages arrive through
 * downListener (replace the list) or upListener (append), and both feed parserListData, which
 * keeps mDataArrayList and mIntPage in step. OrderAllAdapter reports row actions by list position;
 * cancel, delete and confirm-receipt each post a request, and on success reload page 1. The views
 * must be bound before adapters are made, and adapters before listeners are attached.
 */
package com.valratia.user.ui.order;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.core.app.AppContext;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.NewCommonDialog;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.adapters.GoodsSearchHistoryAdapter;
import com.valratia.user.adapters.OrderAllAdapter;
import com.valratia.user.bean.OrderCenterListBean;
import com.valratia.user.callback.OrderCenterCallback;
import com.valratia.user.db.orm.GoodsSearchHistoryBean;
import com.valratia.user.db.orm.GoodsSearchHistoryTotalBean;
import com.valratia.user.dialog.CancelReasonDialog;
import com.valratia.user.util.BackTagConfig;
import com.valratia.user.util.OptionSearch;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.ClearEditText;
import com.valratia.view.EmptyLayout;
import com.valratia.view.RecyclerRefreshLayout;
import com.valratia.view.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 全部订单搜索
 */
public class OrderSearchFragment extends BaseFragment implements OrderCenterCallback,
        View.OnClickListener {

    /**
     * Log tag, used only by goToDetail.
     */
    private final static String TAG = "OrderSearchFragment";


    //返回按钮
    private ImageView mIvBack;
    private ClearEditText mEtSearch;  //搜索输入框
    /**
     * Pull-to-refresh container whose refresh and load-more events drive the paged order requests.
     */
    private RecyclerRefreshLayout mSrlMain;

    private RecyclerView mRvMain;
    private OrderAllAdapter mOrderAllAdapter;
    /**
     * Overlay for the order list's state; tapping it while showing an error reloads page 1.
     */
    private EmptyLayout mEmptyLayout;

    /**
     * History panel: visible while the search box is empty and hidden once there is text or a
     * history row is picked.
     */
    private LinearLayout mLlHistorySearch;
    private RecyclerView mRvSearchRecord;
    //仅仅是列表为空时界面显示
    private EmptyLayout mEmptyLayoutSearchRecord;
    private TextView mTvClearSearch;

    /**
     * Every order row loaded so far across pages; the adapter gets this same list, so adapter
     * positions index straight into it in the action callbacks below.
     */
    private List<OrderCenterListBean> mDataArrayList = new ArrayList<>();

    //页码
    private int mIntPage = 1;

    private GoodsSearchHistoryAdapter mGoodsSearchHistoryAdapter;

    /**
     * Keyword sent as the "name" parameter; set by the text watcher (trimmed), by initSearch
     * (untrimmed), by the OptionSearch listener and by history taps.
     */
    private String mStrSearchName;  //搜索名称
    /**
     * Latest history list from the server; cleared in place when the history is wiped.
     */
    private List<GoodsSearchHistoryBean> mListGoodsSearchHistoryBean = new ArrayList<>();

    /**
     * Receives every text change and hands a keyword back to the listener set in initListener.
     */
    private OptionSearch mOptionSearch;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; onActivityCreated reads the same view back through getView().
        View view = inflater.inflate(R.layout.fragment_order_search, null);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Status bar is set to white with the dark style each time the view is created.
        setStatusBar();
    }

    private void setStatusBar() {
        //设置状态栏
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }


    //切换的时候会回调
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Reapplies the status bar style whenever the fragment is shown again after being
            // hidden.
            setStatusBar();
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The view inflated in onCreateView; the three init steps below depend on each other in
        // this order, since initData needs the bound RecyclerViews and initListener needs the
        // adapters and OptionSearch that initData creates.
        View view = getView();

        initView(view);
        initData();
        initListener();
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);

        mEtSearch = view.findViewById(R.id.et_search_name);
        mSrlMain = view.findViewById(R.id.sv_main);
        mRvMain = view.findViewById(R.id.rv_main);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getMyActivity());
        mRvMain.setLayoutManager(linearLayoutManager);
        // Nested scrolling is turned off so the list scrolls inside the refresh layout rather than
        // on its own.
        mRvMain.setNestedScrollingEnabled(false);
        // Gives each order row a top gap; see MainItemDecoration.
        mRvMain.addItemDecoration(new MainItemDecoration(getMyActivity()));

        mEmptyLayout = view.findViewById(R.id.view_empty_layout);

        mLlHistorySearch = view.findViewById(R.id.ll_history_search);
        mRvSearchRecord = view.findViewById(R.id.rv_history_search);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRvSearchRecord.setLayoutManager(linearLayoutManager1);
        mEmptyLayoutSearchRecord = view.findViewById(R.id.fl_empty_history);
        mTvClearSearch = view.findViewById(R.id.tv_clear_history);
    }

    private void initData() {
        mOrderAllAdapter = new OrderAllAdapter(getMyActivity());
        mOrderAllAdapter.setCallback(this);
        mRvMain.setAdapter(mOrderAllAdapter);

        // History adapter starts with no data and is filled by parserSearchRecordData.
        mGoodsSearchHistoryAdapter = new GoodsSearchHistoryAdapter(getMyActivity(), null);
        mRvSearchRecord.setAdapter(mGoodsSearchHistoryAdapter);

        // Bound to the looper of the current thread, which here is the main thread running the
        // fragment lifecycle.
        mOptionSearch = new OptionSearch(Looper.myLooper());

        //请求搜索历史纪律
        requestSearchRecord();

        // A Handler with no looper argument posts to the current thread; after 500 ms it asks for
        // the soft keyboard on the search box.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //设置焦点具备输入文字的能力
                CommonMethod.showSoftInputFromWindow(getMyActivity(), mEtSearch);
            }
        }, 500);
    }

    /**
     * 初始化监听器:
     * 点击编辑框的后退按钮可关闭搜索页面
     */
    private void initListener() {
        mIvBack.setOnClickListener(this);

        mTvClearSearch.setOnClickListener(this);

        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows loading, then retries from page 1 through the replacing callback.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                mIntPage = 1;
                //下拉刷新
                requestData(downListener, mIntPage);
            }
        });

        mSrlMain.setSuperRefreshLayoutListener(new RecyclerRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
                mIntPage = 1;
                //下拉刷新
                requestData(downListener, mIntPage);
            }

            @Override
            public void onLoadMore() {
                //上拉加载
                requestData(upListener, mIntPage + 1);
            }
        });

        mOptionSearch.setListener(new OptionSearch.IFinishListener() {
            @Override
            public void getKeyword(String keyword) {
                // Non-empty keyword resets paging and searches; an empty one reloads history,
                // matching the panel the text watcher has just shown.
                if (!TextUtils.isEmpty(keyword)) {

                    mIntPage = 1;
                    mStrSearchName = keyword;
                    //输入不为空,动态搜索
                    requestData(downListener, mIntPage);
                } else {
                    //编辑框内容为空,显示搜索历史记录
                    requestSearchRecord();
                }
            }
        });

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search; returning false leaves the
                // event unconsumed, so default IME handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    initSearch();
                    if (getMyActivity() != null) {
                        UIUtil.hideKeyboard(getMyActivity());
                    }
                }
                return false;
            }
        });

        //监听编辑框的输入情况
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed so that text of only spaces counts as empty and brings the history panel
                // back.
                mStrSearchName = s.toString().trim();
                if (TextUtils.isEmpty(mStrSearchName)) {
                    //编辑框内容为空,显示搜索历史记录
                    mLlHistorySearch.setVisibility(View.VISIBLE);
                    //让编辑框失去焦点
                    mEtSearch.clearFocus();
                    UIUtil.hideKeyboard(getMyActivity());

                } else {
                    mLlHistorySearch.setVisibility(View.GONE);
                }

                // Every change, empty or not, goes to OptionSearch, whose listener decides between
                // searching and reloading history.
                mOptionSearch.optionSearch(mStrSearchName);
            }
        });

        mEmptyLayoutSearchRecord.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry for the history panel: shows loading and requests the history again.
                mEmptyLayoutSearchRecord.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestSearchRecord();
            }
        });

        //历史纪录点击监听
        mGoodsSearchHistoryAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Picking a keyword hides the history and copies it into the box; setText fires
                // the text watcher above, so the search runs through OptionSearch like typed
                // input.
                mLlHistorySearch.setVisibility(View.GONE);
                if (mGoodsSearchHistoryAdapter != null) {
                    GoodsSearchHistoryBean goodsSearchHistoryBean =
                            mGoodsSearchHistoryAdapter.getItem(position);
                    mStrSearchName = goodsSearchHistoryBean.getKeyword();
                }
                mEtSearch.setText(mStrSearchName);
                if (getMyActivity() != null) {
                    UIUtil.hideKeyboard(getMyActivity());
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Back closes the page; the clear-history label asks the server to wipe this screen's history.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.tv_clear_history:
                requestClearSearchRecord();
        }
    }

    /**
     * Keyboard search path. Unlike the watcher, the text is not trimmed here, so input of only
     * spaces passes the emptiness check and is sent as the name; truly empty input only shows a
     * toast.
     */
    protected void initSearch() {

        //当点击键盘右下角的搜索按钮的时候
        mStrSearchName = mEtSearch.getText().toString();

        if (!TextUtils.isEmpty(mStrSearchName)) {
            mIntPage = 1;
            requestData(downListener, mIntPage);
        } else {
            UIUtil.showToast(getActivity(), "请输入搜索内容！");
        }
    }

    //下拉刷新
    private StringCallback downListener = new StringCallback() {

        // Callback for page-1 loads; it also ends the wait dialog left up by cancel, delete and
        // confirm-receipt, because their success paths reload through it.
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            if (mSrlMain != null) {
                mSrlMain.onComplete();
            }
            // A failed first page shows the error overlay, whose tap handler retries.
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            if (mSrlMain != null) {
                mSrlMain.onComplete();
            }
            parserListData(response, MODE.DOWN);
        }
    };

    //上拉加载
    private StringCallback upListener = new StringCallback() {

        // A failed load-more only stops the spinner; the rows already shown and mIntPage stay as
        // they were.
        @Override
        public void onError(Call call, Exception e, int id) {
            if (mSrlMain != null) {
                mSrlMain.onComplete();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            if (mSrlMain != null) {
                mSrlMain.onComplete();
            }
            parserListData(response, MODE.UP);
        }
    };

    /**
     * Every order request asks for status "all", the given page and the current keyword, and posts
     * to the shared order list endpoint.
     */
    private void requestData(StringCallback callback, int intPage) {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderStatus", "all");
        params.put("page", "" + intPage);
        params.put("name", mStrSearchName);

        HgdApi.getRequestInstance().requestDataNew(callback,
                params, AppConstants.order_list_new, "normal");
    }

    /**
     * Expects JSON with a boolean "success" and an "items" array. Down mode resets to page 1 and
     * empties the list before adding; up mode appends and moves the page on only if rows came
     * back. Example: page 1 shown, load-more asks for page 2; ten rows arrive, so mIntPage becomes
     * 2 and the next load-more asks for 3; if page 2 is empty, mIntPage stays 1 and a toast says
     * there is no more.
     */
    private void parserListData(String response, MODE mode) {
        //List解析
        try {
            JSONObject object = new JSONObject(response);
            boolean success = object.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                // Gson reads the "items" string into a typed list through the anonymous TypeToken.
                List<OrderCenterListBean> mListItems = gson.fromJson(object.getString("items"),
                        new TypeToken<List<OrderCenterListBean>>() {
                        }.getType());

                if (mode == MODE.DOWN) {
                    mIntPage = 1;

                    mDataArrayList.clear();
                } else if (mode == MODE.UP) {
                    if (mListItems != null && mListItems.size() > 0) {
                        mIntPage += 1;
                    } else {
                        UIUtil.showToast(getMyActivity(), "暂无更多数据");
                    }
                }

                // A null item list adds nothing, so in down mode the list ends up empty.
                if (mListItems != null) {
                    mDataArrayList.addAll(mListItems);
                }

                mOrderAllAdapter.setData(mDataArrayList);
                mOrderAllAdapter.notifyDataSetChanged();

                // Overlay is hidden when any row exists; otherwise it is set to state 12.
                if (mDataArrayList != null && mDataArrayList.size() > 0) {
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                } else {
                    mEmptyLayout.setErrorType(12);
                }
            } else {
                // A failed load-more leaves the current rows visible, so only a failed first page
                // swaps in the error overlay; both cases pass the body to handleApiException.
                if (mode == MODE.DOWN) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }

                CommonMethod.handleApiException(getActivity(), object, "未知错误");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Bad JSON or a missing "success" or "items" key lands here and shows the error
            // overlay in either mode.
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    /**
     * Spacing for the order list: the row at adapter position 0 gets 5 dp above it, every later
     * row 12 dp, converted to pixels with the stored context.
     */
    public class MainItemDecoration extends RecyclerView.ItemDecoration {
        private Context mContext;

        public MainItemDecoration(Context context) {
            mContext = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            int intPos = parent.getChildAdapterPosition(view);
            if (intPos == 0) {
                outRect.top = DensityUtils.dip2px(mContext, 5);
            } else {
                outRect.top = DensityUtils.dip2px(mContext, 12);
            }
        }
    }

    @Override
    public void goToShop(int position) {
        Bundle bundle = new Bundle();
        // Opens the shop page for the row's shopId; the final true flag is passed as given.
        bundle.putLong("shopId", mDataArrayList.get(position).getShopId());

        openPage("door_detail", bundle, true);
    }

    @Override
    public void goToDetail(int position, int type) {
        LoggerUtil.d(TAG, "goToDetail type=" + type);

        Bundle bundle = new Bundle();

        bundle.putString("orderId", "" + mDataArrayList.get(position).getOrderId());

        // A null couponOrder counts as false, so only rows flagged true open the coupon-order
        // detail page.
        if (mDataArrayList.get(position).getCouponOrder() != null &&
                mDataArrayList.get(position).getCouponOrder()) {
            openPage("swell_order_detail", bundle, false);
        } else {
            openPage("order_detail_common", bundle, false);
        }
    }

    //马上付款
    @Override
    public void payInstant(int position) {
        // Passes total price, order number, id and a direct back tag to the pay-type page; isFrom
        // tells it whether the row is a coupon order.
        Bundle bundle = new Bundle();

        bundle.putString("totalPrice", "" +
                Arith.doubleToString(mDataArrayList.get(position).getPayPrice()));
        bundle.putString("orderNo", "" + mDataArrayList.get(position).getOrderNo());
        bundle.putString("orderId", "" + mDataArrayList.get(position).getOrderId());
        bundle.putInt("backTag", BackTagConfig.BACK_DIRECT);

        if (mDataArrayList.get(position).getCouponOrder() != null &&
                mDataArrayList.get(position).getCouponOrder()) {
            bundle.putString("isFrom", "swell_order");
        } else {
            bundle.putString("isFrom", "user_order");
        }

        openPage("select_pay_type", bundle, false);
    }

    /**
     * Opens the reason dialog; the message and type 1 are passed in but showOrderCancelDialog does
     * not read them.
     */
    @Override
    public void cancelOrder(int position) {
        showOrderCancelDialog(AppContext.getAppContext().getString(R.string.order_cancel),
                mDataArrayList.get(position), 1);
    }


    @Override
    public void goToEvaluate(int position) {

    }

    /**
     * 查看物流
     *
     * @param position
     */
    @Override
    public void viewLogistics(int position) {
        Bundle bundle = new Bundle();
        bundle.putString("title", "查看物流");
        // Logistics page URL is the app's base address plus a fixed path, with the order number as
        // the orderNo query value.
        String url = AppConstants.getNetUrl() + "/logistics/index.html?orderNo=" +
                mDataArrayList.get(position).getOrderNo();
        bundle.putString("turn_url", url);
        openPage("seller_webview_fragment", bundle, true);
    }

    @Override
    public void confirmReceipt(int position) {
        // Type 3 routes the confirmed dialog to handleConfirmReceive.
        showCommonDialog(AppContext.getAppContext().getString(R.string.order_confirm),
                mDataArrayList.get(position), 3);
    }

    @Override
    public void delOrder(int position) {
        // Type 2 routes the confirmed dialog to handleOrderDel.
        showCommonDialog(AppContext.getAppContext().getString(R.string.order_del),
                mDataArrayList.get(position), 2);

    }

    /**
     * Shows a confirm dialog for the given message; only a result of 1 acts, and type picks the
     * action (2 delete, 3 confirm receipt); any other type does nothing.
     */
    private void showCommonDialog(String message, final OrderCenterListBean bean, final int type) {
        NewCommonDialog commonDialog = new NewCommonDialog(getMyActivity(), message);

        commonDialog.setCancelable(true);
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.show();
        commonDialog.setCallBack(result -> {
            if (result == 1) {
                switch (type) {

                    case 2:
                        //删除
                        handleOrderDel(bean);
                        break;
                    case 3:
                        //确认收货
                        handleConfirmReceive(bean);
                        break;
                    default:
                        break;
                }
            }
        });
    }


    /**
     * 展示取消订单对话框
     *
     * @param message
     * @param bean
     * @param type
     */
    private void showOrderCancelDialog(String message, final OrderCenterListBean bean, final int type) {

        // Built with an empty message; the callback result is cast to String and taken as the
        // chosen reason.
        CancelReasonDialog commonDialog = new CancelReasonDialog(getMyActivity(), "");

        commonDialog.setCancelable(true);
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.show();
        commonDialog.setCallBack(result -> {
            String value = (String) result;
            // An empty reason sends no cancel request.
            if (!TextUtils.isEmpty(value)) {
                handleOrderCancel(bean, value);
            }
        });
    }


    /**
     * 取消订单
     */
    private void handleOrderCancel(OrderCenterListBean bean, String reason) {
        // Wait dialog goes up before the request; coupon orders post to a separate cancel
        // endpoint.
        showWaitDialog();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderId", "" + bean.getOrderId());
        if (!TextUtils.isEmpty(reason)) {
            params.put("reason", reason);
        }
        String url = AppConstants.order_cancel;
        if (bean.getCouponOrder() != null && bean.getCouponOrder()) {
            url = AppConstants.swell_order_cancel;
        }
        boolean blnResult = HgdApi.getRequestInstance().requestDataNew(mStringCallbackOrderCancel,
                params, url, "true");
        // When requestDataNew returns true the wait dialog is hidden at once; otherwise it stays
        // until a callback or the follow-up list reload hides it.
        if (blnResult) {
            hideWaitDialog();
        }
    }


    /**
     * Network failure only hides the wait dialog; a response is checked in parserOrderCancel.
     */
    private StringCallback mStringCallbackOrderCancel = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
        }

        @Override
        public void onResponse(String response, int id) {
            parserOrderCancel(response);
        }
    };

    private void parserOrderCancel(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");

            // On success the wait dialog is left up; the page-1 reload through downListener hides
            // it.
            if (success) {
                UIUtil.showToast("取消成功");
                mIntPage = 1;
                //重新刷新列表
                requestData(downListener, 1);
            } else {
                hideWaitDialog();
                // getString throws if "message" is absent, which falls to the catch and its
                // generic failure toast.
                String errorMessage = jsonObject.getString("message");
                if (!TextUtils.isEmpty(errorMessage)) {
                    UIUtil.showToast(errorMessage);
                } else {
                    UIUtil.showToast("取消失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideWaitDialog();
            UIUtil.showToast("取消失败");
        }
    }

    /**
     * 删除订单
     *
     * @param bean
     */
    private void handleOrderDel(OrderCenterListBean bean) {
        showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", "" + bean.getOrderId());

        // Coupon orders share the delete endpoint and are marked by an extra couponOrder=true
        // parameter.
        if (bean.getCouponOrder() != null && bean.getCouponOrder()) {
            params.put("couponOrder", "true");
        }

        boolean blnResult = HgdApi.getRequestInstance().requestDataNew(mStringCallbackOrderDel, params,
                AppConstants.order_delete, "true");
        // Same return-value rule as in handleOrderCancel for hiding the wait dialog early.
        if (blnResult) {
            hideWaitDialog();
        }
    }

    /**
     * Unlike cancel, a network failure here also shows a failure toast.
     */
    private StringCallback mStringCallbackOrderDel = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("删除订单失败");
        }

        @Override
        public void onResponse(String response, int id) {
            parserOrderDel(response);
        }
    };

    private void parserOrderDel(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");

            // Same flow as parserOrderCancel: success reloads page 1 and leaves dialog hiding to
            // downListener; failure hides it and shows the server message or a default.
            if (success) {
                UIUtil.showToast("删除订单成功");
                mIntPage = 1;
                //重新刷新列表
                requestData(downListener, 1);
            } else {
                hideWaitDialog();
                String errorMessage = jsonObject.getString("message");
                if (!TextUtils.isEmpty(errorMessage)) {
                    UIUtil.showToast(errorMessage);
                } else {
                    UIUtil.showToast("删除订单失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideWaitDialog();
            UIUtil.showToast("删除订单失败");
        }
    }


    /**
     * 确认收货
     */
    private void handleConfirmReceive(OrderCenterListBean bean) {
        // Sends only the order id; coupon and plain orders post to the same confirm-receipt
        // endpoint.
        showWaitDialog();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderId", "" + bean.getOrderId());
        boolean blnResult = HgdApi.getRequestInstance().requestDataNew(mStringCallbackConfirmReceive,
                params, AppConstants.confirm_receive, "true");
        if (blnResult) {
            hideWaitDialog();
        }
    }

    private StringCallback mStringCallbackConfirmReceive = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
        }

        @Override
        public void onResponse(String response, int id) {
            parserConfirmReceive(response);
        }
    };

    private void parserConfirmReceive(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");

            // Success reloads page 1 so the row shows its new status; failure prefers the server's
            // message.
            if (success) {
                UIUtil.showToast("确认收货成功");
                mIntPage = 1;
                //重新刷新列表
                requestData(downListener, 1);
            } else {
                hideWaitDialog();
                String errorMessage = jsonObject.getString("message");
                if (!TextUtils.isEmpty(errorMessage)) {
                    UIUtil.showToast(errorMessage);
                } else {
                    UIUtil.showToast("确认收货失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideWaitDialog();
            UIUtil.showToast("确认收货失败");
        }
    }

    /**
     * History fetch failure puts the history overlay into state 7, the same state used when no
     * history comes back.
     */
    private StringCallback recordListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            mEmptyLayoutSearchRecord.setErrorType(7);
        }

        @Override
        public void onResponse(String response, int id) {
            parserSearchRecordData(response);
        }
    };

    /**
     * Failure on the clear request shows a toast and leaves the shown history untouched.
     */
    private StringCallback clearListener = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            //这里错误的话也让弹出清除失败
            UIUtil.showToast("清空历史记录失败");
        }

        @Override
        public void onResponse(String response, int id) {
            parserClearSearchRecordData(response);
        }
    };


    /**
     * History is requested with type "CORDER", the same type the clear request sends.
     */
    private void requestSearchRecord() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "CORDER");
        HgdApi.getRequestInstance().requestDataNew(recordListener,
                params, AppConstants.goods_search_history_new, "normal");
    }

    /**
     * Reads the whole response into GoodsSearchHistoryTotalBean; the adapter is updated only when
     * the items list is non-empty, otherwise the overlay goes to state 7.
     */
    private void parserSearchRecordData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {

                // Overlay is hidden before parsing; a null or empty items list then sets it back
                // to state 7.
                mEmptyLayoutSearchRecord.setErrorType(EmptyLayout.HIDE_LAYOUT);

                GoodsSearchHistoryTotalBean goodsSearchHistoryBean = gson.fromJson(response,
                        GoodsSearchHistoryTotalBean.class);
                mListGoodsSearchHistoryBean = goodsSearchHistoryBean.getItems();
                if (mListGoodsSearchHistoryBean != null && mListGoodsSearchHistoryBean.size() > 0) {
                    mGoodsSearchHistoryAdapter.updata(mListGoodsSearchHistoryBean);
                } else {
                    mEmptyLayoutSearchRecord.setErrorType(7);
                }
            } else {
                mEmptyLayoutSearchRecord.setErrorType(7);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mEmptyLayoutSearchRecord.setErrorType(7);
        }
    }

    /**
     * Clears the "CORDER" history on the server; the local list changes only after a successful
     * reply.
     */
    private void requestClearSearchRecord() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "CORDER");
        HgdApi.getRequestInstance().requestDataNew(clearListener,
                params, AppConstants.clear_search_history, "true");
    }

    private void parserClearSearchRecordData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            if (success) {
                // Clears the held list in place and passes it to the adapter, then shows the
                // history overlay's state 7.
                mListGoodsSearchHistoryBean.clear();
                mGoodsSearchHistoryAdapter.updata(mListGoodsSearchHistoryBean);
                mEmptyLayoutSearchRecord.setErrorType(7);
            } else {
                String errorMessage = jsonObject.getString("message");
                if (!TextUtils.isEmpty(errorMessage)) {
                    UIUtil.showToast(errorMessage);
                } else {
                    // Missing message falls back to a string resource; the catch below uses the
                    // same one.
                    UIUtil.showToast(R.string.clear_history_fail);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast(R.string.clear_history_fail);
        }
    }


    /**
     * Adds nothing beyond the base class teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
