/*
 * Binds goods rows in a physical order's detail view, marking bundled goods, gifts, changed prices
 * and refunds. convert looks at the neighbouring row through getDatas() and at the item count to
 * decide dividers, so each row's output depends on its position as well as its bean. Taps on the
 * refund-detail label go to a PhysicalOrderGoodsCallback set through setCallback.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.BaseFragment;
import com.valratia.seller.bean.PhysicalOrderGoodsBean;
import com.valratia.seller.callback.PhysicalOrderGoodsCallback;
import com.valratia.utils.Arith;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

/**
 *  订单商品适配器
 */
public class SellerPhysicalOrderDetailGoodsAdapter extends CommonAdapter<PhysicalOrderGoodsBean> {

    private static final String TAG = "SellerPhysicalOrderDetailGoodsAdapter";
    private BaseFragment fragment;
    private PhysicalOrderGoodsCallback mCallback;

    /**
     * The callback is read only when a tap happens, so setting it after rows are bound still takes
     * effect for them.
     */
    public void setCallback(PhysicalOrderGoodsCallback callback){
        this.mCallback = callback;
    }

    public SellerPhysicalOrderDetailGoodsAdapter(Context context, BaseFragment fragment, List<PhysicalOrderGoodsBean> datas) {
        super(context, R.layout.item_physical_order_detail_goods, datas);
        this.fragment = fragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(ViewHolder holder, PhysicalOrderGoodsBean bean, int position) {
        // Only row 0 looks ahead to row 1, and hides its divider when row 1 is bind goods
        // (isBindGoods 1), so the pair reads as one group.
        if (position == 0 && getDatas() != null && getDatas().size() >1 &&
                getDatas().get(1).getIsBindGoods()!=null && getDatas().get(1).getIsBindGoods().equals(1)){
            //下一个商品是绑定商品，则不展示本条商品底部横线
            holder.setVisible(R.id.view_divide,false);
        }

        // The bind header and top line appear only at position 1; bind goods at any other position
        // show neither.
        if (bean.getIsBindGoods()!=null && bean.getIsBindGoods().equals(1) && position==1) {
            holder.setVisible(R.id.line_top,true);
            holder.setVisible(R.id.tv_bind_goods,true);
        } else{
            holder.setVisible(R.id.line_top,false);
            holder.setVisible(R.id.tv_bind_goods,false);
        }

        // The type check ignores case, and any other type, including null, shows the gift marker.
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
        // The refund count arrives as a string and is shown only when it parses to a number above
        // 0. For example, "2" shows "(已退×2)" and the refund-detail label. "0" or an empty value
        // hides the count and makes the label INVISIBLE, so it keeps its space.
        if (!TextUtils.isEmpty(bean.getRefundGoodsCnt()) && Double.parseDouble(bean.getRefundGoodsCnt()) >  0) {
            holder.setVisible(R.id.tv_refund_num, true);
            holder.setText(R.id.tv_refund_num, "(已退×" + bean.getRefundGoodsCnt() + ")");
            holder.setVisible(R.id.tv_state, true);
            holder.setText(R.id.tv_state, "退款详情");
        }else {
            holder.setVisible(R.id.tv_refund_num, false);
            holder.setVisible(R.id.tv_state, View.INVISIBLE);
        }

        holder.setText(R.id.tv_specs, TextUtils.isEmpty(bean.getShopSkuName()) ? "" : bean.getShopSkuName());
        holder.setText(R.id.tv_unit,TextUtils.isEmpty(bean.getUnitName()) ? "商品单位：-" : "商品单位：" + bean.getUnitName());

        // The last row drops its divider; with 3 items, position 2 gives 2+1 == 3.
        if((position+1)==getItemCount()){
            holder.setVisible(R.id.view_divide,false);
        }

        myViewClick(holder, bean);
    }

    public void myViewClick(ViewHolder holder, PhysicalOrderGoodsBean bean) {
        // The lambda only forwards the bound bean; with no callback set, the tap does nothing.
        holder.setOnClickListener(R.id.tv_state, (View v) -> {
            if (mCallback !=null){
                mCallback.refundDetail(bean);
            }
        });
    }
}
