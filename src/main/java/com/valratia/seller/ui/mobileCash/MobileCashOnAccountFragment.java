/*
 * Shows a screen for settling an order on account, reading the order number, amount, member id and
 * source type from the fragment arguments and displaying the amount. Confirming posts the order to
 * one of two pay endpoints chosen by the source type, and on success opens the payment result
 * page. For cash orders a cancel button is shown; it asks for confirmation, then posts a cancel
 * request and returns to the order list. The arguments must be read before the views are set up,
 * because the view setup uses the amount and the source type.
 */
package com.valratia.seller.ui.mobileCash;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.dialog.CashOrderOperateDialog;
import com.valratia.utils.StatusBarCompat;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

public class MobileCashOnAccountFragment extends BaseFragment implements View.OnClickListener {
    private ImageView mIvBack;
    private TextView mTvPayMoney, mTvConfirmOnAccount, mTvCancelOrder;

    private String mStrOrderNo, mStrPayMoney, mStrMemberId;

    /**
     * Stays "CASHORDER" when the fragment has no arguments bundle, and the bundle read also falls
     * back to it when the key is absent.
     */
    private String fromType = "CASHORDER";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's own layout params are not applied
        // from the container.
        return inflater.inflate(R.layout.fragment_mobile_cash_on_account_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The arguments are read first because initView reads mStrPayMoney and fromType. getView()
        // is non-null here because onCreateView has already returned the inflated layout.
        super.onActivityCreated(savedInstanceState);
        initBundleData();
        initView(getView());
        initListener();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    /**
     * Without an arguments bundle the three strings stay null and fromType keeps its field
     * default.
     */
    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mStrOrderNo = bundle.getString("orderNo", "");
            mStrPayMoney = bundle.getString("payMoney", "");
            mStrMemberId = bundle.getString("memberId", "");
            fromType = bundle.getString("fromType", "CASHORDER");
        }
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mTvPayMoney = view.findViewById(R.id.tv_pay_money);
        mTvConfirmOnAccount = view.findViewById(R.id.tv_confirm_onaccount);
        mTvCancelOrder = view.findViewById(R.id.tv_cancel_order);

        mTvPayMoney.setText(mStrPayMoney);

        // Cancelling is only offered for cash orders
        if (fromType.equals("CASHORDER")) {
            mTvCancelOrder.setVisibility(View.VISIBLE);
        } else {
            mTvCancelOrder.setVisibility(View.GONE);
        }
    }

    /**
     * All three views share this fragment as listener, and onClick routes them by view id.
     */
    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvConfirmOnAccount.setOnClickListener(this);
        mTvCancelOrder.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.tv_confirm_onaccount:
                confirmOnAccount();
                break;
            case R.id.tv_cancel_order:
                cancelDialogShow();
                break;
        }
    }

    /**
     * The dialog can be dismissed by back or an outside touch without cancelling. The callback
     * ignores its argument and always calls cancelOrder.
     */
    private void cancelDialogShow() {
        CashOrderOperateDialog dialog = new CashOrderOperateDialog(
                getContext(), "确认取消收款？", "确认");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object o) {
                cancelOrder();
            }
        });
        dialog.show();
    }

    /**
     * A "MAINTAINORDER" source sends only orderNo to maintainOnAccountPay. Any other source, e.g.
     * "CASHORDER", sends orderNo, buyMemberId and mode "ONACCOUNT" to onAccountPay.
     */
    private void confirmOnAccount() {
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("orderNo", mStrOrderNo);
        if (!fromType.equals("MAINTAINORDER")) {
            map.put("buyMemberId", mStrMemberId);
            map.put("mode", "ONACCOUNT");
        }

        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request only hides the wait dialog; the user sees no message.
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                // The wait dialog is hidden before parsing, so it closes even when the JSON cannot
                // be read.
                hideWaitDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // When "success" is false the server's "message" is shown as a toast. A
                    // missing key or invalid JSON is caught and only printed.
                    if (jsonObject.getBoolean("success")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("orderNo", mStrOrderNo);
                        bundle.putString("payMoney", mStrPayMoney);
                        // payType "ONACCOUNT" and the original fromType are passed on so the
                        // result page can tell how and where the order was paid.
                        bundle.putString("payType", "ONACCOUNT");
                        bundle.putString("fromType", fromType);
                        openPage("mobile_cash_pay_result", bundle, true);
                        return;
                    }
                    UIUtil.showToast(getContext(), jsonObject.getString("message"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, map, fromType.equals("MAINTAINORDER") ? "/api/v4/pay/maintainOnAccountPay" : "/api/v4/pay/onAccountPay", "normal");
    }

    /**
     * Unlike the confirm request, no wait dialog is shown, and transport errors are ignored. The
     * order number is sent under "no" with type "waitPay".
     */
    private void cancelOrder() {
        HashMap<String, String> map = new HashMap<>();
        map.put("no", mStrOrderNo);
        map.put("type", "waitPay");
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("success")) {
                        // On success this leaves for the full cash order list instead of popping
                        // back to the previous page.
                        gotoPage("mobile_cash_order_all", null, true);
                        return;
                    }
                    UIUtil.showToast(getContext(), jsonObject.getString("message"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, map, "/api/v4/goods/mobile/cashier/cancelOrder", "normal");
    }
}
