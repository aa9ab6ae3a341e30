/*
 * Shows the outcome of an order after it is paid or charged to account. The arguments are read
 * once into strings. initData derives each panel's visibility and text from the pair fromType and
 * payType. The click handlers and the back key then pick a destination page by fromType. Printing
 * sends the order number to the server and only reports the reply in a toast.
 */
package com.valratia.seller.ui.mobileCash;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.utils.StatusBarCompat;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 描述：移动收银 支付结果
 */

public class MobileCashPayResultFragment  extends BaseFragment implements View.OnClickListener{
    private LinearLayout mLlReceiveInfo; //成功收款布局
    private TextView mTvReceiveTile; //收款title
    private TextView mTvReceiveMoney; //收款金额
    private TextView mTvPayType; //收款方式
    private LinearLayout mLlChangeMoney; //零钱布局
    private TextView mTvChangeMoney; //零钱
    private LinearLayout mLlMobileCash; //移动收银订单布局
    private TextView mTvBackHome; //返回首页
    private TextView mTvCheckOrder; //查看订单
    private TextView mTvPrintTicket; //打印小票
    private TextView mTvCompleteMaintain; //维修完工
    private LinearLayout mLlBill; //挂账列表布局
    private TextView mTvCheckBill; //查看挂账列表

    /**
     * Amount and change are displayed as passed, without reformatting. A non-empty amount must
     * parse as a number.
     */
    private String mStrPayMoney;
    private String mStrPayType;
    private String mStrChangeMoney;
    /**
     * The values CASHORDER, DETAILORDER, MAINTAINORDER and BILLORDER select panels and
     * destinations here. Any other value shows neither the order panel nor the bill panel.
     */
    private String mStrFromType;
    private String mStrOrderNo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mobile_cash_pay_result_layout,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets a white status bar with dark icons as soon as the view exists.
        setStatusBar();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initBundleData();
        initView(getView());
        initListener();
        initData();
    }

    private void setStatusBar(){
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        //将状态栏文字 ， 图标 颜色值改变。
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    private void initBundleData(){
        Bundle bundle = getArguments();
        if(bundle!=null){
            mStrOrderNo = bundle.getString("orderNo","");
            mStrPayMoney = bundle.getString("payMoney","");
            mStrPayType = bundle.getString("payType","");
            mStrFromType = bundle.getString("fromType","");
            // Change defaults to 0.00. The other values default to empty, which initData reads as
            // no payment type or no amount.
            mStrChangeMoney = bundle.getString("changeMoney","0.00");
        }
    }

    private void initView(View layout){
        mLlReceiveInfo = layout.findViewById(R.id.ll_receive_info);
        mTvReceiveTile = layout.findViewById(R.id.tv_receive_title);
        mTvReceiveMoney = layout.findViewById(R.id.tv_receive_money);
        mTvPayType = layout.findViewById(R.id.tv_pay_type);
        mLlChangeMoney = layout.findViewById(R.id.ll_change_money);
        mTvChangeMoney = layout.findViewById(R.id.tv_change_money);
        mLlMobileCash = layout.findViewById(R.id.ll_cash);
        mTvBackHome = layout.findViewById(R.id.tv_back_home);
        mTvCheckOrder = layout.findViewById(R.id.tv_check_order);
        mTvPrintTicket = layout.findViewById(R.id.tv_print_ticket);
        mLlBill = layout.findViewById(R.id.ll_bill);
        mTvCheckBill = layout.findViewById(R.id.tv_check_bill);
        mTvCompleteMaintain = layout.findViewById(R.id.tv_maintain_complete);
    }

    private void initListener(){
        mTvBackHome.setOnClickListener(this);
        mTvCheckOrder.setOnClickListener(this);
        mTvPrintTicket.setOnClickListener(this);
        mTvCheckBill.setOnClickListener(this);
        mTvCompleteMaintain.setOnClickListener(this);
    }

    private void initData(){
        // Order actions appear for the three order sources. Bill orders show the bill-list link
        // instead.
        mLlMobileCash.setVisibility((mStrFromType.equals("CASHORDER") || mStrFromType.equals("DETAILORDER") ||
                mStrFromType.equals("MAINTAINORDER"))?View.VISIBLE:View.GONE); //是否显示移动收银订单布局
        mLlBill.setVisibility(mStrFromType.equals("BILLORDER")?View.VISIBLE:View.GONE); //是否显示挂账提示布局
        // Example: payType ONACCOUNT or empty hides the payment-method line; WECHAT shows it.
        mTvPayType.setVisibility((mStrPayType.equals("ONACCOUNT") ||
                TextUtils.isEmpty(mStrPayType))?View.GONE:View.VISIBLE); //是否显示收款方式（挂账不显示）
        // Example: "12.50" shows the amount block, while "0" or an empty string hides it. The
        // emptiness test comes first, so parseDouble never sees an empty string.
        mLlReceiveInfo.setVisibility((!TextUtils.isEmpty(mStrPayMoney) && Double.parseDouble(mStrPayMoney)>0)?View.VISIBLE:View.GONE); //是否显示收款信息
        mTvReceiveTile.setText(mStrPayType.equals("ONACCOUNT")?"已成功挂账：":"成功收款：");
        mTvReceiveMoney.setText("¥"+mStrPayMoney);
        mTvPrintTicket.setVisibility(mStrFromType.equals("MAINTAINORDER")?View.GONE:View.VISIBLE);
        // Example: a maintenance order with an empty payType shows the completion button, and the
        // line above hides printing for every maintenance order.
        mTvCompleteMaintain.setVisibility((mStrFromType.equals("MAINTAINORDER") && TextUtils.isEmpty(mStrPayType))?View.VISIBLE:View.GONE); //只有维修订单且没有收款的显示完工按钮

        // Only three types set the method text. ONACCOUNT and empty match no case, and the method
        // line is hidden for both.
        switch (mStrPayType){
            case "WECHAT":
                mTvPayType.setText("微信支付");
                break;
            case "ALIPAY":
                mTvPayType.setText("支付宝支付");
                break;
            case "CASH":
                mTvPayType.setText("现金支付");
                // Change is shown only for cash on cash-register or detail orders. For a
                // maintenance order paid in cash, the change row's visibility is not touched.
                mLlChangeMoney.setVisibility((mStrFromType.equals("CASHORDER") || mStrFromType.equals("DETAILORDER"))?View.VISIBLE:View.GONE);
                mTvChangeMoney.setText(mStrChangeMoney);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back_home: //返回首页
            // The repair was already completed by the page that opened this one, so finishing it
            // here also goes back to maintenance management.
            case R.id.tv_maintain_complete: //维修完工
                // Back-home and completion share one route. Maintenance orders go to the
                // maintenance management page; every other source goes to the full mobile cash
                // order list.
                if(mStrFromType.equals("MAINTAINORDER")){
                    gotoPage("maintain_order_manage",null,false);
                }else {
                    gotoPage("mobile_cash_order_all", null, false);
                }
                break;
            case R.id.tv_print_ticket: //打印小票
                printTicket();
                break;
            case R.id.tv_check_order: //查看订单
                // Maintenance orders open their detail through openPage, with the number under
                // maintainNo. Other orders use gotoPage with orderNo. Both mark fromType as
                // payResult.
                if(mStrFromType.equals("MAINTAINORDER")){
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("maintainNo",mStrOrderNo);
                    bundle1.putString("fromType","payResult");
                    openPage("maintain_order_detail",bundle1,false);
                }else {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderNo", mStrOrderNo);
                    bundle.putString("fromType", "payResult");
                    gotoPage("mobile_cash_order_detail", bundle, false);
                }
                break;
            case R.id.tv_check_bill: //查看挂账列表
                // Opens the order list on its bill view, passing true where the other gotoPage
                // calls pass false.
                Bundle bundle = new Bundle();
                bundle.putString("showPage","bill");
                gotoPage("mobile_cash_order_all",bundle,true);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back-key press is consumed, and it routes the same way as the back-home button.
        // Returning true stops the default back handling; other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if(mStrFromType.equals("MAINTAINORDER")){
                gotoPage("maintain_order_manage",null,false);
            }else{
                gotoPage("mobile_cash_order_all",null,false);
            }
            return true;
        }
        return false;
    }

    /**
     * 打印小票
     */
    private void printTicket(){
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        // The order number is sent as "no" only when non-empty; otherwise the request carries no
        // parameters.
        if(!TextUtils.isEmpty(mStrOrderNo)){
            map.put("no", mStrOrderNo);                        //订单号
        }
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                try{
                    JSONObject json = new JSONObject(response);
                    boolean success = json.getBoolean("success");
                    Gson gson = new Gson();
                    if(success){
                        // Success only means the server accepted the print request. No later print
                        // status is tracked.
                        UIUtil.showToast(getContext(),"开始打印");
                    }else{
                        UIUtil.showToast(getContext(),json.getString("message"));
                    }
                    hideWaitDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    hideWaitDialog();
                }
            }
        }, map, "/api/v4/goods/mobile/cashier/printCashierTicket", "normal");
    }
}
