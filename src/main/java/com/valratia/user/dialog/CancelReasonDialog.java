/*
 * Overrides only two hooks; showing, tapping and dismissing all come from the parent class.
 */
package com.valratia.user.dialog;

import android.content.Context;

import com.dingapp.andriod.z20.R;

/**
 * Bottom list of reasons for cancelling an order; the tapped reason goes to the callback as a
 * String. RefundReasonDialog with the cancel reasons and layout.
 */
public class CancelReasonDialog extends RefundReasonDialog {

    public CancelReasonDialog(Context context, String strCancelReason) {
        // strCancelReason is passed to RefundReasonDialog unchanged.
        super(context, strCancelReason);
    }

    @Override
    protected String[] reasons() {
        // The order of this array is the order shown. The callback receives the chosen string
        // itself, so editing a text changes what callers receive.
        return new String[]{"我不想买了", "信息填写错误，重新拍", "卖家缺货", "其他原因"};
    }

    @Override
    protected int layoutId() {
        return R.layout.dialog_cancel_reason;
    }
}
