/*
 * Lists physical-store orders, each row showing the order number, a status label and an operate
 * button chosen by status, a nested goods list, the item count and a money summary. Every click
 * goes to the PhysicalOrderCenterCallback stored by setCallBack. The operate button closes unpaid
 * orders or deletes closed ones, and taps on the row or on any goods line open the detail.
 * setCallBack must be called before clicks happen because the callback is used without a check.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.BaseFragment;
import com.valratia.seller.bean.PhysicalOrderTotalBean;
import com.valratia.seller.callback.PhysicalOrderCenterCallback;
import com.valratia.utils.Arith;
import com.valratia.view.recyclerview.MultiItemTypeAdapter;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;

import java.util.List;

public class PhysicalOrderAdapter extends BaseQuickAdapter<PhysicalOrderTotalBean, BaseViewHolder> {
    private static final String TAG = "PhysicalOrderAdapter";
    /**
     * Passed into each nested goods adapter created in convert.
     */
    private BaseFragment fragment;
    private PhysicalOrderCenterCallback centerCallback;//回调

    public void setCallBack(PhysicalOrderCenterCallback centerCallback) {
        this.centerCallback = centerCallback;
    }

    public PhysicalOrderAdapter(Context context, BaseFragment fragment, List<PhysicalOrderTotalBean> datas) {
        super(R.layout.item_order_physical_store, datas);
        this.fragment = fragment;
    }


    @Override
    public void convert(BaseViewHolder helper, PhysicalOrderTotalBean item) {

        helper.setText(R.id.tv_order_no, "订单号：" + item.getOrderNo());

        if (!TextUtils.isEmpty(item.getStatus())) {
            // "unpay" shows the close-order button, "closure" shows the delete-order button, and
            // "complete" hides both the button and the divider. Any other or empty status changes
            // none of these views, so they keep whatever a reused holder last showed.
            switch (item.getStatus()) {
                //待付款
                case "unpay":
                    helper.setText(R.id.tv_order_state, "待付款");
                    helper.setVisible(R.id.view_line, true);
                    helper.setVisible(R.id.tv_operate, true);
                    helper.setText(R.id.tv_operate, "关闭订单");
                    break;
                //已完成
                case "complete":
                    helper.setText(R.id.tv_order_state, "交易完成");
                    helper.setVisible(R.id.view_line, false);
                    helper.setVisible(R.id.tv_operate, false);
                    break;

                //已关闭
                case "closure":
                    helper.setText(R.id.tv_order_state, "交易关闭");
                    helper.setVisible(R.id.view_line, true);
                    helper.setVisible(R.id.tv_operate, true);
                    helper.setText(R.id.tv_operate, "删除订单");
                    break;

            }
        }

        // A new layout manager and goods adapter are created on every bind. Nested scrolling is
        // off, so the inner list scrolls with the outer one.
        RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.rv_goods);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setNestedScrollingEnabled(false);
        SellerPhysicalOrderGoodsAdapter goodsAdapter = new SellerPhysicalOrderGoodsAdapter(recyclerView.getContext(), fragment, item.getGoodsInfo());
        recyclerView.setAdapter(goodsAdapter);
        // A tap on any goods line opens the same order detail as a tap on the whole row.
        goodsAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                centerCallback.goToDetail(item);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // The count is the number of goods entries, not the sum of their quantities.
        helper.setText(R.id.tv_goods_num, "共" + item.getGoodsInfo().size() + "件");

        // The label ends in 应收 (receivable) when the channel number is empty and 实收 (received)
        // otherwise. The coupon amount is shown as an absolute value, so -5 displays as 5, and it
        // must be non-null.
        if (TextUtils.isEmpty(item.getChannelNo())) {
            helper.setText(R.id.tv_other_money, "总价 ¥" + Arith.doubleToString(item.getTotalMoney()) + ",优惠 ¥" + Arith.doubleToString(Double.valueOf(Math.abs(item.getCouponMoney().doubleValue()))) + ",应收");
        } else {
            helper.setText(R.id.tv_other_money, "总价 ¥" + Arith.doubleToString(item.getTotalMoney()) + ",优惠 ¥" + Arith.doubleToString(Double.valueOf(Math.abs(item.getCouponMoney().doubleValue()))) + ",实收");
        }

        helper.setText(R.id.tv_pay_money, "¥" + Arith.doubleToString(item.getPayMoney()));


        //点击监听
        myViewClick(helper, item);
    }


    //点击监听
    public void myViewClick(BaseViewHolder helper, final PhysicalOrderTotalBean item) {
        // An unpaid order is closed by its order id, and a closed order is deleted by its order
        // number. A completed order does nothing, and its button is hidden anyway.
        helper.setOnClickListener(R.id.tv_operate, view -> {
            if (!TextUtils.isEmpty(item.getStatus())) {
                switch (item.getStatus()) {
                    //待付款
                    case "unpay":
                        centerCallback.closeOrder(item.getOrderId() + "");
                        break;

                    //已完成
                    case "complete":

                        break;

                    //已关闭
                    case "closure":
                        centerCallback.delOrder(item.getOrderNo() + "");
                        break;

                }

            }
        });
        // Tapping the row's main container opens the order detail.
        helper.setOnClickListener(R.id.cl_main, view -> {
            centerCallback.goToDetail(item);
        });

    }


}
