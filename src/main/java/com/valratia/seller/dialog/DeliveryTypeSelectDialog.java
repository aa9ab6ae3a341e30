/*
 * Shows a bottom-anchored, full-width sheet with two delivery options and a cancel button. Tapping
 * an option passes its fixed mode string to the ChooseCallback and then dismisses the dialog;
 * cancel only dismisses. The callback must be set through setCallBack before an option is tapped,
 * since onClick calls it without a null check.
 */
package com.valratia.seller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.ChooseCallback;

public class DeliveryTypeSelectDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private TextView mTvType1;
    private TextView mTvType2;
    private TextView mTvCancel;
    private ChooseCallback mCallBack;

    /**
     * Only one callback is held; a later call replaces it.
     */
    public void setCallBack(ChooseCallback callBack) {
        this.mCallBack = callBack;
    }

    private DeliveryTypeSelectDialog(Context context, int theme) {
        super(context, theme);
        View mView = View.inflate(context, R.layout.dialog_delivery_type_select_layout, null);
        initView(mView);
        super.setContentView(mView);
    }

    public DeliveryTypeSelectDialog(Context context) {
        this(context, R.style.DialogStyleBottom);
        mContext = context;
    }

    private void initView(View view) {
        mTvType1 = (TextView) view.findViewById(R.id.tv_type_1);
        mTvType2 = (TextView) view.findViewById(R.id.tv_type_2);
        mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mTvType1.setOnClickListener(this);
        mTvType2.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_type_1:
                // The callback runs before dismiss, so the dialog is still showing while it runs.
                mCallBack.myXuanZeResult("TOSHOPPICUP");
                dismiss();
                break;
            case R.id.tv_type_2:
                mCallBack.myXuanZeResult("SENDTOHOME");
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置dialog显示的位置
        getWindow().setGravity(Gravity.BOTTOM);
        //获取dialog铺满屏幕宽
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        // Widening in onCreate, once the window exists, stretches the bottom sheet across the
        // whole screen width.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth();  //设置宽度
        getWindow().setAttributes(lp);
    }

}
