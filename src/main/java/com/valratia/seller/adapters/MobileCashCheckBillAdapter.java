/*
 * Lists the orders that make up one bill, showing the order number, a Chinese label for the order
 * type, the amount, the receivable amount, the creator and the creation time. While binding,
 * convert also writes into each bean whether its type has a detail screen, and the row's click
 * handler reads that flag later. Viewable types go to the listener registered through
 * setOnBillClick, with the order number and the raw type code; other types show a toast. The seven
 * type codes marked viewable here are exactly the ones MobileCashBillDetailGoodsAdapter can bind.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dingapp.andriod.z20.R;
import com.valratia.core.util.UIUtil;
import com.valratia.seller.bean.MobileCashCheckBillBean;
import com.valratia.utils.MyTimeZoneUtil;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class MobileCashCheckBillAdapter extends CommonAdapter<MobileCashCheckBillBean> {

    private onItemClickListener mListener;

    public MobileCashCheckBillAdapter(Context context, List<MobileCashCheckBillBean> data) {
        super(context, R.layout.item_mobile_cash_check_bill_layout, data);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(ViewHolder holder, final MobileCashCheckBillBean itemBean, int position) {
        /**
         * 订单号
         * RelevanceNo
         */
        holder.setText(R.id.tv_bill_no, itemBean.getRelevanceNo() != null ? itemBean.getRelevanceNo() :
                "——");
        /**
         * 订单类型,并且标识是否可以查看详情
         */
        String orderType = "";
        // A null type is mapped to the empty string because a switch on a null String throws
        // NullPointerException; the empty string then falls through to default.
        switch (itemBean.getType() != null ? itemBean.getType() : "") {
            case "CASHIER_MOBILE_ORDER":
                orderType = "移动收银订单";
                itemBean.setCheckDetail(true);
                break;
            case "CASHIER_ORDER":
                orderType = "收银台下单";
                itemBean.setCheckDetail(true);
                break;
            case "CASHIER_REFUND":
                orderType = "销售退货单";
                itemBean.setCheckDetail(true);
                break;
            case "CASHIER":
                orderType = "销售出库单";
                itemBean.setCheckDetail(true);
                break;
            case "CASHIER_ORDER_REFUND":
                orderType = "收银台退款";
                itemBean.setCheckDetail(true);
                break;
            case "EXCHANGE_REFUND":
                orderType = "收银换货单退";
                itemBean.setCheckDetail(true);
                break;
            case "EXCHANGE_ADD":
                orderType = "收银换货单补";
                itemBean.setCheckDetail(true);
                break;
            case "MAINTAIN":
                orderType = "维修单";
                // Maintenance, receivable add and reduce, and migration rows get a label but are
                // marked as having no detail.
                itemBean.setCheckDetail(false);
                break;
            case "RECEIVABLE_ADD":
                orderType = "应收增加单";
                itemBean.setCheckDetail(false);
                break;
            case "RECEIVABLE_REDUCE":
                orderType = "应收减少单";
                itemBean.setCheckDetail(false);
                break;
            case "MIGRATION_DATA":
                orderType = "迁移数据";
                itemBean.setCheckDetail(false);
                break;
            // An unknown code keeps the empty label; setting false explicitly matters because the
            // flag lives on the bean and would otherwise keep whatever value it had before.
            default:
                itemBean.setCheckDetail(false);
        }
        holder.setText(R.id.tv_bill_type, orderType);
        /**
         * 订单金额
         * Amount
         */
        holder.setText(R.id.tv_bill_total_money, itemBean.getAmount() != null ? "¥" + itemBean.getAmount() :
                "¥0.00");
        /**
         * 应收金额
         * ShouldReceiveAmount
         */
        holder.setText(R.id.tv_should_receive_money, itemBean.getShouldReceiveAmount() != null ? "¥" +
                itemBean.getShouldReceiveAmount() : "¥0.00");
        /**
         * 创建人
         * Operator
         */
        holder.setText(R.id.tv_creator_name, itemBean.getOperator() != null ? itemBean.getOperator() :
                "——");
        /**
         * 生成时间
         * CreateTime
         */
        long milliSecond = itemBean.getCreateTime().longValue();
        // The creation time is a millisecond timestamp taken from the bean and turned into display
        // text by MyTimeZoneUtil.
        holder.setText(R.id.tv_create_time, MyTimeZoneUtil.getTimestampToData(milliSecond));
        /**
         * 判断是否可以查看详情 否则进行提示
         */
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the flag that convert wrote, so a click follows the type that was seen at
                // bind time.
                if (itemBean.isCheckDetail()) {
                    // billId is the order's relevance number, not a numeric record id; the type is
                    // the raw code, such as CASHIER_ORDER.
                    mListener.onBillDetail(itemBean.getRelevanceNo(), itemBean.getType());
                } else {
                    // Types without a detail screen only show a toast saying the order has no
                    // detail yet.
                    UIUtil.showToast("该订单暂无订单详情");
                }
            }
        });
    }

    public void setOnBillClick(onItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Callback for viewable orders, receiving the order number and the raw type code.
     */
    public interface onItemClickListener {
        void onBillDetail(String billId, String type);
    }
}
