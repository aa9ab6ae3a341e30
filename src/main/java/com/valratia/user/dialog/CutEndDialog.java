/*
 * Centered, full-width, title-less dialog with a single confirm view. The private constructor
 * builds the view and the public one picks the theme; the page sets a CommonCallBack and handles
 * code 1.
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
 * Tells that the bargain activity has ended; the button (1) leaves the page.
 */
public class CutEndDialog extends Dialog implements View.OnClickListener {
    private TextView mTvContent;
    private TextView mTvConfirm;
    private CommonCallBack mCallBack;

    private CutEndDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The view is inflated with a null parent and then installed as the whole content.
        View view = View.inflate(context, R.layout.dialog_cut_end, null);
        mTvContent = (TextView) view.findViewById(R.id.tv_content);
        mTvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        mTvConfirm.setOnClickListener(this);
        // requestWindowFeature must run before setContentView, or Android throws, so this order
        // has to stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }

    public CutEndDialog(Context context) {
        this(context, R.style.dialog_style);

    }

    public void setCallBack(CommonCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window exists only from onCreate on, so the size is adjusted here and not in the
        // constructor.
        getWindow().setGravity(Gravity.CENTER);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // lp.width becomes the full display width, so the dialog spans edge to edge.
        lp.width = d.getWidth();
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // A null callback is allowed; the click still closes the dialog.
                if (mCallBack != null) {
                    mCallBack.callBack(1);
                }
                break;
            default:
                break;
        }
        // dismiss runs on every click after the callback, so the callback runs while the dialog is
        // still showing.
        dismiss();
    }
}
