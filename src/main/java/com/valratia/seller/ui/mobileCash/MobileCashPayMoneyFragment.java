/*
 * Runs the payment step of a mobile cash order. It reads the order number and an optional member
 * from the arguments, then shows either the member card or the unlinked-member panel. It then asks
 * the server for a native QR code for the selected wallet. Once a code is shown, a daemon Timer
 * calls queryPayResult every 2 seconds. Polling ends when the server reports completion, failure,
 * an error or a reply that cannot be parsed. mBroadcastTimer being non-null is the single sign
 * that polling is active. mPollingPaused remembers that state across a hide and show, so polling
 * can resume.
 */
package com.valratia.seller.ui.mobileCash;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.MobileCashMemberBean;
import com.valratia.seller.bean.MobileCashPayResultBean;
import com.valratia.seller.bean.QrCodeResultBean;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.ImageUtils;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 描述：移动收银 收款
 */

public class MobileCashPayMoneyFragment  extends BaseFragment implements View.OnClickListener {
    private LinearLayout mLlMemberInfo; //会员信息布局
    private LinearLayout mLlNoRelevance; //未关联会员布局
    private LinearLayout mLlPay; //支付布局
    private LinearLayout mLlPayCash; //现金支付布局
    private LinearLayout mQrCodeOverdue; //二维码过期
    private LinearLayout mLlPaySuccess; //支付成功布局
    private LinearLayout mLlRefundMoney; //退款布局
    private SimpleDraweeView mSdvMember; //会员头像
    private TextView mTvMemberName; //会员名字
    private ImageView mIvMemberType; //会员类型
    private ImageView mIvMemberLevel; //会员等级
    private TextView mTvMemberPhone; //会员手机
    private TextView mTvEditMember; //编辑会员
    private TextView mTvToRelevance; //关联会员
    private ImageView mIvWxPay; //微信支付
    private ImageView mIvAliPay; //支付宝支付
    private ImageView mIvCashPay; //现金支付
    private ImageView mIvPayQrCode; //支付二维码
    private TextView mTvRefresh; //二维码过期刷新
    private TextView mTvPayText; //支付方式
    private TextView mTvCancelPay1; //取消支付
    private TextView mTvPaySuccessMoney; //支付成功金额
    private TextView mTvBackList; //返回列表
    private TextView mTvRefundMoney1; //退款
    private TextView mTvCashPayMoney; //现金收款金额
    private TextView mTvFill; //快速输入
    private TextView mTvRefundMoney2; //退款
    private TextView mTvConfirmPay; //确认收款
    private TextView mTvCancelPay2; //取消收款
    private EditText mEtMoney; //输入金额

    private Timer mBroadcastTimer; //刷新定时器
    private BroadcastTimerTask mBroadcastTimerTask; //定时器任务
    /**
     * Set only in onHiddenChanged. It is true when a timer existed at the moment of hiding, so
     * showing the fragment again restarts polling only if it had been running.
     */
    private boolean mPollingPaused; //隐藏时暂停了轮询

    /**
     * Order number sent to both the QR request and the status query. It is empty when the
     * arguments lack the key.
     */
    private String mOrderNo;
    /**
     * Wallet type sent as "type" in the QR request. It starts as WECHAT, so the code fetched from
     * initData is a WeChat code until another wallet icon is tapped.
     */
    private String payType = "WECHAT"; //支付方式
    private MobileCashMemberBean mMemberInfo; //会员信息

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters are not resolved against the
        // container.
        return inflater.inflate(R.layout.fragment_mobile_cash_pay_money_layout,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Order matters here. Arguments come first because initData reads mMemberInfo. Views come
        // next because the listeners and initData dereference the found views.
        super.onActivityCreated(savedInstanceState);
        initBundleData();
        initView(getView());
        initListener();
        initData();
    }

    private void initBundleData(){
        Bundle bundle = getArguments();
        if(bundle!=null){
            // A missing key yields an empty string rather than null.
            mOrderNo = bundle.getString("orderNo","");
            mMemberInfo = (MobileCashMemberBean) bundle.getSerializable("memberInfo");
        }
        Log.v("tag_member_cash",mOrderNo);
    }

    private void initView(View layout){
        mLlMemberInfo = layout.findViewById(R.id.ll_member_info);
        mLlNoRelevance = layout.findViewById(R.id.ll_no_relevance);
        mSdvMember = layout.findViewById(R.id.sdv_member);
        mTvMemberName = layout.findViewById(R.id.tv_member_name);
        mIvMemberType = layout.findViewById(R.id.iv_member_type);
        mIvMemberLevel = layout.findViewById(R.id.iv_member_level);
        mTvMemberPhone = layout.findViewById(R.id.tv_member_phone);
        mTvEditMember = layout.findViewById(R.id.tv_edit_member);
        mTvToRelevance = layout.findViewById(R.id.tv_to_relevance);
        mLlPay = layout.findViewById(R.id.ll_pay);
        mIvWxPay = layout.findViewById(R.id.iv_wx_pay);
        mIvAliPay = layout.findViewById(R.id.iv_ali_pay);
        mIvCashPay = layout.findViewById(R.id.iv_cash_pay);
        mIvPayQrCode = layout.findViewById(R.id.iv_pay_qr_code);
        mQrCodeOverdue = layout.findViewById(R.id.ll_qr_code_overdue);
        mTvRefresh = layout.findViewById(R.id.tv_refresh);
        mTvPayText = layout.findViewById(R.id.tv_pay_type);
        mTvCancelPay1 = layout.findViewById(R.id.tv_cancel_pay_1);
        mLlPaySuccess = layout.findViewById(R.id.ll_pay_success);
        mTvPaySuccessMoney = layout.findViewById(R.id.tv_pay_success_money);
        mLlRefundMoney = layout.findViewById(R.id.ll_refund_money);
        mTvRefundMoney1 = layout.findViewById(R.id.tv_refund_money);
        mTvBackList = layout.findViewById(R.id.tv_back_list);
        mLlPayCash = layout.findViewById(R.id.ll_pay_cash);
        mTvCashPayMoney = layout.findViewById(R.id.tv_pay_money);
        mEtMoney = layout.findViewById(R.id.et_money);
        mTvFill = layout.findViewById(R.id.tv_fill_money);
        mTvRefundMoney2 = layout.findViewById(R.id.tv_refund_money_2);
        mTvConfirmPay = layout.findViewById(R.id.tv_comfirm);
        mTvCancelPay2 = layout.findViewById(R.id.tv_cancel_pay_2);
    }

    private void initListener(){
        mTvEditMember.setOnClickListener(this);
        mTvToRelevance.setOnClickListener(this);
        mIvWxPay.setOnClickListener(this);
        mIvAliPay.setOnClickListener(this);
        mIvCashPay.setOnClickListener(this);
        mTvRefresh.setOnClickListener(this);
        mTvCancelPay1.setOnClickListener(this);
    }

    private void initData(){
        if(mMemberInfo!=null){ //会员信息不为空
            mLlMemberInfo.setVisibility(View.VISIBLE);
            mLlNoRelevance.setVisibility(View.GONE);
            mSdvMember.setImageURI(mMemberInfo.getTitleUrl());
            mTvMemberName.setText(mMemberInfo.getMemberName());
            // Identity 1 selects the person icon; any other value selects the company icon.
            mIvMemberType.setImageResource(mMemberInfo.getIdentity()==1?R.mipmap.ic_member_person_grey:R.mipmap.ic_member_company_grey);
            // Levels 1 to 4 map to four badges. Any other level falls back to the regular badge,
            // the same as level 1.
            switch (mMemberInfo.getMemberLevel()){ //会员等级
                case 1: //普通会员
                    mIvMemberLevel.setImageResource(R.drawable.icon_regular_members);
                    break;
                case 2: //高级会员
                    mIvMemberLevel.setImageResource(R.drawable.icon_senior_members);
                    break;
                case 3: //超级会员
                    mIvMemberLevel.setImageResource(R.drawable.icon_super_members);
                    break;
                case 4: //最高级会员
                    mIvMemberLevel.setImageResource(R.drawable.icon_supreme_members);
                    break;
                default:
                    mIvMemberLevel.setImageResource(R.drawable.icon_regular_members);
                    break;
            }
            mTvMemberPhone.setText(mMemberInfo.getMobile());
        }else{
            mLlMemberInfo.setVisibility(View.GONE);
            mLlNoRelevance.setVisibility(View.VISIBLE);
        }
        // Runs whether or not a member is linked, so a code for the current payType is requested
        // as soon as the views are ready.
        mobileCashScanPay(); //获取支付二维码
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Editing and linking both open the member fragment in the same container. This
            // fragment is hidden rather than replaced, and hiding calls onHiddenChanged, which
            // pauses polling.
            case R.id.tv_edit_member: //编辑会员
            case R.id.tv_to_relevance: //关联会员
                MobileCashMemberFragment fragment = new MobileCashMemberFragment();
                getFragmentManager().beginTransaction().hide(this).add(R.id.fl_mobile_cash,fragment).commit();
                break;
            // Switching wallet fetches a fresh code. startTimer does nothing when a timer already
            // exists, so one timer continues across switches.
            case R.id.iv_wx_pay: //微信支付
                mTvPayText.setText("微信扫码付款");
                payType = "WECHAT";
                mobileCashScanPay();
                break;
            case R.id.iv_ali_pay: //支付宝支付
                mTvPayText.setText("支付宝扫码付款");
                payType = "ALIPAY";
                mobileCashScanPay();
                break;
            case R.id.tv_refresh: //二维码过期刷新
                mobileCashScanPay();
                break;
            // Cash only swaps panels. The timer is not stopped, so status polling continues while
            // the cash panel is visible.
            case R.id.iv_cash_pay: //现金支付
                mLlPay.setVisibility(View.GONE);
                mLlPayCash.setVisibility(View.VISIBLE);
                mLlPaySuccess.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here stops the timer thread from issuing queries after the views are gone.
        stopTimer();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Polling is stopped while hidden and restarted when shown again if it was running.
        if(hidden){
            // stopTimer clears mBroadcastTimer, so this flag is the only record that polling was
            // active before hiding.
            mPollingPaused = mBroadcastTimer != null;
            stopTimer();
        }else if(mPollingPaused){
            mPollingPaused = false;
            startTimer();
        }
    }

    /**
     * 获取支付二维码
     */
    private void mobileCashScanPay(){
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("orderNo",mOrderNo);                        //订单号
        map.put("type",payType);                   //支付方式
        map.put("newPayState","NATIVE");
        // Example: a 20-character ID keeps its last 11 characters (indices 9 to 19). An ID of 9
        // characters or fewer is sent whole.
        String deviceNo = CommonMethod.getUniquePsuedoID();
        if(deviceNo.length()>9) {
            deviceNo = deviceNo.substring(9, deviceNo.length());
        }
        map.put("deviceNo",deviceNo);                //设备号

        HgdApi.getRequestInstance().requestDataWithHead(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject json = new JSONObject(response);
                    boolean success = json.getBoolean("success");
                    Gson gson = new Gson();
                    if(success){
                        QrCodeResultBean bean = gson.fromJson(json.getString("data"), QrCodeResultBean.class);
                        // The image string from sdkParams is converted into a bitmap by
                        // ImageUtils.webData2bitmap before it is displayed.
                        String codeUrl = bean.getSdkParams().getImage();
                        Bitmap bitmapCode = ImageUtils.webData2bitmap(codeUrl);
                        mIvPayQrCode.setImageBitmap(bitmapCode);
                        // Polling starts only after a code is displayed. A rejected or unparseable
                        // reply leaves the timer state as it was.
                        startTimer();
                    }else{
                        UIUtil.showToast(getContext(),json.getString("message"));
                    }
                    // The wait dialog is closed on every path: here, in the catch and in onError.
                    hideWaitDialog();
                } catch (Exception e) {
                    hideWaitDialog();
                    e.printStackTrace();
                }
            }
        }, map, "/api/v4/pay/pre", "NATIVE", "normal");
    }

    /**
     * 查询支付结果
     */
    private void queryPayResult() {
        // Called from the timer thread every 2 seconds. Only the order number is sent.
        HashMap<String, String> map = new HashMap<>();
        map.put("orderNo", mOrderNo);
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network error ends polling. It restarts only when another QR code is fetched
                // successfully.
                stopTimer();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject json = new JSONObject(response);
                    boolean success = json.getBoolean("success");
                    Gson gson = new Gson();
                    if (success) {
                        MobileCashPayResultBean bean = gson.fromJson(json.getString("data"), MobileCashPayResultBean.class);
                        // Completion needs state "success" and orderStatus "complete", both
                        // compared case-insensitively. "failure" is matched exactly. Any other
                        // combination, such as success with another order status, leaves the timer
                        // running so the next tick asks again.
                        if(bean.getState().equalsIgnoreCase("success") &&
                                bean.getOrderStatus().equalsIgnoreCase("complete")){ //支付成功
                            stopTimer();
                            // Both payment panels are hidden, so the success panel replaces
                            // whichever of the QR or cash panels was showing.
                            mLlPay.setVisibility(View.GONE);
                            mLlPayCash.setVisibility(View.GONE);
                            mLlPaySuccess.setVisibility(View.VISIBLE);
                        }else if(bean.getState().equals("failure")){ //支付失败
                            stopTimer();
                            UIUtil.showToast(getContext(),"支付失败");
                        }
                    } else {
                        // A server rejection also stops polling, after its message is shown.
                        stopTimer();
                        UIUtil.showToast(getContext(), json.getString("message"));
                    }
                } catch (Exception e) {
                    stopTimer();
                    e.printStackTrace();
                }
            }
        }, map, "/api/v4/pay/queryByOrderNo", "normal");
    }

    /**
     * 开启刷新定时器
     */
    private void startTimer() {
        // The null check keeps a single timer, so repeated calls from wallet switches or refreshes
        // never stack extra tasks.
        if (mBroadcastTimer == null) {
            // Passing true makes the timer thread a daemon. The first query runs 2000 ms after
            // scheduling and then repeats every 2000 ms.
            mBroadcastTimer = new Timer(true);
            mBroadcastTimerTask = new BroadcastTimerTask();
            mBroadcastTimer.schedule(mBroadcastTimerTask, 2000, 2000);
        }
    }

    /**
     * 结束定时器
     */
    private void stopTimer() {
        if (mBroadcastTimer != null) {
            // Cancels both the task and the timer, then nulls the field that startTimer and
            // onHiddenChanged test to tell whether polling is active.
            mBroadcastTimerTask.cancel();
            mBroadcastTimer.cancel();
            mBroadcastTimer = null;
        }
    }

    /**
     * 定时调用接口
     */
    private class BroadcastTimerTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer's own background thread, not the main thread.
            queryPayResult();
        }
    }
}
