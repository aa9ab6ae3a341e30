/*
 * Shows one client's bill summary from a bill object passed in under "bill_info", and links to the
 * pages for bill records, bill checking and settling. onActivityCreated reads the arguments, finds
 * the views, wires the click listeners and then fills the text, so the bill is loaded before
 * initData reads it. initData also keeps the client id and the raw outstanding amount, and onClick
 * forwards them to whichever page is opened.
 */
package com.valratia.seller.ui.mobileCash.bill;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.BaseFragment;
import com.valratia.seller.bean.MobileCashBillBean;
import com.valratia.utils.Arith;
import com.valratia.utils.StatusBarCompat;

public class MobileCashBillSettlementFragment extends BaseFragment implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvClientName, mTvPhoneNum, mTvSettlementType, mTvSettlementDate,
            mTvShouldReceive, mTvAlreadyReceive, mTvWaitReceive, mTvBillRecord, mTvCheckBill;
    private TextView mTvSettlement;

    /**
     * Stays null when there are no arguments or no "bill_info" entry, so callers must always
     * supply it before initData runs.
     */
    private MobileCashBillBean mBillBean;
    private int mIntClientId;
    /**
     * Raw outstanding-amount string from the bill, kept unformatted (no currency sign) so the
     * record and settlement pages get the plain value.
     */
    private String payAmount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's own layout params are not applied.
        View mView = inflater.inflate(R.layout.fragment_mobile_cash_bill_settlement_layout, null);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The bundle is read first because initData dereferences mBillBean, and views are found
        // before listeners are attached to them.
        initBundleData();
        initView(getView());
        initListener();
        initData();
    }

    private void setStatusBar() {
        String color = "#ffffff";
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor(color));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    private void initView(View view) {
        mIvBack = (ImageView)view.findViewById(R.id.iv_back);
        mTvClientName = (TextView)view.findViewById(R.id.tv_client_name);
        mTvPhoneNum = (TextView)view.findViewById(R.id.tv_phone_num);
        mTvSettlementType = (TextView)view.findViewById(R.id.tv_settlement_type);
        mTvSettlementDate = (TextView)view.findViewById(R.id.tv_settlement_date);
        mTvShouldReceive = (TextView)view.findViewById(R.id.tv_should_receive_money);
        mTvAlreadyReceive = (TextView)view.findViewById(R.id.tv_already_receive_money);
        mTvWaitReceive = (TextView)view.findViewById(R.id.tv_wait_receive_money);
        mTvBillRecord = (TextView)view.findViewById(R.id.tv_bill_record);
        mTvCheckBill = (TextView)view.findViewById(R.id.tv_check_bill);
        mTvSettlement = (TextView)view.findViewById(R.id.tv_settlement);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvBillRecord.setOnClickListener(this);
        mTvCheckBill.setOnClickListener(this);
        mTvSettlement.setOnClickListener(this);
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mBillBean = (MobileCashBillBean) bundle.getSerializable("bill_info");
        }
    }

    private void initData() {
        mIntClientId = mBillBean.getClientId();
        payAmount = mBillBean.getWaitReceiveAmount();
        mTvClientName.setText(null != mBillBean.getClientName() ? mBillBean.getClientName() : "——");
        
        // An 11-character number is shown in 3-4-4 groups: "12345678901" becomes "123 45678901"
        // after the first insert, then "123 4567 8901" because index 8 already counts the new
        // space. A null number leaves the view's text unchanged.
        if (null != mBillBean.getMobile() && mBillBean.getMobile().length() == 11) {
            StringBuffer mStringBuffer = new StringBuffer(mBillBean.getMobile());
            mStringBuffer.insert(3, " ");
            mStringBuffer.insert(8, " ");
            mTvPhoneNum.setText(mStringBuffer.toString());
        } else if (null != mBillBean.getMobile() && mBillBean.getMobile().length() != 11) {
            mTvPhoneNum.setText(mBillBean.getMobile());
        }
        
        mTvSettlementType.setText(null != mBillBean.getClearingPeriod() ? mBillBean.getClearingPeriod() : "——");
        mTvSettlementDate.setText(null != mBillBean.getClearingDays() ? mBillBean.getClearingDays() : "——");
        // Amounts arrive as strings and go through Double.parseDouble, so non-numeric text throws
        // NumberFormatException, while a null amount shows "¥0.00".
        mTvShouldReceive.setText(null != mBillBean.getShouldReceiveAmount() ? "¥" + Arith.doubleToString(Double.parseDouble(mBillBean.getShouldReceiveAmount())) : "¥0.00");
        mTvAlreadyReceive.setText(null != mBillBean.getAlreadyReceiveAmount() ? "¥" + Arith.doubleToString(Double.parseDouble(mBillBean.getAlreadyReceiveAmount())) : "¥0.00");
        mTvWaitReceive.setText(null != mBillBean.getWaitReceiveAmount() ? "¥" + Arith.doubleToString(Double.parseDouble(mBillBean.getWaitReceiveAmount())) : "¥0.00");
    }

    @Override
    public void onClick(View view) {
        // The record and settlement pages both receive the client id and outstanding amount, while
        // the check-bill page gets fromType 1, which makes it query by client id.
        switch (view.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
                // 账单记录
            case R.id.tv_bill_record:
                Bundle bundle = new Bundle();
                bundle.putInt("clientId", mIntClientId);
                bundle.putString("payAmount", payAmount);
                openPage("mobile_cash_bill_record", bundle, true);
                break;
                // 查看账单
            case R.id.tv_check_bill:
                Bundle mBundle = new Bundle();
                mBundle.putInt("clientId", mIntClientId);
                mBundle.putInt("fromType", 1);
                openPage("mobile_cash_check_bill", mBundle, true);
                break;
                // 立即结算
            case R.id.tv_settlement:
                Bundle mSettleBundle = new Bundle();
                mSettleBundle.putInt("clientId", mIntClientId);
                mSettleBundle.putString("payAmount", payAmount);
                openPage("create_bill_order", mSettleBundle, true);
                break;
        }
    }
}
