/*
 * Collects an optional delivery fee in a bottom-anchored, screen-wide dialog. A TextWatcher on the
 * input keeps deliveryType and deliveryFee in step with the text. Any text sets type 1 and records
 * the trimmed value, while empty text sets type 0. Confirm rejects fees above 1000 with a toast;
 * otherwise it passes the type and fee to the listener and closes. The close icon only dismisses.
 */
package com.valratia.seller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.core.util.UIUtil;

public class MobileCashDeliveryDialog extends Dialog implements View.OnClickListener, TextWatcher {

    private Context mContext;
    /**
     * Written only in afterTextChanged, from whether the input is non-empty.
     */
    private int deliveryType = 0;//0:无配送费，1：指定配送费

    /**
     * Holds the last non-empty trimmed input; clearing the field leaves it unchanged while
     * deliveryType drops to 0.
     */
    private String deliveryFee;//配送费
    private ImageView mIvClose;
    private EditText mEtDelivery;
    private TextView mTvConfirm;

    private onDeliveryListener mListener;

    private MobileCashDeliveryDialog(Context context, int themeResId) {
        super(context, themeResId);
        View contentView = View.inflate(context, R.layout.dialog_mobile_cash_delivery_layout, null);
        initView(contentView);
        initListener();
        super.setContentView(contentView);
    }

    /**
     * Chains to the private constructor, which inflates the layout and registers the listeners
     * before setting the content view.
     */
    public MobileCashDeliveryDialog(Context context) {
        this(context, R.style.DialogStyleBottom);
        this.mContext = context;
    }

    private void initView(View v) {
        mIvClose = (ImageView) v.findViewById(R.id.iv_close);
        mEtDelivery = (EditText) v.findViewById(R.id.et_delivery);
        mTvConfirm = (TextView) v.findViewById(R.id.tv_confirm);
    }

    private void initListener() {
        mIvClose.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        mEtDelivery.addTextChangedListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM); //此处可以设置dialog显示的位置
        Display d = getWindow().getWindowManager().getDefaultDisplay(); //获取屏幕宽、高用
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = d.getWidth(); //宽度设置为屏幕宽度
        getWindow().setAttributes(p);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close://关闭
                dismiss();
                break;
            case R.id.tv_confirm://确定
                // Only type 1 is range-checked, and only against the upper bound: "1500" shows the
                // toast and keeps the dialog open, while "800" passes.
                if (deliveryType == 1 && Integer.parseInt(deliveryFee) > 1000) {
                    UIUtil.showToast(mContext, "请输入1-1000的整数");
                    return;
                }
                // With type 0, the fee is null if nothing was ever typed, or the last value
                // entered before the field was cleared.
                mListener.onDelivery(deliveryType, deliveryFee);
                dismiss();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        deliveryType = s.length() > 0 ? 1 : 0;
        // Text size is 30 while a value is present and 14 when the field is empty.
        mEtDelivery.setTextSize(s.length() > 0 ? 30 : 14);
        if (s.length() > 0) {
            deliveryFee = s.toString().trim();
        }
    }

    /**
     * Receives type 0 for no fee or 1 for a specified fee, together with the fee string, when
     * confirm passes.
     */
    public interface onDeliveryListener {
        public void onDelivery(int type, String deliverFee);
    }

    /**
     * Confirm calls this listener, so it must be set before the user can tap confirm.
     */
    public void setSetDeliveryClick(onDeliveryListener listener) {
        this.mListener = listener;
    }
}
