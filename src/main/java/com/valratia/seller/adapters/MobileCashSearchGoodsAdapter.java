/*
 * Binds goods search results to rows showing the image, name, price, unit, sales count and SKU
 * tags. Tapping the add icon passes the row's bean to the listener stored by
 * setOnGoodsClickListener, which must be set before any tap.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.lujun.androidtagview.TagContainerLayout;

import com.dingapp.andriod.z20.R;
import com.valratia.seller.bean.MobileCashSearchGoodsBean;
import com.valratia.utils.Arith;
import com.valratia.utils.TextViewUtils;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class MobileCashSearchGoodsAdapter extends CommonAdapter<MobileCashSearchGoodsBean> {

    private onGoodsClickListener mListener;

    private String fromType;

    public MobileCashSearchGoodsAdapter(Context context, List<MobileCashSearchGoodsBean> datas) {
        super(context, R.layout.item_mobile_cash_search_goods_layout, datas);
    }

    public MobileCashSearchGoodsAdapter(Context context, List<MobileCashSearchGoodsBean> datas, String fromType) {
        super(context, R.layout.item_mobile_cash_search_goods_layout, datas);
        this.fromType = fromType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(ViewHolder holder, final MobileCashSearchGoodsBean itemBean, int position) {

        holder.setSimpleDraweeViewByUrl(R.id.sdv_goods, itemBean.getPicUrl());

        holder.setText(R.id.tv_goods_name, itemBean.getGoodsName());

        // A null price displays as ¥0.00, and other prices pass through Arith.doubleToString.
        TextViewUtils.ChangeTextSize((TextView) holder.getView(R.id.tv_goods_price), itemBean.getGoodsPrice() != null ? "¥" + Arith.doubleToString(Double.valueOf(itemBean.getGoodsPrice().doubleValue())) : "¥0.00");

        // The unit is shown with a leading slash, for example "/box", and is empty when missing.
        holder.setText(R.id.tv_unit_name, TextUtils.isEmpty(itemBean.getUnitName()) ? "" : "/" + itemBean.getUnitName());

        holder.setText(R.id.tv_sale_num, itemBean.getSales() + "");

        // Tags are rebuilt from the SKU values on every bind, so the list must be non-null. Only
        // the first tag is recolored, to a grey background with white text.
        TagContainerLayout skuLayout = (TagContainerLayout) holder.getView(R.id.tag_view_sku);
        skuLayout.setTags(itemBean.getSkuValues());
        skuLayout.setMaxLines(1);
        if (!itemBean.getSkuValues().isEmpty()) {
            skuLayout.getTagView(0).setTagBackgroundColor(Color.parseColor("#b3b3b3"));
            skuLayout.getTagView(0).setTagTextColor(Color.parseColor("#ffffff"));
        }
        // The tag row is visible only with more than two SKU values. With one or two values the
        // tags are set but the row stays hidden.
        skuLayout.setVisibility(itemBean.getSkuValues().size() > 2 ? View.VISIBLE : View.GONE);

        // Only the add icon is clickable, not the whole row.
        holder.getView(R.id.iv_add_goods).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onAdd(itemBean);
            }
        });
    }

    public void setOnGoodsClickListener(onGoodsClickListener listener) {
        this.mListener = listener;
    }

    public interface onGoodsClickListener {
        void onAdd(MobileCashSearchGoodsBean bean);
    }

}
