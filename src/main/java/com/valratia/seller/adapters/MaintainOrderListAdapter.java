/*
 * Binds after-sales repair orders into list rows showing the order number, a status text whose
 * colour depends on the numeric status, member name and phone, collection status and creation
 * time. A tap on a row passes only that order's number to the listener registered through
 * setOnMaintainClick.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.dingapp.andriod.z20.R;
import com.valratia.seller.bean.MaintainOrderListBean;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 售后服务-订单列表
 */
public class MaintainOrderListAdapter extends CommonAdapter<MaintainOrderListBean> {
    /**
     * One receiver for taps on every row; it is set through setOnMaintainClick.
     */
    private onItemMaintainClickListener mListener;

    /***
     * @param context  上下文
     * @param listData 数据
     */
    public MaintainOrderListAdapter(Context context, List<MaintainOrderListBean> listData) {
        super(context, R.layout.item_maintain_order_list_layout, listData);
    }

    @Override
    public com.valratia.view.recyclerview.base.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(com.valratia.view.recyclerview.base.ViewHolder holder, final MaintainOrderListBean itemBean, int position) {
        // A missing order number shows a dash, while a missing status, collection status or time
        // shows empty text.
        holder.setText(R.id.tv_order_no, itemBean.getNo() != null ? itemBean.getNo() : "—");
        holder.setText(R.id.tv_order_status, itemBean.getStatusDesc() != null ? itemBean.getStatusDesc() : "");
        /*按维修单状态设置状态文字颜色*/
        switch (itemBean.getStatus()) {
            case 0:
                holder.setTextColor(R.id.tv_order_status, Color.parseColor("#FFFF6565"));
                break;
            case 1:
                holder.setTextColor(R.id.tv_order_status, Color.parseColor("#FF00CB8D"));
                break;
            default:
                holder.setTextColor(R.id.tv_order_status, Color.parseColor("#FF666666"));
                break;
        }
        // When the member name is missing the phone number is shown here instead, so the same
        // number can appear in both fields.
        holder.setText(R.id.tv_member_name, itemBean.getMemberName() != null ? itemBean.getMemberName() : itemBean.getMemberMobile());
        holder.setText(R.id.tv_member_phone, itemBean.getMemberMobile() != null ? itemBean.getMemberMobile() : "—");
        holder.setText(R.id.tv_gathering_status, itemBean.getGatheringStatusDesc() != null ? itemBean.getGatheringStatusDesc() : "");
        holder.setText(R.id.tv_create_time, itemBean.getCreateTime() != null ? itemBean.getCreateTime() : "");
        holder.itemView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Only the order number is handed on; the receiver gets nothing else from the
                // bean.
                mListener.onMaintainDetail(itemBean.getNo());
            }
        });
    }

    public interface onItemMaintainClickListener {
        void onMaintainDetail(String maintainNo);
    }

    /**
     * Replaces the single listener used by all rows.
     */
    public void setOnMaintainClick(onItemMaintainClickListener listener) {
        mListener = listener;
    }

}
