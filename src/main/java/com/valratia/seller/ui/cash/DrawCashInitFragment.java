/*
 * Collects the details needed to bind a bank card for cash withdrawal and submits them. On start
 * it fetches the member's sub-account record and prefills the name, certificate number and mobile
 * fields. The user then picks a bank from a server list. For most banks they also pick a province
 * and city and an opening branch; the branch comes back through onDataReset. They also pick a
 * certificate type, which is fetched on demand. requestBindCard checks every field in
 * prepareForNext, builds a BindCardRequestBean and posts it. The result arrives on mHandlerSafe,
 * and on success the next page opens with the request, the chosen bank and the response.
 */
package com.valratia.seller.ui.cash;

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

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.bean.BankAllBean;
import com.valratia.bean.BankCityBean;
import com.valratia.bean.BankProvinceBean;
import com.valratia.bean.BindCardBean;
import com.valratia.bean.BindCardRequestBean;
import com.valratia.bean.CardTypeBean;
import com.valratia.bean.OpeningBankSearchBean;
import com.valratia.callback.ChooseCallback;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.BankSelectDialog;
import com.valratia.dialog.CommonDialog;
import com.valratia.dialog.SelectCertDialog;
import com.valratia.handler.HandlerSafe;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.MemberSubAccountBean;
import com.valratia.utils.BankCardTextWatcher;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.TDvice;
import com.valratia.view.ClearEditText;
import com.valratia.view.area.BankAddressSelector;
import com.valratia.view.area.BankSelectAddressDialog;
import com.valratia.view.area.OnBankAddressSelectedListener;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class DrawCashInitFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "DrawCashInitFragment";
    private ImageView mIvBack;
    private TextView mTvHint;
    private ClearEditText mEtCardNo;
    private TextView mTvSelectBank;
    private LinearLayout mLlArea;
    private TextView mTvArea;
    private LinearLayout mLlOpeningBank;
    private TextView mTvOpeningBank;
    private ClearEditText mEtName;
    private TextView mTvCertType;
    private ClearEditText mEtCertNo;
    private ClearEditText mEtMobile;
    private TextView mTvNext;

    /**
     * Trimmed user input. prepareForNext fills these fields and requestBindCard reads them, so
     * they only hold current values right after validation.
     */
    private String mStrCardNo;
    private String mStrName;
    private String mStrCertNo;
    private String mStrMobile;
    /**
     * Role from the fragment arguments, forwarded unchanged to the next page on a successful bind.
     */
    private String mStrRole;
    /**
     * Code of the selected bank, which the address dialog uses to load that bank's regions.
     */
    private String mStrAprValue;


    /**
     * Selection state: bank, province, city and branch. Choosing a different bank clears the last
     * three, so a region or branch can never belong to an earlier bank.
     */
    private BankAllBean mCurrentBankAllBean;
    private BankProvinceBean mBankProvinceBean;
    private BankCityBean mBankCityBean;
    private OpeningBankSearchBean mOpeningBankSearchBean;
    private CardTypeBean mCurrentCardTypeBean;
    /**
     * Built in requestBindCard and kept so the success branch can forward the exact request that
     * was sent.
     */
    private BindCardRequestBean mBindCardRequestBean;

    /**
     * 获取异步通知数据
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        // Every case first hides the wait dialog shown before its request. The message's obj is
        // cast according to its what code.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HgdApi.GET_CARD_TYPE_SUCCESSFUL://获取证件类型列表
                    hideWaitDialog();
                    List<CardTypeBean> cardTypeBeanList = (List<CardTypeBean>) msg.obj;
                    // A null or empty list shows nothing, and the certificate type stays
                    // unchanged.
                    if(cardTypeBeanList!=null&&cardTypeBeanList.size()>0){
                        showCardTypeDialog(cardTypeBeanList);
                    }
                    break;
                case HgdApi.GET_CARD_TYPE_FAIL:
                    hideWaitDialog();
                    String strErrorBind = (String) msg.obj;
                    if (!TextUtils.isEmpty(strErrorBind)) {
                        UIUtil.showToast(strErrorBind);
                    }
                    break;
                case HgdApi.BIND_CARD_SUCCESSFUL:
                    hideWaitDialog();
                    BindCardBean bindCardBean = (BindCardBean) msg.obj;
                    // A null response bean leaves the user on this page with no message.
                    if (bindCardBean != null) {
                        Bundle bundle = new Bundle();
                        // The next page receives the request, the chosen bank, the bind response
                        // and the role under these keys.
                        bundle.putSerializable("BindCardRequestBean", mBindCardRequestBean);
                        bundle.putSerializable("BankAllBean", mCurrentBankAllBean);
                        bundle.putSerializable("BindCardBean", bindCardBean);
                        bundle.putString("role", mStrRole);
                        openPage("seller_draw_cash_two", bundle, false);
                    }
                    break;
                case HgdApi.BIND_CARD_FAIL:
                    hideWaitDialog();
                    String strErrorMsg = (String) msg.obj;
                    if (!TextUtils.isEmpty(strErrorMsg)) {
                        // Messages containing "未知错误" are shown as a brief toast. Any other server
                        // message opens a dialog so the user can read it in full.
                        if (strErrorMsg.contains("未知错误")) {
                            UIUtil.showToast(strErrorMsg);
                        } else {
                            showErrorDialog(strErrorMsg);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent. Views are looked up later in initView through
        // getView().
        View v = inflater.inflate(R.layout.fragment_draw_cash_init, null);
        return v;
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    private void setStatusBar() {
        // White status bar with dark icons. onHiddenChanged applies it again each time the
        // fragment is shown.
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if(!hidden){
            setStatusBar();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The order matters. The arguments are read first. Views must be bound before listeners
        // are set and before initData, whose response writes into the edit texts.
        super.onActivityCreated(savedInstanceState);
        initBundleData();
        initView(getView());
        initListener();
        initData();
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mStrRole = bundle.getString("role");
        }
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mTvHint = view.findViewById(R.id.tv_hint);
        mEtCardNo = view.findViewById(R.id.et_card_no);
        BankCardTextWatcher.bind(mEtCardNo);
        mTvSelectBank = view.findViewById(R.id.tv_select_bank);
        mLlArea = view.findViewById(R.id.ll_area);
        mTvArea = view.findViewById(R.id.tv_area);
        mLlOpeningBank = view.findViewById(R.id.ll_opening_bank);
        mTvOpeningBank = view.findViewById(R.id.tv_opening_bank);
        mEtName = view.findViewById(R.id.et_name);
        mTvCertType = view.findViewById(R.id.tv_cert_type);
        mEtCertNo = view.findViewById(R.id.et_cert_no);
        mEtMobile = view.findViewById(R.id.et_mobile);
        mTvNext = view.findViewById(R.id.tv_next);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvSelectBank.setOnClickListener(this);
        // Listeners sit on the text views, not on the surrounding rows, so only the text itself
        // reacts to taps.
        mTvArea.setOnClickListener(this);
        mTvOpeningBank.setOnClickListener(this);
        mTvCertType.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
    }

    private void initData() {
        getMemberAccountInfo();

    }




    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.tv_select_bank:
                requestBankList();
                break;
            case R.id.tv_area:
                // The address dialog is driven by the selected bank's code, so a bank must be
                // chosen first.
                if(mCurrentBankAllBean==null){
                    UIUtil.showToast("请先选择银行");
                    return;
                }
                showSelectAddressDialog();
                break;
            case R.id.tv_opening_bank:
                if(mCurrentBankAllBean==null){
                    UIUtil.showToast("请先选择银行");
                    return;
                }
                // The branch search page needs both the bank code and the city area code.
                if(mBankCityBean==null){
                    UIUtil.showToast("请先选择地区");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("aprValue",mCurrentBankAllBean.getAprValue());
                bundle.putString("aprShowmsg",mCurrentBankAllBean.getAprShowmsg());
                bundle.putString("cityAreacode",mBankCityBean.getCode());
                openPage("opening_bank_search", bundle, false);
                break;
            case R.id.tv_cert_type:
                showWaitDialog();
                // Certificate types are fetched again on every tap. The list arrives as
                // GET_CARD_TYPE_SUCCESSFUL or GET_CARD_TYPE_FAIL.
                HgdApi.getRequestInstance().getCardType(mHandlerSafe);
                break;
            case R.id.tv_confirm:
                // This path checks connectivity before binding; a true return means there is no
                // network and the bind is skipped. The tv_next path calls requestBindCard
                // directly.
                if (prepareForDrawCashOrder()) {
                    return;
                }
                requestBindCard();
                break;
            case R.id.tv_next:
                requestBindCard();
                break;
            default:
                break;
        }
    }



    private void requestBankList() {
        showWaitDialog();
        String path = AppConstants.bank_list;
        HashMap<String, String> params = new HashMap<>();
        // The response is delivered to mScBankList, which parses it in parseAccount.
        HgdApi.getRequestInstance().requestDataNew(mScBankList, params, path, "true");
    }

    private StringCallback mScBankList = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("获取银行失败");
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parseAccount(response);
        }
    };

    /**
     * Expects a JSON object with a boolean "success" and either an "items" array of banks or an
     * optional "message". A missing "success", malformed JSON or unparsable items end in the
     * generic failure toast.
     */
    private void parseAccount(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                String items = jsonObject.getString("items");
                List<BankAllBean> bankAllBeanList = gson.fromJson(items, new TypeToken<List<BankAllBean>>() {
                }.getType());
                // An empty list still opens the dialog.
                showBankListDialog(bankAllBeanList);
            } else {
                String message = "";
                if (jsonObject.has("message")) {
                    message = jsonObject.getString("message");
                }
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                } else {
                    UIUtil.showToast("获取银行失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast("获取银行失败");
        }
    }

    private void showBankListDialog(List<BankAllBean> bankAllBeanList) {
        BankSelectDialog dialog = new BankSelectDialog(getMyActivity(), bankAllBeanList);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object obj) {
                if (obj instanceof BankAllBean) {
                    BankAllBean bankAllBean = (BankAllBean) obj;
                    // Picking the bank that is already selected (codes compared ignoring case)
                    // keeps the current region and branch. Only a different bank replaces the
                    // selection and resets them.
                    if (mCurrentBankAllBean == null || !mCurrentBankAllBean.getAprValue().equalsIgnoreCase(bankAllBean.getAprValue())) {
                        mCurrentBankAllBean = bankAllBean;
                        mStrAprValue = mCurrentBankAllBean.getAprValue();
                        mTvSelectBank.setText("" + mCurrentBankAllBean.getAprShowmsg());
                        // For the bank with this display name, the region and branch rows are
                        // hidden. prepareForNext and requestBindCard skip those fields for it.
                        if (mCurrentBankAllBean.getAprShowmsg().equalsIgnoreCase("平安银行")) {
                            mLlArea.setVisibility(View.GONE);
                            mLlOpeningBank.setVisibility(View.GONE);
                        } else {
                            mLlArea.setVisibility(View.VISIBLE);
                            mLlOpeningBank.setVisibility(View.VISIBLE);
                        }
                        // The region list and branches depend on the bank, so the earlier choices
                        // are cleared along with their labels.
                        mBankProvinceBean = null;
                        mBankCityBean = null;
                        mTvArea.setText("");
                        mOpeningBankSearchBean = null;
                        mTvOpeningBank.setText("");
                    }
                }
            }
        });
    }

    private void showSelectAddressDialog() {
        final BankSelectAddressDialog dialog = new BankSelectAddressDialog(getMyActivity());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Passes the bank code and any earlier province and city so the dialog can open on the
        // current selection.
        dialog.setDisplaySelectorArea(mStrAprValue, mBankProvinceBean, mBankCityBean);
        dialog.show();
        dialog.setOnAddressSelectedListener(new OnBankAddressSelectedListener() {
            @Override
            public void onAddressSelected(BankProvinceBean provinceBean, BankCityBean cityBean) {
                mBankProvinceBean = provinceBean;
                mBankCityBean = cityBean;
                // Province and city names are joined without a separator. For example, "广东省" and
                // "深圳市" display as "广东省深圳市".
                mTvArea.setText(mBankProvinceBean.getName() + mBankCityBean.getName());
                dialog.dismiss();
            }
        });
        dialog.setDialogCloseListener(new BankAddressSelector.OnDialogCloseListener() {
            @Override
            public void dialogClose() {
                dialog.dismiss();
            }
        });

    }



    private void showCardTypeDialog(List<CardTypeBean> cardTypeBeanList) {
        // The current type is passed in so the dialog can start from it. The callback replaces it
        // only when a CardTypeBean is returned.
        SelectCertDialog dialog = new SelectCertDialog(getMyActivity(), mCurrentCardTypeBean, cardTypeBeanList);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object obj) {
                if (obj instanceof CardTypeBean) {
                    CardTypeBean bean = (CardTypeBean) obj;
                    mCurrentCardTypeBean = bean;
                    mTvCertType.setText("" + mCurrentCardTypeBean.getName());
                }
            }
        });
    }

    /**
     * 提现前的准备(网络判断)
     */
    private boolean prepareForDrawCashOrder() {
        if (!TDvice.hasInternet()) // 检测网络状态
        {
            UIUtil.showToast(R.string.NetWorkException);
            return true;
        }

        return false;
    }

    /**
     * Runs the checks in screen order: card number, bank, region and branch (skipped for one
     * bank), name, certificate type, certificate number, and mobile. It returns true with a toast
     * at the first failure and false when every check passes, storing trimmed values in the mStr
     * fields as it goes.
     */
    private boolean prepareForNext() {
        // All spaces are removed, so "6222 0000 1111" is validated and sent as "622200001111".
        mStrCardNo = mEtCardNo.getText().toString().trim().replace(" ", "");
        LoggerUtil.d(TAG, "mStrCardNo=" + mStrCardNo);
        if (TextUtils.isEmpty(mStrCardNo)) {
            UIUtil.showToast("请输入卡号");
            return true;
        }

        if (mCurrentBankAllBean == null) {
            UIUtil.showToast("请选择银行");
            return true;
        }

        if (!mCurrentBankAllBean.getAprShowmsg().equalsIgnoreCase("平安银行")) {
            if (mBankProvinceBean == null || mBankCityBean == null) {
                UIUtil.showToast("请选择所在地区");
                return true;
            }

            if (mOpeningBankSearchBean == null) {
                UIUtil.showToast("请选择开户行");
                return true;
            }

        }

        mStrName = mEtName.getText().toString().trim();
        if (TextUtils.isEmpty(mStrName)) {
            UIUtil.showToast("请输入真实姓名");
            return true;
        }

        if (mCurrentCardTypeBean == null) {
            UIUtil.showToast("请选择办卡时所用证件类型");
            return true;
        }

        mStrCertNo = mEtCertNo.getText().toString().trim();
        if (TextUtils.isEmpty(mStrCertNo)) {
            UIUtil.showToast("请输入证件号码");
            return true;
        }

        mStrMobile = mEtMobile.getText().toString().trim();
        if (TextUtils.isEmpty(mStrMobile)) {
            UIUtil.showToast("请输入银行预留手机号码");
            return true;
        }

        // Only the length is checked, from 7 to 14 inclusive. An 11-digit number passes; 6 or 15
        // characters fail.
        if (mStrMobile.length() < 7 || mStrMobile.length() > 14) {
            UIUtil.showToast(getActivity(), "请输入正确的手机号码");
            return true;
        }

        return false;
    }

    /**
     * 绑卡请求
     */
    private void requestBindCard() {
        // Validation also fills mStrCardNo and the other fields read below, so it must run first.
        if (prepareForNext()) {
            return;
        }

        showWaitDialog();
        mBindCardRequestBean = new BindCardRequestBean();
        mBindCardRequestBean.setCardCode(mStrCardNo);
        mBindCardRequestBean.setIDCard(mStrCertNo);
        mBindCardRequestBean.setAprShowmsg(mCurrentBankAllBean.getAprShowmsg());
        if (!mCurrentBankAllBean.getAprShowmsg().equalsIgnoreCase("平安银行")) {
            // Branch codes are sent only when a branch was chosen and the bank is not the one
            // without a region. Otherwise these fields are left unset.
            if (mOpeningBankSearchBean != null) {
                mBindCardRequestBean.setBankDreccode(mOpeningBankSearchBean.getBankDreccode());
                mBindCardRequestBean.setBankBnkcode(mOpeningBankSearchBean.getBankBnkcode());
            }
        }

        mBindCardRequestBean.setCardName(mStrName);
        mBindCardRequestBean.setMobile(mStrMobile);
        // The certificate type is sent as the string form of its idx; for example, 1 becomes "1".
        mBindCardRequestBean.setCardType("" + mCurrentCardTypeBean.getIdx());
        // The outcome arrives on mHandlerSafe as BIND_CARD_SUCCESSFUL or BIND_CARD_FAIL.
        HgdApi.getRequestInstance().bindCard(mBindCardRequestBean, mHandlerSafe);
    }

    private void getMemberAccountInfo() {
        HashMap<String, String> map = new HashMap<String, String>();
        showWaitDialog();
        // The response is handled by mScAccount and parsed in parseAccountInfo.
        HgdApi.getRequestInstance().requestDataNew(mScAccount, map,
                "/api/v4/pingan/getMemberSubAccount", "true");
    }

    private StringCallback mScAccount = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // A network error is silent, and the prefilled fields stay empty for manual entry.
            hideWaitDialog();
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parseAccountInfo(response);
        }
    };

    /**
     * On success, fills name, certificate number and mobile, using an empty string for any blank
     * value. On failure, shows the server message or a generic one. Parse exceptions are only
     * printed, with no toast.
     */
    private void parseAccountInfo(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                String data = jsonObject.getString("data");
                MemberSubAccountBean memberSubAccountBean = gson.fromJson(data, MemberSubAccountBean.class);
                if (memberSubAccountBean != null) {
                    mEtName.setText(!TextUtils.isEmpty(memberSubAccountBean.getMemberName()) ? memberSubAccountBean.getMemberName() : "");
                    mEtCertNo.setText(!TextUtils.isEmpty(memberSubAccountBean.getIdCode()) ? memberSubAccountBean.getIdCode() : "");
                    mEtMobile.setText(!TextUtils.isEmpty((memberSubAccountBean.getMobile())) ? memberSubAccountBean.getMobile() : "");
                }
            } else {
                String message = "";
                if (jsonObject.has("message")) {
                    message = jsonObject.getString("message");
                }
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                } else {
                    UIUtil.showToast("获取实名信息失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showErrorDialog(String msg) {
        CommonDialog dialog = new CommonDialog(getMyActivity(), msg);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int flag) {

            }
        });
    }

    @Override
    protected void onDataReset(Bundle bundle) {
        super.onDataReset(bundle);
        if (bundle != null) {
            if (bundle.containsKey("result")) {
                mOpeningBankSearchBean = (OpeningBankSearchBean) bundle.getSerializable("result");
            }

            if (mOpeningBankSearchBean != null) {
                mTvOpeningBank.setText("" + mOpeningBankSearchBean.getBankLname());
            }
        }
    }

    @Override
    public void onDestroy() {
        // Drops pending messages so no handler case runs after the fragment is destroyed.
        if (mHandlerSafe != null) {
            mHandlerSafe.removeCallbacksAndMessages(null);
        }

        super.onDestroy();
    }

}
