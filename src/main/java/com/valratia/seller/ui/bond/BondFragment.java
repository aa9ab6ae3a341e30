/*
 * Shows the seller's deposit balance and refreshes it from the server. Once the activity exists,
 * the fragment binds its views, attaches listeners and sends a GET request for the account
 * summary. mScAccountAll passes the response to parserAccountAll. A successful parse hides the
 * EmptyLayout and prints the balance. Any failure switches the EmptyLayout to its error state, and
 * tapping it retries the same request. The balance is fetched again every time the fragment is
 * un-hidden.
 */
package com.valratia.seller.ui.bond;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.valratia.AppConstants;
import com.valratia.core.app.BaseFragment;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.AccountAllBean;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;

import java.text.DecimalFormat;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 保证金页面
 */
public class BondFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "BondFragment";
    private ImageView mIvBack;// 关闭页面
    private TextView mTvDetail;// 保证金明细
    private EmptyLayout mEmptyLayout;
    private TextView mTvBondBalance;// 保证金余额
    private TextView mTvConfirmRecharge;// 确认充值

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.seller_fragment_bond, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    /**
     * 设置菜单栏
     */
    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Views must be bound in initView before initData and initListener run, because the
        // request callbacks and listeners write to mEmptyLayout and mTvBondBalance.
        super.onActivityCreated(savedInstanceState);
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    private void initBundleData() {
        getArguments();
    }

    private void initView(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mTvDetail = (TextView) view.findViewById(R.id.tv_detail);
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.ll_empty_layout);
        mTvBondBalance = (TextView) view.findViewById(R.id.tv_bond_balance);
        mTvConfirmRecharge = (TextView) view.findViewById(R.id.tv_confirm_recharge);
    }

    private void initData() {
        requestAccountAll();
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvDetail.setOnClickListener(this);
        mTvConfirmRecharge.setOnClickListener(this);

        // Tapping the error layout shows the loading state and repeats the account request;
        // mScAccountAll handles the result as on first load.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestAccountAll();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.tv_confirm_recharge:
                // 确认充值
                openPage("seller_bond_recharge", null, true);
                break;
            default:
                break;
        }
    }

    /**
     * 卖家-账户明细
     */
    private void requestAccountAll() {
        String URL = AppConstants.url_seller_account_all;
        HashMap<String, String> mapParams = new HashMap<String, String>();
        // Sends an empty parameter map; the JSON response is delivered to mScAccountAll.
        HgdApi.getRequestInstance().requestDataWithGet(mScAccountAll, mapParams, URL, "true");
    }

    private StringCallback mScAccountAll = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // A transport failure leaves the error layout showing, which the user can tap to
            // retry.
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            parserAccountAll(response);
        }
    };

    private void parserAccountAll(String response) {
        try {
            // Expects a top-level "success" boolean and a "data" object. A missing key or
            // malformed JSON throws, and the catch block below shows the error state.
            JSONObject jobDataAll = new JSONObject(response);
            boolean success = jobDataAll.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                String strJobData = jobDataAll.getString("data");
                AccountAllBean accountAllBean = gson.fromJson(strJobData, AccountAllBean.class);
                // The layout is hidden only once a bean has been parsed; a null bean, for example
                // from a null "data", is shown as an error.
                if (accountAllBean != null) {
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

                    if (accountAllBean.getDepositBalance() != null) {
                        // The "0.00" pattern always prints two decimals, so a balance of 3 shows
                        // as "¥3.00" and 1234.5 as "¥1234.50".
                        DecimalFormat df = new DecimalFormat("0.00");
                        mTvBondBalance.setText("¥" + df.format(accountAllBean.getDepositBalance()));
                    } else {
                        // A missing balance is shown as zero rather than as an error.
                        mTvBondBalance.setText("¥0.00");
                    }


                } else {
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }
            } else {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                // 发生错误，获取错误信息
                CommonMethod.handleApiException(getMyActivity(), jobDataAll);
            }
        } catch (Exception e) {
            e.printStackTrace();

            // Any exception while parsing or displaying ends in the same retryable error state as
            // a network failure.
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 如果fragment重新显示到最前端
        if (!hidden) {
            setStatusBar();
            // 加载数据
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestAccountAll();
        }
    }
}
