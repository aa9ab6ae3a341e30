/*
 * Offers three map buttons and a cancel button in a bottom sheet. Each map button reports its
 * fixed number through the callback, and every tap, cancel included, then dismisses. The public
 * constructor applies the dialog_style theme through the private one, which inflates the layout
 * and routes all four buttons to this class's onClick. onCreate pins the window to the bottom edge
 * at full display width.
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
 * Bottom choice of a map app for the route: Baidu (1), Amap (2) or Tencent (3).
 */
public class SelectMapDialog extends Dialog implements View.OnClickListener {
    private TextView mTvBaidu;
    private TextView mTvGaode;
    private TextView mTvTencent;
    private TextView mTvCancel;
    private CommonCallBack mCallBack;

    /**
     * Private, so callers can only build the dialog through the constructor that fixes the theme
     * to dialog_style.
     */
    private SelectMapDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.dialog_select_map, null);
        mTvBaidu = (TextView) view.findViewById(R.id.tv_baidu);
        mTvGaode = (TextView) view.findViewById(R.id.tv_gaode);
        mTvTencent = (TextView) view.findViewById(R.id.tv_tencent);
        mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mTvBaidu.setOnClickListener(this);
        mTvGaode.setOnClickListener(this);
        mTvTencent.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }

    public SelectMapDialog(Context context) {
        this(context, R.style.dialog_style);

    }

    public void setCallBack(CommonCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = d.getWidth();
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // The callback runs only if it was set before the tap. Without one, a map button just
        // closes the dialog.
        switch (v.getId()) {
            case R.id.tv_baidu:
                if (mCallBack != null) {
                    mCallBack.callBack(1);
                }
                break;
            case R.id.tv_gaode:
                if (mCallBack != null) {
                    mCallBack.callBack(2);
                }
                break;
            case R.id.tv_tencent:
                if (mCallBack != null) {
                    mCallBack.callBack(3);
                }
                break;
            case R.id.tv_cancel:
                break;
            default:
                break;
        }
        // Placed after the switch, so every handled view, including cancel, closes the dialog
        // after any callback.
        dismiss();
    }
}
