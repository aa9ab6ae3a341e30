/*
 * Centered two-button confirmation dialog: the left button only closes it, and the right one calls
 * the callback with a null result, then closes. setCallBack must be called before the right button
 * is tapped.
 */
package com.valratia.seller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.ChooseCallback;

public class ChangeMemberDialog extends Dialog implements View.OnClickListener {
    private Context mContext;

    private TextView mTvTitle;
    private TextView mTvLeft;
    private TextView mTvRight;
    private ChooseCallback mCallback;
    public void setCallBack(ChooseCallback callBack) {
        mCallback = callBack;
    }


    /**
     * requestWindowFeature is accepted only before content is set, so the title is hidden before
     * setContentView.
     */
    private ChangeMemberDialog(Context context, int theme) {
        super(context, theme);
        View view = View.inflate(context, R.layout.dialog_change_member_layout, null);
        initView(view);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }
    /**
     * Public entry point that applies the DialogStyleBottom theme; onCreate then centres the
     * window at full display width.
     */
    public ChangeMemberDialog(Context context) {
        this(context, R.style.DialogStyleBottom);
        mContext = context;

    }

    private void initView(View view) {
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTvLeft = (TextView) view.findViewById(R.id.tv_left);
        mTvRight = (TextView) view.findViewById(R.id.tv_right);
        mTvLeft.setOnClickListener(this);
        mTvRight.setOnClickListener(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        Display d = getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = d.getWidth(); // 宽度设置为屏幕宽度
        getWindow().setAttributes(p);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                dismiss();
                break;
            case R.id.tv_right:
                // The result carries no data; the call itself signals the right-hand choice.
                mCallback.myXuanZeResult(null);
                dismiss();
                break;
        }
    }


}
