/*
 * Shows an app update prompt filled from an AppUpdateData record: the version name, scrollable
 * release notes, a confirm button and a close icon that is hidden when the update is forced. The
 * public constructor first chains to the private one, which inflates the layout and wires the
 * clicks, and then binds the data. When created, the window is centred and stretched to the
 * display width. Confirming reports 0 through the callback given to setCallBack and dismisses the
 * dialog; closing only dismisses it.
 */
package com.valratia.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.CommonCallBack;
import com.valratia.user.db.orm.AppUpdateData;

public class UpdateSoftwareDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private ImageView mIvClose;
    private TextView mTvVersion, mTvContent;
    private Button mBtnConfirm;
    private AppUpdateData mAppUpdateData;
    private CommonCallBack mCommonCallBack;

    /**
     * Must be set before the confirm button is tapped, because onClick calls this callback without
     * a null check.
     */
    public void setCallBack(CommonCallBack commonCallBack) {
        mCommonCallBack = commonCallBack;
    }

    /**
     * Private, so it runs only through the public constructor; it builds and wires the view before
     * any data is bound.
     */
    private UpdateSoftwareDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.dialog_update_software_new, null);
        initView(view);
        view.findViewById(R.id.dialog_update_software_iv_close).setOnClickListener(this);
        view.findViewById(R.id.dialog_update_software_btn_confirm).setOnClickListener(this);
        // The no-title feature has to be requested before the content view is set, or Android
        // throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }

    public UpdateSoftwareDialog(Context context, AppUpdateData appUpdateData) {
        // this(...) runs first, so the views exist when initData writes to them.
        this(context, R.style.dialog_style);
        mContext = context;
        mAppUpdateData = appUpdateData;
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setGravity(Gravity.CENTER);
        Display d = this.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Display width in pixels; assigning it to the window width makes the dialog span the
        // screen horizontally.
        int width = d.getWidth();
        lp.width = width;
        this.getWindow().setAttributes(lp);
    }

    private void initView(View view) {
        mIvClose = view.findViewById(R.id.dialog_update_software_iv_close);
        mTvVersion = view.findViewById(R.id.dialog_update_software_tv_version);
        mTvContent = view.findViewById(R.id.dialog_update_software_tv_content);
    }

    /**
     * An empty version name or message leaves the layout's default text; a non-empty message also
     * gets scrolling so long notes stay readable inside the view.
     */
    private void initData() {
        if (!TextUtils.isEmpty(mAppUpdateData.getVersionName())) {
            mTvVersion.setText(mAppUpdateData.getVersionName());
        }
        if (!TextUtils.isEmpty(mAppUpdateData.getUpdateMsg())) {
            mTvContent.setText(mAppUpdateData.getUpdateMsg());
            mTvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
        int is_force = mAppUpdateData.getIsForce();
        if (is_force == 1) {//is_force =1 为强制更新，不可关闭
            mIvClose.setVisibility(View.GONE);
        } else {
            mIvClose.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_update_software_btn_confirm:
                // Reports 0 to the caller before dismissing; the close icon never calls back.
                mCommonCallBack.callBack(0);
                UpdateSoftwareDialog.this.dismiss();
                break;
            case R.id.dialog_update_software_iv_close:
                UpdateSoftwareDialog.this.dismiss();
                break;

        }

    }

}
