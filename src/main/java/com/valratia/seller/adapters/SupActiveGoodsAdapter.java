/*
 * Binds a grid of goods taking part in an activity. Each row sizes its picture as a square one
 * third of the spare screen width, then shows the sold-out mask, name, price, gift offer and sales
 * percentage from the bean. Boolean fields count as false when null, and a null percentage counts
 * as 0.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.dingapp.andriod.z20.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valratia.sup.bean.SupActiveGoodsBean;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 参加活动的商品适配器
 */
public class SupActiveGoodsAdapter extends CommonAdapter<SupActiveGoodsBean> {
    private static final String TAG = "SupActiveGoodsAdapter";

    public SupActiveGoodsAdapter(Context context, List<SupActiveGoodsBean> datas) {
        super(context, R.layout.item_sup_active_goods, datas);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(ViewHolder holder, final SupActiveGoodsBean itemBean, final int position) {
        SimpleDraweeView iv_content = (SimpleDraweeView) holder.getView(R.id.iv_content);//商品图片

        // Screen width minus what dip2px returns for 50, split three ways with integer division;
        // for a 1080 px screen where dip2px returns 150, (1080 − 150) / 3 = 310 px.
        int itemWidth = (CommonMethod.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 50.0F)) / 3;
        ViewGroup.LayoutParams vpParams = iv_content.getLayoutParams();
        vpParams.width = itemWidth;
        // Height equals width, so the picture is square.
        vpParams.height = itemWidth;
        iv_content.setLayoutParams(vpParams);
        holder.setSimpleDraweeViewByUrl(R.id.iv_content, itemBean.getPicUrl());//商品图片

        if (itemBean.getIfSellout() != null && itemBean.getIfSellout()) {//为true时是被抢光
            holder.setVisible(R.id.ll_mask_rush_out, true);
        } else {//不是被抢光
            holder.setVisible(R.id.ll_mask_rush_out, false);
        }
        holder.setText(R.id.tv_name, "" + itemBean.getGoodsName());//商品名

        if (itemBean.getGrant() != null && itemBean.getGrant()) {//t:已授权 f:未授权;是否已授权才可见商品拓展价
            holder.setText(R.id.tv_price, "¥" + Arith.doubleToString(itemBean.getExtendPrice()));//拓展商品价格
            // The shop price is joined as is, without the Arith formatting used for the extend
            // price.
            holder.setTextWithStrike(R.id.tv_price_old, "¥" + itemBean.getShopPrice());//删除线商品原价格
        } else {
            // Without a grant, both prices are replaced by placeholder text.
            holder.setText(R.id.tv_price, "授权可见");//拓展商品价格
            holder.setTextWithStrike(R.id.tv_price_old, "¥？");//删除线商品原价格
        }

        if (itemBean.getFlag() != null && itemBean.getFlag()) {//供应商产品用flag赠送，t:送 f:不送
            holder.setVisible(R.id.ll_gift, true);
            String full = "" + itemBean.getFullNum();//满
            String give = "" + itemBean.getGiveNum();//赠
            // A null full or give count is shown as the text "null", because each is joined to an
            // empty string.
            holder.setText(R.id.tv_gift, "满" + full + "赠" + give);//赠送优惠
        } else {
            holder.setVisible(R.id.ll_gift, false);
        }

        // The percentage becomes a double, then a string passed through subZeroAndDot before the
        // percent sign; null is taken as 0 before formatting.
        holder.setText(R.id.tv_sale, "已售" + Arith.subZeroAndDot((itemBean.getPercent() == null ? 0 : itemBean.getPercent().doubleValue()) + "") + "%");//计算销售百分比
        ProgressBar pb_sale = (ProgressBar) holder.getView(R.id.pb_sale);
        // The bar is set from the same percentage, converted by Arith.getInt, so the text and the
        // bar share one source value.
        pb_sale.setProgress(Arith.getInt(itemBean.getPercent() != null ? itemBean.getPercent().doubleValue() : 0));
    }
}
