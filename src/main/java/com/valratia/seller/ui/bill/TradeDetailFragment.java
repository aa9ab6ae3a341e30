/*
 * Shows one trade bill passed in the "Data" argument: amount, type, time, number, pay mode and
 * state, read from the SellerTradeBill fields. onActivityCreated reads the argument, wires the
 * back button and then fills the views. The status bar is set to white with dark icons on creation
 * and again each time the page is shown.
 */
package com.valratia.seller.ui.bill;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.BaseFragment;
import com.valratia.seller.bean.SellerTradeBill;
import com.valratia.utils.StatusBarCompat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 交易详情: one row of a trade bill ("Data"), the shop's (seller_trade_detail) or the buyer's
 * (trade_detail), shown as the bill's row shows it, with its number and pay mode.
 */
public class TradeDetailFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "TradeDetailFragment";

    private ImageView mIvBack;
    /**
     * Null when the "Data" argument is missing or is not a SellerTradeBill; in that case initData
     * leaves every view as the layout defines it.
     */
    private SellerTradeBill mTradeBill;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.seller_fragment_trade_detail, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    /**
     * Other pages set their own status bar colors, so it is reapplied whenever this page is
     * unhidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            setStatusBar();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // The instanceof test also covers a missing key, since instanceof is false for null.
        if (bundle != null && bundle.getSerializable("Data") instanceof SellerTradeBill) {
            mTradeBill = (SellerTradeBill) bundle.getSerializable("Data");
        }
        mIvBack = (ImageView) getView().findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        initData(getView());
    }

    private void initData(View view) {
        if (mTradeBill == null) {
            return;
        }
        // createTime is read as epoch milliseconds and shown to the minute in 24-hour form, in the
        // device's default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        ((TextView) view.findViewById(R.id.tv_trade_money)).setText("" + mTradeBill.getMoneyText());
        ((TextView) view.findViewById(R.id.tv_trade_type)).setText("" + mTradeBill.getTypeDesc());
        ((TextView) view.findViewById(R.id.tv_trade_time)).setText(sdf.format(new Date(mTradeBill.getCreateTime())));
        ((TextView) view.findViewById(R.id.tv_trade_no)).setText(mTradeBill.getTradeNo() == null ? "" : mTradeBill.getTradeNo());
        TextView tvPayMode = (TextView) view.findViewById(R.id.tv_pay_mode);
        if (mTradeBill.getPayMode() != null) {
            tvPayMode.setText(mTradeBill.getPayMode().getText());
        } else {
            // A trade with no pay mode (an income) hides the row.
            ((View) tvPayMode.getParent()).setVisibility(View.GONE);
        }
        // A null state becomes empty so that the string switch does not throw; any state not
        // listed, including empty, keeps the layout's own text.
        String state = mTradeBill.getTradeState() == null ? "" : mTradeBill.getTradeState();
        TextView tvState = (TextView) view.findViewById(R.id.tv_trade_state);
        switch (state) {
            case "unpay":
                tvState.setText("未支付");
                break;
            case "paying":
                tvState.setText("交易中");
                break;
            case "success":
                tvState.setText("交易成功");
                break;
            // Both failure and refuse show the same failed label.
            case "failure":
            case "refuse":
                tvState.setText("交易失败");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            popBack(null);
        }
    }
}
