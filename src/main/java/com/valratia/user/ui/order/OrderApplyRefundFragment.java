/*
 * Gathers a refund or exchange application for the goods marked chosen in the passed order and
 * posts it. onActivityCreated reads the arguments, binds the views and at once asks for the amount
 * of the chosen goods. The reply arrives in mHandlerSafe and fills mRefundMoney. submit() needs
 * that amount and a reason from the dialog; it rebuilds the SKU list with chosenBean and sends it
 * with the amount, returnType, reason and instruction. The JSON reply then either broadcasts
 * refreshes and closes the page, or shows the server's error.
 */
package com.valratia.user.ui.order;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.valratia.AppConstants;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.app.StubActivity;
import com.valratia.core.util.UIUtil;
import com.valratia.handler.HandlerSafe;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.adapters.OrderCenterGoodsAdapter;
import com.valratia.user.bean.OrderCenterGoodsBean;
import com.valratia.user.bean.OrderDetailBean;
import com.valratia.user.bean.RefundsMoneyBean;
import com.valratia.user.dialog.RefundReasonDialog;
import com.valratia.user.event.OrderEvent;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.StatusBarCompat;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 申请退款 / 申请换货 (order_apply_refund / order_apply_exchange): the goods chosen on the order
 * (isChoose), what they give back, a reason and an instruction, sent to refund_apply_new. The page
 * name sets returnType: 1 refund, 2 exchange. On success the refund centre and the order lists
 * are told, and the page below gets "refundApplied".
 */
public class OrderApplyRefundFragment extends BaseFragment implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private RecyclerView mRvGoods;
    private TextView mTvRefundMoney;//退款金额
    private LinearLayout mLlRefundReason;
    private TextView mTvRefundReason;//退款原因
    private EditText mEtRefundExplain;//退款说明
    private TextView mTvSubmit;

    private String mStrOrderId;
    private OrderDetailBean mOrderDetailBean;
    private List<OrderCenterGoodsBean> mListChosen = new ArrayList<>();
    /**
     * Empty means no reason has been picked yet; submit checks this first.
     */
    private String mStrRefundReason = "";
    /**
     * Null until the amount request succeeds with a non-null value; submit refuses to send while
     * it is null, so tapping submit before the reply, or after a failed request, only shows a
     * toast.
     */
    private Double mRefundMoney;

    /**
     * 退款 退货标识(如果是退货的话,请传 returnType = 2)
     */
    private int returnType = 1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_apply_refund, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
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
        initBundleData();
        initView(getView());
        initListener();
        requestRefundMoney();
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mStrOrderId = bundle.getString("orderId");
            mOrderDetailBean = (OrderDetailBean) bundle.getSerializable("orderDetailBean");
        }
        // Only goods with isChoose set are listed and later sent; the flags arrive with the order
        // bean from the page that opened this one.
        if (mOrderDetailBean != null && mOrderDetailBean.getGoodsInfo() != null) {
            for (OrderCenterGoodsBean goods : mOrderDetailBean.getGoodsInfo()) {
                if (goods.isChoose()) {
                    mListChosen.add(goods);
                }
            }
        }
        // The exchange mode comes from the hosting StubActivity's page name, not from an argument:
        // a page opened as order_apply_exchange sends returnType 2, and any other page keeps 1.
        if (getActivity() instanceof StubActivity
                && "order_apply_exchange".equals(((StubActivity) getActivity()).getPageName())) {
            returnType = 2;
        }
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mTvTitle = view.findViewById(R.id.tv_title);
        mRvGoods = view.findViewById(R.id.rv_goods);
        mTvRefundMoney = view.findViewById(R.id.tv_refund_money);
        mLlRefundReason = view.findViewById(R.id.ll_refund_reason);
        mTvRefundReason = view.findViewById(R.id.tv_refund_reason);
        mEtRefundExplain = view.findViewById(R.id.et_refund_explain);
        mTvSubmit = view.findViewById(R.id.tv_submit);

        mTvTitle.setText(returnType == 2 ? "申请换货" : "申请退款");
        mRvGoods.setLayoutManager(new LinearLayoutManager(getMyActivity()));
        mRvGoods.setNestedScrollingEnabled(false);
        // The adapter holds mListChosen itself, which initBundleData has already filled before
        // this runs.
        mRvGoods.setAdapter(new OrderCenterGoodsAdapter(getMyActivity(), mListChosen));
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mLlRefundReason.setOnClickListener(this);
        mTvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.ll_refund_reason:
                showRefundReasonDialog();
                break;
            case R.id.tv_submit:
                submit();
                break;
            default:
                break;
        }
    }

    private OrderCenterGoodsBean chosenBean() {
        return chosenBean(mListChosen, mStrOrderId);
    }

    /**
     * The order id, the chosen flag and one SKU entry per chosen goods of the list, as
     * OrderDetailNewFragment sends for the amount.
     */
    static OrderCenterGoodsBean chosenBean(List<OrderCenterGoodsBean> goodsList, String orderId) {
        // Unchosen goods are skipped again here, so an order's full goods list can be passed as
        // well. A list with nothing chosen gives an empty SKU list, which OrderRefundGoodsFragment
        // checks for before asking.
        OrderCenterGoodsBean bean = new OrderCenterGoodsBean();
        List<OrderCenterGoodsBean.BatchApplyRefundSkusParamDTO> skus = new ArrayList<>();
        for (OrderCenterGoodsBean goods : goodsList) {
            if (goods.isChoose()) {
                OrderCenterGoodsBean.BatchApplyRefundSkusParamDTO sku = new OrderCenterGoodsBean.BatchApplyRefundSkusParamDTO();
                sku.setBarcodeId(goods.getBarcodeId());
                // Math.toIntExact throws ArithmeticException when the id lies outside the int
                // range, so such an id stops the request with that exception.
                sku.setShopSkuId(Math.toIntExact(goods.getShopSkuId()));
                skus.add(sku);
            }
        }
        bean.setBatchApplyRefundSkusParam(skus);
        bean.setOrderId(orderId);
        bean.setChoose(true);
        return bean;
    }

    private void requestRefundMoney() {
        // Either result branch of mHandlerSafe closes the wait dialog opened here.
        showWaitDialog();
        HgdApi.getRequestInstance().batchGoodsRefundMoney(new Gson().toJson(chosenBean()), mHandlerSafe);
    }

    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            // Messages other than the two amount results are ignored.
            switch (msg.what) {
                case HgdApi.BATCH_REFUND_MONEY_FAIL:
                    hideWaitDialog();
                    // The failure message carries a String; an empty one closes the dialog without
                    // a toast.
                    String message = (String) msg.obj;
                    if (!TextUtils.isEmpty(message)) {
                        UIUtil.showToast(message);
                    }
                    break;
                case HgdApi.BATCH_REFUND_MONEY_SUCCESSFUL:
                    hideWaitDialog();
                    RefundsMoneyBean bean = (RefundsMoneyBean) msg.obj;
                    // A reply without an amount leaves mRefundMoney null and the label unchanged,
                    // which keeps submit blocked.
                    if (bean != null && bean.getRefundMoney() != null) {
                        mRefundMoney = bean.getRefundMoney();
                        mTvRefundMoney.setText("¥" + Arith.doubleToString(mRefundMoney));
                    }
                    break;
            }
        }
    };

    /**
     * 退款原因弹窗
     */
    private void showRefundReasonDialog() {
        // The dialog receives the current reason; a null choice from its callback keeps the
        // previous one.
        RefundReasonDialog dialog = new RefundReasonDialog(getMyActivity(), mStrRefundReason);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object o) {
                if (o != null) {
                    mStrRefundReason = (String) o;
                    mTvRefundReason.setText(mStrRefundReason);
                }
            }
        });
        dialog.show();
    }

    private void submit() {
        // The checks run in order, reason first and then amount, so with neither present the toast
        // asks for a reason.
        if (TextUtils.isEmpty(mStrRefundReason)) {
            UIUtil.showToast(getMyActivity(), "请选择申请原因");
            return;
        }
        if (mRefundMoney == null) {
            UIUtil.showToast(getMyActivity(), "获取退款金额失败");
            return;
        }
        // A fresh bean is built from mListChosen on each submit, so repeated taps never carry
        // fields over from an earlier attempt.
        OrderCenterGoodsBean bean = chosenBean();
        bean.setRefundMoney(mRefundMoney);
        bean.setReturnType(returnType);
        bean.setReturnReason(mStrRefundReason);
        // The instruction is optional and sent trimmed; an empty field sends an empty string.
        bean.setReturnInstruction(mEtRefundExplain.getText().toString().trim());
        showWaitDialog();
        HgdApi.getRequestInstance().requestDataWithJson(mScApply, new Gson().toJson(bean), AppConstants.refund_apply_new, "normal");
    }

    private StringCallback mScApply = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parseApply(response);
        }
    };

    private void parseApply(String response) {
        try {
            // A reply that is not JSON, or has no boolean success field, lands in the catch: the
            // trace is printed and the page stays open without a message.
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getBoolean("success")) {
                UIUtil.showToast("申请已提交");
                // 退款售后 reloads its counts and tabs; the order lists reload their tab.
                EventBus.getDefault().post("refreshRefundTotal");
                // OrderEvent carries an OrderCenterFragment tab index: an exchange reloads tab 3
                // (待收货), a refund reloads tab 2 (待发货), and 0 reloads 全部.
                EventBus.getDefault().post(new OrderEvent(returnType == 2 ? 3 : 2));
                EventBus.getDefault().post(new OrderEvent(0));
                // OrderRefundGoodsFragment reads this flag in onDataReset and closes as well, so
                // the user lands on the page before the goods picker.
                Bundle bundle = new Bundle();
                bundle.putBoolean("refundApplied", true);
                popBack(bundle);
            } else {
                // Otherwise CommonMethod.handleApiException handles the reply, with 申请失败 as its
                // fallback text.
                CommonMethod.handleApiException(getActivity(), jsonObject, "申请失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
