/*
 * Asks for a goods-return reason through a radio group in a bottom-anchored, screen-wide dialog.
 * Each checked radio button maps to a fixed reason text held in mStrReason. Confirm passes that
 * text to the ChooseCallback and dismisses, or shows a toast if nothing has been checked yet. The
 * close icon dismisses without calling back.
 */
package com.valratia.seller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.util.UIUtil;

/**
 * 选择退货原因弹窗
 */

public class RefundGoodsReasonDialog extends Dialog implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private ImageView mIvClose;
    private RadioGroup mRgReason;
    private TextView mTvConfirm;

    private Context mContext;

    /**
     * Null until a radio button is checked; after that it holds the text of the last checked
     * button.
     */
    private String mStrReason;
    private ChooseCallback mCallBack;

    public void setCallBack(ChooseCallback callBack) {
        mCallBack = callBack;
    }

    private RefundGoodsReasonDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.dialog_refund_goods_reason_layout, null);
        initView(view);
        // Listeners are wired in the private constructor, so the public constructor gets them
        // before the dialog is shown.
        initListener();

        super.setContentView(view);
    }

    public RefundGoodsReasonDialog(Context context) {
        this(context, R.style.DialogStyleBottom);
        // Set after the private constructor; only the toast on confirm uses it.
        mContext = context;

    }

    private void initView(View view) {
        mIvClose = view.findViewById(R.id.iv_close);
        mRgReason = view.findViewById(R.id.rg_refund_reason);
        mTvConfirm = view.findViewById(R.id.tv_confirm);

    }

    private void initListener() {
        mIvClose.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        mRgReason.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setGravity(Gravity.BOTTOM);

        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth();
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_confirm:
                // Confirm with no reason chosen keeps the dialog open and sends nothing.
                if (TextUtils.isEmpty(mStrReason)) {
                    UIUtil.showToast(mContext, "请选择退货原因");
                } else {
                    mCallBack.myXuanZeResult(mStrReason);
                    dismiss();
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A checked id outside these four cases leaves the previous reason unchanged.
        switch (checkedId) {

            case R.id.rb_reason_one:
                mStrReason = "客户不想要了";
                break;
            case R.id.rb_reason_two:
                mStrReason = "买错/多买";
                break;
            case R.id.rb_reason_three:
                mStrReason = "质量问题";
                break;
            case R.id.rb_reason_four:
                mStrReason = "其他";
                break;
        }
    }
}
