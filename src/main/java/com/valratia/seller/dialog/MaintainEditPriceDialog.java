/*
 * A centred dialog that reads a unit price for a part from a text field and hands it to the
 * callback as a double when confirm is tapped. Confirm is the only wired click, and the dialog
 * stays open until the input parses.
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
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.util.UIUtil;

public class MaintainEditPriceDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private EditText mEtPrice;
    private TextView mTvConfirm;

    /**
     * Must be set before a valid price is confirmed, since it is called without a null check.
     */
    private ChooseCallback mCallBack;

    public void setmCallBack(ChooseCallback mCallBack) {
        this.mCallBack = mCallBack;
    }

    private MaintainEditPriceDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        View inflate = View.inflate(context, R.layout.dialog_maintain_edit_price_layout, null);
        initView(inflate);
        initListener();
        super.setContentView(inflate);
    }

    public MaintainEditPriceDialog(@NonNull Context context) {
        this(context, R.style.DialogStyleBottom);
        mContext = context;
    }

    private void initView(View view) {
        mEtPrice = view.findViewById(R.id.et_price);
        mTvConfirm = view.findViewById(R.id.tv_confirm);
    }

    private void initListener() {
        mTvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // Input is trimmed before the check, so text made only of spaces counts as empty
                // and shows the prompt.
                if (TextUtils.isEmpty(mEtPrice.getText().toString().trim())) {
                    UIUtil.showToast(getContext(), "请输入配件单价");
                    return;
                }
                double price;
                // Parses the same trimmed text: " 12.5 " gives 12.5. Text such as "abc" throws and
                // shows the same prompt as empty input, leaving the dialog open.
                try {
                    price = Double.parseDouble(mEtPrice.getText().toString().trim());
                } catch (NumberFormatException e) {
                    UIUtil.showToast(getContext(), "请输入配件单价");
                    return;
                }
                // Reached only with a parsed number, and the dialog closes after the caller
                // receives it.
                mCallBack.myXuanZeResult(price);
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Centred and made as wide as the display on the first show.
        this.getWindow().setGravity(Gravity.CENTER);
        // 获取屏幕的宽
        Display d = this.getWindow().getWindowManager().getDefaultDisplay();
        // 获取窗口对象
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = d.getWidth();
        this.getWindow().setAttributes(params);
    }
}
