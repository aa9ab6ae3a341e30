/*
 * Handles a deposit recharge from choosing a channel through to the final result. The fragment
 * first loads the payment channels and preselects the first one; the user can switch channels in a
 * dialog and enters an amount. Tapping recharge starts a chain of calls that must run in order. A
 * recharge request returns the order number, a pay-prepare request returns the trade number and
 * SDK parameters, and then either the Alipay helper or the WeChat SDK is launched. The payment
 * outcome, reported through the Alipay listener or a broadcast, leads to a server query of the
 * trade state, with timed polling while the state is "paying". The final state opens the result
 * page with a numeric code.
 */
package com.valratia.seller.ui.bond;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.SellerRechargePrepareBean;
import com.valratia.seller.dialog.RechargeTypeDialog;
import com.valratia.timer.MyPollingTimer;
import com.valratia.user.bean.PayPrepareBean;
import com.valratia.user.bean.PayResultBean;
import com.valratia.user.bean.PayTypeBean;
import com.valratia.user.pay.alipay.MyAlipayOperate;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.TDvice;
import com.valratia.view.EmptyLayout;
import com.valratia.view.textview.AmountEditText;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 保证金充值页面
 */
public class BondRechargeFragment extends BaseFragment implements View.OnClickListener {
    private ImageView mIvBack;// 关闭页面
    private EmptyLayout mEmptyLayout;
    private TextView mTvRechargeName;// 充值渠道名称
    private LinearLayout mLlChooseRecharge;// 选择渠道
    private AmountEditText mEtAmount;// 充值金额
    private TextView mTvRecharge;// 立即充值

    /**
     * Read fresh from the input field on each recharge attempt by prepareForRecharge.
     */
    private String mStrAmount;
    /**
     * Set to the first server channel by default, or to the user's choice. It is sent as "mode"
     * and "type" and compared with "ALIPAY" and "WECHAT" to pick the SDK.
     */
    private String mStrPayType;// 支付类型
    private String mStrPayTypeName;// 支付类型名称
    /**
     * Set in handlePayPrepare before the SDK launches; requestPayResult and pollingOrder both
     * query by it.
     */
    private String mStrTradeNo;    // 交易单号
    /**
     * Comes from the recharge response and is forwarded to the result page.
     */
    private String mStrOrderNo;    // 订单号
    /**
     * Created on the first "paying" result and restarted, not recreated, on later ones.
     */
    private MyPollingTimer myPollingTimer;
    /**
     * Incremented on every timer tick and reset to zero in onDestroy.
     */
    private int mIntPollingCheckCount = 0;// 轮询订单状态 次数
    /**
     * True while a poll request is outstanding. pollingOrder skips ticks until the poll callback
     * clears it, so poll requests never overlap.
     */
    private boolean mIsPollingQueryOrder = false;  //是否正在轮询订单
    /**
     * Null until parsePayType succeeds; the channel dialog receives this list.
     */
    private List<PayTypeBean> mListPayTypeBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.seller_fragment_bond_recharge, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    /**
     * 设置菜单栏
     */
    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // 如果fragment重新显示到最前端
        if (!hidden) {
            setStatusBar();
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * initView must run before initData and initListener, which use the bound views, and initData
     * registers the payment broadcast receiver.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    private void initBundleData() {
        getArguments();
    }

    private void initView(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.ll_empty_layout);
        mTvRechargeName = (TextView) view.findViewById(R.id.tv_recharge_name);
        mLlChooseRecharge = (LinearLayout) view.findViewById(R.id.ll_recharge_type);
        mEtAmount = (AmountEditText) view.findViewById(R.id.et_amount);
        mTvRecharge = (TextView) view.findViewById(R.id.tv_confirm_recharge);
    }

    private void initData() {
        //本地广播接收支付情况
        IntentFilter intentFilter = new IntentFilter("com.valratia.action.PAY_SUCESS");
        intentFilter.addAction("com.valratia.action.PAY_FAIL");
        intentFilter.addAction("com.valratia.action.PAY_CANCEL");
        intentFilter.addAction("com.valratia.action.PAY_UNKNOWN");
        getMyActivity().registerReceiver(mReceiver, intentFilter);

        // 设置提示的文字大小
        SpannableString s = new SpannableString("请输入充值金额");
        //输入提示文字大小
        // 新建一个属性对象,设置文字的大小
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(18, true);
        // 附加属性到文本
        s.setSpan(ass, 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置hint
        // 一定要进行转换,否则属性会消失
        SpannedString ss = new SpannedString(s);
        mEtAmount.setHint(ss);

        // 请求支付通道
        requestPayType();
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mLlChooseRecharge.setOnClickListener(this);
        mTvRecharge.setOnClickListener(this);

        // Retrying from the error layout only reloads the channel list, since that is the only
        // request that sets the error state.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestPayType();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            // 充值渠道
            case R.id.ll_recharge_type:
                // 显示充值渠道列表
                showRechargeTypeDialog();
                break;
            case R.id.tv_confirm_recharge:
                // 立即充值
                requestRecharge();
                break;
            default:
                break;
        }
    }

    /**
     * 获取支付通道
     */
    private void requestPayType() {
        String URL = AppConstants.pay_type;
        HashMap<String, String> mapParams = new HashMap<String, String>();
        HgdApi.getRequestInstance().requestDataNew(mCallbackPayType, mapParams, URL, "true");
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

    private void parsePayType(String response) {
        try {
            JSONObject jobDataPayType = new JSONObject(response);
            boolean success = jobDataPayType.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                // The channel list is read from "items", not from "data" as in the other
                // responses.
                String strJobData = jobDataPayType.getString("items");
                Type type = new TypeToken<List<PayTypeBean>>() {
                }.getType();
                mListPayTypeBean = gson.fromJson(strJobData, type);
                // The first channel becomes the default. An empty list makes get(0) throw, and a
                // missing "items" key makes getString throw; both end in the catch block's error
                // layout.
                mStrPayType = mListPayTypeBean.get(0).getValue();
                mStrPayTypeName = mListPayTypeBean.get(0).getText();
                mTvRechargeName.setText(mStrPayTypeName);
            } else {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        } catch (Exception e) {
            e.printStackTrace();
            //  调用接口错误处理
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    /**
     * 显示选择充值渠道弹框
     */
    private void showRechargeTypeDialog() {
        // The dialog receives the current selection and the full list, and reports the user's pick
        // through the callback set below.
        RechargeTypeDialog rechargeTypeDialog = new RechargeTypeDialog(getMyActivity(), mStrPayType, mListPayTypeBean);
        rechargeTypeDialog.setCancelable(true);
        rechargeTypeDialog.setCanceledOnTouchOutside(true);
        rechargeTypeDialog.show();

        rechargeTypeDialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object obj) {
                // Only a PayTypeBean result changes the channel; any other object is ignored and
                // the previous selection stays.
                if (obj instanceof PayTypeBean) {
                    PayTypeBean payTypeBean = (PayTypeBean) obj;
                    mStrPayType = payTypeBean.getValue();
                    mStrPayTypeName = payTypeBean.getText();
                    mTvRechargeName.setText(mStrPayTypeName);
                }
            }
        });
    }

    /**
     * 充值前检查网络和金额，不满足时返回true
     */
    private boolean prepareForRecharge() {
        // Returns true to mean "stop". The network is checked first, so with no connection the
        // amount field is not read at all.
        if (!TDvice.hasInternet()) {
            UIUtil.showToast(R.string.NetWorkException);
            return true;
        }
        mStrAmount = mEtAmount.getText().toString().trim();
        // Only an empty amount is rejected here; for example "   " trims to "" and shows the
        // toast.
        if (TextUtils.isEmpty(mStrAmount)) {
            UIUtil.showToast(R.string.amount_not_null);
            return true;
        }
        return false;
    }

    /**
     * 立即充值
     */
    private void requestRecharge() {
        if (prepareForRecharge()) {
            return;
        }

        // The wait dialog stays up across the recharge, pay-prepare and result requests. Each
        // failure branch along the chain hides it, as do the final results.
        showWaitDialog();
        String URL = AppConstants.url_seller_recharge;
        HashMap<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("type", " DEPOSIT");
        mapParams.put("money", mStrAmount);
        mapParams.put("mode", mStrPayType);
        // First step of the chain: the server creates the recharge order, and mScRecharge passes
        // the response on to parseRechargePrepare.
        HgdApi.getRequestInstance().requestDataNew(mScRecharge, mapParams, URL, "normal");
    }

    private StringCallback mScRecharge = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("提交充值失败");
        }

        @Override
        public void onResponse(String response, int id) {
            //  提交充值
            parseRechargePrepare(response);
        }
    };

    /** 充值 */
    private void parseRechargePrepare(String response) {
        try {
            JSONObject jobDataPrepare = new JSONObject(response);
            boolean success = jobDataPrepare.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                String strJobData = jobDataPrepare.getString("data");
                SellerRechargePrepareBean sellerRechargePrepareBean = gson.fromJson(strJobData, SellerRechargePrepareBean.class);
                // handleRechargePrepare runs inside this try block, so a null bean makes getNo
                // throw and ends in the generic failure toast below.
                handleRechargePrepare(sellerRechargePrepareBean);
            } else {
                hideWaitDialog();

                // getString throws when "message" is absent, which lands in the catch block and
                // shows the same generic toast.
                String message = jobDataPrepare.getString("message");
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                } else {
                    UIUtil.showToast("充值失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideWaitDialog();

            UIUtil.showToast("充值失败");
        }
    }

    /**
     * Second step: asks the server to prepare payment for the new order through the selected
     * channel, with the purpose fixed to "recharge".
     */
    private void handleRechargePrepare(SellerRechargePrepareBean sellerRechargePrepareBean) {
        mStrOrderNo = sellerRechargePrepareBean.getNo();
        HashMap<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("orderNo", mStrOrderNo);
        mapParams.put("type", mStrPayType);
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
            parsePayPrepare(response);
        }
    };

    /** 充值准备 */
    private void parsePayPrepare(String response) {
        try {
            JSONObject jobDataPrepare = new JSONObject(response);
            boolean success = jobDataPrepare.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                String strJobData = jobDataPrepare.getString("data");
                PayPrepareBean payPrepareBean = gson.fromJson(strJobData, PayPrepareBean.class);
                handlePayPrepare(payPrepareBean);
            } else {
                hideWaitDialog();

                String message = jobDataPrepare.getString("message");
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                } else {
                    UIUtil.showToast("充值失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideWaitDialog();

            UIUtil.showToast("充值失败");
        }
    }

    private void handlePayPrepare(PayPrepareBean payPrepareBean) {
        // The trade number is stored before any SDK is launched, because every later status query
        // sends it.
        mStrTradeNo = payPrepareBean.getTrade().getNo();
        String orderInfo;
        //支付宝
        if ("ALIPAY".equals(mStrPayType)) {
            MyAlipayOperate alipayOperate = new MyAlipayOperate(getActivity());
            // Alipay success and "wait" both lead to a server query, so the server state decides
            // the result; cancel ends the flow with a toast.
            alipayOperate.setListener(new MyAlipayOperate.OnAlipayListener() {
                @Override
                public void onSuccess() {
                    onOrderSubmitSuccess();
                }

                @Override
                public void onCancel() {
                    onUserOrderCanceled();
                }

                @Override
                public void onWait() {
                    onOrderResultUnKnown();
                }
            });
            orderInfo = payPrepareBean.getSdkParams().getOrderInfo();
            alipayOperate.pay(orderInfo);
        } else if ("WECHAT".equals(mStrPayType)) {
            //微信
            startDirectWxPay(payPrepareBean);
        }
    }

    /**
     * 订单提交成功,查询支付状态
     */
    private void onOrderSubmitSuccess() {
        LoggerUtil.log("onOrderSubmitSuccess");
        // The client's success report is not final; the trade state is confirmed by querying the
        // server.
        requestPayResult();
    }

    /**
     * 用户取消了充值
     */
    private void onUserOrderCanceled() {
        LoggerUtil.log("onUserOrderCanceled");
        //取消充值
        hideWaitDialog();
        UIUtil.showToast("充值取消");
    }

    /**
     * 订单提交成功，结果未知 直接去查询
     */
    private void onOrderResultUnKnown() {
        LoggerUtil.log("onOrderResultUnKnown");
        requestPayResult();
    }


    /**
     * 微信原生支付
     */
    private void startDirectWxPay(PayPrepareBean payPrepareBean) {
        // The API is created without an app id, then registered with the id from the server
        // response. Every PayReq field is copied from the same sdkParams.
        final IWXAPI wxapi = WXAPIFactory.createWXAPI(getMyActivity(), null); //初始化微信api
        wxapi.registerApp(payPrepareBean.getSdkParams().getAppId());
        PayReq payRequest = new PayReq();
        payRequest.appId = payPrepareBean.getSdkParams().getAppId();
        payRequest.partnerId = payPrepareBean.getSdkParams().getPartnerId();
        payRequest.prepayId = payPrepareBean.getSdkParams().getPrepayId();
        payRequest.nonceStr = payPrepareBean.getSdkParams().getNonceStr();
        payRequest.timeStamp = payPrepareBean.getSdkParams().getTimeStamp();
        payRequest.packageValue = payPrepareBean.getSdkParams().getPackageName();
        payRequest.sign = payPrepareBean.getSdkParams().getSign();

        wxapi.sendReq(payRequest);// 发起微信支付
    }

    /**
     * 查询支付结果
     */
    private void requestPayResult() {
        // Third step: one status query for the trade. A "paying" answer hands over to the polling
        // timer.
        showWaitDialog();
        HashMap<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("tradeNo", mStrTradeNo);
        HgdApi.getRequestInstance().requestDataNew(mCallbackPayResult, mapParams, AppConstants.query_pay_result, "true");
    }

    private StringCallback mCallbackPayResult = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("充值失败");
        }

        @Override
        public void onResponse(String response, int id) {
            parsePayResult(response);
        }
    };

    /**
     * 获取结果
     */
    private void parsePayResult(String response) {
        try {
            JSONObject jobDataResult = new JSONObject(response);

            boolean success = jobDataResult.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                String strJobData = jobDataResult.getString("data");
                PayResultBean payResultBean = gson.fromJson(strJobData, PayResultBean.class);
                if (payResultBean != null) {
                    //充值成功
                    if ("success".equalsIgnoreCase(payResultBean.getState())) {
                        hideWaitDialog();
                        jumpToPayResult(1);
                    } else if ("paying".equalsIgnoreCase(payResultBean.getState())) {
                        // The wait dialog stays open while polling continues the query.
                        pollingProcess();
                    } else if ("failure".equalsIgnoreCase(payResultBean.getState())) {
                        hideWaitDialog();
                        jumpToPayResult(2);
                    } else {
                        hideWaitDialog();
                        jumpToPayResult(3);
                    }
                } else {
                    hideWaitDialog();
                    jumpToPayResult(4);
                }
            } else {
                String message = jobDataResult.getString("message");
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                }

                hideWaitDialog();
                jumpToPayResult(4);
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideWaitDialog();
            jumpToPayResult(4);
        }
    }

    /**
     * 轮询获取支付状态
     */
    private void pollingProcess() {
        if (myPollingTimer == null) {
            // Passes the fragment's activity, the two durations and a callback. Each onTick issues
            // at most one poll, and stop ends polling with result code 4.
            myPollingTimer = new MyPollingTimer(getMyActivity(), 20000L, 5000L, new MyPollingTimer.MyTimeCallBack() {
                @Override
                public void onTick(long millisUntilFinished) {
                    mIntPollingCheckCount += 1;
                    pollingOrder();
                }

                @Override
                public void stop() {
                    hideWaitDialog();
                    jumpToPayResult(4);
                }
            });
            // Not reached again while the timer is non-null; later "paying" results restart the
            // same instance through the else branch.
            myPollingTimer.start();
        } else {
            //再次调用开始
            myPollingTimer.start();
        }
    }

    private void pollingOrder() {
        // Skips this tick while an earlier poll is still unanswered, so slow responses never pile
        // up.
        if (mIsPollingQueryOrder) {
            return;
        }
        mIsPollingQueryOrder = true;
        HashMap<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("tradeNo", mStrTradeNo);

        HgdApi.getRequestInstance().requestDataNew(mCallbackPayResultPoll, mapParams, AppConstants.query_pay_result, "true");
    }

    private StringCallback mCallbackPayResultPoll = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // A transport error on any poll ends polling at once and reports code 4.
            mIsPollingQueryOrder = false;
            hideWaitDialog();
            closeTimer();

            jumpToPayResult(4);
        }

        @Override
        public void onResponse(String response, int id) {
            parsePayResultPoll(response);
        }
    };

    private void parsePayResultPoll(String response) {
        // The flag is cleared before parsing, so the next tick can poll even if parsing below
        // throws.
        mIsPollingQueryOrder = false;

        try {
            JSONObject jobDataResult = new JSONObject(response);

            boolean success = jobDataResult.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                String strJobData = jobDataResult.getString("data");
                PayResultBean payResultBean = gson.fromJson(strJobData, PayResultBean.class);
                if (payResultBean != null) {
                    //充值成功
                    if ("success".equalsIgnoreCase(payResultBean.getState())) {
                        hideWaitDialog();

                        closeTimer();

                        jumpToPayResult(1);
                    } else if ("paying".equalsIgnoreCase(payResultBean.getState())) {
                        // 仍在支付中，等待下次轮询
                    } else if ("failure".equalsIgnoreCase(payResultBean.getState())) {
                        hideWaitDialog();

                        closeTimer();

                        jumpToPayResult(2);
                    } else {
                        hideWaitDialog();

                        closeTimer();

                        jumpToPayResult(3);
                    }
                } else {
                    hideWaitDialog();

                    closeTimer();

                    // During polling a null bean reports code 3, whereas the first query reports
                    // code 4 for the same case.
                    jumpToPayResult(3);
                }
            } else {
                String message = jobDataResult.getString("message");

                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                }

                hideWaitDialog();

                closeTimer();

                jumpToPayResult(4);
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideWaitDialog();

            closeTimer();

            jumpToPayResult(4);
        }
    }

    /**
     * 跳转至充值结果页面
     */
    private void jumpToPayResult(int i) {
        // The result page receives the numeric code, the order number from the recharge step and a
        // fixed "isFrom" marker naming this flow.
        Bundle bundle = new Bundle();
        bundle.putInt("RESULT_CODE", i);
        bundle.putString("orderNo", mStrOrderNo);
        bundle.putString("isFrom", "bond_recharge");
        openPage("seller_recharge_result", bundle, false);
    }

    /**
     * Only cancels the timer; the instance is kept so pollingProcess can start it again.
     */
    private void closeTimer() {
        if (myPollingTimer != null) {
            myPollingTimer.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any running timer and unregisters the receiver registered in initData.
        mIntPollingCheckCount = 0;
        if (myPollingTimer != null) {
            myPollingTimer.cancel();
        }
        //销毁本地广播
        getMyActivity().unregisterReceiver(mReceiver);
    }

    //-------------------------  充值后，广播跳转逻辑  -------------------------------------------------------

    /**
     * 广播接收器
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Stays -1 for any action not listed below, so neither switch does anything for it.
            int intData = -1;
            String action = intent.getAction();
            switch (action) {
                //支付成功的通知
                case "com.valratia.action.PAY_SUCESS":
                    intData = 0;
                    break;
                //支付失败的通知
                case "com.valratia.action.PAY_FAIL":
                    // A failure broadcast is not treated as final; like the unknown case, it leads
                    // to a server query of the trade state.
                    intData = 1;
                    break;
                //支付取消的通知
                case "com.valratia.action.PAY_CANCEL":
                    intData = 2;
                    break;
                case "com.valratia.action.PAY_UNKNOWN":
                    intData = 3;
                    break;
            }

            switch (intData) {
                case 0:// "支付成功!";
                    onOrderSubmitSuccess();
                    break;
                case 1:// "支付失败!";
                    onOrderResultUnKnown();
                    break;
                case 2:// "支付取消!";
                    onUserOrderCanceled();
                    break;
                case 3:// "支付状态未知!";
                    onOrderResultUnKnown();
                    break;
            }
        }
    };
}
