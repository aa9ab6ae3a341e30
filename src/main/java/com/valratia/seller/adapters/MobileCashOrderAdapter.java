/*
 * Binds each cash order bean to a row showing the buyer name, identity and level icons, paid
 * amount, order number, creation time and status text. A tap on a row passes the order's status
 * and number to the listener stored by setOnOrderClick. That listener is called directly, so it
 * must be set before any tap.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dingapp.andriod.z20.R;
import com.valratia.seller.bean.MobileCashOrderBean;
import com.valratia.utils.Arith;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class MobileCashOrderAdapter extends CommonAdapter<MobileCashOrderBean> {

    private onItemClickListener mListener;

    public MobileCashOrderAdapter(Context context, List<MobileCashOrderBean> datas) {
        super(context, R.layout.item_mobile_cash_order_layout, datas);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(ViewHolder holder, final MobileCashOrderBean itemBean, int position) {
        // The choice depends on the buyer member id, not the name. A null id shows the
        // anonymous-user label, and otherwise the buyer name is shown.
        holder.setText(R.id.tv_buyer_name, itemBean.getBuyMemberId() == null ? "匿名用户" : itemBean.getBuyMemberName());
        // The identity is a boxed value: null hides the icon, 1 shows the person icon and any
        // other value shows the company icon.
        if (itemBean.getIdentity() != null) {
            holder.setVisible(R.id.iv_member_type, true);
            holder.setImageResource(R.id.iv_member_type, itemBean.getIdentity() == 1 ? R.mipmap.ic_member_person_grey : R.mipmap.ic_member_company_grey);
        } else {
            holder.setVisible(R.id.iv_member_type, false);
        }
        // A null level is mapped to 0. It lands in the default branch, which hides the level icon,
        // as do all values outside 1 to 4.
        switch (itemBean.getMemberLevel() == null ? 0 : itemBean.getMemberLevel()) {
            case 1:
                holder.setVisible(R.id.iv_member_level, true);
                holder.setImageResource(R.id.iv_member_level, R.mipmap.ic_member_normal);
                break;
            case 2:
                holder.setVisible(R.id.iv_member_level, true);
                holder.setImageResource(R.id.iv_member_level, R.mipmap.ic_member_senior);
                break;
            case 3:
                holder.setVisible(R.id.iv_member_level, true);
                holder.setImageResource(R.id.iv_member_level, R.mipmap.ic_member_super);
                break;
            case 4:
                holder.setVisible(R.id.iv_member_level, true);
                holder.setImageResource(R.id.iv_member_level, R.mipmap.ic_member_supreme);
                break;
            default:
                holder.setVisible(R.id.iv_member_level, false);
                break;
        }
        holder.setText(R.id.tv_order_money, "¥" + Arith.doubleToString(itemBean.getPayMoney()));
        // A missing relevance number is shown as a dash placeholder.
        holder.setText(R.id.tv_order_no, itemBean.getRelevanceNo() != null ? itemBean.getRelevanceNo() : "——");
        holder.setText(R.id.tv_create_time, itemBean.getCreateTime());
        holder.setText(R.id.tv_order_status, itemBean.getStatusStr());


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status string is passed as the listener's type argument, and the order
                // number as no.
                mListener.onGoodsDetail(itemBean.getStatus(), itemBean.getNo());
            }
        });
    }

    public void setOnOrderClick(onItemClickListener listener) {
        this.mListener = listener;
    }

    public interface onItemClickListener {
        void onGoodsDetail(String type, String no);
    }
}
