/*
 * Shows a centred, full-width confirmation dialog with a title, an optional note and two buttons.
 * The left button only dismisses; the right button calls the ChooseCallback with null and then
 * dismisses. The constructors that take text set it after the private constructor has inflated the
 * views.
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

public class CashOrderOperateDialog extends Dialog implements View.OnClickListener {
    private TextView mTvTitle;
    private TextView mTvNote;
    private TextView mTvLeft;
    private TextView mTvRight;
    
    private Context mContext;
    private ChooseCallback mCallback;


    /**
     * onClick calls this callback without a null check, so it must be set before the right button
     * can be tapped.
     */
    public void setCallBack(ChooseCallback callBack) {
        this.mCallback = callBack;
    }

    private CashOrderOperateDialog(Context context, int theme) {
        super(context, theme);
        View view = View.inflate(context, R.layout.dialog_cash_order_delete_layout, null);
        initView(view);
        // Android only accepts requestWindowFeature before content is set, so it must come before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }


    /**
     * Keeps the title and button texts as the layout defines them.
     */
    public CashOrderOperateDialog(Context context) {
        this(context, R.style.DialogStyleBottom);
        this.mContext=context;
        
    }

    public CashOrderOperateDialog(Context context, String title,String btnTxt) {
        this(context, R.style.DialogStyleBottom);
        this.mContext=context;
        
        mTvTitle.setText(title);
        mTvRight.setText(btnTxt);
    }

    /**
     * 有提示
     * @param context
     * @param title
     * @param note
     * @param btnTxt
     */
    public CashOrderOperateDialog(Context context, String title,String note,String btnTxt) {
        this(context, R.style.DialogStyleBottom);
        this.mContext=context;

        mTvTitle.setText(title);
        mTvRight.setText(btnTxt);
        // Only this constructor makes the note view visible.
        mTvNote.setVisibility(View.VISIBLE);
        mTvNote.setText(note);
    }

    private void initView(View view) {
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTvNote = (TextView) view.findViewById(R.id.tv_note);
        mTvLeft = (TextView) view.findViewById(R.id.tv_left);
        mTvRight = (TextView) view.findViewById(R.id.tv_right);

        mTvLeft.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
    }

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the two bottom dialogs, this one is centred, but it still takes the full display
        // width.
        getWindow().setGravity(Gravity.CENTER);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = d.getWidth();
        getWindow().setAttributes(p);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                dismiss();
                break;
            case R.id.tv_right:
                // The callback receives null, so it only signals that the right button was
                // pressed.
                mCallback.myXuanZeResult(null);
                dismiss();
                break;
        }
    }


    
}
