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
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.CommonCallBack;

/**
 * Title, message and a button sending 1. The long form can add a second button sending 2 (btnCount
 * 2) and colour the message from start to end.
 */
public class NewBaseDialog extends Dialog implements View.OnClickListener {
    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mTvConfirm;
    private TextView mTvSecond;
    private CommonCallBack mCallBack;

    private NewBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.dialog_new_base, null);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTvContent = (TextView) view.findViewById(R.id.tv_content);
        mTvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        mTvSecond = (TextView) view.findViewById(R.id.tv_second);
        mTvConfirm.setOnClickListener(this);
        mTvSecond.setOnClickListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }

    public NewBaseDialog(Context context, String title, String content, String button) {
        this(context, R.style.dialog_style);
        setTextIfAny(mTvTitle, title);
        setTextIfAny(mTvContent, content);
        setTextIfAny(mTvConfirm, button);
        mTvSecond.setVisibility(View.GONE);
    }

    public NewBaseDialog(Context context, String title, String content, String button, int btnCount, boolean isColor, String colorStr,
            int end, int start) {
        this(context, R.style.dialog_style);
        setTextIfAny(mTvTitle, title);
        setTextIfAny(mTvConfirm, button);
        mTvSecond.setVisibility(btnCount == 2 ? View.VISIBLE : View.GONE);
        if (isColor && !TextUtils.isEmpty(content) && !TextUtils.isEmpty(colorStr)
                && start >= 0 && start <= end && end <= content.length()) {
            SpannableString span = new SpannableString(content);
            span.setSpan(new ForegroundColorSpan(Color.parseColor(colorStr)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvContent.setText(span);
        } else {
            setTextIfAny(mTvContent, content);
        }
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
            case R.id.tv_confirm:
                if (mCallBack != null) {
                    mCallBack.callBack(1);
                }
                break;
            case R.id.tv_second:
                if (mCallBack != null) {
                    mCallBack.callBack(2);
                }
                break;
            default:
                break;
        }
        dismiss();
    }
}
