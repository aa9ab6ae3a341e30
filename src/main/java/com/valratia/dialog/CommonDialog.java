/*
 * Base of the centred message dialogs. The protected constructor inflates a layout and wires
 * tv_cancel, if present, and tv_confirm to one onClick that sends 0 or 1 and always dismisses. The
 * public constructors use dialog_common. Subclasses pass their own layout and fill their extra
 * views after super returns.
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
 * Message with cancel (0) and confirm (1). Given a button text, only that one button shows, and it
 * sends 1.
 */
public class CommonDialog extends Dialog implements View.OnClickListener {
    protected TextView mTvContent;
    protected TextView mTvCancel;
    protected TextView mTvConfirm;
    protected CommonCallBack mCallBack;

    /**
     * For the dialogs of this form with a layout of their own (NewCommonDialog, LoginCheckDialog,
     * user.dialog.CommonDialog, CommonAllCloseDialog, and the confirm-only CommonFixedDialog,
     * BaseDialog and NewBaseDialog); the layout holds tv_content and tv_confirm, and tv_cancel
     * unless it is confirm-only.
     */
    protected CommonDialog(Context context, int layoutResId) {
        super(context, R.style.dialog_style);
        View view = View.inflate(context, layoutResId, null);
        mTvContent = (TextView) view.findViewById(R.id.tv_content);
        // May be null in confirm-only layouts, hence the check below; tv_confirm has no such
        // check, so every layout must contain it.
        mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mTvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        if (mTvCancel != null) {
            mTvCancel.setOnClickListener(this);
        }
        mTvConfirm.setOnClickListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }

    public CommonDialog(Context context, String content) {
        this(context, R.layout.dialog_common);
        setTextIfAny(mTvContent, content);
    }

    public CommonDialog(Context context, String content, String button) {
        this(context, R.layout.dialog_common);
        setTextIfAny(mTvContent, content);
        setTextIfAny(mTvConfirm, button);
        // Hidden rather than removed; the remaining confirm still sends 1.
        mTvCancel.setVisibility(View.GONE);
    }

    /**
     * Null or empty text leaves the view unchanged, so the layout's default shows; tv itself must
     * not be null.
     */
    protected static void setTextIfAny(TextView tv, String text) {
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
        // Runs after the callback on every click, whichever branch was taken.
        dismiss();
    }
}
