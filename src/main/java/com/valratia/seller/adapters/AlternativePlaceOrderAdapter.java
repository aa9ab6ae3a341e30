/*
 * Binds each placed-order record to a list row that shows its cart number after a fixed label, its
 * order count and its generation time, and passes taps on to a caller-supplied listener. The
 * listener set through setOnItemClickListener is called without a null check, so it must be set
 * before any row can be tapped. Both callbacks receive the row's holder, so the caller can find
 * the item's position from it.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.valratia.seller.bean.AlternativePlaceOrderBean;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;

import java.util.List;

public class AlternativePlaceOrderAdapter extends BaseQuickAdapter<AlternativePlaceOrderBean, BaseViewHolder>{

    private static final String TAG = "GoodsSearchAdapter";

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The context argument is not kept; only the fixed row layout and the data list go to the base
     * adapter.
     */
    public AlternativePlaceOrderAdapter(Context context, List<AlternativePlaceOrderBean> data) {
        super(R.layout.item_alternative_placeorder, data);
    }

    @Override
    public void convert(final BaseViewHolder viewHolder, AlternativePlaceOrderBean item) {

        TextView tvTitle = (TextView) viewHolder.getView(R.id.tv_title);
        tvTitle.setText("订单号: " + item.getCartNo());

        TextView tvOrderNum = (TextView) viewHolder.getView(R.id.tv_ordernum);
        // String.valueOf turns the count into text before it reaches setText.
        tvOrderNum.setText(String.valueOf(item.getPlaceOrderNum()));

        TextView tvCreateTime = (TextView) viewHolder.getView(R.id.tv_createtime);
        tvCreateTime.setText(item.getGenerateOrderTime());

        ImageView ivDelete = (ImageView) viewHolder.getView(R.id.iv_delete);

        // Listeners are attached again on every bind, so a recycled row always reports its current
        // holder.
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(viewHolder);
            }
        });

        // A plain tap anywhere on the row goes to onItemLongClick, while the delete icon goes to
        // onItemClick, so the caller tells the two actions apart by which callback fires.
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemLongClick(viewHolder);
            }
        });

    }

    public interface OnItemClickListener<T> {

        void onItemClick(RecyclerView.ViewHolder holder);

        void onItemLongClick(RecyclerView.ViewHolder holder);

    }
}
