/*
 * One-button variant of CommonDialog with its own layout and a title.
 */
package com.valratia.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;

/**
 * Title, message and one button. The button sends 0 to the callback and closes the dialog.
 */
public class BaseDialog extends CommonDialog {

    public BaseDialog(Context context, String title, String content, String button) {
        super(context, R.layout.dialog_base);
        setTextIfAny((TextView) findViewById(R.id.tv_title), title);
        setTextIfAny(mTvContent, content);
        setTextIfAny(mTvConfirm, button);
    }

    /**
     * Replaces the parent's 0/1 split: every click that reaches here sends 0, then closes.
     */
    @Override
    public void onClick(View v) {
        if (mCallBack != null) {
            mCallBack.callBack(0);
        }
        dismiss();
    }
}
