/*
 * Uses the same two-button layout as MaintainCommonDialog but reports both choices. The left
 * button sends 0 and the right button sends 1 through the callback, and each then dismisses. Views
 * are bound in the private constructor before the public constructor sets the title and button
 * texts.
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

import androidx.annotation.NonNull;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.CommonCallBack;

public class MaintainCommonTwoDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private TextView mTvTitle;
    private TextView mTvLeft;
    private TextView mTvRight;

    private String mStrTitle;
    private String mStrLeft;
    private String mStrRight;

    /**
     * Must be set before either button is tapped, because both click paths call it without a null
     * check.
     */
    public CommonCallBack mCallBack;

    public void setConfirmCallBack(CommonCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    private MaintainCommonTwoDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        View inflate = View.inflate(context, R.layout.dialog_maintain_common_layout, null);
        initView(inflate);
        initListener();
        super.setContentView(inflate);
    }

    public MaintainCommonTwoDialog(@NonNull Context context, String titleStatus, String left, String right) {
        this(context, R.style.DialogStyleBottom);
        mContext = context;
        mStrTitle = titleStatus;
        mStrLeft = left;
        mStrRight = right;
        // initData relies on the views found by the private constructor, so it has to follow the
        // this(...) call.
        initData();
    }

    private void initView(View view) {
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvLeft = view.findViewById(R.id.tv_left);
        mTvRight = view.findViewById(R.id.tv_right);
    }

    private void initListener() {
        mTvLeft.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
    }

    private void initData() {
        mTvTitle.setText(mStrTitle);
        mTvLeft.setText(mStrLeft);
        mTvRight.setText(mStrRight);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is centred regardless of the theme passed in, and its width becomes the
        // display width on the first show.
        this.getWindow().setGravity(Gravity.CENTER);
        // 获取屏幕的宽
        Display d = this.getWindow().getWindowManager().getDefaultDisplay();
        // 获取窗口对象
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = d.getWidth();
        this.getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        // In both branches the callback runs before dismiss, so the dialog is still showing while
        // the caller handles the choice. Any other view id does nothing.
        switch (v.getId()) {
            case R.id.tv_left:
                mCallBack.callBack(0);
                dismiss();
                break;
            case R.id.tv_right:
                mCallBack.callBack(1);
                dismiss();
                break;
        }
    }
}
