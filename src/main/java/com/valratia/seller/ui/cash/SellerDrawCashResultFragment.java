/*
 * Shows the outcome of a withdrawal request: the channel label, a masked account and the amount,
 * all taken from the payMode, account and money arguments. onActivityCreated reads the arguments,
 * binds the views, attaches the listeners and fills in the text in that order. Both the back and
 * confirm buttons finish the hosting activity.
 */
package com.valratia.seller.ui.cash;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.bean.DrawCashTypeMode;
import com.valratia.core.app.BaseFragment;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.StatusBarCompat;

/**
 * 经营者 - 提现申请结果页
 */
public class SellerDrawCashResultFragment extends BaseFragment implements View.OnClickListener {

    private final static String TAG = "SellerDrawCashResultFragment";

    private ImageView mIvBack;
    private TextView mTvAccountType;// 从上个页面传过来：提现申请的渠道类型
    private TextView mTvAccount;// 从上个页面传过来：提现申请的账号
    private TextView mTvMoney;// 从上个页面传过来：提现申请的金额
    private TextView mTvConfirm;//确认

    private String mStrDrawMode;//从上个页面传过来：提现渠道类型-获取的渠道值的字符串
    private String mStrAccount;//从上个页面传过来：提现渠道类型-提现的账号
    private String mStrDrawCash;//从上个页面传过来：提现渠道类型-提现的金额

    /**
     * 创建视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.seller_fragment_draw_cash_result_new, null);
        return view;
    }

    /**
     * 创建视图成功后回调
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //设置状态栏
        setStatusBar();
    }

    /**
     * 设置状态栏
     */
    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    /**
     * 页面显示状态变化时回调
     * hidden - false:可见，true:不可见
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Unlike the purchase-cash page, super runs first; the status bar is then re-applied only
        // when the page is shown again.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            //设置状态栏
            setStatusBar();
        }
    }

    /**
     * 创建视图成功且调用完onViewCreated()之后回调
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The bundle must be read first, because initData reads all three strings.
        initBundleData();//1.初始化从上个页面传过来的值
        initView(getView());//2.初始化视图控件
        initListener();//3.初始化监听器
        initData();//4.设置相关显示内容
    }

    /**
     * 从上个页面传过来：提现申请的渠道
     */
    private void initBundleData() {
        Bundle bundle = getArguments();
        // Missing arguments leave all three strings null.
        if (bundle != null) {
            //提现渠道
            mStrDrawMode = bundle.getString("payMode");
            //提现的账号
            mStrAccount = bundle.getString("account");
            //提现的金额
            mStrDrawCash = bundle.getString("money");
        }
    }

    /**
     * 初始化视图控件
     */
    private void initView(View rootView) {
        mIvBack = (ImageView) rootView.findViewById(R.id.iv_back);
        mTvAccountType = (TextView) rootView.findViewById(R.id.tv_account_type);
        mTvAccount = (TextView) rootView.findViewById(R.id.tv_account_name);
        mTvMoney = (TextView) rootView.findViewById(R.id.tv_money);
        mTvConfirm = (TextView) rootView.findViewById(R.id.tv_confirm);
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    /**
     * 数据初始化，设置相关显示内容
     */
    private void initData() {
        //提现的账户类型
        if (mStrDrawMode.equalsIgnoreCase(DrawCashTypeMode.ALIPAY.toString())) {//第1种：支付宝
            // The mode matches the enum constants' toString() without regard to case, so "alipay"
            // and "ALIPAY" both pick this label.
            mTvAccountType.setText("支付宝账号");
        } else if (mStrDrawMode.equalsIgnoreCase(DrawCashTypeMode.WECHAT.toString())) {//第2种：微信
            // A mode that matches neither ALIPAY nor WECHAT leaves the label as the layout defines
            // it.
            mTvAccountType.setText("微信账号");
        }
        //提现的账号
        mTvAccount.setText("" + CommonMethod.getEncryptAccount(mStrAccount));
        //提现的金额
        mTvMoney.setText("¥" + mStrDrawCash);
    }

    /**
     * 运行点击事件
     */
    @Override
    public void onClick(View v) {
        // Back and confirm both finish the activity instead of popping the fragment, so the whole
        // withdrawal flow closes.
        switch (v.getId()) {
            case R.id.iv_back:
                getMyActivity().finish();
                break;
            case R.id.tv_confirm:
                //关闭当前页面
                getMyActivity().finish();
                break;
        }
    }
}
