/*
 * Centered, full-width dialog whose text is built once, in the constructor, from the number of
 * helpers and the amount cut. The confirm view sends 1 to an optional CommonCallBack and closes
 * the dialog.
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
import com.valratia.utils.Arith;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.CommonCallBack;

/**
 * Shows how many friends have helped to bargain and the amount cut so far. The button sends 1.
 */
public class CutPersonDialog extends Dialog implements View.OnClickListener {
    private TextView mTvContent;
    private TextView mTvConfirm;
    private CommonCallBack mCallBack;
    private Long mLongCustomerActivityId;

    private CutPersonDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The layout is inflated here, so mTvContent already exists when the public constructor
        // sets the text.
        View view = View.inflate(context, R.layout.dialog_cut_person, null);
        mTvContent = (TextView) view.findViewById(R.id.tv_content);
        mTvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        mTvConfirm.setOnClickListener(this);
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }

    public CutPersonDialog(Context context, Integer currentNum, Double remainPrice, Long customerActivityId) {
        // Chaining to the private constructor first binds the views that the next lines use.
        this(context, R.style.dialog_style);
        mLongCustomerActivityId = customerActivityId;
        // Null inputs show as 0, so the text never contains null; a non-null amount is formatted
        // by Arith.doubleToString.
        mTvContent.setText("目前共有" + (currentNum == null ? 0 : currentNum) + "位好友帮你砍了"
                + (remainPrice == null ? "0" : Arith.doubleToString(remainPrice)) + "元");
    }

    public void setCallBack(CommonCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adjusting the window waits until onCreate, when the window exists.
        getWindow().setGravity(Gravity.CENTER);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Setting the width to the display width makes the dialog fill the screen horizontally.
        lp.width = d.getWidth();
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // A null callback is skipped and the dialog still closes.
                if (mCallBack != null) {
                    mCallBack.callBack(1);
                }
                break;
            default:
                break;
        }
        // The dialog dismisses after the callback on every click.
        dismiss();
    }
}
