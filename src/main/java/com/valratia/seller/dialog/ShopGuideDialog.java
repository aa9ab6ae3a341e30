/*
 * Shows a centered guide dialog from seller_dialog_shop_guide, as wide as the screen and without a
 * title. Any touch that no child view consumes, and any click routed to onClick, closes it.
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

public class ShopGuideDialog extends Dialog implements View.OnClickListener {
    private Context mContext;

    private CommonCallBack mCommonCallBack;  // 点击回调

    public void setCallBack(CommonCallBack mCommonCallBack) {
        this.mCommonCallBack = mCommonCallBack;
    }

    /**
     * The layout is inflated and passed to initView before setContentView. The no-title request
     * also has to come before setContentView.
     */
    private ShopGuideDialog(@NonNull Context context, int styleResId) {
        super(context, styleResId);
        View view = View.inflate(context, R.layout.seller_dialog_shop_guide, null);
        initView(view);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches reaching the root view, meaning ones no child handled, dismiss the dialog and
        // are consumed.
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

    /**
     * mContext is set after the chained constructor returns, so initData runs with it available.
     */
    public ShopGuideDialog(@NonNull Context context) {
        this(context, R.style.DialogStyleCenter);
        this.mContext = context;
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Centered in the window, with the width overridden to the display's pixel width.
        getWindow().setGravity(Gravity.CENTER);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = d.getWidth();             // 设置dialog宽度为屏幕的宽度
        getWindow().setAttributes(params);
    }

    /**
     * Every view id that reaches this listener leads to dismissal.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                dismiss();
                break;
        }
    }

    private void initView(View view) {

    }

    /**
     * 处理数据
     */
    private void initData() {
    }

}
