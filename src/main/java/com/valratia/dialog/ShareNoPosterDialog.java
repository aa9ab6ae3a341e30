package com.valratia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.CommonCallBack;

/**
 * Bottom share choice without a poster: WeChat (1) or WeChat moments (2).
 */
public class ShareNoPosterDialog extends Dialog implements View.OnClickListener {
    private TextView mTvWechat;
    private TextView mTvMoments;
    private TextView mTvCancel;
    private CommonCallBack mCallBack;

    private ShareNoPosterDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.dialog_share_no_poster, null);
        mTvWechat = (TextView) view.findViewById(R.id.tv_wechat);
        mTvMoments = (TextView) view.findViewById(R.id.tv_moments);
        mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mTvWechat.setOnClickListener(this);
        mTvMoments.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }

    public ShareNoPosterDialog(Context context) {
        this(context, R.style.dialog_style);

    }

    public void setCallBack(CommonCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = d.getWidth();
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_wechat:
                if (mCallBack != null) {
                    mCallBack.callBack(1);
                }
                break;
            case R.id.tv_moments:
                if (mCallBack != null) {
                    mCallBack.callBack(2);
                }
                break;
            case R.id.tv_cancel:
                break;
            default:
                break;
        }
        dismiss();
    }
}
