/*
 * Fills a half-width goods card per SupActiveGoodsBean, with CommonAdapter calling convert for
 * each item. convert makes the header and picture one square of half the usable screen width,
 * loads the picture or a stretched fallback, and toggles the sold-out mask. A true grant flag
 * shows the current and struck-through original price plus an optional gift label; otherwise a
 * fixed placeholder price shows.
 */
package com.valratia.sup.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.sup.bean.SupActiveGoodsBean;
import com.valratia.user.util.GlideUtils;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class SupActiveGoodsTwoAdapter extends CommonAdapter<SupActiveGoodsBean> {
    private static final String TAG = "SupActiveGoodsTwoAdapter";

    public SupActiveGoodsTwoAdapter(Context context, List<SupActiveGoodsBean> list) {
        // The list and the item_sup_active_goods_two_new layout go to CommonAdapter, which calls
        // convert per position.
        super(context, R.layout.item_sup_active_goods_two_new, list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(ViewHolder holder, SupActiveGoodsBean item, int position) {

        RelativeLayout view_item = holder.getView(R.id.rl_head);

        int screenWidth = CommonMethod.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 50);
        // Half of screen width minus 50dp: a 1080px screen at density 3 gives (1080 - 150) / 2 =
        // 465px, integer division dropping any odd pixel.
        int imgWidth = screenWidth / 2;
        ViewGroup.LayoutParams params = view_item.getLayoutParams();
        params.width = imgWidth;
        params.height = imgWidth;
        view_item.setLayoutParams(params);

        ImageView iv_content = (ImageView) holder.getView(R.id.iv_content);
        ViewGroup.LayoutParams params1 = iv_content.getLayoutParams();
        params1.width = imgWidth;
        params1.height = imgWidth;
        iv_content.setLayoutParams(params1);
        if (!TextUtils.isEmpty(item.getPicUrl())) {
            GlideUtils.displayNativeWithUrl(iv_content, item.getPicUrl());
        } else {
            // FIT_XY is set only on this fallback path and convert never resets it.
            iv_content.setScaleType(ImageView.ScaleType.FIT_XY);
            iv_content.setImageResource(R.drawable.default_list_fail);
        }

        // A null sold-out flag counts as not sold out; both branches set the mask so recycled
        // holders stay consistent.
        if (item.getIfSellout() == null || !item.getIfSellout()) {
            holder.setVisible(R.id.ll_mask_rush_out, false);
        } else {
            holder.setVisible(R.id.ll_mask_rush_out, true);
        }

        holder.setText(R.id.tv_goods_name, item.getGoodsName() + "");

        if (item.getGrant() != null && item.getGrant()) {
            holder.setText(R.id.tv_price_now, "¥" + Arith.doubleToString(item.getExtendPrice()));

            holder.setVisible(R.id.tv_price_original, true);

            // The original price is concatenated as is, not passed through Arith.doubleToString
            // like the current price.
            holder.setText(R.id.tv_price_original, "¥" + item.getShopPrice());
            ((TextView) holder.getView(R.id.tv_price_original)).setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            if (item.getFlag() != null && item.getFlag()) {
                holder.setVisible(R.id.tv_gift, true);

                TextView tv = (TextView) holder.getView(R.id.tv_gift);
                String m = item.getFullNum() + "";
                String z = item.getGiveNum() + "";
                String str = "满" + m + "赠" + z;
                SpannableString sp = new SpannableString(str);
                // Only the numbers grow to 14dp: full number 5 and give number 1 make 满5赠1, so
                // spans cover index 1 to 2 ("5") and 3 to 4 ("1").
                sp.setSpan(new AbsoluteSizeSpan(14, true), 1, m.length() + 1
                        , Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                sp.setSpan(new AbsoluteSizeSpan(14, true), m.length() + 2, str.length()
                        , Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                tv.setText(sp);
            } else {
                holder.setVisible(R.id.tv_gift, false);
            }

        } else {
            // A null or false grant ends here, clearing the original price and hiding the gift
            // label.
            holder.setText(R.id.tv_price_now, "授权可见");
            holder.setText(R.id.tv_price_original, "");
            holder.setVisible(R.id.tv_gift, false);
        }
    }

}
