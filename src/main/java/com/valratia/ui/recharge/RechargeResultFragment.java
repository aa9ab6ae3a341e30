/*
 * Shows the outcome of a recharge: a title chosen by where the recharge started, and either an
 * in-progress panel or a success panel picked by the result code. In onActivityCreated the
 * arguments are read first, then the views are bound, then initData fills them, then the back
 * listener is set; initData needs both earlier steps. Both the back button on screen and the
 * hardware back key finish the hosting activity instead of popping this fragment.
 */
package com.valratia.ui.recharge;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.BaseFragment;
import com.valratia.utils.StatusBarCompat;

/**
 * 充值结果
 */
public class RechargeResultFragment extends BaseFragment implements View.OnClickListener {

    //订单编号
    private String mStrOrderNo;

    //来源：账户充值或保证金充值
    private String isFrom;
    //结果码
    private int mIntResultCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recharge_result, null);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //设置状态栏
        setStatusBar();
    }

    //设置状态栏
    private void setStatusBar() {
        //设置
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    //隐藏和显示
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            //要执行的操作
            setStatusBar();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    //获取bundle数据
    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt returns 0 when RESULT_CODE is missing, and initData shows 0 as in progress.
            mIntResultCode = bundle.getInt("RESULT_CODE");
            mStrOrderNo = bundle.getString("orderNo");
            // This defaults to an empty string, so isFrom is non-null whenever arguments exist. It
            // stays null when there are no arguments, and the TextUtils.isEmpty checks cover that
            // case too.
            isFrom = bundle.getString("isFrom", "");
        }
    }

    //页面View
    private ImageView mIvBack, mIvState;
    //标题
    private TextView mTvTitle;
    //充值中
    private LinearLayout mLlIng;
    //充值成功
    private LinearLayout mLlSuccess;

    //初始化View
    private void initView(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        //充值状态
        mIvState = (ImageView) view.findViewById(R.id.iv_state);
        mLlIng = (LinearLayout) view.findViewById(R.id.ll_ing);
        mLlSuccess = (LinearLayout) view.findViewById(R.id.ll_success);
    }

    //初始化数据
    private void initData() {
        // Only the two known sources set a title. An empty or other value keeps the title from the
        // layout.
        if (!TextUtils.isEmpty(isFrom)) {
            if (isFrom.equalsIgnoreCase("account_recharge")) {
                mTvTitle.setText("账户充值");
            } else if (isFrom.equalsIgnoreCase("bond_recharge")) {
                mTvTitle.setText("保证金充值");
            }
        }
        // Only code 1 counts as success. Every other value, including 0, shows the in-progress
        // icon and panel.
        if (mIntResultCode != 1) {
            //充值中
            mIvState.setImageResource(R.mipmap.recharge_ing);
            mLlIng.setVisibility(View.VISIBLE);
            mLlSuccess.setVisibility(View.GONE);
        } else {
            //充值成功
            mIvState.setImageResource(R.mipmap.recharge_success);
            mLlIng.setVisibility(View.GONE);
            mLlSuccess.setVisibility(View.VISIBLE);
        }
    }

    //初始化监听
    private void initListener() {
        mIvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                if (!TextUtils.isEmpty(isFrom)) {
                    if (isFrom.equalsIgnoreCase("account_recharge")) {
                    } else if (isFrom.equalsIgnoreCase("bond_recharge")) {
                    }
                }
                // This ends the whole hosting activity instead of going back to an earlier
                // fragment.
                getMyActivity().finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks the back key as handled here. Any other key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!TextUtils.isEmpty(isFrom)) {
                if (isFrom.equalsIgnoreCase("account_recharge")) {
                } else if (isFrom.equalsIgnoreCase("bond_recharge")) {
                }
            }
            getMyActivity().finish();
            return true;
        }
        return false;
    }
}
