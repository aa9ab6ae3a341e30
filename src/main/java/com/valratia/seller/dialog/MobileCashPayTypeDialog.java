/*
 * Bottom dialog that shows the amount due for one order and lets the cashier pick how to collect
 * it: merchant scan, customer pay code, cash or on account. Each choice puts the order number,
 * amount and order type into a Bundle and asks the hosting BaseFragment to open a named page, so
 * the dialog itself takes no payment. The public constructors store the order data and then call
 * initData, which uses the order type to decide whether the on-account option shows. Scanning
 * first checks the camera permission and may show a confirm dialog before requesting it.
 */
package com.valratia.seller.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.PrefUtil;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

public class MobileCashPayTypeDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private ChooseCallback mCallBack;
    private ImageView mIvClose;
    private TextView mTvPayMoney, mTvMerchantScan, mTvCustomerPay, mTvPayCash, mTvPayOnAccount;
    /**
     * mOrderType is compared with "CASHORDER", "MAINTAINORDER" and "BILLORDER" in initData and
     * onClick by calling equals on it, so it must not be null.
     */
    private String mStrOrderNo, mStrPayMoney, mOrderType;
    /**
     * Stays false unless the boolean constructor is used, so a MAINTAINORDER dialog built by
     * either other constructor hides the on-account option.
     */
    private boolean isOnAccount;

    /**
     * Must be called before the close icon is tapped on a CASHORDER or MAINTAINORDER dialog,
     * because onClick calls the callback with no null check.
     */
    public void setCallBack(ChooseCallback mCallBack) {
        this.mCallBack = mCallBack;
    }

    /**
     * Runs before every public constructor body, so the views are found and listeners attached
     * before initData writes to them.
     */
    private MobileCashPayTypeDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.dialog_mobile_cash_pay_type_layout, null);
        initView(view);
        initListener();
        super.setContentView(view);
    }

    /**
     * Set only by the String memberId constructor. Otherwise it is null, and an on-account tap for
     * any type other than MAINTAINORDER stops at the "link a customer first" toast.
     */
    private String mStrMemberId;

    private BaseFragment mFragment;

    public MobileCashPayTypeDialog(Context context, String strOrderNo, String strPayMoney,
                                   String strMemberId, String orderType, BaseFragment fragment) {
        this(context, R.style.DialogStyleBottom);
        mContext = context;
        mStrOrderNo = strOrderNo;
        mStrPayMoney = strPayMoney;
        mStrMemberId = strMemberId;
        mOrderType = orderType;
        mFragment = fragment;
        initData();
    }

    /**
     * Set only by the int constructor. Otherwise it stays 0, so a BILLORDER cash bundle carries
     * "0".
     */
    private int mInClientId;

    public MobileCashPayTypeDialog(Context context, String strOrderNo, String strPayMoney,
                                   int clientId, String orderType, BaseFragment fragment) {
        this(context, R.style.DialogStyleBottom);
        mContext = context;
        mStrOrderNo = strOrderNo;
        mStrPayMoney = strPayMoney;
        mInClientId = clientId;
        mOrderType = orderType;
        mFragment = fragment;
        initData();
    }

    /**
     * isOnAccount 控制挂账按钮显示
     */
    public MobileCashPayTypeDialog(Context context, String strOrderNo, String strPayMoney,
                                   boolean isOnAccount, String orderType, BaseFragment fragment) {
        this(context, R.style.DialogStyleBottom);
        mContext = context;
        mStrOrderNo = strOrderNo;
        mStrPayMoney = strPayMoney;
        this.isOnAccount = isOnAccount;
        mOrderType = orderType;
        mFragment = fragment;
        initData();
    }

    private void initView(View view) {
        mIvClose = view.findViewById(R.id.iv_close_dialog);
        mTvPayMoney = view.findViewById(R.id.tv_pay_money);
        mTvMerchantScan = view.findViewById(R.id.tv_merchant_scan);
        mTvCustomerPay = view.findViewById(R.id.tv_customer_pay);
        mTvPayCash = view.findViewById(R.id.tv_pay_cash);
        mTvPayOnAccount = view.findViewById(R.id.tv_pay_onaccount);
    }

    private void initListener() {
        mIvClose.setOnClickListener(this);
        mTvMerchantScan.setOnClickListener(this);
        mTvCustomerPay.setOnClickListener(this);
        mTvPayCash.setOnClickListener(this);
        mTvPayOnAccount.setOnClickListener(this);
    }

    /**
     * Example: "BILLORDER" hides on-account, "CASHORDER" shows it, and "MAINTAINORDER" first shows
     * it and then lets isOnAccount decide.
     */
    private void initData() {
        mTvPayOnAccount.setVisibility(mOrderType.equals("BILLORDER") ? View.GONE : View.VISIBLE);

        if (mOrderType.equals("MAINTAINORDER")) {
            mTvPayOnAccount.setVisibility(isOnAccount ? View.VISIBLE : View.GONE);
        }

        mTvPayMoney.setText(mStrPayMoney);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Anchors the window to the bottom and sets its width to the full display width, so the
        // theme cannot narrow it.
        this.getWindow().setGravity(Gravity.BOTTOM);
        //设置dialog的宽度为屏幕的宽度
        WindowManager wm = this.getWindow().getWindowManager();
        Display d = wm.getDefaultDisplay();// 为获取屏幕宽、高
        WindowManager.LayoutParams p = this.getWindow().getAttributes();//获取对话框当前的参数值

        p.width = d.getWidth();
        this.getWindow().setAttributes(p);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close_dialog:
                // For these two types the close icon does not dismiss. It hands the order number
                // to myXuanZeResult and leaves any dismissal to the caller. Every other type
                // simply dismisses.
                if (mOrderType.equals("CASHORDER") || mOrderType.equals("MAINTAINORDER")) {
                    mCallBack.myXuanZeResult(mStrOrderNo);
                    break;
                }
                dismiss();
                break;
            case R.id.tv_merchant_scan:
                this.startScan();
                break;
            case R.id.tv_customer_pay:
                Bundle costumerPayBundle = new Bundle();
                costumerPayBundle.putString("orderNo", mStrOrderNo);
                costumerPayBundle.putString("payMoney", mStrPayMoney);
                costumerPayBundle.putString("fromType", mOrderType);

                mFragment.openPage("mobile_cash_pay_code", costumerPayBundle, true);
                break;
            case R.id.tv_pay_cash:
                Bundle cashBundle = new Bundle();
                cashBundle.putString("orderNo", mStrOrderNo);
                cashBundle.putString("payMoney", mStrPayMoney);
                cashBundle.putString("fromType", mOrderType);
                if (mOrderType.equals("BILLORDER")) {
                    // The int is turned into a string, for example client id 57 becomes "57".
                    cashBundle.putString("clientId", mInClientId + "");
                }
                mFragment.openPage("mobile_cash_pay_cash", cashBundle, true);
                break;
            case R.id.tv_pay_onaccount:
                // On account needs a linked member except for MAINTAINORDER. The literal text
                // "null" is rejected the same way as an empty id.
                if (!mOrderType.equals("MAINTAINORDER")) {
                    if (TextUtils.isEmpty(mStrMemberId) || mStrMemberId.equals("null")) {
                        UIUtil.showToast(mContext, "请先关联客户");
                        return;
                    }
                }
                Bundle onAccountBundle = new Bundle();
                onAccountBundle.putString("orderNo", mStrOrderNo);
                onAccountBundle.putString("payMoney", mStrPayMoney);
                // A MAINTAINORDER bundle carries no memberId key.
                if (!mOrderType.equals("MAINTAINORDER")) {
                    onAccountBundle.putString("memberId", mStrMemberId);
                }
                onAccountBundle.putString("fromType", mOrderType);

                mFragment.openPage("mobile_cash_pay_onaccount", onAccountBundle, true);
                break;
        }
    }

    /**
     * Posts the order number with type "cashier" to the cancel endpoint. The dialog is dismissed
     * on both success and failure, and on failure the server message is shown as a toast. A JSON
     * parse error is only printed and leaves the dialog open, and onError does nothing.
     */
    private void cancelOrder() {
        HashMap<String, String> parMap = new HashMap<>();
        parMap.put("no", mStrOrderNo);
        parMap.put("type", "cashier");
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("success")) {
                        dismiss();
                    } else {
                        dismiss();
                        UIUtil.showToast(getContext(), jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        }, parMap, "/api/v4/goods/mobile/cashier/cancelOrder", "normal");
    }

    private static final int REQUEST_SCAN = 100;

    /**
     * Binds this method to request code 100, so the permission library can call it again once the
     * camera request with that code is granted.
     */
    @AfterPermissionGranted(REQUEST_SCAN)
    private void startScan() {
        String[] params = {Manifest.permission.CAMERA};
        // 检查权限
        if (EasyPermissions.hasPermissions(mContext, params)) {
            Bundle bundle = new Bundle();
            bundle.putInt("ScanMode", 0x300);
            bundle.putString("SCANCODE", "PayCode");
            bundle.putString("orderNo", mStrOrderNo);
            bundle.putString("payMoney", mStrPayMoney);
            bundle.putString("fromType", mOrderType);
            mFragment.openPage("mobile_cash_scan_new", bundle, true);
        } else {
            // A helper reads the stored "CAMERA_PERMISSION" preference. When it returns true the
            // user gets an explaining dialog; otherwise they only get a toast pointing to the
            // system settings.
            boolean isRequestPermission = CommonMethod.isRequestPermissions(PrefUtil.getInstance(mContext),
                    "CAMERA_PERMISSION");
            if (isRequestPermission) {
                String msg = mContext.getString(R.string.scan_permission_denied);
                DialogHelp.getConfirmDialog(mContext, "权限申请", msg, "确定", "拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The request goes through the fragment with REQUEST_SCAN, so a grant runs
                        // the annotated startScan again and opens the scanner page.
                        EasyPermissions.requestPermissions(mFragment, mContext.getResources().getString(R.string.scan_permission_denied),
                                REQUEST_SCAN, params);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UIUtil.showToast(mContext, "请在设置-应用-示例应用权限中设置相机权限");
                    }
                }).show();
            } else {
                UIUtil.showToast(mContext, "请在设置-应用-示例应用权限中设置相机权限");
            }
        }
    }
}
