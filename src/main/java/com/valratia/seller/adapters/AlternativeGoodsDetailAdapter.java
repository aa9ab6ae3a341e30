/*
 * Binds alternative goods into read-only rows of item_alternative_goods_detail_layout, showing the
 * gift, sold-out and agreement markers, the chosen spec, the price and an "X"-prefixed count. No
 * click handling is attached.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.seller.bean.AlternativeGoodsBean;
import com.valratia.utils.Arith;
import com.valratia.utils.TextViewUtils;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class AlternativeGoodsDetailAdapter extends CommonAdapter<AlternativeGoodsBean.GoodsBean> {

    public AlternativeGoodsDetailAdapter(Context context, List<AlternativeGoodsBean.GoodsBean> bean) {
        super(context, R.layout.item_alternative_goods_detail_layout, bean);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(ViewHolder holder, AlternativeGoodsBean.GoodsBean bean, final int position) {
        holder.setSimpleDraweeViewByUrl(R.id.sdv_goods, bean.getGoodsPicUrl());
        // The gift tag shows for gift type 1 and the sold-out tag for saleOut 0, the same rules as
        // the cart row.
        holder.setVisible(R.id.tv_gift, bean.getGiftType() == 1);
        holder.setVisible(R.id.tv_sell_out, bean.getSaleOut() == 0);
        holder.setVisible(R.id.tv_agreement, bean.isCustomerFlag());
        holder.setText(R.id.tv_goods_name, bean.isCustomerFlag() ?
                "　 " + bean.getGoodsName() : bean.getGoodsName());

        // The unit is added after a slash only when it is non-empty.
        if(!TextUtils.isEmpty(bean.getUnitName())){
            holder.setText(R.id.tv_sku_name, "已选："+bean.getSkuValue()+"/"+bean.getUnitName());
        }else{
            holder.setText(R.id.tv_sku_name, "已选："+bean.getSkuValue());
        }

        TextView mTvGoodsPrice = (TextView) holder.getView(R.id.tv_goods_price);
        // A null price clears the text, so a recycled row does not keep the previous price;
        // otherwise the formatted price is applied through TextViewUtils.ChangeTextSize instead of
        // a plain setText.
        if (bean.getGoodsPrice() != null) {
            TextViewUtils.ChangeTextSize(mTvGoodsPrice, "¥" + Arith.doubleToString(bean.getGoodsPrice().doubleValue()));
        } else {
            mTvGoodsPrice.setText("");
        }
        // The count is shown after an "X", with its string first passed through
        // Arith.subZeroAndDot.
        holder.setText(R.id.tv_goods_num, "X" + Arith.subZeroAndDot(bean.getCnt().toString()));
    }

}
