/*
 * Shows a full-screen guide overlay that closes on any touch of its content. The public
 * constructor runs the private one, which inflates the guide layout, wires the close icon and the
 * touch-to-dismiss listener and sets the content view. onCreate then pins the window to the top,
 * stretches it to match the parent in both directions and hides the status bar. Only the close
 * icon reports to the CommonCallBack, passing the value 1.
 */
package com.valratia.seller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.CommonCallBack;

public class SellerGuideMineDialog extends Dialog implements View.OnClickListener {
    private CommonCallBack mCommonCallBack;

    private Context mContext;

    public void setCallBack(CommonCallBack mCommonCallBack){
        this.mCommonCallBack = mCommonCallBack;
    }

    public SellerGuideMineDialog(Context context){
        this(context,R.style.DialogStyleGrey);
        this.mContext = context;
        initData();
    }

    private void initData(){
    }

    private void initView(View contentView){
    }

    private SellerGuideMineDialog(Context context, int themeResId) {
        super(context, themeResId);

        View contentView = View.inflate(context, R.layout.seller_dialog_mine_guide_new, null);
        initView(contentView);
        contentView.findViewById(R.id.iv_close).setOnClickListener(this);
        //去除Dialog的标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //触摸任意位置关闭
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                // Returning true consumes the touch, so the dialog closes on the first touch event
                // that reaches the content view.
                return true;
            }
        });
        //为Dialog设置布局
        super.setContentView(contentView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setGravity(Gravity.TOP);    //弹出框在屏幕顶部
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();

        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        getWindow().setAttributes(layoutParams);
        applyCompat();
    }

    //全屏显示
    private void applyCompat() {
        // Below KitKat the fullscreen flag is not set, so the window keeps the status bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                // setCallBack must be called first, since the callback is invoked directly;
                // dismiss below runs after the switch for any clicked view.
                mCommonCallBack.callBack(1);
                break;
        }
        dismiss();
    }

}
