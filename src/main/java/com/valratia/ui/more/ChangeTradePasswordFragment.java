/*
 * Lets a user reset the trade (payment) password by phone captcha. A signed captcha request
 * returns a token, and the token, the captcha and the MD5-hashed new password are then posted to
 * the server. Clicks route through onClick to handleCaptcha or handleForgetPassword, and each
 * first runs a check method that shows a toast and returns true to abort. mStrToken and
 * isTimerStart are shared between the captcha response, the countdown and the later submit, so the
 * captcha step must succeed before a submit is accepted. Subclasses can override the check,
 * request and parsing hooks and the password-length fields.
 */
package com.valratia.ui.more;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.pay.weixin.MD5;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.RSAUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.TDvice;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 更换交易密码
 * 相当于忘记交易密码
 */
public class ChangeTradePasswordFragment extends BaseFragment implements View.OnClickListener {
    private ImageView mIvBack;
    protected TextView mTvPhone,
            mTvGetCaptcha, mTvConfirm;
    private EditText mEtCaptcha, mEtPassword, mEtConfirmPassword;
    //登录用户的号码或者传过来的号码
    protected String mStrPhone, mStrToken, mStrCaptcha, mStrPassword, mStrConfirmPassword;
    /**
     * Becomes true only once a captcha token arrives; startRetryTimer does nothing while it is
     * false.
     */
    private boolean isTimerStart = false;
    //新密码的长度范围与不符时的提示
    protected int mMinPasswordLength = 6, mMaxPasswordLength = 6;
    protected String mStrPasswordRule = "密码为6位数字";



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the view is picked up later through getView() in
        // onActivityCreated.
        return inflater.inflate(R.layout.fragment_change_trade_password, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The status bar is set here and again whenever the fragment is shown, because other
        // screens may have changed its colour meanwhile.
        setStatusBar();
    }

    //确保只有本界面可以修改状态栏的颜色
    private void setStatusBar(){
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MobclickAgent.onEvent(getMyActivity(), "30");
        // Order matters: bundle data must be read before initData displays mStrPhone, and views
        // must exist before listeners are attached.
        initBundleData();
        initView(getView());
        initListener();
        initData();
    }

    /**
     * 获取bundle传递过来的数据
     */
    protected void initBundleData() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            // Without a "phone" key mStrPhone stays null and tv_phone keeps whatever text the
            // layout gives it.
            if (bundle.containsKey("phone"))
                mStrPhone = bundle.getString("phone");
        }
    }
    protected void initView(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mTvPhone = (TextView) view.findViewById(R.id.tv_phone);
        mTvGetCaptcha = (TextView) view.findViewById(R.id.tv_send_code);
        // Gives the send-code button a transparent fill with an orange rounded outline.
        mTvGetCaptcha.setBackgroundDrawable(CommonMethod.setSleekRectShape(getMyActivity(), Color.parseColor("#00000000"), 11, 1, Color.parseColor("#ED6C00")));
        mEtCaptcha = (EditText) view.findViewById(R.id.et_captcha);
        mEtPassword = (EditText) view.findViewById(R.id.et_password);
        mEtConfirmPassword = (EditText)view.findViewById(R.id.et_confirm_password);
        mTvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvGetCaptcha.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    protected void initData() {
        if (!TextUtils.isEmpty(mStrPhone))
            mTvPhone.setText(mStrPhone);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.tv_send_code:
                handleCaptcha();
                break;
            case R.id.tv_confirm:
                handleForgetPassword();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDataReset(Bundle param) {
        super.onDataReset(param);
    }

    /**
     * 整理获取验证码
     */
    private boolean prepareForCaptcha() {
        if (!TDvice.hasInternet()) {
            UIUtil.showToast(R.string.NetWorkException);
            return true;
        }
        // The number is re-read from the TextView, so what is displayed is what gets sent.
        mStrPhone = mTvPhone.getText().toString().trim();
        if (TextUtils.isEmpty(mStrPhone)) {
            UIUtil.showToast(R.string.phone_not_null);
            return true;
        }
        // Accepts 7 to 14 characters inclusive; an 11-digit number passes, while 6 or 15
        // characters are rejected.
        if (mStrPhone.length() < 7 || mStrPhone.length() > 14) {
            UIUtil.showToast(getActivity(),"请输入正确的手机号码");
            return true;
        }
        return false;
    }

    /**
     * 获取验证码
     */
    private void handleCaptcha() {
        if (prepareForCaptcha()) return;
        showWaitDialog();
        HashMap<String, String> mapParams = new HashMap<>();
        mapParams.put("type", "forgetPassword");
        mapParams.put("mobile", mStrPhone);
        String deviceid = CommonMethod.getUniquePsuedoID();
        // Keeps only the part after the first nine characters; for example, a 20-character id
        // becomes its last 11 characters. Ids of nine characters or fewer are used whole.
        if (deviceid.length() > 9) {
            deviceid = deviceid.substring(9, deviceid.length());
        }
        // The signed text is the shortened device id, then the phone, then the current hour as
        // yyyyMMddHH, so the signature changes every hour.
        String code = deviceid + mStrPhone + new SimpleDateFormat("yyyyMMddHH").format(new Date());
        try {
            String sign = RSAUtils.sign(code.getBytes(), RSAUtils.getKey(getContext()));
            mapParams.put("sign", sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mapParams.put("deviceid", deviceid);
        HgdApi.getRequestInstance().requestDataNew(mStringCallbackGetCaptcha, mapParams, 
                AppConstants.send_captcha, "false");
    }

    /**
     * 获取验证码回调
     */
    private StringCallback mStringCallbackGetCaptcha = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast(R.string.OtherException);
            isTimerStart = false;
            mTvGetCaptcha.setText("  重试  ");
            mTvGetCaptcha.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleCaptcha();
                }
            });
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            //解析
            parserGetCaptcha(response);
        }
    };

    /**
     * 解析验证码获取结果
     */
    private void parserGetCaptcha(String response) {
        try {
            String mMsg;
            JSONObject jsonObject = new JSONObject(response);
            // getBoolean throws if "success" is missing, which sends control to the catch block
            // and its retry state.
            boolean result = jsonObject.getBoolean("success");
            if (result) {
                JSONObject data = jsonObject.getJSONObject("data");
                // A successful reply without a token is handled like a failure and offers a retry.
                if (data.has("token")) {
                    mStrToken = data.getString("token");
                    isTimerStart = true;
                    // This label doubles as the counter: updateTimerTv parses the number before
                    // 'S' on each tick.
                    mTvGetCaptcha.setText("60S 已发送");
                    // Removing the listener blocks a second captcha request while the countdown
                    // runs.
                    mTvGetCaptcha.setOnClickListener(null);
                    startRetryTimer();
                } else {
                    isTimerStart = false;
                    mTvGetCaptcha.setText("  重试  ");
                    mTvGetCaptcha.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleCaptcha();
                        }
                    });
                }
            } else {
                if (jsonObject.has("message")) {
                    mMsg = jsonObject.getString("message");
                } else
                    mMsg = "";
                if (!TextUtils.isEmpty(mMsg))UIUtil.showToast(mMsg);
                else UIUtil.showToast("获取验证码失败");
                isTimerStart = false;
                mTvGetCaptcha.setText("  重试  ");
                mTvGetCaptcha.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleCaptcha();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            isTimerStart = false;
            mTvGetCaptcha.setText("  重试  ");
            mTvGetCaptcha.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleCaptcha();
                }
            });
        }
    }

    /**
     * 开始验证码重试计时
     */
    private void startRetryTimer() {
        if (!isTimerStart) return;
        // Posted on the view, so it runs on the UI thread one second later; each tick schedules
        // the next one.
        mTvGetCaptcha.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateTimerTv();
            }
        }, 1000);
    }

    /**
     * 验证码发送成功后，刷新TextView
     */
    private void updateTimerTv() {
        // Ends the tick chain once the hosting activity is gone.
        if (isActivityFinished()) return;
        String txt = mTvGetCaptcha.getText().toString();
        if (TextUtils.isEmpty(txt)) return;
        int indexOf = txt.indexOf("S");
        // The retry label contains no 'S', so indexOf returns -1 and the chain stops there.
        if (indexOf <= 0) return;
        int number = 0;
        try {
            number = Integer.parseInt(txt.substring(0, indexOf));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For example, "2S 已发送" becomes "1S 已发送"; on the next tick, 1 switches to the retry label.
        // A parse failure leaves number at 0, which also shows retry.
        if (number <= 1) {
            mTvGetCaptcha.setText("  重试  ");
            mTvGetCaptcha.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleCaptcha();
                }
            });
        } else {
            mTvGetCaptcha.setText(number - 1 + "S 已发送");
            startRetryTimer();
        }
    }

    /**
     * 修改密码前的校验
     */
    protected boolean prepareForForgetPassword() {
        if (!TDvice.hasInternet()) {
            UIUtil.showToast(R.string.NetWorkException);
            return true;
        }
        mStrPhone = mTvPhone.getText().toString().trim();
        if (TextUtils.isEmpty(mStrPhone)) {
            UIUtil.showToast(R.string.phone_not_null);
            return true;
        }
        if (mStrPhone.length() < 7 || mStrPhone.length() > 14) {
            UIUtil.showToast(getActivity(),"请输入正确的手机号码");
            return true;
        }
        if (TextUtils.isEmpty(mStrToken)) {
            UIUtil.showToast(R.string.please_get_captcha);
            return true;
        }
        mStrCaptcha = mEtCaptcha.getText().toString().trim();
        if (TextUtils.isEmpty(mStrCaptcha)){
            UIUtil.showToast(R.string.captcha_not_null);
            return true;
        }
        // Only a lower bound is checked; shorter input gets an inline error and focus instead of a
        // toast.
        if (mStrCaptcha.length() < 6) {
            mEtCaptcha.setError(getString(R.string.captcha_error));
            mEtCaptcha.requestFocus();
            return true;
        }
        mStrPassword = mEtPassword.getText().toString().trim();
        if (TextUtils.isEmpty(mStrPassword)) {
            UIUtil.showToast(R.string.password_not_null);
            return true;
        }
        if (mStrPassword.length() < mMinPasswordLength || mStrPassword.length() > mMaxPasswordLength) {
            mEtPassword.setError(mStrPasswordRule);
            mEtPassword.requestFocus();
            return true;
        }
        mStrConfirmPassword = mEtConfirmPassword.getText().toString().trim();
        if (TextUtils.isEmpty(mStrConfirmPassword)) {
            UIUtil.showToast(R.string.confirm_password_not_null);
            return true;
        }
        // The comparison ignores case, so entries differing only in letter case count as equal.
        if (!mStrConfirmPassword.equalsIgnoreCase(mStrPassword)) {
            UIUtil.showToast(R.string.password_not_equal);
            return true;
        }
        return false;
    }

    /**
     * 处理忘记密码
     */
    protected void handleForgetPassword() {
        if (prepareForForgetPassword()) return;
        showWaitDialog();
        HashMap<String, String> mapRequestParams = new HashMap<>();
        mapRequestParams.put("mobile", mStrPhone);
        mapRequestParams.put("code", mStrCaptcha);
        mapRequestParams.put("token", mStrToken);
        // Both fields are sent as uppercase hex MD5 digests: newpassword comes from the password
        // field and password from the confirmation field.
        mapRequestParams.put("newpassword", MD5.getMessageDigest(mStrPassword.getBytes()).toUpperCase());
        mapRequestParams.put("password", MD5.getMessageDigest(mStrConfirmPassword.getBytes()).toUpperCase());
        mapRequestParams.put("type", "1");
        HgdApi.getRequestInstance().requestDataNew(mStringCallbackForgetPassword, mapRequestParams,
                AppConstants.set_shop_password, "normal");
    }

    /**
     * 忘记密码回调
     */
    protected StringCallback mStringCallbackForgetPassword = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // Unlike the captcha path, a failure here only shows a toast; the form stays filled
            // for another try.
            hideWaitDialog();
            UIUtil.showToast("更换密码失败，请稍后再试");
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            //解析
            parserCheckCode(response);
        }
    };

    /**
     * 解析修改密码结果
     */
    protected void parserCheckCode(String response) {
        try {
            String mMsg = "";
            JSONObject jsonObject = new JSONObject(response);
            boolean result = jsonObject.getBoolean("success");
            // On success the screen closes itself; on failure the server's message is shown, or a
            // generic one if it is missing or empty.
            if (result) {
                UIUtil.showToast("修改支付密码成功");
                popBack(null);
            } else {
                if (jsonObject.has("message"))
                    mMsg = jsonObject.getString("message");
                else mMsg = "";
                if (!TextUtils.isEmpty(mMsg)) {
                    UIUtil.showToast(mMsg);
                } else 
                    UIUtil.showToast("修改密码失败");
            }
        } catch (Exception e) {
            // A malformed or non-JSON reply lands here with a generic failure toast.
            e.printStackTrace();
            UIUtil.showToast("修改密码失败，请稍后再试");
        }
    }
}
