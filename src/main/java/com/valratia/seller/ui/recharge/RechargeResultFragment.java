/*
 * Shows the outcome of a recharge payment using values passed in the fragment arguments. A numeric
 * result code picks the status icon, the status text and whether the complete button shows, and an
 * origin string picks the page title. onActivityCreated reads the arguments, looks up the views,
 * binds them and attaches listeners, in that order, because binding needs both the arguments and
 * the views. The back icon, the complete button and the hardware back key each finish the hosting
 * activity. The status bar is set to white with dark content when the view is created and again
 * whenever the fragment is shown.
 */
package com.valratia.seller.ui.recharge;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.BaseFragment;
import com.valratia.utils.StatusBarCompat;

/**
 * 充值结果页面
 */
public class RechargeResultFragment extends BaseFragment implements View.OnClickListener {

    private ImageView mIvBack, mIvState;
    private TextView mTvTitle, mTvPayState, mTvComplete;
    private String mStrOrderNo;
    private int mIntResultCode;/*1—充值成功 2—充值失败 3—充值取消 4--处理中*/
    private String isFrom;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.seller_fragment_recharge_result, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            setStatusBar();//每当fragment 显示的时候，重新设置状态栏
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before initData, because the switch and the title check read the fields filled
        // here.
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt yields 0 when the key is absent, which matches no case in initData, so the
            // layout's default icon and text stay.
            mIntResultCode = bundle.getInt("RESULT_CODE");
            mStrOrderNo = bundle.getString("orderNo");
            // A missing key gives an empty string, but a null bundle leaves this field null; both
            // cases are handled by TextUtils.isEmpty checks.
            isFrom = bundle.getString("isFrom", "");
        }
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mTvTitle = view.findViewById(R.id.tv_title);
        mIvState = view.findViewById(R.id.iv_state);
        mTvPayState = (TextView) view.findViewById(R.id.tv_state);
        mTvComplete = (TextView) view.findViewById(R.id.tv_complete);
    }

    private void initData() {
        // Matching ignores case, so "Account_Recharge" also sets the title; any other origin keeps
        // the title from the layout.
        if (!TextUtils.isEmpty(isFrom)) {
            if (isFrom.equalsIgnoreCase("account_recharge")) {
                mTvTitle.setText("账户充值");
            } else if (isFrom.equalsIgnoreCase("bond_recharge")) {
                mTvTitle.setText("保证金充值");
            }
        }
        // Example: code 1 shows the success icon and makes the complete button visible. Codes 2, 3
        // and 4 share the failure icon and hide the button, leaving back as the only way out.
        switch (mIntResultCode) {
            case 1:
                mIvState.setImageResource(R.mipmap.icon_success);
                mTvPayState.setText("充值成功");
                mTvComplete.setVisibility(View.VISIBLE);
                break;
            case 2:
                mIvState.setImageResource(R.mipmap.pay_fail);
                mTvPayState.setText("充值失败");
                mTvComplete.setVisibility(View.GONE);
                break;
            case 3:
                mIvState.setImageResource(R.mipmap.pay_fail);
                mTvPayState.setText("充值取消");
                mTvComplete.setVisibility(View.GONE);
                break;
            case 4:
                mIvState.setImageResource(R.mipmap.pay_fail);
                mTvPayState.setText("充值处理中");
                mTvComplete.setVisibility(View.GONE);
                break;
        }
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvComplete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The back icon and the complete button fall through to the same branch.
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.tv_complete:
                if (!TextUtils.isEmpty(isFrom)) {
                    if (isFrom.equalsIgnoreCase("account_recharge")) {//账户充值成功
                    } else if (isFrom.equalsIgnoreCase("bond_recharge")) {//保证金充值成功
                    }
                }
                getMyActivity().finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Returning true marks the back key as consumed after finishing the activity; every other
        // key returns false so the host can still process it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!TextUtils.isEmpty(isFrom)) {
                if (isFrom.equalsIgnoreCase("account_recharge")) {//账户充值成功
                } else if (isFrom.equalsIgnoreCase("bond_recharge")) {//保证金充值成功
                }
            }
            getMyActivity().finish();
            return true;
        }
        return false;
    }

}
