/*
 * Shows the seller's account balance and lets the seller start a withdrawal. The balance is
 * fetched each time the fragment is unhidden or the empty layout is tapped, and the shared
 * mHandlerSafe receives that reply and stores it in mAccountBalanceBean. Tapping withdraw checks
 * the stored amounts against the minimum, then requests the bound bank cards; that reply, on the
 * same handler, opens either the withdrawal page or the init page. Views must be bound in
 * onActivityCreated before any reply arrives, since the handler writes straight into them.
 */
package com.valratia.seller.ui.balance;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dingapp.andriod.z20.R;
import com.valratia.bean.AccountBalanceBean;
import com.valratia.bean.BankManageBean;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.CommonDialog;
import com.valratia.handler.HandlerSafe;
import com.valratia.net.HgdApi;
import com.valratia.utils.Arith;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;

/**
 * @ClassName: SellerBalanceFragment
 * @Package: com.valratia.seller.ui.balance
 */

public class SellerBalanceFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Bound in initView, which runs in onActivityCreated, so these view fields are null until
     * then.
     */
    private ImageView mIvBack;
    private TextView mTvDetail;
    private EmptyLayout mEmptyLayout;
    private TextView mTvBalance;
    private TextView mTvBalanceNot;
    /**
     * Latest balance reply, or null until the first successful load; the withdraw check reads it
     * rather than the text views.
     */
    private AccountBalanceBean mAccountBalanceBean;
    private TextView mTvRecharge;
    private TextView mTvDrawCash;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.seller_fragment_balance, null);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before onActivityCreated binds the views, so the status bar is set as soon as the
        // layout exists.
        setStatusBar();
    }

    /**
     * 设置状态栏背景色
     */
    private void setStatusBar() {
        // White status bar with dark icons; also reapplied in onHiddenChanged because other pages
        // can recolor the shared activity's bar.
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView(getView());
        initListener();
    }

    private void initView(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mTvDetail = (TextView) view.findViewById(R.id.tv_detail);
        mEmptyLayout = (EmptyLayout) view.findViewById(R.id.ll_empty_layout);
        mTvBalance = (TextView) view.findViewById(R.id.tv_balance);
        mTvBalanceNot = (TextView) view.findViewById(R.id.tv_balance_not);
        mTvRecharge = (TextView) view.findViewById(R.id.tv_recharge);
        mTvDrawCash = (TextView) view.findViewById(R.id.tv_draw_cash);
        // The recharge button starts hidden, although its click listener is still attached below.
        mTvRecharge.setVisibility(View.GONE);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvDetail.setOnClickListener(this);
        mTvRecharge.setOnClickListener(this);
        mTvDrawCash.setOnClickListener(this);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry: show the loading state first, then re-request; the handler replaces it
                // with the content or the error state.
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

            case R.id.tv_detail://余额明细
                openPage("trade_bill",null,true);
                break;

            case R.id.tv_recharge://充值
                Bundle bundle = new Bundle();
                bundle.putString("type", "BOrder");
                openPage("seller_account_recharge",bundle,true);
                break;

            case R.id.tv_draw_cash://提现
                // Until a balance reply has been stored, tapping withdraw does nothing.
                if (mAccountBalanceBean != null) {
                    // An empty amount counts as 0, as the balance text shows it.
                    double withdrawCashBal = TextUtils.isEmpty(mAccountBalanceBean.getWithdrawCashBal()) ? 0 : Double.valueOf(mAccountBalanceBean.getWithdrawCashBal());
                    double minMoney = TextUtils.isEmpty(mAccountBalanceBean.getMinMoney()) ? 0 : Double.valueOf(mAccountBalanceBean.getMinMoney());
                    double balance = TextUtils.isEmpty(mAccountBalanceBean.getBalance()) ? 0 : Double.valueOf(mAccountBalanceBean.getBalance());
                    //最小金额限制
                    if (Arith.compareTo(withdrawCashBal, minMoney) == -1) {
                        showErrorDialog("可提现金额最低起始额度为¥" + mAccountBalanceBean.getMinMoney(), "我知道了");
                        return;
                    }
                    // The 100.0 here is a fixed figure, independent of minMoney: e.g. balance 150
                    // with withdrawable 80 reaches this dialog if it got past the minimum check,
                    // and the message adds that part of the balance may still be clearing.
                    if ((Arith.compareTo(balance, 100.0) >= 0) && (withdrawCashBal < 100.0)) {
                        showErrorDialog("可提现金额最低起始额度为¥" + mAccountBalanceBean.getMinMoney() + "，请确认您的余额是否在途清算中", "我知道了");
                        return;
                    }
                    // Only after both checks pass; the wait dialog it opens is closed by either
                    // bank-list reply.
                    requestBankList();
                }
                break;

        }
    }


    /**
     * 余额
     */
    private void requestAccountAll() {
        // Asks for the "personal" account balance; the reply arrives as an ACCOUNT_BALANCE message
        // on mHandlerSafe.
        HgdApi.getRequestInstance().accountBalance("personal",mHandlerSafe);
    }

    /**
     * 获取绑定的银行卡列表
     */
    private void requestBankList() {
        showWaitDialog();
        HgdApi.getRequestInstance().bindBankList(mHandlerSafe);
    }

    /**
     * Receives the replies of both requests, told apart by msg.what, with msg.obj holding the bean
     * or an error string.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HgdApi.ACCOUNT_BALANCE_SUCCESSFUL://余额 成功
                    // The empty layout is hidden even when the bean is null, leaving the previous
                    // texts on screen.
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    mAccountBalanceBean = (AccountBalanceBean) msg.obj;
                    if (mAccountBalanceBean != null) {
                        if (!TextUtils.isEmpty(mAccountBalanceBean.getBalance())) {
                            mTvBalance.setText(""+mAccountBalanceBean.getBalance());
                        } else {
                            mTvBalance.setText("0.00");
                        }
                        // Shows the part of the balance that cannot be withdrawn yet because it is
                        // still clearing.
                        mTvBalanceNot.setText("（" + mAccountBalanceBean.getUnableBal() + "元不可提现，在途清算中）");
                    }
                    break;

                case HgdApi.ACCOUNT_BALANCE_FAIL://余额 失败
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    String errMsg = (String) msg.obj;
                    if (!TextUtils.isEmpty(errMsg)) {
                        UIUtil.showToast(errMsg);
                    }
                    break;

                case HgdApi.BIND_BANK_LIST_SUCCESSFUL://获取绑定的银行卡列表 成功
                    // Closes the dialog opened in requestBankList before anything else, so it also
                    // closes when the bean is null.
                    hideWaitDialog();
                    BankManageBean bankManageBean = (BankManageBean) msg.obj;
                    if (bankManageBean == null) {
                        return;
                    }
                  // With at least one bound card the list is passed to the withdrawal page;
                  // otherwise the init page opens with only the role.
                  if (bankManageBean.getBindBankCardList() != null && bankManageBean.getBindBankCardList().size() > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("BankManageBean", bankManageBean);
                      bundle.putString("role","personal");
                        openPage("seller_draw_cash",bundle,true);
                    }  else {
                      Bundle bundle = new Bundle();
                      bundle.putString("role","personal");
                      openPage("seller_draw_cash_init",bundle,true);
                  }
                    break;

                case HgdApi.BIND_BANK_LIST_FAIL://获取绑定的银行卡列表 失败
                    hideWaitDialog();
                    String errMsg2 = (String) msg.obj;
                    if (!TextUtils.isEmpty(errMsg2)) {
                        UIUtil.showToast(errMsg2);
                    }
                    break;

            }
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setStatusBar();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestAccountAll();
        }
    }

    @Override
    public void onDestroy() {
        if (mHandlerSafe != null) {
            // Passing null drops every pending message, so a reply that arrives after destroy is
            // never handled against dead views.
            mHandlerSafe.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * One-button dialog that the user can dismiss by back or an outside tap; the callback is
     * empty, so the button adds no action of its own.
     */
    private void showErrorDialog(String title, String btnText) {
        CommonDialog mCommonDialog = new CommonDialog(getMyActivity(), title, btnText);
        mCommonDialog.setCancelable(true);
        mCommonDialog.setCanceledOnTouchOutside(true);
        mCommonDialog.show();
        mCommonDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int tag) {

            }
        });
    }
}
