/*
 * Shows the final step for a mobile cashier order and sends it to the server. The order is a
 * MobileCashOrderRequestBean read from the "PUSHCASH" argument. An optional remark comes from
 * PushCashRegisterRemarkDialog. The push button calls saveOrder, which turns the bean and remark
 * into a form map. A successful reply opens a dialog that cannot be dismissed, and its confirm
 * button navigates to "mobile_cash_order_all". Setup order in onActivityCreated puts initDialog
 * last, after the listeners, because both dialogs are used only from clicks and callbacks.
 */
package com.valratia.seller.ui.mobileCash;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.MobileCashOrderRequestBean;
import com.valratia.seller.dialog.MobileCashRemindDialog;
import com.valratia.seller.dialog.PushCashRegisterRemarkDialog;
import com.valratia.utils.StatusBarCompat;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

public class PushCashRegisterFragment extends BaseFragment implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvPush;
    private MobileCashOrderRequestBean mRequestBean;
    private MobileCashRemindDialog mPushDialog;
    private TextView mTvAddRemark;
    private PushCashRegisterRemarkDialog mRemarkDialog;
    /**
     * Set only by the remark dialog callback with a non-null result; it stays null until then and
     * is sent only when non-empty.
     */
    private String mStrRemark;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_push_cash_register_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initBundleData();
        initView(getView());
        initListener();
        initDialog();
    }

    private void setStatusBar(){
        StatusBarCompat.translucentStatusBar(getActivity());

    }


    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // saveOrder reads every order field from this bean, so the opening page must put it
            // under "PUSHCASH".
            mRequestBean = (MobileCashOrderRequestBean) bundle.getSerializable("PUSHCASH");
        }
    }


    private void initView(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mTvPush = (TextView) view.findViewById(R.id.tv_push);
        mTvAddRemark=(TextView)  view.findViewById(R.id.tv_add_remark);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvPush.setOnClickListener(this);
        mTvAddRemark.setOnClickListener(this);
    }

    private void initDialog() {
        // Neither back nor an outside touch closes it, so confirming is the only way out and
        // always leads to the order list page.
        mPushDialog = new MobileCashRemindDialog(getContext(), "推送成功，请前往\nPOS收银机挂单列表取单收款", "确认");
        mPushDialog.setCancelable(false);
        mPushDialog.setCanceledOnTouchOutside(false);
        mPushDialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object result) {
                //选择了确认
                gotoPage("mobile_cash_order_all", null, true);
            }
        });

        mRemarkDialog=new PushCashRegisterRemarkDialog(getContext());
        mRemarkDialog.setCancelable(true);
        mRemarkDialog.setCanceledOnTouchOutside(true);
        mRemarkDialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object result) {
                // A null result keeps the earlier remark; any other result must be a String for
                // this cast.
                if ( result!=null){
                    mStrRemark=(String) result;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            popBack(null);
        } else if (id == R.id.tv_push) {
            saveOrder();
        } else if (id == R.id.tv_add_remark) {
            mRemarkDialog.show();
        }
    }

    /**
     * Shows the wait dialog before the request and hides it on network error, after handling the
     * reply, and in the catch block. type is always "2". A discountType of 0 leaves out both
     * discount fields, so type 3 with value "9.5" sends discountType=3 and discountValue=9.5,
     * while type 0 sends neither. deliveryFee and remark are added only when non-empty.
     */
    private void saveOrder() {
        showWaitDialog();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("cartId", mRequestBean.getCartId() + "");
        hashMap.put("malingType", mRequestBean.getMalingType() + "");
        //为0 则不需要传优惠参数
        if (mRequestBean.getDiscountType() != 0) {
            hashMap.put("discountType", mRequestBean.getDiscountType() + "");
            hashMap.put("discountValue", mRequestBean.getDiscountValue());
        }
        hashMap.put("payMoney", mRequestBean.getPayMoney().toString());
        hashMap.put("type", "2");
        if (!TextUtils.isEmpty(mRequestBean.getDeliveryFee())) {
            hashMap.put("deliveryFee", mRequestBean.getDeliveryFee());
        }
        if (!TextUtils.isEmpty(mStrRemark)) {
            hashMap.put("remark", mStrRemark);
        }
        String url = "/api/v4/goods/mobile/cashier/saveOrder";
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    //提交订单成功
                    if (success) {
                        // On failure a toast appears only if the server sent a non-empty message;
                        // otherwise the user sees nothing beyond the wait dialog closing.
                        mPushDialog.show();
                    } else {
                        String message = "";
                        if (jsonObject.has("message")) {
                            message = jsonObject.getString("message");
                        }
                        if (!TextUtils.isEmpty(message)) {
                            UIUtil.showToast(message);
                        }

                    }
                    hideWaitDialog();
                } catch (Exception e) {
                    hideWaitDialog();
                    e.printStackTrace();
                }
            }
        }, hashMap, url, "normal");
    }
}
