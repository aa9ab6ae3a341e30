/*
 * Sends a zero-pay prepare request for one order and, on success, opens pay_result with result
 * code 1. buyNow stores the activity, fragment and order number in fields because the asynchronous
 * callback needs them later. An instance therefore serves one order at a time, and a second buyNow
 * before the response overwrites them.
 */
package com.valratia.ui.pay;

import android.app.Activity;
import android.os.Bundle;

import com.valratia.AppConstants;
import com.valratia.bean.SelectPayType;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.util.BackTagConfig;
import com.valratia.utils.CommonMethod;

import org.json.JSONObject;

import java.util.HashMap;

import okhttp3.Call;

/**
 * Pays an order whose amount is zero (a bargain cut to nothing): one pay_prepare request of type
 * ZEROPAY, then the pay_result page, as SelectPayTypeFragment does for the zero-pay type. The
 * calling fragment has already shown its wait dialog; this hides it.
 */
public class SellerZeroPayConfig {
    private Activity activity;
    private BaseFragment fragment;
    private String mStrOrderNo;

    public void buyNow(Activity activity, BaseFragment fragment, String orderNo) {
        this.activity = activity;
        this.fragment = fragment;
        this.mStrOrderNo = orderNo;
        HashMap<String, String> map = new HashMap<>();
        // A null order number becomes the text "null" through the concatenation.
        map.put("orderNo", "" + orderNo);
        map.put("type", SelectPayType.ZEROPAY.toString());
        map.put("payType", "buy");
        HgdApi.getRequestInstance().requestDataNew(mCallbackPayPrepare, map, AppConstants.pay_prepare, "true");
    }

    private StringCallback mCallbackPayPrepare = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            fragment.hideWaitDialog();
            UIUtil.showToast("支付失败");
        }

        @Override
        public void onResponse(String response, int id) {
            // The dialog is hidden first, so it closes alike on success, on an API failure and on
            // a parse exception.
            fragment.hideWaitDialog();
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getBoolean("success")) {
                    jumpToPayResult(1);
                } else {
                    // When success is false, the whole response goes to handleApiException and no
                    // page is opened.
                    CommonMethod.handleApiException(activity, jsonObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
                UIUtil.showToast("支付失败");
            }
        }
    };

    private void jumpToPayResult(int resultCode) {
        Bundle bundle = new Bundle();
        // pay_result receives RESULT_CODE; this class only ever sends 1, after a successful
        // prepare.
        bundle.putInt("RESULT_CODE", resultCode);
        bundle.putInt("backTag", BackTagConfig.BACK_INDIRECT);
        bundle.putString("orderNo", mStrOrderNo);
        bundle.putString("isFrom", "user_order");
        fragment.openPage("pay_result", bundle, false);
    }
}
