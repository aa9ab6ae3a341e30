/*
 * Shows one sale stock-out order, fetched by the "orderNo" argument, and lets the user copy its
 * number or open a refund-goods dialog for it. onActivityCreated reads the argument, binds views,
 * sets listeners and an empty goods adapter. The request runs in onResume, so the detail is
 * fetched again each time the fragment resumes. A successful response is parsed with Gson into
 * ExitStockOrderDetailBean and passed to initDetailData. initDetailData fills the texts, toggles
 * settlement rows by clearing mode, and stores the order id and number that the copy and refund
 * handlers read later. A failure with a message shows it and leaves the page.
 */
package com.valratia.seller.ui.physical;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.SaleExitStockDetailAdapter;
import com.valratia.seller.bean.ExitStockOrderDetailBean;
import com.valratia.seller.dialog.SelectRefundGoodsDialog;
import com.valratia.utils.StatusBarCompat;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

//销售出库详情
public class SaleExitStockDetailFragment extends BaseFragment implements View.OnClickListener {
    private ImageView mIvBack;
    private TextView mTvUserName;
    private TextView mTvSettlementType;
    private TextView mTvOrderNo;
    private TextView mTvCopy;
    private TextView mTvExitStockTime;
    private TextView mTvCreatorName;
    private TextView mTvOperatorName;
    private TextView mTvRemark;
    private TextView mTvGoodsNum;
    private RecyclerView mRvGoods;
    private TextView mTvMalingMoney;
    private TextView mTvShouldMoney;
    private TextView mTvSettlementInfo;
    private LinearLayout mLlOnaccountMoney;
    private TextView mTvOnaccountMoney;
    private LinearLayout mLlReceiveMoney;
    private TextView mTvReceiveMoney;
    private LinearLayout mLlAccountName;
    private TextView mTvAccountName;

    /**
     * Order number from the arguments, "" when absent, sent as the "no" request parameter.
     */
    private String exitOrderNo;
    /**
     * Order number from the last successful response, "" when the response has none; read by the
     * copy and refund handlers.
     */
    private String mStrNo;
    /**
     * Order id as text, set only by initDetailData, so it stays null until the first detail loads.
     */
    private String mStrOrderId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sale_exit_stock_detail_layout,null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The status bar is reapplied when the page is shown again, since onViewCreated does not
        // run again.
        if (!hidden) {
            setStatusBar();
        }
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initListener and initAdapter use views found in initView, so initView must run first.
        initBundleData();
        initView(getView());
        initListener();
        initAdapter();
    }
    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onActivityCreated, so the views and adapter already exist when the
        // response arrives.
        exitStockOrderDetail();
    }
    private void initBundleData(){
        Bundle bundle = getArguments();
        if (bundle!=null){
            // Defaults to "" rather than null when the key is missing.
            exitOrderNo = bundle.getString("orderNo","");
        }
    }
    private void initView(View view){
        mIvBack = view.findViewById(R.id.iv_back);
        mTvUserName = view.findViewById(R.id.tv_user_name);
        mTvSettlementType = view.findViewById(R.id.tv_settlement_type);
        mTvOrderNo = view.findViewById(R.id.tv_order_no);
        mTvCopy = view.findViewById(R.id.tv_copy);
        mTvExitStockTime = view.findViewById(R.id.tv_exit_stock_time);
        mTvCreatorName = view.findViewById(R.id.tv_creator_name);
        mTvOperatorName = view.findViewById(R.id.tv_operator_name);
        mTvRemark = view.findViewById(R.id.tv_remark);
        mTvGoodsNum = view.findViewById(R.id.tv_goods_num);
        mRvGoods = view.findViewById(R.id.rv_goods);
        mTvMalingMoney = view.findViewById(R.id.tv_maling_money);
        mTvShouldMoney = view.findViewById(R.id.tv_should_receive_money);
        mTvSettlementInfo = view.findViewById(R.id.tv_settlement_info);
        mLlOnaccountMoney = view.findViewById(R.id.ll_onaccount_money);
        mTvOnaccountMoney = view.findViewById(R.id.tv_onaccount_money);
        mLlReceiveMoney = view.findViewById(R.id.ll_receive_money);
        mTvReceiveMoney = view.findViewById(R.id.tv_receive_money);
        mLlAccountName = view.findViewById(R.id.ll_account_name);
        mTvAccountName = view.findViewById(R.id.tv_account_name);
        // mTvRefund is declared further down, but it must be found here before initListener
        // attaches its click handler.
        mTvRefund = view.findViewById(R.id.tv_refund);
    }
    private void initListener(){
        mIvBack.setOnClickListener(this);
        mTvCopy.setOnClickListener(this);
        mTvRefund.setOnClickListener(this);
    }
    private SaleExitStockDetailAdapter mExitStockDetailAdapter;
    private void initAdapter(){
        // The adapter starts without data; initDetailData supplies the sku list.
        mExitStockDetailAdapter = new SaleExitStockDetailAdapter(getContext(),null);
        mRvGoods.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvGoods.setAdapter(mExitStockDetailAdapter);
    }
    private TextView mTvRefund;

    private void initDetailData(ExitStockOrderDetailBean data){

        // The id is turned into text by string concatenation for the refund dialog.
        mStrOrderId = data.getOrderId()+"";
        // Missing values across this method show "—"; missing amounts show "¥ 0.00".
        mTvUserName.setText(data.getContactsName() !=null ? data.getContactsName():"—");
        String settlementType = "";
        // A null clearing mode skips the switch and leaves both settlement labels and all three
        // optional rows untouched.
        if (data.getClearingModes() !=null){
            switch (data.getClearingModes()){
                // Mode 1, all on account: shows only the on-account amount and hides the
                // received-amount and account rows.
                case 1://全部挂账
                    settlementType = "全部挂账";
                    mLlOnaccountMoney.setVisibility(View.VISIBLE);
                    // The amount is printed with its own toString, with no extra formatting.
                    mTvOnaccountMoney.setText(data.getOnAccountPrice() !=null ? ("¥ " + data.getOnAccountPrice().toString()) : "¥ 0.00");

                    mLlReceiveMoney.setVisibility(View.GONE);
                    mLlAccountName.setVisibility(View.GONE);
                    break;
                // Mode 2, cash payment, sets only the label; the three rows keep whatever
                // visibility they already had.
                case 2://现款
                    settlementType = "现款";
                    break;
                // Mode 3, part on account: shows all three rows, the on-account amount, the
                // received amount and the account.
                case 3://部分挂账
                    settlementType = "部分挂账";
                    mLlOnaccountMoney.setVisibility(View.VISIBLE);
                    mTvOnaccountMoney.setText(data.getOnAccountPrice() !=null ? ("¥ " + data.getOnAccountPrice().toString()) : "¥ 0.00");

                    mLlReceiveMoney.setVisibility(View.VISIBLE);
                    mTvReceiveMoney.setText(data.getReceivePrice() !=null ? ("¥ " + data.getReceivePrice().toString()) : "¥ 0.00");

                    mLlAccountName.setVisibility(View.VISIBLE);
                    mTvAccountName.setText(!TextUtils.isEmpty(data.getAccountNumber()) ? data.getAccountNumber() : "—");

                    break;
                // Mode 4, direct settlement: hides the on-account row and shows the received
                // amount and the account.
                case 4://直接结算
                    settlementType = "直接结算";

                    mLlOnaccountMoney.setVisibility(View.GONE);

                    mLlReceiveMoney.setVisibility(View.VISIBLE);
                    mTvReceiveMoney.setText(data.getReceivePrice() !=null ? ("¥ " + data.getReceivePrice().toString()) : "¥ 0.00");

                    mLlAccountName.setVisibility(View.VISIBLE);
                    mTvAccountName.setText(!TextUtils.isEmpty(data.getAccountNumber()) ? data.getAccountNumber() : "—");
                    break;
            }

            // The same label goes to both places; an unlisted mode writes "".
            mTvSettlementType.setText(settlementType);
            mTvSettlementInfo.setText(settlementType);
        }

        mTvOrderNo.setText(data.getNo() !=null ? data.getNo() : "—");
        mStrNo = data.getNo() !=null ? data.getNo() : "";
        // The copy button is shown only when the response has a non-empty order number.
        mTvCopy.setVisibility(TextUtils.isEmpty(data.getNo()) ? View.GONE : View.VISIBLE);
        mTvExitStockTime.setText(TextUtils.isEmpty(data.getExitTime()) ? "—" : data.getExitTime());
        mTvCreatorName.setText(!TextUtils.isEmpty(data.getCreatorName()) ? data.getCreatorName() : "—");
        mTvOperatorName.setText(!TextUtils.isEmpty(data.getHandlerName()) ? data.getHandlerName() : "—");
        mTvRemark.setText(!TextUtils.isEmpty(data.getRemark()) ? data.getRemark() : "—");
        // Fills kinds and quantity into the format; for example 3 and 10 give "种类3，数量10".
        mTvGoodsNum.setText(String.format("种类%1$s，数量%2$s",data.getExitEntryNum(),data.getExitEntryTotalNum()));
        mTvMalingMoney.setText( data.getMalingPrice() !=null ? ("¥ " + data.getMalingPrice().toString()) : "¥ 0.00");
        mTvShouldMoney.setText( data.getExitEntryAmount() !=null ? ("¥ " + data.getExitEntryAmount().toString()) : "¥ 0.00");

        // Replaces the list with the order's sku list.
        mExitStockDetailAdapter.updata(data.getSkuList());
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.tv_copy://复制
                copyOrderNo(mStrNo);
                break;
            case R.id.tv_refund:
                showRefundGoodsDialog();
                break;
        }
    }
    private void copyOrderNo(String str) {
        // Puts the number on the system clipboard under the label "text", then toasts "copied".
        ClipboardManager cm = (ClipboardManager) getMyActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("text", str);
        cm.setPrimaryClip(mClipData);
        UIUtil.showToast("复制成功");
    }

    private void showRefundGoodsDialog() {

        // The dialog receives the order id and number stored by initDetailData, plus this
        // fragment.
        SelectRefundGoodsDialog dialog = new SelectRefundGoodsDialog(getContext(), mStrOrderId,mStrNo, this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
    //获取销售出库详情
    private void exitStockOrderDetail(){
        // The wait dialog is hidden in every callback path, including the exception path.
        showWaitDialog();
        final String url = "/api/v4/sup/goods/shopExitStock/exitEntryDetail";
        HashMap<String, String> params = new HashMap<>();
        params.put("no",exitOrderNo);
        // The "exit" state is sent together with the order number for this stock-out query.
        params.put("state", "exit");
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                hideWaitDialog();
                try {
                    JSONObject jb = new JSONObject(response);
                    boolean success = jb.getBoolean("success");
                    Gson gson =new Gson();
                    if(success){
                        ExitStockOrderDetailBean data = gson.fromJson(jb.getString("data"), ExitStockOrderDetailBean.class);
                        // A null data object leaves the page as it was.
                        if (data !=null){
                            initDetailData(data);
                        }
                    }else{
                        String message="";
                        if (jb.has("message")){
                            message = jb.getString("message");
                        }
                        // Only a non-empty message is shown, and then the page pops; an empty
                        // message leaves the user on the page with nothing shown.
                        if (!TextUtils.isEmpty(message)) {
                            UIUtil.showToast(message);
                            popBack(null);
                        }
                    }
                } catch (Exception e) {
                    // Parsing or view-filling exceptions are printed and the page stays;
                    // hideWaitDialog runs a second time here.
                    hideWaitDialog();
                    e.printStackTrace();
                }
            }
        }, params, url, "normal");
    }

}
