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
 * Bottom choice for a picture: replace it (0) or delete it (1).
 */
public class ChooseRemoveOrAddDialog extends Dialog implements View.OnClickListener {
    private TextView mTvReplace;
    private TextView mTvDelete;
    private TextView mTvCancel;
    private CommonCallBack mCallBack;

    private ChooseRemoveOrAddDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.dialog_choose_remove_or_add, null);
        mTvReplace = (TextView) view.findViewById(R.id.tv_replace);
        mTvDelete = (TextView) view.findViewById(R.id.tv_delete);
        mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mTvReplace.setOnClickListener(this);
        mTvDelete.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }

    public ChooseRemoveOrAddDialog(Context context) {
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
            case R.id.tv_replace:
                if (mCallBack != null) {
                    mCallBack.callBack(0);
                }
                break;
            case R.id.tv_delete:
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
