/*
 * Binds seller swell goods into rows four across, sizing each image from the screen width and
 * loading it by URL. A mask is shown on items whose count is zero. Price and deduction amount both
 * pass through subZeroAndDot on their string form, and the deduction's leading currency sign is
 * drawn smaller with a span.
 */
package com.valratia.user.adapters;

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

public class HomeSwellAdapter extends CommonAdapter<SellerSwellGoodsBean> {
    private static final String TAG = HomeSwellAdapter.class.getSimpleName();

    public HomeSwellAdapter(Context context, List<SellerSwellGoodsBean> datas) {
        super(context, R.layout.seller_item_home_swell, datas);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int layoutId) {
        return super.onCreateViewHolder(parent, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, SellerSwellGoodsBean itemBean, int position) {

        //设置图片默认宽高
        SimpleDraweeView imgSizeTv = holder.getView(R.id.iv_content);
        // A quarter of the screen width after 62dp of margins, with height 7/8 of the width; e.g.
        // 1080px at density 3 gives (1080 - 186) / 4 = 223 and 223 * 7 / 8 = 195 by integer
        // division.
        int w = (CommonMethod.getScreenWidth(imgSizeTv.getContext()) - DensityUtils.dip2px(imgSizeTv.getContext(),
                62)) / 4;
        int h = w * 7 / 8;
        ViewGroup.LayoutParams params = imgSizeTv.getLayoutParams();
        params.width = w;
        params.height = h;
        imgSizeTv.setLayoutParams(params);

        holder.setSimpleDraweeViewByUrl(R.id.iv_content, itemBean.getPic());

        // The literal 0 is boxed as an Integer, so the mask shows only when getCnt returns a
        // non-null value equal to Integer zero; null or any other value hides it.
        if (itemBean.getCnt() != null && itemBean.getCnt().equals(0)) {
            holder.setVisible(R.id.iv_mask_rush_out, true);
        } else {
            holder.setVisible(R.id.iv_mask_rush_out, false);
        }

        // The price is concatenated with an empty string first, so a null price reaches
        // subZeroAndDot as the text "null".
        holder.setText(R.id.tv_price, "¥" + Arith.subZeroAndDot("" + itemBean.getPrice()));
        String priceMoney = "¥" + Arith.subZeroAndDot("" + itemBean.getMoney());
        Spannable WordtoSpan = new SpannableString(priceMoney);
        // The span covers index 0 to 1, the currency sign only, and sets it to 10 in dip units
        // because the second argument is true.
        WordtoSpan.setSpan(new AbsoluteSizeSpan(10, true), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        TextView tvPriceDeduction = holder.getView(R.id.tv_price_deduction);
        tvPriceDeduction.setText(WordtoSpan);
    }
}
