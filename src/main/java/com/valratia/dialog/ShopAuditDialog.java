/*
 * Shows a centred dialog for one of four shop application states, chosen by the mType string: not
 * registered, submitted, under review, or rejected with an optional reason. The private
 * constructor inflates the layout, finds the views and wires the click listeners. The public
 * constructors then store their arguments and call initData, which makes the views for the chosen
 * state visible. Button taps navigate through the hosting BaseFragment, to the shop_apply page or,
 * for a submitted application, to login_new, and every tap closes the dialog.
 */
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.BaseFragment;

public class ShopAuditDialog extends Dialog implements View.OnClickListener {
    private Context mContext;

    private TextView mTvNoRegister;
    private TextView mTvSubmit;
    private TextView mTvAudit;
    private LinearLayout mLlAuditFail;
    private TextView mTvFailReason;
    private TextView mTvKnow;
    private TextView mTvAuditAgain;
    private LinearLayout mLlNoRegister;
    private TextView mTvCancel;
    private TextView mTvToShop;
    /**
     * Hosting fragment that performs all navigation from the buttons; it must be non-null whenever
     * a navigation button can be tapped.
     */
    private BaseFragment mFragment;
    /**
     * Only the five-argument constructor sets these two fields. Otherwise the id stays 0 and the
     * reason stays null, which hides the reason line.
     */
    private long mLongMemberId;
    private String mStrReason;
    //"FAILURE", "SUBMIT", "AUDIT","NOREGISTER"
    private String mType = "";

    /**
     * Views and listeners are set up here, before the public constructors assign their fields, so
     * initData can rely on every view reference.
     */
    private ShopAuditDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.dialog_shop_audit_layout, null);
        initView(view);
        initListener();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }

    /**
     * Suited to states without a reason. Used with FAILURE, it hides the reason line and
     * re-applying sends memberId 0.
     */
    public ShopAuditDialog(Context context, BaseFragment mFragment, String mType) {
        this(context, R.style.DialogStyleBottom);
        this.mContext = context;
        this.mFragment = mFragment;
        this.mType = mType;
        initData();
    }

    public ShopAuditDialog(Context context, BaseFragment mFragment, String mStrReason, long mLongMemberId, String mType) {
        this(context, R.style.DialogStyleBottom);
        this.mContext = context;
        this.mFragment = mFragment;
        this.mStrReason = mStrReason;
        this.mLongMemberId = mLongMemberId;
        this.mType = mType;
        initData();
    }

    private void initView(View view) {
        mTvNoRegister = (TextView) view.findViewById(R.id.tv_no_register);
        mTvSubmit = (TextView) view.findViewById(R.id.tv_submit_audit);
        mTvAudit = (TextView) view.findViewById(R.id.tv_audit);
        mLlAuditFail = (LinearLayout) view.findViewById(R.id.ll_audit_fail);
        mTvFailReason = (TextView) view.findViewById(R.id.tv_fail_reason);
        mTvKnow = (TextView) view.findViewById(R.id.tv_know);
        mTvAuditAgain = (TextView) view.findViewById(R.id.tv_audit_again);
        mLlNoRegister = (LinearLayout) view.findViewById(R.id.ll_no_register);
        mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mTvToShop = (TextView) view.findViewById(R.id.tv_register_shop);
    }

    private void initListener() {
        mTvKnow.setOnClickListener(this);
        mTvAuditAgain.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mTvToShop.setOnClickListener(this);
    }

    /**
     * Maps the type string to 0–3 first, then shows the views for that number. An unknown string
     * leaves -1, so nothing is made visible. A null mType throws NullPointerException, as any
     * switch on a null String does. For example, "AUDIT" maps to 2, which shows the under-review
     * text and the acknowledge button.
     */
    private void initData() {
        int intType = -1;
        switch (mType) {
            case "NOREGISTER"://未注册
                intType = 0;
                break;
            case "SUBMIT":
                intType = 1;
                break;
            case "AUDIT":
                intType = 2;
                break;
            case "FAILURE":
                intType = 3;
                break;
        }
        switch (intType) {
            case 0:
                //未注册
                mTvNoRegister.setVisibility(View.VISIBLE);
                mLlNoRegister.setVisibility(View.VISIBLE);
                break;
            case 1:
                //已提交
                mTvSubmit.setVisibility(View.VISIBLE);

                mTvKnow.setVisibility(View.VISIBLE);
                break;
            case 2:
                //审核中
                mTvAudit.setVisibility(View.VISIBLE);
                mTvKnow.setVisibility(View.VISIBLE);
                break;
            case 3:
                //审核失败
                mLlAuditFail.setVisibility(View.VISIBLE);
                // An empty reason hides the reason line instead of showing the bare prefix.
                if (!TextUtils.isEmpty(mStrReason)) {
                    mTvFailReason.setText("原因：" + mStrReason);
                }
                else
                {
                    mTvFailReason.setVisibility(View.GONE);
                }
                mTvAuditAgain.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_audit_again:
                // Re-applying passes the stored member id to shop_apply under the key memberId.
                Bundle bundle = new Bundle();
                bundle.putLong("memberId", mLongMemberId);
                mFragment.openPage("shop_apply", bundle, true);
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_know:
                // Only the submitted state leads on to login_new; acknowledging the under-review
                // state just closes.
                if (mType.equals("SUBMIT")) {
                    mFragment.gotoPage("login_new", null, true);
                }
                dismiss();
                break;
            case R.id.tv_register_shop:
                // Registering opens shop_apply with no arguments, unlike re-applying.
                mFragment.openPage("shop_apply", null, true);
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);//居中
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width matches the display; the height is left to the theme and layout.
        lp.width = d.getWidth(); // 宽度
        getWindow().setAttributes(lp);
    }
}
