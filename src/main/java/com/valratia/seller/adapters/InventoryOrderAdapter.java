/*
 * Binds each stock-taking order row: order number, a status label derived from the status code,
 * title, creator, creation time and the number of goods kinds. The status decides whether the
 * bottom action bar is shown. myViewClick then forwards the action taps and the row tap to the
 * InventoryOrderCenterCallback given to setCallBack. Continuing and opening details pass the order
 * id, whereas discarding, completing and deleting pass the taking id.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dingapp.andriod.z20.R;
import com.valratia.seller.bean.SellerInventoryOrderBean;
import com.valratia.seller.callback.InventoryOrderCenterCallback;
import com.valratia.view.wrecycleview.adpater.BaseQuickAdapter;
import com.valratia.view.wrecycleview.base.BaseViewHolder;

import java.util.List;

/**
 * @describe 盘点单列表适配器
 */

public class InventoryOrderAdapter extends BaseQuickAdapter<SellerInventoryOrderBean, BaseViewHolder> {

    private static final String TAG = "GoldDetailAdapter";
    /**
     * Stays null until setCallBack is called, so it must be set before any row can be tapped.
     */
    private InventoryOrderCenterCallback centerCallback;

    public void setCallBack(InventoryOrderCenterCallback centerCallback) {
        this.centerCallback = centerCallback;
    }

    public InventoryOrderAdapter(Context context, List<SellerInventoryOrderBean> datas) {
        super(R.layout.item_stock_check_order, datas);
    }

    @Override
    public void convert(BaseViewHolder holder, SellerInventoryOrderBean item) {
        //盘点单号
        holder.setText(R.id.tv_order_no, "盘点单号：" + item.getNo());
        //盘点单状态
        if(!TextUtils.isEmpty(item.getStatus())) {
            // UNREVIEW, REFUSE and INVALID show the bottom bar together with its ll_ing group,
            // while REVIEW and SUCCESS hide the bar. A status outside these five sets neither the
            // label nor the bar.
            switch (item.getStatus()){
                //SUCCESS(成功), REFUSE(拒绝),INVALID(失效), REVIEW(审核中), UNREVIEW(未审核/盘点中)
                case "UNREVIEW":
                    holder.setText(R.id.tv_order_state, "盘点中");
                    holder.setVisible(R.id.ll_bottom, true);
                    holder.setVisible(R.id.ll_ing, true);
                    break;
                case "REVIEW":
                    holder.setText(R.id.tv_order_state, "审核中");
                    holder.setVisible(R.id.ll_bottom, false);
                    break;
                case "SUCCESS":
                    holder.setText(R.id.tv_order_state, "已完成");
                    holder.setVisible(R.id.ll_bottom, false);
                    break;
                case "REFUSE":
                    holder.setText(R.id.tv_order_state, "审核拒绝");
                    holder.setVisible(R.id.ll_bottom, true);
                    holder.setVisible(R.id.ll_ing, true);
                    break;
                case "INVALID":
                    holder.setText(R.id.tv_order_state, "审核失效");
                    holder.setVisible(R.id.ll_bottom, true);
                    holder.setVisible(R.id.ll_ing, true);
                    break;
            }
        } else {
            // An empty or null status shows no label and no action bar.
            holder.setText(R.id.tv_order_state, "");
            holder.setVisible(R.id.ll_bottom, false);
        }
        //盘点标题
        holder.setText(R.id.tv_check_title, "" + item.getTitle());
        //制单人
        holder.setText(R.id.tv_order_person, "制单人：" + item.getCreatorName());
        //制单时间
        holder.setText(R.id.tv_order_time, (!TextUtils.isEmpty(item.getCreateTime()) ? ("制单时间：" + item.getCreateTime()) : "暂无时间"));
        //商品数量
        holder.setText(R.id.tv_goods_num, "共" + item.getGoodsNum() + "种商品");
        //点击事件
        myViewClick(holder, item);
    }

    /**
     * Runs on every bind, so all five listeners are replaced and capture the order now shown.
     */
    public void myViewClick(BaseViewHolder viewHolder, SellerInventoryOrderBean item) {
        //继续盘点
        viewHolder.setOnClickListener(R.id.tv_continue, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // continueCheck and goToDetail take getId, while the other three actions take
                // getTakingId, so the callback receives a different identifier depending on the
                // action.
                centerCallback.continueCheck(item.getId());
            }
        });
        //废弃盘点单
        viewHolder.setOnClickListener(R.id.tv_discarded, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                centerCallback.discardOrder(item.getTakingId());
            }
        });
        //完成盘点
        viewHolder.setOnClickListener(R.id.tv_complete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                centerCallback.completeOrder(item.getTakingId());
            }
        });
        //删除
        viewHolder.setOnClickListener(R.id.tv_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                centerCallback.deleteOrder(item.getTakingId());
            }
        });
        // Tapping the row's main container opens the order detail using the order id.
        viewHolder.setOnClickListener(R.id.cl_main, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                centerCallback.goToDetail(item.getId());
            }
        });
    }
}
