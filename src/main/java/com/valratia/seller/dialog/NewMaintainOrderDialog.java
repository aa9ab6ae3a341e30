/*
 * A bottom-sheet dialog offering two choices. Tapping the maintenance row reports 1 to the
 * callback, and tapping the waiting-for-maintenance row reports 0. In both cases the dialog then
 * dismisses. The close icon dismisses without reporting anything.
 */
package com.valratia.seller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.ChooseCallback;

public class NewMaintainOrderDialog extends Dialog implements View.OnClickListener {

    private ImageView mIvClose;
    private LinearLayout mLlMaintenance;
    private LinearLayout mLlWaitMaintenance;

    private ChooseCallback mCallBack;

    /**
     * Must be called before either row is tapped, because onClick uses the callback without a
     * check.
     */
    public void setmCallBack(ChooseCallback mCallBack) {
        this.mCallBack = mCallBack;
    }

    private Context mContext;

    private NewMaintainOrderDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.dialog_new_maintain_order_layout, null);
        initView(view);
        super.setContentView(view);
    }

    public NewMaintainOrderDialog(Context context) {
        this(context, R.style.DialogStyleBottom);
        mContext = context;
    }

    private void initView(View view) {
        mIvClose = view.findViewById(R.id.iv_close);
        mLlMaintenance = view.findViewById(R.id.ll_maintenance);
        mLlWaitMaintenance = view.findViewById(R.id.ll_wait_maintenance);

        mIvClose.setOnClickListener(this);
        mLlMaintenance.setOnClickListener(this);
        mLlWaitMaintenance.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.ll_maintenance:
                // 1 stands for the maintenance row, and 0 below stands for the waiting row.
                mCallBack.myXuanZeResult(1);
                dismiss();
                break;
            case R.id.ll_wait_maintenance:
                mCallBack.myXuanZeResult(0);
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Docks the sheet at the bottom and widens it to the full display width.
        getWindow().setGravity(Gravity.BOTTOM);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = display.getWidth();
        getWindow().setAttributes(params);
    }

}
