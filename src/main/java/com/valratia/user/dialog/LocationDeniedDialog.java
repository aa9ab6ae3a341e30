/*
 * Shows one of two messages chosen by the constructor flag and stores the matching result code, so
 * confirm later sends 1 or 2 and cancel sends 0. Results go through send to both listener forms,
 * so either or both may be set. After the callbacks the dialog always dismisses itself.
 */
package com.valratia.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.CommonCallBack;

/**
 * Explains that location is unavailable. When the system location switch is off (the flag), the
 * button leads to the location settings (1); otherwise to the app's permission settings (2).
 * Cancel sends 0, after which the caller goes on without a location fix.
 */
public class LocationDeniedDialog extends Dialog implements View.OnClickListener {

    /**
     * Second listener form, used by the login address picker. An abstract class rather than an
     * interface, so a lambda passed to setCallBack still means CommonCallBack.
     */
    public abstract static class CallBack {
        /**
         * Receives the same code as the CommonCallBack, after it.
         */
        public abstract void callBackResult(int result);
    }

    private TextView mTvContent;
    private TextView mTvCancel;
    private TextView mTvConfirm;
    /**
     * 1 when the system switch is off, 2 otherwise; it is fixed at construction.
     */
    private int mIntCode;
    private CommonCallBack mCommonCallBack;
    private CallBack mCallBack;

    public LocationDeniedDialog(Context context, boolean isSystemOff) {
        super(context, R.style.dialog_style);
        View view = View.inflate(context, R.layout.dialog_location_denied, null);
        mTvContent = (TextView) view.findViewById(R.id.tv_content);
        mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mTvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        // For example, isSystemOff true gives the system-settings text and code 1; false gives the
        // app-settings text and code 2.
        mIntCode = isSystemOff ? 1 : 2;
        mTvContent.setText(isSystemOff ? "定位服务未开启，请在系统设置中开启定位" : "定位权限已被禁止，请在应用设置中允许定位");
        mTvConfirm.setText(isSystemOff ? "前往开启" : "去设置");
        mTvCancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }

    /**
     * Because of the two overloads, setCallBack(null) is ambiguous and will not compile without a
     * cast.
     */
    public void setCallBack(CommonCallBack callBack) {
        mCommonCallBack = callBack;
    }

    /**
     * Setting one form does not clear the other; both are kept.
     */
    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window attributes are set in onCreate, when the window exists.
        getWindow().setGravity(Gravity.CENTER);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The display width becomes the dialog width, so it spans the screen.
        lp.width = d.getWidth();
        getWindow().setAttributes(lp);
    }

    /**
     * Calls the CommonCallBack first and then the CallBack; a null listener is skipped.
     */
    private void send(int result) {
        if (mCommonCallBack != null) {
            mCommonCallBack.callBack(result);
        }
        if (mCallBack != null) {
            mCallBack.callBackResult(result);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                send(0);
                break;
            case R.id.tv_confirm:
                // Sends the code fixed at construction, 1 or 2.
                send(mIntCode);
                break;
            default:
                break;
        }
        // dismiss runs after the listeners on every click.
        dismiss();
    }
}
