/*
 * Binds the refund goods of a physical-store order to rows showing a gift marker, image, name,
 * price, a changed-price tag with the original price struck through, quantity, spec and unit.
 * convert attaches no click handling. myViewClick takes a different holder and bean type and sets
 * an empty handler.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.BaseFragment;
import com.valratia.seller.bean.PhysicalOrderGoodsBean;
import com.valratia.seller.bean.PhysicalOrderRefundGoodsBean;
import com.valratia.utils.Arith;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;
import com.valratia.view.wrecycleview.base.BaseViewHolder;

import java.util.List;

/**
 * @describe：物理店退款商品列表adapter
 */
public class PhysicalRefundGoodsAdapter extends CommonAdapter<PhysicalOrderRefundGoodsBean> {
    private static final String TAG = "PhysicalRefundGoodsAdapter";
    private BaseFragment fragment;

    public PhysicalRefundGoodsAdapter(Context context, BaseFragment fragment, List<PhysicalOrderRefundGoodsBean> datas) {
        super(context, R.layout.item_physical_refund_goods, datas);
        this.fragment = fragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(ViewHolder holder, PhysicalOrderRefundGoodsBean item, int position) {

        // The gift layout is shown only when the item's flag is true.
        if (item.isFlag()) {
            holder.setVisible(R.id.rl_gift, true);
        } else {
            holder.setVisible(R.id.rl_gift, false);
        }

        holder.setSimpleDraweeViewByUrl(R.id.iv_content, item.getPicUrl());

        String title = item.getGoodsName();
        // Concatenating with an empty string turns a null name into the text "null".
        holder.setText(R.id.tv_goods_name, "" + title);

        holder.setText(R.id.tv_price, "¥" + Arith.doubleToString(item.getGoodsPrice()));

        // For a changed price, the tag and the struck-through original price appear next to the
        // current price.
        if (item.isChangePriceFlag()) {
            holder.setVisible(R.id.tv_change_tag, true);
            holder.setVisible(R.id.tv_original_price, true);
            holder.setTextWithStrike(R.id.tv_original_price, "¥" + Arith.doubleToString(item.getOriginalPrice()));
        } else {
            holder.setVisible(R.id.tv_change_tag, false);
            holder.setVisible(R.id.tv_original_price, false);
        }

        holder.setText(R.id.tv_goods_num, "x" + item.getGoodsCnt());

        holder.setText(R.id.tv_specs, TextUtils.isEmpty(item.getSkuValue()) ? "" : item.getSkuValue());
        // A missing unit is shown as a dash after the unit label.
        holder.setText(R.id.tv_unit, TextUtils.isEmpty(item.getUnitName()) ? "商品单位：-" : "商品单位：" + item.getUnitName());


        // The divider is hidden on the last position. For example, with 3 items, position 2
        // matches because 2+1 equals 3.
        if (position + 1 == getItemCount()) {
            holder.setVisible(R.id.view_divide, false);
        }
    }

    //点击监听
    public void myViewClick(BaseViewHolder helper, final PhysicalOrderGoodsBean item) {
        helper.setOnClickListener(R.id.cl_main, view -> {

        });
    }


}
