/*
 * Collects a free-text remark to push to the cash register and shows a running character count
 * against 50, which turns red once the text reaches 50 characters. Confirm trims the text. If
 * anything remains, it passes the text to the ChooseCallback and dismisses; otherwise it shows a
 * toast and keeps the dialog open.
 */
package com.valratia.seller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.util.UIUtil;

/**
 * 推送收银机-推送内容备注editText
 */

public class PushCashRegisterRemarkDialog extends Dialog implements TextWatcher,View.OnClickListener {
    private Context mContext;

    private EditText mEtRemark;
    private TextView mTvNum;
    private TextView mTvConfirm;


    private ChooseCallback mCallBack;

    public void setCallBack(ChooseCallback callBack) {
        mCallBack = callBack;
    }

    private PushCashRegisterRemarkDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.dialog_push_cash_register_remark_layout, null);
        initView(view);

        super.setContentView(view);
    }

    public PushCashRegisterRemarkDialog(Context context) {
        this(context, R.style.DialogStyleBottom);
        // Set after the private constructor; only the toast on confirm uses it.
        mContext = context;
    }

    private void initView(View view) {
        mEtRemark = view.findViewById(R.id.et_remark);
        mTvNum = view.findViewById(R.id.tv_num);
        mTvConfirm = view.findViewById(R.id.tv_confirm);

        mEtRemark.addTextChangedListener(this);

        mTvConfirm.setOnClickListener(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Centered and stretched to the full display width in pixels.
        getWindow().setGravity(Gravity.CENTER);

        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth();
        getWindow().setAttributes(lp);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example: 12 characters show "12/50" in gray, and exactly 50 show "50/50" in red. The
        // counter only reports the length and does not cut the text.
        if (s.length()==0){
            mTvNum.setText("0/50");
            mTvNum.setTextColor(Color.parseColor("#FF999999"));
        }else {
            mTvNum.setText(s.length() + "/50");
            mTvNum.setTextColor(s.length()<50?Color.parseColor("#FF999999"):Color.parseColor("#FFFF1C1C"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // Text of only whitespace trims to empty and gets the toast; the trimmed text, not
                // the raw input, is what goes to the callback.
                if (!TextUtils.isEmpty(mEtRemark.getText().toString().trim())) {
                    mCallBack.myXuanZeResult(mEtRemark.getText().toString().trim());
                    dismiss();
                } else {
                    UIUtil.showToast(mContext,"请输入备注内容");
                }

                break;
        }
    }
}
