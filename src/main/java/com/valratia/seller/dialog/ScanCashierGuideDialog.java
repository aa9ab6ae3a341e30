/*
 * Shows a first-use guide for scan-to-cash in a centered, screen-wide dialog and darkens the
 * background behind it. Tapping the confirm text, or touching any part of the root view that no
 * child takes, dismisses the guide.
 */
package com.valratia.seller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.CommonCallBack;

/**
 * 点击扫码收银 出现-新手引导弹窗
 */

public class ScanCashierGuideDialog extends Dialog implements View.OnClickListener {
    private Context mContext;

    private TextView mTvConfirm;

    private CommonCallBack mCommonCallBack;

    public void setCallBack(CommonCallBack callBack) {
        mCommonCallBack = callBack;
    }

    private ScanCashierGuideDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.dialog_scan_cashier_guide, null);
        initView(view);

        // Requested before setContentView, because Android requires window features to be set
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Returning true consumes the touch, so the first touch on the root view closes the guide.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });
        super.setContentView(view);
    }

    public ScanCashierGuideDialog(Context context) {
        this(context, R.style.DialogStyleBottom);
        mContext = context;
        initData();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setGravity(Gravity.CENTER);

        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth();
        // The dim amount runs from 0 (no dimming) to 1 (fully dark) and takes effect only with
        // FLAG_DIM_BEHIND; 0.8 darkens the screen heavily.
        lp.dimAmount = 0.8f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);//背景变暗
        getWindow().setAttributes(lp);

    }

    private void initView(View view) {
        mTvConfirm = view.findViewById(R.id.tv_confirm);

        mTvConfirm.setOnClickListener(this);
    }

    private void initData() {

    }

    /**
     * Only the confirm text has this listener, so no id check is needed.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }
}
