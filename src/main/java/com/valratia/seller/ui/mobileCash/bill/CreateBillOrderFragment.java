/*
 * Lets the user enter an amount up to the outstanding amount passed in the fragment arguments and
 * create a billing order for a client with it. The server then returns an order number and amount,
 * which open the payment-type dialog. The lifecycle callbacks run in a fixed order: onViewCreated
 * sets the status bar, then onActivityCreated reads the arguments, binds the views and attaches
 * the listeners. Confirming validates the input against mPayMoney before createOrder sends the
 * request. Pressing back or confirming goes through onClick.
 */
package com.valratia.seller.ui.mobileCash.bill;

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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.dialog.MobileCashPayTypeDialog;
import com.valratia.utils.StatusBarCompat;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 生成账单订单页
 */
public class CreateBillOrderFragment extends BaseFragment implements View.OnClickListener, TextWatcher {

    private ImageView mIvBack;
    private TextView mTvReceiveMoney, mTvAutoFill, mTvConfirmReceive;
    private EditText mEtMoney;

    /**
     * Comes from the "payAmount" argument and is empty when that key is absent. It is both the
     * text shown and autofilled and, parsed as a double, the upper limit for the entered amount.
     */
    private String mPayMoney;           //待收金额
    /**
     * Comes from the "clientId" argument, defaulting to 0. It is sent with the order and passed on
     * to the payment dialog.
     */
    private int mIntClientId;           //客户id

    public CreateBillOrderFragment() {

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_create_bill_order_layout, null);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments must be read before initView, which displays mPayMoney. initListener must
        // come after initView because it uses the bound views.
        initBundleData();
        initView(getView());
        initListener();
    }

    private void setStatusBar() {
        //设置状态栏
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }


    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mIntClientId = bundle.getInt("clientId", 0);
            mPayMoney = bundle.getString("payAmount", "");
        }
    }

    private void initView(View mRootView) {
        mIvBack = mRootView.findViewById(R.id.iv_back);
        mTvReceiveMoney = mRootView.findViewById(R.id.tv_receive_money);
        mEtMoney = mRootView.findViewById(R.id.et_money);
        mTvAutoFill = mRootView.findViewById(R.id.tv_fill_money);
        mTvConfirmReceive = mRootView.findViewById(R.id.tv_confirm_receive);

        //显示待收金额
        mTvReceiveMoney.setText(mPayMoney);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvAutoFill.setOnClickListener(this);
        mTvConfirmReceive.setOnClickListener(this);
        mEtMoney.addTextChangedListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.tv_fill_money:
                //自动填充
                mEtMoney.setText(mPayMoney);
                break;
            case R.id.tv_confirm_receive:
                //确认收款
                if (mEtMoney.getText().toString().trim().isEmpty()) {
                    UIUtil.showToast(getContext(), "请输入待收金额");
                } else {
                    boolean overLimit;
                    try {
                        // An amount equal to the limit is allowed. For example, "40" against a
                        // limit of "40" passes, while "50.5" against "40" sets overLimit.
                        overLimit = Double.parseDouble(mEtMoney.getText().toString().trim()) > Double.parseDouble(mPayMoney);
                    } catch (NumberFormatException | NullPointerException e) {
                        UIUtil.showToast(getContext(), "请输入待收金额");
                        break;
                    }
                    if (overLimit) {
                        UIUtil.showToast(getContext(), "金额不能大于待收金额");
                    } else {
                        createOrder();
                    }
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        //金额输入框
        mEtMoney.setTextSize(TypedValue.COMPLEX_UNIT_SP, editable.length() > 0 ? 30 : 14);
        mEtMoney.setTypeface(editable.length() > 0 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }


    /**
     * Back presses and outside touches cannot dismiss the dialog. This fragment is handed to the
     * dialog along with the order data.
     */
    private void showPayTypeDialog(String billNo, String billPayMoney, int clientId, String refType, BaseFragment fragment) {
        MobileCashPayTypeDialog mCashPayTypeDialog = new MobileCashPayTypeDialog(getContext(), billNo, billPayMoney, clientId, refType, fragment);
        mCashPayTypeDialog.setCancelable(false);
        mCashPayTypeDialog.setCanceledOnTouchOutside(false);
        mCashPayTypeDialog.show();
    }

    /**
     * 生成账单订单
     */
    private void createOrder() {
        // The wait dialog is hidden in both onError and onResponse.
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("clientId", mIntClientId + "");                     //客户id
        // The same trimmed string that onClick validated is sent as the amount.
        map.put("payMoney", mEtMoney.getText().toString().trim());  //支付金额

        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network error only dismisses the wait dialog and shows the user no message.
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                hideWaitDialog();
                try {
                    JSONObject result = new JSONObject(response);
                    boolean ok = result.getBoolean("success");
                    Gson gson = new Gson();
                    if (ok) {
                        JSONObject jsonObject = result.getJSONObject("data");
                        // A missing "no" or "payMoney" becomes an empty string rather than
                        // failing.
                        String billNo = jsonObject.has("no") ? jsonObject.getString("no") : "";            //订单编号
                        String payMoney = jsonObject.has("payMoney") ? jsonObject.getString("payMoney") : "";      //支付金额
                        //支付方式弹窗
                        showPayTypeDialog(billNo, payMoney, mIntClientId, "BILLORDER", CreateBillOrderFragment.this);
                    } else {
                        // When success is false, the server's "message" is shown. A JSON error
                        // anywhere in this block is only printed.
                        UIUtil.showToast(getContext(), result.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, map, "/api/v4/billing/createBillingOrder", "normal");
    }
}
