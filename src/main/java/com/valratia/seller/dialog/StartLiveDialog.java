/*
 * Shows a screen-wide bottom sheet offering two live-stream actions. "Create live" reports 1 and
 * "create live notice" reports 2 to the caller's callback, each then dismissing. A touch elsewhere
 * on the sheet closes it without a callback.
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

import androidx.annotation.NonNull;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.CommonCallBack;

public class StartLiveDialog extends Dialog implements View.OnClickListener {
    private Context mContext;

    private CommonCallBack mCommonCallBack;  // 点击回调

    public void setCallBack(CommonCallBack mCommonCallBack) {
        this.mCommonCallBack = mCommonCallBack;
    }

    private StartLiveDialog(@NonNull Context context, int styleResId) {
        super(context, styleResId);
        // Only the two action views are wired to onClick. The no-title request precedes
        // setContentView, as the platform requires.
        View view = View.inflate(context, R.layout.dialog_start_live, null);
        view.findViewById(R.id.tv_create_live).setOnClickListener(this);
        view.findViewById(R.id.tv_create_live_notice).setOnClickListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Taps on the root that the two buttons did not consume close the sheet without notifying
        // the callback.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });
        //设置内容布局
        super.setContentView(view);
    }

    public StartLiveDialog(@NonNull Context context) {
        this(context, R.style.DialogStyleBottom);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The sheet is anchored to the bottom and spans the display's width in pixels.
        getWindow().setGravity(Gravity.BOTTOM);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = d.getWidth();             // 设置dialog宽度为屏幕的宽度
        getWindow().setAttributes(params);
    }

    /**
     * The callback must be set before either action is tapped, since it is called without a check.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_create_live:
                mCommonCallBack.callBack(1);
                dismiss();
                break;
            case R.id.tv_create_live_notice:
                mCommonCallBack.callBack(2);
                dismiss();
                break;
        }
    }
}
