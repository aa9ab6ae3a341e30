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
 * Title, message and one button, with a close mark. The button sends 1, the close mark 0.
 */
public class CommonAllCloseDialog extends Dialog implements View.OnClickListener {
    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mTvClose;
    private TextView mTvConfirm;
    private CommonCallBack mCallBack;

    private CommonAllCloseDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.dialog_common_all_close, null);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTvContent = (TextView) view.findViewById(R.id.tv_content);
        mTvClose = (TextView) view.findViewById(R.id.tv_close);
        mTvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        mTvClose.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }

    public CommonAllCloseDialog(Context context, String title, String content, String button) {
        this(context, R.style.dialog_style);
        setTextIfAny(mTvTitle, title);
        setTextIfAny(mTvContent, content);
        setTextIfAny(mTvConfirm, button);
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
            case R.id.tv_close:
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
