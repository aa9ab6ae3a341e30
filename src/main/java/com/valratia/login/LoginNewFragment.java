/*
 * Runs the app's login screen, which has two modes: phone number plus SMS captcha, and account
 * plus password. Clicks go through onClick into a validator, then a signed or plain request whose
 * StringCallback hands the raw JSON to a parser. The parser fills the shared AppConstants.member,
 * saves it through MemberDao, and routes by role. The captcha request stores a token in mStrToken
 * that every later SMS login needs. In password mode the calls run in order: the has-password
 * check, then the role lookup, then an optional verification dialog, then the role login in
 * handleLogin.
 */
package com.valratia.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.valratia.AppConstants;
import com.valratia.bean.LoginDataBean;
import com.valratia.bean.UserRoleBean;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.AppContext;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.db.dao.MemberDao;
import com.valratia.core.db.orm.Member;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.LoginCheckDialog;
import com.valratia.dialog.LoginSetPasswordNoticeDialog;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.ui.more.PrivacyStatementActivity;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.PrefUtil;
import com.valratia.utils.RSAUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.TDvice;
import com.valratia.view.ClearEditText;
import com.umeng.analytics.MobclickAgent;

import java.net.ConnectException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新登录
 */
public class LoginNewFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "LoginFragment";

    private ImageView mIvBack;
    private LinearLayout mLlOpenShop;

    private ClearEditText mEtPhone;
    private ClearEditText mEtAccount;

    private LinearLayout mLlPassword;
    private ClearEditText mEtPassword;

    private LinearLayout mLlCaptcha;
    private ClearEditText mEtCaptcha;
    private TextView mTvGetCaptcha;
    private TextView mTvForgetPassword;
    private TextView mTvLogin;

    private LinearLayout mLlCaptchaLogin;
    private TextView mTvCaptchaLogin;

    private LinearLayout mLlPasswordLogin;
    private TextView mTvPasswordLogin;
    private CheckBox mCbAgreement;
    private TextView mTvNote;
    /**
     * Input values cached from the EditTexts by the validators. Later request builders read these
     * fields, so a validator must run before any request is built.
     */
    private String mStrPhone, mStrPassword, mStrAccount;
    private int mIntLoginType;      // 1：账号登录，2：短信验证码登录

    private UserRoleBean mUserRoleBean;

    private String mRoleName;

    /**
     * Token from a successful captcha response. An SMS login sends it with the typed code, and
     * prepareForGetRole refuses the SMS path while it is empty.
     */
    private String mStrToken;

    private String mStrCaptcha;

    /**
     * Gates startRetryTimer. Only a captcha response that carries a token sets it true, so the
     * countdown runs only after a real send; every failure path resets it.
     */
    private boolean isTimerStart = false;

    /**
     * Set in initData and compared with the end time at login success to report the login
     * duration.
     */
    private long mLongStartLoginTime;
    private long mLongEndLoginTime;
    private InputMethodManager imm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root view's layout params from the XML are not
        // applied against a container.
        View view = inflater.inflate(R.layout.fragment_login_new, null);
        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Records an analytics event with a fixed event id each time the view is created.
        MobclickAgent.onEvent(getActivity(), "1");
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.translucentStatusBar(getActivity());// 设置透明导致内容侵入状态栏，
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());//使用透明着色来显示状态栏
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The status bar styling acts on the host activity's window, so it is reapplied each time
        // this fragment is shown again after being hidden.
        if (!hidden) {// show
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters. The bundle phone must be read before initView puts it in the field, views
        // must exist before listeners attach, and initData may then overwrite the phone with the
        // saved one.
        initBundleData();
        initView(getView());
        initListener();
        initData();
    }

    private void initBundleData() {
        Bundle b = getArguments();
        // An optional "phone" argument pre-fills the phone field. A non-empty saved phone loaded
        // in initData replaces it afterwards.
        if (b != null && b.containsKey("phone")) {
            mStrPhone = b.getString("phone");
        }
    }

    private void initView(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);

        mLlOpenShop = (LinearLayout) view.findViewById(R.id.ll_open_shop);

        mEtPhone = (ClearEditText) view.findViewById(R.id.et_phone);
        if (!TextUtils.isEmpty(mStrPhone)) {
            mEtPhone.setText(mStrPhone);
        }
        mEtAccount = (ClearEditText) view.findViewById(R.id.et_account);

        mLlPassword = (LinearLayout) view.findViewById(R.id.ll_password);
        mEtPassword = (ClearEditText) view.findViewById(R.id.et_password);

        mLlCaptcha = (LinearLayout) view.findViewById(R.id.ll_captcha);
        mEtCaptcha = (ClearEditText) view.findViewById(R.id.et_captcha);
        mTvGetCaptcha = (TextView) view.findViewById(R.id.tv_send_code);

        mTvForgetPassword = (TextView) view.findViewById(R.id.tv_forget_password);
        mTvLogin = (TextView) view.findViewById(R.id.tv_login);

        mLlCaptchaLogin = (LinearLayout) view.findViewById(R.id.ll_captcha_login);
        mTvCaptchaLogin = (TextView) view.findViewById(R.id.tv_captcha_login);

        mLlPasswordLogin = (LinearLayout) view.findViewById(R.id.ll_password_login);
        mTvPasswordLogin = (TextView) view.findViewById(R.id.tv_password_login);

        mCbAgreement = (CheckBox) view.findViewById(R.id.cb_agreement);

        mTvNote = (TextView) view.findViewById(R.id.tv_note);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mLlOpenShop.setOnClickListener(this);
        mTvGetCaptcha.setOnClickListener(this);
        mTvLogin.setOnClickListener(this);
        mTvForgetPassword.setOnClickListener(this);
        mLlCaptchaLogin.setOnClickListener(this);
        mLlPasswordLogin.setOnClickListener(this);
        // Each field gets its own watcher, and all of them call btnStateChangeWatch, so the login
        // button style follows every keystroke in any mode.
        mEtPhone.addTextChangedListener(new TextChange());
        mEtAccount.addTextChangedListener(new TextChange());
        mEtCaptcha.addTextChangedListener(new TextChange());
        mEtPassword.addTextChangedListener(new TextChange());
    }

    private void initData() {
        // Kept for closeSoftkeyboard. It needs the activity, so it is fetched here rather than at
        // field initialisation.
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        mLongStartLoginTime = System.currentTimeMillis();

        //登录类型默认短信验证码登录
        mIntLoginType = 2;

        PrefUtil myPrefUtil = PrefUtil.getInstance(getMyActivity());
        LoggerUtil.d(TAG, "myPrefUtil.getPhone()=" + myPrefUtil.getPhone());
        // Restores the last saved phone and account so a returning user does not retype them. The
        // helper is closed right after reading.
        if (!TextUtils.isEmpty(myPrefUtil.getPhone())) {
            mEtPhone.setText(myPrefUtil.getPhone());
        }

        if (!TextUtils.isEmpty(myPrefUtil.getAccount())) {
            mEtAccount.setText(myPrefUtil.getAccount());
        }

        myPrefUtil.close();


        //用户协议与隐私声明
        String strNote = AppContext.getAppContext().getString(R.string.login_statement_info);
        SpannableStringBuilder builder = new SpannableStringBuilder(strNote);

        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#FF6900"));
        // The ranges 11 to 16 and 18 to 26 are character offsets into the login_statement_info
        // string. If that text changes, these offsets and the clickable span offsets below must
        // move with it, or the colour and links will cover the wrong characters.
        builder.setSpan(foregroundColorSpan1, 11, 17, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#FF6900"));
        builder.setSpan(foregroundColorSpan2, 18, 27, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        ClickableSpan span1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openPage("seller_protocol", null, true);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan span2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(getMyActivity(), PrivacyStatementActivity.class));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };


        // The clickable spans share the colour spans' ranges. The first opens the in-app
        // "seller_protocol" page and the second starts PrivacyStatementActivity. Both suppress the
        // default underline in updateDrawState.
        builder.setSpan(span1, 11, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(span2, 18, 27, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod a TextView does not dispatch touches to ClickableSpan, so the
        // two links would show but not react.
        mTvNote.setMovementMethod(LinkMovementMethod.getInstance());
        mTvNote.setText(builder);
    }

    @Override
    public void onClick(View v) {
        // One listener serves every clickable view. Each case except the two mode tabs first logs
        // an analytics event with its own fixed id.
        switch (v.getId()) {
            case R.id.iv_back:
                MobclickAgent.onEvent(getActivity(), "7");
                popBack(null);
                break;

            case R.id.ll_open_shop:
                MobclickAgent.onEvent(getActivity(), "6");
                openPage("shop_apply", null,false);
                break;

            case R.id.tv_send_code://点击”获取验证吗“
                MobclickAgent.onEvent(getActivity(), "2");
                handleCaptcha();
                break;

            case R.id.tv_login://点击”登录“
                UIUtil.hideKeyboard(getMyActivity());
                // The current mode picks the flow. SMS mode logs in directly, while password mode
                // first asks the server whether the account has a password.
                if (mIntLoginType == 2) {
                    MobclickAgent.onEvent(getActivity(), "5");
                    requestLoginFoSms();
                } else {
                    MobclickAgent.onEvent(getActivity(), "3");
                    requestHasPassword();
                }
                break;

            case R.id.tv_forget_password://点击”忘记密码？“
                // Reads the account field, not the phone field. The value is forwarded to the
                // forget-password page only when it is exactly 11 characters; otherwise an empty
                // bundle is passed.
                mStrPhone = mEtAccount.getText().toString().trim();

                Bundle bundle = new Bundle();
                if (!TextUtils.isEmpty(mStrPhone) && mStrPhone.length() == 11) {
                    bundle.putString("phone", mStrPhone);
                }
                openPage("forget_password", bundle, false);
                break;

            case R.id.ll_captcha_login://选择”短信验证码登录“
                // Switches to SMS mode by swapping the visible input block and the tab styles. The
                // button style is recomputed because the readiness rules differ between modes.
                mIntLoginType = 2;
                mLlPassword.setVisibility(View.GONE);
                mLlCaptcha.setVisibility(View.VISIBLE);
                mTvCaptchaLogin.setBackgroundResource(R.drawable.underline_yellow);
                mTvCaptchaLogin.setTextColor(Color.parseColor("#FFFF8304"));
                mTvPasswordLogin.setTextColor(Color.parseColor("#FF343434"));
                mTvPasswordLogin.setBackgroundDrawable(null);
                btnStateChangeWatch();
                // Hides the keyboard using the account field's window token; any view attached to
                // the same window gives the same token.
                closeSoftkeyboard(mEtAccount);
                break;

            case R.id.ll_password_login://点击”账号密码登录“
                MobclickAgent.onEvent(getActivity(), "4");
                // Mirror of the SMS case, with the password block shown and the password tab
                // highlighted.
                mIntLoginType = 1;
                mLlPassword.setVisibility(View.VISIBLE);
                mLlCaptcha.setVisibility(View.GONE);
                mTvPasswordLogin.setBackgroundResource(R.drawable.underline_yellow);
                mTvPasswordLogin.setTextColor(Color.parseColor("#FFFF8304"));
                mTvCaptchaLogin.setTextColor(Color.parseColor("#FF343434"));
                mTvCaptchaLogin.setBackgroundDrawable(null);
                btnStateChangeWatch();
                closeSoftkeyboard(mEtPhone);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDataReset(Bundle data) {
        super.onDataReset(data);
        if (data != null) {
            if (data.containsKey("phone_num")) {
                mEtPhone.setText(data.getString("phone_num"));
            }
            if (data.containsKey("password")) {
                mEtPassword.setText(data.getString("password"));
            }
        }
    }

    /**
     * 请求获取验证码之前的准备工作
     *
     * @return true 表示校验不通过
     */
    private boolean prepareForCaptcha() {
        // Returns true to mean "stop". Each failing check shows its own toast first, so callers
        // simply return.
        if (!TDvice.hasInternet()) {
            UIUtil.showToast(R.string.NetWorkException);
            return true;
        }

        if (1 == mIntLoginType) {
            mStrAccount = mEtAccount.getText().toString().trim();
            if (TextUtils.isEmpty(mStrAccount)) {
                UIUtil.showToast(R.string.account_not_null);
                return true;
            }
        } else if (2 == mIntLoginType) {
            mStrPhone = mEtPhone.getText().toString().trim();
            if (TextUtils.isEmpty(mStrPhone)) {
                UIUtil.showToast(R.string.phone_not_null);
                return true;
            }

            // Only length is checked here: a phone of 11 characters passes whatever they are.
            if (mStrPhone.length() != 11) {
                UIUtil.showToast(getActivity(), "请输入正确的手机号码");
                return true;
            }
        }

        return false;
    }

    /**
     * 打开软键盘
     */
    private void openSoftkeyboard() {
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 关闭软键盘
     */
    private void closeSoftkeyboard(ClearEditText view) {
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 处理验证码
     */
    private void handleCaptcha() {
        // On success prepareForCaptcha has refreshed mStrPhone from the field, and that value is
        // what the request below sends and signs.
        if (prepareForCaptcha()) return;//不满足条件，返回；满足条件，继续往下走。
        showWaitDialog();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "sysLogin");
        params.put("mobile", mStrPhone);

        // The device id is cut to the characters from index 9 onward when longer than 9. For
        // example, a 20-character id becomes its last 11 characters. The same trimmed value is
        // both signed and sent as "deviceid".
        String id = CommonMethod.getUniquePsuedoID();
        if (id.length() > 9) {
            id = id.substring(9, id.length());
        }

        // The signed text is trimmed id + phone + a ten-digit year-month-day-hour stamp, so a
        // signature matches only within the same clock hour.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHH");
        String signStr = id + mStrPhone + simpleDateFormat.format(new Date());
        try {
            // If key loading or signing throws, the error is only printed and the request still
            // goes out without a "sign" entry.
            params.put("sign", RSAUtils.sign(signStr.getBytes(), RSAUtils.getKey(getContext())));
        } catch (Exception e) {
            e.printStackTrace();
        }

        params.put("deviceid", id);

        // The callback field is shared, so a second tap before a reply arrives sends another
        // request, and each reply runs the parser.
        HgdApi.getRequestInstance().requestDataNew(mStringCallbackGetCaptcha, params, AppConstants.send_captcha, "false");
    }

    private StringCallback mStringCallbackGetCaptcha = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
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
            parserGetCaptcha(response);
        }
    };

    private void parserGetCaptcha(String strResult) {
        try {
            JSONObject jsonObject = new JSONObject(strResult);
            String strMessage = "";
            // getBoolean throws when "success" is missing or not a boolean. That lands in the
            // catch below, which also restores the retry state.
            boolean success = jsonObject.getBoolean("success");
            if (success) {
                JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                // A successful reply without a token is treated like a failure, leaving mStrToken
                // unchanged and the button on retry.
                if (jsonObjectData.has("token")) {
                    mStrToken = jsonObjectData.getString("token");
                    isTimerStart = true;
                    setCaptchaState(true);
                } else {
                    isTimerStart = false;
                    setCaptchaState(false);
                }
            } else {
                boolean isHasMsg = jsonObject.has("message");
                if (isHasMsg) {
                    strMessage = jsonObject.getString("message");
                }

                if (!TextUtils.isEmpty(strMessage)) {
                    UIUtil.showToast(strMessage);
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

    /**
     * 改变“获取验证码”TextView的显示状态
     *
     * @param enable true=“60S”，false= “重试”
     */
    private void setCaptchaState(boolean enable) {
        if (enable) {
            mTvGetCaptcha.setText("  60S  ");
            // Removing the listener blocks repeat requests during the countdown. The retry branch
            // installs a listener that calls handleCaptcha directly, without the analytics event
            // from onClick.
            mTvGetCaptcha.setOnClickListener(null);
            startRetryTimer();
        } else {
            mTvGetCaptcha.setText("  重试  ");
            mTvGetCaptcha.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleCaptcha();
                }
            });
        }
    }

    /**
     * 启动倒计时
     */
    private void startRetryTimer() {
        // Checked on every tick, so clearing isTimerStart stops the chain after the tick already
        // posted.
        if (!isTimerStart) {
            return;
        }

        // Posts to the button's own message queue, one tick per second. Each tick re-posts only
        // through updateTimerTv.
        mTvGetCaptcha.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateTimerTv();
            }
        }, 1000);
    }

    /**
     * 更新倒计时TextView
     */
    private void updateTimerTv() {
        // Stops the countdown once the hosting activity is finishing, so no further ticks are
        // scheduled.
        if (isActivityFinished()) return;

        String strRetry = mTvGetCaptcha.getText().toString().trim();
        if (TextUtils.isEmpty(strRetry)) return;

        // The remaining seconds are parsed from the label itself. For example, "  60S  " trims to
        // "60S", 'S' is found at index 2, and "60" parses to 60, so the label becomes "  59S  ".
        // That means 59 decrements after the first second.
        int index = strRetry.indexOf("S");
        if (index <= 0) return;
        int m = 0;
        try {
            String strNum = strRetry.substring(0, index);
            m = Integer.parseInt(strNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When the label reads 1S, or the number can't be parsed and m stays 0, the button returns
        // to the retry state instead of showing 0S.
        if (m <= 1) {
            setCaptchaState(false);
        } else {
            mTvGetCaptcha.setText("  " + (m - 1) + "S  ");
            startRetryTimer();
        }
    }

    /**
     * 请求短信验证码登录
     */
    private void requestLoginFoSms() {
        // The validator refreshes mStrPhone, mStrCaptcha and the agreement check, and it requires
        // a token from a prior captcha response.
        if (prepareForGetRole()) return;
        showWaitDialog();

        HashMap<String, String> params = new HashMap<String, String>();
        // This path runs only in mode 2, so "loginType" is "2" here.
        params.put("loginType", "" + mIntLoginType);
        params.put("mobile", mStrPhone);
        params.put("checkCode", mStrCaptcha);
        params.put("token", mStrToken);

        // The same trimmed-id plus phone plus hour signature as the captcha request. A login in a
        // later hour than the captcha is signed with the new hour.
        String id = CommonMethod.getUniquePsuedoID();
        if (id.length() > 9) {
            id = id.substring(9, id.length());
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHH");
        String signStr = id + mStrPhone + simpleDateFormat.format(new Date());
        try {
            params.put("sign", RSAUtils.sign(signStr.getBytes(), RSAUtils.getKey(getContext())));
        } catch (Exception e) {
            e.printStackTrace();
        }

        params.put("deviceid", id);

        HgdApi.getRequestInstance().requestDataNew(mScSmsLogin, params, AppConstants.login_sms, "false");
    }

    private StringCallback mScSmsLogin = new StringCallback() {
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
            parserSmsLogin(response);
        }
    };

    /**
     * 解析短信验证码登录数据
     */
    private void parserSmsLogin(String response) {
        // Turns the SMS login reply into the shared member and routes by the role the server
        // returns. It overlaps parserLogin, which takes the role from mRoleName instead.
        try {
            JSONObject jsonObject = new JSONObject(response);
            String strMessage = "";
            boolean success = jsonObject.getBoolean("success");
            if (success) {
                String strData = jsonObject.getString("data");
                // The global member object is updated in place. Fields absent or empty in the
                // reply keep their previous values, except the score.
                Member member = AppConstants.member;
                Gson gson = new Gson();
                LoginDataBean loginDataBean = gson.fromJson(strData, LoginDataBean.class);

                if (!TextUtils.isEmpty(loginDataBean.getSessionId())) {
                    member.setSessionId(loginDataBean.getSessionId());
                }
                if (loginDataBean.getMemberId() != null) {
                    member.setMemberId(loginDataBean.getMemberId());
                }
                if (!TextUtils.isEmpty(loginDataBean.getMobile())) {
                    member.setMobile(loginDataBean.getMobile());
                }
                if (!TextUtils.isEmpty(loginDataBean.getNickName())) {
                    member.setNickName(loginDataBean.getNickName());
                }
                if (!TextUtils.isEmpty(loginDataBean.getRealName())) {
                    member.setRealName(loginDataBean.getRealName());
                }
                if (!TextUtils.isEmpty(loginDataBean.getHeaderPicUrl())) {
                    member.setHeaderProfile(loginDataBean.getHeaderPicUrl());
                }
                // Score is the one field reset when missing: a null score is stored as 0 rather
                // than kept from an earlier login.
                if (loginDataBean.getScore() != null) {
                    member.setScore(loginDataBean.getScore());
                } else {
                    member.setScore(0);
                }

                if (!TextUtils.isEmpty(loginDataBean.getRoleloginSystem())) {
                    member.setUserRole(loginDataBean.getRoleloginSystem());
                }
                if (loginDataBean.getShopId() != null) {
                    member.setShopId("" + loginDataBean.getShopId());
                }

                if (!TextUtils.isEmpty(loginDataBean.getShopName())) {
                    member.setShopName(loginDataBean.getShopName());
                }
                if (!TextUtils.isEmpty(loginDataBean.getShopAddress())) {
                    member.setShopAddress(loginDataBean.getShopAddress());
                }

                if (loginDataBean.getGender() != null) {
                    // Gender codes map as 1 to "female" and 0 to "male"; any other number stores
                    // an empty string.
                    member.setGender(1 == loginDataBean.getGender() ? "female" : loginDataBean.getGender() == 0 ? "male" : "");
                }

                if (loginDataBean.getFirstLogin() != null) {
                    member.setFirstLogin(loginDataBean.getFirstLogin());
                }

                if (loginDataBean.getLiveAuth() != null) {
                    member.setLiveAuth(loginDataBean.getLiveAuth());
                }

                // The member is written to the local database before navigation, so the next
                // screen can read the stored session.
                MemberDao memberDao = new MemberDao();
                memberDao.add(member);
                AppConstants.member = member;

                PrefUtil myPrefUtil = PrefUtil.getInstance(getMyActivity());
                // Saves the typed phone and the server's mobile as the account, which initData
                // reloads on the next visit.
                myPrefUtil.savePhone(mStrPhone);
                myPrefUtil.saveAccount(member.getMobile());

                mLongEndLoginTime = System.currentTimeMillis();
                // Elapsed milliseconds since initData are sent as the analytics event value. The
                // difference goes through a string into Integer.valueOf, and a value outside int
                // range would throw into the catch below.
                int duration = Integer.valueOf("" + (mLongEndLoginTime - mLongStartLoginTime));
                Map<String, String> map = new HashMap<String, String>();
                map.put("type", "8");
                MobclickAgent.onEventValue(getMyActivity(), "8", map, duration);

                // Role matching ignores case. A role other than personal, shop or seller stores
                // the member but leaves the user on this screen.
                if ("personal".equalsIgnoreCase(member.getUserRole())) {
                    LoggerUtil.d(TAG, "personal");
                    CommonMethod.bindAccount(member.getMobile(), "personal");
                    // For a personal user, an empty or "personal" saved role type broadcasts the
                    // goods-detail action and finishes the activity. Any other saved role type
                    // opens the entry fragment instead.
                    if ("personal".equalsIgnoreCase(myPrefUtil.getRoleType()) || TextUtils.isEmpty(myPrefUtil.getRoleType())) {
                        getMyActivity().sendBroadcast(new Intent("com.valratia.action.GOODS_DETAIL"));
                        myPrefUtil.close();
                        getMyActivity().finish();
                    } else {
                        myPrefUtil.close();
                        CommonMethod.doIntentToEntryFragment(getMyActivity());
                    }
                } else if ("shop".equalsIgnoreCase(member.getUserRole())) {
                    myPrefUtil.close();
                    CommonMethod.bindAccount(member.getMobile(), "shop");
                    CommonMethod.doIntentToEntrySellerFragment(getMyActivity());
                } else if ("seller".equalsIgnoreCase(member.getUserRole())) {
                    myPrefUtil.close();
                    CommonMethod.bindAccount(member.getMobile(), "seller");
                    CommonMethod.doIntentToEntrySalesManFragment(getMyActivity());
                }

            } else {
                boolean isHasMsg = jsonObject.has("message");
                if (isHasMsg) {
                    strMessage = jsonObject.getString("message");
                }

                if (!TextUtils.isEmpty(strMessage)) {
                    UIUtil.showToast(strMessage);
                } else {
                    UIUtil.showToast("登录失败");
                }
            }
        } catch (Exception e) {
            // Any exception in parsing or routing, including a null member or bean, shows only the
            // generic error toast.
            UIUtil.showToast(R.string.OtherException);
        }
    }

    /**
     * 请求是否有密码接口
     */
    private void requestHasPassword() {
        // Runs the full login validation, including the agreement box, before the has-password
        // check. requestLoginForGetRole later runs the same validation again.
        if (prepareForGetRole()) return;
        showWaitDialog();

        HashMap<String, String> params = new HashMap<String, String>();
        // In password mode the account field's text is what is sent as "mobile".
        params.put("mobile", mStrAccount);
        params.put("type", "login");
        HgdApi.getRequestInstance().requestDataNew(mScHasPassword, params, AppConstants.login_has_password, "false");
    }

    private StringCallback mScHasPassword = new StringCallback() {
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
            parserHasPassword(response);
        }
    };

    /**
     * 解析是否有密码返回数据
     */
    private void parserHasPassword(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String strMessage = "";
            String strRegisterStatus = "";
            boolean success = jsonObject.getBoolean("success");
            // Success means the account can log in with a password, so the role lookup follows
            // straight away.
            if (success) {
                requestLoginForGetRole();
            } else {
                boolean isExist1 = jsonObject.has("registerAppMember");
                if (isExist1) {
                    strRegisterStatus = jsonObject.getString("registerAppMember");
                }

                boolean isHasMsg = jsonObject.has("message");
                if (isHasMsg) {
                    strMessage = jsonObject.getString("message");
                }

                // A "registerAppMember" value changes the failure into a dialog. "registered", in
                // any case, shows the registered variant; any other non-empty value shows the
                // unregistered variant.
                if (!TextUtils.isEmpty(strRegisterStatus)) {
                    if (strRegisterStatus.equalsIgnoreCase("registered")) {
                        showSetPasswordDialog(false);
                    } else {
                        showSetPasswordDialog(true);
                    }
                } else {
                    if (!TextUtils.isEmpty(strMessage)) {
                        UIUtil.showToast(strMessage);
                    } else {
                        UIUtil.showToast("请输入合法的手机号码");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast(R.string.OtherException);
        }
    }

    /**
     * 登录请求之前的输入校验
     *
     * @return true 表示校验不通过
     */
    private boolean prepareForGetRole() {
        // Returns true to mean "stop". The checks run in order (network, identifier, phone length,
        // secret, captcha token, agreement), and only the first failure's toast is shown.
        if (!TDvice.hasInternet()) {
            UIUtil.showToast(R.string.NetWorkException);
            return true;
        }

        // The phone field is read in both modes, because handleLogin and the saved preferences use
        // mStrPhone even after a password login.
        mStrPhone = mEtPhone.getText().toString().trim();

        if (1 == mIntLoginType) {
            mStrAccount = mEtAccount.getText().toString().trim();

            if (TextUtils.isEmpty(mStrAccount)) {
                UIUtil.showToast(R.string.account_not_null);
                return true;
            }
        } else if (2 == mIntLoginType) {
            if (TextUtils.isEmpty(mStrPhone)) {
                UIUtil.showToast(R.string.phone_not_null);
                return true;
            }
        }

        // The 11-character rule applies to SMS mode only. Accounts in password mode are checked
        // only for being non-empty.
        if (mIntLoginType == 2 && mStrPhone.length() != 11) {
            UIUtil.showToast(getActivity(), "请输入正确的手机号码");
            return true;
        }

        if (mIntLoginType == 1) {
            mStrPassword = mEtPassword.getText().toString().trim();
            if (TextUtils.isEmpty(mStrPassword)) {
                UIUtil.showToast(R.string.password_not_null);
                return true;
            }
        } else {
            mStrCaptcha = mEtCaptcha.getText().toString().trim();
            if (TextUtils.isEmpty(mStrCaptcha)) {
                UIUtil.showToast(R.string.captcha_not_null);
                return true;
            }
            // Typing a code without having requested one fails here, because only a captcha reply
            // with a token sets mStrToken.
            if (TextUtils.isEmpty(mStrToken)) {
                UIUtil.showToast(R.string.please_get_captcha);
                return true;
            }
        }

        // The agreement box is checked last, so a user with other empty fields sees those errors
        // first.
        if (!mCbAgreement.isChecked()) {
            UIUtil.showToast("请您仔细阅读并同意协议内容");
            return true;
        }

        return false;
    }

    /**
     * 获取角色登录
     */
    private void requestLoginForGetRole() {
        // Validation repeats because the user can edit the fields while the has-password reply is
        // pending; the request uses the refreshed values.
        if (prepareForGetRole()) return;
        showWaitDialog();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("loginType", "" + mIntLoginType);
        params.put("mobile", mStrAccount);
        if (mIntLoginType == 1) {
            params.put("password", mStrPassword);
        } else {
            params.put("checkCode", mStrCaptcha);
            params.put("token", mStrToken);
        }

        HgdApi.getRequestInstance().requestDataNew(mStringCallbackGetRole, params, AppConstants.login_get_role, "false");
    }

    private StringCallback mStringCallbackGetRole = new StringCallback() {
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
            parserGetRoleData(response);
        }
    };

    /**
     * 解析获取角色数据
     */
    private void parserGetRoleData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String strMessage = "";
            boolean success = jsonObject.getBoolean("success");
            if (success) {
                String strData = jsonObject.getString("data");
                Gson gson = new Gson();

                // Kept in a field because showLoginCheckDialog's callback reads the role list
                // after this method has returned.
                mUserRoleBean = gson.fromJson(strData, UserRoleBean.class);

                // A null or empty role list is shown as an unregistered account and nothing is
                // saved.
                if (mUserRoleBean.getRoleList() == null || mUserRoleBean.getRoleList().size() <= 0) {
                    UIUtil.showToast("该账号未注册，请先注册");
                } else {
                    // Saves the typed phone and the returned mobile before any dialog, so they
                    // persist even if verification is never completed.
                    PrefUtil myPrefUtil = PrefUtil.getInstance(getMyActivity());
                    myPrefUtil.savePhone(mStrPhone);
                    myPrefUtil.saveAccount(mUserRoleBean.getMobile());
                    myPrefUtil.close();

                    // Only an explicit false asks for extra verification. Null or true goes
                    // straight to the role login.
                    if (mUserRoleBean.getVerifyRemote() != null && !mUserRoleBean.getVerifyRemote()) {//需要登录验证
                        showLoginCheckDialog(mUserRoleBean.getMobile());
                    } else {
                        // With one role, its name is used as is. If that name is empty, no login
                        // request is sent and no message is shown.
                        if (mUserRoleBean.getRoleList().size() == 1) {//单角色
                            if (!TextUtils.isEmpty(mUserRoleBean.getRoleList().get(0).getRoleName())) {
                                mRoleName = mUserRoleBean.getRoleList().get(0).getRoleName();
                                handleLogin(mRoleName);
                            }
                        } else {//多角色默认从商户登录
                            // With two or more roles, "shop" is chosen and the rest of the list is
                            // ignored.
                            mRoleName = "shop";
                            handleLogin(mRoleName);
                        }
                    }
                }
            } else {
                boolean isHasMsg = jsonObject.has("message");
                if (isHasMsg) {
                    strMessage = jsonObject.getString("message");
                }

                if (!TextUtils.isEmpty(strMessage)) {
                    UIUtil.showToast(strMessage);
                } else {
                    UIUtil.showToast("登录失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast(R.string.OtherException);
        }
    }

    /**
     * The dialog can't be dismissed by back or outside taps, so the user must finish or leave
     * through its own controls. Only callback type 1 continues the login.
     */
    private void showLoginCheckDialog(String strPhone) {
        LoginCheckDialog dialog = new LoginCheckDialog(getMyActivity(), strPhone);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int type) {
                if (type == 1) {
                    // Unlike the direct path, a single role's name is passed on even when empty.
                    if (mUserRoleBean.getRoleList().size() == 1) {//单角色
                        mRoleName = mUserRoleBean.getRoleList().get(0).getRoleName();
                        handleLogin(mRoleName);
                    } else {//多角色默认从商户登录
                        mRoleName = "shop";
                        handleLogin(mRoleName);
                    }
                }
            }
        });
    }

    /**
     * 处理登录
     */
    private void handleLogin(String name) {
        // Builds the final role login from fields cached earlier by the validators; nothing is
        // re-read from the inputs here.
        showWaitDialog();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("loginType", "" + mIntLoginType);
        // The server is told "shop" plus type "cashier" for the seller role. mRoleName still holds
        // "seller", so parserLogin stores "seller" and routes to the salesman screen.
        if ("seller".equals(name)) {//只有选择登陆角色为业务员：type=cashier，
            params.put("roleloginSystem", "shop");
            params.put("type", "cashier");
        } else {
            params.put("roleloginSystem", name);
        }
        // SMS mode sends the phone, code and token; password mode sends the account text as
        // "mobile" with the password.
        if (mIntLoginType == 2) {
            params.put("mobile", mStrPhone);
            params.put("checkCode", mStrCaptcha);
            params.put("token", mStrToken);
        } else {
            params.put("mobile", mStrAccount);
            params.put("password", mStrPassword);
        }
        HgdApi.getRequestInstance().requestDataNew(mStringCallbackLogin, params, AppConstants.role_login, "false");
    }

    private StringCallback mStringCallbackLogin = new StringCallback() {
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
            parserLogin(response);
        }
    };

    /**
     * 解析登录数据
     */
    private void parserLogin(String response) {
        // Same member update and routing as parserSmsLogin, except that the stored role comes from
        // mRoleName chosen locally, not from the reply.
        try {
            JSONObject jsonObject = new JSONObject(response);
            String strMessage = "";
            boolean success = jsonObject.getBoolean("success");
            if (success) {
                String strData = jsonObject.getString("data");
                Member member = AppConstants.member;
                Gson gson = new Gson();
                LoginDataBean loginDataBean = gson.fromJson(strData, LoginDataBean.class);

                if (!TextUtils.isEmpty(loginDataBean.getSessionId())) {
                    member.setSessionId(loginDataBean.getSessionId());
                }
                if (loginDataBean.getMemberId() != null) {
                    member.setMemberId(loginDataBean.getMemberId());
                }
                if (!TextUtils.isEmpty(loginDataBean.getMobile())) {
                    member.setMobile(loginDataBean.getMobile());
                }
                if (!TextUtils.isEmpty(loginDataBean.getNickName())) {
                    member.setNickName(loginDataBean.getNickName());
                }
                if (!TextUtils.isEmpty(loginDataBean.getRealName())) {
                    member.setRealName(loginDataBean.getRealName());
                }
                if (!TextUtils.isEmpty(loginDataBean.getHeaderPicUrl())) {
                    member.setHeaderProfile(loginDataBean.getHeaderPicUrl());
                }
                if (loginDataBean.getScore() != null) {
                    member.setScore(loginDataBean.getScore());
                } else {
                    member.setScore(0);
                }

                // An empty mRoleName leaves the member's previous role in place, and routing then
                // follows that older role.
                if (!TextUtils.isEmpty(mRoleName)) {
                    member.setUserRole(mRoleName);
                }
                if (loginDataBean.getShopId() != null) {
                    member.setShopId("" + loginDataBean.getShopId());
                }

                if (!TextUtils.isEmpty(loginDataBean.getShopName())) {
                    member.setShopName(loginDataBean.getShopName());
                }
                if (!TextUtils.isEmpty(loginDataBean.getShopAddress())) {
                    member.setShopAddress(loginDataBean.getShopAddress());
                }

                if (loginDataBean.getGender() != null) {
                    member.setGender(1 == loginDataBean.getGender() ? "female" : loginDataBean.getGender() == 0 ? "male" : "");
                }

                if (loginDataBean.getFirstLogin() != null) {
                    member.setFirstLogin(loginDataBean.getFirstLogin());
                }
                if (loginDataBean.getLiveAuth() != null) {
                    member.setLiveAuth(loginDataBean.getLiveAuth());
                }

                MemberDao memberDao = new MemberDao();
                memberDao.add(member);
                AppConstants.member = member;

                mLongEndLoginTime = System.currentTimeMillis();
                String strFloat = "" + (mLongEndLoginTime - mLongStartLoginTime);
                int duration = Integer.valueOf(strFloat);
                LoggerUtil.d(TAG, "duration=" + duration);
                Map<String, String> map = new HashMap<String, String>();
                map.put("type", "8");
                MobclickAgent.onEventValue(getMyActivity(), "8", map, duration);

                // The preference helper is opened here only to read the saved role type for the
                // personal branch. Each matched branch closes it before leaving the screen.
                PrefUtil myPrefUtil = PrefUtil.getInstance(getMyActivity());
                if ("personal".equalsIgnoreCase(member.getUserRole())) {
                    LoggerUtil.d(TAG, "personal");
                    CommonMethod.bindAccount(member.getMobile(), "personal");

                    if ("personal".equalsIgnoreCase(myPrefUtil.getRoleType()) || TextUtils.isEmpty(myPrefUtil.getRoleType())) {
                        getMyActivity().sendBroadcast(new Intent("com.valratia.action.GOODS_DETAIL"));
                        myPrefUtil.close();
                        getMyActivity().finish();
                    } else {
                        myPrefUtil.close();
                        CommonMethod.doIntentToEntryFragment(getMyActivity());
                    }
                } else if ("shop".equalsIgnoreCase(member.getUserRole())) {
                    myPrefUtil.close();
                    CommonMethod.bindAccount(member.getMobile(), "shop");
                    CommonMethod.doIntentToEntrySellerFragment(getMyActivity());
                } else if ("seller".equalsIgnoreCase(member.getUserRole())) {
                    myPrefUtil.close();
                    CommonMethod.bindAccount(member.getMobile(), "seller");
                    CommonMethod.doIntentToEntrySalesManFragment(getMyActivity());
                }
            } else {
                boolean isHasMsg = jsonObject.has("message");
                if (isHasMsg) {
                    strMessage = jsonObject.getString("message");
                }
                if (!TextUtils.isEmpty(strMessage)) {
                    UIUtil.showToast(strMessage);
                } else {
                    UIUtil.showToast("登录失败");
                }
            }
        } catch (Exception e) {
            UIUtil.showToast(R.string.OtherException);
        }
    }

    /**
     * Unlike the verification dialog, this one can be dismissed by back or outside taps, which
     * ends the flow with no action.
     */
    private void showSetPasswordDialog(boolean unregistered) {
        LoginSetPasswordNoticeDialog dialog = new LoginSetPasswordNoticeDialog(getMyActivity(), unregistered);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        dialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int type) {
                if (type == 1) {//去设置
                    // Type 1 opens the forget-password page prefilled from the phone field when it
                    // holds exactly 11 characters. The forget-password button in onClick uses the
                    // account field instead.
                    mStrPhone = mEtPhone.getText().toString().trim();

                    Bundle bundle = new Bundle();
                    if (!TextUtils.isEmpty(mStrPhone) && mStrPhone.length() == 11) {
                        bundle.putString("phone", mStrPhone);
                    }
                    openPage("forget_password", bundle, false);
                } else if (type == 2) {//切换到短信验证码登录
                    // Type 2 switches the layout to SMS mode like the tab click, but does not
                    // recompute the button style or hide the keyboard.
                    mIntLoginType = 2;
                    mLlPassword.setVisibility(View.GONE);
                    mLlCaptcha.setVisibility(View.VISIBLE);
                    mTvCaptchaLogin.setBackgroundResource(R.drawable.underline_yellow);
                    mTvCaptchaLogin.setTextColor(Color.parseColor("#FFFF8304"));
                    mTvPasswordLogin.setTextColor(Color.parseColor("#FF343434"));
                    mTvPasswordLogin.setBackgroundDrawable(null);
                }
            }
        });
    }

    /**
     * 来判断是不是输入内容在修改后能够点击登录
     */
    private void btnStateChangeWatch() {
        // Length ranges decide only the button look: phone 7 to 14 characters, account 1 to 14,
        // password 6 to 18, captcha 6 or more. For example, a 5-character password keeps the
        // default style in password mode.
        boolean isPhoneOk = mEtPhone.getText().length() > 6 && mEtPhone.getText().length() < 15;
        boolean isAccountOk = mEtAccount.getText().length() > 0 && mEtAccount.getText().length() < 15;
        boolean isPswOk = mEtPassword.getText().length() >= 6 && mEtPassword.getText().length() <= 18;
        boolean isCaptchaOk = mEtCaptcha.getText().length() >= 6;
        // Only modes 1 and 2 are handled; any other value leaves the style unchanged.
        switch (mIntLoginType) {
            case 1://账号密码登录
                if (isAccountOk && isPswOk) {
                    setBacStyle(true);
                } else {
                    setBacStyle(false);
                }
                break;
            case 2://短信验证码登录
                if (isPhoneOk && isCaptchaOk) {
                    setBacStyle(true);
                } else {
                    setBacStyle(false);
                }
                break;
        }
    }

    /**
     * Swaps only the background drawable. The login view stays clickable either way, and
     * prepareForGetRole still does the real input checks.
     */
    private void setBacStyle(boolean en) {
        if (en) {
            mTvLogin.setBackgroundResource(R.drawable.btn_login_press);
        } else {
            mTvLogin.setBackgroundResource(R.drawable.btn_login_default);
        }
    }

    /**
     * All three callbacks fire per edit, but only onTextChanged does work, re-evaluating button
     * readiness after each change.
     */
    class TextChange implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            btnStateChangeWatch();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
