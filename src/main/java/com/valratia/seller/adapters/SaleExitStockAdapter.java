/*
 * Lists stock-out sale orders, showing client, total money, order number, out count and creation
 * time on each row. A tap on a row is forwarded to a listener with that order's number. The
 * listener comes from setOnItemListener.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dingapp.andriod.z20.R;
import com.valratia.seller.bean.ExitStockOrderBean;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class SaleExitStockAdapter extends CommonAdapter<ExitStockOrderBean> {
    private onItemClick mClickListener;


    public SaleExitStockAdapter(Context context, List<ExitStockOrderBean> datas) {
        super(context, R.layout.item_sale_exit_stock_layout, datas);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(ViewHolder mHolder, final ExitStockOrderBean itemBean, int position) {


        // A missing client name, order number or creation time shows a dash. Total money and out
        // count are printed through toString.
        mHolder.setText(R.id.tv_user_name, itemBean.getClientName() != null ? itemBean.getClientName() : "—");
        mHolder.setText(R.id.tv_total_money, itemBean.getTotalMoney().toString());
        mHolder.setText(R.id.tv_order_no, itemBean.getNo() != null ? itemBean.getNo() : "—");
        mHolder.setText(R.id.tv_sale_cnt, itemBean.getOutNum().toString());
        mHolder.setText(R.id.tv_create_time, itemBean.getCreateTime() != null ? itemBean.getCreateTime() : "—");
        // The click handler is replaced on each bind, so a recycled row reports the order it
        // currently shows.
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickListener.onOrderClick(itemBean.getNo());
            }
        });
    }

    public void setOnItemListener(onItemClick listener) {
        mClickListener = listener;
    }

    /**
     * Receives the number of the tapped order, which can be null when the order has none.
     */
    public interface onItemClick {
        void onOrderClick(String orderNo);
    }
}
