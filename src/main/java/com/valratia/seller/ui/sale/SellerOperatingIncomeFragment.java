/*
 * Shows the shop's account balance and the amount not yet withdrawable, and starts a withdrawal.
 * Every balance load goes through requestAccountBalance. Every server reply, for the balance and
 * for the bound bank cards, arrives as a message to mHandlerSafe. A plain load (first display,
 * re-show, pull-to-refresh, empty-layout retry) only refreshes the text. A tap on the withdraw
 * button marks its load with isEnterCash. That reply then compares the withdrawable amount with
 * the minimum and either shows a reminder dialog or fetches the bank cards to open one of two
 * withdrawal pages.
 */
package com.valratia.seller.ui.sale;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
 * @描述: 商家端-营业收入首页Fragment
 */

public class SellerOperatingIncomeFragment extends BaseFragment implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvDetails;
    private SwipeRefreshLayout mSrlMain;
    private EmptyLayout mEmptyLayout;
    /**
     * Set on every balance request. When true, the balance reply goes on to check the withdrawal
     * minimum and may open the withdrawal pages. When false, it only refreshes the display.
     * A pending withdrawal is kept until a reply takes it, so it runs once.
     */
    private boolean isEnterCash;//是否跳转提现
    private TextView mTvBalance, mTvBalanceNot, mTvDrawCash, mTvRecharge;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_operating_income, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //设置状态栏
        setStatusBar();
    }

    /**
     * Sets a white status bar color and then applies StatusBarCompat's dark setting. It runs on
     * view creation and again in onHiddenChanged, so the colors are reapplied whenever the
     * fragment comes back into view.
     */
    private void setStatusBar() {
        //设置状态栏
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change from hidden to visible does work; hiding the fragment leaves the balance
        // and the status bar as they are.
        if (!hidden) {
            setStatusBar();
            //重新显示时刷新当前余额
            requestAccountBalance(false);
        }
    }

    /**
     * 在Fragment中：onActivityCreated():当Activity完成onCreate()时调用
     * 通常在这里完成Fragment的数据的初始化与UI部分的还原
     *
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: initListener uses the fields that initView sets, and initData sends the
        // request whose reply writes to those views.
        initView(getView());
        initListener();
        initData();

    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mTvDetails = view.findViewById(R.id.tv_details);
        mSrlMain = view.findViewById(R.id.srl_main);
        mEmptyLayout = view.findViewById(R.id.ll_empty_layout);
        mTvBalance = view.findViewById(R.id.tv_balance);
        mTvBalanceNot = view.findViewById(R.id.tv_balance_not);
        mTvDrawCash = view.findViewById(R.id.tv_draw_cash);
        mTvRecharge = view.findViewById(R.id.tv_recharge);
        // The recharge button starts hidden, so its click case only runs if the view is made
        // visible again; nothing in this class does so.
        mTvRecharge.setVisibility(View.GONE);
    }

    /**
     * 添加监听事件
     */
    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvDetails.setOnClickListener(this);
        mTvDrawCash.setOnClickListener(this);
        mTvRecharge.setOnClickListener(this);

        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty layout shows its loading state during the retry. The balance reply, on
                // success or failure, hides it again when no withdrawal is pending.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestAccountBalance(false);
            }
        });

        mSrlMain.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Both balance replies call setRefreshing(false), so the spinner stops whether the
                // load succeeds or fails.
                requestAccountBalance(false);
            }
        });
    }

    /**
     * 数据初始化
     */
    private void initData() {
        requestAccountBalance(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.tv_details:
                openPage("seller_trade_bill",null,true);
                break;
            case R.id.tv_draw_cash:
                // On the withdrawal path the wait dialog spans two requests: the balance reply
                // hides it, then requestBankList shows it again until a bank-card reply hides it.
                showWaitDialog();
                requestAccountBalance(true);
                break;
            case R.id.tv_recharge:
                openPage("seller_purchase_cash",new Bundle(),true);
                break;

            default:
                break;
        }
    }

    /**
     * Handles each API reply by its message code. Both balance replies stop the spinner, hide the
     * wait dialog and clear isEnterCash, so a later plain refresh does not reopen the withdrawal
     * flow.
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HgdApi.ACCOUNT_BALANCE_FAIL:
                    hideWaitDialog();
                    mSrlMain.setRefreshing(false);
                    // During a withdrawal the empty layout is left as it is, and a failed
                    // withdrawal attempt ends here with no message.
                    if (!isEnterCash) {
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    }
                    isEnterCash = false;
                    break;
                case HgdApi.ACCOUNT_BALANCE_SUCCESSFUL:
                    hideWaitDialog();
                    mSrlMain.setRefreshing(false);
                    // The flag is copied and cleared at once, so only the first balance reply
                    // after a withdraw tap acts on it. If a plain load was already in flight and
                    // its reply arrives first, that reply is the one that runs the withdrawal
                    // check.
                    boolean enterCash = isEnterCash;
                    isEnterCash = false;
                    if (!enterCash) {
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    }
                    AccountBalanceBean balanceBean = (AccountBalanceBean) msg.obj;
                    if (balanceBean != null) {
                        // An empty or null balance string is shown as 0.00; any other text is
                        // shown exactly as the server sent it.
                        String accountBalance = balanceBean.getBalance();
                        if (!TextUtils.isEmpty(accountBalance)) {
                            mTvBalance.setText(accountBalance + "");//账户余额
                        } else {
                            mTvBalance.setText("0.00");//账户余额
                        }
                        mTvBalanceNot.setText("（" + balanceBean.getUnableBal() + "元不可提现，在途清算中）");//不可提现
                    }

                    // Runs only for a withdrawal request that has a parsed bean. A null bean ends
                    // the flow here, with the wait dialog already hidden.
                    if (enterCash && balanceBean != null) {
                        //若可提现金额小于最低提现金额，弹窗提醒
                        // An empty amount counts as 0, as the balance text above shows it.
                        String withdrawCashBal = TextUtils.isEmpty(balanceBean.getWithdrawCashBal()) ? "0" : balanceBean.getWithdrawCashBal();
                        String minMoney = TextUtils.isEmpty(balanceBean.getMinMoney()) ? "0" : balanceBean.getMinMoney();
                        int returnCompare = Arith.compareTo(Double.valueOf(withdrawCashBal), Double.valueOf(minMoney));
                        // A compare result of exactly -1 shows the reminder, and any other result
                        // fetches the bank cards. The dialog text quotes the raw getMinMoney()
                        // value, not the "0" substitute used for the comparison.
                        if (returnCompare == -1) {
                            showErrorDialog("可提现金额最低起始额度为¥" + balanceBean.getMinMoney() + "，您可以转入进货现款进行消费哦", "我知道了");
                        } else {
                            requestBankList();
                        }
                    }
                    break;
                case HgdApi.BIND_BANK_LIST_FAIL:
                    hideWaitDialog();
                    // The error text is shown as a toast only when it is non-empty; the wait
                    // dialog is hidden in either case.
                    String error = (String) msg.obj;
                    if (!TextUtils.isEmpty(error)) {
                        UIUtil.showToast(error);
                    }
                    break;
                case HgdApi.BIND_BANK_LIST_SUCCESSFUL:
                    hideWaitDialog();
                    BankManageBean bankManageBean = (BankManageBean) msg.obj;
                    if (bankManageBean != null) {
                        // A non-empty card list passes the whole bean to the withdrawal page. A
                        // null or empty list opens the withdrawal setup page instead. Both pages
                        // get role "shop", the same role the balance request uses. A null bean
                        // opens nothing.
                        if (bankManageBean.getBindBankCardList() != null && bankManageBean.getBindBankCardList().size() > 0) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("BankManageBean", bankManageBean);
                            bundle.putString("role", "shop");
                            openPage("seller_draw_cash", bundle, true);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("role", "shop");
                            openPage("seller_draw_cash_init", bundle, true);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 错误提示框
     *
     * @param content
     * @param buttom
     */
    private void showErrorDialog(String content, String buttom) {
        // The dialog can be dismissed with back or by touching outside it, and its callback does
        // nothing with the result.
        CommonDialog dialog = new CommonDialog(getMyActivity(), content, buttom);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int result) {

            }
        });
    }

    /**
     * 获取余额
     */
    private void requestAccountBalance(boolean isCash) {
        // Stored before the request goes out; a pending withdrawal is not cleared by a plain load.
        isEnterCash = isEnterCash || isCash;
        // Requests the balance for role "shop"; mHandlerSafe handles the reply under the
        // ACCOUNT_BALANCE codes.
        HgdApi.getRequestInstance().accountBalance("shop", mHandlerSafe);
    }

    /**
     * 获取银行卡列表
     */
    private void requestBankList() {
        // Called only from the balance reply once the minimum check passes; either BIND_BANK_LIST
        // reply hides the dialog shown here.
        showWaitDialog();
        HgdApi.getRequestInstance().bindBankList(mHandlerSafe);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
