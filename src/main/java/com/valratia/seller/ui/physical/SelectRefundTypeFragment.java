/*
 * Lets the user choose how a physical-goods return is refunded, then submits the return. The
 * arguments supply the return request bean, the total amount and the trade number.
 * onActivityCreated then binds the views, wires the listeners, builds the account picker and asks
 * the server about pre-received payment. Three tappable rows set clearingModes to 1, 3 or 4 and
 * clear earlier entries; two radio groups switch refundMode between "CASH" and "ACCOUNT"; the
 * amount field drives the on-account remainder. Confirm checks the input, asks for a yes/no
 * answer, then fills the bean and posts it as JSON, opening the stock detail page on success.
 */
package com.valratia.seller.ui.physical;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.valratia.callback.ChooseCallback;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.AccountInfoBean;
import com.valratia.seller.bean.ApplyRefundGoodsBean;
import com.valratia.seller.dialog.AccountInfoSelectDialog;
import com.valratia.seller.dialog.MaintainCommonTwoDialog;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.ClearEditText;

import java.math.BigDecimal;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 实物商品退货选择退款方式
 */
public class SelectRefundTypeFragment extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, TextWatcher {

    private ImageView mIvBack;
    private TextView mTvRefundTotalMoney; // 退货总金额
    private TextView mTvPreReceive; // 预收款
    private LinearLayout mLlOnaccount;
    private ImageView mIvOnaccount;
    private LinearLayout mLlPartOnaccount;
    private ImageView mIvPartOnaccount;
    private LinearLayout mLlPartOnaccountRefund; // 部分记账退款
    private RadioGroup mRgOnaccountRefund;
    private LinearLayout mLlSelectAccount; // 选择账户
    private TextView mTvSelectAccount;
    private LinearLayout mLlOnaccountRefund; // 实退金额和记账金额
    private ClearEditText mEtRefundMoney; // 实退金额
    private TextView mTvOnaccountMoney;  // 记账金额
    private LinearLayout mLlSettlement;  // 现结
    private ImageView mIvSettlement;
    private LinearLayout mLlSettlementRefund;
    private RadioGroup mRgSettlement;
    private LinearLayout mLlSettlementAccount; // 实退账户
    private TextView mTvSettlementAccount;
    private TextView mTvSettlementRefund;
    private TextView mTvConfirmRefund;

    /**
     * Comes from the arguments; it caps the amount typed in and is the on-account amount shown
     * while the field is empty.
     */
    private double mRefundTotalMoney; // 退货总金额
    /**
     * Replaced by the argument bean in initBundleData whenever arguments exist, so that object is
     * the one that gets filled in and posted.
     */
    private ApplyRefundGoodsBean mRefundGoodsBean = new ApplyRefundGoodsBean();
    private AccountInfoSelectDialog mAccountDialog;
    /**
     * 0 means no mode is chosen yet and confirm stops there; the account dialog callback also
     * reads it to pick which text view shows the account number.
     */
    private int clearingModes = 0; // 结算方式 1全部记账 3部分记账 4现结
    /**
     * Shared by both radio groups, so the last group changed decides the value sent with modes 3
     * and 4.
     */
    private String refundMode = "CASH"; // 退款方式
    /**
     * Read from the field in mode 3, set to the whole total in mode 4 and zeroed on every mode
     * switch.
     */
    private double mRefundMoney;
    private String mStrTradeNo; // 交易流水号
    /**
     * 0 stands for no account picked; confirm blocks an ACCOUNT refund while it is still 0.
     */
    private int mAccountId = 0;
    private String mAccountNum;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent the root's layout params from the XML are not applied, and the view
        // is returned without being attached.
        return inflater.inflate(R.layout.fragment_select_refund_type_layout,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applied here and again in onHiddenChanged, so the white bar with dark icons returns when
        // a hidden fragment is shown again.
        setStatusBar();
    }

    private void setStatusBar(){
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: the total must be read before initView prints it, and the views must be
        // bound before the listeners, the dialog and the pre-receive callback touch them.
        initBundleData();
        initView(getView());
        initListener();
        initAccountDialog();
        isUsePreReceive();
    }

    private void initBundleData(){
        Bundle bundle = getArguments();
        if (bundle != null){
            mRefundGoodsBean  = (ApplyRefundGoodsBean) bundle.getSerializable("applyGoodsRefund");
            mRefundTotalMoney = bundle.getDouble("refundMoney",0); //退货总金额
            // Defaults to an empty string, which is then sent as-is in the pre-receive query.
            mStrTradeNo = bundle.getString("tradeNo","");
        }
    }

    private void initView(View view){
        mIvBack = view.findViewById(R.id.iv_back);
        mTvRefundTotalMoney = view.findViewById(R.id.tv_refund_total_money);
        mTvPreReceive = view.findViewById(R.id.tv_pre_receive);
        mLlOnaccount = view.findViewById(R.id.ll_onaccount);
        mIvOnaccount = view.findViewById(R.id.iv_onaccount);
        mLlPartOnaccount = view.findViewById(R.id.ll_part_onaccount);
        mIvPartOnaccount = view.findViewById(R.id.iv_part_onaccount);
        mLlPartOnaccountRefund = view.findViewById(R.id.ll_part_onaccount_refund);
        mRgOnaccountRefund = view.findViewById(R.id.rg_onaccount_refund);
        mLlSelectAccount = view.findViewById(R.id.ll_onaccount_select_account);
        mTvSelectAccount = view.findViewById(R.id.tv_select_account);
        mLlOnaccountRefund = view.findViewById(R.id.ll_onaccount_refund);
        mEtRefundMoney = view.findViewById(R.id.et_refund_money);
        mTvOnaccountMoney = view.findViewById(R.id.tv_onaccount_money);
        mLlSettlement = view.findViewById(R.id.ll_settlement);
        mIvSettlement = view.findViewById(R.id.iv_settlement);
        mLlSettlementRefund = view.findViewById(R.id.ll_settlement_refund);
        mRgSettlement = view.findViewById(R.id.rg_settlement_refund);
        mLlSettlementAccount = view.findViewById(R.id.ll_settlement_select_account);
        mTvSettlementAccount = view.findViewById(R.id.tv_settlement_select_account);
        mTvSettlementRefund = view.findViewById(R.id.tv_settlement_refund_money);
        mTvConfirmRefund = view.findViewById(R.id.tv_confirm_refund);

        // Two decimals, e.g. 12.5 shows as "12.50".
        mTvRefundTotalMoney.setText(String.format("%.2f",mRefundTotalMoney));
    }

    private void initListener(){
        mIvBack.setOnClickListener(this);
        mLlOnaccount.setOnClickListener(this); // 全部记账
        mLlPartOnaccount.setOnClickListener(this); // 部分记账
        mTvSelectAccount.setOnClickListener(this);
        mLlSettlement.setOnClickListener(this); // 现结
        mTvSettlementAccount.setOnClickListener(this); // 现结账户
        mTvConfirmRefund.setOnClickListener(this); // 确认退货
        mRgOnaccountRefund.setOnCheckedChangeListener(this);
        mRgSettlement.setOnCheckedChangeListener(this);
        mEtRefundMoney.addTextChangedListener(this); // 输入实退金额
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.ll_onaccount: // 全部记账
                mIvOnaccount.setImageResource(R.mipmap.ic_checkbox_select);
                mIvPartOnaccount.setImageResource(R.mipmap.ic_checkbox_un_select);
                mIvSettlement.setImageResource(R.mipmap.ic_checkbox_un_select);
                mLlPartOnaccountRefund.setVisibility(View.GONE);
                mLlSettlementRefund.setVisibility(View.GONE);

                // Full on-account mode hides both refund panels, so nothing but the mode is
                // collected.
                clearingModes = 1;
                // Clearing the amount field inside the reset runs afterTextChanged, which shows
                // the whole total as the on-account amount.
                resetRefundInfo();
                break;
            case R.id.ll_part_onaccount:  // 部分记账
                mIvOnaccount.setImageResource(R.mipmap.ic_checkbox_un_select);
                mIvPartOnaccount.setImageResource(R.mipmap.ic_checkbox_select);
                mIvSettlement.setImageResource(R.mipmap.ic_checkbox_un_select);
                mLlPartOnaccountRefund.setVisibility(View.VISIBLE);
                mLlSettlementRefund.setVisibility(View.GONE);

                clearingModes = 3;
                resetRefundInfo();
                break;
            case R.id.ll_settlement: // 现结
                mIvOnaccount.setImageResource(R.mipmap.ic_checkbox_un_select);
                mIvPartOnaccount.setImageResource(R.mipmap.ic_checkbox_un_select);
                mIvSettlement.setImageResource(R.mipmap.ic_checkbox_select);
                mLlPartOnaccountRefund.setVisibility(View.GONE);
                mLlSettlementRefund.setVisibility(View.VISIBLE);

                clearingModes = 4;
                resetRefundInfo();
                // Mode 4 always refunds the whole total, shown with four decimals, e.g. 12.5
                // becomes "¥12.5000"; mRefundMoney is set after the reset because the reset zeroes
                // it.
                mTvSettlementRefund.setText("¥"+String.format("%.4f",mRefundTotalMoney));
                mRefundMoney = mRefundTotalMoney;
                break;
            case R.id.tv_select_account: // 选择账户
                // Both account rows open the same dialog; its callback uses clearingModes to
                // decide which row gets the chosen number.
                mAccountDialog.show();
                break;
            case R.id.tv_settlement_select_account: // 现结账户
                mAccountDialog.show();
                break;
            case R.id.tv_confirm_refund: // 确认退货
                // Checks run in order: a mode is chosen, mode 3 has an amount, and an ACCOUNT
                // refund has an account; the first failure shows a toast and returns.
                if (clearingModes == 0){
                    UIUtil.showToast("请选择退款方式");
                    return;
                }
                if (clearingModes == 3 &&
                        TextUtils.isEmpty(mEtRefundMoney.getText().toString().trim())){
                    UIUtil.showToast("请输入实退金额");
                    return;
                }
                if (refundMode.equals("ACCOUNT") && mAccountId == 0){
                    UIUtil.showToast("请选择账户");
                    return;
                }
                // Passing the checks only opens the dialog; the request is sent after the user
                // confirms.
                showConfirmRefundDialog();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (group.getId()){
            case R.id.rg_onaccount_refund:
                switch (checkedId){
                    // Refunding to an account shows the account picker along with the amount row;
                    // the cash case below hides the picker but keeps the amount row.
                    case R.id.rb_onaccount_refund_account: // 退到账户
                        mLlSelectAccount.setVisibility(View.VISIBLE);
                        mLlOnaccountRefund.setVisibility(View.VISIBLE);
                        refundMode = "ACCOUNT";
                        break;
                    case R.id.rb_onaccount_refund_cash: // 现金退货
                        mLlSelectAccount.setVisibility(View.GONE);
                        mLlOnaccountRefund.setVisibility(View.VISIBLE);
                        refundMode = "CASH";
                        break;
                }
                break;
            case R.id.rg_settlement_refund:
                switch (checkedId){
                    // The settlement group only toggles the account row, because in mode 4 the
                    // amount is fixed at the total.
                    case R.id.rb_settlement_refund_account: // 退到账户
                        mLlSettlementAccount.setVisibility(View.VISIBLE);
                        refundMode = "ACCOUNT";
                        break;
                    case R.id.rb_settlement_refund_cash: // 现金退货
                        mLlSettlementAccount.setVisibility(View.GONE);
                        refundMode = "CASH";
                        break;
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Cuts input to two decimals, e.g. "3.456": 5 - 1 - 1 = 3 > 2, so the text becomes the
        // first 4 characters, "3.45", with the cursor at the end; setText runs this watcher again,
        // and the shorter text stops there.
        if (s.toString().length() >1 && s.toString().contains(".")){
            // 小数点后超过两位时截断
            if (s.length() -1 - s.toString().indexOf(".") > 2){
                CharSequence temp = s.toString().subSequence(0,(s.toString().indexOf(".")+3));
                mEtRefundMoney.setText(temp);
                mEtRefundMoney.setSelection(temp.length());
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A lone "." is cleared because parseDouble below cannot read it; clearing runs this
        // method again with empty text.
        if (s.length() == 1  && s.toString().equals(".")){
            s.clear();
            return;
        }
        if (TextUtils.isEmpty(s.toString())){
            // An empty field puts the whole total on account.
            mTvOnaccountMoney.setText(String.format("%.2f",mRefundTotalMoney));
        }else {
            // With a total of 10, typing 12 shows a toast and clears the field, and the pass that
            // follows shows 10.00 as the on-account amount.
            if (Double.parseDouble(s.toString()) > mRefundTotalMoney){
                UIUtil.showToast(getContext(),"实退金额不能大于退货总额");
                s.clear();
            }else {
                // With a total of 10 and 3.5 typed, the on-account amount becomes 10 - 3.5 = 6.5,
                // shown as "6.50".
                mRefundMoney = Double.parseDouble(s.toString());
                // The difference is taken in BigDecimal and then cut to two decimals with ROUND_DOWN,
                // so extra digits are dropped, not rounded: 6.679 shows as 6.67.
                BigDecimal moneyBigOne=BigDecimal.valueOf(mRefundTotalMoney).subtract(BigDecimal.valueOf(mRefundMoney));
                BigDecimal moneyBigTWO = moneyBigOne.setScale(2, BigDecimal.ROUND_DOWN);
                mTvOnaccountMoney.setText(moneyBigTWO.toString());
            }
        }
    }

    /**
     * 重置实退信息
     */
    private void resetRefundInfo(){
        // Clears the account, the amount and all three fields so no value from the previous mode
        // is sent with the new one.
        mAccountId = 0;
        mAccountNum = "";
        mRefundMoney = 0;
        mTvSelectAccount.setText("");
        mEtRefundMoney.setText("");
        mTvSettlementAccount.setText("");
        // RadioGroup.check fires onCheckedChanged only when the selection actually changes, so a
        // group left on account sets refundMode back to CASH and hides its account row.
        mRgOnaccountRefund.check(R.id.rb_onaccount_refund_cash);
        mRgSettlement.check(R.id.rb_settlement_refund_cash);
    }

    /**
     * 初始化账户弹框
     */
    private void initAccountDialog(){
        // Built once and reused for both account rows; it can be dismissed by back or by touching
        // outside.
        mAccountDialog = new AccountInfoSelectDialog(getContext());
        mAccountDialog.setCancelable(true);
        mAccountDialog.setCanceledOnTouchOutside(true);
        mAccountDialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object result) {
                // A null result is ignored and the dialog stays open.
                if (result != null){
                    AccountInfoBean infoBean = (AccountInfoBean) result;
                    if (clearingModes == 3){
                        mTvSelectAccount.setText(infoBean.getAccountNumber());
                    }else if (clearingModes == 4){
                        mTvSettlementAccount.setText(infoBean.getAccountNumber());
                    }
                    // The bean's id is a string and is parsed to an int; a non-numeric id throws
                    // here, before the number is stored and the dialog dismissed.
                    mAccountId = Integer.parseInt(infoBean.getId());
                    mAccountNum = infoBean.getAccountNumber();
                    mAccountDialog.dismiss();
                }
            }
        });
    }

    /**
     * 确认退货弹框
     */
    private void showConfirmRefundDialog(){
        MaintainCommonTwoDialog twoDialog = new MaintainCommonTwoDialog(getContext(),"确认退货？","取消","确认");
        twoDialog.setCancelable(true);
        twoDialog.setCanceledOnTouchOutside(true);
        twoDialog.setConfirmCallBack(new CommonCallBack() {
            @Override
            public void callBack(int result) {
                // Only a result of 1 starts the request; any other value does nothing here.
                if (result == 1){
                    // 申请退货
                    refundGoods();
                }
            }
        });
        twoDialog.show();
    }

    /**
     * 是否使用预收款
     */
    private void isUsePreReceive(){
        // The trade number is the only parameter sent.
        HashMap<String,String> map = new HashMap<>();
        map.put("tradeNo",mStrTradeNo);
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("success")){
                        // A missing "data" counts as 0, which hides the label; any other value is
                        // formatted into the pre_receive string and rendered as HTML.
                        double isPreReceive = 0;
                        if (jsonObject.has("data")){
                            isPreReceive = jsonObject.getDouble("data");
                        }
                        if (isPreReceive == 0){
                            mTvPreReceive.setVisibility(View.GONE);
                        }else {
                            mTvPreReceive.setVisibility(View.VISIBLE);
                            mTvPreReceive.setText(Html.fromHtml(String.format(getString(R.string.pre_receive), isPreReceive)));
                        }
                    }else {
                        // A failed call shows the server message only when one is present and not
                        // empty.
                        String msg = "";
                        if (jsonObject.has("message")){
                            msg = jsonObject.getString("message");
                        }
                        if (!TextUtils.isEmpty(msg)){
                            UIUtil.showToast(msg);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        },map, "/api/v4/shop/cashier/getPreReceiveDeductRecord", "normal");
    }

    /**
     * 申请退货
     */
    private void refundGoods(){
        // The wait dialog opened here is closed in both callbacks of this request.
        showWaitDialog();
        Gson gson = new Gson();
        // Full on-account mode sets only the mode, leaving the refund mode, account and pay money
        // as they came in the argument bean.
        if (clearingModes == 1 ){ // 全部记账
            mRefundGoodsBean.setClearingModes(clearingModes); // 退货方式
        }else {
            mRefundGoodsBean.setClearingModes(clearingModes); // 退货方式
            mRefundGoodsBean.setMode(refundMode); // 退款方式
            if(refundMode.equals("ACCOUNT")){
                mRefundGoodsBean.setAccountId(mAccountId);
                mRefundGoodsBean.setAccountNumber(mAccountNum);
                // BigDecimal.valueOf uses the double's string form, so 3.5 is sent as 3.5, not as
                // a long binary fraction.
                mRefundGoodsBean.setPayMoney(BigDecimal.valueOf(mRefundMoney));
            }else if (refundMode.equals("CASH")){
                mRefundGoodsBean.setPayMoney(BigDecimal.valueOf(mRefundMoney));
            }
        }
        // The bean is turned into JSON at call time, after every setter above has run.
        mRefundGoodsBean.setPlatform("APP"); // 退货平台

        HgdApi.getRequestInstance().requestDataWithJson(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                hideWaitDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean isSuccess = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    if (isSuccess){
                        // The next page opens only when "success" is true; otherwise the server
                        // message, if any, is shown and the user stays here.
                        gotoPage("sale_exit_stock_detail", null, false);
                    }else {
                        String msg = "";
                        if (jsonObject.has("message")){
                            msg = jsonObject.getString("message");
                        }
                        if (!TextUtils.isEmpty(msg)){
                            UIUtil.showToast(msg);
                        }
                    }
                }catch (Exception e){
                    // Parse errors are only printed; the wait dialog was already closed at the top
                    // of onResponse.
                    e.printStackTrace();
                }
            }
        },gson.toJson(mRefundGoodsBean),"/api/v4/sup/goods/shop/refundGoods","normal");
    }

    /**
     * 获取记账结算方式
     */
    private void getAccountSet(){
        // Asks for the store's setting on whether return refunds may go to an account; the request
        // has no parameters.
        showWaitDialog();
        HashMap<String,String> map = new HashMap<>();
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObjectTotal = new JSONObject(response);
                    if (jsonObjectTotal.getBoolean("success")) {
                        JSONObject jsonObject = jsonObjectTotal.getJSONObject("data");
                        boolean  isEnableAccount = false;
                        // A missing flag counts as disabled.
                        if(jsonObject.has("saleRefundKeepAccountsFlag")){
                            isEnableAccount = jsonObject.getBoolean("saleRefundKeepAccountsFlag");
                        }
                        // In mode 3 or 4, an enabled setting opens the account row and sets
                        // ACCOUNT; otherwise a toast is shown and cash is checked again, and the
                        // listener sets refundMode to CASH.
                        if (clearingModes == 3){
                            if (isEnableAccount){ // 门店启用记账模式
                                mLlSelectAccount.setVisibility(View.VISIBLE);
                                mLlOnaccountRefund.setVisibility(View.VISIBLE);
                                refundMode = "ACCOUNT";
                            }else {
                                UIUtil.showToast(getContext(), "门店未启用记账模式");
                                mRgOnaccountRefund.check(R.id.rb_onaccount_refund_cash);
                            }
                        }
                        else if (clearingModes == 4){
                            if (isEnableAccount){ // 门店启用记账模式
                                mLlSettlementAccount.setVisibility(View.VISIBLE);
                                refundMode = "ACCOUNT";
                            }else {
                                UIUtil.showToast(getContext(), "门店未启用记账模式");
                                mRgSettlement.check(R.id.rb_settlement_refund_cash);
                            }
                        }
                    } else {
                        String msg = "";
                        if (jsonObjectTotal.has("message")) {
                            msg = jsonObjectTotal.getString("message");
                        }
                        if (!TextUtils.isEmpty(msg)) {
                            UIUtil.showToast(msg);
                        }
                    }
                    // The wait dialog is closed on every path: success, server failure, error
                    // callback and parse exception.
                    hideWaitDialog();
                } catch (Exception e) {
                    hideWaitDialog();
                    e.printStackTrace();
                }
            }
        }, map, "/api/v4/setting/getShopKeepAccountsSetting", "normal");
    }
}
