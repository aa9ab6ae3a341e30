/*
 * Drives the checkout screen for one order. It reads the order number, amount and return context
 * from the arguments, asks the server whether the whitebar option is allowed, then loads the pay
 * types, preselects the first affordable one and may start a payment countdown. Confirming routes
 * by the chosen type: password keypads for balance and whitebar, a card picker plus SMS captcha
 * for bank cards, mini-program launches for Alipay and WeChat, or a plain prepare request. Answers
 * arrive through StringCallback fields, the mHandlerSafe handler for card calls and a broadcast
 * receiver. They all end in requestPayResult or polling, and finally in jumpToPayResult with a
 * code from 1 to 4.
 */
package com.valratia.ui.pay;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.bean.AddBindCardBean;
import com.valratia.bean.BindBankBean;
import com.valratia.bean.SelectPayType;
import com.valratia.callback.CommonCallBack;
import com.valratia.callback.SelectBankCallback;
import com.valratia.core.app.AppContext;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.BankAccountDialog;
import com.valratia.dialog.CommonFixedDialog;
import com.valratia.dialog.NewCommonDialog;
import com.valratia.handler.HandlerSafe;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.timer.MyPollingTimer;
import com.valratia.user.adapters.OrderPayTypeAdapter;
import com.valratia.user.bean.PayPrepareBean;
import com.valratia.user.bean.PayResultBean;
import com.valratia.user.bean.PayTypeBean;
import com.valratia.user.pay.alipay.MyAlipayOperate;
import com.valratia.user.pay.weixin.MD5;
import com.valratia.utils.Arith;
import com.valratia.utils.MyTimeZoneUtil;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;
import com.valratia.view.password.Callback;
import com.valratia.view.password.CaptchaKeypad;
import com.valratia.view.password.PasswordKeypad;
import com.valratia.view.password.PasswordSettingKeypad;
import com.valratia.view.recyclerview.MultiItemTypeAdapter;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 选择支付方式
 */
public class SelectPayTypeFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "SelectPayTypeFragment";

    private ImageView mIvBack;
    private EmptyLayout mEmptyLayout;
    private LinearLayout mLlPayTime;
    private TextView mTvPayTimer;
    private RecyclerView mRvPayType;
    private TextView mTvTotalPrice;
    private TextView mTvConfirmPay;
    private TextView mTvPayAgreement;

    /**
     * Set from the judge flag of the whitebar check. When it is false, parsePayType strips every
     * WHITEBAR row before the list reaches the adapter.
     */
    private boolean canWhitePay;
    private OrderPayTypeAdapter mOrderPayTypeAdapter;
    private BankAccountDialog mBankAccountDialog;
    /**
     * Selection flags that run parallel to the adapter's pay-type list, one per position. After a
     * tap exactly one entry is true, and after loading at most one is. The adapter reads the flags
     * through setClickData to mark the chosen row.
     */
    private List<Boolean> isClicksPayType;
    /**
     * Value of the selected PayTypeBean. An empty string means nothing is chosen, and
     * prepareForPay rejects that. The value picks the branch in onClick, requestPayPrepare and
     * handlePayPrepare, and onResume re-queries the order while it holds ALIPAY or WECHAT.
     */
    private String mStrPayType = "";

    private PasswordSettingKeypad mKeypadSettingPassword;
    private PasswordKeypad mKeypadConfirmPassword;
    private CaptchaKeypad mCaptchaKeypad;

    /**
     * Created lazily by pollingProcess and reused afterwards, so a later paying answer restarts
     * the same timer instead of stacking a second one.
     */
    private MyPollingTimer myPollingTimer;   //页面轮询
    private String mStrTotalPrice;
    private String mStrOrderNo;
    private String mStrOrderId;
    /**
     * Trade number taken from the prepare response. requestPayResult and pollingOrder query by it,
     * and it travels with the SMS code to unionPay. An empty value makes requestPayResult jump to
     * result code 3 without contacting the server.
     */
    private String mStrTradeNo;
    private int mIntBackTag;
    /**
     * Open id of the bank card picked in BankAccountDialog. It is sent with BANKCARD prepare
     * requests and, together with the captcha, to unionPay.
     */
    private String openId;
    /**
     * The keypad entry as typed, set by either the setting keypad or the confirm keypad.
     * requestPayPrepare and setPayPassword send only its MD5 digest, upper-cased.
     */
    private String mStrPayPassword;
    /**
     * Countdown length in seconds, read from the first pay type's payCountdown. Zero means no
     * countdown row is shown.
     */
    private int mIntPayTime;
    private int mIntPollingCheckCount = 0;
    /**
     * Prevents overlapping poll requests. It is set before a poll is sent and cleared in both poll
     * callbacks, so a tick that fires while a query is still in flight is skipped.
     */
    private boolean mIsPollingQueryOrder = false;
    private String isFrom;
    private String returnUrl;
    /**
     * True when the server reports that a pay password already exists. closePasswordDialog uses it
     * to decide which keypad to dismiss, so parseExistPayPassword must set it before any password
     * flow closes.
     */
    private boolean pwdState;
    /**
     * Countdown shown in ll_pay_time. Like myPollingTimer it is created once and restarted on
     * later calls, and closeTimer and onDestroy cancel it.
     */
    private MyPollingTimer payTimer;  //支付倒计时
    private CommonFixedDialog bankPayLimitDialog;
    private CommonFixedDialog payTimerDialog;
    private String shopId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root view's layout params are not resolved against the
        // container.
        return inflater.inflate(R.layout.fragment_select_pay_type, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    private void setStatusBar() {
        // The status bar is set to white with dark content. onHiddenChanged repeats this because
        // switching fragments can change it.
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment switched with hide and show does not run onViewCreated again, so the status
        // bar is restored here each time the page becomes visible.
        if (!hidden) {
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters. Arguments must be read before initData shows mStrTotalPrice and
        // requestCanWhitePay sends mStrOrderNo, and the adapter built in initData must exist
        // before initListener attaches its click listener.
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    private void initBundleData() {
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            // totalPrice is kept as a string and parsed with Double in the item click and in
            // parsePayType, so the screen relies on it holding a decimal number.
            mStrTotalPrice = mBundle.getString("totalPrice");
            mStrOrderNo = mBundle.getString("orderNo");
            shopId = mBundle.getString("shopId");
            // orderId is optional. jumpToCommonPayResult forwards it only when it is non-empty.
            if (mBundle.containsKey("orderId")) {
                mStrOrderId = mBundle.getString("orderId");
            }
            // getInt returns 0 when backTag is absent. The value is passed on unchanged to
            // pay_result.
            mIntBackTag = mBundle.getInt("backTag");
            // Both default to an empty string. With an empty isFrom, requestPayType sends no type
            // and queryJudgePassword sends the personal role.
            isFrom = mBundle.getString("isFrom", "");
            returnUrl = mBundle.getString("returnUrl", "");
        }
    }

    private void initView(View viewRoot) {
        mIvBack = (ImageView) viewRoot.findViewById(R.id.iv_back);
        mEmptyLayout = (EmptyLayout) viewRoot.findViewById(R.id.ll_empty_layout);
        mLlPayTime = (LinearLayout) viewRoot.findViewById(R.id.ll_pay_time);
        mTvPayTimer = (TextView) viewRoot.findViewById(R.id.tv_pay_timer);
        mRvPayType = (RecyclerView) viewRoot.findViewById(R.id.rv_pay_type);
        mRvPayType.setLayoutManager(new LinearLayoutManager(getMyActivity()));
        mTvTotalPrice = (TextView) viewRoot.findViewById(R.id.tv_total_price);
        mTvConfirmPay = (TextView) viewRoot.findViewById(R.id.tv_confirm_pay);
        mTvPayAgreement = (TextView) viewRoot.findViewById(R.id.tv_pay_agreement);
        String strPayAgreement = AppContext.getAppContext().getString(R.string.pay_agreement_info);
        SpannableStringBuilder builder = new SpannableStringBuilder(strPayAgreement);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF6900"));
        // Characters from index 4 to the end are recoloured and made clickable, while the first
        // four keep the default look. The colour span is EXCLUSIVE_INCLUSIVE, so text appended at
        // the end would take the colour. The click span is EXCLUSIVE_EXCLUSIVE.
        builder.setSpan(foregroundColorSpan, 4, strPayAgreement.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openPage("pay_agreement", null, true);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Removes the underline that ClickableSpan draws by default, so the link is marked
                // only by its colour.
                ds.setUnderlineText(false);
            }
        };
        builder.setSpan(clickableSpan, 4, strPayAgreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, the TextView would not pass taps on to the ClickableSpan.
        mTvPayAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        mTvPayAgreement.setText(builder);
    }

    private void initData() {
        // The receiver is registered on the activity here and unregistered in onDestroy, so the
        // two calls must stay paired. RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent
        // from within the app.
        IntentFilter intentFilter = new IntentFilter("com.valratia.action.PAY_SUCESS");
        intentFilter.addAction("com.valratia.action.PAY_FAIL");
        intentFilter.addAction("com.valratia.action.PAY_CANCEL");
        getMyActivity().registerReceiver(mReceiver, intentFilter,
                Context.RECEIVER_NOT_EXPORTED);
        // The three keypads are built once, each with a callback fixed at creation, and are shown
        // again whenever a flow needs them.
        initSettingPassword();
        initConfirmPassword();
        initCaptchaDialog();

        isClicksPayType = new ArrayList<>();
        //支付列表
        mOrderPayTypeAdapter = new OrderPayTypeAdapter(getMyActivity(), null);
        mRvPayType.setAdapter(mOrderPayTypeAdapter);
        if (!TextUtils.isEmpty(mStrTotalPrice)) {
            // Prefixes the yuan sign, so a totalPrice of 12.50 is shown as ¥12.50. An empty price
            // leaves the layout's default text.
            mTvTotalPrice.setText("\u00a5" + mStrTotalPrice);
        }

        // Starts the load chain: the whitebar check comes first, and its parser then requests the
        // pay-type list, because the list filter needs canWhitePay.
        requestCanWhitePay();
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvConfirmPay.setOnClickListener(this);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying from the error layout shows the loading state and runs the whole chain
                // again from the whitebar check.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestCanWhitePay();
            }
        });
        mOrderPayTypeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                PayTypeBean payType = mOrderPayTypeAdapter.getItem(position);
                // A balance row ignores the tap when the total exceeds its balance. For example, a
                // total of 120.00 against a balance of 80.0 returns before any flag changes, so
                // the previous selection stays.
                if (payType.getValue().equalsIgnoreCase(SelectPayType.BALANCE.toString())) {
                    //余额不足 无法点击支付
                    if (Arith.compareTo(Double.valueOf(mStrTotalPrice), payType.getBalance()) == 1) {
                        return;
                    }
                }

                // Bank card rows cannot be selected for totals above 50000.0. The same cap is
                // applied when parsePayType picks the default row.
                if (payType.getValue().equalsIgnoreCase(SelectPayType.BANKCARD.toString())) {
                    //银行卡支付大于5w 无法点击
                    if (Arith.compareTo(Double.valueOf(mStrTotalPrice), 50000.0) == 1) {
                        return;
                    }
                }

                // All flags are cleared before the tapped one is set, so only one row shows as
                // selected. The flag list has the same length as the adapter's data because
                // parsePayType built both from the same list.
                for (int i = 0; i < isClicksPayType.size(); i++) {
                    isClicksPayType.set(i, false);
                }
                isClicksPayType.set(position, true);
                mOrderPayTypeAdapter.setClickData(isClicksPayType);
                mOrderPayTypeAdapter.notifyDataSetChanged();
                // The choice is recorded only after both guards pass, so a refused tap keeps the
                // earlier pay type.
                mStrPayType = payType.getValue();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        //支付宝或者微信支付时，当前页面重新展示时调用查询接口
        if (mStrPayType.equals(SelectPayType.ALIPAY.toString()) ||
                mStrPayType.equals(SelectPayType.WECHAT.toString())) {
            // Coming back from an Alipay or WeChat mini program resumes this page, and the order
            // is then looked up by its number. Only a success state leaves the page. The same
            // query also runs on any other return here while ALIPAY or WECHAT is selected.
            getResultByOrderNo();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // The top back arrow and the hardware back key both leave with result code 3.
                jumpToPayResult(3);
                break;
            case R.id.tv_confirm_pay: {
                // prepareForPay returns true after showing its toast when no type is chosen, and
                // true means stop.
                if (prepareForPay()) {
                    return;
                }
                // WHITEBAR and BALANCE first check whether a pay password exists, and BANKCARD
                // first needs a card from the card list. ALIPAY and WECHAT hand off to mini
                // programs and never call the prepare endpoint from here. Any other value, such as
                // ZEROPAY, goes straight to requestPayPrepare.
                if (mStrPayType.equalsIgnoreCase(SelectPayType.WHITEBAR.toString()) ||
                        mStrPayType.equalsIgnoreCase(SelectPayType.BALANCE.toString())) {
                    queryJudgePassword();
                } else if (mStrPayType.equalsIgnoreCase(SelectPayType.BANKCARD.toString())) {
                    requestBankList();
                } else if (mStrPayType.equalsIgnoreCase(SelectPayType.ALIPAY.toString())) {
                    aliPayMini(mStrOrderNo, mStrTotalPrice);
                } else if (mStrPayType.equalsIgnoreCase(SelectPayType.WECHAT.toString())) {
                    wxPayMini(mStrOrderNo, mStrTotalPrice);
                } else {
                    requestPayPrepare();
                }
            }
            break;
            default:
                break;
        }
    }

    private void aliPayMini(String orderNo, String payMoney) {
        /**
         * 首先判断是否有支付宝app
         */
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        // resolveActivity returns null when no installed activity handles the alipays scheme. That
        // case is taken to mean Alipay is not installed, and the launch is skipped with a toast.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(getContext().getPackageManager());
        if (componentName == null) {
            UIUtil.showToast(getMyActivity(), "您的设备未安装支付宝客户端");
            return;
        }

        // The pairs are joined with & and then URL-encoded as one value, so they travel inside the
        // outer query parameter instead of splitting into separate parameters. For example,
        // orderNo A1 with money 9.9 becomes
        // source%3DANDROID%26payType%3Dbuy%26orderNo%3DA1%26money%3D9.9.
        String query = "source=ANDROID&payType=buy" +
                "&orderNo=" + orderNo +
                "&money=" + payMoney;
        try {
            query = URLEncoder.encode(query, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        //跳小程序
        String url = "alipays://platformapi/startapp?appId=YOUR_ALIPAY_APP_ID&page=page/home/index" +
                "&query=" + query;
        Intent resultIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        startActivity(resultIntent);
    }

    /**
     * A new IWXAPI is created on each call, and isWXAppInstalled decides whether the mini program
     * is launched at all.
     */
    private void wxPayMini(String orderNo, String payMoney) {
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(getContext(),
                "YOUR_WX_APP_ID");
        if (!iwxapi.isWXAppInstalled()) {
            UIUtil.showToast(getMyActivity(), "您的设备未安装微信客户端");
            return;
        }

        // Unlike the Alipay query, these pairs are comma-separated and not URL-encoded. They form
        // the scene value of the page path, so orderNo A1 with money 9.9 gives
        // pages/tripartitePay/tripartitePay?scene=source=ANDROID,payType=buy,orderNo=A1,money=9.9.
        String query = "source=ANDROID,payType=buy" +
                ",orderNo=" + orderNo +
                ",money=" + payMoney;

        String url = "pages/tripartitePay/tripartitePay?scene=" + query;

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
        //拉起小程序页面的可带参路径
        req.path = url;

        req.miniprogramType = AppConstants.getMiNiType();// 可选打开 开发版，体验版和正式版
        // Nothing waits for an answer here. The outcome is picked up in onResume through
        // getResultByOrderNo.
        iwxapi.sendReq(req);
    }

    /**
     * Keypad for users who have no pay password yet. Once it reports onSettingSuccess, the entry
     * is stored and setPayPassword runs, and a successful save goes straight on to
     * requestPayPrepare, so setting the password also submits the payment.
     */
    private void initSettingPassword() {
        mKeypadSettingPassword = new PasswordSettingKeypad();
        mKeypadSettingPassword.setPasswordCount(6);
        mKeypadSettingPassword.setCallback(new Callback() {
            @Override
            public void onSettingSuccess(CharSequence password) {
                mStrPayPassword = password.toString();
                setPayPassword();
            }

            @Override
            public void onPasswordCorrectly() {
                mKeypadSettingPassword.dismiss();
            }

            @Override
            public void onForgetPassword() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onInputCompleted(CharSequence password) {

            }
        });
    }

    /**
     * Keypad for users who already have a pay password. A completed six-digit entry sends the
     * prepare request directly, and handlePayPrepare later either closes the keypad or marks the
     * entry wrong through setPasswordState.
     */
    private void initConfirmPassword() {
        mKeypadConfirmPassword = new PasswordKeypad();
        mKeypadConfirmPassword.setPasswordCount(6);
        mKeypadConfirmPassword.setCallback(new Callback() {
            @Override
            public void onInputCompleted(CharSequence password) {
                mStrPayPassword = password.toString();
                requestPayPrepare();
            }

            @Override
            public void onPasswordCorrectly() {
                mKeypadConfirmPassword.dismiss();
            }

            // Forgetting the password closes the keypad and opens change_trade_password with the
            // member's mobile number. Payment does not resume on its own after that.
            @Override
            public void onForgetPassword() {
                mKeypadConfirmPassword.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("phone", AppConstants.member.getMobile());
                openPage("change_trade_password", bundle, false);
            }

            @Override
            public void onSettingSuccess(CharSequence firstPassword) {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Used only in the bank card flow, after the prepare response reports status 01. The six-digit
     * SMS code is sent with mStrTradeNo and openId to unionPay, and the outcome comes back as a
     * message to mHandlerSafe.
     */
    private void initCaptchaDialog() {
        mCaptchaKeypad = new CaptchaKeypad();
        mCaptchaKeypad.setTitle("请输入短信验证码");
        mCaptchaKeypad.setPasswordCount(6);
        mCaptchaKeypad.setCallback(new Callback() {
            @Override
            public void onInputCompleted(CharSequence captcha) {
                String sms = captcha.toString();
                showWaitDialog();
                HgdApi.getRequestInstance().unionPay(mStrTradeNo, sms, openId, mHandlerSafe);
            }

            @Override
            public void onSettingSuccess(CharSequence password) {

            }

            @Override
            public void onPasswordCorrectly() {
                mCaptchaKeypad.dismiss();
            }

            @Override
            public void onForgetPassword() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Closes whichever keypad the password flow opened, chosen by pwdState. Any exception from
     * dismiss is printed and ignored, so callers can call this without checking whether the keypad
     * is still shown.
     */
    private void closePasswordDialog() {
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

    /**
     * 判断是否能使用白条
     */
    private void requestCanWhitePay() {
        // Queried by order number. Success leads on to requestPayType, while an error or an
        // unsuccessful answer shows the network error layout.
        HashMap<String, String> params = new HashMap<>();
        params.put("orderNo", mStrOrderNo);
        HgdApi.getRequestInstance().requestDataNew(mCallbackCanWhitePay,
                params, "/api/v4/whitebar/userwhite", "true");
    }

    private StringCallback mCallbackCanWhitePay = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            parseCanWhitePay(response);
        }
    };

    private void parseCanWhitePay(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean isSuccess = jsonObject.getBoolean("success");
            if (isSuccess) {
                //请求成功
                JSONObject object = jsonObject.getJSONObject("data");
                // A missing judge key counts as false, so the whitebar option is hidden unless the
                // server allows it explicitly.
                canWhitePay = object.has("judge") ? object.getBoolean("judge") : false;
                // The pay-type request is chained here instead of being sent in parallel, because
                // the filter in parsePayType reads canWhitePay.
                requestPayType();
            } else {
                //请求失败
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    /**
     * 获取支付方式
     */
    private void requestPayType() {
        String strUrl = AppConstants.pay_type;
        HashMap<String, String> map = new HashMap<>();
        map.put("orderNo", "" + mStrOrderNo);
        // user_order in any letter case maps to COrder, and any other non-empty isFrom maps to
        // BOrder. An empty isFrom sends no type at all.
        if (!TextUtils.isEmpty(isFrom)) {
            if (isFrom.equalsIgnoreCase("user_order")) {
                map.put("type", "COrder");
            } else {
                map.put("type", "BOrder");
            }
        }
        map.put("payType", "buy");
        HgdApi.getRequestInstance().requestDataNew(mCallbackPayType, map, strUrl, "true");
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
            JSONObject jsonObject = new JSONObject(response);
            boolean isSuccess = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (isSuccess) {
                //请求成功
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                String items = jsonObject.getString("items");
                // The items array is read into PayTypeBean objects. Any parse problem, or a
                // missing success or items key, falls into the catch and shows the error layout.
                List<PayTypeBean> mListPayType = gson.fromJson(items,
                        new TypeToken<List<PayTypeBean>>() {
                        }.getType());

                if (!canWhitePay) {//不能使用白条
                    // Rows are removed through the iterator, so the list can shrink during the
                    // walk without a ConcurrentModificationException.
                    for (Iterator it = mListPayType.iterator(); it.hasNext(); ) {
                        if (((PayTypeBean) it.next()).getValue().equalsIgnoreCase(
                                SelectPayType.WHITEBAR.toString()
                        )) {
                            it.remove();
                        }
                    }
                }

                // One false flag is added per remaining row, so flag indices match the adapter
                // positions that the item click receives.
                for (int i = 0; i < mListPayType.size(); i++) {
                    isClicksPayType.add(i, false);
                }
                // The default is the first row, in server order, that passes the same guards as a
                // tap. For example, with rows BALANCE (balance 30.0), BANKCARD and WECHAT and a
                // total of 60000.00, the balance is short and the card cap is exceeded, so WECHAT
                // at index 2 is selected. If every row is skipped, nothing is preselected.
                for (int i = 0; i < mListPayType.size(); i++) {
                    if (mListPayType.get(i).getValue().equalsIgnoreCase(SelectPayType.BALANCE.toString())) {
                        if (Arith.compareTo(Double.parseDouble(mStrTotalPrice),
                                mListPayType.get(i).getBalance()) == 1) {
                            continue;
                        }
                    }

                    if (mListPayType.get(i).getValue().equalsIgnoreCase(SelectPayType.BANKCARD.toString())) {
                        //银行卡支付大于5w 不默认选中
                        if (Arith.compareTo(Double.parseDouble(mStrTotalPrice), 50000.0) == 1) {
                            continue;
                        }
                    }

                    isClicksPayType.set(i, true);
                    mStrPayType = mListPayType.get(i).getValue();
                    break;
                }
                // The countdown is read from the first row only, and a null payCountdown becomes
                // 0. An empty list makes get(0) throw, and the catch turns that into the error
                // layout.
                mIntPayTime = mListPayType.get(0).getPayCountdown() != null ? mListPayType.get(0).getPayCountdown().intValue() : 0;
                // Flags and amount are handed over before the data, so rows render with their
                // selection and affordability on the first bind.
                mOrderPayTypeAdapter.setClickData(isClicksPayType);
                mOrderPayTypeAdapter.setPayMoney(Double.valueOf(mStrTotalPrice));
                mOrderPayTypeAdapter.updata(mListPayType);
                if (mIntPayTime != 0) {
                    startPayTimer();
                }
            } else {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    /**
     * The card list comes back on mHandlerSafe as BIND_CARD_INFO_SUCCESSFUL or
     * BIND_CARD_INFO_FAIL, and both cases hide the wait dialog shown here.
     */
    private void requestBankList() {
        showWaitDialog();
        HgdApi.getRequestInstance().bindCardInfo(mHandlerSafe);
    }

    /**
     * Each call builds a new dialog for the given cards. Picking a card stores its openId and
     * sends the bank card prepare request. Adding a card fetches bind parameters, which the
     * UNION_BIND_CARD_SUCCESSFUL case turns into the add_bank_webview page.
     */
    private void showAccountDialog(List<BindBankBean> mListPayMethod) {
        mBankAccountDialog = new BankAccountDialog(getMyActivity(),
                mListPayMethod);
        mBankAccountDialog.setCancelable(true);
        mBankAccountDialog.setCanceledOnTouchOutside(true);
        mBankAccountDialog.show();
        mBankAccountDialog.setCallBack(new SelectBankCallback() {
            @Override
            public void clickCard(BindBankBean bankBean) {
                openId = bankBean.getOpenId();
                requestPayPrepare();
            }

            @Override
            public void addNew(String content) {
                showWaitDialog();
                HgdApi.getRequestInstance().toGetBindUnionCardParam(mHandlerSafe);
            }
        });
    }

    private boolean prepareForPay() {
        if (TextUtils.isEmpty(mStrPayType)) {
            UIUtil.showToast("请选择支付方式");
            return true;
        }
        return false;
    }

    /**
     * 发起支付请求
     */
    private void requestPayPrepare() {
        // The wait dialog shown here is hidden in both branches of mCallbackPayPrepare.
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("orderNo", "" + mStrOrderNo);
        map.put("type", mStrPayType);
        map.put("payType", "buy");
        if (mStrPayType.equalsIgnoreCase(SelectPayType.BANKCARD.toString())) {
            // Concatenating with an empty string turns a null openId into the text null rather
            // than leaving the key out.
            map.put("openId", "" + openId);
        }
        if (mStrPayType.equalsIgnoreCase(SelectPayType.WHITEBAR.toString()) ||
                mStrPayType.equalsIgnoreCase(SelectPayType.BALANCE.toString())) {
            // Only the password types send a password. mStrPayPassword must already be set by a
            // keypad at this point, because getBytes on null would throw.
            map.put("password", MD5.getMessageDigest(mStrPayPassword.getBytes()).toUpperCase());
        }

        // BALANCE posts to balance_pay and every other type posts to pay_prepare. Both answers are
        // parsed by the same callback and end in handlePayPrepare.
        if (mStrPayType.equalsIgnoreCase(SelectPayType.BALANCE.toString())) {
            //余额支付
            HgdApi.getRequestInstance().requestDataNew(mCallbackPayPrepare, map, AppConstants.balance_pay, "true");
        } else {
            HgdApi.getRequestInstance().requestDataNew(mCallbackPayPrepare, map, AppConstants.pay_prepare,
                    "true");
        }
    }

    private StringCallback mCallbackPayPrepare = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("支付失败");
            // A network error closes a keypad only in the password flows. Bank card and other
            // flows keep their dialogs.
            if (SelectPayType.WHITEBAR.toString().equals(mStrPayType) ||
                    SelectPayType.BALANCE.toString().equals(mStrPayType)) {
                closePasswordDialog();
            }
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parsePayPrepare(response);
        }
    };

    /**
     * On success the data object becomes a PayPrepareBean and goes to handlePayPrepare. Otherwise
     * the server message is shown, or a generic failure text when there is none, and an open
     * password keypad is closed.
     */
    private void parsePayPrepare(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean isSuccess = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (isSuccess) {
                //请求成功
                String strInfo = jsonObject.getString("data");
                PayPrepareBean info = gson.fromJson(strInfo, PayPrepareBean.class);
                handlePayPrepare(info);
            } else {
                String strMessage = jsonObject.has("message") ? jsonObject.getString("message") : "";
                if (!TextUtils.isEmpty(strMessage)) {
                    UIUtil.showToast(strMessage);
                } else {
                    //请求失败
                    UIUtil.showToast("支付失败");
                }
                if (SelectPayType.WHITEBAR.toString().equals(mStrPayType) ||
                        SelectPayType.BALANCE.toString().equals(mStrPayType)) {
                    closePasswordDialog();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast("支付失败");
            if (SelectPayType.WHITEBAR.toString().equals(mStrPayType) ||
                    SelectPayType.BALANCE.toString().equals(mStrPayType)) {
                closePasswordDialog();
            }
        }
    }

    private void handlePayPrepare(PayPrepareBean info) {
        // A missing trade or trade number becomes an empty string, so the emptiness check in
        // requestPayResult covers both cases.
        if (info.getTrade() != null && !TextUtils.isEmpty(info.getTrade().getNo())) {
            mStrTradeNo = info.getTrade().getNo();
        } else {
            mStrTradeNo = "";
        }
        // With the Alipay SDK, success and an unknown result both go to the trade query, and a
        // cancel leads to result code 3.
        if (SelectPayType.ALIPAY.toString().equals(mStrPayType)) {
            MyAlipayOperate alipayOperate = new MyAlipayOperate(getActivity());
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
            alipayOperate.pay(info.getSdkParams().getOrderInfo());
        } else if (SelectPayType.WECHAT.toString().equals(mStrPayType)) {
            startDirectWxPay(info);
        } else if (SelectPayType.WHITEBAR.toString().equals(mStrPayType)) {
            // For WHITEBAR, an empty payInfo means the password was accepted and the trade is
            // queried. frozen closes the keypad and offers a password reset. Any other value keeps
            // the keypad open and marks the entry wrong, so the user can try again.
            if (TextUtils.isEmpty(info.getPayInfo())) {
                //密码正确
                closePasswordDialog();
                requestPayResult();
            } else if (info.getPayInfo().equalsIgnoreCase("frozen")) {
                //密码输入错误3次
                MobclickAgent.onEvent(getMyActivity(), "29");
                closePasswordDialog();
                showPasswordResetDialog("3次密码输入错误，请立即重置密码");
            } else {
                //密码尝试输入一次
                mKeypadConfirmPassword.setPasswordState(false, "密码输入错误");
            }
        } else if (SelectPayType.ZEROPAY.toString().equals(mStrPayType)) {
            requestPayResult();
        } else if (SelectPayType.BANKCARD.toString().equals(mStrPayType)) {
            //银行卡支付
            if (!TextUtils.isEmpty(info.getStatus()) && info.getStatus().equalsIgnoreCase("01")) {
                // Status 01 moves on to the SMS step: the card dialog is closed and the captcha
                // keypad is opened with the tag inputCaptcha.
                if (mBankAccountDialog != null) {
                    mBankAccountDialog.dismiss();
                }
                mCaptchaKeypad.show(((AppCompatActivity) getMyActivity()).getSupportFragmentManager(), "inputCaptcha");
            } else {
                // Without status 01, the message is checked: 10001 opens the limit dialog, 10002
                // shows a fixed interval toast, other text is shown as given, and no text shows a
                // generic SMS failure toast.
                String strMessage = info.getMessage();
                if (!TextUtils.isEmpty(strMessage)) {
                    if (strMessage.equalsIgnoreCase("10001")) {
                        showBankPayLimitDialog();
                    } else if (strMessage.equalsIgnoreCase("10002")) {
                        UIUtil.showToast("两次间隔必须大于一分钟");
                    } else {
                        UIUtil.showToast(strMessage);
                    }
                } else {
                    UIUtil.showToast("短信验证码获取失败，请重新操作");
                }
            }
        } else if (SelectPayType.BALANCE.toString().equals(mStrPayType)) {
            //余额支付
            if (!TextUtils.isEmpty(info.getPayInfo())) {
                //密码错误
                if (info.getPayInfo().equalsIgnoreCase("frozen")) {
                    //密码输入错误3次
                    MobclickAgent.onEvent(getMyActivity(), "29");
                    // For BALANCE, payInfo is checked before status, and any non-empty payInfo is
                    // treated as a password problem. frozen closes the keypad and offers a reset,
                    // while other values mark the entry wrong.
                    closePasswordDialog();
                    showPasswordResetDialog("3次密码输入错误，请立即重置密码");
                } else {
                    //密码尝试输入一次
                    mKeypadConfirmPassword.setPasswordState(false, "密码输入错误");
                }
            } else {
                // With an empty payInfo, status 00 or 01 counts as accepted: the keypad closes and
                // the trade is queried. Any other status shows the server message and leaves the
                // keypad open.
                if (!TextUtils.isEmpty(info.getStatus()) &&
                        (info.getStatus().equalsIgnoreCase("00") || info.getStatus().equalsIgnoreCase("01"))) {
                    closePasswordDialog();
                    requestPayResult();
                } else {
                    String strMessage = info.getMessage();
                    if (!TextUtils.isEmpty(strMessage)) {
                        UIUtil.showToast(strMessage);
                    } else {
                        UIUtil.showToast("余额支付失败，请重新操作");
                    }
                }
            }
        } else {
            // The fallback is reached for types with no branch here.
            UIUtil.showToast("敬请期待");
        }
    }

    //订单提交成功，调用后台查询接口
    private void onOrderSubmitSuccess() {
        LoggerUtil.log("onOrderSubmitSuccess");
        requestPayResult();
    }

    //用户取消支付
    private void onUserOrderCanceled() {
        LoggerUtil.log("onUserOrderCanceled");
        hideWaitDialog();
        jumpToPayResult(3);
    }

    //订单提交结果未知，调用后台查询接口
    private void onOrderResultUnKnown() {
        LoggerUtil.log("onOrderResultUnKnown");
        requestPayResult();
    }

    private void startDirectWxPay(PayPrepareBean info) {
        // Every PayReq field, the signature included, is copied from the server's sdkParams, so
        // nothing is signed on the device. registerApp uses the app id from the same response.
        IWXAPI api = WXAPIFactory.createWXAPI(getMyActivity(), null);
        api.registerApp(info.getSdkParams().getAppId());

        PayReq req = new PayReq();
        req.appId = info.getSdkParams().getAppId();
        req.partnerId = info.getSdkParams().getPartnerId();
        req.prepayId = info.getSdkParams().getPrepayId();
        req.nonceStr = info.getSdkParams().getNonceStr();
        req.timeStamp = info.getSdkParams().getTimeStamp();
        req.packageValue = info.getSdkParams().getPackageName();
        req.sign = info.getSdkParams().getSign();
        api.sendReq(req);
    }

    /**
     * 是否设置支付密码
     */
    private void queryJudgePassword() {
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        // user_order in any letter case asks with the personal role and any other non-empty isFrom
        // with the shop role. An empty isFrom also means personal.
        if (!TextUtils.isEmpty(isFrom)) {
            if (isFrom.equalsIgnoreCase("user_order")) {
                map.put("role", "personal");
            } else {
                map.put("role", "shop");
            }
        } else {
            map.put("role", "personal");
        }
        HgdApi.getRequestInstance().requestDataNew(mStringCallbackExistPayPassword,
                map, AppConstants.url_is_set_pwd, "false");
    }

    /**
     * 设置支付密码
     */
    private void setPayPassword() {
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("password", MD5.getMessageDigest(mStrPayPassword.getBytes()).toUpperCase());
        map.put("type", "2");
        HgdApi.getRequestInstance().requestDataNew(mStringCallbackSetPassword,
                map, AppConstants.set_shop_password, "normal");
    }

    /**
     * On success the boolean data decides which keypad opens: the confirm keypad if a password
     * exists, otherwise the setting keypad. Failures only show a toast, and the user taps confirm
     * again.
     */
    private void parseExistPayPassword(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getBoolean("success")) {
                // pwdState is set before either keypad opens, so closePasswordDialog later targets
                // the keypad that is actually shown.
                pwdState = jsonObject.getBoolean("data");
                if (pwdState) {
                    //已经设置支付密码
                    mKeypadConfirmPassword.show(((AppCompatActivity) getMyActivity())
                            .getSupportFragmentManager(), "inputPayPassword");
                } else {
                    //未设置支付密码
                    mKeypadSettingPassword.show(((AppCompatActivity) getMyActivity())
                            .getSupportFragmentManager(), "setPayPassword");
                }
            } else {
                String strMessage = jsonObject.has("message") ? jsonObject.getString("message") : "";
                if (!TextUtils.isEmpty(strMessage)) {
                    UIUtil.showToast(strMessage);
                } else {
                    UIUtil.showToast("设置支付密码失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast("设置支付密码失败，请稍后再试");
        }
    }

    private void parseSetPayPassword(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getBoolean("success")) {
                //设置成功
                UIUtil.showToast("设置支付密码成功");
                // The setting keypad is told the entry succeeded, and then the same password is
                // used right away for the prepare request.
                mKeypadSettingPassword.setPasswordState(true);
                requestPayPrepare();
                // The early return skips the dismiss below, so on success the setting keypad stays
                // open. closePasswordDialog closes it later, because pwdState is false in this
                // flow.
                return;
            } else {
                String strMessage = jsonObject.has("message") ? jsonObject.getString("message") : "";
                if (!TextUtils.isEmpty(strMessage)) {
                    UIUtil.showToast(strMessage);
                } else {
                    UIUtil.showToast("设置支付密码失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast("设置支付密码失败，请稍后再试");
            try {
                mKeypadSettingPassword.dismiss();
            } catch (Exception ignored) {
            }
            return;
        }
        // Reached only when success was false. The keypad closes and the user must start again
        // from the confirm button.
        try {
            mKeypadSettingPassword.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * Button code 1 opens change_trade_password with the member's mobile number, and any other
     * code just leaves the dialog.
     */
    private void showPasswordResetDialog(String strTips) {
        NewCommonDialog passwordResetDialog = new NewCommonDialog(getMyActivity(), strTips);
        passwordResetDialog.setCancelable(true);
        passwordResetDialog.setCanceledOnTouchOutside(true);
        passwordResetDialog.show();
        passwordResetDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int code) {
                if (code == 1) {//重置
                    Bundle bundle = new Bundle();
                    bundle.putString("phone", AppConstants.member.getMobile());
                    openPage("change_trade_password", bundle, false);
                }
            }
        });
    }

    private StringCallback mStringCallbackExistPayPassword = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("支付失败");
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parseExistPayPassword(response);
        }
    };

    private StringCallback mStringCallbackSetPassword = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("设置支付密码失败，请稍后再试");
            try {
                mKeypadSettingPassword.dismiss();
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parseSetPayPassword(response);
        }
    };

    /**
     * Shared trade query, used after an in-app success or an unknown result. An empty trade number
     * skips the request and leaves with code 3. The callback either opens the final page or, for a
     * paying state, starts polling.
     */
    private void requestPayResult() {
        if (TextUtils.isEmpty(mStrTradeNo)) {
            hideWaitDialog();
            jumpToPayResult(3);
            return;
        }
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("tradeNo", mStrTradeNo);
        HgdApi.getRequestInstance().requestDataNew(mCallbackPayResult, map, AppConstants.query_pay_result,
                "true");
    }

    private StringCallback mCallbackPayResult = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            // A network failure of the trade query leaves with result code 4, not failure code 2,
            // because the state is not known.
            jumpToPayResult(4);
        }

        @Override
        public void onResponse(String response, int id) {
            parsePayResult(response);
        }
    };

    /**
     * States map to codes as follows: success gives 1, failure gives 2, and any other named state
     * gives 3. A null result, an unsuccessful answer or a parse error gives 4. Only paying keeps
     * the wait dialog open and hands over to pollingProcess.
     */
    private void parsePayResult(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean isSuccess = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (isSuccess) {
                //请求成功
                String strInfo = jsonObject.getString("data");
                PayResultBean payResult = gson.fromJson(strInfo, PayResultBean.class);
                if (payResult != null) {
                    // The state is compared in any letter case, with the literal first, so a null
                    // state falls through to code 3 instead of throwing.
                    if ("success".equalsIgnoreCase(payResult.getState())) {
                        //成功
                        hideWaitDialog();
                        jumpToPayResult(1);
                    } else if ("paying".equalsIgnoreCase(payResult.getState())) {
                        //支付中
                        pollingProcess();
                    } else if ("failure".equalsIgnoreCase(payResult.getState())) {
                        //失败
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
                // getString throws when message is absent, and the catch below then leads to code
                // 4 as well.
                String des = jsonObject.getString("message");
                if (!TextUtils.isEmpty(des)) {
                    UIUtil.showToast(des);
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
     * 唤起第三方app支付后，通过订单号查询后台最后订单状态
     */
    private void getResultByOrderNo() {
        // Queries by order number, because the mini-program flows never pass through
        // handlePayPrepare and so leave mStrTradeNo unset. Only a success state navigates. Errors,
        // failures and pending states just hide the wait dialog and keep the user on this page.
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("orderNo", mStrOrderNo);
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean isSuccess = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    if (isSuccess) {
                        //请求成功
                        String strInfo = jsonObject.getString("data");
                        PayResultBean payResult = gson.fromJson(strInfo, PayResultBean.class);
                        hideWaitDialog();
                        if (payResult != null) {
                            if ("success".equalsIgnoreCase(payResult.getState())) {
                                //成功
                                jumpToPayResult(1);
                            }
                        }
                    } else {
                        //请求失败
                        String des = jsonObject.getString("message");
                        if (!TextUtils.isEmpty(des)) {
                            UIUtil.showToast(des);
                        }
                        hideWaitDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hideWaitDialog();
                }
            }
        }, map, AppConstants.query_pay_result_by_no, "normal");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and always leaves with result code 3, whatever flow is in
        // progress.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            jumpToPayResult(3);
            return true;
        }
        return false;
    }

    /**
     * 轮询查询订单支付结果
     */
    private void pollingProcess() {
        // A window of 20000 ms that ticks every 5000 ms, each tick calling pollingOrder. If the
        // window ends before a final state arrives, stop() leaves with code 4. The wait dialog
        // from requestPayResult stays up the whole time.
        if (myPollingTimer == null) {
            myPollingTimer = new MyPollingTimer(getMyActivity(), 20 * 1000, 5 * 1000,
                    new MyPollingTimer.MyTimeCallBack() {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            mIntPollingCheckCount++;
                            pollingOrder();
                        }

                        @Override
                        public void stop() {
                            hideWaitDialog();
                            jumpToPayResult(4);
                        }
                    });
            myPollingTimer.start();
        } else {
            // A timer left from an earlier paying answer is started again instead of being
            // replaced.
            myPollingTimer.start();
        }
    }

    /**
     * 查询支付结果
     */
    private void pollingOrder() {
        // Skips the tick while an earlier query is unanswered, so a slow server never has two poll
        // requests from this page open at once.
        if (mIsPollingQueryOrder) {
            return;
        }
        mIsPollingQueryOrder = true;
        HashMap<String, String> map = new HashMap<>();
        map.put("tradeNo", mStrTradeNo);
        HgdApi.getRequestInstance().requestDataNew(mCallbackPayResultPoll, map, AppConstants.query_pay_result,
                "true");
    }

    private StringCallback mCallbackPayResultPoll = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            mIsPollingQueryOrder = false;
        }

        @Override
        public void onResponse(String response, int id) {
            parsePayResultPoll(response);
        }
    };

    private void parsePayResultPoll(String response) {
        // The flag is cleared before parsing, so after a paying answer the next tick can query
        // again.
        mIsPollingQueryOrder = false;
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean isSuccess = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (isSuccess) {
                //请求成功
                String strInfo = jsonObject.getString("data");
                PayResultBean payResult = gson.fromJson(strInfo, PayResultBean.class);
                if (payResult != null) {
                    // The mapping matches parsePayResult, except that paying does nothing and
                    // waits for the next tick. Every final branch also cancels both timers, so
                    // neither fires after navigation.
                    if ("success".equalsIgnoreCase(payResult.getState())) {
                        //成功
                        hideWaitDialog();
                        closeTimer();
                        jumpToPayResult(1);
                    } else if ("paying".equalsIgnoreCase(payResult.getState())) {
                        //支付中
                    } else if ("failure".equalsIgnoreCase(payResult.getState())) {
                        //失败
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
                    jumpToPayResult(4);
                }
            } else {
                String des = jsonObject.getString("message");
                if (!TextUtils.isEmpty(des)) {
                    UIUtil.showToast(des);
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

    private void jumpToPayResult(int resultCode) {
        jumpToCommonPayResult(resultCode);
    }

    /**
     * The caller's context (backTag, orderNo, isFrom, returnUrl, shopId) is passed through
     * unchanged, and orderId only when present. Codes used by this class: 1 is success, 2 is
     * failure, 3 is cancel, back, timeout or an unrecognised state, and 4 is a query error or an
     * expired poll.
     */
    private void jumpToCommonPayResult(int resultCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESULT_CODE", resultCode);
        bundle.putInt("backTag", mIntBackTag);
        bundle.putString("orderNo", mStrOrderNo);
        if (!TextUtils.isEmpty(mStrOrderId)) {
            bundle.putString("orderId", mStrOrderId);
        }
        bundle.putString("isFrom", isFrom);
        bundle.putString("returnUrl", returnUrl);
        bundle.putString("shopId", shopId);
        openPage("pay_result", bundle, false);
    }

    /**
     * Cancels both timers, so neither the poll nor the countdown fires after the page has moved
     * on. The fields keep their instances.
     */
    private void closeTimer() {
        if (myPollingTimer != null) {
            myPollingTimer.cancel();
        }
        if (payTimer != null) {
            payTimer.cancel();
        }
    }

    /**
     * 关闭fragment时销毁
     */
    @Override
    public void onDestroy() {
        // Timers are cancelled and pending handler messages removed, so no callback shows dialogs
        // or opens pages after the fragment is destroyed.
        super.onDestroy();
        mIntPollingCheckCount = 0;
        if (myPollingTimer != null) {
            myPollingTimer.cancel();
        }
        if (mKeypadSettingPassword != null) {
            mKeypadSettingPassword = null;
        }
        if (mKeypadConfirmPassword != null) {
            mKeypadConfirmPassword = null;
        }
        if (mCaptchaKeypad != null) {
            mCaptchaKeypad = null;
        }
        if (mHandlerSafe != null) {
            // Passing null removes every pending callback and message queued on this handler.
            mHandlerSafe.removeCallbacksAndMessages(null);
        }
        if (mBankAccountDialog != null) {
            if (mBankAccountDialog.isShowing()) {
                mBankAccountDialog.dismiss();
            }
        }
        if (bankPayLimitDialog != null) {
            if (bankPayLimitDialog.isShowing()) {
                bankPayLimitDialog.dismiss();
            }
        }
        if (payTimer != null) {
            payTimer.cancel();
        }
        // Pairs with the registration in initData. Both go through getMyActivity, so the same
        // Context registers and unregisters.
        getMyActivity().unregisterReceiver(mReceiver);
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is first mapped to a status, then dispatched. Success and failure both go
            // to the trade query, so the server has the final word, and cancel leaves with code 3.
            // An unmatched action leaves -1 and does nothing.
            String action = intent.getAction();
            int wxPayStatus = -1;
            switch (action) {
                case "com.valratia.action.PAY_SUCESS":
                    wxPayStatus = 0;
                    break;
                case "com.valratia.action.PAY_FAIL":
                    wxPayStatus = 1;
                    break;
                case "com.valratia.action.PAY_CANCEL":
                    wxPayStatus = 2;
                    break;
                case "com.valratia.action.PAY_UNKNOWN":
                    wxPayStatus = 3;
                    break;
            }
            switch (wxPayStatus) {
                //0：支付成功  1：支付失败  2：支付取消  3：结果未知
                case 0:
                    onOrderSubmitSuccess();
                    break;
                case 1:
                    onOrderResultUnKnown();
                    break;
                case 2:
                    onUserOrderCanceled();
                    break;
                case 3:
                    onOrderResultUnKnown();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 页面返回时若需刷新，重新获取银行卡列表
     */
    @Override
    protected void onDataReset(Bundle mBundle) {
        // Only the presence of the refresh key matters, not its value. The old card dialog is
        // dropped and the list fetched again, so a newly bound card appears.
        super.onDataReset(mBundle);
        if (mBundle != null) {
            if (mBundle.containsKey("refresh")) {
                if (mBankAccountDialog != null) {
                    mBankAccountDialog.dismiss();
                    mBankAccountDialog = null;
                }
                requestBankList();
            }
        }
    }

    /**
     * Any earlier limit dialog is dismissed first, and no new one is shown while the activity is
     * finishing. The dialog cannot be cancelled, and button 1 leaves with code 3.
     */
    private void showBankPayLimitDialog() {
        if (bankPayLimitDialog != null) {
            bankPayLimitDialog.dismiss();
            bankPayLimitDialog = null;
        }
        if (getActivity() != null && !getActivity().isFinishing()) {
            bankPayLimitDialog = new CommonFixedDialog(getActivity(), AppContext.getInstance().getString(R.string.bank_pay_limit), "返回");
            bankPayLimitDialog.setCancelable(false);
            bankPayLimitDialog.setCanceledOnTouchOutside(false);
            bankPayLimitDialog.show();
            bankPayLimitDialog.setCallBack(buttonSelect -> {
                if (buttonSelect == 1) {
                    hideWaitDialog();
                    jumpToPayResult(3);
                }
            });
        }
    }

    /**
     * 开始支付倒计时
     */
    private void startPayTimer() {
        // mIntPayTime is in seconds and is multiplied by 1000. For example, 900 gives a 900000 ms
        // window with one tick per second, and each tick formats the remaining milliseconds into
        // tv_pay_timer. When it runs out, the timeout dialog opens.
        mLlPayTime.setVisibility(View.VISIBLE);
        if (payTimer == null) {
            payTimer = new MyPollingTimer(getMyActivity(), mIntPayTime * 1000, 1000, new MyPollingTimer.MyTimeCallBack() {
                @Override
                public void onTick(long millisUntilFinished) {
                    mTvPayTimer.setText(MyTimeZoneUtil.timeToFen(millisUntilFinished));
                }

                @Override
                public void stop() {
                    showPayTimerDialog();
                }
            });
            payTimer.start();
        } else {
            payTimer.start();
        }
    }

    /**
     * The timeout dialog cannot be cancelled or dismissed by an outside touch. Confirming cancels
     * both timers and leaves with result code 3.
     */
    private void showPayTimerDialog() {
        if (payTimerDialog != null) {
            payTimerDialog.dismiss();
            payTimerDialog = null;
        }
        if (getActivity() != null && !getActivity().isFinishing()) {
            payTimerDialog = new CommonFixedDialog(getActivity(), AppContext.getInstance().getString(R.string.order_pay_timeout), "确定");
            payTimerDialog.setCancelable(false);
            payTimerDialog.setCanceledOnTouchOutside(false);
            payTimerDialog.show();
            payTimerDialog.setCallBack(buttonSelect -> {
                if (buttonSelect == 1) {
                    hideWaitDialog();
                    closeTimer();
                    jumpToPayResult(3);
                }
            });
        }
    }

    /**
     * Handles the bank card API calls that name this handler, and message.obj is cast per case to
     * an error string or a payload. Each case hides the wait dialog first, because every request
     * that targets this handler showed one.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case HgdApi.UNION_BIND_CARD_FAIL: {
                    hideWaitDialog();
                    String errorMsg = (String) message.obj;
                    if (!TextUtils.isEmpty(errorMsg)) {
                        UIUtil.showToast(errorMsg);
                    }
                }
                break;
                // The card list is handed to a new BankAccountDialog, so the user picks a card
                // before any bank card prepare request is sent.
                case HgdApi.BIND_CARD_INFO_SUCCESSFUL: {
                    hideWaitDialog();
                    List<BindBankBean> mListPayMethod = (List<BindBankBean>) message.obj;
                    showAccountDialog(mListPayMethod);
                }
                break;
                // The bind parameters are passed as a Serializable to add_bank_webview. A null
                // payload only hides the wait dialog.
                case HgdApi.UNION_BIND_CARD_SUCCESSFUL: {
                    //打开绑定银行卡页面
                    hideWaitDialog();
                    AddBindCardBean bean = (AddBindCardBean) message.obj;
                    if (bean != null) {
                        if (mBankAccountDialog != null) {
                            mBankAccountDialog.dismiss();
                        }
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("AddBindCardBean", bean);
                        openPage("add_bank_webview", bundle, true);
                    }
                }
                break;
                case HgdApi.BIND_CARD_INFO_FAIL: {
                    //获取绑卡参数失败
                    hideWaitDialog();
                    String errorMsg = (String) message.obj;
                    if (!TextUtils.isEmpty(errorMsg)) {
                        UIUtil.showToast(errorMsg);
                    }
                }
                break;
                // A general payment error closes the captcha keypad and shows the server text, so
                // the user starts the card payment again.
                case HgdApi.UNION_PAY_OTHER_FAIL: {
                    //银行卡支付
                    hideWaitDialog();
                    try {
                        mCaptchaKeypad.dismiss();
                    } catch (Exception e) {
                    }
                    String errorMsg = (String) message.obj;
                    if (!TextUtils.isEmpty(errorMsg)) {
                        UIUtil.showToast(errorMsg);
                    }
                }
                break;
                // Literal 139 is handled like a rejected code: the keypad stays open and shows the
                // server text, or a default wrong-code hint when there is none.
                case 139: {
                    //银行卡支付失败
                    hideWaitDialog();
                    String errorMsg = (String) message.obj;
                    if (!TextUtils.isEmpty(errorMsg)) {
                        UIUtil.showToast(errorMsg);
                    }
                    mCaptchaKeypad.setPasswordState(false, TextUtils.isEmpty(errorMsg) ? "验证码输入错误" : errorMsg);
                }
                break;
                // An accepted SMS code closes the captcha keypad and moves on to the trade query
                // by mStrTradeNo.
                case HgdApi.UNION_PAY_SUCCESSFUL: {
                    //验证码支付成功 查询订单支付结果
                    hideWaitDialog();
                    try {
                        mCaptchaKeypad.dismiss();
                    } catch (Exception e) {
                    }
                    requestPayResult();
                }
                break;
                default:
                    break;
            }
        }
    };
}
