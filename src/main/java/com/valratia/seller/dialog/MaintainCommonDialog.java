/*
 * A confirmation dialog with a title and two buttons whose texts come from the caller. The left
 * button only closes it, while the right one reports through the callback and then closes. Views
 * are found and wired in the private constructor, and the public constructor fills in the texts
 * after storing them.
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
import com.valratia.callback.ChooseCallback;

public class MaintainCommonDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private TextView mTvTitle;
    private TextView mTvLeft;
    private TextView mTvRight;

    private String mStrTitle;
    private String mStrLeft;
    private String mStrRight;

    /**
     * Must be set before the right button is tapped, as it is invoked there without a null check.
     * It always receives null, so only the fact of the call carries meaning.
     */
    public ChooseCallback mCallBack;

    public void setConfirmCallBack(ChooseCallback mCallBack) {
        this.mCallBack = mCallBack;
    }

    private MaintainCommonDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        View inflate = View.inflate(context, R.layout.dialog_maintain_common_layout, null);
        initView(inflate);
        initListener();
        super.setContentView(inflate);
    }

    public MaintainCommonDialog(@NonNull Context context, String titleStatus, String left, String right) {
        this(context, R.style.DialogStyleBottom);
        mContext = context;
        mStrTitle = titleStatus;
        mStrLeft = left;
        mStrRight = right;
        // initData needs the views bound by the private constructor, so it must come after the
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
        // The window is centred here whatever theme was passed in, and on the first show it is
        // made as wide as the display.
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
        switch (v.getId()) {
            // The left button makes no callback, so an unset callback is never reached on this
            // path.
            case R.id.tv_left:
                dismiss();
                break;
            case R.id.tv_right:
                // The callback runs before dismiss, so the caller acts while the dialog is still
                // showing.
                mCallBack.myXuanZeResult(null);
                dismiss();
                break;
        }
    }
}
