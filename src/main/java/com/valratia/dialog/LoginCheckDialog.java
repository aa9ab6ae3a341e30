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
 * Asks to confirm a sign-in from a device the account has not used before. Confirm sends 1,
 * cancel 0.
 */
public class LoginCheckDialog extends Dialog implements View.OnClickListener {
    private TextView mTvContent;
    private TextView mTvCancel;
    private TextView mTvConfirm;
    private CommonCallBack mCallBack;

    private LoginCheckDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.dialog_login_check, null);
        mTvContent = (TextView) view.findViewById(R.id.tv_content);
        mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mTvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        mTvCancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }

    public LoginCheckDialog(Context context, String phone) {
        this(context, R.style.dialog_style);
        if (!TextUtils.isEmpty(phone)) {
            mTvContent.setText("账号" + phone + "正在新设备上登录，是否继续？");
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
