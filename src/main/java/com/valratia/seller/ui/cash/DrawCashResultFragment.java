/*
 * Displays the outcome of a cash withdrawal from the "account" and "money" arguments. The account
 * goes through CommonMethod.getEncryptAccount before display, and the amount is formatted by
 * Arith.doubleToString with a "¥" prefix. Both the back and confirm buttons finish the whole
 * hosting activity instead of popping this page.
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
import com.valratia.core.app.BaseFragment;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.StatusBarCompat;

public class DrawCashResultFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "SellerDrawCashResultFragment";
    private ImageView mIvBack;
    private TextView mTvAccountType;
    private TextView mTvAccount;
    private TextView mTvMoney;
    private TextView mTvConfirm;

    private String mStrAccount;
    private String mStrDrawCash;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.seller_fragment_draw_cash_result_new, null);
        return v;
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

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reapplies the white status bar with dark icons whenever the fragment becomes visible
        // again.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments must be read before initData, which formats them into the views bound by
        // initView.
        initBundleData();
        initView(getView());
        initListener();
        initData();
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mStrAccount = bundle.getString("account");
            mStrDrawCash = bundle.getString("money");
        }
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mTvAccountType = view.findViewById(R.id.tv_account_type);
        mTvAccount = view.findViewById(R.id.tv_account_name);
        mTvMoney = view.findViewById(R.id.tv_money);
        mTvConfirm = view.findViewById(R.id.tv_confirm);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    private void initData() {
        mTvAccount.setText("" + CommonMethod.getEncryptAccount(mStrAccount));
        // "money" must parse as a number. For example, "100.5" is parsed by Double.valueOf and
        // then formatted.
        mTvMoney.setText("¥" + Arith.doubleToString(Double.valueOf(mStrDrawCash)));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Finishing the activity leaves it completely, so no earlier page inside it is
                // returned to.
                getMyActivity().finish();
                break;
            case R.id.tv_confirm:
                getMyActivity().finish();
                break;
            default:
                break;
        }
    }
}
