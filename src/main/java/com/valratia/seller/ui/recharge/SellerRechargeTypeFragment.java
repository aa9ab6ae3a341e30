/*
 * Pays for a seller account recharge. The amount and type arrive as arguments, and the server's
 * pay channels fill the list with the first one selected. Confirm starts a chain: create the
 * recharge order, prepare a payment for its number, pay through Alipay, WeChat or neither, then
 * ask the server for the trade's state. The wait dialog stays open across the whole chain, and
 * each failing step closes it. Every finished path opens the result page with a result code and
 * the order number, and pay broadcasts reach the receiver registered in initData and removed in
 * onDestroy.
 */
package com.valratia.seller.ui.recharge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.model.RechargeType;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.RechargeTypeAdapter;
import com.valratia.seller.bean.SellerRechargePrepareBean;
import com.valratia.user.bean.PayPrepareBean;
import com.valratia.user.bean.PayResultBean;
import com.valratia.user.bean.PayTypeBean;
import com.valratia.user.pay.alipay.MyAlipayOperate;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.TDvice;
import com.valratia.view.EmptyLayout;
import com.valratia.view.recyclerview.MultiItemTypeAdapter;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 账户充值 - 选择支付方式: the amount chosen on seller_account_recharge ("money", and its "type") is
 * paid by the pay type picked in the list; the outcome shows on seller_recharge_result.
 */
public class SellerRechargeTypeFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "SellerRechargeTypeFragment";

    private ImageView mIvBack;
    private EmptyLayout mEmptyLayout;
    private TextView mTvMoney;
    private RecyclerView mRvPayType;
    private TextView mTvConfirm;

    /**
     * The amount and type come from the arguments. The amount is displayed, and both are sent with
     * the recharge request.
     */
    private String mStrAmount;
    private String mStrType;
    private String mStrPayType;// 支付类型
    /**
     * Set when the payment is prepared and used as the key of every result query.
     */
    private String mStrTradeNo;// 交易单号
    private String mStrOrderNo;// 订单号
    private List<PayTypeBean> mListPayTypeBean = new ArrayList<>();
    /**
     * Parallel to mListPayTypeBean, with one flag per row. The adapter reads it to mark the chosen
     * row, and selectPayType keeps exactly one flag true.
     */
    private List<Boolean> mListClicks = new ArrayList<>();
    private RechargeTypeAdapter mRechargeTypeAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.seller_fragment_recharge_type, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            setStatusBar();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mStrAmount = bundle.getString("money");
            mStrType = bundle.getString("type");
        }
        // Order matters: the views must exist before initData fills them, and initData creates the
        // adapter that initListener attaches to.
        initView(getView());
        initData();
        initListener();
    }

    private void initView(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.ll_empty_layout);
        mTvMoney = (TextView) view.findViewById(R.id.tv_money);
        mRvPayType = (RecyclerView) view.findViewById(R.id.rv_pay_type);
        mTvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        mRvPayType.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void initData() {
        //本地广播接收支付情况
        IntentFilter intentFilter = new IntentFilter("com.valratia.action.PAY_SUCESS");
        intentFilter.addAction("com.valratia.action.PAY_FAIL");
        intentFilter.addAction("com.valratia.action.PAY_CANCEL");
        intentFilter.addAction("com.valratia.action.PAY_UNKNOWN");
        // Registered on the activity until onDestroy removes it. Every action listed here leads to
        // requestPayResult except cancel.
        getMyActivity().registerReceiver(mReceiver, intentFilter);

        // A missing amount shows just the currency sign.
        mTvMoney.setText("¥" + (mStrAmount == null ? "" : mStrAmount));
        mRechargeTypeAdapter = new RechargeTypeAdapter(getMyActivity(), mListPayTypeBean);
        // The adapter holds these same list objects, so later clear and add calls on them appear
        // after notifyDataSetChanged without a new adapter.
        mRechargeTypeAdapter.setClickData(mListClicks);
        mRvPayType.setAdapter(mRechargeTypeAdapter);

        // The loading state covers the list until parsePayType either hides it or switches it to
        // the error state.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        requestPayType();
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        // Tapping the error layout shows loading again and retries the pay channel request.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestPayType();
            }
        });
        mRechargeTypeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                selectPayType(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.tv_confirm:
                // 立即充值
                requestRecharge();
                break;
            default:
                break;
        }
    }

    /** Marks the row's pay type as the one to pay by. */
    private void selectPayType(int position) {
        // The chosen row's value becomes the mode of the recharge request and the type of the pay
        // prepare request.
        mStrPayType = mListPayTypeBean.get(position).getValue();
        for (int i = 0; i < mListClicks.size(); i++) {
            // Example: with three rows and position 1, the flags become false, true, false.
            mListClicks.set(i, i == position);
        }
        mRechargeTypeAdapter.notifyDataSetChanged();
    }

    /**
     * 获取支付通道
     */
    private void requestPayType() {
        HashMap<String, String> mapParams = new HashMap<String, String>();
        HgdApi.getRequestInstance().requestDataNew(mCallbackPayType, mapParams, AppConstants.pay_type, "true");
    }

    private StringCallback mCallbackPayType = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            parsePayType(response);
        }
    };

    /** The first pay type is chosen until another row is tapped. */
    private void parsePayType(String response) {
        try {
            JSONObject jobDataPayType = new JSONObject(response);
            if (jobDataPayType.getBoolean("success")) {
                // The channel list is read from items, not from data.
                List<PayTypeBean> list = new Gson().fromJson(jobDataPayType.getString("items"), new TypeToken<List<PayTypeBean>>() {
                }.getType());
                // Both lists are cleared and refilled together, so their indexes stay aligned on a
                // retry.
                mListPayTypeBean.clear();
                mListClicks.clear();
                for (PayTypeBean payTypeBean : list) {
                    mListPayTypeBean.add(payTypeBean);
                    mListClicks.add(false);
                }
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                // If items is an empty list, get(0) throws, and the catch below shows the error
                // layout.
                selectPayType(0);
            } else {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    /**
     * 立即充值: the recharge order, then the payment prepared for it, then the pay channel.
     */
    private void requestRecharge() {
        // Checks run in this order: connection first, then a chosen pay type. Either one stops
        // with a toast before the wait dialog opens.
        if (!TDvice.hasInternet()) {
            UIUtil.showToast(R.string.NetWorkException);
            return;
        }
        if (TextUtils.isEmpty(mStrPayType)) {
            UIUtil.showToast("请选择支付方式");
            return;
        }
        showWaitDialog();
        HashMap<String, String> mapParams = new HashMap<String, String>();
        // A missing type is sent as an empty string.
        mapParams.put("type", mStrType == null ? "" : mStrType);
        mapParams.put("money", mStrAmount);
        mapParams.put("mode", mStrPayType);
        HgdApi.getRequestInstance().requestDataNew(mScRecharge, mapParams, AppConstants.url_seller_recharge, "normal");
    }

    private StringCallback mScRecharge = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("提交充值失败");
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject jobDataPrepare = new JSONObject(response);
                if (jobDataPrepare.getBoolean("success")) {
                    SellerRechargePrepareBean bean = new Gson().fromJson(jobDataPrepare.getString("data"), SellerRechargePrepareBean.class);
                    // On success the dialog stays open, because the chain continues into
                    // requestPayPrepare.
                    requestPayPrepare(bean.getNo());
                } else {
                    hideWaitDialog();
                    showMessage(jobDataPrepare, "充值失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
                hideWaitDialog();
                UIUtil.showToast("充值失败");
            }
        }
    };

    private void requestPayPrepare(String orderNo) {
        // Kept for jumpToPayResult, which every finished path calls, a cancel included.
        mStrOrderNo = orderNo;
        HashMap<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("orderNo", mStrOrderNo);
        mapParams.put("type", mStrPayType);
        // payType marks this payment as a recharge, while type carries the chosen channel.
        mapParams.put("payType", "recharge");
        HgdApi.getRequestInstance().requestDataNew(mCallbackPayPrepare, mapParams, AppConstants.pay_prepare, "true");
    }

    private StringCallback mCallbackPayPrepare = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("支付失败");
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject jobDataPrepare = new JSONObject(response);
                if (jobDataPrepare.getBoolean("success")) {
                    handlePayPrepare(new Gson().fromJson(jobDataPrepare.getString("data"), PayPrepareBean.class));
                } else {
                    hideWaitDialog();
                    showMessage(jobDataPrepare, "充值失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
                hideWaitDialog();
                UIUtil.showToast("充值失败");
            }
        }
    };

    /**
     * Alipay and WeChat pay through their apps; any other pay type has no app step, so the
     * server is asked for the trade's state at once.
     */
    private void handlePayPrepare(PayPrepareBean payPrepareBean) {
        // Saved first, because every branch below can lead to requestPayResult, which queries by
        // this number.
        mStrTradeNo = payPrepareBean.getTrade().getNo();
        if ("ALIPAY".equals(mStrPayType)) {
            MyAlipayOperate alipayOperate = new MyAlipayOperate(getActivity());
            alipayOperate.setListener(new MyAlipayOperate.OnAlipayListener() {
                @Override
                public void onSuccess() {
                    requestPayResult();
                }

                @Override
                public void onCancel() {
                    onUserOrderCanceled();
                }

                @Override
                public void onWait() {
                    // An unconfirmed Alipay result is resolved the same way as a success: by
                    // asking the server.
                    requestPayResult();
                }
            });
            alipayOperate.pay(payPrepareBean.getSdkParams().getOrderInfo());
        } else if ("WECHAT".equals(mStrPayType)) {
            startDirectWxPay(payPrepareBean);
        } else {
            requestPayResult();
        }
    }

    /**
     * 用户取消了充值
     */
    private void onUserOrderCanceled() {
        LoggerUtil.log("onUserOrderCanceled");
        // Passes code 3, the same code parsePayResult uses for a state other than success, failure
        // or paying.
        hideWaitDialog();
        jumpToPayResult(3);
    }

    /**
     * 微信原生支付
     */
    private void startDirectWxPay(PayPrepareBean payPrepareBean) {
        final IWXAPI wxapi = WXAPIFactory.createWXAPI(getMyActivity(), null);
        // Without the WeChat app the chain stops here: the dialog closes and only a toast remains.
        if (!wxapi.isWXAppInstalled()) {
            hideWaitDialog();
            UIUtil.showToast(getMyActivity(), "您的设备未安装微信客户端");
            return;
        }
        wxapi.registerApp(payPrepareBean.getSdkParams().getAppId());
        PayReq payRequest = new PayReq();
        // Each PayReq field is copied unchanged from the server's sdkParams.
        payRequest.appId = payPrepareBean.getSdkParams().getAppId();
        payRequest.partnerId = payPrepareBean.getSdkParams().getPartnerId();
        payRequest.prepayId = payPrepareBean.getSdkParams().getPrepayId();
        payRequest.nonceStr = payPrepareBean.getSdkParams().getNonceStr();
        payRequest.timeStamp = payPrepareBean.getSdkParams().getTimeStamp();
        payRequest.packageValue = payPrepareBean.getSdkParams().getPackageName();
        payRequest.sign = payPrepareBean.getSdkParams().getSign();
        // The wait dialog stays open after sending; the receiver's actions lead on to
        // requestPayResult or onUserOrderCanceled.
        wxapi.sendReq(payRequest);// 发起微信支付
    }

    /**
     * 查询支付结果
     */
    private void requestPayResult() {
        // Opened here so every entry point, the receiver included, shows progress during the
        // query. parsePayResult closes it on every path.
        showWaitDialog();
        HashMap<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("tradeNo", mStrTradeNo);
        HgdApi.getRequestInstance().requestDataNew(mCallbackPayResult, mapParams, AppConstants.query_pay_result, "true");
    }

    private StringCallback mCallbackPayResult = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            // A failed query only toasts and stays on this page. A non-success reply, by contrast,
            // still opens the result page with code 4.
            UIUtil.showToast("充值失败");
        }

        @Override
        public void onResponse(String response, int id) {
            parsePayResult(response);
        }
    };

    /**
     * Result codes: 1 success, 2 failure, 3 any other state (an unpaid trade), 4 still paying,
     * no trade or an unreadable answer.
     */
    private void parsePayResult(String response) {
        hideWaitDialog();
        try {
            JSONObject jobDataResult = new JSONObject(response);
            if (jobDataResult.getBoolean("success")) {
                PayResultBean payResultBean = new Gson().fromJson(jobDataResult.getString("data"), PayResultBean.class);
                // A success reply whose data is absent or JSON null parses to null and counts as
                // still paying.
                if (payResultBean == null) {
                    jumpToPayResult(4);
                } else if ("success".equalsIgnoreCase(payResultBean.getState())) {
                    jumpToPayResult(1);
                } else if ("failure".equalsIgnoreCase(payResultBean.getState())) {
                    jumpToPayResult(2);
                } else if ("paying".equalsIgnoreCase(payResultBean.getState())) {
                    jumpToPayResult(4);
                } else {
                    // Any other state string, including one the code does not know, gives code 3.
                    jumpToPayResult(3);
                }
            } else {
                // The server's message, if any, is toasted with no fallback, and the page still
                // opens with code 4.
                showMessage(jobDataResult, null);
                jumpToPayResult(4);
            }
        } catch (Exception e) {
            e.printStackTrace();
            jumpToPayResult(4);
        }
    }

    private static void showMessage(JSONObject answer, String otherwise) {
        // optString gives an empty string when message is absent, so the fallback text is used
        // instead; a null fallback shows nothing.
        String message = answer.optString("message");
        if (!TextUtils.isEmpty(message)) {
            UIUtil.showToast(message);
        } else if (otherwise != null) {
            UIUtil.showToast(otherwise);
        }
    }

    /**
     * 跳转至充值结果页面
     */
    private void jumpToPayResult(int i) {
        Bundle bundle = new Bundle();
        // RESULT_CODE is the 1 to 4 code described on parsePayResult.
        bundle.putInt("RESULT_CODE", i);
        bundle.putString("orderNo", mStrOrderNo);
        bundle.putString("isFrom", RechargeType.AccountRecharge);
        openPage("seller_recharge_result", bundle, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData and runs after super.onDestroy.
        getMyActivity().unregisterReceiver(mReceiver);
    }

    //-------------------------  充值后，广播跳转逻辑  -------------------------------------------------------

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only a cancel skips the server query; it opens the result page directly with code 3.
            if ("com.valratia.action.PAY_CANCEL".equals(action)) {
                onUserOrderCanceled();
            } else {
                // Success, failure and unknown alike: the server tells the trade's state.
                requestPayResult();
            }
        }
    };
}
