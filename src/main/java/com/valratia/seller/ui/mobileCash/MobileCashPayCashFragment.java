/*
 * Screen for settling a mobile-cashier order in cash. It reads the amount due, order number,
 * source type and client id from the fragment arguments and shows the amount. The cashier types
 * the cash received, and a text watcher keeps the change figure current. The source type decides
 * both the layout and the request sent on confirm. BILLORDER hides the cash-input row and posts a
 * bill settlement for the due amount, while CASHORDER, DETAILORDER and MAINTAINORDER require the
 * amount received to be at least the amount due and then post a cash payment; only CASHORDER shows
 * the cancel button. A successful payment opens the pay result page.
 */
package com.valratia.seller.ui.mobileCash;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.dialog.CashOrderOperateDialog;
import com.valratia.utils.Arith;
import com.valratia.utils.StatusBarCompat;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

public class MobileCashPayCashFragment extends BaseFragment implements View.OnClickListener, TextWatcher {
    private ImageView mIvBack;
    private TextView mTvPayMoney;
    private LinearLayout mLlInputMoney;
    private EditText mEtInputMoney;
    private TextView mTvAutoFillMoney;
    private TextView mTvChangeMoney;
    private TextView mTvConfirmReceive;
    private TextView mTvCancelOrder;

    /**
     * Amount due as the string passed in. It is parsed to a double for each comparison and change
     * calculation, and it is sent unchanged as the settlement amount for BILLORDER.
     */
    private String mStrPayMoney;
    /**
     * Order number used by the cash payment, the cancel request and the result page bundle.
     */
    private String mStrOrderNo;
    /**
     * 找零
     */
    private String mStrChangeMoney;

    /**
     * 来源：CASHORDER BILLORDER DETAILORDER MAINTAINORDER
     */
    private String fromType = "CASHORDER";

    /**
     * 当fromType为BILLORDER时传入
     */
    private String mStrClientId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_mobile_cash_pay_cash_layout, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Order matters here. The arguments are read first so initData has the amount and source
        // type, and the views are looked up before initData and initListener touch them.
        super.onActivityCreated(savedInstanceState);
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    private void initBundleData() {
        // Missing keys fall back to CASHORDER for the source and empty strings for the rest. With
        // no arguments at all, fromType keeps its CASHORDER initial value and the other fields
        // stay null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            fromType = bundle.getString("fromType", "CASHORDER");
            mStrPayMoney = bundle.getString("payMoney", "");
            mStrOrderNo = bundle.getString("orderNo", "");
            mStrClientId = bundle.getString("clientId", "");
        }
    }

    private void initView(View rootView) {
        mIvBack = rootView.findViewById(R.id.iv_back);
        mTvPayMoney = rootView.findViewById(R.id.tv_pay_money);
        mLlInputMoney = rootView.findViewById(R.id.ll_input_cash);
        mEtInputMoney = rootView.findViewById(R.id.et_money);
        mTvAutoFillMoney = rootView.findViewById(R.id.tv_fill_money);
        mTvChangeMoney = rootView.findViewById(R.id.tv_change_money);
        mTvConfirmReceive = rootView.findViewById(R.id.tv_confirm_receive);
        mTvCancelOrder = rootView.findViewById(R.id.tv_cancel_order);
    }

    private void initData() {
        mTvPayMoney.setText(mStrPayMoney);
        // BILLORDER hides the input row because it settles the due amount directly. The cancel
        // button is shown only for CASHORDER, so DETAILORDER and MAINTAINORDER take cash but
        // cannot cancel from here.
        mLlInputMoney.setVisibility(fromType.equals("BILLORDER") ? View.GONE : View.VISIBLE);
        mTvCancelOrder.setVisibility(fromType.equals("CASHORDER") ? View.VISIBLE : View.GONE);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvAutoFillMoney.setOnClickListener(this);
        mTvConfirmReceive.setOnClickListener(this);
        mTvCancelOrder.setOnClickListener(this);
        mEtInputMoney.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;

            case R.id.tv_fill_money:
                // setText fires afterTextChanged. Because the input then equals the amount due,
                // the change display resets to ¥0.00 and mStrChangeMoney to "0.00".
                mEtInputMoney.setText(mStrPayMoney);
                break;

            case R.id.tv_confirm_receive:
                // Only these three sources take typed cash. Any other source, including BILLORDER
                // whose input row is hidden, goes straight to bill settlement and the field is
                // never read.
                if (fromType.equals("CASHORDER") || fromType.equals("DETAILORDER") || fromType.equals("MAINTAINORDER")) {
                    // A lone decimal point is no amount yet, like an empty field.
                    if (mEtInputMoney.getText().toString().trim().isEmpty() || mEtInputMoney.getText().toString().trim().equals(".")) {
                        UIUtil.showToast(getContext(), "请输入实收金额");
                        break;
                    }
                    // Rejects underpayment: with 50 due, a typed 49.5 is refused. Typing exactly
                    // 50 passes, with zero change.
                    if (Double.parseDouble(mEtInputMoney.getText().toString().trim()) < Double.parseDouble(mStrPayMoney)) {
                        UIUtil.showToast(getContext(), "实收金额不能低于应收金额");
                        break;
                    }
                    // mStrChangeMoney is already set here. The field is non-empty, so the watcher
                    // ran on its last edit with this text.
                    payCash();
                } else {
                    billCashPayment();
                }
                break;

            case R.id.tv_cancel_order:
                cancelDialogShow();
                break;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Change is recomputed only for non-empty text. Clearing the field leaves the last change
        // display and mStrChangeMoney as they were.
        if (s.length() > 0) {
            double inputMoney;
            try {
                inputMoney = Double.parseDouble(s.toString());
            } catch (NumberFormatException e) {
                // Partial text such as "." counts as no amount yet.
                inputMoney = 0;
            }
            // With "50" due, a typed "80" gives 80 − 50 = 30, shown as ¥ followed by
            // Arith.doubleToString of 30. A typed "40" or "50" falls to the zero branch.
            if (inputMoney > Double.parseDouble(mStrPayMoney)) {
                mTvChangeMoney.setText("¥" + Arith.doubleToString((Double.valueOf(inputMoney) - Double.valueOf(mStrPayMoney))));
                mTvChangeMoney.setText("¥" + Arith.doubleToString((Double.valueOf(inputMoney) - Double.valueOf(mStrPayMoney))));
                mStrChangeMoney = Arith.doubleToString(Double.valueOf(inputMoney) - Double.valueOf(mStrPayMoney));
            } else {
                mTvChangeMoney.setText("¥0.00");
                mStrChangeMoney = "0.00";
            }
        }
        // Styling follows emptiness: 30sp bold once there is text, and 14sp normal when the field
        // is empty.
        mEtInputMoney.setTextSize(TypedValue.COMPLEX_UNIT_SP, s.length() > 0 ? 30 : 14);
        mEtInputMoney.setTypeface(s.length() > 0 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    private void cancelDialogShow() {
        // The cancel request is sent only from the dialog's callback, so closing the dialog or
        // touching outside it leaves the order untouched.
        CashOrderOperateDialog cashOrderOperateDialog = new CashOrderOperateDialog(getContext(), "确认取消收款？", "确认");
        cashOrderOperateDialog.setCancelable(true);
        cashOrderOperateDialog.setCanceledOnTouchOutside(true);
        cashOrderOperateDialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object uniquetag) {
                cancelOrder();
            }
        });
        cashOrderOperateDialog.show();
    }

    /**
     * 现金支付
     */
    private void payCash() {
        // The wait dialog is hidden on a network error, on any response, and again in the catch if
        // reading the response throws.
        showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("orderNo", mStrOrderNo);
        // realMoney is the trimmed typed text, not the amount due; the server gets what the
        // customer handed over.
        params.put("realMoney", mEtInputMoney.getText().toString().trim());
        // MAINTAINORDER posts to the maintain cash-pay path, and every other source reaching here
        // posts to the regular cash-pay path.
        HgdApi.getRequestInstance().requestData(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                hideWaitDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // If the response lacks a boolean success field, or a failure lacks a message,
                    // org.json throws and the catch only logs the error.
                    if (jsonObject.getBoolean("success")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("orderNo", mStrOrderNo);
                        bundle.putString("payMoney", mStrPayMoney);
                        bundle.putString("payType", "CASH");
                        bundle.putString("fromType", fromType);
                        // The change amount is passed to the result page only on this path.
                        bundle.putString("changeMoney", mStrChangeMoney);
                        openPage("mobile_cash_pay_result", bundle, true);
                    } else {
                        UIUtil.showToast(getContext(), jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    hideWaitDialog();
                    e.printStackTrace();
                }
            }
        }, params, fromType.equals("MAINTAINORDER") ? "/api/v4/pay/maintainCashPay" : "/api/v4/pay/cashPay", "normal");
    }

    /**
     * 用户挂账产生的订单,结算支付
     */
    private void billCashPayment() {
        showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("clientId", mStrClientId);
        // The amount settled is always the amount due from the arguments, since this source has no
        // cash input.
        params.put("changeAmount", mStrPayMoney);
        params.put("changeType", "RECEIVE");
        params.put("payMode", "CASH");
        params.put("mobileCashierFlag", "1" );
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                hideWaitDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("success")) {
                        Bundle bundle = new Bundle();
                        // Unlike the cash path, no changeMoney is put in this bundle.
                        bundle.putString("orderNo", mStrOrderNo);
                        bundle.putString("payMoney", mStrPayMoney);
                        bundle.putString("payType", "CASH");
                        bundle.putString("fromType", fromType);
                        openPage("mobile_cash_pay_result", bundle, true);
                    } else {
                        UIUtil.showToast(getContext(), jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    hideWaitDialog();
                    e.printStackTrace();
                }
            }
        }, params, "/api/v4/billing/registrationPayment", "normal");
    }

    /**
     * No wait dialog is shown, and a network error is ignored, so a failed call leaves the screen
     * unchanged with no message. On success it goes to the all-orders list page.
     */
    private void cancelOrder(){
        HashMap<String, String> params = new HashMap<>();
        params.put("no", mStrOrderNo);
        params.put("type", "waitPay");
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("success")) {
                        gotoPage("mobile_cash_order_all", null, true);
                    } else {
                        UIUtil.showToast(getContext(), jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, params, "/api/v4/goods/mobile/cashier/cancelOrder", "normal");
    }
}
