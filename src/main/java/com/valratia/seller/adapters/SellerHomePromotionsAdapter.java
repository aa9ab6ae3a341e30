/*
 * Binds special-offer goods into promotion cells. Each cell shows a picture, a current price that
 * is hidden behind "授权可见" when the audit state is false, and a struck-through original price. It
 * then shows either the today tag or a gift tag that reads as "满" count "赠" count. The two numbers
 * in the gift tag are resized with spans. Prices are turned into strings and passed through
 * Arith.subZeroAndDot.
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

public class SellerHomePromotionsAdapter extends CommonAdapter<SellerSpecialGoodsBean> {

    private static final String TAG = "SellerHomePromotionsAdapter";

    public SellerHomePromotionsAdapter(Context context, List<SellerSpecialGoodsBean> datas) {
        super(context, R.layout.seller_item_home_promotions, datas);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(ViewHolder holder, SellerSpecialGoodsBean item, int position) {
        holder.setSimpleDraweeViewByUrl(R.id.iv_pic, item.getPicUrl());
        // Only an explicit false masks the price; a null audit state is treated like true.
        if (!(item.getAuditState() == null) && !item.getAuditState()){
            holder.setText(R.id.tv_price, "授权可见");
        }else {
            // Concatenating with "" turns the number into text first, so a null price reaches
            // subZeroAndDot as the text "null".
            holder.setText(R.id.tv_price, "¥" + Arith.subZeroAndDot("" + item.getSpecialSellPrice()));
        }

        holder.setText(R.id.tv_price_old, "¥" + Arith.subZeroAndDot("" + item.getReservePrice()));
        TextView textView = (TextView) holder.getView(R.id.tv_price_old);
        textView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线

        // With no gift type, the today tag shows and the old price is visible unless the current
        // price is masked.
        if(TextUtils.isEmpty(item.getGiftType())){
            holder.setVisible(R.id.tv_today, true);
            holder.setVisible(R.id.tv_gift, false);
            if (!(item.getAuditState() == null) && !item.getAuditState()){
                holder.setVisible(R.id.tv_price_old, false);
            }else {
                holder.setVisible(R.id.tv_price_old, true);
            }
        }else {
            holder.setVisible(R.id.tv_today, false);
            holder.setVisible(R.id.tv_gift, true);
            // Gift items always hide the old price, whatever the audit state.
            holder.setVisible(R.id.tv_price_old, false);
            //设置修改字体
            TextView tv = (TextView) holder.getView(R.id.tv_gift);;
            // Appending "" turns a null count into the text "null", and that text is what the span
            // offsets measure.
            String fullNumStr = item.getFullNum()+"";
            String giveNumStr = item.getGiveNum()+"";
            String str1 = new StringBuffer().append("满").append(fullNumStr).append("赠").append(giveNumStr).toString();
            Spannable span1 = new SpannableString(str1);
            // With fullNum 10 and giveNum 2 the text is "满10赠2", 5 chars long. This span covers
            // chars 1 to 3, the "10", at 12 dp.
            span1.setSpan(new AbsoluteSizeSpan(12,true),1, 1+fullNumStr.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);  //文字大小
            // This span starts just past "赠" and runs to the end, covering the give count ("2" in
            // the example) at 12 dp; "满" and "赠" keep the view's own size.
            span1.setSpan(new AbsoluteSizeSpan(12,true), 2+fullNumStr.length(), str1.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);  //文字大小
            tv.setText(span1);
        }


    }
}
