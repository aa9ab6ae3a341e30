/*
 * Binds special-offer goods into the newer promotion cell. It shows a sold-out mask, a current
 * price and a struck-through old price, and either the today tag or a buy-N-get-M gift tag. Prices
 * are formatted with Arith.doubleToString. A false audit state masks both prices, showing "授权可见"
 * and "¥?", instead of hiding the old price. The old price view's visibility is never changed
 * here, so it stays as the layout sets it.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.seller.bean.SellerSpecialGoodsBean;
import com.valratia.utils.Arith;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class SellerHomePromotionsNewAdapter extends CommonAdapter<SellerSpecialGoodsBean> {

    private static final String TAG = "SellerHomePromotionsAdapter";

    public SellerHomePromotionsNewAdapter(Context context, List<SellerSpecialGoodsBean> datas) {
        super(context, R.layout.seller_item_home_promotions_new, datas);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(ViewHolder holder, SellerSpecialGoodsBean item, int position) {
        holder.setSimpleDraweeViewByUrl(R.id.iv_pic, item.getPicUrl());
        // The mask shows only when ifSellout is true, so null counts as in stock. Both branches
        // set visibility so that a recycled cell drops the earlier item's state.
        if(item.getIfSellout() != null && item.getIfSellout()){
            holder.setVisible(R.id.ll_mask_rush_out, true);
        }else {
            holder.setVisible(R.id.ll_mask_rush_out, false);
        }
        // Only a non-null false masks; null shows the real prices.
        if (!(item.getAuditState() == null) && !item.getAuditState()){
            holder.setText(R.id.tv_price, "授权可见");
            holder.setText(R.id.tv_price_old, "¥?");
        }else {
            holder.setText(R.id.tv_price, "¥" + Arith.doubleToString(item.getSpecialSellPrice()));
            holder.setText(R.id.tv_price_old, "¥" + Arith.doubleToString(item.getReservePrice()));
        }
        TextView textView = (TextView) holder.getView(R.id.tv_price_old);
        textView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        // Unlike the older promotions adapter, this branch leaves the old price visible for gift
        // items.
        if(TextUtils.isEmpty(item.getGiftType())){
            holder.setVisible(R.id.tv_today, true);
            holder.setVisible(R.id.tv_gift, false);
        }else {
            holder.setVisible(R.id.tv_today, false);
            holder.setVisible(R.id.tv_gift, true);
            //设置修改字体
            TextView tv = (TextView) holder.getView(R.id.tv_gift);;
            String fullNumStr = item.getFullNum()+"";
            String giveNumStr = item.getGiveNum()+"";
            String str1 = new StringBuffer().append("满").append(fullNumStr).append("赠").append(giveNumStr).toString();
            Spannable span1 = new SpannableString(str1);
            // With fullNum 20 and giveNum 5, the text "满20赠5" gets 12 dp on chars 1 to 3 ("20")
            // and on 4 to 5 ("5").
            span1.setSpan(new AbsoluteSizeSpan(12,true),1, 1+fullNumStr.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);  //文字大小
            span1.setSpan(new AbsoluteSizeSpan(12,true), 2+fullNumStr.length(), str1.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);  //文字大小
            tv.setText(span1);
        }
    }
}
