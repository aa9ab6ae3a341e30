/*
 * Shows one inventory-check order, fetched by its id, as a header plus a list of SKUs, and lets
 * the user continue, void, complete or delete it. onActivityCreated registers with EventBus, reads
 * the id, builds the views and the header-carrying adapter, then wires the listeners. The detail
 * is requested only when the fragment is shown again, on a pull-to-refresh, on an empty-layout
 * tap, when continuing without data, or on an InventoryOrderEvent. The parsed bean is shared:
 * initMain renders it and the continue button forwards it. A confirmed action stores its code in
 * mIntOperateType, and the handler posts that code as an event, which this fragment receives too.
 */
package com.valratia.seller.ui.inventory;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.NewCommonDialog;
import com.valratia.handler.HandlerSafe;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.InventoryOrderDetailAdapter;
import com.valratia.seller.bean.InventoryOrderDetailBean;
import com.valratia.seller.bean.InventorySkuStoreDistribution;
import com.valratia.seller.bean.SellerInventorySelectGoodsBean;
import com.valratia.seller.bean.SellerInventorySelectGoodsTotalBean;
import com.valratia.seller.event.InventoryOrderEvent;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.StatusBarCompat;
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

/**
 * description：详情
 */
public class InventoryOrderDetailFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "InventoryOrderDetailFragment";
    private ImageView mIvBack;
    private EmptyLayout mEmptyLayout;
    private WRecyclerView rvMain;
    private LinearLayout llIng;
    private LinearLayout llDel;
    private TextView tvContinue;
    private TextView tvDiscarded;
    private TextView tvComplete;
    private TextView tvDel;
    /**
     * Code of the last confirmed action: 0 delete, 2 complete, 3 void. It is written in the dialog
     * callback before the request, so the handler can put it into the posted event.
     */
    private int mIntOperateType;
    /**
     * Order id from the arguments; sent as text with each detail request and passed to every
     * operate call.
     */
    private Long takingId;
    /**
     * Header inflated apart from the root and handed to the adapter, so it scrolls together with
     * the SKU rows.
     */
    private View mHeadView;
    private TextView tvState;
    private TextView tvOrderNo;
    private TextView tvCheckTitle;
    private TextView tvDate;
    private TextView tvOrderPerson;
    private TextView tvOrderTime;
    private TextView tvNotice;
    private InventoryOrderDetailAdapter inventoryOrderDetailAdapter;
    /**
     * Last successfully parsed detail; stays null until a success response arrives, which the
     * continue button checks.
     */
    private InventoryOrderDetailBean inventoryOrderDetailBean;
    private LinearLayout mLlCompleteTime;
    private TextView mTvCompleteTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.seller_fragment_inventory_order_detail, null);
        return view;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // White status bar with dark icons; onHiddenChanged repeats this because showing a hidden
        // fragment does not run onViewCreated again.
        setStatusBar();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Guard so that re-entering this callback does not register the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Order matters: takingId is needed by later requests, initData needs rvMain and mHeadView
        // from initView, and the listeners need those views. No request is made here.
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            // Bundle.getLong yields 0 when the key is absent.
            takingId = bundle.getLong("takingId");
        }
    }

    private void initView(View rootView) {
        mIvBack = rootView.findViewById(R.id.iv_back);
        mEmptyLayout = rootView.findViewById(R.id.view_empty_layout);
        mHeadView = LayoutInflater.from(getActivity()).inflate(R.layout.item_head_inventory_order_detail, null);
        tvState = mHeadView.findViewById(R.id.tv_state);
        tvOrderNo = mHeadView.findViewById(R.id.tv_order_no);
        tvCheckTitle = mHeadView.findViewById(R.id.tv_check_title);
        tvDate = mHeadView.findViewById(R.id.tv_date);
        tvOrderPerson = mHeadView.findViewById(R.id.tv_order_person);
        tvOrderTime = mHeadView.findViewById(R.id.tv_order_time);
        mLlCompleteTime = mHeadView.findViewById(R.id.ll_complete_time);
        mTvCompleteTime = mHeadView.findViewById(R.id.tv_complete_time);
        tvNotice = mHeadView.findViewById(R.id.tv_notice);

        rvMain = rootView.findViewById(R.id.rv_main);
        rvMain.setLayoutManager(new LinearLayoutManager(getMyActivity()));
        // Vertical divider 5dp thick in light grey between rows.
        rvMain.addItemDecoration(new RecycleViewDivider(getMyActivity(), LinearLayoutManager.VERTICAL, DensityUtils.dip2px(getMyActivity(), 5), Color.parseColor("#F2F2F2")));

        llIng = rootView.findViewById(R.id.ll_ing);
        tvContinue = rootView.findViewById(R.id.tv_continue);
        tvDiscarded = rootView.findViewById(R.id.tv_discarded);
        tvComplete = rootView.findViewById(R.id.tv_complete);
        llDel = rootView.findViewById(R.id.ll_del);
        tvDel = rootView.findViewById(R.id.tv_del);
    }

    private void initData() {
        // Starts with no data; initMain fills it through setNewData after each successful
        // response.
        inventoryOrderDetailAdapter = new InventoryOrderDetailAdapter(getMyActivity(), null);
        inventoryOrderDetailAdapter.addHeaderView(mHeadView);
        rvMain.setAdapter(inventoryOrderDetailAdapter);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this::onClick);
        tvContinue.setOnClickListener(this::onClick);
        tvDiscarded.setOnClickListener(this::onClick);
        tvComplete.setOnClickListener(this::onClick);
        tvDel.setOnClickListener(this::onClick);
        // Tapping the error or empty state shows loading and retries the request.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestData();
            }
        });

        rvMain.setXRecyclerViewListener(new WRecyclerView.XRecyclerViewListener() {
            @Override
            public void onRefresh() {
                requestData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.tv_continue://继续盘点
                // Without a loaded detail there is nothing to continue from, so it reloads instead
                // of opening the next page.
                if (inventoryOrderDetailBean == null) {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                    requestData();
                    return;
                }
                Bundle bundle = new Bundle();
                List<SellerInventorySelectGoodsBean> upBeans = inventoryOrderDetailBean.getSkuInfos();
                // 给库存对象设置存储的默认值
                for (SellerInventorySelectGoodsBean upBean : upBeans) {
                    for (InventorySkuStoreDistribution distribution : upBean.getDistributions()) {
                        if (distribution.getType() != null && distribution.getType().equals(1)) { //系统库存
                            upBean.setSelectStore(distribution);
                        }

                    }
                }
                // Wraps the same SKU list as the pre-built new order passed to the next page,
                // alongside the old order and an isContinue flag.
                SellerInventorySelectGoodsTotalBean totalBean = new SellerInventorySelectGoodsTotalBean(null, upBeans);
                totalBean.setSelectGoodsBeans(upBeans);
                bundle.putSerializable(AppConstants.KEY, totalBean);//预先生成的新的单据
                bundle.putSerializable("inventoryOrderDetailBean", inventoryOrderDetailBean);//之前选择的单据
                bundle.putBoolean("isContinue", true);
                openPage("seller_create_inventory_order_second", bundle, true);
                break;
            case R.id.tv_discarded:
                // The action codes passed here are the ones later sent to the server and echoed in
                // InventoryOrderEvent.
                showCommonDialog(takingId, 3, "确定作废吗");
                break;
            case R.id.tv_complete:
                showCommonDialog(takingId, 2, "确定完成盘点吗");
                break;
            case R.id.tv_del:
                showCommonDialog(takingId, 0, "确定删除吗");
                break;
        }
    }

    /**
     * Both outcomes end the pull-to-refresh state first; a transport error shows the network-error
     * layout.
     */
    private StringCallback mScDetail = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (rvMain != null) {
                rvMain.stopRefreshAndLoadMore();
            }
            if (mEmptyLayout != null) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        }

        @Override
        public void onResponse(String response, int id) {
            if (rvMain != null) {
                rvMain.stopRefreshAndLoadMore();
            }
            parserListData(response);
        }
    };

    private void requestData() {
        Map<String, String> params = new HashMap<>();
        // The id is sent as its decimal text, e.g. 1024 becomes "1024".
        params.put("takingId", takingId + "");
        String url = AppConstants.stock_check_order_detail;
        HgdApi.getRequestInstance().requestDataNew(mScDetail, params, url, "normal");
    }

    /**
     * Expects a JSON object with a boolean success and, on success, a data object that Gson maps
     * to the bean. A false success, a missing success field (getBoolean throws) or any parse
     * failure all end in the network-error layout, and the previous bean is kept.
     */
    private void parserListData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                inventoryOrderDetailBean = gson.fromJson(jsonObject.getString("data"), InventoryOrderDetailBean.class);
                initMain(inventoryOrderDetailBean);
            } else {
                String code = "";
                if (jsonObject.has("code")) {
                    code = jsonObject.getString("code");
                }
                String message = "";
                if (jsonObject.has("message")) {
                    message = jsonObject.getString("message");
                }
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Coming back to this fragment always reloads, so the state reflects actions taken on
        // other pages.
        if (!hidden) {
            setStatusBar();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestData();
        }
    }

    //处理数据
    private void initMain(InventoryOrderDetailBean data) {
        // Maps the server status to a label and to the visibility of the action bar (llIng) and
        // the completion-time row. E.g. SUCCESS hides llIng and shows the completion time; REVIEW
        // hides both; REFUSE, INVALID and UNREVIEW show llIng. An unknown or empty status leaves
        // the previous label and visibility.
        if (!TextUtils.isEmpty(data.getStatus())) {
            String status = data.getStatus();
            switch (status) {
                case "REFUSE": {//审核拒绝
                    tvState.setText("审核拒绝");
                    mLlCompleteTime.setVisibility(View.GONE);
                    llIng.setVisibility(View.VISIBLE);

                }
                break;
                case "REVIEW": {//审核中
                    tvState.setText("审核中");
                    mLlCompleteTime.setVisibility(View.GONE);
                    llIng.setVisibility(View.GONE);
                }
                break;
                case "INVALID": {//审核失效
                    tvState.setText("审核失效");
                    mLlCompleteTime.setVisibility(View.GONE);
                    llIng.setVisibility(View.VISIBLE);
                }
                break;
                case "SUCCESS": {//已完成
                    tvState.setText("已完成");
                    llIng.setVisibility(View.GONE);
                    mLlCompleteTime.setVisibility(View.VISIBLE);

                }
                break;
                case "UNREVIEW": {//盘点中
                    tvState.setText("盘点中");
                    mLlCompleteTime.setVisibility(View.GONE);
                    llIng.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
        // Appending "" turns each value into text before it is shown.
        tvOrderNo.setText(data.getNo() + "");
        tvCheckTitle.setText(data.getTitle() + "");
        tvDate.setText(data.getBlitemTime() + "");
        tvOrderPerson.setText(data.getCreatorName() + "");
        tvOrderTime.setText(data.getCreateTime() + "");
        mTvCompleteTime.setText(data.getCompleteTime() + "");
        // An empty or null remark is shown as "-".
        tvNotice.setText(TextUtils.isEmpty(data.getRemark()) ? "-" : data.getRemark() + "");

        List<SellerInventorySelectGoodsBean> upBeans = data.getSkuInfos();
        // Preselects, for each SKU, the distribution marked checked == 1; with several marked, the
        // last one wins.
        for (SellerInventorySelectGoodsBean upBean : upBeans) {
            for (InventorySkuStoreDistribution distribution : upBean.getDistributions()) {
                if (distribution.getChecked() != null && distribution.getChecked().equals(1)) { //如果默认选中
                    upBean.setSelectStore(distribution);
                }

            }
        }
        // The order type goes to the adapter before the rows, and loadMoreEnd marks the list
        // complete because the whole detail arrives in one response.
        inventoryOrderDetailAdapter.setType(data.getType());
        inventoryOrderDetailAdapter.setNewData(data.getSkuInfos());
        inventoryOrderDetailAdapter.loadMoreEnd();
    }

    //提示框
    private void showCommonDialog(Long id, int type, String info) {
        // Only a callback value of 1 starts the operation; any other value only closes the dialog.
        NewCommonDialog dialog = new NewCommonDialog(getMyActivity(),
                info);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack((which) -> {
            if (which == 1) {
                // Saved before the request starts, because the handler message carries only
                // success or failure, not the action code.
                mIntOperateType = type;
                showWaitDialog();
                HgdApi.getRequestInstance().inventoryOrderOperate(id, mIntOperateType, mHandlerSafe);
            }
        });
    }

    /**
     * Receives the result of inventoryOrderOperate. Success closes the wait dialog and posts the
     * action code as an event. Failure closes it and toasts the message in msg.obj when that is
     * non-empty.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HgdApi.INVENTORY_ORDER_OPERATE_SUCCESSFUL://操作成功
                    hideWaitDialog();
                    EventBus.getDefault().post(new InventoryOrderEvent(mIntOperateType));
                    break;
                case HgdApi.INVENTORY_ORDER_OPERATE_FAIL: {//操作失败
                    hideWaitDialog();
                    String msgInfo = (String) msg.obj;
                    if (!TextUtils.isEmpty(msgInfo)) {
                        UIUtil.showToast(msgInfo);
                    }
                }
            }
        }
    };

    //刷新
    @Subscribe
    public void onEvent(InventoryOrderEvent event) {
        // Delete (type 0) leaves the page; any other event, including a null one, shows loading
        // and reloads the detail.
        if (event != null && event.type == 0) {//删除的时候需要返回
            popBack(null);
        } else {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestData();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters and drops pending handler messages, so no result arrives after the fragment
        // is gone.
        EventBus.getDefault().unregister(this);
        if (mHandlerSafe != null) {
            mHandlerSafe.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
