/*
 * Runs a withdrawal screen. It reads the bound cards and a role from the fragment arguments, shows
 * the first card, and asks the server for the withdrawable balance; the reply arrives as a message
 * on mHandlerSafe. Pressing confirm runs local checks on the typed amount, then asks whether a pay
 * password exists, and the reply opens either the entry keypad or the setting keypad. Either
 * keypad sends the password back through the same handler, and an empty reply to that check
 * submits the withdrawal as JSON carrying the password's MD5. The shared fields mStrPayPassword,
 * mDoubleDrawCash, pwdState and mCurrentBankManageDetailBean carry state between these
 * asynchronous steps, so the order is: balance, checks, password state, password check, submit.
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

import androidx.appcompat.app.AppCompatActivity;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.valratia.AppConstants;
import com.valratia.bean.AccountBalanceBean;
import com.valratia.bean.BankManageBean;
import com.valratia.bean.BankManageDetailBean;
import com.valratia.bean.WithdrawCashRequestBean;
import com.valratia.callback.CommonCallBack;
import com.valratia.callback.SelectBindCardCallback;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.BankCardSelectDialog;
import com.valratia.dialog.CommonDialog;
import com.valratia.dialog.NewCommonDialog;
import com.valratia.handler.HandlerSafe;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.pay.weixin.MD5;
import com.valratia.utils.Arith;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.TDvice;
import com.valratia.view.EmptyLayout;
import com.valratia.view.password.Callback;
import com.valratia.view.password.PasswordKeypad;
import com.valratia.view.password.PasswordSettingKeypad;
import com.valratia.view.textview.AmountEditText;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class DrawCashFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "DrawCashFragment";

    private ImageView mIvBack;
    private TextView mTvBank;
    private TextView mTvConfirm;
    private TextView mTvAmountAvailable;
    private AmountEditText mEtAmount;

    /**
     * Bound cards from the arguments. initData shows the first entry, and the card dialog lists
     * all of them.
     */
    private BankManageBean mBankManageBean;
    /**
     * The card shown in mTvBank and submitted as the bank card id. It is replaced when the user
     * picks a card in the selection dialog.
     */
    private BankManageDetailBean mCurrentBankManageDetailBean;
    /**
     * Role from the arguments. It is forwarded to the balance query, the password-state query, the
     * submitted request and the add-card page.
     */
    private String mStrRole;

    private AccountBalanceBean mAccountBalanceBean;
    //可提现金额，较严格得叫法为可提现额度
    private double mDoubleDrawCashAble;
    //本次提现金额
    private double mDoubleDrawCash;
    /**
     * The amount text kept exactly as typed, so the result page shows what the user entered rather
     * than the parsed double.
     */
    private String mStrDrawCash;

    private EmptyLayout mFlEmptyData;
    private String payInfo;
    /**
     * The last password entered in either keypad. It is sent as-is to the check call and hashed
     * with MD5 for the withdrawal request.
     */
    private String mStrPayPassword;
    /**
     * Records which keypad is in play: true after the server reports a password exists or after a
     * successful check. closePasswordDialog uses it to pick the keypad to dismiss.
     */
    private boolean pwdState;
    private PasswordKeypad mKeypadConfirmPassword;
    private PasswordSettingKeypad mKeypadSettingPassword;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_draw_cash, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Forces a white status bar with dark content. onHiddenChanged repeats this so the bar is
        // restored each time the fragment becomes visible after being hidden.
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

        // The order matters here. The arguments must be read before initData uses mBankManageBean,
        // and the views must be found before listeners are attached or text is set.
        initBundleData();
        initView(getView());
        initListener();
        initData();
    }

    private void initBundleData() {
        Bundle data = getArguments();
        if (data != null) {
            mBankManageBean = (BankManageBean) data.getSerializable("BankManageBean");
            mStrRole = data.getString("role");
        }
    }

    private void initView(View rootView) {
        mIvBack = rootView.findViewById(R.id.iv_back);
        mFlEmptyData = rootView.findViewById(R.id.view_empty_layout);
        mTvBank = rootView.findViewById(R.id.tv_bank);
        mTvAmountAvailable = rootView.findViewById(R.id.tv_amount_available);
        mEtAmount = rootView.findViewById(R.id.et_draw_money);
        mTvConfirm = rootView.findViewById(R.id.tv_confirm);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvBank.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);

        // Tapping the error layout switches it to loading and retries the balance query; the reply
        // lands in mHandlerSafe again.
        mFlEmptyData.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFlEmptyData.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestAccountBalance();
            }
        });
    }

    private void initData() {
        // Always starts with the first bound card, so the argument list must hold at least one
        // card.
        mCurrentBankManageDetailBean = mBankManageBean.getBindBankCardList().get(0);
        mTvBank.setText(mCurrentBankManageDetailBean.getBankName() + "（" + mCurrentBankManageDetailBean.getBankCardCode() + "）");

        // Both keypads are built once here and reused. The handler cases later show or dismiss
        // these same instances.
        initSettingPassword();
        initConfirmPassword();

        requestAccountBalance();
    }

    private void requestAccountBalance() {
        HgdApi.getRequestInstance().accountBalance(mStrRole, mHandlerSafe);
    }

    /**
     * Receives every HgdApi reply for this screen, keyed by msg.what. msg.obj carries a balance
     * bean, a boolean or a hint string, depending on the case.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 查询余额成功
                case HgdApi.ACCOUNT_BALANCE_SUCCESSFUL: {
                    mFlEmptyData.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    mAccountBalanceBean = (AccountBalanceBean) msg.obj;
                    if (mAccountBalanceBean != null) {
                        mTvAmountAvailable.setText(mAccountBalanceBean.getWithdrawCashBal() + "元");
                        mEtAmount.setHint("每日限额" + mAccountBalanceBean.getMaxMoney() + "元,每天可提" + mAccountBalanceBean.getMaxNum() + "笔");
                        // An empty balance string counts as 0. For example, "125.50" becomes
                        // 125.5, the ceiling the typed amount is later compared against.
                        mDoubleDrawCashAble = TextUtils.isEmpty(mAccountBalanceBean.getWithdrawCashBal()) ? 0 : Double.valueOf(mAccountBalanceBean.getWithdrawCashBal());
                    }

                    break;
                }

                // 查询余额失败
                case HgdApi.ACCOUNT_BALANCE_FAIL: {
                    // Shows the network-error layout, which the click listener in initListener
                    // turns into a retry.
                    mFlEmptyData.setErrorType(EmptyLayout.NETWORK_ERROR);
                    String strHint = (String) msg.obj;
                    if (!TextUtils.isEmpty(strHint)) {
                        UIUtil.showToast(strHint);
                    }
                    break;
                }

                // 是否已设置支付密码
                case HgdApi.IS_SET_PWD_SUCCESSFUL: {
                    hideWaitDialog();
                    // true means a password already exists, so the entry keypad opens. Otherwise
                    // the setting keypad lets the user create one first.
                    pwdState = (boolean) msg.obj;
                    if (pwdState) {
                        mKeypadConfirmPassword.show(((AppCompatActivity) getMyActivity()).getSupportFragmentManager(), "inputPayPassword");
                    } else {
                        mKeypadSettingPassword.show(((AppCompatActivity) getMyActivity()).getSupportFragmentManager(), "setPayPassword");
                    }
                    break;
                }

                // 查询是否已设置支付密码失败
                case HgdApi.IS_SET_PWD_FAIL: {
                    hideWaitDialog();
                    String strHint = (String) msg.obj;
                    if (!TextUtils.isEmpty(strHint)) {
                        UIUtil.showToast(strHint);
                    }
                    break;
                }

                // 设置或校验密码的结果
                case HgdApi.CHECK_PASSWORD_SUCCESSFUL: {
                    // An empty payload means the password was accepted or set, so the keypad
                    // closes, pwdState becomes true and the withdrawal is submitted. The wait
                    // dialog is deliberately left up until mScWithDrawOrder hides it.
                    String payInfo = (String) msg.obj;
                    if (TextUtils.isEmpty(payInfo)) {
                        closePasswordDialog();
                        pwdState = true;
                        requestDrawCashOrder();
                    } else {
                        // "frozen" leads to the reset prompt. Any other non-empty value keeps the
                        // entry keypad open and marks the input as wrong so the user can retry.
                        if (payInfo.equalsIgnoreCase("frozen")) {
                            hideWaitDialog();
                            closePasswordDialog();
                            showPasswordResetDialog("3次密码输入错误，请立即重置密码");
                        } else {
                            hideWaitDialog();
                            mKeypadConfirmPassword.setPasswordState(false, "密码输入错误");
                        }
                    }
                    break;
                }

                // 设置或校验密码失败
                case HgdApi.CHECK_PASSWORD_FAIL: {
                    // Closes whichever keypad pwdState points to, so a failed request never leaves
                    // a keypad waiting.
                    hideWaitDialog();
                    closePasswordDialog();
                    String strHint = (String) msg.obj;
                    if (!TextUtils.isEmpty(strHint)) {
                        UIUtil.showToast(strHint);
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };

    /**
     * Builds the keypad for creating a six-digit password. Only onSettingSuccess acts: it stores
     * the new password and sends it with isSet true.
     */
    private void initSettingPassword() {
        mKeypadSettingPassword = new PasswordSettingKeypad();
        mKeypadSettingPassword.setTitle("请设置交易密码");
        mKeypadSettingPassword.setPasswordCount(6);
        mKeypadSettingPassword.setCallback(new Callback() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onInputCompleted(CharSequence password) {
            }

            @Override
            public void onForgetPassword() {
            }

            @Override
            public void onSettingSuccess(CharSequence password) {
                mStrPayPassword = password.toString();

                requestSetOrCheckPwd(true);
            }

            @Override
            public void onPasswordCorrectly() {
                //对话框消失
                mKeypadSettingPassword.dismiss();
            }

        });
    }

    /**
     * Builds the keypad for entering the existing six-digit password. Completing the input sends
     * it for checking with isSet false.
     */
    private void initConfirmPassword() {
        mKeypadConfirmPassword = new PasswordKeypad();
        mKeypadConfirmPassword.setTitle("请输入交易密码");
        mKeypadConfirmPassword.setPasswordCount(6);
        mKeypadConfirmPassword.setCallback(new Callback() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onInputCompleted(CharSequence password) {
                mStrPayPassword = password.toString();
                requestSetOrCheckPwd(false);
            }

            @Override
            public void onForgetPassword() {
                // Forgetting the password closes the keypad and opens the change-password page
                // with the member's mobile number.
                mKeypadConfirmPassword.dismiss();

                Bundle bundle = new Bundle();
                bundle.putString("phone", AppConstants.member.getMobile());
                openPage("change_trade_password", bundle, false);
            }

            @Override
            public void onSettingSuccess(CharSequence password) {

            }

            @Override
            public void onPasswordCorrectly() {
                //对话框消失
                mKeypadConfirmPassword.dismiss();
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: {
                popBack(null);
                break;
            }

            case R.id.tv_bank: {
                showAccountDialog(mBankManageBean.getBindBankCardList());
                break;
            }

            case R.id.tv_confirm: {
                // prepareForDrawCashOrder returns true when a check failed and already told the
                // user, so no password request is made.
                if (prepareForDrawCashOrder()) {
                    return;
                }

                //处理密码
                handlePassword();
                break;
            }
        }
    }

    private void showAccountDialog(List<BankManageDetailBean> accountList) {
        // Works on a copy so the 使用新卡 entry appended below never enters the bean's own bound-card
        // list.
        List<BankManageDetailBean> list = new ArrayList<>();
        list.addAll(accountList);

        BankManageDetailBean bean = new BankManageDetailBean();
        bean.setBankName("使用新卡");
        list.add(bean);

        BankCardSelectDialog bankCardSelectDialog = new BankCardSelectDialog(getMyActivity(), mCurrentBankManageDetailBean, list);
        bankCardSelectDialog.setCancelable(true);
        bankCardSelectDialog.setCanceledOnTouchOutside(true);
        bankCardSelectDialog.show();
        bankCardSelectDialog.setCallBack(new SelectBindCardCallback() {

            @Override
            public void clickCard(BankManageDetailBean bean) {
                // Picking a card changes only the displayed card and the card id used at
                // submission; the balance is not re-queried.
                mCurrentBankManageDetailBean = bean;
                mTvBank.setText(mCurrentBankManageDetailBean.getBankName() + "（" + mCurrentBankManageDetailBean.getBankCardCode() + "）");
            }

            @Override
            public void addNew(String bankName) {

                // Adding a card opens the card-initialisation page, passing the role along.
                Bundle bundle = new Bundle();
                bundle.putString("role", mStrRole);
                openPage("seller_draw_cash_init", bundle, false);
            }
        });
    }

    /**
     * 设置或检查密码
     *
     * @param isSet true 设置密码，false 校验密码
     */
    private void requestSetOrCheckPwd(boolean isSet) {
        // The wait dialog shown here is hidden by the handler's password cases, or, on success, by
        // the withdrawal callback.
        showWaitDialog();

        HgdApi.getRequestInstance().checkOrSetPassword(isSet, mStrPayPassword, mHandlerSafe);
    }

    private boolean prepareForDrawCashOrder() {
        // The checks run in order and stop at the first failure, each with its own message. With a
        // balance of 100 and a minimum of 10, input "5" clears the 0.1 floor but fails the minimum
        // and shows a dialog; input "150" passes both and fails the balance check.
        if (!TDvice.hasInternet()) {
            UIUtil.showToast(R.string.NetWorkException);
            return true;
        }

        if (Arith.compareTo(mDoubleDrawCashAble, 0.0) < 0) {
            UIUtil.showToast(R.string.draw_cash_amount_null);
            return true;
        }

        mStrDrawCash = mEtAmount.getText().toString().trim();
        if (TextUtils.isEmpty(mStrDrawCash)) {
            UIUtil.showToast(R.string.draw_cash_amount_input);
            return true;
        }

        mDoubleDrawCash = Double.valueOf(mStrDrawCash);
        // Amounts under 0.1, such as "0.05", are treated as if nothing was entered.
        if (mDoubleDrawCash < 0.1) {
            UIUtil.showToast(R.string.draw_cash_amount_input);
            return true;
        }

        // The minimum comes from the balance bean, with an empty string read as 0. This check is
        // skipped while no balance reply has arrived.
        if (mAccountBalanceBean != null && Arith.compareTo(Double.valueOf(mDoubleDrawCash).doubleValue(), (TextUtils.isEmpty(mAccountBalanceBean.getMinMoney()) ? 0 : Double.valueOf(mAccountBalanceBean.getMinMoney()))) == -1) {
            showErrorDialog("可提现金额最低起始额度为¥" + mAccountBalanceBean.getMinMoney(), "我知道了");
            return true;
        }

        // The limit is the withdrawable balance parsed in the handler; an amount exactly equal to
        // it passes.
        if (mDoubleDrawCash > mDoubleDrawCashAble) {
            UIUtil.showToast("可提现金额不足");
            return true;
        }

        return false;
    }

    private void handlePassword() {
        //检查是否设置密码
        showWaitDialog();

        // The password state is queried afresh on every confirm, and IS_SET_PWD_SUCCESSFUL decides
        // which keypad opens.
        HgdApi.getRequestInstance().isSetPwd(mStrRole, mHandlerSafe);
    }

    private void requestDrawCashOrder() {
        // Runs only after the password is accepted, so the amount, card and password fields hold
        // this attempt's values. mAccountBalanceBean supplies the member code.
        WithdrawCashRequestBean bean = new WithdrawCashRequestBean();
        bean.setRole(mStrRole);
        bean.setPlatform(AppConstants.PLATFORM.toUpperCase());
        bean.setTxMoney(mDoubleDrawCash);
        bean.setMemberCode(mAccountBalanceBean.getMemberCode());
        bean.setBankCardId(mCurrentBankManageDetailBean.getId() + "");
        bean.setBindStatus(true);
        // The password is sent as an upper-cased MD5 digest of its bytes, not as typed.
        bean.setPayPassword(MD5.getMessageDigest(mStrPayPassword.getBytes()).toUpperCase());
        bean.setSavePwd(false);

        String url = AppConstants.url_withdraw_submit;
        String strEntity = new Gson().toJson(bean);
        // The reply goes to mScWithDrawOrder, which hides the wait dialog that has been open since
        // the password check.
        HgdApi.getRequestInstance().requestDataWithJson(mScWithDrawOrder, strEntity, url, "normal");
    }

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
     * Both the top-level success and data.flag must be true to open the result page. Otherwise
     * data.msg or the top-level message is shown, falling back to 提现失败; a JSON parse error shows
     * the generic error instead.
     */
    private void parserWithDrawOrder(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean bSuccess = jsonObject.getBoolean("success");
            if (bSuccess) {
                JSONObject dataObject = jsonObject.getJSONObject("data");
                boolean isFlag = dataObject.getBoolean("flag");
                String msg = "";
                if (dataObject.has("msg")) {
                    msg = dataObject.getString("msg");
                }
                if (isFlag) {
                    //提交成功
                    Bundle bundle = new Bundle();
                    // Uses the same "name（code）" format as mTvBank, so the result page repeats the
                    // card the user saw.
                    bundle.putString("account", mCurrentBankManageDetailBean.getBankName() + "（" + mCurrentBankManageDetailBean.getBankCardCode() + "）");
                    bundle.putString("money", mStrDrawCash);
                    openPage("seller_draw_cash_result", bundle, false);
                } else {
                    //提现申请失败
                    if (!TextUtils.isEmpty(msg)) {
                        UIUtil.showToast(msg);
                    } else {
                        UIUtil.showToast("提现失败");
                    }
                }
            } else {
                String msg = "";
                if (jsonObject.has("message")) {
                    msg = jsonObject.getString("message");
                }
                if (!TextUtils.isEmpty(msg)) {
                    UIUtil.showToast(msg);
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
     * 关闭当前显示的密码对话框
     */
    private void closePasswordDialog() {
        // Errors thrown by dismiss are caught and printed, so the calling handler case still goes
        // on to its next step.
        try {
            if (pwdState) {
                mKeypadConfirmPassword.dismiss();
            } else {
                mKeypadSettingPassword.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showPasswordResetDialog(String mStrMessage) {
        NewCommonDialog loginExceptionDialog = new NewCommonDialog(getMyActivity(), mStrMessage);
        loginExceptionDialog.setCancelable(true);
        loginExceptionDialog.setCanceledOnTouchOutside(true);
        loginExceptionDialog.show();
        loginExceptionDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int result) {
                // Result 1 opens the change-password page with the member's mobile number; any
                // other result does nothing here.
                if (result == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("phone", AppConstants.member.getMobile());
                    openPage("change_trade_password", bundle, false);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showErrorDialog(String content, String btnText) {
        // Plain one-button notice used by the minimum-amount check; its callback takes no action.
        CommonDialog commonDialog = new CommonDialog(getMyActivity(), content, btnText);
        commonDialog.setCancelable(true);
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.show();
        commonDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int result) {

            }
        });
    }

    @Override
    public void onDestroy() {
        if (mHandlerSafe != null) {
            // Drops queued replies so that no balance or password message reaches the handler
            // after the fragment and its views are destroyed.
            mHandlerSafe.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
