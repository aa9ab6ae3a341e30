/*
 * Shows a centered, full-width confirm dialog built from the dialog_live_logout layout, with an
 * optional title, a message and two text buttons. Each public constructor chains to the private
 * one, which inflates the view and finds its widgets. It then stores the strings and calls
 * initData to fill them, so the views exist before any text is applied. A button press reports 1
 * for tv_confirm or 0 for tv_cancel through the CommonCallBack given to setCallBack, then
 * dismisses. Touching the root view outside the buttons only dismisses.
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

public class LiveCloseDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private String mStrTitle;
    private String mStrContent;
    private String mStrLeftBtn;
    private String mStrRightBtn;

    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mTvLeftBtn;
    private TextView mTvRightBtn;

    private CommonCallBack mCommonCallBack;
    /**
     * Must be set before either button is pressed, because onClick calls the callback without a
     * null check.
     */
    public void setCallBack(CommonCallBack commonCallBack){
        this.mCommonCallBack = commonCallBack;
    }

    private LiveCloseDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.dialog_live_logout, null);
        initView(view);
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        // Window features have to be requested before content is set, which is why this comes
        // ahead of setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches that reach the root view, meaning those not consumed by the clickable buttons,
        // close the dialog without calling the callback.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });
        super.setContentView(view);
    }

    /**
     * 只有内容
     * @param context       上下文
     * @param content       内容
     */
    public LiveCloseDialog(Context context, String content) {
        this(context, R.style.DialogStyleBottom);
        this.mContext = context;
        this.mStrContent = content;
        initData();
    }

    /**
     * 有内容 有两个按钮
     * @param context               上下文
     * @param content               内容
     * @param leftBtnContent        左按钮内容
     * @param rightBtnContent       右按钮内容
     */
    public LiveCloseDialog(Context context, String content, String leftBtnContent, String rightBtnContent) {
        this(context, R.style.DialogStyleBottom);
        this.mContext = context;
        this.mStrContent = content;
        this.mStrRightBtn = rightBtnContent;
        this.mStrLeftBtn = leftBtnContent;
        initData();
    }

    /**
     * 有标题有内容有两个按钮
     * @param context               上下文
     * @param title                 标题内容
     * @param content               内容
     * @param leftBtnContent        左按钮内容
     * @param rightBtnContent       右按钮内容
     */
    public LiveCloseDialog(Context context, String title, String content, String leftBtnContent, String rightBtnContent) {
        this(context, R.style.DialogStyleBottom);
        this.mContext = context;
        this.mStrTitle = title;
        this.mStrContent = content;
        this.mStrRightBtn = rightBtnContent;
        this.mStrLeftBtn = leftBtnContent;
        initData();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs when the dialog is first created. The window is centered and stretched to the
        // display's full width in pixels, replacing the width the theme would give it.
        getWindow().setGravity(Gravity.CENTER);
        Display d = getWindow().getWindowManager().getDefaultDisplay();

        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = d.getWidth();
        getWindow().setAttributes(p);
    }

    private void initView(View view) {
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvContent = view.findViewById(R.id.tv_content);
        // The left button is the confirm view and the right one is the cancel view, so the left
        // text labels the button that reports 1.
        mTvLeftBtn = view.findViewById(R.id.tv_confirm);
        mTvRightBtn = view.findViewById(R.id.tv_cancel);
    }

    /**
     * TextUtils.isEmpty treats null and an empty string alike. With no title the title view is
     * GONE, so it takes no space. Empty content or button text leaves whatever the layout already
     * shows; the two-argument constructor, for example, sets neither button string, so both
     * buttons keep their layout text.
     */
    private void initData() {
        if(!TextUtils.isEmpty(mStrTitle)){
            mTvTitle.setText(mStrTitle);
            mTvTitle.setVisibility(View.VISIBLE);
        } else {
            mTvTitle.setVisibility(View.GONE);
        }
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
        // Only the two buttons register this listener, and the default branch still goes on to the
        // dismiss below.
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
        // Dismiss follows every click, so a button press always closes the dialog right after
        // reporting its value.
        dismiss();
    }
}
