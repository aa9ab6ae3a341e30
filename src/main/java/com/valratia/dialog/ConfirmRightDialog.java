/*
 * Shows a centred, full-width confirmation dialog with a content text and two buttons, and reports
 * the user's choice to a CommonCallBack. The private constructor inflates the layout, finds the
 * three text views and wires the buttons. The public constructors then store the strings and call
 * initData, which relies on those views already being found. The right button reports 1 and the
 * left reports 0, and both close the dialog; a touch elsewhere on the layout closes it without
 * calling back.
 */
package com.valratia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.CommonCallBack;

public class ConfirmRightDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private CommonCallBack mCommonCallBack;
    private TextView mTvContent;
    private TextView mTvLeftBtn;
    private TextView mTvRightBtn;
    private String mStrContent;
    private String mStrLeftBtn;
    private String mStrRightBtn;

    /**
     * onClick calls this callback without checking it, so it has to be set before either button
     * can be tapped.
     */
    public void setCallBack(CommonCallBack callback) {
        mCommonCallBack = callback;
    }

    private ConfirmRightDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.dialog_confirm_right, null);
        initView(view);
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        // Window features have to be requested before the content view is set, which is why this
        // comes ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The buttons handle their own clicks, so this listener sees only the touches they do not
        // take, such as a touch on the content text. It consumes each such touch and closes the
        // dialog.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();//销毁
                return true;
            }
        });
        super.setContentView(view);
    }

    /**
     * Only the content text is replaced; both buttons keep the labels from the layout.
     */
    public ConfirmRightDialog(Context context, String content) {
        this(context, R.style.DialogStyleBottom);
        this.mContext = context;
        this.mStrContent = content;
        initData();
    }

    /**
     * A null or empty label is skipped in initData, so that button keeps its layout text.
     */
    public ConfirmRightDialog(Context context, String content, String leftBtn, String rightBtn) {
        this(context, R.style.DialogStyleBottom);
        this.mContext = context;
        this.mStrContent = content;
        this.mStrLeftBtn = leftBtn;
        this.mStrRightBtn = rightBtn;
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        @SuppressWarnings("deprecation")
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Sets the window width to the display's full width, so the dialog spans the screen
        // horizontally while staying vertically centred.
        lp.width = display.getWidth();
        getWindow().setAttributes(lp);
    }

    private void initView(View view) {
        mTvContent = (TextView) view.findViewById(R.id.tv_content);
        mTvLeftBtn = (TextView) view.findViewById(R.id.tv_cancel);
        mTvRightBtn = (TextView) view.findViewById(R.id.tv_confirm);
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either value leaves the inflated text
     * untouched.
     */
    private void initData() {

        if (!TextUtils.isEmpty(mStrContent)) {
            mTvContent.setText(mStrContent);
        }

        if (!TextUtils.isEmpty(mStrLeftBtn)) {
            mTvLeftBtn.setText(mStrLeftBtn);
        }

        if (!TextUtils.isEmpty(mStrRightBtn)) {
            mTvRightBtn.setText(mStrRightBtn);
        }
    }

    @Override
    public void onClick(View v) {
        // Confirm (right) reports 1 and cancel (left) reports 0. Any other id makes no callback,
        // and the dialog still closes below.
        switch (v.getId()) {
            case R.id.tv_confirm:
                mCommonCallBack.callBack(1);
                break;
            case R.id.tv_cancel:
                mCommonCallBack.callBack(0);
                break;
            default:
                break;
        }
        dismiss();
    }
}
