/*
 * Shows the personal account balance and the amount not yet withdrawable, and leads to the bill
 * list or the withdrawal pages. When the fragment is unhidden, or the empty layout is tapped, it
 * shows the loading state and fires two requests: the balance, answered through mHandlerSafe, and
 * the withdrawal-button state, answered through a StringCallback that shows or hides the withdraw
 * button. Tapping withdraw checks the last loaded withdrawable amount against the minimum and then
 * asks for bound bank cards. The handler closes the wait dialog and opens the withdrawal page when
 * cards exist, or the card-binding setup page when there are none.
 */
package com.valratia.user.ui.balance;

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
import com.valratia.bean.BankManageBean;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.CommonDialog;
import com.valratia.handler.HandlerSafe;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.utils.Arith;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 我的余额
 * 提现按钮状态接口：pingan/getAccountState
 */

public class BalanceFragment extends BaseFragment implements View.OnClickListener {
    private TextView mTvDetail;//进入账单页面
    private ImageView mIvBack;//返回

    /**
     * Last balance from ACCOUNT_BALANCE_SUCCESSFUL; it is null until then, and while it is null
     * the withdraw tap skips the minimum check.
     */
    private AccountBalanceBean mAccountBalanceBean;

    private EmptyLayout mEmptyLayout;
    private TextView mTvBalance, mTvBalanceNot, mTvDrawCash;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_balance, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    /**
     * Paints the status bar white with the dark style; it runs on view creation and again each
     * time the fragment is unhidden.
     */
    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here rather than in onViewCreated; getView() returns the layout that
        // onCreateView inflated.
        initView(getView());
        initListener();
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mTvDetail = view.findViewById(R.id.tv_detail);
        mEmptyLayout = view.findViewById(R.id.ll_empty_layout);
        mTvBalance = view.findViewById(R.id.tv_balance);
        mTvBalanceNot = view.findViewById(R.id.tv_balance_not);
        mTvDrawCash = view.findViewById(R.id.tv_draw_cash);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvDetail.setOnClickListener(this);
        mTvDrawCash.setOnClickListener(this);

        // Tapping the empty or error layout retries the same two requests that unhiding fires.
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
            case R.id.tv_detail:
                openPage("trade_bill", null, true);
                break;
            case R.id.tv_draw_cash://提现
                if (mAccountBalanceBean != null) {
                    // An empty amount counts as 0; other amounts must be numeric strings, as
                    // Double.valueOf throws on non-numeric text and nothing here catches it.
                    double withdrawCash = TextUtils.isEmpty(mAccountBalanceBean.getWithdrawCashBal()) ? 0 : Double.valueOf(mAccountBalanceBean.getWithdrawCashBal());
                    double min = TextUtils.isEmpty(mAccountBalanceBean.getMinMoney()) ? 0 : Double.valueOf(mAccountBalanceBean.getMinMoney());
                    // Only a result of exactly -1 shows the minimum-amount dialog; every other
                    // result goes on to the bank list request. An empty minimum is read as 0.
                    if (Arith.compareTo(withdrawCash, min) == -1) {
                        showErrorDialog("可提现金额最低起始额度为¥" + mAccountBalanceBean.getMinMoney(),
                                "我知道了");
                    } else {
                        requestBankList();
                    }
                } else {
                    // With no balance loaded yet, the minimum is not checked and the bank list is
                    // requested directly.
                    requestBankList();
                }
                break;
        }
    }

    private void requestAccountAll() {//获取所有账户余额
        // Two independent requests. The balance result comes back as handler messages
        // ACCOUNT_BALANCE_SUCCESSFUL or ACCOUNT_BALANCE_FAIL, the withdrawal state through its own
        // callback, and they may arrive in either order.
        HgdApi.getRequestInstance().accountBalance("personal", mHandlerSafe);
        getAccountState();
    }

    private void requestBankList() {//提现时的银行卡列表
        // The wait dialog stays up until a BIND_BANK_LIST message arrives; both the success and
        // the failure branch hide it.
        showWaitDialog();
        HgdApi.getRequestInstance().bindBankList(mHandlerSafe);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change to visible reloads; hiding does nothing beyond the base call.
        if (!hidden) {
            setStatusBar();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestAccountAll();
        }
    }

    private void getAccountState() {
        HashMap<String, String> params = new HashMap<>();
        // Network errors are ignored, so the withdraw button keeps whatever visibility it had.
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject resObj = new JSONObject(response);
                    if (resObj.getBoolean("success")) {
                        boolean data;
                        // A missing data field is treated the same as false: the button becomes
                        // INVISIBLE and keeps its space in the layout.
                        if (resObj.has("data") && resObj.getBoolean("data")) {
                            data = true;
                        } else {
                            data = false;
                        }
                        mTvDrawCash.setVisibility(data ? View.VISIBLE : View.INVISIBLE);//是否需要显示按钮
                    } else {
                        // When success is false the button is hidden and the server message is
                        // toasted; a missing message throws, is caught below, and the button stays
                        // hidden with no toast.
                        mTvDrawCash.setVisibility(View.INVISIBLE);
                        UIUtil.showToast(resObj.getString("message"));
                    }
                } catch (Exception e) {
                    // JSON parse failures, including a missing success field, are only logged, and
                    // the button keeps its previous visibility.
                    e.printStackTrace();
                }
            }
        }, params, "/api/v4/pingan/getAccountState", "normal");
    }

    //可提现金额低于最低起始额度时的提示
    private void showErrorDialog(String message, String btnStr) {
        CommonDialog commonDialog = new CommonDialog(getMyActivity(), message, btnStr);
        commonDialog.setCancelable(true);
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.show();
        // The callback is empty: the dialog only informs, and its button triggers no action here.
        commonDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int transValue) {
            }
        });
    }

    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        @Override
        public void handleMessage(Message msg) {
            // ACCOUNT_BALANCE_SUCCESSFUL and ACCOUNT_BALANCE_FAIL answer the balance request and
            // drive the empty layout. BIND_BANK_LIST_SUCCESSFUL and BIND_BANK_LIST_FAIL answer the
            // bank list request and close the wait dialog.
            switch (msg.what) {
                case HgdApi.ACCOUNT_BALANCE_SUCCESSFUL:
                    // Hides the loading or error layout before binding values, even if msg.obj is
                    // null.
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    mAccountBalanceBean = (AccountBalanceBean) msg.obj;
                    if (mAccountBalanceBean != null) {
                        // An empty balance string is shown as 0.00.
                        if (!TextUtils.isEmpty(mAccountBalanceBean.getBalance())) {
                            mTvBalance.setText(mAccountBalanceBean.getBalance() + "");
                        } else {
                            mTvBalance.setText("0.00");
                        }
                        mTvBalanceNot.setText("（" + mAccountBalanceBean.getUnableBal() + "元不可提现，在途清算中）");
                    }
                    break;
                case HgdApi.ACCOUNT_BALANCE_FAIL:
                    // The click listener set in initListener on this error layout lets the user
                    // retry.
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    String errorMsg = (String) msg.obj;
                    if (!TextUtils.isEmpty(errorMsg)) {
                        UIUtil.showToast(errorMsg);
                    }
                    break;
                case HgdApi.BIND_BANK_LIST_SUCCESSFUL:
                    hideWaitDialog();
                    BankManageBean bankManageBean = (BankManageBean) msg.obj;
                    // A null bean closes the wait dialog but opens no page.
                    if (bankManageBean != null) {
                        // A non-empty card list opens the withdrawal page with the bean and the
                        // role; a null or empty list opens the card-binding setup page with only
                        // the role.
                        if (bankManageBean.getBindBankCardList() != null && bankManageBean.getBindBankCardList().size() > 0) {//有绑定的银行卡
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("BankManageBean", bankManageBean);
                            bundle.putString("role", "personal");
                            openPage("seller_draw_cash", bundle, true);
                        } else {//需要绑定银行卡
                            Bundle bundle = new Bundle();
                            bundle.putString("role", "personal");
                            openPage("seller_draw_cash_init", bundle, true);
                        }
                    }
                    break;
                case HgdApi.BIND_BANK_LIST_FAIL:
                    hideWaitDialog();
                    String errMsg = (String) msg.obj;
                    if (!TextUtils.isEmpty(errMsg)) {
                        UIUtil.showToast(errMsg);
                    }
                    break;
            }
        }
    };
}
