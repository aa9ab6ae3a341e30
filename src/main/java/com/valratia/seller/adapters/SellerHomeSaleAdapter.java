/*
 * Binds special-offer goods into sale cells. Four pictures fit per row, each with a height of
 * seven eighths of its width. Each cell can also show a sold-out mask, a current and
 * struck-through old price, and a today or gift tag. A false audit state replaces both prices with
 * placeholder text, and a gift type swaps the today tag for a buy-N-get-M label whose numbers are
 * drawn at 11 dp.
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
import com.facebook.drawee.view.SimpleDraweeView;
import com.valratia.seller.bean.SellerSpecialGoodsBean;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class SellerHomeSaleAdapter extends CommonAdapter<SellerSpecialGoodsBean> {

    private static final String TAG = "SellerHomeSaleAdapter";

    public SellerHomeSaleAdapter(Context context, List<SellerSpecialGoodsBean> datas) {
        super(context, R.layout.seller_item_home_sale, datas);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(ViewHolder holder, SellerSpecialGoodsBean item, int position) {

        SimpleDraweeView sdv = holder.getView(R.id.iv_content);
        // A 60 dp inset is taken off the screen width before it is split into four columns.
        int mTempData = CommonMethod.getScreenWidth(sdv.getContext()) - DensityUtils.dip2px(sdv.getContext(), 60);
        int wh = mTempData / 4;//一行放四个，并去除肩和正文之间的距离
        // The multiplication happens before the division, keeping integer precision; for example,
        // wh 255 gives 1785 / 8 = 223 px tall.
        int wh_new = wh*7/8;
        ViewGroup.LayoutParams lp = sdv.getLayoutParams();
        lp.width = wh;
        lp.height = wh_new;
        sdv.setLayoutParams(lp);
        holder.setSimpleDraweeViewByUrl(R.id.iv_content, item.getPicUrl());
        // A null ifSellout counts as not sold out. Setting visibility in both branches clears any
        // mask left from a recycled cell.
        if(item.getIfSellout() != null && item.getIfSellout()){
            holder.setVisible(R.id.iv_mask_rush_out, true);
        }else {
            holder.setVisible(R.id.iv_mask_rush_out, false);
        }
        // An explicit false masks both prices; null and true show doubleToString amounts.
        if (!(item.getAuditState() == null) && !item.getAuditState()){
            holder.setText(R.id.tv_price, "授权可见");
            holder.setText(R.id.tv_price_old, "¥?");
        }else {
            holder.setText(R.id.tv_price, "¥" + Arith.doubleToString(item.getSpecialSellPrice()));
            holder.setText(R.id.tv_price_old, "¥" + Arith.doubleToString(item.getReservePrice()));
        }
        TextView textView = (TextView) holder.getView(R.id.tv_price_old);
        textView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        // The old price view's visibility is never changed here, so gift items also keep the
        // struck-through price.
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
            // The numbers use 11 dp here, where the promotion adapters use 12 dp. With fullNum 3
            // and giveNum 1, "满3赠1" gets chars 1 to 2 and 3 to 4.
            span1.setSpan(new AbsoluteSizeSpan(11,true),1, 1+fullNumStr.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);  //文字大小
            span1.setSpan(new AbsoluteSizeSpan(11,true), 2+fullNumStr.length(), str1.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);  //文字大小
            tv.setText(span1);
        }

    }
}
