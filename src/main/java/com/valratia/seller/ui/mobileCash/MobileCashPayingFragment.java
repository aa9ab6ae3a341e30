/*
 * Shows a scanned payment code and sends one charge request for the order with that code. If the
 * charge is accepted, it checks the order's payment state every two seconds. Arguments from the
 * page that opened it give the order number, amount, code and origin. onActivityCreated reads
 * them, fills the view and sends the charge. Each timer tick calls queryPayResult. Polling stops
 * on success, on failure, on a request error, on a refused reply or on a reply that can't be
 * parsed. On success it opens the result page with the order, amount, pay mode and origin. Hiding
 * the page or destroying its view also stops polling.
 */
package com.valratia.seller.ui.mobileCash;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.MobileCashPayResultBean;
import com.valratia.utils.StatusBarCompat;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONObject;

public class MobileCashPayingFragment extends BaseFragment implements View.OnClickListener {
    private TextView mTvPayCode;
    private TextView mTvScanAgain;

    /**
     * Created together in startTimer and read by stopTimer. A non-null mBroadcastTimer is what
     * keeps a second timer from being made.
     */
    private BroadcastTimerTask mBroadcastTimerTask;
    private Timer mBroadcastTimer;

    private String mStrOrderNo;
    private String mStrPayMoney;
    private String mStrPayCode;
    /**
     * Filled from the pay mode of a query result whose state is success.
     */
    private String mStrPayType;
    private String mStrFromType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mobile_cash_paying_layout,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The bundle is read first because initData shows mStrPayCode and merchantReceiveMoney
        // sends the order number and code.
        initBundleData();
        initView(getView());
        initListener();
        initData();

        merchantReceiveMoney();
    }

    private void setStatusBar(){
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    private void initBundleData(){
        Bundle bundle = getArguments();
        if(bundle != null){
            // Each key falls back to an empty string. With no arguments at all, every field stays
            // null.
            mStrOrderNo = bundle.getString("orderNo","");
            mStrPayMoney = bundle.getString("payMoney","");
            mStrPayCode = bundle.getString("authCode","");
            mStrFromType = bundle.getString("fromType","");
        }
    }

    private void initView(View view){
        mTvPayCode = (TextView) view.findViewById(R.id.tv_pay_code);
        mTvScanAgain = (TextView) view.findViewById(R.id.tv_scan_again);
    }

    private void initListener(){
        mTvScanAgain.setOnClickListener(this);
    }

    private void initData(){
        mTvPayCode.setText(mStrPayCode);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_scan_again://重新扫码
                // Goes back one page. The charge already sent is not withdrawn here.
                popBack(null);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops polling so no further query is scheduled for a page whose view is gone.
        stopTimer();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden){
            // Only hiding acts here. Showing the page again does not restart polling.
            stopTimer();
        }
    }

    /**
     * 商家收款
     */
    private void merchantReceiveMoney(){
        // The wait dialog is closed on every path: request error, accepted or refused reply, and
        // parse failure.
        showWaitDialog();

        Map<String,String> params = new HashMap<>();
        params.put("orderNo",mStrOrderNo);
        params.put("platform","MICRO");
        params.put("authCode",mStrPayCode);
        params.put("newPayState","MICRO");

        final HgdApi api = HgdApi.getRequestInstance();
        api.requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                MobileCashPayingFragment.this.hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                try{
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    if(success){
                        // Only an accepted charge starts polling. A refusal shows the server's
                        // message, and no query is made.
                        startTimer();
                    }else{
                        UIUtil.showToast(getContext(),jsonObject.getString("message"));
                    }
                    MobileCashPayingFragment.this.hideWaitDialog();
                }catch (Exception e){
                    MobileCashPayingFragment.this.hideWaitDialog();
                    e.printStackTrace();
                }
            }
        },params,"/api/v4/pay/microPay","normal");
    }

    /**
     * 查询支付结果
     */
    private void queryPayResult(){
        Map<String,String> params = new HashMap<>();
        params.put("orderNo",mStrOrderNo);

        final HgdApi api = HgdApi.getRequestInstance();
        api.requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed query ends polling instead of trying again on the next tick.
                stopTimer();
            }

            @Override
            public void onResponse(String response, int id) {
                try{
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    if(success){
                        MobileCashPayResultBean mobileCashPayResultBean = gson.fromJson(jsonObject.getString("data"),MobileCashPayResultBean.class);
                        //success代表支付成功
                        if(mobileCashPayResultBean.getState().equalsIgnoreCase("success")){
                            stopTimer();
                            mStrPayType = mobileCashPayResultBean.getMode().getValue();

                            Bundle bundle = new Bundle();
                            bundle.putString("orderNo", mStrOrderNo);
                            bundle.putString("payMoney",mStrPayMoney);
                            bundle.putString("payType",mobileCashPayResultBean.getMode().getValue());
                            bundle.putString("fromType",mStrFromType);
                            openPage("mobile_cash_pay_result", bundle, true);
                        }else if(mobileCashPayResultBean.getState().equals("failure")){
                            stopTimer();
                            UIUtil.showToast(getContext(),"支付失败");
                        }
                    }else{
                        stopTimer();
                        UIUtil.showToast(getContext(),jsonObject.getString("message"));
                    }
                }catch (Exception e){
                    stopTimer();
                    e.printStackTrace();
                }
            }
        },params,"/api/v4/pay/queryByOrderNo","normal");
    }

    /**
     * The null check stops a second accepted charge from scheduling a second timer. No timer starts
     * once the view is gone or the page is hidden, since stopTimer has already run for those.
     * Timer(true) runs on a daemon thread: the first query fires 2000 ms after start, then one
     * every 2000 ms.
     */
    private void startTimer() {
        if (mBroadcastTimer == null && getView() != null && !isHidden()) {
            mBroadcastTimer = new Timer(true);
            mBroadcastTimerTask = new BroadcastTimerTask();
            mBroadcastTimer.schedule(mBroadcastTimerTask, 2000,2000);
        }

    }

    /**
     * Only the task is cancelled. A run already in progress finishes, but no later tick fires.
     * mBroadcastTimer keeps its reference, so the null check in startTimer stays false afterwards.
     */
    private void stopTimer() {
        if (mBroadcastTimer != null) {
            mBroadcastTimerTask.cancel();
        }
    }

    /**
     * run executes on the Timer's own thread, so each query request is issued from there and not
     * from the main thread.
     */
    private class BroadcastTimerTask extends TimerTask {
        @Override
        public void run() {
            queryPayResult();
        }
    }
}
