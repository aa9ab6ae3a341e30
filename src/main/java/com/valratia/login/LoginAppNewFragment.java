/*
 * Runs a two-mode login screen, account and password or phone and SMS code, with the title tabs
 * switching between them and mIntLoginType recording the active mode. onActivityCreated binds the
 * views, attaches the click and text listeners, then builds the agreement text; every tap is
 * dispatched in onClick. Requesting a code stores the server's token in mStrToken and starts a
 * countdown that reads its remaining seconds back from the button text once per second. Login
 * checks the input and the agreement box, posts to an endpoint chosen by mode, copies the reply
 * into the shared AppConstants.member and hands it to MemberDao, then shows a dialog or opens a
 * role page depending on registration and audit status.
 */
package com.valratia.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.valratia.AppConstants;
import com.valratia.bean.LoginDataBean;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.app.AppContext;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.db.dao.MemberDao;
import com.valratia.core.db.orm.Member;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.LoginAgreementInfoDialog;
import com.valratia.dialog.ShopAuditDialog;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.ui.more.PrivacyStatementActivity;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.PrefUtil;
import com.valratia.utils.RSAUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.ClearEditText;

import java.net.ConnectException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that is its own click listener, so all tappable views share the single onClick below,
 * while input fields report through CustomTextWatch instances.
 */
public class LoginAppNewFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = LoginAppNewFragment.class.getSimpleName();
    private LinearLayout mLlTitle;
    private TextView mTvPwdTitle;
    private TextView mTvCaptchaTitle;
    private LinearLayout mLlPwdLogin;
    private ClearEditText mEtAccount;
    private ClearEditText mEtPwd;
    private ImageView mIvShowPwd;
    private TextView mTvForgetPwd;
    private LinearLayout mLlCaptchaLogin;
    private ClearEditText mEtPhone;
    private ClearEditText mEtCaptcha;
    private TextView mTvGetCaptcha;
    private TextView mTvLogin;
    private TextView mTvOpenShop;
    private CheckBox mCbAgreement;
    private TextView mTvAgreement;
    private InputMethodManager imm;
    /**
     * False while the password is masked; flipped on each tap of the eye icon after the
     * transformation method is swapped.
     */
    private boolean isPwdShow = false;
    /**
     * Set only when a code request returns success with a token; checkLoginInfo refuses SMS login
     * without it, and handleLogin sends it back with the code.
     */
    private String mStrToken;
    /**
     * Copy of the phone field kept by the text watcher, an empty string when the field is cleared
     * and null until the field first changes; both the code request and SMS login read it instead
     * of the field.
     */
    private String mStrPhone;
    /**
     * Also picks the login endpoint and the loginType parameter in handleLogin.
     */
    private int mIntLoginType = 1;//1:密码登录 2：验证码登录

    /**获取验证码：成功开始计时*/
    private boolean isTimerStart = false;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_login_app_new_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    private void setStatusBar(){

        // Makes the host activity's status bar translucent through StatusBarCompat, so the layout
        // can draw behind it.
        StatusBarCompat.translucentStatusBar(getActivity());

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The order matters: initView must fill the view fields before initListener and initData
        // dereference them, and initData sets imm, which closeSoftkeyboard needs on later tab
        // switches.
        super.onActivityCreated(savedInstanceState);
        initBundleData();
        initView(getView());
        initListener();
        initData();
    }

    private void initBundleData() {

    }

    private void initView(View view) {

        // Each cast must match the view type in fragment_login_app_new_layout; the four input
        // fields are ClearEditText.
        mLlTitle = (LinearLayout) view.findViewById(R.id.ll_title);
        mTvPwdTitle = (TextView) view.findViewById(R.id.tv_pwd_login_title);
        mTvCaptchaTitle = (TextView) view.findViewById(R.id.tv_captcha_login_title);
        mLlPwdLogin = (LinearLayout) view.findViewById(R.id.ll_pwd_login);
        mEtAccount = (ClearEditText) view.findViewById(R.id.et_account);
        mEtPwd = (ClearEditText) view.findViewById(R.id.et_password);
        mIvShowPwd = (ImageView) view.findViewById(R.id.iv_show_pwd);
        mTvForgetPwd = (TextView) view.findViewById(R.id.tv_forget_password);
        mLlCaptchaLogin = (LinearLayout) view.findViewById(R.id.ll_captcha_login);
        mEtPhone = (ClearEditText) view.findViewById(R.id.et_phone);
        mEtCaptcha = (ClearEditText) view.findViewById(R.id.et_captcha);
        mTvGetCaptcha = (TextView) view.findViewById(R.id.tv_get_captcha);
        mTvLogin = (TextView) view.findViewById(R.id.tv_login);
        mTvOpenShop = (TextView) view.findViewById(R.id.tv_open_shop);
        mCbAgreement = (CheckBox) view.findViewById(R.id.cb_agreement);
        mTvAgreement = (TextView) view.findViewById(R.id.tv_agreement);

    }

    private void initListener() {

        // All tabs, buttons and links route into onClick; the get-code button's listener is later
        // replaced by setCaptchaState during and after a countdown.
        mTvPwdTitle.setOnClickListener(this);
        mTvCaptchaTitle.setOnClickListener(this);
        mIvShowPwd.setOnClickListener(this);
        mTvForgetPwd.setOnClickListener(this);
        mTvGetCaptcha.setOnClickListener(this);
        mTvLogin.setOnClickListener(this);
        mTvOpenShop.setOnClickListener(this);
        // One watcher class serves three fields; each instance keeps its field so afterTextChanged
        // can branch on the view id.
        mEtAccount.addTextChangedListener(new CustomTextWatch(mEtAccount));
        mEtPwd.addTextChangedListener(new CustomTextWatch(mEtPwd));
        mEtPhone.addTextChangedListener(new CustomTextWatch(mEtPhone));

    }

    private void initData() {
        //设置同意协议的提示语
        String mTvAgreementStr = AppContext.getAppContext().getString(R.string.login_agreement_info);
        SpannableStringBuilder style = new SpannableStringBuilder(mTvAgreementStr);//设置文本
        // Colour and background spans cover fixed character ranges, 5 to 11 and 12 to 19, end
        // exclusive, of the login_agreement_info string; if that text changes length these offsets
        // must change with it, and a string shorter than 19 characters makes setSpan throw.
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#FF007AFF")), 5, 11,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);//设置部分文字颜色
        style.setSpan(new BackgroundColorSpan(Color.parseColor("#ffffff")), 5, 11,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE); // 设置背景颜色

        style.setSpan(new ForegroundColorSpan(Color.parseColor("#FF007AFF")), 12, 19,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);//设置部分文字颜色
        style.setSpan(new BackgroundColorSpan(Color.parseColor("#ffffff")), 12, 19,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE); // 设置背景颜色

        //区分协议和用户隐私
        ClickableSpan agreementSpan=new ClickableSpan() {
            // First clickable range, 5 to 11, opens the seller_protocol page through openPage.
            @Override
            public void onClick(View widget) {
                openPage("seller_protocol", null, true);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Overriding without calling super skips ClickableSpan's default link colour and
                // underline, so the ForegroundColorSpan colour set above is what shows.
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan privacySpan =new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Second clickable range, 12 to 19, starts PrivacyStatementActivity.
                startActivity(new Intent(getMyActivity(), PrivacyStatementActivity.class));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        // Clickable spans sit over the same ranges as the colour spans, so only the coloured words
        // respond to taps.
        style.setSpan(agreementSpan,5,11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(privacySpan,12,19,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView would not send touches to the ClickableSpans.
        mTvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        mTvAgreement.setText(style);

        // Cached here and used by closeSoftkeyboard when the user switches tabs.
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        //默认密码登陆
        mTvPwdTitle.setSelected(true);
        // Sets the password tab's default look in code, with bold at 17sp; the panel visibility
        // and the mLlTitle background are left to the layout, so those defaults must match
        // password mode.
        mTvPwdTitle.setTypeface(Typeface.DEFAULT_BOLD);
        mTvPwdTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);

    }

    @Override
    public void onClick(View v) {

        // Dispatches on view id; an id with no case falls through and does nothing.
        switch (v.getId()) {
            case R.id.tv_pwd_login_title:
                //密码登录
                mLlPwdLogin.setVisibility(View.VISIBLE);
                mLlCaptchaLogin.setVisibility(View.GONE);
                // Each tab swaps the title background image along with selection, typeface and
                // size, so the active tab is bold at 17sp and the other is plain at 16sp.
                mLlTitle.setBackgroundResource(R.mipmap.ic_login_account);
                mTvPwdTitle.setSelected(true);
                mTvPwdTitle.setTypeface(Typeface.DEFAULT_BOLD);
                mTvPwdTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                mTvCaptchaTitle.setSelected(false);
                mTvCaptchaTitle.setTypeface(Typeface.DEFAULT);
                mTvCaptchaTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                mIntLoginType = 1;
                // Recomputes login enablement when entering password mode, using the same rule as
                // the account watcher: enabled when the account text is non-empty, with the
                // password not considered.
                mTvLogin.setEnabled(!mEtAccount.getText().toString().isEmpty());
                // Hides the keyboard opened from the other mode's field, which is now gone.
                closeSoftkeyboard(mEtPhone);
                break;
            case R.id.tv_captcha_login_title:
                //验证码登录
                mLlPwdLogin.setVisibility(View.GONE);
                mLlCaptchaLogin.setVisibility(View.VISIBLE);
                mLlTitle.setBackgroundResource(R.mipmap.ic_login_captcha);
                mTvPwdTitle.setSelected(false);
                mTvPwdTitle.setTypeface(Typeface.DEFAULT);
                mTvPwdTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                mTvCaptchaTitle.setSelected(true);
                mTvCaptchaTitle.setTypeface(Typeface.DEFAULT_BOLD);
                mTvCaptchaTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                mIntLoginType = 2;
                // Enabled only when the trimmed phone text is exactly 11 characters; a
                // 10-character entry leaves login disabled.
                mTvLogin.setEnabled(!(mEtPhone.getText().toString().trim().length() != 11));
                closeSoftkeyboard(mEtAccount);
                break;
            case R.id.iv_show_pwd:
                // Shows plain text while masked and masks while shown, and sets the icon to the
                // opposite action each time.
                if(!isPwdShow){
                    //显示密码
                    mEtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mIvShowPwd.setImageResource(R.mipmap.ic_pwd_hidden);
                }else{
                    //隐藏密码
                    mEtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mIvShowPwd.setImageResource(R.mipmap.ic_pwd_show);
                }
                isPwdShow = !isPwdShow;
                // Puts the cursor at the trimmed text length after the transformation change,
                // which is the end unless the password has trailing spaces.
                mEtPwd.setSelection(mEtPwd.getText().toString().trim().length());
                break;
            case R.id.tv_forget_password:
                //忘记密码
                openPage("forget_password", null, false);
                break;
            case R.id.tv_get_captcha:
                //获取验证码
                getCaptcha();
                break;
            case R.id.tv_login:
                //登录
                if (checkLoginInfo()) {
                    if (!mCbAgreement.isChecked()) {//未同意
                        //展示商家入驻协议弹窗
                        showAgreementDialog();
                    }else {
                        handleLogin();
                    }
                }

                break;
            case R.id.tv_open_shop:
                //申请入驻
                openPage("shop_apply", null, true);
                break;
        }
    }




    /**展示同意商家协议弹窗
     * */
    private void showAgreementDialog(){
        // The dialog receives this fragment along with the context.
        LoginAgreementInfoDialog dialog = new LoginAgreementInfoDialog(getContext(),this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // The chosen result is ignored; any callback from the dialog simply ticks the agreement
        // box.
        dialog.setmCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object myResult) {
                //执行同意协议方法
                mCbAgreement.setChecked(true);
            }
        });
        dialog.show();
    }

    /**展示审核弹窗
     * */
    private void showAuditResultDialog(String status){
        // Status is a code such as AUDIT or NOREGISTER, passed by handleLogin to pick what the
        // dialog shows.
        ShopAuditDialog dialog = new ShopAuditDialog(getContext(),this,status);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void showAuditFailDialog(String failReason, long memberId,String status){
        // Failure variant that also passes the server's rejection reason and the member id.
        ShopAuditDialog dialog = new ShopAuditDialog(getContext(),this,failReason,memberId,status);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Relies on imm having been set in initData and hides the keyboard using the given field's
     * window token.
     */
    private void closeSoftkeyboard(ClearEditText editText) {

        // 软键盘收起
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 检查登录信息
     */
    private boolean checkLoginInfo() {
        // Only modes 1 and 2 are checked; any other value passes without checks. Each failed rule
        // shows a toast and stops at the first problem.
        if (mIntLoginType == 1) {
            //密码登录
            if (mEtAccount.getText().toString().trim().isEmpty()) {
                UIUtil.showToast("请输入账户");
                return false;
            }
            if (mEtPwd.getText().toString().trim().isEmpty()) {
                UIUtil.showToast("请输入密码");
                return false;
            }
        } else if (mIntLoginType == 2) {
            //验证码登录
            if (mEtPhone.getText().toString().trim().isEmpty()) {
                UIUtil.showToast("请输入手机号");
                return false;
            }
            // This check uses the untrimmed length, so exactly 11 characters as typed are needed,
            // while the emptiness check above trims.
            if (mEtPhone.getText().toString().length() != 11) {
                UIUtil.showToast("请正确输入手机号");
                return false;
            }
            if (mEtCaptcha.getText().toString().trim().isEmpty()) {
                UIUtil.showToast("请输入验证码");
                return false;
            }
            // A code cannot be verified without the token returned by getCaptcha, so entering a
            // code before requesting one is rejected.
            if (TextUtils.isEmpty(mStrToken)) {
                UIUtil.showToast("请先获取验证码");
                return false;
            }
        }
        return true;
    }

    /**修改获取验证码状态
     *
     * @param isStart true：开始倒计时   false：停止倒计时*/
    private void setCaptchaState(boolean isStart){
        // The start text begins with the seconds count followed by S, the format updateTimerTv
        // parses. The click listener is removed so no second request can be sent during the
        // countdown.
        if(isStart){
            mTvGetCaptcha.setText("59S后重新获取");
            mTvGetCaptcha.setOnClickListener(null);
            startRetryTimer();
        }else{
            mTvGetCaptcha.setText("获取验证码");
            // On stop, the button text is reset and a fresh listener that calls getCaptcha is
            // installed in place of this fragment's listener.
            mTvGetCaptcha.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //获取验证码
                    getCaptcha();
                }
            });
        }
    }

    /**
     * 计时定时器刷新
     */
    private void startRetryTimer() {
        // Posts one tick one second later only while isTimerStart is true; each tick schedules the
        // next through updateTimerTv, so clearing the flag ends the chain at the next scheduling
        // point.
        if (isTimerStart) {
            mTvGetCaptcha.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateTimerTv();
                }
            }, 1000);
        }
    }

    private void updateTimerTv() {
        // Stops the countdown chain once the host activity is finishing, so no further ticks are
        // posted.
        if (isActivityFinished()) {
            return;
        }
        String tmp = mTvGetCaptcha.getText().toString().trim();
        if (TextUtils.isEmpty(tmp)) {
            return;
        }
        // Reads the seconds from the text before the first S, so 59S becomes 59; text without an
        // S, or starting with it, ends the chain without resetting the button.
        int index = tmp.indexOf("S");
        if (index <= 0) {
            return;
        }
        // A text that fails to parse leaves time at 0, which the branch below treats as finished
        // and resets.
        int time = 0;
        try {
            time = Integer.parseInt(tmp.substring(0, index));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // At 1 or below the button is restored, so the last number shown is 1; otherwise, for
        // example, 59 becomes 58S followed by the same suffix, and the next tick is scheduled.
        if (time <= 1) {
            setCaptchaState(false);
        } else {
            mTvGetCaptcha.setText((time - 1) + "S后重新获取");
            startRetryTimer();
        }
    }

    /**
     * 获取验证码
     */
    private void getCaptcha() {
        // The wait dialog is hidden in both callbacks, on error and on response.
        showWaitDialog();

        HashMap<String, String> params = new HashMap<>();
        // Request type sysLogin marks an app login code request.
        params.put("type", "sysLogin");  //表示APP 登录

        params.put("mobile", mStrPhone);


        // Keeps the device id from index 9 onward when it is longer than 9 characters, so a
        // 20-character id keeps its last 11; shorter ids are used whole.
        String uniqueId = CommonMethod.getUniquePsuedoID();
        if (uniqueId.length() > 9) {
            uniqueId = uniqueId.substring(9, uniqueId.length());
        }
        // Hour-level timestamp, ten digits such as yyyyMMddHH, so the signed string changes once
        // per hour.
        String times = new SimpleDateFormat("yyyyMMddHH").format(new Date());
        //deviceId+msisdn+time
        String waitSign = uniqueId + mStrPhone + times;
        // Signs device id, phone and hour concatenated, in the platform default charset, with a
        // key loaded by RSAUtils; if signing throws, the sign parameter is left out and the
        // request is still sent.
        try {
            String sign = RSAUtils.sign(waitSign.getBytes(), RSAUtils.getKey(getContext()));
            params.put("sign", sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The trimmed device id used in the signature is sent too, so the receiver can rebuild the
        // signed string.
        params.put("deviceid", uniqueId);

        // Posts the parameters to AppConstants.send_captcha; the callbacks below decide whether
        // the countdown starts.
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
                // Connection failures get the network message and all other errors get the generic
                // one; either way the flag is cleared and the button restored.
                if (e instanceof ConnectException) {
                    UIUtil.showToast(R.string.NetWorkException);
                } else {
                    UIUtil.showToast(R.string.OtherException);
                }
                isTimerStart = false;
                setCaptchaState(false);
            }

            @Override
            public void onResponse(String response, int id) {
                hideWaitDialog();

                try {
                    JSONObject jsonResult = new JSONObject(response);

                    // A missing success or data field throws JSONException and lands in the catch,
                    // which restores the button.
                    boolean result = jsonResult.getBoolean("success");
                    if (result) {
                        JSONObject data = jsonResult.getJSONObject("data");
                        // isTimerStart is set before setCaptchaState(true), because
                        // startRetryTimer checks the flag before posting the first tick.
                        if (data.has("token")) {
                            mStrToken = data.getString("token");
                            isTimerStart = true;
                            setCaptchaState(true);
                        } else {
                            // 无token
                            isTimerStart = false;
                            setCaptchaState(false);
                        }
                    } else {
                        // Uses the server's message when present and non-empty, and otherwise a
                        // fixed failure text.
                        String message = "";
                        if (jsonResult.has("message")) {
                            message = jsonResult.getString("message");
                        }
                        if (!TextUtils.isEmpty(message)) {
                            UIUtil.showToast(message);
                        } else {
                            UIUtil.showToast("获取验证码失败");
                        }
                        isTimerStart = false;
                        setCaptchaState(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    isTimerStart = false;
                    setCaptchaState(false);
                }
            }
        }, params, AppConstants.send_captcha, "false");
    }

    /**
     * 执行登录
     */
    private void handleLogin() {
        // Builds mode-specific parameters, sends them, and on success updates the shared member
        // and routes by registration and audit status.
        showWaitDialog();
        HashMap<String, String> params = new HashMap<>();

        // Mode is sent as the string 1 or 2.
        params.put("loginType", "" + mIntLoginType);
        if (mIntLoginType == 2) {
            //验证码登录
            params.put("mobile", mStrPhone);
            params.put("checkCode", mEtCaptcha.getText().toString().trim());
            params.put("token", mStrToken);

            // Repeats the signing scheme used by getCaptcha, with device id, phone and the current
            // hour, so both requests sign the same kind of string.
            String uniqueId = CommonMethod.getUniquePsuedoID();
            if (uniqueId.length() > 9) {
                uniqueId = uniqueId.substring(9, uniqueId.length());
            }
            String times = new SimpleDateFormat("yyyyMMddHH").format(new Date());
            //deviceId+msisdn+time
            String waitSign = uniqueId + mStrPhone + times;
            try {
                String sign = RSAUtils.sign(waitSign.getBytes(), RSAUtils.getKey(getContext()));
                params.put("sign", sign);
            } catch (Exception e) {
                e.printStackTrace();
            }
            params.put("deviceid", uniqueId);
        } else {
            //密码登录
            params.put("type", "cashier");
            params.put("mobile", mEtAccount.getText().toString().trim());
            params.put("password", mEtPwd.getText().toString().trim());
        }

        // The endpoint is role_login in password mode and login_sms otherwise.
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
                if (e instanceof ConnectException) {
                    UIUtil.showToast(R.string.NetWorkException);
                } else {
                    UIUtil.showToast(R.string.OtherException);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                hideWaitDialog();
                try {
                    // Any exception below, whether from JSON, Gson or the member update, is caught
                    // at the end and shown as the generic error toast.
                    JSONObject jsonResult = new JSONObject(response);
                    boolean result = jsonResult.getBoolean("success");
                    if (result) {
                        // Takes data as a string and maps it with Gson to LoginDataBean.
                        String data = jsonResult.getString("data");
                        // Works on the shared AppConstants.member object directly; only non-empty
                        // strings and non-null values overwrite its fields, so anything the reply
                        // leaves out keeps its earlier value.
                        Member member = AppConstants.member;
                        LoginDataBean resultBean = new Gson().fromJson(data, LoginDataBean.class);
                        if (!TextUtils.isEmpty(resultBean.getSessionId())) {
                            member.setSessionId(resultBean.getSessionId());
                        }
                        if (resultBean.getMemberId() != null) {
                            member.setMemberId(resultBean.getMemberId());
                        }
                        if (!TextUtils.isEmpty(resultBean.getMobile())) {
                            member.setMobile(resultBean.getMobile());
                        }
                        if (!TextUtils.isEmpty(resultBean.getNickName())) {
                            member.setNickName(resultBean.getNickName());
                        }
                        if (!TextUtils.isEmpty(resultBean.getRealName())) {
                            member.setRealName(resultBean.getRealName());
                        }
                        if (resultBean.getUserId() != null) {
                            member.setUserId(resultBean.getUserId());
                        }
                        if (!TextUtils.isEmpty(resultBean.getHeaderPicUrl())) {
                            member.setHeaderProfile(resultBean.getHeaderPicUrl());
                        }

                        // Score is the one field reset to 0 when the reply has none.
                        if (resultBean.getScore() != null) {
                            member.setScore(resultBean.getScore());
                        } else {
                            member.setScore(0);
                        }

                        if (!TextUtils.isEmpty(resultBean.getRoleName())) {
                            member.setUserRole(resultBean.getRoleName());
                        }
                        if (resultBean.getShopId() != null) {
                            member.setShopId("" + resultBean.getShopId());
                        }
                        if (!TextUtils.isEmpty((resultBean.getShopName()))) {
                            member.setShopName(resultBean.getShopName());
                        }
                        if (!TextUtils.isEmpty(resultBean.getShopAddress())) {
                            member.setShopAddress(resultBean.getShopAddress());
                        }
                        // Gender 1 maps to female, 0 to male, and any other number to an empty
                        // string.
                        if (resultBean.getGender() != null) {
                            member.setGender(1 == resultBean.getGender() ? "female" :
                                    (0 == resultBean.getGender() ? "male" : ""));
                        }
                        if (resultBean.getFirstLogin() != null) {
                            member.setFirstLogin(resultBean.getFirstLogin());
                        }
                        if (resultBean.getLiveAuth() != null) {
                            member.setLiveAuth(resultBean.getLiveAuth());
                        }

                        // Hands the updated member to MemberDao.add, then assigns it back to
                        // AppConstants.member.
                        MemberDao memberDao = new MemberDao();
                        memberDao.add(member);
                        AppConstants.member = member;

                        /**账号登录成功：先检测注册情况，再根据审核结果提示或跳转页面**/

                        //是否在平台已注册
                        if (resultBean.isFlagRegister()) {
                            // A null status becomes an empty string and falls to the default case;
                            // a reply with flagRegister false also ends in the NOREGISTER dialog.
                            String checkStatus =resultBean.getStatus() != null ? resultBean.getStatus():"";
                            switch (checkStatus) {
                                case "audit":
                                    //审核中
                                    showAuditResultDialog("AUDIT");

                                    break;
                                case "failure":
                                    // 审核失败
                                    showAuditFailDialog(resultBean.getReason(),resultBean.getMemberId(),"FAILURE");

                                    break;
                                case "success":
                                    // On success the role decides the next step: shop or seller,
                                    // compared ignoring case, closes the preferences helper, binds
                                    // the mobile to that role and opens the matching page; any
                                    // other role does nothing further.
                                    PrefUtil prefUtil = PrefUtil.getInstance(getMyActivity());

                                    //根据角色，调用业务方法
                                    //判断当前角色
                                    if ("shop".equalsIgnoreCase(member.getUserRole())) {
                                        //店长
                                        prefUtil.close();
                                        // Binds the member's mobile under the shop role, then
                                        // opens the seller entry page.
                                        CommonMethod.bindAccount(member.getMobile(), "shop");
                                        CommonMethod.doIntentToEntrySellerFragment(getMyActivity());

                                    } else if ("seller".equalsIgnoreCase(member.getUserRole())) {
                                        //销售员
                                        prefUtil.close();
                                        // Binds the mobile under the seller role, then opens the
                                        // salesman entry page.
                                        CommonMethod.bindAccount(member.getMobile(), "seller");
                                        CommonMethod.doIntentToEntrySalesManFragment(getMyActivity());
                                    }

                                    break;
                                // Any status other than audit, failure or success is treated as
                                // not registered.
                                default:
                                    //未注册提示
                                    showAuditResultDialog("NOREGISTER");

                                    break;
                            }

                        }else{
                            //未注册
                            showAuditResultDialog("NOREGISTER");

                        }

                    } else {
                        // Failed login shows the server's message or a fixed fallback; the fields
                        // and mode stay as they were.
                        String message = "";
                        if (jsonResult.has("message")) {
                            message = jsonResult.getString("message");
                        }
                        if (!TextUtils.isEmpty(message)) {
                            UIUtil.showToast(message);
                        } else {
                            UIUtil.showToast("登录失败");
                        }
                    }
                } catch (Exception e) {
                    // Reached by any exception in the success path as well as by parse errors.
                    UIUtil.showToast(R.string.OtherException);
                }
            }


        }, params, mIntLoginType == 1 ? AppConstants.role_login : AppConstants.login_sms, "false");
    }

    /**
     * Keeps a reference to its field so afterTextChanged can tell which of the three inputs
     * changed.
     */
    private class CustomTextWatch implements TextWatcher {

        private EditText mEditText;

        private CustomTextWatch(EditText editText) {
            this.mEditText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Fields other than the three bound ones are ignored.
            switch (mEditText.getId()) {
                case R.id.et_account:
                    // Forget-password and login are both enabled exactly when the account text is
                    // non-empty.
                    mTvForgetPwd.setEnabled(s.length() > 0);
                    mTvLogin.setEnabled(s.length() <= 0? false:true);
                    break;
                case R.id.et_password:
                    // The eye icon appears only when the password field has text.
                    mIvShowPwd.setVisibility(s.length() <= 0 ? View.GONE : View.VISIBLE);
                    break;
                case R.id.et_phone:
                    // The get-code and login buttons are enabled only at exactly 11 characters,
                    // untrimmed, and mStrPhone stores the raw text for the requests.
                    mTvGetCaptcha.setEnabled(s.length() == 11);
                    mStrPhone =  (s.toString().isEmpty()) ? "" : s.toString();
                    mTvLogin.setEnabled(s.length() != 11? false:true);
                    break;
            }
        }


    }

}
