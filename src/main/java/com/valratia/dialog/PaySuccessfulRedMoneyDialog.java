/*
 * Shows a centered red packet after a payment, with its amount and the minimum spend it needs.
 * Everything is built in the constructor from the two strings given. A tap on the packet area
 * closes the dialog, and there is no callback.
 */
package com.valratia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;

/**
 * Centered red packet given after a payment: its amount and the spend it needs. A tap on it
 * closes it. Twin of user.dialog.PaySuccessfulRedEnvelopeDialog.
 */
public class PaySuccessfulRedMoneyDialog extends Dialog {
    private LinearLayout mLlRedMoney;
    private TextView mTvNum;
    private TextView mTvExplain;

    public PaySuccessfulRedMoneyDialog(Context context, String money, String limitMoney) {
        super(context, R.style.dialog_style);
        View view = View.inflate(context, R.layout.dialog_pay_successful_red_money, null);
        mLlRedMoney = (LinearLayout) view.findViewById(R.id.ll_red_money);
        mTvNum = (TextView) view.findViewById(R.id.tv_num);
        mTvExplain = (TextView) view.findViewById(R.id.tv_explain);
        mLlRedMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mTvNum.setText(money);
        // limitMoney goes into the fixed text exactly as given, with no formatting, so the caller
        // passes it ready to show.
        mTvExplain.setText("满" + limitMoney + "元可用");
        // Requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the gravity is set here, so the width stays whatever the dialog style gives.
        getWindow().setGravity(Gravity.CENTER);
    }
}
