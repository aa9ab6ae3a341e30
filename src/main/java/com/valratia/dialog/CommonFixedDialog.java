/*
 * Confirm-only CommonDialog on its own layout; the inherited onClick sends 1 and closes.
 */
package com.valratia.dialog;

import android.content.Context;

import com.dingapp.andriod.z20.R;

/**
 * Message with one button, which sends 1. Callers make it not cancelable where the user must
 * acknowledge it.
 */
public class CommonFixedDialog extends CommonDialog {

    public CommonFixedDialog(Context context, String content) {
        super(context, R.layout.dialog_common_fixed);
        setTextIfAny(mTvContent, content);
    }

    public CommonFixedDialog(Context context, String content, String button) {
        // Fills the message first, then replaces the button text when one is given.
        this(context, content);
        setTextIfAny(mTvConfirm, button);
    }
}
