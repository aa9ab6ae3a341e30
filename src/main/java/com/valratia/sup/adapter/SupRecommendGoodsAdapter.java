/*
 * Binds each SupRecommendGoodsBean into a card with a name, two price lines and a square picture.
 * Whether an extend price exists picks the labels the two price views carry, and the flag decides
 * between real prices and a fixed placeholder text. The picture side is half of the screen width
 * less 50dp.
 */
package com.valratia.sup.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dingapp.andriod.z20.R;
import com.valratia.sup.bean.SupRecommendGoodsBean;
import com.valratia.user.util.GlideUtils;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class SupRecommendGoodsAdapter extends CommonAdapter<SupRecommendGoodsBean> {

    public SupRecommendGoodsAdapter(Context context, List<SupRecommendGoodsBean> list) {
        super(context, R.layout.item_sup_recommend_goods, list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(ViewHolder holder, SupRecommendGoodsBean item, int position) {

        holder.setText(R.id.tv_name, item.getGoodsName() + "");

        // With an extend price, tv_trade_price gets the 特卖价 line from the extend price and
        // tv_retail_price the 批发价 line from the shop price; both become placeholders when flag is
        // null or false.
        if (item.getExtendPrice() != null) {
            if (item.getFlag() != null && item.getFlag()) {
                holder.setText(R.id.tv_trade_price, "特卖价：¥" + Arith.doubleToString(item.getExtendPrice()));
                holder.setText(R.id.tv_retail_price, "批发价：¥" + Arith.doubleToString(item.getShopPrice()));
            } else {
                holder.setText(R.id.tv_trade_price, "特卖价：授权可见");
                holder.setText(R.id.tv_retail_price, "批发价：授权可见");
            }
        } else {
            // Without an extend price the 零售价 line from goods price always shows, and only the 批发价
            // line in tv_trade_price depends on flag.
            holder.setText(R.id.tv_retail_price, "零售价：¥" + Arith.doubleToString(item.getGoodsPrice()));

            if (item.getFlag() != null && item.getFlag()) {
                holder.setText(R.id.tv_trade_price, "批发价：¥" + Arith.doubleToString(item.getShopPrice()));
            } else {
                holder.setText(R.id.tv_trade_price, "批发价：授权可见");
            }
        }

        ImageView iv_content = (ImageView) holder.getView(R.id.iv_content);

        int screenWidth = CommonMethod.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 50);
        // A 1080px screen at density 3 gives (1080 - 150) / 2 = 465px per side.
        int imgWidth = screenWidth / 2;
        ViewGroup.LayoutParams params1 = iv_content.getLayoutParams();
        params1.width = imgWidth;
        params1.height = imgWidth;
        iv_content.setLayoutParams(params1);
        if (!TextUtils.isEmpty(item.getPicUrl())) {
            GlideUtils.displayNativeWithUrl(iv_content, item.getPicUrl());
        } else {
            // The fallback drawable is stretched to fill the square; FIT_XY is not reset for later
            // items.
            iv_content.setScaleType(ImageView.ScaleType.FIT_XY);
            iv_content.setImageResource(R.drawable.default_list_fail);
        }
    }

}
