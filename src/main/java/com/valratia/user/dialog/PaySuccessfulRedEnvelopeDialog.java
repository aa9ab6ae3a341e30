/*
 * Centered dialog that shows a red-envelope amount and its minimum-spend text after payment, and
 * closes when its main layout is tapped. The constructor binds and fills the views before setting
 * the content, so both texts are in place before the dialog is shown.
 */
package com.valratia.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.CommonCallBack;

public class PaySuccessfulRedEnvelopeDialog extends Dialog {
    private LinearLayout mIvOpenRedenvelope;

    private CommonCallBack mCommonCallBack;
    private TextView mTvNum;
    private TextView mTvExplain;


    public void setCallBack(CommonCallBack commonCallBack) {
        mCommonCallBack = commonCallBack;

    }

    /**
     * mTvNumValue is shown as given, while mTvExplainValue is wrapped into the spend-threshold
     * sentence, so "50" reads 满50元可用.
     */
    public PaySuccessfulRedEnvelopeDialog(Context context, String mTvNumValue, String mTvExplainValue) {
        super(context, R.style.dialog_style);
        View view = View.inflate(context, R.layout.dialog_paysuccessful_redenvelope, null);
        initView(view);
        initData(mTvNumValue,mTvExplainValue);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
    }

    private void initView(View view) {
        mIvOpenRedenvelope = (LinearLayout) view.findViewById(R.id.lay_paysuccessful_redenvelope);
        mTvNum = (TextView) view.findViewById(R.id.tv_num);
        mTvExplain = (TextView) view.findViewById(R.id.tv_explain);
        // The whole red-envelope layout acts as the close control.
        mIvOpenRedenvelope.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initData(String mTvNumValue, String mTvExplainValue) {
        mTvNum.setText(mTvNumValue);
        mTvExplain.setText("满"+mTvExplainValue+"元可用");
    }
}
