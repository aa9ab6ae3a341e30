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
 * Bottom choice of a picture source: camera (0) or gallery (1).
 */
public class ChooseHeadDialog extends Dialog implements View.OnClickListener {
    private TextView mTvTakePhoto;
    private TextView mTvChoosePhoto;
    private TextView mTvCancel;
    private CommonCallBack mCallBack;

    private ChooseHeadDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.dialog_choose_head, null);
        mTvTakePhoto = (TextView) view.findViewById(R.id.tv_take_photo);
        mTvChoosePhoto = (TextView) view.findViewById(R.id.tv_choose_photo);
        mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mTvTakePhoto.setOnClickListener(this);
        mTvChoosePhoto.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }

    public ChooseHeadDialog(Context context) {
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
            case R.id.tv_take_photo:
                if (mCallBack != null) {
                    mCallBack.callBack(0);
                }
                break;
            case R.id.tv_choose_photo:
                if (mCallBack != null) {
                    mCallBack.callBack(1);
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
