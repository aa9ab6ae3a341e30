/*
 * Adds a title to the CommonDialog form; clicks go to the inherited onClick, which sends a value
 * and then closes.
 */
package com.valratia.dialog;

import android.content.Context;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;

/**
 * Title, message and one button, with a close mark (the layout's tv_cancel). The button sends 1,
 * the close mark 0.
 */
public class CommonAllCloseDialog extends CommonDialog {

    public CommonAllCloseDialog(Context context, String title, String content, String button) {
        super(context, R.layout.dialog_common_all_close);
        // Empty texts keep the layout's defaults.
        setTextIfAny((TextView) findViewById(R.id.tv_title), title);
        setTextIfAny(mTvContent, content);
        setTextIfAny(mTvConfirm, button);
    }
}
