/*
 * Lets the user pick a payment method from a wheel in a bottom-anchored, screen-wide dialog. The
 * constructor fills the wheel and preselects the entry whose value equals the given pay type. It
 * then starts listening for scrolls, which keep mPayTypeBean on the current entry. Confirm passes
 * mPayTypeBean to the ChooseCallback, and both confirm and cancel then dismiss, unless
 * CommonMethod.isClickable rejects the tap.
 */
package com.valratia.seller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.ChooseCallback;
import com.valratia.user.bean.PayTypeBean;
import com.valratia.utils.CommonMethod;
import com.valratia.view.wheelpicker.PayTypePicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择充值方式弹窗
 */

public class RechargeTypeDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private PayTypeBean mPayTypeBean;
    private ChooseCallback mChooseCallback;
    private String mStrPayType; // 选中的支付方式
    /**
     * Replaced by the list given to the public constructor; the wheel shows that list in order.
     */
    List<PayTypeBean> mListPayTypeBean = new ArrayList<>();

    public void setCallBack(ChooseCallback chooseCallback) {
        mChooseCallback = chooseCallback;
    }

    private PayTypePicker mRechargeWheelPicker;

    private RechargeTypeDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.dialog_choose_recharge, null);
        initView(view);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.setContentView(view);
    }

    public RechargeTypeDialog(Context context, String strPayType, List<PayTypeBean> listPayTypeBean) {
        this(context, R.style.DialogStyleBottom);
        mContext = context;
        mStrPayType = strPayType;

        // Both fields are set before initData reads them, and initData runs before initListener.
        mListPayTypeBean = listPayTypeBean;

        initData();
        initListener();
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

    private void initView(View view) {
        mRechargeWheelPicker = view.findViewById(R.id.dialog_spec_wheel_picker);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    private void initData() {
        mRechargeWheelPicker.setData(mListPayTypeBean);
        // The loop does not stop at a match, so if several entries share the value, the last one
        // is selected. Example: values "A", "B", "B" with pay type "B" select position 2. With no
        // match, or an empty pay type, nothing is preselected and mPayTypeBean stays null until
        // the wheel reports a pick.
        for (int x = 0; x < mListPayTypeBean.size(); x++) {
            if (!TextUtils.isEmpty(mStrPayType) && mStrPayType.equals(mListPayTypeBean.get(x).getValue())) {
                mRechargeWheelPicker.setSelectedItemPosition(x);
                mPayTypeBean = mListPayTypeBean.get(x);
            }
        }
    }

    /**
     * This listener is registered after initData, so the preselection above does not pass through
     * here. mPayTypeBean holds the preselected item until this listener reports another.
     */
    private void initListener() {
        mRechargeWheelPicker.setOnItemSelectedListener(new PayTypePicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(PayTypePicker picker, Object item, int position) {
                mPayTypeBean = (PayTypeBean) item;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A rejected tap returns before dismiss, so the dialog stays open.
        if (!CommonMethod.isClickable()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_confirm:
                // Passes null when nothing was preselected and the wheel never reported a pick.
                mChooseCallback.myXuanZeResult(mPayTypeBean);
                break;
            case R.id.tv_cancel:
                break;
        }
        dismiss();
    }
}
