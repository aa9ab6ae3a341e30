/*
 * Shows one shop maintenance order fetched from the server by its order number, and lets staff act
 * on it according to its state. The arguments supply the order number and an origin marker.
 * onActivityCreated binds the views, listeners and parts-list adapter, then requests the detail,
 * and the request is repeated each time the fragment is shown again. Each successful response is
 * stored in mMaintainOrderDetailBean and rendered by maintainDetailData, which sets the texts and
 * picks the visible blocks and action buttons from the order status, charge flag and gathering
 * status. Button clicks open confirm or payment dialogs that send cancel or close requests, or
 * start payment with the stored receivable amount.
 */
package com.valratia.seller.ui.maintain;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.MaintainOrderDetailAdapter;
import com.valratia.seller.bean.MaintainGoodsBean;
import com.valratia.seller.bean.MaintainOrderDetailBean;
import com.valratia.seller.dialog.AlreadySelectSlaveDialog;
import com.valratia.seller.dialog.MaintainCommonDialog;
import com.valratia.seller.dialog.MobileCashPayTypeDialog;
import com.valratia.utils.Arith;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.photopickup.Image;
import com.valratia.view.photopickup.intent.PhotoPreviewIntent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class MaintainOrderDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request code used when starting the fault-photo preview activity from the parts list.
     */
    private static final int REQUEST_SHOP_PREVIEW_CODE = 10;
    /**
     * Order number read from the arguments. It keys the detail and close requests, and it is what
     * gets copied and handed to the payment dialog.
     */
    private String mStrMaintainNo;//订单号
    /**
     * Set only while rendering a detail response, from the bean's order id. The cancel request
     * sends it, so before the first successful load it is still 0.
     */
    private long mLongMaintainId;//订单ID
    /**
     * Kept in a field so its own callback and onDestroyView can dismiss it.
     */
    private MobileCashPayTypeDialog payTypeDialog;

    private ImageView mIvBack;
    private TextView mTvMaintainStatus;//订单状态
    private TextView mTvOrderNo;//订单号
    private TextView mTvCopy;//复制
    private TextView mTvCreatorName;//制单人名称
    private TextView mTvCreateTime;//创建时间
    private TextView mTvSubmitTime;//提交时间
    private TextView mTvReceiverName;//接单人名称
    /**
     * Shows the completion time for inspected orders and the predicted completion time for all
     * other statuses.
     */
    private TextView mTvCompleteTimeTitle;//完成时间/预计完成时间标题
    private TextView mTvCompleteTime;//完成时间
    private TextView mTvMember;//会员名称
    private TextView mTvDeliveryType;//送取类型
    /**
     * Shows the pickup time for in-store pickup or the customer address for home delivery.
     */
    private TextView mTvDeliveryTitle;//取货时间or地址标题
    private TextView mTvDeliveryTimeAddr;//取货时间or地址
    /**
     * Charge info block, shown only when the status is 1.
     */
    private LinearLayout mLlReceiveMoneyInfo;
    private TextView mTvNeedReceiveMoney;//收费状态
    /**
     * Payment details block, shown only when the order needs charging.
     */
    private LinearLayout mLlPayInfo;
    private TextView mTvGatheringStatus;//收款状态
    private TextView mTvSettlementType;//结算类型
    private TextView mTvPayType;//收款类型
    private TextView mTvPayTime;//收款时间

    private RecyclerView mRvMaintainGoods;//配件
    private LinearLayout mLlOrderTotal;//总计
    private TextView mTvTotalMoney;//应收总计
    private TextView mTvCouponMoney;//优惠劵


    /**
     * Action bar. The status switch sets its visibility first, and for charged inspected orders
     * the gathering status may override it.
     */
    private LinearLayout mLlOperate;
    private TextView mTvConfirmPay;//确认收款
    private TextView mTvCancelMaintain;//取消维修
    private TextView mTvMaintainGathering;//维修并收款
    private TextView mTvDeleteOrder;//删除订单
    private TextView mTvPayNow;//立即付款

    /**
     * Last successfully parsed detail. The confirm-payment and pay-now clicks read its receivable
     * amount, so both depend on a completed load.
     */
    private MaintainOrderDetailBean mMaintainOrderDetailBean;//订单详情对象

    private MaintainOrderDetailAdapter mDetailGoodsAdapter;

    /**
     * Origin marker. The value "payResult" makes back navigation open the order management page
     * instead of popping this one.
     */
    private String fromType;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so no container layout params are applied to the root.
        return inflater.inflate(R.layout.fragment_maintain_order_detail_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Order matters here: the arguments must be read before the detail request because it
        // sends mStrMaintainNo, and the views must be bound before the listeners and the adapter
        // use them.
        super.onActivityCreated(savedInstanceState);
        initBundleData();
        initView(getView());
        initListener();
        initAdapter();
        maintainOrderDetail(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads the detail whenever the fragment becomes visible again after being hidden, so
        // the status and buttons match the server.
        if (!hidden) {
            maintainOrderDetail(false);
        }
    }

    /**
     * 设置状态栏背景状态
     */
    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());//改变图标和字体的颜色。
    }

    private void initBundleData() {
        // Missing keys fall back to an empty string. Without any arguments both fields stay null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mStrMaintainNo = bundle.getString("maintainNo", "");
            fromType = bundle.getString("fromType", "");
        }
    }

    private void initView(View v) {
        mIvBack = v.findViewById(R.id.iv_back);
        mTvMaintainStatus = v.findViewById(R.id.tv_maintain_status);
        mTvOrderNo = v.findViewById(R.id.tv_order_no);
        mTvCopy = v.findViewById(R.id.tv_copy);
        mTvCreatorName = v.findViewById(R.id.tv_creator_name);
        mTvCreateTime = v.findViewById(R.id.tv_create_time);
        mTvSubmitTime = v.findViewById(R.id.tv_submit_time);
        mTvReceiverName = v.findViewById(R.id.tv_receiver_name);
        mTvCompleteTimeTitle = v.findViewById(R.id.tv_complete_time_title);
        mTvCompleteTime = v.findViewById(R.id.tv_complete_time);
        mTvMember = v.findViewById(R.id.tv_member_name_phone);
        mTvDeliveryType = v.findViewById(R.id.tv_delivery_type);
        mTvDeliveryTitle = v.findViewById(R.id.tv_delivery_title);
        mTvDeliveryTimeAddr = v.findViewById(R.id.tv_delivery_time_or_addr);
        mLlReceiveMoneyInfo = v.findViewById(R.id.ll_receive_money_info);
        mTvNeedReceiveMoney = v.findViewById(R.id.tv_need_receive_money);
        mLlPayInfo = v.findViewById(R.id.ll_pay_info);
        mTvGatheringStatus = v.findViewById(R.id.tv_gathering_status);
        mTvSettlementType = v.findViewById(R.id.tv_settlement_type);
        mTvPayType = v.findViewById(R.id.tv_pay_type);
        mTvPayTime = v.findViewById(R.id.tv_pay_time);

        mRvMaintainGoods = v.findViewById(R.id.rv_maintain_goods);
        mLlOrderTotal = v.findViewById(R.id.ll_order_total);
        mTvTotalMoney = v.findViewById(R.id.tv_total_money);
        mTvCouponMoney = v.findViewById(R.id.tv_coupon_money);

        mLlOperate = v.findViewById(R.id.ll_operate);
        mTvConfirmPay = v.findViewById(R.id.tv_confirm_pay);
        mTvCancelMaintain = v.findViewById(R.id.tv_cancel_maintain);
        mTvMaintainGathering = v.findViewById(R.id.tv_maintain_and_gathering);
        mTvDeleteOrder = v.findViewById(R.id.tv_delete_order);
        mTvPayNow = v.findViewById(R.id.tv_pay_now);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvCopy.setOnClickListener(this);
        mTvConfirmPay.setOnClickListener(this);
        mTvCancelMaintain.setOnClickListener(this);
        mTvMaintainGathering.setOnClickListener(this);
        mTvDeleteOrder.setOnClickListener(this);
        mTvPayNow.setOnClickListener(this);
    }

    private void initAdapter() {
        // Starts with no data. maintainDetailData fills it through updata once a detail arrives.
        mDetailGoodsAdapter = new MaintainOrderDetailAdapter(getContext(), null);
        mRvMaintainGoods.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvMaintainGoods.setAdapter(mDetailGoodsAdapter);
        // The adapter reports two taps: the selected-parts entry of a row and a fault photo.
        mDetailGoodsAdapter.setOnClick(new MaintainOrderDetailAdapter.onSlaveClickListener() {
            @Override
            public void onSlave(List<MaintainGoodsBean> maintainGoodsBeans) {
                //跳转到dialog 已选择配件
                showSlaveGoodsDialog(maintainGoodsBeans);
            }

            @Override
            public void onFaultPic(List<String> filePaths, int position) {
                //查看 故障照片
                //跳转到图片预览
                PhotoPreviewIntent previewIntent = new PhotoPreviewIntent(getMyActivity());
                // The tapped index is passed on so the preview opens at the photo that was
                // touched.
                previewIntent.setCurrentItem(position);
                ArrayList<Image> images = new ArrayList<>();
                // Wraps each path in an Image, because the preview intent takes Image objects
                // rather than strings.
                for (String path : filePaths
                ) {
                    Image image = new Image();
                    image.setPath(path);
                    images.add(image);
                }
                previewIntent.setPhotoImages(images);
                startActivityForResult(previewIntent, REQUEST_SHOP_PREVIEW_CODE);
            }
        });

    }

    private void showSlaveGoodsDialog(List<MaintainGoodsBean> maintainGoodsBeans) {
        AlreadySelectSlaveDialog usTakeDialog = new AlreadySelectSlaveDialog(getContext(), maintainGoodsBeans);
        usTakeDialog.setCancelable(true);
        usTakeDialog.setCanceledOnTouchOutside(true);
        usTakeDialog.show();
    }

    /**
     * The type decides what confirm does: "CANCEL" cancels the order and "DELETE" closes it, and
     * any other value does nothing. Only the confirm callback is set, so dismissing the dialog
     * sends no request.
     */
    private void showRemindDialog(final String type, String text, String leftText, String rightText) {
        MaintainCommonDialog remindDialog = new MaintainCommonDialog(getContext(), text, leftText, rightText);

        remindDialog.setCancelable(true);
        remindDialog.setCanceledOnTouchOutside(true);
        remindDialog.setConfirmCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object o) {
                if (type.equals("CANCEL")) {
                    cancelMaintainOrder();//取消订单
                } else if (type.equals("DELETE")) {
                    closeMaintainOrder();//关闭订单
                }
            }
        });
        remindDialog.show();
    }

    /**
     * 复制文本
     */
    private void copyOrderNo(String text) {
        // Puts the text on the system clipboard as plain text labelled "text", replacing the
        // current clip.
        ClipboardManager cmb = (ClipboardManager) getMyActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("text", text));
        UIUtil.showToast("复制成功");
    }

    private void maintainDetailData(MaintainOrderDetailBean item) {
        // A null status is treated as 0, pending inspection. Any value other than -1, 0 or 1
        // matches no case and leaves the block and button visibility as it was.
        switch (item.getStatus() != null ? item.getStatus() : 0) {
            // Voided order: the charge info, totals and action bar are all hidden.
            case -1:
                //already abolish
                mTvMaintainStatus.setText("作废");
                mTvMaintainStatus.setTextColor(Color.parseColor("#FF666666"));
                mLlReceiveMoneyInfo.setVisibility(View.GONE);
                mLlOrderTotal.setVisibility(View.GONE);
                mLlOperate.setVisibility(View.GONE);
                mTvCancelMaintain.setVisibility(View.GONE);
                mTvMaintainGathering.setVisibility(View.GONE);
                break;
            // Pending inspection: the action bar shows cancel and repair-and-collect, and the
            // charge info and totals stay hidden.
            case 0:
                //norepair
                mTvMaintainStatus.setText("待检修");
                mTvMaintainStatus.setTextColor(Color.parseColor("#FFFF6565"));
                mLlReceiveMoneyInfo.setVisibility(View.GONE);
                mLlOrderTotal.setVisibility(View.GONE);
                mLlOperate.setVisibility(View.VISIBLE);
                mTvCancelMaintain.setVisibility(View.VISIBLE);
                mTvMaintainGathering.setVisibility(View.VISIBLE);
                break;
            // Inspected order: the charge info and totals are shown. The action bar is hidden here
            // but may be shown again below by the gathering status.
            case 1:
                //already repair
                mTvMaintainStatus.setText("已检修");
                mTvMaintainStatus.setTextColor(Color.parseColor("#FF00CB8D"));
                mLlReceiveMoneyInfo.setVisibility(View.VISIBLE);
                mLlOrderTotal.setVisibility(View.VISIBLE);
                mLlOperate.setVisibility(View.GONE);
                mTvCancelMaintain.setVisibility(View.GONE);
                mTvMaintainGathering.setVisibility(View.GONE);
                break;
        }

        // Each missing text field is shown as a dash.
        mTvOrderNo.setText(item.getNo() != null ? item.getNo() : "—");
        // The order id is narrowed with intValue and stored as the long used by the cancel
        // request.
        mLongMaintainId = item.getMaintainOrderId().intValue();
        mTvCreatorName.setText(item.getUserName() != null ? item.getUserName() : "—");
        mTvCreateTime.setText(item.getCreateTime() != null ? item.getCreateTime() : "—");
        mTvSubmitTime.setText(item.getSubmitTime() != null ? item.getSubmitTime() : "—");
        mTvReceiverName.setText(item.getReceiverUserName() != null ? item.getReceiverUserName() : "—");

        // For status 1 the actual completion time is shown. Otherwise the predicted time is shown,
        // with "cannot be determined" when it is missing.
        if (item.getStatus() != null && item.getStatus() == 1) {
            //已检修 完成时间
            mTvCompleteTimeTitle.setText("完成时间");
            mTvCompleteTime.setText(item.getCompleteTime() != null ? item.getCompleteTime() : "—");

        } else {
            //待检修、作废，预计完成时间
            mTvCompleteTimeTitle.setText("预计完成时间");
            mTvCompleteTime.setText(item.getPredictCompleteTime() != null ? item.getPredictCompleteTime() : "无法确定");

        }

        // Name and mobile are joined by a full-width space. A missing part becomes an empty string
        // rather than a dash.
        mTvMember.setText((item.getMemberName() != null ? item.getMemberName() : "") + "　"
                + (item.getMemberMobile() != null ? item.getMemberMobile() : ""));

        //送取类型
        if (item.getDeliverType() != null && item.getDeliverType().equals("TOSHOPPICUP")) {
            //客户到店取货
            mTvDeliveryType.setText("到店取货");
            // In-store pickup: the second row is titled pickup time and shows the deliver time.
            mTvDeliveryTitle.setText("取货时间");
            mTvDeliveryTimeAddr.setText(item.getDeliverTime() != null ? item.getDeliverTime() : "—");

        } else if (item.getDeliverType() != null && item.getDeliverType().equals("SENDTOHOME")) {
            //送货上门
            mTvDeliveryType.setText("送货上门");
            // Home delivery: the second row is titled customer address and shows the address.
            mTvDeliveryTitle.setText("客户地址");
            mTvDeliveryTimeAddr.setText(item.getAddress() != null ? item.getAddress() : "—");

        } else {
            // Unknown or missing delivery type: both values become dashes and the row title keeps
            // whatever text it already had.
            mTvDeliveryType.setText("—");
            mTvDeliveryTimeAddr.setText("—");
        }

        if (item.getStatus() != null && item.getStatus() == 1) {
            //收费状态
            mTvNeedReceiveMoney.setText(item.getNeedReceiveMoney() != null && item.getNeedReceiveMoney() == 1 ? "需要收费" : "无需收费");
            // needReceiveMoney must equal 1 to count as chargeable. Null or any other value hides
            // the payment block and shows no-charge.
            mLlPayInfo.setVisibility(item.getNeedReceiveMoney() != null && item.getNeedReceiveMoney() == 1 ? View.VISIBLE : View.GONE);

            if (item.getNeedReceiveMoney() != null && item.getNeedReceiveMoney().intValue() == 1) {
                // Example: with status 1, charge flag 1 and gathering status 4, the action bar
                // shows delete and pay-now and hides confirm-payment. Status 2 hides the bar, and
                // any unlisted value leaves it hidden as set by the status switch.
                switch (item.getGatheringStatus()) {
                    // On account: only confirm-payment is offered in the action bar.
                    case 1://挂账中
                        mTvGatheringStatus.setText("挂账中");
                        mTvGatheringStatus.setTextColor(Color.parseColor("#FFFF6565"));

                        mLlOperate.setVisibility(View.VISIBLE);
                        mTvConfirmPay.setVisibility(View.VISIBLE);//确认收款
                        mTvDeleteOrder.setVisibility(View.GONE);//删除订单
                        mTvPayNow.setVisibility(View.GONE);//立即支付
                        break;
                    case 2://已收款
                        mTvGatheringStatus.setText("已收款");
                        mTvGatheringStatus.setTextColor(Color.parseColor("#FF007AFF"));

                        mLlOperate.setVisibility(View.GONE);
                        break;
                    // Awaiting payment: delete and pay-now are offered, and confirm-payment is
                    // hidden.
                    case 4://待收款
                        mTvGatheringStatus.setText("待收款");
                        mTvGatheringStatus.setTextColor(Color.parseColor("#FFFF6565"));

                        mLlOperate.setVisibility(View.VISIBLE);
                        mTvConfirmPay.setVisibility(View.GONE);//确认收款
                        mTvDeleteOrder.setVisibility(View.VISIBLE);//删除订单
                        mTvPayNow.setVisibility(View.VISIBLE);//立即支付
                        break;
                    // Unlisted gathering statuses are shown as received but do not change the
                    // buttons.
                    default:
                        mTvGatheringStatus.setText("已收款");
                        mTvGatheringStatus.setTextColor(Color.parseColor("#FF007AFF"));
                        break;
                }

                //结算类型
                if (item.getClearingModes() != null && item.getClearingModes() == 2) {
                    //挂账
                    mTvSettlementType.setText("挂账");
                } else if (item.getClearingModes() != null && item.getClearingModes() == 1) {
                    //直接结算
                    mTvSettlementType.setText("直接结算");
                } else {
                    // Clearing mode 1 is direct settlement and 2 is on account. A missing or other
                    // value shows a dash.
                    mTvSettlementType.setText("—");
                }

                //收款类型
                switch (item.getMode() != null ? item.getMode() : "") {
                    // A null mode is mapped to an empty string, which falls through to the dash in
                    // the default case.
                    case "CASH"://现金支付
                        mTvPayType.setText("现金");
                        break;
                    case "WECHAT"://微信支付
                        mTvPayType.setText("微信");
                        break;
                    case "ALIPAY"://支付宝支付
                        mTvPayType.setText("支付宝");
                        break;
                    case "ACCOUNT"://账户支付
                        mTvPayType.setText("账户");
                        break;
                    case "ONACCOUNT"://挂账支付
                        // For on-account orders the pay type reads as an account collection only
                        // once the gathering status is 2, and as a dash before that.
                        mTvPayType.setText(item.getGatheringStatus() == 2 ? "挂账登记收款" : "—");
                        break;
                    default:
                        mTvPayType.setText("—");
                        break;
                }

                //收款时间，仅在已收款时显示
                mTvPayTime.setText(
                        (!TextUtils.isEmpty(item.getGatheringTime()) && item.getGatheringStatus() == 2) ?
                                item.getGatheringTime() : "—"
                );
            }
        }

        //配件列表
        if (item.getGoodsList() != null && item.getGoodsList().size() > 0) {
            // Rows are replaced only for a non-empty list. An empty or missing list leaves the
            // rows from an earlier load in place.
            mDetailGoodsAdapter.updata(item.getGoodsList());
        }

        //应收总计
        mTvTotalMoney.setText(item.getShouldReceiveMoney() != null ? ("¥" + Arith.doubleToString(item.getShouldReceiveMoney().doubleValue())) : "¥0.00");
        //优惠券
        mTvCouponMoney.setText(item.getDeductMoney() != null ? ("¥" + Arith.doubleToString(item.getDeductMoney().doubleValue())) : "¥0.00");

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes an open payment dialog when the view is destroyed, since that dialog cannot be
        // cancelled by the user.
        if (payTypeDialog != null) {
            payTypeDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled on ACTION_DOWN only and returns true to consume it. The matching
        // ACTION_UP and all other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //点击物理返回键
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Same routing as the on-screen back arrow: coming from a payment result jumps to
                // the order management page, anything else pops this page.
                if (fromType.equals("payResult")) {
                    gotoPage("maintain_order_manage", null, false);

                } else {
                    popBack(null);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        // One listener serves every clickable view and is dispatched by view id.
        switch (view.getId()) {
            case R.id.iv_back:
                if (fromType.equals("payResult")) {
                    gotoPage("maintain_order_manage", null, false);

                } else {
                    popBack(null);
                }
                break;
            case R.id.tv_copy:
                // Copies the number from the arguments rather than the number shown from the
                // loaded detail.
                copyOrderNo(mStrMaintainNo);
                break;
            case R.id.tv_cancel_maintain:
                //取消维修
                showRemindDialog("CANCEL", "确认取消后，该订单将作废", "取消", "确认作废");
                break;
            case R.id.tv_confirm_pay:
                //确认收款
                showPayTypeDialog(mStrMaintainNo, mMaintainOrderDetailBean.getShouldReceiveMoney().toString(), false, "MAINTAINORDER", this);
                break;
            case R.id.tv_maintain_and_gathering:
                //维修并收款
                maintainOrderDetail(true);
                break;
            case R.id.tv_delete_order:
                //删除订单
                showRemindDialog("DELETE", "确定删除？\n删除订单后，订单将从列表消失", "取消", "确认");
                break;
            case R.id.tv_pay_now:
                //立即付款
                showPayTypeDialog(mStrMaintainNo, mMaintainOrderDetailBean.getShouldReceiveMoney().toString(), true, "MAINTAINORDER", this);
                break;
        }
    }

    /**
     * 显示选择支付类型dialog
     */
    private void showPayTypeDialog(String orderId, String shouldMoney, boolean flagPay, String maintainorder, BaseFragment activity) {
        // The fragment itself is passed as the final argument, and the new dialog replaces any
        // reference held in payTypeDialog.
        payTypeDialog = new MobileCashPayTypeDialog(getContext(), orderId, shouldMoney, flagPay, maintainorder, activity);
        // Back and outside touches do not close it. Only its callback or onDestroyView dismiss it.
        payTypeDialog.setCancelable(false);
        payTypeDialog.setCanceledOnTouchOutside(false);
        payTypeDialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object o) {
                // Any result reported by the dialog simply closes it, and the page is not reloaded
                // here.
                payTypeDialog.dismiss();

            }
        });
        payTypeDialog.show();
    }

    // 维修订单详情
    private void maintainOrderDetail(final boolean isMaintain) {
        // The wait dialog is hidden on every path: the network error, the end of a parsed response
        // and the catch block.
        showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        // The detail is looked up by order number, while cancel uses the numeric id captured while
        // rendering.
        params.put("maintainOrderNo", mStrMaintainNo);
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // The response is expected to hold a boolean "success", a "data" object on
                    // success and an optional "message" on failure. Any parse error is handled by
                    // the catch below.
                    JSONObject object = new JSONObject(response);
                    boolean success = object.getBoolean("success");
                    String message = "";
                    Gson gson = new Gson();
                    if (success) {
                        // Gson maps the "data" JSON onto the bean. A null result skips both
                        // rendering and navigation.
                        mMaintainOrderDetailBean = gson.fromJson(object.getString("data"), MaintainOrderDetailBean.class);
                        if (mMaintainOrderDetailBean != null) {
                            maintainDetailData(mMaintainOrderDetailBean);

                            // Only the repair-and-collect button requests with true, so the normal
                            // loads just refresh the screen.
                            if (isMaintain) {
                                //维修并收款
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("maintain_order_detail", mMaintainOrderDetailBean);
                                // The freshly loaded bean is handed to the next page under the key
                                // "maintain_order_detail".
                                openPage("maintain_and_gathering", bundle, true);
                            }
                        }
                    } else {
                        // The message is read only on failure, and a toast appears only when it is
                        // non-empty.
                        if (object.has("message")) {
                            message = object.getString("message");
                        }
                    }
                    if (!TextUtils.isEmpty(message)) {
                        UIUtil.showToast(message);
                    }
                    hideWaitDialog();
                } catch (Exception e) {
                    // Parse failures only hide the wait dialog and print the trace, so the screen
                    // keeps its earlier content.
                    hideWaitDialog();
                    e.printStackTrace();
                }
            }
        }, params, "/api/v4/maintainOrder/shopMaintainOrderDetail", "normal");
    }


    // 取消维修订单
    private void cancelMaintainOrder() {
        showWaitDialog();
        HashMap<String, String > params = new HashMap<>();
        // The id is sent as a decimal string built from the long field.
        params.put("maintainOrderId", "" + mLongMaintainId);
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);

                    // On success the page is left through popStack. On failure the server message
                    // is shown.
                    if (object.getBoolean("success")) {
                        UIUtil.showToast(getContext(), "取消成功");
                        popStack(null);

                    }else{
                        // getString throws when "message" is absent, and the catch then only hides
                        // the wait dialog.
                        UIUtil.showToast(getContext(), object.getString("message"));
                    }
                    hideWaitDialog();
                } catch (Exception e) {
                    hideWaitDialog();
                    e.printStackTrace();
                }
            }
        }, params, "/api/v4/maintainOrder/cancelShopMaintainOrder", "normal");
    }

    // 删除订单接口
    private void closeMaintainOrder(){
        showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        // Closing is keyed by the order number from the arguments, unlike cancel, which uses the
        // id.
        params.put("maintainOrderNo", mStrMaintainNo);

        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);

                    // Same handling as cancel: on success a toast is shown and popStack leaves the
                    // page, otherwise the server message is shown.
                    if (object.getBoolean("success")) {
                        UIUtil.showToast(getContext(), "删除成功");
                        popStack(null);

                    }else{
                        UIUtil.showToast(getContext(), object.getString("message"));
                    }
                    hideWaitDialog();
                } catch (Exception e) {
                    hideWaitDialog();
                    e.printStackTrace();
                }
            }
        }, params, "/api/v4/maintainOrder/closeShopMaintainOrder", "normal");
    }




}
