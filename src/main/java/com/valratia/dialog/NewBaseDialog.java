/*
 * Builds a title-and-message dialog on CommonDialog, with an extra second button that sends 2. The
 * private constructor finds the title and second-button views and points the second button at this
 * class's onClick, which hands every other tap to CommonDialog. The short constructor hides the
 * second button. The long one shows it only for btnCount 2 and can colour part of the message.
 */
package com.valratia.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;

/**
 * Title, message and a button sending 1. The long form can add a second button sending 2 (btnCount
 * 2) and colour the message from start to end.
 */
public class NewBaseDialog extends CommonDialog {
    private TextView mTvTitle;
    private TextView mTvSecond;

    private NewBaseDialog(Context context) {
        super(context, R.layout.dialog_new_base);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvSecond = (TextView) findViewById(R.id.tv_second);
        // The listener is this dialog, so taps on the second button land in the override below.
        mTvSecond.setOnClickListener(this);
    }

    public NewBaseDialog(Context context, String title, String content, String button) {
        this(context);
        setTextIfAny(mTvTitle, title);
        setTextIfAny(mTvContent, content);
        setTextIfAny(mTvConfirm, button);
        mTvSecond.setVisibility(View.GONE);
    }

    public NewBaseDialog(Context context, String title, String content, String button, int btnCount, boolean isColor, String colorStr,
            int end, int start) {
        this(context);
        setTextIfAny(mTvTitle, title);
        setTextIfAny(mTvConfirm, button);
        mTvSecond.setVisibility(btnCount == 2 ? View.VISIBLE : View.GONE);
        // The span is applied only when the range fits the message: start 2 and end 5 on a
        // 10-character text colour characters 2 to 4. Any failed check, such as end 12 on that
        // text, falls back to plain text instead of reaching setSpan.
        if (isColor && !TextUtils.isEmpty(content) && !TextUtils.isEmpty(colorStr)
                && start >= 0 && start <= end && end <= content.length()) {
            SpannableString span = new SpannableString(content);
            span.setSpan(new ForegroundColorSpan(Color.parseColor(colorStr)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvContent.setText(span);
        } else {
            setTextIfAny(mTvContent, content);
        }
    }

    @Override
    public void onClick(View v) {
        // Every other id, confirm included, goes to CommonDialog's handling unchanged.
        if (v.getId() != R.id.tv_second) {
            super.onClick(v);
            return;
        }
        if (mCallBack != null) {
            mCallBack.callBack(2);
        }
        dismiss();
    }
}
