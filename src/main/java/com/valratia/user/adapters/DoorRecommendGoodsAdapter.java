/*
 * Shows recommended goods as a name, a yuan price and a square picture. The picture is sized so
 * that two fit across the screen. It is loaded through Glide, or a bundled placeholder is used
 * instead. Width and height are reassigned on every bind, so recycled cells always match the
 * current screen width.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dingapp.andriod.z20.R;
import com.valratia.user.db.orm.ShopRecommendGoodsBean;
import com.valratia.user.util.GlideUtils;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class DoorRecommendGoodsAdapter extends CommonAdapter<ShopRecommendGoodsBean> {
    private static final String TAG = DoorRecommendGoodsAdapter.class.getSimpleName();

    public DoorRecommendGoodsAdapter(Context context, List<ShopRecommendGoodsBean> mData) {
        super(context, R.layout.item_recommend_goods, mData);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(ViewHolder holder, final ShopRecommendGoodsBean serviceBean, final int position) {
        holder.setText(R.id.item_recommend_goods_tv_name, serviceBean.getGoodsName());
        holder.setText(R.id.item_recommend_goods_tv_price, "¥" + Arith.doubleToString(Double.valueOf(serviceBean.getGoodsPrice())));
        ImageView ivContent = holder.getView(R.id.item_recommend_goods_iv_content);
        int screenWidth = CommonMethod.getScreenWidth(getContext());
        // 31 dp is subtracted for horizontal spacing before halving. Example: if dip2px returns 93
        // on a 1080 px screen, the image is (1080 - 93) / 2 = 493 px on each side.
        int itemW = (screenWidth - DensityUtils.dip2px(getContext(), 31)) / 2;

        ViewGroup.LayoutParams layoutParams = ivContent.getLayoutParams();
        layoutParams.width = itemW;
        layoutParams.height = itemW;
        ivContent.setLayoutParams(layoutParams);
        // A null or empty URL skips loading and shows default_list_fail stretched with FIT_XY.
        if (!TextUtils.isEmpty(serviceBean.getDetailUrl())) {
            GlideUtils.displayNativeWithUrl(ivContent, serviceBean.getDetailUrl());
        } else {
            ivContent.setScaleType(ImageView.ScaleType.FIT_XY);
            ivContent.setImageResource(R.drawable.default_list_fail);
        }
    }
}
