/*
 * Shows a centered, screen-wide dialog with two tappable text views, each reporting a fixed code
 * to a ChooseCallback and then closing the dialog. tv_close_order reports 0 and tv_jump_order
 * reports 1.
 */
package com.valratia.seller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.ChooseCallback;

public class MobileCashJumpDialog extends Dialog implements View.OnClickListener{

    private Context mContext;

    private TextView mTvCloseOrder;
    private TextView mTvJumpOrder;
    private ChooseCallback mCallback;

    /**
     * Both text views call this callback when clicked, so set it before the dialog is shown.
     */
    public void setCallBack(ChooseCallback callBack){
        this.mCallback = callBack;
    }

    private MobileCashJumpDialog(Context context, int themeResId) {
        super(context, themeResId);
        View contentView = View.inflate(context, R.layout.dialog_mobile_cash_jump_layout, null);
        initView(contentView);
        // Window features have to be requested before content is set, so this call comes before
        // setContentView.
        requestWindowFeature(1);
        super.setContentView(contentView);


    }

    public MobileCashJumpDialog(Context context) {
        this(context, R.style.DialogStyleBottom);
        this.mContext = context;
    }

    /**
     * Besides binding the views, this also registers the dialog as the click listener for both of
     * them.
     */
    private void initView(View v) {
        mTvCloseOrder = (TextView)v.findViewById(R.id.tv_close_order);
        mTvJumpOrder = (TextView)v.findViewById(R.id.tv_jump_order);
        mTvCloseOrder.setOnClickListener(this);
        mTvJumpOrder.setOnClickListener(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is centered rather than bottom-aligned, even though the dialog is built with
        // DialogStyleBottom.
        getWindow().setGravity(Gravity.CENTER); //此处可以设置dialog显示的位置
        Display d = getWindow().getWindowManager().getDefaultDisplay(); //获取屏幕宽、高用
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = d.getWidth(); //宽度设置为屏幕宽度
        getWindow().setAttributes(p);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_close_order:
                // Reports 0 for the close view; the jump view reports 1.
                mCallback.myXuanZeResult(0);
                dismiss();
                break;
            case R.id.tv_jump_order:
                mCallback.myXuanZeResult(1);
                dismiss();
                break;
        }
    }
}
