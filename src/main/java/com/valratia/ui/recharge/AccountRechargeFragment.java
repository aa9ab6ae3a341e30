/*
 * Collects a recharge amount and, if it passes the checks, opens the recharge type page with it.
 * In onActivityCreated the type in the arguments is read first, then the views are bound, then the
 * click listeners are set, so onClick can rely on mEtAmount and mStrType. On confirm,
 * prepareForRecharge checks the network and the amount and stores the trimmed text in mStrAmount.
 * That text is then sent on as "money" together with "type".
 */
package com.valratia.ui.recharge;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.utils.Arith;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.TDvice;
import com.valratia.view.textview.AmountEditText;

/**
 * 充值
 */
public class AccountRechargeFragment extends BaseFragment implements View.OnClickListener {

    //接收到数据
    private String mStrType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recharge, null);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //初始设置
        setStatusBar();
    }

    //设置状态栏
    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    //隐藏和显示
    @Override
    public void onHiddenChanged(boolean hidden) {
        // The status bar is reset before the base handling whenever the fragment becomes visible
        // again, because showing it does not rerun onViewCreated.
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
        initListener();
    }

    //获取其他bundle传递的数据，将其赋值到成员变量中
    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // mStrType stays null when there are no arguments or no "type" key, and that null is
            // passed unchanged to the next page.
            mStrType = bundle.getString("type");
        }
    }

    //初始化View
    private ImageView mIvBack;
    private TextView mTvRecharge;
    //充值金额
    private AmountEditText mEtAmount;

    private void initView(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mEtAmount = (AmountEditText) view.findViewById(R.id.et_amount);
        mTvRecharge = (TextView) view.findViewById(R.id.tv_confirm);
    }

    //初始化Listener
    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvRecharge.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                //返回
                popBack(null);
                break;
            case R.id.tv_confirm:
                // prepareForRecharge returns true when a check fails, so true here means stop
                // without opening the next page.
                boolean isCon = prepareForRecharge();
                if (isCon)
                    return;
                Bundle bundle = new Bundle();
                // mStrAmount was set by prepareForRecharge just above and holds the trimmed text,
                // not a parsed number.
                bundle.putString("money", mStrAmount);
                bundle.putString("type", mStrType);
                //打开充值类型页面
                openPage("seller_recharge_type", bundle, false);
                break;
        }
    }

    //充值金额
    private String mStrAmount;

    //充值的准备
    private boolean prepareForRecharge() {
        //检测网络
        if (!TDvice.hasInternet()) {
            UIUtil.showToast(R.string.NetWorkException);
            // Each failed check shows its own toast and returns true. The checks run in order, so
            // the amount is not read at all while offline.
            return true;
        }
        //检测充值金额
        mStrAmount = mEtAmount.getText().toString().trim();
        if (TextUtils.isEmpty(mStrAmount)) {
            UIUtil.showToast(R.string.amount_not_null);
            return true;
        }
        // The amount text is parsed with Double.valueOf. Going by the toast, a result of 1 from
        // Arith.compareTo(1000, amount) means the amount is under 1000, as with an entry of 500,
        // and it is rejected.
        if (Arith.compareTo(1000, Double.valueOf(mStrAmount)) == 1) {
            //小于1000
            UIUtil.showToast("充值金额不得小于1000元");
            return true;
        }
        return false;
    }
}
