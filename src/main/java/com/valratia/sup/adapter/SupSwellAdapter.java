/*
 * Binds each SellerSwellGoodsBean into a small image tile with a sold-out mask, a price and a
 * deduction amount. The image size is set before loading it through the holder's SimpleDraweeView
 * helper, and both amounts pass through Arith.subZeroAndDot before display.
 */
package com.valratia.sup.adapter;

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

public class SupSwellAdapter extends CommonAdapter<SellerSwellGoodsBean> {
    private static final String TAG = "SupSwellAdapter";

    public SupSwellAdapter(Context context, List<SellerSwellGoodsBean> list) {
        super(context, R.layout.seller_item_home_swell, list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(ViewHolder holder, SellerSwellGoodsBean item, int position) {

        SimpleDraweeView sdv = (SimpleDraweeView) holder.getView(R.id.iv_content);

        int screenWidth = CommonMethod.getScreenWidth(sdv.getContext()) - DensityUtils.dip2px(sdv.getContext(), 70);
        // Four tiles share the screen width less 70dp, height at 7/8 of width: a 1080px screen at
        // density 3 gives (1080 - 210) / 4 = 217px wide and 217 * 7 / 8 = 189px high, both by
        // integer division.
        int width = screenWidth / 4;
        int hight = width * 7 / 8;
        ViewGroup.LayoutParams lp = sdv.getLayoutParams();
        lp.width = width;
        lp.height = hight;
        sdv.setLayoutParams(lp);
        holder.setSimpleDraweeViewByUrl(R.id.iv_content, item.getPic());
        // The mask shows only when cnt is non-null and equals boxed 0; a null count hides it.
        if (item.getCnt() != null && item.getCnt().equals(0)) {
            holder.setVisible(R.id.iv_mask_rush_out, true);
        } else {
            holder.setVisible(R.id.iv_mask_rush_out, false);
        }
        holder.setText(R.id.tv_price, "¥" + Arith.subZeroAndDot(item.getPrice() + ""));

        SpannableString ssb = new SpannableString("¥" + Arith.subZeroAndDot(item.getMoney() + ""));
        // Only the first character, the ¥ sign, is set to 10dp; the digits keep the view's own
        // text size.
        ssb.setSpan(new AbsoluteSizeSpan(10, true), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ((TextView) holder.getView(R.id.tv_price_deduction)).setText(ssb);
    }

}
