package com.valratia.user.dialog;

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
 * Bottom choice of how to reach the other side: online service (1) or phone (2).
 */
public class ContactMemberDialog extends Dialog implements View.OnClickListener {
    private TextView mTvOnline;
    private TextView mTvPhone;
    private TextView mTvCancel;
    private CommonCallBack mCallBack;

    private ContactMemberDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.dialog_contact_member, null);
        mTvOnline = (TextView) view.findViewById(R.id.tv_online);
        mTvPhone = (TextView) view.findViewById(R.id.tv_phone);
        mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mTvOnline.setOnClickListener(this);
        mTvPhone.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }

    public ContactMemberDialog(Context context) {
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
            case R.id.tv_online:
                if (mCallBack != null) {
                    mCallBack.callBack(1);
                }
                break;
            case R.id.tv_phone:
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
