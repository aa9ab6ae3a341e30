/*
 * Centered dialog that shows a title and a single confirm button, both with text passed to the
 * constructor. Tapping confirm calls the ChooseCallback with null and then dismisses. The private
 * constructor inflates the layout and binds views before the public one stores the strings and
 * calls initData, so the views exist when their text is set.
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

public class MobileCashRemindDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private ChooseCallback mCallBack;
    private TextView mTvTitle, mTvConfirm;
    private String mStrTitle, mStrConfirm;

    /**
     * Must be called before confirm is tapped, because onClick calls the callback with no null
     * check.
     */
    public void setCallBack(ChooseCallback mCallBack) {
        this.mCallBack = mCallBack;
    }

    private MobileCashRemindDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.dialog_push_remind_layout, null);
        initView(view);
        super.setContentView(view);
    }

    /**
     * The title and confirm texts are set once here; changing the fields later does not refresh
     * the views.
     */
    public MobileCashRemindDialog(Context context, String strTitle, String strConfirm) {
        this(context, R.style.DialogStyleBottom);
        mContext = context;
        mStrTitle = strTitle;
        mStrConfirm = strConfirm;
        initData();
    }

    private void initView(View view) {
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvConfirm = view.findViewById(R.id.tv_confirm);
        mTvConfirm.setOnClickListener(this);
    }

    private void initData() {
        mTvTitle.setText(mStrTitle);
        mTvConfirm.setText(mStrConfirm);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Centers the window and sets its width to the full display width, overriding the width
        // from the bottom dialog theme.
        this.getWindow().setGravity(Gravity.CENTER);
        //设置dialog的宽度为屏幕的宽度
        WindowManager wm = this.getWindow().getWindowManager();
        Display d = wm.getDefaultDisplay();// 为获取屏幕宽、高
        WindowManager.LayoutParams p = this.getWindow().getAttributes();//获取对话框当前的参数值

        p.width = d.getWidth();
        this.getWindow().setAttributes(p);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // The callback receives null rather than any value, and it runs before dismiss.
                mCallBack.myXuanZeResult(null);
                dismiss();
                break;
        }
    }
}
