/*
 * Binds each goods entry of a maintenance order into a card with basic goods data, a five-column
 * grid of fault pictures and, for status 1 only, a block of repair details. Each bind builds its
 * own fault-picture adapter and feeds it the entry's picture list. Taps on a thumbnail or on the
 * accessory-count text are forwarded to the single onSlaveClickListener registered through
 * setOnClick. Money values get a ¥ prefix and go through Arith.doubleToString, and missing values
 * fall back to a dash or to the literal ¥0.00.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.valratia.seller.bean.MaintainGoodsBean;
import com.valratia.seller.bean.MaintainOrderDetailBean;
import com.valratia.utils.Arith;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.MultiItemTypeAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 订单商品RecyclerView适配器
 */
public class MaintainOrderDetailAdapter extends CommonAdapter<MaintainOrderDetailBean.goodsBean> {
    /**
     * Kept so each bind can build the nested fault-picture adapter and its grid layout manager.
     */
    private Context mContext;
    /**
     * Single receiver for every row's taps; the handlers built in convert call it directly.
     */
    private onSlaveClickListener mListener;

    /**
     * onSlave gets the entry's accessory list as stored in the bean; onFaultPic gets the entry's
     * whole picture list together with the index of the tapped thumbnail.
     */
    public interface onSlaveClickListener {
        void onSlave(List<MaintainGoodsBean> list);
        void onFaultPic(List<String> list, int position);
    }

    public MaintainOrderDetailAdapter(Context context, List<MaintainOrderDetailBean.goodsBean> listData) {
        super(context, R.layout.item_maintain_order_detail_layout, listData);
        this.mContext = context;
    }

    @Override
    public com.valratia.view.recyclerview.base.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(com.valratia.view.recyclerview.base.ViewHolder holder, MaintainOrderDetailBean.goodsBean itemBean, int position) {
        /*故障图片*/
        RecyclerView rvFaultPic = holder.getView(R.id.rv_fault_pic);
        // A new picture adapter and a new five-column grid are made on every bind, so a recycled
        // row never keeps the previous entry's adapter; the new adapter starts with no data.
        MaintainDetailFaultPicAdapter faultAdapter = new MaintainDetailFaultPicAdapter(mContext, null);
        rvFaultPic.setLayoutManager(new GridLayoutManager(mContext, 5));
        rvFaultPic.setAdapter(faultAdapter);
        faultAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(android.view.View view, RecyclerView.ViewHolder holder, int position) {
                // position here is the thumbnail's index inside the picture grid, not the goods
                // row's position.
                mListener.onFaultPic(itemBean.getMalfunctionPics(), position);
            }

            @Override
            public boolean onItemLongClick(android.view.View view, RecyclerView.ViewHolder holder, int position) {

                return false;
            }
        });
        /*基本信息*/
        holder.setText(R.id.tv_goods_index, "商品"+(position+1));
        // Only a status of exactly 1 selects the maintained mark and shows the repair block; null
        // or any other value gives the other mark and hides it. The row label set above is
        // 1-based, so position 0 shows 商品1.
        holder.setImageResource(R.id.iv_maintain_mark,  (itemBean.getStatus() != null && itemBean.getStatus() == 1) ? R.mipmap.ic_maintain_mark : R.mipmap.ic_no_maintain_mark);
        holder.setVisible(R.id.ll_maintain_info,(itemBean.getStatus() != null && itemBean.getStatus() == 1) ? View.VISIBLE : View.GONE);
        holder.setText(R.id.tv_goods_name, itemBean.getGoodsName() != null ? itemBean.getGoodsName() : "");
        holder.setText(R.id.tv_sku_name, itemBean.getShopSkuName() != null ? itemBean.getShopSkuName() : "");
        // Missing brand, barcode, order number and fault description show a dash, while a missing
        // name or SKU shows empty text.
        holder.setText(R.id.tv_brand_name, (itemBean.getBrandName() != null ? itemBean.getBrandName() : "—"));
        holder.setText(R.id.tv_barcode, itemBean.getBarcode() != null ? itemBean.getBarcode() : "—");
        holder.setText(R.id.tv_relevance_no, itemBean.getOrderNo() != null ? itemBean.getOrderNo() : "—");
        holder.setText(R.id.tv_fault_desc, itemBean.getMalfunctionDesc() != null ? itemBean.getMalfunctionDesc() : "—");
        // Pictures reach the grid only when the list is non-empty; otherwise the grid keeps the
        // empty adapter built above.
        if(itemBean.getMalfunctionPics()!=null && itemBean.getMalfunctionPics().size()>0) {
            faultAdapter.updata(itemBean.getMalfunctionPics());
        }

        /*维修信息*/
        if(itemBean.getStatus() != null && itemBean.getStatus() == 1) {
            // These fields are written only for status 1; for any other status the
            // ll_maintain_info block is hidden, so text left by a recycled row stays out of view.
            holder.setText(R.id.tv_maintainer_name, itemBean.getMaintainUserName() != null ? itemBean.getMaintainUserName() : "—");
            holder.setText(R.id.tv_maintain_desc, itemBean.getMaintainDesc() != null ? itemBean.getMaintainDesc() : "—");
            // A slave list of 3 items shows 共3个配件商品; a null or empty list shows a dash.
            holder.setText(R.id.tv_goods_num, (itemBean.getSlaveList() !=null && itemBean.getSlaveList().size() > 0) ? String.format("共%1$s个配件商品",itemBean.getSlaveList().size()) : "—");
            // Null amounts use the literal ¥0.00 and do not go through Arith.doubleToString.
            holder.setText(R.id.tv_total_money, itemBean.getSlaveTotalMoney() != null ? "¥" + Arith.doubleToString(itemBean.getSlaveTotalMoney().doubleValue()) : "¥0.00");
            holder.setText(R.id.tv_artificial_money, itemBean.getArtificialCost() != null ? "¥" + Arith.doubleToString(itemBean.getArtificialCost().doubleValue()) : "¥0.00");
        }

        // The tap handler is attached whatever the status, and it passes the slave list exactly as
        // the bean returns it, which may be null or empty.
        holder.getView(R.id.tv_goods_num).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                mListener.onSlave(itemBean.getSlaveList());
            }
        });
    }

    /**
     * Replaces the one listener shared by all rows.
     */
    public void setOnClick(onSlaveClickListener listener) {
        mListener = listener;
    }
}
