package com.valratia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.CommonCallBack;

/**
 * Message, optionally with a title, and two buttons: cancel sends 0, confirm 1. The button texts,
 * when given, are the confirm text then the cancel text.
 */
public class NewCommonDialog extends Dialog implements View.OnClickListener {
    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mTvCancel;
    private TextView mTvConfirm;
    private CommonCallBack mCallBack;

    private NewCommonDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.dialog_new_common, null);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTvContent = (TextView) view.findViewById(R.id.tv_content);
        mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mTvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        mTvCancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }

    public NewCommonDialog(Context context, String content) {
        this(context, R.style.dialog_style);
        setTextIfAny(mTvContent, content);
        mTvTitle.setVisibility(View.GONE);
    }

    public NewCommonDialog(Context context, String content, String confirm, String cancel) {
        this(context, R.style.dialog_style);
        setTextIfAny(mTvContent, content);
        setTextIfAny(mTvConfirm, confirm);
        setTextIfAny(mTvCancel, cancel);
        mTvTitle.setVisibility(View.GONE);
    }

    public NewCommonDialog(Context context, String title, String content, String confirm, String cancel) {
        this(context, R.style.dialog_style);
        setTextIfAny(mTvTitle, title);
        setTextIfAny(mTvContent, content);
        setTextIfAny(mTvConfirm, confirm);
        setTextIfAny(mTvCancel, cancel);
    }

    private static void setTextIfAny(TextView tv, String text) {
        if (!TextUtils.isEmpty(text)) {
            tv.setText(text);
        }
    }

    public void setCallBack(CommonCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = d.getWidth();
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                if (mCallBack != null) {
                    mCallBack.callBack(0);
                }
                break;
            case R.id.tv_confirm:
                if (mCallBack != null) {
                    mCallBack.callBack(1);
                }
                break;
            default:
                break;
        }
        dismiss();
    }
}
