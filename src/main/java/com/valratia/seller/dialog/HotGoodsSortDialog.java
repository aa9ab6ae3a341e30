/*
 * Shows a full-screen, title-less hot-goods ranking dialog aligned to the bottom. Its one
 * registered button, iv_know, calls the registered callback with 1 and then dismisses. From API 19
 * on, the fullscreen flag hides the status bar.
 */
package com.valratia.seller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.CommonCallBack;

/**
 * 热销排名
 */
public class HotGoodsSortDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private CommonCallBack mCommonCallBack;

    public void setCallBack(CommonCallBack callBack) {
        mCommonCallBack = callBack;
    }

    private HotGoodsSortDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.seller_dialog_hot_goods_sort, null);
        initView(view);
        view.findViewById(R.id.iv_know).setOnClickListener(this);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.setContentView(view);
    }
    public HotGoodsSortDialog(Context context) {
        this(context, R.style.DialogStyleGrey);
        mContext = context;
        initData();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        applyCompat();
    }

    private void initView(View view) {

    }

    private void initData() {

    }

    /**
     * 无状态栏
     */
    private void applyCompat() {
        if(Build.VERSION.SDK_INT < 19) {
            return;
        }
        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag,flag);
    }
    /**
     * setCallBack must be called before showing, since the iv_know branch calls the callback
     * directly. Any click then dismisses.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_know:
                mCommonCallBack.callBack(1);
                break;
        }
        dismiss();
    }

}
