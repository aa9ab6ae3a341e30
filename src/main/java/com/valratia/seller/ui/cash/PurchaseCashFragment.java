/*
 * Lets a seller move part of the shop account balance into a purchase fund. The balance is fetched
 * through HgdApi into mHandlerSafe each time the fragment is shown again or the user taps the
 * empty/error view. The returned balance becomes the upper limit for the amount typed in. On
 * confirm, prepareForDrawCashOrder checks network and amount before the request is sent, and a
 * successful reply opens the next step page with the reply bean and the entered amount. Every
 * network result arrives as a Message on mHandlerSafe, whose pending messages are cleared in
 * onDestroy.
 */
package com.valratia.seller.ui.cash;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.bean.AccountBalanceBean;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.handler.HandlerSafe;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.PurchaseCashBean;
import com.valratia.utils.Arith;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.TDvice;
import com.valratia.view.EmptyLayout;
import com.valratia.view.textview.AmountEditText;

public class PurchaseCashFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "PurchaseCashFragment";


    private ImageView mIvBack;
    private EmptyLayout mFlEmptyData;
    private TextView mTvAmountAvailable;// 可转入金额
    private TextView mTvConfirm;
    private AmountEditText mEtAmount;

    /**
     * Last balance reply; the numeric limit derived from it is kept in mDoubleDrawCashAble.
     */
    private AccountBalanceBean mAccountBalanceBean;

    private double mDoubleDrawCash;                     //申请转入金额
    /**
     * The amount text exactly as entered; this string, not the parsed double, is sent in the
     * request and passed to the next page.
     */
    private String mStrDrawCash;
    /**
     * Stays 0.0 until a balance reply arrives, so before that any amount of 0.1 or more is
     * rejected as exceeding the available amount.
     */
    private double mDoubleDrawCashAble;                 //可转入金额


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.seller_fragment_purchase_cash,null);
        return view;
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
     * Each time the fragment becomes visible it refreshes the status bar and reloads the balance,
     * showing the loading state until the handler replies.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            setStatusBar();

            mFlEmptyData.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestAccountBalance();

        }
        super.onHiddenChanged(hidden);
    }

    /**
     * Views are bound before listeners are attached to them; the balance itself is not requested
     * here but in onHiddenChanged or on an empty-view tap.
     */
    @Override
    public void onActivityCreated( Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView(getView());
        initListener();
        initData();
    }

    private void initData() {

    }

    private void initView(View view) {


        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mFlEmptyData = (EmptyLayout) view.findViewById(R.id.view_empty_layout);
        mTvAmountAvailable = (TextView) view.findViewById(R.id.tv_amount_available);
        mEtAmount = (AmountEditText) view.findViewById(R.id.et_draw_money);
        mTvConfirm = (TextView) view.findViewById(R.id.tv_confirm);

    }


    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);

        mFlEmptyData.setOnLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mFlEmptyData.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestAccountBalance();
            }
        });


    }


    /**
     * The reply arrives on mHandlerSafe as ACCOUNT_BALANCE_SUCCESSFUL or ACCOUNT_BALANCE_FAIL.
     */
    private void requestAccountBalance() {
        HgdApi.getRequestInstance().accountBalance("shop", mHandlerSafe);

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.iv_back:
                popBack(null);
                break;

            case R.id.tv_confirm:

                requestPurchaseCash();
                break;

        }
    }



    /**
     * Returns true when the request must not be sent, after showing a toast for the first failed
     * check; on success it leaves mStrDrawCash and mDoubleDrawCash set for the request and the
     * success handler.
     */
    private boolean prepareForDrawCashOrder() {
        if (!TDvice.hasInternet()) {
            UIUtil.showToast(R.string.NetWorkException);
            return true;
        }

        // Uses Arith.compareTo against 0.0; a balance of exactly 0 passes this check, but any
        // valid amount then fails the limit check below.
        if (Arith.compareTo(mDoubleDrawCashAble,0.0)<0) {
            UIUtil.showToast("您暂无可转入金额");
            return true;
        }

        mStrDrawCash = mEtAmount.getText().toString().trim();
        if (TextUtils.isEmpty(mStrDrawCash)) {
            UIUtil.showToast("请输入此次转入金额不能为空");
            return true;
        }

        mDoubleDrawCash = Double.valueOf(mStrDrawCash);

        // Amounts below 0.1 are refused; with an input of "0.05" the check stops here.
        if (mDoubleDrawCash < 0.1) {
            UIUtil.showToast("转入金额不能小于0.1");
            return true;
        }

        // For example, with a balance of 5.0, "6" is refused here and "3" passes.
        if (mDoubleDrawCash > mDoubleDrawCashAble) {
            UIUtil.showToast("可转入金额不足");
            return true;
        }

        return false;
    }


    /**
     * Validation runs first; the wait dialog is shown only when a request is actually sent and is
     * hidden by either purchase reply in the handler.
     */
    private void requestPurchaseCash() {
        if (prepareForDrawCashOrder()) {
            return;
        }
        showWaitDialog();
        HgdApi.getRequestInstance().applyPurchaseCash(mStrDrawCash, mHandlerSafe);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }



    /**
     * Drops queued replies so no handler case runs against this fragment's views after it is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        if (mHandlerSafe!=null) {
            mHandlerSafe.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Receives every network result for this page, telling them apart by msg.what; msg.obj carries
     * the reply bean on success or an error text on failure.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // account balance loaded
                case HgdApi.ACCOUNT_BALANCE_SUCCESSFUL:
                    mFlEmptyData.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    mAccountBalanceBean = (AccountBalanceBean) msg.obj;
                    if (mAccountBalanceBean!=null) {
                        mTvAmountAvailable.setText(mAccountBalanceBean.getBalance()+"元");
                        // Sets the limit used by prepareForDrawCashOrder; it is set only when a
                        // bean arrives, otherwise the previous limit stays.
                        mDoubleDrawCashAble = Double.valueOf(mAccountBalanceBean.getBalance());

                    }
                    break;

                // account balance request failed
                case HgdApi.ACCOUNT_BALANCE_FAIL:
                    mFlEmptyData.setErrorType(EmptyLayout.NETWORK_ERROR);
                    String authError = (String) msg.obj;
                    if (!TextUtils.isEmpty(authError)) {
                        UIUtil.showToast(authError);
                    }
                    break;



                // purchase cash request failed
                case HgdApi.APPLY_PURCHASE_CASH_FAIL:
                    hideWaitDialog();
                    String purchaseError = (String) msg.obj;
                    if (!TextUtils.isEmpty(purchaseError)) {
                        UIUtil.showToast(purchaseError);
                    }
                    break;

                // purchase cash request succeeded
                case HgdApi.APPLY_PURCHASE_CASH_SUCCESSFUL:
                    hideWaitDialog();
                    // The next page receives the reply bean and the amount string from the last
                    // validated confirm, under the keys "PurchaseCashBean" and "DrawCash".
                    PurchaseCashBean purchaseCashBean = (PurchaseCashBean) msg.obj;
                    if (purchaseCashBean!=null) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("PurchaseCashBean", purchaseCashBean);
                        bundle.putString("DrawCash", mStrDrawCash);
                        openPage("seller_purchase_cash_two", bundle, false);
                    }
                    break;

            }
        }
    };


}
