/*
 * A bottom action sheet offering edit, delete and cancel. Edit reports 1 and delete reports 2
 * through the callback before closing, while cancel closes without reporting. The layout is
 * inflated and its three buttons are wired in the private constructor, which the public
 * constructor delegates to.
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

public class MaintainEditAndDeleteDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    private TextView mTvEdit;
    private TextView mTvDelete;
    private TextView mTvCancel;

    /**
     * Needed only for edit and delete, and both of them call it without a null check.
     */
    private CommonCallBack mCallBack;

    public void setmCallBack(CommonCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    private MaintainEditAndDeleteDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        View inflate = View.inflate(context, R.layout.dialog_maintain_edit_and_delete_layout, null);
        initView(inflate);
        initListener();
        super.setContentView(inflate);
    }

    public MaintainEditAndDeleteDialog(@NonNull Context context) {
        this(context, R.style.DialogStyleBottom);
        mContext = context;
    }

    private void initView(View view) {
        mTvEdit = view.findViewById(R.id.tv_edit);
        mTvDelete = view.findViewById(R.id.tv_delete);
        mTvCancel = view.findViewById(R.id.tv_cancel);
    }

    private void initListener() {
        mTvEdit.setOnClickListener(this);
        mTvDelete.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // In each reporting branch the callback runs before dismiss, so the caller handles the
        // choice while the sheet is still up.
        switch (v.getId()) {
            case R.id.tv_edit:
                mCallBack.callBack(1);
                dismiss();
                break;
            case R.id.tv_delete:
                mCallBack.callBack(2);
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
        // On the first show the sheet is pinned to the bottom and stretched to the display width.
        this.getWindow().setGravity(Gravity.BOTTOM);
        // 获取屏幕的宽
        Display d = this.getWindow().getWindowManager().getDefaultDisplay();
        // 获取窗口对象
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = d.getWidth();
        this.getWindow().setAttributes(params);
    }
}
