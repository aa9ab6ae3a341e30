/*
 * Binds goods rows of a physical order list. Each row shows a bundle header, a gift marker, the
 * price with its change flag, the count, the spec, the unit and a refund-status label. Unlike the
 * detail adapter, it sets no click handlers and never looks at neighbouring rows. Each row depends
 * only on its bean and on whether it sits at position 1.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.BaseFragment;
import com.valratia.seller.bean.PhysicalOrderGoodsBean;
import com.valratia.utils.Arith;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

/**
 *  订单商品适配器
 */
public class SellerPhysicalOrderGoodsAdapter extends CommonAdapter<PhysicalOrderGoodsBean> {

    private static final String TAG = "SellerPhysicalOrderGoodsAdapter";
    private BaseFragment fragment;

    public SellerPhysicalOrderGoodsAdapter(Context context, BaseFragment fragment, List<PhysicalOrderGoodsBean> datas) {
        super(context, R.layout.item_order_physical_goods, datas);
        this.fragment = fragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(ViewHolder holder, PhysicalOrderGoodsBean bean, int position) {
        // The bind header and top line appear only for bind goods at position 1; every other row
        // hides both.
        if (bean.getIsBindGoods()!=null && bean.getIsBindGoods().equals(1) && position==1) {
            holder.setVisible(R.id.line_top,true);
            holder.setVisible(R.id.tv_bind_goods,true);
        } else{
            holder.setVisible(R.id.line_top,false);
            holder.setVisible(R.id.tv_bind_goods,false);
        }

        // The comparison ignores case, and a null or any other type shows the gift marker.
        if ("normal".equalsIgnoreCase(bean.getType())){
            holder.setVisible(R.id.rl_gift, false);
        }else{
            holder.setVisible(R.id.rl_gift, true);
        }
        holder.setSimpleDraweeViewByUrl(R.id.iv_content, bean.getPicUrls());
        holder.setText(R.id.tv_goods_name, "" + bean.getGoodsName());
        holder.setText(R.id.tv_price, "¥" + Arith.doubleToString(bean.getGoodsPrice()));
        //核对价格是不是改变
        if (bean.getChangePriceFlag()!=null && bean.getChangePriceFlag()) {
            holder.setVisible(R.id.tv_change_tag, true);
            holder.setVisible(R.id.tv_original_price, true);
            holder.setTextWithStrike(R.id.tv_original_price, "¥" + Arith.doubleToString(bean.getOriginalPrice()));
        }else{
            holder.setVisible(R.id.tv_original_price, false);
            holder.setVisible(R.id.tv_change_tag, false);
        }
        holder.setText(R.id.tv_goods_num, "x" + bean.getGoodsCnt());
        holder.setText(R.id.tv_specs, TextUtils.isEmpty(bean.getShopSkuName()) ? "" : bean.getShopSkuName());
        // A blank unit name shows a dash after the unit label instead of a name.
        holder.setText(R.id.tv_unit,TextUtils.isEmpty(bean.getUnitName()) ? "商品单位：-" : "商品单位：" + bean.getUnitName());

        // The refund status picks the state label. "normal" hides the label but keeps its space.
        // An empty or unrecognised status hides the label the same way.
        holder.setVisible(R.id.tv_state, View.INVISIBLE);
        // The emptiness check also covers null, since a switch on a null String throws
        // NullPointerException. Status values are matched case-sensitively, unlike the type check
        // above.
        if(!TextUtils.isEmpty(bean.getRefundStatus())){
            switch (bean.getRefundStatus()){
                case "normal":
                    holder.setVisible(R.id.tv_state, View.INVISIBLE);
                    break;
                // Each recognised outcome makes the label visible and sets its text, replacing the
                // INVISIBLE default set just before.
                case "failure":
                    holder.setVisible(R.id.tv_state, true);
                    holder.setText(R.id.tv_state, "退款失败");
                    break;
                case "success":
                    holder.setVisible(R.id.tv_state, true);
                    holder.setText(R.id.tv_state, "退款成功");
                    break;
                case "partial":
                    holder.setVisible(R.id.tv_state, true);
                    holder.setText(R.id.tv_state, "部分退款");
                    break;
                default:
                    break;
            }
        }
    }
}
