/*
 * Shows consumption records, each with goods name, spec, brand, barcode, trade type, document
 * number and time, and an icon whose role depends on the mode string given to the constructor. In
 * "SELECT" mode the icon shows a check state, and a tap makes that row the only selected one
 * before reporting it through onSelect. In "DELECT" mode the icon is a delete image. Any mode
 * other than "SELECT" sends taps to onDelect with the position and item. The listener must be set
 * through setOnSelectClick before the icon is tapped.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dingapp.andriod.z20.R;
import com.valratia.seller.bean.CustomRecordBean;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * desc   : 消费记录
 */
public class ConsumptionRecordAdapter extends CommonAdapter<CustomRecordBean> {


    private onSelectListener mListener;
    private String mType;

    public ConsumptionRecordAdapter(Context context, List<CustomRecordBean> datas, String type) {
        super(context, R.layout.include_consumption_record_item_layout, datas);
        // mType is compared with equals on every bind and tap, so it must not be null.
        mType = type;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(ViewHolder holder, final CustomRecordBean itemBean, final int position) {
        holder.setText(R.id.tv_goods_name, itemBean.getGoodsName() != null ? itemBean.getGoodsName()  :"");
        // A missing spec shows a dash instead of an empty line.
        holder.setText(R.id.tv_sku_name, itemBean.getGoodsSkuName() != null ? itemBean.getGoodsSkuName() : "——");
        holder.setText(R.id.tv_brand_name, itemBean.getBrandName() != null ? itemBean.getBrandName() : "");
        holder.setText(R.id.tv_barcode, itemBean.getBarcode() != null ? itemBean.getBarcode() : "");
        holder.setText(R.id.tv_order_type, itemBean.getTradeTypeDesc() != null ? itemBean.getTradeTypeDesc() : "");
        holder.setText(R.id.tv_order_no, itemBean.getDocumentNo() != null ? itemBean.getDocumentNo() : "");
        holder.setText(R.id.tv_order_time, itemBean.getTradeTime() != null ? itemBean.getTradeTime() : "");

        // With any other mode no image is set, so the icon keeps whatever the layout or a recycled
        // row last gave it.
        if(mType.equals("SELECT")){
            holder.setImageResource(R.id.iv_select, itemBean.isSelect() ? R.mipmap.ic_check_true : R.mipmap.ic_check_false);
        }else if(mType.equals("DELECT")){
            holder.setImageResource(R.id.iv_select, R.mipmap.ic_delete_goods);
        }

        holder.getView(R.id.iv_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mType.equals("SELECT")){
                    // The selection flags change before onSelect runs, so the listener already
                    // sees the new selection.
                    selectGoods(position);
                    mListener.onSelect(itemBean);
                }else{
                    mListener.onDelect(position, itemBean);
                }
            }
        });
    }

    //选择商品
    public void selectGoods(int pos){
        // Single selection: every item's flag is rewritten, so with three rows and pos 1 only row
        // 1 ends up true. notifyDataSetChanged then redraws every row so the old check mark
        // clears.
        for (int i = 0; i < getItemCount(); i++) {
            CustomRecordBean bean = getItem(i);
            bean.setSelect( i == pos );
        }
        notifyDataSetChanged();
    }

    public void setOnSelectClick(onSelectListener listener) {
        mListener = listener;
    }

    public interface onSelectListener {
        void onSelect(CustomRecordBean itemBean);

        void onDelect(int position, CustomRecordBean itemBean);
    }

}
