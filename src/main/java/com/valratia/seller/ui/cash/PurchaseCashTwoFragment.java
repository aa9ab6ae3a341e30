/*
 * Checks the SMS code that confirms moving an amount into the purchase-cash account, using the
 * amount and PurchaseCashBean passed in as arguments. onActivityCreated reads the arguments, binds
 * the views and shows the bean's mobile number. Tapping confirm checks the typed code and posts
 * messageNo, orderNo and checkCode to url_check_purchase_cash. The response callback hides the
 * wait dialog and parses the JSON: a true data.flag opens a success dialog whose button finishes
 * the activity, and a false one opens a dialog that can request a new code. That request calls
 * applyPurchaseCash with the stored amount, and mHandlerSafe stores the bean it returns in place
 * of the old one.
 */
package com.valratia.seller.ui.cash;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.AppConstants;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.CommonAllCloseDialog;
import com.valratia.dialog.CommonDialog;
import com.valratia.handler.HandlerSafe;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.PurchaseCashBean;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.ClearEditText;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 转入进货现款时的较验验证码页面
 */
public class PurchaseCashTwoFragment extends BaseFragment implements View.OnClickListener {

    private final static String TAG = "PurchaseCashTwoFragment";

    private ImageView mIvBack;
    private TextView mTvMobile;
    private ClearEditText mEtCaptcha;
    private TextView mTvConfirm;

    private String mStrDrawCash;//转入进货现款金额
    private String mStrCheckCode;//输入的验证码
    /**
     * Supplies the mobile number shown and the messageNo and orderNo sent with each check;
     * replaced by the bean delivered after a successful resend.
     */
    private PurchaseCashBean mPurchaseCashBean;

    /**
     * 创建视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params are not resolved against the
        // container.
        View view = inflater.inflate(R.layout.seller_fragment_purchase_cash_two, null);
        return view;
    }

    /**
     * 创建视图成功后回调
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //设置状态栏
        setStatusBar();
    }

    /**
     * 设置状态栏
     */
    private void setStatusBar() {
        // Paints the status bar white and applies StatusBarCompat's dark setting; also called from
        // onHiddenChanged, so the style returns each time the page is shown again.
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    /**
     * 页面显示状态变化时回调
     * hidden - false:可见，true:不可见
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only re-applies when the page becomes visible; hiding it leaves the status bar
        // untouched.
        if (!hidden) {
            //设置状态栏
            setStatusBar();
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * 创建视图成功且调用完onViewCreated()之后回调
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initData reads mPurchaseCashBean, so the bundle must be read first, and
        // views must be bound before listeners are attached to them.
        initBundleData();//1.初始化从上个页面传过来的值
        initView(getView());//2.初始化视图控件
        initListener();//3.初始化监听器
        initData();//4.设置相关显示内容
    }

    /**
     * 初始化从上个页面传过来的值
     */
    private void initBundleData() {
        Bundle bundle = getArguments();
        // With no arguments, both the amount and the bean stay null.
        if (bundle != null) {
            //转入进货现款金额
            mStrDrawCash = bundle.getString("DrawCash");
            //进货现款相关信息
            mPurchaseCashBean = (PurchaseCashBean) bundle.getSerializable("PurchaseCashBean");
        }
    }

    /**
     * 初始化视图控件
     */
    private void initView(View rootView) {
        mIvBack = (ImageView) rootView.findViewById(R.id.iv_back);
        mTvMobile = (TextView) rootView.findViewById(R.id.tv_mobile);

        mEtCaptcha = (ClearEditText) rootView.findViewById(R.id.et_captcha);
        mTvConfirm = (TextView) rootView.findViewById(R.id.tv_confirm);
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    /**
     * 数据初始化，设置相关显示内容
     */
    private void initData() {
        //电话号码
        mTvMobile.setText("" + mPurchaseCashBean.getMobile());
    }

    /**
     * 运行点击事件
     */
    @Override
    public void onClick(View v) {
        // Back pops this fragment, leaving the hosting activity open; only the success dialog
        // finishes the activity.
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.tv_confirm:
                //提交 - 验证码
                requestCheckPurchaseCash();
                break;
        }
    }

    /**
     * app端调用接口：请求前准备
     * return true：表示需要放弃点击事件；false：需要正常执行接口调用。
     */
    private boolean prepareForDrawCashOrder() {

        // Trimmed, so a code of only spaces counts as empty; the trimmed value is kept in
        // mStrCheckCode for the request.
        mStrCheckCode = mEtCaptcha.getText().toString().trim();
        if (TextUtils.isEmpty(mStrCheckCode)) {
            UIUtil.showToast("验证码不能为空");
            // true tells the caller to return before the wait dialog is shown or anything is sent.
            return true;
        }

        return false;
    }

    /**
     * 较验短信验证码
     */
    private void requestCheckPurchaseCash() {

        //请求前准备
        if (prepareForDrawCashOrder()) return;

        //显示等待框
        showWaitDialog();

        //请求参数
        HashMap<String, String> params = new HashMap<>();
        // String concatenation turns a null field into the text "null" instead of throwing.
        params.put("messageNo", "" + mPurchaseCashBean.getMessageNo());
        params.put("orderNo", "" + mPurchaseCashBean.getOrderNo());
        params.put("checkCode", mStrCheckCode);

        //请求服务器
        HgdApi.getRequestInstance().requestDataNew(mScCheckPurchaseCash, params, AppConstants.url_check_purchase_cash, "normal");
    }

    /**
     * 1.较验验证码接口回调
     */
    private StringCallback mScCheckPurchaseCash = new StringCallback() {
        // A transport failure hides the wait dialog and shows a generic resource toast; the page
        // stays open so the user can submit again.
        @Override
        public void onError(Call call, Exception e, int id) {
            //隐藏等待框
            hideWaitDialog();
            UIUtil.showToast(R.string.OtherException);
        }

        // The dialog is hidden before parsing, so it is gone whatever the JSON holds.
        @Override
        public void onResponse(String response, int id) {
            //隐藏等待框
            hideWaitDialog();
            //解析较验验证码
            parserCheckPurchaseCash(response);
        }
    };

    /**
     * 2.解析较验验证码
     */
    private void parserCheckPurchaseCash(String response) {

        try {
            JSONObject jobRoot = new JSONObject(response);
            // Two levels of outcome: success says whether the server handled the request,
            // data.flag whether it accepted the code.
            boolean bReqFlag = jobRoot.getBoolean("success");
            if (bReqFlag) {
                JSONObject jobData = jobRoot.getJSONObject("data");
                boolean bFlag = jobData.getBoolean("flag");
                String messageCode = "";
                if (jobData.has("msg")) messageCode = jobData.getString("msg");
                if (bFlag) {//true,执行成功
                    //提示转入进货现款提交成功
                    String shContent = "操作成功，已到达进货现款账户，可在“我的”页面查看";
                    showSuccessDialog("提交成功", shContent, "我知道了");
                } else {//false:执行失败
                    String shToast = "验证短信已失效，请重新获取";
                    // A rejected code is reported as expired; pressing the dialog's button 1
                    // requests a new code.
                    showCaptchaErrorDialog(shToast);
                }

            } else {
                //提交转入进货现款失败
                String msg = "";
                // A missing or empty server message falls back to the fixed failure toast.
                if (jobRoot.has("message")) {
                    msg = jobRoot.getString("message");
                }
                if (!TextUtils.isEmpty(msg)) {
                    UIUtil.showToast(msg);
                } else {
                    UIUtil.showToast("转入进货现款失败");
                }
            }

        } catch (Exception e) {
            // Malformed JSON, or a missing success, data or flag key, lands here and shows the
            // same failure toast as a server-side failure.
            e.printStackTrace();
            UIUtil.showToast("转入进货现款失败");
        }
    }

    /**
     * 显示较验成功后，对话框
     * 提交进货现款成功对话框
     */
    private void showSuccessDialog(String title, String content, String btn) {

        CommonAllCloseDialog dialog = new CommonAllCloseDialog(getMyActivity(), title, content, btn);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        dialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int isBtnFlag) {
                // Button 1 finishes the whole activity; 0 does nothing in this callback.
                switch (isBtnFlag) {
                    case 1:
                        //关闭当前页面
                        getMyActivity().finish();
                        break;
                    case 0:
                        break;
                }
            }
        });
    }

    /**
     * 显示验证码错误时的对话框
     */
    private void showCaptchaErrorDialog(String msgContent) {
        CommonDialog dialog = new CommonDialog(getMyActivity(), msgContent);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        dialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int isBtnFlag) {
                switch (isBtnFlag) {
                    case 1:
                        //验证码 - 重新获取
                        showWaitDialog();
                        // Sends a new code request for the amount read from the arguments; the
                        // result arrives through mHandlerSafe, which hides the wait dialog shown
                        // just above.
                        HgdApi.getRequestInstance().applyPurchaseCash(mStrDrawCash, mHandlerSafe);

                        break;
                    case 0:
                        break;
                }
            }
        });
    }

    /**
     * 线程安全 - 处理消息处理
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HgdApi.APPLY_PURCHASE_CASH_FAIL://发送较验验证码失败
                    //隐藏等待框
                    hideWaitDialog();
                    // On failure obj is cast to a String; if it is empty, the wait dialog is
                    // hidden without a toast.
                    String msgContent = (String) msg.obj;
                    if (!TextUtils.isEmpty(msgContent)){
                        UIUtil.showToast(msgContent);
                    }
                    break;
                // On success obj is cast to PurchaseCashBean; the mobile number on screen is left
                // as it was.
                case HgdApi.APPLY_PURCHASE_CASH_SUCCESSFUL://发送较验验证码成功
                    //隐藏等待框
                    hideWaitDialog();
                    //成功后，更新数据
                    mPurchaseCashBean = (PurchaseCashBean) msg.obj;
                    UIUtil.showToast("验证码发送成功");
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onDestroy() {
        // Drops pending messages so that a resend result arriving late is not handled after the
        // fragment is destroyed.
        if (mHandlerSafe != null) {
            mHandlerSafe.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
