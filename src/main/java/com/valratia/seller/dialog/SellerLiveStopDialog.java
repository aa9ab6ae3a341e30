/*
 * Shows a centred, full-width summary when a live stream ends: viewer count, heart count and
 * duration, passed in as strings. The private constructor inflates the layout, finds the views and
 * hooks up the back button; the public constructors then fill the fields and write them into the
 * text views. Pressing back passes 1 to the CommonCallBack and closes the dialog, so setCallBack
 * must be called first.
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
import android.widget.Button;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.CommonCallBack;

/**
 * des：退出直播间对话框
 */

public class SellerLiveStopDialog extends Dialog implements View.OnClickListener {

    private CommonCallBack mCommonCallBack;

    public void setCallBack(CommonCallBack callBack){
        this.mCommonCallBack = callBack;
    }

    private Context    mContext;
    private Button btnBack;

    private TextView tvLivePersonNum;
    private TextView tvLiveLoveNum;
    private TextView tvLiveTime;

    /**
     * 观看直播人数
     */
    private String livePersonCount;
    private String heartCount;
    private String liveTime;


    /**
     * Must run before the public constructors' initData, because it looks up the text views that
     * initData writes to.
     */
    private SellerLiveStopDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        View view=View.inflate(context, R.layout.dialog_live_stop, null);
        initView(view);
        // Registers this dialog as the back button's listener, so onClick receives that button's
        // id.
        initListener();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }

    /**
     * Leaves all three display fields unset when initData runs.
     */
    public SellerLiveStopDialog(Context context) {
        this(context, R.style.DialogStyleBottom);
        this.mContext = context;
        initData();
    }

    public SellerLiveStopDialog(Context context,String livePersonCount,String heartCount,String liveTime) {
        this(context, R.style.DialogStyleBottom);
        this.mContext = context;
        this.livePersonCount = livePersonCount;
        this.heartCount = heartCount;
        this.liveTime = liveTime;

        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Centres the window and sets it to full display width, keeping the theme's height.
        getWindow().setGravity(Gravity.CENTER);
        Display display = this.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = display.getWidth();
        this.getWindow().setAttributes(params);
    }

    private void initView(View view) {
        btnBack = (Button) view.findViewById(R.id.btn_back);
        tvLivePersonNum = (TextView) view.findViewById(R.id.tv_live_num);
        tvLiveLoveNum = (TextView) view.findViewById(R.id.tv_live_love_num);
        tvLiveTime = (TextView) view.findViewById(R.id.tv_live_time);



    }

    private void initListener(){
        btnBack.setOnClickListener(this);
    }

    private void initData() {
        // Prefixing an empty string turns each value into text through string conversion before it
        // is set on the view.
        tvLivePersonNum.setText("" + livePersonCount);
        tvLiveLoveNum.setText("" + heartCount);
        tvLiveTime.setText("" + liveTime);


    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // Passes 1 to the callback before closing; the callback must already have been
                // given through setCallBack.
                mCommonCallBack.callBack(1);
                dismiss();
                break;

        }
    }

}
