/*
 * Binds limited-time sale goods into grid cells. Each cell sizes its image to a quarter of the
 * screen width after a margin and marks sold-out items. Prices are shown only when the grant flag
 * is 1; otherwise the cell shows placeholder text.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.dingapp.andriod.z20.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valratia.seller.bean.SellerGoodsSearchBean;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 限时抢金购适配器
 */

public class SellerLimitGoldAdapter extends CommonAdapter<SellerGoodsSearchBean> {
    private static final String TAG = "SellerHomeSaleAdapter";
    public SellerLimitGoldAdapter(Context context, List<SellerGoodsSearchBean> datas) {
        super(context, R.layout.seller_item_home_sale, datas);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(ViewHolder holder, SellerGoodsSearchBean bean, int position) {
        // The image is resized on every bind. Width is (screen width minus 60 dp in pixels) / 4
        // and height is 7/8 of that, both by integer division; for example, a 1080 px screen where
        // 60 dp is 180 px gives w = 225 and h = 196.
        SimpleDraweeView iv_content =  holder.getView(R.id.iv_content);
        int screenWidth = CommonMethod.getScreenWidth(iv_content.getContext());
        int margin = DensityUtils.dip2px(iv_content.getContext(), 60);
        int w = (screenWidth-margin)/4;
        int h = w * 7 / 8;
        ViewGroup.LayoutParams layoutParams = iv_content.getLayoutParams();
        layoutParams.width=w;
        layoutParams.height=h;
        iv_content.setLayoutParams(layoutParams);
        holder.setSimpleDraweeViewByUrl(R.id.iv_content, bean.getPicUrl());

        // Only a true flag shows the sold-out mask; null or false hides it, so a recycled cell
        // does not keep an old mask.
        if(bean.getIfSellout()!=null&&bean.getIfSellout()){
            holder.setVisible(R.id.iv_mask_rush_out,true);
        }else{
            holder.setVisible(R.id.iv_mask_rush_out,false);
        }

        // With a special price and grant 1, the gift tag reads 今日特卖, tv_price_old shows the
        // special price and tv_price shows the reserve price. Without grant, both price views read
        // 授权可见 and the gift tag's visibility stays as it was.
        if(bean.getSpecialPrice()!=null){
            if(bean.getGrant()!=null&&bean.getGrant().equals(1)){
                holder.setVisible(R.id.tv_gift, true);
                holder.setText(R.id.tv_gift, "今日特卖");
                holder.setText(R.id.tv_price_old, "¥" +Arith.doubleToString(bean.getSpecialPrice()));
                holder.setText(R.id.tv_price, "¥" + Arith.doubleToString(bean.getReservePrice()));
            }else{
                holder.setText(R.id.tv_price, "授权可见");
                holder.setText(R.id.tv_price_old, "授权可见");
            }
        }else{
            holder.setVisible(R.id.tv_gift, false);
            // The old price is written first and then replaced by 授权可见 below when the grant flag
            // is not 1.
            holder.setText(R.id.tv_price_old, "¥" + Arith.doubleToString(bean.getPrice()));
            if(bean.getGrant()!=null&&bean.getGrant().equals(1)){
                holder.setText(R.id.tv_price, "¥" +Arith.doubleToString(bean.getReservePrice()));
            }else{
                holder.setText(R.id.tv_price, "授权可见");
                holder.setText(R.id.tv_price_old, "授权可见");
            }
        }
    }

}
