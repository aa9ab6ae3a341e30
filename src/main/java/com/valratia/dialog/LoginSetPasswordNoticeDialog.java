/*
 * Shows a centered, full-width notice when a password login can't go ahead, and offers either to
 * set a password or to log in by SMS code. The public constructor picks the message and, for an
 * unregistered number, hides the set-password button. onClick turns each button into a code for
 * the caller's CommonCallBack and then closes the dialog.
 */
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
 * Told when the account has no login password (or is not registered): "set password" sends 1,
 * "log in by SMS code" sends 2.
 */
public class LoginSetPasswordNoticeDialog extends Dialog implements View.OnClickListener {
    private TextView mTvContent;
    private TextView mTvConfirm;
    private TextView mTvCaptchaLogin;
    private TextView mTvCancel;
    private CommonCallBack mCallBack;

    /**
     * Inflates the layout and wires the three buttons before the content view is set, so the
     * public constructor can rely on these fields already being filled.
     */
    private LoginSetPasswordNoticeDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.dialog_login_set_password_notice, null);
        mTvContent = (TextView) view.findViewById(R.id.tv_content);
        mTvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        mTvCaptchaLogin = (TextView) view.findViewById(R.id.tv_captcha_login);
        mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mTvConfirm.setOnClickListener(this);
        mTvCaptchaLogin.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        // Has to come before setContentView, because Android refuses a window feature once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }

    public LoginSetPasswordNoticeDialog(Context context, boolean unregistered) {
        this(context, R.style.dialog_style);
        mTvContent.setText(unregistered ? "该手机号尚未注册，请使用短信验证码登录" : "您还未设置登录密码，请先设置密码或使用短信验证码登录");
        // An unregistered number has no password to set, so only SMS login and cancel remain.
        if (unregistered) {
            mTvConfirm.setVisibility(View.GONE);
        }
    }

    public void setCallBack(CommonCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        // Stretches the window to the display's full width instead of the width the style gives.
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = d.getWidth();
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // Without a callback, a tap only closes the dialog.
                if (mCallBack != null) {
                    mCallBack.callBack(1);
                }
                break;
            case R.id.tv_captcha_login:
                if (mCallBack != null) {
                    mCallBack.callBack(2);
                }
                break;
            case R.id.tv_cancel:
                if (mCallBack != null) {
                    mCallBack.callBack(0);
                }
                break;
            default:
                break;
        }
        // Runs after every branch, so each tap both reports and closes, and an unknown id just
        // closes.
        dismiss();
    }
}
