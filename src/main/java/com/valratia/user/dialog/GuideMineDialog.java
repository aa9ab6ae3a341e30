/*
 * Centered, full-width dialog with two choices. Skip sends 0 and login sends 1 to an optional
 * CommonCallBack, and either click closes the dialog. The calling page decides what each code
 * does.
 */
package com.valratia.user.dialog;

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
 * Guide on the member center. "Log in" (1) opens the login page; "skip" (0) closes.
 */
public class GuideMineDialog extends Dialog implements View.OnClickListener {
    private TextView mTvSkip;
    private TextView mTvLogin;
    private CommonCallBack mCallBack;

    private GuideMineDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Inflated with a null parent and installed as the whole content below.
        View view = View.inflate(context, R.layout.dialog_guide_mine, null);
        mTvSkip = (TextView) view.findViewById(R.id.tv_skip);
        mTvLogin = (TextView) view.findViewById(R.id.tv_login);
        // One listener serves both views; onClick tells them apart by view id.
        mTvSkip.setOnClickListener(this);
        mTvLogin.setOnClickListener(this);
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }

    public GuideMineDialog(Context context) {
        this(context, R.style.dialog_style);

    }

    public void setCallBack(CommonCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window changes wait until onCreate, when the window exists.
        getWindow().setGravity(Gravity.CENTER);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Setting the width to the display width makes the dialog fill the screen horizontally.
        lp.width = d.getWidth();
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_skip:
                // Each branch skips a null callback, and the dialog closes either way.
                if (mCallBack != null) {
                    mCallBack.callBack(0);
                }
                break;
            case R.id.tv_login:
                if (mCallBack != null) {
                    mCallBack.callBack(1);
                }
                break;
            default:
                break;
        }
        // dismiss runs after the code is sent, whichever view was tapped.
        dismiss();
    }
}
