/*
 * Runs the second withdrawal step: the user confirms a bank card binding with an SMS code or a
 * verification amount, enters an amount, then enters or sets a six-digit trade password before the
 * withdrawal order is sent. The account balance is loaded first, and every validation in
 * prepareForDrawCashOrder depends on it. Confirming starts a chain of asynchronous steps that all
 * report back through mHandlerSafe: a query for whether a password exists, then the matching
 * keypad, then a password check or set, then the order submission. The fields hold the shared
 * state between these steps: pwdState, mStrPayPassword, mStrCheckCode and mDoubleDrawCash.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.valratia.AppConstants;
import com.valratia.bean.AccountBalanceBean;
import com.valratia.bean.BankAllBean;
import com.valratia.bean.BindCardBean;
import com.valratia.bean.BindCardCheckParam;
import com.valratia.bean.BindCardRequestBean;
import com.valratia.bean.WithdrawCashRequestBean;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.CommonDialog;
import com.valratia.dialog.NewCommonDialog;
import com.valratia.handler.HandlerSafe;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.pay.weixin.MD5;
import com.valratia.utils.Arith;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.TDvice;
import com.valratia.view.ClearEditText;
import com.valratia.view.EmptyLayout;
import com.valratia.view.password.Callback;
import com.valratia.view.password.PasswordKeypad;
import com.valratia.view.password.PasswordSettingKeypad;
import com.valratia.view.textview.AmountEditText;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Screen fragment that drives the withdrawal flow; it handles its own clicks for the back and
 * confirm views.
 */
public class DrawCashTwoFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = DrawCashTwoFragment.class.getSimpleName();
    /**
     * Role string taken from the arguments and passed to the balance, password-state and order
     * requests.
     */
    private String mStrRole;
    //绑定银行卡bean
    private BindCardBean mBindCardBean;
    /**
     * Kept only so showCaptchaErrorDialog can resend the same bind-card request when the server
     * reports an expired SMS code.
     */
    private BindCardRequestBean mBindCardRequestBean;
    // 当前选择的 银行卡
    private BankAllBean mCurrentBankAllBean;

    /**
     * Latest balance reply; null until ACCOUNT_BALANCE_SUCCESSFUL arrives, and it supplies the
     * minimum amount and the member code for the order.
     */
    private AccountBalanceBean mAccountBalanceBean;
    //可提现余额
    private double mDoubleDrawCashAble;

    /**
     * The amount as the user typed it is kept as text so the result page shows it unchanged.
     */
    private String mStrDrawCash, mStrPayPassword;
    private double mDoubleDrawCash;

    //绑卡验证码/验证金额
    private String mStrCheckCode;
    /**
     * Result of the last isSetPwd query; it is set to true once a password check or set succeeds,
     * and it decides which keypad closePasswordDialog closes.
     */
    private boolean pwdState;
    private String payInfo;
    // 设置密码弹窗
    private PasswordSettingKeypad mKeypadSettingPassword;
    // 确认密码弹窗
    private PasswordKeypad mKeypadConfirmPassword;
    private ImageView mIvBack;
    private EmptyLayout mFlEmptyData;
    private LinearLayout mLlVerifyCaptcha;
    private ClearEditText mEtVerifyCaptcha;
    private LinearLayout mLlVerifyMoney;
    private ClearEditText mEtVerifyMoney;
    private TextView mTvAmountAvailable;
    private AmountEditText mEtAmount;
    private TextView mTvConfirm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root's XML layout parameters are not resolved against the
        // container.
        return inflater.inflate(R.layout.fragment_draw_cash_two, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Applies the white status bar with dark icons each time the view is created.
        super.onViewCreated(view, savedInstanceState);
        /** 设置状态栏黑色字体 */
        setStatusBar();
    }

    /**
     * Sets a white status bar and switches its icons to the dark style so they stay readable.
     */
    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hide and show do not recreate the view, so the status bar style is applied again
        // whenever the fragment becomes visible.
        if (!hidden) {
            setStatusBar();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Order matters: the arguments and views must exist before the listeners are attached and
        // before initData reads the card status and fills the views.
        super.onActivityCreated(savedInstanceState);
        initBundleData();
        initView(getView());
        initListener();
        initData();
    }

    /**
     * The arguments must carry a BindCardBean, because initData and prepareForDrawCashOrder read
     * its status without a null check.
     */
    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mBindCardRequestBean = (BindCardRequestBean) bundle.getSerializable("BindCardRequestBean");
            mCurrentBankAllBean = (BankAllBean) bundle.getSerializable("BankAllBean");
            mBindCardBean = (BindCardBean) bundle.getSerializable("BindCardBean");
            mStrRole = bundle.getString("role");
        }
    }

    private void initView(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mFlEmptyData = (EmptyLayout) view.findViewById(R.id.view_empty_layout);
        mLlVerifyCaptcha = (LinearLayout) view.findViewById(R.id.ll_verify_captcha);
        mEtVerifyCaptcha = (ClearEditText) view.findViewById(R.id.et_verify_captcha);
        mLlVerifyMoney = (LinearLayout) view.findViewById(R.id.ll_verify_money);
        mEtVerifyMoney = (ClearEditText) view.findViewById(R.id.et_verify_money);
        mTvAmountAvailable = (TextView) view.findViewById(R.id.tv_amount_available);
        mEtAmount = (AmountEditText) view.findViewById(R.id.et_draw_money);
        mTvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        // Tapping the error layout shows the loading state and asks for the balance again; the
        // reply reaches the ACCOUNT_BALANCE cases.
        mFlEmptyData.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFlEmptyData.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestAccountBalance();
            }
        });
    }

    private void initData() {

        // Status 1 shows the SMS code row and status 2 shows the verification amount row; any
        // other value leaves both rows as the layout defines them.
        if (mBindCardBean.getStatus() != null) {
            if (mBindCardBean.getStatus().equals(1)) {
                mLlVerifyCaptcha.setVisibility(View.VISIBLE);
                mLlVerifyMoney.setVisibility(View.GONE);
            } else if (mBindCardBean.getStatus().equals(2)) {
                mLlVerifyMoney.setVisibility(View.VISIBLE);
                mLlVerifyCaptcha.setVisibility(View.GONE);
            }
        }

        //初始化 密码键盘
        initSettingPassword();
        initConfirmPassword();

        //账户余额
        requestAccountBalance();
    }

    /**
     * 账户余额
     */
    private void requestAccountBalance() {
        // The reply is posted to mHandlerSafe as ACCOUNT_BALANCE_SUCCESSFUL or
        // ACCOUNT_BALANCE_FAIL.
        HgdApi.getRequestInstance().accountBalance(mStrRole, mHandlerSafe);
    }

    /**
     * 初始化 设置密码键盘
     */
    private void initSettingPassword() {
        mKeypadSettingPassword = new PasswordSettingKeypad();
        mKeypadSettingPassword.setTitle("请设置交易密码");
        // 指定6位密码
        mKeypadSettingPassword.setPasswordCount(6);
        // 回调
        mKeypadSettingPassword.setCallback(new Callback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onInputCompleted(CharSequence password) {
            }

            @Override
            public void onSettingSuccess(CharSequence password) {
                // Stored so requestDrawCashOrder can hash it later, once the check passes.
                mStrPayPassword = password.toString();
                requestSetOrCheckPwd(true);
            }

            @Override
            public void onForgetPassword() {
            }

            @Override
            public void onPasswordCorrectly() {
                mKeypadSettingPassword.dismiss();
            }
        });
    }

    /**
     * 初始化 确认密码键盘
     */
    private void initConfirmPassword() {
        // Used when a password exists; each completed entry is sent for checking with isSet false.
        mKeypadConfirmPassword = new PasswordKeypad();
        mKeypadConfirmPassword.setTitle("请输入交易密码");
        // 指定6位密码
        mKeypadConfirmPassword.setPasswordCount(6);
        // 回调
        mKeypadConfirmPassword.setCallback(new Callback() {

            @Override
            public void onCancel() {
            }

            @Override
            public void onForgetPassword() {
                // Forgotten password: the keypad closes and the change page opens with the
                // member's mobile number.
                mKeypadConfirmPassword.dismiss();
                Bundle args = new Bundle();
                args.putString("phone", AppConstants.member.getMobile());
                openPage("change_trade_password", args, false);

            }

            @Override
            public void onInputCompleted(CharSequence password) {
                // Every six-digit entry is sent straight away; a wrong password keeps this keypad
                // open through setPasswordState in the handler.
                mStrPayPassword = password.toString();
                requestSetOrCheckPwd(false);
            }

            @Override
            public void onPasswordCorrectly() {
                mKeypadConfirmPassword.dismiss();
            }

            @Override
            public void onSettingSuccess(CharSequence password) {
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
                // prepareForDrawCashOrder returns true when it has already shown an error, so true
                // means stop here.
                if (prepareForDrawCashOrder()) {
                    return;
                }
                handlePassword();
                break;
        }
    }

    /**
     * 准备 执行提现所需参数/前提条件
     */
    private boolean prepareForDrawCashOrder() {
        if (!TDvice.hasInternet()) {
            UIUtil.showToast(R.string.NetWorkException);
            return true;
        }
        // A null status or any status other than 1 falls to the verification amount field, even
        // when the money row is hidden.
        if (mBindCardBean.getStatus() != null && mBindCardBean.getStatus().equals(1)) {
            mStrCheckCode = mEtVerifyCaptcha.getText().toString().trim();
            if (TextUtils.isEmpty(mStrCheckCode)) {
                UIUtil.showToast("验证码不能为空");
                return true;
            }
        } else {
            mStrCheckCode = mEtVerifyMoney.getText().toString().trim();
            if (TextUtils.isEmpty(mStrCheckCode)) {
                UIUtil.showToast("验证金额不能为空");
                return true;
            }
        }
        // Only a negative balance fails here; a balance of 0 passes, and any amount of 0.1 or more
        // is then rejected by the final comparison.
        if (Arith.compareTo(mDoubleDrawCashAble, 0.0) < 0) {
            UIUtil.showToast(R.string.draw_cash_amount_null);
            return true;
        }
        mStrDrawCash = mEtAmount.getText().toString().trim();
        if (TextUtils.isEmpty(mStrDrawCash)) {
            UIUtil.showToast(R.string.draw_cash_amount_input);
            return true;
        }
        // 处理 提现金额Double类型
        mDoubleDrawCash = Double.valueOf(mStrDrawCash);
        // Amounts below 0.1 get the same prompt as an empty field.
        if (mDoubleDrawCash < 0.1) {
            UIUtil.showToast(R.string.draw_cash_amount_input);
            return true;
        }
        // The minimum check is skipped when the balance has not loaded, and an empty minMoney
        // counts as 0.
        if (mAccountBalanceBean != null && Arith.compareTo(mDoubleDrawCash, (TextUtils.isEmpty(mAccountBalanceBean.getMinMoney()) ? 0 : Double.valueOf(mAccountBalanceBean.getMinMoney()))) == -1) {
            showErrorDialog("可提现金额最低起始额度为¥" + mAccountBalanceBean.getMinMoney(), "我知道了");
            return true;
        }
        // For example, with a balance of 100.5 and an entry of 200, this check stops the order.
        if (mDoubleDrawCash > mDoubleDrawCashAble) {
            UIUtil.showToast("可提现金额不足");
            return true;
        }
        return false;
    }

    /**
     * 处理 密码设置流程
     */
    private void handlePassword() {
        showWaitDialog();
        // 检查是否设过密码
        HgdApi.getRequestInstance().isSetPwd(mStrRole, mHandlerSafe);
    }

    /**
     * 设置/确认 交易密码
     *
     * @param isSet 设置密码
     */
    private void requestSetOrCheckPwd(boolean isSet) {
        showWaitDialog();
        HgdApi.getRequestInstance().checkOrSetPassword(isSet, mStrPayPassword, mHandlerSafe);
    }

    /**
     * 提交提现订单
     */
    private void requestDrawCashOrder() {
        // Built only after a password check or set has passed; it sends the amount, the card data,
        // the verification value and the hashed password together in one JSON body.
        WithdrawCashRequestBean requestBean = new WithdrawCashRequestBean();
        requestBean.setRole(mStrRole);
        requestBean.setPlatform(AppConstants.PLATFORM.toUpperCase());
        requestBean.setTxMoney(mDoubleDrawCash);
        requestBean.setMemberCode(mAccountBalanceBean.getMemberCode());
        requestBean.setBankCardId("" + mBindCardBean.getId());
        // 无论什么情况都 设置成false
        requestBean.setBindStatus(false);
        BindCardCheckParam bindCardCheckParam = new BindCardCheckParam();
        bindCardCheckParam.setMemberId("" + AppConstants.member.getMemberId());
        bindCardCheckParam.setStatus(mBindCardBean.getStatus());
        bindCardCheckParam.setTranNetMemberCode(mBindCardBean.getTranNetMemberCode());
        bindCardCheckParam.setSubAcctNo(mBindCardBean.getSubAcctNo());
        bindCardCheckParam.setCardCode(mBindCardBean.getCardCode());
        bindCardCheckParam.setCheckCode(mStrCheckCode);
        requestBean.setBindCardCheckParam(bindCardCheckParam);
        // 是否需要设置交易密码
        if (!pwdState) {
            // The password is sent as its MD5 digest, upper-cased, from the platform default bytes
            // of the typed digits, never as plain text. With no saved password, the same digest
            // goes as both the new and the confirm value, and savePwd is set.
            requestBean.setNewPassword(MD5.getMessageDigest(mStrPayPassword.getBytes()).toUpperCase());
            requestBean.setConfirmPassword(MD5.getMessageDigest(mStrPayPassword.getBytes()).toUpperCase());
            requestBean.setSavePwd(true);
        } else {
            requestBean.setPayPassword(MD5.getMessageDigest(mStrPayPassword.getBytes()).toUpperCase());
            requestBean.setSavePwd(false);
        }

        String url_withdraw_submit = AppConstants.url_withdraw_submit;
        String json = new Gson().toJson(requestBean);
        HgdApi.getRequestInstance().requestDataWithJson(mScWithDrawOrder, json, url_withdraw_submit, "normal");
    }

    /*
     * 提现订单接口 返回
     **/
    private StringCallback mScWithDrawOrder = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parserWithDrawOrder(response);
        }
    };

    /**
     * Expects a reply with a boolean success field, a data object holding flag and an optional
     * msg, or a top-level message on failure. A missing success, data or flag field throws, and
     * the catch shows the generic error.
     */
    private void parserWithDrawOrder(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            String message = "";
            if (success) {
                boolean flag;
                String msg;
                JSONObject results = jsonObject.getJSONObject("data");
                flag = results.getBoolean("flag");
                if (results.has("msg")) {
                    msg = results.getString("msg");
                    message = msg;
                }
                // On success the data msg goes to the result page as "account", together with the
                // amount text entered.
                if (flag) {
                    Bundle args = new Bundle();
                    args.putString("account", message);
                    args.putString("money", mStrDrawCash);
                    openPage("seller_draw_cash_result", args, false);
                } else {
                    // A false flag is treated as an expired SMS code; the dialog offers to resend
                    // the bind request.
                    showCaptchaErrorDialog("验证短信已失效，请重新获取");
                }
            } else {
                if (jsonObject.has("message")) {
                    message = jsonObject.getString("message");
                }
                // A failure without a message falls back to a fixed toast.
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                } else {
                    UIUtil.showToast("提现失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast(R.string.OtherException);
        }
    }

    /**
     * 关闭密码对话框
     */
    private void closePasswordDialog() {
        try {
            if (pwdState) {
                mKeypadConfirmPassword.dismiss();
            } else {
                mKeypadSettingPassword.dismiss();
            }
        } catch (Exception e) {
            // 忽略关闭弹窗时的异常
        }
    }


    /**
     * All HgdApi replies arrive here on the handler, with msg.obj typed per case: a String for
     * failures, a balance bean, a Boolean, or a bind-card bean.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case HgdApi.ACCOUNT_BALANCE_FAIL:
                    mFlEmptyData.setErrorType(EmptyLayout.NETWORK_ERROR);
                    String str = (String) msg.obj;
                    if (!TextUtils.isEmpty(str)) {
                        UIUtil.showToast(str);
                    }
                    break;

                case HgdApi.ACCOUNT_BALANCE_SUCCESSFUL:
                    mFlEmptyData.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    mAccountBalanceBean = (AccountBalanceBean) msg.obj;
                    if (mAccountBalanceBean != null) {
                        mTvAmountAvailable.setText(mAccountBalanceBean.getWithdrawCashBal() + "元");
                        mEtAmount.setHint("每日限额" + mAccountBalanceBean.getMaxMoney() + "元,每天可提" + mAccountBalanceBean.getMaxNum() + "笔");
                        // The balance text is parsed once here; for example "100.50" becomes
                        // 100.5, and an empty value becomes 0.
                        mDoubleDrawCashAble = TextUtils.isEmpty(mAccountBalanceBean.getWithdrawCashBal()) ? 0 : Double.valueOf(mAccountBalanceBean.getWithdrawCashBal());
                    }
                    break;

                case HgdApi.IS_SET_PWD_FAIL:
                    hideWaitDialog();
                    String strFailQueryPwd = (String) msg.obj;
                    if (!TextUtils.isEmpty(strFailQueryPwd)){
                        UIUtil.showToast(strFailQueryPwd);
                    }
                    break;

                case HgdApi.IS_SET_PWD_SUCCESSFUL:
                    hideWaitDialog();
                    // Shows the confirm keypad when a password exists, otherwise the setting
                    // keypad.
                    pwdState = (boolean) msg.obj;
                    if (pwdState) {
                        mKeypadConfirmPassword.show(((AppCompatActivity) getMyActivity()).getSupportFragmentManager(), "inputPayPassword");
                    } else {
                        mKeypadSettingPassword.show(((AppCompatActivity) getMyActivity()).getSupportFragmentManager(), "setPayPassword");
                    }
                    break;

                case HgdApi.BIND_CARD_FAIL:
                    hideWaitDialog();
                    String strFail = (String) msg.obj;
                    if (!TextUtils.isEmpty(strFail)){
                        UIUtil.showToast(strFail);
                    }
                    break;

                case HgdApi.CHECK_PASSWORD_FAIL:
                    hideWaitDialog();
                    String strFailSet = (String) msg.obj;
                    if (!TextUtils.isEmpty(strFailSet)){
                        UIUtil.showToast(strFailSet);
                    }
                    closePasswordDialog();
                    break;

                // An empty status means the password passed; the dialog is closed before pwdState
                // is set to true so that the keypad actually shown is the one dismissed, and then
                // the order is sent.
                case HgdApi.CHECK_PASSWORD_SUCCESSFUL:
                    String statusStr = (String) msg.obj;
                    if (TextUtils.isEmpty(statusStr)){
                        closePasswordDialog();
                        pwdState = true;
                        requestDrawCashOrder();
                    }else {
                        // "frozen" is matched case-insensitively and ends in the reset dialog; any
                        // other status marks the entry wrong and leaves the confirm keypad open
                        // for another try.
                        if (statusStr.equalsIgnoreCase("frozen")){
                            hideWaitDialog();
                            closePasswordDialog();
                            showPasswordResetDialog("3次密码输入错误，请立即重置密码");
                        }else{
                            hideWaitDialog();
                            mKeypadConfirmPassword.setPasswordState(false, "密码输入错误");
                        }
                    }
                    break;

                // A fresh bind reply replaces the card bean, so the next confirm uses its new
                // status to pick the verification field.
                case HgdApi.BIND_CARD_SUCCESSFUL:
                    hideWaitDialog();
                    mBindCardBean = (BindCardBean) msg.obj;
                    if (mBindCardBean != null) {//绑卡回调
                        if (mBindCardBean.getStatus() != null) {
                            if (mBindCardBean.getStatus().equals(1)) {
                                mLlVerifyCaptcha.setVisibility(View.VISIBLE);
                                mLlVerifyMoney.setVisibility(View.GONE);
                            } else if (mBindCardBean.getStatus().equals(2)) {
                                mLlVerifyMoney.setVisibility(View.VISIBLE);
                                mLlVerifyCaptcha.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;
            }
        }
    };


    /**
     * Button 1 resends the stored bind request and shows the wait dialog until
     * BIND_CARD_SUCCESSFUL or BIND_CARD_FAIL.
     */
    private void showCaptchaErrorDialog(String str) {
        CommonDialog errorDialog = new CommonDialog(getMyActivity(), str);
        errorDialog.setCancelable(true);
        errorDialog.setCanceledOnTouchOutside(true);
        errorDialog.show();
        errorDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int button) {
                if (button == 1) {
                    showWaitDialog();
                    HgdApi.getRequestInstance().bindCard(mBindCardRequestBean, mHandlerSafe);
                }
            }
        });
    }

    /**
     * Button 1 opens the change password page with the member's mobile number.
     */
    private void showPasswordResetDialog(String str) {
        NewCommonDialog errorDialog = new NewCommonDialog(getMyActivity(), str);
        errorDialog.setCancelable(true);
        errorDialog.setCanceledOnTouchOutside(true);
        errorDialog.show();
        errorDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int button) {
                if (button == 1) {
                    Bundle args = new Bundle();
                    args.putString("phone", AppConstants.member.getMobile());
                    openPage("change_trade_password", args, false);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * 显示错误对话框
     */
    private void showErrorDialog(String msg, String btnText) {
        CommonDialog errorDialog = new CommonDialog(getMyActivity(), msg, btnText);
        errorDialog.setCancelable(true);
        errorDialog.setCanceledOnTouchOutside(true);
        errorDialog.show();
        errorDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int button) {
            }
        });
    }

    @Override
    public void onDestroy() {
        if (mKeypadSettingPassword != null) {
            mKeypadSettingPassword = null;
        }
        if (mKeypadConfirmPassword != null) {
            mKeypadConfirmPassword = null;
        }
        // Dropping every queued message keeps late network replies from touching views after
        // destruction.
        if (mHandlerSafe != null) {
            mHandlerSafe.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
