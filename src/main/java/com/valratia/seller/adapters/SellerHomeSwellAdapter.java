/*
 * Binds swell goods into cells that fit four per row, each picture seven eighths as tall as it is
 * wide. Each cell has a sold-out mask driven by the count, a price, and a deduction amount whose
 * currency sign is drawn smaller. Both amounts are turned into strings and passed through
 * Arith.subZeroAndDot.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valratia.seller.bean.SellerSwellGoodsBean;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class SellerHomeSwellAdapter extends CommonAdapter<SellerSwellGoodsBean> {

    private static final String TAG = "SellerHomeSwellAdapter";

    public SellerHomeSwellAdapter(Context context, List<SellerSwellGoodsBean> datas) {
        super(context, R.layout.seller_item_home_swell, datas);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(ViewHolder holder, SellerSwellGoodsBean item, int position) {

        SimpleDraweeView sdv = holder.getView(R.id.iv_content);
        // The inset here is 62 dp; for example, 1080 px less 186 px leaves 894, giving wh 223 and
        // a height of 1561 / 8 = 195 px.
        int mTempData = CommonMethod.getScreenWidth(sdv.getContext()) - DensityUtils.dip2px(sdv.getContext(), 62);
        int wh = mTempData / 4;//一行放四个，并去除肩和正文之间的距离
        int wh_new = wh*7/8;
        ViewGroup.LayoutParams lp = sdv.getLayoutParams();
        lp.width = wh;
        lp.height = wh_new;
        sdv.setLayoutParams(lp);
        holder.setSimpleDraweeViewByUrl(R.id.iv_content, item.getPic());
        // The mask shows only when the count is exactly 0; a null count leaves it hidden.
        if(item.getCnt() != null && item.getCnt().equals(0)){
            holder.setVisible(R.id.iv_mask_rush_out, true);
        }else {
            holder.setVisible(R.id.iv_mask_rush_out, false);
        }
        // Concatenation turns a null price into the text "null" before formatting.
        holder.setText(R.id.tv_price, "¥" + Arith.subZeroAndDot("" + item.getPrice()));
        SpannableString ss = new SpannableString("¥" + Arith.subZeroAndDot("" + item.getMoney()));
        // The span covers index 0 to 1, the "¥" alone, setting it to 10 dp while the digits keep
        // the view's size.
        ss.setSpan(new AbsoluteSizeSpan(10,true),0,1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ((TextView) (holder.getView(R.id.tv_price_deduction))).setText(ss);

    }
}
