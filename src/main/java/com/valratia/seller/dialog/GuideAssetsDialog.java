/*
 * Shows a full-screen guide overlay at the top of the screen with no title and no status bar.
 * Tapping the assets icon or its text first calls the registered callback with 1. Every registered
 * click and any touch reaching the root view then dismisses the dialog. On notched screens the
 * title bar's top margin is set to 0.
 */
package com.valratia.seller.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.CommonCallBack;
import com.valratia.utils.NotchUtils;

/**
 * 引导资产的弹框
 */
public class GuideAssetsDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private RelativeLayout mRlTop;
    private Activity mActivity;
    private CommonCallBack mCommonCallBack;

    public void setCallBack(CommonCallBack callBack) {
        mCommonCallBack = callBack;
    }

    /**
     * The views are found here before the public constructor calls initData, which needs mRlTop.
     */
    private GuideAssetsDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.dialog_guide_assets_new, null);
        initView(view);
        view.findViewById(R.id.fl_main).setOnClickListener(this);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.iv_assets).setOnClickListener(this);
        view.findViewById(R.id.tv_assets).setOnClickListener(this);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches handled by the root view itself dismiss the dialog. Returning true consumes
        // them.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //按空白处退出
                dismiss();
                return true;
            }
        });

        super.setContentView(view);
    }
    public GuideAssetsDialog(Activity activity, Context context) {
        this(context, R.style.DialogStyleGrey);
        mActivity = activity;
        mContext = context;
        initData();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setGravity(Gravity.TOP);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        applyCompat();
    }

    private void initView(View view
    ) {
        // title bar
        mRlTop = (RelativeLayout) view.findViewById(R.id.rl_top);
    }

    /**
     * mActivity must already be assigned, which the public constructor does just before this call.
     */
    private void initData() {
        boolean disp = NotchUtils.hasNotchInScreen(mActivity);
        if (disp) {
            // Changes the existing layout params object in place, with no new params object made.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRlTop.getLayoutParams();
            params.topMargin = 0;
        }
    }

    /**
     * 无状态栏
     */
    private void applyCompat() {
        if (Build.VERSION.SDK_INT < 19) {
            return;
        }
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, flag);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
    }


    @Override
    public void onClick(View v) {
        // Only the asset icon and text report 1. Every click, including these, then dismisses.
        switch (v.getId()) {
            case R.id.iv_assets:
            case R.id.tv_assets:
                mCommonCallBack.callBack(1);
                break;
        }
        dismiss();
    }
}
