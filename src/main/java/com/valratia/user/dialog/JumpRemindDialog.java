/*
 * Centered, full-width notice built from a fixed layout. A click on its confirm view only closes
 * it; there is no callback, and no text is set in code.
 */
package com.valratia.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;

/**
 * A notice with a close button.
 */
public class JumpRemindDialog extends Dialog implements View.OnClickListener {
    private TextView mTvConfirm;

    private JumpRemindDialog(Context context, int themeResId) {
        super(context, themeResId);
        // All visible text comes from the layout itself.
        View view = View.inflate(context, R.layout.dialog_jump_remind, null);
        mTvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        mTvConfirm.setOnClickListener(this);
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }

    public JumpRemindDialog(Context context) {
        // The public constructor only picks the theme; the private one builds the view.
        this(context, R.style.dialog_style);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window attributes are changed in onCreate, once the window exists.
        getWindow().setGravity(Gravity.CENTER);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The display width becomes the dialog width.
        lp.width = d.getWidth();
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                break;
            default:
                break;
        }
        // Every click closes the dialog, whatever the view.
        dismiss();
    }
}
