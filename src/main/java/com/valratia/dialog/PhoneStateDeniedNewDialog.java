/*
 * Explains a refused permission in a centered dialog that spans the display's width. The
 * constructor's forever flag chooses the message, the confirm label and the code that confirm will
 * send, and stores that code in mIntCode. onClick reports that code, or 0 for cancel, to the
 * CommonCallBack and then dismisses.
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
 * Explains a permission the app was refused. When it was refused for good, the button opens the app
 * settings (2); otherwise it asks again (1). Cancel sends 0.
 */
public class PhoneStateDeniedNewDialog extends Dialog implements View.OnClickListener {
    private TextView mTvContent;
    private TextView mTvCancel;
    private TextView mTvConfirm;
    private CommonCallBack mCallBack;
    /**
     * Code that confirm sends: 1 to ask again, 2 to open the settings. Only the public constructor
     * sets it, and it defaults to 1.
     */
    private int mIntCode = 1;

    private PhoneStateDeniedNewDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.dialog_phone_state_denied_new, null);
        mTvContent = (TextView) view.findViewById(R.id.tv_content);
        mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mTvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        mTvCancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }

    public PhoneStateDeniedNewDialog(Context context, boolean forever) {
        this(context, R.style.dialog_style);
        // forever true gives 2 and false gives 1. Cancel always sends 0, so the caller can tell
        // all three answers apart.
        mIntCode = forever ? 2 : 1;
        mTvContent.setText(forever ? "权限已被禁止，请在设置中开启" : "需要该权限才能继续，请允许");
        mTvConfirm.setText(forever ? "去设置" : "重新授权");
    }

    public void setCallBack(CommonCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        // Widens the window to the display's width, the same way LoginSetPasswordNoticeDialog
        // does.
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
                    // Sends the code chosen at construction, not a fixed value.
                    mCallBack.callBack(mIntCode);
                }
                break;
            default:
                break;
        }
        // Every tap closes the dialog, whether or not a callback was set.
        dismiss();
    }
}
