/*
 * Screen that shows a QR code for the customer to scan and pay a mobile-cashier order, then polls
 * the server every two seconds until the payment settles. The WECHAT code is built locally from
 * the order number and amount as soon as the view is ready. Picking ALIPAY instead asks the server
 * for a pre-pay code, which comes back as a Base64 image. Both paths start the same timer, whose
 * task calls queryPayResult: a success state opens the pay result page, while a failure state, an
 * error response or an exception stops the polling. The timer is guarded by a null check so only
 * one poll loop runs, and it is stopped when the view is destroyed.
 */
package com.valratia.seller.ui.mobileCash;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.MobileCashPayResultBean;
import com.valratia.seller.bean.QrCodeResultBean;
import com.valratia.seller.dialog.CashOrderOperateDialog;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.QRCodeUtil;
import com.valratia.utils.StatusBarCompat;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONObject;

public class MobileCashPayCodeFragment extends BaseFragment implements View.OnClickListener {
    private ImageView mIvBack;
    private TextView mTvPayMoney;
    private ImageView mIvWechatPay;
    private ImageView mIvAliPay;
    private ImageView mIvPayCode;
    private TextView mTvNote;
    private TextView mTvCancelOrder;

    private String mStrOrderNo;
    private String mStrPayMoney;

    /**
     * Channel sent with the pre-pay request. It starts as WECHAT to match the code drawn in
     * onActivityCreated.
     */
    private String payType = "WECHAT";
    private String mStrFromType;

    /**
     * 定时器
     */
    private Timer mBroadcastTimer;
    /**
     * Created and dropped together with mBroadcastTimer by startTimer and stopTimer; a null timer
     * means no polling is active.
     */
    private MobileCashPayCodeFragment.BroadcastTimerTask mBroadcastTimerTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mobile_cash_pay_code_layout, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments come first because initView reads the amount and source type. The default
        // WECHAT code is drawn last, which also starts polling.
        initBundleData();
        initView(getView());
        initListener();
        createWxPayCode();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mStrOrderNo = bundle.getString("orderNo", "");
            mStrPayMoney = bundle.getString("payMoney", "");
            mStrFromType = bundle.getString("fromType", "");
        }
    }

    private void initView(View rootView) {
        mIvBack = rootView.findViewById(R.id.iv_back);
        mTvPayMoney = rootView.findViewById(R.id.tv_pay_money);
        mIvWechatPay = rootView.findViewById(R.id.iv_wx_pay);
        mIvAliPay = rootView.findViewById(R.id.iv_ali_pay);
        mIvPayCode = rootView.findViewById(R.id.iv_pay_qr_code);
        mTvNote = rootView.findViewById(R.id.tv_pay_type_note);
        mTvCancelOrder = rootView.findViewById(R.id.tv_cancel_order);
        mTvPayMoney.setText(mStrPayMoney);
        // The cancel button is shown only when the source is CASHORDER.
        mTvCancelOrder.setVisibility(mStrFromType.equals("CASHORDER") ? View.VISIBLE : View.GONE);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mIvWechatPay.setOnClickListener(this);
        mIvAliPay.setOnClickListener(this);
        mTvCancelOrder.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;

            case R.id.iv_wx_pay:
                // Switching channel changes the note and payType. startTimer does nothing if
                // polling is already running, so one poll loop carries across switches.
                mTvNote.setText("微信扫码付款");
                payType = "WECHAT";
                createWxPayCode();
                break;

            case R.id.iv_ali_pay:
                mTvNote.setText("支付宝扫码付款");
                payType = "ALIPAY";
                mobileCashScanPay();
                break;

            case R.id.tv_cancel_order:
                cancelDialogShow();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping here keeps the timer from sending queries after the views are gone.
        stopTimer();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private void cancelDialogShow() {
        CashOrderOperateDialog cashOrderOperateDialog = new CashOrderOperateDialog(getContext(), "确认取消收款？", "确认");
        cashOrderOperateDialog.setCancelable(true);
        cashOrderOperateDialog.setCanceledOnTouchOutside(true);
        cashOrderOperateDialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object uniquetag) {
                cancelOrder();
            }
        });
        cashOrderOperateDialog.show();
    }

    /**
     * 微信二维码支付
     */
    private void createWxPayCode() {
        String orderNo = mStrOrderNo;
        String money = mStrPayMoney;
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_wx_logo);
        // The code content is built by plain concatenation of the order number and the amount as
        // query values. The side length is 277dp converted to pixels, and the logo bitmap is
        // passed along.
        Bitmap bitmapQR = QRCodeUtil.createQRCodeBitmap("https://www.shop.example/cpay?orderNo=" + orderNo + "&pay=" + money,
                DensityUtils.dip2px(getContext(), 277),
                icon,
                20);
        mIvPayCode.setImageBitmap(bitmapQR);
        // Polling starts only after a code is on screen.
        startTimer();
    }

    /**
     * 手机收银支付宝扫码支付
     */
    private void mobileCashScanPay() {
        showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("orderNo", mStrOrderNo);
        params.put("type", payType);
        params.put("newPayState", "NATIVE");
        String mStrAndroidId = CommonMethod.getUniquePsuedoID();
        // Drops the first nine characters when the id is longer than nine: a 16-character id
        // leaves its last 7. Ids of nine characters or fewer are sent whole.
        String deviceNo = mStrAndroidId.length() > 9 ? mStrAndroidId.substring(9, mStrAndroidId.length()) : mStrAndroidId;
        params.put("deviceNo", deviceNo);
        HgdApi.getRequestInstance().requestDataWithHead(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    if (success) {
                        // The data object carries sdkParams, whose image is a Base64 string that
                        // is decoded into the displayed bitmap.
                        QrCodeResultBean bean = gson.fromJson(jsonObject.getString("data"), QrCodeResultBean.class);
                        Bitmap bitmap = webData2bitmap(bean.getSdkParams().getImage());
                        mIvPayCode.setImageBitmap(bitmap);
                        startTimer();
                    } else {
                        UIUtil.showToast(getContext(), jsonObject.getString("message"));
                    }
                    // Hidden after both a success and a server refusal; the catch covers the case
                    // where parsing throws first.
                    hideWaitDialog();
                } catch (Exception e) {
                    hideWaitDialog();
                    e.printStackTrace();
                }
            }
        }, params, "/api/v4/pay/pre", "NATIVE", "normal");
    }

    /**
     * 查询是否支付成功
     */
    private void queryPayResult() {
        // Called on every timer tick, so while polling is active a new query goes out every two
        // seconds.
        HashMap<String, String> params = new HashMap<>();
        params.put("orderNo", mStrOrderNo);
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network error ends polling. Tapping a channel again restarts it, because
                // stopTimer cleared the timer.
                stopTimer();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    if (success) {
                        MobileCashPayResultBean bean = gson.fromJson(jsonObject.getString("data"), MobileCashPayResultBean.class);
                        // success is matched ignoring case, but failure only in lower case. Any
                        // other state leaves the timer running, so the next tick asks again.
                        if (bean.getState().equalsIgnoreCase("success")) {
                            stopTimer();
                            Bundle bundle = new Bundle();
                            bundle.putString("orderNo", mStrOrderNo);
                            bundle.putString("payMoney", mStrPayMoney);
                            // The result page gets the channel the server reports, not the local
                            // payType field.
                            bundle.putString("payType", bean.getMode().getValue());
                            bundle.putString("fromType", mStrFromType);
                            openPage("mobile_cash_pay_result", bundle, true);
                        } else if(bean.getState().equals("failure")){
                           stopTimer();
                            UIUtil.showToast(getContext(), "支付失败");
                        }
                    } else {
                        stopTimer();
                        UIUtil.showToast(getContext(), jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    stopTimer();
                    e.printStackTrace();
                }
            }
        }, params, "/api/v4/pay/queryByOrderNo", "normal");
    }

    private void cancelOrder(){
        // Same cancel call as on the cash screen: no wait dialog, errors are ignored, and success
        // goes to the all-orders list.
        HashMap<String, String> params = new HashMap<>();
        params.put("no", mStrOrderNo);
        params.put("type", "waitPay");
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("success")) {
                        gotoPage("mobile_cash_order_all", null, true);
                    } else {
                        UIUtil.showToast(getContext(), jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, params, "/api/v4/goods/mobile/cashier/cancelOrder", "normal");
    }

    /**
     * 开启定时器
     */
    private void startTimer() {
        // The null check makes repeated calls harmless, so redrawing a code never stacks a second
        // timer. Timer(true) runs on a daemon thread, so it does not keep the process alive.
        if (mBroadcastTimer == null) {
            // 开启定时器
            mBroadcastTimer = new Timer(true);
            mBroadcastTimerTask = new MobileCashPayCodeFragment.BroadcastTimerTask();
            mBroadcastTimer.schedule(mBroadcastTimerTask, 2000, 2000); // 延时2000ms后执行，2000ms执行一次
        }
    }

    /**
     * 结束定时器
     */
    private void stopTimer() {
        // Cancels both the task and the timer, then clears the field so a later startTimer can
        // build a fresh pair. Calling this while idle does nothing.
        if (mBroadcastTimer != null) {
            mBroadcastTimerTask.cancel();
            mBroadcastTimer.cancel();
            mBroadcastTimer = null;
        }
    }

    /**
     * Each run issues one result query from the timer's own thread.
     */
    private class BroadcastTimerTask extends TimerTask {
        @Override
        public void run() {
            queryPayResult();
        }
    }

    /**
     * Decodes the Base64 text with Base64.DEFAULT and then decodes those bytes as a bitmap.
     * Base64.decode throws IllegalArgumentException on malformed input, and BitmapFactory returns
     * null when the bytes are not an image.
     */
    public static Bitmap webData2bitmap(String srcUrl) {
        byte[] data = Base64.decode(srcUrl, Base64.DEFAULT);
        int len = data.length;
        return BitmapFactory.decodeByteArray(data, 0, len);
    }
}
