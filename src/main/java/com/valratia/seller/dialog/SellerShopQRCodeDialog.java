/*
 * Shows a screen-wide bottom sheet with three text actions. "Change style" reports 0 and "save
 * picture" reports 1 to the caller's callback, each then dismissing. Cancel only dismisses.
 */
package com.valratia.seller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.CommonCallBack;

public class SellerShopQRCodeDialog extends Dialog implements View.OnClickListener {
    private Context mContext;

    private CommonCallBack mCommonCallBack;  // 点击回调

    public void setCallBack(CommonCallBack mCommonCallBack) {
        this.mCommonCallBack = mCommonCallBack;
    }

    /**
     * This constructor gives the dialog no content view. The public constructor chains to the
     * style-based one instead.
     */
    private SellerShopQRCodeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Wires all three buttons to this dialog's onClick. The no-title request precedes
     * setContentView, as the platform requires.
     */
    private SellerShopQRCodeDialog(Context context, int styleResId) {
        super(context, styleResId);
        View view = View.inflate(context, R.layout.seller_dialog_choose_code, null);
        view.findViewById(R.id.tv_change_style).setOnClickListener(this);
        view.findViewById(R.id.tv_save_picture).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置内容布局
        super.setContentView(view);
    }

    public SellerShopQRCodeDialog(@NonNull Context context) {
        this(context, R.style.DialogStyleBottom);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The sheet is anchored to the bottom and its width is set to the display's pixel width,
        // overriding the style's default width.
        getWindow().setGravity(Gravity.BOTTOM);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = d.getWidth();             // 设置dialog宽度为屏幕的宽度
        getWindow().setAttributes(params);
    }

    /**
     * setCallBack must have been called before a tap on the first two actions, since the callback
     * is invoked without a check.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_change_style:
                mCommonCallBack.callBack(0);
                dismiss();
                break;
            case R.id.tv_save_picture:
                mCommonCallBack.callBack(1);
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

}
